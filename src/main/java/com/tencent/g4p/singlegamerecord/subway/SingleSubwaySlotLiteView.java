/*
 * Shows up to six small coloured slot markers for one resource item's equipment parts. setSlots is
 * the only entry point: it collects the non-null parts from the item's slot map and sorts them by
 * quality. It then has showSlots choose which of the six inflated views appear for that count, and
 * binds the parts to those views in order through bindSlot. The slots list passes the chosen views
 * from showSlots to the binding loop, so showSlots must run before binding on every call.
 */
package com.tencent.g4p.singlegamerecord.subway;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.SubwayEscapeResUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 地铁逃生-装备槽位（简易版）
 */
public class SingleSubwaySlotLiteView extends FrameLayout {

    private View slot1 = null;
    private View slot2 = null;
    private View slot3 = null;
    private View slot4 = null;
    private View slot5 = null;
    private View slot6 = null;

    /**
     * Holds the visible slot views in binding order and is rebuilt by each showSlots call. The
     * i-th sorted part is drawn on the i-th entry, so this order, not the slot numbers, decides
     * where each part appears.
     */
    private ArrayList<View> slots = new ArrayList<>();

    public SingleSubwaySlotLiteView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SingleSubwaySlotLiteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleSubwaySlotLiteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The other methods dereference these six fields directly, so the inflated layout must contain
     * all six ids.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_subway_slot_lite, this, true);
        slot1 = findViewById(R.id.lite_slot_1);
        slot2 = findViewById(R.id.lite_slot_2);
        slot3 = findViewById(R.id.lite_slot_3);
        slot4 = findViewById(R.id.lite_slot_4);
        slot5 = findViewById(R.id.lite_slot_5);
        slot6 = findViewById(R.id.lite_slot_6);
    }

    /**
     * There are three outcomes. A null part hides the slot but keeps its space. An empty part
     * shows the slot in the fixed Black_A65 colour. Any other part shows it tinted by
     * SubwayEscapeResUtil.getQualityColor for its quality. setSlots filters out null parts, so
     * only the last two outcomes occur from that path.
     */
    private void bindSlot(RecordDetailModel.EquipmentPart equipmentPart, View slot) {
        if (slot == null)
            return;

        if (equipmentPart == null) {
            slot.setVisibility(View.INVISIBLE);
        } else if (equipmentPart.isEmpty()) {
            slot.setVisibility(View.VISIBLE);
            slot.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Black_A65));
        } else {
            slot.setVisibility(View.VISIBLE);
            slot.setBackgroundColor(SubwayEscapeResUtil.getQualityColor(getContext(), equipmentPart.quality));
        }
    }

    /**
     * 显示 count 个槽位
     * @param count:0~6
     */
    private void showSlots(int count) {
        // The list is reset first so that views from an earlier call are never bound again.
        if (slots == null)
            slots = new ArrayList<>();
        else
            slots.clear();

        // Each branch hides unused slots with GONE, so they take no space, and records the shown
        // ones in display order. The views are not filled in numeric order: count 2 uses slot1 and
        // slot4, and count 3 uses slot1, slot2 and slot4. A count outside 0 to 6 matches no
        // branch, which leaves the list empty and every view's visibility unchanged.
        if (count == 0) {
            slot1.setVisibility(View.GONE);
            slot2.setVisibility(View.GONE);
            slot3.setVisibility(View.GONE);
            slot4.setVisibility(View.GONE);
            slot5.setVisibility(View.GONE);
            slot6.setVisibility(View.GONE);
        } else if (count == 1) {
            slot1.setVisibility(View.VISIBLE);
            slot2.setVisibility(View.GONE);
            slot3.setVisibility(View.GONE);
            slot4.setVisibility(View.GONE);
            slot5.setVisibility(View.GONE);
            slot6.setVisibility(View.GONE);
            slots.add(slot1);
        } else if (count == 2) {
            slot1.setVisibility(View.VISIBLE);
            slot2.setVisibility(View.GONE);
            slot3.setVisibility(View.GONE);
            slot4.setVisibility(View.VISIBLE);
            slot5.setVisibility(View.GONE);
            slot6.setVisibility(View.GONE);
            slots.add(slot1);
            slots.add(slot4);
        } else if (count == 3) {
            slot1.setVisibility(View.VISIBLE);
            slot2.setVisibility(View.VISIBLE);
            slot3.setVisibility(View.GONE);
            slot4.setVisibility(View.VISIBLE);
            slot5.setVisibility(View.GONE);
            slot6.setVisibility(View.GONE);
            slots.add(slot1);
            slots.add(slot2);
            slots.add(slot4);
        } else if (count == 4) {
            slot1.setVisibility(View.VISIBLE);
            slot2.setVisibility(View.VISIBLE);
            slot3.setVisibility(View.GONE);
            slot4.setVisibility(View.VISIBLE);
            slot5.setVisibility(View.VISIBLE);
            slot6.setVisibility(View.GONE);
            slots.add(slot1);
            slots.add(slot2);
            slots.add(slot4);
            slots.add(slot5);
        } else if (count == 5) {
            slot1.setVisibility(View.VISIBLE);
            slot2.setVisibility(View.VISIBLE);
            slot3.setVisibility(View.VISIBLE);
            slot4.setVisibility(View.VISIBLE);
            slot5.setVisibility(View.VISIBLE);
            slot6.setVisibility(View.GONE);
            slots.add(slot1);
            slots.add(slot2);
            slots.add(slot3);
            slots.add(slot4);
            slots.add(slot5);
        } else if (count == 6) {
            slot1.setVisibility(View.VISIBLE);
            slot2.setVisibility(View.VISIBLE);
            slot3.setVisibility(View.VISIBLE);
            slot4.setVisibility(View.VISIBLE);
            slot5.setVisibility(View.VISIBLE);
            slot6.setVisibility(View.VISIBLE);
            slots.add(slot1);
            slots.add(slot2);
            slots.add(slot3);
            slots.add(slot4);
            slots.add(slot5);
            slots.add(slot6);
        }
    }

    /**
     * A null item or a null slot map hides the whole view and returns without touching the slots.
     */
    public void setSlots(RecordDetailModel.ResourceItem mutationItem) {
        if (mutationItem == null || mutationItem.slots == null) {
            setVisibility(View.GONE);
            return;
        }
        List<RecordDetailModel.EquipmentPart> provideSlots = new ArrayList<>();

        setVisibility(View.VISIBLE);
        // All six are reset to INVISIBLE first, so if showSlots matches no branch, no slot from an
        // earlier call stays shown.
        slot1.setVisibility(View.INVISIBLE);
        slot2.setVisibility(View.INVISIBLE);
        slot3.setVisibility(View.INVISIBLE);
        slot4.setVisibility(View.INVISIBLE);
        slot5.setVisibility(View.INVISIBLE);
        slot6.setVisibility(View.INVISIBLE);

        // Keys are used only to reach the values, and null parts are dropped. The count given to
        // showSlots is therefore the number of real parts: a map with four keys where one maps to
        // null yields three parts.
        Set<Integer> serviceGradeSet = mutationItem.slots.keySet();
        Iterator<Integer> iterator = serviceGradeSet.iterator();
        while (iterator.hasNext()) {
            RecordDetailModel.EquipmentPart equipmentPart = mutationItem.slots.get(iterator.next());
            if (equipmentPart == null) {
                continue;
            }
            provideSlots.add(equipmentPart);
        }

        // 对装备进行品阶排序
        Collections.sort(provideSlots, RecordDetailModel.EquipmentPart.QUALITY_COMPARATOR);

        // 实际拥有的装备位数量
        int provideSlotCount = provideSlots.size();

        showSlots(provideSlotCount);

        // 实际槽位和获取装备槽位数一致，绑定
        int size = slots.size();
        // Binding runs only when showSlots produced a view for every part. With seven or more
        // parts the list is empty, the sizes differ, and every slot stays invisible. For three
        // parts sorted as A, B, C, the loop draws A on slot1, B on slot2 and C on slot4.
        if (size == provideSlotCount) {
            for (int i = 0; i < provideSlots.size(); i++) {
                bindSlot(provideSlots.get(i), slots.get(i));
            }
        }
    }
}
