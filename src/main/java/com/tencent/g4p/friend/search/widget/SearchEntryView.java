/*
 * A clickable entry view that opens FriendChatHistorySearchActivity and reports a page-show event,
 * tagged with the page id given to setBelongPageId. Below API 21 the constructor hides it, and the
 * setVisibility override turns any requested visibility into GONE. Both paths are needed so that
 * neither the initial state nor a later show can make it appear there.
 */
package com.tencent.g4p.friend.search.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.g4p.friend.search.FriendChatHistorySearchActivity;
import com.tencent.g4p.friend.search.util.SearchReporter;
import com.tencent.gamehelper.R;

public class SearchEntryView extends ConstraintLayout {
    private int belongPageId;

    // Always hidden below API 21
    @Override
    public void setVisibility(int i) {
        if (Build.VERSION.SDK_INT < 21) {
            // 8 is View.GONE, whatever value the caller passed.
            super.setVisibility(8);
        } else {
            super.setVisibility(i);
        }
    }

    public SearchEntryView(Context context) {
        this(context, null);
    }

    public SearchEntryView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SearchEntryView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context);
        // Runs in the constructor so the view is hidden even if nobody ever calls setVisibility.
        // It goes to super directly instead of through the override.
        hideOnOldSdk();
    }

    private void hideOnOldSdk() {
        if (Build.VERSION.SDK_INT < 21) {
            super.setVisibility(8);
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.search_entry_layout, this, true);
        // The whole view is the click target.
        setOnClickListener(this::onEntryClick);
    }

    private void onEntryClick(View view) {
        FriendChatHistorySearchActivity.launch(getContext());
        // belongPageId stays 0 unless setBelongPageId was called before the click.
        SearchReporter.reportPageShow(this.belongPageId);
    }

    public void setBelongPageId(int i) {
        this.belongPageId = i;
    }
}
