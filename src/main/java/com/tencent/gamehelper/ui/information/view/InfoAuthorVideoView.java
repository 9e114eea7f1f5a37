/*
 * Binds one information-list entry that shows an author's video: a cover image, a title, a play
 * count, a platform label and an author header with a coloured tag. initView looks up the child
 * views once and fixes the avatar size, nickname font size, nickname width and tag corner radius.
 * updateView then fills those views from the item's InformationBean, parsing the author header
 * from the JSON held in f_param. The views and the radius set in initView are reused by every
 * later updateView call, so initView must run first.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComLeftNickNameGroup;

import java.math.BigDecimal;

import org.json.JSONObject;

public class InfoAuthorVideoView extends InfoItemView {

    ComAvatarViewGroup mAvatarViewGroup;
    ComLeftNickNameGroup mNickNameGroup;
    TextView mTvDesc;
    ImageView mIvImage;
    TextView mTvPlayTimes;
    TextView mTvlivePlatName;
    TextView mTvTag;
    View mUserFrame;

    /**
     * Corner radius in pixels for the tag background, computed once in initView from 2dp and
     * reused for each new GradientDrawable.
     */
    private int mTagRadius;


    public InfoAuthorVideoView(Context context, String sourceId) {
        super(context, sourceId);
    }

    public InfoAuthorVideoView(Context context, AttributeSet attrs, String sourceId) {
        super(context, attrs, sourceId);
    }

    @Override
    protected int getTitleViewId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_author_video;
    }

    @Override
    public void initView(InfoWrapper infoWrapper) {
        super.initView(infoWrapper);
        mAvatarViewGroup = findViewById(R.id.avatar_view_group);
        mNickNameGroup = findViewById(R.id.nickname_view_group);
        mTvDesc = findViewById(R.id.desc);
        mIvImage = findViewById(R.id.image);
        mTvPlayTimes = findViewById(R.id.play_times);
        mTvlivePlatName = findViewById(R.id.livePlatName);
        mTvTag = findViewById(R.id.tag);
        mUserFrame = findViewById(R.id.user_frame);

        // The avatar is fixed at a 40dp square, converted to pixels for the device, and tapping it
        // does nothing because head clicks are disabled.
        int imageSize = DeviceUtils.dp2px(mContext,40);
        mAvatarViewGroup.setHeaderViewSize(imageSize, imageSize);
        mAvatarViewGroup.setHeadClickable(false);

        mNickNameGroup.setNickNameSize(15);

        // The maximum width comes from a dimension resource read through the global context, and
        // getDimension's float value is truncated to whole pixels.
        float width = GameTools.getInstance().getContext().getResources().getDimension(R.dimen.lv_nickname_max_width);
        mNickNameGroup.setNickNameMaxWidth((int)width);

        mTagRadius = DeviceUtils.dp2px(mContext,2);
    }

    @Override
    public void updateView(InfoItem infoItem) {
        super.updateView(infoItem);
        if (infoItem != null && infoItem.info != null) {
            InformationBean bean = infoItem.info;

            GlideUtil.with(mContext).load(bean.f_icon).apply(mRequestOptions).into(mIvImage);
            mTvDesc.setText(bean.f_title);
            long views = bean.f_views;
            // Counts above 10000 are shown in units of ten thousand with one decimal; exactly
            // 10000 still takes the plain branch and shows "10000".
            if (views > 10000) {
                BigDecimal bigDecimal = new BigDecimal(views/10000.0);
                // Rounding mode 1 is BigDecimal.ROUND_DOWN, so the decimal is truncated: 123456
                // views gives 12.3456, which becomes 12.3 and is shown as "12.3" followed by the
                // unit suffix string.
                bigDecimal = bigDecimal.setScale(1, 1);
                String viewsStr = String.format("%.1f",bigDecimal.doubleValue());
                viewsStr += getResources().getString(R.string.live_online_number_wang);
                mTvPlayTimes.setText(viewsStr);
            } else {
                mTvPlayTimes.setText(String.format("%d",views));
            }

            //平台名
            if (!TextUtils.isEmpty(bean.livePlatName_ch)) {
                // A display name in livePlatName_ch wins; otherwise the raw livePlatName is
                // matched against the three known channel keys, and any other value sets no text.
                mTvlivePlatName.setText(getResources().getString(R.string.live_platName,bean.livePlatName_ch));
            } else if (!TextUtils.isEmpty(bean.livePlatName)) {
                if (TextUtils.equals(bean.livePlatName,getResources().getString(R.string.live_channel_egame))) {
                    //egame
                    mTvlivePlatName.setText(getResources().getString(R.string.live_channel_egame_show));
                } else if (TextUtils.equals(bean.livePlatName,getResources().getString(R.string.live_channel_douyu))) {
                    //douyu
                    mTvlivePlatName.setText(getResources().getString(R.string.live_channel_douyu_show));
                } else if (TextUtils.equals(bean.livePlatName,getResources().getString(R.string.live_channel_huya))) {
                    mTvlivePlatName.setText(getResources().getString(R.string.live_channel_huya_show));
                }
            }

            //用户信息
            if (!TextUtils.isEmpty(bean.f_param)) {
                try {
                    // The frame is made visible before parsing, so it stays visible even when
                    // anchorInfo is missing or parsing throws; INVISIBLE in the other branch hides
                    // it but keeps its space in the layout.
                    mUserFrame.setVisibility(View.VISIBLE);
                    JSONObject jsonObject = new JSONObject(bean.f_param).optJSONObject("anchorInfo");
                    if (jsonObject != null) {
                        CommonHeaderItem commonHeaderItem =  CommonHeaderItem.createItem(jsonObject);
                        mNickNameGroup.updateView(mContext,commonHeaderItem);
                        mAvatarViewGroup.updateView(mContext,commonHeaderItem);

                        mTvTag.setVisibility(View.VISIBLE);
                        mTvTag.setText(jsonObject.optString("tagName"));

                        // A fresh rounded drawable is built for each bind, with the colour parsed
                        // from the tagColor string in the same JSON.
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setCornerRadius(mTagRadius);
                        drawable.setColor(DataUtil.parseStringToColor(jsonObject.optString("tagColor")));
                        mTvTag.setBackground(drawable);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                mUserFrame.setVisibility(View.INVISIBLE);
            }

            putItemTag(this, bean, infoItem.position);
        }
    }
}
