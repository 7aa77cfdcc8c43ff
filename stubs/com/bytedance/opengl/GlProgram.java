// Stand-in for the ByteDance effect SDK's GL program (com.bytedance.opengl.GlProgram): the effects
// are native and do not run here. It holds a linked GL program and deletes it on release.
package com.bytedance.opengl;

import android.opengl.GLES20;

public class GlProgram {
    private int programId;

    /** Deletes the program; must run on a thread with the GL context current. */
    public void release() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }
}
