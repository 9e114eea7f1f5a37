/*
 * Persists chat messages and keeps the full-text search index in step with writes. Each public
 * write builds a Runnable around the base Storage operation or a direct delete or update, along
 * with the FTSManager call that belongs to it. It runs that Runnable at once when already on the
 * chat message looper thread, and otherwise posts it to mMsgHandler, so writes are serialized on
 * that thread. Because posted work finishes later, these write methods return 0 or false rather
 * than the real outcome; an ActionCallback, where one is accepted, runs after the work. Session
 * deletion and lookup turn a Session's type and ids into WHERE clauses, while reads run on the
 * caller's thread.
 */
package com.tencent.gamehelper.storage;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.storage.fts.FTSManager;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.List;

public class MsgStorage extends Storage<MsgInfo> {

    private static final String TAG = "MsgStorage";

    private static volatile MsgStorage sInstance;

    /**
     * Bound to the looper from TGTServer.getChatMsgLooper(); isMsgLooper compares against this
     * looper's thread to decide between running work inline and posting it.
     */
    private Handler mMsgHandler = new Handler(TGTServer.getInstance().getChatMsgLooper());

    public static MsgStorage getInstance() {
        if (sInstance == null) {
            synchronized (MsgStorage.class) {
                if (sInstance == null) {
                    sInstance = new MsgStorage();
                }
            }
        }
        return sInstance;
    }

    /**
     * Deletes the messages of each session, in list order, inside one Runnable, so a posted batch
     * runs as a single unit on the message thread; a null or empty list returns without posting
     * anything.
     */
    public void delMsgInSessionList(List<Session> sessionList) {
        if (sessionList == null || sessionList.isEmpty()) {
            return;
        }
        // The list is read when the Runnable runs, so a caller that changes it after posting
        // changes what gets deleted.
        Runnable runnable = () -> {
            int size = sessionList.size();
            b.a(TAG, "delMsgInSessionList " + sessionList.hashCode() + " size:" + size);
            long l = System.currentTimeMillis();
            for (int i = 0; i < size; i++) {
                Session session = sessionList.get(i);
                delMsgBySessionInternal(session);
            }
            b.a(TAG, "delMsgInSessionList " + sessionList.hashCode() + " cost:" + (System.currentTimeMillis() - l));
        };
        if (isMsgLooper()) {
            runnable.run();
        } else {
            mMsgHandler.post(runnable);
        }
    }

    /**
     * A null session is ignored; otherwise the delete runs inline or is posted, depending on the
     * current thread.
     */
    public void delMsgBySession(Session session) {
        if (session == null) {
            return;
        }
        Runnable runnable = () -> {
            delMsgBySessionInternal(session);
        };
        if (isMsgLooper()) {
            runnable.run();
        } else {
            mMsgHandler.post(runnable);
        }
    }

