/*
 * Renders one feed post as a fixed-size card in the information list. updateView sizes the image
 * and frame, picks the cover image and corner icon by post type, and fills the tag, like count,
 * title and info line. It also shows a dislike mask when the post is already stored as disliked.
 * The dislike button opens a dialog whose listener reports the chosen reason and lays the mask
 * over a snapshot of the current image, and the mask's operate button withdraws that report.
 * initView must run before updateView, because updateView uses the views that initView looks up.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.information.DislikeBean;
import com.tencent.gamehelper.ui.information.InfoDislikeUtil;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.moment.model.PhotoForm;
import com.tencent.gamehelper.ui.moment.model.VideoForm;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;

public class InfoFeedCardItemView extends InfoItemView {

    ImageView dislikeBtn;
    View imgIcon;
    View frame;
    View likeIcon;
    TextView tag;
    TextView likeNum;
    TextView title;
    TextView info;
    View tagGap;
    ImageView img;

    /**
     * Overlay drawn over the card once the post is disliked; it is looked up in initView, so it is
     * null before that and onDislike checks for this.
     */
    private InfoDislikeMaskView mDislikeMaskView = null;

    public InfoFeedCardItemView(Context context, String sourceId) {
        super(context, sourceId);
    }

    /**
     * A new dialog is built for each click and filled with the post's dislike reasons; the reason
     * the user picks comes back through mDislikeListener.
     */
    private void handleDislikeClick(ArrayList<DislikeBean> list) {
        InfoDislikeDialog dialog = new InfoDislikeDialog(mContext);
        dialog.showDislikeDialog(list, mDislikeListener);
    }

    /**
     * Receives the reason picked in the dislike dialog; a plain dismissal needs no action.
     */
    private InfoDislikeDialog.onDislikeSelectListener mDislikeListener = new InfoDislikeDialog
            .onDislikeSelectListener() {
        @Override
        public void onDismiss(boolean param) {

        }

        @Override
        public void onDislike(DislikeBean bean) {
            // The report is sent first, so it goes out even when the mask cannot be shown.
            InfoDislikeUtil.report(mInfoItem.info, bean, 110002);
            if (mDislikeMaskView != null) {
                if (img != null) {
                    // The drawing cache is enabled so the image's current pixels can be copied
                    // into a separate bitmap for the mask background; the mask then gets the image
                    // height so it covers the same area.
                    img.setDrawingCacheEnabled(true);
                    Bitmap bitmap = Bitmap.createBitmap(img.getDrawingCache());
                    mDislikeMaskView.setContentBkg(bitmap);

                    mDislikeMaskView.setTitle("此内容不感兴趣");
                    mDislikeMaskView.setSubTitle("将减少此类内容推荐");

                    mDislikeMaskView.setMaskImgHeight(img.getHeight());
                }
                // Without an image view the mask is still shown, only without a background bitmap
                // or texts.
                mDislikeMaskView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_card_feed;
    }

    @Override
    protected int getTitleViewId() {
        return 0;
    }

    @Override
    protected void handleClick(View v) {
        // Clicks are ignored until a post with feed data is bound.
        if (mInfoItem != null && mInfoItem.info != null && mInfoItem.info.feedItem != null) {
            if (v.getId() == R.id.dislike_btn) {
                handleDislikeClick(mInfoItem.info.feedItem.dislikeList);
            } else {
                // Any click other than the dislike button opens the post's detail page; mSourceId
                // is parsed with Integer.valueOf, so it must hold a valid integer.
                SingleMomentActivity.launch(mContext, 7, mInfoItem.info.feedItem.f_feedId, Integer.valueOf(mSourceId));
                reportClick();
            }
        }
    }

    @Override
    public void initView(InfoWrapper infoWrapper) {
        super.initView(infoWrapper);

        img = findViewById(R.id.img);
        imgIcon = findViewById(R.id.img_icon);
        likeIcon = findViewById(R.id.like_icon);
        likeNum = findViewById(R.id.like_num);
        title = findViewById(R.id.info_title);
        tag = findViewById(R.id.tag);
        tagGap = findViewById(R.id.tag_gap);
        info = findViewById(R.id.info);
        frame = findViewById(R.id.frame);
        dislikeBtn = findViewById(R.id.dislike_btn);
        // Dislike clicks go through the shared item listener, so handleClick tells them apart from
        // other clicks by view id.
        dislikeBtn.setOnClickListener(mItemClickListener);

        mDislikeMaskView = findViewById(R.id.dislike_mask_view);
        // Undo looks up the dislike stored for this post and does nothing if none is found;
        // otherwise it withdraws the dislike with the same code used when reporting and hides the
        // mask.
        mDislikeMaskView.setOnOperateClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInfoItem != null && mInfoItem.info != null) {
                    DislikeBean dislikeBean = InfoDislikeUtil.getDislikeBean(mInfoItem.info.feedItem.f_feedId);
                    if (dislikeBean == null) {
                        return;
                    }

                    InfoDislikeUtil.undoReport(mInfoItem.info, dislikeBean, 110002);
                    mDislikeMaskView.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    public void updateView(InfoItem item) {
        super.updateView(item);
        // Both heights are set on every bind from the base class's card-size helpers, before the
        // null checks, so even an item without a post keeps the card's size.
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = get34CardHeight();
        }
        if (item != null && mInfoItem != null && mInfoItem.info != null) mInfoItem.info.infoPosition = item.position;//保留当前的位置信息
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        if (params != null) params.height = get916CardHeight();
        if (null == item || item.info == null || item.info.feedItem == null) return;
        final FeedItem feedItem = item.info.feedItem;
        // The dislike button needs both canShowDislike and a non-empty list of reasons.
        if (canShowDislike()) {
            dislikeBtn.setVisibility(feedItem.dislikeList != null && !feedItem.dislikeList.isEmpty() ?
                    View.VISIBLE : View.GONE);
        } else {
            dislikeBtn.setVisibility(View.GONE);
        }

        // Cover choice: type 2 with photo content uses the first original image, and type 3 with
        // video content uses the thumbnail. Any other combination leaves pic empty and makes the
        // corner icon INVISIBLE, so it keeps its space in the layout.
        String pic = "";
        imgIcon.setVisibility(View.VISIBLE);
        if (feedItem.f_type == 2 && feedItem.contentForm instanceof PhotoForm) {
            PhotoForm form = (PhotoForm) feedItem.contentForm;
            pic = (form.original != null && form.original.size() > 0) ?
                    form.original.get(0) : "";
            imgIcon.setBackgroundResource(R.drawable.info_feedsimage);
        } else if (feedItem.f_type == 3 && feedItem.contentForm instanceof VideoForm) {
            VideoForm form = (VideoForm) feedItem.contentForm;
            pic = form.thumbnail;
            imgIcon.setBackgroundResource(R.drawable.info_feedsvideo);
        } else {
            imgIcon.setVisibility(View.INVISIBLE);
        }

        // A recycled card must show the stored dislike state. A disliked post loads the cover
        // again as a bitmap for the mask background, and any other post hides the mask, clearing
        // one left over from a previous post.
        if (InfoDislikeUtil.isDislike(item.info.feedItem.f_feedId)) {
            mDislikeMaskView.setVisibility(View.VISIBLE);
            mDislikeMaskView.setTitle("此内容不感兴趣");
            mDislikeMaskView.setSubTitle("将减少此类内容推荐");

            //下载图片，作为遮罩背景
            GlideUtil.with(mContext)
                    .asBitmap()
                    .load(pic)
                    .apply(mRequestOptions)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            mDislikeMaskView.setContentBkg(resource);
                            mDislikeMaskView.setMaskImgHeight(img.getHeight());
                        }
                    });
        } else {
            mDislikeMaskView.setVisibility(View.GONE);
        }

        GlideUtil.with(mContext)
                .load(pic)
                .apply(mRequestOptions)
                .into(img);

        tag.setText("动态");
        tag.setTextColor(getContext().getResources().getColor(R.color.CgOrange_600));
        tag.setBackgroundResource(R.drawable.info_orange_tag_bg);

        likeIcon.setBackgroundResource(R.drawable.cg_icon_like_dark);
        // Numeric like counts are formatted through getNumString; any other value is shown as it
        // is.
        if (DataUtil.isNumeric(feedItem.f_likeTotal)) {
            likeNum.setText(getNumString(DataUtil.optInt(feedItem.f_likeTotal)));
        } else {
            likeNum.setText(feedItem.f_likeTotal);
        }
        // Newlines become spaces, and the cleaned text is written back into the FeedItem, so later
        // reads of f_text get the single-line version.
        String f_text = feedItem.f_text != null ? feedItem.f_text : "";
        f_text = f_text.replaceAll("\n", " ");
        CharSequence showText = f_text;
        feedItem.f_text = f_text;

        // For photos and videos, the form built from the post with a 14dp size may supply its own
        // text, which replaces the plain one. f_isExtract == 1 overrides all of this with the
        // extracted title.
        if (feedItem.f_type == 2) {
            Object obj = PhotoForm.getForm(feedItem,
                    DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 14.0F));
            if (obj instanceof PhotoForm && ((PhotoForm) obj).text != null) {
                showText = ((PhotoForm) obj).text;
            }
        } else if (feedItem.f_type == 3) {
            Object obj = VideoForm.getForm(feedItem,
                    DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 14.0F));
            if (obj instanceof VideoForm && ((VideoForm) obj).text != null) {
                showText = ((VideoForm) obj).text;
            }
        }

        if (feedItem.f_isExtract == 1) showText = feedItem.f_extractTitle;
        title.setText(showText);

        info.setText(feedItem.f_name);
    }
}
