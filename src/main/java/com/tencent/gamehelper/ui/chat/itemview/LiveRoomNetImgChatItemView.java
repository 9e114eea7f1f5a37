/*
 * Renders a live-room chat message that carries a network image. It reads the image description
 * from the message's link data, sizes the image view, and loads the thumbnail through Glide into
 * one shared target whose callbacks switch the spinner, scale type and click behaviour.
 * updateViewData drives each bind: it tags the view for long-press, calls displayNetImg, then
 * fills in the avatar, name styling and bubble background. Off Wi-Fi, with auto-load off and no
 * display flag, a placeholder is shown and a tap decides whether to load; when a load starts, the
 * flag is written back into the stored message. A tap on a loaded image opens a pager over the
 * conversation's image messages.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.ui.RoundedCornersTransformation;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.elem.ElemImage;
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomNetImgChatItemView extends ChatItemView {
    private ElemImage mElemImage;
    /**
     * Glide options shared by every load call in this class: rounded corners, a loading
     * placeholder and a failure drawable.
     */
    private RequestOptions mOptions;
    private ImageView mImageView;
    private ProgressBar mPbLoading;
    private Context mContext;
    private View mContentFrame;
    private CircleImageView mAvatar;
    public LiveRoomNetImgChatItemView(Context context) {
        super(context);
        mContext = context;
        // Half of 7dp in pixels, cut down by integer division; at a density of 3, dp2px gives 21
        // and the radius is 10.
        int cornerRadius = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 7f) / 2;
        this.mOptions = new RequestOptions().transform(new RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL))
                .placeholder(R.drawable.load_loading)
                .error(R.drawable.load_failed);
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_liveroom_netimg_chat_view;
    }

    @Override
    protected void initView() {
        initBaseView();
        mAvatar = (CircleImageView) findViewById(R.id.avatar);
        mAvatar.setBorderColor(0x0);
        ImageView avatarBorder = (ImageView) findViewById(R.id.avatar_border);
        ImageView sex_state = (ImageView) findViewById(R.id.sex_state);
        ImageView relation_type = (ImageView) findViewById(R.id.avatar_relationType);
        mInfoFrame = (LinearLayout) findViewById(R.id.info_frame);
        mImageView = findViewById(R.id.chat_img_left);
        mPbLoading = findViewById(R.id.pb_left_loading);
        mContentFrame = findViewById(R.id.left_content_view);
        mNickNameGroupView.setNickNameSize(12.6f);
        mRoleDescGroupView.setRoleDescViewSize(10);
        mNickNameGroupView.setNickNameTextColor(0xffffffff);
        mRoleDescGroupView.setRoleDescTextColor(0xffffffff);
        try {
            // The avatar is fixed at 30dp and the badges get small fixed sizes in place of the
            // layout's values; any exception here, for example from a view without layout params,
            // is swallowed and the layout's own sizes stay.
            mAvatar.getLayoutParams().width = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 30);
            mAvatar.getLayoutParams().height = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 30);
            avatarBorder.getLayoutParams().width = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 30);
            avatarBorder.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            sex_state.getLayoutParams().width = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 9);
            sex_state.getLayoutParams().height = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 9);
            relation_type.getLayoutParams().width = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 12.75f);
            relation_type.getLayoutParams().height = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 9.75f);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void updateViewData() {

        // Nothing is bound when the item or its message is missing, so the view keeps whatever the
        // previous bind set.
        if (mChatItem == null || mChatItem.mMsg == null) return;
        // The message is stored under the long_click tag key, so the base class's mOperaListener
        // is attached to a view that carries it.
        mImageView.setTag(R.id.long_click, mChatItem.mMsg);
        mImageView.setOnLongClickListener(mOperaListener);
        displayNetImg();
        final MsgInfo msgInfo = mChatItem.mMsg;
        displayAvatarView(MsgInfo.createItem(msgInfo), mAvatarGroupView);
        // Rank 5 takes the handleGroupOfficialMsg path. Every other rank goes through
        // handleGroupCommonMsg, and the nickname colour is then set to white again after it.
        if (msgInfo.f_fromRoleRank == 5) {
            handleGroupOfficialMsg(msgInfo);
        } else {
            handleGroupCommonMsg(msgInfo);
            mNickNameGroupView.setNickNameTextColor(0xffffffff);
        }
        // The background is set last, after the rank-specific handling.
        mContentFrame.setBackgroundResource(R.drawable.liveroom_msg_content_bg);
    }

    private void displayNetImg() {
        // Both the ElemImage and the display flag are read from this JSON, and a fresh ElemImage
        // is built on every bind.
        JSONObject linkData = ChatUtil.getLinkData(mChatItem.mMsg);

        mElemImage = new ElemImage(linkData);
        // 表情自动加载
        boolean isAutoLoadImg = ChatUtil.isAutoLoadImg();
        // The placeholder path is taken only when all three hold: not on Wi-Fi, auto-load switched
        // off, and no true display flag in the link data. onLoadStarted is where that flag gets
        // set to true.
        if (!NetTools.getInstance().isWifi() && !isAutoLoadImg && !linkData.optBoolean("display")) {
            int defaultSize = (int) mContext.getResources().getDimension(R.dimen.net_img_def_size);
            ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
            layoutParams.width = defaultSize;
            layoutParams.height = defaultSize;
            mImageView.setLayoutParams(layoutParams);
            // Tapping the placeholder goes through mOnClickListener, which either loads the image
            // or asks first.
            mImageView.setOnClickListener(mOnClickListener);
            mImageView.setImageResource(R.drawable.cg_default_chatimg);
            mImageView.setScaleType(ImageView.ScaleType.CENTER);
            mPbLoading.setVisibility(View.GONE);
        } else if (mElemImage != null) {
            ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();

            // Each bound is the resource dimension cut to whole pixels and then multiplied by 0.7.
            float maxHeight = (int) mContext.getResources().getDimension(R.dimen.net_img_max_height) * 0.7f;
            float maxWidth = (int) mContext.getResources().getDimension(R.dimen.net_img_max_width) * 0.7f;
            float minHeight = (int) mContext.getResources().getDimension(R.dimen.net_img_min_height) * 0.7f;
            float minWidth = (int) mContext.getResources().getDimension(R.dimen.net_img_min_width) * 0.7f;
            // Starts from the image's own size times its scale factor, then clamps it to the
            // bounds below.
            layoutParams.width = (int) (mElemImage.width * mElemImage.scale);
            layoutParams.height = (int) (mElemImage.height * mElemImage.scale);
            // If either side is too large, both sides shrink by the smaller ratio, so the aspect
            // ratio is kept. For 400x200 with both maxima at 280, scaleX is 0.7 and scaleY is 1.0,
            // so the result is 280x140.
            if (layoutParams.width > maxWidth || layoutParams.height > maxHeight) {
                float scaleX = layoutParams.width > maxWidth ? maxWidth * 1.0f / layoutParams.width : 1.0f;
                float scaleY = layoutParams.height > maxHeight ? maxHeight * 1.0f / layoutParams.height : 1.0f;
                float scale = Math.min(scaleX, scaleY);
                layoutParams.width = (int) (layoutParams.width * scale);
                layoutParams.height = (int) (layoutParams.height * scale);
            } else if (layoutParams.width < minWidth || layoutParams.height < minHeight) {
                if (layoutParams.width < minWidth) {
                    layoutParams.width = (int) minWidth;
                }
                if (layoutParams.height < minHeight) {
                    layoutParams.height = (int) minHeight;
                }
            }
            mImageView.setLayoutParams(layoutParams);
            // Clicks are off while the image loads; the target's callbacks set a listener again on
            // success or failure.
            mImageView.setOnClickListener(null);

            // 开始加载
            mPbLoading.setVisibility(View.VISIBLE);
            // Only the thumbnail is loaded into the item; the larger URL is used only by the
            // preview.
            GlideUtil
                    .with(mContext)
                    .load(mElemImage.thumb)
                    .apply(mOptions)
                    .into(mImageViewTarget);
        }
    }

    /**
     * Handles taps on both the placeholder and a loaded image. On Wi-Fi, or with auto-load on, it
     * opens the preview directly. Otherwise, if an auto-load setting has already been stored, it
     * loads the thumbnail and opens the preview; if not, a dialog asks first.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 跳转到图片浏览
            final boolean hasAutoLoadImgKey = ChatUtil.hasAutoLoadImgKey();
            final boolean isAutoLoadImg = ChatUtil.isAutoLoadImg();
            if (!NetTools.getInstance().isWifi() && !isAutoLoadImg) {
                if (hasAutoLoadImgKey) {
                    GlideUtil
                            .with(mContext)
                            .load(mElemImage.thumb)
                            .apply(mOptions)
                            .into(mImageViewTarget);
                    previewImages();
                } else {
                    // Both buttons open the preview, load the thumbnail, show the same toast and
                    // close the dialog. They differ only in the auto-load value they save: false
                    // for the negative button, true for the positive one.
                    final Dialog dialog = new Dialog(mContext, R.style.loading_dialog);
                    dialog.setContentView(R.layout.dialog_auto_load_img);

                    View button = dialog.findViewById(R.id.btn_negative);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            previewImages();
                            GlideUtil
                                    .with(mContext)
                                    .load(mElemImage.thumb)
                                    .apply(mOptions)
                                    .into(mImageViewTarget);
                            ChatUtil.setAutoLoadImg(false);
                            TGTToast.showToast(mContext.getString(R.string.auto_load_img_operate_success));
                            dialog.dismiss();
                        }
                    });

                    button = dialog.findViewById(R.id.btn_positive);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            previewImages();
                            GlideUtil
                                    .with(mContext)
                                    .load(mElemImage.thumb)
                                    .apply(mOptions)
                                    .into(mImageViewTarget);
                            ChatUtil.setAutoLoadImg(true);
                            TGTToast.showToast(mContext.getString(R.string.auto_load_img_operate_success));
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            } else {
                previewImages();
            }
        }
    };

    /**
     * One Glide target shared by every load in this view; its callbacks keep the spinner, scale
     * type and click listener in step with the state of the load.
     */
    private DrawableImageViewTarget mImageViewTarget = new DrawableImageViewTarget(mImageView) {

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            mPbLoading.setVisibility(View.GONE);
            // After a failure, a tap retries the same thumbnail load into this target instead of
            // opening the preview.
            mImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (mElemImage != null) {
                        GlideUtil
                                .with(mContext)
                                .load(mElemImage.thumb)
                                .apply(mOptions)
                                .into(mImageViewTarget);
                    }
                }
            });
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            // Clicks are disabled while the request runs, and the placeholder is centred inside
            // the view.
            mImageView.setOnClickListener(null);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            try {
                MsgInfo msg = mChatItem.mMsg;
                JSONObject jsonObjSrc = ChatUtil.getLinkData(msg);
                // The flag is written only once per message. It is added to the link data, the
                // link data is stored back as the fourth element of the first inner array of
                // f_emojiLinks, and the message is saved through MsgStorage. A JSONException here
                // is only printed, and the load goes on.
                if (!jsonObjSrc.has("display")) {
                    jsonObjSrc.put("display", true);

                    String res = msg.f_emojiLinks;
                    JSONArray jsonArrSrc = new JSONArray(res);
                    JSONArray jsonArr = jsonArrSrc.optJSONArray(0);
                    jsonArr.put(3, jsonObjSrc.toString());
                    msg.f_emojiLinks = jsonArrSrc.toString();

                    MsgStorage.getInstance().update(msg, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            super.onResourceReady(resource, transition);
            // On success the image is cropped to fill the sized view, the spinner is hidden, and
            // taps open the preview.
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mPbLoading.setVisibility(View.GONE);
            mImageView.setOnClickListener(mOnClickListener);
        }
    };

    // 预览图片
    private void previewImages() {
        // Builds the pager from the messages already loaded in the list, whose count is kept in
        // the loaded_msg_size tag. Nothing opens if that tag is missing, if the count is zero or
        // less, if the message type is not 0, or if mShip is null.
        MsgInfo mostRecentMsg = mChatItem.mMsg;
        List<MsgInfo> msgList = null;
        if (getTag(R.id.loaded_msg_size) != null && getTag(R.id.loaded_msg_size) instanceof Integer) {
            int loadedMsgSize = (Integer) getTag(R.id.loaded_msg_size);
            if (loadedMsgSize <= 0) return;
            if (mostRecentMsg != null && mostRecentMsg.f_msgType == 0) {
                if (mShip != null) {
                    // Ship types 9 and 10 use the by-host query; both queries get the same other
                    // arguments.
                    if (mShip.f_type == 9 || mShip.f_type == 10) {
                        msgList = ChatModel.getMsgListByTypeByHost(mShip, loadedMsgSize, 0, 11);
                    } else {
                        msgList = ChatModel.getMsgListByType(mShip, loadedMsgSize, 0, 11);
                    }
                }
            }
        }
        if (msgList != null && msgList.size() > 0) {
            // The list's order is reversed before indexing, so all positions below refer to the
            // reversed list.
            Collections.reverse(msgList);
            int selectIndex = 0;
            int imgIndex = 0;
            List<ImgUri> imgUris = new ArrayList<>();
            for (int i = 0; i < msgList.size(); i++) {
                MsgInfo msgInfo = msgList.get(i);
                JSONObject jsonObject = ChatUtil.getLinkData(msgInfo);
                ElemImage img = new ElemImage(jsonObject);
                // Messages with no link data, or with no thumb, origin or local path, are skipped
                // and do not count toward imgIndex.
                if (jsonObject == null || (TextUtils.isEmpty(img.thumb) && TextUtils.isEmpty(img.origin) && TextUtils.isEmpty(img.local))) {
                    continue;
                }
                String bigurl;
                // For the large image, a local file that still exists is used in place of the
                // origin URL.
                if (!TextUtils.isEmpty(img.local) && FileUtil.isFileExist(img.local)) {
                    bigurl = "file://" + img.local;
                } else {
                    // 大图
                    bigurl = img.origin;
                }

                // The ImgUri id is the position i in the reversed list, skipped messages included,
                // while selectIndex counts only the images added. With [text, image A, current
                // image], the ids are "1" and "2" and selectIndex becomes 1.
                imgUris.add(new ImgUri("" + i, img.thumb, bigurl, 0));

                if (mostRecentMsg.f_msgId == msgInfo.f_msgId) {
                    // If the current message is not found, the pager opens at index 0.
                    selectIndex = imgIndex;
                }
                imgIndex++;
            }
            HeadPagerActivity.launchImg(mContext, selectIndex, false, new ArrayList<>(imgUris));
        }
    }
}
