/*
 * Withdraws the user's vote either on a feed's own poll or on its comment poll, chosen by
 * isCommentVote. On success it looks the feed up again in FeedManager by f_feedId and passes null
 * as the user's option on the matching VoteInfo of that cached item. It then persists the item
 * through FeedStorageModel and posts ON_STG_FEED_VOTE_MOD. Failures show the server message as a
 * toast.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.storage.viewmodelstore.FeedStorageModel;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserCancelVoteScene extends BaseNetScene {
    private final Map<String, Object> params = new HashMap<>();
    private FeedItem feedItem;
    private boolean isCommentVote = false;

    public UserCancelVoteScene(FeedItem feedItem,boolean isCommentVote) {
        this.feedItem = feedItem;
        this.isCommentVote = isCommentVote;
        if (isCommentVote){
            // The constructor dereferences the chosen VoteInfo, so feedItem and that VoteInfo must
            // be non-null.
            params.put("voteId", feedItem.dyVoteInfo.voteId);
        } else {
            params.put("voteId", feedItem.voteInfo.voteId);
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String message, JSONObject result) {
        if (errCode == 0 && errSubCode == 0) {
            // Works on the instance FeedManager holds rather than on the constructor's feedItem;
            // if the feed is no longer there, nothing is updated and no event is posted.
            FeedItem mFeedItem = FeedManager.getInstance().getItemById(feedItem.f_feedId);
            if( mFeedItem == null ) return 0;
            VoteInfo updateVoteInfo;
            if (isCommentVote){
                updateVoteInfo = mFeedItem.dyVoteInfo;
            } else {
                updateVoteInfo = mFeedItem.voteInfo;
            }
            if (updateVoteInfo == null) {
                return 0;
            }
            // The change is made before storing and posting, so both the stored item and event
            // listeners see the updated VoteInfo.
            updateVoteInfo.updateUserVoteOption(null);
            FeedStorageModel.Companion.get().addOrUpdate(mFeedItem, false);
            EventCenter.getInstance().postEvent(EventId.ON_STG_FEED_VOTE_MOD, mFeedItem);
        } else {
            TGTToast.showToast(message);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/usercancelvote";
    }

}
