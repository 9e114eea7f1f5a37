/*
 * Uploads log files from device storage as a task. It checks the request parameters, checks the
 * requested path against the app's package directories, gathers the matching files, and then
 * either splits the work into one sub task per file or zips a single file and hands it to the
 * uploader. checkParamValid fills the fields from requestParams and writes defaults back into it;
 * executeTask reads those fields, so it relies on that call coming first. The constructor seeds
 * every reportMap key, executeTask fills them in as it goes, and its finally block always records
 * the result code and total time. FileEntry records each file's timestamp and size so lists can be
 * ordered newest first.
 */
package upload.task;

import app.localtask.LocalTaskManager;
import app.upload.report.EnqReporter;
import app.task.BaseTask;
import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.constant.TaskStatus;
import com.belmeno.tgpatask.transceivertool.util.EventIdUtil;
import com.belmeno.tgpatask.transceivertool.util.FileUtil2;
import com.belmeno.tgpatask.transceivertool.util.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * One upload job. The inherited status and errorCode fields carry its outcome after executeTask
 * returns.
 */
public class LogUploadTask extends BaseTask {
    /**
     * These fields stay empty or zero until checkParamValid copies them from requestParams.
     */
    private String logPath = "";
    private String authCode = "";
    /**
     * Holds several codes joined by ";;", used only when the path yields more than one file.
     */
    private String authCodes = "";
    private String url = "";
    private String destName = "";
    private String method = "";
    private int maxFileNum = 0;
    private long maxFileSize = 0;

    /**
     * Copies msg into a new requestParams map, so later defaults written by checkParamValid do not
     * touch the caller's map.
     */
    public LogUploadTask(String type, long taskId, String reportTag, Map<String, String> msg, String scene) {
        this.type = type;
        this.scene = scene;
        this.taskId = taskId;
        this.reportTag = reportTag;
        this.reportMap = new HashMap<>();
        this.requestParams = new HashMap<>();

        this.requestParams.putAll(msg);
        this.reportMap.put("taskScene", scene);
        this.reportMap.put("taskid", String.valueOf(taskId));
        this.reportMap.put("event_id", EventIdUtil.generateEventId());
        this.reportMap.put("event_type", type);
        // Every report key is seeded with an empty string, so a task that fails early still
        // reports the full set of keys.
        this.reportMap.put("network_type", "");
        this.reportMap.put("client_addr", "");
        this.reportMap.put("filename", "");
        this.reportMap.put("filesize", "");
        this.reportMap.put("client_path", "");
        this.reportMap.put("server_path", "");
        this.reportMap.put("upload_time", "");
        this.reportMap.put("event_code", "");
        this.reportMap.put("event_total_time", "");
    }

