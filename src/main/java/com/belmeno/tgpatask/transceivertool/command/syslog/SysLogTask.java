package com.belmeno.tgpatask.transceivertool.command.syslog;

import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.constant.TaskStatus;
import com.belmeno.tgpatask.transceivertool.util.DateUtil;
import com.belmeno.tgpatask.transceivertool.util.EventIdUtil;
import com.belmeno.tgpatask.transceivertool.util.FileUtil2;
import com.belmeno.tgpatask.transceivertool.util.Logger2;

import app.localtask.LocalTaskManager;
import app.task.BaseTask;
import app.upload.report.EnqReporter;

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

/**
 * Collects logcat output from one thread per requested buffer for at most "duration" seconds. It
 * then zips the task folder, uploads the archive and reports the outcome through reportMap.
 */
public class SysLogTask extends BaseTask {
    /**
     * Keyed by the buffer name, giving at most one thread per buffer.
     */
    private Map<String, LogCatThread> logThreads;
    private CountDownLatch threadsDoneLatch = null;
    private CountDownLatch threadsCreatedLatch = null;
    private String logDir = "";
    private String zipDir = "";
    private Thread workerThread = null;
    private StringBuffer threadsResult = new StringBuffer();
    private String zipFilePath = "";

    public SysLogTask(String type, long taskId, String reportTag, Map<String, String> paramsMap, String scene) {
        super();
        this.scene = scene;
        this.type = type;
        this.taskId = taskId;
        this.reportTag = reportTag;
        this.reportMap = new HashMap<String, String>();
        this.requestParams = new HashMap<String, String>();
        this.requestParams.putAll(paramsMap);

        logThreads = new HashMap<String, LogCatThread>();

        reportMap.put("taskid", String.valueOf(taskId));
        reportMap.put("event_id", EventIdUtil.generate());
        reportMap.put("event_type", type);
        reportMap.put("network_type", "");
        reportMap.put("client_addr", "");
        reportMap.put("type_filter", "");
        reportMap.put("duration", "");
        reportMap.put("threads_result", "");
        reportMap.put("threads_status", "");
        reportMap.put("exec_time", "");
        reportMap.put("filename", "");
        reportMap.put("filesize", "");
        reportMap.put("client_path", "");
        reportMap.put("server_path", "");
        reportMap.put("upload_time", "");
        reportMap.put("event_code", "");
        reportMap.put("event_total_time", "");
    }

    /**
     * 加载日志类型
     *
     * @return 成功码；无可用日志类型时返回参数错误码
     */
    private int loadLogTypes() {

        // The format is "type[:filter]" entries joined by ';'. For example,
        // "main:ActivityManager;radio" gives main with "-s ActivityManager" and radio with no
        // filter.
        String[] logcatTypesArray = requestParams.get("type_filter").split(";");

        for (String typeWithFilter : logcatTypesArray) {
            String[] typeAndFilter = typeWithFilter.split(":");
            String itemType = typeAndFilter[0].trim();
            String itemFilter = typeAndFilter.length > 1 ? typeAndFilter[1].trim() : "";
            try {
                LogCatType logCatType = LogCatType.valueOf(itemType);
                // A type repeated in type_filter keeps only its first entry and filter.
                if (logThreads.containsKey(logCatType.getValue())) {
                    Logger2.info("ENQSDK", String.format("type[%s]已存在", logCatType.getValue()));
                    continue;
                }
                LogCatThread logCatThread = new LogCatThread(itemFilter, logCatType);
                // Daemon threads do not keep the process alive if the task is abandoned.
                logCatThread.setDaemon(true);
                logCatThread.setName(String.format("enq_log_%s_thread", logCatType.getValue()));

                logThreads.put(logCatType.getValue(), logCatThread);

            } catch (Exception e) {
                // valueOf throws for an unknown or empty name. Such an entry is only logged and
                // skipped, so the task fails only when no valid type remains.
                Logger2.error("ENQSDK", String.format("日志类型[%s]不存在", typeWithFilter));
            }
        }

        if (logThreads.size() < 1) {
            return ErrorCode.ERROR_PARAM_REQ_INVALID.getKey();
        }

        return ErrorCode.SUCCESS.getKey();
    }

