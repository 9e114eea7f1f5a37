/*
 * Renders one feed entry as a graphic card: initView looks up the child views once, and updateView
 * refills them from the InfoItem on every bind, so initView must run first. Taps reach
 * handleClick, which either opens the detail or video screen or starts the dislike flow. Dislike
 * goes to the wrapper's more callback, the self-page handler, or an InfoDislikeDialog. That
 * dialog's listener reports the choice and covers the card with mDislikeMaskView, showing the
 * cover image as its background. The mask's operate button undoes the report and hides the mask
 * again.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.TimeUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.CommentLottery;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.DislikeBean;
import com.tencent.gamehelper.ui.information.InfoDislikeUtil;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.moment.common.FeedHomeTopManager;
import com.tencent.gamehelper.ui.moment2.util.VoteUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.tlog.TLogHelper;

public class InfoGraphicCardItemView extends InfoItemView {

    /**
     * 不喜欢
     */
    private InfoDislikeMaskView mDislikeMaskView = null;
    private InfoDislikeDialog mDislikeDialog;

    public InfoGraphicCardItemView(Context context, String sourceId) {
        super(context, sourceId);
    }

    ImageView img;

    View likeIcon;

    TextView likeNum;

    TextView tag;

    View tagGap;

    TextView info;

    TextView recoReason;
    TextView homeTop;

    View more;

    TextView releaseTime;

    View frame;

    ImageView dislikeBtn;

    private ImageView mBadgeGift;

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_card_graphic;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.info_title;
    }

    @Override
    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);
        img = findViewById(R.id.img);
        likeIcon = findViewById(R.id.like_icon);
        likeNum = findViewById(R.id.like_num);
        tag = findViewById(R.id.tag);
        tagGap = findViewById(R.id.tag_gap);
        info = findViewById(R.id.info);
        recoReason = findViewById(R.id.recoreason);
        homeTop = findViewById(R.id.text_hometop);
        more = findViewById(R.id.more);
        releaseTime = findViewById(R.id.release_time);
        frame = findViewById(R.id.frame);
        dislikeBtn = findViewById(R.id.dislike_btn);
        // The dislike button shares the item's click listener, and handleClick tells the two apart
        // by view id.
        dislikeBtn.setOnClickListener(mItemClickListener);
        mBadgeGift = (ImageView) findViewById(R.id.iv_badge_gift);
        mDislikeMaskView = (InfoDislikeMaskView) findViewById(R.id.dislike_mask_view);
        mDislikeMaskView.setOnOperateClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInfoItem == null || mInfoItem.info == null) {
                    return;
                }
                // Undo only happens when InfoDislikeUtil still holds a DislikeBean for this info
                // id; otherwise the mask stays visible.
                DislikeBean item = InfoDislikeUtil.getDislikeBean(mInfoItem.info.f_infoId);
                if (item == null) {
                    return;
                }
                // Uses the same 110002 code as the report in mDislikeListener, so the undo pairs
                // with that report.
                InfoDislikeUtil.undoReport(mInfoItem.info, item, 110002);
                mDislikeMaskView.setVisibility(GONE);
            }
        });
    }

    @Override
    public void updateView(final InfoItem obj) {
        super.updateView(obj);

        InformationBean item = obj.info;
        if (item == null) {
            return;
        }
        // Records the list position on the bean itself.
        mInfoItem.info.infoPosition = obj.position;

        // Precedence: a more-action callback always shows the button. Otherwise canShowDislike()
        // false hides it, and the self page shows it. Anywhere else it appears only when
        // dislikeList has entries for the dialog to offer.
        if (hasMoreActionCallback()) {
            dislikeBtn.setVisibility(View.VISIBLE);
        } else if (!canShowDislike()) {
            dislikeBtn.setVisibility(View.GONE);
        } else if (isSelfInfoPage()) {
            dislikeBtn.setVisibility(View.VISIBLE);
        } else {
            dislikeBtn.setVisibility(item.dislikeList == null||item.dislikeList.isEmpty() ? View.GONE : View.VISIBLE);
        }

        // A non-negative custom screen margin switches both heights to the custom margin and gap
        // variants; a negative one keeps the default sizes.
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        if (lp != null) {
            lp.height = mCustomScreenMarginPx >= 0 ? get34CardHeight(mCustomScreenMarginPx, mCustomItemGapPx) : get34CardHeight();
        }
        lp = frame.getLayoutParams();
        if (lp != null) {
            lp.height = mCustomScreenMarginPx >= 0 ? get916CardHeight(mCustomScreenMarginPx, mCustomItemGapPx) : get916CardHeight();
        }

        String icon = null;
        // For f_type 4, f_icon is a comma-separated list and only the first entry is used, e.g.
        // "a.jpg,b.jpg" gives "a.jpg". The + "" keeps split from being called on null. The empty
        // fallback covers strings made only of commas, which split to zero elements.
        if (item.f_type == 4) {
            String[] list = (item.f_icon + "").split(",");
            if (list.length > 0) {
                icon = list[0];
            } else {
                icon = "";
            }
        } else {
            icon = item.f_icon;
        }

        // A recycled view that is rebound to an already disliked item shows the mask again. Its
        // background arrives asynchronously from Glide and is sized to the cover's current height.
        if (InfoDislikeUtil.isDislike(obj.info.f_infoId)) {
            mDislikeMaskView.setVisibility(VISIBLE);
            mDislikeMaskView.setTitle("此内容不感兴趣");
            mDislikeMaskView.setSubTitle("将减少此类内容推荐");
            GlideUtil.with(mContext).asBitmap().load(icon).apply(mRequestOptions).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    mDislikeMaskView.setContentBkg(resource);
                    mDislikeMaskView.setMaskImgHeight(img.getHeight());
                }
            });
        } else {
            mDislikeMaskView.setVisibility(GONE);
        }

        // The cover loads whether or not the mask is shown, so undo reveals a filled image.
        GlideUtil.with(mContext).load(icon).apply(mRequestOptions).into(img);
        tag.setVisibility(View.VISIBLE);
        tagGap.setVisibility(View.VISIBLE);
        // A "动态" tag shows an orange tag and the like count. Any other tag shows a green tag and
        // the view count. No tag hides both the tag and its gap and falls back to the view count.
        if (!TextUtils.isEmpty(item.typeTag)) {
            if (TextUtils.equals("动态", item.typeTag)) {
                tag.setText(item.typeTag);
                tag.setTextColor(getContext().getResources().getColor(R.color.CgOrange_600));
                tag.setBackgroundResource(R.drawable.info_orange_tag_bg);
                likeIcon.setBackgroundResource(R.drawable.cg_icon_like_dark);
                likeNum.setText(InfoItemView.getNumString(item.f_likedCount));
            } else {
                tag.setText(item.typeTag);
                tag.setTextColor(getContext().getResources().getColor(R.color.CgGreen_600));
                tag.setBackgroundResource(R.drawable.info_green_tag_bg);
                likeIcon.setBackgroundResource(R.drawable.cg_icon_view_dark_16);
                likeNum.setText(InfoItemView.getNumString(item.f_views));
            }
        } else {
            tag.setVisibility(View.GONE);
            tagGap.setVisibility(View.GONE);
            likeIcon.setBackgroundResource(R.drawable.cg_icon_view_dark_16);
            likeNum.setText(InfoItemView.getNumString(item.f_views));
        }
        info.setText(item.f_infoCreator + "");
        recoReason.setVisibility(View.GONE);
        homeTop.setVisibility(View.GONE);
        //是自己信息流页面，并且是主頁置顶
        if (isSelfInfoPage() && FeedHomeTopManager.INSTANCE.isHomeTopInfo(item.f_infoId)) {
            homeTop.setVisibility(View.VISIBLE);
            mBadgeGift.setVisibility(View.GONE);
        } else {
            // 优先使用评论抽奖的
            CommentLottery commentLottery = item.commentLottery;
            if (commentLottery != null && commentLottery.isValidityPeriod()) {
                homeTop.setVisibility(View.GONE);
                mBadgeGift.setVisibility(View.VISIBLE);
                mBadgeGift.setBackgroundResource(R.drawable.cg_badge_gift);
            } else {
                //未过期显示投票标签
                if (!VoteUtil.isVoteExpire(item.voteInfo)) {
                    homeTop.setVisibility(View.GONE);
                    mBadgeGift.setVisibility(View.VISIBLE);
                    mBadgeGift.setBackgroundResource(R.drawable.cg_badge_vote);
                } else {
                    homeTop.setVisibility(View.GONE);
                    mBadgeGift.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(item.recoReason)) {
                        recoReason.setVisibility(View.VISIBLE);
                        recoReason.setText(item.recoReason);
                    }
                }
            }
        }
        more.setVisibility(View.GONE);
        releaseTime.setVisibility(View.GONE);
        // rawReleaseTime is in seconds and is scaled to milliseconds. The 1000L keeps the product
        // in long, e.g. 1600000000 becomes 1600000000000.
        if (isFollowList()) {
            releaseTime.setVisibility(View.VISIBLE);
            releaseTime.setText(TimeUtil.simpleReleaseTime(item.rawReleaseTime * 1000L));
        }
    }

    @Override
    protected void handleClick(View view) {
        TLogHelper.log("InfoNormalItemView", "itemPosition = " + itemPosition);
        InformationBean item = mInfoItem.info;
        if (item == null) {
            return;
        }
        // A dislike tap returns early, so it neither navigates, posts ON_STG_INFO_CLICKED nor
        // calls reportClick.
        if (view.getId() == R.id.dislike_btn) {
            handleDislikeClick(item);
            return;
        }
        // Videos open the video list. Everything else opens the detail screen with the channel,
        // sub-channel, event and module ids taken from mWrapper.
        if (item.f_isVideo == 1) {
            PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(mContext, item, false, mSourceId);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("information_detail_type", mWrapper.channel.channelId);
            bundle.putInt("KEY_INFORMATION_CHANNEL", mWrapper.channelPos);
            bundle.putInt("KEY_INFORMATION_SUB_CHANNEL", mWrapper.subChannelPos);
            bundle.putInt("eventId", mWrapper.eventId);
            bundle.putInt("modId", mWrapper.modId);
            PGProtocol.getInfoFeedsProtocol().launch(mContext, item, bundle, mSourceId);
        }
        // Runs after either launch path, so every non-dislike tap posts the event and reports the
        // click.
        EventCenter.getInstance().postEvent(EventId.ON_STG_INFO_CLICKED, null);
        reportClick();
    }

    /**
     * Reports the selected reason, then builds the mask background from the cover ImageView's
     * drawing cache. The card therefore shows the image already on screen instead of reloading it.
     */
    private InfoDislikeDialog.onDislikeSelectListener mDislikeListener = new InfoDislikeDialog.onDislikeSelectListener() {
        @Override
        public void onDislike(DislikeBean item) {
            InfoDislikeUtil.report(mInfoItem.info, item, 110002);
            if (mDislikeMaskView != null) {
                if (img != null) {
                    img.setDrawingCacheEnabled(true);
                    Bitmap drawingCache = img.getDrawingCache();
                    Bitmap bitmap = Bitmap.createBitmap(drawingCache);
                    mDislikeMaskView.setContentBkg(bitmap);
                    mDislikeMaskView.setTitle("此内容不感兴趣");
                    mDislikeMaskView.setSubTitle("将减少此类内容推荐");
                    mDislikeMaskView.setMaskImgHeight(img.getHeight());
                }
                mDislikeMaskView.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onDismiss(boolean hasDislike) {

        }
    };

    /**
     * Same order as the button visibility in updateView: an explicit wrapper callback wins, then
     * the self page. Otherwise the dialog opens, and only when info is non-null.
     */
    private void handleDislikeClick(InformationBean info) {
        if (mWrapper != null && mWrapper.infoMoreCallback != null) {//指定了回调就调用回调方法
            mWrapper.infoMoreCallback.onMoreClick(info);
        } else if (isSelfInfoPage()) {//更多展示自己的处理
            handleSelfPageMoreClick();
        } else {//默认展示不喜欢dialog
            if (info != null) {
                InfoDislikeDialog dialog = new InfoDislikeDialog(mContext);
                dialog.showDislikeDialog(info.dislikeList, mDislikeListener);
            }
        }
    }
}
