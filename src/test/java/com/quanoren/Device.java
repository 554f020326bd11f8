package com.quanoren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.volley.RequestQueue;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** The phone's part that Robolectric leaves to the caller: answers coming back, the video, the surface. */
public final class Device {

	/** Runs the main looper until {@code done} holds; 10 s at the most. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of at least 20 ms each give the 10 s limit. Main-thread callbacks run only
		// when the looper is idled here, so a condition set from them can turn true only between
		// rounds.
		for (int i = 0; !done.getAsBoolean(); i++) {
			if (i == 500) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives background threads, such as Volley's network dispatchers, time to
			// answer before the next check.
			Thread.sleep(20);
		}
	}

	/** Waits until Volley has delivered the answer to the request just queued. */
	public static void waitForAnswer(RequestQueue queue) throws InterruptedException {
		AtomicBoolean finished = new AtomicBoolean();
		// Any request that finishes on this queue sets the flag, not only the one just queued.
		queue.addRequestFinishedListener(request -> finished.set(true));
		waitFor(finished::get);
	}

	/** Registers a 100 s video at the activity's {@code path}, as the video host would serve it. */
	public static void serveVideo(Activity activity) throws ReflectiveOperationException {
		// MediaInfo(100000, 0) is a 100000 ms video with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(source(activity), new ShadowMediaPlayer.MediaInfo(100000, 0));
	}

	/** Where the player takes its video from: its {@code path}. */
	public static DataSource source(Activity activity) throws ReflectiveOperationException {
		// The field is read by reflection, so renaming path breaks this with NoSuchFieldException.
		return DataSource.toDataSource((String) field(activity, "path"));
	}

	/** The surface comes up, as the window manager does on a phone. */
	public static void createSurface(SurfaceView view) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Only callbacks registered so far hear of the new surface.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	/** The surface goes, as when the app goes to the background. */
	public static void destroySurface(SurfaceView view) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
	}

	public static Object field(Object owner, String name) throws ReflectiveOperationException {
		// getDeclaredField looks only at the object's own class; a field declared in a superclass
		// is not found.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
