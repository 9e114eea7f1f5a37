/*
 * A ComAvatarViewGroup that differs only in the layout id it returns, and can be built only from a
 * Context.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;

import com.tencent.gamehelper.R;

/**
 * 用户头像控件
 */
public class RegionMarkerViewGroup extends ComAvatarViewGroup {

    public RegionMarkerViewGroup(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.region_marker_avatar;
    }
}
