/*
 * Runs a hall chat screen for one channel. The channel id and hall name come from saved state or
 * the launching intent, and a HallChatPresent2 is bound to this fragment. The fragment wires up
 * the message list, the input bar, the emoji pager, the voice recorder and a bottom hall panel.
 * User actions arrive through onClick and the panel and recorder callbacks, and are forwarded to
 * the presenter. The presenter calls back into updateListView, dealNewMsg, setHallName and
 * closeHall. Back and the back button open a minimize dialog instead of leaving, and
 * onStart/onStop pair presenter.onShow with presenter.onHide.
 */
package com.tencent.g4p.chat.hallv2;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.InputFilter;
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

import com.tencent.common.log.TLog;
import com.tencent.g4p.report.ActionReporter;
import com.tencent.g4p.chat.BottomPopDialog;
import com.tencent.g4p.chat.KeyboardMonitor;
import com.tencent.g4p.chat.floatingbar.ChatManager;
import com.tencent.g4p.chat.model.ChatBattleModel;
import com.tencent.g4p.chat.presenter.HallChatPresent2;
import com.tencent.g4p.chat.record.ChatRecordImageView;
import com.tencent.g4p.chat.record.AudioRecordManager;
import com.tencent.g4p.gangup.GangUpChannelPlayerListActivity;
import com.tencent.g4p.gangup.GangUpManager;
import com.tencent.g4p.gangup.GangUpTeamListActivity;
import com.tencent.g4p.gangup.GangUpTeamSettingActivity;
import com.tencent.g4p.gangup.model.HallInfo;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.global.AppContextHolder;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerindicator.EmojiPageIndicator;
import com.tencent.gvoice.GvoiceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives view clicks, keyboard open/close events, battle and recruit events from the bottom hall
 * panel, and voice-recorder state changes.
 */
