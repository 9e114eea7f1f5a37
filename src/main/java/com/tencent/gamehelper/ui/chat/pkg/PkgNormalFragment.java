/*
 * Drives the normal pkg send screen. The sender enters a per-unit amount and a count, both fields
 * are checked live against the current game's PkgConfig limits, and a request that passes
 * validation is queued as a NetScenePkgSend. A successful response stores the returned order id
 * and registers it with OrderManager, and the Midas pay callbacks later either finish with that
 * order or report failure and drop it. onViewCreated runs initViews before initData, and the
 * watchers and visibility hint rely on both having run. The two text watchers share the same
 * recomputation of colours, the send button state, the shared tip view and the converted-money
 * label.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.CommonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.OrderManager;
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

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Implements the Midas pay callback itself, so MidasPayCallBack and MidasPayNeedLogin arrive here
 * only where this fragment is the registered callback.
 */
public class PkgNormalFragment extends BaseFragment implements View.OnClickListener, IAPMidasPayCallBack {
    /**
     * Role ids read from the launching intent's extras in initData; both default to 0 when the
     * extra is absent.
     */
    private long sendRoleId, receiveRoleId;
    int gameId;
    /**
     * Count and per-unit amount captured in sendPkg; the live watchers use same-named locals
     * instead and never write these fields.
     */
    private int pkgAmount, pkgMoney;
    /**
     * Set in sendPkg, with a default string when the field is empty, and later put into the result
     * intent or broadcast by finishWithOrder.
     */
    private String leaveMsg;
    //红包配置
    private PkgConfig pkgConfig;
    @BindView(R.id.et_pkg_n_amount)
    EditText mEtPkgAmount;
    @BindView(R.id.et_pkg_n_money)
    EditText mEtPkgMoney;
    @BindView(R.id.et_pkg_leave_n_msg)
    EditText mEtMsg;
    @BindView(R.id.tv_pkg_n_currency)
    TextView mTvCurrency;
    @BindView(R.id.tv_pkg_n_unit)
    TextView mTvMoneyUnit;
    @BindView(R.id.tv_pkg_to_n_rmb)
    TextView mTvToRMB;
    @BindView(R.id.tv_pkg_n_what)
    TextView mTvTicket;
    @BindView(R.id.btn_pkg_n_send)
    Button mBtnSend;
    @BindView(R.id.cb_pkg_n_agree)
    CheckBox mCbAgree;
    @BindView(R.id.tv_pkg_money_n_tips)
    TextView mTvMoneyTips;
    @BindView(R.id.tv_pkg_amount_n_tips)
    TextView mTvAmountTips;
    @BindView(R.id.tv_pkg_group_n_member)
    TextView mTvMemberAmount;
    @BindView(R.id.tv_pkg_n_agree)
    TextView mTvAgree;
    /**
     * Looked up in the host activity rather than this fragment's view, so the tip line is shared
     * with the rest of the activity; every validation message in this class is shown here.
     */
    private TextView maxTipsView;

    /**
     * viewReady and configLoaded gate setUserVisibleHint, which can be called before
     * onViewCreated; configLoaded stays false when no config exists for the game.
     */
    private boolean viewReady;
    private boolean configLoaded;

    private int blackColor, redColor;
    /**
     * Filled from the create-order response and read later by the Midas callbacks; optString
     * yields an empty string when the key is missing, which finishWithOrder reports as an error.
     */
    String orderId;
    private Context appContext;
    Activity activity;

    LoadingDialog loadingDialog;
    /**
     * Created at construction, so it posts to the looper of the thread that built the fragment;
     * used to delay the Midas result handling.
     */
    private Handler handler = new Handler();
    /**
     * Numerator and denominator of pkgConfig.exchangeRate as returned by CommonUtil.toFraction;
     * converted money is always amount × rateMultiplier / rateDivisor.
     */
    private int rateMultiplier, rateDivisor;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so root layout params from the XML are ignored; the fragment
        // manager attaches the view itself.
        return inflater.inflate(R.layout.fragment_pkg_normal, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
    }

    /**
     * Binds views, wires listeners and builds the loading dialog; the member count extra is
     * inserted into the label as given, even when it is missing.
     */
    private void initViews(View view) {
        activity = getActivity();
        appContext = activity.getApplicationContext();

        ButterKnife.bind(this, view);
        maxTipsView = (TextView) activity.findViewById(R.id.tv_max_tips);

        mTvTicket.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mEtPkgMoney.addTextChangedListener(moneyWatcher);
        mEtPkgAmount.addTextChangedListener(amountWatcher);
        mTvAgree.setOnClickListener(this);
        mTvMoneyUnit.setOnClickListener(this);
        mTvCurrency.setOnClickListener(this);

        String memberCount = activity.getIntent().getStringExtra("PKG_GROUP_MEMBER");
        mTvMemberAmount.setText(getString(R.string.pkg_group_member, memberCount));

        loadingDialog = new LoadingDialog(activity);
        // Set only after every listener and the dialog exist, so setUserVisibleHint never
        // recomputes against half-initialised views.
        viewReady = true;
    }

