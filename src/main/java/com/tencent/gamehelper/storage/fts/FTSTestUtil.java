/*
 * Developer helpers for exercising the full-text index. One bulk-creates synthetic chat messages
 * copied from a real one. Another deletes FTSManager's index database and resets the backfill
 * progress so it starts over. A third rebuilds an FtsMsg table inside a named message database and
 * times both the copy and a single search. The long-running helpers work on pool threads and
 * report through toasts or b calls.
 */
package com.tencent.gamehelper.storage.fts;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.StorageDbHelper;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.b;
import com.tencent.wcdb.base.WCDBException;
import com.tencent.wcdb.core.Database;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FTSTestUtil {

    private static final String TAG = "FTSTestUtil";

    /**
     * Must match the table name FTSManager uses, since testDeleteFTSDb works on FTSManager's own
     * database.
     */
    private static final String FTS_MSG_TABLE = "FtsMsg";

    /**
     * 添加百万条消息
     */
    public static void addMillionMsg(String userId) {
        // A null user id matches no message
        if (userId == null) {
            return;
        }

        // The template is the newest type-0 message from this sender with f_groupId 0, and the
        // limit "1" returns only that one.
        List<MsgInfo> msgInfoList = MsgStorage.getInstance().getSelectItemList(
                "f_type = 0 AND f_groupId = 0 AND f_fromUserId=?", new String[]{userId}, "f_msgId DESC", "1");

        if (msgInfoList.isEmpty()) {
            return;
        }

        MsgInfo lastMsg = msgInfoList.get(0);

        ThreadPool.runOnNonUIThread(() -> {
            // 100 rounds of 10,000 make 1,000,000 messages, stored through one addList call per
            // round.
            for (int i = 1; i <= 100; i++) {

                List<MsgInfo> mList = new ArrayList<>();
                for (int j = 1; j <= 10000; j++) {
                    MsgInfo msgInfo = new MsgInfo();
                    msgInfo.f_type = 0;
                    // Round i, item j gets svrId base + i*10000 + j, so i=1, j=1 adds 10001 and
                    // i=100, j=10000 adds 1,010,000, with no two alike.
                    msgInfo.f_svrId = lastMsg.f_svrId + (i * 10000L) + j;
                    msgInfo.f_sessionId = lastMsg.f_sessionId;
                    // The integer sum is computed before the concatenation, so i=1, j=1 gives
                    // "10001测试".
                    msgInfo.f_content = i * 10000 + j + "测试";
                    // Seconds now + i*10000 + j − 1,000,000: i=1, j=1 gives now − 989,999, and the
                    // last message gives now + 10,000.
                    msgInfo.f_createTime =  (System.currentTimeMillis() / 1000) + (i * 10000L) + j - (1000000);
                    msgInfo.f_msgType = lastMsg.f_msgType;
                    msgInfo.f_fromUserIcon = lastMsg.f_fromUserIcon;
                    msgInfo.f_fromRoleIcon = lastMsg.f_fromRoleIcon;
                    msgInfo.f_fromUserId = lastMsg.f_fromUserId;
                    msgInfo.f_fromRoleId = lastMsg.f_fromRoleId;
                    msgInfo.f_toUserId = lastMsg.f_toUserId;
                    msgInfo.f_toRoleId = lastMsg.f_toRoleId;
                    msgInfo.f_groupId = lastMsg.f_groupId;
                    mList.add(msgInfo);
                }

                MsgStorage.getInstance().addList(mList);
            }

            TGTToast.showToast("添加完成");
        });
    }

    /**
     * Unlike FTSManager.getMsgList, this applies no f_type filter and leaves createTime at 0. A
     * null db returns an empty list.
     */
    private static List<FTSMsg> getSelectItemList(SQLiteDatabase db, long startMsgId, String limit) {
        String selection;
        String[] selectionArgs;
        if (startMsgId > 0) {
            selection = "f_content IS NOT NULL AND f_content != '' AND f_msgId < ?";
            selectionArgs = new String[]{
                    "" + startMsgId
            };
        } else {
            selection = "f_content IS NOT NULL AND f_content != ''";
            selectionArgs = null;
        }
        String orderBy = "f_msgId DESC";
        List<FTSMsg> objectList = new ArrayList<>();
        if (db == null) {
            return objectList;
        }
        // The try-with-resources closes the cursor even when the row conversion throws.
        try (Cursor cursor = db.query(MsgInfo.dbInfo.tableName, null, selection, selectionArgs, null, null, orderBy, limit)) {
            // moveToFirst is false on an empty result, so the list stays empty.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    MsgInfo msgInfo = new MsgInfo();
                    msgInfo.convertFrom(cursor);

                    FTSMsg ftsMsg = new FTSMsg();
                    ftsMsg.sessionId = msgInfo.f_sessionId;
                    ftsMsg.msgId = msgInfo.f_msgId;
                    ftsMsg.content = msgInfo.f_content;
                    objectList.add(ftsMsg);

                    cursor.moveToNext();
                }
            }
        }

        return objectList;
    }

    public static void testDeleteFTSDb() {
        Database database = FTSManager.getInstance().getDatabase();
        if (database == null) {
            TGTToast.showToast("没有消息FTS表");
            return;
        }
        try {
            // The table is handled first, and then the whole file at the path database.E() returns
            // is deleted.
            database.t(FTS_MSG_TABLE);
            SQLiteDatabase.deleteDatabase(new File(database.E()));
            // Resetting the cursor to 0 and the flag to false makes the next initDb restart the
            // backfill from the newest message.
            FTSManager.getInstance().setLastInsertLocalMsgId(0);
            FTSManager.getInstance().setAllLocalMsgInserted(false);
            TGTToast.showToast("删除消息FTS表成功");
        } catch (WCDBException e) {
            b.d(TAG, e.getMessage());
            TGTToast.showToast("删除消息FTS表失败");
        }
    }

    public static void testFTSMsg(String dbName, String searchText) {
        com.tencent.bible.utils.thread.ThreadPool.runOnNonUIThread(() -> {
            StorageDbHelper dbHelper = new StorageDbHelper(GameTools.getInstance().getContext(), dbName);
            SQLiteDatabase readableDb = dbHelper.getWritableDatabase();
            // Opened on the message database's own path, so this FtsMsg table lives in the same
            // file rather than in an _fts file.
            Database originDatabase = new Database(readableDb.getPath());
            originDatabase.C("wcdb_verbatim");
            originDatabase.t(FTS_MSG_TABLE);
            originDatabase.q(FTS_MSG_TABLE, DBFTSMsg.INSTANCE);
            Cursor cursor = readableDb.query(MsgInfo.dbInfo.tableName, null, null, null, null, null, null);
            b.b(TAG, "testFTSMsg size:%d", cursor.getCount());
            cursor.close();

            long startTime = System.currentTimeMillis();
            boolean complete = false;
            long startMsgId = 0;
            int batchSize = 1000;
            // Unlike FTSManager, the limit grows by 1000 each pass: 1000, 2000, 3000 and so on.
            // With 4500 rows the passes return 1000, 2000 and 1500, and the third pass ends the
            // loop because 1500 is below its limit of 3000.
            while (!complete) {
                b.b(TAG, "testFTSMsg startMsgId:%d", startMsgId);
                List<FTSMsg> msgInfoList = getSelectItemList(readableDb, startMsgId, "" + batchSize);
                b.b(TAG, "testFTSMsg batchSize:%d, msgList:%d", batchSize, msgInfoList.size());
                if (!msgInfoList.isEmpty()) {
                    originDatabase.w(msgInfoList, DBFTSMsg.allFields(), FTS_MSG_TABLE);
                }
                int size = msgInfoList.size();
                if (size < batchSize) {
                    complete = true;
                }
                // Same cursor rule as FTSManager.insertLocalMsg: the smallest id of the batch, or
                // 1 when the batch is empty.
                startMsgId = (size == 0) ? 1 : msgInfoList.get(size - 1).msgId;
                batchSize += 1000;
            }

            b.b(TAG, "testFTSMsg, cost:%d", System.currentTimeMillis() - startTime);

            startTime = System.currentTimeMillis();
            // searchText goes to A without the phrase quoting and trailing * that FTSManager adds.
            List<FTSMsg> ftsMsgList = originDatabase.u(DBFTSMsg.allFields(), FTS_MSG_TABLE, DBFTSMsg.content.A(searchText));
            b.b(TAG, "testFTSMsg search cost:%d, resultSize:%d", System.currentTimeMillis() - startTime, ftsMsgList.size());
        });
    }
}
