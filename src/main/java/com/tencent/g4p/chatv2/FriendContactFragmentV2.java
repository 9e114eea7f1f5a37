/*
 * Shows the signed-in user's contacts as a list split into categories that are picked from a
 * horizontal segmented bar. Picking a category shows that category's list right away, built from
 * the presenter's local data and cached per category type, and then starts a network scene for it.
 * When the scene ends, the spinner stops and the list is rebuilt. Storage and account events
 * registered in registerEvents feed into eventProc. Long presses open per-category popup menus for
 * deleting, accepting or remarking friends. A bottom wheel picker stores a sort choice per
 * category and re-requests that category.
 */
package com.tencent.g4p.chatv2;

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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.common.log.TLog;
import com.tencent.common.ui.CommonEmptyView;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.common.ui.WheelDataPickerView;
import com.tencent.g4p.chatv2.widget.FriendSegmentedControllerView;
import com.tencent.gamehelper.NotificationHelper;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.base.foundationutil.DisplayUtil;
import com.tencent.gamehelper.base.foundationutil.thread.TaskExecutor;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.global.AppContextHolder;
import com.tencent.gamehelper.global.GlobalAppConfig;
import com.tencent.gamehelper.global.GlobalSettings;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.OfficialAccountManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.AcceptAppFriendScene;
import com.tencent.gamehelper.netscene.DeleteAppFriendScene;
import com.tencent.gamehelper.netscene.DeleteGameFriendScene;
import com.tencent.gamehelper.netscene.GetAppFriendScene;
import com.tencent.gamehelper.netscene.GetCategoryContactScene;
import com.tencent.gamehelper.netscene.GetCommonFriendScene;
import com.tencent.gamehelper.netscene.GetContactListScene;
import com.tencent.gamehelper.netscene.GetFriendListScene;
import com.tencent.gamehelper.netscene.GetGroupListScene;
import com.tencent.gamehelper.netscene.GetSnsFriendScene;
import com.tencent.gamehelper.netscene.RefreshFriendScene;
import com.tencent.gamehelper.netscene.RemoveAppFriendScene;
import com.tencent.gamehelper.netscene.SetContactNoticeScene;
import com.tencent.gamehelper.netscene.SetContactRemindScene;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.ui.chat.itemview.ChatItemView;
import com.tencent.gamehelper.ui.contact.BaseCate;
import com.tencent.gamehelper.ui.contact.BaseContactFragment;
import com.tencent.gamehelper.ui.contact.FriendContactPresenter;
import com.tencent.gamehelper.ui.contact.PagerStore;
import com.tencent.gamehelper.ui.personhomepage.RemarkActivity;
import com.tencent.gamehelper.utils.GroupAvatarHelper;
import com.tencent.gamehelper.utils.ImageOptions;
import com.tencent.gamehelper.utils.StatusViewHelper;
import com.tencent.gamehelper.utils.ViewHelper;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.PopupMenuHelper;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComContactListNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComExtraDescGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Contact list fragment built on BaseContactFragment. It keeps one current category, a per-type
 * item cache and a per-category sort choice, and answers app events through eventProc.
 */
