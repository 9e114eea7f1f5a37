/*
 * Builds the picture ad carousel from a JSON array string. parseData collects the array's objects
 * and records, for each buttonId, a "frequent" value read from the nested "param" JSON, defaulting
 * to 1. If at least one ad was parsed, initView inflates the layout and wires the auto-scrolling
 * pager, AdFragmentAdapter and dot indicator. It then either shows a single still page or starts
 * auto-scroll near the middle of the looping range. The host arrives later through
 * onAttachedToHost, and release stops scrolling.
 */
package com.tencent.gamehelper.ui.advertisement.picture;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.ui.advertisement.IAdSubView;
import com.tencent.gamehelper.ui.advertisement.IAdSubViewHost;
import com.tencent.gamehelper.ui.advertisement.MainAdView;
import com.tencent.gamehelper.view.pagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureAdView extends FrameLayout implements IAdSubView {

    private AutoScrollViewPager mAdViewPager;
    private AdFragmentAdapter mAdPagerAdapter;
    private IconPageIndicator mAdIndicator;
    @Nullable
    private IAdSubViewHost mHost;

    /**
     * Slows the pager's scroll animation by this factor, while AD_INTERVAL sets 5000 ms between
     * automatic page turns.
     */
    private static final float AD_SCROLL_DURATION = 3;
    private static final int AD_INTERVAL = 5000;

    private final List<JSONObject> mAdData = new ArrayList<>();

    /**
     * Maps buttonId to its frequent value; when a buttonId repeats, the later entry's value
     * replaces the earlier one.
     */
    private final SparseIntArray mIdFrequentArray = new SparseIntArray();
    @Nullable
    private final MainAdView.OnFirstAdImageReadyListener mFirstAdImageReadyListener;

    public PictureAdView(@NonNull Context context, String adData, @Nullable MainAdView.OnFirstAdImageReadyListener firstAdImageReadyListener) {
        super(context);
        mFirstAdImageReadyListener = firstAdImageReadyListener;
        parseData(adData);
        // With no ads nothing is inflated, and the pager, adapter and indicator stay null; the
        // other methods check for this.
        if (mAdData.isEmpty()) {
            return;
        }
        initView();
    }

    private void initView() {
        // inflate
        LayoutInflater.from(getContext()).inflate(R.layout.view_picture_ad, this, true);

        mAdViewPager = findViewById(R.id.ad_viewpager);
        mAdIndicator = findViewById(R.id.ad_indicator);

        // When this config flag is set, the adapter keeps only the first ad, scrolling stops and
        // the indicator is hidden.
        boolean oneShown = ConfigManager.getInstance().getBooleanConfig("KEY_POP_UP_ADS_V2");
        mAdViewPager.setSlideBorderMode(2);
        mAdViewPager.setInterval(AD_INTERVAL);
        mAdViewPager.setAutoScrollDurationFactor(AD_SCROLL_DURATION);

        // The cast requires the view's context to be a FragmentActivity.
        mAdPagerAdapter = new AdFragmentAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), mAdData, oneShown, mAdViewPager);
        mAdPagerAdapter.setFirstAdImageReadyListener(mFirstAdImageReadyListener);
        mAdViewPager.setAdapter(mAdPagerAdapter);
        mAdIndicator.setViewPager(mAdViewPager);
        mAdIndicator.setIconSize(DeviceUtils.dp2px(getContext(), 4), DeviceUtils.dp2px(getContext(), 4));
        mAdIndicator.setIconMargin(DeviceUtils.dp2px(getContext(), 2));

        mAdViewPager.startAutoScroll();

        if (mAdData.size() <= 1 || oneShown) {
            mAdViewPager.stopAutoScroll();
            mAdViewPager.setCurrentItem(0);
            mAdIndicator.setVisibility(View.GONE);
        } else {
            mAdIndicator.setVisibility(View.VISIBLE);
            mAdViewPager.startAutoScroll();
            // With three ads, times is 333333 and the start item is 166666 * 3 = 499998. That
            // position maps to ad 0 and leaves about half a million pages to swipe either way.
            int times = AdFragmentAdapter.MAX_COUNT / mAdData.size();
            mAdViewPager.setCurrentItem(times / 2 * mAdData.size());
        }
    }

    private void parseData(String adData) {
        if (TextUtils.isEmpty(adData)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(adData);
            // Entries that are not objects are skipped. Malformed "param" JSON jumps to the catch
            // and ends the loop: that ad stays in the list without a frequent entry, and later ads
            // are dropped.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject data = jsonArray.optJSONObject(i);
                if (data != null) {
                    mAdData.add(data);
                    int buttonId = data.optInt("buttonId");
                    String param = data.optString("param");
                    int frequent = 1;
                    if (!TextUtils.isEmpty(param)) {
                        JSONObject paramObj = new JSONObject(param);
                        frequent = paramObj.optInt("frequent", 1);
                    }
                    mIdFrequentArray.put(buttonId, frequent);
                }
            }
        } catch (JSONException ignore) {
        }
    }

    @Override
    public int getCurrentButtonIdInt() {
        if (mAdIndicator == null || mAdData.isEmpty()) {
            return 0;
        }
        // The indicator's current position is used directly as an index into the ad list; any
        // value outside the list gives 0.
        int currentIndex = mAdIndicator.getCurrentPos();
        if (currentIndex < 0 || currentIndex >= mAdData.size()) {
            return 0;
        }
        JSONObject data = mAdData.get(currentIndex);
        if (data == null) {
            return 0;
        }
        return data.optInt("buttonId", 0);
    }

    @Override
    public JSONObject getCurrentObject() {
        if (mAdIndicator == null || mAdData.isEmpty()) {
            return null;
        }
        int currentIndex = mAdIndicator.getCurrentPos();
        if (currentIndex < 0 || currentIndex >= mAdData.size()) {
            return null;
        }
        return mAdData.get(currentIndex);
    }

    /**
     * Package-private accessor to the buttonId to frequent map built by parseData.
     */
    SparseIntArray getIdFrequentArray() {
        return mIdFrequentArray;
    }

    @Override
    public void onAttachedToHost(IAdSubViewHost host) {
        // The host is stored even when there are no ads, so it can be told to dismiss this empty
        // view right away.
        mHost = host;
        if (mAdData.isEmpty()) {
            if (mHost != null) {
                mHost.notifyDismiss();
            }
            return;
        }
        if (mAdPagerAdapter != null) {
            mAdPagerAdapter.setHost(host);
        }
    }

    @Override
    public void release() {
        if (mAdViewPager != null) {
            mAdViewPager.stopAutoScroll();
        }
    }
}
