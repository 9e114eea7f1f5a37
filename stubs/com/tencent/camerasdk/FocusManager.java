// Stand-in for the unserved Tencent camera SDK (com.tencent.camerasdk): only the members this app calls.
package com.tencent.camerasdk;

/** Focus handling of the camera SDK; the app uses only its listener type. */
public class FocusManager {
    /** Told how an auto-focus attempt goes. */
    public interface FocusListener {
        void onFocusStart();

        void onFocusSuccess(boolean isFoundFace);

        void onFocusFail(boolean isFoundFace);
    }
}
