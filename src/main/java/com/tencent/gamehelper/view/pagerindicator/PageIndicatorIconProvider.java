package com.tencent.gamehelper.view.pagerindicator;

/**
 * Supplies the icon of each indicator dot. IconPageIndicator reads it when the pager adapter is
 * not an IconPagerAdapter; the number of dots is then the adapter's page count.
 */
public interface PageIndicatorIconProvider {
    int getIconResId(int position);
}
