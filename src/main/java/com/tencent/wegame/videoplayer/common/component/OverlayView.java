/*
 * Builds an overlay view from config.overlayClass and ties its lifetime to EventBus registration.
 * bind registers for state-change events before it creates the view. When a state change reports
 * PLAY_START, onPlayStart runs on the main thread. dispose removes the registration and releases
 * the view, so each bind should be paired with a dispose.
 */
package com.tencent.wegame.videoplayer.common.component;

import android.content.Context;
import android.view.View;

import com.tencent.wegame.videoplayer.common.BaseVideoView;
import com.tencent.wegame.videoplayer.common.IVideoController;
import com.tencent.wegame.videoplayer.common.PlayerConfig2;
import com.tencent.wegame.videoplayer.common.view.Releasable;

import java.lang.reflect.Constructor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OverlayView extends BaseVideoView {
  Releasable view;

  protected OverlayView()
  {
    super(null,null,null);
  }

  @Override
  public void bind(PlayerConfig2 config) {
    super.bind(config);
    // EventBus rejects a second registration of the same subscriber, so a second bind needs a
    // dispose in between.
    EventBus.getDefault().register(this);
    createView(config);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onVideoStateChangeEvent(IVideoController.StateChange event)
  {
    if (event.next == IVideoController.VideoState.PLAY_START)
      onPlayStart();
  }

  @Override
  public View getView() {
    return (View) this.view;
  }

  public void dispose()
  {
    EventBus.getDefault().unregister(this);
    if (this.view != null)
      this.view.release();
  }

  private void createView(PlayerConfig2 config) {
    // Keeps the first instance, so a later bind with a different overlayClass does not replace it.
    if (view != null) return;

    try {
      // getDeclaredConstructor with setAccessible allows a non-public (Context) constructor; the
      // class must implement Releasable and extend View for getView's cast.
      Constructor c = config.overlayClass.getDeclaredConstructor(Context.class);
      c.setAccessible(true);
      view = ((Releasable) c.newInstance(context));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
