package com.tencent.gamehelper.utils;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;

/**
 * Count text ("9999", "1.2万", "1.5亿"), and asking the pages to reload their unread counts
 * (red points) when the server says they changed.
 */
public class CountFormatUtils {

    public static String format(long count) {
        return TGTUtils.num2String(count);
    }

    public static void refresh() {
        EventCenter.getInstance().postEvent(EventId.ON_RED_POINT_REFRESH, null);
    }
}
