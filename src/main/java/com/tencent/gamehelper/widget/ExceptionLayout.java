/*
 * Overlays one of four status pages on a content view: network error, loading, empty, and a custom
 * container, plus the result state in which only the content shows. The show methods post to the
 * GameTools handler, and each posted task calls showState, which stores the state and sets the
 * visibility of every page and of the content view in one pass. Many setters for tips, images and
 * buttons are posted the same way, so they take effect when the queue reaches them. One IOperation
 * field feeds both retry buttons. It is set directly, through a retry listener, or through
 * setConfig with a NetErrConfig or NothingConfig.
 */
package com.tencent.gamehelper.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.value.LottieValueCallback;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.utils.GlideUtil;

/**
 * <br> ================================================
 * <br> 描    述：空，加载中，错误UI
 * <br> ================================================
 */
public class ExceptionLayout<T extends View> extends FrameLayout {

    /**
     * States applied by showState; RESULT shows only the content view and CUSTOM shows only the
     * custom container.
     */
    public enum ShowState {
        NET_ERROR, LOADING, NOTHING, RESULT,CUSTOM
    }

    /**
     * Loading indicator choice: TYPE_LOTTIE plays the Lottie animation, while TYPE_SMALL shows the
     * other indicator and pauses the animation.
     */
    public enum LoadingType{
        TYPE_LOTTIE,TYPE_SMALL
    }

    /**
     * View.inflate with a non-null root attaches the layout to this view and returns that root, so
     * this field refers to the layout itself.
     */
    private View mRootView;
    private View mNetErrorView;
    private View mNothingView;
    private View mLoadingView;
    private RelativeLayout mCustomView;
    private ImageView mNetErrImg;
    private TextView mNetErrTip;
    private Button mNetErrRetryBtn;

    private TextView mNothingTip;
    private ImageView mNotingImage;
    private Button mNothingRetryBtn;

    private LottieAnimationView mLottieView;
    private TextView mLoadingTextView = null;

    /**
     * Null until the first showState call, so before that the is-state checks all return false and
     * getShowState returns null.
     */
    private ShowState showState;

    /**
     * View shown only in RESULT; when it is null, showState toggles this whole layout instead.
     */
    private T mContent; // ContentView

    /**
     * Shared by the net error retry button and by the empty-page retry button, unless that
     * button's listener is replaced; a null value hides the net error button whenever that page is
     * shown.
     */
    private IOperation mOperation; // 刷新按钮接口

    /**
     * Kept across calls: showLoading() with no argument reuses whatever type was set last,
     * starting as TYPE_LOTTIE.
     */
    private LoadingType loadingType = LoadingType.TYPE_LOTTIE;

    public ExceptionLayout(@NonNull Context context) {
        this(context, null);
    }

    public ExceptionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ExceptionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRootView = View.inflate(context, R.layout.layout_exception, this);
        mNetErrorView = mRootView.findViewById(R.id.page_neterr);
        mNetErrImg = (ImageView) mRootView.findViewById(R.id.error_img);
        mNetErrTip = (TextView) mRootView.findViewById(R.id.error_tip);

        mNetErrRetryBtn = (Button) mRootView.findViewById(R.id.neterror_retry_button);
        // The listener field is assigned in its declaration, which Java runs before the
        // constructor body, so it is already non-null here.
        mNetErrRetryBtn.setOnClickListener(mNetErrorLyClickListener);

