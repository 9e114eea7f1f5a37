/*
 * A LinearLayout that inflates search_group_tip_layout into itself when created; each constructor
 * chains to the three-argument one, so inflation runs whichever constructor is used.
 */
package com.tencent.g4p.square.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;

public class GroupSearchView extends LinearLayout {
    public GroupSearchView(Context context) {
        this(context, null);
    }

    public GroupSearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot true adds the inflated views as children of this layout.
        LayoutInflater.from(context).inflate(R.layout.search_group_tip_layout, this, true);
    }
}
