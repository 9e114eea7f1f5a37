/*
 * Supplies the paged match list for one league. Each page is requested with a LeagueCompeteScene
 * built from the selected game, the league id and the inherited page index, and responses are
 * parsed from data.list into CompeteItem rows. saveFirstPageData stores whole responses in
 * LeagueStorage under type 10, and initData reads such a cached copy back through LeagueManager
 * and runs the same parser on it. A CompeteItem with id 0 serves as the loading footer at the
 * tail. Each match row parses its own video JSON and shows it in a horizontal RecyclerView of at
 * least three cells.
 */
package com.tencent.gamehelper.ui.league;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.tencent.common.util.DensityUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.manager.LeagueManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.League;
import com.tencent.gamehelper.netscene.LeagueCompeteScene;
import com.tencent.gamehelper.netscene.NetScene;
import com.tencent.gamehelper.storage.LeagueStorage;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.ui.league.leaguemodel.CompeteItem;
import com.tencent.gamehelper.ui.league.leaguemodel.VideoItem;
import com.tencent.gamehelper.ui.league.leagueview.CompeteRecyclerView;
import com.tencent.gamehelper.utils.ViewFinder;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.pagerlistview.PageAdapter;
import com.tencent.gamehelper.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeagueCompeteListAdapter extends PageAdapter<CompeteItem> {

    /**
     * Cache key shared by initData and saveFirstPageData; both must use the same value for cached
     * pages to be found.
     */
    public static final int TYPE = 10;

    /**
     * One placeholder image is shown for video thumbnails while they load, when they have no URI,
     * and when they fail.
     */
    private Drawable defDrawable = GlobalContext.getInstance().getContext().getResources().getDrawable(R.drawable.information_default_img_pg);
    private DisplayImageOptions defaultVideoOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(defDrawable)
            .showImageForEmptyUri(defDrawable)
            .showImageOnFail(defDrawable)
            .build();
    private Context mContext;
    private int mLeagueId;

    protected LeagueCompeteListAdapter(Context context, int leagueId) {
        super(context);
        mContext = context;
        mLeagueId = leagueId;
    }

    @Override
    public NetScene getScene() {
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        // mCurrentIndex, inherited from PageAdapter, picks the page to request.
        LeagueCompeteScene netScene = new LeagueCompeteScene(gameId, mLeagueId, mCurrentIndex);
        // The game id is attached as the scene's object; saveFirstPageData reads its game id by
        // casting the daa argument to Integer.
        netScene.setObject(gameId);
        return netScene;
    }

    @Override
    public void addLoadItem() {
        boolean needAdd = true;
        // Adds at most one footer: if the last item already has id 0, nothing is added. Real
        // matches therefore must not use id 0, or they would be taken for the footer.
        if (mData.size() > 0 && mData.get(mData.size() - 1).id == 0) {
            needAdd = false;
        }
        if (needAdd) {
            CompeteItem bean = new CompeteItem(0);
            mData.add(bean);
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeLoadItem() {
        // Guards the empty list and removes only a trailing id-0 footer, never a real row.
        if (mData.size() != 0) {
            CompeteItem bean = mData.get(mData.size() - 1);
            if (bean.id == 0) {
                mData.remove(bean);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Null until setParentViewPager runs; the same list is handed to every row's
     * CompeteRecyclerView.
     */
    List<ParentViewPager> mPagerList;

    //滑动处理
    public void setParentViewPager(List<ParentViewPager> list) {
        mPagerList = list;
    }

    @Override
    public boolean isScrollOver(JSONObject responseJson) {
        boolean flag = false;
        // The end of the data counts as reached when mCurrentIndex >= pageCount. With pageCount 3,
        // index 2 continues and index 3 stops. A missing "data" object is caught and a missing
        // pageCount reads as 0, so either one ends scrolling at once.
        int pageCount = 0;
        try {
            JSONObject object = responseJson.getJSONObject("data");
            pageCount = object.optInt("pageCount");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mCurrentIndex >= pageCount) {
            flag = true;
        }
        return flag;
    }

    @Override
    public List<CompeteItem> resolveDataList(JSONObject responseJson) {
        // A parse failure is swallowed and keeps the items read so far. If item 2 is malformed,
        // items 0 and 1 are still returned; a missing "data" or "list" gives an empty list.
        List<CompeteItem> list = new ArrayList<>();
        try {
            JSONObject object = responseJson.getJSONObject("data");
            JSONArray arr = object.getJSONArray("list");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                CompeteItem bean = new CompeteItem(item);
                list.add(bean);
            }

        } catch (Exception e) {
        }
        return list;
    }

    @Override
    public void initData() {
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        // Looks up the cached entry for this game, league and TYPE; with no entry the list stays
        // as it is.
        League league = LeagueManager.getInstance().getLeagueItem(gameId, mLeagueId, TYPE);
        if (league != null) {
            String info = league.f_leagueInfo;
            try {
                // The cached text is a full response, the same shape that saveFirstPageData
                // writes, so resolveDataList can parse it directly.
                JSONObject jsonObject = new JSONObject(info);

                List<CompeteItem> list = resolveDataList(jsonObject);
                if (list.size() > 0) {
                    // Appends to mData without clearing it first.
                    mData.addAll(list);
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void saveFirstPageData(JSONObject responseJson, Object daa) {

        int gameId = (Integer) daa;
        try {
            League league = new League();
            league.f_gameId = gameId;
            league.f_leagueId = mLeagueId;
            league.f_type = TYPE;
            // Stores the whole response rather than just the list, so that initData can run the
            // normal parser on it.
            league.f_leagueInfo = responseJson.toString();
            LeagueStorage.getInstance().addOrUpdate(league);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types: 0 is the id-0 loading footer and 1 is a match row; getItemViewType must
        // stay within this range.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).id == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompeteItem bean = mData.get(position);
        int viewType = getItemViewType(position);

        // Recycled views arrive with the same type as the row, so a new view is inflated only when
        // none is supplied.
        if (convertView == null) {
            if (viewType == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.loading_foot, parent, false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.league_compete_item, parent, false);
            }
        }
        // Footer rows are returned as inflated, with no binding.
        if (viewType > 0) {
            View line = ViewFinder.find(convertView, R.id.line);
            // setLayerType exists only from API 11 on, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            TextView process = (TextView) ViewFinder.find(convertView, R.id.process);
            TextView time = (TextView) ViewFinder.find(convertView, R.id.time);
            TextView teamaScore = (TextView) ViewFinder.find(convertView, R.id.teama_score);
            TextView teambScore = (TextView) ViewFinder.find(convertView, R.id.teamb_score);

            ImageView teamaPromoted = (ImageView) ViewFinder.find(convertView, R.id.teama_promoted);
            ImageView teamaLogo = (ImageView) ViewFinder.find(convertView, R.id.teama_logo);
            TextView teamaName = (TextView) ViewFinder.find(convertView, R.id.teama_name);


            ImageView teambPromoted = (ImageView) ViewFinder.find(convertView, R.id.teamb_promoted);
            ImageView teambLogo = (ImageView) ViewFinder.find(convertView, R.id.teamb_logo);
            TextView teamName = (TextView) ViewFinder.find(convertView, R.id.teamb_name);


            View videoLayout = ViewFinder.find(convertView, R.id.video_layout);
            CompeteRecyclerView videoList = (CompeteRecyclerView) ViewFinder.find(convertView, R.id.video_list);
            // Each bind re-attaches the shared pager list, since recycled rows may hold a strip
            // from another match.
            videoList.setParentViewPager(mPagerList);

            process.setText(bean.process);
            time.setText(bean.time);
            // Concatenating with "" passes a String; a bare int given to setText would be read as
            // a string resource id.
            teamaScore.setText(bean.teamaScore + "");
            teambScore.setText(bean.teambScore + "");
            ImageLoader.getInstance().displayImage(bean.teamaLogo, teamaLogo);
            ImageLoader.getInstance().displayImage(bean.teambLogo, teambLogo);

            teamaName.setText(bean.teamaName);
            teamName.setText(bean.teambName);

            // Exactly one promotion badge shows; when isteamaWin is false, team B's badge is
            // visible.
            if (bean.isteamaWin) {
                teamaPromoted.setVisibility(View.VISIBLE);
                teambPromoted.setVisibility(View.GONE);
            } else {
                teambPromoted.setVisibility(View.VISIBLE);
                teamaPromoted.setVisibility(View.GONE);
            }

            //解析视频
            List<VideoItem> videoItems = new ArrayList<>();
            try {
                // Bad or null video JSON is caught and keeps the entries parsed so far. A missing
                // iInfoId becomes -1 and missing strings become "".
                JSONArray jsonArray = new JSONArray(bean.videoJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    VideoItem item = new VideoItem();
                    item.videoUrl = jsonObject.optString("url");
                    item.videoTitle = jsonObject.optString("title");
                    item.videoLogo = jsonObject.optString("icon");
                    item.iInfoId = jsonObject.optInt("iInfoId",-1);
                    videoItems.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With no videos the strip is hidden. Otherwise a new horizontal layout manager and
            // adapter are created on every bind.
            if (videoItems.size() <= 0) {
                videoLayout.setVisibility(View.GONE);
            } else {
                videoLayout.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);//线性布局
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向布局
                videoList.setLayoutManager(linearLayoutManager);
                VideoAdapter adapter = new VideoAdapter(videoItems);
                videoList.setAdapter(adapter);
            }
        }
        return convertView;
    }

    private class VideoAdapter extends RecyclerView.Adapter<MViewHolder> {

        private List<VideoItem> mVideoItemList = new ArrayList<>();

        public VideoAdapter(List<VideoItem> items) {
            mVideoItemList = items;
            // Pads the list it was given, not a copy, with blank VideoItems up to three. For
            // example, 1 video gets 2 blanks; lists of 3 or more are left alone.
            if (items.size() < 3) {
                int num = 3 - items.size();
                for (int i = 0; i < num; i++) {
                    mVideoItemList.add(new VideoItem());
                }
            }
        }

        @Override
        public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.league_compete_video_item, parent, false);
            float padding_left = mContext.getResources().getDimension(R.dimen.league_compete_list_padding_left);
            float videoPadding_left = mContext.getResources().getDimension(R.dimen.league_compete_video_list_padding_left);
            // Splits what is left after both list paddings and both video paddings into three
            // equal cell widths. For example, a 1080 px screen with paddings of 30 and 15 gives
            // 1080 - 90 = 990, so each cell is 330 px; the height is fixed at 72 dp.
            int width = mContext.getResources().getDisplayMetrics().widthPixels - (int) (padding_left + padding_left + videoPadding_left + videoPadding_left);
            width = width / 3;
            int height = DensityUtil.dipToPx(mContext, 72f);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
            view.setLayoutParams(params);
            return new MViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MViewHolder holder, int position) {

            final VideoItem videoItem = mVideoItemList.get(position);
            final View view = holder.itemView;
            if (view != null) {
                // The last cell gets no padding. The others get back the padding saved in the
                // holder, so recycled cells do not keep the zero padding.
                if (position == (getItemCount() - 1)) {//最后一个
                    view.setPadding(0, 0, 0, 0);
                } else {
                    view.setPadding(holder.mPadding[0], holder.mPadding[1], holder.mPadding[2], holder.mPadding[3]);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A positive iInfoId takes priority and opens the detail page with
                        // {"iInfoId": id}. Otherwise a non-empty URL opens the web view with an
                        // empty title, and a cell with neither does nothing when tapped.
                        if (videoItem.iInfoId > 0) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("iInfoId", videoItem.iInfoId);
                                InformationDetailActivity.launch(mContext, jsonObject.toString(), mContext.getString(R.string.information_detail_title), null, false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (!TextUtils.isEmpty(videoItem.videoUrl)) {//打开视频
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("key_webview_title", "");
                            intent.putExtra("open_url", videoItem.videoUrl);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }

            // Without a thumbnail URL, the shadow and play icon are hidden and no image load
            // starts.
            if (TextUtils.isEmpty(videoItem.videoLogo)) {//没有logo也没有播放按钮
                holder.mShadow.setVisibility(View.GONE);
                holder.mPlayLogoView.setVisibility(View.GONE);
            } else {
                holder.mPlayLogoView.setVisibility(View.VISIBLE);
                holder.mShadow.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(videoItem.videoLogo, holder.mVideoLogoView, defaultVideoOptions);
            }

            // An empty title hides the text view instead of showing blank text.
            if (TextUtils.isEmpty(videoItem.videoTitle)) {//没有title不显示
                holder.mVideoTitleView.setVisibility(View.GONE);
            } else {
                holder.mVideoTitleView.setVisibility(View.VISIBLE);
                holder.mVideoTitleView.setText(videoItem.videoTitle);
            }
        }

        @Override
        public int getItemCount() {
            return mVideoItemList.size();
        }
    }

    public static class MViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView mVideoLogoView;
        private TextView mVideoTitleView;
        private ImageView mPlayLogoView;
        private View mShadow;
        /**
         * Left, top, right and bottom padding from the inflated layout, saved so onBindViewHolder
         * can restore it after zeroing it for the last cell.
         */
        private int[] mPadding;

        public MViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mVideoLogoView = (ImageView) itemView.findViewById(R.id.iv_video_logo);
            mVideoTitleView = (TextView) itemView.findViewById(R.id.tv_title);
            mPlayLogoView = (ImageView) itemView.findViewById(R.id.iv_play_logo);
            mShadow = itemView.findViewById(R.id.shadow);
            mPadding = new int[]{itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingBottom()};
        }
    }
}
