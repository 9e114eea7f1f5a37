/*
 * One-method callback that hands its implementer the CommonHeaderItem it is being notified about.
 */
package com.tencent.gamehelper.view.commonheader;

import com.tencent.gamehelper.entity.CommonHeaderItem;

public interface IOnlineListener {
    void onlineChanged(CommonHeaderItem item);
}
