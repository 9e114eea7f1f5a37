/*
 * Shows a fixed row of five slots for chosen items. Filled slots show the manager's items with a
 * delete button, and the remaining slots show empty placeholders. Dragging through ItemTouchHelper
 * reorders the list object taken from the manager, and delete asks the manager to unselect the
 * item. setShowWindowManager has to be called before binding, because the data and the delete
 * action both come from the manager.
 */
package com.tencent.gamehelper.ui.asset.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.asset.GameAssetUtil;
import com.tencent.gamehelper.ui.asset.ShowWindowManager;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShowWindowEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ShowWindowEditAdapter";
    private Context mContext;
    private LayoutInflater inflater;
    private List<WindowItemBean> mDataList = new ArrayList<>();
    private ShowWindowManager mShowWindowManager;
    /**
     * The item count is always this value, whatever the list size.
     */
    private static final int TOTAL_COUNT = 5;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_EMPTY = 2;

    public ShowWindowEditAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the list object returned by the manager. Later moves reorder that same object.
     */
    public void setShowWindowManager(ShowWindowManager manager) {
        mShowWindowManager = manager;
        mDataList = mShowWindowManager.getData();
    }

    public List<WindowItemBean> getData() {
        return mDataList;
    }

    /**
     * Example: with 3 items, positions 0 to 2 are normal and 3 to 4 are empty. With 5 or more
     * items, all five reported positions are normal.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDataList.size() < TOTAL_COUNT && mDataList.size() <= position) {
            return TYPE_EMPTY;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_EMPTY) {
            View view = inflater.inflate(R.layout.asset_show_window_empty_item, parent, false);
            viewHolder = new EmptyViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.asset_show_window_normal_item, parent, false);
            viewHolder = new NormalItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Empty slots need no binding.
        if (getItemViewType(position) == TYPE_NORMAL) {
            final WindowItemBean bean = mDataList.get(position);
            NormalItemViewHolder viewHolder = (NormalItemViewHolder) holder;
            viewHolder.itemView.setBackgroundResource(GameAssetUtil.getDisplayWindowQualityBg(bean.quality));
            ImageLoader.with(mContext)
                    .load(bean.imageUrl)
                    .into(viewHolder.image);
            viewHolder.name.setText(bean.itemName);
            viewHolder.deleteBtn.setVisibility(View.VISIBLE);
            viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter does not remove the bean itself. It leaves removal to the
                    // manager.
                    mShowWindowManager.unSelectItem(bean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return TOTAL_COUNT;
    }

    /**
     * 是否可移动
     */
    public boolean canDrag(RecyclerView.ViewHolder viewHolder) {
        // Only filled slots can be dragged, so placeholders never move.
        return viewHolder.getAdapterPosition() < mDataList.size();
    }

    /**
     * 移动
     */
    public void onItemMove(RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        int fromPosition = srcViewHolder.getAdapterPosition();
        int toPosition = targetViewHolder.getAdapterPosition();
        // A move onto or from a placeholder slot is ignored.
        if (fromPosition >= mDataList.size() || toPosition >= mDataList.size()) {
            return;
        }
        // Rotating a subList writes through to the underlying list. Example: [A,B,C,D] moving from
        // 1 to 3 rotates [B,C,D] by -1 to [C,D,B], giving [A,C,D,B]. Moving from 3 to 1 rotates
        // [B,C,D] by 1 to [D,B,C], giving [A,D,B,C].
        if (fromPosition < toPosition) {
            Collections.rotate(mDataList.subList(fromPosition, toPosition + 1), -1);
        } else {
            Collections.rotate(mDataList.subList(toPosition, fromPosition + 1), 1);
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * 拖拽中
     */
    public void onItemDrag(RecyclerView.ViewHolder srcViewHolder) {
        // The cast holds because canDrag lets only filled slots, which use NormalItemViewHolder,
        // be picked up.
        NormalItemViewHolder normalViewHolder = (NormalItemViewHolder) srcViewHolder;
        normalViewHolder.deleteBtn.setVisibility(View.GONE);
    }

    /**
     * Brings back the delete button hidden by onItemDrag once the item is dropped.
     */
    private void onItemClear(RecyclerView.ViewHolder srcViewHolder) {
        NormalItemViewHolder normalViewHolder = (NormalItemViewHolder) srcViewHolder;
        normalViewHolder.deleteBtn.setVisibility(View.VISIBLE);
    }

    public void setTouchHelper(RecyclerView mRecyclerView) {
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Dragging is allowed in all four directions so items can move across a grid, and
                // swiping is never enabled.
                int dragFlags = canDrag(viewHolder) ? (ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) : 0;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                onItemMove(viewHolder, target);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // ItemTouchHelper passes a null holder when the state returns to idle, so only
                // non-idle states reach the cast in onItemDrag.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    onItemDrag(viewHolder);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                if (!recyclerView.isComputingLayout()) {
                    onItemClear(viewHolder);
                }
            }
        }).attachToRecyclerView(mRecyclerView);
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class NormalItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView name;
        private ImageView deleteBtn;

        public NormalItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_img);
            name = itemView.findViewById(R.id.item_name);
            deleteBtn = itemView.findViewById(R.id.delete_btn);
        }
    }
}
