/*
 * Builds the team home data area: a row of member views, two rows of three stat tiles for one
 * contest, and a button that opens a menu for switching contests. Data comes from a
 * ContestTeamDataMgr, either handed to setDataMgr (which also registers this view as the manager's
 * ready callback) or delivered to onDataReady. Both paths rebuild the member list and the contest
 * menu, then show the contest at index 0 when one exists. refreshUI re-renders from the held
 * manager and is what the main fragment's header binding calls. isDataSuccess records whether the
 * last callback reported success or failure, so the host can decide whether to show its empty
 * page.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.common.CommonActionMenu;
import com.tencent.gamehelper.ui.contest.data.ContestTeamDataMgr;
import com.tencent.gamehelper.ui.contest.data.IContestDataMgr;
import com.tencent.gamehelper.ui.contest.data.IDataReadyCallback;

/**
 * 战队首页数据区域view
 */
public class ContestTeamDataView extends FrameLayout implements IDataReadyCallback
{
    private LinearLayout mMemberListContainer = null;       //成员列表容器
    private LinearLayout mMatchDataContainer1 = null;       //比赛数据容器1
    private LinearLayout mMatchDataContainer2 = null;       //比赛数据容器2
    private GridView mHonorGridView = null;                 //荣耀信息
    private TextView mTeamDescriptionView = null;           //战队描述

    /**
     * Its text is set to the name of the contest currently shown by refreshTeamMatchData.
     */
    private TextView mTeamMatchSelectBtn = null;            //比赛切换按钮
    /**
     * Assigned only by setDataMgr or onDataReady, and only when the passed manager is a
     * ContestTeamDataMgr.
     */
    private ContestTeamDataMgr mDataMgr = null;             //数据管理器
    /**
     * Stays null until initMatchSelectMenu runs, so button clicks before then do nothing.
     */
    private CommonActionMenu mTeamMatchMenuView = null;     //菜单view

    /**
     * Starts false, becomes true in onDataReady and false again in onDataFailed; the main fragment
     * reads it to suppress its empty page.
     */
    private boolean isDataSuccess = false;                  //数据是否请求成功


    public ContestTeamDataView(@NonNull Context context) {
        super(context);
        init();
    }

    public ContestTeamDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestTeamDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates with attachToRoot true, so the layout becomes this FrameLayout's child and the
     * findViewById calls below search inside it.
     */
    private void init()
    {
        //inflate 布局
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_contest_team_home_mainpage, this, true);
        mMemberListContainer = findViewById(R.id.team_member_list_container);
        mTeamMatchSelectBtn = findViewById(R.id.team_match_select_btn);
        mMatchDataContainer1 = findViewById(R.id.team_match_data_container_1);
        mMatchDataContainer2 = findViewById(R.id.team_match_data_container_2);
        mHonorGridView = findViewById(R.id.team_honor_grid);
        mTeamDescriptionView = findViewById(R.id.team_description_view);

        if (mDataMgr != null) {
            refreshTeamMember();
            ContestTeamDataMgr.TeamContestDetailData detailData = mDataMgr.getData().getTeamContestDetailData(0);
            if (detailData != null) {
                refreshTeamMatchData(detailData.contestName);
            }
        }

