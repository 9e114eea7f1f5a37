/*
 * Card for widget type 3: inflates a single score view and shows the friend-team bonus as
 * remaining over total; binding changes nothing else in the layout.
 */
package com.tencent.gamehelper.appWidget.stickynote.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteCardItem;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteWidgetData;

/**
 * 角色卡片 - 好友组队加分 (widgetType=3)
 */
public class FriendTeamCardView extends BaseNoteCardView {
    private TextView tvScore;

    public FriendTeamCardView(Context context, NoteCardItem cardData) {
        super(context, cardData);
    }

    @Override
    protected void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.card_content_friend_team, this);
        tvScore = findViewById(R.id.tv_score);
    }

    @Override
    public void bindData(Object data) {
        // Shown when data is not a NoteWidgetData or friendAddScore is null; with data, remain 2
        // and total 5 display "2/5".
        String display = "0/0";
        if (data instanceof NoteWidgetData) {
            NoteWidgetData d = (NoteWidgetData) data;
            if (d.friendAddScore != null) {
                display = d.friendAddScore.remain + "/" + d.friendAddScore.total;
            }
        }
        tvScore.setText(display);
    }
}
