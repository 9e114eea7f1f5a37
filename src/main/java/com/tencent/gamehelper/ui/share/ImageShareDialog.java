/*
 * A full-screen dialog that previews one image and offers a grid of share targets, then hands the
 * image file to the chosen channel. The image comes in as a file path or a Bitmap, and a Bitmap is
 * first written to a file, because every share call sends mFilePath. Callers construct the dialog
 * and call the setters, then show(). show() fills in default targets, registers for share-result
 * events, decodes the image off the main thread and starts the enter animation. The share
 * listeners post success events and send reports, and dismiss() unregisters the events and frees
 * the bitmap.
 */
package com.tencent.gamehelper.ui.share;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.common.ui.AdjustPicSizeImageView;
import com.tencent.g4p.component.ScrollViewEx;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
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
 * Implements IEventHandler so that, while shown, it receives ON_SHARE_RESULT and
 * ON_QQShare_ACTIVITYRESULT. show() registers for both and dismiss() unregisters them.
 */
public class ImageShareDialog extends Dialog implements IEventHandler {
    private static final String TAG = "ImageShareDialog";

    /**
     * 默认的最大分享大小
     */
    private static final int DEFAULT_MAX_SHARE_SIZE = 2 * 1024 * 1024;
    private View mRootView = null;
    // 取消按钮
    private TextView mCancelView = null;
    private ScrollViewEx mScrollView = null;
    private FrameLayout mShareBtnContainer = null;
    private GridView mGridView = null;
    private ShareAdapter mShareAdapter;
    /**
     * Share codes in grid order. Both the adapter and the click listener index this array by grid
     * position, so the array the adapter is built with must be the one clicks read.
     */
    private int[] mShareTypes;
    /**
     * When this is non-null and its shareImgPath is non-empty, code 1 sends a WeChat mini program
     * share instead of a plain image.
     */
    private WXMiniAppShareInfo mWXMiniappShareInfo;

    private AdjustPicSizeImageView mImageView;
    /**
     * The file that every share button sends. setImagePath, setBitmap and setShareBitmap set it,
     * and decodeImage may replace it with the QR-composed file. While it is empty, grid clicks do
     * nothing.
     */
    private String mFilePath;
    /**
     * Set only by setShareBitmap. dismiss() recycles it, so a caller must not draw that bitmap
     * after the dialog closes.
     */
    private Bitmap mBitmap;
    private View mMaskView = null;
    /**
     * Read inside setShareBitmap, so it must be set before that call; the ShareConfig overload of
     * showDialog keeps that order.
     */
    private boolean mPreferCompressQuality;

    /**
     * Resting positions and heights, captured once after layout. Both animators offset the views
     * from these values, so the views end exactly where the layout put them.
     */
    private class AnimInfo {
        public float scrollViewY = 0.0f;
        public int scrollViewHeight = 0;
        public float maskY = 0.0f;
        public int maskHeight = 0;
        public float gridY = 0.0f;
        public int gridHeight = 0;
    }
    private AnimInfo mAnimInfo = null;
    /**
     * Both animators count from 0 to 100, and each listener divides by 100 to get a 0..1 fraction.
     * Their durations are set when they start: 1000 ms for enter and 500 ms for exit.
     */
    private ValueAnimator mEnterAnimator = ValueAnimator.ofInt(0, 100);
    private ValueAnimator mExitAnimator = ValueAnimator.ofInt(0, 100);
    private ValueAnimator.AnimatorUpdateListener mEnterAnimListener = null;
    private ValueAnimator.AnimatorUpdateListener mExitAnimListener = null;

