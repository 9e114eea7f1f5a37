/*
 * Opens an intent carried as a URI string in a broadcast. The broadcast is ignored unless
 * ACTION_KEY is ACTION_OPENCHAT and LaunchGuard does not block it. The VALUE_KEY URI is parsed by
 * parseOwnIntent. If the app is running, the intent is started in a new task; otherwise its URI is
 * saved under alarmwebview_intent and the welcome activity is launched.
 */
package com.tencent.gamehelper.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.gamehelper.global.AppPreferences;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.utils.AppStateUtil;
import com.tencent.gamehelper.utils.LaunchGuard;

import java.net.URISyntaxException;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (context == null || intent == null || !TextUtils.equals(intent.getStringExtra("ACTION_KEY"), "ACTION_OPENCHAT") || LaunchGuard.shouldBlock()) {
                return;
            }
            String stringExtra = intent.getStringExtra("VALUE_KEY");
            Intent parseUri = parseOwnIntent(context, stringExtra);
            if (parseUri == null) {
                return;
            }
            if (AppStateUtil.isAppRunning()) {
                parseUri.addFlags(268435456);
                context.startActivity(parseUri);
                return;
            }
            AppPreferences.getInstance().putString("alarmwebview_intent", parseUri.toUri(1));
            WelcomeActivity.launchWelcomeActivity(context, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the intent from its intent: URI form and returns null when it names a component in
     * another package. Otherwise it is pinned to this package, its selector is cleared and its URI
     * grant flags are removed, so it resolves only within this app and passes on no URI grants.
     */
    private static Intent parseOwnIntent(Context context, String uri) throws URISyntaxException {
        Intent parsed = Intent.parseUri(uri, 1);
        String packageName = context.getPackageName();
        ComponentName component = parsed.getComponent();
        if (component != null && !packageName.equals(component.getPackageName())) {
            return null;
        }
        parsed.setPackage(packageName);
        parsed.setSelector(null);
        parsed.setFlags(parsed.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return parsed;
    }
}
