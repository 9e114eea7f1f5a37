/*
 * Binds a list of people into avatar cells, where each item is either a Contact or an AppContact
 * and its icon URL is loaded with GlideUtil. The list is held by reference and swapped with
 * setData. Neither setData nor setLastNeedDel notifies, so callers must refresh the view
 * themselves. setLastNeedDel dims the last cell to mark it for removal, and updateSingleItemData
 * rebinds one visible cell of a HorizontalListView in place.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.ViewHolder;

import java.util.List;

public class InvokeContactAdapter extends BaseAdapter {
    private List<Object> mData;
    private Context mContext;
    private boolean lastNeedDel = false;
    private int mLeftPadding;
    public InvokeContactAdapter(Context context, List<Object> contactList){
        mContext = context;
        mData = contactList;
        mLeftPadding = DensityUtil.dip2px(mContext, 8);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView headIcon, sexImg;
        View parent = view;
        if (parent == null){
            parent = LayoutInflater.from(mContext).inflate(R.layout.item_invoke_contact, null, false);
        }
        headIcon = (ImageView) ViewHolder.findAndPutViewById(parent, R.id.avatar);
        sexImg = (ImageView) ViewHolder.findAndPutViewById(parent, R.id.sex);
        Object obj = getItem(i);
        String iconUrl = "";
        if (obj instanceof Contact){
            Contact contact = (Contact) obj;
            int head = contact.f_userSex;
            iconUrl = contact.f_roleIcon;
        }else if (obj instanceof AppContact){
            AppContact contact = (AppContact) obj;
            int head = contact.f_sex;
            iconUrl = contact.f_avatar;
        }
        sexImg.setImageDrawable(null);
        GlideUtil.with(mContext).load(iconUrl).into(headIcon);
        parent.setTag(R.id.contact, obj);


        //最后一项待删除时半透明显示
        if (i == mData.size() - 1 && lastNeedDel){
            // Alpha is set in both branches because cells are recycled: a cell dimmed as the last
            // item must return to full opacity when it later shows another position.
            if (headIcon != null)headIcon.setAlpha(0.5f);
        }else{
            if (headIcon != null)headIcon.setAlpha(1f);
        }

        return parent;
    }


    public void setData(List<Object> list) {
        mData = list;
    }

    public void setLastNeedDel(boolean show) {
        lastNeedDel = show;
    }

    public interface OnContactRemoveListener {
        public void onContactRemoved(Object obj, boolean needNotify);
    }

    /**
     * 局部刷新
     */
    public void updateSingleItemData(int pos, HorizontalListView listView) {
        int first=0;
        int last=0;
        if (listView!=null) {
            first = listView.getFirstVisiblePosition();
        }
        if (listView!=null) {
            last = listView.getLastVisiblePosition();
        }
        //过滤无效项;
        if (listView == null || pos < first || pos > last) {
            return;
        }
        // Converts the adapter position to a child index by subtracting the first visible
        // position: with first 3 and pos 5, child 2 is rebound. Positions outside the visible
        // range are rejected above because they have no child view.
        getView(pos, listView.getChildAt(pos-first), null); //pos是索引值
    }
}
