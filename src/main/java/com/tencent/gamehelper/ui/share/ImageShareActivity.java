/*
 * Full-screen translucent activity that shows one image above a grid of share targets and hands
 * the image file to ShareUtil for the target the user taps. The launch overloads save any given
 * Bitmap to a file, recycle it, and pass the path, the share-type codes and optional report,
 * H5-callback and mini-program data as intent extras. onPgCreate reads those extras, builds the
 * adapter and views, then decodes the file on a worker thread (optionally adding a bottom banner
 * and re-saving) before showing it. onResume records the views' resting positions into AnimInfo
 * and plays the enter animation, and cancel plays the exit animation and finishes after 500 ms.
 * The QQ and WeChat listeners post success events and send share reports, and any successful
 * ON_SHARE_RESULT event received while registered hides the page and finishes it.
 */
package com.tencent.gamehelper.ui.share;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.ui.AdjustPicSizeImageView;
import com.tencent.g4p.component.ScrollViewEx;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.view.MyShareUIListener;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tlog.a;

import com.tencent.app.sharereport.ShareReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单张图片分享：分享大图
 */
public class ImageShareActivity extends BaseActivity implements IEventHandler {

    private static final String TAG = "ImageShareActivity";

    private Bundle mState = new Bundle();

    private Bitmap mBitmap;//分享图片的Bitmap
    private String mFilePath;//图片地址
    private View mRootView = null;//根布局
    /**
     * The grid position indexes straight into this array in both ShareAdapter.getView and the
     * click listener, so the order of codes here is the order of buttons on screen and the code
     * that a tap dispatches on.
     */
    private int[] mShareTypes; //分享的类型

    private AdjustPicSizeImageView mImageView;//分享的图片
    private GridView mGridView;
    private String mShareTitle = "";

    private TextView mCancelView = null;
    private ScrollViewEx mScrollView = null;//图片滚动控件
    private FrameLayout mShareBtnContainer = null; //分享按钮的容器
    private View mMaskView = null; //蒙版

    /**
     * Resting Y and height of the image scroller, the mask and the button container, captured once
     * after layout; both animation listeners compute every frame's offset from these values.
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
     * Stays null until the delayed task in onResume or a cancel click fills it, and both animation
     * listeners dereference it, so neither animator may run before it is set.
     */
    private AnimInfo mAnimInfo = null; //动画初始状态信息
    /**
     * Both animators run an integer from 0 to 100 and the listeners divide by 100 to get a 0..1
     * progress; the duration is set just before each start, 1000 ms for enter and 500 ms for exit.
     */
    private ValueAnimator mEnterAnimator = ValueAnimator.ofInt(0, 100);//进入动画
    private ValueAnimator mExitAnimator = ValueAnimator.ofInt(0, 100);//退出动画

    private ShareAdapter mShareAdapter;

    private ValueAnimator.AnimatorUpdateListener mEnterAnimListener    = null;
    private ValueAnimator.AnimatorUpdateListener mExitAnimListener     = null;

    /**
     * Kept as fields of the inner classes so that their callbacks read the activity's current
     * mShareSource, mAction and mModuleId at the moment a share completes.
     */
    private QQShareUIListener mQQShareListener = new QQShareUIListener(); //QQ及QQ空间回调
    private WXShareListener mWXShareListener = new WXShareListener(); //微信等分享回调
    /**
     * Set on every tap before the share call, so a later completion callback and sendShareReport
     * know which target was used; a completion arriving after a second tap sees the latest target.
     */
    private ShareUtil.ShareSource mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_NULL;

    /**
     * Intent extra keys shared by the launch overloads and onPgCreate; DATA_ADD_SHARE_BOTTOM is
     * private, so only the launch methods of this class can ask for the bottom banner.
     */
    public static final String IMG_FILE_PATH_DATA = "IMG_FILE_PATH_DATA";
    public static final String IMAGE_SHARE_TYPES_DATA = "IMAGE_SHARE_TYPES_DATA";
    public static final String SHARE_TITLE = "SHARE_TITLE";
    private static final String DATA_ADD_SHARE_BOTTOM = "DATA_ADD_SHARE_BOTTOM";
    public static final String SHARE_H5_CALLBACK = "SHARE_H5_CALLBACK";
    public static final String INFO_WXMINIAPP_SHARE = "INFO_WXMINIAPP_SHARE";

