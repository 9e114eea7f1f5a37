/*
 * Shows a short text tip in a small transparent popup placed below an anchor view. The constructor
 * fixes the popup's size, inflates its layout and sets the text once. Each Show call toggles the
 * popup, opening it when hidden and dismissing it when visible.
 */
package com.tencent.gamehelper.ui.personhomepage.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.bible.utils.DisplayUtils;
import com.tencent.gamehelper.R;

public class TipsPopUPWindow {
    private Context context;
    private PopupWindow popupWindow;
    private TextView promotText;
    private View windowView;

    public TipsPopUPWindow(Context context2, String str) {
        this.context = context2;
        this.popupWindow = new PopupWindow();
        this.popupWindow.setHeight(DisplayUtils.dpToPx(context2, 35.0f));
        this.popupWindow.setWidth(DisplayUtils.dpToPx(context2, 100.0f));
        this.windowView = LayoutInflater.from(context2).inflate(R.layout.layout_common_popup_prompt, null);
        this.promotText = (TextView) this.windowView.findViewById(R.id.tv_prompt_text);
        this.promotText.setText(str);
        this.popupWindow.setContentView(this.windowView);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(true);
        // A transparent background, together with outside touchability, lets a tap outside the
        // popup close it while only the inflated layout is visible.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void Show(View view) {
        PopupWindow popupWindow2 = this.popupWindow;
        if (popupWindow2 != null) {
            if (!popupWindow2.isShowing()) {
                // The popup is 100 dp wide, so a 75 dp left offset leaves 25 dp of it under the
                // anchor and 75 dp extending to the anchor's left.
                this.popupWindow.showAsDropDown(view, -DisplayUtils.dpToPx(this.context, 75.0f), 0);
            } else {
                this.popupWindow.dismiss();
            }
        }
    }
}
