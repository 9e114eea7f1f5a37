/*
 * Runs the pay page. onPgCreate sets the layout and prepares MidasPayHelper, then builds the UI
 * 500 ms later in init. init wires the listeners, shows the user's avatar and nickname, asks
 * PayPageDataMgr for the charge options and has CoinsManager refresh the balance. When the data
 * manager reports onPayDataReady, the title, unit icon and a grid of ChargeItemView rows are
 * filled in and charging is enabled. mOnItemCheckedListener keeps one charge value selected and
 * records it in mNowPayNum. The confirm button passes that value to launchPay, and a success
 * result notifies the backend and then refreshes the coins.
 */
package com.tencent.gamehelper.midas;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.common.ui.CommonEmptyView;
import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.coin.CoinsManager;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.ui.information.BannerView;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 米大师充值界面代码
 */
public class MidasPayActivity extends BaseActivity implements PayPageDataMgr.IDataReadyCallback{

    private BannerView mBannerView = null;
    private ComAvatarViewGroup mAvatarView = null;
    private TextView mNickName = null;
    private TextView mLoginTip = null;
    private TextView mAccountRemainCount = null;
    private TextView mAccountRemainTip = null;
    private GridView mPayItemGrid = null;
    private TextView mSureChargeBtn = null;
    private TextView mBillDetail = null;
    private TextView mConnectToService = null;
    private ImageView mCoinImageView = null;
    private TextView mCoinOtherPlatformView = null;
    private CommonEmptyView mEmptyView = null;

    /**
     * Created in init before initData runs, so the refresh path and the adapter can rely on it
     * once init has run.
     */
    private PayPageDataMgr mDataMgr = null;

    /**
     * 可以充值标志，充值配置拉取完毕之后，置为true
     */
    private boolean mCanCharge = false;

    /**
     * 当前选中充值的档位值
     */
    private int mNowPayNum = 0;
    /**
     * Null until onPayDataReady; the item listener returns early while it is null.
     */
    private PayItemGridAdapter mAdapter = null;

    /**
     * 获取当前玩家的金币数。
     */
    private void getCoinData() {
        //刷新一下金币
        CoinsManager.getInstance().refresh(null);
    }

