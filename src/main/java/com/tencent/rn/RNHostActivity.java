package com.tencent.rn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.rn.base.RNDelegate;

/**
 * Hosts one React Native page: entry is the component to run, bundle the bundle (module uri)
 * that holds it, and rn_param is passed to the page in its launch options.
 */
public class RNHostActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    public static final String KEY_ENTRY = "entry";
    public static final String KEY_BUNDLE = "bundle";
    public static final String KEY_PARAM = "rn_param";

    private RNDelegate mDelegate;

    public static void launch(Context context, String entry, String bundle, String param) {
        Intent intent = new Intent(context, RNHostActivity.class);
        intent.putExtra(KEY_ENTRY, entry);
        intent.putExtra(KEY_BUNDLE, bundle);
        intent.putExtra(KEY_PARAM, param);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mDelegate = new RNDelegate.RNDelegateBuilder()
                .setActivity(this)
                .setMainComponentName(intent.getStringExtra(KEY_ENTRY))
                .setModuleUri(intent.getStringExtra(KEY_BUNDLE))
                .createRNDelegate();
        mDelegate.setUin(AccountMgr.getInstance().getPlatformAccountInfo().uin);
        Bundle launchOptions = new Bundle();
        launchOptions.putString(KEY_PARAM, intent.getStringExtra(KEY_PARAM));
        mDelegate.setLaunchOptions(launchOptions);
        mDelegate.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDelegate.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mDelegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (!mDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (!mDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    /**
     * Called by React Native when the page does not handle back itself.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
