/*
 * Runs the team-invite chat screen: it builds the chat list, text and emoji input, a member list
 * at the top and an invite bar at the bottom, and hands message sending, team events and state
 * saving to a TeamInviteChatPresenter. onViewCreated creates the presenter first, then restores or
 * loads the emoji pages, then builds the action bar before the views. That order matters because
 * initView reads both the presenter and the switch icon that initActionBar sets. Keyboard, emoji
 * and list-touch handling share the emojiShowing flag, which onKeyboardChange reads to choose
 * between the send controls and the menu controls.
 */
package com.tencent.g4p.chat.teaminvite;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.base.dialog.DialogHelper;
import com.tencent.g4p.chat.KeyboardMonitor;
import com.tencent.g4p.chat.floatingbar.ChatManager;
import com.tencent.g4p.chat.hallv2.BaseChatFragmentV2;
import com.tencent.g4p.chat.hallv2.BattleListDialog;
import com.tencent.g4p.chat.model.ChatBattleModel;
import com.tencent.g4p.chat.presenter.TeamInviteChatPresenter;
import com.tencent.g4p.chat.record.ChatRecordImageView;
import com.tencent.g4p.report.ActionReporter;
import com.tencent.g4p.gangup.GangUpManager;
import com.tencent.g4p.gangup.GangUpTeamSettingActivity;
import com.tencent.g4p.gangup.model.GangUpTeamData;
import com.tencent.g4p.utils.GangUpUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.global.AppContextHolder;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.CustomRootLayout;
import com.tencent.gamehelper.view.pagerindicator.EmojiPageIndicator;
import com.tencent.gvoice.GvoiceHelper;

import java.util.List;

/**
 * 约战组队
 */

public class TeamInviteChatFragment extends BaseChatFragmentV2 implements View.OnClickListener, KeyboardMonitor.KeyboardListener, ConvenientInput.InputSelectListener, TeamInviteBottomView.OnSendBattleListener{

    /**
     * Created in onViewCreated and set to null in onDestroy; initView and initInviteView both call
     * into it, so it must exist before they run.
     */
    private TeamInviteChatPresenter presenter;
    private BaseChatAdapter adapter;
    private TeamInviteBottomView inviteView;
    private FrameLayout rootFrame;
    private KeyboardMonitor keyboardWatcher;

    private TextView teamNumView;
    private ImageView switchIcon;

