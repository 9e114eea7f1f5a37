/*
 * Lets callers switch a host's pager scrolling on or off and read back the current setting.
 */
package com.tencent.gamehelper.immersionvideo;

public interface IVerticalViewPagerOwner {

    void setScrollable(boolean scrollable);

    boolean getScrollable();
}
