/*
 * Lets the user pick images from the device's MediaStore, either one at a time or several up to a
 * limit, browse them by folder, take a new photo, or preview before handing the choice back to the
 * host activity. onActivityCreated starts the loader, ImgLoader queries images on a background
 * thread and builds the flat image list plus, on the first load only, a list of folders grouped by
 * parent directory. onLoadFinished hands those lists to ImageGridAdapter and FolderAdapter. The
 * current choice lives in mSelectedImgList, which is mirrored into the grid adapter and the done
 * button after every change. Results go back through setResult, after which the activity finishes.
 * Each behaviour switch is read from the fragment arguments on every call by the small getter
 * methods near the end.
 */
package com.tencent.gamehelper.ui.selectimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.ui.selectimage.imagemodel.Folder;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.DataHolder;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.view.pagerlistview.PauseOnScrollListener;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.tlog.TLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 多图选择
 */
public class MultiImageSelectorFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key for the largest number of images multi mode may hold. It is also forwarded to
     * the preview screen so that screen enforces the same limit.
     */
    public static final String EXTRA_SELECT_COUNT = "EXTRA_SELECT_COUNT";

    /**
     * Argument key holding MODE_SINGLE or MODE_MULTI; getSelectMode falls back to MODE_MULTI.
     */
    public static final String EXTRA_SELECT_MODE = "EXTRA_SELECT_MODE";

    /**
     * Argument key: when true, tapping an image returns its path at once under "imgUri" instead of
     * opening the preview.
     */
    public static final String EXTRA_IS_DIRECT_SELECT_MODE = "EXTRA_IS_DIRECT_SELECT_MODE";

    public static final String EXTRA_GRIDVIEW_COLUMN = "EXTRA_GRIDVIEW_COLUMN";

    public static final String EXTRA_SHOW_CAMERA = "EXTRA_SHOW_CAMERA";

    public static final String EXTRA_SHOW_TIME = "EXTRA_SHOW_TIME";

    public static final String EXTRA_SHOW_PREVIEW = "EXTRA_SHOW_PREVIEW";

    /**
     * Argument key whose int value is used as the loader id in onActivityCreated.
     */
    public static final String EXTRA_SINGLE_CATEGORY = "EXTRA_SINGLE_CATEGORY";

    public static final String EXTRA_GIF = "EXTRA_GIF";

    /**
     * Argument key for a directory path, copied into the loader's argument bundle under "path".
     */
    public static final String EXTRA_CATEGORY_PATH = "EXTRA_CATEGORY_PATH";

    /**
     * Result extra key carrying an ArrayList of ImgUri, used by both the commit path and the
     * camera path.
     */
    public static final String EXTRA_RESULT = "EXTRA_RESULT";

    public static final int MODE_SINGLE = 0;

    public static final int MODE_MULTI = 1;

    public static final int MAX_SELECT_COUNT = 9;

    public static final int GRIDVIEW_COLUMN = 3;

    public static final int LOADER_ALL = 0;

    public static final int REQUEST_ALL_IMG_PREVIEW = 99;

    public static final int REQUEST_SELECT_IMG_PREVIEW = 98;

    private static final int REQUEST_CAMERA = 100;

    /**
     * Columns are read by index elsewhere: 0 is the file path, 2 the add date used for sorting and
     * the date label, 3 the MIME type used in the filter, and 4 the size used to skip empty files.
     * Reordering this array silently changes the query and the values read from each row.
     */
    private static final String[] IMAGE_PROJECTION = {MediaStore.Images.Media.DATA, MediaStore.Images.Media
            .DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images
            .Media.SIZE, MediaStore.Images.Media._ID};

    /**
     * The single source of truth for the current choice; every change is followed by
     * updateDoneText and by pushing the list to mImgAdapter.
     */
    private List<ImgUri> mSelectedImgList = new ArrayList<>();

    /**
     * Folders from the first load; the same list is handed back to the folder adapter each time
     * the popup opens.
     */
    private List<Folder> mFolderList = new ArrayList<>();

    /**
     * Destination file for the system camera; it is kept so onActivityResult can either return it
     * or delete it.
     */
    private File mTmpFile;

    private PopupWindow mFolderPopupWindow;

    private ImageView mTitlePopIcon;

    private TextView mCategoryTitle;

    private GridView mImgGridView;

    private ImageGridAdapter mImgAdapter;

    private FolderAdapter mFolderAdapter;

    private TextView mPreViewTextView;

    private TextView mImageSendBtn;

    private TextView mCancelView;

    private View mTitleContainer;

    /**
     * Position 0 of the folder list stands for all pictures and reloads through the loader, which
     * also restores the camera cell if it is enabled. Any other position shows that folder's
     * images straight from the Folder object the loader built, without a new query, and never
     * shows the camera cell. The work runs after a 100 ms delay on the main looper, after the
     * adapter's new selection index has been set.
     */
    private BaseQuickAdapter.OnItemClickListener mFolderItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            FolderAdapter folderAdapter = (FolderAdapter) adapter;
            folderAdapter.setSelectIndex(position);
            MainLooper.getInstance().postDelayed(() -> {
                mFolderPopupWindow.dismiss();
                if (position == 0) {
                    LoaderManager.getInstance(getActivity()).restartLoader(LOADER_ALL, null, mLoaderCallbacks);
                    mCategoryTitle.setText(R.string.all_pictures);
                    if (isShowCamera()) {
                        mImgAdapter.setShowCamera(true);
                    } else {
                        mImgAdapter.setShowCamera(false);
                    }
                } else {
                    Folder folder = (Folder) adapter.getItem(position);
                    if (null != folder) {
                        mImgAdapter.setData(folder.images);
                        mCategoryTitle.setText(folder.name);
                        // The grid matches selection by path string, so each chosen ImgUri's path
                        // is collected. For example, two chosen images give a two-item string list
                        // the adapter can check against the folder's entries.
                        if (mSelectedImgList != null && mSelectedImgList.size() > 0) {
                            List<String> selectImgList = new ArrayList<>();
                            for (ImgUri info : mSelectedImgList) {
                                selectImgList.add(info.image);
                            }
                            mImgAdapter.setSelectedImgList(selectImgList);
                        }
                    }
                    mImgAdapter.setShowCamera(false);
                }
                mImgGridView.smoothScrollToPosition(0);
            }, 100);
        }
    };

    /**
     * Handles a tap on a grid cell. When the camera cell is shown, every image index is one less
     * than the grid position.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // The grid is disabled for 500 ms so a quick second tap cannot start a second preview
            // or result.
            parent.setEnabled(false);
            parent.postDelayed(() -> parent.setEnabled(true), 500);
            // At the limit, a tap on an unselected image shows a toast and stops, while a tap on
            // an already selected one still goes through. For example, with a limit of 9 and 9
            // chosen, only the chosen images respond. With the camera cell shown, position 0 maps
            // to -1 and skips this check, so the camera can still be opened.
            if (MODE_MULTI == getSelectMode() && mSelectedImgList.size() >= selectImageCount()) {
                int selectPosition = position;
                if (mImgAdapter.isShowCamera()) {
                    selectPosition = position - 1;
                }
                // 相机项没有对应的图片
                if (selectPosition >= 0) {
                    ImgUri info = mImgAdapter.getImageList().get(selectPosition);
                    if (info != null && !info.isSelected) {
                        String maxImgCount = "最多选择" + selectImageCount() + "张";
                        Toast.makeText(getActivity(), maxImgCount, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            // Direct mode returns the tapped image right away; otherwise the full preview opens at
            // that image. In both modes position 0 asks for camera permission when the camera cell
            // is present.
            if (isDirectSelectMode()) {
                if (mImgAdapter.isShowCamera()) {
                    if (position == 0) {
                        requestCameraPermission();
                    } else {
                        selectImg(position - 1);
                    }
                } else {
                    selectImg(position);
                }
            } else {
                if (mImgAdapter.isShowCamera()) {
                    if (position == 0) {
                        requestCameraPermission();
                    } else {
                        openPhotoScanActivity(position - 1);
                    }
                } else {
                    openPhotoScanActivity(position);
                }
            }
        }
    };

    private AbsListView.OnScrollListener mOnScrollListener = new PauseOnScrollListener(getActivity(), false, true);

    //读取图片的Loader回调
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            CursorLoader cursorLoader = null;
            if (isSupportGif()) {
                cursorLoader = new ImgLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION, IMAGE_PROJECTION[4] + ">0 AND (" + IMAGE_PROJECTION[3] +
                                " = ? OR " + IMAGE_PROJECTION[3] + " = ? OR " + IMAGE_PROJECTION[3] +
                                " = ? OR " + IMAGE_PROJECTION[3] + " = ? OR " + IMAGE_PROJECTION[3] +
                                " = ? OR " + IMAGE_PROJECTION[3] + " = ?)",
                        new String[] {"image/jpeg", "image/png", "image/gif", "image/bmp", "image/tiff", "image/webp"},
                        IMAGE_PROJECTION[2] + " DESC", mHasFolderCreated);
            } else {
                cursorLoader = new ImgLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION, IMAGE_PROJECTION[4] + ">0 AND (" + IMAGE_PROJECTION[3] +
                                "=? OR " + IMAGE_PROJECTION[3] + "=?) ", new String[] {"image/jpeg", "image/png"},
                        IMAGE_PROJECTION[2] + " DESC", mHasFolderCreated);
            }
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (loader instanceof ImgLoader) {
                ImgLoader imgLoader = (ImgLoader) loader;
                List<ImgUri> imgList = imgLoader.imgs;
                List<Folder> folders = imgLoader.mFolderList;
                // 已经选择文件夹时，不更新全部的imgList
                if (mFolderAdapter == null || mFolderAdapter.getSelectIndex() == 0) {
                    mImgAdapter.setData(imgList);
                    if (mSelectedImgList != null && mSelectedImgList.size() > 0) {
                        List<String> selectImgList = new ArrayList<>();
                        for (ImgUri info : mSelectedImgList) {
                            selectImgList.add(info.image);
                        }
                        mImgAdapter.setSelectedImgList(selectImgList);
                    }
                }
                // Folders are taken only once; setting the flag afterwards makes later loads skip
                // grouping by directory.
                if (!mHasFolderCreated.get()) {
                    mFolderList = folders;
                    mFolderAdapter.setDataInsertItemAll(folders);
                    mHasFolderCreated.set(true);
                }
            }
            // Ends the progress dialog shown in onActivityCreated.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).hideProgress();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    /**
     * 文件夹列表是否已创建，创建后loader不再重复生成文件夹
     */
    private AtomicBoolean mHasFolderCreated = new AtomicBoolean(false);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.multi_image_selector_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding equal to the status bar height keeps the title row below the status bar.
        view.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
        mCancelView = view.findViewById(R.id.action_cancel);
        mCancelView.setOnClickListener(this);
        mTitleContainer = view.findViewById(R.id.title_container);
        mTitleContainer.setOnClickListener(this);
        mCategoryTitle = view.findViewById(R.id.title);
        mCategoryTitle.setText(R.string.all_pictures);
        mTitlePopIcon = view.findViewById(R.id.icon);
        mFolderAdapter = new FolderAdapter(getContext());
        mFolderAdapter.setOnItemClickListener(mFolderItemClickListener);
        mImgGridView = view.findViewById(R.id.image_gridview);
        mImgGridView.setNumColumns(getColumn());
        mImgAdapter = new ImageGridAdapter(getActivity(), isShowCamera(), getColumn());
        mImgAdapter.showWithTime(getShowTime());
        mImgAdapter.showSelectIndicator(true);
        mImgAdapter.setSelectMode(getSelectMode());
        mImgAdapter.setMaxSelectCount(selectImageCount());
        mImgAdapter.setOnClickListener(this);
        mImgGridView.setAdapter(mImgAdapter);
        mImgGridView.setOnItemClickListener(mOnItemClickListener);
        mImgGridView.setOnScrollListener(mOnScrollListener);
        mPreViewTextView = view.findViewById(R.id.preview_text);
        mPreViewTextView.setOnClickListener(this);
        mPreViewTextView.setVisibility(getShowPreView() ? View.VISIBLE : View.GONE);
        mImageSendBtn = view.findViewById(R.id.send_btn);
        mImageSendBtn.setOnClickListener(this);
        // Sets the done and preview buttons to match the current selection, which is empty on a
        // fresh start, so both start disabled.
        updateDoneText(mSelectedImgList);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_container) {
            handleTitleContainerClick();
        } else if (viewId == R.id.preview_text) {
            //预览所有已选图片
            previewImgList(mSelectedImgList);
        } else if (viewId == R.id.send_btn) {
            //确定按钮
            commitSelectedImgList(mSelectedImgList);
        } else if (viewId == R.id.checkmark) {
            //复选框小方框
            Object tag = v.getTag();
            // The grid adapter stores the cell's ImgUri in the checkmark's tag; a tag of any other
            // type is ignored.
            if (tag instanceof ImgUri) {
                ImgUri imageInfo = (ImgUri) tag;
                selectImageFromGrid(imageInfo, getSelectMode());
            }
        } else if (viewId == R.id.action_cancel) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = new Bundle();
        if (getCategoryPath() != null && !TextUtils.isEmpty(getCategoryPath())) {
            bundle.putString("path", getCategoryPath());
        }
        // The loader id comes from EXTRA_SINGLE_CATEGORY and defaults to LOADER_ALL.
        LoaderManager.getInstance(this).initLoader(getCategoryType(), bundle, mLoaderCallbacks);
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        ((BaseActivity) getActivity()).showProgress("加载中...");
    }

    /**
     * Built on the first title tap, after layout, so the title container's height is known. Its
     * height fills the screen below the title and status bar; for example, a 2340 px screen with a
     * 132 px title and an 84 px status bar gives 2124 px.
     */
    private void createFolderPopupWindow() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.image_folder_popupview, null);
        RecyclerView mFolderListView = contentView.findViewById(R.id.folder_list);
        mFolderListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mFolderListView.setAdapter(mFolderAdapter);
        int popupHeight = DeviceUtils.getScreenHeight(getContext()) - mTitleContainer.getHeight() - StatusBarUtil.getStatusBarHeight();
        mFolderPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
        mFolderPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mFolderPopupWindow.setOutsideTouchable(false);
        // Every dismissal, however caused, turns the title arrow back to point down.
        mFolderPopupWindow.setOnDismissListener(() -> mTitlePopIcon.setImageResource(R.drawable.cg_icon_dropdown_light));
        // A tap on the popup's content view outside the list closes it.
        contentView.setOnClickListener(v -> {
            mFolderPopupWindow.dismiss();
        });
    }

    /**
     * Multi mode toggles the image by path: a match is removed; otherwise the image is added
     * unless the limit is reached. Single mode clears the list and adds the image only if it was
     * not the one already chosen, so tapping the chosen image clears the selection. Null input
     * does nothing.
     */
    private void selectImageFromGrid(ImgUri imageInfo, int mode) {
        if (imageInfo != null) {
            if (mode == MODE_MULTI) {
                boolean selected = false;
                // A copy is walked so the original list can be changed inside the loop.
                List<ImgUri> tempList = new ArrayList<>(mSelectedImgList);
                for (ImgUri info : tempList) {
                    if (TextUtils.equals(info.image, imageInfo.image)) {
                        mSelectedImgList.remove(info);
                        updateDoneText(mSelectedImgList);
                        selected = true;
                        break;
                    }
                }
                if (!selected) {
                    // Equality is enough because adds stop at the limit; for example, with a limit
                    // of 9, the tenth add shows the toast and leaves the list and grid unchanged.
                    if (selectImageCount() == mSelectedImgList.size()) {
                        String maxImgCount = "最多选择" + selectImageCount() + "张";
                        Toast.makeText(getActivity(), maxImgCount, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mSelectedImgList.add(imageInfo);
                    updateDoneText(mSelectedImgList);
                }
                mImgAdapter.setSelectList(mSelectedImgList);
            } else if (mode == MODE_SINGLE) {
                boolean hasSelect = false;
                for (ImgUri info : mSelectedImgList) {
                    if (TextUtils.equals(info.image, imageInfo.image)) {
                        hasSelect = true;
                        break;
                    }
                }
                mSelectedImgList.clear();
                if (!hasSelect) {
                    mSelectedImgList.add(imageInfo);
                }
                mImgAdapter.setSelectList(mSelectedImgList);
                updateDoneText(mSelectedImgList);
            }
        }
    }

    /**
     * 更新Done按钮
     */
    private void updateDoneText(List<ImgUri> resultList) {
        // With at least one image chosen, the done button shows the count, for example "完成(3)" for
        // three, and preview becomes usable. With none chosen, or a null list, both are disabled
        // and greyed.
        if (resultList != null && resultList.size() > 0) {
            mImageSendBtn.setEnabled(true);
            mImageSendBtn.setBackgroundResource(R.drawable.radius2_g_bran_bg);
            mImageSendBtn.setTextColor(getResources().getColor(R.color.Black_A85));
            mImageSendBtn.setText(String.format("完成(%d)", resultList.size()));
            mPreViewTextView.setEnabled(true);
            mPreViewTextView.setTextColor(getResources().getColor(R.color.Black_A85));
        } else {
            mImageSendBtn.setEnabled(false);
            mImageSendBtn.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            mImageSendBtn.setTextColor(getResources().getColor(R.color.Black_A25));
            mImageSendBtn.setText("完成");
            mPreViewTextView.setEnabled(false);
            mPreViewTextView.setTextColor(getResources().getColor(R.color.Black_A25));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the new photo is announced to the media scanner and returned by itself as a
        // one-item list under EXTRA_RESULT, whatever the select or direct mode. On cancel the
        // empty temp file is deleted; the reference is cleared only when deletion succeeds.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (mTmpFile != null) {
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileUtil.getUriFromFile(getContext(), mTmpFile)));
                    Intent intent = new Intent();
                    List<String> results = new ArrayList<>();
                    results.add(mTmpFile.getAbsolutePath());
                    ArrayList<ImgUri> imgResultList = new ArrayList<>();
                    ImgUri info = new ImgUri("0", mTmpFile.getAbsolutePath());
                    imgResultList.add(info);
                    intent.putExtra(EXTRA_RESULT, imgResultList);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            } else {
                if (mTmpFile != null && mTmpFile.exists()) {
                    if (mTmpFile.delete()) {
                        mTmpFile = null;
                    }
                }
            }
        }
        // Both preview request codes are handled the same way. If the preview's commit button was
        // pressed, its list is returned at once; otherwise that list becomes the new selection
        // here.
        if (requestCode == REQUEST_ALL_IMG_PREVIEW && resultCode == Activity.RESULT_OK) {
            ArrayList<ImgUri> list = (ArrayList<ImgUri>) data.getSerializableExtra("IMG_RESULT_LIST");
            boolean click_commit_btn = data.getBooleanExtra("CLICK_COMMIT_BTN", false);
            if (click_commit_btn) {
                commitSelectedImgList(list);
            } else {
                selectImageFromPreView(list, getSelectMode());
            }
        }
        if (requestCode == REQUEST_SELECT_IMG_PREVIEW && resultCode == Activity.RESULT_OK) {
            ArrayList<ImgUri> list = (ArrayList<ImgUri>) data.getSerializableExtra("IMG_RESULT_LIST");
            boolean click_commit_btn = data.getBooleanExtra("CLICK_COMMIT_BTN", false);
            if (click_commit_btn) {
                commitSelectedImgList(list);
            } else {
                selectImageFromPreView(list, getSelectMode());
            }
        }
    }

    /**
     * 点击图片，直接返回图片
     */
    private void selectImg(int position) {
        // Positions past the end of the adapter list are ignored. The result is a single path
        // string under "imgUri", not an ImgUri list.
        List<ImgUri> imgUriList = mImgAdapter.getImageList();
        if (position < imgUriList.size()) {
            ImgUri imgUri = imgUriList.get(position);
            Intent intent = new Intent();
            intent.putExtra("imgUri", imgUri.image);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * 回传选择的图片
     */
    private void commitSelectedImgList(List<ImgUri> imgUriList) {
        // A null or empty list returns nothing and leaves the activity open. The copy gives a
        // concrete ArrayList for the intent extra.
        if (imgUriList != null && imgUriList.size() > 0) {
            ArrayList<ImgUri> selectedList = new ArrayList<>(imgUriList);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESULT, selectedList);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * 打开全部图片的预览
     */
    private void openPhotoScanActivity(int position) {
        // The whole visible list is passed through DataHolder under "IMG_PREVIEW_DATA", while the
        // current selection, the limit and the mode travel as intent extras.
        Intent intent = new Intent(getActivity(), ImageScanActivity.class);
        List<ImgUri> srcImageList = mImgAdapter.getImageList();
        List<ImgUri> imageInfoList = new ArrayList<>();
        // With date display on, entries whose path is empty are left out and the start index is
        // moved to the tapped image's place in the filtered list. For example, in [empty, A, B,
        // empty, C], tapping position 4 (C) gives [A, B, C] and index 2. Tapping an empty entry
        // opens nothing.
        if (mImgAdapter.isShowWithTime()) {
            String image = null;
            if (srcImageList.size() > position) {
                image = srcImageList.get(position).image;
                if (TextUtils.isEmpty(image)) {
                    return;
                }
            }
            for (ImgUri info : srcImageList) {
                if (!TextUtils.isEmpty(info.image)) {
                    imageInfoList.add(info);
                }
            }
            if (null != image) {
                for (int i = 0; i < imageInfoList.size(); i++) {
                    if (TextUtils.equals(imageInfoList.get(i).image, image)) {
                        position = i;
                        break;
                    }
                }
            }
        } else {
            imageInfoList.addAll(srcImageList);
        }
        DataHolder.getInstance().setData("IMG_PREVIEW_DATA", imageInfoList);
        intent.putExtra("IMG_PREVIEW_INDEX", position);
        ArrayList<ImgUri> resultList = new ArrayList<>();
        resultList.addAll(mSelectedImgList);
        intent.putExtra("IMG_RESULT_LIST", resultList);
        intent.putExtra(EXTRA_SELECT_COUNT, selectImageCount());
        intent.putExtra(EXTRA_SELECT_MODE, getSelectMode());
        startActivityForResult(intent, REQUEST_ALL_IMG_PREVIEW);

    }

    /**
     * 预览传过来的图片
     */
    private void previewImgList(List<ImgUri> imgUriList) {
        // Previews only the chosen images, starting at the first; a null or empty list opens
        // nothing. Replies come back under REQUEST_SELECT_IMG_PREVIEW.
        Intent intent = new Intent(getActivity(), ImageScanActivity.class);
        ArrayList<ImgUri> resultList = new ArrayList<>();
        ArrayList<ImgUri> imgUriListTmp = new ArrayList<>();
        if (imgUriList != null && imgUriList.size() > 0) {
            for (ImgUri info : imgUriList) {
                resultList.add(info);
                imgUriListTmp.add(info);
            }
            DataHolder.getInstance().setData("IMG_PREVIEW_DATA", imgUriListTmp);
            intent.putExtra("IMG_PREVIEW_INDEX", 0);
            intent.putExtra("IMG_RESULT_LIST", resultList);
            intent.putExtra(EXTRA_SELECT_COUNT, selectImageCount());
            intent.putExtra(EXTRA_SELECT_MODE, getSelectMode());
            startActivityForResult(intent, REQUEST_SELECT_IMG_PREVIEW);
        }
    }

    /**
     * 选择图片预览返回状态
     */
    private void selectImageFromPreView(ArrayList<ImgUri> resultList, int mode) {
        // The preview's list replaces the current choice, so anything unselected there is dropped
        // here too.
        mSelectedImgList.clear();
        if (resultList.size() > 0) {
            mSelectedImgList.addAll(resultList);
        }
        updateDoneText(mSelectedImgList);
        mImgAdapter.setSelectList(mSelectedImgList);
    }

    /**
     * Toggles the folder popup. Each time it opens, the folder adapter is reloaded from
     * mFolderList and the arrow points up.
     */
    private void handleTitleContainerClick() {
        if (mFolderPopupWindow != null && mFolderPopupWindow.isShowing()) {
            mFolderPopupWindow.dismiss();
        } else {
            if (null == mFolderPopupWindow) {
                createFolderPopupWindow();
            }
            mFolderAdapter.setDataInsertItemAll(mFolderList);
            mFolderPopupWindow.showAsDropDown(mTitleContainer, 0, 0);
            mTitlePopIcon.setImageResource(R.drawable.cg_icon_dropup_light);
        }
    }

    /**
     * Every getter below reads the fragment arguments on each call, so a change to the arguments
     * shows up on the next use.
     */
    private int getCategoryType() {
        if (getArguments() != null) {
            return getArguments().getInt(EXTRA_SINGLE_CATEGORY, LOADER_ALL);
        }
        return LOADER_ALL;
    }

    /**
     * Returns an empty string with no arguments at all, but null when arguments exist without the
     * key.
     */
    private String getCategoryPath() {
        if (getArguments() == null) {
            return "";
        } else {
            return getArguments().getString(EXTRA_CATEGORY_PATH);
        }
    }

    private int getSelectMode() {
        if (getArguments() != null) {
            return getArguments().getInt(EXTRA_SELECT_MODE, MODE_MULTI);
        }
        return MODE_MULTI;
    }

    private int getColumn() {
        if (getArguments() != null) {
            return getArguments().getInt(EXTRA_GRIDVIEW_COLUMN, GRIDVIEW_COLUMN);
        }
        return GRIDVIEW_COLUMN;
    }

    /**
     * The defaults differ: with no arguments the camera cell is shown, but arguments that lack the
     * key hide it.
     */
    private boolean isShowCamera() {
        if (getArguments() != null) {
            return getArguments().getBoolean(EXTRA_SHOW_CAMERA, false);
        }
        return true;
    }

    private boolean getShowTime() {
        if (getArguments() != null) {
            return getArguments().getBoolean(EXTRA_SHOW_TIME, false);
        }
        return false;
    }

    private boolean isDirectSelectMode() {
        if (getArguments() != null) {
            return getArguments().getBoolean(EXTRA_IS_DIRECT_SELECT_MODE, false);
        }
        return false;
    }

    /**
     * Preview defaults to visible when arguments exist without the key, and hidden when there are
     * no arguments.
     */
    private boolean getShowPreView() {
        if (getArguments() != null) {
            return getArguments().getBoolean(EXTRA_SHOW_PREVIEW, true);
        }
        return false;
    }

    /**
     * Single mode always allows exactly one image, whatever EXTRA_SELECT_COUNT holds.
     */
    private int selectImageCount() {
        if (getSelectMode() == MODE_SINGLE) {
            return 1;
        }
        if (getArguments() != null) {
            return getArguments().getInt(EXTRA_SELECT_COUNT, MAX_SELECT_COUNT);
        }
        return MAX_SELECT_COUNT;
    }

    /**
     * GIFs are allowed when there are no arguments, but arguments without the key leave them out.
     */
    private boolean isSupportGif() {
        if (getArguments() != null) {
            return getArguments().getBoolean(EXTRA_GIF, false);
        }
        return true;
    }

    /**
     * Runs the MediaStore query on a background thread and turns each row into an ImgUri. While
     * the shared flag is false, it also groups images into folders by parent directory.
     * onLoadFinished reads its public lists once loading is done.
     */
    private static class ImgLoader extends CursorLoader {

        List<ImgUri> imgs = new ArrayList<>();

        /**
         * Filled on the loader thread and read on the main thread; the copy-on-write list lets
         * iteration go on while elements are added.
         */
        List<Folder> mFolderList = new CopyOnWriteArrayList<>();

        private AtomicBoolean hasFolderCreated;

        ImgLoader(@NonNull Context context, @NonNull Uri uri,
                  @Nullable String[] projection, @Nullable String selection,
                  @Nullable String[] selectionArgs, @Nullable String sortOrder, AtomicBoolean hasFolderCreated) {
            super(context, uri, projection, selection, selectionArgs, sortOrder);
            this.hasFolderCreated = hasFolderCreated;
        }

        @Override
        public Cursor loadInBackground() {
            Cursor cursor = super.loadInBackground();
            imgs = new ArrayList<>();
            if (cursor != null) {
                int count = cursor.getCount();
                TLog.log("MultiImageSelectorFragment", "img count: " + count);
                if (count > 0) {
                    cursor.moveToFirst();
                    do {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                        String dateAdded = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                        String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));
                        // DATE_ADDED is in seconds, so it is multiplied by 1000 to get
                        // milliseconds before being formatted as month and day.
                        String leftTime = DateUtil.getTime(DataUtil.optLong(dateAdded) * 1000L, "MM月dd日");
                        ImgUri info = new ImgUri("0", path);
                        info.leftTime = leftTime;
                        if (TextUtils.equals(mimeType, "image/gif")) {
                            info.isGif = true;
                        } else {
                            info.isGif = false;
                        }
                        imgs.add(info);
                        // Rows come newest first, so the first image seen in a directory becomes
                        // that folder's cover. An image whose parent directory does not exist
                        // still appears in the flat list but in no folder.
                        if (!hasFolderCreated.get()) {
                            File parent = new File(path).getParentFile();
                            if (parent != null && parent.exists()) {
                                String parentPath = parent.getAbsolutePath();
                                Folder folder = getFolderByPath(parentPath);
                                if (folder == null) {
                                    folder = new Folder();
                                    folder.name = parent.getName();
                                    folder.path = parentPath;
                                    folder.cover = info;
                                    // This local list shadows the field of the same name and holds
                                    // only the new folder's images.
                                    List<ImgUri> imgs = new ArrayList<>();
                                    imgs.add(info);
                                    folder.images = imgs;
                                    mFolderList.add(folder);
                                } else {
                                    folder.images.add(info);
                                }
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
            // The cursor itself is returned to the loader framework, though the callbacks read the
            // lists built above.
            return cursor;
        }

        /**
         * Linear search by absolute directory path; returns null when no folder matches, which
         * makes the caller create one.
         */
        private Folder getFolderByPath(String path) {
            if (mFolderList != null) {
                for (Folder folder : mFolderList) {
                    if (TextUtils.equals(folder.path, path)) {
                        return folder;
                    }
                }
            }
            return null;
        }
    }

    @Override
    public void onCameraPermissionGot() {
        super.onCameraPermissionGot();
        showCameraAction();
    }

    /**
     * 调用系统相机
     */
    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Stops with a toast when no app can handle the capture intent. Otherwise the camera gets
        // a temp file's Uri as its output, and a toast shows if the file could not be created.
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            try {
                mTmpFile = FileUtil.createTmpFile(getActivity());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mTmpFile != null && mTmpFile.exists()) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriFromFile(getContext(), mTmpFile));
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            } else {
                Toast.makeText(getActivity(), R.string.error_image_not_exist, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }

    }
}
