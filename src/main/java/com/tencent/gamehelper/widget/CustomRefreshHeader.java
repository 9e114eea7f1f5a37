/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a Lottie loading animation in a light
 * or dark variant. The constructors read the darkStyle attribute, falling back to the app's
 * dark-mode state, then inflate the layout into this view and load the matching animation file.
 * The refresh layout drives the animation through callbacks: onStartAnimator plays it, onFinish
 * cancels it, and onStateChanged rewinds it on a new pull and hides it in the two-level states.
 */
package com.tencent.gamehelper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.utils.DarkModeUtils;

public class CustomRefreshHeader extends InternalAbstract implements RefreshHeader {

    private boolean isDarkStyle;

    private LottieAnimationView lottieAnimationView;

    public CustomRefreshHeader(Context context) {
        this(context, null);
    }

    public CustomRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomRefreshHeader, defStyleAttr, 0);
        // When the attribute is not set, the app's current dark-mode state picks the style.
        isDarkStyle = ta.getBoolean(R.styleable.CustomRefreshHeader_darkStyle, DarkModeUtils.isAppDarkMode(context));
        ta.recycle();

        // initView must run after isDarkStyle is read, because it loads the animation for that
        // style.
        initView(context);
    }

    public CustomRefreshHeader(Context context, boolean darkStyle) {
        this(context, null);
        // The delegated constructor has already chosen a style from attributes and dark mode;
        // overwriting the field and calling setStyle again lets the explicit argument win.
        this.isDarkStyle = darkStyle;
        setStyle(darkStyle);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout to the header, so the returned view is
        // the header itself and the Lottie view is found inside it.
        View view = layoutInflater.inflate(R.layout.custom_refresh_header_view, this);
        lottieAnimationView = view.findViewById(R.id.loading_lottie);
        setStyle(isDarkStyle);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.d;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        lottieAnimationView.cancelAnimation();
        return 0;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {
        lottieAnimationView.playAnimation();
    }


    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Rewinding to the first frame on each new pull makes the animation start from the
        // beginning rather than where the last refresh stopped.
        if (newState == RefreshState.PullDownToRefresh) {
            lottieAnimationView.setProgress(0);
        }
        if (newState == RefreshState.TwoLevel || newState == RefreshState.TwoLevelFinish) {
            lottieAnimationView.setVisibility(GONE);
        } else {
            lottieAnimationView.setVisibility(VISIBLE);
        }
    }

    public void setStyle(boolean darkStyle) {
        if (darkStyle) {
            lottieAnimationView.setAnimation("cg_lottie_app_loading_dark.json");
        } else {
            lottieAnimationView.setAnimation("cg_lottie_app_loading_light.json");
        }
    }
}
