/*
 * An abstract RecyclerView adapter that tracks selection in one of two modes: a single selected
 * index, or a set of indices capped by a maximum count. Subclasses bind rows in bindItem and can
 * ask isSelected for the current mode. toggleSelect changes the selection and rebinds only the
 * affected rows, while setItems resets both modes. The inner ItemViewHolder2 caches view lookups
 * by id and offers chainable setters for text and image URLs.
 */
package com.tencent.g4p.gangup;

import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class SelectableListAdapter<T> extends RecyclerView.Adapter {
    /**
     * The multi-choice set holds boxed Integer positions.
     */
    protected HashSet selectedPositions = new HashSet();
    /**
     * Starting at 0 means the first row counts as selected in single-choice mode until another one
     * is chosen.
     */
    protected int selectedPosition = 0;
    protected List<T> items = new ArrayList();
    /**
     * With the default 0, nothing can be added in multi-choice mode until setMaxSelectCount is
     * called.
     */
    protected int maxSelectCount = 0;
    private int layoutResId;
    /**
     * Switching modes does not clear the other mode's state; it only changes which state
     * isSelected and toggleSelect use.
     */
    private boolean singleChoice = true;

    public abstract void bindItem(ItemViewHolder2 itemViewHolder2, int i);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder returns an ItemViewHolder2.
        bindItemViewHolder((ItemViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public SelectableListAdapter(List<T> items, int layoutResId) {
        this.layoutResId = layoutResId;
        setItems(items);
    }

    /**
     * The list is kept by reference; a new list resets the single selection to 0, empties the set
     * and rebinds every row.
     */
    public void setItems(List<T> items) {
        this.items = items;
        this.selectedPosition = 0;
        this.selectedPositions.clear();
        notifyDataSetChanged();
    }

    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    /**
     * In single mode, tapping the selected row does nothing, so there is no deselect; going from 2
     * to 5 sets 5 and rebinds rows 5 and 2. In multi mode, a selected row is removed, and an
     * unselected one is added only while below the cap: with a cap of 3 and {1,4,7}, toggling 2 is
     * ignored.
     */
    public void toggleSelect(int position) {
        if (this.singleChoice) {
            if (position != this.selectedPosition) {
                int oldPosition = this.selectedPosition;
                this.selectedPosition = position;
                notifyItemChanged(position);
                notifyItemChanged(oldPosition);
            }
        } else if (this.selectedPositions != null) {
            if (isSelected(position)) {
                this.selectedPositions.remove(position);
                notifyItemChanged(position);
            } else if (this.selectedPositions.size() < this.maxSelectCount) {
                this.selectedPositions.add(position);
                notifyItemChanged(position);
            }
        }
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * This returns the adapter's own set, so a caller who changes it alters the selection without
     * any row being rebound.
     */
    public HashSet<Integer> getSelectedPositions() {
        return this.selectedPositions;
    }

    public boolean isSelected(int position) {
        if (this.singleChoice) {
            return this.selectedPosition == position;
        }
        return this.selectedPositions.contains(Integer.valueOf(position));
    }

    public ItemViewHolder2 createItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but is not attached, as
        // RecyclerView requires.
        return new ItemViewHolder2(LayoutInflater.from(parent.getContext()).inflate(this.layoutResId, parent, false));
    }

    public void bindItemViewHolder(ItemViewHolder2 holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class ItemViewHolder2 extends RecyclerView.ViewHolder {
        /**
         * View lookups are cached by id, so each row searches its hierarchy once per id.
         */
        private SparseArray<View> views = new SparseArray();

        public ItemViewHolder2(View itemView) {
            super(itemView);
        }

        public ItemViewHolder2 setText(int viewId, CharSequence text) {
            TextView view = (TextView) findView(viewId);
            // A missing view or a null text leaves whatever the view already shows.
            if (!(view == null || text == null)) {
                view.setText(text);
            }
            return this;
        }

        public ItemViewHolder2 setImageUrl(int viewId, String url) {
            ImageView view = (ImageView) findView(viewId);
            if (!(view == null || url == null)) {
                // ImageLoader loads the image asynchronously into the view; a null URL keeps the
                // current image.
                ImageLoader.getInstance().displayImage(url, view);
            }
            return this;
        }

        /**
         * The cast is unchecked, so asking for the wrong view type fails with ClassCastException
         * at the caller.
         */
        public <T extends View> T findView(int viewId) {
            View view = this.views.get(viewId);
            if (view != null) {
                return (T) view;
            }
            view = this.itemView.findViewById(viewId);
            // A null result for an absent id is stored too, but it reads back as null, so that
            // lookup repeats on each call.
            this.views.put(viewId, view);
            return (T) view;
        }
    }
}
