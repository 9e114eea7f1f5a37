/*
 * Pauses a media player together with its UI container, wake lock and connectivity receiver, and
 * reports back through PlayerListener. pauseVideo is the central path: only from VIDEO_PLAYING
 * does it stop the player, move state to VIDEO_PREPARED, store a position and schedule
 * refreshAsync. refreshAsync rebuilds the UI and then notifies the listener. The wake lock and
 * network receiver are released on every pauseVideo call that reaches them, whatever the state.
 * The nested receiver calls pause when the device moves onto a mobile connection.
 */
package com.tencent.wegame.videoplayer.common.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.wegame.videoplayer.common.VideoLogger;
import com.tencent.wegame.videoplayer.common.model.VideoInfo;

public class TVKVideoPlayer
{
  private Activity activity;
  private VideoInfo videoInfo;
  private com.tencent.superplayer.a.a_2 mediaPlayer;
  private UIManager uiManager;
  private ViewGroup container;
  /**
   * When true, refreshAsync does not reattach the UI manager to the container.
   */
  public boolean detached;
  private PowerManager.WakeLock wakeLock;
  private PLAY_STATE state;
  private PlayerListener listener;
  private NetworkBroadcastReceiver networkReceiver;
  private boolean statsStarted;
  private boolean userPaused;
  private boolean receiverRegistered;
  private com.tencent.superplayer.view.a_2 surfaceView;
  private long positionMs;
  public boolean autoResume;

  public PLAY_STATE getState()
  {
    return this.state;
  }

  private void refreshUI()
  {
    if (this.uiManager != null)
      this.uiManager.showPanel();
  }

  private void unregisterNetworkReceiver()
  {
    // Context.unregisterReceiver throws for a receiver that is not registered, so removal is gated
    // on this flag.
    if (this.receiverRegistered) {
      this.activity.unregisterReceiver(this.networkReceiver);
      this.receiverRegistered = false;
      this.networkReceiver = null;
    }
  }

  public void refreshAsync() {
    ThreadPool.b(new Runnable() {
      public void run() {
        if (TVKVideoPlayer.this.uiManager != null)
          TVKVideoPlayer.this.uiManager.showVideoView(false);
        if (TVKVideoPlayer.this.uiManager != null) {
          TVKVideoPlayer.this.uiManager.hidePanel();
        }

        // Removing and then re-adding moves the UI manager to the end of the container's children,
        // where it draws on top.
        if ((TVKVideoPlayer.this.container != null) && (TVKVideoPlayer.this.uiManager != null) && (!TVKVideoPlayer.this.detached)) {
          TVKVideoPlayer.this.container.removeView(TVKVideoPlayer.this.uiManager);
          TVKVideoPlayer.this.container.addView(TVKVideoPlayer.this.uiManager);
        }
        if (TVKVideoPlayer.this.uiManager != null) {
          TVKVideoPlayer.this.uiManager.disposeVideoView();
        }

        // The listener is told last, after the video view has been disposed.
        if (TVKVideoPlayer.this.listener != null)
          TVKVideoPlayer.this.listener.onVideoInfo(TVKVideoPlayer.this.videoInfo);
      }
    });
  }

  public void pause() {
    pauseVideo(false);
  }

  public void pauseVideo(boolean userTrigger) {
    VideoLogger.log("jane_video", "pauseVideo");
    try {
      if (userTrigger) {
        if (this.surfaceView != null) {
        }
        // On a user-triggered pause, autoResume is cleared when mediaPlayer.l() returns true.
        if ((this.mediaPlayer != null) && 
                (this.mediaPlayer.l()))
          this.autoResume = false;
      }
      if (this.state == PLAY_STATE.VIDEO_PLAYING && 
              (this.mediaPlayer != null) && (this.mediaPlayer.k())) {
        stopPlayer();
        // Set before the log, so the message reports the new state.
        this.state = PLAY_STATE.VIDEO_PREPARED;
        VideoLogger.log("MediaPlayerMgr", "mMediaPlayer.pause isPauseing:" + 
                this.mediaPlayer.l() + " mPlay_State:" + this.state);
        this.positionMs = this.mediaPlayer.h();
        refreshAsync();
      }
      if (this.wakeLock != null) {
        // With reference counting off, one release frees the lock however many times it was
        // acquired.
        this.wakeLock.setReferenceCounted(false);
        this.wakeLock.release();
      }
      unregisterNetworkReceiver();
    }
    catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  protected void stopPlayer()
  {
    if (this.mediaPlayer != null) {
      this.mediaPlayer.b();
      stopStatistics();
      if (this.uiManager != null)
        this.uiManager.resetState();
    }
  }

  private void stopStatistics()
  {
    // The flag makes repeated calls log and reset only once per started session.
    if (this.statsStarted) {
      VideoLogger.log("MediaPlayerMgr", "stopStatistics");
      this.statsStarted = false;
    }
  }

  public static enum PLAY_STATE
  {
    PLAY_IDLE, VIDEO_NETINFO, VIDEO_PREPARED, VIDEO_PLAYING, VIDEO_START, VIDEO_ERROR;
  }

  // Pauses playback when the connection switches to a mobile network.
  protected class NetworkBroadcastReceiver extends BroadcastReceiver
  {
    /**
     * Must be set before the first broadcast, because onReceive uses it without a null check.
     */
    TVKVideoPlayer player;

    public void onReceive(Context context, Intent intent) {
      if ((intent == null) || (!intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))) {
        return;
      }
      ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService("connectivity");
      NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
      if (activeInfo != null) {
        int netType = activeInfo.getType();
        // Type 0 is ConnectivityManager.TYPE_MOBILE, and a user-paused or errored player is left
        // alone. pause goes through pauseVideo, which also unregisters the receiver held in
        // networkReceiver.
        if ((!this.player.userPaused) && (activeInfo.isAvailable()) && (activeInfo.isConnected()) && (netType == 0) && (this.player.getState() != TVKVideoPlayer.PLAY_STATE.VIDEO_ERROR)) {
          this.player.pause();
          this.player.refreshUI();
        }
      }
    }
  }
}
