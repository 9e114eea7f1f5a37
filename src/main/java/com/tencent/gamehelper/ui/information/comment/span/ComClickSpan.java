/*
 * Clickable span for comment text whose type decides both its action and its look. CLICK_USERNAME
 * sends taps to the wrapper's onUserNameClick, and CLICK_COMMENT sends them to onCommentClick.
 * Usernames draw in the link color and other text in dark text, with a pressed background while
 * setPressed(true) holds. A span built with a null wrapper, as getCommentSpanner builds them,
 * ignores taps.
 */
package com.tencent.gamehelper.ui.information.comment.span;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.ui.moment.common.TouchSpan;

public class ComClickSpan extends TouchSpan {
    private Comment mComment;
    private int type;
    private Context mContext;
    private CommentWrapperV2 mCommentWrapperV2;
    public ComClickSpan(Context context, Comment comment,CommentWrapperV2 commentWrapperV2, int type) {
        mComment = comment;
        this.type = type;
        mContext = context;
        mCommentWrapperV2=commentWrapperV2;
    }

    @Override
    public void onClick(View widget) {
        // Any other type value does nothing. A non-null wrapper must have mFunctionCallback set.
        if (type == CommentData.CLICK_USERNAME){
            if(mCommentWrapperV2 != null) {
                mCommentWrapperV2.mFunctionCallback.onUserNameClick(mComment);
            }
        }else if(type == CommentData.CLICK_COMMENT){
            if(mCommentWrapperV2 != null) {
                mCommentWrapperV2.mFunctionCallback.onCommentClick(mComment);
            }

        }
    }

    @Override
    public void onLongClick(View widget, Rect spanRect) {
    }

    /**
     * Read by updateDrawState to switch the background between the pressed color and transparent.
     */
    private boolean mIsPressed;

    @Override
    public void setPressed(boolean isSelected) {
        mIsPressed = isSelected;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Resources res = mContext.getResources();

        if(type == CommentData.CLICK_USERNAME) {
            ds.setColor(res.getColor(R.color.CgLink_600));
        }else{
            ds.setColor(res.getColor(R.color.Black_A85));
        }
        ds.setUnderlineText(false);
        if(mIsPressed) {
            ds.bgColor = res.getColor(R.color.info_item_pressed);
        }else{
            ds.bgColor = res.getColor(R.color.Transparent);
        }
    }

}
