/*
 * Shows a mixed list of screen-stream cards in three layouts (column, live and peak battle),
 * picked from each item's contentType, and reports each item's exposure once. convert fills the
 * parts every layout shares (selection border, cover, title, action-button click) and then hands
 * off to a per-type renderer. When the row's position equals mSelectedPosition, that renderer
 * swaps the subtitle or user info for the action button. setSelectedPosition stores the position
 * and redraws every row, so at most one row looks selected. onItemExpose flags the item and calls
 * reportContentExpose, which gathers type-specific ids for ScreenDataReport.
 */
package com.tencent.gamehelper.ui.screen.view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.a.a.b;
import com.chad.library.a.a.e;
import com.chad.library.adapter.base.util.a;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.NumberUtils;
import com.tencent.gamehelper.model.PeakBattleItem;
import com.tencent.gamehelper.model.PeakBattlePlayer;
import com.tencent.gamehelper.ui.screen.ScreenDataReport;
import com.tencent.gamehelper.ui.screen.model.ScreenCombinedItem;
import com.tencent.gamehelper.ui.screen.model.ScreenLiveItem;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen流组合卡片适配器
 * 支持专栏卡片、直播卡片、巅峰赛卡片三种类型的混排展示
 */
public class ScreenCombinedAdapter extends b<ScreenCombinedItem, e>
        implements RecyclerItemExposeHelper.OnItemExposeListener {

    private static final String TAG = "ScreenCombinedAdapter";

    /**
     * These values are both item.contentType codes and the view types registered in the
     * constructor; for any other value, convert's switch draws none of the type-specific parts.
     */
    public static final int CONTENT_TYPE_COLUMN = 1;
    public static final int CONTENT_TYPE_LIVE = 2;
    public static final int CONTENT_TYPE_PEAK_BATTLE = 3;

    /**
     * -1 matches no adapter position, so no row is selected until setSelectedPosition is called.
     */
    private int mSelectedPosition = -1;

    public ScreenCombinedAdapter() {
        super(null);
        // A null item falls back to the column layout, so the type lookup never dereferences null.
        setMultiTypeDelegate(new a<ScreenCombinedItem>() {
            @Override
            protected int getItemType(ScreenCombinedItem item) {
                return item != null ? item.contentType : CONTENT_TYPE_COLUMN;
            }
        });
        // Each layout must contain view_selected_border, iv_cover, tv_title, tv_action_button and
        // tv_view_count, because convert and every renderer look these ids up whatever the type.
        getMultiTypeDelegate()
                .registerItemType(CONTENT_TYPE_COLUMN, R.layout.item_screen_column)
                .registerItemType(CONTENT_TYPE_LIVE, R.layout.item_screen_combined_live)
                .registerItemType(CONTENT_TYPE_PEAK_BATTLE, R.layout.item_screen_combined_peak);
    }

    /**
     * All rows are redrawn, not just the old and new selection, so both of them pick up the new
     * isSelected value in convert.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    public boolean onItemExpose(int position, View itemView) {
        ScreenCombinedItem item = getItem(position);
        if (item != null && !item.isExpose) {
            item.isExpose = true;
            reportContentExpose(item);
            return true;
        }
        return false;
    }

    @Override
    protected void convert(e helper, ScreenCombinedItem item) {
        // The holder's adapter position is compared with mSelectedPosition, so selection follows
        // the position and not the item; inserting or removing rows without a new
        // setSelectedPosition moves the highlight.
        int position = helper.getAdapterPosition();
        boolean isSelected = (position == mSelectedPosition);

        View borderView = helper.getView(R.id.view_selected_border);
        borderView.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        ImageView ivCover = helper.getView(R.id.iv_cover);
        // Without an icon the cover is cleared, so a reused view does not keep the image of the
        // item it showed before; the title is blanked for the same reason.
        if (item.buttonInfo != null && item.buttonInfo.icon != null) {
            GlideUtil.with(mContext).load(item.buttonInfo.icon).into(ivCover);
        } else {
            GlideUtil.with(mContext).clear(ivCover);
        }

        TextView tvTitle = helper.getView(R.id.tv_title);
        if (item.buttonInfo != null) {
            tvTitle.setText(item.buttonInfo.name);
        } else {
            tvTitle.setText("");
        }

        // The click is registered on every row, but the button is only visible on the selected
        // row, because each renderer hides it otherwise.
        helper.addOnClickListener(R.id.tv_action_button);

        switch (helper.getItemViewType()) {
            case CONTENT_TYPE_COLUMN:
                renderColumnCard(helper, item, isSelected);
                break;
            case CONTENT_TYPE_LIVE:
                renderLiveCard(helper, item, isSelected);
                break;
            case CONTENT_TYPE_PEAK_BATTLE:
                renderPeakBattleCard(helper, item, isSelected);
                break;
        }
    }

    private void renderColumnCard(e helper, ScreenCombinedItem item, boolean isSelected) {
        TextView tvViewCount = helper.getView(R.id.tv_view_count);
        TextView tvSubtitle = helper.getView(R.id.tv_subtitle);
        TextView tvActionButton = helper.getView(R.id.tv_action_button);

        // The view count is set in both states; only the subtitle and the action button swap on
        // selection.
        tvViewCount.setText(NumberUtils.getNumString(item.columnPlayCount));

        if (isSelected) {
            tvSubtitle.setVisibility(View.GONE);
            tvActionButton.setVisibility(View.VISIBLE);
        } else {
            // Without a subName only the text is cleared, and visibility stays as the previous
            // bind of this view left it.
            if (item.buttonInfo != null && item.buttonInfo.subName != null) {
                tvSubtitle.setVisibility(View.VISIBLE);
                tvSubtitle.setText(item.buttonInfo.subName);
            } else {
                tvSubtitle.setText("");
            }
            tvActionButton.setVisibility(View.GONE);
        }
    }

    private void renderLiveCard(e helper, ScreenCombinedItem item, boolean isSelected) {
        TextView tvViewCount = helper.getView(R.id.tv_view_count);
        LinearLayout layoutUserInfo = helper.getView(R.id.layout_user_info);
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        TextView tvActionButton = helper.getView(R.id.tv_action_button);

        ScreenLiveItem liveItem = item.liveItem;
        // With no liveItem the count text is not touched, so it keeps whatever the view held
        // before.
        if (liveItem != null) {
            tvViewCount.setText(NumberUtils.getNumString(liveItem.viewers));
        }

        if (isSelected) {
            layoutUserInfo.setVisibility(View.GONE);
            tvActionButton.setVisibility(View.VISIBLE);
        } else {
            tvActionButton.setVisibility(View.GONE);
            // The avatar and nickname are loaded only in the unselected state, since the selected
            // state hides the whole user-info block.
            if (liveItem != null) {
                layoutUserInfo.setVisibility(View.VISIBLE);
                GlideUtil.with(mContext)
                        .load(liveItem.avatar)
                        .into(ivAvatar);
                tvUserName.setText(liveItem.nickname);
            } else {
                layoutUserInfo.setVisibility(View.GONE);
            }
        }
    }

    private void renderPeakBattleCard(e helper, ScreenCombinedItem item, boolean isSelected) {
        TextView tvViewCount = helper.getView(R.id.tv_view_count);
        LinearLayout layoutUserInfo = helper.getView(R.id.layout_user_info);
        TextView tvPeakCombat = helper.getView(R.id.tv_peak_combat);
        TextView tvWatchTimes = helper.getView(R.id.tv_watch_times);
        LinearLayout layoutPlayers = helper.getView(R.id.layout_players);
        TextView tvActionButton = helper.getView(R.id.tv_action_button);

        PeakBattleItem peakBattle = item.peakBattleItem;
        // The header count uses watchTimes formatted by NumberUtils, while the "热度" line below
        // formats the same value with formatCount.
        if (peakBattle != null) {
            tvViewCount.setText(NumberUtils.getNumString(peakBattle.watchTimes));
        }

        if (isSelected) {
            layoutUserInfo.setVisibility(View.GONE);
            layoutPlayers.setVisibility(View.GONE);
            tvActionButton.setVisibility(View.VISIBLE);
        } else {
            tvActionButton.setVisibility(View.GONE);
            if (peakBattle != null) {
                layoutUserInfo.setVisibility(View.VISIBLE);

                tvPeakCombat.setVisibility(View.VISIBLE);
                tvWatchTimes.setVisibility(View.VISIBLE);

                String combatText = "平均巅峰战力 " + formatCount(peakBattle.peakCombat);
                SpannableStringBuilder combatSpan = new SpannableStringBuilder(combatText);
                // Offset 7 is the length of the prefix "平均巅峰战力 " (six characters plus a space), so
                // only the number is colored; the offset must change if the prefix does.
                combatSpan.setSpan(
                        new ForegroundColorSpan(mContext.getResources().getColor(R.color.CgBrand_600)),
                        7, combatSpan.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                );
                tvPeakCombat.setText(combatSpan);

                String watchText = "热度 " + formatCount(peakBattle.watchTimes);
                SpannableStringBuilder watchSpan = new SpannableStringBuilder(watchText);
                // Offset 3 is the length of "热度 ", so the colored span starts at the number.
                watchSpan.setSpan(
                        new ForegroundColorSpan(mContext.getResources().getColor(R.color.CgBrand_600)),
                        3, watchSpan.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                );
                tvWatchTimes.setText(watchSpan);

                // Avatars are rebuilt on each unselected bind; renderPlayerAvatars also hides
                // layoutPlayers when there are no players.
                renderPlayerAvatars(layoutPlayers, peakBattle.players);
            } else {
                layoutUserInfo.setVisibility(View.GONE);
                layoutPlayers.setVisibility(View.GONE);
            }
        }
    }

    private void renderPlayerAvatars(LinearLayout layout, List<PeakBattlePlayer> players) {
        // Old avatars are removed first, so rebinding a view does not stack a new set on top of
        // the previous one.
        layout.removeAllViews();
        if (players == null || players.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);

        // At most five avatars are shown; for example, eight players give five views.
        int maxShow = Math.min(players.size(), 5);
        for (int i = 0; i < maxShow; i++) {
            PeakBattlePlayer player = players.get(i);
            RoundedImageView iv = new RoundedImageView(mContext);
            int size = DeviceUtils.dp2px(mContext, 16.0F);
            // A corner radius equal to the full 16dp size makes each square view fully round.
            iv.setCornerRadius((float) size);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            if (i > 0) {
                // Each avatar after the first overlaps its left neighbour by 2dp, so they form a
                // slightly stacked row.
                params.leftMargin = -DeviceUtils.dp2px(mContext, 2.0F);
            }
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtil.with(mContext)
                    .load(player.roleIcon)
                    .apply(OptionsUtil.sAvatarDefaultOptions)
                    .into(iv);
            layout.addView(iv);
        }
    }

    /**
     * Negative counts show as "0". From 10,000 up the value is divided exactly by 10^4 or 10^8 and
     * rounded half-up to one decimal. Dividing by a power of ten always ends, so the exact divide
     * cannot throw. Examples: 123456 becomes 12.3456, which rounds to "12.3w"; 150000000 gives
     * "1.5亿"; 10000 gives "1.0w", because doubleValue keeps the ".0"; 9999 stays "9999".
     */
    private String formatCount(long count) {
        if (count < 0) count = 0;
        if (count >= 100_000_000) {
            BigDecimal result = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(100_000_000))
                    .setScale(1, BigDecimal.ROUND_HALF_UP);
            return result.doubleValue() + "亿";
        } else if (count >= 10_000) {
            BigDecimal result = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(10_000))
                    .setScale(1, BigDecimal.ROUND_HALF_UP);
            return result.doubleValue() + "w";
        } else {
            return String.valueOf(count);
        }
    }

    private void reportContentExpose(ScreenCombinedItem item) {
        if (item == null) {
            return;
        }
        String sType = ScreenDataReport.getContentMainType(item.contentType);
        // Fields a type does not set stay null and are passed as null; peak battles fill only
        // contentId.
        String sCon = null;
        String iInfoId = null;
        // doc id for columns, live id for lives, battle id for peak battles
        String contentId = null;
        String sUserCreator = null;
        // column id for columns, live platform id for lives
        String sExtraId = null;

        switch (item.contentType) {
            case CONTENT_TYPE_COLUMN:
                if (item.infoItem != null) {
                    sCon = "video";
                    iInfoId = String.valueOf(item.infoItem.iInfoId);
                    contentId = item.infoItem.iDocId;
                    sUserCreator = item.infoItem.sUserCreator;
                    // columnId is read from the JSON in buttonInfo.param. A missing key leaves
                    // sExtraId null; a non-numeric value gives "0" through optInt.
                    String param = item.buttonInfo != null ? item.buttonInfo.param : "";
                    if (!TextUtils.isEmpty(param)) {
                        try {
                            JSONObject obj = new JSONObject(param);
                            if (obj.has("columnId")) {
                                sExtraId = String.valueOf(obj.optInt("columnId"));
                            }
                        } catch (JSONException ex) {
                            com.tencent.tlog.b.a(TAG, ex.getMessage());
                        }
                    }
                }
                break;
            case CONTENT_TYPE_LIVE:
                // Live ids are numeric fields turned into strings, while livePlatId is passed as
                // it is.
                if (item.liveItem != null) {
                    contentId = String.valueOf(item.liveItem.liveId);
                    sUserCreator = String.valueOf(item.liveItem.campUserId);
                    sExtraId = item.liveItem.livePlatId;
                }
                break;
            case CONTENT_TYPE_PEAK_BATTLE:
                if (item.peakBattleItem != null) {
                    contentId = item.peakBattleItem.battleId;
                }
                break;
        }

        // Each exposure is reported here once, whatever the type, even when the type-specific
        // model was null and all ids are still null.
        ScreenDataReport.reportContentExposure("1", sType, sCon, iInfoId, contentId, sUserCreator, sExtraId);
    }
}
