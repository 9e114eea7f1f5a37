package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.FileHashUtils;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.SubscriptionGroup;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.imagesave.MyImageLoader;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CheckSignManager;
import com.tencent.gamehelper.manager.CompressPicManager;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.manager.UploadFileManager;
import com.tencent.gamehelper.model.CompressImg;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MomentPersonalData;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.RemindMsg;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.netscene.MomentHomeScene;
import com.tencent.gamehelper.netscene.NetEndListener;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.UpdateMomentBgScene;
import com.tencent.gamehelper.storage.MomentPersonalStorage;
import com.tencent.gamehelper.storage.RemindMsgStorage;
import com.tencent.gamehelper.ui.chat.ChatUtil;
import com.tencent.gamehelper.ui.clipimage.ClipImageActivity;
import com.tencent.gamehelper.ui.moment.common.RoundedBackgroundSpan;
import com.tencent.gamehelper.ui.moment.header.HeaderCreator;
import com.tencent.gamehelper.ui.moment.message.MessageMomentActivity;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.MomentUtils;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.ActivityUtils;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人主页的头部背景
 */
public class MomentHeader implements View.OnClickListener, EventCallback {

    private static final String TAG = "MomentHeader";
    /**
     * The three request codes must stay distinct so handleActivityResult can tell camera, crop and
     * gallery results apart. All are started from mFragment, so the host fragment must forward its
     * results here.
     */
    private static final int CAMERA_REQUEST_CODE = 10011;
    private static final int CLIP_REQUEST_CODE = 10000;
    private static final int SELECT_REQUEST_CODE = 10086;

    public static final String BG_PIC_NAME = "/momentBg.jpg";
    /**
     * This is static and reassigned by every constructor to the app's private files directory. It
     * is shared by all instances.
     */
    public static String bgDir = null; //背景图存储的文件目录

    private Activity mActivity = null;
    private Fragment mFragment = null;
    private ContextWrapper mWrapper = null;
    //整个头的布局
    private View parent = null;
    // 头像背景
    private ImageView backgroundIV = null;
    // 头像
    private ComAvatarViewGroup avatarIv = null;
    // 昵称
    private TextView nameTV = null;
    //个人描述
    private TextView levelTV = null;
    // 等级标签
    private ImageView nameTagTV = null;
    //vip
    private ImageView vipTagIv = null;
    //事件注册代理类
    private SubscriptionGroup mEventRegProxy = null;
    //图片加载器
    private MyImageLoader imageLoader = null;
    //推荐语
    protected String mSuggest;
    // 新消息提示
    private View newmsgView;
    private TextView newmsgTv;
    private CircleImageView newmsgAvatarIv;
    private int mUnreadMsg;
    //标签样式
    private RoundedBackgroundSpan.Options options;
    //推荐布局
    private ViewGroup mRecommendArea;
    private LinearLayout mEmptyView;
    //弹出窗dialog
    private Dialog mDialog = null;

