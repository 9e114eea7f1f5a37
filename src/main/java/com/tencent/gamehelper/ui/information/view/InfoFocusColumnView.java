/*
 * Shows a grid of up to four followed columns and info bundles, each with an icon, a shortened
 * name and a "new" badge. updateView merges both lists, sorts them by last-update time, binds the
 * first four to the four fixed slots and then sets slot visibility by count. A badge appears when
 * an item's last-update time is newer than the time saved in shared preferences when the user last
 * opened it. Tapping a slot saves that time, hides the badge and opens the item, and the "all"
 * text opens the collection screen.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.g4p.infobundle.InfoBundleDetailActivity;
import com.tencent.g4p.infobundle.model.InfoBundle;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.collection.CollectionActivity;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.utils.TGTUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class InfoFocusColumnView extends InfoItemView {

    ConstraintLayout Layout_1, Layout_2, Layout_3, Layout_4;
    TextView Text_1, Text_2, Text_3, Text_4;          //标题
    ImageView new_1, new_2, new_3, new_4;             //新专栏标志
    ImageView icon_1, icon_2, icon_3, icon_4;         //icon
    TextView allText;                                          //全部按钮

    /**
     * Kept from the constructor for preference access, reporting and starting activities.
     */
    Context context = null;

    public InfoFocusColumnView(Context context, String sourceId) {
        super(context, sourceId);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_focus_columns;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.info_title;
    }

    @Override
    public void initView(InfoWrapper infoWrapper) {
        super.initView(infoWrapper);
        Layout_1 = findViewById(R.id.constraintLayout20);
        Layout_2 = findViewById(R.id.constraintLayout21);
        Layout_3 = findViewById(R.id.constraintLayout22);
        Layout_4 = findViewById(R.id.constraintLayout23);

        /**************上TEXT*/
        Text_1 = findViewById(R.id.textView50);
        Text_2 = findViewById(R.id.textView50_2);
        Text_3 = findViewById(R.id.textView50_3);
        Text_4 = findViewById(R.id.textView50_4);

        /*****************最新标志*/
        new_1 = findViewById(R.id.imageView19);
        new_2 = findViewById(R.id.imageView19_2);
        new_3 = findViewById(R.id.imageView19_3);
        new_4 = findViewById(R.id.imageView19_4);

        /****************ICON图标*/
        icon_1 = findViewById(R.id.imageView18);
        icon_2 = findViewById(R.id.imageView18_2);
        icon_3 = findViewById(R.id.imageView18_3);
        icon_4 = findViewById(R.id.imageView18_4);

        allText = findViewById(R.id.textView49);

        // All slots and badges start hidden; updateView shows only the slots it fills.
        Layout_1.setVisibility(View.GONE);
        Layout_2.setVisibility(View.GONE);
        Layout_3.setVisibility(View.GONE);
        Layout_4.setVisibility(View.GONE);

        new_1.setVisibility(View.GONE);
        new_2.setVisibility(View.GONE);
        new_3.setVisibility(View.GONE);
        new_4.setVisibility(View.GONE);


        allText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CollectionActivity.class);

                DataReportManager.reportModuleLogData(101001, 200446, 2, 1, 33, null);

                // FLAG_ACTIVITY_NEW_TASK is set because the stored context may not be an Activity,
                // and Android requires this flag to start an activity from any other context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("eventId", 0);
                intent.putExtra("modId", 0);
                intent.putExtra("num", 2);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Builds the mixed list. A source list of four or fewer entries is taken whole, and a longer
     * one adds only its first three; for example, 5 columns and 2 bundles give 3 + 2 = 5 entries.
     * A null list adds nothing.
     */
    private List<Object> getColumnOrBundleList(final InformationBean info) {
        List<Object> columnOrBundle = new ArrayList<>();
        if (info.columnInfoList != null) {
            if (info.columnInfoList.size() > 4) {
                columnOrBundle.addAll(info.columnInfoList.subList(0, 3));
            } else {
                columnOrBundle.addAll(info.columnInfoList);
            }
        }

        if (info.infoBundleList != null) {
            if (info.infoBundleList.size() > 4) {
                columnOrBundle.addAll(info.infoBundleList.subList(0, 3));
            } else {
                columnOrBundle.addAll(info.infoBundleList);
            }
        }

        // Sorts in ascending order, so the oldest update comes first, and an object of neither
        // type counts as time 0. Collections.sort is stable, so entries with equal times keep
        // columns ahead of bundles.
        Collections.sort(columnOrBundle, new Comparator<Object>() {
            @Override
            public int compare(Object obj1, Object obj2) {
                long time1 = 0, time2 = 0;

                if (obj1 instanceof ColumnInfo) {
                    time1 = ((ColumnInfo) obj1).f_lastUpdate;
                } else if (obj1 instanceof InfoBundle) {
                    time1 = ((InfoBundle) obj1).lastUpdate;
                }

                if (obj2 instanceof ColumnInfo) {
                    time2 = ((ColumnInfo) obj2).f_lastUpdate;
                } else if (obj2 instanceof InfoBundle) {
                    time2 = ((InfoBundle) obj2).lastUpdate;
                }
                return Long.compare(time1, time2);
            }
        });
        return columnOrBundle;
    }

    /**
     * Dispatches to the overload that matches the runtime type; any other object leaves the slot
     * untouched.
     */
    private void updateItem(Object obj, final View subItem, final View imgNew, TextView imgText, ImageView imgIcon) {
        if (obj instanceof ColumnInfo) {
            updateItem((ColumnInfo) obj, subItem, imgNew, imgText, imgIcon);
        } else if (obj instanceof InfoBundle) {
            updateItem((InfoBundle) obj, subItem, imgNew, imgText, imgIcon);
        }
    }

    private void updateItem(final ColumnInfo detail, final View subItem, final View imgNew, TextView imgText, ImageView imgIcon) {
        subItem.setVisibility(View.VISIBLE);
        // Column seen-times are read from the preferences opened with 999, keyed by the column id
        // as a string. A missing key reads as 0, so a column that has never been opened shows the
        // badge whenever its lastUpdate is positive.
        boolean showNew = SharedPrefsUtil.getPreferences(context, 999).getLong("" + detail.f_columnId, 0) < detail.f_lastUpdate;
        imgNew.setVisibility(showNew ? View.VISIBLE : View.GONE);
        imgText.setText(getText(detail.f_name));
        imgIcon.setImageResource(R.drawable.cg_icon_column);
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", showNew ? "1" : "0");     //有NEW传1
        map.put("ext2", "7");               //专栏类
        map.put("ext5", detail.f_columnId + "");     //当前的id
        // An exposure report is sent on every bind and records whether the badge was shown.
        DataReportManager.reportModuleLogData(101001, 300023, 3, 1, 25, map);

        subItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReportManager.reportModuleLogData(101001, 200370, 2, 1, 35, map);
                // Saving the current lastUpdate keeps the badge off until the column updates
                // again; commit writes the value synchronously before the page opens.
                SharedPrefsUtil.getPreferences(context, 999).edit().putLong("" + detail.f_columnId, detail.f_lastUpdate).commit();
                imgNew.setVisibility(View.GONE);
                TGTUtils.openUrl(context, "", detail.h5Jump);
            }
        });

    }

    private void updateItem(final InfoBundle detail, final View subItem, final View imgNew, TextView imgText, ImageView imgIcon) {
        subItem.setVisibility(View.VISIBLE);
        // Same flow as the column overload, but with a separate preferences store opened with 998
        // and keyed by bundle id; the report map also carries the author id.
        boolean showNew = SharedPrefsUtil.getPreferences(context, 998).getLong("" + detail.bundleId, 0) < detail.lastUpdate;
        imgNew.setVisibility(showNew ? View.VISIBLE : View.GONE);
        imgText.setText(getText(detail.name));
        imgIcon.setImageResource(R.drawable.cg_icon_collection);
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", showNew ? "1" : "0");              //有NEW传1
        map.put("ext2", "16");                              //资料类
        map.put("ext5", detail.bundleId + "");         //当前的id
        map.put("ext6", detail.userId + "");           //资料库作者id

        DataReportManager.reportModuleLogData(101001, 300003, 3, 1, 25, map);
        subItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReportManager.reportModuleLogData(101001, 200054, 2, 1, 35, map);
                SharedPrefsUtil.getPreferences(context, 998).edit().putLong("" + detail.bundleId, detail.lastUpdate).commit();
                imgNew.setVisibility(View.GONE);
                InfoBundleDetailActivity.launch(context, detail.bundleId);
            }
        });
    }

    /*截取字符串，超出长度以省略号结束 */
    public String getText(final String str) {
        // Names longer than 7 characters are cut to the first 7 plus "...", so a 10-character name
        // shows 7 characters followed by the dots; str must not be null.
        if (str.length() > 7) {
            return str.substring(0, 7) + "...";
        } else {
            return str;
        }
    }

    @Override
    public void updateView(InfoItem item) {
        super.updateView(item);
        // item is dereferenced directly here, so it must not be null.
        final InformationBean info = item.info;
        if (info == null) return;
        List<Object> columnOrBundleList = getColumnOrBundleList(info);
        // 最多显示四格
        if (columnOrBundleList.isEmpty()) return;
        updateItem(columnOrBundleList.get(0), Layout_1, new_1, Text_1, icon_1);

        if (columnOrBundleList.size() >= 2) {
            updateItem(columnOrBundleList.get(1), Layout_2, new_2, Text_2, icon_2);
        }
        if (columnOrBundleList.size() >= 3) {
            updateItem(columnOrBundleList.get(2), Layout_3, new_3, Text_3, icon_3);
        }
        if (columnOrBundleList.size() >= 4) {
            updateItem(columnOrBundleList.get(3), Layout_4, new_4, Text_4, icon_4);
        }
        // 每个格子设置显示
        if (columnOrBundleList.size() == 1) {
            Layout_1.setVisibility(View.VISIBLE);
            Layout_2.setVisibility(View.INVISIBLE);
            Layout_3.setVisibility(View.GONE);
            Layout_4.setVisibility(View.GONE);
        }

        if (columnOrBundleList.size() == 2) {
            Layout_1.setVisibility(View.VISIBLE);
            Layout_2.setVisibility(View.VISIBLE);
            Layout_3.setVisibility(View.GONE);
            Layout_4.setVisibility(View.GONE);
        }
        if (columnOrBundleList.size() == 3) {
            Layout_1.setVisibility(View.VISIBLE);
            Layout_2.setVisibility(View.VISIBLE);
            Layout_3.setVisibility(View.VISIBLE);
            Layout_4.setVisibility(View.INVISIBLE);
        }

        if (columnOrBundleList.size() == 4) {
            Layout_1.setVisibility(View.VISIBLE);
            Layout_2.setVisibility(View.VISIBLE);
            Layout_3.setVisibility(View.VISIBLE);
            Layout_4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each slot sets its own click listener in updateItem, so nothing is handled here.
     */
    @Override
    protected void handleClick(View v) {
    }
}
