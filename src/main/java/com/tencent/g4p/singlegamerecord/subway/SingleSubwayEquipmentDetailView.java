/*
 * Fills an inflated equipment-detail layout from one ResourceItem of a subway escape match record.
 * Every constructor calls initViews, which inflates the layout into this frame and caches its
 * child views. bindEquipment then sets the title, income, length, description, quality colours,
 * dog-plate or normal content, slot grids, count, crown and affix tags. Slot keys 1 to 6 go to six
 * fixed slot views, and keys 7 to 9 become small slot views created at bind time; both paths pass
 * through bindSlot. tagAdapter draws the affix tags, and tapping a tag toggles a
 * SubwayTipPopupWindow tracked through affixTipDialog and selectedTagIndex.
 */
package com.tencent.g4p.singlegamerecord.subway;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.SubwayEscapeResUtil;
import com.tencent.gamehelper.widget.flowlayout.FlowLayout;
import com.tencent.gamehelper.widget.flowlayout.TagAdapter;
import com.tencent.gamehelper.widget.flowlayout.TagFlowLayout;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.Affix;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.EquipmentPart;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.ResourceItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 单局记录页面地铁逃生对局--装备详情区域
 */
public class SingleSubwayEquipmentDetailView extends FrameLayout {
    private TextView equipTitle = null;
    private ImageView incomeIcon = null;
    private TextView incomeValue = null;
    private TextView lengthText = null;
    private TextView lengthValue = null;
    private ImageView qualityBkg = null;
    private ImageView equipImg = null;
    private TextView equipDesc = null;
    private ImageView equipIconBig = null;
    private SingleSubwaySlotItemView equipSlot1 = null;
    private SingleSubwaySlotItemView equipSlot2 = null;
    private SingleSubwaySlotItemView equipSlot3 = null;
    private SingleSubwaySlotItemView equipSlot4 = null;
    private SingleSubwaySlotItemView equipSlot5 = null;
    private SingleSubwaySlotItemView equipSlot6 = null;
    private View qualityLine = null;
    private TextView equipCount = null;
    private ImageView crownIcon = null;
    private LinearLayout liteContainer = null;
    private LinearLayout liteDetail = null;
    private TagFlowLayout tagFlowLayout = null;
    private LinearLayout equipDetailLayout = null;
    private LinearLayout tagFlowContainer = null;
    private ConstraintLayout constraintLayout = null;
    private LinearLayout dogContentLayout = null;
    private LinearLayout contentLayout = null;
    private TextView dogDesc = null;
    private TextView dogOwner = null;
    private TextView dogDivName =  null;
    private LinearLayout coreFlowLayout = null;
    private ImageView coreIconBig = null;

    /**
     * Replaced by the affixes list on every bindEquipment call. The tag click listener reads this
     * field at tap time, so it indexes the list from the latest binding.
     */
    private ArrayList<Affix> tagDatas = new ArrayList<>();
    /**
     * Holds the last popup shown, so a later tap can dismiss it before another one opens.
     */
    private SubwayTipPopupWindow affixTipDialog = null;
    //记录选中的词缀itemIndex，点击时，如果选中的是同一个位置，则收起弹窗
    private int selectedTagIndex = -1;

