package com.tencent.raftkit.logcatviewer;

import androidx.annotation.Nullable;

/**
 * Declaration order is the severity order: LogEntry.matches compares levels with compareTo, so
 * reordering these constants changes which entries a level filter shows.
 */
public enum LogLevel {
  Verbose,
  Debug,
  Info,
  Warn,
  Error,
  Fatal;

  /**
   * @param prio the character extracted from Log format message
   * @return the log level
   */
  @Nullable
  public static LogLevel fromPriority(char prio) {
    // 'A' maps to Fatal as well as 'F'. Any other character returns null, and LogEntry.parse then
    // falls back to Info.
    switch (prio) {
      case 'V':
        return Verbose;
      case 'D':
        return Debug;
      case 'I':
        return Info;
      case 'W':
        return Warn;
      case 'E':
        return Error;
      case 'F':
      case 'A':
        return Fatal;
      default:
        return null;
    }
  }
}
