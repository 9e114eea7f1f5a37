package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Small action popups for contact rows. showMenu draws a dark horizontal bar of actions above the
 * anchor (below it when there is no room above); showListPopup a white vertical list dropping
 * down from the anchor. Item i runs listener i; the listeners dismiss the popup themselves. Each
 * method returns the popup already showing, or null when the anchor is not attached.
 */
public class PopupMenuHelper {

    public static PopupWindow showMenu(Context context, View anchor, List<String> items, List<View.OnClickListener> listeners) {
        if (context == null || anchor == null || anchor.getWindowToken() == null) {
            return null;
        }
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6000000);
        bg.setCornerRadius(dp(context, 4));
        bar.setBackground(bg);
        int count = items == null ? 0 : items.size();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(0x33FFFFFF);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, dp(context, 16));
                lp.gravity = Gravity.CENTER_VERTICAL;
                bar.addView(divider, lp);
            }
            TextView item = makeItem(context, items.get(i), Color.WHITE, listener(listeners, i));
            item.setPadding(dp(context, 14), dp(context, 10), dp(context, 14), dp(context, 10));
            bar.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        PopupWindow popup = newPopup(bar);
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + (anchor.getWidth() - bar.getMeasuredWidth()) / 2;
        int y = location[1] - bar.getMeasuredHeight();
        if (y < 0) {
            y = location[1] + anchor.getHeight();
        }
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), y);
        return popup;
    }

    public static PopupWindow showTwoItemMenu(Context context, View anchor, String first, String second,
                                              View.OnClickListener firstListener, View.OnClickListener secondListener) {
        return showMenu(context, anchor, pair(first, second), pair(firstListener, secondListener));
    }

    public static PopupWindow showListPopup(Context context, View anchor, List<String> items, List<View.OnClickListener> listeners) {
        if (context == null || anchor == null || anchor.getWindowToken() == null) {
            return null;
        }
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 4));
        bg.setStroke(1, 0x1A000000);
        list.setBackground(bg);
        int count = items == null ? 0 : items.size();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(0x14000000);
                list.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView item = makeItem(context, items.get(i), 0xD9000000, listener(listeners, i));
            item.setMinWidth(dp(context, 120));
            item.setPadding(dp(context, 16), dp(context, 12), dp(context, 16), dp(context, 12));
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        PopupWindow popup = newPopup(list);
        popup.showAsDropDown(anchor);
        return popup;
    }

    public static PopupWindow showTwoItemPopup(Context context, View anchor, String first, String second,
                                               View.OnClickListener firstListener, View.OnClickListener secondListener) {
        return showListPopup(context, anchor, pair(first, second), pair(firstListener, secondListener));
    }

    private static PopupWindow newPopup(View content) {
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new GradientDrawable());
        return popup;
    }

    private static TextView makeItem(Context context, String text, int color, View.OnClickListener listener) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(color);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(listener);
        return item;
    }

    private static View.OnClickListener listener(List<View.OnClickListener> listeners, int index) {
        return listeners != null && index < listeners.size() ? listeners.get(index) : null;
    }

    private static <T> List<T> pair(T first, T second) {
        List<T> list = new ArrayList<>(2);
        list.add(first);
        list.add(second);
        return list;
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
