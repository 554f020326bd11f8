/*
 * Plays one remote video in a SurfaceView with a play/pause button and a seek bar showing elapsed
 * and total time. It switches between a portrait layout, where the video is one third of the
 * screen height, and a fullscreen landscape layout. When the surface is created, a PlayMovie
 * thread resets and prepares the MediaPlayer, and its PreparedListener starts playback, seeks to
 * any saved position and starts the upDateSeekBar runnable. That runnable sends a message to
 * mHandler and reposts itself every second while flag is true, and mHandler refreshes the seek bar
 * and time labels through onMessage. postSize carries the playback position across a pause or a
 * destroyed surface so playback can resume there.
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
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoren.jhapp.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as the click listener for the back buttons, the play button and the two orientation buttons
 * registered in initWight. The video surface gets its own listener in setListener.
 */
public class VideoActivity extends Activity implements View.OnClickListener{

    private MediaPlayer mediaPlayer;
    private SurfaceView VideoSurface;
    private RelativeLayout VideoBack,VideoTitle,FullVideoTitle,FullVideoBack,Console;
    private RelativeLayout VideoStart;
    private RelativeLayout xiaoping,quanping;
    private LinearLayout PlayerLayout;
    private ImageView VideoStartImage;
    private TextView EndTime,StartTime;

    private  View Bar;
    private SeekBar seekBar;
    private boolean display,isPause;

    /**
     * Stream source passed to setDataSource in PlayMovie. surfaceCreated resumes at postSize only
     * when it is non-null.
     */
    private String path="http://media.example/group2/M00/05/94/rCgHllZdprKEJrNcAAAAANwpwrM171.mp4";
    /**
     * videoLength is the duration last read in onMessage, which surfaceCreated reuses while the
     * player is being reset. mLastPos is the last position seen, written by onMessage and onPause.
     */
    private int videoLength,mLastPos;
    /**
     * Playback position in milliseconds, saved on pause or when the surface is destroyed. A
     * positive value makes surfaceCreated prepare the player and seek back to it instead of
     * starting at zero.
     */
    private int postSize;

    /**
     * Keeps the once-a-second refresh loop going; it is cleared on completion or surface
     * destruction. The play button starts a new loop only when it is false.
     */
    private boolean flag = true;

