/*
 * Builds a popup of text actions from labels and click listeners matched by index, shown centred
 * above an anchor view. The constructor picks a single-action layout or a multi-action layout. In
 * the multi-action layout, the first and last actions fill fixed text views and any middle ones
 * are inflated and inserted between them. Every action closes the popup before calling its
 * listener. show measures the content and places it.
 */
package com.tencent.gamehelper.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.R;

import java.util.List;

public class CommonActionPopWindow {
    private Context mContext;
    private PopupWindow mPopupWindow;

    public CommonActionPopWindow(Context context, List<CharSequence> funtions, List<View.OnClickListener> listeners) {
        // On null, empty or mismatched lists, the constructor returns early and mPopupWindow stays
        // null, so show later does nothing.
        if(funtions == null || listeners == null || funtions.size() <= 0 || listeners.size() <= 0 ||
                funtions.size() != listeners.size()){
            return;
        }

        mContext = context;
        View popView = null;
        if(funtions.size() == 1) {
            popView = LayoutInflater.from(mContext).inflate(R.layout.common_action_popwindow_single, null);
            TextView funtionTextView = popView.findViewById(R.id.funtion1);
            funtionTextView.setText(funtions.get(0));
            final View.OnClickListener listener = listeners.get(0);
            funtionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }

                    listener.onClick(v);
                }
            });
        } else {
            popView = LayoutInflater.from(mContext).inflate(R.layout.common_action_popwindow_multiple, null);
            LinearLayout layout = popView.findViewById(R.id.content);
            // For 4 actions, index 0 goes to funtion1, index 3 to funtion2, and indexes 1 and 2
            // become inflated items.
            for(int i = 0; i < funtions.size(); i++) {
                if (i == 0) {
                    TextView funtionTextView = popView.findViewById(R.id.funtion1);
                    funtionTextView.setText(funtions.get(i));
                    final View.OnClickListener listener = listeners.get(i);
                    funtionTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mPopupWindow != null) {
                                mPopupWindow.dismiss();
                            }

                            listener.onClick(v);
                        }
                    });
                }else if(i == (funtions.size()-1)) {
                    TextView funtionTextView = popView.findViewById(R.id.funtion2);
                    funtionTextView.setText(funtions.get(i));
                    final View.OnClickListener listener = listeners.get(i);
                    funtionTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mPopupWindow != null) {
                                mPopupWindow.dismiss();
                            }

                            listener.onClick(v);
                        }
                    });
                }else{
                    View view = LayoutInflater.from(mContext).inflate(R.layout.common_action_popwindow_item, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView funtionTextView = view.findViewById(R.id.funtion);
                    funtionTextView.setText(funtions.get(i));
                    final View.OnClickListener listener = listeners.get(i);
                    funtionTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mPopupWindow != null) {
                                mPopupWindow.dismiss();
                            }

                            listener.onClick(v);
                        }
                    });

                    // Each middle item goes in just before the layout's current last child, so
                    // later items follow earlier ones. For 4 actions, indexes 1 then 2 end up in
                    // that order.
                    layout.addView(view, layout.getChildCount()-1, layoutParams);
                }
            }
        }

        // The popup is focusable and can be touched outside. It has a transparent background
        // drawable, which lets an outside touch dismiss it.
        mPopupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show(View view, int offsetX, int offsetY) {
        if(mPopupWindow == null) {
            return;
        }

        View popupView = mPopupWindow.getContentView();
        // Measuring with UNSPECIFIED specs gives the content's natural size before it is first
        // shown.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // x centres the popup over the anchor, and y lifts it above the anchor, since
        // showAsDropDown measures from the anchor's bottom. For an anchor of 200x60, a popup of
        // 120x80 and zero offsets, x is 40 and y is -140, so the popup sits directly above the
        // anchor.
        int x = offsetX + ((view.getWidth() - popupView.getMeasuredWidth())/2);
        int y = offsetY + (0 - view.getHeight() - popupView.getMeasuredHeight());
        mPopupWindow.showAsDropDown(view, x, y);
    }
}
