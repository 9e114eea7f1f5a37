/*
 * Binds ColumnInfo rows to the column list item layout and handles clicks and exposure for each
 * row and its latest article. convert delegates to updateInfoColumnView, which fills in the cover,
 * title, counts and optional latest-article group, chooses which NEW tag to show and attaches the
 * click listeners. A NEW tag depends on two things: a click timestamp stored in ConfigManager
 * under a per-column or per-article key, and whether the creation or archive time falls within the
 * last 24 hours. Clicking writes that timestamp, so the tag stays off afterwards. Click handlers
 * send their report first and then act; the public do* variants do the same work without
 * reporting.
 */
package com.tencent.gamehelper.ui.column.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.a.a.b;
import com.chad.library.a.a.e;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.TimeUtil;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.column.ColumnReportUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.utils.Util;

/**
 * 专栏适配器
 */
public class ColumnListAdapter extends b<ColumnInfo, e> implements RecyclerItemExposeHelper.OnItemExposeListener {
    /**
     * Passes the row layout to the superclass constructor.
     */
    public ColumnListAdapter() {
        super(R.layout.item_column_list);
    }

    /**
     * 标记是否显示NEW标签
     *
     * @param info
     * @return
     */
    private static boolean needShowColumnNewTag(ColumnInfo info) {
        // 判断用户点击
        ConfigManager manager = ConfigManager.getInstance();
        // A missing key returns the default 0, so any stored positive timestamp means the user has
        // already clicked this column.
        long click = manager.getLongConfig(getColumnNewKey(info), 0);
        if (click > 0) {
            // 用户点击过
            return false;
        }
        // createTime is in seconds; isWithin24Hour converts it to milliseconds.
        if (isWithin24Hour(info.createTime)) {
            //创建时间和创建时间+24H之间出现的专栏显示NEW
            return true;
        }
        return false;
    }

    /**
     * 标记是否显示专栏下最后一篇资讯的NEW标签
     *
     * @param info
     * @return
     */
    private static boolean needShowLastInfoNewTag(ColumnInfo info) {
        // Checked before getLastInfoNewKey, which dereferences lastInfo.
        if (info.lastInfo == null) {
            return false;
        }
        // 判断用户点击
        ConfigManager manager = ConfigManager.getInstance();
        long click = manager.getLongConfig(getLastInfoNewKey(info), 0);
        if (click > 0) {
            // 用户点击过
            return false;
        }
        if (isWithin24Hour(info.lastInfo.archiveTime)) {
            //最新资讯在24H之内显示NEW
            return true;
        }
        return false;
    }


    /**
     * 点击专栏
     *
     * @param context
     * @param holder
     * @param info
     */
    private static void onColumnClick(Context context, e holder, ColumnInfo info) {
        // The report is sent before the timestamp is written and the URL is opened.
        ColumnReportUtil.reportColumnItemClick(info.f_columnId);
        doOnColumnClick(context, holder, info);
    }

    public static void doOnColumnClick(Context context, e holder, ColumnInfo info) {
        // Stores the current time in milliseconds, so needShowColumnNewTag returns false for this
        // column on every later bind.
        ConfigManager.getInstance().putLongConfig(getColumnNewKey(info), System.currentTimeMillis());
        // Hides the tag right away rather than waiting for the row to be bound again.
        holder.setGone(R.id.column_new_tag, false);
        TGTUtils.openUrl(context, "", "", info.h5Jump, false);
    }

    /**
     * 点击最新资讯
     *
     * @param context
     * @param holder
     * @param info
     */
    private static void onLastInfoClick(Context context, e holder, ColumnInfo info) {
        ColumnReportUtil.reportItemInfoClick(info.lastInfo);
        doOnLastInfoClick(context, holder, info);
    }

    public static void doOnLastInfoClick(Context context, e holder, ColumnInfo info) {
        // Requires lastInfo to be non-null, because its fields are read without a check.
        ConfigManager.getInstance().putLongConfig(getLastInfoNewKey(info), System.currentTimeMillis());
        holder.setGone(R.id.info_new_tag, false);
        InformationBean informationBean = info.lastInfo;
        // Only f_isVideo equal to 1 opens the video list; every other value opens the article
        // detail page.
        if (informationBean.f_isVideo == 1) {
            //最新资讯为视频时打开视频列表
            PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(context, informationBean, 14, false, false, "", DataReportManager.getPageIdText(101022L), 1);
        } else {
            //其他都是打开文章详情
            PGProtocol.getInfoFeedsProtocol().launch(context, informationBean, null, DataReportManager.getPageIdText(101022L));
        }
    }

    private static String getColumnNewKey(ColumnInfo info) {
        // For example, column 42 gives "COLUMN_LIST_NEW_TAG_42", and its article with f_id 7 gives
        // "COLUMN_LIST_NEW_TAG_42_7". Because the keys differ, a column click does not clear the
        // article tag.
        return "COLUMN_LIST_NEW_TAG_" + info.f_columnId;
    }

