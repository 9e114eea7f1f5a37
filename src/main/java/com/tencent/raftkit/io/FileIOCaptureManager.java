/*
 * Gathers per-file I/O counts from RMonitor's I/O tracer into a path-keyed LRU cache and hands the
 * UI a copy sorted newest first. init must run first: it builds the cache, registers
 * ioTracerListener and configListener with RMonitor and starts monitoring, and only the first call
 * does this. An open callback adds the descriptor to the path's FileIOCaptureItem. A close
 * callback removes it and adds the closed descriptor's read and write totals. The callbacks,
 * getSortedItems and FileIOCaptureItem.getStatusDescribe all lock the manager instance, so
 * counters are changed and read under one monitor.
 */
package com.tencent.raftkit.io;

import android.content.Context;
import android.util.LruCache;

import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.RMonitorHelper;
import com.tencent.raftkit.io.model.FileIOCaptureItem;
import com.tencent.rmonitor.RMonitor;
import com.tencent.rmonitor.base.meta.CloseableLeakMeta;
import com.tencent.rmonitor.base.meta.IOMeta;
import com.tencent.rmonitor.base.plugin.listener.IIoTracerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class FileIOCaptureManager {
  /**
   * Created in init and holds up to 500 paths; when a new path would exceed that, the least
   * recently used one is dropped.
   */
  private LruCache<String, FileIOCaptureItem> itemCache;
  private final AtomicBoolean initialized = new AtomicBoolean(false);
  /**
   * volatile lets the double-checked locking in getInstance publish a fully built instance to
   * other threads.
   */
  private static volatile FileIOCaptureManager instance;

  public static FileIOCaptureManager getInstance() {
    if (instance == null) {
      synchronized (FileIOCaptureManager.class) {
        if (instance == null) {
          instance = new FileIOCaptureManager();
        }
      }
    }
    return instance;
  }

  @VisibleForTesting
  FileIOCaptureManager() {}

  IIoTracerListener ioTracerListener = new IIoTracerListener() {
    // Keeps the latest timestamp seen, and put also refreshes an existing path's recency; opening
    // fd 12 twice without a close leaves [12, 12] and openTimes 2.
    @Override
    public void onIOStart(int fd, String path, long timeMicros) {
      synchronized (FileIOCaptureManager.this) {
        FileIOCaptureItem item = itemCache.get(path);
        if (item == null) {
          item = new FileIOCaptureItem(path);
        }
        item.fd.add(fd);
        if (item.timeMicros < timeMicros) {
          item.timeMicros = timeMicros;
        }
        item.openTimes += 1L;
        itemCache.put(path, item);
      }
    }

    // The Integer cast selects remove(Object), so fd is matched by value rather than used as a
    // list index. Opening and then closing fd 12 leaves fd empty, with openTimes 1 and closeTimes
    // 1.
    @Override
    public void onIOStop(int fd, String path, long timeMicros, IOMeta meta) {
      synchronized (FileIOCaptureManager.this) {
        FileIOCaptureItem item = itemCache.get(path);
        if (item == null) {
          item = new FileIOCaptureItem(path);
        }
        // a close without a recorded open still counts as one open
        if (!item.fd.remove((Integer) fd)) {
          item.openTimes += 1L;
        }
        if (item.timeMicros < timeMicros) {
          item.timeMicros = timeMicros;
        }
        item.closeTimes += 1L;
        accumulateMeta(item, meta);
        itemCache.put(path, item);
      }
    }

    @Override
    public void onIOInfoPublish(List<IOMeta> ioMetas) {

    }

    @Override
    public void onCloseableLeakPublish(CloseableLeakMeta meta) {
    }
  };
  private void accumulateMeta(FileIOCaptureItem item, IOMeta meta) {
    item.readBytes += meta.getOpReadSize();
    item.readTimes += meta.getOpReadCnt();
    item.writeBytes += meta.getOpWriteSize();
    item.writeTimes += meta.getOpWriteCnt();
  }


  /**
   * Sorts a snapshot newest first, so times 5, 9, 7 come back as 9, 7, 5. The list is new, but its
   * items are the same objects the callbacks keep updating.
   */
  public ArrayList<FileIOCaptureItem> getSortedItems() {
    synchronized (this) {
      ArrayList<FileIOCaptureItem> itemList = new ArrayList<>(itemCache.snapshot().values());
      Collections.sort(itemList, (left, right) -> {
        return -Long.compare(left.timeMicros, right.timeMicros);
      });
      return itemList;
    }
  }

  /**
   * Added in init through addConfigUpdater; only c changes anything, setting e to true on settings
   * whose d is "io".
   */
  com.tencent.rmonitor.base.config.d configListener =
      new com.tencent.rmonitor.base.config.d() {
        @Override
        public void a(com.tencent.rmonitor.base.config.data.e config) {
        }

        @Override
        public void c(com.tencent.rmonitor.base.config.data.f pluginSettings) {
          if ("io".equals(pluginSettings.d)) {
            Logger2.debug("raftkit.ioCapture", "updatePluginConfig IO");
            pluginSettings.e = true;
          }
        }

        @Override
        public boolean b() {
          return false;
        }
      };

  public void init(Context context) {
    Logger2.info("raftkit.ioCapture", "init");
    // Only the first caller runs setup, even when calls race. The cache exists before the listener
    // is added, so no callback finds it null.
    if (initialized.compareAndSet(false, true)) {
      itemCache = new LruCache<>(500);
      RMonitorHelper.initRMonitorIfNeeded(context);
      RMonitorHelper.addConfigUpdater(configListener);
      RMonitor.addProperty(207, ioTracerListener);
      RMonitor.setProperty(108, "force_refresh_config");
      RMonitor.startMonitors(1);
    }
  }
}
