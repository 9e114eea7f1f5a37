/*
 * Opens and hosts the battle record screen for a given user and role. launchBattleRecord decides
 * whether the caller may open another user's record, using a function-limit check and then three
 * friend lists, and starts the activity with the target ids as extras. On creation the activity
 * reads those extras and shows one BattleRecordHomeFragmentV2. It hands that fragment back
 * presses, activity results and saved state. Through a local broadcast, each new instance closes
 * older instances that show the same target user.
 */
package com.tencent.g4p.battlerecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.g4p.battlerecordv2.BattleRecordHomeFragmentV2;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SnsFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.utils.interfaces.OnBackPressedListener;
import com.tencent.gamehelper.view.TGTToast;

import java.util.Iterator;
import java.util.List;

@Route(path = "/battlerecord/main")
public class BattleRecordActivity extends BaseActivity {

    /**
     * Holds the last state bundle taken from the fragment on pause, save or restore.
     * onActivityResult forwards results only once this is set.
     */
    private Bundle savedFragmentState;

    private BattleRecordHomeFragmentV2 homeFragment;
    private OnBackPressedListener backPressListener;//返回键监听
    /**
     * Target user and role, read from the launch Intent in onPgCreate. toUserId also decides which
     * other instances the finish broadcast closes.
     */
    private long toUserId, roleId = 0;

    /*
     * 启动战绩页面
     * @param ctx
     * @param userId
     * @param roleId
     */
    public static void openBattleRecord(Context ctx, long userId, long roleId) {
        launchBattleRecord(ctx, null, userId, roleId, "", 0);
    }

    public static void openBattleRecordWithIntent(Context ctx, Intent intent, long userId, long roleId, String tabName) {
        launchBattleRecord(ctx, intent, userId, roleId, tabName, 0);
    }

