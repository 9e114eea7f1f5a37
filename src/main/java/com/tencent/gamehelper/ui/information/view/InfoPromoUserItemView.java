/*
 * Shows recommended users as a row of avatars, 60dp high with 16dp spacing, and opens a user
 * through ComAvatarViewGroup.clickAvatar on tap. The layout and listener are set once in initView.
 * Each updateView rebuilds the adapter's CommonHeaderItem list from the promotion's JSON entries
 * through CommonHeaderItem.createItem.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tencent.base.ui.ListAdapterEx;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.information.adapter.RecommendUserListAdapter;
import com.tencent.gamehelper.ui.information.model.InfoPromotion;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class InfoPromoUserItemView extends InfoPromoBaseItemView {
    public InfoPromoUserItemView(Context context, String scene) {
        super(context, scene);
    }

    @Override
    protected BaseAdapter getAdapter() {
        return new RecommendUserListAdapter(mContext);
    }

    @Override
    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);
        mListView.setDividerWidth(DeviceUtils.dp2px(mContext, 16f));
        ViewGroup.LayoutParams lp = mListView.getLayoutParams();
        lp.height = DeviceUtils.dp2px(mContext, 60f);
        mListView.setLayoutParams(lp);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The cast depends on the adapter holding the CommonHeaderItem list set in
                // updateView.
                CommonHeaderItem commonHeaderItem = (CommonHeaderItem) adapterView.getAdapter().getItem(position);
                ComAvatarViewGroup.clickAvatar(mContext, commonHeaderItem);
            }
        });
    }

    @Override
    public void updateView(InfoItem mInfoItem) {
        // A missing item or info leaves the current avatars in place and skips the base update.
        if (mInfoItem == null || mInfoItem.info == null) {
            return;
        }
        super.updateView(mInfoItem);
        InfoPromotion infoPromotion = mInfoItem.info.infoPromotion;
        if (infoPromotion == null) {
            return;
        }
        JSONArray jsonArray = infoPromotion.list;
        List<CommonHeaderItem> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Entries that are not JSON objects reach createItem as null.
            list.add(CommonHeaderItem.createItem(jsonArray.optJSONObject(i)));
        }
        // The adapter from getAdapter must extend ListAdapterEx for this cast and setList to work.
        ListAdapterEx adapter = (ListAdapterEx) mListView.getAdapter();
        adapter.setList(list);
    }
}
