/*
 * Manages the current account's photo wall, which serves as the home background. A ViewPager shows
 * the full images and a draggable horizontal thumbnail strip mirrors it; controls let the user add
 * photos from the album or camera, delete, reorder, set a cover and download. Every server edit
 * ends by reloading or by feeding its response into getAllCallback, so updatePhotoList is the one
 * place that rebuilds photoList and both adapters. pendingPosition and uploadDone tell that
 * rebuild which page to select. The storage-permission grant serves both downloading and album
 * picking, and isDownloading chooses between them. ON_PHOTO_DELETE events trigger a reload between
 * initData and onDestroyView.
 */
package com.tencent.g4p.minepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.common.ui.component.ImageFromSelectDialog;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.g4p.minepage.adapter.DragItemTouchCallback;
import com.tencent.g4p.minepage.adapter.DraggableImageAdapter;
import com.tencent.g4p.minepage.adapter.PhotoPagerAdapter;
import com.tencent.g4p.minepage.component.imagecapture.CaptureCallback;
import com.tencent.g4p.minepage.component.imagecapture.PhotoCaptureHelper;
import com.tencent.g4p.minepage.component.FriendReportHelper;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.AddPhotoWallScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MovePhotoWallScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 背景设置页面
 */
public class BgSettingFragment extends BgFragment implements View.OnClickListener, IEventHandler {

    private ViewPager imageViewPager;

    private RecyclerView thumbRecyclerView;

    private PhotoCaptureHelper imageCapturer;

    private ImageView downloadButton;

    /**
     * Created in initView; the page listener and updatePhotoList both push photoList into it.
     */
    private DraggableImageAdapter thumbAdapter = null;

    /**
     * Maps each photo type to its free slots, computed as maxNumber minus currentNumber from the
     * latest response. Album picking is allowed only when the entry for currentType is above zero.
     */
    private Map<Integer, Integer> picCountMap = new HashMap<>();

    private PhotoPagerAdapter pagerAdapter;

    /**
     * Page index to select on the next rebuild; -1 means keep the pager's current page. setCover
     * sets it to 0 and onItemMoved sets it to toPos. updatePhotoList consumes it once and resets
     * it.
     */
    private int pendingPosition = -1;

    private ImageView defaultImage;

    private ImageView tipImage;

    private TextView setCoverButton;

    private EventRegProxy eventRegProxy;

    /**
     * Set to true by the download button and to false when the album is chosen, so the shared
     * storage-permission grant either saves a file or opens the picker.
     */
    private boolean isDownloading = false;

    /**
     * Set by a successful upload so that the following rebuild jumps to the last photo, where the
     * new upload appears.
     */
    private boolean uploadDone = false;

    /**
     * A flat list of every type's photos in response order; the same list is handed to both
     * adapters.
     */
    private List<ImgUri> photoList;

