/*
 * A feed card that shows one map entry from a FeedItem: its name, author, score, up to three tags
 * and a cover image. initView must run first, because it stores the ContextWrapper that
 * setPosition and updateView read, and it chooses one of two modes. When the wrapper is not marked
 * published, tapping the card logs a click and opens a details screen. Otherwise a close icon
 * forwards to the item listener. updateView(FeedItem) stores the item through the two-argument
 * overload, then fills the views, and a final check can hide the whole card.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.ui.moment.model.OasisMapInfo;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.interfaces.OnItemClickListener;

import java.util.HashMap;

/**
 * The constructor looks up every child view once, and each later update reuses those same views.
 */
public class OasisMapCardView extends SectionView<FeedItem> {
    /**
     * Assigned only by updateView(FeedItem, int). The click handler reads it when a tap happens,
     * so it always uses the most recently bound item.
     */
    private FeedItem mFeedItem;
    private int mItemPosition;
    /**
     * Set in initView and read by updateVisible and both report calls, so those need initView to
     * have run.
     */
    private ContextWrapper mWrapper;
    /**
     * Invoked by the close icon, always with index 0.
     */
    private OnItemClickListener itemClickListener;
    private View mapCardView;
    private CustomRoundImageView roundImageView;
    private TextView name;
    private TextView des;
    private TextView score_text;
    private TextView no_score;
    private TextView tag1;
    private TextView tag2;
    private TextView tag3;
    private ImageView rightGo;
    private ImageView clode;
    private ImageView imageView20;
    private View totalPlayLayout;

