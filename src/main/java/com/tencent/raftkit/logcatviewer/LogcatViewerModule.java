/*
 * Owns the log reader and the stream of entry lists that views subscribe to. startWork creates and
 * starts a LogcatReader with the given or default config. start() does the reverse: it stops and
 * drops the reader and reports how long it ran. All three entry points must be called on the main
 * thread, and recording counts as on exactly when a reader exists.
 */
package com.tencent.raftkit.logcatviewer;

import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.auto.service.AutoService;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.common.util.ThreadUtils2;
import com.tencent.raftkit.common.core.AbsModule;

import io.reactivex.subjects.PublishSubject;

import java.util.Collections;
import java.util.List;

@AutoService(AbsModule.class)
public class LogcatViewerModule extends AbsModule<List<LogEntry>, LogcatViewerConfig> {

  @VisibleForTesting
  LogcatViewerConfig config;

  @VisibleForTesting
  LogcatReader worker;

  private long startTime;

  @Override
  protected io.reactivex.subjects.Subject<List<LogEntry>> createSubject() {
    // A PublishSubject replays nothing, so a subscriber only sees lists posted after it
    // subscribes.
    return PublishSubject.create();
  }

  @Override
  public String getModuleName() {
    return "LogcatViewer";
  }

  @Override
  public boolean isRunning() {
    return worker != null;
  }

  /**
   * Clean cached log information inside module
   */
  public void clearLogs() {
    ThreadUtils2.assertMainThread("logModule clean");
    if (worker != null) {
      worker.requestReset();
    }
    // Posting an empty list clears every subscribed view at once, without waiting for the reset
    // reader's next batch.
    this.post(Collections.emptyList());
  }

  /**
   * Start the worker with the given config, or the default one if null
   */
  @Override
  public void startWork(@Nullable LogcatViewerConfig config) {
    ThreadUtils2.assertMainThread("logModule startWork");
    if (isRunning()) {
      Logger2.debug("logModule", "already running");
      return;
    }
    // elapsedRealtime is monotonic, so wall-clock changes do not affect the reported running time.
    startTime = SystemClock.elapsedRealtime();

    if (config == null) {
      config = new LogcatViewerConfig();
    }
    this.config = config;
    worker = new LogcatReader(this, config);
    worker.start();
  }

  @Override
  public void start() {
    ThreadUtils2.assertMainThread("logModule shutDown");
    if (!isRunning()) {
      Logger2.debug("logModule", "not running");
      return;
    }
    worker.stop();
    config = null;
    worker = null;
    ReportUtils.reportPluginRunningTime("RFKT_LOGCAT", SystemClock.elapsedRealtime() - startTime);
  }
}
