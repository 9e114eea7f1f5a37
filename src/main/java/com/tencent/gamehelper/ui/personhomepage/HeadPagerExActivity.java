/*
 * Shows a swipeable full-screen image viewer in one of two modes: a user's avatars, read from the
 * contact store by user id, or a list of images passed in the launching Intent. onCreate builds
 * the views, reads the mode, index and user id extras, then calls showHeadPreview or
 * showImagePreview to fill mImageList, which the pager adapter reads to build its pages. Each page
 * loads its image from a local path or through Glide as a file, then shows it in a GIF view or a
 * zoomable PhotoView depending on the file's detected type. Bottom buttons delete, save, report or
 * share the current page, and saving first passes a storage permission check. In avatar mode,
 * contact storage events rebuild the list through updatePage; deleting a mark picture removes the
 * item in place and calls updatePageAfterDel.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.util.CommonUiHelper;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.RuntimePermissionHelper;
import com.tencent.gamehelper.base.foundationutil.CollectionUtils;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.NearDelImageScene;
import com.tencent.gamehelper.permission.PermissionRationaleView;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.RotateGifImageView;
import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.view.photoview.PhotoView;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Implements IEventHandler so eventProc receives the three contact storage events registered in
 * initData; they are unregistered in onDestroy.
 */
public class HeadPagerExActivity extends FragmentActivity implements IEventHandler {
    private static final String TAG = "jdoe|" + HeadPagerExActivity.class.getSimpleName();

    /**
     * Extra key for the ArrayList of ImgUri to show; only normal-image mode reads it, through
     * getSerializableExtra.
     */
    public static final String IMG_PREVIEW_DATA = "IMG_PREVIEW_DATA";

    /**
     * Extra key for the starting page; a value at or beyond the list size falls back to page 0.
     */
    public static final String IMG_PREVIEW_INDEX = "IMG_PREVIEW_INDEX";

    /**
     * Extra key selecting the mode; a missing extra reads as -1, and onCreate finishes at once for
     * any value other than the two types below.
     */
    public static final String IMG_PREVIEW_TYPE = "IMG_PREVIEW_TYPE";

    public static final int TYPE_PREVIEW_USER_HEADS = 0x01;

    public static final int TYPE_PREVIEW_NORMAL_IMGS = 0x02;

    /**
     * Normal-image mode only: true hides the whole bottom bar, whatever the individual button
     * flags say.
     */
    public static final String HIDE_BOTTOM_FUNCTION_LAYOUT = "HIDE_BOTTOM_FUNCTION_LAYOUT";

    /**
     * Normal-image mode only: true hides the save button.
     */
    public static final String PREVIEW_WITHOUT_SAVE_FUNCTION = "PREVIEW_WITHOUT_SAVE_FUNCTION";

    /**
     * showImagePreview reads this with a default of true, so the delete button stays hidden unless
     * the caller passes false explicitly, as launchImgWithDel does.
     */
    public static final String PREVIEW_WITHOUT_DEL_FUNCTION = "PREVIEW_WITHOUT_DEL_FUNCTION";

    /**
     * Read in both modes; true hides the share button.
     */
    public static final String PREVIEW_WITHOUT_SHARE_FUNCTION = "PREVIEW_WITHOUT_SHARE_FUNCTION";

    public static final String IMG_SHOW_LIKE = "IMG_SHOW_LIKE";

    /**
     * Each page view is tagged with this prefix plus its position, for example "tag_pre_fix2" for
     * page 2, so getCurrentViewBar can find that page's progress bar.
     */
    public static final String TAG_PRE_FIX = "tag_pre_fix";

    /**
     * Extra key choosing what the delete button does; onCreate defaults it to
     * TYPE_DEL_HEADER_AVATAR.
     */
    public static final String DEL_PIC_TYPE = "DEL_PIC_TYPE";

    /**
     * Avatar deletion goes through mAvatarNetwork.deleteAvatar.
     */
    public static final int TYPE_DEL_HEADER_AVATAR = 0x01;
    /**
     * Mark-picture deletion sends a NearDelImageScene and removes the item locally on success.
     */
    public static final int TYPE_DEL_MARK_PICTURE = 0x02;

    private PagerAdapter mPagerAdapter;

    private ViewPager.OnPageChangeListener onPagerListener;

    private EventRegProxy mEventRegProxy;

    private RelativeLayout mDelLayout;

    private RelativeLayout mDownloadLayout;

    private RelativeLayout mReportLayout;

    private RelativeLayout mShareLayout;

    private View mPhotoBottomLayout;

    private TextView mWarningView;

    private ViewPager mPager;

