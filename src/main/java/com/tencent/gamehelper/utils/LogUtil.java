/*
 * Logs messages to logcat and can also append them to a file named by date, with both outputs
 * switched by DebugConfig flags read when the class loads. debug and verbose, and log, which
 * forwards to debug, pass a one-letter level to logInternal. logInternal filters console output
 * against logLevel and then appends the line to the file. printLong ignores those flags and splits
 * messages longer than 3072 characters across several logcat calls.
 */
package com.tencent.gamehelper.utils;

import android.util.Log;

import com.tencent.gamehelper.config.DebugConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志记录，可以输出到控制台和文件
 */
public class LogUtil {

    //是否开启日志（总开关）
    private static Boolean logToConsole= DebugConfig.logEnabled;//true:输出，false:不输出
    //是否开启日志写入文件
    private static Boolean logToFile = DebugConfig.logToFileEnabled;

    //日志级别
    public enum LogType {
        /**
         * The levels run from most to least verbose. logInternal prints a message only when
         * logLevel's number is at or below the number of the message's level.
         */
        v(0), d(1),i(2), w(3), e(4);
        private int level =0;
        public int getType() {
            return level;
        }
        private LogType(int level) {
            this.level = level;
        }
    }
    /**
     * At v, the lowest level, every level reaches the console. Set to w, d messages would be
     * dropped because 3 <= 1 is false, and i and v messages likewise.
     */
    private static LogType logLevel =LogType.v;

    //文件存储日志路径
    private static String logDirectory="/sdcard/";
    private static int sequence =0;
    //日志文件后缀名
    private static String logFileName ="logUtil.log";
    private static SimpleDateFormat timeFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd");
    private static FileWriter logWriter=null;

    public static void debug(String tag, String msg) {
        logInternal(tag, msg, 'd');
    }

    public static void verbose(String tag, String msg) {
        logInternal(tag, msg, 'v');
    }

    /**
     * 日志输出
     */
    private static void logInternal(String TAG, String msg, char type) {
        // logToConsole is the master switch: when it is false, nothing goes to the console or to
        // the file.
        if(!logToConsole) {
            return;
        }

        // Errors are printed whatever logLevel is.
        if ('e'== type ){
            Log.e(TAG, msg);
        }
        else if ('w' == type && LogUtil.logLevel.getType() <= LogType.w.getType() ) {
            Log.w(TAG, msg);
        }
        else if ('i' == type && LogUtil.logLevel.getType() <= LogType.i.getType()) {
            Log.i(TAG, msg);
        }
        else if ('d' == type && LogUtil.logLevel.getType() <= LogType.d.getType() ) {
            Log.d(TAG, msg);
        }
        else if ('v' == type && LogUtil.logLevel.getType() <= LogType.v.getType() ) {
            Log.v(TAG, msg);
        }
        // File output ignores logLevel and the type letter. A message filtered out of logcat, or
        // one with a letter other than v, d, i, w or e, is still written.
        if (logToFile){
            writeToFile(LogUtil.logWriter, String.valueOf(type), TAG, msg);
        }
    }

    /**
     * 写入文件
     */
    private static void writeToFile(FileWriter writer, String level, String tag, String msg){
        BufferedWriter bWriter = null;
        try {
            Date now =new Date();
            String nowDate;
            String nowTime;
            // SimpleDateFormat is not thread-safe, so both shared formatters are used only under
            // the class lock.
            synchronized (LogUtil.class) {
                nowDate = dateFormat.format(now);
                nowTime = timeFormat.format(now);
            }

            String log = nowTime+"    " + level+"    "+tag+"    "+ msg;

            if(writer==null) {//不判断日志级别是否写入文件
                // Opens the file for the current day in append mode. Lines from the same day
                // collect in one file, and the next day starts a new one.
                File logFile = new File(logDirectory, nowDate + "--" + logFileName);
                writer = new FileWriter(logFile, true);
            }
            // Each call opens, writes, flushes and closes, so no file handle stays open after the
            // call.
            bWriter = new BufferedWriter(writer);
            bWriter.write(log);
            bWriter.newLine();
            bWriter.flush();
            writer.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(bWriter!=null){
                try {
                    bWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(writer!=null){
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void printLong(String tag, String msg, char type) {
        // A null or empty tag or message prints nothing. Unlike logInternal, this method does not
        // check logToConsole, logLevel or logToFile.
        if (tag == null || tag.length() == 0
                || msg == null || msg.length() == 0) {
            return;
        }
        // Messages are cut into pieces of 3072 characters. Example: 7000 characters print as 3072,
        // 3072 and a final 856. Exactly 6144 prints as two pieces of 3072, because the loop stops
        // once the rest is no longer than the limit.
        int segmentSize = 3 * 1024;
        long length = msg.length();
        if (length <= segmentSize) {// 长度小于等于限制直接打印
            // A type letter other than e, w, i, d or v prints nothing.
            if ('e'== type ){
                Log.e(tag, msg);
            }else if ('w' == type ) {
                Log.w(tag, msg);
            }else if ('i' == type ) {
                Log.i(tag, msg);
            }else if ('d' == type ) {
                Log.d(tag, msg);
            }else if ('v' == type ) {
                Log.v(tag, msg);
            }
        }else {
            while (msg.length() > segmentSize ) {// 循环分段打印日志
                String logContent = msg.substring(0, segmentSize );
                msg = msg.substring(segmentSize);
                if ('e'== type ){
                    Log.e(tag, logContent);
                }else if ('w' == type ) {
                    Log.w(tag, logContent);
                }else if ('i' == type ) {
                    Log.i(tag, logContent);
                }else if ('d' == type ) {
                    Log.d(tag, logContent);
                }else if ('v' == type ) {
                    Log.v(tag, logContent);
                }
            }
            if ('e'== type ){
                Log.e(tag, msg);// 打印剩余日志
            }else if ('w' == type ) {
                Log.w(tag, msg);
            }else if ('i' == type ) {
                Log.i(tag, msg);
            }else if ('d' == type ) {
                Log.d(tag, msg);
            }else if ('v' == type ) {
                Log.v(tag, msg);
            }
        }
    }

    public static void printLongLog(String tag, String msg, char type) {
        printLong(tag, msg, type);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }
}