    private static String getLastInfoNewKey(ColumnInfo info) {
        return "COLUMN_LIST_NEW_TAG_" + info.f_columnId + "_" + info.lastInfo.f_id;
    }

    private static boolean isWithin24Hour(int createTime) {
        // The 1000L keeps the multiplication in long arithmetic. In int, any value above about
        // 2,147,483 seconds would overflow.
        long milliseconds = createTime * 1000L;
        long now = System.currentTimeMillis();
        // The strict now > milliseconds excludes timestamps in the future, and the 24-hour bound
        // is inclusive. For example, 23 hours ago gives true and 25 hours ago gives false.
        return now > milliseconds && (now - milliseconds <= 24 * 60 * 60 * 1000L);
    }

    /**
     * 更新专栏显示内容
     * @param context
     * @param baseViewHolder
     * @param data
     */
    public static void updateInfoColumnView(Context context, e baseViewHolder, ColumnInfo data) {
        ImageView columnCover = (ImageView) baseViewHolder.getView(R.id.column_img);
        GlideUtil.with(context).load(data.cover).apply(OptionsUtil.sDefault3x4Options).into(columnCover);
        baseViewHolder.setText(R.id.column_title, data.f_name);
        String sub = String.format(context.getString(R.string.column_subscribe_desc), data.f_subTotal);
        baseViewHolder.setText(R.id.subscribe_num, sub);
        String publish = String.format(context.getString(R.string.column_publish_desc), data.infoCount);
        baseViewHolder.setText(R.id.publish_num, publish);
        // Without a latest article, the whole info group is hidden and its views are left as they
        // were.
        if (data.lastInfo == null) {
            baseViewHolder.setGone(R.id.info_group, false);
        } else {
            // 如果有字段，则显示最新内容
            baseViewHolder.setGone(R.id.info_group, true);
            baseViewHolder.setText(R.id.info_title, data.lastInfo.f_title);
            String time = TimeUtil.simpleReleaseTime(data.lastInfo.f_releaseTime);
            baseViewHolder.setText(R.id.info_date, time);
            baseViewHolder.setText(R.id.info_view_num,
                    Util.parseNumberToString(data.lastInfo.f_views));
            ImageView infoImg = (ImageView) baseViewHolder.getView(R.id.info_img);
            GlideUtil.with(context).load(data.lastInfo.f_icon).apply(OptionsUtil.sDefault3x4Options).into(infoImg);
        }

        // 处理 new标志：专栏NEW优先，其次是最新资讯NEW，都不满足则都不显示
        if (needShowColumnNewTag(data)) {
            // needShowLastInfoNewTag is evaluated only when the column tag is not shown, so at
            // most one tag is ever visible.
            baseViewHolder.setGone(R.id.column_new_tag, true);
            baseViewHolder.setGone(R.id.info_new_tag, false);
        } else if (needShowLastInfoNewTag(data)) {
            baseViewHolder.setGone(R.id.column_new_tag, false);
            baseViewHolder.setGone(R.id.info_new_tag, true);
        } else {
            baseViewHolder.setGone(R.id.column_new_tag, false);
            baseViewHolder.setGone(R.id.info_new_tag, false);
        }

        // Listeners are re-attached on every bind and capture the current data, so a recycled view
        // acts on the row it now shows.
        baseViewHolder.getView(R.id.content).setOnClickListener(v -> onColumnClick(context, baseViewHolder, data));
        baseViewHolder.getView(R.id.info_bg).setOnClickListener(v -> onLastInfoClick(context, baseViewHolder, data));
    }


    /**
     * 专栏item和内部“最新”都需要上报。
     *
     * @param view
     * @param position
     * @return
     */
    @Override
    public boolean onItemExpose(int position, View view) {
        // Subtracts the header count to turn the exposed adapter position into a data index; the
        // null check covers positions with no data item.
        ColumnInfo data = getItem(position - getHeaderLayoutCount());
        if (data != null && !data.isExposed) {
            // The flag lives on the data object, not the view, so a row scrolled away and back is
            // not reported again.
            data.isExposed = true;
            //先上报专栏曝光
            ColumnReportUtil.reportColumnItemExpose(data.f_columnId);
            //再上报最新资讯曝光
            if (data.lastInfo != null) {
                // The article exposure is sent only when the row has a latest article, and always
                // after the column exposure.
                ColumnReportUtil.reportItemInfoExpose(data.lastInfo);
            }
            // Returns true only when this call sent the reports.
            return true;
        }
        return false;
    }

    @Override
    protected void convert(e baseViewHolder, ColumnInfo data) {
        // Every bind goes through updateInfoColumnView, the same public method other callers can
        // use with their own holder.
        updateInfoColumnView(mContext, baseViewHolder, data);
    }
}
