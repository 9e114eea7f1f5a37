/*
 * Binds promotion buttons: each HomePageFunction's icon is loaded into an image view through
 * Glide. The view is sized from the adapter's total item count and the current promotion's ratio
 * via InfoPromoButtonItemView.getItemWidthAndHeight. Call setPromotion before items are bound,
 * because each bind reads the ratio and uses 0 while no promotion is set.
 */
package com.tencent.gamehelper.ui.information.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.tencent.base.ui.ItemViewHolder;
import com.tencent.base.ui.ListAdapterEx;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.ui.information.model.InfoPromotion;
import com.tencent.gamehelper.ui.information.view.InfoPromoButtonItemView;
import com.tencent.gamehelper.utils.GlideUtil;

/**单个按钮Item**/
public class PromotionButtonAdapter extends ListAdapterEx<PromotionButtonAdapter.ButtonViewHolder, HomePageFunction> {

    private InfoPromotion mInfoPromotion = null;

    public PromotionButtonAdapter() {
        super();
    }

    public void setPromotion(InfoPromotion promotion) {
        mInfoPromotion = promotion;
    }

    @Override
    public void refreshItemViewWithData(ButtonViewHolder itemHolder, HomePageFunction item, int pos) {
        if (item == null) {
            return;
        }
        GlideUtil.with(itemHolder.mImageView.getContext()).
                load(item.icon).
                into(itemHolder.mImageView);
        ViewGroup.LayoutParams params = itemHolder.mImageView.getLayoutParams();
        // The size depends only on the item count and the ratio, so every button in one pass gets
        // the same size. It changes when the item count changes; dims[0] is the width and dims[1]
        // the height.
        int count = getCount();
        int[] dims = InfoPromoButtonItemView.getItemWidthAndHeight(count, mInfoPromotion != null ? mInfoPromotion.ratio : 0);
        // A view with no layout params gets new AbsListView.LayoutParams; existing params are
        // reused and only their width and height are overwritten.
        if (params == null) {
            params = new AbsListView.LayoutParams(dims[0], dims[1]);
        }
        else {
            params.width = dims[0];
            params.height = dims[1];
        }
        itemHolder.mImageView.setLayoutParams(params);
    }

    public static class ButtonViewHolder extends ItemViewHolder {
        ImageView mImageView;

        public ButtonViewHolder(Context context, ViewGroup parent) {
            super(context, parent);
            // The image view is looked up only when the base holder produced a content view from
            // getLayoutId.
            if (mContentView != null) {
                mImageView = mContentView.findViewById(R.id.image);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_promotion_button;
        }
    }

}
