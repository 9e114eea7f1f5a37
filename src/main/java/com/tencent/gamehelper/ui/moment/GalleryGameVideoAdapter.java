/*
 * Turns paged JSON of game screenshots and videos into month-grouped list rows of up to three
 * thumbnails, with an optional dismissible tip header and a loading footer. resolveDataList parses
 * each page into one item per entry, keeps the parsed GameTimeInfo records for click lookup and
 * merges consecutive entries of the same month. addData then appends the page, regroups the whole
 * list by month and splits each group into rows of three images. Item type -2 marks the header, -1
 * the loading footer and other values normal rows, which getItemViewType maps to three view types.
 * updatePageParams takes the oldest image time as the next page cursor, and getScene sends it with
 * the user and role ids.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.SafeClickListener;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameMomentScene;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListAdapter;
import com.tencent.gamehelper.ui.moment.itemcard.ItemFootViewHolder;
import com.tencent.gamehelper.ui.moment.itemcard.ItemHeadViewHolder;
import com.tencent.gamehelper.ui.moment.itemcard.ItemViewHolder;
import com.tencent.gamehelper.ui.moment.model.GalleryGameTimeItem;
import com.tencent.gamehelper.ui.moment.model.GameTimeInfo;
import com.tencent.gamehelper.ui.moment.model.GameVideoMoment;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.videolist.RecommendVideoListActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryGameVideoAdapter extends FeedPageListAdapter<GalleryGameTimeItem> {

    /**
     * UserConfigManager keys for the dismissed flag and for the tip text showing when the header
     * was closed; addData compares the current tip against the latter.
     */
    private static final String HAS_CLICKED = "has_deleted_video_head";
    private static final String HEAD_TIPS = "headTips";
    private static final String TAG = "GalleryAdapter";

    /**
     * View type ids from getItemViewType; they must stay within 0..2 because getViewTypeCount
     * returns 3.
     */
    private static final int TYPE_LOADING = 0;
    private static final int TYPE_NORMAL = 1;

    private static final int TYPE_HEAD = 2;
    private Context context;

    /**
     * Oldest image timestamp in mData, computed by updatePageParams and copied into mUpdateId.
     */
    protected long dtReleaseTime;
    private int mCurrPage = 1;
    /**
     * Every GameTimeInfo parsed by resolveDataList across pages, so GotoPlayVideo can map a
     * clicked thumbnail back to its record.
     */
    private List<GameTimeInfo> mGameTimeInfos = new ArrayList<>();

    private View.OnClickListener onClickListener = new SafeClickListener() {
        @Override
        protected void onClicked(View v) {
            // The clicked thumbnail's GameVideoMoment comes from its R.id.data tag; GotoPlayVideo
            // ignores a null value.
            GameVideoMoment videoMoment = (GameVideoMoment) v.getTag(R.id.data);
            GotoPlayVideo(videoMoment);
        }
    };

    private ListView listView;
    private int mImageSize;
    private int mDividerSize;
    private String headtips;
    private long roleID;


    public GalleryGameVideoAdapter(Activity activity, ListView listView, ContextWrapper wrapper,String headtips,long roleID) {
        super(activity, listView, wrapper);
        this.context = activity;
        this.listView = listView;
        mDividerSize = mActivity.getResources().getDimensionPixelSize(R.dimen.gallery_divider);
        // Three thumbnails and two dividers span the screen width: a 1080 px screen with a 6 px
        // divider gives (1080 - 12) / 3 = 356 px, which getView also uses as the row height.
        mImageSize = (int)((DeviceUtils.getScreenWidth(activity) - 2.0 * mDividerSize)/3 );
        this.headtips = headtips;
        this.roleID = roleID;
    }

    private void GotoPlayVideo(GameVideoMoment videoMoment){
        if (videoMoment != null){
            GameTimeInfo gameTimeInfo = null;
            // Matches by playUrl first, then by sVid, so a sVid match replaces a playUrl match;
            // within each loop the last matching record wins.
            if (!TextUtils.isEmpty(videoMoment.playUrl)){
                for (int i = 0 ; i < mGameTimeInfos.size(); i++){
                    if (videoMoment.playUrl.equals(mGameTimeInfos.get(i).playUrl)){
                        gameTimeInfo = mGameTimeInfos.get(i);
                    }
                }
            }
            if (!TextUtils.isEmpty(videoMoment.sVid)){
                for (int i = 0 ; i < mGameTimeInfos.size(); i++){
                    if (videoMoment.sVid.equals(mGameTimeInfos.get(i).sVid)){
                        gameTimeInfo = mGameTimeInfos.get(i);
                    }
                }
            }

            if (gameTimeInfo != null){
                // Videos open the video list by infoId; other records open the detail page with
                // detail type -2.
                if (gameTimeInfo.isVideo){
                    RecommendVideoListActivity.launchVideoListActivity(context,""+gameTimeInfo.infoId,"","", false, 0);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("information_detail_type",-2L);
                    InformationDetailActivity.launch(context,gameTimeInfo.convert(),bundle,"");
                }
            }

        }
    }

    private void addListHeadData (){
        GalleryGameTimeItem itemHead = new GalleryGameTimeItem();
        // The header row has type -2, no images and a fixed time string in a different form from
        // the month strings, so convertDataToGalleryItem does not fold it into a month group.
        itemHead.type = -2;
        itemHead.headTips = headtips;
        itemHead.time = "1970-11-11"; // 代表头部数据
        mData.add(itemHead);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryGameTimeItem item = mData.get(position);

        int viewType = getItemViewType(position);
        // Footer views only need inflating; their holder is not bound to data.
        if(viewType == TYPE_LOADING) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.loading_foot, null);

                ItemFootViewHolder holder = new ItemFootViewHolder(convertView);
                convertView.setTag(holder);
            }
            if(convertView != null) {
                if(convertView.getTag() instanceof ItemFootViewHolder) {
                    ItemFootViewHolder holder = (ItemFootViewHolder) convertView.getTag();
                }
            }
            return convertView;
        }else if (viewType == TYPE_HEAD){

            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_gallery_game_pic_header, null);
                ItemHeadViewHolder holder = new ItemHeadViewHolder(convertView);
                convertView.setTag(holder);
            }
            if(convertView != null) {
                if(convertView.getTag() instanceof ItemHeadViewHolder) {
                    ItemHeadViewHolder holder = (ItemHeadViewHolder) convertView.getTag();
                    // Closing the header stores the current tip and the dismissed flag before
                    // removing the row, so addData keeps it hidden until headtips changes.
                    holder.closeImageView.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onClicked(View v) {
                            UserConfigManager.getInstance().putString(HEAD_TIPS, headtips);
                            UserConfigManager.getInstance().putBoolean(HAS_CLICKED, true);
                            removeHeader();
                        }
                    });
                    holder.tipTextView.setText(item.headTips);
                }
            }

            return convertView;
        }
        else {

            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_gallery, null);
                ItemViewHolder holder = new ItemViewHolder(convertView, onClickListener);
                convertView.setTag(holder);

                // Row height is set to mImageSize once, at inflation; recycled views keep it.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, mImageSize);
                convertView.findViewById(R.id.item_layout).setLayoutParams(params1);
            }

            if(convertView != null) {
                if (convertView.getTag() instanceof ItemViewHolder) {
                    ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
                    holder.setData(item);
                }
            }

            return convertView;
        }
    }

    public void updateView(FeedItem item, int position) {
    }

    private void refreshData() {
        addGalleryItem(mData);
    }

    private void addGalleryItem(List<GalleryGameTimeItem> list) {

    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    /**
     * 在mData项的末尾添加一个loading view的item
     */
    @Override
    public void addLoadItem() {
        // A footer already at the end is not added twice.
        if(mData.size() > 0 && mData.get(mData.size() - 1).type == -1) {
            //已经是数据加载项了
            return;
        }
        //在末尾加页数加载项
        GalleryGameTimeItem loadItem = new GalleryGameTimeItem();
        loadItem.type = -1;
        mData.add(loadItem);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        // Clears without calling notifyDataSetChanged.
        mData.clear();
    }

    /**
     * 返回3种类型的view：头部提示、普通卡片和加载界面
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type = mData.get(position).type;
        if(type == -1) {
            return TYPE_LOADING;
        }else if (type == -2){
            return TYPE_HEAD;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public boolean isScrollOver(List<GalleryGameTimeItem> data, JSONObject data1) {
        // Missing keys both default to 0, which counts as scrolled over; currPage 2 of 3 keeps
        // paging, 3 of 3 stops.
        int currPage = data1.optInt("currPage",0);
        int totalPages = data1.optInt("totalPages",0);
        if (currPage >= totalPages){
            return true;
        }
        return false;
    }

    @Override
    public void addData(List<GalleryGameTimeItem> list) {
        // mUpdateId 0 marks a load from the start rather than a next page, so old rows go and the
        // header is considered again.
        if(mUpdateId == 0) {
            //如果是刷新，也就是从头开始拉取数据，则清除列表
            mData.clear();
            // 处理头部数据
            if (list != null && !list.isEmpty() && !TextUtils.isEmpty(headtips)){
                // The header is shown if it was never dismissed, or if the tip text differs from
                // the one stored when it was dismissed.
                boolean hasDeleted = UserConfigManager.getInstance().getBoolean(HAS_CLICKED,false);
                if (hasDeleted){
                    String oldHeadtips = UserConfigManager.getInstance().getString(HEAD_TIPS);
                    if (!headtips.equals(oldHeadtips)){
                        addListHeadData();
                    }
                }else {
                    addListHeadData();
                }

            }

        }
        mData.addAll(list);

        // Regrouping runs over the old rows plus the new page, so a month split across two pages
        // becomes one group again before rows are rebuilt.
        convertDataToGalleryItem(mData);

        List<GalleryGameTimeItem> listItem = new ArrayList<>();

        if (mData.size() > 0){
            for (int i = 0 ; i  < mData.size() ; i ++){
                if (mData.get(i).type != -2 && mData.get(i).type != -1){
                    // 使用进一法去上取整数
                    int column = 3;
                    // Ceiling of images / 3: 7 images give 2 + 1 = 3 rows holding 3, 3 and 1
                    // images; a group with no images produces no row.
                    int size = (mData.get(i).images.size() / column) + (mData.get(i).images.size() % column == 0 ? 0 : 1);
                    GalleryGameTimeItem item = mData.get(i);
                    for (int j = 0 ; j < size; j++){
                        GalleryGameTimeItem itemTemp = new GalleryGameTimeItem();
                        itemTemp.type = item.type;
                        itemTemp.time = item.time;
                        itemTemp.lTime = item.lTime;
                        // Only the first row of a month has timeShow 2, so the month label appears
                        // once per group.
                        if (j == 0){
                            itemTemp.timeShow = 2;//2表示显示该时间所在日期;
                        }else {
                            itemTemp.timeShow = 0;
                        }
                        itemTemp.headTips = item.headTips;
                        for (int a = 0 ; a < column ; a ++){
                            int p = j*column+a;
                            if(p< item.images.size()){
                                itemTemp.images.add(item.images.get(p));
                            }
                        }
                        listItem.add(itemTemp);
                    }
                }else {
                    // Header and footer rows pass through unchanged.
                    listItem.add(mData.get(i));
                }
            }
        }
        mData.clear();
        mData.addAll(listItem);
    }

    @Override
    public void removeLoadItem() {
        // Removes the footer only when it is the last row.
        if(mData.size() == 0) return;
        GalleryGameTimeItem loadItem = mData.get(mData.size() - 1);
        if(loadItem.type == -1) {
            mData.remove(loadItem);
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseNetScene getScene() {

        // A role id of 0 falls back to the wrapper's role, and that value is kept for later pages.
        if (roleID == 0){
            roleID = mWrapper.roleId;
        }
        // mUpdateId is sent as the paging cursor: 0 for the first page, then the value set by
        // updatePageParams.
        return new GameMomentScene(mWrapper.friendUserId, String.valueOf(roleID), mUpdateId);
    }

    private void removeHeader(){
        if (mData != null){
            for(int i = 0 ; i < mData.size(); i ++){
                // Deletes header rows in place, then the list is notified once.
                if (mData.get(i).type == -2){
                    mData.remove(i);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setRoleID(long roleID) {
        this.roleID = roleID;
    }

    @Override
    public List<GalleryGameTimeItem> resolveDataList(JSONObject jsonObject) {
        List<GalleryGameTimeItem> list = new ArrayList<>();
        try {
            // If the list array is missing, parsing stops with what was built; an entry that
            // cannot be read as an object is skipped.
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = null;
                try {
                    object = jsonArray.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(object != null) {
                    GameTimeInfo gameTimeInfo = new GameTimeInfo(object);
                    mGameTimeInfos.add(gameTimeInfo);
                    GalleryGameTimeItem galleryItem = new GalleryGameTimeItem();
                    // This month string is the grouping key used by convertDataToGalleryItem.
                    galleryItem.time = DateUtil.timestamp2String(gameTimeInfo.f_timeStamp, "yyyy年MM月");
                    galleryItem.lTime = gameTimeInfo.f_timeStamp;

                    GameVideoMoment videoMoment = new GameVideoMoment();
                    videoMoment.isVideo = gameTimeInfo.isVideo;
                    videoMoment.thumbnail = gameTimeInfo.imageUrl;
                    videoMoment.lTime = gameTimeInfo.f_timeStamp;
                    videoMoment.coverOriUrl = gameTimeInfo.imageUrl;
                    videoMoment.playUrl = gameTimeInfo.playUrl;
                    videoMoment.sVid = gameTimeInfo.sVid;
                    videoMoment.textdesc = gameTimeInfo.title;

                    // Each entry becomes one image in its own item; grouping happens afterwards.
                    galleryItem.images.add(videoMoment);

                    list.add(galleryItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        convertDataToGalleryItem(list);
        return list;
    }

    /**
     * Merges each run of consecutive items with equal time into the run's first item and removes
     * the rest: months A, A, B, A give A with two images, then B, then A with one. An item whose
     * time is null is always merged into the current group; before any month is seen, that group
     * is a placeholder outside the list.
     */
    private void  convertDataToGalleryItem(List<GalleryGameTimeItem> list){
        if (list == null || list.isEmpty())
            return;
        Iterator iterator = list.iterator();
        String strLastMonth = "";
        GalleryGameTimeItem galleryItem = new GalleryGameTimeItem();
        while (iterator.hasNext()){
            GalleryGameTimeItem newItem = (GalleryGameTimeItem)iterator.next();
            if (newItem.time != null && !newItem.time.equals(strLastMonth)){
                strLastMonth = newItem.time;
                galleryItem = newItem;
            }else {
                galleryItem.images.addAll(newItem.images);
                iterator.remove();
            }
        }
    }

    @Override
    public void saveState(ListView listView) {

    }

    @Override
    public void restoreState() {

    }

    @Override
    public void updatePageParams() {
        if(mData.size() > 0) {
            // Starts at Long.MAX_VALUE and takes the minimum lTime over all images, so times 1700,
            // 1500 and 1600 give 1500. Header and footer rows have no images, so a list of only
            // those leaves Long.MAX_VALUE.
            dtReleaseTime = Long.MAX_VALUE;
            for(GalleryGameTimeItem item : mData) {
                if(item != null) {
                    Iterator<GameVideoMoment> iterator = item.images.iterator();
                    while(iterator.hasNext()) {
                        GameVideoMoment moment = iterator.next();
                        dtReleaseTime = Math.min(dtReleaseTime, moment.lTime);
                    }
                }
            }
        }else {
            // An empty list sets the cursor to -1.
            dtReleaseTime = -1;
        }
        mUpdateId = dtReleaseTime;
    }
}
