/*
 * Module settings for the portal: whether the ongoing notification is shown, and which floating
 * style PortalService uses.
 */
package com.tencent.raftkit.portal;

import android.content.Context;

import com.tencent.raftkit.common.core.BaseModuleConfig;
import com.tencent.raftkit.common.ui.OverlayPermissionHelper;

/**
 * 悬浮窗模块的配置。
 */
public class RaftKitPortalConfig extends BaseModuleConfig {
    public final boolean showNotification;
    public final int floatingStyle;

    public RaftKitPortalConfig(boolean showNotification, int floatingStyle) {
        this.showNotification = showNotification;
        this.floatingStyle = floatingStyle;
    }

    public static RaftKitPortalConfig generateDefault(Context context) {
        // With overlay permission, the default is the right-edge bar and no notification. Without
        // it, there is no floating window, and the notification becomes the way into the main
        // panel.
        if (OverlayPermissionHelper.hasOverlayPermission(context)) {
            return new RaftKitPortalConfig(false, 0);
        } else {
            return new RaftKitPortalConfig(true, -1);
        }
    }
}
