package com.tencent.gamehelper.view.pagerindicator;

/**
 * Supplies the icons of the pages.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    public int getIconResId(int index);

    /**
     * Number of pages that icons are supplied for.
     */
    public int getCount();
}
