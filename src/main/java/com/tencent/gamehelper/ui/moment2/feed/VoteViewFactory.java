/*
 * Picks the vote view class that matches a vote's type, passing on whether it sits in a forward
 * and, in the longer overloads, an info flag and a page type. The feed overload takes the vote
 * from the original feed for a forward and then defers to the two-argument form. Types 1 and 2
 * share one view class, and any type other than 1 to 4 gives null.
 */
package com.tencent.gamehelper.ui.moment2.feed;

import android.content.Context;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.ui.moment2.section.VoteBaseView;
import com.tencent.gamehelper.ui.moment2.section.VoteMultiPicTextView;
import com.tencent.gamehelper.ui.moment2.section.VotePkPicView;
import com.tencent.gamehelper.ui.moment2.section.VotePkTextView;

public class VoteViewFactory {
    private final Context context;
    /**
     * Page type values passed to the vote views; the three-argument overload uses
     * FEED_COMMENT_PAGE_TYPE.
     */
    public static final int FEED_COMMENT_PAGE_TYPE = 1;
    public static final int INFO_COMMENT_PAGE_TYPE = 2;

    public VoteViewFactory(Context context) {
        this.context = context;
    }

    public VoteBaseView createView(FeedItem feed) {
        // forwarded feeds carry the vote in the original feed
        boolean isForward = feed.f_type == 7;
        // For type 7 forwardFeed must be non-null and must carry a voteInfo, or the next line
        // cannot read the vote type.
        FeedItem realFeed = isForward ? feed.forwardFeed : feed;
        return createView(realFeed.voteInfo, isForward);
    }

    /**
     * voteInfo must be non-null, and callers must handle a null result for types outside 1 to 4.
     */
    public VoteBaseView createView(VoteInfo voteInfo, boolean isForward) {
        switch (voteInfo.type) {
            case 1:
            case 2:
                return new VoteMultiPicTextView(context, isForward);
            case 3:
                return new VotePkTextView(context, isForward);
            case 4:
                return new VotePkPicView(context, isForward);
        }
        return null;
    }

    public VoteBaseView createView(VoteInfo voteInfo, boolean isForward, boolean isInfoType) {
        return createView(voteInfo, isForward, isInfoType, FEED_COMMENT_PAGE_TYPE);
    }

    /**
     * Same mapping as the two-argument overload, with the info flag and page type passed to each
     * view's constructor.
     */
    public VoteBaseView createView(VoteInfo voteInfo, boolean isForward, boolean isInfoType, int pageType) {
        switch (voteInfo.type) {
            case 1:
            case 2:
                return new VoteMultiPicTextView(context, isForward, isInfoType, pageType);
            case 3:
                return new VotePkTextView(context, isForward, isInfoType, pageType);
            case 4:
                return new VotePkPicView(context, isForward, isInfoType, pageType);
        }
        return null;
    }
}
