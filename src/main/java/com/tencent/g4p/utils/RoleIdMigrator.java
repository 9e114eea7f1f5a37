/*
 * Repairs role ids and user ids that were stored in an encoded form of 16 or more decimal digits.
 * migrateRoleIdAndUserId runs once per logged-in user. It first scans the Session table, then
 * pages through MsgInfo, collects each page's long ids in sets, and rewrites every row that holds
 * them with SQL updates. rewriteParams applies the same decoding to a JSON request body, and
 * fixMsgInfo applies it to one message in memory. Decoding swaps fixed digit positions of the
 * decimal text, with different positions for role ids and user ids, and then reverses a linear
 * formula based on the current user's id.
 */
package com.tencent.g4p.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.StorageManager;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleIdMigrator {

    /**
     * Role ids and user ids with 16 or more digits are stored encoded; this decodes them in old
     * MsgInfo and Session entries.
     * <p>
     * Migration only happens once, and then a flag is set so that we won't reprocess the entries again.
     */
    public static void migrateRoleIdAndUserId() {
        String userIdStr = GlobalConfig.getInstance().getString("user_id");
        // With no logged-in user, nothing runs and the done flag is not set, so a later call can
        // retry.
        if (TextUtils.isEmpty(userIdStr)) {
            return;
        }
        // A non-numeric stored user id would throw here, outside the try, so the flag would stay
        // unset.
        final long userId = Long.valueOf(userIdStr);
        // The done flag is keyed by user id, so each account on the device is migrated separately.
        if (GlobalConfig.getInstance().getBoolean("UPDATE_ROLE_ID_AND_USER_ID_" + userId, false)) {
            return;
        }
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        // migrateSessions catches its own exceptions, so a failure there still lets messages be
        // processed.
        migrateSessions(userId, db);
        Cursor cursor = null;
        int count = 100;
        HashSet<Long> maybeWrongRoleIds = new HashSet<>();
        HashSet<Long> maybeWrongUserIds = new HashSet<>();
        try {
            for (int offset = 0;; offset += count) {
                // The limit text is the offset followed by offset plus count, for example
                // "100,200" on the second pass. Paging stops once a page returns fewer than count
                // rows.
                cursor = db.query(MsgInfo.dbInfo.tableName, null, null, null, null, null, null, offset + "," + (offset + count));
                // The sets are emptied per page, so an id that appears on several pages is handled
                // once per page. A repeat update finds no rows still holding the old value.
                maybeWrongRoleIds.clear();
                maybeWrongUserIds.clear();
                if (cursor != null && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        MsgInfo msgInfo = new MsgInfo();
                        msgInfo.convertFrom(cursor);
                        // Sender role, receiver role and group id use role-id decoding; sender and
                        // receiver user ids use user-id decoding.
                        addIdIfNeedsMigration(maybeWrongRoleIds, msgInfo.f_fromRoleId, userId);
                        addIdIfNeedsMigration(maybeWrongRoleIds, msgInfo.f_toRoleId, userId);
                        addIdIfNeedsMigration(maybeWrongRoleIds, msgInfo.f_groupId, userId);
                        addIdIfNeedsMigration(maybeWrongUserIds, msgInfo.f_fromUserId, userId);
                        addIdIfNeedsMigration(maybeWrongUserIds, msgInfo.f_toUserId, userId);
                        cursor.moveToNext();
                    }
                }
                for (Long id : maybeWrongRoleIds) {
                    migrateMsgRoleId(id, userId);
                }
                for (Long id : maybeWrongUserIds) {
                    migrateMsgUserId(id, userId);
                }
                // A null cursor or a short page ends paging. Otherwise this cursor is closed here,
                // because the next query replaces it; the last cursor is closed in finally.
                if (cursor == null || cursor.getCount() < count) {
                    break;
                } else {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // The flag is set in finally, so it is stored even after an exception, and the
            // migration is not tried again for this user.
            GlobalConfig.getInstance().putBoolean("UPDATE_ROLE_ID_AND_USER_ID_" + userId, true);
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Pages through Session by the same paging rule and closes each cursor in finally. Any
     * exception stops paging without being rethrown.
     */
    private static void migrateSessions(long userId, SQLiteDatabase db) {
        Cursor cursor = null;
        int count = 100;
        HashSet<Long> maybeError = new HashSet<>();
        HashSet<Long> belongRoleIds = new HashSet<>();
        long offset = 0;
        while (true) {
            try {
                cursor = db.query(Session.dbInfo.tableName, null, null, null, null, null, null, offset + "," + (offset + count));
                offset += count;
                maybeError.clear();
                belongRoleIds.clear();
                if (cursor != null && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        Session session = new Session();
                        session.convertFrom(cursor);
                        // Group ids from every session type go to role-id decoding.
                        addIdIfNeedsMigration(maybeError, session.f_groupId, userId);
                        // For type 8, the belong and role ids also go to role-id decoding. For
                        // type 1, they go to migrateSessionBelongRoleId, which uses user-id
                        // decoding. For other types, only the role id is added.
                        if (session.f_sessionType == 8) {
                            addIdIfNeedsMigration(maybeError, session.f_belongRoleId, userId);
                            addIdIfNeedsMigration(maybeError, session.f_roleId, userId);
                        } else if (session.f_sessionType == 1) {
                            addIdIfNeedsMigration(belongRoleIds, session.f_belongRoleId, userId);
                            addIdIfNeedsMigration(belongRoleIds, session.f_roleId, userId);
                        } else {
                            addIdIfNeedsMigration(maybeError, session.f_roleId, userId);
                        }
                        cursor.moveToNext();
                    }
                }
                for (Long id : maybeError) {
                    migrateSessionRoleId(id, userId);
                }
                for (Long id : belongRoleIds) {
                    migrateSessionBelongRoleId(id, userId);
                }
                if (cursor == null || cursor.getCount() < count) {
                    break;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                break;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Skips zero and the current user's own id, and collects only values whose decimal text has 16
     * or more characters; shorter ids are left alone.
     */
    private static void addIdIfNeedsMigration(HashSet<Long> set, long roleId, long userId) {
        if (roleId == userId || roleId == 0) return;
        String str = String.valueOf(roleId);
        if (str.length() >= 16) set.add(roleId);
    }

    /**
     * Decodes one role id and, if it changes, replaces it in every MsgInfo row that holds it as
     * sender role, receiver role or group id. Each column is updated separately, so one row can
     * change in several columns.
     */
    static void migrateMsgRoleId(long id, long userId) {
        long roleId = fixRoleId(id, userId);
        if (roleId != id) {
            ContentValues fromRoleIdValues = new ContentValues();
            ContentValues toRoleIdValues = new ContentValues();
            ContentValues groupIdValues = new ContentValues();
            fromRoleIdValues.put("f_fromRoleId", roleId);
            toRoleIdValues.put("f_toRoleId", roleId);
            groupIdValues.put("f_groupId", roleId);
            SQLiteDatabase db = StorageManager.getInstance().getCurDb();
            db.update("MsgInfo", fromRoleIdValues, "f_fromRoleId=?", new String[]{String.valueOf(id)});
            db.update("MsgInfo", toRoleIdValues, "f_toRoleId=?", new String[]{String.valueOf(id)});
            db.update("MsgInfo", groupIdValues, "f_groupId=?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Same pattern for Session: the decoded role id replaces matches in the role, belong role and
     * group id columns.
     */
    static void migrateSessionRoleId(long id, long userId) {
        long roleId = fixRoleId(id, userId);
        if (roleId != id) {
            ContentValues roleIdValues = new ContentValues();
            ContentValues belongRoleIdValues = new ContentValues();
            ContentValues groupIdValues = new ContentValues();
            roleIdValues.put("f_roleId", roleId);
            belongRoleIdValues.put("f_belongRoleId", roleId);
            groupIdValues.put("f_groupId", roleId);
            SQLiteDatabase db = StorageManager.getInstance().getCurDb();
            db.update("Session", roleIdValues, "f_roleId=?", new String[]{String.valueOf(id)});
            db.update("Session", belongRoleIdValues, "f_belongRoleId=?", new String[]{String.valueOf(id)});
            db.update("Session", groupIdValues, "f_groupId=?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Uses user-id decoding, then replaces matching values in the belong role and role id columns
     * of Session.
     */
    static void migrateSessionBelongRoleId(long id, long userId) {
        long roleId = fixUserId(id, userId);
        if (id != roleId) {
            ContentValues belongRoleIdValues = new ContentValues();
            ContentValues roleIdValues = new ContentValues();
            belongRoleIdValues.put("f_belongRoleId", roleId);
            roleIdValues.put("f_roleId", roleId);
            SQLiteDatabase db = StorageManager.getInstance().getCurDb();
            db.update("Session", belongRoleIdValues, "f_belongRoleId=?", new String[]{String.valueOf(id)});
            db.update("Session", roleIdValues, "f_roleId=?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Uses user-id decoding, then replaces matching sender and receiver user ids in MsgInfo.
     */
    static void migrateMsgUserId(long id, long userId) {
        long roleId = fixUserId(id, userId);
        if (id != roleId) {
            ContentValues fromUserIdValues = new ContentValues();
            ContentValues toUserIdValues = new ContentValues();
            fromUserIdValues.put("f_fromUserId", roleId);
            toUserIdValues.put("f_toUserId", roleId);
            SQLiteDatabase db = StorageManager.getInstance().getCurDb();
            db.update("MsgInfo", fromUserIdValues, "f_fromUserId=?", new String[]{String.valueOf(id)});
            db.update("MsgInfo", toUserIdValues, "f_toUserId=?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Decodes ids inside a JSON body that holds a "param" array of objects. fromRoleId and
     * toRoleId use role-id decoding; fUserId and toUserId use user-id decoding.
     */
    public static String rewriteParams(String paramInJson) {
        String userIdStr = GlobalConfig.getInstance().getString("user_id");
        if (TextUtils.isEmpty(userIdStr)) {
            return paramInJson;
        }
        final long userId = Long.valueOf(userIdStr);
        try {
            JSONObject obj = new JSONObject(paramInJson);
            JSONArray paramJsonArray = obj.getJSONArray("param");
            for (int i = 0; i < paramJsonArray.length(); ++i) {
                JSONObject param = paramJsonArray.getJSONObject(i);
                long fromRoleId = param.optLong("fromRoleId", 0);
                long toRoleId = param.optLong("toRoleId", 0);
                fromRoleId = fixRoleId(fromRoleId, userId);
                toRoleId = fixRoleId(toRoleId, userId);
                // A missing key reads as 0, and 0 decodes to 0 because its text is one character.
                // Skipping zeros means keys the entry lacked are not added.
                if (fromRoleId != 0) {
                    param.put("fromRoleId", fromRoleId);
                }
                if (toRoleId != 0) {
                    param.put("toRoleId", toRoleId);
                }
                long fUserId = param.optLong("fUserId", 0);
                long toUserId = param.optLong("toUserId", 0);
                fUserId = fixUserId(fUserId, userId);
                toUserId = fixUserId(toUserId, userId);
                if (fUserId != 0) {
                    param.put("fUserId", fUserId);
                }
                if (toUserId != 0) {
                    param.put("toUserId", toUserId);
                }
                paramJsonArray.put(i, param);
                obj.put("param", paramJsonArray);
            }
            // The rebuilt text replaces the input only after every entry succeeds. On any
            // exception, such as a missing "param" array, the original string is returned.
            paramInJson = obj.toString();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return paramInJson;
    }

    /**
     * Decodes the message's ids in place. A null message, or no logged-in user, leaves everything
     * untouched.
     */
    public static void fixMsgInfo(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return;
        }
        String userIdStr = GlobalConfig.getInstance().getString("user_id");
        if (TextUtils.isEmpty(userIdStr)) {
            return;
        }
        long userId = Long.valueOf(userIdStr);
        msgInfo.f_fromRoleId = fixRoleId(msgInfo.f_fromRoleId, userId);
        msgInfo.f_toRoleId = fixRoleId(msgInfo.f_toRoleId, userId);
        msgInfo.f_groupId = fixRoleId(msgInfo.f_groupId, userId);
        msgInfo.f_fromUserId = fixUserId(msgInfo.f_fromUserId, userId);
        msgInfo.f_toUserId = fixUserId(msgInfo.f_toUserId, userId);
    }

    /**
     * Takes the digit count n of the user id and builds a constant by appending n as two digits to
     * 10000000000000. It subtracts (13 - n) times the user id and that constant, then halves the
     * result with integer division. For a 9-digit user id, the constant is 1000000000000009 and
     * the multiplier is 4.
     */
    static long decodeId(long encodedId, long userId) {
        String str = String.valueOf(userId);
        int size = str.length();
        str = String.format("10000000000000%02d", size);
        return (encodedId - (13 - size) * userId - Long.valueOf(str)) / 2;
    }

    /**
     * Swaps digits 15 and 1, then 14 and 2, counting from zero at the left, before decoding. Ids
     * under 16 digits, including 0, are returned unchanged.
     */
    static long fixRoleId(long oldRoleId, long userId) {
        String str = String.valueOf(oldRoleId);
        if (str.length() >= 16) {
            return decodeId(swapDigits(swapDigits(oldRoleId, 15, 1), 14, 2), userId);
        } else {
            return oldRoleId;
        }
    }

    /**
     * Swaps digits 13 and 4, then 12 and 3, then 11 and 2, before decoding. Ids under 16 digits
     * are returned unchanged.
     */
    static long fixUserId(long oldUserId, long userId) {
        String str = String.valueOf(oldUserId);
        if (str.length() >= 16) {
            return decodeId(
                    swapDigits(
                            swapDigits(
                                    swapDigits(oldUserId, 13, 4),
                                    12, 3),
                            11, 2),
                    userId);
        } else {
            return oldUserId;
        }
    }

    /**
     * Works on the decimal text, so indexes count from the leftmost character and must be below
     * the text length; callers only pass values of 16 or more digits. Index 0 is never swapped
     * here, so the first digit stays in place.
     */
    static long swapDigits(long id, int index1, int index2) {
        String str = String.valueOf(id);
        char[] tmp = str.toCharArray();
        char[] newCharArray = new String(tmp).toCharArray();
        newCharArray[index1] = tmp[index2];
        newCharArray[index2] = tmp[index1];
        return Long.valueOf(String.valueOf(newCharArray));
    }
}
