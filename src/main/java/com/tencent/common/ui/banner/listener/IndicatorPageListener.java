/*
 * PageChangeListener that marks the selected page in a row of indicator images and then forwards
 * every callback to an optional delegate. indicatorResIds[1] is the selected image and
 * indicatorResIds[0] the unselected one, so the array needs at least two entries.
 */
package com.tencent.common.ui.banner.listener;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class IndicatorPageListener implements PageChangeListener {
    private PageChangeListener delegate;

    private ArrayList<ImageView> indicators;
    private int[] indicatorResIds;

    public IndicatorPageListener(ArrayList<ImageView> indicators, int[] indicatorResIds) {
        this.indicators = indicators;
        this.indicatorResIds = indicatorResIds;
    }

    public void setDelegate(PageChangeListener listener) {
        delegate = listener;
    }

    @Override
    public void onPageSelected(int position) {
        // On each pass the selected indicator is set and every other index is reset, so for
        // position 2 of 4 only index 2 ends with the selected image; position must be below
        // indicators.size().
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(position).setImageResource(indicatorResIds[1]);
            if (position != i) {
                indicators.get(i).setImageResource(indicatorResIds[0]);
            }
        }

        if (delegate != null) {
            delegate.onPageSelected(position);
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (delegate != null) {
            delegate.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (delegate != null) {
            delegate.onScrolled(recyclerView, dx, dy);
        }
    }
}
