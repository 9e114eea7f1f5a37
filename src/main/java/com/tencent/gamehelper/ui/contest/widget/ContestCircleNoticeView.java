/*
 * Notice panel inflated from view_contest_circle_notice that shows a title, a title picture, a
 * main tip, an optional sub tip and a row of buttons. Callers fill it through the setters. Each
 * setter becomes a no-op if the inflated layout lacks its view, and clearButton empties the button
 * row before a new set is added.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;

public class ContestCircleNoticeView extends FrameLayout {

    private LinearLayout mBtnContainer = null;
    private TextView mSubTipView = null;
    private TextView mMainTipView = null;
    private TextView mTitleView = null;
    private ImageView mTitlePicView = null;


    public ContestCircleNoticeView(@NonNull Context context) {
        super(context);
        init();
    }

    public ContestCircleNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestCircleNoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this; the layout is attached directly to this view, and the child
     * lookups run afterwards.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_contest_circle_notice, this, true);

        mBtnContainer = findViewById(R.id.btn_container);
        mSubTipView = findViewById(R.id.sub_tip);
        mMainTipView = findViewById(R.id.main_tip);
        mTitlePicView = findViewById(R.id.title_pic);
        mTitleView = findViewById(R.id.notice_title);
    }

    /**
     * Each button gets weight 1 with MATCH_PARENT size, so the buttons in the container share its
     * space equally, for example two buttons take half each. Calling it again without clearButton
     * appends further buttons.
     */
    public void addButton(String text, int color, View.OnClickListener listener) {
        TextView textView = new TextView(getContext());
        textView.setTextAppearance(getContext(), R.style.T16M);
        textView.setTextColor(color);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(listener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        mBtnContainer.addView(textView, layoutParams);
    }

    public void clearButton() {
        if (mBtnContainer == null) {
            return;
        }

        mBtnContainer.removeAllViews();
    }

    /**
     * Takes a CharSequence, so styled text passes through unchanged.
     */
    public void setMainTip(CharSequence mainTip) {
        if (mMainTipView == null) {
            return;
        }

        mMainTipView.setText(mainTip);
    }

    public void setSubTip(String subTip) {
        if (mSubTipView == null) {
            return;
        }

        // Null or empty text hides the sub tip with GONE so it takes no space; any other text
        // makes it visible again.
        if (TextUtils.isEmpty(subTip)) {
            mSubTipView.setVisibility(GONE);
        } else {
            mSubTipView.setVisibility(VISIBLE);
            mSubTipView.setText(subTip);
        }
    }

    public void setTitle(String title) {
        if (mTitleView == null) {
            return;
        }

        mTitleView.setText(title);
    }

    public void setTitlePic(int resId) {
        if (mTitlePicView == null) {
            return;
        }

        mTitlePicView.setImageResource(resId);
    }
}
