/*
 * Runs a bottom dialog where the user picks a gift for a receiver and then sends it or requests
 * it. The dialog shows optional tabs, a horizontally snapped gift list with page dots, a preview
 * and the balance of the gift's currency. show() fills the sender and receiver ids, displays the
 * dialog, then setData() gets an activity-scoped GiftPanelViewModel and attaches four
 * forever-observers whose callbacks drive the UI. User actions go back to the view model as
 * switchTab, selectGift, loadMore, loadTabs and buildSelection calls. dismiss() removes those
 * observers and unbinds the coin views.
 */
package com.tencent.gamehelper.ui.chat.gift.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.ScrollableSegmentControllView;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.common.ui.ThrottledClickListener;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.coin.CoinsManager;
import com.tencent.gamehelper.model.shop.CurrencyWay;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.gift.model.GiftItem;
import com.tencent.gamehelper.ui.chat.gift.model.GiftPanelSelection;
import com.tencent.gamehelper.ui.chat.gift.model.GiftTabMeta;
import com.tencent.gamehelper.ui.chat.gift.util.GiftRequestSubmitter;
import com.tencent.gamehelper.ui.chat.gift.viewmodel.GiftPanelViewModel;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftPanelDialog extends BottomDialog {

    private ScrollableSegmentControllView tabIndicator;
    private ExceptionLayout exceptionLayout;
    private RecyclerView recyclerView;
    private GiftPagerIndicator pagerIndicator;
    private LinearLayout coinArea;
    private ImageView coinIcon;
    private TextView coinBalance;
    private LinearLayout btnGetCoins;
    private TextView btnRequest;
    private TextView btnSend;
    private GiftPreviewView previewView;

    private GiftListAdapter adapter;
    private GiftPanelViewModel viewModel;

    /**
     * -1 means no currency is bound to the coin icon and balance views; any other value is the
     * currency type bound through CoinsManager, and the one the get-coins button charges in.
     */
    private int currentCurrencyType = -1;

    /**
     * Set by show() before setData() hands them to the view model; no other code here writes them.
     */
    private long senderUserId;
    private long senderRoleId;
    private long receiverUserId;
    private long receiverRoleId;
    private String receiverNickname;

    private List<GiftTabMeta> tabList = new ArrayList<>();
    /**
     * True after new tabs arrive or a tab switch, so the next gift list jumps back to item 0; it
     * is cleared after that one update, so later lists such as those after loadMore keep the
     * scroll position.
     */
    private boolean resetListScrollOnNextUpdate = true;
    /**
     * Stops a second registration of the observers; dismiss() also clears it, and observeViewModel
     * checks it between registrations.
     */
    private boolean viewModelObserversAttached;
    private Observer<List<GiftTabMeta>> tabsObserver;
    private Observer<List<GiftItem>> giftListObserver;
    private Observer<GiftItem> selectedGiftObserver;
    private Observer<Integer> loadingStateObserver;

    public GiftPanelDialog(Context context) {
        super(context);
    }

    /**
     * Builds the four observer lambdas once and keeps them in fields, so removeViewModelObservers
     * can pass the same instances to removeObserver.
     */
    private void initViewModelObservers() {
        if (tabsObserver != null) return;
        tabsObserver = tabs -> {
            // A null or empty tab list closes the panel after a toast instead of leaving an empty
            // dialog open.
            if (tabs == null || tabs.isEmpty()) {
                TGTToast.showToast("礼物功能暂未开放");
                dismiss();
                return;
            }
            tabList = tabs;
            setupTabs(tabs);
            resetListScrollOnNextUpdate = true;
            // The first tab is loaded directly here; the flag set just before makes its gifts
            // start at item 0.
            viewModel.switchTab(tabs.get(0).tabId);
        };
        giftListObserver = gifts -> {
            // An empty result clears the adapter, shows the nothing-placeholder and hides the page
            // dots.
            if (gifts == null || gifts.isEmpty()) {
                adapter.setData(new ArrayList<>());
                exceptionLayout.showNothingOnly();
                pagerIndicator.setVisibility(View.GONE);
                return;
            }
            exceptionLayout.showResult();
            pagerIndicator.setVisibility(View.VISIBLE);
            // Example: a tab switch sets the flag, so the new list scrolls to 0 and the dots reset
            // to page 0; a list that follows from loadMore finds the flag false and only re-syncs
            // the dots to the first visible item.
            boolean shouldResetScroll = resetListScrollOnNextUpdate;
            adapter.setData(gifts);
            pagerIndicator.setTotalItems(gifts.size());
            if (shouldResetScroll) {
                recyclerView.scrollToPosition(0);
                pagerIndicator.setCurrentPage(0);
                resetListScrollOnNextUpdate = false;
            } else {
                updatePagerIndicator();
            }
        };
        // A null selection disables send and request and hides the preview and the coin area.
        selectedGiftObserver = gift -> {
            updatePreview(gift);
            updateCurrencyArea(gift);
            setButtonsEnabled(gift != null);
        };
        // 0: loading, 2: load failed
        loadingStateObserver = state -> {
            // States other than 0 and 2 are ignored, and placeholders show only while the adapter
            // is empty, so a load-more that is running or fails leaves the gifts already shown on
            // screen.
            if (state == null) return;
            switch (state) {
                case 0:
                    if (adapter.getItemCount() == 0) {
                        exceptionLayout.showLoading();
                    }
                    break;
                case 2:
                    if (adapter.getItemCount() == 0) {
                        exceptionLayout.showNetError();
                    }
                    break;
            }
        };
    }

    /**
     * observeForever is not tied to a lifecycle, so every registration here must be undone by
     * removeViewModelObservers through dismiss(); otherwise the activity-scoped view model keeps
     * calling into a closed dialog.
     */
    private void observeViewModel() {
        if (viewModel == null || viewModelObserversAttached) return;
        initViewModelObservers();
        viewModelObserversAttached = true;
        // If tabs already holds a value, observeForever delivers it at once; an empty value makes
        // tabsObserver call dismiss(), which clears viewModelObserversAttached, and the checks
        // below then skip the other registrations.
        viewModel.tabs.observeForever(tabsObserver);
        if (!viewModelObserversAttached) return;
        viewModel.giftList.observeForever(giftListObserver);
        if (!viewModelObserversAttached) return;
        viewModel.selectedGift.observeForever(selectedGiftObserver);
        if (!viewModelObserversAttached) return;
        viewModel.loadingState.observeForever(loadingStateObserver);
    }

    /**
     * Removes the same lambda instances that were added; in LiveData, removing an observer that
     * was never added does nothing, so a registration cut short by an early dismiss is still
     * cleaned up.
     */
    private void removeViewModelObservers() {
        if (viewModel == null || !viewModelObserversAttached) return;
        viewModel.tabs.removeObserver(tabsObserver);
        viewModel.giftList.removeObserver(giftListObserver);
        viewModel.selectedGift.removeObserver(selectedGiftObserver);
        viewModel.loadingState.removeObserver(loadingStateObserver);
        viewModelObserversAttached = false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_gift_panel;
    }

    @Override
    protected int getRootViewId() {
        return R.id.dialog_root;
    }

    @Override
    public void initView() {
        tabIndicator = (ScrollableSegmentControllView) findViewById(R.id.gift_tab_indicator);
        tabIndicator.setNormalTextStyleId(R.style.T16R);
        tabIndicator.setHighlightTextStyleId(R.style.T16B);
        tabIndicator.setNormalTextColor(ContextCompat.getColor(getContext(), R.color.Black_A65));
        tabIndicator.setHighlightTextColor(ContextCompat.getColor(getContext(), R.color.Black_A85));
        tabIndicator.setHighlightDrawable(R.drawable.cg_icon_indicator);
        tabIndicator.setHighlightBkgHeight(DeviceUtils.dp2px(getContext(), 32.0F));
        tabIndicator.setWordingPadding(0, 0, 0, DeviceUtils.dp2px(getContext(), 4.0F));
        exceptionLayout = (ExceptionLayout) findViewById(R.id.gift_exception_layout);
        recyclerView = (RecyclerView) findViewById(R.id.gift_recycler_view);
        pagerIndicator = (GiftPagerIndicator) findViewById(R.id.gift_pager_indicator);
        coinArea = (LinearLayout) findViewById(R.id.gift_coin_area);
        coinIcon = (ImageView) findViewById(R.id.gift_coin_icon);
        coinBalance = (TextView) findViewById(R.id.gift_coin_balance);
        btnGetCoins = (LinearLayout) findViewById(R.id.gift_btn_get_coins);
        btnRequest = (TextView) findViewById(R.id.gift_btn_request);
        btnSend = (TextView) findViewById(R.id.gift_btn_send);
        previewView = (GiftPreviewView) findViewById(R.id.gift_preview_view);
        // With a null url the avatar-frame preview falls back to an empty avatar string under the
        // frame.
        previewView.setReceiverAvatarUrl(null);
        // Retry from the error placeholder reloads the tabs from the start, and tabsObserver then
        // resets the scroll again.
        exceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                viewModel.loadTabs();
            }
        });
        exceptionLayout.setNothingTip("当前物资暂缺，正在努力补货中");
        // A horizontal list with PagerSnapHelper, so a fling settles on a snapped item; the page
        // dots follow the first visible position.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        adapter = new GiftListAdapter();
        recyclerView.setAdapter(adapter);
        // Highlights the tapped item in the adapter, then tells the view model; its selectedGift
        // update drives the preview, the coin area and the buttons.
        adapter.setOnGiftClickListener((item, position) -> {
            adapter.setSelectedPosition(position);
            viewModel.selectGift(item);
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only once scrolling has stopped, so the dots and the load-more check run
                // once per gesture and not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updatePagerIndicator();
                    checkLoadMore();
                }
            }
        });
        // All three buttons go to onClick; they start disabled and the coin area hidden until a
        // gift is selected.
        btnGetCoins.setOnClickListener(this);
        btnRequest.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        coinArea.setVisibility(View.GONE);
        setButtonsEnabled(false);
    }

    @Override
    public void onClick(View view) {
        // Fast repeat taps are dropped before any report or navigation.
        if (ThrottledClickListener.Companion.isFastClick()) return;
        final int id = view.getId();
        if (id == R.id.gift_btn_get_coins) {
            // Acts only while a gift with a currency price is shown, and charges in that currency.
            if (currentCurrencyType != -1) {
                Map<String, String> extraData = new HashMap<>();
                extraData.put("type", "1");
                extraData.put("ext6", String.valueOf(receiverUserId));
                DataReportManager.reportModuleLogData(106012, 200281, 2, 6, 33, extraData);
                CoinsManager.getInstance().gotoCharge(mContext, currentCurrencyType, null);
            }
        } else if (id == R.id.gift_btn_send) {
            GiftPanelSelection selection = viewModel.buildSelection();
            // A null selection ends the click with no report and no progress shown.
            if (selection == null) return;
            Map<String, String> extraData = new HashMap<>();
            extraData.put("type", "1");
            extraData.put("ext6", String.valueOf(receiverUserId));
            DataReportManager.reportModuleLogData(106012, 200646, 2, 6, 23, extraData);
            // Progress is shown before the send dialog opens; its first callback closes this panel
            // and the second hides the progress.
            showProgress();
            GiftSendDialog.show((Activity) mContext, selection,
                    upStar -> dismiss(),
                    () -> hideProgress());
        } else if (id == R.id.gift_btn_request) {
            GiftPanelSelection selection = viewModel.buildSelection();
            if (selection == null) return;
            Map<String, String> extraData = new HashMap<>();
            extraData.put("ext6", String.valueOf(receiverUserId));
            DataReportManager.reportModuleLogData(106012, 200647, 2, 6, 23, extraData);
            // Same pattern as send: the submitter's first callback closes the panel and the second
            // hides the progress.
            showProgress();
            GiftRequestSubmitter.submit((Activity) mContext, selection,
                    result -> dismiss(),
                    () -> hideProgress());
        }
    }

    /**
     * Must run after initView, because the observers it attaches use the adapter and views created
     * there; show() calls it right after showDialog(). The view model comes from the activity's
     * ViewModelProvider, so it is shared with anything else in that activity that asks for the
     * same class.
     */
    public void setData() {
        FragmentActivity activity = (FragmentActivity) mContext;
        viewModel = new ViewModelProvider(activity).get(GiftPanelViewModel.class);
        viewModel.setReceiverInfo(senderUserId, senderRoleId, receiverUserId, receiverRoleId, receiverNickname);
        observeViewModel();
        viewModel.loadTabs();
        CoinsManager.getInstance().refresh(null);
    }

    @Override
    public void dismiss() {
        // Observers are removed first so no callback reaches the views during teardown; the coin
        // views are unbound to match the binds made in updateCurrencyArea.
        removeViewModelObservers();
        CoinsManager coinsManager = CoinsManager.getInstance();
        coinsManager.unbind(coinIcon);
        coinsManager.unbind(coinBalance);
        super.dismiss();
    }

    private void checkLoadMore() {
        if (recyclerView == null) return;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) return;
        int lastVisible = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        // Example: with 20 gifts, loadMore fires when item 19 is visible after scrolling stops.
        if (lastVisible >= adapter.getItemCount() - 1) {
            viewModel.loadMore();
        }
    }

    private void showProgress() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showProgress("正在加载...");
        }
    }

    private void hideProgress() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).hideProgress();
        }
    }

    private void setButtonsEnabled(boolean enabled) {
        btnRequest.setEnabled(enabled);
        btnSend.setEnabled(enabled);
        if (enabled) {
            btnRequest.setBackgroundResource(R.drawable.radius2_g_brand_bg);
            btnRequest.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
            btnSend.setBackgroundResource(R.drawable.radius2_g_dorange_bg);
            btnSend.setTextColor(getContext().getResources().getColor(R.color.White_A85));
        } else {
            btnRequest.setBackgroundResource(R.drawable.radius2_black_a15_bg);
            btnRequest.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
            btnSend.setBackgroundResource(R.drawable.radius2_black_a15_bg);
            btnSend.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
        }
    }

    private void updatePagerIndicator() {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) return;
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The first visible adapter position is used as the page index; NO_POSITION (-1), seen
        // while nothing is laid out, is skipped.
        int firstVisible = lm.findFirstVisibleItemPosition();
        if (firstVisible >= 0) {
            pagerIndicator.setCurrentPage(firstVisible);
        }
    }

    private void setupTabs(List<GiftTabMeta> tabs) {
        // With zero or one tab the tab bar is hidden and the no_title_gap view is shown in its
        // place.
        if (tabs.size() <= 1) {
            tabIndicator.setVisibility(View.GONE);
            findViewById(R.id.no_title_gap).setVisibility(View.VISIBLE);
            return;
        }
        tabIndicator.setVisibility(View.VISIBLE);
        findViewById(R.id.no_title_gap).setVisibility(View.GONE);
        String[] titles = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) titles[i] = tabs.get(i).tabName;
        tabIndicator.setDivideEqually(false);
        tabIndicator.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() { return titles.length; }
            @Override
            public CharSequence getTitle(int index) { return titles[index]; }
        });
        tabIndicator.setOnSwitchListener(new SegmentedControlView.OnSwitchListener() {
            @Override
            public void onSegmentSwitched(int prePos, int curPos) {
                // Reads the tabList field, not the captured array, so the position is checked
                // against the latest tabs.
                if (curPos < 0 || curPos >= GiftPanelDialog.this.tabList.size()) return;
                int tabId = GiftPanelDialog.this.tabList.get(curPos).tabId;
                // The flag is set before switchTab so the new tab's list starts at item 0.
                GiftPanelDialog.this.resetListScrollOnNextUpdate = true;
                GiftPanelDialog.this.viewModel.switchTab(tabId);
            }
        });
        tabIndicator.setDefaultPos(0);
    }

    private void updatePreview(GiftItem gift) {
        if (previewView != null) {
            previewView.updatePreview(gift);
        }
    }

    private void updateCurrencyArea(GiftItem gift) {
        // Any missing link on the way to the currency way hides the coin area and unbinds its
        // views.
        if (gift == null || gift.giftItem4Camp == null
                || gift.giftItem4Camp.shopItem == null
                || gift.giftItem4Camp.shopItem.obtainWay == null
                || gift.giftItem4Camp.shopItem.obtainWay.currencyWay == null) {
            hideCurrencyArea();
            return;
        }
        coinArea.setVisibility(View.VISIBLE);
        CurrencyWay currencyWay = gift.giftItem4Camp.shopItem.obtainWay.currencyWay;
        int currencyType = currencyWay.type;
        long currencyPrice = 0L;
        // A non-numeric price stays 0; for example "abc" is checked as a cost of 0.
        try {
            currencyPrice = Long.parseLong(currencyWay.price);
        } catch (NumberFormatException ignored) {}

        CoinsManager coinsManager = CoinsManager.getInstance();
        // Unbinds the old currency only when the type changes, so the views are never bound to two
        // currencies at once.
        if (currentCurrencyType != -1 && currentCurrencyType != currencyType) {
            coinsManager.unbind(coinIcon);
            coinsManager.unbind(coinBalance);
        }
        currentCurrencyType = currencyType;
        coinsManager.setIcon(currencyType, coinIcon);
        coinsManager.setBalance(currencyType, coinBalance);
        // The balance turns red only on an explicit false; true or null keep the normal color.
        coinsManager.check(currencyType, 1L, currencyPrice, result -> {
            if (Boolean.FALSE.equals(result)) {
                coinBalance.setTextColor(coinBalance.getResources().getColor(R.color.CgRed_600));
            } else {
                coinBalance.setTextColor(coinBalance.getResources().getColor(R.color.Black_A65));
            }
        });
    }

    private void hideCurrencyArea() {
        coinArea.setVisibility(View.GONE);
        // Unbinds only when something is bound; resetting to -1 also makes the get-coins button do
        // nothing.
        if (currentCurrencyType != -1) {
            CoinsManager.getInstance().unbind(coinIcon);
            CoinsManager.getInstance().unbind(coinBalance);
            currentCurrencyType = -1;
        }
    }

    public static void show(Activity activity,
                            long senderUserId, long senderRoleId,
                            long receiverUserId, long receiverRoleId,
                            String receiverNickname) {
        // Returns silently for a null or finishing activity, or one that is not a
        // FragmentActivity, because setData casts the context to FragmentActivity.
        if (activity == null || activity.isFinishing()) return;
        if (!(activity instanceof FragmentActivity)) return;
        GiftPanelDialog dialog = new GiftPanelDialog(activity);
        dialog.senderUserId = senderUserId;
        dialog.senderRoleId = senderRoleId;
        dialog.receiverUserId = receiverUserId;
        dialog.receiverRoleId = receiverRoleId;
        dialog.receiverNickname = receiverNickname;
        dialog.setCanceledOnTouchOutside(true);
        dialog.showDialog();
        dialog.setData();
        Map<String, String> extraData = new HashMap<>();
        extraData.put("ext6", String.valueOf(receiverUserId));
        DataReportManager.reportModuleLogData(106012, 200645, 2, 6, 33, extraData);
    }
}
