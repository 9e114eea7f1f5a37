/*
 * Binds store products into grid cells. Each cell shows either a price or a special label, the
 * product image, and an optional personal purchase-limit tag.
 */
package com.tencent.tga.liveplugin.live.store;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.tga.R;
import com.tencent.tga.glide.TGAGlide;
import com.tencent.tga.liveplugin.base.util.UiUtils;
import com.tencent.tga.liveplugin.live.store.bean.ShopConfigBean;

import java.util.List;

public class ProductAdapter extends BaseQuickAdapter<ShopConfigBean.Product, BaseViewHolder> {

    public ProductAdapter(@Nullable List<ShopConfigBean.Product> data) {
        super(R.layout.tga_item_store_product, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopConfigBean.Product item) {
        // Registering both child views for click and long click lets the item-child listeners, set
        // by the owning view, receive taps on the button and the image.
        helper.addOnClickListener(R.id.fl_btn);
        helper.addOnClickListener(R.id.iv_product_img);
        helper.addOnLongClickListener(R.id.fl_btn);
        helper.addOnLongClickListener(R.id.iv_product_img);
        boolean isfree = item.price == 0 ;
        boolean isLimit = item.isLimitBuy();
        // A free product (price 0) or a limited product hides the price and purchase views and
        // shows the special label instead. The two visibility calls must stay complementary.
        UiUtils.setVisible((isfree || isLimit), helper.getView(R.id.tv_special_scenes));
        UiUtils.setVisible(!(isfree || isLimit), helper.getView(R.id.tv_price),helper.getView(R.id.tv_purchase));
        // For a limited paid item, the price text is still written even though its view is hidden.
        if(!isfree ){
            String price = String.valueOf(item.price);
            helper.setText(R.id.tv_price, price);
        }
        // When a product is both limited and free, the limit label wins because it is checked
        // first.
        if(isLimit){
            helper.setText(R.id.tv_special_scenes, R.string.tga_store_limit_product);
        }else if(isfree){
            helper.setText(R.id.tv_special_scenes, R.string.tga_store_free_product);
        }

        TGAGlide.INSTANCE.loadImage(helper.getView(R.id.iv_product_img),mContext,item.pic3);

        Boolean isShow = item.isShowPersonalBuy();
        UiUtils.setVisible(isShow, helper.getView(R.id.tv_purchase_limit));
        // Text and background are written only when the tag is visible, so a hidden tag in a
        // recycled cell may keep an earlier item's values.
        if (isShow){
            helper.setText(R.id.tv_purchase_limit, item.getPersonalBuyLimitString());
            helper.setBackgroundRes(R.id.tv_purchase_limit, item.getPersonalBuyLimitFlagRes());
        }
    }
}
