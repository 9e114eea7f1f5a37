/*
 * Asks for floating-button data after a delay, reads the first data entry into a time window, an
 * icon and a page function, and passes them to the view. Once the view reports its resources are
 * ready, it schedules triggerButton at the window's start and end on the main looper and also runs
 * it at once. triggerButton then shows the button inside the window or closes the view once the
 * window has ended.
 */
package com.tencent.gamehelper.ui.main;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MainFloatButtonScene;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFloatButtonHelper {

    private static final String TAG = "MainFloatButtonHelper";

    private final MainFloatButtonView floatButtonView;
    /**
     * Seconds, compared against currentTimeMillis divided by 1000; a missing key reads as 0.
     */
    private long startDate;
    private long endDate;
    private String iconUrl;
    private HomePageFunction pageFunction;

    /**
     * Set only by the view's readiness callback; triggerButton does nothing until it is true.
     */
    private boolean isResourceReady;

    public MainFloatButtonHelper(@NonNull MainFloatButtonView floatButtonView) {
        this.floatButtonView = floatButtonView;
    }

    /**
     * Two separate Runnable objects so triggerButton can cancel the pending start post without
     * touching the end post.
     */
    private final Runnable startRunnable = this::triggerButton;
    private final Runnable endRunnable = this::triggerButton;

    public void parseData(JSONObject response) {
        JSONArray data = response.optJSONArray("data");
        if (data != null && data.length() > 0) {
            JSONObject dataObj = data.optJSONObject(0);
            if (dataObj != null) {
                startDate = dataObj.optLong("sdate");
                endDate = dataObj.optLong("edate");
                // A missing icon key reads as an empty string and stops parsing below.
                iconUrl = dataObj.optString("icon");
                pageFunction = new HomePageFunction(dataObj);
            }
            // Returning here means the view never gets data, so isResourceReady stays false and
            // triggerButton stays inert.
            if (TextUtils.isEmpty(iconUrl)) {
                b.a(TAG, "iconUrl isEmpty");
                return;
            }
            floatButtonView.setData(iconUrl, pageFunction, isResourceReady -> {
                if (!isResourceReady) {
                    return;
                }
                MainFloatButtonHelper.this.isResourceReady = true;

                long now = System.currentTimeMillis() / 1000;
                // Example: sdate = now + 60 and edate = now + 3600 post the start in 60000 ms and
                // the end in 3600000 ms; times already passed are not posted, and the direct call
                // below handles them.
                long startDiff = (startDate - now) * 1000;
                long endDiff = (endDate - now) * 1000;

                if (startDiff > 0) {
                    MainLooper.getInstance().postDelayed(startRunnable, startDiff);
                }

                if (endDiff > 0) {
                    MainLooper.getInstance().postDelayed(endRunnable, endDiff);
                }

                b.b(TAG, "parseData startDiff:%d, endDiff:%d", startDiff, endDiff);

                triggerButton();
            });
        }
    }

    public void reqButtonData(long delay) {
        // The delay is in milliseconds; the reply is parsed only when retCode and errCode are both
        // 0, and any other reply is dropped.
        MainLooper.getInstance().postDelayed(() -> {
            BaseNetScene baseNetScene = new MainFloatButtonScene();
            baseNetScene.setCallback((retCode, errCode, errMsg, body, originScene) -> {
                if (retCode == 0 && errCode == 0) {
                    parseData(body);
                }
            });
            SceneCenter.getInstance().doScene(baseNetScene);
        }, delay);
    }

    public void triggerButton() {
        // Runs from both posted runnables and the readiness callback, and does nothing once the
        // view is closed or before resources are ready.
        if (floatButtonView.isClosed() || !isResourceReady) {
            return;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            floatButtonView.closeView();
            return;
        }

        long now = System.currentTimeMillis() / 1000;
        // Start is inclusive and end is exclusive; before the window nothing is done, after it the
        // view is closed, and once closed this method returns early.
        if (now >= startDate && now < endDate) {
            // Inside the window the pending start post is cancelled so it cannot trigger the
            // button a second time.
            MainLooper.getInstance().removeCallbacks(startRunnable);
            floatButtonView.triggerButton();
        } else if (now >= endDate) {
            floatButtonView.closeView();
        }
    }
}
