/*
 * Shows a horizontal strip of banner columns, each with an icon, a name and an optional update
 * time. A tap runs the banner's button action. The constructor inflates the layout into this view,
 * but initView must be called before showView or updateView because it assigns the list and the
 * adapter. updateView refills the one mData list that initView gave the adapter, and the click
 * listener reads the tapped banner from that same list.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.meetme.android.horizontallistview.InsideHorizontalListView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.adapter.CommonAdapter;
import com.tencent.gamehelper.ui.information.model.BannerColumn;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InfoOpAdsColumnView extends LinearLayout {

    InsideHorizontalListView mHlvPic;
    private InfoColumnAdapter mAdapter;
    private List<BannerColumn> mData = new ArrayList<>();
    private Context mContext;

    public InfoOpAdsColumnView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout.
        LayoutInflater.from(mContext).inflate(R.layout.info_opads_column, this, true);
    }

    public void initView() {
        mHlvPic = (InsideHorizontalListView) findViewById(R.id.hlv_pic);
        mAdapter = new InfoColumnAdapter(mContext, mData);
        mHlvPic.setAdapter(mAdapter);
        mHlvPic.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Visibility goes on the list, this view and the opads_root container together, so no part of
     * them stays visible or takes space when hidden.
     */
    public void showView(int visibility) {
        mHlvPic.setVisibility(visibility);
        this.setVisibility(visibility);
        findViewById(R.id.opads_root).setVisibility(visibility);
    }

    public void updateView(List<BannerColumn> data) {
        // A null list leaves the current banners in place. An empty list clears them all.
        if (data == null) {
            return;
        }
        // The existing list is cleared and refilled rather than replaced, so the adapter and click
        // listener keep working on the same instance.
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    private class InfoColumnAdapter extends CommonAdapter<BannerColumn> {

        private RequestOptions mImageOptions;

        public InfoColumnAdapter(Context context, List<BannerColumn> data) {
            super(context, data);
            Drawable defaultDrawable = InfoOpAdsColumnView.this.getContext().getResources().getDrawable(R.drawable.information_default_img_pg);
            // The same default drawable is used while loading, on a load error and when the icon
            // URL is null.
            mImageOptions = new RequestOptions()
                    .fallback(defaultDrawable)
                    .error(defaultDrawable)
                    .placeholder(defaultDrawable);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BannerColumn bean = (BannerColumn) getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_video, null);
            }

            TextView name = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.name);
            ImageView image = (ImageView) ViewHolder.findAndPutViewById(convertView, R.id.image);
            TextView updateTime = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.update_time);

            GlideUtil.with(mContext).load(bean.icon).apply(mImageOptions).into(image);
            name.setText(bean.name);
            // Visibility is set in both branches because recycled rows may still show the previous
            // banner's time.
            if (TextUtils.isEmpty(bean.updateTime)) {
                updateTime.setVisibility(GONE);
            } else {
                updateTime.setVisibility(VISIBLE);
                updateTime.setText(bean.updateTime);
            }

            // The position is stored on the row view under R.id.position.
            convertView.setTag(R.id.position, position);

            return convertView;
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list position indexes mData directly, so mData must not change between layout
            // and the tap.
            BannerColumn bannerColumn = mData.get(position);
            // The banner's button data is wrapped in a HomePageFunction and handed to
            // ButtonHandler, which runs the action with this view's context.
            HomePageFunction function = new HomePageFunction(bannerColumn.button);
            ButtonHandler.handleButtonClick(mContext, function);
        }
    };
}
