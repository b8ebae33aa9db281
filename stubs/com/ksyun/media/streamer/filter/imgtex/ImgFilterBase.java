// Stand-in for KSYun live streamer/player (com.ksyun.media:libksylive-java:3.0.4), not served by Maven Central:
// a beauty filter with its three ratios.
package com.ksyun.media.streamer.filter.imgtex;

public class ImgFilterBase {
    public interface OnErrorListener {
        void onError(ImgTexFilterBase filter, int errno);
    }

    private float grindRatio, whitenRatio, ruddyRatio;

    public float getGrindRatio() { return grindRatio; }
    public void setGrindRatio(float ratio) { grindRatio = ratio; }
    public float getWhitenRatio() { return whitenRatio; }
    public void setWhitenRatio(float ratio) { whitenRatio = ratio; }
    public float getRuddyRatio() { return ruddyRatio; }
    public void setRuddyRatio(float ratio) { ruddyRatio = ratio; }
}
