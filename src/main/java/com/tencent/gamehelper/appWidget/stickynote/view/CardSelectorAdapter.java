/*
 * Supplies the card picker list: one NoteCardItem per type from NoteWidgetType.getAllTypes(), each
 * drawn by a card view that CardViewFactory builds once per view type. A caller passes the set of
 * already-added widget types through updateAddedState. Binding greys out those cards and hides
 * their add button. A tap on an item reports the card to the OnCardAddListener only when its type
 * is not in that set.
 */
package com.tencent.gamehelper.appWidget.stickynote.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.stickynote.NoteWidgetType;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteCardItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 卡片选择器 RecyclerView Adapter
 */
public class CardSelectorAdapter extends RecyclerView.Adapter<CardSelectorAdapter.ViewHolder> {

    /** 卡片添加回调 */
    public interface OnCardAddListener {
        void onCardAdd(NoteCardItem cardItem);
    }

    /**
     * Fixed list in the order getAllTypes() returns it; adapter positions index straight into it.
     */
    private final List<NoteCardItem> mAllCards = new ArrayList<>();
    /**
     * Widget types already added; checked on bind for the greyed look and on click to block adding
     * a card twice.
     */
    private final Set<Integer> mAddedTypes = new HashSet<>();
    private OnCardAddListener mListener;

    public CardSelectorAdapter() {
        // 初始化全部卡片
        for (int type : NoteWidgetType.getAllTypes()) {
            mAllCards.add(new NoteCardItem(type));
        }
    }

    public void setOnCardAddListener(OnCardAddListener listener) {
        mListener = listener;
    }

    /** 批量更新已添加状态 */
    public void updateAddedState(Set<Integer> addedTypes) {
        // The caller's set is copied into this one rather than kept, and every item is rebound so
        // each card's greyed state matches it.
        mAddedTypes.clear();
        mAddedTypes.addAll(addedTypes);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_note_card_selector, parent, false);
        ViewHolder holder = new ViewHolder(view);

        // viewType = position (唯一标识)
        NoteCardItem card = mAllCards.get(viewType);
        // Because view types equal positions, each holder is built for exactly one card and never
        // reused for another, so the card view is created here once instead of in
        // onBindViewHolder.
        try {
            BaseNoteCardView cardView = CardViewFactory.create(parent.getContext(), card);
            FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            cardParams.gravity = android.view.Gravity.CENTER;
            cardView.setLayoutParams(cardParams);
            // The add button is looked up in the card's own layout next; it stays null if that
            // layout has none or if creation fails, and onBindViewHolder checks for that.
            holder.contentContainer.addView(cardView);
            // 绑定卡片内的"添加卡片"按钮
            holder.btnAddInCard = cardView.findViewById(R.id.btn_add_card);
            holder.itemView.setOnClickListener(v -> {
                // Read at click time so it follows the holder's current place; NO_POSITION means
                // the item has no adapter position right now.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                NoteCardItem item = mAllCards.get(pos);
                if (!mAddedTypes.contains(item.getWidgetType()) && mListener != null) {
                    mListener.onCardAdd(item);
                }
            });
        } catch (Exception e) {
            // An unknown widget type from the factory lands here; the holder is still returned,
            // with an empty container and no click handler.
            Log.e("CardSelectorAdapter", "Failed to create card at viewType=" + viewType, e);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return position; // viewType = position，保证每个位置对应唯一的卡片
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NoteCardItem card = mAllCards.get(position);
        boolean isAdded = mAddedTypes.contains(card.getWidgetType());

        // 更新卡片名称
        holder.cardName.setText(card.getName());

        // 按卡片尺寸设置左右内边距
        Context ctx = holder.itemView.getContext();
        // 1×1 cards get wider side padding so they render narrower in the row: at density 3.0, 40
        // dp becomes 120 px and 12 dp becomes 36 px.
        int horizontalMarginDp = (card.getSize() == 1) ? 40 : 12;
        int marginPx = (int) (horizontalMarginDp * ctx.getResources().getDisplayMetrics().density);
        holder.contentContainer.setPadding(marginPx, 0, marginPx, 0);

        // 显示卡片大小标签
        holder.cardSizeLabel.setText(
                card.getSize() == 1 ? "1×1" : "1×2");

        // Both branches set the button, the name colour and the alpha, so a rebind after
        // updateAddedState fully replaces the earlier look.
        if (isAdded) {
            // 已添加状态：前景置灰 + 按钮隐藏
            if (holder.btnAddInCard != null) {
                holder.btnAddInCard.setVisibility(View.GONE);
            }
            holder.cardName.setTextColor(Color.parseColor("#66000000")); // 名称置灰
            holder.contentContainer.setAlpha(0.5f);
        } else {
            // 未添加状态
            if (holder.btnAddInCard != null) {
                holder.btnAddInCard.setVisibility(View.VISIBLE);
            }
            holder.cardName.setTextColor(Color.parseColor("#A600050A"));
            holder.contentContainer.setAlpha(1f);
        }
    }

    @Override
    public int getItemCount() {
        return mAllCards.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView cardName;
        TextView btnAddInCard;
        FrameLayout contentContainer;
        TextView cardSizeLabel;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardName = itemView.findViewById(R.id.card_name);
            contentContainer = itemView.findViewById(R.id.content_container);
            cardSizeLabel = itemView.findViewById(R.id.card_size_label);
        }
    }
}
