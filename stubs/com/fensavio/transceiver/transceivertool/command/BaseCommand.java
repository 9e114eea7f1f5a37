// Stand-in for BaseCommand of the transceiver (network-diagnosis task) SDK the app's older SysLogTask copy is written against (com.fensavio.transceiver), which is not served:
// the state every task command carries and reports. The report goes to the log only.
package com.fensavio.transceiver.transceivertool.command;

import com.fensavio.transceiver.transceivertool.constant.ErrorCode;
import com.fensavio.transceiver.transceivertool.constant.TaskStatus;
import com.fensavio.transceiver.transceivertool.util.LogUtil;
import java.util.Map;

public abstract class BaseCommand {
    protected String commandName;
    protected String eventType;
    protected long taskId;
    protected String clientId;
    protected Map<String, String> params;
    protected Map<String, String> eventInfo;
    protected volatile int errorCode = ErrorCode.SUCCESS.getKey();
    protected volatile int status = TaskStatus.DONE.getKey();

    public abstract void execute();

    public abstract boolean validateParams();

    protected void reportEvent() {
        LogUtil.i("ENQSDK", commandName + " " + eventType + " task " + taskId + " status " + status + " " + eventInfo);
    }
}
