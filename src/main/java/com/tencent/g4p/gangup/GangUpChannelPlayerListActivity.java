/*
 * Shows the paged member list of one channel, whose id arrives in the launching intent. onPgCreate
 * builds the views and sends a reset request. Later pages are requested when the list is scrolled
 * to its loading footer, and those requests list the user ids already held in exceptIds. Each
 * response is applied on the UI thread and added to players. The loading flag gates both
 * pull-to-refresh and paging, so only one request is out at a time. The adapter adds a summary row
 * when nothing is loaded or everything is, and each player row offers a join action with a
 * five-second icon cooldown.
 */
package com.tencent.g4p.gangup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.base.ui.Callback;
import com.tencent.connect.PGSimpleAccess;
import com.tencent.g4p.gangup.model.GangUpPlayerData;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.skin.widgets.GHSkinSwipeRefreshLayout;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.view.LoadingFooterView;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道成员列表
 */
public class GangUpChannelPlayerListActivity extends BaseActivity {
    static final String TAG = "teamdev | " + GangUpChannelPlayerListActivity.class.getSimpleName();

    private ListView listView;
    private GHSkinSwipeRefreshLayout refreshLayout;
    private LoadingFooterView footerView;
    /**
     * True from the moment a request is sent until its response has been applied; requestMembers
     * returns early while it is set, and the scroll listener won't enable pull-to-refresh.
     */
    private boolean loading;
    private List<GangUpPlayerData> players = new ArrayList<>();
    private long channelId= 0;
    /**
     * Server-reported member total from the latest successful response; it decides whether the
     * adapter shows the summary row and feeds the displayed member count.
     */
    private int totalCount = 0;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_back) {
                finish();
            }
        }
    };

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // One extra row, the member summary, is added when nothing is loaded or all members
            // are. Example: totalCount 25 with 10 loaded gives 10 rows; with all 25 loaded it
            // gives 26.
            if (players.size() == 0 || players.size() >= totalCount) {
                return players.size() + 1;
            }
            return players.size();
        }

        @Override
        public Object getItem(int position) {
            // Null is returned when no players are loaded or more are held than the reported
            // total; otherwise the position indexes players directly.
            if (players.size() <= 0 || players.size() > totalCount) {
                return null;
            }
            return players.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions inside players are player rows (type 0); the position one past the end is
            // the summary row (type 1).
            if (position < players.size()) {
                return 0;
            }
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            if (viewType == 0) {
                final GangUpPlayerData playerData = players.get(position);
                if (playerData == null) {
                    return null;
                }
                // A fresh row is inflated on every call, so fields that are skipped below, such as
                // the segment name when divInfo is null, keep the layout's defaults rather than a
                // previous row's text.
                convertView = LayoutInflater.from(GangUpChannelPlayerListActivity.this).inflate(R.layout.team_channel_player_item, null);
                ((TextView) convertView.findViewById(R.id.role_name)).setText(playerData.roleName);

                TextView mName = convertView.findViewById(R.id.segment_name);
                if (playerData.divInfo != null) {
                    mName.setText(playerData.divInfo.getName());
                }

                // A non-zero teamID counts as already in a team; this toggles the free and in-team
                // labels and is inverted into the flag handed to the join action.
                final boolean inTeam = playerData.teamID != 0;
                convertView.findViewById(R.id.free_tv).setVisibility(inTeam ? View.GONE : View.VISIBLE);
                convertView.findViewById(R.id.in_team).setVisibility(inTeam ? View.VISIBLE : View.GONE);

                // 设置头像
                CommonHeaderItem item = CommonHeaderItem.createItem(playerData);
                item.isDisplayRemarkAndNickName = true;
                ((TextView) convertView.findViewById(R.id.common_nickname_view)).setText(playerData.nickName);

                ComAvatarViewGroup comAvatarViewGroup = (ComAvatarViewGroup)convertView.findViewById(R.id.role_icon);
                item.border = "";
                comAvatarViewGroup.updateView(GangUpChannelPlayerListActivity.this, item);
                comAvatarViewGroup.setHeaderViewSize(DensityUtil.dip2px(GangUpChannelPlayerListActivity.this, 46), DensityUtil.dip2px(GangUpChannelPlayerListActivity.this, 46));
                comAvatarViewGroup.setSexViewMarginRightAndBottom(DensityUtil.dip2px(GangUpChannelPlayerListActivity.this, 3), DensityUtil.dip2px(GangUpChannelPlayerListActivity.this, 2));

                final ImageView joinIcon = (ImageView)convertView.findViewById(R.id.join_icon);
                // The join icon is hidden on the signed-in user's own row, whose id is read from
                // the stored user_id config and compared numerically with the row's userID.
                joinIcon.setVisibility(Long.valueOf(ConfigManager.getInstance().getStringConfig("user_id")) == playerData.userID ? View.GONE : View.VISIBLE);
                joinIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TeamJoinAction joinAction = new TeamJoinAction(GangUpChannelPlayerListActivity.this, playerData.userID, !inTeam);
                        // The callback does the same thing whatever result code arrives, and
                        // joinIcon is captured so the delayed restore targets this row's own icon.
                        joinAction.setCallback(new Callback<Integer>() {
                            @Override
                            public void onCallback(Integer code) {
                                if (code != 0) {

                                }
                                // 操作冷却, 5秒后恢复图标
                                joinIcon.setImageResource(R.drawable.team_icon_constitute_cd);
                                ThreadPool.getUiHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        joinIcon.setImageResource(R.drawable.team_icon_constitute);
                                    }
                                }, 5000);
                            }
                        });
                        joinAction.execute(v);
                    }
                });

            } else if (viewType == 1) {
                // The summary reports getMemberCount, the larger of the server total and the
                // loaded count, so it never shows fewer members than the rows on screen.
                convertView = LayoutInflater.from(GangUpChannelPlayerListActivity.this).inflate(R.layout.team_channel_player_bottom, null);
                ((TextView) convertView.findViewById(R.id.text)).setText("总共" + getMemberCount() + "名成员");
            }
            return convertView;
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Refresh is switched off on every scroll-state change and re-enabled only when the
            // list settles at its very top with no request running, so swiping down mid-list
            // scrolls instead of refreshing.
            refreshLayout.setEnabled(false);
            if (scrollState == 0) {
                if (view.getFirstVisiblePosition() == 0 && !loading && view.getChildAt(0).getTop() == 0) {
                    refreshLayout.setEnabled(true);
                }

                // The footer is added to the ListView, so it sits at position adapter.getCount().
                // Reaching it while idle shows the loading footer and fetches the next page.
                if (view.getLastVisiblePosition() == adapter.getCount() && !loading) {
                    footerView.setVisible(View.VISIBLE);
                    requestMembers(false);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };


    private void initView() {
        setContentView(R.layout.team_channel_player_list);
        getSupportActionBar().hide();

        findViewById(R.id.iv_back).setOnClickListener(backClickListener);


        // The footer starts hidden and is shown only while a next-page request is pending; the
        // response handler hides it again once any reply arrives.
        footerView = new LoadingFooterView(getApplicationContext());
        footerView.setVisible(View.GONE);

        listView = (ListView) findViewById(R.id.team_list);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(scrollListener);
        listView.setAdapter(adapter);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

        // 刷新时拦截列表的触摸事件
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event. refreshLayout is read lazily here, which is
                // why it can be assigned after this listener is set.
                return refreshLayout.isRefreshing();
            }
        });

        refreshLayout = (GHSkinSwipeRefreshLayout) findViewById(R.id.team_list_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }


    /**
     * A null context is ignored. A context that is not an Activity has no task to join, so
     * FLAG_ACTIVITY_NEW_TASK is added, as Android requires for such starts.
     */
    public static void launch(Context context, long channelId) {
        if (null == context) {
            return;
        }

        Intent intent = new Intent(context, GangUpChannelPlayerListActivity.class);
        intent.putExtra("CHANNEL_ID", channelId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    private int getMemberCount() {
        // Larger of the reported total and the loaded count; for example, a total of 8 with 10
        // loaded gives 10.
        return totalCount > players.size() ? totalCount : players.size();
    }



    private void requestMembers(final boolean reset) {
        // This guard keeps a page request and a refresh from overlapping; the flag is cleared only
        // in the response handler.
        if (loading) {
            return;
        }

        loading = true;
        PGSimpleAccess access = new PGSimpleAccess(2006) {
            @Override
            public void onRecvMsg(final int resultCode, final String errMsg, final JSONObject resp) {
                // The reply is applied on the UI thread because it changes players, which backs
                // the adapter, and updates views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (0 == resultCode) {
                            try {
                                // A reset drops the old rows only once a successful reply is in
                                // hand, so a failed refresh keeps the current list.
                                if (reset) {
                                    players.clear();
                                }

                                // A missing members array or a bad entry throws inside the try.
                                // The trace is printed, rows already added are kept, and the
                                // shared cleanup below still runs.
                                JSONArray array = resp.optJSONArray("members");
                                for(int i = 0; i < array.length(); ++i) {
                                    JSONObject json = array.getJSONObject(i);
                                    GangUpPlayerData info = new GangUpPlayerData(json);
                                    players.add(info);
                                }
                                // 更新总人数
                                int totalCount = resp.optInt("totalCount");
                                GangUpChannelPlayerListActivity.this.totalCount = totalCount;
                                ((TextView)findViewById(R.id.tv_title)).setText(String.format("成员（%s）", getMemberCount()));

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            // Concatenating with an empty string makes a null message show as the
                            // text null instead of passing null on.
                            showToast(errMsg + "");
                        }

                        // Runs on success and failure alike, releasing the spinner, the footer and
                        // the loading guard.
                        refreshAdapter();
                        refreshLayout.setRefreshing(false);
                        footerView.setVisible(View.GONE);
                        loading = false;
                    }
                });
            }
        };

        JSONObject json = new JSONObject();
        try {
            json.put("channelId", channelId);
            // Each request asks for up to ten members.
            json.put("wantCount", 10);
            JSONArray array = new JSONArray();
            if (!reset) {   // 加载更多时排除已拉取的成员
                for(int i = 0; i < players.size(); ++i) {
                    array.put(players.get(i).userID);
                }
            }
            // On a reset, exceptIds is sent empty, so the first page is fetched again from
            // scratch.
            json.put("exceptIds", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        access.sendMsg(json);
    }


    private void refresh() {
        if (loading) {
            return;
        }
        // A refresh is a reset request; like paging, it is skipped while another request is
        // running.
        requestMembers(true);
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the module report sent in onResume, resetting the same report id whenever the
        // screen leaves the foreground.
        DataReportManager.resetReport(106017);
    }
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without an intent, the screen gets no layout and no request is made.
        if (null == intent) {
            return;
        }
        channelId = intent.getLongExtra("CHANNEL_ID", 0);
        // Views must exist before refresh, since the response handler uses refreshLayout,
        // footerView and the title view.
        initView();
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataReportManager.reportModuleLogData(106017, 11104001, 5, 6, 4, null);
    }
}
