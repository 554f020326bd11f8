/*
 * Round-trips a user through SessionManager on the application context: no user at first, the
 * saved account after save, and no user again after clear.
 */
package com.quanoren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;
import com.quanoren.info.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

	@Test
	public void savesGetsAndClearsTheUser() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(SessionManager.getUserSession(context));

		// Gson builds the user from the same JSON shape that the register stub returns under
		// "data".
		SessionManager.saveUserSession(context, new Gson().fromJson("{\"user_id\":\"7\",\"user_account\":\"zhangsan\"}", UserInfo.class));
		assertEquals("zhangsan", SessionManager.getUserSession(context).getUser_account());

		SessionManager.clearUserSession(context);
		assertNull(SessionManager.getUserSession(context));
	}
}
