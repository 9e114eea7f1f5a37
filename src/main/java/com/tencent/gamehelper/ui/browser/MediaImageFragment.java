/*
 * Shows one image from a MediaUri inside the media browser and handles its view-original, share
 * and save-to-album actions. loadImage uses an existing local file first, otherwise downloads the
 * thumbnail URL (or the path when there is no thumbnail) through Glide as a file; showImage then
 * renders it as a GIF or in the PhotoView. The fields mLocalFile and mCurrentUrl record what is on
 * screen, and share and save read them to decide whether they must download again. Every
 * asynchronous callback checks isAvailable before touching views, because a download can finish
 * after the fragment has gone.
 */
package com.tencent.gamehelper.ui.browser;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.commonui.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.social.core.info.ShareImageInfo;
import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.ui.selectimage.model.MediaUri;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.ImageUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.RotateGifImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.view.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 单张图片浏览Fragment
 */
public class MediaImageFragment extends PGBaseFragment {
    /**
     * Argument keys: newInstance writes them and onCreate reads them back.
     */
    private static final String ARG_MEDIA_URI = "arg_media_uri";
    private static final String ARG_HIDE_ACTION_BUTTONS = "arg_hide_action_buttons";

    /** 文件大小单位 */
    private static final long SIZE_KB = 1024L;
    /**
     * Binary multiples used by formatFileSize, so 1 KB is 1024 bytes.
     */
    private static final long SIZE_MB = 1024L * 1024L;
    private static final long SIZE_GB = 1024L * 1024L * 1024L;

    private PhotoView mPhotoView;
    private RotateGifImageView mGifImageView;
    private ProgressBar mProgressBar;
    private LinearLayout mBtnViewOriginal;
    private TextView mTvViewOriginal;
    private TextView mTvFileSize;
    private ImageView mBtnShare;
    private ImageView mBtnDownload;

    private MediaUri mMediaUri;
    private boolean mHideActionButtons;

    /**
     * Set only when a local path already exists or the original has been downloaded; files loaded
     * by Glide are shown but not stored here.
     */
    private File mLocalFile;
    // 当前实际展示的 URL（用于保存相册 fallback 判断）
    private String mCurrentUrl;

