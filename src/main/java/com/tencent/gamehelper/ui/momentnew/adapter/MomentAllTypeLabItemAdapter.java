/*
 * Shows all lab categories as one flat RecyclerView list, where each category gives a title row
 * followed by one row per lab. MomentLabItemInfo.parseList flattens MomentLabTypeInfo objects into
 * these rows, and setTypeData loads them into the adapter. getItemViewType returns each row's
 * itemtype, which lets onCreateViewHolder and onBindViewHolder pick the header or item layout.
 * Tapping an item row opens MomentLabDetailActivity with that lab's id and name.
 */
package com.tencent.gamehelper.ui.momentnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.momentnew.activity.MomentLabDetailActivity;
import com.tencent.gamehelper.ui.momentnew.data.MomentAllLabInfo;
import com.tencent.gamehelper.ui.momentnew.data.MomentLabTypeInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class MomentAllTypeLabItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    class ItemViewHolder extends RecyclerView.ViewHolder{
        public TextView textView;

        public ItemViewHolder(View itemView){
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.lablist_item_tv);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder{
        public TextView textView;
        public TitleViewHolder(View itemView){
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.head_tv);
        }
    }

    /**
     * Row kinds are stored in MomentLabItemInfo.itemtype and returned unchanged as RecyclerView
     * view types.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM = 1;

    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * Starts empty and is only cleared and refilled, never reassigned.
     */
    private ArrayList<MomentLabItemInfo> labList = new ArrayList<>(0);

    public MomentAllTypeLabItemAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (labList != null){
            return labList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside the list, or a null row, falls back to TYPE_ITEM.
        if (labList != null && labList.size() > position){
            MomentLabItemInfo info = labList.get(position);
            if (info != null){
                return info.itemtype;
            }
        }
        return TYPE_ITEM; //默认Item类型
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof  ItemViewHolder){
            ItemViewHolder itemHolder = (ItemViewHolder)holder;
            MomentLabItemInfo info = labList.get(position);
            // Rows without lab data leave the recycled view's text as it was.
            if (info == null || info.labTypeInfo == null){
                return ;
            }
            itemHolder.textView.setText(info.labTypeInfo.name);
            holder.itemView.setTag(info);
            return ;
        }

        if (holder instanceof TitleViewHolder){
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            MomentLabItemInfo info = labList.get(position);
            if (info == null){
                return;
            }
            // A title such as "Heroes" is shown as "Heroes:".
            titleHolder.textView.setText(info.title + ":");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM){
            View view = mInflater.inflate(R.layout.activity_moment_all_lablist_item,parent,false);
            final ItemViewHolder itemHolder = new ItemViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens because one holder is reused for
                    // different rows. NO_POSITION means the row is being removed or the data was
                    // just reset, so the click is ignored.
                    int pos = itemHolder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION){
                        return ;
                    }
                    MomentLabItemInfo info = labList.get(pos);
                    if (info == null){
                        return ;
                    }
                    MomentLabDetailActivity.show(mContext,info.labTypeInfo.id,info.labTypeInfo.name);
                }
            });
            return itemHolder;
        }

        //Title类型
        View view = mInflater.inflate(R.layout.activity_moment_all_lab_header, parent, false);
        // Every view type other than TYPE_ITEM gets this header layout.
        return new TitleViewHolder(view);
    }

    /**
     * Replaces all rows and redraws the whole list. A null argument, which parseList returns for
     * null or empty input, keeps the current rows. The elements are copied into labList, so later
     * changes to the caller's list do not reach the adapter.
     */
    public void setTypeData(ArrayList<MomentLabItemInfo> data){
        if (data == null){
            return ;
        }
        labList.clear();
        labList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * One flattened row: TYPE_TITLE rows use only title, while TYPE_ITEM rows carry their
     * category's title and the lab in labTypeInfo.
     */
    public static class MomentLabItemInfo{
        public int itemtype;
        public String title;
        public MomentAllLabInfo labTypeInfo;
        //解析数据
        public static ArrayList<MomentLabItemInfo> parseList(ArrayList<MomentLabTypeInfo> data){
            // Null or empty input gives null, but input whose categories are all skipped gives an
            // empty list.
            if (data == null || data.isEmpty()){
                return null;
            }
            ArrayList<MomentLabItemInfo> tempList = new ArrayList<MomentLabItemInfo>(0);
            Iterator<MomentLabTypeInfo> iterator = data.iterator();
            MomentLabTypeInfo typeInfo;
            while (iterator.hasNext()){
                typeInfo = iterator.next();
                if (typeInfo == null){
                    continue;
                }
                ArrayList<MomentAllLabInfo>  list = typeInfo.labs;
                // Null categories and categories with an empty or missing labs list add no rows.
                // For categories A with labs x and y, and B with none, the result is [title A,
                // item x, item y].
                if (list == null || list.isEmpty()){
                    continue;
                }
                //添加头部Title
                MomentLabItemInfo titleItem = new MomentLabItemInfo();
                titleItem.title = typeInfo.title;
                titleItem.itemtype = TYPE_TITLE;
                tempList.add(titleItem);
                //添加Item
                Iterator<MomentAllLabInfo>  iterator1 = typeInfo.labs.iterator();
                MomentAllLabInfo info;
                while (iterator1.hasNext()){
                    info = iterator1.next();
                    // Null labs are skipped; MomentLabTypeInfo.parse stores these for list entries
                    // that are not objects. A category whose labs are all null still keeps its
                    // title row.
                    if (info == null){
                        continue;
                    }
                    MomentLabItemInfo infoItem = new MomentLabItemInfo();
                    infoItem.title = typeInfo.title;
                    infoItem.itemtype = TYPE_ITEM;
                    infoItem.labTypeInfo = info;

                    tempList.add(infoItem);
                }
            }
            return tempList;
        }

    }

}
