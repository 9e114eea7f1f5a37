/*
 * Creates the panel view from config.panelClass at construction and attaches an empty listener to
 * it.
 */
package com.tencent.wegame.videoplayer.common.component;

import android.content.Context;
import android.view.View;

import com.tencent.wegame.videoplayer.common.BaseVideoView;
import com.tencent.wegame.videoplayer.common.IVideoController;
import com.tencent.wegame.videoplayer.common.PlayerConfig2;
import com.tencent.wegame.videoplayer.common.view.Listenable;

import java.lang.reflect.Constructor;

public class PanelView extends BaseVideoView {
  private Listenable view;

  public PanelView(Context context, PlayerConfig2 config, IVideoController controller) {
    super(context, config, controller);
    initView(context, config);
  }

  @Override
  public View getView() {
    return ((View) this.view);
  }

  private void initView(Context context, PlayerConfig2 config) {
    this.context = context;
    // The instance must implement Listenable and extend View; if lookup or construction fails, the
    // error is printed, view stays null and getView returns null.
    if (view == null) {
      try {
        Constructor c = config.panelClass.getDeclaredConstructor(Context.class);
        c.setAccessible(true);
        view = ((Listenable) c.newInstance(this.context));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (this.view != null) {
      // Listener declares no methods, so this anonymous listener carries no callbacks; the call is
      // skipped when creation failed.
      this.view.setListener(new Listenable.Listener() {
      });
    }
  }
}
