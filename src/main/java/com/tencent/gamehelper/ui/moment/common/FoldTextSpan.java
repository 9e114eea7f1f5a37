/*
 * Clickable text span drawn in a link colour with medium sans-serif and no underline. On a tap it
 * runs the base click handling first and then an optional listener.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameTools;

public class FoldTextSpan extends TouchSpan {
    // 普通样式颜色
    public int color_2 = ContextCompat.getColor(GameTools.getInstance().getContext(), R.color.CgLink_600);
    private View.OnClickListener clickListener;

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color_2);
        ds.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);
        if (clickListener != null){
            clickListener.onClick(widget);
        }
    }

    public void setClickListener(View.OnClickListener mClickListener) {
        this.clickListener = mClickListener;
    }

    /**
     * Only drawing done after the change uses the new colour, because updateDrawState reads
     * color_2 each time it draws.
     */
    public void setColor(int color){
        this.color_2 = color;
    }
}
