/*
 * Feeds a bundle's documents into shared InfoItemView cards. Each card's type comes from its
 * InformationBean, and each card is bound through a new InfoItem wrapper together with the given
 * InfoWrapper. The adapter is also the exposure listener and reports a page view once per
 * document. It can also remove one document with a row animation.
 */
package com.tencent.g4p.infobundle.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;

import java.util.List;

/**
 * 合集文章流adapter
 */
public class InfoListAdapter extends BaseQuickAdapter<InformationBean, BaseViewHolder> implements RecyclerItemExposeHelper.OnItemExposeListener {

    private final Context context;
    private final InfoWrapper infoWrapper;

    public InfoListAdapter(Context context, InfoWrapper infoWrapper) {
        super(null);
        this.context = context;
        this.infoWrapper = infoWrapper;
    }

    @Override
    public boolean onItemExpose(int position, View view) {
        if (view instanceof InfoItemView) {
            InfoItemView infoItem = (InfoItemView) view;
            InfoItem i = infoItem.getData();
            if (i == null || i.info == null) {
                return false;
            }
            // 文章只曝光一次
            if (i.info.isExposed) {
                return false;
            }
            i.info.isExposed = true;
            infoItem.reportPV();
            return true;
        }
        return false;
    }

    public void removeItem(InformationBean info) {
        List<InformationBean> data = getData();
        int index = data.indexOf(info);
        if (index < 0) {
            return;
        }
        data.remove(index);
        notifyItemRemoved(index);
        int left = data.size();
        // Rebinds the rows after the removed one so their stored positions follow the shift. For
        // example, removing index 1 of 5 rebinds rows 1 to 3, and removing the last row rebinds
        // none.
        if (index != left) {
            notifyItemRangeChanged(index, left - index);
        }
    }

    @Override
    public int getDefItemViewType(int position) {
        InformationBean bean = getData().get(position);
        // Type 0 beans flagged as video map to card type 14; every other bean uses its own f_type.
        if (bean.f_type == 0 && bean.f_isVideo == 1) {
            return 14;
        } else {
            return bean.f_type;
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Builds the card for the view type chosen by getDefItemViewType.
        InfoItemView itemView = InfoItem.createCardItemView(context,
                viewType, "information", "0");
        return new BaseViewHolder(itemView);
    }

    @Override
    protected void convert(BaseViewHolder helper, InformationBean data) {
        InfoItem infoItem = new InfoItem();
        infoItem.type = data.f_type;
        infoItem.info = data;
        // The position counts from the first data row, so header rows are left out.
        infoItem.position = helper.getAdapterPosition() - getHeaderLayoutCount();

        InfoItemView itemView = (InfoItemView) helper.itemView;
        itemView.initView(infoWrapper);
        InfoItemView.putItemTag(itemView, data, infoItem.position);
        itemView.updateView(infoItem);
    }
}
