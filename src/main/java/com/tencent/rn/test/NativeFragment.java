/*
 * Fragment that only inflates a fixed native layout and logs a line when its view is created.
 */
package com.tencent.rn.test;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.AppResources;

public class NativeFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view
        // itself.
        View rootView = inflater.inflate(AppResources.Layout.layout_native, container, false);

        Log.e("dddddd", "fuck reactview");

        return rootView;
    }
}
