/*
 * Card for widget type 1: shows either a label with a triggered/total progress or a single
 * empty-state view. The choice depends on whether NoteWidgetData carries lucky-friend data whose
 * hasLucky() returns true.
 */
package com.tencent.gamehelper.appWidget.stickynote.view;

import android.content.Context;
import android.widget.TextView;

import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteCardItem;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteWidgetData;

/**
 * 角色卡片 - 锦鲤好友 (widgetType=1)
 * <p>
 * 显示锦鲤好友触发情况。无数据或非锦鲤好友时显示空状态，
 * 有数据时显示标签 + "已触发数/总数"。
 * </p>
 */
public class LuckyFriendCardView extends BaseNoteCardView {

    private TextView tvLabel;
    private TextView tvProgress;
    private TextView tvEmpty;

    public LuckyFriendCardView(Context context, NoteCardItem cardData) {
        super(context, cardData);
    }

    @Override
    protected void initView() {
        // View.inflate attaches the layout to this card, the same as the LayoutInflater calls in
        // the other cards.
        inflate(mContext, R.layout.card_content_lucky_friend, this);
        tvLabel = findViewById(R.id.tv_lucky_friend_label);
        tvProgress = findViewById(R.id.tv_lucky_friend_progress);
        tvEmpty = findViewById(R.id.tv_lucky_friend_empty);
    }

    /**
     * 显示空状态
     */
    private void showEmptyState() {
        // Hides both progress views and shows the empty view, so the two states never appear
        // together.
        tvLabel.setVisibility(GONE);
        tvProgress.setVisibility(GONE);
        tvEmpty.setVisibility(VISIBLE);
    }

    @Override
    public void bindData(Object data) {
        if (data == null || !(data instanceof NoteWidgetData)) {
            showEmptyState();
            return;
        }

        NoteWidgetData widgetData = (NoteWidgetData) data;
        NoteWidgetData.LuckyFriendData lucky = widgetData.luckyFriend;

        if (lucky == null) {
            showEmptyState();
            return;
        }

        // All three visibilities are set here too, since an earlier bind may have left the empty
        // state showing; triggered 1 and total 3 display "1/3".
        if (lucky.hasLucky()) {
            tvLabel.setVisibility(VISIBLE);
            tvProgress.setVisibility(VISIBLE);
            tvEmpty.setVisibility(GONE);
            tvProgress.setText(lucky.triggered + "/" + lucky.total);
        } else {
            showEmptyState();
        }
    }
}
