/*
 * Builds a tab item by inflating a title and icon layout into this ConstraintLayout from every
 * constructor, then switches between a highlighted and a normal look on demand. The two style
 * methods swap text appearance, text colour and icon together, so callers only choose which of
 * them to call.
 */
package com.tencent.gamehelper.subwayassets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.subway_assets.R;

public class SubwayTabView extends ConstraintLayout {

    private TextView titleTextView;
    private ImageView iconImageView;
    public SubwayTabView(Context context) {
        super(context);
        initView();
    }

    public SubwayTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SubwayTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Attaches the inflated children directly to this view, so the lookups below search this
     * view's own tree; every constructor calls it, so the fields are set before any style or title
     * call.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.subway_tab_view, this, true);
        titleTextView = findViewById(R.id.tab_title);
        iconImageView = findViewById(R.id.tab_img);
    }

    public void setHighlightStyle() {
        // The explicit colour is set after the appearance so that it replaces any colour the
        // appearance style carries.
        titleTextView.setTextAppearance(getContext(), R.style.T16B);
        titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.White_A85));
        iconImageView.setImageResource(R.drawable.tab_collected);
    }

    public void setNormalStyle() {
        titleTextView.setTextAppearance(getContext(), R.style.T16R);
        titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.White_A65));
        iconImageView.setImageResource(R.drawable.tab_collect);
    }

    /**
     * Does nothing when the title view was not found in the inflated layout.
     */
    public void setTitle(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }
}
