/*
 * Card for widget type 10: one value view shows the daily and weekly exhibition counts text. It
 * shows a placeholder when data or subwayExhibition is missing, and a prompt to unlock the feature
 * when unlock is false.
 */
package com.tencent.gamehelper.appWidget.stickynote.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteCardItem;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteWidgetData;

/**
 * 角色卡片 - 展览数量 (widgetType=10)
 * <p>
 * 显示今日和本周的展览数量统计。
 * </p>
 */
public class SubwayExhibitionCardView extends BaseNoteCardView {

    private TextView mValueView;

    public SubwayExhibitionCardView(Context context, NoteCardItem cardData) {
        super(context, cardData);
    }

    @Override
    protected void initView() {
        // The layout must contain tv_exhibition_value, since every bind path that changes text
        // writes to that one view.
        LayoutInflater.from(mContext).inflate(R.layout.card_subway_exhibition, this);
        mValueView = findViewById(R.id.tv_exhibition_value);
    }

    /**
     * 显示默认状态
     */
    private void showDefaultState() {
        mValueView.setText("本日:-- 本周:--");
    }

    @Override
    public void bindData(Object data) {
        if (data == null || !(data instanceof NoteWidgetData)) {
            showDefaultState();
            return;
        }

        NoteWidgetData widgetData = (NoteWidgetData) data;
        NoteWidgetData.SubwayExhibitionData exhibitionData = widgetData.subwayExhibition;

        if (exhibitionData == null) {
            showDefaultState();
            return;
        }

        // 锁定状态显示提示；已解锁时不更新显示
        if (!exhibitionData.unlock) {
            // Once unlocked, nothing is written, so the view keeps what an earlier bind set, such
            // as this prompt or the placeholder.
            mValueView.setText("请先解锁功能");
            return;
        }
    }
}
