/*
 * Displays the user's avatar and lets them replace it or save it to the photo album. On setup it
 * registers for contact add, modify and delete events and requests the avatar from the network.
 * Each of those paths ends in updateView, which shows the first avatar entry with a non-empty
 * original URL and stores that URL on the image view. The change button passes permission and
 * authority checks, then picks an image through ClipImage from the album or camera, uploads it and
 * reloads the avatar. saveMode is shared state telling the storage-permission callback whether to
 * open the album (0) or download the shown avatar (1), so it must be set before permission is
 * requested.
 */
package com.tencent.g4p.minepage.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.ui.component.ImageFromSelectDialog;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.imagescene.AppHeadImageScene;
import com.tencent.gamehelper.imagescene.BaseImageScene;
import com.tencent.gamehelper.imagescene.UploadCallback;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.netscene.AppContactAvatarGetScene;
import com.tencent.gamehelper.ui.clipimage.ClipImage;
import com.tencent.gamehelper.ui.clipimage.ImageCaptureListener;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeadSettingFragment extends BaseFragment implements View.OnClickListener, IEventHandler {
    Bundle savedInstanceState = new Bundle();
    private ImageView avatarView;
    private String userId;
    private EventRegProxy eventRegProxy;

    private Context context;
    private ClipImage clipImage;
    private int saveMode = 0;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_setting_head, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        initData();
        initView();
        updateView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters every event registered in initData so no further events call back into a
        // destroyed fragment.
        eventRegProxy.unRegAll();
    }

    private void initData() {
        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.ON_STG_APPCONTACT_ADD, this);
        eventRegProxy.reg(EventId.ON_STG_APPCONTACT_MOD, this);
        eventRegProxy.reg(EventId.ON_STG_APPCONTACT_DEL, this);
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (platformAccountInfo != null) {
            // userId stays null when no platform account info is available, and it is still used
            // for the avatar request and cache lookup.
            userId = platformAccountInfo.userId;
        }
        //加载头像
        loadAppContactAvatar();
    }

    private void initView() {
        // Views are looked up from the activity, so these ids must exist in the hosting activity's
        // layout.
        getActivity().findViewById(R.id.close).setOnClickListener(this);
        getActivity().findViewById(R.id.download_btn).setOnClickListener(this);
        getActivity().findViewById(R.id.change_btn).setOnClickListener(this);

        avatarView = getActivity().findViewById(R.id.image);

        // ClipImage reports the finished image to captureListener, which performs the upload.
        clipImage = new ClipImage(this);
        clipImage.setImageCaptureListener(captureListener);
        clipImage.setClipShape(2);
    }

    private void showAvatarSelectDialog() {
        // Stops when checkAuthAndRole returns true or the EDIT_USER_INFO check fails; the true
        // argument is passed to both checks.
        if (GameAuthChecker.checkAuthAndRole(true)) {
            return;
        }

        if (!LevelAuthorityManager.getInstance().checkAuth("EDIT_USER_INFO", true)) {
            return;
        }

        ImageFromSelectDialog imageFromSelectDialog = new ImageFromSelectDialog(getActivity());
        imageFromSelectDialog.showImageSelectDialog(new ImageFromSelectDialog.SelectListener() {
            @Override
            public void onAlbumSelected() {
                // The album path needs storage permission and sets saveMode to 0 so the permission
                // callback opens the album; the camera path goes through a separate permission
                // callback.
                saveMode = 0;
                requestAccessExtStoragePermission();
            }

            @Override
            public void onCaptureSelected() {
                requestCameraPermission();
            }
        });
    }

    private void downloadAvatar() {
        // Setting saveMode before the request makes onAccessExtStoragePermissionGot download the
        // shown avatar instead of opening the album.
        saveMode = 1;
        requestAccessExtStoragePermission();
    }

    private void updateView() {
        // Reads cached avatars rather than network data. Entries are tried in order and the first
        // non-empty originUrl wins, e.g. entries with "" then "u" load "u". A malformed entry is
        // printed and skipped, and if none match, the image and its tag keep their previous
        // values.
        JSONArray avatarArray = AppContactManager.getInstance().getAppContactAvatars(DataUtil.optLong(userId));
        for (int i = 0; i < avatarArray.length(); ++i) {
            try {
                JSONObject jsonObject = avatarArray.getJSONObject(i);
                String avatarUrl = jsonObject.optString("originUrl", "");
                if (!TextUtils.isEmpty(avatarUrl)) {
                    GlideUtil.with(context).load(avatarUrl).into(avatarView);
                    // The tag is the only source of the URL that downloadAvatar later saves.
                    avatarView.setTag(R.id.mine_headsetting, avatarUrl);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void eventProc(EventId eventId, Object obj) {
        switch (eventId) {
            case ON_STG_APPCONTACT_ADD:
            case ON_STG_APPCONTACT_MOD:
            case ON_STG_APPCONTACT_DEL: {
                // Contact events may arrive off the main thread or after the activity is closing,
                // so they are ignored then and otherwise redraw on the UI thread.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateView();
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    public void loadAppContactAvatar() {
        final AppContactAvatarGetScene appContactAvatarGetScene = new AppContactAvatarGetScene(userId);
        SceneCenter.getInstance().doScene(appContactAvatarGetScene, new INetSceneCallback() {
            @Override
            public void onNetEnd(int netId, int errCode, String errMsg, JSONObject sceneData, Object userData) {
                // errCode is not checked: the view is refreshed from the cache after any response,
                // success or failure.
                ThreadPool.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        updateView();
                    }
                });
            }
        });
    }

    private ImageCaptureListener captureListener = new ImageCaptureListener() {
        @Override
        public void onImageCaptured(int i, String filePath) {
            // The cropped file is uploaded as the app avatar; only success triggers a reload, and
            // finished or failed uploads do nothing.
            BaseImageScene imageScene = new AppHeadImageScene(getActivity(), filePath);
            imageScene.setCallback(new UploadCallback() {
                @Override
                public void onUploadSuccess() {
                    loadAppContactAvatar();
                    // The event is posted with the upload callback as its object, since "this"
                    // here is the anonymous UploadCallback.
                    EventCenter.getInstance().postEvent(EventId.ON_CHANGE_AVATAR_SUCCESSS, this);
                }

                @Override
                public void onUploadFinished(JSONObject uploadResult) {
                }

                @Override
                public void onUploadFail() {
                }
            });
            imageScene.uploadImage();
        }
    };

    /**
     * Returns null until initView has created clipImage.
     */
    public String getClipFileName() {
        if (clipImage != null) {
            return clipImage.getFileName();
        }
        return null;
    }

    public void handleCropResult(Bundle bundle, int requestCode, int resultCode, Intent data) {
        // The crop path from the bundle is set on clipImage before it handles the result, so it
        // processes that file.
        String fileName = bundle.getString("KEY_CROP_IMAGE_RESULT_PATH");
        clipImage.setFileName(fileName);
        clipImage.onHandleResult(requestCode, resultCode, data);
    }

    @Override
    public void onAccessExtStoragePermissionDenied() {
        TGTToast.showCenterPicToast("保存失败，请前往设置打开权限。");
    }

    @Override
    public void onAccessExtStoragePermissionGot() {
        super.onAccessExtStoragePermissionGot();
        if (saveMode == 1) {
            // Nothing is downloaded when no avatar URL has been stored yet.
            String imageUrl = (String) avatarView.getTag(R.id.mine_headsetting);
            if (!TextUtils.isEmpty(imageUrl)) {
                GlideUtil.with(context)
                        .asFile()
                        .load(imageUrl)
                        .into(avatarTarget);
            }
        } else {
            clipImage.startAlbum();
        }
    }

    @Override
    public void onCameraPermissionGot() {
        super.onCameraPermissionGot();
        clipImage.startCapture();
    }

    /**
     * Receives the downloaded avatar file; both outcomes are ignored once the activity is gone,
     * and a successful file is saved to the album along with the current user id as a string.
     */
    SimpleTarget<File> avatarTarget = new SimpleTarget<File>() {
        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                return;
            }
            TGTToast.showToast(context, "保存失败！", Toast.LENGTH_SHORT);
        }

        @Override
        public void onResourceReady(File resource, Transition<? super File> transition) {
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                return;
            }
            FileUtil.saveToAlbum(resource, String.valueOf(AccountMgr.getInstance().getMyselfUserId()), getContext(), "成功保存到相册");
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id among the three buttons wired in initView.
        int i = v.getId();
        if (i == R.id.close) {
            getActivity().finish();
        } else if (i == R.id.change_btn) {
            showAvatarSelectDialog();
        } else if (i == R.id.download_btn) {
            downloadAvatar();
        }
    }
}
