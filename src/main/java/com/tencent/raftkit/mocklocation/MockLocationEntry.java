/*
 * Registers the mock-location tool with the RaftKit panel. @AutoService writes a service-loader
 * record for RaftKitEntry, so the panel can find this class without a direct reference. The icon,
 * name and group all come from resources, and a click opens MockLocationActivity.
 */
package com.tencent.raftkit.mocklocation;

import android.content.Context;
import android.content.Intent;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;

@AutoService(RaftKitEntry.class)
public class MockLocationEntry extends RaftKitEntry {

    @Override
    public int getIcon() {
        return R.drawable.raftkit_mocklocation_icon;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.raftkit_mocklocation_title);
    }

    @Override
    public String getGroupName(Context context) {
        return context.getString(R.string.raftkit_common_group_name_simulate);
    }

    @Override
    public void onClick(Context context) {
        Intent intent = new Intent(context, MockLocationActivity.class);
        // The given context may not be an Activity, and starting an Activity from a non-Activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public String getReportPluginID() {
        return "RFKT_LOCATION_SIMULATION";
    }
}
