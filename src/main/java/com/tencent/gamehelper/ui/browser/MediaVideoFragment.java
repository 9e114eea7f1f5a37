/*
 * Shows a single video described by a MediaUri passed through newInstance arguments. When the view
 * is created, it picks a source in this order: an existing local file, the compressed thumbUrl,
 * then the original path. It then configures the PlayerView and cover image, and swaps between
 * cover and video on player events. A "view original" button downloads path through
 * FileDownloadManager, shows percent progress, and then switches playback to the downloaded file.
 * The download button first asks for storage permission, then saves the local file, or a freshly
 * downloaded copy of the current URL, to the album. A MediaVideoBarLayout is attached when the
 * fragment is shown and detached when it is hidden or its view is destroyed, while the player is
 * started or stopped in step.
 */
package com.tencent.gamehelper.ui.browser;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.commonui.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.social.core.info.ShareVideoInfo;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.ui.selectimage.model.MediaUri;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.video.DefaultPlayerNoticeView;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.gamehelper.view.TGTToast;

import java.io.File;

/**
 * 视频展示 Fragment
 * <p>
 * 支持查看原视频（加载封面 + 显示查看原视频按钮）、本地视频直接播放
 */
public class MediaVideoFragment extends PGBaseFragment implements PurePlayerView.IPlayerEventListener {
    /**
     * Turns MediaUri.videoOrientation into degrees for videoRotation; for example, orientation 3
     * gives 270.
     */
    private static final int DEGREES_PER_ORIENTATION = 90;

    /**
     * Binary units: 1 KB is 1024 bytes, 1 MB is 1024 KB, 1 GB is 1024 MB.
     */
    private static final long SIZE_KB = 1024;
    private static final long SIZE_MB = SIZE_KB * 1024;
    private static final long SIZE_GB = SIZE_MB * 1024;
    private static final String ARG_MEDIA_URI = "arg_media_uri";
    private static final String ARG_HIDE_ACTION_BUTTONS = "arg_hide_action_buttons";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private MediaUri mMediaUri;
    private boolean mHideActionButtons;
    private PlayerView mPlayerView;
    private ImageView mIvCover;
    private MediaVideoBarLayout mVideoBar;
    private LinearLayout mBtnViewOriginal;
    private TextView mTvViewOriginal;
    private TextView mTvFileSize;
    /**
     * Absolute path of the local file being played. It is set by resolveVideoUrl or after a
     * download, and saveToAlbum prefers it over any URL.
     */
    private String mLocalPath;
    private ImageView mBtnShare;
    private ImageView mBtnDownload;

    /**
     * Remote URL being played. It is null while a local file plays, and saveToAlbum downloads it
     * when no local file exists.
     */
    private String mCurrentUrl;

    private void attachVideoBar() {
        if (mVideoBar != null && mPlayerView != null) {
            mVideoBar.attachPlayerView(mPlayerView);
        }
    }

    private void detachVideoBar() {
        if (mVideoBar != null) {
            mVideoBar.detachPlayerView();
        }
    }

    /**
     * The player is hidden only by alpha 0 and stays in the layout, while the cover is shown in
     * its place; play reverses both.
     */
    private void displayPlayerView(boolean play) {
        if (play) {
            mIvCover.setVisibility(View.GONE);
            mPlayerView.setAlpha(1.0F);
        } else {
            mIvCover.setVisibility(View.VISIBLE);
            mPlayerView.setAlpha(0.0F);
        }
    }

    private void downloadUrl(final String url, FileDownloadManager.DownloadCallback callback) {
        FileDownloadManager.getInstance().download(url, null, callback);
    }

    /**
     * Picks the largest unit below the next threshold and keeps one decimal, e.g. 1536 gives
     * "1.5KB", 5242880 gives "5.0MB", and 800 gives "800B" with no decimals.
     */
    private String formatFileSize(long sizeInBytes) {
        if (sizeInBytes < SIZE_KB) {
            return sizeInBytes + "B";
        } else if (sizeInBytes < SIZE_MB) {
            double sizeInKB = (double) sizeInBytes / SIZE_KB;
            return String.format("%.1fKB", sizeInKB);
        } else if (sizeInBytes < SIZE_GB) {
            double sizeInMB = (double) sizeInBytes / SIZE_MB;
            return String.format("%.1fMB", sizeInMB);
        } else {
            double sizeInGB = (double) sizeInBytes / SIZE_GB;
            return String.format("%.1fGB", sizeInGB);
        }
    }