    public MomentHeader(Fragment fragment, ContextWrapper wrapper, String suggest) {
        this.mFragment = fragment;
        this.mActivity = mFragment.getActivity();
        this.mWrapper = wrapper;
        this.mSuggest = suggest;

        parent = LayoutInflater.from(mActivity).inflate(R.layout.item_moment_header, null);
        backgroundIV = (ImageView) parent.findViewById(R.id.header_background);
        avatarIv = (ComAvatarViewGroup) parent.findViewById(R.id.com_avatar);
        int size = DisplayUtil.dp2px(mActivity, 52.0F);
        avatarIv.setAvatarSize(size, size);
        avatarIv.setOnClickListener(this);

        nameTV = (TextView) parent.findViewById(R.id.name);
        nameTV.setOnClickListener(this);

        nameTagTV = (ImageView) parent.findViewById(R.id.name_tag);
        nameTagTV.setOnClickListener(this);

        vipTagIv = (ImageView) parent.findViewById(R.id.vip_tag);

        levelTV = (TextView) parent.findViewById(R.id.level);

        bgDir = mActivity.getFilesDir().getAbsolutePath();
        imageLoader = MyImageLoader.getInstance(mActivity, MyImageLoader.Type.FREQUENT);

        newmsgAvatarIv = (CircleImageView) parent.findViewById(R.id.iv_newmsg_avatar);
        newmsgTv = (TextView) parent.findViewById(R.id.tv_newmsg_count);
        newmsgView = parent.findViewById(R.id.ll_newmsg);

        options = new RoundedBackgroundSpan.Options().setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white))//背景色
                .setTextColor(ContextCompat.getColor(mActivity, R.color.c2))//字体颜色
                .setBorderColor(ContextCompat.getColor(mActivity, R.color.c2))//边框颜色
                .setCornerRadius(6)//圆角
                .setLeftMargin(0)//左边距
                .setRightMargin(0)//右边距
                .setTextSize(mActivity.getResources().getDimensionPixelSize(R.dimen.t7))
                .setDrawableLeft(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.crown_normal))//图片  左边
                .setDrawableVerticalPadding(DisplayUtil.dp2px(mActivity, 2.0F))//图片上下间隔
                .setDrawableHorizontalPadding(DisplayUtil.dp2px(mActivity, 1.0F));//图片左右的间隔

        mRecommendArea = (ViewGroup) parent.findViewById(R.id.recommend_area);
        HeaderCreator creator = new HeaderCreator(mActivity);
        //推荐内容布局
        View recommendView = creator.create(mSuggest, mWrapper);
        if (recommendView != null) {
            mRecommendArea.addView(recommendView);
        }
        mEmptyView = (LinearLayout) parent.findViewById(R.id.empty);

        // This must run last, because updateView uses every view bound above.
        initData();
    }

    public View getView() {
        return parent;
    }

    /**
     * The background opens the photo dialog only after this is called. Until then it ignores
     * clicks.
     */
    public void setOnClickListener() {
        backgroundIV.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mEventRegProxy = new SubscriptionGroup();
        mEventRegProxy.register(EventId.ON_STG_MOMENT_PERSONAL_ADD, this);
        mEventRegProxy.register(EventId.ON_STG_MOMENT_PERSONAL_MOD, this);
        mEventRegProxy.register(EventId.ON_REMIND_MSG_RECEIVE, this);
        mEventRegProxy.register(EventId.ON_REMIND_MSG_VISITED, this);
        mEventRegProxy.register(EventId.ON_MOMENT_UNREAD_NUM, this);
        mEventRegProxy.register(EventId.ON_STG_MOMENT_NEW_MSG_REFRESH, this);

        //先从数据库中加载
        MomentPersonalData data = loadFromDatabase();
        if(data != null){
            updateView(data);
        }
        //请求网络加数据
        requestUpdate();
    }

    /**
     * 从存储中读取的数据
     */
    @Nullable
    private MomentPersonalData loadFromDatabase(){
        MomentPersonalData personalData = null;
        if (mWrapper == null) {
            return personalData;
        }
        // With sourceType 5 the page's own userId is the lookup key. Otherwise friendUserId is
        // used.
        long id = mWrapper.sourceType == 5 ? mWrapper.userId : mWrapper.friendUserId;
        // The id is matched as a string, and only the first row is used.
        List<MomentPersonalData> dataList = MomentPersonalStorage.getInstance().getSelectItemList("f_userId = ?", new String[]{"" + id});
        if (dataList != null && dataList.size() > 0) {
            personalData = dataList.get(0);
        }
        return personalData;
    }

    /**
     * 请求个人主页的数据
     */
    public void requestUpdate() {
        long id = mWrapper.sourceType == 5 ? mWrapper.userId : mWrapper.friendUserId;
        MomentHomeScene request = new MomentHomeScene(mWrapper.userId, id, mWrapper.gameId,
                mWrapper.scene);

        request.setCallback(new NetEndListener() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseObject, Object extra) {
                // UI changes made from this callback are posted to the main thread.
                if (flag == 0 && errCode == 0) {
                    JSONObject rspObj = responseObject.optJSONObject("data");
                    if (mWrapper.sourceType == 5 && null != rspObj) {
                        // The server count replaces any locally accumulated count.
                        mUnreadMsg = rspObj.optInt("unreadNum");
                        String unReadNum = ActivityUtils.formatCount(mUnreadMsg);
                        showUnreadView(rspObj.optString("lastRoleIcon"), unReadNum);
                    }
                    // The add-friend bar is shown only when f_canAdd > 0 and all three views exist
                    // in the host layout. The swipe container's bottom margin is set to the bar's
                    // height to make room for it.
                    if(mWrapper.sourceType == 2){
                        final MomentPersonalData data = loadFromDatabase();
                        if(data != null && mActivity != null){
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    View addFriendLayout = mActivity.findViewById(R.id.add_friend_layout);
                                    Button addFriendBtn = (Button) (addFriendLayout != null ? addFriendLayout.findViewById(R.id.add_friend_btn) : mActivity.findViewById(R.id.add_friend_btn));
                                    ViewGroup swipeContainer = (ViewGroup) mActivity.findViewById(R.id.swipe_container);
                                    if(data.f_canAdd > 0 && addFriendLayout != null && addFriendBtn != null && swipeContainer != null){
                                        try{
                                            addFriendLayout.setVisibility(View.VISIBLE);
                                            addFriendBtn.setText(data.f_canAddTip);
                                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) swipeContainer.getLayoutParams();
                                            layoutParams.bottomMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.moment_add_friend_height);
                                            swipeContainer.setLayoutParams(layoutParams);
                                        }catch (Exception ex){
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });

        NetSceneQueue.getInstance().send(request);
    }

    /**
     * 将取到的数据，更新到view上
     *
     * @param data
     */
    public void updateView(MomentPersonalData data) {
        if (data == null) {
            return;
        }
        // Own profile shows the raw name. Others show the remark, falling back to f_name. An empty
        // f_userId is looked up as user 0.
        if (data.f_userId != null && data.f_userId.equals("" + AccountMgr.getInstance()
                .getMyselfUserId())) {
            nameTV.setText(data.f_name);
        } else {
            String remark = RemarkManager.getInstance()
                    .getRemarkByUserId(JsonUtil.toLong(TextUtils.isEmpty(data.f_userId) ? "0" :
                            data.f_userId), data.f_name);
            nameTV.setText(remark);
        }

        if (!TextUtils.isEmpty(data.f_nickNameColor)) {
            int color = JsonUtil.toColor(data.f_nickNameColor);
            nameTV.setTextColor(color);
        }

        Context context = PushRegistrar.getInstance().getContext();
        ComNickNameGroup.applyVidIcon(context, vipTagIv, data.f_vipTips, data.f_avatar, false);

        if (!TextUtils.isEmpty(data.f_userLevel)) {
            nameTagTV.setVisibility(View.VISIBLE);
            ComNickNameGroup.applyLevelIcon(context, nameTagTV, data.f_userLevel, data.f_avatar, "");
        } else {
            nameTagTV.setVisibility(View.GONE);
        }

        levelTV.setText(data.f_describe);

        avatarIv.bind(mActivity, CommonHeaderItem.createItem(data));
        avatarIv.findViewById(R.id.avatar).setOnClickListener(this);

        // The local file is used for the viewer's own page. BG_PIC_NAME begins with "/", so bgDir
        // + BG_PIC_NAME is "<files dir>/momentBg.jpg".
        if (mWrapper.userId == mWrapper.friendUserId || mWrapper.sourceType == 5) {
            //自己的朋友圈和个人朋友圈  从本地获取 而不用一直网络加载

            File f = new File(bgDir + BG_PIC_NAME);
            if(f.exists()){
                Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                backgroundIV.setImageBitmap(bitmap);
            } else {
                //从服务器取数据
                imageLoader.displayImage(data.f_background, backgroundIV, MyImageLoader.DEFAULT_OPTIONS);
            }
        } else {
            imageLoader.displayImage(data.f_background, backgroundIV, MyImageLoader.DEFAULT_OPTIONS);
        }
    }

    /**
     * Holds the camera output file between launching the camera and handling CAMERA_REQUEST_CODE.
     */
    private File tempFile = null;

    public void onCameraPermissionGot() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can take a picture.
        if(camera.resolveActivity(mActivity.getPackageManager()) != null){
            try {
                tempFile = FileUtil.createImageFile(mActivity);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The camera is started only if the output file was actually created.
            if (tempFile != null && tempFile.exists()) {
                Uri tempUri = FileUtil.getUriForFile(mActivity, tempFile);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                mFragment.startActivityForResult(camera, CAMERA_REQUEST_CODE);
            } else {
                TGTToast.showToast(mActivity.getResources().getString(R.string.error_image_not_exist));
            }
        } else {
            // 至少需要一个可用的摄像头设备
            TGTToast.showToast(mActivity.getResources().getString(R.string.msg_no_camera));
        }
    }

    @Override
    public void onClick(View view) {
        // Stored data is re-read on every click. A null result makes avatar and name clicks do
        // nothing unless sourceType is 5.
        final MomentPersonalData data = loadFromDatabase();
        int id = view.getId();
        if (id == R.id.com_avatar || id == R.id.avatar || id == R.id.name) {
            if (mWrapper.sourceType == 5) {
                //跳转到联系人动态页
                MomentUtils.startContactMomentActivity(mActivity, mWrapper.userId, mWrapper.userId, mWrapper.scene);
            } else {
                if (data != null) {
                    MomentUtils.jumpToActivity(mActivity, mWrapper, mWrapper.friendUserId, data.f_jumpType);
                }
            }
        } else if (id == R.id.header_background) {
            showDialog();
        } else if (id == R.id.take_photos) {
            // Taking photos requires a BaseFragment host. Any other fragment type throws.
            if(mFragment instanceof BaseFragment){
                BaseFragment fragment = (BaseFragment) mFragment;
                fragment.requestCameraPermission();
                // mDialog is non-null here, since take_photos and photograph exist only in the
                // dialog view built by showDialog.
                mDialog.dismiss();
            }else{
                throw new RuntimeException("not subclass of baseFramgent");
            }
        } else if (id == R.id.photograph) {
            Intent intent = new Intent(mActivity, MultiImageSelectorActivity.class);
            intent.putExtra("EXTRA_SELECT_MODE", 0);
            intent.putExtra("EXTRA_SHOW_CAMERA", false);
            intent.putExtra("EXTRA_SHOW_PREVIEW", false);
            intent.putExtra("EXTRA_IS_DIRECT_SELECT_MODE", true);
            mFragment.startActivityForResult(intent, SELECT_REQUEST_CODE);
            mDialog.dismiss();
        }
    }

    /**
     * 个人主页点击背景之后的回调 ，
     * 获取拍摄的照片或者从图库中选择的图片，
     * 然后跳转到图片剪裁页面
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        String path;
        // 跳转到选择图库图片
        if (requestCode == SELECT_REQUEST_CODE) {
            if(data != null){
                path = data.getStringExtra("imgUri");

                if(path != null){
                    clipPhoto(path);
                }
            }
        } else if(requestCode == CAMERA_REQUEST_CODE){
            //跳转到拍照页面
            if(tempFile != null){
                clipPhoto(tempFile.getAbsolutePath());
            }

        } else if(requestCode == CLIP_REQUEST_CODE) { //跳转到剪辑页面
            if (data != null) {
                String imagePath = data.getStringExtra("KEY_CROP_IMAGE_RESULT_PATH");
                if (imagePath != null) {
                    compressPic(imagePath);
                }
            }
        }
    }

    /**
     * 裁剪图片方法实现
     */
    private void clipPhoto(String path) {
        // This takes the last path segment, so "a/b/c.jpg" gives "c.jpg". A path with no "/" gives
        // -1 + 1 = 0, which keeps the whole string.
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        // 打开图片裁剪界面
        Intent intent = new Intent(mActivity, ClipImageActivity.class);
        intent.putExtra("KEY_CROP_IMAGE_ORIGIN_PATH", path);
        intent.putExtra("KEY_CROP_IMAGE_RESULT_NAME", fileName);
        intent.putExtra("shapeType", 1);
        mFragment.startActivityForResult(intent, CLIP_REQUEST_CODE);
    }

    /**
     * 执行图片压缩操作
     *
     * @param path 图片路径
     */
    private void compressPic(final String path) {
        List<CompressImg> imgList = new ArrayList<>();
        CompressImg img = new CompressImg();
        img.position = 0;
        img.srcPath = path;
        imgList.add(img);
        //压缩图片到背景目录
        CompressPicManager.getInstance().compressFromTim(imgList, bgDir, new CompressPicManager.OnCompressListener() {
            @Override
            public void onSuccess(List<CompressImg> successImgList) {
                if (successImgList != null && successImgList.size() > 0) {
                    Log.i(TAG, "compress photo success.");
                    CompressImg img = successImgList.get(0);
                    //重命名为jpg背景文件
                    File srcFile = new File(img.outPath);
                    final File targetFile = new File(srcFile.getParent() + BG_PIC_NAME);
                    // The old file is deleted first because File.renameTo is not guaranteed to
                    // replace an existing target.
                    if(targetFile.exists()){
                        targetFile.delete();
                    }
                    srcFile.renameTo(targetFile);

                    // The compress listener is not assumed to be on the UI thread, so the
                    // ImageView is set via runOnUiThread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = BitmapFactory.decodeFile(targetFile.getAbsolutePath());
                            backgroundIV.setImageBitmap(bitmap);
                        }
                    });

                    //上传压缩图片
                    getUploadSign(targetFile.getAbsolutePath(), img.width, img.height);
                }
            }

            @Override
            public void onFailed(List<CompressImg> failedImgList, int errorCode, String errorMsg) {
                // 压缩照片失败  弹框
                Log.w(TAG, "compress photo failed. errorMsg：" + errorMsg);
                TGTToast.showToast("图片压缩失败", 0);
            }
        });
    }

    /**
     * 获取图片上传签名
     *
     * @param path 图片本地路径
     */
    private void getUploadSign(final String path, int width, int height) {
        //设置上传文件
        List<UploadFile> uploadFiles = new ArrayList<>();
        UploadFile uploadFile = new UploadFile();
        uploadFile.index = 0;
        uploadFile.filePath = path;
        uploadFile.width = width;
        uploadFile.height = height;
        uploadFile.destPath = "/" + mWrapper.userId + "/" + mWrapper.gameId + "/" + FileHashUtils.getFileHash(path) + ".jpg";
        uploadFiles.add(uploadFile);

        //获取上传签名
        CheckSignManager.getInstance().updateListSign(uploadFiles, String.valueOf(mWrapper.userId), mWrapper.gameId, 1, new CheckSignManager.UpdateSignListener() {
            @Override
            public void Success(List<UploadFile> files, String sign) {
                //获取签名成功，上传文件
                if (files.size() > 0) {
                    Log.i(TAG, "Check sign success");
                    COSClientConfig config = new COSClientConfig();
                    // Uploads go to the COS_SH endpoint.
                    config.setEndPoint(COSEndPoint.COS_SH);

                    // The class name plus the current time makes the tag differ for each upload.
                    String sTag = SubmitMomentActivity.class.getName() + System
                            .currentTimeMillis();
                    COSClient cosClient = new COSClient(mActivity, sign, config, sTag);

                    //开始上传文件
                    upLoadFile(cosClient, files.get(0));
                } else {
                    Log.w(TAG, "Check sign failed, uploadFiles empty!");
                }
            }

            @Override
            public void onFailed(String returnMsg) {
                Log.w(TAG, "Check sign failed, returnMsg:" + returnMsg);
            }
        });
    }

    /**
     * 上传待提交的图片
     *
     * @param uploadfile 待上传的内容
     */
    private void upLoadFile(COSClient cosClient, UploadFile uploadfile) {
        //开始上传文件
        UploadFileManager.getInstance().upLoadFile(cosClient, uploadfile, 3, new UploadFileManager.OnUploadListener() {
            @Override
            public void uploadSuccess(List<UploadFile> uploadFiles) {
                if (uploadFiles != null && uploadFiles.size() > 0) {
                    UploadFile file = uploadFiles.get(0);
                    Log.i(TAG, "Upload Success, url:" + file.resourceUrl);

                    String cover = file.resourceUrl;

                    //提交新的背景图地址
                    UpdateMomentBgScene publishMomentPicScene = new UpdateMomentBgScene(String
                            .valueOf(mWrapper.userId), mWrapper.gameId, cover);
                    // requestUpdate is called whatever flag and errCode are, so the page reloads
                    // even if the update fails.
                    publishMomentPicScene.setCallback(new NetEndListener() {
                        @Override
                        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseObject, Object extra) {
                            //更新个人主页的背景
                            requestUpdate();
                        }
                    });

                    //发送网络请求
                    NetSceneQueue.getInstance().send(publishMomentPicScene);
                }
            }

            @Override
            public void uploadFailed(List<UploadFile> uploadFiles, int errorCode, String errorMsg) {
                Log.w(TAG, "uploadFailed, errorCode:" + errorCode + ", errorMsg:" + errorMsg);
            }

            @Override
            public void signOutOfDate(List<UploadFile> uploadFiles, List<UploadFile> signErrorFiles) {
                Log.w(TAG, "signOutOfDate!");
            }
        });
    }

    /**
     * May be called off the UI thread. Every view change below is posted to it.
     */
    @Override
    public void eventProc(EventId emEventId, final Object arg) {
        switch (emEventId) {
            case ON_STG_MOMENT_PERSONAL_ADD:
            case ON_STG_MOMENT_PERSONAL_MOD: {
                final MomentPersonalData data = loadFromDatabase();
                if(data != null){
                    //仅当是自己的主页时，把背景图缓存到本地
                    if(Long.valueOf(data.f_userId) == mWrapper.userId){

                        // Both caches are off because the bitmap is recycled right after it is
                        // written to disk. RGB_565 uses 2 bytes per pixel instead of 4 for
                        // ARGB_8888, so a 1080x600 image takes about 1.3 MB rather than 2.6 MB.
                        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .cacheOnDisc(false)//设置下载的图片是否缓存在SD卡中
                                .cacheInMemory(false)
                                .build();
                        // loadImageSync blocks until the image is fetched, so this runs on the
                        // event thread, not the UI thread. The view update below is posted to the
                        // UI thread separately.
                        Bitmap bitmap = imageLoader.loadImageSync(data.f_background, options);
                        if(bitmap != null){
                            File targetFile = new File(bgDir + BG_PIC_NAME);
                            //存在便删除重新生成
                            if(targetFile.exists()){
                                targetFile.delete();
                            }
                            FileOutputStream os = null;
                            try {
                                targetFile.createNewFile();
                                os = new FileOutputStream(targetFile);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                                os.flush();
                            }catch (Exception ex){
                                ThrowableExtension.printStackTrace(ex);
                            }finally {
                                // The bitmap can be recycled here because it was loaded with
                                // memory caching off.
                                if(bitmap != null){
                                    bitmap.recycle();
                                }
                                if(os != null){
                                    try {
                                        os.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        }
                    }
                    // The view is refreshed for every stored change, whether or not the page is
                    // the viewer's own.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateView(data);
                        }
                    });
                }
            }
            break;

            case ON_REMIND_MSG_RECEIVE: { // 收到消息

                try {
                    if (mWrapper.sourceType == 5) {
                        if (arg != null && arg instanceof JSONObject) {
                            JSONObject json = (JSONObject) arg;
                            String type = json.optString("messageType");
                            if ("momentRemind".equals(type)) {
                                int gameId = json.optInt("gameId");
                                // With scene 0, messages for any other game are ignored.
                                if(mWrapper.scene == 0 && gameId!= mWrapper.gameId){
                                    // A break here leaves the whole switch, so the rest of this
                                    // case is skipped.
                                    break;
                                }
                                JSONArray linksArray = json.optJSONArray("links");
                                if (linksArray == null || linksArray.length() < 1) {
                                    break;
                                }
                                JSONArray linkArray = linksArray.optJSONArray(0);
                                // The link entry needs at least four elements. Element 3 is a JSON
                                // string that carries "param".
                                if (linkArray == null || linkArray.length() < 4) {
                                    break;
                                }
                                // A malformed string throws JSONException, which the catch below
                                // logs.
                                JSONObject jsonObject = new JSONObject(linkArray.optString(3));
                                JSONObject param = jsonObject.optJSONObject("param");
                                if (param != null) {
                                    // Push messages add to the count, while server and unread-num
                                    // events replace it.
                                    mUnreadMsg += param.optInt("incrNum");
                                    String unReadNum = ActivityUtils.formatCount(mUnreadMsg);
                                    showUnreadView(param.optString("fromIcon"), unReadNum);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            break;
            case ON_REMIND_MSG_VISITED: {
                if (arg != null && arg instanceof MsgInfo) {
                    MsgInfo msgInfo = (MsgInfo) arg;
                    RemindMsg remindMsg = RemindMsgStorage.getInstance().getRemindMsgBySvrId(msgInfo.f_svrId);
                    if (remindMsg != null && "momentRemind".equals(remindMsg.f_messageType)) {
                        JSONObject json = ChatUtil.getLinkData(msgInfo);
                        if (json != null) {
                            int gameId = json.optInt("gameId");
                            if(mWrapper.scene == 0 && gameId != mWrapper.gameId){
                                break;
                            }
                            JSONObject param = json.optJSONObject("param");
                            if (param != null) {
                                // Only a locally combined message clears the badge. Other visited
                                // reminders leave the count alone.
                                if (json.optBoolean("isLocalCombineMsg") == true) {
                                    mUnreadMsg = 0;
                                    showUnreadView("", "");
                                }
                            }
                        }
                    }
                }
            }
            break;
            case ON_MOMENT_UNREAD_NUM:
                if (arg != null && arg instanceof JSONObject) {
                    JSONObject json = (JSONObject) arg;
                    mUnreadMsg = json.optInt("unreadNum");
                    String unReadNum = ActivityUtils.formatCount(mUnreadMsg);
                    showUnreadView(json.optString("lastRoleIcon"), unReadNum);
                }
                break;
            case ON_STG_MOMENT_NEW_MSG_REFRESH:
                mUnreadMsg = 0;
                showUnreadView("", "");
                break;
            default:
                break;
        }
    }

    /**
     * 销毁时需要解除注册的事件的订阅
     */
    public void onDestroy() {
        // The owner must call this from its own teardown so no further events reach this header.
        mEventRegProxy.unregisterAll();
    }

    /**
     * 显示个人主页的未读消息提示
     *
     */
    private void showUnreadView(final String portraitUrl, final String unReadNum) {
        // The runnable reads mUnreadMsg when it runs, not when it is posted, so a later reset can
        // hide the badge. The text shown is always the unReadNum passed in. Calling with a count
        // of 0 and empty strings hides the view.
        PushRegistrar.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mUnreadMsg > 0) {
                    newmsgView.setVisibility(View.VISIBLE);
                    newmsgTv.setText(mActivity.getString(R.string.moment_unread_count, unReadNum));
                    ImageLoader.getInstance().displayImage(portraitUrl, newmsgAvatarIv);
                    newmsgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click clears the count, opens the message list, sends a read
                            // event to other listeners and hides the badge.
                            mUnreadMsg = 0;
                            Intent intent = new Intent(mActivity, MessageMomentActivity.class);
                            mActivity.startActivity(intent);
                            EventDispatcher.getInstance().sendEvent(EventId.ON_STG_MOMENT_NEW_MSG_READ, true);
                            newmsgView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    newmsgView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 展示dialog
     */
    private void showDialog() {
        // The dialog is built once and reused. Its buttons route back to onClick.
        if (mDialog == null) {
            mDialog = new Dialog(mActivity, R.style.loading_dialog);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_moment_header, null);
            View takePhotosTv = view.findViewById(R.id.take_photos);
            View phographTv = view.findViewById(R.id.photograph);
            takePhotosTv.setOnClickListener(this);
            phographTv.setOnClickListener(this);
            mDialog.setContentView(view);
            mDialog.setCancelable(true);
        }

        mDialog.show();
    }

    /**
     * 是否显示空视图
     */
    public void setEmtpyView(boolean banner) {
        // Old children are cleared first, so repeated calls never stack empty views.
        mEmptyView.removeAllViews();
        if (banner) {
            mEmptyView.addView(getEmptyView());
        }
    }

    /**
     * 获取空视图
     */
    private View getEmptyView() {
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.moment_list_empty, null);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        View btn = emptyView.findViewById(R.id.empty_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpSubmitActivity();
            }
        });
        return emptyView;
    }

    /**
     * 已绑定游戏角色时跳转到发表动态页
     */
    private void jumpSubmitActivity() {
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // Nothing happens when there is no current game or no bound role.
        if(gameItem != null && RoleBindAlertActivity.isBindRole(gameItem.f_gameId, mActivity)){
            Intent intent = new Intent(mActivity, SubmitMomentActivity.class);
            mFragment.startActivity(intent);
        }
    }
}
