package com.tencent.gamehelper.ui.chat.pkg;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.List;

/**
 * The 红包 the user received: from whom (the sender's name, or the role's in received mode),
 * when, and how much. The list is the page's own list, shown as it is.
 */
public class PkgRecordListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<PkgReceiveItem> mItems;
    private boolean mReceivedMode;

    public PkgRecordListAdapter(Context context, List<PkgReceiveItem> items) {
        mContext = context;
        mItems = items;
    }

    public void setReceivedMode(boolean receivedMode) {
        mReceivedMode = receivedMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public PkgReceiveItem getItem(int position) {
        return mItems != null && position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PkgRowViews row = PkgRowViews.obtain(mContext, convertView);
        PkgReceiveItem item = getItem(position);
        if (item != null) {
            row.setAvatar(null);
            String name = mReceivedMode && !TextUtils.isEmpty(item.senderName) ? item.senderName : item.roleName;
            row.title.setText(name);
            row.subtitle.setText(PkgRowViews.formatTime(item.time));
            row.amount.setText(String.valueOf(item.currency) + GameNameUtils.getAmountUnit(AccountMgr.getInstance().getCurrentGameId()));
            row.note.setText(item.message);
        }
        return row.root;
    }
}
