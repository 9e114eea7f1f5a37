/*
 * Rounded tag span whose click goes to the wrapper's comment listener as a name click, carrying
 * the friend id and jump type it was built with.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Rect;
import android.view.View;

import com.tencent.gamehelper.ui.moment2.ContextWrapper;

public class LevelTagSpan extends RoundedBackgroundSpan {

    private int mJumpType;
    private long mFriendUserId;
    private ContextWrapper mWrapper;

    public LevelTagSpan(Options options, long friendId, int type) {
        super(options);
        mFriendUserId = friendId;
        mJumpType = type;
    }

    public void init(ContextWrapper wrapper) {
        mWrapper = wrapper;
    }

    @Override
    public void onClick(View widget, Rect area) {
        // Clicks are dropped while the list is scrolling; init must have run first, since mWrapper
        // is read without a check.
        if (mWrapper.listScroll) return;
        mWrapper.commentListener.onCommentNameClick(mFriendUserId, mJumpType);
    }
}
