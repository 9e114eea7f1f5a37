/*
 * Fills the space below a feed's navigation row with an empty-state panel. initView sizes it once
 * from the list height. updateView is called with the navigation item's position; it re-measures
 * the panel against the rows that are laid out, then shows either the empty tip or the result
 * state.
 */
package com.tencent.gamehelper.ui.moment2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.moment.model.FeedElemType;
import com.tencent.gamehelper.widget.ExceptionLayout;

public class FeedSingleEmptyView extends ExceptionLayout {

    private int mNavItem;
    private Context mContext;

    public FeedSingleEmptyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext= context;
    }

    /**
     * Scans every adapter item. If any view type is in FeedElemType's navigation set, it shows the
     * result state. Otherwise it shows a tip chosen by feedItemType: 10, 12 and 11 each have their
     * own text, and other types pass an empty string.
     */
    private void setContent(RecyclerView recyclerView, int feedItemType) {
        String content = "";
        int itemCount = recyclerView.getAdapter().getItemCount();
        boolean hasNavigation = false;
        for (int i = 0; i < itemCount; i++) {
            if (FeedElemType.inNavElemSet(recyclerView.getAdapter().getItemViewType(i))) {
                hasNavigation = true;
                break;
            }
        }
        if (!hasNavigation) {
            if (feedItemType == 10) {
                content = "暂无评论";
            } else if (feedItemType == 12) {
                content = "暂无转发";
            } else if (feedItemType == 11) {
                content = "暂无点赞";
            }
            setNothingTip(content);
            showNothing();
        } else {
            showResult();
        }
    }

    public void initView(RecyclerView recyclerView) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // 容器高度 = 列表父布局高度 - 导航高度
        params.height = recyclerView.getHeight() - DeviceUtils.dp2px(mContext, 50.0F);
        setLayoutParams(params);
        showNothing();
    }

    public void updateView(RecyclerView rv, int navItem, int feedItemType) {
        mNavItem = navItem;
        LinearLayoutManager layoutManager = (LinearLayoutManager)rv.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();

        ViewGroup.LayoutParams params = getLayoutParams();
        // 容器高度 = 列表父布局高度 - 导航-动态类型下之间的布局高度
        if (firstPosition > mNavItem) {
            params.height = 0;
        } else {
            int visibleHeight = 0;
            for (int i = mNavItem; i <= lastPosition; i++) {
                View child = layoutManager.findViewByPosition(i);
                if (child != null) {
                    visibleHeight += child.getHeight();
                }
            }
            params.height = rv.getHeight() - visibleHeight;
        }
        setLayoutParams(params);
        setContent(rv, feedItemType);
    }
}
