/*
 * Builds the match card shown in an information header from a list of ChartItem entries. convert
 * clears two containers and fills them: one entry gets a large item layout, and two or more get
 * small left and right layouts. Each item view is freshly inflated and filled by handleData, which
 * sets names, dates, scores and logos. It also picks the status tag and the VS-or-score display
 * from leagueStatus, and wires the click from liveStatus. A flag of 0, 1 or 2 passed from convert
 * through handleData selects single, left or right treatment in the width and tag-styling steps.
 */
package com.tencent.gamehelper.ui.information;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.base.ui.BaseHeadView;
import com.tencent.base.ui.HeadViewHolder;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.base.foundationutil.DisplayUtil;
import com.tencent.gamehelper.global.AppContextHolder;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.chat.LiveChatFragment;
import com.tencent.gamehelper.ui.league.LeagueActivity;
import com.tencent.gamehelper.ui.league.leaguemodel.ChartItem;
import com.tencent.gamehelper.ui.league.leaguemodel.LeagueItem;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事卡片
 */
class InformationLeagueHeadView extends BaseHeadView {

    /**
     * Log tag for the error messages written by convert and by the status switch in handleData.
     */
    private static final String TAG = "dirk|InformationLeagueHeadView";
    /**赛事数据*/
    private List<ChartItem> mData = new ArrayList<>();

    /** 未开始赛事*/
    private static final int LEAGUE_BEFORE = 0;
    /** 正在进行赛事*/
    private static final int BEAGUE_ING = 1;
    /** 已结束赛事*/
    private static final int LEAGUE_AFTER = 2;
    /** 直播中 */
    private static final int LIVEING = 1;
    /** 视频*/
    private static final int VIDEO = 0;
    /**赛事为进行中或已结束时比分展示的队名文本宽度*/
    private static final int SCORE_TEAM_NAME_WIDTH = 110;
    /**赛事为未开始时VS展示的队名文本宽度*/
    private static final int VS_TEAM_NAME_WIDTH = 80;

    /**
     * The list is kept by reference, not copied; null or empty is allowed and makes convert leave
     * both containers empty with the dividers hidden.
     */
    InformationLeagueHeadView(Activity activity, List<ChartItem> itemList) {
        super(activity, ResourceIds.layout.information_league_header_ex_view);
        this.mData = itemList;
    }

    /**
     * Replaces the list reference under the same rules as the constructor, then calls
     * notifyDataChanged on the base class.
     */
    public void setData(List<ChartItem> data) {
        mData = data;
        notifyDataChanged();
    }