    /**
     * Drops the session from the search index first, then deletes its rows. Group sessions (type
     * 10, or type 0 with f_groupId > 0) delete msgType 0 rows by group. Other sessions pick a
     * two-direction filter by type: 8, 9, 1, 0 or 12. Any other type deletes no rows, although the
     * index has already been told.
     */
    private void delMsgBySessionInternal(@NonNull Session session) {
        FTSManager.getInstance().handleSessionDel(session);
        String where = null;
        String[] whereArgs = null;
        // 群会话：删除本群及其子群的消息
        if ((session.f_sessionType == 10 || session.f_sessionType == 0) && session.f_groupId > 0) {
            // The session's f_roleId is the value matched against f_groupId, so the group id is
            // taken from the role field here.
            whereArgs = new String[]{"" + session.f_roleId, "0"};
            StorageManager.getInstance().getCurDb().delete(MsgInfo.dbInfo.tableName, "f_groupId = ? AND f_msgType = ?", whereArgs);
            // Child groups whose parent is this group are cleared one delete at a time; a null
            // result from ContactManager skips this step.
            List<Contact> groupByParentGroupId = ContactManager.getInstance().getGroupByParentGroupId(session.f_roleId);
            if (groupByParentGroupId != null) {
                for (Contact groupContact : groupByParentGroupId) {
                    whereArgs = new String[]{"" + groupContact.f_roleId, "0"};
                    StorageManager.getInstance().getCurDb().delete(MsgInfo.dbInfo.tableName, "f_groupId = ? AND f_msgType = ?", whereArgs);
                }
            }

        } else {
            // Example: type 8 with f_roleId 100 and f_belongRoleId 7 deletes msgType 4 rows sent
            // to role 100 by user 7, together with msgType 5 rows sent to user 7 by role 100.
            if (session.f_sessionType == 8) {
                whereArgs = new String[]{"" + session.f_roleId, "" + session.f_belongRoleId, "" + session.f_belongRoleId, "" + session.f_roleId};
                where = "(f_toRoleId = ? AND f_fromUserId = ? AND f_msgType = 4) OR (f_toUserId = ? AND f_fromRoleId = ? AND f_msgType = 5)";
            } else if (session.f_sessionType == 9) {
                whereArgs = new String[]{"" + session.f_roleId, "" + session.f_belongRoleId, "" + session.f_belongRoleId, "" + session.f_roleId};
                where = "(f_toUserId = ? AND f_fromRoleId = ? AND f_msgType = 5) OR (f_toRoleId = ? AND f_fromUserId = ? AND f_msgType = 4)";
            } else if (session.f_sessionType == 1) {
                whereArgs = new String[]{"" + session.f_roleId, "" + session.f_belongRoleId, "" + session.f_belongRoleId, "" + session.f_roleId};
                where = "(f_toUserId = ? AND f_fromUserId = ? AND f_msgType = 1) OR (f_toUserId = ? AND f_fromUserId = ? AND f_msgType = 1)";
            } else if (session.f_sessionType == 0) {
                whereArgs = new String[]{"" + session.f_roleId, "" + session.f_belongRoleId, "" + session.f_belongRoleId, "" + session.f_roleId};
                where = "(f_toRoleId = ? AND f_fromRoleId = ? AND f_msgType = 0) OR (f_toRoleId = ? AND f_fromRoleId = ? AND f_msgType = 0)";
            } else if (session.f_sessionType == 12) {
                whereArgs = new String[]{"" + session.f_roleId, "" + session.f_belongRoleId, "" + session.f_belongRoleId, "" + session.f_roleId};
                where = "(f_toRoleId = ? AND f_fromRoleId = ? AND f_msgType = 6) OR (f_toRoleId = ? AND f_fromRoleId = ? AND f_msgType = 6)";
            }
            // Reached for session types the chain above does not list, including type 3, which
            // getLastBySession does handle.
            if (where == null) {
                return;
            }
            StorageManager.getInstance().getCurDb().delete(MsgInfo.dbInfo.tableName, where, whereArgs);
        }
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_MSG_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_MSG_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_MSG_DEL;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return new MsgInfo().getDBInfo();
    }

    @Override
    public MsgInfo getNewItem() {
        return new MsgInfo();
    }

    /**
     * This and the other short overloads default notifyChanged to true and the callback to null,
     * then funnel into the three-argument versions that do the thread handoff.
     */
    @Override
    public long add(MsgInfo msg) {
        return add(msg, true);
    }

    @Override
    public long add(MsgInfo msg, boolean notifyChanged) {
        return add(msg, notifyChanged, null);
    }

    @Override
    public int update(MsgInfo msg) {
        return update(msg, true);
    }

    @Override
    public int update(MsgInfo msg, boolean notifyChanged) {
        return update(msg, notifyChanged, null);
    }

    @Override
    public int updateList(List<MsgInfo> list) {
        return updateList(list, true);
    }

    @Override
    public int updateList(List<MsgInfo> msgInfos, boolean notifyChanged) {
        return updateList(msgInfos, notifyChanged, null);
    }

    @Override
    public boolean addOrUpdate(MsgInfo msg) {
        return addOrUpdate(msg, true);
    }

    @Override
    public boolean addOrUpdate(MsgInfo msg, boolean notifyChanged) {
        return addOrUpdate(msg, notifyChanged, null);
    }

    public boolean addOrUpdate(MsgInfo msg, ActionCallback actionCallback) {
        return addOrUpdate(msg, true, actionCallback);
    }

    @Override
    public void addOrUpdateList(List<MsgInfo> list) {
        addOrUpdateList(list, true);
    }

