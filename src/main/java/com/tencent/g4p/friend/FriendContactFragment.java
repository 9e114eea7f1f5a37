/*
 * Shows a contact list split into category tabs, with a pull-down two-level header that can reveal
 * recommended friends. onViewCreated runs initView, then initViewModel, then initData.
 * FriendListViewModel then drives the screen through LiveData: the category list, the selected
 * index, the selected category's contents, the loading state and recommendation info. Tab taps and
 * sort picks go back to the view model through selectCategory and reloadSelected. The
 * recommendPending, recommendShown and firstShow flags control when lists are refreshed on later
 * shows and make updateRecommend's c(false) call on the header happen at most once per fragment
 * instance.
 */
package com.tencent.g4p.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayoutV3;
import com.scwang.smartrefresh.layout.TwoLevelHeaderV3;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.b.g;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tencent.common.ui.CommonEmptyView;
import com.tencent.common.ui.ScrollableSegmentControllView;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.friend.contactmenu.FriendConfigUtil;
import com.tencent.g4p.friend.contact.FriendListAdapter;
import com.tencent.g4p.friend.recommend.model.RecommendFriend;
import com.tencent.g4p.friend.recommend.model.RecommendFriendInfo;
import com.tencent.g4p.friend.recommend.widget.RecommendFriendView;
import com.tencent.g4p.friend.search.widget.SearchEntryView;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.note.NoteGuideManager;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录
 */
public class FriendContactFragment extends PGBaseFragment {

    private ScrollableSegmentControllView categoryIndicator;
    private View sortButton;
    private SmartRefreshLayoutV3 refreshLayout;
    private TwoLevelHeaderV3 twoLevelHeader;
    private FriendListViewModel viewModel;
    private CategoryAdapter categoryAdapter;
    private FrameLayout listLayout;
    private FriendListAdapter contactAdapter;
    private CommonEmptyView emptyView;
    private NoteGuideManager noteGuideManager;
    private RecommendFriendView recommendFriendView;
    /**
     * Set when updateRecommend had friends to show while the fragment was hidden; onPGFragmentShow
     * clears it and makes the deferred c(false) call.
     */
    private boolean recommendPending = false;
    /**
     * Once true, later recommendation updates still refresh the friend views but never call
     * c(false) again.
     */
    private boolean recommendShown = false;
    /**
     * The first show skips the refresh, because initData has just started loading through
     * viewModel.init().
     */
    private boolean firstShow = true;

