package com.tencent.gamehelper.subwayassets.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the assets detail page (a card carousel with SubwayAssetsTransformer). Its own
 * PageTransformer and OnPageChangeListener types are the ViewPager ones under this class's name.
 */
public class SubwayAssetsViewPager extends ViewPager {

    public interface PageTransformer extends ViewPager.PageTransformer {
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public SubwayAssetsViewPager(Context context) {
        super(context);
    }

    public SubwayAssetsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
