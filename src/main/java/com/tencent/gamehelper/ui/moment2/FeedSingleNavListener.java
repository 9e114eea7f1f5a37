/*
 * Receives the feed type whose page the navigation bar asks to load.
 */
package com.tencent.gamehelper.ui.moment2;

public interface FeedSingleNavListener {
    void onLoadPage(int feedType);
}
