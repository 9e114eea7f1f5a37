/*
 * Like icon widget that inflates its own layout and keeps two drawable ids, one for not liked and
 * one for liked. setLikeOn switches the state and redraws, and when a column-style wrapper is set
 * it also tints the icon with the wrapper's color. Callers may swap in custom drawables with
 * setLikeResouceId, and must call setWrapper before setLikeOn for the tint to apply.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;

public class PraiseImageView extends RelativeLayout
{

    ImageView feed_attach_like_ani;
    ImageView feed_attach_like;

    /**
     * Both ids are set to the default light icons in the constructor and can be replaced later.
     */
    private int feed_like_res_id = 0;
    private int feed_like_on_res_id = 0;

    boolean isLikeOn = false;

    private ContextWrapper mWrapper;

    public PraiseImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.praise_image_view, this, true);

        feed_attach_like = (ImageView)findViewById(R.id.feed_attach_like_img);

        feed_like_res_id = R.drawable.cg_icon_like_light;
        feed_like_on_res_id = R.drawable.cg_icon_liked_light;

    }

    /**
     * Picks the drawable that matches the current like state; it is called on every state or
     * resource change.
     */
    private void refreshView()
    {
        if (isLikeOn)
        {
            feed_attach_like.setImageDrawable(getContext().getResources().getDrawable(feed_like_on_res_id));
        }
        else
        {
            feed_attach_like.setImageDrawable(getContext().getResources().getDrawable(feed_like_res_id));
        }
    }


    /**
     * In the liked state a fixed color is used and the argument is ignored; otherwise the string
     * is parsed, and Color.parseColor throws IllegalArgumentException on a malformed value.
     */
    public void setLikeColor(String color)
    {
        if (isLikeOn)
        {
            feed_attach_like.setColorFilter(Color.parseColor("#F8AD0A"));
        }
        else
        {
            feed_attach_like.setColorFilter(Color.parseColor(color));
        }
    }

    public void setLikeOn(boolean isOn)
    {
        // An unchanged state returns early with no redraw or tint, so calling setLikeOn(false) on
        // a new view leaves the image from the layout.
        if (isOn == isLikeOn)
            return;
        //点赞
        isLikeOn = isOn;
        refreshView();

        ContextWrapper wrapper = mWrapper;
        // Tinting applies only when a wrapper was set and it marks a column page.
        if (wrapper != null && wrapper.isColumn)
        {
            setLikeColor(wrapper.smallIconColor);
        }
    }


    // 设置自定义图标
    public void setLikeResouceId(int likeId, int likeOnId)
    {
        feed_like_res_id = likeId;
        feed_like_on_res_id = likeOnId;

        // Redraws right away, so new icons show without a state change.
        refreshView();
    }

    public void setWrapper(ContextWrapper wrapper)
    {
        mWrapper = wrapper;
    }
}
