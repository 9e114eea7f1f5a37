/*
 * Draws a relationship label with its icon and an intimacy number with its icon inside one linear
 * layout. Every constructor inflates the layout and caches its four children, and bindData fills
 * all of them in one call.
 */
package com.tencent.g4p.intimacy.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class IntimacyStateView extends LinearLayout {

    private ImageView intimacyIcon;
    private TextView intimacyText;
    private ImageView relationshipIcon;
    private TextView relationshipText;

    public IntimacyStateView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public IntimacyStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IntimacyStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.intimacy_state_view, this, true);
        intimacyIcon = (ImageView) findViewById(R.id.intimacy_icon_num);
        intimacyText = (TextView) findViewById(R.id.txt_intimacy);
        relationshipIcon = (ImageView) findViewById(R.id.icon_relationship);
        relationshipText = (TextView) findViewById(R.id.txt_relationship);
    }

    /**
     * Each call overwrites the relation text, icon and number, but the relation colour only when
     * relationColor is non-empty, so a reused view otherwise keeps its last colour.
     */
    public void bindData(String relation, String relationColor, String relationIconUrl, int intimacy,
                         boolean showIntimacyLevel) {
        relationshipText.setText(relation);
        if (!TextUtils.isEmpty(relationColor)) {
            relationshipText.setTextColor(Color.parseColor(relationColor));
        }

        // Requested with no empty check, unlike the colour, so the icon load starts whatever
        // relationIconUrl holds.
        GlideUtil.with(getContext()).load(relationIconUrl).into(relationshipIcon);

        // Concatenating with an empty string turns the number into text, so 42 shows as "42"; the
        // text and its icon share one visibility flag.
        intimacyText.setText("" + intimacy);
        intimacyText.setVisibility(showIntimacyLevel ? View.VISIBLE : View.GONE);
        intimacyIcon.setVisibility(showIntimacyLevel ? View.VISIBLE : View.GONE);
    }
}
