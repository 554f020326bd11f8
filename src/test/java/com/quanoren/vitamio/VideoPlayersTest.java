/*
 * Plays MyVideoActivity and VideoActivity against ShadowMediaPlayer, which serves media registered
 * for the activity's path. open registers the video between create and start, as Launch does. The
 * tests then drive the start button, the surface callbacks and the looper clock, and read the
 * player through the activity's mediaPlayer field. Play state is checked both on the player and on
 * the start button's drawable.
 */
package com.quanoren.vitamio;

import static com.quanoren.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.quanoren.Device;
import com.quanoren.jhapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayersTest {

	/** The player as the host starts it, with its video served. */
	private static <T extends Activity> ActivityController<T> open(Class<T> player) throws Exception {
		// Registration needs the created activity, because the source is its path field, and it
		// has to happen before start.
		ActivityController<T> controller = Robolectric.buildActivity(player).create();
		Device.serveVideo(controller.get());
		return controller.start().resume().visible();
	}

	private static int shownButton(Activity activity) {
		ImageView image = (ImageView) activity.findViewById(R.id.video_start_image);
		// getCreatedFromResId gives the resource id the drawable was loaded from, so it can be
		// compared with R.drawable ids.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** Pauses with video_start, then resumes with it. */
	private static void pauseAndResume(Activity activity, MediaPlayer player) {
		View start = activity.findViewById(R.id.video_start);
		start.performClick();
		assertFalse(player.isPlaying());
		// Paused shows surface_strat, and playing shows pause_button.
		assertEquals(R.drawable.surface_strat, shownButton(activity));

		start.performClick();
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.pause_button, shownButton(activity));
	}

	@Test
	public void myVideoPlaysPausesResumesAndGoesFullScreen() throws Exception {
		ActivityController<MyVideoActivity> controller = open(MyVideoActivity.class);
		MyVideoActivity activity = controller.get();
		MediaPlayer player = (MediaPlayer) Device.field(activity, "mediaPlayer");
		// Registering the same source again replaces the 0 ms load with a 5000 ms one, so
		// preparing takes 5 s of looper time.
		ShadowMediaPlayer.addMediaInfo(Device.source(activity), new MediaInfo(100000, 5000)); // 5 s to load

		activity.findViewById(R.id.video_start).performClick();
		// it loads off the main thread, the loading bar showing meanwhile
		waitFor(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.PREPARING);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.video_bar).getVisibility());
		// Advancing the main looper by 5 s finishes the delayed prepare, after which playback
		// starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitFor(player::isPlaying);
		assertEquals(View.GONE, activity.findViewById(R.id.video_bar).getVisibility());
		assertEquals(R.drawable.pause_button, shownButton(activity));
		pauseAndResume(activity, player);

		activity.findViewById(R.id.quanping).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		// Requesting landscape does not change the configuration here, so the qualifiers are set
		// and configurationChange is delivered by hand.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		// In landscape the full-screen title and xiaoping are shown, and the normal title is gone.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fullTitleView).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.video_title).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.xiaoping).getVisibility());
	}

	@Test
	public void myVideoGoesOnWhereItWasWhenItsSurfaceComesBack() throws Exception {
		MyVideoActivity activity = open(MyVideoActivity.class).get();
		MediaPlayer player = (MediaPlayer) Device.field(activity, "mediaPlayer");
		SurfaceView surface = (SurfaceView) activity.findViewById(R.id.video_surface);
		activity.findViewById(R.id.video_start).performClick();
		waitFor(player::isPlaying);
		// Seeks to 30 s of the 100 s video. The idle lets the seek complete.
		player.seekTo(30000);
		shadowOf(Looper.getMainLooper()).idle();

		Device.destroySurface(surface); // the app goes to the background, and comes back
		Device.createSurface(surface);
		waitFor(player::isPlaying);
		// A position of at least 30000 means playback went on from the saved point rather than
		// from 0.
		assertTrue(player.getCurrentPosition() >= 30000);
	}

	@Test
	public void myVideoReportsAVideoThatFails() throws Exception {
		// one that breaks off while it plays
		MyVideoActivity activity = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
		// A 100 s video with no load delay and an error scheduled 1000 ms into playback, with
		// MEDIA_ERROR_UNKNOWN as what and MEDIA_ERROR_IO as extra.
		MediaInfo breaking = new MediaInfo(100000, 0);
		breaking.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		ShadowMediaPlayer.addMediaInfo(Device.source(activity), breaking);
		activity.findViewById(R.id.video_start).performClick();
		waitFor(((MediaPlayer) Device.field(activity, "mediaPlayer"))::isPlaying);
		// Advancing 1 s reaches the scheduled error offset.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(activity.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());

		// one that can't be had at all
		activity = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
		// addException makes setting this source throw the IOException, so the video cannot be
		// loaded at all.
		ShadowMediaPlayer.addException(Device.source(activity), new IOException("404"));
		activity.findViewById(R.id.video_start).performClick();
		// Two toasts in all, one from each failing case.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(activity.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
		// The loading bar is hidden again after the failure.
		assertEquals(View.GONE, activity.findViewById(R.id.video_bar).getVisibility());
	}

	@Test
	public void videoStartsWithItsSurfaceAndReportsPause() throws Exception {
		ActivityController<VideoActivity> controller = open(VideoActivity.class);
		VideoActivity activity = controller.get();
		MediaPlayer player = (MediaPlayer) Device.field(activity, "mediaPlayer");

		// VideoActivity starts playing once its surface is created, with no tap needed.
		Device.createSurface((SurfaceView) activity.findViewById(R.id.video_surface));
		waitFor(player::isPlaying);
		pauseAndResume(activity, player);

		controller.pause(); // MobclickAgent.onPause
	}
}
