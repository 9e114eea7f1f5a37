/*
 * Clickable topic link inside a feed item's text. A tap opens the topic page for its TopicItem
 * and, when a report page id is set, logs a click with extra fields built from the FeedItem. init
 * must run before the span is drawn or clicked, because onClick, getExtMap and updateDrawState all
 * read the context and ContextWrapper it stores. The pressed flag changes only the background
 * color set in updateDrawState.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.TopicMomentActivity;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;

import java.util.Map;

public class TopicClickSpan extends TouchSpan {

    private Context mContext;
    private boolean mIsPressed;
    private TopicItem mTopicItem;
    private FeedItem mFeedItem;

    private ContextWrapper mContextWrapper;

    public TopicClickSpan(TopicItem topicItem, FeedItem feedItem) {
        mTopicItem = topicItem;
        mFeedItem = feedItem;
    }

    /**
     * Page 103015 uses the feed's column report map as is. Any other page starts from the feed's
     * report ext map and adds the topic id as ext10. On page 105001 it also adds source_id and
     * ext7, which is 1 when the feed author is the current user and 2 otherwise. On pages 113006
     * and 113003 it adds the session id and the search sign.
     */
    @NonNull
    private Map<String, String> getExtMap() {
        Map<String, String> map;
        if (mContextWrapper.reportPageId == 103015) {
            map = mFeedItem.getColumnReport();
        } else {
            map = mFeedItem.getReportExt();
            if (mContextWrapper.reportPageId == 105001) {
                map.put("source_id", "2");
                int haveSelf = mFeedItem.f_userId == AccountMgr.getInstance().getMyselfUserId() ? 1 : 2;
                map.put("ext7", haveSelf + "");
            }
            map.put("ext10", mTopicItem.id + "");
            if (mContextWrapper.reportPageId == 113006
                    || mContextWrapper.reportPageId == 113003) {
                map.put("sessionid", mContextWrapper.sessionid);
                map.put("ext11", String.valueOf(PGProtocol.getSearchProtocol().getSearchSign()));
            }
        }
        return map;
    }

    public void init(Context context, ContextWrapper wrapper) {
        mContext = context;
        mContextWrapper = wrapper;
    }

    @Override
    public void onClick(View v) {
        // While listScroll is set, a tap neither navigates nor reports.
        if (mContextWrapper.listScroll) {
            return;
        }

        TopicMomentActivity.launch(mContext, mTopicItem);
        // Navigation happens even without a feed item; the report needs both a feed item and a
        // positive page id.
        if (mFeedItem != null) {
            if (mContextWrapper.reportPageId > 0) {
                Map<String, String> extMap = getExtMap();
                if (mContextWrapper.reportPageId == 113006
                        || mContextWrapper.reportPageId == 113003) {
                    DataReportManager.reportModuleLogData(mContextWrapper.reportPageId, 200171, 2, 3, 33, extMap);
                } else {
                    DataReportManager.reportModuleLogData(mContextWrapper.reportPageId, 200171, 2, 3, 33, extMap);
                }
            }
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        mIsPressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Column pages parse the link color from the wrapper's string; Color.parseColor throws
        // IllegalArgumentException on an unrecognised string.
        if (mContextWrapper.isColumn) {
            ds.setColor(Color.parseColor(mContextWrapper.linkColor));
        } else {
            ds.setColor(ContextCompat.getColor(mContext, R.color.CgLink_600));
        }
        ds.setUnderlineText(false);

        // bgColor is set in both branches, so a released span clears its highlight.
        if (mIsPressed) {
            ds.bgColor = ContextCompat.getColor(mContext, R.color.info_item_pressed);
        } else {
            ds.bgColor = ContextCompat.getColor(mContext, R.color.Transparent);
        }

    }
}
