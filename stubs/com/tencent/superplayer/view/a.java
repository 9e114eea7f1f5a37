// Stand-in for the unserved SuperPlayer SDK (com.tencent.superplayer, obfuscated names as the callers use them): only the members this app calls. It plays and renders nothing.
// The player's video view (ISPlayerVideoView); implementations are Views.
package com.tencent.superplayer.view;

public interface a {
    void setXYaxis(int type);

    void setDegree(int degree);
}
