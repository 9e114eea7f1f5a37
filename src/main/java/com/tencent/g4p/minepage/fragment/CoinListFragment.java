/*
 * Shows the user's coin balances as a vertical list inside a layout that can swap to a
 * network-error view. Each time the fragment resumes it asks CoinsManager to refresh, and only
 * after a successful refresh requests the coin list, passing a CoinListResultCallback built with
 * this fragment. CoinAdapter keeps its own copy of the list it is given. For each row it sets
 * defaults based on the coin type, then lets CoinsManager bind the icons, background and balance
 * for that type.
 */
package com.tencent.g4p.minepage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.coin.CoinInfo;
import com.tencent.gamehelper.coin.CoinsManager;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 货币列表
 */
public class CoinListFragment extends BaseFragment {

    /**
     * Looked up from the activity's view tree, so the id must be present in the hosting activity
     * once this view is attached.
     */
    private RecyclerView recyclerView;
    CoinAdapter adapter;
    ExceptionLayout exceptionLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_coinlist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        recyclerView = getActivity().findViewById(R.id.recycler_view);
        adapter = new CoinAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        //设置RecyclerView 布局，这里是垂直布局  
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The error layout wraps the list as its content, and its refresh action retries the same
        // load that onResume starts.
        exceptionLayout = (ExceptionLayout) findViewById(R.id.layout_exception);
        exceptionLayout.setCustomContentView(recyclerView);
        exceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                loadCoinList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking connectivity first shows the error view at once instead of waiting for a
        // request that cannot succeed; with a connection the list is reloaded on every resume.
        if (!NetTools.getInstance().isConnected()) {
            // 没有网络
            exceptionLayout.showNetError();
        } else {
            // 有网络
            loadCoinList();
        }

    }

    private void loadCoinList() {
        // The refresh result may arrive after the activity has gone or off the main thread, so it
        // is dropped when the activity is missing or finishing and otherwise handled on the UI
        // thread.
        CoinsManager.getInstance().refresh(success -> {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(() -> {
                // A null or false result counts as a failure; the error view is shown only when
                // the device is also offline, so a server-side failure leaves the current view
                // unchanged.
                if (!Boolean.TRUE.equals(success)) {//请求失败
                    if (!NetTools.getInstance().isConnected()) {
                        exceptionLayout.showNetError();
                    }
                    return;
                }
                // 刷新完成
                CoinsManager.getInstance().getCoinList(new CoinListResultCallback(this));
            });
        });
    }

    public static class CoinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty and is replaced in place by setCoinList, so the adapter never takes
         * ownership of the caller's list.
         */
        private List<CoinInfo> coinList = new ArrayList<>();
        private Context context;

        public CoinAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            if (coinList == null) {
                return 0;
            }

            return coinList.size();
        }

        /**
         * Copies the given entries (clear then addAll, so a later change to the caller's list does
         * not affect the rows) and posts the redraw to the main looper, which lets this be called
         * from any thread.
         */
        public void setCoinList(List<CoinInfo> coinList) {
            this.coinList.clear();
            this.coinList.addAll(coinList);
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(() -> notifyDataSetChanged());
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CoinInfo coin = null;
            // Guards against a position beyond the copied list; such a row is left exactly as it
            // was last bound.
            if (position < coinList.size()) {
                coin = coinList.get(position);
            }

            if (coin != null) {
                // The cast holds because onCreateViewHolder only ever creates CoinViewHolder.
                CoinViewHolder coinHolder = (CoinViewHolder) holder;
                CoinsManager coinsManager = CoinsManager.getInstance();

                int type = coin.type;

                String desc = "";
                // Rows are recycled, so the right background is cleared first; otherwise a type-1
                // or type-3 background would stay on a row of another type.
                coinHolder.rightBgView.setBackgroundResource(0);
                // Alternates the left line by row: position 0 and 2 get amber, position 3 gets
                // brown.
                coinHolder.iconView.setBackgroundResource(position % 2 == 0 ? R.drawable.cg_line_amber : R.drawable.cg_line_brown);
                coinHolder.coinNameView.setText(coin.name);

                // Types 1 and 3 get their own background and a default hint text; every other type
                // keeps an empty hint unless the coin supplies one.
                if (type == 1) {
                    //精英币
                    coinHolder.rightBgView.setBackgroundResource(R.drawable.cg_bg_jyb);
                    desc = "完成任务获取精英币";
                } else if (type == 3) { //福利币
                    coinHolder.rightBgView.setBackgroundResource(R.drawable.cg_bg_flb);
                    desc = "完成签到获取福利币";
                }

                coinsManager.setLeftIcon(type, coinHolder.iconView);
                coinsManager.setIcon(type, coinHolder.coinIconView);
                coinsManager.setRightBg(type, coinHolder.rightBgView);
                coinsManager.setBalance(type, coinHolder.coinNumView);

                if (coinHolder.otherPlatformView != null) {
                    // Only type 100 shows a second balance, filled by CoinsManager from the format
                    // string; other types unbind the view and clear and hide it so a recycled row
                    // does not keep type 100's text.
                    if (type == 100) {
                        coinHolder.otherPlatformView.setVisibility(View.VISIBLE);
                        coinsManager.setOtherBalance(type, coinHolder.otherPlatformView, "(iOS余额%d)");
                    } else {
                        coinsManager.unbind(coinHolder.otherPlatformView);
                        coinHolder.otherPlatformView.setText("");
                        coinHolder.otherPlatformView.setVisibility(View.GONE);
                    }
                }

                // The detail entry is shown only when the coin has a detail title.
                if (!TextUtils.isEmpty(coin.androidDetailTitle)) {
                    coinHolder.detailTitleView.setText(coin.androidDetailTitle);
                    coinHolder.detailView.setVisibility(View.VISIBLE);
                } else {
                    coinHolder.detailTitleView.setText("");
                    coinHolder.detailView.setVisibility(View.GONE);
                }

                coinHolder.detailView.setOnClickListener(v -> coinsManager.gotoDetail(context, type, null));

                // A non-empty get title from the coin overrides the type default, e.g. a type-3
                // coin with a get title shows that title instead of the sign-in hint.
                if (!TextUtils.isEmpty(coin.androidGetTitle)) {
                    desc = coin.androidGetTitle;
                }
                coinHolder.getTitleView.setText(desc);
                coinHolder.getView.setOnClickListener(v -> coinsManager.gotoCharge(context, type, null));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_wallet_coinitem, parent, false);
            return new CoinViewHolder(view);
        }

        /**
         * Holds the views of one row, looked up once per inflated layout so binding does not
         * search the tree again.
         */
        class CoinViewHolder extends RecyclerView.ViewHolder {
            private ImageView iconView;
            private ImageView rightBgView;
            private ImageView coinIconView;
            private TextView coinNameView;
            private TextView coinNumView;
            private TextView otherPlatformView;
            private View detailView;
            private TextView detailTitleView;
            private View getView;
            private TextView getTitleView;

            public CoinViewHolder(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.icon);
                rightBgView = itemView.findViewById(R.id.rightBg);
                coinIconView = itemView.findViewById(R.id.coin_icon);
                coinNameView = itemView.findViewById(R.id.coin_name);
                coinNumView = itemView.findViewById(R.id.coin_num);
                otherPlatformView = itemView.findViewById(R.id.coin_other_platform);
                detailView = itemView.findViewById(R.id.coin_detailview);
                detailTitleView = itemView.findViewById(R.id.detail_title);
                getView = itemView.findViewById(R.id.coin_getview);
                getTitleView = itemView.findViewById(R.id.get_title);
            }
        }
    }
}