    /**
     * The single source the adapter reads. showHeadPreview, showImagePreview and updatePage
     * replace it with a new list; mark-picture deletion removes from it in place.
     */
    private List<ImgUri> mImageList;

    private int mIndex;

    /**
     * Mode from IMG_PREVIEW_TYPE; eventProc and the page listener only act when it equals
     * TYPE_PREVIEW_USER_HEADS.
     */
    private int mType;

    /**
     * Page index an action works on. The save and delete handlers set it before starting async
     * work, so mFileTarget and the update methods can later find that page's progress bar.
     */
    private int mCurrentIndex;

    private int mDelType = TYPE_DEL_HEADER_AVATAR;

    /**
     * From the "userId" extra. Avatar mode finishes when it is empty; it is also compared with the
     * logged-in account to pick buttons and is used as a prefix in saved file names.
     */
    private String mUserId;

    /**
     * Created only in showHeadPreview, so it is non-null only in avatar mode.
     */
    private AvatarNetwork mAvatarNetwork;

    //游戏id
    private int mGameId;

    /**
     * Builds the adapter and page listener as anonymous classes over this activity's fields.
     * Neither reads mImageList until initView attaches them, and initData has created the list by
     * then.
     */
    public HeadPagerExActivity() {
        mPagerAdapter = new PagerAdapter() {

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes ViewPager destroy and recreate every page on
                // notifyDataSetChanged, so after a list replacement or removal each page and its
                // position tag match the new list.
                return POSITION_NONE;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The object is the layout that instantiateItem added and returned, so removing it
                // undoes that add.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page's key object is its own root view, as returned by instantiateItem.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                // mImageList is never null while the adapter is attached: initData creates it and
                // showImagePreview swaps a null extra for an empty list.
                return mImageList.size();
            }

            @SuppressLint("InflateParams")
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // The position indexes straight into mImageList; the adapter reads the current
                // list each time.
                final ImgUri imgUri = mImageList.get(position);
                // Inflated with no parent because container.addView attaches it below.
                View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.photo_view, null);
                //用于找到该view是哪个页面
                layout.setTag(TAG_PRE_FIX + position);
                // A tap on either image view closes the viewer.
                final PhotoView photoView = (PhotoView) layout.findViewById(R.id.photoview_widget);
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                //设置可以缩放
                photoView.enable();
                final RotateGifImageView gifImageView = layout.findViewById(R.id.gif_view);
                final ProgressBar barView= layout.findViewById(R.id.progress_Bar);
                gifImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Prefers the image field and falls back to avatar only when image is empty.
                String s = !TextUtils.isEmpty(imgUri.image) ? imgUri.image : imgUri.avatar;
                if (FileUtil.isLocalPath(s)) {
                    s = s.replace("file://", "");
                    File file = new File(s);
                    showImageView(file, photoView, gifImageView, imgUri);
                } else {
                    final String um = s;
                    // Remote images are fetched as a File, not a bitmap, so showImageView can
                    // sniff the bytes for the GIF type; the page's progress bar shows while the
                    // load runs.
                    GlideUtil.with(HeadPagerExActivity.this).asFile().load(s)
                            .into(new SimpleTarget<File>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            // Each callback returns early once the activity is finishing, so page
                            // views are not touched after finish.
                            if (isFinishing()) {
                                return;
                            }
                            barView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onResourceReady(@NonNull File resource, Transition<? super File> transition) {
                            if (isFinishing()) {
                                return;
                            }
                            barView.setVisibility(View.INVISIBLE);
                            showImageView(resource, photoView, gifImageView, imgUri);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                           // Logs the failed source before the finishing check, so the failure is
                           // recorded even while closing.
                           TLog.d("onLoadingFailed", "s = " + um);
                            if (isFinishing()) {
                                return;
                            }
                            barView.setVisibility(View.INVISIBLE);
                        }
                    });
                }
                // The page is added to the container here and removed again in destroyItem.
                container.addView(layout);
                return layout;
            }

            // Reads the file header through CommonUiHelper.getImageType. A "gif" result plays the
            // file in the gesture-enabled GIF view; any other type, or an IOException while
            // reading, shows the PhotoView, which is given the ImgUri rather than the file.
            private void showImageView(File file, PhotoView photoView, RotateGifImageView gifImageView, ImgUri imgUri) {
                try {
                    String suffix = CommonUiHelper.getImageType(new FileInputStream(file));
                    if("gif".equals(suffix)) {
                        photoView.setVisibility(View.INVISIBLE);
                        gifImageView.setVisibility(View.VISIBLE);
                        //打开手势识别功能
                        gifImageView.enable();
                        //用来控制加载Gif
                        GifDrawable gifDrawable = new GifDrawable(file);
                        gifImageView.setImageDrawable(gifDrawable);
                    } else {
                        photoView.setVisibility(View.VISIBLE);
                        gifImageView.setVisibility(View.INVISIBLE);
                        photoView.setImageUri(imgUri);
                    }
                } catch (IOException e1) {
                    // On a read failure the page still shows through the PhotoView path instead of
                    // staying blank.
                    TLog.d("onLoadingComplete", "Throwable e = " + e1);
                    photoView.setVisibility(View.VISIBLE);
                    gifImageView.setVisibility(View.INVISIBLE);
                    photoView.setImageUri(imgUri);
                }
            }
        };
        onPagerListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions are zero-based and the title is one-based, so position 0 of 3
                // images shows "1 / 3".
                setPagerTitle(position + 1, mImageList.size());
                // Only avatar mode recomputes the warning and buttons per page; normal-image mode
                // keeps the button set chosen once in showImagePreview.
                if (mType == TYPE_PREVIEW_USER_HEADS) {
                    setIllegalInfo(position);
                    setFunctionButton(position);
                }
            }
        };
    }

    /**
     * Opens the preview of mark pictures with the delete button shown; deletion goes through
     * deleteMarkPicture.
     */
    public static void launchImgWithDel(android.content.Context context, int currIndex, boolean hideSaveFunction, boolean hideBottomFunction, ArrayList<ImgUri> imgUris) {
        Intent intent = new Intent(context, HeadPagerExActivity.class);
        intent.putExtra(IMG_PREVIEW_TYPE, TYPE_PREVIEW_NORMAL_IMGS);
        intent.putExtra(IMG_PREVIEW_INDEX, currIndex);
        intent.putExtra(PREVIEW_WITHOUT_SAVE_FUNCTION, hideSaveFunction);
        intent.putExtra(HIDE_BOTTOM_FUNCTION_LAYOUT, hideBottomFunction);
        // Passing false is what makes the delete button visible, since showImagePreview treats a
        // missing flag as true.
        intent.putExtra(PREVIEW_WITHOUT_DEL_FUNCTION, false);
        intent.putExtra(DEL_PIC_TYPE, TYPE_DEL_MARK_PICTURE);
        intent.putExtra(IMG_PREVIEW_DATA, imgUris);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView attaches the adapter and the adapter
        // reads mImageList.
        initData();
        initView();

        // The extras are read after the views exist, because both show methods set view visibility
        // right away.
        mType = getIntent().getIntExtra(IMG_PREVIEW_TYPE, -1);
        mIndex = getIntent().getIntExtra(IMG_PREVIEW_INDEX, 0);
        mDelType = getIntent().getIntExtra(DEL_PIC_TYPE, TYPE_DEL_HEADER_AVATAR);
        mUserId = getIntent().getStringExtra("userId");
        // The game id is fixed here and is only passed to NearDelImageScene.
        mGameId = 20004;
        if (mType == TYPE_PREVIEW_USER_HEADS) {
            showHeadPreview();
        } else if (mType == TYPE_PREVIEW_NORMAL_IMGS) {
            showImagePreview();
        } else {
            // An unknown mode closes the viewer before anything is shown.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops eventProc from posting updatePage after the activity is gone.
        mEventRegProxy.unRegAll();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the fade set in initView, so the viewer fades in on entry and out on exit.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to the permission dispatcher, which picks which of saveImg and the
        // writeStorage callbacks runs.
        HeadPagerExActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void initData() {
        mImageList = new ArrayList<>();
        mEventRegProxy = new EventRegProxy();
        // Avatar mode reacts to added, modified and deleted contacts by rebuilding its list in
        // eventProc.
        mEventRegProxy.reg(EventId.ON_STG_APPCONTACT_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_APPCONTACT_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_APPCONTACT_DEL, this);
    }

    private void initView() {
        // Set before the layout is inflated so the fade applies to the opening transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_photo_ex);
        mPager = findViewById(R.id.pager);
        // Leaves a 10dp gap between neighbouring pages while swiping.
        mPager.setPageMargin(DensityUtil.dip2px(this, 10));
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(onPagerListener);

        mWarningView = findViewById(R.id.text_warning);

        mDelLayout = findViewById(R.id.rl_del);
        mDelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the delete action from the DEL_PIC_TYPE extra; any value other than the
                // avatar type deletes a mark picture.
                if (mDelType == TYPE_DEL_HEADER_AVATAR) {
                    deletePage();
                } else {
                    deleteMarkPicture();
                }
            }
        });
        mDownloadLayout = findViewById(R.id.rl_download);
        mDownloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePage();
            }
        });
        mReportLayout = findViewById(R.id.rl_report);
        mReportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPage();
            }
        });
        mShareLayout = findViewById(R.id.rl_share);
        mShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });
        mPhotoBottomLayout = findViewById(R.id.photo_bottom_layout);
    }

    /**
     * Saving never calls saveImg directly; the dispatcher's check either runs it or goes through
     * the storage permission prompt and the rationale and denial callbacks below.
     */
    private void getWriteStoragePermission() {
        // NOTE: delegate the permission handling to generated method
        HeadPagerExActivityPermissionsDispatcher.saveImgWithCheck(this);
    }

    /**
     * 权限提示浮窗
     * */
    private PermissionRationaleView mRationaleView;

    /**
     * Removes any earlier rationale view before adding a new one, so this activity shows at most
     * one; nothing is added if there is no window.
     */
    void showPermissionRationale(String title, String content) {
        PermissionRationaleView.Companion.hideFromDecorView(mRationaleView);
        mRationaleView = new PermissionRationaleView(this);
        if (getWindow() != null) {
            PermissionRationaleView.Companion.addToDecorView(this, (ViewGroup) getWindow().getDecorView(), mRationaleView, title, content);
        }
    }

    /**
     * Clears the reference after hiding, so a later isPermissionRationaleShowing call reports
     * false.
     */
    void hidePermissionRationale() {
        PermissionRationaleView.Companion.hideFromDecorView(mRationaleView);
        mRationaleView = null;
    }

    boolean isPermissionRationaleShowing() {
        return PermissionRationaleView.Companion.isShowing(mRationaleView);
    }

    /**
     * Returns if the activity is already closing, hides any rationale, and asks for confirmation.
     * On confirm it saves the current page's image field (without the avatar fallback the pager
     * uses): a local file goes straight to saveToAlbum, and a remote URL is fetched through
     * mFileTarget.
     */
    public void saveImg() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        hidePermissionRationale();
        DialogUtil.createNoTitleDialog(HeadPagerExActivity.this, "确认", "确认保存图片？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Must be set before the Glide load starts, because mFileTarget.onLoadStarted uses
                // it to find the progress bar of this page.
                mCurrentIndex = mPager.getCurrentItem();
                if (mCurrentIndex < 0 || mCurrentIndex >= mImageList.size()) {
                    return;
                }
                String s = mImageList.get(mCurrentIndex).image;
                if (FileUtil.isLocalPath(s)) {
                    String path = s.replace("file://", "");
                    File file = new File(path);
                    saveToAlbum(file);
                } else {
                    GlideUtil.with(HeadPagerExActivity.this).asFile().load(s).into(mFileTarget);
                }
            }
        }).show();
    }

    /**
     * Shows the rationale overlay and continues the request at once, so the system prompt appears
     * with the explanation above it.
     */
    void writeStorageShowRationale(PermissionRequest request) {
        showRationale(request, getString(R.string.permission_storage_content), getString(R.string.permission_pre_storage));
    }

    void writeStorageDenied() {
        normalDeniedAction();
    }

    void writeStorageNeverAsk() {
        permissionNeverAskAction(getString(R.string.permission_storage_content), getString(R.string.permission_refuse_storage));
    }

    private void showRationale(final PermissionRequest request, String content, String tip) {
        showPermissionRationale(content, tip);
        request.proceed();
    }

    /**
     * Offers the settings prompt, whose dismissal hides the rationale, and adds the rationale
     * overlay only if one is not already showing.
     */
    protected void permissionNeverAskAction(String content, String tip) {
        RuntimePermissionHelper.refuseForeverPromptOpen(this, content, di -> hidePermissionRationale());
        if (isPermissionRationaleShowing()) {
            return;
        }
        showPermissionRationale(content, tip);
    }

    /**
     * A plain denial removes the overlay before the helper handles the refusal.
     */
    private void normalDeniedAction() {
        hidePermissionRationale();
        RuntimePermissionHelper.normalPermissionDenied();
    }

    /**
     * 举报图片
     */
    private void reportPage() {
        // Reports the current page by its key; category and type are fixed codes passed to
        // ReportActivity as they are.
        int currPageIndex = mPager.getCurrentItem();
        mCurrentIndex = currPageIndex;
        if (currPageIndex < 0 || currPageIndex >= mImageList.size()) {
            return;
        }
        ImgUri imgUri = mImageList.get(currPageIndex);
        String url = imgUri.key;
        ReportActivity.ReportInfo info = new ReportActivity.ReportInfo();
        info.userId = mUserId;
        info.category = 9;
        info.type = 1;
        info.originKey = url;
        ReportActivity.startActivity(this, info);
    }

    /**
     * 保存当前页图片到相册
     */
    private void savePage() {
        getWriteStoragePermission();
    }

    /**
     * Does nothing without external storage. Otherwise it copies the file into the save directory
     * under the user id plus the current millis, with ".gif" or ".jpg" from the sniffed type; for
     * user "123" at time 1000 the name ends "1231000.gif". A failed copy or a read error shows the
     * failure toast; a successful copy is inserted into MediaStore and announced through a
     * media-scan broadcast.
     */
    private void saveToAlbum(File file) {
        if (!FileUtil.isExtStorageAvailable()) {
            return;
        }
        boolean isCopied;
        // fileName is only used when isCopied is true, and that can only happen after the try
        // block has assigned it.
        String fileName = "";
        try {
            String fileType = CommonUiHelper.getImageType(new FileInputStream(file));
            if ("gif".equals(fileType)) {
                fileName = DirManager.saveDirectory() + mUserId + System.currentTimeMillis() + ".gif";
                isCopied = FileUtil.copyFile(file.getAbsolutePath(), fileName);
            } else {
                fileName = DirManager.saveDirectory() + mUserId + System.currentTimeMillis() + ".jpg";
                isCopied = FileUtil.copyFile(file.getAbsolutePath(), fileName);
            }
        } catch (IOException e) {
            isCopied = false;
            e.printStackTrace();
        }
        if (!isCopied) {
            TGTToast.showToast(this, "保存失败！", Toast.LENGTH_SHORT);
        } else {
            try {
                // 其次把文件插入到系统图库
                ContentResolver contentResolver = getContentResolver();
                // The image title is the current millis as text, with an empty description.
                MediaStore.Images.Media.insertImage(contentResolver,
                        fileName, String.valueOf(System.currentTimeMillis()), "");
                // 最后通知图库更新
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileUtil.getUriFromFilePath(this, fileName)));
            } catch (FileNotFoundException e) {
                // A FileNotFoundException from insertImage is only logged; the success toast still
                // follows because the copy itself succeeded.
                e.printStackTrace();
            }
            TGTToast.showToast(this, "保存成功，可到系统图库中查看！", Toast.LENGTH_SHORT);
        }
    }

    /**
     * One shared Glide target for every remote save. It keeps the progress bar found when the load
     * starts, so the same bar is hidden whichever callback ends the load.
     */
    private SimpleTarget<File> mFileTarget = new SimpleTarget<File>() {

        private ProgressBar mBarView;

        @Override
        public void onLoadStarted(Drawable placeholder) {
            if (isFinishing()) {
                return;
            }
            // Looks up the bar of the page that saveImg recorded; it stays null if that page is no
            // longer instantiated.
            mBarView = getCurrentViewBar(mCurrentIndex);
            if (mBarView != null) {
                mBarView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            // The failure toast is shown even when finishing; only the view update is skipped.
            TGTToast.showToast(HeadPagerExActivity.this, "保存失败！", Toast.LENGTH_SHORT);
            if (isFinishing()) {
                return;
            }
            if (mBarView != null) {
                mBarView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onResourceReady(@NonNull File resource, Transition<? super File> transition) {
            if (isFinishing()) {
                return;
            }
            saveToAlbum(resource);
            if (mBarView != null) {
                mBarView.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * 删除马克照片
     */
    private void deleteMarkPicture() {
        // After confirmation, shows the current page's progress bar and sends a NearDelImageScene
        // with the item's markPicIndex and the game id. When both flag and errCode are 0, the item
        // is removed locally and ON_MARK_PIC_DEL is posted; otherwise the server's errMsg is shown
        // as a toast.
        DialogUtil.createNoTitleDialog(this, "确认", "确认删除马克照？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mCurrentIndex = mPager.getCurrentItem();
                if (mCurrentIndex < 0 || mCurrentIndex >= mImageList.size()) {
                    return;
                }
                ProgressBar progressBar = getCurrentViewBar(mCurrentIndex);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // The ImgUri is captured as final so the callback removes this item even if the
                // user has swiped to another page meanwhile.
                final ImgUri imgUri = mImageList.get(mCurrentIndex);
                BaseNetScene baseNetScene = new NearDelImageScene(imgUri.markPicIndex, mGameId);
                baseNetScene.setCallback(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object data) {
                        if (flag == 0 && errCode == 0) {
                            // The list change and pager refresh run as a Runnable posted to the
                            // GameTools handler, not inside the network callback.
                            GameTools.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The item is looked up again because its position may have
                                    // shifted; -1 means it is already gone and nothing changes.
                                    int delIndex = mImageList.indexOf(imgUri);
                                    if (delIndex < 0) {
                                        return;
                                    }
                                    mCurrentIndex = delIndex;
                                    mImageList.remove(delIndex);
                                    updatePageAfterDel();
                                }
                            });
                            //通知马克照已删除
                            EventCenter.getInstance().postEvent(EventId.ON_MARK_PIC_DEL, null);
                        } else {
                            TGTToast.showToast(errMsg, Toast.LENGTH_SHORT);
                        }
                    }
                });
                SceneCenter.getInstance().doScene(baseNetScene);
            }
        }).show();
    }

    /**
     * After confirmation, shows the current page's progress bar and asks mAvatarNetwork to delete
     * the avatar by key; the list is not changed here. updatePage, run by eventProc on contact
     * storage events, hides this bar again and reloads the list.
     */
    private void deletePage() {
        DialogUtil.createNoTitleDialog(this, "确认", "确认删除头像？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mCurrentIndex = mPager.getCurrentItem();
                if (mCurrentIndex < 0 || mCurrentIndex >= mImageList.size()) {
                    return;
                }
                ImgUri imgUri = mImageList.get(mCurrentIndex);
                ProgressBar progressBar = getCurrentViewBar(mCurrentIndex);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // Reached only when the delete type is the avatar type, the default;
                // mAvatarNetwork is set only in avatar mode.
                mAvatarNetwork.deleteAvatar(imgUri.key);
            }
        }).show();
    }

    /**
     * Shares the current page's image field. A local file is first copied into Glide's disk cache
     * directory, and an empty returned path counts as failure; a remote URL is fetched to a file
     * through Glide before the share dialog opens.
     */
    private void shareImage() {
        int pagerSelectIndex = mPager.getCurrentItem();
        if (pagerSelectIndex < 0 || pagerSelectIndex >= mImageList.size()) {
            return;
        }
        ImgUri imgUri = mImageList.get(pagerSelectIndex);
        String imgUrl = imgUri.image;
        if (FileUtil.isLocalPath(imgUrl)) {
            String filePath = FileUtil.copyToDir(imgUrl, GlideUtil.getDiskCacheDir());
            if (TextUtils.isEmpty(filePath)) {
                TGTToast.showToast(getString(R.string.share_img_loaded_failed));
            } else {
                showShareDialog(filePath);
            }
        } else {
            GlideUtil.with(this).asFile().load(imgUrl)
                    .into(new SimpleTarget<File>() {

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            TGTToast.showToast(getString(R.string.share_img_loaded_failed));
                        }

                        @Override
                        public void onResourceReady(@NonNull File resource, Transition<? super File> transition) {
                            if (isFinishing()) {
                                return;
                            }
                            showShareDialog(resource.getAbsolutePath());
                        }
                    });
        }
    }

    /**
     * Share channels are a fixed list of codes passed as they are to ShareDialog along with the
     * local image path.
     */
    private void showShareDialog(String imgPath) {
        // 分享
        ShareDialog shareDialog = new ShareDialog(HeadPagerExActivity.this, -1L);
        int[] shareTypes = {8, 5, 1, 2, 3, 4};
        shareDialog.setImageShareParams(shareTypes, imgPath, null);
        shareDialog.show();
    }

    /**
     * Looks the title view up on each call instead of keeping a field.
     */
    private void setPagerTitle(int currIndex, int total) {
        TextView titleView = findViewById(R.id.position_title);
        titleView.setText(currIndex + " / " + total);
    }

    /**
     * Picks buttons from two checks, whether the viewer owns the profile and whether the key is
     * "default_avatar", the same marker getImageUri substitutes for an empty avatar. Own plus
     * default shows none, own plus real shows delete, other plus default shows download, and other
     * plus real shows download and report. Share is not changed here.
     */
    private void setFunctionButton(int pagerSelectIndex) {
        ImgUri imgUri = mImageList.get(pagerSelectIndex);
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        String userId = accountInfo.userId;
        if (android.text.TextUtils.equals(userId, mUserId)) {
            /** 自己主页*/
            if (TextUtils.equals(imgUri.key, "default_avatar")) {
                /** 默认头像不可删除不可下载*/
                mDelLayout.setVisibility(View.GONE);
                mDownloadLayout.setVisibility(View.GONE);
                mReportLayout.setVisibility(View.GONE);
            } else {
                /** 自己的页面，可以删除，但不可举报*/
                mDelLayout.setVisibility(View.VISIBLE);
                mDownloadLayout.setVisibility(View.GONE);
                mReportLayout.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.equals(imgUri.key, "default_avatar")) {
                /** 默认头像只可下载*/
                mDelLayout.setVisibility(View.GONE);
                mDownloadLayout.setVisibility(View.VISIBLE);
                mReportLayout.setVisibility(View.GONE);
            } else {
                mDelLayout.setVisibility(View.GONE);
                mDownloadLayout.setVisibility(View.VISIBLE);
                mReportLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置图片下面的底部信息
     *
     * @param position 当前页，从零开始计数。
     */
    private void setIllegalInfo(int position) {
        // Only the profile owner sees the warning, shown when report equals 1. On another user's
        // profile the view is not touched and stays hidden as showHeadPreview left it.
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        String userId = accountInfo.userId;
        ImgUri imgUri = mImageList.get(position);
        /** 自己查看被举报的图片时 */
        if (android.text.TextUtils.equals(userId, mUserId)) {
            if (imgUri.report == 1) {
                mWarningView.setVisibility(View.VISIBLE);
            } else {
                mWarningView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finds the page by its position tag; returns null when that page is not currently
     * instantiated, since ViewPager keeps only pages near the current one.
     */
    private ProgressBar getCurrentViewBar(int i) {
        View child = mPager.findViewWithTag(TAG_PRE_FIX + i);
        if (child != null) {
            return child.findViewById(R.id.progress_Bar);
        }
        return null;
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_STG_APPCONTACT_ADD:
            case ON_STG_APPCONTACT_DEL:
            case ON_STG_APPCONTACT_MOD: {
                if (mType == TYPE_PREVIEW_USER_HEADS) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updatePage();
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Hides the pending progress bar, works out the page to stay on, reloads the avatars from the
     * contact store, and refreshes the pager, title, warning and buttons; an empty reloaded list
     * closes the viewer.
     */
    private void updatePage() {
        ProgressBar progressBar = getCurrentViewBar(mCurrentIndex);
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        // getCurrentIndex runs before mImageList is replaced, so the index is computed against the
        // old list size.
        mCurrentIndex = getCurrentIndex(mCurrentIndex);
        mImageList = getImageUri();
        if (mImageList.size() > 0) {
            // The reloaded list can be shorter than the old one; an index that now falls past its
            // end resets to page 0.
            if (mCurrentIndex >= mImageList.size()) {
                mCurrentIndex = 0;
            }
            mPagerAdapter.notifyDataSetChanged();
            mPager.setCurrentItem(mCurrentIndex);
            setPagerTitle(mCurrentIndex + 1, mImageList.size());
            setIllegalInfo(mCurrentIndex);
            setFunctionButton(mCurrentIndex);
        } else {
            mPagerAdapter.notifyDataSetChanged();
            finish();
        }
    }

    /**
     * Runs after a mark picture has been removed from mImageList; hides the bar of the deleted
     * page and moves to a valid neighbour, or closes the viewer when nothing is left.
     */
    private void updatePageAfterDel() {
        ProgressBar progressBar = getCurrentViewBar(mCurrentIndex);
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        // Here the list has already lost the deleted item: the same index shows its next
        // neighbour, or the previous one when the last item was deleted.
        mCurrentIndex = Math.min(mCurrentIndex, mImageList.size() - 1);
        // For example, deleting index 2 from three items leaves two and the index becomes min(2,
        // 1) = 1; deleting the only item gives min(0, -1) = -1, and this check sends control to
        // finish().
        if (mImageList.size() > 0) {
            if (mCurrentIndex >= mImageList.size()) {
                mCurrentIndex = 0;
            }
            mPagerAdapter.notifyDataSetChanged();
            mPager.setCurrentItem(mCurrentIndex);
            setPagerTitle(mCurrentIndex + 1, mImageList.size());
        } else {
            mPagerAdapter.notifyDataSetChanged();
            finish();
        }
    }

    //删除当前页图片之后，计算应显示的页
    private int getCurrentIndex(int mCurrentIndex) {
        // The parameter shadows the field of the same name. With a list of 4, index 1 stays 1 and
        // index 3, the last, becomes 2; a list of one item, or an index below 0 or past the end,
        // gives 0.
        int index = 0;
        if (mImageList.size() > 1) {
            if (mCurrentIndex >= 0 && mCurrentIndex < mImageList.size() - 1) {
                index = mCurrentIndex;
            } else if (mCurrentIndex == mImageList.size() - 1) {
                index = mCurrentIndex - 1;
            }
        }
        return index;
    }

    private List<ImgUri> getImageUri() {
        // Turns the user id string into a long for the contact store lookup.
        long userID = DataUtil.optLong(mUserId);
        JSONArray imgArray = AppContactManager.getInstance().getAppContactAvatars(userID);
        List<ImgUri> imgUris = new ArrayList<>();
        if (imgArray.length() > 0) {
            for (int i = 0; i < imgArray.length(); i++) {
                try {
                    JSONObject jsonObject = imgArray.getJSONObject(i);
                    // Each entry is read with defaults: an empty string for the three URL fields,
                    // "default_avatar" when avatar is empty, and 0 for report. An entry that
                    // throws is skipped, so the result can be shorter than the array.
                    String image = jsonObject.optString("smallUrl", "");
                    String url = jsonObject.optString("originUrl", "");
                    String avatar = jsonObject.optString("avatar", "");
                    if (TextUtils.isEmpty(avatar)) {
                        avatar = "default_avatar";
                    }
                    int mark = jsonObject.optInt("report", 0);
                    imgUris.add(new ImgUri(avatar, image, url, mark));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return imgUris;
    }

    /**
     * 初始化
     * 头像模块
     */
    private void showHeadPreview() {
        // Avatar mode needs a user id and closes without one. It hides the warning and every
        // button except share (set from its extra), creates the avatar network helper, loads the
        // avatars, closes if there are none, then opens the requested page, for example falling
        // back from page 5 to 0 when there are 3 avatars.
        if (TextUtils.isEmpty(mUserId)) {
            finish();
            return;
        }
        mWarningView.setVisibility(View.GONE);
        mDelLayout.setVisibility(View.GONE);
        mDownloadLayout.setVisibility(View.GONE);
        mReportLayout.setVisibility(View.GONE);
        if (!getIntent().getBooleanExtra(PREVIEW_WITHOUT_SHARE_FUNCTION, false)) {
            mShareLayout.setVisibility(View.VISIBLE);
        } else {
            mShareLayout.setVisibility(View.GONE);
        }
        mAvatarNetwork = new AvatarNetwork(mUserId);
        mImageList = getImageUri();
        if (mImageList.size() == 0) {
            finish();
            return;
        }
        mPagerAdapter.notifyDataSetChanged();
        if (mIndex >= mImageList.size()) {
            mIndex = 0;
        }
        mPager.setCurrentItem(mIndex);
        setPagerTitle(mIndex + 1, mImageList.size());
        // The warning is hidden again before setIllegalInfo, so it only shows when the owner views
        // a reported image.
        mWarningView.setVisibility(View.GONE);
        setIllegalInfo(mIndex);
        setFunctionButton(mIndex);
    }

    /**
     * 初始化
     * 普通图片浏览模块
     */
    private void showImagePreview() {
        // Sets each button from its extra, with delete hidden unless the caller asked for it, then
        // loads the Intent's image list and opens the requested page.
        mWarningView.setVisibility(View.GONE);
        mDelLayout.setVisibility(View.GONE);

        if (!getIntent().getBooleanExtra(PREVIEW_WITHOUT_SAVE_FUNCTION, false)) {
            mDownloadLayout.setVisibility(View.VISIBLE);
        } else {
            mDownloadLayout.setVisibility(View.GONE);
        }
        mReportLayout.setVisibility(View.GONE);

        if (!getIntent().getBooleanExtra(PREVIEW_WITHOUT_SHARE_FUNCTION, false)) {
            mShareLayout.setVisibility(View.VISIBLE);
        } else {
            mShareLayout.setVisibility(View.GONE);
        }

        if (getIntent().getBooleanExtra(PREVIEW_WITHOUT_DEL_FUNCTION, true)) {
            mDelLayout.setVisibility(View.GONE);
        } else {
            mDelLayout.setVisibility(View.VISIBLE);
        }

        if (getIntent().getBooleanExtra(HIDE_BOTTOM_FUNCTION_LAYOUT, false)) {
            mPhotoBottomLayout.setVisibility(View.GONE);
        } else {
            mPhotoBottomLayout.setVisibility(View.VISIBLE);
        }

        // A missing extra becomes an empty list; for an empty list the method returns without
        // closing, leaving an empty pager and no title set.
        mImageList = (ArrayList<ImgUri>) getIntent().getSerializableExtra(IMG_PREVIEW_DATA);
        if (mImageList == null) {
            mImageList = new ArrayList<>();
        }
        if (CollectionUtils.isEmpty(mImageList)) {
            return;
        }
        mPagerAdapter.notifyDataSetChanged();
        // Reads the same extra as mIndex, clamping a value past the end to page 0.
        int pos = getIntent().getIntExtra(IMG_PREVIEW_INDEX, 0);
        if (pos >= mImageList.size()) {
            pos = 0;
        }
        mPager.setCurrentItem(pos);
        setPagerTitle(pos + 1, mImageList.size());
    }

    /**
     * 删除图片成功回调接口
     */
    public interface OnOperateListener {

        void onDel(String key);
    }

}
