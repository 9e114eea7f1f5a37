/*
 * Shows an empty-state panel with a message line and a refresh button. Every constructor calls
 * init, which inflates the layout and caches both text views, so the setters work right after
 * construction. One click listener serves both the panel and the button.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;

public class ContestEmptyView extends FrameLayout {

    /**
     * Null if the inflated layout has no view with this id; the setters check for that.
     */
    private TextView mEmptyTextView = null;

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
     * The button gets the same listener as the panel, so a tap on either runs the same handler.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        super.setOnClickListener(l);
        if (mRefreshBtn != null) {
            mRefreshBtn.setOnClickListener(l);
        }
    }

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this FrameLayout, so
     * findViewById can then find them.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_contest_empty, this, true);
        mEmptyTextView = (TextView) findViewById(AppResources.Id.empty_text);
        mRefreshBtn = (TextView) findViewById(AppResources.Id.empty_refresh_btn);
    }

    public void setEmptyText(String text) {
        if (mEmptyTextView != null) {
            mEmptyTextView.setText(text);
        }
    }

    public void setRefreshBtnText(String text) {
        if (mRefreshBtn != null) {
            // Empty or null text hides the button. A later non-empty text sets the label and
            // makes the button visible again.
            if (TextUtils.isEmpty(text))
                mRefreshBtn.setVisibility(GONE);
            else {
                mRefreshBtn.setText(text);
                mRefreshBtn.setVisibility(VISIBLE);
            }
        }
    }
}
