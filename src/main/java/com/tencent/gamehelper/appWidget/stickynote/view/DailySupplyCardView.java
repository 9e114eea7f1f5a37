/*
 * Card for widget type 5: inflates a title and count layout and shows the daily supply pack's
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
 * 角色卡片 - 物资币 (widgetType=5)
 */
public class DailySupplyCardView extends BaseNoteCardView {
    private TextView tvTitle;
    private TextView tvCount;

    public DailySupplyCardView(Context context, NoteCardItem cardData) {
        super(context, cardData);
    }

    @Override
    protected void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.card_content_daily_supply, this);
        tvTitle = findViewById(R.id.tv_title);
        tvCount = findViewById(R.id.tv_count);
    }

    @Override
    public void bindData(Object data) {
        // The placeholder stays when data is not a NoteWidgetData or dailyPackSupply is null;
        // otherwise buyCount 0 and upperLimit 8, for example, give "0/8".
        String count = "--";
        if (data instanceof NoteWidgetData) {
            NoteWidgetData d = (NoteWidgetData) data;
            if (d.dailyPackSupply != null) {
                count = d.dailyPackSupply.buyCount + "/" + d.dailyPackSupply.upperLimit;
            }
        }
        tvTitle.setText("物资币");
        tvCount.setText(count);
    }
}
