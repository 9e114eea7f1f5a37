/*
 * One row of an expandable view-hierarchy list, wrapping a single View with its depth, indent,
 * expanded flag and highlighted flag. create makes the root at depth 0. getChildren builds rows
 * for the direct children at depth plus one and passes on the indent and click listener, so a
 * caller can expand the tree level by level. bindViewHolder draws the row from the view's current
 * state each time the row is bound.
 */
package com.tencent.raftkit.installer.pandora.tree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.installer.pandora.adapter.BaseItem;
import com.tencent.raftkit.installer.pandora.adapter.ItemViewHolder;
import com.tencent.raftkit.installer.view.ViewUtils;
import com.tencent.raftkit.pandora.ui.view.TreeNodeLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewTreeItem extends BaseItem<View> implements View.OnClickListener{
    public boolean highlighted;
    public boolean expanded;
    /**
     * The root is 0 and each getChildren level adds 1. TreeNodeLayout uses it together with
     * childIndent to offset the row.
     */
    public int depth;
    public int childIndent;

    private View.OnClickListener clickListener;
    /**
     * Holds only the class name. The child count is added fresh on each getTitle call because the
     * view's children can change.
     */
    private String cachedTitle;

    ViewTreeItem(View view, int depth) {
        super(view);
        this.depth = depth;
    }

    public static ViewTreeItem create(View rootView, View.OnClickListener clickListener) {
        ViewTreeItem item = new ViewTreeItem(rootView, 0);
        item.clickListener = clickListener;
        return item;
    }

    private int getChildCount2() {
        return view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() : 0;
    }

    private boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    private String getIdText() {
        return ViewUtils.describeBounds(view);
    }

    private String getTitle() {
        if (cachedTitle == null) {
            cachedTitle = ViewUtils.getSimpleClassName(view.getClass());
        }

        int count = getChildCount2();
        // Example: a FrameLayout with 3 children gives "FrameLayout (3)", and a leaf TextView
        // gives "TextView".
        return count > 0 ? cachedTitle + " (" + count + ")" : cachedTitle;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.raftkit_visual_pd_item_hierachy;
    }

    @Override
    public void bindViewHolder(int position, ItemViewHolder holder) {
        Context ctx = holder.itemView.getContext();

        int color;
        // Any view that is not VISIBLE, whether INVISIBLE or GONE, is gray regardless of
        // highlighting. Visible views are blue when highlighted and black otherwise.
        if (isVisible()) {
            int colorId;
            if (highlighted) {
                colorId = R.color.raftkit_common_blue;
            } else {
                colorId = R.color.raftkit_common_black;
            }

            color = ResourcesCompat.getColor(ctx.getResources(), colorId, ctx.getTheme());
        } else {
            color = ResourcesCompat.getColor(ctx.getResources(), R.color.raftkit_common_gray, ctx.getTheme());
        }

        holder.setText2(R.id.view_name_title, getTitle());
        holder.setTextColor2(R.id.view_name_title, color);
        holder.setText2(R.id.view_name_subtitle, getIdText());
        holder.setTextColor2(R.id.view_name_subtitle, color);

        TreeNodeLayout treeNodeLayout = holder.getView(R.id.view_name_wrapper);
        treeNodeLayout.setDepth(depth, childIndent);
        int res;
        // Leaves show no icon: res 0 clears the drawable, which also removes an icon left over in
        // a recycled holder.
        if (hasChildren()) {
            res = expanded ? R.drawable.raftkit_visual_pd_expand : R.drawable.raftkit_visual_pd_collapse;
        } else {
            res = 0;
        }
        holder.setDrawable(R.id.view_name_title, res);

        // prevent click event from propagation
        holder.getView(R.id.view_name_more).setOnClickListener(this);
    }

    public List<ViewTreeItem> getChildren() {
        // Casts without checking, so call this only when hasChildren is true; a view that is not a
        // ViewGroup throws ClassCastException here.
        ViewGroup parent = (ViewGroup) view;
        int count = parent.getChildCount();

        List<ViewTreeItem> items = new ArrayList<>();
        int depth = this.depth + 1;
        for (int i = 0; i < count; i++) {
            ViewTreeItem item = new ViewTreeItem(parent.getChildAt(i), depth);
            item.childIndent = childIndent;
            item.clickListener = clickListener;
            items.add(item);
        }

        return items;
    }

    public boolean hasChildren() {
        return getChildCount2() > 0;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Reports the wrapped view, not the clicked button v.
            clickListener.onClick(view);
        }
    }
}
