/*
 * Shows a centered two-button dialog saying the user lacks a currency, and on confirm reports an
 * event and opens the charge flow for that coin. The description is the coin's cached
 * androidGetTitle when that is non-empty, otherwise a fixed default.
 */
package com.tencent.gamehelper.ui.chat.gift.widget;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.gamehelper.coin.CoinInfo;
import com.tencent.gamehelper.coin.CoinsManager;
import com.tencent.gamehelper.statistics.DataReportManager;

import java.util.HashMap;
import java.util.Map;

public class GiftCurrencyInsufficientDialog {
    private static final String DEFAULT_DESC = "货币不足，请前往获取";

    private GiftCurrencyInsufficientDialog() {}

    /**
     * Uses the default report module id 106012, which only reaches the confirm-button report.
     */
    public static void show(Activity activity, int coinId) {
        show(activity, coinId, 106012);
    }

    public static void show(Activity activity, int coinId, int reportModuleId) {
        // A dialog needs a live activity window, so nothing is shown for a null, finishing or
        // destroyed activity.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // The synchronous lookup may yield null, which falls back to DEFAULT_DESC below.
        CoinInfo coin = CoinsManager.getInstance().getCoinInfoSync(coinId);
        String desc = coin != null && !TextUtils.isEmpty(coin.androidGetTitle)
                ? coin.androidGetTitle : DEFAULT_DESC;

        CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(activity);
        builder.setTitle(null);
        builder.setDesc(desc);
        // Cancel runs an empty handler; confirm reports with the caller's module id and type "2"
        // before opening the charge page for coinId.
        builder.setBtnConfig(new DoubleButtonConfig("取消", "确定",
                v -> { },
                v -> {
                    Map<String, String> param = new HashMap<>();
                    param.put("type", "2");
                    DataReportManager.reportModuleLogData(reportModuleId, 200281, 2, 6, 33, param);
                    CoinsManager.getInstance().gotoCharge(activity, coinId, null);
                }));
        builder.show2();
    }
}
