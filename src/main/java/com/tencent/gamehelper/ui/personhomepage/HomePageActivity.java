/*
 * Hosts a user's home page, showing either a personal page fragment or a team page fragment. The
 * static start methods resolve the target user, with 0 meaning the signed-in account, and put the
 * ids into the intent. When the same user's page already sits just below, they finish the stacked
 * pages instead of starting anything. onPgCreate reads the ids back from a scheme URI or from the
 * extras and calls init, which reuses a restored fragment or picks one from the cached team flag,
 * asking the server when needed. Each instance broadcasts its user id so older instances showing
 * the same user close.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.common.StackManager;
import com.tencent.common.media.FriendRelationUtil;
import com.tencent.g4p.minepage.MinePageFragment;
import com.tencent.gamehelper.utils2.SchemeUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AvatarManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.UserCert;
import com.tencent.gamehelper.netscene.AddVisitorScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.UserCertinfoScene;
import com.tencent.gamehelper.storage.viewmodelstore.UserCertModel;
import com.tencent.gamehelper.transfer.SchemeHandler;
import com.tencent.gamehelper.ui.contest.widget.ContestTeamHomePageFragment;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.List;

import org.json.JSONObject;

public class HomePageActivity extends BaseActivity {
    private static final String TAG = "HomePageActivity";
    /**
     * Action string for the local broadcast each instance sends in init and listens for until
     * onDestroy.
     */
    private static final String KEY_CLOSE_ACTIVITY = "com.tencent.gamehelper.ui.personhomepage.HomePageActivity";
    /**
     * Extra carrying the sender's hashCode, so an instance can ignore its own broadcast.
     */
    private static final String KEY_HASHCODE = "KEY_HASHCODE";

    /**
     * Fragment that gets the first chance to handle Back; set whenever a fragment implementing
     * OnBackPressedListener is added or restored.
     */
    private OnBackPressedListener mCallBack;

    /**
     * When true, init opens the personal page even if the user is flagged as a team account.
     */
    private boolean forcePersonalPage = false;

    private long mHomePageUserId;

    /**
     * Latest state taken from the fragment in onPause or onSaveInstanceState, or read back in
     * onRestoreInstanceState.
     */
    private Bundle mState;

    /**
     * 用来区分游戏的游戏id
     */
    private int mGameId;

    /**
     * Fragment shown in fragment_container; null until init or the certification callback adds or
     * finds one.
     */
    private BaseContentFragment fragment;

    public static void startHomePageActivity(Context context, long toUserId) {
        startHomePageActivity(context, null, toUserId);
    }

    /**
     * Role ids of 0 or below are ignored. A role known to RoleManager opens the signed-in user's
     * page for that role. Otherwise the page opens with user id 0 and VEST_ROLE set, carrying the
     * given name and icon, and this path skips the same-user check done by the main start method.
     */
    public static void startRoleAttrActivity(Context context, long roleId, String RoleName, String RoleIcon, String NewOriginalRoleId) {
        if (roleId <= 0) return;

        if (RoleManager.getInstance().getRoleByRoleId(roleId) != null) {
            long userId = DataUtil.optLong(AccountMgr.getUserId());// 传入个人中心的主要用户ID
            startHomePageActivity(context, userId, roleId, "");
        } else {
            Intent intent = new Intent();
            intent.setClass(context, HomePageActivity.class);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on
            // Android.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("roleId", roleId);
            intent.putExtra("TO_USER_ID", 0L);
            intent.putExtra("VEST_ROLE", true);
            // Appending "" turns a null name or icon into the text "null" rather than leaving the
            // extra empty.
            intent.putExtra("ROLE_NAME", RoleName + "");
            intent.putExtra("ROLE_ICON", RoleIcon + "");
            if (!TextUtils.isEmpty(NewOriginalRoleId)) {
                intent.putExtra("NEWORIGINALROLEID", NewOriginalRoleId + "");
            }
            context.startActivity(intent);
        }
    }

    public static void startHomePageActivity(Context context, long toUserId, long roleId) {
        startHomePageActivity(context, null, toUserId, roleId, "");
    }

    public static void startHomePageActivity(Context context, Intent intent, long toUserId) {
        startHomePageActivity(context, intent, toUserId, 0, "");
    }

    public static void startHomePageActivity(Context context, long toUserId, long roleId, String tab) {
        startHomePageActivity(context, null, toUserId, roleId, tab);
    }

    public static void startHomePageActivity(Context context, Intent intent, long toUserId, long roleId, String tab) {
        startHomePageActivity(context, intent, toUserId, roleId, tab, 0);
    }

    /**
     * forcePersonalPage is 1 to force the personal page and 0 otherwise. A null context does
     * nothing, and a null intent is replaced by a plain one for this activity.
     */
    public static void startHomePageActivity(Context context, Intent intent, long toUserId, long roleId, String tab, int forcePersonalPage) {
        if (context == null) {
            return;
        }

        if (intent == null) {
            intent = new Intent(context, HomePageActivity.class);
        }

        // Stays -1 when there is no account info or its userId is empty or not all digits.
        long userId = -1;
        AccountMgr.PlatformAccountInfo pf = AccountMgr.getInstance().getPlatformAccountInfo();
        if (pf != null && !TextUtils.isEmpty(pf.userId) && TextUtils.isDigitsOnly(pf.userId)) {
            userId = DataUtil.optLong(pf.userId);// 传入个人中心的主要用户ID
        }

        // 0 means the signed-in user. With account userId "12345" the page opens for 12345;
        // without a usable account id it opens for -1, which also sets VEST_ROLE below.
        if (toUserId == 0) {
            toUserId = userId;
        }

        // Runs before any extra is written, so when it finishes pages from the stack nothing new
        // is started.
        if (returnLastPageHomePage(toUserId)) {
            return;
        }

        intent.putExtra("TO_USER_ID", toUserId);
        intent.putExtra("roleId", roleId);
        intent.putExtra("PERSONAL_HOMEPAGE_TO_TAB", tab);
        intent.putExtra("VEST_ROLE", toUserId == -1);
        intent.putExtra("forcePersonalPage", forcePersonalPage); // 是否强制进入个人主页，而非队伍主页(0:否，1：是)
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The team page fragment decides first; when it reports the event as not handled, the
        // event is dropped and never reaches the views.
        if (fragment instanceof ContestTeamHomePageFragment) {
            boolean handle = ((ContestTeamHomePageFragment) fragment).dispatchTeamHomeTouchEvent(ev);
            if (handle) {
                return super.dispatchTouchEvent(ev);
            } else {
                return false;
            }
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void onPause() {
        // Captures the fragment's state each time the page leaves the foreground.
        if (fragment != null) {
            mState = fragment.saveState();
        }
        super.onPause();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        b.d("voken", "HomePageActivity onPgCreate ");
        changePageAnimDirection(PageAnimType.Right_In_Out);
        super.onPgCreate(savedInstanceState);
        AvatarManager.getInstance().clearAllCache();

        Intent intent = getIntent();
        //从Uri中获取个人主页ID
        if (SchemeUtils.isSchemeIntent(intent)) {
            b.a(TAG, "Uri = " + intent.getData());
            JSONObject json = SchemeHandler.getButtonParamData(intent.getData());
            mHomePageUserId = json.optLong("userId");
            forcePersonalPage = json.optInt("forcePersonalPage") == 1;
        } else {
            mHomePageUserId = intent.getLongExtra("TO_USER_ID", 0);
            forcePersonalPage = intent.getIntExtra("forcePersonalPage", 0) == 1;
        }
        mGameId = 20004;
        // init must run after mHomePageUserId and forcePersonalPage are set, since it picks the
        // fragment and sends the broadcast with them.
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the bundle written under the same key by onSaveInstanceState; it is applied only
        // when init has already found or added a fragment.
        if (savedInstanceState != null) {
            mState = savedInstanceState.getBundle("PersonalHomePageFragment");
            if (fragment != null && mState != null) {
                fragment.restoreState(mState);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        b.d("voken", "HomePageActivity onResume end");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fragment != null) {
            mState = fragment.saveState();
            outState.putBundle("PersonalHomePageFragment", mState);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stores the server's certification for this user in UserCertModel first, so the isTeamPerson
     * check posted to the main looper reads the new value. A value of 1 opens the team page and
     * any other value opens the personal page. A null object leaves the page empty.
     */
    private void checkCertificationAndJump(JSONObject object) {
        if (null == object) {
            return;
        }

        int certStyle = object.optInt("certStyle", 0);
        String certIndentityList = object.optString("certIndentityList");
        UserCert cert = new UserCert(mHomePageUserId, certStyle, certIndentityList);
        UserCertModel.Companion.get().addOrUpdate(cert);
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (UserCertModel.Companion.get().isTeamPerson(mHomePageUserId) == 1) {
                    gotoTeamPage();
                } else {
                    gotoMinePage();
                }
            }
        });
    }

    private void gotoMinePage() {
        // A blacklisted user gets only a dialog whose single button finishes the activity; no
        // fragment is added and mCallBack stays unset.
        if (FriendRelationUtil.isAppBlacklisted(mHomePageUserId)) {
            CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setTitleVisibility(View.GONE);
            dialog.setContent(getString(R.string.blacklist_visit_limit_tip));
            dialog.setSingleBtn(true);
            dialog.setLeftButtonText(getString(R.string.ok));
            dialog.setLeftBtnOnClickListener((v) -> {
                finish();
            });
            dialog.show(getSupportFragmentManager(), "dialogFragment");
        } else {
            fragment = new MinePageFragment();
            // commitAllowingStateLoss lets the add go through even when it runs after state has
            // been saved, such as from the posted certification callback.
            getSupportFragmentManager().beginTransaction().setReorderingAllowed(true).add(R.id.fragment_container, fragment).commitAllowingStateLoss();
            mCallBack = (OnBackPressedListener) fragment;
        }
    }

    private void gotoTeamPage() {
        // A user id of 0 or below shows a toast and adds no fragment.
        if (mHomePageUserId <= 0) {
            Toast.makeText(this, getResources().getString(R.string.uncertify_team), Toast.LENGTH_SHORT).show();
        } else {
            fragment = new ContestTeamHomePageFragment();
            ((ContestTeamHomePageFragment) fragment).setTeamUserId(Long.toString(mHomePageUserId));
            hideInternalActionBar();
            getSupportFragmentManager().beginTransaction().setReorderingAllowed(true).add(R.id.fragment_container, fragment).commitAllowingStateLoss();
            mCallBack = (OnBackPressedListener) fragment;
        }
    }

    private void init() {
        setContentView(R.layout.fragment_main_content);

        // 0 opens the personal page, 1 opens the team page, and any other value sends a
        // UserCertinfoScene request whose answer decides later.
        int remark = UserCertModel.Companion.get().isTeamPerson(mHomePageUserId);
        // After recreation the fragment manager already holds the old fragment, so it is reused
        // instead of adding a second one on top.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (restored instanceof BaseContentFragment) {
            fragment = (BaseContentFragment) restored;
            if (restored instanceof OnBackPressedListener) {
                mCallBack = (OnBackPressedListener) restored;
            }
            if (fragment instanceof ContestTeamHomePageFragment) {
                ((ContestTeamHomePageFragment) fragment).setTeamUserId(Long.toString(mHomePageUserId));
                hideInternalActionBar();
            }
        } else if (remark == 0 || forcePersonalPage) {
            gotoMinePage();
        } else if (remark == 1) {
            gotoTeamPage();
        } else {
            BaseNetScene scene = new UserCertinfoScene(mHomePageUserId);
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject jsonObj, Object callbackObj) {
                    // On a failed request nothing is shown and the container stays empty.
                    if (errCode == 0 && errSubCode == 0) {
                        JSONObject data = jsonObj.optJSONObject("data");
                        checkCertificationAndJump(data);
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);
        }

        // Registered before sending, so this instance also receives its own broadcast; the
        // receiver's hashCode check ignores it.
        IntentFilter closeDuplicateHomeIntentFilter = new IntentFilter(KEY_CLOSE_ACTIVITY);
        LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).registerReceiver(mCloseDuplicateActivityReceiver, closeDuplicateHomeIntentFilter);
        Intent intent = new Intent();
        intent.setAction(KEY_CLOSE_ACTIVITY);
        intent.putExtra("TO_USER_ID", mHomePageUserId);
        intent.putExtra(KEY_HASHCODE, hashCode());
        LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).sendBroadcast(intent);

        // Visits are recorded only for positive ids that are not blacklisted.
        if (mHomePageUserId > 0 && !FriendRelationUtil.isAppBlacklisted(mHomePageUserId)) {
            AddVisitorScene scene = new AddVisitorScene(mHomePageUserId);
            SceneCenter.getInstance().doScene(scene);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it consumed Back; otherwise normal back handling runs,
        // and finish is the fallback if that throws.
        if (mCallBack != null) {
            boolean result = mCallBack.onBackPressed();
            if (!result) {
                try {
                    super.onBackPressed();
                } catch (Exception e) {
                    finish();
                }
            }
        } else {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                finish();
            }
        }
    }

    /**
     * Returns true after finishing pages when the same user's home page already sits below the
     * current page, so the caller starts nothing. Only four activity classes take part, matched by
     * the canonical name of the current activity.
     */
    private static boolean returnLastPageHomePage(long toUserid) {
        //若前面的页面已是同一用户的主页，则关闭中间页面返回该主页，而不是重新打开
        Activity currentActivity = ActivityUtil.gCurrentActivity;
        if (currentActivity == null) {
            return false;
        }

        final List<Activity> activityList = StackManager.Companion.getInstance().getActivityStack();
        // Fewer than two activities on the stack means there is no page below to compare with.
        if (activityList.size() < 2) {
            return false;
        }
        // lastActivity is the top of the stack list, thirdLastActivity the one directly under it,
        // and forthLastActivity the one under that, or null when only two exist.
        Activity lastActivity = activityList.get(activityList.size() - 1);
        Activity thirdLastActivity = activityList.get(activityList.size() - 2);
        Activity forthLastActivity = null;
        if (activityList.size() >= 3) {
            forthLastActivity = activityList.get(activityList.size() - 3);
        }

        int activityType = -1;
        String name = currentActivity.getClass().getCanonicalName();
        if (name == null) {
            return false;
        }

        switch (name) {
            case "com.tencent.gamehelper.videolist.RecommendVideoListActivity":
                activityType = 0;
                break;
            case "com.tencent.gamehelper.immersionvideo.ImmersionVideoListActivity":
                activityType = 1;
                break;
            case "com.tencent.gamehelper.ui.information.InformationDetailActivity":
                activityType = 2;
                break;
            case "com.tencent.gamehelper.comment.CommentListActivity":
                activityType = 3;
                break;
            default:
                break;
        }

        // Example: the current activity is RecommendVideoList and the stack ends with
        // HomePage(42), RecommendVideoList. Opening user 42 finishes the video list and returns
        // true, uncovering the existing page; opening user 7 returns false.
        if (activityType == 0 || activityType == 1 || activityType == 2) {
            if (thirdLastActivity instanceof HomePageActivity) {
                long userId = ((HomePageActivity) thirdLastActivity).getHomePageUserId();
                if (userId == toUserid) {
                    lastActivity.finish();
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else if (activityType == 3) {
            String lastActivityName = thirdLastActivity.getClass().getCanonicalName();
            if (lastActivityName == null) {
                return false;
            }
            if (TextUtils.equals(lastActivityName, "com.tencent.gamehelper.videolist.RecommendVideoListActivity") ||
                    TextUtils.equals(lastActivityName, "com.tencent.gamehelper.ui.information.InformationDetailActivity")) {
                if (forthLastActivity instanceof HomePageActivity) {
                    long userId = ((HomePageActivity) forthLastActivity).getHomePageUserId();
                    if (userId == toUserid) {
                        lastActivity.finish();
                        thirdLastActivity.finish();
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    public interface OnBackPressedListener {
        boolean onBackPressed();
    }

    /**
     * Finishes this instance when another instance, with a different hashCode, announces the same
     * user id, so only the newest page for a user stays open.
     */
    private BroadcastReceiver mCloseDuplicateActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long toUserId = intent.getLongExtra("TO_USER_ID", 0);
            int hashCode = intent.getIntExtra(KEY_HASHCODE, 0);
            if (HomePageActivity.this.hashCode() != hashCode) {
                if (mHomePageUserId == toUserId) {
                    HomePageActivity.this.finish();
                }
            }
        }
    };

    public long getHomePageUserId() {
        return mHomePageUserId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Failures while unregistering are only printed and do not stop destruction.
        try {
            LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).unregisterReceiver(mCloseDuplicateActivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
