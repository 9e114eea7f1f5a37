/*
 * Abstract bottom bar for a person's home page that shows or hides the relationship buttons (send
 * message, add friend, add game friend, remove from blacklist, share) and sends their clicks to
 * the presenter or to the chat and share screens. Subclasses supply the layout id and bind the
 * button fields in initView, which the constructor calls right after inflating.
 * setHomePageBaseFragment must come before setHomePageBasePresenter, because the latter reads the
 * fragment's page info, sets button visibility and then prepares the QR code image. A QR code URL
 * delivered through uploadTwoDimension is downloaded, saved under a per game and channel file, and
 * recorded in GlobalConfig for reuse.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.common.util.BitmapUtil;
import com.tencent.common.util.DeviceUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.storage.AppFriendShipStorage;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePageBasePresenter;
import com.tencent.gamehelper.utils.ImageOptions;
import com.tencent.gamehelper.utils.FileUriUtils;
import com.tencent.gamehelper.utils.ContextUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.ShareDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the click listener for all five buttons registered by subclasses, and as the fragment's
 * BottomInterface so the fragment can ask for the buttons to be recomputed.
 */
public abstract class BaseHomeBottomView extends LinearLayout implements View.OnClickListener, HomePageBaseFragment.BottomInterface {

    /**
     * Set by setHomePageBaseFragment; most methods dereference it without a null check, so it must
     * be set before anything reads page info.
     */
    protected HomePageBaseFragment mHomePageBaseFragment;

    protected HomePageBasePresenter mHomePageBasePresenter;

    /**
     * Container of the buttons; it is hidden when the viewed user is on the contact blacklist or
     * when no button ends up visible.
     */
    protected View mHomeBottomLayout;

    /**
     * These button fields are assigned by the subclass in initView.
     */
    protected View mAddGameFriendBtn;

    protected View mSendMsgBtn;

    protected View mAddFriendBtn;

    protected View mDelBlacklistBtn;

    protected View mShareBtn;

    public BaseHomeBottomView(Context context) {
        this(context, null);
    }

