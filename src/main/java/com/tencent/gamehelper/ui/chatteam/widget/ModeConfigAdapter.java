/*
 * Binds each team mode config as a text chip. The selected chip gets a brand-colour border, a
 * visible select marker and darker name text, while every other chip gets a faint border and
 * lighter text.
 */
package com.tencent.gamehelper.ui.chatteam.widget;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamModeConfig;

/**
 * 组队模式配置适配器
 */
public class ModeConfigAdapter extends BaseConfigAdapter<ChatTeamModeConfig> {

    public ModeConfigAdapter() {
        super(R.layout.layout_chat_team_text_config_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatTeamModeConfig item) {
        helper.setText(R.id.item_name, item.name);

        int position = helper.getAdapterPosition();
        boolean selected = isSelected(position);
        // Both branches set the background, the marker and the text colour, so a reused holder
        // never keeps the look of the item it showed before.
        if (selected) {
            helper.itemView.setBackgroundResource(R.drawable.radius2_brand_border_white_bg);
            helper.setVisible(R.id.item_select, true);
            helper.setTextColor(R.id.item_name, mContext.getResources().getColor(R.color.Black_A85));
        } else {
            helper.itemView.setBackgroundResource(R.drawable.radius2_black_a15_border_white_bg);
            helper.setVisible(R.id.item_select, false);
            helper.setTextColor(R.id.item_name, mContext.getResources().getColor(R.color.Black_A65));
        }
    }
}
