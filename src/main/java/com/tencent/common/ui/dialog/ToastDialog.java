/*
 * Centred loading toast that cannot be cancelled and shows a text beside an animated icon.
 * show(String) sets the text, shows the window and only then starts the icon animation. dismiss
 * stops that animation, and hide goes through dismiss, so hiding stops it as well.
 */
package com.tencent.common.ui.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.tencent.common.ImageTextView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

public class ToastDialog extends Dialog {
    private Context mContext;
    private ImageTextView mToastText;
    private ObjectAnimator mLoadingAnimator;

    public ToastDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        setContentView(R.layout.dialog_toast);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        // Clearing the window background drops the dialog's default frame, so only the layout's
        // own look shows.
        getWindow().setBackgroundDrawable(null);
        setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch closes it, so it ends only through dismiss or
        // hide.
        setCancelable(false);

        mToastText = getWindow().findViewById(R.id.toast_tip);
    }

    private void startLoadingDrawable() {
        Drawable loadingDrawable = mContext.getResources().getDrawable(R.drawable.mine_image_loading);
        // setCompoundDrawables uses the drawable's bounds exactly as set, so they are fixed here
        // to a 24 dp square.
        loadingDrawable.setBounds(0,0, DeviceUtils.dp2px(mContext, 24f), DeviceUtils.dp2px(mContext, 24f));
        mToastText.setCompoundDrawables(loadingDrawable, null, null, null);

        // Animates the drawable's level across its full 0 to 10000 range, and the run is repeated
        // 1000 more times after the first.
        ObjectAnimator alpha = ObjectAnimator.ofInt(loadingDrawable, "level", 0, 10000);
        alpha.setRepeatCount(1000);
        alpha.start();
        mLoadingAnimator = alpha;
    }
    @Override
    public void dismiss() {
        if (mLoadingAnimator != null) {
            mLoadingAnimator.cancel();
            mLoadingAnimator = null;
        }
        super.dismiss();
    }
    @Override
    public void hide() {
        dismiss();
    }
    public void show(String text) {
        mToastText.setText(text);
        show();
        startLoadingDrawable();
    }
}
