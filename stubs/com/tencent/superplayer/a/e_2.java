// Stand-in for the unserved SuperPlayer SDK (com.tencent.superplayer, obfuscated names as the callers use them): only the members this app calls. It plays and renders nothing.
// The factory as an older API names it; same members as e.
package com.tencent.superplayer.a;

public class e_2 extends e {
}