        // The click only shows the menu once initMatchSelectMenu has created it.
        mTeamMatchSelectBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTeamMatchMenuView != null) {
                    mTeamMatchMenuView.show(getContext());
                }
            }
        });
    }

    /**
     * 初始化菜单
     */
    private void initMatchSelectMenu() {
        // The new menu replaces any earlier one before the null checks, so with no manager or no
        // data the button opens an empty menu.
        mTeamMatchMenuView = new CommonActionMenu();
        if (mDataMgr == null) {
            return;
        }
        if (mDataMgr.getData() == null) {
            return;
        }
        ContestTeamDataMgr.ContestTeamData dataCollection = mDataMgr.getData();
        int detailCount = dataCollection.getTeamContestDetailCount();
        int num = 0;
        // Adds one menu entry per contest detail, in index order. The menu reflects the data held
        // when setDataMgr or onDataReady last ran.
        while (num < detailCount) {
            final ContestTeamDataMgr.TeamContestDetailData detailData = dataCollection.getTeamContestDetailData(num);
            // detailData is captured per iteration, so each entry refreshes its own contest,
            // looked up again by name.
            mTeamMatchMenuView.addAction(detailData.contestName, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //上报一下
                    DataReportManager.reportModuleLogData(102003, 400015, 4, 2, 33, null);
                    refreshTeamMatchData(detailData.contestName);
                    mTeamMatchMenuView.dismiss();
                }
            });
            num++;
        }
    }

    //刷新比赛数据
    private void refreshTeamMatchData(String contestName) {
        if (mDataMgr == null) {
            return;
        }
        if (mMatchDataContainer1 == null) {
            return;
        }
        if (mMatchDataContainer2 == null) {
            return;
        }
        ContestTeamDataMgr.ContestTeamData dataCollection = mDataMgr.getData();
        if (dataCollection == null) {
            return;
        }
        if (TextUtils.isEmpty(contestName)) {
            return;
        }
        ContestTeamDataMgr.TeamContestDetailData contestDetailData = dataCollection.getTeamContestDetailData(contestName);
        if (contestDetailData == null) {
            return;
        }
        //清空旧view
        mMatchDataContainer2.removeAllViews();
        mMatchDataContainer1.removeAllViews();

        // One params object with weight 1 is shared by all six tiles, so the three tiles in each
        // container get equal shares of its space.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        //创建view
        TeamMatchDataView rankingView = new TeamMatchDataView(getContext());
        rankingView.setDataName(getContext().getResources().getString(R.string.team_match_ranking));
        int ranking = contestDetailData.ranking;
        // Only a positive ranking is shown as a number: ranking 3 shows "3", while 0 or a negative
        // value shows the no-ranking string.
        String rankingText = ranking > 0 ? Integer.toString(ranking) : getContext().getResources().getString(R.string.team_match_no_ranking);
        rankingView.setDataValue(rankingText);

        TeamMatchDataView cakeCountView = new TeamMatchDataView(getContext());
        cakeCountView.setDataName(getContext().getResources().getString(R.string.team_cake_num));
        cakeCountView.setDataValue(Integer.toString(contestDetailData.cakeCount));

        TeamMatchDataView damagePerGameView = new TeamMatchDataView(getContext());
        damagePerGameView.setDataName(getContext().getResources().getString(R.string.team_damage));
        // Damage, KD and alive time are already strings and are shown as given; cake count and
        // ranking point are ints converted here.
        damagePerGameView.setDataValue(contestDetailData.damagePerGame);

        TeamMatchDataView rankingPointView = new TeamMatchDataView(getContext());
        rankingPointView.setDataName(getContext().getResources().getString(R.string.team_total_point));
        rankingPointView.setDataValue(Integer.toString(contestDetailData.rankingPoint));

        TeamMatchDataView kdPointPerGameView = new TeamMatchDataView(getContext());
        kdPointPerGameView.setDataName(getContext().getResources().getString(R.string.team_kd));
        kdPointPerGameView.setDataValue(contestDetailData.KDPointPerGame);

        TeamMatchDataView aliveTimeView = new TeamMatchDataView(getContext());
        aliveTimeView.setDataName(getContext().getResources().getString(R.string.team_alive_time));
        aliveTimeView.setDataValue(contestDetailData.aliveTimePerGame);

        //放到容器里面
        mMatchDataContainer1.addView(rankingView, layoutParams);
        mMatchDataContainer1.addView(cakeCountView, layoutParams);
        mMatchDataContainer1.addView(damagePerGameView, layoutParams);

        mMatchDataContainer2.addView(rankingPointView, layoutParams);
        mMatchDataContainer2.addView(kdPointPerGameView, layoutParams);
        mMatchDataContainer2.addView(aliveTimeView, layoutParams);

        mTeamMatchSelectBtn.setText(contestName);
    }

    //刷新战队成员数据
    private void refreshTeamMember() {
        if (mDataMgr == null) {
            return;
        }
        if (mMemberListContainer == null) {
            return;
        }
        ContestTeamDataMgr.ContestTeamData dataCollection = mDataMgr.getData();
        if (dataCollection == null) {
            return;
        }

        int marginLeft = DeviceUtils.dp2px(getContext(), 15);
        int marginRight = DeviceUtils.dp2px(getContext(), 8.67f);

        mMemberListContainer.removeAllViews();
        int count = dataCollection.getTeamMemberCount();
        for (int i = 0; i < count; i++) {
            ContestTeamDataMgr.TeamMemberData memberData = dataCollection.getTeamMemberData(i);
            // Null entries are skipped, so the container can end up with fewer views than
            // getTeamMemberCount reports.
            if (memberData == null) {
                continue;
            }

            ContestTeamMemberView memberView = new ContestTeamMemberView(getContext());
            memberView.setMemberData(memberData);
            LinearLayout.LayoutParams memberViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            memberViewLp.leftMargin = marginLeft;
            memberViewLp.rightMargin = marginRight;
            mMemberListContainer.addView(memberView, memberViewLp);
        }
    }

    // --------------------------------内部类:战队比赛数据view--------------------------------------
    private class TeamMatchDataView extends LinearLayout {

        private TextView mDataValueView = null;     //数值
        private TextView mDataNameView = null;      //名称

        public TeamMatchDataView(Context context) {
            super(context);
            init();
        }

        private void init() {
            setOrientation(VERTICAL);
            //数值
            mDataValueView = new TextView(getContext());
            mDataValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mDataValueView.setTextColor(Color.parseColor("#1a1917"));
            mDataValueView.setMaxLines(1);
            mDataValueView.setGravity(Gravity.CENTER);
            //名称
            mDataNameView = new TextView(getContext());
            mDataNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            mDataNameView.setTextColor(Color.parseColor("#7a7771"));
            mDataNameView.setGravity(Gravity.CENTER);

            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(mDataValueView, lp);
            // A separate params object is used so the 8 dp top margin applies only to the name
            // below the value.
            lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = DeviceUtils.dp2px(getContext(), 8);
            addView(mDataNameView, lp);
        }

        public void setDataName(String name) {
            if (mDataNameView == null) {
                return;
            }
            mDataNameView.setText(name);
        }

        public void setDataValue(String value) {
            if (mDataValueView == null) {
                return;
            }
            mDataValueView.setText(value);
        }
    }


    //---------------------------------------数据---------------------------------------
    public boolean isDataSuccess() {
        return isDataSuccess;
    }

    //--------------------------------IDataReadyCallback--------------------------------------
    @Override
    public void onDataReady(IContestDataMgr dataMgr) {
        // A callback that arrives after the hosting Activity is finishing or destroyed returns
        // before touching the flag or the views.
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        isDataSuccess = true;
        // A manager of another type leaves mDataMgr unchanged, yet isDataSuccess has already
        // become true and the refresh runs from the previously held manager.
        if ((dataMgr instanceof ContestTeamDataMgr)) {
            mDataMgr = (ContestTeamDataMgr) dataMgr;
        }
        refreshTeamMember();
        initMatchSelectMenu();
        ContestTeamDataMgr.TeamContestDetailData detailData = mDataMgr.getData().getTeamContestDetailData(0);
        if (detailData != null) {
            refreshTeamMatchData(detailData.contestName);
        }
    }

    @Override
    public void onDataFailed() {
        // Only the flag changes; views keep whatever they last showed.
        isDataSuccess = false;
    }

    //---------------------------------------Public functions------------------------------------------------
    public void refreshUI() {
        refreshTeamMember();
        //数据管理器或数据未就绪时不刷新比赛数据
        if (mDataMgr == null || mDataMgr.getData() == null) {
            return;
        }
        ContestTeamDataMgr.TeamContestDetailData detailData = mDataMgr.getData().getTeamContestDetailData(0);
        if (detailData != null) {
            refreshTeamMatchData(detailData.contestName);
        }
    }

    /**
     * Registers this view for ready callbacks on the new manager; a value of another type is
     * ignored, but the menu and UI are still rebuilt from the manager already held.
     */
    public void setDataMgr(IContestDataMgr dataMgr) {
        if (dataMgr instanceof ContestTeamDataMgr) {
            mDataMgr = (ContestTeamDataMgr) dataMgr;
            mDataMgr.addDataReadyCallback(this);
        }
        initMatchSelectMenu();
        refreshUI();
    }
}
