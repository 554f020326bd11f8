/*
 * Boots one activity in Robolectric against a StubServer on the port from ComData.HOMEURL, lets
 * its network answers arrive, then prints its visible text to standard output. activityClass picks
 * the activity from the "activity" system property, launch drives the lifecycle and the waiting,
 * and print walks the view tree. The server is stopped in a finally block, so the port is released
 * even when the activity throws.
 */
package com.quanoren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanoren.data.ComData;
import com.quanoren.jhapp.R;
import com.quanoren.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;

/**
 * Starts the app as its host does: Robolectric stands in for the phone, StubServer for the back end.
 * mvn -q test -Dtest=Launch [-Dactivity=RegisterActivity]  (the launcher when none is named)
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		StubServer server = new StubServer(URI.create(ComData.HOMEURL).getPort());
		try {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass()).create();
			Activity activity = controller.get();
			View surface = activity.findViewById(R.id.video_surface);
			// The video is registered after create, because Device.serveVideo reads the activity's
			// path field, and before start, so it is already known as the lifecycle goes on.
			if (surface != null) { // a player: the device serves its video and brings up its surface
				Device.serveVideo(activity);
			}
			controller.start().resume().visible();
			if (surface != null) {
				Device.createSurface((SurfaceView) surface);
			}
			// Fifty rounds of idle plus a 20 ms sleep give Volley about one second. Nothing checks
			// that every answer came back in that time.
			for (int i = 0; i < 50; i++) { // let the requests come back
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			System.out.println("== " + activity.getClass().getName());
			print(activity.getWindow().getDecorView());
		} finally {
			server.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass() throws Exception {
		// An unset property and "-Dactivity=" both give "", which selects the launcher activity.
		String name = System.getProperty("activity", "");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		if (name.isEmpty()) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
			// The resolved launcher entry has a fully qualified class name, so Class.forName can
			// load it.
			return (Class<? extends Activity>) Class.forName(pm.resolveActivity(main, 0).activityInfo.name);
		}
		for (ActivityInfo info : pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
			// Matching on "." + name means "RegisterActivity" matches
			// com.quanoren.activity.RegisterActivity but not XRegisterActivity. The first match in
			// manifest order wins.
			if (info.name.endsWith("." + name)) {
				return (Class<? extends Activity>) Class.forName(info.name);
			}
		}
		throw new IllegalArgumentException("no activity " + name);
	}

	private static void print(View view) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// A TextView with no text but with a hint prints the hint in parentheses instead.
			boolean empty = text.getText().length() == 0 && text.getHint() != null;
			System.out.println(view.getClass().getSimpleName() + ": " + (empty ? "(" + text.getHint() + ")" : text.getText()));
		} else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.println("-- row " + i);
				print(list.getAdapter().getView(i, null, list));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
