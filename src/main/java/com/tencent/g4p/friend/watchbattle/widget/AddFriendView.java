/*
 * Compound button inflated from a fixed layout holding an icon and a label. setStatus switches it
 * between a clickable add state and a non-clickable added state.
 */
package com.tencent.g4p.friend.watchbattle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;

public class AddFriendView extends LinearLayout {

    private ImageView icon;
    private TextView text;

    public AddFriendView(Context context) {
        this(context, null);
    }

    public AddFriendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddFriendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.teammate_add_friend, this);
        setOrientation(HORIZONTAL);
        icon = findViewById(R.id.add_friend_icon);
        text = findViewById(R.id.add_friend_text);
    }

    /**
     * The icon and text views are bound by initView during construction, so this is safe to call
     * at any time afterwards. true disables clicks and shows the done icon with White_A30 text;
     * false restores the add icon, white text and clicks.
     */
    public void setStatus(boolean added) {
        if (added) {
            setClickable(false);
            icon.setImageResource(R.drawable.cg_icon_adduserok_dark_a30);
            text.setTextColor(getResources().getColor(R.color.White_A30));
        } else {
            setClickable(true);
            icon.setImageResource(R.drawable.cg_icon_adduser_dark);
            text.setTextColor(getResources().getColor(R.color.White));
        }
    }
}
