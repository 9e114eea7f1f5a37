/*
 * Binds a list of share targets into a grid or list of icon-and-label cells and turns a tap on a
 * cell into a share action. getView fills each cell from a ShareItem, calls that item's handle
 * with the adapter's context, and then tells the optional dialog listener which item was tapped.
 * setData replaces the whole list and triggers a redraw, so callers hand over a fresh list rather
 * than changing the adapter's contents in place.
 */
package com.tencent.gamehelper.social.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.social.dialog.bean.ShareItem;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;

public class ShareAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * May be null; clicks then run only the item's own handle.
     */
    private ShareDialogV2.OnShareItemClickListener mCallback;

    public ShareAdapter(Context mContext, ShareDialogV2.OnShareItemClickListener callback) {
        this.mContext = mContext;
        this.mCallback = callback;
    }

    /**
     * The adapter's own list; setData copies into it, so later edits to the caller's list do not
     * show until setData is called again.
     */
    private ArrayList<ShareItem> mData = new ArrayList<>();

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new cell is inflated only when no recycled view is offered; the holder is stored
            // as the view's tag so recycled cells skip the findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share, null);
            holder = new ViewHolder();

            holder.ivIcon = (ImageView) convertView.findViewById(R.id.tgt_share_iv_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tgt_share_tv_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShareItem item = mData.get(position);
        int iconRes = item.iconRes;
        // Zero means no resource was set; ShareItem defaults both resource ids to 0.
        if (iconRes != 0) {
            holder.ivIcon.setImageResource(iconRes);
        }
        // Loaded after the resource icon, so when both are set the remote image replaces the local
        // one once Glide finishes.
        if (!item.iconUrl.isEmpty()) {
            GlideUtil.with(mContext).load(item.iconUrl).into(holder.ivIcon);
        }
        int nameRes = item.nameRes;
        if (nameRes != 0) {
            holder.tvName.setText(nameRes);
        }
        // A non-empty name is applied last and so wins over nameRes.
        if (!item.name.isEmpty()) {
            holder.tvName.setText(item.name);
        }

        // A fresh listener is set on every bind so a recycled cell always acts on the item now at
        // its position, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's own share runs first, then the listener is told which item was
                // tapped.
                item.handle(mContext);
                if (mCallback != null) {
                    mCallback.onShareItemClick(item);
                }
            }
        });

        return convertView;
    }

    /**
     * A null list makes addAll throw a NullPointerException, after the old data has already been
     * cleared.
     */
    public void setData(ArrayList<ShareItem> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
    }
}
