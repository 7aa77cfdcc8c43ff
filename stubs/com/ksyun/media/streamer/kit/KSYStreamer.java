// Stand-in for the KSY camera streamer (com.ksyun.media.streamer.kit): the camera, encoder and RTMP
// push are native and do not run here. It keeps the settings given and whether the camera preview
// and the stream are on.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.util.gles.GLRender;

public class KSYStreamer {
    private final GLRender glRender = new GLRender();
    private final ImgTexFilterMgt filterMgt = new ImgTexFilterMgt();
    private GLSurfaceView preview;
    private boolean frontCameraMirror;
    private int cameraFacing;
    private int targetResolution;
    private int previewResolution;
    private int encodeMethod;
    private int[] videoKBitrate;
    private boolean dummyAudio;
    private boolean previewing;
    private boolean streaming;
    private String url;

    public KSYStreamer(Context context) {
    }

    /**
     * Empty here; the real streamer switches its own debug logging on or off.
     */
    public void enableDebugLog(boolean enable) {
    }

    public void setDisplayPreview(GLSurfaceView view) {
        preview = view;
    }

    public void setFrontCameraMirror(boolean mirror) {
        frontCameraMirror = mirror;
    }

    public void setCameraFacing(int facing) {
        cameraFacing = facing;
    }

    public void setTargetResolution(int resolution) {
        targetResolution = resolution;
    }

    public void setPreviewResolution(int resolution) {
        previewResolution = resolution;
    }

    public void setEncodeMethod(int method) {
        encodeMethod = method;
    }

    public void setVideoKBitrate(int initial, int max, int min) {
        videoKBitrate = new int[]{initial, max, min};
    }

    public void setUseDummyAudioCapture(boolean dummy) {
        dummyAudio = dummy;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return filterMgt;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public void startCameraPreview() {
        previewing = preview != null;
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    public boolean isCameraPreviewing() {
        return previewing;
    }

    /**
     * Empty here, as onPause is; the real streamer resumes and pauses its preview rendering along
     * with the activity.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void hideWaterMarkLogo() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Starts pushing to the url set; false without one. */
    public boolean startStream() {
        streaming = url != null && !url.isEmpty();
        return streaming;
    }

    public boolean stopStream() {
        boolean was = streaming;
        streaming = false;
        return was;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void stopRecord() {
    }

    public void release() {
        stopStream();
        stopCameraPreview();
        preview = null;
    }
}
