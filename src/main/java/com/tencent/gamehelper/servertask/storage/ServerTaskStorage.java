/*
 * Stores task records sent by the server in a local table through the Storage base class, looking
 * rows up by f_taskId rather than by primary key. Every public operation starts with getTask and
 * then inserts, updates or deletes the row it found. Server items are converted into records for
 * the account that is logged in at the time, except when the local row is already RUNNING, in
 * which case the local copy is kept. markRunning and updateLastError change only their own fields
 * plus f_updateTime, and getUnfinishedTasks sorts by that time. No Storage event ids are supplied,
 * because each event getter returns null.
 */
package com.tencent.gamehelper.servertask.storage;

import android.text.TextUtils;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.ServerTaskProtocol;
import com.tencent.gamehelper.model.ServerTaskRecord;
import com.tencent.gamehelper.storage.Storage;

import java.util.List;

/**
 * 服务端任务本地持久化仓库。
 *
 * <p>用于保存任务 ID、本地状态、临时文件路径与最近一次错误信息。
 * 提供未完成任务查询、任务写入与状态更新能力。</p>
 */
public class ServerTaskStorage extends Storage<ServerTaskRecord> {

    // region 单例与初始化
    private volatile static ServerTaskStorage sInstance = null;

    /**
     * Lazy singleton with double-checked locking. The volatile field lets other threads see the
     * finished instance once they skip the lock.
     */
    public static ServerTaskStorage getInstance() {
        if (sInstance == null) {
            synchronized (ServerTaskStorage.class) {
                if (sInstance == null) {
                    sInstance = new ServerTaskStorage();
                }
            }
        }
        return sInstance;
    }
    // endregion

