/*
 * Drives RegisterActivity through its account check and its registration against one StubServer
 * shared by the whole class. leaveAccount builds a fresh activity, types an account and moves the
 * focus to trigger the check. submit fills in both passwords and taps the button, and register
 * chains the two into a full sign-up. The server keeps its accounts between tests, so each test
 * uses its own account name, and an account registered once stays taken.
 */
package com.quanoren.activity;

import static com.quanoren.Device.waitForAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoren.data.ComData;
import com.quanoren.jhapp.R;
import com.quanoren.stub.StubServer;
import com.quanoren.util.SessionManager;
import com.quanoren.util.Util;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private static StubServer server;
	/**
	 * Reassigned by every leaveAccount call. submit and register act on whichever activity it
	 * holds at that moment.
	 */
	private RegisterActivity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer(URI.create(ComData.HOMEURL).getPort());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Types the account and moves the focus on, as the user does; returns the message it gets. */
	private String leaveAccount(String account) throws Exception {
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		EditText field = (EditText) activity.findViewById(R.id.register_account);
		field.setText(account);
		field.requestFocus();
		// Moving the focus away from the account field is what sends the check. The helper waits
		// only if the activity has a queue, because the empty and short accounts are expected to
		// get their message without any answer from the server.
		activity.findViewById(R.id.register_pwd).requestFocus();
		if (activity.mQueue != null) {
			waitForAnswer(activity.mQueue);
		}
		return ((TextView) activity.findViewById(R.id.register_msg)).getText().toString();
	}

	private void submit(String password, String password2) throws Exception {
		((EditText) activity.findViewById(R.id.register_pwd)).setText(password);
		((EditText) activity.findViewById(R.id.register_pwd_2)).setText(password2);
		activity.findViewById(R.id.btn_present).performClick();
	}

	/** Registers a free account; returns the screen it starts. */
	private Intent register(String account) throws Exception {
		// An empty message means the server answered that the account is free.
		assertEquals("", leaveAccount(account));
		submit("secret1", "secret1");
		// Waits for the register post. getNextStartedActivity is null if the server refused the
		// registration.
		waitForAnswer(activity.mQueue);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void registersAFreeAccount() throws Exception {
		Intent started = register("zhangsan");

		assertEquals(SucceedActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertEquals("zhangsan", SessionManager.getUserSession(activity).getUser_account());
		assertEquals("zhangsan", activity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("name", null));
		// the password is kept only as the hash the server got, never in plain text
		assertEquals(Util.encryption("secret1"), activity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("password", null));
	}

	@Test
	public void refusesEmptyShortAndTakenAccounts() throws Exception {
		// "" and "abc" are rejected by the activity's own checks, each with its own message
		// resource.
		assertEquals(string(R.string.msg_account_not_null), leaveAccount(""));
		assertEquals(string(R.string.msg_account_length), leaveAccount("abc"));

		// register stores "lisi" in the server, so the next check reports the account as taken.
		// Submitting anyway only shows a toast and starts no screen.
		register("lisi");
		assertEquals(string(R.string.msg_exist), leaveAccount("lisi"));
		submit("secret1", "secret1");
		assertEquals("账号已注册", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void refusesPasswordsThatDifferAreEmptyOrShort() throws Exception {
		// The three submits hit the checks in turn: mismatch, empty, then too short. Each toast
		// replaces the one before as the latest, so each assertion sees only its own submit.
		assertEquals("", leaveAccount("wangwu"));
		submit("secret1", "secret2");
		assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
		submit("", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		submit("abc", "abc");
		assertEquals("密码长度不能少于5位", ShadowToast.getTextOfLatestToast());

		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void reportsARegistrationTheServerRefuses() throws Exception {
		assertEquals("", leaveAccount("sunba"));
		// This first activity saw "sunba" as free before register takes the account through a
		// second activity.
		RegisterActivity first = activity;
		register("sunba"); // taken meanwhile on another phone
		// Restores the first activity, because register reassigned the field. Its submit then
		// reaches a server that already has the account and answers FAIL.
		activity = first;
		submit("secret1", "secret1");
		waitForAnswer(activity.mQueue);

		assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void showsServerErrorWhenTheCiphertextIsRejected() throws Exception {
		// With any key other than the default, signedRight cannot match the app's ciphertext, so
		// validationAccount answers 401. The activity shows that as error_server.
		server.key = "ANOTHER_3DES_KEY_24BYTES";
		try {
			assertEquals(string(R.string.error_server), leaveAccount("zhaoliu"));
		} finally {
			// Restored in finally, because the other tests in the class share this server.
			server.key = "THREEDES_KEY_PLACEHOLDER";
		}
	}

	private static String string(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId);
	}
}
