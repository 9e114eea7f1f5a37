/*
 * Shows a custom long toast with a text and up to three avatar images through a lazily created
 * singleton. showBottomToast inflates custom_toast, loads the avatar URLs with GlideUtil and the
 * avatar options, and places the toast near the top of the screen. dp2px converts that offset to
 * pixels using the system display metrics.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ToastUtils {
    private static ToastUtils mInstance = null;
    /**
     * Time of the last shown toast in milliseconds, checked by showBottomToast before showing
     * another.
     */
    private long time;

    /**
     * Creates the instance on first use; the second null check inside the class lock keeps two
     * threads from both creating one.
     */
    public static ToastUtils getInstance() {
        if (mInstance == null) {
            synchronized (ToastUtils.class) {
                if (mInstance == null) {
                    mInstance = new ToastUtils();
                }
            }
        }

        return mInstance;
    }

    public void showBottomToast(Context mContext, String text, List<String> icon) {
        if (null == icon) {
            // A null list is treated as no avatars.
            icon = new ArrayList<>();
        }
        if (System.currentTimeMillis() - time > 3) {
            Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);

            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.custom_toast, null);
            // The text goes into the view with id iv_rightarrow. Avatars fill avatar_7 first, then
            // avatar_6, then avatar_5.
            TextView tvText = (TextView) view.findViewById(R.id.iv_rightarrow);
            CircleImageView ivIcon3 = (CircleImageView) view.findViewById(R.id.avatar_7);
            CircleImageView ivIcon2 = (CircleImageView) view.findViewById(R.id.avatar_6);
            CircleImageView ivIcon1 = (CircleImageView) view.findViewById(R.id.avatar_5);
            // For list sizes 0 to 3, that many avatar views are shown and loaded, and the rest are
            // hidden.
            if (icon.isEmpty()) {
                ivIcon3.setVisibility(View.GONE);
                ivIcon2.setVisibility(View.GONE);
                ivIcon1.setVisibility(View.GONE);
            }
            if (icon.size() == 1) {
                ivIcon3.setVisibility(View.VISIBLE);
                GlideUtil.with(mContext).load(icon.get(0)).apply(OptionsUtil.sAvatarOptions).into(ivIcon3);
                ivIcon2.setVisibility(View.GONE);
                ivIcon1.setVisibility(View.GONE);
            }
            if (icon.size() == 2) {
                ivIcon3.setVisibility(View.VISIBLE);
                GlideUtil.with(mContext).load(icon.get(0)).apply(OptionsUtil.sAvatarOptions).into(ivIcon3);
                ivIcon2.setVisibility(View.VISIBLE);
                GlideUtil.with(mContext).load(icon.get(1)).apply(OptionsUtil.sAvatarOptions).into(ivIcon2);
                ivIcon1.setVisibility(View.GONE);
            }
            if (icon.size() == 3) {
                ivIcon3.setVisibility(View.VISIBLE);
                GlideUtil.with(mContext).load(icon.get(0)).apply(OptionsUtil.sAvatarOptions).into(ivIcon3);
                ivIcon2.setVisibility(View.VISIBLE);
                GlideUtil.with(mContext).load(icon.get(1)).apply(OptionsUtil.sAvatarOptions).into(ivIcon2);
                ivIcon1.setVisibility(View.VISIBLE);

                GlideUtil.with(mContext).load(icon.get(2)).apply(OptionsUtil.sAvatarOptions).into(ivIcon1);
            }

            tvText.setText(text);
            toast.setView(view);
            // Top gravity with a 64 dp offset, which is 192 px on a 3.0-density screen.
            toast.setGravity(Gravity.TOP, 0, dp2px(64));
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
            // Recorded only after a toast is actually shown.
            time = System.currentTimeMillis();
        }
    }

    /**
     * dp 转 px
     */
    static int dp2px(int dpValue) {
        // Uses the system display metrics, so no Context is needed. The float result is truncated,
        // so 1 dp at density 1.5 becomes 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpValue, Resources.getSystem().getDisplayMetrics());
    }
}
