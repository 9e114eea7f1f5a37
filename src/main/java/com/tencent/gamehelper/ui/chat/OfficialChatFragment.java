/*
 * Shows a chat session with an official account and builds that account's bottom menu. On view
 * creation it registers a finish receiver, and then it sets up the action bar, message list, input
 * area and the shared popup. It then runs a chain of asynchronous steps: it looks up the account
 * from the intent's contact key, gets a session id, loads unread messages and finally loads the
 * message list and the menu. Each callback in the chain stops if the activity is no longer active.
 * The presenter holds the account, session id, chat list and new-message count that the adapter
 * and scroll logic read. List rows are offset by one because of the refresh header view.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.netscene.AppContactInfoScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.RemindMsgStorage;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.presenter.BaseChatPresenter;
import com.tencent.gamehelper.ui.chat.presenter.OfficialChatPresenter;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.chat.widget.ChatMoreFunctionView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.notification.NotificationUtil;
import com.tencent.tlog.Logger;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfficialChatFragment extends BaseChatFragment implements View.OnClickListener {
    private static final String TAG = "OfficialChatFragment";
    /**
     * Broadcast action that closes the host activity; exitReceiver listens for it only while this
     * fragment's view exists.
     */
    public static final String ACTION_FINISH = "action_finish_OfficialChatFragment";

    private BaseChatFragment.OfficialChatListAdapter mListAdapter;
    private OfficialChatPresenter mPresenter;
    /**
     * Message id taken from the intent in initData, -1 when absent, and handed to the presenter in
     * loadData.
     */
    private long mTargetMsgId;
    /**
     * The user's own contact, read in initData; handleData and loadData dereference it, so they
     * run only after it was found non-null.
     */
    private AppContact mMySelfContact;
    private PopupWindow popupWindow;

    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Objects.equals keeps a broadcast with a null action from throwing; it simply does
            // not match.
            if (intent != null && Objects.equals(intent.getAction(), ACTION_FINISH)) {
                finishActivity();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout_* attributes are not applied
        // from XML.
        View view = inflater.inflate(R.layout.chat_layout, null);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FINISH);
        // Paired with unregisterReceiver in onDestroyView, so the receiver lives exactly as long
        // as the view.
        getActivity().registerReceiver(exitReceiver, filter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(exitReceiver);
    }

    /**
     * Parses the account's f_menus JSON array into buttons in menuGroup, placing a 1px grey
     * separator before each button. Buttons use width 0 with weight 1, so three menus each get a
     * third of the remaining width after the 3px of separators. A parse error is logged and stops
     * the loop, and any buttons already added stay in place. The presenter's official account must
     * already be set.
     */
    private void generateBottomMenu() {
        OfficialAccountsItem item = mPresenter.getOfficialAccount();
        try {
            JSONArray menus = new JSONArray(item.f_menus);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);

            JSONObject jsonObject;
            for (int i = 0; i < menus.length(); i++) {
                jsonObject = menus.getJSONObject(i);

                View view = new View(getActivity());
                view.setBackgroundColor(0xffd2d2d2);
                menuGroup.addView(view, params1);

                final Button button = generateMenuButton(jsonObject.optString("name"));
                // The loop variable is reassigned on each iteration, so the lambda captures this
                // final copy of the entry.
                final JSONObject json = jsonObject;
                JSONArray submenus = jsonObject.optJSONArray("subMenus");
                // Entries with a non-empty subMenus array open the popup instead of dispatching
                // directly, and get the "more" background to show this.
                if(submenus != null && submenus.length() > 0) {
                    button.setOnClickListener(view1 -> generateSubMenu(submenus, button));
                    button.setBackgroundResource(R.drawable.bottom_more_button_selector);
                } else {
                    button.setOnClickListener(view12 -> {
                        // The top-level action is built and dispatched off the UI thread, unlike
                        // submenu clicks, which run on it.
                        ThreadPool.runOnNonUIThread(() -> {
                            HomePageFunction pageFunction = new HomePageFunction(json);
                            ButtonHandler.handleButtonClick(getContext(), pageFunction);
                        });
                    });
                    button.setBackgroundResource(R.drawable.bottom_button_selector);
                }

                menuGroup.addView(button, params);
            }
        } catch (Exception e) {
            Logger.logError(TAG, "generateBottomMenu has exception : " + e.getMessage());
        }
    }

    private Button generateMenuButton(String text) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setTextColor(0xff000000);
        // Text size is in dp, not sp, so it does not follow the user's font scale.
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        return button;
    }

    /**
     * Fills the shared popupWindow with a vertical list of submenu buttons and shows it above the
     * tapped button. A first pass finds the longest name length. Buttons whose name has that
     * length get WRAP_CONTENT width and the rest MATCH_PARENT, so the popup width equals the
     * longest label plus 25dp of padding on each side. For example, with names "A" and "BCD",
     * "BCD" wraps its text and "A" stretches to match it.
     */
    private void generateSubMenu(JSONArray jsonArray, View parent) {
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(0, 0, 0, DeviceUtils.dp2px(getContext(), 5));
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 50));
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DeviceUtils.dp2px(getContext(), 50));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

        JSONObject jsonObject;
        int maxNumber = 0;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.optJSONObject(i);
            String name = jsonObject.optString("name");
            if (name.length() > maxNumber) {
                maxNumber = name.length();
            }
        }
        int padding = DeviceUtils.dp2px(getContext(), 25);
        for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject json = jsonArray.optJSONObject(i);
            Button button = generateMenuButton(json.optString("name"));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is dismissed before dispatch, so the action runs after the menu is
                    // closed.
                    popupWindow.dismiss();
                    HomePageFunction pageFunction = new HomePageFunction(json);
                    ButtonHandler.handleButtonClick(getContext(), pageFunction);
                }
            });
            button.setPadding(padding, 0, padding, 0);
            button.setBackgroundResource(R.drawable.bottom_button_selector);
            if (button.getText().length() == maxNumber) {
                ll.addView(button, params1);
            } else {
                ll.addView(button, params);
            }
            // Separators go only between items, none after the last one.
            if (i != jsonArray.length() - 1) {
                View view = new View(getActivity());
                view.setBackgroundColor(0xffd2d2d2);
                ll.addView(view, lineParams);
            }
        }
        // Measuring with UNSPECIFIED specs gives the content's natural size before it is shown,
        // which the offsets below need.
        ll.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        popupWindow.setContentView(ll);
        // showAsDropDown anchors at the parent's bottom-left. Here x centres the popup, and y
        // moves it up by the parent height plus the popup height, so its bottom meets the parent's
        // top. Example: a 150x48 parent and a 100x110 popup give x=25 and y=-158.
        int x = (parent.getWidth() - ll.getMeasuredWidth()) / 2;
        int y = 0 - parent.getHeight() - ll.getMeasuredHeight();
        popupWindow.showAsDropDown(parent, x, y);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData because the data callbacks write to the adapter, list
        // and menu views it creates.
        initView(view);
        initData();
        initDuplicateActivityClose();
    }

    @Override
    protected void initTitle() {
        // Replaces the action bar with a custom view that hides the nickname and role-description
        // fields and uses the middle nickname field. The back and settings icons route to onClick.
        // The cast assumes the host is a BaseActivity.
        View title = LayoutInflater.from(getActivity()).inflate(R.layout.chat_action_bar_single, null);
        title.findViewById(R.id.chat_action_back).setOnClickListener(this);
        ImageView setting = title.findViewById(R.id.chat_action_set);
        setting.setOnClickListener(this);
        title.findViewById(R.id.chat_title_nickname).setVisibility(View.GONE);
        title.findViewById(R.id.chat_title_role_desc_container).setVisibility(View.GONE);
        mNickname = title.findViewById(R.id.chat_title_nickname_middle);
        ActionBar gift_actionbar = ((BaseActivity) getActivity()).getSupportActionBar();
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (gift_actionbar != null) {
            gift_actionbar.setCustomView(title, layout);
            gift_actionbar.setDisplayShowCustomEnabled(true);
        }
    }

    @Override
    protected void initView(View view) {
        initTitle();
        mRootView = view.findViewById(R.id.chat_layout_view);
        mMsgTipNumContainer = view.findViewById(R.id.msg_tip_num_container);
        mMsgTipNum = mMsgTipNumContainer.findViewById(R.id.msg_tip_num);
        mMsgTipIcon = mMsgTipNumContainer.findViewById(R.id.msg_tip_icon);
        mMsgTipNumContainer.setOnClickListener(this);
        mListView = view.findViewById(R.id.listview);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_refresh, null);
        // This header takes row 0, which is why updateListView and the new-message tip add one to
        // chat-list indices.
        mListView.addHeaderView(headView);

        mListAdapter = new OfficialChatListAdapter();
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(mOnScrollListener);
        mListView.setOnTouchListener(mTouchListener);

        initInputView(view);
        mEditText.addTextChangedListener(mTextWatcherWithoutAt);
        initEmojiData();
        menuLayout = view.findViewById(R.id.menu_frame);
        menuGroup = view.findViewById(R.id.menu_group);

        mShowMenu = view.findViewById(R.id.bt_show_menu);
        mShowMenu.setOnClickListener(this);

        mHideMenu = view.findViewById(R.id.bt_hide_menu);
        mHideMenu.setOnClickListener(this);

        splitLine = view.findViewById(R.id.split_line);

        // A single popup is created here and reused by every submenu; generateSubMenu swaps its
        // content view each time.
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        //设置PopupWindow可触摸
        popupWindow.setTouchable(true);
        //设置非PopupWindow区域可触摸
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_menu));
    }

    private void initData() {
        mPresenter = new OfficialChatPresenter(this);
        Intent intent = getActivity().getIntent();
        // Both extras default to -1 when missing.
        mFriendRoleId = intent.getIntExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
        mTargetMsgId = intent.getLongExtra("KEY_CHAT_MSG_ID", -1);

        mMySelfContact = AppContactManager.getInstance().getMySelfContact();
        if (mMySelfContact == null) {
            Logger.logFormat(TAG, "mFriendRoleId = %d, mMySelfContact = null", mFriendRoleId);
            finishActivity();
            return;
        }

        // The lookup is asynchronous; the callback checks that the activity is still active before
        // touching state, and finishes the activity when no account is found.
        mPresenter.getAccountItem(mFriendRoleId, item -> {
            if (!isActivityActive()) {
                return;
            }
            if (item == null) {
                Logger.logFormat(TAG, "mFriendRoleId = %d, item = null", mFriendRoleId);
                finishActivity();
                return;
            }
            mPresenter.setOfficialAccount(item);
            handleData();
        });
    }

    /**
     * 处理数据
     */
    private void handleData() {
        // 获取sessionId
        mPresenter.getSessionInfo(mFriendRoleId, mMySelfContact.f_userId, sessionId -> {
            if (!isActivityActive()) {
                return;
            }
            if (TextUtils.isEmpty(sessionId)) {
                Logger.log(TAG, "getSessionId failed");
                TGTToast.showToast("获取会话异常");
                finishActivity();
                return;
            }
            Logger.log(TAG, "Enter session: " + sessionId);
            mSessionId = sessionId;
            mPresenter.setSessionId(mSessionId);

            // 获取未读的消息
            SessionHelper.loadUnreadMsg(mSessionId, success -> {
                if (!isActivityActive()) {
                    return;
                }
                mPresenter.markActiveSession();
                mPresenter.regMsgEvent();
                loadData();
            });
        });

        // This contact-info request is sent right away and does not wait for the session chain
        // above.
        AppContactInfoScene scene = new AppContactInfoScene(AccountMgr.getInstance().getMyselfUserId(), 20004);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 加载消息数据
     */
    private void loadData() {
        // 获取当前账号
        OfficialAccountsItem item = mPresenter.getOfficialAccount();
        // The adapter needs the account item before messages arrive so that it can render them for
        // this account.
        mListAdapter.setAccountItem(item);
        // 类型为4的账号在进入会话时将提醒消息全部标记为已读
        if (item.f_type == 4) {
            // The bulk mark-read runs off the UI thread.
            ThreadPool.runOnNonUIThread(() -> {
                RemindMsgStorage.getInstance().markAllRemindMsgRead();
            });
        }
        mPresenter.setTargetMsgId(mTargetMsgId);
        // The session's new-message count must be read before resetSessionNewMsg clears it.
        mPresenter.setUpNewMsgNum(mPresenter.getSessionNewMsg());
        mPresenter.resetSessionNewMsg();
        // 加载消息
        mPresenter.assemblyData(hasFinished -> {
            // hasFinished means no older messages remain, so the refresh header is hidden and
            // loadMore stops being triggered.
            if (hasFinished) {
                mLoadMore = false;
                mListView.findViewById(R.id.chat_refresh_frame).setVisibility(View.GONE);
                mListView.findViewById(R.id.chat_refresh_progressbar).setVisibility(View.GONE);
            } else {
                mLoadMore = true;
            }
        }, mMySelfContact, item);
        // The view update does not wait for assemblyData's callback.
        updateView(item);
        //上报
        DataReportManager.reportModuleLogData(106005, 500024, 5, 6, 33, DataReportManager.getExtParam(item.f_accountId + ""));

    }

    private void updateView(OfficialAccountsItem accountsItem) {
        mNickname.setText(accountsItem.f_name);
        //更新底部菜单
        String menus = accountsItem.f_menus;
        // A null, empty or "[]" menu string shows the text input and hides the menu toggle.
        // Anything else shows the menu in place of the input and builds it.
        if (menus == null || "".equals(menus) || "[]".equals(accountsItem.f_menus)) {
            menuLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            mShowMenu.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
        } else {
            inputLayout.setVisibility(View.GONE);
            menuLayout.setVisibility(View.VISIBLE);
            mShowMenu.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.VISIBLE);
            generateBottomMenu();
        }
    }

    @Override
    public boolean isRefreshing(int firstVisiblePosition) {
        // The list position is ignored; only the flag decides.
        return mRefreshing;
    }

    @Override
    protected void loadMore(int count, BaseChatPresenter.LoadMoreCallback callback, int firstVisiblePosition) {
        // count is ignored; the presenter decides how many older messages to load.
        mPresenter.loadMore(callback, firstVisiblePosition, mPresenter.getMyselfContact(), mPresenter.getOfficialAccount());
    }

    @Override
    public void updateListView(int notifyDataSetCount, int setPositionIndex, int offsetHigh) {
        mListAdapter.notifyDataSetChanged();
        if (setPositionIndex >= 0) {
            if (offsetHigh == 0) {
                mListView.setSelection(setPositionIndex + 1);
            } else {
                mListView.setSelectionFromTop(setPositionIndex + 1, offsetHigh);
            }
            int lastPosition = mPresenter.getChatList().size() - 1;
            if (lastPosition < 0) {
                return;
            }
            if (lastPosition == setPositionIndex) {
                mMsgTipNumContainer.setVisibility(View.GONE);
                mPresenter.setNewMsgNum(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_action_back) {
            finishActivity();
        } else if (id == R.id.chat_action_set) {
            Intent intent = new Intent(getContext(), OfficialSettingActivity.class);
            // The role id is narrowed to int for the settings screen.
            intent.putExtra("accountId", (int) mFriendRoleId);
            startActivity(intent);
        } else if (id == R.id.msg_tip_num_container) {
            // Jumps to the first unread message. With 20 messages and 3 new, the result is row 18,
            // which is chat index 17, the first of the last three.
            int position = mPresenter.getChatList().size() - mPresenter.getNewMsgNum() + 1;
            mListView.setSelectionFromTop(position, 0);
            mMsgTipNumContainer.setVisibility(View.GONE);
            mPresenter.setNewMsgNum(0);
        } else if (id == R.id.bt_show_menu) {
            inputLayout.setVisibility(View.GONE);
            menuLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.bt_hide_menu) {
            inputLayout.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void dealNewMsg(int flag) {
        // flag is not used. Counts above 99 are shown as "99+".
        if (mPresenter != null && mPresenter.getNewMsgNum() > 0) {
            mMsgTipNumContainer.setVisibility(View.VISIBLE);
            if (mPresenter.getNewMsgNum() > 99) {
                mMsgTipNum.setText("99+条消息");
            } else {
                mMsgTipNum.setText(mPresenter.getNewMsgNum() + "条消息");
            }
        } else {
            mMsgTipNumContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // These config entries mark that this chat is in the foreground; the flag is cleared in
        // onStop, not onPause.
        ConfigManager.getInstance().putBooleanConfig("KEY_STATE_PLATFORM_CHATTING", true);
        ConfigManager.getInstance().putLongConfig("KEY_CHATTING_PLATFORM_FRINED_ROLE_ID", mFriendRoleId);
        // The notification id is the role id narrowed to int.
        NotificationUtil.cancelNotification((int) mFriendRoleId);
        // Report timing starts here and is reset in onPause.
        DataReportManager.startReportModuleLogData(106005, 100020, 1, 6, 33, DataReportManager.getExtParam(mFriendRoleId + ""));
    }

    @Override
    public void onStop() {
        super.onStop();
        ConfigManager.getInstance().putBooleanConfig("KEY_STATE_PLATFORM_CHATTING", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataReportManager.resetReport();
    }

    @Override
    public void onCameraSelect() {
        // Limit code 2 is checked for the camera against the chatting role; when it fails, a toast
        // is shown and the base action is skipped.
        if (!RoleManager.getInstance().checkFunctionLimit(2, mPresenter.getChattingRole())) {
            showToast(getResources().getString(R.string.function_limit));
            return;
        }
        super.onCameraSelect();
    }

    @Override
    public void onChoosePicSelect() {
        // Same gate as the camera, with limit code 1, for picking pictures.
        if (!RoleManager.getInstance().checkFunctionLimit(1, mPresenter.getChattingRole())) {
            showToast(getResources().getString(R.string.function_limit));
            return;
        }
        super.onChoosePicSelect();
    }

    /**
     * Codes 1 and 2 go through the limit-checked overrides above. Codes 3, 4 and 7 send profile
     * messages and close the function panel, and any other code is ignored.
     */
    private ChatMoreFunctionView.OnFunctionClickListener mFunctionClickListener = function -> {
        switch (function) {
            case 1:
                onChoosePicSelect();
                break;
            case 2:
                onCameraSelect();
                break;
            case 3:
                mPresenter.sendGameProfileMsg();
                hideFunctionView();
                break;
            case 4:
                mPresenter.sendHomeProfileMsg(homeProfileData);
                hideFunctionView();
                break;
            case 7:
                mPresenter.sendEscapeProfileMsg();
                hideFunctionView();
                break;
            default:
                break;
        }
    };

    @Override
    public String getChatScene() {
        // The scene key is returned exactly as spelled here.
        return "OFFICAL_CHAT_SCENES";
    }

}
