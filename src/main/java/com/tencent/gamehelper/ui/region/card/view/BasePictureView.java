/*
 * Base for the picture section view, built on an Activity rather than a plain Context. It inflates
 * the subclass layout into itself and hands the root to initView, and createView builds a
 * PictureView with the region context and game id.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.app.Activity;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamehelper.ui.region.RegionContext;
import com.tencent.gamehelper.ui.region.card.BattleCardImpl;

public abstract class BasePictureView extends FrameLayout {
    protected Activity mActivity;

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public BasePictureView(@NonNull Activity activity) {
        super(activity);
        mActivity = activity;

        int layoutId = getLayoutId();
        View root = LayoutInflater.from(activity).inflate(layoutId, this, true);

        initView(root);
    }

    public void handleView(View dataView, BattleCardImpl battleCardImpl){

    }

    public static BasePictureView createView(Activity activity, RegionContext regionContext, int gameId) {
        return new PictureView(activity, regionContext, gameId);
    }
}
