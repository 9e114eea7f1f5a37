/*
 * Card for a recommended user, showing an avatar, a nickname and a follow button. setData fills
 * the card and remembers the user id. A tap on the avatar opens that user's home page with the
 * stored id.
 */
package com.tencent.gamehelper.ui.moment2.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.RecAdItem;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.commonheader.ComFollowView;

public class RecUserCardView extends FrameLayout implements View.OnClickListener {

    private CircleImageView mHeadIconView;
    private TextView mNickNameView;
    private ComFollowView mFollowBtn;
    /**
     * Stays 0 until setData gets a non-null user, and the avatar tap uses whatever value is set.
     */
    private long userId;
    private RecAdItem.RecUserInfo recUserInfo;

    public RecUserCardView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The layout is inflated into this view, so the three child lookups that follow find its
        // views.
        View.inflate(this.getContext(), R.layout.view_rec_user_item, this);
        mHeadIconView = (CircleImageView) findViewById(R.id.head_icon);
        // Only the avatar is given this listener, so onClick only acts for the avatar.
        mHeadIconView.setOnClickListener(this);
        mNickNameView = findViewById(R.id.nick_name);
        mFollowBtn = findViewById(R.id.follow_btn);
    }

    @Override
    public void onClick(View v) {
        if (v == mHeadIconView) {
            HomePageActivity.startHomePageActivity(this.getContext(), userId);
        }
    }

    /**
     * A null argument is ignored, so the card keeps the user it showed before.
     */
    public void setData(RecAdItem.RecUserInfo userInfo) {
        if(userInfo != null) {
            this.recUserInfo = userInfo;
            this.userId = userInfo.userId;
            GlideUtil.with(this.getContext())
                    .load(userInfo.avatar)
                    .into(mHeadIconView);
            mNickNameView.setText(userInfo.nickName);
            // The follow button is updated from the stored id, so its state follows the same user
            // as the avatar tap.
            mFollowBtn.update(userId);
        }
    }

    public RecUserCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecUserCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
