// Stand-in for KSYun live streamer/player (com.ksyun.media:libksylive-java:3.0.4), not served by Maven Central:
// the "pro" beauty filter.
package com.ksyun.media.streamer.filter.imgtex;

public class ImgBeautyProFilter extends ImgTexFilterBase {
}
