/*
 * Deletes a comment on the server and, on success, removes it from the cached feed item. Only
 * gameId, userId and commentId are sent. The moment id and the CommentItem are kept in fields for
 * use in onNetEnd. A successful delete is saved to FeedStorage and broadcast with the feed, the
 * comment id and the comment itself.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.storage.FeedStorage;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelCommentScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    /**
     * Held so its replyTotal can be passed to deleteComment and so listeners get the full comment
     * in the event.
     */
    private CommentItem comment;
    /**
     * Kept out of the request parameters; it is used only to find the cached feed item.
     */
    private long feedId;

    public DelCommentScene(int gameId, long userId, long momentId, CommentItem comment) {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("commentId", comment.commentId);
        this.feedId = momentId;
        this.comment = comment;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/delcomment";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        if (0 == errType && 0 == errCode) {
            FeedItem feedItem = FeedManager.getInstance().getItemById(feedId);
            if (null != feedItem) {
                // The stored value is a Long because comment.commentId was autoboxed when it was
                // put into the map.
                long commentId = (Long)params.get("commentId");
                // replyTotal is passed along with the id, so the comment's replies are accounted
                // for when the feed is updated.
                feedItem.deleteComment(commentId, comment.replyTotal);
                FeedStorage.getInstance().addOrUpdate(feedItem, false);

                Map<String, Object> feedComment = new HashMap<>();
                feedComment.put("feed", feedItem);
                feedComment.put("commentId", commentId);
                feedComment.put("comment", comment);
                EventCenter.getInstance().sendEvent(EventId.ON_STG_FEED_COMMENT_DEL, feedComment);
            }
        } else {
            // No toast is shown on success, only on failure.
            TGTToast.showToast("" + errMsg);
        }
        return 0;
    }
}
