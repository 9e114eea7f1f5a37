/*
 * A text view that wraps its own text by inserting newlines wherever the measured width of the
 * characters would overflow the content width. setAdaptiveText sets the raw text, then replaces it
 * with the wrapped copy built by adaptiveText from the view's current width, padding and Paint.
 * The view therefore has to be laid out first: with a width of 0, every character ends up on its
 * own line.
 */
package com.tencent.tga.liveplugin.live.common.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class SDAdaptiveTextView extends AppCompatTextView {
    public SDAdaptiveTextView(Context context) {
        super(context);
    }

    public SDAdaptiveTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SDAdaptiveTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private String adaptiveText(TextView textView) {
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        float contentWidth = (float)textView.getWidth() - (float)textView.getPaddingLeft() - (float)textView.getPaddingRight();
        String textNew = text.replaceAll("\r", "");
        // Removing \r first means CRLF endings split cleanly here; String.split also drops
        // trailing empty strings, so newlines at the very end are lost.
        String[] paragraphs = textNew.split("\n");
        StringBuilder tempText = new StringBuilder();
        for(String s : paragraphs) {
            // Every paragraph is preceded by a newline, and the extra one at the very start is
            // deleted after the loop.
            tempText.append("\n");
            if(paint.measureText(s) <= contentWidth) {
                tempText.append(s);
            }
            else {
                float textLineWidth = 0;
                for(int j = 0; j != s.length(); j++) {
                    // The code handles whole code points so that a surrogate pair is never split,
                    // and j += chLen - 1 then skips the pair's second char.
                    int chLen = Character.charCount(s.codePointAt(j));
                    String ch = s.substring(j, j + chLen);
                    float charWidth = paint.measureText(String.valueOf(ch));
                    textLineWidth += charWidth;
                    // A character wider than the whole line still goes on a line of its own
                    if(textLineWidth <= contentWidth || textLineWidth == charWidth) {
                        tempText.append(ch);
                        j += chLen - 1;
                    }
                    else{
                        // With a content width of 100 and 30 px characters, the fourth character
                        // reaches 120, so a break is added, the width resets to 0 and j-- re-reads
                        // that character on the new line.
                        tempText.append("\n");
                        textLineWidth = 0;
                        j--;
                    }
                }
            }
        }
        if(tempText.length() > 0) {
            tempText.deleteCharAt(0);
        }
        return tempText.toString();
    }

    public void setAdaptiveText(String content) {
        setText(content);
        // The raw text is set first because adaptiveText reads its input back from getText.
        setText(adaptiveText(this));
    }
}
