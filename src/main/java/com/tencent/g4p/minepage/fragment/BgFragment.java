/*
 * Holds the shared logic for a profile-background page. It fetches the user's photo wall, hands
 * the response's "data" array to the subclass through updatePhotoList, sends deletions, and saves
 * either a downloaded image or the bundled default background into the gallery. onViewCreated
 * fixes the order of calls: context and userId are cached first, then initData, then initView,
 * then loadPhotoWall. Saving happens in two phases: setPendingFile stores the file and asks for
 * storage permission, and the copy only runs when onAccessExtStoragePermissionGot fires. List
 * refreshes from both network callbacks are posted through the GameTools handler.
 */
package com.tencent.g4p.minepage.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.DelPhotoWallScene;
import com.tencent.gamehelper.netscene.GetAllPhotoWallScene;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.ImageInsertUtil;
import com.tencent.gamehelper.utils.ImageUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页背景设置的公共逻辑
 */
public abstract class BgFragment extends BaseFragment {

    /**
     * Set from getUserId() in onViewCreated and zero before that; it prefixes saved file names and
     * selects whose photo wall is requested.
     */
    public long userId;

    /**
     * Cached from getContext() in onViewCreated, so it is null before the view exists.
     */
    public Context context;

    /**
     * The last file handed to setPendingFile; the permission callback reads it to decide what to
     * save.
     */
    private File pendingFile = null;