    /**
     * Returns a new empty list instead of the base's result, because the real add and update lists
     * may only exist after the posted work has run.
     */
    @Override
    public List<Object> addOrUpdateList(List<MsgInfo> list, boolean notifyChanged) {
        addOrUpdateList(list, notifyChanged, null);
        return new ArrayList<>();
    }

    public void addOrUpdateList(List<MsgInfo> list, ActionCallback actionCallback) {
        addOrUpdateList(list, true, actionCallback);
    }

    @Override
    public int del(MsgInfo info) {
        return del(info, true);
    }

    /**
     * Wraps the single message in a list for FTSManager.handleMsgDel, then calls the base delete
     * on the message thread; the 0 returned is not a row count.
     */
    @Override
    public int del(MsgInfo info, boolean notifyChanged) {
        Runnable runnable = () -> {
            List<MsgInfo> list = new ArrayList<>();
            list.add(info);
            FTSManager.getInstance().handleMsgDel(list);
            MsgStorage.super.del(info, notifyChanged);
        };
        if (isMsgLooper()) {
            runnable.run();
        } else {
            mMsgHandler.post(runnable);
        }
        return 0;
    }

    @Override
    public int delList(List<MsgInfo> list) {
        return delList(list, true);
    }

    @Override
    public int delList(List<MsgInfo> list, boolean notifyChanged) {
        Runnable runnable = () -> {
            FTSManager.getInstance().handleMsgDel(list);
            MsgStorage.super.delList(list, notifyChanged);
        };
        if (isMsgLooper()) {
            runnable.run();
        } else {
            mMsgHandler.post(runnable);
        }
        return 0;
    }

    /**
     * Drops the whole FTS message table before clearing stored messages, so the index is emptied
     * along with the messages.
     */
    @Override
    public int delAll() {
        Runnable runnable = () -> {
            FTSManager.getInstance().dropFTSMsgTable();
            MsgStorage.super.delAll();
        };
        if (isMsgLooper()) {
            runnable.run();
        } else {
            mMsgHandler.post(runnable);
        }
        return 0;
    }

    @Override
    public int addList(List<MsgInfo> infos) {
        return addList(infos, true);
    }

    @Override
    public int addList(List<MsgInfo> infos, boolean notifyChange) {
        return addList(infos, notifyChange, null);
    }

    /**
     * Returns every row with this server id, since duplicates under one svrId can exist until
     * deleteDuplicateMsgBySvrId removes them.
     */
    public List<MsgInfo> getMsgListBySvrId(long svrId) {
        return getSelectItemList("f_svrId = ? ", new String[]{"" + svrId});
    }

    /**
     * Returns the first row with this server id, or null for a null or empty result.
     */
    public MsgInfo getMsgBySvrId(long svrId) {
        List<MsgInfo> msgInfos = getSelectItemList("f_svrId = ? ", new String[]{"" + svrId});
        if (msgInfos == null || msgInfos.isEmpty()) {
            return null;
        }
        return msgInfos.get(0);
    }

    /**
     * Deletes the messages a role sent in a group (for example after it left or was removed from a
     * chat room) and returns how many were deleted.
     */
    public int deleteSomeoneMsg(long groupId, long fromRoleId) {
        // The matching rows are read on the caller's thread; an empty match returns 0 without
        // posting anything, and otherwise the rows go through delList.
        List<MsgInfo> list = getSelectItemList("f_groupId = ? AND f_fromRoleId = ?",
                new String[]{String.valueOf(groupId), String.valueOf(fromRoleId)});
        if (list.isEmpty()) {
            return 0;
        }
        return delList(list);
    }

    /**
     * The largest server message id stored, or 0 when there is none.
     */
    public long getMaxMsgId() {
        // Sorting by f_svrId descending with a limit of "1" reads only the highest row.
        List<MsgInfo> list = getSelectItemList(null, null, "f_svrId DESC", "1");
        return list.isEmpty() ? 0 : list.get(0).f_svrId;
    }

    /**
     * The largest server message id stored for the group's guest messages (f_hostType 0), or 0
     * when there is none.
     */
    public long getGroupMaxMsgIdWithGuest(long groupId) {
        List<MsgInfo> list = getSelectItemList("f_groupId = ? AND f_hostType = 0",
                new String[]{String.valueOf(groupId)}, "f_svrId DESC", "1");
        return list == null || list.isEmpty() ? 0 : list.get(0).f_svrId;
    }

