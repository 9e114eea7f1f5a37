// Stand-in for the unserved SuperPlayer SDK (com.tencent.superplayer, obfuscated names as the callers use them): only the members this app calls. It plays and renders nothing.
// Network info of the playing video as the older player API names it.
package com.tencent.superplayer.a;

import java.util.ArrayList;

public class k extends k_2 {
    public k(k_2.a current, ArrayList<k_2.a> definitions) {
        super(current, definitions);
    }
}
