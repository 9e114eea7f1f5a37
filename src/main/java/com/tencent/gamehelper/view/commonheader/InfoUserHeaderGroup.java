/*
 * A variant of the avatar group whose layout adds a user-name text view and a VIP icon. It extends
 * the parent's initView and getLayoutId to find those extra views. After the parent's updateView
 * runs, it applies the VIP mark from the item and hides the sex-state view when a VIP tip is
 * present.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;

/**
 * 带有username的头像Group
 */
public class InfoUserHeaderGroup extends ComAvatarViewGroup {
    protected TextView mUserNameView;
    private ImageView mAuthorVip;

    public InfoUserHeaderGroup(Context context) {
        super(context);
    }

    public InfoUserHeaderGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoUserHeaderGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // The parent's lookups run first; the two extra views come from the layout returned by
        // getLayoutId.
        super.initView();
        mUserNameView = (TextView) findViewById(R.id.user_name);
        mAuthorVip = (ImageView)findViewById(R.id.vip_view);
    }

    public int getLayoutId() {
        return R.layout.common_avatar_user_name_view;
    }

    /**
     * Makes the name visible even when the text is empty; nothing in this class hides it again.
     */
    public void showUserName(String userName) {
        mUserNameView.setText(userName);
        mUserNameView.setVisibility(View.VISIBLE);
    }

    public View getAvatarView() {
        return mAvatarView;
    }

    @Override
    public void updateView(Context context, CommonHeaderItem item) {
        super.updateView(context, item);
        ComNickNameGroup.showVipView(mContext, mAuthorVip, item.vipTip, item.avatar, false);
        // A non-empty vipTip hides the sex-state view, overriding whatever super.updateView set
        // for it.
        if(!TextUtils.isEmpty(item.vipTip)) {
            mSexStateView.setVisibility(View.GONE);
        }
    }

}
