/*
 * Keeps a full-text index of chat messages in a second database beside the current message
 * database, and answers chat-history searches from it. initDb opens that database and prepares the
 * FtsMsg table. It then starts a backfill that copies existing messages newest-first in batches of
 * 1000 on MsgStorage's message handler. Progress is kept in ConfigManager under per-user keys so
 * an interrupted backfill resumes where it stopped. The handle* methods mirror later message and
 * session changes into the table, and the two search methods read it. Those handlers, the search
 * methods and dropFTSMsgTable return early or return an empty list while database is null.
 */
package com.tencent.gamehelper.storage.fts;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.g4p.friend.search.model.SearchItemChatBean;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.ui.chat.util.PinYinStringHelper;
import com.tencent.tlog.b;
import com.tencent.wcdb.base.WCDBException;
import com.tencent.wcdb.core.Database;
import com.tencent.wcdb.winq.Column;
import com.tencent.wcdb.winq.Order;
import com.tencent.wcdb.winq.ResultColumn;
import com.tencent.wcdb.winq.StatementSelect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * FTS全文搜索管理类
 */
public class FTSManager {

    private static final String TAG = "FTSManager";

    private static final int BATCH_SIZE = 1000;

    private static final String FTS_MSG_TABLE = "FtsMsg";

    /**
     * Per-user key for the smallest msgId the backfill has reached; a value of 0 or less makes the
     * backfill start from the newest message.
     */
    private static final String LAST_INSERT_LOCAL_MSG_ID = "last_insert_local_msg_id";

    /**
     * Per-user key for the flag that, once true, makes checkInsertLocalMsg skip the backfill
     * entirely.
     */
    private static final String ALL_LOCAL_MSG_INSERTED = "all_local_msg_inserted";

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile FTSManager sInstance;

    /**
     * Stays null until initDb runs, and stays null for good on API level 21 or lower.
     */
    private Database database;