    /**
     * Reads role ids and colours, loads PkgConfig for the current game and fills every currency
     * label from it; with no config the host activity is finished and configLoaded stays false.
     */
    private void initData() {
        //赋值初始值
        Intent intent = activity.getIntent();
        sendRoleId = intent.getLongExtra("PKG_SEND_ROLE_ID", 0);
        receiveRoleId = intent.getLongExtra("PKG_RECEIVE_ROLE_ID", 0);

        gameId = AccountMgr.getInstance().getCurrentGameId();
        blackColor = getResources().getColor(R.color.pkg_text_black);
        redColor = getResources().getColor(R.color.pkg_red_normal);

        pkgConfig = GameNameUtils.getPkgConfig(gameId);
        if (pkgConfig == null) {
            activity.finish();
        } else {
            mTvCurrency.setText(pkgConfig.currencyName);
            mBtnSend.setText(getString(R.string.pkg_put_to, pkgConfig.currencyName));
            mTvTicket.setText(getString(R.string.pck_ticket_what, pkgConfig.currencyName));
            mTvTicket.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTvTicket.getPaint().setAntiAlias(true);

            mTvAmountTips.setText(getString(R.string.pkg_num, pkgConfig.currencyName));
            mTvAgree.setText(getString(R.string.pkg_license_tips, GameNameUtils.getGameName(gameId)));
            mTvAgree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTvAgree.getPaint().setAntiAlias(true);

            configLoaded = true;

            // For example, if toFraction returns {1, 10}, 50 units convert to 50 × 1 / 10 = 5.0.
            int[] exchangeRate = CommonUtil.toFraction(pkgConfig.exchangeRate);
            rateMultiplier = exchangeRate[0];
            rateDivisor = exchangeRate[1];

            StatisticsReporter.reportPkgNormalShow(gameId, sendRoleId);
        }
    }

