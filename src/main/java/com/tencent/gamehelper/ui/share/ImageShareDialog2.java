/*
 * Shows a full-screen, bottom-aligned dialog that previews a share image and offers a grid of
 * share channels, then passes the chosen channel's request to SocialHelper or ShareUtil. Callers
 * normally use the static showDialog overloads. These post to the main looper, build the dialog,
 * push configuration through its setters and call show(). show() picks the channel list, binds the
 * grid adapter, registers for three EventCenter events and schedules the enter animation. Grid
 * clicks read the saved image file path, dispatch on the channel number, then post the H5 callback
 * and a click report. Share results, QQ activity results and storage-permission answers arrive in
 * eventProc and end in dismiss(), which unregisters the events and recycles the preview bitmap.
 */
package com.tencent.gamehelper.ui.share;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.app.sharereport.ShareReporter;
import com.tencent.common.media.BitmapUtils;
import com.tencent.common.ui.AdjustPicSizeImageView;
import com.tencent.g4p.component.ScrollViewEx;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.DeviceExternalUtils;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.permission.PermissionData;
import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.social.core.info.ShareImageInfo;
import com.tencent.gamehelper.social.core.info.ShareMiniInfo;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.view.MyShareUIListener;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tencent.tlog.TLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps both a preview bitmap and a JPEG file on disk. The bitmap only feeds the on-screen
 * preview, while each share channel is handed the file path. Channel numbers follow the inline
 * labels: 1 WeChat, 2 WeChat Moments, 3 QQ, 4 QQ zone, 5 contacts, 6 friends, 7 groups, 8 moments
 * feed, 10 save locally.
 */
public class ImageShareDialog2 extends Dialog implements IEventHandler {

    /**
     * Size limit handed to BitmapUtils.getBitmapBytes when the share JPEG is written; 2097152 is 2
     * * 1024 * 1024.
     */
    private static final int DEFAULT_MAX_SHARE_SIZE = 2097152;
    private static final String TAG = "ImageShareDialog";

    private View mRootView = null;
    private TextView mCancelView = null;
    private ScrollViewEx mScrollView = null;
    private GridView mGridView;
    private AdjustPicSizeImageView mImageView;
    /**
     * Path of the JPEG that every channel shares. It comes from ShareConfig.imagePath or is
     * written by setBitmap; while it is null or empty, grid clicks do nothing.
     */
    private String mFilePath;
    /**
     * Used only for the on-screen preview and recycled in dismiss().
     */
    private Bitmap mBitmap;
    /**
     * When set, adds the save-locally item (type 10) to the default channel list, and is run
     * before a local save.
     */
    private Runnable mPermissionListener;
    private ShareAdapter mShareAdapter;

    private FrameLayout mShareBtnContainer = null;
    private TextView mImgTitle = null;
    private View mMaskView = null;
    private AnimInfo mAnimInfo = null;
    /**
     * Both animators count integers from 0 to 100, and their listeners divide by 100 to get a
     * progress from 0 to 1. Durations are set each time an animator starts (1000 ms enter, 500 ms
     * exit), not here.
     */
    private ValueAnimator mEnterAnimator = ValueAnimator.ofInt(0, 100);
    private ValueAnimator mExitAnimator = ValueAnimator.ofInt(0, 100);
    private ValueAnimator.AnimatorUpdateListener mEnterAnimListener = null;
    private ValueAnimator.AnimatorUpdateListener mExitAnimListener = null;
    /**
     * Static guard shared by all instances. Only the six-argument showDialog overload checks and
     * sets it, and onStop clears it through resetShare, so that overload opens one dialog at a
     * time.
     */
    private static boolean isOpen = false;

    private QQShareUIListener mQQShareListener = new QQShareUIListener();
    private WXShareListener mWXShareListener = new WXShareListener();
    /**
     * Handed to ShareUtil.downloadImageToLocal when the save-locally item is clicked.
     */
    private DownloadImgListener mDownloadImgListener = new DownloadImgListener();

    // H5回调函数
    private String mH5Callback = "";

    /**
     * Shown above the image when non-empty; otherwise show() hides the title view.
     */
    private String mTitle = "";
    /**
     * Action name put into every ShareReportEntity and success payload. showDialog sets it from
     * the ShareAction name, or from ShareConfig.h5Action for web shares when that is non-empty.
     */
    private String mAction = "";

    // 模块ID，用于上报
    private String mModuleId = "";

    // 分享渠道
    private ShareUtil.ShareSource mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_NULL;

    /**
     * sendShareReport only sends something for values 4, 5 and 8; showDialog copies it from
     * ShareConfig.reportType.
     */
    private int mReportType = 0;
    /**
     * Also selects the module id in imageShareReportNew, by exact string match.
     */
    private String mReportArg = "";

    /** 上报需用到的附加参数
     */
    private HashMap<String,String> mReportMap = new HashMap<>();

    /**
     * Grid position i stands for channel mShareTypes[i], both in the adapter and in the click
     * handler. If this is null or empty when show() runs, a default list is filled in.
     */
    private int[] mShareTypes;
    private IShareItemClickReporter mShareItemClickReporter;

    /**
     * Every constructor ends in init(), so the window is configured and all views are looked up
     * before show() runs.
     */
    public ImageShareDialog2(@NonNull Context context) {
        super(context);
        init();
    }

