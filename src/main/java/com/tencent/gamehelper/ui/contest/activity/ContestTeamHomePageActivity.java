/*
 * Hosts the team home page fragment for a team identified by intent extras. onPgCreate reports the
 * page, sets the layout and hides the built-in action bar, then finishes at once if the user has
 * no bound role. Otherwise init adds ContestTeamHomePageFragment, but only when a team user id is
 * present. Every touch event goes first to that fragment, which can stop the event before the
 * activity's views see it.
 */
package com.tencent.gamehelper.ui.contest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contest.widget.ContestTeamHomePageFragment;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;

/** 赛事战队主页 */
public class ContestTeamHomePageActivity extends BaseActivity {
    /**
     * Intent extra keys; only TEAM_USER_ID is required for the fragment to be added.
     */
    public static final String TEAM_USER_ID = "team_user_id";
    public static final String TEAM_ID = "team_id";

    private FrameLayout mFragmentContainer = null;
    private ContestTeamHomePageFragment mHomePageFragment = null;

    private String mTeamUserId = "";
    private String mTeamId = "";

    private void init() {
        mFragmentContainer = findViewById(R.id.team_homepage_container);
        Intent intent = getIntent();
        if (intent != null) {
            mTeamUserId = intent.getStringExtra(ContestTeamHomePageActivity.TEAM_USER_ID);
            mTeamId = intent.getStringExtra(ContestTeamHomePageActivity.TEAM_ID);
        }
        // Without a team user id no fragment is added, the container stays empty and touches pass
        // straight through.
        if (TextUtils.isEmpty(mTeamUserId)) return;

        mHomePageFragment = new ContestTeamHomePageFragment();
        mHomePageFragment.setTeamIdAndTeamUserId(mTeamId, mTeamUserId);

        // Committing while allowing state loss means the fragment is added even if the activity's
        // state has already been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.team_homepage_container, mHomePageFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mHomePageFragment == null) return super.dispatchTouchEvent(ev);
        // When the fragment returns false, the event is consumed here and never reaches the
        // activity's views.
        if(!mHomePageFragment.dispatchTeamHomeTouchEvent(ev)) {  //拦截
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        DataReportManager.reportModuleLogData(102003, 500038, 5, 2, 27, null);
        setContentView(R.layout.activity_contest_team_homepage);
        hideInternalActionBar();
        // finish and return skip init, so no fragment or touch forwarding is set up for users
        // without a bound role.
        if (!RoleBindAlertActivity.isBindRole(this)) {
            finish();
            return;
        }
        init();
    }

    @Override
    protected void onResume() {
        // Reporting for module 102003 starts on each resume and is reset in onStop, so the two
        // always come in pairs.
        DataReportManager.startReportModuleLogData(102003,100013,1,2,27,null);
        super.onResume();
    }

    @Override
    protected void onStop() {
        DataReportManager.resetReport(102003);
        super.onStop();
    }
}
