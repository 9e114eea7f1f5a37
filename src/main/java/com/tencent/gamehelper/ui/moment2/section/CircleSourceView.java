/*
 * A tappable banner showing a circle logo and a tip text. A tap anywhere on it opens
 * ContestCircleActivity. All three constructors go through init, so the view inflates the same
 * layout and gets the same click listener whether it is created in code or from XML.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.contest.activity.ContestCircleActivity;

public class CircleSourceView extends FrameLayout {

    private ImageView mCircleLogo = null;
    private TextView  mCircleTip = null;

    public CircleSourceView(@NonNull Context context) {
        super(context);

        init();
    }

    public CircleSourceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CircleSourceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.feed_source_from_circle, this, true);

        mCircleLogo = findViewById(R.id.circle_logo);
        mCircleTip = findViewById(R.id.circle_tip);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new intent with no extras, so the opened screen receives no
                // data from this view.
                Intent intent = new Intent(getContext(), ContestCircleActivity.class);
                getContext().startActivity(intent);
            }
        });
    }

    public void setCircleLogo(int resId) {
        // The null checks make both setters do nothing if the inflated layout has no view with the
        // expected id.
        if (null == mCircleLogo) return;

        mCircleLogo.setImageResource(resId);
    }

    public void setCircleTip(String text) {
        if (null == mCircleTip) return;

        mCircleTip.setText(text);
    }

}
