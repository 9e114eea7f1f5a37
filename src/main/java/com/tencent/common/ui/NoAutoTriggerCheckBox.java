/*
 * Draws a two-state switch as the view's background and keeps the state in a flag that only
 * setChecked changes, so clicks leave it alone. The drawable ids can be changed at any time but
 * appear only on the next setChecked call, and no background is set until the first call.
 */
package com.tencent.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.gamehelper.core.R;

/**
 * 模拟CheckBox的View
 * <p>
 * 点击时不会自动切换选中状态，只能通过 {@link #setChecked(boolean)} 改变
 */
public class NoAutoTriggerCheckBox extends AppCompatImageView {

    private boolean checked = false;

    private int checkDrawableResId = R.drawable.cg_switch_on;

    private int unCheckDrawableResId = R.drawable.cg_switch_off;

    public NoAutoTriggerCheckBox(Context context) {
        super(context);
    }

    public NoAutoTriggerCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoAutoTriggerCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isChecked() {
        // Returns the flag from the last setChecked call that succeeded; it is false before any
        // call.
        return checked;
    }

    public void setCheckDrawableResId(int checkDrawableResId) {
        this.checkDrawableResId = checkDrawableResId;
    }

    /**
     * 设置该控件的'选中'状态
     *
     * @param checked 若为true 将会以上一次调用 {@link #setCheckDrawableResId(int)} 或
     *                默认资源作为background
     *                为false时以 {@link #setUnCheckResId(int)} 或默认资源作为background
     */
    public void setChecked(boolean checked) {
        // The background is set before the flag, so if setBackgroundResource throws, for example
        // on a bad resource id, the exception is printed and the old state is kept.
        try {
            if (checked) {
                setBackgroundResource(checkDrawableResId);
            } else {
                setBackgroundResource(unCheckDrawableResId);
            }
            this.checked = checked;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setUnCheckResId(int unCheckDrawableResId) {
        this.unCheckDrawableResId = unCheckDrawableResId;
    }
}