    /**
     * Re-runs both validations when the page becomes visible, so the button state and the shared
     * tip view reflect this page's fields; the flags skip calls made before views and config
     * exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewReady && configLoaded) {
            onAmountChanged();
            onMoneyChanged();
        }
    }

    /**
     * Routes the two link labels to WebViewActivity with URLs built from string resources
     * formatted with the game id, the unit and currency labels to focus their field and raise the
     * keyboard, and the send button to sendPkg only once the agreement box is ticked.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_pkg_n_what) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            String url = getString(R.string.pkg_ticket_lisence, gameId);
            intent.putExtra("open_url", url);
            startActivity(intent);

        } else if (id == R.id.btn_pkg_n_send) {
            if (!mCbAgree.isChecked()) {
                showToast(getString(R.string.pkg_agree_first));
            } else {
                sendPkg();
                StatisticsReporter.reportPkgNormalSend(gameId, sendRoleId);
            }

        } else if (id == R.id.tv_pkg_n_agree) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            String url = getString(R.string.pkg_money_lisence, gameId);
            intent.putExtra("open_url", url);
            startActivity(intent);

        } else if (id == R.id.tv_pkg_n_unit) {
            mEtPkgAmount.requestFocus();
            InputUtils.setSoftInputVisible(activity, true);

        } else if (id == R.id.tv_pkg_n_currency) {
            mEtPkgMoney.requestFocus();
            InputUtils.setSoftInputVisible(activity, true);

        }
    }

    /**
     * Parses both fields, then checks the minimums in order (count, total, per-unit) and shows
     * only the first that fails; the blocking dialog is shown and the request queued only when all
     * pass. An empty or non-numeric field throws NumberFormatException before any check and ends
     * in an error toast.
     */
    @SuppressLint("DefaultLocale")
    private void sendPkg() {

        try {

            pkgMoney = Integer.valueOf(mEtPkgMoney.getText().toString());
            pkgAmount = Integer.valueOf(mEtPkgAmount.getText().toString());
            leaveMsg = mEtMsg.getText().toString();
            // An empty message is replaced by a default, so leaveMsg is never empty when it is
            // sent or later returned.
            leaveMsg = TextUtils.isEmpty(leaveMsg) ? getString(R.string.pkg_def_leave_msg) : leaveMsg;

            // For example, 5 units × 10 per unit gives a total of 50, which is compared against
            // totalMin below.
            int totalMoney = pkgAmount * pkgMoney;

            if (pkgAmount < pkgConfig.amountMin) {
                maxTipsView.setText(getString(R.string.pkg_group_min, pkgConfig.amountMin));
                maxTipsView.setVisibility(View.VISIBLE);

            } else if (totalMoney < pkgConfig.totalMin) {
                maxTipsView.setText(getString(R.string.pkg_total_min, pkgConfig.totalMin, pkgConfig.currencyName));
                maxTipsView.setVisibility(View.VISIBLE);

            } else if (pkgMoney < pkgConfig.singleMin) {
                maxTipsView.setText(getString(R.string.pkg_single_min, pkgConfig.singleMin, pkgConfig.currencyName));
                maxTipsView.setVisibility(View.VISIBLE);

            } else {
                loadingDialog.setTips(getString(R.string.pkg_wait));
                // The dialog cannot be cancelled by touch or back, so it stays until netCallback
                // dismisses it on the UI thread.
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
                loadingDialog.show();

                // Locale.ROOT forces '.' as the decimal separator so Float.valueOf can parse the
                // output; "#.00" keeps two places, e.g. 5.0 becomes "5.00" and 0.5 becomes ".50",
                // both parsed back as floats.
                DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                float moneyCostRmb = Float.valueOf(decimalFormat.format(rateMultiplier * totalMoney * 1.0 / rateDivisor));

                // The cost is passed as the rounded float and the total as the raw integer;
                // netCallback receives the result.
                NetScenePkgSend sceneSend = new NetScenePkgSend(sendRoleId, 2, receiveRoleId, pkgAmount, moneyCostRmb, totalMoney, pkgConfig.currencyId, gameId, leaveMsg);
                sceneSend.setCallback(netCallback);
                NetSceneQueue.getInstance().enqueue(sceneSend);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            loadingDialog.dismiss();
            showToast(getString(R.string.pkg_money_err));
        }
    }

    //票据失效时的重试计数
    private volatile int retryCount = 0;
    /**
     * Network results may arrive off the UI thread, so all handling is posted through
     * runOnUiThread, and the loading dialog is dismissed first on every outcome.
     */
    private NetSceneCallback netCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int netId, final int errCode, final String errMsg, final JSONObject responseJson, final Object reqContext) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    loadingDialog.dismiss();
                    // Success requires both netId and errCode to be 0; only then is orderId
                    // replaced and the order registered with OrderManager under this game.
                    if (netId == 0 && errCode == 0) {
                        if (responseJson != null) {
                            JSONObject data = responseJson.optJSONObject("data");
                            if (data != null) {
                                orderId = data.optString("orderId");
                                OrderManager.getInstance().addOrder(orderId, 0, gameId);
                            }
                        }
                    } else {
                        // For example, three -30112 results in a row raise retryCount to 3 with a
                        // notice each time; the fourth shows errMsg and, being -30112, leaves the
                        // count at 3.
                        if (errCode == -30112 && retryCount < 3) { //票据失效
                            ++retryCount;
                            // Prefers the activity's progress display when the host is a
                            // BaseActivity, otherwise falls back to a toast.
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity)activity).showProgress("票据失效，重新发起创建订单请求...");
                            } else {
                                showToast("票据失效，重新发起创建订单请求...");
                            }

                        } else {
                            // Concatenating with "" turns a null errMsg into the text "null"
                            // instead of throwing.
                            showToast("" + errMsg);
                        }
                    }
                    if (errCode != -30112) {
                        retryCount = 0;
                    }
                }
            });
        }
    };

    /**
     * 单个红包金额输入监听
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
            onMoneyChanged();
        }
    };

    /**
     * Recomputes the field state from both fields. It strips a leading zero and returns early when
     * the count exceeds amountMax; otherwise it flags the per-unit or total maximum, enables the
     * send button only for positive values within limits, and refreshes the converted label.
     * Unlike onAmountChanged, it recolours only the money widgets at the end and leaves the count
     * widgets as last set.
     */
    public synchronized void onMoneyChanged() {
        String moneytext = mEtPkgMoney.getText().toString();

        // setText re-enters this method through moneyWatcher before the rest runs, and
        // synchronized is reentrant on the same thread, so "007" loses one zero per pass and a
        // lone "0" becomes empty; the outer call then reads the already stripped text.
        if (moneytext.startsWith("0")) {
            mEtPkgMoney.setText(moneytext.substring(1, moneytext.length()));
        }

        int moneyColor = blackColor;
        int amountColor = blackColor;
        int pkgAmount = 0;
        int pkgMoney = 0;
        String tips = "";


        // A count above amountMax wins over every other check: count widgets turn red, money
        // widgets black, and the method returns before the converted label is updated.
        try {
            pkgAmount = Integer.valueOf(mEtPkgAmount.getText().toString());
            if (pkgAmount > pkgConfig.amountMax) {
                amountColor = redColor;
                mBtnSend.setEnabled(false);
                mTvAmountTips.setTextColor(amountColor);
                mEtPkgAmount.setTextColor(amountColor);
                mTvMoneyUnit.setTextColor(amountColor);

                mTvMoneyTips.setTextColor(moneyColor);
                mEtPkgMoney.setTextColor(moneyColor);
                mTvCurrency.setTextColor(moneyColor);

                maxTipsView.setText(getString(R.string.pkg_group_max, pkgConfig.amountMax));
                maxTipsView.setVisibility(View.VISIBLE);
                return;
            }

        } catch (NumberFormatException e) {
            mBtnSend.setEnabled(false);
            e.printStackTrace();
        }

        try {
            pkgMoney = Integer.valueOf(mEtPkgMoney.getText().toString());
        } catch (NumberFormatException e) {
            mBtnSend.setEnabled(false);
            e.printStackTrace();
        }

        boolean isError = false;
        // The displayed limits are maximums multiplied by exchangeRate; when both checks fail, the
        // later total tip replaces the single tip.
        if (pkgMoney > pkgConfig.singleMax) {
            moneyColor = redColor;
            isError = true;
            tips = getString(R.string.pkg_single_max, pkgConfig.singleMax * pkgConfig.exchangeRate);
        }

        // For example, 10 per unit × 30 units = 300 is compared against totalMax.
        if (pkgMoney * pkgAmount > pkgConfig.totalMax) {
            moneyColor = redColor;
            isError = true;
            tips = getString(R.string.pkg_total_max, (int) (pkgConfig.totalMax * pkgConfig.exchangeRate));
        }

        if (isError) {
            mBtnSend.setEnabled(false);
            maxTipsView.setText(tips);
            maxTipsView.setVisibility(View.VISIBLE);

        } else if (pkgMoney > 0 && pkgAmount > 0) {
            mBtnSend.setEnabled(true);
            maxTipsView.setVisibility(View.GONE);
        } else {
            mBtnSend.setEnabled(false);
            maxTipsView.setVisibility(View.GONE);
        }

        mTvMoneyTips.setTextColor(moneyColor);
        mEtPkgMoney.setTextColor(moneyColor);
        mTvCurrency.setTextColor(moneyColor);

        // The 1l factor moves the product into long arithmetic and 1.0 moves it into double before
        // dividing, e.g. with rate {1, 10}, 10 × 5 × 1 / 10 = 5.0.
        mTvToRMB.setText(getString(R.string.pkg_translate_money, (pkgMoney * 1l * pkgAmount * rateMultiplier * 1.0) / rateDivisor));
    }

    /**
     * 群人数范围
     */
    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onAmountChanged();
        }
    };

    /**
     * Runs the same checks as onMoneyChanged, triggered by the count field; it strips the count
     * field's leading zero and at the end resets both the count and money widgets to the computed
     * colours.
     */
    public synchronized void onAmountChanged() {
        String amountText = mEtPkgAmount.getText().toString();

        // As in onMoneyChanged, setText here re-enters through amountWatcher, removing one leading
        // zero per pass.
        if (amountText.startsWith("0")) {
            mEtPkgAmount.setText(amountText.substring(1, amountText.length()));
        }

        int amountColor = blackColor;
        int moneyColor = blackColor;

        int pkgAmount = 0;
        int pkgMoney = 0;
        String tips = "";

        try {
            pkgAmount = Integer.valueOf(mEtPkgAmount.getText().toString());
            if (pkgAmount > pkgConfig.amountMax) {
                amountColor = redColor;
                mBtnSend.setEnabled(false);
                mTvAmountTips.setTextColor(amountColor);
                mEtPkgAmount.setTextColor(amountColor);
                mTvMoneyUnit.setTextColor(amountColor);

                mTvMoneyTips.setTextColor(moneyColor);
                mEtPkgMoney.setTextColor(moneyColor);
                mTvCurrency.setTextColor(moneyColor);

                maxTipsView.setText(getString(R.string.pkg_group_max, pkgConfig.amountMax));
                maxTipsView.setVisibility(View.VISIBLE);
                return;
            }

        } catch (NumberFormatException e) {
            mBtnSend.setEnabled(false);
            e.printStackTrace();
        }

        try {
            pkgMoney = Integer.valueOf(mEtPkgMoney.getText().toString());
        } catch (NumberFormatException e) {
            mBtnSend.setEnabled(false);
            e.printStackTrace();
        }

        boolean isError = false;
        if (pkgMoney > pkgConfig.singleMax) {
            moneyColor = redColor;
            isError = true;
            tips = getString(R.string.pkg_single_max, pkgConfig.singleMax * pkgConfig.exchangeRate);
        }

        if (pkgMoney * pkgAmount > pkgConfig.totalMax) {
            moneyColor = redColor;
            isError = true;
            tips = getString(R.string.pkg_total_max, (int) (pkgConfig.totalMax * pkgConfig.exchangeRate));
        }

        if (isError) {
            mBtnSend.setEnabled(false);
            maxTipsView.setText(tips);
            maxTipsView.setVisibility(View.VISIBLE);

        } else if (pkgMoney > 0 && pkgAmount > 0) {
            mBtnSend.setEnabled(true);
            maxTipsView.setVisibility(View.GONE);
        } else {
            mBtnSend.setEnabled(false);
            maxTipsView.setVisibility(View.GONE);
        }

        // Resetting the count widgets here clears the red left by an earlier over-maximum count.
        mTvAmountTips.setTextColor(amountColor);
        mEtPkgAmount.setTextColor(amountColor);
        mTvMoneyUnit.setTextColor(amountColor);

        mTvMoneyTips.setTextColor(moneyColor);
        mEtPkgMoney.setTextColor(moneyColor);
        mTvCurrency.setTextColor(moneyColor);

        mTvToRMB.setText(getString(R.string.pkg_translate_money, (pkgMoney * 1l * pkgAmount * rateMultiplier * 1.0)/ rateDivisor));
    }

    /**
     * 内购回调
     */
    @Override
    public void MidasPayCallBack(final APMidasResponse response) {
        // Handling is delayed 10 ms on handler while delOrder below runs at once, so the order
        // leaves OrderManager before finishWithOrder runs; orderId itself is untouched and still
        // readable there.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Only resultCode 0 with payState 0 finishes with the order; resultCode 2 and
                // payState 1 show the cancel toast, and every other combination shows resultMsg.
                switch (response.resultCode) {
                    case 0:
                        switch (response.payState) {
                            case 0:
                                finishWithOrder();
                                break;

                            case 1:
                                showToast("取消支付");
                                break;

                            case 2:
                                showToast("" + response.resultMsg);
                                break;

                            default:
                                showToast("" + response.resultMsg);
                                break;
                        }
                        break;

                    case 2:
                        showToast("取消支付");
                        break;

                    default:
                        showToast("" + response.resultMsg);
                        break;
                }
            }
        }, 10);

        OrderManager.getInstance().delOrder(orderId, 0);
    }

    /**
     * Hands the order id and message back in one of two ways, chosen by the PKG_ENTER_FROM_LICENSE
     * extra: as an OK result for the starting activity, or as a local broadcast that also carries
     * receiveRoleId. Either way the activity finishes; an empty orderId only shows a toast and
     * keeps the screen open.
     */
    private void finishWithOrder() {
        if (!TextUtils.isEmpty(orderId)) {
            boolean fromLicense = activity.getIntent().getBooleanExtra("PKG_ENTER_FROM_LICENSE", false);
            if (!fromLicense) {
                Intent intent = new Intent();
                intent.putExtra("PKG_ORDER_ID", orderId);
                intent.putExtra("PKG_MSG", leaveMsg);
                activity.setResult(Activity.RESULT_OK, intent);
            } else {
                Intent intent = new Intent("ACTION_PKG_SEND_SUCCESS_BY_LICENSE");
                intent.putExtra("PKG_ORDER_ID", orderId);
                intent.putExtra("PKG_MSG", leaveMsg);
                intent.putExtra("PKG_RECEIVE_ROLE_ID", receiveRoleId);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }

            activity.finish();
        } else {
            showToast("订单号有误");
        }
    }

    /**
     * 需要登陆，由内购返回；删除相关的订单
     */
    @Override
    public void MidasPayNeedLogin() {
        // Uses the application context captured in initViews rather than the activity; the screen
        // stays open afterwards.
        AccountUtils.onLoginInvalid(appContext);
        showToast("登陆态失效");
        APLog.i("MidasPayCallBack", "NeedLogin");

        OrderManager.getInstance().delOrder(orderId, 0);
    }
}
