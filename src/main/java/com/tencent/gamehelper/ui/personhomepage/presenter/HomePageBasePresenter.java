/*
 * Drives a user's home page. Public methods pass user actions (loading user info, adding or
 * removing friends, blacklisting, fetching the last moment or feed, or the two-dimension code) to
 * a HomePageModel built with this presenter. Results come back through handleInfoFromNet, which
 * may cache the raw result on the fragment's HomePageInfo and then sends it to one private handler
 * per scene. The handlers update the shared mHomePageInfo, game id list and role lists, then
 * refresh the fragment and the optional bottom, moment, nickname and header interfaces, mostly
 * from runnables posted to the GlobalContext handler. Every fragment call is guarded by a null
 * check, so once detachView clears the fragment, late results still change state but no longer
 * reach the page.
 */
package com.tencent.gamehelper.ui.personhomepage.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.common.util.DeviceUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.ui.moment.model.EnterItem;
import com.tencent.gamehelper.ui.personhomepage.AvatarNetwork;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.model.HomePageModel;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户主页Presenter
 */
public abstract class HomePageBasePresenter {
    /**
     * The page this presenter drives. detachView sets it to null, which is why every use first
     * checks for null, including inside posted runnables that may run after detaching.
     */
    protected HomePageBaseFragment mHomePageFragment;
    /**
     * The shared handler from GlobalContext. Most network handlers post their view work here
     * instead of touching views on the thread that delivered the result.
     */
    protected Handler mHandler;
    /**
     * The bottom, moment, nickname and header callbacks are optional. Each one is checked for null
     * before use, so a page without one of these areas simply skips that update.
     */
    HomePageBaseFragment.BottomInterface mBottomInterface;
    HomePageBaseFragment.MomentViewInterface mMomentViewInterface;
    HomePageBaseFragment.NickNameViewInterface mNickNameViewInterface;
    HomePageBaseFragment.StillHeaderInterface mStillHeaderInterface;
    private HomePageBaseFragment.GameSelectInterface mGameSelectInterface;
    /**
     * Page state shared by all handlers. setHomePageData can replace the whole object, and
     * handlers read this field when they run, so they pick up the replacement.
     */
    protected HomePageInfo mHomePageInfo;
    private HomePageModel mHomePageModel;
    /**
     * Ids of games the user has roles in. handleGameListFromNet and handleVestRole append to it,
     * and isMomentVisible and updateChooseGameId read it. setGameIdList swaps in the caller's list
     * object, and clearGameIdList empties the current one in place.
     */
    private List<Integer> mGameIdList = new ArrayList<Integer>();
    private List<GameItem> mGameItemList = new ArrayList<GameItem>();
    /**
     * Roles per game id. Each value is the role list of one game, and the first role the server
     * sent is flagged as the main role.
     */
    private SparseArray<List<Role>> mRoleListArray = new SparseArray<List<Role>>();
    /**
     * Not assigned in this class. detachView unregisters everything on it only when something has
     * set it.
     */
    protected EventRegProxy mEventRegProxy;

    public HomePageBasePresenter(HomePageBaseFragment fragment) {
        mHomePageInfo = new HomePageInfo();
        // The model receives this presenter as its constructor argument, so the presenter's other
        // fields are already set except the fragment, which is assigned two lines later.
        mHomePageModel = new HomePageModel(this);
        mHandler = GlobalContext.getInstance().getHandler();
        mHomePageFragment = fragment;
    }

    public void setBottomInterface(HomePageBaseFragment.BottomInterface bottomInterface) {
        mBottomInterface = bottomInterface;
    }

    /**
     * Only cuts the view link and event registrations. Requests already sent to the model are not
     * cancelled, so their handlers still run and update mHomePageInfo.
     */
    public void detachView() {
        if (mHomePageFragment != null) {
            mHomePageFragment = null;
        }
        if (mEventRegProxy != null) {
            mEventRegProxy.unregisterAll();
        }
    }

    public HomePageInfo getHomePageData() {
        return mHomePageInfo;
    }

    public void setHomePageData(HomePageInfo pageInfo) {
        mHomePageInfo = pageInfo;
    }

