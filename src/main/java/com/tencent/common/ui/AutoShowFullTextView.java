/*
 * Shows text cut to maxLines and, when the cut hides anything, ends it with an ellipsis and a
 * clickable, colored expand word. The setText override records each text set as sourceText. On
 * each onLayout the width is recorded and applyEllipsisSuffix asks getShowText for the part that
 * fits; if that differs from sourceText, it replaces the text with that part plus the suffix span.
 * Nothing changes unless ellipsize is END and the line limit comes from maxLines.
 */
package com.tencent.common.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.gamehelper.R;
import com.tencent.mars.xlog.Log;

public class AutoShowFullTextView extends AppCompatTextView {

    private String expandText = "全文";// 显示的展开文字
    private String ellipsisText = "…";// 显示的省略号

    /**
     * Last text passed to setText, including the shortened text that applyEllipsisSuffix sets
     * itself.
     */
    private CharSequence sourceText = "";// 资源文本

    /**
     * Width from the last onLayout; zero until the first layout.
     */
    private int viewWidth = 0;

    private SuffixClickListener suffixClickListener = null;

    public AutoShowFullTextView(Context context) {
        super(context);
    }

    public AutoShowFullTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoShowFullTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 实现自动删减一点内容
     */
    private void applyEllipsisSuffix() {
        if (getMaxLines() == -1) {
            //设置所有行均显示出来，就不要做截取了
            return;
        }
        if (getEllipsize() != TextUtils.TruncateAt.END) {
            return;
        }
        //需要把textview的行数缩短一些，添加省略号，然后加上“展开”
        //如果行数没变，什么都不做
        CharSequence shownText;
        // getLayout may not be ready, or the offsets may fall out of range. On any exception the
        // full text is kept, so the equality check below adds no suffix.
        try {
            shownText = getShowText();
        } catch (Exception ex) {
            ex.printStackTrace();
            shownText = sourceText;
            Log.e("AutoShowFullTextView", "2, getShowText has exception, srcText->" + sourceText);
        }
        if (!TextUtils.equals(sourceText, shownText)) {
            //不同一个，说明出现了省略
            String suffixText = ellipsisText + expandText;
            SpannableString ss = new SpannableString(suffixText);
            // The spans start after the ellipsis, so only the expand word is clickable and blue.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (suffixClickListener != null) {
                        suffixClickListener.onClick();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // There is no super call, so only the underline is turned off here, and the
                    // color comes from the ForegroundColorSpan.
                    ds.setUnderlineText(false);
                }
            }, ellipsisText.length(), suffixText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.CgBlue_600)),
                    ellipsisText.length(), suffixText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // setText goes through the override below, so sourceText becomes the shortened text
            // before the suffix is appended.
            setText(shownText);
            append(ss);
        }
    }

    /**
     * 获取展示的文本，不包括末尾的省略号和“展开”
     */
    private CharSequence getShowText() {
        if (TextUtils.isEmpty(sourceText)) {
            return sourceText;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(sourceText);
        CharSequence targetText = sourceText;
        // Only text that runs past maxLines is cut; shorter text is returned unchanged, which
        // tells the caller not to add a suffix.
        if (getLayout().getLineCount() > getMaxLines()) {
            if (getLayout().getLineStart(getMaxLines()) < ssb.length()) {
                //将超过maxLines的内容全部删掉
                targetText = ssb.delete(getLayout().getLineStart(getMaxLines()), ssb.length());
            }
            String suffixText = ellipsisText + expandText;
            CharSequence systemEllipsisObj = "";
            try {
                // The last visible line, measured together with the suffix below.
                systemEllipsisObj = ssb.subSequence(getLayout().getLineStart(getMaxLines() - 1), getLayout().getLineStart(getMaxLines()));
            } catch (Exception ex) {
                Log.e("AutoShowFullTextView", "1, getShowText has exception, srcText->" + sourceText);
            }
            CharSequence newEllipsisObj = TextUtils.ellipsize(systemEllipsisObj.toString() + suffixText,
                    getPaint(), viewWidth, TextUtils.TruncateAt.END);
            // TextUtils.ellipsize ends with an ellipsis when the last line plus the suffix
            // overflows viewWidth. As many characters as the suffix holds are then dropped: 3 for
            // the default one-character ellipsis and two-character expand text.
            if (newEllipsisObj.toString().endsWith("…")) {
                //最后一行加上后缀放不下时，截掉后缀长度的内容
                targetText = targetText.subSequence(0, targetText.length() - suffixText.length());
            }
            // A trailing line break would push the suffix onto a new line.
            if (targetText.toString().endsWith("\n")) {
                targetText = targetText.subSequence(0, targetText.length() - 1);
            }
        }
        return targetText;
    }

    /**
     * 设置省略号、展开等文字
     * @param elp 省略号
     * @param expand 展开字符串
     */
    public void setEllipsisAndSuffix(String elp, String expand) {
        this.ellipsisText = elp;
        this.expandText = expand;
        // Before the first layout there is no width to measure against; onLayout applies the new
        // strings then.
        if (viewWidth <= 0) {
            //还未配置好宽度
            return;
        }
        applyEllipsisSuffix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        applyEllipsisSuffix();
    }

    public void setOnSuffixClickListener(SuffixClickListener listener) {
        this.suffixClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        sourceText = text;
        super.setText(text, type);
    }

    public interface SuffixClickListener {
        //后缀被点击
        void onClick();
    }
}