    public static final String REPORT_TYPE = "KEY_REPORT_TYPE";
    public static final String REPORT_ARGS = "KEY_REPORT_ARGS";
    public static final String REPORT_EXTEND = "KEY_REPORT_EXTEND";
    public static final String EXTRA_KEY_ACTION = "KEY_ACTION";
    public static final String EXTRA_KEY_MODULE_ID = "KEY_MODULE_ID";

    //微信小程序分享
    private WXMiniAppShareInfo mWXMiniappShareInfo;

    //加底部分享
    private boolean mAddShareBottom = false;

    //h5回调函数名，点击分享或取消时回传分享类型
    private String mH5Callback = "";

    /**
     * onPgCreate replaces any value of zero or less with this same battle action, so the -1 that
     * several launch overloads pass ends up as this default.
     */
    private int mAction = ShareUtil.ShareAction.SHARE_ACTION_BATTLE.getValue(); //分享操作相关的id
    private String mModuleId = "";

    //分享上报
    private int mReportType = 0;
    /**
     * Besides going into sendShareReport, this string picks which module report
     * imageShareReportNew sends, by exact text match.
     */
    private String mReportArg = "";
    private String mExtendInfo = "";//用于拓展

    /**
     * Saves the bitmap to a file and recycles it before starting the activity, so the caller must
     * not draw or reuse bm after this call; a null bitmap returns silently and a failed save only
     * shows a toast.
     */
    public static void launch(Context context, String title, Bitmap bm, boolean addShareBottom) {
        if (bm == null) return;
        String filePath = ShareUtil.saveBitmapToFile(bm);
        bm.recycle();
        if (TextUtils.isEmpty(filePath)) {
            TGTToast.showToast("生成分享图片失败！");
            return;
        }
        launch(context, title, filePath, addShareBottom);
    }

    /**
     * Same as the overload above with no bottom banner.
     */
    public static void launch(Context context, String title, Bitmap bm) {
        launch(context, title, bm, false);
    }

    /**
     * Uses the default order with QQ friends first, then WeChat friends, moments, QQ zone, the
     * code 8 target and contacts; action -1 becomes the battle default in onPgCreate and the
     * module id is empty.
     */
    public static void launch(Context context, String title, String filePath, boolean addShareBottom) {
        int[] shareTypes = {3, 1, 2, 4, 8, 5};
        launch(context, title, shareTypes, filePath, addShareBottom, -1, "");
    }

    /**
     * Like the Bitmap overload above but with an explicit action and module id and never a bottom
     * banner.
     */
    public static void launch(Context context, String title, int action, String moduleId, Bitmap bm) {
        if (bm == null) return;
        String filePath = ShareUtil.saveBitmapToFile(bm);
        bm.recycle();
        if (TextUtils.isEmpty(filePath)) {
            TGTToast.showToast("生成分享图片失败！");
            return;
        }
        int[] shareTypes = {3, 1, 2, 4, 8, 5};
        launch(context, title, shareTypes, filePath, false, action, moduleId);
    }

    /**
     * Core launcher that takes a file path rather than a bitmap; with an empty path decodeImage
     * shows nothing and every grid tap is ignored.
     */
    public static void launch(Context context, String title, int[] shareTypes, String filePath, boolean addShareBottom,
                              int action, String moduleId) {
        Intent intent = new Intent(context, ImageShareActivity.class);
        intent.putExtra(IMG_FILE_PATH_DATA, filePath);
        intent.putExtra(IMAGE_SHARE_TYPES_DATA, shareTypes);
        intent.putExtra(SHARE_TITLE, title);
        intent.putExtra(DATA_ADD_SHARE_BOTTOM, addShareBottom);
        intent.putExtra(EXTRA_KEY_ACTION, action);
        intent.putExtra(EXTRA_KEY_MODULE_ID, moduleId);
        context.startActivity(intent);
    }

    /**
     * Variant without a title that forwards an H5 callback and report data, with no report
     * extension.
     */
    public static void launch(Context context, Bitmap bm, String h5Callback, int reportType, String reportArgs) {
        launch(context, "", bm, h5Callback, reportType, reportArgs, "");
    }

