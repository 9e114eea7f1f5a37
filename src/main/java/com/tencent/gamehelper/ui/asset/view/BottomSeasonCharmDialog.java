/*
 * Shows a bottom sheet dialog with a total charm value above a three-column grid of per-season
 * charm entries. initView finds the close button, the total text and the RecyclerView, then
 * attaches the adapter, a grid layout and spacing. showBottomDialog relies on those views and that
 * adapter: it writes the total, shows the dialog, then gives the list to the adapter and refreshes
 * it. Each bound row paints its level text with a vertical gradient from white to the brand color.
 */
package com.tencent.gamehelper.ui.asset.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.common.ui.component.GridSpacingItemDecoration;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.ui.asset.model.SeasonCharmBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛季魅力值Dialog
 */
public class BottomSeasonCharmDialog extends BottomDialog
{
    private ImageView mCloseButton;
    private TextView mCharmView;
    private RecyclerView mRecyclerView;
    private SeasonCharmAdapter mAdapter;

    /**
     * Column count shared by the grid layout manager and the spacing decoration so both agree on
     * how many items share a row.
     */
    private static final int SPAN_COUNT = 3;

    public BottomSeasonCharmDialog(@NonNull Context context)
    {
        super(context);
    }

    @Override
    public int getLayoutRes()
    {
        return ResourceIds.layout.dialog_bottom_season_charm;
    }

    @Override
    public void initView()
    {
        mCloseButton = findViewById(ResourceIds.id.close);
        mCloseButton.setOnClickListener(this);

        mCharmView = findViewById(ResourceIds.id.charm_total);
        mRecyclerView = findViewById(ResourceIds.id.recyclerView);
        mAdapter = new SeasonCharmAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
        mRecyclerView.setLayoutManager(layoutManager);
        // The decoration gets the same span count, and its two spacings are converted from 16dp
        // and 5dp to pixels for the current screen density.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT,
                DensityUtil.dp2px(mContext, 16), DensityUtil.dp2px(mContext, 5)));
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == ResourceIds.id.close)
        {
            // Disabling the button before dismissing stops a second tap during the close from
            // reaching dissmissDialog again.
            mCloseButton.setClickable(false);
            dissmissDialog(true);
        }
    }


    private class SeasonCharmHolder extends RecyclerView.ViewHolder
    {
        private TextView charm;
        private TextView season;
        private TextView level;

        public SeasonCharmHolder(@NonNull View itemView)
        {
            super(itemView);
            season = itemView.findViewById(ResourceIds.id.season);
            level = itemView.findViewById(ResourceIds.id.level);
            charm = itemView.findViewById(ResourceIds.id.charm);
        }
    }

    private class SeasonCharmAdapter extends RecyclerView.Adapter<SeasonCharmHolder>
    {
        private Context mContext;
        /**
         * The adapter keeps its own list, and setData copies the caller's entries into it, so
         * later changes to the caller's list do not change the rows.
         */
        private List<SeasonCharmBean> mDataList = new ArrayList<>();
        private int mLevelStartColor;
        private int mLevelEndColor;

        public SeasonCharmAdapter(Context context)
        {
            mContext = context;
            // Both gradient colors are resolved once here and reused for every bound row.
            mLevelStartColor = mContext.getResources().getColor(ResourceIds.color.white);
            mLevelEndColor = mContext.getResources().getColor(ResourceIds.color.CgBrand_600);
        }

        public void setData(List<SeasonCharmBean> lists)
        {
            // Replaces any previous rows rather than appending; the caller must still notify the
            // adapter, as showBottomDialog does.
            mDataList.clear();
            mDataList.addAll(lists);
        }

        @NonNull
        @Override
        public SeasonCharmHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(mContext).inflate(ResourceIds.layout.item_bottom_season_charm_dialog, parent, false);
            return new SeasonCharmHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull SeasonCharmHolder holder, int position)
        {
            SeasonCharmBean seasonCharmBean = mDataList.get(position);
            holder.charm.setText(String.valueOf(seasonCharmBean.totalCharm));
            holder.season.setText(seasonCharmBean.seasonName);
            // For example, level 12 is shown as "LV.12".
            holder.level.setText(String.format("LV.%d", seasonCharmBean.level));

            // The shader is set on the paint of this row's level view each time a row is bound.
            setTextLinearGradientColor(holder.level, mLevelStartColor, mLevelEndColor);
        }

        @Override
        public int getItemCount()
        {
            return mDataList.size();
        }
    }

    public void showBottomDialog(final int charmTotal, List<SeasonCharmBean> dataList)
    {
        mCharmView.setText(String.valueOf(charmTotal));

        showDialog();

        // A null or empty list leaves the earlier rows in place, so the dialog can show a new
        // total over old season rows.
        if (dataList != null && dataList.size() > 0)
        {
            mAdapter.setData(dataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setTextLinearGradientColor(TextView view, int start, int end)
    {
        Paint paint = view.getPaint();
        // The gradient runs from y=0 to y=text size in pixels; with a 36px text size, white at the
        // top blends to the brand color at 36px, and REPEAT starts the gradient again below that.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, paint.getTextSize(),
                start, end, Shader.TileMode.REPEAT);
        paint.setShader(linearGradient);
        // Redraws the view so the new shader is used.
        view.invalidate();
    }
}
