/*
 * Adds a tool-group item, registered through AutoService as a RaftKitEntry, that browses the app's
 * SQLite databases. On click it builds the databases directory path from the files directory. It
 * then starts SandboxActivity rooted there, with directory navigation and file editing turned off
 * and the plugin ID and title passed as extras.
 */
package com.tencent.raftkit.dbbrowser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.sandbox.SandboxActivity;

@AutoService(RaftKitEntry.class)
public class DbBrowserEntry extends RaftKitEntry {
    protected void openDbBrowser(Context context) {
        String path = context.getFilesDir().getPath();
        // Drops the last path segment to get the app data directory. For example,
        // /data/user/0/pkg/files becomes /data/user/0/pkg/databases.
        String dbPath = path.substring(0, path.lastIndexOf("/")) + "/databases";

        Log.d("LogFilterEntry", "openDBDir dbPath = " + dbPath);
        Bundle bundle = new Bundle();
        bundle.putString("param_root_path", dbPath);
        bundle.putBoolean("param_show_dir_nav", false);
        bundle.putBoolean("param_enable_file_edit", false);
        bundle.putString("param_from_plugin_id", getReportPluginID());
        bundle.putString("param_title_content", context.getString(R.string.raftkit_db_browser_title));
        Intent intent = new Intent(context, SandboxActivity.class);
        // Required because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public String getGroupName(Context context) {
        return context.getString(R.string.raftkit_common_group_name_tool);
    }

    @Override
    public int getIcon() {
        return R.drawable.raftkit_db_browser_icon;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.raftkit_db_browser_title);
    }

    @Override
    public void onClick(Context context) {
        Logger2.debug("LogFilterEntry", "onClick");
        openDbBrowser(context);
    }

    @Override
    public String getReportPluginID() {
        return "RFKT_DBVIEWER";
    }
}
