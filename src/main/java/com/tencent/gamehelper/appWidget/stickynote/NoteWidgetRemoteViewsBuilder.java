/*
 * Builds the RemoteViews tree for the sticky-note home-screen widget. It uses a base layout with
 * the current role name as title, two fixed row containers, a sign-in button and a tap-anywhere
 * intent that opens the app. buildContentView parses the slot string into rows of card type ids.
 * For each card it picks a layout by type, has fillCardData write values from a NoteWidgetData
 * snapshot, and has setCardClickIntent attach a per-type PendingIntent. Each row is then padded to
 * five columns with a filler from getEmptyLayout. Null data is accepted throughout and gives each
 * card its empty, zero or closed state.
 */
package com.tencent.gamehelper.appWidget.stickynote;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteWidgetData;
import com.tencent.gamehelper.global.ConfigManager;

import java.util.List;

/**
 * Holds only the Context, and buildContentView creates a new RemoteViews on every call, so one
 * builder can be reused for repeated widget updates.
 */
public class NoteWidgetRemoteViewsBuilder {
    private static final String TAG = "NoteWidgetRVBuilder";

    /**
     * Supplies the package name for every RemoteViews, the resources for button colours, and the
     * context for each PendingIntent built through NoteWidgetDeepLink.
     */
    private final Context mContext;

    public NoteWidgetRemoteViewsBuilder(Context context) {
        mContext = context;
    }

