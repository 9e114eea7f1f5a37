// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls. Nothing is decoded or rendered.
// An OES texture for a SurfaceTexture, created on the thread whose GL context is current.
package com.tencent.rtmp.video;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

public class ExternalTexture {
    /** The id of a texture that was not created. */
    public static final int TEXTURE_NONE = -12345;

    private int textureId = TEXTURE_NONE;

    /** Creates the texture; without a usable GL context the id stays TEXTURE_NONE. */
    public void create() {
        try {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, ids[0]);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            if (ids[0] != 0) {
                textureId = ids[0];
            }
        } catch (Throwable t) {
            Log.w("ExternalTexture", "no GL context: " + t);
        }
    }

    public int getTextureId() {
        return textureId;
    }
}
