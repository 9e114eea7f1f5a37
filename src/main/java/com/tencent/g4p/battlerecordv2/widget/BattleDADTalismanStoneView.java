/*
 * Shows a talisman's stones in six fixed slots, each with an icon view and an attribute view.
 * initViews binds slot numbers 1 to 6 to those child views. setTalisman builds a slot-to-type map
 * and a slot-to-stone map from the talisman data, then walks the slot types in ascending slot
 * order. Each slot's stone, or null when it has none, and its type go to both views for that slot.
 * Slots without a type entry are left as they were, and slot ids with no view are skipped.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.net.data.LTProfession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 灵石图标&属性
 */
public class BattleDADTalismanStoneView extends FrameLayout {

    /**
     * 灵石图标方格
     */
    private final Map<Integer, BattleDADTalismanStoneIconView> stoneIconViews = new HashMap<>();

    /**
     * 灵石属性
     */
    private final Map<Integer, BattleDADTalismanStoneAttrView> attrViews = new HashMap<>();

    public BattleDADTalismanStoneView(@NonNull Context context) {
        this(context, null);
    }

    public BattleDADTalismanStoneView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BattleDADTalismanStoneView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Indexes stones by slot id. A later stone with the same slot id replaces an earlier one. A
     * null or empty list gives an empty map, so every lookup returns null and the slot is drawn
     * empty.
     */
    private Map<Integer, LTProfession.Stone> mapStonesBySlot(List<LTProfession.Stone> stones) {
        Map<Integer, LTProfession.Stone> map = new HashMap<>();
        if (null == stones || stones.isEmpty()) {
            return map;
        }

        for (LTProfession.Stone stone : stones) {
            map.put(stone.getSlotID(), stone);
        }
        return map;
    }

    /**
     * Flattens each slot-type entry's id list into id-to-type pairs; an id listed under two types
     * keeps the later one. For example, entries A with [1, 2] and B with [3] give {1: A, 2: A, 3:
     * B}. The TreeMap keeps ids in ascending order for the loop in setTalisman.
     */
    private SortedMap<Integer, String> mapSlotTypes(List<LTProfession.SlotType> slotTypes) {
        SortedMap<Integer, String> map = new TreeMap<>();
        if (null == slotTypes || slotTypes.isEmpty()) {
            return map;
        }

        for (LTProfession.SlotType slotType : slotTypes) {
            String type = slotType.getSlotType();
            List<Integer> slotIds = slotType.getSlotIDs();
            if (null != slotIds && !slotIds.isEmpty()) {
                for (Integer id : slotIds) {
                    map.put(id, type);
                }
            }
        }
        return map;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_dad_talisman_stone, this, true);

        // These keys must match the slot ids in the data; an id outside 1 to 6 finds no view and
        // is skipped in setTalisman.
        stoneIconViews.put(1, findViewById(R.id.stone_icon_1));
        stoneIconViews.put(2, findViewById(R.id.stone_icon_2));
        stoneIconViews.put(3, findViewById(R.id.stone_icon_3));
        stoneIconViews.put(4, findViewById(R.id.stone_icon_4));
        stoneIconViews.put(5, findViewById(R.id.stone_icon_5));
        stoneIconViews.put(6, findViewById(R.id.stone_icon_6));

        attrViews.put(1, findViewById(R.id.stone_attr_1));
        attrViews.put(2, findViewById(R.id.stone_attr_2));
        attrViews.put(3, findViewById(R.id.stone_attr_3));
        attrViews.put(4, findViewById(R.id.stone_attr_4));
        attrViews.put(5, findViewById(R.id.stone_attr_5));
        attrViews.put(6, findViewById(R.id.stone_attr_6));
    }

    public void setTalisman(@NonNull LTProfession.Talisman talisman) {
        List<LTProfession.SlotType> slotTypes = talisman.getSlotTypes();
        // With no slot types, nothing is bound, and views keep whatever an earlier call displayed.
        if (slotTypes.isEmpty()) {
            return;
        }

        SortedMap<Integer, String> slotTypeMap = mapSlotTypes(slotTypes);
        Map<Integer, LTProfession.Stone> stoneMap = mapStonesBySlot(talisman.getStones());
        for (Map.Entry<Integer, String> entry : slotTypeMap.entrySet()) {
            int slotId = entry.getKey();
            String type = entry.getValue();
            BattleDADTalismanStoneIconView iconView = stoneIconViews.get(slotId);
            if (null != iconView) {
                // stoneMap.get returns null for a typed slot that holds no stone, which setStone
                // draws as an empty slot.
                iconView.setStone(stoneMap.get(slotId), type);
            }
            BattleDADTalismanStoneAttrView attrView = attrViews.get(slotId);
            if (null != attrView) {
                // The attribute view gets the same stone-or-null and type as the icon view for
                // this slot.
                attrView.bind(stoneMap.get(slotId), type);
            }
        }
    }
}
