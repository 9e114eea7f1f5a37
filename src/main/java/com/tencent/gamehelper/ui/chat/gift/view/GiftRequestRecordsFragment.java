/*
 * Lists gift request records by giving the base fragment GiftRequestRecordsViewModel, record type
 * 2 and an empty-list text, and routes row taps. Each non-null tap is reported first. A row with
 * status 1 and a positive sendRecordId opens the sent-gift card for that send record. Any other
 * row goes to GiftRequestActionHandler.onPendingClick together with this fragment's view model.
 */
package com.tencent.gamehelper.ui.chat.gift.view;

import android.os.Bundle;

import com.tencent.gamehelper.ui.chat.gift.model.GiftRecordItem;
import com.tencent.gamehelper.ui.chat.gift.viewmodel.GiftRecordsBaseViewModel;
import com.tencent.gamehelper.ui.chat.gift.viewmodel.GiftRequestRecordsViewModel;
import com.tencent.gamehelper.ui.chat.gift.widget.GiftDetailDialog;

public class GiftRequestRecordsFragment extends GiftRecordsBaseFragment {

    public static GiftRequestRecordsFragment newInstance() {
        GiftRequestRecordsFragment fragment = new GiftRequestRecordsFragment();
        // An empty Bundle is set so the fragment always has an arguments object, even though
        // nothing is stored in it.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected Class<? extends GiftRecordsBaseViewModel> getViewModelClass() {
        return GiftRequestRecordsViewModel.class;
    }

    @Override
    protected int getRecordType() {
        return 2;
    }

    @Override
    protected String getEmptyText() {
        return "暂无数据";
    }

    @Override
    protected void onRowClick(int position, GiftRecordItem recordItem) {
        // A null row is ignored, so nothing is reported or opened.
        if (recordItem == null) return;
        reportRecordClick(recordItem, true);
        // Both conditions must hold: a status-1 row with sendRecordId 0 still falls through to
        // onPendingClick.
        if (recordItem.status == 1 && recordItem.sendRecordId > 0) {
            GiftDetailDialog.showSendCardForSender(getActivity(), recordItem.sendRecordId, 106069);
            return;
        }
        // The cast holds because getViewModelClass names GiftRequestRecordsViewModel for this
        // fragment.
        GiftRequestActionHandler.onPendingClick(getActivity(), position, recordItem,
                (GiftRequestRecordsViewModel) mViewModel);
    }
}
