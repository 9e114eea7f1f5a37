/*
 * Shows one picture from a photo element in an article feed. The constructor inflates the layout
 * and works out the usable content width once. updateView hides the whole view when the element
 * has no original image URL. Otherwise it scales the image view height to the picture's aspect
 * ratio and loads the URL with Glide, using the activity set by initView.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.model.PhotoElem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.model.FeedElem;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

/**
 * 文章模式下显示单个图片的View
 */
public class ArticlePhotoView extends ArticleBaseView {
    private int mWidth;
    private FeedItem mFeedItem;

    ImageView mImageView;

    public ArticlePhotoView (Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_article_photo_view, this, true);

        mImageView = findViewById(R.id.feed_article_image);

        int mPddingW = context.getResources().getDimensionPixelSize(R.dimen.feed_content_padding);
        int mMarginW = context.getResources().getDimensionPixelSize(R.dimen.feed_shift_ml);
        // Content width in pixels is the screen width minus the left shift margin and the padding
        // on both sides, e.g. 1080 - 60 - 2 * 30 = 960.
        mWidth = DeviceUtils.getScreenWidth(context) - mMarginW - mPddingW * 2;
    }

    @Override
    public void initView(Activity activity, ContextWrapper wrapper) {
        super.initView(activity, wrapper);
    }

    @Override
    public void updateView(FeedItem feedItem, FeedElem elem) {
        mFeedItem = feedItem;

        // The payload must be a PhotoElem, because the cast throws ClassCastException for any
        // other type.
        PhotoElem mPhotoElem = (PhotoElem)elem.data;
        if (mPhotoElem == null || TextUtils.isEmpty(mPhotoElem.original)) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        //设置ImageView高度
        setViewHeight(mPhotoElem.width, mPhotoElem.height);
        GlideUtil.with(mActivity).load(mPhotoElem.original).apply(OptionsUtil.sMomentImageOptions).into(mImageView);
    }

    private void setViewHeight(int w, int h) {
        // A missing width or height leaves the layout height as it is, which also avoids dividing
        // by zero.
        if ( 0 == w || 0 == h) {
            return;
        }

        int wDp = mWidth;
        // The height keeps the picture's ratio at the content width: a picture 1080 wide and 720
        // high, shown 960 px wide, gives 720 / 1080 * 960 = 640 px.
        int hDp = (int) (h * 1.0f / w * wDp);
        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
        params.height = hDp;
        mImageView.setLayoutParams(params);
    }
}
