/*
 * Rounded-background span that, when clicked, opens the group chat for its group id and then logs
 * the click with the page id it was created with.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Rect;
import android.view.View;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.statistics.DataReportManager;

import java.util.HashMap;
import java.util.Map;

public class GroupChatSpan extends RoundedBackgroundSpan{

    // 群ID
    private final long groupId;
    private final int pageId;

    public GroupChatSpan(Options options, long groupId, int pageId) {
        super(options);
        this.groupId = groupId;
        this.pageId = pageId;
    }

    @Override
    public void onClick(View v, Rect rect) {
        PGProtocol.getRouterProtocol().goToGroupChat(v.getContext(), groupId);
        reportClick();
    }

    /**
     * 点击群聊链接上报
     */
    private void reportClick() {
        // A page id of zero or less turns off reporting, but navigation has already happened.
        if (pageId <= 0) {
            return;
        }
        // Three specific page ids get category 3, and every other positive page id gets 1.
        int categoryId =  pageId == 103004 || pageId == 103007 || pageId == 103015 ? 3 : 1;
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("ext1", String.valueOf(groupId));
        dataMap.put("ext2", "12");
        dataMap.put("ext5", String.valueOf(groupId));
        DataReportManager.reportModuleLogData(pageId,200054, 2, categoryId, 35, dataMap);
    }
}
