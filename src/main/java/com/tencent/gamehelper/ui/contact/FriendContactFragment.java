/*
 * Shows the current role's contacts as one expandable list: an optional first group of function
 * buttons built from the game item's friend menu JSON, then one group per ContactCategory that the
 * presenter builds. loadData decides whether to rebuild the categories and whether to fetch them
 * from the network; updateGroupData sends one request per category type, and every callback ends
 * in handleUpdateGroupData, which redraws the list on the UI thread. Storage events registered in
 * initData come back through eventProc and mostly call loadData(false, false), which re-renders
 * from local data only. The inner adapter caches each category's child list until reset() and
 * hands row drawing to mTargetAdapter. Before each row is drawn, the adapter points the shared
 * mTargetData and mCategoryPosition fields at that row's group.
 */
package com.tencent.gamehelper.ui.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.DeleteBlackListScene;
import com.tencent.gamehelper.netscene.DeleteFriendScene;
import com.tencent.gamehelper.netscene.DeleteStrangerScene;
import com.tencent.gamehelper.netscene.GameFriendsScene;
import com.tencent.gamehelper.netscene.GameGroupMembersScene;
import com.tencent.gamehelper.netscene.GameSetMessageScene;
import com.tencent.gamehelper.netscene.SendDelFriendScene;
import com.tencent.gamehelper.netscene.SnsFriendScene;
import com.tencent.gamehelper.netscene.UserBlackListScene;
import com.tencent.gamehelper.netscene.UserFriendScene;
import com.tencent.gamehelper.netscene.UserStrangerScene;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.adapter.SectionedBaseAdapter;
import com.tencent.gamehelper.ui.chat.model.IMSessionType;
import com.tencent.gamehelper.ui.chat.pgaccess.PGCallback;
import com.tencent.gamehelper.ui.chat.pgaccess.PGLoadSessionListByTypeAccess;
import com.tencent.gamehelper.ui.personhomepage.RemarkActivity;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.ViewHolder;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.FunctionPopupView;
import com.tencent.gamehelper.view.PinnedHeaderExpandableListView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友通讯录fragment
 */
public class FriendContactFragment extends BaseContactFragment implements IEventHandler {
    private static final String TAG = "FriendContactFragment";
    /**
     * Prefix of a per-role config key, built as prefix + roleId + "-20004". updateFriendListData
     * sets the key to true, and loadData() reads it to decide whether a role still needs its first
     * forced network load.
     */
    private static final String TAG_LOAD_STATUS = "FriendContactFragment-load-status";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CustomDialogFragment mDialogFragment;
    private PinnedHeaderExpandableListView mTargetListView;
    private FriendExpandableListAdapter mListAdapter = new FriendExpandableListAdapter();
    /**
     * Set by eventProc when an account switch arrives while the fragment is hidden. loadData()
     * then rebuilds the categories without forcing the network update, and updateFriendListData
     * clears the flag once it has dispatched requests.
     */
    private boolean onAccountSwitchHappen = false;
    /**
     * Makes handleUpdateGroupData expand the first category only on the first network-driven
     * redraw. onRefresh sets it back to false so the next redraw expands the first category again.
     */
    private boolean isRefreshed = false;

    /**
     * Registered for the local broadcast action in onViewCreated and unregistered in
     * onDestroyView. It only inspects the category data and the presenter's map when that action
     * arrives.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("set_to_blacklist_selection")) {
                if (mCategoryData != null && mCategoryData.size() > 0) {
                    if (mPresenter != null && mPresenter.getBaseCateMap() == null) {
                    }
                }
            }
        }
    };

    /**
     * Created in initData, and every registration is removed by unRegAll in onDestroyView, so
     * events stop reaching eventProc once the view is gone.
     */
    private EventRegProxy mEventRegProxy;
    /**
     * Holds the most recent long-press menu. Each menu action dismisses it first, and
     * setUserVisibleHint(false) also dismisses it so a menu does not stay open over a hidden page.
     */
    private PopupWindow mPopupWindow;
    /**
     * Refreshed from the platform account on every loadData call and passed to the presenter
     * together with the current role.
     */
    private Long mUserId;
    /**
     * Tracks onResume/onPause. isVisibleToUser combines it with the visible hint, so loads happen
     * only when the page is both resumed and the selected tab.
     */
    private boolean isResumed = false;

    /**
     * Creates the presenter and its pager store here, so that initParam, the lifecycle callbacks
     * and eventProc can rely on mPresenter never being null.
     */
    public FriendContactFragment() {
        mPresenter = new FriendContactPresenter();
        mPresenter.setPagerStore(new PagerStore<>());
    }

