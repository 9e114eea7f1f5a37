/*
 * Deletes a comment on a moment and, on success, removes it from the cached feed item. The
 * constructor sends only the game, user and comment ids, and keeps momentId and the CommentItem
 * locally. onNetEnd uses them to update the FeedItem with the comment's replyTotal, persist it,
 * post a comment-delete event and stop any voice playback tied to the comment.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.storage.viewmodelstore.FeedStorageModel;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gvoice.VoiceHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentDelCommentScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();
    private long momentId;
    private CommentItem mCommentItem;

    public MomentDelCommentScene(int gameId,  long userId, long momentId,CommentItem comment) {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("commentId", comment.commentId);
        this.momentId = momentId;
        mCommentItem = comment;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {

        if (errType == 0 && errCode == 0) {
           // The toast appears before the cache lookup, so it shows even when the moment is not
           // cached.
           TGTToast.showToast("已删除");
            FeedItem item = FeedManager.getInstance().getItemById(momentId);
            // Returning here also skips the voice-playback check below.
            if (item == null)
                return 0;
            long commentId = (Long) params.get("commentId");
            item.deleteComment(commentId, mCommentItem.replyTotal);
            FeedStorageModel.Companion.get().addOrUpdate(item, false);
            // This local map shadows the params field and is the event payload, carrying both the
            // id and the full comment.
            Map<String, Object> params = new HashMap<>();
            params.put("feed", item);
            params.put("commentId", commentId);
            params.put("comment", mCommentItem);
            EventCenter.getInstance().postEvent(EventId.ON_STG_FEED_COMMENT_DEL, params);
            // Stop the voice if the deleted comment's voice is playing
            String fieldId = EmojiGenerator.getInstance(GameTools.getInstance().getContext()).getVoiceFieldId(mCommentItem.extLink);
            if (VoiceHelper.getInstance().isPlaying(fieldId)) {
                VoiceHelper.getInstance().stopPlay();
            }
        } else {
           TGTToast.showToast("" + errMsg);
        }

        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/delcomment";
    }
}
