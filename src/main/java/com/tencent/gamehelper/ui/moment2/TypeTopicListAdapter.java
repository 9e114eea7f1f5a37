/*
 * Pages topics into a ListView through the FeedPageListAdapter hooks. A request is built from the
 * page index mUpdateId and mFromTime, the topicInfo array in each response becomes TopicItem
 * objects, and items already shown are dropped from later pages. The response decides whether
 * paging ends, and a non-empty list advances the page index. A TopicItem with id -1 serves as the
 * loading footer and is drawn with its own view type. Tapping a topic row opens
 * TopicMomentActivity for that item.
 */
package com.tencent.gamehelper.ui.moment2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetTopicListByTypeScene;
import com.tencent.gamehelper.ui.moment.TopicMomentActivity;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListAdapter;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeTopicListAdapter extends FeedPageListAdapter<TopicItem> {

    private long mFromTime;

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions at or past the end are ignored, as are null slots. Footer rows get no
            // click listener, so the footer never reaches here.
            if (position >= mData.size()) {
                return;
            }
            TopicItem item = mData.get(position);
            if (item == null) {
                return;
            }
            TopicMomentActivity.launch(mActivity, item);
        }
    };

    public TypeTopicListAdapter(Activity context, ListView listView, ContextWrapper wrapper) {
        super(context, listView, wrapper);
    }

    @Override
    public void addLoadItem() {
        // Skips adding when the last item is already the footer, so repeated calls leave a single
        // footer at the tail.
        if (mData.size() > 0 && mData.get((mData.size() - 1)).id == -1L) {
            return;
        }

        TopicItem loading = new TopicItem();
        loading.id = -1L;
        mData.add(loading);
        notifyDataSetChanged();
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
    public int getItemViewType(int position) {
        // Type 0 is the footer and 1 a topic row, matching the count of 2. The list recycles a
        // convertView only into a row of the same type, so getView can inflate by id and reuse
        // views without checking again.
        return mData.get(position).id == -1L ? 0 : 1;
    }

    @Override
    public BaseNetScene getScene() {
        // mFromTime is cleared whenever the request is for page 0, so a fresh load never carries
        // an old time.
        mFromTime = mUpdateId == 0 ? 0 : mFromTime;
        return new GetTopicListByTypeScene(
                20004, AccountMgr.getInstance().getMyselfUserId(), mWrapper.friendUserId, mUpdateId, mFromTime);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TopicItem topicItem = mData.get(position);
        int viewType = getItemViewType(position);
        if (convertView == null) {
            if (topicItem.id == -1L) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.loading_foot, null);
            } else {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.topic_item_view, null);
            }
        }
        // Only topic rows are bound, and a footer view is returned as inflated.
        if (viewType > 0) {
            TextView title = (TextView) com.tencent.gamehelper.utils.ViewHolder.findAndPutViewById(convertView, R.id.name);
            TextView desc = (TextView) com.tencent.gamehelper.utils.ViewHolder.findAndPutViewById(convertView, R.id.desc);
            ImageView icon = (ImageView) com.tencent.gamehelper.utils.ViewHolder.findAndPutViewById(convertView, R.id.icon);
            title.setText(topicItem.name);
            desc.setText(topicItem.desc);
            GlideUtil.with(mActivity).load(topicItem.icon).apply(OptionsUtil.sEmptyOptions).into(icon);
            com.tencent.gamehelper.utils.ViewHolder.findAndPutViewById(convertView, R.id.type_topic_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the one bound to this row in getView, and the listener checks it
                    // against mData again.
                    mItemClickListener.onItemClick(null, null, position, 0);
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isScrollOver(List<TopicItem> list, JSONObject jsonObject) {
        int hasMore = jsonObject.optInt("hasMore", -1);
        if (hasMore == -1) {
            // Without a hasMore field, an empty page means no more, a page of at least mItemCount
            // items means more, and a shorter page means no more. Any hasMore other than 0 keeps
            // paging.
            hasMore = list.size() == 0 ? 0 : list.size() >= mItemCount ? 1 : 0;
        }
        return hasMore == 0;
    }

    public void removeDuplicateData(List<TopicItem> data, List<TopicItem> tempList) {
        if (data == null || tempList == null) {
            return;
        }
        // The new items are walked with an Iterator so they can be removed during the loop without
        // ConcurrentModificationException. A new item is dropped when any existing item has the
        // same id, at the cost of one scan of data per new item.
        Iterator<TopicItem> iterator = tempList.iterator();
        while (iterator.hasNext()) {
            TopicItem item = iterator.next();
            for (int i = 0; i < data.size(); i++) {
                TopicItem vo = data.get(i);
                if (vo.id == item.id) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    @Override
    public void removeLoadItem() {
        if (mData.size() == 0) {
            return;
        }
        TopicItem loading = mData.get(mData.size() - 1);
        // Only a footer at the tail is removed, and a real last item is left in place.
        if (loading.id == -1L) {
            mData.remove(loading);
            notifyDataSetChanged();
        }
    }

    @Override
    public void restoreState() {

    }

    @Override
    public void saveState(ListView listView) {

    }

    @Override
    public List<TopicItem> resolveDataList(JSONObject jsonObject) {
        List<TopicItem> data = new ArrayList<>();
        try {
            // getJSONArray throws when topicInfo is missing, so the catch returns an empty list.
            // If a later entry fails with JSONException, the list holds the items parsed before
            // it.
            JSONArray dataList = jsonObject.getJSONArray("topicInfo");
            if (dataList != null && dataList.length() > 0) {
                for (int i = 0; i < dataList.length(); i++) {
                    JSONObject object = dataList.getJSONObject(i);
                    TopicItem topicItem = new TopicItem(object);
                    data.add(topicItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Deduplication runs only for later pages, against the items already in mData.
        if (mUpdateId != 0) {
            removeDuplicateData(mData, data);
        }
        return data;
    }

    @Override
    public void updatePageParams() {
        // An empty list resets paging to page 0 with time 0. Otherwise the page index moves up by
        // one, so after the first page mUpdateId goes from 0 to 1.
        if (mData.size() <= 0) {
            mUpdateId = 0;
            mFromTime = 0;
            return;
        }
        mUpdateId += 1;
    }
}
