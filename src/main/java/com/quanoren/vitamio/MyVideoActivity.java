/*
 * Streams one network video into a SurfaceView, with a play/pause button, a seek bar, time labels
 * and a portrait/landscape switch. The first tap on the start button posts a message to a
 * main-thread handler, which resets the player, sets the source and display, and calls
 * prepareAsync. PreparedListener then starts playback and launches the upDateSeekBar tick, which
 * re-posts itself every second through mHandler to refresh the bar and times. The position field
 * carries the playback point from surfaceDestroyed to the next surfaceCreated and
 * PreparedListener. onConfigurationChanged resizes the surface and swaps the title bars when the
 * orientation changes.
 */
package com.quanoren.vitamio;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoren.jhapp.R;

public class MyVideoActivity extends Activity implements OnClickListener {

	/**
	 * Created in onCreate, shared by the handler, the listeners and the tick loop, and nulled in
	 * onDestroy after release. mHandler treats null as the signal to stop ticking.
	 */
	private MediaPlayer mediaPlayer;
	private SurfaceView VideoSurface;// 播放画面
	private RelativeLayout VideoTitle; // 标题
	private RelativeLayout VideoBack;// 返回键
	private RelativeLayout FullVideoTitle;// 全屏标题
	private RelativeLayout FullVideoBack;// 全屏返回键
	private RelativeLayout Console;// 控制台
	private RelativeLayout VideoStart;// 暂停播放按钮
	private RelativeLayout xiaoping, quanping;// 播放屏幕大小按钮
	private LinearLayout PlayerLayout;// 下面的总布局
	private ImageView VideoStartImage; // 暂停按钮
	private TextView StartTime;// 开始时间
	private TextView EndTime;// 最大时间
	private SeekBar seekBar;// 秒数
	private View Bar;// 等待条

	/**
	 * Playback point in milliseconds, saved when the surface is destroyed. It is handed to a new
	 * PreparedListener and reset to 0 as soon as a prepare starts, so only one resume uses it.
	 */
	private int position;
	private int videoLength;
	/**
	 * One Runnable instance, reused for every tick and re-posted with a one-second delay.
	 */
	private upDateSeekBar update;// 更新时间的进度线程
	/**
	 * True until the first tap on the start button, which prepares the video instead of pausing or
	 * resuming it.
	 */
	private Boolean iStart = true; // 视频播放开始
	/**
	 * Set on pause and on completion. The start button resumes playback when this is true and the
	 * player is not playing.
	 */
	private Boolean pause = true; // 视频播放暂停