    /**
     * 获取照片墙数据
     */
    public INetSceneCallback getAllCallback = new INetSceneCallback() {
        // Success requires both flag and errCode to be 0. On success the "data" array is parsed
        // inside a posted Runnable and passed to updatePhotoList. On failure the server's errMsg
        // is shown. BgSettingFragment also routes move responses through this callback.
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, final JSONObject envelope, Object scene) {
            if (flag == 0 && errCode == 0) {
                final GameTools tools = GameTools.getInstance();
                tools.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // org.json throws JSONException when "data" is missing or is not an
                            // array; that exception is only logged, and the current list stays as
                            // it was.
                            JSONArray data = envelope.getJSONArray("data");
                            if (data == null) {
                                return;
                            }
                            updatePhotoList(data);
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

    /**
     * 删除照片回调
     */
    public INetSceneCallback deleteCallback = new INetSceneCallback() {
        // Handles deletion with the same parsing as getAllCallback, so a successful response
        // rebuilds the list directly from its "data" array.
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, final JSONObject envelope, Object scene) {
            if (flag == 0 && errCode == 0) {
                final GameTools tools = GameTools.getInstance();
                tools.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray data = envelope.getJSONArray("data");
                            if (data == null) {
                                return;
                            }
                            updatePhotoList(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // This toast is shown on the callback thread straight away and does not wait for
                // the posted list refresh.
                TGTToast.showCenterPicToast("删除成功");
            } else {
                TGTToast.showToast(errMsg);
            }
        }
    };

    /**
     * The file must be stored before the permission request, because the grant callback saves
     * whatever pendingFile holds at that moment.
     */
    private void setPendingFile(File file) {
        pendingFile = file;
        requestAccessExtStoragePermission();
    }

    /**
     * 保存图片到本地
     */
    private void saveImageToGallery(File file) {
        // Returns silently when the activity is finishing. When external storage is unavailable,
        // nothing is saved and no toast is shown.
        Activity activity = getActivity();
        if (activity.isFinishing()) {
            return;
        }

        boolean hasExternal = FileUtil.isExtStorageAvailable();
        if (hasExternal) {
            boolean result = false;
            String filePath = "";
            try {
                FileInputStream inputStream = new FileInputStream(file);
                // The format is sniffed from the file's bytes. Only "gif" keeps a .gif name; any
                // other format is copied byte for byte under a .jpg name. For example, userId 42
                // and millis 123456 give "42123456.jpg" in the save directory.
                String imageFormat = ImageUtil.getImageFormat(inputStream);
                if ("gif".equals(imageFormat)) {
                    // gif图
                    filePath = DirManager.saveDirectory() + userId + System.currentTimeMillis() + ".gif";
                } else {
                    filePath = DirManager.saveDirectory() + userId + System.currentTimeMillis() + ".jpg";
                }
                FileUtil.copyFile(file.getPath(), filePath);
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // result becomes true only if the copy finished without an IOException, so a failed
            // copy stops here before any gallery insert.
            if (!result) {
                TGTToast.showToastCenter(context, "保存失败！", Toast.LENGTH_SHORT);
                return;
            }

            try {
                // Inserts the copy into the media store, then broadcasts a scan so gallery apps
                // list it; any exception gives the same failure toast.
                ImageInsertUtil.Companion.insertImage(context, filePath);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileUtil.getUriFromFilePath(context, filePath)));
            } catch (Exception e) {
                e.printStackTrace();
                TGTToast.showToastCenter(context, "保存失败！", Toast.LENGTH_SHORT);
            }
        }
    }


    /**
     * 删除照片
     */
    public void deletePhoto(ImgUri imgUri) {
        // Builds one entry per call, of the form [{"type":T,"delPidSet":[picId]}]; for example,
        // type 1 and picId 7 give [{"type":1,"delPidSet":[7]}]. The request is answered through
        // deleteCallback.
        if (imgUri == null) {
            return;
        }
        JSONArray array = new JSONArray();
        Map<Integer, JSONObject> map = new HashMap<Integer, JSONObject>();
        try {
            JSONObject typeObj = null;
            if (map.containsKey(imgUri.type)) {
                typeObj = map.get(imgUri.type);
            } else {
                typeObj = new JSONObject();
                typeObj.put("type", imgUri.type);
                typeObj.put("delPidSet", new JSONArray());
                array.put(typeObj);
            }
            typeObj.getJSONArray("delPidSet").put(imgUri.picId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseNetScene delScene = new DelPhotoWallScene(array.toString());
        delScene.setCallback(deleteCallback);
        SceneCenter.getInstance().doScene(delScene);
    }

    /**
     * 更新列表数据
     */
    public abstract void updatePhotoList(JSONArray data);

    /**
     * 获取用户id
     */
    public abstract long getUserId();

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 获取布局资源id
     */
    public abstract int getLayoutRes();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 保存图片到相册
     */
    public void downloadImage(String imageUrl) {
        // Glide fetches the URL into a local file. When the file exists and the fragment is still
        // added, it enters the permission-gated save path. A missing file or a detached fragment
        // shows the failure toast instead.
        GlideUtil.with(context)
                .asFile()
                .load(imageUrl)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File file, Transition<? super File> transition) {
                        if (file != null && file.exists()) {
                            if (!BgFragment.this.isAdded()) {
                                TGTToast.showToast(context, "保存失败！", Toast.LENGTH_SHORT);
                                return;
                            }
                            setPendingFile(file);
                        } else {
                            TGTToast.showToast(context, "保存失败！", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Requests every photo-wall block for userId; the reply reaches updatePhotoList through
     * getAllCallback.
     */
    public void loadPhotoWall() {
        GetAllPhotoWallScene scene = new GetAllPhotoWallScene(userId);
        scene.setCallback(getAllCallback);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 保存默认背景图
     */
    public void saveDefaultBackground() {
        // Renders the bundled cg_bg_home drawable, which the cast requires to be a BitmapDrawable.
        // The bitmap is written as PNG to a fixed per-user name, so repeated saves overwrite the
        // same file. The file is then queued through setPendingFile like a download.
        Bitmap bitmap = ((BitmapDrawable) (getActivity().getResources().getDrawable(R.drawable.cg_bg_home))).getBitmap();
        if (!FileUtil.isExtStorageAvailable()) {
            TGTToast.showToastCenter(context, "保存失败！", Toast.LENGTH_SHORT);
            return;
        }
        String filepath = DirManager.saveDirectory() + userId + "default_bg_img" + ".png";
        try {
            FileOutputStream out = new FileOutputStream(filepath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            setPendingFile(new File(filepath));
        } catch (Exception e) {
            TGTToast.showToastCenter(context, "保存失败！", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onAccessExtStoragePermissionGot() {
        super.onAccessExtStoragePermissionGot();
        // A null pendingFile means no save was queued before the grant, which is reported as a
        // failed save.
        if (null != pendingFile) {
            saveImageToGallery(pendingFile);
        } else {
            TGTToast.showToastCenter(context, "保存失败！", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without being attached; container only supplies the layout params.
        View inflate = inflater.inflate(getLayoutRes(), container, false);
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // context and userId must be set before initData and initView, which use them.
        // loadPhotoWall must run last because updatePhotoList touches views created in initView.
        this.context = getContext();
        this.userId = getUserId();

        initData();
        initView();

        loadPhotoWall();
    }
}