    /**
     * Bound to the main looper so the delayed hide in hideViewOriginalButton runs on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 创建实例
     */
    public static MediaImageFragment newInstance(MediaUri mediaUri, boolean hideActionButtons) {
        // The MediaUri travels in the arguments Bundle via putSerializable, so its class must be
        // Serializable.
        MediaImageFragment fragment = new MediaImageFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MEDIA_URI, mediaUri);
        args.putBoolean(ARG_HIDE_ACTION_BUTTONS, hideActionButtons);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mMediaUri stays null, and loadImage, the click handlers and the button
        // update all return early.
        if (getArguments() != null) {
            mMediaUri = (MediaUri) getArguments().getSerializable(ARG_MEDIA_URI);
            mHideActionButtons = getArguments().getBoolean(ARG_HIDE_ACTION_BUTTONS, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_image, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because loadImage uses mProgressBar and the image views it
        // looks up.
        initViews(view);
        loadImage();
    }

    private void initViews(View view) {
        mPhotoView = view.findViewById(R.id.photo_view);
        mGifImageView = view.findViewById(R.id.gif_view);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mBtnViewOriginal = view.findViewById(R.id.btn_view_original);
        mTvViewOriginal = view.findViewById(R.id.tv_view_original);
        mTvFileSize = view.findViewById(R.id.tv_file_size);
        mBtnShare = view.findViewById(R.id.btn_share);
        mBtnDownload = view.findViewById(R.id.btn_download);

        // 图片点击回调
        View.OnClickListener imageClickListener = v -> {
            FragmentActivity activity = getActivity();
            if (activity instanceof MediaBrowserActivity) {
                ((MediaBrowserActivity) activity).onImageClick();
            }
        };
        mPhotoView.setOnClickListener(imageClickListener);
        mGifImageView.setOnClickListener(imageClickListener);

        mBtnViewOriginal.setOnClickListener(v -> onOriginalClick());
        mBtnShare.setOnClickListener(v -> onShareClick());
        mBtnDownload.setOnClickListener(v -> onDownloadClick());

        // 按参数隐藏分享和下载按钮
        if (mHideActionButtons) {
            mBtnShare.setVisibility(View.GONE);
            mBtnDownload.setVisibility(View.GONE);
        }

        // Runs after mHideActionButtons is known, so the view-original button follows the same
        // hide rule as share and download.
        updateViewOriginalButton();
    }

    /**
     * 加载图片
     */
    private void loadImage() {
        // With no media the page stays blank and mCurrentUrl stays null, so a later save shows the
        // nothing-to-save toast.
        if (mMediaUri == null) {
            return;
        }

        // 优先使用本地图片
        if (!TextUtils.isEmpty(mMediaUri.localPath)) {
            File localFile = new File(mMediaUri.localPath);
            if (localFile.exists()) {
                mLocalFile = localFile;
                mCurrentUrl = null;
                showImage(localFile);
                return;
            }
        }

        // 优先加载缩略图，没有缩略图时加载原图
        if (!TextUtils.isEmpty(mMediaUri.thumbUrl)) {
            mCurrentUrl = mMediaUri.thumbUrl;
            loadNetworkImage(mMediaUri.thumbUrl);
        } else if (!TextUtils.isEmpty(mMediaUri.path)) {
            mCurrentUrl = mMediaUri.path;
            loadNetworkImage(mMediaUri.path);
        }
    }

    private void loadNetworkImage(String url) {
        // The spinner is shown before the request, and each Glide callback hides it again.
        mProgressBar.setVisibility(View.VISIBLE);

        // Loading asFile yields a file on disk, which isGifFile can read and GifDrawable can
        // decode.
        GlideUtil.with(this).asFile().load(url).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, Transition<? super File> transition) {
                if (!isAvailable()) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                showImage(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (!isAvailable()) {
                    return;
                }
                // On failure only the spinner is hidden; no placeholder or message is shown.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示图片
     */
    private void showImage(File file) {
        // GIFs go to the GIF view and everything else to the PhotoView; each branch makes one view
        // visible and hides the other.
        if (isGifFile(file)) {
            mPhotoView.setVisibility(View.GONE);
            mGifImageView.setVisibility(View.VISIBLE);
            mGifImageView.enable();
            try {
                mGifImageView.setImageDrawable(new GifDrawable(file));
            } catch (IOException e) {
                // 无法解码为 GIF 时回退到 PhotoView 展示
                mGifImageView.setVisibility(View.GONE);
                mPhotoView.setVisibility(View.VISIBLE);
                mPhotoView.enable();
                // Same PhotoView call as the non-GIF branch, so a file flagged as GIF but
                // unreadable as one still appears as a still image.
                mPhotoView.setImageUri(new ImgUri("0", file.getAbsolutePath()), false, OptionsUtil.sDefault16x9DarkOptions);
            }
        } else {
            mPhotoView.setVisibility(View.VISIBLE);
            mGifImageView.setVisibility(View.GONE);
            mPhotoView.enable();
            ImgUri imgUri = new ImgUri("0", file.getAbsolutePath());
            mPhotoView.setImageUri(imgUri, false, OptionsUtil.sDefault16x9DarkOptions);
        }
    }

    private boolean isGifFile(File file) {
        // The isGif flag wins without reading the file; otherwise ImageUtil inspects the stream.
        if (mMediaUri != null && mMediaUri.isGif) {
            return true;
        }
        try (FileInputStream fis = new FileInputStream(file)) {
            String format = ImageUtil.getImageFormat(fis);
            return "gif".equals(format);
        } catch (Exception e) {
            // Any read error, such as a missing file, is treated as not a GIF, so the file goes to
            // the PhotoView.
            return false;
        }
    }

    /**
     * 更新"查看原图"按钮状态
     */
    private void updateViewOriginalButton() {
        // Guards against the button not having been looked up yet.
        if (mMediaUri == null || mBtnViewOriginal == null) {
            return;
        }

        // 隐藏操作按钮时同样隐藏此按钮
        if (mHideActionButtons) {
            mBtnViewOriginal.setVisibility(View.GONE);
            return;
        }

        boolean hasLocalPath = !TextUtils.isEmpty(mMediaUri.localPath) && new File(mMediaUri.localPath).exists();
        boolean hasPath = !TextUtils.isEmpty(mMediaUri.path);
        boolean hasThumb = !TextUtils.isEmpty(mMediaUri.thumbUrl);
        boolean hasDifferentPath = !TextUtils.equals(mMediaUri.path, mMediaUri.thumbUrl);

        // The button shows only when no local file exists and both URLs are non-empty and
        // different. Example: path "a" with thumbUrl "a" hides it, because the original is already
        // the image on screen.
        if (hasLocalPath || !hasPath || !hasThumb || !hasDifferentPath) {
            mBtnViewOriginal.setVisibility(View.GONE);
            return;
        }

        mBtnViewOriginal.setVisibility(View.VISIBLE);
        mTvViewOriginal.setText("查看原图");

        // 显示文件大小
        if (mMediaUri.size > 0) {
            mTvFileSize.setText(formatFileSize(mMediaUri.size));
            mTvFileSize.setVisibility(View.VISIBLE);
        } else {
            mTvFileSize.setVisibility(View.GONE);
        }
    }

    /**
     * 格式化文件大小
     */
    private String formatFileSize(long size) {
        // Example: 500 gives "500B", 1536 gives 1536/1024 = 1.5, so "1.5KB", and 1048576 gives
        // "1.0MB". String.format uses the default locale, so the decimal separator can differ.
        if (size < SIZE_KB) {
            return size + "B";
        } else if (size < SIZE_MB) {
            return String.format("%.1fKB", (double) size / SIZE_KB);
        } else if (size < SIZE_GB) {
            return String.format("%.1fMB", (double) size / SIZE_MB);
        } else {
            return String.format("%.1fGB", (double) size / SIZE_GB);
        }
    }

    // ============ 用户交互 ============

    private void onDownloadClick() {
        if (mMediaUri == null) {
            return;
        }

        MediaReportUtil.reportDownloadClick(mMediaUri.isVideo);
        // Only the permission is requested here; the save itself runs in
        // onAccessExtStoragePermissionGot.
        requestAccessExtStoragePermission();
    }

    @Override
    public void onAccessExtStoragePermissionGot() {
        super.onAccessExtStoragePermissionGot();
        // Overrides the base permission callback so that granting storage access leads straight
        // into saveToAlbum.
        saveToAlbum();
    }

    private void onOriginalClick() {
        if (mMediaUri == null || TextUtils.isEmpty(mMediaUri.path)) {
            return;
        }

        MediaReportUtil.reportOriginalClick(mMediaUri.isVideo);
        // The label turns into a progress readout, and the size label is hidden while loading.
        updateViewOriginalState("加载中0%", false);

        downloadUrl(mMediaUri.path, new FileDownloadManager.DownloadCallback() {
            @Override
            public void onSuccess(@NonNull File file) {
                if (!isAvailable()) return;
                onOriginalDownloaded(file);
            }

            @Override
            public void onFailed(String errorMsg) {
                if (!isAvailable()) return;
                // On failure the label is restored, and the size label is shown again only if a
                // size is known.
                updateViewOriginalState("查看原图", mMediaUri.size > 0);
                TGTToast.showToast("加载失败");
            }

            @Override
            public void onProgress(int progress, long downloadedSize, long totalSize) {
                if (!isAvailable()) return;
                updateViewOriginalState("加载中" + progress + "%", false);
            }

            @Override
            public void onCancelled() {
            }
        });
    }

    /**
     * 原图下载完成后的处理
     */
    private void onOriginalDownloaded(File file) {
        // Clearing mCurrentUrl makes later saves use mLocalFile instead of downloading again.
        mLocalFile = file;
        mCurrentUrl = null; // 原图是本地文件，不需要再下载

        // 更新 localPath，msgId >= 0 时通知更新消息的本地路径
        mMediaUri.localPath = file.getAbsolutePath();
        // localPath is updated on this fragment's MediaUri; the event is posted only when msgId is
        // zero or more.
        if (mMediaUri.msgId >= 0) {
            EventCenter.getInstance().postEvent(EventId.ON_UPDATE_MSG_LOCAL_PATH, mMediaUri);
        }

        showImage(file);
        // "已完成" is shown first and the button is hidden after a short delay, so the completion
        // text is briefly visible.
        updateViewOriginalState("已完成", false);
        hideViewOriginalButton();
    }

    private void onShareClick() {
        if (!isAvailable() || mMediaUri == null) {
            return;
        }

        // Sharing prefers the file already on disk. Otherwise it picks path over thumbUrl, the
        // reverse of the display order, and downloads that before opening the dialog.
        if (mLocalFile != null && mLocalFile.exists()) {
            showShareDialog(mLocalFile.getAbsolutePath());
            return;
        }

        String imageUrl = !TextUtils.isEmpty(mMediaUri.path) ? mMediaUri.path : mMediaUri.thumbUrl;
        if (TextUtils.isEmpty(imageUrl)) {
            TGTToast.showToast("图片未加载完成");
            return;
        }

        downloadUrl(imageUrl, new FileDownloadManager.DownloadCallback() {
            @Override
            public void onSuccess(@NonNull File file) {
                if (!isAvailable()) return;
                showShareDialog(file.getAbsolutePath());
            }

            @Override
            public void onFailed(String errorMsg) {
                if (!isAvailable()) return;
                TGTToast.showToast("图片下载失败");
            }

            @Override
            public void onProgress(int progress, long downloadedSize, long totalSize) {
            }

            @Override
            public void onCancelled() {
            }
        });
    }

    private void downloadUrl(String url, FileDownloadManager.DownloadCallback callback) {
        // Every download made here goes through the FileDownloadManager singleton into the image
        // cache directory.
        FileDownloadManager.getInstance().download(url, DirManager.imageCacheDirectory(), callback);
    }

    private void saveToAlbum() {
        if (!isAvailable()) {
            return;
        }

        // 本地文件存在，直接保存
        if (mLocalFile != null && mLocalFile.exists()) {
            FileUtil.saveToAlbum(mLocalFile, AccountMgr.getUserId(), getActivity(), "已保存到相册");
            return;
        }

        // 使用当前页实际展示的 URL（缩略图或原图），而不是一律用原图
        if (TextUtils.isEmpty(mCurrentUrl)) {
            TGTToast.showToast("无可保存的图片");
            return;
        }

        // 判断是否是原图（用于决定是否更新 localPath）
        final boolean isOriginUrl = mCurrentUrl.equals(mMediaUri.path);

        downloadUrl(mCurrentUrl, new FileDownloadManager.DownloadCallback() {
            @Override
            public void onSuccess(@NonNull File file) {
                if (!isAvailable()) return;
                if (isOriginUrl) {
                    onOriginalDownloaded(file);
                }
                // The album save runs for both thumbnail and original downloads; only the original
                // also updates state.
                FileUtil.saveToAlbum(file, AccountMgr.getUserId(), getActivity(), "已保存到相册");
            }

            @Override
            public void onFailed(String errorMsg) {
                if (!isAvailable()) return;
                TGTToast.showToast("保存失败");
            }

            @Override
            public void onProgress(int progress, long downloadedSize, long totalSize) {
            }

            @Override
            public void onCancelled() {
            }
        });
    }

    private void showShareDialog(String imagePath) {
        if (!isAvailable()) {
            return;
        }

        ShareDialogV2 shareDialog = new ShareDialogV2(getActivity());
        // imgUrl receives a local file path, because every caller passes a downloaded or local
        // file.
        shareDialog.setShareInfo(new ShareImageInfo()
                .setImgUrl(imagePath)
                .setSupportShareTypes(new int[]{1, 2, 3, 4, 8, 5})
                .setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_IMAGE.getActionName(), "")));
        // The chosen share item's type is reported as ext1 with this media's video flag.
        shareDialog.setShareClickListener(item -> MediaReportUtil.reportShareClick(mMediaUri.isVideo, item.type));
        shareDialog.show();
    }

    /**
     * 更新原图加载状态
     */
    private void updateViewOriginalState(String text, boolean showFileSize) {
        // Null checks cover calls made before initViews has looked up the views.
        if (mTvViewOriginal != null) {
            mTvViewOriginal.setText(text);
        }
        if (mTvFileSize != null) {
            mTvFileSize.setVisibility(showFileSize ? View.VISIBLE : View.GONE);
        }
    }

    private void hideViewOriginalButton() {
        if (mBtnViewOriginal != null) {
            // After the 300 ms delay isAvailable is checked again, because the fragment may have
            // been detached in the meantime.
            mHandler.postDelayed(() -> {
                if (isAvailable() && mBtnViewOriginal != null) {
                    mBtnViewOriginal.setVisibility(View.GONE);
                }
            }, 300);
        }
    }
}
