/*
 * Shows a list of ApiRequest objects as square, centred, white text cells labelled with each
 * request's requestTag. A cell is styled only when it is first built; a recycled cell just gets
 * its text replaced. setItems swaps the backing list without notifying, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.tencent.gamehelper.utils2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

import java.util.List;

class GMButtonAdapter extends BaseAdapter {
    private Context context;
    private List<ApiRequest> items;

    public GMButtonAdapter(Context context, List<ApiRequest> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<ApiRequest> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApiRequest entity = items.get(position);
        if (convertView == null) {
            TextView tv = new TextView(context);
            convertView = tv;
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(12);
            // Width and height are both 32 dp, so each cell is square.
            tv.setWidth(DeviceUtils.dp2px(context, 32));
            tv.setHeight(DeviceUtils.dp2px(context, 32));
            tv.setBackgroundColor(ContextCompat.getColor(tv.getContext(), R.color.White));
            tv.setText(entity.requestTag);
        } else {
            ((TextView) convertView).setText(entity.requestTag);
        }
        return convertView;
    }
}
