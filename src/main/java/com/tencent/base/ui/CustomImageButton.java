/*
 * Builds a RelativeLayout button in code with four children: an icon image, a small red dot and a
 * count badge both pinned to the icon's top-right corner, and a centred white text label. The dot
 * and badge start GONE. Callers show them or set their text through the public labelText and
 * badgeText fields. setTextSize and setEnabled forward to the label, and setEnabled also forwards
 * to the icon.
 */
package com.tencent.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.R;

public class CustomImageButton extends RelativeLayout {

    public enum Mode {
        left, right, center
    }

    public TextView labelText;
    public TextView badgeText;
    ImageView redDot;
    ImageView iconView;

    public CustomImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconView = new ImageView(context);
        iconView.setLayoutParams(params);
        // The dot and badge layout rules below align against this id, so the icon must keep it for
        // them to sit at its corner.
        iconView.setId(R.id.image_button_image_id);
        addView(iconView);

        redDot = new ImageView(context);
        redDot.setBackgroundResource(R.drawable.red_point);

        params = new RelativeLayout.LayoutParams(DisplayUtil.dp2px(context, 8.f),
                DisplayUtil.dp2px(context, 8.f));
        params.addRule(RelativeLayout.ALIGN_RIGHT,
                R.id.image_button_image_id);
        params.addRule(RelativeLayout.ALIGN_TOP,
                R.id.image_button_image_id);
        // The negative right margin pushes the 8dp dot 10dp past the icon's right edge, so it
        // hangs over the corner.
        params.rightMargin = -DisplayUtil.dp2px(context, 10.f);
        redDot.setVisibility(View.GONE);
        addView(redDot, params);

        //按钮的消息数
        badgeText = new TextView(context);
        badgeText.setBackgroundResource(R.drawable.red_point);
        params = new RelativeLayout.LayoutParams(DisplayUtil.dp2px(context, 16.f),
                DisplayUtil.dp2px(context, 16.f));
        params.addRule(RelativeLayout.ALIGN_RIGHT,
                R.id.image_button_image_id);
        params.addRule(RelativeLayout.ALIGN_TOP,
                R.id.image_button_image_id);
        // The 16dp badge hangs further out, 12dp beyond the icon's right edge. Its 8dip white text
        // is centred, with 1dp of bottom padding.
        params.rightMargin = -DisplayUtil.dp2px(context, 12.f);
        badgeText.setVisibility(View.GONE);
        badgeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        badgeText.setPadding(0, 0, 0, DisplayUtil.dp2px(context, 1.f));
        badgeText.setGravity(Gravity.CENTER);
        badgeText.setTextColor(Color.WHITE);
        addView(badgeText, params);

        params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        labelText = new TextView(context);
        labelText.setId(R.id.image_button_text_id);
        labelText.setPadding(DisplayUtil.dp2px(context, 8.f), 0, DisplayUtil.dp2px(context, 8.f), 0);
        labelText.setTextSize(14.0f);
        labelText.setLayoutParams(params);
        // The label is neither clickable nor focusable, so touches and focus go to the button
        // itself.
        labelText.setClickable(false);
        labelText.setFocusable(false);
        labelText.setFocusableInTouchMode(false);
        labelText.setTextColor(Color.WHITE);
        addView(labelText, params);
    }

    public CustomImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void setTextSize(float size) {
        if (labelText != null) labelText.setTextSize(size);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // labelText and iconView are always created in the constructor, so both are non-null here.
        labelText.setEnabled(enabled);
        iconView.setEnabled(enabled);
    }

}
