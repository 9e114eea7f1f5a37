/*
 * Lets the user fill a random-split packet: a count and a total, both checked as they are typed
 * against the per-game PkgConfig, with a converted value shown below. The send button, once the
 * agreement box is ticked, checks the minimums and queues a NetScenePkgSend request. netCallback
 * stores the returned orderId, and the payment callbacks later read it to finish with the order or
 * drop it from OrderManager. initViews must run before initData, because both use the activity
 * field. The validators need pkgConfig loaded.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.CommonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.OrderManager;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetScenePkgSend;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.utils.AccountUtils;
import com.tencent.gamehelper.utils.InputUtils;
import com.tencent.gamehelper.view.LoadingDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.comm.APLog;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 塞入拼手气
 */

public class PkgRandomFragment extends BaseFragment  implements View.OnClickListener,IAPMidasPayCallBack{
    @BindView(AppResources.IdRes.et_pkg_amount)
    EditText mEtPkgAmount;
    @BindView(AppResources.IdRes.tv_pkg_group_member)
    TextView mTvMemberAmount;
    @BindView(AppResources.IdRes.tv_pkg_money_tips)
    TextView mTvMoneyTips;
    @BindView(AppResources.IdRes.et_pkg_money)
    EditText mEtPkgMoney;
    @BindView(AppResources.IdRes.tv_pkg_currency)
    TextView mTvCurrency;
    @BindView(AppResources.IdRes.et_pkg_leave_msg)
    EditText mEtMsg;
    @BindView(AppResources.IdRes.tv_pkg_to_rmb)
    TextView mTvToRMB;
    @BindView(AppResources.IdRes.btn_pkg_send)
    Button mBtnSend;
    @BindView(AppResources.IdRes.tv_pkg_what)
    TextView mTvTicket;
    @BindView(AppResources.IdRes.tv_pkg_unit)
    TextView mTvMoneyUnit;
    @BindView(AppResources.IdRes.tv_pkg_amount_tips)
    TextView mTvAmountTips;
    @BindView(AppResources.IdRes.tv_pkg_agree)
    TextView mTvAgree;
    @BindView(AppResources.IdRes.cb_pkg_agree)
    CheckBox mCbAgree;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * fragment; MidasPayCallBack uses it to run its result handling 10 ms later.
     */
    private Handler handler = new Handler();
    /**
     * Set in initViews; netCallback and both payment callbacks dereference these, so those must
     * not fire before onViewCreated.
     */
    Activity activity;
    LoadingDialog loadingDialog;
    private Context context;

    /**
     * Parsed from the count and total fields only in sendPacket; the validators work on their own
     * locals instead.
     */
    private int amount,money;
    private String leaveMsg;
    private long sendRoleId;
    private long receiveRoleId;

    /**
     * Written by netCallback on a successful reply, then read by finishWithOrder (which needs it
     * non-empty) and by the OrderManager.delOrder calls.
     */
    String orderId;
    private int blackColor,redColor;
    int gameId;
    /**
     * Both must be true before setUserVisibleHint runs the validators; dataLoaded stays false when
     * no PkgConfig exists for the game.
     */
    private boolean viewReady,dataLoaded;
    /**
     * Numerator and denominator from CommonUtil.toFraction(pkgConfig.ratio); a total is converted
     * as total * ratioNum / ratioDenom.
     */
    private int ratioNum,ratioDenom;

    private PkgConfig pkgConfig;
    /**
     * Looked up in the activity's view hierarchy rather than this fragment's layout, so the tip
     * line belongs to the host activity.
     */
    private TextView maxTipsView;

