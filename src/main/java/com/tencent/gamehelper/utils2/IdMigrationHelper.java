/*
 * Rewrites encoded role and user ids stored in the Session and MsgInfo tables into decoded values,
 * once per signed-in user. migrateRoleAndUserIds runs the Session pass first and then pages
 * through MsgInfo. Each pass collects candidate ids from a page into sets and passes each id
 * through correctRoleId or correctUserId, which swap fixed digit positions and then call decodeId
 * with the current user id. Each id whose value changes is written back by UPDATE statements over
 * the whole table.
 */
package com.tencent.gamehelper.utils2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.StorageManager;

import java.util.HashSet;

/**
 * 将消息表和会话表中编码过的角色id、用户id解码并重新存储，每个用户只执行一次
 */
public class IdMigrationHelper {

    /**
     * An id is collected only if it differs from the current user, is non-zero and has at least 16
     * characters in decimal form; the set drops duplicates across rows and columns of one page.
     */
    private static void collectIdIfValid(HashSet<Long> ids, long id, long myUserId) {
        if (id == myUserId || id == 0 || String.valueOf(id).length() < 16) {
            return;
        }
        ids.add(id);
    }

    /**
     * 解码目标id
     */
    static long decodeId(long encodedId, long flag) {
        // p is the digit count of flag and s is "10000000000000" followed by p as two digits.
        // Example: flag 123456789 gives p 9 and s 1000000000000009, so the result is (encodedId -
        // 123456789 * 4 - 1000000000000009) / 2, and long division truncates toward zero.
        int p = String.valueOf(flag).length();
        String s = String.format("10000000000000%02d", p);
        return (encodedId - flag * (13 - p) - Long.valueOf(s)) / 2;
    }

    /**
     * 确保目标角色id是解码后的结果
     */
    static long correctRoleId(long roleId, long myUserId) {
        // Ids shorter than 16 characters are returned unchanged; longer ones have index 15 swapped
        // with index 1, then index 14 with index 2, counting from the leftmost digit, before
        // decodeId.
        if (String.valueOf(roleId).length() < 16) {
            return roleId;
        }
        roleId = swapDigits(roleId, 15, 1);
        roleId = swapDigits(roleId, 14, 2);
        roleId = decodeId(roleId, myUserId);
        return roleId;
    }

    /**
     * 确保目标用户id是解码后的结果
     */
    static long correctUserId(long userId, long myUserId) {
        if (String.valueOf(userId).length() < 16) {
            return userId;
        }
        // Uses the same scheme as correctRoleId but swaps 13 with 4, then 12 with 3, then 11 with
        // 2.
        userId = swapDigits(userId, 13, 4);
        userId = swapDigits(userId, 12, 3);
        userId = swapDigits(userId, 11, 2);
        userId = decodeId(userId, myUserId);
        return userId;
    }

    /**
     * Positions index the decimal string from the left starting at 0, so the string must be longer
     * than the larger position; callers ensure this with their 16-character check. Example:
     * 1234567890123456 with positions 15 and 1 becomes 1634567890123452.
     */
    static long swapDigits(long number, int pos1, int pos2) {
        char[] digits = String.valueOf(number).toCharArray();
        char[] copy = new String(digits).toCharArray();
        char swap = digits[pos2];
        copy[pos2] = digits[pos1];
        copy[pos1] = swap;
        return Long.valueOf(String.valueOf(copy));
    }

