/*
 * Binds one created Oasis entry per row into item_ugc_create_date and handles its tap. convert
 * fills name, description, play count, score, up to three tags and the cover image, then sends an
 * exposure report each time it runs. onClick opens the details screen for the entry's ugcmId and
 * sends a click report. Both reports carry the same location, type, ext2 and ext10 keys.
 */
package com.tencent.gamehelper.ui.ugc;

import android.content.Context;
import android.graphics.Bitmap;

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
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.UgcCreateItemBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.HashMap;
import java.util.Map;

public class OasisCreateItemProvider extends a<UgcCreateItemBean, e> {

    private Context mContext;
    private int mScene;

    public OasisCreateItemProvider(Context context, int scene) {
        mContext = context;
        mScene = scene;
    }

    /**
     * Turns a rating into display text. Exactly 0 gives the no-rating label, and a whole number
     * drops its decimals, so 4.0 gives "4". Anything else is rounded to one place, so 3.46 gives
     * "3.5". The one-place format uses the default locale, so the decimal mark can differ between
     * devices.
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
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_ugc_create_date;
    }

    @Override
    public void convert(e helper, UgcCreateItemBean item, int position) {
        // The three tag slots are reset on every bind. The loop below sets a slot again only when
        // the item has a tag at that index, so a reused row keeps no stale tags. Tags past the
        // third are never shown.
        helper.setGone(R.id.tag1, false);
        helper.setGone(R.id.tag2, false);
        helper.setGone(R.id.tag3, false);
        helper.setGone(R.id.desc, false);
        helper.setText(R.id.name, item.ugcmName);
        helper.setText(R.id.textView52, item.desc);

        helper.setGone(R.id.total_play_layout, true);
        helper.setText(R.id.total_play, "" + OasisUtil.INSTANCE.formatScoreHot(item.totalPlay));

        // A score of 0 both drives imageView20's gone flag and makes formatRating return the
        // no-rating label.
        helper.setGone(R.id.imageView20, 0 != item.score);
        helper.setText(R.id.score, formatRating(item.score));

        for (int i=0; i<item.tags.size(); i++) {
            if (i == 0) {
                helper.setVisible(R.id.tag1, true);
                helper.setText(R.id.tag1, item.tags.get(i).name);
            }
            if (i == 1) {
                helper.setVisible(R.id.tag2, true);
                helper.setText(R.id.tag2, item.tags.get(i).name);
            }
            if (i == 2) {
                helper.setVisible(R.id.tag3, true);
                helper.setText(R.id.tag3, item.tags.get(i).name);
            }
        }

        CustomRoundImageView imageView = helper.getView(R.id.imageView22);

        // disallowHardwareConfig keeps Glide from decoding into a hardware-backed Bitmap, whose
        // pixels cannot be read or drawn on a software Canvas.
        RequestOptions options = new RequestOptions().disallowHardwareConfig();


        imageView.setRadius(DeviceUtils.px2dip(mContext, 20), DeviceUtils.px2dip(mContext, 20), 0, 0);
        GlideUtil.with(mContext)
                .asBitmap()
                .apply(options)
                .load(item.picture)
                .into(new BitmapImageViewTarget(imageView));

        // This map is built on every convert call, so a row that is bound again after scrolling is
        // reported again. Here ext9 is always "1".
        Map<String, String> data = new HashMap<>();
        data.put("location", "" + position);
        data.put("type", "" + 2);
        data.put("ext2", "10");
        data.put("ext9", "" + 1);    //1自己 2别人
        data.put("ext10", item.ugcmId);

        DataReportManager.reportModuleLogData(105001, 300003, 3, 15, 35, data);
    }

    @Override
    public void onClick(e helper, UgcCreateItemBean data, int position) {

        PGProtocol.getOasisProtocol().launchWOasisDetailsActivity(mContext, data.ugcmId);

        Map<String, String> map = new HashMap<>();
        // ext9 is "1" when the entry's userId equals the signed-in user's id and "2" otherwise.
        // The other keys match the exposure report; only the second event argument differs.
        String ext9 = data.userId == AccountMgr.getInstance().getMyselfUserId() ? "1" : "2";
        map.put("location", "" + position);
        map.put("type", "" + 2);
        map.put("ext2", "10");
        map.put("ext9", "" + ext9);    //1自己 2别人
        map.put("ext10", data.ugcmId);

        DataReportManager.reportModuleLogData(105001, 200054, 3, 15, 35, map);
    }


}
