/*
 * Lets the user send a single red packet to one receiving role, paid in a per-game currency
 * through the Midas payment SDK. Setup binds the views, reads the sender and receiver ids from the
 * intent and loads the game's config; the config's rate becomes a multiplier and divisor pair used
 * for the converted preview and the cost. The money watcher checks input against the per-packet
 * maximum, and submitPkg checks the minimum and asks the server for an order. sendCallback stores
 * the order id and starts payment, and MidasPayCallBack either finishes with the order or shows a
 * toast. Success goes back as the activity result, or as a local broadcast when the screen was
 * entered from the license flow.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.CommonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.OrderManager;
import com.tencent.gamehelper.midas.MidasPayManager;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetScenePkgSend;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.utils.AccountUtils;
import com.tencent.gamehelper.utils.InputUtils;
import com.tencent.gamehelper.view.LoadingDialog;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.comm.APLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 单发红包界面
 */

public class PkgSingleActivity extends BaseActivity implements View.OnClickListener, IAPMidasPayCallBack {
    /**
     * Filled in by PkgSingleActivity_ViewBinding when initViews calls ButterKnife.bind; these
     * fields are null before that.
     */
    @BindView(AppResources.IdRes.tv_pkg_what)
    TextView mTvTicket;
    @BindView(AppResources.IdRes.tv_pkg_currency)
    TextView mTvCurrency;
    @BindView(AppResources.IdRes.tv_pkg_to_rmb)
    TextView mTvToRMB;
    @BindView(AppResources.IdRes.tv_max_tips)
    TextView mTvMaxTips;
    @BindView(AppResources.IdRes.tv_pkg_money_tips)
    TextView mTvMoneyTips;
    @BindView(AppResources.IdRes.et_pkg_money)
    EditText mEtPkgMoney;
    @BindView(AppResources.IdRes.et_pkg_leave_msg)
    EditText mEtMsg;
    @BindView(AppResources.IdRes.btn_pkg_send)
    Button mBtnSend;
    @BindView(AppResources.IdRes.pkg_more_menu)
    ImageView mIvMore;
    @BindView(AppResources.IdRes.tv_pkg_agree)
    TextView mTvAgree;
    @BindView(AppResources.IdRes.cb_pkg_agree)
    CheckBox mCbAgree;

    /**
     * Shown with no way to cancel while the order request is in flight, and dismissed by
     * sendCallback.
     */
    LoadingDialog loadingDialog;

    //发红包者角色id
    private long sendRoleId;
    //收红包者角色id
    private long receiveRoleId;
    //游戏配置
    private PkgConfig config;
    //红包金额
    private int money;
    /**
     * Current game id, used for the config lookup, the links, statistics and order bookkeeping.
     */
    int gameId;
    //给对方的留言
    private String leaveMsg;
    //红包送至米大师支付的订单号
    String orderId;

    //汇率单位转换
    private int unitMultiplier;
    /**
     * Together with unitMultiplier it expresses config.rate as a fraction; amounts are converted
     * as money * unitMultiplier / unitDivisor in double arithmetic.
     */
    private int unitDivisor;

    /**
     * Created together with the activity, so posted runnables run on that thread's looper;
     * MidasPayCallBack uses it to defer result handling.
     */
    private Handler handler = new Handler();

