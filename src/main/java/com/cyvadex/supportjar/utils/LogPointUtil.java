/*
 * Writes timestamped log lines to files on external storage, with one folder per stream. A stream
 * rolls over to a new file once it has been open longer than logFileTime, and old files are
 * pruned. pointX5Log and pointSupportLog pass their own LogStream to pointLog. pointLog closes an
 * expired stream and calls itself again, and LogStream.create opens a new file when none is open
 * and starts a ClearLogThread for that folder. Any IOException while writing sets createFileError,
 * which stops all later logging through the shared instance returned by ins().
 */
package com.cyvadex.supportjar.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 日志运行桩点 将日志写入本地SD卡文件<br>
 */
public class LogPointUtil {
	static public LogPointUtil lp = new LogPointUtil();
    private static int MAX_LOG_FILE_LENGTH = 60;//最大保存数量
	private static int SAVE_LOG_FILE_LENGTH = 30;//本地清理后最小保存数量

	/**
	 * Each level value indexes LOG_LEVEL: 0 Info, 1 Waring, 2 Debug, 3 Error. Any other value
	 * throws ArrayIndexOutOfBoundsException in pointLog, which catches only IOException.
	 */
	public static int DEBUG_LOG_LEVEL = 2;
	public static int INFO_LOG_LEVEL = 0;
	public static int WARING_LOG_LEVEL = 1;
	public static int ERROR_LOG_LEVEL = 3;
	public static String[] LOG_LEVEL = { "Info", "Waring", "Debug","Error" };
	private String TAG = "LogPointUtil";
	/**
	 * 30 minutes, which is 1,800,000 ms.
	 */
	private long logFileTime = 30 * 60 * 1000;//文件切换时间(ms)

	private LogPointUtil() {
	}

	public static LogPointUtil ins() {
		return lp;
	}

	/**
	 * 按照时间进行日志文件分离
	 */
	@SuppressLint("SimpleDateFormat")
	private DateFormat fileNameFormatter = new SimpleDateFormat("yy-MM-dd_HH-mm-ss");

	@SuppressLint("SimpleDateFormat")
	private DateFormat formatter = new SimpleDateFormat("(MM-dd_HH:mm:ss.SSS)");


	/**
	 * This field is declared before the two LogStream fields, so it is already set when their
	 * constructors read it. Moving it below them would make their paths start with "null".
	 */
	public String m_file_directory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            + X52Support_Global.ProductName + File.separator;

    /**
     * 原始X5游戏日志流
     */
	public LogStream x5GameLogStream = new LogStream("logs");

    /**
     * 辅助APP专用日志流
     */
    public LogStream supportLogStream = new LogStream("support_logs");

    public void pointX5Log(int level, String tag, String text) {
        pointLog(x5GameLogStream,level, tag, text);
    }

    public void pointSupportLog(int level, String tag, String text) {
        pointLog(supportLogStream,level, tag, text);
    }

	/**
	 * When a folder holds more than MAX_LOG_FILE_LENGTH entries, it sorts the names and deletes
	 * all but the last SAVE_LOG_FILE_LENGTH. For example, 61 files leads to 31 deleted and 30
	 * kept. Because names start with "log-" followed by a zero-padded timestamp, the ascending
	 * sort puts older files first.
	 */
	private class ClearLogThread extends Thread{
		private String logPath = "";

		public ClearLogThread(String logPath) {
			this.logPath = logPath;
		}

		public void run() {
			File log_file_path = new File(logPath);
			if(log_file_path.exists()){
                String[] lists = log_file_path.list();
                if(lists != null && lists.length > MAX_LOG_FILE_LENGTH){
                    Arrays.sort(lists);
                    int min_length = lists.length - SAVE_LOG_FILE_LENGTH;

                    for(int i=0;i<min_length;i++){
                        File fb = new File(log_file_path + File.separator + lists[i]);
                        System.err.println();
                        if(fb.exists()){
                            if(X52Support_Global.OPEN_LOG){
                                System.err.println("deleteFileName:" + fb);
                            }
                            fb.delete();
                        }
                    }
                }
            }
		}
	}

	/**
	 * 日志打印到本地SD卡 <p>
	 *     @param text 字符串
	 */
	private void pointLog(final LogStream logStream, final int level, final String tag, final String text) {
		if (createFileError) {
			return;
		}

		try {
            if(logStream.fileOutputStream != null){
				// An expired stream gets a closing note and is closed and cleared. The recursive
				// call then opens a fresh file with a new start time, so it recurses only once.
				if(System.currentTimeMillis() - logStream.startOpenStreamTime > logFileTime){
					logStream.fileOutputStream.write(("out of time, close stream:"+ logStream.startOpenStreamTime).getBytes());
					if(logStream.fileOutputStream != null){
						logStream.fileOutputStream.close();
					}
					logStream.fileOutputStream = null;
					pointLog(logStream, level, tag, text);
					return;
				}
            }
			// Does nothing while a stream is open.
			logStream.create();
			// Still null if create could not open the file. The line is then dropped, and the next
			// call tries create again, which also starts another cleanup thread.
			if(logStream.fileOutputStream != null){
                // Each record looks like "(time)" on one line, followed by a tab, "[Level] [tag]"
                // and the text.
                logStream.fileOutputStream.write((formatter.format(new Date()) +"\n\t["+LOG_LEVEL[level]+"] ["+ tag + "]"+text+"\n").getBytes());
                logStream.fileOutputStream.flush();
			}
		} catch (IOException e) {
			// Permanent for the shared instance: both streams stop logging after any write or
			// close error.
			createFileError = true;
			try {
                if(logStream.fileOutputStream != null){
                    logStream.fileOutputStream.close();
                    logStream.fileOutputStream = null;
                }
			} catch (IOException e1) {
				e1.printStackTrace();
			}catch (NullPointerException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}

	/**
	 * 文件流打开时间超过logFileTime后 创建新的文件
	 */
	public class LogStream{
        public String m_log_directory;
        public FileOutputStream fileOutputStream;
		public long startOpenStreamTime = 0; //开始日志打印流时间
        public String tempLogFileName;

        public LogStream(String tag){
            // Each stream writes into its own subfolder, such as m_file_directory + "logs/".
            m_log_directory = m_file_directory+tag+File.separator;
        }

        public void create(){
			if(fileOutputStream == null){
				long pointTime = System.currentTimeMillis();
				String logTime = fileNameFormatter.format(new Date()); //当前时间
				// The name combines the second-level timestamp with the millisecond clock, which
				// keeps two files opened in the same second apart.
				String logFileName = "log-" + logTime + "-" + pointTime + ".log"; //保存日志文件名

				File file = new File(m_log_directory);
				if(!file.exists()){
					file.mkdirs();
				}

				tempLogFileName = m_log_directory + logFileName;
				try {
					fileOutputStream = new FileOutputStream(tempLogFileName);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// Set even when opening failed, so the expiry check counts from this attempt.
				startOpenStreamTime = pointTime;
				Log.i(TAG, "outputstream create:"+LogStream.this);

				new ClearLogThread(m_log_directory).start();
			}
        }

		@Override
		public String toString() {
			return "LogStream [startOpenStreamTime=" + startOpenStreamTime + ", m_log_directory=" + m_log_directory
					+ ", tempLogFileName=" + tempLogFileName + "]";
		}
    }

	private boolean createFileError = false; //遇到系统问题 不再使用日志服务
}
