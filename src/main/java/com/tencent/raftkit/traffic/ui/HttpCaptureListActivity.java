/*
 * Lists captured HTTP requests, with filters by status, process and keyword and a delete-all
 * button. The activity handles only the UI: HttpCaptureListViewModel publishes listings and a
 * loading flag as LiveData, and each filter change is passed straight to it. The model is started
 * in onCreate and onRestart and stopped in onStop, so each start pairs with the following stop. A
 * DESTROY listing closes the screen, and on destroy the activity reports how long it was open.
 */
package com.tencent.raftkit.traffic.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitFlags;
import com.tencent.raftkit.common.core.multiprocess.RaftKitProcessManager;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.ui.BaseActivity;
import com.tencent.raftkit.common.util.AppUtil;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.traffic.model.HttpCaptureListing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpCaptureListActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    @VisibleForTesting static boolean captureEnabled = RaftKitFlags.isDebug();

    private long startTime;
    HttpCaptureListViewModel viewModel;
    HttpCaptureListAdapter adapter;
    /**
     * Maps each label to its filter value; LinkedHashMap keeps insertion order, so the dialog
     * lists the options in the order they were added.
     */
    LinkedHashMap<String, HttpCaptureListViewModel.STATUS_CODE> codeFilters;
    /**
     * popupDialog holds whichever filter dialog is open, so opening one filter dismisses the
     * other.
     */
    Dialog popupDialog, progressDialog;

    void initFilterOptions() {
        codeFilters = new LinkedHashMap<>();
        codeFilters.put(getString(R.string.raftkit_traffic_result_all_code), HttpCaptureListViewModel.STATUS_CODE.ALL);
        codeFilters.put(getString(R.string.raftkit_traffic_result_succeed), HttpCaptureListViewModel.STATUS_CODE.SUCCEED);
        codeFilters.put(getString(R.string.raftkit_traffic_result_failed), HttpCaptureListViewModel.STATUS_CODE.FAILED);
        codeFilters.put(getString(R.string.raftkit_traffic_result_undone), HttpCaptureListViewModel.STATUS_CODE.UNDONE);
    }

    void showCodeFilterDialog(View clickedView) {
        final Button button = (Button) clickedView;
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        // Labels are copied into a list so the clicked index can be turned back into its label,
        // which is both shown on the button and used to look up the filter.
        ArrayList<String> labels = new ArrayList<>(codeFilters.keySet());

        popupDialog = new AlertDialog.Builder(this)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    String option = labels.get(which);
                    button.setText(option);
                    HttpCaptureListViewModel.STATUS_CODE code = codeFilters.get(option);
                    viewModel.setStatusFilter(code);
                })
                .show();
    }

    void showProcessFilterDialog(View clickedView) {
        final Button button = (Button) clickedView;
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        List<String> processes = RaftKitProcessManager.getInstance().getProcessList();
        int size = processes.size();
        // No dialog is shown when no processes are known.
        if (size == 0) {
            return;
        }
        // Slot 0 is the "all processes" entry, so item i maps to processes[i-1] and item 0 passes
        // an empty filter; e.g. with two processes, picking item 2 selects the second one.
        String[] labels = new String[size + 1];
        labels[0] = getString(R.string.raftkit_traffic_result_all_process);
        for (int index = 0; index < size; index++) {
            labels[index + 1] = AppUtil.getProcessDisplayName(this, processes.get(index));
        }
        popupDialog = new AlertDialog.Builder(this)
                .setItems(labels, (dialog, which) -> {
                    button.setText(labels[which]);
                    viewModel.setProcessFilter(which == 0 ? "" : processes.get(which - 1));
                })
                .show();
    }

    /**
     * Null listings are ignored. The delete button is enabled only while the adapter holds items
     * after the change is applied.
     */
    void onListingChanged(HttpCaptureListing listing) {
        if (listing == null) {
            return;
        }
        if (listing.action == HttpCaptureListing.DESTROY) {
            finish();
            return;
        }
        adapter.applyListing(listing);
        setRightButtonEnabled(adapter.hasItems());
    }

    void onLoadingChanged(Boolean loading) {
        // Compares by identity with Boolean.TRUE; null or FALSE dismisses any progress dialog that
        // is showing.
        if (loading == Boolean.TRUE) {
            progressDialog = ProgressDialog.show(this, null, getString(R.string.raftkit_common_waiting), true);
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    void initView() {
        setContentView(R.layout.raftkit_traffic_activity_http_capture_list);
        setTitle(R.string.raftkit_traffic_result_title);
        showBackButton();
        setRightButton(R.drawable.raftkit_common_icon_delete, clickedView -> viewModel.deleteFiles());
        // The button stays disabled until a listing with items arrives.
        setRightButtonEnabled(false);
        ((Button) findViewById(R.id.code)).setOnClickListener(this::showCodeFilterDialog);
        ((Button) findViewById(R.id.process)).setOnClickListener(this::showProcessFilterDialog);
        ((SearchView) findViewById(R.id.keyword)).setOnQueryTextListener(this);
        adapter = new HttpCaptureListAdapter();
        RecyclerView recyclerView = findViewById(R.id.list);
        // Turning off change animations stops rows from cross-fading when an item is updated in
        // place.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        recyclerView.setAdapter(adapter);
        // The observers are bound to this activity's lifecycle, so LiveData stops delivering to
        // them after destroy.
        viewModel.getListing().observe(this, this::onListingChanged);
        viewModel.getLoading().observe(this, this::onLoadingChanged);
        // The list still opens when the flag is off; a short toast tells the user about it.
        if (!captureEnabled) {
            Toast.makeText(getApplicationContext(), R.string.raftkit_traffic_compile_option_off, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start point of the running time that is reported in onDestroy.
        startTime = SystemClock.elapsedRealtime();
        Logger2.debug("HttpCapture.List", "onCreate captureEnabled=" + captureEnabled);
        ViewModelProvider.Factory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
        // The view model must exist before initView, which registers observers on it.
        viewModel = new ViewModelProvider(this, factory).get(HttpCaptureListViewModel.class);
        viewModel.start();
        initFilterOptions();
        initView();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so both
        // dialogs are dismissed first.
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        onLoadingChanged(Boolean.FALSE);

        // Elapsed milliseconds since onCreate, measured with a clock that is unaffected by changes
        // to the wall-clock time.
        long diff = SystemClock.elapsedRealtime() - startTime;
        ReportUtils.reportPluginRunningTime("RFKT_HTTP_CAPTURE", diff);

        super.onDestroy();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every text change updates the keyword filter; returning false leaves SearchView's
        // default handling in place.
        viewModel.setKeyword(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing beyond the filtering already done on each text change.
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the model after the stop in onStop, keeping start and stop paired around each
        // visible period.
        viewModel.start();
    }

    @Override
    protected void onStop() {
        viewModel.stop();
        super.onStop();
    }
}
