/*
 * Lists ColumnInfo entries as cards with a cover image, a name, and subscriber and publish counts
 * formatted from string resources. Each bind reports an exposure for the column id, and tapping a
 * card opens the column's h5Jump address and reports a click.
 */
package com.tencent.gamehelper.ui.collection.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.ui.collection.CollectionReportUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.TGTUtils;

public class ColumnAdapter extends BaseQuickAdapter<ColumnInfo, BaseViewHolder> {

    /**
     * Used to load images, read format strings and open links, so the adapter holds onto this
     * context for its lifetime.
     */
    private Context context;

    public ColumnAdapter(Context context) {
        super(R.layout.item_subscribe_column);
        this.context = context;
        // The item click listener is registered once here and passes only the position on to
        // onItemClick.
        setOnItemClickListener((adapter, view, position) -> onItemClick(position));
    }

    private void onItemClick(int position) {
        ColumnInfo item = getItem(position);
        // The target comes straight from item.h5Jump with an empty title argument.
        TGTUtils.openUrl(context, "", item.h5Jump);

        CollectionReportUtil.reportColumnItemClick(item.f_columnId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColumnInfo item) {
        RoundedImageView image = (RoundedImageView) helper.getView(R.id.cover);
        GlideUtil.with(context).load(item.cover).apply(OptionsUtil.sDefault3x4Options).into(image);
        helper.setText(R.id.title, item.f_name);
        // Each format string receives one value: the subscriber total here and the info count for
        // the publish text below.
        String subscribNumStr = String.format(context.getString(R.string.column_subscribe_desc), item.f_subTotal);
        helper.setText(R.id.subscribe_num, subscribNumStr);
        String publishNumStr = String.format(context.getString(R.string.column_publish_desc), item.infoCount);
        helper.setText(R.id.publish_num, publishNumStr);

        // Reported on every bind, so a row that scrolls out and back is reported again.
        CollectionReportUtil.reportColumnItemExpose(item.f_columnId);
    }
}