    /**
     * coverPath wins over thumbUrl. The result is null when there is no MediaUri or both fields
     * are empty, and then setupVideoView loads no cover.
     */
    private String getCoverUrl() {
        if (mMediaUri == null) {
            return null;
        }

        if (!TextUtils.isEmpty(mMediaUri.coverPath)) {
            return mMediaUri.coverPath;
        } else if (!TextUtils.isEmpty(mMediaUri.thumbUrl)) {
            return mMediaUri.thumbUrl;
        }
        return null;
    }

    private void hideViewOriginalButton() {
        if (mBtnViewOriginal != null) {
            // The "已完成" text stays visible for 300 ms before the button is removed. The
            // isAvailable check skips the change if the fragment is no longer usable by then.
            mHandler.postDelayed(() -> {
                if (isAvailable()) {
                    if (mBtnViewOriginal != null) {
                        mBtnViewOriginal.setVisibility(View.GONE);
                    }
                }
            }, 300L);
        }
    }

    /**
     * Every id looked up here must exist in fragment_media_video, because the buttons get
     * listeners without null checks. mHideActionButtons must already be read in onCreate.
     */
    private void initViews(View view) {
        mPlayerView = view.findViewById(R.id.video_view);
        mIvCover = view.findViewById(R.id.cover_view);
        mVideoBar = view.findViewById(R.id.video_bar);
        mBtnViewOriginal = view.findViewById(R.id.btn_view_original);
        mTvViewOriginal = view.findViewById(R.id.tv_view_original);
        mTvFileSize = view.findViewById(R.id.tv_file_size);
        mBtnShare = view.findViewById(R.id.btn_share);
        mBtnDownload = view.findViewById(R.id.btn_download);

        // 设置查看原视频按钮点击事件
        mBtnViewOriginal.setOnClickListener(v -> {
            onOriginalClick();
        });

        // 设置分享按钮点击事件
        mBtnShare.setOnClickListener(v -> {
            onShareClick();
        });

        // 设置下载按钮点击事件
        mBtnDownload.setOnClickListener(v -> {
            onDownloadClick();
        });

        // 需要时隐藏操作按钮
        if (mHideActionButtons) {
            mBtnShare.setVisibility(View.GONE);
            mBtnDownload.setVisibility(View.GONE);
        }

        updateViewOriginalButton();
    }

