/*
 * Binds each map config as an item showing its name and a cover image loaded through Glide with
 * the shared 3x4 default options. The selected map shows a highlight overlay and a tick.
 */
package com.tencent.gamehelper.ui.chatteam.widget;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamMapConfig;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

/**
 * 组队地图配置适配器
 */
public class MapConfigAdapter extends BaseConfigAdapter<ChatTeamMapConfig> {

    public MapConfigAdapter() {
        super(R.layout.layout_chat_team_map_config_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatTeamMapConfig item) {
        helper.setText(R.id.item_name, item.name);

        ImageView cover = helper.getView(R.id.item_img);
        GlideUtil.with(mContext).load(item.url).apply(OptionsUtil.sDefault3x4Options).into(cover);

        // setGone shows a view when passed true and hides it otherwise, so both the overlay and
        // the tick appear only on the selected item.
        int position = helper.getAdapterPosition();
        boolean selected = isSelected(position);
        helper.setGone(R.id.item_select, selected);
        helper.setGone(R.id.item_select_tick, selected);
    }
}
