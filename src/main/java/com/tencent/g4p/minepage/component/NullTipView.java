/*
 * Empty-state placeholder that inflates R.layout.view_mine_nulltip into itself when constructed
 * and has no other behaviour.
 */
package com.tencent.g4p.minepage.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.gamehelper.R;

public class NullTipView extends LinearLayout {
    private Context context;

    public NullTipView(Context context) {
        this(context, null);
    }

    public NullTipView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NullTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_mine_nulltip, this, true);
    }
}
