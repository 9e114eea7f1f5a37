/*
 * Model of one widget contact and its SQLite mapping. A contact arrives from JSON through parse,
 * is written with getContentValues and is read back with convertFrom. getCreateTableSql and
 * ContactColumn define the table that both mappings assume. Booleans are stored as INTEGER 1 or 0,
 * and hostUserId ties each row to the user who owns it, so one table can hold several users'
 * lists.
 */
package com.tencent.gamehelper.appWidget.contact;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.tencent.gamehelper.base.foundationutil.DataUtil;

import org.json.JSONObject;

/**
 * 小组件好友列表信息
 */
public class WidgetContact {
    /**
     * Owner of the row; WidgetDataManager.getContactList filters on this column.
     */
    public long hostUserId;
    /**
     * 好友userId
     */
    public long userId;
    /**
     * 好友roleId
     */
    public long roleId;
    public String avatar;
    public String nickname;
    /**
     * Raw status code; the widget treats 1, 3 and 4 specially and shows every other value as
     * offline.
     */
    public int online;
    public String gameStatus;
    /**
     * 是否为幸运星
     */
    public boolean isLuckyStar;
    /**
     * 是否为双幸运星
     */
    public boolean isDualLuckyStar;

    public static String getCreateTableSql() {
        StringBuilder sql = new StringBuilder();
        // Every column has a default of 0 or empty text. _ID is the only key and it
        // autoincrements, so an identical contact inserted twice becomes two rows.
        sql.append("CREATE TABLE IF NOT EXISTS ").append(ContactColumn.TABLE_NAME).append(" (").append(ContactColumn._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").append(ContactColumn.COLUMN_HOST_USER_ID).append(" LONG default 0, ").append(ContactColumn.COLUMN_USER_ID).append(" LONG default 0, ").append(ContactColumn.COLUMN_ROLE_ID).append(" LONG default 0, ").append(ContactColumn.COLUMN_AVATAR).append(" TEXT default '', ").append(ContactColumn.COLUMN_NICK_NAME).append(" TEXT default '', ").append(ContactColumn.COLUMN_ONLINE).append(" INTEGER default 0,").append(ContactColumn.COLUMN_IS_LUCKY_STAR).append(" INTEGER default 0,")
                .append(ContactColumn.COLUMN_IS_DUAL_LUCKY_STAR).append(" INTEGER default 0,").append(ContactColumn.COLUMN_GAME_STATUS).append(" TEXT default '')");
        return sql.toString();
    }

    public static String getAddLuckyStarSql() {
        StringBuilder sql = new StringBuilder();
        // Adds only the isLuckyStar column to an existing contact table. SQLite rejects it with a
        // duplicate-column error on a table that already has that column, such as one made by
        // getCreateTableSql.
        sql.append("ALTER TABLE ").append(ContactColumn.TABLE_NAME).append(" ADD COLUMN ").append(ContactColumn.COLUMN_IS_LUCKY_STAR).append(" INTEGER default 0 ");
        return sql.toString();
    }

    public static WidgetContact parse(JSONObject contact, String hostUserId) {
        // Returns null for a null input. Keys missing from the JSON fall back to the opt defaults
        // of 0, an empty string or false.
        WidgetContact contactInfo = null;
        if (contact != null) {
            contactInfo = new WidgetContact();
            contactInfo.hostUserId = DataUtil.optLong(hostUserId);
            contactInfo.userId = contact.optLong("userId");
            contactInfo.roleId = contact.optLong("roleId");
            contactInfo.avatar = contact.optString("avatar");
            contactInfo.nickname = contact.optString("nickname");
            contactInfo.online = contact.optInt("online");
            contactInfo.gameStatus = contact.optString("gameStatus");
            contactInfo.isLuckyStar = contact.optBoolean("isLuckyStar");
            contactInfo.isDualLuckyStar = contact.optBoolean("isDualLuckyStar");
        }
        return contactInfo;
    }

    public void convertFrom(Cursor cursor) {
        // A null cursor leaves every field untouched.
        if (cursor == null) {
            return;
        }
        try {
            // getColumnIndex yields -1 for a missing column, which makes the getter throw. The
            // catch then leaves that field and every later one at their previous values, while the
            // earlier fields are already set.
            hostUserId = cursor.getLong(cursor.getColumnIndex(ContactColumn.COLUMN_HOST_USER_ID));
            userId = cursor.getLong(cursor.getColumnIndex(ContactColumn.COLUMN_USER_ID));
            roleId = cursor.getLong(cursor.getColumnIndex(ContactColumn.COLUMN_ROLE_ID));
            avatar = cursor.getString(cursor.getColumnIndex(ContactColumn.COLUMN_AVATAR));
            nickname = cursor.getString(cursor.getColumnIndex(ContactColumn.COLUMN_NICK_NAME));
            online = cursor.getInt(cursor.getColumnIndex(ContactColumn.COLUMN_ONLINE));
            gameStatus = cursor.getString(cursor.getColumnIndex(ContactColumn.COLUMN_GAME_STATUS));
            // Only the exact value 1 counts as true, matching the 1 or 0 written by
            // getContentValues.
            isLuckyStar = cursor.getInt(cursor.getColumnIndex(ContactColumn.COLUMN_IS_LUCKY_STAR)) == 1;
            isDualLuckyStar = cursor.getInt(cursor.getColumnIndex(ContactColumn.COLUMN_IS_DUAL_LUCKY_STAR)) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ContentValues getContentValues() {
        // _ID is left out so that SQLite assigns it on insert.
        ContentValues values = new ContentValues();
        values.put(ContactColumn.COLUMN_HOST_USER_ID, hostUserId);
        values.put(ContactColumn.COLUMN_USER_ID, userId);
        values.put(ContactColumn.COLUMN_ROLE_ID, roleId);
        values.put(ContactColumn.COLUMN_AVATAR, avatar);
        values.put(ContactColumn.COLUMN_NICK_NAME, nickname);
        values.put(ContactColumn.COLUMN_ONLINE, online);
        values.put(ContactColumn.COLUMN_GAME_STATUS, gameStatus);
        values.put(ContactColumn.COLUMN_IS_LUCKY_STAR, isLuckyStar ? 1 : 0);
        values.put(ContactColumn.COLUMN_IS_DUAL_LUCKY_STAR, isDualLuckyStar ? 1 : 0);
        return values;
    }

    /**
     * The column names equal the JSON keys read by parse, and _ID and _COUNT come from
     * BaseColumns.
     */
    public static class ContactColumn implements BaseColumns {
        public static final String TABLE_NAME = "contact";

        public static final String COLUMN_USER_ID = "userId";

        public static final String COLUMN_ROLE_ID = "roleId";

        public static final String COLUMN_AVATAR = "avatar";

        public static final String COLUMN_NICK_NAME = "nickname";

        public static final String COLUMN_HOST_USER_ID = "hostUserId";

        public static final String COLUMN_ONLINE = "online";

        public static final String COLUMN_IS_LUCKY_STAR = "isLuckyStar";

        public static final String COLUMN_IS_DUAL_LUCKY_STAR = "isDualLuckyStar";

        public static final String COLUMN_GAME_STATUS = "gameStatus";

    }
}
