/*
 * Moment banner for the viewer's own page when the current game is not selected. It shows the
 * latest moment's avatar and text and offers a close button. Closing and visibility changes go
 * through the presenter's updateMomentView rather than changing this view directly.
 */
package com.tencent.gamehelper.ui.personhomepage.view.momentview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.moment.model.EnterItem;
import com.tencent.gamehelper.utils.ImageLoaderOptions;

public class MyMomentView extends BaseMomentView implements View.OnClickListener {
    private ImageView mMomentAvatarView;
    private TextView mMomentTextView;
    private View mMomentCloseView;
    public MyMomentView(Context context, ViewGroup container, int gameId) {
        super(context, container, gameId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_moment_view;
    }

    @Override
    public void initView(View view) {
        mMomentAvatarView = view.findViewById(R.id.moment_avatar);
        mMomentTextView = view.findViewById(R.id.my_moment_tip);
        mMomentCloseView = view.findViewById(R.id.my_moment_tip_close);
        mMomentCloseView.setOnClickListener(this);
    }

    /**
     * Only the close button is registered, and it asks the presenter to hide the banner.
     */
    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.my_moment_tip_close) {
            mHomePageBasePresenter.updateMomentView(false, true);
        }
    }

    @Override
    public boolean canHide() {
        return true;
    }

    /**
     * The tag is stored even when the moment is not open, and only isOpen == 1 loads the avatar
     * and text. If emoji conversion returns null, the avatar is already loaded but the old text
     * stays.
     */
    @Override
    public void updateLastMoment(EnterItem enterItem) {
        if (enterItem == null) {
            return;
        }
        mHomePageBasePresenter.setLastMomentTag(enterItem);
        if (enterItem.isOpen == 1) {
            ImageLoader.getInstance().displayImage(enterItem.icon, mMomentAvatarView, ImageLoaderOptions.DEFAULT);
            // Emoji images are 23dp wide and high.
            int size = DisplayUtil.dp2px(GlobalData.getInstance().getContext(), 23);
            CharSequence charSequence = EmojiUtil.generateEmojiCharSequence(enterItem.lastMomentText, enterItem.links, size, size);
            if (charSequence == null) {
                return;
            }
            charSequence = trimSeqAtFront(charSequence);
            mMomentTextView.setText(charSequence);
        }
    }

    /**
     * GONE hides the banner and VISIBLE shows it, both through the presenter. INVISIBLE or any
     * other value is ignored.
     */
    @Override
    public void setMomentViewVisible(int visible) {
        if (visible == View.GONE) {
            mHomePageBasePresenter.updateMomentView(false, true);
        } else if (visible == View.VISIBLE) {
            mHomePageBasePresenter.updateMomentView(true, true);
        }
    }
}
