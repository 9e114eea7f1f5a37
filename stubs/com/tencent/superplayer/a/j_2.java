// Stand-in for the unserved SuperPlayer SDK (com.tencent.superplayer, obfuscated names as the callers use them): only the members this app calls. It plays and renders nothing.
// A video source (SuperPlayerVideoInfo): a vid or a url, its format and the wanted definition.
package com.tencent.superplayer.a;

public class j_2 {
    final String vid;
    final String url;
    final int format;
    final String fileId;
    String definition = "";

    j_2(String vid, String url, int format, String fileId) {
        this.vid = vid;
        this.url = url;
        this.format = format;
        this.fileId = fileId;
    }

    /** Sets the definition to play. */
    public void A(String definition) {
        this.definition = definition;
    }

    /** The play url, or null for a vid source. */
    public String k() {
        return url;
    }

    @Override
    public String toString() {
        return "VideoInfo{vid=" + vid + ", url=" + url + ", format=" + format + ", definition=" + definition + "}";
    }
}
