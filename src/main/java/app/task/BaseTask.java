/*
 * Holds a task's shared state in public fields (status, errorCode, run count, request and report
 * maps) and the guards around running it. canRun, checkParams and markExecuting each return false
 * after writing a terminal status and error code when the task must not go on. Subclasses supply
 * checkParamValid and executeTask, which sets the outcome status. report sends reportMap under
 * reportTag only for finished statuses, then sets UPLOAD so that a repeat call returns early.
 */
package app.task;

import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.constant.TaskStatus;
import com.belmeno.tgpatask.transceivertool.util.Logger2;

import app.upload.report.EnqReporter;

import java.util.HashMap;
import java.util.Locale;

abstract public class BaseTask {
    public int status = TaskStatus.TODO.getKey();
    public String type = "";
    public long taskId = 0;
    public String reportTag = "";
    public HashMap<String, String> requestParams = null;
    public HashMap<String, String> reportMap = null;
    public int runCount = 0;
    public int errorCode = ErrorCode.SUCCESS.getKey();
    public String scene = "";

    /**
     * canRun是判断是否还有运行机会，如果一个task已经运行超过3次，需要强制丢弃。
     *
     * @return 返回当前是不是还可以运行
     */
    public boolean canRun() {
        // runCount grows on every call, passing or not, so calls one to three return true and the
        // fourth marks the task DISCARD with ERROR_TASK_OVER_MAXIMUM.
        runCount++;
        if (runCount > 3) {
            Logger2.error("ENQSDK",
                    String.format(Locale.getDefault(),
                            "TaskId=%d Discard: it has run 3 times", taskId));
            status = TaskStatus.DISCARD.getKey();
            errorCode = ErrorCode.ERROR_TASK_OVER_MAXIMUM.getKey();
            return false;
        }
        return true;
    }

    /**
     * 在运行task之前，需要检查参数，并不实际执行
     *
     * @return 如果不合法，自动设置失败状态
     */
    public boolean checkParams() {
        // The failure is recorded here as FAILED with ERROR_PARAM_TASK_INVALID, so subclasses only
        // return a boolean from checkParamValid.
        if (!checkParamValid()) {
            Logger2.error("ENQSDK", String.format(Locale.getDefault(),
                    "TaskId=%d Failed: checkParamValid false", taskId));
            status = TaskStatus.FAILED.getKey();
            errorCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
            return false;
        }
        return true;
    }

    /**
     * 根据不同状态，启动不同的执行状态，开始、或者重做
     */
    public boolean markExecuting() {
        if (status == TaskStatus.TODO.getKey()) {
            status = TaskStatus.DOING.getKey();
        } else if (status == TaskStatus.DOING.getKey()) {
            status = TaskStatus.REDO.getKey();
        } else {
            Logger2.error("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d " +
                    "current status %d can not execute here,so this task is discarded!", taskId, status));
            status = TaskStatus.FAILED.getKey();
            errorCode = ErrorCode.ERROR_STATUS_UNSUPPORT.getKey();
            return false;
        }
        return true;
    }

    /**
     * 实际运行task，并且需要处理好实际的流程，包括状态变更等
     */
    abstract public void executeTask();

    /**
     * 上报task，未结束或已上报的task不会上报
     */
    public void report() {
        Logger2.info("ENQSDK",
                "report status=" + String.valueOf(status));
        // UPLOAD means already sent and the other three mean unfinished, so only end states such
        // as DONE, FAILED or DISCARD reach the reporter.
        if (status == TaskStatus.UPLOAD.getKey() ||
                status == TaskStatus.REDO.getKey() ||
                status == TaskStatus.DOING.getKey() ||
                status == TaskStatus.TODO.getKey()) {
            return;
        }
        EnqReporter.getInstance().report(reportTag, reportMap);
        status = TaskStatus.UPLOAD.getKey();
    }

    abstract public boolean checkParamValid();
}
