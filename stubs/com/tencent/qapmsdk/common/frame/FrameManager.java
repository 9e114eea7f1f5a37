// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.common.frame;

import android.view.Choreographer;

public class FrameManager {
    public static Choreographer choreographer;
}
