/*
 * Shows the photos of a list of picture feeds in a full-screen pager, with a title bar and a
 * toolbar for the feed that owns the current photo. initData reads the shared gallery data, keeps
 * only picture feeds, and flattens their original photo URLs into one list whose index is the
 * pager position. A parallel map links each position to its feed, so the toolbar, like, comment,
 * forward and detail actions always act on the feed behind the visible page. Feed-change events
 * and the comment callback update the local feed copies and the toolbar counters, but only for the
 * feed whose id is stored in the counter views' tags. initView must run before initData, because
 * initData sets the adapter on the pager that initView looks up.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentAddCommentScene;
import com.tencent.gamehelper.ui.moment.DialogHelper;
import com.tencent.gamehelper.ui.moment.GalleryFragment;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.PhotoForm;
import com.tencent.gamehelper.ui.moment.section.LikeImageView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.comment.CommentWrapper;
import com.tencent.gamehelper.ui.moment2.comment.DefaultCommentListener;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.ImageUtil;
import com.tencent.gamehelper.view.RotateGifImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.view.photoview.PhotoView;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class AlbumDetailActivity extends FragmentActivity implements IEventHandler {
    private static final int FORWARD_REQ_CODE = 1;
    private static final String TAG = "AlbumDetailActivity";
    private View albumTitleBar;
    private ImageView back;
    private TextView comment;
    private TextView detail;
    private TextView forward;
    private LinearLayout like;
    private LikeImageView likeImageView;
    private TextView likeText;
    private CommentWrapper mCommentWrapper;
    /**
     * Photo index within the chosen feed, read from the "index" extra; it counts that feed's
     * photos only, not positions across all feeds.
     */
    private int mIntentIndex;
    private List<FeedItem> mFeedList;
    /**
     * Maps a feed id to that feed's list of original photo URLs; forwardFeed reads the first entry
     * from here.
     */
    private Map<Long, List<String>> mFeedPhotoMap;
    /**
     * Flattened original photo URLs of every picture feed, in feed order. The position in this
     * list is the pager position, so getCount and instantiateItem both index it.
     */
    private List<String> mOriginalTotalImages;
    /**
     * Pager position to owning feed. Several consecutive positions share one feed when it has more
     * than one photo.
     */
    private SparseArray<FeedItem> mPositionFeedMap;
    /**
     * Global pager position to open first, worked out in initData from the feed id and index
     * extras; stays 0 if no match is found.
     */
    private int mSelectedIndex;
    private ContextWrapper mWrapper;
    private LinearLayout toolLayout;
    private TextView time;
    private TextView title;
    private ViewPager viewPager;
    /**
     * Pattern used for the toolbar time of the current feed.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    public AlbumDetailActivity() {
        this.mOriginalTotalImages = new ArrayList<>();
        this.mFeedPhotoMap = new HashMap<>();
        this.mFeedList = new ArrayList<>();
        this.mPositionFeedMap = new SparseArray();
    }

    /**
     * Opens the comment dialog for the feed. If the auth and role check returns true, nothing
     * happens; otherwise the shared comment wrapper is first pointed at this feed and its author,
     * so a comment posted from the dialog goes to the right feed.
     */
    private void commentFeed(final FeedItem feedItem) {
        if (GameAuthChecker.checkAuthAndRole(true)) {
            return;
        }
        this.mCommentWrapper.update(feedItem.f_feedId, feedItem.f_userId);
        new DialogHelper(this.mCommentWrapper).showCommentDialog(this, feedItem.f_feedId);
    }

    /**
     * Linear search of the local picture feeds; returns null for an id that was filtered out or
     * never loaded, and each refresh method then returns early.
     */
    private FeedItem findFeedItemById(long feedId) {
        for (FeedItem feedItem : this.mFeedList) {
            if (feedItem.f_feedId == feedId) {
                return feedItem;
            }
        }
        return null;
    }

    /**
     * Starts the forward screen using the feed's first original photo. A feed with no photo list,
     * or an empty one, is not forwarded. The auth and role check abandons the action when it
     * returns true.
     */
    private void forwardFeed(FeedItem feedItem) {
        if (GameAuthChecker.checkAuthAndRole(true)) {
            return;
        }
        List photos = this.mFeedPhotoMap.get(Long.valueOf(feedItem.f_feedId));
        if (photos != null) {
            if (photos.isEmpty()) {
                return;
            }
            SubmitMomentActivity.launchFromForward(this,
                    SubmitMomentActivity.LaunchInfo.getLaunchInfo((String) photos.get(0), feedItem, 1));
        }
    }

    /**
     * Feed behind the page now shown; null if the position has no entry, which every toolbar click
     * handler checks for.
     */
    private FeedItem getFeed() {
        return this.mPositionFeedMap.get(this.viewPager.getCurrentItem());
    }

    /**
     * Builds the pager data. With no shared gallery data the screen closes at once; with data but
     * no picture feeds it returns before the adapter or comment handling are set up. Example: feed
     * A (id 5) has 3 photos and feed B (id 7) has 2, with extras feedId 7 and index 1. A fills
     * positions 0 to 2; B's first photo at position 3 raises intentIndex to 1, and its second at
     * position 4 matches, so mSelectedIndex becomes 4 and the title later reads "5 / 5".
     */
    private void initData() {

        if (!GalleryFragment.DataHolder.hasData()) {
            TLog.info(TAG, "initData, no data");
            finish();
            return;
        }
        long feedId = getIntent().getLongExtra("feedId", 0);
        this.mIntentIndex = getIntent().getIntExtra("index", 0);
        this.mFeedList = loadPhotoFeedList();
        TLog.info(TAG, "feedId = " + feedId + ", index = " + this.mIntentIndex + ", data = " + this.mFeedList.size());


        if (this.mFeedList.isEmpty()) {
            return;
        }

        int intentIndex = 0;
        int count = 0;
        for (int i2 = 0; i2 < this.mFeedList.size(); i2++) {
            FeedItem feedItem = mFeedList.get(i2);
            // Photo data is read from the feed's form; only the original URL list is used, for
            // display and for forwarding.
            PhotoForm photoForm = (PhotoForm) PhotoForm.getForm(feedItem);
            List<String> list = photoForm.original;
            mFeedPhotoMap.put(feedItem.f_feedId, list);
            for (int i3 = 0; i3 < list.size(); i3++) {
                // intentIndex only advances on photos of the requested feed, so it counts photos
                // inside that feed while count runs across all feeds.
                if (feedId == feedItem.f_feedId) {
                    if (mIntentIndex == intentIndex) {
                        mSelectedIndex = count;
                    }
                    intentIndex++;
                }
                mPositionFeedMap.put(count, feedItem);
                mOriginalTotalImages.add(list.get(i3));
                count++;
            }
        }
        // 页面评论初始化
        this.mWrapper = new ContextWrapper();
        this.mWrapper.init(0, 0, 0);
        // Posts the comment through a network scene once the dialog hands it over. On success, and
        // only when FeedManager does not hold the feed, the local comment total goes up by one and
        // the toolbar is refreshed. The comment button is re-enabled after every reply, successful
        // or not.
        this.mWrapper.commentListener = new DefaultCommentListener() {
            public void onCommentAdd(long feedId, CommentItem commentItem) {
                // A comment from a closing screen is dropped without sending.
                if (AlbumDetailActivity.this.isFinishing()) {
                    return;
                }
                BaseNetScene netScene = new MomentAddCommentScene(commentItem, 20004, feedId);
                netScene.setCallback((i, i2, str, obj, o) -> {
                    if (i == 0 && i2 == 0 && !FeedManager.getInstance().existItem(feedId)) {
                        MainLooper.runOnUiThread(() -> {
                            FeedItem feed = findFeedItemById(feedId);
                            if (feed != null) {
                                // The total is kept as a string, so it is parsed, raised by one
                                // and turned back into text; for example "12" becomes "13".
                                feed.f_commentTotal = "" + (DataUtil.optLong(feed.f_commentTotal) + 1);
                                updateCommentView(feed);
                                TGTToast.showToast("评论成功");
                            }
                        });
                    }
                    MainLooper.runOnUiThread(() -> comment.setEnabled(true));
                });
                SceneCenter.getInstance().doScene(netScene);
            }
        };
        // The comment wrapper shares the page id and listener of the context wrapper, so
        // commentFeed and the dialog report through the same handler.
        this.mCommentWrapper = new CommentWrapper();
        this.mCommentWrapper.reportPageId = this.mWrapper.reportPageId;
        this.mCommentWrapper.commentListener = this.mWrapper.commentListener;

        this.viewPager.setAdapter(this.mPagerAdapter);
        // Posted so it runs after the pager is laid out. The listener is called by hand because
        // setCurrentItem does not report a selection when the pager is already on that page, and
        // without the call the title and toolbar stay empty when position 0 is the one opened.
        viewPager.post(() -> {
            onPagerListener.onPageSelected(mSelectedIndex);
            viewPager.setCurrentItem(mSelectedIndex, false);
        });
    }

    /**
     * Looks up the views and wires the click handlers. Each toolbar action looks up the current
     * feed at click time rather than keeping one, so it follows page changes.
     */
    private void initView() {
        this.viewPager = findViewById(R.id.pager);
        this.viewPager.setPageMargin(DeviceUtils.dp2px(this, 10.0f));
        this.viewPager.setPageMarginDrawable(R.color.black);
        this.viewPager.setOnPageChangeListener(this.onPagerListener);
        this.time = findViewById(R.id.time);
        this.detail = findViewById(R.id.detail);
        this.detail.setOnClickListener(view -> {
            FeedItem feedItem1 = getFeed();
            if (feedItem1 == null) {
                return;
            }
            SingleMomentActivity.launch(this, this.mWrapper.scene, feedItem1.f_feedId, 0);
        });
        this.forward = findViewById(R.id.forward);
        this.forward.setOnClickListener(view -> {
            if (getFeed() != null) forwardFeed(getFeed());
        });
        this.comment = findViewById(R.id.comment);
        this.comment.setOnClickListener(view -> {
            if (getFeed() != null) commentFeed(getFeed());
        });
        this.like = findViewById(R.id.like);
        this.like.setOnClickListener(view -> {
            if (getFeed() != null) likeFeed(getFeed());
        });
        this.likeText = findViewById(R.id.like_text);
        this.likeImageView = findViewById(R.id.like_image);
        this.likeImageView.setLikeResId(R.drawable.cg_icon_like_dark_16);
        this.toolLayout = findViewById(R.id.tool_layout);
        this.back = findViewById(R.id.back);
        this.back.setImageResource(R.drawable.cg_icon_back_dark);
        this.back.setVisibility(View.VISIBLE);
        this.back.setOnClickListener(view -> finish());
        this.title = findViewById(R.id.title);
        this.title.setVisibility(View.VISIBLE);
        this.title.setTextColor(
                getResources().getColor(R.color.White));
        this.albumTitleBar = findViewById(R.id.album_title_bar);
        this.albumTitleBar.setBackgroundResource(R.drawable.g_mask_top);
    }

    /**
     * Starts this screen with the caller's extras; the caller must supply "feedId" and "index",
     * and the gallery data holder must already hold data, or the screen closes itself.
     */
    public static void launch(Activity activity, Intent intent) {
        intent.setClass(activity, AlbumDetailActivity.class);
        activity.startActivity(intent);

    }


    /**
     * The like button is redrawn, with true as its second argument, only when FeedManager reports
     * that it handled the like; event-driven refreshes pass false instead.
     */
    private void likeFeed(FeedItem feedItem) {

        if (FeedManager.getInstance().handleFeedLikeTotal(feedItem, this.mWrapper.reportPageId)) {
            updateLikeBtn(feedItem, true);
        }

    }

    /**
     * Keeps only feeds whose type is 2, in their original order; this filtered list becomes
     * mFeedList and drives every lookup in this screen.
     */
    private List<FeedItem> loadPhotoFeedList() {
        List<FeedItem> fullData = GalleryFragment.DataHolder.getData();

        List<FeedItem> photoFeed = new ArrayList<>();
        for (FeedItem feed : fullData) {
            if (feed.f_type == 2) {
                photoFeed.add(feed);
            }
        }
        return photoFeed;
    }

    private ViewPager.OnPageChangeListener onPagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            setPagerTitle(i + 1, mOriginalTotalImages.size());
            updateToolbarTextInfo(i);
        }
    };

    /**
     * Builds one page per photo URL. Each page loads the file with Glide and then picks the GIF
     * view or the zoomable photo view from the file's real format, not its URL.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object object) {
            viewGroup.removeView((View) object);
        }

        @Override
        @SuppressLint("InflateParams")
        public Object instantiateItem(final ViewGroup viewGroup, int i) {
            // The URL and feed are captured at creation so the asynchronous load fills the page it
            // belongs to.
            final String url = mOriginalTotalImages.get(i);
            final FeedItem item = mPositionFeedMap.get(i);

            View view = LayoutInflater.from(AlbumDetailActivity.this).inflate(R.layout.photo_view, null);
            // The tag carries the position so a page can be told apart from other pages by
            // position.
            view.setTag("tag_pre_fix" + i);
            view.setBackgroundResource(R.color.black);
            final PhotoView photoView = view.findViewById(R.id.photoview_widget);
            // Tapping either image view toggles the title bar and toolbar together.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOrHideTitleBar();
                }
            });
            photoView.enable();
            photoView.setZoomListener(new PhotoView.IZoomListener() {
                @Override
                public void onZomState(boolean z) {

                }
            });
            final RotateGifImageView gifImageView = view.findViewById(R.id.gif_view);
            final ProgressBar barView = view.findViewById(R.id.progress_Bar);
            gifImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOrHideTitleBar();
                }
            });
            GlideUtil.with(AlbumDetailActivity.this)
                    .asFile()
                    .load(url).into(new SimpleTarget<File>() {

                @Override
                public void onLoadStarted(@Nullable Drawable drawable1) {
                    if(isFinishing()){
                        return;
                    }
                    barView.setVisibility(View.VISIBLE);
                }
                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                    if(isFinishing()){
                        return;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        // The progress bar is hidden before decoding, so it stays hidden even if
                        // reading the file fails below.
                        barView.setVisibility(View.INVISIBLE);
                        try {
                            Object format;
                            // The stream only covers the format check and is closed before any
                            // drawable is created.
                            try (FileInputStream fis = new FileInputStream(resource)) {
                                format = ImageUtil.getImageFormat(fis);
                            }
                            if ("gif".equals(format)) {
                                photoView.setVisibility(View.INVISIBLE);
                                gifImageView.setVisibility(View.VISIBLE);
                                gifImageView.enable();
                                gifImageView.setImageDrawable(new GifDrawable(resource));
                            } else {
                                photoView.setVisibility(View.VISIBLE);
                                gifImageView.setVisibility(View.INVISIBLE);
                                if (item != null) {
                                    ImgUri uri = new ImgUri(item.f_feedId + "", url);
                                    photoView.setImageUri(uri);
                                } else {
                                    TLog.warn(TAG, "item is null");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            viewGroup.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            return view == obj;
        }

        @Override
        public int getCount() {
            return mOriginalTotalImages.size();
        }
    };

    /**
     * Merges the event's copy of the feed into the local one, then refreshes the comment count;
     * the update is ignored unless that feed is the one shown.
     */
    private void refreshCommentView(FeedItem otherFeedItem) {
        FeedItem feedItem = findFeedItemById(otherFeedItem.f_feedId);
        if (feedItem == null) {
            return;
        }
        feedItem.setAlter(otherFeedItem, 3);
        updateCommentView(otherFeedItem);
    }

    /**
     * Same merge for forward data; the forward text changes only if the forward view's tag holds
     * this feed id.
     */
    private void refreshForwardView(FeedItem otherFeedItem) {
        FeedItem feedItem = findFeedItemById(otherFeedItem.f_feedId);
        if (feedItem == null) {
            return;
        }
        feedItem.setAlter(otherFeedItem, 4);
        Object tag = this.forward.getTag();
        if (tag != null) {
            if (((Long) tag).longValue() == feedItem.f_feedId) {
                this.forward.setText(feedItem.f_forwardTotal);
            }
        }
    }

    /**
     * Merges like data and redraws the like button only when the like view's tag names this feed,
     * so a change to a feed on another page does not alter the shown button.
     */
    private void refreshLikeView(FeedItem otherFeedItem) {
        FeedItem feedItem = findFeedItemById(otherFeedItem.f_feedId);
        if (feedItem == null) {
            return;
        }
        feedItem.setAlter(otherFeedItem, 2);
        Object tag = this.like.getTag();
        if (tag != null) {
            if (((Long) tag).longValue() == feedItem.f_feedId) {
                updateLikeBtn(feedItem, false);
            }
        }
    }

    /**
     * These four registrations are paired with the unregistrations in onDestroy.
     */
    private void registerEvent() {
        EventCenter.getInstance().regEventProc(EventId.ON_STG_FEED_LIKE_MOD, this);
        EventCenter.getInstance().regEventProc(EventId.ON_STG_FEED_FORWARD_MOD, this);
        EventCenter.getInstance().regEventProc(EventId.ON_STG_FEED_COMMENT_ADD, this);
        EventCenter.getInstance().regEventProc(EventId.ON_STG_FEED_COMMENT_DEL, this);
    }

    private void setPagerTitle(int index, int total) {
        this.title.setText(index + " / " + total);
    }

    /**
     * Both bars follow the title bar's current state, so they always show or hide together.
     */
    private void showOrHideTitleBar() {
        boolean z = this.albumTitleBar.getVisibility() == View.VISIBLE;
        this.albumTitleBar.setVisibility(z ? View.GONE : View.VISIBLE);
        this.toolLayout.setVisibility(z? View.GONE : View.VISIBLE);
    }

    /**
     * The tag is the id of the feed shown; null before any page was selected, in which case
     * nothing changes.
     */
    private void updateCommentView(FeedItem feedItem) {
        Object tag = this.comment.getTag();
        if (tag != null) {
            if (((Long) tag).longValue() == feedItem.f_feedId) {
                this.comment.setText(feedItem.f_commentTotal);
            }
        }
    }

    private void updateLikeBtn(FeedItem feedItem, boolean z) {
        TLog.warn(TAG, "like fid:" + feedItem.f_feedId + ", status:" + feedItem.f_isLike + ", total:" + feedItem.f_likeTotal);
        this.likeText.setText(feedItem.getMomentLikeText());
        this.likeImageView.update(feedItem, z);
    }

    /**
     * Fills the toolbar for the feed at the position and tags the three counter views with its id,
     * which is what the refresh methods compare against. A count that optInt reads as zero or less
     * is shown as "0".
     */
    private void updateToolbarTextInfo(int position) {
        FeedItem feedItem = mPositionFeedMap.get(position);
        this.detail.setText(feedItem.f_text);
        this.time.setText(simpleDateFormat.format(feedItem.f_time));
        this.forward.setText(DataUtil.optInt(feedItem.f_forwardTotal) > 0 ? feedItem.f_forwardTotal : "0");
        this.comment.setText(DataUtil.optInt(feedItem.f_commentTotal) > 0 ? feedItem.f_commentTotal : "0");
        this.comment.setTag(feedItem.f_feedId);
        this.like.setTag(feedItem.f_feedId);
        this.forward.setTag(feedItem.f_feedId);
        this.updateLikeBtn(feedItem, false);
    }

    /**
     * Event data may arrive off the main thread, so all view work is posted to it. Comment events
     * carry a map holding the feed under "feed"; like and forward events must carry a FeedItem and
     * other payloads are ignored.
     */
    public void eventProc(EventId id, Object obj) {
        switch (id) {
            case ON_STG_FEED_COMMENT_ADD:
            case ON_STG_FEED_COMMENT_DEL:
                MainLooper.runOnUiThread(() -> {
                    refreshCommentView((FeedItem) ((HashMap) obj).get("feed"));
                });
                return;
            case ON_STG_FEED_LIKE_MOD:
                if (!(obj instanceof FeedItem)) {
                    return;
                }
                MainLooper.runOnUiThread(() -> {
                    TLog.warn(TAG, "ON_STG_FEED_LIKE_MOD");
                    refreshLikeView((FeedItem) obj);
                });
                return;
            case ON_STG_FEED_FORWARD_MOD:
                if (!(obj instanceof FeedItem)) {
                    return;
                }
                MainLooper.runOnUiThread(() -> refreshForwardView((FeedItem) obj));
                return;
            default:
        }
    }

    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Counts a completed forward, that is the forward request code with RESULT_OK, by raising
        // the shown forward number by one when FeedManager does not hold the feed; only the text
        // changes, not the stored total.
        if (i == FORWARD_REQ_CODE && i2 == -1) {
            if (!FeedManager.getInstance().existItem(getFeed().f_feedId)) {
                this.forward.setText(new StringBuilder().append("").append(DataUtil.optLong(getFeed().f_forwardTotal) + 1).toString());
            }
        }
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out
        );
        setContentView(R.layout.layout_album_detail);

        // Views first, then data, then event registration; registration still happens when
        // initData has called finish, and onDestroy removes it either way.
        initView();
        initData();
        registerEvent();

    }

    protected void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregEventProc(EventId.ON_STG_FEED_COMMENT_ADD, this);
        EventCenter.getInstance().unregEventProc(EventId.ON_STG_FEED_COMMENT_DEL, this);
        EventCenter.getInstance().unregEventProc(EventId.ON_STG_FEED_FORWARD_MOD, this);
        EventCenter.getInstance().unregEventProc(EventId.ON_STG_FEED_LIKE_MOD, this);
    }

    public void onPause() {
        super.onPause();
        // Keeps the fade animation when this screen pauses or leaves.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
