/*
 * Shows a horizontally scrolling strip of live streams inside the feed. updateView gives the
 * entries in obj.info.list to the one HotLiveAdapter this view owns, which copies them and binds a
 * cell per stream. Tapping a cell opens NormalLiveActivity with that stream's id, platform,
 * parameters and anchor details, then posts ON_STG_INFO_CLICKED. The more link stores a tab choice
 * in ConfigManager and posts SELECT_INFO_FRAGMENT_TAB. initView must run before updateView, since
 * it looks up mMore and mListView.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

import java.util.ArrayList;
import java.util.List;

public class InfoHotAnchorItemView  extends InfoItemView {

    /**
     * 更多
     */
    TextView mMore;

    /**
     * 列表
     */
    HorizontalListView mListView;

    /**
     * 适配器
     */
    private final HotLiveAdapter mAdapter = new HotLiveAdapter();

    public InfoHotAnchorItemView(Context context, String sourceId) {
        super(context, sourceId);
    }

    public InfoHotAnchorItemView(Context context, AttributeSet attrs, String sourceId) {
        super(context, attrs, sourceId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_hotlive;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.info_title;
    }

    @Override
    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);
        mMore = (TextView) findViewById(R.id.more);
        mListView = (HorizontalListView) findViewById(R.id.hlv_list);
    }

    @Override
    public void updateView(final InfoItem obj) {
        super.updateView(obj);
        if (obj == null || obj.info == null) {
            return;
        }

        // Listeners are reassigned on every bind, so each replaces the previous one.
        mMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab choice is written before the event is posted, so whatever handles the
                // event can already read it.
                ConfigManager.getInstance().putStringConfig("DEFAULT_INFO_SELECT_TAB", "直播");
                EventCenter.getInstance().postEvent(EventId.SELECT_INFO_FRAGMENT_TAB, null);
            }
        });

        mListView.setAdapter(mAdapter);
        mAdapter.updateData(obj.info.list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item back through the adapter, and the type check skips anything that
                // is not an InformationBean.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof InformationBean) {
                    InformationBean curItem = (InformationBean) item;
                    NormalLiveActivity.startNormalLive(mContext, curItem.f_infoId, curItem.liveUserId, curItem.livePlatName,
                            curItem.f_param, curItem.AuchorSex, curItem.AuchorNickName, curItem.AuchorAvatarUrl);
                    EventCenter.getInstance().postEvent(EventId.ON_STG_INFO_CLICKED, null);
                }
            }
        });
    }

    private class HotLiveAdapter extends BaseAdapter {

        private final List<InformationBean> mDataSrc = new ArrayList<>();
        private final LayoutInflater mInflater = LayoutInflater.from(getContext());

        /**
         * Clears before copying, so a null list empties the strip instead of keeping stale
         * entries.
         */
        private void updateData(List<InformationBean> list) {
            mDataSrc.clear();
            if (list != null) {
                mDataSrc.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDataSrc.size();
        }

        @Override
        public InformationBean getItem(int position) {
            return mDataSrc.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only inflation is skipped for a recycled view; child views are looked up again on
            // every call.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_info_hotlive_item, null);
            }

            ImageView pic = (ImageView) convertView.findViewById(R.id.pic);
            TextView play_times = (TextView) convertView.findViewById(R.id.play_times);
            TextView src = (TextView) convertView.findViewById(R.id.src);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
            ImageView sex = (ImageView) convertView.findViewById(R.id.sex_state);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            ImageView Normal_Live_JinZhu = (ImageView) convertView.findViewById(R.id.Normal_Live_JinZhu);
            TextView info = (TextView) convertView.findViewById(R.id.info);
            ImageView live_state = (ImageView) convertView.findViewById(R.id.live_state);

            InformationBean item = getItem(position);
            GlideUtil.with(mContext).load((item.f_icon)).apply(m43RequestOptions).into(pic);
            info.setText(item.f_title + "");
            play_times.setText(Util.parseNumberToString(item.f_views));
            // The Chinese platform name takes precedence. Otherwise livePlatName is matched
            // against three channel strings and mapped to their display strings, and an unknown
            // or missing name gives an empty label.
            src.setText("");
            if (!TextUtils.isEmpty(item.livePlatName_ch)) {
                src.setText(getContext().getResources().getString(R.string.live_platName, item.livePlatName_ch));
            } else {
                if (!TextUtils.isEmpty(item.livePlatName)) {
                    if (TextUtils.equals(item.livePlatName, getContext().getResources().getString(R.string.live_channel_egame))) {
                        src.setText(getContext().getResources().getString(R.string.live_channel_egame_show));
                    } else if (TextUtils.equals(item.livePlatName, getContext().getResources().getString(R.string.live_channel_douyu))) {
                        src.setText(getContext().getResources().getString(R.string.live_channel_douyu_show));
                    } else if (TextUtils.equals(item.livePlatName, getContext().getResources().getString(R.string.live_channel_huya))) {
                        src.setText(getContext().getResources().getString(R.string.live_channel_huya_show));
                    } else {
                        src.setText("");
                    }
                }
            }
            if (!TextUtils.isEmpty(item.AuchorNickName)) {
                name.setText(item.AuchorNickName);
            } else {
                name.setText("");
            }
            GlideUtil.with(mContext).load(item.AuchorAvatarUrl).apply(m43RequestOptions).into(avatar);
            // showVipView decides the badge's visibility, so it must run before the check below.
            // The name gets 52dp with the badge shown and 72dp without it.
            ComNickNameGroup.showVipView(mContext, Normal_Live_JinZhu, "", item.AuchorAvatarUrl, false);
            if (Normal_Live_JinZhu.getVisibility() == VISIBLE) {
                name.setMaxWidth(DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 52));
            } else {
                name.setMaxWidth(DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 72));
            }
            // AuchorSex 1 shows the male icon and 2 the female icon; any other value hides the
            // icon.
            if (item.AuchorSex == 1) {
                sex.setVisibility(View.VISIBLE);
                sex.setImageResource(R.drawable.cg_icon_sex_male);
            } else if (item.AuchorSex == 2) {
                sex.setVisibility(View.VISIBLE);
                sex.setImageResource(R.drawable.cg_icon_sex_female);
            } else {
                sex.setVisibility(View.GONE);
            }
            // isOpen values 1 and -1 both show the animated live icon; all others hide it.
            if (item.isOpen == 1 || item.isOpen == -1) {
                live_state.setVisibility(View.VISIBLE);
                GlideUtil.with(mContext).load(R.drawable.icon_live).into(live_state);
            } else {
                live_state.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
