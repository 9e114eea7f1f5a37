/*
 * Shows a tappable activity label for the first topic in a feed item that carries an activity
 * name, and hides itself when there is none. initView must run before updateView, because it looks
 * up the text and image views that updateView fills. Tapping opens the topic page for the chosen
 * topic. When the page has a positive report id, the tap is also logged with the item's position.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.TopicMomentActivity;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.Map;

/**
 * 活动话题
 */
public class TopicActivityView extends SectionView<FeedItem> implements View.OnClickListener {
    private ContextWrapper contextWrapper;

    /**
     * Topic chosen by the last updateView, or null when no topic had an activity name; onClick
     * does nothing while it is null.
     */
    TopicItem topicItem;

    ImageView activityView;
    TextView activityText;

    private FeedItem item;

    public TopicActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_topic_activity_view, this, true);
        setOnClickListener(this);
    }


    @Override
    public void initView(Activity activity, ContextWrapper wrapper) {
        activityText = findViewById(R.id.activity_text);
        activityView = findViewById(R.id.activity_image);
        contextWrapper = wrapper;
        // Starts hidden, so nothing shows until updateView finds a topic with an activity.
        setVisibility(GONE);
        if(wrapper.isColumn){
            // In column mode smallTextColor is parsed here without a null check.
            activityText.setTextColor(Color.parseColor(wrapper.smallTextColor));
        }
    }

    @Override
    public void onClick(View v) {
        if (topicItem != null) {
            TopicMomentActivity.launch(getContext(), topicItem);
            if(contextWrapper.reportPageId > 0){
                Map<String, String> map = item.getReportExt();
                // Page 103015 reports with the item's column map instead of its general report
                // map; either way, the item's list position is added as "location".
                if(contextWrapper.reportPageId == 103015) map = item.getColumnReport();
                map.put("location", String.valueOf(item.dataPos));
                DataReportManager.reportModuleLogData(contextWrapper.reportPageId,
                        200109,
                        2,
                        3,
                        33,
                        map);
            }
        }
    }


    @Override
    public void updateView(FeedItem feedItem) {
        item = feedItem;
        // 找出第一个带活动名的话题
        topicItem = null;
        // Inside this loop, item is the TopicItem loop variable, which shadows the field of the
        // same name. Null entries are skipped, and the loop stops at the first match.
        for (TopicItem item: feedItem.topicItems) { // 可能为null
            if (item != null && !TextUtils.isEmpty(item.activityName)) {
                topicItem = item;
                break;
            }
        }

        if (topicItem != null && !TextUtils.isEmpty(topicItem.activityName)) {
            activityText.setText(topicItem.activityName);
            // A remote icon is loaded with Glide when its URL is non-empty; otherwise a bundled
            // default icon is shown.
            if (!TextUtils.isEmpty(topicItem.activityIcon)) {
                GlideUtil.with(getContext()).load(topicItem.activityIcon).into(activityView);
            } else {
                activityView.setImageResource(R.drawable.topic_icon_activity);
            }
            setVisibility(VISIBLE);
        } else {
            // Clears the image so a reused view does not keep the previous item's icon while
            // hidden.
            activityView.setImageDrawable(null);
            setVisibility(GONE);
        }
    }
}