    public BaseHomeBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs inside this super constructor, before any subclass field initializers, so it
     * should only assign the inherited fields.
     */
    public BaseHomeBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
    }

    public void setHomePageBaseFragment(HomePageBaseFragment homePageFragment) {
        mHomePageBaseFragment = homePageFragment;
    }

    /**
     * The presenter is stored before initTwoDimensionCode runs because that method may immediately
     * ask it to fetch the QR code.
     */
    public void setHomePageBasePresenter(HomePageBasePresenter mainPresenter) {
        mHomePageBasePresenter = mainPresenter;

        HomePageInfo homePageInfo = mHomePageBaseFragment.getHomePageInfo();

        updateRelationShip(homePageInfo);

        initTwoDimensionCode();
    }

    /**
     * 更新我与他的关系
     * @param homePageInfo
     */
    protected void updateRelationShip(HomePageInfo homePageInfo) {
        // 黑名单
        boolean isBlack = AppContactManager.getInstance().isBlack(homePageInfo.mUserId);
        // A contact blacklist hides the whole bar regardless of page type.
        if (isBlack) {
            mHomeBottomLayout.setVisibility(View.GONE);
        } else {
            switch (homePageInfo.mHomePageType) {
                // On one's own page the bar and four buttons are hidden; the share button is not
                // touched here.
                case MYSELF:
                    mHomeBottomLayout.setVisibility(View.GONE);
                    mAddGameFriendBtn.setVisibility(View.GONE);
                    mSendMsgBtn.setVisibility(View.GONE);
                    mAddFriendBtn.setVisibility(View.GONE);
                    mDelBlacklistBtn.setVisibility(View.GONE);
                   break;
                case APPFRIEND:
                    mDelBlacklistBtn.setVisibility(View.GONE);
                    checkViewVisible();
                    break;
                case STRANGER:
                    AppFriendShipManager.getInstance().getAppFriendShipByUserId(homePageInfo.mMyUserId);

                    // When no friendship record exists for this pair of users, a new one with both
                    // ids and type 1 is written through AppFriendShipStorage.
                    AppFriendShip appFriendShip = AppFriendShipManager.getInstance().getShip(homePageInfo.mUserId, homePageInfo.mMyUserId);
                    if (appFriendShip == null) {
                        appFriendShip = new AppFriendShip();
                        appFriendShip.f_userId = homePageInfo.mUserId;
                        appFriendShip.f_belongToUserId = homePageInfo.mMyUserId;
                        appFriendShip.f_type = 1;

                        AppFriendShipStorage.getInstance().addOrUpdate(appFriendShip);
                    }

                    mDelBlacklistBtn.setVisibility(View.GONE);
                    checkViewVisible();
                    break;
                // checkViewVisible then recomputes this button from isAppBlacklist, so it stays
                // visible only if that check also reports an app blacklist.
                case BLACKLIST:
                    mDelBlacklistBtn.setVisibility(View.VISIBLE);
                    checkViewVisible();
                    break;
                // For this page type checkViewVisible leaves only the share button among those it
                // sets.
                case VESTROLE:
                    checkViewVisible();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A missing role model is treated as not allowing a game friend request.
     */
    private void checkViewVisible() {
        RoleModel roleModel = mHomePageBaseFragment.getCurRoleModel();
        boolean canAddGameFriend = roleModel != null ? roleModel.mCanAddGameFriend : false;
        checkViewVisible(canAddGameFriend);
    }

    /**
     * Recomputes every button only when the page user differs from the viewer; otherwise
     * visibility is left as it was. Example: not blacklisted, mCanAdd true, mCanChat false,
     * canAddGameFriend true gives add friend visible, send message gone, add game friend gone
     * because mCanAdd is true, so the bar shows.
     */
    private void checkViewVisible(boolean canAddGameFriend) {
        HomePageInfo homePageInfo = mHomePageBaseFragment.getHomePageInfo();
        if (homePageInfo.mUserId != homePageInfo.mMyUserId) {
            boolean isBlack = AppContactManager.getInstance().isBlack(homePageInfo.mUserId);
            if (isBlack) {
                mHomeBottomLayout.setVisibility(View.GONE);
            } else {
                // The add game friend button is not changed on this path and keeps its earlier
                // visibility.
                if (homePageInfo.mHomePageType == HomePageBaseFragment.HomePageType.VESTROLE) {
                    mAddFriendBtn.setVisibility(View.GONE);
                    mDelBlacklistBtn.setVisibility(View.GONE);
                    mDelBlacklistBtn.setVisibility(View.GONE);
                    mSendMsgBtn.setVisibility(View.GONE);
                    mShareBtn.setVisibility(View.VISIBLE);
                } else {
                    mShareBtn.setVisibility(View.GONE);
                    // An app level blacklist between the two users leaves only the remove from
                    // blacklist button.
                    boolean isAppBlack = AppFriendShipManager.getInstance().isAppBlacklist(homePageInfo.mUserId, homePageInfo.mMyUserId);
                    if (isAppBlack) {
                        mSendMsgBtn.setVisibility(View.GONE);
                        mAddFriendBtn.setVisibility(View.GONE);
                        mAddGameFriendBtn.setVisibility(View.GONE);
                        mDelBlacklistBtn.setVisibility(View.VISIBLE);
                    } else {
                        mDelBlacklistBtn.setVisibility(View.GONE);
                        if (homePageInfo.mCanAdd) {
                            mAddFriendBtn.setVisibility(View.VISIBLE);
                        } else {
                            mAddFriendBtn.setVisibility(View.GONE);
                        }

                        if (homePageInfo.mCanChat) {
                            mSendMsgBtn.setVisibility(View.VISIBLE);
                        } else {
                            mSendMsgBtn.setVisibility(View.GONE);
                        }

                        // The game friend button appears only when the role allows it and the
                        // ordinary add friend button is not shown.
                        if (!canAddGameFriend || homePageInfo.mCanAdd) {
                            mAddGameFriendBtn.setVisibility(View.GONE);
                        } else {
                            mAddGameFriendBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Checks all five buttons, including any left untouched above, so the bar shows if
                // at least one is visible.
                if (mSendMsgBtn.getVisibility() == View.VISIBLE || mAddFriendBtn.getVisibility() == View.VISIBLE
                        || mAddGameFriendBtn.getVisibility() == View.VISIBLE || mDelBlacklistBtn.getVisibility() == View.VISIBLE
                        || mShareBtn.getVisibility() == View.VISIBLE) {
                    mHomeBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    mHomeBottomLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Layout resource inflated into this view by the constructor.
     */
    public abstract int getLayoutId();

    /**
     * Must assign all six view fields and register this as their click listener, since other
     * methods use them without null checks.
     */
    public abstract void initView();

    /**
     * Game and channel ids are captured in initTwoDimensionCode and reused by the loading listener
     * to build the same config key, so both use the ids from one point in time.
     */
    private int mCGameId;
    private String mCChannelId;
    /**
     * URL last passed to uploadTwoDimension; written to GlobalConfig once its image is saved.
     */
    private String mImgUrl;
    private String mStorePath;
    /**
     * File offered to the share dialog: the default image, the cached download, or null if neither
     * could be prepared.
     */
    private Uri mTwoDimensionCodeImgUri;

    /**
     * Example: game 10 and channel "abc" give the file name "twodimensioncode_10_abc.png" and the
     * config key "two_dimension_code_img_10_abc". If the store path is null nothing is prepared
     * and the share dialog gets no image.
     */
    private void initTwoDimensionCode() {
        mCGameId = GlobalContext.getInstance().getGameId();
        mCChannelId = GlobalContext.getInstance().getChannelId();
        final String cFileName = "twodimensioncode_" + mCGameId + "_" + mCChannelId + ".png";
        String defaultPath = FileUriUtils.getFilePath("twodimensioncode_default.png");
        mStorePath = FileUriUtils.getFilePath(cFileName);
        if (mStorePath != null) {
            //先保存默认的二维码图片
            Bitmap bitmap = BitmapUtil.drawableToBitmap(GlobalContext.getInstance().getContext().getResources().getDrawable(R.drawable.default_two_dimension_code));
            if (bitmap != null && !TextUtils.isEmpty(defaultPath)) {
                FileUriUtils.saveBitmap(bitmap, defaultPath, Bitmap.CompressFormat.PNG);
                mTwoDimensionCodeImgUri = FileUriUtils.getUri(getContext(), new File(defaultPath));
            }

            //从服务器拿到的card对应的二维码图片url
            String cImgUrlCache = GlobalConfig.getInstance().getString("two_dimension_code_img_" + mCGameId + "_" + mCChannelId);
            if (TextUtils.isEmpty(cImgUrlCache)) {
                //首次下载
                mHomePageBasePresenter.getTwoDimensionCodeFromWeb();
            } else {
                //已经下载过了

                //检查本地图片
                File file = FileUriUtils.getCachedFile(mStorePath);
                if (file == null) {
                    //本地图片不可用，重新下载
                    mHomePageBasePresenter.getTwoDimensionCodeFromWeb();
                } else {
                    // A cached download replaces the default image URI set above.
                    mTwoDimensionCodeImgUri = FileUriUtils.getUri(getContext(), new File(mStorePath));
                }
            }
        }
    }

    /**
     * Dispatches by view id; an unknown id does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_msg_btn) {
            sendMsg();
        } else if (id == R.id.add_friend_btn) {
            addFriend();
        } else if (id == R.id.del_blacklist_btn) {
            delBlacklist();
        } else if (id == R.id.add_game_friend_btn) {
            addGameFriend();
        } else if (id == R.id.share_app_btn) {
            // Share types, app name, summary and link are built from resources and GlobalContext
            // on each click.
            int[] type = new int[] { 1, 2, 3, 4 };
            String appName = GlobalContext.getInstance().getContext().getString(R.string.app_name);
            String summary = GlobalContext.getInstance().getContext().getString(R.string.share_summery, appName);
            String urlSuffix = GlobalContext.getInstance().getUrlSuffix();
            int gameId = GlobalContext.getInstance().getGameId();
            String linkURL = GlobalContext.getInstance().getContext().getString(R.string.share_link_url, gameId, urlSuffix);
            ArrayList<String> imgUrlList = new ArrayList<>();
            // The QR image path is added only if the file exists on disk, so the dialog may
            // receive an empty image list.
            if (mTwoDimensionCodeImgUri != null && mTwoDimensionCodeImgUri.getPath() != null) {
                File file = new File(mTwoDimensionCodeImgUri.getPath());
                if (file.exists()) {
                    imgUrlList.add(mTwoDimensionCodeImgUri.getPath());
                }
            }
            // The extra Bundle marks this share as a QR code share for the dialog.
            ShareDialog dialog = new ShareDialog(ContextUtil.getActivity(this), -1L);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isQRCodeShare", true);
            dialog.setWebShareParams(type, appName, summary, linkURL, imgUrlList, bundle);
            dialog.show();
        }
    }

    /**
     * Returns early if the fragment or its activity is gone.
     */
    protected void sendMsg() {
        if (mHomePageBaseFragment == null || mHomePageBaseFragment.getActivity() == null) {
            return;
        }

        RoleModel roleModel = mHomePageBaseFragment.getCurRoleModel();
        HomePageInfo homePageInfo = mHomePageBaseFragment.getHomePageInfo();

        Role selfRole = AccountMgr.getInstance().getCurrentRole();
        // The other side's role is the current role model's id, falling back to the role the page
        // was entered with; the own role id is 0 when there is no current role.
        ChatActivity.startPrivateChat(mHomePageBaseFragment.getActivity(), homePageInfo.mUserId,
                roleModel != null ? roleModel.f_roleId : homePageInfo.mEnterRoleId,
                DeviceUtil.getDeviceInfo(ContextUtil.getAppContext()),
                selfRole != null ? selfRole.f_roleId : 0, true, null);

        // Closes the home page half a second after the chat starts, through the global handler.
        GlobalContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mHomePageBaseFragment.finish();
            }
        }, 500);
    }

    /**
     * Both role ids stay 0 unless the role model allows adding, and the presenter is called even
     * then; the own id also stays 0 without a current role.
     */
    protected void addGameFriend() {
        long myRoleId = 0;
        long hisRoleId = 0;

        Role role = AccountMgr.getInstance().getCurrentRole();
        RoleModel roleModel = mHomePageBaseFragment.getCurRoleModel();

        boolean canAddGameFriend = roleModel != null ? roleModel.mCanAddGameFriend : false;
        if (canAddGameFriend) {
            hisRoleId = roleModel.f_roleId;
            myRoleId = role != null ? role.f_roleId : myRoleId;
        }

        String tips = "正在添加游戏好友";
        mHomePageBasePresenter.addGameFriend(hisRoleId, myRoleId, tips);
    }

    /**
     * Same role id rule as addGameFriend, plus the page user's id.
     */
    protected void addFriend() {
        long myRoleId = 0;
        long hisRoleId = 0;

        Role role = AccountMgr.getInstance().getCurrentRole();

        RoleModel roleModel = mHomePageBaseFragment.getCurRoleModel();

        boolean canAddGameFriend = roleModel != null ? roleModel.mCanAddGameFriend : false;
        if (canAddGameFriend) {
            hisRoleId = roleModel.f_roleId;
            myRoleId = role != null ? role.f_roleId : myRoleId;
        }

        HomePageInfo homePageInfo = mHomePageBaseFragment.getHomePageInfo();

        String tips = "正在添加好友";
        mHomePageBasePresenter.addFriend(homePageInfo.mUserId, hisRoleId, myRoleId, tips);
    }

    /**
     * The presenter is called only when the user confirms; the page info is captured when the
     * dialog is built.
     */
    protected void delBlacklist() {
        final HomePageInfo homePageInfo = mHomePageBaseFragment.getHomePageInfo();
        final CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setConfirmButtonBackground(R.color.r_btn_black_orange);
        dialogFragment.setTitle("取消黑名单");
        dialogFragment.setContent(getResources().getText(R.string.cancel_blacklist_content));
        dialogFragment.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFragment.dismiss();
                String tips = "取消黑名单";
                mHomePageBasePresenter.delBlacklist(homePageInfo.mUserId, tips);
            }
        });
        dialogFragment.show(mHomePageBaseFragment.getHomePageFragmentManager(), "del_blacklist");
    }

    /**
     * 刷新关系按钮
     * @param homePageInfo
     */
    @Override
    public void updateRelationBtn(HomePageInfo homePageInfo) {
        // The passed page info is ignored; visibility is recomputed from the fragment's info and
        // role model.
        checkViewVisible();
    }

    /**
     * This overload takes the game friend permission from the caller instead of the role model.
     */
    @Override
    public void updateRelationBtn(HomePageInfo homePageInfo, boolean canAddGameFriend) {
        checkViewVisible(canAddGameFriend);
    }

    /**
     * Only completion is handled; a failed or cancelled load leaves the file, URI and config key
     * unchanged.
     */
    private ImageLoadingListener mImgLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Nothing is saved without a bitmap or a store path.
            if (loadedImage == null || mStorePath == null) {
                return;
            }

            //图片下载下来了更新本地图片
            FileUriUtils.saveBitmap(loadedImage, mStorePath, Bitmap.CompressFormat.PNG);

            //图片下载完成记录图片url
            String valueName = "two_dimension_code_img_" + mCGameId + "_" + mCChannelId;
            // The URL is recorded only after the save call, so initTwoDimensionCode treats a
            // non-empty key as a finished download and then only checks the file.
            GlobalConfig.getInstance().putString(valueName, mImgUrl);

            mTwoDimensionCodeImgUri = FileUriUtils.getUri(getContext(), new File(mStorePath));
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    /**
     * Called with the fetched URL; the image loads asynchronously and mImgLoadingListener saves
     * it.
     */
    public void uploadTwoDimension(String imgUrl) {
        mImgUrl = imgUrl;
        ImageLoader.getInstance().loadImage(mImgUrl, ImageOptions.defaultOptions, mImgLoadingListener);
    }
}
