/*
 * Team chat screen built on BaseChatFragment. onCreateView inflates the team layout, then
 * onViewCreated runs initView to wire the list, its adapter, a spacer header and the input box,
 * and then initData to load emoji data and create and load a ChatTeamChatPresenter bound to this
 * fragment. updateGameButton and updateListView refresh the launch-game button and the message
 * list. Several base-class hooks, such as loadMore, dealNewMsg and updateTitleRemark, are left
 * empty here.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.chat.presenter.BaseChatPresenter;
import com.tencent.gamehelper.ui.chat.presenter.ChatTeamChatPresenter;
import com.tencent.gamehelper.ui.chatteam.ChatTeamManager;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;
import com.tencent.gamehelper.ui.chatteam.util.ChatTeamReportUtil;
import com.tencent.gamehelper.view.CustomRootLayout;
import com.tencent.gvoice.VoiceHelper;

public class ChatTeamChatFragment extends BaseChatFragment {

    private ImageView mGameButton;
    private BaseChatFragment.ChatListAdapter mListAdapter;
    private ChatTeamChatPresenter mPresenter;


    /**
     * Reports the launch with the value 1 first, then asks ChatTeamManager to start the team's
     * game from this fragment's context.
     */
    private void handleLaunchGameClick() {
        ChatTeamReportUtil.reportLaunchGame(1);
        ChatTeamManager.getInstance().launchTeamGame(getContext());
    }

    private void initData() {
        initEmojiData();
        // The presenter receives this fragment, so it is created only after initView has set up
        // the list and input views.
        mPresenter = new ChatTeamChatPresenter(this);
        mPresenter.loadData();
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void initView(View view) {
        mRootView = view.findViewById(R.id.chat_layout_view);
        mGameButton = view.findViewById(R.id.game_btn);
        mListView = view.findViewById(R.id.listview);
        mListAdapter = new BaseChatFragment.ChatListAdapter();
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(mOnScrollListener);
        mListView.setOnTouchListener(mTouchListener);
        // A blank 16dp header row gives the list top padding. Because it sits at list position 0,
        // updateListView adds 1 to every data position.
        View headView = new View(getContext());
        headView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 16.0f)));
        mListView.addHeaderView(headView);

        // The text watcher is added only after initInputView, which is expected to assign
        // mEditText.
        initInputView(view);
        mEditText.addTextChangedListener(mTextWatcherWithAT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.chat_layout_team, null);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any voice message still playing once the fragment stops, so audio does not go on
        // after the screen leaves view.
        VoiceHelper.getInstance().stopPlay();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData, because the presenter's work ends in updateListView
        // and updateGameButton, which use the adapter and views set up here.
        initView(view);
        initData();
    }

    public void updateGameButton(ChatTeamInfo team) {
        // The button is live when the current user is the team leader or when buttonStatus is 1. A
        // null team, or any other case, shows the off image and clears the click listener, so taps
        // do nothing.
        if (team != null && (team.leaderUserId == AccountMgr.getInstance().getMyselfUserId() || team.buttonStatus == 1)) {
            mGameButton.setImageResource(R.drawable.cg_team_room_game_btn_on);
            mGameButton.setOnClickListener(v -> handleLaunchGameClick());
        } else {
            mGameButton.setImageResource(R.drawable.cg_team_room_game_btn_off);
            mGameButton.setOnClickListener(null);
        }
    }

    @Override
    public void updateTitleRemark() {

    }

    @Override
    public void updateListView(int investScroll, int position, int offset) {
        // The adapter is refreshed every time. A negative position keeps the current scroll, and
        // zero or more moves the list.
        mListAdapter.notifyDataSetChanged();
        if (position >= 0) {
            // With offset 0 the row is simply selected; otherwise it is placed offset pixels from
            // the top. For example, position 3 with offset 20 calls setSelectionFromTop(4, 20),
            // since the header takes row 0.
            if (offset == 0) {
                mListView.setSelection(position + 1);
            } else {
                mListView.setSelectionFromTop(position + 1, offset);
            }
        }
    }

    @Override
    public void dealNewMsg(int addCount) {

    }

    @Override
    public String getChatScene() {
        return "CHAT_TEAM_CHAT_SCENES";
    }


    @Override
    protected void loadMore(int chatType, BaseChatPresenter.LoadMoreCallback callback, int pageNo) {

    }

    @Override
    public boolean isRefreshing(int pageNo) {
        return false;
    }
}
