package com.pridelix.hbanner;

import android.view.View;

/**
 * A page shown by HBanner. When onShowFinish returns false, the rotation does not go on;
 * getPreView supplies a placeholder with the same look as getView.
 */
public interface SubView {
    /**
     * 这个界面正在显示
     */
    void onShowStart(HBanner hBanner, int position);

    /**
     * 这个界面显示完毕
     *
     * @return 是否需要继续轮播
     */
    boolean onShowFinish();

    /**
     * 显示时长
     *
     * @return 返回时长
     */
    long duration();

    /**
     * 展示的view, 包括控制
     *
     * @return 返回的view
     */
    View getView();

    /**
     * 这里需要返回一个和 getView 相同样式的 SubView 用做默认展示界面占位, 可以是简单的一张图片
     * @return 返回一个view
     */
    View getPreView();

    /**
     * SubView 的 TAG
     * @return TAG
     */
    String getTag();
}
