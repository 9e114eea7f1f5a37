/*
 * Static logging helper that forwards messages to Android Log and can also append them to a dated
 * text file. The public methods pass a one-letter type to printLog or printLogWithThrowable. Those
 * do nothing unless logEnabled is set, filter by logLevel, and then hand the line to writeToFile
 * when the writeToFile flag is set. All settings live in private static fields shared by every
 * caller.
 */
package com.tencent.gamehelper.base.foundationutil;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {
    /**
     * Severity ranks run from v at 0 to e at 4; the print methods compare these ranks against
     * logLevel.
     */
    public enum LogType {
        v(0), d(1), i(2), w(3), e(4);

        private int level;

        public int getType() {
            return level;
        }

        private LogType(int level) {
            this.level = level;
        }
    }

    /**
     * Master switch checked first by both print methods; while it is false nothing reaches Log or
     * the file.
     */
    private static Boolean logEnabled = false;

    private static Boolean writeToFile = false;
    /**
     * Lowest rank that still reaches Android Log; with the default v, every type passes.
     */
    private static LogType logLevel = LogType.v;
    private static String logDir = "/sdcard/";

    private static int mode = 0;

    private static String logFileName = "logUtil.log";
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static FileWriter logWriter = null;

    public static void warn(String className, String msg) {
        printLog(className, msg, 'w');
    }

    public static void error(String className, String msg) {
        printLog(className, msg, 'e');
    }

    public static void errorWithThrowable(String className, String msg, Throwable e) {
        printLogWithThrowable(className, msg, e, 'e');
    }

    public static void debug(String className, String msg) {
        printLog(className, msg, 'd');
    }

    public static void info(String className, String msg) {
        printLog(className, msg, 'i');
    }

    public static void verbose(String className, String msg) {
        printLog(className, msg, 'v');
    }

    /**
     * Errors skip the rank check and are logged whenever logging is on. Other types pass only when
     * logLevel's rank is at most their own: with logLevel i (2), a 'd' (1) message is dropped and
     * a 'w' (3) message is kept. A type char with no branch logs nothing to Log.
     */
    private static void printLog(String className, String msg, char type) {
        if (logEnabled) {
            if ('e' == type) {// 输出错误信息
                Log.e(className, msg);
            } else if ('w' == type && logLevel.getType() <= LogType.w.getType()) {
                Log.w(className, msg);
            } else if ('i' == type && logLevel.getType() <= LogType.i.getType()) {
                Log.i(className, msg);
            } else if ('d' == type && logLevel.getType() <= LogType.d.getType()) {
                Log.d(className, msg);
            } else if ('v' == type && logLevel.getType() <= LogType.v.getType()) {
                Log.v(className, msg);
            }

            // 写到文件中
            if (writeToFile) {
                // The file copy is written even when the level filter above dropped the Log call.
                writeToFile(LogUtil.logWriter, String.valueOf(type), className, msg);
            }
        }

    }

    /**
     * Filters exactly like printLog but hands the throwable to Log; the file line keeps only msg,
     * without the stack trace.
     */
    private static void printLogWithThrowable(String className, String msg, final Throwable e, char type) {
        if (logEnabled) {
            if ('e' == type) {// 输出错误信息
                Log.e(className, msg, e);
            } else if ('w' == type && logLevel.getType() <= LogType.w.getType()) {
                Log.w(className, msg, e);
            } else if ('i' == type && logLevel.getType() <= LogType.i.getType()) {
                Log.i(className, msg, e);
            } else if ('d' == type && logLevel.getType() <= LogType.d.getType()) {
                Log.d(className, msg, e);
            } else if ('v' == type && logLevel.getType() <= LogType.v.getType()) {
                Log.v(className, msg, e);
            }

            // 写到文件中
            if (writeToFile) {
                writeToFile(LogUtil.logWriter, String.valueOf(type), className, msg);
            }
        }
    }

    /**
     * Each line holds time, type, className and msg, separated by four spaces. With no writer
     * given, it opens logDir/yyyy-MM-dd--logUtil.log in append mode, so each day starts a new
     * file. IOExceptions are printed rather than thrown to the caller.
     */
    private static void writeToFile(FileWriter fileWriter, String logType, String className, String msg) {
        BufferedWriter bw = null;
        try {
            Date now = new Date();
            String dateStr = dateFormat.format(now);
            String logStr = timeFormat.format(now) + "    " + logType + "    " + className + "    " + msg;
            if (fileWriter == null) {
                File logFile = new File(logDir, dateStr + "--" + logFileName);
                fileWriter = new FileWriter(logFile, true);
            }

            bw = new BufferedWriter(fileWriter);
            bw.write(logStr);
            bw.newLine();

            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Whichever writer was used, including one passed in, is closed before returning.
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
