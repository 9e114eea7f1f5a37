/*
 * Reports the banner's current height to the toolbox screen through the event center after each
 * layout pass. onSizeChanged stores the height, and the framework calls it before onLayout in the
 * same pass, so the first post already carries the new size.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.ui.toolbox.ToolboxListView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerLayout extends RelativeLayout {
    private int height = 0;

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout (boolean changed, int left, int top, int right, int bottom){
        super.onLayout(changed, left, top, right, bottom);
        // Nothing is posted until a nonzero size is known; after that the payload maps
        // ToolboxListView.BANNER to the pair [0, height], e.g. [0, 180] for a 180px banner, and it
        // is sent on every layout whether or not anything changed.
        if (height != 0) {
            Map<Integer, List<Integer>> map = new HashMap<>();
            List<Integer> list = Arrays.asList(new Integer[]{0, height});
            map.put(ToolboxListView.BANNER, list);
            EventCenter.getInstance().postEvent(EventId.ON_TOOLBOX_CHANGE_SIZE, map);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
    }
}
