/*
 * A card for a recently viewed item, with a cover image, title, content text, a close icon and an
 * action view. The views are inflated and looked up once in the constructor. setData then binds
 * all content and both click listeners in a single call, loading the cover through GlideUtil tied
 * to this view.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.GlideUtil;

/**
 * 最近浏览
 */
public class ChatRecentlyViewedView extends ConstraintLayout {

    private ImageView closeIcon;

    private ImageView coverView;

    private TextView titleView;

    private TextView contentView;

    private TextView actionView;

    public ChatRecentlyViewedView(@NonNull Context context) {
        this(context, null);
    }

    public ChatRecentlyViewedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRecentlyViewedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_chat_recently_viewed, this);
        closeIcon = findViewById(R.id.close_icon);
        coverView = findViewById(R.id.cover);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        actionView = findViewById(R.id.action);
    }

    /**
     * Each call replaces both listeners. A null listener leaves that view without a click handler.
     */
    public void setData(String cover, String title, String content, OnClickListener closeIconClickListener, OnClickListener actionClickListener) {
        // The load request is tied to this view through GlideUtil.with(this), and the image is
        // drawn into coverView once loaded.
        GlideUtil.with(this).load(cover).into(coverView);
        titleView.setText(title);
        contentView.setText(content);
        closeIcon.setOnClickListener(closeIconClickListener);
        actionView.setOnClickListener(actionClickListener);
    }
}
