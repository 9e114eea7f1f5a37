/*
 * Hosts the rank pages: getFragment supplies a RanksFragment, and onPgCreate hides the action bar
 * and title and then prepares the launch intent. Callers either use launch(), which puts the tab
 * index and source page id as extras, or start it through a scheme intent whose "selected" query
 * parameter initParam copies into the same extra. onResume reads those extras to report the visit
 * and start module reporting for 101023, and onPause resets that reporting.
 */
package com.tencent.gamehelper.ui.inforank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.common.component.PGActivity;
import com.tencent.gamehelper.utils2.SchemeUtils;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.inforank.fragment.RanksFragment;
import com.tencent.tlog.TLog;

import java.util.HashMap;

public class HotRankActivity extends PGActivity {


    /**
     * Also serves as the query parameter name that initParam reads from a scheme Uri.
     */
    public static final String TAB_INDEX = "selected";
    public static final String PAGE_SOURCEID = "sourePageId";

    private void initParam() {
        Intent intent = getIntent();
        if (SchemeUtils.isSchemeIntent(intent)) {
            TLog.log("voken", "Uri = " + intent.getData());
            // Scheme launches carry the tab index as a "selected" query parameter. It is copied
            // into the same extra that launch() sets, so onResume reads both the same way. The
            // parameter should hold an integer; a missing or non-numeric value leaves the extra unset.
            try {
                intent.putExtra(TAB_INDEX, Integer.valueOf(intent.getData().getQueryParameter(TAB_INDEX)));
            } catch (NumberFormatException e) {
                TLog.log("voken", "Invalid tab index in Uri = " + intent.getData());
            }
        }
    }

    public static void launch(Context context, int selected, String pageId) {
        Intent intent = new Intent(context, HotRankActivity.class);
        intent.putExtra(TAB_INDEX, selected);
        intent.putExtra(PAGE_SOURCEID, pageId);
        context.startActivity(intent);
    }


    @Override
    public PGBaseFragment getFragment() {
        return new RanksFragment();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the module reporting started in onResume.
        DataReportManager.resetReport(101023);
    }

    @Override
    public void onPgCreate(Bundle bundle) {
        super.onPgCreate(bundle);
        hideInternalActionBar();
        mTitleView.setVisibility(View.GONE);
        // initParam runs during creation, before onResume reads the extras, so a scheme's tab
        // index is already in place for the first report.
        initParam();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, String> extMap = new HashMap<>();
        // The extra is zero-based but reported one-based: tab 0 is sent as "1", and a missing
        // extra defaults to 0 and so also sends "1".
        extMap.put("ext10", "" + (getIntent().getIntExtra(TAB_INDEX, 0) + 1));
        // Null for scheme launches, because initParam copies only the tab index.
        extMap.put("source_id", getIntent().getStringExtra(PAGE_SOURCEID));
        DataReportManager.reportModuleLogData(
                101023,
                500001,
                5, 1,
                27, extMap);
        DataReportManager.startReportModuleLogData(101023,
                100001, 1,
                1, 27, extMap);
    }

    @Override
    public String getFragmentTitle() {
        return "资讯热门榜单";
    }
}
