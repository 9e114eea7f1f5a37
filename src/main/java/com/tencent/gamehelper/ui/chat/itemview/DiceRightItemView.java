/*
 * Right-side counterpart of DiceLeftItemView that uses the same dice layout. All rendering, the
 * roll animation and saving the played flag are delegated to DiceLeftItemView.displayDict.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.MsgInfo;

public class DiceRightItemView extends BaseRightChatItemView {

    private ImageView mIvDice;

    public DiceRightItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_dice_content;
    }

    @Override
    protected void initContentView() {
        mIvDice = findViewById(R.id.chat_dice);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvDice.getLayoutParams();
        // A 20dp right margin, converted to pixels, mirrors the left margin set by the left-side
        // view.
        layoutParams.rightMargin = DeviceUtils.dp2px(getContext(), 20);
        mIvDice.setLayoutParams(layoutParams);
        registerViewTrapdoor(mIvDice);
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        // The shared helper tags mIvDice with this message, so a reused row cannot receive a stale
        // face from an earlier roll.
        DiceLeftItemView.displayDict(getContext(), msgInfo, mIvDice);
    }
}
