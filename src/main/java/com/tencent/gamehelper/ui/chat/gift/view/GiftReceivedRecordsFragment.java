package com.tencent.gamehelper.ui.chat.gift.view;

import android.os.Bundle;

import com.tencent.gamehelper.ui.chat.gift.model.GiftRecordItem;
import com.tencent.gamehelper.ui.chat.gift.util.GiftConstant;
import com.tencent.gamehelper.ui.chat.gift.viewmodel.GiftReceivedRecordsViewModel;
import com.tencent.gamehelper.ui.chat.gift.viewmodel.GiftRecordsBaseViewModel;
import com.tencent.gamehelper.ui.chat.gift.widget.GiftDetailDialog;

/**
 * The received-gifts tab. It gives the base fragment record type 1, its view model class and its
 * empty text. On a row tap it reports the click, then opens the send card detail for the record as
 * seen by the receiver, tagged with the gift center page id.
 */
public class GiftReceivedRecordsFragment extends GiftRecordsBaseFragment {

    public static GiftReceivedRecordsFragment newInstance() {
        GiftReceivedRecordsFragment fragment = new GiftReceivedRecordsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getRecordType() {
        return 1;
    }

    @Override
    protected Class<? extends GiftRecordsBaseViewModel> getViewModelClass() {
        return GiftReceivedRecordsViewModel.class;
    }

    @Override
    protected void onRowClick(int position, GiftRecordItem record) {
        if (record == null) {
            return;
        }
        // false, because this is not the request tab, so no status is added to the report.
        reportRecordClick(record, false);
        GiftDetailDialog.showSendCardForReceiver(getActivity(), record.recordId, GiftConstant.REPORT_PAGE_GIFT_CENTER);
    }

    @Override
    protected String getEmptyText() {
        return "暂无数据";
    }
}
