/*
 * Binds the rows of the full announcement list and reports each row once when it is first exposed.
 * convert builds the title text from an optional top badge, an optional lottery or vote badge, and
 * the title. It then loads the icon with the shared Glide options, sets the video logo, wires the
 * click, and rebuilds the time and comment view. onItemExpose turns a list position into a data
 * item, marks the item as exposed, and sends an exposure report, plus a vote report when the vote
 * is active.
 */
package com.tencent.gamehelper.ui.official;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.a.a.b;
import com.chad.library.a.a.e;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.information.view.TimeAndCommentView;
import com.tencent.gamehelper.ui.moment.common.LineCenterImageSpan;
import com.tencent.gamehelper.ui.moment2.util.VoteUtil;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;

import java.util.HashMap;
import java.util.Map;

public class AnnouncementListAdapter extends b<InformationBean, e> implements RecyclerItemExposeHelper.OnItemExposeListener {
    /**
     * Shared by every icon load, so all rows use the same cache strategy, priority, placeholder
     * and error image.
     */
    protected RequestOptions requestOptions;
    /**
     * Worked out once, from the application context, so binding does not repeat the dp conversion.
     */
    private final int mVideoLogoSize = DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 24);

    /**
     * Every row uses R.layout.item_info_normal, and the same 1x1 default image serves as both
     * placeholder and error.
     */
    public AnnouncementListAdapter() {
        super(R.layout.item_info_normal);
        requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        requestOptions.priority(Priority.HIGH);
        requestOptions.error(R.drawable.cg_default_1x1);
        requestOptions.placeholder(R.drawable.cg_default_1x1);
    }

    /**
     * Two-character span whose underscore is drawn as a 42 by 16 dp image; the space stays as a
     * gap before the title.
     */
    private SpannableString getCommentBadgeSpannable(int resId) {
        SpannableString spannableString = new SpannableString("_ ");
        Drawable drawable = mContext.getResources().getDrawable(resId);
        int w = DeviceUtils.dp2px(mContext, 42);
        int h = DeviceUtils.dp2px(mContext, 16);
        drawable.setBounds(0, 0, w, h);
        spannableString.setSpan(new LineCenterImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    @Override
    public boolean onItemExpose(int position, View itemView){
        // Header rows come before the data, so the position is shifted; with one header, position
        // 1 maps to data item 0.
        InformationBean infoBean = getItem(position - getHeaderLayoutCount());
        // The isExposed flag is set on the bean itself, so each item is reported once no matter
        // how often it scrolls back into view.
        if(infoBean != null && !infoBean.isExposed){
            infoBean.isExposed = true;
            // exposure report
            Map<String, String> env = new HashMap<>();
            env.put("ext2", String.valueOf((long) 1));
            env.put("ext3", "multi pic");
            env.put("ext4", String.valueOf(infoBean.f_infoId));
            env.put("ext5", infoBean.f_docid);
            env.put("ext6", String.valueOf(infoBean.userId));

            DataReportManager.reportModuleLogData(101014,
                    300003,
                    3,
                    1,
                    25,
                    env);

            // vote exposure report for items with an active vote
            if(infoBean.voteInfo != null && !VoteUtil.isVoteExpire(infoBean.voteInfo)){
                DataReportManager.reportModuleLogData(101014,
                        300039,
                        3,
                        1,
                        25,
                        InformationBean.getVoteReportMap(infoBean));
            }
            // Returns true only when a report was sent, and false for a missing or already exposed
            // item.
            return true;
        }
        return false;
    }
    /**
     * The title text is built in a fixed order: the top badge, then at most one lottery or vote
     * badge, then the title.
     */
    @Override
    protected void convert(e holder, final InformationBean item) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (item.f_isTop == 1) {
            // The span from 0 to 7 covers exactly the seven characters of the bracketed
            // placeholder, so they are drawn as one 28 by 16 dp image, and the trailing space
            // separates it from what follows.
            SpannableString spannableString = new SpannableString("[smile] ");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.cg_badge_overhead);
            int w = DeviceUtils.dp2px(mContext, 28);
            int h = DeviceUtils.dp2px(mContext, 16);
            drawable.setBounds(0, 0, w, h);
            spannableString.setSpan(new LineCenterImageSpan(drawable), 0, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.append(spannableString);
        }

        // A valid comment lottery takes priority; the vote badge is used only when there is no
        // valid lottery.
        if (item.commentLottery != null && item.commentLottery.isValidityPeriod()) {
            builder.append(getCommentBadgeSpannable(R.drawable.cg_badge_gift));
        } else if (!VoteUtil.isVoteExpire(item.voteInfo)) {
            builder.append(getCommentBadgeSpannable(R.drawable.cg_badge_vote));
        }
        builder.append(item.f_title);
        holder.setText(R.id.info_title, builder);
        ImageView image = holder.getView(R.id.image);
        Glide.with(mContext).load(item.f_icon).apply(requestOptions).into(image);
        // Only video items get their logo resized to mVideoLogoSize; the layout params are changed
        // only when they exist.
        if (item.f_isVideo == 1) {
            ImageView videoLogo = holder.getView(R.id.iv_video_logo);
            ViewGroup.LayoutParams layoutParams = videoLogo.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = mVideoLogoSize;
                layoutParams.height = mVideoLogoSize;
            }
            holder.setGone(R.id.iv_video_logo, true);
        } else {
            holder.setGone(R.id.iv_video_logo, false);
        }

        // A new listener is set on each bind so that a recycled row opens the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.f_isVideo == 1) {
                    PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(mContext, item, 11, false, false, "",
                            DataReportManager.getPageIdText(101014L), 1);
                } else {
                    PGProtocol.getInfoFeedsProtocol().launch(mContext, item, null,
                            DataReportManager.getPageIdText(101002L));
                }

                // click report
                Map<String, String> extMap = new HashMap<>();
                extMap.put("ext2", String.valueOf(1));
                extMap.put("ext3", "multi pic");
                extMap.put("ext4", String.valueOf(item.f_infoId));
                extMap.put("ext5", item.f_docid);
                extMap.put("ext6", String.valueOf(item.userId));

                DataReportManager.reportModuleLogData(101014, 200054, 2, 1, 35, extMap);
            }
        });

        // The old child views are removed before the new view is added, so a recycled row does not
        // pile up several time and comment views.
        FrameLayout flCommentView = holder.itemView.findViewById(R.id.info_time_comment_view);
        flCommentView.removeAllViews();
        TimeAndCommentView timeCommentView = new TimeAndCommentView(mContext);
        timeCommentView.initView(null);
        flCommentView.addView(timeCommentView);
        timeCommentView.updateView(item, false, true, true, false);
    }
}
