/*
 * Builds a fragment view that only shows a fixed tip text, read from string resources, through a
 * BgPageView wrapping the layout's tip and content areas.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.ui.information.BgPageView;

public class BlackFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null root means the XML root's layout params are not resolved against the container;
        // the framework attaches the returned view itself.
        View blackView = inflater.inflate(AppResources.Layout2.black_fragment, null);
        // The cast throws ClassCastException if tips_layout is not a LinearLayout.
        BgPageView bgPageView = new BgPageView(getActivity(), (LinearLayout) blackView.findViewById(AppResources.ViewIds.tips_layout),
                (View) blackView.findViewById(AppResources.ViewIds.content_layout));
        // The text comes from the context held by the PushRegistrar singleton, not from this
        // fragment's own context.
        String blackListTips = PushRegistrar.getInstance().getContext().getString(AppResources.StringIds.black_tips);
        bgPageView.showNoContentTip(blackListTips, false);
        return blackView;
    }
}
