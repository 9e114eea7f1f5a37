/*
 * A cell that stacks a value text above a key text, both centered, inside a vertical LinearLayout.
 * The constructors add no children. A caller must call initViews once, checking isInitialized
 * first, because each setter returns early while its TextView is null. setValue shows a trailing
 * non-digit character in a smaller size and can mask the digits.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

public class BattleRecordProDataView extends FrameLayout {
    private TextView keyView = null;
    private TextView valueView = null;
    private LinearLayout container = null;
    /**
     * Set only at the end of initViews. Calling initViews again would add a second container,
     * which is why callers check this flag first.
     */
    private boolean initialized = false;

    public BattleRecordProDataView(Context context) {
        super(context);
    }

    public BattleRecordProDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BattleRecordProDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isInitialized(){
        return initialized;
    }
    /**
     * The value view is added first and the key view second, so the value sits on top and the key
     * sits 3dp below it. The container itself is centered in this frame.
     */
    public void initViews(){
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);

        valueView = new TextView(getContext());
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(valueView, linearParams);

        keyView = new TextView(getContext());
        linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER_HORIZONTAL;
        linearParams.topMargin = DeviceUtils.dp2px(getContext(), 3f);
        container.addView(keyView, linearParams);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(container, layoutParams);

        initialized = true;
    }
    // 末位非数字时（单位）以小字号显示；isEncrypted 时数值以 **** 代替
    public void setValue(String str, boolean isEncrypted){
        if(valueView == null){
            return;
        }
        // endIndex is -1 for null or empty input, which sends such input to the plain branch
        // below.
        int endIndex = str == null ? -1 : str.length() - 1;
        if(endIndex >= 0 && !Character.isDigit(str.charAt(endIndex))){
            // With masking, the digits become four asterisks and the trailing character is kept,
            // so "85%" becomes "****%". Without masking the whole string is kept.
            SpannableString spannableString = new SpannableString(isEncrypted ? "****" + str.charAt(endIndex) : str);
            // Recomputed because the masked string's length differs from the input's length.
            endIndex = spannableString.length() - 1;
            // AbsoluteSizeSpan(10, true) sets 10dp on the last character only, so for "85%" only
            // the "%" shrinks. Only the final character is treated this way; in a two-letter
            // suffix the first letter keeps full size.
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), endIndex, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            valueView.setText(spannableString);
        }
        else{
            // A string ending in a digit gets no span, and masking then shows "****" with nothing
            // appended.
            valueView.setText(isEncrypted ? "****" : str);
        }
    }

    public void setKey(String str){
        if(keyView != null){
            keyView.setText(str);
        }
    }
    public void setKeyTextColor(int color){
        if(keyView == null){
            return;
        }
        keyView.setTextColor(color);
    }
    public void setKeyTextStyle(int style){
        if(keyView == null){
            return;
        }
        keyView.setTextAppearance(getContext(), style);
    }

    public void setValue(String str){
        setValue(str, false);
    }
    public void setValueTextColor(int color){
        if(valueView == null){
            return;
        }
        valueView.setTextColor(color);
    }
    public void setValueTextStyle(int style){
        if(valueView == null){
            return;
        }
        valueView.setTextAppearance(getContext(), style);
    }
}
