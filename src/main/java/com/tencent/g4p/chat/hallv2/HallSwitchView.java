/*
 * Shows the available halls in a two-column grid and lets the user switch between them. setHalls
 * sets the RecyclerView's height from the number of rows, capped at 90% of the screen height, then
 * binds the adapter with an inner listener. Tapping a hall other than the current one opens a
 * confirm dialog; confirming restyles the visible items in place and forwards the position to the
 * outer HallSwitchListener. Clicks on the surrounding container go to onContainerClick. The outer
 * listener is read at click time, so it can be set before or after setHalls.
 */
package com.tencent.g4p.chat.hallv2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.base.dialog.DialogHelper;
import com.tencent.common.util.DisplayUtil2;
import com.tencent.g4p.gangup.model.HallInfo;
import com.tencent.gamehelper.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 大厅切换界面
 */
public class HallSwitchView {
    private View rootView;
    private RecyclerView recyclerView;
    private HallAdapter adapter;
    private HallSwitchListener listener;
    /**
     * Read once at creation for the height cap in setHalls.
     */
    private int screenHeight;

    public View getRootView() {
        return this.rootView;
    }

    /**
     * Implemented by the outer caller and, inside bindAdapter, also used as the adapter's internal
     * callback, where onContainerClick does nothing.
     */
    public interface HallSwitchListener {
        void onHallSelected(int targetPos);

        void onContainerClick();
    }

