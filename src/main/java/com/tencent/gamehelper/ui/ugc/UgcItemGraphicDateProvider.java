/*
 * Binds a graphic UGC item as a card in item_ugc_graphic_date under view type 2. The card shows
 * the cover, exploration progress, view count, a title with a fixed orange label, the star rating,
 * a short description and a tag row built by UgcItemUtil. Exposure is reported on each bind. A tap
 * opens the item's clickUrl and then reports the click, both tagged with the stored scene.
 */
package com.tencent.gamehelper.ui.ugc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.chad.library.a.a.e;
import com.chad.library.a.a.i.a;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.StringParseUtils;
import com.tencent.gamehelper.model.UgcItemBean;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TGTUtils;

public class UgcItemGraphicDateProvider extends a<UgcItemBean, e> {

    private Context mContext;
    private int mScene;

    public UgcItemGraphicDateProvider(Context context, int scene ) {
        mContext = context;
        mScene = scene;
    }

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_ugc_graphic_date;
    }

    @Override
    public void convert(e helper, UgcItemBean item, int position) {
        RoundedImageView imageView = helper.getView(R.id.img);
        GlideUtil.with(mContext).load(item.bgImg).into(imageView);

        String process = "";
        // Progress appears only when both counts are positive, which also keeps totalNodes away
        // from zero in the division. Multiplying by 100.0 makes the division floating-point; for
        // example, 3 of 8 gives 37.5, formatted as 37.50.
        if (item.passNodes <= 0 || item.totalNodes <= 0) {
            helper.setVisible(R.id.text_process, false);
        } else {
            helper.setVisible(R.id.text_process, true);
            process = String.format("%.2f", item.passNodes * 100.0 / item.totalNodes);
            helper.setText(R.id.text_process, "已探索:" + process + "%");
        }

        helper.setText(R.id.view_num, item.viewNum);
        helper.setText(R.id.title, item.name);
        helper.setText(R.id.title_desc, "剧");
        helper.setTextColor(R.id.title_desc, mContext.getResources().getColor(R.color.CgOrange_600));
        helper.setBackgroundRes(R.id.title_desc, R.drawable.radius2_orange_a20_bg);

        RatingBar ratingBar = (RatingBar) helper.getView(R.id.rating_bar);
        // The bar gets the parsed value, but the text test below runs on the raw string. So only
        // null, empty or exactly "0.0" counts as unrated, and "0" or "0.00" would still show as a
        // score.
        float rate = StringParseUtils.parseFloat(item.stars);
        ratingBar.setRating(rate);
        if (!TextUtils.isEmpty(item.stars) && !item.stars.equals("0.0")) {
            helper.getView(R.id.rating_nosocre).setVisibility(View.GONE);
            helper.getView(R.id.rating_desc).setVisibility(View.VISIBLE);
            helper.setText(R.id.rating_desc, item.stars);
        } else {
            helper.getView(R.id.rating_nosocre).setVisibility(View.VISIBLE);
            helper.getView(R.id.rating_desc).setVisibility(View.GONE);
        }

        helper.setText(R.id.desc, item.shortDesc);

        LinearLayout tagContainer = helper.getView(R.id.tagLayout);
        UgcItemUtil.buildTagView(tagContainer, item.tagList);

        UgcItemUtil.reportItemExposure(item, mScene, position);
    }

    @Override
    public void onClick(e helper, UgcItemBean data, int position) {

        // The item's clickUrl is opened as-is, and the click is reported afterwards whatever
        // openUrl does.
        TGTUtils.openUrl(mContext, "", data.clickUrl);

        UgcItemUtil.reportItemClick(data, mScene, position);
    }

}
