/*
 * Shows the teams of a channel and lets the user join one or create a new one. Each load requests
 * ten teams and, on success, replaces the whole list with the reply, skipping repeated team ids;
 * there is no paging. A load starts from a pull gesture, from onPgCreate, or from the quick-join
 * button. When the list is not already at the top, quick join scrolls it up and lets the scroll
 * listener fire the request once the list settles there. Tapping a team's join button sends the
 * leader's user id and toasts the reply message.
 */
package com.tencent.g4p.gangup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.tencent.connect.PGSimpleAccess;
import com.tencent.g4p.gangup.model.GangUpTeamData;
import com.tencent.g4p.gangup.model.GangUpTeamMember;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.LoadingFooterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道组队列表
 */
public class GangUpTeamListActivity extends BaseActivity {
    static final String TAG = "teamdev | " + GangUpTeamListActivity.class.getSimpleName();

    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private LoadingFooterView footerView;
    private boolean loading;
    /**
     * Set by quick join when the list isn't at the top; the scroll listener fires the deferred
     * load once the list settles there, and the response handler clears the flag.
     */
    private boolean pendingRefresh;
    private List<GangUpTeamData> teams = new ArrayList<>();
    private long channelId = 0;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                finish();

            } else if (id == R.id.iv_filter) {
                // 暂不处理
            } else if (id == R.id.iv_create_team) {
                GangUpTeamSettingActivity.startCreateTeam(GangUpTeamListActivity.this, channelId);
            } else if (id == R.id.tv_quick_join) {
                // At the top, the spinner is shown and data is requested right away; otherwise the
                // list scrolls up first and pendingRefresh hands the request to the scroll
                // listener.
                if (isAtTop()) {
                    refreshLayout.setRefreshing(true);
                    requestData();
                } else {
                    pendingRefresh = true;
                    listView.smoothScrollToPosition(0);
                }
            }
        }
    };

    private void initData() {
        // Both flags start cleared before the views and the first request are set up.
        loading = false;
        pendingRefresh = false;
    }

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Row count follows teams directly; there is no footer or summary row.
            return teams.size();
        }

        @Override
        public Object getItem(int position) {
            return teams.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final GangUpTeamData teamData = teams.get(position);
            if (teamData == null) {
                return null;
            }
            View view = convertView;
            // Rows are recycled, so every field below is rebound, including clearing images when a
            // URL is empty.
            if (convertView == null) {
                view = LayoutInflater.from(GangUpTeamListActivity.this).inflate(R.layout.team_list_item, null);
            }


            TextView leaderName = (TextView)view.findViewById(R.id.tv_title);
            TextView fppType = (TextView)view.findViewById(R.id.fpp_type);
            TextView segmentLimitStr = (TextView)view.findViewById(R.id.segment_limit_tv);
            TextView gameMode = (TextView)view.findViewById(R.id.game_mode);

            ImageView segmentLimit = (ImageView)view.findViewById(R.id.segment_limit_iv);
            ImageView ivLock = (ImageView)view.findViewById(R.id.iv_lock);
            ImageView modeBg = (ImageView)view.findViewById(R.id.mode_bg);

            leaderName.setText(teamData.teamOption.teamName);
            // Mode type 2 shows only the map name; any other type shows the mode name and map name
            // joined by a hyphen.
            if (teamData.teamOption.modeType == 2) {
                gameMode.setText(teamData.getMapName());
            } else {
                gameMode.setText(teamData.getModeName() + "-" + teamData.getMapName());
            }
            fppType.setText(teamData.getFppTypeName());              // 视角类型
            segmentLimitStr.setText(teamData.getSegmentLimitStr());
            ivLock.setVisibility(teamData.teamOption.inviteOnly ? View.VISIBLE : View.GONE);     // 锁

            if (!TextUtils.isEmpty(teamData.getSegmentLimitIconUrl())) {
                GlideUtil.with(GangUpTeamListActivity.this).load(teamData.getSegmentLimitIconUrl()).into(segmentLimit);
            } else {
                // Clearing the drawable keeps a recycled row from showing the previous team's
                // icon.
                segmentLimit.setImageDrawable(null);
            }
            if (!TextUtils.isEmpty(teamData.getMapLongIconUrl())) {
                GlideUtil.with(GangUpTeamListActivity.this).load(teamData.getMapLongIconUrl()).into(modeBg);
            } else {
                modeBg.setImageDrawable(null);
            }
            // Four member slots are always filled. Slots past the end of playerList are reset to
            // their default view; for example, a team of two fills slots 0 and 1 and blanks slots
            // 2 and 3.
            for(int i = 0; i < 4; ++i) {
                GangUpTeamMember teamMember = i < teamData.playerList.size() ? teamData.playerList.get(i) : null;
                String id = "team_member_" + i;

                // Each slot is looked up by resource name, team_member_0 through team_member_3, in
                // the app's own package.
                GangUpTeamRoleItemLayout itemLayout = (GangUpTeamRoleItemLayout)view.findViewById(getResources().getIdentifier(id, "id", GameTools.getInstance().getContext().getPackageName()));
                if (teamMember == null) {
                    itemLayout.setDefaultView();
                } else {
                    // A member is flagged as leader when its userId equals the team's
                    // leaderUserID. The division icon URL is passed in the zoneAreaId position and
                    // the division name as tier.
                    itemLayout.updateView2(teamMember.userId,
                            teamMember.userId == teamData.leaderUserID,
                            teamMember.divInfo.getUrl(),
                            teamMember.name,
                            teamMember.avatarUrl,
                            teamMember.gender,
                            teamMember.divInfo.mName);
                }
            }

            view.findViewById(R.id.join_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reply is only toasted, whatever its code; the list is not reloaded after
                    // a join attempt.
                    PGSimpleAccess access = new PGSimpleAccess(3008) {
                        @Override
                        public void onRecvMsg(final int errcode, final String errmsg, JSONObject rsp) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(errmsg + "");
                                }
                            });
                        }
                    };

                    JSONObject req = new JSONObject();
                    try {
                        // The join request identifies the team by its leader's user id.
                        req.put("userId", teamData.leaderUserID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    access.sendMsg(req);
                }
            });
            return view;
        }
    };

    private boolean containsTeam(JSONObject json) {
        // A missing teamId reads as 0. Because teams is cleared before parsing, this only drops
        // repeats within one reply: ids 7, 9, 7 yield two rows.
        long teamId = json.optLong("teamId");
        for(GangUpTeamData team : teams) {
            if (team.teamID == teamId) {
                return true;
            }
        }
        return false;
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Pull-to-refresh is disabled while scrolling and re-enabled only when the list is
            // idle at the top with no load running.
            refreshLayout.setEnabled(false);
            if (scrollState == 0) {
                if (!loading && isAtTop()) {
                    refreshLayout.setEnabled(true);
                }
                // Completes a deferred quick-join load once the smooth scroll has stopped at the
                // top.
                if (pendingRefresh && isAtTop()) {
                    refreshLayout.setRefreshing(true);
                    requestData();
                }
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    private void requestData() {
        // loading is set here and only read by the scroll listener, which keeps pull-to-refresh
        // off while it is true.
        loading = true;

        PGSimpleAccess access = new PGSimpleAccess(3018) {
            @Override
            public void onRecvMsg(final int errcode, final String errmsg, final JSONObject rsp) {
                // loading is cleared on the callback thread before the UI work is posted.
                loading = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        // The spinner and the deferred flag are cleared on every reply, success or
                        // not, which lifts the touch block set up in setupViews.
                        pendingRefresh = false;
                        if (errcode == 0) {
                            try {
                                // The whole list is replaced, not appended; an error reply keeps
                                // the current rows and only shows a toast.
                                teams.clear();
                                JSONArray array = rsp.optJSONArray("teamList");
                                for(int i = 0; i < array.length(); ++i) {
                                    JSONObject json = array.getJSONObject(i);
                                    if (!containsTeam(json)) {
                                        GangUpTeamData team = new GangUpTeamData(json);
                                        teams.add(team);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            refreshAdapter();
                        } else {
                            showToast(errmsg + "");
                        }
                    }
                });
            }
        };

        JSONObject json = new JSONObject();
        try {
            // The request carries only a count of ten teams.
            json.put("count", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        access.sendMsg(json);
    }

    private void setupViews(String channelName) {
        setContentView(R.layout.team_list);
        getSupportActionBar().hide();

        ((TextView)findViewById(R.id.channel_tv)).setText(channelName + "(当前)");

        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        findViewById(R.id.iv_filter).setOnClickListener(clickListener);
        findViewById(R.id.iv_create_team).setOnClickListener(clickListener);
        findViewById(R.id.tv_quick_join).setOnClickListener(clickListener);

        footerView = new LoadingFooterView(getApplicationContext());
        footerView.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.team_list);
        listView.setOnScrollListener(scrollListener);
        listView.setAdapter(adapter);
        // 刷新或等待刷新时拦截列表的触摸事件
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // pendingRefresh also blocks touches, so the smooth scroll that comes before a
                // quick-join load can't be interrupted.
                return refreshLayout.isRefreshing() || pendingRefresh;
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.team_list_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }


    public static void launch(Context context, String channelName, long channelId) {
        if (null == context) {
            return;
        }

        Intent intent = new Intent(context, GangUpTeamListActivity.class);
        intent.putExtra("CHANNEL_NAME", channelName);
        intent.putExtra("CHANNEL_ID", channelId);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    private boolean isAtTop() {
        // An empty list counts as being at the top.
        if (listView.getChildCount() == 0)
            return true;
        int paddingTop = listView.getPaddingTop();
        // The first row must be visible with its top at the list's top padding; for example, with
        // 8 px of padding, a first child at top 8 counts as at the top, while one at 3 does not.
        return listView.getFirstVisiblePosition() == 0 &&
                listView.getChildAt(0).getTop() == paddingTop;
    }

    private void refresh() {
        // Pull-to-refresh and the first load go straight to requestData.
        requestData();
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);

        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        // A missing channel id defaults to 0; here the id is only used when creating a team.
        channelId = intent.getLongExtra("CHANNEL_ID", 0);
        // Flags are reset before the views are built, and the views before refresh, because its
        // response handler uses refreshLayout and the adapter.
        initData();
        setupViews(intent.getStringExtra("CHANNEL_NAME"));
        refresh();
    }
}
