/*
 * Wraps a playback surface created from config.surfaceClass and forwards dispose and pause to it.
 * The constructor sets created to false before it creates the surface, so false is the Boolean the
 * surface constructor receives. dispose and setPaused do nothing when the surface could not be
 * created.
 */
package com.tencent.wegame.videoplayer.common.component;

import android.content.Context;
import android.view.View;

import com.tencent.wegame.videoplayer.common.BaseVideoView;
import com.tencent.wegame.videoplayer.common.IVideoController;
import com.tencent.wegame.videoplayer.common.PlayerConfig2;
import com.tencent.wegame.videoplayer.common.view.Surface2;

import java.lang.reflect.Constructor;

public class PlaybackView extends BaseVideoView {
  private Surface2 surface;
  private Boolean created;

  @Override
  public View getView() {
    return (View) this.surface;
  }

  public PlaybackView(Context context, PlayerConfig2 config, IVideoController controller) {
    super(context, config, controller);
    created = false;

    createSurface(context, config);
  }

  // The surface class from the config is instantiated reflectively with (Context, IVideoController, Boolean, config).
  private void createSurface(Context context, PlayerConfig2 config) {
    if (this.surface != null) return;


    try {
      // Class.forName throws if any of these types cannot be loaded; that exception reaches the
      // catch below and leaves surface null.
      Class[] paramTypes = new Class[] { Class.forName("android.content.Context"), Class.forName("com.tencent.wegame.videoplayer.common.IVideoController"), Class.forName("java.lang.Boolean"), Class.forName("com.tencent.wegame.videoplayer.common.c")};
      // getConstructor only finds public constructors, unlike the getDeclaredConstructor and
      // setAccessible path used by the other components.
      Constructor c = config.surfaceClass.getConstructor(paramTypes);
      this.surface = ((Surface2) c.newInstance(new Object[] { this.context, this.controller, this.created, config }));
    } catch (Exception e) {
      Throwable ex = e;
        ex.printStackTrace();
    }
  }

  public void dispose() {
    if (this.surface != null)
      this.surface.dispose();
  }

  public void setPaused(boolean pause) {
    if (this.surface != null)
      this.surface.setPaused(pause);
  }
}
