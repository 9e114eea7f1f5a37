/*
 * Renders a search result card for a topic and wires its two tap actions. The card shows the topic
 * icon (with a fallback drawable), its name and description, a formatted moment count and view
 * count. Tapping the card reports one click event and opens the topic's moment list. Tapping the
 * quick join button opens moment submission preset to this topic and reports a different event.
 * Both reports build their parameters with getReportMap, which reads the session id and list
 * location from the search result fragment passed in at construction.
 */
package com.tencent.gamehelper.ui.template;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.a.a.e;
import com.chad.library.a.a.i.a;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.moment.TopicMomentActivity;
import com.tencent.gamehelper.ui.search.GlobalSearchActivity;
import com.tencent.gamehelper.ui.search.SearchItemData;
import com.tencent.gamehelper.ui.search.SearchResultFragment;
import com.tencent.gamehelper.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 类名: BigCardTopicItemProvider
 * 类描述: 广场大卡Item解析显示
 *
 */
public class BigCardTopicItemProvider extends a {
    /**
     * Shared by every bind, so all icons fall back to the same 3x1 banner drawable while loading
     * or on failure.
     */
    private RequestOptions mRequestOptions;
    /**
     * Source of the session id and the report location; it must be non-null, because getReportMap
     * calls it directly.
     */
    private SearchResultFragment mFragment;

    public BigCardTopicItemProvider(SearchResultFragment fragment) {
        mRequestOptions = new RequestOptions();
        mRequestOptions.error(R.drawable.cg_default_3x1_indexbanner);
        mRequestOptions.placeholder(R.drawable.cg_default_3x1_indexbanner);
        mFragment = fragment;
    }

    @Override
    public int viewType() {
        // Type id under which topic cards are routed to this provider; it must differ from the
        // other providers' ids (70000, 10000, 30000, 90000).
        return 100000;
    }

    @Override
    public int layout() {
        return R.layout.item_bigcard_topic;
    }

    /**
     * Both tap paths use these report parameters, so the click and quick join events carry the
     * same card id, keyword, topic id, search sign, session and location.
     */
    private Map<String, String> getReportMap(SearchItemData.BigCardTopicBean item, int position) {
        Map<String, String> mapExt = new HashMap<>();
        mapExt.put("source_id", item.bigcardId);
        mapExt.put("ext5", item.searchKeyword);
        mapExt.put("ext10", String.valueOf(item.id));
        mapExt.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
        mapExt.put("type", "3");
        mapExt.put("sessionid", SearchBaseItemProvider.getSessionId(mFragment));
        // The fragment turns the adapter position into a report location for this item class.
        mapExt.put("location", String.valueOf(mFragment.getReportStartLocation(SearchItemData.BigCardTopicBean.class, position)));
        return mapExt;
    }

    @Override
    public void convert(e helper, Object data, int position) {
        final SearchItemData.BigCardTopicBean topicItem = (SearchItemData.BigCardTopicBean) data;
        ImageView imageView = helper.getView(R.id.img);
        Glide.with(helper.itemView.getContext()).load(topicItem.icon).apply(mRequestOptions).into(imageView);
        helper.setText(R.id.topic_title, topicItem.name);
        helper.setText(R.id.topic_sub_title, topicItem.desc);
        // momentNumText must be decimal integer text, because Integer.valueOf throws
        // NumberFormatException on anything else, such as an empty string.
        helper.setText(R.id.moment, helper.itemView.getContext().getString(R.string.title_moment_num, Integer.valueOf(topicItem.momentNumText)));
        // Unlike the moment count, the view count is parsed by NumberUtils.parseInt and then
        // shortened to display text by Util.parseNumberToString.
        helper.setText(R.id.view_num, Util.parseNumberToString(com.tencent.bible.utils.NumberUtils.parseInt(topicItem.viewNumText)));
        // A new listener is set on every bind, so a recycled row's button always refers to the
        // topic and position of its latest bind.
        helper.getView(R.id.quick_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), SubmitMomentActivity.class);
                // The default topic text is built from the title_my_topic format filled with the
                // topic name; the topic object itself is passed as well under TOPIC_ITEM.
                intent.putExtra("DEFAULT_TOPIC", mContext.getString(R.string.title_my_topic, topicItem.name));
                intent.putExtra("HIDE_ARTICLE", true);
                intent.putExtra("TOPIC_ITEM", topicItem.transferTopicItem());
                mContext.startActivity(intent);
                DataReportManager.reportModuleLogData(113003, 200384, 2, 13, 33, getReportMap(topicItem, position));
            }
        });
    }

    @Override
    public void onClick(e helper, Object data, int position) {
        SearchItemData.BigCardTopicBean topic = (SearchItemData.BigCardTopicBean)data;
        // The card tap reports event 200383, while the quick join reports 200384 with otherwise
        // identical arguments.
        DataReportManager.reportModuleLogData(113003, 200383, 2, 13, 33, getReportMap(topic, position));
        TopicMomentActivity.launch(helper.itemView.getContext(), topic.transferTopicItem());
    }
}
