/*
 * Shows a user's photo wall in a three-column grid, loaded from the server for the "userId" extra;
 * when that user is the signed-in account, photos can also be added, deleted and reordered.
 * Responses that carry the full list go through sceneCallback, which reloads the adapter and
 * records how many more photos each group type can take. Adding starts with the adapter's add
 * click, which stores the group type, and then a choice between camera and album. ImageUploader
 * uploads the chosen images, their URLs go out in an add request, and the list is fetched again
 * afterwards. A photo-delete event also triggers a fresh fetch.
 */
package com.tencent.g4p.minepage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.base.dialog.BottomDialog;
import com.tencent.base.dialog.DialogHelper;
import com.tencent.base.ui.Callback2;
import com.tencent.common.media.ImageTools;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.g4p.minepage.adapter.PhotoGridAdapter;
import com.tencent.gamehelper.utils2.ImageUploader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.netscene.AddPhotoWallScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.DelPhotoWallScene;
import com.tencent.gamehelper.netscene.GetAllPhotoWallScene;
import com.tencent.gamehelper.netscene.MovePhotoWallScene;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permission.util.PermissionHelper;

public class PhotoWallActivity extends BaseActivity implements IEventHandler
{


    /**
     * Created in initView; the null checks elsewhere cover calls made before that.
     */
    private PhotoGridAdapter adapter;

    private Context hostContext;

    private long userId;

    /**
     * Remaining capacity per group type, stored as maxNumber minus currentNumber from each entry
     * of the response; for example, max 9 and current 4 store 5. It caps how many images the album
     * picker may return.
     */
    private Map<Integer, Integer> photoCountByType = new HashMap<>();
    private boolean editMode = false;

    /**
     * Does nothing when already in the requested mode or while the adapter reports a drag in
     * progress, so a drag keeps its mode. While editing, the delete button and text are shown and
     * the function label becomes "取消"; otherwise it is "编辑".
     */
    private void setEditMode(boolean bEdit) {
        if (editMode == bEdit) return;
        if (adapter != null && adapter.dragging) return;
        editMode = bEdit;
        findViewById(R.id.delete_photo).setVisibility(editMode ? View.VISIBLE : View.GONE);
        findViewById(R.id.delete_text).setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (editMode) {
            this.mFunctionView.setText("取消");
        } else {
            this.mFunctionView.setText("编辑");
        }
        if (this.adapter != null)
            this.adapter.setSelectMode(editMode);
    }

    private void showPickDialog() {
        if (isDestroyed_())
            return;
        // onPickTypeChosen switches on these same keys, 1 for camera and 2 for album, and the
        // LinkedHashMap keeps them in that display order.
        LinkedHashMap<Integer, CharSequence> map = new LinkedHashMap<>();
        map.put(1, "拍照");
        map.put(2, "从手机相册选取");

        DialogHelper.showBottomDialog(this, map, new BottomDialog.OnItemClickListener()
        {
            @Override
            public void onClick(int which) {
                // The dialog can still deliver a click after the activity is destroyed, so the
                // check is repeated here.
                if (isDestroyed_())
                    return;
                onPickTypeChosen(which);
            }
        });
    }

    private void initData() {
        // Fetches the whole wall for userId; this is also called after each successful add, failed
        // move and delete event to resync with the server.
        BaseNetScene scene = new GetAllPhotoWallScene(this.userId);
        scene.setCallback(sceneCallback);
        SceneCenter.getInstance().doScene(scene);
    }

