/*
 * Span laid over part of a comment's text that colors it by its type, paints a highlight
 * background while pressed, and forwards clicks to the adapter held in the CommentParams. The
 * pressed flag is changed only through setPressed and is read in updateDrawState, so it shows on
 * screen only when the text is redrawn.
 */
package com.tencent.gamehelper.ui.information.comment.span;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.ui.information.comment.CommentParams;
import com.tencent.gamehelper.ui.moment.common.CommentSubItem;

/**
 * ClickedSpan类，用于处理评论中用户名和评论内容的点击事件
 */
public class CommentClickSpan extends CommentSubItem {

    private Comment comment;
    private Context context;
    private int type;  //type=1:用户名;type=2:评论内容
    private CommentParams wrapper;

    /**
     * Set by setPressed and read only in updateDrawState to pick the background color.
     */
    private boolean pressed;

    public CommentClickSpan(Context context, Comment comment, CommentParams wrapper, int type) {
        this.comment = comment;
        this.type = type;
        this.context = context;
        this.wrapper = wrapper;
    }

    @Override
    public void setPressed(boolean isSelected) {
        this.pressed = isSelected;
    }

    @Override
    public void setHighlightBounds(View view, Rect rect) {

    }

    /**
     * Type 1 gets the name color and every other type the content color; underline is always
     * turned off, and the background is the pressed color or transparent depending on the pressed
     * flag.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        Resources resources = context.getResources();
        if (type == 1) {
            ds.setColor(resources.getColor(AppResources.ColorRes.moment_comment_name_color));
        } else {
            ds.setColor(resources.getColor(AppResources.ColorRes.feed_content_color));
        }
        ds.setUnderlineText(false);
        if (pressed) {
            ds.bgColor = resources.getColor(AppResources.ColorRes.info_item_pressed);
        } else {
            ds.bgColor = resources.getColor(AppResources.ColorRes.transparent);
        }
    }

    /**
     * Dispatches by type: type 1 calls shareComment and type 2 calls hideComment on
     * wrapper.adapter, while any other type does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (type) {
            case 1:
                wrapper.adapter.shareComment(comment);
                break;
            case 2:
                wrapper.adapter.hideComment(comment);
                break;
            default:
                break;
        }
    }
}
