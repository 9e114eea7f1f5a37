/*
 * Renders an image message sent by the local user. It sizes the image view from the message's link
 * data, shows the local file while an upload is pending (starting MsgUploadingObserver and a
 * percentage overlay), and otherwise falls back to the uploaded thumbnail or the original GIF.
 * Bitmaps and GIFs load through Glide into two view targets; each target switches the scale type
 * and attaches the media-browser click listener only after a successful load. The R.id.data tag on
 * the image view records the last requested source, so rebinding the same message does not reload
 * it.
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
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.ui.RoundedCornersTransformation;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.elem.ElemImage;
import com.tencent.gamehelper.ui.chat.util.ChatMediaBrowserHelper;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgUploadingObserver;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.ImageUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * @brief 右侧（自己发送的）图片消息样式
 */
public class NetImgRightItemView extends BaseRightChatItemView{

    private ImageView mImageView;
    private final RequestOptions mImageOptions;
    private final RequestOptions mGifFlexibleOptions;
    /**
     * Pixel bounds read from dimension resources; ChatUtil.resizeImg receives them together with
     * the image's declared size.
     */
    private final int mMaxWidth, mMaxHeight, mMinWidth, mMinHeight;
    private ProgressBar mUploadProgress;
    private TextView mTvProgress;

    private TextView mTvSourceTag;

