package com.tencent.common.ui.banner.listener;

import com.tencent.gamehelper.ui.moment2.model.LobbyItem;

/**
 * Click listener of a banner page: gets the item of the page that was tapped.
 */
public interface Marker {
    void onItemClick(LobbyItem item);
}
