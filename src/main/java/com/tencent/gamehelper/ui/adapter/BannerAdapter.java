/*
 * Builds one ImageView page per BannerInfo in the constructor and starts each image load through
 * Universal Image Loader. Each view keeps its BannerInfo as its tag. instantiateItem and
 * destroyItem add and remove those same stored views. A click reads the tag back and passes the
 * banner, with the current game from AccountMgr, to BannerClickHandler. It does nothing when there
 * is no current game.
 */
package com.tencent.gamehelper.ui.adapter;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.BannerInfo;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.router.BannerClickHandler;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private Activity mActivity;
    private List<View> mListViews = new ArrayList<View>();
    /**
     * Inflates from the global application context rather than from the activity passed in.
     */
    private LayoutInflater mInflater = LayoutInflater.from(GlobalContext.getInstance().getContext());
    /**
     * With memory caching off, banner bitmaps are not kept in the loader's memory cache.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(false).build();

    public BannerAdapter(Activity activity, List<BannerInfo> banners) {
        ImageView view = null;
        // banners must not be null; an empty list gives a pager with zero pages.
        for (BannerInfo info : banners) {
            view = (ImageView) mInflater.inflate(AppResources.Layout.homebanner_item, null);
            ImageLoader.getInstance().displayImage(info.imageUrl, view, mOptions);
            view.setTag(info);
            // Field initializers run before the constructor body, so mOnClickListener is already
            // set when used here.
            view.setOnClickListener(mOnClickListener);
            mListViews.add(view);
        }

        // mActivity is set only after the loop, but it is read only when a click happens, which
        // comes later.
        mActivity = activity;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof BannerInfo) {
                BannerInfo info = (BannerInfo) v.getTag();
                if (AccountMgr.getInstance().getCurrentGameInfo() != null) {
                    BannerClickHandler.handleClick(mActivity, AccountMgr.getInstance().getCurrentGameInfo(), info);
                }
            }
        }
    };

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView(mListViews.get(position));
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The stored view is inserted at child index 0 and is also returned as the page's key.
        container.addView(mListViews.get(position), 0);
        return mListViews.get(position);
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object obj) {
        return view == obj;
    }

}