    /**
     * Registered in initViews and unregistered in onDestroy; any resend-success broadcast closes
     * this screen.
     */
    private PkgResendReceiver resendReceiver = new PkgResendReceiver() {
        @Override
        public void onResend(Intent intent) {
            finish();
        }
    };

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        this.setContentView(AppResources.LayoutRes.activity_pkg_single);
        // initViews must run first because loadIntentData writes into the views that binding fills
        // in.
        initViews();
        loadIntentData();
        // Payment init still runs when loadIntentData has already called finish for a missing
        // config.
        MidasPayManager.getInstance().init(this);
    }

    private void initViews() {
        getSupportActionBar().setCustomView(AppResources.LayoutRes.pkg_action_bar_layout);
        ButterKnife.bind(this);
        mTvTicket.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mEtPkgMoney.addTextChangedListener(moneyWatcher);
        mIvMore.setVisibility(View.VISIBLE);
        mIvMore.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);
        mTvCurrency.setOnClickListener(this);

        loadingDialog = new LoadingDialog(this);
        findViewById(AppResources.IdRes.back).setOnClickListener(this);

        IntentFilter filter = new IntentFilter("ACTION_PKG_RESEND_SUCCESS");
        // Registered on the app-local broadcast manager, so only broadcasts sent through it within
        // the app reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(resendReceiver, filter);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // Missing extras default to 0 for both role ids.
        sendRoleId = intent.getLongExtra("PKG_SEND_ROLE_ID", 0);
        receiveRoleId = intent.getLongExtra("PKG_RECEIVE_ROLE_ID", 0);
        gameId = AccountMgr.getInstance().getCurrentGameId();
        config = GameNameUtils.getConfig(gameId);
        // Without a config there is no currency, limit or rate, so the screen closes and the
        // fields below stay unset.
        if (config == null) {
            finish();
        } else {
            mTvCurrency.setText(config.currencyName);
            mBtnSend.setText(getString(AppResources.StringRes.pkg_put_to, config.currencyName));
            ((TextView) findViewById(AppResources.IdRes.title)).setText(getString(AppResources.StringRes.pkg_title, config.currencyName));
            mTvTicket.setText(getString(AppResources.StringRes.pck_ticket_what, config.currencyName));
            mTvTicket.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTvTicket.getPaint().setAntiAlias(true);
            mTvAgree.setText(getString(AppResources.StringRes.pkg_license_tips, GameNameUtils.getDisplayName(gameId)));
            mTvAgree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTvAgree.getPaint().setAntiAlias(true);

            //汇率转换
            int[] unit = CommonUtil.rateToFraction(config.rate);
            // The first element of the returned array is used as the multiplier and the second as
            // the divisor.
            unitMultiplier = unit[0];
            unitDivisor = unit[1];
            // Reported only when a config was found.
            StatisticsReporter.reportPkgSingleShow(gameId, sendRoleId);
        }
    }

    /**
     * Runs after each edit: it strips leading zeros, parses the text and then updates the send
     * button, the over-limit tip, the text colours and the converted preview.
     */
    TextWatcher moneyWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String moneyStr = mEtPkgMoney.getText().toString();
            //如果红包金额第一个字符是0，去掉
            if (moneyStr.startsWith("0")) {
                // setText re-enters this watcher, so each pass removes one leading zero ("007"
                // becomes "07" and then "7"), and this outer call then reads the final text; a
                // lone "0" becomes empty, which disables sending.
                int pos = moneyStr.length();
                mEtPkgMoney.setText((moneyStr.substring(1, pos)));
            }
            int moneyNum = 0;
            // Empty text, non-digit text and values beyond int range land in the catch, which
            // disables sending and shows the preview for 0.
            try {
                moneyNum = Integer.valueOf(mEtPkgMoney.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mBtnSend.setEnabled(false);
                mTvToRMB.setText(getString(AppResources.StringRes.pkg_translate_money, moneyNum * unitMultiplier * 1.0 / unitDivisor));
                return;
            }
            //判断当前是否大额红包
            boolean isBigMoney = false;
            int color = 0;
            String tips = "";
            // Only the maximum is checked while typing, and a value equal to singleMax is allowed;
            // the minimum is checked in submitPkg.
            if (moneyNum > config.singleMax) {
                isBigMoney = true;
                color = getResources().getColor(AppResources.ColorRes.pkg_red_normal);
                // The tip shows the limit multiplied by config.rate, not the raw unit count.
                tips = getString(AppResources.StringRes.pkg_single_max, config.singleMax * config.rate);
            } else {
                color = getResources().getColor(AppResources.ColorRes.pkg_text_black);
            }
            if (isBigMoney) {
                mBtnSend.setEnabled(false);
                mTvMaxTips.setText(tips);
                mTvMaxTips.setVisibility(View.VISIBLE);
            } else {
                // This also re-enables the button after an earlier parse failure, once the text is
                // a valid number within the limit.
                mBtnSend.setEnabled(true);
                mTvMaxTips.setVisibility(View.GONE);
            }
            // All three money views share one colour: red over the limit, black otherwise.
            mTvMoneyTips.setTextColor(color);
            mEtPkgMoney.setTextColor(color);
            mTvCurrency.setTextColor(color);
            // With unitMultiplier 1 and unitDivisor 10, an amount of 50 shows as 5.0; the 1.0
            // factor makes this a double division so the result is not truncated.
            mTvToRMB.setText(getString(AppResources.StringRes.pkg_translate_money, moneyNum * unitMultiplier * 1.0 / unitDivisor));
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both license links build their URL from a string resource formatted with gameId.
        if (id == AppResources.IdRes.tv_pkg_what) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("open_url", getString(AppResources.StringRes.pkg_ticket_lisence, gameId));
            startActivity(intent);
        } else if (id == AppResources.IdRes.btn_pkg_send) {
            // Sending is blocked until the agreement box is ticked.
            if (!mCbAgree.isChecked()) {
                this.showToast(getString(AppResources.StringRes.pkg_agree_first));
            } else {
                submitPkg();
                // Reported after submitPkg returns, even when the minimum check stopped the
                // request.
                StatisticsReporter.reportPkgSingleSend(gameId, sendRoleId);
            }
        } else if (id == AppResources.IdRes.pkg_more_menu) {
            PkgMoreDialog dialog = new PkgMoreDialog(this);
            dialog.show();
            StatisticsReporter.reportPkgSingleMore(gameId, sendRoleId);
        } else if (id == AppResources.IdRes.tv_pkg_agree) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("open_url", getString(AppResources.StringRes.pkg_money_lisence, gameId));
            startActivity(intent);
        } else if (id == AppResources.IdRes.tv_pkg_currency) {
            // Tapping the currency label moves focus to the amount field and opens the keyboard.
            mEtPkgMoney.requestFocus();
            InputUtils.setSoftInputShown(this, true);
        } else if (id == AppResources.IdRes.back) {
            this.finish();
        }
    }

    @SuppressLint("DefaultLocale")
    private void submitPkg() {
        try {
            // Parsed again from the field instead of reusing the watcher's value; a parse failure
            // goes to the catch below.
            money = Integer.valueOf(mEtPkgMoney.getText().toString());
            leaveMsg = mEtMsg.getText().toString();
            // An empty message is replaced by the default text, so the request never carries an
            // empty message.
            leaveMsg = TextUtils.isEmpty(leaveMsg) ? getString(AppResources.StringRes.pkg_def_leave_msg) : leaveMsg;
            // Below the minimum only a tip is shown: no request is sent and the loading dialog
            // stays hidden.
            if (money < config.minMoney) {
                mTvMaxTips.setText(getString(AppResources.StringRes.pkg_total_min, config.minMoney, config.currencyName));
                mTvMaxTips.setVisibility(View.VISIBLE);
            } else {
                loadingDialog.setTips(getString(AppResources.StringRes.pkg_wait));
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                // US symbols keep the decimal separator a dot on every device locale, so
                // Float.valueOf can parse the result. For example, 7 units at 1/3 give 2.333…,
                // which is formatted as "2.33" and sent as 2.33f. Amounts under one are formatted
                // without a leading digit, such as ".50", and Float.valueOf still accepts them.
                DecimalFormat format = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
                float cost = Float.valueOf(format.format(money * unitMultiplier * 1.0 / unitDivisor));

                // The request carries both the converted cost and the raw unit count, plus the
                // config id and the message.
                NetScenePkgSend scene = new NetScenePkgSend(sendRoleId, 1, receiveRoleId, 1, cost, money, config.configId, gameId, leaveMsg);
                scene.setCallback(sendCallback);
                NetSceneQueue.getInstance().add(scene);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            loadingDialog.dismiss();
            showToast(getString(AppResources.StringRes.pkg_money_err));
        }
    }

    /**
     * Called by the request queue, so all UI work is posted to the main thread; retryCount belongs
     * to this single callback instance and counts across successive send results.
     */
    private NetSceneCallback sendCallback = new NetSceneCallback() {
        private volatile int retryCount = 0;

        @Override
        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject response, Object userData) {
            PkgSingleActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog closes on every outcome before the result is checked.
                    loadingDialog.dismiss();
                    if (errType == 0 && errCode == 0) {
                        if (response != null) {
                            JSONObject data = response.optJSONObject("data");
                            if (data != null) {
                                // optString yields an empty string when the key is absent, and
                                // finishWithOrder then refuses the order.
                                orderId = data.optString("orderId");
                                // The order is recorded before payment starts and removed again in
                                // MidasPayCallBack or MidasPayNeedLogin.
                                OrderManager.getInstance().addOrder(orderId, 0, gameId);
                                // The raw unit count, not the converted cost, is passed as the
                                // payment amount, and this activity receives the payment result.
                                MidasPayManager.getInstance().pay(PkgSingleActivity.this, String.valueOf(money), config.currencyName, PkgSingleActivity.this);
                            }
                        }
                    } else if (errCode == -30112 && retryCount < 3) {
                        retryCount++;
                        showProgress("票据失效，重新发起创建订单请求...");
                    } else {
                        showToast("" + errMsg);
                    }
                    // Any other result resets the count, so the limit applies only to an unbroken
                    // run of this code.
                    if (errCode != -30112) {
                        retryCount = 0;
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resendReceiver);
    }

    @Override
    public void onBackPressed() {
        // Pressing back always reports a cancelled result to the caller.
        setResult(RESULT_CANCELED);
        try {
            // If the superclass handling throws, finish is called directly so that back still
            // closes the screen.
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path comes through here, including the resend receiver, the missing-config
        // case and finishWithOrder, so all of them use the same slide-out animation.
        overridePendingTransition(AppResources.AnimRes.empty, AppResources.AnimRes.slide_out_left_to_right);
    }

    private void finishWithOrder() {
        // A null or empty order id means sendCallback never stored an order, so the screen stays
        // open.
        if (!TextUtils.isEmpty(orderId)) {
            //直接发送成功
            if (!getIntent().getBooleanExtra("PKG_ENTER_FROM_LICENSE", false)) {
                Intent intent = new Intent();
                intent.putExtra("PKG_ORDER_ID", orderId);
                intent.putExtra("PKG_MSG", leaveMsg);
                setResult(RESULT_OK, intent);
            } else {//从点击红包支付协议二次回调

                Intent intent = new Intent("ACTION_PKG_SEND_SUCCESS_BY_LICENSE");
                intent.putExtra("PKG_ORDER_ID", orderId);
                intent.putExtra("PKG_MSG", leaveMsg);
                intent.putExtra("PKG_RECEIVE_ROLE_ID", receiveRoleId);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            finish();
        } else {
            showToast("红包订单号有误");
        }
    }

    @Override
    public void MidasPayCallBack(final APMidasResponse response) {
        // The payment result is handled 10 ms later on the activity's handler, not inside the SDK
        // callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only resultCode 0 with payState 0 completes the send; payState 1 and resultCode
                // 2 both show the cancel toast, and every other code shows the SDK's message.
                switch (response.resultCode) {
                    case 0: {
                        switch (response.payState) {
                            case 0: {
                                finishWithOrder();
                                break;
                            }
                            case 1: {
                                showToast("取消支付");
                                break;
                            }
                            case 2: {
                                showToast("" + response.resultMsg);
                                break;
                            }
                            default: {
                                showToast("" + response.resultMsg);
                                break;
                            }
                        }
                        break;
                    }
                    case 2: {
                        showToast("取消支付");
                        break;
                    }
                    default: {
                        showToast("" + response.resultMsg);
                        break;
                    }
                }
            }
        }, 10);

        // Runs at once, before the delayed handling; the orderId field stays set, so
        // finishWithOrder can still use it.
        OrderManager.getInstance().delOrder(orderId, 0);
    }

    @Override
    public void MidasPayNeedLogin() {
        // Hands the expired login to AccountUtils.onLoginExpired and drops the pending order; no
        // result is set and the screen stays open.
        showToast("登陆态失效");
        AccountUtils.onLoginExpired(this.getApplicationContext());
        APLog.i("MidasPayCallBack", "NeedLogin");
        OrderManager.getInstance().delOrder(orderId, 0);
    }
}
