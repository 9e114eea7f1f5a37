/*
 * Turns a friend's moment feeds into a photo-gallery list. Pages of FeedItem come from
 * MomentImageListScene, are parsed by resolveDataList and appended to mData. Each photo feed's
 * thumbnails become rows of up to three images, grouped under a month label in mGallery. mData is
 * the source of truth and mGallery is the derived list the ListView shows, so each change to mData
 * (delete, privacy change, edit, new post) is followed by refreshData and then
 * notifyDataSetChanged. An optional dismissible header row and a trailing loading row exist only
 * in mGallery, and the paging cursor (mUpdateId, mFromTime) is read from the last item of mData.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.g4p.minepage.component.FriendReportHelper;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.SafeClickListener;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentImageListScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListAdapter;
import com.tencent.gamehelper.ui.moment.model.GalleryImg;
import com.tencent.gamehelper.ui.moment.model.GalleryItem;
import com.tencent.gamehelper.ui.moment.model.MomentData;
import com.tencent.gamehelper.ui.moment.model.PhotoForm;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.personhomepage.AlbumDetailActivity;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryDynamicPicAdapter extends FeedPageListAdapter<FeedItem> {
    
    /**
     * Preference key set to true once the header's close button is tapped; it is read together
     * with HEAD_TIPS to decide whether the header comes back.
     */
    private static final String HAS_CLICKED = "has_deleted_dynamic_head";
    /**
     * Preference key holding the tips text that was showing when the header was closed or last
     * re-shown; it is compared against the current text on the first page.
     */
    private static final String HEAD_TIPS = "headTips";
    private static final String TAG = "GalleryAdapter";
    /**
     * View-type ids returned by getItemViewType; they must stay in the range 0 to
     * getViewTypeCount() - 1, that is 0 to 2.
     */
    private static final int TYPE_LOADING = 0;
    private static final int TYPE_NORMAL = TYPE_LOADING + 1;
    private static final int TYPE_HEAD = TYPE_NORMAL + 1;
    /**
     * Display rows built from mData: a header (type -2), a loading row (type -1) and image rows
     * holding at most three GalleryImg each. getCount, getItem and getView all index into this
     * list, not into mData.
     */
    private List<GalleryItem> mGallery = new ArrayList<>();
    private Set<String> mDateSet = new HashSet<>();
    private int mDividerSize;
    /**
     * Side length in pixels of each square thumbnail, also used as the height of an image row.
     */
    private int mImageSize;
    /**
     * Time of the last loaded feed, sent with mUpdateId as the paging cursor; it is forced to 0
     * whenever mUpdateId is 0.
     */
    protected long mFromTime;

    private Context context;
    private String headtips;
    /**
     * Shared by all three image views of every row. The GalleryImg it needs comes from the
     * R.id.data tag that ItemViewHolder.setData puts on each view, so a view without such a tag
     * does nothing when tapped.
     */
    private View.OnClickListener onClickListener = new SafeClickListener() {
        @Override
        protected void onClicked(View v) {
            if (v.getTag(R.id.data) instanceof GalleryImg) {
                GalleryImg galleryImg = (GalleryImg) v.getTag(R.id.data);
                GoToImagePreview(mActivity, galleryImg);
                DataReportManager.reportModuleLogData(getPageId(), 200063, 2, 5, 33, FriendReportHelper.buildReportInfo(false, mWrapper.friendUserId));
            }
        }
    };

    /**
     * headtips is the text of the optional header row; an empty or null value means no header is
     * ever added.
     */
    public GalleryDynamicPicAdapter(Activity activity, ListView listView, ContextWrapper wrapper, final String headtips){
        super(activity, listView, wrapper);
        // Page size asked of the server; isScrollOver also uses it to guess the end when the
        // response has no hasMore field.
        mItemCount = MomentData.getMomentPageNum();
        mInitItemCount = mItemCount;
        mDividerSize = mActivity.getResources().getDimensionPixelSize(R.dimen.gallery_divider);
        // Three equal squares with two dividers between them. For example, a 1080 px screen and 6
        // px dividers give (1080 - 12) / 3 = 356 px.
        mImageSize = (int)((DeviceUtils.getScreenWidth(activity) - mDividerSize*2)/3.0);

        this.headtips = headtips;
    }

    @Override
    public List<FeedItem> resolveDataList(JSONObject jsonObject) {
        // Parses the list array of one page; dataPos is the 1-based position within that page. On
        // a JSON error the items parsed so far are still returned, and a missing list yields an
        // empty result.
        List<FeedItem> resultFeed = new ArrayList<>();
        JSONArray jsonArray;
        try {
            jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                FeedItem feedItem = FeedItem.initFromJson(jsonArray.getJSONObject(i));
                feedItem.dataPos = i + 1;
                feedItem.parseFeedData();
                resultFeed.add(feedItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultFeed;
    }

    @Override
    public BaseNetScene getScene() {
        // A zero mUpdateId marks the first page, so a time cursor left from earlier paging is
        // cleared before the request is built.
        mFromTime = mUpdateId == 0 ? 0 : mFromTime;
        return new MomentImageListScene(20004, mWrapper.friendUserId, mUpdateId, mFromTime, mItemCount,0);
    }

    @Override
    public void updatePageParams() {
        // The cursor is taken from the last item of mData, so mData must keep the server order
        // with the oldest loaded feed at the end. An empty list resets the cursor to the first
        // page.
        int len = mData.size();
        if (len <= 0) {
            mUpdateId = 0;
            mFromTime = 0;
            return;
        }
        FeedItem lastItem = mData.get(len - 1);
        mUpdateId = lastItem.f_feedId;
        mFromTime = lastItem.f_time;
    }

    @Override
    public void restoreState() {}

    @Override
    public void saveState(ListView listView) {}

    @Override
    public boolean isScrollOver(List<FeedItem> infoList, JSONObject result) {
        // -1 marks an absent hasMore field, and then the page size decides. With mItemCount 20, a
        // page of 12 items gives 0 (no more pages) and a full page of 20 gives 1.
        int hasMore = result.optInt("hasMore", -1);
        TLog.d("voken", "isScrollOver hasMore = " + hasMore);

        if (hasMore == -1) {
            hasMore = infoList.size() < mItemCount ? 0 : 1;
        }

        TLog.d("voken", "isScrollOver = " + hasMore);

        return hasMore == 0;
    }

    @Override
    public void addData(List<FeedItem> infoList) {
        // New items go to the end of mData, and only they are turned into rows;
        // convertDataToGalleryItem then merges those rows with the existing ones.
        mData.addAll(infoList);
        addGalleryItem(infoList);
    }

    /**
     * Page id passed to the click report; subclasses can override it.
     */
    public int getPageId() { return 0; }

    /**
     * Builds rows from the given feeds, appends them to mGallery, then regroups all of mGallery.
     * It relies on mUpdateId being 0 only for the first page, because that is the only time the
     * header may be added.
     */
    private void addGalleryItem(List<FeedItem> infoList) {
        // Show the header on the first page unless it was closed; a changed tips text shows it again
        if (mUpdateId == 0l && null != infoList && !infoList.isEmpty()) {
            if (!TextUtils.isEmpty(headtips)) {
                // Once the header has been closed, it returns only when headtips differs from the
                // stored text. For example, with 'A' stored and 'B' current, 'B' is saved and the
                // header is shown; the next first-page load finds 'B' equal and skips it.
                boolean hasClicked = UserConfigManager.getInstance().getBoolean(HAS_CLICKED, false);
                if (hasClicked) {
                    String hittips = UserConfigManager.getInstance().getString(HEAD_TIPS);
                    if (!headtips.equals(hittips)) {
                        UserConfigManager.getInstance().putString(HEAD_TIPS, headtips);
                        addListHeadData();
                    }
                }else {
                    addListHeadData();
                }
            }
        }
        if (infoList != null) {
            for (int i = 0; i < infoList.size(); i++) {
                FeedItem item = infoList.get(i);
                // Only feeds with f_type 2 produce rows; other feeds stay in mData but are not
                // shown.
                if (item.f_type == 2) {
                    GalleryItem galleryItem = new GalleryItem();
                    // f_time is in milliseconds and is divided to seconds. The resulting month
                    // label is also the key convertDataToGalleryItem groups on.
                    galleryItem.time = DateUtil.timestamp2String(item.f_time / 1000L, "yyyy年MM月");
                    galleryItem.type = 0;
                    PhotoForm photoForm = (PhotoForm) PhotoForm.getForm(item);
                    // Empty thumbnail URLs are skipped, but index keeps the position j in the
                    // thumbnail list so the preview opens the matching picture. original is set
                    // only when the original list is long enough to hold position j.
                    for (int j = 0; j < photoForm.thumbnail.size(); j++) {
                        String imgurl = photoForm.thumbnail.get(j);
                        if (!TextUtils.isEmpty(imgurl)) {
                            GalleryImg galleryImg = new GalleryImg();
                            galleryImg.width = photoForm.width;
                            galleryImg.height = photoForm.height;
                            galleryImg.feedId = item.f_feedId;
                            galleryImg.index = j;
                            galleryImg.thumbnail = imgurl;
                            if (j < photoForm.original.size()) {
                                String oriImgurl = photoForm.original.get(j);
                                galleryImg.original = oriImgurl;
                            }
                            if (photoForm.text != null) {
                                galleryImg.textdesc = photoForm.text.toString();
                            }
                            galleryItem.images.add(galleryImg);
                        }
                    }
                    mGallery.add(galleryItem);
                }
            }
        }
        // Runs over all of mGallery, not just the new rows, so existing rows of the same month are
        // merged with the new ones and split again.
        convertDataToGalleryItem(mGallery);
    }

    /**
     * Appends the header to the end of mGallery. Callers either add it before any image rows
     * (first page) or move it to the front afterwards (refreshData).
     */
    private void addListHeadData() {
        GalleryItem galleryItem = new GalleryItem();
        galleryItem.type = -2;
        galleryItem.headtips = headtips;
        // A fixed label in a different format from the month labels, so the regrouping step never
        // merges the header with image rows.
        galleryItem.time = "1911-11-11";
        mGallery.add(galleryItem);
    }
    /**
     * Works in two passes. First, any entry whose time is null or equals that of the entry kept
     * just before it hands its images to that kept entry and is removed, so neighbouring entries
     * of one month collapse into one. Second, each image group is split into rows of three, while
     * header and loading entries are copied unchanged. Only neighbours merge, so entries of one
     * month must be adjacent.
     */
    private void convertDataToGalleryItem(List<GalleryItem> galleryItems) {
        if (galleryItems != null) {

            if (!galleryItems.isEmpty()) {
                String temptime = "";
                // Holder for null-time entries that come before any dated entry; it is not in the
                // list, so images merged into it there are not kept.
                GalleryItem galleryItem1 = new GalleryItem();
                for (Iterator<GalleryItem> iter = galleryItems.iterator(); iter.hasNext(); ) {
                    GalleryItem g = iter.next();
                    if (g.time == null || g.time.equals(temptime)) {
                        galleryItem1.images.addAll(g.images);
                        iter.remove();
                    }else {
                        temptime = g.time;
                        galleryItem1 = g;
                    }
                }
            }

            List<GalleryItem> tempList = new ArrayList<>();
            if (galleryItems.size() > 0) {
                for (int i = 0; i < galleryItems.size(); i++) {
                    if (galleryItems.get(i).type == -2 || galleryItems.get(i).type == -1) {
                        tempList.add(galleryItems.get(i));
                    }else {
                        GalleryItem gi = galleryItems.get(i);
                        // The number of rows is images / 3 rounded up. For example, 7 images give
                        // 2 + 1 = 3 rows holding 3, 3 and 1 images, and a group with no images
                        // gives no row and so no month label.
                        int count = gi.images.size()/3 + ((gi.images.size() % 3 == 0) ? 0 : 1);
                        for (int k = 0; k < count; k++) {
                            GalleryItem ngi = new GalleryItem();
                            ngi.type = gi.type;
                            ngi.time = gi.time;
                            // Only the first row of a month carries the label; setData shows the
                            // time view only when timeShow is 2.
                            if (k == 0) {
                                ngi.timeShow = 2;
                            }else {
                                ngi.timeShow = 0;
                            }
                            ngi.headtips = gi.headtips;
                            for (int m = 0; m < 3; m++) {
                                int n = k * 3 + m;
                                if (n< gi.images.size()) {
                                    ngi.images.add(gi.images.get(n));
                                }
                            }
                            tempList.add(ngi);
                        }
                    }
                }
            }
            // Replaces the contents in place, so the caller's list object, usually mGallery
            // itself, keeps its identity.
            galleryItems.clear();
            galleryItems.addAll(tempList);
        }
    }
    /**
     * Rebuilds mGallery from all of mData after a change. addGalleryItem adds the header only when
     * mUpdateId is 0, so a header that was showing is re-added here when the rebuild did not
     * already put one first. A loading row present before the rebuild is not kept.
     */
    private void refreshData() {
        boolean hadHeader = false;
        for (GalleryItem g : mGallery) {
            if (g.type == -2) {
                hadHeader = true;
                break;
            }
        }
        mDateSet.clear();
        mGallery.clear();
        addGalleryItem(mData);
        if (hadHeader && !mGallery.isEmpty() && mGallery.get(0).type != -2) {
            addListHeadData();
            // addListHeadData appends, so the header is taken off the end and inserted at index 0.
            mGallery.add(0, mGallery.remove(mGallery.size() - 1));
        }
    }
    
    @Override
    public void clearData() {
        // Clears the feeds and the rows derived from them together, so the two lists never
        // disagree.
        mData.clear();
        mDateSet.clear();
        mGallery.clear();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mGallery.get(position);
    }

    @Override
    public int getCount() {
        return mGallery.size();
    }

    @Override
    public int getViewTypeCount() {
        // Three row kinds, loading, image row and header, matching the TYPE_ ids.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        GalleryItem galleryItem = mGallery.get(position);
        int type = galleryItem.type;
        // Maps the item type to a view id: -1 to TYPE_LOADING (0), -2 to TYPE_HEAD (2), and any
        // other value to TYPE_NORMAL (1).
        return type == -1 ? TYPE_LOADING : type == -2 ? TYPE_HEAD:TYPE_NORMAL;
    }

    /**
     * Layout for image rows. An override must still contain item_layout and the ids looked up by
     * ItemViewHolder.
     */
    public int getPicItemRes() {
        return R.layout.item_gallery;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GalleryItem item = mGallery.get(position);

        final int viewType = getItemViewType(position);
        if(viewType == TYPE_LOADING){
            if(convertView == null){
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.loading_foot, null);
                convertView.setTag(new ItemFootViewHolder(convertView));
            }

            if(convertView != null && convertView.getTag() instanceof ItemFootViewHolder){
                ItemFootViewHolder viewHolder = (ItemFootViewHolder) convertView.getTag();
            }
            return convertView;
        }else if (viewType == TYPE_HEAD) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_gallery_game_pic_header, null);
                convertView.setTag(new ItemHeadViewHolder(convertView));
            }
            if (convertView != null && convertView.getTag() instanceof ItemHeadViewHolder) {
                ItemHeadViewHolder viewHolder = (ItemHeadViewHolder) convertView.getTag();
                // The close handler is set again on each bind. It records the current tips and the
                // closed flag before removing the row, so addGalleryItem skips the header on later
                // first pages until the text changes.
                viewHolder.closeImageView.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onClicked(View view) {
                        UserConfigManager.getInstance().putString(HEAD_TIPS, headtips);
                        UserConfigManager.getInstance().putBoolean(HAS_CLICKED, true);
                        removeHeader();
                    }
                });
                viewHolder.tipTextView.setText(item.headtips);
            }
            return convertView;
        }else {
            if(convertView == null){
                convertView = LayoutInflater.from(mActivity).inflate(getPicItemRes(), null);
                convertView.setTag(new ItemViewHolder(convertView, onClickListener));
                // Width MATCH_PARENT (-1) and height mImageSize make each row as tall as one
                // square cell. This is set only when the view is inflated, and recycled views keep
                // it.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, mImageSize);
                convertView.findViewById(R.id.item_layout).setLayoutParams(layoutParams);
            }
            if(convertView != null && convertView.getTag() instanceof ItemViewHolder){
                ItemViewHolder viewHolder = (ItemViewHolder) convertView.getTag();
                viewHolder.setData(item);
            }

            return convertView;
        }
    }

    /**
     * Applies a new visibility level to the feed with feedId on the UI thread. The feed is dropped
     * from the list when this page allows removal and the level counts as private; otherwise only
     * the rows are rebuilt. Ids of 0 or less, and ids not loaded, change nothing.
     */
    public void updateSecretType(final long feedId,final int level){
        if (feedId <= 0) {
            return;
        }
        MainLooper.runOnUiThread(()->{
            for (int i=0;i<mData.size();i++) {
                final FeedItem item = mData.get(i);

                if (item.f_feedId == feedId) {
                    item.f_secretType = level;

                    boolean needDelete = VisibleRangeDialog.Companion.canRemoveFeed(mWrapper.reportPageId) && VisibleRangeDialog.Companion.isPrivacy(level);
                    if(needDelete) {
                        _deleteView(i);
                    }else {
                        refreshData();
                        notifyDataSetChanged();
                    }
                    break;
                }
            }
        });
    }

    /**
     * Removes header rows from mGallery only and leaves mData untouched. After a close,
     * refreshData finds no header and does not bring it back.
     */
    private void removeHeader() {
        if (mGallery != null) {
            for (int i = 0; i < mGallery.size(); i++) {
                if (mGallery.get(i).type == -2) {
                    mGallery.remove(i);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the feed with this id. feedId must not be null, since comparing it with 0 unboxes
     * it. Nothing happens if the id is 0 or less, is not loaded, or mActivity is null.
     */
    public void deleteView(final Long feedId) {
        if(feedId <= 0) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            final FeedItem item = mData.get(i);

            if (item.f_feedId == feedId) {
                if (mActivity != null) {
                    // The feed is looked up again by id when the removal runs later on the UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int j = 0; j < mData.size(); j++) {
                                if (mData.get(j).f_feedId == feedId) {
                                    _deleteView(j);
                                    break;
                                }
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * index is a position in mData, not in mGallery; the rows are rebuilt from mData afterwards.
     */
    private void _deleteView(final int index) {
        mData.remove(index);
        refreshData();
        notifyDataSetChanged();
    }

    /**
     * Handles an edited or new feed. An id above that of the first item in mData, or above 0 when
     * mData is empty, is taken as a newer post and prepended. The loop below then looks for a
     * loaded feed with the same id and merges the change into it with setAlter.
     */
    public void updateView(final FeedItem update,final int secretype) {
        if (update == null) {
            return;
        }
        long tempId = 0l;
        if (mData.size() > 0) {
            tempId = mData.get(0).f_feedId;
        }
        // runOnUiThread runs at once when already on the UI thread, so there the loop below also
        // finds the prepended item at index 0. From another thread the prepend is queued, and the
        // loop sees only the items already loaded.
        if (update.f_feedId > tempId) {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        update.parseFeedData();
                        mData.add(0, update);
                        refreshData();
                        notifyDataSetChanged();
                    }
                });
            }
        }

        for (int i=0;i<mData.size();i++) {
            final FeedItem item = mData.get(i);
            if (update.f_feedId != item.f_feedId) {
                continue;
            }
            // Parsing with the new level happens on the calling thread; the merge into the stored
            // item and the rebuild run on the UI thread.
            update.parseFeedData(secretype);

            if(mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        item.setAlter(update,secretype);
                        refreshData();
                        notifyDataSetChanged();
                    }
                });
            }
            break;
        }
    }

    /**
     * 查看大图
     */
    public void GoToImagePreview(Context context, GalleryImg galleryImg) {
        // Hands the whole mData list, with names filled in, to GalleryFragment.DataHolder. It then
        // opens AlbumDetailActivity from mActivity with the feed id and the picture's position
        // within that feed.
        if (galleryImg != null) {
            GalleryFragment.DataHolder.setData(buildData(mData));
            Intent intent = new Intent();
            intent.putExtra("feedId", galleryImg.feedId);
            intent.putExtra("index", galleryImg.index);
            AlbumDetailActivity.launch(mActivity, intent);
        }
    }

    /**
     * Fills an empty f_name from the contact cache by user id, changing the items of the given
     * list in place. Items with no cached contact keep the empty name.
     */
    private List<FeedItem> buildData(List<FeedItem> sList) {
        for (FeedItem feedItem : sList) {
            if (TextUtils.isEmpty(feedItem.f_name)) {
                long userId = feedItem.f_userId;
                AppContact info = AppContactManager.getInstance().getAppContact(userId);
                if (info != null) {
                    feedItem.f_name = info.f_nickname;
                }
            }
        }
        return sList;
    }

    @Override
    public void addLoadItem(){
        // Keeps at most one loading row, and only at the end; a second call while it is there does
        // nothing.
        if(mGallery.size() > 0 && mGallery.get(mGallery.size() - 1).type == -1){
            return;
        }
        GalleryItem galleryItem = new GalleryItem();
        galleryItem.type = -1;
        mGallery.add(galleryItem);
        this.notifyDataSetChanged();
    }

    @Override
    public void removeLoadItem(){
        // Removes the loading row only when it is the last row, which is where addLoadItem puts
        // it.
        if(mGallery.size() == 0){
            return;
        }
        GalleryItem item = mGallery.get(mGallery.size() - 1);
        if(item.type == -1){
            mGallery.remove(item);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of one image row: three cells, each with an image, a description text and a
     * GIF badge, plus the month label above them.
     */
    static class ItemViewHolder {
        TextView timeView;
        ImageView imageView_one;
        TextView textView_one;
        ImageView imageView_two;
        TextView textView_two;
        ImageView imageView_three;
        TextView textView_three;
        ImageView gifIcon1;
        ImageView gifIcon2;
        ImageView gifIcon3;
        RelativeLayout itemLayout1;
        RelativeLayout itemLayout2;
        RelativeLayout itemLayout3;

        ItemViewHolder(View convertView, View.OnClickListener listener) {
            if (convertView != null) {

                timeView = (TextView) convertView.findViewById(R.id.image_time);

                imageView_one = (ImageView) convertView.findViewById(R.id.image_one);
                textView_one = (TextView) convertView.findViewById(R.id.text_desc1);

                imageView_two = (ImageView) convertView.findViewById(R.id.image_two);
                textView_two = (TextView) convertView.findViewById(R.id.text_desc2);

                imageView_three = (ImageView) convertView.findViewById(R.id.image_three);
                textView_three = (TextView) convertView.findViewById(R.id.text_desc3);

                // The same listener serves all three cells; it tells them apart by the GalleryImg
                // tag set in setData.
                imageView_two.setOnClickListener(listener);
                imageView_one.setOnClickListener(listener);
                imageView_three.setOnClickListener(listener);

                gifIcon1 = (ImageView) convertView.findViewById(R.id.gif_tag1);
                gifIcon2 = (ImageView) convertView.findViewById(R.id.gif_tag2);
                gifIcon3 = (ImageView) convertView.findViewById(R.id.gif_tag3);

                itemLayout1 = (RelativeLayout) convertView.findViewById(R.id.item_layout1);
                itemLayout2 = (RelativeLayout) convertView.findViewById(R.id.item_layout2);
                itemLayout3 = (RelativeLayout) convertView.findViewById(R.id.item_layout3);

            }
        }

        /**
         * Fills the row for its image count, 1 to 3. Cells beyond the count become INVISIBLE
         * rather than GONE, so they still take up space and the shown cells keep their place. A
         * GIF badge shows when the original URL ends in .gif in any letter case. Each shown image
         * view gets its GalleryImg as the R.id.data tag for the click handler.
         */
        public void setData(Object item) {
            if (item instanceof GalleryItem) {
                if (item instanceof GalleryItem) {
                    GalleryItem galleryItem = (GalleryItem) item;
                    if (!TextUtils.isEmpty(galleryItem.time)) {
                        timeView.setText(galleryItem.time);
                        // Only the first row of a month (timeShow 2) shows the label; later rows
                        // of the same month hide it.
                        if (galleryItem.timeShow == 2) {
                            timeView.setVisibility(View.VISIBLE);
                        }else {
                            timeView.setVisibility(View.GONE);
                        }

                    } else {
                        timeView.setVisibility(View.GONE);
                    }
                    if (galleryItem.images.size() == 3) {
                        GlideUtil.with(GameTools.getInstance().getContext()).load(galleryItem.images.get(0).thumbnail).apply(OptionsUtil.sDefault1x1SamllOptions).into(imageView_one);
                        imageView_one.setTag(R.id.data, galleryItem.images.get(0));
                        imageView_two.setTag(R.id.data, galleryItem.images.get(1));
                        imageView_three.setTag(R.id.data, galleryItem.images.get(2));
                        GlideUtil.with(GameTools.getInstance().getContext()).load(galleryItem.images.get(1).thumbnail).apply(OptionsUtil.sDefault1x1SamllOptions).into(imageView_two);
                        GlideUtil.with(GameTools.getInstance().getContext()).load(galleryItem.images.get(2).thumbnail).apply(OptionsUtil.sDefault1x1SamllOptions).into(imageView_three);

                        if (!TextUtils.isEmpty(galleryItem.images.get(0).original) && galleryItem.images.get(0).original.toLowerCase().endsWith(".gif")) {
                            gifIcon1.setVisibility(View.VISIBLE);
                        }else {
                            gifIcon1.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(galleryItem.images.get(1).original) && galleryItem.images.get(1).original.toLowerCase().endsWith(".gif")) {
                            gifIcon2.setVisibility(View.VISIBLE);
                        }else {
                            gifIcon2.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(galleryItem.images.get(2).original) && galleryItem.images.get(2).original.toLowerCase().endsWith(".gif")) {
                            gifIcon3.setVisibility(View.VISIBLE);
                        }else {
                            gifIcon3.setVisibility(View.GONE);
                        }

                        itemLayout1.setVisibility(View.VISIBLE);
                        itemLayout2.setVisibility(View.VISIBLE);
                        itemLayout3.setVisibility(View.VISIBLE);
                    }else if (galleryItem.images.size() == 2) {
                        GlideUtil.with(GameTools.getInstance().getContext()).load(galleryItem.images.get(0).thumbnail).apply(OptionsUtil.sDefault1x1SamllOptions).into(imageView_one);
                        GlideUtil.with(GameTools.getInstance().getContext()).load(galleryItem.images.get(1).thumbnail).apply(OptionsUtil.sDefault1x1SamllOptions).into(imageView_two);

                        if (!TextUtils.isEmpty(galleryItem.images.get(0).original) && galleryItem.images.get(0).original.toLowerCase().endsWith(".gif")) {
                            gifIcon1.setVisibility(View.VISIBLE);
                        }else {
                            gifIcon1.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(galleryItem.images.get(1).original) && galleryItem.images.get(1).original.toLowerCase().endsWith(".gif")) {
                            gifIcon2.setVisibility(View.VISIBLE);
                        }else {
                            gifIcon2.setVisibility(View.GONE);
                        }
                        imageView_one.setTag(R.id.data, galleryItem.images.get(0));
                        imageView_two.setTag(R.id.data, galleryItem.images.get(1));
                        itemLayout1.setVisibility(View.VISIBLE);
                        itemLayout2.setVisibility(View.VISIBLE);
                        itemLayout3.setVisibility(View.INVISIBLE);

                    }else if (galleryItem.images.size() == 1) {
                        GlideUtil.with(GameTools.getInstance().getContext()).load(galleryItem.images.get(0).thumbnail).apply(OptionsUtil.sDefault1x1SamllOptions).into(imageView_one);
                        if (!TextUtils.isEmpty(galleryItem.images.get(0).original) && galleryItem.images.get(0).original.toLowerCase().endsWith(".gif")) {
                            gifIcon1.setVisibility(View.VISIBLE);
                        }else {
                            gifIcon1.setVisibility(View.GONE);
                        }
                        imageView_one.setTag(R.id.data, galleryItem.images.get(0));
                        itemLayout1.setVisibility(View.VISIBLE);
                        itemLayout2.setVisibility(View.INVISIBLE);
                        itemLayout3.setVisibility(View.INVISIBLE);
                    }

                    // Description texts are hidden on every bind, whatever the image count.
                    textView_one.setVisibility(View.GONE);
                    textView_two.setVisibility(View.GONE);
                    textView_three.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Loading rows have no views to bind.
     */
    static class ItemFootViewHolder{
        ItemFootViewHolder(View convertView){

        }
    }

    /**
     * Holds the header's close button and its tips text.
     */
    static class ItemHeadViewHolder {
        ImageView closeImageView;
        TextView tipTextView;
        ItemHeadViewHolder(View convertView) {
            closeImageView = (ImageView) convertView.findViewById(R.id.desc_close_image);
            tipTextView = (TextView) convertView.findViewById(R.id.pic_tips_text);
        }
    }
}
