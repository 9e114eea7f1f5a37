/*
 * Shows followed streamers in two sections of a grouped list, and shows recommended streamers when
 * nothing is followed. setData stores three lists taken from a map keyed by this class's list
 * constants. getViewType then picks one view type per group from which of those lists are null or
 * empty. Every count, header, child and layout callback branches on that type. Group 0 is the live
 * followed streamers or an empty tip, and it alone gets a footer divider. Group 1 is the
 * recommendations, the offline followed streamers, or an empty tip.
 */
package com.tencent.gamehelper.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.widget.recyclerview.GroupedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 关注的直播列表+没有关注时推荐直播列表adapter
 */
public class FollowLiveListAdapter extends GroupedRecyclerViewAdapter {

    /**
     * The three list types double as the map keys that setData reads and that
     * FollowLiveListViewModel writes.
     */
    public static final int FOLLOW_AUCHOR_LIST_ITEM = 6000;//关注的主播数据类型
    public static final int NO_LINE_AUCHOR_LIST_ITEM = 7000;//关注的主播未开播数据类型
    public static final int RECOMMEND_AUCHOR_LIST_ITEM = 9000;//推荐的主播数据类型
    /**
     * Returned for any group position other than 0 and 1. The empty types below each stand for a
     * single placeholder child showing a tip text.
     */
    public static final int EMPTY_ITEM= 8000;
    public static final int EMPTY_LIVE_FOLLOW_ITEM= 8001;//主播列表为空提示:正在直播的关注列表为空
    public static final int EMPTY_NO_LIVE_FOLLOW_ITEM= 8002;//主播列表为空提示:没有开播的关注列表为空
    public static final int EMPTY_FOLLOW_ITEM= 8003;//主播列表为空提示:完全没有关注的关注列表为空


