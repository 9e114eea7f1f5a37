/*
 * Floating marker on the screen edge that opens the quick panel on a tap or on a drag toward the
 * screen center. The alignment flag travels in the arguments Bundle: newInstance stores it,
 * createView reads it, and openPanel hands the same Bundle to the PortalPanel so both windows use
 * the same side. onDrag records the latest offsets, and onDragEnd judges them once and then resets
 * them. Destroying the bar also removes any open PortalPanel.
 */
package com.tencent.raftkit.portal;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.FloatManager;
import com.tencent.raftkit.common.ui.FloatingWindow;
import com.tencent.raftkit.common.ui.widget.gesture.DragHelperLayout;

/**
 * 显示在屏幕边缘的半圆标识。
 * 支持点击打开主面板，也支持往里拖动打开主面板。
 */
public class PortalBar extends FloatingWindow implements DragHelperLayout.OnDragListener {
    /**
     * 是否贴边靠左。
     */
    private boolean alignLeft;

    /**
     * 最近一次拖动的结果。
     */
    private int dragX;
    private int dragY;

    /**
     * 缓存的TouchSlop值。
     */
    private int touchSlop = -1;

    public static PortalBar newInstance(boolean alignLeft) {
        Bundle args = new Bundle();
        args.putBoolean("key_align_left", alignLeft);

        PortalBar bar = new PortalBar();
        bar.setArguments(args);
        return bar;
    }

    /**
     * 展开主面板。
     */
    private void openPanel() {
        PortalPanel panel = new PortalPanel();
        // Reusing this bar's arguments gives the panel the same key_align_left value.
        panel.setArguments(getArguments());
        FloatManager.getInstance().addComponent(PortalPanel.class, panel);
    }

    @Override
    public void onDrag(int x, int y) {
        this.dragX = x;
        this.dragY = y;
    }

    @Override
    public void onDragStart() {
        // do nothing
    }

    @Override
    protected boolean isDragEnabled() {
        return false;
    }

    @Override
    protected WindowManager.LayoutParams createLayoutParams(Context context) {
        // 靠边，水平靠边，垂直靠上
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);

        // With this gravity, p.x and p.y are offsets from the chosen top corner. verticalMargin
        // moves the window a quarter of the display height down, and the negative y then lifts it
        // by the bar's own height.
        WindowManager.LayoutParams p = super.createLayoutParams(context);
        p.gravity = (alignLeft ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP;
        p.y = -context.getResources().getDimensionPixelSize(R.dimen.raftkit_portal_bar_height);
        p.verticalMargin = 0.25f;
        return p;
    }

    @Override
    public void onDragEnd() {
        // Flipping the sign for a right-aligned bar makes a drag toward the center positive on
        // both sides. Example, bar on the right, touchSlop 24, dragX -40, dragY 10: x is 40, which
        // is above 24, and the horizontal distance beats the vertical one, so the panel opens. A
        // mostly vertical drag does not open it.
        int x = alignLeft ? dragX : -dragX;
        if (x > touchSlop && Math.abs(dragX) > Math.abs(dragY)) {
            // 往中间拖动时打开主面板
            openPanel();
        }

        // Cleared so the next gesture is not judged on offsets left over from this one.
        this.dragX = 0;
        this.dragY = 0;
    }

    @NonNull
    @Override
    protected View createView(Context context) {
        alignLeft = getArguments().getBoolean("key_align_left", false);
        // -1 marks the slop as not yet read; it is fetched from ViewConfiguration once and then
        // reused.
        if (touchSlop == -1) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.raftkit_component_portal_bar, null);
        DragHelperLayout container = view.findViewById(R.id.bar);
        container.setOnDragListener(this);
        container.setOnClickListener(v -> openPanel());

        if (alignLeft) {
            ((FrameLayout.LayoutParams) container.findViewById(R.id.thumb).getLayoutParams()).gravity = Gravity.LEFT;
        }
        return view;
    }

    @Override
    protected void onDestroyView() {
        // Removes the panel class together with the bar, so no panel stays on screen without its
        // marker.
        FloatManager.getInstance().removeComponentClass(PortalPanel.class);
    }
}
