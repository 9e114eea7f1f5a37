/*
 * Shows one channel's sub-channels as swipeable pages, each an InformationFragment, under a
 * centred tab strip, with an auto-scrolling banner carousel built from the parent channel's
 * banners JSON. The caller hands in the channel through setArguments before the view exists;
 * onViewCreated finds the views and calls updateView, which builds the pager adapter, resolves
 * modId and eventId, then fills the banners and the optional "more" button. mChannels is shared by
 * the page listener and the inner adapter. Selecting a page stores that channel's lastUpdate under
 * a per-channel config key, and the adapter compares against that stored value to decide whether a
 * tab shows a red dot.
 */
package com.tencent.gamehelper.ui.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.imagesave.ImageListListener;
import com.tencent.gamehelper.imagesave.ImageListSaver;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.information.adapter.BannerFragmentAdapter;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.gamehelper.view.pagerindicator.RectanglePageIndicator;
import com.tencent.gamehelper.view.pagerindicator.RightIconAdapter;
import com.tencent.gamehelper.view.pagerindicator.ViewPageAdapter;
import com.tencent.gamehelper.view.pagerindicator.ViewPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubInfoFragment extends PGBaseFragment {

    /**
     * Read by both the page listener and the inner adapter; setArguments and updateView(Channel)
     * replace it with the channel's subChannels list rather than adding to it.
     */
    private List<Channel> mChannels = new ArrayList<Channel>();
    private ParentViewPager mViewPager;
    private CenterTabPageIndicator mTabPageIndicator;
    private ViewPageIndicator mViewPageIndicator;
    private SubInformationFragmentAdapter mAdapter;
    private int modId;
    private int eventId;
    private Channel mBelongToChannel;
    private AutoScrollViewPager mHeaderViewPager;
    private int mParentChannelPosition; //上层频道位置
    /**
     * Key passed to FragmentFactory.getBarFunction to look up eventId and modId when the host is
     * the main activity.
     */
    private int mParentInfoFragmentId;

    /**
     * On selection, saves the channel's remote lastUpdate as the locally seen value so
     * getRightIconResId stops returning the red dot for it, redraws the tabs and broadcasts the
     * channel change; any exception, such as an out-of-range index on an empty list, is swallowed.
     */
    private ViewPager.OnPageChangeListener mListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            try {
                Channel channel = mChannels.get(position);
                if(channel.lastUpdate > 0){
                    // This key prefix must match the one built in getRightIconResId character for
                    // character, or the red dot never clears.
                    ConfigManager.getInstance().putLongConfig("CHANNEL_LAST_UPDAT_" + channel.channelId,channel.lastUpdate);
                }
                mTabPageIndicator.notifyDataSetChanged();
                EventCenter.getInstance().postEvent(EventId.ON_INFO_CHANNEL_CHANGED, channel);
            } catch (Exception e) {
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters declared on the layout's root element
        // are not applied.
        return inflater.inflate(R.layout.fragment_subinformation, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener and stops the banner timer so neither keeps acting on a view
        // hierarchy that is being torn down.
        if (mViewPager != null)
            mViewPager.removeOnPageChangeListener(mListener);
        if (mHeaderViewPager != null)
            mHeaderViewPager.stopAutoScroll();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: the banner only auto-scrolls while the fragment is resumed.
        if (mHeaderViewPager != null)
            mHeaderViewPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHeaderViewPager != null)
            mHeaderViewPager.startAutoScroll();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        mViewPager = (ParentViewPager) view.findViewById(R.id.tgt_sub_information_viewpager);
        mViewPager.addOnPageChangeListener(mListener);

        mTabPageIndicator = (CenterTabPageIndicator) view.findViewById(R.id.tgt_sub_information_indicator);
        mTabPageIndicator.setTabTextViewStyle(R.style.CustomTabTextStyle);

        mViewPageIndicator = (ViewPageIndicator) view.findViewById(R.id.tgt_sub_information_view_indicator);
        mViewPageIndicator.setViewStyle(R.style.ViewPageIndicatorStyle);

        // Must run after the views above are found, because updateView uses mViewPager and both
        // indicators.
        updateView();
        // Simulates selecting page 0 so the first channel's lastUpdate is recorded and the
        // channel-changed event is posted even without a swipe.
        mListener.onPageSelected(0);
    }

    /**
     * Must be called before the view is created, since updateView reads mChannels and
     * mBelongToChannel. A null channel keeps the old list but clears mBelongToChannel, which makes
     * updateBanners do nothing.
     */
    public void setArguments(Channel channel) {
        if (channel != null)
            mChannels = channel.subChannels;
        mBelongToChannel = channel;
    }

    public void setParentChannelPosition(int pos) {
        mParentChannelPosition = pos;
    }

    public void setParentInfoFragmentId(int parentNavId) { mParentInfoFragmentId = parentNavId; }

    @Override
    public void updateView() {
        // A fresh adapter each call, so its fragment cache starts empty.
        mAdapter = new SubInformationFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);

        View view = getView();

        mTabPageIndicator.setVisibility(View.VISIBLE);
        mTabPageIndicator.setViewPager(mViewPager);
        mViewPageIndicator.setVisibility(View.GONE);

        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        // Anchors the pager below the tab strip; parameters of other layout types are left as they
        // are.
        if(layoutParams instanceof RelativeLayout.LayoutParams){
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.BELOW, R.id.tgt_sub_information_indicator);
            mViewPager.setLayoutParams(layoutParams);
        }

        if(view != null){
            View ivShadow = view.findViewById(R.id.iv_vpiShadow);
            ivShadow.setVisibility(View.GONE);
        }

        // In the main activity the ids come from the bar function for mParentInfoFragmentId, left
        // unchanged if none is found; elsewhere they come from the launching intent, defaulting to
        // 0. They must be set before updateBanners, which copies them into the banner bundle.
        if (isMainActivity(getActivity())) {
            HomePageFunction function = FragmentFactory.getInstance().getBarFunction(mParentInfoFragmentId);
            if(function != null) {
                eventId = function.eventId;
                modId = function.modId;
            }
        } else {
            Intent intent = getActivity().getIntent();
            eventId = intent.getIntExtra("eventId", 0);
            modId = intent.getIntExtra("modId", 0);
        }

        // With fewer than two sub-channels, e.g. one, there is nothing to switch between, so the
        // tab strip is hidden.
        if(mChannels == null || mChannels.size() < 2){
            mTabPageIndicator.setVisibility(View.GONE);
        }
        updateBanners();
        showMoreView();
    }

    /**
     * Swaps in new channel data without rebuilding the adapter; the adapter's notifyDataSetChanged
     * pushes each channel to its live fragment. Banners, tab visibility and the more button are
     * not refreshed here. A null channel is ignored.
     */
    public void updateView(Channel channel) {
        if (channel != null) {
            mChannels = channel.subChannels;
            mBelongToChannel = channel;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returning false means showMoreView always takes its hiding branch.
     */
    private boolean hasMoreSubChannelFunction(){
        return false;
    }

    /**
     * When enabled, reads mBelongToChannel.param as JSON: "icon" is the normal image, "icon2" the
     * pressed one, "w" and "h" the image size, and the whole object describes the click action.
     */
    private void showMoreView(){
        View view = getView();
        if(view == null){
            return;
        }
        final LinearLayout llMore = (LinearLayout) view.findViewById(R.id.ll_more);
        final ImageView ivMore = (ImageView) view.findViewById(R.id.iv_more);
        if(hasMoreSubChannelFunction()){
            final Context context = GameTools.getInstance().getContext();
            llMore.setVisibility(View.VISIBLE);
            try {
                final JSONObject json = new JSONObject(mBelongToChannel.param);

                List<String> iconUrls = Arrays.asList(json.optString("icon"),json.optString("icon2"));
                GlideUtil.with(this).load(iconUrls.get(0)).into(ivMore);
                int w = json.optInt("w");
                int h = json.optInt("h");
                //图片尺寸
                if(w > 0 && h > 0){
                    ViewGroup.LayoutParams layoutParams = ivMore.getLayoutParams();
                    int height = ivMore.getHeight();
                    // Before layout the view height is 0, so the item_hero_height dimension stands
                    // in for it.
                    if(height == 0){
                        height = (int) context.getResources().getDimension(R.dimen.item_hero_height);
                    }
                    // Width keeps the image's aspect ratio at the current height plus horizontal
                    // padding; e.g. w=120, h=60, height 40 gives 80 plus padding.
                    layoutParams.width = (int)(((double)w / h) * height) + ivMore.getPaddingLeft() + ivMore.getPaddingRight();
                    ivMore.setLayoutParams(layoutParams);
                }

                ImageListSaver.getInstance().loadImage(iconUrls, new ImageListListener() {
                    @Override
                    public void onLoadingComplete(List<Bitmap> bitmaps) {
                        // Relies on the bitmaps arriving in iconUrls order: index 0 for the
                        // unpressed state, index 1 for pressed.
                        StateListDrawable drawables = new StateListDrawable();
                        drawables.addState(new int[]{-android.R.attr.state_pressed}, new BitmapDrawable(context.getResources(), bitmaps.get(0)));
                        drawables.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(context.getResources(), bitmaps.get(1)));
                        ivMore.setImageDrawable(drawables);
                    }

                    @Override
                    public void onLoadFailed(final String reason) {
                    }
                });

                ivMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The full param JSON becomes a HomePageFunction, so the click action is
                        // whatever that object describes.
                        HomePageFunction function = new HomePageFunction(json);
                        ButtonHandler.handleButtonClick(context, function);
                    }
                });

                // Keeps the view indicator from running under the more button.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPageIndicator.getLayoutParams();
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ll_more);
                mViewPageIndicator.setLayoutParams(layoutParams);

                // Transparent fallbacks used when the fragment has no activity.
                int bgColor = 0x00FFFFFF, dividerShift = 0;
                FragmentActivity activity = getActivity();
                if(activity != null) {
                    final TypedArray typedArray = context.obtainStyledAttributes(null, new int[]{R.attr.vpiBgColor, R.attr.vpiDividerShift}, 0, R.style.ViewPageIndicatorStyle);
                    bgColor = typedArray.getColor(0, 0x00FFFFFF);
                    dividerShift = typedArray.getDimensionPixelOffset(1, 0);
                    typedArray.recycle();
                }
                layoutParams = (RelativeLayout.LayoutParams) llMore.getLayoutParams();
                // Stretches the more button to the view indicator's height, then raises its bottom
                // edge by the styled divider shift so the divider line stays visible.
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.tgt_sub_information_view_indicator);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tgt_sub_information_view_indicator);
                layoutParams.bottomMargin += dividerShift;
                llMore.setLayoutParams(layoutParams);

                llMore.setBackgroundColor(bgColor);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            llMore.setVisibility(View.GONE);
        }
    }

    private void updateBanners(){
        // Needs both an activity (for the child fragment manager) and the inflated view.
        if(getActivity() == null || getView() == null){
            return;
        }

        if(mBelongToChannel != null) {
            View view = getView();
            final View bannerContainerView = view.findViewById(R.id.tgt_sub_information_banner);
            // Hidden first so nothing shows while the data is parsed; the later branches decide
            // the final visibility.
            bannerContainerView.setVisibility(View.GONE);

            final RectanglePageIndicator indicator = (RectanglePageIndicator) view.findViewById(R.id.tgt_information_header_indicator);

            mHeaderViewPager = (AutoScrollViewPager) bannerContainerView.findViewById(R.id.tgt_information_header_viewpager);
            // Banners advance every 5000 ms, and the automatic slide animation is slowed by a
            // factor of 3.
            mHeaderViewPager.setSlideBorderMode(2);
            mHeaderViewPager.setInterval(5000);
            mHeaderViewPager.setAutoScrollDurationFactor(3.0);

            Bundle bundle = new Bundle();
            // Banner pages get their own event id, derived from eventId by adding 27, and pos2 0,
            // unlike the sub-channel pages.
            bundle.putInt("eventId", eventId + 27);
            bundle.putInt("modId", modId);
            bundle.putInt("pos1", mParentChannelPosition);
            bundle.putInt("pos2", 0);
            bundle.putLong("channelId", mBelongToChannel.channelId);

            final List<JSONObject> items = new ArrayList<JSONObject>();
            // items is filled only after the adapter is built; the notifyDataSetChanged call after
            // parsing is what makes the adapter see them.
            final BannerFragmentAdapter adapter = new BannerFragmentAdapter(getChildFragmentManager(), items, bundle);
            mHeaderViewPager.setAdapter(adapter);
            indicator.setViewPager(mHeaderViewPager);

            // A null or empty banners string hides the whole banner block and stops scrolling
            // before any parsing.
            if (TextUtils.isEmpty(mBelongToChannel.banners)) {
                mHeaderViewPager.stopAutoScroll();
                bannerContainerView.setVisibility(View.GONE);
                mHeaderViewPager.setVisibility(View.GONE);
                indicator.setVisibility(View.GONE);
                return;
            }

            JSONArray array = null;
            try {
                // Malformed JSON leaves array null, so items stays empty and the block is hidden
                // below.
                array = new JSONArray(mBelongToChannel.banners);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (array != null) {
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // optJSONObject yields null for entries that are not objects, so such
                        // entries are added as nulls.
                        items.add(array.optJSONObject(i));
                    }
                }
                // Example: banners [A,B] become [A,B,A,B], and the adapter is told it is really a
                // two-page set.
                if (items.size() == 2) {//只有两项时再复制一份数据
                    for (int i = 0; i < array.length(); i++ ){
                        items.add(array.optJSONObject(i));
                    }
                    adapter.setIsTwoPage(true);
                } else {
                    adapter.setIsTwoPage(false);
                }
                adapter.notifyDataSetChanged();
                indicator.notifyDataSetChanged();
                int indicatorWidth = indicator.getWidth();
                // Before layout the indicator's width is 0, so it is measured unconstrained to get
                // its natural width for the adapter's margin.
                if(indicatorWidth == 0) {
                    indicator.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    indicatorWidth = indicator.getMeasuredWidth();
                }
                adapter.setIndicatorMargin(indicatorWidth);
            }
            // Zero items hide everything; one item shows without indicator or auto-scroll; two or
            // more start scrolling.
            if (items.size() < 1) {
                mHeaderViewPager.stopAutoScroll();
                bannerContainerView.setVisibility(View.GONE);
                mHeaderViewPager.setVisibility(View.GONE);
                indicator.setVisibility(View.GONE);
            }else{
                bannerContainerView.setVisibility(View.VISIBLE);
                mHeaderViewPager.setVisibility(View.VISIBLE);
                if (items.size() == 1) {
                    indicator.setVisibility(View.GONE);
                    mHeaderViewPager.stopAutoScroll();
                    mHeaderViewPager.setCurrentItem(0);
                } else {
                    indicator.setVisibility(View.VISIBLE);
                    mHeaderViewPager.startAutoScroll(5000);
                    // Starts near the middle of a large index range at a multiple of the item
                    // count, e.g. 3 items give 333333/2=166666, times 3 = 499998, whose remainder
                    // modulo 3 is 0; 4 items give 500000.
                    mHeaderViewPager.setCurrentItem((1000000 / items.size()) / 2 * items.size());
                }
            }
        }
    }

    /**
     * Supplies one InformationFragment per sub-channel to the pager, a title and a red-dot icon
     * per tab, and an icon view per page for the view indicator, all read from mChannels.
     */
    class SubInformationFragmentAdapter extends BaseFragmentPagerAdapter implements RightIconAdapter, ViewPageAdapter {

        /**
         * Cache of created page fragments keyed by channelId, so channels with the same id share
         * one entry.
         */
        private Map<Long, InformationFragment> pagerAdapters = new HashMap<>();

        @SuppressLint("UseSparseArrays")
        public SubInformationFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                // A NullPointerException thrown by the base finishUpdate is caught and only
                // printed, so the pager keeps running.
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        @Override
        public int getCount() {
            return mChannels.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes ViewPager treat every existing page as changed on notifyDataSetChanged, so
            // pages are requested again after each data swap.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            Channel channel = mChannels.get(position);
            InformationFragment fragment = null;
            // A cached fragment is reused only if it is not currently added; an added one is
            // replaced by a new instance, which then overwrites the cache entry.
            if (pagerAdapters.containsKey(channel.channelId)) {
                fragment = pagerAdapters.get(channel.channelId);
                if (fragment.isAdded())
                    fragment = null;
            }

            if (fragment == null) {
                fragment = new InformationFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("modId", modId);
                bundle.putInt("eventId", eventId);
                bundle.putSerializable("channel", channel);
                // pos2 is 1-based, e.g. the first sub-channel gets 1, leaving 0 for the banner
                // pages.
                bundle.putInt("pos2", position + 1);
                bundle.putInt("pos1", mParentChannelPosition);
                fragment.setArguments(bundle);
                pagerAdapters.put(channel.channelId, fragment);
            }
            return fragment;
        }

        @Override
        public View getItemView(int position) {
            Context context = getContext();
            // Reads the channel's originJson: "icon" loads into the avatar, "corner" into the
            // badge, and "w"/"h" size the badge.
            View view = LayoutInflater.from(context).inflate(R.layout.item_hero, null);
            ImageView ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            ImageView ivCorner = (ImageView) view.findViewById(R.id.iv_tag);
            try {
                Channel channel = mChannels.get(position);
                JSONObject jsonObject = new JSONObject(channel.originJson);
                GlideUtil.with(context).load(jsonObject.optString("icon")).into(ivAvatar);

                int w = jsonObject.optInt("w");
                int h = jsonObject.optInt("h");

                if(w > 0 && h > 0){

                    android.view.ViewGroup.LayoutParams layoutParams = ivCorner.getLayoutParams();
                    // Badge size is half of w and h in dp converted to pixels; e.g. density 3 and
                    // w=40 gives 60 px.
                    layoutParams.width = (int)(context.getResources().getDisplayMetrics().density * w / 2);
                    layoutParams.height = (int) (context.getResources().getDisplayMetrics().density * h / 2);
                    ivCorner.setLayoutParams(layoutParams);
                }

                GlideUtil.with(context).load(jsonObject.optString("corner")).into(ivCorner);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Channel channel = mChannels.get(position);
            return channel.channelName;
        }

        @Override
        public int getRightIconResId(int position) {
            Channel channel = mChannels.get(position);
            String channelId = "CHANNEL_LAST_UPDAT_" +channel.channelId;
            long localLastUpdate = ConfigManager.getInstance().getLongConfig(channelId);
            long remoteLastUpdat = channel.lastUpdate;
            // The dot shows only when both timestamps are positive and the server's is newer; a
            // channel never selected has local value 0 and shows no dot. 0 means no icon.
            if(remoteLastUpdat > 0 && localLastUpdate > 0 && remoteLastUpdat > localLastUpdate){
                return R.drawable.indicator_red_point;
            }

            return 0;
        }

        @Override
        public int getViewCount() {
            // Same count as getCount, so the view indicator and the tabs cover the same channels.
            return mChannels.size();
        }

        @Override
        public void notifyDataSetChanged() {
            // After the base notification, each current channel is pushed to its cached fragment
            // if that fragment is added; cached fragments for channels no longer in mChannels are
            // left untouched.
            super.notifyDataSetChanged();
            for (Channel channel : mChannels) {
                if (pagerAdapters.containsKey(channel.channelId)) {
                    InformationFragment fragment = pagerAdapters.get(channel.channelId);
                    if (fragment != null && fragment.isAdded()) {
                        fragment.updateView(channel);
                    }
                }
            }
        }
    }
}
