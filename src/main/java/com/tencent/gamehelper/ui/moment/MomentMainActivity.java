/*
 * Hosts one moment-feed fragment picked from launch extras. A lobby flag of 1 shows
 * MomentMainFragment, and any other value lets sourceType pick the fragment. On first creation the
 * activity reads the extras, builds the view and derives a close key of friend user id plus lobby
 * flag. It then registers a local receiver and broadcasts that key, so any other live instance
 * with the same key finishes itself. Extras and the fragment's state params are saved in a nested
 * bundle, and onRestoreInstanceState uses them to rebuild.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class MomentMainActivity extends BaseActivity{
    private static final String KEY_CLOSEKEY = "KEY_CLOSEKEY";
    private static final String KEY_HASHCODE = "KEY_HASHCODE";
    /**
     * The action string of the local close broadcast, sent and filtered on below.
     */
    private static final String KEY_CLOSE_ACTIVITY = "com.tencent.gamehelper.ui.moment.MomentMainActivity";
    /**
     * onSaveInstanceState writes into this bundle, and a restore replaces it with the saved copy.
     */
    private Bundle mState = new Bundle();
    private long mFriendUserId;
    private int mScene;
    private int mSourceType;
    private int mLobby;
    private String mParams;
    private String mCloseKey;
    /**
     * Set only by createFragment, so in lobby mode it stays null and no params are saved.
     */
    private WeakReference<MomentBaseFragment> mFragmentReference;

    /**
     * sourceType 1 gives MineMomentFragment, 2 gives ContactMomentFragment and 5 gives
     * FriendMomentFragment, each handed the wrapper and params. Any other value, such as 3, gets a
     * bare MomentBaseFragment with no params set.
     */
    private BaseContentFragment createFragment(ContextWrapper wrapper, String params) {
        MomentBaseFragment fragment = null;
        switch (wrapper.sourceType) {
            case 1:
                fragment = new MineMomentFragment();
                fragment.setParams(wrapper, params);
                break;
            case 2:
                fragment = new ContactMomentFragment();
                fragment.setParams(wrapper, params);
                break;
            case 5:
                fragment = new FriendMomentFragment();
                fragment.setParams(wrapper, params);
                break;
            default:
                fragment = new MomentBaseFragment();
                break;
        }
        mFragmentReference = new WeakReference<>(fragment);
        return fragment;
    }

    /**
     * Differs from startMomentActivity only in the lobby extra, 1 here and 0 there, which also
     * changes the close key.
     */
    public static void startLobbyActivity(Context context, long friendUserId, int sourceType, int scene) {
        Intent intent = new Intent(context, MomentMainActivity.class);
        intent.putExtra("friendUserId", friendUserId);
        intent.putExtra("sourceType", sourceType);
        intent.putExtra("scene", scene);
        intent.putExtra("lobby", 1);
        context.startActivity(intent);
    }

    public static void startMomentActivity(Context context, long friendUserId, int sourceType, int scene) {
        Intent intent = new Intent(context, MomentMainActivity.class);
        intent.putExtra("friendUserId", friendUserId);
        intent.putExtra("sourceType", sourceType);
        intent.putExtra("scene", scene);
        intent.putExtra("lobby", 0);
        context.startActivity(intent);
    }

    /**
     * Called on both the fresh and the restore path. On a fresh start mParams is still null, since
     * only a restore sets it.
     */
    public void initView() {
        setContentView(R.layout.activity_moment_main);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        ContextWrapper wrapper = new ContextWrapper();
        wrapper.init(mFriendUserId, mScene, mSourceType);
        BaseContentFragment fragment = null;
        if (mLobby == 1) {
            fragment = new MomentMainFragment();
        } else {
            fragment = createFragment(wrapper, mParams);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // commitAllowingStateLoss does not throw when the commit happens after state has been
        // saved, unlike commit().
        transaction.commitAllowingStateLoss();
    }

    private BroadcastReceiver mCloseDuplicateActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String key = intent.getStringExtra(KEY_CLOSEKEY);
            int hashCode = intent.getIntExtra(KEY_HASHCODE, 0);
            // The hash code check skips the instance that sent the broadcast, which also receives
            // it. For example, two instances for friend 42 outside lobby both hold "42_0", and the
            // newer one's broadcast finishes the older one.
            if (MomentMainActivity.this.hashCode() != hashCode
                    && TextUtils.equals(key, mCloseKey)) {
                finish();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is printed and ignored, so the rest of teardown is
        // unaffected.
        try {
            LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).unregisterReceiver(mCloseDuplicateActivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        // On re-creation nothing is read or built here. onRestoreInstanceState rebuilds the view,
        // sets mCloseKey and registers the receiver without broadcasting.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        // Missing extras default to 0, which gives a close key such as "0_0".
        mFriendUserId = intent.getLongExtra("friendUserId", 0);
        mScene = intent.getIntExtra("scene", 0);
        mSourceType = intent.getIntExtra("sourceType", 0);
        mLobby = intent.getIntExtra("lobby", 0);

        initView();
        // The key is derived from the fields just read, before registering and broadcasting.
        mCloseKey = mFriendUserId + "_" + mLobby;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(KEY_CLOSE_ACTIVITY);
        // Registration comes before the broadcast, which is why this instance hears its own
        // message and the hash code check is needed.
        LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).registerReceiver(mCloseDuplicateActivityReceiver, intentFilter);
        Intent finishIntent = new Intent();
        finishIntent.setAction(KEY_CLOSE_ACTIVITY);
        finishIntent.putExtra(KEY_CLOSEKEY, mCloseKey);
        finishIntent.putExtra(KEY_HASHCODE, hashCode());
        LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).sendBroadcast(finishIntent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // If the nested bundle is absent, nothing is restored and the view is not built.
            mState = savedInstanceState.getBundle("MomentMainActivity");
            if (mState != null) {
                mFriendUserId = mState.getLong("friendUserId");
                mScene = mState.getInt("scene");
                mSourceType = mState.getInt("sourceType");
                mLobby = mState.getInt("lobby");
                mParams = mState.getString("params");
                initView();
                mCloseKey = mFriendUserId + "_" + mLobby;
                LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).registerReceiver(mCloseDuplicateActivityReceiver, new IntentFilter(KEY_CLOSE_ACTIVITY));
            }
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mState.putLong("friendUserId", mFriendUserId);
        mState.putInt("scene", mScene);
        mState.putInt("sourceType", mSourceType);
        mState.putInt("lobby", mLobby);
        // Params are saved only while the fragment is still alive and returns non-null state. They
        // are stored as a JSON string, and a restore feeds that string back into createFragment.
        if (mFragmentReference != null && mFragmentReference.get() != null) {
            JSONObject object = mFragmentReference.get().getStateParams();
            if (object != null) {
                mState.putString("params", object.toString());
            }
        }
        outState.putBundle("MomentMainActivity", mState);
    }
}
