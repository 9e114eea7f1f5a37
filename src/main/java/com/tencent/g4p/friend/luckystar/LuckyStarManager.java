/*
 * Process-wide singleton holding the current role's lucky-star friend list and its version, both
 * cleared on account logout or role switch. The list and version change only through setFriends
 * and clearData. requestFriends and checkShowWeekFriends both send LuckyStarFriendsScene for the
 * current role. Seen versions are stored per role in ConfigManager: checkShowWeekFriends opens the
 * dialog automatically only for a version above the stored one with a non-empty list, while the
 * dialog's loadData stores the version it shows. All show paths go through showWeekDialog, which
 * skips adding a dialog while one tagged "luckyStarWeek" is found in the FragmentManager.
 */
package com.tencent.g4p.friend.luckystar;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.g4p.friend.FriendReporter;
import com.tencent.g4p.friend.scene.LuckyStarFriendsScene;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.LuckyStarFriend;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

public class LuckyStarManager implements IEventHandler {

    /**
     * getFriends returns this same object, so the dialog reads and slices it directly.
     */
    private List<LuckyStarFriend> friends;
    private int version;
    /**
     * volatile is required for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile LuckyStarManager instance;
    /**
     * Time of the last accepted checkShowWeekFriends call, used to drop repeats.
     */
    private long lastCheckTime = 0L;

    /**
     * Registration happens once because only one instance is ever built.
     */
    private LuckyStarManager() {
        friends = new ArrayList<>();
        version = 0;
        EventCenter.getInstance().regEventProc(EventId.ON_PLATFORM_ACCOUNT_LOGOUT, this);
        EventCenter.getInstance().regEventProc(EventId.ON_CURRENT_ROLE_SWITCH, this);
    }

    /**
     * Resetting version to 0 also means saveVersion stores nothing until a new version is set.
     */
    private void clearData() {
        version = 0;
        friends.clear();
    }

    public static LuckyStarManager getInstance() {
        if (instance == null) {
            synchronized (LuckyStarManager.class) {
                if (instance == null) {
                    instance = new LuckyStarManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calls within 500 ms of the last accepted one are dropped, e.g. accepted at 1000, dropped at
     * 1300, accepted at 1600; dropped calls do not move lastCheckTime. The callback acts only if
     * the fragment is still visible and the request succeeded, and it reads the fields at that
     * moment.
     */
    public void checkShowWeekFriends(PGBaseFragment fragment, int pageId) {
        long now = System.currentTimeMillis();
        if (now - lastCheckTime < 500) {
            TLog.log("LuckyStarManager", "checkShowWeekFriends time limit");
            return;
        }
        lastCheckTime = now;
        long roleId = AccountMgr.getInstance().getCurrentRoleId();
        LuckyStarFriendsScene scene = new LuckyStarFriendsScene(roleId);
        scene.setCallback((requestId, errorCode, errorMsg, sceneData, extraData) -> {
            if (fragment != null && fragment.isFragmentVisible()) {
                if (requestId == 0 && errorCode == 0) {
                    // 已显示，或者接口返回的数据为空，就不显示
                    if (isVersionShown(version)) {
                        TLog.logFormat("LuckyStarManager", "checkShowWeekFriends has show, version :%d", version);
                        return;
                    }
                    if (friends.isEmpty())  {
                        TLog.logFormat("LuckyStarManager", "checkShowWeekFriends list isEmpty, version :%d", version);
                        return;
                    }
                    // showType 1 is passed here and 0 on the other paths, and the dialog forwards
                    // it to reportStatType.
                    showWeekDialog(fragment.getFragmentManager(), pageId, true, 1);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    public List<LuckyStarFriend> getFriends() {
        return friends;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public void eventProc(EventId id, Object param) {
        // Clearing runs on the UI thread, the same thread that renders the list, whatever thread
        // posted the event.
        MainLooper.runOnUiThread(() -> {
            switch (id) {
                case ON_PLATFORM_ACCOUNT_LOGOUT:
                case ON_CURRENT_ROLE_SWITCH:
                    clearData();
                    break;
            }
        });
    }

    /**
     * The key is per role, so each role tracks its own seen version; e.g. with 5 stored, 5 counts
     * as shown and 6 does not.
     */
    public boolean isVersionShown(int version) {
        String key = AccountMgr.getInstance().getRoleIdKey("LUCKY_STAR_WEEK_VERSION");
        int localVersion = ConfigManager.getInstance().getIntConfig(key);
        if (version <= localVersion) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存认为已看过的版本
     */
    public void saveVersion(int version) {
        // Skipping 0 keeps a cleared or unfetched state from overwriting the stored version.
        if (version == 0) {
            return;
        }
        String key = AccountMgr.getInstance().getRoleIdKey("LUCKY_STAR_WEEK_VERSION");
        ConfigManager.getInstance().putIntConfig(key, version);
    }

    public void showIntroDialog(FragmentManager fragmentManager) {
        LuckyStarFriendsIntroDialogFragment fragment = new LuckyStarFriendsIntroDialogFragment();
        fragment.show(fragmentManager, "luckyStarIntro");
    }

    /**
     * Uses the given context if it is a FragmentActivity, otherwise the current activity; if
     * neither is, a stack trace is logged and nothing is shown. This path shows without animation
     * and with showType 0.
     */
    public void showWeekDialogFromHomePage(Context context, HomePageFunction function) {
        int pageId = 106005;
        FriendReporter.reportExtra1(pageId, String.valueOf(function.param.optInt("officialAccountId")));

        FragmentActivity activity = null;
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        } else {
            Activity act = ActivityUtil.gCurrentActivity;
            if (act instanceof FragmentActivity) {
                activity = (FragmentActivity) act;
            } else {
                TLog.log("LuckyStarManager", "showWeekFriendsDialog invalid fragmentActivity, " + Log.getStackTraceString(new Throwable()));
            }
        }
        if (activity != null) {
            showWeekDialog(activity.getSupportFragmentManager(), pageId, false, 0);
        }
    }

    public void showWeekDialogDefault(FragmentManager fragmentManager, int pageId) {
        showWeekDialog(fragmentManager, pageId, true, 0);
    }

    /**
     * The tag lookup keeps a second copy from being added while one is already in the manager.
     */
    public void showWeekDialog(FragmentManager fragmentManager, int pageId, boolean withAnim, int showType) {
        if (fragmentManager == null) {
            TLog.log("LuckyStarManager", "showWeekFriendsDialog fragmentManager = null " + Log.getStackTraceString(new Throwable()));
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag("luckyStarWeek");
        if (fragment instanceof LuckyStarFriendsWeekDialogFragment) {
            TLog.log("LuckyStarManager", "showWeekFriendsDialog has add");
            return;
        }

        LuckyStarFriendsWeekDialogFragment dialog = LuckyStarFriendsWeekDialogFragment.newInstance(pageId, showType, withAnim);
        dialog.show(fragmentManager, "luckyStarWeek");
    }

    /**
     * Stores the given list reference as is; a null list would reach the dialog, which handles
     * null, but not checkShowWeekFriends' isEmpty call.
     */
    public void setFriends(int version, List<LuckyStarFriend> friends) {
        this.version = version;
        this.friends = friends;
    }

    /**
     * The callback is handed to the scene unchanged, so callers do their own success checks.
     */
    public void requestFriends(INetSceneCallback callback) {
        long roleId = AccountMgr.getInstance().getCurrentRoleId();
        LuckyStarFriendsScene scene = new LuckyStarFriendsScene(roleId);
        scene.setCallback(callback);
        SceneCenter.getInstance().doScene(scene);
    }
}
