/*
 * Shows a received video message as a cover image with a duration label. The constructor fixes the
 * Glide options and size bounds. updateContent parses video metadata from the message, sizes the
 * thumbnail and its container, and starts the cover load. A custom Glide target toggles the
 * spinner, scale type and click listener as the load goes on, so a tap opens the media browser
 * only once loading has ended. Opening the browser also needs Integer view tags on this item view.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.ui.RoundedCornersTransformation;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyVideo;
import com.tencent.gamehelper.ui.chat.util.ChatMediaBrowserHelper;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.utils.GlideUtil;

/**
 * 视频消息-别人发过来
 */
public class VideoLeftChatItemView extends BaseLeftChatItemView
{
    private ImageView mImageView;
    private ViewGroup mImageContainer;
    private ProgressBar mPbLoading;
    /**
     * Shared by every cover load: placeholder, error image, then center-crop plus rounded corners.
     */
    private final RequestOptions mImageOptions;
    /**
     * Pixel bounds for ChatUtil.resizeImg, read once from dimension resources.
     */
    private final int mMaxHeight;
    private final int mMaxWidth;
    private final int mMinHeight;
    private final int mMinWidth;
    /**
     * Parsed from the current message. The click listener treats null as nothing to open.
     */
    private IMMsgBodyVideo mBodyVideo;
    private TextView mVideoDurationView;
    private TextView mTvSourceTag;

    public VideoLeftChatItemView(Context context)
    {
        super(context);

        // The cast happens before the integer division, so a 9.0px dimension gives 9 / 2 = 4.
        int cornerRadius = (int)context.getResources().getDimension(R.dimen.net_img_corner) / 2;
        mImageOptions = new RequestOptions().placeholder(R.drawable.cg_default_16x9).error(R.drawable.cg_default_chatimg_fail)
                .transform(getFlexibleCornerTransformation(cornerRadius));
        mMaxHeight = (int)context.getResources().getDimension(R.dimen.net_img_max_height);
        mMaxWidth = (int)context.getResources().getDimension(R.dimen.net_img_max_width);
        mMinHeight = (int)context.getResources().getDimension(R.dimen.net_img_min_height);
        mMinWidth = (int)context.getResources().getDimension(R.dimen.net_img_min_width);
    }