    /**
     * Set to false in initView while the pull-refresh header is hidden; isRefreshing does not read
     * it.
     */
    private boolean refreshing;
    /**
     * True while the emoji panel is open in place of the soft keyboard, so onKeyboardChange keeps
     * the send controls when the keyboard goes away.
     */
    private boolean emojiShowing;
    private ConstraintLayout memberListContainer;
    private ImageView showMenuButton;
    private ImageView hideMenuButton;
    private View splitView;
    private ConstraintLayout inputFrame;
    private LinearLayout menuFrame;
    private LinearLayout menuGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_layout_v2, null);
    }

    /**
     * Quick-phrase list built in initView with this fragment as its listener, so a picked phrase
     * arrives in onSelect.
     */
    private ConvenientInput.PhraseAdapter convenientInput;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new TeamInviteChatPresenter(this);
        setChatPresent(presenter);
        // Both branches fill emojiPages, which initView needs to build the emoji pager; only the
        // restore branch also hands the saved bundle to the presenter.
        if(savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            loadGameEmoji();
        }
        // initActionBar must come before initView, because updateArrowIcon inside initView sets
        // the background of switchIcon, which is assigned here.
        initActionBar();
        initView(view);
        // Entries for the popup opened by the plus button: key 1 is for taking a photo and key 2
        // is for picking from the phone album.
        popupChoices.put(1, "拍照");
        popupChoices.put(2, "从手机相册选取");
        presenter.refreshMessageList();
        // The voice channel is started only when the voice helper reports it is not yet
        // initialized, so an existing session is left alone.
        if(!GvoiceHelper.getInstance().isInitialized()) {
            presenter.startVoiceChannel();
        }
        presenter.onShow();
        // Jumps the list toward the newest messages, but only when the adapter holds more than one
        // item.
        if(adapter.getCount() > 1) {
            chatListView.setSelection(adapter.getCount() - 1);
        }
    }

    private void loadGameEmoji() {
        emojiPages = EmojiGenerator.getInstance(AppContextHolder.get().getContext()).getEmojiPage();
    }

    private void restoreState(Bundle presistentState) {
        emojiPages = EmojiGenerator.getInstance(AppContextHolder.get().getContext()).getEmojiPage();
        presenter.restoreState(presistentState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        adapter = new BaseChatAdapter();
        chatListView = (ListView) view.findViewById(R.id.listview);
        View refreshFrame = LayoutInflater.from(AppContextHolder.get().getContext()).inflate(R.layout.chat_refresh, null);
        chatListView.addHeaderView(refreshFrame);
        chatListView.setAdapter(adapter);
        // Touching the message list closes the emoji panel and the keyboard, then calls
        // onKeyboardChange(false, 0) directly so the bottom buttons switch back to menu mode. It
        // returns false, so the list still scrolls.
        chatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emojiShowing = false;
                hideInputPanel();
                KeyboardUtil.hideKeyboard(inputEditText);
                onKeyboardChange(false, 0);
                return false;
            }
        });
        // The refresh header is added but hidden, which leaves this page with no pull-to-refresh
        // indicator.
        refreshing = false;
        chatListView.findViewById(R.id.chat_refresh_frame).setVisibility(View.GONE);
        chatListView.findViewById(R.id.chat_refresh_progressbar).setVisibility(View.GONE);
        rootLayout = (CustomRootLayout)view.findViewById(R.id.chat_layout_view);
        memberListContainer = (ConstraintLayout)view.findViewById(R.id.member_list_container);
        // The top member list reports its events to the presenter and starts from the team data
        // held by GangUpManager.
        TeamInviteTopView memberListView = new TeamInviteTopView(getContext(), memberListContainer);
        presenter.setInviteView(memberListView);
        memberListView.setListener(presenter);
        memberListView.updateTeam(GangUpManager.getInstance().getTeamData());
        inputEditText = (EditText) view.findViewById(R.id.chat_msg_input);
        inputEditText.setOnClickListener(this);
        inputEditText.setOnKeyListener(keyListener);
        inputEditText.addTextChangedListener(chatTextWatcher);
        inputEditText.setOnFocusChangeListener(focusListener);
        inputEditText.addTextChangedListener(sendTextWatcher);
        // Multi-line text flag with single-line mode off lets a message wrap over several lines.
        inputEditText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        inputEditText.setSingleLine(false);

        emojiButton = (ImageView) view.findViewById(R.id.iv_emoji);
        emojiButton.setOnClickListener(this);

        plusButton = (ImageView) view.findViewById(R.id.iv_add);
        plusButton.setOnClickListener(this);

        showMenuButton = (ImageView) findViewById(R.id.bt_show_menu);
        showMenuButton.setOnClickListener(this);

        sendButton = (TextView) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        splitView = findViewById(R.id.v_split);
        recordImageView = (ChatRecordImageView)view.findViewById(R.id.iv_microphone);
        emojiPanel = view.findViewById(R.id.tgt_chat_emoji_view);
        view.findViewById(R.id.chat_emoji_dice).setVisibility(View.GONE);

        inputFrame = (ConstraintLayout)view.findViewById(R.id.input_frame);
        menuFrame = (LinearLayout)view.findViewById(R.id.menu_frame);
        menuGroup = (LinearLayout)view.findViewById(R.id.menu_group);
        hideMenuButton = (ImageView)view.findViewById(R.id.bt_hide_menu);
        hideMenuButton.setOnClickListener(this);
        hideMenuButton.setImageResource(R.drawable.chat_bottom_hide_menu_v2);
        // The voice-record button and its divider stay hidden on this page.
        recordImageView.setVisibility(View.GONE);
        splitView.setVisibility(View.GONE);
        // Registers for keyboard show/hide callbacks; onDestroy clears the listener and releases
        // the monitor.
        keyboardWatcher = KeyboardMonitor.getInstance(getActivity());
        keyboardWatcher.register(this);

        emojiPageIndicator = (EmojiPageIndicator) view.findViewById(R.id.tgt_chat_emoji_indicator);
        emojiPanel = view.findViewById(R.id.tgt_chat_emoji_view);
        emojiViewPager = (ViewPager) view.findViewById(R.id.tgt_chat_emoji_viewpager);
        // The pager takes its pages from emojiPages, filled earlier in onViewCreated, and delivers
        // picks to emojiSelectListener.
        EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(emojiPages, emojiSelectListener, AppContextHolder.get().getContext(), emojiViewPager);
        emojiViewPager.setAdapter(emojiPagerAdapter);
        emojiPageIndicator.setViewPager(emojiViewPager);
        rootFrame = (FrameLayout)view.findViewById(R.id.rootframe);
        initInviteView();
        view.findViewById(R.id.convenient_input_container).setVisibility(View.VISIBLE);
        convenientInput = ConvenientInput.create((RecyclerView)view.findViewById(R.id.convenient_input), this);
        // Sets the arrow in the action bar from the visibility that the presenter reports after it
        // toggles rootLayout.
        updateArrowIcon();
        // The page opens on the invite menu with the text input hidden; in onClick, bt_hide_menu
        // and bt_show_menu swap these two frames.
        menuFrame.setVisibility(View.VISIBLE);
        inputFrame.setVisibility(View.GONE);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Flushes queued action reports when the page is paused.
        ActionReporter.getInstance().flush();
    }

    @Override
    public void onStart(){
        super.onStart();
        GangUpTeamData teamData = GangUpManager.getInstance().getTeamData();
        // When a team exists, reporting starts with team extras and a statistics event carries the
        // leader and team IDs. The unconditional calls below run in either case, so with a team
        // the statistics event is sent twice.
        if(null != teamData) {
            ActionReporter.getInstance().startReporting(
                    11,
                    3,
                    11103001,
                    GangUpUtils.toReportExtra(teamData)
            );
            StatisticsReporter.report(106017, 11103001, 2, 6, 3, StatisticsReporter.buildExtraParams(teamData.leaderUserID+"", teamData.teamID+"", null, null, null, null, null, null, null, null));
        }

        ActionReporter.getInstance().reportOnce(
                11,
                3,
                11103001,
                null
        );
        StatisticsReporter.report(106017, 11103001, 2, 6, 3, null);
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    private void initInviteView(){
        // Fixes the menu bar height at 56dp before the invite bar is added to fill it.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) menuGroup.getLayoutParams();
        lp.height = DensityUtil.dp2px(getContext(), 56.0F);
        menuGroup.setLayoutParams(lp);
        inviteView = new TeamInviteBottomView(getContext(), rootFrame);
        inviteView.setSendListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuGroup.addView(inviteView.getRootView(), params);
        // Waits for the first layout pass so the bar's on-screen position is known before the
        // popup anchor is computed.
        menuGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                menuGroup.getLocationOnScreen(location);
                // The popup anchor is the bar's screen Y minus the status bar height. For example,
                // a bar top at 1800px with a 72px status bar gives 1728.
                inviteView.setPopPosition(location[1] - BattleListDialog.getStatusBarHeight(getActivity()));
                // Removed after its first call, so the anchor is computed once and not on every
                // later layout.
                menuGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Lets the presenter push team changes to the invite bar.
        if(null != presenter) {
            presenter.setTeamListener(inviteView);
        }

        // Sets the start button's initial state from the current team data.
        inviteView.updateStartButton(GangUpManager.getInstance().getTeamData());
    }

    // 保存Presenter状态
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreState, which gives the same bundle back to the presenter when the view
        // is recreated.
        presenter.saveState(outState);
    }

    protected void initActionBar(){
        // The custom bar is inflated and its views are assigned even when the activity has no
        // support action bar. This means later calls to updateTitle and updateTeamNum still have
        // views to write to.
        final View actionBar = LayoutInflater.from(getActivity()).inflate(R.layout.chat_action_bar_team_invite, null);
        titleView = (TextView) actionBar.findViewById(R.id.chat_title_nickname);
        titleView.setText("我的组队");
        teamNumView = (TextView)actionBar.findViewById(R.id.chat_title_team_num);
        switchIcon = (ImageView)actionBar.findViewById(R.id.iv_switch_icon);

        // All four controls route to onClick in this fragment.
        actionBar.findViewById(R.id.chat_action_back).setOnClickListener(this);
        actionBar.findViewById(R.id.select_hall_container).setOnClickListener(this);
        actionBar.findViewById(R.id.chat_team_set_icon).setOnClickListener(this);
        actionBar.findViewById(R.id.chat_team_quit_icon).setOnClickListener(this);

        ActionBar ab = ((AppCompatActivity)getActivity()).getSupportActionBar();
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL);
        if(ab != null) {
            ab.setCustomView(actionBar, layoutParams);
            ab.setDisplayShowCustomEnabled(true);
        }
        // The title and member count keep their defaults when there is no team data.
        GangUpTeamData data = GangUpManager.getInstance().getTeamData();
        if(data != null) {
            updateTeamNum(data);
            updateTitle(data);
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // The send and emoji buttons replace the menu and plus buttons while the keyboard is up or
        // the emoji panel is open. Otherwise the menu and plus buttons come back.
        if(isShow) {
            showMenuButton.setVisibility(View.GONE);
            plusButton.setVisibility(View.GONE);
            emojiButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
        } else if(emojiShowing) {
            showMenuButton.setVisibility(View.GONE);
            plusButton.setVisibility(View.GONE);
            emojiButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            showMenuButton.setVisibility(View.VISIBLE);
            plusButton.setVisibility(View.VISIBLE);
            emojiButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSelect(final String text){
        // A picked quick phrase is sent straight through the presenter, with no link list and
        // without touching the text in the input box.
        presenter.sendMessage(text, (List) null);
    }

    @Override
    public void updateListView(int arg1, int arg2, int arg3){
        // The three arguments are ignored; the adapter is simply told that its data changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isRefreshing(int srvRet) {
        return false;
    }

    @Override
    public void dealNewMsg(int businessId){

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_send) {// 发送消息
            // Empty input sends nothing. The text and the collected links are cleared only when
            // sendMessage returns true, so a message that fails to send stays in the box.
            if (inputEditText != null && !TextUtils.isEmpty(inputEditText.getEditableText())) {
                if(sendMessage(inputEditText.getEditableText().toString(), inputLinks, 1)) {
                    inputEditText.setText("");
                    inputLinks.clear();
                }
            }
        } else if( id == R.id.chat_action_back) {
            getActivity().finish();
        }  else if(id == R.id.bt_show_menu){
            menuFrame.setVisibility(View.VISIBLE);
            inputFrame.setVisibility(View.GONE);
        } else if(id == R.id.bt_hide_menu){
            menuFrame.setVisibility(View.GONE);
            inputFrame.setVisibility(View.VISIBLE);
        }
        else if(id == R.id.iv_emoji){
            // Toggles between the emoji panel and the keyboard; emojiShowing is updated first so
            // onKeyboardChange picks the correct button set when the keyboard callback arrives.
            if(emojiPanel.getVisibility() == View.VISIBLE){
                emojiShowing = false;
                hideInputPanel();
                KeyboardUtil.showKeyboard(inputEditText);
            } else {
                emojiShowing = true;
                KeyboardUtil.hideKeyboard(inputEditText);
                emojiPanel.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.iv_add){//增加按钮
            showPopupWindow();
        } else if(id == R.id.select_hall_container) {
            // the hall selector has no action on this page
        } else if(id == R.id.chat_team_set_icon) {
            // A leader opens the team settings screen to edit the team; any other member gets a
            // read-only recruitment-conditions dialog for the same team data.
            if(GangUpManager.getInstance().isLeader()) {
                GangUpTeamSettingActivity.startModifyTeam(getContext());
            } else {
                new RecruitmentConditionsDialog(getContext()).show(GangUpManager.getInstance().getTeamData());
            }
        } else if(id == R.id.chat_team_quit_icon) {
            DialogHelper.showCustomDialog(getContext(), null, "是否退出队伍", "取消", "确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The negative button only closes the dialog; any other button clears the chat
                    // history before closing it.
                    if(which == DialogInterface.BUTTON_NEGATIVE) {
                        dialog.dismiss();
                    } else {
                        ChatManager.clearHistory();
                        dialog.dismiss();
                    }

                }
            });
        }
    }

    /**
     * Only the emoji panel is hidden here; the keyboard is handled separately by the callers.
     */
    private void hideInputPanel() {
        emojiPanel.setVisibility(View.GONE);
    }

    private void updateArrowIcon() {
        // A true result from the presenter shows the down arrow and a false result shows the up
        // arrow.
        if(presenter.toggleViewVisibility(rootLayout)) {
            switchIcon.setBackgroundResource(R.drawable.hallchat_arrow_down_v2);
        } else {
            switchIcon.setBackgroundResource(R.drawable.hallchat_arrow_up_v2);
        }
    }

    @Override
    public void onBattleSelected(List<ChatBattleModel.InnerItem> list) {
        // The battle dialog is closed first, then the chosen items are sent.
        inviteView.dismissBattleDialog();
        sendBattleItems(list);
    }

    public void updateTitle(GangUpTeamData data) {
        // Falls back to the default title when the data, its team option or the team name is null
        // or empty.
        if(null == data || null == data.teamOption || TextUtils.isEmpty(data.teamOption.teamName)) {
            titleView.setText("我的组队");
        } else {
            titleView.setText(data.teamOption.teamName);
        }
    }

    public void updateTeamNum(GangUpTeamData data) {
        if(data != null && data.playerList != null) {
            // Shows the current size against the limit; for example, 3 players with a limit of 5
            // shows "3/5". It shows an empty string when the data or its player list is null.
            teamNumView.setText(data.playerList.size() + "/" + data.getPlayerLimitNum());
        } else {
            teamNumView.setText("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the invite bar before the references are dropped.
        if(null != inviteView) {
            inviteView.release();
            inviteView = null;
        }
        if(keyboardWatcher != null) {
            // The keyboard listener is cleared before the monitor is released, so no further
            // keyboard changes reach this fragment.
            keyboardWatcher.register(null);
            keyboardWatcher.release();
            keyboardWatcher = null;
        }
        if(convenientInput != null) {
            convenientInput.setListener(null);
            convenientInput = null;
        }
        // The presenter and the views are dropped at destroy time.
        presenter = null;
        rootFrame = null;
        switchIcon = null;
        teamNumView = null;
        convenientInput = null;
    }
}
