/*
 * Renders a user's header row: nickname with optional remark and colour, author tag, VIP icon,
 * admin label, college badge and an embedded ComOnlineView. The subclass supplies the layout, the
 * constructor inflates it and caches the child views, and updateView(Context, CommonHeaderItem)
 * then drives each part from one item in a fixed order. updateView also records in isLogOut
 * whether the bound item had userId 0; while that flag holds, setVipMarkVisible,
 * setOnlineLayoutVisibility and setLevelViewVisibility stop re-enabling the hidden marks. mContext
 * is assigned only in updateView, and showAdmin and the level lookup read it.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.ui.username.NameColorUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.NickNameUtil;
import com.tencent.tlog.b;

import java.util.Locale;

public abstract class ComNickNameGroup extends RelativeLayout implements IUpdateListener {
    private static final String TAG = "ComNickNameGroup";
    protected ImageView mBadgeCollegeView;
    protected ComOnlineView mOnlineLayout;
    protected TextView mNickNameView;
    protected ImageView mUserLevelView;
    protected ImageView mVipView;
    protected ImageView mAuthorTagView;
    protected Context mContext;
    private TextView mAdmin;
    /**
     * Gate read by showUserLevelView(String, String); setLevelViewVisibility forces it false while
     * isLogOut is true, and updateView does not reset it to true for a later non-zero userId.
     */
    private boolean mLevelViewVisiable = true;
    /**
     * Set by updateView: true after binding an item with userId 0, false after any other item;
     * read by the VIP, online and level setters.
     */
    private boolean isLogOut = false;
    /**
     * When true, updateView finishes the nickname colouring with setTextViewStyles after
     * ShowNickNameColor has applied the item colour.
     */
    private boolean isUseNameColor = true;

    public ComNickNameGroup(Context context) {
        this(context, null);
    }

    public ComNickNameGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation happens inside the base constructor, so a subclass's getLayoutId runs before that
     * subclass's field initializers and must return a value that does not depend on them.
     */
    public ComNickNameGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
    }

    public abstract int getLayoutId();

    /**
     * Resolves the icon URL with getIcon first, so an iconUrl without the key query parameter ends
     * in the hide branch of the other overload.
     */
    private static void showRemoteIcon(Context context, ImageView imageView, String key, String iconUrl) {
        String url = getIcon(context, key, iconUrl);
        showRemoteIcon(context, imageView, url);
    }

    /**
     * Loads the URL as a bitmap through Glide into a custom target: on success the old resource is
     * cleared before the bitmap is set, on failure the view is hidden; an empty URL hides the view
     * without starting a load.
     */
    private static void showRemoteIcon(Context context, ImageView imageView, String iconUrl) {
        if (!TextUtils.isEmpty(iconUrl)) {
            GlideUtil.with(context).asBitmap().load(iconUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (resource != null) {
                        imageView.setImageResource(0);
                        imageView.setImageBitmap(resource);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    imageView.setVisibility(View.GONE);
                }
            });
        } else {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the icon address from the config_icon_domain string resource, formatted with the
     * value of the key query parameter in iconUrl; for example key "vid" and an iconUrl whose
     * query holds vid=3 format the resource with "3". A missing or empty parameter returns null,
     * and any exception from parsing or lookup is logged and also yields null.
     */
    public static String getIcon(Context context, String key, String iconUrl) {
        String url = null;
        try {
            Uri uri = Uri.parse(iconUrl);
            String level = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(level)) {
                url = context.getResources().getString(R.string.config_icon_domain, level);
            }
        } catch (Exception e) {
            b.g(TAG, e);
        }
        return url;
    }

    public static void showUserLevelView(Context context, ImageView levelView, String userLevel, String avatar, String vipTip) {
        if (levelView == null) {
            return;
        }
        // 等级图标始终隐藏
        levelView.setVisibility(View.GONE);
    }

    /**
     * item must be non-null; only its isAuthor flag decides whether the tag is shown.
     */
    private void showAuthorTag(Context context, ImageView tagView, CommonHeaderItem item) {
        if (tagView == null || context == null) {
            return;
        }
        if (item.isAuthor) {
            tagView.setVisibility(VISIBLE);
        } else {
            tagView.setVisibility(GONE);
        }
    }

    /**
     * Hides the VIP view first and shows it again only when a URL can be derived from the vid
     * query parameter of iconUrl (the avatar URL in updateView); an exception from starting the
     * Glide load is swallowed and the view is still made visible.
     */
    public static void showVipView(Context context, ImageView vipView, String key, String iconUrl, boolean isHideBorder) {
        if (vipView == null || context == null) {
            return;
        }
        vipView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(iconUrl)) {
            String url = getIcon(context, "vid", iconUrl);
            if (!TextUtils.isEmpty(url)) {
                try {
                    GlideUtil.with(context).load(url).into(vipView);
                } catch (Exception e) {
                }
                vipView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Both overloads pass the user id as a decimal string to NameColorUtil together with
     * mNickNameView.
     */
    public void setTextViewStyles(long userId, String color) {
        NameColorUtil.setUserNameColor(userId + "", mNickNameView, color);
    }

    public void setTextViewStyles(long userId) {
        NameColorUtil.setUserNameColor(userId + "", mNickNameView);
    }

    public void setNickNameMaxWidth(int width) {
        if (mNickNameView == null) {
            return;
        }
        mNickNameView.setMaxWidth(width);
    }

    public void setNickNameTextColor(int color) {
        if (mNickNameView == null) {
            return;
        }
        mNickNameView.setTextColor(color);
    }

    public void setNickNameSize(int unit, float size) {
        if (mNickNameView == null) {
            return;
        }
        mNickNameView.setTextSize(unit, size);
    }

    public void setNickNameSize(float size) {
        if (mNickNameView == null) {
            return;
        }
        mNickNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * @param key   the key word
     * @param color the key word color
     */
    public void setNickNameKeyColor(int color, String key) {
        setNickNameKeyColor(color, key, false);
    }

    /**
     * Highlights only the first occurrence of key in the current nickname text; the text is
     * rebuilt from a plain string, so spans from an earlier call are dropped and only the latest
     * highlight remains. With ignoreLatinCase both strings are lower-cased first, so key "tom" in
     * "TomTom" colours characters 0 to 3. An empty key, empty text or no match leaves the view
     * unchanged.
     */
    public void setNickNameKeyColor(int color, String key, boolean ignoreLatinCase) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String nickName = mNickNameView.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            return;
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(nickName);
        int start;
        if (ignoreLatinCase) {
            start = nickName.toLowerCase().indexOf(key.toLowerCase());
        } else {
            start = nickName.indexOf(key);
        }
        if (start == -1) {
            return;
        }
        stringBuilder.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNickNameView.setText(stringBuilder);
    }


    public void setVipMarkVisible(boolean isVisible) {
        if (mVipView == null) {
            return;
        }
        // Once an item with userId 0 has been bound, isLogOut stays true until an item with a
        // non-zero userId is bound, and until then this setter has no effect.
        if (isLogOut) {
            return;
        }
        mVipView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setPhotoWallMarkVisible(boolean isVisible) {
    }

    /**
     * 设置是否显示角色徽章
     */
    public void setBadgeCollegeVisible(boolean isVisible) {
        if (mBadgeCollegeView != null) {
            mBadgeCollegeView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setUserNameColor(boolean use) {
        isUseNameColor = use;
    }

    /**
     * An empty color string falls back to defaultColor; otherwise the string is converted by
     * DataUtil.parseStringToColor.
     */
    public void ShowNickNameColor(String color, int defaultColor) {
        if (mNickNameView == null) {
            return;
        }
        if (TextUtils.isEmpty(color)) {
            mNickNameView.setTextColor(defaultColor);
            return;
        }
        int c = DataUtil.parseStringToColor(color);
        mNickNameView.setTextColor(c);
    }

    /**
     * Same as the two-argument form but falls back to the moment_up_name_color resource;
     * updateView calls this with item.color before any name-colour override.
     */
    public void ShowNickNameColor(String color) {
        if (mNickNameView == null) {
            return;
        }
        if (TextUtils.isEmpty(color)) {
            mNickNameView.setTextColor(getContext().getResources().getColor(R.color.moment_up_name_color));
            return;
        }
        int c = DataUtil.parseStringToColor(color);
        mNickNameView.setTextColor(c);
    }

    /**
     * Looks up children by id in the layout inflated from getLayoutId; fields whose id the layout
     * lacks stay null, which is what the null checks in most setters guard against.
     */
    public void initView() {
        mUserLevelView = findViewById(R.id.user_level);
        mNickNameView = findViewById(R.id.nickname);
        mVipView = findViewById(R.id.vip_view);
        mAuthorTagView = findViewById(R.id.author_tag);
        mOnlineLayout = findViewById(R.id.online_layout);
        mAdmin = findViewById(R.id.tv_admin);
        mBadgeCollegeView = (ImageView) findViewById(R.id.badge_college);
    }

    public void setOnlineLayoutVisibility(int visibility) {
        if (mOnlineLayout != null) {
            // Ignored while a userId 0 item is bound, so the online state cannot be made
            // visible again until an item with a non-zero userId is bound.
            if (isLogOut) {
                return;
            }
            mOnlineLayout.setVisibility(visibility);
        }
    }

    public void setUserLevelViewVisibility(int visibility) {
        if (mUserLevelView != null) {
            mUserLevelView.setVisibility(View.GONE);
        }
    }

    public void setLevelViewVisibility(boolean visibility) {
        // A view showing a userId 0 item keeps the level icon gated off whatever is passed.
        if (isLogOut) {
            mLevelViewVisiable = false;
        } else {
            mLevelViewVisiable = visibility;
        }
    }

    public void setLevelClick(View.OnClickListener listener) {
        mUserLevelView.setOnClickListener(listener);
    }


    /**
     * 显示admin标签
     *
     * @param style 文字属性
     * @param color 文字颜色
     * @param drawable 背景图
     * @param text    admin文字
     */
    public void showAdmin(int style, int color, int drawable, String text) {
        // Shows the label, then applies text appearance, colour, background and text in that
        // order, so the explicit colour overrides the one from the style; the style is read
        // through mContext, which updateView assigns.
        if (mAdmin == null) {
            return;
        }
        mAdmin.setVisibility(View.VISIBLE);
        mAdmin.setTextAppearance(mContext, style);
        mAdmin.setTextColor(color);
        mAdmin.setBackgroundResource(drawable);
        mAdmin.setText(text);
    }

    /**
     *隐藏admin标签
     */
    public void hideAdmin() {
        if (mAdmin == null) {
            return;
        }
        mAdmin.setVisibility(View.GONE);
    }

    /**
     * Setting padding also makes the label visible, so hideAdmin must be called afterwards if the
     * label should stay hidden.
     */
    public void setAdminPadding(int left, int top, int right, int bottom) {
        if (mAdmin == null) {
            return;
        }
        mAdmin.setVisibility(View.VISIBLE);
        mAdmin.setPadding(left, top, right, bottom);
    }

    @Override
    public void updateView(Context context, CommonHeaderItem item) {
        mContext = context;
        // 更新用户头像等级
        showUserLevelView(item.userLevel, item.avatar);
        // 更新用户昵称
        showNickNameView(item.userId, item.roleId, item.nickName, item.useRemark, item.isDisplayRemarkAndNickName, item.isValid);
        // 更新用户昵称颜色
        ShowNickNameColor(item.color);
        // 更新用户作者标签
        showAuthorTag(context, mAuthorTagView, item);
        // 更新用户会员标签
        showVipView(context, mVipView, item.vipTip, item.avatar, false);
        // 更新用户在线状态
        showOnlineView(item);
        // 用户昵称染色
        if (isUseNameColor) {
            // Runs after ShowNickNameColor, so whatever NameColorUtil sets for this user is
            // applied last.
            setTextViewStyles(item.userId);
        }
        // The hide steps run before isLogOut is updated: if the previous item also had userId 0
        // the flag is already true and setVipMarkVisible would return early, which is why mVipView
        // is also hidden directly.
        if (item.userId == 0) {
            // userId 为 0 时隐藏各标识
            setLevelViewVisibility(false);
            mUserLevelView.setVisibility(GONE);
            if (mOnlineLayout != null) {
                mOnlineLayout.setVisibility(GONE);
            }
            setVipMarkVisible(false);
            mVipView.setVisibility(GONE);
            if (mAuthorTagView != null) {
                mAuthorTagView.setVisibility(GONE);
            }
            setPhotoWallMarkVisible(false);
            isLogOut = true;
        } else {
            // Any non-zero userId clears the flag but leaves mLevelViewVisiable as the userId 0
            // branch left it.
            isLogOut = false;
        }
        // 该页面 userId 为 0 时，昵称不显示
        if (item.originPageId == 105003 && item.userId == 0){
            if (mNickNameView != null){
                mNickNameView.setVisibility(GONE);
            }
        }
    }

    /**
     * Does nothing while mLevelViewVisiable is false; otherwise defers to the static overload,
     * which hides the level view.
     */
    public void showUserLevelView(String userLevel, String avatar) {
        if (!mLevelViewVisiable) {
            return;
        }
        showUserLevelView(mContext, mUserLevelView, userLevel, avatar, null);
    }

    public void showOfflineTimeView(String offlineString) {
        if (mOnlineLayout == null) {
            return;
        }
        mOnlineLayout.showOfflineTimeView(offlineString);
    }

    /**
     * Hides the game-status text before binding, so the online view shows its generic in-game
     * label instead of item.gameStatus.
     */
    public void showOnlineView(CommonHeaderItem item) {
        if (mOnlineLayout == null) {
            return;
        }
        mOnlineLayout.setHideGameStatus(true);
        mOnlineLayout.updateView(item);
    }

    public void showOfflineTimeVisibility(int visibility) {
        if (mOnlineLayout == null) {
            return;
        }
        mOnlineLayout.showOfflineTimeVisibility(visibility);
    }

    public void showOnlineStateVisibility(int visibility) {
        if (mOnlineLayout == null) {
            return;
        }
        mOnlineLayout.setVisibility(visibility);
    }

    /**
     * Empty or null text hides the nickname view instead of showing an empty line.
     */
    public void showNickNameView(String nickName) {
        if (mNickNameView == null) {
            return;
        }
        if (TextUtils.isEmpty(nickName)) {
            mNickNameView.setVisibility(View.GONE);
        } else {
            mNickNameView.setVisibility(View.VISIBLE);
            mNickNameView.setText(nickName);
        }
    }

    /**
     * For userId 0 the view stays visible even with an empty name, and isValid 0 routes the name
     * through NickNameUtil.getUnregisterName. For other users an empty name hides the view;
     * otherwise a remark replaces or prefixes the name only when useRemark is set and the user is
     * not the signed-in platform account.
     */
    public void showNickNameView(long userId, long roleId, String nickName, boolean useRemark, boolean isDisplayRemarkWithNickName, int isValid) {
        if (mNickNameView == null) {
            return;
        }
        // 判断是否为未注册账号，没有userId也能查看信息
        if (userId == 0) {
            mNickNameView.setVisibility(View.VISIBLE);
            if (isValid == 0){
                mNickNameView.setText(NickNameUtil.getUnregisterName(nickName));
            }else {
                mNickNameView.setText(nickName);
            }
            return;
        }
        if (TextUtils.isEmpty(nickName)) {
            mNickNameView.setVisibility(View.GONE);
        } else {
            mNickNameView.setVisibility(View.VISIBLE);
            // Stays 0 without account info; because userId is non-zero here, that never matches
            // and remarks still apply.
            long currentPlatformUserId = 0;
            AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if (platformAccountInfo != null) {
                currentPlatformUserId = DataUtil.optLong(platformAccountInfo.userId);
            }
            if (useRemark && userId != currentPlatformUserId) {
                //显示备注
                String remark = RemarkManager.getInstance().getRemarkByUserId(userId);
                // A user-id remark wins; the role-id lookup is only a fallback.
                if (TextUtils.isEmpty(remark)) {
                    remark = RemarkManager.getInstance().getRemarkByRoleId(roleId, null);
                }
                if (!TextUtils.isEmpty(remark)) {
                    //显示备注
                    if (isDisplayRemarkWithNickName) {
                        // For example remark "Captain" and nickname "Tom" give "Captain(Tom)".
                        nickName = String.format(Locale.getDefault(), "%s(%s)", remark, nickName);
                    } else {
                        nickName = remark;
                    }
                }
            }
            mNickNameView.setText(nickName);
        }
    }
}
