/*
 * Carries out one open-app request from the JS bridge. It parses a JSON parameter string, then
 * either calls JsBridge.openQQSecure when the action is the one tested in isQQSecure, or launches
 * the installed app named by pkg. Failures go back through bridge.sendError with the action,
 * callback id and request id. Success goes through JsBridge.sendResult with a result code, the
 * finishSelf flag and a delay.
 */
package netmonitor;

import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class OpenAppViewTask implements Runnable {
    final JsBridge bridge;
    final int requestId;
    final String action;
    final String callbackId;
    final String params;

    OpenAppViewTask(JsBridge bridge, String action, String params, String callbackId, int requestId) {
        this.bridge = bridge;
        this.action = action;
        this.params = params;
        this.callbackId = callbackId;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        boolean isQQSecure = "gotoQQSecure".equals(this.action);
        ConsoleLog.print(String.valueOf(this.bridge.callbacks.get(this.action)));
        if (this.params == null) {
            this.bridge.sendError(this.action, this.callbackId, this.requestId, "check_arg:params is null");
            return;
        }
        // Declared before the try so they can be used after it; the catch returns, so each one is
        // assigned once control gets past it.
        int viewId;
        String str;
        String str1;
        int arg1;
        int arg2;
        String pkg;
        boolean isFinishSelf;
        int result;
        int delay;
        try {
            JSONObject object = new JSONObject(this.params);
            // viewId is the only required field; if it is missing or not a number, the whole
            // request fails with a parse error.
            viewId = object.getInt("viewId");
            str = "";
            str1 = "";
            arg1 = 0;
            arg2 = 0;
            pkg = "";
            isFinishSelf = false;
            try {
                // JSON "str1" goes into str and "str2" into str1. Optional fields keep their
                // defaults ("", 0, false) when absent or of the wrong type.
                str = object.getString("str1");
            } catch (JSONException e) {
            }
            try {
                str1 = object.getString("str2");
            } catch (JSONException e2) {
            }
            try {
                arg1 = object.getInt("int1");
            } catch (JSONException e3) {
            }
            try {
                arg2 = object.getInt("int2");
            } catch (JSONException e4) {
            }
            try {
                pkg = object.getString("pkg");
            } catch (JSONException e5) {
            }
            try {
                isFinishSelf = object.getBoolean("finishSelf");
            } catch (JSONException ignored) {
            }
        } catch (JSONException ex) {
            KcLog.d("kc_test", "invoke " + this.action + ", parse arguments exception: " + ex.getMessage());
            this.bridge.sendError(this.action, this.callbackId, this.requestId, "invoke " + this.action + ", parse arguments exception: " + ex.getMessage());
            return;
        }

        if (isQQSecure) {
            result = JsBridge.openQQSecure(this.bridge, viewId, str, str1, arg1, arg2);
            // A non-zero result from openQQSecure is reported as not installed.
            if (result != 0) {
                this.bridge.sendError(this.action, this.callbackId, this.requestId, "not installed");
                return;
            }
            // gotoQQSecure also falls through to the common send block.
        } else {
            if (TextUtils.isEmpty(pkg)) {
                this.bridge.sendError(this.action, this.callbackId, this.requestId, "check_arg:params is null");
                return;
            }
            // This path always reports -1 as its result once the app is started.
            result = -1;
            // A null launch intent means the package is absent or has no launcher activity.
            Intent tmpIntent = ConfigManager.getAppContext().getPackageManager().getLaunchIntentForPackage(pkg);
            if (tmpIntent == null) {
                this.bridge.sendError(this.action, this.callbackId, this.requestId, "not installed");
                return;
            }
            ConfigManager.getAppContext().startActivity(tmpIntent);
        }

        KcLog.d("kc_test", "handleOpenAppView(), finish self: " + isFinishSelf);

        // viewId 3 sends the result with a 2000 delay; viewId -1 sends it with 0.
        delay = (viewId != -1) ? 2000 : 0;
        JsBridge.sendResult(this.bridge, this.action, this.callbackId, this.requestId, result, isFinishSelf, delay);
    }
}
