/*
 * Hosts a stacked, right-to-left carousel of LobbyItem images that advances by itself.
 * setBannerData copies items into mBannerData and refreshes the inner adapter. With more than one
 * item, the adapter reports 1000 times the item count, so positions wrap by modulo. Scroll state
 * drives auto-scrolling: the idle state schedules a 3000 ms PGTimer task under this view's key,
 * and any other state cancels it. The layout manager's item-changed callback records the current
 * position, and the timer task reads it to move one item forward.
 */
package com.tencent.gamehelper.videolist.recharge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.ui.stacklayout.DefaultLayout;
import com.tencent.common.ui.stacklayout.ShopDefaultAnimation;
import com.tencent.common.ui.stacklayout.StackLayoutManager;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.ui.moment2.model.LobbyItem;
import com.tencent.gamehelper.ui.moment2.view.StackRecyclerView;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TimeCountUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopItemBannerView extends FrameLayout {
    /**
     * Handed to the StackLayoutManager constructor together with the animation and layout classes.
     */
    public static final int BANNER_INTERVAL = 3;
    private StackRecyclerView mSuggestList;
    private StackLayoutManager layoutManager;

    /**
     * Written only by the item-changed callback and read by the timer task to pick the next
     * position.
     */
    private int mCurrentPosition;
    private List<LobbyItem> mBannerData = new ArrayList<>();
    private StackRecyclerView.OnItemClickListener clickItemListener = null;
    private StackLayoutManager.ItemChangedListener itemChangedListener = null;

    public ShopItemBannerView(@NonNull Context context) {
        super(context);
        TimeCountUtil.markPoint("BannerView new instance ");
        initInner();
    }

    public ShopItemBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initInner();
    }

    /**
     * Shared by both constructors. The layout must be inflated into this view before suggest_list
     * can be found. Listeners are registered before the layout manager and adapter are set.
     */
    private void initInner() {
        TimeCountUtil.markPoint("BannerView init");
        Context context = getContext();
        LayoutInflater.from(context).inflate(R.layout.shop_itam_banner_view, this);

        mSuggestList = findViewById(R.id.suggest_list);
        mSuggestList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Forwards through clickItemListener, so a listener set later with setItemClickListener
        // still takes effect.
        mSuggestList.setItemClickListener(new StackRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (clickItemListener != null) {
                    clickItemListener.onItemClick(view, pos);
                }
            }
        });

        // 自动滚动需要监听滚动事件，触摸时停止滚动，停止触摸时开始滚动
        mSuggestList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The idle state restarts the timer. Dragging or settling cancels it, so a user
                // touch or an animated step is never interrupted by the timer.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startAutoScroll();
                } else {
                    stopAutoScroll();
                }
            }
        });
        layoutManager = new StackLayoutManager(StackLayoutManager.ScrollOrientation.RIGHT_TO_LEFT,
                BANNER_INTERVAL,
                ShopDefaultAnimation.class,
                DefaultLayout.class);
        // Offsets stacked items by 3 dp, converted to pixels for this device.
        layoutManager.setItemOffset(DeviceUtils.dp2px(context, 3));
        layoutManager.setItemChangedListener(new StackLayoutManager.ItemChangedListener() {
        // 记录当前滚动位置，自动滚动需要参考当前位置
            @Override
            public void onItemChanged(int curPos) {
                // Also fires for moves made by the timer, so mCurrentPosition tracks every item
                // change, not only user scrolls.
                mCurrentPosition = curPos;
                if (itemChangedListener != null) {
                    itemChangedListener.onItemChanged(mCurrentPosition);
                }
            }
        });
        mSuggestList.setLayoutManager(layoutManager);
        mSuggestList.setAdapter(new StackLayoutAdapter());
        TimeCountUtil.markPoint("BannerView init over");
    }

    /**
     * Cancels the timer before hiding, so an invisible banner does not keep scrolling.
     */
    public void hide() {
        stopAutoScroll();
        setVisibility(GONE);
    }

    public void resetBanner() {
        if (mSuggestList != null) {
            mSuggestList.scrollToPosition(0);
        }
    }

    /**
     * Null or empty input hides the view and returns before clearing, so mBannerData keeps its
     * previous items. Setting data does not start auto-scrolling. That happens on the next idle
     * scroll state or an explicit startAutoScroll call.
     */
    public void setBannerData(List<LobbyItem> bannerItems) {
        if (bannerItems == null || bannerItems.size() == 0) {
            hide();
            return;
        }

        setVisibility(VISIBLE);
        mBannerData.clear();
        mBannerData.addAll(bannerItems);
        if (mSuggestList.getAdapter() != null) {
            mSuggestList.getAdapter().notifyDataSetChanged();
        }
    }

    public void setItemClickListener(StackRecyclerView.OnItemClickListener listener) {
        clickItemListener = listener;
    }

    public void setitemChangedListener(StackLayoutManager.ItemChangedListener listener) {
        itemChangedListener = listener;
    }


    /**
     * Names this view's task in PGTimer, so that cancel removes only the task scheduled under the
     * same key.
     */
    private String timerKey = "lobbyBannerView_" + System.currentTimeMillis();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Posting to the UI handler keeps the scroll calls on the main thread, whatever thread
            // PGTimer runs the task on.
            ThreadPool.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(mSuggestList == null || layoutManager == null || layoutManager.getItemCount() == 0) {
                        return;
                    }
                    // With 3 banner items the count is 3000. At position 2999 the list jumps to 0
                    // without animation. At position 5 it smooth-scrolls to 6.
                    if (mCurrentPosition + 1 >= layoutManager.getItemCount()) {
                        mSuggestList.scrollToPosition(0);
                    } else {
                        mSuggestList.smoothScrollToPosition((mCurrentPosition + 1) % layoutManager.getItemCount());
                    }
                }
            });
        }
    };

    /**
     * Cancelling first leaves at most one task under timerKey. With fewer than two items the
     * banner stays still.
     */
    public void startAutoScroll() {
        stopAutoScroll();

        if(mBannerData == null || mBannerData.size() <= 1) {
            return;
        }

        // 每3s滚动一次
        PGTimer.getInstance().schedule(timerKey, mRunnable, 3000);
    }

    public void stopAutoScroll() {
        PGTimer.getInstance().cancel(timerKey);
    }

    class StackLayoutAdapter extends RecyclerView.Adapter<StackLayoutAdapter.StackHolder> {

        /**
         * Counts of 0 or 1 are returned as they are. Larger counts are multiplied, for example 4
         * items give 4000 positions, so the carousel can run a long way before wrapping.
         */
        @Override
        public int getItemCount() {
            if (mBannerData.size() <= 1) return mBannerData.size();
            return mBannerData.size() * 1000;
        }

        @Override
        public void onBindViewHolder(@NonNull StackHolder holder, int position) {
            // Maps a virtual position back to real data. With 4 items, position 4001 shows item 1.
            LobbyItem bannerItem = mBannerData.get(position % mBannerData.size());

            // Scale type and background change only once the image arrives, so the placeholder
            // keeps the layout's own scale type and background.
            DrawableImageViewTarget target = new DrawableImageViewTarget(holder.imageView) {
                @Override
                public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.imageView.setBackground(null);
                    super.onResourceReady(resource, transition);
                }
            };

            GlideUtil
                    .with(getContext())
                    .load(bannerItem.icon)
                    .apply(GlideUtil.getDefaultRequestOptions().placeholder(R.drawable.cg_default_3x4))
                    .into(target);
        }

        @NonNull
        @Override
        public StackHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TimeCountUtil.markPoint("BannerView createViewHolder ");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_banner_item, parent, false);
            return new StackHolder(view);
        }

        class StackHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView imageView;

            StackHolder(@NonNull View itemView) {
                super(itemView);
                this.itemView = itemView;
                imageView = itemView.findViewById(R.id.imageView);
            }
        }
    }
}
