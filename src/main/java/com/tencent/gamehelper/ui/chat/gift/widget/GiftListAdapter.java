/*
 * Splits a flat gift list into pages of eight (four columns by two rows), with one RecyclerView
 * item per page. Each page is a FrameLayout whose cells are placed by hand through margins, and
 * cells are built only once the page has a measured size, deferring with post otherwise. One
 * selected flat index is shared across pages. Changing it sends a selection payload only to the
 * affected pages, so their overlays are toggled rather than rebuilt. Taps are forwarded to the
 * listener with the gift's flat index.
 */
package com.tencent.gamehelper.ui.chat.gift.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.coin.CoinsManager;
import com.tencent.gamehelper.model.shop.CurrencyWay;
import com.tencent.gamehelper.model.shop.SIObtainWay;
import com.tencent.gamehelper.model.shop.ShopItemConfig;
import com.tencent.gamehelper.ui.chat.gift.model.GiftItem;
import com.tencent.gamehelper.ui.chat.gift.model.GiftItem4Camp;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.PageViewHolder> {
    public interface OnGiftClickListener {
        void onGiftClick(GiftItem giftItem, int position);
    }

    /**
     * When this payload is present, binding only flips overlay visibility instead of recreating
     * the cells.
     */
    private static final Object PAYLOAD_SELECTION = new Object();
    private static final int COLUMN_COUNT = 4;
    private static final int ROW_COUNT = 2;
    private static final int ITEMS_PER_PAGE = COLUMN_COUNT * ROW_COUNT;
    private static final int HORIZONTAL_GAP_DP = 4;
    /**
     * Cell height is fixed in dp, while cell width is derived from the page width.
     */
    private static final int CELL_HEIGHT_DP = 100;

    /**
     * Gift at flat index i sits on page i / 8, in slot i % 8.
     */
    private List<GiftItem> items = new ArrayList<>();
    private OnGiftClickListener listener;
    /**
     * This is a flat item index, not a page index; -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    /**
     * Keeps the caller's list reference and turns null into an empty list. The selection is
     * cleared because the old index may now point at a different gift.
     */
    public void setData(List<GiftItem> data) {
        this.items = data != null ? data : new ArrayList<>();
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only the pages holding the old and new selection get the payload. For example, moving from 3
     * to 9 refreshes pages 0 and 1, and moving from 3 to 5 refreshes page 0 once. A -1 or
     * out-of-range index maps to NO_POSITION and is skipped.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition == position) {
            return;
        }

        int oldSelectedPosition = selectedPosition;
        selectedPosition = position;
        int oldPagePosition = getPagePosition(oldSelectedPosition);
        int newPagePosition = getPagePosition(position);

        if (oldPagePosition >= 0) {
            notifyItemChanged(oldPagePosition, PAYLOAD_SELECTION);
        }
        if (newPagePosition >= 0 && newPagePosition != oldPagePosition) {
            notifyItemChanged(newPagePosition, PAYLOAD_SELECTION);
        }
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The page starts empty and fills the RecyclerView; its cells are added at bind time.
        FrameLayout pageView = new FrameLayout(parent.getContext());
        pageView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT));
        return new PageViewHolder(pageView);
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        int pageWidth = holder.pageRoot.getWidth();
        int pageHeight = holder.pageRoot.getHeight();

        // The page has no size yet; lay the cells out once it has been measured.
        if (pageWidth <= 0 || pageHeight <= 0) {
            // The adapter position is read again when the runnable runs, because the holder can be
            // moved or recycled in the meantime. NO_POSITION means it no longer maps to data.
            holder.pageRoot.post(() -> {
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition != RecyclerView.NO_POSITION) {
                    bindPage(holder, currentPosition);
                }
            });
            return;
        }

        bindPage(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A selection-only update skips the full rebuild; any other payload falls through to a
        // full bind.
        if (payloads.contains(PAYLOAD_SELECTION)) {
            updatePageSelection(holder, position);
            return;
        }
        onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Rounds up so a partial last page counts: 9 items give 2 pages and 0 items give 0.
        return (int) Math.ceil(items.size() / (float) ITEMS_PER_PAGE);
    }

    private void bindPage(@NonNull PageViewHolder holder, int pagePosition) {
        // Old cells are cleared first because a recycled holder may have shown another page.
        holder.pageRoot.removeAllViews();

        int pageWidth = holder.pageRoot.getWidth();
        int pageHeight = holder.pageRoot.getHeight();
        // If the page is still unmeasured, it is left empty.
        if (pageWidth <= 0 || pageHeight <= 0) {
            return;
        }

        int horizontalGap = DeviceUtils.dp2px(holder.pageRoot.getContext(), HORIZONTAL_GAP_DP);
        // Four columns share the width minus three gaps. For example, with a 400px width and a
        // 12px gap, each cell is (400 - 36) / 4 = 91px wide.
        int cellWidth = Math.max(0, (pageWidth - horizontalGap * (COLUMN_COUNT - 1)) / COLUMN_COUNT);
        int cellHeight = DeviceUtils.dp2px(holder.pageRoot.getContext(), CELL_HEIGHT_DP);
        // Whatever height the two fixed rows leave becomes the single gap between them. For
        // example, 700px minus 2 × 300px gives a 100px gap. The gap is clamped to 0, and
        // Math.max(1, ...) keeps the divisor non-zero.
        int rowGap = Math.max(0, (pageHeight - cellHeight * ROW_COUNT) / Math.max(1, ROW_COUNT - 1));

        int start = pagePosition * ITEMS_PER_PAGE;
        // The last page may be partial: with 11 items, page 1 covers indices 8 to 10.
        int end = Math.min(start + ITEMS_PER_PAGE, items.size());
        LayoutInflater inflater = LayoutInflater.from(holder.pageRoot.getContext());

        for (int itemPosition = start; itemPosition < end; itemPosition++) {
            int offset = itemPosition - start;
            // Offset 5, for example, gives row 1 and column 1.
            int row = offset / COLUMN_COUNT;
            int col = offset % COLUMN_COUNT;

            // Inflating without attaching lets the explicit layout params below take effect.
            View cellView = inflater.inflate(R.layout.item_gift_cell, holder.pageRoot, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cellWidth, cellHeight);
            params.leftMargin = col * (cellWidth + horizontalGap);
            params.topMargin = row * (cellHeight + rowGap);
            holder.pageRoot.addView(cellView, params);

            bindGiftCell(cellView, items.get(itemPosition), itemPosition);
        }
    }

    private void bindGiftCell(View cell, GiftItem item, int position) {
        // A fresh holder looks the views up on each bind; nothing is cached on the cell.
        GiftCellHolder holder = new GiftCellHolder(cell);
        boolean selected = position == selectedPosition;

        if (item.giftItem4Camp != null && item.giftItem4Camp.item != null) {
            holder.giftIcon.setVisibility(View.VISIBLE);
            GlideUtil.with(cell.getContext())
                    .load(item.giftItem4Camp.item.icon)
                    .into(holder.giftIcon);
            holder.giftName.setText(item.giftItem4Camp.item.name);
        } else {
            holder.giftIcon.setVisibility(View.VISIBLE);
            holder.giftName.setText("");
        }

        if (item.giftItem4Camp != null && item.giftItem4Camp.shopItem != null
                && item.giftItem4Camp.shopItem.obtainWay != null
                && item.giftItem4Camp.shopItem.obtainWay.currencyWay != null) {
            int type = item.giftItem4Camp.shopItem.obtainWay.currencyWay.type;
            String price = item.giftItem4Camp.shopItem.obtainWay.currencyWay.price;
            // The currency type picks the coin icon through CoinsManager, and the price string is
            // shown as given.
            CoinsManager.getInstance().setIcon(type, holder.coinIcon);
            holder.priceText.setText(price);
        } else {
            holder.priceText.setText("");
        }

        holder.selectedOverlay.setVisibility(selected ? View.VISIBLE : View.GONE);
        // A click only notifies the listener with the flat index captured at bind; it does not
        // change selectedPosition by itself.
        cell.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGiftClick(item, position);
            }
        });
    }

    private void updatePageSelection(@NonNull PageViewHolder holder, int pagePosition) {
        // Child i is taken to be item start + i, matching the order in which bindPage adds cells.
        // A page with no cells yet has zero children and is left unchanged.
        int start = pagePosition * ITEMS_PER_PAGE;
        int childCount = holder.pageRoot.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View cell = holder.pageRoot.getChildAt(i);
            int desiredVisibility = start + i == selectedPosition ? View.VISIBLE : View.GONE;
            View overlay = cell.findViewById(R.id.gift_cell_selected_overlay);
            overlay.setVisibility(desiredVisibility);
        }
    }

    /**
     * A negative or out-of-range index returns NO_POSITION, which setSelectedPosition treats as no
     * page.
     */
    private int getPagePosition(int itemPosition) {
        if (itemPosition < 0 || itemPosition >= items.size()) {
            return RecyclerView.NO_POSITION;
        }
        return itemPosition / ITEMS_PER_PAGE;
    }

    /**
     * Holds the views of one cell for the span of a single bind.
     */
    static class GiftCellHolder {
        ImageView giftIcon;
        TextView giftName;
        ImageView coinIcon;
        TextView priceText;
        FrameLayout selectedOverlay;

        GiftCellHolder(@NonNull View itemView) {
            giftIcon = itemView.findViewById(R.id.gift_cell_icon);
            giftName = itemView.findViewById(R.id.gift_cell_name);
            coinIcon = itemView.findViewById(R.id.gift_cell_coin_icon);
            priceText = itemView.findViewById(R.id.gift_cell_price);
            selectedOverlay = itemView.findViewById(R.id.gift_cell_selected_overlay);
        }
    }

    static class PageViewHolder extends RecyclerView.ViewHolder {
        FrameLayout pageRoot;

        PageViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item view is the FrameLayout built in onCreateViewHolder, so the cast holds.
            pageRoot = (FrameLayout) itemView;
        }
    }
}
