/*
 * Shows the user's contacts as a row of category tabs above one swipe-to-refresh list, and gives
 * each row a long-press menu for unfollowing, remarks, pinning, blacklist removal, deletion and
 * special attention. reloadCategories gets the categories from the presenter and fills the tab
 * control. Selecting a tab shows any cached rows at once. requestCategory then clears that
 * category's cache and runs a network scene; its callback, on the main thread, rebuilds the rows
 * through queryCategoryData, filterByTop and showList. Rows are cached per category type. Pinned
 * ids live in three comma-separated GlobalConfig strings, and the sort choice for each category
 * sits in sortItemMap. onViewCreated must call initViews before registerEvents and
 * reloadCategories, because both of those touch views or the pinned sets.
 */
package com.tencent.g4p.friend;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.app.NotificationManagerCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.common.ui.CommonEmptyView;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.common.ui.WheelDataPickerView;
import com.tencent.g4p.chatv2.widget.FriendSegmentedControllerView;
import com.tencent.g4p.friend.scene.AddSpecialAttentionScene;
import com.tencent.g4p.friend.scene.CancelSpecialAttentionScene;
import com.tencent.g4p.friend.scene.LoadSpecialAttentionScene;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.NotificationSettingsHelper;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.base.foundationutil.DimensionUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainThreadHelper;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventSubscriber;
import com.tencent.gamehelper.global.AppContextHolder;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.global.RemoteConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.OfficialAccountManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.CancelBlacklistScene;
import com.tencent.gamehelper.netscene.CancelAppAttentionScene;
import com.tencent.gamehelper.netscene.DeleteAppContactScene;
import com.tencent.gamehelper.netscene.SetSubscribeScene;
import com.tencent.gamehelper.netscene.FriendListScene;
import com.tencent.gamehelper.netscene.TeamCategoryScene;
import com.tencent.gamehelper.netscene.GroupListScene;
import com.tencent.gamehelper.netscene.SetContactNotifyScene;
import com.tencent.gamehelper.netscene.OfficialAccountFollowScene;
import com.tencent.gamehelper.netscene.DeleteGameFriendScene;
import com.tencent.gamehelper.netscene.SnsFriendListScene;
import com.tencent.gamehelper.netscene.BlackListScene;
import com.tencent.gamehelper.netscene.AppFriendListScene;
import com.tencent.gamehelper.netscene.FriendRefreshScene;
import com.tencent.gamehelper.statistics.ReportHelper;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper.ui.chat.BaseChatFragment;
import com.tencent.gamehelper.ui.chat.itemview.ChatItemView;
import com.tencent.gamehelper.ui.contact.BaseCate;
import com.tencent.gamehelper.ui.contact.BaseContactFragment;
import com.tencent.gamehelper.ui.contact.FriendContactPresenter;
import com.tencent.gamehelper.ui.contact.PagerStore;
import com.tencent.gamehelper.ui.personhomepage.RemarkActivity;
import com.tencent.gamehelper.utils.AvatarUtils;
import com.tencent.gamehelper.utils.ImageLoader;
import com.tencent.gamehelper.utils.ImageOptions;
import com.tencent.gamehelper.utils.OnlineStatusHelper;
import com.tencent.gamehelper.utils.ViewFinder;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.PopupMenuHelper;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComContactListNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComExtraDescGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FriendContactFragmentV2 extends BaseContactFragment implements EventCallback {

    /**
     * Pinned role ids for category type 0, held as strings. registerEvents fills the set from
     * GlobalConfig and setTop rewrites it. Lookups build the key as f_roleId + "", so a stored id
     * only matches if it has the same decimal form as the long.
     */
    HashSet<String> gameFriendTopRoleIds;
    /**
     * Pinned ids for category type 4, matched against AppContact.f_userId + "" rather than a role
     * id.
     */
    HashSet<String> appFriendTopUserIds;
    /**
     * Pinned role ids for category type 8, matched against Contact.f_roleId + "" in the same way
     * as type 0.
     */
    HashSet<String> snsFriendTopRoleIds;
    private HorizontalScrollView categoryScrollView;
    private FriendSegmentedControllerView categoryControl;
    private CategoryPagerAdapter categoryPagerAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FriendContactAdapter adapter;
    private CommonEmptyView emptyView;
    private ContactCategory currentCategory;
    private SwipeRefreshLayout refreshLayout;
    private View sortButton;
    /**
     * Sort choice per category object. A missing entry means the default: requestCategory sends
     * sort id 5 for types 0 and 4, and sort type 0 for type 8.
     */
    private Map<ContactCategory, ContactCategory.SortItem> sortItemMap = new HashMap<>();
    private EventSubscriber eventCenter;
    /**
     * Holds the long-press menu last shown by onItemLongClick. The sort picker in showSortPopup
     * uses its own local PopupWindow and is never stored here, so onPause and the menu actions
     * only dismiss the long-press menu.
     */
    private PopupWindow sortPopup;
    /**
     * The confirmation dialog last shown by showConfirmDialog. Each OK listener dismisses it
     * before starting its network scene.
     */
    private CustomDialogFragment confirmDialog;
    /**
     * Row lists keyed by ContactCategory.type, so categories that share a type also share one
     * entry. requestCategory removes an entry before it reloads that category, and
     * queryCategoryData refills it.
     */
    private SparseArray<List<Object>> categoryDataCache = new SparseArray<>();
    /**
     * Set at the end of onViewCreated. setUserVisibleHint checks it so that it never reloads
     * categories or requests data before initViews has created the views.
     */
    private boolean viewCreated = false;
    /**
     * Number of tabs last given to the tab control. reloadCategories rebuilds the tabs and the
     * selection only when the new category count differs from this value.
     */
    private int categoryCount = 0;
    // 账号切换不可见时
    private boolean accountSwitchPending = false;
    /**
     * Becomes true the first time any requestCategory callback completes on the main thread.
     */
    private boolean dataLoaded = false;
    /**
     * Tracks onResume/onPause. isVisibleToUser combines it with the user-visible hint.
     */
    private boolean resumed = false;

    /**
     * Platform account user id, refreshed on every reloadCategories. It goes to the presenter and
     * is the viewer id in every isAppSpecialAttention check.
     */
    private Long userId;

    /**
     * The presenter and its PagerStore are created here, so mPresenter already exists when
     * onViewCreated reaches reloadCategories.
     */
    public FriendContactFragmentV2() {
        mPresenter = new FriendContactPresenter();
        mPresenter.setPagerStore(new PagerStore<>());
    }

    /**
     * initParam stores the handler and name. requestCategory later sends message 10001 to that
     * handler each time a scene finishes.
     */
    public static FriendContactFragmentV2 newInstance(Handler handler,  String name) {
        final FriendContactFragmentV2 fragment = new FriendContactFragmentV2();
        fragment.initParam(handler, name);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id that initViews looks up; a missing id leaves that field
        // null.
        return inflater.inflate(ResourceIds.layout.contact_friend_list_layout_v2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base class runs first, then views, then event registration, then categories.
        // reloadCategories calls selectCategory, which needs categoryControl, the adapter and
        // sortButton to exist already.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        registerEvents();
        reloadCategories();
        viewCreated = true;
    }


    /**
     * Public entry point for a forced reload with the spinner. It does nothing until a category
     * has been selected.
     */
    public void refreshCurrentCategory() {
        if (currentCategory != null) {
            requestCategory(currentCategory, true);
        }
    }

    /**
     * Finds the views, styles the segmented tab control and wires its listeners, then connects the
     * list adapter, pull-to-refresh and the sort button. Every listener delegates back to the
     * fragment's own methods.
     */
    private void initViews(final View view) {
        categoryScrollView = view.findViewById(ResourceIds.id.category_container_scroll);
        categoryControl = view.findViewById(ResourceIds.id.category_container);
        categoryControl.setDividerWidth(0);
        categoryControl.setNormalBackground(Color.parseColor("#FFF7FAFC"), 2);
        categoryControl.setSelectedBackground(Color.parseColor("#0A00050A"), 2);
        categoryControl.setNormalTextAppearance(ResourceIds.style.T14R);
        categoryControl.setSelectedTextAppearance(ResourceIds.style.T14B);
        categoryControl.setNormalTextColor(getResources().getColor(ResourceIds.color.Black_A65));
        categoryControl.setSelectedTextColor(getResources().getColor(ResourceIds.color.Black_A85));
        categoryControl.setIndicatorEnabled(false);
        categoryControl.setOnSegmentSwitchedListener(new SegmentedControlView.OnSegmentSwitchedListener() {
            @Override
            public void onSegmentSwitched(int oldPos, int newPos) {
                // Switching tabs selects the category, which shows cached rows and starts a
                // reload. The scroll then targets the segment before the new one, so the previous
                // tab stays visible. For example, newPos 3 scrolls to the left edge of segment 2,
                // and newPos 0 clamps to segment 0.
                selectCategory(newPos);
                categoryScrollView.smoothScrollTo(categoryControl.getSegmentLeft(Math.max(newPos - 1, 0)), 0);
            }
        });

        categoryPagerAdapter = new CategoryPagerAdapter();

        emptyView = view.findViewById(ResourceIds.id.friend_empty_view);
        recyclerView = view.findViewById(ResourceIds.id.firend_recycler);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FriendContactAdapter(mContext);
        // The adapter reports only positions. The fragment resolves them back to items through
        // adapter.getItem, so both callbacks see the adapter's current list.
        adapter.setItemListener(new FriendItemListener() {
            @Override
            public void onItemClick(int position) {
                FriendContactFragmentV2.this.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(final int position, final View view) {
                return FriendContactFragmentV2.this.onItemLongClick(position, view);
            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout = view.findViewById(ResourceIds.id.swipe_container);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always forces a reload of the current category, with userDraw
                // true, so the list is redrawn when the scene ends.
                requestCategory(currentCategory, true);
            }
        });
        sortButton = view.findViewById(ResourceIds.id.sort_button);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportHelper.report(106009, 200148, 2, 6, 33, null);
                // Reports the tap, then opens the sort picker. showSortPopup returns at once when
                // the current category has no sort items.
                showSortPopup();
            }
        });

    }

    /**
     * Subscribes this fragment to account, storage and remark events, all handled in eventProc. It
     * then loads the three pinned-id sets from GlobalConfig. For example, the stored string
     * "12,34" becomes {"12","34"}. The empty-string check matters because "".split(",") returns
     * one empty element, which would otherwise enter the set as an id.
     */
    private void registerEvents() {
        eventCenter = new EventSubscriber();
        eventCenter.register(EventId.ON_ACCOUNT_SWITCH, this);
        eventCenter.register(EventId.ON_STG_ROLEFRIENDSHIP_ADD, this);
        eventCenter.register(EventId.ON_STG_ROLEFRIENDSHIP_MOD, this);
        eventCenter.register(EventId.ON_STG_ROLEFRIENDSHIP_DEL, this);
        eventCenter.register(EventId.ON_STG_GAMEROLEFRIENDSHIP_ADD, this);
        eventCenter.register(EventId.ON_STG_GAMEROLEFRIENDSHIP_MOD, this);
        eventCenter.register(EventId.ON_STG_GAMEROLEFRIENDSHIP_DEL, this);
        eventCenter.register(EventId.ON_STG_CONTACT_MOD, this);
        eventCenter.register(EventId.ON_STG_APPCONTACT_MOD, this);
        eventCenter.register(EventId.ON_STG_APPFRIENDSHIP_ADD, this);
        eventCenter.register(EventId.ON_STG_APPFRIENDSHIP_DEL, this);
        eventCenter.register(EventId.ON_STG_APPFRIENDSHIP_MOD, this);
        eventCenter.register(EventId.ON_GAMEFRIEND_UPDATE, this);
        eventCenter.register(EventId.ON_STG_SNSFRIENDSHIP_ADD, this);
        eventCenter.register(EventId.ON_STG_SNSFRIENDSHIP_MOD, this);
        eventCenter.register(EventId.ON_STG_SNSFRIENDSHIP_DEL, this);
        eventCenter.register(EventId.ON_STG_GROUPMEMBERSHIP_ADD, this);
        eventCenter.register(EventId.ON_STG_GROUPMEMBERSHIP_MOD, this);
        eventCenter.register(EventId.ON_STG_GROUPMEMBERSHIP_DEL, this);
        eventCenter.register(EventId.ON_STG_ROLE_REMARK_ADD, this);
        eventCenter.register(EventId.ON_STG_ROLE_REMARK_MOD, this);
        eventCenter.register(EventId.ON_STG_ROLE_REMARK_DEL, this);
        eventCenter.register(EventId.ON_STG_USER_REMARK_ADD, this);
        eventCenter.register(EventId.ON_STG_USER_REMARK_MOD, this);
        eventCenter.register(EventId.ON_STG_USER_REMARK_DEL, this);
        eventCenter.register(EventId.ON_MESSAGE_TAB_VISIBLE, this);

        // Each of the three keys below is written back by setTop in the same comma-separated form.
        String gameFriendTopRoleIdsStr = GlobalConfig.getInstance().getString("GAME_FRIEND_PUT_TOP_ROLE_ID_LIST");
        gameFriendTopRoleIds = new HashSet<>();
        if (!gameFriendTopRoleIdsStr.equals("")) {
            String[] gameFriendTopRoleIdsArr = gameFriendTopRoleIdsStr.split(",");
            gameFriendTopRoleIds.addAll(Arrays.asList(gameFriendTopRoleIdsArr));
        }
        String appFriendTopUserIdsStr = GlobalConfig.getInstance().getString("APP_FRIEND_PUT_TOP_USER_ID_LIST");
        appFriendTopUserIds = new HashSet<>();
        if (!appFriendTopUserIdsStr.equals("")) {
            String[] appFriendTopUserIdsArr = appFriendTopUserIdsStr.split(",");
            appFriendTopUserIds.addAll(Arrays.asList(appFriendTopUserIdsArr));
        }
        String snsFriendTopRoleIdsStr = GlobalConfig.getInstance().getString("SNS_FRIEND_PUT_TOP_ROLE_ID_LIST");
        snsFriendTopRoleIds = new HashSet<>();
        if (!snsFriendTopRoleIdsStr.equals("")) {
            String[] snsFriendTopRoleIdsArr = snsFriendTopRoleIdsStr.split(",");
            snsFriendTopRoleIds.addAll(Arrays.asList(snsFriendTopRoleIdsArr));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing resumed makes isVisibleToUser false, so an account switch while paused only
        // sets accountSwitchPending instead of reloading.
        resumed = false;
        // Closes any open long-press menu so it does not outlive the pause.
        if(sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        // When the fragment becomes visible after its views exist, it rebuilds the tabs, which may
        // add or drop the type 13 tab, and force-reloads the current category. The visit is
        // reported before the base class records the hint.
        if (isVisible) {
            ReportHelper.report(106009, 200141, 5, 6, 27, null);
            if (viewCreated) {
                reloadCategories();
                requestCategory(currentCategory, true);
            }
        }
        super.setUserVisibleHint(isVisible);
    }

    /**
     * Reads the account user id and current role and passes both to the presenter before asking it
     * for base categories and the category list. The presenter needs both before initBaseCateMap
     * and initCategory. Without a current role it returns early and keeps the existing tabs. Tabs
     * are only rebuilt when the category count changes and is non-zero, so a list with the same
     * count keeps the adapter's previous list.
     */
    public void reloadCategories() {
        userId = AccountMgr.getInstance().getPlatformAccountInfo().userId;
        Role myRole = AccountMgr.getInstance().getCurrentRole();
        if (myRole == null) {
            return;
        }
        mPresenter.setRole(myRole);
        mPresenter.setUserId(userId);
        mPresenter.initBaseCateMap();
        mCategoryData = mPresenter.initCategory();
        removeEmptyCategory();
        if (categoryCount != mCategoryData.size() && mCategoryData.size() > 0) {
            categoryCount = mCategoryData.size();
            categoryPagerAdapter.setCategories(mCategoryData);
            categoryControl.setAdapter(categoryPagerAdapter);
            categoryControl.notifyDataSetChanged();

            // Restores the previous tab by type, not by index, because removeEmptyCategory can
            // shift indexes. With no previous category the type defaults to 0. If that type no
            // longer exists, the first tab is selected.
            int selectedType = currentCategory != null ? currentCategory.type : 0;
            boolean found = false;
            for (int i = 0; i < mCategoryData.size(); ++i) {
                if (mCategoryData.get(i).type == selectedType) {
                    selectCategory(i);
                    found = true;
                    break;
                }
            }
            if (!found) {
                selectCategory(0);
            }
        }
    }

    /**
     * Drops the first type 13 category whose forced query returns no rows, so that tab only
     * appears when it has content. The forced query also fills the cache for type 13. The loop
     * stops after one removal, which avoids stepping over the shifted index after remove.
     */
    private void removeEmptyCategory() {
        for (int i = 0; i<mCategoryData.size(); i++) {
            if (mCategoryData.get(i).type == 13) {
                if (queryCategoryData(mCategoryData.get(i), true).size() <= 0) {
                    mCategoryData.remove(mCategoryData.get(i));
                    break;
                }
            }
        }
    }

    /**
     * Selects a tab and shows its rows. Type 9 rows are built from the followed official-account
     * list and shown with no network request. Other types show cached rows first, then force a
     * reload with the spinner. The sort button is shown only for types 0, 4 and 8, the types whose
     * requests carry a sort id. Each selection then reports a type-specific event.
     */
    public void selectCategory(int position) {
        categoryControl.setSelectedIndex(position);
        if (categoryPagerAdapter != null) {
            ContactCategory category = categoryPagerAdapter.getCategory(position);
            if (category != null) {
                currentCategory = category;
                if (category.type == 9) {
                    // Type 9 rows never go through categoryDataCache; getOfficialAccountData
                    // rebuilds them every time.
                    List<Object> officialAccounts = getOfficialAccountData();
                    if (officialAccounts != null) {
                        showList(officialAccounts);
                    }
                } else {
                    // Shows whatever is cached so the list is not blank, then requestCategory
                    // clears that cache and fetches fresh rows.
                    refreshList(false);
                    requestCategory(currentCategory, true);
                }

                if (category.type == 0 || category.type == 4 || category.type == 8) {
                    sortButton.setVisibility(View.VISIBLE);
                } else {
                    sortButton.setVisibility(View.GONE);
                }
            }

            if (category.type == 4) {
                ReportHelper.report(106009, 200153, 2, 6, 33, null);
            }else if (category.type == 0) {
                ReportHelper.report(106009, 200258, 2, 6, 24, null);
            } else if (category.type == 8) {

                // Type 8 reports a different event id depending on which of the two account kinds
                // is logged in; any other account kind reports nothing.
                if (isQQAccount()) {
                    ReportHelper.report(106009, 200158, 2, 6, 33, null);
                } else if (isWXAccount()) {
                    ReportHelper.report(106009, 200301, 2, 6, 33, null);
                }
            } else if (category.type == 10) {
                ReportHelper.report(106009, 200154, 2, 6, 33, null);
            } else if (category.type == 9) {
                ReportHelper.report(106009, 200156, 2, 6, 33, null);
            } else if (category.type == 13) {
                ReportHelper.report(106009, 200392, 2, 6, 24, null);
            }
        }
    }

    /**
     * Lets the base class handle the click for the current category, then reports it with the
     * contact's ids. AppContact rows report f_mainRoleId as their role id. Positions that no
     * longer map to an item are ignored.
     */
    private void onItemClick(int position) {
        Object target = adapter.getItem(position);
        if (target != null) {
            handleItemClick(currentCategory, target);
            if (target instanceof AppContact) {
                AppContact appContact = (AppContact) target;
                BaseChatFragment.reportWithFriendType(appContact.f_mainRoleId, appContact.f_userId, 106009, 200145, 2, 6, 23);
            } else if (target instanceof  Contact) {
                Contact contact = (Contact) target;
                BaseChatFragment.reportWithFriendType(contact.f_roleId, contact.f_userId, 106009, 200145, 2, 6, 23);
            }


        }
    }

    /**
     * Builds and shows a category-specific popup menu for the pressed row. items and listeners are
     * parallel lists, so the label at index i runs the listener at index i. It always returns
     * true, so the long press counts as consumed even when no menu appears, as for unmatched types
     * or a type 4 row that is not an AppContact.
     */
    private boolean onItemLongClick(final int position, final View view) {
        boolean result = true;
        boolean friendReq = false;
        // Reads the friendReq flag from the remote JSON config. Any parse failure leaves friendReq
        // false, which hides the game-friend delete item for type 0.
        try {
            RemoteConfig remoteConfig = RemoteConfig.getInstance();
            String config = remoteConfig.f_param;
            JSONObject jsonObject = new JSONObject(config);
            friendReq = jsonObject.optInt("friendReq", 0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Captures the category and the row at press time, so the menu acts on them even if the
        // tab or the list changes while it is open.
        final ContactCategory category = currentCategory;
        final Object data = adapter.getItem(position);
        if (data == null) {
            Log.i("FriendContactFragmentV2", "mDelContact is null, error");
        } else if (category == null) {
            Log.i("FriendContactFragmentV2", "category is null, error");
        } else if (category.type == 4) {
            // Type 4 menu items, in order: unfollow, remark, pin or unpin, and add or cancel
            // special attention.
            if(data instanceof AppContact) {
                List<String> items = new ArrayList<>();
                List<View.OnClickListener> listeners = new ArrayList<>();
                final AppContact appContact = (AppContact) data;
                BaseChatFragment.reportWithFriendType(appContact.f_mainRoleId, appContact.f_userId, 106009, 200159, 2, 6, 33);
                items.add("取消关注");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sortPopup != null) {
                            sortPopup.dismiss();
                        }

                        ReportHelper.report(106009, 200073, 2, 6, 24, null);
                        // Unfollowing needs confirmation. On a zero error and status it runs
                        // FriendRefreshScene and then, on the main thread, reloads the current
                        // category with the spinner, because the scene callback is not assumed to
                        // run on the main thread.
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (confirmDialog != null) {
                                    confirmDialog.dismiss();
                                }
                                CancelAppAttentionScene cancelAppAttentionScene = new CancelAppAttentionScene(appContact.f_userId);
                                cancelAppAttentionScene.setCallback(new INetSceneCallback() {
                                    @Override
                                    public void onNetEnd(int errCode, int statusCode, String errMsg, JSONObject js, Object userData) {
                                        if (errCode == 0 && statusCode == 0) {
                                            FriendRefreshScene scene = new FriendRefreshScene();
                                            SceneCenter.getInstance().doScene(scene);

                                            MainThreadHelper.runOnMainThread(new Runnable() {
                                                @Override
                                                public void run(){
                                                    requestCategory(currentCategory, true);
                                                }
                                            });
                                        }
                                    }
                                });
                                SceneCenter.getInstance().doScene(cancelAppAttentionScene);
                            }
                        };
                        showConfirmDialog("确定取消关注吗？", listener);
                    }
                });
                items.add("备注");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sortPopup != null) {
                            sortPopup.dismiss();
                        }

                        ReportHelper.report(106009, 200136, 2, 6, 33, null);
                        // Remarks for an app contact are keyed by user id only; the Contact form
                        // below also passes a role id.
                        RemarkActivity.startRemarkActivity(getActivity(), appContact.f_userId);
                    }
                });

                // The pin label is chosen from membership when the menu is built. setTop re-checks
                // membership and shows a toast if the state has since changed.
                if (appFriendTopUserIds.contains(appContact.f_userId + "")) {
                    items.add("取消置顶");
                    listeners.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setTop(4, false, appContact.f_userId);
                            BaseChatFragment.reportWithFriendType(appContact.f_mainRoleId, appContact.f_userId, 106009, 200391, 2, 6, 24);
                        }
                    });
                } else {
                    items.add("置顶");
                    listeners.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setTop(4, true, appContact.f_userId);
                            BaseChatFragment.reportWithFriendType(appContact.f_mainRoleId, appContact.f_userId, 106009, 200390, 2, 6, 24);
                        }
                    });
                }


                // Special attention state is checked for this contact against the viewer's userId.
                // Both toggles share the fragment-level callbacks, which reload the categories on
                // success.
                if (AppFriendShipManager.getInstance().isAppSpecialAttention(appContact.f_userId, userId)) {
                    items.add("取消特别关心");
                    listeners.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sortPopup != null) {
                                sortPopup.dismiss();
                            }

                            CancelSpecialAttentionScene scene = new CancelSpecialAttentionScene(appContact.f_userId);
                            scene.setCallback(cancelSpecialAttentionCallback);
                            SceneCenter.getInstance().doScene(scene);
                            BaseChatFragment.reportWithFriendType(appContact.f_mainRoleId, appContact.f_userId, 106009, 200377, 2, 6, 24);
                        }
                    });
                } else {
                    items.add("设为特别关心");
                    listeners.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sortPopup != null) {
                                sortPopup.dismiss();
                            }

                            AddSpecialAttentionScene scene = new AddSpecialAttentionScene(appContact.f_userId);
                            scene.setCallback(specialAttentionCallback);
                            SceneCenter.getInstance().doScene(scene);
                            BaseChatFragment.reportWithFriendType(appContact.f_mainRoleId, appContact.f_userId, 106009, 200376, 2, 6, 24);
                        }
                    });
                }

                sortPopup = PopupMenuHelper.showListPopup(getActivity(), view, items, listeners);
            }
        }else if (category.type == 6) {
            List<String> items = new ArrayList<>();
            List<View.OnClickListener> listeners = new ArrayList<>();
            items.add("取消黑名单");
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sortPopup != null) {
                        sortPopup.dismiss();
                    }
                    if (data instanceof AppContact) {
                        AppContact appContact = (AppContact) data;
                        CancelBlacklistScene scene = new CancelBlacklistScene(appContact.f_userId);
                        scene.setCallback(new INetSceneCallback() {
                            @Override
                            public void onNetEnd(int errCode, int statusCode, String errMsg, JSONObject js, Object userData) {
                                if (errCode == 0 && statusCode == 0) {
                                    FriendRefreshScene scene = new FriendRefreshScene();
                                    SceneCenter.getInstance().doScene(scene);
                                }
                            }
                        });
                        SceneCenter.getInstance().doScene(scene);
                    }
                }
            });
            items.add("备注");
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sortPopup != null) {
                        sortPopup.dismiss();
                    }
                    sortPopup.dismiss();
                    if (data instanceof AppContact) {
                        AppContact appContact = (AppContact) data;
                        RemarkActivity.startRemarkActivity(getActivity(), appContact.f_userId);
                    } else if (data instanceof Contact) {
                        Contact contact = (Contact) data;
                        RemarkActivity.startRemarkActivity(getActivity(), contact.f_userId, contact.f_roleId);
                    }
                }
            });
            sortPopup = PopupMenuHelper.showListPopup(getActivity(), view, items, listeners);
        } else if (category.type == 5) {
            sortPopup = PopupMenuHelper.showTwoItemPopup(getActivity(), view, "" +
                            "删除陌生人",
                    "备注",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sortPopup.dismiss();
                            if (data instanceof AppContact) {
                                AppContact appContact = (AppContact) data;
                                DeleteAppContactScene scene = new DeleteAppContactScene(appContact.f_userId);
                                SceneCenter.getInstance().doScene(scene);
                            } else if (data instanceof Contact) {
                                Contact contact = (Contact) data;
                                Role myRole = AccountMgr.getInstance().getCurrentRole();
                                if (myRole != null ) {
                                    RoleFriendShip friendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(myRole.f_roleId, contact.f_roleId);
                                    if (friendShip != null) {
                                        RoleFriendShipModel.Companion.get().del(friendShip);
                                    }
                                }
                            }
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sortPopup.dismiss();
                            if (data instanceof AppContact) {
                                AppContact appContact = (AppContact) data;
                                RemarkActivity.startRemarkActivity(getActivity(), appContact.f_userId);
                            } else if (data instanceof Contact) {
                                Contact contact = (Contact) data;
                                RemarkActivity.startRemarkActivity(getActivity(), contact.f_userId, contact.f_roleId);
                            }
                        }
                    });
        } else if (category.type == 0) {
            // Type 0 menu, in order: an optional game-friend delete, remark, pin or unpin, and
            // special attention when the contact has an app user id.
            final Contact contact = (Contact)data;
            BaseChatFragment.reportWithFriendType(contact.f_roleId, contact.f_userId, 106009, 200159, 2, 6, 33);
            List<String> items = new ArrayList<>();
            List<View.OnClickListener> listeners = new ArrayList<>();
            RoleFriendShip shipByRoleContact = null;
            Role myRole = AccountMgr.getInstance().getCurrentRole();
            if (myRole != null) {
                shipByRoleContact = RoleFriendShipManager.getInstance().getShipByRoleContact(myRole.f_roleId, contact.f_roleId);
            }
            // A missing friendship counts as f_notDel 0. Deletion is offered only when f_notDel is
            // 0 and the remote friendReq flag is on.
            int notDel = shipByRoleContact != null ? shipByRoleContact.f_notDel : 0;
            if (notDel == 0 && friendReq) {
                items.add("删除游戏好友");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sortPopup != null) {
                            sortPopup.dismiss();
                        }

                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (confirmDialog != null) {
                                    confirmDialog.dismiss();
                                }
                                // The delete request is sent with roleId -1 when no current role
                                // exists.
                                int gameId = AccountMgr.getInstance().getCurrentGameId();
                                Role currentRole = AccountMgr.getInstance().getCurrentRole();
                                long roleId = -1L;
                                if (currentRole != null) {
                                    roleId = currentRole.f_roleId;
                                }
                                DeleteGameFriendScene scene = new DeleteGameFriendScene(gameId, roleId, contact.f_roleId);
                                scene.setCallback(new INetSceneCallback() {
                                    @Override
                                    public void onNetEnd(int errCode, int statusCode, String errMsg, JSONObject js, Object userData) {
                                        // On success the local friendship is deleted with
                                        // del(ship, true). On failure errMsg + "" makes a null
                                        // message show as the text "null" instead of passing null
                                        // to the toast.
                                        if (errCode == 0 && statusCode == 0) {
                                            Role currentRole = AccountMgr.getInstance().getCurrentRole();
                                            if (currentRole != null) {
                                                RoleFriendShip shipByRoleContact = RoleFriendShipManager.getInstance().getShipByRoleContact(currentRole.f_roleId, contact.f_roleId);
                                                if (shipByRoleContact != null) {
                                                    RoleFriendShipModel.Companion.get().del(shipByRoleContact, true);
                                                }
                                            }
                                        } else {
                                            TGTToast.showToast(errMsg + "");
                                        }
                                    }
                                });
                                SceneCenter.getInstance().doScene(scene);
                            }
                        };
                        showConfirmDialog("请确认是否删除好友", listener);
                    }
                });
            }
            items.add("备注");
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sortPopup != null) {
                        sortPopup.dismiss();
                    }

                    ReportHelper.report(106009, 200136, 2, 6, 33, null);
                    RemarkActivity.startRemarkActivity(getActivity(), contact.f_userId, contact.f_roleId);
                }
            });
            // Type 0 pins are keyed by role id and go through setTop with category 0.
            if (gameFriendTopRoleIds.contains(contact.f_roleId + "")) {
                items.add("取消置顶");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTop(0, false, contact.f_roleId);
                        BaseChatFragment.reportWithFriendType(contact.f_roleId, contact.f_userId, 106009, 200391, 2, 6, 24);
                    }
                });
            } else {
                items.add("置顶");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTop(0, true, contact.f_roleId);
                        BaseChatFragment.reportWithFriendType(contact.f_roleId, contact.f_userId, 106009, 200390, 2, 6, 24);
                    }
                });
            }

            // Special attention is keyed by app user id, so contacts with f_userId 0 or less get
            // no such item.
            if (contact.f_userId > 0) {
                if (AppFriendShipManager.getInstance().isAppSpecialAttention(contact.f_userId, userId)) {
                    items.add("取消特别关心");
                    listeners.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sortPopup != null) {
                                sortPopup.dismiss();
                            }

                            CancelSpecialAttentionScene scene = new CancelSpecialAttentionScene(contact.f_userId);
                            scene.setCallback(cancelSpecialAttentionCallback);
                            SceneCenter.getInstance().doScene(scene);
                            BaseChatFragment.reportWithFriendType(contact.f_roleId, contact.f_userId, 106009, 200377, 2, 6, 24);
                        }
                    });
                } else {
                    items.add("设为特别关心");
                    listeners.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sortPopup != null) {
                                sortPopup.dismiss();
                            }

                            AddSpecialAttentionScene scene = new AddSpecialAttentionScene(contact.f_userId);
                            scene.setCallback(specialAttentionCallback);
                            SceneCenter.getInstance().doScene(scene);
                            BaseChatFragment.reportWithFriendType(contact.f_roleId, contact.f_userId, 106009, 200376, 2, 6, 24);
                        }
                    });
                }
            }

            sortPopup = PopupMenuHelper.showListPopup(getActivity(), view, items, listeners);
        } else if (category.type == 8) {
            // Type 8 menu: remark, pin or unpin by role id, and special attention when an app user
            // id exists. It has no delete item.
            final Contact contact = (Contact) data;
            BaseChatFragment.reportWithFriendType(contact.f_roleId, contact.f_userId, 106009, 200159, 2, 6, 33);
            List<String> items = new ArrayList<>();
            List<View.OnClickListener> listeners = new ArrayList<>();

            items.add("备注");
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sortPopup != null) {
                        sortPopup.dismiss();
                    }

                    ReportHelper.report(106009, 200136, 2, 6, 33, null);
                    RemarkActivity.startRemarkActivity(getActivity(), contact.f_userId, contact.f_roleId);
                }
            });
            if (snsFriendTopRoleIds.contains(contact.f_roleId + "")) {
                items.add("取消置顶");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTop(8, false, contact.f_roleId);
                        BaseChatFragment.reportWithFriendType(contact.f_roleId, contact.f_userId, 106009, 200391, 2, 6, 24);
                    }
                });
            } else {
                items.add("置顶");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTop(8, true, contact.f_roleId);
                        BaseChatFragment.reportWithFriendType(contact.f_roleId, contact.f_userId, 106009, 200390, 2, 6, 24);
                    }
                });
            }

            if (contact.f_userId > 0) {
                if (AppFriendShipManager.getInstance().isAppSpecialAttention(contact.f_userId, userId)) {
                    items.add("取消特别关心");
                    listeners.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sortPopup != null) {
                                sortPopup.dismiss();
                            }

                            CancelSpecialAttentionScene scene = new CancelSpecialAttentionScene(contact.f_userId);
                            scene.setCallback(cancelSpecialAttentionCallback);
                            SceneCenter.getInstance().doScene(scene);
                            BaseChatFragment.reportWithFriendType(contact.f_roleId, contact.f_userId, 106009, 200377, 2, 6, 24);
                        }
                    });
                } else {
                    items.add("设为特别关心");
                    listeners.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sortPopup != null) {
                                sortPopup.dismiss();
                            }

                            AddSpecialAttentionScene scene = new AddSpecialAttentionScene(contact.f_userId);
                            scene.setCallback(specialAttentionCallback);
                            SceneCenter.getInstance().doScene(scene);
                            BaseChatFragment.reportWithFriendType(contact.f_roleId, contact.f_userId, 106009, 200376, 2, 6, 24);
                        }
                    });
                }
            }

            sortPopup = PopupMenuHelper.showListPopup(getActivity(), view, items, listeners);
        } else if (category.type == 13) {
            List<String> items = new ArrayList<>();
            List<View.OnClickListener> listeners = new ArrayList<>();
            // Type 13 menu holds only the special-attention toggle. The rows are expected to be
            // AppContact objects and are cast directly.
            final AppContact appContact = (AppContact) data;
            if (AppFriendShipManager.getInstance().isAppSpecialAttention(appContact.f_userId, userId)) {
                items.add("取消特别关心");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sortPopup != null) {
                            sortPopup.dismiss();
                        }

                        CancelSpecialAttentionScene scene = new CancelSpecialAttentionScene(appContact.f_userId);
                        scene.setCallback(cancelSpecialAttentionCallback);
                        SceneCenter.getInstance().doScene(scene);
                        BaseChatFragment.reportWithFriendType(appContact.f_mainRoleId, appContact.f_userId, 106009, 200377, 2, 6, 24);
                    }
                });
            } else {
                items.add("特别关心");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sortPopup != null) {
                            sortPopup.dismiss();
                        }

                        AddSpecialAttentionScene scene = new AddSpecialAttentionScene(appContact.f_userId);
                        scene.setCallback(specialAttentionCallback);
                        SceneCenter.getInstance().doScene(scene);
                        BaseChatFragment.reportWithFriendType(appContact.f_mainRoleId, appContact.f_userId, 106009, 200376, 2, 6, 24);
                    }
                });
            }

            sortPopup = PopupMenuHelper.showListPopup(getActivity(), view, items, listeners);
        }
        return result;
    }

    /**
     * Adds or removes one id in the pinned set for category 0, 8 or 4, saves the set back to
     * GlobalConfig as a comma-separated string, and forces the current list to be re-queried so
     * filterByTop moves the row. Other categories are ignored. Pinning an id that is already
     * pinned, or unpinning one that is not, only shows a toast. The saved order follows HashSet
     * iteration, not pin order.
     */
    private void setTop(int category, boolean isTop , long roleOrUserId) {
        HashSet<String> itemIds = null;
        String ItemKey = null;
        if (category == 0) {
            itemIds = gameFriendTopRoleIds;
            ItemKey = "GAME_FRIEND_PUT_TOP_ROLE_ID_LIST";
        }else if (category == 8) {
            itemIds = snsFriendTopRoleIds;
            ItemKey = "SNS_FRIEND_PUT_TOP_ROLE_ID_LIST";
        } else if (category == 4) {
            itemIds = appFriendTopUserIds;
            ItemKey = "APP_FRIEND_PUT_TOP_USER_ID_LIST";
        }

        if (itemIds != null && ItemKey != null) {
            if (isTop) {
                if (sortPopup != null){
                    sortPopup.dismiss();
                }
                if (!itemIds.contains(roleOrUserId + "")) {
                    itemIds.add(roleOrUserId + "");
                    TGTToast.showToast("置顶成功");
                    // Example: ids {"12","34"} give "12,34,", and deleting the last character
                    // stores "12,34". The set has just gained an element, so a trailing comma
                    // always exists here.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String id : itemIds) {
                        stringBuilder.append(id + ",");
                    }
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    GlobalConfig.getInstance().putString(ItemKey, stringBuilder.toString());
                    refreshListData(false, true);
                } else {
                    TGTToast.showToast("您已置顶该用户");
                }
            } else {
                if (sortPopup != null){
                    sortPopup.dismiss();
                }
                if (itemIds.contains(roleOrUserId + "")) {
                    itemIds.remove(roleOrUserId + "");
                    TGTToast.showToast("取消置顶成功");
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String id : itemIds) {
                        stringBuilder.append(id + ",");
                    }
                    // Unpinning the last id leaves the builder empty, so the trim is skipped and
                    // "" is stored. registerEvents reads that back as an empty set.
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    GlobalConfig.getInstance().putString(ItemKey, stringBuilder.toString());
                    refreshListData(false, true);
                } else {
                    TGTToast.showToast("您未置顶该用户");
                }
            }
        }
    }

    /**
     * Replaces confirmDialog with a new title-less dialog whose OK button runs onOkClickListener.
     * The listener is responsible for dismissing it.
     */
    private void showConfirmDialog(String tip, View.OnClickListener onOkClickListener) {
        confirmDialog = new CustomDialogFragment();
        confirmDialog.setContent(tip);
        confirmDialog.setTitleVisibility(View.GONE);
        confirmDialog.setConfirmClickListener(onOkClickListener);
        confirmDialog.show(getFragmentManager(), "confirm_dialog");
    }

    /**
     * Does nothing once the fragment is destroyed. Categories are re-requested only when
     * loadFromDb is true; forceRefresh then decides whether types 4, 5 and 6 are included.
     */
    public void loadData(boolean loadFromDb, boolean forceRefresh) {
        if (isDestroyed_()) {
            return;
        }
        TLog.d("FriendContactFragmentV2", "loadData : " + loadFromDb + "," + forceRefresh);
        if (loadFromDb) {
            updateCategories(mCategoryData, forceRefresh);
        }
    }

    /**
     * Shows the current category from the cache; queryCategoryData queries the presenter only when
     * the cached list is missing or empty. Passing true also refreshes the tab titles so their
     * counts follow the new rows.
     */
    public void refreshList(boolean switchTabChanged) {
        List<Object> targetList = getCachedData(currentCategory);
        if (targetList != null) {
            showList(targetList);
        }
        if (switchTabChanged) {
            categoryControl.refreshTitles();
        }
    }

    /**
     * Same as refreshList, except the presenter is always re-queried and the cache is overwritten.
     */
    public void refreshListData(boolean switchTabChanged, boolean forceRefresh) {
        List<Object> targetList = queryCategoryData(currentCategory, forceRefresh);
        if (targetList != null) {
            showList(targetList);
        }
        if (switchTabChanged) {
            categoryControl.refreshTitles();
        }
    }

    /**
     * Moves pinned rows to the front while keeping their relative order, for types 0 and 8 by role
     * id and type 4 by user id. Example: [A, B, C] with only B pinned becomes [B, A, C]. The list
     * is reordered in place, and callers pass the cached list, so the cache itself ends up in
     * pinned-first order. Null entries are not moved.
     */
    private List<Object> filterByTop(List<Object> data, ContactCategory category) {
        List<Object> delObject = new ArrayList<>();
        if ((category.type == 0 || category.type == 8)) {
            HashSet<String> itemIds = null;
            if (category.type == 0) {
                itemIds = gameFriendTopRoleIds;
            } else if (category.type == 8) {
                itemIds = snsFriendTopRoleIds;
            }
            if (itemIds != null){
                Iterator<Object> iterator = data.iterator();
                while (iterator.hasNext()) {
                    Object object = iterator.next();
                    // Rows of types 0 and 8 are expected to be Contact and rows of type 4
                    // AppContact; each element is cast without a check.
                    Contact contact = (Contact) object;
                    if (contact != null && !itemIds.contains(contact.f_roleId + "")) {
                        delObject.add(object);
                        iterator.remove();
                    }
                }
                data.addAll(delObject);
            }
        } else if (category.type == 4) {
            if (appFriendTopUserIds != null){
                Iterator<Object> iterator = data.iterator();
                while (iterator.hasNext()) {
                    Object object = iterator.next();
                    AppContact appContact = (AppContact) object;
                    if (appContact != null && !appFriendTopUserIds.contains(appContact.f_userId + "")) {
                        delObject.add(object);
                        iterator.remove();
                    }
                }
                data.addAll(delObject);
            }
        }
        return data;
    }

    /**
     * Reorders pinned rows first, hands the list to the adapter and toggles the empty view. A null
     * list is ignored and the old rows stay on screen. The empty text depends on the current type.
     * For type 8 it depends on the role's account type, 1 or 2; any other account type leaves the
     * previous content.
     */
    public void showList(List<Object> data) {
        if (data != null) {
            data = filterByTop(data, currentCategory);
            adapter.setItems(data);
            if (data.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setTips("");
                switch (currentCategory.type) {
                    case 0:
                        emptyView.setContent("还没有游戏好友哦\n快去游戏内添加好友吧！");
                        break;
                    case 4:
                        emptyView.setContent("还没有营地好友哦\n快去社区发现有意思的人！");
                        break;
                    case 8:
                        Role role = AccountMgr.getInstance().getCurrentRole();
                        if (role != null){
                            if (role.f_accountType == 1) {
                                emptyView.setContent("您还未添加QQ好友");
                            } else if (role.f_accountType == 2) {
                                emptyView.setContent("您还未添加微信好友 ");
                            }
                        }
                        break;
                    case 9:
                        emptyView.setContent("还没有订阅号哦");
                        break;
                    case 10:
                        emptyView.setContent("还没有创建群聊哦");
                        break;
                    default:
                        emptyView.setContent("当前列表为空");
                        break;
                }

            }
        }
    }

    /**
     * Re-requests every category without the spinner, so the list itself is not redrawn by these
     * requests. Without forceRefresh, types 4, 5 and 6 are skipped. It then clears
     * accountSwitchPending and records a per-role load flag in GlobalConfig.
     */
    private void updateCategories(List<ContactCategory> categories, boolean forceRefresh) {
        TLog.d("FriendContactFragmentV2", "updateFriendListData :" + forceRefresh);
        if (categories == null || categories.size() == 0) {
            return;
        }
        if (isDestroyed_()) {
            return;
        }

        for (ContactCategory category : categories) {
            if (!forceRefresh && (category.type == 6 || category.type == 5 || category.type == 4)) {
                continue;
            }
            requestCategory(category, false);
        }
        // 更新完毕
        accountSwitchPending = false;
        final Role myRole = AccountMgr.getInstance().getCurrentRole();
        if (myRole != null) {
            // The flag key includes the current role id, so each role keeps its own loaded state.
            GlobalConfig.getInstance().putBoolean("FriendContactFragmentV2-load-status" + myRole.f_roleId + "-20004", true);
        }
    }

    /**
     * Fetches fresh data for one category through a scene chosen by type. userDraw shows the
     * spinner now and redraws the list when the scene ends. The category's cache is cleared first,
     * so the next read of it, including tab titles, queries the presenter again. A null category
     * is ignored. Type 2 issues no request.
     */
    private void requestCategory(final ContactCategory category, final boolean userDraw) {
        if (category == null) {
            return;
        }
        if (userDraw) {
            refreshLayout.setRefreshing(true);
        }
        clearCategoryCache(category);
        Role myRole = AccountMgr.getInstance().getCurrentRole();
        INetSceneCallback netSceneCallback = new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int statusCode, String errMsg, JSONObject js, Object userData) {
                // Tells the host handler on every completion, whether it succeeded or failed.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(10001);
                }
                MainThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run(){
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        // The redraw uses currentCategory, not the category that was requested. If
                        // the user switched tabs meanwhile, the newly selected tab is the one
                        // redrawn.
                        if (userDraw) {
                            if (currentCategory.type != 9) {
                                refreshListData(true, true);
                            } else {
                                List<Object> officialAccounts = getOfficialAccountData();
                                showList(officialAccounts);
                            }
                        }
                        if (!dataLoaded) {
                            dataLoaded = true;
                        }
                    }
                });
            }
        };
        // The sort choice is looked up under currentCategory. Without one, types 0 and 4 send sort
        // id 5 and type 8 sends sort type 0.
        ContactCategory.SortItem sortItem = null;
        if (sortItemMap.containsKey(currentCategory)) {
            sortItem = sortItemMap.get(currentCategory);
        }
        int sortType = 0;
        if (sortItem != null) {
            sortType = sortItem.id;
        }

        if (category.type == 0) {
            // Requests that need the user's role are skipped when there is none, and then the
            // callback never fires.
            if (myRole != null) {
                int sort = sortItem != null ? sortItem.id : 5;
                FriendListScene scene = new FriendListScene(myRole, sort);
                scene.setCallback(netSceneCallback);
                SceneCenter.getInstance().doScene(scene);
            }
        } else if (category.type == 13) {
            LoadSpecialAttentionScene scene = new LoadSpecialAttentionScene();
            scene.setCallback(netSceneCallback);
            SceneCenter.getInstance().doScene(scene);
        } else if (category.type == 4) {
            int sort = sortItem != null ? sortItem.id : 5;
            AppFriendListScene scene = new AppFriendListScene(sort);
            scene.setCallback(netSceneCallback);
            SceneCenter.getInstance().doScene(scene);
        } else if (category.type == 5) {
            FriendRefreshScene scene = new FriendRefreshScene();
            scene.setCallback(netSceneCallback);
            SceneCenter.getInstance().doScene(scene);
            // 黑名单列表
        } else if (category.type == 6) {
            BlackListScene scene = new BlackListScene();
            scene.setCallback(netSceneCallback);
            SceneCenter.getInstance().doScene(scene);
            // 账号好友
        } else if (category.type == 8) {
            if (myRole != null) {
                SnsFriendListScene scene = new SnsFriendListScene(myRole.f_roleId, myRole.f_openId, sortType);
                scene.setCallback(netSceneCallback);
                SceneCenter.getInstance().doScene(scene);
            }
        } else if (category.type == 2) {

        } else if (category.type == 1) {
            // Type 1 requests are made only for categories that carry a con contact, which is
            // passed to the scene.
            if (category.con != null) {
                TeamCategoryScene scene = new TeamCategoryScene(myRole, category.con);
                scene.setCallback(netSceneCallback);
                SceneCenter.getInstance().doScene(scene);
            }
        } else if (category.type == 10) {
            if (myRole != null) {
                GroupListScene scene = new GroupListScene(myRole);
                scene.setCallback(netSceneCallback);
                SceneCenter.getInstance().doScene(scene);
            }
        } else if (category.type == 9) {
            // Type 9 reloads the followed official accounts for the platform user id. The rows
            // themselves come from getOfficialAccountData.
            AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if (platformAccountInfo != null) {
                OfficialAccountFollowScene scene = new OfficialAccountFollowScene(platformAccountInfo.userId);
                scene.setCallback(netSceneCallback);
                SceneCenter.getInstance().doScene(scene);
            }
        }
    }


    /**
     * Shared success handler for every "set special attention" item. On the main thread it
     * rebuilds the tabs, so removeEmptyCategory may now keep the type 13 tab. It then reloads the
     * list if type 13 is current, or only refreshes the tab titles. A failure shows the server
     * message.
     */
    INetSceneCallback specialAttentionCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int errCode, int statusCode, String errMsg, JSONObject js, Object userData) {
            if (errCode == 0 && statusCode == 0) {
                TGTToast.showToast("已设为特别关心，对方不会收到任何通知");
                MainThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run(){
                        reloadCategories();
                        if (currentCategory.type == 13) {
                            requestCategory(currentCategory, true);
                        } else {
                            categoryControl.refreshTitles();
                        }
                    }
                });
            } else {
                TGTToast.showToast(errMsg);
            }
        }
    };

    /**
     * Mirror of specialAttentionCallback for cancelling. After the reload, an emptied type 13 tab
     * can disappear from the tab row.
     */
    INetSceneCallback cancelSpecialAttentionCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int errCode, int statusCode, String errMsg, JSONObject js, Object userData) {
            if (errCode == 0 && statusCode == 0) {
                TGTToast.showToast("取消特别关心成功");
                MainThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run(){
                        reloadCategories();
                        if (currentCategory.type == 13) {
                            requestCategory(currentCategory, true);
                        } else {
                            categoryControl.refreshTitles();
                        }
                    }
                });
            } else {
                TGTToast.showToast(errMsg);
            }
        }
    };

    /**
     * Non-forcing read of queryCategoryData, used by refreshList and the tab titles.
     */
    private List<Object> getCachedData(ContactCategory category) {
        return queryCategoryData(category, false);
    }

    /**
     * Returns the cached rows for the category's type. It recomputes them through the presenter's
     * BaseCate for that type, filtered by the lowercase search text, whenever the entry is
     * missing, empty or forced. An empty result is therefore treated as a miss and re-queried on
     * every read. The presenter's map must hold a BaseCate for every type that is queried.
     */
    private List<Object> queryCategoryData(ContactCategory category, boolean forceRefresh) {
        List<Object> data = categoryDataCache.get(category.type);
        if (data == null || data.size() == 0 || forceRefresh) {
            Map<Integer, BaseCate> cateMap = mPresenter.getBaseCateMap();
            cateMap.get(category.type).setCategory(category);
            String key = getLowSearchText();
            data = mPresenter.getTargetData(cateMap.get(category.type), category, key);
            categoryDataCache.put(category.type, data);
        }

        return data;
    }

    /**
     * Builds a new list on each call from the official accounts of game 20004. It skips items
     * whose f_type is 8, 9 or 10 and keeps only those whose f_follow is 1 or 2.
     */
    private List<Object> getOfficialAccountData() {
        List<Object> data = new ArrayList<>();
        List<OfficialAccountsItem> officialAccountList = OfficialAccountManager.getInstance().getOfficialAccountListByGameId(20004);
        for (OfficialAccountsItem item : officialAccountList) {
            if (item.f_type == 8 || item.f_type == 9 || item.f_type == 10) {
                continue;
            }
            if (item.f_follow == 1 || item.f_follow == 2) {
                data.add(item);
            }
        }
        return data;
    }

    /**
     * Removes only this type's entry; other categories keep their cached rows.
     */
    private void clearCategoryCache(ContactCategory category) {
        categoryDataCache.remove(category.type);
    }

    private boolean isVisibleToUser() {
        // True only while the fragment is both resumed and marked visible to the user.
        return resumed && getUserVisibleHint();
    }

    /**
     * Shows a one-column sort picker at the bottom of a full-screen, non-focusable popup, dimming
     * the activity window to 0.7 alpha until dismissal restores 1.0. mContext is cast to Activity
     * for this. Cancel, confirm and taps on the surrounding container all dismiss it. Confirm
     * stores the sort item that matches the chosen label and force-reloads the category.
     */
    private void showSortPopup() {
        if (currentCategory.sortItems == null || currentCategory.sortItems.size() <= 0) {
            return;
        }
        final WheelDataPickerView view = createSortPicker();

        FrameLayout container = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        container.addView(view, params);

        // 包装view给PopupWindow
        final PopupWindow popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);

        // 设置sort窗口出现时的背景遮罩
        final Activity attachActivity = (Activity) mContext;
        WindowManager.LayoutParams lp = attachActivity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        attachActivity.getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Activity activity = (Activity) mContext;
                if (activity != null) {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    activity.getWindow().setAttributes(lp);
                }
            }
        });

        //取消
        view.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //确定
        view.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] texts = view.getSelectedData();
                if (texts != null && texts.length > 0) {
                    if (TextUtils.equals(texts[0], "按段位高低")) {
                        ReportHelper.report(106009, 200149, 2, 6, 33, null);
                    } else if (TextUtils.equals(texts[0], "按离线时间")) {
                        ReportHelper.report(106009, 200150, 2, 6, 33, null);
                    } else if (TextUtils.equals(texts[0], "双向关注优先")) {
                        ReportHelper.report(106009, 200151, 2, 6, 33, null);
                    }
                    // findSortItem returns null when no label matches. A null entry behaves like
                    // the default sort in requestCategory.
                    sortItemMap.put(currentCategory, findSortItem(texts[0]));
                    requestCategory(currentCategory, true);
                }
                popupWindow.dismiss();
            }
        });

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setAnimationStyle(ResourceIds.style.BottomDialogAnimation);
        popupWindow.showAtLocation(refreshLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Returns the first sort item of the current category whose name equals the label, or null.
     */
    private ContactCategory.SortItem findSortItem(String name) {
        ContactCategory.SortItem sortItem = null;
        for(int i = 0; i < currentCategory.sortItems.size(); i++) {
            if(currentCategory.sortItems.get(i).name.equals(name)) {
                sortItem = currentCategory.sortItems.get(i);
                break;
            }
        }
        return sortItem;
    }

    /**
     * Builds the picker from the current category's sort item names. The default row is the stored
     * choice, or the item with id 5 for types 0 and 4.
     */
    private WheelDataPickerView createSortPicker() {
        final WheelDataPickerView view = new WheelDataPickerView(getContext());
        view.setDataProvider(new WheelDataPickerView.DataProvider(){
            @Override
            public int getColumnCount() {
                return 1;
            }

            @Override
            public ArrayList<String> getColumnData(int col) {
                ArrayList<String> list = new ArrayList<>();

                if(currentCategory != null && currentCategory.sortItems != null) {
                    for(int i = 0; i < currentCategory.sortItems.size(); ++i) {
                        list.add(currentCategory.sortItems.get(i).name);
                    }
                } else {
                    list = new ArrayList<>();
                }
                return list;
            }

            @Override
            public int getDefaultPos(int col) {
                // Example: sort item ids [3, 5, 7] with no stored choice on type 0 give position
                // 1. With a stored choice of id 7 they give 2. With no match the position stays 0.
                int pos = 0;
                if (currentCategory != null) {
                    ContactCategory.SortItem sort = sortItemMap.get(currentCategory);
                    if (sort == null) {
                        // 默认排序
                        if (currentCategory.type == 0 || currentCategory.type == 4) {
                            if(currentCategory.sortItems != null) {
                                for(int i = 0; i < currentCategory.sortItems.size(); ++i) {
                                    if (currentCategory.sortItems.get(i).id == 5) {
                                        pos = i;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        if (currentCategory.sortItems != null) {
                            for(int i = 0; i < currentCategory.sortItems.size();++i) {
                                if(currentCategory.sortItems.get(i).id == sort.id) {
                                    pos = i;
                                    break;
                                }
                            }
                        }
                    }
                }

                return pos;
            }
        });

        view.setTitle("排序");
        view.setCancelText("取消");
        view.setConfirmText("确定");
        return view;
    }

    /**
     * Feeds the segmented control. Each title is the category name, followed by a space and the
     * row count when rows exist, such as "name 3". Titles read through getCachedData, so drawing
     * titles can trigger presenter queries for categories whose cache is empty. Type 9 counts come
     * from getOfficialAccountData.
     */
    public class CategoryPagerAdapter extends SegmentedControlView.SegmentAdapter {

        private List<ContactCategory> categories;

        public void setCategories(List<ContactCategory> newCategories) {
            // Keeps the caller's list, so removals made by removeEmptyCategory before this call
            // are already reflected.
            categories = newCategories;
        }

        @Override
        public String getTitle(int position) {
            List<Object> data;
            ContactCategory currentCategory = categories.get(position);
            if (currentCategory.type == 9) {
                data = getOfficialAccountData();
            } else {
                data = getCachedData(currentCategory);
            }
            return data != null && data.size() > 0 ? categories.get(position).name + " " + data.size() : categories.get(position).name;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        public ContactCategory getCategory(int selectedIndex) {
            // Out-of-range positions return null instead of throwing; selectCategory checks for
            // that.
            return selectedIndex >= 0 && selectedIndex < getCount() ? categories.get(selectedIndex) : null;
        }
    }

    /**
     * List adapter for the current category's rows. Contact and AppContact rows use
     * ContactViewHolder, and OfficialAccountsItem rows use OfficialAccountViewHolder. Binding
     * reads fragment state, such as currentCategory and the pinned sets, so a rebind after either
     * changes redraws rows to match.
     */
    public class FriendContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<Object> items = new ArrayList<>();
        private FriendItemListener itemListener;

        private int TYPE_CONTACT = 0;
        private int TYPE_OFFICIAL = 1;

        public FriendContactAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<Object> newItems) {
            // Keeps the given list rather than copying it. In showList that is the cached list,
            // already reordered by filterByTop.
            items = newItems;
            notifyDataSetChanged();
        }

        public Object getItem(int position) {
            // Bounds-checked lookup used by the click handlers; positions outside the list return
            // null.
            if (items != null && items.size() > position && position >= 0) {
                return items.get(position);
            }
            return null;
        }

        public void setItemListener(FriendItemListener itemListener) {
            this.itemListener = itemListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_CONTACT) {
                return new ContactViewHolder(LayoutInflater.from(context).inflate(ResourceIds.layout.contact_target_list_item, parent, false));
            }else if (viewType == TYPE_OFFICIAL) {
                return new OfficialAccountViewHolder(LayoutInflater.from(context).inflate(ResourceIds.layout.official_accounts_item, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Object contact = items.get(position);
            if (contact != null) {
                // The listeners read getAdapterPosition at click time, so a row reports its
                // current position even after the list has changed since binding.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onItemClick(holder.getAdapterPosition());
                        }
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (itemListener != null) {
                            return itemListener.onItemLongClick(holder.getAdapterPosition(), v);
                        }
                        return false;
                    }
                });

                if (holder instanceof ContactViewHolder) {
                    ContactViewHolder contactViewHolder = (ContactViewHolder) holder;

                    // Holders are recycled, so every optional view is first reset to its hidden
                    // default and the plain background. Each branch below then turns on only what
                    // its row needs.
                    contactViewHolder.avatarImage.setVisibility(View.VISIBLE);
                    contactViewHolder.avatarContainer.setVisibility(View.GONE);

                    contactViewHolder.avatarGroup.setVisibility(View.GONE);
                    contactViewHolder.avatarGroup.setFrameVisibility(0);
                    contactViewHolder.avatarGroup.setTagVisibility(0);

                    OnlineStatusHelper.setLayoutVisibility(contactViewHolder.onlineLayout, 0);
                    contactViewHolder.nicknameGroup.setTagVisibility(0);
                    contactViewHolder.nicknameGroup.setVisibility(View.GONE);
                    OnlineStatusHelper.setOfflineTimeVisibility(contactViewHolder.onlineLayout, View.GONE);
                    float maxWidth = AppContextHolder.getInstance().getContext().getResources().getDimension(ResourceIds.dimen.nickname_max_width);
                    contactViewHolder.nicknameGroup.setMaxWidth((int) maxWidth);

                    contactViewHolder.roleDescGroup.setVisibility(View.GONE);
                    contactViewHolder.extraDescGroup.setVisibility(View.GONE);

                    contactViewHolder.distanceText.setVisibility(View.GONE);
                    contactViewHolder.relationTypeIcon.setVisibility(View.GONE);
                    contactViewHolder.teamTypeIcon.setVisibility(View.GONE);
                    contactViewHolder.watchBattleButton.setVisibility(View.GONE);
                    contactViewHolder.timeText.setVisibility(View.GONE);
                    contactViewHolder.chatButton.setVisibility(View.GONE);
                    contactViewHolder.officialNameText.setVisibility(View.GONE);
                    contactViewHolder.officialDescText.setVisibility(View.GONE);
                    contactViewHolder.noticeLayout.setVisibility(View.GONE);
                    contactViewHolder.logNoticeContainer.setVisibility(View.GONE);
                    contactViewHolder.itemView.setBackgroundResource(ResourceIds.drawable.contact_item_bg);
                    if (contact instanceof Contact) {
                        Contact c = (Contact) contact;
                        Role role = AccountMgr.getInstance().getCurrentRole();
                        ContactCategory category = currentCategory;
                        contactViewHolder.deviceIcon.setVisibility(View.GONE);
                        // A status from 1 to 4 counts as online. For example, 0 or 5 counts as
                        // offline and may show the offline time.
                        boolean online = c.f_onlineStatus > 0 && c.f_onlineStatus <= 4;
                        // Rows in type 6 can never chat, which also hides their offline time.
                        boolean canChat = c.f_canChat == 1 && category.type != 6;
                        // Type 8 rows use the shared header views and show role details. Avatar
                        // taps are disabled, and pinned rows get the Black_A4 background.
                        if (category.type == 8) {
                            CommonHeaderItem headerItem = CommonHeaderItem.createItem(c);
                            contactViewHolder.avatarGroup.setVisibility(View.VISIBLE);
                            contactViewHolder.avatarGroup.setClickEnabled(false);
                            contactViewHolder.avatarGroup.bind(getActivity(), headerItem);
                            contactViewHolder.nicknameGroup.setVisibility(View.VISIBLE);
                            contactViewHolder.nicknameGroup.bind(getActivity(), headerItem);
                            OnlineStatusHelper.bindStatus(contactViewHolder.onlineLayout, headerItem.online, headerItem.noitfyOnline, headerItem.gameStatus);
                            OnlineStatusHelper.setGameStatusVisibility(contactViewHolder.onlineLayout, View.GONE);

                            contactViewHolder.roleDescGroup.setVisibility(View.VISIBLE);
                            contactViewHolder.roleDescGroup.bind(getActivity(), headerItem);

                            if (snsFriendTopRoleIds.contains(c.f_roleId + "")) {
                                contactViewHolder.itemView.setBackgroundColor(context.getResources().getColor(ResourceIds.color.Black_A4));
                            }

                            if (!online) {
                                if (!canChat) {
                                    OnlineStatusHelper.setOfflineTimeVisibility(contactViewHolder.onlineLayout, View.GONE);
                                } else {
                                    OnlineStatusHelper.setOfflineTime(contactViewHolder.onlineLayout, c.f_offlineTimeStr);
                                }
                            } else {
                                OnlineStatusHelper.setOfflineTimeVisibility(contactViewHolder.onlineLayout, View.GONE);
                            }
                        } else if (category.type == 10) {
                            contactViewHolder.avatarGroup.setVisibility(View.VISIBLE);
                            contactViewHolder.avatarImage.setVisibility(View.INVISIBLE);
                            contactViewHolder.avatarGroup.setFrameVisibility(View.GONE);
                            contactViewHolder.avatarGroup.setTagVisibility(View.GONE);

                            contactViewHolder.avatarContainer.setVisibility(View.VISIBLE);
                            AvatarUtils.loadGroupAvatar(c, contactViewHolder.avatarContainer, ResourceIds.attr.contact_self_group_avatar_size);

                            contactViewHolder.officialNameText.setVisibility(View.VISIBLE);
                            contactViewHolder.officialDescText.setVisibility(View.VISIBLE);
                            contactViewHolder.officialNameText.setText(c.f_roleName);
                            contactViewHolder.officialDescText.setText("共" + c.f_memberCount + "人");

                            contactViewHolder.deviceIcon.setVisibility(View.GONE);
                            contactViewHolder.chatButton.setVisibility(View.GONE);
                            OnlineStatusHelper.setLayoutVisibility(contactViewHolder.onlineLayout, View.GONE);
                        } else {

                            CommonHeaderItem headerItem = CommonHeaderItem.createItem(c);
                            contactViewHolder.avatarGroup.setVisibility(View.VISIBLE);
                            contactViewHolder.avatarGroup.bind(getActivity(), headerItem);
                            // Only type 0 disables avatar taps in this branch; other types keep
                            // the header's default click handling.
                            if(category.type == 0) {
                                contactViewHolder.avatarGroup.setClickEnabled(false);
                            }
                            contactViewHolder.nicknameGroup.setVisibility(View.VISIBLE);
                            contactViewHolder.nicknameGroup.bind(getActivity(), headerItem);
                            OnlineStatusHelper.bindStatus(contactViewHolder.onlineLayout, headerItem.online, headerItem.noitfyOnline, headerItem.gameStatus);
                            OnlineStatusHelper.setGameStatusVisibility(contactViewHolder.onlineLayout, View.GONE);

                            // When the category's con contact has a relationship of f_type 14 with
                            // the current role, the row shows only f_friendGroupCountStr instead
                            // of relation, status and reminder details. Role id 0 is used when no
                            // role is set.
                            boolean isMyFriend = false;
                            if (category.con != null) {
                                RoleFriendShip r = RoleFriendShipManager.getInstance().getShipByRoleContact(role != null ? role.f_roleId : 0, category.con.f_roleId);
                                if (r != null && r.f_type == 14) {
                                    isMyFriend = true;
                                }
                            }
                            if (!isMyFriend) {
                                // A relation icon is shown for type 0 only when f_relationType is
                                // above 1, and for type 3 when it is above 0. Otherwise type 1
                                // rows may show a team-position tag.
                                int relationType = 0;
                                RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(role != null ? role.f_roleId : 0, c.f_roleId);
                                if (roleFriendShip != null) {
                                    if (category.type == 0 && roleFriendShip.f_relationType > 1) {
                                        relationType = roleFriendShip.f_relationType;
                                    }
                                    if (category.type == 3 && roleFriendShip.f_relationType > 0) {
                                        relationType = roleFriendShip.f_relationType;
                                    }
                                }

                                if (relationType > 0) {
                                    contactViewHolder.relationTypeIcon.setVisibility(View.VISIBLE);
                                    String relationTypeUrl = "https://static.example/images/snsrelation/20001_" + relationType + ".png";
                                    ImageLoader.with(context).load(relationTypeUrl).apply(ImageOptions.ICON).into(contactViewHolder.relationTypeIcon);
                                } else {
                                    if (category.type == 1 && !TextUtils.isEmpty(c.f_teamPosData) && category.con != null) {
                                        ChatItemView.showTeamTypeTagView(contactViewHolder.teamTypeIcon, category.con.f_roleId, 20004, c.f_teamPosData);
                                    }
                                }

                                contactViewHolder.roleDescGroup.setVisibility(View.VISIBLE);
                                contactViewHolder.roleDescGroup.bind(getActivity(), headerItem);
                                if (!online) {
                                    if (!canChat) {
                                        OnlineStatusHelper.setOfflineTimeVisibility(contactViewHolder.onlineLayout, View.GONE);
                                    } else {
                                        OnlineStatusHelper.setOfflineTime(contactViewHolder.onlineLayout, c.f_offlineTimeStr);
                                    }
                                } else {
                                    OnlineStatusHelper.setOfflineTimeVisibility(contactViewHolder.onlineLayout, View.GONE);
                                }

                                // Type 0 extras: pinned rows get the Black_A4 background. When
                                // f_subFlag is 1 the notice button is shown, which opens the
                                // notification dialog and hides itself. Otherwise the
                                // online-reminder toggle is shown.
                                if (category.type == 0) {
                                    if (gameFriendTopRoleIds.contains(c.f_roleId + "")) {
                                        contactViewHolder.itemView.setBackgroundColor(context.getResources().getColor(ResourceIds.color.Black_A4));
                                    }
                                    if (c.f_subFlag == 1) {
                                        contactViewHolder.noticeLayout.setVisibility(View.VISIBLE);
                                        contactViewHolder.noticeLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ReportHelper.report(106009, 200147, 2, 6, 33, null);
                                                showNotificationDialog(c);
                                                contactViewHolder.noticeLayout.setVisibility(View.GONE);
                                            }
                                        });
                                    } else {
                                        contactViewHolder.noticeLayout.setVisibility(View.GONE);
                                        contactViewHolder.logNoticeContainer.setVisibility(View.VISIBLE);

                                        // f_noitfyOnlie == 1 means a reminder is already set. It
                                        // selects the icon, the label (取消提醒 or 上线提醒我), the 0.25 or
                                        // 1.0 alpha and the text color, and the toggle sends the
                                        // opposite value.
                                        final Boolean notified = c.f_noitfyOnlie == 1 ? true : false;
                                        contactViewHolder.logNoticeButton.setBackgroundResource(notified ? ResourceIds.drawable.cg_icon_reminded_light : ResourceIds.drawable.cg_icon_remind_light);
                                        contactViewHolder.logNoticeTipsText.setText(notified ? "取消提醒" : "上线提醒我");
                                        contactViewHolder.logNoticeButton.setAlpha(notified ? 0.25F : 1.0F);
                                        contactViewHolder.logNoticeTipsText.setTextColor(notified ? context.getResources().getColor(ResourceIds.color.Black_A25) : context.getResources().getColor(ResourceIds.color.Black_A85));
                                        contactViewHolder.logNoticeContainer.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (notified) {
                                                    ReportHelper.report(106009, 200152, 2, 6, 33, null);
                                                } else {
                                                    ReportHelper.report(106009, 200146, 2, 6, 33, null);
                                                }

                                                int notify = notified ? 0 : 1;
                                                long sendRoleId = AccountMgr.getInstance().getCurrentRole().f_roleId;
                                                // Sends the toggled notify flag for this contact,
                                                // passing -1 for the other two settings. The
                                                // callback's first two arguments are the error and
                                                // status codes, named resultType and errCode here.
                                                SetContactNotifyScene scene = new SetContactNotifyScene(sendRoleId, c.f_roleId, -1, notify, -1, "friend");
                                                scene.setCallback(new INetSceneCallback() {
                                                    @Override
                                                    public void onNetEnd(final int resultType, final int errCode, final String errMsg, JSONObject js, Object data) {
                                                        if (resultType == 0 && errCode == 0) {
                                                            // On success the new flag is written into the row
                                                            // object and stored through ContactModel.
                                                            // notifyDataSetChanged on the main thread then
                                                            // rebinds the row so its label flips.
                                                            c.f_noitfyOnlie = notified ? 0 : 1;
                                                            ContactModel
                                                                    .Companion
                                                                    .get()
                                                                    .addOrUpdate(c);
                                                        }

                                                        MainThreadHelper.runOnMainThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (resultType == 0 && errCode == 0) {
                                                                    showToast("设置成功");
                                                                    FriendContactAdapter.this.notifyDataSetChanged();
                                                                } else {
                                                                    showToast(errMsg + "");
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                                SceneCenter.getInstance().doScene(scene);
                                            }
                                        });
                                    }
                                }
                            } else {
                                contactViewHolder.distanceText.setVisibility(View.GONE);
                                contactViewHolder.deviceIcon.setVisibility(View.GONE);
                                contactViewHolder.roleDescGroup.setVisibility(View.VISIBLE);
                                contactViewHolder.roleDescGroup.setDesc(c.f_friendGroupCountStr);
                            }
                        }
                    } else if (contact instanceof AppContact) {
                        // AppContact rows use the shared header views without the game tag. Types
                        // 4, 5, 6 and 13 show online or offline time, and pinned type 4 rows get
                        // the Black_A4 background. Any other category shows f_dist in
                        // distanceText.
                        AppContact appContact = (AppContact) contact;
                        CommonHeaderItem headerItem = CommonHeaderItem.createItem(appContact);
                        contactViewHolder.avatarGroup.setVisibility(View.VISIBLE);
                        contactViewHolder.avatarGroup.bind(getActivity(), headerItem);
                        contactViewHolder.nicknameGroup.setVisibility(View.VISIBLE);
                        contactViewHolder.nicknameGroup.setShowGameTag(false);
                        contactViewHolder.nicknameGroup.bind(getActivity(), headerItem);
                        OnlineStatusHelper.bindStatus(contactViewHolder.onlineLayout, headerItem.online, headerItem.noitfyOnline, headerItem.gameStatus);
                        OnlineStatusHelper.setGameStatusVisibility(contactViewHolder.onlineLayout, View.GONE);
                        contactViewHolder.roleDescGroup.setVisibility(View.VISIBLE);
                        contactViewHolder.roleDescGroup.bind(getActivity(), headerItem);
                        if (currentCategory != null) {
                            ContactCategory category = currentCategory;
                            if (category.type == 4 || category.type == 5 || category.type == 6 || category.type == 13) {
                                contactViewHolder.deviceIcon.setVisibility(View.GONE);
                                if (category.type == 4 && appFriendTopUserIds.contains(appContact.f_userId + "")) {
                                    contactViewHolder.itemView.setBackgroundColor(context.getResources().getColor(ResourceIds.color.Black_A4));
                                }
                                boolean canChat = category.type != 6;
                                boolean online = appContact.f_onlineStatus > 0 && appContact.f_onlineStatus <= 4;
                                if (!online) {
                                    if (!canChat) {
                                        // In type 6, an offline row with f_userId 0 shows an empty
                                        // timeText instead of touching the offline-time view.
                                        if (appContact.f_userId == 0) {
                                            setTextAndShow(contactViewHolder.timeText, "");
                                        } else {
                                            OnlineStatusHelper.setOfflineTimeVisibility(contactViewHolder.onlineLayout, View.GONE);
                                        }
                                    } else {
                                        OnlineStatusHelper.setOfflineTime(contactViewHolder.onlineLayout, appContact.f_offlineTimeStr);
                                    }
                                } else {
                                    OnlineStatusHelper.setOfflineTimeVisibility(contactViewHolder.onlineLayout, View.GONE);
                                }
                            } else {
                                contactViewHolder.deviceIcon.setVisibility(View.GONE);
                                contactViewHolder.distanceText.setVisibility(View.VISIBLE);
                                contactViewHolder.distanceText.setText(appContact.f_dist);
                            }
                        }
                    }

                } else if (holder instanceof OfficialAccountViewHolder) {
                    OfficialAccountViewHolder officialAccountViewHolder = (OfficialAccountViewHolder) holder;
                    if (contact instanceof OfficialAccountsItem) {
                        OfficialAccountsItem officialAccountsItem = (OfficialAccountsItem) contact;
                        // Official-account rows show only the icon, loaded with the avatar
                        // options, and the name.
                        ImageLoader.with(context).load(officialAccountsItem.f_icon).apply(ImageOptions.AVATAR).into(officialAccountViewHolder.avatarView);
                        officialAccountViewHolder.nameView.setText(officialAccountsItem.f_name);
                    }
                }
            }
        }

        class OfficialAccountViewHolder extends RecyclerView.ViewHolder {
            ImageView avatarView;
            TextView nameView;
            public OfficialAccountViewHolder(View itemView) {
                super(itemView);
                avatarView = (ImageView)itemView.findViewById(ResourceIds.id.official_account_image);
                nameView = (TextView)itemView.findViewById(ResourceIds.id.official_account_name);
            }
        }

        /**
         * Looks up every row view once per holder. The avatar click report sends a target type
         * from the category current at click time: 1 for type 0, 2 for type 4, and 3 or 4 for type
         * 8 depending on the account kind. Anything else sends 0.
         */
        class ContactViewHolder extends RecyclerView.ViewHolder {
            ComAvatarViewGroup avatarGroup;
            ComContactListNickNameGroup nicknameGroup;
            View onlineLayout;
            ComRoleDescGroup roleDescGroup;
            ComExtraDescGroup extraDescGroup;
            ImageView avatarImage;
            View avatarContainer;

            ImageView deviceIcon;
            TextView distanceText;

            TextView officialNameText;
            TextView officialDescText;
            Button followButton;

            Button chatButton;
            Button watchBattleButton;
            ImageView relationTypeIcon;
            ImageView teamTypeIcon;

            TextView timeText;

            LinearLayout noticeLayout;
            Button noticeButton;

            LinearLayout logNoticeContainer;
            Button logNoticeButton;
            TextView logNoticeTipsText;

            public ContactViewHolder(View itemView) {
                super(itemView);
                avatarGroup = (ComAvatarViewGroup) ViewFinder.findView(itemView, ResourceIds.id.common_avatar_view);
                avatarGroup.setOnClickReportListener(new ComAvatarViewGroup.OnClickReportListener() {
                    @Override
                    public void onHandleClickReport() {
                        int targetType = 0;

                        if (currentCategory.type == 0) {
                            targetType = 1;
                        } else if (currentCategory.type == 4) {
                            targetType = 2;
                        } else if (currentCategory.type == 8) {
                            if (isQQAccount()) {
                                targetType = 3;
                            } else if (isWXAccount()) {
                                targetType = 4;
                            }
                        }

                        ReportHelper.report(106009, 200144, 2, 6, 33,
                                ReportHelper.buildExtra(String.valueOf(targetType)));
                    }
                });
                avatarGroup.setBorderWidth(0);
                // The avatar is a 48dp square with no border.
                avatarGroup.setAvatarSize(DensityUtil.dp2px(context, 48.0F), DensityUtil.dp2px(context, 48.0F));

                nicknameGroup = (ComContactListNickNameGroup) ViewFinder.findView(itemView, ResourceIds.id.common_nickname_view);
                onlineLayout = ViewFinder.findView(itemView, ResourceIds.id.online_layout);

                roleDescGroup = (ComRoleDescGroup) ViewFinder.findView(itemView, ResourceIds.id.common_role_desc);
                // Role descriptions are capped at 150dp.
                roleDescGroup.setMaxWidth(DimensionUtil.dipToPx(AppContextHolder.getInstance().getContext(), 150.0F));


                extraDescGroup = (ComExtraDescGroup) ViewFinder.findView(itemView, ResourceIds.id.common_extra_desc);

                avatarImage = (ImageView) ViewFinder.findView(itemView, ResourceIds.id.avatar);
                avatarContainer = itemView.findViewById(ResourceIds.id.view_avatar);
                deviceIcon = (ImageView) ViewFinder.findView(itemView, ResourceIds.id.contact_target_device);
                distanceText = (TextView) ViewFinder.findView(itemView, ResourceIds.id.contact_target_distance);

                officialNameText = (TextView) ViewFinder.findView(itemView, ResourceIds.id.official_name);
                officialDescText = (TextView) ViewFinder.findView(itemView, ResourceIds.id.official_des);
                followButton = (Button) ViewFinder.findView(itemView, ResourceIds.id.follow_official);

                chatButton = (Button) ViewFinder.findView(itemView, ResourceIds.id.bt_chat);
                watchBattleButton = (Button) ViewFinder.findView(itemView, ResourceIds.id.bt_watch_battle);
                relationTypeIcon = (ImageView) ViewFinder.findView(itemView, ResourceIds.id.avatar_relationType);
                teamTypeIcon = (ImageView) ViewFinder.findView(itemView, ResourceIds.id.avatar_teamType);
                timeText = (TextView) ViewFinder.findView(itemView, ResourceIds.id.tv_time);

                noticeLayout = (LinearLayout) ViewFinder.findView(itemView, ResourceIds.id.ll_notice);
                noticeButton = (Button) ViewFinder.findView(itemView, ResourceIds.id.bt_notice);

                logNoticeContainer = (LinearLayout) ViewFinder.findView(itemView, ResourceIds.id.log_notice_container);
                logNoticeButton = (Button) ViewFinder.findView(itemView, ResourceIds.id.log_notice);
                logNoticeTipsText = (TextView) ViewFinder.findView(itemView, ResourceIds.id.log_notice_tips);
            }
        }

        @Override
        public int getItemViewType(int position) {
            Object object = items.get(position);
            if (object != null) {
                if (object instanceof Contact || object instanceof AppContact) {
                    return TYPE_CONTACT;
                } else if (object instanceof OfficialAccountsItem) {
                    return TYPE_OFFICIAL;
                }
            }
            return -1;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Makes a recycled, hidden view visible again before setting its text.
         */
        private void setTextAndShow(TextView textView, String text) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }

        /**
         * Does nothing while a progress indicator is showing. If system notifications are off, or
         * their state cannot be read, it opens the notification guide. Otherwise it asks for
         * confirmation with an auto-send checkbox, checked by default, whose state is passed to
         * sendAttentionScene.
         */
        private void showNotificationDialog(final Contact contact) {
            if (isShowingProgress() == false) {
                boolean openNotice = false;
                try {
                    openNotice = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!openNotice) {
                    NotificationSettingsHelper.showNotificationGuide(getActivity(), "通知");
                } else {
                    final CustomDialogFragment dialog = new CustomDialogFragment();
                    dialog.setTitleVisibility(0);
                    dialog.setTitle("确定要设置对局结束提醒吗？");
                    dialog.setCheckBoxVisibility(0);
                    dialog.setConfirmText("确定");
                    dialog.setContent("游戏好友结束本局战斗，小秘书会提醒你哦！");
                    dialog.setCheckBoxText("自动发送聊天消息");
                    dialog.setCheckBoxChecked(true);
                    dialog.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            sendAttentionScene(contact, dialog.isCheckBoxChecked());
                        }
                    });
                    dialog.show(getFragmentManager(), "dialogFragment");
                }
            }
        }

        private void sendAttentionScene(Contact contact, boolean autoSend) {
            // The subscription is only sent for contacts with a positive role id.
            if (contact != null && contact.f_roleId > 0) {
                SetSubscribeScene scene = new SetSubscribeScene(contact, autoSend);
                SceneCenter.getInstance().doScene(scene);
            }
        }
    }

    @Override
    public void onRefresh() {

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

    @Override
    public void eventProc(EventId id, final Object data) {
        if (isDestroyed_()) {
            return;
        }
        switch (id) {
            case ON_ACCOUNT_SWITCH:
                // An account switch reloads the categories from storage at once if the fragment is
                // visible and resumed; otherwise it only sets accountSwitchPending, which
                // updateCategories clears.
                if (isVisibleToUser()) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadData(true, false);
                            }
                        });
                    }
                } else {
                    accountSwitchPending = true;
                }

                break;
            case ON_STG_ROLEFRIENDSHIP_ADD:
            case ON_STG_ROLEFRIENDSHIP_MOD:
            case ON_STG_ROLEFRIENDSHIP_DEL:
            case ON_STG_GAMEROLEFRIENDSHIP_ADD:
            case ON_STG_GAMEROLEFRIENDSHIP_MOD:
            case ON_STG_GAMEROLEFRIENDSHIP_DEL:
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadData(false, false);
                        }
                    });
                }
                break;
            case ON_STG_APPCONTACT_MOD:
            case ON_STG_CONTACT_MOD:
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadData(false, false);
                        }
                    });
                }
                break;
            case ON_STG_APPFRIENDSHIP_MOD:
            case ON_STG_APPFRIENDSHIP_DEL:
            case ON_STG_APPFRIENDSHIP_ADD:
            case ON_STG_SNSFRIENDSHIP_ADD:
            case ON_STG_SNSFRIENDSHIP_MOD:
            case ON_STG_SNSFRIENDSHIP_DEL:
            case ON_STG_GROUPMEMBERSHIP_ADD:
            case ON_STG_GROUPMEMBERSHIP_MOD:
            case ON_STG_GROUPMEMBERSHIP_DEL:
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadData(false, false);
                        }
                    });
                }
                break;
            case ON_MESSAGE_TAB_VISIBLE:
                if (getActivity() == null) {
                    break;
                }
                MainThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isVisibleToUser()) {
                        }
                    }
                });
                break;
            case ON_GAMEFRIEND_UPDATE: {
                // Requests the game friend list with the scene's default sort and no callback, so
                // this path neither shows the spinner nor redraws the list itself.
                Role role = AccountMgr.getInstance().getCurrentRole();
                if (role != null) {
                    FriendListScene friendListScene = new FriendListScene(role);
                    SceneCenter.getInstance().doScene(friendListScene);
                }
            }
            break;
            case ON_STG_ROLE_REMARK_ADD:
            case ON_STG_ROLE_REMARK_MOD:
            case ON_STG_ROLE_REMARK_DEL:
            case ON_STG_USER_REMARK_ADD:
            case ON_STG_USER_REMARK_MOD:
            case ON_STG_USER_REMARK_DEL:
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadData(false, false);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

}
