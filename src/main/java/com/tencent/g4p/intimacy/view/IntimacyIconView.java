/*
 * Shows either a coloured name bubble or a default icon, plus an avatar image loaded by URL. Each
 * constructor inflates one layout into the frame and caches its children; bindData picks the
 * branch from the name, and showDefaultIcon forces the default branch without touching the avatar.
 */
package com.tencent.g4p.intimacy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

public class IntimacyIconView extends FrameLayout {

    private ImageView avatar;

    private LinearLayout iconArea;

    private TextView nameText;

    private ImageView defaultIcon;

    /**
     * Kept from initView so bindData can start Glide loads with the context the view was built
     * with.
     */
    private Context context;

    public IntimacyIconView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public IntimacyIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IntimacyIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.icon_intimacy_minepage, this, true);
        avatar = (ImageView) findViewById(R.id.avatar);
        nameText = (TextView) findViewById(R.id.relationship_name_txt);
        defaultIcon = (ImageView) findViewById(R.id.icon_relationship_default);
        iconArea = (LinearLayout) findViewById(R.id.relationship_icon_area);
    }

    public void showDefaultIcon() {
        iconArea.setVisibility(GONE);
        defaultIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Colours and the avatar are only written for non-empty strings, so a reused view keeps its
     * previous name colour, bubble colour or image when a later call passes an empty value; a
     * colour string Color.parseColor cannot read throws IllegalArgumentException.
     */
    public void bindData(String avatarUrl, String name, String nameColor, String bubbleColor) {
        if (TextUtils.isEmpty(name)) {
            iconArea.setVisibility(View.GONE);
            defaultIcon.setVisibility(View.VISIBLE);
        } else {
            iconArea.setVisibility(View.VISIBLE);
            defaultIcon.setVisibility(View.GONE);
            nameText.setText(name);
            if (!TextUtils.isEmpty(nameColor)) {
                nameText.setTextColor(Color.parseColor(nameColor));
            }

            GradientDrawable drawable = (GradientDrawable) iconArea.getBackground();
            if (!TextUtils.isEmpty(bubbleColor)) {
                // Mutating first gives this background its own state, so the new colour does not
                // also recolour other views whose background came from the same resource.
                drawable.mutate();
                drawable.setColor(Color.parseColor(bubbleColor));
            }
        }

        // Runs in both branches, so the avatar still loads when the name is empty and the default
        // icon is showing.
        if (!TextUtils.isEmpty(avatarUrl)) {
            GlideUtil.with(context).load(avatarUrl).apply(OptionsUtil.sAvatarOptions).into(avatar);
        }
    }
}