    /**
     * Builds one tag view per affix from item_affix_tag. Qualities 1, 2 and 3 each get their own
     * drawable, white text, 6dp side padding, 4dp top padding and a 22dp height. Any other value,
     * including 0 or a negative one, falls to the default drawable with dark text, no vertical
     * padding and a 20dp height. The height is written into the inflated view's own layout params,
     * which are then set back on the view so the change takes effect.
     */
    private final TagAdapter<Affix> tagAdapter = new TagAdapter<Affix>() {
        @Override
        public View getView(FlowLayout parent, int position, Affix modelData) {
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_affix_tag, parent, false);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            switch (modelData.quality) {
                case 3: {
                    textView.setBackgroundResource(R.drawable.cg_metrocoretag_yellow);
                    textView.setTextColor(getResources().getColor(R.color.White_A85));
                    textView.setPadding(DeviceUtils.dp2px(getContext(), 6),
                            DeviceUtils.dp2px(getContext(), 4),
                            DeviceUtils.dp2px(getContext(), 6), 0);
                    layoutParams.height = DeviceUtils.dp2px(getContext(), 22);
                    break;
                }

                case 2: {
                    textView.setBackgroundResource(R.drawable.cg_metrocoretag_orange);
                    textView.setTextColor(getResources().getColor(R.color.White_A85));
                    textView.setPadding(DeviceUtils.dp2px(getContext(), 6),
                            DeviceUtils.dp2px(getContext(), 4),
                            DeviceUtils.dp2px(getContext(), 6), 0);
                    layoutParams.height = DeviceUtils.dp2px(getContext(), 22);
                    break;
                }

                case 1: {
                    textView.setBackgroundResource(R.drawable.cg_metrocoretag_red);
                    textView.setTextColor(getResources().getColor(R.color.White_A85));
                    textView.setPadding(DeviceUtils.dp2px(getContext(), 6),
                            DeviceUtils.dp2px(getContext(), 4),
                            DeviceUtils.dp2px(getContext(), 6), 0);
                    layoutParams.height = DeviceUtils.dp2px(getContext(), 22);
                    break;
                }

                default: {
                    textView.setBackgroundResource(R.drawable.radius2_metro_affix_bg);
                    textView.setTextColor(getResources().getColor(R.color.Black_A85));
                    textView.setPadding(DeviceUtils.dp2px(getContext(), 6), 0, DeviceUtils.dp2px(getContext(), 6), 0);
                    layoutParams.height = DeviceUtils.dp2px(getContext(), 20);
                    break;
                }
            }
            textView.setLayoutParams(layoutParams);
            textView.setText(modelData.name);
            return textView;
        }
    };

    /**
     * Each constructor inflates and looks up the children at once, so the views exist before
     * bindEquipment is called.
     */
    public SingleSubwayEquipmentDetailView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SingleSubwayEquipmentDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleSubwayEquipmentDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing true attaches the inflated tree as children of this FrameLayout, which is why
        // the findViewById calls below, made on this view, can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_subway_equipment_detail, this, true);

        equipTitle = findViewById(R.id.equip_title);
        incomeIcon = findViewById(R.id.income_icon);
        incomeValue = findViewById(R.id.income_value);
        lengthText = findViewById(R.id.length_text);
        lengthValue = findViewById(R.id.length_value);
        qualityBkg = findViewById(R.id.equip_quality_bkg);
        equipImg = findViewById(R.id.equip_img);
        equipDesc = findViewById(R.id.equip_desc);
        equipIconBig = findViewById(R.id.equip_icon_big);
        equipSlot1 = findViewById(R.id.equip_slot_1);
        equipSlot2 = findViewById(R.id.equip_slot_2);
        equipSlot3 = findViewById(R.id.equip_slot_3);
        equipSlot4 = findViewById(R.id.equip_slot_4);
        equipSlot5 = findViewById(R.id.equip_slot_5);
        equipSlot6 = findViewById(R.id.equip_slot_6);
        equipCount = findViewById(R.id.equip_count);
        crownIcon = findViewById(R.id.item_img_crown);
        liteContainer = findViewById(R.id.equip_lite_container);
        liteDetail = findViewById(R.id.equip_lite_detail);
        tagFlowLayout = findViewById(R.id.equip_tag_flow_layout);
        qualityLine = findViewById(R.id.quality_line);
        equipDetailLayout = findViewById(R.id.equip_detail_layout);
        tagFlowContainer = findViewById(R.id.tag_flow_layout);
        constraintLayout = findViewById(R.id.constraint_layout);
        dogContentLayout = findViewById(R.id.dog_content_layout);
        contentLayout = findViewById(R.id.content_layout);
        dogDesc = findViewById(R.id.dog_desc);
        dogOwner = findViewById(R.id.dog_owner);
        dogDivName = findViewById(R.id.dog_div_name);
        coreFlowLayout = findViewById(R.id.core_flow_layout);
        coreIconBig = findViewById(R.id.core_icon_big);
    }

    /**
     * 绑定一个装备插槽
     *
     * @param slotData 装备插槽或者其上面的战利品的信息
     * @param viewSlot 负责显示该数据的视图
     */
    private void bindSlot(EquipmentPart slotData, SingleSubwaySlotItemView viewSlot) {
        if (viewSlot == null) {
            return;
        }
        // There are three cases. With no part configured, the slot gets the ban icon. An empty
        // part only clears the quality and keeps whatever icon and name the caller set. A filled
        // part sets the quality, the icon and a name taken from its own slotType.
        if (slotData == null) {
            viewSlot.setQuality(-1);
            //没有配置槽位，视为DISABLE状态
            viewSlot.setIcon(R.drawable.cg_icon_equipmentban);
        } else if (slotData.isEmpty()) {
            //空插槽，品质设置为-1
            viewSlot.setQuality(-1);
        } else {
            viewSlot.setQuality(slotData.quality);
            viewSlot.setIcon(slotData.icon);
            // This overrides the key-based name that bindEquipment sets just before calling here,
            // so a filled slot shows the name of its part's slotType.
            viewSlot.setName(SubwayEscapeResUtil.getSlotTypeName(slotData.slotType));
        }
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void bindEquipment(ResourceItem data) {
        // A null item returns before any view is touched, so the previous binding stays on screen.
        if (data == null) {
            return;
        }
        if (qualityBkg != null) {
            qualityBkg.setImageResource(SubwayEscapeResUtil.getQualityBg(data.quality));
        }

        if (equipTitle != null) {
            equipTitle.setText(data.resName);
        }

        /*
        若有钻石，显示钻石ICON，价值为钻石数量；
        若无钻石，显示金币ICON，价值为金币数量。
         */
        if (incomeValue != null && incomeIcon != null) {
            // Example: diamond 0 and price 1200 show the coin icon with "1200". Diamond 5 shows
            // the diamond icon with "5", whatever the price is. Only zero is tested, so a negative
            // diamond count also takes the diamond branch.
            if (data.diamond != 0) {
                incomeIcon.setImageResource(R.drawable.cg_icon_metro_diamond);
                incomeValue.setText(Long.toString(data.diamond));
            } else {
                incomeIcon.setImageResource(R.drawable.cg_icon_mertomoney);
                incomeValue.setText(Long.toString(data.price));
            }
        }

        //长度不大于0时不显示"长度"
        if (lengthValue != null && lengthText != null) {
            if (data.length > 0) {
                lengthText.setVisibility(VISIBLE);
                lengthValue.setVisibility(VISIBLE);
                // %s writes the value in its string form, so a length of 35 gives "35cm".
                lengthValue.setText(String.format("%scm", data.length));
            } else {
                lengthText.setVisibility(GONE);
                lengthValue.setVisibility(GONE);
            }
        }

        if (equipImg != null) {
            GlideUtil.with(getContext()).load(data.resIcon).into(equipImg);
        }

        if (equipDesc != null) {
            // isEmpty treats both null and "" as empty, so either one hides the description.
            if (TextUtils.isEmpty(data.resDesc)) {
                equipDesc.setVisibility(GONE);
            } else {
                equipDesc.setVisibility(VISIBLE);
                equipDesc.setText(data.resDesc);
            }
        }

        if (dogContentLayout != null) {
            // The dog-plate content and the normal content exclude each other. A non-null dogPlate
            // hides contentLayout and fills the description, owner and level texts with their
            // fixed prefixes. Otherwise the normal content is shown again, so a reused view is
            // reset.
            if (data.dogPlate != null) {
                dogContentLayout.setVisibility(VISIBLE);
                contentLayout.setVisibility(GONE);
                dogDesc.setText(data.dogPlate.desc);
                dogOwner.setText("归属者：" + data.dogPlate.owner);
                dogDivName.setText("猎杀等级：" + data.dogPlate.divName);
            } else {
                dogContentLayout.setVisibility(GONE);
                contentLayout.setVisibility(VISIBLE);
            }
        }

        // qualityLine and qualityBkg both come from data.quality through SubwayEscapeResUtil, one
        // as a colour and the other as a drawable.
        if (qualityLine != null) {
            qualityLine.setBackgroundColor(SubwayEscapeResUtil.getQualityColor(getContext(), data.quality));
        }

        //物品类型为1时显示装备大图及1~6号插槽
        if (equipDetailLayout != null) {
            // Precondition for type 1: data.slots must be non-null, because it is iterated without
            // a check.
            equipDetailLayout.setVisibility(data.resType == 1 ? VISIBLE : GONE);
            if (data.resType == 1) {
                if (equipIconBig != null) {
                    GlideUtil.with(getContext()).load(data.smallIcon).into(equipIconBig);
                }
                // The slots are made INVISIBLE rather than GONE, so the six positions keep their
                // layout space. It also stops slots shown by an earlier binding from lingering
                // when the new item lacks them.
                equipSlot1.setVisibility(INVISIBLE);
                equipSlot2.setVisibility(INVISIBLE);
                equipSlot3.setVisibility(INVISIBLE);
                equipSlot4.setVisibility(INVISIBLE);
                equipSlot5.setVisibility(INVISIBLE);
                equipSlot6.setVisibility(INVISIBLE);

                //槽位序号和槽位控件的对应关系
                HashMap<Integer, SingleSubwaySlotItemView> slotMap = new HashMap<>();
                slotMap.put(1, equipSlot1);
                slotMap.put(2, equipSlot2);
                slotMap.put(3, equipSlot3);
                slotMap.put(4, equipSlot4);
                slotMap.put(5, equipSlot5);
                slotMap.put(6, equipSlot6);
                // Example: slot keys {1, 3, 7} show equipSlot1 and equipSlot3 while the other four
                // stay invisible. Key 7 has no entry in slotMap, so it is skipped here and handled
                // by the small slot row below.
                Set<Integer> keys = data.slots.keySet();
                for (Integer key : keys) {
                    SingleSubwaySlotItemView viewSlot = slotMap.get(key);
                    if (viewSlot == null) {
                        continue;
                    }
                    viewSlot.setVisibility(VISIBLE);
                    EquipmentPart part = data.slots.get(key);
                    // The key-based name is set first. bindSlot replaces it for filled parts and
                    // keeps it for empty or null ones.
                    viewSlot.setName(SubwayEscapeResUtil.getSlotTypeName(key));
                    bindSlot(part, viewSlot);
                }
            }
        }

        //物品ID为9854时显示核心大图
        if (coreFlowLayout != null) {
            // The large core image loads smallIcon, the same field used for the large equipment
            // image, not resIcon.
            coreFlowLayout.setVisibility(data.resId == 9854 ? VISIBLE : GONE);
            if (coreIconBig != null && data.resId == 9854) {
                GlideUtil.with(getContext()).load(data.smallIcon).into(coreIconBig);
            }
        }


        if (equipCount != null) {
            // Zero, negative and single counts all hide the number, while resNum 3 shows "3".
            if (data.resNum <= 1) {
                equipCount.setVisibility(GONE);
            } else {
                equipCount.setVisibility(VISIBLE);
                equipCount.setText(Integer.toString(data.resNum));
            }
        }

        if (crownIcon != null) {
            // Crown values 1 and 2 pick the small and big icons; any other value hides the icon.
            if (data.crown == 1) {
                crownIcon.setVisibility(VISIBLE);
                crownIcon.setImageResource(R.drawable.cg_icon_metro_crown_small);
            } else if (data.crown == 2) {
                crownIcon.setVisibility(VISIBLE);
                crownIcon.setImageResource(R.drawable.cg_icon_metro_crown_big);
            } else {
                crownIcon.setVisibility(GONE);
            }
        }

        //7、8、9号部位以小插槽的形式合并显示
        if (liteContainer != null && liteDetail != null) {
            // data.slots is read here without a null check, so it must be non-null. Each of keys
            // 7, 8 and 9 present in parts appends a new 40x40dp slot with an 8dp right margin, in
            // the key set's iteration order. The container is hidden when none of these keys is
            // found.
            liteDetail.removeAllViews();
            // Each bind creates new lite slot views, so removeAllViews above first drops those
            // left by the previous binding.
            boolean liteFound = false;
            Set<Integer> keys = data.slots.keySet();
            for (Integer key : keys) {
                if (key == 7 || key == 8 || key == 9) {
                    liteFound = true;
                    SingleSubwaySlotItemView viewSlot = new SingleSubwaySlotItemView(getContext());
                    int width = DeviceUtils.dp2px(getContext(), 40);
                    int height = DeviceUtils.dp2px(getContext(), 40);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    layoutParams.rightMargin = DeviceUtils.dp2px(getContext(), 8);
                    liteDetail.addView(viewSlot, layoutParams);

                    EquipmentPart slotPart = data.slots.get(key);
                    bindSlot(slotPart, viewSlot);
                }
            }
            liteContainer.setVisibility(liteFound ? VISIBLE : GONE);
        }


        tagDatas = data.affixes;
        if (tagFlowContainer != null && tagFlowLayout != null) {
            if (data.affixes == null || data.affixes.isEmpty()) {
                tagFlowContainer.setVisibility(GONE);
            } else {
                tagFlowContainer.setVisibility(VISIBLE);
                tagAdapter.setTagDatas(tagDatas);
                tagFlowLayout.setAdapter(tagAdapter);
                // Each bind sets a new listener in place of the previous one. It returns false in
                // every case, and only an affix with a non-empty desc opens a popup.
                tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        String affixDesc = tagDatas.get(position).desc;
                        if (TextUtils.isEmpty(affixDesc)) {
                            return false;
                        }
                        boolean needToShowTipDialog = true;
                        // Trace: tapping tag 2 with nothing open shows its popup and stores 2.
                        // Tapping 2 again dismisses it, sets needToShowTipDialog to false and
                        // resets the index to -1, so nothing reopens. Tapping tag 3 while 2 is
                        // open dismisses the first popup and opens tag 3's in the same tap.
                        if (affixTipDialog != null && affixTipDialog.isShowing()) {
                            affixTipDialog.dismiss();
                            needToShowTipDialog = selectedTagIndex != position;
                            selectedTagIndex = -1;
                        }
                        if (selectedTagIndex != position && needToShowTipDialog) {
                            selectedTagIndex = position;
                            affixTipDialog = new SubwayTipPopupWindow(getContext(), affixDesc);
                            affixTipDialog.showTip(constraintLayout, view, false);
                        }
                        return false;
                    }
                });
            }
        }

    }
}
