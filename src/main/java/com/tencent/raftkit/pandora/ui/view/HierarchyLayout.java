/*
 * Shows the target activity's view hierarchy as a flattened, expandable tree in a RecyclerView.
 * When attached, it finds the root view, builds a ViewTreeItem tree, and expands it fully. It then
 * wires the export, expand, and fold buttons and highlights the target view. The adapter's item
 * list holds the visible nodes in depth-first order, and each node's expanded flag must agree with
 * whether its children follow it. Detaching dismisses the export dialog and drops the tree.
 */
package com.tencent.raftkit.pandora.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.installer.pandora.adapter.ItemAdapter2;
import com.tencent.raftkit.installer.pandora.tree.ViewTreeItem;
import com.tencent.raftkit.installer.view.ViewExporter;
import com.tencent.raftkit.installer.view.ViewUtils;
import com.tencent.raftkit.uetool.UeToolUtils;
import com.tencent.raftkit.visual.uitool.TransparentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 层级树视图布局
 * <p>
 */
@SuppressLint("ViewConstructor")
public class HierarchyLayout extends LinearLayout {

    /**
     * The visible descendants of a row always follow it contiguously, each with a greater depth.
     * collapseNode relies on this.
     */
    private final ItemAdapter2<ViewTreeItem> adapter;

    private final RecyclerView recyclerView;

    private ViewTreeItem rootNode;

    private Dialog exportDialog;

    public HierarchyLayout(TransparentActivity context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.raftkit_visual_view_tree, this, true);
        adapter = new ItemAdapter2<>();
        recyclerView = findViewById(R.id.list);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(createLayoutManager(context));
        recyclerView.setAdapter(adapter);
        setupAdapter();
    }

    /**
     * Walks the tree in pre-order and marks every node that has children as expanded, matching a
     * list in which all descendants are shown.
     */
    private void collectNodes(ViewTreeItem node, List<ViewTreeItem> nodes) {
        nodes.add(node);
        if (node.hasChildren()) {
            node.expanded = true;
            for (ViewTreeItem child : node.getChildren()) {
                collectNodes(child, nodes);
            }
        }
    }

    /**
     * Removes the run of following rows that are deeper than node, which covers visible
     * descendants at any level. For example, with node at position 2 and depth 1, and rows 3 to 5
     * at depths 2, 3, and 2 followed by row 6 at depth 1, rows 3 to 5 are removed.
     */
    private void collapseNode(ViewTreeItem node, int position) {
        List<ViewTreeItem> nodes = adapter.getItems();
        int startIndex = position + 1;
        int endIndex = startIndex;
        while (endIndex < nodes.size() && nodes.get(endIndex).depth > node.depth) {
            endIndex++;
        }
        if (endIndex > startIndex) {
            nodes.subList(startIndex, endIndex).clear();
            adapter.notifyItemRangeRemoved(startIndex, endIndex - startIndex);
        }
        node.expanded = false;
        adapter.notifyItemChanged(position);
    }

    private void collapseRoot() {
        if (rootNode == null) {
            return;
        }
        collapseNode(rootNode, 0);
    }

    private void dismissExportDialog() {
        if (exportDialog != null && exportDialog.isShowing()) {
            exportDialog.dismiss();
        }
    }

    /**
     * Inserts only the direct children and marks each one collapsed, because none of their own
     * descendants are inserted.
     */
    private void expandNode(ViewTreeItem node, int position) {
        List<ViewTreeItem> children = node.getChildren();
        if (!children.isEmpty()) {
            for (ViewTreeItem child : children) {
                child.expanded = false;
            }
            adapter.getItems().addAll(position + 1, children);
            adapter.notifyItemRangeInserted(position + 1, children.size());
        }
        node.expanded = true;
        adapter.notifyItemChanged(position);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void expandAll() {
        if (rootNode == null) {
            return;
        }
        ArrayList<ViewTreeItem> nodes = new ArrayList<>();
        collectNodes(rootNode, nodes);
        List<ViewTreeItem> items = adapter.getItems();
        items.clear();
        items.addAll(nodes);
        adapter.notifyDataSetChanged();
    }

    private void showExportMenu() {
        if (rootNode == null) {
            return;
        }
        dismissExportDialog();
        Context context = getContext();
        View rootView = rootNode.view;
        String[] items;
        // The third option is offered only when prepareDump succeeds, so which == 2 can occur only
        // in that case.
        if (ViewExporter.prepareDump(context)) {
            items = new String[]{"Json", "Text", "Layout Inspector"};
        } else {
            items = new String[]{"Json", "Text"};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        exportDialog = builder.setItems(items, (di, which) -> {
            switch (which) {
                case 0:
                    ViewExporter.exportJson(context, rootView);
                    break;
                case 1:
                    ViewExporter.exportText(context, rootView);
                    break;
                case 2:
                    ViewExporter.exportImage(context, rootView);
                    break;
            }
        }).show();
    }

    private void inspectView(View view) {
        ((TransparentActivity) getContext()).showTool(R.id.view_inspect, view);
    }

    /**
     * Matches by reference identity and stops at the first match. Only rows currently in the list
     * are searched, which after expandAll means every node.
     */
    private void scrollToView(View view) {
        List<ViewTreeItem> nodes = adapter.getItems();
        for (int i = 0; i < nodes.size(); i++) {
            ViewTreeItem node = nodes.get(i);
            if (node.view == view) {
                node.highlighted = true;
                adapter.notifyItemChanged(i);
                recyclerView.smoothScrollToPosition(i);
                break;
            }
        }
    }

    private void setupAdapter() {
        adapter.setOnItemClickListener((position, item) -> {
            if (item.hasChildren()) {
                if (!item.expanded) {
                    expandNode(item, position);
                } else {
                    collapseNode(item, position);
                }
            }
        });
    }

    /**
     * The button listeners are installed here, so the buttons do nothing until a root view has
     * been found on attach.
     */
    private void bindRoot(View rootView, View targetView) {
        rootNode = ViewTreeItem.create(rootView, this::inspectView);
        // The root is drawn with no indent.
        rootNode.childIndent = 0;
        expandAll();
        findViewById(R.id.export).setOnClickListener((v)->showExportMenu());
        findViewById(R.id.expand).setOnClickListener((v)->expandAll());
        View fold = findViewById(R.id.fold);
        fold.setOnClickListener((v)->collapseRoot());
        if (targetView != null) {
            scrollToView(targetView);
        }
    }

    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Any call to scrollToPosition puts the row at the very top of the list, rather than
        // scrolling only as far as needed to show it.
        return new LinearLayoutManager(context) {
            @Override
            public void scrollToPosition(int position) {
                scrollToPositionWithOffset(position, 0);
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hosting activity must be a TransparentActivity, because the target activity and
        // target view are both read from it.
        TransparentActivity context = (TransparentActivity) getContext();

        Rect insets = ViewUtils.getInsets(this);
        if (insets != null) {
            setPadding(insets.left, insets.top, insets.right, insets.bottom);
        }
        View rootView = UeToolUtils.findRootView(context.getTargetActivity());
        View targetView = context.getTargetView();
        if (rootView != null) {
            bindRoot(rootView, targetView);
        } else {
            // Without a root view there is nothing to show, so the user sees a message and the
            // tool activity closes.
            Toast.makeText(context, R.string.raftkit_visual_create_element_failed, Toast.LENGTH_SHORT).show();
            if (!context.isFinishing()) {
                context.finish();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissExportDialog();
        // The tree is rebuilt from scratch the next time this view is attached.
        rootNode = null;
    }

}
