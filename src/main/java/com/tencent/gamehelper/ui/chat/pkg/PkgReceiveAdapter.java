package com.tencent.gamehelper.ui.chat.pkg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.List;

/**
 * Who took a share of one 红包, on its detail page: the role, when, and how much. The list is the
 * page's own list, shown as it is. receiverType 3 (a group 红包 split at random) also marks the
 * largest share as the luckiest.
 */
public class PkgReceiveAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<PkgReceiveItem> mItems;
    private int mReceiverType;

    public PkgReceiveAdapter(Context context, List<PkgReceiveItem> items) {
        mContext = context;
        mItems = items;
    }

    public void setReceiverType(int receiverType) {
        mReceiverType = receiverType;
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
            row.setAvatar(item.roleIcon);
            row.title.setText(item.roleName);
            row.subtitle.setText(PkgRowViews.formatTime(item.time));
            row.amount.setText(String.valueOf(item.currency) + GameNameUtils.getAmountUnit(AccountMgr.getInstance().getCurrentGameId()));
            row.note.setText(mReceiverType == 3 && isLuckiest(item) ? "手气最佳" : "");
        }
        return row.root;
    }

    private boolean isLuckiest(PkgReceiveItem item) {
        if (mItems == null || mItems.size() < 2) {
            return false;
        }
        for (PkgReceiveItem other : mItems) {
            if (other.currency > item.currency) {
                return false;
            }
        }
        return true;
    }
}