        mLoadingView = mRootView.findViewById(R.id.page_loading);
        mLoadingTextView = (TextView)mRootView.findViewById(R.id.footer_search_text);
        mLottieView = (LottieAnimationView) mRootView.findViewById(R.id.loading_lottie_view);
        mLottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Stops a looping animation at its next repeat once the layout has left Lottie
                // loading, backing up the pause done in showState.
                if((showState != ShowState.LOADING || loadingType != LoadingType.TYPE_LOTTIE) && mLottieView.isAnimating()){
                    mLottieView.cancelAnimation();
                }
            }
        });

        mNothingView = mRootView.findViewById(R.id.page_nothing);
        mNothingTip = (TextView) mRootView.findViewById(R.id.tv_empty_tip);
        mNotingImage = (ImageView) mRootView.findViewById(R.id.iv_empty_img);
        mNothingRetryBtn = (Button) mRootView.findViewById(R.id.retry_button);
        // The empty-page retry button starts hidden; showNothingRefreshBtn, or a NothingConfig
        // with retryBtnVisible true, reveals it.
        mNothingRetryBtn.setVisibility(GONE);
        mNothingRetryBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperation != null) {
                    mOperation.refresh();
                }
            }
        });

        mCustomView = (RelativeLayout) mRootView.findViewById(R.id.page_custom);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are added, so the content can be looked up by the id that
        // PGProtocol's info protocol reports.
        mContent = (T) findViewById(PGProtocol.getInfoProtocol().getMainActivityContentId());
        if (mContent == null) {
            // Falls back to the first child; if that child is the empty page, no content is bound
            // and showState toggles the whole layout instead.
            mContent = (T) getChildAt(0);
            if (mContent.getId() == R.id.page_nothing) {
                mContent = null;
            }
        }
    }

    /**
     * 设置空视图
     */
    public void resetNothingView() {
        // Restores the field to the inflated empty page, for example after setCustomNothingView
        // replaced it, and makes it visible without changing showState.
        mNothingView = mRootView.findViewById(R.id.page_nothing);
        mNothingView.setVisibility(VISIBLE);
    }

    /**
     * 重新设置内容视图mContent
     */
    public void setCustomContentView(T contentView) {
        mContent = contentView;
    }

    /**
     * 需在{@link #showLoading} | {@link #showNetError} | {@link #showNothing}前设置
     */
    public void setCustomNetErr(String tip, String refreshBtnText) {
        // Posted like the show methods, so calling this before showNetError queues it first and
        // the page appears already customized; empty arguments leave the current tip or button
        // untouched.
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(tip)){
                    mNetErrTip.setText(tip);
                }
                if(!TextUtils.isEmpty(refreshBtnText)){
                    mNetErrRetryBtn.setText(refreshBtnText);
                    // A custom button label also switches the button to dark text on the rounded
                    // background drawable.
                    mNetErrRetryBtn.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
                    mNetErrRetryBtn.setBackgroundResource(R.drawable.radius2_black_a4_bg);
                }
            }
        });
    }

    /**
     * 需在{@link #showLoading} | {@link #showNetError} | {@link #showNothing}前设置
     */
    public void setCustomNothing(final CharSequence nothingTip, final String imgUrl) {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(nothingTip)) {
                    mNothingTip.setText(nothingTip);
                    // LinkMovementMethod makes clickable spans in the tip respond to taps.
                    mNothingTip.setMovementMethod(LinkMovementMethod.getInstance());
                }
                if (!TextUtils.isEmpty(imgUrl)) {
                    // The image load starts only for a live Activity context; with any other
                    // context, or with a destroyed or finishing Activity, the current image stays.
                    if (getContext() instanceof Activity) {
                        Activity activity = (Activity) getContext();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            GlideUtil.with(getContext()).load(imgUrl).into(mNotingImage);
                        }
                    }

                }
            }
        });

    }

    /**
     * 需在{@link #showLoading} | {@link #showNetError} | {@link #showNothing}前设置
     * 去掉叹号、设置不同图片时可用
     */
    public void setNothingImgRes(int resId) {
        // Not posted: it applies at once, so posted setters called earlier may still run after it.
        mNotingImage.setImageResource(resId);

    }

    /**
     * 需在{@link #showLoading} | {@link #showNetError} | {@link #showNothing}前设置
     */
    public void setNothingTip(final int id) {
        // The int is a string resource id passed to TextView.setText.
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                mNothingTip.setText(id);
                mNothingTip.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

    /**
     * 需在{@link #showLoading} | {@link #showNetError} | {@link #showNothing}前设置
     */
    public void setNothingTip(final String tip) {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Unlike the int and CharSequence overloads, this one does not install
                // LinkMovementMethod.
                mNothingTip.setText(tip);
            }
        });
    }

    /**
     * 需在{@link #showLoading} | {@link #showNetError} | {@link #showNothing}前设置
     */
    public void setNothingTip(final CharSequence tip) {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                mNothingTip.setText(tip);
                mNothingTip.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

    /**
     * 需在{@link #showLoading} | {@link #showNetError} | {@link #showNothing}前设置
     *
     * @param colorRes 提示文字颜色
     */
    public void setNothingTipTextColor(final @ColorInt int colorRes) {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != mNothingTip) {
                    // The value is a color int, not a resource id, as the @ColorInt annotation
                    // states.
                    mNothingTip.setTextColor(colorRes);
                }

            }
        });
    }
    /**
     * 设置刷新按钮监听
     *
     * @param l IOperation
     */
    public void setOperation(IOperation l) {
        // Replaces the callback used by both retry buttons; null leaves the net error button
        // hidden on the next showNetError.
        mOperation = l;
    }

    public boolean isNetError() {
        return showState == ShowState.NET_ERROR;
    }

    public boolean isShowLoading() {
        return showState == ShowState.LOADING;
    }

    public boolean isCustomState(){
        return showState==ShowState.CUSTOM;
    }

    public ShowState getShowState () {
        return showState;
    }

    /**
     * 显示网络错误UI
     */
    public void showNetError() {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                showState(ShowState.NET_ERROR);
            }
        });
    }

    /**
     * 显示数据为空UI
     */
    public void showNothing() {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Without a connection the error page wins over the empty page; showNothingOnly
                // skips this check.
                if (!NetTools.getInstance().isConnected()) {
                    showState(ShowState.NET_ERROR);
                } else {
                    showState(ShowState.NOTHING);
                }
            }
        });
    }

    /**
     * 显示数据为空UI, also without a connection (no fallback to the error page).
     */
    public void showNothingOnly() {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                showState(ShowState.NOTHING);
            }
        });
    }

    /**
     * 设置空布局背景色
     */
    public void setAllBgColor(@ColorRes int colorRes){
        // Takes a color resource id and applies it to the three built-in pages but not to the
        // custom container; it runs immediately rather than being posted.
        mNothingView.setBackgroundResource(colorRes);
        mNetErrorView.setBackgroundResource(colorRes);
        mLoadingView.setBackgroundResource(colorRes);
    }

    /**
     * 将根布局、网络错误页与空页面的背景调整成透明色
     */
    public void setTransparentMode() {
        // mRootView is this layout, so its own background is cleared too.
        mRootView.setBackgroundColor(Color.TRANSPARENT);
        mNetErrorView.setBackgroundColor(Color.TRANSPARENT);
        mNothingView.setBackgroundColor(Color.TRANSPARENT);

        // Both pages get the same light empty-content drawable to suit the transparent background.
        mNotingImage.setImageResource(R.drawable.cg_bg_emptycontent_light);
        mNetErrImg.setImageResource(R.drawable.cg_bg_emptycontent_light);
    }

    /**
     * 仅针对 空页面
     * 换取按钮背景图片
     *
     * @param bgId 按钮背景图片
     */
    public void setNothingRefreshBtnBkgColor(final int bgId) {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                mNothingRetryBtn.setBackgroundResource(bgId);
            }
        });
    }


    /**
     * 仅针对 空页面
     * 换取按钮文字
     *
     * @param text 按钮文字
     */
    public void setNothingRefreshBtnText(final String text) {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                mNothingRetryBtn.setText(text);
            }
        });
    }


    /**
     * 仅针对 空页面
     * 设置自定义空布局位置与布局参数
     * @param nothingView 空页面View
     * @param layoutParams 空页面View布局参数
     */
    public void setCustomNothingView(@NonNull View nothingView, @NonNull FrameLayout.LayoutParams layoutParams){
        //先隐藏原有的空View
        mNothingView.setVisibility(GONE);
        // After this, showState, setAllBgColor and setCustomNothingMarginTop act on the new view,
        // while the tip, image and retry-button setters still target the views of the inflated
        // empty page.
        addView(nothingView,layoutParams);
        mNothingView = nothingView;
        // The new view stays hidden until a later showState(NOTHING) shows it.
        mNothingView.setVisibility(GONE);
    }

    /**
     * 仅针对 空页面
     * 隐藏重试按钮
     */
    public void hideNothingRefreshBtn() {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                mNothingRetryBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 仅针对 空页面
     * 显示重试按钮
     */
    public void showNothingRefreshBtn() {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                mNothingRetryBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 仅针对 空页面
     * 设置icon  Url
     *
     * @param url icon地址
     */
    public void setNothingImgUrl(final String url) {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(url)) {
                    if (getContext() instanceof Activity) {
                        Activity activity = (Activity) getContext();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            GlideUtil.with(getContext()).load(url).into(mNotingImage);
                        }
                    }

                }
            }
        });
    }

    /**
     * 设置空页面重试按钮点击监听
     *
     * @param l 按钮点击监听
     */
    public void setNothingRefreshBtnListener(final OnClickListener l) {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                mNothingRetryBtn.setOnClickListener(l);
            }
        });
    }

    /**
     * 设置空页面距离父容器顶部的距离
     *
     * @param marginTopPx 距离父容器顶部的距离
     */
    public void setCustomNothingMarginTop(final int marginTopPx) {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The cast requires the empty page's parameters to be FrameLayout.LayoutParams;
                // gravity is set to top and horizontal centre so the margin counts from the top
                // edge.
                FrameLayout.LayoutParams layoutParams = (LayoutParams) mNothingView.getLayoutParams();
                layoutParams.topMargin =marginTopPx;
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
                mNothingView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 设置自定义背景
     */
    public void setCustomBgColor(@DrawableRes int colorRes){
        // Sets this layout's own background from a drawable or color resource, behind all of its
        // pages.
        setBackgroundResource(colorRes);
    }
    /**
     * 显示数据加载成功
     */
    public void showResult() {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                showState(ShowState.RESULT);
            }
        });
    }

    /**
     * 显示加载中UI
     */
    public void showLoading() {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                showState(ShowState.LOADING);
                // The type stored by an earlier call decides which indicator updateLoading starts.
                updateLoading();

            }
        });
    }

    /**
     * 显示加载中UI
     */
    public void showLoading(final LoadingType type) {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                showState(ShowState.LOADING);
                // The type is stored after showState, so the pause check in showState still sees
                // the previous type; updateLoading then starts or pauses the animation for the new
                // one.
                loadingType = type;
                updateLoading();
            }
        });
    }

    /**
     * Colors the loading page's text view; the call does nothing if that view was not found in the
     * layout.
     */
    public void setLoadingTipColor(int color){
        if(mLoadingTextView == null){
            return;
        }
        mLoadingTextView.setTextColor(color);
    }

    public void setLoadingColor(int color){
        if(mLottieView == null){
            return;
        }
        SimpleColorFilter  porterDuffColorFilter
                        = new SimpleColorFilter(color);
        // A KeyPath of "**" matches every content in the animation, so the color filter tints all
        // of its layers.
        KeyPath keyPath = new KeyPath("**");

        LottieValueCallback<android.graphics.ColorFilter> colorFilter = new LottieValueCallback<>(porterDuffColorFilter);
        mLottieView.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, colorFilter);
    }

    /**
     * 设置显示视图
     *
     * @param type 显示状态
     */
    private void showState(ShowState type) {
        // The visibility of every page is set in one pass, so exactly one built-in page or the
        // custom container is visible, or none of them in RESULT.
        showState = type;
        mNetErrorView.setVisibility(type == ShowState.NET_ERROR ? VISIBLE : GONE);
        mLoadingView.setVisibility(type == ShowState.LOADING ? VISIBLE : GONE);
        mNothingView.setVisibility(type == ShowState.NOTHING ? VISIBLE : GONE);

        mCustomView.setVisibility(type ==ShowState.CUSTOM ? VISIBLE : GONE);
        // With no content view, RESULT hides the whole layout and every other state shows it; for
        // example, showResult on such a layout makes it GONE, and a later showLoading makes it
        // VISIBLE again.
        if (null != mContent) {
            mContent.setVisibility(type == ShowState.RESULT ? VISIBLE : GONE);
        } else {
            setVisibility(type == ShowState.RESULT ? GONE : VISIBLE);
        }

        if (showState == ShowState.NET_ERROR) {
            // Decided at each show: the button appears only if a retry callback exists, overriding
            // any visibility set by setConfig.
            mNetErrRetryBtn.setVisibility((mOperation == null ? View.GONE : View.VISIBLE));
        }
        // Leaving Lottie loading pauses a running animation; onAnimationRepeat also cancels it if
        // it is still running.
        if((showState!=ShowState.LOADING||loadingType!=LoadingType.TYPE_LOTTIE) && mLottieView.isAnimating()){
            mLottieView.pauseAnimation();
        }
    }

    public void showCustomView(){
        GameTools.getInstance().getHandler().post(()->{
            showState(ShowState.CUSTOM);
        });
    }

    public void showCustomView(View view){
        GameTools.getInstance().getHandler().post(()->{
            // The container holds one view at a time, so earlier custom views are removed first.
            mCustomView.removeAllViews();
            mCustomView.addView(view);
            showState(ShowState.CUSTOM);
        });
    }
    /**
     * 设置自定义视图
     */
    public void setCustomView(View view) {
        // Sets the custom content without changing the state; showCustomView() then reveals it.
        GameTools.getInstance().getHandler().post(() -> {
            mCustomView.removeAllViews();
            mCustomView.addView(view);
        });
    }

    /**
     * Retry callback of the net error and empty pages' buttons (wraps it as the IOperation).
     */
    public interface OnRetryListener {
        void retryLoad();
    }

    public void setOnRetryListener(final OnRetryListener listener) {
        // Wraps the listener as the shared IOperation; null clears the callback, which hides the
        // net error retry button on the next showNetError.
        setOperation(listener == null ? null : new IOperation() {
            @Override
            public void refresh() {
                listener.retryLoad();
            }
        });
    }

    /**
     * Same as setOnRetryListener.
     */
    public void setRetryListener(OnRetryListener listener) {
        setOnRetryListener(listener);
    }

    /**
     * The view shown for the result state and hidden for every other state.
     */
    @SuppressWarnings("unchecked")
    public void bindContentView(View contentView) {
        // Same as setCustomContentView, but it accepts any View and casts it to T without a check.
        mContent = (T) contentView;
    }

    /**
     * showContent, showEmpty and showError delegate to showResult, showNothing and showNetError,
     * so the same posting and connection check apply.
     */
    public void showContent() {
        showResult();
    }

    public void showEmpty() {
        showNothing();
    }

    public void showError() {
        showNetError();
    }

    /**
     * Both setEmptyText and setEmptyTip use the String overload, which sets the text without link
     * handling.
     */
    public void setEmptyText(String tip) {
        setNothingTip(tip);
    }

    public void setEmptyTip(String tip) {
        setNothingTip(tip);
    }

    /**
     * 刷新按钮接口
     */
    public interface IOperation {
        void refresh();
    }

    // 网络错误提示布局点击事件
    private View.OnClickListener mNetErrorLyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no callback the click does nothing, although showState already hides the button
            // in that case.
            if (mOperation != null) {
                mOperation.refresh();
            }
        }
    };

    private void updateLoading(){
        // Makes the chosen indicator visible and hides the other one.
        if(loadingType == LoadingType.TYPE_LOTTIE){
            // TYPE_LOTTIE hides the small indicator, shows the Lottie container and starts
            // playback; the other branch pauses the animation and then does the reverse.
            mLoadingView.findViewById(R.id.loading_small).setVisibility(GONE);
            mLoadingView.findViewById(R.id.loading_lottie).setVisibility(VISIBLE);
            mLottieView.playAnimation();
        }else if(loadingType == LoadingType.TYPE_SMALL){
            mLottieView.pauseAnimation();
            mLoadingView.findViewById(R.id.loading_lottie).setVisibility(GONE);
            mLoadingView.findViewById(R.id.loading_small).setVisibility(VISIBLE);
        }
    }

    /**
     * 空数据接口
     */
    public interface INothingOperation {
        void retryLoad();
    }

    /**
     * Applies a config immediately rather than posting it; only NetErrConfig and NothingConfig are
     * handled, and any other ViewConfig is ignored.
     */
    public void setConfig(ViewConfig config) {
        if (config instanceof NetErrConfig) {
            NetErrConfig netErrConfig = (NetErrConfig) config;
            // Image loading is tried only for a non-empty URL and an Activity context; otherwise
            // processing goes straight to the tip.
            if (!TextUtils.isEmpty(netErrConfig.imgUrl) && getContext() instanceof Activity) {
                Activity context = (Activity) getContext();
                // If the Activity is destroyed or finishing, the method returns here, so the tip,
                // button visibility and callback below are not applied either.
                if (null == context || context.isDestroyed() || context.isFinishing()) {
                    return;
                }
                GlideUtil.with(getContext()).load(netErrConfig.imgUrl).into(mNetErrImg);
            }
            if (!TextUtils.isEmpty(netErrConfig.errTip)) {
                mNetErrTip.setText(netErrConfig.errTip);
            }
            // Always applied, so a config built without setRetryBtnVisible(true) hides the button;
            // showState still recomputes it from mOperation when the error page is shown.
            mNetErrRetryBtn.setVisibility(netErrConfig.retryBtnVisible ? VISIBLE : GONE);
            if (null != netErrConfig.netOperation) {
                // A null callback keeps the current one instead of clearing it.
                mOperation = netErrConfig.netOperation;
            }
        } else if (config instanceof NothingConfig) {
            NothingConfig nothingConfig = (NothingConfig) config;
            if (!TextUtils.isEmpty(nothingConfig.imgUrl) && getContext() instanceof Activity) {
                Activity context = (Activity) getContext();
                if (null == context || context.isDestroyed() || context.isFinishing()) {
                    return;
                }
                GlideUtil.with(getContext()).load(nothingConfig.imgUrl).into(mNotingImage);
            }
            if (!TextUtils.isEmpty(nothingConfig.errTip)) {
                mNothingTip.setText(nothingConfig.errTip);
            }
            // This visibility holds until changed, since showState does not recompute the empty
            // page's button.
            mNothingRetryBtn.setVisibility(nothingConfig.retryBtnVisible ? VISIBLE : GONE);
            if (null != nothingConfig.nothingOperation) {
                // The same shared field feeds both retry buttons, so this callback also serves the
                // net error button.
                mOperation = nothingConfig.nothingOperation;
            }
        }
    }

    /**
     * Base type for setConfig arguments; it declares no members.
     */
    public static abstract class ViewConfig {

    }

}
