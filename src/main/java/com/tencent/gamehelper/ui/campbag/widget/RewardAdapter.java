/*
 * Binds each Reward to a bag_reward_item row and loads its icon through GlideUtil with the context
 * given at construction.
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

public class RewardAdapter extends b<Reward, e> {

    private final Context context;

    public RewardAdapter(Context context) {
        super(R.layout.bag_reward_item);
        this.context = context;
    }

    @Override
    protected void convert(e helper, Reward item) {
        helper.setText(R.id.item_name, item.name);
        helper.setText(R.id.item_count, String.valueOf(item.quantity));
        ImageView imageView = helper.getView(R.id.item_img);
        GlideUtil.with(context).load(item.icon).into(imageView);
        // The item_alarm visibility follows BagUtil.isNoPermanent applied to the reward's
        // validDate.
        helper.setGone(R.id.item_alarm, BagUtil.isNoPermanent(item.validDate));
    }
}
