/*
 * Shows a feed post's text and a grid of one to nine images, for a plain post or for a forwarded
 * post (f_type 7) wrapped with the forwarder's own text. initView must run first, because it sets
 * mWrapper and builds the ContentHelper that updateView uses to turn text into spans. updateView
 * fills the outer and inner FoldTextViews, then setPhotoParam rebuilds every image view inside
 * mPhotoContainer. A single image is sized by computeSingleSize, and several images are laid out
 * as rows of equal squares whose ids count up from ID_BASE. Thumbnails load through Glide, while
 * the original URLs go to originalPhoto for the full-screen pager opened by onClick, and GIF URLs
 * go to ContentGifViewLoopTask.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.ContentHelper;
import com.tencent.gamehelper.ui.moment.common.LinkTouchMovementMethod;
import com.tencent.gamehelper.ui.moment.common.TouchSpanCreator;
import com.tencent.gamehelper.ui.moment.model.PhotoForm;
import com.tencent.gamehelper.ui.moment.model.TextForm;
import com.tencent.gamehelper.ui.moment.section.ContentBaseView;
import com.tencent.gamehelper.ui.moment.section.ContentGifViewLoopTask;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.base.FoldTextView;
import com.tencent.gamehelper.ui.moment2.feed.ContentFactory;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.TimeCountUtil;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.List;

public class ContentPhotoView extends ContentBaseView<FeedItem> implements View.OnClickListener {

    /**
     * Each image view gets the id ID_BASE plus its index. onClick treats any clicked view other
     * than the two text views and the inner background as a photo, and gets its index back by
     * subtracting ID_BASE.
     */
    private static final int ID_BASE = 10000;

    private RelativeLayout mPhotoContainer = null;
    private FoldTextView mTvInner = null;
    /**
     * Holds the layout's original text colors, captured once so that updateView can restore them.
     * Deleted forwarded posts and column mode override the color, and a reused view would
     * otherwise keep that color.
     */
    private ColorStateList mTvInnerColors = null;
    private ViewGroup mBkgView = null;//内部背景
    private FoldTextView mTvOuter = null;//顶部外部文字
    /**
     * Replaced by a new list on every setPhotoParam call. It stays null until the first photo
     * layout, which loopGifAnimation checks for.
     */
    private ArrayList<ImageView> mPhotos = null;
    /**
     * These two URL lists are refilled only when the current image set contains a GIF, and they
     * are handed to the GIF loop task.
     */
    private List<String> mThumbnailUrl = new ArrayList<String>();
    private List<String> mOriginalUrl = new ArrayList<String>();

    /**
     * Built from every original URL in the form, even when only the first three thumbnails are
     * shown. Tapping an image therefore opens a pager over the full set.
     */
    private ArrayList<ImgUri> originalPhoto = new ArrayList<ImgUri>();

    /**
     * A value of 1 marks an unknown size, set when the source dimensions are zero. addSinglePhoto
     * then falls back to MATCH_PARENT by WRAP_CONTENT.
     */
    private int mSingleHeight = 0;
    private int mSingleWidth = 0;
    /**
     * Used only when exactly one image is shown. The grid images always use the small 1x1 options.
     */
    private RequestOptions mSingleOptions = OptionsUtil.sDefault1x1SamllOptions;
    private FeedItem mFeedItem;
    private int mItemPosition;
    private ContextWrapper mWrapper;
    private Context mContext = null;
    private TouchSpanCreator mSpanCreator;
    private ContentHelper mContentHelper;
    /**
     * This 24x16 dp size is shared by all three overlays: the GIF badge, the long-picture badge
     * and the "+N" count badge.
     */
    private int mGifTagWidth = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 24);
    private int mGigTagHeight = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 16);
    private boolean mIsLongPic = false;
    private OasisMapCardView mOasisMapCardView;

    /** 多图情况下，多图之间的上下左右间距 */
    private int mImgNormalSpace;
    /** 横向容器可用最大宽度（1:1单张图片） */
    private float w1;
    /** 横向容器可用最小宽度（1:1单张图片） */
    private float w2;
    /** 横向容器可用最大高度（1:1单张图片） */
    private float h1;
    /** 横向容器可用最小高度（1:1单张图片） */
    private float h2;
    /** 多图时每张图片的宽高 */
    private int mImgW;
    private int mImgH;
    /**
     * isInnerView decides whether the inner background gets a fill color or none at all.
     */
    public ContentPhotoView(Context context, boolean isInnerView) {
        super(context);
        TimeCountUtil.markPoint("ContentPhotoView new instance ");
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.feed_content_photo_view, this, true);
        mPhotoContainer = (RelativeLayout) view.findViewById(R.id.pic_content);
        mTvOuter = (FoldTextView) view.findViewById(R.id.textview_outer);
        mTvInner = (FoldTextView) view.findViewById(R.id.textview_inner);
        mTvInnerColors = mTvInner.getTextColors();
        mOasisMapCardView = (OasisMapCardView) view.findViewById(R.id.feed_oasis_map_card);
        mBkgView = (ViewGroup) view.findViewById(R.id.inner_bkg);
        // Taps on the inner background reach onClick through the R.id.inner_bkg branch.
        mBkgView.setOnClickListener(this);
        if (isInnerView) {
            mBkgView.setBackgroundColor(mContext.getResources().getColor(R.color.Black_A2));
        } else {
            mBkgView.setBackground(null);
        }
        mImgNormalSpace = DeviceUtils.dp2px(mContext, 4);

        // These four bounds are converted to pixels once, and computeSingleSize compares against
        // them. w1/h2 gives the widest allowed aspect ratio (325/99, about 3.28) and w2/h1 the
        // narrowest (180/359, about 0.50).
        w1 = DeviceUtils.dp2px(mContext, 325);
        w2 = DeviceUtils.dp2px(mContext, 180);
        h1 = DeviceUtils.dp2px(mContext, 359);
        h2 = DeviceUtils.dp2px(mContext, 99);

        // Three squares plus two 4 dp gaps fill the screen width less 15 dp on each side. For
        // example, on a 1080 px screen at density 3 this gives (1080 - 90 - 24) / 3 = 322 px per
        // image.
        mImgW = (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dp2px(mContext, 15) * 2 - mImgNormalSpace * 2)/3;
        mImgH = mImgW;


        TimeCountUtil.markPoint("ContentPhotoView new instance over");

        // The listener reads mWrapper, which only initView assigns. A long click before initView
        // has run would therefore dereference null.
        mTvInner.setTextListner(new FoldTextView.ITextListener() {
            @Override
            public void onExtralLongClick() {
                if (mWrapper.sourceType == 3) {
                    DataReportManager.reportModuleLogData(mWrapper.reportPageId,
                            200301, 2, 3, 33, null);
                }
            }
        });
    }


    /**
     * The badge is a sibling of the image inside the RelativeLayout, pinned to its bottom-right
     * corner through the image's id. The image must therefore already have its id set and sit in
     * mPhotoContainer.
     */
    private void addGifTag(final ImageView parent) {
        if (parent == null) {
            return;
        }
        RoundedImageView iv = new RoundedImageView(this.mContext);
        iv.setCornerRadius(Float.valueOf(DeviceUtils.dp2px(this.getContext(), 2)));
        iv.setImageResource(R.drawable.moment_gif_icon);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mGifTagWidth, mGigTagHeight);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, parent.getId());
        lp.addRule(RelativeLayout.ALIGN_RIGHT, parent.getId());
        mPhotoContainer.addView(iv, lp);
    }

    /**
     * This method follows the same anchoring rule as addGifTag. setPhotoParam uses it only for a
     * single image whose original is not a GIF, so the two badges never overlap.
     */
    private void addLongPicTag(final ImageView parent) {
        if (parent == null) {
            return;
        }
        ImageView iv = new ImageView(this.mContext);
        iv.setImageResource(R.drawable.moment_longpic_icon);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mGifTagWidth, mGigTagHeight);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, parent.getId());
        lp.addRule(RelativeLayout.ALIGN_RIGHT, parent.getId());
        mPhotoContainer.addView(iv, lp);
    }

    /**
     * Places a "+num" badge over the given image. updateView uses it to show how many images were
     * cut off by the three-image limit.
     */
    private void addNumTag(final ImageView parent, int num) {
        if (parent == null) {
            return;
        }
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.content_photo_numplus, null);
        tv.setText("+" + num);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mGifTagWidth, mGigTagHeight);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, parent.getId());
        lp.addRule(RelativeLayout.ALIGN_RIGHT, parent.getId());
        mPhotoContainer.addView(tv, lp);
    }

    /**
     * 添加单独行的照片
     * @param num 本行图片数量
     * @param rowIndex view的id从0开始，逐行变大
     * @param above 在什么id的view下方
     */
    private void addPhoto(int num, int rowIndex, int above) {
        // rowIndex is really the index of the row's first image. For example, addPhoto(3, 3,
        // ID_BASE) creates ids 10003 to 10005, and mPhotos gets them in id order, which the
        // loading loop relies on.
        for (int i = 0; i < num; i++) {
            int currentId = rowIndex + ID_BASE + i;
            RoundedImageView imageView = new RoundedImageView(mContext);
            imageView.setCornerRadius(Float.valueOf(DeviceUtils.dp2px(this.getContext(), 2)));
            imageView.setBackgroundResource(R.color.Black_A4);
            imageView.setMutateBackground(true);
            imageView.setImageResource(R.drawable.cg_default_4x3);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setId(currentId);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mImgW, mImgH);
            // The first image of the first row carries no rules, so it sits at the top-left
            // corner. The first image of any later row goes below the given anchor, the first
            // image of the previous row, and aligns left with it.
            if (i == 0){
                if (rowIndex > 0) {
                    params.addRule(RelativeLayout.BELOW, above);
                    params.addRule(RelativeLayout.ALIGN_LEFT, above);
                    params.topMargin = mImgNormalSpace;
                }
            } else {
                // Each later image in the row chains to the right of the previous id and shares
                // its bottom edge, with a 4 dp gap.
                params.addRule(RelativeLayout.RIGHT_OF, currentId - 1);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, currentId - 1);
                params.leftMargin = mImgNormalSpace;
            }
            imageView.setLayoutParams(params);
            mPhotos.add(imageView);
            mPhotoContainer.addView(imageView);
        }
    }


    /**
     * 1.根据 w1,w2,h1,h2计算获得最佳图片大小
     * 2.非铺满屏幕宽度
     */
    private void addSinglePhoto() {
        // The CENTER scale type keeps the placeholder unscaled. The Glide target switches the
        // image to CENTER_CROP once the real bitmap arrives.
        RoundedImageView iv = new RoundedImageView(mContext);
        iv.setCornerRadius(Float.valueOf(DeviceUtils.dp2px(this.getContext(), 2)));
        iv.setBackgroundResource(R.color.Black_A4);
        iv.setMutateBackground(true);
        iv.setImageResource(R.drawable.cg_default_4x3);
        iv.setScaleType(ImageView.ScaleType.CENTER);
        mPhotos.add(iv);
        // The single image takes id ID_BASE, so onClick resolves a tap on it to index 0.
        iv.setId(ID_BASE);
        ConstraintLayout.LayoutParams lp;
        if (mSingleWidth > 1 || mSingleHeight > 1) {
            lp = new ConstraintLayout.LayoutParams(mSingleWidth, mSingleHeight);
        } else {
            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        }
        iv.setLayoutParams(lp);
        mPhotoContainer.addView(iv, lp);
    }

    /**
     * 计算单张图片实际大小
     * @param originalW
     * @param originalH
     */
    private void computeSingleSize(int originalW, int originalH) {
        // TODO 目前宽高都是px
        if (originalW == 0 || originalH == 0) {
            // Sets the 1x1 sentinel that addSinglePhoto treats as "size unknown".
            mSingleWidth = mSingleHeight = 1;
            return;
        }
        // For example, 2000x1000 gives a ratio of 2.0, which lies between 16/9 and about 3.28, so
        // the image takes width w1 and height w1/2 (162.5 dp). 4000x500 gives 8, which is above
        // the wide cap, so it is clamped to w1 by h2. 1000x1000 gives 1, so the image takes width
        // w2 and height w2. 500x2000 gives 0.25, which is below the narrow cap, so it is clamped
        // to w2 by h1.
        float ratio = 1f * originalW / originalH;
        float ratio1 = w1 / h2;
        float ratio2 = w2 / h1;
        // The four branches cover every ratio between them, and a ratio equal to exactly ratio1
        // falls into this first branch.
        if (ratio >= 16f/9 && ratio <= ratio1) {
            mSingleWidth = (int)w1;
            mSingleHeight = (int) (w1 / originalW * originalH);
            mSingleOptions = OptionsUtil.sDefault4x3Options;
        } else if (ratio > ratio1) {
            mSingleWidth = (int)w1;
            mSingleHeight = (int)h2;
            mSingleOptions = OptionsUtil.sDefault16x9Options;
        } else if (ratio2 <= ratio && ratio < 16f/9){
            mSingleWidth = (int)w2;
            mSingleHeight = (int) (w2 / originalW * originalH);
            mSingleOptions = OptionsUtil.sDefault3x4Options;
        } else if (ratio < ratio2) {
            mSingleWidth = (int)w2;
            mSingleHeight = (int)h1;
            mSingleOptions = OptionsUtil.sDefault9x16Options;
        }
    }

    private void setPhotoParam(int PicNum, int originImgWidth, int originImgHeight, List<String> thumbnailUrl, final List<String> originalUrl) {
        mPhotos = new ArrayList<ImageView>();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mPhotoContainer.getLayoutParams());
        lp.addRule(RelativeLayout.BELOW, R.id.textview_inner);
        // Images are arranged in rows of at most three: four images form 2+2, five form 3+2, seven
        // form 3+3+1, and so on. Each later row is anchored to the first id of the row above. For
        // any other count, the switch adds no views.
        switch (PicNum) {
            case 1:
                computeSingleSize(originImgWidth, originImgHeight);
                addSinglePhoto();
                // The long-picture badge is skipped when the original ends in ".gif", because the
                // loop below adds a GIF badge in the same corner.
                if (mIsLongPic && !originalUrl.get(0).toLowerCase().endsWith(".gif")) {
                    addLongPicTag(mPhotos.get(0));
                }
                break;
            case 2:
                addPhoto(2, 0, 0);
                break;
            case 3:
                addPhoto(3, 0, 0);
                break;
            case 4:
                addPhoto(2, 0, 0);
                addPhoto(2, 2, ID_BASE);
                break;
            case 5:
                addPhoto(3, 0, 0);
                addPhoto(2, 3, ID_BASE);
                break;
            case 6:
                addPhoto(3, 0, 0);
                addPhoto(3, 3, ID_BASE);
                break;
            case 7:
                addPhoto(3, 0, 0);
                addPhoto(3, 3, ID_BASE);
                addPhoto(1, 6, ID_BASE + 3);
                break;
            case 8:
                addPhoto(3, 0, 0);
                addPhoto(3, 3, ID_BASE);
                addPhoto(2, 6, ID_BASE + 3);
                break;
            case 9:
                addPhoto(3, 0, 0);
                addPhoto(3, 3, ID_BASE);
                addPhoto(3, 6, ID_BASE + 3);
                break;
            default:
                break;
        }

        // gif图片加上标签
        boolean hasGif = false;
        // Index i addresses mPhotos, thumbnailUrl and originalUrl together. This only works
        // because the caller guarantees that the two URL lists have the same size.
        for (int i = 0; i < PicNum; i++) {
            final ImageView img = mPhotos.get(i);
            img.setOnClickListener(this);

            TimeCountUtil.markPoint("ContentPhotoView load img start");
            // Switches the scale type to CENTER_CROP only when the bitmap is delivered, so the
            // placeholder stays centered until then.
            BitmapImageViewTarget target = new BitmapImageViewTarget(img) {
                @Override
                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    super.onResourceReady(resource, transition);
                    TimeCountUtil.markPoint("ContentPhotoView load img end");
                }
            };
            RequestOptions options = OptionsUtil.sDefault1x1SamllOptions;
            if (mPhotos.size() == 1) {
                options = mSingleOptions;
            }
            // Only the thumbnail is loaded, and asBitmap keeps it as a still image. Any GIF
            // animation comes from ContentGifViewLoopTask, not from this request.
            GlideUtil.with(mActivity)
                    .asBitmap()
                    .load(thumbnailUrl.get(i))
                    .apply(options)
                    .into(target);//为了一屏多显，不加载原图
            // An image counts as a GIF when its original URL ends in ".gif", ignoring case. Empty
            // URLs are excluded.
            if (!TextUtils.isEmpty(originalUrl.get(i)) && originalUrl.get(i).toLowerCase().endsWith(".gif")) {
                addGifTag(img);
                hasGif = true;
            }
        }
        //gif动画
        setTag(R.id.gif_tag, false);
        if (hasGif) {
            setTag(R.id.gif_tag, true);
            mThumbnailUrl.clear();
            mThumbnailUrl.addAll(thumbnailUrl);
            mOriginalUrl.clear();
            mOriginalUrl.addAll(originalUrl);
        }
        // The loop starts automatically only when the host activity is SingleMomentActivity.
        // Nothing else in this class starts it.
        if (mActivity != null && mActivity instanceof SingleMomentActivity) {
            loopGifAnimation();
        }
    }

    /**
     * This must be called before updateView and onClick, because both read mWrapper,
     * mContentHelper and the map card's wrapper.
     */
    @Override
    public void initView(Activity context, ContextWrapper wrapper) {
        super.initView(context, wrapper);
        mWrapper = wrapper;
        mOasisMapCardView.initView(context, wrapper);

        mSpanCreator = new TouchSpanCreator(mContext, null, null, mWrapper);
        mContentHelper = new ContentHelper(mContext, mSpanCreator);
        // 该页面下内层文字不可选中
        if (mWrapper.reportPageId == 103002) {
            mTvInner.setTextIsSelectable(false);
        }
    }

    /**
     * 开始循环播放当前容器内的gif图片
     */
    public void loopGifAnimation() {
        // mPhotos is null until setPhotoParam has run at least once, so there is nothing to
        // animate yet.
        if (mPhotos == null) {
            return;
        }
        // If the shared task already runs on this container, it is not restarted.
        if (ContentGifViewLoopTask.getInstance().getRootView() == mPhotoContainer) {
            return;
        }
        // The task receives a snapshot of the current image views rather than the field itself.
        List<ImageView> list = new ArrayList<>();
        list.addAll(mPhotos);
        ContentGifViewLoopTask.getInstance().startTask(mPhotoContainer, list, mThumbnailUrl, mOriginalUrl);
    }

    @Override
    public void onClick(View view) {
        // Every branch first reports the click through FeedItemView. Each branch then decides
        // whether to open the detail page, or for photos the pager.
        int id = view.getId();
        if (id == R.id.textview_outer) {
            FeedItemView.feedItemClickReport(mWrapper, mFeedItem, mItemPosition);
            // The outer text opens the item's own feed id, except when sourceType is 3.
            if (mWrapper.sourceType != 3) {
                launchSingleMomentActivity(mFeedItem.f_feedId);
            }
        } else if (id == R.id.textview_inner) {
            FeedItemView.feedItemClickReport(mWrapper, mFeedItem, mItemPosition);
            if (mWrapper.sourceType == 3 && mFeedItem.f_type != 7) {
                return;
            }
            if (mWrapper.isColumn || mWrapper.isOasis) {
                return;
            }
            // For a forwarded item (f_type 7), the inner text belongs to the original post, so the
            // forwarded feed's id is opened.
            launchSingleMomentActivity(mFeedItem.f_type == 7 ? mFeedItem.forwardFeed.f_feedId : mFeedItem.f_feedId);
        } else if (id == R.id.inner_bkg) {
            FeedItemView.feedItemClickReport(mWrapper, mFeedItem, mItemPosition);
            if (mWrapper.sourceType == 3 && mFeedItem.f_type != 7) {
                return;
            }
            // The background uses the forwarded feed's id whenever one is present, whatever f_type
            // is.
            launchSingleMomentActivity(mFeedItem.forwardFeed != null ? mFeedItem.forwardFeed.f_feedId : mFeedItem.f_feedId);
        } else {
            FeedItemView.feedItemPhotoReport(mWrapper, mFeedItem, mItemPosition, 200324);
            // For example, tapping the view with id 10004 opens the pager at index 4 of
            // originalPhoto.
            int index = view.getId() - ID_BASE;
            HeadPagerActivity.launchImg(mContext, index, false, originalPhoto);
        }
    }

    /**
     * Stores the list position used by the click reports and passes it on to the map card.
     */
    public void updatePosition(int position) {
        mItemPosition = position;
        if (mOasisMapCardView != null) {
            mOasisMapCardView.setPosition(position);
        }
    }

    @Override
    public void updateView(FeedItem feedItem) {
        TimeCountUtil.markPoint("ContentPhotoView updateView ");
        mFeedItem = feedItem;
        ContentFactory.updateFormWrapper(feedItem.contentForm, mWrapper);
        // All image and badge views are discarded and rebuilt on each update, because their number
        // and layout depend on the item.
        mPhotoContainer.removeAllViews();
        mPhotoContainer.setVisibility(View.VISIBLE);

        // Listeners and text color are reset first, because the branches below set them only in
        // some cases.
        mTvOuter.setOnClickListener(null);
        mTvInner.setOnClickListener(null);
        mTvInner.setTextColor(mTvInnerColors);
        SpannableStringBuilder span = null;
        PhotoForm photoForm = null;

        // In a forwarded item, the outer text is the forwarder's TextForm, while the inner text
        // and photos come from forwardFeed's PhotoForm. Both casts assume those form types.
        if (feedItem.f_type == 7) {
            // 转发、外层文字
            int margin = DeviceUtils.dp2px(getContext(), 12);
            mBkgView.setPadding(0, margin, 0, margin);
            TextForm contentForm = (TextForm) feedItem.contentForm;
            SpannableStringBuilder span1 = mContentHelper.getContentTextSpan(mTvOuter, contentForm.text, feedItem);
            if (!TextUtils.isEmpty(span1)) {
                mTvOuter.setVisibility(View.VISIBLE);
                // The line limits depend on sourceType: 3 gives setMaxLineLimit(0), 7 and 13 give
                // setMaxLineLimit(3), and every other value gives setMaxLines(7).
                if (mWrapper.sourceType == 3) {
                    mTvOuter.setMaxLineLimit(0);
                } else if (mWrapper.sourceType != 7 && mWrapper.sourceType != 13) {
                    mTvOuter.setMaxLines(7);
                } else {
                    mTvOuter.setMaxLineLimit(3);
                }
                mTvOuter.setFoldText(span1);
                mTvOuter.setOnClickListener(this);
                mTvOuter.setMovementMethod(new LinkTouchMovementMethod());
            } else {
                mTvOuter.setText("");
                mTvOuter.setVisibility(View.GONE);
            }
            // 内层原始文字
            mTvInner.setTextSize(1, 14);
            FeedItem forwardFeed = feedItem.forwardFeed;
            if (forwardFeed.isDeleted) {// 已删除的动态文字置灰
                mTvInner.setTextColor(getResources().getColor(R.color.Black_A45));
            }
            // The wrapper is refreshed with the forwarded post's form as well, so later span and
            // wrapper reads match the inner content.
            ContentFactory.updateFormWrapper(forwardFeed.contentForm, mWrapper);
            photoForm = (PhotoForm) forwardFeed.contentForm;
            if (photoForm != null) {
                span = mContentHelper.getForwardContentTextSpan(mTvInner, photoForm.text, forwardFeed);
            }
            mOasisMapCardView.updateView(feedItem.forwardFeed);
        } else {
            // 不是转发
            mTvOuter.setVisibility(View.GONE);
            photoForm = (PhotoForm) feedItem.contentForm;
            if (photoForm != null) {
                span = mContentHelper.getContentTextSpan(mTvInner, photoForm.text, feedItem);
            }
            mOasisMapCardView.updateView(feedItem);
        }

        // 内层文字
        if (!TextUtils.isEmpty(span)) {
            mTvInner.setVisibility(View.VISIBLE);
            // The inner text follows the same line-limit scheme as the outer text, but isOasis is
            // treated like sourceType 3.
            if (mWrapper.sourceType == 3 || mWrapper.isOasis) {
                mTvInner.setMaxLineLimit(0);
            } else {
                if (mWrapper.sourceType == 7
                        || mWrapper.sourceType == 13) {
                    mTvInner.setMaxLineLimit(3);
                } else {
                    mTvInner.setMaxLines(7);
                }
            }
            if (mWrapper.isColumn) {
                mTvInner.setCanCollapse(true);
                mTvInner.setEllipsisTextColor(mWrapper.linkColor);
            }
            mTvInner.setFoldText(span);
            mTvInner.setOnClickListener(this);
            mTvInner.setMovementMethod(new LinkTouchMovementMethod());
        } else {
            mTvInner.setText("");
            mTvInner.setVisibility(View.GONE);
        }

        // 照片
        if(photoForm == null
                || photoForm.thumbnail == null || photoForm.original == null
                || photoForm.thumbnail.size() <= 0 || photoForm.thumbnail.size() != photoForm.original.size()) {
            mPhotoContainer.setVisibility(View.GONE);
        } else if (mWrapper != null && mWrapper.sourceType == 7
                && photoForm.thumbnail.size() > 3){
            setPhotoParam(3, photoForm.width, photoForm.height, photoForm.thumbnail.subList(0, 3), photoForm.original.subList(0, 3));
            addNumTag(mPhotos.get(2), photoForm.thumbnail.size() - 3);
        } else {
            setPhotoParam(photoForm.thumbnail.size(), photoForm.width, photoForm.height, photoForm.thumbnail, photoForm.original);
        }

        // originalPhoto is rebuilt from every original URL, each keyed by its index as a string,
        // so it stays aligned with the image ids.
        if (photoForm != null) {
            if (photoForm.original != null && photoForm.original.size() > 0) {
                originalPhoto.clear();
                for (int i = 0; i < photoForm.original.size(); i++) {
                    ImgUri org = new ImgUri("" + i, photoForm.original.get(i));
                    originalPhoto.add(i, org);
                }
            }
        }
        // Column mode overrides both text colors with the wrapper's color string. Color.parseColor
        // throws IllegalArgumentException if that string cannot be parsed.
        if (mWrapper.isColumn) {
            mTvOuter.setTextColor(Color.parseColor(mWrapper.textColor));
            mTvInner.setTextColor(Color.parseColor(mWrapper.textColor));
        }
        TimeCountUtil.markPoint("ContentPhotoView updateView over");
    }
}