    /**
     * One instance serves the QQ and Qzone shares, and eventProc also passes it to the Tencent SDK
     * result handlers.
     */
    private QQShareUIListener mQQShareListener = new QQShareUIListener();
    /**
     * Callback for the WeChat, mini program, moment, contact, friends and group shares. Unlike
     * QQShareUIListener it posts no ON_SHARE_RESULT, so the dialog does not close itself after
     * these shares.
     */
    public class WXShareListener extends MyShareUIListener {
        @Override
        public void onComplete(Object o) {
            TGTToast.showToast("分享成功");

            Map<String, Object> publicParams = new HashMap<>();
            // mShareSource is read when the callback fires, so it reports whichever button was
            // clicked last.
            publicParams.put("source", mShareSource.getValue());
            publicParams.put("action", ShareUtil.getActionName(mAction));
            publicParams.put("id", mModuleId);
            EventCenter.getInstance().postEvent(EventId.ON_STG_SHARE_SUCCESS, publicParams);
            a.a(TAG, "MyShareUIListener onComplete, source=" + mAction);

            sendShareReport();
        }
    }
    private WXShareListener mWXShareListener = new WXShareListener();
    private boolean mNeedAddBottomQRCode = false;

    /**
     * Name of a page-side function. Cancel posts "name(0)", and a grid click posts "name(code)",
     * for example "name(3)" for QQ. Nothing is posted while it is empty.
     */
    private String mH5Callback = "";
    /**
     * Converted by ShareUtil.getActionName into the "action" value of the share-success event.
     */
    private int mAction = ShareUtil.ShareAction.SHARE_ACTION_BATTLE.getValue();
    private String mModuleId = "";
    private ShareUtil.ShareSource mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_NULL;
    /**
     * Only the values 4, 5 and 8 make sendShareReport call ShareReporter.
     */
    private int mReportType = 0;
    private String mReportArg = "";
    private String mExtendInfo = "";

    public ImageShareDialog(@NonNull Context context) {
        super(context);
        init();
    }