    public static void launch(Context context, String title, Bitmap bm, int reportType, String reportArgs) {
        launch(context, title, bm, "", reportType, reportArgs, "");
    }

    /**
     * Forwards with no mini-program info, so WeChat friends shares a plain image.
     */
    public static void launch(Context context, String title, Bitmap bm, String h5Callback, int reportType, String reportArgs, String reportExtend) {
        launch(context, title, bm, h5Callback, reportType, reportArgs, reportExtend, null);
    }

    /**
     * Unlike the other overloads this one puts WeChat friends first ({1, 2, 3, 4, 8, 5}), never
     * adds the bottom banner, passes action -1 so the battle default applies, and is the only one
     * that sets the H5 callback, report and mini-program extras.
     */
    public static void launch(Context context, String title, Bitmap bm, String h5Callback, int reportType, String reportArgs, String reportExtend,
                              WXMiniAppShareInfo wxMiniAppShareInfo) {
        if (bm == null) return;
        String filePath = ShareUtil.saveBitmapToFile(bm);
        bm.recycle();
        if (TextUtils.isEmpty(filePath)) {
            TGTToast.showToast("生成分享图片失败！");
            return;
        }
        Intent intent = new Intent(context, ImageShareActivity.class);
        intent.putExtra(IMG_FILE_PATH_DATA, filePath);
        int[] shareTypes = {1, 2, 3, 4, 8, 5};
        intent.putExtra(IMAGE_SHARE_TYPES_DATA, shareTypes);
        intent.putExtra(SHARE_TITLE, title);
        intent.putExtra(DATA_ADD_SHARE_BOTTOM, false);
        intent.putExtra(EXTRA_KEY_ACTION, -1);
        intent.putExtra(EXTRA_KEY_MODULE_ID, "");
        intent.putExtra(SHARE_H5_CALLBACK, h5Callback);
        intent.putExtra(REPORT_TYPE, reportType);
        intent.putExtra(REPORT_ARGS, reportArgs);
        intent.putExtra(REPORT_EXTEND, reportExtend);
        intent.putExtra(INFO_WXMINIAPP_SHARE, wxMiniAppShareInfo);
        context.startActivity(intent);
    }

