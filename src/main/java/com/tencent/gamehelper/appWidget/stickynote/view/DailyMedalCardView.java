/*
 * Card for widget type 4: inflates a title and count layout and shows the daily medal pack's
 * purchase count against its limit, with a placeholder when no data is present.
 */
package com.tencent.gamehelper.appWidget.stickynote.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteCardItem;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteWidgetData;

/**
 * 角色卡片 - 荣耀勋章 (widgetType=4)
 */
public class DailyMedalCardView extends BaseNoteCardView {
    private TextView tvTitle;
    private TextView tvCount;

    public DailyMedalCardView(Context context, NoteCardItem cardData) {
        super(context, cardData);
    }

    @Override
    protected void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.card_content_daily_medal, this);
        tvTitle = findViewById(R.id.tv_title);
        tvCount = findViewById(R.id.tv_count);
    }

    @Override
    public void bindData(Object data) {
        // The placeholder stays when data is not a NoteWidgetData or dailyPackMedal is null;
        // otherwise buyCount 1 and upperLimit 5, for example, give "1/5".
        String count = "--";
        if (data instanceof NoteWidgetData) {
            NoteWidgetData d = (NoteWidgetData) data;
            if (d.dailyPackMedal != null) {
                count = d.dailyPackMedal.buyCount + "/" + d.dailyPackMedal.upperLimit;
            }
        }
        tvTitle.setText("荣耀勋章");
        tvCount.setText(count);
    }
}
