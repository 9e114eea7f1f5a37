/*
 * Renders a list row that asks for a different set of recommended authors. Its text and its icon
 * share one listener, which posts ON_INFO_FOLLOW_CHANGE_RECOM_AUTHOR through EventCenter and logs
 * a click report. Every updateView call binds those listeners again, shows the top divider only
 * when info.endLine is set, and logs an exposure report.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.information.InfoItem;

public class InfoFollowChangeView extends InfoItemView {

    /**
     * Created once per view and shared by both clickable children, so binding again only replaces
     * the listener with the same instance.
     */
    private final View.OnClickListener mChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventCenter.getInstance().postEvent(EventId.ON_INFO_FOLLOW_CHANGE_RECOM_AUTHOR,null);
            DataReportManager.reportModuleLogData(101001,200393,2,1,33,null);
        }
    };

    public InfoFollowChangeView(Context context, String sourceId) {
        super(context, sourceId);
    }

    public InfoFollowChangeView(Context context, AttributeSet attrs, String sourceId) {
        super(context, attrs, sourceId);
    }

    @Override
    protected int getTitleViewId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_follow_change;
    }

    @Override
    protected void handleClick(View v) {

    }

    @Override
    public void updateView(InfoItem infoItem) {
        // infoItem is used without a null check, so callers must pass a non-null item.
        findViewById(R.id.text).setOnClickListener(mChangeListener);
        findViewById(R.id.icon).setOnClickListener(mChangeListener);
        if(infoItem.info != null && infoItem.info.endLine) {
            findViewById(R.id.top_line).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the divider's space, so the row height stays the
            // same whether or not the line shows.
            findViewById(R.id.top_line).setVisibility(View.INVISIBLE);
        }
        // Runs on every bind, so a row that is scrolled back into view and rebound reports its
        // exposure again.
        DataReportManager.reportModuleLogData(101001,300022,3,1,37,null);
    }
}
