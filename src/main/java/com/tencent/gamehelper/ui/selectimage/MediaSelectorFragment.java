/*
 * Lets the user browse device images and videos from the media store in a grid, grouped by
 * directory, and returns the chosen items to the hosting activity under EXTRA_RESULT.
 * onViewCreated reads the fragment arguments, sets up the grid and folder adapters, and starts a
 * loader. Its MediaLoader runs the query and parses the rows into media items and folders in the
 * background, and onLoadFinished hands them to the adapters. A grid tap passes size, duration,
 * exclusivity and count checks, then commits the item, opens the camera, or opens
 * MediaPreviewActivity, whose result either updates the selection or commits it. The
 * original-quality choice lives in mIsOriginalSelected and is copied onto each item before it is
 * returned, and mHasFolderCreated, shared with the loader, stops folder building once a first
 * folder list has been taken.
 */
package com.tencent.gamehelper.ui.selectimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.common.ui.component.GridSpacingItemDecoration;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.commonui.R;
import com.tencent.gamehelper.ui.selectimage.model.Folder;
import com.tencent.gamehelper.ui.selectimage.model.MediaUri;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.DataHolder;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.TLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaSelectorFragment extends BaseFragment {
    private static final String TAG = "MediaSelectorFragment";
    /**
     * Argument key choosing which media set is queried: SELECT_IMAGE, SELECT_VIDEO or SELECT_ALL.
     * getSelectMediaType falls back to SELECT_IMAGE when it is absent.
     */
    public static final String EXTRA_SELECT_MEDIA_TYPE = "EXTRA_SELECT_MEDIA_TYPE ";
    public static final int SELECT_IMAGE = 0;
    public static final int SELECT_VIDEO = 1;
    public static final int SELECT_ALL = 2;
    /**
     * Argument key for the multi-select limit, read by maxSelectCount. It is ignored in
     * MODE_SINGLE, where the limit is forced to 1.
     */
    public static final String EXTRA_SELECT_COUNT = "EXTRA_SELECT_COUNT";
    public static final String EXTRA_SELECT_MODE = "EXTRA_SELECT_MODE";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    public static final String EXTRA_GRID_COLUMN = "EXTRA_GRID_COLUMN";
    /**
     * Argument key for showing the camera cell. Without any arguments, isShowCamera returns true;
     * with arguments, a missing key means false.
     */
    public static final String EXTRA_SHOW_CAMERA = "EXTRA_SHOW_CAMERA";
    public static final String EXTRA_RESULT = "EXTRA_RESULT";
    public static final String EXTRA_GIF = "EXTRA_GIF";
    public static final String EXTRA_SINGLE_CATEGORY = "EXTRA_SINGLE_CATEGORY";
    public static final String EXTRA_CATEGORY_PATH = "EXTRA_CATEGORY_PATH";
    public static final String EXTRA_SHOW_PREVIEW = "EXTRA_SHOW_PREVIEW";
    public static final String EXTRA_SHOW_TIME = "EXTRA_SHOW_TIME";
    public static final String EXTRA_SHOW_ORIGINAL_OPTION = "EXTRA_SHOW_ORIGINAL_OPTION";
    /**
     * Size limits are compared with the media store SIZE column in bytes and turned into whole
     * megabytes only for the toast. A value of 0 or less disables the limit.
     */
    public static final String EXTRA_MAX_VIDEO_FILE_SIZE = "EXTRA_MAX_VIDEO_FILE_SIZE";
    public static final String EXTRA_MAX_IMAGE_FILE_SIZE = "EXTRA_MAX_IMAGE_FILE_SIZE";
    /**
     * Compared with the DURATION column in milliseconds and shown in whole seconds in the toast. A
     * value of 0 or less disables the limit.
     */
    public static final String EXTRA_MAX_VIDEO_DURATION = "EXTRA_MAX_VIDEO_DURATION";
    public static final int LOADER_ALL = 0;
    private static final int REQUEST_CAMERA = 100;
    /**
     * Projection for video and mixed queries. It carries DURATION so the loader can drop videos
     * whose duration is zero or unknown.
     */
    private static final String[] MEDIA_PROJECTION = {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Files.FileColumns._ID,
    };

    /**
     * Projection used only for SELECT_IMAGE. It has no DURATION column, so the loader's duration
     * index is -1 there, which the image path never reads.
     */
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns._ID,
    };

    /**
     * Each MIME list is passed twice: its length sets the number of "?" placeholders in the
     * selection, and its entries are bound as the selection arguments.
     */
    private static final String[] IMAGE_MIME_TYPES = {
            "image/jpeg", "image/png", "image/bmp", "image/tiff", "image/webp",
    };
    private static final String[] IMAGE_MIME_TYPES_WITH_GIF = {
            "image/jpeg", "image/png", "image/bmp", "image/tiff", "image/webp",
            "image/gif",
    };
    private static final String[] VIDEO_MIME_TYPES = {
            "video/mp4", "video/quicktime", "video/m4v"
    };

    private static final String[] MIXED_MIME_TYPES = {
            "image/jpeg", "image/png", "image/bmp", "image/tiff", "image/webp",
            "video/mp4", "video/quicktime", "video/m4v"
    };
    private static final String[] MIXED_MIME_TYPES_WITH_GIF = {
            "image/jpeg", "image/png", "image/bmp", "image/tiff", "image/webp",
            "image/gif", "video/mp4", "video/quicktime", "video/m4v"
    };

    /**
     * When set, tapping a media cell returns that one item at once instead of opening the preview
     * screen.
     */
    public static final String EXTRA_IS_DIRECT_SELECT_MODE = "EXTRA_IS_DIRECT_SELECT_MODE";
    public static final String EXTRA_IS_DISABLE_COUNT_TEXT = "EXTRA_IS_DISABLE_COUNT_TEXT ";
    public static final String EXTRA_MAX_IMAGE_COUNT = "EXTRA_MAX_IMAGE_COUNT";
    public static final String EXTRA_MAX_VIDEO_COUNT = "EXTRA_MAX_VIDEO_COUNT";
    /**
     * Enables the rule that images and videos cannot be selected together, each with its own count
     * limit. The adapter is put into this mode only for SELECT_ALL.
     */
    public static final String EXTRA_MUTUAL_EXCLUSIVE = "EXTRA_MUTUAL_EXCLUSIVE";

    /**
     * Default limit used when the count arguments are absent.
     */
    public static final int MAX_SELECT_COUNT = 9;
    public static final int GRID_COLUMN = 3;

    /**
     * Request codes that tell onActivityResult whether a preview was opened from a grid tap (all
     * items) or from the preview button (selected items only). Both are handled the same way.
     */
    public static final int REQUEST_SELECT_PREVIEW = 98;
    public static final int REQUEST_ALL_PREVIEW = 99;

    private TextView mCategoryTitle;
    private View mTitleContainer;
    private ImageView mTitlePopIcon;
    private File mTmpFile;
    private PopupWindow mFolderPopupWindow;
    private MediaGridAdapter mMediaGridAdapter;
    private FolderAdapter mFolderAdapter;
    private RecyclerView mMediaGridView;
    private TextView mPreviewTextView;
    private TextView mSendBtn;
    private ConstraintLayout mOriginalLayout;
    private ImageView mOriginalRadiobox;
    private TextView mOriginalText;
    private TextView mFileSizeText;
    /**
     * Original-quality flag. It is toggled locally or adopted from a preview result, and written
     * onto each item's isOriginal before items are returned.
     */
    private boolean mIsOriginalSelected = false;
    /**
     * Folder list shown in the popup. It is replaced by the loader's list on the first finished
     * load and pushed back into the folder adapter each time the popup opens.
     */
    private List<Folder> mFolderList = new ArrayList<>();
    /**
     * Shared with every MediaLoader this fragment creates. Once onLoadFinished sets it, later
     * loads return the cursor without building media or folder lists.
     */
    private final AtomicBoolean mHasFolderCreated = new AtomicBoolean(false);
    /**
     * Folder tap: marks the folder as selected at once, then dismisses the popup and swaps the
     * grid contents 100 ms later.
     */
    private final BaseQuickAdapter.OnItemClickListener mFolderItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            FolderAdapter folderAdapter = (FolderAdapter) adapter;
            folderAdapter.setSelectIndex(position);
            MainLooper.getInstance().postDelayed(() -> {
                mFolderPopupWindow.dismiss();
                Folder folder = (Folder) adapter.getItem(position);
                if (folder != null) {
                    mCategoryTitle.setText(folder.name);
                    mMediaGridAdapter.setData(folder.medias);
                }
                // Position 0 is the only folder for which the camera cell can appear. Every other
                // folder hides it.
                if (position == 0) {
                    mMediaGridAdapter.setShowCamera(isShowCamera());
                } else {
                    mMediaGridAdapter.setShowCamera(false);
                }

                // Jumps back to the top so the newly loaded folder is seen from its first item.
                mMediaGridView.smoothScrollToPosition(0);
            }, 100);
        }
    };

    /**
     * Grid tap. Checks run in this order: debounce, header skip, file size, video duration,
     * image/video exclusivity, exclusive counts, overall count. Only then is the item committed,
     * previewed or passed to the camera.
     */
    private final BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @SuppressLint("DefaultLocale")
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // 添加全局按钮点击防抖
            mMediaGridView.setEnabled(false);
            // The grid is disabled for 500 ms after each tap, so rapid repeated taps cannot start
            // several previews or commits.
            mMediaGridView.postDelayed(() -> mMediaGridView.setEnabled(true), 500);
            MediaUri item = mMediaGridAdapter.getItem(position);
            // Date header rows and missing items take no action.
            if (item == null || item.isDate) {
                return;
            }

            // 检查文件大小限制
            if (item.isVideo) {
                long maxVideoFileSize = getMaxVideoFileSize();
                if (maxVideoFileSize > 0 && item.size > maxVideoFileSize) {
                    // Integer division truncates, e.g. a 52428800-byte limit shows as 50 and a 1.5
                    // MB limit shows as 1.
                    long maxSizeMB = maxVideoFileSize / 1024 / 1024;
                    TGTToast.showToast(String.format(getString(R.string.media_select_max_video_file_size_tip), maxSizeMB));
                    return;
                }
            } else {
                long maxImageFileSize = getMaxImageFileSize();
                if (maxImageFileSize > 0 && item.size > maxImageFileSize) {
                    long maxSizeMB = maxImageFileSize / 1024 / 1024;
                    TGTToast.showToast(String.format(getString(R.string.media_select_max_image_file_size_tip), maxSizeMB));
                    return;
                }
            }

            // 检查视频时长限制
            long maxVideoDuration = getMaxVideoDuration();
            if (item.isVideo && maxVideoDuration > 0 && item.duration > maxVideoDuration) {
                // Milliseconds to whole seconds, e.g. 15000 shows as 15.
                long maxDurationSeconds = maxVideoDuration / 1000;
                TGTToast.showToast(String.format(getString(R.string.media_select_max_video_duration_tip), maxDurationSeconds));
                return;
            }

            // 检查互斥选择限制
            if (isMutualExclusive()) {
                if (mMediaGridAdapter.isMutualExclusiveDisabled(item)) {
                    if (item.isVideo) {
                        TGTToast.showToast("已选择图片，不能同时选择视频");
                    } else {
                        TGTToast.showToast("已选择视频，不能同时选择图片");
                    }
                    return;
                }

                // 检查互斥选择下的数量限制
                if (mMediaGridAdapter.isUnselectedWhenMutualExclusiveReachCount(item)) {
                    if (item.isVideo) {
                        TGTToast.showToast(String.format("最多只能选择%d个视频", maxVideoCount()));
                    } else {
                        TGTToast.showToast(String.format("最多只能选择%d张图片", maxImageCount()));
                    }
                    return;
                }
            }

            // The overall limit is checked only in MODE_MULTI. In single mode the tap goes
            // straight to commit, camera or preview.
            if (MODE_MULTI == getSelectMode() && mMediaGridAdapter.isUnselectedWhenReachCount(item)) {
                TGTToast.showToast(String.format(getString(R.string.media_select_max_count_tip), maxSelectCount()));
            } else {
                // Direct mode returns the tapped item as a one-element result and finishes the
                // activity. Otherwise the preview screen opens at that item. The camera cell
                // requests permission in both cases.
                if (isDirectSelectMode()) {
                    if (item.isCamera) {
                        requestCameraPermission();
                    } else {
                        commitItem(item);
                    }
                } else {
                    if (item.isCamera) {
                        requestCameraPermission();
                    } else {
                        openPreviewActivity(item);
                    }
                }
            }
        }
    };

    private final LoaderManager.LoaderCallbacks<Cursor> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Builds a parameterised IN clause with one placeholder per MIME type, e.g. three types
        // give "mime_type IN (?,?,?)". A null or empty list yields "", which the callers would
        // append after " AND ".
        private String getMimeSelection(String[] mimeTypes) {
            StringBuilder buf = new StringBuilder();
            if (mimeTypes == null || mimeTypes.length == 0) {
                return "";
            }
            buf.append(MediaStore.Files.FileColumns.MIME_TYPE);
            buf.append(" IN (");
            for (int i = 0; i < mimeTypes.length; i++) {
                if (i > 0) {
                    buf.append(",");
                }
                buf.append("?");
            }
            buf.append(")");
            return buf.toString();
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            int type = getSelectMediaType();
            Uri loaderUri;
            String[] mediaProjection = MEDIA_PROJECTION;
            String selection;
            String[] mimeTypes;

            if (type == SELECT_IMAGE) {
                mediaProjection = IMAGE_PROJECTION;
                loaderUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                mimeTypes = isSupportGif() ? IMAGE_MIME_TYPES_WITH_GIF : IMAGE_MIME_TYPES;
                selection = MediaStore.Images.Media.SIZE + " > 0 AND " + getMimeSelection(mimeTypes);
            } else if (type == SELECT_VIDEO) {
                loaderUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                mimeTypes = VIDEO_MIME_TYPES;
                selection = MediaStore.Video.Media.SIZE + " > 0 AND " + getMimeSelection(mimeTypes);
            } else {
                loaderUri = MediaStore.Files.getContentUri("external");
                mimeTypes = isSupportGif() ? MIXED_MIME_TYPES_WITH_GIF : MIXED_MIME_TYPES;
                selection = MediaStore.Files.FileColumns.SIZE + " > 0 AND "
                        + MediaStore.Files.FileColumns.MEDIA_TYPE + " IN ("
                        + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + ","
                        + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ") AND "
                        + getMimeSelection(mimeTypes);
            }

            // The MIME array doubles as the selection arguments that fill the placeholders. Rows
            // come newest first by DATE_ADDED, which is the order the grid and each folder's cover
            // rely on.
            return new MediaLoader(requireContext(), loaderUri, mediaProjection, selection, mimeTypes,
                    MediaStore.Files.FileColumns.DATE_ADDED + " DESC", mHasFolderCreated);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
            if (loader instanceof MediaLoader) {
                MediaLoader bindingLoader = (MediaLoader) loader;
                List<MediaUri> mediaList = bindingLoader.mMediaList;
                List<Folder> folderList = bindingLoader.mFolderList;
                if (mFolderAdapter == null || mFolderAdapter.getSelectIndex() == 0) {
                    mMediaGridAdapter.setData(mediaList);
                }
                // The first list to arrive becomes the folder list, and setting the shared flag
                // makes later loads skip folder building.
                if (!mHasFolderCreated.get()) {
                    // 更新 mFolderList 和 FolderAdapter
                    mFolderList = folderList;
                    mFolderAdapter.setDataInsertItemAll(folderList);
                    mHasFolderCreated.set(true);
                }
            }
            // Hides the progress shown by onViewCreated, including when the loader is not a
            // MediaLoader.
            hideProgress();
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {

        }
    };

    private void commitItem(MediaUri item) {
        ArrayList<MediaUri> result = new ArrayList<>();
        result.add(item);
        commitSelectedList(result);
    }

    /**
     * Returns nothing for a null or empty list. For each video it extracts a cover image on the
     * calling thread before returning, and every item gets the current original flag.
     */
    private void commitSelectedList(List<MediaUri> result) {
        if (result == null || result.isEmpty()) {
            return;
        }
        
        // 将原图状态传递到每个选中的文件中
        for (MediaUri uri : result) {
            if (uri.isVideo) {
                uri.coverPath = getVideoCoverPath(uri.path);
            }
            uri.isOriginal = mIsOriginalSelected;
        }
        
        Intent data = new Intent();
        // Copied into a new ArrayList so the result is serializable whatever list type the caller
        // passed, then the activity finishes with RESULT_OK.
        data.putExtra(EXTRA_RESULT, new ArrayList<>(result));
        requireActivity().setResult(Activity.RESULT_OK, data);
        requireActivity().finish();
    }

    /**
     * Built lazily on the first title tap, after layout, because it reads the title container's
     * measured height.
     */
    private void createFolderPopupWindow() {
        View folderView = LayoutInflater.from(getContext()).inflate(R.layout.media_folder_popupview, null);
        RecyclerView recyclerView = folderView.findViewById(R.id.folder_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mFolderAdapter);
        int screenHeight = DeviceUtils.getScreenHeight(getContext());
        int titleHeight = mTitleContainer.getHeight();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight();
        // The popup height is the screen minus the title bar and status bar, so it fills the area
        // below the title when shown as a drop-down.
        int height = screenHeight - titleHeight - statusBarHeight;
        mFolderPopupWindow = new PopupWindow(folderView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        mFolderPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mFolderPopupWindow.setOutsideTouchable(false);
        // The title arrow flips back to the dropdown icon on every dismissal, whether by folder
        // tap, background tap or title tap.
        mFolderPopupWindow.setOnDismissListener(() -> mTitlePopIcon.setImageResource(R.drawable.cg_icon_dropdown));
        folderView.setOnClickListener(v -> mFolderPopupWindow.dismiss());
    }

    /**
     * Uses 1024-based units with one decimal, e.g. 1536 gives "1.5KB" and 1572864 gives "1.5MB";
     * values under 1024 are shown in whole bytes.
     */
    private String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.1fKB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format("%.1fMB", size / (1024.0 * 1024.0));
        } else {
            return String.format("%.1fGB", size / (1024.0 * 1024.0 * 1024.0));
        }
    }

    /**
     * Returns "" without arguments, and can return null when the key is missing; onViewCreated
     * checks both before passing it to the loader bundle.
     */
    private String getCategoryPath() {
        if (getArguments() == null) {
            return "";
        }
        return getArguments().getString(EXTRA_CATEGORY_PATH);
    }

    private String getCategoryTitle() {
        int type = getSelectMediaType();
        if (type == SELECT_ALL) {
            return "图片和视频";
        } else if (type == SELECT_VIDEO) {
            return "所有视频";
        } else if (type == SELECT_IMAGE) {
            return "所有图片";
        }
        return "";
    }

    /**
     * Used as the loader id; 0 when not given.
     */
    private int getCategoryType() {
        return getArguments() != null ? getArguments().getInt(EXTRA_SINGLE_CATEGORY, 0) : 0;
    }

    private int getColumn() {
        return getArguments() != null ? getArguments().getInt(EXTRA_GRID_COLUMN, GRID_COLUMN) : GRID_COLUMN;
    }

    /**
     * The span lookup asks the adapter per position so rows such as date headers can span several
     * columns. It returns 1 while the adapter is still null, since the layout manager is set
     * before the adapter exists.
     */
    private GridLayoutManager getGridLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), getColumn());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mMediaGridAdapter != null) {
                    return mMediaGridAdapter.getSpanSize(position);
                }
                return 1;
            }
        });
        return layoutManager;
    }

    private long getMaxVideoFileSize() {
        return getArguments() != null ? getArguments().getLong(EXTRA_MAX_VIDEO_FILE_SIZE, 0) : 0;
    }

    private long getMaxImageFileSize() {
        return getArguments() != null ? getArguments().getLong(EXTRA_MAX_IMAGE_FILE_SIZE, 0) : 0;
    }

    private long getMaxVideoDuration() {
        return getArguments() != null ? getArguments().getLong(EXTRA_MAX_VIDEO_DURATION, 0) : 0;
    }

    private int getSelectMediaType() {
        return getArguments() != null ? getArguments().getInt(EXTRA_SELECT_MEDIA_TYPE, SELECT_IMAGE) : SELECT_IMAGE;
    }

    private int getSelectMode() {
        return getArguments() != null ? getArguments().getInt(EXTRA_SELECT_MODE, MODE_MULTI) : MODE_MULTI;
    }

    private boolean getShowPreview() {
        return getArguments() != null && getArguments().getBoolean(EXTRA_SHOW_PREVIEW, true);
    }

    private boolean getShowTime() {
        return getArguments() != null && getArguments().getBoolean(EXTRA_SHOW_TIME, false);
    }

    // 获取视频首帧
    private String getVideoCoverPath(String videoPath) {
        // Takes a full-screen-kind frame from the video and saves it as a JPEG in the image cache
        // directory, named by the current time in milliseconds. Returns null when no frame can be
        // extracted.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        if (bitmap != null) {
            String fileName = System.currentTimeMillis() + ".jpg";
            String imgPath = DirManager.imageCacheDirectory() + fileName;
            FileUtil.saveBitmapToSDFile(bitmap, imgPath, Bitmap.CompressFormat.JPEG);
            return imgPath;
        }
        return null;
    }

    /**
     * Toggles the folder popup, creating it on first use and refreshing its data from mFolderList
     * each time it opens.
     */
    private void handleTitleContainerClick() {
        if (mFolderPopupWindow == null || !mFolderPopupWindow.isShowing()) {
            if (mFolderPopupWindow == null) {
                createFolderPopupWindow();
            }
            mFolderAdapter.setDataInsertItemAll(mFolderList);
            mFolderPopupWindow.showAsDropDown(mTitleContainer, 0, 0);
            mTitlePopIcon.setImageResource(R.drawable.cg_icon_dropup);
        } else {
            mFolderPopupWindow.dismiss();
        }
    }

    private boolean isDirectSelectMode() {
        return getArguments() != null && getArguments().getBoolean(EXTRA_IS_DIRECT_SELECT_MODE, false);
    }

    private boolean isDisableCountText() {
        return getArguments() != null && getArguments().getBoolean(EXTRA_IS_DISABLE_COUNT_TEXT, false);
    }

    private boolean isMutualExclusive() {
        return getArguments() != null && getArguments().getBoolean(EXTRA_MUTUAL_EXCLUSIVE, false);
    }

    /**
     * Both return true when the fragment has no arguments, but false for a missing key when
     * arguments exist.
     */
    private boolean isShowCamera() {
        return getArguments() == null || getArguments().getBoolean(EXTRA_SHOW_CAMERA, false);
    }

    private boolean isSupportGif() {
        return getArguments() == null || getArguments().getBoolean(EXTRA_GIF, false);
    }

    private int maxImageCount() {
        return getArguments() != null ? getArguments().getInt(EXTRA_MAX_IMAGE_COUNT, MAX_SELECT_COUNT) : MAX_SELECT_COUNT;
    }

    /**
     * MODE_SINGLE always yields 1; otherwise the argument value or the default of 9.
     */
    private int maxSelectCount() {
        if (getSelectMode() == MODE_SINGLE) {
            return 1;
        }
        return getArguments() != null ? getArguments().getInt(EXTRA_SELECT_COUNT, MAX_SELECT_COUNT) : MAX_SELECT_COUNT;
    }

    private int maxVideoCount() {
        return getArguments() != null ? getArguments().getInt(EXTRA_MAX_VIDEO_COUNT, MAX_SELECT_COUNT) : MAX_SELECT_COUNT;
    }

    /**
     * The full displayed list goes through DataHolder under "PREVIEW_DATA" instead of the intent,
     * while the current selection, limits and original flag travel as extras. The start index is
     * the tapped item's position in that list.
     */
    private void openPreviewActivity(MediaUri item) {
        Intent intent = new Intent(getActivity(), MediaPreviewActivity.class);
        List<MediaUri> displayList = new ArrayList<>(mMediaGridAdapter.getDisplayList());
        DataHolder.getInstance().setData("PREVIEW_DATA", displayList);
        int index = displayList.indexOf(item);
        intent.putExtra("PREVIEW_INDEX", index);
        intent.putExtra("RESULT_LIST", new ArrayList<>(mMediaGridAdapter.getSelectedList()));
        intent.putExtra("SELECT_COUNT", maxSelectCount());
        intent.putExtra("SELECT_MODE", getSelectMode());
        intent.putExtra("ORIGINAL_SELECTED", mIsOriginalSelected);
        intent.putExtra("SHOW_ORIGINAL_OPTION", shouldShowOriginalOption());
        startActivityForResult(intent, REQUEST_ALL_PREVIEW);
    }

    /**
     * Previews only the current selection, starting at its first item; the selection is sent both
     * as the preview data and as the result list.
     */
    private void previewList(List<MediaUri> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        
        Intent intent = new Intent(getActivity(), MediaPreviewActivity.class);
        DataHolder.getInstance().setData("PREVIEW_DATA", new ArrayList<>(items));
        int index = 0;
        intent.putExtra("PREVIEW_INDEX", index);
        intent.putExtra("RESULT_LIST", new ArrayList<>(items));
        intent.putExtra("SELECT_COUNT", maxSelectCount());
        intent.putExtra("SELECT_MODE", getSelectMode());
        intent.putExtra("ORIGINAL_SELECTED", mIsOriginalSelected);
        intent.putExtra("SHOW_ORIGINAL_OPTION", shouldShowOriginalOption());
        startActivityForResult(intent, REQUEST_SELECT_PREVIEW);
    }

    private boolean shouldShowOriginalOption() {
        return getArguments() != null && getArguments().getBoolean(EXTRA_SHOW_ORIGINAL_OPTION, false);
    }

    /**
     * Checks that a camera app can handle the capture intent, creates a temporary file, and asks
     * the camera to write into it through a file URI. A toast is shown if no camera app exists or
     * the file could not be created.
     */
    private void showCameraAction() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                mTmpFile = FileUtil.createTmpFile(getActivity());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mTmpFile != null && mTmpFile.exists()) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriFromFile(getContext(), mTmpFile));
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                Toast.makeText(getActivity(), R.string.error_image_not_exist, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Flips the flag, then refreshes the radio box, writes the new flag onto the selected items,
     * and updates the size label.
     */
    private void toggleOriginalSelection() {
        mIsOriginalSelected = !mIsOriginalSelected;
        updateOriginalUI();
        updateSelectedFilesOriginalStatus();
        updateFileSizeDisplay();
    }

    @SuppressLint("DefaultLocale")
    private void updateDoneText(List<MediaUri> result) {
        if (result != null && !result.isEmpty()) {
            mSendBtn.setEnabled(true);
            mSendBtn.setBackgroundResource(R.drawable.radius2_g_bran_bg);
            mSendBtn.setTextColor(getResources().getColor(R.color.Black_A85));
            String text = String.format("完成(%d)", result.size());
            if (isDisableCountText()) {
                text = "完成";
            }
            mSendBtn.setText(text);
            mPreviewTextView.setEnabled(true);
            mPreviewTextView.setTextColor(getResources().getColor(R.color.Black_A85));
            
            updateFileSizeDisplay();
        } else {
            mSendBtn.setEnabled(false);
            mSendBtn.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            mSendBtn.setTextColor(getResources().getColor(R.color.Black_A25));
            mSendBtn.setText("完成");
            mPreviewTextView.setEnabled(false);
            mPreviewTextView.setTextColor(getResources().getColor(R.color.Black_A25));
            
            updateFileSizeDisplay();
        }
    }

    /**
     * Shows the total size only when original is on and the total is above zero, e.g. items of
     * 524288 and 1048576 bytes give "共1.5MB".
     */
    private void updateFileSizeDisplay() {
        if (!mIsOriginalSelected) {
            mFileSizeText.setVisibility(View.GONE);
            return;
        }
        
        List<MediaUri> selectedList = mMediaGridAdapter.getSelectedList();
        if (selectedList.isEmpty()) {
            mFileSizeText.setVisibility(View.GONE);
            return;
        }

        long totalSize = 0;
        for (MediaUri item : selectedList) {
            totalSize += item.size;
        }

        if (totalSize > 0) {
            String formattedSize = formatFileSize(totalSize);
            mFileSizeText.setText("共" + formattedSize);
            mFileSizeText.setVisibility(View.VISIBLE);
        } else {
            mFileSizeText.setVisibility(View.GONE);
        }
    }

    private void updateOriginalUI() {
        if (mIsOriginalSelected) {
            mOriginalRadiobox.setImageResource(R.drawable.cg_radiobox_on);
        } else {
            mOriginalRadiobox.setImageResource(R.drawable.cg_radiobox);
            mFileSizeText.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the flag straight onto the adapter's selected items, so items already selected
     * reflect a later toggle.
     */
    private void updateSelectedFilesOriginalStatus() {
        List<MediaUri> selectedList = mMediaGridAdapter.getSelectedList();
        for (MediaUri item : selectedList) {
            item.isOriginal = mIsOriginalSelected;
        }
    }

    /**
     * Replaces the adapter's selection with the list returned by the preview and refreshes the
     * buttons.
     */
    private void updateSelectedFromPreview(ArrayList<MediaUri> result) {
        mMediaGridAdapter.setSelectList(result);
        updateDoneText(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode != Activity.RESULT_OK) {
                // Deletion is tried once, and mTmpFile is cleared only after a successful delete.
                if (mTmpFile != null && mTmpFile.exists()) {
                    boolean success = mTmpFile.delete();
                    if (success) {
                        mTmpFile = null;
                    }
                }
            } else if (mTmpFile != null) {
                requireActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileUtil.getUriFromFile(getContext(), mTmpFile)));
                commitItem(new MediaUri(mTmpFile.getAbsolutePath()));
            }
        }

        // A preview result always carries its own selection list and original flag;
        // CLICK_COMMIT_BTN decides whether that list is returned at once or only shown in the
        // grid.
        if ((requestCode == REQUEST_ALL_PREVIEW || requestCode == REQUEST_SELECT_PREVIEW) && resultCode == Activity.RESULT_OK) {
            ArrayList<MediaUri> result = (ArrayList<MediaUri>) data.getSerializableExtra("RESULT_LIST");
            boolean clickCommitBtn = data.getBooleanExtra("CLICK_COMMIT_BTN", false);
            boolean isOriginal = data.getBooleanExtra("ORIGINAL_SELECTED", false);
            
            // The original flag is adopted before committing, so commitSelectedList stamps the
            // returned items with the value chosen in the preview.
            if (mIsOriginalSelected != isOriginal) {
                mIsOriginalSelected = isOriginal;
                updateOriginalUI();
                updateSelectedFilesOriginalStatus();
                updateFileSizeDisplay();
            }
            
            if (clickCommitBtn) {
                commitSelectedList(result);
            } else {
                updateSelectedFromPreview(result);
            }
        }
    }

    @Override
    public void onCameraPermissionGot() {
        super.onCameraPermissionGot();
        showCameraAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_selector_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding equal to the status bar height keeps the content below the status bar.
        view.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);

        TextView cancel = view.findViewById(R.id.action_cancel);
        cancel.setOnClickListener(v -> requireActivity().finish());

        mTitleContainer = view.findViewById(R.id.title_container);
        mTitleContainer.setOnClickListener(v -> handleTitleContainerClick());

        mCategoryTitle = view.findViewById(R.id.title);
        mCategoryTitle.setText(getCategoryTitle());
        mTitlePopIcon = view.findViewById(R.id.icon);

        mFolderAdapter = new FolderAdapter(getContext(), getCategoryTitle());
        mFolderAdapter.setOnItemClickListener(mFolderItemClickListener);

        mMediaGridView = view.findViewById(R.id.image_gridview);
        mMediaGridView.setLayoutManager(getGridLayoutManager());
        int column = getColumn();
        int space = getResources().getDimensionPixelSize(R.dimen.media_grid_item_space);
        int divide = space;
        mMediaGridView.addItemDecoration(new GridSpacingItemDecoration(column, space, divide));

        // Cell width is the screen width minus the gaps between columns, divided evenly, e.g. a
        // 1080 px screen, 3 columns and 10 px spacing give (1080 - 20) / 3 = 353 px.
        int gridItemWidth = (DeviceUtils.getScreenWidth(getContext()) - ((column - 1) * space)) / column;
        mMediaGridAdapter = new MediaGridAdapter(getContext(), isShowCamera(), column, gridItemWidth);
        mMediaGridAdapter.showWithTime(getShowTime());
        mMediaGridAdapter.setSelectMode(getSelectMode());
        mMediaGridAdapter.setMaxSelectCount(maxSelectCount());
        mMediaGridAdapter.setMaxVideoFileSize(getMaxVideoFileSize());
        mMediaGridAdapter.setMaxImageFileSize(getMaxImageFileSize());
        mMediaGridAdapter.setMaxVideoDuration(getMaxVideoDuration());

        // The exclusive mode and its separate image and video limits are set on the adapter only
        // when both kinds are shown.
        if (getSelectMediaType() == SELECT_ALL && isMutualExclusive()) {
            mMediaGridAdapter.setMutualExclusiveMode(true);
            mMediaGridAdapter.setMaxVideoCount(maxVideoCount());
            mMediaGridAdapter.setMaxImageCount(maxImageCount());
        }

        mMediaGridAdapter.setSelectedListener(result -> updateDoneText(result));
        mMediaGridAdapter.setOnItemClickListener(mOnItemClickListener);
        mMediaGridView.setAdapter(mMediaGridAdapter);

        mPreviewTextView = view.findViewById(R.id.preview_text);
        mPreviewTextView.setOnClickListener(v -> previewList(mMediaGridAdapter.getSelectedList()));
        mPreviewTextView.setVisibility(getShowPreview() ? View.VISIBLE : View.GONE);

        mOriginalLayout = view.findViewById(R.id.original_container);
        mOriginalRadiobox = view.findViewById(R.id.original_radiobox);
        mOriginalText = view.findViewById(R.id.original_text);
        mFileSizeText = view.findViewById(R.id.file_size_text);
        mOriginalLayout.setOnClickListener(v -> toggleOriginalSelection());
        mOriginalLayout.setVisibility(shouldShowOriginalOption() ? View.VISIBLE : View.GONE);

        mSendBtn = view.findViewById(R.id.send_btn);
        mSendBtn.setOnClickListener(v -> commitSelectedList(mMediaGridAdapter.getSelectedList()));

        // Starts with an empty selection: send and preview disabled and the size label hidden.
        updateDoneText(null);

        // Passes the category path, when one is given, as "path" in the loader arguments.
        Bundle bundle = new Bundle();
        String categoryPath = getCategoryPath();
        if (categoryPath != null && !TextUtils.isEmpty(categoryPath)) {
            bundle.putString("path", categoryPath);
        }
        // The loader id comes from EXTRA_SINGLE_CATEGORY, and the progress shown below is hidden
        // in onLoadFinished.
        LoaderManager.getInstance(this).initLoader(getCategoryType(), bundle, mLoaderCallbacks);

        ((BaseActivity) requireActivity()).hideInternalActionBar();
        showProgress("加载中...");
    }

    /**
     * Runs the cursor query in the background and, on the first load, turns each row into a
     * MediaUri and groups them by parent directory. Results are left in its fields, which
     * onLoadFinished reads on the main thread.
     */
    private static class MediaLoader extends CursorLoader {
        List<MediaUri> mMediaList = new ArrayList<>();
        List<Folder> mFolderList = new CopyOnWriteArrayList<>();
        Map<String, Folder> mFolderMap = new HashMap<>();
        private final AtomicBoolean mFolderCreated;

        MediaLoader(@NonNull Context context, @NonNull Uri uri, @Nullable String[] projection,
                    @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder, AtomicBoolean hasFolderCreated) {
            super(context, uri, projection, selection, selectionArgs, sortOrder);
            this.mFolderCreated = hasFolderCreated;
        }

        @Override
        public Cursor loadInBackground() {
            long startTime = System.currentTimeMillis();
            Cursor data = super.loadInBackground();
            long queryCost = System.currentTimeMillis() - startTime;
            // moveToFirst both checks for rows and positions the cursor for the do-while below,
            // which reads the first row before advancing.
            if (data == null || !data.moveToFirst()) {
                TLog.log(TAG, "loadInBackground: cursor query cost=" + queryCost + "ms, cursor is null or empty");
                return data;
            }
            TLog.log(TAG, "loadInBackground: cursor query cost=" + queryCost + "ms, count=" + data.getCount());

            // Once the shared flag is set, parsing is skipped and both lists stay empty.
            if (mFolderCreated.get()) {
                TLog.log(TAG, "mFolderCreated, skip folder build");
                return data;
            }

            // 缓存列索引，避免重复查找
            int pathIndex = data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            int dateIndex = data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED);
            int typeIndex = data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE);
            int sizeIndex = data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
            // getColumnIndex returns -1 when the projection has no DURATION column, as with
            // IMAGE_PROJECTION.
            int durationIndex = data.getColumnIndex(MediaStore.Video.Media.DURATION);

            // 缓存不存在的路径，避免重复 File 检查
            Set<String> nonExistentPaths = new HashSet<>();

            long parseStartTime = System.currentTimeMillis();
            // A continue inside this do-while jumps to moveToNext, so skipped rows still advance
            // the cursor.
            do {
                String path = data.getString(pathIndex);
                String date = data.getString(dateIndex);
                String type = data.getString(typeIndex);
                MediaUri mediaUri = new MediaUri(path);
                mediaUri.localPath = path;
                // DATE_ADDED is in seconds; it is turned into milliseconds and formatted as month
                // and day for the date grouping.
                mediaUri.date = DateUtil.getTime(DataUtil.optLong(date) * 1000, "MM月dd日");
                mediaUri.size = data.getLong(sizeIndex);

                // Videos with an empty path, a .3gp extension, or a duration of zero or less are
                // dropped before being added. GIFs are only flagged, since the query already
                // decided whether they are included.
                if (type.startsWith("video")) {
                    if (TextUtils.isEmpty(path) || path.endsWith(".3gp")) {
                        continue;
                    }
                    mediaUri.duration = durationIndex >= 0 ? data.getLong(durationIndex) : 0;
                    if (mediaUri.duration <= 0) {
                        continue;
                    }
                    mediaUri.isVideo = true;
                } else if (TextUtils.equals(type, "image/gif")) {
                    mediaUri.isGif = true;
                }

                // Added to the full list before the folder checks, so an item whose directory is
                // skipped below still appears in the grid's main list.
                mMediaList.add(mediaUri);

                // The directory is the path up to the last slash and the folder name is its last
                // segment, e.g. "/sdcard/DCIM/Camera/a.jpg" gives "/sdcard/DCIM/Camera" and
                // "Camera". A path with no slash, or only a leading one, is not put in any folder.
                int dirLastIndex = path.lastIndexOf('/');
                if (dirLastIndex <= 0) {
                    continue;
                }
                String dirPath = path.substring(0, dirLastIndex);
                int nameLastIndex = dirPath.lastIndexOf('/');
                String folderName = dirPath.substring(nameLastIndex + 1);
                // The directory's existence is checked only the first time it is seen. Missing
                // directories are remembered so later rows in them skip the File check.
                if (!mFolderMap.containsKey(dirPath)) {
                    // 优化：跳过已确认不存在的路径
                    if (nonExistentPaths.contains(dirPath)) {
                        continue;
                    }
                    File file = new File(dirPath);
                    if (!file.exists()) {
                        nonExistentPaths.add(dirPath);
                        continue;
                    }
                }

                // The first item found in a directory becomes its cover, which is the newest
                // because rows are sorted by DATE_ADDED descending. Folders are listed in the
                // order they are first seen.
                Folder folder = mFolderMap.get(dirPath);
                if (folder == null) {
                    folder = new Folder();
                    folder.name = folderName;
                    folder.path = dirPath;
                    folder.cover = mediaUri;
                    folder.medias = new ArrayList<>();
                    folder.medias.add(mediaUri);
                    mFolderList.add(folder);
                    mFolderMap.put(dirPath, folder);
                } else {
                    folder.medias.add(mediaUri);
                }
            } while (data.moveToNext());
            long parseCost = System.currentTimeMillis() - parseStartTime;
            long totalCost = System.currentTimeMillis() - startTime;
            TLog.log(TAG, "loadInBackground: parse cost=" + parseCost + "ms, mediaList.size=" + mMediaList.size() 
                + ", folderList.size=" + mFolderList.size() + ", total cost=" + totalCost + "ms");
            return data;
        }
    }
}
