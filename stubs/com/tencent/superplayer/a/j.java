// Stand-in for the unserved SuperPlayer SDK (com.tencent.superplayer, obfuscated names as the callers use them): only the members this app calls. It plays and renders nothing.
// A video source as the older player API names it.
package com.tencent.superplayer.a;

public class j extends j_2 {
    j(String vid, String url, int format, String fileId) {
        super(vid, url, format, fileId);
    }

    /** Sets the definition to play. */
    public void y(String definition) {
        A(definition);
    }
}
