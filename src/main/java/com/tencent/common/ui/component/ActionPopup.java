/*
 * Shows a small popup list of tappable text rows centred above an anchor view. The constructor
 * copies the given ActionItem list, inflates the popup layout and adds one row per item to its
 * content container. show(anchor) then measures that content and positions it. A row click runs
 * the item's listener and then dismisses the popup, and every dismissal after show, including an
 * outside touch, reaches the OnDialogDismissListener.
 */
package com.tencent.common.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.R;

import java.util.ArrayList;

public class ActionPopup {

    private PopupWindow popupWindow;
    private Context context;
    /**
     * Holds the popup's own copy of the caller's items, filled once by addAll in the constructor;
     * a null list throws there.
     */
    private ArrayList<ActionItem> items = new ArrayList<>();
    private OnDialogDismissListener dismissListener;

    public ActionPopup(Context context, ArrayList<ActionItem> actionItems) {
        this.context = context;
        this.items.addAll(actionItems);
        View view = LayoutInflater.from(this.context).inflate(R.layout.pop_common_item_action, null);
        // A focusable popup sized to its content. The transparent background set below gives the
        // window a background, which PopupWindow needs on older platform versions for outside
        // touches to dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initItems(view);
    }

    /**
     * One row: its text and an optional click action. A null listener still dismisses the popup on
     * click.
     */
    static public class ActionItem {
        public ActionItem(String title, View.OnClickListener listener) {
            this.title = title;
            this.listener = listener;
        }

        String title;
        View.OnClickListener listener;
    }

    private void initItems(View view) {
        LinearLayout ll = view.findViewById(R.id.content);
        // With no items no rows are added.
        if (items.size() <= 0) return;
        for (int i = 0; i < items.size(); i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.pop_common_item_action_item, null);
            TextView title = v.findViewById(R.id.title);
            View divider = v.findViewById(R.id.divider);
            ActionItem item = items.get(i);
            title.setText(item.title);
            // A divider shows under every row but the last: with 3 items, rows 0 and 1 get one and
            // row 2 gets none.
            if (items.size() - 1 > i) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (item.listener != null) {
                        item.listener.onClick(v);
                    }
                    popupWindow.dismiss();
                }
            });

            ll.addView(v);
        }
    }

    public void setDismissListener(OnDialogDismissListener listener) {
        dismissListener = listener;
    }

    public void show(View anchor) {
        if (popupWindow == null) return;
        View view = popupWindow.getContentView();
        // UNSPECIFIED specs let the content report its natural size before it has been laid out on
        // screen.
        int widthMeasure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasure, heightMeasure);
        // Centres the popup over the anchor: an anchor 200px wide and a popup 120px wide give an
        // xOffset of 40. A wider popup gives a negative offset.
        int xOffset = (anchor.getWidth() - view.getMeasuredWidth()) / 2;
        // showAsDropDown places the popup at the anchor's bottom edge, so subtracting both heights
        // puts it directly above: an anchor of 50 and a popup of 100 give -150.
        int yOffset = 0 - anchor.getHeight() - view.getMeasuredHeight();
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
        // dismissListener is read when the popup closes, so setDismissListener may be called
        // before or after show.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDialogDismiss();
                }
            }
        });
    }

    public interface OnDialogDismissListener {
        public void onDialogDismiss();
    }

}
