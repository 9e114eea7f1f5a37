/*
 * Collects a nickname, avatar and sex for a new profile, then uploads them. It runs in one of two
 * modes. If launch passed a UserBinding.PlatformData, it prefills from that data, uploads through
 * BindingCreateUserInfoScene and returns the data as the result. Otherwise it prefills from the
 * logged-in user's contact and uploads through CreateUserBasicInfoScene. The finish button stays
 * enabled only while an image path, a non-blank nickname and a sex are all present, and
 * refreshFinishBtnState recomputes this after every change. The system back key is ignored, so the
 * screen is left through the title's left button or a successful upload.
 */
package com.tencent.gamehelper.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.base.dialog.DialogUtil;
import com.tencent.common.ui.CursorTailEditText;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.imagescene.BaseImageScene;
import com.tencent.gamehelper.imagescene.UploadCallback;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.UserBinding;
import com.tencent.gamehelper.netscene.BindingCreateUserInfoScene;
import com.tencent.gamehelper.netscene.CreateUserBasicInfoScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.clipimage.ClipImage;
import com.tencent.gamehelper.ui.clipimage.ImageCaptureListener;
import com.tencent.gamehelper.ui.login.LogoutHelper;
import com.tencent.gamehelper.ui.personhomepage.AvatarNetwork;
import com.tencent.gamehelper.ui.personhomepage.net.UserNameLimitHelper;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EditUserInfoActivity extends BaseActivity {
    private static final String TAG = "EditUserInfoActivity";

    public static final String BINDING_MSG_KEY = "BINDING_MSG_KEY";

    private ImageView userImg;
    private ImageView icomCamera;
    private CursorTailEditText inputNickName;
    private TextView finishBtn;

    private ClipImage mClipImage;
    /**
     * An empty path means no avatar yet, which keeps the finish button disabled and blocks commit.
     * It is set by a captured image, or by the downloaded avatar if nothing was captured before.
     */
    private String imgPath = "";

    private CheckBox maleCheckBox;
    private CheckBox femaleCheckBox;
    private CheckBox hideSexSwitchBox;

    private AvatarNetwork mAvatarNetwork;

    @Override
    public void onCameraPermissionGot() {

    }

    /**
     * The check fails when UserNameLimitHelper returns a non-empty match for the trimmed name. The
     * list it matches against is fetched in onPgCreate.
     */
    private boolean checkNickLimit() {
        String name = inputNickName.getText().toString().trim();
        if (!UserNameLimitHelper.getInstance().getMatchLimit(name).isEmpty()) {
            TGTToast.showToast("您输入的名字不可用，请换一个试试");
            return false;
        }
        return true;
    }

    /**
     * Non-null selects the binding mode throughout: the scene type, the prefill source, the result
     * intent and what the left button does.
     */
    @Nullable
    private UserBinding.PlatformData mCreateInfo = null;

    /**
     * Checks run in order: blank nickname, length over 7, missing avatar, then the name-limit
     * list, and the first failure shows a toast and stops. For example, "abcdefgh" has 8
     * characters and is rejected, while 7 characters pass.
     */
    private void commitUserInfo() {
        String nick = inputNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            TGTToast.showToast(R.string.input_nick_name_tip);
            return;
        }
        // Length is counted in Java chars after trimming, so surrounding spaces do not count.
        if (nick.length() > 7) {
            TGTToast.showToast(R.string.input_nick_name_length_tip);
            return;
        }
        if (TextUtils.isEmpty(imgPath)) {
            TGTToast.showToast(R.string.add_user_pic_tip);
            return;
        }
        if (!checkNickLimit()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        int type;
        maleCheckBox.isChecked();
        // 2 = female, 1 = male
        if (femaleCheckBox.isChecked()) {
            type = 2;
        } else {
            type = 1;
        }
        int ifHidden = 0;
        // The same switch sets ifHidden (1 or 0) for the upload and ext1 ("1" or "2") for the
        // report.
        if (hideSexSwitchBox.isChecked()) {
            ifHidden = 1;
            // 隐藏性别
            map.put("ext1", String.valueOf(1));
        } else {
            // 不隐藏性
            map.put("ext1", String.valueOf(2));

        }
        map.put("type", String.valueOf(type));
        DataReportManager.reportModuleLogData(110003, 400118, 4, 10, 38, map);

        BaseImageScene createUserBasicInfoScene;
        if (mCreateInfo != null) {
            createUserBasicInfoScene = new BindingCreateUserInfoScene(this, imgPath, "" + type, nick, mCreateInfo, ifHidden);
        } else {
            createUserBasicInfoScene = new CreateUserBasicInfoScene(this, imgPath, "" + type, nick, ifHidden);
        }
        // Only success has an effect here; after a failure the screen stays as it is and the user
        // can tap finish again.
        createUserBasicInfoScene.setCallback(new UploadCallback() {
            @Override
            public void onUploadSuccess() {
                // mAvatarNetwork is null in own-account mode when no contact was found, so the
                // avatar refresh is skipped then.
                if (mAvatarNetwork != null) {
                    mAvatarNetwork.getAvatar();
                }
                // The result and finish go through ThreadPool.runUITask. In binding mode the
                // caller gets RESULT_OK with the same PlatformData under BINDING_MSG_KEY.
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (mCreateInfo != null) {
                            Intent intent = new Intent();
                            intent.putExtra(BINDING_MSG_KEY, mCreateInfo);
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    }
                });
            }

            @Override
            public void onUploadFail() {

            }

            @Override
            public void onUploadFinished(JSONObject response) {

            }
        });
        createUserBasicInfoScene.uploadImage();
    }

    /**
     * Does nothing when the clip helper has not been created yet.
     */
    private void handleClipImgResult(ClipImage clipImage, int requestCode, int resultCode, Intent data) {
        if (null == clipImage) {
            return;
        }
        clipImage.onHandleResult(requestCode, resultCode, data);
    }

    private void initData() {
        final RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new CircleCrop())
                .error(R.drawable.user_default_img)
                .placeholder(R.drawable.user_default_img);

        if (mCreateInfo != null) {
            // In binding mode the avatar, nickname and AvatarNetwork id come from the platform
            // data. In own-account mode they come from the cached contact, and nothing is
            // prefilled if there is none.
            loadNetImage(mCreateInfo.getAvatar(), mRequestOptions);
            if (!TextUtils.isEmpty(mCreateInfo.getNickname())) {
                inputNickName.setText(mCreateInfo.getNickname());
                // Puts the cursor after the prefilled nickname.
                inputNickName.setSelection(mCreateInfo.getNickname().length());
            }
            mAvatarNetwork = new AvatarNetwork(mCreateInfo.getUserId());
        } else {
            long userId = AccountMgr.getInstance().getMyselfUserId();
            AppContact contact = AppContactManager.getInstance().getAppContact(userId);
            if (contact != null) {
                loadNetImage(contact.f_avatar, mRequestOptions);
                if (!TextUtils.isEmpty(contact.f_nickname)) {
                    inputNickName.setText(contact.f_nickname);
                    inputNickName.setSelection(contact.f_nickname.length());
                }
                mAvatarNetwork = new AvatarNetwork(userId + "");
            }
        }

        // 截图
        mClipImage = new ClipImage(this);
        mClipImage.setClipShape(2);
        // A captured image always replaces the current avatar and sets imgPath, which also makes a
        // download that finishes later discard its result.
        mClipImage.setImageCaptureListener(new ImageCaptureListener() {
            @Override
            public void onImageCaptured(int requestCode, String filePath) {

                GlideUtil.with(EditUserInfoActivity.this).load(filePath).apply(mRequestOptions).into(userImg);
                imgPath = filePath;
                refreshFinishBtnState();
            }
        });
    }

    private void loadNetImage(String avatar, final RequestOptions mRequestOptions) {
        // Downloads the avatar to a file, so its local path can serve as imgPath for upload.
        GlideUtil.with(EditUserInfoActivity.this).downloadOnly().load(avatar).into(new SimpleTarget<File>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // On failure the default image is shown only if nothing was captured, so a
                // captured picture is never overwritten.
                if (TextUtils.isEmpty(imgPath)) {
                    userImg.setImageResource(R.drawable.user_default_img);
                }
                refreshFinishBtnState();
            }

            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                // A captured image takes precedence over a download that finishes after it.
                if (!TextUtils.isEmpty(imgPath)) {
                    return;
                }
                GlideUtil.with(EditUserInfoActivity.this).load(resource).apply(mRequestOptions).into(userImg);
                imgPath = resource.getPath();
                refreshFinishBtnState();
            }
        });
    }

    private void initView() {
        userImg = (ImageView) findViewById(R.id.icon_user);
        icomCamera = (ImageView) findViewById(R.id.icon_camera);
        inputNickName = (CursorTailEditText) findViewById(R.id.input_nick);
        finishBtn = (TextView) findViewById(R.id.finish_btn);
        maleCheckBox = findViewById(R.id.male_check);
        femaleCheckBox = findViewById(R.id.female_check);
        hideSexSwitchBox = findViewById(R.id.hide_sex_switch_box);
        // Both boxes start unchecked, so the user must pick a sex before finish can be enabled.
        maleCheckBox.setChecked(false);
        femaleCheckBox.setChecked(false);
        // The hide-sex switch is null-checked here, but commitUserInfo reads it without a check.
        if (hideSexSwitchBox != null) {
            hideSexSwitchBox.setChecked(false);
        }

        inputNickName.addTextChangedListener(textWatcher);

        icomCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.show(EditUserInfoActivity.this, mClipImage);
            }
        });

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断昵称输入最大长度
                commitUserInfo();
            }
        });

        maleCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        femaleCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);

        // Starts disabled; the button enables later through refreshFinishBtnState when the
        // nickname, image or sex changes.
        setFinishBtnEnable(false);
    }

    /**
     * Keeps the two boxes mutually exclusive and stops the user from clearing both. Checking one
     * unchecks the other. Unchecking a box while the other is already unchecked checks it again.
     * For example, tapping a checked male box rechecks it, because female is off.
     */
    final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (maleCheckBox == buttonView) {
                    femaleCheckBox.setChecked(false);
                } else {
                    maleCheckBox.setChecked(false);
                }
            } else {
                if (maleCheckBox == buttonView && !femaleCheckBox.isChecked()) {
                    maleCheckBox.setChecked(true);
                } else if (femaleCheckBox == buttonView && !maleCheckBox.isChecked()) {
                    femaleCheckBox.setChecked(true);
                }
            }
            refreshFinishBtnState();
        }
    };

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshFinishBtnState();
        }
    };

    private void refreshFinishBtnState() {
        boolean isImgSelected = !TextUtils.isEmpty(imgPath);
        // Null guards allow this to run from the download or capture callbacks before or without
        // the views.
        boolean isNickInputted = inputNickName != null && !TextUtils.isEmpty(inputNickName.getText().toString().trim());
        boolean isSexChosen = (maleCheckBox != null && maleCheckBox.isChecked()) || (femaleCheckBox != null && femaleCheckBox.isChecked());
        boolean isBtnEnable = (isImgSelected && isNickInputted && isSexChosen);
        setFinishBtnEnable(isBtnEnable);
    }

    private void setFinishBtnEnable(boolean b) {
        if (finishBtn == null) {
            return;
        }
        finishBtn.setEnabled(b);
        if (b) {
            finishBtn.setBackgroundResource(R.drawable.radius2_g_brand_bg);
            finishBtn.setTextColor(getResources().getColor(R.color.Black_A85));
        } else {
            finishBtn.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            finishBtn.setTextColor(getResources().getColor(R.color.Black_A25));
        }
    }

    /**
     * Starts the screen in binding mode for a result. The same requestCode comes back to the
     * caller's onActivityResult.
     */
    public static void launch(final Activity activity, UserBinding.PlatformData data, final int requestCode) {
        Intent intent = new Intent(activity, EditUserInfoActivity.class);
        intent.putExtra(BINDING_MSG_KEY, data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onPgCreate(@Nullable Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);

        Object data = getIntent().getSerializableExtra(BINDING_MSG_KEY);
        // A missing extra, or one of another type, leaves mCreateInfo null and selects own-account
        // mode.
        if (data instanceof UserBinding.PlatformData) {
            mCreateInfo = (UserBinding.PlatformData) data;
        }

        setTitle(R.string.edit_user_info);
        setLeftButtonText(R.string.title_logout);
        setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In own-account mode the left button logs out. In binding mode it only closes the
                // screen, without setting a result.
                if (mCreateInfo == null) {
                    LogoutHelper.INSTANCE.logout(EditUserInfoActivity.this);
                } else {
                    finish();
                }
            }
        });
        // 拉取名字限制列表
        UserNameLimitHelper.getInstance().fetchLimitList();

        // Views must exist before initData writes the nickname and creates the capture listener.
        initView();
        initData();

        DataReportManager.reportModuleLogData(110003, 500001, 5, 10, 27, new HashMap<String, String>());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach the clip helper; a cancelled capture leaves the current
        // avatar and imgPath unchanged.
        if (resultCode == RESULT_OK) {
            handleClipImgResult(mClipImage, requestCode, resultCode, data);
        }
    }

    /**
     * super is not called, so the system back key has no effect on this screen.
     */
    @Override
    public void onBackPressed() {
    }

}
