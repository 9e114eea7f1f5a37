/*
 * Settings screen for the RAM simulation, with an on/off switch, a process picker and a percent
 * slider, all stored in SharedSettings. onViewCreated loads state through initData before initView
 * binds the views, so the fields hold their values before any listener can fire. The
 * "RamSimModule" key holds the chosen process name while enabled and an empty string when off. The
 * percent is saved through RamSimModule.setPercent on each user drag. Restoring from saved state
 * is not supported and closes the activity instead.
 */
package com.tencent.raftkit.ramsimulate;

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

public class RamSimFragment extends RaftKitFragmentContainer.Fragment {

	/**
	 * Mirrors the switch; while true, picking a process also writes it to settings at once.
	 */
	private boolean simEnabled;
	/**
	 * Process the simulation targets; it falls back to the current process when nothing is saved.
	 */
	private String selectedProcess;
	private Button processButton;
	private TextView percentText;
	/**
	 * Kept so that a picker still on screen can be dismissed before a new one opens or when the
	 * view is destroyed.
	 */
	private Dialog alertDialog;

	private void initData() {
		String savedProcess = SharedSettings.getInstance().getString("RamSimModule", "");
		// An empty saved value means off, so the current process name becomes the default choice.
		simEnabled = !TextUtils.isEmpty(savedProcess);
		selectedProcess = simEnabled ? savedProcess : AppUtil.getProcessName();
	}

	private void initView(View root) {
		setTitle(R.string.raftkit_ramsimulate_title);
		showBackButton();
		// 总开关
		Switch switchView = root.findViewById(R.id.sim_switch);
		switchView.setChecked(simEnabled);
		switchView.setOnCheckedChangeListener((v, isChecked) -> onSwitchToggled(isChecked));
		// 选择进程
		processButton = root.findViewById(R.id.process);
		processButton.setText(AppUtil.getProcessDisplayName(requireContext(), selectedProcess));
		processButton.setOnClickListener(v -> showProcessPicker());
		// 设置使用内存占比
		int percent = RamSimModule.getPercent();
		percentText = root.findViewById(R.id.percent_text);
		percentText.setText(getString(R.string.raftkit_ramsimulate_percent, percent));
		SeekBar seekBar = root.findViewById(R.id.percent_bar);
		seekBar.setProgress(percent);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags update the label and save the value. setPercent throws outside 0
				// to 100, so the bar's range must stay inside that.
				if (fromUser) {
					percentText.setText(getString(R.string.raftkit_ramsimulate_percent, progress));
					RamSimModule.setPercent(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	private void onSwitchToggled(boolean isChecked) {
		simEnabled = isChecked;
		// Enabling stores the current selection and disabling stores an empty string. The main
		// panel is then told to refresh, so the entry's switch state follows.
		SharedSettings.getInstance().putString("RamSimModule", isChecked ? selectedProcess : "");
		AppUtil.notifyMainPanelStateChanged();
	}

	private void showProcessPicker() {
		Context context = requireContext();
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		List<String> processList = RaftKitProcessManager.getInstance().getProcessList();
		int count = processList.size();
		// With no known processes, no dialog is shown.
		if (count == 0) {
			return;
		}
		// The display names share indexes with processList, so the clicked index maps back to the
		// raw process name.
		String[] items = new String[count];
		for (int i = 0; i < count; ++i) {
			items[i] = AppUtil.getProcessDisplayName(context, processList.get(i));
		}
		alertDialog = new AlertDialog.Builder(context).setItems(items, (dialog, which) -> {
			processButton.setText(items[which]);
			selectedProcess = processList.get(which);
			// While off, the choice is kept only in memory and is written when the switch is next
			// turned on.
			if (simEnabled) {
				SharedSettings.getInstance().putString("RamSimModule", selectedProcess);
			}
		}).show();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// Returning a null view means onViewCreated is not called, so initData and initView are
		// skipped.
		if (savedInstanceState != null) {
			// 不支持后台恢复
			Logger2.info("ramSimFrag", "finish when restore");
			finishActivity();
			return null;
		}
		return inflater.inflate(R.layout.raftkit_ramsimulate_activity, container, false);
	}

	@Override
	public void onDestroyView() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		// Drops the view references so the fragment does not keep the old views after they are
		// destroyed.
		processButton = null;
		percentText = null;
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		initData();
		initView(view);
	}
}
