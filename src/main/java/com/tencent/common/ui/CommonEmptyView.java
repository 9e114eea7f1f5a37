/*
 * Empty-state layout built on ExceptionLayout that looks up its tip text and retry button by id
 * right after each super constructor, so those views must exist by then. If either view is
 * missing, every setter that touches it does nothing. The setters cover the tip text, an extra
 * line under it, the button text and style, and click handling.
 */
package com.tencent.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.widget.ExceptionLayout;

public class CommonEmptyView extends ExceptionLayout {

    private TextView emptyTipView = null;

    private TextView retryButton = null;

    public CommonEmptyView(@NonNull Context context) {
        super(context);
        bindViews();
    }

    public CommonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public CommonEmptyView(@NonNull Context context,
                           @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    private void bindViews() {
        // If the layout ExceptionLayout inflates lacks these ids, the fields stay null.
        emptyTipView = (TextView) findViewById(R.id.tv_empty_tip);
        retryButton = (TextView) findViewById(R.id.retry_button);
    }

    /**
     * A second, smaller line under the tip; empty text adds nothing.
     */
    public void setEmptySubText(String subText) {
        // Each call appends another line, so repeated calls stack up; setEmptyText replaces the
        // whole text.
        if (emptyTipView != null && !TextUtils.isEmpty(subText)) {
            emptyTipView.append("\n" + subText);
        }
    }

    public void setRetryButtonStyle(int backgroundRes, int textColorRes) {
        if (retryButton != null) {
            retryButton.setBackgroundResource(backgroundRes);
            retryButton.setTextColor(getResources().getColor(textColorRes));
        }
    }

    public void setEmptyText(String content) {
        if (emptyTipView != null) {
            emptyTipView.setText(content);
        }
    }

    /**
     * The same listener goes to the whole layout and to the retry button, so a tap on either one
     * runs it.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        if (retryButton != null) {
            retryButton.setOnClickListener(l);
        }
    }

    /**
     * Unlike setOnClickListener, this leaves the layout's own listener unchanged.
     */
    public void setRefreshBtnClickListener(OnClickListener l) {
        if (retryButton != null) {
            retryButton.setOnClickListener(l);
        }
    }

    public void setRefreshBtnText(String content) {
        if (retryButton == null) {
            return;
        }
        // Empty or null text hides the button; any other text shows it.
        if (TextUtils.isEmpty(content)) {
            retryButton.setVisibility(GONE);
        } else {
            retryButton.setText(content);
            retryButton.setVisibility(VISIBLE);
        }
    }

    /**
     * This overload also installs LinkMovementMethod so that ClickableSpans in the content respond
     * to taps; the String overload does not.
     */
    public void setEmptyText(CharSequence content) {
        if (emptyTipView != null) {
            emptyTipView.setText(content);
            emptyTipView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
