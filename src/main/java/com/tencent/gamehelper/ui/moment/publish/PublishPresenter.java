/*
 * Drives the publish editor. It links the PublishLinearLayout container, attached with attachView,
 * to the hosting page reached through PublishWrapper. Requests for images or external video go out
 * through the wrapper's ActionTrigger. Picked or cropped images are uploaded through the fragment,
 * and the resulting FormData is added to the container on the UI thread; the external-video dialog
 * adds its result directly. checkPublish and publish apply the same checks against the wrapper's
 * PublishConfig. publish then builds a JSON of title, cover and body, sends an AddMomentScene and
 * finishes the activity with RESULT_OK on success. attachView must be called, and the wrapper must
 * carry a config, before hasEditedContent, checkPublish or publish, which use them without null
 * checks.
 */
package com.tencent.gamehelper.ui.moment.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.base.ui.Callback2;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.netscene.AddMomentScene;
import com.tencent.gamehelper.ui.moment.model.MomentImage;
import com.tencent.gamehelper.ui.moment.publish.form.BaseForm;
import com.tencent.gamehelper.ui.moment.view.PublishLinearLayout;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * publish presenter.
 */
public class PublishPresenter {

    /*页面包装*/
    private PublishWrapper mWrapper;

    /*容器*/
    private PublishLinearLayout mPublishContainer;
    /*上下文*/
    private Context mContext;

    /**
     * This flag and the oasis ids below are set by their setters and only forwarded to
     * AddMomentScene in publish.
     */
    private boolean isFromContestCircle = false;

    //旧动态ID
    private long oldMomentId = 0;

    private String oasisModId = "";

    private String oasisUGCModId = "";

    private String oasisModeType = "";

    /**
     * Not assigned anywhere in this class; publish passes it as is to both oasis setters of the
     * scene.
     */
    private String zoneKey = "";

    //抽奖Id
    private String lotteryId;

    /**
     * constructor.
     * @param context 上下文.
     * @param wrapper 包装页面.
     */
    public PublishPresenter(Context context, PublishWrapper wrapper) {

        this.mContext = context;
        this.mWrapper = wrapper;
    }

    /*绑定容器视图*/
    public void attachView(PublishLinearLayout view) {
        mPublishContainer = view;
    }

    /*添加图片*/
    public void addImage(String filePath) {
        // Shares the upload path with cover selection; only the Form type decides where the result
        // goes.
        uploadImage(filePath, FormData.Form.IMAGE);
    }

    /*添加富文本*/
    public void addRichText() {
        if (mPublishContainer != null) {
            mPublishContainer.addRichText();
        }
    }

    /*请求图片*/
    public void requestImage() {
        if (mWrapper != null && mWrapper.actionTrigger != null) {
            mWrapper.actionTrigger.requestImage();
        }
    }

    /*请求添加视频*/
    public void requestOuterVideo() {
        if (mWrapper != null && mWrapper.actionTrigger != null) {
            mWrapper.actionTrigger.requestOuterVideo();
        }
    }

