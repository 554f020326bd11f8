/*
 * Two plain screen checks: the new-password button starts ChangSucceedActivity, and the
 * payment-record title bar shows its title and finishes the activity on back.
 */
package com.quanoren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.quanoren.jhapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void newPasswordButtonOpensTheChangedScreen() {
		Activity activity = Robolectric.buildActivity(NewPWDActivity.class).setup().get();
		activity.findViewById(R.id.btn_newpwd).performClick();

		assertEquals(ChangSucceedActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void paymentRecordTitleBarReadsHistoryAndGoesBack() {
		Activity activity = Robolectric.buildActivity(PayrRcordActivity.class).setup().get();
		assertEquals("历史记录", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

		activity.findViewById(R.id.hinhong_back).performClick();
		// isFinishing turns true once finish has been called, which is what the back tap is
		// expected to do.
		assertTrue(activity.isFinishing());
	}
}
