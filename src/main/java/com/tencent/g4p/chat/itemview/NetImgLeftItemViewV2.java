/*
 * Shows a received chat image as a bubble. bindData passes the message to updateImage, which
 * parses an image model and either loads it at once with Glide or shows a fixed-size default
 * picture that waits for a tap. Loading starts right away only when the network type reads 10 or
 * the auto-load setting is on. Otherwise clickListener chooses between loading with a preview and
 * asking through a dialog. The shared imageTarget removes the tap handlers while a request runs
 * and puts them back when it ends, and every handler reads the imgModel set on the last bind.
 */
package com.tencent.g4p.chat.itemview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.g4p.chat.ChatUtils;
import com.tencent.g4p.chat.itemview.common.ChatItemViewV2;
import com.tencent.g4p.chat.model.ChatImgModel;
import com.tencent.g4p.chat.model.MsgInfoV2;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.common.ui.RoundedCornersTransformation;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;

public class NetImgLeftItemViewV2 extends ChatItemViewV2 {

    private ProgressBar progressBar;
    private ImageView imageView;

    /**
     * Built once per view. thumbOptions adds loading and failure drawables and uses the
     * half-dimension radius. gifOptions and fullRoundOptions use a fixed radius of 35, and
     * fullRoundOptions rounds every corner.
     */
    private RequestOptions thumbOptions;
    private RequestOptions gifOptions;
    private RequestOptions fullRoundOptions;

    /**
     * Reparsed on each updateImage call and read later by the click handlers and the retry
     * listener; it stays null when parsing yields nothing.
     */
    private ChatImgModel imgModel;
    private Context context;

    /**
     * Bounds read from dimension resources and handed to ChatUtil.resizeImg along with the image's
     * own size.
     */
    private int maxHeight;
    private int maxWidth;

    private int minHeight;
    private int minWidth;


    public NetImgLeftItemViewV2(@NonNull Context context) {
        super(context);

        this.context = context;

        // getDimension returns a float, so the cast truncates. If it returned 17.5, the radius
        // would be 17, and the integer division would give a corner radius of 8.
        int imgRadius = (int) context.getResources().getDimension(R.dimen.net_img_corner);
        int cornerRadius = imgRadius / 2;
        thumbOptions = new RequestOptions()
                .placeholder(R.drawable.load_loading).error(R.drawable.load_failed)
                .transform(buildCornerTransform(cornerRadius));

        // GIFs get no placeholder or error drawable, only the corner transform with the fixed
        // radius.
        gifOptions = new RequestOptions().transform(buildCornerTransform(35));

        fullRoundOptions = new RequestOptions().transform(new RoundedCornersTransformation(35, 0, RoundedCornersTransformation.CornerType.ALL));

        maxHeight = (int) context.getResources().getDimension(R.dimen.net_img_max_height);
        maxWidth = (int) context.getResources().getDimension(R.dimen.net_img_max_width);

        minHeight = (int) context.getResources().getDimension(R.dimen.net_img_min_height);
        minWidth = (int) context.getResources().getDimension(R.dimen.net_img_min_width);
    }

    @Override
    protected void initViews() {
        imageView = (ImageView) findViewById(R.id.chat_img_left);
        progressBar = (ProgressBar) findViewById(R.id.pb_left_loading);
    }

