/*
 * Shows a role summary card with an income icon, up to three key/value cells and two four-column
 * grids of profession and sub statistics. bind chooses between the full view and a restricted one
 * according to canViewSeasonRecordBrief. In the restricted view the cells are still filled but
 * with the mosaic flag on, the grids are hidden and a hint view appears. initViews inflates and
 * styles everything once from the constructors, so bind can be called any number of times
 * afterwards.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.common.ui.component.GridSpacingItemDecoration;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.g4p.battlerecordv2.data.BattleRecordDADDataMgr;
import com.tencent.g4p.battlerecordv2.data.BattleRecordKVData;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;

public class BattleDADRoleCardView extends ConstraintLayout {

    private ImageView incomeIcon;
    private View hideSeasonData;

    private BattleRecordProDataView dataView1;
    private BattleRecordProDataView dataView2;
    private BattleRecordProDataView dataView3;
    private RecyclerView profProGrid;
    private RecyclerView subProGrid;
    private ProfProAdapter profProAdapter;
    private SubProAdapter subProAdapter;

    public BattleDADRoleCardView(Context context) {
        this(context, null);
    }

    public BattleDADRoleCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BattleDADRoleCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Null-safe. It runs the cell's initViews first if that has not happened yet, so the styling
     * always comes after initialization.
     */
    private void styleDataView(BattleRecordProDataView dataView) {
        if (dataView == null) {
            return;
        }
        if (!dataView.isInitialized()) {
            dataView.initViews();
        }
        dataView.setValueTextStyle(R.style.A18);
        dataView.setValueTextColor(getContext().getResources().getColor(R.color.S_White_A85));
        dataView.setKeyTextStyle(R.style.T10R);
        dataView.setKeyTextColor(getContext().getResources().getColor(R.color.S_White_A30));
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_dad_role_card, this, true);
        incomeIcon = findViewById(R.id.income_icon);
        hideSeasonData = findViewById(R.id.hide_season_data);
        dataView1 = findViewById(R.id.data_view_1);
        dataView2 = findViewById(R.id.data_view_2);
        dataView3 = findViewById(R.id.data_view_3);
        styleDataView(dataView1);
        styleDataView(dataView2);
        styleDataView(dataView3);

        // One spacing value is used for both the horizontal and vertical gaps. A single decoration
        // object with span count 4 is shared by both grids, which also use 4 spans.
        int margin2 = getResources().getDimensionPixelSize(R.dimen.media_grid_item_space);

        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(4, margin2, margin2);

        profProGrid = findViewById(R.id.dad_prof_pro_data_grid );
        profProGrid.setLayoutManager(new PGGridLayoutManager(getContext(), 4));
        profProGrid.addItemDecoration(itemDecoration);
        profProAdapter = new ProfProAdapter();
        profProGrid.setAdapter(profProAdapter);

        subProGrid = findViewById(R.id.dad_sub_pro_data_grid);
        subProGrid.setLayoutManager(new PGGridLayoutManager(getContext(), 4));
        subProGrid.addItemDecoration(itemDecoration);
        subProAdapter = new SubProAdapter();
        subProGrid.setAdapter(subProAdapter);
    }

    /**
     * All three cells are hidden first, so cells filled by an earlier, longer list do not linger.
     * Entries 0, 1 and 2 then go to cells 1, 2 and 3, and any further entries are ignored. A null
     * or empty list leaves all three hidden. The flag is passed through to each cell's setValue.
     */
    private void bindKeyValues(ArrayList<BattleRecordKVData> datas, boolean valueWithMosaic) {
        dataView1.setVisibility(GONE);
        dataView2.setVisibility(GONE);
        dataView3.setVisibility(GONE);

        if (datas == null || datas.isEmpty()) {
            return;
        }

        int size = datas.size();
        for (int i = 0; i < size; i++) {
            BattleRecordKVData data = datas.get(i);
            if (i == 0) {
                dataView1.setVisibility(VISIBLE);
                dataView1.setKey(data.name);
                dataView1.setValue(data.value, valueWithMosaic);
            }
            else if (i == 1) {
                dataView2.setVisibility(VISIBLE);
                dataView2.setKey(data.name);
                dataView2.setValue(data.value, valueWithMosaic);
            }
            else if (i == 2) {
                dataView3.setVisibility(VISIBLE);
                dataView3.setKey(data.name);
                dataView3.setValue(data.value, valueWithMosaic);
            }
        }
    }

    public void bind(BattleRecordDADDataMgr.BattleRecordDADData data) {
        // The income icon is loaded in both branches.
        GlideUtil.with(getContext()).load(data.maxIncomeIcon).into(incomeIcon);
        if (data.canViewSeasonRecordBrief) {
            // With full access, values are shown without mosaic and both grids get the new lists.
            bindKeyValues(data.proList, false);
            profProGrid.setVisibility(VISIBLE);
            profProAdapter.setNewData(data.profProList);
            subProGrid.setVisibility(VISIBLE);
            subProAdapter.setNewData(data.subProList);
            hideSeasonData.setVisibility(GONE);
        } else {
            // Without access, values go out with the mosaic flag, and the grids are hidden but
            // keep their previous adapter data.
            bindKeyValues(data.proList, true);
            profProGrid.setVisibility(GONE);
            subProGrid.setVisibility(GONE);
            hideSeasonData.setVisibility(VISIBLE);
        }
    }

    /**
     * Changes only the sub grid's alpha; the rest of the card is untouched.
     */
    public void setSubProViewAlpha(float alpha) {
        subProGrid.setAlpha(alpha);
    }

    /**
     * Grid item with an icon loaded through Glide, a name and a value.
     */
    static class ProfProAdapter extends BaseQuickAdapter<BattleRecordKVData, BaseViewHolder> {

        public ProfProAdapter() {
            super(R.layout.view_role_card_prof_pro_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, BattleRecordKVData item) {
            ImageView iconView = helper.getView(R.id.prof_icon);
            GlideUtil.with(mContext).load(item.icon).into(iconView);
            helper.setText(R.id.prof_name, item.name);
            helper.setText(R.id.prof_value, item.value);
        }
    }

    static class SubProAdapter extends BaseQuickAdapter<BattleRecordKVData, BaseViewHolder> {

        public SubProAdapter() {
            super(R.layout.view_role_card_sub_pro_item);
        }

        // 末尾为单位（非数字）时缩小其字号
        private CharSequence formatValue(String text) {
            // Only the final character gets a 10 dip AbsoluteSizeSpan (the true argument selects
            // dip). For example, "12.5%" shows the "%" smaller and "30" is returned unchanged.
            // Null and an empty string are returned as they are.
            int lastIndex = text == null ? -1 : text.length() - 1;
            if (lastIndex >= 0 && !Character.isDigit(text.charAt(lastIndex))) {
                SpannableString spannableString = new SpannableString(text);
                int index = spannableString.length() - 1;
                spannableString.setSpan(new AbsoluteSizeSpan(10, true), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
            return text;
        }

        @Override
        protected void convert(BaseViewHolder helper, BattleRecordKVData item) {
            // Unlike ProfProAdapter, no icon is loaded here, and the value goes through
            // formatValue.
            helper.setText(R.id.prof_name, item.name);
            helper.setText(R.id.prof_value, formatValue(item.value));
        }
    }
}
