package com.tencent.gamehelper.ui.chat.pkg;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.utils.GlideUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The row the 红包 record lists share, built in code: an optional avatar, a title and a subtitle
 * on the left, an amount and a note on the right.
 */
class PkgRowViews {
    final View root;
    final ImageView avatar;
    final TextView title;
    final TextView subtitle;
    final TextView amount;
    final TextView note;

    private PkgRowViews(Context context) {
        int pad = DeviceUtils.dp2px(context, 12);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int size = DeviceUtils.dp2px(context, 40);
        avatar = new ImageView(context);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams avatarLp = new LinearLayout.LayoutParams(size, size);
        avatarLp.rightMargin = pad;
        row.addView(avatar, avatarLp);

        LinearLayout left = new LinearLayout(context);
        left.setOrientation(LinearLayout.VERTICAL);
        title = text(context, 15, 0xD9000000);
        subtitle = text(context, 12, 0x73000000);
        left.addView(title);
        left.addView(subtitle);
        row.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.VERTICAL);
        right.setGravity(Gravity.END);
        amount = text(context, 15, 0xD9000000);
        note = text(context, 12, 0x73000000);
        right.addView(amount);
        right.addView(note);
        row.addView(right);

        root = row;
        root.setTag(this);
    }

    static PkgRowViews obtain(Context context, View convertView) {
        if (convertView != null && convertView.getTag() instanceof PkgRowViews) {
            return (PkgRowViews) convertView.getTag();
        }
        return new PkgRowViews(context);
    }

    void setAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            avatar.setVisibility(View.GONE);
        } else {
            avatar.setVisibility(View.VISIBLE);
            GlideUtil.with(avatar.getContext()).load(url).into(avatar);
        }
    }

    private static TextView text(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    /**
     * Seconds or milliseconds since the epoch as "MM-dd HH:mm"; "" for 0.
     */
    static String formatTime(long time) {
        if (time <= 0) {
            return "";
        }
        long millis = time < 100000000000L ? time * 1000L : time;
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
