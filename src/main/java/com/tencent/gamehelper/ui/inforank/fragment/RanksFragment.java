/*
 * Hosts the rank pages in a view pager with a segmented tab bar, a collapsing app bar that
 * cross-fades the title, and a share button. The tab bar and the pager keep each other in step: a
 * tab switch moves the pager, a page change highlights the tab, and both write the static
 * mViewPagerSelectedPos. That static index is the state everything else reads. The nested Share
 * helpers pick the title, summary, image, link and bundle from it, and every report call turns it
 * into an ext10 value of 1 to 3. initView creates the adapter and views that the tab bar and share
 * button rely on.
 */
package com.tencent.gamehelper.ui.inforank.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.social.core.callback.SocialShareCallback;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.inforank.adapter.RanksAdapter;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.view.MyShareUIListener;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 热门榜单
 */
public class RanksFragment extends PGBaseFragment {

    /**
     * Static so the static Share helpers can read it; it is one value for the class rather than
     * per instance, so whichever fragment last changed pages sets it for all.
     */
    private static int mViewPagerSelectedPos = 0;
    private SegmentedControlView mSegmentView;
    private RanksAdapter mAdapter;
    private ImageView mBackImg;
    private ImageView mMoreImg;
    private TextView mTimeText;
    private ImageView mRankImg;
    private ParentViewPager mViewPager;
    /**
     * Reported as ext1 by RankShareUIListener.onComplete.
     */
    private String mShareType;


