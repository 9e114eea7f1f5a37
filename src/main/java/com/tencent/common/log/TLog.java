package com.tencent.common.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's logging facade: writes to android.util.Log and, once enableFileAppender has been
 * called, appends each line to the log file too (debug lines only when the appender was enabled
 * in debug mode). Messages with arguments are formatted with String.format.
 */
public class TLog {

    private static volatile File sLogFile;
    private static volatile boolean sFileDebug;

    /**
     * Starts appending log lines to logDir/fileName. With debug false, debug lines stay out of the
     * file.
     */
    public static void enableFileAppender(Context context, boolean debug, String logDir, String fileName) {
        if (logDir == null || fileName == null) {
            return;
        }
        File dir = new File(logDir);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w("TLog", "cannot create log dir " + logDir);
            return;
        }
        sFileDebug = debug;
        sLogFile = new File(dir, fileName);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String format, Object... args) {
        write(Log.DEBUG, tag, format(format, args), null);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        write(Log.INFO, tag, msg, tr);
    }

    public static void i(String tag, String format, Object... args) {
        write(Log.INFO, tag, format(format, args), null);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, Throwable tr) {
        write(Log.ERROR, tag, "", tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void e(String tag, String format, Object... args) {
        write(Log.ERROR, tag, format(format, args), null);
    }

    public static void printStackTrace(Throwable tr) {
        write(Log.ERROR, "TLog", "", tr);
    }

    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (Exception e) {
            return format;
        }
    }

    private static void write(int level, String tag, String msg, Throwable tr) {
        String text = msg == null ? "" : msg;
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(level, tag == null ? "TLog" : tag, text);
        File file = sLogFile;
        if (file != null && (sFileDebug || level > Log.DEBUG)) {
            appendToFile(file, level, tag, text);
        }
    }

    private static synchronized void appendToFile(File file, int level, String tag, String text) {
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        char levelChar = "VVDIWEA".charAt(Math.min(level, 7) - 1);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + ' ' + levelChar + '/' + tag + ": " + text + '\n');
        } catch (IOException e) {
            Log.w("TLog", "cannot write log file " + file, e);
        }
    }
}
