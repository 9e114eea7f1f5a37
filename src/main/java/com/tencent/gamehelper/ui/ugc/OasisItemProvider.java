/*
 * Binds an Oasis mod held in a UgcItemBean's oasisBean into item_work_create_date under view type
 * 3, and opens its details on tap. convert copies name, short description, hot count, stars, up to
 * three tags and the cover from oasisBean. It then reports exposure through UgcItemUtil with the
 * stored scene. onClick launches details by modId and reports the click the same way.
 */
package com.tencent.gamehelper.ui.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.a.a.e;
import com.chad.library.a.a.i.a;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.UgcItemBean;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.utils.GlideUtil;

public class OasisItemProvider extends a<UgcItemBean, e> {

    private Context mContext;
    private int mScene;

    public OasisItemProvider(Context context, int scene) {
        mContext = context;
        mScene = scene;
    }

    /**
     * Uses the same rules as OasisCreateItemProvider. 0 gives the no-rating label, whole values
     * lose their decimals (5.0 gives "5"), and other values round to one place (4.75 gives "4.8").
     */
    public static String formatRating(double rating) {
        String formattedRating = "";
        if (rating == 0) {
            formattedRating = "暂无评分";
        } else if (rating % 1 == 0) {
            formattedRating = String.valueOf((int) rating);
        } else {
            formattedRating = String.format("%.1f", rating);
        }

        return formattedRating;
    }

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_work_create_date;
    }

    @Override
    public void convert(e helper, UgcItemBean item, int position) {
        // Each tag slot is reset here and filled again only when tagList has an entry at that
        // index, so tags past the third are dropped.
        helper.setGone(R.id.tag1, false);
        helper.setGone(R.id.tag2, false);
        helper.setGone(R.id.tag3, false);
        // convert reads oasisBean and its tagList without a null check, so both must be present.
        // shortDesc fills both desc and textView52.
        helper.setText(R.id.name, item.oasisBean.name);
        helper.setText(R.id.desc, item.oasisBean.shortDesc);
        helper.setText(R.id.textView52, item.oasisBean.shortDesc);

        helper.setGone(R.id.total_play_layout, true);
        helper.setText(R.id.total_play, OasisUtil.INSTANCE.formatScoreHot(item.oasisBean.hot));

        helper.setGone(R.id.imageView20, 0 != item.oasisBean.stars);
        helper.setText(R.id.score, formatRating(item.oasisBean.stars));

        for (int i=0; i<item.oasisBean.tagList.size(); i++) {
            if (i == 0) {
                helper.setVisible(R.id.tag1, true);
                helper.setText(R.id.tag1, item.oasisBean.tagList.get(i).name);
            }
            if (i == 1) {
                helper.setVisible(R.id.tag2, true);
                helper.setText(R.id.tag2, item.oasisBean.tagList.get(i).name);
            }
            if (i == 2) {
                helper.setVisible(R.id.tag3, true);
                helper.setText(R.id.tag3, item.oasisBean.tagList.get(i).name);
            }
        }

        CustomRoundImageView imageView = helper.getView(R.id.imageView22);

        // The hardware bitmap config is disallowed here for the same reason as in
        // OasisCreateItemProvider.
        RequestOptions options = new RequestOptions().disallowHardwareConfig();


        imageView.setRadius(DeviceUtils.px2dip(mContext, 20), DeviceUtils.px2dip(mContext, 20), 0, 0);
        GlideUtil.with(mContext)
                .asBitmap()
                .apply(options)
                .load(item.oasisBean.imgUrl)
                .into(new BitmapImageViewTarget(imageView));

        UgcItemUtil.reportItemExposure(item, mScene, position);
    }

    @Override
    public void onClick(e helper, UgcItemBean data, int position) {

        // Navigation needs a non-null oasisBean with a non-empty modId. Without one the tap opens
        // nothing, but the click is still reported below.
        if (data.oasisBean != null && !TextUtils.isEmpty(data.oasisBean.modId)) {
            PGProtocol.getOasisProtocol().launchOasisDetailsActivity(mContext, data.oasisBean.modId);
        }

        UgcItemUtil.reportItemClick(data, mScene, position);
    }

}
