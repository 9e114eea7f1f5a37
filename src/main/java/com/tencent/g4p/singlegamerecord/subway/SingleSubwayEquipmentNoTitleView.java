/*
 * Shows a fixed grid of eight equipment slots for one player in a match record. On inflation,
 * every slot found in the layout gets a placeholder image, a slot label and quality -1.
 * bindEquipment then looks up the "equipment" group in the player's equipment map and routes each
 * item to a slot by its string key. Slots that get no item keep what they already showed, whether
 * a placeholder or an earlier bind. The core slot's visibility is set on every bind, before any
 * data check.
 */
package com.tencent.g4p.singlegamerecord.subway;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.EquipmentGroup;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.EscapeRecord;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.MatchDetail;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.ResourceItem;
import com.tencent.gamehelper.battlerecord.R;

import java.util.ArrayList;

public class SingleSubwayEquipmentNoTitleView extends FrameLayout {
    /**
     * Slot views are looked up once in initView from the inflated layout; a null field here means
     * the layout has no view with that id.
     */
    private SingleSubwayEquipmentItemView weaponMain1 = null;
    private SingleSubwayEquipmentItemView weaponMain2 = null;
    private SingleSubwayEquipmentItemView weaponSub = null;
    private SingleSubwayEquipmentItemView weaponHead = null;
    private SingleSubwayEquipmentItemView weaponHand = null;
    private SingleSubwayEquipmentItemView weaponCore = null;
    private ImageView coreShadeOn;
    private ImageView coreShadeOff;
    private SingleSubwayEquipmentItemView weaponBody = null;
    private SingleSubwayEquipmentItemView weaponBag = null;

    private CardView equipmentContainer;

