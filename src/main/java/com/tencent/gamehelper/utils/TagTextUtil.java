/*
 * Styles a tag label for its selected state. Selected labels get the medium sans-serif face and
 * the Black_A85 colour; others get plain sans-serif and Black_A65.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.tencent.gamehelper.core.R;

public class TagTextUtil {
    public static void setTagTextStyle(TextView textView, boolean isSelected) {
        Context context = textView.getContext();
        if (context == null){
            return;
        }
        if (isSelected) {
            textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            textView.setTextColor(context.getResources().getColor(R.color.Black_A85));
        } else {
            textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            textView.setTextColor(context.getResources().getColor(R.color.Black_A65));
        }
        // Also updates the view's selected state, which any state-list resources on the view
        // respond to.
        textView.setSelected(isSelected);
    }
}
