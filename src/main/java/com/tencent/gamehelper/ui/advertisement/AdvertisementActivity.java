/*
 * Shows a full-screen carousel of ads passed as a JSON array string in the AD_JSON extra.
 * onPgCreate parses each ad and records its display frequency by buttonId. It finishes at once if
 * the extra is empty, any image file is missing or no ad parses. Otherwise it sizes the pager from
 * the image shape, attaches AdFragmentAdapter over the same mAdData list and the dot indicator,
 * and centres the pager for looping. It then writes config flags that mark the ads as shown. The
 * close button and the checkbox read the current ad for their reports; auto-scroll stops in onStop
 * and onDestroy and resumes in onRestart.
 */
package com.tencent.gamehelper.ui.advertisement;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.view.pagerindicator.IconPageIndicator;
import com.tencent.wegame.common.context.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementActivity extends BaseActivity {

    @Override
    protected void onStop() {
        if (mAdViewPager != null) {
            mAdViewPager.stopAutoScroll();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Auto-scroll resumes only when there are at least two ads, which matches the setup in
        // onPgCreate.
        if (mAdViewPager != null && mAdData.size() > 1) {
            mAdViewPager.startAutoScroll();
        }
    }

    private AutoScrollViewPager mAdViewPager;
    private IconPageIndicator mAdIndicator;
    private AdFragmentAdapter mAdPagerAdapter;
    private List<JSONObject> mAdData = new ArrayList<>();
    private ImageView mClose;
    private CheckBox mSelect;
    /**
     * Maps each buttonId to its "frequent" value, which defaults to 1. An ad whose buttonId
     * repeats overwrites the earlier entry.
     */
    private SparseIntArray mIdFrequentArray = new SparseIntArray();
    private int mGameId = 0;

    public static final String AD_JSON = "AD_JSON";

    public static final int AD_INTERVAL = 5000;

    public static final float AD_SCROLL_DURATION = 3.0f;

    private String getCurrentButtonId() {
        int index = mAdIndicator.getCurrentPos();
        // Returns an empty string when the indicator index lies outside the ad list;
        // getCurrentObject returns null in the same case.
        if (mAdData != null && mAdData.size() != 0 && index < mAdData.size()) {
            JSONObject currentObject = mAdData.get(index);
            HomePageFunction homePageFunction = new HomePageFunction(currentObject);
            return String.valueOf(homePageFunction.buttonId);
        }
        return "";
    }

    private JSONObject getCurrentObject() {
        int index = mAdIndicator.getCurrentPos();
        if (mAdData != null && mAdData.size() != 0 && index < mAdData.size()) {
            JSONObject currentObject = mAdData.get(index);
            return currentObject;
        }
        return null;
    }
    @Override
    protected void onDestroy() {
        if (mAdViewPager != null) {
            mAdViewPager.stopAutoScroll();
        }
        // The blurred background is also cleared here, for the case where onPgCreate finished
        // before it could use and clear it.
        MainAdView.clearBlurBG();
        super.onDestroy();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        changePageAnimDirection(PageAnimType.Fade_In_OUT);// 页面开的方式
        super.onPgCreate(savedInstanceState);
        //页面支持方向
        setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        hideInternalActionBar();
        mGameId = AccountMgr.getInstance().getCurrentGameId();
        String json = getIntent().getStringExtra(AdvertisementActivity.AD_JSON);
        if (TextUtils.isEmpty(json)) {
            finish();
            return;
        }
        mAdData.clear();
        boolean isSucceed = true;
        float ratio = 0f;
        try {
            JSONArray jsonArray = new JSONArray(json);
            // A JSONException from a bad "param" ends the loop silently, but isSucceed stays true.
            // The ads parsed before it are still shown, and its buttonId never reaches the
            // frequency map.
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject object = jsonArray.optJSONObject(index);

                int buttonId = object.optInt("buttonId");
                String param = object.optString("param");
                int frequent = 1;
                if (!TextUtils.isEmpty(param)) {
                    JSONObject paramJson = new JSONObject(param);
                    frequent = paramJson.optInt("frequent", 1); //默认1次
                }
                mIdFrequentArray.put(buttonId, frequent);
                Bitmap bitmap = FileUtil.getSDBitmap(object.optString("sAdvertisementUrl"));
                // A single missing image file cancels the whole screen rather than skipping that
                // ad.
                if (bitmap == null) {
                    isSucceed = false;
                    break;
                }
                // Each usable image overwrites ratio, so the pager height follows the last image
                // loaded.
                if (bitmap.getHeight() > 0 && bitmap.getWidth() > 0)
                    ratio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
                mAdData.add(object);
            }
        } catch (JSONException e) {
        }
        if (!isSucceed || mAdData == null || mAdData.size() <= 0) {
            finish();
            return;
        }
        setContentView(R.layout.advertisement_layout);

        View frame = findViewById(R.id.frame);
        if (MainAdView.getBlurBG() != null) {
            frame.setBackground(new BitmapDrawable(AppContextHolder.getAppContext().getResources(), MainAdView.getBlurBG()));
            MainAdView.clearBlurBG();
        }
        mAdViewPager = findViewById(R.id.ad_viewpager);

        ViewGroup.LayoutParams layoutParams = mAdViewPager.getLayoutParams();
        if (layoutParams != null) {
            // The ratio is clamped to 0.75 to 1.0, then the height is the screen width divided by
            // it, rounded. On a 1080-wide screen, a 900 by 1200 image (0.75) gives 1440. A 1200 by
            // 600 image (2.0, clamped to 1.0) gives 1080.
            if (ratio < 0.75f)
                ratio = 0.75f;
            if (ratio > 1.0f)
                ratio = 1.0f;
            layoutParams.height = (int) (DeviceUtils.getScreenWidth(AppContextHolder.getAppContext()) / ratio + 0.5f);
        }

        mAdViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
        // 滚动间隔
        mAdViewPager.setInterval(AD_INTERVAL);
        // 滚动场景停顿时间 影响滚动速度
        mAdViewPager.setAutoScrollDurationFactor(AD_SCROLL_DURATION);

        mAdIndicator = findViewById(R.id.ad_indicator);
        mAdPagerAdapter = new AdFragmentAdapter(getSupportFragmentManager(), mAdData, mAdViewPager);
        mAdViewPager.setAdapter(mAdPagerAdapter);
        mAdIndicator.setViewPager(mAdViewPager);

        mAdViewPager.startAutoScroll();
        if (mAdData.size() <= 1) {
            mAdViewPager.stopAutoScroll();
            mAdViewPager.setCurrentItem(0);
            mAdIndicator.setVisibility(View.GONE);
        } else {
            mAdIndicator.setVisibility(View.VISIBLE);
            mAdViewPager.startAutoScroll();
            // With 3 ads, length is 333333, half of that is 166666, and times 3 the start is
            // 499998. That is index 0, in the middle of the range, so the user can swipe both
            // ways. Dividing before multiplying keeps the start a multiple of the ad count.
            int length = AdFragmentAdapter.MAX_COUNT / mAdData.size();
            mAdViewPager.setCurrentItem(length / 2 * mAdData.size());
        }

        mSelect = findViewById(R.id.select);
        // These flags are written as soon as the ads are shown. A frequency of 1 sets the ONCE
        // flag, and 2 stores today's date under the DAILY key. Any other value writes nothing.
        for (int i = 0; i < mIdFrequentArray.size(); i++) {
            int key = mIdFrequentArray.keyAt(i);
            int frequent = mIdFrequentArray.get(key);
            if (frequent == 1) {
                ConfigManager.getInstance().putBooleanConfig("ADVERTISEMENT_ONCE_" + mGameId + "_" + key, true);
            } else if (frequent == 2) {
                ConfigManager.getInstance().putStringConfig("ADVERTISEMENT_DAILY_" + mGameId + "_" + key, DateUtil.getTodayDate());
            }
        }

        mClose = findViewById(R.id.closebtn);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("source_id", getCurrentButtonId());
                hashMap.putAll(ButtonHandler.getButtonReportMap(getCurrentObject()));
                DataReportManager.reportModuleLogData(110002, 200165, 2, 0, 33, hashMap);
                finish();
            }
        });
        mSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking sets the ONCE flag for every ad, whatever its frequency.
                if (isChecked) {//勾选
                    for (int i = 0; i < mIdFrequentArray.size(); i++) {
                        int key = mIdFrequentArray.keyAt(i);
                        ConfigManager.getInstance().putBooleanConfig("ADVERTISEMENT_ONCE_" + mGameId + "_" + key, true);
                    }
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("source_id", getCurrentButtonId());
                    hashMap.putAll(ButtonHandler.getButtonReportMap(getCurrentObject()));
                    DataReportManager.reportModuleLogData(110002, 200163, 2, 0, 33, hashMap);
                } else {//取消勾选
                    // Unchecking clears the ONCE flag for every ad. This includes ads with
                    // frequency 1, which were flagged when the screen opened, so those flags are
                    // reverted too.
                    for (int i = 0; i < mIdFrequentArray.size(); i++) {
                        int key = mIdFrequentArray.keyAt(i);
                        ConfigManager.getInstance().putBooleanConfig("ADVERTISEMENT_ONCE_" + mGameId + "_" + key, false);
                    }
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("source_id", getCurrentButtonId());
                    hashMap.putAll(ButtonHandler.getButtonReportMap(getCurrentObject()));
                    DataReportManager.reportModuleLogData(110002, 200164, 2, 0, 33, hashMap);
                }
            }
        });
        findViewById(R.id.check_box_father).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the checkbox in code fires its change listener, so a tap on the
                // surrounding area sends the same config writes and report.
                mSelect.setChecked(!mSelect.isChecked());
            }
        });
    }
}