    /**
     * One Runnable instance is shared by every thread start and every postDelayed call, so each
     * repost targets the same object.
     */
    private upDateSeekBar update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first: it creates the MediaPlayer and looks up the views that
        // initWight and setListener attach listeners to, which would otherwise still be null.
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initWight();
        setListener();
    }

    private void initView() {

        // The player exists before the surface callback is added below, so surfaceCreated can
        // always hand it to PlayMovie.
        mediaPlayer = new MediaPlayer();
        update=new upDateSeekBar();

        setContentView(R.layout.activity_video);
        VideoSurface = (SurfaceView) findViewById(R.id.video_surface);
        VideoTitle = (RelativeLayout) findViewById(R.id.video_title);
        VideoBack=(RelativeLayout) findViewById(R.id.pay_video_back);
        FullVideoTitle = (RelativeLayout) findViewById(R.id.fullTitleView);
        FullVideoBack=(RelativeLayout) findViewById(R.id.full_pay_video_back);
        Console = (RelativeLayout) findViewById(R.id.video_console);
        VideoStart=(RelativeLayout) findViewById(R.id.video_start);
        quanping=(RelativeLayout) findViewById(R.id.quanping);
        xiaoping=(RelativeLayout) findViewById(R.id.xiaoping);
        PlayerLayout=(LinearLayout) findViewById(R.id.player);

        VideoStartImage = (ImageView) findViewById(R.id.video_start_image);
        StartTime = (TextView) findViewById(R.id.play_time_start);
        EndTime=(TextView) findViewById(R.id.pay_time_over);

        seekBar = (SeekBar) findViewById(R.id.seekbar);

        Bar=findViewById(R.id.video_bar);

        //获取屏幕分辨率，并且设置video的长和宽

        DisplayMetrics dm = new DisplayMetrics();
        // In portrait the surface gets the full display width and one third of its height. For
        // example, a 1080x1920 display gives 1080x640.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mSurfaceViewWidth = dm.widthPixels;
        int mSurfaceViewHeight= dm.heightPixels;
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
        lp.width=mSurfaceViewWidth;//设置video的宽
        lp.height=mSurfaceViewHeight*1/3;//设置video的高;
        VideoSurface.setLayoutParams(lp);

        //为video设置分辨率和是否常亮
        VideoSurface.getHolder().setFixedSize(lp.width,lp.height);
        // Playback can only begin once surfaceCallBack sees the surface created, because
        // setDisplay in PlayMovie needs the holder's surface.
        VideoSurface.getHolder().setKeepScreenOn(true);
        //video的回调
        VideoSurface.getHolder().addCallback(new surfaceCallBack());

    }

    /**
     * Runs on the main thread for each handler message. It sets the seek bar maximum to the
     * duration in milliseconds and its progress to the current position, so progress can go
     * straight to seekTo in onStopTrackingTouch.
     */
    private void onMessage(Message msg){
        if(msg != null && mediaPlayer != null){
            int currPosition= mediaPlayer.getCurrentPosition();
            videoLength=mediaPlayer.getDuration();

            updateTextViewWithTimeFormat(StartTime,currPosition);
            updateTextViewWithTimeFormat(EndTime,videoLength);
            seekBar.setMax(videoLength);
            seekBar.setProgress(currPosition);

            mLastPos=currPosition;

        }
    }

    /**
     * Formats milliseconds as two-digit minutes and seconds, with no hour field. For example,
     * 125000 gives mm=2 and ss=125%60=5, shown as 02:05, while 3725000 shows 62:05.
     */
    private void updateTextViewWithTimeFormat(TextView view, int millis){
        int mm = millis/(60*1000);
        int ss = millis/1000%60;

        String strTemp = String.format("%02d:%02d", mm,ss);
        view.setText(strTemp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_video_back:
                finish();
                break;
            // In landscape this returns to portrait instead of leaving the activity. In portrait
            // it does nothing.
            case R.id.full_pay_video_back:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.video_surface:
                if (display== true&&getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (Console.getVisibility()==View.VISIBLE) {
                        VideoTitle.setVisibility(View.GONE);
                        Console.setVisibility(View.GONE);
                        FullVideoTitle.setVisibility(View.VISIBLE);
                        display=false;
                    }else{
                        VideoTitle.setVisibility(View.GONE);
                        Console.setVisibility(View.GONE);
                        FullVideoTitle.setVisibility(View.GONE);
                    }
                }else if (display== true&&getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    if (Console.getVisibility()==View.VISIBLE) {
                        VideoTitle.setVisibility(View.VISIBLE);
                        Console.setVisibility(View.VISIBLE);
                        FullVideoTitle.setVisibility(View.GONE);
                        display=false;
                    }else{
                        VideoTitle.setVisibility(View.VISIBLE);
                        Console.setVisibility(View.GONE);
                        FullVideoTitle.setVisibility(View.GONE);
                    }

                }
                break;
            case R.id.video_start:
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                    VideoStartImage.setImageResource(R.drawable.surface_strat);
                    // The saved position lets a later surfaceCreated prepare the player again and
                    // resume from here.
                    postSize=mediaPlayer.getCurrentPosition();
                }else{
                    // The refresh loop ends whenever flag goes false, so resuming playback must
                    // restart it here.
                    if (!flag){
                        flag=true;
                        new Thread(update).start();
                    }
                    mediaPlayer.start();
                    VideoStartImage.setImageResource(R.drawable.pause_button);
                }
                break;
            // Only requests the orientation; the view changes for each orientation are made in
            // onConfigurationChanged.
            case R.id.quanping:
                if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.xiaoping:
                if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
        }

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Fullscreen is set first for both orientations and is cleared again only in the portrait
        // branch.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getResources().getConfiguration()//切换为横屏
                .orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Landscape shows the shrink button in place of the fullscreen button, swaps in the
            // fullscreen title and hides the player controls layout.
            quanping.setVisibility(View.GONE);
            xiaoping.setVisibility(View.VISIBLE);
            VideoTitle.setVisibility(View.GONE);
            FullVideoTitle.setVisibility(View.VISIBLE);
            PlayerLayout.setVisibility(View.GONE);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Metrics are read after the rotation, so the surface and its buffer cover the whole
            // landscape display.
            int mSurfaceViewWidth = dm.widthPixels;
            int mSurfaceViewHeight= dm.heightPixels;
            RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
            lp.width=mSurfaceViewWidth;//设置video的宽
            lp.height=mSurfaceViewHeight;//设置video的高;
            VideoSurface.setLayoutParams(lp);
            // 为video设置分辨率
            VideoSurface.getHolder().setFixedSize(mSurfaceViewWidth,mSurfaceViewHeight);

        } else if (getResources().getConfiguration()//切换为竖屏
                .orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            xiaoping.setVisibility(View.GONE);
            quanping.setVisibility(View.VISIBLE);
            VideoTitle.setVisibility(View.VISIBLE);
            FullVideoTitle.setVisibility(View.GONE);
            PlayerLayout.setVisibility(View.VISIBLE);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int mSurfaceViewWidth = dm.widthPixels;
            int mSurfaceViewHeight= dm.heightPixels;
            RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
            lp.width=mSurfaceViewWidth;//设置video的宽
            // Portrait restores the same width and one-third height that initView uses.
            lp.height=mSurfaceViewHeight*1/3;//设置video的高;
            VideoSurface.setLayoutParams(lp);
            // 为video设置分辨率
            VideoSurface.getHolder().setFixedSize(lp.width,lp.height);

        }
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Routes clicks from the title bars, back buttons, console, play button and both orientation
     * buttons to this activity's onClick.
     */
    private void initWight() {
        VideoTitle.setOnClickListener(this);
        VideoBack.setOnClickListener(this);
        FullVideoTitle.setOnClickListener(this);
        FullVideoBack.setOnClickListener(this);
        Console.setOnClickListener(this);
        VideoStart.setOnClickListener(this);
        quanping.setOnClickListener(this);
        xiaoping.setOnClickListener(this);
    }

    private void setListener() {
        // Compares the buffered percentage with the played percentage. For example, position 30000
        // of 120000 ms gives time 25, so buffering at 40 hides the loading bar and resumes
        // playback unless isPause is set, while buffering at 20 shows the bar.
        mediaPlayer.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                int time = (currentPosition * 100) / duration;
                if (percent > time) {
                    if (!isPause) {
                        mediaPlayer.start();
                    }
                    Bar.setVisibility(View.GONE);
                }
                else {
                    Bar.setVisibility(View.VISIBLE);
                }
            }
        });


        mediaPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            public void onCompletion(android.media.MediaPlayer mp) {

                // Completion stops the player, ends the refresh loop through flag and restores the
                // play icon only while display is true; otherwise it just logs.
                if (display){
                    flag=false;
                    mediaPlayer.stop();
                    VideoStartImage.setImageResource(R.drawable.surface_strat);
                }else{
                    System.out.println("-------------------播放完成");
                }
            }
        });


        // PlayMovie sets a PreparedListener in place of this one before every prepare.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });

        // Progress is in milliseconds because onMessage sets the maximum to the duration. The
        // player seeks only when the drag ends, while the elapsed label follows every change.
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            //拖拽结束时调用
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //当手拖拽进度条改变时获取进度条的当前位置
                mediaPlayer.seekTo(seekBar.getProgress());
            }
            //当手拖拽进度条开始时
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            // fromUser is ignored, so the label also updates when the refresh loop moves the bar.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                //进度变即使，修改播放时间
                updateTextViewWithTimeFormat(StartTime,progress);
            }
        });

        VideoSurface.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Tap handling acts only while display is true. With the console visible, it
                // switches to the fullscreen title and clears display.
                if(display==true) {
                    if(Console.getVisibility() == View.VISIBLE){
                        VideoTitle.setVisibility(View.GONE);
                        Console.setVisibility(View.GONE);
                        FullVideoTitle.setVisibility(View.VISIBLE);
                        display=false;
                    }else{
                        VideoTitle.setVisibility(View.GONE);
                        Console.setVisibility(View.GONE);
                        FullVideoTitle.setVisibility(View.GONE);
                    }

                } else{
                    if(display==true){
                        if(Console.getVisibility() == View.VISIBLE){
                            VideoTitle.setVisibility(View.VISIBLE);
                            Console.setVisibility(View.VISIBLE);
                            FullVideoTitle.setVisibility(View.GONE);
                            display=false;
                        }else{
                            VideoTitle.setVisibility(View.VISIBLE);
                            Console.setVisibility(View.GONE);
                            FullVideoTitle.setVisibility(View.GONE);
                        }

                    }
                }
            }
        });
    }

    /**
     * Created on the main thread, so its messages and the delayed reposts of update run there. A
     * null player ends the loop by clearing flag. A paused player returns before the UI is
     * touched, and flag stays unchanged, so the loop keeps ticking.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(mediaPlayer==null){
                flag=false;
            }else if (!mediaPlayer.isPlaying()){
                return;
            }else{
                flag=true;
                int position =mediaPlayer.getCurrentPosition();
                int mMax = mediaPlayer.getDuration();
                int sMax = seekBar.getMax();
                seekBar.setProgress(position * sMax / mMax);
            }
            super.handleMessage(msg);
            // Reached on the null-player path too; onMessage then does nothing because it checks
            // the player for null itself.
            onMessage(msg);
        }
    };

    //每秒刷新一次进度
    class upDateSeekBar implements Runnable{

        @Override
        public void run() {
            // The first run happens on a new worker thread and only sends a message. Each repost
            // goes to mHandler, so later runs happen on the main thread one second apart.
            mHandler.sendMessage(Message.obtain());
            if (flag){
                mHandler.postDelayed(update,1000);
            }
        }

    }

    private class surfaceCallBack implements SurfaceHolder.Callback{
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
        }

        public void surfaceCreated(SurfaceHolder holder) {
            // Resumes from the saved position. For example, postSize 30000 with videoLength 120000
            // and a maximum of 120000 gives progress 30000.
            if (postSize > 0  && path != null) {
                new PlayMovie(postSize).start();
                flag = true;
                int sMax=seekBar.getMax();
                int mMax=videoLength;//播放器正被后台线程重置，用上次记下的时长
                seekBar.setProgress(postSize*sMax / mMax);
                Bar.setVisibility(View.GONE);
            } else {
                new PlayMovie(0).start();
            }

        }
        //surface销毁时调用
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The position is saved only when the player was playing; otherwise postSize keeps its
            // earlier value.
            if(mediaPlayer!=null && mediaPlayer.isPlaying()){
                postSize=mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
                flag = false;
                Bar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Prepares the player on its own thread, since prepare() blocks while the network source
     * loads.
     */
    class PlayMovie extends Thread{
        int post = 0;
        public PlayMovie(int post){
            this.post  = post;
        }

        public void run() {
            try {
                // reset returns the player to the idle state, so setDataSource is allowed whether
                // the player is new, playing or paused.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.setDisplay(VideoSurface.getHolder());
                // A new listener carries this thread's start position into onPrepared.
                mediaPlayer.setOnPreparedListener(new PreparedListener(post));
                mediaPlayer.prepare();
            } catch (Exception e) {
                Log.e("hck", e.toString());
                // The error UI is posted through Bar because views may only be changed on the main
                // thread.
                Bar.post(new Runnable() {//回到主线程提示
                    @Override
                    public void run() {
                        Bar.setVisibility(View.GONE);
                        Toast.makeText(VideoActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            super.run();
        }
    }

    class PreparedListener implements MediaPlayer.OnPreparedListener{

        /**
         * Shadows the activity's postSize and holds the start position captured when PlayMovie
         * ran.
         */
        int postSize;

        public PreparedListener(int postSize){
            this.postSize=postSize;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            Bar.setVisibility(View.GONE);
            if (mediaPlayer != null) {
                // Playback starts before the seek. Zero or less plays from the beginning, and each
                // prepare starts another refresh loop thread.
                mediaPlayer.start();//Start video when the MediaPlayer is prepared
                if (postSize > 0) {  //We have support to continue playing the video from when we left off

                    mediaPlayer.seekTo(postSize);
                }
                new Thread(update).start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The position is recorded on every pause, whether or not the video is playing.
        mLastPos = mediaPlayer.getCurrentPosition();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped, released and set to null. mHandler then sees null, clears flag
        // and ends the refresh loop on its next tick.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        System.gc();

    }

}
