/*
 * A horizontal menu row built in code, with a lock icon, a text and a check icon, each centered
 * vertically. The lock shows until hideLockIcon removes it, and setMenuChecked shows or hides the
 * check. The text setters change the label's text and color.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;

public class BattleRoleCardMenuItemView extends LinearLayout {
    private TextView menuTextView = null;
    private ImageView checkIcon = null;
    private ImageView lockIcon = null;

    public BattleRoleCardMenuItemView(Context context) {
        super(context);
        initViews();
    }

    public BattleRoleCardMenuItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BattleRoleCardMenuItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Both icons are 16dp square. The lock gets 8dp of space to its right and the check 4dp to its
     * left, so the text sits between them. Children are added in lock, text, check order, which is
     * also their left-to-right order.
     */
    private void initViews() {
        setOrientation(HORIZONTAL);
        int iconDp = DeviceUtils.dp2px(getContext(), 16f);
        int margin = DeviceUtils.dp2px(getContext(), 4f);

        // 锁定图标
        lockIcon = new ImageView(getContext());
        lockIcon.setImageResource(R.drawable.cg_icon_feedslock_dark);
        LayoutParams lockParam = new LayoutParams(iconDp, iconDp);
        lockParam.gravity = Gravity.CENTER_VERTICAL;
        lockParam.rightMargin = DeviceUtils.dp2px(getContext(), 8f);
        addView(lockIcon, lockParam);

        // 文本
        menuTextView = new TextView(getContext());
        menuTextView.setTextAppearance(getContext(), R.style.T14R);
        LayoutParams textParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParam.gravity = Gravity.CENTER_VERTICAL;
        addView(menuTextView, textParam);

        // 勾选图标
        checkIcon = new ImageView(getContext());
        checkIcon.setImageResource(R.drawable.cg_icon_singlecheck_light);
        LayoutParams checkParam = new LayoutParams(iconDp, iconDp);
        checkParam.gravity = Gravity.CENTER_VERTICAL;
        checkParam.leftMargin = margin;
        addView(checkIcon, checkParam);
    }

    /**
     * GONE also removes the lock's space, so the text moves left to the start of the row.
     */
    public void hideLockIcon() {
        if (lockIcon != null) {
            lockIcon.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the check's 16dp slot, so the row's width does not change
     * when checking or unchecking.
     */
    public void setMenuChecked(boolean is) {
        if (checkIcon != null) {
            checkIcon.setVisibility(is ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setMenuText(String str) {
        if (menuTextView != null) {
            menuTextView.setText(str);
        }
    }

    public void setMenuTextColor(int color) {
        if (menuTextView != null) {
            menuTextView.setTextColor(color);
        }
    }
}
