/*
 * Shows the lobby's hot-topic section: a fixed grid of topic cells plus an optional banner. The
 * constructor inflates the layout and sets up the grid; initBannerView must be called separately
 * to find and size the banner, otherwise banner updates are skipped. updateView stores the
 * LobbySuggest and hides the whole view (calling onHide) when it has neither label nor topic.
 * Otherwise it shows the view, calls onShow, and fills the adapter and banner from the topic.
 * Tapping a cell opens a topic page or the all-topics screen and sends a report.
 */
package com.tencent.gamehelper.ui.moment2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.TopicMomentActivity;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.moment2.AllTopicActivity;
import com.tencent.gamehelper.ui.moment2.ViewHolder;
import com.tencent.gamehelper.ui.moment2.model.LobbyItem;
import com.tencent.gamehelper.ui.moment2.model.LobbySuggest;
import com.tencent.gamehelper.ui.moment2.model.LobbyTopic;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.TimeCountUtil;

import java.util.List;
import java.util.Map;

public class LobbySuggestView extends LinearLayout {

    private LobbySuggest mData;
    private TopicRecyclerAdapter mTopicAdapter;
    private RecyclerView mTopicRecycler;

    private LobbySuggestBannerView mBannerView;

    public LobbySuggestView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.lobby_suggest_view, this, true);
        initTopic(context);
    }

    private void initTopic(Context context) {
        mTopicRecycler = (RecyclerView)findViewById(R.id.lobby_topic);
        mTopicAdapter = new TopicRecyclerAdapter(context);
        mTopicRecycler.setAdapter(mTopicAdapter);
        // In a horizontal grid the 3 spans are rows and items fill column by column; horizontal
        // scrolling is turned off so the grid stays fixed in place.
        GridLayoutManager layoutManager = new PGGridLayoutManager(context, 3, GridLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of type 1 take 2 of the 3 rows in their column; every other type takes
                // one.
                return mTopicAdapter.getItemViewType(position) == 1 ? 2 : 1;
            }
        });
        mTopicRecycler.setLayoutManager(layoutManager);
    }

    //更新热门话题运营区
    private void updateTopicBanner(List<LobbyItem> list) {
        if (mBannerView == null) {
            return;
        }
        // An empty banner list hides the banner; otherwise the banner is shown and given the list.
        if (list.size() == 0) {
            mBannerView.setVisibility(GONE);
        } else {
            mBannerView.setVisibility(VISIBLE);
            mBannerView.setBannerData(list);
        }
    }

    public void initBannerView(FragmentManager fragmentManager) {
        mBannerView = (LobbySuggestBannerView)findViewById(R.id.topic_banner);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBannerView.getLayoutParams();
        // 按屏幕宽度相对360dp等比缩放高度
        params.height = params.height * DeviceUtils.getScreenWidth(getContext()) / DeviceUtils.dp2px(getContext(), 360);
        mBannerView.setLayoutParams(params);
    }

    boolean isAdd = false;

    public boolean isDataReady() {
        if (mData == null) {
            return false;
        }
        // Either field is enough to show the view, even if the topic later proves to have an empty
        // title.
        return mData.label != null || mData.topic != null;
    }

    public void startBannerViewScroll() {
        if (mBannerView != null) {
            mBannerView.startAutoScroll();
        }
    }

    public void stopBannerViewScroll() {
        if (mBannerView != null) {
            mBannerView.stopAutoScroll();
        }
    }

    public void updateView(LobbySuggest data, LobbySuggestStateListener listener) {
        TimeCountUtil.markPoint("SuggestView updateView ");
        mData = data;
        if (!isDataReady()) {
            setVisibility(GONE);
            if (listener != null) {
                listener.onHide();
            }
            return;
        }
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onShow();
        }

        // 热门话题
        if (mData.topic == null || TextUtils.isEmpty(mData.topic.title)) {
            // A missing topic or empty title counts as no topic and hides the grid.
            findViewById(R.id.lobby_topic).setVisibility(GONE);
            mTopicRecycler.setVisibility(GONE);
        } else {
            mTopicRecycler.setVisibility(VISIBLE);
            mTopicAdapter.setData(mData.topic);
            mTopicAdapter.notifyDataSetChanged();
            //主要是这里来更新
            updateTopicBanner(mData.topic.bannerList);
        }
        TimeCountUtil.markPoint("SuggestView updateView over");
    }

    //标签推荐
    private static class TopicRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

        private LobbyTopic mTopic;

        private Context context;
        private Context getContext() {
            return context;
        }

        public TopicRecyclerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            int count = 0;
            if (mTopic != null && mTopic.list != null) {
                count = mTopic.list.size();
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // The default of 2 is only reached when there is no list, and then the item count is
            // 0.
            int type = 2;
            if (mTopic != null && mTopic.list != null) {
                type = mTopic.list.get(position).type;
            }
            return type;
        }

        public void setData(LobbyTopic topic) {
            mTopic = topic;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int pos) {
            View itemView = holder.convertView;
            // The list is non-null here because getItemCount returned more than zero.
            final LobbyItem data = mTopic.list.get(pos);

            int type = getItemViewType(pos);
            if (type == 2) {
                ImageView icon = (ImageView)itemView.findViewById(R.id.icon);
                GlideUtil.with(context).load(data.icon).apply(OptionsUtil.sEmptyOptions).into(icon);
                TextView name = (TextView)itemView.findViewById(R.id.name);
                // Every '#' is stripped for display; e.g. "#abc#" shows as "abc".
                name.setText(data.name.replace("#", ""));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.type != 3) {
                        TopicItem item = new TopicItem();
                        // A name with a '#' anywhere is passed on unchanged; otherwise it is
                        // wrapped, e.g. "abc" becomes "#abc#".
                        if (data.name.contains("#")) {
                            item.name = data.name;
                        } else {
                            item.name = "#" + data.name + "#";
                        }
                        item.id = data.id;
                        item.columnId = data.columnId;
                        item.columnType = data.columnType;

                        // The cell position goes into the common report params and the topic id
                        // into the extended params.
                        Map<String, String> dataCommonParam = DataReportManager.getCommonParam(String.valueOf(pos), null,
                                null, null, null);
                        Map<String, String> dataExtParam = DataReportManager.getExtParam(null, "5", null, null,
                                null, null, null, null, null, String.valueOf(data.id));
                        DataReportManager.reportModuleLogData(103001, 200256,
                                2, 3,
                                3, dataExtParam, dataCommonParam);

                        TopicMomentActivity.launch(getContext(), item);
                    } else {
                        //全部标签
                        AllTopicActivity.show(getContext());
                        DataReportManager.reportModuleLogData(103001, 10303002,
                                2, 3,
                                3, null);
                    }
                }
            });

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == 2) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.lobby_topic_item, parent, false);
                // Each topic cell is half of the screen width less 36dp; e.g. a 1080 px screen at
                // density 3 gives (1080 - 108) / 2 = 486 px.
                view.getLayoutParams().width = (DeviceUtils.getScreenWidth(getContext()) - DeviceUtils.dp2px(getContext(), 36)) / 2;
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.lobby_topic_more_item, parent, false);
            }
            return new ViewHolder(view);
        }
    }

    public interface LobbySuggestStateListener {

        void onShow();

        void onHide();
    }
}
