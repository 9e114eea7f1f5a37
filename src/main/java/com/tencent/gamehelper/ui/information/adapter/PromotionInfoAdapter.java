/*
 * Binds InformationBean items to list rows that each show an icon and a title. One set of Glide
 * options is built in the constructor and shared by all rows. The same default drawable serves as
 * fallback, error and placeholder image. The row holder names its layout through getLayoutId and
 * looks up its two views once.
 */
package com.tencent.gamehelper.ui.information.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.base.ui.ListAdapterEx;
import com.tencent.base.ui.ItemViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.utils.GlideUtil;

public class PromotionInfoAdapter extends ListAdapterEx<PromotionInfoAdapter.InfoViewHolder, InformationBean> {

    private RequestOptions mImageOptions;

    public PromotionInfoAdapter(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.information_default_img_pg);
        // fallback is shown when the icon URL is null, error when loading fails, placeholder while
        // loading.
        mImageOptions = new RequestOptions()
                .fallback(drawable)
                .error(drawable)
                .placeholder(drawable);
    }

    @Override
    public void refreshItemViewWithData(PromotionInfoAdapter.InfoViewHolder infoViewHolder, InformationBean informationBean, int i) {
        // A null bean returns before binding, so a reused row keeps whatever it showed before.
        if (informationBean == null) {
            return;
        }

        GlideUtil.with(infoViewHolder.getContentView().getContext())
                .load(informationBean.f_icon)
                .apply(mImageOptions)
                .into(infoViewHolder.mImageView);

        infoViewHolder.mTvDesc.setText(informationBean.f_title);
    }
    public static class InfoViewHolder extends ItemViewHolder {

        ImageView mImageView;
        TextView mTvDesc;

        public InfoViewHolder(Context context, ViewGroup parent) {
            super(context, parent);

            // If no content view exists, both views stay null.
            if (mContentView != null) {
                mImageView = mContentView.findViewById(R.id.image);
                mTvDesc = mContentView.findViewById(R.id.desc);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_promotion_info;
        }
    }
}
