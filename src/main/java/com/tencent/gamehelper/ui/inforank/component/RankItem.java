/*
 * Factory that maps a rank type constant to the row view that renders it.
 */
package com.tencent.gamehelper.ui.inforank.component;

import android.content.Context;

public class RankItem {
    public static final int TYPE_HOT = 0;
    public static final int TYPE_ENERGY = 1;
    public static final int TYPE_STAR = 2;

    /**
     * TYPE_ENERGY reuses HotRankItemView, switched to energy mode after construction. Any unlisted
     * type, for example 5, gets an empty RankEmptyItem rather than an error.
     */
    public static RankItemView createCardItemView(Context context, int type) {
        RankItemView view;
        switch (type) {
            case TYPE_HOT:
                view = new HotRankItemView(context);
                break;
            case TYPE_ENERGY:
                view = new HotRankItemView(context);
                ((HotRankItemView) view).setEnergyItem();
                break;
            case TYPE_STAR:
                view = new RedRankItemView(context);
                break;
            default:
                view = new RankEmptyItem(context);
                break;
        }
        return view;
    }
}