    private void init() {
        mBannerView = findViewById(R.id.page_banner_view);
        mAvatarView = findViewById(R.id.head_view);
        mNickName = findViewById(R.id.nick_name);
        mLoginTip = findViewById(R.id.login_tip);
        mCoinOtherPlatformView = findViewById(R.id.coin_other_platform);
        mAccountRemainTip = findViewById(R.id.account_remain_tip);
        mAccountRemainCount = findViewById(R.id.account_remain_count);
        mPayItemGrid = findViewById(R.id.pay_item_grid);
        mSureChargeBtn = findViewById(R.id.sure_charge_btn);
        mBillDetail = findViewById(R.id.bill_detail);
        mConnectToService = findViewById(R.id.connect_to_service);
        mCoinImageView = findViewById(R.id.coin_img_view);
        mEmptyView = findViewById(R.id.empty_view);

        // CoinsManager is handed the TextViews for the balance and for the other-platform balance,
        // the latter formatted with "(iOS余额%d)".
        CoinsManager.getInstance().setBalance(100,mAccountRemainCount);
        CoinsManager.getInstance().setOtherBalance(100,mCoinOtherPlatformView,"(iOS余额%d)");
        // The empty view's refresh reruns initData, which refreshes the coins and fetches the pay
        // data again.
        mEmptyView.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                initData();
            }
        });

        // Must run before any grid row is bound, because getView attaches mOnItemCheckedListener,
        // which initEvent creates.
        initEvent();


        //不显示头像框
        mAvatarView.setFragmeVisibility(View.GONE);
        mAvatarView.setHeadClickable(false);
        initContactInfoUI();

        mDataMgr = new PayPageDataMgr();
        // The callback is registered before the first fetch so that onPayDataReady reaches this
        // activity.
        mDataMgr.registerDataCallback(this);
        initData();

        // The progress shown here is hidden in onPayDataReady, or at once when there is no
        // network; in that case the refresh button text is also emptied.
        showProgress(getString(R.string.loading));
        if (!NetTools.getInstance().isConnected()){
            mEmptyView.showNothing();
            mEmptyView.setEmptyText(getResources().getString(R.string.neterror_tip));
            mEmptyView.setRefreshBtnText("");
            hideProgress();
        }else {
            mEmptyView.showResult();
        }
    }

    private void initContactInfoUI() {
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        // Without a self contact, the avatar, nickname and login tip all stay as laid out.
        if (appContact == null) {
            return;
        }
        if (mAvatarView != null) {
            CommonHeaderItem item = AppContact.createItem(appContact);
            mAvatarView.updateView(this, item);
        }
        if (mNickName != null) {
            mNickName.setText(appContact.f_nickname);
        }
        mLoginTip.setText(R.string.will_charge_in_android);
    }

    private void initData() {
        getCoinData();
        mDataMgr.fetchPayData(this);
    }

    private void initEvent() {
        // Only check events matter here. A newly checked row becomes mNowPayNum, and every row
        // with a different charge value is unchecked. Those unchecks re-enter this listener with
        // isChecked false and do nothing, and rows that share the same value stay checked
        // together.
        mOnItemCheckedListener = new ChargeItemView.OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(ChargeItemView itemView, int chargeCost, boolean isChecked) {
                if (mAdapter == null || itemView == null) {
                    return;
                }
                if (isChecked) {
                    mNowPayNum = itemView.getChargeCost();
                    ArrayList<ChargeItemView> list = mAdapter.getItemList();
                    for (ChargeItemView tmpItemView : list) {
                        if (tmpItemView.getChargeCost() != itemView.getChargeCost()) {
                            tmpItemView.setItemSelected(false);
                        }
                    }
                }
            }
        };
        mSureChargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before onPayDataReady the button does nothing.
                if (!mCanCharge) {
                    return;
                }
                // The selected value goes to launchPay as a decimal string; for example,
                // mNowPayNum 60 becomes "60", and "0" if no row was ever checked.
                MidasPayHelper.getInstance().launchPay(
                        MidasPayActivity.this,
                        Integer.toString(mNowPayNum), "", new IAPMidasPayCallBack() {
                            @Override
                            public void MidasPayCallBack(APMidasResponse response) {
                                onPayCallback(response);
                            }

                            @Override
                            public void MidasPayNeedLogin() {
                                Toast.makeText(MidasPayActivity.this, getResources().getString(R.string.account_need_login), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

    }

    /**
     * 通知后台充值完毕
     */
    private void notifyBackendRechargeComplete() {
        // Whatever reply arrives, the coin balance is refreshed.
        PGSimpleAccess notifyRecharge = new PGSimpleAccess(3100) {
            @Override
            public void onRecvMsg(int i, String s, JSONObject jsonObject) {
                //无论结果如何都刷新金币
                CoinsManager.getInstance().refresh(null);
            }
        };

        try {
            JSONObject param = new JSONObject();
            String openid = "";
            AccountMgr.PlatformAccountInfo accountInfo =  AccountMgr.getInstance().getPlatformAccountInfo();
            // loginType 1 reads the stored "openid" config, and 2 calls getWXAccountAppOpenid with
            // the account's uin; any other type sends an empty openId.
            if (accountInfo.loginType == 1) {
                openid = ConfigManager.getInstance().getStringConfig("openid");
            } else if (accountInfo.loginType == 2){
                openid = ConfigManager.getInstance().getWXAccountAppOpenid(accountInfo.uin);
            }

            param.put("openId",openid);
            param.put("currencyType", 100);
            notifyRecharge.sendMsg(param);
        } catch (JSONException e) {
            e.printStackTrace();
            //出错时也刷新一下金币
            CoinsManager.getInstance().refresh(null);
        }
    }

    private void onPayCallback(APMidasResponse response) {
        if (response == null) {
            return;
        }
        int nCode = response.resultCode;
        // Result codes -1, 0, 2 and 3 each show their own toast. Only 0 also notifies the backend,
        // and any other code is ignored.
        switch (nCode) {
            case -1: {
                Toast.makeText(this,getResources().getString(R.string.pay_fail),Toast.LENGTH_SHORT).show();
            }
            break;
            case 0: {
                Toast.makeText(this, getResources().getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                //直接调用刷新充值
                notifyBackendRechargeComplete();
            }
            break;
            case 2: {
                Toast.makeText(this, getResources().getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();
            }
            break;
            case 3: {
                // 充值参数错误
                Toast.makeText(this, getResources().getString(R.string.pay_params_wrong), Toast.LENGTH_SHORT).show();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onBannerDataReady() {

    }

    @Override
    public void onBalanceCount(int count) {
        // The balance may arrive after the activity has started closing, when its views should no
        // longer be updated.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (mAccountRemainCount != null) {
            mAccountRemainCount.setText(Integer.toString(count));
        }
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onPayDataReady() {
        hideProgress();
        mEmptyView.showResult();
        // Both the title and the remain tip are prefixed with the unit text from the data manager.
        setTitle(mDataMgr.getUnit()+getResources().getString(R.string.account_charge_title));
        if (mCoinImageView != null) {
            GlideUtil.with(this).load(mDataMgr.getUnitIconUrl()).into(mCoinImageView);
        }
        if (mAccountRemainTip != null) {
            mAccountRemainTip.setText(mDataMgr.getUnit()+getResources().getString(R.string.account_remain_tip));
        }

        if (mPayItemGrid != null) {
            // Each data-ready call builds a new adapter, so a refresh replaces every row. mAdapter
            // is set before setAdapter, so the item listener finds it when the first bind selects
            // a row.
            mAdapter = new PayItemGridAdapter();
            mPayItemGrid.setAdapter(mAdapter);
        }
        // Enabled only now, after the grid has its adapter and the selection can be set.
        mCanCharge = true;
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_midas_pay);
        // The helper is initialised before the delayed init, so the pay button can use it.
        MidasPayHelper.getInstance().init(this);
        //延迟500ms再初始化界面
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Because of the delay, the activity may already be closing when this runs, and
                // init would then work on a UI that is going away.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                init();
            }
        },500);
    }

    private class PayItemGridAdapter extends BaseAdapter {
        /**
         * Holds every ChargeItemView this adapter has bound, so the item listener can uncheck the
         * others. It grows only when a new view is created, not when a view is recycled.
         */
        private ArrayList<ChargeItemView> mItemList = new ArrayList<>();

        @Override
        public int getCount() {
            if (mDataMgr == null) {
                return 0;
            }
            // Returns 0 rows until a data manager exists.
            return mDataMgr.getPayItemList().size();
        }

        @Override
        public Object getItem(int position) {
            ArrayList<PayPageDataMgr.PayItemData> list = mDataMgr.getPayItemList();
            if (position < list.size()) {
                return list.get(position);
            }
            // An out-of-range position returns Integer 0, which getView's instanceof check skips,
            // so that row is left unbound.
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public ArrayList<ChargeItemView> getItemList() {
            return mItemList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChargeItemView itemView = (ChargeItemView) convertView;
            // A recycled convertView is bound again to its new position; each view is added to
            // mItemList once.
            if (convertView == null) {
                itemView = new ChargeItemView(MidasPayActivity.this);
                convertView = itemView;
            }
            Object obj = getItem(position);
            if (obj != null && obj instanceof PayPageDataMgr.PayItemData) {
                PayPageDataMgr.PayItemData itemData = (PayPageDataMgr.PayItemData) obj;
                itemView.setCoinNum(itemData.cost);
                itemView.setSaveCount(itemData.saveValue);
                itemView.setCoinTip(itemData.getCoinTip());
                itemView.setPresentTip(itemData.getPresentTip());
                itemView.setBigMode(mDataMgr.hasPresentActivity());
                // The listener is attached before the selection below. So when position 0 is first
                // bound with mNowPayNum 0, setItemSelected(true) fires it and sets mNowPayNum to
                // that row's saveValue.
                itemView.setOnCheckedChangedListener(mOnItemCheckedListener);
                if (!mItemList.contains(itemView)) {
                    mItemList.add(itemView);
                }
                // The picked product stays picked on whichever view shows it; before any
                // pick, position 0 is.
                itemView.setItemSelected(mNowPayNum == 0 ? position == 0 : itemData.saveValue == mNowPayNum);
            }
            return convertView;
        }
    }

    private ChargeItemView.OnCheckedChangedListener mOnItemCheckedListener = null;
}
