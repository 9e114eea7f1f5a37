/*
 * Hosts a LobbyFragment for the topic described by a lobbyParam string, which LobbyParam.get
 * parses; the screen closes if the string does not parse. On a fresh start it joins a local
 * broadcast channel and announces its topic id, and any other open instance with the same id
 * finishes. The param string is saved across recreation, so a restored instance can rebuild its
 * title and rejoin the channel.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.ui.main.ShellFragment;
import com.tencent.gamehelper.ui.moment2.LobbyFragment;

/**
 * 关注的话题列表界面
 */
public class FocusMomentActivity extends BaseActivity {
    /**
     * Action of the close broadcast; sender and receiver both use it.
     */
    private static final String KEY_CLOSE_ACTIVITY = "com.tencent.gamehelper.ui.moment.FocusMomentActivity";
    private static final String KEY_CLOSEKEY = "KEY_CLOSEKEY";
    private static final String KEY_HASHCODE = "KEY_HASHCODE";

    private String mCloseKey;

    /**
     * Holds the saved param string; it is replaced by the restored bundle, which may be null.
     */
    private Bundle mState = new Bundle();
    private LobbyFragment.LobbyParam mLobbyParam;

    /**
     * Finishes this instance when another one announces the same topic id. The hash check skips
     * the sender's own broadcast, which it also receives because it registers before sending.
     * Example: A shows topic x, then B opens on x and broadcasts; A's hash differs and the keys
     * match, so A finishes while B stays. A B on topic y leaves A open.
     */
    private BroadcastReceiver mCloseDuplicateActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String key = intent.getStringExtra(KEY_CLOSEKEY);
            int hashcode = intent.getIntExtra(KEY_HASHCODE, 0);
            if (FocusMomentActivity.this.hashCode() != hashcode && TextUtils.equals(key, mCloseKey)) {
                finish();
            }
        }
    };

    /**
     * 启动关注界面
     */
    public static void startFocusActivity(Context context, String lobbyParam) {
        // The string is parsed only in onPgCreate; an unparseable one makes the new screen finish
        // at once.
        Intent intent = new Intent(context, FocusMomentActivity.class);
        intent.putExtra("lobbyParam", lobbyParam);
        context.startActivity(intent);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        // Only a fresh start broadcasts. A recreated activity sets its layout here so the restored
        // fragment finds its container, and sets its title and registers the receiver in
        // onRestoreInstanceState.
        if (savedInstanceState == null) {
            mLobbyParam = LobbyFragment.LobbyParam.get(getIntent().getStringExtra("lobbyParam"));
            if (mLobbyParam == null) {
                finish();
            } else {
                initView();
                mCloseKey = mLobbyParam.id;
                IntentFilter filter = new IntentFilter(KEY_CLOSE_ACTIVITY);
                // Registered on the application context's manager, the same one onDestroy
                // unregisters from.
                LocalBroadcastManager.getInstance(PushRegistrar.getInstance().getContext()).registerReceiver(mCloseDuplicateActivityReceiver, filter);
                Intent local = new Intent();
                local.setAction(KEY_CLOSE_ACTIVITY);
                local.putExtra(KEY_CLOSEKEY, mCloseKey);
                local.putExtra(KEY_HASHCODE, hashCode());
                LocalBroadcastManager.getInstance(PushRegistrar.getInstance().getContext()).sendBroadcast(local);
            }

        } else {
            setContentView(AppResources.Layout2.activity_moment_main);
        }
    }

    /**
     * 初始化视图
     */
    public void initView() {
        setContentView(AppResources.Layout2.activity_moment_main);
        setTitle(mLobbyParam.name);
        ShellFragment fragment = LobbyFragment.createFragment(mLobbyParam);
        // Added only on a fresh start, because on recreation the fragment manager restores it.
        // commitAllowingStateLoss does not throw if state was already saved, but then the add can
        // be lost.
        getSupportFragmentManager().beginTransaction().add(AppResources.ViewIds.fragment_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs even for an instance that finished before registering; any exception here is only
        // logged.
        try {
            LocalBroadcastManager.getInstance(PushRegistrar.getInstance().getContext()).unregisterReceiver(mCloseDuplicateActivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存状态数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the param in the string form that onRestoreInstanceState passes back to
        // LobbyParam.get.
        mState.putString("params", mLobbyParam.toString());
        outState.putBundle("FocusMomentActivity", mState);
    }

    /**
     * 恢复状态数据
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mState = savedInstanceState.getBundle("FocusMomentActivity");
            if (mState != null) {
                mLobbyParam = LobbyFragment.LobbyParam.get(mState.getString("params"));
                if (mLobbyParam == null) {
                    finish();
                } else {
                    setTitle(mLobbyParam.name);
                    mCloseKey = mLobbyParam.id;
                    // Re-registers because a recreated instance has not registered yet. It does
                    // not broadcast again, so other open screens on the same topic stay.
                    LocalBroadcastManager.getInstance(PushRegistrar.getInstance().getContext()).registerReceiver(mCloseDuplicateActivityReceiver, new IntentFilter(KEY_CLOSE_ACTIVITY));
                }
            }
        }
    }

}
