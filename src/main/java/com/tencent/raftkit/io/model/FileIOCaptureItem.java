/*
 * Holds one file path's I/O counters and formats them as cached display strings for a list row.
 * FileIOCaptureManager's callbacks update the public fields. getStatusDescribe adds live counts
 * for descriptors still open through sumMeta. invalidate clears both cached strings so the next
 * getter rebuilds them.
 */
package com.tencent.raftkit.io.model;

import androidx.annotation.VisibleForTesting;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.util.AppUtil;
import com.tencent.raftkit.common.util.FormatUtils;
import com.tencent.raftkit.io.FileIOCaptureManager;
import com.tencent.rmonitor.base.meta.IOMeta;
import com.tencent.rmonitor.io.IoCanaryCore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FileIOCaptureItem {
  public final String path;
  /**
   * Descriptors opened on this path and not yet closed, duplicates included.
   */
  public final ArrayList<Integer> fd;
  /**
   * Latest open or close time seen, in microseconds.
   */
  public long timeMicros;
  public long openTimes;
  public long closeTimes;
  public long readBytes;
  public long readTimes;
  public long writeBytes;
  public long writeTimes;
  static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
  @VisibleForTesting
  CharSequence statusDescribe;
  @VisibleForTesting
  CharSequence timeDescribe;

  public FileIOCaptureItem(String filePath) {
    path = filePath;
    fd = new ArrayList<>();
  }

  /**
   * Built once until invalidate is called. It locks the manager, so counters and fd are read while
   * no callback is changing them. Example: 100 bytes read by closed descriptors plus 40 by an open
   * one shows 140.
   */
  public CharSequence getStatusDescribe() {
    if (statusDescribe == null) {
      synchronized (FileIOCaptureManager.getInstance()) {
        long totalReadBytes = readBytes;
        long totalReadCount = readTimes;
        long totalWriteBytes = writeBytes;
        long totalWriteCount = writeTimes;
        // add the I/O of descriptors that are still open
        if (!fd.isEmpty()) {
          long[] result = sumMeta(fd);
          totalReadBytes += result[0];
          totalReadCount += result[1];
          totalWriteBytes += result[2];
          totalWriteCount += result[3];
        }
        statusDescribe = AppUtil.getApplication().getString(
            R.string.raftkit_io_detail,
            FormatUtils.formatFileSize(totalReadBytes),
            FormatUtils.formatFileSize(totalWriteBytes),
            totalReadCount, totalWriteCount,
            openTimes, closeTimes);
      }
    }
    return statusDescribe;
  }

  public CharSequence getTimeDescribe() {
    if (timeDescribe == null) {
      // Microseconds divided by 1000 give the milliseconds Date takes, so 2,500,000 becomes 2,500.
      String time = DATE_FORMAT.format(new Date(timeMicros / 1000));
      timeDescribe = AppUtil.getApplication().getString(
          R.string.raftkit_io_time, time);
    }
    return timeDescribe;
  }

  public void invalidate() {
    timeDescribe = null;
    statusDescribe = null;
  }

  @VisibleForTesting
  long[] sumMeta(ArrayList<Integer> fds) {
    long totalReadBytes = 0;
    long totalReadCount = 0;
    long totalWriteBytes = 0;
    long totalWriteCount = 0;
    for (Integer fd : fds) {
      IOMeta ioMeta = IoCanaryCore.getIODetail(fd);
      if (ioMeta == null) {
        continue;
      }
      totalReadBytes += ioMeta.getOpReadSize();
      totalReadCount += ioMeta.getOpReadCnt();
      totalWriteBytes += ioMeta.getOpWriteSize();
      totalWriteCount += ioMeta.getOpWriteCnt();
    }
    return new long[]{totalReadBytes, totalReadCount, totalWriteBytes, totalWriteCount};
  }
}