    public HallSwitchView(Context context) {
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(AppResources.Layout2.layout_view_hall_switch, null);
        adapter = new HallAdapter(context);
        recyclerView = rootView.findViewById(AppResources.ViewIds.rv_hall_list);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
        rootView.findViewById(AppResources.ViewIds.hall_list_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onContainerClick();
                }
            }
        });
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * Each row of two takes 46dp, plus 16dp once; for example, 5 halls make ceil(2.5) = 3 rows, or
     * 3 * 46 + 16 = 154dp in pixels. A null or empty list gets a fixed 108dp. Returns this so it
     * can be chained with setListener.
     */
    public HallSwitchView setHalls(List<HallInfo> list, int selectedPos) {
        double height;
        if (list != null && list.size() > 0) {
            height = Math.ceil(list.size() / 2d) * DisplayUtil2.dpToPx(rootView.getContext(), 46f) + DisplayUtil2.dpToPx
                    (rootView.getContext(), 16f);
            // The cap keeps long lists scrolling inside the grid rather than running past the
            // screen.
            if (height > this.screenHeight * 0.9) {
                height = this.screenHeight * 0.9;
            }
        } else {
            height = DisplayUtil2.dpToPx(rootView.getContext(), 108f);
        }
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = (int) height;
        recyclerView.setLayoutParams(params);
        bindAdapter(list, selectedPos);
        return this;
    }

    private void bindAdapter(final List<HallInfo> halls, final int selectedPos) {
        adapter.setHallList(halls).setSelectedIndex(selectedPos).setListener(new HallSwitchListener() {
            @Override
            public void onHallSelected(final int targetPos) {
                if (targetPos <= halls.size()) {
                    try {
                        // The adapter index is updated first so that items bound later highlight
                        // the new hall.
                        adapter.setSelectedIndex(targetPos);
                        // Only attached children are restyled here, each by comparing its adapter
                        // position with the target; items bound later read selectedIndex in
                        // onBindViewHolder.
                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                            View child = recyclerView.getChildAt(i);
                            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                            if (holder != null) {
                                adapter.updateItemState((HallViewHolder) holder, targetPos == holder.getAdapterPosition());
                            }
                        }
                        if (listener != null) {
                            listener.onHallSelected(targetPos);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onContainerClick() {

            }
        });
        adapter.notifyDataSetChanged();
    }


    public HallSwitchView setListener(HallSwitchListener listener) {
        this.listener = listener;
        return this;
    }

    private static class HallViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView selectedIcon;

        HallViewHolder(View view) {
            super(view);
            nameText = view.findViewById(AppResources.ViewIds.tv_content);
            selectedIcon = view.findViewById(AppResources.ViewIds.iv_selector);
        }
    }

    private static class HallAdapter extends RecyclerView.Adapter<HallViewHolder> {

        /**
         * Starts empty so getItemCount works before setHallList, which also replaces a null list
         * with an empty one.
         */
        private List<HallInfo> hallList = new ArrayList<>();
        private HallSwitchListener listener;

        private int selectedIndex = 0;
        /**
         * Horizontal pixel margin for grid items, computed in the constructor; it stays 0 when the
         * screen has no width to spare.
         */
        private int itemMargin = 0;

        HallAdapter(Context context) {
            // Spare width is the screen width minus two 160dp items; for example, 1080px at
            // density 3 leaves 1080 - 960 = 120px, so itemMargin is 40px.
            int spare = context.getResources().getDisplayMetrics().widthPixels -
                    (int) (context.getResources().getDisplayMetrics().density * 160 * 2);
            if (spare > 0) {
                // The three parts become a full margin at each outer edge and two halves in the
                // middle gap (see applyItemMargin).
                itemMargin = spare / 3;
            }
        }

        public HallAdapter setHallList(List<HallInfo> list) {
            this.hallList = list != null ? list : new ArrayList<HallInfo>();
            return this;
        }

        public HallAdapter setSelectedIndex(int index) {
            this.selectedIndex = index;
            return this;
        }

        public HallAdapter setListener(HallSwitchListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Margins are applied on attach, when GridLayoutManager has already given the item its
         * span index.
         */
        @Override
        public void onViewAttachedToWindow(HallViewHolder holder) {
            applyItemMargin(holder);
        }

        /**
         * Applies the same styling as onBindViewHolder, so visible items can be restyled without a
         * rebind.
         */
        public void updateItemState(HallViewHolder holder, boolean selected) {
            holder.selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
            holder.nameText.setTextColor(selected ? Color.parseColor("#ffba00") : Color.parseColor("#7a7771"));
        }

        @Override
        public HallViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new HallViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(AppResources.Layout2
                            .item_hall_switch,
                    viewGroup, false));
        }

        @Override
        public void onBindViewHolder(HallViewHolder holder, int i) {
            // The position is kept in the tag so the click handler can tell which item was tapped.
            holder.itemView.setTag(i);
            holder.nameText.setText(hallList.get(i).getHallName());
            boolean isSelected = i == selectedIndex;
            holder.selectedIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            holder.nameText.setTextColor(isSelected ? Color.parseColor("#ffba00") : Color.parseColor("#7a7771"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //切换频道
                    int targetPos = (int) view.getTag();
                    // Tapping the current hall does nothing; any other hall asks for confirmation
                    // first.
                    if (targetPos != selectedIndex) {
                        showSwitchConfirm(view.getContext(), "是否切换到" + hallList.get(targetPos).getHallName
                                () + "频道下", targetPos);
                    }
                }
            });
        }

        /**
         * Any button other than the negative one sends targetPos to the listener before the dialog
         * closes.
         */
        private void showSwitchConfirm(final Context context, String tip, final int targetPos) {
            DialogHelper.showCustomDialog(context, null, tip, "取消", "确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (i == DialogInterface.BUTTON_NEGATIVE) {
                        dialogInterface.dismiss();
                        return;
                    }
                    if (listener != null) {
                        listener.onHallSelected(targetPos);
                    }
                    dialogInterface.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return hallList.size();
        }

        /**
         * Span index 1 is the right column, which gets the full margin on its right and half on
         * its left; the left column is the mirror image.
         */
        public void applyItemMargin(HallViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            if (lp.getSpanIndex() == 1) {
                lp.rightMargin = itemMargin;
                lp.leftMargin = itemMargin / 2;
            } else {
                lp.leftMargin = itemMargin;
                lp.rightMargin = itemMargin / 2;
            }
        }
    }
}
