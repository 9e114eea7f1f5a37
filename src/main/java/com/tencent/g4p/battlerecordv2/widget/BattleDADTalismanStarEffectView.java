/*
 * Renders one star-effect row for the talisman detail dialog. bind writes the star level, plus the
 * effect text with its numbers highlighted in style A12 and colour dad_mainA85. The child views
 * are found once at construction, so bind can be called right after the view is created in code.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.utils2.SpanUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.net.data.LTProfession;

public class BattleDADTalismanStarEffectView extends FrameLayout {

    private TextView levelText;
    private TextView nameText;

    public BattleDADTalismanStarEffectView(@NonNull Context context) {
        this(context, null);
    }

    public BattleDADTalismanStarEffectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BattleDADTalismanStarEffectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_dad_talisman_star_effect, this, true);
        
        levelText = findViewById(R.id.level);
        nameText = findViewById(R.id.name);
    }

    /**
     * The caller must pass a non-null effect. The detail dialog handles dimming of levels above
     * the current one, so this view holds no level logic.
     */
    public void bind(@NonNull LTProfession.StarEffect starEffect) {
        levelText.setText(String.valueOf(starEffect.getStarLevel()));
        SpannableString spannableString = SpanUtils.highlightNumbers(getContext(), starEffect.getStarEffect(), R.style.A12, R.color.dad_mainA85);
        nameText.setText(spannableString);
    }
}
