/*
 * A menu row that shows a text label and a check mark, inflated from its own layout into this
 * ConstraintLayout. Callers set the label with setMenuText and toggle the mark with
 * setMenuChecked.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamehelper.battlerecord.R;

public class BattleCalModeMenuItemView extends ConstraintLayout {
    private TextView menuText;
    private ImageView menuCheck;

    public BattleCalModeMenuItemView(Context context) {
        this(context, null);
    }

    public BattleCalModeMenuItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BattleCalModeMenuItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's views directly, so the
        // findViewById calls below find them.
        View.inflate(context, R.layout.battle_cal_mode_menu_item_layout, this);
        menuText = findViewById(R.id.menu_text);
        menuCheck = findViewById(R.id.menu_check);
    }

    public void setMenuChecked(boolean checked) {
        // INVISIBLE rather than GONE keeps the check mark's space reserved, so the label does not
        // move when rows are checked or unchecked.
        menuCheck.setVisibility(checked ? VISIBLE : INVISIBLE);
    }

    public void setMenuText(String text) {
        menuText.setText(text);
    }
}