    private MultiTransformation<Bitmap> getFlexibleCornerTransformation(int cornerRadius)
    {
        // Center-crop runs first, then the rounded corners are applied to the cropped bitmap.
        return new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL));
    }

    private DrawableImageViewTarget getImageViewTarget()
    {
        return new DrawableImageViewTarget(mImageView)
        {
            // On failure the error image stays, the spinner hides, and taps are enabled again, so
            // the video can still be opened without a cover.
            @Override
            public void onLoadFailed(Drawable errorDrawable)
            {
                super.onLoadFailed(errorDrawable);
                mPbLoading.setVisibility(View.GONE);
                mImageView.setOnClickListener(mOnClickListener);
            }

            // Taps are disabled while loading, and CENTER_INSIDE keeps the placeholder from being
            // cropped.
            @Override
            public void onLoadStarted(Drawable placeholder)
            {
                super.onLoadStarted(placeholder);
                mImageView.setOnClickListener(null);
                mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            // Only a loaded cover switches to CENTER_CROP, which fills the sized frame.
            @Override
            public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition)
            {
                super.onResourceReady(resource, transition);
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mPbLoading.setVisibility(View.GONE);
                mImageView.setOnClickListener(mOnClickListener);
            }
        };
    }

    /**
     * Ignores taps until both a message and parsed video data exist.
     */
    private final View.OnClickListener mOnClickListener = view -> {
        ChatItem chatItem = mChatItem;
        if (chatItem != null && chatItem.mMsg != null && mBodyVideo != null) {
            openMediaBrowser();
        }
    };

    private void openMediaBrowser()
    {
        ChatItem chatItem = mChatItem;
        if (chatItem == null || chatItem.mMsg == null) return;
        // The loaded-message-count tag must be an Integer, or nothing opens. The unread count from
        // the host1 tag is optional and defaults to 0.
        if (getTag(R.id.loaded_msg_size) == null
                || !(getTag(R.id.loaded_msg_size) instanceof Integer)) return;

        int loadedMsgSize = (Integer) getTag(R.id.loaded_msg_size);
        int unReadCount = 0;
        Object tag = getTag(R.id.host1);
        if (tag instanceof Integer) {
            unReadCount = (Integer) tag;
        }
        ChatMediaBrowserHelper.openMediaBrowser(mContext,
                chatItem.mMsg,
                loadedMsgSize,
                unReadCount,
                mShip,
                mMySelfContact,
                mRole,
                mUserContact,
                mContact,
                mAccountItem);
    }

    @Override
    protected int getContentLayoutId()
    {
        return R.layout.chat_video_left_content;
    }

    @Override
    protected void initContentView()
    {
        mImageContainer = findViewById(R.id.chat_img_container);
        mImageView = findViewById(R.id.chat_img_left);
        mPbLoading = findViewById(R.id.pb_left_loading);
        mVideoDurationView = findViewById(R.id.video_duration);
        mTvSourceTag = findViewById(R.id.tv_source_tag_left);
        // Tapping the source label calls ButtonHandler.launchGameDirectly with an empty string
        // argument.
        mTvSourceTag.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                ButtonHandler.launchGameDirectly(getContext(), "");
            }
        });
    }

    @Override
    protected void updateContent(MsgInfo msg)
    {
        //我们把整条消息放在控件上，当做tag
        mImageView.setTag(R.id.long_click, msg);
        mImageView.setOnLongClickListener(mOperaListener);
        // The source label shows only when f_isShareMsgFromGame equals 1. Any other value, or a
        // null message, hides it.
        if(msg != null && msg.f_isShareMsgFromGame == 1){
            mTvSourceTag.setText("来自和平精英");
            mTvSourceTag.setVisibility(View.VISIBLE);
        }else{
            mTvSourceTag.setVisibility(View.GONE);
        }

        // Video metadata comes from the JSON link string inside f_emojiLinks. If it is missing or
        // cannot be parsed, the method stops here, before any sizing or loading.
        mBodyVideo = msg == null ? null : JsonUtils.fromJson(ChatUtil.getLinkStr(msg.f_emojiLinks), IMMsgBodyVideo.class);
        if (mBodyVideo == null) return;

        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
        // Starts from the video's own dimensions, then resizeImg adjusts params in place against
        // the max and min bounds.
        params.width = mBodyVideo.width;
        params.height = mBodyVideo.height;

        ChatUtil.resizeImg(params, mMaxWidth, mMaxHeight, mMinWidth, mMinHeight);

        mImageView.setLayoutParams(params);
        // The spinner shows and taps stay blocked until the Glide target reports success or
        // failure.
        mPbLoading.setVisibility(View.VISIBLE);
        mImageView.setOnClickListener(null);

        // Each load builds a fresh target that wraps the same ImageView.
        GlideUtil.with(mContext)
                .load(mBodyVideo.coverUrl)
                .apply(mImageOptions)
                .into(getImageViewTarget());

        // The container takes the size that resizeImg produced, so it matches the thumbnail.
        ViewGroup.LayoutParams containerLayoutParams = mImageContainer.getLayoutParams();
        containerLayoutParams.width = params.width;
        containerLayoutParams.height = params.height;
        mImageContainer.setLayoutParams(containerLayoutParams);

        // The duration is passed as seconds to the minute-second formatter.
        mVideoDurationView.setText(DataUtil.getMinSecFromSec(mBodyVideo.duration));
    }

    @Override
    protected boolean showInfo()
    {
        return true;
    }
}
