/*
 * Moment banner for another user's page, or for the viewer's own page with the current game
 * selected. It shows only the latest moment's text and keeps the default that it cannot be hidden.
 */
package com.tencent.gamehelper.ui.personhomepage.view.momentview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.moment.model.EnterItem;

public class SmobaMomentView extends BaseMomentView {

    private TextView mMomentTextView;

    public SmobaMomentView(Context context, ViewGroup container, int gameId) {
        super(context, container, gameId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.smoba_moment_view;
    }

    @Override
    public void initView(View view) {
        mMomentTextView = view.findViewById(R.id.moment_type_text);
    }

    /**
     * Stores the tag on the presenter for any non-null item, but updates the text only when isOpen
     * is 1 and emoji conversion succeeds. Emoji are 23dp square, and leading blanks are trimmed
     * before display.
     */
    @Override
    public void updateLastMoment(EnterItem enterItem) {
        if (enterItem == null) {
            return;
        }

        mHomePageBasePresenter.setLastMomentTag(enterItem);
        if (enterItem.isOpen == 1) {
            int size = DisplayUtil.dp2px(GlobalData.getInstance().getContext(), 23);
            CharSequence charSequence = EmojiUtil.generateEmojiCharSequence(enterItem.lastMomentText, enterItem.links, size, size);
            if (charSequence == null) {
                return;
            }
            charSequence = trimSeqAtFront(charSequence);
            mMomentTextView.setText(charSequence);
        }
    }
}
