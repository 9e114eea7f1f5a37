/*
 * List adapter for choosing rewards from a chest. Tapping a row toggles that reward in selectList,
 * then rebinds the rows and passes the current selection to the listener. With a limit of 1 the
 * selection acts like a radio group; with a larger limit, taps beyond the limit are refused with a
 * toast.
 */
package com.tencent.gamehelper.ui.campbag.widget;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.a.a.b;
import com.chad.library.a.a.e;
import com.tencent.gamehelper.ui.campbag.R;
import com.tencent.gamehelper.ui.campbag.model.Reward;
import com.tencent.gamehelper.ui.campbag.util.BagUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝箱类物品选取的adapter
 */
public class BagChestAdapter extends b<Reward, e> {

    private final Context context;
    /**
     * Rewards are kept in the order they were tapped, and getSelectRewardIDs returns their IDs in
     * that same order.
     */
    private final List<Reward> selectList = new ArrayList<>();
    private IOnSelectChangedListener selectListener;
    /**
     * Starts at 0 until setMaxSelectCount is called. In that state neither the limit check nor the
     * single-choice reset applies, so taps add rewards without any limit.
     */
    private int maxSelectCount;

    public BagChestAdapter(Context context) {
        super(R.layout.bag_reward_item);
        this.context = context;
        setOnItemClickListener((adapter, view, position) -> updateSelectStatus(position));
    }

    public List<String> getSelectRewardIDs() {
        List<String> resultList = new ArrayList<>();
        for (Reward reward : selectList) {
            resultList.add(reward.rewardID);
        }
        return resultList;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setOnSelectChangedListener(IOnSelectChangedListener listener) {
        this.selectListener = listener;
    }

    public void updateSelectStatus(int position) {
        Reward reward = getItem(position);
        // Tapping a reward that is already selected only deselects it, so the limit is never
        // checked on removal.
        if (selectList.contains(reward)) {
            selectList.remove(reward);
        } else {
            // Example: with a limit of 3 and three rewards chosen, a fourth tap shows the limit
            // toast and returns without notifying the listener.
            if (selectList.size() >= maxSelectCount && maxSelectCount > 1) {
                TGTToast.showToast(String.format(context.getString(R.string.bag_select_items_limit), maxSelectCount));
                return;
            }
            // In single-choice mode a new tap replaces the previous choice instead of being
            // refused.
            if (maxSelectCount == 1) {
                selectList.clear();
            }
            selectList.add(reward);
        }
        // Rebinds every row because in single-choice mode the row that lost its selection must
        // also be redrawn.
        notifyDataSetChanged();
        if (selectListener != null) {
            selectListener.onSelectChanged(selectList);
        }
    }

    @Override
    protected void convert(e holder, Reward item) {
        holder.setText(R.id.item_name, item.name);
        holder.setText(R.id.item_count, String.valueOf(item.quantity));
        ImageView imageView = holder.getView(R.id.item_img);
        GlideUtil.with(context).load(item.icon).into(imageView);
        boolean isUnpermanent = BagUtil.isNoPermanent(item.validDate);
        holder.setGone(R.id.item_alarm, isUnpermanent);
        // The select_img visibility comes from the current contents of selectList, so it stays
        // correct after notifyDataSetChanged.
        holder.setGone(R.id.select_img, selectList.contains(item));
    }

    /**
     * item 选择变化的监听
     */
    public interface IOnSelectChangedListener {

        /**
         * 选择item变化
         *
         * @param selectRewards 当前选中的奖励
         */
        void onSelectChanged(List<Reward> selectRewards);

    }
}
