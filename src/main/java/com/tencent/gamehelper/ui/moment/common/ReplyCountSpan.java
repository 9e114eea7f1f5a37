/*
 * Span for a reply count in a comment. It draws the count in a medium sans-serif face with a fixed
 * color and size, and a tap opens the full replies through CommentActionHelper. init must run
 * before drawing and clicking, because both read the context or wrapper it stores.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment2.comment.CommentActionHelper;
import com.tencent.gamehelper.ui.moment2.comment.CommentWrapper;

public class ReplyCountSpan extends TouchSpan {

    private boolean mIsPressed;
    private Context mContext;
    private int mColor;
    private int mTextSize;
    private CommentWrapper mWrapper;

    public ReplyCountSpan(int color, int textSize) {
        this.mColor = color;
        this.mTextSize = textSize;
    }

    public void init(Context context, CommentWrapper wrapper) {
        this.mContext = context;
        mWrapper = wrapper;
    }

    /**
     * Nothing happens when the wrapper has no feed id (0) or when listScroll is set.
     */
    @Override
    public void onClick(View widget) {
        long feedId = mWrapper.feedId;
        if (feedId == 0 || mWrapper.listScroll) {
            return;
        }
        CommentActionHelper.INSTANCE.onCommentMoreClick(mWrapper, feedId);
    }

    @Override
    public void onLongClick(View widget, Rect drawRect) {
        long feedId = mWrapper.feedId;
        if (feedId == 0 || !mWrapper.listScroll) {
            return;
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        mIsPressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        ds.setColor(mColor);
        ds.setTextSize(mTextSize);
        ds.setUnderlineText(false);
        // The pressed state only sets the background; the text style stays as set above.
        if (mIsPressed) {
            ds.bgColor = ContextCompat.getColor(mContext, R.color.info_item_pressed);
        } else {
            ds.bgColor = ContextCompat.getColor(mContext, R.color.Transparent);
        }
    }
}
