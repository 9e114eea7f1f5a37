/*
 * Static logger that writes to Android logcat and can also append to a file. Each level method
 * checks its level threshold, unless file logging is on. It then writes a timestamped line to the
 * file if one is open, and logs to logcat with the caller's file and method name in front.
 * enableFileLog opens the shared stream and reset turns file output off; all state is static and
 * shared by every caller.
 */
package com.belmeno.tgpatask.transceivertool.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Logger2 {

  private static int level = 1; // verbose shows from 2, debug from 3, info from 4, warn from 5, error from 6
  private static FileOutputStream logStream;
  /**
   * While this is true, every level method passes its gate, so all messages reach both the file
   * and logcat whatever the level is.
   */
  private static boolean fileLogEnabled = false;

  /**
   * Acts only on a file that already exists and can be read. For a missing file it returns the
   * previous flag unchanged. Otherwise it closes any earlier stream and reopens the file for
   * appending, and any exception turns file logging back off.
   */
  public static boolean enableFileLog(String logPath) {
    if (logPath == null) {
      return false;
    }

    File logFile = new File(logPath);
    // 文件存在且可读即可
    if (logFile.exists() && logFile.canRead()) {
      fileLogEnabled = true;

      try {
        if (logStream != null) {
          try {
            logStream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
          logStream = null;
        }
        // 超过10M,清空重建
        if (logFile.length() > 10 * 1024 * 1024) {
          logFile.delete();
          logFile.createNewFile();
        }
        // 追加模式
        logStream = new FileOutputStream(logFile, true);
      } catch (Exception ex) {
        ex.printStackTrace();
        fileLogEnabled = false;
      }
    }

    return fileLogEnabled;
  }

  /**
   * Leaves logStream open. Writes stop because the flag is false, and a later enableFileLog closes
   * the old stream.
   */
  public static void reset() {
    level = 1;
    fileLogEnabled = false;
  }

  public static void debug(String tag, String s) {
    // The gate passes when level is at least 3. At the default level of 1, nothing reaches logcat
    // unless file logging is on.
    if (level < 3 && !fileLogEnabled) {
      return;
    }

    if (s == null) {
      s = "";
    }

    if (fileLogEnabled) {
      writeToFile(DateUtil.formatCurrentTime(DateUtil.DatePattern.PATTERN2.getFormat()) + " " + tag + " : DEBUG : " + s + "\n");
    }

    // Element 0 is this method and element 1 is its caller. A call from HttpHelper.httpGet is
    // logged as "[HttpHelper.httpGet]" followed by the message.
    StackTraceElement[] elements = new Throwable().getStackTrace();
    if (elements.length > 1) {
      Log.d(tag,
          String.format("[%s.%s]%s", elements[1].getFileName().replace(".java", ""), elements[1].getMethodName(), s));
    } else {
      Log.d(tag, s);
    }

  }

  public static void error(String tag, String s) {
    if (level < 6 && !fileLogEnabled) {
      return;
    }

    if (s == null) {
      s = "";
    }

    if (fileLogEnabled) {
      writeToFile(DateUtil.formatCurrentTime(DateUtil.DatePattern.PATTERN2.getFormat()) + " " + tag + " : ERROR : " + s + "\n");
    }

    StackTraceElement[] elements = new Throwable().getStackTrace();
    if (elements.length > 1) {
      Log.e(tag,
          String.format("[%s.%s]%s", elements[1].getFileName().replace(".java", ""), elements[1].getMethodName(), s));
    } else {
      Log.e(tag, s);
    }

  }

  public static void info(String tag, String s) {
    if (level < 4 && !fileLogEnabled) {
      return;
    }

    if (s == null) {
      s = "";
    }

    if (fileLogEnabled) {
      writeToFile(DateUtil.formatCurrentTime(DateUtil.DatePattern.PATTERN2.getFormat()) + " " + tag + " : INFO : " + s + "\n");
    }

    StackTraceElement[] elements = new Throwable().getStackTrace();
    if (elements.length > 1) {
      Log.i(tag,
          String.format("[%s.%s]%s", elements[1].getFileName().replace(".java", ""), elements[1].getMethodName(), s));
    } else {
      Log.i(tag, s);
    }

  }

  public static void setLevel(int i) {
    level = i;
  }

  public static void verbose(String tag, String s) {
    if (level < 2 && !fileLogEnabled) {
      return;
    }

    if (s == null) {
      s = "";
    }

    if (fileLogEnabled) {
      writeToFile(DateUtil.formatCurrentTime(DateUtil.DatePattern.PATTERN2.getFormat()) + " " + tag + " : VERBOSE : " + s + "\n");
    }

    StackTraceElement[] elements = new Throwable().getStackTrace();
    if (elements.length > 1) {
      Log.v(tag,
          String.format("[%s.%s]%s", elements[1].getFileName().replace(".java", ""), elements[1].getMethodName(), s));
    } else {
      Log.v(tag, s);
    }

  }

  public static void warn(String tag, String s) {
    if (level < 5 && !fileLogEnabled) {
      return;
    }

    if (s == null) {
      s = "";
    }

    if (fileLogEnabled) {
      writeToFile(DateUtil.formatCurrentTime(DateUtil.DatePattern.PATTERN2.getFormat()) + " " + tag + " : WARN : " + s + "\n");
    }

    StackTraceElement[] elements = new Throwable().getStackTrace();
    if (elements.length > 1) {
      Log.w(tag,
          String.format("[%s.%s]%s", elements[1].getFileName().replace(".java", ""), elements[1].getMethodName(), s));
    } else {
      Log.w(tag, s);
    }

  }

  /**
   * Uses the platform default charset and flushes after every write. Does nothing while no stream
   * is open.
   */
  private static void writeToFile(String content) {
    try {
      if (logStream != null) {
        logStream.write(content.getBytes());
        logStream.flush();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

  }
}
