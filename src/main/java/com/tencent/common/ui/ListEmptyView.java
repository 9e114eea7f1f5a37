/*
 * Placeholder for a list that shows either an error message (state 0) or an empty-list message
 * (state 1), using an inflated layout with a logo, a text line and a refresh button. setState
 * picks which text is shown and whether the refresh button appears. The button forwards clicks to
 * refreshListener when one is set. Both text setters keep the previous text when given an empty
 * string.
 */
package com.tencent.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;

public class ListEmptyView extends FrameLayout {
    protected String emptyText;
    protected String errorText;
    protected TextView contentView;
    protected ImageView logoView;
    protected TextView refreshButton;
    protected RefreshListener refreshListener;
    private View rootView;
    /**
     * 0 means error and 1 means empty; any other value changes only the button visibility.
     */
    private int state;

    public ListEmptyView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        this.rootView = LayoutInflater.from(context).inflate(AppResources.Layout2.layout_empty_view, this);
        this.logoView = (ImageView) findViewById(AppResources.ViewIds.empty_logo);
        this.contentView = (TextView) findViewById(AppResources.ViewIds.empty_content);
        this.refreshButton = (TextView) findViewById(AppResources.ViewIds.empty_reflesh);
        // 8 is View.GONE, so the button stays hidden until a non-error state is set while a
        // listener is present.
        this.refreshButton.setVisibility(8);
        this.errorText = "";
        this.emptyText = "";
        this.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ListEmptyView.this.refreshListener != null) {
                    ListEmptyView.this.refreshListener.onRefresh();
                }
            }
        });
    }

    public void setEmptyText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.emptyText = text;
        }
        // Text is applied only in the empty state, so a call made while the error is showing just
        // stores the text for later.
        if (this.state == 1) {
            this.contentView.setText(this.emptyText);
            this.contentView.setVisibility(0);
        }
    }

    public void setErrorText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.errorText = text;
        }
        // Unlike setEmptyText, this shows the error text whatever the current state is.
        this.contentView.setText(this.errorText);
        this.contentView.setVisibility(0);
    }

    public void setState(int state) {
        this.state = state;
        if (this.state == 0) {
            setErrorText(this.errorText);
            this.refreshButton.setVisibility(8);
            return;
        }
        // This path never hides the button, so with no listener it keeps whatever visibility it
        // already had.
        if (this.refreshListener != null) {
            this.refreshButton.setVisibility(0);
        }
        setEmptyText(this.emptyText);
    }

    public ListEmptyView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ListEmptyView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
        // Starts in the error state, which shows an empty error text and hides the refresh button.
        this.state = 0;
        setState(this.state);
    }

    interface RefreshListener {
        void onRefresh();
    }
}
