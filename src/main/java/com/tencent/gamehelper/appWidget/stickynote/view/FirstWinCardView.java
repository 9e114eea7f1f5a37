/*
 * Card for widget type 2: shows a fixed title and a status line telling whether first win has been
 * triggered, taken from the firstWin part of NoteWidgetData.
 */
package com.tencent.gamehelper.appWidget.stickynote.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteCardItem;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteWidgetData;

/**
 * 角色卡片 - 首胜 (widgetType=2)
 * <p>
 * 显示首胜是否已被触发。
 * </p>
 */
public class FirstWinCardView extends BaseNoteCardView {

    private TextView mTitleView;
    private TextView mStatusView;

    public FirstWinCardView(Context context, NoteCardItem cardData) {
        super(context, cardData);
    }

    @Override
    protected void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.card_content_first_win, this);
        mTitleView = findViewById(R.id.tv_title);
        mStatusView = findViewById(R.id.tv_status);
    }

    @Override
    public void bindData(Object data) {
        mTitleView.setText("首胜");
        if (data instanceof NoteWidgetData) {
            NoteWidgetData.FirstWinData firstWin = ((NoteWidgetData) data).firstWin;
            // A null firstWin, or data that is not a NoteWidgetData, falls through to the fallback
            // below, which looks the same as the untriggered case.
            if (firstWin != null) {
                // Text and colour change together in each branch, so a later bind with the
                // opposite state replaces both; the return skips the fallback below.
                if (firstWin.triggered) {
                    mStatusView.setText("已触发");
                    mStatusView.setTextColor(0xFF43A047);
                } else {
                    mStatusView.setText("未完成");
                    mStatusView.setTextColor(0xCCFFFFFF);
                }
                return;
            }
        }
        // 无数据时
        mStatusView.setText("未完成");
        mStatusView.setTextColor(0xCCFFFFFF);
    }
}