    /**
     * Both containers are cleared before refilling, so views from an earlier bind are never
     * stacked, and the entry count then picks the layout; for example a list of three logs an
     * error and shows only entries 0 and 1, exactly as two entries would.
     */
    @Override
    protected void convert(final HeadViewHolder holder, final boolean isScrolling) {
        final LinearLayout convertView = (LinearLayout) holder.getConvertView();
        ViewGroup mFirstContainer = (ViewGroup) convertView.findViewById(ResourceIds.id.left_league);
        View mDividerLine = convertView.findViewById(ResourceIds.id.league_divider_line);
        ViewGroup mSecondContainer = (ViewGroup) convertView.findViewById(ResourceIds.id.right_league);
        View mDividerArea = convertView.findViewById(ResourceIds.id.league_divider_area);
        if (mData == null || mData.isEmpty()){
            mFirstContainer.removeAllViews();
            mSecondContainer.removeAllViews();
            mDividerArea.setVisibility(View.GONE);
            mDividerLine.setVisibility(View.GONE);
        }else{
            mFirstContainer.removeAllViews();
            mSecondContainer.removeAllViews();
            if(1 == mData.size()){
                mFirstContainer.addView(getSingleLeagueView(mData.get(0),convertView));
                mDividerLine.setVisibility(View.GONE);
                // A one-entry bind hides the second container and divider line, which is why the
                // two-entry branches set them back to VISIBLE when a later bind has more entries.
                mSecondContainer.setVisibility(View.GONE);
                mDividerArea.setVisibility(View.VISIBLE);
            }else if(2 == mData.size()){
                mFirstContainer.addView(getDoubleLeagueView(mData.get(0),convertView,1));
                mSecondContainer.addView(getDoubleLeagueView(mData.get(1),convertView,2));
                mDividerLine.setVisibility(View.VISIBLE);
                mSecondContainer.setVisibility(View.VISIBLE);
                mDividerArea.setVisibility(View.VISIBLE);
            }else{
                //赛事卡片最多展示两个 超出不展示
                TLog.e(TAG, "数据异常，赛事卡最多只支持两个");
                mFirstContainer.addView(getDoubleLeagueView(mData.get(0),convertView,1));
                mSecondContainer.addView(getDoubleLeagueView(mData.get(1),convertView,2));
                mDividerLine.setVisibility(View.VISIBLE);
                mSecondContainer.setVisibility(View.VISIBLE);
                mDividerArea.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 赛事区域单个赛事数据展示 孤寡赛事
     * @param item 赛事数据
     */
    private View getSingleLeagueView(ChartItem item,ViewGroup container){
        // Inflated with attachToRoot false so the caller can add it to its container; flag 0 gives
        // single-card treatment in the later width and styling steps.
        final View child = LayoutInflater.from(activity).inflate(ResourceIds.layout.league_team_header_item_ex,container,false);
        handleData(child,item,0);
        return child;
    }

    /**
     * 赛事区域双个赛事数据展示
     * @param item 赛事数据
     * @param flag 0:单独展示 1左边数据 2右边数据
     */
    private View getDoubleLeagueView(ChartItem item,ViewGroup container,int flag){
        // Small layout for side-by-side display; the flag of 1 or 2 is forwarded so the tag is
        // later pinned and styled for the left or right side.
        final View child = LayoutInflater.from(activity).inflate(ResourceIds.layout.league_team_header_item_small_ex,container,false);
        handleData(child,item,flag);
        return child;
    }

    /**
     * Each call wraps a newly inflated view, so every value set here starts from the layout
     * defaults rather than from a previous bind.
     */
    private void handleData(View convertView, final ChartItem chartItem, int flag) {
        final LeagueHeadViewHolder holder = new LeagueHeadViewHolder(convertView);
        holder.leagueNameView.setText(chartItem.leagueName);
        holder.leagueDateView.setText(chartItem.leagueDate);
        holder.shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // liveStatus 1 opens the live video chat only when a role is bound and a current
                // role exists; in any other case the click does nothing.
                if (LIVEING == chartItem.liveStatus) {
                    if (RoleBindAlertActivity.isBindRole(activity)) {
                        Role role = AccountMgr.getInstance().getCurrentRole();
                        if (role != null) {
                            LiveChatFragment.createLiveVideoChat(activity, new Intent(),chartItem.videoGroupId, chartItem.imageGroupId, role.f_roleId, "0");
                        }
                    }
                } else if (VIDEO == chartItem.liveStatus){
                    //跳转至赛事页
                    LeagueItem item = new LeagueItem();
                    // liveStatus 0 builds a LeagueItem from the chart's id, menu list, icon and
                    // banners and passes it with the title and button id; liveStatus values other
                    // than 0 and 1 have no click action.
                    item.id = chartItem.eId;
                    item.menuList = chartItem.menuList;
                    item.icon = chartItem.leagueIcon;
                    item.bannerList = chartItem.bannerList;
                    Intent intent = new Intent(activity, LeagueActivity.class);
                    intent.putExtra("league_item", item);
                    intent.putExtra("league_title", chartItem.leagueName);
                    intent.putExtra("button_id",
                            chartItem.buttonId);
                    activity.startActivity(intent);
                }
            }
        });

        //赛事状态 0 未开始 1 直播中 2 已结束
        switch (chartItem.leagueStatus) {
            // Status 0 shows the VS block and hides the score block, so the score colors and colon
            // icon are not set.
            case  LEAGUE_BEFORE:
                holder.leagueTagView.setText("未开始");
                holder.leagueVsView.setVisibility(View.VISIBLE);
                holder.leagueScoreView.setVisibility(View.GONE);
                holder.leagueVideoTextView.setText("观看直播");
                break;
            // Status 2 shows scores on a dark translucent background with the end-of-match colon
            // icon.
            case LEAGUE_AFTER:
                holder.leagueTagView.setText("已结束");
                holder.leagueVideoTextView.setText("观看回顾");
                holder.leagueVsView.setVisibility(View.GONE);
                holder.leagueScoreView.setVisibility(View.VISIBLE);
                holder.leftTeamScoreBkg.setBackgroundColor(AppContextHolder.getInstance().getContext().getResources().getColor(ResourceIds.color.Black_A45));
                holder.rightTeamScoreBkg.setBackgroundColor(AppContextHolder.getInstance().getContext().getResources().getColor(ResourceIds.color.Black_A45));
                holder.colonView.setImageResource(ResourceIds.drawable.league_score_end_colon_small_);
                break;
            // Status 1 shows scores on the brand color with the live colon icon.
            case BEAGUE_ING:
                holder.leagueTagView.setText("直播中");
                holder.leagueVideoTextView.setText("观看直播");
                holder.leagueVsView.setVisibility(View.GONE);
                holder.leagueScoreView.setVisibility(View.VISIBLE);
                holder.leftTeamScoreBkg.setBackgroundColor(AppContextHolder.getInstance().getContext().getResources().getColor(ResourceIds.color.CgBrand_600));
                holder.rightTeamScoreBkg.setBackgroundColor(AppContextHolder.getInstance().getContext().getResources().getColor(ResourceIds.color.CgBrand_600));
                holder.colonView.setImageResource(ResourceIds.drawable.league_score_colon_small);
                break;

            // An unknown status is only logged; the tag text, VS/score visibility and video text
            // stay as the inflated layout defines them.
            default:
                TLog.e(TAG, "比赛状态异常:" + chartItem.leagueStatus);
                break;
        }
        if (!TextUtils.isEmpty(chartItem.teamaScore+"")) {
            holder.leftTeamScoreView.setText(String.valueOf(chartItem.teamaScore));
        } else {
            holder.leftTeamScoreView.setText("--");
        }
        holder.leftTeamNameView.setText(chartItem.teamaName);
        ImageLoader.getInstance().displayImage(chartItem.teamaLogo, holder.leftTeamLogoView);
        if (!TextUtils.isEmpty(chartItem.teambScore+"")) {
            holder.rightTeamScoreView.setText(chartItem.teambScore+"");
        } else {
            holder.rightTeamScoreView.setText("--");
        }
        holder.rightTeamNameView.setText(chartItem.teambName);
        ImageLoader.getInstance().displayImage(chartItem.teambLogo, holder.rightTeamLogoView);
        //动态设置文本宽度
        handleTeamNameWidth(holder, chartItem.leagueStatus, flag);
        handleSpecialUI(holder,flag,chartItem);
    }