	/**
	 * Carried in Message.arg1, not in what. The handler ignores any other arg1 value.
	 */
	private static final int MEDIATHREAD = 0X11;
	private static final int HIDE_TIME = 300;
	private String path = "http://node1.file.media.example/group2/M00/05/94/video.mp4";
	/**
	 * Built during field initialisation on the main thread, so the worker thread in mediaThread
	 * hands player setup back to the thread that owns the views and the surface holder.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case MEDIATHREAD:
				try {
					// reset returns the player to idle, so setDataSource is legal even after an
					// earlier stop or a finished playback.
					mediaPlayer.reset();// 重置为初始状态
					mediaPlayer.setDataSource(path);// 设置网络视频源
					Log.i("videoPath", path);
					mediaPlayer.setDisplay(VideoSurface.getHolder());// 设置显示视频显示在SurfaceView上
					// The listener copies position before it is cleared on the next line, so a
					// resume after the surface is recreated seeks back to where playback stopped.
					mediaPlayer.setOnPreparedListener(new PreparedListener(
							position));
					position = 0;
					// Returns at once. Preparation ends in PreparedListener.onPrepared or in the
					// error listener.
					mediaPlayer.prepareAsync();// 在后台缓冲，装载完毕时回调 PreparedListener
				} catch (Exception e) {
					Bar.setVisibility(View.GONE);
					Toast.makeText(MyVideoActivity.this, R.string.error_network,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		mediaPlayer = new MediaPlayer();
		update = new upDateSeekBar();
		initView();
		initWight();
	}

	private void initView() {
		VideoSurface = (SurfaceView) findViewById(R.id.video_surface);
		VideoTitle = (RelativeLayout) findViewById(R.id.video_title);
		VideoBack = (RelativeLayout) findViewById(R.id.pay_video_back);
		FullVideoTitle = (RelativeLayout) findViewById(R.id.fullTitleView);
		FullVideoBack = (RelativeLayout) findViewById(R.id.full_pay_video_back);
		Console = (RelativeLayout) findViewById(R.id.video_console);
		VideoStart = (RelativeLayout) findViewById(R.id.video_start);
		quanping = (RelativeLayout) findViewById(R.id.quanping);
		xiaoping = (RelativeLayout) findViewById(R.id.xiaoping);
		PlayerLayout = (LinearLayout) findViewById(R.id.player);
		VideoStartImage = (ImageView) findViewById(R.id.video_start_image);
		StartTime = (TextView) findViewById(R.id.play_time_start);
		EndTime = (TextView) findViewById(R.id.pay_time_over);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		Bar = findViewById(R.id.video_bar);

		seekBar.setOnSeekBarChangeListener(new surfaceSeekBar());
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mSurfaceViewWidth = dm.widthPixels;
		int mSurfaceViewHeight = dm.heightPixels;
		// 设置播放体的宽度以及屏幕的高度
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		lp.width = mSurfaceViewWidth;
		// In portrait the surface takes the full width and one third of the height. For example, a
		// 1080x1920 display gives 1080x640.
		lp.height = (mSurfaceViewHeight * 1) / 3;
		VideoSurface.setLayoutParams(lp);
		VideoSurface.getHolder().setFixedSize(lp.width, lp.height);// 设置分辨率
		VideoSurface.getHolder().setKeepScreenOn(true);
		// The callback follows the surface's lifetime, so playback stops and resumes with it.
		VideoSurface.getHolder().addCallback(new surfaceCallBack());
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// On completion the player rewinds to 0 and pauses, so the next start tap
						// takes the pause branch and replays from the beginning.
						pause = true;
						mediaPlayer.seekTo(0);
						seekBar.setProgress(0);
						mediaPlayer.pause();
						VideoStartImage
								.setImageResource(R.drawable.surface_strat);
					}
				});
		// 缓冲或播放出错
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Bar.setVisibility(View.GONE);
				Toast.makeText(MyVideoActivity.this, R.string.error_network,
						Toast.LENGTH_SHORT).show();
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
	}

	private void initWight() {
		VideoSurface.setOnClickListener(this);
		VideoTitle.setOnClickListener(this);
		VideoBack.setOnClickListener(this);
		FullVideoTitle.setOnClickListener(this);
		FullVideoBack.setOnClickListener(this);
		Console.setOnClickListener(this);
		VideoStart.setOnClickListener(this);
		quanping.setOnClickListener(this);
		xiaoping.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_video_back:
			finish();
			break;
		case R.id.video_surface:
			// 在竖屏状态下
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (this.Console.getVisibility() == View.VISIBLE) {
					this.Console.setVisibility(View.GONE);
				} else {
					this.Console.setVisibility(View.VISIBLE);
				}

			}
			// 在横屏状态下
			else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (this.FullVideoTitle.getVisibility() == View.VISIBLE) {
					this.Console.setVisibility(View.GONE);
					this.FullVideoTitle.setVisibility(View.GONE);
				} else {
					this.Console.setVisibility(View.VISIBLE);
					this.FullVideoTitle.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.full_pay_video_back:
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		// 如果点击的是开始暂停按钮
		case R.id.video_start:
			// The button has three states. The first tap prepares the video and starts a tick
			// thread. A tap while playing pauses. A tap while paused resumes.
			if (iStart) {
				play(0);
				iStart = !iStart;
				// 创建一个线程
				new Thread(update).start();
				VideoStartImage.setImageResource(R.drawable.pause_button);
			} else if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				pause = true;
				VideoStartImage.setImageResource(R.drawable.surface_strat);
			} else if (pause) {
				mediaPlayer.start();
				pause = false;
				VideoStartImage.setImageResource(R.drawable.pause_button);
			}
			break;

		// 下面的是全屏播放按钮
		case R.id.quanping:
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;
		case R.id.xiaoping:
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;

		default:
			break;
		}
	}

	private void play(int position) {
		// The thread only posts MEDIATHREAD, so the real player setup runs in handler on the main
		// thread.
		new Thread(new mediaThread()).start();
	}

	private void onMessage(Message msg) {
		if (null == msg || null == mediaPlayer) {
			return;
		}
		// Positions and durations are in milliseconds. Setting the bar's max to the duration makes
		// progress equal to the position, in milliseconds.
		int currPosition = mediaPlayer.getCurrentPosition();
		videoLength = mediaPlayer.getDuration();
		updateTextViewWithTimeFormat(StartTime, currPosition);
		updateTextViewWithTimeFormat(EndTime, videoLength);
		seekBar.setMax(videoLength);
		seekBar.setProgress(currPosition);
	}

	private class mediaThread implements Runnable {
		@Override
		public void run() {
			Message msgMessage = new Message();
			msgMessage.arg1 = MEDIATHREAD;
			handler.sendMessage(msgMessage);
		}
	}

	private void updateTextViewWithTimeFormat(TextView textview, int millis) {
		// Splits milliseconds into whole minutes and leftover seconds. For example, 125000 ms
		// shows as 02:05. Minutes never roll into hours, so 3700000 ms shows as 61:40.
		int mm = millis / (60 * 1000);
		int ss = (millis / 1000) % 60;
		String strTemp = String.format("%02d:%02d", mm, ss);
		textview.setText(strTemp);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 全屏的设置
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.quanping.setVisibility(View.GONE);
			this.xiaoping.setVisibility(View.VISIBLE);
			this.VideoTitle.setVisibility(View.GONE);
			this.FullVideoTitle.setVisibility(View.VISIBLE);
			this.PlayerLayout.setVisibility(View.GONE);
			// 设置Surface的高度
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int mSurfaceViewWidth = dm.widthPixels;
			int mSurfaceViewHeight = dm.heightPixels;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			lp.width = mSurfaceViewWidth;
			// In landscape the surface fills the whole display, for example 1920x1080.
			lp.height = mSurfaceViewHeight;
			VideoSurface.setLayoutParams(lp);
			VideoSurface.getHolder().setFixedSize(mSurfaceViewWidth,
					mSurfaceViewHeight);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.xiaoping.setVisibility(View.GONE);
			this.quanping.setVisibility(View.VISIBLE);
			this.VideoTitle.setVisibility(View.VISIBLE);
			this.FullVideoTitle.setVisibility(View.GONE);
			this.PlayerLayout.setVisibility(View.VISIBLE);
			// 设置Surface的高度
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int mSurfaceViewWidth = dm.widthPixels;
			int mSurfaceViewHeight = dm.heightPixels;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			lp.width = mSurfaceViewWidth;
			// Back in portrait the surface uses the same width and one-third height as initView.
			lp.height = (mSurfaceViewHeight * 1) / 3;
			VideoSurface.setLayoutParams(lp);
			VideoSurface.getHolder().setFixedSize(lp.width, lp.height);
		}
		super.onConfigurationChanged(newConfig);
	}

	private final class PreparedListener implements MediaPlayer.OnPreparedListener {
		private int position; // 位置

		public PreparedListener(int position) {
			this.position = position;
		}

		// 视频装载完毕
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Playback starts before the seek, so the seek runs on a player that is already
			// started. The tick thread starts only once preparation is done.
			Bar.setVisibility(View.GONE);
			if (null != mediaPlayer) {
				mediaPlayer.start();
				if (position > 0) {
					// 从指定位置播放
					mediaPlayer.seekTo(position);
				}
				new Thread(update).start();
			}
		}
	}

	class upDateSeekBar implements Runnable {
		@Override
		public void run() {
			// Each tick sends an empty message to mHandler and reschedules itself in 1000 ms while
			// flag is true. The first run happens on a plain thread, and later runs go through
			// postDelayed on mHandler's looper.
			mHandler.sendMessage(Message.obtain());
			if (flag) {
				mHandler.postDelayed(update, 1000);
			}
		}
	}

	/**
	 * Cleared when mHandler sees a null player, which ends the tick loop after the current tick.
	 */
	private boolean flag = true;
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mediaPlayer == null) {
				flag = false;
			} else if (mediaPlayer.isPlaying() == false) {
				// While paused, the message is dropped with no UI update, but flag stays true so
				// the ticks keep coming.
				return;
			} else {
				flag = true;
				int position = mediaPlayer.getCurrentPosition();// 现在播放的时间
				int mMax = mediaPlayer.getDuration();// 总的时间
				int sMax = seekBar.getMax();
				// Scales the position to the bar's range. With max 1000, 30000 ms of a 120000 ms
				// video gives 250. Once onMessage has set max to the duration, this equals the raw
				// position.
				seekBar.setProgress(position * sMax / mMax);
			}
			super.handleMessage(msg);
			// onMessage then sets the max to the duration and the progress to the raw position,
			// and refreshes both time labels.
			onMessage(msg);
		}
	};

	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			showOrHide();
		}
	};

	private final class surfaceCallBack implements Callback {
		// 创建
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Resumes only when a stop saved a position. The first creation sees 0 and waits for
			// the start button.
			if (position > 0) {
				play(position);
			}
		}

		// 改变大小
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		// 销毁
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Saves the position and stops only while playing. If the player is paused, nothing is
			// saved, so surfaceCreated will not restart it.
			if (mediaPlayer.isPlaying()) {
				position = mediaPlayer.getCurrentPosition();
				mediaPlayer.stop();
			}
		}
	}

	private final class surfaceSeekBar implements
			android.widget.SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// The label follows the thumb both while dragging and on tick updates, because
			// progress is in milliseconds once the max equals the duration.
			updateTextViewWithTimeFormat(StartTime, progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The seek happens on release, not on each progress change, so a drag causes one seek.
			mediaPlayer.seekTo(seekBar.getProgress());
		}
	}

	/**
	 * Empty callbacks, so the anonymous subclasses below override only onAnimationEnd.
	 */
	private class AnimationImp implements AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	private void showOrHide() {
		// The branch is chosen by VideoTitle, which onConfigurationChanged sets to GONE in
		// landscape. That branch hides the full-screen title and the console, and the other shows
		// them. Visibility changes only when each animation ends.
		if (VideoTitle.getVisibility() == View.GONE) {
			FullVideoTitle.clearAnimation();
			Animation animation = AnimationUtils.loadAnimation(
					MyVideoActivity.this, R.anim.option_leave_from_top);
			animation.setAnimationListener(new AnimationImp() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					FullVideoTitle.setVisibility(View.GONE);
				}

			});
			FullVideoTitle.startAnimation(animation);
			Console.clearAnimation();
			Animation animation1 = AnimationUtils.loadAnimation(
					MyVideoActivity.this, R.anim.option_leave_from_bottom);
			animation1.setAnimationListener(new AnimationImp() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					Console.setVisibility(View.GONE);
				}
			});
			Console.startAnimation(animation1);
		} else {
			FullVideoTitle.clearAnimation();
			Animation animation = AnimationUtils.loadAnimation(
					MyVideoActivity.this, R.anim.option_leave_from_top);
			animation.setAnimationListener(new AnimationImp() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					FullVideoTitle.setVisibility(View.VISIBLE);
				}
			});
			FullVideoTitle.startAnimation(animation);
			Console.clearAnimation();
			Animation animation1 = AnimationUtils.loadAnimation(
					MyVideoActivity.this, R.anim.option_leave_from_bottom);
			animation1.setAnimationListener(new AnimationImp() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					Console.setVisibility(View.VISIBLE);
				}
			});
			Console.startAnimation(animation1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != mediaPlayer) {
			// stop and release free the player. Nulling it makes mHandler clear flag and makes
			// onMessage return, which ends the tick loop.
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

}
