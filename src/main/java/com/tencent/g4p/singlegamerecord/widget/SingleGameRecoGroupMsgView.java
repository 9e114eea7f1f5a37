/*
 * Draws one chat-style message for a group banner page: an avatar, an optional gender icon and the
 * message text, inflated from its own layout. SingleGameRecoGroupView builds one of these per
 * banner page and fills it through the three setters.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

public class SingleGameRecoGroupMsgView extends FrameLayout {
    private ImageView avatar;
    private TextView contentView;
    private ImageView sexIcon;

    public SingleGameRecoGroupMsgView(@NonNull Context context) {
        this(context, null);
    }

    public SingleGameRecoGroupMsgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleGameRecoGroupMsgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_single_game_reco_group_msg, this, true);
        this.avatar = (ImageView) findViewById(R.id.msg_avatar);
        this.sexIcon = (ImageView) findViewById(R.id.msg_sex);
        this.contentView = (TextView) findViewById(R.id.msg_content);
    }

    /**
     * When visible is false the icon is set to GONE and isMale is ignored; when it is true, isMale
     * chooses the male drawable and false chooses the female one.
     */
    public void setSexIcon(boolean isMale, boolean visible) {
        if (visible) {
            this.sexIcon.setVisibility(0);
            this.sexIcon.setImageResource(isMale ? R.drawable.cg_icon_sex_male : R.drawable.cg_icon_sex_female);
        } else {
            this.sexIcon.setVisibility(8);
        }
    }

    public void setAvatar(String url) {
        // Unlike the other image loads in these widgets, this one applies the shared
        // OptionsUtil.sAvatarDefaultOptions instead of a fresh RequestOptions.
        GlideUtil.with(getContext()).load(url).apply(OptionsUtil.sAvatarDefaultOptions).into(this.avatar);
    }

    public void setGroupMsg(String msg) {
        this.contentView.setText(msg);
    }
}
