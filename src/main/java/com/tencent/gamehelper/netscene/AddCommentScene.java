/*
 * Posts a new comment on a moment and, once the server accepts it, merges it into the locally
 * cached feed item. The constructor packs the comment and its target ids into one parameter map,
 * which getSceneCmd and getRequestParams hand to the inherited BaseNetScene request flow. onNetEnd
 * reads the same map back, so the keys written here must match the keys read there. On success the
 * feed is updated, saved to FeedStorage and announced through EventCenter; on failure only a toast
 * is shown.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.common.util.DataUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.storage.FeedStorage;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCommentScene extends BaseNetScene {
    protected Map<String, Object> params = new HashMap<>();

    public AddCommentScene(CommentItem comment, long gameId, long momentId) {
        // The CommentItem object itself is stored so onNetEnd can fetch and mutate it after the
        // response, without keeping a separate field.
        params.put("comment", comment);
        params.put("roleId", comment.user.roleId);
        // The comment's own commentId is sent as replyCommentId.
        params.put("replyCommentId", comment.commentId);
        params.put("links", comment.links);
        params.put("text", comment.text);
        params.put("gameId", gameId);
        params.put("momentId", momentId);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/addcomment";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        if (0 == errType && 0 == errCode) {
            // The cast works because the constructor stored a long that was autoboxed to Long;
            // storing any other type under "momentId" would throw ClassCastException here.
            long momentId = (Long)params.get("momentId");
            FeedItem feedItem = FeedManager.getInstance().getItemById(momentId);
            CommentItem comment = (CommentItem)params.get("comment");
            // If the moment is not cached locally, nothing is updated, no event is sent and no
            // success toast is shown.
            if (null != feedItem && null != comment) {
                try {
                    // The server-assigned commentId sits under data.data, and it is attached to
                    // the local comment.
                    JSONObject jsonObj = data.getJSONObject("data");
                    long commentId = DataUtil.getLong(jsonObj, "commentId");
                    JSONObject userInfoObj = jsonObj.optJSONObject("userInfo");
                    if (null != userInfoObj) {
                        // The user description is refreshed from the server reply only when a
                        // userInfo object is present.
                        comment.user.desc = userInfoObj.optString("desc");
                    }
                    feedItem.addComment(commentId, comment);
                    FeedStorage.getInstance().addOrUpdate(feedItem, false);

                    Map<String, Object> feedComment = new HashMap<>();
                    feedComment.put("feed", feedItem);
                    feedComment.put("comment", comment);
                    EventCenter.getInstance().sendEvent(EventId.ON_STG_FEED_COMMENT_ADD, feedComment);

                    TGTToast.showToast("评论成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            TGTToast.showToast("" + errMsg);
        }

        // Returns 0 in every branch.
        return 0;
    }
}
