/*
 * Renders one skill row: a remote icon loaded with GlideUtil, and one styled text line made of the
 * skill name and a full-width colon, followed by the description. All three constructors chain to
 * the one that inflates the layout, so views made in code or from XML have their child references
 * before bindSkill runs.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.utils2.SpanUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.net.data.LTProfession;
import com.tencent.gamehelper.utils.GlideUtil;

public class BattleDADEquipSkillView extends FrameLayout {
    private ImageView iconView;
    private TextView descView;

    public BattleDADEquipSkillView(@NonNull Context context) {
        this(context, null);
    }

    public BattleDADEquipSkillView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BattleDADEquipSkillView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews();
    }

    private void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_dad_equip_skill, this, true);
        iconView = findViewById(R.id.icon);
        descView = findViewById(R.id.desc);
    }

    public void bindSkill (@NonNull LTProfession.Skill skill) {
        GlideUtil.with(iconView)
                .load(skill.getIcon())
                .into(iconView);
        // The colon is part of the builder text, so both spans below cover it too. The span ranges
        // are taken from the length before the description is appended, so the appearance and
        // color apply only to the name prefix.
        SpannableStringBuilder spannable = new SpannableStringBuilder(skill.getName() + "：");
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended at the end from taking on the name's
        // appearance and color.
        spannable.setSpan(new TextAppearanceSpan(getContext(), R.style.T12M), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dad_main)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The description gets its own spans from SpanUtils, with style A12 and color dad_mainA45,
        // which differ from the name's.
        spannable.append(SpanUtils.highlightNumbers(getContext(), skill.getDesc(), R.style.A12, R.color.dad_mainA45));
        descView.setText(spannable);
    }
}
