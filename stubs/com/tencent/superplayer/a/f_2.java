// Stand-in for the unserved SuperPlayer SDK (com.tencent.superplayer, obfuscated names as the callers use them): only the members this app calls. It plays and renders nothing.
// A video source as the factory c_2 builds it.
package com.tencent.superplayer.a;

public class f_2 extends j_2 {
    f_2(String vid, String url, int format, String fileId) {
        super(vid, url, format, fileId);
    }

    /** Sets the definition to play. */
    public void c(String definition) {
        A(definition);
    }
}