    /**
     * The largest server message id stored for the group's host messages (f_hostType 1 or 2), or
     * 0 when there is none.
     */
    public long getGroupMaxMsgIdWithHost(long groupId) {
        List<MsgInfo> list = getSelectItemList("f_groupId = ? AND (f_hostType = 1 OR f_hostType = 2)",
                new String[]{String.valueOf(groupId)}, "f_svrId DESC", "1");
        return list == null || list.isEmpty() ? 0 : list.get(0).f_svrId;
    }

    /**
     * Returns the first row with this audit task id, or null when nothing matches.
     */
    public MsgInfo getMsgByAuditTaskId(String auditId) {
        List<MsgInfo> msgInfos = getSelectItemList("f_auditTaskId = ? ", new String[]{auditId});
        if (msgInfos == null || msgInfos.isEmpty()) {
            return null;
        }
        return msgInfos.get(0);
    }

    /**
     * Deletes by the local f_msgId column directly on the current database, skipping the base del
     * path; a null message is ignored.
     */
    public void deleteByMsgId(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return;
        }
        Runnable runnable = () -> {
            String where = "f_msgId = ?";
            String[] whereArgs = new String[]{"" + msgInfo.f_msgId};
            // The delete event and the FTS removal happen only when a row was actually deleted;
            // both sit inside the event-id null check.
            if (StorageManager.getInstance().getCurDb().delete(MsgInfo.dbInfo.tableName, where, whereArgs) > 0) {
                EventId deleteEventId = getDELEventId();
                if (deleteEventId != null) {
                    List<MsgInfo> list = new ArrayList<>();
                    list.add(msgInfo);
                    EventCenter.getInstance().postEvent(deleteEventId, list);
                    FTSManager.getInstance().handleMsgDel(list);
                }
            }
        };
        if (isMsgLooper()) {
            runnable.run();
        } else {
            mMsgHandler.post(runnable);
        }
    }

    public void updateByMsgId(MsgInfo msgInfo) {
        updateByMsgId(msgInfo, true);
    }

    public void updateByMsgId(MsgInfo msgInfo, boolean notifyChanged) {
        updateByMsgId(msgInfo, notifyChanged, null);
    }

    /**
     * The lock covers only building the Runnable and either running it or posting it; posted work
     * runs later on the message thread, outside the lock.
     */
    public synchronized void updateByMsgId(MsgInfo msgInfo, boolean notifyChanged, ActionCallback callback) {
        Runnable runnable = () -> {
            // When the message has a server id and exist() is true, other rows with the same svrId
            // but a different f_msgId are removed first, so the row being updated remains the only
            // one with that svrId.
            if (msgInfo.f_svrId > 0 && getInstance().exist(msgInfo)) {
                getInstance().deleteDuplicateMsgBySvrId(msgInfo);
            }
            // Matches on f_msgId, not on the base key, and writes every column from
            // getContentValues(). The FTS update follows only when at least one row changed, and
            // the modify event is posted only when notifyChanged is set; the callback runs either
            // way.
            if (StorageManager.getInstance().getCurDb().update(getDBInfo().tableName, msgInfo.getContentValues(), "f_msgId = ?", new String[]{"" + msgInfo.f_msgId}) > 0) {
                List<MsgInfo> list = new ArrayList<>();
                list.add(msgInfo);
                FTSManager.getInstance().handleMsgMod(list);
                EventId modifyEventId = getMODEventId();
                if (modifyEventId != null && notifyChanged) {
                    EventCenter.getInstance().postEvent(EventId.ON_STG_MSG_MOD, list);
                }
            }
            if (callback != null) {
                callback.onDone();
            }
        };
        if (isMsgLooper()) {
            runnable.run();
        } else {
            mMsgHandler.post(runnable);
        }
    }

    /**
     * Uses the same where clause for the select and the delete; the rows are read first so that
     * the delete event and FTSManager still get the removed messages after they leave the table.
     */
    private void deleteDuplicateMsgBySvrId(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return;
        }
        String where = "f_svrId = ? AND f_msgId != ?";
        String[] whereArgs = new String[]{"" + msgInfo.f_svrId, "" + msgInfo.f_msgId};
        List<MsgInfo> oldMsgList = getSelectItemList(where, whereArgs);
        if (StorageManager.getInstance().getCurDb().delete(MsgInfo.dbInfo.tableName, where, whereArgs) > 0) {
            EventId deleteEventId = getDELEventId();
            if (deleteEventId != null && oldMsgList != null && oldMsgList.size() > 0) {
                EventCenter.getInstance().postEvent(deleteEventId, oldMsgList);
            }
            FTSManager.getInstance().handleMsgDel(oldMsgList);
        }
    }

    /**
     * System messages (msgType 2) addressed to the role, newest first, with no row limit.
     */
    public List<MsgInfo> getSysMessageListByRoleId(long roleId) {
        return getSelectItemList("f_toRoleId = ? AND f_msgType = 2", new String[]{"" + roleId}, "f_createTime DESC", null);
    }

    /**
     * Returns the newest message of the session by f_createTime, or null for a null session or an
     * unsupported type. It uses the same session mapping as delMsgBySessionInternal, but passes
     * the msgType values as bound arguments, and it adds type 3.
     */
    public MsgInfo getLastBySession(Session session, List<Integer> hideTypeList) {
        if (session == null) {
            return null;
        }

        String where = null;
        String[] whereArgs = null;
        // For group sessions the session's f_roleId is the value bound to f_groupId, matching the
        // delete path.
        if ((session.f_sessionType == 10 || session.f_sessionType == 0) && session.f_groupId > 0) {
            whereArgs = new String[]{"" + session.f_roleId, "0"};
            where = "f_groupId = ? AND f_msgType = ?";
        } else {
            if (session.f_sessionType == 8) {
                whereArgs = new String[]{"" + session.f_roleId, "" + session.f_belongRoleId, "4", "" + session.f_belongRoleId, "" + session.f_roleId, "5"};
                where = "(f_toRoleId = ? AND f_fromUserId = ? AND f_msgType = ?) OR (f_toUserId = ? AND f_fromRoleId = ? AND f_msgType = ?)";
            } else if (session.f_sessionType == 9) {
                whereArgs = new String[]{"" + session.f_roleId, "" + session.f_belongRoleId, "5", "" + session.f_belongRoleId, "" + session.f_roleId, "4"};
                where = "(f_toUserId = ? AND f_fromRoleId = ? AND f_msgType = ?) OR (f_toRoleId = ? AND f_fromUserId = ? AND f_msgType = ?)";
            } else if (session.f_sessionType == 1) {
                whereArgs = new String[]{"" + session.f_roleId, "" + session.f_belongRoleId, "1", "" + session.f_belongRoleId, "" + session.f_roleId, "1"};
                where = "(f_toUserId = ? AND f_fromUserId = ? AND f_msgType = ?) OR (f_toUserId = ? AND f_fromUserId = ? AND f_msgType = ?)";
            } else if (session.f_sessionType == 0) {
                whereArgs = new String[]{"" + session.f_roleId, "" + session.f_belongRoleId, "0", "" + session.f_belongRoleId, "" + session.f_roleId, "0"};
                where = "(f_toRoleId = ? AND f_fromRoleId = ? AND f_msgType = ?) OR (f_toRoleId = ? AND f_fromRoleId = ? AND f_msgType = ?)";
            } else if (session.f_sessionType == 12) {
                whereArgs = new String[]{"" + session.f_roleId, "" + session.f_belongRoleId, "6", "" + session.f_belongRoleId, "" + session.f_roleId, "6"};
                where = "(f_toRoleId = ? AND f_fromRoleId = ? AND f_msgType = ?) OR (f_toRoleId = ? AND f_fromRoleId = ? AND f_msgType = ?)";
            } else if (session.f_sessionType == 3) {
                whereArgs = new String[]{"" + session.f_roleId, "" + session.f_belongRoleId, "3", "" + session.f_belongRoleId, "" + session.f_roleId, "3"};
                where = "(f_toRoleId = ? AND f_fromRoleId = ? AND f_msgType = ?) OR (f_toRoleId = ? AND f_fromRoleId = ? AND f_msgType = ?)";
            }
        }
        if (where == null) {
            return null;
        }

        // The original clause is wrapped in parentheses so that its OR does not swallow the
        // exclusions. Example: hiding [3, 7] gives "(...) AND f_type != 3 AND f_type != 7", which
        // applies to both directions.
        if (hideTypeList != null && !hideTypeList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            sb.append(where);
            sb.append(")");
            for (Integer type : hideTypeList) {
                sb.append(" AND f_type != ");
                sb.append(type);
            }
            where = sb.toString();
        }

        // Descending f_createTime with a limit of "1" reads only the latest row.
        List<MsgInfo> list = getSelectItemList(where, whereArgs, "f_createTime DESC", "1");
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Finds the most recent message in the same session from the same user with identical type,
     * content and emoji links, or null when none matches.
     */
    public MsgInfo getLastMatchContentMsg(MsgInfo msgInfo) {
        List<MsgInfo> infoList = getSelectItemList("f_sessionId = ? AND f_fromUserId = ? AND f_type = ? AND f_content = ? AND f_emojiLinks = ?",
                new String[]{msgInfo.f_sessionId, String.valueOf(msgInfo.f_fromUserId), String.valueOf(msgInfo.f_type), msgInfo.f_content, msgInfo.f_emojiLinks},
                "f_createTime DESC", String.valueOf(1));
        if (infoList.isEmpty()) {
            return null;
        }
        return infoList.get(0);
    }

    /**
     * 查询本人发出的各类消息
     *
     * @param myUserId 用户的userId
     * @param myRoleId 用户的roleId
     * @return List<MsgInfo>
     */
    public List<MsgInfo> getMsgListMyReply(long myUserId, long myRoleId) {
        // A zero user id or role id returns an empty list without querying.
        if (myUserId == 0 || myRoleId == 0) {
            return new ArrayList<>();
        }
        List<MsgInfo> result = new ArrayList<>();
        // Six queries cover group messages, msgType 0 by role, and msgTypes 1, 4, 5 and 6. Their
        // results are appended in this fixed order, so the list is not globally sorted by time.
        // Each query passes its own target column with newest-first order and an empty limit.
        List<MsgInfo> groupList = getSelectItemList("f_groupId > 0 AND f_msgType = 0 AND f_fromUserId = ?", new String[]{"" + myUserId}, "f_groupId", "f_createTime DESC", "");
        result.addAll(groupList);
        List<MsgInfo> chamberList = getSelectItemList("(f_fromRoleId = ? AND f_msgType = 0)", new String[]{"" + myRoleId}, "f_toRoleId", "f_createTime DESC", "");
        result.addAll(chamberList);
        List<MsgInfo> circleList = getSelectItemList("(f_fromUserId = ? AND f_msgType = 1)", new String[]{"" + myUserId}, "f_toUserId", "f_createTime DESC", "");
        result.addAll(circleList);
        List<MsgInfo> replyMeList = getSelectItemList("( f_fromUserId = ? AND f_msgType = 4)", new String[]{"" + myUserId}, "f_toRoleId", "f_createTime DESC", "");
        result.addAll(replyMeList);
        List<MsgInfo> replyList = getSelectItemList("(f_fromRoleId = ? AND f_msgType = 5)", new String[]{"" + myRoleId}, "f_toUserId", "f_createTime DESC", "");
        result.addAll(replyList);
        List<MsgInfo> talentGroupList = getSelectItemList("(f_fromRoleId = ? AND f_msgType = 6)", new String[]{"" + myRoleId}, "f_toRoleId", "f_createTime DESC", "");
        result.addAll(talentGroupList);
        return result;
    }

    /**
     * True only on the thread of mMsgHandler's looper; every write uses this to decide between
     * running inline and posting.
     */
    private boolean isMsgLooper() {
        return mMsgHandler.getLooper().getThread() == Thread.currentThread();
    }

    /**
     * The FTS update gets the whole input list whenever the base reports more than zero updated
     * rows, even if only some rows changed.
     */
    public int updateList(List<MsgInfo> list, boolean notifyChanged, ActionCallback actionCallback) {
        Runnable runnable = () -> {
            if (super.updateList(list, notifyChanged) > 0) {
                FTSManager.getInstance().handleMsgMod(list);
            }
            if (actionCallback != null) {
                actionCallback.onDone();
            }
        };
        if (isMsgLooper()) {
            runnable.run();
        } else {
            mMsgHandler.post(runnable);
        }
        return 0;
    }

    /**
     * Relies on the base result layout: index 0 is the added count, 1 the added items, 2 the
     * updated count and 3 the updated items, each fed to the matching FTS call.
     */
    public void addOrUpdateList(List<MsgInfo> list, boolean notifyChanged, ActionCallback actionCallback) {
        Runnable runnable = () -> {
            List<Object> result = super.addOrUpdateList(list, notifyChanged);

            if ((int) result.get(0) > 0) {
                List<MsgInfo> addList = (List<MsgInfo>) result.get(1);
                FTSManager.getInstance().handleMsgAdd(addList);
            }
            if ((int) result.get(2) > 0) {
                List<MsgInfo> updateList = (List<MsgInfo>) result.get(3);
                FTSManager.getInstance().handleMsgMod(updateList);
            }
            if (actionCallback != null) {
                actionCallback.onDone();
            }
        };
        if (isMsgLooper()) {
            runnable.run();
        } else {
            mMsgHandler.post(runnable);
        }

    }

    /**
     * Chooses between update and add inside the Runnable, so exist() is checked on the message
     * thread after any earlier queued writes.
     */
    public boolean addOrUpdate(MsgInfo msgInfo, boolean notifyChanged, ActionCallback actionCallback) {
        Runnable runnable = () -> {
            // Calling the overridden update and add from the message thread makes their own
            // handoff run inline, so the FTS update finishes before the callback.
            if (exist(msgInfo)) {
                MsgStorage.this.update(msgInfo, notifyChanged);
            } else {
                MsgStorage.this.add(msgInfo, notifyChanged);
            }
            if (actionCallback != null) {
                actionCallback.onDone();
            }
        };
        if (isMsgLooper()) {
            runnable.run();
        } else {
            mMsgHandler.post(runnable);
        }
        // Always returns false, whichever branch runs, and even when the work is queued.
        return false;
    }

    /**
     * The FTS add happens only when the base add returns more than zero; the callback runs even
     * when the add failed.
     */
    public long add(MsgInfo msg, boolean notifyChanged, ActionCallback callback) {
        Runnable runnable = () -> {
            if (MsgStorage.super.add(msg, notifyChanged) > 0) {
                List<MsgInfo> list = new ArrayList<>();
                list.add(msg);
                FTSManager.getInstance().handleMsgAdd(list);
            }
            if (callback != null) {
                callback.onDone();
            }
        };
        if (isMsgLooper()) {
            runnable.run();
        } else {
            mMsgHandler.post(runnable);
        }
        return 0;
    }

    /**
     * The FTS update follows only a positive base update result; the callback runs in either case.
     */
    public int update(MsgInfo info, boolean notifyChanged, ActionCallback callback) {
        Runnable runnable = () -> {
            if (MsgStorage.super.update(info, notifyChanged) > 0) {
                List<MsgInfo> list = new ArrayList<>();
                list.add(info);
                FTSManager.getInstance().handleMsgMod(list);
            }
            if (callback != null) {
                callback.onDone();
            }
        };
        if (isMsgLooper()) {
            runnable.run();
        } else {
            mMsgHandler.post(runnable);
        }
        return 0;
    }

    /**
     * The whole list is sent to FTSManager.handleMsgAdd whenever the base reports more than zero
     * added rows.
     */
    public int addList(List<MsgInfo> infos, boolean notifyChange, ActionCallback callback) {
        Runnable runnable = () -> {
            if (MsgStorage.super.addList(infos, notifyChange) > 0) {
                FTSManager.getInstance().handleMsgAdd(infos);
            }
            if (callback != null) {
                callback.onDone();
            }
        };
        if (isMsgLooper()) {
            runnable.run();
        } else {
            mMsgHandler.post(runnable);
        }
        return 0;
    }

    /**
     * Exposes the message handler so callers can post work that runs in order with these storage
     * writes.
     */
    public Handler getMsgHandler() {
        return mMsgHandler;
    }

    /**
     * onDone is invoked on the message thread after the write, whether or not any row was changed.
     */
    public interface ActionCallback {
        void onDone();
    }
}
