/*
 * Inflates the fragment's layout and then runs the updateView refresh hook, which is empty here.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.AppResources;

public class MyFragment extends BaseContentFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.Layout2.my_layout, container, false);
        // Runs before rootView is returned, so getView() is still null in updateView on this call.
        initView();
        return rootView;
    }

    protected void initView() {
        updateView();
    }

    @Override
    public void updateView() {

    }

}
