/*
 * Collects Android logcat output for one task and uploads it. execute prepares a per-task log
 * directory and a shared zip directory, then builds one LogCatThread per buffer named in
 * type_filter. It then starts a background thread that runs the collectors for up to duration
 * seconds, copies the logs to zipDir plus destName, uploads them through UploadClient, fills
 * eventInfo and reports. Meanwhile execute waits up to 5 seconds on createdLatch, which each
 * collector counts down as it starts. execute, the collectors and the upload thread all share
 * status, errorCode, eventInfo and threadsResult, and they parse the defaults that validateParams
 * puts into params without checking them again.
 */
package com.fensavio.transceiver.transceivertool.command.syslog;

import com.fensavio.transceiver.SdkContext;
import com.fensavio.transceiver.transceivertool.upload.UploadClient;
import com.fensavio.transceiver.transceivertool.command.BaseCommand;
import com.fensavio.transceiver.transceivertool.constant.ErrorCode;
import com.fensavio.transceiver.transceivertool.constant.TaskStatus;
import com.fensavio.transceiver.transceivertool.util.DateUtil;
import com.fensavio.transceiver.transceivertool.util.FileUtil;
import com.fensavio.transceiver.transceivertool.util.IdGenerator;
import com.fensavio.transceiver.transceivertool.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SysLogTask extends BaseCommand {
    /**
     * Holds one collector per buffer type, keyed by the LogCatType value. createLogThreads skips a
     * type that is already present, and stopLogThreads empties the map.
     */
    private Map<String, LogCatThread> logThreads;

    /**
     * Created in runLogThreads with one count per collector, and each collector counts it down at
     * the end of run. runLogThreads can therefore return before duration when every collector has
     * ended, for example on reaching max_size.
     */
    private CountDownLatch finishLatch = null;

    /**
     * Sized in execute to the number of collectors before the upload thread starts. Each collector
     * counts it down at the start of run, so execute's 5-second wait shows whether all of them
     * started.
     */
    private CountDownLatch createdLatch = null;

    //日志文件目录
    private String logDir = "";
    /**
     * Shared by every task under logcat/zipFiles/. It ends with "/" so that zipLogFiles can append
     * destName directly.
     */
    private String zipDir = "";

    //上传线程
    private Thread uploadThread = null;

    //所有线程执行状态，汇总信息
    private StringBuffer threadsResult = new StringBuffer();


    /**
     * Set by zipLogFiles to zipDir plus destName. The upload thread reads it for filesize and
     * client_path after a successful upload.
     */
    private String zipPath = "";

    /**
     * @param eventType   事件类型
     * @param taskId      任务Id
     * @param clientId    客户端Id
     * @param param       参数
     * @param commandName 命令名称
     */
    public SysLogTask(String eventType, long taskId, String clientId, Map<String, String> param, String commandName) {
        this.commandName = commandName;
        this.eventType = eventType;
        this.taskId = taskId;
        this.clientId = clientId;
        eventInfo = new HashMap<>();
        params = new HashMap<>();
        // The caller's entries are copied into a new map, so the defaults that validateParams adds
        // land only in this task's params.
        params.putAll(param);
        logThreads = new HashMap<>();

        // Every report key is preset with an empty value, so keys that a given path never fills
        // are still present in eventInfo.
        eventInfo.put("taskid", String.valueOf(taskId));
        eventInfo.put("event_id", IdGenerator.generate());
        eventInfo.put("event_type", eventType);
        eventInfo.put("network_type", "");
        eventInfo.put("client_addr", "");
        eventInfo.put("type_filter", "");
        eventInfo.put("duration", "");
        eventInfo.put("threads_result", "");
        eventInfo.put("threads_status", "");
        eventInfo.put("exec_time", "");
        eventInfo.put("filename", "");
        eventInfo.put("filesize", "");
        eventInfo.put("client_path", "");
        eventInfo.put("server_path", "");
        eventInfo.put("upload_time", "");
        eventInfo.put("event_code", "");
        eventInfo.put("event_total_time", "");

    }


    @Override
    public void execute() {
        // Start time for event_total_time, which finally computes. It covers only execute, not the
        // later collection and upload.
        long beginTimeStamp = System.currentTimeMillis();
        LogUtil.i("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Begin: msg=%s,startTimeStamp=%d", taskId, params.toString(), beginTimeStamp));

        try {
            // These values come from validateParams, where duration is already clamped to the
            // range 1–3600.
            eventInfo.put("duration", params.get("duration"));
            eventInfo.put("type_filter", params.get("type_filter"));
            eventInfo.put("network_type", SdkContext.getInstance().networkType);
            eventInfo.put("client_addr", SdkContext.getInstance().clientAddress);
            String dataDir = FileUtil.resolveDir(SdkContext.getInstance().getBaseDir());
            // Per-task directory where collectors write logcat_<type>.log. For example, taskId 42
            // gives dataDir + "/ENQSDK/logcat/42".
            logDir = dataDir + "/ENQSDK/logcat/" + taskId;

            //判断文件夹是否存在，如果不存在则创建文件夹
            if (!FileUtil.mkdirs(logDir)) {
                LogUtil.e("ENQSDK", "创建任务日志文件夹失败: " + logDir);
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_SYSTEM_IO.getKey();
                // Returning still runs finally, which sets event_code and event_total_time.
                // createdLatch is still null, so finally does no waiting.
                return;
            }

            // 创建ZIP包保存目录
            zipDir = dataDir + "/ENQSDK/logcat/zipFiles/";
            if (!FileUtil.mkdirs(zipDir)) {
                LogUtil.e("ENQSDK", "创建任务日志压缩包文件夹失败: " + zipDir);
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_SYSTEM_IO.getKey();
                return;
            }

            //创建logcat线程
            errorCode = createLogThreads();

            if (errorCode == ErrorCode.SUCCESS.getKey()) {
                // Because of these null checks, a repeated execute on this object reuses the latch
                // and does not start a second upload thread.
                if (createdLatch == null) {
                    createdLatch = new CountDownLatch(logThreads.size());
                }
                if (uploadThread == null) {
                    uploadThread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            //执行logcat线程
                            errorCode = runLogThreads();
                            if (errorCode == ErrorCode.SUCCESS.getKey()) {
                                status = TaskStatus.DONE.getKey();
                                LogUtil.i("ENQSDK", "logcat线程执行完成");
                            } else {
                                status = TaskStatus.FAILED.getKey();
                                LogUtil.i("ENQSDK", "logcat线程执行失败");
                            }
                            //线程执行完毕，开始将日志文件打包压缩上传到服务端。
                            errorCode = zipAndUpload();
                            if (errorCode == ErrorCode.SUCCESS.getKey()) {
                                status = TaskStatus.DONE.getKey();
                                LogUtil.i("ENQSDK", "logcat上传日志完成");
                                eventInfo.put("filename", params.get("logPath"));
                                eventInfo.put("filesize", String.valueOf(FileUtil.fileSize(zipPath)));
                                eventInfo.put("client_path", zipPath);
                                eventInfo.put("server_path", params.get("destName"));
                                eventInfo.put("upload_time", DateUtil.format(DateUtil.DatePattern.PATTERN2.getFormat()));
                            } else {
                                status = TaskStatus.FAILED.getKey();
                                LogUtil.i("ENQSDK", "logcat上传日志失败");
                            }
                            // Overwrites the "created" or "failed" value that execute's finally
                            // writes to threads_status.
                            eventInfo.put("threads_status", "done");
                            eventInfo.put("threads_result", threadsResult.toString());
                            // reportEvent is called only here in this class, so the report covers
                            // both the collection and the upload results.
                            reportEvent();
                        }
                    };
                    uploadThread.start();
                }
            } else {
                status = TaskStatus.FAILED.getKey();
                LogUtil.i("ENQSDK", "执行失败");
            }

        } catch (Exception e) {
            status = TaskStatus.FAILED.getKey();
            errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
            LogUtil.i("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Fail:%s", taskId, e.toString()));
        } finally {
            try {
                //等待任务创建完成
                if (createdLatch != null && createdLatch.await(5, TimeUnit.SECONDS)) {
                    LogUtil.i("ENQSDK", "所有子线程已创建");
                    status = TaskStatus.DONE.getKey();
                    errorCode = ErrorCode.SUCCESS.getKey();
                    eventInfo.put("threads_status", "created");
                } else if (createdLatch != null) {
                    LogUtil.w("ENQSDK", "达到等待超时时间，可能创建子线程失败");
                    status = TaskStatus.FAILED.getKey();
                    errorCode = ErrorCode.ERROR_PROCESS_EXECUTE_TIMEOUT.getKey();
                    eventInfo.put("threads_status", "failed");
                }

            } catch (InterruptedException e) {
                // An interrupt of the thread running execute stops collection: stopLogThreads
                // interrupts each collector and empties the map.
                LogUtil.i("ENQSDK", "收到中断信号");
                //停止线程
                stopLogThreads();
            }

            LogUtil.i("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d End ", taskId));
            // errorCode here reflects startup, not upload; the upload thread records its own
            // outcome in status and threadsResult.
            eventInfo.put("event_code", String.valueOf(errorCode));
            long endTimeStamp = System.currentTimeMillis();
            eventInfo.put("event_total_time", String.valueOf(endTimeStamp - beginTimeStamp));
        }

    }


    private int createLogThreads() {
        // type_filter holds ";"-separated entries of the form type[:tag]. For example,
        // "main:ActivityManager;radio" gives main with tag ActivityManager and radio with no tag.
        String typeFilter = params.get("type_filter");


        // validateParams guarantees a value. The default "base:" splits to ["base"], giving an
        // empty filter, because split drops trailing empty strings.
        String[] typeList = typeFilter.split(";");
        for (String type2Filer : typeList) {
            String[] typefilterArr = type2Filer.split(":");
            String type = typefilterArr[0].trim();
            String filter = "";
            if (typefilterArr.length > 1) {
                filter = typefilterArr[1].trim();
            }

            try {
                // valueOf matches the lowercase constant names exactly. An unknown or differently
                // cased type throws IllegalArgumentException, which the catch below logs before
                // the entry is skipped.
                LogCatType logType = LogCatType.valueOf(type);
                if (logThreads.containsKey(logType.getValue())) {
                    LogUtil.i("ENQSDK", String.format("type[%s]已存在", logType.getValue()));
                    continue;
                }
                LogCatThread logThread = new LogCatThread(filter, logType);
                // Marked daemon so that the collector threads do not keep the JVM alive.
                logThread.setDaemon(true);
                logThread.setName(String.format("enq_log_%s_thread", logType.getValue()));
                logThreads.put(logType.getValue(), logThread);
            } catch (Exception e) {
                LogUtil.e("ENQSDK", String.format("日志类型[%s]不存在", type2Filer));
            }
        }

        // The task fails only when every entry was rejected; a mix of valid and invalid entries
        // still proceeds with the valid ones.
        if (logThreads.size() < 1) {
            return ErrorCode.ERROR_PARAM_REQ_INVALID.getKey();
        }

        return ErrorCode.SUCCESS.getKey();
    }


    private int runLogThreads() {

        if (finishLatch != null) {
            finishLatch = null;
        }
        // A fresh latch is made on each run, with one count per collector.
        finishLatch = new CountDownLatch(logThreads.size());
        long startTime = System.currentTimeMillis();

        try {
            for (LogCatThread thread : logThreads.values()) {
                LogUtil.i("ENQSDK", String.format("线程[%s]启动", thread.getName()));
                // Each start leads to the createdLatch countdown that execute is waiting on.
                thread.start();
            }
            //等待duration秒，超时则主动停止子线程
            long time = Integer.parseInt(params.get("duration"));
            // True when every collector counted down within duration seconds.
            if (finishLatch.await(time, TimeUnit.SECONDS)) {
                LogUtil.w("ENQSDK", "所有子线程已停止");
            } else {
                LogUtil.i("ENQSDK", "达到执行超时时间，主动停止子线程");
                // The collectors are copied first because stopLogThreads clears the map. Joining
                // each one ensures its file is closed before zipLogFiles reads it.
                List<LogCatThread> threads = new ArrayList<>(logThreads.values());
                stopLogThreads();
                for (LogCatThread thread : threads) {
                    thread.join();
                }
            }
        } catch (InterruptedException e) {
            LogUtil.i("ENQSDK", "收到中断信号");
            // On interrupt the collectors are interrupted but not joined.
            stopLogThreads();

        }
        long currentTime = System.currentTimeMillis();
        eventInfo.put("exec_time", String.valueOf(currentTime - startTime));
        // Returns SUCCESS on every path; per-collector outcomes go into threadsResult instead.
        return ErrorCode.SUCCESS.getKey();
    }


    public int zipAndUpload() {
        int ret;
        // zipLogFiles also sets zipPath, which the upload call below reads.
        if (!zipLogFiles()) {
            LogUtil.e("ENQSDK", "生成压缩文件失败");
            ret = ErrorCode.ERROR_SYSTEM_IO.getKey();
            return ret;
        }

        String destName = params.get("destName");
        String authCode = params.get("authCode");
        String method = params.get("method");

        // The UploadClient result is passed through unchanged, and the caller compares it with
        // ErrorCode.SUCCESS.
        ret = UploadClient.getInstance().upload(zipPath, destName, params.get("url"), authCode, method);

        return ret;
    }

    // 方法用于将日志文件打包为.zip文件
    private boolean zipLogFiles() {
        File logDirPath = new File(logDir);
        File zipDirPath = new File(zipDir);
        // Both directories are created by execute; this returns false if either no longer exists.
        if (!logDirPath.exists() || !zipDirPath.exists()) {
            return false;
        }

        String fileName = params.get("destName");
        // 生成的文件必须位于压缩包目录内
        try {
            // The trailing separator keeps a sibling such as "zipFiles2" from passing the prefix
            // test. For example, destName "../x.zip" resolves outside zipDir and is rejected,
            // while "a/b.zip" stays inside.
            String basePath = zipDirPath.getCanonicalPath() + File.separator;
            if (!new File(zipDirPath, fileName).getCanonicalPath().startsWith(basePath)) {
                LogUtil.e("ENQSDK", String.format("文件名[%s]不在压缩包目录内", fileName));
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        // 生成要上传的.zip文件的路径
        zipPath = zipDir + fileName;

        // The result is whatever FileUtil.copyFile returns when copying from the per-task log
        // directory to zipPath.
        return FileUtil.copyFile(logDir, zipPath);

    }

    public void stopLogThreads() {
        if (logThreads.size() < 1) {
            return;
        }
        for (LogCatThread thread : logThreads.values()) {
            if (thread != null) {
                // interrupt only sets a flag. A collector sees it in its read loop, during the 300
                // ms pause, or while waiting for the buffer clear, and then closes its streams.
                thread.interrupt();
            }
        }
        // After clearing, any later stop does nothing; runLogThreads keeps its own copy of the
        // threads so it can join them.
        logThreads.clear();
    }

    @Override
    public boolean validateParams() {
        if (params == null) {
            return false;
        }

        // authCode, url and destName are required and must be non-empty; the remaining keys get
        // defaults below.
        if (!params.containsKey("authCode") || params.get("authCode") == null || params.get("authCode").length() < 1) {
            return false;
        }

        if (!params.containsKey("url") || params.get("url") == null || params.get("url").length() < 1) {
            return false;
        }

        if (!params.containsKey("destName") || params.get("destName") == null || params.get("destName").length() < 1) {
            return false;
        }

        if (!params.containsKey("method") || params.get("method") == null || params.get("method").length() < 1) {
            params.put("method", "tdm-binary");
        }
        if (!params.containsKey("type_filter") || params.get("type_filter") == null || params.get("type_filter").length() < 1) {
            params.put("type_filter", "base:");
        }
        if (!params.containsKey("duration") || params.get("duration") == null || params.get("duration").length() < 1) {
            // timeout = 1 hour
            params.put("duration", "3600");
        }

        if (!params.containsKey("max_size") || params.get("max_size") == null || params.get("max_size").length() < 1) {
            // 最大大小 1024 MB
            params.put("max_size", String.valueOf(1024));
        }
        // A non-numeric max_size makes parseLong throw NumberFormatException to the caller. An
        // out-of-range value such as 0 or 2048 is reset to 1024.
        long maxSize = Long.parseLong(params.get("max_size"));
        if (maxSize < 1 || maxSize > 1024) {
            // 信息有误，设制为 1024 MB
            params.put("max_size", String.valueOf(1024));
        }
        // For example, "7200" and "0" both become "3600".
        int duration = Integer.parseInt(params.get("duration"));
        if (duration > 3600 || duration < 1) {
            params.put("duration", String.valueOf(3600));
        }

        if (!params.containsKey("sensitiveInfo") || params.get("sensitiveInfo") == null) {
            params.put("sensitiveInfo", "");
        }
        return true;
    }

    /**
     * Each collector handles one buffer. It clears the logcat buffers, runs logcat with the buffer
     * and tag arguments, and appends the output to its own file until interrupted or until
     * max_size MB have been written. It records "type:done;" or "type:failed;" in threadsResult.
     */
    private class LogCatThread extends Thread {
        private LogCatType logType;
        private String filter;
        List<String> logcatArgs = new ArrayList<>();
        List<String> clearArgs = new ArrayList<>();
        String logFilePath = "";
        private final Object lock = new Object();

        LogCatThread(String filter, LogCatType logType) {
            this.logType = logType;
            this.filter = filter;
            // For example, radio with filter "RIL" gives /system/bin/logcat -b radio -s RIL, while
            // base adds no -b argument.
            logcatArgs.add("/system/bin/logcat");
            if (logType != LogCatType.base) {
                logcatArgs.add("-b");
                logcatArgs.add(logType.getValue());
            }
            if (filter != null && !filter.isEmpty()) {
                logcatArgs.add("-s");
                logcatArgs.add(filter);
            }

            // CLEAR LOGCAT
            clearArgs.add("/system/bin/logcat");
            // logcat -c clears the log buffers, so the file holds only output produced after
            // capture begins.
            clearArgs.add("-c");
            // execute sets logDir before any collector is built, which gives a path such as logDir
            // + "/logcat_main.log".
            if (logDir.length() > 0) {
                logFilePath = String.format("%s/logcat_%s.log", logDir, logType.getValue());
            }
        }

        @Override
        public void run() {
            super.run();
            if (createdLatch != null) {
                // Counted down before any file or process work, so it signals that the thread
                // started, not that capture began.
                createdLatch.countDown();
            }
            LogUtil.i("ENQSDK", String.format("日志线程[%s]开始执行[type=%s][filter=%s]", getName(), logType.getValue(), filter));
            ProcessBuilder builder = new ProcessBuilder();
            BufferedReader bufferedReader;
            InputStreamReader isReader;
            Process logCatProcess = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            File logFile;
            long maxLogSize;
            long tempLogSize;
            // Together the two deletions remove any leftover file from an earlier run with the
            // same taskId, so createNewFile starts from an empty file.
            if (!FileUtil.deleteFile(logFilePath)) {
                LogUtil.e("ENQSDK", String.format("删除文件[%s]失败", logFilePath));
            }
            logFile = new File(logFilePath);
            // 先删除原文件
            if (logFile.exists()) {
                if (!logFile.delete()) {
                    LogUtil.e("ENQSDK", String.format("删除文件[%s]失败", logFilePath));
                }
            }

            try {
                //创建新的日志文件
                if (!logFile.createNewFile()) {
                    LogUtil.e("ENQSDK", String.format("创建文件[%s]失败", logFilePath));
                    //将错误信息追加到结果中
                    threadsResult.append(String.format("%s:failed;", logType.getValue()));
                } else {
                    //开始采集日志
                    LogUtil.i("ENQSDK", String.format("创建文件[%s]成功", logFilePath));
                    LogUtil.i("ENQSDK", String.format("开始采集[%s]日志", logType.getValue()));

                    fileOutputStream = new FileOutputStream(logFile, true);
                    //抓取日志前先清空日志缓存
                    Process process = builder.command(clearArgs).start();
                    // waitFor can throw InterruptedException, which the catch below records as a
                    // failure.
                    process.waitFor();
                    process.destroy();
                    builder.command(logcatArgs);
                    logCatProcess = builder.start();
                    inputStream = logCatProcess.getInputStream();
                    String line;
                    tempLogSize = 0L;
                    //当前数据大于最大限制后退出循环
                    maxLogSize = Long.parseLong(params.get("max_size")) * 1024 * 1024;
                    isReader = new InputStreamReader(inputStream);
                    bufferedReader = new BufferedReader(isReader);
                    boolean stop = false;
                    //循环读取日志，直到被中断或达到大小上限
                    do {
                        // ready() is checked before readLine so the loop does not sit waiting for
                        // logcat output, and the interrupt flag is checked between lines.
                        while (!Thread.currentThread().isInterrupted() && bufferedReader.ready() && (line = bufferedReader.readLine()) != null) {
                            line = String.format("%s\n", line);
                            // Size is counted in platform-default-charset bytes, newline included.
                            // The line that crosses the limit is still written, so the file can
                            // exceed maxLogSize by up to one line.
                            byte[] bytes = line.getBytes();
                            fileOutputStream.write(bytes);
                            tempLogSize += bytes.length;
                            if (tempLogSize >= maxLogSize) {
                                stop = true;
                                break;
                            }
                        }
                        if (!stop && !bufferedReader.ready()) {
                            synchronized (lock) {
                                // Nothing notifies this private lock, so the wait is an
                                // interruptible 300 ms pause while logcat has no new output. An
                                // interrupt here ends the loop like one between lines ("done").
                                try {
                                    lock.wait(300L);
                                } catch (InterruptedException e) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    } while (!Thread.currentThread().isInterrupted() && !stop);
                    LogUtil.i("ENQSDK", String.format("停止采集[%s]日志", logType.getValue()));
                    // "done" is also recorded when the collector was stopped by an interrupt.
                    threadsResult.append(String.format("%s:done;", logType.getValue()));
                }
            } catch (IOException e) {
                LogUtil.e("ENQSDK", String.format("创建文件[%s]失败", logFilePath));
                threadsResult.append(String.format("%s:failed;", logType.getValue()));
            } catch (InterruptedException e) {
                // Reached when the interrupt arrives while the buffer is cleared.
                LogUtil.e("ENQSDK", String.format("线程[%s]被中断", getName()));
                threadsResult.append(String.format("%s:failed;", logType.getValue()));
            } catch (NumberFormatException e) {
                LogUtil.e("ENQSDK", String.format("线程[%s]获取最大值失败", getName()));
                threadsResult.append(String.format("%s:failed;", logType.getValue()));
            } finally {
                // Runs on every path: it closes the input stream, destroys the logcat process and
                // closes the file, so a copy made after join sees the whole file.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (logCatProcess != null) {
                    logCatProcess.destroy();
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            LogUtil.i("ENQSDK", String.format("日志线程[%s]结束执行[type=%s][filter=%s]", getName(), logType.getValue(), filter));

            // Counted down even after a failure, so runLogThreads does not wait the full duration
            // for a failed collector.
            if (finishLatch != null) {
                finishLatch.countDown();
            }
        }
    }


    /**
     * Each constant's value equals its name. The value serves as the logThreads key, as the -b
     * argument (except for base), and in the file name logcat_<value>.log.
     */
    private enum LogCatType {
        base("base"),
        radio("radio"),
        system("system"),
        events("events"),
        main("main");
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        LogCatType(String value) {
            this.value = value;
        }
    }
}
