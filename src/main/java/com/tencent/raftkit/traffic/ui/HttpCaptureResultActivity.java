/*
 * Opens a detail screen for one capture file. open() turns a file name into an absolute path under
 * the cache's raftkit/http_capture directory and passes it as the "path" extra. It adds NEW_TASK
 * when the context is not an Activity. onCreate shows a toast and finishes when the file is
 * missing or empty. Otherwise it sets up a share button and hands the file and a
 * CompositeDisposable to HttpCaptureResultAdapter, which parses the file in the background.
 * onDestroy disposes that container to stop delivery of parsed rows.
 */
package com.tencent.raftkit.traffic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.util.FileUtil2;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.common.ui.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

/**
 * The activity showing details of http capture result.
 */
public class HttpCaptureResultActivity extends BaseActivity {

    /**
     * Stays null when onCreate finishes early, which is why onDestroy checks for null.
     */
    CompositeDisposable disposables;

    /**
     * Open the activity to show result.
     *
     * @param context context to start with.
     * @param name capture file name.
     */
    public static void open(Context context, String name) {
        File dir = new File(context.getCacheDir(), "raftkit/http_capture");
        File capture = new File(dir, name);
        Intent intent = new Intent(context, HttpCaptureResultActivity.class);
        intent.putExtra("path", capture.getAbsolutePath());
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires the new-task
            // flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    void shareFile(File capture) {
        FileUtil2.shareFile(this, capture);
        ReportUtils.reportDetectShare("RFKT_HTTP_CAPTURE");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check capture result
        String path = getIntent().getStringExtra("path");
        // The intent must carry the "path" extra, because File rejects a null path.
        File capture = new File(path);
        // A zero-length file is treated the same as a missing one.
        if (!capture.isFile() || capture.length() == 0) {
            Toast toast = Toast.makeText(getApplicationContext(), R.string.raftkit_traffic_result_not_found, Toast.LENGTH_SHORT);
            toast.show();
            finish();
            return;
        }

        disposables = new CompositeDisposable();
        setContentView(R.layout.raftkit_traffic_activity_http_capture_result);
        setTitle(R.string.raftkit_traffic_result_title);
        showBackButton();
        setRightButton(R.drawable.raftkit_common_icon_share, view -> shareFile(capture));

        // load capture result.
        RecyclerView list = findViewById(R.id.list);
        list.setAdapter(new HttpCaptureResultAdapter(capture, disposables));

        // The events are reported only on first creation, not when the activity is recreated with
        // saved state.
        if (savedInstanceState == null) {
            ReportUtils.reportPluginKeyEvent("RFKT_HTTP_CAPTURE");
            ReportUtils.reportDetectDetail("RFKT_HTTP_CAPTURE");
        }
    }

    @Override
    protected void onDestroy() {
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }
}
