/*
 * Builds a column block for an information detail page from a column, the id of the item now shown
 * and the column's items. The data constructor inflates a title, a "more" button and a
 * RecyclerView, then picks one of two adapters by column type. For a serial column, makeSerialInfo
 * turns the item list and current id into previous/next cells that SerialInfoAdapter shows in a
 * two-span grid. Any other column shows every item in a horizontal strip through
 * InfoDetailColumnAdapter. Both adapters are inner classes that share the outer context and
 * requestOptions, and both route clicks to gotoDetailOrVideoPage.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.a.a.e;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.column.ColumnReportUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

public class InfoDetailColumnView extends FrameLayout {

    private RecyclerView recyclerView;
    private TextView titleColumnView;
    private TextView moreBtn;
    private Context context;
    private static final String TAG = "InfoDetailColumnView";
    /**
     * Shared by both adapters, so every cover image uses the same 3x4 default drawable while
     * loading and when loading fails.
     */
    private RequestOptions requestOptions;
    /**
     * Two grid columns, matching the two cells makeSerialInfo produces, so the previous and next
     * cells sit side by side in one row.
     */
    private static final int SERIAL_SPAN_COUNT = 2;

    /**
     * The attribute-set constructors only call the superclass, so no layout is inflated and
     * context, requestOptions and the view fields stay unset; only the four-argument constructor
     * builds the block.
     */
    public InfoDetailColumnView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoDetailColumnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the whole block at once; the title and the "more" button both open columnInfo.h5Jump.
     */
    public InfoDetailColumnView(Context context, ColumnInfo columnInfo, long currentInfoId, List<InformationBean> dataList) {
        super(context);
        this.context = context;

        this.requestOptions = new RequestOptions();
        requestOptions.error(R.drawable.cg_default_3x4).placeholder(R.drawable.cg_default_3x4);
        View rootView = LayoutInflater.from(context).inflate(R.layout.info_detail_column_view, this);
        titleColumnView = (TextView) rootView.findViewById(R.id.title_column);
        titleColumnView.setText(columnInfo.f_name);
        titleColumnView.setOnClickListener(v -> {
            TGTUtils.openUrl(this.context, "", columnInfo.h5Jump);
        });
        moreBtn = (TextView) rootView.findViewById(R.id.more_btn);
        moreBtn.setOnClickListener(v -> {
            TGTUtils.openUrl(this.context, "", columnInfo.h5Jump);
        });
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Serial columns get the previous/next grid fed from the position of currentInfoId; every
        // other column type lists all of dataList horizontally.
        if (columnInfo.columnType == ColumnInfo.TYPE_SERIAL) {
            PGGridLayoutManager layoutManager = new PGGridLayoutManager(context, SERIAL_SPAN_COUNT);
            recyclerView.setLayoutManager(layoutManager);
            SerialInfoAdapter adapter = new SerialInfoAdapter(context);
            recyclerView.setAdapter(adapter);
            adapter.setData(makeSerialInfo(dataList, currentInfoId));
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            InfoDetailColumnAdapter adapter = new InfoDetailColumnAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setData(dataList);

        }
    }

    /**
     * Grid adapter for serial columns: each row is a SerialInfo whose type is also the view type,
     * so it selects both the layout and how the cell is bound.
     */
    private class SerialInfoAdapter extends RecyclerView.Adapter<e> implements RecyclerItemExposeHelper.OnItemExposeListener {

        private List<SerialInfo> dataList = new ArrayList<>();
        private Context context;
        private LayoutInflater inflater;
        /**
         * Cap on shown cells; makeSerialInfo yields either zero or two entries, so the cap matches
         * what it can produce.
         */
        private static final int COUNT = 2;

        public SerialInfoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return Math.min(dataList.size(), COUNT);
        }

        @Override
        public int getItemViewType(int position) {
            return dataList.get(position).type;
        }


        @Override
        public boolean onItemExpose(final int position, final View v) {
            final InformationBean informationBean = dataList.get(position).info;
            if (informationBean != null && !informationBean.isExposed) {
                informationBean.isExposed = true;

                ColumnReportUtil.reportInfoColumnExpose(informationBean, position, ColumnInfo.TYPE_SERIAL);

                return true;
            }
            return false;
        }

        /**
         * Appends rather than replaces; a null or empty list adds nothing but still triggers a
         * full refresh.
         */
        public void setData(List<SerialInfo> dataList) {
            if (dataList != null && !dataList.isEmpty()) {
                this.dataList.addAll(dataList);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public e onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // Each of the five SerialInfo types has its own layout; any other value falls back to
            // a blank View so a holder is still returned.
            switch (viewType) {
                case SerialInfo.TYPE_LAST:
                    view = inflater.inflate(R.layout.item_info_detail_column_last, parent, false);
                    break;
                case SerialInfo.TYPE_LAST_EMPTY:
                    view = inflater.inflate(R.layout.item_info_detail_column_last_empty, parent, false);
                    break;
                case SerialInfo.TYPE_CURRENT:
                    view = inflater.inflate(R.layout.item_info_detail_column_current, parent, false);
                    break;
                case SerialInfo.TYPE_NEXT:
                    view = inflater.inflate(R.layout.item_info_detail_column_next, parent, false);
                    break;
                case SerialInfo.TYPE_NEXT_EMPTY:
                    view = inflater.inflate(R.layout.item_info_detail_column_next_empty, parent, false);
                    break;
                default:
                    view = new View(context);

            }
            return new e(view);
        }

        @Override
        public void onBindViewHolder(@NonNull e holder, int position) {
            SerialInfo serialInfo = dataList.get(position);
            int type = getItemViewType(position);
            // Empty cells only show a toast on click; real cells show title and icon, and a click
            // on the current item does nothing, so only the previous and next items report a click
            // and navigate.
            switch (type) {
                case SerialInfo.TYPE_NEXT_EMPTY:
                    holder.itemView.setOnClickListener(v -> {
                        TGTToast.showToast(R.string.column_detail_info_next_empty_toast, Toast.LENGTH_SHORT);
                    });
                    break;
                case SerialInfo.TYPE_LAST_EMPTY:
                    holder.itemView.setOnClickListener(v -> {
                        TGTToast.showToast(R.string.column_detail_info_last_empty_toast, Toast.LENGTH_SHORT);
                    });
                    break;
                case SerialInfo.TYPE_CURRENT:
                case SerialInfo.TYPE_LAST:
                case SerialInfo.TYPE_NEXT:
                    ImageView imageView = (ImageView) holder.getView(R.id.column_img);
                    holder.setText(R.id.column_name, serialInfo.info.f_title);
                    GlideUtil.with(context)
                            .load(serialInfo.info.f_icon)
                            .apply(requestOptions)
                            .into(imageView);
                    holder.itemView.setOnClickListener(v -> {
                        if (type != SerialInfo.TYPE_CURRENT) {
                            ColumnReportUtil.reportInfoColumnClick(serialInfo.info, position, ColumnInfo.TYPE_SERIAL);
                            gotoDetailOrVideoPage(serialInfo.info);
                        }
                    });

                    break;
            }
        }
    }

    /**
     * Finds the first bean whose f_infoId equals currentInfoId and builds two cells around it.
     * Only indexes 0 and 1 produce cells: current first in a one-item list gives [current,
     * next-empty], in a longer list [last-empty, item 1 as next]; current second gives item 0 as
     * last and item 2 as next, or next-empty when the list has two items. An id not found or at
     * index 2 or later gives an empty list, so the grid shows nothing.
     */
    private List<SerialInfo> makeSerialInfo(List<InformationBean> dataList, long currentInfoId) {
        List<SerialInfo> result = new ArrayList<>();
        int index = -1;
        for (InformationBean bean : dataList) {
            if (bean.f_infoId == currentInfoId) {
                index = dataList.indexOf(bean);
                break;
            }
        }
        if (index == 0) {
            if (dataList.size() == 1) {
                result.add(new SerialInfo(dataList.get(index), SerialInfo.TYPE_CURRENT));
                result.add(new SerialInfo(null, SerialInfo.TYPE_NEXT_EMPTY));
            } else {
                result.add(new SerialInfo(null, SerialInfo.TYPE_LAST_EMPTY));
                result.add(new SerialInfo(dataList.get(index + 1), SerialInfo.TYPE_NEXT));
            }
        } else if (index == 1) {
            result.add(new SerialInfo(dataList.get(0), SerialInfo.TYPE_LAST));
            if (dataList.size() > index + 1) {
                result.add(new SerialInfo(dataList.get(index + 1), SerialInfo.TYPE_NEXT));
            } else {
                result.add(new SerialInfo(null, SerialInfo.TYPE_NEXT_EMPTY));
            }
        }
        return result;
    }

    /**
     * One cell of the serial grid: the bean to show, which is null for the two empty types, and
     * one of the TYPE_ constants.
     */
    private class SerialInfo {
        public InformationBean info;
        public int type;
        private static final int TYPE_LAST = 1;
        private static final int TYPE_LAST_EMPTY = 2;
        private static final int TYPE_CURRENT = 3;
        private static final int TYPE_NEXT = 4;
        private static final int TYPE_NEXT_EMPTY = 5;

        SerialInfo(InformationBean informationBean, int type) {
            this.info = informationBean;
            this.type = type;
        }
    }

    private class InfoDetailColumnAdapter extends RecyclerView.Adapter<e> implements RecyclerItemExposeHelper.OnItemExposeListener {

        private List<InformationBean> dataList = new ArrayList<>();

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public boolean onItemExpose(final int position, final View v) {
            final InformationBean informationBean = dataList.get(position);
            if (informationBean != null && !informationBean.isExposed) {
                informationBean.isExposed = true;

                ColumnReportUtil.reportInfoColumnExpose(informationBean, position, ColumnInfo.TYPE_SERIAL);

                return true;
            }
            return false;
        }

        public void setData(List<InformationBean> dataList) {
            if (dataList != null && !dataList.isEmpty()) {
                this.dataList.addAll(dataList);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public e onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_detail_column, parent, false);
            //adjust item view width
            updateItemWidth(view);
            return new e(view);
        }

        /**
         * Posts the resize to the GameTools handler so it runs after the holder is returned; width
         * is screen width minus 158 dp, e.g. if dp2px gives 474 px for 158 dp on a 1080 px screen,
         * each card is 606 px wide, and params are reset only when the width differs.
         */
        private void updateItemWidth(final View itemView) {
            GameTools.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    int width = DeviceUtils.getScreenWidth(context) - DeviceUtils.dp2px(context, 158);
                    ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                    if (lp.width != width) {
                        lp.width = width;
                        itemView.setLayoutParams(lp);
                    }
                }
            });
        }

        @Override
        public void onBindViewHolder(@NonNull e holder, int position) {
            InformationBean informationBean = dataList.get(position);
            ImageView imageView = (ImageView) holder.getView(R.id.column_img);
            holder.setText(R.id.column_name, informationBean.f_title);
            GlideUtil.with(context)
                    .load(informationBean.f_icon)
                    .apply(requestOptions)
                    .into(imageView);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // Edge cards get 16 dp on their outer side and 4 dp elsewhere; a one-item list matches
            // position 0 first, so it gets 16 dp left and 4 dp right.
            if (position == 0) {
                layoutParams.setMargins(DeviceUtils.dp2px(context, 16), 0, DeviceUtils.dp2px(context, 4), 0);
            } else if (position == getItemCount() - 1) {
                layoutParams.setMargins(DeviceUtils.dp2px(context, 4), 0, DeviceUtils.dp2px(context, 16), 0);
            } else {
                layoutParams.setMargins(DeviceUtils.dp2px(context, 4), 0, DeviceUtils.dp2px(context, 4), 0);
            }
            // An exposure is reported each time a card is bound, including the rebinds that
            // onVisibilityChanged triggers.
            ColumnReportUtil.reportInfoColumnExpose(informationBean, position, ColumnInfo.TYPE_NORMAL);
            holder.itemView.setOnClickListener(v -> {
                ColumnReportUtil.reportInfoColumnClick(informationBean, position, ColumnInfo.TYPE_NORMAL);
                gotoDetailOrVideoPage(informationBean);
            });
        }
    }

    /**
     * Opens a tapped item: a bean with f_isVideo equal to 1 goes to the video list screen, any
     * other to the regular detail launch, both with the same page id text.
     */
    private void gotoDetailOrVideoPage(InformationBean informationBean) {

        if (informationBean.f_isVideo == 1) {

            PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(context, informationBean, 14, false, false, "", DataReportManager.getPageIdText(101004L), 1);
        } else {
            PGProtocol.getInfoFeedsProtocol().launch(context, informationBean, null, DataReportManager.getPageIdText(101004L));
        }
    }

    /**
     * Becoming visible forces a full refresh, which rebinds the cells of whichever adapter the
     * constructor installed.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (visibility == View.VISIBLE && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