    /**
     * The slot string is split by SlotParser into rows of type ids, and only the first two rows
     * are drawn. Data may be null. Any exception is logged and then rethrown, so the caller still
     * sees the failure.
     */
    public RemoteViews buildContentView(String slot, NoteWidgetData data) {
        Log.i(TAG, "========== buildContentView: 开始构建 ==========");
        Log.i(TAG, "buildContentView: slot=" + slot);
        Log.i(TAG, "buildContentView: data=" + (data != null ? "有数据" : "null"));

        try {
            RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.appwidget_note_layout);
            Log.i(TAG, "buildContentView: 基础RemoteViews创建成功");

            // 设置标题为用户昵称
            String nickname = ConfigManager.getInstance().getStringConfig("key_current_role_name");
            // The title is whatever string ConfigManager holds under "key_current_role_name",
            // passed to the TextView unchanged.
            rv.setTextViewText(R.id.note_title, nickname);
            Log.i(TAG, "buildContentView: 标题已设置为用户昵称=" + nickname);

            // 解析槽位为按行分组的卡片类型列表
            List<List<Integer>> grid = SlotParser.parse(slot);
            Log.i(TAG, "buildContentView: slot解析完成, 行数=" + (grid != null ? grid.size() : 0));

            // 清空行容器
            rv.removeAllViews(R.id.note_row_1);
            // Both containers are emptied before any card is added, so children declared in the
            // layout XML do not appear next to the generated cards.
            rv.removeAllViews(R.id.note_row_2);
            Log.i(TAG, "buildContentView: 行容器已清空");

            // 填充前2行到固定行容器；每行不足5则补占位
            for (int r = 0; r < 2; r++) {
                if (r >= grid.size()) {
                    continue;
                }

                // Row index 0 maps to the first container and index 1 to the second.
                int rowId = (r == 0) ? R.id.note_row_1 : R.id.note_row_2;
                List<Integer> row = grid.get(r);
                // The running sum of card widths is used after the loop to work out how much empty
                // filler the row needs.
                int usedColumns = 0;
                Log.i(TAG, "buildContentView: 开始填充第" + (r + 1) + "行, 卡片数=" + row.size());

                for (Integer type : row) {
                    // Width is 2 for the five wide types and 1 for every other id, including
                    // unknown ones.
                    int w = NoteWidgetType.getSize(type);

                    // 根据卡片类型选择对应的layout
                    int layoutId;
                    // The Integer element is unboxed for each == comparison against the int
                    // constants. Each of the ten known types has its own layout here.
                    if (type == NoteWidgetType.LUCKY_FRIEND) {
                        // 福星好友卡片使用独立布局
                        layoutId = R.layout.appwidget_note_lucky_friend_1x2;
                    } else if (type == NoteWidgetType.FIRST_WIN) {
                        // 每日首胜积分使用1x1独立布局
                        layoutId = R.layout.appwidget_note_first_win_1x1;
                    } else if (type == NoteWidgetType.FRIEND_TEAM) {
                        // 好友组队积分使用1x1独立布局
                        layoutId = R.layout.appwidget_note_friend_team_1x1;
                    } else if (type == NoteWidgetType.SEASON_INFO) {
                        // 经典赛季信息卡片使用独立布局
                        layoutId = R.layout.appwidget_note_season_info_1x2;
                    } else if (type == NoteWidgetType.DAILY_GIFT_MEDAL) {
                        // 每日荣耀勋章卡片
                        layoutId = R.layout.appwidget_note_card_daily_medal_1x1;
                    } else if (type == NoteWidgetType.DAILY_GIFT_SUPPLY) {
                        // 每日物资币卡片
                        layoutId = R.layout.appwidget_note_card_daily_supply_1x1;
                    } else if (type == NoteWidgetType.DAILY_GIFT_FASHION) {
                        // 每日服饰币卡片
                        layoutId = R.layout.appwidget_note_card_daily_fashion_1x1;
                    } else if (type == NoteWidgetType.ELITE_CARD) {
                        // 精英特权卡片
                        layoutId = R.layout.appwidget_note_elite_card_1x2;
                    } else if (type == NoteWidgetType.SUBWAY_SEASON) {
                        // 地铁赛季信息卡片
                        layoutId = R.layout.appwidget_note_subway_season_1x2;
                    } else if (type == NoteWidgetType.SUBWAY_EXHIBITION) {
                        // 地铁展厅信息卡片
                        layoutId = R.layout.appwidget_note_subway_exhibition_1x2;
                    } else {
                        // Only ids without a dedicated layout reach this branch. They get the
                        // generic card layout matching their width.
                        layoutId = (w == 1) ? R.layout.appwidget_note_card_1x1 : R.layout.appwidget_note_card_1x2;
                    }
                    // The "layout" label in this log reflects only the width, not the dedicated
                    // layout that may have been chosen.
                    Log.i(TAG, "buildContentView: 添加卡片 type=" + type + ", size=" + w + ", layout=" + (w == 1 ? "1x1" : "1x2"));
                    RemoteViews card = new RemoteViews(mContext.getPackageName(), layoutId);
                    // Data and the click intent are set on the card before it is added, because
                    // addView takes the card with its pending actions as they stand. Cards are
                    // added in parse order, so they appear left to right as listed in the slot
                    // string.
                    fillCardData(card, type, data);
                    setCardClickIntent(card, type);
                    rv.addView(rowId, card);
                    usedColumns += w;
                }

                // 填充满5列
                int remain = 5 - usedColumns;
                // Example: a row of LUCKY_FRIEND and FIRST_WIN uses 2 + 1 = 3 columns, so remain
                // is 2 and one width-2 filler is added. When the widths reach or pass 5, no filler
                // is added.
                if (remain > 0) {
                    // An empty row gives remain 5, which falls to the default case in
                    // getEmptyLayout.
                    int emptyLayoutId = getEmptyLayout(remain);
                    Log.i(TAG, "buildContentView: 第" + (r + 1) + "行添加空位, weight=" + remain);
                    rv.addView(rowId, new RemoteViews(mContext.getPackageName(), emptyLayoutId));
                }
            }

            // 如果只有1行数据,添加第2行的空占位
            if (grid.size() < 2) {
                // This covers a grid of zero or one row. The second container gets a width-4 and a
                // width-1 filler, five columns in total. With zero rows, the first container stays
                // empty because the loop skipped it.
                Log.i(TAG, "buildContentView: 只有1行数据，第2行添加空占位");
                // 宽度4空位
                RemoteViews emptyW4 = new RemoteViews(mContext.getPackageName(), R.layout.appwidget_note_empty_w4);
                rv.addView(R.id.note_row_2, emptyW4);

                // 宽度1空位
                RemoteViews emptyW1 = new RemoteViews(mContext.getPackageName(), R.layout.appwidget_note_empty_w1);
                rv.addView(R.id.note_row_2, emptyW1);
            }

            // 设置签到按钮状态
            setupSignInButton(rv, data);

            // 整个手账容器点击：进入App
            rv.setOnClickPendingIntent(android.R.id.background, NoteWidgetDeepLink.getOpenAppIntent(mContext));
            Log.i(TAG, "buildContentView: RemoteViews构建完成");
            // The whole-widget intent is set on android.R.id.background, which the base layout
            // must contain. The tree returned here is new and owned by the caller.
            return rv;
        } catch (Exception e) {
            Log.e(TAG, "buildContentView: 构建失败", e);
            // Rethrowing works without a throws clause because the try block throws only unchecked
            // exceptions.
            throw e;
        }
    }

    /**
     * Writes type-specific values into a card inflated from the layout chosen in buildContentView,
     * so every view id used in a branch must exist in that type's layout. Each branch checks data
     * and its field for null before reading.
     */
    private void fillCardData(RemoteViews card, int type, NoteWidgetData data) {
        switch (type) {
            case NoteWidgetType.LUCKY_FRIEND:
                // 福星好友卡片显示
                if (data != null && data.luckyFriend != null && data.luckyFriend.hasLucky()) {
                    // 显示正常内容
                    card.setViewVisibility(R.id.tv_lucky_friend_label, View.VISIBLE);
                    // Progress and label are shown only when hasLucky() reports true. Otherwise
                    // only the empty-state view is shown.
                    card.setViewVisibility(R.id.tv_lucky_friend_progress, View.VISIBLE);
                    card.setViewVisibility(R.id.tv_lucky_friend_empty, View.GONE);

                    // Example: triggered 2 and total 5 give "2/5".
                    String progressText = data.luckyFriend.triggered + "/" + data.luckyFriend.total;
                    card.setTextViewText(R.id.tv_lucky_friend_progress, progressText);
                } else {
                    // 显示空状态
                    card.setViewVisibility(R.id.tv_lucky_friend_label, View.GONE);
                    card.setViewVisibility(R.id.tv_lucky_friend_progress, View.GONE);
                    card.setViewVisibility(R.id.tv_lucky_friend_empty, View.VISIBLE);
                }
                break;
            case NoteWidgetType.FIRST_WIN:
                // 每日首胜积分卡片显示
                card.setTextViewText(R.id.tv_title, "首胜");
                if (data != null && data.firstWin != null) {
                    // The status text and colour both follow the triggered flag.
                    if (data.firstWin.triggered) {
                        card.setTextViewText(R.id.tv_status, "已触发");
                        card.setTextColor(R.id.tv_status, 0xff43a047);
                    } else {
                        card.setTextViewText(R.id.tv_status, "未触发");
                        card.setTextColor(R.id.tv_status, 0x4000050a);
                    }
                } else {
                    // Missing data is shown the same way as not yet triggered.
                    card.setTextViewText(R.id.tv_status, "未触发");
                    card.setTextColor(R.id.tv_status, 0x4000050a);
                }
                break;
            case NoteWidgetType.FRIEND_TEAM:
                // 好友组队卡片显示
                if (data != null && data.friendAddScore != null) {
                    // 显示 remain/total
                    int current = data.friendAddScore.remain;
                    // The text shows the remaining count over the total. Example: remain 1 and
                    // total 3 give "1/3".
                    int total = data.friendAddScore.total;
                    String progressText = current + "/" + total;
                    card.setTextViewText(R.id.tv_score, progressText);
                } else {
                    card.setTextViewText(R.id.tv_score, "0/0");
                }
                break;
            case NoteWidgetType.SEASON_INFO:
                // 经典赛季卡片显示
                if (data != null && data.seasonInfo != null) {
                    // 设置标题
                    String title = (data.seasonInfo.seasonName != null && !data.seasonInfo.seasonName.isEmpty())
                            ? data.seasonInfo.seasonName + "倒计时"
                            : "倒计时";
                    // An empty or null season name falls back to the bare countdown word.
                    card.setTextViewText(R.id.tv_season_title, title);

                    // 设置倒计时
                    if (data.seasonInfo.endTime > 0) {
                        // endTime is treated as seconds remaining. Whole days are taken by integer
                        // division, so 90000 gives 1 day with 3600 seconds left over.
                        int days = (int) (data.seasonInfo.endTime / 86400);
                        // Leftover hours are rounded up. 3600 seconds gives 1 hour, 100 seconds
                        // also gives 1 hour, and an exact day multiple such as 86400 gives 0
                        // hours.
                        int hours = (int) Math.ceil((data.seasonInfo.endTime % 86400) / 3600.0);

                        if (days <= 0 && hours <= 0) {
                            card.setTextViewText(R.id.tv_season_countdown, "已结束");
                        } else {
                            String countdownText = "";
                            // Example: 90000 seconds gives "1天1时", 86400 gives "1天" because the
                            // hour part is dropped at 0, and 100 seconds gives "1小时".
                            if (days > 0) {
                                countdownText = days + "天";
                                if (hours > 0) {
                                    countdownText += (hours + "时");
                                }
                            } else {
                                countdownText = hours + "小时";
                            }
                            card.setTextViewText(R.id.tv_season_countdown, countdownText);
                        }
                    } else {
                        // An endTime of zero or below is shown as ended.
                        card.setTextViewText(R.id.tv_season_countdown, "已结束");
                    }
                } else {
                    card.setTextViewText(R.id.tv_season_title, "赛季倒计时");
                    card.setTextViewText(R.id.tv_season_countdown, "已结束");
                }
                break;
            case NoteWidgetType.DAILY_GIFT_MEDAL:
                // 每日荣耀勋章卡片
            {
                // Without data the value view gets an empty string rather than "0/0". The medal,
                // supply and fashion branches all show buyCount over upperLimit.
                String medalText = "";
                if (data != null && data.dailyPackMedal != null) {
                    medalText = data.dailyPackMedal.buyCount + "/" + data.dailyPackMedal.upperLimit;
                }
                card.setTextViewText(R.id.note_card_title, "荣耀勋章");
                card.setTextViewText(R.id.note_card_value, medalText);
                break;
            }
            case NoteWidgetType.DAILY_GIFT_SUPPLY:
                // 每日物资币卡片
            {
                String supplyText = "";
                if (data != null && data.dailyPackSupply != null) {
                    supplyText = data.dailyPackSupply.buyCount + "/" + data.dailyPackSupply.upperLimit;
                }
                card.setTextViewText(R.id.note_card_title, "物资币");
                card.setTextViewText(R.id.note_card_value, supplyText);
                break;
            }
            case NoteWidgetType.DAILY_GIFT_FASHION:
                // 每日服饰币卡片
            {
                String fashionText = "";
                if (data != null && data.dailyPackFashion != null) {
                    fashionText = data.dailyPackFashion.buyCount + "/" + data.dailyPackFashion.upperLimit;
                }
                card.setTextViewText(R.id.note_card_title, "服饰币");
                card.setTextViewText(R.id.note_card_value, fashionText);
                break;
            }
            case NoteWidgetType.ELITE_CARD:
                // 精英特权卡片
                if (data != null && data.eliteCard != null) {
                    // An endTime of exactly 0 selects the closed view, and the reward status is
                    // not touched.
                    if (data.eliteCard.endTime == 0) {
                        // 显示关闭状态
                        card.setViewVisibility(R.id.tv_elite_remaining, View.GONE);
                        card.setViewVisibility(R.id.tv_elite_status, View.GONE);
                        card.setViewVisibility(R.id.tv_elite_close_status, View.VISIBLE);
                    } else {
                        // 显示正常内容
                        card.setViewVisibility(R.id.tv_elite_remaining, View.VISIBLE);
                        card.setViewVisibility(R.id.tv_elite_status, View.VISIBLE);
                        card.setViewVisibility(R.id.tv_elite_close_status, View.GONE);

                        // 设置剩余时间
                        long remainTimeSeconds = data.eliteCard.endTime;
                        if (remainTimeSeconds > 0) {
                            if (remainTimeSeconds < 86400) {
                                // 剩余时间小于1天：显示"特权卡剩余小于1天"
                                card.setTextViewText(R.id.tv_elite_remaining, "特权卡剩余小于1天");
                            } else {
                                // 剩余时间大于等于1天：向上取整
                                int remainDays = (int) Math.ceil(remainTimeSeconds / 86400.0);
                                // Days are rounded up. Example: 90000 seconds is about 1.04 days,
                                // which shows as 2, and exactly 86400 shows as 1.
                                String remainText = "特权卡剩余" + remainDays + "天";
                                card.setTextViewText(R.id.tv_elite_remaining, remainText);
                            }
                        } else {
                            // 剩余时间为负，显示关闭状态
                            card.setViewVisibility(R.id.tv_elite_remaining, View.GONE);
                            // A negative endTime hides the same views as the closed state, even
                            // though this branch began by showing them.
                            card.setViewVisibility(R.id.tv_elite_status, View.GONE);
                            card.setViewVisibility(R.id.tv_elite_close_status, View.VISIBLE);
                        }

                        // 设置每日奖励状态
                        if (data.eliteCard.canTakeReward) {
                            // The reward text and colour are set even when the negative-time
                            // branch has just hidden the status view.
                            card.setTextViewText(R.id.tv_elite_status, "每日奖励可领取");
                            // 设置可领取状态颜色
                            card.setTextColor(R.id.tv_elite_status, android.graphics.Color.parseColor("#FF8C00")); // 橙色
                        } else {
                            card.setTextViewText(R.id.tv_elite_status, "每日奖励已领取");
                            // 设置已领取状态颜色
                            card.setTextColor(R.id.tv_elite_status, android.graphics.Color.parseColor("#4000050A")); // 浅灰色

                        }
                    }
                } else {
                    // 如果没有数据，显示关闭状态
                    card.setViewVisibility(R.id.tv_elite_remaining, View.GONE);
                    card.setViewVisibility(R.id.tv_elite_status, View.GONE);
                    card.setViewVisibility(R.id.tv_elite_close_status, View.VISIBLE);
                }
                break;
            case NoteWidgetType.SUBWAY_SEASON:
                // 地铁赛季倒计时
                if (data != null && data.subwaySeason != null) {
                    String title = (data.subwaySeason.seasonName != null && !data.subwaySeason.seasonName.isEmpty())
                            ? data.subwaySeason.seasonName + "倒计时"
                            : "倒计时";
                    card.setTextViewText(R.id.tv_subway_season_title, title);
                    if (data.subwaySeason.endTime > 0) {
                        // Unlike SEASON_INFO, hours here are floored. Example: 90000 seconds gives
                        // "1天1时" and 86400 gives "1天0时".
                        long totalSeconds = data.subwaySeason.endTime;
                        int days = (int) (totalSeconds / 86400);
                        int hours = (int) ((totalSeconds % 86400) / 3600);
                        // Both units are always shown, and Math.max keeps them from going below 0.
                        String countdownText = Math.max(0, days) + "天" + Math.max(0, hours) + "时";
                        // Because hours are floored, a positive endTime under one hour, such as
                        // 3000 seconds, gives 0 days and 0 hours and is shown as ended.
                        if (days <= 0 && hours <= 0) {
                            card.setTextViewText(R.id.tv_subway_season_countdown, "已结束");
                        } else {
                            card.setTextViewText(R.id.tv_subway_season_countdown, countdownText);
                        }
                    } else {
                        card.setTextViewText(R.id.tv_subway_season_countdown, "已结束");
                    }
                } else {
                    card.setTextViewText(R.id.tv_subway_season_title, "地铁赛季倒计时");
                    card.setTextViewText(R.id.tv_subway_season_countdown, "已结束");
                }
                break;
            case NoteWidgetType.SUBWAY_EXHIBITION:
                // 地铁展厅信息
                card.setTextViewText(R.id.note_card_title, "展览厅宝箱剩余");
                // The title text is set before the lock check, so it is already in place when the
                // view is made visible.
                if (data != null && data.subwayExhibition != null) {
                    if (data.subwayExhibition.unlock == false) {
                        // 显示关闭状态
                        card.setViewVisibility(R.id.note_card_title, View.GONE);
                        card.setViewVisibility(R.id.note_card_value, View.GONE);
                        // A false unlock flag and missing data both show only the closed view.
                        card.setViewVisibility(R.id.note_card_value_close, View.VISIBLE);
                    } else {
                        // 显示正常内容
                        card.setViewVisibility(R.id.note_card_title, View.VISIBLE);
                        card.setViewVisibility(R.id.note_card_value, View.VISIBLE);
                        card.setViewVisibility(R.id.note_card_value_close, View.GONE);
                        // Example: dayRemain 1 and weekRemain 3 give "本日:1 本周:3".
                        String exhibitionText = "本日:" + data.subwayExhibition.dayRemain
                                + " 本周:" + data.subwayExhibition.weekRemain;
                        card.setTextViewText(R.id.note_card_value, exhibitionText);
                    }
                } else {
                    // 如果没有数据，显示关闭状态
                    card.setViewVisibility(R.id.note_card_title, View.GONE);
                    card.setViewVisibility(R.id.note_card_value, View.GONE);
                    card.setViewVisibility(R.id.note_card_value_close, View.VISIBLE);
                }
                break;
            // Cards with an unknown type keep whatever their layout declares.
            default:
                // 其他类型卡片不做处理
                break;
        }
    }

    /**
     * Maps a free column count to a filler layout of that width. Any value outside 1 to 4,
     * including 5 from an empty row or 0, returns the width-1 filler.
     */
    private int getEmptyLayout(int remain) {
        switch (remain) {
            case 4:
                return R.layout.appwidget_note_empty_w4;
            case 3:
                return R.layout.appwidget_note_empty_w3;
            case 2:
                return R.layout.appwidget_note_empty_w2;
            case 1:
                return R.layout.appwidget_note_empty_w1;
            default:
                return R.layout.appwidget_note_empty_w1;
        }
    }

    /**
     * Every card layout must contain note_card_container, since the per-type intent from
     * NoteWidgetDeepLink is attached to that id.
     */
    private void setCardClickIntent(RemoteViews card, int type) {
        PendingIntent pi = NoteWidgetDeepLink.getClickIntent(mContext, type);
        card.setOnClickPendingIntent(R.id.note_card_container, pi);
    }

    /**
     * 设置签到按钮状态
     */
    private void setupSignInButton(RemoteViews rv, NoteWidgetData data) {
        // Null data counts as not signed in.
        boolean hasSignedIn = data != null && data.hasSignedInToday;

        if (hasSignedIn) {
            // 已签到状态
            rv.setTextViewText(R.id.note_refresh_btn, "已签到");
            // setInt calls setBackgroundResource on the button by name, passing the drawable id.
            rv.setInt(R.id.note_refresh_btn, "setBackgroundResource", R.drawable.radius12_a4_bg);
            rv.setTextColor(R.id.note_refresh_btn, mContext.getResources().getColor(R.color.S_Black_A25));
            Log.i(TAG, "setupSignInButton: 已签到状态");
        } else {
            // 未签到状态，显示签到按钮
            rv.setTextViewText(R.id.note_refresh_btn, "签到");
            rv.setInt(R.id.note_refresh_btn, "setBackgroundResource", R.drawable.radius12_g_brand_bg);
            rv.setTextColor(R.id.note_refresh_btn, mContext.getResources().getColor(R.color.S_Black_A85));
            Log.i(TAG, "setupSignInButton: 未签到状态");
        }

        // 设置点击事件 - 跳转到福利中心页面
        PendingIntent signInIntent = NoteWidgetDeepLink.getWelfareCenterIntent(mContext);
        // The button opens the welfare center whether or not the user has signed in. Only its text
        // and styling change.
        rv.setOnClickPendingIntent(R.id.note_refresh_btn, signInIntent);

        Log.i(TAG, "setupSignInButton: 签到按钮设置完成, hasSignedIn=" + hasSignedIn);
    }
}