    // Rejects paths with "..", and absolute paths outside the app's own package directories
    private boolean isPathAllowed(String path) {
        // Any check fails closed: without a root path or package name, no path is allowed.
        String appEnqRootPath = FileUtil2.getAppRootPath(LocalTaskManager.getInstance().getContext());
        String packageName = LocalTaskManager.getInstance().getContext().getPackageName();
        if (appEnqRootPath == null || appEnqRootPath.length() == 0 ||
                packageName == null || packageName.length() == 0) {
            return false;
        }
        // Any occurrence of "..", even inside a file name regex such as "a..log", rejects the
        // path.
        if (path.contains("..")) {
            return false;
        }
        if (path.startsWith("/")) {
            // A leading "/" makes segments[0] empty. For example,
            // "/storage/x/com.example/logs/a.*" splits into five parts.
            String[] segments = path.split("/");
            // the last segment may be a file name regex, so it only counts when it names an existing file
            int dirCount = new File(path).exists() ? segments.length : segments.length - 1;
            for (int i = 0; i < dirCount; i++) {
                if (segments[i].equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
        // Relative paths pass because executeTask resolves them under the app root path.
        return true;
    }

    /**
     * Writes at most maxFileNum of the given files into one zip archive, in list order. Each entry
     * is named by the bare file name only. Returns SUCCESS, or an error code for a missing file or
     * any other I/O failure.
     */
    private int zipFiles(ArrayList<FileEntry> files, String zipFilepath, int maxFileNum) {
        int ret = ErrorCode.SUCCESS.getKey();
        File zipFile = new File(zipFilepath);
        ZipOutputStream zos = null;
        FileInputStream in = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            int i = 0;
            for (FileEntry file : files) {
                in = new FileInputStream(file.file);
                zos.putNextEntry(new ZipEntry(file.file.getName()));
                int len;
                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                while ((len = in.read(buffer)) != -1) {
                    zos.write(buffer, 0, len);
                }
                in.close();
                i++;
                // With maxFileNum 1 the loop stops right after the first file, which is the newest
                // in a list from collectFiles.
                if (i >= maxFileNum) {
                    break;
                }
            }
            zos.close();
        } catch (FileNotFoundException fe) {
            ret = ErrorCode.ERROR_SYSTEM_NO_FILE.getKey();
        } catch (IOException ie) {
            ret = ErrorCode.ERROR_SYSTEM_IO.getKey();
        } finally {
            // Each close runs in its own try, so a failing zip stream close does not skip closing
            // the input stream.
            try {
                if (zos != null) {
                    zos.close();
                }
            } catch (IOException ie) {
                ie.printStackTrace();
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        }
        return ret;
    }

    // A path that does not exist is treated as a directory plus a file name regex as its last segment
    private ArrayList<FileEntry> collectFiles(String filePath) {
        ArrayList<FileEntry> ret = new ArrayList<>();
        // Drops one trailing slash so that the last split segment is the name or regex, not an
        // empty string.
        if (filePath != null && filePath.endsWith("/")) {
            filePath = filePath.substring(0, filePath.length() - 1);
        }
        if (!FileUtil2.exists(filePath)) {
            String[] paths = filePath.split("/");
            // check path need at least 3 directives
            if (paths.length < 3) {
                return ret;
            }

            Pattern pattern;
            try {
                String tmppath = paths[paths.length - 1];
                // An invalid regex ends the search with an empty list instead of throwing.
                pattern = Pattern.compile(tmppath);
            } catch (Exception ex) {
                ex.printStackTrace();
                return ret;
            }

            StringBuilder sbf = new StringBuilder();
            // Rebuilds the parent path from the non-empty segments. "/data/logs/x.*" becomes
            // "/data/logs", and a relative parent also comes out with a leading "/".
            for (int i = 0; i < paths.length - 1; i++) {
                if (paths[i].length() > 0) {
                    sbf.append("/");
                    sbf.append(paths[i]);
                }
            }

            File tmpFile = new File(sbf.toString());
            // When the parent itself is a file, it is taken as-is and the pattern is not applied.
            if (tmpFile.isFile()) {
                ret.add(new FileEntry(tmpFile));
            } else if (tmpFile.isDirectory()) {
                File tmpPathDir = new File(sbf.toString());
                File[] files = tmpPathDir.listFiles();
                if (files == null) {
                    return ret;
                }
                for (final File f : files) {
                    // matches() must cover the whole name: "app.*\.log" accepts "app1.log" but not
                    // "app1.log.bak".
                    if (f.isFile() && pattern.matcher(f.getName()).matches()) {
                        ret.add(new FileEntry(f));
                    }
                }
            }
            // Sorting ascending by lastModified and then reversing puts the newest file at index
            // 0.
            Collections.sort(ret);
            Collections.reverse(ret);
            return ret;
        }

        File file = new File(filePath);
        if (file.isFile()) {
            ret.add(new FileEntry(file));
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return ret;
            }
            for (final File f : files) {
                if (f.isFile()) {
                    ret.add(new FileEntry(f));
                }
            }
        }

        Collections.sort(ret);
        Collections.reverse(ret);
        return ret;
    }

    /**
     * Adds up the sizes of the first maxFileNum entries. It returns 0 for a limit outside 1..10,
     * and that 0 fails the size check in executeTask.
     */
    private long sumFileSizes(ArrayList<FileEntry> files, int maxFileNum) {
        int i = 0;
        long ret = 0;
        if (maxFileNum < 1 || maxFileNum > 10) {
            return ret;
        }
        for (FileEntry file : files) {
            if (i < maxFileNum) {
                ret += file.size;
                i++;
            } else {
                break;
            }
        }
        return ret;
    }

    @Override
    public boolean checkParamValid() {
        // Fails on the first missing item. "type" only has to be present, while the five values
        // after it must also be non-empty.
        boolean ret = false;
        if (requestParams == null) {
            return ret;
        }

        if (!requestParams.containsKey("type")) {
            return ret;
        }

        if (!(requestParams.containsKey("logPath") && requestParams.get("logPath") != null && requestParams.get("logPath").length() >= 1)) {
            return ret;
        } else {
            logPath = requestParams.get("logPath");
        }

        if (!(requestParams.containsKey("authCode") && requestParams.get("authCode") != null && requestParams.get("authCode").length() >= 1)) {
            return ret;
        } else {
            authCode = requestParams.get("authCode");
        }

        if (!(requestParams.containsKey("authCodes") && requestParams.get("authCodes") != null && requestParams.get("authCodes").length() >= 1)) {
            return ret;
        } else {
            authCodes = requestParams.get("authCodes");
        }

        if (!(requestParams.containsKey("url") && requestParams.get("url") != null && requestParams.get("url").length() >= 1)) {
            return ret;
        } else {
            url = requestParams.get("url");
        }

        if (!(requestParams.containsKey("destName") && requestParams.get("destName") != null && requestParams.get("destName").length() >= 1)) {
            return ret;
        } else {
            destName = requestParams.get("destName");
        }

        // Missing optional values get defaults written back into requestParams, so sub tasks
        // copied from it inherit them.
        if (!(requestParams.containsKey("bucket") && requestParams.get("bucket") != null && requestParams.get("bucket").length() >= 1)) {
            requestParams.put("bucket", "transceivertool");
        }

        if (!(requestParams.containsKey("method") && requestParams.get("method") != null && requestParams.get("method").length() >= 1)) {
            requestParams.put("method", "tdm-binary");
        }
        method = requestParams.get("method");

        // maxFileNum must lie in 1..10, otherwise 10 is used
        try {
            // A missing value makes parseInt(null) throw NumberFormatException, so absent,
            // non-numeric and out-of-int-range input all fall back to 10.
            int tmpMaxNum = Integer.parseInt(requestParams.get("maxFileNum"));
            if (tmpMaxNum >= 1 && tmpMaxNum <= 10) {
                maxFileNum = tmpMaxNum;
            } else {
                requestParams.put("maxFileNum", String.valueOf(10));
                maxFileNum = 10;
            }

        } catch (Exception ex) {
            requestParams.put("maxFileNum", String.valueOf(10));
            maxFileNum = 10;
        }

        // maxFileSize must lie in 1..100 MiB, otherwise 100 MiB is used
        try {
            // A value of 0, a negative value or anything above 104857600 bytes falls back to that
            // maximum. For example, "200000000" becomes 104857600.
            int tmpMaxSize = Integer.parseInt(requestParams.get("maxFileSize"));
            if (tmpMaxSize >= 1 && tmpMaxSize <= 104857600) {
                maxFileSize = tmpMaxSize;
            } else {
                requestParams.put("maxFileSize", String.valueOf(104857600));
                maxFileSize = 104857600L;
            }

        } catch (Exception ex) {
            requestParams.put("maxFileSize", String.valueOf(104857600));
            maxFileSize = 104857600L;
        }

        // Only a missing or null value is replaced; an empty string is kept.
        if (!(requestParams.containsKey("sensitiveInfo") && requestParams.get("sensitiveInfo") != null)) {
            requestParams.put("sensitiveInfo", "");
        }
        return true;
    }

    @Override
    public void executeTask() {
        long start_time = System.currentTimeMillis();
        Logger2.info("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Begin: msg=%s,startTimeStamp=%d", taskId, requestParams.toString(), start_time));
        try {
            // This checks the raw logPath. The root prefix for relative paths is only added
            // further down.
            if (!(isPathAllowed(logPath))) {
                Logger2.error("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: checkFileGDPR fail", taskId));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_PRIVATE_FILE.getKey();
                return;
            }

            // These report fields take the request values before any sub task split, so they show
            // the original path and name.
            reportMap.put("filename", requestParams.get("logPath"));
            reportMap.put("client_path", requestParams.get("logPath"));
            reportMap.put("server_path", requestParams.get("destName"));
            reportMap.put("network_type", LocalTaskManager.getInstance().netType);
            reportMap.put("client_addr", LocalTaskManager.getInstance().cloudUrl);

            // The job runs only if the control config lists this task's report tag among the
            // enabled functions.
            if (!LocalTaskManager.getInstance().getControlConfig().getTaskFuncs().contains(reportTag)) {
                Logger2.error("ENQSDK", String.format("forbidden task type %s", type));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getKey();
                return;
            }

            String path = logPath;
            // A relative path like "logs/a.txt" becomes the app root path, a separator and
            // "logs/a.txt".
            if (!path.startsWith("/")) {
                path = FileUtil2.getAppRootPath(LocalTaskManager.getInstance().getContext()) + File.separator + path;
            }
            ArrayList<FileEntry> files = collectFiles(path);
            if (files.size() == 0) {
                Logger2.error("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: Get src filelist is empty", taskId));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_SYSTEM_FILELIST_EMPTY.getKey();
                return;
            }

            // several files: one sub task per file, each with its own auth code
            if (files.size() > 1) {
                // String.split drops trailing empty strings, so "x;;a;;" gives two parts, not
                // three.
                String[] authCodeList = authCodes.split(";;");
                // Part 0 is never used; codes are read from index 1. So at least maxFileNum + 1
                // parts are needed. For example, with maxFileNum 3, "x;;a;;b;;c" gives 4 parts and
                // passes, and two files produce sub tasks using "a" and "b".
                if ((authCodeList.length - 1 >= maxFileNum)) {
                    for (int i = 0; i < files.size() && i < maxFileNum; i++) {
                        int idx = i + 1;
                        String tmpAuthcode = authCodeList[idx];
                        // Sub task names get a 1-based suffix, such as "report_1" and "report_2"
                        // for destName "report".
                        String tmpName = String.format(Locale.getDefault(), "%s_%d", destName, idx);
                        String tmpPath = files.get(i).file.getPath();

                        Map<String, String> tmpMsg = new HashMap<>(requestParams);
                        tmpMsg.put("authCode", tmpAuthcode);
                        tmpMsg.put("destName", tmpName);
                        // Each sub task gets one existing file path, so its own collectFiles
                        // returns exactly one entry, and it takes the single-file branch below.
                        tmpMsg.put("logPath", tmpPath);

                        // Sub tasks keep this taskId but use report tag "log", so their function
                        // check is made against "log".
                        LocalTaskManager.getInstance().addTask(1, new LogUploadTask(type, taskId, "log", tmpMsg, scene));
                        Logger2.info("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d add task: logPath=%s,destName=%s", taskId, tmpPath, tmpName));

                    }
                    // This task counts as done once the sub tasks are queued; it uploads nothing
                    // itself.
                    status = TaskStatus.DONE.getKey();
                    errorCode = ErrorCode.SUCCESS.getKey();
                    return;
                } else {
                    Logger2.error("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: maxFileNum=%d,authcode.size=%d", taskId, maxFileNum, authCodeList.length));
                    status = TaskStatus.FAILED.getKey();
                    errorCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
                    return;
                }
            }

            // only one file
            long totalFileSize = sumFileSizes(files, maxFileNum);
            reportMap.put("filesize", String.valueOf(totalFileSize));

            // Empty files are rejected as well as oversized ones.
            if (totalFileSize > maxFileSize || totalFileSize < 1) {
                Logger2.error("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: Src fileSize is not ok: %d", taskId, totalFileSize));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_SYSTEM_FILE_SIZE.getKey();
                return;
            }

            String exFileDir = FileUtil2.getAppRootPath(LocalTaskManager.getInstance().getContext());
            if (null == exFileDir || exFileDir.length() == 0) {
                Logger2.error("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: can not get exFileDir", taskId));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_SYSTEM_IO.getKey();
                return;
            }

            String subDir;
            if (!exFileDir.endsWith("/")) {
                subDir = String.format("%s/ENQSDK/zipfiles/", exFileDir);
            } else {
                subDir = String.format("%sENQSDK/zipfiles/", exFileDir);
            }

            File dir = new File(subDir);
            if (!dir.exists()) {
                boolean mkdirs = dir.mkdirs();
                Logger2.verbose("ENQSDK", String.valueOf(mkdirs));
            }

            // Only the last part of destName names the local zip. For example, "up/day1.zip"
            // becomes "<root>/ENQSDK/zipfiles/day1.zip". The upload still receives the full
            // destName.
            String zipFileApth = String.format("%s%s", subDir, new File(destName).getName());

            // The zip result is stored in errorCode first, then replaced by the more general
            // compress error if zipping failed or no archive exists.
            errorCode = zipFiles(files, zipFileApth, maxFileNum);
            long zip_time = System.currentTimeMillis();
            Logger2.verbose("ENQSDK", String.valueOf(zip_time));

            if (errorCode != ErrorCode.SUCCESS.getKey() || !FileUtil2.exists(zipFileApth)) {
                Logger2.error("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: Compress zip file %s", taskId, zipFileApth));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_SYSTEM_COMPRESS.getKey();
                return;
            }

            // the compressed file may be at most 20 MiB
            long destFileSize = FileUtil2.getFileSize(zipFileApth);
            if (destFileSize > 20971520L || destFileSize < 1) {
                Logger2.error("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: compressed filesize is not ok: %d", taskId, destFileSize));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_SYSTEM_FILE_SIZE.getKey();
                return;
            }

            // The uploader's result becomes this task's errorCode directly.
            errorCode = EnqReporter.getInstance().upload(zipFileApth, destName, url, authCode, method);
            long upload_time = System.currentTimeMillis();
            // upload_time covers only the upload, measured from the end of zipping.
            reportMap.put("upload_time", String.valueOf(upload_time - zip_time));

            if (errorCode == ErrorCode.SUCCESS.getKey()) {
                status = TaskStatus.DONE.getKey();
            } else if (errorCode == ErrorCode.ERROR_HTTP_RESP_NULL.getKey()) {
                // A null response is set to REDO rather than FAILED.
                status = TaskStatus.REDO.getKey();
                Logger2.error("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Fail:response is null(timeout) ", taskId));
            } else {
                status = TaskStatus.FAILED.getKey();
                Logger2.error("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Faild:cos server error(reporter invalid/auth fail/parse fail) ", taskId));
            }
        } catch (Exception e) {
            // Any unexpected exception becomes a generic failure instead of escaping the task.
            status = TaskStatus.FAILED.getKey();
            errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
            Logger2.info("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Fail:%s", taskId, e.toString()));
        } finally {
            Logger2.info("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d End ", taskId));
            // This runs on every exit path, including early returns, so event_code always holds
            // the final errorCode.
            reportMap.put("event_code", String.valueOf(errorCode));
            long end_time = System.currentTimeMillis();
            reportMap.put("event_total_time", String.valueOf(end_time - start_time));
        }
    }

    /**
     * Records lastModified and size when it is created, so later sorting and summing do not read
     * the file system again.
     */
    private static class FileEntry implements Comparable<FileEntry> {
        private long lastModified;
        private File file;
        private long size;

        private FileEntry(File file) {
            this.file = file;
            lastModified = file.lastModified();
            size = file.length();
        }

        @Override
        public int compareTo(FileEntry another) {
            // Orders by modification time, oldest first. collectFiles reverses the sorted list
            // afterwards.
            return Long.compare(lastModified, another.lastModified);
        }
    }
}
