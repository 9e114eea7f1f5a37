/*
 * Shows the permission setup guide screen. launch starts it for a result, putting the caller's
 * request code in the intent and also using it as the request code. When an activity started from
 * this screen returns, the request code it came back with is passed up as this screen's result
 * code.
 */
package com.tencent.gamehelper.ui.auxiliary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;

/**
 * 权限设置向导页面
 */
public class PermissionSettingGuidActivity extends BaseActivity {

    public static final String REQ_CODE = "reqCode";

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_permission_setting_guid);

        setTitle("权限设置向导");
    }

    public static void launch(Activity activity, int reqCode) {

        Intent i = new Intent(activity, PermissionSettingGuidActivity.class);
        i.putExtra(REQ_CODE, reqCode);

        activity.startActivityForResult(i, reqCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // hand the request code back to the caller as the result and close
        setResult(requestCode);
        finish();
    }
}
