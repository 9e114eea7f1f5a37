/*
 * Hosts the notification list screen: after the base setup it inflates the notification list
 * layout and sets a fixed screen title.
 */
package com.tencent.notification;

import android.os.Bundle;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;

public class NotificationListActivity extends BaseActivity {
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(AppResources.Layout.layout_notification_list);
        setTitle("\u5c4f\u853d\u8f6f\u4ef6\u901a\u77e5");
    }
}
