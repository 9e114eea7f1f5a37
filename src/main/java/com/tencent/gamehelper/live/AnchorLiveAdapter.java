/*
 * Feeds a two-group expandable list of live anchors from three lists, which setGroupedData takes
 * from a map under the keys 6000, 7000 and 9000. resolveViewType makes the one decision: counts,
 * headers, child layouts and binds all recompute a group's type from the current lists. Group 0
 * shows followed live rooms or a placeholder. Group 1 shows offline anchors, or recommended live
 * rooms when the followed and offline lists are both empty, or a placeholder. Child rows bind text
 * and Glide images, attach click handlers that open NormalLiveActivity, and send report events.
 */
package com.tencent.gamehelper.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.DisplayUtil2;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.utils.ActivityUtils;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.widget.adapter.BaseExpandableAdapter;
import com.tencent.wegame.common.context.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnchorLiveAdapter extends BaseExpandableAdapter {

    /**
     * The three lists come straight from the map in setGroupedData and may be null. Reads either
     * check for null or run only after resolveViewType has found that type's list non-empty.
     */
    private ArrayList<InformationBean> followedList;
    private ArrayList<InformationBean> offlineList;
    private ArrayList<InformationBean> recommendList;


    /**
     * Avatar loads show the same default drawable while loading and on failure.
     */
    private RequestOptions avatarOptions = new RequestOptions().error(AppResources.DrawableRes2.sns_default).placeholder(AppResources.DrawableRes2.sns_default);
    /**
     * Built in the constructor because it needs a Drawable resolved from a context.
     */
    private RequestOptions imageOptions;

    /**
     * A key missing from the map leaves its list null, which the checks elsewhere treat the same
     * as an empty list. Nothing here asks the list to redraw, so new data shows only after a
     * refresh from elsewhere.
     */
    public void setGroupedData(HashMap<Integer, ArrayList<InformationBean>> list) {
        followedList = list.get(6000);
        offlineList = list.get(7000);
        recommendList = list.get(9000);
    }

    public AnchorLiveAdapter(Context context) {
        super(context);

        // The default image is resolved through the PushRegistrar context, not the context passed
        // in, and serves as both placeholder and error image for cover pictures.
        Drawable defDrawable = PushRegistrar.getInstance().getContext().getResources().getDrawable(AppResources.DrawableRes2.information_default_img_pg);
        imageOptions = new RequestOptions().error(defDrawable).placeholder(defDrawable);
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // Every child in a group shares one type, so childPosition plays no part.
        return resolveViewType(groupPosition);
    }

    // 6000 followed live, 7000 offline anchors, 9000 recommended live, 8000-8003 placeholder rows
    private int resolveViewType(int groupPosition) {
        // Example: followed is empty and offline has 3 items. hasAnyData is true, so group 0 gets
        // 8001 and group 1 gets 7000.
        if (groupPosition == 0) {
            if(!hasAnyData()) {
                return 8003;
            } else if(followedList != null && !followedList.isEmpty()) {
                return 6000;
            } else {
                return 8001;
            }
        } else if(groupPosition == 1) {
            // Recommended rooms take group 1 only while followed and offline are both empty; if
            // either has items, recommendList is ignored. Example: all three lists empty gives
            // 8003 for group 0 and 8002 here.
            if(!hasAnyData() && recommendList != null && !recommendList.isEmpty()) {
                return 9000;
            } else if(offlineList != null && !offlineList.isEmpty()) {
                return 7000;
            } else {
               return 8002;
            }
        }

        // Fallback for any group position other than 0 and 1.
        return 8000;
    }

    /**
     * True when the followed or offline list has at least one item; recommendList does not count.
     */
    private boolean hasAnyData() {
        if ((followedList != null && !followedList.isEmpty()) || (offlineList!= null && !offlineList.isEmpty())) {
            return true;
        }

        return false;
    }

    @Override
    public int getGroupCount() {
        // Fixed at two groups; resolveViewType decides what each one holds.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Placeholder types yield one child, so their empty-tip row is shown.
        return countItems(resolveViewType(groupPosition));
    }

    private int countItems(int type) {
        int count = 0;
        switch (type) {
            case 6000:
                // No null check is needed here: resolveViewType returns 6000 only after finding
                // followedList non-empty.
                count = followedList.size();
                break;
            case 7000:
                if (offlineList != null)
                    count = offlineList.size();
                break;
            case 8000:
            case 8001:
            case 8002:
            case 8003:
                // One row per placeholder type, holding the empty-tip layout.
                count = 1;
                break;
            case 9000:
                if (recommendList != null)
                    count = recommendList.size();
                break;
            default:
                break;
        }
        return count;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Only the fallback type 8000 goes without a header; placeholder groups still get a
        // header, with a count of zero.
        return 8000 != resolveViewType(groupPosition);
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        // Only group 0 gets a footer.
        if(0 == groupPosition) {
            return true;
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Every group uses the same header layout; onBindHeaderViewHolder sets its icon, title and
        // padding per type.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                AppResources.Layout2.follow_auchor_header, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Followed and recommended rooms share the live-room layout and bindLiveItem; offline
        // anchors use the anchor layout; every placeholder type uses the empty layout.
        if (viewType == 6000 || viewType == 9000) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    AppResources.Layout2.live_list_item, parent, false);
        } else if (viewType == 7000) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    AppResources.Layout2.no_line_auchor_item, parent, false);
        }  else if (viewType == 8000 ||
                viewType == 8003 ||
                viewType == 8002 ||
                viewType == 8001) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    AppResources.Layout2.empty_layout, parent, false);
        }
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        BaseViewHolder helper = (BaseViewHolder) holder;
        // The header type is recomputed from the lists, so it matches the children bound under it.
        int type = resolveViewType(groupPosition);
        // A recycled header may arrive with the icon hidden by an earlier 8003 or 9000 bind, so it
        // is made visible first.
        helper.getView(AppResources.ViewIds.icon_live).setVisibility(View.VISIBLE);
        int count = countItems(type);
        // countItems gives 1 for a placeholder, meaning its single empty-tip row, so the count is
        // reset here and the title shows 0. Example: followed empty and offline with 3 items gives
        // group 0 type 8001 with count 0, and group 1 type 7000 with count 3.
        if(type == 8003 || type == 8001 || type == 8002 || type == 8000) {
            count = 0;
        }
        switch (type) {
            case 6000:
            case 8001:
                helper.getView(AppResources.ViewIds.icon_live).setVisibility(View.VISIBLE);
                helper.getView(AppResources.ViewIds.title).setVisibility(View.VISIBLE);
                ((TextView)helper.getView(AppResources.ViewIds.title)).setText(mContext.getString(AppResources.StringIds.auchor_live_title, count));
                ((ImageView)helper.getView(AppResources.ViewIds.icon_live)).setImageResource(AppResources.DrawableRes2.icon_live_on_line);
                // Padding is 16 dp on the left and 12 dp top and bottom, converted to pixels; the
                // 8003 case leaves the padding the view already has.
                helper.itemView.setPadding(DisplayUtil.dp2px(AppContextHolder.getAppContext(), 16), DisplayUtil.dp2px(AppContextHolder.getAppContext(), 12), 0, DisplayUtil.dp2px(AppContextHolder.getAppContext(), 12));
                break;
            case 7000:
            case 8002:
                helper.getView(AppResources.ViewIds.icon_live).setVisibility(View.VISIBLE);
                helper.getView(AppResources.ViewIds.title).setVisibility(View.VISIBLE);
                ((TextView)helper.getView(AppResources.ViewIds.title)).setText(mContext.getString(AppResources.StringIds.auchor_no_line_title, count));
                ((ImageView)helper.getView(AppResources.ViewIds.icon_live)).setImageResource(AppResources.DrawableRes2.icon_live_no_line);
                helper.itemView.setPadding(DisplayUtil.dp2px(AppContextHolder.getAppContext(), 16), DisplayUtil.dp2px(AppContextHolder.getAppContext(), 12), 0, DisplayUtil.dp2px(AppContextHolder.getAppContext(), 12));
                break;
            case 8003:
                helper.getView(AppResources.ViewIds.icon_live).setVisibility(View.GONE);
                helper.getView(AppResources.ViewIds.title).setVisibility(View.GONE);
                break;
            // The recommended header hides the icon, and its title takes no count.
            case 9000:
                helper.getView(AppResources.ViewIds.icon_live).setVisibility(View.GONE);
                helper.getView(AppResources.ViewIds.title).setVisibility(View.VISIBLE);
                ((TextView)helper.getView(AppResources.ViewIds.title)).setText(mContext.getString(AppResources.StringIds.auchor_recommend_title));
                helper.itemView.setPadding(DisplayUtil.dp2px(AppContextHolder.getAppContext(), 16), DisplayUtil.dp2px(AppContextHolder.getAppContext(), 12), 0, DisplayUtil.dp2px(AppContextHolder.getAppContext(), 12));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, final int position) {
        BaseViewHolder helper = (BaseViewHolder) holder;
        InformationBean model = null;
        // The list to read comes from the same type decision, so position indexes the list that
        // getChildrenCount sized.
        final int type = resolveViewType(groupPosition);
        if (type == 6000) {
            model = followedList.get(position);
        } else if (type == 9000) {
            model = recommendList.get(position);
        } else if (type == 7000) {
            model = offlineList.get(position);
        }
        switch (type) {
            case 6000:
            case 9000:
                bindLiveItem(holder, position, helper, model);
                // Sends a report each time a followed-live row is bound, with its row position as
                // location; recommended rows bound here send none.
                if (type == 6000 && model != null) {
                    Map<String, String> _params = NormalLiveActivity.buildReportParamsWithExt(model.AuchorAvatarUrl, String.valueOf(model.liveUserId));
                    _params.put("location", String.valueOf(position));
                    DataReportManager.reportEvent(109003, 300003, 3, 9, 25, _params);
                }
                break;
            case 7000:
            {
                // Offline rows also report on every bind, under a different event code from
                // followed rows.
                bindAnchorItem(holder, position, helper, model);
                Map<String, String> _params = NormalLiveActivity.buildReportParamsWithExt(model.AuchorAvatarUrl, String.valueOf(model.liveUserId));
                _params.put("location", String.valueOf(position));
                DataReportManager.reportEvent(109003, 300010, 3, 9, 25, _params);
                break;
            }
            // Placeholder rows only set the tip text for their case; 8003 covers the case where
            // both the followed and offline lists are empty.
            case 8001:
                ((TextView)(helper.getView(AppResources.ViewIds.tv_empty_tip))).setText(AppResources.StringIds.follow_online_anchor_none);
                break;
            case 8002:
                ((TextView)(helper.getView(AppResources.ViewIds.tv_empty_tip))).setText(AppResources.StringIds.follow_no_online_anchor_none);
                break;
            case 8003:
                ((TextView)(helper.getView(AppResources.ViewIds.tv_empty_tip))).setText(AppResources.StringIds.follow_anchor_none);
                break;
            default:
                break;
        }

    }

    private void bindAnchorItem(RecyclerView.ViewHolder holder, int position, BaseViewHolder helper, final InformationBean model) {
        // The views and the click handler are set only for a non-null item.
        if (model != null) {
            if (!TextUtils.isEmpty(model.AuchorNickName)) {
                helper.a(AppResources.ViewIds.auchor_name, model.AuchorNickName);
            } else {
                helper.a(AppResources.ViewIds.auchor_name, "");
            }
            ImageView userIconIv = (ImageView) helper.getView(AppResources.ViewIds.auchor_pic);
            Glide.with(mContext).load(model.AuchorAvatarUrl).apply(avatarOptions).into(userIconIv);

            // AuchorSex 1 pairs with the male icon and 2 with the female one; other values get no
            // icon set.
            if (model.AuchorSex == 1) {
                helper.a(AppResources.ViewIds.auchor_sex, true);
                helper.b(AppResources.ViewIds.auchor_sex, AppResources.DrawableRes2.contact_male);
            } else if (model.AuchorSex == 2) {
                helper.a(AppResources.ViewIds.auchor_sex, true);
                helper.b(AppResources.ViewIds.auchor_sex, AppResources.DrawableRes2.contact_female);
            } else {
                helper.a(AppResources.ViewIds.auchor_sex, false);
            }
            ComNickNameGroup.showVipView(mContext, (ImageView) helper.getView(AppResources.ViewIds.Normal_Live_JinZhu), "", model.AuchorAvatarUrl, false);

            // fansNum is narrowed to int before ActivityUtils.formatNumber receives it.
            helper.a(AppResources.ViewIds.auchor_info, mContext.getString(AppResources.StringIds.live_anchorinfo_fanscount, ActivityUtils.formatNumber((int)model.fansNum)));

            // The handler opens the room only when mContext is an Activity. It then reports the
            // click with the position captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof Activity) {
                        NormalLiveActivity.startNormalLive(mContext, model.f_infoId, model.liveUserId, model.livePlatName, model.f_param, model.AuchorSex, model.AuchorNickName, model.AuchorAvatarUrl);
                        Map<String, String> _params = NormalLiveActivity.buildReportParamsWithExt(model.AuchorAvatarUrl, String.valueOf(model.liveUserId));
                        _params.put("location", String.valueOf(position));
                        DataReportManager.reportEvent(109003, 200176, 2, 9, 35, _params);
                    }
                }
            });
        }
    }

    private void bindLiveItem(RecyclerView.ViewHolder holder, int position, BaseViewHolder helper, final InformationBean model) {
        if (model != null) {
            helper.a(AppResources.ViewIds.live_room_name, model.f_title);
            helper.a(AppResources.ViewIds.play_times, InfoItemView.getNumString(model.f_views));
            // Platform text prefers livePlatName_ch. Otherwise livePlatName is compared with three
            // channel string resources and mapped to the matching display string; any other value
            // sets no text.
            if (!TextUtils.isEmpty(model.livePlatName_ch)) {
                helper.a(AppResources.ViewIds.live_plat_name, holder.itemView.getContext().getString(AppResources.StringIds.live_platName, model.livePlatName_ch));
            } else if (!TextUtils.isEmpty(model.livePlatName)) {
                if (TextUtils.equals(model.livePlatName, holder.itemView.getContext().getString(AppResources.StringIds.live_channel_egame))) {
                    helper.a(AppResources.ViewIds.live_plat_name, holder.itemView.getContext().getString(AppResources.StringIds.live_channel_egame_show));
                } else if (TextUtils.equals(model.livePlatName, holder.itemView.getContext().getString(AppResources.StringIds.live_channel_douyu))) {
                    helper.a(AppResources.ViewIds.live_plat_name, holder.itemView.getContext().getString(AppResources.StringIds.live_channel_douyu_show));
                } else if (TextUtils.equals(model.livePlatName, holder.itemView.getContext().getString(AppResources.StringIds.live_channel_huya))) {
                    helper.a(AppResources.ViewIds.live_plat_name, holder.itemView.getContext().getString(AppResources.StringIds.live_channel_huya_show));
                }
            }

            if (!TextUtils.isEmpty(model.AuchorNickName)) {
                helper.a(AppResources.ViewIds.anchor_name, model.AuchorNickName);
            } else {
                helper.a(AppResources.ViewIds.anchor_name, "");
            }

            // This call must come before the visibility check below, which reads the state it
            // leaves on the VIP view.
            ComNickNameGroup.showVipView(mContext, (ImageView) helper.getView(AppResources.ViewIds.Normal_Live_JinZhu), "", model.AuchorAvatarUrl, false);

            TextView anchorTv = (TextView) helper.getView(AppResources.ViewIds.anchor_name);
            // The anchor name is capped at 64 dp when the VIP view is visible and at 84 dp
            // otherwise.
            if (helper.getView(AppResources.ViewIds.Normal_Live_JinZhu).getVisibility() == View.VISIBLE) {
                anchorTv.setMaxWidth(DisplayUtil2.dp2px(AppContextHolder.getAppContext(), 64.0F));
            } else {
                anchorTv.setMaxWidth(DisplayUtil2.dp2px(AppContextHolder.getAppContext(), 84.0F));
            }

            ImageView imgIv = (ImageView) helper.getView(AppResources.ViewIds.image);
            // Cover and avatar use separate options, so each falls back to its own default image.
            Glide.with(mContext).load(model.f_icon).apply(imageOptions).into(imgIv);
            ImageView userIconIv = (ImageView) helper.getView(AppResources.ViewIds.avatar);
            Glide.with(mContext).load(model.AuchorAvatarUrl).apply(avatarOptions).into(userIconIv);

            if (model.AuchorSex == 1) {
                helper.a(AppResources.ViewIds.sex_state, true);
                helper.b(AppResources.ViewIds.sex_state, AppResources.DrawableRes2.contact_male);
            } else if (model.AuchorSex == 2) {
                helper.a(AppResources.ViewIds.sex_state, true);
                helper.b(AppResources.ViewIds.sex_state, AppResources.DrawableRes2.contact_female);
            } else {
                helper.a(AppResources.ViewIds.sex_state, false);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof Activity) {
                        NormalLiveActivity.startNormalLive(mContext, model.f_infoId, model.liveUserId, model.livePlatName, model.f_param, model.AuchorSex, model.AuchorNickName, model.AuchorAvatarUrl);
                        // Unlike offline-anchor clicks, live-room clicks also send
                        // ON_STG_INFO_CLICKED with a null payload.
                        EventDispatcher.getInstance().sendEvent(EventId.ON_STG_INFO_CLICKED, (Object) null);
                        // The click report is limited to holders whose view type is 6000, so
                        // recommended rooms that share this binder send none.
                        if (holder.getItemViewType() == 6000) {
                            Map<String, String> _params = NormalLiveActivity.buildReportParamsWithExt(model.AuchorAvatarUrl, String.valueOf(model.liveUserId));
                            _params.put("location", String.valueOf(position));
                            DataReportManager.reportEvent(109003, 200054, 2, 9, 35, _params);
                        }
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // The footer is a bar at least 4 dp high, colored Black_6 and built in code rather than
        // inflated, which is why onBindFooterViewHolder has nothing to set.
        View view = new View(mContext);
        view.setMinimumHeight(DisplayUtil.dp2px(AppContextHolder.getAppContext(), 4.0F));
        view.setBackgroundColor(mContext.getResources().getColor(AppResources.ColorIds.Black_6));
        return new BaseViewHolder(view);
    }
}
