/*
 * Submits the user's chosen options for a vote on /moment/uservote and mirrors the choice locally.
 * The constructor takes the vote id from dyVoteInfo when isCommentVote is set, else from voteInfo,
 * and keeps the feed item and option set for the reply. On success onNetEnd looks the feed up
 * again by id in FeedManager, applies the options to the matching vote info, saves the item and
 * posts ON_STG_FEED_VOTE_MOD; errors show errMsg as a toast.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.storage.viewmodelstore.FeedStorageModel;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.ui.moment2.util.VoteUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class UserVoteScene extends BaseNetScene {

    private final Map<String, Object> params = new HashMap<>();
    private FeedItem feedItem;
    private Set<Integer> userVoteOption;
    private boolean isCommentVote;

    public UserVoteScene(FeedItem feedItem, Set<Integer> options, boolean isCommentVote) {
        this.feedItem = feedItem;
        this.userVoteOption = options;
        this.isCommentVote = isCommentVote;
        // The chosen vote info must be non-null on the passed item, since its voteId is read
        // directly.
        if (isCommentVote) {
            params.put("voteId", feedItem.dyVoteInfo.voteId);
        } else {
            params.put("voteId", feedItem.voteInfo.voteId);
        }
        params.put("options", VoteUtil.getUserOptionStr(options));
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/uservote";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData) {
        if (errType == 0 && errCode == 0) {
            // The instance cached in FeedManager is updated, not the one passed in; if the feed is
            // no longer cached, or has no vote info of the chosen kind, the reply is dropped.
            FeedItem oFeedItem = FeedManager.getInstance().getItemById(feedItem.f_feedId);
            if (oFeedItem == null) {
                return 0;
            }

            VoteInfo voteInfo;
            if (isCommentVote) {
                voteInfo = oFeedItem.dyVoteInfo;
            } else {
                voteInfo = oFeedItem.voteInfo;
            }
            if (voteInfo == null) {
                return 0;
            }
            voteInfo.updateUserVoteOption(userVoteOption);
            FeedStorageModel.Companion.get().addOrUpdate(oFeedItem, false);
            // The event carries the cached item after it has been saved, so listeners see the
            // updated vote options.
            EventCenter.getInstance().postEvent(EventId.ON_STG_FEED_VOTE_MOD, oFeedItem);

        } else {
            TGTToast.showToast(errMsg);
        }

        return 0;
    }
}
