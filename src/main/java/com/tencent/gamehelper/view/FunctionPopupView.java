/*
 * Static helpers that show a row of one to four tappable text actions in a PopupWindow built from
 * chat_action_layout, placed relative to an anchor view. Each helper inflates the layout, hides
 * the slots and dividers it does not use, gives the highest-numbered visible slot its own
 * selector, sets texts and listeners, measures the content unconstrained and calls showAsDropDown
 * with offsets computed from that measured size. showViews chooses the helper from the number of
 * entries and first stops the anchor's parent from intercepting touches. Each helper returns its
 * window so callers can dismiss it.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameTools;

import java.util.List;

public class FunctionPopupView implements View.OnClickListener {

    /**
     * Shows only slot funtion3. When xOff or yOff is 0 the default placement is used; otherwise
     * the popup is centered horizontally on xOff with its bottom edge at yOff, both measured from
     * the anchor's bottom-left corner as showAsDropDown does. A real offset of 0 on either axis
     * therefore also falls back to the default placement.
     */
    public static PopupWindow showSingleView(Context context, View anchor, int xOff, int yOff,String text, View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_action_layout, null);
        // The last constructor argument makes the window focusable; with outside touch enabled and
        // a background drawable set, a tap outside the popup closes it.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView function1 = (TextView) view.findViewById(R.id.funtion1);
        TextView function2 = (TextView) view.findViewById(R.id.funtion2);
        // Every other slot and all three dividers are hidden so the row collapses to one entry.
        function1.setVisibility(View.GONE);
        function2.setVisibility(View.GONE);
        view.findViewById(R.id.funtion4).setVisibility(View.GONE);
        TextView function3 = (TextView) view.findViewById(R.id.funtion3);
        function3.setOnClickListener(listener);
        function3.setText(text);
        view.findViewById(R.id.divider1).setVisibility(View.GONE);
        view.findViewById(R.id.divider2).setVisibility(View.GONE);
        view.findViewById(R.id.divider3).setVisibility(View.GONE);
        // The single-entry selector is used, and horizontal padding becomes 10dp while the
        // layout's vertical padding is kept.
        function3.setBackgroundResource(R.drawable.chat_action_single_selector);
        int paddingTop = function3.getPaddingTop();
        int paddingBottom = function3.getPaddingBottom();
        function3.setPadding(DeviceUtils.dp2px(context, 10), paddingTop, DeviceUtils.dp2px(context, 10), paddingBottom);
        final View viewModel = window.getContentView();
        // The content has not been laid out yet, so it is measured with UNSPECIFIED specs to get
        // its natural width and height for the offsets below.
        viewModel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Default x centers the popup on the anchor; default y lifts it from the anchor's bottom
        // by half the anchor height, the popup height, 15dp and 3px. Example: anchor 200x100px,
        // popup 120x40px, 15dp = 45px gives x = 100 - 60 = 40 and y = -50 - 40 - 45 - 3 = -138, so
        // the popup's bottom sits 48px above the anchor's vertical middle.
        if (xOff == 0 || yOff == 0)
            window.showAsDropDown(anchor, anchor.getWidth() / 2 - viewModel.getMeasuredWidth() / 2,
                    0 - anchor.getHeight() / 2 - viewModel.getMeasuredHeight() - DeviceUtils.dp2px(context, 15) - 3);
        else
            window.showAsDropDown(anchor, xOff - viewModel.getMeasuredWidth() / 2, yOff - viewModel.getMeasuredHeight());
        return window;
    }

    /**
     * Two entries with the default placement of showSingleView: funtion1 and funtion3 carry the
     * texts, while funtion2, funtion4 and the second and third dividers are hidden.
     */
    public static PopupWindow showTwoColumnView(Context context, View anchor, String funtion1, String funtion2, View.OnClickListener listener1, View.OnClickListener listener2) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_action_layout, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView function2 = (TextView) view.findViewById(R.id.funtion2);
        function2.setVisibility(View.GONE);
        view.findViewById(R.id.divider2).setVisibility(View.GONE);
        view.findViewById(R.id.funtion4).setVisibility(View.GONE);
        view.findViewById(R.id.divider3).setVisibility(View.GONE);
        // funtion3 is the last shown slot here, so it gets the right-hand selector and 7dp padding
        // on every side; the dp value is computed from the GameTools context, not the context
        // argument.
        view.findViewById(R.id.funtion3).setBackgroundResource(R.drawable.chat_action_right_selector);
        int padding = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 7);
        view.findViewById(R.id.funtion3).setPadding(padding, padding, padding, padding);

        TextView function1 = (TextView) view.findViewById(R.id.funtion1);
        function1.setOnClickListener(listener1);
        function1.setText(funtion1);

        TextView function3 = (TextView) view.findViewById(R.id.funtion3);
        function3.setOnClickListener(listener2);
        function3.setText(funtion2);

        final View viewModel = window.getContentView();
        viewModel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Same formula as the default branch of showSingleView, so the popup is centered above the
        // anchor's middle.
        window.showAsDropDown(anchor, anchor.getWidth() / 2 - viewModel.getMeasuredWidth() / 2,
                0 - anchor.getHeight() / 2 - viewModel.getMeasuredHeight() - DeviceUtils.dp2px(context, 15) - 3);
        return window;
    }

    /**
     * Same content as the other two-entry overload, but placed by the caller: centered
     * horizontally on xOff with the popup's bottom at yOff, relative to the anchor's bottom-left
     * corner.
     */
    public static PopupWindow showTwoColumnView(Context context, View anchor, String funtion1, String funtion2, int xOff, int yOff, View.OnClickListener listener1, View.OnClickListener listener2) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_action_layout, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView function2 = (TextView) view.findViewById(R.id.funtion2);
        function2.setVisibility(View.GONE);
        view.findViewById(R.id.divider2).setVisibility(View.GONE);
        view.findViewById(R.id.funtion4).setVisibility(View.GONE);
        view.findViewById(R.id.divider3).setVisibility(View.GONE);
        view.findViewById(R.id.funtion3).setBackgroundResource(R.drawable.chat_action_right_selector);
        int padding = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 7);
        view.findViewById(R.id.funtion3).setPadding(padding, padding, padding, padding);

        TextView function1 = (TextView) view.findViewById(R.id.funtion1);
        function1.setOnClickListener(listener1);
        function1.setText(funtion1);

        TextView function3 = (TextView) view.findViewById(R.id.funtion3);
        function3.setOnClickListener(listener2);
        function3.setText(funtion2);

        final View viewModel = window.getContentView();
        viewModel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Example: xOff 100, yOff -100 and a 160x40px popup give offsets (20, -140).
        window.showAsDropDown(anchor, xOff - viewModel.getMeasuredWidth() / 2, yOff - viewModel.getMeasuredHeight());
        return window;
    }

    /**
     * Three entries in funtion1 to funtion3; only funtion4 and the third divider are hidden, and
     * funtion3 takes the right-hand selector and 7dp padding.
     */
    public static PopupWindow showThreeColumnView(Context context, View anchor, String funtion1, String funtion2, String funtion3, int xOff, int yOff, View.OnClickListener listener1, View.OnClickListener listener2, View.OnClickListener listener3) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_action_layout, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.findViewById(R.id.funtion4).setVisibility(View.GONE);
        view.findViewById(R.id.divider3).setVisibility(View.GONE);
        view.findViewById(R.id.funtion3).setBackgroundResource(R.drawable.chat_action_right_selector);
        int padding = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 7);
        view.findViewById(R.id.funtion3).setPadding(padding, padding, padding, padding);

        TextView function1 = (TextView) view.findViewById(R.id.funtion1);
        function1.setOnClickListener(listener1);
        function1.setText(funtion1);

        TextView function2 = (TextView) view.findViewById(R.id.funtion2);
        function2.setOnClickListener(listener2);
        function2.setText(funtion2);

        TextView function3Textview = (TextView) view.findViewById(R.id.funtion3);
        function3Textview.setOnClickListener(listener3);
        function3Textview.setText(funtion3);

        final View viewModel = window.getContentView();
        viewModel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Placed by the caller's offsets in the same way as the positioned two-entry overload.
        window.showAsDropDown(anchor, xOff - viewModel.getMeasuredWidth() / 2, yOff - viewModel.getMeasuredHeight());
        return window;
    }

    /**
     * All four slots and all dividers stay visible; funtion4 is the slot given the right-hand
     * selector and 7dp padding.
     */
    public static PopupWindow showFourColumnView(Context context, View anchor, String funtion1, String funtion2, String funtion3, String funtion4, int xOff, int yOff, View.OnClickListener listener1, View.OnClickListener listener2, View.OnClickListener listener3, View.OnClickListener listener4) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_action_layout, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.findViewById(R.id.funtion4).setBackgroundResource(R.drawable.chat_action_right_selector);
        int padding = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 7);
        view.findViewById(R.id.funtion4).setPadding(padding, padding, padding, padding);

        TextView function1Textview = (TextView) view.findViewById(R.id.funtion1);
        function1Textview.setOnClickListener(listener1);
        function1Textview.setText(funtion1);

        TextView function2Textview = (TextView) view.findViewById(R.id.funtion2);
        function2Textview.setOnClickListener(listener2);
        function2Textview.setText(funtion2);

        TextView function3Textview = (TextView) view.findViewById(R.id.funtion3);
        function3Textview.setOnClickListener(listener3);
        function3Textview.setText(funtion3);

        TextView function4Textview = (TextView) view.findViewById(R.id.funtion4);
        function4Textview.setOnClickListener(listener4);
        function4Textview.setText(funtion4);

        final View viewModel = window.getContentView();
        viewModel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Centered on xOff with the popup's bottom at yOff, as in the other positioned helpers.
        window.showAsDropDown(anchor, xOff - viewModel.getMeasuredWidth() / 2, yOff - viewModel.getMeasuredHeight());
        return window;
    }

    /**
     * Picks a helper by the size of functionTextList; functionClickList is read at the same
     * indices, so it needs at least as many entries as are shown.
     */
    public static PopupWindow showViews(Context context, View anchor, List<String> functionTextList, List<View.OnClickListener> functionClickList) {
        // Asks the parent and its ancestors not to intercept the current touch stream, so they do
        // not take over the gesture on the anchor while the popup opens.
        ViewParent parent = anchor.getParent();
        if (parent != null)
            parent.requestDisallowInterceptTouchEvent(true);
        if (functionTextList.size() == 1) {
            // Offsets of 0 select showSingleView's default placement.
            return showSingleView(context, anchor, 0, 0, functionTextList.get(0), functionClickList.get(0));
        } else if (functionTextList.size() == 2) {
            // This overload uses the same default placement as the single entry.
            return showTwoColumnView(context, anchor, functionTextList.get(0), functionTextList.get(1), functionClickList.get(0), functionClickList.get(1));
        } else if (functionTextList.size() == 3) {
            // Three entries: xOff = half the anchor width and yOff = -anchor height put the popup
            // centered over the anchor with its bottom on the anchor's top edge; an anchor of
            // 200x100px and a popup of 240x40px give offsets (-20, -140).
            return showThreeColumnView(context, anchor, functionTextList.get(0), functionTextList.get(1), functionTextList.get(2), anchor.getWidth() / 2, -anchor.getHeight(), functionClickList.get(0), functionClickList.get(1), functionClickList.get(2));
        } else {
            // Four or more entries use the four-slot popup with the same placement; entries past
            // index 3 are not shown.
            return showFourColumnView(context, anchor, functionTextList.get(0), functionTextList.get(1), functionTextList.get(2), functionTextList.get(3), anchor.getWidth() / 2, -anchor.getHeight(), functionClickList.get(0), functionClickList.get(1), functionClickList.get(2), functionClickList.get(3));
        }
    }

    @Override
    public void onClick(View v) {

    }
}
