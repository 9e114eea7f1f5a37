// Stand-in for the unserved SuperPlayer SDK (com.tencent.superplayer, obfuscated names as the callers use them): only the members this app calls. It plays and renders nothing.
// The player's video view as the a_2 player API names it: a(setXYaxis), b(setDegree).
package com.tencent.superplayer.view;

public interface a_2 {
    void a(int type);

    void b(int degree);
}