    public ImageShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected ImageShareDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * Makes the window borderless, transparent and screen-sized, with its origin at the top-left,
     * and then inflates the layout. initView has to run after addContentView, because its
     * findViewById calls search the content that was just added.
     */
    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        // A ColorDrawable with color 0 is fully transparent, so only the layout's own backgrounds
        // are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.horizontalMargin = 0.0f;
        wmlp.verticalMargin = 0.0f;
        wmlp.width = DeviceUtils.getScreenWidth(getContext());
        wmlp.height = DeviceUtils.getScreenHeight(getContext());
        wmlp.x = 0;
        wmlp.y = 0;
        wmlp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        wmlp.gravity = Gravity.LEFT | Gravity.TOP;
        getWindow().setAttributes(wmlp);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.activity_image_share, null, false);
        // The content is one status bar shorter than the screen. For example, a 2340 px screen
        // with an 80 px status bar gives a 2260 px high content view.
        addContentView(contentView, new ViewGroup.LayoutParams(DeviceUtils.getScreenWidth(getContext()), DeviceUtils.getScreenHeight(getContext()) - StatusBarUtil.getStatusBarHeight()));

        initView();
    }

    /**
     * Hides the image, mask and buttons before show(), so nothing flashes during the 300 ms delay
     * in startEnterAnim. It also attaches the update listener, which is created only once.
     */
    private void initEnterAnim() {
        if (mEnterAnimator == null) {
            return;
        }
        if (mScrollView != null) {
            mScrollView.setAlpha(0.0f);
        }
        if (mMaskView != null) {
            mMaskView.setAlpha(0.0f);
        }
        if (mShareBtnContainer != null) {
            // The buttons and mask start hidden and fade in over the last 40% of the entry,
            // overlapping the end of the image phase.
            mShareBtnContainer.setAlpha(0.0f);
        }
        if (mEnterAnimListener == null) {
            mEnterAnimListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // For example, an animated value of 35 gives a fraction of 0.35.
                    float fraction = 1.0f * ((Integer) animation.getAnimatedValue()) / 100;
                    // The image rises and fades in over the first 70%. At fraction 0.35 the ratio
                    // is 0.5, so Y is scrollViewY + 0.5 * scrollViewHeight and alpha is 0.5. Past
                    // 0.7 the image is pinned at its resting state.
                    if (fraction <= 0.7) {
                        mScrollView.setY(mAnimInfo.scrollViewY + mAnimInfo.scrollViewHeight * (1.0f - fraction / 0.7f));
                        mScrollView.setAlpha(fraction / 0.7f);
                    } else {
                        mScrollView.setY(mAnimInfo.scrollViewY);
                        mScrollView.setAlpha(1.0f);
                    }
                    if (fraction >= 0.6f) {
                        // This runs for fraction >= 0.6, so the buttons and mask enter at 0 alpha
                        // and a full gridHeight below their Y. They reach 1.0 and their laid-out
                        // Y at fraction 1.
                        mShareBtnContainer.setY(mAnimInfo.gridY + mAnimInfo.gridHeight * (1.0f - (fraction - 0.6f) / 0.4f));
                        mShareBtnContainer.setAlpha((fraction - 0.6f) / 0.4f);
                        mMaskView.setAlpha((fraction - 0.6f) / 0.4f);
                    }
                }
            };
        }
        mEnterAnimator.addUpdateListener(mEnterAnimListener);
    }

    /**
     * The exit is linear over the whole run. The image and the buttons each slide down by their
     * own height while they and the mask fade out together; at fraction 0.5 each sits half its
     * height below rest, at alpha 0.5.
     */
    private void initExitAnim() {
        if (mEnterAnimator == null) {
            return;
        }
        if (mExitAnimListener == null) {
            mExitAnimListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = 1.0f * ((Integer) animation.getAnimatedValue()) / 100;
                    mScrollView.setY(mAnimInfo.scrollViewY + mAnimInfo.scrollViewHeight * fraction);
                    mScrollView.setAlpha(1.0f - fraction);
                    mShareBtnContainer.setY(mAnimInfo.gridY + mAnimInfo.gridHeight * fraction);
                    mShareBtnContainer.setAlpha(1.0f - fraction);
                    mMaskView.setAlpha(1.0f - fraction);
                }
            };
        }
        mExitAnimator.addUpdateListener(mExitAnimListener);
    }

    /**
     * Looks up the views from the inflated layout and wires the grid clicks, the cancel button and
     * the scroll listener, then prepares both animations.
     */
    private void initView() {
        mRootView = findViewById(R.id.root_view);
        mScrollView = findViewById(R.id.oneshare_ScrollView);
        mGridView = findViewById(R.id.share_grid);
        mShareBtnContainer = findViewById(R.id.share_btn_container);

        mImageView = findViewById(R.id.oneshare_shareimg);
        mMaskView = findViewById(R.id.share_mask_view);
        // The mask starts visible; the scroll listener then shows or hides it depending on whether
        // the image bottom is reached.
        mMaskView.setVisibility(View.VISIBLE);

        mGridView.setOnItemClickListener(mOnImgShareItemClickListener);
        mCancelView = findViewById(R.id.share_cancel);
        // Cancel first tells the page with code 0, then plays the exit animation. The dismiss is
        // delayed 500 ms to match the exit duration, so the slide-out finishes before the window
        // closes.
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mH5Callback)) {
                    EventCenter.getInstance().postEvent(EventId.ON_CALL_H5_SHARE_IMG_JS, mH5Callback + "(0)");
                }

                startExitAnim();
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 500);
            }
        });
        // Hides the mask once the last child's bottom is within 10 px of the bottom of the
        // viewport. For example, a child bottom of 1500, a height of 1200 and a scrollY of 295
        // give len 5, so the mask goes GONE.
        mScrollView.setOnScrollListener(new ScrollViewEx.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                if (mScrollView.getChildCount() == 0) {
                    return;
                }
                if (mMaskView == null) {
                    return;
                }
                View topView = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
                if (topView == null) {
                    return;
                }
                int len = topView.getBottom() - (mScrollView.getHeight() + mScrollView.getScrollY());
                if (len <= 10) {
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
     * Matches the report label against fixed strings; the first comparison uses a string resource.
     * A label that matches none of them sends no module log. The share code is passed as the extra
     * parameter.
     */
    private void imageShareReportNew(String reportArg, int shareType) {
        if (TextUtils.equals(reportArg, getContext().getResources().getString(R.string.battle_record))) {//对局战绩
            DataReportManager.reportModuleLogData(104001, 200029, 2,
                    4, 1, DataReportManager.getExtParam(Integer.toString(shareType)));
        } else if (TextUtils.equals(reportArg, "单局战绩经典")) {
            DataReportManager.reportModuleLogData(104017, 200003, 2,
                    4, 6, DataReportManager.getExtParam(Integer.toString(shareType)));
        } else if (TextUtils.equals(reportArg, "单局战绩团竞")) {
            DataReportManager.reportModuleLogData(104017, 200004, 2,
                    4, 6, DataReportManager.getExtParam(Integer.toString(shareType)));
        } else if (TextUtils.equals(reportArg, "单局战绩内鬼")) {
            DataReportManager.reportModuleLogData(104023, 200068, 2,
                    4, 33, DataReportManager.getExtParam(Integer.toString(shareType)));
        } else if (TextUtils.equals(reportArg, "单局战绩躲猫猫")) {
            DataReportManager.reportModuleLogData(104023, 200068, 2,
                    4, 33, DataReportManager.getExtParam(Integer.toString(shareType)));
        } else if (TextUtils.equals(reportArg, "互动档案详情")) {
            DataReportManager.reportModuleLogData(106025, 200068, 2,
                    6, 22, DataReportManager.getExtParam(Integer.toString(shareType)));
        }
    }


    /**
     * Each case stores the channel both in mShareSource, for the listener callbacks, and in the
     * ShareUtil singleton. It then calls ShareUtil with MainApplication.gCurrentActivity. The page
     * callback and the module report after the switch run on every click past the path check,
     * whether or not the share later completes, and even for codes the switch ignores.
     */
    private AdapterView.OnItemClickListener mOnImgShareItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (TextUtils.isEmpty(mFilePath)) {
                return;
            }
            String imagePath = mFilePath;
            Bundle bundle = new Bundle();
            // The contact, friends and group calls receive this -1 flag and an empty Bundle
            // unchanged.
            int flag = -1;
            switch (mShareTypes[position]) {
                case 1:
                    // The mini program path needs both the info object and its image path;
                    // otherwise the plain image goes to a WeChat friend.
                    if (mWXMiniappShareInfo != null && !TextUtils.isEmpty(mWXMiniappShareInfo.shareImgPath)) {
                        mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_WX_MINI_APP;
                        ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_WX_MINI_APP);
                        ShareUtil.getInstance().shareWXMiniProgram(MainApplication.gCurrentActivity, mWXMiniappShareInfo, mWXShareListener);
                    } else {
                        mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_WX;
                        ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_WX);
                        ShareUtil.getInstance().shareImageToWxFriend(imagePath, mWXShareListener);
                    }
                    break;
                case 2:
                    mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_PYQ;
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_PYQ);
                    ShareUtil.getInstance().shareImageToWxQuan(imagePath, mWXShareListener);
                    break;
                case 3:
                    mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_QQ;
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_QQ);
                    ShareUtil.getInstance().shareImageToQQ(MainApplication.gCurrentActivity, imagePath, 2, mQQShareListener);
                    break;
                case 4:
                    mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_QZONE;
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_QZONE);
                    ShareUtil.getInstance().publishImageToQzone(MainApplication.gCurrentActivity, imagePath, mQQShareListener);
                    break;
                case 8:
                    // shareImageToMoment takes a list, so the single file is wrapped in a
                    // one-element list.
                    List<String> images = new ArrayList<>(1);
                    images.add(imagePath);
                    mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_MOMENT;
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_MOMENT);
                    ShareUtil.getInstance().shareImageToMoment(MainApplication.gCurrentActivity, images, bundle, false, mWXShareListener);
                    break;
                case 5:
                    mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_CONTACT;
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_CONTACT);
                    ShareUtil.getInstance().shareImageToContacts(MainApplication.gCurrentActivity, imagePath, bundle, flag, mWXShareListener);
                    break;
                case 6:
                    mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_FRIENDS;
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_FRIENDS);
                    ShareUtil.getInstance().shareImageToFriends(MainApplication.gCurrentActivity, imagePath, bundle, flag, mWXShareListener);
                    break;
                case 7:
                    mShareSource = ShareUtil.ShareSource.SHARE_SOURCE_GROUP;
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_GROUP);
                    ShareUtil.getInstance().shareImageToGroup(MainApplication.gCurrentActivity, imagePath, bundle, flag, mWXShareListener);
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(mH5Callback)) {
                EventCenter.getInstance().postEvent(EventId.ON_CALL_H5_SHARE_IMG_JS, mH5Callback + "(" + mShareTypes[position] + ")");
            }
            imageShareReportNew(mReportArg, mShareTypes[position]);
        }
    };

    /**
     * Grid adapter that draws one icon and label per share code. getItem returns null and the item
     * id is the position, so callers work from positions into mShareTypes rather than from items.
     */
    static class ShareAdapter extends BaseAdapter {
        private Context mContext;
        private int[] mShareTypes;

        public ShareAdapter(Context context, int[] shareTypes) {
            mContext = context;
            mShareTypes = shareTypes;
        }

        @Override
        public int getCount() {
            return mShareTypes == null ? 0 : mShareTypes.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is stored in the row's tag, so a recycled row skips the findViewById
            // lookups.
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.smoba_item_share, null);
                viewHolder = new ViewHolder();
                viewHolder.ivIcon = convertView.findViewById(R.id.tgt_share_iv_icon);
                viewHolder.tvName = convertView.findViewById(R.id.tgt_share_tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            switch (mShareTypes[position]) {
                case 1:
                    viewHolder.ivIcon.setImageResource(R.drawable.icon_share_wx);
                    viewHolder.tvName.setText(R.string.share_wx);
                    break;
                case 2:
                    viewHolder.ivIcon.setImageResource(R.drawable.icon_share_wxquan);
                    viewHolder.tvName.setText(R.string.share_wxquan);
                    break;
                case 3:
                    viewHolder.ivIcon.setImageResource(R.drawable.icon_share_qq);
                    viewHolder.tvName.setText(R.string.share_qq);
                    break;
                case 4:
                    viewHolder.ivIcon.setImageResource(R.drawable.icon_share_qzone);
                    viewHolder.tvName.setText(R.string.share_qzone);
                    break;
                case 5:
                    viewHolder.ivIcon.setImageResource(R.drawable.icon_social_contacts);
                    viewHolder.tvName.setText(R.string.share_contacts);
                    break;
                case 8:
                    viewHolder.ivIcon.setImageResource(R.drawable.icon_social_trends);
                    viewHolder.tvName.setText(R.string.share_moment);
                    break;
                default:
                    break;
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
    }

    /**
     * The 300 ms delay gives the dialog time to lay out, so that getY and getHeight return real
     * values when AnimInfo is captured. AnimInfo is filled only once, and the exit animation
     * reuses it.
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
     * Posted with no delay. If the user cancels before the enter runnable has run, this runnable
     * captures AnimInfo itself, so the exit listener never reads a null snapshot.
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

    /**
     * Decodes mFilePath on a worker thread. If a bottom QR code is wanted, it draws it in, saves
     * the result and points mFilePath at the new file, so the shares carry the QR image. The
     * bitmap then goes back to the main thread through setShareBitmap, which saves it to a file
     * once more. If decoding yields null, a memory toast is shown instead.
     */
    private void decodeImage() {
        if (TextUtils.isEmpty(mFilePath)) {
            return;
        }
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap shareBmp = BitmapFactory.decodeFile(mFilePath);
                    if (mNeedAddBottomQRCode) {
                        Bitmap newBmp = ShareUtil.addBottomShareBitmap(GameTools.getInstance().getContext(), shareBmp);
                        String composedPath = ShareUtil.saveBitmapToFile(newBmp);
                        if (!TextUtils.isEmpty(composedPath)) {
                            // The composed file replaces the path only if it was saved; otherwise
                            // shares keep using the original file.
                            mFilePath = composedPath;
                        }
                        shareBmp = newBmp;
                    }
                    final Bitmap bmp = shareBmp;
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (bmp != null) {
                                setShareBitmap(bmp);
                            } else {
                                TGTToast.showToast("内存不够,显示分享错误！");
                            }
                        }
                    });
                } catch (Throwable e) {
                    // OutOfMemoryError is caught because Throwable is caught, and its toast is
                    // posted to the main thread.
                    if (e instanceof OutOfMemoryError) {
                        MainLooper.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                TGTToast.showToast("内存不够,显示分享错误！");
                            }
                        });
                    }
                    TGTToast.showToast("分享失败");
                    a.e(TAG, "分享失败", e);
                }
            }
        });
    }

    /**
     * super.dismiss() runs only while the decor view is still attached to a window. Unregistering
     * and recycling run in every case. mBitmap is nulled after recycling, so a second call, for
     * example from both cancel and a share result, does not recycle it again.
     */
    @Override
    public void dismiss() {
        if (getWindow() != null && getWindow().getDecorView().getWindowToken() != null) {
            super.dismiss();
        }
        EventCenter.getInstance().unregEventProc(EventId.ON_SHARE_RESULT, this);
        EventCenter.getInstance().unregEventProc(EventId.ON_QQShare_ACTIVITYRESULT, this);
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * Every showDialog overload posts its work to the main looper, so it may be called from any
     * thread; a null context makes it do nothing. This overload shares the given file directly, or
     * the QR-composed copy of it.
     */
    public static void showDialog(Context context, String path, boolean needAddBottomQRCode) {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                ImageShareDialog dialog = new ImageShareDialog(context);
                dialog.setImagePath(path);
                dialog.setNeedAddBottomQRCode(needAddBottomQRCode);
                dialog.show();
            }
        });
    }

    /**
     * setBitmap saves the bitmap to a file and recycles it at once, so the caller must not use it
     * afterwards. The preview is then decoded back from the saved file.
     */
    public static void showDialog(Context context, Bitmap bitmap, boolean needAddBottomQRCode) {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                ImageShareDialog dialog = new ImageShareDialog(context);
                dialog.setBitmap(bitmap);
                dialog.setNeedAddBottomQRCode(needAddBottomQRCode);
                dialog.show();
            }
        });
    }

    /**
     * The action and module id go into the "action" and "id" fields of the share-success event.
     */
    public static void showDialog(Context context, Bitmap bitmap, int action, String moduleId) {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                ImageShareDialog dialog = new ImageShareDialog(context);
                dialog.setBitmap(bitmap);
                dialog.setShareReportAction(action);
                dialog.setShareReportModuleId(moduleId);
                dialog.show();
            }
        });
    }

    /**
     * setShareBitmap displays the caller's bitmap directly and keeps it until dismiss() recycles
     * it, and it also writes the bitmap to the share file.
     */
    public static void showDialog(Context context, Bitmap bitmap, String h5Callback, int reportType, String reportArg) {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                ImageShareDialog dialog = new ImageShareDialog(context);
                dialog.setShareBitmap(bitmap);
                dialog.setH5CallbackFunc(h5Callback);
                dialog.setShareReportType(reportType);
                dialog.setShareReportArg(reportArg);
                dialog.show();
            }
        });
    }

    public static void showDialog(Context context, Bitmap bitmap, String h5Callback, int reportType, String reportArg, String extendInfo) {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                ImageShareDialog dialog = new ImageShareDialog(context);
                dialog.setShareBitmap(bitmap);
                dialog.setH5CallbackFunc(h5Callback);
                dialog.setShareReportType(reportType);
                dialog.setShareReportArg(reportArg);
                dialog.setExtendInfo(extendInfo);
                dialog.show();
            }
        });
    }

    /**
     * setPreferCompressQuality comes before setShareBitmap because the save inside setShareBitmap
     * reads that flag.
     */
    public static void showDialog(Context context, Bitmap bitmap, @NonNull ShareConfig config) {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                ImageShareDialog dialog = new ImageShareDialog(context);
                dialog.setPreferCompressQuality(config.preferCompressQuality);
                dialog.setShareBitmap(bitmap);
                dialog.setH5CallbackFunc(config.h5Callback);
                dialog.setShareReportType(config.reportType);
                dialog.setShareReportArg(config.reportArg);
                dialog.setExtendInfo(config.extendInfo);
                dialog.setWxMiniAppShareInfo(config.wxMiniAppShareInfo);
                dialog.show();
            }
        });
    }

    /**
     * 分享结果回调
     */
    @Override
    public void eventProc(final EventId id, final Object param) {
        // On a successful result the root view is hidden at once and the dialog is dismissed 50 ms
        // later, so the dialog does not stay visible while the window closes.
        if (id == EventId.ON_SHARE_RESULT) {
            if (param instanceof ShareResult) {
                ShareResult result = (ShareResult) param;
                if (result.isSuccesss) {
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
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
            // Hands the QQ activity result to the Tencent SDK, which reports the outcome to
            // mQQShareListener; the request and result codes travel as extras of the intent,
            // defaulting to 0.
            if (param instanceof Intent) {
                Intent intent = (Intent) param;
                int requestCode = intent.getIntExtra("requestCode", 0);
                int resultCode = intent.getIntExtra("resultCode", 0);
                TGTToast.showToast("分享成功");
                Tencent.onActivityResultData(requestCode, resultCode, intent, mQQShareListener);
                Tencent.handleResultData(intent, mQQShareListener);
            }
        }
    }

    /**
     * The caller's bitmap is always recycled here, even when the save fails. On failure a toast is
     * shown and any earlier mFilePath is kept.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        String filePath = ShareUtil.saveBitmapToFile(bitmap);
        bitmap.recycle();
        if (TextUtils.isEmpty(filePath)) {
            TGTToast.showToast("生成分享图片失败！");
            return;
        }
        mFilePath = filePath;
    }

    /**
     * Looks the container up in the inflated content; a layout without root_bkg_container makes
     * this do nothing.
     */
    public void setBkgContainerColor(int bkgColor) {
        View bkgContainer = findViewById(R.id.root_bkg_container);
        if (bkgContainer != null) {
            bkgContainer.setBackgroundColor(bkgColor);
        }
    }

    public void setNeedAddBottomQRCode(boolean needAddBottomQRCode) {
        this.mNeedAddBottomQRCode = needAddBottomQRCode;
    }

    /**
     * An empty path is ignored, so an earlier path stays in place.
     */
    public void setImagePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mFilePath = path;
    }

    /**
     * Must run before show(), because show() builds the adapter only once, from the array current
     * at that time. A null array is ignored, and an empty one is replaced by the default list in
     * show().
     */
    public void setShareTypes(int[] shareTypes) {
        if (shareTypes == null) {
            return;
        }
        mShareTypes = shareTypes;
    }

    /**
     * The default codes map, through the click listener, to QQ, WeChat, WeChat Moments, Qzone,
     * moment and contacts, in that grid order. Events are registered before decodeImage starts,
     * and the enter animation is scheduled only after super.show() has attached the window.
     */
    @Override
    public void show() {
        if (mShareTypes == null || mShareTypes.length == 0) {
            mShareTypes = new int[]{3, 1, 2, 4, 8, 5};
        }
        if (mShareAdapter == null) {
            mShareAdapter = new ShareAdapter(getContext(), mShareTypes);
        }
        mGridView.setAdapter(mShareAdapter);
        EventCenter.getInstance().regEventProc(EventId.ON_SHARE_RESULT, this);
        EventCenter.getInstance().regEventProc(EventId.ON_QQShare_ACTIVITYRESULT, this);
        decodeImage();
        super.show();
        startEnterAnim();
    }

    /**
     * Touches mImageView and writes the file synchronously, so it runs on the main thread;
     * decodeImage posts its call there for that reason.
     */
    public void setShareBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        mBitmap = bitmap;
        mImageView.setBitmap(bitmap);
        String path;
        if (mPreferCompressQuality) {
            // Compressed save limited by DEFAULT_MAX_SHARE_SIZE; the other branch uses the plain
            // save.
            path = ShareUtil.saveToFile(bitmap, DEFAULT_MAX_SHARE_SIZE);
        } else {
            path = ShareUtil.saveBitmapToFile(bitmap);
        }
        // A failed save keeps the earlier file, so the share buttons still have one.
        if (!TextUtils.isEmpty(path)) {
            mFilePath = path;
        }
    }

    public void setH5CallbackFunc(String h5CallbackFunc) {
        mH5Callback = h5CallbackFunc;
    }

    public void setShareReportAction(int action) {
        mAction = action;
    }

    public void setShareReportModuleId(String moduleId) {
        mModuleId = moduleId;
    }

    public void setShareReportType(int reportType) {
        mReportType = reportType;
    }

    public void setShareReportArg(String reportArg) {
        mReportArg = reportArg;
    }

    public void setExtendInfo(String extendInfo) {
        this.mExtendInfo = extendInfo;
    }

    public void setWxMiniAppShareInfo(WXMiniAppShareInfo wxMiniAppShareInfo) {
        this.mWXMiniappShareInfo = wxMiniAppShareInfo;
    }

    public void setPreferCompressQuality(boolean mPreferCompressQuality) {
        this.mPreferCompressQuality = mPreferCompressQuality;
    }

    /**
     * Callback for the QQ and Qzone shares. onComplete posts ON_SHARE_RESULT with share type 3;
     * this dialog is registered for that event, so it receives it and closes itself. It then posts
     * the success event and the report.
     */
    public class QQShareUIListener implements IUiListener {
        @Override
        public void onCancel() {
            a.a(TAG, "MyUIListener onCancel");
        }

        @Override
        public void onComplete(Object o) {
            ShareResult result = new ShareResult();
            result.isSuccesss = true;
            result.mShareType = 3;
            EventCenter.getInstance().postEvent(EventId.ON_SHARE_RESULT, result);

            Map<String, Object> publicParams = new HashMap<>();
            publicParams.put("source", mShareSource.getValue());
            publicParams.put("action", ShareUtil.getActionName(mAction));
            publicParams.put("id", mModuleId);
            EventCenter.getInstance().postEvent(EventId.ON_STG_SHARE_SUCCESS, publicParams);

            sendShareReport();
        }

        @Override
        public void onError(UiError uiError) {
            // The SDK error code, message and detail are logged; the dialog stays open.
            a.d(TAG, "MyUIListener onError->" + uiError.errorCode + " errorMsg->"
                    + uiError.errorMessage + " errorDetail->" + uiError.errorDetail);
        }

        @Override
        public void onWarning(int i) {
            a.a(TAG, "请授权手Q访问分享的文件的读取权限!");
        }
    }

    /**
     * Maps the last share source to a channel tag. Friends, group, mini program and unset sources
     * leave the tag empty. The report goes out only for report types 4, 5 and 8, together with the
     * report arg and the extend info.
     */
    private void sendShareReport() {
        String wsChannelTag = "";
        switch (mShareSource) {
            case SHARE_SOURCE_QQ:
                wsChannelTag = "qqfriends";
                break;
            case SHARE_SOURCE_WX:
                wsChannelTag = "wechatfriends";
                break;
            case SHARE_SOURCE_PYQ:
                wsChannelTag = "wechatmoments";
                break;
            case SHARE_SOURCE_QZONE:
                wsChannelTag = "qqzone";
                break;
            case SHARE_SOURCE_MOMENT:
                wsChannelTag = "moments";
                break;
            case SHARE_SOURCE_CONTACT:
                wsChannelTag = "friendsandgroup";
                break;
            default:
                break;
        }
        if (mReportType == 4 ||
                mReportType == 5 ||
                mReportType == 8) {
            ShareReporter.getInstance().reportShare(mReportType, wsChannelTag, mReportArg, mExtendInfo);
        }
    }
}
