/*
 * Compound view with an avatar, a gender icon and a text line, inflated into this FrameLayout.
 * Both shorter constructors delegate to the three-argument one, so init runs once and the child
 * references exist before any setter. MsgBannerAdapter builds one per banner page and fills it
 * through the three setters.
 */
package com.tencent.g4p.square.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

public class GroupMsgView extends FrameLayout {
    private ImageView avatarView;
    private ImageView sexView;
    private TextView contentView;

    public GroupMsgView(@NonNull Context context) {
        this(context, null);
    }

    public GroupMsgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupMsgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot true puts the inflated children under this FrameLayout, which is why
        // findViewById on this view finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_group_msg,this,true);
        avatarView = (ImageView) findViewById(R.id.msg_avatar);
        sexView = findViewById(R.id.msg_sex);
        contentView = findViewById(R.id.msg_content);

    }

    /**
     * Glide loads the URL asynchronously, with the shared default avatar options as placeholder
     * setup.
     */
    public void setAvatar(String url) {
        GlideUtil.with(getContext()).load(url)
                .apply(OptionsUtil.sAvatarDefaultOptions)
                .into(avatarView);
    }

    public void setGroupMsg(String msg){
        contentView.setText(msg);
    }

    /**
     * With isVisible false the icon is GONE, taking no space, and isMale is ignored; true shows it
     * with the male or female drawable.
     */
    public void setSex(boolean isMale,boolean isVisible){
        if (isVisible) {
            sexView.setVisibility(VISIBLE);
            sexView.setImageResource(isMale ? R.drawable.cg_icon_sex_male : R.drawable.cg_icon_sex_female);
        }else {
            sexView.setVisibility(GONE);
        }
    }

}
