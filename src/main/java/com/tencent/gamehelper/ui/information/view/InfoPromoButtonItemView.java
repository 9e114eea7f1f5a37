/*
 * Shows a row of promotion buttons built from the promotion's JSON list and sends each tap to
 * ButtonHandler. initView sets 4dp spacing and the click listener. updateView turns each JSON
 * entry into a HomePageFunction and gives the list and the promotion to the adapter. It then sets
 * the list height from getItemWidthAndHeight, so the row height follows the item count and the
 * promotion's ratio on every bind.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.information.adapter.PromotionButtonAdapter;
import com.tencent.gamehelper.ui.information.model.InfoPromotion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class InfoPromoButtonItemView extends InfoPromoBaseItemView {
    public InfoPromoButtonItemView(Context context, String scene) {
        super(context, scene);
    }

    /**
     * Returns {width, height} in pixels. At most four items share the screen width, less 16dp on
     * each side and a 4dp gap between items, and the height is that width divided by ratio.
     * Example at density 3 on a 1080px screen: size 3 gives (1080-96-24)/3 = 320 and, with ratio
     * 2, a height of 160. Size 6 is capped to 4, giving (1080-96-36)/4 = 237 and a height of 118.
     */
    public static int[] getItemWidthAndHeight(int size, double ratio) {
        int w = 0, h = 0;

        Context context = GameTools.getInstance().getContext();
        // With no items, or a ratio at or below 0.0001 (dividing by it would give a huge or
        // invalid height), a fixed 82dp by 40dp is returned.
        if (size == 0 || ratio - 0.0001 <= 0) {
            int defaultH = DeviceUtils.dp2px(context, 40f);
            return new int[]{DeviceUtils.dp2px(context, 82f), defaultH};
        }

        int minNum = size;
        if (size > 4) {
            minNum = 4;
        }

        int div = DeviceUtils.dp2px(context, 4f);
        // Integer division floors the result, so a few leftover pixels can stay unused across the
        // row.
        w = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dp2px(context, 16f) * 2 - (minNum - 1) * div) / minNum;
        h = (int) (w * 1.0 / ratio);
        return new int[]{w, h};
    }

    @Override
    protected BaseAdapter getAdapter() {
        return new PromotionButtonAdapter();
    }

    @Override
    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);
        mListView.setDividerWidth(DeviceUtils.dp2px(mContext, 4f));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The cast holds only while the adapter's items are the HomePageFunction objects
                // set in updateView.
                HomePageFunction function = (HomePageFunction) adapterView.getAdapter().getItem(position);
                ButtonHandler.handleButtonClick(mContext, function);
            }
        });
    }

    @Override
    public void updateView(InfoItem mInfoItem) {
        // When the item or its info is missing, nothing is bound and the base updateView is
        // skipped.
        if (mInfoItem == null || mInfoItem.info == null) {
            return;
        }
        super.updateView(mInfoItem);
        InfoPromotion infoPromotion = mInfoItem.info.infoPromotion;
        if (infoPromotion == null) {
            return;
        }
        // This cast throws unless mAdapter is a PromotionButtonAdapter.
        PromotionButtonAdapter mitem = (PromotionButtonAdapter) mAdapter;
        mitem.setPromotion(infoPromotion);
        JSONArray jsonArray = infoPromotion.list;
        List<HomePageFunction> list = new ArrayList<>();
        // infoPromotion.list is read without a null check. optJSONObject yields null for entries
        // that are not objects, and that null is passed to the constructor.
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(new HomePageFunction(jsonArray.optJSONObject(i)));
        }
        mitem.setList(list);
        // Only the computed height is applied, to the list's layout params.
        int[] ret = getItemWidthAndHeight(list.size(), infoPromotion.ratio);
        ViewGroup.LayoutParams lp = mListView.getLayoutParams();
        lp.height = ret[1];
        mListView.setLayoutParams(lp);
    }
}
