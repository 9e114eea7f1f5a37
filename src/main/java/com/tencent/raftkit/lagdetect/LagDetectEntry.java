/*
 * Provides the main panel's switch entry for lag detection, found as a RaftKitEntry service
 * through @AutoService. Its on state is the SharedSettings flag "LagDetectModule", false by
 * default. Both its one-item menu and LagDetectMainFragment's switch write that flag, and a click
 * opens LagDetectMainFragment.
 */
package com.tencent.raftkit.lagdetect;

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

@AutoService(RaftKitEntry.class)
public class LagDetectEntry extends RaftKitSwitchEntry {

  @Override
  public int getIcon() {
    return R.drawable.raftkit_lagdetect_icon;
  }

  @Override
  public String getName(Context ctx) {
    return ctx.getString(R.string.raftkit_lagdetect_title);
  }

  @Override
  public String getGroupName(Context ctx) {
    return ctx.getString(R.string.raftkit_common_group_name_monitor);
  }

  @Override
  public String getReportPluginID() {
    return "RFKT_STUCK_MONITOR";
  }

  @Override
  public boolean isChecked(Context ctx) {
    return SharedSettings.getInstance().getBoolean("LagDetectModule", false);
  }

  @Override
  public void onClick(Context ctx) {
    RaftKitFragmentContainer.launch(ctx, LagDetectMainFragment.class, null);
  }

  @Nullable
  @Override
  public List<String> onCreateMenu(Context ctx) {
    // One label: stop while the flag is on, start while it is off.
    return Collections.singletonList(
        ctx.getString(isChecked(ctx) ? R.string.raftkit_common_stop : R.string.raftkit_common_start));
  }

  @Override
  public void onMenuClick(Context ctx, int position, String item) {
    // Position 0 is the only item; it flips the flag and asks the main panel to refresh its state.
    if (position == 0) {
      SharedSettings.getInstance().putBoolean("LagDetectModule", !isChecked(ctx));
      AppUtil.notifyMainPanelStateChanged();
    }
  }
}
