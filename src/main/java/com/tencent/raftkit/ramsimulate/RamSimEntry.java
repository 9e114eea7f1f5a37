/*
 * Registers the RAM simulation tool as a switch entry in the panel's simulate group through
 * AutoService. Its checked state comes from the shared "RamSimModule" setting, which holds the
 * chosen process name while simulation is on. Tapping the entry opens RamSimFragment in a fragment
 * container.
 */
package com.tencent.raftkit.ramsimulate;

import android.content.Context;
import android.text.TextUtils;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.common.RaftKitSwitchEntry;
import com.tencent.raftkit.common.core.multiprocess.SharedSettings;
import com.tencent.raftkit.common.ui.RaftKitFragmentContainer;

@AutoService(RaftKitEntry.class)
public class RamSimEntry extends RaftKitSwitchEntry {

	@Override
	public String getGroupName(Context context) {
		return context.getString(R.string.raftkit_common_group_name_simulate);
	}

	@Override
	public int getIcon() {
		return R.drawable.raftkit_ramsimulate_icon;
	}

	@Override
	public String getName(Context context) {
		return context.getString(R.string.raftkit_ramsimulate_title);
	}

	@Override
	public boolean isChecked(Context context) {
		// A null or empty stored value both read as off; the fragment writes an empty string when
		// the switch is turned off.
		return !TextUtils.isEmpty(SharedSettings.getInstance().getString("RamSimModule", null));
	}

	@Override
	public void onClick(Context context) {
		RaftKitFragmentContainer.launch(context, RamSimFragment.class, null);
	}

	@Override
	public String getReportPluginID() {
		return "RFKT_RAM_SIM";
	}
}
