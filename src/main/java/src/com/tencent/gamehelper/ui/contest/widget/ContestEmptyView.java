/*
 * Placeholder shown when contest data is empty. Every constructor inflates the layout into this
 * view and caches the message text and refresh button. A click listener set on the view is also
 * set on the button, so tapping either runs the same action.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.gamehelper.ResourceIds;

/**
 * 赛事数据为空占位图
 */
public class ContestEmptyView extends FrameLayout {

    //文本view
    private TextView mEmptyTextView = null;
    //刷新按钮
    private TextView mRefreshBtn = null;

    public ContestEmptyView(@NonNull Context context) {
        super(context);
        init();
    }

    public ContestEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The button gets the same listener as the whole view, so its taps are not left without a
     * handler.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        if (mRefreshBtn != null) {
            mRefreshBtn.setOnClickListener(l);
        }
    }

    /**
     * attachToRoot true makes the inflated views children of this FrameLayout, which is why
     * findViewById on this view finds them.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(ResourceIds.layout.view_contest_empty,this,true);
        mEmptyTextView = (TextView) findViewById(ResourceIds.id.empty_text);
        mRefreshBtn = (TextView) findViewById(ResourceIds.id.empty_refresh_btn);
    }

    /**
     * Does nothing if the layout has no empty_text view.
     */
    public void setEmptyText(String content){
        if(mEmptyTextView != null){
            mEmptyTextView.setText(content);
        }
    }

    public void setRefreshBtnText(String content){
        if(mRefreshBtn != null){
            // Null or empty text hides the button; other text shows it again.
            if(TextUtils.isEmpty(content)){
                mRefreshBtn.setVisibility(GONE);
            }else{
                mRefreshBtn.setText(content);
                mRefreshBtn.setVisibility(VISIBLE);
            }
        }
    }
}
