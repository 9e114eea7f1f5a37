/*
 * Carries the context of one comment screen: the target and info ids, user and role ids, sort and
 * source type, the comment to highlight, and the two callback interfaces used by spans and
 * adapters. toString writes a subset of the fields as JSON, and toObj reads that subset back.
 * Callbacks, infoAuthorUserId, isFocusComment, docId, authorId and pageId are not written, so a
 * rebuilt wrapper has them at their defaults.
 */
package com.tencent.gamehelper.ui.information.comment;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentWrapperV2 {
    public String   targetId;
    public String   uin;
    public long     iInfoId;
    public long     userId;
    public long     roleId;
    public long     infoAuthorUserId;
    public int      sortType = 0;
    public ICommentCallback mCommentCallback;
    public IFunctionCallback mFunctionCallback;

    public boolean isMessageReply;

    public static final int SOURCETYPE_INFO_DETAIL = 1001; //资讯详情页
    public static final int SOURCETYPE_INFO_FRAGMENT = 1002;//以前资讯fragment
    public static final int SOURCETYPE_INFO_REPLYDETAIL= 1003;//评论回复详情页


    public int sourceType = SOURCETYPE_INFO_DETAIL;

    public boolean isFocusComment = false;
    /**
     * Compared with each reply's f_commentId in CommentReplyDetailAdapter.updateComment to choose
     * which reply is highlighted.
     */
    public String blingCommentId = "";
    public String docId = "";
    public String authorId = "";

    private int pageId = 0;
    public CommentWrapperV2(int sourcetype) {
        sourceType = sourcetype;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    @Override
    public String toString() {
        // JSONObject.put with a null value removes the key, so a null targetId or uin is left out.
        // toObj then reads it back as "".
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("targetId", targetId);
            jsonObject.put("uin", uin);
            jsonObject.put("iInfoId", iInfoId);
            jsonObject.put("userId", userId);
            jsonObject.put("roleId", roleId);
            jsonObject.put("sortType", sortType);
            jsonObject.put("sourceType", sourceType);
            jsonObject.put("blingCommentId", blingCommentId);
            jsonObject.put("isMessageReply", isMessageReply);
        } catch (JSONException e) {
        }

        return jsonObject.toString();
    }

    @Nullable
    public static CommentWrapperV2 toObj(String valueString) {
        CommentWrapperV2 wrapper = null;
        try {
            JSONObject jsonObject = new JSONObject(valueString);
            wrapper = new CommentWrapperV2(jsonObject.optInt("sourceType"));
            wrapper.targetId = jsonObject.optString("targetId");
            wrapper.uin = jsonObject.optString("uin");
            wrapper.iInfoId = jsonObject.optLong("iInfoId");
            wrapper.userId = jsonObject.optLong("userId");
            wrapper.roleId = jsonObject.optLong("roleId");
            wrapper.sortType = jsonObject.optInt("sortType");
            wrapper.sourceType = jsonObject.optInt("sourceType");
            wrapper.blingCommentId = jsonObject.optString("blingCommentId");
            wrapper.isMessageReply = jsonObject.optBoolean("isMessageReply");
            return wrapper;
        } catch (Exception e) {
            return null;
        }
    }

}