    /**
     * Ids of zero or below are ignored, so neither the avatar fetch nor the user info request is
     * made. The avatar helper takes the id as a decimal string, for example 12345 becomes "12345".
     */
    public void getHomePageInfo(long userId, int from) {
        if (userId > 0) {
            AvatarNetwork avatarNetwork = new AvatarNetwork(userId + "");
            avatarNetwork.getAvatar();
            mHomePageModel.getUserInfo(userId, from);
        }
    }

    /**
     * Works out moment visibility from current state and then passes the result and the force flag
     * to the fragment. Unlike updateMomentView, the caller does not supply the visibility.
     */
    public void updateMoment(boolean forceChooseGames) {
        boolean updateMoment = isMomentVisible(forceChooseGames);
        if (mHomePageFragment != null) {
            mHomePageFragment.updateMomentView(updateMoment, forceChooseGames);
        }
    }

    /**
     * Until the server has reported moment data (mIsMomentDataReturn), visibility is derived
     * locally from a game id list. After that, the stored mIsMomentVisible wins and both lists are
     * ignored.
     */
    private boolean isMomentVisible(boolean forceChooseGames) {
        boolean isMomentVisible = false;
        if (!mHomePageInfo.mIsMomentDataReturn) {
            if (forceChooseGames) {
                // Forcing uses the games selected in GameManager instead of the games found on
                // this user's page.
                List<Integer> list = GameManager.getInstance().getSelectedGameIdList(); /*强制使用已选中游戏列表*/
                isMomentVisible = mHomePageModel.haveMomentView(list);
            } else {
                isMomentVisible = mHomePageModel.haveMomentView(mGameIdList);
            }
        } else {
            isMomentVisible = mHomePageInfo.mIsMomentVisible;
        }
        return isMomentVisible;
    }

    public void setLastMomentTag(EnterItem item) {
        if (mHomePageFragment != null) {
            mHomePageFragment.setLastMomentTag(item);
        }
    }

    /**
     * Pushes a visibility value the caller already knows, without recomputing it from the game
     * lists.
     */
    public void updateMomentView(boolean isMomentVisible, boolean forceChooseGames) {
        if (mHomePageFragment != null) {
            mHomePageFragment.updateMomentView(isMomentVisible, forceChooseGames);
        }
    }

    public void clearGameIdList() {
        mGameIdList.clear();
    }

    private void setRefreshEnabled(boolean enabled) {
        if (mHomePageFragment != null) {
            mHomePageFragment.setRefreshEnabled(enabled);
        }
    }

    /**
     * With no fragment attached, the page is reported as not refreshing.
     */
    public boolean isOnRefresh() {
        if (mHomePageFragment != null) {
            return mHomePageFragment.isOnRefresh();
        }
        return false;
    }

    public void getTwoDimensionCodeFromWeb() {
        mHomePageModel.getTwoDimensionCodeFromWeb();
    }

    /**
     * The progress dialog is shown only when the toast text is non-empty and a fragment is
     * attached. The request is sent either way. handleAddFriendInfoFromNet hides the dialog on
     * both success and failure.
     */
    public void addFriend(long userId, long gameId, long roleId, String toast) {
        if (!TextUtils.isEmpty(toast) && mHomePageFragment != null) {
            mHomePageFragment.showProgressDialog(toast);
        }
        mHomePageModel.addFriend(userId, gameId, roleId);
    }


    /**
     * handleDelFriendFromNet hides this dialog only on failure. On success it issues
     * updateUserStranger, and handleUserStrangerFromNet is the handler that hides the dialog.
     */
    public void delFriend(long userId, String toast) {
        if (!TextUtils.isEmpty(toast) && mHomePageFragment != null) {
            mHomePageFragment.showProgressDialog(toast);
        }
        mHomePageModel.delFriend(userId);
    }

    /**
     * The dialog is hidden by handleAddGameFriendFromNet whatever the outcome.
     */
    public void addGameFriend(long friendId, long roleId, String toast) {
        if (!TextUtils.isEmpty(toast) && mHomePageFragment != null) {
            mHomePageFragment.showProgressDialog(toast);
        }
        mHomePageModel.addGameFriend(friendId, roleId);
    }

