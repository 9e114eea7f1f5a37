/*
 * Handles a broadcast that carries an intent URI for opening a chat screen. onReceive acts only on
 * ACTION_OPENCHAT while the user is logged in, parses the VALUE_KEY extra into an intent and
 * limits it to this app's package. It then starts the intent directly when an app activity is
 * running; otherwise it stores the intent's URI under alarmwebview_intent and launches the welcome
 * screen. The parent receiver's onReceive runs last, only for accepted intents.
 */
package com.tencent.gamehelper.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.utils.AppDurationUtil;
import com.tencent.gamehelper.utils.ProcessUtil;

public class NotificationReceiver extends OutSideJumpReceiver{

    private static final String TAG = "NotificationReceiver";

    public static final String ACTION_KEY = "ACTION_KEY";
    public static final String ACTION_OPENCHAT = "ACTION_OPENCHAT";
    public static final String VALUE_KEY = "VALUE_KEY";
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (null == context || null == intent) {
                return;
            }

            String action = intent.getStringExtra(ACTION_KEY);
            if (!TextUtils.equals(action, ACTION_OPENCHAT)) {
                return;
            }
            if(AppDurationUtil.isLoginStateFailureOrLogout()){
                return;
            }
            String intentData = intent.getStringExtra(VALUE_KEY);
            // A missing or malformed URI throws here and is caught below, so nothing is opened.
            Intent intent1 = Intent.parseUri(intentData, Intent.URI_INTENT_SCHEME);
            if (!restrictToOwnPackage(context, intent1)) {
                return;
            }
            if (ProcessUtil.isAppActivityRunning()) {
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            } else {
                // With no activity running, the URI is stored for later pick-up instead of being
                // started now.
                ConfigManager.getInstance().putStringConfig("alarmwebview_intent", intent1.toUri(Intent.URI_INTENT_SCHEME));
                PGProtocol.getRouterProtocol().launchWelcomeActivity(context, null);
            }
            super.onReceive(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears any selector, rejects an explicit component from another package, pins an implicit
     * intent to this package, and removes the URI permission grant flags. The parsed intent
     * therefore resolves within this package and carries no URI grants.
     */
    private static boolean restrictToOwnPackage(Context context, Intent target) {
        String ownPackage = context.getPackageName();
        target.setSelector(null);
        ComponentName component = target.getComponent();
        if (component != null) {
            if (!TextUtils.equals(component.getPackageName(), ownPackage)) {
                return false;
            }
        } else {
            target.setPackage(ownPackage);
        }
        target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return true;
    }
}
