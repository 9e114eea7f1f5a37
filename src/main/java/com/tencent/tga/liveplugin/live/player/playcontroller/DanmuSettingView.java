/*
 * Popup wrapper around DanmuSettingInnerView: it inflates the panel layout, passes true as the
 * outside-touchable flag, and lets the host reload saved settings into the inner panel through
 * updateData.
 */
package com.tencent.tga.liveplugin.live.player.playcontroller;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import com.tencent.gamehelper.tga.R;
import com.tencent.tga.liveplugin.base.view.BasePopWindow;

public class DanmuSettingView extends BasePopWindow {
    private DanmuSettingInnerView mDanmuSettingInnerView;

    @SuppressLint("InflateParams")
    public DanmuSettingView(ViewGroup anchor) {
        super(anchor, true, null);
        setLayout(R.layout.tga_view_danmu_setting);
        mDanmuSettingInnerView = root.findViewById(R.id.danmu_setting_innerview);
    }

    public void updateData() {
        mDanmuSettingInnerView.updateData();
    }
}
