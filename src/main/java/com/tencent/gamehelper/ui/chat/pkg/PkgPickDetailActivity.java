/*
 * Shows the current player's package exchange orders as a paged list and lets a failed order be
 * checked again. Creation resets the list and asks for the first page through the network queue.
 * listCallback parses each page into PkgOrder items and appends them on the UI thread. Once the
 * user has touch-scrolled and lastIndex is non-zero, reaching the bottom appends a placeholder row
 * with roleId -1 and requests the next index. A retry tap sends a status query, and the reply
 * updates the matching order in place. orders, lastIndex and loadingMore are the state shared by
 * the callbacks, the scroll listener and the adapter.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.CommonUtil;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.ExchangeListScene;
import com.tencent.gamehelper.netscene.ExchangeStatusScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.utils.DateUtils;
import com.tencent.gamehelper.utils.ViewHolderUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 领取详情列表
 */
public class PkgPickDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.pick_detail_listview)
    ListView mListView;

    /**
     * Paging cursor. It is set from each successful reply's data.lastIndex, bumped by one before a
     * next-page request and stepped back when that request fails. A value of 0 turns paging off in
     * the scroll listener.
     */
    private int lastIndex = 0;

    private View footerProgress;
    private View emptyView;
    private PickDetailAdapter adapter;

    /**
     * Backing list for the adapter. The last entry may be the loading placeholder (roleId -1),
     * which counts in getCount and must be removed before a page is appended.
     */
    private List<PkgOrder> orders = new ArrayList<>();
    /**
     * Blocks a second next-page request while one is in flight. It also tells the failure path
     * whether to undo the index bump.
     */
    private boolean loadingMore = false;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_pkg_pick_detail);
        initViews();
        // Runs after initViews because loadData uses the adapter and empty view created there.
        loadData();
        Role role = AccountMgr.getInstance().getCurrentRole();
        // Statistics are reported only when an account role is selected.
        if(role!=null) {
            StatisticsReporter.reportPkgPickDetail(role.f_gameId, role.f_roleId);
        }
    }

    private void initViews() {
        getSupportActionBar().setCustomView(R.layout.pkg_action_bar_layout);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.pkg_pick_detail);
        findViewById(R.id.back).setOnClickListener(this);
        footerProgress = findViewById(R.id.footer_search_progress);
        emptyView = findViewById(R.id.empty_view);
        // loadData hides the empty view again, so it stays hidden during the first request until
        // the adapter next reports an empty list.
        mListView.setEmptyView(emptyView);
        adapter = new PickDetailAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(scrollListener);
    }


    /**
     * Resets to page 0. It clears orders and the cursor, refreshes the adapter, fills the note
     * from the maxExchange intent extra and then sends the first request.
     */
    private void loadData() {
        orders.clear();
        lastIndex = 0;
        String maxExchange = getIntent().getStringExtra("maxExchange");
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        // If the extra is absent, getStringExtra returns null and the formatted note shows that
        // null as text.
        setNoteText(maxExchange);
        requestExchangeList(lastIndex);
    }

    private void setNoteText(String maxExchange) {
        TextView tv = (TextView) findViewById(R.id.note_text);
        // The game name fills both the first and third arguments of pkg_exchange_note, with
        // maxExchange between them.
        tv.setText(getResources().getString(R.string.pkg_exchange_note,
                GameNameUtils.getGameName(AccountMgr.getInstance().getCurrentGameId()),
                maxExchange,
                GameNameUtils.getGameName(AccountMgr.getInstance().getCurrentGameId())));
    }

    private void requestExchangeList(int lastIndex) {
        // The game id comes from user config here, while the note and row texts use AccountMgr's
        // current game id.
        final int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        ExchangeListScene scene = new ExchangeListScene(gameId, lastIndex);
        scene.setCallback(listCallback);
        NetSceneQueue.getInstance().add(scene);
    }

    @Override
    public void onClick(View v) {
        // In getView only pkg_retry gets this listener and a tag, and the tag is [roleId as text,
        // orderId].
        switch (v.getId()) {
            case R.id.pkg_state:
            case R.id.pkg_retry:
                // A wrong tag type or a roleId that Long.valueOf cannot parse throws here and is
                // only logged, so the tap does nothing.
                try {
                    updateOrderStatus((List<String>) v.getTag());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 查询该订单状态的订单状态
     */
    public void updateOrderStatus(List<String> tag) {
        // Expects the tag built in getView: index 0 holds the role id as decimal text and index 1
        // holds the order id.
        long roleId = Long.valueOf(tag.get(0));
        String oid = tag.get(1);
        final int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        ExchangeStatusScene scene = new ExchangeStatusScene(gameId, roleId, oid);
        scene.setCallback(statusCallback);
        // The tag travels as the scene's associated object so statusCallback can tell which order
        // the reply belongs to.
        scene.setObject(tag);
        NetSceneQueue.getInstance().add(scene);
    }

    private NetSceneCallback listCallback = new NetSceneCallback() {

        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject response, Object associateObj) {
            // Both the transport flag and the server errCode must be 0 for the reply to count as
            // success.
            if (flag == 0 && errCode == 0) {
                final List<PkgOrder> newOrders = new ArrayList<>();
                JSONObject data = response.optJSONObject("data");
                // The cursor is overwritten by the server value before the UI update, including
                // for a next-page reply.
                lastIndex = data.optInt("lastIndex");
                JSONArray olist = data.optJSONArray("list");
                if (olist != null) {
                    for (int i = 0; i < olist.length(); i++) {
                        // A row that is not a JSON object throws and is skipped, while the rest of
                        // the page is kept.
                        try {
                            JSONObject o = olist.getJSONObject(i);
                            PkgOrder order = new PkgOrder();
                            order.exchange = o.optInt("exchange");
                            order.orderId = o.optString("orderId");
                            order.time = CommonUtil.getLong(o, "time");
                            order.status = o.optInt("status");
                            order.roleId = CommonUtil.parseLong(o.optString("roleId"));
                            order.roleIcon = o.optString("roleIcon");
                            order.roleName = o.optString("roleName");
                            order.roleJob = o.optString("roleJob");
                            order.level = o.optInt("level");
                            order.areaName = o.optString("areaName");
                            order.serverName = o.optString("serverName");
                            newOrders.add(order);
                        } catch (Exception e) {
                            continue;
                        }
                    }
                }
                if (PkgPickDetailActivity.this != null) {
                    // Parsing runs on the callback's thread, and only the list and view changes
                    // are posted to the UI thread.
                    PkgPickDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The placeholder is removed first so the new orders follow the last
                            // real order rather than the loading row.
                            hideLoadingItem();
                            orders.addAll(newOrders);
                            adapter.notifyDataSetChanged();
                            if (footerProgress.getVisibility() == View.VISIBLE) {
                                footerProgress.setVisibility(View.GONE);
                            }
                            loadingMore = false;
                        }
                    });
                }
            } else {
                // On either kind of failure errMsg is shown and the orders already loaded stay as
                // they are.
                showToast(errMsg);
                PkgPickDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingItem();
                        footerProgress.setVisibility(View.GONE);
                        // A failed next page asks for the same index again on the next scroll.
                        if (loadingMore) {
                            lastIndex --;
                        }
                        loadingMore = false;
                    }
                });
            }
        }
    };

    /**
     * 更新订单状态
     */
    private NetSceneCallback statusCallback = new NetSceneCallback() {

        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject response, Object associateObj) {
            if (flag == 0 && errCode == 0) {
                // associateObj is the tag set in updateOrderStatus, so the same [roleId, orderId]
                // pair identifies the row.
                List<String> tag = (List<String>) associateObj;
                final long roleId = Long.valueOf(tag.get(0));
                final String oid = tag.get(1);
                JSONObject data = response.optJSONObject("data");
                final int status = data.optInt("status");
                if (PkgPickDetailActivity.this != null) {
                    PkgPickDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Linear scan. Only the first order matching both role id and order id
                            // changes, and nothing is redrawn when none matches.
                            for (PkgOrder order : orders) {
                                if (order.roleId == roleId && TextUtils.equals(order.orderId, oid)) {
                                    order.status = status;
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    });
                }
            } else {
                // On failure the row keeps its old status.
                showToast(errMsg);
            }
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        // Becomes true on the first touch scroll and is never reset, so onScroll calls before the
        // user touches the list never page.
        private boolean scrolling = false;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                scrolling = true;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (scrolling) {
                // Paging applies only when the rows overflow the screen and the cursor is
                // non-zero.
                if (visibleItemCount < totalItemCount && lastIndex != 0) {
                    if (orders != null && orders.size() > 0) {
                        showLoadingItem();
                    }
                    //listview滚动到底部
                    if (mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1 && !loadingMore) {
                        loadingMore = true;
                        // The request uses lastIndex + 1. For example, a reply with lastIndex 3
                        // leads to a request for 4, and that request's reply sets the cursor
                        // again.
                        lastIndex ++;
                        requestExchangeList(lastIndex);
                    }
                } else if (lastIndex == 0) {
                    hideLoadingItem();
                }
            }
        }
    };

    /**
     * Never adds a second placeholder: one is appended only when the list is empty or its last
     * entry is not already a placeholder.
     */
    public void showLoadingItem() {
        if (orders == null) {
            orders = new ArrayList<>();
        }
        if (orders.size() <= 0 || orders.get(orders.size() - 1).roleId != -1) {
            PkgOrder fakeOrder = new PkgOrder();
            fakeOrder.roleId = -1L;
            orders.add(fakeOrder);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the placeholder only if it is the last entry. An empty list or a real last order is
     * left alone.
     */
    public void hideLoadingItem() {
        if (orders == null || orders.size() == 0) {
            return;
        }
        PkgOrder lastOrder = orders.get(orders.size() - 1);
        if (lastOrder.roleId == -1) {
            orders.remove(lastOrder);
            adapter.notifyDataSetChanged();
        }
    }

    private class PickDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Type 1 is the placeholder and type 0 is a real order. With getViewTypeCount at 2, the
         * ListView hands back only a convertView of the same type.
         */
        @Override
        public int getItemViewType(int position) {
            return ((PkgOrder)getItem(position)).roleId == -1 ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PkgOrder order = orders.get(position);
            int type = getItemViewType(position);
            if (convertView == null) {
                if (type == 0) {
                    // Rows are inflated without a parent, so the XML root's layout params are not
                    // applied, and the loading row instead gets explicit match-parent width and 80
                    // dp height.
                    convertView = LayoutInflater.from(PkgPickDetailActivity.this).inflate(R.layout.item_pkg_pick_detail, null);
                } else if (type == 1) {
                    convertView = LayoutInflater.from(PkgPickDetailActivity.this).inflate(R.layout.loading_foot, null);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(PkgPickDetailActivity.this, 80.0F)));
                }
            }
            // Placeholder rows need no binding, and only real orders fill their texts.
            if (type == 0) {
                TextView pkgName = (TextView) ViewHolderUtils.get(convertView, R.id.pkg_name);
                TextView pkgRole = (TextView) ViewHolderUtils.get(convertView, R.id.pkg_role);
                TextView pkgTime = (TextView) ViewHolderUtils.get(convertView, R.id.pkg_time);
                TextView pkgMoney = (TextView) ViewHolderUtils.get(convertView, R.id.pkg_money);
                TextView pkgRetry = (TextView) ViewHolderUtils.get(convertView, R.id.pkg_retry);
                TextView pkgState = (TextView) ViewHolderUtils.get(convertView, R.id.pkg_state);

                pkgName.setText(order.roleName);
                pkgRole.setText(order.getRoleInfo());
                pkgTime.setText(DateUtils.formatTime(order.time, "MM-dd HH:mm"));
                // pkg_money is formatted with the exchanged amount and the current game name.
                pkgMoney.setText(String.format(getResources().getString(R.string.pkg_money),
                        order.exchange, GameNameUtils.getGameName(AccountMgr.getInstance().getCurrentGameId())));
                // Status 2 shows the retry button and tags it with the pair that updateOrderStatus
                // reads. Other statuses hide it, which also hides a button left visible on a
                // recycled row.
                if (order.status == 2) {
                    pkgRetry.setVisibility(View.VISIBLE);
                    pkgRetry.setOnClickListener(PkgPickDetailActivity.this);
                    pkgRetry.setTag(Arrays.asList(String.valueOf(order.roleId), order.orderId));
                } else {
                    pkgRetry.setVisibility(View.GONE);
                }
                pkgState.setText(getStatusText(order.status));
            }
            return convertView;
        }

        /**
         * Maps status 0 to 3 to a string with its own color span over the whole text. Any other
         * value gives an empty string with the default black color.
         */
        private SpannableString getStatusText(int status) {
            String text = "";
            int color = Color.parseColor("#000000");
            Resources resources = getResources();
            if (status == 0) {
                text = resources.getString(R.string.pkg_unexchange);
                color = Color.parseColor("#a5a5a5");
            } else if (status == 1) {
                text = resources.getString(R.string.pkg_exchange_success);
                color = Color.parseColor("#67d645");
            } else if (status == 2) {
                text = resources.getString(R.string.pkg_exchange_error);
                color = Color.parseColor("#a5a5a5");
            } else if (status == 3) {
                text = resources.getString(R.string.pkg_exchange_now);
                color = Color.parseColor("#d65645");
            }
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }
    }

}