    /**
     * The adapter starts with no data, so getCount is 0 until onCategoriesLoaded supplies
     * categories. The switch listener forwards only the target index.
     */
    private void initCategoryTabs(View view) {
        categoryIndicator = view.findViewById(R.id.category_indicator);
        categoryIndicator.setBackgroundShape(getResources().getColor(R.color.Black_Bg), 2);
        categoryIndicator.setHighlightShape(getResources().getColor(R.color.Black_A4), 2);
        categoryIndicator.setNormalTextStyleId(R.style.T14R);
        categoryIndicator.setHighlightTextStyleId(R.style.T14B);
        categoryIndicator.setNormalTextColor(getResources().getColor(R.color.Black_A65));
        categoryIndicator.setHighlightTextColor(getResources().getColor(R.color.Black_A85));
        categoryIndicator.setItemMargin(0,0, DeviceUtils.dp2px(getContext(), 16),0);
        categoryIndicator.setOnSwitchListener((from, to) -> switchCategory(to));
        categoryAdapter = new CategoryAdapter();
        categoryIndicator.setAdapter(categoryAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contact_friend_list_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The order matters: initViewModel uses contactAdapter, refreshLayout and
        // categoryIndicator, which initView creates, and initData runs last so every observer is
        // registered before loading starts.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initViewModel();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // viewModel is assigned only in onViewCreated, so it is null if the view was never
        // created.
        if (viewModel != null) {
            viewModel.onDestroy();
        }
    }

    @Override
    protected void onPGFragmentShow() {
        super.onPGFragmentShow();
        DataReportManager.reportModuleLogData(106009, 200141, 5, 6, 27, null);
        // On every show after the first, categories are refreshed with false and the selected
        // category is reloaded, so returning to the page picks up changes.
        if (firstShow) {
            firstShow = false;
        } else {
            if (viewModel != null) {
                viewModel.refreshCategories(false);
                viewModel.reloadSelected();
            }
        }
        // Replays the c(false) call that updateRecommend deferred because the fragment was not
        // visible then.
        if (recommendPending) {
            recommendPending = false;
            twoLevelHeader.c(false);
        }
    }

    @Override
    public void onRemindedUpdateView() {
        if (viewModel != null) {
            viewModel.reloadSelected();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (noteGuideManager != null) {
            noteGuideManager.showNoteAction(listLayout, 106009);
        }
    }

    private void initData() {
        viewModel.init();
    }

    private void initView(View view) {
        SearchEntryView searchEntryView = view.findViewById(R.id.search_entry);
        searchEntryView.setBelongPageId(106009);

        recommendFriendView = view.findViewById(R.id.recommend_friend);
        recommendFriendView.setSource(4);
        recommendFriendView.setPageId(106009);
        recommendFriendView.applyHorizontalPagerStyle();

        initCategoryTabs(view);
        sortButton = view.findViewById(R.id.sort_button);
        // The dialog works on whatever category the view model currently holds as selected;
        // showSortDialog ignores a null category.
        sortButton.setOnClickListener(v -> {
            DataReportManager.reportModuleLogData(106009, 200148,
                    2, 6, 33, null);
            showSortDialog(viewModel.getSelectedCategory());
        });
        listLayout = view.findViewById(R.id.list_layout);

        twoLevelHeader = view.findViewById(R.id.two_level_header);
        twoLevelHeader.setTwoLevelHeight(192);
        // The header starts with d(false); updateRecommend passes true only when there are friends
        // to show and false again when the list is empty.
        twoLevelHeader.d(false);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setTwoLevelHeight(DeviceUtils.dp2px(getContext(), 192));
        refreshLayout.z(layout -> {
            viewModel.reloadSelected();
        });
        // Pairs with updateRecommend, which only stores info through setRecommendInfo while the
        // layout is in a two-level state. Reaching TwoLevel asks for recommendations, and
        // TwoLevelFinish calls postRecommendInfo once the header has closed.
        refreshLayout.setOnMultiPurposeListener(new g() {
            @Override
            public void onStateChanged(@NonNull j_2 layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

                if (newState == RefreshState.TwoLevelFinish) {
                    viewModel.postRecommendInfo();
                }
                else if (newState == RefreshState.TwoLevel) {
                    viewModel.loadRecommend();
                }
            }
        });
        RecyclerView friendRecyclerView = view.findViewById(R.id.friend_recycler_view);
        // Keeps up to 100 off-screen item views attached for reuse without rebinding, which suits
        // long contact lists.
        friendRecyclerView.setItemViewCacheSize(100);
        RecyclerView.RecycledViewPool recycledViewPool = friendRecyclerView.getRecycledViewPool();
        // 设置回收池缓存数量
        recycledViewPool.setMaxRecycledViews(0, 10);
        recycledViewPool.setMaxRecycledViews(8, 10);
        recycledViewPool.setMaxRecycledViews(4, 10);
        recycledViewPool.setMaxRecycledViews(13, 10);
        recycledViewPool.setMaxRecycledViews(5, 10);
        recycledViewPool.setMaxRecycledViews(6, 10);

        contactAdapter = new FriendListAdapter(getContext(), getFragmentManager());
        friendRecyclerView.setAdapter(contactAdapter);
        emptyView = view.findViewById(R.id.friend_empty_view);
        emptyView.setOperation(() -> viewModel.reloadSelected());
        noteGuideManager = new NoteGuideManager(getActivity());
    }

    private void initViewModel() {
        // Scoped to this fragment, so the same view model survives view recreation. Observers use
        // the view lifecycle owner, so they stop when the view is destroyed.
        viewModel = new ViewModelProvider(this).get(FriendListViewModel.class);
        viewModel.categoriesLiveData.observe(getViewLifecycleOwner(), this::onCategoriesLoaded);
        viewModel.selectedIndexLiveData.observe(getViewLifecycleOwner(), this::showCategory);
        viewModel.selectedCategoryLiveData.observe(getViewLifecycleOwner(), this::updateEmptyState);
        viewModel.loadingLiveData.observe(getViewLifecycleOwner(), s -> refreshLayout.p(s));
        viewModel.refreshLiveData.observe(getViewLifecycleOwner(), refresh -> categoryIndicator.refreshView());
        viewModel.recommendLiveData.observe(getViewLifecycleOwner(), this::updateRecommend);
        // Relies on contactAdapter already existing, which is why initView must run first.
        contactAdapter.setRefreshListener(viewModel);
    }

    /**
     * Called from selectedIndexLiveData: it moves the tab highlight, then selects the category.
     * switchCategory's early return keeps a repeated call for the already selected category from
     * reselecting it.
     */
    private void showCategory(int index) {
        categoryIndicator.switchSegment(index);
        switchCategory(index);
    }

    private void switchCategory(int index) {
        ContactCategory category = categoryAdapter.getCategory(index);
        // Returns early for an out-of-range index (getCategory gives null) or the category already
        // selected. The check is by identity, so an equal but distinct object counts as a new
        // selection.
        if (category == null || category == viewModel.getSelectedCategory()) {
            return;
        }
        // Only types 0, 4 and 8 offer sorting; every other type hides the button.
        if (category.type == 0
                || category.type == 4
                || category.type == 8) {
            sortButton.setVisibility(View.VISIBLE);
        } else {
            sortButton.setVisibility(View.GONE);
        }
        viewModel.selectCategory(category);
        FriendReporter.reportTabShown(106009, category.type);
    }

    private void showSortDialog(ContactCategory category) {
        // No picker opens for a null category or one without sort options. On a pick, the chosen
        // name becomes the current sort, the list reloads and the choice is reported.
        if (category != null && category.hasSort()) {
            ArrayList<String> sortNameList = category.getSortNameList();
            int curSortItemPos = category.getCurSortItemPos();
            FriendConfigUtil.showMinSegmentPicker(getContext(), sortNameList, curSortItemPos, sortName -> {
                category.setCurSortItem(sortName);
                viewModel.reloadSelected();
                FriendReporter.reportSortOption(106009, sortName);
            });
        }
    }

    private void onCategoriesLoaded(List<ContactCategory> categories) {
        // Calling setAdapter again after setData makes the indicator rebuild its tabs from the new
        // list; setData alone only swaps the reference.
        categoryAdapter.setData(categories);
        categoryIndicator.setAdapter(categoryAdapter);
    }

    /**
     * Runs on each selectedCategoryLiveData emission and reads category without a null check. The
     * list goes to the adapter before the empty test, so an empty list also clears the rows.
     */
    private void updateEmptyState(ContactCategory category) {
        List<Object> list = category.getContactList();
        contactAdapter.setDataForType(category.type, list);
        if (list == null || list.isEmpty()) {
            emptyView.showNothing();
            // Each type gets its own message. Only type 0 shows a styled button that launches the
            // game; the others pass null to setRefreshBtnText.
            switch (category.type) {
                case 8:
                    // Type 8's message depends on the account type; neither account type falls
                    // back to the same text as the default branch.
                    if (FriendConfigUtil.isAccountTypeOne()) {
                        emptyView.setEmptyText("\u60a8\u8fd8\u672a\u6dfb\u52a0QQ\u597d\u53cb");
                    } else if (FriendConfigUtil.isAccountTypeTwo()) {
                        emptyView.setEmptyText("\u60a8\u8fd8\u672a\u6dfb\u52a0\u5fae\u4fe1\u597d\u53cb ");
                    } else {
                        emptyView.setEmptyText("\u5f53\u524d\u5217\u8868\u4e3a\u7a7a");
                    }
                    emptyView.setRefreshBtnText(null);
                    break;
                case 4:
                    emptyView.setEmptyText("\u8fd8\u6ca1\u6709\u8425\u5730\u597d\u53cb\u54e6\n\u5feb\u53bb\u793e\u533a\u53d1\u73b0\u6709\u610f\u601d\u7684\u4eba\uff01");
                    emptyView.setRefreshBtnText(null);
                    break;
                case 0:
                    emptyView.setEmptyText("\u6682\u672a\u62c9\u53d6\u5230\u5df2\u6ce8\u518c\u8425\u5730\u7684\u6e38\u620f\u597d\u53cb\u54e6\n\u5feb\u9080\u8bf7\u5c0f\u4f19\u4f34\u4eec\u6765\u8425\u5730\u805a\u805a\u5427~");
                    emptyView.setRefreshBtnText("\u542f\u52a8\u6e38\u620f");
                    emptyView.setRetryButtonStyle(R.drawable.radius2_corner_brand_600, R.color.White);
                    // Reports the click with type "3" before launching the game through
                    // ButtonHandler.
                    emptyView.setRefreshBtnClickListener(v -> {
                        DataReportManager.reportModuleLogData(106009,
                                200304, 2, 6, 29, DataReportManager.getParamMap("type", "3"));
                        ButtonHandler.launchGame(getActivity());
                    });
                    break;
                case 9:
                    emptyView.setEmptyText("\u8fd8\u6ca1\u6709\u8ba2\u9605\u53f7\u54e6");
                    emptyView.setRefreshBtnText(null);
                    break;
                case 10:
                    emptyView.setEmptyText("\u8fd8\u6ca1\u6709\u521b\u5efa\u7fa4\u804a\u54e6");
                    emptyView.setRefreshBtnText(null);
                    break;
                default:
                    emptyView.setEmptyText("\u5f53\u524d\u5217\u8868\u4e3a\u7a7a");
                    emptyView.setRefreshBtnText(null);
                    break;
            }
        } else {
            emptyView.showResult();
        }
    }

    private void updateRecommend(RecommendFriendInfo recommendInfo) {
        // While the layout is in ReleaseToTwoLevel, TwoLevel or TwoLevelReleased, the info is only
        // stored in the view model, so the open header is not changed mid-gesture.
        RefreshState state = refreshLayout.getState();
        if (state == RefreshState.ReleaseToTwoLevel || state == RefreshState.TwoLevel
                || state == RefreshState.TwoLevelReleased) {
            viewModel.setRecommendInfo(recommendInfo);
            return;
        }
        // Clears the stored info before applying it, so a stale value is not delivered twice.
        viewModel.setRecommendInfo(null);

        List<RecommendFriend> friends = recommendInfo != null ? recommendInfo.recommendList : null;
        // A null info or an empty list calls finishTwoLevel and d(false); a non-empty list fills
        // the view and calls d(true).
        if (friends == null || friends.isEmpty()) {
            twoLevelHeader.finishTwoLevel();
            twoLevelHeader.d(false);
        } else {
            recommendFriendView.setSkipCount(recommendInfo.skipCount);
            recommendFriendView.setFriends(friends);
            twoLevelHeader.d(true);
            if (!recommendShown) {
                recommendShown = true;
                // c(false) is called at once only if the fragment is visible; otherwise it waits
                // for onPGFragmentShow through recommendPending.
                if (isFragmentVisible()) {
                    twoLevelHeader.c(false);
                } else {
                    recommendPending = true;
                }
            }
        }
    }

    /**
     * Holds the caller's list directly rather than a copy. getCount and getCategory handle a null
     * list and out-of-range indexes, but getTitle indexes the list unchecked.
     */
    static class CategoryAdapter extends SegmentedControlView.SimpleSegmentAdapter {

        private List<ContactCategory> categories;

        public ContactCategory getCategory(int index) {
            if (index < 0 || index >= getCount()) {
                return null;
            }
            return categories.get(index);
        }

        @Override
        public int getCount() {
            return categories == null ? 0 : categories.size();
        }

        @Override
        public CharSequence getTitle(int index) {
            return categories.get(index).getTitle();
        }

        public void setData(List<ContactCategory> data) {
            this.categories = data;
        }
    }

}