    /**
     * 单区域赛事可能出现多种状态，此方法用于动态修改赛事区域队名的宽度
     * @param holder holder
     * @param status  赛事状态
     * @param flag 1左边数据 2右边数据
     */
    private void handleTeamNameWidth(LeagueHeadViewHolder holder, int status, int flag) {
        // Flag 0 (single card) is skipped, so its team names keep the widths from the large
        // layout.
        if (0 != flag) {
            // For example status 0 sets both names to 80dp, while status 1, 2 or any unknown value
            // sets them to 110dp.
            if (status ==  0) {
                //赛事状态为VS的情况
                setTextWidth(holder.leftTeamNameView, VS_TEAM_NAME_WIDTH);
                setTextWidth(holder.rightTeamNameView, VS_TEAM_NAME_WIDTH);
            } else {
                //赛事状态为比分的情况
                setTextWidth(holder.leftTeamNameView, SCORE_TEAM_NAME_WIDTH);
                setTextWidth(holder.rightTeamNameView, SCORE_TEAM_NAME_WIDTH);
            }
        }
    }

    /**
     * 设置文本的宽度
     * @param textView textView
     * @param width 实际dp值
     */
    private void setTextWidth(TextView textView, int width) {
        // The cast requires the name TextView's parent to be a FrameLayout; any other parent type
        // would throw ClassCastException here.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textView.getLayoutParams();
        // The dp width is converted to pixels for the activity's display density before being
        // applied.
        lp.width = DisplayUtil.dpToPx(activity, width);
        textView.setLayoutParams(lp);
    }

