/*
 * Runs one named bridge action requested by the web page and answers it through the bridge's
 * callback methods, keyed by session id and callback id. run() compares actionName against a fixed
 * set of strings. Simple actions are answered inline: constants, package queries and order state.
 * Others are handed to same-named JsBridge methods or to helper tasks that answer later. After the
 * chain, any hook registered in bridge.actionHooks under the same name is invoked, so a hook can
 * add to a built-in action as well as supply one the chain does not know.
 */
package netmonitor;

import android.text.TextUtils;

import dualsim.common.OrderCheckResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one call's arguments unchanged; the fields are package-visible because
 * PhoneNumberLookupTask reads them to answer the JFtk action after this task has finished.
 */
class ActionDispatchTask implements Runnable {
    final JsBridge bridge;
    final String actionName;
    final String sessionId;
    final int callbackId;
    /**
     * Raw JSON argument text from the page; it may be null, and each branch that needs it parses
     * it itself.
     */
    final String params;

    ActionDispatchTask(JsBridge bridge, String actionName, String sessionId, int callbackId, String params) {
        this.bridge = bridge;
        this.actionName = actionName;
        this.sessionId = sessionId;
        this.callbackId = callbackId;
        this.params = params;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A null name can match no branch, so it is rejected first with an error callback and
        // nothing else runs.
        if (this.actionName == null) {
            this.bridge.doCallbackError(this.actionName, this.sessionId, this.callbackId, "check_arg:actionName is null");
            return;
        }
        // Answers true and returns at once, so this action is neither reported nor passed to a
        // hook.
        if ("isTcsWebview".equals(this.actionName)) {
            JsBridge.doCallback(this.bridge, this.actionName, this.sessionId, this.callbackId, true);
            return;
        }
        if ("appKey".equals(this.actionName)) {
            JsBridge.doCallback(this.bridge, this.actionName, this.sessionId, this.callbackId, ConfigManager.getAppContext().getPackageName());
            // Each reporting branch looks up the action's id in bridge.actionIds, which
            // InitStateTask loads, and hands it to PackageUtil.report as a string.
            PackageUtil.report(String.valueOf(this.bridge.actionIds.get("appKey")));
        } else if ("platform".equals(this.actionName)) {
            JsBridge.doCallback(this.bridge, this.actionName, this.sessionId, this.callbackId, "android");
            PackageUtil.report(String.valueOf(this.bridge.actionIds.get("platform")));
        } else if ("apiVersion".equals(this.actionName)) {
            JsBridge.doCallback(this.bridge, this.actionName, this.sessionId, this.callbackId, "101");
            PackageUtil.report(String.valueOf(this.bridge.actionIds.get("apiVersion")));
        } else if ("gotoQQSecure".equals(this.actionName)) {
            this.bridge.gotoQQSecure(this.actionName, this.sessionId, this.callbackId, this.params);
        } else if ("isPkgInstalled".equals(this.actionName)) {
            // The three package queries share one pattern: read pkgName from params, answer only
            // when it is non-empty, and report the action either way.
            String pkgName = JsBridge.getStringParam(this.bridge, this.actionName, this.sessionId, this.callbackId, this.params, "pkgName", false);
            if (!StringUtil.isEmpty(pkgName)) {
                JsBridge.doCallback(this.bridge, this.actionName, this.sessionId, this.callbackId, PackageUtil.isPkgInstalled(pkgName));
            }
            PackageUtil.report(String.valueOf(this.bridge.actionIds.get("isPkgInstalled")));
        } else if ("getPkgVersionCode".equals(this.actionName)) {
            String pkgName = JsBridge.getStringParam(this.bridge, this.actionName, this.sessionId, this.callbackId, this.params, "pkgName", false);
            if (!StringUtil.isEmpty(pkgName)) {
                JsBridge.doCallback(this.bridge, this.actionName, this.sessionId, this.callbackId, PackageUtil.getPkgVersionCode(pkgName));
            }
            PackageUtil.report(String.valueOf(this.bridge.actionIds.get("getPkgVersionCode")));
        } else if ("getPkgVersionName".equals(this.actionName)) {
            String pkgName = JsBridge.getStringParam(this.bridge, this.actionName, this.sessionId, this.callbackId, this.params, "pkgName", false);
            if (!StringUtil.isEmpty(pkgName)) {
                JsBridge.doCallback(this.bridge, this.actionName, this.sessionId, this.callbackId, PackageUtil.getPkgVersionName(pkgName));
            }
            PackageUtil.report(String.valueOf(this.bridge.actionIds.get("getPkgVersionName")));
        } else if ("isPkgOfficial".equals(this.actionName)) {
            // Unlike the other package queries, this one parses params itself and needs both
            // pkgName and certMd5; getString throws JSONException when either key is absent, which
            // lands in the catch below.
            if (this.params == null) {
                this.bridge.doCallbackError(this.actionName, this.sessionId, this.callbackId, "check_arg:params is null");
                return;
            }
            try {
                JSONObject json = new JSONObject(this.params);
                String pkgName = json.getString("pkgName");
                String certMd5 = json.getString("certMd5");
                if (StringUtil.isEmpty(pkgName) || StringUtil.isEmpty(certMd5)) {
                    this.bridge.doCallbackError(this.actionName, this.sessionId, this.callbackId, "pkgName and certMd5 must not be null or empty");
                } else {
                    JsBridge.doCallback(this.bridge, this.actionName, this.sessionId, this.callbackId, PackageUtil.isSignatureMatch(pkgName, certMd5));
                }
                // Inside the try, this runs after both the empty-argument error and the success
                // answer, so the action is reported in both cases.
                PackageUtil.report(String.valueOf(this.bridge.actionIds.get("isPkgOfficial")));
            } catch (JSONException e) {
                KcLog.log("kc_test", "invoke " + this.actionName + ", parse arguments exception: " + e.getMessage());
                this.bridge.doCallbackError(this.actionName, this.sessionId, this.callbackId, "invoke " + this.actionName + ", parse arguments exception: " + e.getMessage());
                // Returning here skips the hook dispatch at the end of run().
                return;
            }
        } else if ("getInfo".equals(this.actionName)) {
            JsBridge.doGetInfo(this.bridge, this.actionName, this.sessionId, this.callbackId, this.actionName, this.params);
        } else if ("launch3rdApp".equals(this.actionName)) {
            this.bridge.launch3rdApp(this.actionName, this.sessionId, this.callbackId, this.params);
        } else if ("copy2Clipboard".equals(this.actionName)) {
            this.bridge.copy2Clipboard(this.actionName, this.sessionId, this.callbackId, this.params);
        } else if ("kcDownload".equals(this.actionName)) {
            this.bridge.kcDownload(this.actionName, this.sessionId, this.callbackId, this.params);
        } else if ("getNetworkType".equals(this.actionName)) {
            this.bridge.getNetworkType(this.actionName, this.sessionId, this.callbackId, this.params);
        } else if ("clearAllCookie".equals(this.actionName)) {
            this.bridge.clearAllCookie(this.actionName, this.sessionId, this.callbackId, this.params);
        } else if ("stringEmid".equals(this.actionName)) {
            this.bridge.stringEmid(this.actionName, this.sessionId, this.callbackId, this.params);
        } else if ("actionEmid".equals(this.actionName)) {
            this.bridge.actionEmid(this.actionName, this.sessionId, this.callbackId, this.params);
        } else if ("installApp".equals(this.actionName)) {
            this.bridge.installApp(this.actionName, this.sessionId, this.callbackId, this.params);
        } else if ("getInstalledPackages".equals(this.actionName)) {
            List list = DebugInfo.getInstalledPackages(0);
            // The list is sent as is, and this branch makes no report.
            JsBridge.doCallback(this.bridge, this.actionName, this.sessionId, this.callbackId, list);
        } else if ("kcManuallyLogin".equals(this.actionName)) {
            this.bridge.kcManuallyLogin(this.actionName, this.sessionId, this.callbackId, this.params);
        } else if ("getUCSign".equals(this.actionName)) {
            this.bridge.getUCSign(this.actionName, this.sessionId, this.callbackId, this.params);
        } else if ("onLogout".equals(this.actionName)) {
            // The check flag is set before answering, and the reply of 0 is sent before
            // notifyCheck is called with the MANAUL_LOGOUT tag.
            TetheringMonitor.getInstance().enableCheckFlag();
            JsBridge.doCallback(this.bridge, this.actionName, this.sessionId, this.callbackId, 0);
            TetheringMonitor.getInstance().notifyCheck("MANAUL_LOGOUT", false);
        } else if ("SDKVersion".equals(this.actionName)) {
            JsBridge.doCallback(this.bridge, this.actionName, this.sessionId, this.callbackId, "4.6.0.3921");
        } else if ("phoneNumber".equals(this.actionName)) {
            OrderCheckResultEx currentOrder = TetheringMonitor.getInstance().getCurrentOrder();
            // Falls back to an empty string when there is no current order or its phone number is
            // empty; otherwise the number passes through PhoneUtil.format.
            String phoneNumber = (currentOrder == null || TextUtils.isEmpty(currentOrder.phoneNum)) ? "" : PhoneUtil.format(currentOrder.phoneNum);
            JsBridge.doCallback(this.bridge, this.actionName, this.sessionId, this.callbackId, phoneNumber);
        } else if ("getKcState".equals(this.actionName)) {
            try {
                // Copies four fields of the order-check result into a JSON object, the first
                // turned into text by concatenation. Any failure, a null result included, is only
                // logged, so the page then gets no callback.
                OrderCheckResult orderCheckResult = TetheringMonitor.getInstance().getOrderCheckResult();
                JSONObject state = new JSONObject();
                state.put("kingcard", "" + orderCheckResult.a);
                state.put("product", orderCheckResult.b);
                state.put("operator", orderCheckResult.d);
                state.put("activationUrl", orderCheckResult.e);
                JsBridge.doCallbackJson(this.bridge, this.actionName, this.sessionId, this.callbackId, state, null);
            } catch (Throwable th) {
                Logger2.logError("kc_test", th);
            }
        } else if ("JFtk".equals(this.actionName)) {
            try {
                // Reads phoneNumber from params and passes it to UserCenterUrls.refreshJfKey with
                // a PhoneNumberLookupTask that holds this task and sends the reply later. A parse
                // error is only logged and produces no callback.
                String phoneNumber = new JSONObject(this.params).getString("phoneNumber");
                UserCenterUrls.refreshJfKey(phoneNumber, new PhoneNumberLookupTask(this, phoneNumber));
            } catch (Throwable th) {
                Logger2.logError("kc_test", th);
            }
        } else if ("printLog".equals(this.actionName)) {
            try {
                // Writes the page's tag and msg through Logger2; no callback is sent on either
                // success or failure.
                JSONObject logArgs = new JSONObject(this.params);
                Logger2.log(logArgs.getString("tag"), logArgs.getString("msg"));
            } catch (Throwable th) {
                Logger2.logError("kc_test", th);
            }
        } else if (this.bridge.actionHooks == null || this.bridge.actionHooks.get(this.actionName) == null) {
            this.bridge.doCallbackError(this.actionName, this.sessionId, this.callbackId, "system:function_not_exist");
        }
        // Runs for every action that did not return early, built-in ones included, so a registered
        // hook sees the same call after the built-in answer.
        if (this.bridge.actionHooks != null) {
            ActionHook actionHook = (ActionHook) this.bridge.actionHooks.get(this.actionName);
            if (actionHook != null) {
                actionHook.onAction(this.sessionId, this.callbackId, this.actionName, this.params);
            }
        }
    }
}
