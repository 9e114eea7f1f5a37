/*
 * Fills a card from an OasisMapItemBean: a name cut to 12 characters, the creator, either a score
 * or an empty no-score label, up to three tags and a rounded cover image that Glide loads
 * asynchronously. updateView stores the bean and search words, then runs the setup steps in a
 * fixed order. setupBasicInfo hides every tag before setupTagsInfo shows only those with data, so
 * a reused card drops tags left from an earlier bean. A null bean hides the card's root instead.
 * The close button hands the currently stored bean to the click listener.
 */
package com.tencent.gamehelper.videolist.recharge;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.OasisMapItemBean;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.utils.GlideUtil;

public class OasisMapView extends ConstraintLayout {
    private Context mContext;

    private View rootView;
    private CustomRoundImageView coverImage;
    private TextView name;
    private TextView creatorInfo;
    private TextView score;
    private TextView noScore;
    private TextView tag1;
    private TextView tag2;
    private TextView tag3;
    private ImageView oasisClose;
    private View sourceLayout;
    private OnItemClickListener itemClickListener;
    private OasisMapItemBean bean;
    private String searchWords;

    public OasisMapView(Context context) {
        this(context, null);
    }

    public OasisMapView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute.
        this(context, attrs, -1);
    }

    public OasisMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_video_oasis_map_card, this, true);

        // 找到所有View
        rootView = findViewById(R.id.item1);
        coverImage = findViewById(R.id.imageView22);
        name = findViewById(R.id.name);
        creatorInfo = findViewById(R.id.textView52);
        score = findViewById(R.id.score);
        noScore = findViewById(R.id.no_score);
        tag1 = findViewById(R.id.tag1);
        tag2 = findViewById(R.id.tag2);
        tag3 = findViewById(R.id.tag3);
        oasisClose = findViewById(R.id.oasis_close);
        sourceLayout = findViewById(R.id.source_layout);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Same as the two-argument form with no search words.
     */
    public void updateView(OasisMapItemBean bean) {
        updateView(bean, null);
    }

    public void updateView(OasisMapItemBean bean, String searchWords) {
        if (bean == null) {
            rootView.setVisibility(View.GONE);
            return;
        }

        this.bean = bean;
        this.searchWords = searchWords;
        rootView.setVisibility(View.VISIBLE);
        setupBasicInfo();
        setupScoreInfo();
        setupTagsInfo();
        setupCoverImage();
        setupClickListener();
    }

    private void setupBasicInfo() {
        // 隐藏所有标签
        tag1.setVisibility(View.GONE);
        tag2.setVisibility(View.GONE);
        tag3.setVisibility(View.GONE);

        // 名称
        String fullName = ellipsizeAfter(bean.getModName(), 12);
        name.setText(fullName);

        // 创作者信息
        String authorName = bean.getAuthorName() != null ? bean.getAuthorName() : "";
        creatorInfo.setText("创作者：" + authorName);
    }

    private void setupScoreInfo() {
        // 判断是否有评分
        boolean hasScore = bean.getScore() != 0;

        // 设置显示状态
        sourceLayout.setVisibility(hasScore ? View.VISIBLE : View.GONE);
        noScore.setVisibility(hasScore ? View.GONE : View.VISIBLE);

        // 设置文本内容
        if (hasScore) {
            score.setText(formatRating(bean.getScore()));
        } else {
            // The no-score label is shown but left empty.
            noScore.setText("");
        }
    }

    private void setupTagsInfo() {
        if (bean.getTags() != null) {
            // Stops at the third tag, so extra tags are dropped. With a shorter list, the tags
            // after it stay hidden from setupBasicInfo.
            for (int i = 0; i < bean.getTags().size() && i < 3; i++) {
                OasisMapItemBean.Tag tag = bean.getTags().get(i);
                switch (i) {
                    case 0:
                        tag1.setVisibility(View.VISIBLE);
                        tag1.setText(tag.getTagName());
                        break;
                    case 1:
                        tag2.setVisibility(View.VISIBLE);
                        tag2.setText(tag.getTagName());
                        break;
                    case 2:
                        tag3.setVisibility(View.VISIBLE);
                        tag3.setText(tag.getTagName());
                        break;
                }
            }
        }
    }

    private void setupCoverImage() {
        // 使用Glide加载图片
        RequestOptions options = new RequestOptions().disallowHardwareConfig();
        // Converts 20 with px2dip and uses that value for all four corner radii.
        coverImage.setRadius(DeviceUtils.px2dip(mContext, 20.0F), DeviceUtils.px2dip(mContext, 20.0F), DeviceUtils.px2dip(mContext, 20.0F), DeviceUtils.px2dip(mContext, 20.0F));
        // Captures the bean this request was made for. The callback compares it with the current
        // bean and drops a bitmap that arrives after the card was rebound.
        final OasisMapItemBean boundBean = bean;
        GlideUtil.with(mContext)
                .asBitmap()
                .apply(options).load(bean.getPicture())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (boundBean == bean) {
                            coverImage.setImageBitmap(resource);
                        }
                    }
                });
    }

    private void setupClickListener() {
        // Reads bean and itemClickListener at click time, so a listener set later or a rebind
        // still takes effect.
        oasisClose.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(bean);
            }
        });
    }

    // 辅助方法：格式化评分
    private String formatRating(double rating) {
        // 如果评分是整数，显示整数，否则显示一位小数
        if (rating % 1 == 0) {
            // For example 4.0 returns "4".
            return String.valueOf((int) rating);
        } else {
            // For example 4.36 gives "4.4", written with the default locale's decimal separator.
            return String.format("%.1f", rating);
        }
    }

    /**
     * 在指定位置后截取字符并添加省略号
     *
     * @param text     原始文本
     * @param position 截取位置
     * @return 处理后的文本
     */
    private String ellipsizeAfter(String text, int position) {
        // Counts UTF-16 chars. A 16-char name keeps its first 12 and gains "...", while 12 or
        // fewer comes back unchanged; text must not be null.
        if (text.length() > position) {
            return text.substring(0, position) + "...";
        }
        return text;
    }

    public interface OnItemClickListener {
        void onItemClick(OasisMapItemBean bean);
    }

    /**
     * Returns the last non-null bean passed to updateView, or null if none has been passed.
     */
    public OasisMapItemBean getBean() {
        return bean;
    }
}
