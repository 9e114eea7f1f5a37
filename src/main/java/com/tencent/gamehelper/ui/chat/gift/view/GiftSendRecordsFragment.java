/*
 * Lists gift send records by giving the base fragment GiftSendRecordsViewModel, record type 0 and
 * its own empty text. Each non-null tapped row is reported with the flag false and then opens the
 * sent-gift card for its recordId.
 */
package com.tencent.gamehelper.ui.chat.gift.view;

import android.os.Bundle;

import com.tencent.gamehelper.ui.chat.gift.model.GiftRecordItem;
import com.tencent.gamehelper.ui.chat.gift.viewmodel.GiftRecordsBaseViewModel;
import com.tencent.gamehelper.ui.chat.gift.viewmodel.GiftSendRecordsViewModel;
import com.tencent.gamehelper.ui.chat.gift.widget.GiftDetailDialog;

public class GiftSendRecordsFragment extends GiftRecordsBaseFragment {

    public static GiftSendRecordsFragment newInstance() {
        GiftSendRecordsFragment fragment = new GiftSendRecordsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected Class<? extends GiftRecordsBaseViewModel> getViewModelClass() {
        return GiftSendRecordsViewModel.class;
    }

    @Override
    protected int getRecordType() {
        return 0;
    }

    @Override
    protected String getEmptyText() {
        return "暂无赠送记录";
    }

    @Override
    protected void onRowClick(int position, GiftRecordItem recordItem) {
        // A null row is ignored, so nothing is reported or opened.
        if (recordItem == null) return;
        reportRecordClick(recordItem, false);
        // The row's own recordId is passed here, unlike the request list, which passes
        // sendRecordId.
        GiftDetailDialog.showSendCardForSender(getActivity(), recordItem.recordId, 106069);
    }
}
