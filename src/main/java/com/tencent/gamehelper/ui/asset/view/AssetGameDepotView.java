/*
 * Shows a role's depot tabs as a two-column grid of cards, each with a background, name, owned
 * count and rare count. The view starts hidden and appears only when updateView receives a
 * non-empty list, which the inner adapter copies and renders. Tapping a card logs the tab id and
 * opens GameDepotActivity on that tab. It passes the role id and show-window list set earlier
 * through setRoleId and setShowWindowList, then sends a report tagged with the tab name.
 */
package com.tencent.gamehelper.ui.asset.view;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.base.foundationutil.OnClickedListener;
import com.tencent.gamehelper.statistics.ReportHelper;
import com.tencent.gamehelper.ui.asset.GameAssetUtil;
import com.tencent.gamehelper.ui.asset.model.DepotTabBean;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.ui.information.InformationItemDecoration;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

public class AssetGameDepotView extends LinearLayout {

    private static final String TAG = "AssetGameDepotView";

    /**
     * Column count of the grid layout manager.
     */
    private static final int SPAN_SIZE = 2;

    private Context mContext;

    private RecyclerView mRecyclerView;

    private GameDepotAdapter mAdapter;

    /**
     * Read at click time, so setRoleId only has to run before the user taps a card; default 0.
     */
    private long mRoleId;

    private List<WindowItemBean> mWindowItemList;

    public AssetGameDepotView(Context context) {
        this(context, null);
    }

    public AssetGameDepotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssetGameDepotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        LayoutInflater.from(mContext).inflate(ResourceIds.layout.asset_game_depot_layout, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, SPAN_SIZE);
        mRecyclerView = findViewById(ResourceIds.id.recyclerView);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        int padding = (int) getResources().getDimension(ResourceIds.dimen.info_item_decoration);
        mRecyclerView.addItemDecoration(new InformationItemDecoration(padding));
        mAdapter = new GameDepotAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);

        // Hidden until updateView is given data, so an unfilled view takes no space.
        setVisibility(GONE);
    }

    public void updateView(List<DepotTabBean> list) {
        // A null or empty list hides the whole view and leaves the adapter's previous rows
        // untouched.
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        mAdapter.setData(list);
    }

    public void setRoleId(long roleId) {
        mRoleId = roleId;
    }

    public void setShowWindowList(List<WindowItemBean> list) {
        mWindowItemList = list;
    }

    /**
     * Inner (non-static) so the bind and click code can reach the outer view's getResources,
     * mRoleId and mWindowItemList.
     */
    private class GameDepotAdapter extends RecyclerView.Adapter<GameDepotHolder> {

        private List<DepotTabBean> mDataList = new ArrayList<>();

        private Context mContext;

        public GameDepotAdapter(Context context) {
            mContext = context;
        }

        /**
         * Copies the elements into the adapter's own list, so later changes to the caller's list
         * do not change what is shown until setData runs again; the list must be non-null.
         */
        public void setData(List<DepotTabBean> list) {
            mDataList.clear();
            mDataList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public GameDepotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(ResourceIds.layout.asset_game_depot_item_layout, parent, false);
            GameDepotHolder holder = new GameDepotHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(GameDepotHolder holder, int position) {
            final DepotTabBean itemBean = mDataList.get(position);
            // bgResId is a drawable resource id, resolved through the outer view's resources.
            holder.bgImg.setImageDrawable(getResources().getDrawable(itemBean.bgResId));
            holder.name.setText(itemBean.tabName);
            holder.hadCount.setText(String.valueOf(itemBean.count));
            holder.rareCount.setText(String.valueOf(itemBean.rareCnt));

            // Each bind sets a fresh listener that captures this position's bean, so a recycled
            // holder opens the tab it currently shows.
            holder.itemView.setOnClickListener(new OnClickedListener() {
                @Override
                protected void onClicked(View view) {
                    gotoGameDepotActivity(itemBean);
                }
            });
        }

        private void gotoGameDepotActivity(DepotTabBean bean) {
            TLog.log(TAG, "gotoGameDepotActivity :" + bean.tabId);
            // mWindowItemList is still null here if setShowWindowList was never called.
            GameDepotActivity.launch(mContext, mRoleId, bean.tabId, mWindowItemList, false);
            ReportHelper.report(104002, 200330, 2, 4, 33, null,
                    GameAssetUtil.getReportCommonMap(bean.tabName));
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    /**
     * Caches the four child views, looked up once per inflated card.
     */
    private class GameDepotHolder extends RecyclerView.ViewHolder {
        public ImageView bgImg;
        public TextView name;
        public TextView hadCount;
        public TextView rareCount;

        public GameDepotHolder(View itemView) {
            super(itemView);
            bgImg = itemView.findViewById(ResourceIds.id.img);
            name = itemView.findViewById(ResourceIds.id.name);
            hadCount = itemView.findViewById(ResourceIds.id.had_count);
            rareCount = itemView.findViewById(ResourceIds.id.rare_count);
        }
    }
}
