// Stand-in for GSYVideoPlayer, a modified fork (io.github.carguo:gsyvideoplayer-java:11.0.0 plus fork-only members), not served by Maven Central:
// an empty VideoAllCallBack to override.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {
    @Override
    public void onPrepared(String url, Object... objects) {
    }
}
