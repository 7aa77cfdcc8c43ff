// Stand-in for the KSY streamer's filter manager (com.ksyun.media.streamer.filter.imgtex): keeps the
// filters set on the preview; a built-in filter is named by its number.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImgTexFilterMgt {
    public interface OnErrorListener {
        void onError(ImgTexFilterBase filter, int errno);
    }

    private final List<ImgTexFilterBase> filters = new ArrayList<>();
    private int builtInFilter;
    private OnErrorListener onErrorListener;

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setFilter(ImgTexFilterBase filter) {
        filters.clear();
        filters.add(filter);
    }

    public void setFilter(GLRender render, int type) {
        filters.clear();
        builtInFilter = type;
    }

    public List<ImgTexFilterBase> getFilter() {
        return Collections.unmodifiableList(filters);
    }
}
