/*
 * Binds lobby cards in two layouts, a two-column "double" card and a full-width "single" card, and
 * reports their exposure. setNewData stamps each card's localViewType by index: the first four
 * become double and the rest single. The multi-type delegate then picks the layout from that
 * stamp, and getSpanSizeByDataPosition turns it into a span of 1 or 2. Exposure arrives through
 * onItemExpose. Header positions trigger a one-time subscription report for the column IDs last
 * given to setSubscriptionColumnIds. Card positions report each card once, guarded by the card's
 * isExpose flag.
 */
package com.tencent.gamehelper.ui.screen.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.screen.ScreenDataReport;
import com.tencent.gamehelper.ui.screen.model.InfoSummary;
import com.tencent.gamehelper.ui.screen.model.ScreenLobbyCard;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;

import java.util.ArrayList;
import java.util.List;

public class ScreenLobbyCardAdapter extends BaseQuickAdapter<ScreenLobbyCard, BaseViewHolder> implements RecyclerItemExposeHelper.OnItemExposeListener {

    private static final int TYPE_DOUBLE = 0;
    private static final int TYPE_SINGLE = 1;

    // 前这么多条数据为双类型卡片，其余为单类型卡片
    private static final int DOUBLE_CARD_COUNT = 4;

    // 订阅曝光是否已上报
    private boolean isExposeSubscribe = false;

    // 栏目订阅分组
    private final List<String> mSubscriptionColumnIds = new ArrayList<>();