    /**
     * Handles the order-creation reply, which can arrive off the UI thread, so all work is posted
     * through runOnUiThread. retryCount counts consecutive -30112 replies.
     */
    private NetSceneCallback netCallback = new NetSceneCallback() {
        volatile int retryCount = 0;
        @Override
        public void onNetEnd(final int errType, final int retCode, final String errMsg, final JSONObject data, Object userContext) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                    // On success the order id is read from the nested "data" object. optString
                    // yields "" when the key is absent, which finishWithOrder later treats as no
                    // order.
                    if(errType == 0 && retCode == 0){
                        if(data != null){
                            JSONObject jsonObj = data.optJSONObject("data");
                            if(jsonObj != null){
                                //拿到订单ID后的操作
                                orderId = jsonObj.optString("orderId");
                                OrderManager.getInstance().addOrder(orderId, 0, gameId);
                            }
                        }
                    }else{
                        // Trace: three -30112 replies in a row take the count 0→1→2→3 and each
                        // shows the progress message; a fourth shows errMsg as a toast.
                        if(retCode == -30112 && retryCount <3){
                            retryCount++;
                            if(activity instanceof BaseActivity){
                                ((BaseActivity)activity).showProgress("票据失效，重新发起创建订单请求...");
                            }else{
                                showToast("票据失效，重新发起创建订单请求...");
                            }
                        }else {
                            showToast(errMsg + "");
                        }
                    }
                    // Any other code, success included, resets the counter, so only an unbroken
                    // run of -30112 replies reaches the limit.
                    if(retCode != -30112){
                        retryCount = 0;
                    }
                }
            });
        }
    };

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, which the SuppressLint covers; the root's layout params
        // from XML are therefore not applied.
        View layout = inflater.inflate(AppResources.LayoutRes.fragment_pkg_random,null);

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews sets activity, which initData reads first.
        initViews(view);
        initData();
    }

    private void initViews(View view) {
        activity= getActivity();
        context = activity.getApplicationContext();
        ButterKnife.bind(this,view);
        maxTipsView= (TextView) activity.findViewById(AppResources.IdRes.tv_max_tips);
        mTvTicket.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mEtPkgMoney.addTextChangedListener(moneyWatcher);
        mEtPkgAmount.addTextChangedListener(amountWatcher);
        mTvAgree.setOnClickListener(this);
        mTvMoneyUnit.setOnClickListener(this);
        mTvCurrency.setOnClickListener(this);
        // The member count comes from the host activity's intent as a string and is formatted into
        // the header text.
        String PkgGroupMemeber = activity.getIntent().getStringExtra("PKG_GROUP_MEMBER");
        mTvMemberAmount.setText(getString(AppResources.StringRes.pkg_group_member, PkgGroupMemeber));

        loadingDialog = new LoadingDialog(activity);

        // Set last, after the listeners and the dialog exist, so a visibility change cannot
        // validate half-built views.
        viewReady = true;
    }

    /**
     * Reads the role ids (0 when missing), the colours and the game's PkgConfig. With no config
     * the activity is finished and dataLoaded stays false.
     */
    private void initData() {
        Intent intent = activity.getIntent();
        sendRoleId = intent.getLongExtra("PKG_SEND_ROLE_ID", 0);
        receiveRoleId = intent.getLongExtra("PKG_RECEIVE_ROLE_ID",0);
        gameId = AccountMgr.getInstance().getCurrentGameId();
        blackColor= getResources().getColor(AppResources.ColorRes.pkg_text_black);
        redColor = getResources().getColor(AppResources.ColorRes.pkg_red_normal);

        pkgConfig = GameNameUtils.getPkgConfig(gameId);
        if(pkgConfig == null){
            activity.finish();
        }else{
            mTvCurrency.setText(pkgConfig.currencyName);
            mBtnSend.setText(getString(AppResources.StringRes.pkg_put_to,pkgConfig.currencyName));
            mTvTicket.setText(getString(AppResources.StringRes.pck_ticket_what, pkgConfig.currencyName));
            // setFlags replaces every paint flag, clearing anti-aliasing, so the next line turns
            // it back on.
            mTvTicket.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTvTicket.getPaint().setAntiAlias(true);//抗锯齿

            mTvAmountTips.setText(getString(AppResources.StringRes.pkg_num,pkgConfig.currencyName));

            mTvAgree.setText(getString(AppResources.StringRes.pkg_license_tips,GameNameUtils.getGameName(gameId)));
            mTvAgree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTvAgree.getPaint().setAntiAlias(true);//抗锯齿
            dataLoaded = true;

            // The fraction is taken once here; ratios[0] is used as the numerator and ratios[1] as
            // the denominator.
            int[] ratios= CommonUtil.toFraction(pkgConfig.ratio);
            ratioNum=ratios[0];
            ratioDenom=ratios[1];
            StatisticsReporter.reportPkgRandomEnter(gameId,sendRoleId);
        }
    }

    /**
     * When the page becomes visible, the colours, send button and tip are refreshed from the
     * current field contents: count first, then total.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && viewReady && dataLoaded){
            validateAmount();
            validateMoney();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == AppResources.IdRes.tv_pkg_what){
            Intent intent = new Intent(activity,WebViewActivity.class);
            intent.putExtra("open_url",getString(AppResources.StringRes.pkg_ticket_lisence,gameId));
            startActivity(intent);
        }else if(id == AppResources.IdRes.btn_pkg_send){//先生成订单号
            if(!mCbAgree.isChecked()){
                showToast(getString(AppResources.StringRes.pkg_agree_first));
            }else{
                sendPacket();
                StatisticsReporter.reportPkgRandomSend(gameId,sendRoleId);
            }
        }else if(id == AppResources.IdRes.tv_pkg_agree){
            Intent intent = new Intent(getActivity(),WebViewActivity.class);
            intent.putExtra("open_url",getString(AppResources.StringRes.pkg_money_lisence,gameId));
            startActivity(intent);
        }else if(id == AppResources.IdRes.tv_pkg_unit){
            mEtPkgAmount.requestFocus();
            InputUtils.setSoftInputVisible(activity, true);
        }else if(id == AppResources.IdRes.tv_pkg_currency){
            mEtPkgMoney.requestFocus();
            InputUtils.setSoftInputVisible(activity, true);
        }
    }

    /**
     * Stops if the fragment is detached or has no view. Otherwise it parses both fields and
     * applies the minimum rules in order; the first failure shows its tip and nothing is sent. The
     * loading dialog shown here is dismissed by netCallback.
     */
    @SuppressLint("DefaultLocale")
    private void sendPacket(){
        if(getActivity() == null || getView() == null){
            return;
        }
        try{
            String moneyStr = mEtPkgMoney.getText().toString();
            money = Integer.valueOf(moneyStr);
            amount = Integer.valueOf(mEtPkgAmount.getText().toString());
            leaveMsg = mEtMsg.getText().toString();
            // An empty message is replaced with the default message string.
            leaveMsg = TextUtils.isEmpty(leaveMsg) ? getString(AppResources.StringRes.pkg_def_leave_msg) : leaveMsg;

            // Checks run in this order: count, then total, then the per-packet share by integer
            // division. Example: total 10 and count 3 give 3, which fails when singleMin is 4.
            if (amount < pkgConfig.minAmount) {
                maxTipsView.setText(getString(AppResources.StringRes.pkg_group_min,pkgConfig.minAmount));
                maxTipsView.setVisibility(View.VISIBLE);
            }else if (money < pkgConfig.totalMin) {
                maxTipsView.setText(getString(AppResources.StringRes.pkg_total_min,pkgConfig.totalMin,pkgConfig.currencyName));
                maxTipsView.setVisibility(View.VISIBLE);
            } else if (money / amount < pkgConfig.singleMin) {
                maxTipsView.setText(getString(AppResources.StringRes.pkg_single_min, pkgConfig.singleMin,pkgConfig.currencyName));
                maxTipsView.setVisibility(View.VISIBLE);
            }else{
                loadingDialog.setTips(getString(AppResources.StringRes.pkg_wait));
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                // Locale.ROOT keeps '.' as the separator so Float.valueOf can parse the result on
                // any device. Example: total 10 with ratio 1/3 gives 3.333…, formatted as "3.33",
                // then 3.33f.
                DecimalFormat df2=new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                float rmb = Float.valueOf(df2.format(money * ratioNum* 1.0/ratioDenom));
                NetScenePkgSend pkgSend =
                        new NetScenePkgSend(sendRoleId, 3, receiveRoleId, amount, rmb, money, pkgConfig.configId, gameId, leaveMsg);
                pkgSend.setCallback(netCallback);
                NetSceneQueue.getInstance().addScene(pkgSend);
            }
        }catch(NumberFormatException e1){
            e1.printStackTrace();
            loadingDialog.dismiss();
            showToast(getString(AppResources.StringRes.pkg_money_err));
        }

    }

    /**
     * Runs on every total change and when the page becomes visible. Stripping a leading zero calls
     * setText, which re-enters this method through moneyWatcher; synchronized is reentrant on the
     * same thread. The total is re-read after that, so the outer call sees the stripped text.
     */
    public synchronized void validateMoney(){
        String amountStr=mEtPkgMoney.getText().toString();
        if(amountStr.startsWith("0")){//去掉开头是0
            mEtPkgMoney.setText(amountStr.substring(1, amountStr.length()));
        }
        int moneyTipsTextColor=blackColor;
        int totalMoneyTextColor=blackColor;
        int money2=0,amount2 = 0;
        try{
        amount2 = Integer.valueOf(mEtPkgAmount.getText().toString());
        // An over-limit count turns the count widgets red, resets the total widgets to black,
        // shows the group-max tip and skips every other check.
        if (amount2 > pkgConfig.maxAmount) {
            moneyTipsTextColor = redColor;
            mBtnSend.setEnabled(false);
            mTvAmountTips.setTextColor(moneyTipsTextColor);
            mEtPkgAmount.setTextColor(moneyTipsTextColor);
            mTvMoneyUnit.setTextColor(moneyTipsTextColor);
            mTvMoneyTips.setTextColor(totalMoneyTextColor);
            mEtPkgMoney.setTextColor(totalMoneyTextColor);
            mTvCurrency.setTextColor(totalMoneyTextColor);
            maxTipsView.setText(getString(AppResources.StringRes.pkg_group_max, pkgConfig.maxAmount));
            maxTipsView.setVisibility(View.VISIBLE);
            return;
        }
        }catch (NumberFormatException e){
            mBtnSend.setEnabled(false);
            e.printStackTrace();
        }

        String moneyStr=mEtPkgMoney.getText().toString();
        try{
            money2 = Integer.valueOf(moneyStr);
        }catch(NumberFormatException e){
            mBtnSend.setEnabled(false);
            e.printStackTrace();
        }
        boolean error=false;

        String hintError="";
        // When both values are positive, the average per packet may exceed singleMax by no more
        // than 1e-6. Example: singleMax 200, total 1000, count 4 gives 250, an error. With no
        // count, the total alone is compared with singleMax.
        if(amount2 > 0 && money2 > 0){//个数 红包金额
            if(((double)money2/(double)amount2 - (double)pkgConfig.singleMax) > 0.000001){
                totalMoneyTextColor = redColor;
                error=true;
                // The shown limit is singleMax multiplied by pkgConfig.ratio, not the raw config
                // value.
                hintError=getString(AppResources.StringRes.pkg_single_max,pkgConfig.singleMax*pkgConfig.ratio);
            }
        }else if(money2 > pkgConfig.singleMax && amount2 == 0){//只写金额,不写个数
            totalMoneyTextColor = redColor;
            error=true;
            hintError=getString(AppResources.StringRes.pkg_single_max,pkgConfig.singleMax*pkgConfig.ratio);
        }
        // Checked last, so when both limits fail, this total-max hint replaces the single-max one.
        if(money2 > pkgConfig.totalMax){//总额也需要注意不可以超过一个上限
            totalMoneyTextColor = redColor;
            error=true;
            hintError=getString(AppResources.StringRes.pkg_total_max, (int)(pkgConfig.totalMax*pkgConfig.ratio));
        }

        if(error) {
            mBtnSend.setEnabled(false);
            maxTipsView.setText(hintError);
            maxTipsView.setVisibility(View.VISIBLE);
        }else{
            // Sending is allowed only when neither limit failed and both values are positive.
            if(money2 > 0 && amount2 > 0){
                mBtnSend.setEnabled(true);
            }else{
                mBtnSend.setEnabled(false);
            }
            maxTipsView.setVisibility(View.GONE);
        }
        mTvMoneyTips.setTextColor(totalMoneyTextColor);
        mEtPkgMoney.setTextColor(totalMoneyTextColor);
        mTvCurrency.setTextColor(totalMoneyTextColor);
        // The cast to long comes before the multiply, so a large total times ratioNum cannot
        // overflow int. Example: 50 with ratio 1/10 gives 5.0.
        mTvToRMB.setText(getString(AppResources.StringRes.pkg_translate_money, (long) money2*ratioNum* 1.0/ratioDenom));
    }

    /**
     * Mirrors validateMoney but runs on count changes. It also resets the count widgets to the
     * colour chosen here, which validateMoney leaves untouched.
     */
    public synchronized void validateAmount(){
        String amountStr=mEtPkgAmount.getText().toString();
        if(amountStr.startsWith("0")){//去掉开头是0
            mEtPkgAmount.setText(amountStr.substring(1, amountStr.length()));
        }
        int amountTipsTextColor=blackColor;
        int totalMoneyTextColor=blackColor;
        int amount2 = 0,money2 = 0;
        try{
        amount2 = Integer.valueOf(mEtPkgAmount.getText().toString());
        if (amount2 > pkgConfig.maxAmount) {
            amountTipsTextColor = redColor;
            mBtnSend.setEnabled(false);
            mTvAmountTips.setTextColor(amountTipsTextColor);
            mEtPkgAmount.setTextColor(amountTipsTextColor);
            mTvMoneyUnit.setTextColor(amountTipsTextColor);
            mTvMoneyTips.setTextColor(totalMoneyTextColor);
            mEtPkgMoney.setTextColor(totalMoneyTextColor);
            mTvCurrency.setTextColor(totalMoneyTextColor);
            maxTipsView.setText(getString(AppResources.StringRes.pkg_group_max, pkgConfig.maxAmount));
            maxTipsView.setVisibility(View.VISIBLE);
            return;
        }
        }catch (NumberFormatException e){
            mBtnSend.setEnabled(false);
            e.printStackTrace();
        }
        try{
            money2 = Integer.valueOf(mEtPkgMoney.getText().toString());
        }catch(NumberFormatException e){
            mBtnSend.setEnabled(false);
            e.printStackTrace();
        }
        boolean error=false;

        String hintError="";
        if(amount2 > 0 && money2 > 0){//个数 红包金额
            if(((double)money2/(double)(amount2) - (double)pkgConfig.singleMax) > 0.000001){//单发金额要注意
                totalMoneyTextColor = redColor;
                error=true;
                hintError=getString(AppResources.StringRes.pkg_single_max,pkgConfig.singleMax*pkgConfig.ratio);
            }
        }else if(money2 > pkgConfig.singleMax && amount2 == 0){//只写金额，红包总额
            totalMoneyTextColor = redColor;
            error=true;
            hintError=getString(AppResources.StringRes.pkg_single_max,pkgConfig.singleMax*pkgConfig.ratio);
        }
        if(money2 > pkgConfig.totalMax){//总额也需要注意
            totalMoneyTextColor = redColor;
            error=true;
            hintError=getString(AppResources.StringRes.pkg_total_max, (int)(pkgConfig.totalMax*pkgConfig.ratio));
        }
        if(error) {
            mBtnSend.setEnabled(false);
            maxTipsView.setText(hintError);
            maxTipsView.setVisibility(View.VISIBLE);
        }else{
            if(amount2 > 0 && money2 > 0){
                mBtnSend.setEnabled(true);
            }else{
                mBtnSend.setEnabled(false);
            }
            maxTipsView.setVisibility(View.GONE);
        }
        mTvAmountTips.setTextColor(amountTipsTextColor);
        mEtPkgAmount.setTextColor(amountTipsTextColor);
        mTvMoneyUnit.setTextColor(amountTipsTextColor);

        mTvMoneyTips.setTextColor(totalMoneyTextColor);
        mEtPkgMoney.setTextColor(totalMoneyTextColor);
        mTvCurrency.setTextColor(totalMoneyTextColor);
        mTvToRMB.setText(getString(AppResources.StringRes.pkg_translate_money, (long) money2*ratioNum* 1.0/ratioDenom));
    }
    /**
     * Only afterTextChanged is used, so validation sees the finished edit.
     */
    TextWatcher moneyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            validateMoney();
        }
    };
    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            validateAmount();
        }
    };
    /**
     * Does nothing but toast without an order id. The PKG_ENTER_FROM_LICENSE extra chooses
     * delivery. When it is false, the id and message go back as the activity result. When it is
     * true, they go out as a local broadcast that also carries the receiver role id. The activity
     * finishes in both cases.
     */
    private void finishWithOrder(){
        if(!TextUtils.isEmpty(orderId)){
            Intent intent;
            boolean isLicense = activity.getIntent().getBooleanExtra("PKG_ENTER_FROM_LICENSE", false);
            if(!isLicense){
                intent = new Intent();
                intent.putExtra("PKG_ORDER_ID", orderId);
                intent.putExtra("PKG_MSG", leaveMsg);
                activity.setResult(Activity.RESULT_OK, intent);
            }else{
                intent = new Intent("ACTION_PKG_SEND_SUCCESS_BY_LICENSE");
                intent.putExtra("PKG_ORDER_ID", orderId);
                intent.putExtra("PKG_MSG", leaveMsg);
                intent.putExtra("PKG_RECEIVE_ROLE_ID", receiveRoleId);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }

            activity.finish();
        }else{
            showToast("订单号有误");
        }
    }

    /**
     * resultCode 0 with payState 0 finishes with the order. resultCode 2, or payState 1, shows a
     * cancel toast. Other values show resultMsg. The order is removed from OrderManager at once,
     * before the delayed handling runs; orderId itself is kept for finishWithOrder.
     */
    @Override
    public void MidasPayCallBack(final APMidasResponse response) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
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
                                showToast(response.resultMsg + "");
                                break;
                            default:
                                showToast(response.resultMsg + "");
                                break;
                        }
                        break;
                    case 2:
                        showToast("取消支付");
                        break;
                    default:
                        showToast(response.resultMsg + "");
                        break;
                }
            }
        },10);

        OrderManager.getInstance().delOrder(orderId, 0);
    }

    /**
     * Clears the stored login through the application context, shows a long toast, logs, and
     * removes the pending order.
     */
    @Override
    public void MidasPayNeedLogin() {
        AccountUtils.clearLoginInfo(context);
        TGTToast.showToast(context, "登陆态失效", Toast.LENGTH_LONG);
        APLog.i("MidasPayCallBack", "NeedLogin");
        OrderManager.getInstance().delOrder(orderId, 0);
    }
}