    // region 查询接口
    /**
     * 查询任务记录。
     *
     * <p>职责：按任务 ID 读取本地持久化的任务。
     * 边界：若参数为空或未查到记录，则返回 {@code null}。</p>
     *
     * @param taskId 任务 ID
     * @return 匹配到的任务记录；若不存在则返回 {@code null}
     */
    public ServerTaskRecord getTask(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return null;
        }
        // The fourth argument sits where getUnfinishedTasks passes null after its order clause.
        // Here it is "1", and only the first returned row is used either way.
        List<ServerTaskRecord> tasks = getSelectItemList("f_taskId = ?", new String[]{taskId}, null, "1");
        // A null list and an empty list both mean not found, the same result as an empty taskId.
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        return tasks.get(0);
    }

    /**
     * 查询指定账号下的未完成任务。
     *
     * <p>职责：取出仍处于本地待处理或执行中的任务。
     * 边界：仅做结果筛选，不会在查询阶段改变任务状态。</p>
     *
     * @param userId 当前用户 ID
     * @return 该账号下的未完成任务列表，按更新时间升序返回
     */
    public List<ServerTaskRecord> getUnfinishedTasks(long userId) {
        // The status literals must exactly match the ones written to f_localStatus, such as
        // "RUNNING" in markRunning. Any other value, including one in different case, is excluded.
        return getSelectItemList("f_userId = ? AND f_localStatus IN (?, ?)",
                new String[]{String.valueOf(userId),
                        "PENDING",
                        "RUNNING"},
                "f_updateTime ASC", null);
    }
    // endregion

    // region 写入与状态迁移
    /**
     * 新增或更新任务记录。
     *
     * <p>职责：写入任务记录；已存在的任务沿用原有主键与创建时间。
     * 边界：该方法只负责仓库更新，不直接触发业务层回调。</p>
     *
     * @param record 待写入的任务记录
     * @return 数据库是否写入成功
     */
    public boolean addOrUpdateTask(ServerTaskRecord record) {
        if (record == null || TextUtils.isEmpty(record.f_taskId)) {
            return false;
        }
        // Looking the task up first makes this an upsert keyed on f_taskId. Copying f_id points
        // addOrUpdate at the existing row, and passing its f_createTime keeps the original
        // creation time. A new record passes 0 instead.
        ServerTaskRecord existRecord = getTask(record.f_taskId);
        if (existRecord != null) {
            record.f_id = existRecord.f_id;
            record.normalizeForSave(existRecord.f_createTime);
        } else {
            record.normalizeForSave(0);
        }
        return addOrUpdate(record);
    }

    /**
     * 根据服务端下发的任务更新本地记录。
     *
     * <p>职责：把服务端任务转换为当前账号的本地记录并写入。
     * 边界：本地已处于执行中的任务不会被覆盖，直接返回成功。</p>
     *
     * @param item 服务端下发的任务
     * @return 数据库是否写入成功
     */
    public boolean addOrUpdateTask(ServerTaskProtocol.ClientTaskItem item) {
        if (item == null || TextUtils.isEmpty(item.taskId)) {
            return false;
        }
        ServerTaskRecord existRecord = getTask(item.taskId);
        // A newer server copy does not overwrite a task that is RUNNING locally, so the status and
        // f_tempFilePath set by markRunning survive. Returning true reports this skip as a
        // success.
        if (existRecord != null && "RUNNING".equals(existRecord.f_localStatus)) {
            return true;
        }
        // The record is bound to the current user id, which is the value getUnfinishedTasks later
        // filters on.
        ServerTaskRecord record = ServerTaskRecord.fromClientTask(item, AccountMgr.getInstance().getMyselfUserId());
        // The record overload repeats the lookup by id and applies the f_id and f_createTime
        // preservation.
        return addOrUpdateTask(record);
    }

    /**
     * 把任务标记为执行中。
     *
     * <p>职责：更新本地状态为执行中，并记录临时文件路径与更新时间。</p>
     *
     * @param taskId       任务 ID
     * @param tempFilePath 当前下载使用的临时文件路径
     * @return 数据库是否更新成功
     */
    public boolean markRunning(String taskId, String tempFilePath) {
        // An empty or unknown id makes getTask return null, so false is returned and no row is
        // inserted.
        ServerTaskRecord record = getTask(taskId);
        if (record == null) {
            return false;
        }
        record.f_localStatus = "RUNNING";
        record.f_tempFilePath = tempFilePath;
        // Refreshing the time moves the task later in the ascending order used by
        // getUnfinishedTasks.
        record.f_updateTime = System.currentTimeMillis();
        // update returns a row count, so the result is true only if at least one row changed.
        return update(record) > 0;
    }

    /**
     * 更新任务最近一次错误信息。
     *
     * <p>边界：不会自动改变任务状态，状态推进仍由调用方决定。</p>
     *
     * @param taskId   任务 ID
     * @param errorCode 最近一次错误码
     * @param errorMsg 最近一次错误信息
     * @return 数据库是否更新成功
     */
    public boolean updateLastError(String taskId, int errorCode, String errorMsg) {
        ServerTaskRecord record = getTask(taskId);
        if (record == null) {
            return false;
        }
        record.f_lastErrorCode = errorCode;
        record.f_lastErrorMsg = errorMsg;
        // The time is refreshed here too, so recording an error also moves the task behind others
        // in getUnfinishedTasks.
        record.f_updateTime = System.currentTimeMillis();
        return update(record) > 0;
    }

    /**
     * 删除任务记录。
     *
     * @param taskId 待删除的任务 ID
     * @return 是否删除成功；任务不存在时返回 {@code false}
     */
    public boolean deleteTask(String taskId) {
        ServerTaskRecord record = getTask(taskId);
        if (record == null) {
            return false;
        }
        // del takes the loaded record rather than an id, which is why the lookup comes first. A
        // missing row returns false without calling del.
        return del(record) > 0;
    }
    // endregion

    // region Storage 事件定义
    @Override
    public ServerTaskRecord getNewItem() {
        // Storage hooks: a fresh empty record here, and the table description defined on
        // ServerTaskRecord below.
        return new ServerTaskRecord();
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return ServerTaskRecord.dbInfo;
    }

    @Override
    public EventId getMODEventId() {
        // No modify, add or delete event id is provided; each of these three getters returns null.
        return null;
    }

    @Override
    public EventId getAddEventId() {
        return null;
    }

    @Override
    public EventId getDELEventId() {
        return null;
    }
    // endregion
}
