/*
 * Shows a row of promoted articles and routes taps into the shared item click handling. initView
 * fixes 8dp spacing, a 108dp list height and the click listener once. Each updateView parses the
 * promotion's JSON list into InformationBean objects and replaces the list held by the list view's
 * adapter.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tencent.base.ui.ListAdapterEx;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.information.adapter.PromotionInfoAdapter;
import com.tencent.gamehelper.ui.information.model.InfoPromotion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class InfoPromoInfoItemView extends InfoPromoBaseItemView {
    public InfoPromoInfoItemView(Context context, String scene) {
        super(context, scene);
    }

    @Override
    protected BaseAdapter getAdapter() {
        return new PromotionInfoAdapter(mContext);
    }

    @Override
    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);
        mListView.setDividerWidth(DeviceUtils.dp2px(mContext, 8f));
        ViewGroup.LayoutParams lp = mListView.getLayoutParams();
        lp.height = DeviceUtils.dp2px(mContext, 108f);
        mListView.setLayoutParams(lp);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item comes from the list view's adapter, which holds the beans set in
                // updateView.
                InformationBean informationBean = (InformationBean) mListView.getAdapter().getItem(position);
                // The tag is put on the tapped view first, so the bean and position are on the
                // view when handleClick receives it.
                InfoItemView.putItemTag(view, informationBean, position);
                InfoPromoInfoItemView.this.handleClick(view);
            }
        });
    }

    @Override
    public void updateView(InfoItem mInfoItem) {
        // When the item or its info is missing, neither the base update nor the list change
        // happens.
        if (mInfoItem == null || mInfoItem.info == null) {
            return;
        }
        super.updateView(mInfoItem);
        InfoPromotion infoPromotion = mInfoItem.info.infoPromotion;
        if (infoPromotion == null) {
            return;
        }
        // optJSONObject returns null for entries that are not JSON objects, and that null still
        // goes to the InformationBean constructor.
        JSONArray jsonArray = infoPromotion.list;
        List<InformationBean> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(new InformationBean(jsonArray.optJSONObject(i)));
        }
        // The adapter created in getAdapter must be a ListAdapterEx, or this cast throws.
        ListAdapterEx adapter = (ListAdapterEx) mListView.getAdapter();
        adapter.setList(list);
    }
}
