/*
 * Shows an image message sent by the current user in a live-room chat list. The row has a compact
 * avatar header, a rounded image sized from the message's stored dimensions, upload progress, and
 * a send spinner or error icon. updateViewData reads the message's link JSON and hands it to
 * displayNetImg. That method either loads the remote thumbnail or shows the local file while
 * starting its upload. The shared Glide target switches scale type and click handling as loads
 * start, fail or finish, so the full-screen viewer opens only once an image is shown. The error
 * icon offers to send an already uploaded image or to restart the upload.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.ui.RoundedCornersTransformation;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.elem.ElemImage;
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgUploadingObserver;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class LiveRoomMyNetImgChatItemView extends ChatItemView {
    private ImageView mImageView;
    /**
     * Kept from the constructor for resources, Glide loads and the resend dialog, which casts it
     * to FragmentActivity.
     */
    private Context mContext;
    private CircleImageView mAvatar;
    private ProgressBar mProgressBar;
    private ImageView mFail;
    private View mContentFrame;

    private ProgressBar mUploadProgress;
    private TextView mTvProgress;

    /**
     * Built once per view and applied to every load, so thumbnails and local files get the same
     * rounded corners.
     */
    private RequestOptions mOptions;

    public LiveRoomMyNetImgChatItemView(Context context) {
        super(context);
        mContext = context;
        // The radius is half of 7dp: if dp2px gives 14 px, every corner gets a 7 px radius.
        int imgCorner = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 7.0f) / 2;
        mOptions = new RequestOptions()
                .transform(new RoundedCornersTransformation(imgCorner, 0, RoundedCornersTransformation.CornerType.ALL));
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_liveroom_mynetimg_chat_view;
    }

    @Override
    protected void initView() {
        initBaseView();
        mAvatar = findViewById(R.id.avatar);
        mAvatar.setBorderColor(0);
        ImageView avatar_border = findViewById(R.id.avatar_border);
        ImageView sex_state = findViewById(R.id.sex_state);
        ImageView avatar_relationType = findViewById(R.id.avatar_relationType);
        mProgressBar = (ProgressBar) findViewById(R.id.loading);
        mFail = (ImageView) findViewById(R.id.error);
        mImageView = findViewById(R.id.chat_img_right);
        mInfoFrame = findViewById(R.id.info_frame);

        mUploadProgress = (ProgressBar) findViewById(R.id.pb_right_pload);
        mTvProgress = (TextView) findViewById(R.id.tv_right_progress);
        mContentFrame = findViewById(R.id.right_content_view);

        mNickNameGroupView.setNickNameSize(12.6f);
        mRoleDescGroupView.setRoleDescViewSize(10);
        mNickNameGroupView.setNickNameTextColor(Color.WHITE);
        mRoleDescGroupView.setRoleDescTextColor(Color.WHITE);

        // As in the gift row, the avatar widgets are shrunk for the compact layout. An exception
        // leaves the layout file's sizes, and -2 is WRAP_CONTENT.
        try {
            mAvatar.getLayoutParams().width = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 30);
            mAvatar.getLayoutParams().height = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 30);

            avatar_border.getLayoutParams().width = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 30);
            avatar_border.getLayoutParams().height = -2;

            sex_state.getLayoutParams().width = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 9);
            sex_state.getLayoutParams().height = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 9);

            avatar_relationType.getLayoutParams().width = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 12.75f);
            avatar_relationType.getLayoutParams().height = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 9.75f);
        } catch(Exception ignored) {};
    }

    @Override
    protected void updateViewData() {
        if (mChatItem != null && mChatItem.mMsg != null) {
            // The message goes under the long_click key so it does not collide with the R.id.data
            // key. displayNetImg uses that key on the same view to remember the loaded image
            // source.
            mImageView.setTag(R.id.long_click, mChatItem.mMsg);
            mImageView.setOnLongClickListener(mOperaListener);

            final MsgInfo msg = mChatItem.mMsg;
            final JSONObject link = ChatUtil.getLinkData(msg);
            displayNetImg(link);

            // 显示头像
            displayAvatarView(MsgInfo.createItem(msg), mAvatarGroupView);

            if(msg.f_fromRoleRank == 5) {
                handleGroupOfficialMsg(msg);
            } else {
                handleGroupCommonMsg(msg);
                mNickNameGroupView.setNickNameTextColor(Color.WHITE);
            }

            mContentFrame.setBackgroundResource(R.drawable.liveroom_mymsg_content_bg);

            // Indicators become INVISIBLE rather than GONE, so they keep their space. Only status
            // 2 attaches the retry listener, and it goes on the error icon, not the whole row.
            if (msg.f_status == 0) {
                mProgressBar.setVisibility(View.INVISIBLE);
                mFail.setVisibility(View.INVISIBLE);
            } else if (msg.f_status == 1) {
                mProgressBar.setVisibility(View.VISIBLE);
                mFail.setVisibility(View.INVISIBLE);
            } else if (msg.f_status == 2) {
                mProgressBar.setVisibility(View.INVISIBLE);
                mFail.setVisibility(View.VISIBLE);
                mFail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CustomDialogFragment dialogFragment = new CustomDialogFragment();
                        dialogFragment.setTitleVisibility(View.GONE);
                        dialogFragment.setRightButtonText("重新发送");
                        dialogFragment.setRightButtonTextColorId(R.color.CgLink_600);
                        dialogFragment.setContent("是否重新发送该消息？");
                        dialogFragment.setRightOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogFragment.dismiss();
                                // With a null link JSON the dialog closes and nothing is resent.
                                if (link != null) {
                                    // A non-empty thumb means the upload already produced a remote
                                    // copy, so only the send step is repeated. Otherwise, setting
                                    // status 1 and rebinding reaches the local branch of
                                    // displayNetImg, where the status check now passes and
                                    // uploadChatImage runs again.
                                    String remoteUrl = link.optString("thumb");
                                    if (!TextUtils.isEmpty(remoteUrl)) {
                                        // 本地已上传完毕，直接发送
                                        MsgUploadingObserver.sendLocalMsg(mChatItem.mMsg);
                                    } else {
                                        // 未上传完毕，重新上传
                                        msg.f_status = 1;
                                        updateViewData();
                                    }
                                }
                            }
                        });
                        dialogFragment.show(((FragmentActivity)mContext).getSupportFragmentManager(), "send_text_again");
                    }
                });
            }
        }
    }

    /**
     * Sizes the image view and chooses its source. A null data object leaves the view as it was.
     */
    private void displayNetImg(JSONObject data) {
        if (data != null) {
            ElemImage img = new ElemImage(data);

            ViewGroup.LayoutParams params = mImageView.getLayoutParams();
            // All bounds are 70% of the net_img dimension resources.
            float maxHeight = mContext.getResources().getDimension(R.dimen.net_img_max_height) * 0.7f;
            float maxWidth = mContext.getResources().getDimension(R.dimen.net_img_max_width) * 0.7f;
            float minHeight = mContext.getResources().getDimension(R.dimen.net_img_min_height) * 0.7f;
            float minWidth = mContext.getResources().getDimension(R.dimen.net_img_min_width) * 0.7f;

            // The starting size is the stored pixel size times the element's scale, truncated to
            // int.
            params.width = (int) (img.width * img.scale);
            params.height = (int) (img.height * img.scale);

            // Oversized images shrink by the tighter of the two ratios, which keeps the aspect
            // ratio. With a 420 by 420 bound, an 800 by 400 image gets ratios 0.525 and 1.0, uses
            // 0.525, and becomes 420 by 210. The minimum check runs only when neither side exceeds
            // its maximum.
            if(params.width > maxWidth || params.height > maxHeight) {
                float scaleWidth = 1.0f;
                float scaleHeight = 1.0f;
                if(params.width > maxWidth) {
                    scaleWidth = maxWidth * 1.0f / params.width;
                }
                if(params.height > maxHeight) {
                    scaleHeight = maxHeight * 1.0f / params.height;
                }

                float scale = Math.min(scaleWidth, scaleHeight);

                params.width = (int) (params.width * scale);
                params.height =  (int) (params.height * scale);
            } else if(params.width < minWidth || params.height < minHeight) {
                if(params.width < minWidth) {
                    params.width = (int)minWidth;
                }
                if(params.height < minHeight) {
                    params.height = (int) minHeight;
                }
            }
            mImageView.setLayoutParams(params);

            if (!TextUtils.isEmpty(img.thumb)) {
                // If the last source set on this view was this message's local file, nothing is
                // reloaded. The local image stays on screen instead of being swapped for the
                // thumbnail once the upload finishes.
                if (mImageView.getTag(R.id.data) != null && mImageView.getTag(R.id.data).equals(img.local)) {
                    // 图片已经上传完毕
                    mUploadProgress.setVisibility(View.GONE);
                    mTvProgress.setVisibility(View.GONE);
                    mImageView.setTag(R.id.data, img.local);
                } else {
                    mUploadProgress.setVisibility(View.GONE);
                    mTvProgress.setVisibility(View.GONE);
                    // The loading placeholder is set only when the source changes, so rebinding
                    // the same thumbnail does not flash it.
                    if (!img.thumb.equals(mImageView.getTag(R.id.data))) {
                        mImageView.setImageResource(R.drawable.load_loading);
                    }

                    mImageView.setTag(R.id.data, img.thumb);
                    GlideUtil.with(mContext).load(img.thumb).apply(mOptions).into(mImageViewTarget);
                }
            } else {
                // Without a thumb the image is still local. Unless the status is 2, the progress
                // bar is sized to match the image and shows the link's progress value (optInt
                // gives 0 when absent). uploadChatImage is called on each such bind.
                if(mChatItem.mMsg.f_status != 2) {
                    ViewGroup.LayoutParams pldParams = mUploadProgress.getLayoutParams();
                    pldParams.width = params.width;
                    pldParams.height = params.height;
                    mUploadProgress.setLayoutParams(pldParams);

                    int progress = data.optInt("progress");
                    mUploadProgress.setProgress(progress);
                    mUploadProgress.setVisibility(View.VISIBLE);
                    mTvProgress.setText(progress + "%");
                    mTvProgress.setVisibility(View.VISIBLE);
                    MsgUploadingObserver.uploadChatImage(getContext(), mChatItem.mMsg, img.local);
                }
                String localUri = img.local;
                if (!localUri.startsWith("file://")) {
                    localUri = "file://" + img.local;
                }
                if (!img.local.equals(mImageView.getTag(R.id.data))) {
                    mImageView.setImageResource(R.drawable.load_loading);
                }
                mImageView.setTag(R.id.data, img.local);
                GlideUtil.with(mContext).load(localUri).apply(mOptions).into(mImageViewTarget);
            }
        }
    }

    /**
     * Opens the full-screen image viewer over this conversation's images. It needs an Integer
     * above 0 under the loaded_msg_size tag of this row, a message whose f_msgType is 0, and a
     * non-null mShip; otherwise it returns or has no list and does nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final MsgInfo msg = mChatItem.mMsg;

            if (getTag(R.id.loaded_msg_size) == null || (getTag(R.id.loaded_msg_size) != null
                    && !(getTag(R.id.loaded_msg_size) instanceof Integer))) {
                return;
            }
            int loadedSize = (int) getTag(R.id.loaded_msg_size);
            List<MsgInfo> msgList = null;
            if (loadedSize <= 0) {
                return;
            }
            if (msg != null && msg.f_msgType == 0 && mShip != null && loadedSize > 0) {
                // Ship types 9 and 10 use the by-host query; both queries receive loadedSize, 0
                // and 11 alike.
                if (mShip.f_type == 9 || mShip.f_type == 10) {
                    msgList = ChatModel.getMsgListByTypeByHost(mShip, loadedSize, 0, 11);
                } else {
                    msgList = ChatModel.getMsgListByType(mShip, loadedSize, 0, 11);
                }
            }

            if (msgList != null && msgList.size() > 0) {
                // The list is reversed before indexing, so viewer positions follow the reversed
                // order.
                Collections.reverse(msgList);
                List<ImgUri> data = new ArrayList<ImgUri>();
                int count = 0;
                int current = 0;
                // Messages with no thumb, origin or local path are skipped, so current counts only
                // the kept entries. For a reversed list of no-image, A, B with B tapped, data
                // holds A and B and current is 1, while B's ImgUri id is "2" from its index in
                // msgList.
                for (int i = 0; i < msgList.size(); i++) {
                    MsgInfo msgInfo = msgList.get(i);
                    JSONObject link = ChatUtil.getLinkData(msgInfo);
                    ElemImage img = new ElemImage(link);
                    if (link != null && (!TextUtils.isEmpty(img.thumb) || !TextUtils.isEmpty(img.origin) || !TextUtils.isEmpty(img.local))) {
                        String url = img.origin;
                        // A local file that still exists is preferred over the origin URL;
                        // otherwise the origin is used.
                        if (!TextUtils.isEmpty(img.local)) {
                            if (FileUtil.isFileExist(img.local)) {
                                url = "file://" + img.local;
                            } else {
                                url = img.origin;
                            }
                        }
                        data.add(new ImgUri(i + "", img.thumb, url, 0));
                        if (msg.f_msgId == msgInfo.f_msgId) {
                            current = count;
                        }
                        count++;
                    }
                }
                HeadPagerActivity.launchImg(mContext, current, false, new ArrayList<>(data));
            }
        }
    };

    /**
     * While a load runs or after it fails, the image is fitted inside without cropping and taps do
     * nothing. Only a successfully loaded image is center-cropped and opens the viewer through
     * mOnClickListener.
     */
    private DrawableImageViewTarget mImageViewTarget = new DrawableImageViewTarget(mImageView) {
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
        public void onResourceReady(Drawable errorDrawable, Transition<? super Drawable> transition) {
            super.onResourceReady(errorDrawable, transition);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageView.setOnClickListener(mOnClickListener);
        }
    };

}
