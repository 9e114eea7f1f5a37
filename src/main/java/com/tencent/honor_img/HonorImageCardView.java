/*
 * Renders one card for an honor highlight item by inflating layout_honor_image_card into this
 * FrameLayout and binding its ten child views through Butter Knife. All three constructors route
 * through initView, so the views are bound however the card is created, whether in code or from
 * XML. The fields are left for other code to fill; only mSelectFlag is public.
 */
package com.tencent.honor_img;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.base.RoundedImage.AsyncRoundedImageView;
import com.tencent.gamehelper.AppResources;

/**
 * 荣耀精彩瞬间showholder布局
 */

public class HonorImageCardView extends FrameLayout {
    private View rootView;
    public HonorImageCardView(Context context) {
        super(context);
        initView();
    }

    public HonorImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HonorImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout as children of the card itself.
        rootView = LayoutInflater.from(getContext()).inflate(AppResources.Layout.layout_honor_image_card, this);
        // Binding must come after inflate because the generated binding looks the ids up in views
        // that only exist once inflation is done.
        ButterKnife.bind(this);
    }

    /**
     * Butter Knife assigns these fields from the generated binding, so they cannot be private;
     * each id must exist in the card's layout.
     */
    @BindView(AppResources.Id.hono_image) ImageView mHonoImage;
    @BindView(AppResources.Id.hono_image_lable) ImageView mImageLable;
    /**
     * mSelectFlag is the only public field, so code outside this package can reach it directly.
     */
    @BindView(AppResources.Id.hono_image_select_flag) public ImageView mSelectFlag;
    @BindView(AppResources.Id.hono_image_title) TextView mImageTitle;
    @BindView(AppResources.Id.hono_image_time) TextView mImageTime;
    @BindView(AppResources.Id.iv_hero_head) AsyncRoundedImageView mHeroHeader;
    @BindView(AppResources.Id.video_time) TextView video_time;
    @BindView(AppResources.Id.video_player_icon) ImageView video_player_icon;
    @BindView(AppResources.Id.video_title) TextView video_title;
    @BindView(AppResources.Id.video_view_cnt) TextView video_view_cnt;
}
