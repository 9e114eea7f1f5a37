/*
 * Renders an outgoing video chat message. It parses the message's link JSON into a video body and
 * clamps the thumbnail size between min and max bounds. Once a remote cover exists it shows that
 * cover with a play icon and duration; otherwise it shows upload progress, starts the upload and
 * shows the local cover. updateContent sets mBodyVideo, and the click listener, resend and media
 * browser all read it from the latest bind. Each Glide load gets a fresh target whose callbacks
 * switch the scale type and enable taps only after the load ends.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyVideo;
import com.tencent.gamehelper.ui.chat.util.ChatMediaBrowserHelper;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgUploadingObserver;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.util.Locale;

public class VideoRightChatItemView extends BaseRightChatItemView {

    /**
     * Size bounds read from dimension resources and handed to ChatUtil.resizeImg to clamp the
     * thumbnail's layout size.
     */
    private final int mMaxHeight;
    private final int mMaxWidth;
    private final int mMinHeight;
    private final int mMinWidth;
    /**
     * Options shared by every cover load: a 16:9 placeholder, a failure image, and a center crop
     * followed by rounded corners.
     */
    private final RequestOptions mImageOptions;
    private TextView mTvSourceTag;
    private ProgressBar mUploadProgress;
    private TextView mTvProgress;
    private ImageView mImageView;
    private ViewGroup mImageContainer;
    private ImageView mVideoIconView;
    private View mVideoMaskView;
    private TextView mVideoDurationView;
    /**
     * Body parsed on the latest updateContent; null when the link JSON is missing or fails to
     * parse, in which case taps and resend do nothing.
     */
    private IMMsgBodyVideo mBodyVideo;

    public VideoRightChatItemView(Context context) {
        super(context);
        // The corner radius is half the dimension, so a 16px net_img_corner gives an 8px radius.
        int radius = (int) (context.getResources().getDimension(R.dimen.net_img_corner) / 2);
        mImageOptions = new RequestOptions()
                .placeholder(R.drawable.cg_default_16x9)
                .error(R.drawable.cg_default_chatimg_fail)
                .transform(getFlexibleCornerTransformation(radius));
        mMaxHeight = (int) context.getResources().getDimension(R.dimen.net_img_max_height);
        mMaxWidth = (int) context.getResources().getDimension(R.dimen.net_img_max_width);
        mMinHeight = (int) context.getResources().getDimension(R.dimen.net_img_min_height);
        mMinWidth = (int) context.getResources().getDimension(R.dimen.net_img_min_width);
    }

    /**
     * Glide's MultiTransformation applies these in order, so the crop runs first and the corners
     * are rounded on the final cropped bitmap. Margin 0 with CornerType.ALL rounds all four
     * corners.
     */
    private MultiTransformation<Bitmap> getFlexibleCornerTransformation(int radius) {
        return new MultiTransformation<Bitmap>(
                new CenterCrop(),
                new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_video_right_content;
    }

    @Override
    protected void initContentView() {
        mImageContainer = findViewById(R.id.chat_img_container);
        mImageView = findViewById(R.id.chat_img_right);
        mUploadProgress = findViewById(R.id.pb_right_pload);
        mTvProgress = findViewById(R.id.tv_right_progress);
        mVideoIconView = findViewById(R.id.video_icon);
        mVideoMaskView = findViewById(R.id.video_mask);
        mVideoDurationView = findViewById(R.id.video_duration);

        mTvSourceTag = findViewById(R.id.tv_source_tag_right);
        // Tapping the source tag launches the game through ButtonHandler with an empty argument.
        mTvSourceTag.setOnClickListener(v -> ButtonHandler.launchGameDirectly(getContext(), ""));
    }


    /**
     * A new target is built for each load so its callbacks always act on mImageView. Taps are
     * cleared while the placeholder shows and restored when the load succeeds or fails, so the
     * browser cannot open mid-load.
     */
    private DrawableImageViewTarget getImageViewTarget() {
        return new DrawableImageViewTarget(mImageView) {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                mImageView.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                mImageView.setOnClickListener(null);
                // The placeholder is centered inside the bounds, and the loaded cover switches to
                // center crop to fill them.
                mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource,
                Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageView.setOnClickListener(mOnClickListener);
            }
        };
    }

    @Override
    protected void reSendTextMsg() {
        // Resend picks one path. If a remote video url already exists, the stored message is sent
        // again. Otherwise both the local video file and the local cover file must exist, and a
        // toast names whichever is missing. With both present, the status is set to 1 and the view
        // is rebound. Nothing happens when no body was parsed.
        if(mBodyVideo != null){
            if(!TextUtils.isEmpty(mBodyVideo.url)){
                MsgUploadingObserver.sendLocalMsg(mChatItem.mMsg);
            }else if(!FileUtil.isFileExist(mBodyVideo.videoLocalUrl)){
                TGTToast.showToast(R.string.chat_video_file_no_exist);
            }else if(!FileUtil.isFileExist(mBodyVideo.coverLocalUrl)){
                TGTToast.showToast(R.string.chat_cover_file_no_exist);
            }else{
                mChatItem.mMsg.f_status = 1;
                updateViewData();
            }
        }
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        // The message is stored as a tag so the shared long-press listener can find which message
        // was pressed.
        mImageView.setTag(R.id.long_click, msgInfo);
        mImageView.setOnLongClickListener(mOperaListener);
        if(msgInfo != null && msgInfo.f_isShareMsgFromGame == 1){
            mTvSourceTag.setText("来自和平精英");
            mTvSourceTag.setVisibility(View.VISIBLE);
        }else{
            mTvSourceTag.setVisibility(View.GONE);
        }
        // A null message passes an empty string to getLinkStr, so mBodyVideo depends on what that
        // returns.
        String videoJson = ChatUtil.getLinkStr(msgInfo == null ? "" : msgInfo.f_emojiLinks);
        mBodyVideo = JsonUtils.fromJson(videoJson, IMMsgBodyVideo.class);
        if(mBodyVideo != null){
            // The body's pixel size is written into the layout params and then clamped in place by
            // resizeImg. The container gets the same size so it wraps the image exactly.
            ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
            lp.width = mBodyVideo.width;
            lp.height = mBodyVideo.height;
            ChatUtil.resizeImg(lp, mMaxWidth, mMaxHeight, mMinWidth, mMinHeight);
            mImageView.setLayoutParams(lp);

            ViewGroup.LayoutParams llp = mImageContainer.getLayoutParams();
            llp.width = lp.width;
            llp.height = lp.height;
            mImageContainer.setLayoutParams(llp);

            String coverUrl = mBodyVideo.coverUrl;
            // A non-empty coverUrl means the cover is already on the server, so the finished-video
            // overlay is shown instead of progress.
            if(!TextUtils.isEmpty(coverUrl)){
                mUploadProgress.setVisibility(View.GONE);
                mTvProgress.setVisibility(View.GONE);
                mVideoIconView.setVisibility(View.VISIBLE);
                mVideoMaskView.setVisibility(View.VISIBLE);
                mVideoDurationView.setVisibility(View.VISIBLE);
                mVideoDurationView.setText(DataUtil.getMinSecFromSec(mBodyVideo.duration));
                // The R.id.data tag holds the url last bound to this image. The placeholder is
                // reset only when the url changes, so rebinding the same message does not flash
                // it.
                if(!coverUrl.equals(mImageView.getTag(R.id.data))){
                    mImageView.setImageResource(R.drawable.cg_default_16x9);
                    mImageView.setTag(R.id.data, coverUrl);
                }
                GlideUtil.with(mContext)
                        .load(coverUrl)
                        .apply(mImageOptions)
                        .into(getImageViewTarget());
            }else{
                // Unless f_status is 2, every bind without a remote cover shows progress and calls
                // uploadChatVideo with the message. A status of 2 shows the finished overlay over
                // the local cover.
                if(mChatItem.mMsg.f_status != 2){
                    // Progress reads 0 while compressing; otherwise the body's value is shown,
                    // e.g. 42 displays "42%".
                    int progress = mBodyVideo.compressing ? 0 : mBodyVideo.progress;
                    mUploadProgress.setVisibility(View.VISIBLE);
                    mTvProgress.setVisibility(View.VISIBLE);
                    mVideoIconView.setVisibility(View.GONE);
                    mVideoMaskView.setVisibility(View.GONE);
                    mVideoDurationView.setVisibility(View.GONE);
                    mUploadProgress.setProgress(progress);
                    mTvProgress.setText(String.format(Locale.getDefault(), "%d%%", progress));
                    // The local paths and flags are copied from the body onto the message, because
                    // uploadChatVideo receives only the message.
                    mChatItem.mMsg.videoPath = mBodyVideo.videoLocalUrl;
                    mChatItem.mMsg.imgPath = mBodyVideo.coverLocalUrl;
                    mChatItem.mMsg.isOriginal = mBodyVideo.isOriginal;
                    mChatItem.mMsg.compressPath = mBodyVideo.localCompressPath;
                    mChatItem.mMsg.fromCamera = mBodyVideo.fromCamera;
                    MsgUploadingObserver.uploadChatVideo(getContext(), mChatItem.mMsg);
                }else{
                    mUploadProgress.setVisibility(View.GONE);
                    mTvProgress.setVisibility(View.GONE);
                    mVideoIconView.setVisibility(View.VISIBLE);
                    mVideoMaskView.setVisibility(View.VISIBLE);
                    mVideoDurationView.setVisibility(View.VISIBLE);
                    mVideoDurationView.setText(DataUtil.getMinSecFromSec(mBodyVideo.duration));
                }
                String coverLocalUrl = mBodyVideo.coverLocalUrl;
                if(!TextUtils.isEmpty(coverLocalUrl)){
                    if(!coverLocalUrl.startsWith("file://")){
                        coverLocalUrl = "file://" + coverLocalUrl;
                    }
                    if(!coverLocalUrl.equals(mImageView.getTag(R.id.data))){
                        mImageView.setImageResource(R.drawable.cg_default_16x9);
                    }
                }
                // The tag is written even when coverLocalUrl is empty, and the load below still
                // runs with that value.
                mImageView.setTag(R.id.data, coverLocalUrl);
                GlideUtil.with(mContext)
                        .load(coverLocalUrl)
                        .apply(mImageOptions)
                        .into(getImageViewTarget());
            }
        }
    }

    /**
     * Opens the browser only when this view carries the loaded message count as an Integer tag.
     * The host1 tag is optional and defaults to 0.
     */
    private void openMediaBrowser() {
        if(mChatItem == null || mChatItem.mMsg == null)return;
        MsgInfo msg = mChatItem.mMsg;
        if(getTag(R.id.loaded_msg_size) == null || !(getTag(R.id.loaded_msg_size) instanceof Integer)){
            return;
        }
        final int msgSize = (int)getTag(R.id.loaded_msg_size);
        int channelChatFromChatAll = 0;
        if(getTag(R.id.host1) instanceof Integer){
            channelChatFromChatAll = (int)getTag(R.id.host1);
        }
        ChatMediaBrowserHelper.openMediaBrowser(mContext, msg, msgSize, channelChatFromChatAll, mShip, mMySelfContact, mRole, mUserContact, mContact, mAccountItem);
    }

    /**
     * The parsed body is required as well as the message, so a message whose JSON failed to parse
     * cannot open the browser.
     */
    private final OnClickListener mOnClickListener = view -> {
        if(mChatItem != null && mChatItem.mMsg != null && mBodyVideo != null){
            openMediaBrowser();
        }
    };
}
