/*
 * Backs a paged list of league matches, grouped under stage headers, that can load pages both
 * downward and upward. getScene and getUpScene build network scenes keyed by the selected game id
 * and this league id. resolveDataList and resolveUpDataList turn each "data.list" response into
 * ChartItem rows, and the first page's raw JSON is cached in league storage so initData can show
 * it from the cache. A row whose mId is 0 is the loading footer and gets its own view type. The
 * team button reserves or cancels an alarm (status 0 and 3) through AlarmUtils and AlarmStorage,
 * or opens a live chat (status 1), while finished matches (status 2) show a horizontal strip of
 * video cells.
 */
package com.tencent.gamehelper.ui.league;

import android.app.Activity;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.BannerInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.LeagueManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.AlarmItem;
import com.tencent.gamehelper.model.League;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.LeagueChartScene;
import com.tencent.gamehelper.netscene.NetScene;
import com.tencent.gamehelper.storage.AlarmStorage;
import com.tencent.gamehelper.storage.LeagueStorage;
import com.tencent.gamehelper.ui.chat.LiveChatFragment;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.ui.league.leaguemodel.ChartItem;
import com.tencent.gamehelper.ui.league.leaguemodel.VideoItem;
import com.tencent.gamehelper.ui.league.leagueview.CompeteRecyclerView;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.utils.AlarmUtils;
import com.tencent.gamehelper.utils.ViewFinder;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerlistview.PagerListAdapter;
import com.tencent.gamehelper.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for both the team buttons and the video cells in the nested strips,
 * so onClick tells them apart by view id and reads the bound item from the view's tag.
 */
public class LeagueChartListAdapterV2 extends PagerListAdapter<ChartItem> implements View.OnClickListener {

    private static final String TAG = "LeagueChartListAdapterV2";

    /**
     * Kept as an Activity only for the role-binding check in onClick; other calls use the base
     * class's context.
     */
    private Activity mActivity;

    /**
     * Sent with every scene and used with TYPE as the key for the cached first page.
     */
    private int mLeagueId;

    /**
     * Stage names that already got a header, in list order; resolveDataList compares only with the
     * last entry, so a name that returns after another stage gets a header again.
     */
    private List<String> mGroupName = new ArrayList<>();

    /**
     * Type key for the cached league record; initData reads and saveFirstPageData writes with it,
     * so both must use the same value.
     */
    public static final int TYPE = 6;

    /**
     * Paired with a match's mId as the key for its alarm record in AlarmStorage, in lookup, add
     * and delete alike.
     */
    public static final int ALARM_TYPE = 1;

