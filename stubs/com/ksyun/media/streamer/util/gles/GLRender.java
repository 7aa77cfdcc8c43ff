// Stand-in for the KSY streamer's GL renderer (com.ksyun.media.streamer.util.gles): the streamer is
// native and does not run here; the filters only hold on to it.
package com.ksyun.media.streamer.util.gles;

public class GLRender {
}
