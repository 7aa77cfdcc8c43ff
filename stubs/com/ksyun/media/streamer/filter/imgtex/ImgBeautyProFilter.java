// Stand-in for the KSY streamer's beauty filter (com.ksyun.media.streamer.filter.imgtex): the
// ratios are kept, no picture is drawn here.
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyProFilter extends ImgTexFilterBase {
    public ImgBeautyProFilter(GLRender render, Context context) {
    }
}
