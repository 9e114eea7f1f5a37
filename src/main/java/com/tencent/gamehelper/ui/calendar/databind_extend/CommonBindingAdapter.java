/*
 * Data binding adapters that turn integer codes, booleans and strings from calendar layouts into
 * view state. They set icons and visibility, text appearance, tag labels and colours, overdue
 * greying, remote images and a partly highlighted span. Each static method is matched by its XML
 * attribute names and runs on its own whenever a bound value changes. setTagBg takes two
 * attributes with requireAll = false, so an attribute a layout leaves out arrives as 0 or false.
 * Images given by URL, and one state icon, are loaded through GlideUtil with the application
 * context.
 */
package com.tencent.gamehelper.ui.calendar.databind_extend;

import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;

public class CommonBindingAdapter {

    /**
     * Shows one of three drawables for codes 1, 2 and 3 and sets GONE for any other code, so 0 or
     * a negative value removes the view from the layout.
     */
    @BindingAdapter(value = {"avatarSex"}, requireAll = false)
    public static void setAvatarSex(ImageView imageView, int sex) {
        if (sex == 1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.cg_icon_changesex_femaleonly);
        } else if (sex == 2) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.cg_icon_changesex_maleonly);
        } else if (sex == 3) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.cg_icon_cpborder);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches between the T14B and T14R text appearances. setTextAppearance(int) exists only from
     * API 23, so on older devices the text keeps its current style and nothing is logged.
     */
    @BindingAdapter(value = {"setTextStyleT14Bor14R"}, requireAll = false)
    public static void setTextStyleT14Bor14R (TextView textView , boolean bold) {
        if (bold) {
            if (Build.VERSION.SDK_INT >= 23) {
                Log.w("devtag" , textView.getText() + " R.style.T14B");
                textView.setTextAppearance(R.style.T14B);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                Log.w("devtag" , textView.getText() + " R.style.T14R");
                textView.setTextAppearance(R.style.T14R);
            }
        }
    }

    /**
     * Sets label text, text colour and background for tag codes 1 to 5. Any other code, including
     * a missing attribute's 0, leaves all three as they were previously set.
     */
    @BindingAdapter(value = {"setTagBg" , "setOverdue1"}, requireAll = false)
    public static void setTagBg (TextView textView , int option , boolean overdue) {
        if (option == 1) {
            textView.setText("版本");
            textView.setTextColor(ContextCompat.getColor(textView.getContext() ,R.color.CgBrand_600));
            textView.setBackground(textView.getResources().getDrawable(R.drawable.raduys_calendar_card_tag1_bg));
        } else if (option == 2) {
            textView.setText("活动");
            textView.setTextColor(ContextCompat.getColor(textView.getContext() ,R.color.CgBlue_600));
            textView.setBackground(textView.getResources().getDrawable(R.drawable.raduys_calendar_card_tag2_bg));
        } else if (option == 3) {
            textView.setText("赛事");
            textView.setTextColor(ContextCompat.getColor(textView.getContext() ,R.color.CgDOrange_600));
            textView.setBackground(textView.getResources().getDrawable(R.drawable.raduys_calendar_card_tag3_bg));
        } else if (option == 4) {
            textView.setText("直播");
            textView.setTextColor(ContextCompat.getColor(textView.getContext() ,R.color.CgGreen_600));
            textView.setBackground(textView.getResources().getDrawable(R.drawable.raduys_calendar_card_tag4_bg));
        } else if (option == 5) {
            textView.setText("爆料");
            textView.setTextColor(ContextCompat.getColor(textView.getContext() ,R.color.CgPink_600));
            textView.setBackground(textView.getResources().getDrawable(R.drawable.raduys_calendar_card_tag5_bg));
        }
        // Runs after the code branch, so overdue replaces the colour and background with the grey
        // style but keeps the label text. For example, code 3 with overdue true shows the code-3
        // label in Black_A25 on the tag0 background.
        if (overdue) {
            textView.setTextColor(textView.getResources().getColor(R.color.Black_A25));
            textView.setBackground(textView.getResources().getDrawable(R.drawable.raduys_calendar_card_tag0_bg));
        }
    }

    /**
     * Both branches set a colour, so each call overwrites any colour left from an earlier binding.
     */
    @BindingAdapter(value = {"setOverdue2"}, requireAll = false)
    public static void setOverdue2 (TextView textView , boolean overdue) {
        if (overdue) {
            textView.setTextColor(textView.getResources().getColor(R.color.Black_A25));
        } else {
            textView.setTextColor(textView.getResources().getColor(R.color.Black_A85));
        }
    }

    /**
     * A null url skips loading entirely and leaves whatever image the view already had. Loads are
     * tied to the application context rather than the view's own context.
     */
    @BindingAdapter(value = {"imgurl"}, requireAll = false)
    public static void setImgUrl (ImageView imageView , String url) {
        if (url != null) {
            GlideUtil.with(ContextHolder.getApplicationContext()).load(url).into(imageView);
        }
    }

    /**
     * Codes 1 and 2 map crosswise to the state2_bg and state1_bg drawables, and 3 maps to
     * state3_bg. Any other value hides the view.
     */
    @BindingAdapter(value = {"stateBg"}, requireAll = false)
    public static void setstateBg (ImageView imageView , int state) {
        if (state == 1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.icon_calendar_card_item_state2_bg));
        } else if (state == 2) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable( imageView.getResources().getDrawable(R.drawable.icon_calendar_card_item_state1_bg));
        } else if (state == 3) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.icon_calendar_card_item_state3_bg));
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same crosswise mapping as setstateBg for the foreground icon. Code 3 goes through
     * Glide instead of getDrawable, so that image is set when Glide finishes rather than during
     * this call.
     */
    @BindingAdapter(value = {"stateIcon"}, requireAll = false)
    public static void setstateIcon (ImageView imageView , int state) {
        if (state == 1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.icon_calendar_card_item_state2));
        } else if (state == 2) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable( imageView.getResources().getDrawable(R.drawable.icon_calendar_card_item_state1));
        } else if (state == 3) {
            imageView.setVisibility(View.VISIBLE);
            GlideUtil.with(ContextHolder.getApplicationContext()).load(R.drawable.icon_calendar_card_item_state3).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the text colour changes here. Codes 0, 1 and 2 select fixed colours, and every other
     * value, including negatives, falls through to CgOrange_600.
     */
    @BindingAdapter(value = {"bgcolor"}, requireAll = false)
    public static void bgcolor (TextView textView , int option) {
        if (option == 0) {
            textView.setTextColor(textView.getResources().getColor(R.color.Black_A25));
        } else if (option == 1) {
            textView.setTextColor(textView.getResources().getColor(R.color.White));
        } else if (option == 2) {
            textView.setTextColor(textView.getResources().getColor(R.color.Black_A65));
        } else {
            textView.setTextColor(textView.getResources().getColor(R.color.CgOrange_600));
        }
    }

    /**
     * Colours and underlines the tail of the text when it contains the fixed phrase checked below.
     * Otherwise, and also for null, the text is set plainly.
     */
    @BindingAdapter(value = {"setSpanText"}, requireAll = false)
    public static void setSpanText (TextView textView , String text ) {
        if (text != null && text.indexOf("中奖名单") != -1) {
            SpannableString style = new SpannableString(text);
            // Both spans start at the first occurrence of the phrase's first character, which can
            // come before the phrase itself, and run to the end of the string. For example, in a
            // 6-character string whose phrase starts at index 2, the spans cover indices 2 to 5.
            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), R.color.CgBrand_600)),
                    text.indexOf("中"), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Uses the same start and end as the colour span, so the underlined and coloured
            // ranges always match.
            style.setSpan(new UnderlineSpan(), text.indexOf("中"), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(style);
        } else {
            // TextView shows null as empty text, so a null binding clears the view.
            textView.setText(text);
        }
    }
}
