/*
 * A dialog showing the details of one equipment item. The item is serialized to a JSON string in
 * the fragment arguments, parsed back in onCreate, and turned into views in onViewCreated. The
 * header shows the icon, name, price, weight and combat power. Below it, rows are added to one
 * vertical container: attributes, affixes, then suit, skill and scope when present, and a
 * profession row last.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.utils2.ResourceIconMap;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.net.data.LTProfession;

import java.util.List;

public class BattleDADEquipDetailFragment extends DialogFragment {

    private LTProfession.Equip equip;

    /**
     * Converting the item to JSON lets it travel as a plain string in the arguments Bundle,
     * without LTProfession.Equip having to be Parcelable.
     */
    public static BattleDADEquipDetailFragment newInstance(LTProfession.Equip equip) {
        return newInstanceFromData(JsonUtils.toJson(equip));
    }

    public static BattleDADEquipDetailFragment newInstanceFromData(String data) {
        BattleDADEquipDetailFragment fragment = new BattleDADEquipDetailFragment();
        Bundle bundle = new Bundle();
        // The "data" key must match the one read in onCreate.
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImmersiveDialogTheme);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Parsing from the arguments rather than holding a passed object means the item is
            // rebuilt when the system recreates the fragment, because arguments are restored with
            // it.
            equip = JsonUtils.fromJson(bundle.getString("data"), LTProfession.Equip.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_battle_dad_equip_detail_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // If there were no arguments, or parsing produced null, the dialog closes itself before
        // any view is bound.
        if (equip == null) {
            dismiss();
            return;
        }
        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> dismiss());

        ImageView bgImage = view.findViewById(R.id.bg_image);
        bgImage.setBackgroundResource(ResourceIconMap.getDialogIcon(equip.getQuality()));

        BattleDADEquipDetailIconView icon = view.findViewById(R.id.icon);
        icon.loadIcon(equip.getSmallIcon(), 0);

        TextView name = view.findViewById(R.id.name);
        name.setText(equip.getName());

        ImageView priceIcon = view.findViewById(R.id.price_icon);
        // A quality of exactly 200 selects the ss coin icon; any other quality shows the gold
        // coin.
        priceIcon.setImageResource(equip.getQuality() == 200 ? R.drawable.cg_icon_coin_ss : R.drawable.cg_icon_coin_gold);

        TextView price = view.findViewById(R.id.price);
        price.setText(String.valueOf(equip.getPrice()));

        TextView weight = view.findViewById(R.id.weight);
        weight.setText(String.valueOf(equip.getWeight()));

        TextView combatPowerText = view.findViewById(R.id.combat_power_text);
        TextView combatPower = view.findViewById(R.id.combat_power);
        // Any open affix slot marks the combat power as undetermined: the label turns to the
        // dimmed colour and the number is blanked. With zero slots the label uses the main colour
        // and the power is shown.
        if (equip.getAffixSlots() > 0) {
            combatPowerText.setText(R.string.battle_dad_psz_undermined);
            combatPowerText.setTextColor(getResources().getColor(R.color.dad_mainA30));
            combatPower.setText("");
        } else {
            combatPowerText.setText(R.string.battle_dad_psz);
            combatPowerText.setTextColor(getResources().getColor(R.color.dad_main));
            combatPower.setText(String.valueOf(equip.getPower()));
        }

        LinearLayout contentLayout = view.findViewById(R.id.content_layout);
        List<LTProfession.Attr> attrs = equip.getAttrs();
        // Null and empty lists are treated alike and add no rows.
        if (attrs != null && !attrs.isEmpty()) {
            for (LTProfession.Attr attr : attrs) {
                BattleDADEquipAttrView attrView = new BattleDADEquipAttrView(requireContext());
                attrView.bindAttr(attr);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the container's
                // width and takes its own height.
                contentLayout.addView(attrView, new LinearLayout.LayoutParams(-1, -2));
            }
        }

        List<LTProfession.Affix> affixes = equip.getAffixes();
        if (affixes != null && !affixes.isEmpty()) {
            for (LTProfession.Affix affix : affixes) {
                BattleDADEquipAffixView affixView = new BattleDADEquipAffixView(requireContext());
                affixView.bindAffix(affix);
                contentLayout.addView(affixView, new LinearLayout.LayoutParams(-1, -2));
            }
        }

        // Suit, skill and scope each add at most one row, and only when present.
        LTProfession.Suit suit = equip.getSuit();
        if (suit != null) {
            BattleDADEquipSuitView suitView = new BattleDADEquipSuitView(requireContext());
            suitView.bindSuit(suit);
            contentLayout.addView(suitView, new LinearLayout.LayoutParams(-1, -2));
        }

        LTProfession.Skill skill = equip.getSkill();
        if (skill != null) {
            BattleDADEquipSkillView skillView = new BattleDADEquipSkillView(requireContext());
            skillView.bindSkill(skill);
            contentLayout.addView(skillView, new LinearLayout.LayoutParams(-1, -2));
        }

        LTProfession.Scope scope = equip.getScope();
        if (scope != null) {
            BattleDADEquipScopeView scopeView = new BattleDADEquipScopeView(requireContext());
            scopeView.bindScope(scope);
            contentLayout.addView(scopeView, new LinearLayout.LayoutParams(-1, -2));
        }

        // Added with no condition, so the profession row is always the last child of the
        // container.
        BattleDADEquipProfView profView = new BattleDADEquipProfView(requireContext());
        profView.bindEquip(equip);
        contentLayout.addView(profView, new LinearLayout.LayoutParams(-1, -2));
    }
}
