/*
 * Adapts topic pages for a ListView on top of FeedPageListAdapter's paging. getScene builds the
 * request from the cursor pair mUpdateId and mFromTime, and resolveDataList turns the "list" array
 * into TopicItem objects. isScrollOver decides whether more pages follow, and updatePageParams
 * moves the cursor to the last loaded item. A TopicItem with id -1 acts as the loading footer.
 * addLoadItem and removeLoadItem keep at most one footer at the end, and getItemViewType and
 * getView give it its own layout. Tapping a real row opens that topic through
 * TopicMomentActivity.launch.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentTopicListScene;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListAdapter;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题列表
 */
public class TopicListAdapter extends FeedPageListAdapter<TopicItem> {

    /**
     * Holds the time of the last loaded topic, sent with mUpdateId as the page cursor. It is 0 on
     * a first page.
     */
    private long mFromTime;

    public TopicListAdapter(Activity activity, ListView listView, ContextWrapper wrapper) {
        super(activity, listView, wrapper);
    }

    @Override
    public BaseNetScene getScene() {
        // A first page also clears the time cursor, so update id 0 is never paired with an old
        // time.
        if (mUpdateId == 0) {
            mFromTime = 0;
        }
        return new MomentTopicListScene(20004, AccountMgr.getInstance().getMyselfUserId(), mWrapper.friendUserId,
                mUpdateId, mFromTime);
    }

    @Override
    public List<TopicItem> resolveDataList(JSONObject data) {
        List<TopicItem> result = new ArrayList<>();
        try {
            // A missing "list" throws, and the catch returns the topics parsed so far, possibly
            // none.
            JSONArray array = data.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                result.add(new TopicItem(obj));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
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
        // There are two view types: 0 for the footer and 1 for topic rows. The ListView only hands
        // back a convertView of the same type, so reused views always match their layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is recognised solely by id -1. A real topic with that id would render as a
        // footer.
        return mData.get(position).id == -1 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TopicItem item = mData.get(position);
        int viewType = getItemViewType(position);
        // A view is inflated only when none is recycled. Reuse is safe because the view type
        // already matches the layout.
        if (convertView == null) {
            if (item.id == -1) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.loading_foot, null);
            } else {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.topic_item_view, null);
            }
        }
        // Only topic rows are bound. The footer layout is returned unchanged.
        if (viewType > 0) {
            TextView tvName = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.name);
            TextView tvDesc = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.desc);
            ImageView ivIcon = (ImageView) ViewHolder.findAndPutViewById(convertView, R.id.icon);

            tvName.setText(item.name);
            tvDesc.setText(item.desc);
            GlideUtil.with(mActivity).load(item.icon).apply(OptionsUtil.sEmptyOptions).into(ivIcon);
            ViewHolder.findAndPutViewById(convertView, R.id.type_topic_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound, and the list can shrink
                    // before the tap, so the index is checked again on click.
                    if (position >= mData.size()) {
                        return;
                    }
                    TopicItem item = mData.get(position);
                    if (item == null) {
                        return;
                    }

                    TopicMomentActivity.launch(mActivity, item);
                }
            });
        }
        return convertView;
    }

    @Override
    public void removeLoadItem() {
        if (mData.size() == 0) {
            return;
        }
        // Only the last item is checked, because addLoadItem only ever appends the footer at the
        // end.
        TopicItem item = mData.get(mData.size() - 1);
        if (item.id == -1) {
            mData.remove(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public void addLoadItem() {
        // Calling this while a footer is already last does nothing, which keeps a single footer.
        if (mData.size() > 0 && mData.get(mData.size() - 1).id == -1) {
            return;
        }
        TopicItem item = new TopicItem();
        item.id = -1;
        mData.add(item);
        notifyDataSetChanged();
    }

    @Override
    public boolean isScrollOver(List<TopicItem> data, JSONObject json) {
        // The server's hasMore wins. When it is absent (-1), a full page means more may follow.
        // With mItemCount 20, a page of 15 gives hasMore 0 and the list is over, while a page of
        // 20 gives 1.
        int hasMore = json.optInt("hasMore", -1);
        if (hasMore == -1) {
            hasMore = data.size() < mItemCount ? 0 : 1;
        }
        // Returns true exactly when hasMore is 0. Any nonzero value means more pages remain.
        return !(hasMore != 0);
    }

    @Override
    public void updatePageParams() {
        // With no data the cursor resets to a first page. Otherwise it takes the id and time of
        // the last item, so a last topic with id 57 makes the next request start after 57.
        int pos = mData.size();
        if (pos <= 0) {
            mUpdateId = 0;
            mFromTime = 0;
        } else {
            TopicItem item = mData.get(pos - 1);
            mUpdateId = item.id;
            mFromTime = item.time;
        }
    }

    @Override
    public void restoreState() {
    }

    @Override
    public void saveState(ListView listView) {
    }

}
