/*
 * Lets the user publish a key-position scheme made of a share code, an album screenshot, one
 * finger tag and one device tag. Each resume fetches the user's saved settings and fills in the
 * share code, its mode and its time for the current settingType. The tag rows are built from a
 * JSON config and can be preselected from intent extras. Save runs checkSaveState, then
 * saveSetting, which may ask first, then uploads the image. uploadCallback turns the result into
 * content JSON and stamps uploadTime, and uploadFile weighs that against the share code time
 * before addCustomSetting sends the release and finishes on success.
 */
package com.tencent.g4p.sentivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.base.dialog.BottomDialog;
import com.tencent.base.dialog.BottomDialogHelper;
import com.tencent.base.ui.Callback2;
import com.tencent.common.media.ImageTools;
import com.tencent.g4p.sentivity.scene.AddCustomSetting;
import com.tencent.g4p.sentivity.scene.DetailCustomSetting;
import com.tencent.gamehelper.utils2.ImageUploader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseKeyPosActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rows that receive the generated finger and device tag views; they are bound in
     * setupTagLabels before generateTagViews fills them.
     */
    private LinearLayout fpsTags;
    private LinearLayout deviceTags;
    private TextView keycodeText;
    private ImageView uploadImageButton;
    private TextView goKeycodeBtn;
    /**
     * Read from the "settingType" extra, defaulting to 0; it picks which server setting applies,
     * is sent with the release, and the value 3 selects the other guide page.
     */
    private int settingType;

    /**
     * Request code given to the image selector and matched in onActivityResult to route the result
     * to handleImageSelection.
     */
    private static final int CHOOSE_PICTURE = 0x2;
    private String logTag = ReleaseKeyPosActivity.class.getSimpleName();
    /**
     * Local path of the picked screenshot; set by handleImageSelection, cleared by
     * cancelUncompleteUpload, and read by uploadKeyPosImage.
     */
    protected String picPath = null;
    private ImageView cancelUploadImageButton;
    /**
     * Current selection in each tag group, or null until a tag is chosen; checkSaveState requires
     * both, and addCustomSetting sends their text.
     */
    private View selectedFpsTag;
    private View selectedDeviceTag;
    /**
     * Tag views in config order, searched by highlightTag to apply preset selections.
     */
    private List<TextView> fpsTagViews;
    private List<TextView> deviceTagViews;
    private TextView keycodeModeText;
    private TextView rightButton;
    /**
     * True when the "finger" or "device" extra was present; saveSetting then asks before replacing
     * the existing scheme.
     */
    private boolean hasPresetTags = false;
    /**
     * Stays true until applyKeypos fills a share code and is set back to true when the fetch
     * fails; while true, saving shows the guide dialog instead.
     */
    private boolean showKeycodeTipDialog = true;
    /**
     * Set only once a picked image has decoded and is shown; cleared when the picture is removed.
     */
    private boolean isKeyPosPic = false;
    /**
     * uploadTime is stamped with the device clock when the upload returns, and userShareCodeTime
     * holds the server's "sharecodeTime"; uploadFile compares the two.
     */
    private long uploadTime = 0;
    private long userShareCodeTime = 0;
    /**
     * Mode from the server setting; values 1 to 3 get a label in applyKeypos, and it is sent with
     * the release.
     */
    private int shareMode = 0;

    /**
     * Receives the uploaded files; null or more than one entry ends the flow without a release.
     * One file with url u at 1080x2340 becomes {"content":[{"p":u,"s":"1080x2340"}],"type":2}. An
     * empty list still goes on with an empty content array.
     */
    private Callback2<List<UploadFile>> uploadCallback = new Callback2<List<UploadFile>>() {
        @Override
        public void onCallback(List<UploadFile> list) {
            if (list == null) {
                return;
            }
            if (list.size() > 1) {
                Log.i(logTag, "Mirror123:上传后返回的图片信息多于1个");
                return;
            }
            JSONObject jsonObject = new JSONObject();
            JSONArray content = new JSONArray();
            try {
                for (UploadFile key : list) {
                    JSONObject element = new JSONObject();
                    element.put("p", key.resourceUrl);
                    element.put("s", key.width + "x" + key.height);
                    content.put(element);
                }
                jsonObject.put("content", content);
                jsonObject.put("type", 2);
                // Stamped after the upload finishes, so any share code fetched before this moment
                // counts as older than the screenshot.
                uploadTime = System.currentTimeMillis();
                uploadFile(jsonObject.toString());
            } catch (Exception ex) {
                TGTToast.showToast("上传图片失败");
            }
        }
    };

    /**
     * Checks run in a fixed order: share code, then screenshot, then both tags. Only the first
     * failing check shows its message, and the method returns false.
     */
    private boolean checkSaveState() {
        if (showKeycodeTipDialog) {
            showTipDialog();
            return false;
        }
        if (!isKeyPosPic) {
            TGTToast.showToast("需上传键位截图，才能将方案分享给他人哦！");
            return false;
        }
        if (selectedFpsTag == null || selectedDeviceTag == null) {
            TGTToast.showToast("需选择方案标签");
            return false;
        }
        return true;
    }

    /**
     * With preset tags the user must confirm in showOverrideDialog, whose save button also leads
     * to uploadKeyPosImage; otherwise the upload starts at once.
     */
    private void saveSetting() {
        if (hasPresetTags) {
            showOverrideDialog();
        } else {
            uploadKeyPosImage();
        }
    }

    // Releases directly when the share code predates the screenshot upload, otherwise asks first
    private void uploadFile(String content) {
        // The comparison is strict, so equal times also take the dialog path. For example, share
        // code time 1000 with uploadTime 2000 releases at once.
        if (userShareCodeTime < uploadTime) {
            addCustomSetting(content);
        } else {
            CustomDialogFragment callbackFragment = new CustomDialogFragment();
            callbackFragment.setTitleVisibility(View.GONE);
            callbackFragment.setContent("键位截图非当前方案\n是否保存?");
            callbackFragment.setRightButtonText("保存");
            callbackFragment.setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackFragment.dismiss();
                    addCustomSetting(content);
                }
            });
            callbackFragment.setLeftBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackFragment.dismiss();
                }
            });
            callbackFragment.show(getSupportFragmentManager(), "NotNewShareCodeDialog");
        }
    }

    /**
     * Restores the placeholder and re-enables picking, so checkSaveState will again ask for a
     * screenshot.
     */
    private void cancelUncompleteUpload() {
        uploadImageButton.setImageResource(R.drawable.addimages);
        uploadImageButton.setEnabled(true);
        cancelUploadImageButton.setVisibility(View.GONE);
        picPath = null;
        isKeyPosPic = false;
    }

    /**
     * Callers pass the current selection as defaultTag. Tapping the tag that is already selected
     * does nothing; otherwise the old one reverts to the unselected colours and the new one is
     * stored, which keeps a single selection per group.
     */
    private void enableActiveTag(View tagView, View defaultTag, boolean isFpsTag) {
        if (tagView != defaultTag) {
            if (defaultTag != null) {
                defaultTag.setBackgroundColor(getResources().getColor(R.color.Black_Bg));
                ((TextView) defaultTag).setTextColor(getResources().getColor(R.color.Black_A65));
            }
            tagView.setBackgroundResource(R.drawable.radius2_white_bg);
            ((TextView) tagView).setTextColor(getResources().getColor(R.color.Black_A85));
            if (isFpsTag) {
                selectedFpsTag = tagView;
            } else {
                selectedDeviceTag = tagView;
            }
        }
    }

    /**
     * Relies on checkSaveState having ensured both tags are non-null, since their text is read
     * without a check. The share code is whatever keycodeText shows at this point.
     */
    private void addCustomSetting(String content) {
        String keycode = keycodeText.getText().toString();
        String fpsTagText = ((TextView) selectedFpsTag).getText().toString();
        String deviceTagText = ((TextView) selectedDeviceTag).getText().toString();
        BaseNetScene addCustomSetting = new AddCustomSetting(getLoginUserId(), settingType, keycode, content, fpsTagText, deviceTagText, this.shareMode);
        addCustomSetting.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subErrCode, String errMsg, JSONObject responseData, Object extra) {
                // Only when both codes are zero is the release a success; the activity then
                // closes. On any other code it stays open and shows the server message.
                if (errCode == 0 && subErrCode == 0) {
                    TGTToast.showToast("发布成功");
                    ReleaseKeyPosActivity.this.finish();
                } else {
                    Log.i(logTag, "Mirror123:发布失败错误信息为:" + errMsg);
                    TGTToast.showToast(errMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(addCustomSetting);
    }

    /**
     * The response is handled on the UI thread because it changes views and fields. Each entry
     * whose settingType matches is applied in order, so if several match, the last one wins.
     */
    private void loadDefaultKeycodeSettings() {
        BaseNetScene scene = new DetailCustomSetting(getLoginUserId());
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int netState, int subState, String errorMsg, final JSONObject responseData, Object extra) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray settings;
                        // A failed fetch re-arms the guide dialog, so saving is blocked until a
                        // later fetch succeeds.
                        if (netState != 0 || subState != 0) {
                            TGTToast.showToast("云端获取键位码失败");
                            showKeycodeTipDialog = true;
                            return;
                        }
                        JSONObject data = responseData.optJSONObject("data");
                        // Without a "settings" key the earlier share code and flags stay as they
                        // were.
                        if (!data.has("settings")) {
                            return;
                        }
                        settings = data.optJSONArray("settings");

                        try {
                            for (int i = 0; i < settings.length(); i++) {
                                JSONObject setting = settings.getJSONObject(i);
                                int type = setting.optInt("settingType");
                                if (type == settingType) {
                                    String keyPosCode = setting.optString("sharecode");
                                    long newKeyPosCodeTime = setting.optLong("sharecodeTime");
                                    int shareMode = setting.optInt("shareMode");
                                    applyKeypos(keyPosCode, newKeyPosCodeTime, shareMode);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Parses the "user_id" config string as an int for both the fetch and the release requests.
     */
    private int getLoginUserId() {
        ConfigManager configManager = ConfigManager.getInstance();
        String userId = configManager.getStringConfig("user_id");
        return Integer.parseInt(userId);
    }

    /**
     * Binds the views, builds the tags, then applies the presets; highlightTag needs the tag lists
     * that generateTagViews fills.
     */
    private void setupTagLabels(String fpsTagText, String deviceTagText) {
        keycodeText = (TextView) findViewById(R.id.sentivity_key_code);
        keycodeModeText = (TextView) findViewById(R.id.sentivity_key_mode);
        goKeycodeBtn = (TextView) findViewById(R.id.sentivity_how_get_keycode);
        uploadImageButton = (ImageView) findViewById(R.id.sentivity_upload_button);
        cancelUploadImageButton = (ImageView) findViewById(R.id.sentivity_clear_upload_image);
        fpsTags = (LinearLayout) findViewById(R.id.sentivity_usermode_tags);
        deviceTags = (LinearLayout) findViewById(R.id.sentivity_device_tags);
        fpsTagViews = new ArrayList<>();
        deviceTagViews = new ArrayList<>();
        ContextCompat.getColor(this, R.color.Transparent);
        ContextCompat.getColor(this, R.color.CgBrand_600);
        generateTagViews();
        highlightTag(fpsTagText, deviceTagText);
    }

    /**
     * Picks the first tag whose text equals the preset exactly. A null preset skips its group, and
     * a preset that matches nothing leaves that group unselected.
     */
    private void highlightTag(String fpsTagText, String deviceTagText) {
        if (fpsTagText != null) {
            for (int i = 0; i < fpsTagViews.size(); i++) {
                TextView tagView = fpsTagViews.get(i);
                CharSequence sequence = tagView.getText();
                if (fpsTagText.contentEquals(sequence)) {
                    enableActiveTag(tagView, selectedFpsTag, true);
                    break;
                }
            }
        }
        if (deviceTagText != null) {
            for (int i = 0; i < deviceTagViews.size(); i++) {
                TextView tagView = deviceTagViews.get(i);
                CharSequence sequence = tagView.getText();
                if (deviceTagText.contentEquals(sequence)) {
                    enableActiveTag(tagView, selectedDeviceTag, false);
                    break;
                }
            }
        }
    }

    /**
     * Reads "fingerList" and "deviceList" from the "sentivityConfigJson" config. If parsing
     * throws, the error is logged and only entries added before the failure become tags. Each tag
     * is 34x22 dp.
     */
    private void generateTagViews() {
        List<String> fpsList = new ArrayList<>();
        List<String> deviceList = new ArrayList<>();
        ConfigManager configManager = ConfigManager.getInstance();
        String rawConfig = configManager.getStringConfig("sentivityConfigJson");
        try {
            JSONObject jsonObject = new JSONObject(rawConfig);
            JSONArray fpsArray = jsonObject.optJSONArray("fingerList");
            if (fpsArray != null) {
                for (int i = 0; i < fpsArray.length(); i++) {
                    String tagName = fpsArray.optString(i);
                    fpsList.add(tagName);
                }
            }
            JSONArray deviceArray = jsonObject.optJSONArray("deviceList");
            if (deviceArray != null) {
                for (int i = 0; i < deviceArray.length(); i++) {
                    String tagName = deviceArray.optString(i);
                    deviceList.add(tagName);
                }
            }
        } catch (Exception ex) {
            Log.i(logTag, ex.toString());
        }
        for (int i = 0; i < fpsList.size(); i++) {
            TextView textView = new TextView(this);
            textView.setText(fpsList.get(i));
            textView.setWidth(DeviceUtils.dp2px(this, 34.0F));
            textView.setHeight(DeviceUtils.dp2px(this, 22.0F));
            textView.setGravity(Gravity.CENTER);
            textView.setTextAppearance(this, R.style.T12M);
            textView.setTextColor(getResources().getColor(R.color.Black_A65));
            // The listener reads selectedFpsTag when clicked, not when created, so it always
            // passes the selection current at that moment.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enableActiveTag(v, selectedFpsTag, true);
                }
            });
            fpsTags.addView(textView);
            fpsTagViews.add(textView);
        }
        for (int i = 0; i < deviceList.size(); i++) {
            TextView textView = new TextView(this);
            textView.setText(deviceList.get(i));
            textView.setWidth(DeviceUtils.dp2px(this, 34.0F));
            textView.setHeight(DeviceUtils.dp2px(this, 22.0F));
            textView.setGravity(Gravity.CENTER);
            textView.setTextAppearance(this, R.style.T12M);
            textView.setTextColor(getResources().getColor(R.color.Black_A65));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enableActiveTag(v, selectedDeviceTag, false);
                }
            });
            deviceTags.addView(textView);
            deviceTagViews.add(textView);
        }
    }

    /**
     * Shown when the share code is tapped or a save is tried without one. Its right button opens
     * the same guide page as the how-to link.
     */
    private void showTipDialog() {
        CustomDialogFragment callbackFragment = new CustomDialogFragment();
        callbackFragment.setTitleVisibility(View.GONE);
        callbackFragment.setContent("键位码需从游戏获取\n是否查看获取方式？");
        callbackFragment.setRightButtonText("查看获取方式");
        callbackFragment.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackFragment.dismiss();
                openGuideUrl();
            }
        });
        callbackFragment.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackFragment.dismiss();
            }
        });
        callbackFragment.show(getSupportFragmentManager(), "KeycodeTextClickDialog");
    }

    /**
     * Confirms replacing a preset scheme. Save continues to the upload, and cancel only shows a
     * toast.
     */
    private void showOverrideDialog() {
        CustomDialogFragment callbackFragment = new CustomDialogFragment();
        callbackFragment.setTitleVisibility(View.GONE);
        callbackFragment.setContent("保存后键位截图将替代原方案\n是否保存?");
        callbackFragment.setRightButtonText("保存");
        callbackFragment.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackFragment.dismiss();
                uploadKeyPosImage();
            }
        });
        callbackFragment.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackFragment.dismiss();
                TGTToast.showToast("取消保存");
            }
        });
        callbackFragment.show(getSupportFragmentManager(), "OverrideCurrentPlanDialog");
    }

    /**
     * Starts the upload of picPath; the flow continues asynchronously in uploadCallback.
     */
    private void uploadKeyPosImage() {
        ImageUploader.uploadImage(this, new ImgUri("0", picPath), uploadCallback);
    }

    /**
     * Routes the four clickable views by id. Any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sentivity_key_code) {
            showTipDialog();
        } else if (id == R.id.sentivity_how_get_keycode) {
            openGuideUrl();
        } else if (id == R.id.sentivity_upload_button) {
            showImageSourceDialog();
        } else if (id == R.id.sentivity_clear_upload_image) {
            cancelUncompleteUpload();
        }
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        // The layout must be set before setupTagLabels looks up its views, and those views must
        // exist before the listeners below are attached.
        setContentView(R.layout.activity_release_key_pos);

        String presetFps = getIntent().getStringExtra("finger");
        String presetDevice = getIntent().getStringExtra("device");
        this.settingType = getIntent().getIntExtra("settingType", 0);
        if (presetFps != null || presetDevice != null) {
            hasPresetTags = true;
        }
        setupTagLabels(presetFps, presetDevice);

        setTitle("发布键位");

        // The title bar's function view serves as the save button, and a save runs only when
        // checkSaveState passes.
        rightButton = getFunctionView();
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("保存");
        rightButton.setTextSize(14.0f);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkSaveState()) {
                    saveSetting();
                }
            }
        });
        keycodeText.setOnClickListener(this);
        goKeycodeBtn.setOnClickListener(this);
        uploadImageButton.setOnClickListener(this);
        cancelUploadImageButton.setOnClickListener(this);
        // The clear button stays hidden until a picture has been shown.
        cancelUploadImageButton.setVisibility(View.GONE);
    }

    /**
     * settingType 3 opens the vehicle settings guide; every other type opens the key settings
     * guide.
     */
    private void openGuideUrl() {
        String paramsFlag = "键位详情";
        String paramsFlag2 = "分享";
        String path = "";
        if (settingType == 3) {
            path = "https://ctest.keypos.example/camp/tool/getvehiclessetting";
        } else {
            path = "https://c.keypos.example/camp/tool/getkeyssetting";
        }
        TGTUtils.openUrl(this, paramsFlag, paramsFlag2, path);
    }

    /**
     * The share code is fetched again on every resume, for example after returning from the guide
     * page, so later codes and times replace earlier ones.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadDefaultKeycodeSettings();
    }

    /**
     * A null code changes nothing. Modes 1, 2 and 3 get a label and any other value clears it.
     * Applying a code also records its time and mode and stops the guide dialog from blocking
     * saves.
     */
    private void applyKeypos(String keyPosCode, long newKeyPosCodeTime, int shareMode) {
        if (keyPosCode == null) {
            return;
        }
        keycodeText.setText(keyPosCode);
        String mode = "";
        if (shareMode == 1) {
            mode = "操作方式❶";
        } else if (shareMode == 2) {
            mode = "操作方式❷";
        } else if (shareMode == 3) {
            mode = "操作方式❸";
        }
        keycodeModeText.setText(mode);
        userShareCodeTime = newKeyPosCodeTime;
        this.shareMode = shareMode;
        showKeycodeTipDialog = false;
    }

    /**
     * Offers one source, the album under option 1. Destruction is checked both before showing and
     * when an item is tapped, because the dialog can outlive the activity.
     */
    private void showImageSourceDialog() {
        if (this.isDestroyed_()) return;
        LinkedHashMap<Integer, CharSequence> options = new LinkedHashMap<>();
        options.put(1, "从手机相册选取");

        BottomDialogHelper.showBottomDialog(ReleaseKeyPosActivity.this, options, new BottomDialog.OnItemClickListener() {
            @Override
            public void onClick(int option) {
                if (ReleaseKeyPosActivity.this.isDestroyed_()) return;
                onImageSourceSelected(option);
            }
        });
    }

    /**
     * Option 1 asks for storage permission; once granted, onAccessExtStoragePermissionGot opens
     * the chooser. Other options are ignored.
     */
    protected void onImageSourceSelected(int option) {
        switch (option) {
            case 1: {
                requestAccessExtStoragePermission();
                break;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onAccessExtStoragePermissionGot() {
        super.onAccessExtStoragePermissionGot();
        openAlbumChooser();
    }

    /**
     * Opens the selector for one image; the result returns to onActivityResult with
     * CHOOSE_PICTURE.
     */
    private void openAlbumChooser() {
        ImageTools.startSingleImageSelector(this, CHOOSE_PICTURE, true);
    }

    /**
     * Decodes the picked image at the upload button's size. The view is updated and isKeyPosPic
     * set only when decoding yields a bitmap. Exceptions and out-of-memory errors are printed and
     * the view is left unchanged.
     */
    private void handleImageSelection(Intent data) {
        String path;
        try {
            path = ImageTools.getFirstImagePath(data);
            picPath = path;
            Bitmap cropped = decodeSampledBitmap(uploadImageButton.getWidth(), uploadImageButton.getHeight(), path);
            if (cropped == null) {
                return;
            }
            uploadImageButton.setImageBitmap(cropped);
            uploadImageButton.setEnabled(false);
            cancelUploadImageButton.setVisibility(View.VISIBLE);
            isKeyPosPic = true;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first pass reads only the bounds, and the sample size is the smaller of the whole-number
     * ratios. For a 2160x4680 image in a 360x540 view the ratios are 6 and 8, so 6. The decoder
     * rounds this down to a power of two, 4, giving 540x1170. A smaller image gives 0, which
     * decodes at full size.
     */
    private Bitmap decodeSampledBitmap(int w, int h, String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = Math.min(width / w, height / h);
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        options.inPurgeable = true;
        options.inScaled = false;
        // RGB_565 uses two bytes per pixel with no alpha, and inScaled false stops density
        // scaling, so the size depends only on the sample size.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap decodedBitmap = BitmapFactory.decodeFile(path, options);
        return decodedBitmap;
    }

    /**
     * Only a successful result with CHOOSE_PICTURE is handled. Cancelled results and other request
     * codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK: {
                switch (requestCode) {
                    case CHOOSE_PICTURE:
                        // The image view must be laid out before its size can drive the sampling
                        if (uploadImageButton.getWidth() == 0 || uploadImageButton.getHeight() == 0) {
                            uploadImageButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                                @Override
                                public void onGlobalLayout() {
                                    handleImageSelection(data);
                                    // The listener removes itself after its first run, so each
                                    // selection is handled only once.
                                    uploadImageButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                        } else {
                            handleImageSelection(data);
                        }
                        break;
                }
                break;
            }
            default: {
                return;
            }
        }
    }
}