    /**
     * Opens the media browser only once this view carries an Integer under R.id.loaded_msg_size.
     * The R.id.host1 tag is passed when it is an Integer and 0 otherwise. The listener is attached
     * to the image only after a load succeeds.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mChatItem != null && mChatItem.mMsg != null && getTag(R.id.loaded_msg_size)!= null&& getTag(R.id.loaded_msg_size) instanceof Integer) {
                int msgSize = (int)getTag(R.id.loaded_msg_size);
                Object obj = getTag(R.id.host1);
                int hots = (obj instanceof Integer)?((int)obj):0;
                ChatMediaBrowserHelper.openMediaBrowser(mContext, mChatItem.mMsg, msgSize, hots, mShip, mMySelfContact, mRole, mUserContact, mContact, mAccountItem);
            }
        }
    };

    public NetImgRightItemView(Context context) {
        super(context);

        // The int cast happens before the division, so a 17.5px dimension becomes 17 and then 8.
        int netImgCorner = (int)context.getResources().getDimension(R.dimen.net_img_corner)/2;
        mImageOptions = new RequestOptions()
                .placeholder(R.drawable.cg_default_16x9)
                .error(R.drawable.cg_default_chatimg_fail)
                .transform(getFlexibleCornerTransformation(netImgCorner));

        // GIF options use a fixed radius of 35 and set no placeholder or error drawable.
        mGifFlexibleOptions = new RequestOptions().transform(getFlexibleCornerTransformation(35));

        mMaxHeight = (int)context.getResources().getDimension(R.dimen.net_img_max_height);
        mMaxWidth = (int)context.getResources().getDimension(R.dimen.net_img_max_width);
        mMinHeight = (int)context.getResources().getDimension(R.dimen.net_img_min_height);
        mMinWidth = (int)context.getResources().getDimension(R.dimen.net_img_min_width);
    }

    /**
     * Center-crops, then rounds the bottom corners and the top-left corner with the given radius,
     * leaving the top-right corner unrounded.
     */
    private com.bumptech.glide.load.MultiTransformation getFlexibleCornerTransformation(int cornerRadius) {
        return new com.bumptech.glide.load.MultiTransformation<>(new CenterCrop(),
                new RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.BOTTOM),
                new RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.TOP_LEFT));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_right_net_img_content;
    }

    @Override
    protected void initContentView() {
        mImageView = findViewById(R.id.chat_img_right);
        mUploadProgress = findViewById(R.id.pb_right_pload);
        mTvProgress = findViewById(R.id.tv_right_progress);
        mTvSourceTag = findViewById(R.id.tv_source_tag_right);
        // Tapping the source tag launches the game through ButtonHandler.
        mTvSourceTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonHandler.launchGameDirectly(getContext(),"");
            }
        });
    }

    @Override
    protected void reSendTextMsg() {
        // Does nothing without link data. When thumb is empty, updateViewData leads to
        // updateContent, which restarts the upload if the local file still exists and the status
        // is not 2.
        JSONObject jsonObject = ChatUtil.getLinkData(mChatItem.mMsg);
        if (jsonObject != null) {
            String thumb = jsonObject.optString("thumb");
            if (!TextUtils.isEmpty(thumb)) {
                //走原网图发送流程
                MsgUploadingObserver.sendLocalMsg(mChatItem.mMsg);
            } else {
                //修改消息状态后刷新界面
                mChatItem.mMsg.f_status = 1;
                updateViewData();
            }
        }
    }

    @Override
    protected void updateContent(MsgInfo msg) {
        // Tags the image with the message for the long-press listener mOperaListener.
        mImageView.setTag(R.id.long_click, msg);
        mImageView.setOnLongClickListener(mOperaListener);
        JSONObject jsonObject = ChatUtil.getLinkData(msg);
        // The source tag is visible only when f_isShareMsgFromGame equals 1.
        if(msg != null && msg.f_isShareMsgFromGame == 1){
            mTvSourceTag.setText("来自和平精英");
            mTvSourceTag.setVisibility(VISIBLE);
        }else {
            mTvSourceTag.setVisibility(GONE);
        }
        if(jsonObject != null){
            ElemImage elemImage = new ElemImage(jsonObject);
            ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();

            // Starts from the image's declared size in the link data, then lets ChatUtil.resizeImg
            // work on these params with the min/max bounds before they are applied.
            layoutParams.width = elemImage.width;
            layoutParams.height = elemImage.height;
            ChatUtil.resizeImg(layoutParams, mMaxWidth, mMaxHeight, mMinWidth, mMinHeight);
            mImageView.setLayoutParams(layoutParams);

            // A local path counts only if it is non-empty and the file is still on disk; otherwise
            // the remote branch below is used.
            boolean existsLocal = !TextUtils.isEmpty(elemImage.local) && FileUtil.isFileExist(elemImage.local);
            if (!TextUtils.isEmpty(elemImage.thumb)) {//已有网图时隐藏上传进度
                mUploadProgress.setVisibility(View.GONE);
                mTvProgress.setVisibility(View.GONE);
            }
            if (existsLocal) {
                //本地图存在并且状态为非失败时就需要继续发送和刷新进度
                if (TextUtils.isEmpty(elemImage.thumb) && mChatItem.mMsg.f_status != 2){
                    // The progress bar gets the image's size so it covers it. Progress comes from
                    // the link data's progress field (0 when absent) and is shown as text, for
                    // example 42%.
                    ViewGroup.LayoutParams mUploadParam = mUploadProgress.getLayoutParams();
                    mUploadParam.width = layoutParams.width;
                    mUploadParam.height = layoutParams.height;
                    mUploadProgress.setLayoutParams(mUploadParam);
                    int uploadProgress = jsonObject.optInt("progress");//上传中进度
                    mUploadProgress.setProgress(uploadProgress);
                    mUploadProgress.setVisibility(View.VISIBLE);
                    mTvProgress.setText(uploadProgress+"%");
                    mTvProgress.setVisibility(View.VISIBLE);
                    //发起消息重发动作
                    mChatItem.mMsg.isOriginal = elemImage.isOriginal;
                    mChatItem.mMsg.fromCamera = elemImage.fromCamera;
                    MsgUploadingObserver.uploadChatImage(getContext(), mChatItem.mMsg, elemImage.local, elemImage.isOriginal);
                }
                //图片显示
                if (!elemImage.local.equals(mImageView.getTag(R.id.data))) {
                    mImageView.setImageResource(R.drawable.cg_default_16x9);
                    mImageView.setTag(R.id.data, elemImage.local);
                    String url = elemImage.local.startsWith("file://") ? elemImage.local : "file://" + elemImage.local;
                    String fileType = "";
                    // The format is read from the file's bytes. If opening fails, fileType stays
                    // empty and the bitmap load below is used.
                    try {
                        InputStream inputStream = new FileInputStream(elemImage.local);
                        fileType = ImageUtil.getImageFormat(inputStream);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // GIFs load as drawables into mGifViewTarget so they can animate; every other
                    // format decodes to a Bitmap into mImageViewTarget.
                    if ("gif".equals(fileType)) {
                        GlideUtil.with(mContext).load(url).apply(mGifFlexibleOptions).into(mGifViewTarget);
                    } else {
                        GlideUtil.with(mContext).asBitmap().load(url).apply(mImageOptions).into(mImageViewTarget);
                    }
                }
            } else {
                //本地图不存在，走原网图逻辑  原网图存在显示原网图
                if (!TextUtils.isEmpty(elemImage.thumb) && !elemImage.thumb.equals(mImageView.getTag(R.id.data))) {
                    mImageView.setImageResource(R.drawable.cg_default_16x9);
                    mImageView.setTag(R.id.data, elemImage.thumb);
                    // For remote images the GIF decision comes from picType; GIFs load the origin
                    // URL and others load the thumb.
                    if ("gif".equals(elemImage.picType)) {
                        GlideUtil.with(mContext).load(elemImage.origin).apply(mGifFlexibleOptions).into(mGifViewTarget);
                    } else {
                        GlideUtil.with(mContext).asBitmap().load(elemImage.thumb).apply(mImageOptions).into(mImageViewTarget);
                    }
                }
            }
        }
    }


    /**
     * While loading or after a failure the image is centered without cropping and not clickable.
     * On success it is center-cropped and a tap opens the media browser.
     */
    private final CustomViewTarget mImageViewTarget = new CustomViewTarget<ImageView, Bitmap>(mImageView) {
        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mImageView.setOnClickListener(null);
        }

        @Override
        protected void onResourceCleared(@Nullable Drawable placeholder) {
            // Drops the bitmap from the view when Glide clears the request, so a released bitmap
            // is not drawn.
            mImageView.setImageDrawable(null);
        }

        @Override
        public void onResourceLoading(Drawable placeholder) {
            //设置展示状态为默认图
            mImageView.setOnClickListener(null);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            mImageView.setOnClickListener(mOnClickListener);

            mImageView.setImageBitmap(resource);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    };

    /**
     * Calls through to DrawableImageViewTarget so the drawable and placeholder are set and an
     * animated result starts. It then applies the same click and scale-type rules as the bitmap
     * target.
     */
    private DrawableImageViewTarget mGifViewTarget = new DrawableImageViewTarget(mImageView) {
        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);

            mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mImageView.setOnClickListener(null);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);

            mImageView.setOnClickListener(null);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> animation) {
            super.onResourceReady(resource, animation);

            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageView.setOnClickListener(mOnClickListener);
        }
    };
}