    public SingleSubwayEquipmentNoTitleView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SingleSubwayEquipmentNoTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SingleSubwayEquipmentNoTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // so the findViewById calls below can reach them; this must run before those lookups.
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_subway_equipment_no_title, this, true);
        equipmentContainer = (CardView) findViewById(R.id.equipment_container);
        weaponMain1 = (SingleSubwayEquipmentItemView)findViewById(R.id.equipment_weapon_main_1);
        weaponMain2 = (SingleSubwayEquipmentItemView)findViewById(R.id.equipment_weapon_main_2);
        weaponSub = (SingleSubwayEquipmentItemView)findViewById(R.id.equipment_weapon_sub);
        weaponHand = (SingleSubwayEquipmentItemView)findViewById(R.id.equipment_weapon_hand);
        weaponHead = (SingleSubwayEquipmentItemView)findViewById(R.id.equipment_weapon_head);
        weaponCore = (SingleSubwayEquipmentItemView)findViewById(R.id.equipment_weapon_core);
        coreShadeOn = (ImageView) findViewById(R.id.equipment_weapon_core_shade_on);
        coreShadeOff = (ImageView) findViewById(R.id.equipment_weapon_core_shade_off);
        weaponBody = (SingleSubwayEquipmentItemView)findViewById(R.id.equipment_weapon_body);
        weaponBag = (SingleSubwayEquipmentItemView)findViewById(R.id.equipment_weapon_bag);
        showEmptyItems();
    }

    /**
     * Gives each slot its empty look: a slot-specific placeholder drawable, a fixed label and
     * quality -1 instead of a real item quality. Only initView calls this, so later binds do not
     * reset the slots.
     */
    private void showEmptyItems(){
        if(weaponMain1 != null){
            weaponMain1.setItemImage(R.drawable.cg_equipmentempty_primaryweapon1);
            weaponMain1.setItemName("主武器1");
            weaponMain1.setItemQuality(-1);
        }

        if(weaponMain2 != null){
            weaponMain2.setItemImage(R.drawable.cg_equipmentempty_primaryweapon2);
            weaponMain2.setItemName("主武器2");
            weaponMain2.setItemQuality(-1);
        }

        if(weaponSub != null){
            weaponSub.setItemImage(R.drawable.cg_equipmentempty_meleeweapons);
            weaponSub.setItemName("副武器");
            weaponSub.setItemQuality(-1);
        }

        if(weaponHead!=null){
            weaponHead.setItemImage(R.drawable.cg_equipmentempty_helmet);
            weaponHead.setItemName("头盔");
            weaponHead.setItemQuality(-1);
        }

        if(weaponHand!=null){
            weaponHand.setItemImage(R.drawable.cg_equipmentempty_saucepan);
            weaponHand.setItemName("近战武器");
            weaponHand.setItemQuality(-1);
        }

        if(weaponCore!=null){
            weaponCore.setItemImage(R.drawable.cg_equipmentempty_core);
            weaponCore.setItemName("核心");
            weaponCore.setItemQuality(-1);
        }

        if(weaponBody!=null){
            weaponBody.setItemImage(R.drawable.cg_equipmentempty_armor);
            weaponBody.setItemName("护甲");
            weaponBody.setItemQuality(-1);
        }

        if(weaponBag!=null){
            weaponBag.setItemImage(R.drawable.cg_equipmentempty_bag);
            weaponBag.setItemName("背包");
            weaponBag.setItemQuality(-1);
        }
    }

    /**
     * Only the flag value 1 shows the core slot; 0 or any other value sets it GONE, so it takes no
     * space in the layout.
     */
    private void setShowMutationCore(int showMutationCore){
        weaponCore.setVisibility(showMutationCore == 1? VISIBLE:GONE);
    }

    /**
     * Fills the slots from playerDetail's equipment; gameRecord is handed to each slot's bindData
     * and may be null, as bindPlayerData passes. The method returns early, leaving every slot as
     * it was, when playerDetail is null, its map is empty, the map has no "equipment" group, or
     * that group has no items.
     */
    public void bindEquipment(EscapeRecord gameRecord, int showMutationCore, MatchDetail playerDetail){
        // Runs first so the core slot follows the flag even when one of the early returns below is
        // taken.
        setShowMutationCore(showMutationCore);
        if(playerDetail == null){
            return;
        }
        if(playerDetail.equipmentMap.isEmpty()){
            return;
        }
        EquipmentGroup equipmentGroup = playerDetail.equipmentMap.get("equipment");
        if(equipmentGroup == null){
            return;
        }

        ArrayList<ResourceItem> items = equipmentGroup.items;
        if(items == null || items.isEmpty()){
            return;
        }
        // Each item key selects the equipment slot it is shown in
        for (int i = 0; i < equipmentGroup.items.size(); i++) {
            ResourceItem item = equipmentGroup.items.get(i);
            // Null entries are skipped, so one gap in the list does not stop the later items from
            // binding.
            if (item == null) {
                continue;
            }
            // Keys are compared as strings with TextUtils.equals, so a null key matches none of
            // "1" to "8", and any other key is ignored. Two items with the same key bind to the
            // same slot, and the later one wins. Key "4" goes to the hand slot and "5" to the head
            // slot.
            if (TextUtils.equals(item.key, "1")) {
                weaponMain1.bindData(item, gameRecord);
            } else if (TextUtils.equals(item.key, "2")) {
                weaponMain2.bindData(item, gameRecord);
            } else if (TextUtils.equals(item.key, "3")) {
                weaponSub.bindData(item, gameRecord);
            } else if (TextUtils.equals(item.key, "4")) {
                weaponHand.bindData(item, gameRecord);
            } else if (TextUtils.equals(item.key, "5")) {
                weaponHead.bindData(item, gameRecord);
            } else if (TextUtils.equals(item.key, "6")) {
                weaponBody.bindData(item, gameRecord);
            } else if (TextUtils.equals(item.key, "7")) {
                weaponBag.bindData(item, gameRecord);
            } else if (TextUtils.equals(item.key, "8")) {
                weaponCore.bindData(item, gameRecord);
            }
        }
    }

    /**
     * Binds a player who has no escape record by passing null as the record; the same early
     * returns as in bindEquipment apply.
     */
    public void bindPlayerData(MatchDetail playerDetail, int showMutationCore){
        bindEquipment(null, showMutationCore, playerDetail);
    }
}