public class FriendContactFragmentV2 extends BaseContactFragment
        implements EventListener {
    /**
     * Pull-to-refresh wrapper around the list. requestCategory turns its spinner on for refreshing
     * requests, and every scene callback turns it off on the main thread.
     */
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HorizontalScrollView categoryScroll;
    private FriendSegmentedControllerView categoryView;
    /**
     * Supplies category titles to the segmented bar and maps a bar index back to a
     * ContactCategory. It stays empty until loadCategories calls setCategories.
     */
    private CategoryPagerAdapter categoryAdapter;
    private ContactListAdapter adapter;
    /**
     * Holds the last confirm dialog from showConfirmDialog, so confirm listeners can dismiss it
     * before starting their scene.
     */
    private CustomDialogFragment dialog;
    /**
     * Holds the last long-press menu, so each menu entry can dismiss it before acting.
     */
    private PopupWindow popupWindow;
    /**
     * Category whose list is on screen. It is null until onCategorySelected resolves a valid
     * index. Most list, sort and binding code reads it rather than taking a parameter.
     */
    private ContactCategory currentCategory;
    private View sortButton;
    private CommonEmptyView emptyView;
    /**
     * Platform account user id, read in loadCategories and handed to the presenter together with
     * the current role.
     */
    private Long userId;

    /**
     * Sort choice per category, keyed by the category object. requestCategory and the sort picker
     * read it, and the picker's confirm button writes it. A missing or null entry means the
     * default sort.
     */
    private Map<ContactCategory, ContactCategory.SortItem> sortItemMap = new HashMap<>();
    /**
     * Owns the event registrations made in registerEvents, all of which deliver to eventProc.
     */
    private EventRegProxy eventManager;
    /**
     * Category items cache.
     */
    private SparseArray<List<Object>> categoryItemCache = new SparseArray<>();

    /**
     * If account changed when current fragment has no visibility.
     */
    private boolean pendingAccountSwitch = false;
    /**
     * Is data loaded.
     */
    private boolean dataLoaded = false;
    /**
     * Is fragment resumed.
     */
    private boolean resumed = false;

    /**
     * Creates the presenter and gives it an empty PagerStore at construction time, so both exist
     * before any lifecycle callback.
     */
    public FriendContactFragmentV2() {
        super();
        mPresenter = new FriendContactPresenter();
        PagerStore plusStore = new PagerStore<>();
        mPresenter.setPagerStore(plusStore);
    }

    /**
     * Factory that builds the fragment and passes the parent handler and page id to initParam in
     * the base class.
     */
    public static FriendContactFragmentV2 newInstance(Handler parentHandler, String pageId) {
        FriendContactFragmentV2 fragment = new FriendContactFragmentV2();
        fragment.initParam(parentHandler, pageId);
        return fragment;
    }

    /**
     * Inflates the layout only. View lookup and wiring wait for onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contact_friend_list_layout_v2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters. initViews creates categoryView, categoryAdapter and the list adapter,
        // which loadCategories then fills. Events are registered before the first load so later
        // storage changes are heard.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        registerEvents();
        loadCategories();
    }

    /*
     * Refresh current category.
     */
    public void refreshCurrent() {
        // A null category means nothing has been selected yet, so there is nothing to request.
        if (currentCategory != null) {
            requestCategory(currentCategory, true);
        }
    }

    /**
     * Finds and configures every view, wiring the segmented bar, the RecyclerView with its adapter
     * and item callbacks, pull-to-refresh and the sort button. It must run before loadCategories,
     * which uses categoryView and categoryAdapter.
     */
    private void initViews(View contentView) {
        // Init category views.
        categoryScroll = (HorizontalScrollView) contentView.findViewById(R.id.category_container_scroll);
        categoryView = (FriendSegmentedControllerView) contentView.findViewById(R.id.category_container);
        // Index 0 is the first selection loadCategories reads back through getCurrentIndex.
        categoryView.setDefaultIndex(0);
        categoryView.setIndicatorColor(Color.parseColor(""), 2);
        categoryView.setDividerColor(Color.parseColor(""), 2);
        categoryView.setNormalTextStyle(R.style.T14R);
        categoryView.setSelectedTextStyle(R.style.T14B);
        categoryView.setNormalTextColor(getResources().getColor(R.color.Black_A65));
        categoryView.setSelectedTextColor(getResources().getColor(R.color.Black_A85));

        // Switching a segment selects that category and scrolls the bar so the tab before it stays
        // in view.
        categoryView.setOnSegmentSwitchListener(new SegmentedControlView.OnSegmentSwitchListener() {
            @Override
            public void onSegmentSwitched(int fromIndex, int toIndex) {
                // For example, switching to index 3 scrolls to the left edge of item 2. Index 0 or
                // 1 scrolls to item 0, because Math.max keeps the target from going negative.
                onCategorySelected(toIndex);

                // Ensure visible.
                categoryScroll.smoothScrollTo(categoryView.getItemLeft(Math.max(toIndex - 1, 0)), 0);
            }
        });
        // Created here but attached to categoryView only in loadCategories, once the category list
        // exists.
        categoryAdapter = new CategoryPagerAdapter();
        // Init list views.
        emptyView = (CommonEmptyView) contentView.findViewById(R.id.friend_empty_view);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.firend_recycler);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactListAdapter(mContext);
        // Rows report adapter positions. The fragment turns a position back into an item through
        // adapter.getItem, which returns null for out-of-range positions.
        adapter.setItemListener(new ContactItemListener() {
            @Override
            public void onItemClick(int index) {
                FriendContactFragmentV2.this.onItemClick(index);
            }

            @Override
            public boolean onItemLongClick(int index, View popupAnchor) {
                return FriendContactFragmentV2.this.onItemLongClick(index, popupAnchor);
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_container);
        // Pull-to-refresh re-requests the current category with refresh set to true, so the list
        // is rebuilt when the scene ends. With no category selected, requestCategory returns at
        // once.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestCategory(currentCategory, true);
            }
        });

        // Sort button.
        sortButton = contentView.findViewById(R.id.sort_button);
        // The sort button is shown only for category types 0, 4 and 8, as set in
        // onCategorySelected. showSortPopup also returns early when the current category has no
        // sort items.
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsReporter.report(106009, 200148, 2, 6, 33, null);
                showSortPopup();
            }
        });
    }

    /**
     * Register observers.
     */
    private void registerEvents() {
        // Every registration below delivers to this fragment's eventProc, which groups them into
        // friendship, contact, remark, account-switch and game-friend handling.
        eventManager = new EventRegProxy();
        eventManager.register(EventId.ON_ACCOUNT_SWITCH, this);
        eventManager.register(EventId.ON_STG_ROLEFRIENDSHIP_ADD, this);
        eventManager.register(EventId.ON_STG_ROLEFRIENDSHIP_MOD, this);
        eventManager.register(EventId.ON_STG_ROLEFRIENDSHIP_DEL, this);
        eventManager.register(EventId.ON_STG_GAMEROLEFRIENDSHIP_ADD, this);
        eventManager.register(EventId.ON_STG_GAMEROLEFRIENDSHIP_MOD, this);
        eventManager.register(EventId.ON_STG_GAMEROLEFRIENDSHIP_DEL, this);
        eventManager.register(EventId.ON_STG_CONTACT_MOD, this);
        eventManager.register(EventId.ON_STG_APPCONTACT_MOD, this);
        eventManager.register(EventId.ON_STG_APPFRIENDSHIP_ADD, this);
        eventManager.register(EventId.ON_STG_APPFRIENDSHIP_DEL, this);
        eventManager.register(EventId.ON_STG_APPFRIENDSHIP_MOD, this);
        // Game friend updates are handled apart from the storage events: eventProc starts a
        // contact-list scene for the current role.
        eventManager.register(EventId.ON_GAMEFRIEND_UPDATE, this);

        eventManager.register(EventId.ON_STG_SNSFRIENDSHIP_ADD, this);
        eventManager.register(EventId.ON_STG_SNSFRIENDSHIP_MOD, this);
        eventManager.register(EventId.ON_STG_SNSFRIENDSHIP_DEL, this);

        eventManager.register(EventId.ON_STG_GROUPMEMBERSHIP_ADD, this);
        eventManager.register(EventId.ON_STG_GROUPMEMBERSHIP_MOD, this);
        eventManager.register(EventId.ON_STG_GROUPMEMBERSHIP_DEL, this);

        eventManager.register(EventId.ON_STG_ROLE_REMARK_ADD, this);
        eventManager.register(EventId.ON_STG_ROLE_REMARK_MOD, this);
        eventManager.register(EventId.ON_STG_ROLE_REMARK_DEL, this);

        eventManager.register(EventId.ON_STG_USER_REMARK_ADD, this);
        eventManager.register(EventId.ON_STG_USER_REMARK_MOD, this);
        eventManager.register(EventId.ON_STG_USER_REMARK_DEL, this);

        // Tab-visibility events are registered too. eventProc only checks isVisibleToUser for
        // them.
        eventManager.register(EventId.ON_MESSAGE_TAB_VISIBLE, this);
    }

    /**
     * Clearing resumed makes isVisibleToUser false, so an account switch while paused only sets
     * pendingAccountSwitch.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Together with getUserVisibleHint, resumed decides whether eventProc reloads on account
     * switch right away.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Becoming visible reports a statistic and re-requests the current category with the spinner.
     * Before any category is chosen, currentCategory is null and requestCategory returns at once.
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        if (isVisible) {
            StatisticsReporter.report(106009, 200141, 5, 6, 27, null);
            requestCategory(currentCategory, true);
        }
        super.setUserVisibleHint(isVisible);
    }

    /**
     * Builds the category bar once per fragment. It needs a current role and an empty
     * mCategoryData. Later calls with categories already loaded, or with no role, change nothing.
     */
    public void loadCategories() {
        userId = AccountMgr.getInstance().getPlatformAccountInfo().userId;
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            mPresenter.setRole(role);
            mPresenter.setUserId(userId);
            // Null and empty are treated the same, so categories are built on the first call and
            // never rebuilt here.
            boolean isCateDataEmpty = (null == mCategoryData || mCategoryData.size() <= 0);

            if (isCateDataEmpty) {
                // The base category map is set up before initCategory, and getCategoryItems later
                // looks up entries in that map by category type.
                mPresenter.initBaseCateMap();
                mCategoryData = mPresenter.initCategory();
                categoryAdapter.setCategories(mCategoryData);
                categoryView.setAdapter(categoryAdapter);
                categoryView.notifyDataSetChanged();
                // Selects the bar's current index, 0 on first load, which shows that category and
                // starts its first request.
                onCategorySelected(categoryView.getCurrentIndex());
            }
        }
    }

    /**
     * Empty override of the base refresh hook. Pull-to-refresh goes through the SwipeRefreshLayout
     * listener in initViews instead.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * User selected category on top category bar.
     */
    public void onCategorySelected(int index) {
        // Move to current segment.
        categoryView.moveToIndex(index);
        // Returns early if the category adapter does not exist yet. The bar has already moved, but
        // currentCategory stays unchanged.
        if (categoryAdapter == null) {
            return;
        }
        // getCategory returns null for an index outside the list. In that case currentCategory,
        // the list and the sort button all stay unchanged.
        ContactCategory category = categoryAdapter.getCategory(index);
        if (category != null) {
            currentCategory = category;
            // Type 9 lists come from OfficialAccountManager through getOfficialAccountItems, with
            // no request here. Other types first show whatever getCategoryItems yields, then
            // request fresh data that rebuilds the list when it arrives.
            if (category.type == 9) {
                List<Object> listData = getOfficialAccountItems();
                if ((null != listData)) {
                    showList(listData);
                }
            } else {
                // Show cached items first.
                refreshList();

                // Request data.
                requestCategory(currentCategory, true);
            }
            // Show sort button.
            if (category.type == 0 || category.type == 4
                    || category.type == 8) {
                // Only types 0, 4 and 8 offer sorting, and these match the types requestCategory
                // passes a sort id to.
                sortButton.setVisibility(View.VISIBLE);
            } else {
                sortButton.setVisibility(View.GONE);
            }
        }

        // From here on only statistics are reported, one event per category type. For type 8 the
        // event depends on which account kind is signed in.
        if (category == null) {
            return;
        }
        if (category.type == 4) {
            StatisticsReporter.report(106009, 200153, 2, 6, 33, null);
        } else if (category.type == 0) {
            StatisticsReporter.report(106009, 200258, 2, 6, 24, null);
        } else if (category.type == 8) {
            if (isQQAccount()) {
                StatisticsReporter.report(106009, 200158, 2, 6, 33, null);
            } else if (isWXAccount()) {
                StatisticsReporter.report(106009, 200301, 2, 6, 33, null);
            }
        } else if (category.type == 10) {
            StatisticsReporter.report(106009, 200154, 2, 6, 33, null);
        } else if (category.type == 9) {
            StatisticsReporter.report(106009, 200156, 2, 6, 33, null);
        }
    }

    /**
     * Called when list item clicked.
     *
     * @param index The index of item.
     */
    private void onItemClick(int index) {
        // getItem returns null for a stale position such as -1 from getAdapterPosition. Such a
        // click is ignored, so handleItemClick never sees a null target.
        Object target = (Object) adapter.getItem(index);
        if (target != null) {
            handleItemClick(currentCategory, target);

            // Reporting only. The reported event is the same for types 0, 4 and 8, and only the
            // parameter string passed to buildParam varies.
            if (currentCategory.type == 0) {
                StatisticsReporter.report(106009, 200145, 2, 6, 23,
                        StatisticsReporter.buildParam(""));
            } else if (currentCategory.type == 4) {
                StatisticsReporter.report(106009, 200145, 2, 6, 23,
                        StatisticsReporter.buildParam(""));
            } else if (currentCategory.type == 8) {
                if (isQQAccount()) {
                    StatisticsReporter.report(106009, 200145, 2, 6, 23,
                            StatisticsReporter.buildParam(""));
                } else if (isWXAccount()) {
                    StatisticsReporter.report(106009, 200145, 2, 6, 23,
                            StatisticsReporter.buildParam(""));
                }
            }
        }
    }

    /**
     * Called when list item long clicked.
     *
     * @param index The index of item.
     */
    private boolean onItemLongClick(final int index, final View anchorView) {
        // Reads the friendReq flag from the JSON in GlobalAppConfig's f_param. A missing key, a
        // null value or a parse error all leave 0, and 0 hides the delete-game-friend entry for
        // type 0 below.
        int friendReq = 0;
        try {
            JSONObject paramJsonObject = new JSONObject(GlobalAppConfig.getInstance().f_param);
            friendReq = paramJsonObject.optInt("friendReq", 0);
        } catch (Exception e) {
            e.printStackTrace();
            friendReq = 0;
        }
        // The category is captured now so menu actions use the category that was current when the
        // menu opened.
        final ContactCategory category = currentCategory;
        final Object target = (Object) adapter.getItem(index);
        // A null target or a null category only logs and opens no menu. The method still returns
        // true, so the long press counts as handled in every branch.
        if (target == null) {
            Log.i("FriendContactFragmentV2", "mDelContact is null, error");
        }
        else if (category == null) {
            Log.i("FriendContactFragmentV2", "category is null, error");
        }
        else if (category.type == 4) {
            // Type 4 builds a two-entry menu, delete and remark, only when the row holds an
            // AppContact. Other items get the report but no menu.
            StatisticsReporter.report(106009, 200159, 2, 6, 33, StatisticsReporter.buildParams(
                    "", null, null, null,
                    null, null, null, null, null, null));
            if (target instanceof AppContact) {
                List<String> items = new ArrayList<>();
                List<View.OnClickListener> listeners = new ArrayList<>();
                items.add("");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }

                        StatisticsReporter.report(106009, 200073, 2, 6, 24, null);

                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                // Deleting the friend starts DeleteAppFriendScene. Only when both
                                // error codes are 0 does it refresh friends and re-request the
                                // current category, posted to the main thread because that touches
                                // refreshLayout.
                                AppContact appContact = (AppContact) target;
                                DeleteAppFriendScene scene = new DeleteAppFriendScene(appContact.f_userId);
                                scene.setCallback(new INetSceneCallback() {
                                    @Override
                                    public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject resultJson, Object params) {
                                        if (errCode == 0 && errSubCode == 0) {
                                            RefreshFriendScene refreshScene = new RefreshFriendScene();
                                            SceneCenter.getInstance().doScene(refreshScene);
                                            TaskExecutor.runOnMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    requestCategory(currentCategory, true);
                                                }
                                            });
                                        }
                                    }
                                });
                                SceneCenter.getInstance().doScene(scene);
                            }
                        };
                        // The delete runs only after the user confirms, since the scene is started
                        // from the dialog's confirm listener.
                        showConfirmDialog("", listener);
                    }
                });
                items.add("");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }

                        StatisticsReporter.report(106009, 200136, 2, 6, 33, null);

                        AppContact mContact = (AppContact) target;
                        RemarkActivity.startRemarkActivity(getActivity(), mContact.f_userId);
                    }
                });
                // The returned window is kept in popupWindow so each entry's listener can dismiss
                // it.
                popupWindow = PopupMenuHelper.showMenu(getActivity(), anchorView, items, listeners);
            }
        }
        else if (category.type == 6) {
            // Type 6 offers accepting the request, for AppContact only, and editing a remark,
            // which takes a user id for AppContact and a user id plus role id for Contact.
            List<String> items = new ArrayList<>();
            List<View.OnClickListener> listeners = new ArrayList<>();
            items.add("");
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    if (target instanceof AppContact) {
                        AppContact mContact = (AppContact) target;
                        AcceptAppFriendScene scene = new AcceptAppFriendScene(mContact.f_userId);
                        scene.setCallback(new INetSceneCallback() {
                            @Override
                            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject resultJson, Object params) {
                                // After a successful accept, only RefreshFriendScene is started.
                                // The list is not re-requested here, and any later update reaches
                                // eventProc as storage events.
                                if (errCode == 0 && errSubCode == 0) {
                                    RefreshFriendScene refreshScene = new RefreshFriendScene();
                                    SceneCenter.getInstance().doScene(refreshScene);
                                }
                            }
                        });
                        SceneCenter.getInstance().doScene(scene);
                    }
                }
            });
            items.add("");
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    popupWindow.dismiss();
                    if (target instanceof AppContact) {
                        AppContact contact = (AppContact) target;
                        RemarkActivity.startRemarkActivity(getActivity(), contact.f_userId);
                    } else if (target instanceof Contact) {
                        Contact contact = (Contact) target;
                        RemarkActivity.startRemarkActivity(getActivity(), contact.f_userId, contact.f_roleId);
                    }
                }
            });
            popupWindow = PopupMenuHelper.showMenu(getActivity(), anchorView, items, listeners);
        }
        else if (category.type == 5) {
            // Type 5 uses the two-item menu. The first action removes an app friend through a
            // scene, or for a game Contact deletes the stored friendship between the current role
            // and that contact.
            popupWindow = PopupMenuHelper.showTwoItemMenu(getActivity(), anchorView,  "", "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (target instanceof AppContact) {
                                AppContact contact = (AppContact) target;
                                RemoveAppFriendScene scene = new RemoveAppFriendScene(contact.f_userId);
                                SceneCenter.getInstance().doScene(scene);
                            } else if (target instanceof Contact) {
                                Contact contact = (Contact) target;
                                // The local delete needs a current role and an existing stored
                                // friendship. If either is missing, nothing happens.
                                Role role = AccountMgr.getInstance().getCurrentRole();
                                if (role != null) {
                                    RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(role.f_roleId, contact.f_roleId);
                                    if (roleFriendShip != null) {
                                        RoleFriendShipStorage.getInstance().del(roleFriendShip);
                                    }
                                }
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                            if (target instanceof AppContact) {
                                AppContact contact = (AppContact) target;
                                RemarkActivity.startRemarkActivity(getActivity(), contact.f_userId);
                            } else if (target instanceof Contact) {
                                Contact contact = (Contact) target;
                                RemarkActivity.startRemarkActivity(getActivity(), contact.f_userId, contact.f_roleId);
                            }
                        }
                    });
        }
        else if (category.type == 0) {
            StatisticsReporter.report(106009, 200159, 2, 6, 33, StatisticsReporter.buildParams(
                    "", null, null, null,
                    null, null, null, null, null, null));
            // Type 0 rows are cast to Contact, so this branch expects the game-friend list to hold
            // only Contact items.
            Contact contact = (Contact)target;
            List<String> items = new ArrayList<>();
            List<View.OnClickListener> listeners = new ArrayList<>();
            // notDel comes from the stored friendship between the current role and the contact,
            // defaulting to 0 when either is missing. The delete entry appears only when notDel is
            // 0 and friendReq is 1, for example notDel 1 or friendReq 0 leaves only the remark
            // entry.
            int notDel = 0;
            Role role = AccountMgr.getInstance().getCurrentRole();
            if (role != null) {
                RoleFriendShip gameShip = RoleFriendShipManager.getInstance().getShipByRoleContact(role.f_roleId, contact.f_roleId);
                if (gameShip != null) {
                    notDel = gameShip.f_notDel;
                }
            }
            if (notDel == 0 && friendReq == 1) {
                items.add("删除游戏好友");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }

                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                // Game id and role ids come from AccountMgr at confirm time. With
                                // no current role, roleId stays -1.
                                int gameId = AccountMgr.getInstance().getCurrentGameId();
                                Role role = AccountMgr.getInstance().getCurrentRole();
                                long roleId = -1;
                                if (role != null) {
                                    roleId = role.f_roleId;
                                }
                                DeleteGameFriendScene scene = new DeleteGameFriendScene(gameId, roleId, contact.f_roleId);
                                scene.setCallback(new INetSceneCallback() {
                                    @Override
                                    public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject resultJson, Object params) {
                                        // On success the matching stored friendship is deleted
                                        // with the extra true argument to del. On any error a
                                        // toast shows errMsg.
                                        if (errCode == 0 && errSubCode == 0) {
                                            Role role = AccountMgr.getInstance().getCurrentRole();
                                            if (role != null) {
                                                RoleFriendShip gameShip = RoleFriendShipManager.getInstance().getShipByRoleContact(role.f_roleId, contact.f_roleId);
                                                if (gameShip != null) {
                                                    RoleFriendShipStorage.getInstance().del(gameShip, true);
                                                }
                                            }
                                        } else {
                                            TGTToast.showToast("" + errMsg);
                                        }
                                    }
                                });
                                SceneCenter.getInstance().doScene(scene);
                            }
                        };
                        // The delete runs only after the user confirms the dialog.
                        showConfirmDialog("请确认是否删除好友", listener);
                    }
                });
            }
            // The remark entry is always added, so a type 0 menu has one or two entries depending
            // on the delete check above.
            items.add("");
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                    StatisticsReporter.report(106009, 200136, 2, 6, 33, null);

                    RemarkActivity.startRemarkActivity(getActivity(), contact.f_userId, contact.f_roleId);
                }
            });
            popupWindow = PopupMenuHelper.showMenu(getActivity(), anchorView, items, listeners);
        }
        else if (category.type == 8) {
            // The statistic call is the same for both account kinds. Type 8 menus offer only the
            // remark entry, and the cast assumes every row is a Contact.
            if (isQQAccount()) {
                StatisticsReporter.report(106009, 200159, 2, 6, 33, StatisticsReporter.buildParams(
                        "", null, null, null,
                        null, null, null, null, null, null));
            } else if (isWXAccount()) {
                StatisticsReporter.report(106009, 200159, 2, 6, 33, StatisticsReporter.buildParams(
                        "", null, null, null,
                        null, null, null, null, null, null));
            }
            Contact contact = (Contact)target;
            List<String> items = new ArrayList<>();
            List<View.OnClickListener> listeners = new ArrayList<>();
            items.add("");
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                    StatisticsReporter.report(106009, 200136, 2, 6, 33, null);

                    RemarkActivity.startRemarkActivity(getActivity(), contact.f_userId, contact.f_roleId);
                }
            });
            popupWindow = PopupMenuHelper.showMenu(getActivity(), anchorView, items, listeners);
        }
        return true;
    }

    /**
     * Each call replaces the dialog field, so confirm listeners dismiss the most recent dialog.
     */
    private void showConfirmDialog(String content, View.OnClickListener listener) {
        dialog = new CustomDialogFragment();
        dialog.setTitle("");
        dialog.setContent(content);
        dialog.setConfirmListener(listener);
        dialog.show(getFragmentManager(), "confirm_dialog");
    }

    /**
     * Reloads categories only when tabSelect is true. refreshFriendData is passed on to
     * updateAllCategories. With tabSelect false, as in the storage-event handlers, only a log line
     * is written.
     */
    public void loadData(boolean tabSelect, boolean refreshFriendData) {
        // Returns before any view is touched once the base class reports the fragment destroyed.
        if (isDestroyed_()) {
            return;
        }
        TLog.d("FriendContactFragmentV2", "loadData : " + tabSelect + "," + refreshFriendData);
        if (tabSelect) {
            updateAllCategories(mCategoryData, refreshFriendData);
        }
    }

    /**
     * Shows the current category's items from getCategoryItems. A null result leaves the list as
     * it was.
     */
    public void refreshList() {
        List<Object> list = getCategoryItems(currentCategory);
        if (null != list) {
            showList(list);
        }
    }

    /**
     * Replaces the adapter data and toggles the empty view. A null list is ignored. An empty list
     * picks the tip text by currentCategory.type, so currentCategory must be set before this is
     * called.
     */
    public void showList(List<Object> datas) {
        if (datas != null) {
            adapter.setData(datas);
            if (datas.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setSubTips("");
                // Types 0, 4, 8, 9 and 10 have their own empty tips and every other type gets a
                // generic one. For type 8 the tip depends on the role's account type, 1 or 2, and
                // no tip is set for other account types or with no role.
                switch (currentCategory.type) {
                    case 0: {
                        emptyView.setTips("还没有游戏好友哦\n快去游戏内添加好友吧！");
                        break;
                    }
                    case 4: {
                        emptyView.setTips("还没有营地好友哦\n快去社区发现有意思的人！");
                        break;
                    }
                    case 8: {
                        Role role = AccountMgr.getInstance().getCurrentRole();
                        if (role != null) {
                            if (role.f_accountType == 1) {
                                emptyView.setTips("您还未添加QQ好友");
                            } else if (role.f_accountType == 2) {
                                emptyView.setTips("您还未添加微信好友 ");
                            }
                        }
                        break;
                    }
                    case 9: {
                        emptyView.setTips("还没有订阅号哦");
                        break;
                    }
                    case 10: {
                        emptyView.setTips("还没有创建群聊哦");
                        break;
                    }
                    default: {
                        emptyView.setTips("当前列表为空");
                    }
                }
            }
        }
    }

    /**
     * Requests every category without the spinner and without rebuilding the list, since refresh
     * is false. Then it clears pendingAccountSwitch and records a per-role load flag.
     */
    private void updateAllCategories(List<ContactCategory> categories, boolean refreshFriendData) {
        TLog.d("FriendContactFragmentV2", "updateFriendListData :" + refreshFriendData);
        // A null or empty list, or a destroyed fragment, returns before pendingAccountSwitch is
        // cleared or the flag is written.
        if (null == categories || 0 == categories.size() || isDestroyed_()) {
            return;
        }
        // With refreshFriendData false, types 4, 5 and 6 are skipped. For example, categories of
        // types 0, 4 and 8 lead to requests for 0 and 8 only.
        for (ContactCategory category : categories) {
            if (refreshFriendData || (category.type != 6
                    && category.type != 5
                    && category.type != 4)) {
                // Types 4, 5 and 6 are only requested when refreshFriendData is set.
                requestCategory(category, false);
            }
        }

        pendingAccountSwitch = false;

        // The flag key joins a prefix, the role id and a suffix. For role id 123 it becomes
        // "FriendContactFragmentV2-load-status123-20004". Nothing is written without a current
        // role.
        final Role role = AccountMgr.getInstance().getCurrentRole();
        if (null != role) {
            GlobalSettings.getInstance().putBoolean("FriendContactFragmentV2-load-status" + role.f_roleId + "-20004", true);
        }
    }

    /**
     * Central loader: it clears the category's cached items, starts the network scene for its type
     * and, when refresh is true, rebuilds the on-screen list after the scene ends.
     */
    private void requestCategory(ContactCategory category, final boolean refresh) {
        if (null == category) {
            return;
        }
        if (refresh) {
            refreshLayout.setRefreshing(true);
        }

        // The cache is dropped before the request, so the next getCategoryItems call rebuilds from
        // presenter data instead of returning the old list.
        clearCategoryCache(category);

        Role role = AccountMgr.getInstance().getCurrentRole();
        // Shared by every scene below. It posts message 10001 to mHandler when there is one, then
        // on the main thread stops the spinner and, for refreshing requests, redraws
        // currentCategory, which may differ from the requested category if the user switched tabs.
        INetSceneCallback callback = new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject resultJson, Object params) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(10001);
                }
                TaskExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        // Type 9 is redrawn from OfficialAccountManager. Every other type is
                        // redrawn through refreshList and the cache.
                        if (refresh) {
                            if (currentCategory.type != 9) {
                                refreshList();
                            } else {
                                List<Object> listData = getOfficialAccountItems();
                                showList(listData);
                            }
                        }
                        // dataLoaded is set once, when the first request of any kind ends.
                        if (!dataLoaded) {
                            dataLoaded = true;
                        }
                    }
                });
            }
        };

        // The sort choice is looked up under currentCategory. sortId falls back to 0 when there is
        // no choice, which is what type 8 sends.
        ContactCategory.SortItem sortItem = sortItemMap.containsKey(currentCategory) ? sortItemMap.get(currentCategory) : null;
        int sortId = sortItem != null ? sortItem.id : 0;
        if (category.type == 0) {
            if (role != null) {
                // Types 0 and 4 default to sort id 5 when no choice is stored. The picker's
                // default row is the item with id 5 for the same reason.
                int sortByMyFriends = sortItem != null ? sortItem.id : 5;
                GetContactListScene scene = new GetContactListScene(role, sortByMyFriends);
                scene.setCallback(callback);
                SceneCenter.getInstance().doScene(scene);
            }
        } else if (category.type == 4) {
            int sortByCommonFriends = sortItem != null ? sortItem.id : 5;
            GetCommonFriendScene scene = new GetCommonFriendScene(sortByCommonFriends);
            scene.setCallback(callback);
            SceneCenter.getInstance().doScene(scene);
        } else if (category.type == 5) {
            // Type 5 refreshes friends in general rather than fetching one list. Type 6 fetches
            // app friends with no arguments.
            RefreshFriendScene refreshFriendScene = new RefreshFriendScene();
            refreshFriendScene.setCallback(callback);
            SceneCenter.getInstance().doScene(refreshFriendScene);
        } else if (category.type == 6) {
            GetAppFriendScene scene = new GetAppFriendScene();
            scene.setCallback(callback);
            SceneCenter.getInstance().doScene(scene);
        } else if (category.type == 8) {
            if (null != role) {
                // SNS friends need the role's id and openId plus the sort id. With no role, no
                // request is made and the spinner keeps running.
                GetSnsFriendScene snsFriendScene = new GetSnsFriendScene(role.f_roleId, role.f_openId, sortId);
                snsFriendScene.setCallback(callback);
                SceneCenter.getInstance().doScene(snsFriendScene);
            }
        } else if (category.type == 2) {
            // Nothing is requested for type 2.
        } else if (category.type == 1) {
            // Type 1 lists depend on the contact stored in category.con. If it is null, no scene
            // runs, so a refreshing spinner is not stopped by this request.
            if (category.con != null) {
                GetCategoryContactScene scene = new GetCategoryContactScene(role, category.con);
                scene.setCallback(callback);
                SceneCenter.getInstance().doScene(scene);
            }
        } else if (category.type == 10) {
            if (null != role) {
                // Group lists need a current role. Type 9 needs platform account info to fetch by
                // user id.
                GetGroupListScene groupListScene = new GetGroupListScene(role);
                groupListScene.setCallback(callback);
                SceneCenter.getInstance().doScene(groupListScene);
            }
        } else if (category.type == 9) {
            AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if (null != accountInfo) {
                GetFriendListScene getFriendListScene = new GetFriendListScene(accountInfo.userId);
                getFriendListScene.setCallback(callback);
                SceneCenter.getInstance().doScene(getFriendListScene);
            }
        }
    }

    /**
     * Returns the cached list for the category's type, or builds it through the presenter with the
     * base category entry and the lowercase search text, then caches it.
     */
    private List<Object> getCategoryItems(ContactCategory category) {
        List<Object> dataItems = categoryItemCache.get(category.type);

        // An empty cached list counts as a miss, so an empty category is rebuilt on every call.
        if (dataItems == null || dataItems.size() == 0) {
            Map<Integer, BaseCate> cateMap = mPresenter.getBaseCateMap();
            // The base category entry for this type is updated with the category before
            // getTargetData reads it.
            cateMap.get(category.type).setCategory(category);
            String filterString = getLowSearchText();
            dataItems = mPresenter.getTargetData(cateMap.get(category.type), category, filterString);
            // Stored under the category type, so two categories of the same type share one cache
            // entry.
            categoryItemCache.put(category.type, dataItems);
        }

        return dataItems;
    }

    /**
     * Builds the subscription list from the accounts of game 20004. It drops f_type 8, 9 and 10
     * and keeps only f_follow 1 or 2. For example, f_type 3 with f_follow 2 is kept, while f_type
     * 9 with f_follow 1 is dropped.
     */
    private List<Object> getOfficialAccountItems() {
        List<Object> pureList = new ArrayList<>();
        List<OfficialAccountsItem> list = OfficialAccountManager.getInstance().getOfficialAccountListByGameId(20004);
        for (OfficialAccountsItem item : list) {
            if (item.f_type != 8 && item.f_type != 9 && item.f_type != 10) {
                if (item.f_follow == 1 || item.f_follow == 2) {
                    pureList.add(item);
                }
            }
        }
        return pureList;
    }

    /**
     * Clear category cache when data changed.
     */
    private void clearCategoryCache(ContactCategory category) {
        categoryItemCache.remove(category.type);
    }

    /**
     * Visible only when resumed and the user-visible hint is set. eventProc uses this to decide
     * whether an account switch reloads now.
     */
    private boolean isVisibleToUser() {
        return resumed && getUserVisibleHint();
    }

    /**
     * Opens a full-screen popup with a wheel picker at the bottom, dims the activity window while
     * it is shown, and on confirm stores the chosen sort and re-requests the category.
     */
    private void showSortPopup() {
        // Categories without sort items open nothing.
        if (currentCategory.sortItems == null || currentCategory.sortItems.size() <= 0) {
            return;
        }
        final WheelDataPickerView picker = createSortPicker();

        // The picker sits at the bottom of a full-size FrameLayout. Taps on the layout around it
        // dismiss the popup through the click listener set below.
        final FrameLayout layout = new FrameLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        layout.addView(picker, lp);
        final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touches are allowed and the popup is not focusable, so dismissal goes through
        // the picker buttons or the surrounding layout.
        popup.setOutsideTouchable(true);
        popup.setFocusable(false);

        //弹窗出现后背景变暗
        Activity act = (Activity) mContext;
        // Lowers the activity window alpha to 0.7. The dismiss listener sets it back to 1, so
        // every dismiss path restores the window.
        WindowManager.LayoutParams lps = act.getWindow().getAttributes();
        lps.alpha = 0.7f;
        act.getWindow().setAttributes(lps);
        //设置背景阴影消失监听事件 背景变为原颜色
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This assumes mContext is the hosting Activity, the same cast used when dimming.
                Activity act = (Activity) mContext;
                if (act != null) {
                    WindowManager.LayoutParams params = act.getWindow().getAttributes();
                    params.alpha = 1f;
                    act.getWindow().setAttributes(params);
                }
            }
        });

        picker.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
        // On confirm, the first selected value picks the statistic and is mapped back to a
        // SortItem. That is stored for currentCategory before the re-request, so requestCategory
        // reads the new sort id.
        picker.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] result = picker.getSelectedValues();
                if ((null != result) && (result.length > 0)) {
                    if (TextUtils.equals(result[0], "")) {
                        StatisticsReporter.report(106009, 200149, 2, 6, 33, null);
                    } else if (TextUtils.equals(result[0], "")) {
                        StatisticsReporter.report(106009, 200150, 2, 6, 33, null);
                    } else if (TextUtils.equals(result[0], "")) {
                        StatisticsReporter.report(106009, 200151, 2, 6, 33, null);
                    }
                    // findSortItem may return null. requestCategory then uses the default sort, 5
                    // for types 0 and 4 and 0 for type 8.
                    sortItemMap.put(currentCategory, findSortItem(result[0]));
                    requestCategory(currentCategory, true);
                }
                popup.dismiss();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // Shown at the bottom of the window, anchored to the refresh layout.
        popup.setAnimationStyle(R.style.BottomDialogAnimation);
        popup.showAtLocation(refreshLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Returns the first sort item of currentCategory whose name matches, or null when none
     * matches.
     */
    private ContactCategory.SortItem findSortItem(String item) {
        for (int i = 0; i < currentCategory.sortItems.size(); i++) {
            if (currentCategory.sortItems.get(i).name == item) {
                return currentCategory.sortItems.get(i);
            }
        }
        return null;
    }

    /**
     * Builds a one-column picker listing currentCategory's sort item names. The default row
     * follows the stored sort choice.
     */
    private WheelDataPickerView createSortPicker() {
        WheelDataPickerView picker = new WheelDataPickerView(getContext());
        picker.setDataProvider(new WheelDataPickerView.DataProvider() {
            @Override
            public int getColumnCount() {
                return 1;
            }

            @Override
            public ArrayList<String> getColumnItems(int index) {
                ArrayList<String> items;
                // With no current category or no sort items, the column is empty.
                if (null != currentCategory && null != currentCategory.sortItems) {
                    items = new ArrayList<>();
                    for (int i = 0; i < currentCategory.sortItems.size(); i++) {
                        items.add(currentCategory.sortItems.get(i).name);
                    }
                } else {
                    items = new ArrayList<>();
                }

                return items;
            }

            @Override
            public int getDefaultIndex(int index) {
                // The default row is the stored choice's position, matched by id. With no stored
                // choice, types 0 and 4 use the item with id 5, matching requestCategory's
                // default. Everything else falls back to row 0.
                if (null != currentCategory) {
                    ContactCategory.SortItem item = sortItemMap.get(currentCategory);
                    if (item == null) {
                        if ((currentCategory.type == 0)
                                || (currentCategory.type == 4)) {
                            if (null != currentCategory.sortItems) {
                                for (int i = 0; i < currentCategory.sortItems.size(); i++) {
                                    if (currentCategory.sortItems.get(i).id == 5) {
                                        return i;
                                    }
                                }
                            }
                        }
                    } else {
                        if (null != currentCategory.sortItems) {
                            for (int i = 0; i < currentCategory.sortItems.size(); i++) {
                                if (currentCategory.sortItems.get(i).id == item.id) {
                                    return i;
                                }
                            }
                        }
                    }
                }
                return 0;
            }
        });
        picker.setTitle("");
        picker.setCancelText("");
        picker.setConfirmText("");
        return picker;
    }

    // ------------------------ Event listener interface.
    @Override
    public void eventProc(EventId id, Object param) {
        // Events arriving after the fragment is destroyed are dropped before any UI work is
        // posted.
        if (isDestroyed_()) {
            return;
        }

        switch (id) {
            case ON_MESSAGE_TAB_VISIBLE:
                if (getActivity() != null) {
                    TaskExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isVisibleToUser()) {
                            }
                        }
                    });
                }
                break;

            // Contact and app-contact changes call loadData(false, false) on the UI thread. With
            // tabSelect false that only logs, so the list is not rebuilt here.
            case ON_STG_CONTACT_MOD:
            case ON_STG_APPCONTACT_MOD:
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Ignore arguments.
                            loadData(false, false);
                        }
                    });
                }
                break;

            // Every friendship and group-membership change shares the same handling as contact
            // changes.
            case ON_STG_APPFRIENDSHIP_MOD:
            case ON_STG_APPFRIENDSHIP_DEL:
            case ON_STG_APPFRIENDSHIP_ADD:

            case ON_STG_ROLEFRIENDSHIP_ADD:
            case ON_STG_ROLEFRIENDSHIP_MOD:
            case ON_STG_ROLEFRIENDSHIP_DEL:
            case ON_STG_GAMEROLEFRIENDSHIP_ADD:
            case ON_STG_GAMEROLEFRIENDSHIP_MOD:
            case ON_STG_GAMEROLEFRIENDSHIP_DEL:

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
                            // Ignore arguments.
                            loadData(false, false);
                        }
                    });
                }
                break;

            case ON_ACCOUNT_SWITCH:
                // While hidden, the switch is only recorded in pendingAccountSwitch. While
                // visible, loadData(true, false) requests all categories except types 4, 5 and 6,
                // and updateAllCategories then clears the pending flag.
                if (!isVisibleToUser()) {
                    pendingAccountSwitch = true;
                } else {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // tabSelect = true, others false;
                                loadData(true, false);

                            }
                        });
                    }
                }
                break;

            case ON_GAMEFRIEND_UPDATE:
                final Role role = AccountMgr.getInstance().getCurrentRole();
                if (role != null) {
                    // Starts a contact-list scene for the current role with no callback, so
                    // neither the spinner nor the list is touched here.
                    GetContactListScene scene = new GetContactListScene(role);
                    SceneCenter.getInstance().doScene(scene);
                }
                break;

            // Role and user remark changes share the contact-change handling.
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
                            // Ignore arguments.
                            loadData(false, false);

                        }
                    });
                }
                break;
        }
    }

    /**
     * Returns null because this fragment lists contacts in a RecyclerView, not a ListView.
     */
    @Override
    public ListView getLeftListView() {
        return null;
    }

    @Override
    public ListView getRightListView() {
        return null;
    }

    /**
     * Always returns false, because this fragment does not handle a default selected role.
     */
    @Override
    public boolean setDefaultSelectedRole(long roleId) {
        return false;
    }


    /**
     * Binds a mixed list of Contact, AppContact and OfficialAccountsItem objects to two row
     * layouts. Click and long-click positions go back to the fragment through ContactItemListener.
     */
    public class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type 0 covers Contact and AppContact rows, and 1 covers official account rows.
         * getItemViewType maps items to these values.
         */
        private int contactViewType = 0;
        private int officialViewType = 1;
        private List<Object> items = new ArrayList<>();
        private Context context;
        private ContactItemListener itemListener;

        public ContactListAdapter(Context context) {
            super();
            this.context = context;
        }

        /**
         * Keeps the caller's list itself as the item list and redraws everything.
         */
        public void setData(List<Object> datas) {
            this.items = datas;
            notifyDataSetChanged();
        }

        public Object getItem(int index) {
            // Bounds check for positions coming from click listeners. A negative or too-large
            // index returns null instead of throwing.
            if (items != null && items.size() > index && index >= 0) {
                return items.get(index);
            } else {
                return null;
            }
        }

        public void setItemListener(ContactItemListener listener) {
            itemListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Inflates the contact row or the official account row according to the value from
            // getItemViewType.
            if (viewType == contactViewType) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.contact_target_list_item, parent, false);
                holder = new ContactViewHolder(itemView);
            } else if (viewType == officialViewType) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.official_accounts_item, parent, false);
                holder = new OfficialViewHolder(itemView);
            }
            return holder;
        }

        /**
         * Sets the click handlers and resets every optional row view, then fills the row according
         * to item class and currentCategory.type.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Object target = items.get(position);
            if (target != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            // Reads the position when the click happens, not at bind time, so rows
                            // that moved after binding still report their current index.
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
                    final ContactViewHolder targetHolder = (ContactViewHolder) holder;
                    // Reset item views.
                    targetHolder.avatar.setVisibility(View.VISIBLE);
                    // Recycled holders keep whatever the last bind set, so each view is first put
                    // back to a default. Without this, icons or buttons from a previous contact
                    // could show on this row.
                    targetHolder.viewAvatar.setVisibility(View.GONE);
                    targetHolder.avatarGroup.setVisibility(View.GONE);
                    targetHolder.avatarGroup.setFrameVisibility(View.VISIBLE);
                    targetHolder.avatarGroup.setTagVisibility(View.VISIBLE);

                    StatusViewHelper.setOnlineLayoutVisibility(targetHolder.onlineLayout, View.VISIBLE);
                    targetHolder.nicknameGroup.setTagVisibility(View.VISIBLE);
                    targetHolder.nicknameGroup.setVisibility(View.GONE);

                    StatusViewHelper.setOfflineTimeVisibility(targetHolder.onlineLayout, View.GONE);
                    // The nickname width limit comes from a dimension resource, so it is the same
                    // for every row.
                    float nicknameMaxDip = AppContextHolder.getInstance().getContext().getResources().getDimension(R.dimen.nickname_max_width);
                    targetHolder.nicknameGroup.setMaxWidth((int) nicknameMaxDip);

                    targetHolder.roleDescGroup.setVisibility(View.GONE);
                    targetHolder.extraDescGroup.setVisibility(View.GONE);
                    targetHolder.distanceText.setVisibility(View.GONE);
                    targetHolder.relationIcon.setVisibility(View.GONE);
                    targetHolder.teamIcon.setVisibility(View.GONE);
                    targetHolder.watchButton.setVisibility(View.GONE);

                    targetHolder.timeText.setVisibility(View.GONE);
                    targetHolder.chatButton.setVisibility(View.GONE);

                    targetHolder.officialName.setVisibility(View.GONE);
                    targetHolder.officialDesc.setVisibility(View.GONE);

                    targetHolder.noticeLayout.setVisibility(View.GONE);
                    targetHolder.logContainer.setVisibility(View.GONE);

                    // Contact rows split three ways: type 8 SNS friends, type 10 groups, and every
                    // other type.
                    if (target instanceof Contact) {
                        Contact contact = (Contact) target;
                        Role role = AccountMgr.getInstance().getCurrentRole();

                        final ContactCategory category = currentCategory;

                        final CommonHeaderItem itemData;
                        targetHolder.deviceIcon.setVisibility(View.GONE);

                        // Online means f_onlineStatus from 1 to 4. For example, 0 or 5 counts as
                        // offline.
                        boolean online = (contact.f_onlineStatus > 0 && contact.f_onlineStatus <= 4);
                        // A chat-capable contact outside type 6 gets offline-time display. The
                        // chat button itself stays hidden, as set in the reset above.
                        boolean showChatButton = ((contact.f_canChat == 1) && (category.type != 6));
                        // Type 8 rows hide the avatar tag and the game status, and show offline
                        // time only for offline contacts that can chat.
                        if (category.type == 8) {
                            itemData = CommonHeaderItem.createItem(contact);

                            targetHolder.avatarGroup.setVisibility(View.VISIBLE);
                            targetHolder.avatarGroup.setShowTag(false);
                            targetHolder.avatarGroup.bindData(getActivity(), itemData);

                            targetHolder.nicknameGroup.setVisibility(View.VISIBLE);
                            targetHolder.nicknameGroup.bindData(getActivity(), itemData);

                            StatusViewHelper.setOnlineStatus(targetHolder.onlineLayout, itemData.online, itemData.noitfyOnline, itemData.gameStatus);
                            StatusViewHelper.setGameStatusVisibility(targetHolder.onlineLayout, View.GONE);

                            targetHolder.roleDescGroup.setVisibility(View.VISIBLE);
                            targetHolder.roleDescGroup.bindData(getActivity(), itemData);

                            // Offline time is shown only for offline contacts that can chat.
                            if (online) {
                                StatusViewHelper.setOfflineTimeVisibility(targetHolder.onlineLayout, View.GONE);
                            } else {
                                if (showChatButton) {
                                    StatusViewHelper.showOfflineTime(targetHolder.onlineLayout, contact.f_offlineTimeStr);
                                } else {
                                    StatusViewHelper.setOfflineTimeVisibility(targetHolder.onlineLayout, View.GONE);
                                }
                            }
                        } else if (category.type == 10) {
                            // Group rows keep the avatar group visible but hide its frame and tag.
                            // The plain avatar goes INVISIBLE, so it still takes up space while
                            // the group avatar view shows on top.
                            targetHolder.avatarGroup.setVisibility(View.VISIBLE);
                            targetHolder.avatar.setVisibility(View.INVISIBLE);
                            targetHolder.avatarGroup.setFrameVisibility(View.GONE);
                            targetHolder.avatarGroup.setTagVisibility(View.GONE);
                            // Group avatar.
                            targetHolder.viewAvatar.setVisibility(View.VISIBLE);
                            // f_roleName fills the name line and f_memberCount the description
                            // line of the official-style text views.
                            GroupAvatarHelper.loadGroupAvatar(contact, targetHolder.viewAvatar, R.attr.contact_self_group_avatar_size);
                            // Show member count.
                            targetHolder.officialName.setVisibility(View.VISIBLE);
                            targetHolder.officialDesc.setVisibility(View.VISIBLE);
                            targetHolder.officialName.setText(contact.f_roleName);
                            targetHolder.officialDesc.setText("" + contact.f_memberCount + "");

                            targetHolder.deviceIcon.setVisibility(View.GONE);
                            targetHolder.chatButton.setVisibility(View.GONE);
                            StatusViewHelper.setOnlineLayoutVisibility(targetHolder.onlineLayout, View.GONE);
                        } else {
                            // Default contact rows. The avatar tag is hidden only for type 0.
                            itemData = CommonHeaderItem.createItem(contact);

                            targetHolder.avatarGroup.setVisibility(View.VISIBLE);
                            targetHolder.avatarGroup.bindData(getActivity(), itemData);
                            if (category.type == 0) {
                                targetHolder.avatarGroup.setShowTag(false);
                            }
                            targetHolder.nicknameGroup.setVisibility(View.VISIBLE);
                            targetHolder.nicknameGroup.bindData(getActivity(), itemData);

                            StatusViewHelper.setOnlineStatus(targetHolder.onlineLayout, itemData.online, itemData.noitfyOnline, itemData.gameStatus);
                            StatusViewHelper.setGameStatusVisibility(targetHolder.onlineLayout, View.GONE);

                            // 判断是否为特殊好友
                            boolean isSpecialFriend = false;
                            // When the category has a context contact, a friendship of f_type 14
                            // between the current role and that contact marks the row as special.
                            // Without a role, role id 0 is used for the lookup.
                            if (category.con != null) {
                                RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(role != null ? role.f_roleId : 0, category.con.f_roleId);
                                if (roleFriendShip != null) {
                                    if (roleFriendShip.f_type == 14) {
                                        isSpecialFriend = true;
                                    }
                                }
                            }
                            // Special rows skip relation icons, offline time and remind controls
                            // and show only the friend-group count text.
                            if (!isSpecialFriend) {
                                // 显示关系类型 Relation type.
                                int relationType = 0;
                                // Type 0 shows a relation icon only for f_relationType above 1,
                                // and type 3 for anything above 0. For example, f_relationType 1
                                // shows an icon in type 3 but not in type 0.
                                RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(role != null ? role.f_roleId : 0, contact.f_roleId);
                                if (roleFriendShip != null) {
                                    if (category.type == 0) {
                                        if (roleFriendShip.f_relationType > 1) {
                                            relationType = roleFriendShip.f_relationType;
                                        }
                                    }
                                    if (category.type == 3) {
                                        if (roleFriendShip.f_relationType > 0) {
                                            relationType = roleFriendShip.f_relationType;
                                        }
                                    }
                                }
                                if (relationType > 0) {
                                    targetHolder.relationIcon.setVisibility(View.VISIBLE);
                                    String imageUrl = "https://static.example/images/snsrelation/20001_" + relationType + ".png";
                                    ImageLoader.getInstance().displayImage(imageUrl, targetHolder.relationIcon, ImageOptions.relationIconOptions);
                                } else if (category.type == 1 && (!TextUtils.isEmpty(contact.f_teamPosData)) && (null != category.con)) {
                                    ChatItemView.showTeamTypeTagView(targetHolder.teamIcon, category.con.f_roleId, 20004, contact.f_teamPosData);
                                }

                                targetHolder.roleDescGroup.setVisibility(View.VISIBLE);
                                targetHolder.roleDescGroup.bindData(getActivity(), itemData);

                                // Offline time is shown only for offline contacts that can chat.
                                if (online) {
                                    StatusViewHelper.setOfflineTimeVisibility(targetHolder.onlineLayout, View.GONE);
                                } else {
                                    if (showChatButton) {
                                        StatusViewHelper.showOfflineTime(targetHolder.onlineLayout, contact.f_offlineTimeStr);
                                    } else {
                                        StatusViewHelper.setOfflineTimeVisibility(targetHolder.onlineLayout, View.GONE);
                                    }
                                }

                                // Type 0 rows show either the notice prompt, when f_subFlag is 1,
                                // or the online-remind toggle.
                                if (category.type == 0) {
                                    // Tapping the prompt opens the remind dialog and hides the
                                    // prompt for this bound row.
                                    if (contact.f_subFlag == 1) {
                                        targetHolder.noticeLayout.setVisibility(View.VISIBLE);
                                        targetHolder.noticeLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                StatisticsReporter.report(106009, 200147, 2, 6, 33, null);

                                                showRemindDialog(contact);
                                                targetHolder.noticeLayout.setVisibility(View.GONE);
                                            }
                                        });
                                    } else {
                                        // Show log.
                                        targetHolder.noticeLayout.setVisibility(View.GONE);
                                        targetHolder.logContainer.setVisibility(View.VISIBLE);
                                        // The remind state is read once at bind time, and the
                                        // click handler below uses that snapshot.
                                        final Boolean remindOn = (contact.f_noitfyOnlie == 1);

                                        targetHolder.logButton.setBackgroundResource(remindOn ? R.drawable.cg_icon_reminded_light : R.drawable.cg_icon_remind_light);
                                        targetHolder.logTips.setText(remindOn ? "" : "");
                                        targetHolder.logButton.setAlpha(remindOn ? 0.25f : 1);
                                        targetHolder.logTips.setTextColor(remindOn ? context.getResources().getColor(R.color.Black_A25) : context.getResources().getColor(R.color.Black_A85));
                                        targetHolder.logContainer.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (remindOn) {
                                                    StatisticsReporter.report(106009, 200152, 2, 6, 33, null);
                                                } else {
                                                    StatisticsReporter.report(106009, 200146, 2, 6, 33, null);
                                                }
                                                // The toggle sends the opposite of the current
                                                // state. For example, with remindOn true it sends 0.
                                                // The -1 arguments go with it unchanged.
                                                int newNotifyValue = remindOn ? 0 : 1;
                                                // This reads the current role without a null check,
                                                // so it expects a role to exist when the toggle is
                                                // tapped.
                                                long currentRoleId = AccountMgr.getInstance().getCurrentRole().f_roleId;
                                                SetContactRemindScene setContactRemindScene = new SetContactRemindScene(currentRoleId, contact.f_roleId,
                                                        -1, newNotifyValue, -1, "friend");
                                                setContactRemindScene.setCallback(new INetSceneCallback() {
                                                    @Override
                                                    public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject resultJson, Object params) {
                                                        // On success the contact's flag is flipped and
                                                        // persisted before redrawing, so the rebind shows
                                                        // the new icon and tip colour.
                                                        if (errCode == 0 && errSubCode == 0) {
                                                            contact.f_noitfyOnlie = remindOn ? 0 : 1;
                                                            ContactStorage.getInstance().addOrUpdate(contact);
                                                        }
                                                        // Toasts and notifyDataSetChanged are posted to the
                                                        // main thread from the scene callback. Errors toast
                                                        // errMsg.
                                                        TaskExecutor.runOnMainThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (errCode == 0 && errSubCode == 0) {
                                                                    showToast("");
                                                                    notifyDataSetChanged();
                                                                } else {
                                                                    showToast("" + errMsg);
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                                SceneCenter.getInstance().doScene(setContactRemindScene);
                                            }
                                        });
                                    }
                                }

                            } else {
                                // Special friends show only the friend-group count in the
                                // description line.
                                targetHolder.distanceText.setVisibility(View.GONE);
                                targetHolder.deviceIcon.setVisibility(View.GONE);
                                targetHolder.roleDescGroup.setVisibility(View.VISIBLE);
                                targetHolder.roleDescGroup.setDescText(contact.f_friendGroupCountStr);
                            }
                        }
                    } else if (target instanceof AppContact) {
                        // App contacts always bind avatar, nickname without tag, online state and
                        // description. The rest depends on the current category.
                        AppContact contact = (AppContact) target;
                        CommonHeaderItem data = CommonHeaderItem.createItem(contact);

                        targetHolder.avatarGroup.setVisibility(View.VISIBLE);
                        targetHolder.avatarGroup.bindData(getActivity(), data);

                        targetHolder.nicknameGroup.setVisibility(View.VISIBLE);
                        targetHolder.nicknameGroup.setShowTag(false);
                        targetHolder.nicknameGroup.bindData(getActivity(), data);
                        StatusViewHelper.setOnlineStatus(targetHolder.onlineLayout, data.online, data.noitfyOnline, data.gameStatus);
                        StatusViewHelper.setGameStatusVisibility(targetHolder.onlineLayout, View.GONE);

                        targetHolder.roleDescGroup.setVisibility(View.VISIBLE);
                        targetHolder.roleDescGroup.bindData(getActivity(), data);

                        if (currentCategory != null) {
                            ContactCategory category = currentCategory;
                            // Types 4, 5 and 6 handle offline time. Any other category shows the
                            // contact's distance text instead.
                            if (category.type == 4 || category.type == 6
                                    || category.type == 5) {
                                targetHolder.deviceIcon.setVisibility(View.GONE);
                                // Type 6 rows never show offline time. An offline contact with
                                // f_userId 0 gets the time text view instead.
                                boolean showChatButton = category.type != 6;
                                boolean online = (contact.f_onlineStatus > 0 && contact.f_onlineStatus <= 4);
                                if (online) {
                                    StatusViewHelper.setOfflineTimeVisibility(targetHolder.onlineLayout, View.GONE);
                                } else {
                                    if (showChatButton) {
                                        StatusViewHelper.showOfflineTime(targetHolder.onlineLayout, contact.f_offlineTimeStr);
                                    } else {
                                        if (contact.f_userId != 0) {
                                            StatusViewHelper.setOfflineTimeVisibility(targetHolder.onlineLayout, View.GONE);
                                        } else {
                                            setTextVisible(targetHolder.timeText, "");
                                        }
                                    }
                                }
                            } else {
                                targetHolder.deviceIcon.setVisibility(View.GONE);
                                targetHolder.distanceText.setVisibility(View.VISIBLE);
                                targetHolder.distanceText.setText(contact.f_dist);
                            }
                        }
                    }
                } else if (holder instanceof OfficialViewHolder) {
                    // Official rows load the icon through ImageLoader and show the name. Items of
                    // another class bound here leave the row unchanged.
                    OfficialViewHolder officialHolder = (OfficialViewHolder) holder;
                    if (target instanceof OfficialAccountsItem) {
                        OfficialAccountsItem item = (OfficialAccountsItem) target;
                        ImageLoader.getInstance().displayImage(item.f_icon, officialHolder.icon, ImageOptions.accountIconOptions);
                        officialHolder.name.setText(item.f_name);
                    }
                }
            }
        }

        /**
         * Offers the remind setup only when no progress indicator is showing and notifications are
         * enabled. Otherwise it shows the notification tip.
         */
        private void showRemindDialog(final Contact contact) {
            if (isShowingProgress()) {
                return;
            }
            boolean supportNotification;
            // A failure while checking notification state counts as disabled, so the tip is shown
            // instead of the dialog.
            try {
                NotificationManagerCompat notification = NotificationManagerCompat.from(getContext());
                supportNotification = notification.areNotificationsEnabled();
            } catch (Exception e) {
                e.printStackTrace();
                supportNotification = false;
            }

            if (supportNotification) {
                final CustomDialogFragment dialog = new CustomDialogFragment();
                dialog.setTitleVisibility(View.VISIBLE);
                dialog.setTitle("确定要设置对局结束提醒吗？");
                dialog.setContentVisibility(View.VISIBLE);
                dialog.setConfirmText("");
                dialog.setContent("游戏好友结束本局战斗，小秘书会提醒你哦！");
                dialog.setCheckBoxText("自动发送聊天消息");
                dialog.setCheckBoxVisible(true);
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // The checkbox state is read after dismiss and passed as the auto-send
                        // flag.
                        sendContactUpdate(contact, dialog.isCheckBoxChecked());
                    }
                });
                dialog.show(getFragmentManager(), "dialogFragment");
            } else {
                NotificationHelper.showNotificationTip(getActivity(), "");
            }
        }

        /**
         * Sends the remind setting only for a non-null contact with a positive role id. Others are
         * ignored.
         */
        private void sendContactUpdate(Contact contact, boolean addAutoSendMessage) {
            if ((contact != null) && (contact.f_roleId > 0)) {
                SetContactNoticeScene scene = new SetContactNoticeScene(contact, addAutoSendMessage);
                SceneCenter.getInstance().doScene(scene);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Items that are null or of any other class get -1, which matches neither view type.
            int type = -1;
            Object item = items.get(position);
            if (item != null) {
                if (item instanceof Contact || item instanceof AppContact) {
                    type = contactViewType;
                } else if (item instanceof OfficialAccountsItem) {
                    type = officialViewType;
                }
            }
            return type;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private void setTextVisible(TextView textView, String text) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }

        /**
         * Holder for official account rows: the icon and name views only.
         */
        class OfficialViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView name;

            public OfficialViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.official_account_image);
                name = (TextView) itemView.findViewById(R.id.official_account_name);
            }
        }

        /**
         * Holder for contact rows. It looks up every optional view once. The avatar click reports
         * a statistic whose parameter follows the category: type 0 gives 1, type 4 gives 2, type 8
         * gives 3 or 4 by account kind, and anything else gives 0.
         */
        class ContactViewHolder extends RecyclerView.ViewHolder {
            ComAvatarViewGroup avatarGroup;
            ImageView avatar;
            View viewAvatar;
            ComContactListNickNameGroup nicknameGroup;
            View onlineLayout;
            ComRoleDescGroup roleDescGroup;
            ComExtraDescGroup extraDescGroup;
            TextView timeText, distanceText;
            ImageView teamIcon, relationIcon, deviceIcon;
            Button followButton, chatButton, watchButton, noticeButton, logButton;
            LinearLayout noticeLayout, logContainer;
            TextView officialName, officialDesc, logTips;
            public ContactViewHolder(View itemView) {
                super(itemView);
                avatarGroup = (ComAvatarViewGroup) ViewHelper.findView(itemView, R.id.common_avatar_view);
                avatarGroup.setClickReportListener(new ComAvatarViewGroup.ClickReportListener() {
                    @Override
                    public void onHandleClickReport() {
                        int type = 0;
                        if (currentCategory.type == 0) {
                            type = 1;
                        } else if (currentCategory.type == 4) {
                            type = 2;
                        } else if (currentCategory.type == 8) {
                            if (isQQAccount()) {
                                type = 3;
                            } else if (isWXAccount()) {
                                type = 4;
                            }
                        }
                        StatisticsReporter.report(106009, 200144, 2, 6, 33,
                                StatisticsReporter.buildParam("" + type));
                    }
                });
                // Avatars are fixed at 48 dp square and converted to pixels for this context.
                avatarGroup.setAvatarType(0);
                avatarGroup.setAvatarSize(
                        DensityUtil.dp2px(context, 48.0F),
                        DensityUtil.dp2px(context, 48.0F)
                );
                nicknameGroup = (ComContactListNickNameGroup) ViewHelper.findView(itemView, R.id.common_nickname_view);
                onlineLayout = ViewHelper.findView(itemView, R.id.online_layout);
                roleDescGroup = (ComRoleDescGroup) ViewHelper.findView(itemView, R.id.common_role_desc);
                // The description line is capped at 150 dp.
                roleDescGroup.setMaxWidth(DisplayUtil.dip2px(AppContextHolder.getInstance().getContext(), 150.0f));
                extraDescGroup = (ComExtraDescGroup) ViewHelper.findView(itemView, R.id.common_extra_desc);
                avatar = (ImageView) ViewHelper.findView(itemView, R.id.avatar);
                viewAvatar = itemView.findViewById(R.id.view_avatar);
                deviceIcon = (ImageView) ViewHelper.findView(itemView, R.id.contact_target_device);
                distanceText = (TextView) ViewHelper.findView(itemView, R.id.contact_target_distance);
                officialName = (TextView) ViewHelper.findView(itemView, R.id.official_name);
                officialDesc = (TextView) ViewHelper.findView(itemView, R.id.official_des);
                followButton = (Button) ViewHelper.findView(itemView, R.id.follow_official);
                chatButton = (Button) ViewHelper.findView(itemView, R.id.bt_chat);
                watchButton = (Button) ViewHelper.findView(itemView, R.id.bt_watch_battle);
                relationIcon = (ImageView) ViewHelper.findView(itemView, R.id.avatar_relationType);
                teamIcon = (ImageView) ViewHelper.findView(itemView, R.id.avatar_teamType);
                timeText = (TextView) ViewHelper.findView(itemView, R.id.tv_time);
                noticeLayout = (LinearLayout) ViewHelper.findView(itemView, R.id.ll_notice);
                noticeButton = (Button) ViewHelper.findView(itemView, R.id.bt_notice);
                logContainer = (LinearLayout) ViewHelper.findView(itemView, R.id.log_notice_container);
                logButton = (Button) ViewHelper.findView(itemView, R.id.log_notice);
                logTips = (TextView) ViewHelper.findView(itemView, R.id.log_notice_tips);
            }
        }
    }

    /**
     * Adapter for the segmented bar. Titles and count read the list given to setCategories, so it
     * must be set before the bar is attached.
     */
    public class CategoryPagerAdapter extends SegmentedControlView.Adapter {
        private List<ContactCategory> categories;

        public void setCategories(List<ContactCategory> categories) {
            this.categories = categories;
        }

        @Override
        public String getTitle(int pos) {
            return categories.get(pos).name;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        /**
         * Returns null for an index outside the list instead of throwing, which onCategorySelected
         * treats as no selection.
         */
        public ContactCategory getCategory(int index) {
            if (index >= 0 && index < getCount()) {
                return categories.get(index);
            } else {
                return null;
            }
        }
    }
}
