/*
 * A bottom dialog that lets the user pick one profession. Each row shows the profession's icon,
 * name and combat power, with a radio mark on the selected id. showBottomDialog sorts the list by
 * profession id, marks the selected id, and installs a row click handler that reports the tapped
 * profession and dismisses; then it shows the dialog. It uses mProfessionAdapter and mCloseButton,
 * both assigned in initView, so initView must have run first. The close button is made unclickable
 * when tapped and clickable again on each show.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.net.data.LTProfession;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.Collections;
import java.util.List;

public class BattleDADProfessionBottomDialog extends BottomDialog {
    private ImageView mCloseButton;

    private ProfessionAdapter mProfessionAdapter;

    public BattleDADProfessionBottomDialog(Context context) {
        this(context, 0);
    }

    public BattleDADProfessionBottomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_battle_dad_profession_bottom_dialog;
    }

    @Override
    public void initView() {
        mCloseButton = (ImageView)findViewById(R.id.close);
        // The dialog itself is the click listener, and onClick filters by view id.
        mCloseButton.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mProfessionAdapter = new ProfessionAdapter();
        recyclerView.setAdapter(mProfessionAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close) {
            // Blocks further taps while the dismiss runs; showBottomDialog re-enables clicking.
            mCloseButton.setClickable(false);
            dissmissDialog(true);
        }
    }

    public void showBottomDialog(int selectedId, @NonNull List<LTProfession> list, ProfessionSelectListener listener) {
        // Sorts the caller's list in place, ascending by profID. For example, ids 3, 1, 2 become
        // 1, 2, 3.
        Collections.sort(list, (p1, p2)-> p1.getProfID() - p2.getProfID());
        // The selected id is set before setNewData, so rows bound from the new data already
        // compare against it.
        mProfessionAdapter.setSelectedId(selectedId);
        mProfessionAdapter.setNewData(list);
        // The item click listener is replaced on every show, so only the latest caller's callback
        // runs. A null listener still dismisses the dialog.
        mProfessionAdapter.setOnItemClickListener((adapter, view, position)-> {
            if (listener != null) {
                listener.onProfessionSelected(mProfessionAdapter.getItem(position));
            }
            dissmissDialog(true);
        });
        mCloseButton.setClickable(true);
        showDialog();
    }

    private static class ProfessionAdapter extends BaseQuickAdapter<LTProfession, BaseViewHolder> {
        /**
         * Compared with each item's profID in convert; only an exact match gets the "on" radio
         * drawable.
         */
        public int selectedId;

        public ProfessionAdapter() {
            super(R.layout.view_battle_dad_profession_bottom_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, LTProfession item) {
            ImageView iconView = helper.getView(R.id.icon);
            GlideUtil.with(mContext).load(item.getIcon()).into(iconView);
            helper.setText(R.id.level_name, item.getProfName());
            helper.setText(R.id.combat_power, String.valueOf(item.getCombatPower()));
            ImageView radioIcon = helper.getView(R.id.radio_icon);
            if (item.getProfID() == selectedId) {
                radioIcon.setImageResource(R.drawable.cg_radiobox_on);
            } else {
                radioIcon.setImageResource(R.drawable.cg_radiobox);
            }
        }

        public void setSelectedId(int selectedId) {
            this.selectedId = selectedId;
        }
    }

    public interface ProfessionSelectListener {
        void onProfessionSelected(LTProfession profession);
    }
}
