/*
 * Presents LobbyItem entries as a stacked, auto-advancing banner with an optional row of indicator
 * dots. setBannerData fills mBannerData and mBannerIndicator, which the two inner adapters read.
 * The stack adapter exposes a thousand copies of the data so scrolling looks endless, and each
 * virtual position is mapped back with modulo. Auto-advance is a PGTimer task that posts one
 * scroll step to the UI thread. The scroll listener reschedules it on idle and cancels it while
 * moving, and the layout manager's callback keeps mCurrentPosition and the dots in sync.
 */
package com.tencent.gamehelper.ui.moment2.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.ui.banner.listener.Marker;
import com.tencent.common.ui.banner.listener.Tag;
import com.tencent.common.ui.stacklayout.StackLayoutManager;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.moment.TopicMomentActivity;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.moment2.model.LobbyItem;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TimeCountUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LobbySuggestBannerView extends FrameLayout {
    /**
     * Seconds between automatic advances; multiplied by 1000 when scheduled.
     */
    public static final int BANNER_INTERVAL = 5;

    private StackRecyclerView mSuggestList;
    private RecyclerView indicatorRecyclerView;

    /**
     * Virtual adapter position of the front card, set by the layout manager's callback and used as
     * the base for the next automatic step.
     */
    private int mCurrentPosition;

    private List<LobbyItem> mBannerData = new ArrayList<>();
    /**
     * Parallel to mBannerData: one flag per real entry, with exactly one true after setBannerData
     * or an in-range indicatorPosition.
     */
    private List<Boolean> mBannerIndicator = new ArrayList<>();

    private StackLayoutManager layoutManager;

    private Tag clickListener = null;
    private Marker clickItemListener = null;
    /**
     * Names this view's PGTimer task so startAutoScroll and stopAutoScroll address the same task.
     */
    private String timerKey = "lobbyBannerView_" + System.currentTimeMillis();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The step is posted to the UI handler so the scroll and indicator updates run on the
            // main thread, whatever thread the timer calls from.
            ThreadPool.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    // With no list, no layout manager or no items there is nothing to advance, so
                    // the step is dropped.
                    if (mSuggestList == null || layoutManager == null || layoutManager.getItemCount() == 0) {
                        return;
                    }
                    // With 3 entries there are 3000 virtual items: at 2999 the list jumps back to
                    // 0 without animation and dot 0 lights; at 4 it smooth-scrolls to 5 and dot (4
                    // + 1) % 3 = 2 lights.
                    if (mCurrentPosition + 1 >= layoutManager.getItemCount()) {
                        mSuggestList.scrollToPosition(0);
                        indicatorPosition(0);
                    } else {
                        mSuggestList.smoothScrollToPosition((mCurrentPosition + 1) % layoutManager.getItemCount());
                        indicatorPosition((mCurrentPosition + 1) % mBannerIndicator.size());
                    }
                }
            });
        }
    };

    public LobbySuggestBannerView(@NonNull Context context) {
        super(context);
        TimeCountUtil.markPoint("BannerView new instance ");
        initInner();
    }

    public LobbySuggestBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initInner();
    }

    private void initInner() {
        TimeCountUtil.markPoint("BannerView init");
        LayoutInflater.from(getContext()).inflate(R.layout.lobby_suggest_banner_view, this);

        indicatorRecyclerView = findViewById(R.id.indicator);
        indicatorRecyclerView.setVisibility(View.GONE);
        if (indicatorRecyclerView != null) {
            indicatorRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            indicatorRecyclerView.setAdapter(new IndicatorAdapter());
        }

        mSuggestList = findViewById(R.id.suggest_list);
        mSuggestList.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        mSuggestList.setItemClickListener(new StackRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is the virtual adapter position; modulo gives the real entry, while
                // item.position keeps the virtual value.
                LobbyItem item = mBannerData.get((position) % (mBannerData.size()));
                item.position = position;

                // oasisType entries go to ButtonHandler as a HomePageFunction built from their
                // JSON. Other entries open TopicMomentActivity with a TopicItem copying name, id
                // and column fields. Both branches report a 1-based location.
                if (item.oasisType) {
                    HashMap ext_report = new HashMap<>();
                    // Arithmetic binds before the string concatenation, so with 3 entries and
                    // position 1004 this is 1004 % 3 + 1 = 3, giving "3" rather than "21".
                    ext_report.put("location", (position) % (mBannerData.size()) + 1 + "");
                    ext_report.put("ext2", "10");
                    DataReportManager.reportModuleLogData(115004, 200090,
                            2,
                            15,
                            35,
                            ext_report);

                    ButtonHandler.handleButtonClick(getContext(), new HomePageFunction(item.jsonObject));
                } else {
                    TopicItem moment = new TopicItem();
                    moment.name = item.name;
                    moment.id = item.id;
                    moment.columnId = item.columnId;
                    moment.columnType = item.columnType;
                    TopicMomentActivity.launch(getContext(), moment);
                    Map<String, String> extParam = DataReportManager.getExtParam(null, "5", null, null,
                            null, null, null, null, null, String.valueOf(item.id));
                    extParam.put("location", String.valueOf(position % mBannerData.size() + 1));
                    DataReportManager.reportModuleLogData(103001, 10302001, 2,
                            3, 2, extParam);
                }
            }
        });
        mSuggestList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A drag stops the timer. Any return to idle, including the end of a smooth scroll
                // started by the timer, schedules the next step, which is how the auto-advance
                // chains.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startAutoScroll();
                } else {
                    stopAutoScroll();
                }
            }
        });
        layoutManager = new StackLayoutManager();
        layoutManager.setItemChangedListener(new StackLayoutManager.ItemChangedListener() {
            @Override
            public void onItemChanged(int position) {
                // The indicator gets the real index; virtual position 1004 with 3 entries lights
                // dot 2.
                mCurrentPosition = position;
                indicatorPosition(mCurrentPosition % mBannerIndicator.size());
            }
        });
        mSuggestList.setLayoutManager(layoutManager);
        mSuggestList.setAdapter(new StackLayoutAdapter());
        TimeCountUtil.markPoint("BannerView init over");
    }

    public void hide() {
        // The timer is cancelled first so a hidden banner does not keep scrolling.
        stopAutoScroll();
        setVisibility(View.GONE);
    }

    /**
     * Positions at or beyond the flag count are ignored; otherwise exactly one flag becomes true
     * and the whole dot list is redrawn.
     */
    public void indicatorPosition(int position) {
        if (mBannerIndicator.size() > position) {
            for (int i = 0; i < mBannerIndicator.size(); i++) {
                if (i == position) {
                    mBannerIndicator.set(i, true);
                } else {
                    mBannerIndicator.set(i, false);
                }
            }
            if (indicatorRecyclerView.getAdapter() != null) {
                indicatorRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Jumps to virtual position 0 without animation, and only when the stack adapter has items.
     */
    public void resetBanner() {
        if (mSuggestList != null && mSuggestList.getAdapter() != null && mSuggestList.getAdapter().getItemCount() > 0) {
            mSuggestList.scrollToPosition(0);
        }
    }

    /**
     * Null or empty input hides the banner and keeps the previous lists. Otherwise the data is
     * replaced, dot 0 is selected and both adapters refresh; visibility and the timer are left as
     * they were.
     */
    public void setBannerData(List<LobbyItem> datas) {
        if (datas == null || datas.size() == 0) {
            hide();
            return;
        }
        mBannerData.clear();
        mBannerData.addAll(datas);

        mBannerIndicator.clear();
        for (int i = 0; i < datas.size(); i++) {
            if (i == 0) {
                mBannerIndicator.add(true);
            } else {
                mBannerIndicator.add(false);
            }
        }

        if (indicatorRecyclerView.getAdapter() != null) {
            indicatorRecyclerView.getAdapter().notifyDataSetChanged();
        }

        if (mSuggestList.getAdapter() != null) {
            mSuggestList.getAdapter().notifyDataSetChanged();
        }
    }

    public void setClick(Tag itemClick) {
        clickListener = itemClick;
    }

    public void setItemClick(Marker itemClick) {
        clickItemListener = itemClick;
    }

    public void showIndicator(boolean status) {
        if (indicatorRecyclerView != null) {
            indicatorRecyclerView.setVisibility(status ? VISIBLE : GONE);
        }
    }

    public void startAutoScroll() {
        // Cancelling the keyed task first makes repeated idle events restart the delay instead of
        // adding extra pending steps.
        stopAutoScroll();
        PGTimer.getInstance().schedule(timerKey, mRunnable, BANNER_INTERVAL * 1000);
    }

    public void stopAutoScroll() {
        PGTimer.getInstance().cancel(timerKey);
    }

    class StackLayoutAdapter extends RecyclerView.Adapter<StackLayoutAdapter.StackHolder> {
        @Override
        public int getItemCount() {
            // A thousand copies per entry make the banner seem endless; 3 entries give 3000
            // positions, each mapped back to its entry with modulo in onBindViewHolder.
            return mBannerData.size() * 1000;
        }

        @Override
        public void onBindViewHolder(@NonNull StackHolder holder, int position) {
            LobbyItem item = mBannerData.get(position % (mBannerData.size()));
            // Scale type and background change only when the real image arrives, so the
            // placeholder keeps the layout's own scale type and background.
            DrawableImageViewTarget target = new DrawableImageViewTarget(holder.imageView) {
                @Override
                public void onResourceReady(@NonNull Drawable layerDrawable, @Nullable Transition<? super Drawable> transition) {
                    holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.imageView.setBackground(null);
                    super.onResourceReady(layerDrawable, transition);
                }
            };
            GlideUtil.with(getContext())
                    .load(item.icon)
                    .apply(GlideUtil.getDefaultRequestOptions().placeholder(R.drawable.cg_default_235x100))
                    .into(target);

            // Null text fields are replaced in the item itself, so later binds and the click
            // handler see empty strings instead of null.
            if (item.name == null) {
                item.name = "";
            }
            if (item.topicDesc == null) {
                item.topicDesc = "";
            }

            // Hash marks are stripped from the displayed title.
            holder.topicTitle.setText(item.name.replace("#", ""));
            holder.feedNum.setText(item.desc);
            holder.topicDesc.setText(item.topicDesc);

            // The mask view is hidden only when both the title and the description are empty.
            if (item.name.isEmpty() && item.topicDesc.isEmpty()) {
                holder.mask.setVisibility(GONE);
            } else {
                holder.mask.setVisibility(VISIBLE);
            }
        }

        @NonNull
        @Override
        public StackHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TimeCountUtil.markPoint("BannerView createViewHolder ");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lobby_suggest_banner_item, parent, false);
            return new StackHolder(view);
        }

        class StackHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView imageView;
            TextView topicTitle;
            TextView topicDesc;
            TextView feedNum;
            View mask;

            StackHolder(@NonNull View itemView) {
                super(itemView);
                this.itemView = itemView;
                imageView = itemView.findViewById(R.id.imageView);
                topicTitle = itemView.findViewById(R.id.topic_title);
                topicDesc = itemView.findViewById(R.id.topic_desc);
                feedNum = itemView.findViewById(R.id.feed_num);
                mask = itemView.findViewById(R.id.mask);
            }
        }
    }

    /**
     * One dot per indicator flag; the true flag gets the selected drawable and every other flag
     * gets the plain one.
     */
    class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.StackHolder> {
        @Override
        public int getItemCount() {
            return mBannerIndicator.size();
        }

        @Override
        public void onBindViewHolder(@NonNull StackHolder holder, int position) {
            if (mBannerIndicator.get(position)) {
                holder.point.setBackground(getResources().getDrawable(R.drawable.radius2_white_a05_bg2));
            } else {
                holder.point.setBackground(getResources().getDrawable(R.drawable.radius2_white_a05_bg));
            }
        }

        @NonNull
        @Override
        public StackHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lobby_suggest_banner_indicator_view, parent, false);
            return new StackHolder(view);
        }

        class StackHolder extends RecyclerView.ViewHolder {
            View point;

            StackHolder(@NonNull View itemView) {
                super(itemView);
                point = itemView.findViewById(R.id.point);
            }
        }
    }
}
