/*
 * A LinearLayout that only inflates a fixed tip layout into itself and has no state or behavior of
 * its own. All constructors chain to the three-argument one, so the content is present whether the
 * view is built in code or from XML.
 */
package com.tencent.g4p.friend.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;

public class SearchTipView extends LinearLayout {
    public SearchTipView(Context context) {
        this(context, null);
    }

    public SearchTipView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SearchTipView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the tip's views become direct children of this layout.
        LayoutInflater.from(context).inflate(R.layout.search_tip_layout, this, true);
    }
}
