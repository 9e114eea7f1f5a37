/*
 * Binds a graphic UGC item into item_ugc_graphic under view type 1 and handles tap and long-press.
 * convert fills the cover, view count, exploration progress, title, a tag string, the star rating
 * with colored text, and the author's avatar and name, then reports exposure for the stored scene.
 * A tap opens clickUrl and reports the click. Only in scene 1 does a long-press show a one-action
 * popup to cancel the collection, with show and dismiss events posted through EventCenter.
 */
package com.tencent.gamehelper.ui.ugc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.chad.library.a.a.e;
import com.chad.library.a.a.i.a;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.StringParseUtils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.UgcItemBean;
import com.tencent.gamehelper.ui.information.MorePopWindow;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.CircleImageView;

public class UgcItemGraphicProvider extends a<UgcItemBean, e> {

    private Context mContext;
    /**
     * This may be null; the popup action checks it before calling onCollectionCancel.
     */
    private UgcWorkListAdapter.ActionCallback mActionCallback;
    private int mScene;

    public UgcItemGraphicProvider(Context context, UgcWorkListAdapter.ActionCallback callback, int scene ) {
        mContext = context;
        mActionCallback = callback;
        mScene = scene;
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_ugc_graphic;
    }

    @Override
    public void convert(e helper, UgcItemBean item, int position) {
        RoundedImageView imageView = helper.getView(R.id.img);
        GlideUtil.with(mContext).load(item.bgImg).into(imageView);

        helper.setText(R.id.view_num, item.viewNum);

        String process = "";
        // Both counts must be positive for the progress text. For example, 1 of 3 gives 33.333...,
        // which is formatted to two places as 33.33.
        if (item.passNodes <= 0 || item.totalNodes <= 0) {
            helper.setVisible(R.id.text_process, false);
        } else {
            helper.setVisible(R.id.text_process, true);
            process = String.format("%.2f", item.passNodes * 100.0 / item.totalNodes);
            helper.setText(R.id.text_process, "已探索:" + process + "%");
        }
        helper.setText(R.id.title, item.name);
        helper.setText(R.id.tag, UgcItemUtil.getTagStr(mContext, item.tagList));

        RatingBar ratingBar = (RatingBar) helper.getView(R.id.rating_bar);
        float rate = StringParseUtils.parseFloat(item.stars);
        ratingBar.setRating(rate);
        // Rated items show the raw stars string in the brand color, while null, empty or exactly
        // "0.0" shows the no-rating label in faint black. Either way the text and color are set on
        // every bind, so a reused row keeps no old value.
        if (!TextUtils.isEmpty(item.stars) && !item.stars.equals("0.0")) {
            helper.setText(R.id.rating_desc, item.stars);
            helper.setTextColor(R.id.rating_desc, mContext.getResources().getColor(R.color.CgBrand_600));

        } else {
            helper.setText(R.id.rating_desc, "暂无评分");
            helper.setTextColor(R.id.rating_desc, mContext.getResources().getColor(R.color.Black_A15));
        }

        CircleImageView avatorIv = helper.getView(R.id.avatar);
        GlideUtil.with(mContext).load(item.authorIcon).apply(OptionsUtil.sAvatarOptions).into(avatorIv);
        helper.setText(R.id.name, item.authorName);

        UgcItemUtil.reportItemExposure(item, mScene, position);
    }

    @Override
    public void onClick(e helper, UgcItemBean data, int position) {

        TGTUtils.openUrl(mContext, "", data.clickUrl);

       UgcItemUtil.reportItemClick(data, mScene, position);
    }

    @Override
    public boolean onLongClick(e helper, UgcItemBean data, int position) {
        // Only scene 1 gets the popup, and it returns true to consume the long-press. Other scenes
        // fall through to the base class handling.
        if (mScene == 1) {
            MorePopWindow window = new MorePopWindow(mContext, R.layout.pop_single_function_layout);
            window.setViewText(R.id.funtion1, "取消收藏");
            // The action passes the long-pressed item to the callback and then dismisses the
            // popup, which also fires the dismiss listener below.
            window.setClickAction(R.id.funtion1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionCallback != null) {
                        mActionCallback.onCollectionCancel(data);
                    }
                    window.dismiss();
                }
            });
            // The dismiss event is posted on any dismissal, including the one after the action, so
            // it can pair with the show event posted once the popup is on screen.
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    EventCenter.getInstance().postEvent(EventId.ON_DISMISS_DEL_COLLECT_POPUP, null);

                }
            });
            window.showTopOrBottomCenter(helper.itemView);

            EventCenter.getInstance().postEvent(EventId.ON_SHOW_DEL_COLLECT_POPUP, null);
            return true;
        }
        return super.onLongClick(helper, data, position);
    }
}