    public ScreenLobbyCardAdapter() {
        // Starts with no data. Cards arrive through setNewData, which also assigns their view
        // types.
        super(null);
        // 按卡片标记的 localViewType 区分双/单类型
        setMultiTypeDelegate(new MultiTypeDelegate<ScreenLobbyCard>() {
            @Override
            protected int getItemType(ScreenLobbyCard data) {
                // A null card falls back to the double layout.
                return data != null ? data.localViewType : TYPE_DOUBLE;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(TYPE_DOUBLE, R.layout.item_screen_lobby_double)
                .registerItemType(TYPE_SINGLE, R.layout.item_screen_lobby_single);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScreenLobbyCard item) {
        if (item == null) return;
        boolean isSingle = helper.getItemViewType() == TYPE_SINGLE;
        // The cover height is recomputed on every bind because a recycled holder may have been
        // sized by the other card type.
        adjustCoverSize(helper, isSingle);

        // 通用字段：封面、标题、副标题、播放量
        if (item.buttonInfo != null) {
            // The cover and text come from buttonInfo. The else branch blanks them so a recycled
            // holder does not keep the previous card's image or title.
            GlideUtil.with(mContext).load(item.buttonInfo.icon).into((ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_title, item.buttonInfo.name == null ? "" : item.buttonInfo.name);
            helper.setText(R.id.tv_sub_name, item.buttonInfo.subName != null ? item.buttonInfo.subName : "");
        } else {
            GlideUtil.with(mContext).clear((ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_title, "");
            helper.setText(R.id.tv_sub_name, "");
        }
        // Play count is shown in both layouts. Subscription count and column cover appear only in
        // the single layout.
        helper.setText(R.id.tv_play_count, formatCount(item.playCount));

        if (isSingle) {
            // 单类型：订阅量与专栏封面
            helper.setText(R.id.tv_sub_count, formatCount(item.subCount));
            ImageView ivColumnCover = helper.getView(R.id.iv_column_cover);
            if (item.columnCover != null && !item.columnCover.isEmpty()) {
                ivColumnCover.setVisibility(View.VISIBLE);
                GlideUtil.with(mContext).load(item.columnCover).into(ivColumnCover);
            } else {
                // The column cover is hidden when the URL is null or empty, so a recycled single
                // card does not show a stale cover.
                ivColumnCover.setVisibility(View.GONE);
            }
            // 注册单类型的点击区域：整个头图和头像/容器
            helper.addOnClickListener(R.id.iv_cover);
            helper.addOnClickListener(R.id.iv_column_cover);
            helper.addOnClickListener(R.id.fl_column_container);
        } else {
            // 双类型：显示点击图标
            ImageView ivClickIcon = helper.getView(R.id.iv_click_icon);
            if (item.buttonInfo != null && item.buttonInfo.clickIcon != null && !item.buttonInfo.clickIcon.isEmpty()) {
                ivClickIcon.setVisibility(View.VISIBLE);
                GlideUtil.with(mContext).load(item.buttonInfo.clickIcon).into(ivClickIcon);
            } else {
                // The click icon is hidden unless buttonInfo has a non-empty clickIcon URL.
                ivClickIcon.setVisibility(View.GONE);
            }
        }
    }

    /** 根据数据索引返回占用列数（双类型=1列，单类型=2列） */
    public int getSpanSizeByDataPosition(int position) {
        // An out-of-range position or a null card yields 2, a full row. For example, position 2
        // after setNewData is a double card and yields 1, while position 4 yields 2.
        return position >= 0 && position < mData.size() && mData.get(position) != null
                && mData.get(position).localViewType == TYPE_DOUBLE ? 1 : 2;
    }

    public boolean isDoubleCard(int adapterPosition) {
        // True only when the span is 1. The argument is used directly as a data index.
        return getSpanSizeByDataPosition(adapterPosition) == 1;
    }

    /** 按实际卡片宽度计算封面高度：双类型 160:90；单类型 328:185 */
    private void adjustCoverSize(BaseViewHolder helper, boolean isSingle) {
        // Worked example: a 1080 px screen at density 3 gives 96 px of padding, 24 px of spacing
        // and 984 px of available width. A single cover is then round(984 × 185 / 328) = 555 px
        // high. A double card is (984 − 24) / 2 = 480 px wide with a round(480 × 90 / 160) = 270
        // px cover.
        if (mContext == null) return;
        // 左右边距共 32dp
        int totalPadding = DeviceUtils.dp2px(mContext, 32);
        int spacing = DeviceUtils.dp2px(mContext, 8);
        int screenWidth = DeviceUtils.getScreenWidth(mContext);
        int availableWidth = screenWidth - totalPadding;
        int coverHeight;
        if (isSingle) {
            // 单类型卡片：占满宽度 (w_single = availableWidth)
            int w = availableWidth;
            coverHeight = Math.round(w * 185f / 328f);
        } else {
            // 双类型卡片：两列并排 (w_double = (availableWidth - spacing) / 2)
            int w = (availableWidth - spacing) / 2;
            coverHeight = Math.round(w * 90f / 160f);
        }
        ImageView ivCover = helper.getView(R.id.iv_cover);
        ViewGroup.LayoutParams lp = ivCover.getLayoutParams();
        // Layout params are written only when the height changes, so rebinding a holder of the
        // same type does not request a new layout.
        if (lp != null && lp.height != coverHeight) {
            lp.height = coverHeight;
            ivCover.setLayoutParams(lp);
        }
    }

    /**
     * 将播放量/订阅量格式化为"xxW"/"xx亿"（1万以下直接显示数字）
     */
    private String formatCount(long count) {
        // Integer division truncates, so 15,999 shows "1W" and 250,000,000 shows "2亿". Anything
        // below 10,000, including negatives, is printed as is.
        if (count >= 100000000) {
            return (count / 100000000) + "亿";
        } else if (count >= 10000) {
            return (count / 10000) + "W";
        } else {
            return String.valueOf(count);
        }
    }

    @Override
    public void setNewData(List<ScreenLobbyCard> data) {
        // 在提交 adapter 之前标记 viewType，确保 getItemType 返回正确的类型
        markViewType(data);
        // Cards added by any other path are not re-stamped and keep whatever localViewType they
        // already hold.
        super.setNewData(data);
    }

    /** 设置栏目订阅分组数据（用于订阅曝光上报） */
    public void setSubscriptionColumnIds(List<String> ids) {
        // The IDs are copied into the adapter's own list, and null leaves it empty. Resetting the
        // flag allows the new set to be reported once more.
        mSubscriptionColumnIds.clear();
        if (ids != null) {
            mSubscriptionColumnIds.addAll(ids);
        }
        isExposeSubscribe = false;
    }

    /** 订阅曝光上报 */
    public boolean exposeSubscription() {
        // Nothing is reported on a second call or when no IDs are set. The return value tells the
        // exposure helper whether a report happened.
        if (isExposeSubscribe || mSubscriptionColumnIds.isEmpty()) {
            return false;
        }
        isExposeSubscribe = true;
        for (String columnId : mSubscriptionColumnIds) {
            ScreenDataReport.reportSubscribeExposure(columnId);
        }
        return true;
    }

    /** 根据数据索引为卡片项打标 viewType（前4双+其余单），在 setNewData 中调用 */
    private void markViewType(List<ScreenLobbyCard> data) {
        if (data == null) return;
        for (int i = 0; i < data.size(); i++) {
            ScreenLobbyCard card = data.get(i);
            if (card != null) {
                // Worked example: with six cards, indices 0–3 become double and indices 4 and 5
                // become single. Null entries keep their index, so they still count toward the
                // first four.
                card.localViewType = (i < DOUBLE_CARD_COUNT) ? TYPE_DOUBLE : TYPE_SINGLE;
            }
        }
    }

    /** 栏目卡片内容曝光 */
    private void reportContentExpose(ScreenLobbyCard card) {
        if (card == null) return;
        InfoSummary info = card.infoItem;
        // A card without infoItem still reports, sending null for the info, doc and creator
        // fields.
        ScreenDataReport.reportContentExposure("2", "1", "video",
                info != null ? String.valueOf(info.iInfoId) : null,
                info != null ? info.iDocId : null,
                info != null ? info.sUserCreator : null,
                String.valueOf(card.columnId));
    }

    @Override
    public boolean onItemExpose(int position, View view) {
        // Exposure positions include header rows, so the header count is subtracted to get a data
        // index. A negative result means a header was exposed, which triggers the subscription
        // report.
        int dataPosition = position - getHeaderLayoutCount();
        if (dataPosition < 0) {
            return exposeSubscription();
        }
        if (dataPosition >= mData.size()) {
            // Positions past the data, such as the load-more footer, report nothing.
            return false;
        }
        ScreenLobbyCard item = mData.get(dataPosition);
        // 防止重复曝光
        if (item != null && !item.isExpose) {
            // The flag lives on the card object, so a card reported once is not reported again
            // when it scrolls back in. This holds until setNewData supplies new card objects.
            item.isExpose = true;
            reportContentExpose(item);
            return true;
        }
        return false;
    }
}
