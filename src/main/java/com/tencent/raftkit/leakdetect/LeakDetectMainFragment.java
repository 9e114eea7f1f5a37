/*
 * Settings screen for the leak monitor. onCreateView inflates the layout, but when restored from
 * saved state it finishes the activity and returns no view. onViewCreated then looks up
 * LeakDetectModule in RaftKitCore, and initUI binds three switches and a record row. The main
 * switch writes the same SharedSettings key as LeakDetectEntry, the other two switches call the
 * module's setters, and the record row opens a file browser on the module's leakrecord directory.
 * onDestroyView reports a key event while the module is running.
 */
package com.tencent.raftkit.leakdetect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.core.RaftKitCore;
import com.tencent.raftkit.common.core.multiprocess.SharedSettings;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.ui.BaseActivity;
import com.tencent.raftkit.common.ui.RaftKitFragmentContainer;
import com.tencent.raftkit.common.util.RaftServiceLoader;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.moduleservice.FileBrowserService;

import java.util.Iterator;
import java.util.ServiceLoader;

public class LeakDetectMainFragment extends RaftKitFragmentContainer.Fragment {
    private Switch leakSwitch;
    private Switch mainOnlySwitch;
    private Switch toastSwitch;
    private RelativeLayout recordLayout;
    private View rootView;
    /**
     * Set in onViewCreated before initUI, which dereferences it for two of the switches and the
     * record path.
     */
    private LeakDetectModule leakModule;

    private void initUI() {
        setTitle(R.string.raftkit_leakdetect_title);
        showBackButton();
        leakSwitch = rootView.findViewById(R.id.leak_detect_switch);
        // The initial state comes from the shared flag, default false.
        boolean isChecked = SharedSettings.getInstance().getBoolean(LeakDetectModule.class.getSimpleName(), false);
        // Each switch is checked before its listener is attached, so this initial setChecked does
        // not fire a write back to the store.
        leakSwitch.setChecked(isChecked);
        leakSwitch.setOnCheckedChangeListener((buttonView, isChecked2) -> {
            // Only the flag is written here; this listener does not call the module's configure()
            // or start().
            SharedSettings.getInstance().putBoolean(LeakDetectModule.class.getSimpleName(), isChecked2);
        });

        mainOnlySwitch = rootView.findViewById(R.id.main_only_switch);
        mainOnlySwitch.setChecked(leakModule.isMainOnly());
        mainOnlySwitch.setOnCheckedChangeListener((buttonView, isChecked2) -> {
            leakModule.setMainOnly(isChecked2);
        });
        toastSwitch = rootView.findViewById(R.id.leak_toast_switch);
        toastSwitch.setChecked(leakModule.isToastEnabled());
        toastSwitch.setOnCheckedChangeListener((buttonView, isChecked2) -> {
            leakModule.setToastSwitch(isChecked2);
        });
        recordLayout = rootView.findViewById(R.id.leak_record);
        recordLayout.setOnClickListener(v -> openRecordBrowser());
    }

    protected FileBrowserService getFileBrowser() {
        // Returns the first FileBrowserService the loader yields, or null when none is registered.
        ServiceLoader<FileBrowserService> serviceLoader = RaftServiceLoader.getServiceLoader(getContext(),
                FileBrowserService.class);
        Iterator<FileBrowserService> iterator = serviceLoader.iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        } else {
            return null;
        }
    }

    protected LeakDetectModule getLeakModule() {
        // The module is looked up by simple class name, and the cast assumes that name maps to a
        // LeakDetectModule.
        return (LeakDetectModule) RaftKitCore.getInstance().getModule(LeakDetectModule.class.getSimpleName());
    }

    protected void openRecordBrowser() {
        Context context = getContext();
        // Returns early when the fragment is no longer attached to a context.
        if (context == null) {
            return;
        }
        Bundle aExtras = new Bundle();
        // The browser is rooted at the module's leakrecord directory, with navigation and editing
        // turned off and root entries sorted by time.
        aExtras.putString("param_root_path", leakModule.getRecordDir(getContext()));
        aExtras.putBoolean("param_show_dir_nav", false);
        aExtras.putBoolean("param_enable_file_edit", false);
        aExtras.putString("param_from_plugin_id", "RFKT_MEMORY_LEAK_MONITOR");
        aExtras.putBoolean("param_sort_root_by_time", true);
        aExtras.putString("param_title_content", getString(R.string.raftkit_leakdetect_record));
        FileBrowserService fileBrowser = getFileBrowser();
        if (fileBrowser != null) {
            // Without a registered browser nothing opens, but the detail event below is still
            // reported.
            fileBrowser.openBrowser(context, aExtras);
        }
        ReportUtils.reportDetectDetail("RFKT_MEMORY_LEAK_MONITOR");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        RaftKitCore core = RaftKitCore.getInstance();
        // A restored instance finishes its activity instead of rebuilding. Because a null view is
        // returned, onViewCreated and initUI do not run.
        if (savedInstanceState != null) {
            Logger2.info("LagDetectMainFragment", "finish when restore");
            finishActivity();
            return null;
        }
        rootView = inflater.inflate(R.layout.raftkit_fragment_leak_detect_main,
                container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        RaftKitCore aC = RaftKitCore.getInstance();
        // Skipped when the core has no application. Otherwise, a key event is reported only if the
        // module is running when the view goes away.
        if (aC.getApplication() != null) {
            boolean aLeakDetectChecked = aC.getModule(LeakDetectModule.class.getSimpleName()).isRunning();
            if (aLeakDetectChecked) {
                ReportUtils.reportPluginKeyEvent("RFKT_MEMORY_LEAK_MONITOR");
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.debug("LagDetectMainFragment", "onHiddenChanged hidden = " + hidden);

        // Restores the leak title when the fragment becomes visible again, and assumes the host
        // activity is a BaseActivity.
        if (!hidden) {
            ((BaseActivity) getActivity()).setTitle(R.string.raftkit_leakdetect_title);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The module must be fetched before initUI, which uses it.
        leakModule = getLeakModule();
        Logger2.debug("LagDetectMainFragment", "onViewCreated leakDetectModule = " + leakModule);
        initUI();
    }

}