    public ImageShareDialog2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected ImageShareDialog2(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * Sends the built-in click report. getExtParam is keyed by the channel number as a string (3
     * becomes "3"), and the caller's extra map is merged over it. arg then picks the module id. An
     * arg that matches none of the labels sends no report. The 成就 and superhuman cases pass 14
     * instead of 4 as the fourth argument.
     */
    private void imageShareReportNew(String arg, int shareSource) {
        Map<String, String> reportMap = DataReportManager.getExtParam(Integer.toString(shareSource));
        // Entries from mReportMap overwrite any getExtParam entries with the same key.
        if(mReportMap != null)
            reportMap.putAll(mReportMap);

        if(TextUtils.equals(arg,"战绩"))                     DataReportManager.reportModuleLogData(104001, 200068, 2, 4, 22, reportMap);
        else if(TextUtils.equals(arg,"不计分模式"))           DataReportManager.reportModuleLogData(104033, 200068, 2, 4, 22, reportMap);
        else if(TextUtils.equals(arg,"计分模式"))            DataReportManager.reportModuleLogData(104017, 200068, 2, 4, 22, reportMap);
        else if(TextUtils.equals(arg,"全民赛场"))            DataReportManager.reportModuleLogData(104034, 200068, 2, 4, 22, reportMap);
        else if(TextUtils.equals(arg,"单局战绩团竞"))         DataReportManager.reportModuleLogData(104018, 200068, 2, 4, 22, reportMap);
        else if(TextUtils.equals(arg,"单局战绩内鬼"))         DataReportManager.reportModuleLogData(104023, 200068, 2, 4, 22, reportMap);
        else if(TextUtils.equals(arg,"单局战绩躲猫猫"))       DataReportManager.reportModuleLogData(104026, 200068, 2, 4, 22, reportMap);
        else if(TextUtils.equals(arg,"互动档案详情"))         DataReportManager.reportModuleLogData(106025, 200068, 2, 4, 22, reportMap);
        else if(TextUtils.equals(arg,"游戏仓库"))            DataReportManager.reportModuleLogData(104022, 200068, 2, 4, 22, reportMap);
        else if(TextUtils.equals(arg,"成就"))               DataReportManager.reportModuleLogData(114048, 200068, 2, 14, 22, reportMap);
        else if(TextUtils.equals(arg,"superhuman"))      DataReportManager.reportModuleLogData(114042, 200068, 2, 14, 22, reportMap);
        else if(TextUtils.equals(arg,"单把枪械"))            DataReportManager.reportModuleLogData(104016, 200068, 2, 4, 22, reportMap);
        else if(TextUtils.equals(arg,"单局战绩绿洲共创"))    DataReportManager.reportModuleLogData(104057, 200068, 2, 4, 22, reportMap);
        else if(TextUtils.equals(arg,"巅峰赛"))            DataReportManager.reportModuleLogData(104060, 200068, 2, 4, 22, reportMap);
    }

    /**
     * requestWindowFeature has to run before any content is added to the window, which is why both
     * calls come first; Android throws otherwise. The window is then given a transparent
     * background, zero margins, the screen width and the activity's full height, and is anchored
     * at the bottom.
     */
    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.horizontalMargin = 0;
        lp.verticalMargin = 0;
        lp.width = DeviceUtils.getScreenWidth(getContext());
        lp.height = DeviceExternalUtils.getActivityWholeHeight();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        // A parentless inflate ignores the root element's layout params, so addContentView
        // supplies the size explicitly, matching the window.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_image_share, null, false);
        addContentView(view, new ViewGroup.LayoutParams(DeviceUtils.getScreenWidth(getContext()), DeviceExternalUtils.getActivityWholeHeight()));
        // Runs after addContentView because findViewById searches the content just added.
        initView();
    }

