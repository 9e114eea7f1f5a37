/*
 * Shows a non-cancelable dialog with privacy text, in which one fixed character range is drawn
 * bold and black, plus a confirm button. The confirm listener must be set through
 * setSureOnClickListener before the dialog is first shown, because onCreate reads it once. Without
 * a listener, the button just dismisses the dialog.
 */
package com.tencent.gamehelper.privacy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.utils.ContextHolder;

public class PrivacyAuthorityDialog extends Dialog {

    private Context mContext;
    private TextView privacyContent;
    private TextView sureButton;
    /**
     * Read only in onCreate; setting it after the dialog was created does not change the button.
     */
    private View.OnClickListener mSureOnClickListener;

    public PrivacyAuthorityDialog(@NonNull Context context) {
        // Uses the CustomDialog style from the core resources as the default theme.
        this(context, R.style.CustomDialog);
    }

    public PrivacyAuthorityDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_authority);
        // Neither the back key nor touches outside the dialog can close it, so the button is the
        // way out.
        setCancelable(false);
        privacyContent = (TextView) findViewById(R.id.privacy_content);
        sureButton = (TextView) findViewById(R.id.sure_button);


        String content = ContextHolder.getApplicationContext().getString(R.string.privacy_dialog_authority);
        SpannableStringBuilder span = new SpannableStringBuilder(content);
        // Characters from index 4 up to but not including 8 are colored opaque black and bolded.
        // The resource string must be at least 8 characters long, or setSpan throws an
        // IndexOutOfBoundsException.
        span.setSpan(new ForegroundColorSpan(0xFF000000), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyContent.setText(span);

        if(mSureOnClickListener != null){
            sureButton.setOnClickListener(mSureOnClickListener);
        }else{
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    public void setSureOnClickListener(View.OnClickListener sureOnClickListener){
        mSureOnClickListener = sureOnClickListener;
    }
}
