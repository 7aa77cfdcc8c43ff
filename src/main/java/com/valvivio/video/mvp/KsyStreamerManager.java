/*
 * Wraps one KSYStreamer camera streamer for a preview surface. The constructor calls init, which
 * builds and configures the streamer once, creates a helper object and starts the camera preview.
 * resume and pause start and stop the preview, the streamer's own lifecycle and dummy audio
 * capture, so they follow the host screen's lifecycle. release shuts down the helper and the
 * streamer and sets the field to null. After that, getStreamer returns null and resume and pause
 * do nothing until init runs again.
 */
package com.valvivio.video.mvp;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.util.device.DeviceInfo;
import com.ksyun.media.streamer.util.device.DeviceInfoTools;
import com.valvivio.video.prefs.UserPrefs;

public class KsyStreamerManager {
    private final String TAG = "KSYStreamerManager";
    private KSYStreamer streamer;
    private Context context;
    private com.bytedance.utils.a_2 beautyHelper;
    private UserPrefs config;

    public KsyStreamerManager(Context context, GLSurfaceView glSurfaceView) {
        this.context = context;
        init(context, glSurfaceView);
    }

    public void init(Context context, GLSurfaceView glSurfaceView) {
        // The null check makes init run only once: a second call while a streamer exists changes
        // nothing, and the new context and view are ignored.
        if (null == streamer) {
            streamer = new KSYStreamer(context);
            beautyHelper = new com.bytedance.utils.a_2(context, streamer, glSurfaceView);
            config = UserPrefs.getInstance(context);

            // Preview display, mirroring, camera facing and resolutions are set before
            // startCameraPreview, so the first preview frames already use them.
            streamer.enableDebugLog(false);
            streamer.setDisplayPreview(glSurfaceView);
            streamer.setFrontCameraMirror(true);
            streamer.setCameraFacing(0);
            streamer.setTargetResolution(2);
            streamer.setPreviewResolution(2);
            streamer.startCameraPreview();


            // Encoder setup depends on isH264Supported, and the two branches give different
            // bitrate triples. When device info is missing, the else branch is used.
            if (isH264Supported()) {
                streamer.setEncodeMethod(2);
                streamer.setVideoKBitrate(800, 1200, 500);
                streamer.setEncodeMethod(3);
            } else {
                streamer.setEncodeMethod(3);
                streamer.setVideoKBitrate(700, 1000, 400);
                streamer.setEncodeMethod(2);
            }

            //ksystreamer默认加滤镜失败时,自动设置为默认滤镜
            streamer.getImgTexFilterMgt().setOnErrorListener(KsyStreamerManager.this::onFilterError);
        }
    }


    /**
     * Filter errors are recovered by switching the filter manager on the streamer's GL render to
     * filter 0. The failing filter and the error number are not examined.
     */
    private void onFilterError(ImgTexFilterBase filter, int errno) {
        streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 0);
    }

    /**
     * Returns false when no device info is available, and true only when its encode_h264 field
     * equals 1.
     */
    private boolean isH264Supported() {
        boolean ret = false;
        DeviceInfo deviceInfo = DeviceInfoTools.getInstance().getDeviceInfo();
        if (deviceInfo != null) {
            ret = deviceInfo.encode_h264 == 1;
        }
        return ret;
    }

    public KSYStreamer getStreamer() {
        return streamer;
    }

    public void resume() {
        if (null != streamer) {
            // Preview restarts before onResume, and real audio capture comes back, undoing pause
            // step by step.
            streamer.startCameraPreview();
            streamer.onResume();
            streamer.setUseDummyAudioCapture(false);
        }
    }

    public void pause() {
        if (null != streamer) {
            // The watermark is hidden and dummy audio capture is turned on before the preview
            // stops, so the streamer keeps its audio source while paused.
            streamer.hideWaterMarkLogo();
            streamer.onPause();
            streamer.setUseDummyAudioCapture(true);
            streamer.stopCameraPreview();
        }
    }

    public void release() {
        if (beautyHelper != null) {
            beautyHelper.a();
        }
        if (streamer != null) {
            // Recording and streaming stop before release frees the streamer. Setting the field to
            // null afterwards lets init create a new streamer, and it turns resume and pause into
            // no-ops.
            streamer.stopRecord();
            streamer.stopStream();
            streamer.release();
            streamer = null;
        }
    }

}
