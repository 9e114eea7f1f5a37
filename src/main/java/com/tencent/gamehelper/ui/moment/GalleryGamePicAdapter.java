/*
 * Adapts a paged feed of game pictures into a ListView grid grouped by month, three thumbnails per
 * row. Each page of FeedItems from resolveDataList is appended to mData by addData; addGalleryItem
 * turns photo feeds into per-month GalleryItems in mGallery, which convertDataToGalleryItem then
 * merges by month and splits into rows. mGallery, not mData, backs getCount, getItem and getView,
 * and it can also hold a dismissible tips header (type -2) and a loading footer (type -1). Paging
 * uses the last feed's id and time as a cursor, set by updatePageParams and sent by getScene.
 * Tapping a thumbnail flattens every row's images and opens HeadPagerActivity at the tapped image.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Context;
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
import com.tencent.gamehelper.netscene.MomentGameImageListScene;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListAdapter;
import com.tencent.gamehelper.ui.moment.itemcard.ItemFootViewHolder;
import com.tencent.gamehelper.ui.moment.itemcard.ItemHeadViewHolder;
import com.tencent.gamehelper.ui.moment.itemcard.ItemViewHolder;
import com.tencent.gamehelper.ui.moment.model.GalleryImg;
import com.tencent.gamehelper.ui.moment.model.GalleryItem;
import com.tencent.gamehelper.ui.moment.model.MomentData;
import com.tencent.gamehelper.ui.moment.model.PhotoForm;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.view.photoview.ImgUriEx;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryGamePicAdapter extends FeedPageListAdapter<FeedItem> {

    private static final String TAG = "GalleryAdapter";
    private static final int TYPE_LOADING = 0; // 底部加载更多
    private static final int TYPE_NORMAL = 1; // 默认图片
    private static final int TYPE_HEAD = 2;//头部

    private static final String HAS_CLICKED = "has_deleted_pic_head";//是否点击叉叉
    private static final String HEAD_TIPS = "headTips";

    /**
     * Display rows: photo rows grouped by month, plus an optional header and footer; rebuilt in
     * place by convertDataToGalleryItem after each page.
     */
    private List<GalleryItem> mGallery = new ArrayList<GalleryItem>();
    private Set<String> mDateSet = new HashSet<String>();
    private int mImageSize;
    private int mDividerSize;
    private Context context;
    private String headtips;
    protected long mFromTime;
    /**
     * Role sent with each page request; zero means use the wrapper's role, see getScene.
     */
    private long roleID;

    public GalleryGamePicAdapter(Activity activity, ListView listView, ContextWrapper contextWrapper, String headtips,long RoleID) {
        super(activity, listView, contextWrapper);
        int columnSize = 3;// 一行显示３张图片
        mItemCount = mInitItemCount = MomentData.getMomentPageNum();
        mDividerSize = mActivity.getResources().getDimensionPixelSize(R.dimen.gallery_divider);
        // Square cell size from screen width minus two dividers: a 1080 px screen with 6 px
        // dividers gives (1080 - 12) / 3 = 356 px, used as each row's height.
        mImageSize = (int) ((DeviceUtils.getScreenWidth(activity) - (columnSize - 1) * mDividerSize) / (double) columnSize);
        this.headtips = headtips;
        roleID = RoleID;
    }

    public void setRoleID(long roleID) {
        this.roleID = roleID;
    }

    /**
     * Rebuilds a flat list of ImgUriEx over all rows in display order, then finds the tapped image
     * by matching original URL, index within its feed and feed id; if nothing matches, the preview
     * opens at position 0.
     */
    public void GoToImagePreview(Context context, final GalleryImg itemGroup) {

        ArrayList imgUrisList = new ArrayList<>();
        ArrayList imgUris = new ArrayList<>();
        int currentIndex = 0;
        if (!mGallery.isEmpty()) {
            for (int post = 0; post < mGallery.size(); post++) {
                GalleryItem gallery = mGallery.get(post);
                List<GalleryImg> images = gallery.images;
                if (images != null) {
                    for (int pos = 0; pos < images.size(); pos++) {
                        // The first argument is the image's position within its row, not within
                        // the flattened list.
                        ImgUriEx uri = new ImgUriEx(String.valueOf(pos), images.get(pos).original);
                        uri.feedId = images.get(pos).feedId;
                        uri.index = images.get(pos).index;
                        imgUrisList.add(uri);
                    }
                }
            }
            for (int pos = 0; pos < imgUrisList.size(); pos++) {
                ImgUriEx imgui = (ImgUriEx) imgUrisList.get(pos);
                if (TextUtils.equals(itemGroup.original, imgui.image) && imgui.index == itemGroup.index
                        && itemGroup.feedId == imgui.feedId) {
                    currentIndex = pos;
                    break;
                }
            }
            imgUris.addAll(imgUrisList);
        }
        HeadPagerActivity.launchImg(context, currentIndex, false, imgUris);
    }

    /**
     * Adds the tips header on the first page only (mUpdateId 0), when the page is non-empty and
     * headtips is set; then converts each feed of type 2 into one GalleryItem holding its
     * non-empty thumbnails, and regroups the whole list.
     */
    private void addGalleryItem(List<FeedItem> datas) {
        if (mUpdateId == 0 && datas != null && !datas.isEmpty() && !TextUtils.isEmpty(headtips)) {
            boolean is_delete = UserConfigManager.getInstance().getBoolean(HAS_CLICKED, false);
            // After the user has closed the header it comes back only when the tips text differs
            // from the stored one, and the new text is stored so it shows once.
            if (is_delete) {
                String headTips = UserConfigManager.getInstance().getString(HEAD_TIPS);
                if (!headtips.equals(headTips)) {
                    UserConfigManager.getInstance().putString(HEAD_TIPS, headtips);
                    addListHeadData();
                }
            } else {
                addListHeadData();
            }
        }
        if (datas != null) {
            for (int post = 0; post < datas.size(); post++) {
                FeedItem feedItem = datas.get(post);
                if (feedItem.f_type == 2) {
                    GalleryItem galleryItem = new GalleryItem();
                    // f_time is divided by 1000 before formatting; the month string is the
                    // grouping key, so feeds from the same month end up in one group.
                    galleryItem.time = DateUtil.timestamp2String(feedItem.f_time / 1000, "yyyy年MM月");
                    galleryItem.type = 0;
                    PhotoForm photoForm = (PhotoForm) PhotoForm.getForm(feedItem);
                    for (int index = 0; index < photoForm.thumbnail.size(); index++) {

                        String thumbUrl = photoForm.thumbnail.get(index);

                        if (!TextUtils.isEmpty(thumbUrl)) {
                            GalleryImg item = new GalleryImg();
                            item.width = photoForm.width;
                            item.height = photoForm.height;
                            item.feedId = feedItem.f_feedId;
                            item.index = index;
                            item.thumbnail = thumbUrl;
                            // original is set only when a matching entry exists; otherwise the
                            // image keeps no original URL and cannot be matched in
                            // GoToImagePreview.
                            if (index < photoForm.original.size()) {
                                item.original = photoForm.original.get(index);
                            }
                            CharSequence text = photoForm.text;
                            if (text != null) {
                                item.textdesc = text.toString();
                            }
                            galleryItem.images.add(item);
                        }

                    }
                    mGallery.add(galleryItem);
                }
            }
        }

        convertDataToGalleryItem(mGallery);
    }

    @Override
    public void clearData() {
        mData.clear();
        mDateSet.clear();
        mGallery.clear();
    }

    /**
     * The fixed time string can never equal a formatted month, so convertDataToGalleryItem never
     * merges the header into a photo group.
     */
    private void addListHeadData() {
        GalleryItem galleryItem = new GalleryItem();
        galleryItem.type = -2;
        galleryItem.headtips = headtips;
        galleryItem.time = "1911-11-11";
        mGallery.add(galleryItem);
    }

    @Override
    public void addData(List<FeedItem> datas) {
        mData.addAll(datas);
        // mData keeps raw feeds for paging cursors, while addGalleryItem updates the rows that are
        // displayed.
        addGalleryItem(datas);
    }

    @Override
    public void addLoadItem() {
        // Skips adding when the last row is already a footer, so repeated calls leave a single
        // footer.
        if (mGallery.size() > 0) {
            GalleryItem galleryItem = mGallery.get(mGallery.size() - 1);
            if (galleryItem.type == -1) {
                return;
            }
        }

        GalleryItem loadItem = new GalleryItem();
        loadItem.type = -1;
        mGallery.add(loadItem);
        notifyDataSetChanged();
    }

    @Override
    public void saveState(ListView view) {

    }

    @Override
    public void restoreState() {

    }

    @Override
    public List<FeedItem> resolveDataList(JSONObject jsonObj) {
        List<FeedItem> list = new ArrayList<FeedItem>();
        try {
            JSONArray list_obj_array = jsonObj.getJSONArray("list");
            for (int index = 0; index < list_obj_array.length(); index++) {// parse list<obj>
                JSONObject feedJson = list_obj_array.getJSONObject(index);
                FeedItem item = FeedItem.initFromJson(feedJson);
                item.dataPos = index + 1;
                item.parseFeedData();
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public boolean isScrollOver(List<FeedItem> datas, JSONObject jsonObj) {
        // A missing hasMore is inferred from page size: with mItemCount 20, a page of 15 feeds
        // means the end was reached, a page of 20 means more may follow.
        int hasMore = jsonObj.optInt("hasMore", -1);
        if (hasMore == -1) {
            hasMore = datas.size() < mItemCount ? 0 : 1;
        }
        return hasMore == 0;
    }

    @Override
    public void removeLoadItem() {
        if (mGallery.size() == 0) {
            return;
        }
        GalleryItem lastItem = mGallery.get(mGallery.size() - 1);
        if (lastItem.type == -1) {
            mGallery.remove(lastItem);
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseNetScene getScene() {
        // A zero mUpdateId marks the first page, so the time cursor is reset to 0 along with it.
        mFromTime = (mUpdateId == 0) ? 0 : mFromTime;
        if (roleID == 0) {
            // A zero roleID is replaced by the wrapper's and kept, so later requests reuse it.
            roleID = mWrapper.roleId;
        }
        return new MomentGameImageListScene(mWrapper.gameId, mWrapper.friendUserId, mUpdateId, mFromTime, 20,String.valueOf(roleID));
    }

    /**
     * Uses the last raw feed's id and time as the cursor for the next request; with no data both
     * reset to 0, which makes the next request a first page.
     */
    @Override
    public void updatePageParams() {
        int len = mData.size();
        if (len <= 0) {
            mUpdateId = 0;
            mFromTime = 0;
            return;
        }
        FeedItem item = mData.get(len - 1);
        mUpdateId = item.f_feedId;
        mFromTime = item.f_time;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the three values returned by getItemViewType (0 to 2), as ListView requires
        // view types below this count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        GalleryItem item = mGallery.get(position);
        if (item.type == -1) {
            return TYPE_LOADING;
        } else if (item.type == -2) {
            return TYPE_HEAD;
        }

        return TYPE_NORMAL;
    }

    @Override
    public int getCount() {
        return mGallery.size();
    }

    @Override
    public Object getItem(int position) {
        return mGallery.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryItem gallery = mGallery.get(position);
        int type = getItemViewType(position);

        // Footer and header rows are inflated once and reused through their tagged view holders.
        if (type == TYPE_LOADING) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.loading_foot, null);
                convertView.setTag(new ItemFootViewHolder(convertView));
            }
            ItemFootViewHolder footHolder = null;
            if (convertView != null && convertView.getTag() instanceof ItemFootViewHolder) {
                footHolder = (ItemFootViewHolder) convertView.getTag();
            }
            return convertView;
        } else if (type == TYPE_HEAD) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_gallery_game_pic_header, null);
                convertView.setTag(new ItemHeadViewHolder(convertView));
            }
            ItemHeadViewHolder headHolder = null;
            if (convertView != null && convertView.getTag() instanceof ItemHeadViewHolder) {
                headHolder = (ItemHeadViewHolder) convertView.getTag();
            }
            if (headHolder != null) {
                // Closing stores the current tips and the closed flag before removing the row, so
                // addGalleryItem shows it again only if the tips change.
                headHolder.closeImageView.setOnClickListener(new SafeClickListener() {

                    @Override
                    protected void onClicked(View v) {
                        UserConfigManager.getInstance().putString(HEAD_TIPS, headtips);
                        UserConfigManager.getInstance().putBoolean(HAS_CLICKED, true);
                        removeHeader();
                    }
                });
                headHolder.tipTextView.setText(gallery.headtips);
            }

            return convertView;

        }

        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_gallery, null);
            convertView.setTag(new ItemViewHolder(convertView, onClickListener));

            // The row height is set only when the view is inflated; recycled views keep the height
            // of mImageSize.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mImageSize);
            convertView.findViewById(R.id.item_layout).setLayoutParams(params);
        }

        ItemViewHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof ItemViewHolder) {
            holder = (ItemViewHolder) convertView.getTag();
        }

        if (holder != null) {
            holder.setData(gallery);
        }
        return convertView;
    }

    /**
     * Works in two passes over the same list. First, each item whose time is null or equal to the
     * last kept item's time has its images appended to that item and is removed, so rows split on
     * an earlier page merge back with their month and with same-month groups from a new page. Then
     * header and footer items are copied as they are and each month group is cut into rows of
     * three: 7 images give 7/3 + 1 = 3 rows of 3, 3 and 1, with only the first row marked timeShow
     * 2 to show the date. The list is refilled in place, so mGallery keeps its identity.
     */
    private void convertDataToGalleryItem(List<GalleryItem> gallerys) {
        if (null != gallerys) {
            if (!gallerys.isEmpty()) {
                Iterator<GalleryItem> iterator = gallerys.iterator();
                String lastTime = "";
                GalleryItem lastGalleryItem = new GalleryItem();
                while (iterator.hasNext()) {
                    GalleryItem galleryItem = iterator.next();
                    if (null != galleryItem.time && !galleryItem.time.equals(lastTime)) {
                        lastTime = galleryItem.time;
                        lastGalleryItem = galleryItem;
                        continue;
                    }
                    lastGalleryItem.images.addAll(galleryItem.images);
                    iterator.remove();
                }
            }

            List<GalleryItem> galleryList = new ArrayList<GalleryItem>();
            if (gallerys.size() > 0) {
                for (int i = 0; i < gallerys.size(); i++) {//这一顿拆分
                    if (gallerys.get(i).type == -2 ||
                            gallerys.get(i).type == -1) {
                        galleryList.add(gallerys.get(i));
                    } else {
                        //每3张图片拆为一行，首行显示日期
                        GalleryItem gry = gallerys.get(i);
                        int imgMode = gry.images.size() % 3 == 0 ? 0 : 1;
                        int count = gry.images.size() / 3 + imgMode;
                        for (int p = 0; count > p; p++) {
                            GalleryItem item = new GalleryItem();
                            item.type = gry.type;
                            item.time = gry.time;
                            if (p == 0) {
                                item.timeShow = 2;
                            } else {
                                item.timeShow = 0;
                            }
                            item.headtips = gry.headtips;
                            for (int k = 0; k < 3; k++) {
                                if (p * 3 + k < gry.images.size()) {
                                    item.images.add(gry.images.get(p * 3 + k));
                                }
                            }
                            galleryList.add(item);
                        }
                    }
                }
            }
            gallerys.clear();
            gallerys.addAll(galleryList);

        }
    }

    /**
     * Removes header rows by index and refreshes the list.
     */
    private void removeHeader() {
        if (mGallery != null) {
            for (int i = 0; i < mGallery.size(); i++) {
                int type = mGallery.get(i).type;
                if (type == -2) {
                    mGallery.remove(i);
                }
            }
            notifyDataSetChanged();
        }
    }

    private View.OnClickListener onClickListener = new SafeClickListener() {

        @Override
        protected void onClicked(View v) {
            // Reacts only to views whose R.id.data tag holds a GalleryImg and ignores any other
            // click.
            if (v.getTag(R.id.data) instanceof GalleryImg) {
                GalleryImg item = (GalleryImg) v.getTag(R.id.data);
                GoToImagePreview(mActivity, item);
            }
        }
    };

}
