/*
 * Shows one feed item whose picture strip is built from a comma-separated list of image URLs, on
 * top of the title and the time/comment row that the base item view handles. initView must run
 * before updateView: it finds the horizontal list and creates the adapter, and the adapter reads
 * the list's divider width and its parent's padding when it is constructed. updateView splits the
 * URL string into mData and tells the adapter to redraw. Each cell takes a third of the usable
 * screen width.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.utils.GlideUtil;

public class InfoMultiPicItemView extends InfoItemView {

    HorizontalListView mHlvPic;
    private MultiPicAdapter mMultiPicAdapter;
    private String[] mData = new String[0];

    public InfoMultiPicItemView(Context context, String sourceId) {
        super(context, sourceId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_multi_pic;
    }

    @Override
    protected void handleClick(View view) {
        super.handleClick(view);
        reportClick();
    }

    @Override
    protected int getTitleViewId() {
        return R.id.info_title;
    }

    @Override
    protected int getStubViewId(){
        return R.id.info_time_comment_view;
    }

    /**
     * mHlvPic must be assigned before the adapter is constructed, because the adapter's field
     * initializer and constructor both read it.
     */
    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);
        mHlvPic = (HorizontalListView) findViewById(R.id.hlv_pic);
        mMultiPicAdapter = new MultiPicAdapter();
        mHlvPic.setAdapter(mMultiPicAdapter);
    }

    public void updateView(InfoItem infoItem) {
        super.updateView(infoItem);

        InformationBean info = infoItem.info;

        // An empty or null icon string hides the strip. A string such as "a.jpg, b.jpg" gives two
        // cells.
        if (!TextUtils.isEmpty(info.f_icon)) {
            mHlvPic.setVisibility(VISIBLE);
            mData = info.f_icon.split(",");
            mMultiPicAdapter.notifyDataSetChanged();
        } else {
            mHlvPic.setVisibility(GONE);
        }
        // The item tag and click listener are set on the strip itself as well as the item, so a
        // tap on the pictures follows the same click path.
        putItemTag(mHlvPic, info, mInfoItem.position);
        mHlvPic.setOnClickListener(mItemClickListener);
    }

    private class MultiPicAdapter extends BaseAdapter {

        /**
         * Read once when the adapter is created, so a later change to the divider is not reflected
         * in the cell width.
         */
        private int dividerWidth = mHlvPic.getDividerWidth();
        private int sizedWidth;

        private MultiPicAdapter() {
            ViewGroup parent = (ViewGroup) mHlvPic.getParent();
            // Screen width minus the parent's left and right padding, for example 1080 - 30 - 30 =
            // 1020 px. The list's parent must be a ViewGroup or the cast fails.
            sizedWidth = mContext.getResources().getDisplayMetrics().widthPixels - parent.getPaddingLeft() - parent.getPaddingRight();
        }

        @Override
        public int getCount() {
            return mData != null ? mData.length : 0;
        }

        @Override
        public Object getItem(int position) {
            // Items are addressed by position only; getView reads the URL straight from mData.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RoundedImageView imageView;
            if (convertView == null) {
                // Scale type is set only when a new view is inflated, since recycled views keep
                // it.
                convertView = imageView = (RoundedImageView) LayoutInflater.from(getContext()).inflate(R.layout.svg_imageview, null, false);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView = (RoundedImageView) convertView;
            }

            // three pictures share the available width
            int height = DeviceUtils.dp2px(mContext, 72.6f);
            // Two dividers sit between three cells, so with 1020 px and a 10 px divider each cell
            // is (1020 - 20) / 3 = 333 px wide. Height is a fixed 72.6 dp.
            int width = (sizedWidth - 2 * dividerWidth) / 3;
            imageView.setLayoutParams(new AbsListView.LayoutParams(width, height));
            // The images do not take focus, so focus stays with the list rather than individual
            // pictures.
            imageView.setFocusable(false);
            imageView.setFocusableInTouchMode(false);
            // trim removes the spaces that can follow each comma in the URL list.
            GlideUtil.with(mContext).load(("" + mData[position]).trim()).apply(m43RequestOptions).into(imageView);

            return convertView;
        }
    }
}
