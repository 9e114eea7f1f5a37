/*
 * Pins a background view 80dp above the AppBarLayout in the same CoordinatorLayout, so the
 * background moves in step with the app bar as it scrolls or collapses.
 */
package com.tencent.g4p.battlerecordv2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

public class BattleRecordHomeBkgBehavior extends CoordinatorLayout.Behavior<View> {

    public BattleRecordHomeBkgBehavior() {}

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        if (child == null || dependency == null) {
            return super.onDependentViewChanged(parent, child, dependency);
        }

        // keep the background 80dp above the app bar
        float y = dependency.getY() - DeviceUtils.dp2px(child.getContext(), 80.0F);
        // With the app bar at y=0 the child sits at -80dp. When the bar moves up by 100px, the
        // child moves up by the same 100px.
        child.setY(y);

        return super.onDependentViewChanged(parent, child, dependency);
    }

    /**
     * CoordinatorLayout calls this two-argument constructor when the behavior is named in a layout
     * XML attribute.
     */
    public BattleRecordHomeBkgBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
