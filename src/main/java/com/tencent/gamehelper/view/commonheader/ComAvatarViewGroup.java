/*
 * Builds a composite avatar widget from an inflated layout: a circular avatar image, an optional
 * animated avatar frame, a border decoration, a sex mark and a live-stream mark, all loaded
 * through Glide. Callers either pass a complete CommonHeaderItem to updateView, or pass only a
 * user id and let AvatarManager call back onGetAvatar with the avatar, frame and sex. Several view
 * tags act as shared state: the view's avatar_tag holds the user id currently wanted, and the
 * frame and border views hold the URL last requested. Every asynchronous result is checked against
 * these tags, so results for an earlier user or URL are dropped. Taps on the avatar go through an
 * optional auth check and custom listeners before falling back to opening the user's home page.
 */
package com.tencent.gamehelper.view.commonheader;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.TextDrawable;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AvatarManager;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.TLog;

import java.io.File;

/**
 * Serves as its own click listener for the avatar image and as the AvatarManager callback; the
 * avatar_tag set before each AvatarManager request decides which callback results still apply.
 */
public class ComAvatarViewGroup extends RelativeLayout implements IUpdateListener ,View.OnClickListener, AvatarManager.AvatarCallback{

    protected ImageView mAvatarBorderView;//头像上外边框
    protected ImageView mAvatarView;//头像
    protected ImageView mAvatarViewFrame;// 头像框
    protected ImageView mSexStateView;//性别标记
    protected ImageView mLiveMarkGifView;//正在直播的动态图片标记
    protected View mLiveMark;//正在直播的标记
    /**
     * Stored by updateView(Context, CommonHeaderItem); onClick passes it to clickAvatar and
     * showAvatarFrame prefers it over getContext() for Glide, so it stays null until that
     * updateView runs.
     */
    protected Context mContext;
    protected boolean showSex = true; // 是否展示性别
    protected boolean showFragme = true; //是否展示头像框
    /**
     * Shown whenever no usable avatar URL is known; showHeaderView clears it when it is given an
     * empty URL.
     */
    protected String defaultAvatarUrl = ""; //默认头像url
    protected int defaultSex = 0;  // 默认性别， 0 不显示性别  1 男  2 女
    protected int defaultHideSex = 0; //默认是否隐藏性别

    /**
     * Restored as the circle border width whenever no avatar frame is shown; showAvatarFrame
     * passes it to setBorderWidth, which treats it as dp.
     */
    private int mBorderWidth = 1; //原来的圆形头像边框的默认宽度
    private boolean mCheckLogout = true;  //是否检查帐号是否有效
    private View.OnClickListener mCustomClickListener = null;//自定义的点击监听器



    // 使用原头像尺寸时 */76 为缩略图，需要换成 0/原图
    private boolean bOriginalSize = false;

    //只设置头像框展示时，不设置头像
    private boolean mOnlyFrameMode = false;

    /**
     * While true, showAvatarFrame returns at once, so the frame stays as it was while the live
     * mark is shown.
     */
    private boolean showMark = false;

    /**
     * Read by the UI-thread runnable posted in showHeaderView and by parseHeadUrl at run time, so
     * a later showHeaderView call made before the runnable runs decides which URL is loaded.
     */
    private String userHeadUrl = "";  // 本次加载的图片 url

    /**
     * When true, onClick runs GameAuthChecker.checkAuthAndRole first and stops if it returns true.
     */
    boolean isCheckDiallow = true;

    private OnHandleClickReportListener onHanleClickReportListener;

    /**
     * 创建一个ComAvatarView
     */
    public ComAvatarViewGroup(Context context) {
        this(context, null);
    }

    public ComAvatarViewGroup(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * getLayoutId and initView are called from this constructor, so a subclass overriding them
     * runs before its own field initializers; the layout it returns must contain a view with id
     * avatar, because initView sets a listener on it without a null check.
     */
    public ComAvatarViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(getLayoutId(), this, true);
        initView();
    }

    public static void clickAvatar(Context context, CommonHeaderItem item) {
        clickAvatar(context, item,true);
    }

