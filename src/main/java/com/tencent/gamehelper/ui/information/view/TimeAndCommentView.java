/*
 * Renders the footer row of a feed item: creator name with an optional release time, a top marker,
 * a "#" tag, up to two count labels with small icons, an optional avatar and a right-side action
 * label. The constructor only inflates the layout, so initView must be called next to look up the
 * child views that updateView writes to. updateView picks which counts appear: views with comments
 * when the view count is non-negative, otherwise comments with likes. initFunctionRight and
 * hideFunctionRight toggle the right label on their own, and every updateView call hides it again.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.TimeUtil;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.Util;

/**
 * 信息流中时间与评论View
 */
public class TimeAndCommentView extends LinearLayout {

    private Context mContext;
    TextView mTvDate;
    TextView mTvFunction1;
    TextView mTvFunction2;
    TextView mTvFunctionRight;
    ImageView mTopImage;
    TextView mTvTag;
    @Nullable
    private InfoWrapper mWrapper;
    ImageView mAvatar;

    /**
     * Icon size of 12dp converted to pixels once per view from the application context;
     * getDrawableWithBound uses it for both width and height.
     */
    private int mIconBound = DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 12);


    public TimeAndCommentView(Context context) {
        super(context);
        mContext = context;
        setOrientation(HORIZONTAL);
        LayoutInflater.from(mContext).inflate(R.layout.info_time_comment_view, this, true);
    }

    /**
     * Bounds are set by hand because setCompoundDrawables, unlike the intrinsic-bounds variant,
     * draws nothing without them; mutate comes before setAlpha so the 180/255 translucency changes
     * only this drawable and not the state shared by other drawables of the same resource.
     */
    private Drawable getDrawableWithBound(int id) {
        Drawable drawable = getContext().getResources().getDrawable(id);
        if (drawable != null) {
            drawable.setBounds(0, 0, mIconBound, mIconBound);
            drawable.mutate().setAlpha(180);
        }
        return drawable;
    }

    public void hideFunctionRight() {
        if (mTvFunctionRight == null) {
            return;
        }
        mTvFunctionRight.setVisibility(GONE);
    }

    /**
     * A resource id that fails to load throws and is swallowed, so the label shows only the text
     * and keeps whatever left drawable it already had.
     */
    public void initFunctionRight(int id, String text, View.OnClickListener onClickListener) {
        if (mTvFunctionRight == null) {
            return;
        }

        mTvFunctionRight.setVisibility(VISIBLE);
        try {
            Drawable drawable = getResources().getDrawable(id);
            mTvFunctionRight.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } catch (Exception ignore) {
            //没有图标
        }
        mTvFunctionRight.setText(text);
        mTvFunctionRight.setOnClickListener(onClickListener);
    }

    /**
     * Must run before any updateView call, because until then the child view fields are null.
     */
    public void initView(InfoWrapper wrapper) {
        mWrapper = wrapper;
        mTvDate = findViewById(R.id.info_date);
        mTvTag = findViewById(R.id.info_tag);
        mTvFunction1 = findViewById(R.id.info_function1);
        mTvFunction2 = findViewById(R.id.info_function2);
        mTvFunctionRight = findViewById(R.id.info_function_right);
        mTopImage = findViewById(R.id.top);
        mAvatar = findViewById(R.id.avatar);
    }

    /**
     * Defaults: top marker allowed, no avatar, no release time, and the comment count may appear
     * next to the view count.
     */
    public void updateView(InformationBean item) {
        updateView(item, true, false, false, true);
    }

    public void updateView(InformationBean item, boolean showTop, boolean showIcon, boolean devideBar, boolean showClick) {
        if (item == null) {
            return;
        }

        // The marker shows only when f_isTop is exactly 1 and the caller allows it.
        if (item.f_isTop == 1 && showTop) {
            mTopImage.setVisibility(VISIBLE);
        } else {
            mTopImage.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(item.f_ctext)) {
            mTvTag.setVisibility(GONE);
        } else {
            mTvTag.setVisibility(VISIBLE);
            // For example, f_ctext "news" is shown as "#news".
            mTvTag.setText("#" + item.f_ctext);
        }


        String dateStr;
        if (!TextUtils.isEmpty(item.f_infoCreator)) {
            dateStr = item.f_infoCreator;
        } else {
            dateStr = "";
        }

        // The time is appended only when requested and positive; with an empty creator the text
        // starts with the three spaces.
        if (devideBar && item.rawReleaseTime > 0) {
            String devide = "   ";
            // rawReleaseTime 为秒，转换为毫秒
            String timeStr = TimeUtil.simpleReleaseTime(item.rawReleaseTime * 1000L);
            dateStr += devide + timeStr;
        }

        mTvDate.setText(dateStr);

        // Right margin for the first count label, which stays 0 unless both labels are shown.
        int mdR = 0;
        // Three cases. With f_views >= 0, views come first and comments second, but only if
        // showClick is set and f_commentNum is not -1. Otherwise, if f_commentNum is not -1,
        // comments come first and likes second when f_likedCount >= 0, and showClick is not
        // consulted. Otherwise both labels are hidden. For example, f_views -1, f_commentNum 5 and
        // f_likedCount 0 give "5" with the comment icon, then "0" with the like icon, 12dp apart.
        if (item.f_views >= 0) {
            mTvFunction1.setVisibility(VISIBLE);
            mTvFunction1.setText(Util.parseNumberToString(item.f_views));
            mTvFunction1.setCompoundDrawables(getDrawableWithBound(R.drawable.cg_icon_view_16), null, null, null);
            if (showClick && item.f_commentNum != -1) {
                mTvFunction2.setVisibility(VISIBLE);
                mTvFunction2.setText(Util.parseNumberToString(item.f_commentNum));
                mTvFunction2.setCompoundDrawables(getDrawableWithBound(R.drawable.cg_icon_comments_16), null, null, null);
                //两个drawable才设置
                mdR = DeviceUtils.dp2px(mContext, 12);
            } else {
                mTvFunction2.setVisibility(GONE);
            }
        } else if (item.f_commentNum != -1) {
            mTvFunction1.setVisibility(VISIBLE);
            mTvFunction1.setText(Util.parseNumberToString(item.f_commentNum));
            mTvFunction1.setCompoundDrawables(getDrawableWithBound(R.drawable.cg_icon_comments_16), null, null, null);

            if (item.f_likedCount >= 0) {
                mTvFunction2.setVisibility(VISIBLE);
                mTvFunction2.setText(Util.parseNumberToString(item.f_likedCount));
                mTvFunction2.setCompoundDrawables(getDrawableWithBound(R.drawable.cg_icon_like_16), null, null, null);
                //两个drawable才设置
                mdR = DeviceUtils.dp2px(mContext, 12);
            } else {
                mTvFunction2.setVisibility(GONE);
            }
        } else {
            mTvFunction1.setVisibility(GONE);
            mTvFunction2.setVisibility(GONE);
        }

        // The margin is written on every call, so a gap from an earlier two-label update does not
        // linger when only one label shows.
        LinearLayout.LayoutParams params = (LayoutParams) mTvFunction1.getLayoutParams();
        //两个drawable才拉开
        params.rightMargin = mdR;
        mTvFunction1.setLayoutParams(params);
        // To show the right label, initFunctionRight must be called after updateView, since this
        // line hides it on each update.
        mTvFunctionRight.setVisibility(GONE);

        // Glide loads the avatar only when showIcon is set and the URL is non-empty; otherwise the
        // image view is hidden.
        if (showIcon && !TextUtils.isEmpty(item.sUseravatar)) {
            mAvatar.setVisibility(VISIBLE);
            Glide.with(mContext).load(item.sUseravatar)
                    .into(mAvatar);
        } else {
            mAvatar.setVisibility(GONE);
        }
    }
}
