/*
 * Vertical panel holding a RecyclerView that lays tags out in rows from left to right and wraps to
 * a new line when a row is full. It has no adapter of its own. LiveIndicator supplies its adapter
 * through setData and shifts the list down with updateIndicatorMarginTop before showing the panel.
 */
package com.tencent.gamehelper.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

/**
 * 直播tag展开面板
 */
public class LiveIndicatorExpandView extends LinearLayout {
    private RecyclerView recyclerView;

    public LiveIndicatorExpandView(@NonNull Context context) {
        this(context, null);
    }

    public LiveIndicatorExpandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveIndicatorExpandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Orientation is set before inflating so the inflated children stack vertically.
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.live_indicator_expand_view, this, true);
        recyclerView = findViewById(R.id.recycler_view);
        int horizontal = DeviceUtils.dp2px(getContext(), 12.0F);
        int vertical = DeviceUtils.dp2px(getContext(), 8.0F);
        // With the flexbox manager, LiveItemDecoration gives each tag a 12dp top offset and 8dp on
        // its right, and only the first tag of each wrapped line gets 8dp on its left.
        recyclerView.addItemDecoration(new LiveItemDecoration(horizontal, vertical));
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context, FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        manager.setFlexWrap(FlexWrap.WRAP);
        recyclerView.setLayoutManager(manager);
    }

    public void setData(LiveIndicator.IndicatorAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void updateIndicatorMarginTop(int margin) {
        // The cast requires the list's layout params to be LinearLayout.LayoutParams.
        // setLayoutParams then requests a new layout so the new top margin takes effect.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.topMargin = margin;
        recyclerView.setLayoutParams(layoutParams);
    }
}
