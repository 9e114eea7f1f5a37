/*
 * Adapts a list of SearchKey rows for a search-history list, mixing real entries with sentinel
 * rows marked by negative f_id values: a "searching" row at the head, an empty placeholder and a
 * trailing "clear all" row. The overridden notifyDataSetChanged maintains the clear row, appending
 * it when the list starts with a real entry and dropping it once it is the only row left, and
 * every mutation in this class goes through it. A single click listener dispatches by view id to
 * search a key, delete one key from the manager and the list, or clear both the list and storage,
 * reporting to an ISearchListener.
 */
package com.tencent.gamehelper.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.SearchKeyManager;
import com.tencent.gamehelper.model.SearchKey;
import com.tencent.gamehelper.storage.SearchKeyStorage;
import com.tencent.gamehelper.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryExAdapter extends BaseAdapter
{
    public enum HISTORY_TYPE
    {
        HISTORY_TYPE_ALL,
        HISTORY_TYPE_CHILD
    }

    public interface ISearchListener
    {
        void onSearch(String key);
        void onCleanSearchHistory();
    }



    /**
     * These are the row view types; getViewTypeCount returns 4, so each value from 0 to 3 stays
     * within the range ListView requires of getItemViewType.
     */
    private final int TYPE_NORMAL = 0;
    private final int TYPE_CLEAR = 1;
    private final int TYPE_EMPTY = 2;
    private final int TYPE_SEARCH = 3;

    /**
     * Sentinel f_id values for rows that are not history; notifyDataSetChanged recognises real
     * entries by a positive f_id.
     */
    private final int ID_SEARCH = -1;
    private final int ID_EMPTY = -2;
    private final int ID_CLEAR = -3;

    private HISTORY_TYPE mType;

    private Context mContext;
    private List<SearchKey> mData;
    private ISearchListener mISearchListener;

    /**
     * The caller's list is kept by reference, so the add, remove and clear operations below change
     * it directly; null is replaced by a new empty list.
     */
    public SearchHistoryExAdapter(Context context, HISTORY_TYPE type, List<SearchKey> data)
    {
        mContext = context;
        mType = type;
        mData = data;
        if (null == mData)
        {
            mData = new ArrayList<SearchKey>();
        }
    }

    @Override
    public int getCount()
    {
        return mData.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only f_id decides the type, so any id other than the three sentinels, including 0, is
        // treated as a normal history row.
        SearchKey key = mData.get(position);
        if (key.f_id == ID_CLEAR)
        {
            return TYPE_CLEAR;
        }
        if (key.f_id == ID_EMPTY)
        {
            return TYPE_EMPTY;
        }
        if (key.f_id == ID_SEARCH)
        {
            return TYPE_SEARCH;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount()
    {
        return 4;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        int type = getItemViewType(position);
        switch (type)
        {
            // Normal rows inflate a new view on every call and ignore convertView; the position is
            // stored in tags so the shared click listener can find the entry, and the row id
            // tgt_id_item marks a tap on the row itself.
            case TYPE_NORMAL:
            {
                {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_search_history_item, null);
                    final ImageView deleteView = ViewHolder.findAndPutViewById(view,R.id.iv_delete);
                    deleteView.setTag(R.id.position,position);
                    deleteView.setOnClickListener(mOnClickListener);
                    TextView textView = ViewHolder.findAndPutViewById(view,R.id.tv_key);
                    textView.setText(mData.get(position).f_key);
                    view.setId(R.id.tgt_id_item);
                    view.setTag(R.id.position, position);
                    view.setOnClickListener(mOnClickListener);
                }
            }
            break;
            case TYPE_CLEAR:
            {
                {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_search_clear_item, parent, false);
                    // In child mode the clear row hides its bottom image; in every other mode the
                    // image is shown.
                    if (HISTORY_TYPE.HISTORY_TYPE_CHILD.equals(mType)){
                        view.findViewById(R.id.iv_bottom).setVisibility(View.GONE);
                    }else{
                        view.findViewById(R.id.iv_bottom).setVisibility(View.VISIBLE);
                    }
                    view.setId(R.id.item_clear);
                    view.setOnClickListener(mOnClickListener);
                }
            }
            break;
            case TYPE_EMPTY:
            {
                // The empty placeholder reuses a recycled view when one is given, otherwise it is
                // a bare View with no content.
                if (view == null)
                {
                    view = new View(mContext);
                }
            }
            break;
            case TYPE_SEARCH:
            {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_searching, null);
                // Clears any click listener, so tapping the searching row triggers no search
                // action.
                view.setOnClickListener(null);
            }
            break;
            default:
            {

            }
            break;
        }
        return view;
    }

    // 添加搜索中项
    public void addSearchItem()
    {
        // Puts a searching row at the head: an existing one is left alone, and an empty
        // placeholder at the head is replaced by it. Because the head then has f_id -1,
        // notifyDataSetChanged adds no clear row.
        boolean need = true;
        if (mData.size() > 0)
        {
            SearchKey item = mData.get(0);
            if (item.f_id == ID_SEARCH)
            {
                need = false;
            }
            else if (item.f_id == ID_EMPTY)
            {
                mData.remove(0);
            }
        }
        if (need)
        {
            SearchKey key = new SearchKey();
            key.f_id = ID_SEARCH;
            mData.add(0, key);
            notifyDataSetChanged();
        }
    }

    // 判断是否要移除搜索项
    public void removeSearchItem()
    {
        // Only a searching row at index 0 is removed; in any other case the list and the views are
        // left untouched.
        if (mData.size() > 0)
        {
            SearchKey item = mData.get(0);
            if (item.f_id == ID_SEARCH)
            {
                mData.remove(0);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public synchronized void notifyDataSetChanged()
    {
        // Example: [A(5), B(7)] becomes [A, B, clear]; deleting A leaves [B, clear], and deleting
        // B leaves [clear], which this method then empties to [].
        if (mData.size() > 0)
        {
            SearchKey item = mData.get(0);
            // When a searching or empty row is at the head, no clear row is appended.
            if (item.f_id > 0)
            {
                SearchKey key = mData.get(mData.size() - 1);
                if (key.f_id != ID_CLEAR)
                {
                    SearchKey toAdd = new SearchKey();
                    toAdd.f_id = ID_CLEAR;
                    mData.add(toAdd);
                }
            }
            if (item.f_id == ID_CLEAR)
            {
                if (mData.size() == 1)
                {
                    mData.remove(item);
                }
            }
        }

        super.notifyDataSetChanged();
    }

    public void setSearchListener(ISearchListener listener)
    {
        mISearchListener = listener;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == R.id.tgt_id_item)
            {
                // The tag holds the position from the last bind, which is used as an index into
                // mData.
                int tag = (Integer)v.getTag(R.id.position);
                if (null != mISearchListener)
                {
                    String key = mData.get(tag).f_key;
                    mISearchListener.onSearch(key);
                }
            }
            else if (id == R.id.iv_delete)
            {
                int tag = (Integer)v.getTag(R.id.position);
                // The key is first deleted through the manager with the argument 20004 and then
                // removed from the list; notifyDataSetChanged then drops the clear row if it is
                // the only row left.
                String searchKey = mData.get(tag).f_key;
                SearchKeyManager.getInstance().deleteKey(searchKey, 20004);
                mData.remove(tag);
                notifyDataSetChanged();
            }
            else if (id == R.id.item_clear)
            {
                // The list is emptied and refreshed before storage is wiped and the listener is
                // told; with an empty list, no clear row is added back.
                mData.clear();
                notifyDataSetChanged();
                // 清空数据库
                SearchKeyStorage.getInstance().delAll();
                if (null != mISearchListener)
                {
                    mISearchListener.onCleanSearchHistory();
                }
            }
        }
    };
}