    /**
     * viewpager滑动监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Before initData runs the list is null; positions at or past its size leave the
            // thumbnail selection as it is.
            if (null == photoList) {
                return;
            }
            if (position < photoList.size()) {
                for (int i = 0; i < photoList.size(); i++) {
                    ImgUri imgUri = photoList.get(i);
                    if (position == i) {
                        imgUri.isSelected = true;
                    } else {
                        imgUri.isSelected = false;
                    }
                }
                thumbAdapter.refreshData(photoList);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The server expects an index within the photo's type, so the code counts earlier photos of
     * the same type. For example, with [A(type 1), B(type 2), C(type 1)] and position 2,
     * indexInType is 1, and C moves from 1 to 0 inside type 1. Positions out of range, or an empty
     * list, send nothing.
     */
    private void setCover(int position) {
        if (photoList == null || photoList.size() == 0 || position >= photoList.size()) {
            return;
        }

        ImgUri imgUri = photoList.get(position);
        int indexInType = 0;
        for (int i = 0; i < position; i++) {
            if (photoList.get(i).type == imgUri.type) {
                indexInType++;
            }
        }

        BaseNetScene movePhotoWallScene = new MovePhotoWallScene(imgUri.type, indexInType, imgUri.type, 0, imgUri.picId);
        movePhotoWallScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject expands, Object scene) {
                if (flag == 0 && errCode == 0) {
                    // The move response is handled as if it were a full list response, so its
                    // "data" array rebuilds the list. On failure a reload restores the server's
                    // order.
                    getAllCallback.onNetEnd(flag, errCode, errMsg, expands, scene);
                    TGTToast.showCenterPicToast("封面更换成功");
                } else {
                    TGTToast.showToast(errMsg);
                    loadPhotoWall();
                }
            }
        });
        SceneCenter.getInstance().doScene(movePhotoWallScene);
        // Set right after sending, so when the response rebuilds the list the pager lands on the
        // first page.
        pendingPosition = 0;
    }

    /**
     * The type of the last block in the latest response; it is used for uploads and for the
     * free-slot lookup.
     */
    private int currentType = -1;

    private DraggableImageAdapter.ImageAdapterListener thumbCallback = new DraggableImageAdapter.ImageAdapterListener() {
        @Override
        public void onItemClick(int position) {
            // Keeps the pager and the cover button in step with the tapped thumbnail.
            imageViewPager.setCurrentItem(position);
            updateCoverButton(position);

            DataReportManager.reportModuleLogData(105006, 200081, 2, 5, 33, null, FriendReportHelper.buildReportParams(false, userId));
        }

        @Override
        public void onItemSelected(int position) {
        }

        @Override
        public void onDeleteClick(final ImgUri imgUri) {
            // The deletion is sent only from the confirm button's listener; cancelling does
            // nothing.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deletePhoto(imgUri);
                }
            };
            DoubleButtonConfig buttonConfig = new DoubleButtonConfig("取消", "确认", null, listener);
            CommonCenterDialog.CenterDialogBuilder dialogBuilder = new CommonCenterDialog.CenterDialogBuilder(context);
            dialogBuilder.setDesc("确认删除照片吗？");
            dialogBuilder.setBtnConfig(buttonConfig);
            dialogBuilder.show2();

            DataReportManager.reportModuleLogData(105006, 200085, 2, 5, 33, null, FriendReportHelper.buildReportParams(false, userId));
        }

        @Override
        public void onItemMoved(ImgUri imgUri, int fromPos, int toPos) {
            // The adapter's from and to positions are passed unchanged as indices within
            // imgUri.type. pendingPosition = toPos keeps the moved photo selected after the
            // rebuild, and a failed move reloads to undo the local reorder.
            BaseNetScene movePhotoWallScene = new MovePhotoWallScene(imgUri.type, fromPos, imgUri.type, toPos, imgUri.picId);
            movePhotoWallScene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject expands, Object scene) {
                    if (flag == 0 && errCode == 0) {
                        getAllCallback.onNetEnd(flag, errCode, errMsg, expands, scene);
                        TGTToast.showCenterPicToast("移动成功");
                    } else {
                        TGTToast.showToast(errMsg);
                        loadPhotoWall();
                    }
                }
            });
            SceneCenter.getInstance().doScene(movePhotoWallScene);
            pendingPosition = toPos;
        }

        @Override
        public void onAddClick() {
            ImageFromSelectDialog imageSelectDialog = new ImageFromSelectDialog(getActivity());
            imageSelectDialog.showImageSelectDialog(new ImageFromSelectDialog.SelectListener() {
                @Override
                public void onAlbumSelected() {
                    // Cleared before the permission request so the grant opens the picker instead
                    // of saving pendingFile.
                    isDownloading = false;
                    requestAccessExtStoragePermission();
                }

                @Override
                public void onCaptureSelected() {
                    requestCameraPermission();
                }
            });

            DataReportManager.reportModuleLogData(105006, 200083, 2, 5, 33, null, FriendReportHelper.buildReportParams(false, userId));
        }
    };

    /**
     * The capture helper's JSON is uploaded under currentType. Success sets uploadDone before
     * reloading so the rebuild shows the new photo. The progress dialog is dismissed after both
     * success and failure.
     */
    private void uploadPhoto(JSONObject photoJson) {
        if (photoJson == null) {
            return;
        }
        BaseNetScene scene = new AddPhotoWallScene(photoJson.toString(), currentType);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject expands, Object scene) {
                if (flag == 0 && errCode == 0) {
                    uploadDone = true;
                    loadPhotoWall();
                    TGTToast.showCenterPicToast("上传成功");
                } else {
                    TGTToast.showToast(errMsg);
                }
                imageCapturer.dismissProgressDialog();
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void updateCoverButton(int position) {
        // Hidden on page 0, which is already the cover, and whenever the list has 0 or 1 photos;
        // photoList must be non-null here.
        if (position == 0 || photoList.size() <= 1) {
            setCoverButton.setVisibility(View.GONE);
        } else {
            setCoverButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null until initView has created the capture helper.
     */
    public String getCapturePath() {
        if (null != imageCapturer) {
            return imageCapturer.getCaptureFileName();
        }
        return null;
    }

    public void onCropResult(Bundle info, int requestCode, int resultCode, Intent data) {
        // A cropped-image path, when present, replaces the capture file name before the result is
        // forwarded, so the helper reads the cropped file.
        String result = info.getString("KEY_CROP_IMAGE_RESULT_PATH");
        if (result != null) {
            imageCapturer.setCaptureFileName(result);
        }
        imageCapturer.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void eventProc(EventId key, Object eventObj) {
        if (key.equals(EventId.ON_PHOTO_DELETE)) {
            loadPhotoWall();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mine_setting_bg;
    }

    @Override
    public long getUserId() {
        // Falls back to 0 when no platform account is present; the account's userId is converted
        // with DataUtil.optLong.
        long id = 0;
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (null != platformAccountInfo) {
            id = DataUtil.optLong(platformAccountInfo.userId);
        }
        return id;
    }

    @Override
    public void initData() {
        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.ON_PHOTO_DELETE, this);
        photoList = new ArrayList<>();
    }

    @Override
    public void initView() {
        // All views below are found on the host activity, not on the fragment's inflated view.
        StatusBarUtil.setStatusBarMode(getActivity(), false);
        getActivity().findViewById(R.id.close).setOnClickListener(this);
        downloadButton = (ImageView) getActivity().findViewById(R.id.download_btn);
        downloadButton.setOnClickListener(this);
        defaultImage = (ImageView) getActivity().findViewById(R.id.default_image);
        tipImage = (ImageView) getActivity().findViewById(R.id.tip_image);
        tipImage.setVisibility(View.GONE);
        imageViewPager = (ViewPager) getActivity().findViewById(R.id.image_viewpager);
        pagerAdapter = new PhotoPagerAdapter(getActivity());
        pagerAdapter.setLoadingView(downloadButton);
        imageViewPager.setAdapter(pagerAdapter);
        imageViewPager.setOnPageChangeListener(pageChangeListener);
        thumbAdapter = new DraggableImageAdapter(getContext(), thumbCallback);
        thumbRecyclerView = (RecyclerView) getActivity().findViewById(R.id.thumb_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Dragging in the strip is driven by an ItemTouchHelper wrapped around the thumbnail
        // adapter, which reports moves through onItemMoved.
        DragItemTouchCallback callback = new DragItemTouchCallback(thumbAdapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(thumbRecyclerView);
        // RecyclerView配置
        thumbRecyclerView.setLayoutManager(layoutManager);
        thumbRecyclerView.setAdapter(thumbAdapter);

        imageCapturer = new PhotoCaptureHelper(this);
        // A captured or picked photo goes straight into uploadPhoto.
        imageCapturer.setCallback(new CaptureCallback() {
            @Override
            public void onResult(int which, JSONObject photos) {
                uploadPhoto(photos);
            }
        });
        setCoverButton = (TextView) getActivity().findViewById(R.id.set_cover);
        setCoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cover is always taken from the pager's current page.
                setCover(imageViewPager.getCurrentItem());
            }
        });

        DataReportManager.reportModuleLogData(105006, 500014, 5, 5, 27, null, FriendReportHelper.buildReportParams(false, userId));
    }

    @Override
    public void updatePhotoList(JSONArray data) {
        if (data == null) {
            return;
        }
        photoList.clear();
        // The target page is chosen before the list is cleared and rebuilt: pendingPosition if it
        // is set, otherwise the pager's current item.
        int defaultPos = pendingPosition;
        if (defaultPos == -1) {
            defaultPos = imageViewPager.getCurrentItem() != 0 ? imageViewPager.getCurrentItem() : 0;
        }
        pendingPosition = -1;
        imageViewPager.setCurrentItem(defaultPos);
        int imageTotalCount = 0;
        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                // currentNumber is the number of entries to read, and maxNumber is the capacity;
                // for example, max 9 and current 3 leave 6 free slots. imageTotalCount ends as the
                // last block's maxNumber, which goes to the thumbnail adapter.
                int blockCount = jsonObject.getInt("currentNumber");
                imageTotalCount = jsonObject.getInt("maxNumber");
                int type = jsonObject.getInt("type");
                picCountMap.put(type, imageTotalCount - blockCount);
                JSONArray jsonArray = jsonObject.getJSONArray("urlList");
                int realSize = jsonArray.length();
                currentType = type;
                for (int j = 0; j < blockCount; j++) {
                    // Only the first min(currentNumber, urlList length) entries are added; indices
                    // beyond urlList are skipped.
                    if (realSize > j) {
                        JSONObject jsonInfo = jsonArray.optJSONObject(j);
                        String imageUrl = jsonInfo.getString("original");
                        int id = jsonInfo.getInt("pictureId");
                        ImgUri uri = new ImgUri(String.valueOf(id), imageUrl, type, id);
                        // photoList.size() is this photo's index across the whole list.
                        if (photoList.size() == defaultPos) {
                            uri.isSelected = true;
                        } else {
                            uri.isSelected = false;
                        }
                        photoList.add(uri);
                    }
                }
            }
            pagerAdapter.setUris(photoList);
            thumbAdapter.setData(photoList, imageTotalCount);
            updateCoverButton(defaultPos);
            // After an upload this overrides defaultPos and selects the last photo.
            if (uploadDone) {
                uploadDone = false;
                imageViewPager.setCurrentItem(photoList.size() - 1);
                updateCoverButton(photoList.size() - 1);
            }
            // An empty list shows the default image, and the pager becomes INVISIBLE, so it keeps
            // its layout space.
            if (photoList.size() > 0) {
                defaultImage.setVisibility(View.GONE);
                imageViewPager.setVisibility(View.VISIBLE);
            } else {
                defaultImage.setVisibility(View.VISIBLE);
                imageViewPager.setVisibility(View.INVISIBLE);
            }

            // The drag tip appears only with two or more photos. The "shown" flag is written only
            // when the 3-second hide runs, so the tip returns on the next load if that Runnable
            // never ran.
            if (photoList.size() >= 2) {
                boolean hasShow = ConfigManager.getInstance().getBooleanConfig("HAS_SHOW_MINE_BGSETTING_TIP", false);
                if (!hasShow) {
                    tipImage.setVisibility(View.VISIBLE);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tipImage.setVisibility(View.GONE);
                            ConfigManager.getInstance().putBooleanConfig("HAS_SHOW_MINE_BGSETTING_TIP", true);
                        }
                    }, 3000);
                } else {
                    tipImage.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // A parse error stops the rebuild partway, which can leave photoList partly filled and
            // skip the remaining view updates.
            e.printStackTrace();
        }
    }

    @Override
    public void onAccessExtStoragePermissionGot() {
        // Permission results that arrive after destruction are ignored.
        if (isDestroyed_()) {
            return;
        }

        if (isDownloading) {
            super.onAccessExtStoragePermissionGot();
            return;
        }

        // With no free slots for currentType, nothing happens and no message is shown.
        int count = picCountMap.containsKey(currentType) ? picCountMap.get(currentType) : 0;
        if (count > 0) {
            imageCapturer.pickImage();
        }
    }

    @Override
    public void onCameraPermissionGot() {
        if (isDestroyed_()) {
            return;
        }

        imageCapturer.takePhoto();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.close) {
            getActivity().finish();
        } else if (viewId == R.id.download_btn) {
            // 点击后不允许重复下载，三秒后复位
            isDownloading = true;
            downloadButton.setClickable(false);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadButton.setClickable(true);
                }
            }, 3000);

            int position = imageViewPager.getCurrentItem();
            // When photos exist, the current page's image is downloaded. With no photos, the
            // bundled default background is saved. A position outside the list saves nothing.
            if (photoList.size() > 0 && position >= 0 && position < photoList.size()) {
                ImgUri imgUri = photoList.get(position);
                downloadImage(imgUri.image);

                DataReportManager.reportModuleLogData(105006, 200082, 2, 5, 33, null, FriendReportHelper.buildReportParams(false, userId));
            } else if (photoList.size() == 0) {
                saveDefaultBackground();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Event handlers are unregistered before the base view is torn down, so no reload runs
        // against destroyed views.
        eventRegProxy.unRegAll();
        super.onDestroyView();
    }
}
