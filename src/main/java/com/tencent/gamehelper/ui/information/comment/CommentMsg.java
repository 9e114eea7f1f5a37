/*
 * Holds one comment both as a database row and as an item parsed from the network. parseCommentMsg
 * maps JSON keys onto the f_ fields, and createItem copies the author fields into a
 * CommonHeaderItem. The table schema is built from the class's fields when the class loads, and
 * f_id carries the row id through getRowId and setRowId.
 */
package com.tencent.gamehelper.ui.information.comment;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.DBFieldAnnotation;
import com.tencent.gamehelper.model.DBItem;

import java.io.Serializable;

import org.json.JSONObject;

public class CommentMsg extends DBItem implements Serializable {
    private static final long serialVersionUID = -7447177324255822329L;

    // 评论id
    public String f_commentId;

    // 评论内容
    public String f_content;

    // 评论时间
    public long f_commentTime;

    // 用户内容
    public String f_nickname;
    public String f_userIcon;
    public long f_userId;
    public int f_online;
    /**
     * parseCommentMsg overwrites this with optInt, which also gives 0 when the key is absent.
     */
    public int f_isPcOnline = 0;

    public String f_roleName;
    public String f_roleDesc;
    public String f_vipTips;
    public String f_border;
    public int f_vest;
    public String f_userLevel;
    public long f_roleId;
    public String f_nickNameColor;
    public int f_sex;
    public int f_hideSex;

    // 游戏角色
    public String f_roleLevel;
    public String f_areaName;
    public String f_serverName;
    public String f_roleJob;
    public String f_roleIcon;

    // 原文
    public long f_iInfoId;
    public String f_title;
    public String f_author;
    public String f_avatar;
    public String f_thumbnail;
    public String f_releaseTime;
    public int f_jumpType;

    // 数据库主键ID
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;

    /**
     * Assigned while CREATE_TABLE is being initialized, and getDBInfo returns it for every
     * instance.
     */
    public static DBInfo dbInfo;

    /**
     * initAutoDBInfo derives the table description from this class; the result goes into dbInfo
     * and then to getCreateSql, so both are set once the class has loaded.
     */
    public static String CREATE_TABLE = getCreateSql(dbInfo = initAutoDBInfo(CommentMsg.class));

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public void setRowId(long rowId) {
        f_id = rowId;
    }

    public static CommonHeaderItem createItem(CommentMsg commentMsg) {
        CommonHeaderItem item = new CommonHeaderItem();
        item.roleId = commentMsg.f_roleId;
        item.roleDesc = commentMsg.f_roleDesc;
        item.sex = commentMsg.f_sex;
        item.hideSex = commentMsg.f_hideSex;
        item.vipTip = commentMsg.f_vipTips;
        item.color = commentMsg.f_nickNameColor;
        item.border = commentMsg.f_border;
        item.vest = commentMsg.f_vest;
        item.userId = commentMsg.f_userId;
        // Runs after userId and roleId are copied because it takes both as arguments along with
        // the item.
        CommonHeaderItem.setUserValid(item.userId, item.roleId, item);
        item.userLevel = commentMsg.f_userLevel;
        item.nickName = commentMsg.f_nickname;
        item.avatar = commentMsg.f_userIcon;
        item.online = commentMsg.f_online;
        item.isPcOnline = commentMsg.f_isPcOnline;
        item.roleName = commentMsg.f_roleName;
        return item;
    }

    /**
     * Returns null for null input; otherwise every field is read with opt methods, so missing keys
     * give empty strings or 0 rather than an exception. JSON keys differ from field names, for
     * example content comes from "message", vip tips from "v" and the icon from "avatar".
     */
    public static CommentMsg parseCommentMsg(JSONObject value) {
        if (null == value) {
            return null;
        }

        CommentMsg commentMsg = new CommentMsg();
        commentMsg.f_commentId = value.optString("commentId");
        commentMsg.f_content = value.optString("message");
        // Long values are read with DataUtil.accurateOptLong instead of JSONObject.optLong.
        commentMsg.f_commentTime = (DataUtil.accurateOptLong(value, "time"));
        commentMsg.f_nickname = value.optString("nickname");
        commentMsg.f_userIcon = value.optString("avatar");
        commentMsg.f_userId = (DataUtil.accurateOptLong(value, "userId"));
        commentMsg.f_roleId = (DataUtil.accurateOptLong(value, "roleId"));
        commentMsg.f_roleName = value.optString("roleName");
        commentMsg.f_roleDesc = value.optString("roleDesc");
        commentMsg.f_vipTips = value.optString("v");
        commentMsg.f_border = value.optString("border");
        commentMsg.f_vest = value.optInt("vest");
        commentMsg.f_userLevel = value.optString("userLevel");
        commentMsg.f_nickNameColor = value.optString("color");

        commentMsg.f_roleLevel = value.optString("level");
        commentMsg.f_areaName = value.optString("areaName");
        commentMsg.f_serverName = value.optString("serverName");
        commentMsg.f_roleJob = value.optString("roleJob");

        commentMsg.f_iInfoId = DataUtil.accurateOptLong(value, "iInfoId");
        commentMsg.f_releaseTime = value.optString("releaseTime");
        commentMsg.f_title = value.optString("title");
        commentMsg.f_author = value.optString("author");

        commentMsg.f_sex = value.optInt("sex");
        // This key keeps the f_ prefix, unlike the other JSON keys read here.
        commentMsg.f_hideSex = value.optInt("f_hideSex");
        commentMsg.f_thumbnail = value.optString("sImageAbbrAddrMiddle");

        commentMsg.f_online = value.optInt("online");
        commentMsg.f_isPcOnline = value.optInt("isPcOnline");
        commentMsg.f_jumpType = value.optInt("jumpType");
        return commentMsg;
    }

}
