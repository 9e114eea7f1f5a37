/*
 * Shows the image carried in a chat message's link data inside a chat row. Glide loads either the
 * GIF original or a thumbnail into one shared target. updateContent decides for each message
 * whether to load at once or show a fixed placeholder, based on Wi-Fi, the auto-load setting and a
 * "display" flag in the link data. The target's callbacks drive the spinner, scale type and tap
 * handling, and when a load starts they write the "display" flag back into the stored message.
 * Taps open the media browser; on mobile data with no saved auto-load choice, a dialog asks first
 * and saves the answer.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.ui.RoundedCornersTransformation;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.elem.ElemImage;
import com.tencent.gamehelper.ui.chat.util.ChatMediaBrowserHelper;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetImgLeftItemView extends BaseLeftChatItemView {

    /**
     * Static images get a placeholder, an error drawable and flexible corners at half the
     * net_img_corner radius; the two GIF option sets have neither placeholder nor error image.
     */
    private final RequestOptions mImageOptions;
    /**
     * Used for GIFs loaded after a tap and rounds all four corners, whereas mGifFlexibleOptions,
     * used on bind, leaves the top-left corner square.
     */
    private final RequestOptions mGifOptions;
    private final RequestOptions mGifFlexibleOptions;
    /**
     * Rebuilt from the bound message's link data in updateContent, and read later by the tap
     * handlers and the failure retry, so it always reflects the most recent bind.
     */
    private ElemImage mElemImage;

    /**
     * Pixel bounds from dimension resources, handed to ChatUtil.resizeImg when the image view is
     * sized from the message.
     */
    private final int mMaxHeight;
    private final int mMaxWidth;
    private final int mMinHeight;
    private final int mMinWidth;

    private ImageView mImageView;
    private ProgressBar mPbLoading;
    private TextView mTvSourceTag;

    public NetImgLeftItemView(Context context) {
        super(context);

        // The dimension is truncated to int and halved for mImageOptions, so for example 17.5px
        // becomes 17 and then 8.
        int radius = (int) context.getResources().getDimension(R.dimen.net_img_corner);

        mImageOptions = new RequestOptions().placeholder(R.drawable.cg_default_16x9).error(R.drawable.cg_default_chatimg_fail)
                .transform(getFlexibleCornerTransformation(radius / 2));

        mGifFlexibleOptions = new RequestOptions().transform(getFlexibleCornerTransformation(35));

        mGifOptions = new RequestOptions().transform(new RoundedCornersTransformation(35, 0, RoundedCornersTransformation.CornerType.ALL));

        mMaxHeight = (int) context.getResources().getDimension(R.dimen.net_img_max_height);
        mMaxWidth = (int) context.getResources().getDimension(R.dimen.net_img_max_width);
        mMinHeight = (int) context.getResources().getDimension(R.dimen.net_img_min_height);
        mMinWidth = (int) context.getResources().getDimension(R.dimen.net_img_min_width);
    }

    // 底部、右上角
    private com.bumptech.glide.load.MultiTransformation<Bitmap> getFlexibleCornerTransformation(int radius) {
        // CenterCrop runs first, so the corners are rounded on the final cropped bitmap; rounding
        // BOTTOM and then TOP_RIGHT leaves only the top-left corner square.
        return new com.bumptech.glide.load.MultiTransformation<>(new CenterCrop(),
                new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.BOTTOM),
                new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.TOP_RIGHT));
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean canAutoLoadImg = ChatUtil.hasAutoLoadImgKey();
            boolean isAutoLoadImg = ChatUtil.isAutoLoadImg();

            // On Wi-Fi or with auto-load on, the image has already been loaded by updateContent,
            // so a tap only opens the browser.
            if (NetTools.getInstance().isWifi() || isAutoLoadImg) {
                previewImages();
            } else {
		        // A saved auto-load choice exists but is off (isAutoLoadImg was false), so this
		        // tap loads just this image into the row and opens the browser without asking.
		        if (canAutoLoadImg) {
                    if ("gif".equals(mElemImage.picType)) {
                        GlideUtil.with(mContext).load(mElemImage.origin).apply(
                                mGifOptions).into(mImageViewTarget);
                    } else {
                        GlideUtil.with(mContext).load(mElemImage.thumb).apply(
                                mImageOptions).into(mImageViewTarget);
                    }
		            previewImages();
                } else {
                    // 提示是否自动加载图片
                    final Dialog dialog = new Dialog(mContext, R.style.loading_dialog);
                    dialog.setContentView(R.layout.dialog_auto_load_img);
                    dialog.findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 单张加载
                            previewImages();

                            if ("gif".equals(mElemImage.picType)) {
                                GlideUtil.with(mContext).load(mElemImage.origin).apply(
                                        mGifOptions).into(mImageViewTarget);
                            } else {
                                GlideUtil.with(mContext).load(mElemImage.thumb).apply(
                                        mImageOptions).into(mImageViewTarget);
                            }

                            // The negative button saves auto-load as off while still showing this
                            // single image.
                            ChatUtil.setAutoLoadImg(false);

                            TGTToast.showToast(mContext.getString(R.string.auto_load_img_operate_success));

                            dialog.dismiss();
                        }
                    });

                    dialog.findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 单张加载
                            previewImages();

                            if ("gif".equals(mElemImage.picType)) {
                                GlideUtil.with(mContext).load(mElemImage.origin).apply(
                                        mGifOptions).into(mImageViewTarget);
                            } else {
                                GlideUtil.with(mContext).load(mElemImage.thumb).apply(
                                        mImageOptions).into(mImageViewTarget);
                            }

                            // The positive button saves auto-load as on, the only difference from
                            // the negative button.
                            ChatUtil.setAutoLoadImg(true);

                            TGTToast.showToast(mContext.getString(R.string.auto_load_img_operate_success));

                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        }
    };

    /**
     * One target serves every load in this row, so starting a new load into it replaces any
     * earlier request for the same view.
     */
    private final DrawableImageViewTarget mImageViewTarget = new DrawableImageViewTarget(mImageView) {
        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);

            // On failure the spinner is hidden and a tap retries. The retry always loads the
            // thumbnail with the static options, even for a GIF message.
            mPbLoading.setVisibility(GONE);

            mImageView.setOnClickListener(v -> {
                if (mElemImage == null) {
                    return;
                }
                GlideUtil.with(mContext).load(mElemImage.thumb).apply(
                        mImageOptions).into(mImageViewTarget);
            });

        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            // Taps are ignored while loading, and CENTER_INSIDE keeps the placeholder from being
            // cropped.
            mImageView.setOnClickListener(null);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // 图片加载过，修改本地消息数据库中保存的linkData数据
            try {
                MsgInfo msg = mChatItem.mMsg;
                JSONObject linkData = ChatUtil.getLinkData(msg);
                // Runs only for messages whose teamId is zero or less and whose link data has no
                // "display" key yet. Setting "display" to true is the flag updateContent checks
                // before choosing the placeholder branch.
                if (msg.teamId <= 0 && linkData != null && !linkData.has("display")) {
                    linkData.put("display", true);
                    String f_emojiLinks = msg.f_emojiLinks;
                    // f_emojiLinks is parsed as nested arrays. Element 3 of the first inner array
                    // is replaced with the updated link data as a string, and the message is then
                    // saved through MsgStorage. A malformed string throws JSONException, which is
                    // caught and printed, and the message is left unsaved.
                    JSONArray array = new JSONArray(f_emojiLinks);
                    JSONArray array1 = array.optJSONArray(0);
                    array1.put(3, linkData.toString());
                    msg.f_emojiLinks = array.toString();
                    MsgStorage.getInstance().update(msg, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            super.onResourceReady(resource, transition);
            // Once the image is ready it is center-cropped, the spinner is hidden, and taps go to
            // mOnClickListener.
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mPbLoading.setVisibility(GONE);
            mImageView.setOnClickListener(mOnClickListener);
        }
    };

    private void previewImages() {
        // Needs a bound message and an Integer loaded_msg_size tag on this view; without either,
        // the tap opens nothing.
        if (mChatItem == null || mChatItem.mMsg == null) {
            return;
        }
        if (getTag(R.id.loaded_msg_size) == null
                || !(getTag(R.id.loaded_msg_size) instanceof Integer)) {
            return;
        }
        MsgInfo msg = mChatItem.mMsg;
        int loadedMsgSize = (int) getTag(R.id.loaded_msg_size);
        // The host1 tag is optional and falls back to 0 when it is missing or not an Integer.
        Object tag1 = this.getTag(R.id.host1);
        int host1 = 0;
        if (tag1 instanceof Integer) {
            host1 = (int) tag1;
        }
        ChatMediaBrowserHelper.openMediaBrowser(mContext, msg, loadedMsgSize, host1, mShip, mMySelfContact, mRole, mUserContact, mContact, mAccountItem);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_left_net_img_content;
    }

    @Override
    protected void initContentView() {
        mImageView = (ImageView) findViewById(R.id.chat_img_left);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_left_loading);
        mTvSourceTag = findViewById(R.id.tv_source_tag_left);
        // Tapping the source label calls ButtonHandler.launchGameDirectly.
        mTvSourceTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonHandler.launchGameDirectly(getContext(), "");
            }
        });
    }

    @Override
    protected void updateContent(MsgInfo msg) {
        // The message is stored under the long_click tag so mOperaListener can find it on a long
        // press.
        mImageView.setTag(R.id.long_click, msg);
        mImageView.setOnLongClickListener(mOperaListener);
        JSONObject linkData = ChatUtil.getLinkData(msg);
        mElemImage = new ElemImage(linkData);

        // The source label appears only when f_isShareMsgFromGame is exactly 1; any other value
        // hides it.
        if (msg != null && msg.f_isShareMsgFromGame == 1) {
            mTvSourceTag.setText("来自和平精英");
            mTvSourceTag.setVisibility(VISIBLE);
        } else {
            mTvSourceTag.setVisibility(GONE);
        }

        boolean isAutoLoadImg = ChatUtil.isAutoLoadImg();

        // Placeholder branch: not on Wi-Fi, auto-load off, and link data not yet marked displayed.
        // For example, on mobile data with auto-load off and no "display" key, the view becomes a
        // 150dp square default image with no spinner, and taps go through mOnClickListener.
        if (!NetTools.getInstance().isWifi() && !isAutoLoadImg && !linkData.optBoolean("display")) {
            int dimens = DeviceUtils.dp2px(mContext, 150f);
            ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
            layoutParams.width = dimens;
            layoutParams.height = dimens;
            mImageView.setLayoutParams(layoutParams);
            mImageView.setOnClickListener(mOnClickListener);

            mImageView.setImageResource(R.drawable.cg_default_chatimg);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mPbLoading.setVisibility(GONE);
        } else if (mElemImage != null) {
            ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
            // Starts from the width and height given in the link data before they are bounded.
            layoutParams.width = mElemImage.width;
            layoutParams.height = mElemImage.height;

            // resizeImg gets the params holding the raw size plus the four bounds and updates them
            // before they are applied to the view.
            ChatUtil.resizeImg(layoutParams, mMaxWidth, mMaxHeight, mMinWidth, mMinHeight);
            mImageView.setLayoutParams(layoutParams);

            // Taps stay disabled and the spinner stays visible until the target reports ready or
            // failed.
            mImageView.setOnClickListener(null);

            mPbLoading.setVisibility(VISIBLE);
            // GIFs load the original URL with flexible corners; all other types load the thumbnail
            // with the static options.
            if ("gif".equals(mElemImage.picType)) {
                GlideUtil.with(mContext).load(mElemImage.origin).apply(
                        mGifFlexibleOptions).into(mImageViewTarget);
            } else {
                GlideUtil.with(mContext).load(mElemImage.thumb).apply(
                        mImageOptions).into(mImageViewTarget);
            }
        }
    }

    @Override
    protected boolean showInfo() {
        // Fixed at true for this item type, whatever message is bound.
        return true;
    }

}