    /**
     * 展开第一项
     */
    private void expendFirstItem() {
        // 好友列表展开第一项
        int headerCount = mListAdapter.getHeaderCount();
        // The first category sits right after the optional header group, so the header count
        // doubles as that category's group position. For example, with a header present the count
        // is 1, and group 1 is expanded.
        List<Object> data = mListAdapter.getCategoryData(headerCount);
        if (data != null && data.size() > 0) {
            mTargetListView.expandGroup(mListAdapter.getHeaderCount());
            // Unless the "NoticeGuide" flag is set, the list scrolls to the first contact whose
            // f_subFlag is 1. For example, if the third contact (i = 2) is flagged and a header is
            // present, the call is setSelection(3). The method returns at the first match, so
            // later flagged contacts are ignored.
            if (!ConfigManager.getInstance().getBooleanConfig("NoticeGuide", false)) {
                for (int i = 0; i < data.size(); i++) {
                    Contact contact = (Contact) data.get(i);
                    if (contact != null && contact.f_subFlag == 1) {
                        mTargetListView.setSelection(i + headerCount);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Multiplier that packs group and child positions into one id. For example, group 3, child 7
     * gives 3 * 1000000 + 7 = 3000007. Ids stay distinct only while a group has fewer than
     * 1,000,000 children.
     */
    private static final Long GROUP_MASK = 1000000L;

    /**
     * Shared completion path for every category request, whether it succeeded or failed. It first
     * posts message 10001 to the handler given through initParam, then switches to the UI thread,
     * because network callbacks may arrive on another thread.
     */
    private void handleUpdateGroupData() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(10001);
        }

        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The runnable may run after the activity is finished, so it checks again
                    // before touching any views.
                    if (ViewUtil.isDestroy(activity)) return;
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // Only notifies the adapter and does not clear its per-category cache. A group
                    // whose cached list is non-empty keeps showing that list until reset() runs,
                    // for example through noitifyListAdatper.
                    mListAdapter.notifyDataSetChanged();
                    // The first redraw after a load (or after onRefresh) expands the first group.
                    // Later redraws leave the user's expansion state alone.
                    if (!isRefreshed) {
                        isRefreshed = true;
                        expendFirstItem();
                    }
                }
            });
        }

    }

    /**
     * 更新好友列表数据
     *
     * @param liveData
     */
    private void updateFriendListData(List<ContactCategory> liveData, boolean definitUpdate) {
        // The early return below happens before the flag and config updates. With empty input, or
        // after destruction, onAccountSwitchHappen stays true and the load-status key is not
        // written.
        a.a("FriendContactFragment", "updateFriendListData :" + definitUpdate);
        if (liveData == null || liveData.size() == 0 || isDestroyed_()) return;
        for (ContactCategory category : liveData) {
            // With definitUpdate false, types 0, 1, 2, 8 and 10 are still fetched. For example, a
            // category list of types 0, 4 and 6 sends only the type 0 request. Pull-to-refresh and
            // a first-time load pass true and fetch every type.
            if (!definitUpdate) {
                // 非强制更新时跳过“黑名单”、“陌生人”、“公众号”列表
                if (category.type == 6
                        || category.type == 5
                        || category.type == 4) {
                    continue;
                }
            }
            updateGroupData(category);
        }
        // Cleared once the requests are dispatched, so the next loadData() stops treating the
        // account switch as pending.
        onAccountSwitchHappen = false;

        // The key is written as soon as the requests are sent, not when they finish. Even a failed
        // first load makes later loadData() calls take the non-forced path for this role.
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if (currentRole != null) {
            ConfigManager.getInstance().putBooleanConfig(TAG_LOAD_STATUS + currentRole.f_roleId + "-20004", true);
        }
    }

    private void updateGroupData(ContactCategory category) {
        if (category == null) return;

        // The current role is read fresh for each call, so requests always target whichever role
        // is active at dispatch time.
        Role role = AccountMgr.getInstance().getCurrentRole();

        // Every result, successful or not, ends in handleUpdateGroupData, so the refresh spinner
        // stops even when a request fails. The data itself is expected to arrive through storage
        // events that eventProc handles.
        INetSceneCallback callback = new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject responseJson, Object requestParam) {
                handleUpdateGroupData();
            }
        };

        // Same completion path for the group-chat session load, which uses the PG access layer
        // instead of a net scene.
        PGCallback pgCallback = (errorType, errorCode, responseJson) -> handleUpdateGroupData();

        // The sort id comes from the user's choice stored by category name, or from the category's
        // first sort item, or 0 when the category has no sort items. The game-friend,
        // public-account and SNS requests carry it.
        ContactCategory.SortItem sortItem = mListAdapter.getGroupSortItem(category);
        int sort = (sortItem != null ? sortItem.id : 0);
        if (category.type == 0) {// 好友
            BaseNetScene scene = new GameFriendsScene(role, sort);
            scene.setCallback(callback);
            SceneCenter.getInstance().doScene(scene);
        } else if (category.type == 4) { // 公众号列表
            BaseNetScene scene = new UserFriendScene(sort);
            scene.setCallback(callback);
            SceneCenter.getInstance().doScene(scene);
        } else if (category.type == 5) { // 陌生人列表
            BaseNetScene scene = new UserStrangerScene();
            scene.setCallback(callback);
            SceneCenter.getInstance().doScene(scene);
        } else if (category.type == 6) { // 黑名单列表
            BaseNetScene scene = new UserBlackListScene();
            scene.setCallback(callback);
            SceneCenter.getInstance().doScene(scene);
        } else if (category.type == 8) {
            BaseNetScene scene = new SnsFriendScene(role.f_roleId, role.f_openId, sort);
            scene.setCallback(callback);
            SceneCenter.getInstance().doScene(scene);
        } else if(category.type == 2) {
            updateTargetListData();
        } else if (category.type == 1 && category.con != null) {
            BaseNetScene scene = new GameGroupMembersScene(role, category.con);
            scene.setCallback(callback);
            SceneCenter.getInstance().doScene(scene);
        } else if (category.type == 10) {
            new PGLoadSessionListByTypeAccess(IMSessionType.IMST_GROUP_CHAT).doSend(pgCallback);
        }
    }

    private void updateTargetListData() {
        // Walks the categories up to the category adapter's count and binds each one to its
        // BaseCate from the presenter's map before reading data from it. This relies on
        // mCategoryData having at least that many entries.
        if (mCategoryData != null && mCategoryData.size() != 0) {
            if (mPresenter != null) {
                Map<Integer, BaseCate> baseCateMap = mPresenter.getBaseCateMap();
                for (int i = 0; i < mCategoryAdapter.getCount(); i++) {
                    ContactCategory category = mCategoryData.get(i);
                    baseCateMap.get(category.type).setCategory(category);
                    // Type 2 appends its unfiltered data (empty search text) to the current
                    // mTargetData. Every other type replaces mTargetData with the presenter's
                    // search-filtered list, so what mTargetData holds after the loop depends on
                    // the order of the categories.
                    if (category.type == 2) {
                        List targetData = baseCateMap.get(category.type).getTargetData("");
                        mTargetData.addAll(targetData);
                    } else {
                        String lowSearchText = getLowSearchText();
                        if (baseCateMap.containsKey(category.type)) {
                            mTargetData = mPresenter.getTargetData(baseCateMap.get(category.type), category, lowSearchText);
                        } else {
                            mTargetData = new ArrayList<>();
                        }
                    }
                }
                // Posts a redraw that also clears the adapter cache, so each group's children are
                // recomputed by getCategoryData.
                noitifyListAdatper();
            }
        }
    }

    /**
     * 列表添加头部
     * @param view
     * @param data
     */
    private void initTopButtonView(View view, List<HomePageFunction> data) {
        // The header layout may lack the container, in which case no buttons are built. Otherwise
        // button i is written into the container's child at index i, inflating new children only
        // when there are not enough.
        LinearLayout topContainer = (LinearLayout) view.findViewById(R.id.friend_top_container);
        if (topContainer == null) return;
        for (int i = 0; i < data.size(); i++) {
            setTopButtonView(topContainer, i, data.get(i));
        }
    }

    private void initData() {
        // Every event below is delivered to eventProc. initData runs from onViewCreated after
        // initView, so handlers already find the list view set up.
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_ACCOUNT_SWITCH, this);

        mEventRegProxy.reg(EventId.ON_STG_ROLEFRIENDSHIP_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_ROLEFRIENDSHIP_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_ROLEFRIENDSHIP_DEL, this);
        mEventRegProxy.reg(EventId.ON_STG_GAMEROLEFRIENDSHIP_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_GAMEROLEFRIENDSHIP_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_GAMEROLEFRIENDSHIP_DEL, this);

        mEventRegProxy.reg(EventId.ON_STG_CONTACT_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_APPCONTACT_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_APPFRIENDSHIP_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_APPFRIENDSHIP_DEL, this);
        mEventRegProxy.reg(EventId.ON_STG_APPFRIENDSHIP_MOD, this);

        mEventRegProxy.reg(EventId.ON_GAMEFRIEND_UPDATE, this);

        mEventRegProxy.reg(EventId.ON_STG_SNSFRIENDSHIP_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_SNSFRIENDSHIP_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_SNSFRIENDSHIP_DEL, this);

        mEventRegProxy.reg(EventId.ON_STG_GROUPMEMBERSHIP_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_GROUPMEMBERSHIP_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_GROUPMEMBERSHIP_DEL, this);

        mEventRegProxy.reg(EventId.ON_STG_ROLE_REMARK_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_ROLE_REMARK_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_ROLE_REMARK_DEL, this);

        mEventRegProxy.reg(EventId.ON_STG_USER_REMARK_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_USER_REMARK_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_USER_REMARK_DEL, this);

        mEventRegProxy.reg(EventId.ON_MESSAGE_TAB_VISIBLE, this);
    }

    @SuppressLint("NewApi")
    private void initView(View rootView) {
        mTargetListView = rootView.findViewById(R.id.contact_target_single_list);
        mTargetListView.setAdapter(mListAdapter);

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        // Hands the refresh layout to the list so the two do not both react to the same vertical
        // drag.
        mTargetListView.solveConfictSwipeRefreshLayout(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh forces a full reload: categories are rebuilt and every type,
                // including public accounts, strangers and the blacklist, is fetched.
                // handleUpdateGroupData stops the spinner.
                loadData(true, true);
            }
        });
        mTargetListView.setGroupIndicator(null); //去箭头
        mTargetListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // The header group reports zero children, but the click is still consumed here so
                // no header child reaches handleItemClick.
                if (mListAdapter.hasHeader() && groupPosition == 0) {
                    // 顶部功能按钮不处理
                    return true;
                }
                ContactCategory category = (ContactCategory) mListAdapter.getGroup(groupPosition);
                // The base class reads mCategoryPosition as the category index, so the header
                // offset is removed before handing off. For example, group 2 with a header becomes
                // category 1.
                mCategoryPosition = groupPosition - mListAdapter.getHeaderCount();
                if (category != null) {
                    // getChild returns only a position pair, so the real contact object is fetched
                    // through getChildData.
                    Object itemObject = mListAdapter.getChildData(groupPosition, childPosition);
                    handleItemClick(category, itemObject);
                }
                return true;
            }
        });

        AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds a popup menu whose entries depend on the category type of the pressed
                // row. The label list and the listener list are filled in parallel, so index i of
                // one matches index i of the other.
                if (ViewUtil.isDestroy(getActivity())) return true;

                View.OnClickListener cancelAttetion = null;
                View.OnClickListener referenceSettingListener = null;
                final List<String> pop = new ArrayList<>();
                final List<View.OnClickListener> fun = new ArrayList<>();
                // The list's flat adapter returns the group object for group rows and this
                // adapter's Integer[] pair for child rows, so only child rows pass this check.
                Object obj = mTargetListView.getAdapter().getItem(position);
                if (!(obj instanceof Integer[])) {
                    return true;
                }
                Integer[] posArray = (Integer[]) obj;

                // friendReq comes from the game item's f_param JSON. A missing game item, bad JSON
                // or a missing key all leave it at 0, which hides the "delete game friend" entry
                // below.
                int friendReq = 0;
                try {
                    GameItem gameItem = GlobalData.getGameItem();
                    JSONObject jsonObject = new JSONObject(gameItem.f_param);
                    friendReq = jsonObject.optInt("friendReq", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int groupPosition = posArray[0];
                int childPosition = posArray[1];
                ContactCategory category = (ContactCategory) mListAdapter.getGroup(groupPosition);
                final Object mDelContact = mListAdapter.getChildData(groupPosition, childPosition);

                if (mDelContact == null) {
                    Log.i(TAG, "mDelContact is null, error");
                    return true;
                }

                if (category == null) {
                    Log.i(TAG, "category is null, error");
                    return true;
                }


                // Public-account category: only AppContact rows get a menu, offering unfollow
                // (after a confirm dialog) and remark.
                if (category.type == 4) {
                    if (!(mDelContact instanceof AppContact)) {
                        return true;
                    }
                    cancelAttetion = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mPopupWindow != null) {
                                mPopupWindow.dismiss();
                            }
                            View.OnClickListener cancelAttetionClick = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mDialogFragment != null) {
                                        mDialogFragment.dismiss();
                                    }
                                    AppContact contact = (AppContact) mDelContact;
                                    BaseNetScene scene = new DeleteFriendScene(contact.f_userId);
                                    scene.setCallback(new INetSceneCallback() {
                                        @Override
                                        public void onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject responseJson, Object requestParam) {
                                            // After a successful unfollow, the stranger list is
                                            // fetched again. That request has no callback, so only
                                            // storage events update the view.
                                            if (errorType == 0 && errorCode == 0) {
                                                UserStrangerScene scene = new UserStrangerScene();
                                                SceneCenter.getInstance().doScene(scene);
                                            }
                                        }
                                    });
                                    SceneCenter.getInstance().doScene(scene);
                                }
                            };

                            showConfirmDialog("请确认是否取消关注", cancelAttetionClick);
                        }
                    };
                    pop.add("取消关注");
                    fun.add(cancelAttetion);

                    referenceSettingListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mPopupWindow != null) {
                                mPopupWindow.dismiss();
                            }
                            AppContact contact = (AppContact) mDelContact;
                            RemarkActivity.startRemarkActivity(getActivity(), contact.f_userId);
                        }
                    };
                    pop.add("备注");
                    fun.add(referenceSettingListener);
                    // The menu keeps these listeners. Each listener reads mPopupWindow when
                    // clicked, so the field must point at this menu by then.
                    mPopupWindow = FunctionPopupView.showViews(getActivity(), view, pop, fun);

                } else if (category.type == 6) {

                    // Removing a contact from the blacklist happens at once, with no confirm
                    // dialog, and only for AppContact rows. Success again triggers a stranger-list
                    // fetch.
                    View.OnClickListener cancelBlackListListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mPopupWindow != null) {
                                mPopupWindow.dismiss();
                            }

                            if (mDelContact instanceof AppContact) {
                                AppContact contact = (AppContact) mDelContact;
                                BaseNetScene scene = new DeleteBlackListScene(contact.f_userId);
                                scene.setCallback(new INetSceneCallback() {
                                    @Override
                                    public void onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject responseJson, Object requestParam) {
                                        if (errorType == 0 && errorCode == 0) {
                                            UserStrangerScene scene = new UserStrangerScene();
                                            SceneCenter.getInstance().doScene(scene);
                                        }
                                    }
                                });
                                SceneCenter.getInstance().doScene(scene);
                            }
                        }
                    };

                    pop.add("取消黑名单");
                    fun.add(cancelBlackListListener);

                    referenceSettingListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mPopupWindow != null) {
                                mPopupWindow.dismiss();
                            }
                            AppContact contact = (AppContact) mDelContact;
                            RemarkActivity.startRemarkActivity(getActivity(), contact.f_userId);
                        }
                    };
                    pop.add("备注");
                    fun.add(referenceSettingListener);
                    mPopupWindow = FunctionPopupView.showViews(getActivity(), view, pop, fun);

                } else if (category.type == 5) {

                    // Stranger category: a fixed two-entry menu. The first entry deletes right
                    // away, in one of two ways depending on the row type.
                    mPopupWindow = FunctionPopupView.showTwoColumnView(
                            getActivity(), view, "删除陌生人", "备注",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPopupWindow.dismiss();
                                    if (mDelContact instanceof AppContact) {
                                        AppContact contact = (AppContact) mDelContact;
                                        // 这里直接删除，不弹框确认
                                        DeleteStrangerScene scene = new DeleteStrangerScene(contact.f_userId);
                                        SceneCenter.getInstance().doScene(scene);
                                    } else if (mDelContact instanceof Contact) {
                                        Contact contact = (Contact) mDelContact;
                                        // 这里直接删除，不弹框确认
                                        Role role = AccountMgr.getInstance().getCurrentRole();
                                        if (role != null) {
                                            RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(role.f_roleId, contact.f_roleId);
                                            if (ship != null) {
                                                RoleFriendShipModel.Companion.get().del(ship);
                                            }
                                        }
                                    }
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPopupWindow.dismiss();
                                    if (mDelContact instanceof AppContact) {
                                        AppContact contact = (AppContact) mDelContact;
                                        RemarkActivity.startRemarkActivity(getActivity(), contact.f_userId);
                                    } else if (mDelContact instanceof Contact) {
                                        Contact con = (Contact) mDelContact;
                                        RemarkActivity.startRemarkActivity(getActivity(), con.f_userId, con.f_roleId);
                                    }
                                }
                            });

                } else if (category.type == 0) {
                    final Contact contact = (Contact) mDelContact;
                    final List<String> noticeDesc = new ArrayList<>();
                    List<View.OnClickListener> noticeListener = new ArrayList<>();

                    // -1 means online notices are not available for this friend, so no entry is
                    // added. 1 means notices are on: the entry reads "cancel" and sends 0. For
                    // example, a value of 0 shows "remind when online" and sends 1.
                    int notifyOnline = contact.f_noitfyOnlie;
                    if (notifyOnline != -1) {
                        final Boolean onlineAwake = (notifyOnline == 1);
                        noticeDesc.add(onlineAwake ? "取消提醒" : "上线提醒");
                        noticeListener.add(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mPopupWindow != null) {
                                    mPopupWindow.dismiss();
                                }

                                int isOnline = onlineAwake ? 0 : 1;
                                Role role = AccountMgr.getInstance().getCurrentRole();
                                BaseNetScene scene = new GameSetMessageScene(role.f_roleId,
                                        contact.f_roleId, -1, isOnline, -1, "friend");
                                scene.setCallback(new INetSceneCallback() {
                                    @Override
                                    public void onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject responseJson, Object requestParam) {
                                        // On success the new state is written onto the contact and
                                        // stored through ContactModel. That store update is what
                                        // later redraws the list via the CONTACT_MOD event.
                                        if (errorType == 0 && errorCode == 0) {
                                            contact.f_noitfyOnlie = onlineAwake ? 0 : 1;
                                            ContactModel.Companion.get().addOrUpdate(contact);
                                        }

                                        // The toast is posted to the main looper because the
                                        // callback may run on a network thread. On failure, the
                                        // server's message is shown as is.
                                        MainLooper.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (errorType == 0 && errorCode == 0) {
                                                    showToast("设置成功");
                                                } else {
                                                    showToast("" + errorMsg);
                                                }
                                            }
                                        });
                                    }
                                });

                                SceneCenter.getInstance().doScene(scene);
                            }
                        });
                    }

                    // The delete entry appears only when the friendship record does not mark the
                    // friend as undeletable and the game enables friend requests. For example,
                    // notDel 0 with friendReq 1 shows it, while notDel 1 or friendReq 0 hides it.
                    // A missing role or record counts as notDel 0.
                    Role currentRole = AccountMgr.getInstance().getCurrentRole();
                    int notDel = 0;
                    if (currentRole != null) {
                        RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(currentRole.f_roleId, contact.f_roleId);
                        if (ship != null) {
                            notDel = ship.f_notDel;
                        }
                    }

                    if (notDel == 0 && friendReq == 1) {
                        noticeDesc.add("删除游戏好友");
                        noticeListener.add(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mPopupWindow != null) {
                                    mPopupWindow.dismiss();
                                }
                                View.OnClickListener cancelAttetionClick = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mDialogFragment != null) {
                                            mDialogFragment.dismiss();
                                        }

                                        int gameId = AccountMgr.getInstance().getCurrentGameId();
                                        Role role = AccountMgr.getInstance().getCurrentRole();
                                        // With no current role, -1 is sent as the role id.
                                        long roleId = role == null ? -1 : role.f_roleId;
                                        BaseNetScene scene = new SendDelFriendScene(gameId, roleId, contact.f_roleId);
                                        scene.setCallback(new INetSceneCallback() {
                                            @Override
                                            public void onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject responseJson, Object requestParam) {
                                                // Only after the server confirms is the local
                                                // friendship deleted (with the extra true flag). The
                                                // current role is read again at that point, since it
                                                // may have changed while the request was running.
                                                if (errorType == 0 && errorCode == 0) {
                                                    Role currentRole = AccountMgr.getInstance().getCurrentRole();
                                                    if (currentRole != null) {
                                                        RoleFriendShip shipByRoleContact =
                                                                RoleFriendShipManager.getInstance().getShipByRoleContact(currentRole.f_roleId, contact.f_roleId);
                                                        if (shipByRoleContact != null) {
                                                            RoleFriendShipModel.Companion.get().del(shipByRoleContact, true);
                                                        }
                                                    }
                                                } else {
                                                    TGTToast.showToast("" + errorMsg);
                                                }
                                            }
                                        });

                                        SceneCenter.getInstance().doScene(scene);
                                    }
                                };
                                showConfirmDialog("请确认是否删除好友", cancelAttetionClick);
                            }
                        });
                    }

                    // Every game-friend menu ends with the remark entry, so it always has at least
                    // one item.
                    noticeDesc.add("备注");
                    noticeListener.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mPopupWindow != null) {
                                mPopupWindow.dismiss();
                            }
                            RemarkActivity.startRemarkActivity(getActivity(), contact.f_userId, contact.f_roleId);
                        }
                    });

                    mPopupWindow = FunctionPopupView.showViews(getActivity(), view, noticeDesc, noticeListener);

                } else if (category.type == 8) {

                    // SNS-friend category: the menu offers remark only. Other category types get
                    // no menu, but the press is still consumed.
                    final Contact con = (Contact) mDelContact;
                    final List<String> noticeDesc = new ArrayList<>();
                    List<View.OnClickListener> noticeListener = new ArrayList<>();

                    noticeDesc.add("备注");
                    noticeListener.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mPopupWindow != null) {
                                mPopupWindow.dismiss();
                            }
                            RemarkActivity.startRemarkActivity(getActivity(), con.f_userId, con.f_roleId);
                        }
                    });
                    mPopupWindow = FunctionPopupView.showViews(getActivity(), view, noticeDesc, noticeListener);
                }
                // Returning true in every case stops the long press from also counting as a click.
                return true;
            }
        };

        mTargetListView.setOnItemLongClickListener(onItemLongClickListener);


        // Always true on any API level this library can run on. It turns off the over-scroll glow
        // and bounce for the list.
        if ((Build.VERSION.SDK_INT >= 9)) {
            mTargetListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    private boolean isVisibleToUser() {
        // Both conditions are needed: a resumed fragment on a tab that is not selected, or a
        // selected tab that is paused, does not load.
        return isResumed && getUserVisibleHint();
    }

    public static FriendContactFragment newInstance(Handler handler, String name) {
        // initParam stores the handler and name in the base class. That handler later receives
        // message 10001 from handleUpdateGroupData.
        FriendContactFragment fragment = new FriendContactFragment();
        fragment.initParam(handler, name);
        return fragment;
    }

    @Override
    public ListView getLeftListView() {
        return null;
    }

    @Override
    public ListView getRightListView() {
        return null;
    }

    @Override
    public boolean setDefaultSelectedRole(long roleId) {
        return false;
    }

    /**
     * Safe to call from any thread: it posts to the main looper and skips the work once the
     * fragment is destroyed or before initView has set the list. Clearing the cache first makes
     * every group recompute its children on the next draw.
     */
    private void noitifyListAdatper() {
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed_() && mTargetListView != null) {
                    // The cache is cleared before the notify, so the redraw pulls fresh lists from
                    // the presenter instead of old cached ones.
                    mListAdapter.reset();
                    mListAdapter.notifyDataSetChanged();
                    mTargetListView.requestRefreshHeader();
                }
            }
        });
    }

    /**
     * 刷新列表并更新目标列表数据
     */
    private void setupContactListData() {
        // The first redraw is only posted, while updateTargetListData runs at once and posts a
        // second redraw of its own, so the list ends up drawn from the rebuilt data.
        noitifyListAdatper();
        updateTargetListData();
    }

    private void setTopButtonView(ViewGroup container, int index, final HomePageFunction function) {
        if (ViewUtil.isDestroy(getActivity())) return;

        View child = null;
        // Existing buttons are reused by index, so a reload only rewrites their text, icon and
        // click action.
        if (index < container.getChildCount()) {
            child = container.getChildAt(index);
        }

        if (child == null) {
            child = getActivity().getLayoutInflater().inflate(R.layout.freind_top_button_layout, null);
            // Width 0 with weight 1 makes all buttons share the row equally. For example, four
            // buttons each get a quarter of the width.
            container.addView(child, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        }

        TextView textView = (TextView) child.findViewById(R.id.textView);
        ImageView imageView = (ImageView) child.findViewById(R.id.imageView);
        textView.setText(function.name);
        GlideUtil.with(getActivity()).load(function.icon).into(imageView);
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonHandler.handleButtonClick(getActivity(), function);
            }
        });
    }

    private void showConfirmDialog(String str, View.OnClickListener rightBtnClick) {
        // Each call replaces mDialogFragment. The confirm listeners dismiss whatever dialog the
        // field holds when they run, which is this one as long as no other dialog has been shown
        // since.
        mDialogFragment = new CustomDialogFragment();
        mDialogFragment.setTitle("提示");
        mDialogFragment.setContent(str);
        mDialogFragment.setRightOnClickListener(rightBtnClick);
        mDialogFragment.show(getFragmentManager(), "confirm_dialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contact_friend_list_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        // Removes the event registrations and the broadcast receiver before the view is destroyed,
        // so no callback reaches a dead list. Clearing the shared lists makes the next
        // onViewCreated start from empty data.
        mEventRegProxy.unRegAll();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
        mCategoryData.clear();
        mTargetData.clear();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here on, isVisibleToUser is false, so events such as an account switch are deferred
        // instead of reloading a paused page.
        isResumed = false;
    }

    @Override
    public void onRefresh() {
        // Only resets the first-expand flag; the next handleUpdateGroupData expands the first
        // category again.
        isRefreshed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // The visible hint may already be true when the fragment resumes, so resuming alone also
        // loads and expands the first category.
        if (isVisibleToUser()) {
            loadData();
            expendFirstItem();
        }
    }

    @Deprecated
    @Override
    public void onSearchTextChanged(String text, int start, int before, int count) {
        super.onSearchTextChanged(text, start, before, count);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("set_to_blacklist_selection");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, filter);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming the selected tab triggers a load that picks its own mode, then expands the
        // first group. Becoming hidden only closes any open long-press menu.
        if (isVisibleToUser) {
            loadData();
            expendFirstItem();
        } else {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }
    }

    /**
     * reLoadCategory rebuilds the category list and sends network requests for it; definitUpdate
     * also includes the public-account, stranger and blacklist types. With both false, the method
     * only re-renders from local data and refreshes the header.
     */
    public void loadData(boolean reLoadCategory, boolean definitUpdate) {
        if (isDestroyed_()) return;

        a.a("FriendContactFragment", "loadData : " + reLoadCategory  + "," + definitUpdate);
        // Reads the platform account's userId and converts it to a Long. The value is then passed
        // to the presenter along with the current role.
        mUserId = Long.valueOf(AccountMgr.getInstance().getPlatformAccountInfo().userId);

        Role role = AccountMgr.getInstance().getCurrentRole();
        mPresenter.setRole(role);
        mPresenter.setUserId(mUserId);

        // Without a role there is nothing to show, so both lists are emptied and the list is
        // redrawn empty. The header is not updated in this case.
        if (role == null) {
            mCategoryData.clear();
            mTargetData.clear();
            noitifyListAdatper();
            return;
        }

        // An empty category list is rebuilt even when no reload was asked for, but no network
        // requests are sent in that case, since updateFriendListData runs only for reLoadCategory.
        boolean isEmpty = (mCategoryData == null || mCategoryData.size() <= 0);
        if (isEmpty || reLoadCategory) {
            mListAdapter.reset();
            noitifyListAdatper();
            // The presenter's BaseCate map is rebuilt before the categories, because
            // getCategoryData and getGroupView look up each category's handler in that map.
            mPresenter.initBaseCateMap();
            mCategoryData = mPresenter.initCategory();

            if (reLoadCategory) {
                updateFriendListData(mCategoryData, definitUpdate);
            }
        }

        // Both branches empty mTargetData first. With categories present, it is then rebuilt from
        // the presenter through setupContactListData.
        if (mCategoryData != null && mCategoryData.size() > 0) {
            mTargetData.clear();
            setupContactListData();
        } else {
            mTargetData.clear();
            noitifyListAdatper();
        }

        // 更新头部
        GameItem gameItem = GlobalData.getGameItem();
        // The header is updated only when f_friendMenuConfig holds a non-empty JSON array.
        // Malformed JSON is ignored, and an empty or missing config leaves the previous header in
        // place.
        if (gameItem != null && !TextUtils.isEmpty(gameItem.f_friendMenuConfig)) {
            try {
                JSONArray jsonArray = new JSONArray(gameItem.f_friendMenuConfig);
                if (jsonArray.length() > 0) {
                    List<HomePageFunction> topData = new ArrayList<>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Array entries that are not JSON objects are skipped, so the header may
                        // have fewer buttons than the array has entries.
                        JSONObject jsonData = jsonArray.optJSONObject(i);
                        if (jsonData != null) {
                            topData.add(new HomePageFunction(jsonData));
                        }
                    }
                    mListAdapter.setTopHeaderData(topData);
                }
            } catch(JSONException e) {
            }
        }
    }

    /**
     * Group 0 is the button header whenever topHeaderData is non-empty; the categories follow,
     * shifted by that one header group. The header offset is added or removed in every position
     * method, so any new method must do the same.
     */
    public class FriendExpandableListAdapter extends BaseExpandableListAdapter {
        private List<HomePageFunction> topHeaderData = null;
        /**
         * Child lists keyed by category index (not by group position), filled lazily by
         * getCategoryData and cleared by reset().
         */
        private SparseArray<List<Object>> mDataCacheMap = new SparseArray<List<Object>>();

        /**
         * The chosen sort item for each category, keyed by category name. reset() does not clear
         * it, so a choice survives reloads, and categories that share a name share a choice.
         */
        private HashMap<String, ContactCategory.SortItem> mSortItemMap = new HashMap<>();

        /**
         * Returns the real contact object for a row, or null for the header group or when no data
         * is available.
         */
        public Object getChildData(int groupPosition, int childPosition) {
            List<Object> data = getCategoryData(groupPosition);
            if (data != null) {
                return data.get(childPosition);
            }
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the position pair instead of a model object. The long-press listener relies
            // on this Integer[] to find the pressed row.
            return new Integer[]{groupPosition, childPosition};
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // See GROUP_MASK. hasStableIds is false, so the list view does not rely on these ids
            // across redraws.
            return groupPosition * GROUP_MASK + childPosition;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // As a side effect, this sets the shared mTargetData and mCategoryPosition to this
            // group. A guide item of type 4 gets the bottom view type; every other row gets the
            // normal item type.
            mTargetData = getCategoryData(groupPosition);
            mCategoryPosition = groupPosition - mListAdapter.getHeaderCount();
            if (mTargetData != null && mTargetData.size() > childPosition) {
                Object data = null;
                if (mTargetData.size() > childPosition) {
                    data = mTargetData.get(childPosition);
                }
                if (data != null && (data instanceof CateAppContact.GuideTxtItem)) {
                    if (((CateAppContact.GuideTxtItem) data).type == 4) {
                        return SectionedBaseAdapter.BOTTOM_VIEW_TYPE;
                    }
                }
            }
            return SectionedBaseAdapter.ITEM_VIEW_TYPE;
        }

        @Override
        public int getChildTypeCount() {
            // The number of child view types is taken from SectionedBaseAdapter, so recycled views
            // match what mTargetAdapter builds.
            return SectionedBaseAdapter.TYPE_COUNT;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (groupPosition == 0 && hasHeader()) return null;
            // mTargetAdapter reads mTargetData and mCategoryPosition, so both must point at this
            // group before getView is called. The header group never reaches this point, because
            // it reports zero children.
            mTargetData = getCategoryData(groupPosition);
            mCategoryPosition = groupPosition - mListAdapter.getHeaderCount();
            convertView = mTargetAdapter.getView(childPosition, convertView, parent);
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The header group has no children. A category whose data cannot be built also counts
            // as empty.
            if (groupPosition == 0 && hasHeader()) return 0;

            List<Object> data = getCategoryData(groupPosition);
            if (data == null) return 0;

            return data.size();
        }

        private List<Object> getCategoryData(int groupPosition) {
            if (groupPosition == 0 && hasHeader()) return null;

            // Converts the group position to a category index. For example, with a header, group 2
            // reads category 1.
            int position = groupPosition - getHeaderCount();

            List<Object> targetData = mDataCacheMap.get(position);
            // An empty cached list counts as a miss, so empty categories are recomputed on every
            // call.
            if (targetData == null || targetData.size() == 0) {
                Map<Integer, BaseCate> baseCate = mPresenter.getBaseCateMap();
                List<ContactCategory> categoryData = mCategoryData;
                if (categoryData != null && categoryData.size() > position) {
                    ContactCategory category = categoryData.get(position);
                    // The category is bound to its BaseCate handler before the presenter filters
                    // it with the current lowercase search text, and the result is cached under
                    // the category index.
                    baseCate.get(category.type).setCategory(category);
                    String lowSearchText = getLowSearchText();
                    targetData = mPresenter.getTargetData(baseCate.get(category.type), category, lowSearchText);
                    mDataCacheMap.put(position, targetData);
                }
            }

            return targetData;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // The header group returns its list of HomePageFunction objects, not a
            // ContactCategory, so callers cast only after excluding the header. A position past
            // the last category returns null.
            if (groupPosition == 0 && hasHeader()) {
                return topHeaderData;
            } else if (groupPosition - getHeaderCount() >= mCategoryAdapter.getCount()) {
                return null;
            } else {
                return mCategoryAdapter.getItem(groupPosition - getHeaderCount());
            }
        }

        @Override
        public int getGroupCount() {
            // For example, 5 categories plus a header gives 6 groups.
            return mCategoryAdapter.getCount() + getHeaderCount();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition * GROUP_MASK;
        }

        @Override
        public int getGroupType(int groupPosition) {
            // The header uses view type 0 and categories type 1 (of two types), so a recycled
            // header view is never handed back as a category row.
            return (groupPosition == 0 && hasHeader())
                       ? 0
                       : 1;
        }

        @Override
        public int getGroupTypeCount() {
            return 2;
        }

        /**
         * Fills the header's buttons. It returns null, and the caller keeps using its own
         * convertView.
         */
        private View setGroupTopView(View convertView) {
            initTopButtonView(convertView, topHeaderData);
            return null;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
            // The header layout is inflated once and reused, and its buttons are rewritten on
            // every draw.
            if (groupPosition == 0 && hasHeader()) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.contact_friend_list_top_layout, null);
                }
                setGroupTopView(convertView);
                return convertView;
            }

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.contact_freind_category_list_item, null);
            }
            if (groupPosition >= 0 && groupPosition < getGroupCount()) {
                TextView groupLabel = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.contact_category_name);
                TextView groupCount = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.contact_member_number);
                final ImageView select = (ImageView) ViewHolder.findAndPutViewById(convertView, R.id.select);
                final ContactCategory col = (ContactCategory) getGroup(groupPosition);
                if (col == null) return convertView;
                // The category must be bound to its handler before the member count is computed.
                // The count text honours the current search, and an empty result hides the count
                // view.
                mPresenter.getBaseCateMap().get(col.type).setCategory(col);
                // 分组名称
                groupLabel.setText(col.name);

                // 计算分组数量
                String contactCount = mPresenter.getBaseCateMap().get(col.type).getContactInfo(getLowSearchText());
                if (TextUtils.isEmpty(contactCount)) {
                    groupCount.setVisibility(View.GONE);
                } else {
                    groupCount.setVisibility(View.VISIBLE);
                    groupCount.setText("(" + contactCount + ")");
                }
                if (isExpanded) {
                    select.setImageResource(R.drawable.drop_up);
                } else {
                    select.setImageResource(R.drawable.drop_down);
                }
                final View sortItemContainer = ViewHolder.findAndPutViewById(convertView, R.id.sortItemContainer);

                // The sort selector shows only on an expanded group whose category has a sort
                // item. Collapsed groups hide it.
                if (!isExpanded) {
                    sortItemContainer.setVisibility(View.GONE);
                }
                else {
                    final ContactCategory.SortItem sortItem = getGroupSortItem(col);
                    if (sortItem != null) {
                        TextView sortKeyName = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.sortKeyName);
                        final ImageView selectSort = (ImageView) ViewHolder.findAndPutViewById(convertView, R.id.selectSort);
                        sortKeyName.setText(sortItem.name);
                        selectSort.setImageResource(R.drawable.hall_drop_down);
                        sortItemContainer.setVisibility(View.VISIBLE);
                        sortItemContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final FragmentActivity activity = getActivity();

                                if (ViewUtil.isDestroy(activity)) return;

                                ContactSelectSortPopupWindow popupWindow = new ContactSelectSortPopupWindow(activity);
                                popupWindow.setData(col.sortItems, sortItem);
                                // When there is no parent view, the popup is set up but never
                                // shown.
                                boolean notifyOnly = (parent == null);
                                popupWindow.setWidth(sortItemContainer.getWidth());
                                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                                if (notifyOnly) return;

                                popupWindow.showAsDropDown(sortItemContainer);
                                popupWindow.setOnSelectedListener(sortItemContainer, new ContactSelectSortPopupWindow.OnSelectedListener() {
                                    @Override
                                    public void onSelect(ContactCategory.SortItem sortItemValue) {
                                        // Only a different choice is stored. The group is then
                                        // fetched again with the new sort id and the list is
                                        // redrawn.
                                        if (sortItemValue != null && sortItemValue != sortItem) {
                                            setGroupSortItem(col, sortItemValue);
                                            updateGroupData(col);
                                            notifyDataSetChanged();
                                        }
                                    }
                                });

                                // The arrow turns up while the sort popup is open and turns back
                                // down on dismiss, whether or not an item was chosen.
                                selectSort.setImageResource(R.drawable.hall_drop_up);

                                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        selectSort.setImageResource(R.drawable.hall_drop_down);
                                    }
                                });
                            }
                        });

                    } else {
                        sortItemContainer.setVisibility(View.GONE);
                    }
                }
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            // Keeps the pinned header in step with the collapsed group.
            mTargetListView.refreshHeaderView(groupPosition);
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            // Every expansion of a category sends a fresh request for that category. The header
            // group is skipped, because it is not a ContactCategory.
            Object object = getGroup(groupPosition);
            if (object == null) return;

            if (object instanceof ContactCategory) {
                updateGroupData((ContactCategory) object);
            }
        }

        private void reset() {
            // Clears only the child-list cache; sort choices and header data are kept.
            mDataCacheMap.clear();
        }

        private int getHeaderCount() {
            // Either 0 or 1; every group position is offset by this value.
            return hasHeader()
                       ? 1
                       : 0;
        }

        private boolean hasHeader() {
            return topHeaderData != null && topHeaderData.size() > 0;
        }

        private void setTopHeaderData(List<HomePageFunction> data) {
            // Clears the cache and redraws, so the list rebuilds against the new header state.
            topHeaderData = data;
            reset();
            notifyDataSetChanged();
        }

        public ContactCategory.SortItem getGroupSortItem(ContactCategory category) {
            // A stored choice wins over the default; otherwise the first listed sort item is used.
            // Null means the category cannot be sorted, and updateGroupData then sends 0.
            ContactCategory.SortItem sortItem = mSortItemMap.get(category.name);

            if (sortItem != null) return sortItem;

            if (category.sortItems != null && category.sortItems.size() > 0) {
                sortItem = category.sortItems.get(0);
                return sortItem;
            }

            return null;
        }

        public void setGroupSortItem(ContactCategory category, ContactCategory.SortItem sortItem) {
            mSortItemMap.put(category.name, sortItem);
        }

    }

    @Override
    public void eventProc(final EventId id, final Object param) {
        // Events that arrive after destruction are dropped. Most cases switch to the UI thread,
        // because events may be delivered on other threads.
        if (isDestroyed_()) return;

        switch (id) {
        case ON_ACCOUNT_SWITCH: {
            // While hidden, the switch is only recorded. The next loadData() sees the flag and
            // rebuilds the categories.
            if (!isVisibleToUser()) {
                onAccountSwitchHappen = true;
                return;
            }

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A visible switch rebuilds the categories and fetches them without
                        // forcing the public-account, stranger and blacklist types.
                        loadData(true, false);
                    }
                });
            }
            break;
        }

        case ON_MESSAGE_TAB_VISIBLE: {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Visibility is checked on the UI thread, when the runnable actually runs,
                        // not when the event arrives.
                        if (isVisibleToUser()) {
                            loadData();
                            expendFirstItem();
                        }
                    }
                });
            }
            break;
        }
        case ON_STG_ROLEFRIENDSHIP_ADD:
        case ON_STG_ROLEFRIENDSHIP_MOD:
        case ON_STG_ROLEFRIENDSHIP_DEL:
        case ON_STG_GAMEROLEFRIENDSHIP_ADD:
        case ON_STG_GAMEROLEFRIENDSHIP_MOD:
        case ON_STG_GAMEROLEFRIENDSHIP_DEL: {
            // 仅刷新数据，不从网络更新
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Friendship changes only re-render from local data; no request is sent.
                        loadData(false, false);
                    }
                });
            }
            break;
        }

        case ON_STG_APPCONTACT_MOD:
        case ON_STG_CONTACT_MOD: {
            // 仅刷新数据，不从网络更新
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Changes to a contact's own record also re-render locally.
                        loadData(false, false);
                    }
                });
            }
            break;
        }
        case ON_STG_APPFRIENDSHIP_MOD:
        case ON_STG_APPFRIENDSHIP_DEL:
        case ON_STG_APPFRIENDSHIP_ADD:
        case ON_STG_SNSFRIENDSHIP_ADD:
        case ON_STG_SNSFRIENDSHIP_MOD:
        case ON_STG_SNSFRIENDSHIP_DEL:
        case ON_STG_GROUPMEMBERSHIP_ADD:
        case ON_STG_GROUPMEMBERSHIP_MOD:
        case ON_STG_GROUPMEMBERSHIP_DEL: {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // App, SNS and group membership changes also use the local-only reload.
                        loadData(false, false);
                    }
                });
            }
            break;
        }

        case ON_GAMEFRIEND_UPDATE: {
            Role role = AccountMgr.getInstance().getCurrentRole();
            if (role == null) return;

            // Fetches the game friend list with no sort id and no callback, so any visible change
            // comes through later storage events.
            GameFriendsScene scene = new GameFriendsScene(role);
            SceneCenter.getInstance().doScene(scene);
            break;
        }

        case ON_STG_ROLE_REMARK_ADD:
        case ON_STG_ROLE_REMARK_MOD:
        case ON_STG_ROLE_REMARK_DEL:
        case ON_STG_USER_REMARK_ADD:
        case ON_STG_USER_REMARK_MOD:
        case ON_STG_USER_REMARK_DEL: {
            // 仅刷新数据，不从网络更新
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Remark changes re-render locally so new remark names show without a
                        // request.
                        loadData(false, false);
                    }
                });
            }
            break;
        }

        default:
            break;
        }
    }

    /**
     * Picks the load mode for the current role, and does nothing when there is no role. The first
     * load per role, while the config key is still false, is forced, for example for key
     * "FriendContactFragment-load-status" + roleId + "-20004". After a deferred account switch,
     * the categories are rebuilt without forcing. Otherwise the list only re-renders from local
     * data.
     */
    public void loadData() {
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            if (!ConfigManager.getInstance().getBooleanConfig(TAG_LOAD_STATUS + role.f_roleId + "-20004", false)) {
                loadData(true, true);
            } else {
                if (onAccountSwitchHappen) {
                    loadData(true, false);
                } else {
                    loadData(false, false);
                }
            }
        }
    }
}
