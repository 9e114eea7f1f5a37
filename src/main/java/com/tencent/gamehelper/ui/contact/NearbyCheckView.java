/*
 * A compound view that inflates its layout into itself and exposes only a click listener on its
 * one button; the fragment shows it as the custom view when nearby is reported closed.
 */
package com.tencent.gamehelper.ui.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;

public class NearbyCheckView extends LinearLayout {
    private Button nearbyBtn;

    public NearbyCheckView(Context context) {
        this(context, null);
    }

    public NearbyCheckView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NearbyCheckView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, the layout's children become children of this LinearLayout, so
        // findViewById on this finds nearby_btn.
        LayoutInflater.from(context).inflate(R.layout.nearby_check_layout, this, true);
        nearbyBtn = findViewById(R.id.nearby_btn);
    }

    /**
     * Every constructor ends in initView, so nearbyBtn is already set when this is called.
     */
    public void setCheckListener(View.OnClickListener listener) {
        nearbyBtn.setOnClickListener(listener);
    }
}
