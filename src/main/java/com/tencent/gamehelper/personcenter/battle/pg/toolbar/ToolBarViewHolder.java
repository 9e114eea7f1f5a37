/*
 * Shows up to four toolbar shortcuts from ToolBarData. initViews collects four fixed slots in
 * order. bind fills slot i from item i (icon, text and ButtonInfo tag) and hides unused slots. A
 * single click listener reads the ButtonInfo back from the tapped slot's tag and jumps with the
 * current game info.
 */
package com.tencent.gamehelper.personcenter.battle.pg.toolbar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources.IdRes;
import com.tencent.gamehelper.AppResources.LayoutRes;
import com.tencent.gamehelper.entity.ButtonInfo;
import com.tencent.gamehelper.jump.ActionJumper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.personcenter.battle.base.BattleItemBase;
import com.tencent.gamehelper.utils.ImageLoader;

import java.util.ArrayList;

public class ToolBarViewHolder extends BattleItemBase.BaseBattleItem<ToolBarData> {

    private ArrayList<View> itemViews;

    @Override
    protected void initViews() {
        super.initViews();
        // The layout must be set before the slot lookups below, which search it.
        setLayout(LayoutRes.list_item_pg_toolbar);
        // Insertion order maps slot index i to items.get(i), so item1 shows the first button.
        itemViews = new ArrayList<>();
        itemViews.add(findView(IdRes.item1));
        itemViews.add(findView(IdRes.item2));
        itemViews.add(findView(IdRes.item3));
        itemViews.add(findView(IdRes.item4));
    }

    @Override
    protected void bind(int position, ToolBarData itemData) {
        // Slots with no item or a null item are set to GONE. A bound slot is set to VISIBLE.
        if (itemData != null && itemData.items != null) {
            // Only the four slots are iterated, so extra items are ignored. With two items, slots
            // 3 and 4 become GONE. A null ToolBarData or item list leaves all slots as they were.
            for (int i = 0; i < itemViews.size(); i++) {
                if (i < itemData.items.size()) {
                    ButtonInfo info = itemData.items.get(i);
                    if (info != null) {
                        itemViews.get(i).setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(info.iconUrl, (ImageView) itemViews.get(i).findViewById(IdRes.tool_icon));
                        ((TextView) itemViews.get(i).findViewById(IdRes.tool_text)).setText(info.text);
                        // The tag carries the ButtonInfo, which lets one shared listener serve
                        // every slot.
                        itemViews.get(i).setTag(info);
                        itemViews.get(i).setOnClickListener(itemClickListener);
                    } else {
                        itemViews.get(i).setVisibility(View.GONE);
                    }
                } else {
                    itemViews.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The instanceof check also rejects a null tag, so a slot without a ButtonInfo ignores taps.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() != null && view.getTag() instanceof ButtonInfo) {
                ButtonInfo itemInfo = (ButtonInfo) view.getTag();
                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                ActionJumper.jump(getContext(), gameItem, itemInfo);
            }

        }
    };
}