    public OasisMapCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated layout to this view, and all the lookups below go
        // through its item1 child.
        LayoutInflater.from(context).inflate(R.layout.feed_item_oasis_map_card, this, true);
        mapCardView = findViewById(R.id.item1);
        roundImageView = mapCardView.findViewById(R.id.imageView22);
        name = mapCardView.findViewById(R.id.name);
        des = mapCardView.findViewById(R.id.des);
        score_text = mapCardView.findViewById(R.id.score);
        no_score = mapCardView.findViewById(R.id.no_score);
        tag1 = mapCardView.findViewById(R.id.tag1);
        tag2 = mapCardView.findViewById(R.id.tag2);
        tag3 = mapCardView.findViewById(R.id.tag3);
        rightGo = mapCardView.findViewById(R.id.go_right);
        clode = mapCardView.findViewById(R.id.close);
        imageView20 = mapCardView.findViewById(R.id.imageView20);
        totalPlayLayout = mapCardView.findViewById(R.id.total_play_layout);
    }

    /**
     * Whole values print without decimals and others with one, rounding half up in the default
     * locale. For example, 4.0 gives "4" and 3.75 gives "3.8". Since -2.0 % 1 is -0.0, which
     * equals 0, negative whole values also print as integers.
     */
    public static String formatRating(double rating) {
        if (rating % 1 == 0) {
            return String.valueOf((int) rating);
        } else {
            return String.format("%.1f", rating);
        }
    }


    /**
     * Hides the card for two fixed source page ids but never shows it. Both initView and
     * updateView call it last, so it overrides any visibility set before it.
     */
    private void updateVisible() {
        if (mWrapper.sourcePageId ==  115012 || mWrapper.sourcePageId ==115006) {
            setVisibility(GONE);
        }
    }


    @Override
    public void initView(Activity activity, ContextWrapper wrapper) {
        mWrapper = wrapper;
        // Unpublished cards get a white background, an arrow and a tap action. Published cards get
        // a dark background and a close icon instead.
        if (!wrapper.published){
            rightGo.setVisibility(VISIBLE);
            clode.setVisibility(GONE);
            mapCardView.setOnClickListener(v -> {
                HashMap<String, String> dataMap = new HashMap<>();
                // The type defaults to "1" with an empty id. ugcmStyle == 1 gives "2" and the
                // map's ugcmId. modStyle is checked afterwards, so when both flags are 1 it wins
                // with "1" and oasisModId.
                String type = "1";
                String oasisId = "";
                if (null != mFeedItem) {
                    if (mFeedItem.ugcmStyle == 1) {
                        type = "2";
                        if (null != mFeedItem.oasisUgcMapInfo)
                            oasisId = mFeedItem.oasisUgcMapInfo.ugcmId;
                    }
                    if (mFeedItem.modStyle == 1) {
                        type = "1";
                        oasisId = mFeedItem.oasisModId;
                    }
                }
                dataMap.put("type", type);
                dataMap.put("ext2", "10");
                dataMap.put("ext10", oasisId);
                // The report uses the wrapper's reportPageId together with the fixed event codes
                // and the type and id derived above.
                DataReportManager.reportModuleLogData(mWrapper.reportPageId, 200054, 2, 15, 35, dataMap);

                // UGC map info is preferred over oasisMapInfo, and each opens a different details
                // screen. If the item or both infos are null, nothing is launched.
                if (null != mFeedItem && null != mFeedItem.oasisUgcMapInfo)
                    PGProtocol.getOasisProtocol().launchWOasisDetailsActivity(activity, mFeedItem.oasisUgcMapInfo.ugcmId);
                else if (null != mFeedItem && null != mFeedItem.oasisMapInfo)
                    PGProtocol.getOasisProtocol().launchOasisDetailsActivity(activity, mFeedItem.oasisMapInfo.ugcmId);

            });
            mapCardView.setBackgroundResource(R.drawable.radius2_white_bg);
        }else {
            mapCardView.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            rightGo.setVisibility(GONE);
            clode.setVisibility(VISIBLE);
            // This mode sets no listener on the card itself, so only the close icon reacts.
            clode.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null){
                        itemClickListener.onItemClick(0);
                    }
                }
            });
        }
        updateVisible();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Records the position and logs an exposure event. It derives type and id by the same rule as
     * the click handler but sends different event codes. It reads mWrapper, so it needs initView
     * first.
     */
    public void setPosition(int position) {
        mItemPosition = position;
        HashMap<String, String> dataMap = new HashMap<>();
        String type = "1";
        String oasisId = "";
        if (null != mFeedItem) {
            if (mFeedItem.ugcmStyle == 1) {
                type = "2";
                if (null != mFeedItem.oasisUgcMapInfo)
                    oasisId = mFeedItem.oasisUgcMapInfo.ugcmId;
            }
            if (mFeedItem.modStyle == 1) {
                type = "1";
                oasisId = mFeedItem.oasisModId;
            }
        }
        dataMap.put("type", type);
        dataMap.put("ext2", "10");
        dataMap.put("ext10", oasisId);
        DataReportManager.reportModuleLogData(mWrapper.reportPageId, 300003, 3, 15, 35, dataMap);
    }

    @Override
    public void updateView(FeedItem item) {
        // The overload only assigns mFeedItem, so every check below sees the new item.
        updateView(item, 1);
        // Visibility is first set from the style flags, then overridden to GONE below if there is
        // no map info to show.
        if (mFeedItem.ugcmStyle != 1 && mFeedItem.modStyle != 1) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        if (null == mFeedItem || (null == mFeedItem.oasisUgcMapInfo && null == mFeedItem.oasisMapInfo)) {
            setVisibility(View.GONE);
        } else {

            // Same preference as the click handler: UGC info first, then the plain map info.
            OasisMapInfo oasisMapInfo = mFeedItem.oasisUgcMapInfo == null ? mFeedItem.oasisMapInfo: mFeedItem.oasisUgcMapInfo;

            // All tags are reset because the views are reused across items, and only the ones
            // present are shown again below.
            tag1.setVisibility(View.GONE);
            tag2.setVisibility(View.GONE);
            tag3.setVisibility(View.GONE);

            name.setText(oasisMapInfo.ugcmName);
            des.setText("创作者："+oasisMapInfo.authorName);

            // The play-count area is always hidden on this card.
            totalPlayLayout.setVisibility(View.GONE);
            // A score of exactly 0 means no rating: the icon and the number are hidden and a fixed
            // label is shown instead.
            if (oasisMapInfo.score != 0){
                imageView20.setVisibility(View.VISIBLE);
            }else {
                imageView20.setVisibility(View.GONE);
            }
            if (oasisMapInfo.score == 0){
                score_text.setVisibility(View.GONE);
                no_score.setVisibility(View.VISIBLE);
                no_score.setText("暂无评分");
            }else {
                score_text.setVisibility(View.VISIBLE);
                score_text.setText(formatRating(oasisMapInfo.score));
                no_score.setVisibility(View.GONE);
            }

            // Only the first three tags fill the tag1 to tag3 views, and any further tags are
            // skipped. An empty list leaves all three hidden.
            for (int i = 0; i < oasisMapInfo.tags.size(); i++){
                if (i == 0){
                    tag1.setVisibility(View.VISIBLE);
                    tag1.setText(oasisMapInfo.tags.get(i).tagName);
                }
                if (i == 1){
                    tag2.setVisibility(View.VISIBLE);
                    tag2.setText(oasisMapInfo.tags.get(i).tagName);
                }
                if (i == 2){
                    tag3.setVisibility(View.VISIBLE);
                    tag3.setText(oasisMapInfo.tags.get(i).tagName);
                }
            }
            // Keeps Glide from decoding into hardware bitmaps, so the bitmap stays usable for
            // software drawing in the rounded image view.
            RequestOptions requestOptions = new RequestOptions().disallowHardwareConfig();
            // All four corners get the same radius, which is 20 converted by px2dip.
            roundImageView.setRadius(
                    DeviceUtils.px2dip(getContext(), 20),
                    DeviceUtils.px2dip(getContext(), 20),
                    DeviceUtils.px2dip(getContext(), 20),
                    DeviceUtils.px2dip(getContext(), 20));
            GlideUtil.with(getContext()).asBitmap().
                    apply(requestOptions).
                    load(oasisMapInfo.picture).
                    into(roundImageView);
        }
        // Runs last so that the page-id rule wins over the visibility chosen above.
        updateVisible();
    }

    @Override
    public void updateView(FeedItem feedItem, int position) {
        // Stores the item only. The position argument is ignored, and the views are not refreshed
        // here.
        mFeedItem = feedItem;
    }
}
