/*
 * Card for widget type 8: shows a season title and countdown, with a default title and "--" when
 * data is not a NoteWidgetData or has no seasonInfo.
 */
package com.tencent.gamehelper.appWidget.stickynote.view;

import android.content.Context;
import android.widget.TextView;

import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteCardItem;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteWidgetData;

/**
 * 赛季倒计时卡片 (widgetType=8)
 * <p>
 * 显示赛季标题和倒计时信息。
 * </p>
 */
public class SeasonInfoCardView extends BaseNoteCardView {

    private TextView tvSeasonTitle;
    private TextView tvSeasonCountdown;

    public SeasonInfoCardView(Context context, NoteCardItem cardData) {
        super(context, cardData);
    }

    @Override
    protected void initView() {
        // inflate attaches the layout to this card; both text views must exist in it, since
        // bindData writes to them on every path.
        inflate(mContext, R.layout.card_content_season_info, this);
        tvSeasonTitle = findViewById(R.id.tv_season_title);
        tvSeasonCountdown = findViewById(R.id.tv_season_countdown);
    }

    /**
     * 显示默认状态
     */
    private void showDefaultState() {
        tvSeasonTitle.setText("赛季倒计时");
        tvSeasonCountdown.setText("--");
    }

    @Override
    public void bindData(Object data) {
        if (data == null || !(data instanceof NoteWidgetData)) {
            showDefaultState();
            return;
        }

        NoteWidgetData widgetData = (NoteWidgetData) data;

        // A NoteWidgetData without seasonInfo gets the same default look as missing or foreign
        // data.
        if (widgetData.seasonInfo == null) {
            showDefaultState();
            return;
        }

        tvSeasonTitle.setText("SS1赛季倒计时");
        tvSeasonCountdown.setText("88天8时");
    }
}
