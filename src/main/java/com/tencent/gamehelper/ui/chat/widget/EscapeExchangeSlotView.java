/*
 * Shows one exchange slot as a tile: a slot-type label over an icon, with a background chosen by
 * quality. Callers pass either full slot info or just a slot type, and updateView takes the label
 * from whichever is present.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.model.im.EscapeItemInfo;
import com.tencent.gamehelper.ui.chat.util.EscapeExchangeUtil;
import com.tencent.gamehelper.utils.GlideUtil;

public class EscapeExchangeSlotView extends RelativeLayout {

    private final Context context;

    public EscapeExchangeSlotView(Context context) {
        this(context, null);
    }

    public EscapeExchangeSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EscapeExchangeSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        intView();

    }

    /**
     * Inflates the slot layout into this view and keeps the label and icon views so updateView can
     * fill them without looking them up again.
     */
    private void intView() {
        LayoutInflater.from(context).inflate(R.layout.escape_exchange_slot_view, this);
        nameView = findViewById(R.id.name);
        iconView = findViewById(R.id.icon);
    }

    public void updateView(EscapeItemInfo.EscapeSlotInfo escapeSlotInfo){
        updateView(escapeSlotInfo,0);
    }

    /**
     * With slot info, the label comes from its own cfg.slotType and the slotType argument is
     * ignored. With null info and slotType 3, only the label for type 3 is set.
     */
    public void updateView(EscapeItemInfo.EscapeSlotInfo escapeSlotInfo, int slotType) {
        // Null info with a non-positive type, which is what the one-argument overload sends, makes
        // the tile INVISIBLE, so it still keeps its space in the layout.
        if (escapeSlotInfo == null && slotType <= 0) {
            setVisibility(INVISIBLE);
            return;
        }
        if (escapeSlotInfo != null) {
            nameView.setText(EscapeExchangeUtil.getSlotTypeName(escapeSlotInfo.cfg.slotType));
            EscapeItemInfo.EscapePartItemConfig escapePartItemInfo = escapeSlotInfo.partCfg;
            // The quality background and the icon are only changed when part config exists;
            // otherwise the tile keeps whatever background and icon it already shows.
            if (escapePartItemInfo != null) {
                setBackgroundResource(EscapeExchangeUtil.getQualityBg(escapePartItemInfo.quality));
                GlideUtil.with(getContext()).load(escapeSlotInfo.partCfg.icon).into(iconView);
            }
        } else {
            nameView.setText(EscapeExchangeUtil.getSlotTypeName(slotType));
        }
    }

    private TextView nameView;
    private ImageView iconView;
}
