/*
 * Screen for taking a heap dump of a chosen app process. The user picks a process from the list
 * RaftKitProcessManager provides, and the dump request is sent to that process as a DumpTask.
 * DumpTask writes a timestamped .hprof file into the cache hprof folder, then opens the first
 * available FileBrowserService rooted at that folder. Both sides find the folder through
 * getDumpDirectory.
 */
package com.tencent.raftkit.vmdump;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Debug;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.core.multiprocess.ModuleInitializer;
import com.tencent.raftkit.common.core.multiprocess.RaftKitProcessManager;
import com.tencent.raftkit.common.core.multiprocess.RaftKitProcessManagerService;
import com.tencent.raftkit.common.ui.RaftKitFragmentContainer;
import com.tencent.raftkit.common.util.AppUtil;
import com.tencent.raftkit.common.util.RaftServiceLoader;
import com.tencent.raftkit.moduleservice.FileBrowserService;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VmDumpFragment extends RaftKitFragmentContainer.Fragment {

    private String selectedProcess;
    private Button processButton;
    private Dialog processDialog;

    /**
     * Used both by DumpTask when writing and by openHprofBrowser when listing, so the two always
     * point at the same folder name under the context's cache directory.
     */
    static File getDumpDirectory(Context context) {
        return new File(context.getCacheDir(), "hprof");
    }

    private void showProcessPicker() {
        Context ctx = requireContext();

        // Dismisses any open picker first, so only one dialog is ever tracked and dismissed in
        // onDestroyView.
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
        List<String> items = RaftKitProcessManager.getInstance().getProcessList();
        int size = items.size();
        // With no processes, no dialog appears and the current selection is kept.
        if (size == 0) {
            return;
        }

        String[] nameList = new String[size];
        for (int i = 0; i < size; i++) {
            // Names are built in the same order as items, so the dialog's which index is valid for
            // both arrays.
            String name = AppUtil.getProcessDisplayName(ctx, items.get(i));
            nameList[i] = name;
        }

        processDialog = new AlertDialog.Builder(ctx)
                .setItems(nameList, (dialog, which) -> {
                    processButton.setText(nameList[which]);
                    // Stores the raw process name rather than the display name, because the dump
                    // request is addressed by the raw name.
                    this.selectedProcess = items.get(which);
                })
                .show();
    }


    static void openHprofBrowser(Context context) {
        Iterable<FileBrowserService> browsers = RaftServiceLoader.getServiceLoader(context, FileBrowserService.class);
        // Only the first loaded browser is opened, because of the break; if none is registered,
        // nothing opens.
        for (FileBrowserService browser : browsers) {
            Bundle bundle = new Bundle();
            bundle.putString("param_root_path", getDumpDirectory(context).getAbsolutePath());
            bundle.putBoolean("param_show_dir_nav", false);
            bundle.putBoolean("param_enable_file_edit", false);
            bundle.putString("param_from_plugin_id", "RFKT_VM_DUMP");
            bundle.putBoolean("param_sort_root_by_time", true);
            bundle.putString("param_title_content", context.getString(R.string.raftkit_vmdump_title));
            browser.openBrowser(context, bundle);
            break;
        }
    }

    public static void launch(Context context) {
        RaftKitFragmentContainer.launch(context, VmDumpFragment.class, null);
    }

    @VisibleForTesting
    void dumpHprof() {
        // The waiting toast appears before the dump request is sent to selectedProcess through
        // RaftKitProcessManagerService.
        Toast.makeText(requireContext(), R.string.raftkit_common_waiting, Toast.LENGTH_LONG).show();

        // to client process
        RaftKitProcessManagerService.getInstance().runOnClientProcess(selectedProcess, DumpTask.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.raftkit_vmdump_activity, parent, false);
    }

    @Override
    public void onDestroyView() {
        // Closes an open picker so its window does not outlive the view.
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setTitle(R.string.raftkit_vmdump_title);
        showBackButton();

        Context ctx = requireContext();
        // Defaults to the package name, which Android uses as the default main process name.
        selectedProcess = ctx.getPackageName();
        processButton = view.findViewById(R.id.process);
        processButton.setText(AppUtil.getProcessDisplayName(ctx, selectedProcess));
        processButton.setOnClickListener(v -> showProcessPicker());

        view.findViewById(R.id.dump_hprof)
                .setOnClickListener(v -> dumpHprof());
    }

    /**
     * Runs in the target process: init must set context before run, which reads it for the folder,
     * the browser and the toasts.
     */
    public static class DumpTask implements Runnable, ModuleInitializer {
        Context context;

        @Override
        public void init(Context ctx) {
            this.context = ctx;
        }

        @Override
        public void run() {
            Date date = new Date(System.currentTimeMillis());
            // The pattern gives year, month and day, a hyphen, then hour_minute_second.millis, so
            // file names sort by time and two dumps in the same second still differ.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyyMMdd-HH_mm_ss.SSS");

            String fileName = simpleDateFormat.format(date) + ".hprof";
            File dumpDir = getDumpDirectory(context);
            //noinspection ResultOfMethodCallIgnored
            dumpDir.mkdirs();
            try {
                File hprof = new File(dumpDir, fileName);
                Debug.dumpHprofData(hprof.getAbsolutePath());
                // The browser opens only after a successful dump; an IOException shows its message
                // in a toast instead.
                openHprofBrowser(context);
            } catch (IOException e) {
                String msg = context.getString(R.string.raftkit_vmdump_dump_failed, e.getMessage());
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