    /**
     * Getting the instance opens nothing; initDb must run first or every guarded entry point does
     * nothing.
     */
    public static FTSManager getInstance() {
        if (sInstance == null) {
            synchronized (FTSManager.class) {
                if (sInstance == null) {
                    sInstance = new FTSManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 检查插入数据库中已有的消息
     */
    private void checkInsertLocalMsg() {
        if (isAllLocalMsgInserted()) {
            b.a(TAG, "allLocalMsgInserted");
        } else {
            // The backfill runs on MsgStorage's message handler, so checkInsertLocalMsg itself
            // returns at once.
            MsgStorage.getInstance().getMsgHandler().post(() -> {
                long lastInsertLocalMsgId = getLastInsertLocalMsgId();
                try {
                    if (lastInsertLocalMsgId <= 0) {
                        database.r(FTS_MSG_TABLE);
                    } else {
                        database.s(FTS_MSG_TABLE, DBFTSMsg.msgId.z(lastInsertLocalMsgId));
                    }
                } catch (WCDBException e) {
                    b.g(TAG, e);
                    e.printStackTrace();
                    // Abandoning here leaves the done flag false, so the next initDb tries the
                    // backfill again from the same stored cursor.
                    return;
                }
                b.b(TAG, "insertLocalMsg, startMsgId:%d", lastInsertLocalMsgId);
                // The first batch runs directly on the handler thread; each later batch is posted
                // by the one before it.
                insertLocalMsg(lastInsertLocalMsgId);
            });
        }
    }

    private FTSMsg getFTSMsg(MsgInfo msgInfo) {
        // Only messages of f_type 0 or 306 to 313 with a non-empty session id and content qualify.
        // For example, type 307 with content "hi" in session "s1" yields an FTSMsg, while type 305
        // or empty content yields null.
        if (isFTSMsgType(msgInfo) && !TextUtils.isEmpty(msgInfo.f_sessionId) && !TextUtils.isEmpty(msgInfo.f_content)) {
            FTSMsg ftsMsg = new FTSMsg();
            ftsMsg.msgId = msgInfo.f_msgId;
            ftsMsg.content = msgInfo.f_content;
            ftsMsg.createTime = msgInfo.f_createTime;
            ftsMsg.sessionId = msgInfo.f_sessionId;
            return ftsMsg;
        }
        return null;
    }

    /**
     * Keeps the input order and drops every message getFTSMsg rejects; an empty input gives an
     * empty list.
     */
    private List<FTSMsg> getFTSMsgList(List<MsgInfo> msgInfoList) {
        List<FTSMsg> ftsMsgList = new ArrayList<>();
        for (MsgInfo msgInfo : msgInfoList) {
            FTSMsg ftsMsg = getFTSMsg(msgInfo);
            if (ftsMsg == null) {
                continue;
            }
            ftsMsgList.add(ftsMsg);
        }
        return ftsMsgList;
    }

    private long getLastInsertLocalMsgId() {
        String key = AccountMgr.getInstance().getUserIdKey(LAST_INSERT_LOCAL_MSG_ID);
        return ConfigManager.getInstance().getLongConfig(key);
    }

    private List<MsgInfo> getMsgList(long startMsgId, int batchSize) {
        String selection;
        String[] selectionArgs;
        // The SQL repeats the type and content checks of getFTSMsg but not the session id check,
        // so getFTSMsgList can still drop rows. With startMsgId 5000 and batch 1000, up to 1000
        // rows with f_msgId below 5000 come back, largest id first.
        if (startMsgId > 0) {
            selection = "(f_type = 0 OR (f_type >= ? AND f_type <= ?)) AND f_content IS NOT NULL AND f_content != '' AND f_msgId < ?";
            selectionArgs = new String[]{
                    "306",
                    "313",
                    "" + startMsgId
            };
        } else {
            selection = "(f_type = 0 OR (f_type >= ? AND f_type <= ?)) AND f_content IS NOT NULL AND f_content != ''";
            selectionArgs = new String[]{
                    "306",
                    "313"
            };
        }
        String orderBy = "f_msgId DESC";
        String limit = String.valueOf(batchSize);
        return MsgStorage.getInstance().getSelectItemList(selection, selectionArgs, orderBy, limit);
    }

    private void initFTSContentTable() {
        FTSContentManager.getInstance().initDb(database);
    }

    private void initFTSMsgTable() {
        try {
            // A WCDBException from either of these two calls skips checkInsertLocalMsg, so no
            // backfill starts in this run.
            database.C("wcdb_verbatim");
            database.q(FTS_MSG_TABLE, DBFTSMsg.INSTANCE);
            checkInsertLocalMsg();
        } catch (WCDBException e) {
            b.d(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 插入已有的消息
     * @param startMsgId 起始消息ID
     */
    private void insertLocalMsg(long startMsgId) {
        try {
            // Each call handles one batch of up to 1000 messages below startMsgId and then
            // re-posts itself for the next.
            List<MsgInfo> msgInfoList = getMsgList(startMsgId, 1000);

            List<FTSMsg> ftsMsgList = getFTSMsgList(msgInfoList);
            if (!ftsMsgList.isEmpty()) {
                database.w(ftsMsgList, DBFTSMsg.allFields(), FTS_MSG_TABLE);
            }

            int size = msgInfoList.size();
            // The cursor comes from the unfiltered batch, so rows dropped by the filter still move
            // it on. For ids 9000 down to 8001 the cursor becomes 8001, and the next query asks
            // for f_msgId < 8001. An empty batch stores 1.
            long nexStartMsgId = (size == 0) ? 1 : msgInfoList.get(size - 1).f_msgId;
            // The cursor is saved only after database.w returns. If that call throws, the cursor
            // stays put and the chain stops, so a later run repeats this batch.
            setLastInsertLocalMsgId(nexStartMsgId);

            // A batch shorter than 1000 rows means the table has no older messages left. Rows that
            // the filter dropped still count toward the size.
            if (size < 1000) {
                setAllLocalMsgInserted(true);
                b.a(TAG, "insertLocalMsg, complete");
            } else {
                // Posting rather than calling directly gives the handler back between batches and
                // keeps the stack from growing.
                MsgStorage.getInstance().getMsgHandler().post(() -> insertLocalMsg(nexStartMsgId));
            }

        } catch (WCDBException e) {
            b.g(TAG, e);
            e.printStackTrace();
        }
    }

    private boolean isAllLocalMsgInserted() {
        String key = AccountMgr.getInstance().getUserIdKey(ALL_LOCAL_MSG_INSERTED);
        return ConfigManager.getInstance().getBooleanConfig(key);
    }

    private boolean isFTSMsgType(MsgInfo msgInfo) {
        // Must match the f_type condition in getMsgList. For example, 0, 306 and 313 pass, while
        // 305 and 314 fail.
        if (msgInfo.f_type == 0) {
            return true;
        }
        if (msgInfo.f_type < 306 ||
            msgInfo.f_type > 313) {
            return false;
        }
        return true;
    }

    /**
     * 删除消息FTS表
     */
    public void dropFTSMsgTable() {
        if (database == null) {
            return;
        }
        try {
            database.t(FTS_MSG_TABLE);
        } catch (WCDBException e) {
            b.d(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * FTSTestUtil reads this; it is null before initDb or on API level 21 or lower.
     */
    public Database getDatabase() {
        return database;
    }

    /**
     * 处理新增消息处理
     */
    public void handleMsgAdd(List<MsgInfo> addList) {
        if (database == null) {
            return;
        }
        if (addList == null || addList.isEmpty()) {
            return;
        }

        // Non-qualifying messages are filtered out first, and the remaining ones go to the table
        // in a single database.w call.
        List<FTSMsg> ftsMsgList = getFTSMsgList(addList);
        if (ftsMsgList.isEmpty()) {
            return;
        }

        try {
            database.w(ftsMsgList, DBFTSMsg.allFields(), FTS_MSG_TABLE);
        } catch (WCDBException e) {
            b.d(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 处理删除消息
     */
    public void handleMsgDel(List<MsgInfo> msgInfoList) {
        if (database == null) {
            return;
        }
        if (msgInfoList == null || msgInfoList.isEmpty()) {
            return;
        }

        try {
            // Each id in the list is passed without any type filter. The first exception ends the
            // loop, and later messages in the list are left untouched.
            for (MsgInfo msgInfo : msgInfoList) {
                database.s(FTS_MSG_TABLE, DBFTSMsg.msgId.v(msgInfo.f_msgId));
            }
        } catch (WCDBException e) {
            b.d(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 修改消息处理
     */
    public void handleMsgMod(List<MsgInfo> msgInfoList) {
        if (database == null) {
            return;
        }
        if (msgInfoList == null || msgInfoList.isEmpty()) {
            return;
        }

        try {
            for (MsgInfo msgInfo : msgInfoList) {
                FTSMsg ftsMsg = getFTSMsg(msgInfo);
                // A message that no longer qualifies, for example because its content became
                // empty, goes through the same msgId-keyed database.s call as handleMsgDel. One
                // that still qualifies goes to database.B whole, with the msgId condition.
                if (ftsMsg == null) {
                    database.s(FTS_MSG_TABLE, DBFTSMsg.msgId.v(msgInfo.f_msgId));
                } else {
                    database.B(ftsMsg, DBFTSMsg.allFields(), FTS_MSG_TABLE, DBFTSMsg.msgId.v(msgInfo.f_msgId));
                }
            }
        } catch (WCDBException e) {
            b.d(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    public void handleSessionDel(Session session) {
        if (database == null) {
            return;
        }
        if (session == null || TextUtils.isEmpty(session.f_sessionId)) {
            return;
        }
        try {
            // Keys on the session id rather than on message ids, so one call covers every row of
            // that session.
            database.s(FTS_MSG_TABLE, DBFTSMsg.sessionId.w(session.f_sessionId));
        } catch (WCDBException e) {
            b.d(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    public void initDb() {
        // Returning here leaves database null, so every guarded method of this class becomes a
        // no-op.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // String.replace changes every ".db" in the path; for example, "user.db" becomes
        // "user_fts.db".
        String path = StorageManager.getInstance().getCurDb().getPath().replace(".db", "_fts.db");
        database = new Database(path);
        initFTSMsgTable();
        // FTSContentManager is given this same Database handle rather than opening its own.
        initFTSContentTable();
    }

    /**
     * 搜索聊天记录
     */
    public List<SearchItemChatBean> searchChatHistory(String text) {
        if (database == null) {
            b.j(TAG, "searchChatHistory database == null");
            return new ArrayList<>();
        }

        List<com.tencent.wcdb.base.b[]> searchRet = null;
        try {
            ResultColumn content = new ResultColumn(DBFTSMsg.sessionId.s());
            content.o("sCount");
            StatementSelect select = new StatementSelect();
            // The result columns come back in this order: session id, the per-session value
            // aliased sCount, then msgId. The loop below reads them by index 0, 1 and 2 in that
            // same order.
            select.t(DBFTSMsg.sessionId, content, DBFTSMsg.msgId);
            select.p(FTS_MSG_TABLE);
            // The text is quoted as one FTS5 phrase, and the trailing * is the prefix marker, so
            // "hel" also finds "hello".
            select.u(DBFTSMsg.content.A("\"" + String.valueOf(text).replace("\"", "\"\"") + "\"*"));
            // Grouping by session id gives one row per session, ordered by sCount with the largest
            // first.
            select.q(DBFTSMsg.sessionId);
            select.s(new Column("sCount").B(Order.Desc));
            // A WCDBException leaves searchRet null, and the method then returns an empty list.
            searchRet = database.g(select);
        } catch (WCDBException e) {
            b.d(TAG, e.getMessage());
            e.printStackTrace();
        }

        if (searchRet == null || searchRet.isEmpty()) {
            return new ArrayList<>();
        }

        List<SearchItemChatBean> searchItemChatBeanList = new ArrayList<>();
        for (com.tencent.wcdb.base.b[] contentArr : searchRet) {
            SearchItemChatBean searchItemChatBean = new SearchItemChatBean();
            Session session = PGProtocol.getChatProtocol().getSession(contentArr[0].e());
            // Rows whose session can no longer be found are skipped, so the result can be shorter
            // than searchRet.
            if (session == null) {
                b.a(TAG, "searchChatHistory session == null, sessionId :" + contentArr[0].e());
                continue;
            }
            searchItemChatBean.session = session;
            searchItemChatBean.matchMsgCount = contentArr[1].c();
            searchItemChatBean.msgId = contentArr[2].d();
            searchItemChatBean.firstChar = PinYinStringHelper.getFirstPingYin(session.f_roleName);
            searchItemChatBeanList.add(searchItemChatBean);
        }

        // Sorts by matchMsgCount, highest first, and breaks ties by firstChar in ascending order.
        // For example, counts 5 and 3 put the 5 first, while two sessions with count 2 are ordered
        // by the first letter of the role name.
        Collections.sort(searchItemChatBeanList, (o1, o2) -> {
            if (o1.matchMsgCount == o2.matchMsgCount) {
                return o1.firstChar.compareTo(o2.firstChar);
            }
            return o2.matchMsgCount - o1.matchMsgCount;
        });

        return searchItemChatBeanList;
    }

    /**
     * 搜索聊天消息
     */
    public List<Long> searchMsg(String sessionIdValue, String searchText, int limit) {
        if (database == null) {
            b.j(TAG, "searchMsg database == null");
            return new ArrayList<>();
        }

        List<com.tencent.wcdb.base.b[]> searchRet = null;
        try {
            StatementSelect select = new StatementSelect();
            select.t(DBFTSMsg.msgId);
            select.p(FTS_MSG_TABLE);
            // The same quoting as searchChatHistory; a null searchText becomes the phrase "null"
            // because String.valueOf turns null into that text.
            select.u(DBFTSMsg.sessionId.w(sessionIdValue).o(DBFTSMsg.content.A("\"" + String.valueOf(searchText).replace("\"", "\"\"") + "\"*")));
            // Rows are ordered by msgId, largest first, with createTime as the second key. At most
            // limit rows are returned.
            select.s(DBFTSMsg.msgId.B(Order.Desc));
            select.s(DBFTSMsg.createTime.B(Order.Desc));
            select.r(limit);
            searchRet = database.g(select);
        } catch (WCDBException e) {
            b.d(TAG, e.getMessage());
            e.printStackTrace();
        }

        if (searchRet == null || searchRet.isEmpty()) {
            return new ArrayList<>();
        }

        List<Long> result = new ArrayList<>();
        for (com.tencent.wcdb.base.b[] contentArr : searchRet) {
            // Only the msgId column was selected, so index 0 is the only column read.
            result.add(contentArr[0].d());
        }
        return result;
    }

    public void setAllLocalMsgInserted(boolean inserted) {
        String key = AccountMgr.getInstance().getUserIdKey(ALL_LOCAL_MSG_INSERTED);
        // Public so that FTSTestUtil can reset the per-user keys the backfill reads.
        ConfigManager.getInstance().putBooleanConfig(key, inserted);
    }

    public void setLastInsertLocalMsgId(long msgId) {
        String key = AccountMgr.getInstance().getUserIdKey(LAST_INSERT_LOCAL_MSG_ID);
        ConfigManager.getInstance().putLongConfig(key, msgId);
    }
}
