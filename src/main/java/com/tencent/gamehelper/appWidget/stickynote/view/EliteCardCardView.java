/*
 * Card for widget type 7: inflates a layout with remaining-days and reward-status text views and
 * keeps references to both, while bindData leaves them untouched, so the card shows whatever the
 * layout itself defines.
 */
package com.tencent.gamehelper.appWidget.stickynote.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteCardItem;

/**
 * 荣耀精英卡信息卡片 (widgetType=7)
 * <p>
 * 显示精英卡剩余天数和奖励领取状态。
 * </p>
 */
public class EliteCardCardView extends BaseNoteCardView {

    private TextView tvRemainingDays;
    private TextView tvRewardStatus;

    public EliteCardCardView(Context context, NoteCardItem cardData) {
        super(context, cardData);
    }

    @Override
    protected void initView() {
        // Both lookups run during the base constructor, before showMockData calls bindData.
        LayoutInflater.from(mContext).inflate(R.layout.card_content_elite_card, this);
        tvRemainingDays = findViewById(R.id.tv_remaining_days);
        tvRewardStatus = findViewById(R.id.tv_reward_status);
    }

    @Override
    public void bindData(Object data) {
        // 暂不绑定数据
    }
}
