/*
 * Shows the app-update prompt in a translucent activity. launch stores the update JSON and a
 * channel in the intent, posts a close event so an update dialog already open finishes, and starts
 * this activity with no transition. onPgCreate parses the JSON back and finishes at once when it
 * is missing or its "update" flag is false. Otherwise it configures an UpdateManager with the
 * channel, force flag and md5, and hands it the content, APK URL and client version. The manager's
 * close listener finishes the activity, and onDestroy dismisses the manager's dialog.
 */
package com.tencent.gamehelper.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.TranslucentBaseActivity;
import com.tencent.gamehelper.eventbus.CloseUpdateDialogEvent;
import com.tencent.tlog.a;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDialogActivity extends TranslucentBaseActivity {

    public static final String TAG = "UpdateDialogActivity";
    public static final String DATA = "DATA";
    public static final String CHANNEL = "CHANNEL";

    private UpdateManager updateManager;

    /**
     * A parse failure is only printed and yields null, which onPgCreate treats the same as "no
     * update".
     */
    private JSONObject getDataJSON() {
        String data = getIntent().getStringExtra(DATA);
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataJson;
    }

    /**
     * A null activity is ignored, but dataJson must not be null because toString is called on it.
     */
    public static void launch(final BaseActivity activity, JSONObject dataJson, int channel) {
        if (activity == null) {
            return;
        }
        // Close any update dialog that is already showing
        EventBus.getDefault().post(new CloseUpdateDialogEvent());
        Intent intent = new Intent(activity, UpdateDialogActivity.class);
        intent.putExtra(DATA, dataJson.toString());
        intent.putExtra(CHANNEL, channel);
        activity.startActivity(intent);

        // The transition is overridden on the app's tracked current activity, not on the activity
        // argument, so if that is null the default animation plays.
        Activity currentActivity = MainApplication.gCurrentActivity;
        if (currentActivity != null) {
            currentActivity.overridePendingTransition(0, 0);
        }
    }

    /**
     * MAIN thread mode runs finish on the UI thread even when the event is posted from a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateDialogEvent(CloseUpdateDialogEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // updateManager stays null when onPgCreate finished early for a missing or negative
        // update, so the check avoids a null dereference here.
        if (updateManager != null) {
            updateManager.dismissDialog();
        }
    }

    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        changePageAnimDirection(BaseActivity.PageAnimType.Fade_In_OUT);
        super.onPgCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        JSONObject dataJson = getDataJSON();
        // optBoolean returns false for a missing key, so a payload without "update" also closes
        // the activity.
        if (dataJson == null || !dataJson.optBoolean("update")) {
            a.a(TAG, "no update:" + dataJson);
            finish();
            return;
        }
        // The channel defaults to 0 when launched without the CHANNEL extra.
        int channel = getIntent().getIntExtra(CHANNEL, 0);
        boolean force = dataJson.optBoolean("force");
        // optString gives an empty string for absent keys, so the manager can receive empty values
        // rather than null.
        String md5 = dataJson.optString("md5");
        String content = dataJson.optString("content");
        String url = dataJson.optString("apkURL");
        String clientVersion = dataJson.optString("clientVersion");

        updateManager = new UpdateManager();
        updateManager.setUpdateChannel(channel);
        updateManager.setForceUpdate(force);
        updateManager.setAPKmd5(md5);
        // Closing the update dialog ends this otherwise empty activity, tying their lifetimes
        // together.
        updateManager.setUpdateCloseListener(() -> finish());
        updateManager.update(content, url, clientVersion);
    }

}
