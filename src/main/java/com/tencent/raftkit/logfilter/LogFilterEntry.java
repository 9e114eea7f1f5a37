/*
 * Registers through AutoService as a RaftKitEntry that supplies its name, group, icon and report
 * ID, and on click opens SandboxActivity as a read-only browser for logs. The directories come
 * from the "LogFilterModule" config and become the children of a virtual root. Editing, deletion,
 * multi-select and directory navigation are turned off and log filtering is turned on, which
 * DirLogFilterController and LogFilterController then serve.
 */
package com.tencent.raftkit.logfilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.common.core.RaftKitCore;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.sandbox.SandboxActivity;

import java.util.ArrayList;

/**
 * 日志搜索入口
 */
@AutoService(RaftKitEntry.class)
public class LogFilterEntry extends RaftKitEntry {

    @Override
    public String getReportPluginID() {
        return "RFKT_LOGVIEWER";
    }

    @Override
    public String getGroupName(Context context) {
        return context.getString(R.string.raftkit_common_group_name_tool);
    }

    @Override
    public int getIcon() {
        return R.drawable.raftkit_log_filter_icon;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.raftkit_log_filter_title);
    }

    @Override
    public void onClick(Context context) {
        LogFilterConfig config = (LogFilterConfig) RaftKitCore.getInstance().getConfig("LogFilterModule");
        // A missing config or list gives a null array extra.
        ArrayList<String> dir = config == null ? null : config.logDirList;
        Logger2.debug("LogFilterEntry", "onClick dir = " + dir);

        Bundle bundle = new Bundle();
        // DirLogFilterController.updateLogPath compares against this name, prefixed with the path
        // separator, to hide the search bar at the root.
        bundle.putString("param_root_path", "\uD83D\uDCF1");
        bundle.putStringArrayList("param_c_virt_root_child_dirs", dir);
        bundle.putBoolean("param_show_dir_nav", false);
        bundle.putBoolean("param_enable_file_edit", false);
        bundle.putBoolean("param_enable_del", false);
        bundle.putString("param_from_plugin_id", getReportPluginID());
        bundle.putBoolean("param_enable_log_filter", true);
        bundle.putString("param_title_content", context.getString(R.string.raftkit_log_filter_title));
        bundle.putBoolean("PARAM_ENABLE_MULTI_SELECT", false);

        Intent intent = new Intent(context, SandboxActivity.class);
        // Required when context is not an Activity, since starting an activity from a non-Activity
        // context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
