/*
 * LinearLayout holding one TextView per StyleData entry. setStyleData discards all children and
 * rebuilds them with each entry's text appearance, optional typeface, color, start margin and
 * layout gravity, each starting with empty centered text. setTextAt then fills text by index, so
 * it only has an effect after setStyleData has created enough views.
 */
package com.tencent.common.ui.component;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 在一个LinearLayout中，显示多种字体样式TextView类
 */
public class MixedFontTextViewGroup extends LinearLayout {

    /**
     * Kept in the same order as the children and the style list, so index i in setTextAt maps to
     * StyleData entry i.
     */
    private List<TextView> textViews;

    private Context context;
    private String logTag = MixedFontTextViewGroup.class.getSimpleName();


    public MixedFontTextViewGroup(Context context) {
        super(context);
        this.context = context;
        initTextViews();
    }

    /**
     * Called from every constructor, so textViews exists from construction on.
     */
    private void initTextViews() {
        textViews = new ArrayList<>();
    }

    public MixedFontTextViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initTextViews();
    }

    public MixedFontTextViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initTextViews();
    }

    /**
     * StyleData用于设置当前View需要显示的样式：如字体大小、字体的颜色、字体和字体之间的marginStart等
     */
    public static class StyleData {
        public int textAppearance;
        public int colorRes;
        public int marginStart;
        public int gravity;
        public Typeface typeface;

        public StyleData(int textAppearance, int colorRes, int marginStart, int gravity) {
            this.textAppearance = textAppearance;
            this.colorRes = colorRes;
            this.marginStart = marginStart;
            this.gravity = gravity;
        }

        public StyleData(int textAppearance, Typeface typeface, int colorRes, int marginStart, int gravity) {
            this.textAppearance = textAppearance;
            this.colorRes = colorRes;
            this.marginStart = marginStart;
            this.gravity = gravity;
            this.typeface = typeface;
        }
    }

    /**
     * A null list throws at size(), and an empty list leaves the group with no children.
     */
    private void populateViews(List<StyleData> styleDataList) {
        //清除之前已经添加好的view
        removeAllViews();
        //清空当前的text
        textViews.clear();
        //当前需要显示的样式
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        StyleData styleData;
        for (int i = 0; i < styleDataList.size(); i++) {
            styleData = styleDataList.get(i);
            // A fresh LayoutParams per child keeps one entry's margin and gravity separate from
            // the next.
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // marginStart is applied as raw pixels with no dp conversion.
            layoutParams.setMarginStart(styleData.marginStart);
            // This gravity places the child inside the group, while the text inside each view is
            // always centered below.
            layoutParams.gravity = styleData.gravity;
            TextView textView = new TextView(context);

            // The two-argument overload covers every API level, and on API 23 and above the newer
            // overload applies the same style again.
            textView.setTextAppearance(context, styleData.textAppearance);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setTextAppearance(styleData.textAppearance);
            }
            if (styleData.typeface != null) {
                textView.setTypeface(styleData.typeface);
            }

            // colorRes is a color resource id resolved through the resources; an id that does not
            // resolve makes getColor throw.
            textView.setTextColor(context.getResources().getColor(styleData.colorRes));
            textView.setText("");

            textView.setGravity(Gravity.CENTER);

            addView(textView, layoutParams);
            textViews.add(textView);
        }
    }

    /**
     * 设置指定index位置的TextView的内容
     *
     * @param index 位置
     * @param text  文案
     */
    public void setTextAt(int index, String text) {
        if (textViews == null) {
            com.tencent.tlog.TLog.log(logTag,"setTextWithPos mTextViewList is null");
            return;
        }
        // Only the upper bound is checked: an index at or past the size is logged and ignored,
        // while a negative index reaches get() and throws IndexOutOfBoundsException.
        if (index < textViews.size()) {
            textViews.get(index).setText(text);
        } else {
            com.tencent.tlog.TLog.log(logTag,"setTextWithPos pos is out of range, pos is :" + index + "mTextViewList length is:" + textViews.size());
        }
    }

    /**
     * 为所有的TextView设置具体的样式信息
     *
     * @param styleDataList data
     */
    public void setStyleData(List<StyleData> styleDataList) {
        populateViews(styleDataList);
    }

}
