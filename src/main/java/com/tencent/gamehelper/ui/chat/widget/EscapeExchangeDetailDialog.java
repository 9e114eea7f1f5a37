/*
 * Shows a dialog with the details of one item, passed as JSON in the fragment arguments. Both
 * newInstance methods store JSON under KEY_DATA, and onCreate parses it into itemInfo.
 * onCreateView inflates the layout into a titleless window with a transparent background.
 * onViewCreated looks up the views (intView) and then fills them (updateView), and onResume
 * stretches the window to full width. updateView chooses the slot area from cfg.category1 and
 * lists affixes in a tag flow layout.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.model.im.EscapeItemInfo;
import com.tencent.gamehelper.ui.chat.util.EscapeExchangeUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.widget.flowlayout.FlowLayout;
import com.tencent.gamehelper.widget.flowlayout.TagAdapter;
import com.tencent.gamehelper.widget.flowlayout.TagFlowLayout;
import com.tencent.tlog.b;

public class EscapeExchangeDetailDialog extends DialogFragment {

    private static final String TAG = "escapeExchangeDetail";
    private static final String KEY_DATA = "data";
    /**
     * Parsed in onCreate. It stays null without arguments, and updateView then dismisses.
     */
    private EscapeItemInfo itemInfo;

    private EscapeExchangeIconView iconView;
    private TextView titleView;
    private TextView descView;
    private View qualityLine;
    private View itemLine;
    private ViewGroup weaponLayout;
    private ImageView bigIconView;
    private EscapeExchangeSlotView slotView1;
    private EscapeExchangeSlotView slotView2;
    private EscapeExchangeSlotView slotView3;
    private EscapeExchangeSlotView slotView4;
    private EscapeExchangeSlotView slotView5;
    private EscapeExchangeSlotView slotView6;
    private ViewGroup armorLayout;
    private EscapeExchangeSlotView slotView7;
    private EscapeExchangeSlotView slotView8;
    private EscapeExchangeSlotView slotView9;
    private View affixLine;
    private TagFlowLayout affixLayout;

    /**
     * getDialog returns null when no dialog exists, so callers check the window for null.
     */
    private Window getDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            return dialog.getWindow();
        }
        return null;
    }

    /**
     * True if any slot has type 7, 8 or 9, the types shown in the armor layout. A null or empty
     * slot list gives false.
     */
    private boolean containArmorSlot(EscapeItemInfo info) {
        if (info.slotInfos != null && !info.slotInfos.isEmpty()) {
            for (EscapeItemInfo.EscapeSlotInfo slotInfo : info.slotInfos) {
                int slotType = slotInfo.cfg.slotType;
                if (slotType == 7 || slotType == 8 || slotType == 9) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first slot with the given type, or null if none matches. That null is passed
     * straight to the slot view.
     */
    private EscapeItemInfo.EscapeSlotInfo getSlotInfo(EscapeItemInfo itemInfo, int slotType) {
        if (itemInfo.slotInfos != null && !itemInfo.slotInfos.isEmpty()) {
            for (EscapeItemInfo.EscapeSlotInfo slotInfo : itemInfo.slotInfos) {
                if (slotInfo.cfg.slotType == slotType) {
                    return slotInfo;
                }
            }
        }
        return null;
    }

    /**
     * Inflates one TextView per affix, showing its name.
     */
    private final TagAdapter<EscapeItemInfo.EscapeAffixInfo> affixAdapter = new TagAdapter<EscapeItemInfo.EscapeAffixInfo>() {
        @Override
        public View getView(FlowLayout parent, int position, EscapeItemInfo.EscapeAffixInfo data) {
            TextView affixTag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_affix_tag, parent, false);
            affixTag.setText(data.name);
            return affixTag;
        }
    };

    /**
     * Only looks up views and wires the close button. It must run before updateView, which uses
     * every field set here.
     */
    private void intView(@NonNull View view) {
        ImageView closeView = view.findViewById(R.id.close);
        closeView.setOnClickListener(view1 -> dismiss());
        iconView = view.findViewById(R.id.icon);
        titleView = view.findViewById(R.id.title);
        descView = view.findViewById(R.id.desc);
        qualityLine = view.findViewById(R.id.quality_line);
        itemLine = view.findViewById(R.id.item_line);
        weaponLayout = view.findViewById(R.id.weapon_layout);
        bigIconView = view.findViewById(R.id.big_icon);
        slotView1 = view.findViewById(R.id.slot_1);
        slotView2 = view.findViewById(R.id.slot_2);
        slotView3 = view.findViewById(R.id.slot_3);
        slotView4 = view.findViewById(R.id.slot_4);
        slotView5 = view.findViewById(R.id.slot_5);
        slotView6 = view.findViewById(R.id.slot_6);
        armorLayout = view.findViewById(R.id.armor_layout);
        slotView7 = view.findViewById(R.id.slot_7);
        slotView8 = view.findViewById(R.id.slot_8);
        slotView9 = view.findViewById(R.id.slot_9);
        affixLine = view.findViewById(R.id.affix_line);
        affixLayout = view.findViewById(R.id.affix_layout);
    }

    private void updateView(EscapeItemInfo itemInfo) {
        // Nothing can be shown without the config, so the dialog closes at once.
        if (itemInfo == null || itemInfo.cfg == null) {
            b.a(TAG, "itemInfo == null || itemInfo.cfg == null");
            dismiss();
            return;
        }
        iconView.updateView(itemInfo);
        titleView.setText(itemInfo.cfg.name);
        descView.setText(itemInfo.cfg.desc);
        // Colours the divider from the item's quality.
        qualityLine.setBackgroundColor(EscapeExchangeUtil.getQualityColor(getContext(), itemInfo.cfg.quality));

        long categoryId1 = itemInfo.cfg.category1;
        // Category 1 hides the armor area, shows the big icon, and gives slot types 1 to 6 each
        // its own view.
        if (categoryId1 == 1) {
            // 枪械
            armorLayout.setVisibility(View.GONE);
            weaponLayout.setVisibility(View.VISIBLE);
            itemLine.setVisibility(View.VISIBLE);
            GlideUtil.with(this).load(itemInfo.cfg.icon).into(bigIconView);
            slotView1.updateView(getSlotInfo(itemInfo, 1));
            slotView2.updateView(getSlotInfo(itemInfo, 2));
            slotView3.updateView(getSlotInfo(itemInfo, 3));
            slotView4.updateView(getSlotInfo(itemInfo, 4));
            slotView5.updateView(getSlotInfo(itemInfo, 5));
            slotView6.updateView(getSlotInfo(itemInfo, 6));
        } else if (categoryId1 == 2) {
            // 护甲
            weaponLayout.setVisibility(View.GONE);
            // 是否有插槽
            if (containArmorSlot(itemInfo)) {
                // The armor area and its divider show only when the item has at least one slot of
                // type 7 to 9.
                armorLayout.setVisibility(View.VISIBLE);
                itemLine.setVisibility(View.VISIBLE);
                slotView7.updateView(getSlotInfo(itemInfo, 7));
                slotView8.updateView(getSlotInfo(itemInfo, 8));
                slotView9.updateView(getSlotInfo(itemInfo, 9));
            } else {
                armorLayout.setVisibility(View.GONE);
                itemLine.setVisibility(View.GONE);
            }
        } else {
            // Any other category hides both slot areas and the divider.
            weaponLayout.setVisibility(View.GONE);
            armorLayout.setVisibility(View.GONE);
            itemLine.setVisibility(View.GONE);
        }
        // 词缀
        if (itemInfo.affixInfos != null && !itemInfo.affixInfos.isEmpty()) {
            // setTagDatas supplies the affix list to the adapter just attached.
            affixLayout.setAdapter(affixAdapter);
            affixAdapter.setTagDatas(itemInfo.affixInfos);
        } else {
            // With no affixes, both the affix divider and the flow layout are hidden.
            affixLine.setVisibility(View.GONE);
            affixLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps a JSON string as given. The overload below serializes an object, so onCreate reads
     * both the same way.
     */
    public static EscapeExchangeDetailDialog newInstance(String data) {
        EscapeExchangeDetailDialog dialog = new EscapeExchangeDetailDialog();
        Bundle args = new Bundle();
        args.putString(KEY_DATA, data);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Goes through the argument Bundle rather than a field, so the data survives the fragment
     * being recreated.
     */
    public static EscapeExchangeDetailDialog newInstance(EscapeItemInfo data) {
        EscapeExchangeDetailDialog dialog = new EscapeExchangeDetailDialog();
        Bundle args = new Bundle();
        args.putString(KEY_DATA, JsonUtils.toJson(data));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            itemInfo = JsonUtils.fromJsonClass(args.getString(KEY_DATA), EscapeItemInfo.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialogWindow();
        if (window != null) {
            // Done while the view is inflated, before DialogFragment sets it as the dialog
            // content; requestFeature must come before content is set.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.escape_exchange_detail_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialogWindow();
        if (window != null) {
            // Full screen width with height fitting the content, applied each time the dialog
            // resumes.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches do not close it; only the close button or updateView's
        // dismiss do.
        setCancelable(false);
        intView(view);
        updateView(itemInfo);
    }
}