    /**
     * handleAddBlacklistFromNet hides the dialog on both success and failure.
     */
    public void addBlacklist(long userId, String toast) {
        if (!TextUtils.isEmpty(toast) && mHomePageFragment != null) {
            mHomePageFragment.showProgressDialog(toast);
        }
        mHomePageModel.addBlacklist(userId);
    }

    /**
     * 取消拉黑
     */
    public void delBlacklist(long userId, String toast, NetSceneCallback callback) {
        // Same dialog rule as the other actions. The callback goes straight to the model and may
        // be null, as the overload below passes.
        if (!TextUtils.isEmpty(toast) && mHomePageFragment != null) {
            mHomePageFragment.showProgressDialog(toast);
        }
        mHomePageModel.delBlacklist(userId, callback);
    }

    /**
     * 取消拉黑
     */
    public void delBlacklist(long userId, String toast) {
        // The overload without a callback passes null.
        delBlacklist(userId, toast, null);
    }


    public void getLastMoment(int count, long userId, int gameId) {
        mHomePageModel.getLastMoment(count, userId, gameId);
    }

    /**
     * The feed response is parsed exactly like the last moment response and ends in the same
     * updateLastMoment view call.
     */
    public void getLastFeed(int count, long userId, int gameId) {
        mHomePageModel.getLastFeed(count, userId, gameId);
    }

    /**
     * Returns the live list, so callers that modify it change the presenter's state.
     */
    public List<Integer> getGameIdList() {
        return mGameIdList;
    }

    public void setGameIdList(List<Integer> gameIdList) {
        mGameIdList = gameIdList;
    }

    public List<GameItem> getGameItemList() {
        return mGameItemList;
    }

    /**
     * The raw result is cached only for a top-level page (not a sub tab) whose fragment has a
     * HomePageInfo. It is stored as a five-item list in the fixed order operation, errCode,
     * errMsg, data, extra under the scene key, and a later result for the same scene overwrites
     * it.
     */
    public void handleInfoFromNet(int operation, int errCode, String errMsg, JSONObject data, Object extra, HomePageModel.HomePageScene scene) {
        if (mHomePageFragment != null && !mHomePageFragment.isSubTab() && mHomePageFragment.getHomePageInfo() != null) {
            List<Object> list = new ArrayList<>();
            list.add(operation);
            list.add(errCode);
            list.add(errMsg);
            list.add(data);
            list.add(extra);
            mHomePageFragment.getHomePageInfo().mNetData.put(scene, list);
        }
        // Dispatch happens even with no fragment attached. Scenes not listed are ignored.
        // handleUserInfoFromNet, handleDelBlacklistFromNet and the first half of
        // handleUserStrangerFromNet work on the calling thread, while the other handlers post to
        // mHandler.
        switch (scene) {
            case USER_INFO:
                handleUserInfoFromNet(operation, errCode, errMsg, data, extra);
                break;
            case GAME_ALL_ROLE_LIST:
                handleGameListFromNet(operation, errCode, errMsg, data, extra);
                break;
            case ADD_FRIEND:
                handleAddFriendInfoFromNet(operation, errCode, errMsg, data, extra);
                break;
            case DEL_BLACLLIST:
                handleDelBlacklistFromNet(operation, errCode, errMsg, data, extra);
                break;
            case USER_STRANGER:
                handleUserStrangerFromNet(operation, errCode, errMsg, data, extra);
                break;
            case LAST_MOMENT:
                handleLastMomentFromNet(operation, errCode, errMsg, data, extra);
                break;
            case TWO_DIMENSION:
                handleTwoDimensionFromNet(operation, errCode, errMsg, data, extra);
                break;
            case LAST_FEED:
                handleLastFeedFromNet(operation, errCode, errMsg, data, extra);
                break;
            case ADD_GAME_FRIEND:
                handleAddGameFriendFromNet(operation, errCode, errMsg, data, extra);
                break;
            case ADD_BLACKLIST:
                handleAddBlacklistFromNet(operation, errCode, errMsg, data, extra);
                break;
            case DEL_FRIEND:
                handleDelFriendFromNet(operation, errCode, errMsg, data, extra);
                break;
            default:
                break;
        }
    }

