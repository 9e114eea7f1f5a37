/*
 * Receives notice when a given fragment is shown or hidden.
 */
package com.tencent.dslist;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public interface FragmentCallback {
    void onFragmentShown(@NonNull Fragment fragment);
    void onFragmentHidden(@NonNull Fragment fragment);
}