    /**
     * 启动日志获取线程
     *
     * @return 成功码
     */
    private int runLogThreads() {
        if (threadsDoneLatch != null) {
            threadsDoneLatch = null;
        }

        // The latch is sized before any thread starts, so an early countDown cannot be lost.
        threadsDoneLatch = new CountDownLatch(logThreads.size());
        long startTime = System.currentTimeMillis();
        try {
            for (LogCatThread logcatThread : logThreads.values()) {
                Logger2.info("ENQSDK", String.format("线程[%s]启动", logcatThread.getName()));
                logcatThread.start();
            }

            // duration is in seconds, clamped to 1..3600 by checkParamValid.
            int timeout = Integer.parseInt(requestParams.get("duration"));

            if (threadsDoneLatch.await(timeout, TimeUnit.SECONDS)) {
                Logger2.warn("ENQSDK", "所有子线程已停止");
            } else {
                Logger2.info("ENQSDK", "达到执行超时时间，主动停止子线程");
                // Interrupts the remaining threads and empties logThreads, then waits for them to
                // exit.
                stopLogThreads();
                threadsDoneLatch.await();
            }
        } catch (InterruptedException e) {
            Logger2.info("ENQSDK", "收到中断信号");
            stopLogThreads();
        }
        long execTime = System.currentTimeMillis() - startTime;
        reportMap.put("exec_time", String.valueOf(execTime));
        return ErrorCode.SUCCESS.getKey();
    }

    /**
     * 压缩日志文件
     *
     * @return 是否压缩成功
     */
    private boolean zipLogFiles() {
        File logFilesFolder = new File(logDir);

        File zipFilesFolder = new File(zipDir);

        if (!logFilesFolder.exists() || !zipFilesFolder.exists()) {
            return false;
        }

        String destName = requestParams.get("destName");

        // zipDir ends with '/', so the archive name is appended directly.
        zipFilePath = zipDir + destName;

        try {
            String basePath = zipFilesFolder.getCanonicalPath() + File.separator;
            // The canonical form resolves "..", so a destName such as "../x.zip" is rejected. The
            // trailing separator on basePath stops a sibling folder like "zipFiles2" from passing
            // the prefix test.
            if (!new File(zipFilePath).getCanonicalPath().startsWith(basePath)) {
                Logger2.error("ENQSDK", String.format("压缩文件名[%s]无效", destName));
                return false;
            }
        } catch (IOException e) {
            return false;
        }

        return FileUtil2.zipFolder(logDir, zipFilePath);
    }

    @Override
    public boolean checkParamValid() {
        if (requestParams == null) {
            return false;
        }

        // authCode, url and destName are required. The remaining parameters fall back to defaults
        // or are clamped into range.
        if (!requestParams.containsKey("authCode") || requestParams.get("authCode") == null || requestParams.get("authCode").length() < 1) {
            return false;
        }

        if (!requestParams.containsKey("url") || requestParams.get("url") == null || requestParams.get("url").length() < 1) {
            return false;
        }

        if (!requestParams.containsKey("destName") || requestParams.get("destName") == null || requestParams.get("destName").length() < 1) {
            return false;
        }

        if (!requestParams.containsKey("method") || requestParams.get("method") == null || requestParams.get("method").length() < 1) {
            requestParams.put("method", "tdm-binary");
        }

        if (!requestParams.containsKey("type_filter") || requestParams.get("type_filter") == null || requestParams.get("type_filter").length() < 1) {
            // The default "base:" means one thread on logcat's default buffers with no tag filter.
            requestParams.put("type_filter", "base:");
        }

        if (!requestParams.containsKey("duration") || requestParams.get("duration") == null || requestParams.get("duration").length() < 1) {
            requestParams.put("duration", "3600");
        }

        if (!requestParams.containsKey("max_size") || requestParams.get("max_size") == null || requestParams.get("max_size").length() < 1) {
            requestParams.put("max_size", String.valueOf(1024));
        }

        // A non-numeric max_size or duration throws NumberFormatException out of this method.
        long maxSize = Long.parseLong(requestParams.get("max_size"));
        if (maxSize < 1 || maxSize > 1024) {
            requestParams.put("max_size", String.valueOf(1024));
        }

        int duration = Integer.parseInt(requestParams.get("duration"));
        if (duration > 3600 || duration < 1) {
            requestParams.put("duration", String.valueOf(3600));
        }

        if (!requestParams.containsKey("sensitiveInfo") || requestParams.get("sensitiveInfo") == null) {
            requestParams.put("sensitiveInfo", "");
        }

        return true;
    }

