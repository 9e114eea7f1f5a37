package com.tencent.gamehelper.ui.screen.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

/**
 * 大屏卡片间距
 * 适用于 GridLayoutManager：所有卡片底部留间距，双类型卡片左右各留半个间距
 */
public class ScreenLobbyCardItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 8dp between cards. Each side of a column gap gets half of it.
     */
    private final int mGap;
    private final int mHalfGap;

    public ScreenLobbyCardItemDecoration(Context context) {
        mGap = DeviceUtils.dp2px(context, 8);
        // Integer halving drops a pixel when mGap is odd: 21px gives 10 + 10 = 20.
        mHalfGap = mGap / 2;
    }

    /**
     * 设置每个 item 的内边距偏移值
     *
     * @param outRect 存储偏移值的矩形对象
     * @param view    当前 item 的视图对象
     * @param parent  RecyclerView 实例
     * @param state   RecyclerView 的状态信息
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Views outside a grid layout get no offsets.
        if (!(lp instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams glp = (GridLayoutManager.LayoutParams) lp;

        // 所有 item 底部都加垂直间距
        outRect.bottom = mGap;

        // 双类型卡片(spanSize=1):
        // spanIndex=0 为左列，右侧留 mHalfGap；否则为右列，左侧留 mHalfGap
        if (glp.getSpanSize() == 1) {
            // With two columns, span index 0 is the left card and index 1 is the right card, so
            // the two halves meet in the middle.
            if (glp.getSpanIndex() == 0) {
                outRect.right = mHalfGap;
            } else {
                outRect.left = mHalfGap;
            }
        }
        // 单类型卡片(spanSize=2): 占满整行无需额外间距
    }
}
