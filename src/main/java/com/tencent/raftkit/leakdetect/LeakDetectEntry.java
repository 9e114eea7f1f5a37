/*
 * Adds the leak monitor to the main panel under the monitor group. Tapping the entry opens
 * LeakDetectMainFragment, and a one-item menu toggles the monitor. The on/off state is the
 * SharedSettings boolean keyed by LeakDetectModule's simple class name, default false. The menu
 * label reads stop while the flag is on and start while it is off.
 */
package com.tencent.raftkit.leakdetect;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.common.RaftKitSwitchEntry;
import com.tencent.raftkit.common.core.multiprocess.SharedSettings;
import com.tencent.raftkit.common.ui.RaftKitFragmentContainer;
import com.tencent.raftkit.common.util.AppUtil;

import java.util.Collections;
import java.util.List;

/**
 * Leak Detect In Main Panel
 */
@AutoService(RaftKitEntry.class)
public class LeakDetectEntry extends RaftKitSwitchEntry {

	@Override
	public String getGroupName(Context context) {
		return context.getString(R.string.raftkit_common_group_name_monitor);
	}

	@Override
	public int getIcon() {
		return R.drawable.raftkit_leakdetect_icon;
	}

	@Override
	public String getName(Context context) {
		return context.getString(R.string.raftkit_leakdetect_title);
	}

	@Override
	public String getReportPluginID() {
		return "RFKT_MEMORY_LEAK_MONITOR";
	}

	@Override
	public boolean isChecked(Context context) {
		// This is the same key that the fragment's main switch writes, so the panel entry and the
		// settings screen share one state.
		return SharedSettings.getInstance().getBoolean(LeakDetectModule.class.getSimpleName(), false);
	}

	@Override
	public void onClick(Context context) {
		RaftKitFragmentContainer.launch(context, LeakDetectMainFragment.class, null);
	}

	@Nullable
	@Override
	public List<String> onCreateMenu(Context context) {
		boolean on = isChecked(context);
		String string = context.getString(on ? R.string.raftkit_common_stop : R.string.raftkit_common_start);
		return Collections.singletonList(string);
	}

	@Override
	public void onMenuClick(Context context, int index, String text) {
		if (index == 0) {
			// Item 0 is the only item. Choosing it flips the shared flag and then tells the main
			// panel its state changed.
			SharedSettings.getInstance().putBoolean(LeakDetectModule.class.getSimpleName(), !isChecked(context));
			AppUtil.notifyMainPanelStateChanged();
		}
	}
}
