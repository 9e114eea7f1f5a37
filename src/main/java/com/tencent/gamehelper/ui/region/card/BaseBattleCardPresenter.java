/*
 * Presenter for a battle card page: it fetches card data and adds friends through BattleCardModel,
 * then reports the results to the view on the GlobalContext handler. It also handles a picked
 * picture in a chain of asynchronous steps. The chain decodes the image, writes a half-size
 * blurred copy, compresses both files, gets upload signatures, uploads to COS and registers the
 * URLs with AddImageScene. All these steps share mBattlePageInfo for the user and game ids,
 * mUploadFiles, mCOSClient and the progress dialog. updateContext must be called before the
 * picture path runs, because both decoding and dialogs depend on mContext.
 */
package com.tencent.gamehelper.ui.region.card;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.camerasdk.util.BitmapSaver;
import com.tencent.common.log.TLog;
import com.tencent.common.util.BitmapUtil;
import com.tencent.common.util.DeviceUtil;
import com.tencent.common.util.HashUtil;
import com.tencent.common.util.PathUtil;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CheckSignManager;
import com.tencent.gamehelper.manager.CompressPicManager;
import com.tencent.gamehelper.manager.UploadFileManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.CompressImg;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.netscene.AddImageScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.camera.CameraActivity;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.region.RegionContext;
import com.tencent.gamehelper.ui.region.model.BattlePageInfo;
import com.tencent.gamehelper.ui.region.model.PlayerItem;
import com.tencent.gamehelper.utils.FileUriUtils;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TGTToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBattleCardPresenter {
    private static final String TAG = "BaseBattleCardPresenter";

    /**
     * Handed out by getBattlePageData, so the view and this presenter write to the same object
     * until the view swaps it in updateBattleCardInfo.
     */
    protected BattlePageInfo mBattlePageInfo = new BattlePageInfo();

    //交互View, 通过此接口更新数据
    protected BattleCardImpl mBattleCardImpl;

    protected EventRegProxy mEventRegProxy;
    protected RegionContext mRegionContext;
    private Context mContext;
    private TGTProgressDialog mProgressDialog;

    private Bitmap originalBitmap;
    private Bitmap blurBitmap;

    //上传相关
    private COSClient mCOSClient;
    private List<UploadFile> mUploadFiles = new ArrayList<>();
    /**
     * Set once the first compression success starts signing, and cleared only in
     * hideDialogProgress, so repeated success callbacks cannot start a second upload.
     */
    private boolean mIsUploading = false;

    private final BattleCardModel mBattleCardModel = new BattleCardModel(this);


    public BaseBattleCardPresenter(BattleCardImpl battleCardImpl) {
        mBattleCardImpl = battleCardImpl;
    }

    //获得界面显示信息
    public BattlePageInfo getBattlePageData() {
        return mBattlePageInfo;
    }

    //更新当前选择游戏的gameId
    public void updateGameId() {
        // Reads the saved selected game id; both the upload folder and the upload paths are built
        // from it.
        mBattlePageInfo.mGameId  = UserConfigManager.getInstance().getInt(
                "key_current_selected_game_id");
    }

    //更新自己的登录账号Id
    public void updateMyUserId() {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (platformAccountInfo != null) {
            // Left unchanged when no platform account is available.
            mBattlePageInfo.mMyUserId = DeviceUtil.formatId(platformAccountInfo.userId);
        }
    }

    //添加好友
    public void addFriend(long userId, long roleId, long gameId, String msg) {
        // The dialog is shown only for a non-empty message, but the request is sent either way.
        if (!TextUtils.isEmpty(msg) && mBattleCardImpl != null) {
            mBattleCardImpl.showDialog(msg);
        }
        mBattleCardModel.addFriend(userId, roleId, gameId);
    }

    public void setRegionContext(RegionContext regionContext) {
        this.mRegionContext = regionContext;
    }

    public void updateFromActivity() {
        mBattlePageInfo.mIsActivity = true;
    }

    public void updateContext(Context context) {
        this.mContext = context;
    }

    public void getBattleCardInfo(long userId, int roleId) {
        // Ids of zero or below send no request, so no view update follows.
        if (userId > 0) {
            mBattleCardModel.getBattleCardInfo(userId, roleId);
        }
    }

    //网络返回处理逻辑
    public void handleInfoFromNet(final int result, final int returnCode, final String returnMsg, final JSONObject data, final Object reserve,
            BattleCardModel.NBScene scene) {
        // The scene tag decides which handler parses the reply; other scenes are dropped.
        switch (scene) {
            case USER_CARD:
                handleUserCardInfo(result, returnCode, returnMsg, data, reserve);
                break;
            case ADD_FRIEND:
                handleAddFriendInfoFromNet(result, returnCode, returnMsg, data, reserve);
                break;
            default:
                break;
        }
    }

    //更新用户卡片信息
    private void handleUserCardInfo(final int result, final int returnCode, final String returnMsg, final JSONObject data, Object reserve) {
        // Cleared first so every failure path below leaves it false.
        mBattlePageInfo.mIsDataSuccess = false;
        if (result == 0 && returnCode == 0) {
            if (data != null) {
                JSONObject cardObject = data.optJSONObject("data");
                if (cardObject != null) {
                    if (mBattlePageInfo.mPlayerItem == null) {
                        mBattlePageInfo.mPlayerItem = new PlayerItem();
                        TLog.d(TAG, "playerItem in battlePageInfo is null");
                    }
                    // The existing player item, which may already hold the ids from the intent, is
                    // passed in with the card JSON, and the returned item replaces it.
                    mBattlePageInfo.mPlayerItem = PlayerItem.optUserCardInfo(mBattlePageInfo.mPlayerItem, cardObject);
                    mBattlePageInfo.mIsDataSuccess = true;
                }
            }
        } else {
            // Only a result or return code other than 0 shows returnMsg; a successful reply
            // without a data object fails silently.
            TGTToast.showToast(returnMsg, Toast.LENGTH_SHORT);
        }
        // Posted even on failure with refresh set, so the view always redraws from mBattlePageInfo
        // and can read mIsDataSuccess.
        GlobalContext.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBattleCardImpl != null) {
                    mBattleCardImpl.updateBattleCardInfo(mBattlePageInfo, true);
                }
            }
        });

    }

    //添加好友回包处理
    private void handleAddFriendInfoFromNet(final int result, final int returnCode, final String msg, final JSONObject data, Object reserve) {
        GlobalContext.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The dialog closes first whatever the outcome; on success the add-friend button
                // is also hidden.
                if (mBattleCardImpl != null) {
                    mBattleCardImpl.hideDialog();
                }
                if (result == 0 && returnCode == 0) {
                    if (mBattleCardImpl != null) {
                        mBattleCardImpl.hideAddFriendBtn();
                    }
                    TGTToast.showCenterPicToast("社区好友添加成功");
                } else {
                    TGTToast.showToast(msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 取得图片后的处理: 生成虚化图并与原图一起压缩上传
     * @param srcPath 原始图片本地路径
     * @param uri 图片uri
     */
    public void onGetPicture(final String srcPath, final Uri uri) {
        if (uri != null) {
            // 取到图片
            Bitmap bitmap = null;
            try {
                // Needs mContext set; a failed decode only prints the stack trace and leaves
                // bitmap null, so nothing more happens.
                bitmap = MediaStore.Images.Media.getBitmap( mContext.getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                originalBitmap = bitmap;

                //获取虚化图片
                final HandlerThread handlerThread = new HandlerThread("ImageProcess");
                handlerThread.start();
                Handler handler = new Handler(handlerThread.getLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showProgress("正在提交...");
                        Matrix matrix = new Matrix();
                        // Halves each side before the blur, so a 1080x1920 photo becomes 540x960
                        // before the blur with radius 36 is applied.
                        matrix.postScale(0.5f, 0.5f);
                        blurBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
                        blurBitmap = BitmapUtil.blur(blurBitmap, 36, true);
                        // The blurred copy always goes to the same temp file name, so each run
                        // overwrites the previous one.
                        String blurPath = PathUtil.getTempDir() + "blur";
                        BitmapSaver.saveBitmap(blurPath, blurBitmap);
                        List<String> fileList = new ArrayList<>();
                        // The order sets the compression positions: the source is 0 and the
                        // blurred copy is 1.
                        fileList.add(srcPath);
                        fileList.add(blurPath);
                        compressAndUpload(fileList);
                        handlerThread.quit();
                    }
                });
            }
        }
    }

    //压缩并上传图片
    private void compressAndUpload(List<String> fileList) {
        // 图片压缩
        List<CompressImg> compressImageList = new ArrayList<CompressImg>();
        for (int i = 0; i < fileList.size(); i++) {
            CompressImg compressImg = new CompressImg();
            // The position records each image's place in the input list, 0 for the source and 1
            // for the blur.
            compressImg.position = i;
            compressImg.srcPath = fileList.get(i);
            compressImageList.add(compressImg);
        }
        String fileDir = FileUriUtils.getImageDir();
        // With no image directory the chain stops here and only the progress dialog is closed.
        if (fileDir != null && !TextUtils.isEmpty(fileDir)) {
            // Output goes to a per-user, per-game folder, for example <imageDir>/1001/20/ for user
            // 1001 and game 20.
            fileDir = fileDir + "/" + mBattlePageInfo.mMyUserId + "/" + mBattlePageInfo.mGameId + "/";
            File file = new File(fileDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            setOnProgressDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            CompressPicManager.getInstance().compressFromTim(compressImageList, fileDir, new CompressPicManager.OnCompressListener() {
                @Override
                public void onSuccess(List<CompressImg> compressImgList) {
                    TLog.i(TAG, "OnCompressListener onSuccess:" + mIsUploading);
                    if (!mIsUploading) {
                        mIsUploading = true;
                        updateSign(compressImgList, true);
                    }
                }

                @Override
                public void onFailed(List<CompressImg> compressImgList, int failedCode, String msg) {
                    TLog.i(TAG, "OnCompressListener onFailed:" + failedCode);
                    // Codes 5 and 1 close the dialog and show the message; any other failure code
                    // takes no action here.
                    if (failedCode == 5) {
                        hideDialogProgress();
                        showToast(msg);
                    } else if (failedCode == 1) {
                        hideDialogProgress();
                        showToast(msg);
                    }
                }
            }, true);
        } else {
            hideDialogProgress();
        }
    }

    private void updateSign(final List<CompressImg> compressImgList, final boolean needCompress) {
        // Cleared so a new run does not carry files over from an earlier one.
        mUploadFiles.clear();
        for (int i = 0; i < compressImgList.size(); i++) {
            CompressImg compressImg = compressImgList.get(i);
            UploadFile file = new UploadFile();
            file.index = i;
            file.width = compressImg.width;
            file.height = compressImg.height;
            if (needCompress) {
                // Only compressAndUpload calls this, always with true, so the compressed outPath
                // is used.
                file.filePath = compressImg.outPath;
            } else {
                file.filePath = compressImg.srcPath;
            }
            // The remote path is keyed by user, game and the MD5 of the local path, for example
            // /1001/20/<md5>.jpg.
            file.destPath = "/" + mBattlePageInfo.mMyUserId + "/" + mBattlePageInfo.mGameId + "/" + HashUtil.md5(
                    file.filePath) + ".jpg";
            mUploadFiles.add(file);
            TLog.i(TAG, "updateSign file.destPath:" + file.destPath);
        }
        CheckSignManager.getInstance().updateListSign(mUploadFiles, mBattlePageInfo.mMyUserId + "",
                mBattlePageInfo.mGameId, 3, new CheckSignManager.UpdateSignListener() {
                    @Override
                    public void Success(List<UploadFile> uploadFiles, String session) {
                        TLog.i(TAG, "CheckSignManager updateListSign, uploadFiles:" + uploadFiles);
                        if (uploadFiles != null) {
                            // The signed list from the server replaces the local one; those
                            // entries are the ones uploaded.
                            mUploadFiles = uploadFiles;
                            // A new COS client on the COS_SH endpoint is built only when a
                            // non-empty session comes back; otherwise the client from an earlier
                            // run is reused.
                            if (session != null && !TextUtils.isEmpty(session)) {
                                COSClientConfig config = new COSClientConfig();
                                config.setEndPoint(COSEndPoint.COS_SH);
                                mCOSClient = new COSClient(mContext, session, config,
                                        CameraActivity.class.getName() + System.currentTimeMillis());
                            }
                            uploadImage();
                        } else {
                            GlobalContext.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialogProgress();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        hideDialogProgress();
                        showToast(msg);
                    }
                });
    }

    private void uploadImage() {
        // An empty list has nothing to upload, so the dialog is closed and the chain ends.
        if (mUploadFiles.size() > 0) {
            UploadFileManager.getInstance().upLoadFileList(mCOSClient, mUploadFiles, 0, mUploadFiles.size(), new UploadFileManager.OnUploadListener() {
                @Override
                public void uploadSuccess(final List<UploadFile> fileList, com.tencent.cos.model.COSResult successMsg) {
                    TLog.i(TAG, "UploadFileManager OnUploadListener, fileList.size:" + fileList.size());
                    // Fewer than two uploaded files means the source and blurred pair is
                    // incomplete, so nothing is registered.
                    if (fileList.size() >= 2) {//原图和虚化图
                        JSONArray imgArr = new JSONArray();
                        for (final UploadFile file : fileList) {
                            JSONObject imgObj = new JSONObject();
                            try {
                                // Each entry becomes an object with p set to the URL and s set to
                                // width x height, for example {"p":"<url>","s":"540x960"}, in list
                                // order.
                                imgObj.put("p", file.resourceUrl);
                                imgObj.put("s", file.width + "x" + file.height);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            imgArr.put(imgObj);
                        }

                        String imgInfo = imgArr.toString();
                        AddImageScene addImageScene = new AddImageScene(mBattlePageInfo.mMyUserId + "", imgInfo);
                        addImageScene.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject response, Object reserved) {
                                TLog.i(TAG, "AddImageScene onNetEnd, result:" + errType + ", returnCode:" + errCode);
                                // The dialog is closed and mIsUploading cleared before the result
                                // is checked, so a failed register also allows a new attempt.
                                hideDialogProgress();
                                if (errType == 0 && errCode == 0) {//上传成功
                                    Intent intent = new Intent();
                                    // The first returned file's URL is passed back as imgUrl; the
                                    // result is set only when mContext is an Activity.
                                    intent.putExtra("imgUrl", fileList.get(0).resourceUrl);
                                    if (mContext instanceof Activity) {
                                        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                                    }
                                    showToast("上传成功");
                                    if (mRegionContext != null) {
                                        mRegionContext.postMsg(MsgId.REGION_CAMERA_PIC_URL_GOT, null);
                                    }
                                } else {//提交到服务器失败
                                    showToast(errMsg);
                                }
                            }
                        });
                        NetSceneQueue.getInstance().enqueue(addImageScene);
                    } else {
                        hideDialogProgress();
                    }
                }

                @Override
                public void uploadFailed(List<UploadFile> fileList, int retCode, String retMsg) {
                    hideDialogProgress();
                    showToast(retMsg);
                }

                @Override
                public void signOutOfDate(List<UploadFile> warnFileList, final List<UploadFile> serverFileList) {
                    // Keeps this listener so the retried upload reports back through the same
                    // success, failure and re-sign handlers.
                    final UploadFileManager.OnUploadListener listener = this;
                    CheckSignManager.getInstance().updateListSign(warnFileList, mBattlePageInfo.mMyUserId + "",
                            mBattlePageInfo.mGameId, 1, new CheckSignManager.UpdateSignListener() {
                                @Override
                                public void Success(List<UploadFile> uploadFiles, String session) {
                                    if (uploadFiles != null) {
                                        // Replaces the expired entries in place with the freshly
                                        // signed ones from the server.
                                        warnFileList.clear();
                                        warnFileList.addAll(uploadFiles);
                                        if (session != null && !TextUtils.isEmpty(session)) {
                                            COSClientConfig config = new COSClientConfig();
                                            config.setEndPoint(COSEndPoint.COS_SH);
                                            mCOSClient = new COSClient(mContext, session, config,
                                                    CameraActivity.class.getName() + System.currentTimeMillis());
                                        }
                                        // Uploads the re-signed files along with the server list;
                                        // the total is the sum of both sizes, for example 1 + 1 =
                                        // 2.
                                        UploadFileManager.getInstance().upLoadFileList(mCOSClient, warnFileList, serverFileList, 2, warnFileList.size() + serverFileList.size(), listener);
                                    } else {
                                        hideDialogProgress();
                                    }
                                }

                                @Override
                                public void onFailed(String msg) {
                                    hideDialogProgress();
                                }
                            });
                }

                @Override
                public void uploadProgress(com.tencent.cos.model.COSRequest request, long currentSize, long totalSize) {
                }
            });
        } else {
            hideDialogProgress();
        }
    }

    private void showProgress(final String msg) {
        // Dialogs need an Activity context; with any other context this does nothing.
        if (mContext instanceof Activity) {
            final Activity activity = (Activity) mContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new dialog is opened only when none is showing, so repeated calls during
                    // one upload do not stack dialogs.
                    if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                        try {
                            hideProgress();
                            mProgressDialog = TGTProgressDialog.show(activity, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void hideProgress() {
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Dismiss errors are caught, so closing a dialog whose activity has gone
                        // does not crash.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void setOnProgressDismissListener(final DialogInterface.OnDismissListener listener) {
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mProgressDialog != null) {
                        mProgressDialog.setOnDismissListener(listener);
                    }
                }
            });
        }
    }

    private void hideDialogProgress() {
        // Posted to the GlobalContext handler so the dialog close and the mIsUploading reset run
        // in posting order, whichever thread the callback comes from.
        GlobalContext.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                mIsUploading = false;
            }
        });
    }

    private void showToast(String msg) {
        try {
            // Uses the application context from GlobalContext, so toasts do not depend on
            // mContext; any exception is swallowed.
            TGTToast.showToast(GlobalContext.getInstance().getContext(), msg, Toast.LENGTH_SHORT);
        } catch (Exception e) {

        }
    }
}
