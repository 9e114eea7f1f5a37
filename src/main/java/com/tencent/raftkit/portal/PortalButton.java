/*
 * Draggable floating ball anchored to the bottom-right corner that opens the main panel on a tap
 * and remembers where it was left. createLayoutParams reads the saved offsets, and onStop writes
 * the current ones back to the same "raftkit_portal" preferences file.
 */
package com.tencent.raftkit.portal;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.installer.RaftKitInstaller;
import com.tencent.raftkit.common.ui.FloatingWindow;
import com.tencent.raftkit.common.util.ScreenUtils;

/**
 * “公仔窗”，表现形式是一个可拖动的圆球，可点击，
 * 点击后打开主面板。
 */
public class PortalButton extends FloatingWindow {
    /**
     * 保存位置信息到SP
     */
    private SharedPreferences prefs;

    @Override
    protected WindowManager.LayoutParams createLayoutParams(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("raftkit_portal", Context.MODE_PRIVATE);
        }

        WindowManager.LayoutParams p = super.createLayoutParams(context);
        p.gravity = Gravity.BOTTOM | Gravity.END;
        // With BOTTOM|END gravity, x and y count inward from the right and bottom edges; the first
        // time, both default to 20dp.
        p.x = prefs.getInt("btn_x", ScreenUtils.dpToPx(20.f));
        p.y = prefs.getInt("btn_y", ScreenUtils.dpToPx(20.f));
        p.width = ScreenUtils.dpToPx(32.f);
        p.height = ScreenUtils.dpToPx(32.f);
        return p;
    }

    @NonNull
    @Override
    protected View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.raftkit_button_portal, null);
        view.setOnClickListener((v) -> RaftKitInstaller.openMainPanel());
        return view;
    }

    @Override
    protected void onStop() {
        // prefs is assigned only in createLayoutParams, so this relies on that having run before
        // the window stops.
        WindowManager.LayoutParams params = getLayoutParams2();
        prefs.edit()
                .putInt("btn_x", params.x)
                .putInt("btn_y", params.y)
                .apply();
    }
}
