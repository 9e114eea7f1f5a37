/*
 * Hosts the system screen-capture consent prompt and hands its outcome to ScreenCaptureManager.
 * onCreate fetches the MediaProjectionManager and at once launches the capture intent with request
 * code 100, and onActivityResult forwards the result and finishes, so the activity lives for a
 * single request. Both the result path and the launch-failure path end with one onProjectionResult
 * call and finish().
 */
package com.tencent.game.pluginmanager.screenshot;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

import com.tencent.common.log.TLog;
import com.tencent.game.pluginmanager.ReportHelper;

import java.util.Properties;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenCaptureImageActivity extends Activity {

    private static final String logTag = ScreenCaptureImageActivity.class.getName();
    private MediaProjectionManager projectionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        requestScreenCapture();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is tested, so the returned Intent is forwarded whatever resultCode
        // says; the manager gets null only for a different request code.
        if (requestCode == 100) {
            ScreenCaptureManager.getInstance().onProjectionResult(data);
        } else {
            ScreenCaptureManager.getInstance().onProjectionResult(null);
            TLog.i(logTag, "user cancel request");
        }

        finish();
    }

    private void requestScreenCapture() {
        try {
            Intent intent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(intent, 100);
            TLog.d(logTag, "begin to request permission");
        } catch (Throwable throwable) {
            TLog.e(logTag, "startProjection", throwable);
            Properties properties = new Properties();
            properties.setProperty("model", "" + android.os.Build.MODEL);
            properties.setProperty("os_ver", "" + android.os.Build.VERSION.SDK_INT);
            ReportHelper.reportEvent("SYS_NOT_SUPPORT", properties);
            finish();
            ScreenCaptureManager.getInstance().onProjectionResult(null);
        }
    }
}
