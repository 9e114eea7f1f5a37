/*
 * Shows a chat image sent by the user. bindData hands the message to bindMessage and then sets the
 * spinner and error icon from msgWrapper.sendStatus. If the model has a thumbnail URL, the image
 * loads from the network; if not, an upload starts through ChatImgUploader and the local file is
 * shown. Static images go through bitmapTarget and GIFs through gifTarget, and both enable
 * clickListener only after a resource is shown. The R.id.data tag remembers the last bound source,
 * so rebinding the same source keeps the current picture instead of flashing the loading drawable.
 */
package com.tencent.g4p.chat.itemview;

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

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.util.CommonUiHelper;
import com.tencent.g4p.chat.ChatUtils;
import com.tencent.g4p.chat.ChatImgUploader;
import com.tencent.g4p.chat.itemview.common.ChatItemViewV2;
import com.tencent.g4p.chat.model.ChatImgModel;
import com.tencent.g4p.chat.model.MsgInfoV2;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.common.ui.RoundedCornersTransformation;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class NetImgRightItemViewV2 extends ChatItemViewV2{
    private ChatImgModel imgModel;
    private Context context;
    private ImageView imageView;
    private ProgressBar progressBar;
    private TextView progressText;
    private ProgressBar loadingBar;
    private ImageView errorImage;
    /**
     * Same options as the left bubble: thumbnails get placeholder and error drawables, and GIFs
     * get only the fixed-radius corner transform.
     */
    private RequestOptions thumbOptions;
    private RequestOptions gifOptions;
    private int maxHeight;
    private int maxWidth;

    private int minHeight;
    private int minWidth;

    public NetImgRightItemViewV2(@NonNull Context context) {
        super(context);
        this.context = context;

        int imgRadius = (int) context.getResources().getDimension(R.dimen.net_img_corner);
        int cornerRadius =imgRadius / 2;
        thumbOptions = new RequestOptions()
                .placeholder(R.drawable.load_loading).error(R.drawable.load_failed)
                .transform(buildCornerTransform(cornerRadius));
        gifOptions = new RequestOptions()
                .transform(buildCornerTransform(35));

        maxHeight = (int)context.getResources().getDimension(R.dimen.net_img_max_height);
        maxWidth = (int)context.getResources().getDimension(R.dimen.net_img_max_width);

        minHeight = (int)context.getResources().getDimension(R.dimen.net_img_min_height);
        minWidth = (int)context.getResources().getDimension(R.dimen.net_img_min_width);
    }

    @Override
    protected void initViews() {
        imageView = (ImageView) findViewById(R.id.chat_img_right);
        progressBar = (ProgressBar) findViewById(R.id.pb_right_pload);
        progressText = (TextView) findViewById(R.id.tv_right_progress);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        errorImage = (ImageView) findViewById(R.id.error);
    }

    @Override
    protected void bindData() {
        if (msgWrapper != null) {
            MsgInfoV2 entity = msgWrapper.msgInfo;
            if (entity != null) {
                bindMessage(entity);

                // Status 0 hides both indicators, 1 shows the spinner and 2 shows the error icon;
                // any other value leaves them as they were.
                switch (msgWrapper.sendStatus) {
                    case 0:
                        loadingBar.setVisibility(View.INVISIBLE);
                        errorImage.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        loadingBar.setVisibility(View.INVISIBLE);
                        errorImage.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        loadingBar.setVisibility(View.VISIBLE);
                        errorImage.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_right_img_view_v2;
    }

    private void bindMessage(MsgInfoV2 data){
        imgModel = ChatUtils.parseImgModel(data);
        // Without a model the view keeps its previous size and picture, but the status switch in
        // bindData still runs.
        if (imgModel == null){
            return;
        }

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imgModel.width;
        layoutParams.height = imgModel.height;
        // The raw size is written into the params first; resizeImg then gets them with the bounds
        // before they are applied.
        ChatUtil.resizeImg(layoutParams, maxWidth, maxHeight, minWidth, minHeight);
        imageView.setLayoutParams(layoutParams);

        // 本地路径与url路径
        String url = imgModel.thumb;
        // A non-empty thumbnail URL means the network copy is shown and the upload progress views
        // are hidden.
        if (!TextUtils.isEmpty(url)){
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            // The loading drawable is set only when the tag differs, so rebinding the same URL
            // keeps the picture already displayed.
            if (!url.equals(imageView.getTag(R.id.data))){
                imageView.setImageResource(R.drawable.load_loading);
                imageView.setTag(R.id.data, url);
            }
            if ("gif".equals(imgModel.picType)){
                GlideUtil.with(context).load(imgModel.origin).apply(gifOptions).into(gifTarget);
            }else{
                GlideUtil.with(context).asBitmap().load(url).apply(thumbOptions).into(bitmapTarget);
            }
        }else{
            // With no thumbnail, the upload starts on each bind unless the status is 2, the value
            // that shows the error icon.
            if (msgWrapper.sendStatus != 2) {
                ChatImgUploader.upload(msgWrapper, imgModel.local);
            }
            // A missing path becomes an empty string, so the startsWith and equals calls below
            // cannot throw on null.
            if (TextUtils.isEmpty(imgModel.local)) {
                imgModel.local = "";
            }
            String localPath = imgModel.local;
            if (!localPath.startsWith("file://")) {
                localPath = "file://" + imgModel.local;
            }
            if (!imgModel.local.equals(imageView.getTag(R.id.data))) {
                imageView.setImageResource(R.drawable.load_loading);
            }
            // The tag stores the raw path, not the URI, matching the comparison just above.
            imageView.setTag(R.id.data, imgModel.local);
            FileInputStream fis = null;
            String picType = "";
            // The file is read through CommonUiHelper.readText and the result is compared with
            // "gif". If the file is missing, the exception is printed, picType stays empty and the
            // bitmap path is used.
            try {
                fis = new FileInputStream(imgModel.local);
                picType = CommonUiHelper.readText(fis);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if ("gif".equals(picType)) {
                GlideUtil.with(context).load(localPath).apply(gifOptions).into(gifTarget);
            } else {
                GlideUtil.with(context).asBitmap().load(localPath).apply(thumbOptions).into(bitmapTarget);
            }

        }
    }

    /**
     * CustomViewTarget never sets the view by itself, so each callback does it directly. On
     * failure the error drawable passed in is not displayed; only the tap handler is removed.
     */
    private CustomViewTarget<ImageView, Bitmap> bitmapTarget = new CustomViewTarget<ImageView, Bitmap>(imageView) {
        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            imageView.setOnClickListener(null);
        }

        @Override
        public void onResourceLoading(@Nullable Drawable placeholder) {
            imageView.setOnClickListener(null);
        }

        @Override
        protected void onResourceCleared(@Nullable Drawable placeholder) {
            // Drops the bitmap from the view so it is not drawn after Glide releases it.
            imageView.setImageDrawable(null);
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            imageView.setOnClickListener(clickListener);
            imageView.setImageBitmap(resource);
        }
    };

    /**
     * The superclass sets the drawable, so animated images play; tapping is enabled only after
     * success.
     */
    private DrawableImageViewTarget gifTarget = new DrawableImageViewTarget(imageView) {
        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            imageView.setOnClickListener(null);
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            super.onResourceReady(resource, transition);
            imageView.setOnClickListener(clickListener);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            imageView.setOnClickListener(null);
        }
    };

    /**
     * Both image fields are given the origin URL; the local file is never used for the preview.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (imgModel == null) {
                return;
            }

            if (TextUtils.isEmpty(imgModel.local) && TextUtils.isEmpty(imgModel.origin)) {
                return;
            }

            String url = imgModel.origin;

            ImgUri imgUri = new ImgUri("0", imgModel.origin, url,0);
            ArrayList<ImgUri> imgUris = new ArrayList<>();
            imgUris.add(imgUri);
            HeadPagerActivity.launchHallChatImg(getContext(), getReportInfo(), 0, imgUris);
        }
    };

    /**
     * Center-crops, then rounds the bottom corners and the top-left one, leaving the top-right
     * corner square.
     */
    private MultiTransformation buildCornerTransform(int cornerRadius) {
        return new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.BOTTOM), new RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.TOP_LEFT));
    }
}
