/*
 * Stores a reduced user record holding only avatar, avatar frame, nickname, sex and level, in its
 * own table matched on f_userId. initFromJson always builds a new instance without consulting any
 * cache or checking the id, and missing keys become "" or 0.
 */
package com.tencent.gamehelper.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * App用户信息
 *
 */
public class AppContactSummary extends DBItem implements Serializable {

    public static DBInfo dbInfo = initAutoDBInfo(AppContactSummary.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    //主键
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;

    //头像
    public String f_avatar;

    //头像框
    public String f_avatarFrame;

    //用户id
    public long f_userId;
    //用户等级
    public String f_userLevel;

    //昵称
    public String f_nickname;

    //性别0女1男
    public int f_sex;


    public static AppContactSummary initFromJson(long f_userId, JSONObject object) {
        if (object == null)
            return null;

        AppContactSummary contact = new AppContactSummary();
        contact.f_userId = f_userId;
        contact.f_avatar = object.optString("avatar");
        contact.f_avatarFrame = object.optString("avatarFrame");
        contact.f_nickname = object.optString("nickname");
        contact.f_sex = object.optInt("sex");
        contact.f_userLevel = object.optString("userLevel");

        return contact;
    }


    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public void setRowId(long id) {
        f_id = id;
    }

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public String[] getWhereArgs() {
        // Rows are matched on userId alone, so a later save for the same user targets the same
        // row.
        return new String[]{"f_userId",};
    }
}
