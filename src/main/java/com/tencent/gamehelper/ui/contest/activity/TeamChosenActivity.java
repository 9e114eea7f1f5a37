/*
 * Lets the user pick contest teams in a translucent portrait page. The caller's current team ID
 * list arrives under TEAM_SRC_LIST and seeds ContestTeamChosenView, which holds the selection
 * while the page is open. Back, the view's finish callback, a tap on the background and the
 * drop-down button all call makeBackResult before finishing, so the caller gets RESULT_OK with
 * three parallel lists and a changed flag. The page sends a report and starts a module report on
 * create, and resets that report in onStop.
 */
package com.tencent.gamehelper.ui.contest.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TranslucentBaseActivity;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contest.data.ContestTeamListDataMgr;
import com.tencent.gamehelper.ui.contest.widget.ContestTeamChosenView;

import java.util.ArrayList;

public class TeamChosenActivity extends TranslucentBaseActivity
{
    /**
     * The caller passes its current selection under TEAM_SRC_LIST and reads the three TEAM_RET
     * lists, whose entries line up index by index.
     */
    public static final String TEAM_SRC_LIST = "team_src_list";
    public static final String TEAM_RET_LIST = "team_ret_list";
    public static final String TEAM_RET_TEAMUSER_LIST = "team_ret_teamuser_list";
    public static final String TEAM_RET_TEAMUSER_NAME_LIST = "team_ret_teamuser_name_list";
    //该参数表明本次选择队伍后与初始时是否不同（按顺序比较）
    public static final String TEAM_RET_LIST_CHANGED = "team_ret_list_changed";
    /**
     * Request code for starting this page for a result.
     */
    public static final int REQUEST_CODE_TEAM_CHOSEN = 4097;

    private ArrayList<ContestTeamListDataMgr.TeamSimpleData> mChosenTeamList = new ArrayList<>();
    /**
     * Starts empty and is replaced in onPgCreate by the list from the intent; isChanged compares
     * against it.
     */
    private ArrayList<String> mChosenTeamIdList = new ArrayList<>();

    private ContestTeamChosenView mTeamChosenView = null;
    private TextView mDropDownView = null;
    private TextView mTitleView = null;

    private boolean isChanged(ArrayList<String> newList)
    {
        // The comparison is order-sensitive: original [a, b] and new [b, a] have equal size but
        // differ at index 0, so the result is true; two empty lists skip the block and give false.
        if (newList != null && !newList.isEmpty() || !mChosenTeamIdList.isEmpty())
        {
            // A differing size alone decides it, e.g. [a] against [a, b] returns true without
            // comparing elements.
            if (newList.size() != mChosenTeamIdList.size()) {
                return true;
            }

            for (int i = 0; i < mChosenTeamIdList.size(); i++)
            {
                if (!TextUtils.equals(
                        mChosenTeamIdList.get(i),
                        newList.get(i)
                ))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 离开当前界面时执行,返回当前选中选项
     */
    private void makeBackResult()
    {
        // The three lists stay parallel: a null team is skipped in all of them, so index i names
        // the same team in each.
        ArrayList<String> teamTagIdList = new ArrayList<>();
        ArrayList<String> teamUserIdList = new ArrayList<>();
        ArrayList<String> teamUserNameList = new ArrayList<>();
        for (ContestTeamListDataMgr.TeamSimpleData data : mTeamChosenView.getNowChosenTeamList()) {
            if (data == null) {
                continue;
            }

            teamTagIdList.add(data.teamTagId);
            teamUserIdList.add(data.teamId);
            teamUserNameList.add(data.teamName);
        }

        Intent intent = new Intent();
        intent.putStringArrayListExtra(TEAM_RET_LIST, teamTagIdList);
        intent.putStringArrayListExtra(TEAM_RET_TEAMUSER_LIST, teamUserIdList);
        intent.putStringArrayListExtra(TEAM_RET_TEAMUSER_NAME_LIST, teamUserNameList);
        // The flag compares team IDs (teamId), not tag IDs, against the IDs received under
        // TEAM_SRC_LIST.
        boolean isChanged = isChanged(teamUserIdList);
        intent.putExtra(TEAM_RET_LIST_CHANGED, isChanged);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        // 结果需在super.onBackPressed()结束界面之前设置
        makeBackResult();
        super.onBackPressed();
        finish();
    }

    //////////////////////////////////////////////////////////////////////
    // 生命周期

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        changePageAnimDirection(BaseActivity.PageAnimType.Fade_In_Only);
        super.onPgCreate(savedInstanceState);
        setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        /* 汇报 team list 页页面报告 */
        DataReportManager.reportModuleLogData(102002, 500037, 5, 2, 27, null);

        /* 汇报 team list 页面启动报告 */
        DataReportManager.startReportModuleLogData(102002, 100012, 1, 2, 27, null);

        setContentView(R.layout.activity_contest_team_chosen);

        mTeamChosenView = (ContestTeamChosenView) this.findViewById(R.id.team_chosen_view);
        mDropDownView = (TextView) this.findViewById(R.id.team_chosen_down);
        mTitleView = (TextView) this.findViewById(R.id.title);

        hideInternalActionBar();

        // Without an intent the page keeps its views but gets no selection, and none of the
        // listeners below are attached.
        Intent intent = getIntent();
        if (intent == null)
            return;

        Bundle bundle = intent.getExtras();

        //////////////////////////////////////////////////////////////////////////////////////////////////////
        // 当前选中的战区展示
        mChosenTeamIdList = bundle.getStringArrayList(TEAM_SRC_LIST);
        // From here on the view holds the live selection that makeBackResult reads.
        mTeamChosenView.setNowChosenTeamList(mChosenTeamIdList);

        // Finishing inside the view, tapping the background and pressing the drop-down all end the
        // same way: result first, then finish.
        mTeamChosenView.setOnChosenFinishListener(new ContestTeamChosenView.IOnChosenFinish() {
            @Override
            public void onChosenFinish() {
                makeBackResult();
                finish();
            }
        });

        //////////////////////////////////////////////////////////////////////////////////////////////////////
        // background
        findViewById(R.id.team_chosen_activity_bkg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeBackResult();
                finish();
            }
        });

        //////////////////////////////////////////////////////////////////////////////////////////////////////
        // 下拉按钮
        mDropDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeBackResult();
                finish();
            }
        });

        //////////////////////////////////////////////////////////////////////////////////////////////////////
        // 搜索框
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens another page without setting a result or finishing this one.
                PGProtocol.getRouterProtocol().launchSearchActivity(TeamChosenActivity.this);
            }
        });

        mTitleView.setText(R.string.contest_title);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        // The module report started in onPgCreate under the same id 102002 is reset when the page
        // stops.
        super.onStop();
        /* 关闭 team list 页面报告 */
        DataReportManager.resetReport(102002);
    }
}