    @Override
    public void executeTask() {

        long startTimeStamp = System.currentTimeMillis();

        // 日志中隐藏授权码
        Map<String, String> loggedParams = new HashMap<String, String>(requestParams);
        // The mask is applied to a copy, so requestParams still holds the real authCode for the
        // upload.
        if (loggedParams.containsKey("authCode")) {
            loggedParams.put("authCode", "***");
        }

        Logger2.info("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Begin: msg=%s,startTimeStamp=%d", taskId, loggedParams.toString(), startTimeStamp));

        try {
            reportMap.put("duration", requestParams.get("duration"));
            reportMap.put("type_filter", requestParams.get("type_filter"));
            reportMap.put("network_type", LocalTaskManager.getInstance().netType);
            reportMap.put("client_addr", LocalTaskManager.getInstance().cloudUrl);


            // The task runs only when the cloud control list contains this reportTag.
            boolean isFuncSwitchOpen = LocalTaskManager.getInstance().getControlConfig().getTaskFuncs().contains(reportTag);
            if (!isFuncSwitchOpen) {
                Logger2.error("ENQSDK", String.format("forbidden task type %s", type));
                errorCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getKey();
                return;
            }

            String fileDir = FileUtil2.getStorageDir(LocalTaskManager.getInstance().getContext());
            logDir = fileDir + "/ENQSDK/logcat/" + taskId;

            if (!FileUtil2.createDir(logDir)) {
                Logger2.error("ENQSDK", "创建任务日志文件夹失败: " + logDir);
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_SYSTEM_IO.getKey();
                return;
            }

            zipDir = fileDir + "/ENQSDK/logcat/zipFiles/";
            if (!FileUtil2.createDir(zipDir)) {
                Logger2.error("ENQSDK", "创建任务日志压缩包文件夹失败: " + zipDir);
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_SYSTEM_IO.getKey();
                return;
            }

            // This must run after logDir is set, because the LogCatThread constructor builds its
            // output path from logDir.
            errorCode = loadLogTypes();
            if (errorCode != ErrorCode.SUCCESS.getKey()) {
                status = TaskStatus.FAILED.getKey();
                Logger2.info("ENQSDK", "执行失败");
                return;
            }

            // The latch and the worker are created only once, so calling executeTask again does
            // not start a second collection.
            if (threadsCreatedLatch == null) {
                threadsCreatedLatch = new CountDownLatch(logThreads.size());
            }

            if (workerThread == null) {
                workerThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        errorCode = runLogThreads();
                        if (errorCode == ErrorCode.SUCCESS.getKey()) {
                            status = TaskStatus.DONE.getKey();
                            Logger2.info("ENQSDK", "logcat线程执行完成");
                        } else {
                            status = TaskStatus.FAILED.getKey();
                            Logger2.info("ENQSDK", "logcat线程执行失败");
                        }
                        // The upload runs even when runLogThreads did not succeed, and its result
                        // replaces errorCode and status.
                        errorCode = uploadLogFiles();

                        if (errorCode == ErrorCode.SUCCESS.getKey()) {
                            status = TaskStatus.DONE.getKey();
                            Logger2.info("ENQSDK", "logcat上传日志完成");
                            reportMap.put("filename", requestParams.get("logPath"));
                            reportMap.put("filesize", String.valueOf(FileUtil2.getFileSize(zipFilePath)));
                            reportMap.put("client_path", zipFilePath);
                            reportMap.put("server_path", requestParams.get("destName"));
                            reportMap.put("upload_time", DateUtil.currentTime(DateUtil.DatePattern.PATTERN2.getFormat()));
                        } else {
                            status = TaskStatus.FAILED.getKey();
                            Logger2.info("ENQSDK", "logcat上传日志失败");
                        }
                        reportMap.put("threads_status", "done");
                        reportMap.put("threads_result", threadsResult.toString());
                        report();
                    }
                };
                workerThread.start();
            }
        } catch (Exception exception) {
            status = TaskStatus.FAILED.getKey();
            errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
            Logger2.info("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Fail:%s", taskId, exception.toString()));
        } finally {
            try {
                // This overwrites status and errorCode once the latch exists. When loadLogTypes
                // fails or the switch is closed, no latch exists, so the earlier error code is kept.
                if (threadsCreatedLatch == null) {
                    status = TaskStatus.FAILED.getKey();
                    reportMap.put("threads_status", "failed");
                } else if (threadsCreatedLatch.await(5, TimeUnit.SECONDS)) {
                    Logger2.info("ENQSDK", "所有子线程已创建");
                    status = TaskStatus.DONE.getKey();
                    errorCode = ErrorCode.SUCCESS.getKey();
                    reportMap.put("threads_status", "created");
                } else {
                    Logger2.warn("ENQSDK", "达到等待超时时间，可能创建子线程失败");
                    status = TaskStatus.FAILED.getKey();
                    errorCode = ErrorCode.ERROR_PROCESS_EXECUTE_TIMEOUT.getKey();
                    reportMap.put("threads_status", "failed");
                }
            } catch (InterruptedException e) {
                Logger2.info("ENQSDK", "收到中断信号");
                stopLogThreads();
            }

            Logger2.info("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d End ", taskId));
            // Records errorCode at the moment this method returns, which is the thread-creation
            // result. The worker thread later overwrites errorCode with its run and upload
            // results.
            reportMap.put("event_code", String.valueOf(errorCode));
            long endTimeStamp = System.currentTimeMillis();
            reportMap.put("event_total_time", String.valueOf(endTimeStamp - startTimeStamp));
        }
    }

    /**
     * 停止线程
     */
    public void stopLogThreads() {

        if (logThreads.size() < 1) {
            return;
        }

        for (LogCatThread logcatThread : logThreads.values()) {
            if (logcatThread != null)
                logcatThread.interrupt();
        }

        // Clearing the map makes a second call a no-op.
        logThreads.clear();
    }

    /**
     * 上传日志文件
     *
     * @return 错误码
     */
    public int uploadLogFiles() {
        // 压缩日志文件
        if (!zipLogFiles()) {
            Logger2.error("ENQSDK", "生成压缩文件失败");
            return (ErrorCode.ERROR_SYSTEM_IO.getKey());
        }

        String destName = requestParams.get("destName");
        String authCode = requestParams.get("authCode");
        String method = requestParams.get("method");

        return EnqReporter.getInstance().upload(zipFilePath, destName, requestParams.get("url"), authCode, method);
    }

    /**
     * 日志获取线程类
     */
    private class LogCatThread extends Thread {

        List<String> logcatCommand = new ArrayList<>();
        List<String> clearCommand = new ArrayList<>();
        String outputFilePath = "";
        private final Object lock = new Object();
        private LogCatType logCatType;
        private String filter;

        LogCatThread(String filter, LogCatType logCatType) {

            this.logCatType = logCatType;
            this.filter = filter;

            logcatCommand.add("/system/bin/logcat");

            // base adds no -b, so logcat reads its default buffers. Every other type names its
            // buffer explicitly.
            if (logCatType != LogCatType.base) {
                logcatCommand.add("-b");
                logcatCommand.add(logCatType.getValue());
            }

            if (filter != null && !filter.isEmpty()) {
                logcatCommand.add("-s");
                logcatCommand.add(filter);
            }

            clearCommand.add("/system/bin/logcat");
            clearCommand.add("-c");

            if (logDir.length() > 0)
                outputFilePath = String.format("%s/logcat_%s.log", logDir, logCatType.getValue());
        }

        @Override
        public void run() {
            super.run();

            // Counts down as soon as the thread starts running. The finally block of executeTask
            // waits up to 5 s for every logcat thread to reach this point.
            if (threadsCreatedLatch != null)
                threadsCreatedLatch.countDown();

            Logger2.info("ENQSDK", String.format("日志线程[%s]开始执行[type=%s][filter=%s]", this.getName(), logCatType.getValue(), filter));

            // The file must not exist, because createNewFile returns false on an existing file and
            // that path marks the buffer failed.
            if (!FileUtil2.deleteFile(outputFilePath)) {
                Logger2.error("ENQSDK", String.format("删除文件[%s]失败", outputFilePath));
            }

            File logcatFile = new File(outputFilePath);
            if (logcatFile.exists()) {
                if (!logcatFile.delete()) {
                    Logger2.error("ENQSDK", String.format("删除文件[%s]失败", outputFilePath));
                }
            }

            Process process = null,
                    clearProcess = null;
            InputStream inputStream = null;
            FileOutputStream fos = null;

            ProcessBuilder processBuilder = new ProcessBuilder();

            try {
                if (logcatFile.createNewFile()) {

                    Logger2.info("ENQSDK", String.format("创建文件[%s]成功", outputFilePath));
                    Logger2.info("ENQSDK", String.format("开始采集[%s]日志", logCatType.getValue()));

                    fos = new FileOutputStream(logcatFile, true);

                    // Clearing the buffer first limits the capture to lines logged after this
                    // point. The command has no -b, so it clears logcat's default buffers.
                    clearProcess = processBuilder.command(clearCommand).start();
                    clearProcess.waitFor();
                    clearProcess.destroy();

                    process = processBuilder.command(logcatCommand).start();
                    inputStream = process.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    boolean keepGoing = true;
                    // max_size is in megabytes and checkParamValid keeps it within 1..1024. The
                    // multiplication runs in long, so 1024 MB gives 1,073,741,824 bytes without
                    // int overflow.
                    long fileMaxValue = Long.parseLong(requestParams.get("max_size")) * 1024 * 1024;
                    long writeValue = 0;

                    do {
                        // ready() is checked before each readLine, so the loop does not block on a
                        // quiet logcat stream. It can therefore notice interrupt() between lines.
                        while (!isInterrupted() && bufferedReader.ready()) {
                            String line = bufferedReader.readLine();
                            if (line == null)
                                break;
                            // The size counts the encoded bytes, including the added newline.
                            byte[] data = String.format("%s\n", line).getBytes();
                            fos.write(data);
                            writeValue += data.length;
                            // The check comes after the write, so the file can pass the cap by at
                            // most one line.
                            if (writeValue >= fileMaxValue) {
                                keepGoing = false;
                                break;
                            }
                        }
                        // 暂无新日志时短暂等待
                        if (keepGoing && !bufferedReader.ready()) {
                            synchronized (lock) {
                                // An interrupt from stopLogThreads that arrives during this wait
                                // ends the loop like one between lines, so this buffer is
                                // recorded as ":done" in threadsResult.
                                try {
                                    lock.wait(300);
                                } catch (InterruptedException e) {
                                    interrupt();
                                }
                            }
                        }
                    } while (!isInterrupted() && keepGoing);

                    Logger2.info("ENQSDK", String.format("停止采集[%s]日志", logCatType.getValue()));
                    // StringBuffer synchronizes appends from concurrent logcat threads. The result
                    // reads like "main:done;radio:failed;".
                    threadsResult.append(String.format("%s:done;", logCatType.getValue()));

                } else {
                    Logger2.error("ENQSDK", String.format("创建文件[%s]失败", outputFilePath));
                    threadsResult.append(String.format("%s:failed;", logCatType.getValue()));
                }

            } catch (IOException e) {
                Logger2.error("ENQSDK", String.format("创建文件[%s]失败", outputFilePath));
                threadsResult.append(String.format("%s:failed;", logCatType.getValue()));
            } catch (InterruptedException e) {
                Logger2.error("ENQSDK", String.format("线程[%s]被中断", this.getName()));
                threadsResult.append(String.format("%s:failed;", logCatType.getValue()));
            } catch (NumberFormatException e) {
                Logger2.error("ENQSDK", String.format("线程[%s]获取最大值失败", this.getName()));
                threadsResult.append(String.format("%s:failed;", logCatType.getValue()));
            } finally {
                // The stream is closed before destroy so the reader does not keep the process pipe
                // open.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (process != null) {
                    process.destroy();
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            Logger2.info("ENQSDK", String.format("日志线程[%s]结束执行[type=%s][filter=%s]", this.getName(), logCatType.getValue(), filter));

            // Reached on every exit path after the try block. This lets runLogThreads return
            // before its timeout once all threads have finished.
            if (threadsDoneLatch != null)
                threadsDoneLatch.countDown();
        }
    }

    private enum LogCatType {
        base("base"),
        radio("radio"),
        system("system"),
        events("events"),
        main("main");

        String value;

        LogCatType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }


        public void setValue(String value) {
            this.value = value;
        }
    }

}
