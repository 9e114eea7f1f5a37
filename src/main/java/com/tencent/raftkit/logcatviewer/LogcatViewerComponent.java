/*
 * A floating overlay for the log viewer, sized by two dimension resources and themed with the
 * viewer's floating style. Its close button stops recording when the module is running, and its
 * detail button opens the full viewer screen. Both buttons first drop the window's drag listener.
 */
package com.tencent.raftkit.logcatviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.core.RaftKitCore;
import com.tencent.raftkit.common.ui.FloatingWindow;

public class LogcatViewerComponent extends FloatingWindow {

  @Override
  protected WindowManager.LayoutParams createLayoutParams(Context context) {
    WindowManager.LayoutParams layoutParams = super.createLayoutParams(context);
    layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.raftkit_logcatviewer_component_width);
    layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.raftkit_logcatviewer_component_height);
    return layoutParams;
  }

  @NonNull
  @Override
  protected View createView(final Context context) {
    ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.raftkit_logcatviewer_Floating);
    // With a null parent the layout's root params are not applied, so the window size comes from
    // createLayoutParams.
    View view = LayoutInflater.from(contextThemeWrapper).inflate(R.layout.raftkit_logcatviewer_component, null);
    view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        unregisterDragListener();
        // The module's start() stops the running reader and clears it, so this ends recording;
        // nothing happens when recording is already off.
        LogcatViewerModule module = (LogcatViewerModule) RaftKitCore.getInstance().getModule("LogcatViewer");
        if (module != null && module.isRunning()) {
          module.start();
        }
      }
    });
    view.findViewById(R.id.detail).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        unregisterDragListener();
        LogcatViewerFragment.start(context);
      }
    });
    return view;
  }
}
