/*
 * A dialog showing one talisman's details: a quality background, icon, name, star level, combat
 * power, effect text, one row per star effect and a stone section. The talisman travels as JSON in
 * the fragment arguments and is parsed back in onCreate together with its equip. onViewCreated
 * then builds the rows into the content layout, or dismisses the dialog if either object is
 * missing. Rows are added in order, so they appear as effect, then star effects, then stones.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tencent.gamehelper.utils2.ResourceIconMap;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.utils2.SpanUtils;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.net.data.LTProfession;

import java.util.List;

/**
 * 护符详情
 */
public class BattleDADTalismanDetailFragment extends DialogFragment {

    private LTProfession.Talisman talisman;
    private LTProfession.Equip equip;

    /**
     * Serializing to JSON lets the talisman live in the arguments Bundle, which the fragment
     * framework restores when it recreates the dialog.
     */
    public static BattleDADTalismanDetailFragment newInstance(LTProfession.Talisman talisman) {
        return newInstanceFromJson(JsonUtils.toJson(talisman));
    }

    /**
     * The "data" key must match the one read in onCreate.
     */
    public static BattleDADTalismanDetailFragment newInstanceFromJson(String json) {
        BattleDADTalismanDetailFragment fragment = new BattleDADTalismanDetailFragment();
        Bundle args = new Bundle();
        args.putString("data", json);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ImmersiveDialogTheme);

        Bundle bundle = getArguments();
        if (bundle != null) {
            talisman = JsonUtils.fromJson(bundle.getString("data"), LTProfession.Talisman.class);
            // The equip supplies quality, name, affix slots and power; the talisman supplies icon,
            // star level, effects and stones.
            equip = talisman.getEquip();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_battle_dad_talisman_detail_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // These stay null when no arguments were set, and the dialog then closes without building
        // any rows.
        if (talisman == null || equip == null) {
            dismiss();
            return;
        }

        ImageView closeBtn = view.findViewById(R.id.close);
        closeBtn.setOnClickListener(v -> dismiss());

        ImageView bgView = view.findViewById(R.id.bg_image);
        // The background is chosen by the equip's quality.
        bgView.setBackgroundResource(ResourceIconMap.getDialogIcon(equip.getQuality()));

        BattleDADEquipDetailIconView iconView = view.findViewById(R.id.icon);
        iconView.loadIcon(talisman.getIcon(), 0);


        TextView nameView = view.findViewById(R.id.name);
        nameView.setText(equip.getName());

        TextView levelView = view.findViewById(R.id.level);
        levelView.setText(String.valueOf(talisman.getStarLevel()));

        TextView pszText = view.findViewById(R.id.combat_power_text);
        TextView pszView = view.findViewById(R.id.combat_power);
        // If there are any affix slots, the power is shown as undetermined in the dimmer colour
        // with an empty value. Only with zero slots is the number shown.
        if (equip.getAffixSlots() > 0) {
            pszText.setText(R.string.battle_dad_psz_undermined);
            pszText.setTextColor(getResources().getColor(R.color.dad_mainA30));
            pszView.setText("");
        } else {
            pszText.setText(R.string.battle_dad_psz);
            pszText.setTextColor(getResources().getColor(R.color.dad_main));
            pszView.setText(String.valueOf(equip.getPower()));
        }

        LinearLayout contentLayout = view.findViewById(R.id.content_layout);

        // The effect line has a fixed 30 dp height and 15 dp side margins; -1 is MATCH_PARENT for
        // the width. SpanUtils highlights the numbers in the text.
        if (!TextUtils.isEmpty(talisman.getEffect())) {
            TextView valueTextView = new TextView(requireContext());
            valueTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            valueTextView.setTextAppearance(requireContext(), R.style.T12R);
            valueTextView.setTextColor(getResources().getColor(R.color.dad_mainA45));
            valueTextView.setText(SpanUtils.highlightNumbers(getContext(), talisman.getEffect(), R.style.A12, R.color.dad_mainA45));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, DeviceUtils.dp2px(requireContext(), 30));
            params.setMarginStart(DeviceUtils.dp2px(requireContext(), 15));
            params.setMarginEnd(DeviceUtils.dp2px(requireContext(), 15));
            contentLayout.addView(valueTextView, params);
        }

        List<LTProfession.StarEffect> starEffects = talisman.getStarEffects();
        if (starEffects != null && !starEffects.isEmpty()) {
            for (LTProfession.StarEffect starEffect : starEffects) {
                // Entries with level zero or below are skipped. Levels above the talisman's
                // current star level are drawn at half opacity. With star level 3, an entry for
                // level 4 is dimmed and one for level 2 is fully opaque.
                if (starEffect.getStarLevel() <= 0) {
                    continue;
                }
                BattleDADTalismanStarEffectView starEffectView = new BattleDADTalismanStarEffectView(requireContext());
                starEffectView.bind(starEffect);
                starEffectView.setAlpha(starEffect.getStarLevel() > talisman.getStarLevel() ? 0.5f : 1.0f);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                contentLayout.addView(starEffectView, new LinearLayout.LayoutParams(-1, -2));
            }
        }

        // The stone section is always added, and always last.
        BattleDADTalismanStoneView stoneView = new BattleDADTalismanStoneView(requireContext());
        stoneView.setTalisman(talisman);
        contentLayout.addView(stoneView, new LinearLayout.LayoutParams(-1, -2));
    }
}
