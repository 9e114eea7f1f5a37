/*
 * Caches the latest auto-enter configuration parsed from a response object and answers questions
 * about it for the controller. Each call to updateFromAllGameResponse replaces the single cached
 * config. It clears the cache when the response is null, the nested object is absent or parsing
 * fails, so an older config never outlives a response that lacks it. Readers copy the cached
 * reference into a local first, so one call works on a single config even if a new one replaces it
 * meanwhile.
 */
package com.tencent.gamehelper.ui.contest.data;

import android.text.TextUtils;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.tlog.b;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 赛事页自动进入配置管理器
 * 数据来源：allgame 接口响应中的 leagueLiveAutoEnterConfig 字段
 */
public class ContestAutoEnterConfigManager {

    private static final String KEY_CONTEST_AUTO_ENTER = "leagueLiveAutoEnterConfig";
    private static final String TAG = "ContestAutoEnterCfgMgr";

    /** 时间格式 */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** 单例 */
    private static volatile ContestAutoEnterConfigManager sInstance;

    /** 当前缓存的自动进入配置 */
    private ContestAutoEnterConfig mCachedConfig;

    private ContestAutoEnterConfigManager() {
    }

    public static ContestAutoEnterConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (ContestAutoEnterConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new ContestAutoEnterConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取最新缓存的配置（可能为 null）
     */
    public ContestAutoEnterConfig getCachedConfig() {
        return mCachedConfig;
    }

    /**
     * 获取倒计时时长（毫秒）
     *
     * @return 倒计时时长，无配置时返回 -1
     */
    public long getCountdownDurationMs() {
        ContestAutoEnterConfig config = mCachedConfig;
        if (config == null) {
            return -1;
        }
        // The long literal keeps the multiplication in long arithmetic, so a large second count
        // cannot wrap around as an int would; 5 seconds gives 5000. A zero or negative setting
        // passes through unchanged, and the controller treats any result of 0 or less as invalid.
        return config.countdownSeconds * 1000L;
    }

    /**
     * 获取停留时长（毫秒）
     *
     * @return 停留时长，无配置时返回 -1
     */
    public long getStayDurationMs() {
        ContestAutoEnterConfig config = mCachedConfig;
        if (config == null) {
            return -1;
        }
        return config.staySeconds * 1000L;
    }

    /**
     * 当前是否可触发自动进入播放
     * 条件：enable==1 && 当前时间在 [startTime, endTime] 区间
     */
    public boolean isFeatureEnabled() {
        ContestAutoEnterConfig config = mCachedConfig;
        if (config == null) {
            return false;
        }
        if (config.enable != 1) {
            return false;
        }
        if (TextUtils.isEmpty(config.effectStartTime) || TextUtils.isEmpty(config.effectEndTime)) {
            return false;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());
            Date start = sdf.parse(config.effectStartTime);
            Date end = sdf.parse(config.effectEndTime);
            if (start == null || end == null) {
                return false;
            }
            long now = System.currentTimeMillis();
            // Both ends are inclusive: a current time equal to the parsed start or end still
            // counts as inside the window. Text that does not match TIME_FORMAT makes parse throw,
            // which reaches the catch below and disables the feature.
            return now >= start.getTime() && now <= end.getTime();
        } catch (Exception e) {
            b.d(TAG, "isFeatureEnabled time parse error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 从 allgame 响应中提取并缓存配置
     *
     * @param commonData allgame 接口返回的 JSON（含 leagueLiveAutoEnterConfig 字段）
     */
    public void updateFromAllGameResponse(JSONObject commonData) {
        if (commonData == null) {
            mCachedConfig = null;
            return;
        }
        try {
            // optJSONObject yields null both when the key is absent and when it holds a non-object
            // value; either way the cache is cleared, just as for a null response.
            JSONObject configJson = commonData.optJSONObject(KEY_CONTEST_AUTO_ENTER);
            if (configJson == null) {
                mCachedConfig = null;
                return;
            }
            mCachedConfig = JsonUtils.fromJson(configJson.toString(), ContestAutoEnterConfig.class);
        } catch (Exception e) {
            b.d(TAG, "updateFromAllGameResponse parse error: " + e.getMessage());
            mCachedConfig = null;
        }
    }
}
