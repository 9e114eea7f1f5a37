/*
 * Test screen for coin recharge. It shows the current user's avatar and nickname, a grid of seven
 * fixed coin amounts and a confirm button. Checking a grid item stores its cost in mNowPayNum and
 * unchecks the others. The button passes that number as the save value to MidasPayHelper.launchPay
 * with an empty callback. MidasPayHelper is initialized with this activity at the end of
 * onPgCreate, and any launch queued before then waits for the init to run.
 */
package com.tencent.gamehelper.midas;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;

import java.util.ArrayList;

/**
 * 该类作用:米大师充值测试页面
 */
public class MidasTestActivity extends BaseActivity {

    private ComAvatarViewGroup mAvatarView = null;
    private TextView mNickNameView = null;
    private TextView mRemainCoinTip = null;
    private TextView mRemainCoinNumView = null;
    private TextView mChargeTipView = null;
    private GridView mPayItemGridView = null;
    private Button mSureChargeBtn = null;

    private PayItemGridAdapter mAdapter = null;

    /**
     * Fixed number of grid cells. getItem maps positions 0 to ITEMCOUNT-1 to coin amounts, so the
     * two must change together.
     */
    private final int ITEMCOUNT = 7;

    /**
     * The selected coin amount. 0 means no item has been checked yet, and in that case getView
     * shows position 0 as selected.
     */
    private int mNowPayNum = 0;

    private ChargeItemView.OnCheckedChangedListener mOnItemCheckedListener = null;

    private class PayItemGridAdapter extends BaseAdapter {
        /**
         * Holds every ChargeItemView the adapter creates, so the check listener can clear the
         * others. Recycled views are not added again, so each view appears once.
         */
        private ArrayList<ChargeItemView> mItemList = new ArrayList<>();
        @Override
        public int getCount() {
            return ITEMCOUNT;
        }

        @Override
        public Object getItem(int position) {
            // Gives the coin amount for each position, e.g. position 3 gives 118. Positions
            // outside the grid give 0.
            switch (position) {
                case 0 : {
                    return 1;
                }
                case 1 : {
                    return 6;
                }
                case 2 : {
                    return 45;
                }
                case 3 : {
                    return 118;
                }
                case 4 : {
                    return 198;
                }
                case 5 : {
                    return 348;
                }
                case 6 : {
                    return 648;
                }
                default :
                    return 0;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                ChargeItemView itemView = new ChargeItemView(MidasTestActivity.this);
                // The listener field is read here, when the view is created, so it must already be
                // assigned before the grid first builds its items.
                itemView.setOnCheckedChangedListener(mOnItemCheckedListener);
                convertView = itemView;
                mItemList.add(itemView);
            }
            ChargeItemView itemView = (ChargeItemView) convertView;
            Integer coinNum = (Integer) getItem(position);
            itemView.setCoinNum(coinNum);
            // Selection is recomputed on each bind because recycled views keep their old state.
            // For example, with mNowPayNum at 45, only the cell showing 45 is selected.
            if (mNowPayNum == 0) {
                itemView.setItemSelected(position == 0);
            } else {
                itemView.setItemSelected(coinNum == mNowPayNum);
            }

            return convertView;
        }

        public ArrayList<ChargeItemView> getItemList() {
            return mItemList;
        }

    }


    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);

        setContentView(R.layout.activity_midas_test);
        setTitle("充值页面");

        mAvatarView = (ComAvatarViewGroup) findViewById(R.id.head_view);
        mNickNameView = (TextView) findViewById(R.id.nick_name);
        mRemainCoinTip = (TextView) findViewById(R.id.remain_coin_tip);
        mRemainCoinNumView = (TextView) findViewById(R.id.remain_coin_num);
        mChargeTipView = (TextView) findViewById(R.id.charge_tip);
        mPayItemGridView = (GridView) findViewById(R.id.pay_item_grid);
        mSureChargeBtn = (Button) findViewById(R.id.sure_charge_btn);

        mAdapter = new PayItemGridAdapter();
        mPayItemGridView.setAdapter(mAdapter);

        // Only a change to checked matters. It records the view's charge cost and unchecks every
        // tracked view with a different cost, which gives single selection across the grid.
        mOnItemCheckedListener = new ChargeItemView.OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(ChargeItemView view, int coinNum, boolean checked) {
                //false change to true
                if (mAdapter == null) {
                    return;
                }
                if (view == null) {
                    return;
                }
                if (!checked) {
                    return;
                }
                mNowPayNum = view.getChargeCost();
                ArrayList<ChargeItemView> itemList = mAdapter.getItemList();
                for (ChargeItemView itemView : itemList) {
                    if (itemView.getChargeCost() != view.getChargeCost()) {
                        itemView.setItemSelected(false);
                    }
                }
            }
        };
        mSureChargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends mNowPayNum as a decimal string, e.g. 198 becomes "198", together with the
                // unit label. The callback ignores both the pay result and login requests.
                MidasPayHelper.getInstance()
                        .launchPay(MidasTestActivity.this, Integer.toString(mNowPayNum), "精英币", new IAPMidasPayCallBack() {
                            @Override
                            public void MidasPayCallBack(APMidasResponse arg0) {

                            }

                            @Override
                            public void MidasPayNeedLogin() {

                            }
                        });
            }
        });

        // The header data comes from the contact record of the signed-in user id.
        AppContact contact = AppContactManager.getInstance().getAppContact(AccountMgr.getInstance().getMyselfUserId());
        CommonHeaderItem item = AppContact.createItem(contact);
        mAvatarView.updateView(MidasTestActivity.this, item);
        mNickNameView.setText(contact.f_nickname);

        //midas init
        MidasPayHelper.getInstance().init(this);

    }
}