    @Override
    protected void bindData() {
        if (msgWrapper != null) {
            MsgInfoV2 entity = msgWrapper.msgInfo;
            if (entity != null) {
                updateImage(entity);
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_left_img_view_v2;
    }

    private void updateImage(MsgInfoV2 data) {
        imgModel = ChatUtils.parseImgModel(data);

        // 网络类型为10，或者开启了自动加载图片
        final int netType = NetTools.getInstance().getCurrentNetWorkType();
        boolean isAutoLoadImg = ChatUtil.isAutoLoadImg();
        // When the image may load at once and parsing failed, nothing changes and the method still
        // returns, so the default picture is not shown either.
        if (netType == 10 || isAutoLoadImg) {
            if (imgModel != null) {
                ViewGroup.LayoutParams flp = imageView.getLayoutParams();
                flp.width = imgModel.width;
                flp.height = imgModel.height;
                // The model's raw width and height go into the params first; resizeImg then
                // receives those params with the bounds before they are applied.
                ChatUtil.resizeImg(flp, maxWidth, maxHeight, minWidth, minHeight);
                imageView.setLayoutParams(flp);
                // Handlers are cleared here and restored by imageTarget once the resource arrives,
                // so a tap during loading cannot open a preview.
                imageView.setOnClickListener(null);
                imageView.setOnLongClickListener(null);
                progressBar.setVisibility(View.VISIBLE);

                // GIFs load the original URL so they can animate; other images load only the
                // thumbnail.
                if ("gif".equals(imgModel.picType)) {
                    GlideUtil.with(context).load(imgModel.origin).apply(gifOptions).into(imageTarget);
                } else {
                    GlideUtil.with(context).load(imgModel.thumb).apply(thumbOptions).into(imageTarget);
                }
            }
            return;
        }

        // 使用默认图
        int mDefaultImgLength = (int) getContext().getResources().getDimension(R.dimen.net_img_def_size);
        ViewGroup.LayoutParams flpLayout = imageView.getLayoutParams();
        flpLayout.width = mDefaultImgLength;
        flpLayout.height = mDefaultImgLength;
        imageView.setLayoutParams(flpLayout);
        imageView.setOnClickListener(clickListener);
        imageView.setOnLongClickListener(longClickListener);
        imageView.setOnTouchListener(touchListener);
        imageView.setImageResource(R.drawable.cg_default_chatimg);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Returns true, so the long press is reported as consumed.
     */
    private OnLongClickListener longClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            showInteractiveMenu("");
            return true;
        }
    };

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(final View view) {
            if (imgModel == null) {
                return;
            }

            // When this is true, the image is loaded and previewed without asking; when it is
            // false, a dialog asks first.
            boolean isBackgroundAutoLoad = ChatUtil.hasAutoLoadImgKey();
            boolean isAutoLoadImg = ChatUtil.isAutoLoadImg();
            // 网络类型为10或者用户设置了自动加载时直接预览
            if (NetTools.getInstance().getCurrentNetWorkType() == 10 || isAutoLoadImg) {
                openPreview();
            } else {
                if (isBackgroundAutoLoad) {
                    if ("gif".equals(imgModel.picType)) {
                        // The bubble is loaded while the preview opens, so the chat shows the real
                        // image afterwards instead of the default one.
                        GlideUtil.with(context).load(imgModel.origin).apply(fullRoundOptions).into(imageTarget);
                    } else {
                        GlideUtil.with(context).load(imgModel.thumb).apply(thumbOptions).into(imageTarget);
                    }
                    openPreview();
                } else {
                    // Both dialog buttons open the preview and load the bubble. They differ in the
                    // value saved with setAutoLoadImg: false for the negative button, true for the
                    // positive one.
                    final Dialog dialog = new Dialog(getContext(), R.style.loading_dialog);
                    dialog.setContentView(R.layout.dialog_auto_load_img);
                    View negative = dialog.findViewById(R.id.btn_negative);
                    negative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPreview();
                            if ("gif".equals(imgModel.picType)) {
                                // For GIFs this button loads the thumbnail, not the original, so
                                // the bubble gets a still image.
                                GlideUtil.with(context).load(imgModel.thumb).apply(fullRoundOptions).into(imageTarget);
                            } else {
                                GlideUtil.with(context).load(imgModel.thumb).apply(thumbOptions).into(imageTarget);
                            }
                            ChatUtil.setAutoLoadImg(false);
                            TGTToast.showToast(getContext().getString(R.string.auto_load_img_operate_success));
                            dialog.dismiss();
                        }
                    });
                    View btnPositive = dialog.findViewById(R.id.btn_positive);
                    btnPositive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPreview();
                            if ("gif".equals(imgModel.picType)) {
                                GlideUtil.with(context).load(imgModel.origin).apply(fullRoundOptions).into(imageTarget);
                            } else {
                                GlideUtil.with(context).load(imgModel.thumb).apply(thumbOptions).into(imageTarget);
                            }
                            ChatUtil.setAutoLoadImg(true);
                            TGTToast.showToast(getContext().getString(R.string.auto_load_img_operate_success));
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        }
    };

    /**
     * Needs at least a local path or an origin URL, and prefers the local file only when it exists
     * on disk. If the local path points to a deleted file, imgUrl stays the origin URL.
     */
    private void openPreview() {
        if (imgModel == null) {
            return;
        }
        if (TextUtils.isEmpty(imgModel.local) && TextUtils.isEmpty(imgModel.origin)) {
            return;
        }

        String imgUrl = imgModel.origin;
        if (!TextUtils.isEmpty(imgModel.local)) {
            if (FileUtil.isFileExist(imgModel.local)) {
                imgUrl = imgModel.local;
            }
        }

        // The list holds a single entry, so the viewer starts at index 0; the origin URL is passed
        // alongside the chosen path.
        ImgUri imgUri = new ImgUri("0", imgModel.origin, imgUrl,0);
        ArrayList<ImgUri> imgUris = new ArrayList<>();
        imgUris.add(imgUri);
        HeadPagerActivity.launchHallChatImg(getContext(), getReportInfo(), 0, imgUris);
    }

    /**
     * One target shared by every load in this view, so a new request into it replaces the previous
     * one.
     */
    private DrawableImageViewTarget imageTarget = new DrawableImageViewTarget(imageView) {
        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            imageView.setOnClickListener(null);
            imageView.setOnLongClickListener(null);
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            super.onResourceReady(resource, transition);
            // Success hides the spinner and restores preview on tap and the menu on long press.
            progressBar.setVisibility(View.GONE);
            imageView.setOnClickListener(clickListener);
            imageView.setOnLongClickListener(longClickListener);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            progressBar.setVisibility(View.GONE);
            // After a failure, a tap retries with the thumbnail and thumbOptions, even for a GIF
            // whose first attempt used the original URL. Long press stays off until a load
            // succeeds.
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (imgModel != null) {
                        GlideUtil.with(context).load(imgModel.thumb).apply(thumbOptions).into(imageTarget);
                    }
                }
            });
            imageView.setOnLongClickListener(null);
        }
    };

    /**
     * Center-crops, then rounds the bottom corners and the top-right one, leaving the top-left
     * corner square.
     */
    public static MultiTransformation<Bitmap> buildCornerTransform(int cornerRadius) {
        return new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.BOTTOM), new RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.TOP_RIGHT));
    }
}
