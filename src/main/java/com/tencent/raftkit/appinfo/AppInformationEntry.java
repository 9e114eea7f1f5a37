/*
 * Registers the app-information tool as a RaftKit entry through AutoService. The entry supplies
 * its title, icon, tool group and report id, and it opens AppInformationActivity when clicked.
 */
package com.tencent.raftkit.appinfo;

import android.content.Context;
import android.content.Intent;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;

@AutoService(RaftKitEntry.class)
public class AppInformationEntry extends RaftKitEntry {
    /**
     * The activity uses the same id for its open and running-time reports.
     */
    public static final String REPORT_PLUGIN_ID = "RFKT_APPINFO";

    @Override
    public String getName(Context context) {
        return context.getString(R.string.raftkit_appinfo_title);
    }

    @Override
    public int getIcon() {
        return R.drawable.raftkit_appinfo_icon;
    }

    @Override
    public void onClick(Context context) {
        Intent intent = new Intent(context, AppInformationActivity.class);
        // The given context may not be an activity, and starting an activity from a non-activity
        // context without NEW_TASK throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public String getGroupName(Context context) {
        return context.getString(R.string.raftkit_common_group_name_tool);
    }

    @Override
    public String getReportPluginID() {
        return REPORT_PLUGIN_ID;
    }
}
