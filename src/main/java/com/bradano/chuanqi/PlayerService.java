/*
 * Plays a video or audio stream in a small draggable window that floats above other apps. Callers
 * start it through startService with the stream URL, resume position, source video size,
 * background image and title. Each start tears down any existing window and player, reads those
 * extras into fields, then builds a fresh window and starts playback if overlay permission is
 * granted. A start intent carrying the close action (sent by stopService) or a tap on the player's
 * back button goes through closeSmallWindow, which releases the player, removes the window and
 * stops the service.
 */
package com.bradano.chuanqi;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class PlayerService extends Service {
    // 记住上一次播放时间
    private long position;
    // 视频原始宽高
    private int videoWidth, videoHeight;
    private String channel_title;
    private String bg;
    private String videoUrl;
    private FrameLayout container;
    // 目标小窗口宽高
    private int targetWidth = 500;
    /**
     * Overwritten in initFloatingWindow with the height that keeps the source aspect ratio at
     * targetWidth; 300 only holds until then.
     */
    private int targetHeight = 300;

    private WindowManager windowManager;
    private StandardGSYVideoPlayer smallPlayer;

    // Touch variables
    private int initialX;
    /**
     * Window offset and raw screen coordinates captured on ACTION_DOWN; every move is measured
     * against these, not accumulated.
     */
    private int initialY;
    private int initialTouchX;
    private int initialTouchY;
    /**
     * Becomes true only after the finger has stayed down 200 ms; until then ACTION_MOVE is
     * ignored, so a quick tap does not drag the window.
     */
    private boolean isLongPressed = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the service, which for
     * a Service is the main thread.
     */
    private Handler longPressHandler = new Handler();
    /**
     * Replaced on every ACTION_DOWN; removeCallbacks on release needs the same instance that was
     * posted.
     */
    private Runnable longPressRunnable = () -> isLongPressed = true;

    /**
     * Packs the playback state into extras under the keys onStartCommand reads back; starting a
     * running service only delivers a new intent, so this call also switches an open window to
     * another stream.
     */
    public static void startService(Context context, String url, long position,
                                    int currentVideoWidth, int currentVideoHeight,
                                    String bg, String channel_title) {
        Intent intent = new Intent(context, PlayerService.class);
        intent.putExtra("url", url);
        intent.putExtra("bg", bg);
        intent.putExtra("position", position);
        intent.putExtra("videoWidth", currentVideoWidth);
        intent.putExtra("videoHeight", currentVideoHeight);
        intent.putExtra("channel_title", channel_title);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system recreates the sticky service; nothing is built
        // then.
        if (intent != null) {
            String action = intent.getStringExtra("action");
            // Checked first, so a close request never builds a new window.
            if ("close".equals(action)) {
                closeSmallWindow();
                return START_NOT_STICKY;
            }

            // The previous window and player are torn down before the fields are overwritten, so a
            // second start replaces the window instead of stacking another; failures are only
            // logged so the new one can still be built.
            if (smallPlayer != null) {
                try {
                    // 移除小窗视图
                    if (windowManager != null && container != null) {
                        windowManager.removeView(container);
                    }
                    smallPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            videoUrl = intent.getStringExtra("url");
            bg = intent.getStringExtra("bg");
            // Missing size extras become 0, which calculateTargetHeight treats as unknown.
            videoWidth = intent.getIntExtra("videoWidth", 0);
            videoHeight = intent.getIntExtra("videoHeight", 0);
            position = intent.getLongExtra("position", 0);
            channel_title = intent.getStringExtra("channel_title");
            // Below Android M this condition is false, so the service stops itself without showing
            // anything; the same happens when overlay permission has not been granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                // 重新创建新的浮窗视图
                initFloatingWindow();
                playVideo();
            } else {
                stopSelf();
            }
        }
        // START_STICKY makes the system recreate the service after it is killed, with the null
        // intent handled above.
        return START_STICKY;
    }

    private void initFloatingWindow() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        container = new FrameLayout(this);

        // 根据视频比例计算目标高度
        targetHeight = calculateTargetHeight(videoWidth, videoHeight, targetWidth);

        // TYPE_APPLICATION_OVERLAY is required from Android O, with TYPE_PHONE before that;
        // FLAG_NOT_FOCUSABLE keeps key input going to the app underneath.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                targetWidth,
                targetHeight,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                        WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // With BOTTOM|END gravity, x and y are offsets from the right and bottom edges, so x=0,
        // y=100 places the window flush right, 100 px above the bottom.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;

        // 设置初始位置为右下角
        layoutParams.x = 0;
        layoutParams.y = 100;

        // Together with setIsTouchWiget(false), this subclass stops the player view itself from
        // taking gestures, leaving the drag handle and close button as the controls.
        smallPlayer = new CustomGSYVideoPlayer(this);
        smallPlayer.setIsTouchWiget(false);
        FrameLayout.LayoutParams playerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(smallPlayer, playerParams);

        // 设置move图标
        smallPlayer.getReturnview().setImageResource(R.drawable.ic_move);
        smallPlayer.getReturnview().setVisibility(View.VISIBLE);
        smallPlayer.getReturnview().setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isLongPressed = false;
                    // 按住 200ms 后才允许拖动
                    longPressRunnable = () -> isLongPressed = true;
                    // Dragging is armed only once this 200 ms hold elapses.
                    longPressHandler.postDelayed(longPressRunnable, 200);
                    initialX = layoutParams.x;
                    initialY = layoutParams.y;
                    initialTouchX = (int) event.getRawX();
                    initialTouchY = (int) event.getRawY();
                    return true;

                case MotionEvent.ACTION_MOVE:
                    if (isLongPressed) {
                        // 计算移动后的坐标并更新位置
                        layoutParams.x = initialX - ((int) event.getRawX() - initialTouchX);
                        layoutParams.y = initialY - ((int) event.getRawY() - initialTouchY);

                        // 获取屏幕尺寸并限制位置在窗口内部
                        int screenWidth = CommonUtil.getScreenWidth(this);
                        int screenHeight = CommonUtil.getScreenHeight(this);

                        // 限制x,y坐标在屏幕内
                        layoutParams.x = Math.max(Math.min(layoutParams.x, screenWidth - targetWidth), 0);
                        layoutParams.y = Math.max(Math.min(layoutParams.y, screenHeight - targetHeight), 0);

                        windowManager.updateViewLayout(container, layoutParams);
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cancels a pending arm, so a touch released before 200 ms never enables
                    // dragging for a later gesture.
                    longPressHandler.removeCallbacks(longPressRunnable);
                    isLongPressed = false;
                    return true;
            }
            // Other actions are not consumed.
            return false;
        });

        smallPlayer.getBackButton().setImageResource(R.drawable.video_small_close2); // 设置关闭按钮图标
        smallPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSmallWindow(); // 点击后关闭悬浮窗
            }
        });

        // A failure to add the window is logged, not rethrown, so onStartCommand still goes on to
        // playVideo.
        try {
            windowManager.addView(container, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 根据原始宽高换算目标高度
    private int calculateTargetHeight(int videoWidth, int videoHeight, int targetWidth) {
        if (videoWidth > 0 && videoHeight > 0) {
            return (videoHeight * targetWidth) / videoWidth;
        } else {
            // 默认高度
            return 300;
        }
    }

    /**
     * Configures the player for videoUrl without caching, then starts it in stages: setSeekOnStart
     * for the resume point, startPlayLogic after 100 ms, and in onPrepared a further seek and
     * start after 500 ms. URLs ending in .mp3, in any case, get a transparent background with bg
     * shown in the cover image view.
     */
    private void playVideo() {
        GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder();
        builder.setUrl(videoUrl)
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .build(smallPlayer);

        // 添加回调监听
        smallPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Runs 500 ms after preparation on the main looper; startPlayLogic is called only
                // if the player is not already playing, so a start that took effect is not
                // repeated.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // 设置播放位置
                    if (position > 0) {
                        smallPlayer.seekTo(position);
                    }

                    // 强制开始播放
                    if (!smallPlayer.isInPlayingState()) {
                        smallPlayer.startPlayLogic();
                    }
                }, 500);
            }
        });

        smallPlayer.setUp(videoUrl, true, null);

        if (position > 0) {
            smallPlayer.setSeekOnStart(position);
        }

        // 开始播放
        new Handler().postDelayed(() -> {
            smallPlayer.startPlayLogic();
        }, 100);
        if (videoUrl != null && videoUrl.toLowerCase().endsWith(".mp3")) {
            smallPlayer.setBackground(ContextCompat.getDrawable(this, android.R.color.transparent));
            smallPlayer.getIv_bg().setVisibility(View.VISIBLE);
            // 加载图片资源
            if (bg != null && !bg.isEmpty()) {
                Glide.with(this)
                        .load(bg)
                        .into(smallPlayer.getIv_bg());
            }
        }
    }

    /**
     * Pauses and releases the player, removes the window with errors only logged, releases every
     * GSY player and stops the service; smallPlayer keeps its reference, so onDestroy pauses and
     * releases it again.
     */
    public void closeSmallWindow() {
        if (smallPlayer != null) {
            smallPlayer.onVideoPause();
            smallPlayer.release();
            if (windowManager != null) {
                try {
                    windowManager.removeView(container);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Cleared even without a player, so onStartCommand's removal step finds nothing to remove.
        container = null;

        GSYVideoManager.releaseAllVideos();

        stopSelf();

    }

    @Override
    public void onDestroy() {
        if (smallPlayer != null) {
            smallPlayer.onVideoPause();
            smallPlayer.release();
        }
        GSYVideoManager.releaseAllVideos();

        super.onDestroy();
    }

    /**
     * Closes through a start intent rather than Context.stopService so the running instance tears
     * down its window in closeSmallWindow; if none is running, a new one is created just to
     * release and stop.
     */
    public static void stopService(Context context) {
        Intent intent = new Intent(context, PlayerService.class);
        intent.putExtra("action", "close");
        context.startService(intent);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returning false from both interception and onTouchEvent keeps this view from claiming
     * gestures, so touches reach its child controls such as the drag handle and close button.
     */
    public static class CustomGSYVideoPlayer extends StandardGSYVideoPlayer {
        public CustomGSYVideoPlayer(Context context) {
            super(context);
        }

        public CustomGSYVideoPlayer(Context context, Boolean fullFlag) {
            super(context, fullFlag);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // 禁用播放器本身的触摸事件拦截
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // 禁用播放器本身的触摸事件处理
            return false;
        }
    }
}