    /**
     * Configures the tab bar from the pager adapter; it must run after mAdapter is created in
     * initView, because getCount and getTitle call through to it each time they are asked.
     */
    private void initSegmentView() {
        int horizontalPadding = DeviceUtils.dp2px(getContext(), 8);
        int verticalPadding = DeviceUtils.dp2px(getContext(), 3);
        mSegmentView.setDefaultPos(0);
        mSegmentView.setNormalTextStyleId(R.style.T16R);
        mSegmentView.setHighlightTextStyleId(R.style.T16B);
        mSegmentView.setHighlightDrawable(R.drawable.cg_icon_indicator);
        mSegmentView.setNormalTextColor(getResources().getColor(R.color.Black_A65));
        mSegmentView.setHighlightTextColor(getResources().getColor(R.color.Black_A85));
        mSegmentView.setWordingPadding(horizontalPadding, verticalPadding, horizontalPadding, horizontalPadding);
        mSegmentView.setDivideEqually(true);
        mSegmentView.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() {
                return mAdapter.getCount();
            }

            @Override
            public CharSequence getTitle(int position) {
                return mAdapter.getPageTitle(position);
            }
        });
        // A tab tap animates the pager to that page and records the index; the pager's
        // onPageSelected then also calls switchSegment on the tab bar for the same position.
        mSegmentView.setOnSwitchListener((int oldCurrent, int newCurrent) -> {
            if (mViewPager == null) {
                return;
            }
            mViewPager.setCurrentItem(newCurrent, true);
            mViewPagerSelectedPos = newCurrent;
        });
    }

    private void initView(){
        View toolbar = findViewById(R.id.toolbar);
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        // The toolbar height is the title bar dimension plus the status bar height, so the toolbar
        // covers the status bar area as well as the title bar.
        layoutParams.height = (int) getResources().getDimension(R.dimen.base_title_bar_height) + StatusBarUtil.getStatusBarHeight();
        toolbar.setLayoutParams(layoutParams);

        TextView mTitleView = (TextView) findViewById(R.id.action_bar_title);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and turns negative as it
                // collapses, so alpha grows from 0 over the first 42dp of collapse. At 21dp it is
                // 0.5, and anything above 0.75, such as 35dp giving about 0.83, jumps straight to
                // 1.
                float alpha = (float) verticalOffset / (-DeviceUtils.dp2px(getContext(), 42));
                if (alpha > 0.75f) {
                    alpha = 1f;
                }
                // The title fades in while the rank image and the update time fade out, using
                // complementary alphas.
                mTitleView.setAlpha(alpha);
                mRankImg.setAlpha(1 - alpha);
                mTimeText.setAlpha(1 - alpha);
            }
        });

        mBackImg = (ImageView) findViewById(R.id.action_bar_back);
        // Back closes the whole host activity, not just this fragment.
        mBackImg.setOnClickListener(v -> getActivity().finish());

        mMoreImg = (ImageView) findViewById(R.id.action_bar_more);
        mMoreImg.setOnClickListener(v -> share());

        mRankImg = (ImageView) findViewById(R.id.rank_title_img);
        mTimeText = (TextView) findViewById(R.id.update_text);

        mSegmentView = (SegmentedControlView) findViewById(R.id.segment_mode_view);
        mViewPager = (ParentViewPager) findViewById(R.id.rank_viewpager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Runs for swipes as well as tab taps, so the static index and the tab highlight
                // follow the pager either way.
                mViewPagerSelectedPos = position;
                if (mSegmentView != null) {
                    mSegmentView.switchSegment(position);
                    Map<String,String> map = new HashMap<>();
                    // Positions 0, 1 and 2 map to ext10 values 1, 2 and 3; any other position
                    // sends the report with no ext10.
                    if(position == 0){
                        map.put("ext10","1");
                    }
                    else if(position == 1){
                        map.put("ext10","2");
                    }
                    else if(position == 2){
                        map.put("ext10","3");
                    }
                    DataReportManager.reportModuleLogData(101023,200410,2,1,33,map);
                }
            }
        });
        // The child fragment manager makes the page fragments owned by this fragment.
        mAdapter = new RanksAdapter(getChildFragmentManager(),getContext());
        mAdapter.initAdapter();
        mViewPager.setAdapter(mAdapter);
        // The limit equals the page count, so every page stays alive once created and switching
        // tabs does not rebuild it.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        initSegmentView();

        //会跳转到某一页
        mViewPagerSelectedPos = 0;
        int selectedPage = getActivity().getIntent().getIntExtra("selected",0);
        if(selectedPage != 0){
            mViewPager.setCurrentItem(selectedPage,true);
        }
    }

    /**
     * Static helpers that build share content from mViewPagerSelectedPos alone; each one yields an
     * empty string or list for any index other than 0, 1 or 2.
     */
    public static class Share{
        public static String getSummary(){
            String summary = "";
            if(mViewPagerSelectedPos == 0)
                summary = "快来看看有哪些不可错过的精彩内容！";
            else if(mViewPagerSelectedPos == 1)
                summary = "营地高能榜单奉上，快来看看有哪些不可错过的精彩内容！";
            else if(mViewPagerSelectedPos == 2)
                summary = "炙手可热！快来看看是否有你关注的超级特种兵吧！";
            return summary;
        }

        public static String getTitle(){
            String title = "";
            if(mViewPagerSelectedPos == 0)
                title = "今日营地热门内容大搜罗！";
            else if(mViewPagerSelectedPos == 1)
                title = "请注意！高能榜单来袭！";
            else if(mViewPagerSelectedPos == 2)
                title = "创作之星榜单新鲜出炉！";
            return title;
        }

        /**
         * Returns a new list holding at most one image URL.
         */
        public static ArrayList<String> getImgUrls(){
            ArrayList<String> imgs = new ArrayList<>();
            if(mViewPagerSelectedPos == 0)
                imgs.add("https://imgcdn.gamecamp.example/images/common/hot.png");
            else if(mViewPagerSelectedPos == 1)
                imgs.add("https://imgcdn.gamecamp.example/images/common/charge.png");
            else if(mViewPagerSelectedPos == 2)
                imgs.add("https://imgcdn.gamecamp.example/images/common/pgcstar.png");
            return imgs;
        }

        /**
         * The tab query parameter carries the selected index, 0 to 2.
         */
        public static String getTargetUrl(){
            String targetUrl = "";
            if(mViewPagerSelectedPos == 0)
                targetUrl = "https://ctest.gamecamp.example/camp/rechargeRanking/?tab=" + "0";
            else if(mViewPagerSelectedPos == 1)
                targetUrl = "https://ctest.gamecamp.example/camp/rechargeRanking/?tab=" + "1";
            else if(mViewPagerSelectedPos == 2)
                targetUrl = "https://ctest.gamecamp.example/camp/rechargeRanking/?tab=" + "2";
            return targetUrl;
        }

        /**
         * Builds one JSON object with type, controller, uri and param, where param is itself a
         * JSON string such as {"selected":1}. The same string is stored under both the
         * momentButton and button keys.
         */
        public static Bundle getBundle(){
            Bundle bundle = new Bundle();
            JSONObject paramJson = new JSONObject();
            // 将当前pager添加进去
            try {
                // A failure here is only printed, and the bundle is still built.
                paramJson.put("selected",mViewPagerSelectedPos);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("param", paramJson.toString());
                jsonObject.put("type", 10005);
                jsonObject.put("controller", "PGNewsRankViewController");
                jsonObject.put("uri", "com.tencent.gamehelper.ui.inforank.HotRankActivity");
            } catch (Exception e) {
                e.printStackTrace();
            }
            bundle.putString("momentButton", jsonObject.toString());
            bundle.putString("button", jsonObject.toString());
            return bundle;
        }
    }

    /**
     * Share UI listener whose onComplete sends the same log event as shareSuccess in share(), with
     * ext1 taken from mShareType; the other callbacks only defer to the parent.
     */
    public class RankShareUIListener extends MyShareUIListener {

        @Override
        public void onCancel() {
            super.onCancel();
        }

        @Override
        public void onComplete(Object o) {
            super.onComplete(o);
            Map<String,String> map = new HashMap<>();
            map.put("ext1",String.valueOf(mShareType));
            if(mViewPagerSelectedPos == 0){
                map.put("ext10","1");
            }
            else if(mViewPagerSelectedPos == 1){
                map.put("ext10","2");
            }
            else if(mViewPagerSelectedPos == 2){
                map.put("ext10","3");
            }
            DataReportManager.reportModuleLogData(101023,400004,4,1,22,map);
        }

        @Override
        public void onError(UiError error) {
            super.onError(error);
        }

        @Override
        public void onWarning(int i) {
            super.onWarning(i);
        }
    }

    /**
     * Opens the share dialog for the current tab and reports at three points: on opening, when a
     * share target is clicked, and on a successful share. Index 1 uses the recharge rank share
     * action; 0, 2 and any other index use the news rank action.
     */
    private void share(){
        String shareAction = "";
        if(mViewPagerSelectedPos == 1){
            shareAction=ShareReportUtil.ShareAction.SHARE_ACTION_RECHARGE_RANK.getActionName();
        }else {
            shareAction=ShareReportUtil.ShareAction.SHARE_ACTION_NEWS_RANK.getActionName();
        }

        ShareDialogV2 dialog = new ShareDialogV2(getContext());
        // Content comes from the static Share helpers, so it reflects the tab that is selected
        // when the button is pressed.
        ShareUrlInfo shareUrlInfo = new ShareUrlInfo().setTitle(Share.getTitle())
                .setSummary(Share.getSummary())
                .setTargetUrl(Share.getTargetUrl())
                .setImgUrl(Share.getImgUrls())
                .setBundle(Share.getBundle())
                .setReportInfo(new ShareReportEntity(shareAction, ""))
                .setSupportShareTypes(new int[]{1, 2, 3, 4, 8, 5});
        // On a target click, ext1 is the selected share type and ext10 is the tab; types 5 and 8
        // go to one report id and every other type goes to another.
        dialog.setShareClickListener(shareItem -> {
            Map<String,String> map = new HashMap<>();
            int shareType = shareItem.shareInfo.getSelectShareType();
            map.put("ext1", String.valueOf(shareType));
            if(mViewPagerSelectedPos == 0){
                map.put("ext10","1");
            }
            else if(mViewPagerSelectedPos == 1){
                map.put("ext10","2");
            }
            else if(mViewPagerSelectedPos == 2){
                map.put("ext10","3");
            }

            if (shareType == 5 ||
                    shareType == 8) {
                DataReportManager.reportModuleLogData(101023, 200058, 2, 1, 22, map);
            } else {
                DataReportManager.reportModuleLogData(101023, 200068, 2, 1, 22, map);
            }
        });
        // On success, the report carries ext1 as the share type passed to this callback, plus the
        // tab's ext10.
        dialog.setShareInfo(shareUrlInfo, new SocialShareCallback() {
            @Override
            public void shareSuccess(int shareType, BaseShareInfo shareInfo) {
                Map<String,String> map = new HashMap<>();
                map.put("ext1", String.valueOf(shareType));
                if(mViewPagerSelectedPos == 0){
                    map.put("ext10","1");
                }
                else if(mViewPagerSelectedPos == 1){
                    map.put("ext10","2");
                }
                else if(mViewPagerSelectedPos == 2){
                    map.put("ext10","3");
                }
                DataReportManager.reportModuleLogData(101023,400004,4,1,22,map);
            }
        });
        dialog.show();
        // Opening report, sent right after show with only the tab's ext10.
        HashMap<String,String> curmap = new HashMap<>();
        if(mViewPagerSelectedPos == 0){
            curmap.put("ext10","1");
        }
        else if(mViewPagerSelectedPos == 1){
            curmap.put("ext10","2");
        }
        else if(mViewPagerSelectedPos == 2){
            curmap.put("ext10","3");
        }
        DataReportManager.reportModuleLogData(101023,200101,2,1,22,curmap);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching; the fragment framework adds the view
        // itself.
        return inflater.inflate(R.layout.layout_hotrank, container, false);
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        // On each show, the tab bar's view is reset through ThreadPool.runUITask rather than
        // directly.
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                mSegmentView.resetView();
            }
        },100);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All view lookups happen here, once the layout from onCreateView exists.
        initView();
    }
}
