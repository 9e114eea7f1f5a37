/*
 * A dialog that shows a message with cancel and confirm buttons from its layout; the one-argument
 * constructor sets that layout and wires the buttons. showDialog shows plain text.
 * showUpdateDialog also stores a download URL, which confirm opens with ACTION_VIEW, and hides
 * cancel when isMatch is false so that confirm is the only button left.
 */
package com.tencent.g4p.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;

public class TextDialog extends Dialog {

    private Context mContext = null;
    private String mText = "";
    private String mDownloadUrl = "";//下载地址
    private String mResMd5 = "";

    public TextDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        setContentView(R.layout.layout_g4p_text_dialog);
        initView();
    }

    public TextDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TextDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setResMd5(String resMd5) {
        mResMd5 = resMd5;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public static void showDialog(Context context, String text) {
        TextDialog td = new TextDialog(context);
        td.setDialogText(text);
        td.show();
    }

    /**
     * The download URL is set after show, which is enough because it is read only when confirm is
     * tapped.
     */
    public static void showUpdateDialog(Context context, String text, boolean isMatch, String downloadUrl, String resMd5) {
        TextDialog td = new TextDialog(context);
        td.setDialogText(text);
        td.show();
        if (!isMatch) {
            td.hideCancelButton();
        }
        td.setDownloadUrl(downloadUrl);
        td.setResMd5(resMd5);
    }

    private void initView() {
        // Outside taps never close it, so leaving needs the cancel button or the back key.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() closes the dialog and releases its window.
                TextDialog.this.dismiss();
            }
        });
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the empty default URL, confirm does nothing.
                if (!TextUtils.isEmpty(mDownloadUrl)) {
                    Uri uri = Uri.parse(mDownloadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                }
            }
        });
        // Applies the stored text, which is empty at this point, once the views exist.
        setDialogText(mText);
    }

    public void setDialogText(String text) {
        mText = text;
        TextView contentView = (TextView) findViewById(R.id.content);
        // If the layout has no content view, setting the text is skipped, but the text is still
        // stored in mText.
        if (contentView != null) {
            contentView.setText(text);
        }
    }

    public void hideCancelButton() {
        View cancel = findViewById(R.id.cancel);
        // GONE removes the button from the layout, not just from view.
        cancel.setVisibility(View.GONE);
    }
}
