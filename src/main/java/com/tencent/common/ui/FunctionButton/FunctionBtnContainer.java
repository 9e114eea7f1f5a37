/*
 * Lays out a horizontally scrollable row of function buttons, one FunctionView per ButtonConfig.
 * Callers first hand over configs with setItems, which copies them into the internal list, then
 * call populateViews, which rebuilds the row from that list; setItems alone changes nothing on
 * screen. Item size is fixed in dp when the view is built. When the whole list fits within the
 * screen width, the buttons are stretched to share the screen equally instead.
 */
package com.tencent.common.ui.FunctionButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.DisplayUtil2;
import com.tencent.gamehelper.entity.ButtonConfig;

import java.util.ArrayList;
import java.util.List;

public class FunctionBtnContainer extends HorizontalScrollView {
    /**
     * Item sizes in pixels and how many fixed-width items fit across the screen; all three are set
     * only in initViews.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int maxVisibleCount = 0;
    private LinearLayout container = null; // 水平容器，放置一组按钮
    private ArrayList<ButtonConfig> items = new ArrayList<>(); // 数据源
    public FunctionBtnContainer(Context context) {
        super(context);
        initViews();
    }

    public FunctionBtnContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FunctionBtnContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews()
    {
        setClipChildren(false);
        // 创建一个水平容器放置一组按钮
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(container, params);
        // 按钮高度
        itemHeight = DisplayUtil.dp2px(getContext(), 78.f);
        itemWidth = DisplayUtil.dp2px(getContext(), 85.f);
        // Integer division floors: with a 1080px screen and an 85dp item of 255px at 3x density
        // this gives 4.
        maxVisibleCount = DisplayUtil2.getScreenWidth(getContext()) / itemWidth; // 最大可显示个数
    }

    // 设置数据源
    public void setItems(List<ButtonConfig> items) {
        // A null or empty list leaves the previous items in place rather than clearing them.
        if(items != null && !items.isEmpty() && this.items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // 填充数据
    public void populateViews() {
        if (items == null || items.isEmpty()) return;
        int count = items.size();
        if (count <= 0) return;
        // 移除之前的按钮
        container.removeAllViews();

        int realWidth = itemWidth;
        // 按钮个数不超过最大可显示按钮时,则将按钮均匀分布在屏幕上
        if (count <= maxVisibleCount) {
            int width = DisplayUtil2.getScreenWidth(getContext());
            // Example: 3 items on a 1080px screen get 360px each; any remainder pixels are
            // dropped.
            realWidth = width / count;
        }
        // 添加按钮
        for (int i = 0; i < count; i ++) {
            ButtonConfig item = items.get(i);
            // Null entries are skipped, so the row can hold fewer views than count while the width
            // was still divided by count.
            if (item == null) continue;
            FunctionView view = new FunctionView(getContext());
            view.bindItem(item);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(realWidth, itemHeight);
            params.gravity = Gravity.CENTER_VERTICAL;
            container.addView(view, params);
        }
        // 重新布局
        requestLayout();
    }
}
