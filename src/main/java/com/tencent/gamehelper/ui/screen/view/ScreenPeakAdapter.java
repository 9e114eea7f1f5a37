/*
 * Binds peak battle items into a list, building each card view through LayoutCenter and wrapping
 * it with a selection border. The selected position is a data index with header rows excluded, and
 * setting it redraws every row so only the matching row shows the border. The shared
 * PeakBattleCardCallback is published to each card at bind time, while the tap handler reads the
 * field when the tap happens. Exposure callbacks report each item once, using a flag stored on the
 * item itself.
 */
package com.tencent.gamehelper.ui.screen.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.cardfeeds.LayoutCenter;
import com.tencent.gamehelper.cardfeeds.bean.BaseBeanItem;
import com.tencent.gamehelper.model.PeakBattleCardCallback;
import com.tencent.gamehelper.model.PeakBattleItem;
import com.tencent.gamehelper.ui.screen.ScreenDataReport;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;

public class ScreenPeakAdapter extends BaseQuickAdapter<PeakBattleItem, BaseViewHolder> implements RecyclerItemExposeHelper.OnItemExposeListener {
    private static final String SCENE_PEAK_CARD = "peakBattleCard";
    private static final String TYPE_SET_CALLBACK = "setCallback";
    public PeakBattleCardCallback mCardCallback;
    /**
     * -1 means no row is selected, because no data index equals it.
     */
    private int mSelectedPosition = -1;

    public ScreenPeakAdapter() {
        super(R.layout.item_screen_peak_wrapper);
    }

    public int getSelectedPosition() {
        return this.mSelectedPosition;
    }

    public boolean onItemExpose(int i, View view) {
        // Converts the adapter position to a data index; for example, one header and position 3
        // give index 2. Positions on headers or past the data return false.
        int headerLayoutCount = i - getHeaderLayoutCount();
        if (headerLayoutCount < 0 || headerLayoutCount >= this.mData.size()) {
            return false;
        }
        PeakBattleItem peakBattleItem = this.mData.get(headerLayoutCount);
        if (peakBattleItem == null || peakBattleItem.isExpose) {
            return false;
        }
        // The flag is set before reporting, so later exposures of the same item object return
        // false without reporting again.
        peakBattleItem.isExpose = true;
        ScreenDataReport.reportContentExposure("4", "19", (String)null, (String)null, peakBattleItem.battleId, (String)null, (String)null);
        return true;
    }

    public void setPeakBattleListener(PeakBattleCardCallback peakBattleCardCallback) {
        this.mCardCallback = peakBattleCardCallback;
    }

    public void setSelectedPosition(int i) {
        this.mSelectedPosition = i;
        notifyDataSetChanged();
    }

    protected void convert(BaseViewHolder holder, final PeakBattleItem peakBattleItem) {
        // Captured at bind time and used both for the border check and inside the click listener.
        final int adapterPosition = holder.getAdapterPosition() - getHeaderLayoutCount();
        View selectedBorderView = holder.getView(R.id.view_selected_border);
        boolean isSelected = adapterPosition == this.mSelectedPosition;
        selectedBorderView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        FrameLayout cardContainer = (FrameLayout)holder.getView(R.id.peak_card_container);
        // Rows are recycled, so the previous card view is cleared before the new one is built.
        cardContainer.removeAllViews();
        BaseBeanItem peakBattleBean = LayoutCenter.getInstance().buildItem(this.mContext, peakBattleItem, SCENE_PEAK_CARD);
        // If LayoutCenter builds nothing, the row keeps only its border state and has no card or
        // click handler.
        if (peakBattleBean == null) {
            return;
        }
        peakBattleBean.publish(TYPE_SET_CALLBACK, this.mCardCallback, null);
        View cardView = peakBattleBean.getView(this.mContext);
        if (cardView != null) {
            // A view can have only one parent, so a card view still attached elsewhere is detached
            // first; addView would otherwise throw.
            if (cardView.getParent() instanceof ViewGroup) {
                ((ViewGroup)cardView.getParent()).removeView(cardView);
            }
            cardContainer.addView(cardView);
            cardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PeakBattleCardCallback callback = ScreenPeakAdapter.this.mCardCallback;
                    if (callback != null) {
                        callback.onBattleCardClick(adapterPosition);
                    }
                }
            });
        }
    }
}
