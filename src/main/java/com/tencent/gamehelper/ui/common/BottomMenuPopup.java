/*
 * Shows a bottom sheet of text actions over an activity. Callers add label and listener pairs with
 * addItem, then call show, which wraps a new MenuContentView in a full-screen PopupWindow anchored
 * at the bottom of the activity's layout. MenuContentView reads the item list only while it is
 * being constructed, so items must be added before show. The cancel row and taps on the dimmed
 * backdrop call dismiss, which closes and drops the window. Item listeners are attached as given
 * and do not close the popup themselves.
 */
package com.tencent.gamehelper.ui.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import androidx.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.AppResources;

import java.util.ArrayList;

public class BottomMenuPopup {
    /**
     * Created lazily on the first addItem, so it stays null when no items are added.
     */
    private ArrayList<MenuItem> menuItems = null;
    private PopupWindow popupWindow;
    private class MenuItem {
        public String text = "";
        public View.OnClickListener listener = null;
    }

    public void addItem(String text, View.OnClickListener listener) {
        if(menuItems == null) {
            menuItems = new ArrayList<>();
        }
        MenuItem item = new MenuItem();
        item.text = text;
        item.listener = listener;
        menuItems.add(item);
    }

    public void show(Context context) {
        // The popup needs an activity window, so any other context makes show do nothing.
        if(context == null || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // Attaching a popup to a finishing or destroyed activity can throw, so the call returns
        // early instead.
        if(activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ViewGroup rootView =  (ViewGroup) activity.findViewById(android.R.id.content);
        // The activity's own layout serves only as the anchor for showAtLocation; with no layout
        // set there is nothing to anchor to.
        ViewGroup contentView = (ViewGroup) rootView.getChildAt(0);
        if(contentView == null) {
            return;
        }
        MenuContentView menuContentView = new MenuContentView(context);
        // Filling both dimensions lets the dimmed backdrop cover the screen and receive taps
        // outside the rows.
        popupWindow = new PopupWindow(menuContentView, FrameLayout.LayoutParams.MATCH_PARENT,  FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        // With clipping off, the window may extend beyond the screen bounds.
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        // A non-null, fully transparent background together with focus lets the window handle back
        // presses and outside touches.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if(popupWindow != null) {
            popupWindow.dismiss();
            // Clearing the field makes repeated dismiss calls no-ops.
            popupWindow = null;
        }
    }


    /**
     * Inner class, so it reads the outer menuItems and calls the outer dismiss.
     */
    private class MenuContentView extends FrameLayout {
        private LinearLayout itemContainer = null;
        public MenuContentView(@NonNull Context context) {
            super(context);
            this.buildContent();
        }

        private void buildContent() {
            itemContainer = new LinearLayout(this.getContext());
            itemContainer.setOrientation(LinearLayout.VERTICAL);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            addView(itemContainer, params);

            // A null list counts as zero items, leaving only the cancel row.
            int itemSize = menuItems == null ? 0:menuItems.size();
            for(int index = 0; index < itemSize; ++index) {
               MenuItem data = menuItems.get(index);
               TextView text = new TextView(getContext());
               text.setBackground(getContext().getResources().getDrawable(AppResources.DrawableRes2.white_gray_selector));
               text.setMinHeight(ScreenUtil.dip2px(getContext(), 40));
               text.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.c3));
               text.setGravity(Gravity.CENTER);
               text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
               text.setText(data.text);
               text.setOnClickListener(data.listener);
               // Width -1 is MATCH_PARENT; the fixed 50dp height is above the 40dp minimum, so
               // rows end up 50dp tall.
               LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, ScreenUtil.dip2px(getContext(), 50));
               itemContainer.addView(text, textParams);
            }
            // The 8dp separator appears only when item rows sit above the cancel row.
            if(itemSize != 0) {
                View space = new View(getContext());
                LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(-1, ScreenUtil.dip2px(getContext(), 8));
                space.setBackgroundColor(getContext().getResources().getColor(AppResources.ColorRes.c14_alpha_70));
                itemContainer.addView(space, spaceParams);
            }
            TextView cancel = new TextView(getContext());
            cancel.setBackground(getContext().getResources().getDrawable(AppResources.DrawableRes2.white_gray_selector));
            cancel.setMinHeight(ScreenUtil.dip2px(getContext(), 40));
            cancel.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.c4));
            cancel.setGravity(Gravity.CENTER);
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            cancel.setText(AppResources.StringRes2.cancel);
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(-1, ScreenUtil.dip2px(getContext(), 50));
            itemContainer.addView(cancel, cancelParams);

            // Rows consume their own clicks, so only taps on the dimmed area reach this listener.
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            this.setBackgroundColor(getContext().getResources().getColor(AppResources.ColorRes.black_50));
        }

    }
}
