/*
 * Static logger that forwards messages to android.util.Log and can also append them to a daily
 * text file. Each public method passes a one-letter level to a private log method. That method
 * does nothing unless enabled is true. It prints errors unconditionally and other levels only when
 * the configured minimum allows, and if fileOutput is true it hands the line to writeToFile. Both
 * flags start false, so by default nothing is logged.
 */
package com.tencent.common.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {
	
	/**
	 * Severity order used for filtering: a message passes when the configured level's number is at
	 * most the message's number.
	 */
	public enum LogType{
	    v(0),d(1),i(2),w(3),e(4);  
	    private int level;  
	      
	    public int getType() {  
	        return level;  
	    }  
	  
	    LogType(int level) {  
	        this.level = level;  
	    }  
	}   

	private static Boolean enabled = false;
	
	private static Boolean fileOutput = false;
	
	/**
	 * Minimum level to print; v is the lowest, so every level passes by default.
	 */
	private static LogType level = LogType.v;
	
	private static String logDir = "/sdcard/";
	
	@SuppressWarnings("unused")
	private static int reserved = 0;
	
	private static String logFileName = "logUtil.log";
	
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	private static FileWriter fileWriter = null;

	public static void warn(String tag, String msg) {
		log(tag, msg, 'w');
	}

	public static void error(String tag, String msg) {
		log(tag, msg, 'e');
	}
	
	public static void error(String tag, String msg, Throwable tr) {
		log(tag, msg, tr, 'e');
	}

	public static void debug(String tag, String msg) {
		log(tag, msg, 'd');
	}
	
	public static void info(String tag, String msg) {
		log(tag, msg, 'i');
	}
	
	public static void verbose(String tag, String msg){
		log(tag, msg, 'v');
	}
	
	private static void log(String tag, String msg, char level) {
		if (enabled) {
			// Errors skip the level check. With level set to i (2), a 'd' message fails 2 <= 1 and
			// is not printed, while a 'w' message passes 2 <= 3.
			if ('e' == level) {
				Log.e(tag, msg);
			} else if ('w' == level
					&& LogUtil.level.getType() <= LogType.w.getType()) {
				Log.w(tag, msg);
			} else if ('i' == level
					&& LogUtil.level.getType() <= LogType.i.getType()) {
				Log.i(tag, msg);
			} else if ('d' == level
					&& LogUtil.level.getType() <= LogType.d.getType()) {
				Log.d(tag, msg);
			} else if ('v' == level
					&& LogUtil.level.getType() <= LogType.v.getType()) {
				Log.v(tag, msg);
			}
			// Once enabled, the file receives every message, whether or not the level filter
			// printed it.
			if (fileOutput) {
				writeToFile(fileWriter, String.valueOf(level), tag, msg);
			}
		}
	}
	
	private static void log(String tag, String msg, Throwable tr, char level) {
		if (enabled) {
			if ('e' == level) {
				Log.e(tag, msg, tr);
			} else if ('w' == level
					&& LogUtil.level.getType() <= LogType.w.getType()) {
				Log.w(tag, msg, tr);
			} else if ('i' == level
					&& LogUtil.level.getType() <= LogType.i.getType()) {
				Log.i(tag, msg, tr);
			} else if ('d' == level
					&& LogUtil.level.getType() <= LogType.d.getType()) {
				Log.d(tag, msg, tr);
			} else if ('v' == level
					&& LogUtil.level.getType() <= LogType.v.getType()) {
				Log.v(tag, msg, tr);
			}
			// Only the message text reaches the file; the throwable goes to Logcat alone.
			if (fileOutput) {
				writeToFile(fileWriter, String.valueOf(level), tag, msg);
			}
		}
	}
	
	/**
	 * Builds a line of time, level, tag and message separated by four spaces. It appends the line
	 * to the given writer, or, when that is null, opens a file in logDir named by the day stamp
	 * plus "--logUtil.log" in append mode. The writer is closed after each line, so every call
	 * reopens the file, and IOExceptions are printed and dropped.
	 */
	private static void writeToFile(FileWriter writer, String level, String tag, String msg) {
		String logInfo;
        Date date = null;
        String dayStamp = "";
		FileWriter fileWriter = writer;
        File file = null;
        BufferedWriter bw = null;
        
        try {
            date = new Date();
            dayStamp = dateFormat.format(date);
            logInfo = timeFormat.format(date) + "    " + level + "    " + tag + "    " + msg;
            if (fileWriter == null){
                file = new File(logDir, dayStamp + "--" + logFileName);
                fileWriter = new FileWriter(file, true);
            }
            bw = new BufferedWriter(fileWriter);
            bw.write(logInfo);
            bw.newLine();
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null){
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileWriter != null){
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
	}
}
