package com.tencent.gamehelper.subwayassets.view;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base of the adapters shown in a {@link SubwayAssetsViewPager}.
 */
public abstract class SubwayAssetsPagerAdapter extends PagerAdapter {
}