    /**
     * Converted once per adapter from the application context, then reused as header paddings.
     */
    private final int margin12=DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 12 );
    private final int margin16=DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 16);

    /**
     * Built in the constructor because its drawable is loaded through mContext. The avatar options
     * below need only a resource id.
     */
    private RequestOptions mCoverRequestOptions;
    private RequestOptions mAvatarRequestOptions = new RequestOptions().error(R.drawable.sns_default).placeholder(R.drawable.sns_default);

    /**
     * Any of these may be null when the data map lacks its key. getViewType and
     * isHasFollowedAuchor treat null the same as empty.
     */
    private ArrayList<InformationBean> liveFollowAuchorList;
    private ArrayList<InformationBean> noLiveFollowAuchorList;
    private ArrayList<InformationBean> recommendAuchorList;

    public FollowLiveListAdapter(Context context) {
        super(context);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.information_default_img_pg);
        mCoverRequestOptions = new RequestOptions().error(drawable).placeholder(drawable);
    }

    @Override
    public int getGroupCount() {
        // The fixed value keeps getViewType's EMPTY_ITEM branch out of reach in practice.
        return 2;//当前只有两个分组
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // Every child in a group shares that group's view type, so the type depends only on
        // groupPosition.
        return getViewType(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty type yields one child (its tip row), so a group is never zero-length.
        return getChildrenCountByType(getViewType(groupPosition));
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // True for both real groups, since EMPTY_ITEM comes only from positions above 1.
        return EMPTY_ITEM!=getViewType(groupPosition);
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        // The only footer is the divider under group 0, separating the live section from the group
        // below.
        return groupPosition==0;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        BaseViewHolder helper = (BaseViewHolder) holder;
        int viewType = getViewType(groupPosition);
        // Header holders are recycled across groups, so each case below sets icon and title
        // visibility again rather than relying on earlier state.
        helper.getView(R.id.icon_live).setVisibility(View.VISIBLE);

        // The count goes into the title string. An empty type's single placeholder child must not
        // show as one streamer, so it is forced to 0. For example, EMPTY_LIVE_FOLLOW_ITEM reports
        // 1 child but the title reads 0.
        int count = getChildrenCountByType(viewType);
        if(viewType==EMPTY_FOLLOW_ITEM||viewType==EMPTY_LIVE_FOLLOW_ITEM||viewType==EMPTY_NO_LIVE_FOLLOW_ITEM||viewType==EMPTY_ITEM){
            count=0;
        }
        switch (viewType){
            // Nothing is followed at all, so the header shows neither icon nor title, and the
            // empty tip in the child row explains the state.
            case EMPTY_FOLLOW_ITEM:
                //未关注任何主播空列表
                helper.getView(R.id.icon_live).setVisibility(View.GONE);
                helper.getView(R.id.title).setVisibility(View.GONE);
                break;
            case FOLLOW_AUCHOR_LIST_ITEM:
            case EMPTY_LIVE_FOLLOW_ITEM:
                helper.getView(R.id.icon_live).setVisibility(View.VISIBLE);
                helper.getView(R.id.title).setVisibility(View.VISIBLE);
                ((TextView)helper.getView(R.id.title)).setText(mContext.getString(R.string.auchor_live_title,count));
                ((ImageView)helper.getView(R.id.icon_live)).setImageResource(R.drawable.icon_live_on_line);
                // Padding is 16dp on the left, 12dp top and bottom, and none on the right. It is
                // set in each visible-title case.
                helper.itemView.setPadding(margin16,margin12,0,margin12);
                break;
            case NO_LINE_AUCHOR_LIST_ITEM:
            case EMPTY_NO_LIVE_FOLLOW_ITEM:
                helper.getView(R.id.icon_live).setVisibility(View.VISIBLE);
                helper.getView(R.id.title).setVisibility(View.VISIBLE);
                ((TextView)helper.getView(R.id.title)).setText(mContext.getString(R.string.auchor_no_line_title,count));
                ((ImageView)helper.getView(R.id.icon_live)).setImageResource(R.drawable.icon_live_no_line);
                helper.itemView.setPadding(margin16,margin12,0,margin12);
                break;
            // The recommendation title has no count argument, and its icon stays hidden.
            case RECOMMEND_AUCHOR_LIST_ITEM:
                helper.getView(R.id.icon_live).setVisibility(View.GONE);
                helper.getView(R.id.title).setVisibility(View.VISIBLE);
                ((TextView)helper.getView(R.id.title)).setText(mContext.getString(R.string.auchor_recommend_title));
                helper.itemView.setPadding(margin16,margin12,0,margin12);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {

    }

    /**
     * Only the three list types have an InformationBean. The empty types just set a tip string on
     * the inflated empty layout.
     */
    @Override
    public void onBindChildViewHolder(final RecyclerView.ViewHolder holder, final int groupPosition, final int childPosition) {
        BaseViewHolder helper = (BaseViewHolder) holder;
        int viewType = getViewType(groupPosition);
        InformationBean info=null;
        if(viewType==FOLLOW_AUCHOR_LIST_ITEM){
            info = liveFollowAuchorList.get(childPosition);
        }else if(viewType==RECOMMEND_AUCHOR_LIST_ITEM){
            info=recommendAuchorList.get(childPosition);
        }else if(viewType==NO_LINE_AUCHOR_LIST_ITEM){
            info=noLiveFollowAuchorList.get(childPosition);
        }
        switch (viewType){
            case FOLLOW_AUCHOR_LIST_ITEM:
            case RECOMMEND_AUCHOR_LIST_ITEM:
                updateAnchorLiveView(holder,childPosition,helper,info);
                // An exposure report is sent each time a live followed row is bound, including
                // rebinds after scrolling. Its location is 1-based, so childPosition 2 is sent as
                // "3". Recommended rows share the layout but send no report.
                if(viewType==FOLLOW_AUCHOR_LIST_ITEM&&info!=null){
                    Map<String,String> reportMap=NormalLiveActivity.buildReportParamsWithExt(info.AuchorAvatarUrl,String.valueOf(info.liveUserId));
                    reportMap.put("location",String.valueOf(childPosition+1));
                    DataReportManager.reportModuleLogData(109003, 300003, 3,9, 25,reportMap);
                }
                break;
            case NO_LINE_AUCHOR_LIST_ITEM:
                updateNotOnLineAnchorView(holder,childPosition,helper,info);
                // Offline followed rows send their own exposure report on every bind, with the
                // same 1-based location.
                Map<String,String> reportMap=NormalLiveActivity.buildReportParamsWithExt(info.AuchorAvatarUrl,String.valueOf(info.liveUserId));
                reportMap.put("location",String.valueOf(childPosition+1));
                DataReportManager.reportModuleLogData(109003, 300010, 3,9, 25,reportMap);
                break;
            // The three tips distinguish no follows at all, no live follows, and no offline
            // follows.
            case EMPTY_FOLLOW_ITEM:
                ((TextView)helper.getView(R.id.tv_empty_tip)).setText(R.string.follow_anchor_none);
                break;
            case EMPTY_LIVE_FOLLOW_ITEM:
                ((TextView)helper.getView(R.id.tv_empty_tip)).setText(R.string.follow_online_anchor_none);
                break;
            case EMPTY_NO_LIVE_FOLLOW_ITEM:
                ((TextView)helper.getView(R.id.tv_empty_tip)).setText(R.string.follow_no_online_anchor_none);
                break;
            default:
                break;
        }
    }

    /**
     * Binds an offline followed streamer row: name, avatar, sex badge, VIP badge, fans count, and
     * a click that opens the live page. A null bean leaves the recycled row as it was.
     */
    private void updateNotOnLineAnchorView(RecyclerView.ViewHolder holder, final int childPosition, BaseViewHolder helper, final InformationBean finalInfo) {
        if(finalInfo==null){
            return;
        }
        // An empty nickname is set explicitly, so a recycled row does not keep the previous
        // streamer's name.
        if(!TextUtils.isEmpty(finalInfo.AuchorNickName)){
            helper.setText(R.id.auchor_name,finalInfo.AuchorNickName);
        }else{
            helper.setText(R.id.auchor_name,"");
        }
        ImageView iconView = helper.getView(R.id.auchor_pic);
        GlideUtil.with(mContext).load(finalInfo.AuchorAvatarUrl).apply(mAvatarRequestOptions).into(iconView);
        int sexStatus = finalInfo.AuchorSex;
        // Sex 1 shows the male icon and 2 shows the female icon. Any other value hides the badge,
        // because setGone(id, false) sets the view to GONE.
        if(sexStatus==1){
            helper.setGone(R.id.auchor_sex,true);
            helper.setImageResource(R.id.auchor_sex,R.drawable.cg_icon_sex_male);
        }else if(sexStatus == 2){
            helper.setGone(R.id.auchor_sex,true);
            helper.setImageResource(R.id.auchor_sex,R.drawable.cg_icon_sex_female);
        }else{
            helper.setGone(R.id.auchor_sex,false);
        }
        ComNickNameGroup.showVipView(mContext,(ImageView) helper.getView(R.id.Normal_Live_JinZhu),"",finalInfo.AuchorAvatarUrl,false);
        // fansNum is narrowed to int before Util formats it into the fans-count string.
        helper.setText(R.id.auchor_info,mContext.getString(R.string.live_anchorinfo_fanscount, Util.parseNumberToString((int)finalInfo.fansNum)));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the live page is skipped unless the adapter was created with an Activity
                // context. A click then does nothing, not even the click report.
                if (!(mContext instanceof Activity)) {
                    return;
                }
                NormalLiveActivity.startNormalLive(mContext, finalInfo.f_infoId, finalInfo.liveUserId, finalInfo.livePlatName,finalInfo.f_param,finalInfo.AuchorSex,finalInfo.AuchorNickName,finalInfo.AuchorAvatarUrl);
                Map<String,String> reportMap= NormalLiveActivity.buildReportParamsWithExt(finalInfo.AuchorAvatarUrl,String.valueOf(finalInfo.liveUserId));
                reportMap.put("location",String.valueOf(childPosition+1));
                DataReportManager.reportModuleLogData(109003, 200176, 2,9, 35,reportMap);
            }
        });
    }

    /**
     * Binds a live room row for both followed and recommended streamers. The click always opens
     * the live page and posts ON_STG_INFO_CLICKED, but sends its click report only for followed
     * rows.
     */
    private void updateAnchorLiveView(RecyclerView.ViewHolder holder, final int childPosition, BaseViewHolder helper, final InformationBean finalInfo) {
        if(finalInfo==null){
            return;
        }
        helper.setText(R.id.live_room_name,finalInfo.f_title);
        helper.setText(R.id.play_times, InfoItemView.getNumString(finalInfo.f_views));
        // The display name from livePlatName_ch wins. Otherwise three known raw platform names are
        // mapped to their display strings. Any other raw name leaves the field empty.
        helper.setText(R.id.live_plat_name,"");
        // The platform field is cleared first, so a raw name outside the three known ones cannot
        // inherit the text from a recycled row.
        if(!TextUtils.isEmpty(finalInfo.livePlatName_ch)){
            helper.setText(R.id.live_plat_name,holder.itemView.getContext().getString(R.string.live_platName,finalInfo.livePlatName_ch));
        }else if(!TextUtils.isEmpty(finalInfo.livePlatName)){
            if(TextUtils.equals(finalInfo.livePlatName,holder.itemView.getContext().getString(R.string.live_channel_egame))){
                helper.setText(R.id.live_plat_name,holder.itemView.getContext().getString(R.string.live_channel_egame_show));
            }else if(TextUtils.equals(finalInfo.livePlatName,holder.itemView.getContext().getString(R.string.live_channel_douyu))){
                helper.setText(R.id.live_plat_name,holder.itemView.getContext().getString(R.string.live_channel_douyu_show));
            }else if(TextUtils.equals(finalInfo.livePlatName,holder.itemView.getContext().getString(R.string.live_channel_huya))){
                helper.setText(R.id.live_plat_name,holder.itemView.getContext().getString(R.string.live_channel_huya_show));
            }
        }
        if(!TextUtils.isEmpty(finalInfo.AuchorNickName)){
            helper.setText(R.id.anchor_name,finalInfo.AuchorNickName);
        }else{
            helper.setText(R.id.anchor_name,"");
        }
        ComNickNameGroup.showVipView(mContext,(ImageView) helper.getView(R.id.Normal_Live_JinZhu),"",finalInfo.AuchorAvatarUrl,false);
        // This must run after showVipView, because it reads the badge visibility that call sets.
        // The name gets 64dp when the badge shows and 84dp when it does not, keeping the total
        // width similar.
        TextView authorView = (TextView)helper.getView(R.id.anchor_name);
        View vipView = helper.getView(R.id.Normal_Live_JinZhu);
        if(vipView.getVisibility()==View.VISIBLE){
            authorView.setMaxWidth(DeviceUtils.dp2px(ContextHolder.getApplicationContext(),64));
        }else{
            authorView.setMaxWidth(DeviceUtils.dp2px(ContextHolder.getApplicationContext(),84));
        }
        ImageView coverView=(ImageView) helper.getView(R.id.image);
        // Cover and avatar use separate request options, so a failed or pending load falls back to
        // the news placeholder or the default avatar respectively.
        GlideUtil.with(mContext).load(finalInfo.f_icon).apply(mCoverRequestOptions).into(coverView);
        ImageView iconView = helper.getView(R.id.avatar);
        GlideUtil.with(mContext).load(finalInfo.AuchorAvatarUrl).apply(mAvatarRequestOptions).into(iconView);
        int sexStatus = finalInfo.AuchorSex;
        if(sexStatus==1){
            helper.setGone(R.id.sex_state,true);
            helper.setImageResource(R.id.sex_state,R.drawable.cg_icon_sex_male);
        }else if(sexStatus == 2){
            helper.setGone(R.id.sex_state,true);
            helper.setImageResource(R.id.sex_state,R.drawable.cg_icon_sex_female);
        }else{
            helper.setGone(R.id.sex_state,false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(mContext instanceof Activity)) {
                    return;
                }
                NormalLiveActivity.startNormalLive(mContext, finalInfo.f_infoId, finalInfo.liveUserId, finalInfo.livePlatName,finalInfo.f_param,finalInfo.AuchorSex,finalInfo.AuchorNickName,finalInfo.AuchorAvatarUrl);
                EventCenter.getInstance().postEvent(EventId.ON_STG_INFO_CLICKED, null);
                // The holder's own view type decides this at click time, so recommended rows bound
                // through the same method send no click report.
                if(holder.getItemViewType()==FOLLOW_AUCHOR_LIST_ITEM){
                    Map<String,String> reportMap=NormalLiveActivity.buildReportParamsWithExt(finalInfo.AuchorAvatarUrl,String.valueOf(finalInfo.liveUserId));
                    reportMap.put("location",String.valueOf(childPosition+1));
                    DataReportManager.reportModuleLogData(109003, 200054, 2,9, 35,reportMap);
                }
            }
        });
    }

    /**
     * Decides each group's content from the three lists. With 2 live and 0 offline follows, group
     * 0 is FOLLOW_AUCHOR_LIST_ITEM and group 1 is EMPTY_NO_LIVE_FOLLOW_ITEM. With no follows and 5
     * recommendations, they are EMPTY_FOLLOW_ITEM and RECOMMEND_AUCHOR_LIST_ITEM.
     */
    private int getViewType(int groupPosition){
        if(groupPosition==0){
            //正在关注主播
            if(!isHasFollowedAuchor()){
                return EMPTY_FOLLOW_ITEM;
            }
            if(liveFollowAuchorList==null||liveFollowAuchorList.isEmpty()){
                return EMPTY_LIVE_FOLLOW_ITEM;
            }
            return FOLLOW_AUCHOR_LIST_ITEM;
        }else if(groupPosition==1){
            //未关注界面时，将推荐和空页状态放在同一分组，有关注时，将未直播参与未开播主播同一分组
            if(!isHasFollowedAuchor()){
                //未关注时：显示推荐
                if(recommendAuchorList!=null&&!recommendAuchorList.isEmpty()){
                    return RECOMMEND_AUCHOR_LIST_ITEM;
                }
            }
            // This is reached when follows exist, and also when nothing is followed and
            // recommendations are null or empty. In that second case group 1 shows the no-offline
            // tip.
            if(noLiveFollowAuchorList==null||noLiveFollowAuchorList.isEmpty()){
                //没有未开播的关注主播
                return EMPTY_NO_LIVE_FOLLOW_ITEM;
            }
            return NO_LINE_AUCHOR_LIST_ITEM;
        }else{
            return EMPTY_ITEM;
        }
    }

    /**
     * Gives the child count that RecyclerView positions are computed from, so it must agree with
     * what onBindChildViewHolder indexes.
     */
    private int getChildrenCountByType(int viewType){
        switch (viewType){
            case FOLLOW_AUCHOR_LIST_ITEM:
                // No null check is needed because getViewType returns this type only when
                // liveFollowAuchorList is non-empty.
                return liveFollowAuchorList.size();
            case NO_LINE_AUCHOR_LIST_ITEM:
                return noLiveFollowAuchorList != null ? noLiveFollowAuchorList.size() : 0;
            case RECOMMEND_AUCHOR_LIST_ITEM:
                return recommendAuchorList != null ? recommendAuchorList.size() : 0;
            case EMPTY_FOLLOW_ITEM:
            case EMPTY_LIVE_FOLLOW_ITEM:
            case EMPTY_NO_LIVE_FOLLOW_ITEM:
            case EMPTY_ITEM:
                //空页状态占一项
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Every group shares one header layout, and onBindHeaderViewHolder switches its contents
        // by type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_auchor_header, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // The footer is a plain 4dp-high view filled with Black_6, acting as the section divider.
        View view = new View(mContext);
        view.setMinimumHeight(DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 4));
        view.setBackgroundColor(mContext.getResources().getColor(R.color.Black_6));
        return new BaseViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // The two live-room types share live_list_item, offline follows use their own layout, and
        // all empty types share empty_layout.
        View view=null;
        if(viewType==FOLLOW_AUCHOR_LIST_ITEM||viewType==RECOMMEND_AUCHOR_LIST_ITEM){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_list_item, parent, false);
        }else if(viewType==NO_LINE_AUCHOR_LIST_ITEM){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_line_auchor_item, parent, false);
        }else if(viewType== EMPTY_ITEM||viewType==EMPTY_FOLLOW_ITEM||viewType==EMPTY_NO_LIVE_FOLLOW_ITEM||viewType==EMPTY_LIVE_FOLLOW_ITEM){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, parent, false);
        }
        return new BaseViewHolder(view);
    }

    /**
     * Any followed streamer counts, live or offline. This decides between the follow tips and the
     * recommendations.
     */
    private boolean isHasFollowedAuchor() {
        if (liveFollowAuchorList != null && !liveFollowAuchorList.isEmpty()
                || noLiveFollowAuchorList != null && !noLiveFollowAuchorList.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Only the references are stored, and nothing here refreshes the list, so the caller triggers
     * the redraw. A missing key leaves its field null, which counts as an empty list.
     */
    public void setData(HashMap<Integer, ArrayList<InformationBean>> data) {
        this.liveFollowAuchorList = data.get(FOLLOW_AUCHOR_LIST_ITEM);
        this.noLiveFollowAuchorList = data.get(NO_LINE_AUCHOR_LIST_ITEM);
        this.recommendAuchorList = data.get(RECOMMEND_AUCHOR_LIST_ITEM);
    }
}
