/*
 * Backs the search history list, which mixes stored keys with sentinel rows told apart by negative
 * f_id values: a searching row at the top, an empty row, and a trailing clear row.
 * notifyDataSetChanged appends the clear row whenever the first entry is a real key, and
 * addSearchItem and removeSearchItem toggle the searching row at index 0. A single click listener
 * handles row taps, single-key deletes and clear-all. It updates storage and mData before
 * notifying, and reports searches and an emptied history through ISearchCallback.
 */
package com.tencent.gamehelper.ui.information.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.SearchKeyManager;
import com.tencent.gamehelper.model.SearchKey;
import com.tencent.gamehelper.storage.SearchKeyStorage;
import com.tencent.gamehelper.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * The caller's list is kept as given, so rows added or removed here also change that list;
     * null is replaced by a new empty list.
     */
    private List<SearchKey> mData;
    private ISearchCallback mISearchCallback;

    private final int TYPE_NORMAL =0;
    private final int TYPE_CLEAR = 1;
    private final int TYPE_EMPTY = 2;
    private final int TYPE_SEARCH = 3;

    /**
     * Sentinel ids for non-key rows. notifyDataSetChanged treats only a first id above 0 as a real
     * key, and the delete path treats any negative id as a sentinel.
     */
    private final int ID_SEARCH = -1;
    private final int ID_EMPTY = -2;
    private final int ID_CLEAR = -3;

    public interface ISearchCallback {
        public void onSearch(final String keyword);
        public void notifyEmptySearchHistory();
    }

    public SearchHistoryAdapter(Context context, List<SearchKey> data) {
        mContext = context;
        mData = data;
        if(data == null) {
            mData = new ArrayList<>();
        }
    }

    /**
     * A searching row already at the top is left alone, an empty row at the top is replaced, and
     * otherwise the searching row is inserted before all keys.
     */
    public void addSearchItem() {
        boolean add = true;
        if(mData.size()>0) {
            long id = mData.get(0).f_id;
            if(id != ID_SEARCH) {
                if(id == ID_EMPTY) {
                    mData.remove(0);
                }
            } else {
                add = false;
            }
        }
        if(add) {
            SearchKey key = new SearchKey();
            key.f_id = ID_SEARCH;
            mData.add(0,key);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the searching row only if it sits at index 0.
     */
    public void removeSearchItem() {
        if(mData.size() > 0) {
            if(mData.get(0).f_id == ID_SEARCH) {
               mData.remove(0);
               notifyDataSetChanged();
            }
        }
    }

    public void setSearchCallback(ISearchCallback callback) {
        mISearchCallback = callback;
    }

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

        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Maps sentinel ids to types 1 to 3 and everything else to TYPE_NORMAL, which keeps each type
     * below the getViewTypeCount() of 4 that ListView requires.
     */
    @Override
    public int getItemViewType(int position) {
        long id = mData.get(position).f_id;
        int type = TYPE_NORMAL;
        if(id == ID_CLEAR) {
            type = TYPE_CLEAR;
        }else if(id == ID_EMPTY){
            type = TYPE_EMPTY;
        } else if (id == ID_SEARCH) {
            type = TYPE_SEARCH;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch(type) {
            // Key rows are inflated on every call. The position tag on the row and on its delete
            // icon lets the shared listener find the key, and the row id tgt_id_item tells a row
            // tap apart from a delete tap.
            case TYPE_NORMAL:
                {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, null);
                    ImageView iv_delete = (ImageView) ViewHolder.findAndPutViewById(convertView,R.id.iv_delete);
                    iv_delete.setTag(R.id.position, position);
                    iv_delete.setOnClickListener(mOnClickListener);
                    TextView tv_key = (TextView) ViewHolder.findAndPutViewById(convertView,R.id.tv_key);
                    tv_key.setText(mData.get(position).f_key);
                    convertView.setId(R.id.tgt_id_item);
                    convertView.setTag(R.id.position, position);
                    convertView.setOnClickListener(mOnClickListener);
                }break;
            case TYPE_CLEAR:
                {
                    // The clear row is built in code as a centered, padded, full-width text view
                    // with id item_clear.
                    TextView textView = new TextView(mContext);
                    convertView = textView;
                    int padding = DensityUtil.dip2px(mContext, 15);
                    textView.setPadding(0, padding, 0, padding);
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(lp);
                    float textSize = mContext.getResources().getDimension(R.dimen.n_textsize_24px);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    textView.setBackgroundColor(Color.WHITE);
                    Context appContext = GameTools.getInstance().getContext();
                    textView.setTextColor(appContext.getResources().getColor(R.color.c2));
                    textView.setText(mContext.getString(R.string.clear));
                    textView.setGravity(Gravity.CENTER);
                    convertView.setId(R.id.item_clear);
                    convertView.setOnClickListener(mOnClickListener);
                } break;
            case TYPE_SEARCH:
            {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_searching, null);
                // The searching row has no click action.
                convertView.setOnClickListener(null);
            }break;
            // TYPE_EMPTY rows reuse convertView or fall back to a blank View.
            default:
                if(convertView == null) {
                    convertView = new View(mContext);
                }
                break;
        }
        return convertView;
    }

    /**
     * The clear row is appended only when the first entry is a real key (id above 0) and the last
     * entry isn't already a clear row, so [k1, k2] becomes [k1, k2, clear]. A list topped by the
     * searching row never gains one here.
     */
    @Override
    public synchronized void notifyDataSetChanged() {
        if(mData.size() > 0 && mData.get(0).f_id > 0) {
            SearchKey clearKey = mData.get(mData.size()-1);
            if(clearKey.f_id != ID_CLEAR) {
                SearchKey key = new SearchKey();
                key.f_id = ID_CLEAR;
                mData.add(key);
            }
        }
        super.notifyDataSetChanged();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tgt_id_item) {
                int position = (int)v.getTag(R.id.position);
                if(mISearchCallback != null) {
                    mISearchCallback.onSearch(mData.get(position).f_key);
                }
            } else if (id == R.id.iv_delete) {
                int position = (int)v.getTag(R.id.position);
                String key = mData.get(position).f_key;
                mData.remove(position);
                SearchKeyManager searchKeyManager = SearchKeyManager.getInstance();
                // The deleted key is also removed through SearchKeyManager.
                searchKeyManager.deleteKey(key, 20004);
                // The trailing clear row is dropped when only sentinels remain before it. [k1,
                // clear] minus k1 leaves [clear] with last 0, so it is removed. [search, k1,
                // clear] minus k1 leaves [search, clear], and id -1 < 0 empties it too. [k1, k2,
                // clear] minus k1 keeps the clear row.
                int last = mData.size() - 1;
                boolean empty = last >= 0 && mData.get(last).f_id == ID_CLEAR
                        && (last == 0 || mData.get(last - 1).f_id < 0);
                if(empty) {
                    mData.remove(last);
                }
                notifyDataSetChanged();
                if(empty && mISearchCallback != null) {
                    mISearchCallback.notifyEmptySearchHistory();
                }
            } else if (id == R.id.item_clear) {
                // Clear-all wipes the stored keys through SearchKeyStorage as well as the
                // in-memory list; with mData empty, notifyDataSetChanged adds no clear row.
                SearchKeyStorage.getInstance().delAll();
                mData.clear();
                notifyDataSetChanged();
                if(mISearchCallback != null) {
                    mISearchCallback.notifyEmptySearchHistory();
                }
            }
        }
    };
}
