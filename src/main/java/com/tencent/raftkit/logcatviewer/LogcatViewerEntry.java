/*
 * Registers the log viewer as a switch-style tool entry through the service registration generated
 * by AutoService. The switch shows as checked while the "LogcatViewer" module has a running
 * reader. Tapping it opens the viewer screen instead of toggling recording.
 */
package com.tencent.raftkit.logcatviewer;

import android.content.Context;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.common.RaftKitSwitchEntry;
import com.tencent.raftkit.common.core.RaftKitCore;

@AutoService(RaftKitEntry.class)
public class LogcatViewerEntry extends RaftKitSwitchEntry {

  @Override
  public String getGroupName(Context context) {
    return context.getString(R.string.raftkit_common_group_name_tool);
  }

  @Override
  public int getIcon() {
    return R.drawable.raftkit_logcatviewer_icon;
  }

  @Override
  public String getName(Context context) {
    return context.getString(R.string.raftkit_logcatviewer_title);
  }

  @Override
  public String getReportPluginID() {
    // The same plugin id the module and fragment use in their usage reports.
    return "RFKT_LOGCAT";
  }

  @Override
  public boolean isChecked(Context context) {
    return RaftKitCore.getInstance().getModule("LogcatViewer").isRunning();
  }

  @Override
  public void onClick(Context context) {
    LogcatViewerFragment.start(context);
  }
}
