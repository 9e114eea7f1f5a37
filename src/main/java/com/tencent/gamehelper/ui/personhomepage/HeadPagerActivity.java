/*
 * Full-screen image viewer that pages through one of four image sets: a user's avatars, images
 * shown on a page, photo-wall photos, or hall chat images. A static launch method puts the mode,
 * start index and data into an intent. onCreate reads them and calls one show method per mode, and
 * that method fills mImageList and sets up the buttons. mPagerAdapter builds each page from
 * mImageList, and onPagerListener refreshes the title, like button and menu as the user swipes.
 * The save, share, delete, like and report actions each read the pager's current item into
 * mCurrentIndex, and their async callbacks rely on that shared index. Saving goes through a
 * runtime storage-permission flow and a rationale dialog.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.base.dialog.BottomDialog;
import com.tencent.base.dialog.DialogHelper;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.RuntimePermissionHelper;
import com.tencent.gamehelper.base.foundationutil.CollectionUtils;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.DelPhotoWallScene;
import com.tencent.gamehelper.netscene.LikeUserPhotoScene;
import com.tencent.gamehelper.permission.PermissionRationaleDialog;
import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.social.core.callback.SocialShareCallback;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;
import com.tencent.gamehelper.social.core.info.ShareImageInfo;
import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.ImageUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.RotateGifImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.view.photoview.PhotoView;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.mars.xlog.Log;
import com.tencent.tlog.TLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

public class HeadPagerActivity extends FragmentActivity implements IEventHandler {
    private static final String TAG = "jdoe|" + HeadPagerActivity.class.getSimpleName();
    /**
     * Preview modes, passed under IMG_PREVIEW_TYPE. onCreate dispatches on them and finishes for
     * any other value, including the -1 default.
     */
    public static final int TYPE_PREVIEW_USER_HEADS = 1;            // 头像预览
    public static final int TYPE_PREVIEW_NORMAL_IMGS = 2;           // 页面展示的图片的预览
    public static final int TYPE_PREVIEW_PHOTO_IMGS = 3;            // 照片墙图片的预览
    public static final int TYPE_PREVIEW_HALL_CHAT_IMGS = 4;        // 盟务中心聊天图片的预览

    /**
     * Boolean extras that hide parts of the UI. In the shown code only HIDE_BOTTOM_FUNCTION_LAYOUT
     * and PREVIEW_WITHOUT_SAVE_FUNCTION are read.
     */
    public static final String HIDE_BOTTOM_FUNCTION_LAYOUT = "HIDE_BOTTOM_FUNCTION_LAYOUT";
    public static final String PREVIEW_WITHOUT_SAVE_FUNCTION = "PREVIEW_WITHOUT_SAVE_FUNCTION";
    public static final String PREVIEW_WITHOUT_SHARE_FUNCTION = "PREVIEW_WITHOUT_SHARE_FUNCTION";
    public static final String PREVIEW_WITHOUT_DEL_FUNCTION = "PREVIEW_WITHOUT_DEL_FUNCTION";

    public static final String IMG_PREVIEW_TYPE = "IMG_PREVIEW_TYPE";
    public static final String IMG_PREVIEW_INDEX = "IMG_PREVIEW_INDEX";
    public static final String IMG_PREVIEW_DATA = "IMG_PREVIEW_DATA";
    public static final String IMG_USER_ID = "userId";
    public static final String IMG_SHOW_LIKE = "IMG_SHOW_LIKE";

    //举报部分
    public static final String IMG_REPORT_INFO = "IMG_REPORT_INFO";

    /**
     * Avatar key marking the default avatar. getImageUri assigns this same literal when an entry
     * has no avatar key, and setFunctionButton never offers delete for it.
     */
    public static final String DEFAULT_TAG = "default_avatar";
    /**
     * Prefix of the tag set on each page view, as prefix plus position. getCurrentViewBar uses it
     * to find that page's progress bar.
     */
    public static final String TAG_PRE_FIX = "tag_pre_fix";
    public static final String DEL_PIC_TYPE = "DEL_PIC_TYPE";

    private ViewPager mPager;
    private TextView mWarningView;
    private Button mButtonShare;
    private Button mButtonLike;

    private List<ImgUri> mImageList;
    private AvatarNetwork mAvatarNetwork;
    private EventRegProxy mEventRegProxy;

    private PermissionRationaleDialog mRationaleDialog;


    /**
     * Pager position of the image being acted on. Each action refreshes it from the pager before
     * use, and network and Glide callbacks read it later, so a swipe in between changes which page
     * they update.
     */
    private int mCurrentIndex;
    private String mUserId;
    private View mButtonBack;
    private View mButtonMore;
    private LinearLayout functionContainer_1;
    private LinearLayout functionContainer_2;
    private FrameLayout mImgShare;
    private FrameLayout mImgDownload;
    private FrameLayout mImgReport;

    //图片预览类型
    private int mType;
    //当前索引
    private int mIndex;
    /**
     * Set from HIDE_BOTTOM_FUNCTION_LAYOUT. Only showImagePreview reads it, to hide the more and
     * share buttons.
     */
    private boolean hideAllBtn = false;
    private ReportActivity.ReportInfo mReportInfo;
    /**
     * Bottom-menu entries keyed 1 = save, 2 = delete, 3 = report. The more-button switch uses the
     * same keys, and the LinkedHashMap keeps the entries in insertion order.
     */
    private LinkedHashMap<Integer, CharSequence> menuArray = new LinkedHashMap<>();

    /**
     * Registers for contact-storage add, modify and delete events. eventProc uses them to reload
     * avatars, and onDestroy unregisters them all.
     */
    private void initData() {
        mImageList = new ArrayList<>();
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_STG_APPCONTACT_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_APPCONTACT_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_APPCONTACT_DEL, this);
    }

    /**
     * 设置页码标题
     */
    private void setPagerTitle(int current, int all) {
        // Shows a 1-based position, e.g. current 1 and all 5 give "1 / 5".
        TextView textView = (TextView) findViewById(R.id.position_title);
        String title = current + " / " + all;
        textView.setText(title);
    }

    private void initView() {
        // Fade-in on entry. onPause applies the same transition so leaving also fades.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_photo);

        functionContainer_1 = findViewById(R.id.function_container_1);
        functionContainer_2 = findViewById(R.id.function_container_2);
        /*功能icon*/
        mImgReport = findViewById(R.id.img_report);
        mImgShare = findViewById(R.id.img_share);
        mImgDownload = findViewById(R.id.img_download);
        mPager = (ViewPager) findViewById(R.id.pager);
        //  设置页面之间的间距
        mPager.setPageMargin(DeviceUtils.dp2px(this, 10));

        // The adapter and listener are attached before mImageList is filled. The show methods call
        // notifyDataSetChanged once the list is set.
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(onPagerListener);

        mWarningView = (TextView) findViewById(R.id.text_warning);

        mButtonShare = (Button) findViewById(R.id.button_share);
        mButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });

        mButtonLike = (Button) findViewById(R.id.button_like);
        mButtonLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the page shown at tap time; the index is bounds-checked because the list
                // can be empty.
                mCurrentIndex = mPager.getCurrentItem();
                if (mCurrentIndex >= 0 && mCurrentIndex < mImageList.size()) {
                    final ImgUri imgUri = mImageList.get(mCurrentIndex);
                    // The image key must be a numeric photo id here. It is parsed to int and sent
                    // as a string in both id slots, with the opposite of the current like state.
                    int key = Integer.parseInt(imgUri.key);
                    Role role = AccountMgr.getInstance().getCurrentRole();
                    // With no current game role the like request can't be built, so the tap does
                    // nothing.
                    if (role == null) {
                        return;
                    }
                    BaseNetScene scene = new LikeUserPhotoScene(String.valueOf(key), String.valueOf(key), mUserId, role.f_roleId, !imgUri.like);
                    scene.setCallback(new INetSceneCallback() {
                        @Override
                        public void onNetEnd(int flag, int errCode, String errMsg, final JSONObject responses, Object extra) {
                            // The result is applied on the UI thread because the response updates
                            // the ImgUri and the button text.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Success means flag 0 and errCode 0. The server's like
                                        // state and total replace the local values instead of
                                        // toggling them locally.
                                        if (flag == 0 && errCode == 0) {
                                            JSONObject data = responses.getJSONObject("data");
                                            boolean like = data.optBoolean("like");
                                            int like_total = data.optInt("likeTotal");
                                            imgUri.like = like;
                                            imgUri.likeTotal = like_total;
                                            // Uses mCurrentIndex, which may have moved if the user
                                            // swiped before the response arrived.
                                            setLikeButtonState(mCurrentIndex);
                                        } else {
                                            TGTToast.showToast(errMsg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                    SceneCenter.getInstance().doScene(scene);
                }
            }
        });

        mButtonBack = findViewById(R.id.back);
        mButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeadPagerActivity.this.finish();
            }
        });

        mButtonMore = findViewById(R.id.more);
        mButtonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item positions match the menuArray keys put in by setFunctionButton.
                DialogHelper.a(HeadPagerActivity.this, menuArray, new BottomDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        switch (position) {
                            case 1:
                                savePage();
                                break;
                            case 2:
                                // Photo-wall photos are deleted and reported through the
                                // photo-wall path. Any other type uses the avatar delete and
                                // report path.
                                if (mType == TYPE_PREVIEW_PHOTO_IMGS) {
                                    deletePhoto();
                                } else {
                                    deletePage();
                                }
                                break;
                            case 3:
                                if (mType == TYPE_PREVIEW_PHOTO_IMGS) {
                                    reportPhoto();
                                } else {
                                    reportPage();
                                }
                                break;
                        }
                    }
                });
            }
        });

    }

    // ---------------------------------管理图片和头像的index----------------------------------------

    /**
     * 启动头像显示Activity
     *
     * @param context   兼容Service
     * @param userId    用户ID
     * @param currIndex 现在显示用户在列表中的位置
     */
    public static void launchHead(Context context, String userId, int currIndex) {
        // Avatar mode passes only the user id. showHeadPreview loads the images from contact
        // storage.
        TLog.a(TAG, "launchHead, index=" + currIndex);
        Intent intent = new Intent(context, HeadPagerActivity.class);
        intent.putExtra(IMG_PREVIEW_TYPE, TYPE_PREVIEW_USER_HEADS);
        intent.putExtra(IMG_USER_ID, userId);
        intent.putExtra(IMG_PREVIEW_INDEX, currIndex);
        // A non-Activity context such as a Service has no task to start into, so Android needs
        // FLAG_ACTIVITY_NEW_TASK to start the activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 启动页面图片预览Activity
     *
     * @param context   兼容Service
     * @param currIndex 现在显示图片在列表中的位置
     * @param imgUris   图片列表
     */
    public static void launchImg(Context context, int currIndex, boolean hideSaveFunction, ArrayList<ImgUri> imgUris) {
        // Keeps the bottom function layout visible; only the save entry may be hidden.
        launchImg(context, currIndex, hideSaveFunction, false, imgUris);
    }

    /**
     * 启动页面图片预览Activity
     *
     * @param context   兼容Service
     * @param currIndex 现在显示图片在列表中的位置
     * @param imgUris   图片列表
     */
    public static void launchImg(Context context, int currIndex, boolean hideSaveFunction, boolean hideBottomFunction, ArrayList<ImgUri> imgUris) {
        TLog.a(TAG, "launchImg, index=" + currIndex + " hideAllBtn=" + hideBottomFunction);
        Intent intent = new Intent(context, HeadPagerActivity.class);
        intent.putExtra(IMG_PREVIEW_TYPE, TYPE_PREVIEW_NORMAL_IMGS);
        intent.putExtra(IMG_PREVIEW_INDEX, currIndex);
        intent.putExtra(PREVIEW_WITHOUT_SAVE_FUNCTION, hideSaveFunction);
        intent.putExtra(HIDE_BOTTOM_FUNCTION_LAYOUT, hideBottomFunction);
        // The list must be Serializable because setCommonImg reads it back with
        // getSerializableExtra.
        intent.putExtra(IMG_PREVIEW_DATA, imgUris);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 照片墙
     * 启动页面图片预览Activity
     */
    public static void launchPhoto(Context context, int currIndex, long userId, ArrayList<ImgUri> imgUris) {
        Intent intent = new Intent(context, HeadPagerActivity.class);
        intent.putExtra(IMG_PREVIEW_TYPE, TYPE_PREVIEW_PHOTO_IMGS);
        intent.putExtra(IMG_PREVIEW_DATA, imgUris);
        intent.putExtra(IMG_PREVIEW_INDEX, currIndex);
        // Photo-wall mode also carries the owner's id as a string. Ownership checks compare it
        // with the logged-in user id to choose between delete and report.
        intent.putExtra(IMG_SHOW_LIKE, true);
        intent.putExtra(IMG_USER_ID, String.valueOf(userId));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchHallChatImg(Context context, ReportActivity.ReportInfo info, int currIndex, ArrayList<ImgUri> imgUris) {
        Intent intent = new Intent(context, HeadPagerActivity.class);
        intent.putExtra(IMG_PREVIEW_TYPE, TYPE_PREVIEW_HALL_CHAT_IMGS);
        intent.putExtra(IMG_PREVIEW_INDEX, currIndex);
        intent.putExtra(IMG_PREVIEW_DATA, imgUris);
        // The report info is sent as a Serializable extra. reportPhoto uses it instead of building
        // one from the current image.
        intent.putExtra(IMG_REPORT_INFO, info);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 获取头像、动态图、默认图
     */
    private List<ImgUri> getImageUri() {
        // Builds ImgUri entries from the cached avatar array of mUserId. An entry that fails to
        // parse is skipped, so the result can be shorter than the array, or empty.
        JSONArray imgsArray = AppContactManager.getInstance().getAppContactAvatars(DataUtil.optLong(mUserId));
        List<ImgUri> imaUris = new ArrayList<>();
        if (imgsArray.length() > 0) {
            for (int i = 0; i < imgsArray.length(); i++) {
                try {
                    JSONObject object = imgsArray.getJSONObject(i);
                    // Missing fields default to empty strings; only a missing avatar key is
                    // replaced, by the default-avatar key.
                    String imageUrl = object.optString("smallUrl", "");
                    String imageUrl2 = object.optString("originUrl", "");
                    String imageUrlKey = object.optString("avatar", "");
                    if (TextUtils.isEmpty(imageUrlKey)) {
                        imageUrlKey = "default_avatar";
                    }
                    // A report value of 1 makes setIllegalInfo show the warning when the owner
                    // views the avatar.
                    int report = object.optInt("report", 0);
                    imaUris.add(new ImgUri(imageUrlKey, imageUrl, imageUrl2, report));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return imaUris;
    }

    /**
     * Avatar mode needs a user id and at least one avatar; otherwise the activity finishes before
     * showing anything.
     */
    private void showHeadPreview() {
        if (TextUtils.isEmpty(mUserId)) {
            finish();
            return;
        }
        // Avatar mode uses the second function bar with only a download icon. Download saves
        // without a confirm dialog.
        functionContainer_1.setVisibility(View.GONE);
        functionContainer_2.setVisibility(View.VISIBLE);
        mImgShare.setVisibility(View.GONE);
        mImgReport.setVisibility(View.GONE);

        mImgDownload.setVisibility(View.VISIBLE);
        mImgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImgDirect();
            }
        });

        mButtonLike.setVisibility(View.GONE);
        mButtonShare.setVisibility(View.GONE);
        // Keeps an AvatarNetwork for this user so deletePage can delete the current avatar key.
        mAvatarNetwork = new AvatarNetwork(mUserId);
        mImageList = getImageUri();
        if (mImageList.size() == 0) {
            finish();
            return;
        }
        mPagerAdapter.notifyDataSetChanged();
        // Clamps a stale start index, e.g. index 4 with 3 avatars opens the first one.
        if (mIndex >= mImageList.size()) {
            mIndex = 0;
        }
        mPager.setCurrentItem(mIndex);
        setPagerTitle(mIndex + 1, mImageList.size());
        mWarningView.setVisibility(View.GONE);
        // setIllegalInfo only touches the warning when the viewer owns the avatars, so the line
        // above hides it first.
        setIllegalInfo(mIndex);
        mButtonMore.setVisibility(View.GONE);
    }

    /**
     * Loads the intent's list and finishes if it is empty. Otherwise it builds the menu and like
     * button for the start page; the page listener repeats both on every swipe.
     */
    private void showPhotoWallPreview() {
        AccountMgr.getInstance().getMyselfUserId();
        mWarningView.setVisibility(View.GONE);
        mButtonShare.setVisibility(View.VISIBLE);
        // setCommonImg must run first: the emptiness check, menu and like state all read the list
        // it loads.
        setCommonImg();
        if (CollectionUtils.isEmpty(mImageList)) {
            finish();
            return;
        }
        setFunctionButton(mIndex);
        setLikeButtonState(mIndex);
    }


    private void showImagePreview() {
        mButtonLike.setVisibility(View.GONE);
        mWarningView.setVisibility(View.GONE);
        // The bottom layout is not hidden here. The flag only hides the more and share buttons.
        if (hideAllBtn) {
            mButtonMore.setVisibility(View.GONE);
            mButtonShare.setVisibility(View.GONE);
        }
        setCommonImg();
        setFunctionButton(mIndex);
    }

    /**
     * Hall chat mode has no more menu. Its second function bar runs share, save and report
     * directly, and report uses the report info passed in the intent.
     */
    private void showHallImgPreview() {
        setCommonImg();
        mWarningView.setVisibility(View.GONE);
        mButtonMore.setVisibility(View.GONE);
        functionContainer_1.setVisibility(View.GONE);
        functionContainer_2.setVisibility(View.VISIBLE);

        mImgShare.setOnClickListener(view -> {
            shareImage();
        });
        mImgDownload.setOnClickListener(view -> {
            savePage();
        });
        mImgReport.setOnClickListener(view -> {
            reportPhoto();
        });
    }

    /**
     * Loads the list passed in the intent, with null treated as empty. It clamps mIndex and moves
     * the pager and title to the start image; an empty list leaves the pager untouched.
     */
    private void setCommonImg() {
        mImageList = (ArrayList) getIntent().getSerializableExtra(IMG_PREVIEW_DATA);
        if (mImageList == null) {
            mImageList = new ArrayList<>();
        }
        if (CollectionUtils.isEmpty(mImageList)) {
            return;
        }
        mPagerAdapter.notifyDataSetChanged();
        int index = mIndex;
        // Both the local index and mIndex are reset so the later setFunctionButton and
        // setLikeButtonState calls read the same page.
        if (index >= mImageList.size()) {
            index = 0;
            mIndex = 0;
        }
        mPager.setCurrentItem(index);
        setPagerTitle(index + 1, mImageList.size());
    }

    /**
     * Adds the save, delete and report entries that apply to the image at index. It returns early
     * when index is past the end, so an empty list leaves the menu unchanged.
     */
    private void setFunctionButton(int index) {
        if (mImageList == null || index >= mImageList.size()) {
            return;
        }
        ImgUri imgInfo = mImageList.get(index);
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();

        // The save entry is added unless the intent hides it.
        if (!getIntent().getBooleanExtra(PREVIEW_WITHOUT_SAVE_FUNCTION, false)) {
            menuArray.put(1, "保存到相册");
        }
        // Delete is offered only for the viewer's own images that aren't the default avatar.
        // Report is offered only for other users' images. All other preview types get save only,
        // unless PREVIEW_WITHOUT_SAVE_FUNCTION is set.
        if (mType == TYPE_PREVIEW_USER_HEADS || mType == TYPE_PREVIEW_PHOTO_IMGS) {
            // The viewer owns the images when mUserId equals the logged-in platform user id.
            if (TextUtils.equals(mUserId, platformAccountInfo.userId) && !imgInfo.key.equals(DEFAULT_TAG)) {
                menuArray.put(2, "删除");
            }

            if (!TextUtils.equals(mUserId, platformAccountInfo.userId)) {
                menuArray.put(3, "举报");
            }
        }
        // With save hidden and nothing else to offer, the more button would open an empty menu.
        if (menuArray.isEmpty()) {
            mButtonMore.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the formatted like total and the filled or outline icon for the image at index. The
     * index must be within mImageList.
     */
    private void setLikeButtonState(int index) {
        ImgUri imgInfo = mImageList.get(index);
        String likeTotal = TGTUtils.num2String(imgInfo.likeTotal);
        mButtonLike.setText(likeTotal);
        if (imgInfo.like) {
            mButtonLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.g4p_common_like_white2, 0, 0, 0);
        } else {
            mButtonLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.g4p_common_like_white, 0, 0, 0);
        }
    }

    /**
     * Only the owner sees the warning, and only for an avatar whose report flag is 1. For other
     * viewers the warning stays as the show method left it.
     */
    private void setIllegalInfo(int index) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        ImgUri img = mImageList.get(index);
        if (TextUtils.equals(platformAccountInfo.userId, mUserId)) {
            if (img.report == 1) {
                mWarningView.setVisibility(View.VISIBLE);
            } else {
                mWarningView.setVisibility(View.GONE);
            }
        }
    }

    // -------------------------------------------删除操作----------------------------------------------

    private void deletePage() {
        // The deletion is sent only after confirmation. The list is refreshed later by eventProc,
        // after contact storage changes, through updatePage.
        DialogUtil.createNoTitleDialog(this, "确认", "确认删除头像？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCurrentIndex = mPager.getCurrentItem();
                if (mCurrentIndex < 0 || mCurrentIndex >= mImageList.size()) {
                    return;
                }
                // Shows the page's spinner while deletion is pending; updatePage hides it again.
                // The bar may be null if the page view isn't attached.
                ProgressBar bar = getCurrentViewBar(mCurrentIndex);
                if (bar != null) {
                    bar.setVisibility(View.VISIBLE);
                }
                final String key = mImageList.get(mCurrentIndex).key;
                mAvatarNetwork.deleteAvatar(key);
            }
        }).show();
    }

    /**
     * Deletes the current photo-wall photo on the server after confirmation. On success it posts
     * ON_PHOTO_DELETE and removes the photo from the local list.
     */
    private void deletePhoto() {
        DialogUtil.createNoTitleDialog(this, "确认", "确认删除照片吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCurrentIndex = mPager.getCurrentItem();
                if (mCurrentIndex < 0 || mCurrentIndex >= mImageList.size()) {
                    return;
                }
                ImgUri imgUri = mImageList.get(mCurrentIndex);
                // The request body is an array with one object: the image type and a delPidSet
                // array holding the numeric photo id parsed from the key.
                JSONArray array = new JSONArray();
                JSONObject object = new JSONObject();
                try {
                    object.put("type", imgUri.type);
                    JSONArray delPidSet = new JSONArray();
                    object.put("delPidSet", delPidSet);
                    delPidSet.put(Integer.valueOf(imgUri.key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
                BaseNetScene scene = new DelPhotoWallScene(array.toString());
                scene.setCallback(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responses, Object extra) {
                        if (flag == 0 && errCode == 0) {
                            // Posted off the UI thread straight from the network callback; only
                            // the list and view changes below are moved to the UI thread.
                            EventCenter.getInstance().postEvent(EventId.ON_PHOTO_DELETE, null);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Removes by object, not by index, so the intended photo goes
                                    // even if the pager moved. POSITION_NONE makes
                                    // notifyDataSetChanged rebuild every page.
                                    mImageList.remove(imgUri);
                                    mPagerAdapter.notifyDataSetChanged();
                                    if (mImageList.size() == 0) {
                                        finish();
                                    }

                                    // Clamps the title when the last photo was deleted, e.g.
                                    // deleting 3 of 3 leaves 2 photos and the title "2 / 2".
                                    if ((mCurrentIndex + 1) > mImageList.size()) {
                                        setPagerTitle(mImageList.size(), mImageList.size());
                                    } else {
                                        setPagerTitle(mCurrentIndex + 1, mImageList.size());
                                    }
                                }
                            });
                        } else {
                            TGTToast.showToast(errMsg);
                        }
                    }
                });
                SceneCenter.getInstance().doScene(scene);
            }
        }).show();
    }

    private ProgressBar getCurrentViewBar(int index) {
        // Only pages the ViewPager currently holds can be found by tag, so a page far from the
        // current one returns null.
        View view = mPager.findViewWithTag(TAG_PRE_FIX + index);
        if (view != null) {
            return (ProgressBar) view.findViewById(R.id.progress_Bar);
        } else {
            return null;
        }
    }

    /**
     * Picks the page to show after an avatar removal, based on the old list size. With 3 items,
     * index 0 or 1 stays, index 2 (the last) becomes 1, and any other value becomes 0; a list of
     * one or none always gives 0.
     */
    private int getCurrentIndex(int currIndex) {
        if (mImageList.size() > 1) {
            if (currIndex >= 0 && currIndex < mImageList.size() - 1) {
                return currIndex;
            } else if (currIndex == mImageList.size() - 1) {
                return currIndex - 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Reloads avatars from contact storage after a change, keeps a sensible current page, and
     * finishes if none remain.
     */
    private void updatePage() {
        ProgressBar bar = getCurrentViewBar(mCurrentIndex);
        if (bar != null) {
            bar.setVisibility(View.INVISIBLE);
        }

        List<ImgUri> imageList = getImageUri();
        // A shorter list means an avatar was removed, so the index is adjusted. Otherwise the page
        // the user is on is kept.
        if (imageList.size() < mImageList.size()) {
            mCurrentIndex = getCurrentIndex(mCurrentIndex);
        } else {
            mCurrentIndex = mPager.getCurrentItem();
        }

        mImageList = imageList;
        if (mImageList.size() > 0) {
            // A second clamp covers lists that shrank by more than one.
            if (mCurrentIndex >= mImageList.size()) {
                mCurrentIndex = 0;
            }
            mPagerAdapter.notifyDataSetChanged();
            mPager.setCurrentItem(mCurrentIndex);
            setPagerTitle(mCurrentIndex + 1, mImageList.size());
            setIllegalInfo(mCurrentIndex);
        } else {
            mPagerAdapter.notifyDataSetChanged();
            finish();
        }
    }

    // -------------------------------------------举报---------------------------------------------

    private void reportPage() {
        // Reports the current avatar, using the avatar key as the report target.
        mCurrentIndex = mPager.getCurrentItem();
        if (mCurrentIndex < 0 || mCurrentIndex >= mImageList.size()) {
            return;
        }
        String key = mImageList.get(mCurrentIndex).key;
        ReportActivity.ReportInfo reportInfo = new ReportActivity.ReportInfo();
        reportInfo.userId = mUserId;
        reportInfo.category = 1;
        reportInfo.type = 1;
        reportInfo.originKey = key;
        // The number passed here is handed on to ReportActivity unchanged.
        ReportActivity.startActivity(this, reportInfo, 105001);
    }

    private void reportPhoto() {
        mCurrentIndex = mPager.getCurrentItem();
        if (mCurrentIndex < 0 || mCurrentIndex >= mImageList.size()) {
            return;
        }
        // Report info passed in the intent (hall chat mode) takes precedence over the info built
        // from the current image.
        ReportActivity.ReportInfo reportInfo = mReportInfo != null ? mReportInfo : getDefaultImgReportInfo();
        ReportActivity.startActivity(this, reportInfo);
    }

    /**
     * Builds a report for the image at mCurrentIndex, whose key must be numeric. Its originKey is
     * a JSON string holding the image type and that key as pid.
     */
    private ReportActivity.ReportInfo getDefaultImgReportInfo() {
        ImgUri imgUri = mImageList.get(mCurrentIndex);
        /*origin_key	举报对象的合法性key，图片类型和pid*/
        JSONObject object = new JSONObject();
        try {
            object.put("type", imgUri.type);
            object.put("pid", Integer.valueOf(imgUri.key));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ReportActivity.ReportInfo reportInfo = new ReportActivity.ReportInfo();
        reportInfo.userId = mUserId;
        reportInfo.category = 1;
        reportInfo.type = 9;
        reportInfo.originKey = object.toString();
        return reportInfo;
    }

    /**
     * Saving only starts after the storage-permission flow.
     */
    private void savePage() {
        getWriteStoragePermission();
    }

    /**
     * Saves the current image without a confirm dialog. A local file is copied straight to the
     * album; a remote URL is first downloaded through Glide into mFileTarget.
     */
    public void saveImgDirect() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Any rationale dialog still open from the permission flow is closed before saving.
        hidePermissionRationale();

        mCurrentIndex = mPager.getCurrentItem();
        if (mCurrentIndex < 0 || mCurrentIndex >= mImageList.size()) {
            return;
        }

        String url = mImageList.get(mCurrentIndex).image;
        if (FileUtil.isLocalPath(url)) {
            // Strips the file URI scheme so File gets a plain path.
            String filePath = url.replace("file://", "");
            File file = new File(filePath);
            saveToAlbum(file);
        } else {
            GlideUtil.with(this).asFile().load(url).into(mFileTarget);
        }
    }

    /**
     * Shared download target for both save paths. It shows the current page's spinner on start and
     * saves the file to the album when it is ready.
     */
    private SimpleTarget<File> mFileTarget = new SimpleTarget<File>() {
        //TODO 优化mBarView;
        private ProgressBar mBarView;

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            if (HeadPagerActivity.this.isFinishing()) {
                return;
            }
            // The bar is captured at start so the later callbacks hide the same view even if the
            // user swipes meanwhile.
            mBarView = getCurrentViewBar(mCurrentIndex);
            if (mBarView != null) {
                mBarView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // The failure toast is shown before the finishing check, so it also appears if the
            // activity is closing.
            TGTToast.showToast(HeadPagerActivity.this, "保存失败！", Toast.LENGTH_SHORT);
            if (HeadPagerActivity.this.isFinishing()) {
                return;
            }
            if (mBarView != null) {
                mBarView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
            if (HeadPagerActivity.this.isFinishing()) {
                return;
            }
            saveToAlbum(resource);
            if (mBarView != null) {
                mBarView.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Shares the current page's image as a file path. A local image is first copied into Glide's
     * disk cache directory, and a failed copy (empty path) shows the load-failed toast.
     */
    private void shareImage() {
        int index = mPager.getCurrentItem();
        String imgUrl = mImageList.get(index).image;
        if (FileUtil.isLocalPath(imgUrl)) {
            String filePath = FileUtil.copyToDir(imgUrl, GlideUtil.getDiskCacheDir());
            if (TextUtils.isEmpty(filePath)) {
                TGTToast.showToast(getString(R.string.share_img_loaded_failed));
            } else {
                showShareDialog(filePath);
            }
        } else {
            // Remote images are downloaded as a file through Glide; the share dialog opens only if
            // the activity is not finishing.
            GlideUtil.with(this).asFile().load(imgUrl).into(new SimpleTarget<File>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    TLog.a(TAG, "shareImage onLoadFailed, imgUrl :" + imgUrl);
                    TGTToast.showToast(getString(R.string.share_img_loaded_failed));
                }

                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                    if (HeadPagerActivity.this.isFinishing()) {
                        return;
                    }
                    showShareDialog(resource.getAbsolutePath());
                }
            });
        }
    }

    private void showShareDialog(String filePath) {
        ShareDialogV2 shareDialogV2 = new ShareDialogV2(HeadPagerActivity.this);
        // The share dialog gets a local file path, the fixed list of allowed share types and an
        // image-share report action.
        ShareImageInfo shareImageInfo = new ShareImageInfo().setImgUrl(filePath).setSupportShareTypes(new int[]{1, 2, 3, 4, 8, 5})
                .setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_IMAGE.getActionName(), ""));
        shareDialogV2.setShareInfo(shareImageInfo, new SocialShareCallback() {
            @Override
            public void shareSuccess(int platform, BaseShareInfo shareInfo) {
                Log.w("success", "" + platform);
            }
        });

        shareDialogV2.show();
    }

    /**
     * Pager adapter over mImageList. Each page is a photo_view layout that loads its image
     * asynchronously and closes the activity on tap.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // The count follows mImageList, so a new list or a removed item must be followed by
            // notifyDataSetChanged.
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        // Builds the page for a position and tags it for getCurrentViewBar. A local path is shown
        // at once; a remote URL is downloaded through Glide with the spinner shown while it loads.
        @Override
        @SuppressLint("InflateParams")
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            final ImgUri imgUri = mImageList.get(position);
            View imageLayout = LayoutInflater.from(HeadPagerActivity.this).inflate(R.layout.photo_view, null);
            imageLayout.setTag(TAG_PRE_FIX + position);
            final PhotoView photoview = (PhotoView) imageLayout.findViewById(R.id.photoview_widget);
            photoview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HeadPagerActivity.this.finish();
                }
            });
            photoview.enable();
            final RotateGifImageView gifView = (RotateGifImageView) imageLayout.findViewById(R.id.gif_view);
            final ProgressBar barView = (ProgressBar) imageLayout.findViewById(R.id.progress_Bar);
            final ImageView bgView = (ImageView) imageLayout.findViewById(R.id.bg_view);

            gifView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HeadPagerActivity.this.finish();
                }
            });

            // Prefers the image URL and falls back to the avatar URL when the image URL is empty.
            final String url = !TextUtils.isEmpty(imgUri.image) ? imgUri.image : imgUri.avatar;

            if (FileUtil.isLocalPath(url)) {
                bgView.setVisibility(View.GONE);
                String filePath = url.replace("file://", "");
                File file = new File(filePath);
                showImageView(file, photoview, gifView, imgUri);
            } else {
                GlideUtil.with(HeadPagerActivity.this).asFile().load(url).into(new SimpleTarget<File>() {

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        if (HeadPagerActivity.this.isFinishing()) {
                            return;
                        }
                        barView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        TLog.d("onLoadingFailed", "s = " + url);
                        if (HeadPagerActivity.this.isFinishing()) {
                            return;
                        }
                        barView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        if (HeadPagerActivity.this.isFinishing()) {
                            return;
                        }
                        bgView.setVisibility(View.GONE);
                        barView.setVisibility(View.INVISIBLE);
                        showImageView(resource, photoview, gifView, imgUri);
                    }
                });
            }

            container.addView(imageLayout);
            return imageLayout;
        }

        // Reads the file header through ImageUtil to choose the view. GIFs go to the rotating GIF
        // view through Glide; other formats go to PhotoView through the ImgUri itself, not through
        // the file.
        private void showImageView(File file, PhotoView photoView, RotateGifImageView gifView, ImgUri imgUri) {
            try {
                String imageFormat;
                // try-with-resources closes the stream before any view is touched.
                try (FileInputStream fileInputStream = new FileInputStream(file)) {
                    //这里需要判断是否是Gif图
                    imageFormat = ImageUtil.getImageFormat(fileInputStream);
                }
                //如果是gif,使用GifDrawable，不带缩放功能
                if ("gif".equals(imageFormat)) {
                    photoView.setVisibility(View.INVISIBLE);
                    gifView.setVisibility(View.VISIBLE);
                    gifView.enable();
                    GlideUtil.with(HeadPagerActivity.this).load(file.getAbsolutePath()).apply(OptionsUtil.sDefault16x9DarkOptions).into(gifView);
                } else {
                    photoView.setVisibility(View.VISIBLE);
                    gifView.setVisibility(View.INVISIBLE);
                    photoView.setImageUri(imgUri, false, OptionsUtil.sDefault16x9DarkOptions);
                }

            } catch (Throwable e) {
                TLog.d("onLoadingComplete", "Throwable e = " + e);
                photoView.setVisibility(View.VISIBLE);
                gifView.setVisibility(View.INVISIBLE);
                photoView.setImageUri(imgUri, false, OptionsUtil.sDefault16x9DarkOptions);
            }
        }

        // POSITION_NONE makes every notifyDataSetChanged drop and rebuild all attached pages, so
        // list removals and reloads show up at once.
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    };

    private ViewPager.OnPageChangeListener onPagerListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Refreshes the title on every page change. It also updates the owner warning in avatar
        // mode, and the menu and like button in photo-wall mode.
        @Override
        public void onPageSelected(int position) {
            setPagerTitle(position + 1, mImageList.size());
            if (mType == TYPE_PREVIEW_USER_HEADS) {
                setIllegalInfo(position);
            } else if (mType == TYPE_PREVIEW_PHOTO_IMGS) {
                setFunctionButton(position);
                setLikeButtonState(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void eventProc(EventId eventId, Object data) {
        switch (eventId) {
            case ON_STG_APPCONTACT_ADD:
            case ON_STG_APPCONTACT_MOD:
            case ON_STG_APPCONTACT_DEL:
                if (mType == TYPE_PREVIEW_USER_HEADS) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updatePage();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();

        // initView runs before the extras are read, so the show methods can use the views it
        // found.
        mType = getIntent().getIntExtra(IMG_PREVIEW_TYPE, -1);
        mIndex = getIntent().getIntExtra(IMG_PREVIEW_INDEX, 0);
        mUserId = getIntent().getStringExtra(IMG_USER_ID);
        hideAllBtn = getIntent().getBooleanExtra(HIDE_BOTTOM_FUNCTION_LAYOUT, false);
        // Report info is only present for hall chat launches.
        Serializable serializable = getIntent().getSerializableExtra(IMG_REPORT_INFO);
        if (serializable != null) {
            mReportInfo = (ReportActivity.ReportInfo) serializable;
        }
        if (mType == TYPE_PREVIEW_USER_HEADS) {
            showHeadPreview();
        } else if (mType == TYPE_PREVIEW_NORMAL_IMGS) {
            showImagePreview();
        } else if (mType == TYPE_PREVIEW_PHOTO_IMGS) {
            showPhotoWallPreview();
        } else if (mType == TYPE_PREVIEW_HALL_CHAT_IMGS) {
            showHallImgPreview();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are also passed to SocialHelper so share flows started from the dialog
        // get their results.
        SocialHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Unregisters the contact events before the activity goes away, so eventProc is not called
        // on a destroyed activity.
        mEventRegProxy.unRegAll();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    //----------------------------------------保存图片-----------------------------------

    /**
     * 获取读写文件权限
     */

    private void getWriteStoragePermission(){
        // Hands the storage-permission check to the permission dispatcher.
        // onRequestPermissionsResult forwards the system's answer to the same dispatcher.
        HeadPagerActivityPermissionsDispatcher.saveImgWithCheck(this);
    }

    /**
     * Confirm-then-save path for the menu and hall chat save. It re-checks the activity state
     * because it can run after a permission prompt.
     */
    public void saveImg(){
        if (isDestroyed() || isFinishing()) {
            return;
        }
        hidePermissionRationale();

        DialogUtil.createNoTitleDialog(this, "确认", "确认保存图片？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCurrentIndex = mPager.getCurrentItem();
                if (mCurrentIndex < 0 || mCurrentIndex >= mImageList.size()) {
                    return;
                }

                // Unlike the page itself, saving uses only the image URL, with no avatar fallback.
                String url = mImageList.get(mCurrentIndex).image;
                if (FileUtil.isLocalPath(url)) {
                    String filePath = url.replace("file://", "");
                    File file = new File(filePath);
                    saveToAlbum(file);
                } else {
                    GlideUtil.with(HeadPagerActivity.this).asFile().load(url).into(mFileTarget);
                }
            }
        }).show();
    }

    private void saveToAlbum(File file) {
        // The owner's user id goes along with the file to the album save helper, together with the
        // success message.
        FileUtil.saveToAlbum(file, mUserId, this, "成功保存到相册");
    }

    //-----------------------------------------权限申请-------------------------------------

    void writeStorageShowRationale(PermissionRequest request) {
        showRationale(request, getString(R.string.permission_storage_content),
                getString(R.string.permission_pre_storage));
    }

    /**
     * When storage access is refused permanently, the user is pointed to the settings prompt with
     * the storage texts.
     */
    void writeStorageNeverAsk() {
        permissionNeverAskAction(getString(R.string.permission_storage_content),
                getString(R.string.permission_refuse_storage));
    }

    void writeStorageDenied() {
        normalDeniedAction();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HeadPagerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Opens the prompt to turn the permission on manually, whose dismissal closes the rationale.
     * It also shows the rationale unless one is already showing.
     */
    protected void permissionNeverAskAction(String content, String preContent) {
        RuntimePermissionHelper.refuseForeverPromptOpen(this, content, (dialog)->{
            hidePermissionRationale();
        });

        if(isPermissionRationaleShowing()){
            return;
        }
        showPermissionRationale(content, preContent);
    }

    private void normalDeniedAction(){
        hidePermissionRationale();
        RuntimePermissionHelper.normalPermissionDenied();
    }

    private void showRationale(PermissionRequest request, String content, String preContent) {
        showPermissionRationale(content, preContent);
        // Continues the system permission request right after the rationale is shown, instead of
        // waiting for the user to dismiss it.
        request.proceed();
    }

    /**
     * Keeps at most one rationale dialog: any previous one is dismissed before a new one is
     * created and shown.
     */
    void showPermissionRationale(String content, String preContent) {

        if (mRationaleDialog != null) {
            mRationaleDialog.dismiss();
        }
        mRationaleDialog = new PermissionRationaleDialog(this);

        mRationaleDialog.updateView(content, preContent);
        mRationaleDialog.show();

    }

    /**
     * Safe to call repeatedly; the field is cleared so isPermissionRationaleShowing reports false
     * afterwards.
     */
    void hidePermissionRationale() {
        if (mRationaleDialog != null) {
            mRationaleDialog.dismiss();
        }
        mRationaleDialog = null;
    }

    boolean isPermissionRationaleShowing() {
        if (mRationaleDialog == null) {
            return false;
        }
        return mRationaleDialog.isShowing();
    }
}
