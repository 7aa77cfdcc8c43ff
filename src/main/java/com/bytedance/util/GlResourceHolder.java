/*
 * Holds GL texture and framebuffer name arrays that share one length, count, plus an optional
 * GlProgram, and frees them together in release. Each array is deleted and then set to null only
 * if present, so a repeated release does not delete the same names again. The GLES20 calls need
 * the owning GL context to be current on the calling thread.
 */
package com.bytedance.util;

import android.opengl.GLES20;

import com.bytedance.opengl.GlProgram;

public class GlResourceHolder {
    protected int count;
    protected int[] textureIds;
    protected int[] framebufferIds;
    private GlProgram releaser;

    private void deleteGlObjects() {
        if (textureIds != null) {
            GLES20.glDeleteTextures(count, textureIds, 0);
            textureIds = null;
        }

        if (framebufferIds != null) {
            GLES20.glDeleteFramebuffers(count, framebufferIds, 0);
            framebufferIds = null;
        }
    }

    public void release() {
        deleteGlObjects();
        if (releaser != null) {
            releaser.release();
        }
    }
}
