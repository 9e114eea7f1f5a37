/*
 * Shows depot tabs as a two-column grid of cards, each with a background image, name, owned count
 * and rare count. The view starts hidden and becomes visible only when updateView gets a non-empty
 * list, which it copies into the inner adapter. Tapping a card logs it, asks the IDepotPageHelper
 * given to setDepotPageHelper to open that tab's page, and reports the click. Clicks made before a
 * helper is set are still reported but open nothing.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.SafeClickListener;
import com.tencent.gamehelper.ui.asset.interfaces.IDepotPageHelper;
import com.tencent.gamehelper.ui.asset.model.DepotTabBean;
import com.tencent.gamehelper.ui.asset.util.AssetReportUtil;
import com.tencent.gamehelper.ui.information.InformationItemDecoration;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏仓库
 */
public class AssetGameDepotView extends LinearLayout {
    private static final String TAG = "AssetGameDepotView";
    /**
     * Number of columns in the grid.
     */
    private static final int SPAN_SIZE = 2;
    private RecyclerView recyclerView;
    private GameDepotAdapter depotAdapter;
    private Context context;
    private IDepotPageHelper depotPageHelper;

    public AssetGameDepotView(Context context) {
        this(context, null);
    }

    public AssetGameDepotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssetGameDepotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Hidden until updateView receives data, so an empty depot takes no space.
        setVisibility(GONE);
        LayoutInflater.from(context).inflate(R.layout.asset_game_depot_layout, this);
        recyclerView = findViewById(R.id.recyclerView);

        PGGridLayoutManager gridLayoutManager = new PGGridLayoutManager(context, SPAN_SIZE);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The spacing dimension is cut to whole pixels by the int cast.
        int space = (int) getResources().getDimension(R.dimen.info_item_decoration);
        recyclerView.addItemDecoration(new InformationItemDecoration(space));

        depotAdapter = new GameDepotAdapter(context);
        recyclerView.setAdapter(depotAdapter);
    }

    public void setDepotPageHelper(IDepotPageHelper helper) {
        depotPageHelper = helper;
    }

    public void updateView(List<DepotTabBean> list) {
        // A null or empty list hides the view but leaves the adapter's old rows in place; they are
        // only replaced by the next non-empty list.
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            depotAdapter.setData(list);
        }

    }

    private class GameDepotAdapter extends RecyclerView.Adapter<GameDepotHolder> {
        private LayoutInflater inflater;
        /**
         * The adapter keeps its own copy of the rows, so later changes to the caller's list only
         * reach it through setData.
         */
        private List<DepotTabBean> dataList = new ArrayList<>();

        public GameDepotAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public void setData(List<DepotTabBean> list) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull GameDepotHolder holder, int position) {
            DepotTabBean itemBean = dataList.get(position);
            // bgResId must name a drawable; it is resolved through the outer view's resources.
            holder.bgImg.setImageDrawable(getResources().getDrawable(itemBean.bgResId));
            holder.name.setText(itemBean.tabName);
            holder.hadCount.setText(String.valueOf(itemBean.count));
            holder.rareCount.setText(String.valueOf(itemBean.rareCnt));

            // A new listener is set on every bind so that a recycled card always opens the tab it
            // now shows.
            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onClicked(View v) {
                    handleItemClick(itemBean);
                }
            });
        }

        private void handleItemClick(DepotTabBean itemBean) {
            TLog.info(TAG, "gotoDepotPage :" + itemBean.tabId);
            if (depotPageHelper != null) {
                depotPageHelper.gotoDepotPage(itemBean.tabId, false);
            }
            // The click is reported even when no helper is set.
            AssetReportUtil.reportDepotItemClick(itemBean.tabName);
        }

        @NonNull
        @Override
        public GameDepotHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The parent is passed for layout params, but the view is not attached; RecyclerView
            // attaches it itself.
            View view = inflater.inflate(R.layout.asset_game_depot_item_layout,
                    parent, false);
            return new GameDepotHolder(view);
        }
    }

    private class GameDepotHolder extends RecyclerView.ViewHolder {
        public ImageView bgImg;
        public TextView name;
        public TextView hadCount;
        public TextView rareCount;

        GameDepotHolder(@NonNull View itemView) {
            super(itemView);
            bgImg = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            hadCount = itemView.findViewById(R.id.had_count);
            rareCount = itemView.findViewById(R.id.rare_count);
        }
    }
}