    /**
     * Order of checks: a null item or an Application context stops here with only a log line. With
     * isCheckLogout, an item whose originPageId is 105003 and whose userId is 0 is silently
     * ignored, and an item with userId 0 and isValid 0 shows its isValidStr toast, or the
     * logged-out string resource when that is empty, instead of opening the home page.
     */
    public static void clickAvatar(Context context, CommonHeaderItem item,boolean isCheckLogout) {
        if (item == null) {
            return;
        }
        if (context instanceof Application) {
            TLog.log("ComAvatarViewGroup", "not accept applicationContext");
            return;
        }
        if (isCheckLogout) {
            if (item.originPageId == 105003 && item.userId == 0) {
                return;
            }

            if (item.userId == 0 && item.isValid == 0) {
                if (TextUtils.isEmpty(item.isValidStr)) {
                    TGTToast.showToast(R.string.account_already_logout, 0);
                } else {
                    TGTToast.showToast(item.isValidStr, 0);
                }
                return;
            }
        }
        PGProtocol.getHomePageProtocol().startHomePage(context,item);
    }

    private void handleReport(int originPageId) {
    }

    public static boolean isGuest(int level) {
        return level == 1;
    }

    public int getLayoutId() {
        return R.layout.common_avatar_view;
    }

    public View getAvatarView() {
        return mAvatarView;
    }

    public void setAvatarViewClickListener(View.OnClickListener listener) {
        setAvatarViewClickListener(listener, null);
    }

    public void setAvatarViewClickListener(View.OnClickListener listener, Object data) {
        if (mAvatarView == null) {
            return;
        }
        mAvatarView.setOnClickListener(listener);
        if (data != null) {
            mAvatarView.setTag(R.id.com_avatar_data, data);
        }
    }

