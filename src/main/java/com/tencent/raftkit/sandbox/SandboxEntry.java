/*
 * Registers the sandbox file browser as an entry in the panel's tool group through AutoService.
 * Tapping it starts SandboxActivity in a new task, which Android requires when the given context
 * is not an activity. It also passes the report plugin ID as the "param_from_plugin_id" extra.
 */
package com.tencent.raftkit.sandbox;

import android.content.Context;
import android.content.Intent;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;

@AutoService({RaftKitEntry.class})
public class SandboxEntry extends RaftKitEntry {

	@Override
	public String getGroupName(Context context) {
		return context.getString(R.string.raftkit_common_group_name_tool);
	}

	@Override
	public int getIcon() {
		return R.drawable.raftkit_sandbox_icon;
	}

	@Override
	public String getName(Context context) {
		return context.getString(R.string.raftkit_sandbox_title);
	}

	@Override
	public void onClick(Context context) {
		Intent intent = new Intent(context, SandboxActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("param_from_plugin_id", getReportPluginID());
		context.startActivity(intent);
	}

	@Override
	public String getReportPluginID() {
		return "RFKT_SANDBOX";
	}

}
