/*
 * Shows one recommendation card: a tag image, an optional picture, a title with emojis, and a row
 * of overlapping avatars followed by a tip. The view starts INVISIBLE. setMomentAdInfo stores the
 * bean and posts refreshUI to the main looper after 100 ms, and refreshUI fills each child from
 * the bean and then shows the view. A click reads the same stored bean, reports an analytics event
 * and opens a moment page for tagType 1 or the details page for tagType 2; other tagType values do
 * nothing.
 */
package com.tencent.gamehelper.ui.oasis.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.oasis.R;
import com.tencent.gamehelper.ui.oasis.details.view.OasisDetailsActivity;
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListRecommendBannerBean;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.HashMap;

public class OasisRecommendItemView extends FrameLayout {

    /**
     * These child views are looked up once in init, and each later use null-checks them because
     * findViewById returns null when the layout lacks the id.
     */
    private ImageView mTagImageView = null;
    private ImageView mMomentAdImageView = null;
    private CardView mMomentAdImageContainer = null;
    private TextView mMomentAdTitleView = null;
    private LinearLayout mAvatarContainer = null;
    /**
     * This is the bean last passed to setMomentAdInfo. It stays null until then, and both the
     * click handler and refreshUI return early while it is null.
     */
    private OasisHomeListRecommendBannerBean mMomentAdInfo = null;