    public static void migrateRoleAndUserIds() {
        String userId = ConfigManager.getInstance().getStringConfig("user_id");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Long.valueOf runs outside the try block, so a stored user id that is not a decimal long
        // throws NumberFormatException to the caller.
        long myUserId = Long.valueOf(userId);
        // The flag key includes the user id, so each account is migrated separately.
        if (ConfigManager.getInstance().getBooleanConfig("UPDATE_ROLE_ID_AND_USER_ID_" + myUserId, false)) {
            return;
        }
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        migrateSessionIds(myUserId, db);
        int offset = 0;
        Cursor cursor = null;
        HashSet<Long> roleIds = new HashSet<>();
        HashSet<Long> userIds = new HashSet<>();
        try {
            // Pages repeat while the last page returned at least 100 rows; a shorter or empty page
            // ends the loop.
            do {
                if (cursor != null) {
                    cursor.close();
                }
                // The limit clause is the offset before the increment, a comma, and then the
                // offset after adding 100. The first page uses "0,100" and the next uses
                // "100,200".
                cursor = db.query(MsgInfo.dbInfo.tableName, null, null, null, null, null, null,
                        String.valueOf(offset) + "," + String.valueOf(offset += 100));
                // The sets are cleared for each page. Each collected id is then rewritten by
                // UPDATEs that match every row in the table, not only the rows of this page.
                roleIds.clear();
                userIds.clear();
                if (cursor != null && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        MsgInfo msg = new MsgInfo();
                        msg.convertFrom(cursor);
                        collectIdIfValid(roleIds, msg.f_fromRoleId, myUserId);
                        collectIdIfValid(roleIds, msg.f_toRoleId, myUserId);
                        collectIdIfValid(roleIds, msg.f_groupId, myUserId);
                        collectIdIfValid(userIds, msg.f_fromUserId, myUserId);
                        collectIdIfValid(userIds, msg.f_toUserId, myUserId);
                        cursor.moveToNext();
                    }
                }
                for (Long rid : roleIds) {
                    updateMsgRoleIds(rid, myUserId);
                }
                for (Long uid : userIds) {
                    updateMsgUserIds(uid, myUserId);
                }
            } while (cursor != null && cursor.getCount() >= 100);
        } catch (Exception e) {
            // Any exception ends the pass; it is printed and not rethrown.
            e.printStackTrace();
        } finally {
            // The flag is written in finally, so it is set even when an exception ended the pass.
            // Later calls for this user then return early.
            ConfigManager.getInstance().putBooleanConfig("UPDATE_ROLE_ID_AND_USER_ID_" + myUserId, true);
            if (cursor != null) cursor.close();
        }
    }

    static void updateMsgRoleIds(long oldRoleId, long myUserId) {
        // A role id can appear in the from, to or group column, so the corrected value replaces
        // the old one in each column wherever it matches; an unchanged id causes no writes.
        long newId = correctRoleId(oldRoleId, myUserId);
        if (newId == oldRoleId) {
            return;
        }

        ContentValues fromSet = new ContentValues();
        ContentValues toSet = new ContentValues();
        ContentValues groupSet = new ContentValues();
        fromSet.put("f_fromRoleId", newId);
        toSet.put("f_toRoleId", newId);
        groupSet.put("f_groupId", newId);
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        db.update("MsgInfo", fromSet, "f_fromRoleId=?", new String[]{String.valueOf(oldRoleId)});
        db.update("MsgInfo", toSet, "f_toRoleId=?", new String[]{String.valueOf(oldRoleId)});
        db.update("MsgInfo", groupSet, "f_groupId=?", new String[]{String.valueOf(oldRoleId)});
    }

    private static void migrateSessionIds(long myUserId, SQLiteDatabase db) {
        // Uses the same paging and per-page set handling as the message pass, over the Session
        // table, and closes its own cursor in finally.
        HashSet<Long> roleIds = new HashSet<>();
        HashSet<Long> userIds = new HashSet<>();
        int offset = 0;
        Cursor cursor = null;
        try {
            do {
                if (cursor != null) {
                    cursor.close();
                }
                cursor = db.query(Session.dbInfo.tableName, null, null, null, null, null, null,
                        String.valueOf(offset) + "," + String.valueOf(offset += 100));

                roleIds.clear();
                userIds.clear();
                if (cursor != null && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        Session session = new Session();
                        session.convertFrom(cursor);
                        collectIdIfValid(roleIds, session.f_groupId, myUserId);
                        // f_groupId is always treated as a role id. For type 8 the belong and role
                        // columns are also role ids, for type 1 they are user ids, and any other
                        // type collects only f_roleId as a role id.
                        if (session.f_sessionType == 8) {
                            collectIdIfValid(roleIds, session.f_belongRoleId, myUserId);
                            collectIdIfValid(roleIds, session.f_roleId, myUserId);
                        } else if (session.f_sessionType == 1) {
                            collectIdIfValid(userIds, session.f_belongRoleId, myUserId);
                            collectIdIfValid(userIds, session.f_roleId, myUserId);
                        } else {
                            collectIdIfValid(roleIds, session.f_roleId, myUserId);
                        }
                        cursor.moveToNext();
                    }
                }
                for (Long rid : roleIds) {
                    updateSessionRoleIds(rid, myUserId);
                }
                for (Long uid : userIds) {
                    updateSessionBelongIds(uid, myUserId);
                }
            } while (cursor != null && cursor.getCount() >= 100);
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so migrateRoleAndUserIds still goes on to the
            // message table.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    static void updateSessionRoleIds(long oldRoleId, long myUserId) {
        // A role-decoded id replaces matches in the role, belong and group columns of Session.
        long newId = correctRoleId(oldRoleId, myUserId);
        if (newId == oldRoleId) {
            return;
        }

        ContentValues roleSet = new ContentValues();
        ContentValues belongSet = new ContentValues();
        ContentValues groupSet = new ContentValues();
        roleSet.put("f_roleId", newId);
        belongSet.put("f_belongRoleId", newId);
        groupSet.put("f_groupId", newId);
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        db.update("Session", roleSet, "f_roleId=?", new String[]{String.valueOf(oldRoleId)});
        db.update("Session", belongSet, "f_belongRoleId=?", new String[]{String.valueOf(oldRoleId)});
        db.update("Session", groupSet, "f_groupId=?", new String[]{String.valueOf(oldRoleId)});
    }

    static void updateSessionBelongIds(long oldUserId, long myUserId) {
        // A user-decoded id replaces matches in the belong and role columns only; f_groupId is
        // left as it is.
        long newId = correctUserId(oldUserId, myUserId);
        if (oldUserId == newId) {
            return;
        }

        ContentValues belongSet = new ContentValues();
        ContentValues roleSet = new ContentValues();
        belongSet.put("f_belongRoleId", newId);
        roleSet.put("f_roleId", newId);
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        db.update("Session", belongSet, "f_belongRoleId=?", new String[]{String.valueOf(oldUserId)});
        db.update("Session", roleSet, "f_roleId=?", new String[]{String.valueOf(oldUserId)});
    }

    static void updateMsgUserIds(long oldUserId, long myUserId) {
        // Rewrites the from and to user columns of MsgInfo when correctUserId changes the id.
        long newId = correctUserId(oldUserId, myUserId);
        if (oldUserId == newId) {
            return;
        }

        ContentValues fromSet = new ContentValues();
        ContentValues toSet = new ContentValues();
        fromSet.put("f_fromUserId", newId);
        toSet.put("f_toUserId", newId);
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        db.update("MsgInfo", fromSet, "f_fromUserId=?", new String[]{String.valueOf(oldUserId)});
        db.update("MsgInfo", toSet, "f_toUserId=?", new String[]{String.valueOf(oldUserId)});
    }
}
