/*
 * Centred toast that cannot be cancelled, shows a title and a content text, and closes itself
 * after a given delay. show(String, String, int) fills both texts, shows the window and schedules
 * a dismiss on the content view. hide goes through dismiss.
 */
package com.tencent.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.R;

public class ToastTitleDialog extends Dialog {
    private Context mContext;
    private TextView mToastTitleText;
    private TextView mToastContentText;
    /**
     * Pending auto-dismiss callback, kept so that the next show can remove it before posting a new
     * one.
     */
    private Runnable mDismissRunnable;

    public ToastTitleDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        setContentView(R.layout.dialog_title_toast);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(null);
        setCanceledOnTouchOutside(false);
        // Cancel and outside touch are both off, so the dialog closes only through the timer,
        // dismiss or hide.
        setCancelable(false);

        mToastTitleText = getWindow().findViewById(R.id.toast_title);
        mToastContentText = getWindow().findViewById(R.id.toast_content);

    }

    @Override
    public void hide() {
        dismiss();
    }
    /**
     * delayMills is in milliseconds; for example, 2000 closes the dialog about two seconds after
     * this call.
     */
    public void show(String title, String content, int delayMills) {
        mToastTitleText.setText(title);
        mToastContentText.setText(content);
        show();
        // Dismisses after delayMills milliseconds; the callback is posted to the content view and
        // stays queued even if the dialog is closed earlier, until the next show replaces it.
        mToastContentText.removeCallbacks(mDismissRunnable);
        mDismissRunnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
        mToastContentText.postDelayed(mDismissRunnable, delayMills);
    }
}