    /**
     * Decodes on a worker thread and switches back to the UI thread to show the result. With the
     * banner option the composed bitmap is saved again and mFilePath is pointed at the new file,
     * so later shares send the composed image; if that save fails the preview shows the composed
     * bitmap while shares still use the original path.
     */
    private void decodeImage() {
        if (TextUtils.isEmpty(mFilePath)) {
            return;
        }
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
                    if(mAddShareBottom) {
                        bitmap = ShareUtil.addBottomShareBitmap(GameTools.getInstance().getContext(), bitmap);
                        String composedPath = ShareUtil.saveBitmapToFile(bitmap);
                        if (!TextUtils.isEmpty(composedPath)) {
                            mFilePath = composedPath;
                        }
                    }
                    final Bitmap shareBmp = bitmap;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The decode may finish after the page is closed; this check keeps the
                            // callback from touching views of a destroyed activity.
                            if(ViewUtil.isDestroy(ImageShareActivity.this)) {
                                return;
                            }
                            if(shareBmp != null) {
                                setShareBitmap(shareBmp);
                            } else {
                                // decodeFile returns null for an unreadable or undecodable file,
                                // which reaches this same low-memory toast.
                                TGTToast.showToast("内存不够,显示分享错误！");
                            }
                        }
                    });
                } catch (Throwable e) {
                    // Only an out-of-memory error produces a toast; any other throwable gets no
                    // message on screen, and the preview stays empty.
                    if (e instanceof OutOfMemoryError) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(ViewUtil.isDestroy(ImageShareActivity.this)) {
                                    return;
                                }
                                TGTToast.showToast("内存不够,显示分享错误！");
                            }
                        });
                    }
                    a.e(TAG, "", e);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Passes every activity result to the QQ SDK with the QQ listener, so QQ friend and QQ
        // zone results reach QQShareUIListener.
        Tencent.onActivityResultData(arg0, arg1, arg2, mQQShareListener);

        // For this one request code and these three result codes the data is also handed to
        // handleResultData with the same listener.
        if (arg0 == 10100 && (arg1 == 10103 || arg1 == 10104 || arg1 == 11103)) {
            Tencent.handleResultData(arg2, mQQShareListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the regEventProc in onPgCreate and runs before super so no share result
        // reaches this page during teardown.
        EventCenter.getInstance().unregEventProc(EventId.ON_SHARE_RESULT, this);
        super.onDestroy();
    }

    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        // The page animation type is changed before super.onPgCreate so it takes effect for this
        // activity's own transition.
        changePageAnimDirection(PageAnimType.Fade_In_OUT);
        super.onPgCreate(savedInstanceState);
        setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_image_share);
        // Translucent status bar plus transparent window and decor backgrounds let the previous
        // page show through behind the dimmed sheet.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        EventCenter.getInstance().regEventProc(EventId.ON_SHARE_RESULT, this);

        setBkgContainerColor(0x00000000);
        hideInternalActionBar();

        Intent it = getIntent();
        if (it != null) {
            // 几种分享类型
            mShareTypes = it.getExtras().getIntArray(IMAGE_SHARE_TYPES_DATA);
            mFilePath = it.getExtras().getString(IMG_FILE_PATH_DATA);
            mShareTitle = it.getExtras().getString(SHARE_TITLE);
            mAddShareBottom = it.getExtras().getBoolean(DATA_ADD_SHARE_BOTTOM, false);

            // getIntExtra defaults to 0 here, which the next check turns into the battle action
            // like any negative value.
            mAction = it.getIntExtra(EXTRA_KEY_ACTION, 0);
            if (mAction <= 0){
                mAction = ShareUtil.ShareAction.SHARE_ACTION_BATTLE.getValue();
            }
            mModuleId = it.getStringExtra(EXTRA_KEY_MODULE_ID);

            mReportType = it.getExtras().getInt(REPORT_TYPE, 0);
            mReportArg = it.getExtras().getString(REPORT_ARGS, "");
            mExtendInfo = it.getExtras().getString(REPORT_EXTEND, "");

            mH5Callback = it.getExtras().getString(SHARE_H5_CALLBACK, "");
            // getParcelable gives null when the extra is absent, and code 1 then falls back to the
            // plain image share.
            mWXMiniappShareInfo = it.getExtras().getParcelable(INFO_WXMINIAPP_SHARE);
        }

        // The adapter is built before initView because initView attaches it to the grid, and
        // decodeImage runs last because it needs mFilePath and mImageView.
        mShareAdapter = new ShareAdapter(this, mShareTypes);
        initView();

        decodeImage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 延迟后记录控件初始位置并播放进入动画
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mAnimInfo == null) {
                    mAnimInfo = new AnimInfo();
                    mAnimInfo.scrollViewY = mScrollView.getY();
                    mAnimInfo.scrollViewHeight = mScrollView.getHeight();
                    mAnimInfo.maskY = mMaskView.getY();
                    mAnimInfo.maskHeight = mMaskView.getHeight();
                    mAnimInfo.gridY = mShareBtnContainer.getY();
                    mAnimInfo.gridHeight = mShareBtnContainer.getHeight();
                }
                // 弹出动画
                if(mEnterAnimator != null) {
                    mEnterAnimator.setDuration(1000);
                    mEnterAnimator.start();
                }
            }
        }, 300);
    }

    /**
     * Keeps a reference to the shown bitmap and hands it to the image view, which adjusts its size
     * to the picture.
     */
    public void setShareBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mImageView.setBitmap(bitmap);
    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags = attributes.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        StatusBarUtil.setStatusBarMode(this, true);
    }

    /**
     * Binds the views, wires the grid, cancel and scroll handlers, then prepares both animations;
     * initEnterAnim sets alpha 0 on the moving views, so nothing is visible until the enter
     * animation runs.
     */
    private void initView() {
        mRootView = findViewById(R.id.root_view);
        mScrollView = (ScrollViewEx) findViewById(R.id.oneshare_ScrollView);
        mGridView = (GridView) findViewById(R.id.share_grid);
        mShareBtnContainer = (FrameLayout) findViewById(R.id.share_btn_container);
        mImageView = (AdjustPicSizeImageView) findViewById(R.id.oneshare_shareimg);
        mMaskView = findViewById(R.id.share_mask_view);
        mMaskView.setVisibility(View.VISIBLE);

        mGridView.setAdapter(mShareAdapter);
        mGridView.setOnItemClickListener(mOnImgShareItemClickListener);

        mCancelView = (TextView)findViewById(R.id.share_cancel);
        mCancelView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The cancel button calls the H5 function with 0, while a tap on a target passes
                // its share-type code, and no code that the launchers use is 0.
                if(!TextUtils.isEmpty(mH5Callback)) {
                    EventCenter.getInstance().postEvent(EventId.ON_CALL_H5_SHARE_IMG_JS, mH5Callback + "(0)");
                }
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Covers a cancel tap before the delayed onResume task has run, so the
                        // exit listener does not read a null AnimInfo.
                        if(mAnimInfo == null) {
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
                // finish is scheduled 500 ms after the tap to match the exit duration, as a
                // separate post and not tied to the animator ending.
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }
        });

        mScrollView.setOnScrollListener(new ScrollViewEx.OnScrollListener() {
            @Override
            public void onScroll(int i, int i1, int i2, int i3) {
                if(mScrollView.getChildCount() == 0) {
                    return;
                }
                if(mMaskView == null) {
                    return;
                }
                View lastView = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
                if(lastView == null) {
                    return;
                }
                // Distance left to scroll before the content's bottom edge: for a child bottom of
                // 2000, a view height of 1200 and scrollY 795 it is 5, so the mask hides; at
                // scrollY 700 it is 100 and the mask shows.
                int maxScrollY = lastView.getBottom() - mScrollView.getHeight() - mScrollView.getScrollY();
                if(maxScrollY <= 10) {
                    mMaskView.setVisibility(View.GONE);
                } else {
                    mMaskView.setVisibility(View.VISIBLE);
                }
            }
        });

        initEnterAnim();
        initExitAnim();

    }

    /**
     * Taps are ignored until a file path exists; each case sets both this page's share source and
     * ShareUtil's before calling the share method, and codes 5 to 8 pass an empty bundle.
     */
    private AdapterView.OnItemClickListener mOnImgShareItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (TextUtils.isEmpty(mFilePath)) {
                return;
            }

            Activity activity = ImageShareActivity.this;
            String imagePath = mFilePath;
            Bundle imageBundle = new Bundle();
            switch (mShareTypes[position]) {
                case 1://微信好友，有小程序信息时分享小程序
                    // The mini-program share needs both the info object and a non-empty
                    // shareImgPath; otherwise the local image goes to WeChat friends.
                    if(mWXMiniappShareInfo != null && !TextUtils.isEmpty(mWXMiniappShareInfo.shareImgPath)){
                        mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_WX_MINI_APP;
                        ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_WX_MINI_APP);
                        ShareUtil.getInstance().shareWXMiniProgram(ImageShareActivity.this,mWXMiniappShareInfo,mWXShareListener);
                    }
                    else{
                        mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_WX;
                        ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_WX);
                        ShareUtil.getInstance().shareImageToWxFriend(imagePath, mWXShareListener);
                    }
                    break;
                case 2://朋友圈
                    mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_PYQ;
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_PYQ);
                    ShareUtil.getInstance().shareImageToWxQuan(imagePath, mWXShareListener);
                    break;
                case 3://QQ好友
                    mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_QQ;
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_QQ);
                    // QQ friends and QQ zone use the same call and differ only in the integer
                    // passed as the third argument, 2 here and 1 below.
                    ShareUtil.getInstance().shareImageToQQ(activity, imagePath, 2, mQQShareListener);
                    break;
                case 4://QQ空间
                    mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_QZONE;
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_QZONE);
                    ShareUtil.getInstance().shareImageToQQ(activity, imagePath, 1, mQQShareListener);
                    break;
                case 5:
                    mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_CONTACT;
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_CONTACT);
                    ShareUtil.getInstance().shareImageToContacts(activity, imagePath, imageBundle, -1, mWXShareListener);
                    break;
                case 6:
                    mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_FRIENDS;
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_FRIENDS);
                    ShareUtil.getInstance().shareImageToFriends(activity, imagePath, imageBundle, -1, mWXShareListener);
                    break;
                case 7:
                    mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_GROUP;
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_GROUP);
                    ShareUtil.getInstance().shareImageToGroup(activity, imagePath, imageBundle, -1, mWXShareListener);
                    break;
                case 8:
                    // This target takes a list of paths, so the single image is wrapped in a
                    // one-element list.
                    List<String> imgList = new ArrayList<String>(1);
                    imgList.add(imagePath);
                    mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_MOMENT;
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_MOMENT);
                    ShareUtil.getInstance().shareImageToMoment(activity, imgList, imageBundle, false, mWXShareListener);
                    break;
            }
            // Runs on every tap, before any share result and even for a code with no case above;
            // for example a callback named cb and code 2 posts "cb(2)".
            if(!TextUtils.isEmpty(mH5Callback)) {
                EventCenter.getInstance().postEvent(EventId.ON_CALL_H5_SHARE_IMG_JS,  mH5Callback + "(" + mShareTypes[position] + ")");
            }

            // The value passed is the share-type code from the array, not the grid index.
            imageShareReportNew(mReportArg, mShareTypes[position]);
        }
    };

    /**
     * Sends one module report when reportArgs equals the battle-record resource string or one of
     * five fixed texts, with the share-type code as a decimal string in the extension parameter;
     * any other text sends nothing.
     */
    private void imageShareReportNew(String reportArgs,int sharePosition){
        if(TextUtils.equals(reportArgs,getResources().getString(R.string.battle_record))){
            DataReportManager.reportModuleLogData(104001, 200029,
                    2, 4, 1,
                    DataReportManager.getExtParam(Integer.toString(sharePosition)));
        }else if(TextUtils.equals(reportArgs,"单局战绩经典")){
            DataReportManager.reportModuleLogData(104017
                    ,200003,
                    2, 4,
                    6,
                    DataReportManager.getExtParam(Integer.toString(sharePosition)));
        }else if(TextUtils.equals(reportArgs,"单局战绩团竞")){
            DataReportManager.reportModuleLogData(104017,
                    200004,
                    2, 4, 6,
                    DataReportManager.getExtParam(Integer.toString(sharePosition)));
        }else if(TextUtils.equals(reportArgs,"互动档案详情")){
            DataReportManager.reportModuleLogData(106025,
                    200068,
                    2, 6, 22,
                    DataReportManager.getExtParam(Integer.toString(sharePosition)));
        }else if(TextUtils.equals(reportArgs,"单局战绩内鬼")){
            DataReportManager.reportModuleLogData(104023,
                    200068,
                    2, 4, 33,
                    DataReportManager.getExtParam(Integer.toString(sharePosition)));
        }else if(TextUtils.equals(reportArgs,"单局战绩躲猫猫")){
            DataReportManager.reportModuleLogData(104023,
                    200068,
                    2, 4, 33,
                    DataReportManager.getExtParam(Integer.toString(sharePosition)));
        }
    }


    /**
     * Starts the three views transparent so they do not flash at their resting place during the
     * 300 ms before the enter animation begins; the listener is built once and attached to the
     * animator.
     */
    private void initEnterAnim() {
        if(mEnterAnimator == null) {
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

        if(mEnterAnimListener == null) {
            mEnterAnimListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int n = (int) animation.getAnimatedValue();
                    float fvalue = n * 1.0f / 100;
                    // The value runs 0 to 100 over one second and is scaled to 0..1. Up to 0.7 the
                    // image slides up from one full height below its resting Y and fades in; for
                    // example, n = 35 gives 0.5 progress, so it sits at scrollViewY +
                    // scrollViewHeight * 0.5 with alpha 0.5; past 0.7 it rests at scrollViewY.
                    if(fvalue <= 0.7) {
                        mScrollView.setY(mAnimInfo.scrollViewY + mAnimInfo.scrollViewHeight * (1 - fvalue / 0.7f));
                        mScrollView.setAlpha(fvalue / 0.7f);
                    } else {
                        // At exactly 0.7 the first branch already gives the resting Y and alpha 1,
                        // so the two branches meet without a jump.
                        mScrollView.setY(mAnimInfo.scrollViewY);
                        mScrollView.setAlpha(1);
                    }
                    if(fvalue >= 0.6) {
                        // The buttons and mask use the 0.6..1.0 span, overlapping the image's
                        // last part. n = 80 gives 0.5, that is gridY + gridHeight * 0.5 and alpha
                        // 0.5.
                        mShareBtnContainer.setY(mAnimInfo.gridY + mAnimInfo.gridHeight * (1 - (fvalue - 0.6f) / 0.4f));
                        mShareBtnContainer.setAlpha((fvalue - 0.6f) / 0.4f);
                        // The mask only fades in; its position is never changed by the animation.
                        mMaskView.setAlpha((fvalue - 0.6f) / 0.4f);
                    }
                }
            };
        }
        mEnterAnimator.addUpdateListener(mEnterAnimListener);
    }

    /**
     * The exit listener moves linearly over its 500 ms: at n = 50 the image and buttons sit half
     * their own height below their resting Y with alpha 0.5, and the mask fades at the same rate.
     */
    private void initExitAnim() {
        if(mEnterAnimator == null) {
            return;
        }

        if(mExitAnimListener == null) {
            mExitAnimListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int n = (int) animation.getAnimatedValue();
                    float fvalue = n * 1.0f / 100;
                    mScrollView.setY(mAnimInfo.scrollViewY + mAnimInfo.scrollViewHeight * fvalue);
                    mScrollView.setAlpha(1 - fvalue);
                    mShareBtnContainer.setY(mAnimInfo.gridY + mAnimInfo.gridHeight * fvalue);
                    mShareBtnContainer.setAlpha(1 - fvalue);
                    mMaskView.setAlpha(1 - fvalue);
                }
            };
        }
        mExitAnimator.addUpdateListener(mExitAnimListener);
    }

    /**
     * Acts only on a successful ShareResult; the event is global, so a success posted by any
     * sender while this page is registered closes it, and QQShareUIListener posts one itself.
     */
    @Override
    public void eventProc(EventId eventId, Object o) {
        if(eventId == EventId.ON_SHARE_RESULT) {
            if(o instanceof ShareResult) {
                ShareResult result = (ShareResult) o;
                if(result.isSuccesss) {
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // Hiding the root first clears the sheet at once, without the exit
                            // animation, and finish follows 50 ms later.
                            mRootView.setVisibility(View.GONE);
                        }
                    });
                    MainLooper.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 50);
                }
            }
        }
    }

    /**
     * Callback for the WeChat, mini-program, contacts and other in-app targets; this override does
     * not call super and posts no ON_SHARE_RESULT itself, only the toast, the ON_STG_SHARE_SUCCESS
     * map and the share report.
     */
    public class WXShareListener extends MyShareUIListener {
        @Override
        public void onComplete(Object o) {
            TGTToast.showToast("分享成功");

            Map<String, Object> map = new HashMap<String, Object>();
            // The map carries the target's value, the action's name from ShareUtil and the module
            // id, all read at callback time.
            map.put("source", mShareSource.getValue());
            map.put("action", ShareUtil.getActionName(mAction));
            map.put("id", mModuleId);
            EventCenter.getInstance().postEvent(EventId.ON_STG_SHARE_SUCCESS, map);

            a.a(TAG, "MyShareUIListener onComplete, source=" + mAction);

            sendShareReport();
        }
    }

    /**
     * Callback for QQ friends and QQ zone; only onComplete posts events or shows anything, and it
     * sets the result type to 3 for both targets. Error, cancel and warning show nothing, so the
     * sheet stays open.
     */
    public class QQShareUIListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            ShareResult shareResult = new ShareResult();
            shareResult.isSuccesss = true;
            shareResult.mShareType = 3;
            // This success event makes eventProc hide the page and finish it.
            EventCenter.getInstance().postEvent(EventId.ON_SHARE_RESULT,shareResult);
            TGTToast.showToast("分享成功");

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("source", mShareSource.getValue());
            map.put("action", ShareUtil.getActionName(mAction));
            map.put("id", mModuleId);
            EventCenter.getInstance().postEvent(EventId.ON_STG_SHARE_SUCCESS, map);

            sendShareReport();
        }

        @Override
        public void onError(UiError uiError) {
            a.d(TAG, "MyUIListener onError->" +
                    uiError.errorCode + " errorMsg->" +
                    uiError.errorMessage +
                    " errorDetail->" + uiError.errorDetail);
        }

        @Override
        public void onCancel() {
            a.a(TAG, "MyUIListener onCancel");
        }

        @Override
        public void onWarning(int i) {
            a.a(TAG, "请授权手Q访问分享的文件的读取权限!");
        }
    }

    /**
     * Caches the icon and label views of a recycled grid cell in its tag, so findViewById runs
     * once per cell.
     */
    private static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
    }

    /**
     * Shows one icon and label per share-type code; getItem is always null and the item id is the
     * position, and codes with no case here, such as 6 and 7, get no icon or label set.
     */
    static class ShareAdapter extends BaseAdapter {

        private Activity mContext;
        private int[] mShareTypes;

        public ShareAdapter(Activity context, int[] shareTypes){
            this.mContext = context;
            mShareTypes = shareTypes;
        }

        /** {@inheritDoc} */
        @Override
        public int getCount() {
            // A missing share-type extra gives a null array and therefore an empty grid.
            return mShareTypes == null ? 0: mShareTypes.length;
        }

        /** {@inheritDoc} */
        @Override
        public Object getItem(int position) {
            return null;
        }

        /** {@inheritDoc} */
        @Override
        public long getItemId(int id) {
            return id;
        }

        /** {@inheritDoc} */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.smoba_item_share, null);
                viewHolder = new ViewHolder();
                viewHolder.ivIcon = (ImageView) convertView
                        .findViewById(R.id.tgt_share_iv_icon);
                viewHolder.tvName = (TextView) convertView
                        .findViewById(R.id.tgt_share_tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The same array and index as the click listener, so the label on a cell names the
            // target that tapping it uses.
            int shareType = mShareTypes[position];
            switch (shareType) {
                case 1://微信好友
                    viewHolder.ivIcon.setImageResource(R.drawable.icon_share_wx);
                    viewHolder.tvName.setText(R.string.share_wx);
                    break;
                case 2://微信朋友圈
                    viewHolder.ivIcon.setImageResource(R.drawable.icon_share_wxquan);
                    viewHolder.tvName.setText(R.string.share_wxquan);
                    break;
                case 3://QQ好友
                    viewHolder.ivIcon.setImageResource(R.drawable.icon_share_qq);
                    viewHolder.tvName.setText(R.string.share_qq);
                    break;
                case 4://QQ空间
                    viewHolder.ivIcon.setImageResource(R.drawable.icon_share_qzone);
                    viewHolder.tvName.setText(R.string.share_qzone);
                    break;
                case 8://好友圈
                    viewHolder.ivIcon.setImageResource(R.drawable.icon_social_trends);
                    viewHolder.tvName.setText(R.string.share_moment);
                    break;
                case 5://联系人
                    viewHolder.ivIcon.setImageResource(R.drawable.icon_social_contacts);
                    viewHolder.tvName.setText(R.string.share_contacts);
                    break;
                default:
                    break;
            }
            return convertView;
        }
    }

    /**
     * 发送分享上报
     */
    private void sendShareReport(){
        // Maps the share source to a channel name, leaving it empty for sources without a case
        // such as the mini program, friends and group. Only report types 4, 5 and 8 send anything,
        // so the default 0 sends nothing; for example type 5 after a moments share sends
        // reportShare(5, "wechatmoments", mReportArg, mExtendInfo).
        String mShareSourceStr="";
        switch (mShareSource){
            case SHARE_SOURCE_QQ:
                mShareSourceStr="qqfriends";
                break;
            case SHARE_SOURCE_WX:
                mShareSourceStr="wechatfriends";
                break;
            case SHARE_SOURCE_PYQ:
                mShareSourceStr="wechatmoments";
                break;
            case SHARE_SOURCE_QZONE:
                mShareSourceStr="qqzone";
                break;
            case SHARE_SOURCE_MOMENT:
                mShareSourceStr="moments";
                break;
            case SHARE_SOURCE_CONTACT:
                mShareSourceStr="friendsandgroup";
                break;
            default:
                break;
        }
        if(mReportType == 4
                ||mReportType==5
                ||mReportType== 8){
            ShareReporter.getInstance().reportShare(mReportType,mShareSourceStr,mReportArg,mExtendInfo);
        }
    }
}
