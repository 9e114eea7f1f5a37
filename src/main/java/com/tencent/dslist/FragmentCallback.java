package com.tencent.dslist;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public interface FragmentCallback {
    /**
     * Told when a fragment is shown or hidden. The fragment is never null.
     */
    void onFragmentShown(@NonNull Fragment fragment);
    void onFragmentHidden(@NonNull Fragment fragment);
}
