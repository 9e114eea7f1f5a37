/*
 * Builds a compact item tile: a background chosen by the item's quality, the small icon loaded
 * with Glide, and a horizontal two-row grid with one coloured marker per slot. updateView reads
 * itemInfo.cfg, so the item and its config must not be null. The slot adapter is created once and
 * reused by each updateView call.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.model.im.EscapeItemInfo;
import com.tencent.gamehelper.ui.chat.util.EscapeExchangeUtil;
import com.tencent.gamehelper.utils.GlideUtil;

public class EscapeExchangeIconView extends RelativeLayout {
    private ImageView bgView;
    private ImageView iconView;
    private RecyclerView slotRecyclerView;
    private SlotAdapter slotAdapter;

    public EscapeExchangeIconView(Context context) {
        this(context, null);
    }

    public EscapeExchangeIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EscapeExchangeIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chat_escape_exchange_icon, this, true);
        // The tile's own background colour, behind the quality background image.
        setBackgroundColor(getResources().getColor(R.color.metro_bg_color));
        bgView = findViewById(R.id.item_bkg);
        iconView = findViewById(R.id.item_icon);
        slotRecyclerView = findViewById(R.id.item_slots);
        slotAdapter = new SlotAdapter();
    }

    public void updateView(EscapeItemInfo itemInfo) {
        bgView.setImageResource(EscapeExchangeUtil.getQualityBg(itemInfo.cfg.quality));
        GlideUtil.with(getContext()).load(itemInfo.cfg.smallIcon).into(iconView);
        // A horizontal grid with span 2 has two rows filled column by column: 5 slots fill columns
        // 0 and 1 and leave one marker in column 2.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false);
        slotRecyclerView.setLayoutManager(layoutManager);
        slotRecyclerView.setAdapter(slotAdapter);
        slotAdapter.setNewData(itemInfo.slotInfos);
    }

    static class SlotAdapter extends BaseQuickAdapter<EscapeItemInfo.EscapeSlotInfo, BaseViewHolder> {
        public SlotAdapter() {
            super(R.layout.item_escape_exchange_small_slot);
        }

        @Override
        protected void convert(BaseViewHolder helper, EscapeItemInfo.EscapeSlotInfo item) {
            EscapeItemInfo.EscapePartItemConfig partCfg = item.partCfg;
            // A slot with no part config is coloured as quality 0.
            int quality = partCfg == null ? 0 : partCfg.quality;
            helper.getView(R.id.slot).setBackgroundColor(EscapeExchangeUtil.getQualityColor(mContext, quality));
        }
    }
}