    @Override
    public void updateView(Context context, CommonHeaderItem item) {
        if (context == null || item == null) {
            return;
        }
        if (item.avatarFrame == null) {
            showHeaderView(item.userId > 0 || item.isValid == 1 ? item.avatar : "");
            showAvatarFrame(item.avatarFrame);
            setDefaultSex(item.sex);
            setDefaultAvatarUrl(item.avatar);
            showSexView(item.sex, item.hideSex);
            updateViewOnlyFrame("" + item.userId);
        } else {
            showHeaderView(item.userId > 0 || item.isValid == 1 ? item.avatar : "");
            showAvatarFrame(item.avatarFrame);
            showSexView(item.sex, item.hideSex);
        }
        if (item.isAvatarClickable) {
            mAvatarView.setTag(R.id.com_avatar_click, item);
        } else {
            mAvatarView.setTag(R.id.com_avatar_click, null);
        }
        mContext = context;
        showBorderView(item.border, this, item.hideSex);
        // A userId of 0 always hides the border decoration that showBorderView just set up, and
        // also hides the sex mark when the account is not valid.
        if (item.userId == 0) {
            mAvatarBorderView.setVisibility(View.GONE);
            if (item.isValid == 0) {
                mSexStateView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新头像
     * @param userId
     */
    public void updateView(String userId) {
        TLog.log("voken_Avatar", "updateView " + this + " userId = " + userId);
        mOnlyFrameMode = false;
        setTag(R.id.avatar_tag, userId);
        mAvatarView.setTag(R.id.com_avatar_click, null);
        int avatarUserId = 0;
        try {
            avatarUserId = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (avatarUserId <= 0) {
            showHeaderView(defaultAvatarUrl);
            showAvatarFrame("");
            mSexStateView.setVisibility(View.GONE);
            return;
        }
        AvatarManager.getInstance().getAvatarInfo(userId, this);
    }

    /**
     * 更新头像框
     * @param userId
     */
    public void updateViewOnlyFrame(String userId) {
        mOnlyFrameMode = true;
        setTag(R.id.avatar_tag,userId);

        int userIdInt = 0;
        try {
            userIdInt = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (userIdInt <= 0) {
            showAvatarFrame("");
            return;
        }
        AvatarManager.getInstance().getAvatarInfo(userId,this);
    }

    @Override
    public void onClick(View listener) {
        if (listener.getId() == R.id.avatar) {
            if(isCheckDiallow){
                if (GameAuthChecker.checkAuthAndRole(true)) {
                    return;
                }
            }
            if (mExtClickListener != null) {
                mExtClickListener.onClick(listener);
            }

            if (mCustomClickListener != null) {
                mCustomClickListener.onClick(listener);
            } else {
                Object data = listener.getTag(R.id.com_avatar_click);
                if (data instanceof CommonHeaderItem) {
                    CommonHeaderItem commonHeaderItem = (CommonHeaderItem) data;
                    if (commonHeaderItem.isAI) {
                        TGTToast.showToast("该玩家设置了隐私权限，无法跳转至他的主页");
                        return;
                    }
                    clickAvatar(mContext, commonHeaderItem, mCheckLogout);
                    if (onHanleClickReportListener != null) {
                        onHanleClickReportListener.onHandleClickReport();
                    } else {
                        handleReport(commonHeaderItem.businessId);
                    }
                }
            }
        }
    }

    /**
     * @param userPic 头像地址
     */
    public void showHeaderView(String userPic) {
        showHeaderView(userPic,OptionsUtil.sAvatarDefaultOptions);
    }


    /**
     * 边框加载完成后回调其高度，默认不处理
     */
    public void setAdjustMarginBottom(int bottom){

    }

    /**
     * @param userPic 头像地址
     * @param options 为空时使用默认配置
     */
    public void showHeaderView(String userPic,RequestOptions options) {
        if (mAvatarView == null) {
            return;
        }

        mAvatarView.setVisibility(View.VISIBLE);

        // update headurl
        if(userPic == null || userPic.isEmpty()) {
            userHeadUrl = "";  // 未设置头像
            defaultAvatarUrl = "";
        } else {
            userHeadUrl = userPic;
        }

        // update options
        RequestOptions avatarOptions = null;
        if (options != null) {
            avatarOptions = options;
        } else {
            avatarOptions = OptionsUtil.sAvatarDefaultOptions;
        }

        final RequestOptions finalOptions = avatarOptions;
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 未设置头像
                if(TextUtils.isEmpty(userHeadUrl))
                {
                    GlideUtil.with(getContext())
                            .load(defaultAvatarUrl)
                            .apply(finalOptions)
                            .into(mAvatarView);
                }
                else
                {
                    String assHeadUrl = parseHeadUrl();
                    GlideUtil.with(getContext())
                            .load(assHeadUrl)
                            .apply(finalOptions)
                            .into(mAvatarView);
                }
            }
        });
    }

    /**
     * Loads a drawable resource directly and leaves userHeadUrl as it was.
     */
    public void showHeaderView(int defaultHeaderView) {
        if (mAvatarView == null) {
            return;
        }
        mAvatarView.setVisibility(View.VISIBLE);
        GlideUtil.with(getContext())
                .load(defaultHeaderView)
                .apply(OptionsUtil.sAvatarDefaultOptions)
                .into(mAvatarView);
    }

    /**
     * Loads the given TextDrawable directly and leaves userHeadUrl as it was.
     */
    public void showHeaderView(TextDrawable defaultDrawable) {
        if (mAvatarView == null) {
            return;
        }
        mAvatarView.setVisibility(View.VISIBLE);
        GlideUtil.with(getContext())
                .load(defaultDrawable)
                .apply(OptionsUtil.sAvatarDefaultOptions)
                .into(mAvatarView);
    }

    /**
     * Only the avatar view is required; the border, sex, live mark, live gif and frame views may
     * be missing from a subclass layout, and most callers check them for null. The live gif starts
     * loading here once, not on each update.
     */
    protected void initView() {
        mAvatarView = (ImageView) findViewById(R.id.avatar);
        mAvatarView.setOnClickListener(this);
        mAvatarBorderView = (ImageView) findViewById(R.id.avatar_border);
        mSexStateView = (ImageView) findViewById(R.id.sex_state);
        mLiveMark = findViewById(R.id.live_mark);
        mLiveMarkGifView = (ImageView) findViewById(R.id.live_mark_gif);
        if (mLiveMarkGifView != null) GlideUtil.with(getContext())
                .load(R.drawable.cg_icon_head_living)
                .into(mLiveMarkGifView);
        mAvatarViewFrame = (ImageView) findViewById(R.id.avatar_frame);
    }

    /**
     * 圆形 image 显示边框
     * @param width
     */
    public void setBorderWidth(int width) {
        if (mAvatarView instanceof CircleImageView) {
            ((CircleImageView) mAvatarView).setBorderWidth(DeviceUtils.dp2px(getContext(), width));
        }
    }

    /**
     * 原圆形头像设置边框宽宽度
     * @param borderWidth
     */
    public void  setAvatarCircleImageBorderWidth(int borderWidth) {
        mBorderWidth =  borderWidth;
        if (mAvatarView!= null) {
            CircleImageView  circleImageView = (CircleImageView) mAvatarView;
            if (mAvatarView!= null){
               ((CircleImageView) mAvatarView).setBorderWidth(borderWidth);
            }
        }
    }

    public void setHeadClickable(boolean isClickable) {
        setClickable(isClickable);
        // The border and sex views are used without null checks, so a layout calling this must
        // contain them.
        mAvatarBorderView.setClickable(isClickable);
        mAvatarView.setClickable(isClickable);
        mSexStateView.setClickable(isClickable);
    }

    /**
     * 设置边框是否可见
     * @param visibleFlag 见 View.VISIBLE/ View .INVISIBLE
     */
    public void setBorderVisible(int visibleFlag) {
        if (mAvatarBorderView == null) {
            return;
        }
        mAvatarBorderView.setVisibility(visibleFlag);
    }
    /**
     * 圆形 image 显示边框
     * @param color
     */
    public void setBorderColor(String color) {
        if (mAvatarView instanceof CircleImageView) {
            ((CircleImageView) mAvatarView).setBorderColor(Color.parseColor(color));
        }
    }

    /**
     * 圆形 image 显示边框
     * @param color
     */
    public void setAvatarBorderColor(int color) {
        if (mAvatarView instanceof CircleImageView) {
            ((CircleImageView) mAvatarView).setBorderColor(color);
        }
    }

    /**
     * 设置是否显示头像框
     * @param visibility  0 显示
     */
    public void setFragmeVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            showFragme = true;
        } else {
            showFragme = false;
        }
    }

