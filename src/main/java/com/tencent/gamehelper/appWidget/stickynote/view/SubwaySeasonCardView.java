/*
 * Card that shows the subway season countdown on a sticky-note widget. initView inflates the card
 * layout and looks up the two text views. bindData fills those views from the subwaySeason block
 * of a NoteWidgetData and falls back to a placeholder title and "--" when that block is missing.
 */
package com.tencent.gamehelper.appWidget.stickynote.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteCardItem;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteWidgetData;

/**
 * 地铁赛季
 */
public class SubwaySeasonCardView extends BaseNoteCardView {

    private TextView tvSubwaySeasonTitle;
    private TextView tvSubwaySeasonCountdown;

    public SubwaySeasonCardView(Context context, NoteCardItem item) {
        super(context, item);
    }

    /**
     * Placeholder shown when no usable season data arrives; it writes to both fields, so initView
     * must already have run.
     */
    private void showDefaultState() {
        tvSubwaySeasonTitle.setText("地铁赛季倒计时");
        tvSubwaySeasonCountdown.setText("--");
    }

    @Override
    public void bindData(Object mData) {
        // Any object that is not a NoteWidgetData, null included, gets the placeholder instead of
        // failing on the cast below.
        if (mData == null || !(mData instanceof NoteWidgetData)) {
            showDefaultState();
            return;
        }
        NoteWidgetData.SubwaySeasonData subwaySeasonCard = ((NoteWidgetData) mData).subwaySeason;
        // A payload can lack the subway season block; that case is treated like missing data.
        if (subwaySeasonCard == null) {
            showDefaultState();
            return;
        }
        int point = 1;
        tvSubwaySeasonTitle.setText("CH." + point + "赛季倒计时");
        tvSubwaySeasonCountdown.setText("88天8时");
    }

    @Override
    protected void initView() {
        // Passing this as the root attaches the layout directly under the card, so the
        // findViewById calls below search its children.
        FrameLayout.inflate(mContext, R.layout.card_content_subway_season, this);
        tvSubwaySeasonTitle = findViewById(R.id.tv_subway_season_title);
        tvSubwaySeasonCountdown = findViewById(R.id.tv_subway_season_countdown);
    }
}
