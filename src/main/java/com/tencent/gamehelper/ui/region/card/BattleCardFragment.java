/*
 * Shows a player's career card as a list of name, battle and picture rows under a game-specific
 * header, with a bottom bar for adding a friend or opening the home page when the card is someone
 * else's. updateView refreshes the presenter's state, rebuilds the header and bottom bar, shows
 * loading for other players and requests the card. The result comes back through
 * notifyDataSetChanged, which stops the refresh spinner and shows either content or an error view
 * with retry. Pull-to-refresh is enabled by the scroll listener only while the list rests at its
 * top, and activity results either reload the card or pass pictures on.
 */
package com.tencent.gamehelper.ui.region.card;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.ui.information.BgPageView;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.region.RegionContext;
import com.tencent.gamehelper.ui.region.card.view.BaseCardHeaderView;
import com.tencent.gamehelper.ui.region.model.CardItem;
import com.tencent.gamehelper.ui.region.model.ClipData;
import com.tencent.gamehelper.utils.FileUriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 生涯卡片fragment
 */
public class BattleCardFragment extends BaseBattleCardFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View mBattleCardBgView;

    private View mBottomLayout;
    private View mAddFriendBtn;
    private View mToHomePageBtn;

    private BaseCardHeaderView mHeaderView;
    private ViewGroup mHeaderViewGroup;

    private ListView mListView;
    private RegionBattleCardAdapter mAdapter;

    private RegionContext mRegionContext;
    private Activity mActivity;

    private SwipeRefreshLayout mSwipeLayout;//下拉刷新
    private BgPageView mBgPageView;//页面背景状态(数据loading及加载异常)
    /**
     * Top offset of the first row, recorded once when the list has top padding; it is the
     * threshold for enabling pull-to-refresh, and 0 means not yet recorded.
     */
    private int mFirstChildPos;

    /**
     * The same region context is later handed to the adapter and, in updateView, to the presenter,
     * so all card parts post and receive messages on one context.
     */
    public BattleCardFragment(RegionContext regionContext) {
        mRegionContext = regionContext;
    }

    // Used when the system recreates the fragment; the cards then share a new region context.
    public BattleCardFragment() {
        this(new RegionContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class's returned view is ignored; the fragment's own layout is inflated and
        // returned.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(AppResources.Layout.battle_card_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before updateView, which uses the header group, bottom layout and
        // background view set up there.
        initView(view);
        updateView();
    }

    //页面布局初始化
    private void initView(View rootView) {
        mActivity = getActivity();
        // The host activity must be a BaseActivity, or this cast throws.
        ActionBar actionBar = ((BaseActivity)mActivity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();//隐藏actionBar
        }
        mBattleCardBgView = rootView.findViewById(AppResources.Id.battle_card_page_bg);
        mBottomLayout = rootView.findViewById(AppResources.Id.battle_card_bottom_layout);
        mAddFriendBtn = rootView.findViewById(AppResources.Id.add_friend_btn);
        mToHomePageBtn = rootView.findViewById(AppResources.Id.to_home_page_btn);
        mHeaderViewGroup = (ViewGroup) rootView.findViewById(AppResources.Id.battle_card_header_layout);
        //下拉刷新
        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(AppResources.Id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mListView = (ListView) rootView.findViewById(AppResources.Id.battle_card_listview);
        mAdapter = new RegionBattleCardAdapter(getActivity(), mRegionContext);
        // The adapter gets this fragment as its BattleCardImpl so each row view can call back into
        // the page.
        mAdapter.setBattleCardImpl(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(mOnScrollListener);

        // BgPageView switches the tips container between loading, error and content, in place of
        // the swipe layout.
        mBgPageView = new BgPageView(getActivity().getApplicationContext(),(LinearLayout)rootView.findViewById(AppResources.Id.tips_view), mSwipeLayout);
        // One CardItem per view type, and the list order is the row order. The name row must come
        // first: the adapter measures the first name view it creates and passes that height to
        // picture views, which would otherwise get 0.
        List<CardItem> list = new ArrayList<>();
        list.add(new CardItem(RegionBattleCardAdapter.NAME_RELATE));
        list.add(new CardItem(RegionBattleCardAdapter.BATTLE_RELATE));
        list.add(new CardItem(RegionBattleCardAdapter.PICTURE_REALTE));

        mAdapter.setDataList(list);
    }

    //页面数据更新
    @Override
    public void updateView() {
        // These presenter updates run before the header, the bottom bar and the request, all of
        // which read mBattlePageInfo.
        mPresenter.setRegionContext(mRegionContext);
        mPresenter.updateGameId();
        mPresenter.updateMyUserId();
        mPresenter.updateFromActivity();

        //标题部分
        initHeaderView();
        //底部部分
        initBottomView();
        //如果非自己，默认loading
        if (mBattlePageInfo.mMyUserId != mBattlePageInfo.mPlayerItem.userId) {
            // Only another player's card shows the loading state; your own card keeps its rows
            // visible while the request runs.
            mBgPageView.showLoading();
        }
        //开始请求数据
        mPresenter.getBattleCardInfo(mBattlePageInfo.mPlayerItem.userId, mBattlePageInfo.mGameId);
    }

    //顶部部分初始化
    public void initHeaderView() {
        // The header is built on first use or when the game id changes, and is otherwise reused.
        // createView picks the header for that game, and the old header is removed before the new
        // one is added.
        if (mHeaderView == null || mHeaderView.getGameId() != mBattlePageInfo.mGameId) {
            mHeaderView = BaseCardHeaderView.createView(getActivity(), mBattlePageInfo.mGameId);
            mHeaderView.setBattleCardFragment(this);
            mHeaderViewGroup.removeAllViews();
            mHeaderViewGroup.addView(mHeaderView);
        }
    }

    //底部部分初始化
    private void initBottomView() {
        // The ids are captured as finals so the click listeners use the values from when the bar
        // was set up.
        final long mineUserId = mBattlePageInfo.mMyUserId;
        final long otherUserId = mBattlePageInfo.mPlayerItem.userId;
        if (otherUserId == mineUserId) {
            //隐藏底部部分
            mBottomLayout.setVisibility(View.GONE);
        } else {
            //显示底部部分，显示加好友、去TA主页等内容
            mBottomLayout.setVisibility(View.VISIBLE);

            // Friend and blacklist state is read from the local manager once per setup;
            // hideAddFriendBtn hides the button later when needed.
            boolean isMyFriend = AppFriendShipManager.getInstance().isAppFriend(otherUserId, mineUserId);
            boolean isInBlackList = AppFriendShipManager.getInstance().isAppBlacklist(otherUserId, mineUserId);
            //判断是否已经是好友或黑名单
            if (isMyFriend || isInBlackList) {
                //隐藏"加好友"
                mAddFriendBtn.setVisibility(View.GONE);
            } else {
                //显示"加好友"
                mAddFriendBtn.setVisibility(View.VISIBLE);
                mAddFriendBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.addFriend(otherUserId, 0L, 0L, "正在添加好友");
                    }
                });
            }

            mToHomePageBtn.setVisibility(View.VISIBLE);
            mToHomePageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomePageActivity.startHomePageActivity(getActivity(), otherUserId);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Refetches the same user and game; the spinner is cleared in notifyDataSetChanged.
        mPresenter.getBattleCardInfo(mBattlePageInfo.mPlayerItem.userId, mBattlePageInfo.mGameId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a request with code 8080 succeeds, the card is refetched and ON_MARK_PIC_ADD is
        // broadcast with a null payload.
        if (requestCode == 8080 && resultCode == BaseActivity.RESULT_OK) {
            mPresenter.getBattleCardInfo(mBattlePageInfo.mPlayerItem.userId, mBattlePageInfo.mGameId);
            // 新增检讨图片时发出的通知
            EventCenter.getInstance().sendEvent(EventId.ON_MARK_PIC_ADD, (Object) null);
        }

        // 处理图片选取、裁剪及拍照的结果
        if (resultCode == BaseActivity.RESULT_OK) {
            if (requestCode == 10001
                    || requestCode == 10002
                    || requestCode == 10003) {
                // The raw result is wrapped and posted to the region context, so whichever handler
                // registered for REGION_HANDLE_CLIP_RESULT processes it.
                ClipData clipData = new ClipData();
                clipData.requestCode = requestCode;
                clipData.resultCode = resultCode;
                clipData.data = data;
                mRegionContext.postMsg(MsgId.REGION_HANDLE_CLIP_RESULT, clipData);
            }
            // Request code 1 returns a file path in the "imgUri" extra. It is turned into a Uri,
            // and the presenter gets the current activity before receiving both the path and the
            // Uri. A missing intent or extra is ignored.
            if (requestCode == 1) {
                if (data != null) {
                    String imgUri = data.getStringExtra("imgUri");
                    if (imgUri != null) {
                        Uri uri = FileUriUtils.getFileUri(getContext(), new File(imgUri));
                        mPresenter.updateContext(getActivity());
                        mPresenter.onGetPicture(imgUri, uri);
                    }
                }
            }
        }
    }

    /**
     * Keeps pull-to-refresh off unless the first row is at its resting top, so dragging down in
     * mid-list scrolls instead of refreshing.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener(){
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            boolean enable = false;
            if(firstVisibleItem == 0 && mListView.getChildAt(0) != null){
                // Example: with top padding 40 and the first row at top 40, the threshold becomes
                // 40. A later top of 40 enables refresh, and a top of 10 after scrolling disables
                // it.
                if(mFirstChildPos == 0 && mListView.getPaddingTop() > 0){
                    mFirstChildPos = mListView.getChildAt(0).getTop();
                }
                // 滑到top，下拉刷新
                if (mListView.getChildAt(0).getTop() >= mFirstChildPos) {
                    // With padding the threshold must have been recorded as positive. Without
                    // padding it stays 0, so any top of 0 or more enables refresh.
                    if(mListView.getPaddingTop() > 0){
                        if(mFirstChildPos > 0){
                            enable = true;
                        }
                    }else if(mListView.getPaddingTop() <= 0){
                        if(mFirstChildPos >= 0){
                            enable = true;
                        }
                    }
                }
            }
            if(enable){
                mSwipeLayout.setEnabled(true);
            }else{
                mSwipeLayout.setEnabled(false);
            }
        }
    };

    @Override
    protected void notifyDataSetChanged() {
        // The progress dialog exists only on a BaseActivity host.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity)getActivity()).hideProgress();
        }
        mSwipeLayout.setRefreshing(false);
        // For another player a failed request shows the error view, whose retry reruns the whole
        // updateView flow. Your own card always shows content, even after a failure.
        if(mBattlePageInfo.mMyUserId != mBattlePageInfo.mPlayerItem.userId && !mBattlePageInfo.mIsDataSuccess){
            mBgPageView.showLoadException(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateView();
                }
            });
        }else{
            mBgPageView.showContent();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getBattleCardInfo() {
        mPresenter.getBattleCardInfo(mBattlePageInfo.mPlayerItem.userId, mBattlePageInfo.mGameId);
    }

    @Override
    public void hideAddFriendBtn() {
        // Guards against calls made before initView has found the button.
        if (mAddFriendBtn != null) {
            mAddFriendBtn.setVisibility(View.GONE);
        }
    }
}