    /**
     * Ignores any result that is not RESULT_OK or that carries no Intent. Only request codes 8 and
     * 13124 are handled; others fall through to default.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            //封面选择
            case 8: {
                String croppedImagePath = data.getStringExtra("KEY_CROP_IMAGE_RESULT_PATH");
                // A cover result without a cropped image path is dropped without feedback.
                if (TextUtils.isEmpty(croppedImagePath)) {
                    return;
                }
                uploadImage(croppedImagePath, FormData.Form.COVER);
                break;
            }
            //抽奖
            case 13124: {
                String strLotteryId = data.getStringExtra("resultString");
                // Each lottery result overwrites the previous id, with null if the extra is
                // missing; the value is sent with publish.
                lotteryId = strLotteryId;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Does nothing if the wrapper or fragment is missing, the fragment is destroyed, or the path
     * is empty. The single path is wrapped in a one-element MomentImage list with id "0" because
     * uploadImagesToIM takes a list.
     */
    private void uploadImage(final String filePath, final FormData.Form type) {
        if (mWrapper != null && mWrapper.fragment != null && !mWrapper.fragment.isDestroyed_() && !TextUtils.isEmpty(filePath)) {
            MomentImage momentImage = new MomentImage("0", filePath);
            ArrayList<MomentImage> mMomentImages = new ArrayList<>();
            mMomentImages.add(momentImage);

            mWrapper.fragment.uploadImagesToIM(mMomentImages, new Callback2<List<UploadFile>>() {
                @Override
                public void onCallback(List<UploadFile> uploadFiles) {
                    // An empty or null upload result is dropped silently, so no image or cover
                    // appears.
                    if (uploadFiles == null || uploadFiles.size() == 0) {
                        return;
                    }
                    if (ViewUtil.isDestroy(mWrapper.activity)) {
                        return;
                    }
                    for (UploadFile uploadFile : uploadFiles) {
                        final FormData formData = new FormData();
                        // The preview icon is the local file's URI, while resourceUrl, width and
                        // height come from the upload. Every returned UploadFile therefore shows
                        // the same local file.
                        formData.icon = FileUtil.getUriFromFile(mContext, new File(filePath)).toString();
                        formData.resourceUrl = uploadFile.resourceUrl;
                        formData.width = uploadFile.width;
                        formData.height = uploadFile.height;
                        // Container changes are posted to the activity's UI thread. A Form type
                        // other than COVER or IMAGE adds nothing.
                        mWrapper.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (type == FormData.Form.COVER) {
                                    if (mPublishContainer != null) {
                                        mPublishContainer.updateCover(formData);
                                    }
                                } else if (type == FormData.Form.IMAGE) {
                                    if (mPublishContainer != null) {
                                        mPublishContainer.addImage(formData);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 可以添加图片
     * @return boolean.
     */
    public boolean enableAddImage() {
        // Returns true only while the current count is below the maximum. For example, with
        // maxImage 9 and 9 images it returns false and toasts the limit 9. Without a wrapper,
        // config or container it returns false with no toast.
        boolean enable = false;
        if (mWrapper != null && mWrapper.config != null && mPublishContainer != null) {
            if (mWrapper.config.maxImage > mPublishContainer.getImageCount()) {
                enable = true;
            }
            if (!enable) {
                TGTToast.showToast(mContext.getString(R.string.moment_image_max_tips, mWrapper.config.maxImage));
            }
        }
        return enable;
    }

    /**
     * 可以添加本地视频.
     * @return boolean
     */
    public boolean enableAddLocalVideo() {
        // Same rule as enableAddImage, using maxLocalVideo and the container's local video count.
        boolean enable = false;
        if (mWrapper != null && mWrapper.config != null && mPublishContainer != null) {
            if (mWrapper.config.maxLocalVideo > mPublishContainer.getLocalVideoAmount()) {
                enable = true;
            }
            if (!enable) {
                TGTToast.showToast(mContext.getString(R.string.moment_local_video_max_tips, mWrapper.config.maxLocalVideo));
            }
        }
        return enable;
    }

    /**
     * 可以添加外站视频.
     * @return boolean
     */
    public boolean enableAddOuterVideo() {
        // Same rule as enableAddImage, using maxOuterVideo and the container's external video
        // count.
        boolean enable = false;
        if (mWrapper != null && mWrapper.config != null && mPublishContainer != null) {
            if (mWrapper.config.maxOuterVideo > mPublishContainer.getOuterVideoAmount()) {
                enable = true;
            }
            if (!enable) {
                TGTToast.showToast(mContext.getString(R.string.moment_outer_video_max_tips, mWrapper.config.maxOuterVideo));
            }
        }
        return enable;
    }

    /*添加外站视频*/
    public void addOuterVideo() {
        if (mWrapper != null && mWrapper.activity != null) {
            // Each call shows a new dialog. Its callback drops the result if the activity is gone
            // or the data is null, then adds it to the container.
            final OuterVideoDialog outerVideoDialog = new OuterVideoDialog(mWrapper.activity);
            outerVideoDialog.setInsertOuterVideoCallback(new OuterVideoDialog.InsertOuterVideoCallback() {
                @Override
                public void callback(FormData formData) {
                    //判断是否销毁
                    if (ViewUtil.isDestroy(mWrapper.activity)) {
                        return;
                    }
                    if (formData == null) {
                        return;
                    }
                    mPublishContainer.addOuterVideo(formData);
                }
            });
            outerVideoDialog.show();
        }
    }

    /**
     * 是否编辑过
     * @return boolean
     */
    public boolean hasEditedContent() {
        // Requires attachView to have been called first.
        return mPublishContainer.hasEditedContent();
    }

    /**
     * 是否满足发布条件
     * @return boolean
     */
    public boolean checkPublish() {
        // Silent form of publish's checks, in the same order: cover uploaded, title non-empty,
        // form list non-empty, minimum images and external videos, and text length within
        // [minInputLength, maxInputLength]. It returns true only when at least one form has
        // non-null data.
        FormData formCover = mPublishContainer.getCoverFormData();
        if (formCover == null || TextUtils.isEmpty(formCover.resourceUrl)) {
            return false;
        }
        FormData formTitle = mPublishContainer.getTitleFormData();
        if (formTitle == null || TextUtils.isEmpty(formTitle.text)) {
            return false;
        }
        List<BaseForm> formList = mPublishContainer.getFormList();
        if (formList == null || formList.size() == 0) {
            return false;
        }
        if (mPublishContainer.getImageCount() < mWrapper.config.minImage) {
            return false;
        }
        if (mPublishContainer.getOuterVideoAmount() < mWrapper.config.minOuterVideo) {
            return false;
        }
        int textCount = mPublishContainer.getTextCount();
        // For example, with maxInputLength 10000, a body of 10001 characters fails here.
        if (textCount > mWrapper.config.maxInputLength) {
            return false;
        }
        if (textCount < mWrapper.config.minInputLength) {
            return false;
        }
        // 正文中至少有一项有效内容
        for (BaseForm baseForm : formList) {
            if (baseForm.getFormData() != null) {
                return true;
            }
        }
        return false;
    }

    public void setFromContestCircle(boolean fromContestCircle) {
        isFromContestCircle = fromContestCircle;
    }

    public void setOldMomentId(long oldMomentId) {
        this.oldMomentId = oldMomentId;
    }

    public void setOasisModId(String momentId) {
        this.oasisModId = momentId;
    }

    public void setOasisUGCModId(String momentId, String modeType) {
        this.oasisUGCModId = momentId;
        this.oasisModeType = modeType;
    }

    /**
     * 发布动态.
     */
    public void publish() {
        // Each failed check shows its own toast and stops before any request is built.
        FormData formCover = mPublishContainer.getCoverFormData();
        if (formCover == null || TextUtils.isEmpty(formCover.resourceUrl)) {
            TGTToast.showToast(mContext.getString(R.string.moment_cover_select_tips));
            return;
        }
        FormData formTitle = mPublishContainer.getTitleFormData();
        //必须：标题有值
        if (formTitle == null || TextUtils.isEmpty(formTitle.text)) {
            TGTToast.showToast(mContext.getString(R.string.moment_title_input_tips));
            return;
        }
        List<BaseForm> formList = mPublishContainer.getFormList();
        if (formList == null || formList.size() == 0) {
            TGTToast.showToast(mContext.getString(R.string.moment_content_input_tips));
            return;
        }
        int imageCount = mPublishContainer.getImageCount();
        if (imageCount < mWrapper.config.minImage) {
            TGTToast.showToast(mContext.getString(R.string.moment_image_min_tips, mWrapper.config.minImage));
            return;
        }
        int videoAmount = mPublishContainer.getOuterVideoAmount();
        if (videoAmount < mWrapper.config.minOuterVideo) {
            TGTToast.showToast(mContext.getString(R.string.moment_outer_video_min_tips, mWrapper.config.minOuterVideo));
            return;
        }
        int textCount = mPublishContainer.getTextCount();
        if (textCount > mWrapper.config.maxInputLength) {
            TGTToast.showToast(mContext.getString(R.string.moment_input_max_tips, mWrapper.config.maxInputLength));
            return;
        }
        if (textCount < mWrapper.config.minInputLength) {
            TGTToast.showToast(mContext.getString(R.string.moment_input_min_tips, mWrapper.config.minInputLength));
            return;
        }

        // Builds {"title": text, "cover": {"p": resourceUrl, "s": "WxH"}, "body": [form data...]}.
        // A 720 by 1280 cover gives "s":"720x1280".
        JSONObject paramsJSON = new JSONObject();
        try {
            // 标题
            paramsJSON.put("title", formTitle.text);

            // 封面
            JSONObject formImageJSON = new JSONObject();
            formImageJSON.put("p", formCover.resourceUrl);
            formImageJSON.put("s", formCover.width + "x" + formCover.height);
            paramsJSON.put("cover", formImageJSON);
            //正文
            JSONArray array = new JSONArray();
            // Forms whose getFormData is null are left out of the body.
            for (BaseForm baseForm : formList) {
                if (baseForm.getFormData() != null) {
                    array.put(baseForm.getFormData());
                }
            }
            // If every form is empty the request is not sent, which matches the last check in
            // checkPublish.
            if (array.length() == 0) {
                TGTToast.showToast(mContext.getString(R.string.moment_content_input_tips));
                return;
            }
            paramsJSON.put("body", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The user, game and role ids come from the wrapper; lotteryId is null unless a lottery
        // result was received.
        AddMomentScene addMomentScene = new AddMomentScene(
                mWrapper.userId, mWrapper.gameId, mWrapper.roleId,
                1, 8, "", paramsJSON.toString(), "",
                0, null, lotteryId);
        addMomentScene.setFromContestCircle(isFromContestCircle);
        addMomentScene.setOldMomentId(oldMomentId);
        addMomentScene.setOasisModId(oasisModId, oasisModeType, zoneKey);
        addMomentScene.setOasisUGCModId(oasisUGCModId, oasisModeType, zoneKey);
        addMomentScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object data) {
                // A reply arriving after the fragment is destroyed is ignored, so it does not
                // touch a finished page.
                if (mWrapper.fragment.isDestroyed_()) {
                    return;
                }
                if (flag == 0 && errCode == 0) {
                    Activity activity = mWrapper.activity;
                    b.j("ABC", "发布动态成功");
                    // The activity's own intent is reused, or a new one is set if it has none,
                    // before the activity finishes with RESULT_OK. onShareSuccess runs after
                    // finish only when the fragment was opened from a share.
                    Intent intent = activity.getIntent();
                    activity.setResult(Activity.RESULT_OK);
                    if (intent == null) {
                        intent = new Intent();
                    }
                    activity.setIntent(intent);
                    activity.finish();
                    if (mWrapper.fragment.mFromShare) {
                        mWrapper.fragment.onShareSuccess();
                    }
                } else {
                    b.j("ABC", "发布动态失败");
                    // Appending "" shows "null" instead of passing a null message to the toast.
                    TGTToast.showToast(errMsg + "");
                }
            }
        });
        SceneCenter.getInstance().doScene(addMomentScene);
    }
}