    /**
     * Success means operation 0 and errCode 0. Fields are parsed on the calling thread before
     * anything is posted. A successful response with no "data" object returns early, so neither a
     * view update nor a toast follows.
     */
    private void handleUserInfoFromNet(final int operation, final int errCode, final String errMsg, JSONObject data, Object extra) {
        if (operation == 0 && errCode == 0) {
            if (data == null || data.optJSONObject("data") == null) {
                return;
            }
            JSONObject dataObj = data.optJSONObject("data");
            mHomePageInfo.mTips = dataObj.optString("tips");
            mHomePageInfo.mCanChat = dataObj.optBoolean("canChat");
            mHomePageInfo.mCanAdd = dataObj.optBoolean("canAdd");
            mHomePageInfo.parsePageTabs(dataObj.optJSONArray("userTag"));
            mHomePageInfo.mUserId = DeviceUtil.getLong(dataObj, "userId");
            // mHaveMenu follows only whether the "menuList" key exists. When the key is absent,
            // mMenuArray keeps whatever value it had before.
            if (dataObj.has("menuList")) {
                mHomePageInfo.mHaveMenu = true;
                mHomePageInfo.mMenuArray = dataObj.optString("menuList");
            } else {
                mHomePageInfo.mHaveMenu = false;
            }
        }
        // The runnable checks the captured success flags again, because on failure the parse block
        // above was skipped and only the error path should run.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (operation == 0 && errCode == 0) {
                    if (mHomePageFragment != null) {
                        mHomePageFragment.updateTitle();
                        // The flag passed is true only when the page type is VESTROLE.
                        mHomePageFragment.updateHomePageType(mHomePageInfo.mHomePageType == HomePageBaseFragment.HomePageType.VESTROLE);
                    }

                    /* 更新昵称View */
                    if (mNickNameViewInterface != null) {
                        mNickNameViewInterface.updateNickNameView(true);
                    }

                    if (mStillHeaderInterface != null) {
                        mStillHeaderInterface.updateMenuBtn(mHomePageInfo);
                        mStillHeaderInterface.updateAvatarView(true);
                    }

                    if (mBottomInterface != null) {
                        mBottomInterface.updateRelationBtn(mHomePageInfo);
                    }
                    // The event carries the user id just parsed from the response.
                    EventCenter.getInstance().postEvent(EventId.ON_HOMEPAGE_TAB_DATA_CHANGE, mHomePageInfo.mUserId);
                } else {
                    TGTToast.showToast(errMsg, 0);
                    // Only error code -30407 also closes the page. Every other failure just shows
                    // errMsg.
                    if (errCode == -30407 && mHomePageFragment != null) {
                        mHomePageFragment.finish();
                    }
                }
            }
        });
    }

    /**
     * Builds a single-role list for mCurGameId. It uses the contact's role fields when
     * ContactManager knows mCurRoleId, and otherwise only the entry role id. The game id is
     * appended without a duplicate check, so calling this twice lists the same game twice.
     */
    public void handleVestRole() {
        Contact contact = ContactManager.getInstance().getContact(mHomePageInfo.mCurRoleId);
        mGameIdList.add(mHomePageInfo.mCurGameId);
        List<Role> list = new ArrayList<Role>();
        RoleModel roleModel = new RoleModel();
        if (contact != null) {
            roleModel.f_newOriginalRoleId = contact.f_newOriginalRoleId;
            roleModel.f_accountType = contact.f_accountType;
            roleModel.f_roleId = contact.f_roleId;
            roleModel.f_roleName = contact.f_roleName;
            roleModel.f_roleIcon = contact.f_roleIcon;
            list.add(roleModel);
        } else {
            roleModel.f_roleId = mHomePageInfo.mEnterRoleId;
            list.add(roleModel);
        }

        mRoleListArray.put(mHomePageInfo.mCurGameId, list);
        // The current game id is now in the list, so mChooseGameId keeps its value if it already
        // matched and otherwise becomes the first listed game.
        updateChooseGameId(mGameIdList);
        updateListView(true);
    }

    /* 处理游戏角色列表 */
    private void handleGameListFromNet(final int operation, final int errCode, final String errMsg, final JSONObject data, Object extra) {
        // The whole parse runs inside the posted runnable, so mGameIdList and mRoleListArray are
        // only changed on the handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (operation == 0 && errCode == 0) {
                    if (data != null && data.optJSONObject("data") != null) {
                        JSONObject dataObj = data.optJSONObject("data");
                        Iterator<String> iterator = dataObj.keys();
                        while (iterator.hasNext()) {
                            String gameIdStr = iterator.next();
                            // Each key of the data object is a game id in decimal text. A key that
                            // is not a number makes parseInt throw inside the runnable.
                            int game_Id = Integer.parseInt(gameIdStr);
                            // When the page was opened from the bottom, only the chosen game is
                            // kept. For example, with mChooseGameId 1001 and keys "1001" and
                            // "1002", only 1001 is added.
                            if (matchGameIdFromBottom(game_Id)) {
                                mGameIdList.add(game_Id);
                                JSONArray roleArray = dataObj.optJSONArray(gameIdStr);
                                List<Role> list = new ArrayList<Role>();
                                for (int i = 0; i < roleArray.length(); ++i) {
                                    JSONObject roleObj = roleArray.optJSONObject(i);
                                    if (roleObj != null) {
                                        RoleModel roleModel = RoleModel.getRoleModelFromContact(roleObj);
                                        // The main-role flag goes to the role at index 0, and only
                                        // when that entry is a JSON object.
                                        if (i == 0) {
                                            roleModel.f_isMainRole = true;
                                        }
                                        JSONArray jsonArray = roleObj.optJSONArray("roleText");
                                        List<String> list1 = new ArrayList<String>();
                                        // Starting from an empty typed array gives toArray the
                                        // element type, and a role with no "roleText" ends up with
                                        // an empty array rather than null.
                                        roleModel.roleTextArray = new String[0];
                                        if (jsonArray != null) {
                                            for (int j = 0; j < jsonArray.length(); ++j) {
                                                list1.add(jsonArray.optString(j));
                                            }
                                        }
                                        // For example, a roleText of ["a","b"] becomes a
                                        // two-element String array in the same order.
                                        roleModel.roleTextArray = list1.toArray(roleModel.roleTextArray);
                                        list.add(roleModel);
                                    }
                                }
                                // A game id that appears again replaces the earlier role list,
                                // while the id itself is appended to mGameIdList again.
                                mRoleListArray.put(game_Id, list);
                            }
                        }
                    }
                } else {
                    // On failure the error flag is set, but the steps below still run, so the
                    // choice and view refresh use whatever the list already holds.
                    mHomePageInfo.mIsLoadGameError = true;
                    TGTToast.showToast(errMsg, 0);
                }
                // After parsing, this fixes the chosen game first, then recomputes moment
                // visibility from mGameIdList, then refreshes the list. If the fragment has a game
                // scroll view, it instead clicks the current game item through
                // mGameSelectInterface, when one is set.
                updateChooseGameId(mGameIdList);
                updateMoment(false);
                if (mHomePageFragment != null) {
                    if (!mHomePageFragment.haveGameScrollView()) {
                        updateListView(true);
                    } else {
                        if (mGameSelectInterface != null) {
                            mGameSelectInterface.performClickCurGameItem();
                        }
                    }
                }
            }
        });
    }

    /**
     * Keeps mChooseGameId when the list contains it, and otherwise falls back to the first entry.
     * For example, with list [3, 7], a choice of 5 becomes 3 and a choice of 7 stays 7. An empty
     * list leaves the choice unchanged.
     */
    private void updateChooseGameId(List<Integer> list) {
        boolean match = false;
        for (int gameId : list) {
            if (gameId == mHomePageInfo.mChooseGameId) {
                match = true;
                break;
            }
        }
        if (!match && list.size() > 0) {
            mHomePageInfo.mChooseGameId = list.get(0);
        }
    }

    // 检查游戏列表从底部跳转是否匹配
    private boolean matchGameIdFromBottom(int gameId) {
        // Pages not opened from the bottom accept every game.
        if (!mHomePageInfo.mIsFromBottom) {
            return true;
        }
        return gameId == mHomePageInfo.mChooseGameId;
    }

    public void updateListView(boolean firstEnter) {
        if (mHomePageFragment != null) {
            mHomePageFragment.updateListView(firstEnter);
        }
    }

    public void initNickNameView() {
        if (mHomePageFragment != null) {
            mHomePageFragment.initNickNameView();
        }
    }

    public void initHomeHeaderView() {
        if (mHomePageFragment != null) {
            mHomePageFragment.initTitleBar();
        }
    }

    /**
     * The dialog is hidden before the result is checked, so it closes on both success and failure.
     */
    private void handleAddFriendInfoFromNet(final int operation, final int errCode, final String errMsg, final JSONObject data, final Object extra) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean canSendGameMsg = false;
                if (mHomePageFragment != null) {
                    mHomePageFragment.hideProgressDialog();
                }
                if (operation == 0 && errCode == 0) {
                    // Only a Boolean extra can mark the request as including a game friend. Any
                    // other extra counts as false, and the flag only selects the fallback text
                    // below.
                    boolean isGame = extra != null && extra instanceof Boolean ? (Boolean) extra : false;
                    String tips = "";
                    if (data != null && data.optJSONObject("data") != null) {
                        JSONObject dataObj = data.optJSONObject("data");
                        tips = dataObj.optString("tip");
                    }
                    // The server's "tip" text wins. The built-in success text is used only when it
                    // is missing or empty.
                    if (TextUtils.isEmpty(tips)) {
                        if (isGame) {
                            tips = "社区好友添加成功\n游戏好友已发送申请";
                        } else {
                            tips = "社区好友添加成功";
                        }
                    }
                    TGTToast.showCenterPicToast(tips);

                    // The relation flags and the bottom button are refreshed only when the
                    // response has a data object. Otherwise only the toast is shown.
                    if (data != null && data.optJSONObject("data") != null) {
                        JSONObject dataObj = data.optJSONObject("data");
                        if (dataObj != null) {
                            if (dataObj.has("canChat")) {
                                mHomePageInfo.mCanChat = dataObj.optBoolean("canChat");
                            }
                            if (dataObj.has("canAdd")) {
                                mHomePageInfo.mCanAdd = dataObj.optBoolean("canAdd");
                            }
                        }

                        // canSendGameMsg stays false when no fragment or no current role is
                        // available.
                        RoleModel roleModel = mHomePageFragment != null ? mHomePageFragment.getCurRoleModel() : null;
                        if (roleModel != null) {
                            canSendGameMsg = roleModel.mCanAddGameFriend;
                        }

                        if (mBottomInterface != null) {
                            mBottomInterface.updateRelationBtn(mHomePageInfo, canSendGameMsg);
                        }
                    }
                } else {
                    TGTToast.showToast(errMsg, 0);
                }
            }
        });
    }

    /**
     * Runs on the calling thread. On success the progress dialog stays up, and a follow-up
     * updateUserStranger request is sent whose handler hides it. The current game id is used, or 0
     * when no current game info exists.
     */
    private void handleDelBlacklistFromNet(final int operation, final int errCode, final String errMsg, JSONObject data, Object extra) {
        if (operation == 0 && errCode == 0) {
            if (data != null) {
                JSONObject dataObj = data.optJSONObject("data");
                if (dataObj != null) {
                    if (dataObj.has("canChat")) {
                        mHomePageInfo.mCanChat = dataObj.optBoolean("canChat");
                    }
                    if (dataObj.has("canAdd")) {
                        mHomePageInfo.mCanAdd = dataObj.optBoolean("canAdd");
                    }
                }
            }
            int gameId = 0;
            if (AccountMgr.getInstance().getCurrentGameInfo() != null) {
                gameId = AccountMgr.getInstance().getCurrentGameInfo().f_gameId;
            }
            mHomePageModel.updateUserStranger(gameId, mHomePageInfo);
        } else {
            // On failure the dialog is hidden and the toast is shown directly on the calling
            // thread, not posted.
            if (mHomePageFragment != null) {
                mHomePageFragment.hideProgressDialog();
            }

            TGTToast.showToast(errMsg, 0);
        }
    }

    /**
     * The dialog is hidden immediately whatever the result. operation and errCode are not checked.
     * The page type is recomputed only when extra is a HomePageInfo.
     */
    private void handleUserStrangerFromNet(final int operation, final int errCode, final String errMsg, JSONObject data, final Object extra) {
        if (mHomePageFragment != null) {
            mHomePageFragment.hideProgressDialog();
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (extra != null && extra instanceof HomePageInfo) {
                    updateHomePageType();
                }
            }
        });
    }

    /**
     * Both user ids must be positive. The friend check comes before the stranger check, so a user
     * reported as both becomes APPFRIEND. If neither applies, the type and the bottom button stay
     * unchanged.
     */
    private void updateHomePageType() {
        if (mHomePageInfo.mUserId > 0 && mHomePageInfo.mMyUserId > 0) {
            boolean isAppFriend = AppFriendShipManager.getInstance().isAppFriend(mHomePageInfo.mUserId, mHomePageInfo.mMyUserId);
            boolean isAppStranger = AppFriendShipManager.getInstance().isAppStranger(mHomePageInfo.mUserId, mHomePageInfo.mMyUserId);
            if (isAppFriend) {
                mHomePageInfo.mHomePageType = HomePageBaseFragment.HomePageType.APPFRIEND;
                if (mBottomInterface != null) {
                    mBottomInterface.updateRelationBtn(mHomePageInfo);
                }
            } else if (isAppStranger) {
                mHomePageInfo.mHomePageType = HomePageBaseFragment.HomePageType.STRANGER;
                if (mBottomInterface != null) {
                    mBottomInterface.updateRelationBtn(mHomePageInfo);
                }
            }
        }
    }

    /**
     * Refreshing is stopped first, so the pull-to-refresh state ends on both success and failure.
     */
    private void handleLastMomentFromNet(final int operation, final int errCode, final String errMsg, final JSONObject data, Object extra) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mHomePageFragment != null) {
                    mHomePageFragment.stopRefresh();
                }
                if (operation == 0 && errCode == 0) {
                    if (data != null && data.optJSONObject("data") != null) {
                        JSONObject dataObj = data.optJSONObject("data");
                        // The moment object is parsed first, and then the flags and counts on the
                        // outer data object are copied over its fields.
                        EnterItem item = EnterItem.parse(dataObj.optJSONObject("moment"));
                        item.isOpen = dataObj.optInt("isOpen");
                        item.tips = dataObj.optString("tips");
                        item.unreadNum = dataObj.optInt("unreadNum");
                        item.hasNewFeed = dataObj.optInt("hasNewFeed");
                        if (mMomentViewInterface != null) {
                            mMomentViewInterface.updateLastMoment(item);
                        }
                    }
                } else {
                    TGTToast.showToast(errMsg, 0);
                }
            }
        });
    }

    /**
     * Parsing and the view update are the same as in handleLastMomentFromNet, so both scenes drive
     * the same moment view.
     */
    private void handleLastFeedFromNet(final int operation, final int errCode, final String errMsg, final JSONObject data, Object extra) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mHomePageFragment != null) {
                    mHomePageFragment.stopRefresh();
                }
                if (operation == 0 && errCode == 0) {
                    if (data != null && data.optJSONObject("data") != null) {
                        JSONObject dataObj = data.optJSONObject("data");
                        EnterItem item = EnterItem.parse(dataObj.optJSONObject("moment"));
                        item.isOpen = dataObj.optInt("isOpen");
                        item.tips = dataObj.optString("tips");
                        item.unreadNum = dataObj.optInt("unreadNum");
                        item.hasNewFeed = dataObj.optInt("hasNewFeed");
                        if (mMomentViewInterface != null) {
                            mMomentViewInterface.updateLastMoment(item);
                        }
                    }
                } else {
                    TGTToast.showToast(errMsg, 0);
                }
            }
        });
    }

    /**
     * Here "data" is read as a plain string, not an object. An empty string is not uploaded, and a
     * failure produces no toast.
     */
    private void handleTwoDimensionFromNet(final int operation, final int errCode, final String errMsg, final JSONObject data, Object extra) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (operation == 0 && errCode == 0) {
                    String msg = data.optString("data");
                    if (!TextUtils.isEmpty(msg) && mHomePageFragment != null) {
                        mHomePageFragment.uploadTwoDimension(msg);
                    }
                }
            }
        });
    }

    /**
     * The relation flags are updated whenever a data object is present. The bottom button is
     * refreshed even when the data is missing, and the toast comes last, falling back to the
     * built-in request-sent text.
     */
    private void handleAddGameFriendFromNet(final int operation, final int errCode, final String errMsg, final JSONObject data, Object extra) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean canSendGameMsg = false;
                if (mHomePageFragment != null) {
                    mHomePageFragment.hideProgressDialog();
                }
                if (operation == 0 && errCode == 0) {
                    String msg = "";
                    if (data != null) {
                        JSONObject dataObj = data.optJSONObject("data");
                        if (dataObj != null) {
                            msg = dataObj.optString("tip");
                            if (dataObj.has("canChat")) {
                                mHomePageInfo.mCanChat = dataObj.optBoolean("canChat");
                            }
                            if (dataObj.has("canAdd")) {
                                mHomePageInfo.mCanAdd = dataObj.optBoolean("canAdd");
                            }
                        }
                    }
                    RoleModel roleModel = mHomePageFragment != null ? mHomePageFragment.getCurRoleModel() : null;
                    if (roleModel != null) {
                        canSendGameMsg = roleModel.mCanAddGameFriend;
                    }

                    if (mBottomInterface != null) {
                        mBottomInterface.updateRelationBtn(mHomePageInfo, canSendGameMsg);
                    }
                    TGTToast.showCenterPicToast(TextUtils.isEmpty(msg) ? "游戏好友已发送申请" : msg);
                } else {
                    TGTToast.showToast(errMsg, 0);
                }
            }
        });
    }

    /**
     * A success shows no toast. Only the relation flags and the bottom button change.
     */
    private void handleAddBlacklistFromNet(final int operation, final int errCode, final String errMsg, final JSONObject data, Object extra) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean canSendGameMsg = false;
                if (mHomePageFragment != null) {
                    mHomePageFragment.hideProgressDialog();
                }
                if (operation == 0 && errCode == 0) {
                    JSONObject dataObj = data.optJSONObject("data");
                    if (dataObj != null) {
                        if (dataObj.has("canChat")) {
                            mHomePageInfo.mCanChat = dataObj.optBoolean("canChat");
                        }
                        if (dataObj.has("canAdd")) {
                            mHomePageInfo.mCanAdd = dataObj.optBoolean("canAdd");
                        }
                    }
                    RoleModel roleModel = mHomePageFragment != null ? mHomePageFragment.getCurRoleModel() : null;
                    if (roleModel != null) {
                        canSendGameMsg = roleModel.mCanAddGameFriend;
                    }

                    if (mBottomInterface != null) {
                        mBottomInterface.updateRelationBtn(mHomePageInfo, canSendGameMsg);
                    }
                } else {
                    TGTToast.showToast(errMsg, 0);
                }
            }
        });
    }

    /**
     * Unlike handleDelBlacklistFromNet, this runs inside a posted runnable. On success the dialog
     * stays up until handleUserStrangerFromNet hides it after the follow-up request.
     */
    private void handleDelFriendFromNet(final int operation, final int errCode, final String errMsg, final JSONObject data, Object extra) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (operation == 0 && errCode == 0) {
                    if (data != null) {
                        JSONObject dataObj = data.optJSONObject("data");
                        if (dataObj != null) {
                            if (dataObj.has("canChat")) {
                                mHomePageInfo.mCanChat = dataObj.optBoolean("canChat");
                            }
                            if (dataObj.has("canAdd")) {
                                mHomePageInfo.mCanAdd = dataObj.optBoolean("canAdd");
                            }
                        }
                    }

                    // The current game id is used, or 0 when no current game info exists, the same
                    // as in handleDelBlacklistFromNet.
                    int gameId = 0;
                    if (AccountMgr.getInstance().getCurrentGameInfo() != null) {
                        gameId = AccountMgr.getInstance().getCurrentGameInfo().f_gameId;
                    }

                    mHomePageModel.updateUserStranger(gameId, mHomePageInfo);
                } else {
                    if (mHomePageFragment != null) {
                        mHomePageFragment.hideProgressDialog();
                    }
                    TGTToast.showToast(errMsg, 0);
                }
            }
        });
    }
}