    private INetSceneCallback sceneCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object handler) {
            // Success requires both flag and errCode to be 0; any other combination only shows
            // errMsg.
            if (flag == 0 && errCode == 0) {
                // Parsing and the adapter update run on the GameTools handler instead of the
                // callback's thread.
                GameTools.getInstance().getHandler().post(new Runnable()
                {
                    @Override
                    public void run() {
                        try {
                            JSONArray jsonArray = responseJson.getJSONArray("data");
                            if (jsonArray == null)
                                return;
                            if (PhotoWallActivity.this.adapter != null) {
                                PhotoWallActivity.this.adapter.loadFromJson(jsonArray, PhotoWallActivity.this.userId);
                                PhotoWallActivity.this.adapter.notifyDataSetChanged();
                            }
                            // Each entry overwrites the stored capacity for its type; types
                            // missing from the response keep their earlier values.
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                JSONObject data = jsonArray.getJSONObject(i);
                                int current = data.getInt("currentNumber");
                                int max = data.getInt("maxNumber");
                                int pickType = data.getInt("type");
                                photoCountByType.put(pickType, max - current);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                TGTToast.showToast(errMsg);
            }
        }
    };

    private void initView() {
        Intent intent = getIntent();
        // A missing extra gives 0.
        userId = intent.getLongExtra("userId", 0L);

        long myUserId = AccountMgr.getInstance().getMyselfUserId();

        // Only the wall's owner gets the edit toggle; other users see the list read-only.
        if (myUserId == userId) {
            mFunctionView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    setEditMode(!editMode);
                }
            });
            mFunctionView.setVisibility(View.VISIBLE);
            mFunctionView.setText("编辑");
        }

        findViewById(R.id.delete_photo).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Edit mode is switched off before the confirmation dialog. Nothing happens when
                // no photo is selected.
                setEditMode(false);
                ArrayList<PhotoGridAdapter.PhotoItem> selected = adapter.getSelectedItems();
                if (selected.size() == 0) {
                    return;
                }
                final CustomDialogFragment dialog = new CustomDialogFragment();
                dialog.setTitleVisibility(View.GONE);
                dialog.setContent("确认删除照片吗？");
                dialog.setRightOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        deletePhotos();
                    }
                });
                dialog.show(getSupportFragmentManager(), "");
            }
        });

        RecyclerView photoList = findViewById(R.id.photo_list);

        // Three columns; the span lookup defers to the adapter per position and falls back to one
        // column before the adapter exists.
        GridLayoutManager layoutManager = new PGGridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position) {
                if(adapter != null){
                    return adapter.getSpanSize(position);
                }
                return 1;
            }
        });
        photoList.setLayoutManager(layoutManager);
        photoList.setAdapter(this.adapter = new PhotoGridAdapter(this));
        if (myUserId == userId) {
            // The touch helper is attached only on the owner's wall, so drag reordering is
            // available only there.
            this.adapter.setTouchHelper(photoList);
        }
        this.adapter.addListener = selectListener;
        this.adapter.dragListener = moveListener;
    }

    /**
     * Sends one delete request for all selected photos, grouped by group type. For example,
     * selected items of types 1, 1 and 2 produce two entries: type 1 with two ids and type 2 with
     * one.
     */
    private void deletePhotos() {
        if (adapter == null)
            return;

        ArrayList<PhotoGridAdapter.PhotoItem> selected = adapter.getSelectedItems();
        if (selected.size() == 0)
            return;

        // one entry per photo type, each listing the picture ids to delete
        JSONArray pidDatas = new JSONArray();
        // dataMap finds the entry already created for a type, so each type appears once in
        // pidDatas.
        Map<Integer, JSONObject> dataMap = new HashMap<>();
        for (int i = 0; i < selected.size(); ++i) {
            PhotoGridAdapter.PhotoItem item = selected.get(i);
            try {
                JSONObject data;
                if (dataMap.containsKey(item.groupType)) {
                    data = dataMap.get(item.groupType);
                } else {
                    data = new JSONObject();
                    data.put("type", item.groupType);
                    data.put("delPidSet", new JSONArray());
                    pidDatas.put(data);
                    dataMap.put(item.groupType, data);
                }
                data.getJSONArray("delPidSet").put(item.pictureId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The response goes to sceneCallback, so a successful delete is parsed like a full list
        // and reloads the grid.
        BaseNetScene scene = new DelPhotoWallScene(pidDatas.toString());
        scene.setCallback(sceneCallback);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Group type of the last add click, -1 until one happens. It selects the capacity for the
     * album picker and is sent with the add request.
     */
    private int pickType = -1;
    /**
     * Set by the add click and read after a successful upload to decide whether the lit-icon toast
     * is shown.
     */
    private boolean lightAfterUpload;

    private PhotoGridAdapter.OnAddClickListener selectListener = new PhotoGridAdapter.OnAddClickListener()
    {
        @Override
        public void onAddClick(int type, boolean isLight) {
            pickType = type;
            lightAfterUpload = isLight;
            showPickDialog();
        }
    };

    private PhotoGridAdapter.OnDragListener moveListener = new PhotoGridAdapter.OnDragListener()
    {
        @Override
        public void onDragFinished(int originType, int originPos, int destType, int destPos, int newType) {
            // On success the response is handled by sceneCallback like a full list. On failure the
            // wall is fetched again, so the grid returns to the server's order.
            BaseNetScene scene = new MovePhotoWallScene(originType, originPos, destType, destPos, newType);
            scene.setCallback(new INetSceneCallback()
            {
                @Override
                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object handler) {
                    if (flag == 0 && errCode == 0) {
                        sceneCallback.onNetEnd(flag, errCode, errMsg, responseJson, handler);
                    } else {
                        TGTToast.showToast(errMsg);
                        initData();
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);
        }
    };

    private static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The parameter shadows the field: here pickType is the dialog choice, while this.pickType is
     * the group type stored by the add click.
     */
    protected void onPickTypeChosen(int pickType) {
        switch (pickType) {
            case 1:
                requestCameraPermission();
                break;
            case 2:
                // The album path needs write access to external storage first; without it,
                // permission is requested instead and no picker opens.
                if (PermissionHelper.hasPermissions(this, storagePermissions)) {
                    // 从相册选择
                    ImageTools.startImageSelector(this, 1,
                            photoCountByType.containsKey(this.pickType) ? photoCountByType.get(this.pickType) : 0,
                            true);
                } else {
                    requestAccessExtStoragePermission();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the add request from the uploaded files: each becomes {"p": resourceUrl, "s": "WxH"},
     * so a 1080 by 1920 image gives "1080x1920". A null list sends nothing.
     */
    private Callback2<List<UploadFile>> uploadCallback = new Callback2<List<UploadFile>>()
    {
        @Override
        public void onCallback(List<UploadFile> images) {
            if (images == null)
                return;
            JSONObject object = new JSONObject();
            JSONArray contents = new JSONArray();
            try {
                for (UploadFile file : images) {
                    JSONObject innerObj = new JSONObject();
                    innerObj.put("p", file.resourceUrl);
                    innerObj.put("s", file.width + "x" + file.height);
                    contents.put(innerObj);
                }
                object.put("content", contents);
                // The body's "type" is always 2, while the group type travels separately as the
                // scene's pickType.
                object.put("type", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            BaseNetScene scene = new AddPhotoWallScene(object.toString(), pickType);

            scene.setCallback(new INetSceneCallback()
            {
                @Override
                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object handler) {
                    if (flag == 0 && errCode == 0) {
                        if (lightAfterUpload) {
                            TGTToast.showToast("社区照片墙图标已点亮");
                        }
                        // The wall is fetched again after a successful add, because the add
                        // response itself is not parsed.
                        initData();
                    } else {
                        TGTToast.showToast(errMsg);
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);
        }
    };

    @Override
    public void eventProc(EventId id, Object param) {
        if (id.equals(EventId.ON_PHOTO_DELETE)) {
            initData();
        }
    }

    /**
     * Temporary file the camera writes into. It is set before launching the camera, uploaded on a
     * successful request 0, and deleted when the capture is canceled.
     */
    private File cameraFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (isDestroyed_())
            return;

        // Request code 1 is handled as an album result carrying the selected images.
        if (data != null && requestCode == 1 && resultCode == RESULT_OK) {
            ArrayList<ImgUri> images = ImageTools.getSelectedImages(data);
            if (images == null) {
                return;
            }

            ImageUploader.uploadImages(this, images, uploadCallback);
        }

        // Request code 0 is the camera capture launched in onCameraPermissionGot.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                if (cameraFile != null) {
                    ImageUploader.uploadImage(this, new ImgUri("0", cameraFile.getAbsolutePath()), uploadCallback);
                }
            } else {
                // The reference is cleared only when the file existed and its deletion succeeded.
                if (cameraFile != null && cameraFile.exists() && cameraFile.delete()) {
                    cameraFile = null;
                }
            }
        }
    }

    @Override
    public void onCameraPermissionGot() {
        if (isDestroyed_())
            return;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null resolveActivity means no installed app handles image capture.
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                // A failed creation is ignored here; the exists check below then shows the
                // missing-image toast instead of launching.
                cameraFile = FileUtil.createTmpFile(this);

            } catch (IOException e) {
            }
            if (cameraFile != null && cameraFile.exists()) {
                // The camera app writes into cameraFile through the URI from FileUtil, and
                // onActivityResult later reads the file by its path.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriFromFile(this, cameraFile));
                startActivityForResult(intent, 0);
            } else {
                showToast(getString(R.string.error_image_not_exist));
            }
        } else {
            showToast(getString(R.string.msg_no_camera));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onPgCreate, so no delete events reach a
        // destroyed activity.
        EventCenter.getInstance().unregEventProc(EventId.ON_PHOTO_DELETE, this);
    }

    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        hostContext = this;
        setContentView(R.layout.layout_g4p_mine_photo_wall);
        // initView must run before initData: it reads userId from the intent and creates the
        // adapter that the fetch response fills.
        initView();
        initData();
        setTitle("照片墙");
        EventCenter.getInstance().regEventProc(EventId.ON_PHOTO_DELETE, this);
    }
}