    /**
     * 特殊处理一些场景，对状态和口播做处理
     * @param holder holder
     * @param flag flag
     * @param item 数据
     */
    private void handleSpecialUI(LeagueHeadViewHolder holder ,int flag, ChartItem item) {
        if (holder != null) {
            // The single-card tag always uses the left-facing drawables: status 2 gets the end
            // skin, status 0 the before skin, and status 1 or any unknown value the live skin.
            if (0 == flag) {
                //赛事状态皮肤动态处理
                if (LEAGUE_AFTER == item.leagueStatus) {
                    holder.leagueTagView.setBackgroundResource(ResourceIds.drawable.skin_league_state_end_left);
                } else if (item.leagueStatus == LEAGUE_BEFORE) {
                    holder.leagueTagView.setBackgroundResource(ResourceIds.drawable.skin_league_state_before_left);
                } else {
                    holder.leagueTagView.setBackgroundResource(ResourceIds.drawable.skin_league_state_ing_left);
                }
                //口播动态处理
                if (null != item.match) {
                    if (null != holder.leftSupport) {
                        holder.leftSupport.setVisibility(View.VISIBLE);
                    }
                    if (null != holder.rightSupport) {
                        holder.rightSupport.setVisibility(View.VISIBLE);
                    }
                    holder.matchCheerView.setVisibility(View.VISIBLE);
                    holder.matchCheerView.setMatch(item.match);

                    // The left team name width sizes both support labels, and only when positive,
                    // so WRAP_CONTENT (-2) or MATCH_PARENT (-1) leaves them as laid out; for
                    // example a 120px name width sets each label to 120px unless it already equals
                    // that.
                    int width = holder.leftTeamNameView.getLayoutParams().width;
                    String leftValue;
                    if (null != holder.leftSupport) {
                        // A provided description wins; otherwise the count is formatted by
                        // NumberUtil and the suffix 人 is appended, and the right side repeats this
                        // with the b-team fields.
                        if (!TextUtils.isEmpty(item.match.aSupNumDesc)) {
                            leftValue = item.match.aSupNumDesc;
                        } else {
                            leftValue = NumberUtil.formatCount(item.match.aSupNum) + "人";
                        }
                        holder.leftSupport.setText(leftValue);
                        ViewGroup.LayoutParams leftParams = holder.leftSupport.getLayoutParams();
                        if (width > 0 && leftParams.width != width) {
                            leftParams.width = width;
                            holder.leftSupport.setLayoutParams(leftParams);
                        }


                    }
                    String rightValue;
                    if (null != holder.rightSupport) {
                        if (!TextUtils.isEmpty(item.match.bSupNumDesc)) {
                            rightValue = item.match.bSupNumDesc;
                        } else {
                            rightValue = NumberUtil.formatCount(item.match.bSupNum) + "人";
                        }
                        holder.rightSupport.setText(rightValue);
                        ViewGroup.LayoutParams rightParams = holder.rightSupport.getLayoutParams();
                        if (width > 0 && rightParams.width != width) {
                            rightParams.width = width;
                            holder.rightSupport.setLayoutParams(rightParams);
                        }
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the space these views occupy, so the card's
                    // layout does not shift when match data is absent.
                    if (null != holder.leftSupport) {
                        holder.leftSupport.setVisibility(View.INVISIBLE);
                    }
                    if (null != holder.rightSupport) {
                        holder.rightSupport.setVisibility(View.INVISIBLE);
                    }
                    holder.matchCheerView.setVisibility(View.INVISIBLE);
                }
            } else if (1 == flag) {

                // Left card: tag pinned to the parent's left edge with 4dp left and 6dp right
                // padding (2dp vertical), plus left-facing drawables chosen by the same status
                // rule as the single card.
                RelativeLayout.LayoutParams tagLp = (RelativeLayout.LayoutParams) holder.leagueTagView.getLayoutParams();
                tagLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.leagueTagView.setLayoutParams(tagLp);
                holder.leagueTagView.setPadding(DisplayUtil.dpToPx(activity,4.0F),
                        DisplayUtil.dpToPx(activity, 2.0F), DisplayUtil.dpToPx(activity, 6.0F), DisplayUtil.dpToPx(activity, 2.0F));
                if (LEAGUE_AFTER == item.leagueStatus) {
                    holder.leagueTagView.setBackgroundResource(ResourceIds.drawable.skin_league_state_end_left);
                } else if (item.leagueStatus == LEAGUE_BEFORE) {
                    holder.leagueTagView.setBackgroundResource(ResourceIds.drawable.skin_league_state_before_left);
                } else {
                    holder.leagueTagView.setBackgroundResource(ResourceIds.drawable.skin_league_state_ing_left);
                }
            } else if (2 == flag){
                // Right card mirrors the left: pinned right, padding 6dp left and 4dp right, and
                // right-facing drawables; any flag other than 0, 1 or 2 applies no styling at all.
                RelativeLayout.LayoutParams tagLp = (RelativeLayout.LayoutParams) holder.leagueTagView.getLayoutParams();
                tagLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.leagueTagView.setLayoutParams(tagLp);
                holder.leagueTagView.setPadding(DisplayUtil.dpToPx(activity,6.0F),
                        DisplayUtil.dpToPx(activity, 2.0F), DisplayUtil.dpToPx(activity, 4.0F), DisplayUtil.dpToPx(activity, 2.0F));
                if (LEAGUE_AFTER == item.leagueStatus) {
                    holder.leagueTagView.setBackgroundResource(ResourceIds.drawable.skin_league_state_end_right);
                } else if (item.leagueStatus == LEAGUE_BEFORE) {
                    holder.leagueTagView.setBackgroundResource(ResourceIds.drawable.skin_league_state_before_right);
                } else {
                    holder.leagueTagView.setBackgroundResource(ResourceIds.drawable.skin_league_state_ing_right);
                }
            }

        }
    }
}
