package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.tencent.gamehelper.skin.widgets.GHSkinSwipeRefreshLayout;

/**
 * Pull-to-load-older layout of a chat page. The refresh starts only when the message list is at
 * its top, and never from a gesture that begins on the input bar, the emoji or recent-photo
 * panel, or the quick-note overlay.
 */
public class OpenBlackSwipeRefreshLayout extends GHSkinSwipeRefreshLayout {

    private ListView mListView;
    private View mChatLayout;
    private View mEmojiView;
    private View mPhotoView;
    private View mQuickNoteView;
    private boolean mBlocked;
    private final Rect mRect = new Rect();

    public OpenBlackSwipeRefreshLayout(Context context) {
        super(context);
    }

    public OpenBlackSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    public void setChatLayout(View chatLayout) {
        mChatLayout = chatLayout;
    }

    public void setEmojiView(View emojiView) {
        mEmojiView = emojiView;
    }

    public void setPhotoView(View photoView) {
        mPhotoView = photoView;
    }

    /** The quick-note overlay while it shows; null once it closes. */
    public void setQuickNoteView(View quickNoteView) {
        mQuickNoteView = quickNoteView;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mListView != null) {
            return mListView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mBlocked = hits(mChatLayout, ev) || hits(mEmojiView, ev) || hits(mPhotoView, ev) || hits(mQuickNoteView, ev);
        }
        if (mBlocked) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean hits(View view, MotionEvent ev) {
        if (view == null || view.getVisibility() != VISIBLE || !view.isShown()) {
            return false;
        }
        view.getGlobalVisibleRect(mRect);
        return mRect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
