/*
 * Renders topic results in search and opens the topic page on tap. convert sets the row's top
 * margin from the adapter's isLastDataEqual check, highlights the keyword in the topic name and
 * fills the description. onClick puts the name in the #name# form, launches TopicMomentActivity
 * and logs the click with a map from getReportMap, and searchPageType picks the report code.
 */
package com.tencent.gamehelper.ui.template;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.TopicMomentActivity;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.search.GlobalSearchActivity;
import com.tencent.gamehelper.ui.search.SearchResultAdapter;
import com.tencent.gamehelper.ui.search.SearchResultFragment;

import java.util.HashMap;
import java.util.Map;

public class TopicItemProvider extends SearchBaseItemProvider {
    private final SearchResultAdapter mAdapter;
    /**
     * Compared against "community" and "comprehensive" when reporting. Any other value means
     * clicks go unreported.
     */
    public String searchPageType;
    private final SearchResultFragment mBaseFragment;

    public TopicItemProvider(String searchPageType, SearchResultFragment baseFragment, SearchResultAdapter adapter) {
        this.searchPageType = searchPageType;
        mBaseFragment = baseFragment;
        mAdapter = adapter;
    }

    @Override
    public int viewType() {
        return 80000;
    }

    @Override
    public int layout() {
        return R.layout.item_search_topic;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object data, int position) {
        View contentView = baseViewHolder.getView(R.id.topic_container);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        //处理item间隔
        if (mAdapter.isLastDataEqual(position)) {
            layoutParams.topMargin = DeviceUtils.dp2px(mContext, 8);
        } else {
            layoutParams.topMargin = 0;
        }

        // The cast has no type check, so this provider must only receive TopicItem data.
        TopicItem item = (TopicItem) data;

        final int primaryColor = mContext.getResources().getColor(R.color.search_btn_text_color);
        // Every '#' is removed before highlighting, so "#abc#" is shown and matched against the
        // keyword as "abc".
        updateKeyColor(baseViewHolder, R.id.item_topic, primaryColor, item.keyword, item.name.replace("#", ""));
        TextView info = baseViewHolder.itemView.findViewById(R.id.topic_desc);
        info.setText(item.desc);
    }

    @Override
    public void onClick(BaseViewHolder baseViewHolder, Object data, int position) {
        TopicItem item = (TopicItem) data;
        // The name is wrapped only when it has neither a leading nor a trailing '#': "abc" becomes
        // "#abc#", but "abc#" stays as it is. The change is written into the item itself, so later
        // clicks see the wrapped name and leave it alone.
        if (!TextUtils.isEmpty(item.name) && !item.name.startsWith("#") && !item.name.endsWith("#")) {
            item.name = "#" + item.name + "#";
        }
        TopicMomentActivity.launch(baseViewHolder.itemView.getContext(), item);
        reportItemData(position, item.id);
    }

    private void reportItemData(int position, long topicId) {
        Map<String, String> map = getReportMap(topicId, position, mBaseFragment);
        if ("community".equals(searchPageType)) {
            DataReportManager.reportModuleLogData(
                    113006,
                    200054,
                    2,
                    3, 35, map);
        } else if ("comprehensive".equals(searchPageType)) {
            DataReportManager.reportModuleLogData(113003,
                    200054,
                    2,
                    3, 35, map);
        }
    }

    /**
     * Static so other callers can build the same topic report fields. ext2 is fixed at 5, and
     * location comes from the fragment's getReportStartLocation for TopicItem rows at this
     * position.
     */
    public static Map<String, String> getReportMap(long topicId, int position, SearchResultFragment fragment) {
        Map<String, String> map = new HashMap<>();
        map.put("location", "" + fragment.getReportStartLocation(TopicItem.class, position));
        map.put("ext2", "" + 5);
        map.put("ext10", "" + topicId);
        map.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
        map.put("sessionid", fragment.getSessionId());
        return map;
    }
}
