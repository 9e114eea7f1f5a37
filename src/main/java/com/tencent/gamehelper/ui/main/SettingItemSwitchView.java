/*
 * A settings row that pairs a checkbox with a content label and an optional sub tip, inflated from
 * item_setting_switch_view by each constructor. Each setter forwards to the matching inner view
 * and returns quietly if that view was not found in the layout; isChecked reports false in that
 * case.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;

public class SettingItemSwitchView extends FrameLayout {

    private CheckBox mCheckBox = null;

    private TextView mContentView = null;

    private TextView mTipView = null;

    public SettingItemSwitchView(@NonNull Context context) {
        super(context);

        init();
    }

    public SettingItemSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SettingItemSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_setting_switch_view, this, true);

        mCheckBox = findViewById(R.id.checkbox);
        // With state saving off, the checkbox does not restore its own checked state on
        // recreation, so the owner must set it through setCheck. Several rows sharing
        // R.id.checkbox in one hierarchy would otherwise share saved state keyed by that id.
        mCheckBox.setSaveEnabled(false);

        mContentView = findViewById(R.id.content);

        mTipView = findViewById(R.id.subtip);
    }

    public boolean isChecked() {
        if (mCheckBox == null) {
            return false;
        }
        return mCheckBox.isChecked();
    }

    public void setCheck(boolean isCheck) {
        if (mCheckBox == null) {
            return;
        }
        mCheckBox.setChecked(isCheck);
    }

    /**
     * A click listener runs only on user taps. The checked-change listener below also runs when
     * setCheck changes the state.
     */
    public void setCheckClickListener(OnClickListener listener) {
        if (mCheckBox == null) {
            return;
        }
        mCheckBox.setOnClickListener(listener);
    }

    public void setContent(String content) {
        if (mContentView == null) {
            return;
        }
        mContentView.setText(content);
    }

    /**
     * A null listener is ignored, so this cannot clear a listener already set.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (listener == null) {
            return;
        }

        if (mCheckBox == null) {
            return;
        }

        mCheckBox.setOnCheckedChangeListener(listener);
    }

    /**
     * The first call makes the tip visible, and nothing here hides it again.
     */
    public void setSubTip(String content) {
        if (mTipView == null) {
            return;
        }

        mTipView.setVisibility(View.VISIBLE);
        mTipView.setText(content);
    }
}
