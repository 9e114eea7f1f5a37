/*
 * Settings screen for CPU load simulation, backed by the multi-process SharedSettings store. Two
 * keys are used: the module's simple name holds the target process name while enabled and an empty
 * string while disabled. The key with the "_percent" suffix, read and written through
 * CpuSimModule, holds the load percentage. onViewCreated loads the stored state and then wires the
 * switch, the process picker dialog and the seek bar, and each control writes straight back to the
 * store.
 */
package com.tencent.raftkit.cpusimulate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.AppUtil;
import com.tencent.raftkit.common.core.multiprocess.RaftKitProcessManager;
import com.tencent.raftkit.common.core.multiprocess.SharedSettings;
import com.tencent.raftkit.common.ui.RaftKitFragmentContainer;

import java.util.List;

public class CpuSimFragment extends RaftKitFragmentContainer.Fragment {
    /**
     * Seek bar step size: percent = progress * percentDivision. With a division of 10, progress 8
     * stores 80.
     */
    private int percentDivision;
    private boolean enabled;
    /**
     * Process the load targets; it is persisted as the setting value only while enabled.
     */
    @Nullable
    private String processName;

    @Nullable
    private Dialog dialog;

    private Button processButton;
    private TextView percentText;

    private void initData() {
        percentDivision = getResources().getInteger(R.integer.raftkit_cpusimulate_percent_division);

        String moduleName = CpuSimModule.class.getSimpleName();
        String value = SharedSettings.getInstance().getString(moduleName, "");
        // An empty stored value means disabled, and the picker then starts on the current process
        // rather than a saved one.
        enabled = !TextUtils.isEmpty(value);
        processName = enabled ? value : AppUtil.getProcessName();
    }

    private void initView(@NonNull View view) {
        setTitle(R.string.raftkit_cpusimulate_title);
        showBackButton();

        Switch enableSwitch = view.findViewById(R.id.sim_switch);
        enableSwitch.setChecked(enabled);
        enableSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(isChecked));
        processButton = view.findViewById(R.id.process);
        processButton.setText(AppUtil.getProcessDisplayName(requireContext(), processName));
        processButton.setOnClickListener(v -> showProcessPicker());
        int percent = CpuSimModule.getPercent();
        percentText = view.findViewById(R.id.percent_text);
        percentText.setText(getString(R.string.raftkit_cpusimulate_percent, percent));
        SeekBar percentBar = view.findViewById(R.id.percent_bar);
        // Integer division truncates, so with a division of 10 a stored 85 shows as progress 8.
        percentBar.setProgress(percent / percentDivision);
        percentBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(@NonNull SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are persisted; the product must stay within [0, 100] or
                // CpuSimModule.setPercent throws IllegalArgumentException.
                if (fromUser) {
                    int percent = progress * percentDivision;
                    percentText.setText(getString(R.string.raftkit_cpusimulate_percent, percent));
                    CpuSimModule.setPercent(percent);
                }
            }

            @Override
            public void onStartTrackingTouch(@NonNull SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(@NonNull SeekBar seekBar) {
            }
        });
    }

    private void onSwitchChanged(boolean checked) {
        enabled = checked;
        // Turning off stores the empty string that isChecked and initData read as disabled, then
        // tells the main panel its state changed.
        SharedSettings.getInstance().putString(CpuSimModule.class.getSimpleName(), enabled ? processName : "");
        AppUtil.notifyMainPanelStateChanged();
    }

    private void showProcessPicker() {
        final Context context = requireContext();
        // Any open picker is dismissed first so `dialog` only ever tracks one dialog, which
        // onDestroyView can close.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        final List<String> processList = RaftKitProcessManager.getInstance().getProcessList();
        final int count = processList.size();
        // With no known processes no dialog is shown, and the current choice is kept.
        if (count == 0) {
            return;
        }
        final String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = AppUtil.getProcessDisplayName(context, processList.get(i));
        }
        dialog = new AlertDialog.Builder(context)
                .setItems(items, (dialogInterface, i) -> {
                    processButton.setText(items[i]);
                    processName = processList.get(i);
                    // While disabled the choice only updates the field; turning the switch on
                    // later saves it.
                    if (enabled) {
                        SharedSettings.getInstance().putString(CpuSimModule.class.getSimpleName(), processName);
                    }
                }).show();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a restore from saved state the activity is finished and no view is returned, so
        // onViewCreated and its init steps are skipped.
        if (null == savedInstanceState) {
            return inflater.inflate(R.layout.raftkit_cpusimulate_activity, container, false);
        } else {
            Logger2.info("cpuSimFrag", "finish when restore");
            finishActivity();
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is closed and view references are dropped so later callbacks do not touch a
        // destroyed view.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        processButton = null;
        percentText = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initData must run first because initView reads enabled, processName and percentDivision.
        initData();
        initView(view);
    }
}