    /*
     * 启动战绩页面，查看他人战绩时需为好友或未受功能限制
     * @param context
     * @param intent
     * @param userId
     * @param roleId
     */
    public static void launchBattleRecord(Context context, Intent intent, long userId, long roleId, String tabName, int feedType) {
        if(context == null) return;
        if (intent == null)
            intent = new Intent(context, BattleRecordActivity.class);
        // Stays -1 when there is no account or its userId is not all digits, so any target userId
        // other than -1 is then treated as another user.
        long selfUserId = -1;
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        if (account != null && !TextUtils.isEmpty(account.userId) && TextUtils.isDigitsOnly(account.userId)) {
            selfUserId = DataUtil.optLong(account.userId);
        }
        boolean isGo = true;
        if (selfUserId != userId) {
            // Viewing someone else's record first goes through the role function-limit check. When
            // that check passes, no friend lookup is done.
            isGo = RoleManager.getInstance().checkFunctionLimit(9);
            Role role = AccountMgr.getInstance().getCurrentRole();

            if (isGo) {
                isGo = true;
            } else {
                //游戏内好友
                boolean appFriend = false;
                // Friend lists are checked in order: app friends with relation 1, then contacts of
                // the current role, then SNS friends of that role. A match in any one lets the
                // page open.
                List<AppContact> list = AppContactManager.getInstance().getAppFriendsByUserId(selfUserId);
                if (list != null) {
                    for (AppContact info : list) {
                        if (info != null && info.f_userId == userId && info.f_relation == 1) {
                            appFriend = true;
                            break;
                        }
                    }
                }

                boolean friend = false;
                // Skipped once an app friend has matched, and also when there is no current role,
                // since both later lookups take the role.
                if (!appFriend && role != null) {
                    //游戏盒子好友
                    List<Contact> contacts = ContactManager.getInstance().getFriendsByRole(role);
                    if (contacts != null) {
                        for (Contact contact : contacts) {
                            if (contact != null && contact.f_userId == userId) {
                                friend = true;
                                break;
                            }
                        }
                    }
                }

                boolean snsFriend = false;
                // Runs whenever the role-contact lookup found nothing, including when it was
                // skipped because an app friend had already matched.
                if (!friend && role != null) {
                    //qq微信好友
                    List<Contact> snsContacts = SnsFriendShipManager.getInstance().getSnsFriend(role);
                    if (snsContacts != null) {
                        for (Contact contact : snsContacts) {
                            if (contact != null && contact.f_userId == userId) {
                                snsFriend = true;
                                break;
                            }
                        }
                    }
                }

                if (appFriend || friend || snsFriend) {//游戏内好友，盒子好友，qq微信好友
                    isGo = true;
                }
            }
         }


        // onPgCreate reads these extras back under the same keys. A caller-supplied intent keeps
        // its other extras. A userId of 0 also adds the VEST_ROLE flag.
        if (isGo) {
            intent.putExtra("TO_USER_ID", userId);
            intent.putExtra("roleId", roleId);
            intent.putExtra("PERSONAL_HOMEPAGE_TO_TAB", tabName);
            if (userId == 0)
                intent.putExtra("VEST_ROLE", true);
            context.startActivity(intent);
        } else {
            // On refusal nothing is started; only the function-limit message is shown.
            TGTToast.showToast(GameTools.getInstance().getContext().getResources().getString(R.string.function_limit), 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the fragment only after savedFragmentState has been set. onPause sets it
        // whenever the fragment exists, so a result that returns after this activity was paused is
        // forwarded.
        BaseContentFragment fragment = homeFragment;
        if (fragment != null && savedFragmentState != null) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first and returns true when it consumed it. Otherwise
        // the default handling runs, and if that throws, the activity falls back to finish().
        if (backPressListener != null) {
            if (!backPressListener.onBackPressed()) {
                try {
                    super.onBackPressed();
                }
                catch (Exception ex) {
                    finish();
                }
            }
        }
        else {
            try {
                super.onBackPressed();
            }
            catch (Exception ex) {
                finish();
            }
        }
    }

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast from another instance that targets the same user closes this one. The
            // hashCode check skips the broadcast this instance sent itself.
            long touserId = intent.getLongExtra("TO_USER_ID", 0);
            int hashCode = intent.getIntExtra("KEY_HASHCODE", 0);
            if ((hashCode != BattleRecordActivity.this.hashCode()) && toUserId == touserId) {
                finish();
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters through the same application-context LocalBroadcastManager that init
            // used. An exception here is only logged.
            LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).unregisterReceiver(finishReceiver);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        BaseContentFragment fragment = homeFragment;
        if (fragment != null) {
            savedFragmentState = fragment.saveState();
        }
        super.onPause();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Extras are read before super.onPgCreate and init, because init passes toUserId and
        // roleId to the fragment. Missing extras default to 0.
        toUserId = intent.getLongExtra("TO_USER_ID", 0);
        roleId = intent.getLongExtra("roleId", 0);
        super.onPgCreate(savedInstanceState);
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key that onSaveInstanceState writes. The bundle is kept even when the
            // fragment is not yet set, and is applied only when both exist.
            Bundle bundle = savedInstanceState.getBundle("PersonalHomePageFragment");
            savedFragmentState = bundle;
            BaseContentFragment fragment = homeFragment;
            if (fragment != null && bundle != null) {
                homeFragment.restoreState(bundle);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BaseContentFragment fragment = homeFragment;
        if (fragment != null) {
            Bundle bundle = homeFragment.saveState();
            savedFragmentState = bundle;
            outState.putBundle("PersonalHomePageFragment", bundle);
        }
    }

    private void init() {
        setContentView(R.layout.fragment_main_content);
        // A fragment already in the container, such as one restored by the fragment manager after
        // recreation, is reused so that a second copy is not stacked on top of it.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        BattleRecordHomeFragmentV2 fragment = existing instanceof BattleRecordHomeFragmentV2
                ? (BattleRecordHomeFragmentV2) existing : new BattleRecordHomeFragmentV2();
        fragment.setUserId(toUserId);
        fragment.setRoleId(roleId);
        getSupportActionBar().hide();
        homeFragment = fragment;
        backPressListener = fragment;
        // Only a newly created fragment is added. commitAllowingStateLoss lets the add go through
        // even after state has been saved.
        if (fragment != existing) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container, homeFragment)
                    .commitAllowingStateLoss();
        }
        // 关闭其他查看同一用户的战绩页面
        IntentFilter intentFilter = new IntentFilter("com.tencent.g4p.battlerecord.BattleRecordActivity");
        // The receiver is registered before the broadcast is sent, so this instance also receives
        // its own message and relies on the hashCode comparison to ignore it.
        LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).registerReceiver(finishReceiver, intentFilter);
        Intent intent = new Intent();
        intent.setAction("com.tencent.g4p.battlerecord.BattleRecordActivity");
        intent.putExtra("TO_USER_ID", toUserId);
        intent.putExtra("KEY_HASHCODE", hashCode());
        LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).sendBroadcast(intent);
    }
}
