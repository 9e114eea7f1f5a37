/*
 * Fills an announcement card that has three fixed rows with the first three entries of an
 * announcement list. onBind hides all three rows and then shows one row for each entry in list
 * order. Entries after the third are never shown, and a list shorter than three leaves the
 * remaining rows hidden. Each row's text comes from getSpannableContent, which can put a badge
 * from getCommentBadgeSpannable before the title. Tapping the card's "all" view opens
 * AnnouncementListActivity, and tapping a row opens that row's item; both taps send a report.
 */
package com.tencent.gamehelper.ui.official;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.TimeUtil;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.common.LineCenterImageSpan;
import com.tencent.gamehelper.ui.moment2.util.VoteUtil;

import java.util.HashMap;
import java.util.Map;

public class AnnouncementHolder extends RecyclerView.ViewHolder {
    public TextView mTitle;
    public View mAll;

    /**
     * Views for row 1; rows 2 and 3 use the same layout, and onBind fills row n from list index n
     * - 1.
     */
    public View mAnnounce1;
    public TextView mTop1;
    public TextView mContent1;
    public TextView mTime1;

    public View mAnnounce2;
    public TextView mTop2;
    public TextView mContent2;
    public TextView mTime2;

    public View mAnnounce3;
    public TextView mTop3;
    public TextView mContent3;
    public TextView mTime3;

    /**
     * Used to load drawables, convert dp to px, and launch screens from the click listeners.
     */
    public Context mContext;

    /**
     * Views are looked up once for each holder, so onBind only has to set visibility, text and
     * listeners.
     */
    public AnnouncementHolder(View itemView, Context context, OfficialListViewModel officialListViewModel) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.title);
        mAll = itemView.findViewById(R.id.all);

        mAnnounce1 = itemView.findViewById(R.id.announce1);
        mTop1 = itemView.findViewById(R.id.top1);
        mContent1 = itemView.findViewById(R.id.content1);
        mTime1 = itemView.findViewById(R.id.time1);

        mAnnounce2 = itemView.findViewById(R.id.announce2);
        mTop2 = itemView.findViewById(R.id.top2);
        mContent2 = itemView.findViewById(R.id.content2);
        mTime2 = itemView.findViewById(R.id.time2);

        mAnnounce3 = itemView.findViewById(R.id.announce3);
        mTop3 = itemView.findViewById(R.id.top3);
        mContent3 = itemView.findViewById(R.id.content3);
        mTime3 = itemView.findViewById(R.id.time3);

        mContext = context;
    }

    /**
     * Builds a two-character span whose first character is replaced by the drawable, scaled to 42
     * by 16 dp; the trailing space is left uncovered, so it separates the badge from the title
     * that follows.
     */
    private SpannableString getCommentBadgeSpannable(int resId) {
        SpannableString spannableString = new SpannableString("_ ");
        Drawable drawable = mContext.getResources().getDrawable(resId);
        int w = DeviceUtils.dp2px(mContext, 42);
        int h = DeviceUtils.dp2px(mContext, 16);
        drawable.setBounds(0, 0, w, h);
        // The range 0 to 1 covers only the underscore, so only that character is drawn as the
        // image.
        spannableString.setSpan(new LineCenterImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * At most one badge is added: an active comment lottery takes priority, and a vote badge is
     * used only when there is no valid lottery.
     */
    private SpannableStringBuilder getSpannableContent(InformationBean informationBean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (informationBean.commentLottery != null && informationBean.commentLottery.isValidityPeriod()) {
            builder.append(getCommentBadgeSpannable(R.drawable.cg_badge_gift));
        } else if (!VoteUtil.isVoteExpire(informationBean.voteInfo)) {
            builder.append(getCommentBadgeSpannable(R.drawable.cg_badge_vote));
        }
        // The title is always appended after the optional badge, so the text is never empty of the
        // title.
        builder.append(informationBean.f_title);
        return builder;
    }

    /**
     * Can be called again on a reused holder, so every visible state is set explicitly instead of
     * assumed.
     */
    public void onBind(OfficialListViewModel.AnnouncementData announcementData) {
        mAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnnouncementListActivity.launch(mContext);

                DataReportManager.reportModuleLogData(101002, 200339, 2, 1, 33, null);
            }
        });

        // All rows are hidden first, so a holder that was last bound with three entries does not
        // keep stale rows 2 and 3 when it is bound with one entry.
        mAnnounce1.setVisibility(View.GONE);
        mAnnounce2.setVisibility(View.GONE);
        mAnnounce3.setVisibility(View.GONE);

        // The loop runs over the whole list, but only indexes 0, 1 and 2 match a branch below.
        for (int i = 0; i < announcementData.mDataList.size(); i++) {
            InformationBean informationBean = announcementData.mDataList.get(i);
            // A new listener is made for each entry and captures that iteration's bean, so each
            // row opens its own item and not the last one in the list.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Video items (f_isVideo == 1) open the video list screen; every other value
                    // opens the normal info screen.
                    if (informationBean.f_isVideo == 1) {
                        PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(mContext, informationBean, 11, false,
                                false, "", DataReportManager.getPageIdText(101002L), 1);
                    } else {
                        PGProtocol.getInfoFeedsProtocol().launch(mContext, informationBean, null,
                                DataReportManager.getPageIdText(101002L));
                    }

                    // click report
                    Map<String, String> extMap = new HashMap<>();
                    // String.valueOf turns the numeric id fields into the string values that the
                    // report map needs.
                    extMap.put("ext2", String.valueOf(1));
                    extMap.put("ext3", "multi pic");
                    extMap.put("ext4", String.valueOf(informationBean.f_infoId));
                    extMap.put("ext5", informationBean.f_docid);
                    extMap.put("ext6", String.valueOf(informationBean.userId));

                    DataReportManager.reportModuleLogData(101002, 200340, 2, 1, 33, extMap);
                }
            };

            if (i == 0) {
                mAnnounce1.setVisibility(View.VISIBLE);
                mAnnounce1.setOnClickListener(onClickListener);
                // The top marker is set both ways because a reused row may still show it from an
                // earlier bind.
                if (informationBean.f_isTop == 1) {
                    mTop1.setVisibility(View.VISIBLE);
                } else {
                    mTop1.setVisibility(View.GONE);
                }

                mContent1.setText(getSpannableContent(informationBean));
                // Multiplying by 1000L does the product in long arithmetic, so a value of
                // 3,000,000 gives 3,000,000,000 without int overflow, whether the field is int or
                // long.
                mTime1.setText(TimeUtil.simpleReleaseTime(informationBean.rawReleaseTime * 1000L));
            } else if (i == 1) {
                mAnnounce2.setVisibility(View.VISIBLE);
                mAnnounce2.setOnClickListener(onClickListener);
                if (informationBean.f_isTop == 1) {
                    mTop2.setVisibility(View.VISIBLE);
                } else {
                    mTop2.setVisibility(View.GONE);
                }

                mContent2.setText(getSpannableContent(informationBean));
                mTime2.setText(TimeUtil.simpleReleaseTime(informationBean.rawReleaseTime * 1000L));
            } else if (i == 2) {
                mAnnounce3.setVisibility(View.VISIBLE);
                mAnnounce3.setOnClickListener(onClickListener);
                if (informationBean.f_isTop == 1) {
                    mTop3.setVisibility(View.VISIBLE);
                } else {
                    mTop3.setVisibility(View.GONE);
                }

                mContent3.setText(getSpannableContent(informationBean));
                mTime3.setText(TimeUtil.simpleReleaseTime(informationBean.rawReleaseTime * 1000L));
            }
        }
    }
}
