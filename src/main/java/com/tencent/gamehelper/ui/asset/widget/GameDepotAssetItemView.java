/*
 * Compound view that shows one depot item: a background that depends on quality, an optional level
 * label, an optional set marker and an image loaded from the item's URL. The layout is inflated
 * into this view once, at construction. updateView then rebinds every part, so one instance can
 * show different items over time. Both recycled grid rows in GameDepotAssetAdapter and the fixed
 * featured slots of the share card rely on this.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.module_assets.R;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.ui.asset.util.AssetBaseUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.interfaces.IImageLoader;

public class GameDepotAssetItemView extends RelativeLayout {
    private Context context;
    private TextView itemLevel;
    private ImageView itemImg;
    private ImageView itemSetImg;

    public GameDepotAssetItemView(Context context) {
        this(context,null);
    }

    public GameDepotAssetItemView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public GameDepotAssetItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // All three constructors end here, so the children exist whether the view is built in code
        // or from XML.
        intView();
    }

    private void intView(){
        LayoutInflater inflater= LayoutInflater.from(context);
        // Inflating with this view as root attaches the children, so the findViewById calls below
        // can reach them.
        inflater.inflate(R.layout.game_depot_asset_item_layout,this);
        itemLevel = findViewById(R.id.level);
        itemImg = findViewById(R.id.img);
        itemSetImg = findViewById(R.id.item_set_img);

    }

    /**
     * Each branch sets visibility both ways, so a reused view never keeps the previous item's
     * level label or set marker.
     */
    public void updateView(@NonNull WindowItemBean windowItemBean,IImageLoader imageLoader){
        // AssetBaseUtil maps the quality value to a background drawable resource.
        int itemBg = AssetBaseUtil.getWindowItemQualityBg(windowItemBean.quality);
        setBackgroundResource(itemBg);

        // A level of 0 or below hides the label; a level of 5 shows the
        // asset_depot_item_level_desc text with 5 filled in.
        if (windowItemBean.level > 0){
            itemLevel.setVisibility(VISIBLE);
            String format = context.getResources().getString(R.string.asset_depot_item_level_desc);
            itemLevel.setText(String.format(format,windowItemBean.level));
        }else {
            itemLevel.setVisibility(GONE);
        }

        // Only a roleIcon value of exactly 1 shows the set marker.
        if (windowItemBean.roleIcon == 1){
            itemSetImg.setVisibility(VISIBLE);
        }else {
            itemSetImg.setVisibility(GONE);
        }
        // A loader that is passed in takes precedence; without one, the image is loaded straight
        // through Glide.
        if (imageLoader != null){
            imageLoader.loadImage(itemImg,windowItemBean.imageUrl);
        }else {
            GlideUtil.with(context).load(windowItemBean.imageUrl).into(itemImg);
        }

    }
}
