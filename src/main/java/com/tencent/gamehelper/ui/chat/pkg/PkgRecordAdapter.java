package com.tencent.gamehelper.ui.chat.pkg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.List;

/**
 * The 红包 the user sent: to whom (a group 红包 when receiverType is not 1), when, the amount, and
 * how many of its shares were taken. The list is the page's own list, shown as it is.
 */
public class PkgRecordAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<PkgRecordItem> mItems;
    /** Sent records also show how many of the packet's shares were taken. */
    private boolean mSentMode;

    public PkgRecordAdapter(Context context, List<PkgRecordItem> items) {
        mContext = context;
        mItems = items;
    }

    public void setSentMode(boolean sentMode) {
        mSentMode = sentMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public PkgRecordItem getItem(int position) {
        return mItems != null && position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PkgRowViews row = PkgRowViews.obtain(mContext, convertView);
        PkgRecordItem item = getItem(position);
        if (item != null) {
            row.setAvatar(null);
            String kind = item.receiverType == 1 ? "个人红包" : "群红包";
            row.title.setText(item.receiver.isEmpty() ? kind : kind + " · " + item.receiver);
            row.subtitle.setText(PkgRowViews.formatTime(item.sendTime));
            row.amount.setText(String.valueOf(item.currency) + GameNameUtils.getAmountUnit(AccountMgr.getInstance().getCurrentGameId()));
            if (mSentMode) {
                row.note.setText(item.isFinished() ? "已领完" : "已领取" + item.receiveNum + "/" + item.number);
            } else {
                row.note.setText("");
            }
        }
        return row.root;
    }
}
