/*
 * Hosts a stoppable view and records a playback position whenever the controller reports a play
 * start. bind registers for EventBus events only once, guarded by isRegistered, so repeated binds
 * do not fail. pause marks the component paused and stops the view.
 */
package com.tencent.wegame.videoplayer.common.component;

import android.view.View;

import com.tencent.wegame.videoplayer.common.BaseVideoView;
import com.tencent.wegame.videoplayer.common.IVideoController;
import com.tencent.wegame.videoplayer.common.PlayerConfig2;
import com.tencent.wegame.videoplayer.common.view.Stoppable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimedView extends BaseVideoView
{
  Stoppable view;
  private long lastPositionMs;
  boolean paused;

  protected TimedView()
  {
    super(null,null,null);
  }

  @Override
  public void bind(PlayerConfig2 config) {
    super.bind(config);
    if (!EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().register(this);
  }

  @Override
  public View getView() {
    return (View) this.view;
  }

  public void pause() {
    this.paused = true;

    // view is used without a null check, so it must be assigned before pause is called.
    this.view.stop();
  }

  // Remembers the playback position when playback starts.
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onVideoStateChangeEvent(IVideoController.StateChange event)
  {
    // Delivered on the main thread; with no controller attached, the previously stored position is
    // kept.
    if ((event.next == IVideoController.VideoState.PLAY_START) &&(this.controller != null))
      this.lastPositionMs = this.controller.getPosition();
  }
}