    public OasisRecommendItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public OasisRecommendItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OasisRecommendItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this. It hides the view until data arrives, inflates the layout
     * attached to this view, caches the children and installs the click handler.
     */
    private void init() {
        this.setVisibility(INVISIBLE);
        LayoutInflater.from(getContext()).inflate(R.layout.oasis_home_list_recommend_item2, this, true);
        mTagImageView = findViewById(R.id.tag_image);
        mMomentAdImageView = findViewById(R.id.moment_ad_image);
        mMomentAdImageContainer = findViewById(R.id.moment_ad_image_container);
        mMomentAdTitleView = findViewById(R.id.moment_ad_title);
        mAvatarContainer = findViewById(R.id.avatar_container);

        // The listener reads mMomentAdInfo at click time, so a click handles the newest bean even
        // before its delayed refresh has run.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMomentAdInfo == null) {
                    return;
                }
                if (mMomentAdInfo.tagType == 1) {
                    HashMap<String, String> ext = new HashMap<>();
                    // location is reported 1-based, so index 0 is sent as "1".
                    ext.put("location", "" + (mMomentAdInfo.index + 1));
                    ext.put("ext10", mMomentAdInfo.modId); //模式id
                    ext.put("ext2", "" + 2);
                    ext.put("ext3", "" + mMomentAdInfo.type);
                    ext.put("ext5", "" + mMomentAdInfo.feedId); //帖子id
                    ext.put("ext6", "" + mMomentAdInfo.authorUserId); //发帖人id
                    DataReportManager.reportModuleLogData(115004, 200054, 2, 2, 35, ext);

                    // A feedId that is empty or not numeric throws NumberFormatException, which is
                    // swallowed. The event is still reported, but nothing opens.
                    try {
                        long docId = Long.parseLong(mMomentAdInfo.feedId);
                        SingleMomentActivity.launch(getContext(), 0, docId, 0, 115004);
                    } catch (NumberFormatException ignore) {
                    }
                } else if (mMomentAdInfo.tagType == 2) {
                    HashMap<String, String> ext = new HashMap<>();
                    ext.put("location", "" + (mMomentAdInfo.index + 1));
                    ext.put("ext10", mMomentAdInfo.modId); //模式id
                    ext.put("ext2", "" + 13);
                    ext.put("ext3", "" + mMomentAdInfo.type);
                    ext.put("ext5", "" + mMomentAdInfo.feedId); //帖子id
                    ext.put("ext6", "" + mMomentAdInfo.authorUserId); //发帖人id
                    DataReportManager.reportModuleLogData(115004, 200054, 2, 13, 35, ext);

                    OasisDetailsActivity.Companion.launch(
                            getContext(), mMomentAdInfo.modId, 101, mMomentAdInfo.feedId, mMomentAdInfo.feedId, "1", "115004"
                    );
                }
            }
        });
    }

    public OasisHomeListRecommendBannerBean getMomentAdInfo() {
        return mMomentAdInfo;
    }

    /**
     * The 100 ms post delays the redraw onto the main thread. If this is called twice within that
     * window, both runnables draw the newest bean, because refreshUI reads the field rather than a
     * captured copy.
     */
    public void setMomentAdInfo(OasisHomeListRecommendBannerBean momentAdInfo) {
        mMomentAdInfo = momentAdInfo;
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshUI();
            }
        }, 100);
    }

    /**
     * Steps run in this order: tag image, picture visibility, title, avatars, picture load, then
     * the view is made visible. The image loads finish asynchronously, possibly after the view is
     * already shown.
     */
    private void refreshUI() {
        if (mMomentAdInfo == null) {
            return;
        }
        // 顶部标签
        if (mTagImageView != null) {
            // SimpleTarget receives the decoded bitmap and sets it whenever Glide finishes
            // loading.
            GlideUtil.with(OasisRecommendItemView.this).asBitmap().load(mMomentAdInfo.tagImgUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    mTagImageView.setImageBitmap(resource);
                }
            });
        }
        // 贴图
        if (mMomentAdInfo.type == 1 || TextUtils.isEmpty(mMomentAdInfo.imageUrl)) {
            if (mMomentAdImageContainer != null) {
                mMomentAdImageContainer.setVisibility(GONE);
            }
        } else {
            if (mMomentAdImageContainer != null) {
                mMomentAdImageContainer.setVisibility(VISIBLE);
            }
        }
        // 标题
        if (mMomentAdTitleView != null) {
            String content = mMomentAdInfo.title;
            String emojiLinks = mMomentAdInfo.emojiLinks;
            Context context = getContext();
            // Each emoji image is drawn 18dp square, converted to pixels for this device.
            int emojiTargetSize = DeviceUtils.dp2px(context, 18);
            CharSequence charSequence = EmojiUtil.generateEmojiCharSequence(content, emojiLinks, emojiTargetSize, emojiTargetSize);
            mMomentAdTitleView.setText(charSequence);
        }

        // 头像
        refreshAvatarInfos();

        // 贴图
        if (mMomentAdImageView != null) {
            // The picture is loaded even when its container was hidden above.
            GlideUtil.with(mMomentAdImageView).load(mMomentAdInfo.imageUrl).into(mMomentAdImageView);
        }

        this.setVisibility(VISIBLE);
    }

    /**
     * Rebuilds the avatar row from scratch. Clearing it first stops a reused view from keeping
     * avatars from an earlier bean. It relies on refreshUI having already checked mMomentAdInfo
     * for null.
     */
    private void refreshAvatarInfos() {
        if (mAvatarContainer == null) {
            return;
        }
        mAvatarContainer.removeAllViews(); // 清除其他头像
        for (int i = 0; i < mMomentAdInfo.avatars.size(); ++i) {
            String avatar = mMomentAdInfo.avatars.get(i);
            // 头像
            RoundedImageView roundedImageView = new RoundedImageView(getContext());
            roundedImageView.setBorderColor(Color.WHITE);
            roundedImageView.setOval(true);
            roundedImageView.setBorderWidth(DeviceUtils.dp2px(getContext(), 1));
            // Each avatar is a white-bordered oval image with a 1dp border, loaded by Glide from
            // its URL.
            GlideUtil.with(roundedImageView).load(avatar).into(roundedImageView);
            // 头像容器
            int avatarSize = DeviceUtils.dp2px(getContext(), 17);
            LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
            imageViewLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            // Each avatar after the first gets a -2dp left margin, so it overlaps its neighbour.
            // For example, three avatars span 17 + 15 + 15 = 47dp.
            if(i != 0) { // 不是第一个
                imageViewLayoutParams.leftMargin = DeviceUtils.dp2px(getContext(), -2);
                mAvatarContainer.addView(roundedImageView, imageViewLayoutParams);
            } else {
                mAvatarContainer.addView(roundedImageView, imageViewLayoutParams);
            }
        }
        // The tip text is added after the avatars only when it is non-empty, with a 2dp gap in
        // front of it.
        if (!TextUtils.isEmpty(mMomentAdInfo.avatarsTip)) {
            TextView textView = new TextView(getContext());
            textView.setTextAppearance(getContext(), R.style.T12R);
            textView.setText(mMomentAdInfo.avatarsTip);
            textView.setTextColor(getContext().getResources().getColor(R.color.Black_A45));
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
            linearLayoutParams.leftMargin = DeviceUtils.dp2px(getContext(), 2);
            mAvatarContainer.addView(textView, linearLayoutParams);
        }
    }
}
