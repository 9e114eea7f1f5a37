/*
 * An abstract BottomDialog base for column pickers. It provides the value/label option type and
 * the listener through which subclasses report chosen values.
 */
package com.tencent.common.ui.component;

import android.content.Context;

/**
 * 选择控件，支持多列
 */
public abstract class Selector extends BottomDialog {

    public Selector(Context context) {
        super(context);
    }

    /**
     * Pairs the int reported to listeners with the text shown for it.
     */
    public static class OptionItem {
        public OptionItem(int value, String label)
        {
            this.value = value;
            this.label = label;
        }

        public int value;
        public String label;
    }

    /**
     * An option of a column; the same as OptionItem.
     */
    public static class Option extends OptionItem {
        public Option(int value, String label) {
            super(value, label);
        }
    }

    /**
     * The same as OnOptionResultListener.
     */
    public interface OptionResultListener extends OnOptionResultListener {
    }

    /**
     * Single-column pickers report through onOneOptionResult; onTwoOptionReuslt carries one value
     * per column.
     */
    public interface OnOptionResultListener {
        void onOneOptionResult(int ret);

        void onTwoOptionReuslt(int ret1, int ret2);
    }
}
