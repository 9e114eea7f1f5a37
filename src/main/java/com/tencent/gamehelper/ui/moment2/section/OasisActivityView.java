/*
 * Shows a single row that links a feed item to an Oasis map or mod, and opens its detail page on
 * tap. The view listens to its own clicks. initView must run first because it looks up the text
 * and image views and stores the wrapper that both updateView and onClick read. updateView picks a
 * branch from the item and hides the row when neither branch applies, and onClick checks the same
 * branches in the same order.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.model.OasisMapInfo;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;

import java.util.Map;

public class OasisActivityView extends SectionView<FeedItem> implements View.OnClickListener{

    ImageView activityView;

    TextView activityText;

    private FeedItem item;

    private ContextWrapper contextWrapper;

    public OasisActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_topic_activity_view, this, true);
        // The whole view is the click target, but a GONE view receives no touches, so taps arrive
        // only for items that updateView made visible.
        setOnClickListener(this);
    }

    @Override
    public void initView(Activity mActivity, ContextWrapper wrapper) {
        activityText = (TextView) findViewById(R.id.activity_text);
        activityView = (ImageView) findViewById(R.id.activity_image);
        contextWrapper = wrapper;
        // The row starts hidden, and only updateView can show it.
        setVisibility(GONE);
        if (contextWrapper.isColumn) {
            // Column pages tint the text with the wrapper's smallTextColor. Color.parseColor must
            // be able to read that string, or it throws IllegalArgumentException.
            activityText.setTextColor(Color.parseColor(contextWrapper.smallTextColor));
        }
    }

    @Override
    public void onClick(View v) {
        // A UGC map with ugcmStyle 0 takes priority over a mod. This branch opens the map details
        // and sends no report.
        if (item.oasisUgcMapInfo != null && item.ugcmStyle == 0) {
            PGProtocol.getOasisProtocol().launchWOasisDetailsActivity(getContext(), item.oasisUgcMapInfo.ugcmId);
        }else if(item.oasisModId != null && !item.oasisModId.isEmpty() && item.modStyle == 0){
            PGProtocol.getOasisProtocol().launchOasisDetailsActivity(getContext(), item.oasisModId, 1);
            // 上报
            Map<String, String> reportExt = item.getReportExt();
            reportExt.put("source_id", contextWrapper.reportPageId + "");
            reportExt.put("ext10", item.oasisModId);
            DataReportManager.reportModuleLogData(contextWrapper.reportPageId,   200491, 2, 3, 35,  reportExt);
            // 上报2
            Map<String, String> reportExt1 = item.getReportExt();
            // The second report is fixed to page 115006 with source 103004, whatever the wrapper
            // holds.
            reportExt1.put("source_id", "103004");
            reportExt1.put("ext10", item.oasisModId);
            reportExt1.put("ext2", "10");
            DataReportManager.reportModuleLogData(115006, 500001, 5, 15,  27, reportExt1);
        }

    }

    @Override
    public void updateView(FeedItem feedItem) {
        item = feedItem;
        OasisMapInfo oasisUgcMapInfo = feedItem.oasisUgcMapInfo;
        if(oasisUgcMapInfo != null && item.ugcmStyle == 0){
            activityText.setText(oasisUgcMapInfo.ugcmName);
            activityView.setImageResource(R.drawable.cg_icon_oasis_map);
            // On page 115012 a map is bound but not shown, so the row is hidden there.
            if( contextWrapper.sourcePageId != 115012) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        }else if(item.oasisModId != null && !item.oasisModId.isEmpty() && !item.oasisModName.isEmpty() && item.modStyle == 0){
            activityText.setText(feedItem.oasisModName);
            activityView.setImageResource(R.drawable.cg_icon_oasis_map);
            if(contextWrapper.sourcePageId != 115006) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        }else{
            setVisibility(GONE);
        }
    }


}
