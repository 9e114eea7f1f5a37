/*
 * Cuts a TextView's text to a set number of lines and adds an ellipsis at the start, middle or
 * end, following the view's ellipsize setting. The constructor lets the view lay out one extra
 * line, and onGlobalLayout, run after layout, shortens the text when more lines than the limit
 * appear.
 */
package com.tencent.gamehelper.immersionvideo;

import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class OnGlobalLayoutListenerByEllipSize implements ViewTreeObserver.OnGlobalLayoutListener {
    private TextView mTextView;//要处理的TextView

    private int mMaxLines;//TextView期望显示的最大行数

    public OnGlobalLayoutListenerByEllipSize(TextView mTextView, int mMaxLines) {

        if (mMaxLines <= 0) {
            throw new IllegalArgumentException("maxLines不能小于等于0");
        }

        this.mTextView = mTextView;
        this.mMaxLines = mMaxLines;

        // One line beyond the limit is allowed so getLineCount can exceed mMaxLines and show the
        // overflow.
        mTextView.setMaxLines(mMaxLines + 1);
        mTextView.setSingleLine(false);
    }


    @Override
    public void onGlobalLayout() {

        if (mTextView.getLineCount() > mMaxLines) {

            CharSequence newText;
            String ellipsis = "...";

            //根据最大行数计算显示文本的结尾位置
            //因为我们最后要添加...,所以留出3个字符的位置
            int lineEndIndex = mTextView.getLayout().getLineEnd(mMaxLines - 1) - ellipsis.length();
            try {
                newText = mTextView.getText().subSequence(0, lineEndIndex);
            } catch (Exception e) {
                newText = mTextView.getText();
                ellipsis = "";
            }

            TextUtils.TruncateAt ellipsize = mTextView.getEllipsize();

            if (ellipsize == TextUtils.TruncateAt.START) {
                mTextView.setText(ellipsis);
                mTextView.append(newText);
            } else if (ellipsize == TextUtils.TruncateAt.MIDDLE) {
                // A 10-character cut becomes its first 5 characters, the dots, then its last 5.
                mTextView.setText(newText.subSequence(0, newText.length() / 2));
                mTextView.append(ellipsis);
                mTextView.append(newText.subSequence(newText.length() / 2, newText.length()));
            } else {
                mTextView.setText(newText);
                mTextView.append(ellipsis);
            }
        }
    }

}
