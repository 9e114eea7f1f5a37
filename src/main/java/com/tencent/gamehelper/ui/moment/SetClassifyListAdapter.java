/*
 * Lists the label groups in the dialog, with each row showing a group title above a grid of its
 * labels. It shares the group list it is given, so the dialog's later additions and the grid
 * cells' selection changes can both be seen through getmTypeLabelList.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.gamehelper.R;

import java.util.ArrayList;
import java.util.List;

public class SetClassifyListAdapter extends BaseAdapter {
    List<SetClassifyDialogUtil.TypeLabelInfo> mTypeLabelList = new ArrayList<SetClassifyDialogUtil.TypeLabelInfo>();
    private Context context;

    /**
     * A null list leaves the empty default; otherwise the caller's list is kept by reference.
     */
    public SetClassifyListAdapter(Context ctx, List<SetClassifyDialogUtil.TypeLabelInfo> list) {
        this.context = ctx;
        if (list != null) {
            mTypeLabelList = list;
        }
    }


    @Override
    public int getCount() {
        return mTypeLabelList.size();
    }

    @Override
    public Object getItem(int i) {
        return mTypeLabelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.set_label_list_item, null);
            holder = new ViewHolder();
            holder.gridView = convertView.findViewById(R.id.content_grid);
            holder.title = convertView.findViewById(R.id.content_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SetClassifyDialogUtil.TypeLabelInfo element = (SetClassifyDialogUtil.TypeLabelInfo) this.getItem(position);
        holder.title.setText(element.content);
        // A new grid adapter is made on each bind over the group's own label list, so toggles
        // update the shared LabelInfo objects rather than a copy.
        holder.gridView.setAdapter(new SetClassifyDialogUtil.GridViewAdapter(context, element.contentLabelList));

        return convertView;
    }

    /**
     * Returns the held list itself, and the dialog's confirm handler reads the selection from it.
     */
    public List<SetClassifyDialogUtil.TypeLabelInfo> getmTypeLabelList() {
        return mTypeLabelList;
    }

    public static class ViewHolder {
        GridView gridView;
        TextView title;
    }
}
