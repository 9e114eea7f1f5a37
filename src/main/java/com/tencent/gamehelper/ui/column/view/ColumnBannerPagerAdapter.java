/*
 * Feeds a banner ViewPager from a list of HomePageFunction entries, loading each entry's icon into
 * a recycled page view. With more than one entry the pager is told it has Integer.MAX_VALUE pages,
 * and every page position is folded back onto the real list by getRealViewPosition, so the banner
 * can be swiped in either direction without reaching an end. Pages removed by the pager go into
 * cacheList and are reused by the next instantiateItem before any new layout is inflated.
 */
package com.tencent.gamehelper.ui.column.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 横幅的adapter
 */
public class ColumnBannerPagerAdapter extends PagerAdapter {
    private OnItemClickListener itemClickListener;

    private Context context;

    private LayoutInflater layoutInflater;

    /**
     * Pool of detached page views: destroyItem offers views here and instantiateItem polls them,
     * so at most the pages the pager has released are kept.
     */
    private LinkedList<View> cacheList = new LinkedList<>();
    private List<HomePageFunction> dataList = new ArrayList<>();

    public ColumnBannerPagerAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Copies the given entries into the adapter's own list, so a null or empty argument simply
     * leaves the banner with no pages.
     */
    public void setData(List<HomePageFunction> dataList) {
        this.dataList.clear();
        if (dataList != null && !dataList.isEmpty()) {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public HomePageFunction getData(int position) {
        return dataList.get(getRealViewPosition(position));
    }

    @Override
    public int getCount() {
        if (getRealCount() > 1) {
            return Integer.MAX_VALUE;
        } else {
            return getRealCount();
        }
    }

    public int getRealCount() {
        return dataList.size();
    }

    /**
     * Maps a pager position to a list index by modulo, e.g. with 3 entries position 301 becomes
     * 301 % 3 = 1, while positions below the count pass through unchanged.
     */
    public int getRealViewPosition(int viewPosition) {
        return viewPosition >= getRealCount() ? viewPosition % getRealCount() : viewPosition;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View item = cacheList.poll();
        if (item == null) {
            item = createView();
        }
        container.addView(bindView(item, position));
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        cacheList.offer(view);
    }

    private View createView() {
        // Inflated without a parent, so the view is not attached here; instantiateItem adds it to
        // the container.
        return layoutInflater.inflate(R.layout.item_column_banner, null);
    }

    private View bindView(View itemView, int position) {
        int dataPosition = getRealViewPosition(position);
        HomePageFunction data = dataList.get(dataPosition);

        ImageView imageView = itemView.findViewById(R.id.image);
        GlideUtil.with(context).load(data.icon).apply(OptionsUtil.sDefault3x4Options).into(imageView);

        // The listener receives the pager position, not the list index, which lets the host
        // compare it with the pager's current item.
        itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        });
        return itemView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
