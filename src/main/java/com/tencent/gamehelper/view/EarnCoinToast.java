/*
 * Builds and shows a short, centered toast from a CommonToastInfo with a title, a description and
 * an image, each hidden when its text or URL is empty. With a null info, the earn_toast layout is
 * shown as inflated. Colors and picture size replace the layout's values only when they are
 * nonzero.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.utils.GlideUtil;

/**
 * 加悬赏币时候的Toast
 */

public class EarnCoinToast {
    public static void ShowToast(Context context, CommonToastInfo info) {
        // The toast and the inflater use the application context; only the image load uses the
        // context that was passed in.
        Context app = context.getApplicationContext();
        Toast toast = new Toast(app);

        //获取LayoutInflater对象
        LayoutInflater inflater
                = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //由layout文件创建一个View对象
        View layout = inflater.inflate(R.layout.earn_toast,
                new FrameLayout(app),false);

        if (info != null) {
            //标题
            TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
            if (!TextUtils.isEmpty(info.mTitleText)) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(info.mTitleText);
            } else {
                tv_title.setVisibility(View.GONE);
            }
            if (info.mTitleColor != 0) {
                // A value of 0 keeps the layout's color. parseColor needs 6 or 8 hex digits, so
                // 0xFF8800 gives "#ff8800", while other lengths throw IllegalArgumentException.
                String mTitleColor = "#"+Long.toHexString(info.mTitleColor);
                tv_title.setTextColor(Color.parseColor(mTitleColor));
            }

            //描述
            TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
            if (!TextUtils.isEmpty(info.mContentText)) {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(info.mContentText);
            } else {
                tv_content.setVisibility(View.GONE);
            }
            if (info.mContentColor != 0) {
                String mContentColor = "#"+Long.toHexString(info.mContentColor);
                tv_content.setTextColor(Color.parseColor(mContentColor));
            }

            //图片
            ImageView iv_pic = (ImageView) layout.findViewById(R.id.iv_pic);
            if (!TextUtils.isEmpty(info.mPicUrl)) {
                iv_pic.setVisibility(View.VISIBLE);
                GlideUtil.with(context).load(info.mPicUrl).into(iv_pic);
            } else {
                iv_pic.setVisibility(View.GONE);
            }
            // Both sides must be nonzero for a resize; the values go through DeviceUtils.dp2px
            // before they are set.
            if (info.mPicWidth != 0 && info.mPicHeight != 0) {
                ViewGroup.LayoutParams params = iv_pic.getLayoutParams();
                params.width = DeviceUtils.dp2px(context,info.mPicWidth);
                params.height = DeviceUtils.dp2px(context,info.mPicHeight);
                iv_pic.setLayoutParams(params);
            }
        }
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
