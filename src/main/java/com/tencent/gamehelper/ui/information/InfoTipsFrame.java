package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Switches a page between its content and a tips frame that shows loading, a message, or an
 * error with a tap-to-retry. The frame's own child views are built here, so any empty
 * LinearLayout can serve as the frame.
 */
public class InfoTipsFrame {

    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_ERROR = "加载失败，点击重试";

    private final LinearLayout mTipsFrame;
    private final View mContentView;
    private final ProgressBar mProgressBar;
    private final TextView mTipText;

    public InfoTipsFrame(Context context, LinearLayout tipsFrame, View contentView) {
        mTipsFrame = tipsFrame;
        mContentView = contentView;
        if (tipsFrame != null) {
            tipsFrame.setOrientation(LinearLayout.VERTICAL);
            tipsFrame.setGravity(Gravity.CENTER);
            mProgressBar = new ProgressBar(context);
            mTipText = new TextView(context);
            mTipText.setGravity(Gravity.CENTER);
            tipsFrame.addView(mProgressBar, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tipsFrame.addView(mTipText, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            mProgressBar = null;
            mTipText = null;
        }
    }

    /** Hides the content and shows the spinner with a loading text. */
    public void showLoading() {
        show(true, TEXT_LOADING, null);
    }

    /** Hides the content and shows text, with no spinner and no click action. */
    public void showTip(String text) {
        show(false, text, null);
    }

    /** Shows the error text; a tap on the frame calls retry. */
    public void showError(View.OnClickListener retry) {
        show(false, TEXT_ERROR, retry);
    }

    /** Same as showError. */
    public void showRetry(View.OnClickListener retry) {
        showError(retry);
    }

    /** Hides the tips frame and shows the content again. */
    public void hideTips() {
        if (mTipsFrame != null) {
            mTipsFrame.setOnClickListener(null);
            mTipsFrame.setClickable(false);
            mTipsFrame.setVisibility(View.GONE);
        }
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    /** Same as hideTips. */
    public void hide() {
        hideTips();
    }

    private void show(boolean loading, String text, final View.OnClickListener retry) {
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
        if (mTipsFrame == null) {
            return;
        }
        mTipsFrame.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        mTipText.setText(text);
        if (retry != null) {
            mTipsFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    retry.onClick(v);
                }
            });
        } else {
            mTipsFrame.setOnClickListener(null);
            mTipsFrame.setClickable(false);
        }
    }
}
