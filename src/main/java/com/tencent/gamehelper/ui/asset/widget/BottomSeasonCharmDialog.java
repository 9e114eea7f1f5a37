/*
 * Shows a bottom sheet with a total charm figure above a three-column grid of per-season charm
 * entries. The caller uses showBottomDialog, which writes the total, hands the list to the inner
 * adapter, re-enables the close button and then shows the dialog. initView must therefore already
 * have run, because it creates the views and the adapter that showBottomDialog uses. The adapter
 * keeps its own copy of the list and binds each entry through the holder's three text views.
 * Tapping close disables the button and dismisses the sheet.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.common.ui.component.GridSpacingItemDecoration;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.module_assets.R;
import com.tencent.gamehelper.ui.asset.model.SeasonCharmBean;
import com.tencent.gamehelper.ui.asset.util.AssetBaseUtil;

import java.util.ArrayList;
import java.util.List;

public class BottomSeasonCharmDialog extends BottomDialog {
    /**
     * Number of grid columns, given to both the layout manager and the spacing decoration so the
     * gaps line up with the columns.
     */
    private static final int SPAN_COUNT = 3;
    private ImageView closeButton;
    private TextView charmView;
    private RecyclerView recyclerView;
    private SeasonCharmAdapter seasonCharmAdapter;


    public BottomSeasonCharmDialog(Context context) {
        this(context,0);
    }

    public BottomSeasonCharmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_bottom_season_charm;
    }

    @Override
    public void initView() {
        closeButton = findViewById(R.id.close);
        // The dialog itself is the click listener, and onClick picks the action by view id.
        closeButton.setOnClickListener(this);

        charmView = findViewById(R.id.charm_total);
        recyclerView = findViewById(R.id.recyclerView);

        PGGridLayoutManager layoutManager = new PGGridLayoutManager(context,SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);
        Resources resource = context.getResources();
        int rowSpace = resource.getDimensionPixelSize(R.dimen.season_item_row_space);
        int columnSpace = resource.getDimensionPixelSize(R.dimen.season_item_column_space);
        // Row and column gaps come from dimension resources, and the decoration gets the same span
        // count as the layout manager.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT,rowSpace,columnSpace));

        // The adapter starts empty and is filled only through showBottomDialog.
        seasonCharmAdapter = new SeasonCharmAdapter(context);
        recyclerView.setAdapter(seasonCharmAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            // Turning the button off before dismissing makes further taps do nothing while the
            // dialog closes; showBottomDialog turns it back on.
            closeButton.setClickable(false);
            dissmissDialog(true);
        }
    }

    /**
     * The charm value is printed as a plain integer, and the list replaces the whole grid, so a
     * null or empty list leaves the grid empty.
     */
    public void showBottomDialog(int charm,List<SeasonCharmBean> list){
        charmView.setText(String.valueOf(charm));
        seasonCharmAdapter.setData(list);
        // Needed because the last close tap left the button unclickable.
        closeButton.setClickable(true);
        showDialog();
    }

    /**
     * Binds SeasonCharmBean entries to grid cells from a private list, so structural changes to
     * the caller's list do not reach the grid until setData runs again.
     */
    private class SeasonCharmAdapter extends RecyclerView.Adapter<SeasonCharmHolder> {

        private List<SeasonCharmBean> dataList = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;
        private int levelStartColor;
        private int levelEndColor;

        public SeasonCharmAdapter(Context context){
            this.context = context;
            inflater = LayoutInflater.from(context);
            // The gradient endpoints for the level text are resolved once here instead of on every
            // bind.
            levelStartColor = context.getResources().getColor(R.color.White);
            levelEndColor = context.getResources().getColor(R.color.CgBrand_600);
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public void setData(List<SeasonCharmBean> list){
            // Clearing first means null or empty input empties the grid instead of keeping the old
            // rows.
            dataList.clear();
            if (list != null && !list.isEmpty()){
                dataList.addAll(list);
            }
            // Full refresh, because any position may have changed.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull SeasonCharmHolder holder, int position) {
            SeasonCharmBean bean = dataList.get(position);
            holder.charm.setText(String.valueOf(bean.totalCharm));

            holder.season.setText(bean.seasonName);
            // The level number fills the placeholder of the asset_season_level format string, so
            // level 3 is printed into that text as 3.
            String level = String.format(context.getString(R.string.asset_season_level),bean.level);
            holder.level.setText(level);
            // Applied on every bind, using the colors fetched in the constructor.
            AssetBaseUtil.setTextLinearGradientColor(holder.level,levelStartColor,levelEndColor);
        }

        @NonNull
        @Override
        public SeasonCharmHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.item_bottom_season_charm_dialog,parent,false);
            return new SeasonCharmHolder(v);
        }
    }

    private class SeasonCharmHolder extends RecyclerView.ViewHolder{
        private TextView charm;
        private TextView level;
        private TextView season;

        SeasonCharmHolder(View v){
            super(v);
            season = v.findViewById(R.id.season);
            level = v.findViewById(R.id.level);
            charm = v.findViewById(R.id.charm);
        }
    }
}
