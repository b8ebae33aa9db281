// Stand-in for KSYun live streamer/player (com.ksyun.media:libksylive-java:3.0.4), not served by Maven Central:
// chooses the beauty filter by number; any number other than 0 gives one ImgBeautyProFilter.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

import java.util.ArrayList;
import java.util.List;

public class ImgTexFilterMgt {
    private final List<ImgFilterBase> filters = new ArrayList<>();

    public void setFilter(GLRender render, int type) {
        filters.clear();
        if (type != 0) filters.add(new ImgBeautyProFilter());
    }

    /**
     * The listener is dropped and never called.
     */
    public void setOnErrorListener(ImgFilterBase.OnErrorListener listener) {
    }

    public List<ImgFilterBase> getFilter() {
        return filters;
    }
}
