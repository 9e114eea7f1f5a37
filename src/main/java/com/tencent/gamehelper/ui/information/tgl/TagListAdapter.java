/*
 * Renders one category's tags as groups, each group being a TagItem from dataList with a header
 * and its tagChildItems as children. A group with children shows a title header and one check box
 * per child; a group without children uses the header itself as the check box. Checked tags build
 * up in checkTagList, capped at MAX_TAG_NUM, and the list is posted to a LiveData after each
 * change. setNewData swaps only the displayed groups, so selections survive a switch of category.
 */
package com.tencent.gamehelper.ui.information.tgl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.recyclerview.GroupedRecyclerViewAdapter;

import java.util.ArrayList;

public class TagListAdapter extends GroupedRecyclerViewAdapter {
    private static final int MAX_TAG_NUM = 10;
    private static final int HEADER_VIEW_TYPE = 20000;

    /**
     * Matched with contains and remove, which use equals. TagItem defines no equals, so a tag
     * counts as selected only while the very same object instance is shown.
     */
    private ArrayList<TagItem> checkTagList = new ArrayList<>();
    /**
     * Each post carries the checkTagList instance itself. postValue delivers on the main thread,
     * and several posts made before delivery collapse into the last one.
     */
    private MutableLiveData<ArrayList<TagItem>> listMutableLiveData = new MutableLiveData<>();
    private ArrayList<TagItem> dataList;

    public TagListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if(HEADER_VIEW_TYPE == viewType){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_select, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_select_title, parent, false);
        }
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseEasyViewHolder = (BaseViewHolder) holder;
        int headerViewType = holder.getItemViewType();
        // The position is used directly as the group index into dataList.
        TagItem data = dataList.get(position);
        if(headerViewType == HEADER_VIEW_TYPE){
            // 没有子标签，分组本身可选
            onBindCheckTag(baseEasyViewHolder, data, R.id.tag_select);
        }else{
            baseEasyViewHolder.setText(R.id.select_tag_title, data.name);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_select, parent, false);
        return new BaseViewHolder(layout);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        BaseViewHolder baseEasyViewHolder = (BaseViewHolder) holder;
        TagItem data = dataList.get(groupPosition).tagChildItems.get(childPosition);
        onBindCheckTag(baseEasyViewHolder, data, R.id.tag_select);
    }

    private void onBindCheckTag(BaseViewHolder baseEasyViewHolder, TagItem item, int checkViewId){
        baseEasyViewHolder.setText(checkViewId, item.name);
        CheckBox checkBox = (CheckBox) baseEasyViewHolder.itemView;
        // The tag is set before setChecked because a recycled view still carries its previous
        // listener, which may fire here and reads the item from the tag. The checked state then
        // matches list membership, so that call's add or remove changes nothing.
        checkBox.setTag(item);
        if(checkTagList.contains(item)){
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                TagItem tagItem = (TagItem) compoundButton.getTag();
                if(b) {
                    if(!checkTagList.contains(tagItem)){
                        // Example: with 10 tags already checked, checking an 11th unchecks it
                        // again, which re-enters this listener with b false. Removing the absent
                        // item does nothing, so the list stays at 10 and the toast is shown.
                        if(checkTagList.size() >= MAX_TAG_NUM){
                            compoundButton.setChecked(false);
                            TGTToast.showToast(R.string.tgl_tag_max_tip);
                            return;
                        }

                        checkTagList.add(tagItem);
                    }
                }else{
                    checkTagList.remove(tagItem);
                }
                listMutableLiveData.postValue(checkTagList);
            }
        });
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderViewType(int groupPosition) {
        // A group with a non-empty child list keeps the parent's header type and gets the title
        // layout. A null or empty child list gets HEADER_VIEW_TYPE, whose header is a check box.
        ArrayList<TagItem> list = dataList.get(groupPosition).tagChildItems;
        if(list != null && list.size() > 0){
            return super.getHeaderViewType(groupPosition);
        }else{
            return HEADER_VIEW_TYPE;
        }
    }

    public void setNewData(ArrayList<TagItem> data) {
        // A null list is allowed; getGroupCount then reports zero groups.
        this.dataList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        if(dataList == null){
            return 0;
        }
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupIndex) {
        // A null child list and an empty one both yield zero children.
        ArrayList<TagItem> list = dataList.get(groupIndex).tagChildItems;
        if(list == null){
            return 0;
        }
        return list.size();
    }

    public MutableLiveData<ArrayList<TagItem>> getListMutableLiveData() {
        return listMutableLiveData;
    }
}
