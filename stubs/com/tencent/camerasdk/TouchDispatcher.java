// Stand-in for the unserved Tencent camera SDK (com.tencent.camerasdk): only the members this app calls.
package com.tencent.camerasdk;

import android.view.MotionEvent;

/** Receives the touch events of the camera overlay while it accepts them. */
public interface TouchDispatcher {
    boolean canDispatch();

    boolean dispatch(MotionEvent event);
}
