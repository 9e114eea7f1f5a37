/*
 * Only the single-argument constructor inflates the layout and wires the buttons. The other two
 * constructors set no content, so the view helpers here expect that first constructor to have been
 * used. showUpdateDialog shows the dialog and only then sets the URL and MD5. This still works
 * because confirm reads mDownloadUrl when clicked. When forceUpdate is false, the cancel button
 * becomes an exit-app button; when it is true, cancel keeps dismissing.
 */
package com.tencent.gamehelper.utils2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.ProcessManager;
import com.tencent.gamehelper.core.R;

/**
 * Scrollable text dialog. Confirm opens mDownloadUrl through an ACTION_VIEW intent, and cancel
 * dismisses the dialog.
 */
public class TextDialog extends Dialog {
    /**
     * Set only by the single-argument constructor. Confirm uses it to start the view intent.
     */
    private Context mContext = null;
    private String mText = "";
    private String mDownloadUrl = "";
    private String mResMd5 ="";

    public TextDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        mContext = context;
        // The layout must be set before initView, because initView looks up buttons with
        // findViewById.
        setContentView(R.layout.layout_g4p_text_dialog);
        initView();
    }

    /**
     * Sets no layout and wires no buttons, so content must be provided before the view helpers
     * below are used.
     */
    public TextDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TextDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView() {
        // Outside taps do not close the dialog, so it closes only through the buttons or the
        // system's cancel.
        this.setCanceledOnTouchOutside(false);
        findViewById(R.id .cancel).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextDialog.this.dismiss();
            }
        });

        findViewById(R.id .confirm).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null or empty URL, confirm does nothing. Even with a URL, confirm starts
                // the intent but leaves the dialog open.
                if (TextUtils.isEmpty(mDownloadUrl)) {
                    return;
                }
                Uri uri = Uri.parse(mDownloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
        });

        // At this point mText is still "", so the body starts empty until setDialogText is called.
        setDialogText(mText);
    }


    public static void showDialog(Context context, String content) {
        TextDialog  textDialog = new TextDialog(context);
        textDialog.setDialogText(content);
        textDialog.show();
    }

    public static void showUpdateDialog(Context context, String content, boolean forceUpdate,String downloadUrl,String resMd5) {
        TextDialog  textDialog = new TextDialog(context);
        textDialog.setDialogText(content);
        textDialog.show();
        // forceUpdate false turns cancel into an exit button. forceUpdate true leaves the dismiss
        // handler set in initView.
        if (forceUpdate == false) {
            textDialog.showExitDialog();
        }
        textDialog.setDownloadUrl(downloadUrl);
        textDialog.setResMd5(resMd5);
    }

    public void hideCancelButton() {
        findViewById(R.id .cancel).setVisibility(View.GONE);
    }

    public  void setDialogText(String text){
        mText = text;
        TextView textView = findViewById(R.id .content);
        // The null check lets this run when the current layout has no content view.
        if (textView != null) {
            textView.setText(mText);
            // Lets text longer than the view scroll inside the TextView itself.
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    public  void setDownloadUrl(String url){
        mDownloadUrl = url;
    }

    public  void setResMd5(String resMd5){
        mResMd5 = resMd5;
    }

    public void showExitDialog() {
        Button cancelButton = (Button)findViewById(R.id .cancel);
        // Made visible explicitly, so this reverses an earlier hideCancelButton.
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText("退出应用");
        // Replaces the dismiss handler: this button ends the process.
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessManager.exitProcess();
            }
        });
    }
}
