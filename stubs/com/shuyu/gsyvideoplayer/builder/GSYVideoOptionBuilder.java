// Stand-in for GSYVideoPlayer, a modified fork (io.github.carguo:gsyvideoplayer-java:11.0.0 plus fork-only members), not served by Maven Central:
// applies URL and title to a player.
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOptionBuilder {
    private String url, title;
    private boolean cacheWithPlay;

    public GSYVideoOptionBuilder setUrl(String url) { this.url = url; return this; }
    public GSYVideoOptionBuilder setCacheWithPlay(boolean cache) { cacheWithPlay = cache; return this; }
    public GSYVideoOptionBuilder setVideoTitle(String title) { this.title = title; return this; }

    public void build(StandardGSYVideoPlayer player) {
        player.setUp(url, cacheWithPlay, title);
    }
}
