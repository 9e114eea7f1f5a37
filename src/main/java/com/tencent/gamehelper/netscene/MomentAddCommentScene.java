/*
 * Posts a comment on a moment and, on success, merges it into the cached feed item. The
 * constructor stores the CommentItem itself in params next to its fields, so onNetEnd can take the
 * same object back out. onNetEnd enriches it from the response's user info and the user's
 * location, attaches it under the server's comment id, persists the item and posts a comment-add
 * event.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.storage.viewmodelstore.FeedStorageModel;
import com.tencent.gamehelper.ui.moment.common.util.AtFunctionUtil;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.username.UserInfoUIManager;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MomentAddCommentScene extends BaseNetScene {
    /**
     * Holds the request fields and the CommentItem under "comment"; onNetEnd reads momentId and
     * comment back from this map.
     */
    protected Map<String, Object> params;

    public MomentAddCommentScene(CommentItem comment, long gameId, long momentId) {
        params = new HashMap<>();
        params.put("comment", comment);
        params.put("userId", comment.user.userId);
        params.put("roleId", comment.user.roleId);
        params.put("replyCommentId", comment.commentId);
        params.put("links", comment.links);
        params.put("extLink", comment.extLink);
        params.put("text", comment.text);
        params.put("gameId", gameId);
        params.put("momentId", momentId);
        // atUids is computed from the comment's links, so the mentioned users follow whatever
        // links holds.
        params.put("atUids", AtFunctionUtil.Companion.calculateAtUserList(comment.links));
        params.put("enterType", comment.enterType);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {

        if (errType == 0 && errCode == 0) {
            // momentId was boxed from a long in the constructor, so the Long cast holds.
            long momentId = (Long) params.get("momentId");
            FeedItem item = FeedManager.getInstance().getItemById(momentId);
            CommentItem comment = (CommentItem) params.get("comment");
            // If the moment is not cached, nothing is updated and no toast appears, even though
            // the server accepted the comment.
            if (item == null || comment == null)
                return 0;

            try {
                // A missing data object throws here, and the catch then skips every update and the
                // success toast.
                JSONObject data = response.getJSONObject("data");
                long commentId = DataUtil.accurateOptLong(data, "commentId");
                JSONObject userInfo = data.optJSONObject("userInfo");
                if (userInfo != null) {
                    comment.user.desc = userInfo.optString("desc");
                    comment.user.certStyle = userInfo.optInt("certStyle");
                    comment.user.certDesc = userInfo.optString("certDesc");
                    UserInfoUIManager.INSTANCE.userInfoParser(userInfo);
                }

                AppContact contact = AppContactManager.getInstance().getMySelfContact();
                if (contact != null && !TextUtils.isEmpty(contact.f_locationName)) {
                    // Location is set only when the self contact has a non-empty location name;
                    // otherwise the comment keeps its own value.
                    comment.locationName = contact.f_locationName;
                }
                item.addComment(commentId, comment);
                FeedStorageModel.Companion.get().addOrUpdate(item, false);
                // This local map shadows the params field and serves as the event payload.
                Map<String, Object> params = new HashMap<>();
                params.put("feed", item);
                params.put("comment", comment);
                EventCenter.getInstance().postEvent(EventId.ON_STG_FEED_COMMENT_ADD, params);
                TGTToast.showToast("评论成功");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Prefixing "" turns a null errMsg into the text "null" instead of throwing.
            TGTToast.showToast("" + errMsg);
        }

        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/addcomment";
    }
}