    /**
     * Sets the three animated views to alpha 0 up front, so they stay invisible during the 300 ms
     * before the enter animation starts. It also attaches the update listener, which is created
     * once. The listener reads mAnimInfo, which startEnterAnim fills before starting the animator.
     */
    private void initEnterAnim() {
        if (mEnterAnimator == null) {
            return;
        }
        if (mScrollView != null) {
            mScrollView.setAlpha(0);
        }
        if (mMaskView != null) {
            mMaskView.setAlpha(0);
        }
        if (mShareBtnContainer != null) {
            mShareBtnContainer.setAlpha(0);
        }
        if (mEnterAnimListener == null) {
            mEnterAnimListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Example: animated value 35 gives progress 0.35, so the scroll view sits half
                    // its height below its resting y, at alpha 0.5. Value 80 moves the button
                    // container to half its height below rest, at alpha 0.5, since (0.8 - 0.6) /
                    // 0.4 = 0.5. Below 0.6 nothing touches the container or mask, so they keep
                    // alpha 0.
                    float progress = (float) ((int) animation.getAnimatedValue()) * 1.0f / 100.f;
                    // The two ranges overlap. The button container and mask fade in from
                    // progress 0.6 and reach 1 at progress 1.
                    if (progress <= 0.7f) {
                        mScrollView.setY(mAnimInfo.scrollViewY + mAnimInfo.scrollViewHeight * (1.f - progress / 0.7f));
                        mScrollView.setAlpha(progress / 0.7f);
                    } else {
                        mScrollView.setY(mAnimInfo.scrollViewY);
                        mScrollView.setAlpha(1.f);
                    }
                    if (progress >= 0.6f) {
                        mShareBtnContainer.setY(mAnimInfo.gridY + mAnimInfo.gridHeight * (1.f - (progress - 0.6f) / 0.4f));
                        mShareBtnContainer.setAlpha((progress - 0.6f) / 0.4f);
                        mMaskView.setAlpha((progress - 0.6f) / 0.4f);
                    }
                }
            };
        }
        mEnterAnimator.addUpdateListener(mEnterAnimListener);
    }

    /**
     * Attaches the exit listener once, at construction. Progress runs from 0 to 1 over 500 ms.
     * Each view moves down by progress times its own captured height and fades out, all three
     * together. Example: value 50 puts the scroll view half its height below rest at alpha 0.5.
     */
    private void initExitAnim() {
        if (mEnterAnimator == null) {
            return;
        }
        if (mExitAnimListener == null) {
            mExitAnimListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) ((int) animation.getAnimatedValue()) * 1.0f / 100.f;
                    mScrollView.setY(mAnimInfo.scrollViewY + mAnimInfo.scrollViewHeight * progress);
                    mScrollView.setAlpha(1.f - progress);
                    mShareBtnContainer.setY(mAnimInfo.gridY + mAnimInfo.gridHeight * progress);
                    mShareBtnContainer.setAlpha(1.f - progress);
                    mMaskView.setAlpha(1.f - progress);
                }
            };
        }
        mExitAnimator.addUpdateListener(mExitAnimListener);
    }

    /**
     * Looks up the views the dialog drives and wires the grid click, the cancel button and the
     * scroll listener. Called once from init().
     */
    private void initView() {
        mRootView = findViewById(R.id.root_view);
        mScrollView = findViewById(R.id.oneshare_ScrollView);
        mGridView = findViewById(R.id.share_grid);
        mShareBtnContainer = findViewById(R.id.share_btn_container);
        mImgTitle = findViewById(R.id.img_title);
        mImageView = findViewById(R.id.oneshare_shareimg);
        mMaskView = findViewById(R.id.share_mask_view);
        // The mask starts visible; the scroll listener below hides it once the preview reaches its
        // end.
        mMaskView.setVisibility(View.VISIBLE);

        mGridView.setOnItemClickListener(mOnImgShareItemClickListener);
        mCancelView = findViewById(R.id.share_cancel);
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An H5 caller learns of a cancel through argument 0: callback "onShare" posts
                // "onShare(0)". Item clicks post the channel number the same way.
                if (!TextUtils.isEmpty(mH5Callback)) {
                    EventCenter.getInstance().postEvent(EventId.ON_CALL_H5_SHARE_IMG_JS, mH5Callback + "(0)");
                }
                startExitAnim();
                // The 500 ms delay equals the exit animation's duration, so dismissal comes
                // roughly when the views have slid out.
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 500);
            }
        });

        mScrollView.setOnScrollChanged(new ScrollViewEx.OnScrollChangedListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Measures against the last child of the scroll view; with no children or no mask
                // there is nothing to update.
                if (mScrollView.getChildCount() == 0) {
                    return;
                }
                if (mMaskView == null) {
                    return;
                }
                View childView = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
                if (childView == null){
                    return;
                }
                // 滚动到底部时隐藏遮罩
                int diff = (childView.getBottom() - (mScrollView.getHeight() + mScrollView.getScrollY()));
                // diff is how much content still lies below the viewport, and a slack of 10 px
                // counts as the bottom. Example: child bottom 2000, height 1500, scrollY 495 gives
                // diff 5, so the mask is hidden. Scrolling back to scrollY 400 gives 100 and shows
                // it again.
                if (diff <= 10) {
                    mMaskView.setVisibility(View.GONE);
                } else {
                    mMaskView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Animation listeners are attached here once per dialog; show() and the exit path only
        // start the animators.
        initEnterAnim();
        initExitAnim();
    }

    /**
     * Read on a WeChat click: when it carries a non-empty shareImgPath, channel 1 shares a mini
     * program instead of the plain image.
     */
    public void setWxMiniAppShareInfo(WXMiniAppShareInfo shareInfo) {
        mWXMiniappShareInfo = shareInfo;
    }

    private WXMiniAppShareInfo mWXMiniappShareInfo;

    /**
     * Static helper that writes the bitmap to a new JPEG through saveBitmap and returns its
     * absolute path. Null input, or a failed write, returns null.
     */
    public static String preHandleBitmap(Bitmap bitmap) {
        if(bitmap == null) {
            return null;
        }

        return saveBitmap(bitmap);
    }

    /**
     * Reopens the isOpen guard so the guarded showDialog overload can open a dialog again; onStop
     * calls it.
     */
    public static void resetShare() {
        isOpen = false;
    }

    /**
     * Names the file with the current time in milliseconds plus ".jpg", inside
     * DirManager.persistentPicDirectory(). The bitmap is encoded as JPEG under the
     * DEFAULT_MAX_SHARE_SIZE limit with its own config. The path is returned only when saveBytes
     * reports success, and null otherwise.
     */
    private static String saveBitmap(Bitmap bitmap) {
        File file = new File(DirManager.persistentPicDirectory(), System.currentTimeMillis() + ".jpg");
        String filePath = file.getAbsolutePath();
        if (!BitmapUtils.saveBytes(BitmapUtils.getBitmapBytes(bitmap, DEFAULT_MAX_SHARE_SIZE, Bitmap.CompressFormat.JPEG, bitmap.getConfig()), filePath)) {
            return null;
        }

        return filePath;
    }

    /**
     * Maps mShareSource to the channel name passed to ShareReporter; any other source gives an
     * empty string. A report is sent only for report types 4, 5 and 8, and any other type sends
     * nothing.
     */
    private void sendShareReport() {
        String channel;
        switch (mShareSource) {
            case SHARE_SOURCE_QQ:
                channel = "qqfriends";
                break;
            case SHARE_SOURCE_WX:
                channel = "wechatfriends";
                break;
            case SHARE_SOURCE_PYQ:
                channel = "wechatmoments";
                break;
            case SHARE_SOURCE_QZONE:
                channel = "qqzone";
                break;
            case SHARE_SOURCE_MOMENT:
                channel = "moments";
                break;
            case SHARE_SOURCE_CONTACT:
                channel = "friendsandgroup";
                break;
            default:
                channel = "";
                break;
        }
        if (mReportType == 4 || mReportType == 5 || mReportType == 8) {
            ShareReporter.getInstance().reportShare(mReportType, channel, mReportArg, "");
        }
    }

    @Override
    public void show() {
        // Defaults apply only when the caller set no channels. An explicit list is used as given,
        // so save locally then appears only if the caller includes 10.
        if (mShareTypes == null || mShareTypes.length == 0) {
            // QQ、微信、朋友圈、QQ空间、动态、联系人
            mShareTypes = new int[]{3, 1, 2, 4, 8, 5};

            if (mPermissionListener != null) {
                // Growing the array by one keeps the six defaults and puts 10 last, giving {3, 1,
                // 2, 4, 8, 5, 10}.
                mShareTypes = Arrays.copyOf(mShareTypes, mShareTypes.length + 1);
                // 保存到本地
                mShareTypes[mShareTypes.length - 1] = 10;
            }
        }
        // Built once per dialog, and it keeps the array it was given. A later setShareTypes
        // changes which channel a click resolves to, but not the icons drawn.
        if(mShareAdapter == null){
            mShareAdapter = new ShareAdapter(getContext(), mShareTypes);
        }

        mGridView.setAdapter(mShareAdapter);        //关联adapter
        // Registered before the window appears, and unregistered in dismiss(); eventProc handles
        // all three.
        EventCenter.getInstance().regEventProc(EventId.ON_SHARE_RESULT, this);
        EventCenter.getInstance().regEventProc(EventId.ON_QQShare_ACTIVITYRESULT,
                this);
        EventCenter.getInstance().regEventProc(EventId.ON_ACCESS_STORAGE_PERMISSION, this);
        if (!TextUtils.isEmpty(mTitle)) {
            mImgTitle.setVisibility(View.VISIBLE);
            mImgTitle.setText(mTitle);
        } else {
            mImgTitle.setVisibility(View.GONE);
        }
        // mBitmap is null when setBitmap received null, and the preview then gets null.
        mImageView.setBitmap(mBitmap);
        super.show();
        startEnterAnim();
    }

    /**
     * Waits 300 ms after show() so the window has been laid out. It then records each view's
     * resting y and height once into mAnimInfo, since these reads return 0 before layout. The
     * enter animator then runs for 1000 ms.
     */
    private void startEnterAnim() {
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAnimInfo == null) {
                    mAnimInfo = new AnimInfo();
                    mAnimInfo.scrollViewY = mScrollView.getY();
                    mAnimInfo.scrollViewHeight = mScrollView.getHeight();
                    mAnimInfo.maskY = mMaskView.getY();
                    mAnimInfo.maskHeight = mMaskView.getHeight();
                    mAnimInfo.gridY = mShareBtnContainer.getY();
                    mAnimInfo.gridHeight = mShareBtnContainer.getHeight();
                }
                if (mEnterAnimator != null) {
                    mEnterAnimator.setDuration(1000);
                    mEnterAnimator.start();
                }
            }
        }, 300);
    }

    /**
     * Posted without a delay. If the enter animation never recorded positions, they are read now,
     * so the exit still has a base to move from. Runs for 500 ms.
     */
    private void startExitAnim() {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mAnimInfo == null) {
                    mAnimInfo = new AnimInfo();
                    mAnimInfo.scrollViewY = mScrollView.getY();
                    mAnimInfo.scrollViewHeight = mScrollView.getHeight();
                    mAnimInfo.maskY = mMaskView.getY();
                    mAnimInfo.maskHeight = mMaskView.getHeight();
                    mAnimInfo.gridY = mShareBtnContainer.getY();
                    mAnimInfo.gridHeight = mShareBtnContainer.getHeight();
                }
                if (mExitAnimator != null) {
                    mExitAnimator.setDuration(500);
                    mExitAnimator.start();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // super.dismiss() runs only while the decor view still has a window token, so a call after
        // the window is gone skips it. Event unregistration and bitmap recycling happen either
        // way. Cancel, share results, QQ results and permission answers all call dismiss, so it
        // may run more than once.
        if (getWindow() != null && getWindow().getDecorView().getWindowToken() != null) {
            super.dismiss();
        }
        EventCenter.getInstance().unregEventProc(EventId.ON_SHARE_RESULT, this);
        EventCenter.getInstance().unregEventProc(EventId.ON_QQShare_ACTIVITYRESULT, this);
        EventCenter.getInstance().unregEventProc(EventId.ON_ACCESS_STORAGE_PERMISSION, this);
        // After the first recycle the field is null, so a repeated dismiss skips this step.
        if(mBitmap != null){
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * A non-empty path set before setBitmap stops setBitmap from writing its own file, and
     * showDialog calls them in that order.
     */
    public void setImagePath(String bitmap) {
        mFilePath = bitmap;
    }

    /**
     * Stores the result of BitmapUtils.compressToSize with a 32 * 1024 * 1024 bound as the
     * preview. Unless a path is already set, it writes the original bitmap, not the compressed
     * one, to disk. On null input it only shows a toast, and neither field changes.
     */
    public void setBitmap(Bitmap bitmap) {
        if(bitmap == null) {
            TGTToast.showToast("生成分享图片失败！");
            return;
        }

        mBitmap = BitmapUtils.compressToSize(bitmap, 32 * 1024 * 1024);
        if (!TextUtils.isEmpty(mFilePath)){
            return;
        }
        mFilePath = saveBitmap(bitmap);

        if (TextUtils.isEmpty(mFilePath)) {
            TGTToast.showToast("生成分享图片失败！");
        }
    }

    public void setH5CallbackFunc(String h5CallbackFunc) {
        mH5Callback = h5CallbackFunc;
    }

    public void setShareReportType(int type) {
        mReportType = type;
    }

    public void setShareReportArg(String arg) {
        mReportArg = arg;
    }

    public void setShareReportAction(String action) {
        mAction = action;
    }

    public void setShareReportModuleId(String id) {
        mModuleId = id;
    }

    /**
     * Copies the entries into the dialog's own map rather than keeping the caller's. A null
     * argument makes HashMap.putAll throw, so callers pass an empty map instead.
     */
    public void setShareReportMap(HashMap<String,String> reportMap) {

        mReportMap.clear();
        mReportMap.putAll(reportMap);

    }

    public void setShareItemClickReporter (IShareItemClickReporter itemClickReporter) {
        this.mShareItemClickReporter = itemClickReporter;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setPermissionListener(Runnable permissionListener) {
        mPermissionListener = permissionListener;
    }

    /**
     * Null is ignored and keeps the current list. An empty array is accepted, and show() then
     * falls back to the defaults.
     */
    public void setShareTypes(int[] shareTypes) {
        if (shareTypes == null) {
            return;
        }
        mShareTypes = shareTypes;
    }

    /**
     * Convenience overload with an empty title and an empty report map. Every showDialog overload
     * ends in the nine-argument version.
     */
    public static void showDialog(final Context context, final Bitmap bitmap,
                                  @NonNull final ShareConfig shareConfig,
                                  final ShareUtil.ShareAction shareAction,
                                  final String modeId, final Runnable requestPermissionListener,
                                  final IShareItemClickReporter shareItemClickReporter) {
        showDialog(context, bitmap, "", shareConfig, shareAction, modeId, new HashMap<String, String>(), requestPermissionListener,shareItemClickReporter);
    }
    /**
     * Passes no item-click reporter, so clicks use imageShareReportNew.
     */
    public static void showDialog(final Context context, final Bitmap bitmap, @NonNull final ShareConfig shareConfig, final ShareUtil.ShareAction shareAction, final String modeId, final HashMap<String, String> reportMap, final Runnable requestPermissionListener) {
        showDialog(context, bitmap, "", shareConfig, shareAction, modeId, reportMap, requestPermissionListener,null);
    }

    /**
     * Adds a title and passes no item-click reporter.
     */
    public static void showDialog(final Context context, final Bitmap bitmap, String title, @NonNull final ShareConfig shareConfig, final ShareUtil.ShareAction shareAction, final String moduleId, final HashMap<String, String> reportMap, final Runnable requestPermissionListener) {
        showDialog(context, bitmap, title, shareConfig, shareAction, moduleId, reportMap, requestPermissionListener,null);
    }

    /**
     * Everything runs in a task posted to the main looper, so the dialog is built and shown on the
     * UI thread whatever thread calls this. A null context drops the request.
     */
    public static void showDialog(final Context context, final Bitmap bitmap, String title, @NonNull final ShareConfig shareConfig, final ShareUtil.ShareAction shareAction, final String modeId, final HashMap<String, String> reportMap, final Runnable requestPermissionListener,
                                  final IShareItemClickReporter shareItemClickReporter) {

        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(context == null)
                    return;

                ImageShareDialog2 dialog = new ImageShareDialog2(context);
                if (shareConfig != null) {
                    dialog.setWxMiniAppShareInfo(shareConfig.wxMiniAppShareInfo);
                    dialog.setH5CallbackFunc(shareConfig.h5Callback);
                    dialog.setShareReportArg(shareConfig.reportArg);
                    dialog.setShareReportType(shareConfig.reportType);
                    // The path is set before setBitmap, so a path given in ShareConfig is used and
                    // no new file is written.
                    dialog.setImagePath(shareConfig.imagePath);
                }
                dialog.setBitmap(bitmap);
                dialog.setTitle(title);

                //网页分享且配置了h5Action时，用h5Action来做上报
                String action = shareAction.getName();
                if (shareAction == ShareUtil.ShareAction.SHARE_ACTION_WEB && !TextUtils.isEmpty(shareConfig.h5Action)) {
                    action = shareConfig.h5Action;
                }
                dialog.setShareReportAction(action);
                dialog.setShareReportModuleId(modeId);
                dialog.setShareReportMap(reportMap);
                dialog.setPermissionListener(requestPermissionListener);
                dialog.setShareItemClickReporter(shareItemClickReporter);
                dialog.show();
            }
        });
    }

    /**
     * Only this overload consults isOpen. Until a dialog opened here reaches onStop, further calls
     * return at once.
     */
    public static void showDialog(final Context context, final Bitmap bitmap,
                                  @NonNull final ShareConfig shareConfig,
                                  final ShareUtil.ShareAction shareAction,
                                  final String modeId, final Runnable requestPermissionListener) {
        if (isOpen) return;
        isOpen = true;
        showDialog(context, bitmap, shareConfig, shareAction, modeId, new HashMap<String,String>(), requestPermissionListener);
    }

    /**
     * Handles the three events registered in show(). Each handled branch ends in a dismiss posted
     * 50 ms later. A failed share result, a non-Intent QQ result, or a storage answer for another
     * permission type leaves the dialog open.
     */
    @Override
    public void eventProc(EventId id, Object param) {
        if (id == EventId.ON_SHARE_RESULT) {
            if (param instanceof ShareResult) {
                ShareResult result = (ShareResult) param;
                if (result.isSuccesss) {
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // The root view is hidden first so the dialog vanishes at once; the
                            // dismiss itself follows 50 ms later.
                            mRootView.setVisibility(View.GONE);
                        }
                    });
                    MainLooper.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 50);
                }
            }

        } else if (id == EventId.ON_QQShare_ACTIVITYRESULT) {
            if (param instanceof Intent) {
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 50);
            }
        } else if (id == EventId.ON_ACCESS_STORAGE_PERMISSION) {
            if (param instanceof PermissionData.Storage) {
                PermissionData.Storage data = (PermissionData.Storage) param;
                if (data.getType() == PermissionData.Storage.Companion.getTYPE_SHARE_IMAGE()) {
                    // When storage access is granted, any pending ShareUtil UI listener is
                    // completed and cleared. Then the file at mFilePath is saved to the album
                    // under the current user's id. A denial shows a failure toast instead.
                    if (data.isGot()) {
                        if (ShareUtil.getInstance().getShareUIListener() != null) {
                            ShareUtil.getInstance().getShareUIListener().onComplete(null);
                            ShareUtil.getInstance().resetShareUIListener();
                        }
                        FileUtil.saveToAlbum(new File(mFilePath),
                                String.valueOf(AccountMgr.getInstance().getMyselfUserId()),
                                getContext(), "成功保存到相册");
                    } else {
                        TGTToast.showToast(getContext(), "保存失败！", Toast.LENGTH_SHORT);
                    }
                    MainLooper.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 50);
                }
            }
        }
    }

    /**
     * Clears the static isOpen guard whenever the dialog stops, however it was closed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        resetShare();
    }

    /**
     * Resting positions and heights, recorded once on the first enter or exit start, after layout.
     * The animation listeners offset the views from these values.
     */
    private class AnimInfo {
        public float scrollViewY = 0;
        public int scrollViewHeight = 0;
        public float maskY = 0;
        public int maskHeight = 0;
        public float gridY = 0;
        public int gridHeight = 0;
    }

    /**
     * Resolves the clicked position to a channel through mShareTypes and builds the request for
     * it. Channels receive the file path, never the bitmap, so clicks do nothing while mFilePath
     * is empty. After the switch, for any channel number including unhandled ones, the H5 callback
     * gets the number ("onShare(3)" for QQ), and one click report is sent.
     */
    private AdapterView.OnItemClickListener mOnImgShareItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (TextUtils.isEmpty(mFilePath)) {
                return;
            }
            String imgPath = mFilePath;
            Bundle shareBundle = new Bundle();
            switch (mShareTypes[position]) {
                case 10:     //保存到本地
                    // Save locally runs the caller's permission runnable and starts ShareUtil's
                    // download. In this class the album write itself happens in eventProc, when
                    // the storage-permission answer arrives.
                    if (mPermissionListener != null) {
                        mPermissionListener.run();
                        ShareUtil.getInstance().downloadImageToLocal(mDownloadImgListener);
                    }
                    break;
                case 1:     //微信
                    // When the mini program info has a share image path, WeChat gets a mini
                    // program share whose bundle carries the info under "wxMiniappInfo". The break
                    // inside the if skips the plain image share below.
                    if (mWXMiniappShareInfo != null && !TextUtils.isEmpty(mWXMiniappShareInfo.shareImgPath)) {
                        ShareUrlInfo shareInfo = new ShareUrlInfo();
                        shareInfo.setReportInfo(new ShareReportEntity(mAction, ShareReportUtil.ShareSource.SHARE_SOURCE_WX_MINI_APP.getValue(), mModuleId));
                        shareInfo.setSelectShareType(mShareTypes[position]);
                        shareBundle.putParcelable("wxMiniappInfo", mWXMiniappShareInfo);
                        shareInfo.setBundle(shareBundle);
                        ShareMiniInfo socialShareMiniInfo = new ShareMiniInfo(mWXMiniappShareInfo, shareInfo);
                        SocialHelper.getInstance().shareWX(ActivityUtil.gCurrentActivity, socialShareMiniInfo, null);
                        break;
                    }
                    ShareImageInfo shareImgInfo = new ShareImageInfo();
                    shareImgInfo.setImgUrl(imgPath);
                    shareImgInfo.setSelectShareType(mShareTypes[position]);
                    shareImgInfo.setReportInfo(new ShareReportEntity(mAction, ShareReportUtil.ShareSource.SHARE_SOURCE_WX.getValue(), mModuleId));
                    SocialHelper.getInstance().shareWX(ActivityUtil.gCurrentActivity, shareImgInfo, null);
                    break;
                case 2:     //朋友圈
                    ShareImageInfo shareImgToWXQuanInfo = new ShareImageInfo();
                    shareImgToWXQuanInfo.setImgUrl(imgPath);
                    shareImgToWXQuanInfo.setSelectShareType(mShareTypes[position]);
                    shareImgToWXQuanInfo.setReportInfo(new ShareReportEntity(mAction, ShareReportUtil.ShareSource.SHARE_SOURCE_PYQ.getValue(), mModuleId));
                    SocialHelper.getInstance().shareWX(ActivityUtil.gCurrentActivity, shareImgToWXQuanInfo, null);
                    break;
                case 3:     //QQ
                    ShareImageInfo shareImgToQQInfo = new ShareImageInfo();
                    shareImgToQQInfo.setImgUrl(imgPath);
                    shareImgToQQInfo.setSelectShareType(mShareTypes[position]);
                    shareImgToQQInfo.setReportInfo(new ShareReportEntity(mAction, ShareReportUtil.ShareSource.SHARE_SOURCE_QQ.getValue(), mModuleId));
                    SocialHelper.getInstance().shareQQ(ActivityUtil.gCurrentActivity, shareImgToQQInfo, null);
                    break;
                case 4:     //QQ空间
                    ShareImageInfo shareImgToQQZoneInfo = new ShareImageInfo();
                    shareImgToQQZoneInfo.setImgUrl(imgPath);
                    shareImgToQQZoneInfo.setSelectShareType(mShareTypes[position]);
                    shareImgToQQZoneInfo.setReportInfo(new ShareReportEntity(mAction, ShareReportUtil.ShareSource.SHARE_SOURCE_QZONE.getValue(), mModuleId));
                    SocialHelper.getInstance().shareQQ(ActivityUtil.gCurrentActivity, shareImgToQQZoneInfo, null);
                    break;
                case 5:     //联系人
                    // Contacts, friends and groups use the same shape: a bundle holding the
                    // channel number under "SHARE_TYPE", role id -1, and
                    // SocialHelper.shareContact. Only the report source differs.
                    ShareImageInfo shareContactInfo = new ShareImageInfo();
                    shareContactInfo.setImgUrl(imgPath);
                    shareContactInfo.setBundle(shareBundle);
                    shareContactInfo.setRoleId(-1);
                    shareContactInfo.setSelectShareType(mShareTypes[position]);
                    shareContactInfo.getBundle().putInt("SHARE_TYPE", mShareTypes[position]);
                    shareContactInfo.setReportInfo(new ShareReportEntity(mAction, ShareReportUtil.ShareSource.SHARE_SOURCE_CONTACT.getValue(), mModuleId));
                    SocialHelper.getInstance().shareContact(ActivityUtil.gCurrentActivity, shareContactInfo, null);
                    break;
                case 6:     //好友
                    ShareImageInfo shareImgInfoMember = new ShareImageInfo();
                    shareImgInfoMember.setImgUrl(imgPath);
                    shareImgInfoMember.setBundle(shareBundle);
                    shareImgInfoMember.setRoleId(-1);
                    shareImgInfoMember.setSelectShareType(mShareTypes[position]);
                    shareImgInfoMember.getBundle().putInt("SHARE_TYPE", mShareTypes[position]);
                    shareImgInfoMember.setReportInfo(new ShareReportEntity(mAction, ShareReportUtil.ShareSource.SHARE_SOURCE_FRIENDS.getValue(), mModuleId));
                    SocialHelper.getInstance().shareContact(ActivityUtil.gCurrentActivity, shareImgInfoMember, null);
                    break;
                case 7:     //群组
                    ShareImageInfo shareImgToGroupInfo = new ShareImageInfo();
                    shareImgToGroupInfo.setImgUrl(imgPath);
                    shareImgToGroupInfo.setBundle(shareBundle);
                    shareImgToGroupInfo.setRoleId(-1);
                    shareImgToGroupInfo.setSelectShareType(mShareTypes[position]);
                    shareImgToGroupInfo.getBundle().putInt("SHARE_TYPE", mShareTypes[position]);
                    shareImgToGroupInfo.setReportInfo(new ShareReportEntity(mAction, ShareReportUtil.ShareSource.SHARE_SOURCE_GROUP.getValue(), mModuleId));
                    SocialHelper.getInstance().shareContact(ActivityUtil.gCurrentActivity, shareImgToGroupInfo, null);
                    break;
                case 8:     //动态
                    // The moments feed takes a list of paths, here a single one, with the bundle
                    // flag "needCompress" set to false.
                    ShareImageInfo shareImgToMomentInfo = new ShareImageInfo();
                    ArrayList<String> imgs = new ArrayList<>(1);
                    imgs.add(imgPath);
                    shareImgToMomentInfo.setImgUrl(imgs);
                    shareBundle.putBoolean("needCompress", false);
                    shareImgToMomentInfo.setBundle(shareBundle);
                    shareImgToMomentInfo.setSelectShareType(mShareTypes[position]);
                    shareImgToMomentInfo.setReportInfo(new ShareReportEntity(mAction, ShareReportUtil.ShareSource.SHARE_SOURCE_MOMENT.getValue(), mModuleId));
                    SocialHelper.getInstance().shareMoment(ActivityUtil.gCurrentActivity, shareImgToMomentInfo, null);
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(mH5Callback)) {
                EventCenter.getInstance().postEvent(EventId.ON_CALL_H5_SHARE_IMG_JS,
                        mH5Callback + "(" + mShareTypes[position] + ")");
            }
            // A custom reporter, when set, replaces imageShareReportNew; both receive the channel
            // number.
            if(mShareItemClickReporter != null) {
                mShareItemClickReporter.onClickReport(mShareTypes[position]);
            }else {
                imageShareReportNew(mReportArg, mShareTypes[position]);
            }

        }
    };

    /**
     * On completion, shows a success toast and posts ON_STG_SHARE_SUCCESS with the source value,
     * action and module id.
     */
    public class WXShareListener extends MyShareUIListener {

        @Override
        public void onComplete(Object response) {
            TGTToast.showToast("分享成功");
            Map map = new HashMap();
            map.put("source", mShareSource.getValue());
            map.put("action", mAction);
            map.put("id", mModuleId);
            EventCenter.getInstance().postEvent(EventId.ON_STG_SHARE_SUCCESS, map);
            TLog.i(TAG, "MyShareUIListener onComplete, source=" + mAction);
        }
    }

    /**
     * onComplete posts a successful ShareResult of type 3 to ON_SHARE_RESULT, which eventProc
     * turns into hiding and dismissing a registered dialog. It then posts the same success payload
     * as the other listeners. Cancel, error and warning are only logged.
     */
    public class QQShareUIListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            ShareResult result = new ShareResult();
            result.isSuccesss = true;
            result.mShareType = 3;
            EventCenter.getInstance().postEvent(EventId.ON_SHARE_RESULT, result);
            Map map = new HashMap();
            map.put("source", mShareSource.getValue());
            map.put("action", mAction);
            map.put("id", mModuleId);
            EventCenter.getInstance().postEvent(EventId.ON_STG_SHARE_SUCCESS, map);
        }

        @Override
        public void onCancel() {
            TLog.i(TAG, "MyUIListener onCancel");
        }

        @Override
        public void onError(UiError uiError) {
            TLog.e(TAG, "MyUIListener onError->" + uiError.errorCode + " errorMsg->" + uiError.errorMessage + " errorDetail->"
                    + uiError.errorDetail);
        }

        @Override
        public void onWarning(int p1) {
            TLog.i(TAG, "请授权手Q访问分享的文件的读取权限!");
        }
    }

    /**
     * Reports a finished save with the same success payload, but shows no toast, unlike the WeChat
     * listener.
     */
    public class DownloadImgListener extends MyShareUIListener {

        @Override
        public void onComplete(Object response) {
            Map map = new HashMap();
            map.put("source", mShareSource.getValue());
            map.put("action", mAction);
            map.put("id", mModuleId);
            EventCenter.getInstance().postEvent(EventId.ON_STG_SHARE_SUCCESS, map);
        }
    }

    /**
     * Cached lookups for one grid cell, stored in the view's tag so recycled cells skip
     * findViewById.
     */
    private static class ViewHolder{
        ImageView ivIcon;
        TextView tvName;
    }

    /**
     * Called once per grid click with the channel number, in place of the built-in report.
     */
    public interface IShareItemClickReporter {
        void onClickReport(int shareType);
    }

    /**
     * Grid adapter over channel numbers. The count is the array length, or 0 for null, and item
     * ids are positions. getItem returns null, so the click handler reads the channel from the
     * dialog's own array.
     */
    static class ShareAdapter extends BaseAdapter{

        private Context mContext;
        private int[] mShareTypes;

        public ShareAdapter(Context context, int[] shareTypes){
            mContext = context;
            mShareTypes = shareTypes;
        }

        @Override
        public int getCount(){
            return (mShareTypes == null ? 0: mShareTypes.length);
        }

        @Override
        public Object getItem(int position){
            return null;
        }

        @Override
        public long getItemId(int position){
            return position;
        }

        /**
         * Reuses convertView and its ViewHolder when given. Icons and labels exist for channels 1
         * to 5, 8 and 10. For any other number, the icon and text are left as they are.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            View view = convertView;
            ViewHolder viewHolder;
            if(view == null){
                view = LayoutInflater.from(mContext).inflate(R.layout.smoba_item_share, null);
                viewHolder = new ViewHolder();
                viewHolder.ivIcon = view.findViewById(R.id.tgt_share_iv_icon);
                viewHolder.tvName = view.findViewById(R.id.tgt_share_tv_name);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)view.getTag();
            }
            switch (mShareTypes[position]){
                case 10:     //保存到本地
                    viewHolder.ivIcon.setImageResource(R.drawable.cg_social_download);
                    viewHolder.tvName.setText(R.string.share_fun_download_img);
                    break;
                case 1:     //简单分享到微信
                    viewHolder.ivIcon.setImageResource(R.drawable.icon_share_wx);
                    viewHolder.tvName.setText(R.string.share_wx);
                    break;
                case 2:     //分享到朋友圈
                    viewHolder.ivIcon.setImageResource(R.drawable.icon_share_wxquan);
                    viewHolder.tvName.setText(R.string.share_wxquan);
                    break;
                case 3:     //分享到QQ
                    viewHolder.ivIcon.setImageResource(R.drawable.icon_share_qq);
                    viewHolder.tvName.setText(R.string.share_qq);
                    break;
                case 4:     //分享到qq空间
                    viewHolder.ivIcon.setImageResource(R.drawable.icon_share_qzone);
                    viewHolder.tvName.setText(R.string.share_qzone);
                    break;
                case 5:     //分享给联系人
                    viewHolder.ivIcon.setImageResource(R.drawable.icon_social_contacts);
                    viewHolder.tvName.setText(R.string.share_contacts);
                    break;
                case 8:     //分享到动态
                    viewHolder.ivIcon.setImageResource(R.drawable.icon_social_trends);
                    viewHolder.tvName.setText(R.string.share_moment);
            }
            return view;
        }
    }
}
