/*
 * Shows one match item as a small cell: its name, quality flag and background, icon, dropped and
 * returned markers, an optional picker arrow and a compact slot strip. bindData stores the item
 * and the EscapeRecord, fills the cell and then applies dimming. The stored item is what a click
 * on the whole cell passes to SingleSubwayEquipDetailDialog, and what the picker arrow passes to
 * SingleSubwayPickerPopupWindow. A click before any bindData does nothing, because data is still
 * null.
 */
package com.tencent.g4p.singlegamerecord.subway;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.EscapeRecord;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.ResourceItem;

public class SingleSubwayEquipmentItemView extends FrameLayout {
    private View qualityFlag = null;
    private TextView itemName = null;
    private ImageView itemImg = null;
    private TextView emptyText = null;
    private TextView coreShadeOffText = null;
    private ImageView coreShadeOnBg = null;
    private ImageView missingIcon = null;
    private ImageView protectIcon = null;
    private ImageView itemBkg = null;
    private ImageView pickerIcon = null;
    private SingleSubwaySlotLiteView slotLite = null;

    private ResourceItem data = null;
    private EscapeRecord extra = null;
    //记录品质
    private int quality = 0;

    public SingleSubwayEquipmentItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SingleSubwayEquipmentItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleSubwayEquipmentItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_subway_equipment_item, this, true);
        qualityFlag = findViewById(R.id.item_quality_flag);
        itemName = findViewById(R.id.item_name);
        itemImg = findViewById(R.id.item_img);
        emptyText = findViewById(R.id.item_empty_text);
        coreShadeOffText = findViewById(R.id.item_core_shade_off_text);
        coreShadeOnBg = findViewById(R.id.item_core_shade_on_bg);
        missingIcon = findViewById(R.id.item_missing);
        protectIcon = findViewById(R.id.item_protect);
        itemBkg = findViewById(R.id.item_bkg);
        pickerIcon = findViewById(R.id.item_picker);
        slotLite = findViewById(R.id.slot_lite);

        setOnClickListener(view -> showDetailDialog());
    }

    /**
     * An item counts as unavailable when it was dropped, when it was returned without being
     * dropped, or when coreShadeOffText is visible. Because of that last check, even a null item
     * can count as unavailable.
     */
    private boolean isUnavailable(ResourceItem data) {
        boolean isLost = false;
        boolean isCore = false;
        if (data != null) {
            isLost = data.dropped;
            isCore = isCoreMarked(data);
        }
        boolean isNotUsed = coreShadeOffText != null && coreShadeOffText.getVisibility() == VISIBLE;
        return isLost || isCore || isNotUsed;
    }

    /**
     * Returned counts only while the item is not dropped, so a dropped item shows the missing icon
     * and never the protect icon.
     */
    private boolean isCoreMarked(ResourceItem data) {
        return data != null && !data.dropped && data.returned;
    }

    private void showDetailDialog() {
        if (data == null) {
            return;
        }
        new SingleSubwayEquipDetailDialog(getContext(), data).show();
    }

    /**
     * 传入记录详情数据
     * @param itemData 记录对局的地铁逃生的装备数据
     * @param extra 记录对局的地铁逃生的额外数据
     */
    public void bindData(ResourceItem itemData, EscapeRecord extra) {
        // A null item returns early and leaves the previous data and views unchanged.
        if (itemData == null) {
            return;
        }
        this.data = itemData;
        this.extra = extra;
        // Both views are hidden on every bind, so a reused cell does not keep them from an earlier
        // state.
        emptyText.setVisibility(GONE);
        coreShadeOnBg.setVisibility(GONE);

        setItemName(itemData.resName);
        setItemQuality(itemData.quality);
        setItemImage(itemData.smallIcon);
        protectIcon.setVisibility(isCoreMarked(itemData) ? VISIBLE : GONE);
        missingIcon.setVisibility(itemData.dropped ? VISIBLE : GONE);
        updateDimming();
        //拾取数据不为null时显示箭头，点击弹出拾取弹窗，否则隐藏箭头
        if (itemData.picker != null) {
            pickerIcon.setVisibility(VISIBLE);
            ViewUtil.expendTouchArea(pickerIcon, DeviceUtils.dp2px(getContext(), 4));
            // The handler reads the data and extra fields when tapped, not the arguments, so a
            // later bindData on a reused cell changes what the popup shows. The else branch clears
            // the listener so an old one cannot fire.
            pickerIcon.setOnClickListener(view ->
                    new SingleSubwayPickerPopupWindow(getContext(), data.picker, data, this.extra)
                            .showWithArrow(pickerIcon, false));
        } else {
            pickerIcon.setVisibility(GONE);
            pickerIcon.setOnClickListener(null);
        }

        slotLite.setVisibility(VISIBLE);
        slotLite.setSlots(itemData);
    }

    public ResourceItem getData() {
        return data;
    }

    public int getQuality() {
        return quality;
    }

    /**
     * Sets the image and the name to 0.3 alpha together when the item is unavailable, and to full
     * alpha otherwise. The method is public, so it can be rerun after coreShadeOffText changes
     * visibility.
     */
    public void updateDimming() {
        itemImg.setAlpha(isUnavailable(data) ? 0.3f : 1.0f);
        itemName.setAlpha(isUnavailable(data) ? 0.3f : 1.0f);
    }

    public void setItemImage(String imgUrl) {
        if (itemImg == null) {
            return;
        }
        // This String overload forces the image visible, while the int overload below leaves
        // visibility as it is.
        itemImg.setVisibility(VISIBLE);
        GlideUtil.with(getContext()).load(imgUrl).into(itemImg);
    }

    public void setItemName(String text) {
        if (itemName == null) {
            return;
        }
        itemName.setText(text);
    }

    public void setItemImage(int imgRes) {
        if (itemImg == null) {
            return;
        }
        itemImg.setImageResource(imgRes);
    }

    public void setItemQuality(int qualityValue) {
        // Returning before the assignment means quality keeps its earlier value, 0 at first, when
        // either view is missing.
        if (qualityFlag == null || itemBkg == null) {
            return;
        }
        this.quality = qualityValue;
        // A negative value is still stored and hides the flag, but itemBkg keeps whatever
        // background it had before.
        if (qualityValue < 0) {
            qualityFlag.setVisibility(GONE);
            return;
        }
        qualityFlag.setVisibility(VISIBLE);
        // Values 101 to 108 map in order to backgrounds _0 to _7 and the matching colours, so 103
        // gives Metro_Quality_103 and cg_metroitemquality_2. Any other non-negative value shows
        // the flag with its previous colour and background.
        switch (qualityValue) {
            case 101: {
                itemBkg.setImageResource(R.drawable.cg_metroitemquality_0);
                qualityFlag.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Metro_Quality_101));
                break;
            }
            case 102: {
                qualityFlag.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Metro_Quality_102));
                itemBkg.setImageResource(R.drawable.cg_metroitemquality_1);
                break;
            }
            case 103: {
                qualityFlag.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Metro_Quality_103));
                itemBkg.setImageResource(R.drawable.cg_metroitemquality_2);
                break;
            }
            case 104: {
                qualityFlag.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Metro_Quality_104));
                itemBkg.setImageResource(R.drawable.cg_metroitemquality_3);
                break;
            }
            case 105: {
                qualityFlag.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Metro_Quality_105));
                itemBkg.setImageResource(R.drawable.cg_metroitemquality_4);
                break;
            }
            case 106: {
                qualityFlag.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Metro_Quality_106));
                itemBkg.setImageResource(R.drawable.cg_metroitemquality_5);
                break;
            }
            case 107: {
                qualityFlag.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Metro_Quality_107));
                itemBkg.setImageResource(R.drawable.cg_metroitemquality_6);
                break;
            }
            case 108: {
                qualityFlag.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Metro_Quality_108));
                itemBkg.setImageResource(R.drawable.cg_metroitemquality_7);
                break;
            }
            default:
                break;
        }
    }

}