    /**
     * Placeholder drawn for a video thumbnail while loading, when the url is empty and when
     * loading fails.
     */
    private DisplayImageOptions defaultVideoOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_video_img)
            .showImageForEmptyUri(R.drawable.default_video_img)
            .showImageOnFail(R.drawable.default_video_img)
            .build();

    /**
     * Same placeholder rule as above, applied to the team logos.
     */
    private DisplayImageOptions defaultTeamOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_team_img)
            .showImageForEmptyUri(R.drawable.default_team_img)
            .showImageOnFail(R.drawable.default_team_img)
            .build();

    /**
     * Handed to every row's CompeteRecyclerView in getView; it stays null until setParentViewPager
     * is called.
     */
    List<ParentViewPager> mPagerList;

    /**
     * Stores the given list reference itself; rows bound after this call receive it.
     */
    public void setParentViewPager(List<ParentViewPager> list){
        mPagerList = list;
    }

    protected LeagueChartListAdapterV2(Activity context, int leagueId) {
        super(context);
        this.mLeagueId = leagueId;
        this.mActivity = context;
    }

    /**
     * Builds the request for page mCurrentIndex. At index 0 the list starts over, so the
     * stage-name history is cleared and the first row of the new data gets its header again. The
     * game id is attached to the scene; saveFirstPageData casts its extras back to an Integer,
     * which matches this.
     */
    @Override
    public NetScene getScene() {
        if (mCurrentIndex == 0) {
            mGroupName.clear();
        }
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        LeagueChartScene netScene = new LeagueChartScene(gameId, mLeagueId, mCurrentIndex);
        netScene.setObject(gameId);
        return netScene;
    }

    /**
     * Same request for the page above, at mUpIndex; the stage history is not cleared because
     * upward rows are put in front of the existing ones.
     */
    @Override
    public NetScene getUpScene() {
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        LeagueChartScene netScene = new LeagueChartScene(gameId, mLeagueId, mUpIndex);
        netScene.setObject(gameId);
        return netScene;
    }

    /**
     * Shows the cached first page for the current game and league. The stored string is parsed
     * like a live response, which also records its stage names in mGroupName. Nothing changes when
     * there is no cache, the cache holds no rows, or parsing fails.
     */
    @Override
    public void initData() {
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        League league = LeagueManager.getInstance().getLeagueItem(gameId, mLeagueId, TYPE);
        if (league != null) {
            String content = league.f_leagueInfo;
            try {
                JSONObject object = new JSONObject(content);
                List<ChartItem> items = resolveDataList(object);
                if (items.size() > 0) {
                    mData.addAll(items);
                    notifyDataSetChanged();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * A ChartItem with mId 0 is the loading footer. It is appended only when the list is empty or
     * its last row is not already a footer, so repeated calls never stack footers.
     */
    @Override
    public void addLoadItem() {
        if (mData.size() <= 0 || mData.get(mData.size() - 1).mId != 0) {
            ChartItem item = new ChartItem(0,"");
            mData.add(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the last row only when it is the footer; an empty list or a normal last row is left
     * alone.
     */
    @Override
    public void removeLoadItem() {
        if (mData.size() == 0) {
            return;
        }
        ChartItem item = mData.get(mData.size() - 1);
        if (item.mId == 0) {
            mData.remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the whole response as one League record under game id, league id and TYPE, for
     * initData to read back. extras must be the Integer game id attached in getScene.
     */
    @Override
    public void saveFirstPageData(JSONObject object, Object extras) {
        int gameId = ((Integer)extras).intValue();
        try {
            League league = new League();
            league.f_gameId = gameId;
            league.f_leagueId = mLeagueId;
            league.f_type = TYPE;
            league.f_leagueInfo = object.toString();
            LeagueStorage.getInstance().addOrUpdate(league);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list is over when "data.hasMore" is false or absent, since optBoolean then returns
     * false. If "data" itself is missing, the exception leaves hasMore true and loading goes on.
     */
    @Override
    public boolean isScrollOver(JSONObject object) {
        boolean hasMore = true;
        try {
            hasMore = object.getJSONObject("data").optBoolean("hasMore");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !hasMore;
    }

    /**
     * Headers follow stage changes in page order. For sName values A, A, B, A the rows get headers
     * A, none, B, A. The first row of a later page gets no header when its name equals the last
     * recorded one, which carries a stage across pages. A not-started match (status 0) with a
     * stored alarm is shown as reserved (3). On a parse error the rows parsed so far are returned.
     */
    @Override
    public List<ChartItem> resolveDataList(JSONObject object) {
        List<ChartItem> items = new ArrayList<>();
        try {
            JSONObject dataObject = object.getJSONObject("data");
            JSONArray array = dataObject.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object1 = array.getJSONObject(i);
                String groupName = object1.optString("sName");
                boolean exist = mGroupName.size() > 0 && TextUtils.equals(mGroupName.get(mGroupName.size()-1),groupName);
                ChartItem item;
                if(!exist){
                    item = new ChartItem(object1, groupName);
                    mGroupName.add(groupName);
                }else{
                    item = new ChartItem(object1,"");
                }
                if (item.leagueStatus == 0) {
                    if (AlarmStorage.getInstance().getAlarmItem(ALARM_TYPE, item.mId) != null) {
                        item.leagueStatus = 3;
                    }
                }
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Unlike the downward parse, a local set gives each name a header only at its first row within
     * this page, whatever lies between. For A, B, A the headers are A, B, none. The names are then
     * added to the front of mGroupName, since these rows come before all existing ones.
     */
    @Override
    public List<ChartItem> resolveUpDataList(JSONObject object) {
        List<ChartItem> items = new ArrayList<>();
        try {
            Set<String> groupNames = new HashSet<>();
            JSONObject dataObject = object.getJSONObject("data");
            JSONArray array = dataObject.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object1 = array.getJSONObject(i);
                String groupName = object1.optString("sName");
                ChartItem item;
                if(groupNames.contains(groupName)){
                    item = new ChartItem(object1,"");
                }else{
                    item = new ChartItem(object1,groupName);
                    groupNames.add(groupName);
                }
                // Same rule as downward loading: a match not yet started but already holding an
                // alarm record is shown as reserved.
                if (item.leagueStatus == 0) {
                    if (AlarmStorage.getInstance().getAlarmItem(ALARM_TYPE, item.mId) != null) {
                        item.leagueStatus = 3;
                    }
                }
                items.add(item);
            }
            mGroupName.addAll(0, groupNames);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Before the new rows go in front, the current first row loses its header if one of the new
     * rows already heads the same stage. The stage header then shows once, above the prepended
     * rows. For example, if the new page contains a B header and the old first row also heads B,
     * the old header is cleared.
     */
    @Override
    public void addUpData(List<ChartItem> items) {
        if(mData.size() > 0) {
            Set<String> groups = new HashSet<>();
            for (ChartItem item : items) {
                if (!TextUtils.isEmpty(item.sName)) {
                    groups.add(item.sName);
                }
            }
            ChartItem item = mData.get(0);
            if(!TextUtils.isEmpty(item.sName)){
                if(groups.contains(item.sName)){
                    item.sName = "";
                }
            }
        }
        super.addUpData(items);
    }

    /**
     * Same hasMore rule as isScrollOver, applied to upward loading.
     */
    @Override
    public boolean isUpScrollOver(JSONObject object) {
        boolean hasMore = true;
        try {
            hasMore = object.getJSONObject("data").optBoolean("hasMore");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !hasMore;
    }

    /**
     * For the team button, a live match (status 1) opens the live video chat only after the
     * current game's role binding check passes, and it uses that match's video and image group
     * ids. Status 0 reserves an alarm, status 3 cancels it, and other statuses do nothing. For a
     * video cell, a positive iInfoId opens the information detail page; otherwise a non-empty url
     * opens the web view, and a cell with neither does nothing.
     */
    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.team_button) {
            Object object = v.getTag();
            if (object == null) {
                return;
            }
            if (!(object instanceof ChartItem)) {
                return;
            }
            ChartItem item = (ChartItem) object;
            if (item.leagueStatus == 1) {
                int gameId = AccountMgr.getInstance().getCurrentGameId();
                boolean result = RoleBindAlertActivity.isBindRole(gameId,mActivity);
                if(result){
                    Role role = AccountMgr.getInstance().getCurrentRole();
                    LiveChatFragment.createLiveVideoChat(mContext,new Intent(),item.videoGroupId,item.imageGroupId,role.f_roleId,"0");
                }
            }else if(item.leagueStatus == 0){
                setLeagueAlarm(item);
            }else if(item.leagueStatus == 3){
                cancelLeagueAlarm(item);
            }
        }else if(id == R.id.iv_compete_video) {
            Object object = v.getTag();
            if (object == null) {
                return;
            }
            if (!(object instanceof VideoItem)) {
                return;
            }
            VideoItem videoItem = (VideoItem) object;
            // Entries parsed without "iInfoId" carry -1 from getView's optInt default, so they use
            // the url branch.
            if(videoItem.iInfoId > 0){
                try {
                    // The detail page receives its target as a small JSON string holding only
                    // iInfoId.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("iInfoId",videoItem.iInfoId);
                    InformationDetailActivity.launch(mContext, jsonObject.toString(),
                            mContext.getString(R.string.information_detail_title), null, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                if (!TextUtils.isEmpty(videoItem.videoUrl)) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("key_webview_title", "");
                    intent.putExtra("open_url", videoItem.videoUrl);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * The banner describes what the alarm opens: the live video chat fragment with this match's
     * video and image group ids. If an alarm record already exists, no new alarm is scheduled, but
     * the row is still marked reserved and the toast still shows.
     */
    private void setLeagueAlarm(ChartItem item){
        BannerInfo bannerInfo = new BannerInfo();
        bannerInfo.type = 10005;
        bannerInfo.targetClass = "com.tencent.gamehelper.ui.chat.LiveVideoChatFragment";
        bannerInfo.extras = new JSONObject();
        try {
            bannerInfo.extras.put("groupId",item.videoGroupId);
            bannerInfo.extras.put("iGroupId",item.imageGroupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(AlarmStorage.getInstance().getAlarmItem(ALARM_TYPE, item.mId) != null){
            TLog.d(TAG,"Alarm already exist.");
        }else{
            String title = mContext.getResources().getString(R.string.league_alarm_title);
            String content = mContext.getResources().getString(R.string.league_alarm_content,item.teamaName,item.teambName);
            // The returned id links the system alarm to the match. Only a positive id is stored;
            // otherwise the method returns early, so the status stays 0 and no toast appears.
            long alarmId = AlarmUtils.addAlarm(mContext,0,item.leagueStamp,item.leagueStamp+1,0,title,content,bannerInfo,false);
            if(alarmId > 0){
                AlarmItem alarmItem = new AlarmItem();
                alarmItem.f_alarmId = alarmId;
                alarmItem.f_alarmType = ALARM_TYPE;
                alarmItem.f_linkId = item.mId;
                AlarmStorage.getInstance().addOrUpdate(alarmItem);
            }else{
                TLog.d(TAG,"Add alarm failed.");
                return;
            }
        }
        item.leagueStatus = 3;
        notifyDataSetChanged();
        TGTToast.showToast(mContext.getResources().getString(R.string.league_alarm_success));
    }

    /**
     * Removes the scheduled alarm by its stored id, deletes the record, and puts the row back to
     * status 0. With no record, only a log line is written and the row keeps showing reserved.
     */
    private void cancelLeagueAlarm(ChartItem item){
        AlarmItem alarmItem = AlarmStorage.getInstance().getAlarmItem(ALARM_TYPE,item.mId);
        if(alarmItem == null){
            TLog.d(TAG,"Alarm not exist.");
        }else {
            AlarmUtils.removeAlarm(mContext,alarmItem.f_alarmId,0,0,0,false);
            AlarmStorage.getInstance().del(alarmItem);
            TGTToast.showToast(mContext.getResources().getString(R.string.league_alarm_cancel));
            item.leagueStatus = 0;
            notifyDataSetChanged();
        }
    }

    /**
     * Counts the loading footer too, when one is present.
     */
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * Uses the position as the id, so the ids of existing rows shift whenever rows are put in
     * front.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type 0 is the loading footer and type 1 is a match row, as getItemViewType decides by mId.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ChartItem item = mData.get(position);
        if (item.mId == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Because getItemViewType splits footers from matches, a recycled convertView always has the
     * right layout, so a layout is inflated only when convertView is null. Footers need no
     * binding. For match rows, every visible property is set again on each bind: header
     * visibility, button text, colors, background, listener, and footer visibility. A recycled row
     * would otherwise keep the state of a previous match.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChartItem item = mData.get(position);
        int viewType = getItemViewType(position);
        if (convertView == null) {
            if (item.mId == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.loading_foot, null);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.league_chart_item_v2, null);
            }
        }
        if (viewType > 0) {
            View headerView = ViewFinder.findView(convertView,R.id.header);
            TextView stepView = (TextView)ViewFinder.findView(convertView,R.id.step);
            TextView dateView = (TextView)ViewFinder.findView(convertView,R.id.date);
            TextView timeView = (TextView)ViewFinder.findView(convertView,R.id.time);
            ImageView teamaLogoView = (ImageView)ViewFinder.findView(convertView,R.id.teama_logo);
            TextView teamaNameView = (TextView)ViewFinder.findView(convertView,R.id.teama_name);
            ImageView teambLogoView = (ImageView)ViewFinder.findView(convertView,R.id.teamb_logo);
            TextView teambNameView = (TextView)ViewFinder.findView(convertView,R.id.teamb_name);
            TextView teamaScoreView = (TextView)ViewFinder.findView(convertView,R.id.teama_score);
            TextView teambScoreView = (TextView)ViewFinder.findView(convertView,R.id.teamb_score);
            TextView teamButtonView = (TextView)ViewFinder.findView(convertView,R.id.team_button);
            View footerView = ViewFinder.findView(convertView,R.id.footer);
            CompeteRecyclerView recyclerView = (CompeteRecyclerView) ViewFinder.findView(convertView,R.id.video_list);
            recyclerView.setParentViewPager(mPagerList);


            // An empty sName means the row continues the stage of the row above, so its header is
            // hidden.
            if(TextUtils.isEmpty(item.sName)){
                headerView.setVisibility(View.GONE);
            }else{
                headerView.setVisibility(View.VISIBLE);
                stepView.setText(item.sName);
            }
            dateView.setText(item.leagueDate);
            timeView.setText(item.leagueTime);
            ImageLoader.getInstance().displayImage(item.teamaLogo,teamaLogoView,defaultTeamOptions);
            teamaNameView.setText(item.teamaName);
            ImageLoader.getInstance().displayImage(item.teambLogo,teambLogoView,defaultTeamOptions);
            teambNameView.setText(item.teambName);
            teamaScoreView.setText(item.teamaScore+"");
            teambScoreView.setText(item.teambScore+"");
            // Status 1 (live) shows play. Status 2 (over) shows a button with no listener. Status
            // 3 (reserved) cancels on click. Every other value, 0 included, shows reserve.
            if (item.leagueStatus == 1) {
                teamButtonView.setText(R.string.league_play);
                teamButtonView.setTextColor(ContextCompat.getColorStateList(mContext,R.color.c10_white_text_selector));
                teamButtonView.setBackgroundResource(R.drawable.league_chart_button_play_selector);
                teamButtonView.setOnClickListener(this);
            }else if(item.leagueStatus == 2){
                teamButtonView.setText(R.string.league_over);
                teamButtonView.setTextColor(ContextCompat.getColor(mContext,R.color.c5));
                teamButtonView.setBackgroundResource(R.drawable.league_chart_button_over_shape);
                teamButtonView.setOnClickListener(null);
            }else if(item.leagueStatus == 3){
                teamButtonView.setText(R.string.league_reserved);
                teamButtonView.setTextColor(ContextCompat.getColorStateList(mContext,R.color.c5_white_text_selector));
                teamButtonView.setBackgroundResource(R.drawable.league_chart_button_over_selector);
                teamButtonView.setOnClickListener(this);
            }else{
                teamButtonView.setText(R.string.league_reserve);
                teamButtonView.setTextColor(ContextCompat.getColorStateList(mContext,R.color.CgBrand_600));
                teamButtonView.setBackgroundResource(R.drawable.league_chart_button_reserve_selector);
                teamButtonView.setOnClickListener(this);
            }

            // onClick gets the match back from this tag.
            teamButtonView.setTag(item);
            // Videos are parsed only for finished matches (status 2) with a non-empty videoJson. A
            // parse error keeps the entries read before it, and an entry without "iInfoId" gets
            // -1.
            List<VideoItem> mVideoList = new ArrayList<>();
            if(item.leagueStatus == 2 && item.videoJson != null && !TextUtils.isEmpty(item.videoJson)){
                try {
                    JSONArray videoArr = new JSONArray(item.videoJson);
                    for(int i=0;i<videoArr.length();i++){
                        JSONObject object = videoArr.getJSONObject(i);
                        VideoItem videoItem = new VideoItem();
                        videoItem.videoUrl = object.optString("url");
                        videoItem.videoTitle = object.optString("title");
                        videoItem.videoLogo = object.optString("icon");
                        videoItem.iInfoId = object.optInt("iInfoId",-1);
                        mVideoList.add(videoItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A new adapter is set only when there are videos; otherwise only the footer is
            // hidden.
            if(mVideoList.size() <= 0){
                footerView.setVisibility(View.GONE);
            }else{
                footerView.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                VideoAdapter adapter = new VideoAdapter(mVideoList);
                recyclerView.setAdapter(adapter);
            }
        }
        return convertView;
    }

    /**
     * Each bound row gets a new instance holding that row's videos, and clicks go to the outer
     * adapter's onClick.
     */
    private class VideoAdapter extends RecyclerView.Adapter<MViewHolder>{

        private List<VideoItem> mVideoItemList = new ArrayList<>();

        private final int minColumn = 4;

        /**
         * The padding is added to the list passed in, which getView builds fresh for each bind.
         * For example, one video gets three empty items added, while five videos are left as they
         * are.
         */
        public VideoAdapter(List<VideoItem> list){
            mVideoItemList = list;
            // pad with empty items so at least minColumn cells are shown
            if(mVideoItemList.size() < minColumn){
                int size = minColumn - mVideoItemList.size();
                for(int i=0;i<size;i++){
                    VideoItem videoItem = new VideoItem();
                    mVideoItemList.add(videoItem);
                }
            }
        }

        @Override
        public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.league_compete_video_item_v2,parent,false);
            MViewHolder holder = new MViewHolder(view);
            return holder;
        }

        /**
         * Holders are recycled, so the padding is set on every bind. The last cell gets none, and
         * the others get back the padding read from the layout when the holder was created. Cells
         * without a thumbnail url hide the shadow and play icon, and cells without a title hide
         * the name.
         */
        @Override
        public void onBindViewHolder(MViewHolder holder, int position) {
            VideoItem item = mVideoItemList.get(position);
            View view = holder.itemView;
            if(view != null){
                if (position == getItemCount()-1){
                    view.setPadding(0,0,0,0);
                }else{
                    view.setPadding(holder.mPadding[0],holder.mPadding[1],holder.mPadding[2],holder.mPadding[3]);
                }
                view.setTag(item);
                view.setOnClickListener(LeagueChartListAdapterV2.this);
            }
            if(TextUtils.isEmpty(item.videoLogo)){
                holder.mShadow.setVisibility(View.GONE);
                holder.mPlayLogoView.setVisibility(View.GONE);
            }else{
                holder.mShadow.setVisibility(View.VISIBLE);
                holder.mPlayLogoView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(item.videoLogo,holder.mVideoLogoView,defaultVideoOptions);
            }
            if(TextUtils.isEmpty(item.videoTitle)){
                holder.mVideoNameView.setVisibility(View.GONE);
            }else{
                holder.mVideoNameView.setVisibility(View.VISIBLE);
                holder.mVideoNameView.setText(item.videoTitle);
            }
        }

        @Override
        public int getItemCount() {
            return mVideoItemList.size();
        }
    }

    /**
     * Caches the views of one video cell, plus the padding its layout had when it was inflated.
     */
    public static class MViewHolder extends RecyclerView.ViewHolder{

        /**
         * Holds the same view that is passed to the superclass as itemView.
         */
        private View itemView;

        private ImageView mVideoLogoView;

        private ImageView mPlayLogoView;

        private TextView mVideoNameView;

        private View mShadow;

        /**
         * Left, top, right and bottom padding, read before any bind changes them, so
         * onBindViewHolder can restore them after a holder served as the unpadded last cell.
         */
        private final int[] mPadding;

        public MViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.mVideoLogoView = (ImageView) itemView.findViewById(R.id.iv_video_logo);
            this.mPlayLogoView = (ImageView) itemView.findViewById(R.id.iv_play_logo);
            this.mVideoNameView = (TextView) itemView.findViewById(R.id.iv_video_name);
            this.mShadow = itemView.findViewById(R.id.shadow);
            this.mPadding = new int[]{itemView.getPaddingLeft(),itemView.getPaddingTop(),itemView.getPaddingRight(),itemView.getPaddingBottom()};
        }
    }
}
