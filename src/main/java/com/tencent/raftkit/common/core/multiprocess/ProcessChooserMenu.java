/*
 * Shows a full-screen floating list of the process names that RaftKitProcessManagerService knows
 * about, sorted, with an "all" entry in front, and reports the user's choice through
 * ProcessSelectedCallback. The static show method gathers the names and registers the menu with
 * FloatManager. createView builds the list rows, and onItemClick records the picked name.
 * onDestroyView then hands that name, or null when nothing was picked, to the callback.
 */
package com.tencent.raftkit.common.core.multiprocess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.FloatManager;
import com.tencent.raftkit.common.ui.FloatingWindow;
import com.tencent.raftkit.common.util.AppUtil;

import java.util.Collections;
import java.util.List;

/**
 * 进程选择菜单
 */
public class ProcessChooserMenu extends FloatingWindow implements AdapterView.OnItemClickListener {
	private final List<String> processes;
	private final ProcessSelectedCallback callback;
	private final boolean allowAll;
	/**
	 * Stays null until a row is clicked, so onDestroyView reports null when the menu closes
	 * without a choice.
	 */
	private String selectedProcess;

	public interface ProcessSelectedCallback {
		/**
		 * @param processName which process selected, or null if none
		 */
		void onProcessSelected(@Nullable String processName);
	}

	public ProcessChooserMenu(List<String> processes, ProcessSelectedCallback callback,
			boolean allowAll) {
		this.processes = processes;
		this.callback = callback;
		this.allowAll = allowAll;
	}

	public static void show(Context context, ProcessSelectedCallback callback, boolean allowAll) {
		List<String> processes = RaftKitProcessManagerService.getInstance().getProcessNames();
		// With no names, the callback gets null straight away and no menu is created.
		if (processes.isEmpty()) {
			// No processes connected.
			callback.onProcessSelected(null);
			Toast.makeText(context, R.string.raftkit_common_no_connected_process, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Sorting and the insert change the list returned by getProcessNames in place. Afterwards
		// index 0 is "all" and the rest are alphabetical, so [b, a] becomes [all, a, b], which
		// matches the row positions onItemClick receives.
		Collections.sort(processes);
		processes.add(0, "all");

		ProcessChooserMenu menu = new ProcessChooserMenu(processes, callback, allowAll);
		FloatManager.getInstance().addComponent(ProcessChooserMenu.class, menu);
	}

	/**
	 * Every touch is consumed. On a finger lift the menu calls unregisterDragListener, the same
	 * call onItemClick makes after a choice.
	 */
	boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			unregisterDragListener();
		}
		return true;
	}

	@Override
	protected WindowManager.LayoutParams createLayoutParams(Context context) {
		WindowManager.LayoutParams layoutParams = super.createLayoutParams(context);
		// Because drag has been disabled. we need make the whole thing clickable.
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		return layoutParams;
	}

	@Override
	protected boolean isDragEnabled() {
		// ProcessChooserMenu.onTouch handles clicks, so don't move.
		return false;
	}

	@Override
	protected boolean isFocusable() {
		return allowAll;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		// position indexes processes directly because createView builds one display row per entry,
		// in the same order.
		selectedProcess = processes.get(position);
		unregisterDragListener();
	}

	@NonNull
	@Override
	protected View createView(Context context) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.raftkit_common_menu, null);
		rootView.setOnTouchListener(this::onTouch);
		((TextView) rootView.findViewById(R.id.header)).setText(R.string.raftkit_common_choose_process);
		final int size = processes.size();
		String[] procList = new String[size];
		for (int i = 0; i < size; i++) {
			// Rows show the display name from AppUtil, while processes keeps the raw name that
			// goes to the callback.
			procList[i] = AppUtil.getProcessDisplayName(context, processes.get(i));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, procList);
		ListView listView = (ListView) rootView.findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	protected void onDestroyView() {
		// Runs once the view is torn down, so the callback fires both for a picked row and for a
		// dismissal.
		callback.onProcessSelected(selectedProcess);
	}

	@Override
	protected void onStop() {
		unregisterDragListener();
	}
}
