package com.tencent.gamehelper.appWidget;

import android.app.Activity;
import android.content.Intent;

import com.tencent.gamehelper.protocols.IAppWidgetProtocol;

public class AppWidgetProtocolImpl implements IAppWidgetProtocol {
    /**
     * WidgetRefreshService sends one refresh broadcast to the widget providers and stops.
     */
    @Override
    public void startFreshService(Activity activity) {
        activity.startService(new Intent(activity, WidgetRefreshService.class));
    }
}
