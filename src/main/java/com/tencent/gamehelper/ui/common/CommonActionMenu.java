/*
 * Collects labelled click handlers and, on show, presents them as a full-screen popup. The popup
 * is a bottom sheet of buttons over a dimmed backdrop, followed by a separator and a cancel
 * button. Actions must be added before show, because the menu view reads mActionDataList only
 * while it is being built. The cancel button and a tap on the backdrop both call dismiss. An
 * action's own button only runs its listener, so the menu stays open unless that listener
 * dismisses it.
 */
package com.tencent.gamehelper.ui.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

import java.util.ArrayList;

/**
 * 通用底部按钮菜单，可添加任意数量的按钮
 * 使用方式
 * CommonActionMenu actionMenu = new CommonActionMenu();
 * actionMenu.addAction("复制", view -> {});
 * actionMenu.addAction("举报", view -> {});
 * actionMenu.addAction("分享", view -> {});
 * actionMenu.addAction("拉黑", view -> {});
 * actionMenu.show(context)
 */
public class CommonActionMenu {
    /**
     * Holds the popup created by the latest show, and is null once dismissed.
     */
    private PopupWindow mPopWindow;
    private ArrayList<ActionData> mActionDataList = null;

    public void addAction(String text, View.OnClickListener onClickListener) {
        if (mActionDataList == null) {
            mActionDataList = new ArrayList<>();
        }

        ActionData actionData = new ActionData();
        actionData.text = text;
        actionData.onClickListener = onClickListener;
        mActionDataList.add(actionData);
    }

    /**
     * Clearing the reference makes repeated dismiss calls a no-op.
     */
    public void dismiss() {
        if (mPopWindow != null) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }

    public void show(Context context) {
        if (context == null) {
            return;
        }

        // Only an Activity that is neither finishing nor destroyed can host the popup, and any
        // other context silently shows nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        ViewGroup content = (ViewGroup) ((Activity)context).findViewById(android.R.id.content);
        // Anchors on the first child of the content frame, and gives up when the activity has no
        // content view yet.
        ViewGroup decorView = (ViewGroup) content.getChildAt(0);
        if (decorView == null) {
            return;
        }

        ActionMenuView actionMenuView = new ActionMenuView(context);
        // The popup covers the whole window and has clipping disabled, so the backdrop can cover
        // the full screen.
        mPopWindow = new PopupWindow(actionMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setClippingEnabled(false);
        // A focusable popup with a background drawable set lets outside touches and the back key
        // dismiss it.
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
    }

    private class ActionData {
        public String text = "";
        public View.OnClickListener onClickListener = null;
    }

    /**
     * Inner, non-static class, so it reads the outer action list and calls the outer dismiss
     * directly.
     */
    private class ActionMenuView extends FrameLayout {
        private LinearLayout mBtnContainer = null;

        public ActionMenuView(@NonNull Context context) {
            super(context);

            init();
        }

        public ActionMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);

            init();
        }

        public ActionMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            init();
        }

        private void init() {
            mBtnContainer = new LinearLayout(getContext());
            mBtnContainer.setOrientation(LinearLayout.VERTICAL);
            mBtnContainer.setBackgroundColor(Color.WHITE);
            FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            containerLayoutParams.gravity = Gravity.BOTTOM;
            addView(mBtnContainer, containerLayoutParams);

            // Each action becomes a 50dp-high row in insertion order, with its listener attached
            // unchanged.
            int count = mActionDataList == null ? 0 : mActionDataList.size();
            for (int i = 0; i < count; i++) {
                ActionData data = mActionDataList.get(i);
                TextView btn = new TextView(getContext());
                btn.setBackground(getContext().getResources().getDrawable(R.drawable.white_gray_selector));
                btn.setMinHeight(DeviceUtils.dp2px(getContext(), 40));
                btn.setTextColor(getContext().getResources().getColor(R.color.c3));
                btn.setGravity(Gravity.CENTER);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                btn.setText(data.text);
                btn.setOnClickListener(data.onClickListener);
                LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 50));
                mBtnContainer.addView(btn, btnLayoutParams);
            }

            // The separator appears only when there is at least one action, so an empty menu shows
            // just the cancel button.
            if (count != 0) {
                View lineView = new View(getContext());
                LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 8));
                lineView.setBackgroundColor(getContext().getResources().getColor(R.color.c14_alpha_70));
                mBtnContainer.addView(lineView, viewLayoutParams);
            }

            TextView btn = new TextView(getContext());
            btn.setBackground(getContext().getResources().getDrawable(R.drawable.white_gray_selector));
            btn.setMinHeight(DeviceUtils.dp2px(getContext(), 40));
            btn.setTextColor(getContext().getResources().getColor(R.color.c4));
            btn.setGravity(Gravity.CENTER);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            btn.setText(R.string.cancel);
            LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 50));
            mBtnContainer.addView(btn, btnLayoutParams);

            // Clicks on the dimmed area outside the button column reach this frame and close the
            // menu.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            setBackgroundColor(getContext().getResources().getColor(R.color.black_50));
        }
    }
}
