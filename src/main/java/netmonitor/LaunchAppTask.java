/*
 * Starts another app for the page. With an action string it fires an implicit intent, optionally
 * with a data URI and a param extra. Without one it needs pkgName, checks that the package is
 * installed and, if a signature is given, that it matches, then launches a named activity or the
 * package's launch intent. A successful start answers 0; each failed check and any exception
 * answers with an error and stops. After a package launch a tip message may be shown as a toast.
 */
package netmonitor;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class LaunchAppTask implements Runnable {
    final JsBridge bridge;
    final String argsJson;
    final String methodName;
    final String sessionId;
    final int callbackId;

    LaunchAppTask(JsBridge bridge, String argsJson, String methodName, String sessionId, int callbackId) {
        this.bridge = bridge;
        this.argsJson = argsJson;
        this.methodName = methodName;
        this.sessionId = sessionId;
        this.callbackId = callbackId;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (StringUtil.isEmpty(this.argsJson)) {
            this.bridge.doCallbackError(this.methodName, this.sessionId, this.callbackId, "check_arg:params is null");
            return;
        }
        try {
            JSONObject json = new JSONObject(this.argsJson);
            String pkgName;
            // Each optional field is read in its own try, so a missing key leaves only that field
            // null instead of failing the whole call.
            try {
                pkgName = json.getString("pkgName");
            } catch (JSONException e) {
                pkgName = null;
            }
            String signature = null;
            try {
                signature = json.getString("signature");
            } catch (JSONException e) {
            }
            String activity = null;
            try {
                activity = json.getString("activity");
            } catch (JSONException e) {
            }
            String param = null;
            try {
                param = json.getString("param");
            } catch (JSONException e) {
            }
            String action = null;
            try {
                action = json.getString("action");
            } catch (JSONException e) {
            }
            String url = null;
            try {
                url = json.getString("url");
            } catch (JSONException e) {
            }
            // optInt gives 0 when tipType is missing, which passes the -1 check below but matches
            // no toast case.
            int tipType = json.optInt("tipType");
            json.optInt("tipTime");
            String tipMsg = json.optString("tipMsg");
            // action takes priority: when it is present, pkgName, signature and activity are
            // ignored and no install or signature check runs.
            if (action != null) {
                String reportKey = "1300_action:" + action;
                Intent intent;
                // With a url, the intent also carries it as its data URI.
                if (!StringUtil.isEmpty(url)) {
                    intent = new Intent(action, Uri.parse(url));
                } else {
                    intent = new Intent(action);
                }
                if (!StringUtil.isEmpty(param)) {
                    intent.putExtra("param", param);
                }
                // FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(268435456);
                // Starting from the application context rather than an activity is why the
                // new-task flag is needed; Android refuses the start without it.
                this.bridge.context.getApplicationContext().startActivity(intent);
            } else {
                if (StringUtil.isEmpty(pkgName)) {
                    this.bridge.doCallbackError(this.methodName, this.sessionId, this.callbackId, "bad argument, action or pkgName must be set");
                    return;
                }
                if (!PackageUtil.isPkgInstalled(pkgName)) {
                    this.bridge.doCallbackError(this.methodName, this.sessionId, this.callbackId, "app not installed!");
                    return;
                }
                // The signature check runs only when a signature was given; an empty one skips it.
                if (!StringUtil.isEmpty(signature) && !PackageUtil.isSignatureMatch(pkgName, signature)) {
                    this.bridge.doCallbackError(this.methodName, this.sessionId, this.callbackId, "signature not match!");
                    return;
                }
                String reportKey;
                Intent intent;
                // A named activity is launched explicitly by class name; without one the package
                // manager's launch intent is used, and that can be null, which is answered as an
                // error.
                if (!StringUtil.isEmpty(activity)) {
                    reportKey = "1300_" + pkgName + "_" + activity;
                    intent = new Intent();
                    intent.setClassName(pkgName, activity);
                } else {
                    reportKey = "1300_" + pkgName;
                    intent = this.bridge.context.getPackageManager().getLaunchIntentForPackage(pkgName);
                    if (intent == null) {
                        this.bridge.doCallbackError(this.methodName, this.sessionId, this.callbackId, "app launch intent not found!");
                        return;
                    }
                }
                if (!StringUtil.isEmpty(param)) {
                    intent.putExtra("param", param);
                }
                // FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(268435456);
                this.bridge.context.getApplicationContext().startActivity(intent);
                // A toast appears only for tipType 1 with a non-empty tipMsg; a duration of 0 is
                // Toast.LENGTH_SHORT.
                if (!TextUtils.isEmpty(tipMsg) && tipType != -1) {
                    String tipReportKey = reportKey + "_" + tipType;
                    switch (tipType) {
                        case 1:
                            Toast.makeText(this.bridge.context, tipMsg, 0).show();
                            break;
                        default:
                            break;
                    }
                }
            }
            // Reached only after a start that threw nothing, whichever branch launched.
            JsBridge.doCallback(this.bridge, this.methodName, this.sessionId, this.callbackId, 0);
        } catch (JSONException e) {
            KcLog.log("kc_test", "invoke " + this.methodName + ", parse arguments exception: " + e.getMessage());
            this.bridge.doCallbackError(this.methodName, this.sessionId, this.callbackId, "invoke " + this.methodName + ", parse arguments exception: " + e.getMessage());
        } catch (Throwable th) {
            KcLog.log("kc_test", "invoke " + this.methodName + ", exception: " + th.getMessage());
            this.bridge.doCallbackError(this.methodName, this.sessionId, this.callbackId, "invoke " + this.methodName + ", exception: " + th.getMessage());
        }
    }
}
