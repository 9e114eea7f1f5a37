package com.tencent.raftkit.logcatviewer;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.raftkit.common.util.FormatUtils;

public class LogEntry {

  private static final int SEPARATOR_LENGTH;

  /**
   * The keyword match is cached per entry, so refilters triggered by pid or level changes do not
   * rescan the text. The initial values match an empty keyword, which matches everything.
   */
  private String cachedKeyword = "";
  private boolean cachedMatch = true;

  /**
   * the pid
   */
  public final int pid;

  /**
   * the log level
   */
  @NonNull
  public final LogLevel level;

  /**
   * the header of the raw log line: date, time, pid, tid, priority and tag
   */
  @NonNull
  public final String tag;

  /**
   * the message part of raw log message
   */
  @NonNull
  public final String message;

  static {
    SEPARATOR_LENGTH = ": ".length();
  }

  public LogEntry(int pid, @NonNull LogLevel level, @NonNull String tag, @NonNull String message) {
    this.pid = pid;
    this.level = level;
    this.tag = tag;
    this.message = message;
  }

  /**
   * example: 01-02 14:10:18.727 22983 23337 I ptop    :
   */
  public static LogEntry parse(@NonNull String rawMessage) {
    String tag = "";
    String message = rawMessage;
    // The split is at the first ": ". Colons inside the time, such as "14:10", have no following
    // space, so they do not end the tag.
    int tagEnd = rawMessage.indexOf(": ");
    if (tagEnd != -1) {
      tag = rawMessage.substring(0, tagEnd);
      message = rawMessage.substring(tagEnd + SEPARATOR_LENGTH);
    }

    LogLevel level = null;
    int pid = 0;
    if (!tag.isEmpty()) {
      String[] arr = tag.split("\\s+");
      if (arr.length == 6 && arr[4].length() == 1) {
        level = LogLevel.fromPriority(arr[4].charAt(0));
        try {
          pid = Integer.parseInt(arr[2]);
        } catch (NumberFormatException ex) {
        }
      }
    }
    if (level == null) {
      // fallback to the default log level
      level = LogLevel.Info;
    }
    return new LogEntry(pid, level, tag, message);
  }

  /**
   * @return true if this entry passes the pid, level and keyword filter
   */
  public boolean matches(int pid, @NonNull LogLevel level, @Nullable String keyword) {
    // A pid of 0 disables the process filter.
    if (pid != 0 && pid != this.pid) {
      return false;
    }
    // An entry passes when its level is at or above the requested level. For example, Warn lets
    // Warn, Error and Fatal through.
    if (level.compareTo(this.level) > 0) {
      return false;
    }

    // Only the keyword result is cached. pid and level are cheap and checked first, so a cached
    // result is never returned for an entry they reject.
    if (!TextUtils.equals(cachedKeyword, keyword)) {
      cachedKeyword = keyword;
      cachedMatch = TextUtils.isEmpty(keyword)
          || FormatUtils.containsIgnoreCase(tag, keyword)
          || FormatUtils.containsIgnoreCase(message, keyword);
    }
    return cachedMatch;
  }

  @Override
  public String toString() {
    if (this.tag.isEmpty()) {
      return this.message;
    }
    // Rebuilds the raw line in the same "tag: message" form that parse reads.
    return this.tag + ": " + this.message;
  }
}