    /**
     * 是否显示男女性别图标
     * @param visibility
     */
    public void setSexViewVisibility(int visibility) {
        if (mSexStateView == null) {
            return;
        }
        mSexStateView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            showSex = true;
        } else {
            showSex = false;
        }
    }

    /**
     * 设置性别的图标
     * @param resId 资源Id
     */
    public void setSexImgResource(int resId) {
        if (mSexStateView == null) {
            return;
        }
        mSexStateView.setImageResource(resId);
    }

    /**
     * 修改sex标注的尺寸
     * @param width
     * @param height
     */
    public void setSexViewSize(int width, int height) {
        if (mSexStateView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mSexStateView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.height = height;
        layoutParams.width = width;
        mSexStateView.setLayoutParams(layoutParams);
    }

    /**
     * 修改男女标签的位置
     * @param rightMargin
     */
    public void setSexViewMarginRightAndBottom(int rightMargin,int bottomMargin) {
        if (mSexStateView == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSexStateView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.rightMargin = rightMargin;
        mSexStateView.setLayoutParams(layoutParams);
    }

    /**
     * 设置展示性别标签
     * @param sex
     */
    public void showSexView(int sex,int hideSex) {
        if (mSexStateView == null) {
            return;
        }
        Object tag = mSexStateView.getTag();
        if (tag instanceof Boolean && !((Boolean) tag)) {
            mSexStateView.setVisibility(View.GONE);
            return;
        }
        if (hideSex == 1) {
            mSexStateView.setVisibility(View.GONE);
            return;
        }
        if (sex == 1) {
            mSexStateView.setVisibility(View.VISIBLE);
            mSexStateView.setBackgroundResource(R.drawable.cg_icon_sex_male);
        } else if (sex == 2) {
            mSexStateView.setVisibility(View.VISIBLE);
            mSexStateView.setBackgroundResource(R.drawable.cg_icon_sex_female);
        } else {
            mSexStateView.setVisibility(View.GONE);
        }
        if (!showSex) {
            mSexStateView.setVisibility(View.GONE);
        }
    }

    /**
     * "0" matches no real user id, so any pending onGetAvatar result is dropped by its tag check.
     */
    public void clearAvatarTag() {
        setTag(R.id.avatar_tag, "0");
    }

    public void setDefaultHeaderView(int defaultHeaderView) {
        if (mAvatarView == null) {
            return;
        }
        // Sets the resource directly on the view, without Glide and without changing userHeadUrl.
        mAvatarView.setImageResource(defaultHeaderView);
    }

    /**
     * 显示边框
     * @param border
     */
    public void showBorderView(String border, ComAvatarViewGroup decorateAvatarViewGroup,int hideSex) {
        showDecorateView(mAvatarBorderView, mAvatarView, mSexStateView, border, decorateAvatarViewGroup,hideSex);
    }

    @Override
    public void onGetAvatar(AvatarManager.AvatarRetInfo info) {
        if (info == null) {
            return;
        }
        if (!((String) getTag(R.id.avatar_tag)).equals(info.userId)) {
            TLog.log("voken_Avatar", "onGetAvatar userId not equal ");
            return;
        }
        TLog.log("voken_Avatar", "onGetAvatar userId = " + info.userId);
        if (mOnlyFrameMode) {
            if (info.avatarInfo != null && !TextUtils.isEmpty(info.avatarInfo.avatarFrame)) {
                showAvatarFrame(info.avatarInfo.avatarFrame);
            } else {
                showAvatarFrame("");
            }
        } else {
            if (info.avatarInfo != null && !TextUtils.isEmpty(info.avatarInfo.avatar)) {
                if (bOriginalSize && (info.avatarInfo.avatar.endsWith("/76") || info.avatarInfo.avatar.endsWith("/76/"))) {
                    if (info.avatarInfo.avatar.endsWith("/76")) {
                        showHeaderView(info.avatarInfo.avatar.substring(0, info.avatarInfo.avatar.length() - 3) + "/0");
                    } else if (info.avatarInfo.avatar.endsWith("/76/")) {
                        showHeaderView(info.avatarInfo.avatar.substring(0, info.avatarInfo.avatar.length() - 4) + "/0/");
                    }
                } else {
                    if (TextUtils.isEmpty(info.avatarInfo.avatar)) {
                        TLog.log("voken_Avatar", "onGetAvatar avatar empty ");
                        showHeaderView(defaultAvatarUrl);
                    } else {
                        showHeaderView(info.avatarInfo.avatar);
                    }
                }
                showAvatarFrame(info.avatarInfo.avatarFrame);
                showSexView(info.avatarInfo.sex,info.avatarInfo.hideSex);
            } else {
                showSexView(defaultSex,defaultHideSex);
                showAvatarFrame("");
                showHeaderView(defaultAvatarUrl);
            }
        }
    }

    /**
     * Stores the flag for later showAvatarFrame calls and also sets the frame view's visibility
     * right away.
     */
    public void showFragmeVisibility(int visibility) {
        setFragmeVisibility(visibility);
        mAvatarViewFrame.setVisibility(visibility);
    }

    /**
     * A non-empty frame with showFragme set removes the circle border and shows the frame view;
     * otherwise the stored border width returns and the frame is hidden. The frame_tag is left in
     * place when hiding, so showing the same URL again skips the reload and keeps the drawable
     * already set. The tag is written before the load, so the callback can drop files for a frame
     * that was replaced meanwhile.
     */
    public void showAvatarFrame(String avatarFrame) {
        if (showMark) {
            return;
        }
        if (mAvatarViewFrame == null){
            setBorderWidth(mBorderWidth);
            return;
        }
        if (!TextUtils.isEmpty(avatarFrame) && showFragme) {
            setBorderWidth(0);
            if (mAvatarViewFrame.getVisibility() != View.VISIBLE) {
                mAvatarViewFrame.setVisibility(View.VISIBLE);
            }
        } else {
            setBorderWidth(mBorderWidth);
            if (mAvatarViewFrame.getVisibility() != View.GONE) {
                mAvatarViewFrame.setVisibility(View.GONE);
            }
            return;
        }
        Object tag = mAvatarViewFrame.getTag(R.id.avatar_frame_tag);
        if (tag instanceof String && TextUtils.equals(avatarFrame, (String) tag)) {
            return;
        }

        mAvatarViewFrame.setTag(R.id.avatar_frame_tag, avatarFrame);
        // Loads the frame as a file, not a decoded image, so it can be played as an animated PNG.
        // Returning true from onResourceReady marks the result as handled; the drawable is set on
        // the main thread, directly or posted.
        GlideUtil.with(mContext != null ? mContext : getContext()).asFile().apply(RequestOptions.skipMemoryCacheOf(false).priority(Priority.HIGH)).load(avatarFrame).addListener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException falure, Object model, Target<File> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {

                Runnable displayRunnable = () -> {

                    if(mAvatarViewFrame == null) {
                        return;
                    }

                    String checkFrameTag = (String)mAvatarViewFrame.getTag(R.id.avatar_frame_tag);
                    if (!(model instanceof String) || !model.equals(checkFrameTag)) {
                        return;
                    }
                    mAvatarViewFrame.setImageDrawable(APNGDrawable.fromFile(file.getAbsolutePath()));
                };
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    displayRunnable.run();
                } else {
                    MainLooper.runOnUiThread(displayRunnable);
                }
                return true;
            }
        }).submit();
    }

    /**
     * Hides the decoration at first and shows it only after its bitmap loads in CustomTarget.
     * sexCode comes from the "sex" entry of the map Util.urlRequest returns for the URL, with
     * non-numeric values leaving it 0. Only sexCode 1 keeps the sex mark visible after the
     * decoration arrives. Until then, the mark is shown and tagged true when allowed and hideSex
     * is 0. An empty URL leaves the decoration hidden.
     */
    public static void showDecorateView(ImageView decorateView, ImageView avatarView, ImageView sex,
                                         String decorateUrl, ComAvatarViewGroup comAvatarView,int hideSex) {
        if (decorateView == null) {
            return;
        }
        String sexString = Util.urlRequest(decorateUrl).get("sex");
        int sexCode = 0;
        if (sexString != null) {
            try {
                sexCode = Integer.parseInt(sexString);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Without a comAvatarView (a plain avatar ImageView) the sex mark counts as shown.
        boolean avatarShowsSex = comAvatarView == null || comAvatarView.showSex;
        boolean showSex = sexCode == 1 && avatarShowsSex;
        decorateView.setVisibility(View.GONE);
        if (sex != null && avatarShowsSex && hideSex == 0) {
            sex.setVisibility(View.VISIBLE);
            sex.setTag(true);
        }
        if (decorateUrl != null && !TextUtils.isEmpty(decorateUrl)) {
            // The URL tag lets CustomTarget tell whether this load is still the current one for
            // the view.
            decorateView.setTag(decorateUrl);
            GlideUtil.with(GameTools.getInstance().getContext()).asBitmap()
                    .load(decorateUrl).apply(new RequestOptions().disallowHardwareConfig())
                    .into(new CustomTarget(decorateView, avatarView, sex, comAvatarView,
                            showSex,decorateUrl));
        } else {
            decorateView.setVisibility(View.GONE);
        }
    }

    public void setOnHandleClickReportListener(OnHandleClickReportListener onHanleClickReportListener) {
        this.onHanleClickReportListener = onHanleClickReportListener;
    }

    public interface OnHandleClickReportListener {
        void onHandleClickReport();
    }

    /**
     * Glide target for the border decoration; it applies the bitmap only if the decoration view's
     * tag still equals the URL it was created for.
     */
    static class CustomTarget extends SimpleTarget<Bitmap> {

        private ImageView decorateView;
        private ImageView avatarView;
        private ImageView sex;
        private ComAvatarViewGroup view;
        private boolean showSex;
        private String url;

        public CustomTarget(ImageView decorateView, ImageView avatarView,
                            ImageView sex, ComAvatarViewGroup view, boolean showSex, String url) {
            this.decorateView = decorateView;
            this.avatarView = avatarView;
            this.sex = sex;
            this.view = view;
            this.showSex = showSex;
            this.url = url;
        }

        @Override
        public void onResourceReady(Bitmap bitmap,
                                    com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
            // The decoration takes the avatar's layout width, and its height keeps the bitmap's
            // aspect ratio: with an avatar width of 120 and a 200x50 bitmap, the height is 120 *
            // 50 / 200 = 30. Without avatar layout params, the decoration's own width is used. The
            // sex mark's visibility and Boolean tag are then set from showSex, and showSexView
            // honours that tag later.
            Object tag = decorateView.getTag();
            if (url != null && !TextUtils.isEmpty(url) && tag instanceof String
                    && TextUtils.equals(url, (String) tag)) {
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    ViewGroup.LayoutParams layoutParams = decorateView.getLayoutParams();
                    if (layoutParams != null) {
                        if (avatarView != null && avatarView.getLayoutParams() != null) {
                            layoutParams.width = avatarView.getLayoutParams().width;
                            layoutParams.height = layoutParams.width * height / width;
                        } else {
                            layoutParams.height = layoutParams.width * height / width;
                        }
                        if (view != null) {
                            //通知父视图边框高度
                            view.setAdjustMarginBottom(layoutParams.height);
                        }
                        decorateView.setLayoutParams(layoutParams);
                        decorateView.setImageBitmap(bitmap);
                        decorateView.setVisibility(View.VISIBLE);
                        if (sex != null) {
                            if (showSex) {
                                sex.setVisibility(View.VISIBLE);
                                sex.setTag(true);
                            } else {
                                sex.setVisibility(View.GONE);
                                sex.setTag(false);

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 解析头像地址，去掉 "vid=" 及其之后的部分
     * @return
     */
    private String parseHeadUrl() {
        String url = userHeadUrl;
        if (url.contains("vid=")) {
            String[] arr = url.split("vid=");
            if (arr.length == 2) {
                url = arr[0];
            }
        }
        return url;
    }


    /**
     * Non-static inner class, so an instance needs an enclosing ComAvatarViewGroup.
     */
    public class AvatarInfoResponse {
        public String avatar = "";
        public String avatarFrame = "";
        public int  sex = 0;
    }

    /**
     * Non-static inner class holding the requested user id; an instance needs an enclosing
     * ComAvatarViewGroup.
     */
    public class AvatarInfoRequest {
        public int friendUserId = 0;
        public AvatarInfoRequest(int userId) {
            friendUserId = userId;
        }
    }

    /**
     * Called on every avatar tap, after the auth check passes and before the custom or default
     * handling.
     */
    private View.OnClickListener mExtClickListener;

    public void setExtClickListener(View.OnClickListener extClickListener) {
        mExtClickListener = extClickListener;
    }

    public void setCheckLogout(boolean checkLogout) {
        this.mCheckLogout = checkLogout;
    }

    public void setCustomClickListener(View.OnClickListener customClickListener) {
        mCustomClickListener = customClickListener;
    }

    /**
     * Passing false also skips the auth check that onClick otherwise runs before any listener.
     */
    public void setCustomClickListener(View.OnClickListener customClickListener, boolean isCheckDiallow) {
        mCustomClickListener = customClickListener;
        this.isCheckDiallow = isCheckDiallow;
    }

    //使用原头像尺寸时 */76 为缩略图，需要换成 0/原图
    public void setUseOriginalSize(boolean bOriginalSize) {
        this.bOriginalSize = bOriginalSize;
    }

    public void setDefaultSex(int sex) {
        this.defaultSex = sex;
    }

    public void setDefaultHideSex(int hideSex) {
        this.defaultHideSex = hideSex;
    }

    public void setDefaultAvatarUrl(String avatarUrl) {
        this.defaultAvatarUrl = avatarUrl;
    }

    public void setHeadFrameViewSize(int width, int height) {
        if (mAvatarViewFrame == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mAvatarViewFrame.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.width = width;
        layoutParams.height = height;
        mAvatarViewFrame.setLayoutParams(layoutParams);
    }

    /**
     * Disabling removes this view group as listener, so the auth check, external listener and
     * home-page routing in onClick no longer run.
     */
    public void setHeaderViewEnable(boolean enable) {
        if (mAvatarView == null) {
            return;
        }
        if (enable) {
            mAvatarView.setOnClickListener(this);
        } else {
            mAvatarView.setOnClickListener(null);
        }
    }

    /**
     * The border decoration is scaled by the ratio of new to old avatar width: going from 100 to
     * 150 gives 1.5, so a 110-wide border becomes 165. The sex mark margins change only at exactly
     * 48, 46 or 80 dp square. The live mark takes the new size, and its gif is scaled by the same
     * ratio, using the width saved before it was overwritten.
     */
    public void setHeaderViewSize(int width, int height){
        if (mAvatarView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mAvatarView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (mAvatarBorderView != null && mAvatarBorderView.getLayoutParams() != null){
            double perScale = (width * 1.0) / layoutParams.width;
            ViewGroup.LayoutParams avatarBorderParams = mAvatarBorderView.getLayoutParams();
            avatarBorderParams.width = (int)(avatarBorderParams.width * perScale);
            avatarBorderParams.height = (int)(avatarBorderParams.height * perScale);
            mAvatarBorderView.setLayoutParams(avatarBorderParams);
        }
        int oldWidth = layoutParams.width;
        layoutParams.width = width;
        layoutParams.height = height;
        mAvatarView.setLayoutParams(layoutParams);
        if (DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 48) == width && DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 48) == height) {
            setSexViewMarginRightAndBottom(DeviceUtils.dp2px(ContextHolder.getApplicationContext(), -4), DeviceUtils.dp2px(ContextHolder.getApplicationContext(), -4));
        }
        if (DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 46) == width && DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 46) == height) {
            setSexViewMarginRightAndBottom(DeviceUtils.dp2px(ContextHolder.getApplicationContext(), -3), DeviceUtils.dp2px(ContextHolder.getApplicationContext(), -3));
        }
        if (DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 80) == width && DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 80) == height) {
            setSexViewMarginRightAndBottom(DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 4), DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 4));
        }
        if (mLiveMark != null && mLiveMark.getLayoutParams() != null) {
            ViewGroup.LayoutParams liveParam = mLiveMark.getLayoutParams();
            liveParam.width = width;
            liveParam.height = height;
            mLiveMark.setLayoutParams(liveParam);
            if (mLiveMarkGifView != null && mLiveMarkGifView.getLayoutParams() != null) {
                double perScale = (width * 1.0) / oldWidth;
                ViewGroup.LayoutParams liveGifParam = mLiveMarkGifView.getLayoutParams();
                liveGifParam.width = (int) (liveGifParam.width * perScale);
                liveGifParam.height = (int) (liveGifParam.height * perScale);
                mLiveMarkGifView.setLayoutParams(liveGifParam);
            }
        }

        if (mAvatarViewFrame == null) {
            return;
        }
        ViewGroup.LayoutParams params = mAvatarViewFrame.getLayoutParams();
        if (params == null) {
            return;
        }
        // 头像框边长取头像宽度一半的 3 倍
        double marginRate = 3;
        // For a width of 96 px this gives 48 * 3 = 144 for both sides, so the frame is 1.5 times
        // the avatar width.
        double avatarMargin = Math.ceil(width / 2) * marginRate;
        params.height = params.width = new Double(avatarMargin).intValue();
        mAvatarViewFrame.setLayoutParams(params);
    }

    public void setLiveMarkClickCallback(View.OnClickListener clickListener){
        mLiveMark.setOnClickListener(clickListener);
    }

    /**
     * Also sets showMark, which stops showAvatarFrame from changing the frame while the mark is
     * on.
     */
    public void setLiveMarkVisible(boolean marked) {
        showMark = marked;
        if (mLiveMark != null) {
            mLiveMark.setVisibility(marked ? View.VISIBLE : View.GONE);
        }
    }
}