    /**
     * The MediaUri is stored with putSerializable and read back in onCreate, and the flag decides
     * whether share, download and view-original are shown.
     */
    public static MediaVideoFragment newInstance(MediaUri mediaUri, boolean hideActionButtons) {
        MediaVideoFragment fragment = new MediaVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MEDIA_URI, mediaUri);
        args.putBoolean(ARG_HIDE_ACTION_BUTTONS, hideActionButtons);
        fragment.setArguments(args);
        return fragment;
    }

    private void onDownloadClick() {
        if (mMediaUri == null) {
            return;
        }

        MediaReportUtil.reportDownloadClick(mMediaUri.isVideo);

        // Saving happens only after the permission callback onAccessExtStoragePermissionGot calls
        // saveToAlbum.
        requestAccessExtStoragePermission();
    }

    /**
     * Needs a non-empty original path. Progress replaces the label with "加载中N%" and hides the
     * size, and a failure restores "查看原视频" with the size shown only when it is known.
     */
    private void onOriginalClick() {
        if (mMediaUri == null || TextUtils.isEmpty(mMediaUri.path)) {
            return;
        }

        MediaReportUtil.reportOriginalClick(mMediaUri.isVideo);
        updateViewOriginalState("加载中0%", false);

        downloadUrl(mMediaUri.path, new FileDownloadManager.DownloadCallback() {
            @Override
            public void onFailed(@Nullable String errorMessage) {
                if (!isAvailable()) {
                    return;
                }
                // The size comes back only if it is positive, the same rule
                // updateViewOriginalButton uses.
                updateViewOriginalState("查看原视频", mMediaUri.size > 0);
                TGTToast.showToast("下载失败");
            }

            @Override
            public void onProgress(int percent, long downloadedBytes, long totalBytes) {
                if (!isAvailable()) {
                    return;
                }
                updateViewOriginalState("加载中" + percent + "%", false);
            }

            @Override
            public void onSuccess(@NonNull File file) {
                if (!isAvailable()) {
                    return;
                }
                onOriginalDownloaded(file);
            }

            @Override
            public void onCancelled() {

            }
        });
    }

    /**
     * Storing the file in both mLocalPath and mMediaUri.localPath makes saveToAlbum and
     * resolveVideoUrl use the file from now on. Clearing mCurrentUrl marks that no remote URL is
     * playing. The update event is posted only when msgId is 0 or more.
     */
    private void onOriginalDownloaded(File file) {
        // 下载成功后播放原视频
        mLocalPath = file.getAbsolutePath();
        mCurrentUrl = null;
        mMediaUri.localPath = file.getAbsolutePath();
        if (mMediaUri.msgId >= 0) {
            EventCenter.getInstance().postEvent(EventId.ON_UPDATE_MSG_LOCAL_PATH, mMediaUri);
        }

        // The player is reset before the new file URL is set, so the old source is dropped before
        // start plays the downloaded file.
        mPlayerView.reset();
        mPlayerView.videoPlayUrl("file://" + mLocalPath);
        mPlayerView.start();

        updateViewOriginalState("已完成", false);
        hideViewOriginalButton();
    }

    private void onShareClick() {
        if (mMediaUri == null || getActivity() == null) {
            return;
        }

        ShareVideoInfo shareInfo = new ShareVideoInfo();
        shareInfo.setShareAsVideoMessage(true);
        shareInfo.setCoverUrl(mMediaUri.coverPath);
        shareInfo.setUrl(mMediaUri.path);
        shareInfo.setCompressUrl(mMediaUri.thumbUrl);
        // duration is divided by 1000 into a float; for example, 15000 becomes 15.0.
        shareInfo.setDuration(mMediaUri.duration / 1000f);
        shareInfo.setWidth(mMediaUri.width);
        shareInfo.setHeight(mMediaUri.height);
        shareInfo.setSize(mMediaUri.size);
        shareInfo.setOrientation(mMediaUri.videoOrientation);
        shareInfo.setVid(mMediaUri.vid);
        shareInfo.setSupportShareTypes(new int[]{8, 5});

        ShareDialogV2 dialog = new ShareDialogV2(getActivity());
        dialog.setShareInfo(shareInfo);
        dialog.setShareClickListener(shareItem -> {
            MediaReportUtil.reportShareClick(mMediaUri.isVideo, shareItem.type);
        });
        dialog.show();
    }

    /**
     * A localPath counts only if the file still exists; otherwise it falls through to thumbUrl,
     * then path. As a side effect, it sets mLocalPath for the local case or mCurrentUrl for the
     * remote cases, which saveToAlbum relies on.
     */
    private String resolveVideoUrl() {
        if (mMediaUri == null) {
            return null;
        }

        if (!TextUtils.isEmpty(mMediaUri.localPath) && new File(mMediaUri.localPath).exists()) {
            // 优先使用本地视频
            mLocalPath = mMediaUri.localPath;
            mCurrentUrl = null;
            return "file://" + mMediaUri.localPath;
        } else if (!TextUtils.isEmpty(mMediaUri.thumbUrl)) {
            // 使用压缩视频
            return mCurrentUrl = mMediaUri.thumbUrl;
        } else if (!TextUtils.isEmpty(mMediaUri.path)) {
            // 使用原视频
            return mCurrentUrl = mMediaUri.path;
        }
        return null;
    }

    private void saveToAlbum() {
        if (!isAvailable()) {
            return;
        }

        // 如果有本地路径，直接保存本地的
        if (!TextUtils.isEmpty(mLocalPath) && new File(mLocalPath).exists()) {
            FileUtil.saveVideoToAlbum(new File(mLocalPath), AccountMgr.getUserId(), getActivity(), "已保存到相册");
        } else {
            // 没有本地路径，下载当前url对应的资源并保存
            if (TextUtils.isEmpty(mCurrentUrl)) {
                TGTToast.showToast("无可保存的视频");
                return;
            }

            // The URL and whether it equals the original path are captured before the download, so
            // later changes to mCurrentUrl do not affect this callback.
            final String currentUrl = mCurrentUrl;
            final boolean isOriginUrl = mCurrentUrl.equals(mMediaUri.path);
            downloadUrl(currentUrl, new FileDownloadManager.DownloadCallback() {
                @Override
                public void onFailed(@Nullable String errorMessage) {
                    if (!isAvailable()) {
                        return;
                    }
                    TGTToast.showToast("保存失败");
                }

                @Override
                public void onProgress(int percent, long downloadedBytes, long totalBytes) {

                }

                @Override
                public void onSuccess(@NonNull File file) {
                    if (!isAvailable()) {
                        return;
                    }

                    // Downloading the original URL also switches playback to the downloaded file,
                    // the same as the view-original button, before saving it.
                    if (isOriginUrl) {
                        onOriginalDownloaded(file);
                    }

                    FileUtil.saveVideoToAlbum(file, AccountMgr.getUserId(), getActivity(), "已保存到相册");
                }

                @Override
                public void onCancelled() {

                }
            });
        }
    }

    /**
     * With no usable URL the player is left unconfigured and no listener is added, so the
     * cover/video swap never happens.
     */
    private void setupVideoView() {
        String videoUrl = resolveVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        String coverUrl = getCoverUrl();
        if (!TextUtils.isEmpty(coverUrl)) {
            // The cover is loaded only if getCoverUrl finds one; the player starts at alpha per
            // displayPlayerView only after events arrive.
            GlideUtil.with(getContext()).load(coverUrl).into(mIvCover);
        }

        mPlayerView.setAllowLayoutResize(false);
        mPlayerView.setIgnoreEnterOrExitFullscreen(true);
        mPlayerView.hideTopViewWhileSmallLayout(true);
        mPlayerView.setSaveConfigVideoToState(false);
        mPlayerView.setActivity(getActivity());
        mPlayerView.needCenterAutoPlay(false);
        mPlayerView.showSmallControl(false);
        mPlayerView.setLoopback(false);
        mPlayerView.setDataTrafficPlay(true);
        // The rotation is the orientation index times 90, e.g. orientation 1 gives 90 degrees.
        mPlayerView.videoSource(1)
                .videoType(0)
                .videoPlayUrl(videoUrl)
                .videoRotation(mMediaUri.videoOrientation * DEGREES_PER_ORIENTATION);
        mPlayerView.createPlayer(true, false, 0);
        mPlayerView.setPlayerNoticeView(new DefaultPlayerNoticeView(requireContext()), true);
        // The fragment listens only after the player is created, and onPlayerEvent uses the events
        // to swap the cover and the video.
        mPlayerView.addPlayerEventListener(this);
    }

    /**
     * Share is enabled only with a vid and at least one of path or thumbUrl; otherwise the button
     * is disabled and drawn at half alpha.
     */
    private void updateShareButton() {
        if (mBtnShare != null && mMediaUri != null) {
            boolean hasVid = !TextUtils.isEmpty(mMediaUri.vid);
            // 分享需要有 vid 且有视频地址
            boolean shareSupported = hasVid && (!TextUtils.isEmpty(mMediaUri.path) || !TextUtils.isEmpty(mMediaUri.thumbUrl));
            mBtnShare.setAlpha(shareSupported ? 1.0f : 0.5f);
            mBtnShare.setEnabled(shareSupported);
        }
    }

    private void updateViewOriginalButton() {
        if (mMediaUri == null || mBtnViewOriginal == null) {
            return;
        }

        // 隐藏操作按钮时一并隐藏
        if (mHideActionButtons) {
            mBtnViewOriginal.setVisibility(View.GONE);
            return;
        }

        // 判断是否需要显示"查看原视频"按钮：
        // 1. 没有本地视频文件
        // 2. 有原视频url
        // 3. 原视频与缩略视频url不同
        boolean hasLocalFile = mMediaUri.localPath != null && !mMediaUri.localPath.isEmpty() && new File(mMediaUri.localPath).exists();
        boolean hasOriginPath = !TextUtils.isEmpty(mMediaUri.path);
        boolean hasThumbUrl = !TextUtils.isEmpty(mMediaUri.thumbUrl);
        boolean urlDifferent = !TextUtils.equals(mMediaUri.path, mMediaUri.thumbUrl);
        // Example: when path equals thumbUrl, urlDifferent is false and the button stays hidden,
        // because the original would be the same video.
        boolean shouldShowButton = !hasLocalFile && hasOriginPath && hasThumbUrl && urlDifferent;

        if (shouldShowButton) {
            mBtnViewOriginal.setVisibility(View.VISIBLE);
            mTvViewOriginal.setText("查看原视频");

            // The size label is shown only for a positive size, formatted by formatFileSize.
            if (mMediaUri.size > 0) {
                mTvFileSize.setText(formatFileSize(mMediaUri.size));
                mTvFileSize.setVisibility(View.VISIBLE);
            } else {
                mTvFileSize.setVisibility(View.GONE);
            }
        } else {
            mBtnViewOriginal.setVisibility(View.GONE);
        }
    }

    /**
     * Null checks let this run from download callbacks even if initViews never found the views.
     */
    private void updateViewOriginalState(String text, boolean showFileSize) {
        if (mTvViewOriginal != null) {
            mTvViewOriginal.setText(text);
        }
        if (mTvFileSize != null) {
            mTvFileSize.setVisibility(showFileSize ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAccessExtStoragePermissionGot() {
        super.onAccessExtStoragePermissionGot();

        // Runs after the base fragment reports storage permission, as requested in
        // onDownloadClick.
        saveToAlbum();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mMediaUri stays null, so onViewCreated sets up no video and the click
        // handlers return early.
        if (getArguments() != null) {
            mMediaUri = (MediaUri) getArguments().getSerializable(ARG_MEDIA_URI);
            mHideActionButtons = getArguments().getBoolean(ARG_HIDE_ACTION_BUTTONS, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_video, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The bar is detached before the player is destroyed, so it stops listening and cancels
        // its timer first.
        detachVideoBar();

        if (mPlayerView != null) {
            mPlayerView.destroy();
        }
    }

    @Override
    protected void onPGFragmentHide() {
        super.onPGFragmentHide();
        // Detaching before stop means the bar does not react to the stop; the bar stays as last
        // shown until the next attach.
        detachVideoBar();
        if (mPlayerView != null) {
            mPlayerView.stop();
        }
    }

    @Override
    protected void onPGFragmentShow() {
        super.onPGFragmentShow();

        // The bar is attached before playback is restarted. syncPlayState reads the state as it is
        // now, and later start or resume events update the bar.
        attachVideoBar();
        if (mPlayerView != null) {
            if (mPlayerView.isPausing()) {
                mPlayerView.resume();
            } else if (!mPlayerView.isPlaying()) {
                mPlayerView.start();
            }
        }
    }

    @Override
    public void onPlayerEvent(int event, Bundle bundle, Object o) {
        // Codes 7 and 8 bring back the cover and hide the video, codes 15 and 16 show the video,
        // and any other code changes nothing here.
        switch (event) {
            case 7:
            case 8:
                displayPlayerView(false);
                break;
            case 15:
            case 16:
                displayPlayerView(true);
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        // Player setup needs a MediaUri. The share button state is skipped when action buttons are
        // hidden, since the button is gone anyway.
        if (mMediaUri != null) {
            setupVideoView();
            if (!mHideActionButtons) {
                updateShareButton();
            }
        }
    }
}
