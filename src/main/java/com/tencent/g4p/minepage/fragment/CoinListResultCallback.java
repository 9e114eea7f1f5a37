/*
 * Shows the result state of the fragment's exception layout once the coin list request returns,
 * then hands any non-empty list to the fragment's adapter.
 */
package com.tencent.g4p.minepage.fragment;

import com.tencent.base.ui.Callback2;
import com.tencent.gamehelper.coin.CoinInfo;

import java.util.List;

class CoinListResultCallback implements Callback2<List<CoinInfo>> {

    final CoinListFragment fragment;

    CoinListResultCallback(CoinListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallback(List<CoinInfo> listData) {
        fragment.exceptionLayout.showResult();
        // On a null or empty list the layout still switches to its result state, but the adapter
        // keeps whatever list it held before.
        if(listData == null || listData.isEmpty())return;
        fragment.adapter.setCoinList(listData);
    }
}