public class HallChatFragmentV2 extends BaseChatFragmentV2 implements View.OnClickListener, KeyboardMonitor.KeyboardListener,
        HallChatBottomView.BattleViewCallback, ChatRecordImageView.RecordCallback {
  /**
   * Created in onViewCreated before any state is loaded, because loadFromIntent and loadFromBundle
   * call presenter.setChannelId.
   */
  private HallChatPresent2 presenter;
  private BaseChatAdapter chatAdapter;
  // 顶部所属大厅部分
  private HallChatBottomView hallPanel;
  private FrameLayout rootFrame;
  private ImageView arrowIcon;
  private View actionBarView;
  private FrameLayout retryEnterRoomContainer;

  private String hallName;

  private boolean refreshing;
  /**
   * Counts messages that arrived since the new-message tip was last cleared; updateListView and a
   * tap on the tip reset it to 0.
   */
  private int newMsgCount;
  /**
   * Set when the emoji button opens the panel, so that onKeyboardChange keeps the emoji and send
   * buttons visible after the keyboard closes.
   */
  private boolean emojiVisible;
  private ConstraintLayout msgTipContainer;
  private TextView msgTipNum;
  private ImageView showMenuButton;
  private ImageView hideMenuButton;
  private View splitLine;
  private ConstraintLayout inputFrame;
  private LinearLayout menuFrame;
  private LinearLayout menuGroup;

  private KeyboardMonitor keyboardMonitor;

  private Float voiceOffset = 0.0f;
  /**
   * Registered with recordImageView in initView; a successful upload sends a voice message built
   * from the recorder's seconds and the returned fileId, and textResult is not used.
   */
  private GvoiceHelper.ResultCallback voiceCallback = new GvoiceHelper.ResultCallback() {
    @Override
    public void onResult(boolean result, String fileId, String textResult) {
      if (!result) {
        TGTToast.showToast("录音失败");
      } else {
        presenter.sendVoiceMessage(recordImageView.getRecordSeconds(), fileId);
      }
    }
  };

  /**
   * Filled in onViewCreated; positions 0 and 1 must stay in the order dialogListener checks.
   */
  private List<String> menuItems = new ArrayList<>();
  private BottomPopDialog moreDialog;

  /**
   * Does nothing once the host activity is destroyed or finishing. Every position finishes the
   * activity; position 0 first calls ChatManager.setVisible(true), and position 1 first leaves the
   * channel.
   */
  private BottomPopDialog.OnItemClickListener dialogListener = new BottomPopDialog.OnItemClickListener() {
    @Override
    public void onItemClick(int itemPosition) {
      if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
        return;
      }
      if (itemPosition == 0) {
        // 最小化
        ChatManager.setVisible(true);
      } else if (itemPosition == 1) {
        leaveChannel();
      }
      getActivity().finish();
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without a parent, so the root's XML layout params are not resolved against the
    // container.
    View view = inflater.inflate(R.layout.chat_layout_v2, null);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    TLog.i("HallChatFragmentV2", "onViewCreated");
    presenter = new HallChatPresent2(this);
    setChatPresent(presenter);
    // Saved state takes priority on recreation, so the channel id and presenter state survive a
    // configuration change.
    if (savedInstanceState != null) {
      loadFromBundle(savedInstanceState);
    } else {
      loadFromIntent(getActivity().getIntent());
    }
    // initView must run after emojiPages is loaded because the emoji pager adapter receives it,
    // and initActionBar must run after hallName is set because it writes the title.
    initView(view);
    initActionBar();
    // Labels stored under keys 1 and 2 in the inherited popupChoices map.
    popupChoices.put(1, "拍照");
    popupChoices.put(2, "从手机相册选取");
    menuItems.add("最小化");
    menuItems.add("退出聊天室");
    if (getActivity() instanceof ChatActivity) {
      ((ChatActivity) getActivity()).setNeedBackGesture(true);
    }
    // Seeds the presenter's message list with messages already held for this channel; this only
    // works because setChannelId has already run.
    presenter.getMessages().addAll(HallChatPresent2.getChannelMessages(presenter.getChannelId()));
  }


  @Override
  public void onPause() {
    super.onPause();
    // Flushes queued action reports whenever the page stops being in the foreground.
    ActionReporter.getInstance().flush();
    StatisticsReporter.reportPageLeave(106016);
  }

  /**
   * A missing channelId extra yields 0, and a missing hallName leaves it null, which initActionBar
   * shows as an empty title. Always returns true.
   */
  private boolean loadFromIntent(Intent intent) {
    long groupId = intent.getLongExtra("channelId", 0);
    hallName = intent.getStringExtra("hallName");
    presenter.setChannelId(groupId);
    emojiPages = EmojiGenerator.getInstance(AppContextHolder.getInstance().getContext()).getEmojiPage();
    return true;
  }

  /**
   * Reads the same keys onSaveInstanceState writes and also hands the bundle to
   * presenter.restoreState.
   */
  private boolean loadFromBundle(Bundle savedInstanceState) {
    long groupId = savedInstanceState.getLong("channelId", 0);
    hallName = savedInstanceState.getString("hallName");
    presenter.setChannelId(groupId);
    presenter.restoreState(savedInstanceState);

    emojiPages = EmojiGenerator.getInstance(AppContextHolder.getInstance().getContext()).getEmojiPage();
    return true;
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    // Keys must match those read by loadFromBundle.
    super.onSaveInstanceState(outState);
    outState.putString("hallName", hallName);
    outState.putLong("channelId", presenter.getChannelId());
    presenter.saveState(outState);
  }

  @Override
  protected void initView(View view) {
    chatAdapter = new BaseChatAdapter();
    chatListView = (ListView) view.findViewById(R.id.listview);

    View headerView = LayoutInflater.from(AppContextHolder.getInstance().getContext()).inflate(R.layout.chat_refresh, null);
    // The header is added before setAdapter, which older ListView versions require; it occupies
    // list position 0.
    chatListView.addHeaderView(headerView);
    chatListView.setAdapter(chatAdapter);
    // Touching the list hides the emoji panel and keyboard, then calls onKeyboardChange(false, 0)
    // directly so the input buttons reset at once. Returning false lets the list still scroll.
    chatListView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        HallChatFragmentV2.this.hideEmojiView();
        KeyboardUtil.hideKeyboard(inputEditText);
        onKeyboardChange(false, 0);
        return false;
      }
    });
    chatListView.setOnScrollListener(scrollListener);
    refreshing = false;
    // The refresh header is inflated but its frame and progress bar are hidden here.
    headerView = chatListView.findViewById(R.id.chat_refresh_frame);
    headerView.setVisibility(View.GONE);
    headerView = chatListView.findViewById(R.id.chat_refresh_progressbar);
    headerView.setVisibility(View.GONE);

    msgTipContainer = (ConstraintLayout) view.findViewById(R.id.msg_tip_num_container);
    msgTipContainer.setOnClickListener(this);
    msgTipNum = (TextView) view.findViewById(R.id.msg_tip_num);
    inputEditText = (EditText) view.findViewById(R.id.chat_msg_input);
    inputEditText.setOnClickListener(this);
    inputEditText.setOnKeyListener(keyListener);
    inputEditText.addTextChangedListener(chatTextWatcher);
    inputEditText.setOnFocusChangeListener(focusListener);
    inputEditText.addTextChangedListener(sendTextWatcher);
    // Multi-line input limited by the inherited inputLengthFilter; both text watchers run on every
    // edit.
    inputEditText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE );
    inputEditText.setFilters(new InputFilter[]{inputLengthFilter});
    inputEditText.setSingleLine(false);

    emojiButton = (ImageView) view.findViewById(R.id.iv_emoji);
    emojiButton.setOnClickListener(this);
    plusButton = (ImageView) view.findViewById(R.id.iv_add);
    plusButton.setOnClickListener(this);
    showMenuButton = (ImageView) findViewById(R.id.bt_show_menu);
    showMenuButton.setOnClickListener(this);
    sendButton = (TextView) findViewById(R.id.btn_send);
    sendButton.setOnClickListener(this);
    splitLine = findViewById(R.id.v_split);
    emojiPanel = view.findViewById(R.id.tgt_chat_emoji_view);
    // 大厅聊天室没有骰子表情
    view.findViewById(R.id.chat_emoji_dice).setVisibility(View.GONE);

    inputFrame = (ConstraintLayout) view.findViewById(R.id.input_frame);
    menuFrame = (LinearLayout) view.findViewById(R.id.menu_frame);
    menuGroup = (LinearLayout) view.findViewById(R.id.menu_group);

    hideMenuButton = (ImageView) view.findViewById(R.id.bt_hide_menu);
    hideMenuButton.setOnClickListener(this);
    hideMenuButton.setImageResource(R.drawable.chat_bottom_hide_menu_v2);

    // Attached to the host activity and detached again in onDestroy.
    keyboardMonitor = KeyboardMonitor.attach(getActivity());
    keyboardMonitor.setListener(this);
    emojiPageIndicator = (EmojiPageIndicator) view.findViewById(R.id.tgt_chat_emoji_indicator);

    emojiPanel = view.findViewById(R.id.tgt_chat_emoji_view);
    emojiViewPager = (ViewPager) view.findViewById(R.id.tgt_chat_emoji_viewpager);
    emojiViewPager.setAdapter(new EmojiPagerAdapter(emojiPages, emojiSelectListener, AppContextHolder.getInstance().getContext(), emojiViewPager));
    emojiPageIndicator.setViewPager(emojiViewPager);

    rootFrame = (FrameLayout) view.findViewById(R.id.rootframe);
    recordImageView = (ChatRecordImageView) view.findViewById(R.id.iv_microphone);
    // This fragment gets the recorder's state changes, while voiceCallback gets the upload result.
    recordImageView.setAudioFinishRecorderListener(this);
    recordImageView.setUploadVoiceHandler(voiceCallback);

    initHallPanel();

    retryEnterRoomContainer = (FrameLayout) view.findViewById(R.id.retry_enter_room_container);

    // The screen starts with the menu frame showing and the text input hidden; bt_hide_menu and
    // bt_show_menu swap them.
    menuFrame.setVisibility(View.VISIBLE);
    inputFrame.setVisibility(View.GONE);
  }

  /**
   * Fixes the menu group at 56dp and fills it with the hall panel. A one-shot global-layout
   * listener then gives the panel its popup Y position, computed as the group's screen top minus
   * the status bar height. For example, a top of 1800 px and a 60 px status bar give 1740. The
   * listener removes itself so this runs only once.
   */
  private void initHallPanel() {
    LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) menuGroup.getLayoutParams();
    lps.height = DensityUtil.dp2px(getContext(), 56.0f);
    menuGroup.setLayoutParams(lps);
    hallPanel = new HallChatBottomView(getContext());
    hallPanel.setCallback(this);
    lps = new LinearLayout.LayoutParams(-1, -1);
    menuGroup.addView(hallPanel.getRootView(), lps);

    menuGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        int location[] = new int[2];
        menuGroup.getLocationOnScreen(location);
        hallPanel.setPopPosition(location[1] - BattleListDialog.getStatusBarHeight(getActivity()));
        menuGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });
  }

  /**
   * Replaces the action bar with a custom title view. The cast assumes the host is an
   * AppCompatActivity, and the view is applied only when a support action bar exists.
   */
  protected void initActionBar() {
    actionBarView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_action_bar_hall, null);
    titleView = (TextView) actionBarView.findViewById(R.id.chat_title_nickname);
    titleView.setText(TextUtils.isEmpty(hallName) ? "" : hallName);

    arrowIcon = (ImageView) actionBarView.findViewById(R.id.iv_switch_icon);
    actionBarView.findViewById(R.id.chat_action_back).setOnClickListener(this);
    actionBarView.findViewById(R.id.select_hall_container).setOnClickListener(this);
    actionBarView.findViewById(R.id.hall_chat_team_icon).setOnClickListener(this);
    actionBarView.findViewById(R.id.personal_icon).setOnClickListener(this);

    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    ActionBar.LayoutParams params = new ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT,     // Width of TitleBar
            ActionBar.LayoutParams.MATCH_PARENT,    // Height of TitleBar
            Gravity.CENTER_VERTICAL | Gravity.END
    );
    if (actionBar != null) {
      actionBar.setCustomView(actionBarView, params);
      actionBar.setDisplayShowCustomEnabled(true);
    }
  }

  @Override
  public void onKeyboardChange(boolean open, int keyboardHeight) {
    if (open) {
      showMenuButton.setVisibility(View.GONE);
      splitLine.setVisibility(View.GONE);
      recordImageView.setVisibility(View.GONE);
      plusButton.setVisibility(View.GONE);
      emojiButton.setVisibility(View.VISIBLE);
      sendButton.setVisibility(View.VISIBLE);
    } else {
      if (emojiVisible) {
        showMenuButton.setVisibility(View.GONE);
        splitLine.setVisibility(View.GONE);
        recordImageView.setVisibility(View.GONE);
        plusButton.setVisibility(View.GONE);
        emojiButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
      } else {
        showMenuButton.setVisibility(View.VISIBLE);
        splitLine.setVisibility(View.VISIBLE);
        recordImageView.setVisibility(View.VISIBLE);
        plusButton.setVisibility(View.VISIBLE);
        emojiButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void updateListView(final int startPosition, final int num, int updateType) {
    chatAdapter.notifyDataSetChanged();
    msgTipContainer.setVisibility(View.GONE);
    newMsgCount = 0;
  }

  @Override
  public boolean isRefreshing(int delNum) {
    return false;
  }

  @Override
  public void dealNewMsg(int updateType) {
    // The counter is incremented before the check, so after a reset the first new message shows 1.
    // From the 100th message on, the tip reads "99+".
    newMsgCount++;
    if (presenter == null || newMsgCount <= 0) {
      msgTipContainer.setVisibility(View.GONE);
    } else {
      msgTipContainer.setVisibility(View.VISIBLE);
      if (newMsgCount > 99) {
        msgTipNum.setText("99+");
      } else {
        msgTipNum.setText(newMsgCount + "");
      }
    }
  }

  @Override
  public void onBattleSelected(List<ChatBattleModel.InnerItem> items) {
    hallPanel.dismissBattleList();
    sendBattleItems(items);
  }

  @Override
  public void onRecruitStarted() {
    sendGangUpMessage();
    ActionReporter.getInstance().reportOnce(11, 10, 11110003, "channel");
    StatisticsReporter.reportEvent(106016, 11110003, 2, 6, 10, StatisticsReporter.buildExtraParams("channel", null, null, null, null, null, null, null, null, null));
  }

  @Override
  public void onRecruitClick() {
    GangUpTeamSettingActivity.startCreateTeam(getContext(), presenter.getChannelId());
  }

  @Override
  public void onNormal() {
    recordImageView.setBackgroundResource(R.drawable.chat_keyboard_microphone_icon);
  }

  @Override
  public void onRecord() {
    recordImageView.setBackgroundResource(R.drawable.chat_keyboard_micro_oncall_icon);
  }

  @Override
  public void onFinished() {
    recordImageView.setBackgroundResource(R.drawable.chat_keyboard_microphone_icon);
  }

  @Override
  public void onPermissionRequest() {
    requestAudioPermission();
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshHallPanel();
    if (!GangUpManager.getInstance().isInTeam()) {
      AudioRecordManager.getInstance().initEngine(getActivity());
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    ActionReporter.getInstance().reportOnce(11, 1, 11101001, null);
    StatisticsReporter.reportEvent(106016, 11101001, 5, 6, 1, StatisticsReporter.buildExtraParam(presenter.getChannelId() + ""));
    StatisticsReporter.reportExposure(106016, 11101001, 1, 6, 1, StatisticsReporter.buildExtraParam(presenter.getChannelId() + ""));
    presenter.onShow();
  }

  @Override
  public void onStop() {
    super.onStop();
    presenter.onHide();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.btn_send) {
      // Empty input is ignored. Text and links are cleared only when sendMessage returns true, so
      // the text stays after a failed send.
      if (inputEditText != null && !TextUtils.isEmpty(inputEditText.getEditableText())) {
        if (sendMessage(inputEditText.getEditableText().toString(), inputLinks, 1)) {
          StatisticsReporter.reportEvent(106016, 11110001, 2, 6, 10, null);
          inputEditText.setText("");
          inputLinks.clear();
        }
      }
    } else if (id == R.id.chat_action_back) {
      showMinimizeDialog();
    } else if (id == R.id.bt_show_menu) {
      menuFrame.setVisibility(View.VISIBLE);
      inputFrame.setVisibility(View.GONE);
    } else if (id == R.id.bt_hide_menu) {
      menuFrame.setVisibility(View.GONE);
      inputFrame.setVisibility(View.VISIBLE);
    } else if (id == R.id.iv_emoji) {
      // Toggles between the emoji panel and the keyboard, keeping emojiVisible in step so
      // onKeyboardChange shows the right buttons.
      if (emojiPanel.getVisibility() == View.VISIBLE) {
        emojiVisible = false;
        hideEmojiView();
        KeyboardUtil.showKeyboard(inputEditText);
      } else {
        emojiVisible = true;
        KeyboardUtil.hideKeyboard(inputEditText);
        emojiPanel.setVisibility(View.VISIBLE);
      }
    } else if (id == R.id.iv_add) {
      showPopupWindow();
    } else if (id == R.id.select_hall_container) {
      updateArrowIcon();
    } else if (id == R.id.hall_chat_team_icon) {
      GangUpTeamListActivity.launch(getActivity(), hallName, presenter.getChannelId());
      StatisticsReporter.reportEvent(106016, 11105001, 2, 6, 5, null);
    } else if (id == R.id.personal_icon) {
      GangUpChannelPlayerListActivity.launch(getActivity(), presenter.getChannelId());
    } else if (id == R.id.msg_tip_num_container) {
      // The header sits at position 0, so this jumps to list position getMessages().size(). With
      // 10 messages, size is 9 and firstVisibility is 10, the position just after the header plus
      // nine items.
      int size = presenter.getMessages().size() - 1;
      int firstVisibility = size + 1;
      chatListView.setSelectionFromTop(firstVisibility, 0);
      msgTipContainer.setVisibility(View.GONE);
      newMsgCount = 0;
    }
  }

  private void hideEmojiView() {
    // Resets emojiVisible as well, so a later keyboard close restores the full button row.
    emojiVisible = false;
    emojiPanel.setVisibility(View.GONE);
  }

  public void updateArrowIcon() {
    // When toggleHallView returns true the down arrow is shown; otherwise the up arrow is shown.
    if (presenter.toggleHallView(rootFrame)) {
      // 关闭
      arrowIcon.setBackgroundResource(R.drawable.hallchat_arrow_down_v2);
    } else {
      // 开启
      arrowIcon.setBackgroundResource(R.drawable.hallchat_arrow_up_v2);
    }
  }

  public void onHallSelected(HallInfo hallInfo) {
    // Toggles the hall list via updateArrowIcon before joining the chosen hall's channel.
    updateArrowIcon();
    long hallId = hallInfo.getId();
    presenter.joinChannel(hallId);
    ActionReporter.getInstance().reportOnce(11, 1, 11101002, null);
    StatisticsReporter.reportEvent(106016, 11101002, 2, 6, 1, null);
  }

  public void setHallName(String hallName) {
    this.hallName = hallName;
    // An empty name leaves the old title in place, and the list is always redrawn afterward.
    if (!TextUtils.isEmpty(this.hallName)) {
      titleView.setText(this.hallName);
    }
    updateListView(0, -1, 0);
  }

  public void refreshHallPanel() {
    hallPanel.refresh();
  }

  public void closeHall() {
    // Finishes the activity when it is still alive, and leaves the channel in either case.
    if (getActivity() != null && !getActivity().isDestroyed()) {
      getActivity().finish();
    }
    leaveChannel();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the listener before detaching so no keyboard events reach this fragment after it is
    // destroyed.
    if (keyboardMonitor != null) {
      keyboardMonitor.setListener(null);
      keyboardMonitor.detach();
    }
    if (hallPanel != null) {
      hallPanel.destroy();
    }
  }

  @Override
  public boolean onBackPressed() {
    // Returns true to consume back and shows the minimize dialog instead.
    showMinimizeDialog();
    return true;
  }

  private void leaveChannel() {
    presenter.leaveChannel();
    // Besides leaving through the presenter, marks the gang-up manager as having no current
    // channel with -1.
    GangUpManager.getInstance().setCurrentChannelId(-1L);
  }

  private void showMinimizeDialog() {
    // Dismisses any earlier dialog before making a new one, so repeated back presses do not stack
    // dialogs.
    if (moreDialog != null) {
      moreDialog.dismiss();
    }
    if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
      return;
    }

    moreDialog = new BottomPopDialog(getActivity());
    moreDialog.setTitle("最小化后继续接收消息");
    moreDialog.setData(menuItems, dialogListener);
    moreDialog.show();
  }
}
