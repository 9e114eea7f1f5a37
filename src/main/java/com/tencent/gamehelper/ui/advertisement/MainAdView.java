/*
 * Shows a popup ad over a parent view, built from a JSON array string. Construction parses each ad
 * and its display frequency per buttonId, and dismisses at once when nothing usable remains.
 * Otherwise it inflates the overlay and applies a static blurred snapshot as background, then
 * picks a video or picture body from the first ad. It attaches itself as that body's host, sets
 * the content aspect ratio and records frequency state in ConfigManager. The close button and the
 * "no more" checkbox write further per-buttonId keys. The body calls back for dismissal, clicks
 * and image loading. genBlurBG must run before construction for the blur to appear.
 */
package com.tencent.gamehelper.ui.advertisement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bumptech.glide.request.RequestListener;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.FastBlur;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.advertisement.picture.AdController;
import com.tencent.gamehelper.ui.advertisement.picture.PictureAdView;
import com.tencent.gamehelper.ui.advertisement.video.TvFaceAdHelper;
import com.tencent.gamehelper.ui.advertisement.video.VideoAdView;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainAdView extends FrameLayout implements IAdSubViewHost {

    private final List<JSONObject> mAdData = new ArrayList<>();
    /**
     * Maps each parsed buttonId to its frequency value; a later ad with the same id overwrites the
     * earlier value.
     */
    private final SparseIntArray mIdFrequentArray = new SparseIntArray();
    private IListener mListener;
    private CheckBox mSelect;
    private ImageView mClose;
    private IAdSubView mSubView;
    private ConstraintLayout mRootContentLayer = null;

    /**
     * Passed only to picture bodies, which report the first image's size once it has loaded.
     */
    private final OnFirstAdImageReadyListener mFirstAdImageReadyListener = new OnFirstAdImageReadyListener() {
        @Override
        public void onFirstAdImageReady(final int imageWidth, final int imageHeight) {
            applyContentLayerRatioByFirstImage(imageWidth, imageHeight);
        }
    };

    public static final int BUTTON_STYLE_LEAGUE_FACE_POPUP = 8;

    public interface IListener {
        void onDismiss();
    }

    public interface OnFirstAdImageReadyListener {
        void onFirstAdImageReady(int imageWidth, int imageHeight);
    }

    /**
     * The listener cannot be set yet when initView runs, so a dismiss during construction only
     * hides the view.
     */
    public MainAdView(@NonNull Context context, ViewGroup parent, String s) {
        super(context);
        initView(parent, s);
    }

    private void bindCloseButton(View parent) {
        mClose = parent.findViewById(R.id.closebtn);
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReportManager.reportModuleLogData(110002, 200165, 2, 0, 33, buildButtonReportExtra(mSubView));
                EventCenter.getInstance().postEvent(EventId.ON_MAIN_AD_REMOVE, null);
                // When "no more" is ticked, closing stores the current time under the show-time
                // key of every parsed buttonId, not just the one on screen.
                if (mSelect != null && mSelect.isChecked()) {
                    // 点击关闭的时候检查是否勾选了，记录显示时间
                    for (int i = 0; i < mIdFrequentArray.size(); ++i) {
                        int buttonId = mIdFrequentArray.keyAt(i);
                        ConfigManager.getInstance().putLongConfig(AdController.INSTANCE.getKey(AdController.INSTANCE.getCONFIG_AD_SHOW_TIME(),buttonId), System.currentTimeMillis());
                    }
                }
            }
        });
    }

    private void bindNoMoreCheckBox(View parent) {
        mSelect = parent.findViewById(R.id.select);
        mSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // Without a body or with a non-positive id, only the report below is sent and no
                // config is written.
                int buttonId = (mSubView == null) ? 0 : mSubView.getCurrentButtonIdInt();
                JSONObject currentJsonObj = mSubView == null ? null : mSubView.getCurrentObject();
                // Ticking sets the once flag and stores the ad's edate as the no-more end date.
                // Unticking clears the flag and resets the end date to 0.
                if (checked) {
                    if (buttonId > 0) {
                        ConfigManager.getInstance().putBooleanConfig(AdController.INSTANCE.getKey(AdController.INSTANCE.getCONFIG_AD_ONCE(),buttonId),true);
                        saveNoMoreEdate(currentJsonObj, buttonId);
                    }
                    DataReportManager.reportModuleLogData(110002, 200163, 2, 0, 33, buildButtonReportExtra(mSubView));
                } else {
                    if (buttonId > 0) {
                        ConfigManager.getInstance().putBooleanConfig(AdController.INSTANCE.getKey(AdController.INSTANCE.getCONFIG_AD_ONCE(),buttonId), false);
                        ConfigManager.getInstance().putLongConfig(AdController.INSTANCE.getKey(AdController.INSTANCE.getCONFIG_AD_NO_MORE_EDATE(),buttonId),0);
                    }
                    DataReportManager.reportModuleLogData(110002, 200164, 2, 0, 33, buildButtonReportExtra(mSubView));
                }
            }
        });
        // Toggling here fires the change listener above, so the whole surrounding area acts like
        // the checkbox.
        parent.findViewById(R.id.check_box_father).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //修改CheckBox状态
                mSelect.setChecked(!mSelect.isChecked());
            }
        });
    }

    /**
     * Returns an empty map without a body; a non-positive button id is reported as an empty
     * source_id.
     */
    private Map<String, String> buildButtonReportExtra(IAdSubView subView) {
        Map<String, String> params = new HashMap<>();
        if (subView == null) {
            return params;
        }
        int buttonId = subView.getCurrentButtonIdInt();
        params.put("source_id", buttonId > 0 ? String.valueOf(buttonId) : "");
        JSONObject object = subView.getCurrentObject();
        if (object != null) {
            params.putAll(PGProtocol.getRouterProtocol().getButtonReportMap(object));
        }
        return params;
    }

    /**
     * Static, so one snapshot is shared across instances; it is used once and then dropped.
     */
    private static Bitmap mBlurBG;

    /**
     * Captures the view as a bitmap and replaces it with a blurred copy, passing 50 and true to
     * FastBlur; if capture yields null, nothing is stored.
     */
    public static void genBlurBG(View view) {
        mBlurBG = Util.getViewBitmap(view);
        if (mBlurBG != null) {
            mBlurBG = FastBlur.doBlur(mBlurBG, 50, true);
        }
    }

    public static Bitmap getBlurBG() {
        return mBlurBG;
    }

    public static void clearBlurBG() {
        mBlurBG = null;
    }

    private void applyBlurBg(View frameView) {
        if (mBlurBG != null && frameView != null) {
            frameView.setBackground(new BitmapDrawable(getContext().getResources(), mBlurBG));
            // Cleared after use so the next popup does not reuse an old snapshot.
            mBlurBG = null;
        }
    }

    /**
     * Picture bodies get the whole array string, while video bodies get only the first ad object.
     */
    private IAdSubView createPictureSubView(String adDataString) {
        return new PictureAdView(getContext(), adDataString, mFirstAdImageReadyListener);
    }

    private IAdSubView createVideoSubView(JSONObject object) {
        return new VideoAdView(getContext(), object);
    }

    private void initView(ViewGroup parent, String adDataString) {
        // An empty string and an array with no usable objects both end in dismiss before anything
        // is inflated.
        if (TextUtils.isEmpty(adDataString)) {
            dismiss();
            return;
        }
        parseData(adDataString);

        if (mAdData.isEmpty()) {
            dismiss();
            return;
        }

        // Because a root is passed, the layout is attached to parent and parent itself is
        // returned, so the lookups below search parent's hierarchy.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.advertisement_layout, parent);
        View frameView = view.findViewById(R.id.frame);
        applyBlurBg(frameView);
        // Setting a listener makes the frame clickable, so taps on the backdrop stop here instead
        // of reaching views behind it.
        frameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // do nothing
            }
        });
        mRootContentLayer = view.findViewById(R.id.root_content_layer);
        ViewGroup contentLayer = view.findViewById(R.id.content_layer);
        JSONObject object = mAdData.get(0);
        // Only the first ad decides whether the body is video or picture.
        if (TvFaceAdHelper.isVideoTvFaceItem(object)) {
            mSubView = createVideoSubView(object);
        } else {
            mSubView = createPictureSubView(adDataString);
        }
        contentLayer.addView((View) mSubView, new ViewGroup.LayoutParams(-1, -1));
        // Attaching must come before the ratio and frequency steps, which read the body's current
        // object and button id.
        mSubView.onAttachedToHost(this);
        applyContentLayerRatioForSubView(mSubView);
        applyCreationFrequencyControl(mSubView);

        bindCloseButton(view);
        bindNoMoreCheckBox(view);

    }

    /**
     * Only landscape images switch the content to 1:1: 800×400 becomes square, while 400×800 keeps
     * the layout's own ratio. Zero sizes, or a call before the root layer is found, do nothing.
     */
    private void applyContentLayerRatioByFirstImage(int imageWidth, int imageHeight) {
        if (mRootContentLayer == null
                || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        if (imageWidth > imageHeight) {
            ConstraintSet set = new ConstraintSet();
            set.clone(mRootContentLayer);
            set.setDimensionRatio(R.id.content_layer, "1:1");
            set.applyTo(mRootContentLayer);
        }
    }

    private void applyContentLayerRatioForSubView(IAdSubView subView) {
        if (mRootContentLayer == null || subView == null) {
            return;
        }
        if (subView instanceof PictureAdView) {
            // 图片类型，图片未加载之前没有大小，加载后会有图片宽高比决定。先不读取
            return;
        }
        // 其他类型，这边设置1:1
        ConstraintSet set = new ConstraintSet();
        set.clone(mRootContentLayer);
        set.setDimensionRatio(R.id.content_layer, "1:1");
        set.applyTo(mRootContentLayer);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSubView != null) {
            mSubView.release();
        }
        // Drops any shared snapshot left unused so it is not held after the popup goes away.
        mBlurBG = null;
    }

    private void applyCreationFrequencyControl(IAdSubView subView) {
        // With the v2 flag off, every parsed ad is marked. With it on, only the ad the body
        // currently shows is marked.
        if (!ConfigManager.getInstance().getBooleanConfig("KEY_POP_UP_ADS_V2")) {
            for (int i = 0; i < mIdFrequentArray.size(); ++i) {
                int buttonId = mIdFrequentArray.keyAt(i);
                int frequence = mIdFrequentArray.get(buttonId);
                // Frequency 1 sets the once flag and end date, 2 stores today's date under the
                // daily key, and any other value writes nothing.
                if (frequence == 1) {
                    ConfigManager.getInstance().putBooleanConfig(AdController.INSTANCE.getKey(AdController.INSTANCE.getCONFIG_AD_ONCE(), buttonId), true);
                    saveNoMoreEdateByButtonId(buttonId);
                } else if (frequence == 2) {
                    ConfigManager.getInstance().putStringConfig(AdController.INSTANCE.getKey(AdController.INSTANCE.getCONFIG_AD_DAILY(), buttonId), DateUtil.getTodayDate());
                }
            }
        } else {
            JSONObject currentJsonObj = subView == null ? null : subView.getCurrentObject();
            int buttonId = subView == null ? 0 : subView.getCurrentButtonIdInt();
            // An id missing from the map reads as 0, which matches neither case, so nothing is
            // written.
            int frequence = mIdFrequentArray.get(buttonId);
            if (frequence == 1) {
                ConfigManager.getInstance().putBooleanConfig(AdController.INSTANCE.getKey(AdController.INSTANCE.getCONFIG_AD_ONCE(), buttonId), true);
                saveNoMoreEdate(currentJsonObj, buttonId);
            } else if (frequence == 2) {
                ConfigManager.getInstance().putStringConfig(AdController.INSTANCE.getKey(AdController.INSTANCE.getCONFIG_AD_DAILY(), buttonId), DateUtil.getTodayDate());
            }
        }
    }

    /**
     * Fills both collections from scratch; objects without buttonId use 0 and a missing "param" or
     * "frequent" means frequency 1.
     */
    private void parseData(String adDataString) {
        mAdData.clear();
        mIdFrequentArray.clear();
        try {
            JSONArray array = new JSONArray(adDataString);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                mAdData.add(jsonObject);
                int buttonId = jsonObject.optInt("buttonId");
                String param = jsonObject.optString("param");
                // "param" is itself a JSON string. If it fails to parse, the catch below ends the
                // whole loop: this ad stays in the list without a frequency, and later ads are
                // skipped.
                int frequent = TextUtils.isEmpty(param) ? 1 : (new JSONObject(param)).optInt("frequent", 1);
                mIdFrequentArray.put(buttonId, frequent);
            }
        } catch (JSONException jsonException) {
            // do nothing
        }
    }

    private void saveNoMoreEdate(JSONObject currentJsonObj, int buttonId) {
        if (buttonId <= 0) {
            return;
        }
        // A missing object or edate stores 0 as the end date.
        long edate = currentJsonObj != null ? currentJsonObj.optLong("edate", 0) : 0;
        ConfigManager.getInstance().putLongConfig(AdController.INSTANCE.getKey(AdController.INSTANCE.getCONFIG_AD_NO_MORE_EDATE(), buttonId), edate);
    }

    private void saveNoMoreEdateByButtonId(int buttonId) {
        if (buttonId <= 0) {
            return;
        }
        // Uses the first ad with a matching buttonId, so for duplicate ids only the earliest edate
        // is saved.
        for (JSONObject object : mAdData) {
            if (object == null) {
                continue;
            }
            if (object.optInt("buttonId") == buttonId) {
                saveNoMoreEdate(object, buttonId);
                break;
            }
        }
    }

    /**
     * Hides this view and then informs the listener, if one is set.
     */
    public void dismiss() {
        setVisibility(GONE);
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    public void setListener(final IListener listener) {
        this.mListener = listener;
    }

    @Override
    public void notifyDismiss() {
        dismiss();
    }

    @Override
    public void handleSubViewClick(JSONObject object) {
        if (object == null) {
            return;
        }
        HomePageFunction homePageFunction = new HomePageFunction(object.toString());
        Context context = getContext();
        // Only picture bodies are routed through the button handler; every click still posts the
        // remove event and sends a click report.
        if (mSubView instanceof PictureAdView) {
            PGProtocol.getRouterProtocol().handleButtonClick(context, homePageFunction);
        }
        EventCenter.getInstance().postEvent(EventId.ON_MAIN_AD_REMOVE, null);
        Map<String, String> params = new HashMap<>();
        params.put("source_id", String.valueOf(homePageFunction.buttonId));
        params.putAll(PGProtocol.getRouterProtocol().getButtonReportMap(object));

        DataReportManager.reportModuleLogData(110002,200166,2,0,35,params);
    }

    @Override
    public void loadAdImage(View loadHost, JSONObject gameZoneQrShardAdvertisementInfo, ImageView imageView, RequestListener<Drawable> listener) {
        if (
                imageView == null ||
                        gameZoneQrShardAdvertisementInfo == null
        ) {
            return;
        }
        String sAdvertisementUrl = gameZoneQrShardAdvertisementInfo.optString("sAdvertisementUrl");
        String icon = gameZoneQrShardAdvertisementInfo.optString("icon");
        Object loadItem = icon;
        // A local file at sAdvertisementUrl takes priority over the icon URL. If neither is
        // usable, the method returns before loading or reporting.
        if (!TextUtils.isEmpty(sAdvertisementUrl) && new File(sAdvertisementUrl).exists()) {
            loadItem = new File(sAdvertisementUrl);
        } else if (TextUtils.isEmpty(icon)) {
            loadItem = null;
        }
        if (loadItem == null) {
            return;
        }
        // The Glide request is tied to loadHost when given, otherwise to this view's context.
        if (loadHost != null) {
            GlideUtil.with(loadHost).load(loadItem).listener(listener).into(imageView);
        } else {
            GlideUtil.with(getContext()).load(loadItem).listener(listener).into(imageView);
        }
        // Sends the exposure report only after an image load has been started.
        HomePageFunction function = new HomePageFunction(gameZoneQrShardAdvertisementInfo);
        Map<String, String> params = new HashMap<>();
        params.put("source_id", String.valueOf(function.buttonId));
        params.putAll(PGProtocol.getRouterProtocol().getButtonReportMap(gameZoneQrShardAdvertisementInfo));
        DataReportManager.reportModuleLogData(110002,300009,3,0,25,params);
    }
}
