// Stand-in for GSYVideoPlayer, a modified fork (io.github.carguo:gsyvideoplayer-java:11.0.0 plus fork-only members), not served by Maven Central:
// a device stand-in: a FrameLayout with the player's back, fullscreen, background and move buttons that keeps
// the playback state but decodes no media.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * The VideoAllCallBack stored here is never called, so onPrepared never fires, unlike
 * GSYVideoPlayer, which reports it once the stream is prepared.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private final ImageView ivBg;
    private final ImageView returnView;
    private VideoAllCallBack videoAllCallBack;
    private String url;
    private boolean playing;
    private long position;

    public StandardGSYVideoPlayer(Context context) {
        this(context, (AttributeSet) null);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        this(context, (AttributeSet) null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        ivBg = new ImageView(context);
        ivBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivBg.setVisibility(GONE);
        addView(ivBg, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backButton = button(context, Gravity.TOP | Gravity.START);
        returnView = button(context, Gravity.TOP | Gravity.END);
        returnView.setVisibility(GONE);
        fullscreenButton = button(context, Gravity.BOTTOM | Gravity.END);
    }

    private ImageView button(Context context, int gravity) {
        ImageView view = new ImageView(context);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        addView(view, new LayoutParams(size, size, gravity));
        return view;
    }

    /**
     * Title and cacheWithPlay are ignored here, while GSYVideoPlayer shows the title and can cache
     * the stream.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        position = 0;
        return true;
    }

    public void startPlayLogic() {
        if (url == null) return;
        GSYVideoManager.instance().setCurrent(this);
        playing = true;
    }

    public void onVideoPause() { playing = false; }
    public void onVideoResume() { if (url != null) playing = true; }
    public void release() { playing = false; }
    public void seekTo(long position) { this.position = position; }
    public void setSeekOnStart(long position) { this.position = position; }
    public boolean isInPlayingState() { return playing; }
    /**
     * Ignored here; GSYVideoPlayer uses it to turn touch gestures on or off.
     */
    public void setIsTouchWiget(boolean touch) {}
    public void setAutoFullWithSize(boolean autoFull) {}
    public void setVideoAllCallBack(VideoAllCallBack callBack) { videoAllCallBack = callBack; }
    public ImageView getBackButton() { return backButton; }
    public ImageView getFullscreenButton() { return fullscreenButton; }

    /** Fork-only: the background picture shown for audio. */
    public ImageView getIv_bg() { return ivBg; }

    /** Fork-only: the extra corner button (the move handle of the floating window). */
    public ImageView getReturnview() { return returnView; }

    /** Fork-only: progress bar style tag. */
    public void setmProgressBarTag(int tag) {}
}
