/*
 * Shows the app-information screen: a RecyclerView backed by InfoAdapter is filled by observing
 * the item list of an application-scoped view model. The screen reports an open event when created
 * and, on destroy, how long it stayed open.
 */
package com.tencent.raftkit.appinfo;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.BaseActivity;
import com.tencent.raftkit.common.util.ReportUtils;

public class AppInformationActivity extends BaseActivity {

    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Elapsed realtime keeps counting through deep sleep and ignores wall-clock changes, so
        // the duration reported in onDestroy stays accurate.
        startTime = SystemClock.elapsedRealtime();
        setContentView(R.layout.raftkit_appinfo_activity_main);
        setTitle(R.string.raftkit_appinfo_title);

        showBackButton();
        RecyclerView recyclerView = findViewById(R.id.list);
        InfoAdapter adapter = new InfoAdapter();
        recyclerView.setAdapter(adapter);

        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, factory);
        AppInfoViewModel viewModel = viewModelProvider.get(AppInfoViewModel.class);
        // Each emitted list replaces the adapter's data, and delivery is tied to this activity's
        // lifecycle.
        viewModel.getItems().observe(this, adapter::setData);
        viewModel.refresh();
        ReportUtils.reportPluginKeyEvent(AppInformationEntry.REPORT_PLUGIN_ID);
    }

    @Override
    protected void onDestroy() {
        // Reports the milliseconds since onCreate; for example, a start at 10,000 and a destroy at
        // 25,000 reports 15,000.
        ReportUtils.reportPluginRunningTime(AppInformationEntry.REPORT_PLUGIN_ID, SystemClock.elapsedRealtime() - startTime);
        super.onDestroy();
    }
}
