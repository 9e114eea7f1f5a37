/*
 * Runs a one-to-one chat screen. It reads the two parties' user ids and role ids from the
 * launching intent and resolves which own role to chat as. It then fetches the partner's role list
 * (or AI role info), obtains a session id and loads unread messages, and only after that loads the
 * message list and acts on any pending send request carried by the intent. PrivateChatPresent
 * holds the shared state: the self, partner and role contacts, the session id, the new-message
 * count and the jump target. The fragment reads that state back to draw the action-bar title, list
 * adapter and new-message badge. Every asynchronous callback first checks isActivityActive so that
 * late results never touch views after the host has gone.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.media.FriendRelationUtil;
import com.tencent.g4p.dazi.dialog.BottomNotificationDialog;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.GrowSparkSendEvent;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.manager.SparkManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.adapter.ChatBottomButtonAdapter;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.gift.model.GiftNetModels;
import com.tencent.gamehelper.ui.chat.gift.model.GiftTabMeta;
import com.tencent.gamehelper.ui.chat.gift.util.GiftTabCache;
import com.tencent.gamehelper.ui.chat.gift.widget.GiftPanelDialog;
import com.tencent.gamehelper.ui.chat.itemview.ChatPartnerBattleRecordView;
import com.tencent.gamehelper.ui.chat.itemview.ChatPartnerGenericRecordView;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.ui.chat.model.RoleFriendModel;
import com.tencent.gamehelper.ui.chat.model.im.EscapeExchangeInfo;
import com.tencent.gamehelper.ui.chat.model.im.IMGetPersonalChatButtonRsp;
import com.tencent.gamehelper.ui.chat.pgaccess.PGCallback;
import com.tencent.gamehelper.ui.chat.presenter.BaseChatPresenter;
import com.tencent.gamehelper.ui.chat.presenter.PrivateChatPresent;
import com.tencent.gamehelper.ui.chat.util.ChatExposeHandler;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.EscapeExchangeUtil;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.chat.widget.AddGameFriendDialog;
import com.tencent.gamehelper.ui.chat.widget.ChatUserInfoPopupWindow;
import com.tencent.gamehelper.ui.chat.widget.EscapeExchangePopWindow;
import com.tencent.gamehelper.ui.username.NameColorUtil;
import com.tencent.gamehelper.utils.OnlineStatusManager;
import com.tencent.gamehelper.view.ComSparkGroup;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComFollowView;
import com.tencent.gamehelper.view.commonheader.ComOnlineView;
import com.tencent.gamehelper.view.commonheader.ComRoleDescTextView;
import com.tencent.gvoice.VoiceHelper;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;
import com.tencent.notification.NotificationUtil;
import com.tencent.tlog.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also handles clicks on the back button, the settings button and the new-message tip. Ids here
 * are either global user ids or role ids, and -1 marks an intent extra that was absent.
 */
public class PrivateChatFragment extends BaseChatFragment implements View.OnClickListener {

    private static final String TAG = "PrivateChatFragment";

    /**
     * Starts at 0, but parseChatId always overwrites it with the logged-in account's id before any
     * network call uses it.
     */
    private long mySelfUserId = 0; // 自己的全局角色id
    private long mTargetMsgId; // 目标消息id

    /**
     * Set in onResume so that gift tabs are prefetched at most once per fragment instance, even
     * across repeated resumes.
     */
    private boolean mHasPreFetchedGiftTabs = false;

    private long myRoleId = 0;     // 自己的角色id
    /**
     * Can still be zero or negative after parseChatId when only a role id was passed;
     * checkRoleAndHandleData then fills it from the first contact's user id.
     */
    private long contactUserId = 0; // 对方的全局角色id
    /**
     * Can be replaced by the role id stored in an existing session (parseChatId) or by the first
     * contact's role id (setChatData).
     */
    private long contactId = 0; // 对方的角色id
    private boolean isAIChat; // 是否AI聊天
    /**
     * When true, parseChatId does not take ids from a stored session, and the presenter is told
     * the same through setForceRole.
     */
    private boolean forced; // 强制使用传入的角色id
    /**
     * Cleared by the popup's own close callback, so a non-null value means a popup was opened and
     * has not reported closing.
     */
    private ChatUserInfoPopupWindow popupWindow;

    //title
    private ComAvatarViewGroup mAvatarView;
    /**
     * These title views live in the custom action-bar view built by initTitle, not in the fragment
     * layout.
     */
    private ImageView mAiTagView;
    private ImageView mChangeRole;
    private ComSparkGroup mSparkGroup;
    private ComRoleDescTextView mRoleDesc;
    private ComOnlineView mOnlineState;
    private ComFollowView mSubscriptionButton;

    //底部按钮分栏
    private ChatBottomButtonAdapter mButtonAdapter;

    /**
     * The list has a refresh header view added in front of it, so a chat-list index i sits at list
     * position i + 1. This is why the scrolling code adds 1.
     */
    private PrivateChatListAdapter mListAdapter;

    /**
     * Created in initData, so it is null until onViewCreated has run; the bottom-button listener
     * and onResume guard against that.
     */
    private PrivateChatPresent mPresenter;

    /**
     * Only the two partner-record item views report exposure; any other exposed item view is
     * ignored.
     */
    private final ChatExposeHandler.OnItemExposeListener mExposeListener = (position, view) -> {
        if (view instanceof ChatPartnerBattleRecordView) {
            ((ChatPartnerBattleRecordView) view).reportExpose();
        } else if (view instanceof ChatPartnerGenericRecordView) {
            ((ChatPartnerGenericRecordView) view).reportExpose();
        }
    };

    private final ChatBottomButtonAdapter.OnBottomButtonListener mBottomButtonListener = new ChatBottomButtonAdapter.OnBottomButtonListener() {
        @Override
        public void onBottomButtonClick(@NonNull IMGetPersonalChatButtonRsp.ChatButton button) {
            if (mPresenter == null) {
                return;
            }
            // An emoji button sends its emoticon as a gif image message at a square size taken
            // from a dimension resource. It then reports a send of type 9 with the button's icon
            // name and the emoticon's tab id and emote id.
            if (button.getButtonType() == IMGetPersonalChatButtonRsp.ChatButtonType.CHAT_BUTTON_TYPE_EMOJI_BUTTON.getId()) {
                if(getContext() == null || button.getEmoticon() == null) {
                    return;
                }
                int emotionSize = getContext().getResources().getDimensionPixelOffset(R.dimen.chat_greet_emotion_size);
                int[] sizeArrs = new int[]{emotionSize, emotionSize};
                mPresenter.sendImgMsg(button.getEmoticon().getUrl(),"gif", sizeArrs, button.getEmoticon().getEmoteName());
                Map<String, String> reportMap = new HashMap<>();
                reportMap.put("type", "1");
                reportMap.put("ext10", button.getIconName());
                reportMap.put("ext11", String.valueOf(button.getEmoticon().getTabId()));
                reportMap.put("ext12", String.valueOf(button.getEmoticon().getEmoteId()));
                reportSendMessage(9, reportMap);

                // Only the "[燃起来]" emote, and only once the partner's user id is known, posts a
                // send-emoji event carrying the partner's user id.
                if ("[燃起来]".equals(button.getEmoticon().getEmoteName()) && contactUserId > 0) {
                    EventCenter.getInstance().postEvent(EventId.ON_CHAT_SEND_EMOJI, new GrowSparkSendEvent(contactUserId, "[燃起来]"));
                }

            } else if (button.getButtonType() == IMGetPersonalChatButtonRsp.ChatButtonType.CHAT_BUTTON_TYPE_ADDGAMEFRIEND_BUTTON.getId()) {
                // Passing null means no result callback, unlike the pending add-friend request,
                // which may pass a notification callback.
                PrivateChatFragment.this.addGameFriend(null);
                reportMoreFunctionClick(0, 200541, "5");
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_layout, null);
    }

    /**
     * initView must run before initData, because the data callbacks update the title, list and
     * badge views that initView creates.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSameSceneActivityClose();
        initView(view);
        initData();
    }

    /**
     * Makes the bottom button row visible, then scrolls to the last message. Because of the
     * header, the last message sits at list position count, so setSelection(count) targets it. The
     * scroll is posted so that it runs after the list has laid out.
     */
    @Override
    protected void notifyChatButtonChange() {
        mChatButtonsView.setVisibility(View.VISIBLE);
        mButtonAdapter.setData(chatButtons, contactUserId);
        int count = mPresenter.getChatList().size();
        if (count > 0) {
            mListView.post(() -> mListView.setSelection(count));
        }
    }

    /**
     * Assigns the views shared with BaseChatFragment, such as the list, tip badge, pending
     * container and input. It attaches the scroll, touch and expose handling, then sets up the
     * horizontal bottom-button row.
     */
    @Override
    protected void initView(@NonNull View view) {
        initTitle();

        mRootView = view.findViewById(R.id.chat_layout_view);
        mMsgTipNumContainer = view.findViewById(R.id.msg_tip_num_container);
        mMsgTipNum = mMsgTipNumContainer.findViewById(R.id.msg_tip_num);
        mMsgTipIcon = mMsgTipNumContainer.findViewById(R.id.msg_tip_icon);
        mMsgTipNumContainer.setOnClickListener(this);

        // Holds content that the pending "recently viewed" request (type 4 in handlePendingEvent)
        // shows.
        mPendingContainer = (ViewGroup) findViewById(R.id.msg_pending_container);

        mListView = view.findViewById(R.id.listview);
        View refreshView = LayoutInflater.from(getContext()).inflate(R.layout.chat_refresh, null);
        // The header is added before setAdapter, which shifts every message by one list position.
        mListView.addHeaderView(refreshView);
        mListAdapter = new PrivateChatListAdapter();
        mListView.setAdapter(mListAdapter);

        mListView.setOnScrollListener(mOnScrollListener);
        mListView.setOnTouchListener(mTouchListener);

        mExposeHandler = new ChatExposeHandler(mListView);
        mExposeHandler.setExposeListener(mExposeListener);

        initInputView(view);
        // Uses the text watcher that does not handle @-mentions, since a private chat has only one
        // partner.
        mEditText.addTextChangedListener(mTextWatcherWithoutAt);
        mChatButtonsView = (RecyclerView) findViewById(R.id.chat_buttons_view);

        mChatButtonsView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mButtonAdapter = new ChatBottomButtonAdapter(getContext());
        mButtonAdapter.setListener(mBottomButtonListener);
        mChatButtonsView.setAdapter(mButtonAdapter);
        mChatButtonsView.addItemDecoration(new ChatBottomButtonAdapter.BottomButtonItemDecoration(mButtonAdapter));
    }

    /**
     * Inflates a custom title view and installs it in the support action bar. This needs the host
     * activity to be a BaseActivity; if it has no action bar, the view is built but not shown.
     */
    @Override
    protected void initTitle() {
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_action_bar_private, null);
        customView.findViewById(R.id.chat_action_back).setOnClickListener(this);
        customView.findViewById(R.id.chat_action_set).setOnClickListener(this);
        mAvatarView =  customView.findViewById(R.id.chat_avatar);
        // Shows the avatar at 32dp square with sex, border and frame views hidden.
        int headerViewSize = DeviceUtils.dp2px(getContext(), 32);
        mAvatarView.setHeaderViewSize(headerViewSize, headerViewSize);
        mAvatarView.setSexViewVisibility(View.GONE);
        mAvatarView.setBorderVisible(View.GONE);
        mAvatarView.setFragmeVisibility(View.GONE);
        mAiTagView = customView.findViewById(R.id.chat_ai_tag);
        mSparkGroup = customView.findViewById(R.id.spark_group);
        mNickname = customView.findViewById(R.id.chat_title_nickname);
        mRoleDesc = customView.findViewById(R.id.chat_title_role_desc);
        mOnlineState = customView.findViewById(R.id.online_layout);
        mOnlineState.setOnlineTextSize(1, 10.0f);
        mOnlineState.setPcOnlineViewSize(1, 12.0f);
        mOnlineState.setHideNoticeStatus(true);
        mChangeRole = customView.findViewById(R.id.role_change);
        mSubscriptionButton = customView.findViewById(R.id.chat_action_subscription);
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (actionBar != null) {
            actionBar.setCustomView(customView, params);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        // Uses the same 106012 value that this fragment passes as the first argument of every
        // DataReportManager.reportModuleLogData call.
        mSparkGroup.setPageId(106012);
    }

    /**
     * If the intent ids are invalid, the screen closes before any report or network call. AI chats
     * get their contact list from getAIRoleInfo and go straight to handleData. Normal chats run
     * the deregistered-account check and the contact fetch side by side, and each refreshes the
     * title when it finishes.
     */
    private void initData() {
        mPresenter = new PrivateChatPresent(this);
        final Intent intent = getActivity().getIntent();
        if (! parseChatId(intent)) {
            finishActivity();
            return;
        }
        // The entry report merges the friend-type fields with the partner's spark report data.
        Map<String, String> tracrMap = ReportUtil.getFriendTypeMap(contactId, contactUserId, "");
        tracrMap.putAll(SparkManager.INSTANCE.getTargetSparkReportData(contactUserId));
        DataReportManager.reportModuleLogData(106012, 500001, 5, 6, 27, tracrMap);
        if (isAIChat) {
            // This callback does not pass acceptedAuth or message on to the presenter, unlike the
            // normal-chat path.
            mPresenter.getAIRoleInfo(myRoleId, contactId, (list, acceptedAuth, message) -> {
                if (!isActivityActive()) {
                    return;
                }
                updateTitle();
                handleData(intent, list);
            });
        } else {
            // 检查是否是注销的帐号
            mPresenter.checkIsUnregisterUser(contactUserId, mySelfUserId, myRoleId, unregister -> {
                if (!isActivityActive()) {
                    return;
                }
                if (unregister) {
                    TGTToast.showToast("该用户已注销");
                    Logger.log(TAG, "该用户已注销, contactUserId:" + contactUserId);
                }
                updateTitle();
            });
            // Runs right after starting the deregistration check, without waiting for it, so
            // either callback may finish first.
            checkRoleAndHandleData(intent);
        }
    }

    /**
     * Fetches the partner's role list from the network, stores the accepted-auth flag on the
     * presenter and pushes the list into the online-status cache. It then always continues to
     * handleData, even when the list is empty.
     */
    private void checkRoleAndHandleData(Intent intent) {
        mPresenter.getContactListFromNet(contactUserId, contactId, myRoleId,(list, acceptedAuth, message) -> {
            if (!isActivityActive()) {
                return;
            }
            mPresenter.setAcceptedAuth(acceptedAuth);
            // The server message is shown only when auth was accepted yet no roles came back.
            if (list.isEmpty() && acceptedAuth) {
                TGTToast.showToast(message);
                Logger.log(TAG, "contactList is empty, contactUserId:" + contactUserId);
            }
            OnlineStatusManager.getInstance().update(list);
            // 未传入对方用户id时，取角色列表中的用户id
            if (contactUserId <= 0L && contactUserId != -100L && !list.isEmpty() && list.get(0).f_userId > 0) {
                contactUserId = list.get(0).f_userId;
                // 检查是否是注销的帐号
                mPresenter.checkIsUnregisterUser(contactUserId, mySelfUserId, myRoleId, unregister -> {
                    if (!isActivityActive()) {
                        return;
                    }
                    if (unregister) {
                        TGTToast.showToast("该用户已注销");
                        Logger.log(TAG, "该用户已注销, contactUserId:" + contactUserId);
                    }
                    updateTitle();
                });
            }
            handleData(intent, list);
        });
    }

    /**
     * Fills the presenter synchronously and refreshes the title and the more-functions panel. Then
     * it asks for the session id. An empty id closes the screen. Otherwise the unread messages for
     * that session are loaded before anything else uses the session.
     */
    private void handleData(Intent intent, List<Contact> list) {
        setChatData(list);
        updateTitle();
        updateFunctionMoreView();
        // session
        mPresenter.getSessionInfo(mySelfUserId, myRoleId, contactUserId, contactId, isAIChat, sessionId -> {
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
            SessionHelper.loadUnreadMsg(sessionId, ok -> {
                if (!isActivityActive()) {
                    return;
                }
                // The session id is stored on both the fragment and the presenter before loadData
                // and the pending handlers run. addGameFriend and the popups read these and return
                // early while they are unset.
                mSessionId = sessionId;
                mPresenter.setSessionId(sessionId);
                mPresenter.markActiveSession();
                mPresenter.regMsgEvent();
                loadData();
                handleShareEvent(intent);
                handlePendingEvent(intent);
                if (!isAIChat) {
                    // Personal chat buttons are fetched only for non-AI chats, so the bottom row
                    // stays hidden for AI partners.
                    fetchPersonalChatButton(contactUserId);
                }
            });
        });
    }

    /**
     * Hands the four identity objects to the adapter and moves the session's new-message count
     * into the presenter, then resets it on the session. It then assembles the first page of
     * messages.
     */
    private void loadData() {
        mListAdapter.setMySelfContact(mPresenter.getMyselfContact());
        mListAdapter.setRole(mPresenter.getChattingRole());
        mListAdapter.setUserContact(mPresenter.getAppContact());
        mListAdapter.setContact(mPresenter.getContact());

        // 设置消息提醒数量
        mPresenter.setTargetMsgId(mTargetMsgId);
        mPresenter.setUpNewMsgNum(mPresenter.getSessionNewMsg());
        mPresenter.resetSessionNewMsg();

        // 组装数据
        mPresenter.assemblyData(noMore -> {
            // When no older messages remain, load-more is turned off and both the refresh header
            // frame and its progress bar are hidden.
            if (noMore) {
                mLoadMore = false;
                mListView.findViewById(R.id.chat_refresh_frame).setVisibility(View.GONE);
                mListView.findViewById(R.id.chat_refresh_progressbar).setVisibility(View.GONE);
            } else {
                mLoadMore = true;
            }
        }, mPresenter.getMyselfContact(), mPresenter.getChattingRole(), mPresenter.getAppContact(), mPresenter.getContact());

        // 初始化emoji 数据
        initEmojiData();

        // 补全对方用户资料
        if (contactUserId > 0) {
            AppContact appContact = mPresenter.getAppContact();
            // The partner profile is fetched only when it is missing or has an empty nickname. The
            // result comes back through refreshUIByAppContact.
            if (appContact == null || TextUtils.isEmpty(appContact.f_nickname)) {
                mPresenter.updateAppContact(contactUserId, this::refreshUIByAppContact);
            }
        }

        mPresenter.checkGetInterData(mySelfUserId, myRoleId, contactUserId, contactId);
        // 检查火花提醒
        mPresenter.checkSparkNotify(mySelfUserId, myRoleId, contactUserId, contactId);
        // 拉取角色好友关系后，更新切换角色入口和关注提示
        mPresenter.getRoleFriendShipMatrix(contactUserId, contactId, myRoleId,
                () -> {
            updateChangeRoleView();
            updateFollowedLimitView();
        });
    }

    /**
     * Reads all ids from intent extras, with -1 as the default for absent ones. At least one of
     * the two own ids and one of the two partner ids must be positive. For example, own user -1
     * with role 10 and partner user 20 with role -1 passes, while both partner ids absent fails.
     */
    private boolean parseChatId(Intent intent) {
        mySelfUserId = intent.getLongExtra("KEY_CHAT_RECEIVED_USER_ID", -1);
        myRoleId = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
        contactUserId = intent.getLongExtra("KEY_CHAT_FRIEND_USER_ID", -1);
        contactId = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
        isAIChat = intent.getBooleanExtra("KEY_CHAT_IS_AI", false);
        forced = intent.getBooleanExtra("forced", false);
        mTargetMsgId = intent.getLongExtra("KEY_CHAT_MSG_ID", -1);
        if ((mySelfUserId <= 0 && myRoleId <= 0) || (contactUserId <= 0 && contactId <=0 )) {
            TGTToast.showToast("聊天参数错误！");
            return false;
        }

        // A passed own user id that differs from the logged-in account rejects the chat. An absent
        // one is simply replaced by the logged-in id on the next line.
        if (mySelfUserId > 0 && mySelfUserId != DataUtil.optLong(AccountMgr.getUserId())) {
            TGTToast.showToast("聊天账号错误！");
            return false;
        }
        // 以当前登录账号为准
        mySelfUserId = DataUtil.optLong(AccountMgr.getUserId());

        // Unless forced, an existing session of type 1 with both role ids set decides the roles.
        // The partner role is always taken from it, but the own role only if this account still
        // has that role.
        if (contactUserId > 0 && ! forced) {
            Session session = SessionMgr.getInstance().getSession(1, contactUserId, mySelfUserId);
            if (session != null && session.f_toRoleId > 0 && session.f_fromRoleId > 0) {
                if (RoleManager.getInstance().getRoleByRoleId(session.f_fromRoleId) != null) {
                    myRoleId = session.f_fromRoleId;
                }
                contactId = session.f_toRoleId;
            }
        }

        // The current account role is a fallback only when no own role id is known. A positive id
        // that RoleManager cannot find fails, rather than falling back.
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (myRoleId > 0) {
            role = RoleManager.getInstance().getRoleByRoleId(myRoleId);
        }
        if (role == null) {
            TGTToast.showToast("聊天角色为空！");
            return false;
        }
        // Normalises myRoleId to the resolved role, so later calls always carry a positive role
        // id.
        myRoleId = role.f_roleId;
        return true;
    }

    /**
     * Missing self contact or chatting role only shows a toast; null is still stored on the
     * presenter, and setup continues.
     */
    private void setChatData(List<Contact> list) {
        mPresenter.setContactList(list);
        AppContact mySelfContact = AppContactManager.getInstance().getMySelfContact();
        if (mySelfContact == null) {
            TGTToast.showToast("聊天账号为空！");
        }
        mPresenter.setMyselfContact(mySelfContact);
        Role chattingRole = RoleManager.getInstance().getRoleByRoleId(myRoleId);
        if (chattingRole == null) {
            TGTToast.showToast("聊天角色为空！");
        }
        mPresenter.setChattingRole(chattingRole);
        // A placeholder AppContact named after the session keeps the title non-empty until
        // loadData fetches the real profile.
        if (contactUserId > 0) {
            // 没有对方用户资料时，先用会话名占位
            AppContact appContact = AppContactManager.getInstance().getAppContactOrSummary(contactUserId);
            if (appContact == null) {
                appContact = new AppContact();
                appContact.f_userId = contactUserId;
                appContact.f_nickname = mPresenter.getSessionName(contactUserId, mySelfUserId);
            }
            mPresenter.setContact(appContact);
            // The AppContact here and the Contact below are passed to two different setContact
            // overloads, chosen by argument type.
            mPresenter.setShip(AppFriendShipManager.getInstance().getShip(contactUserId, mySelfUserId));
        }
        // If no role matches contactId, the first fetched role is used and contactId is updated to
        // it, so later reports and notifications use that role.
        Contact contact = mPresenter.getContact(contactId);
        if (contact == null && !mPresenter.getContactList().isEmpty()) {
            contact = mPresenter.getContactList().get(0);
            contactId = contact.f_roleId;
        }
        mPresenter.setContact(contact);
        mPresenter.setForceRole(forced);
    }

    /**
     * Late profile results are dropped when the activity is gone or the fetch returned null.
     * Otherwise the list is redrawn, because message items show the partner's profile.
     */
    private void refreshUIByAppContact(AppContact contact) {
        if (isActivityActive() && contact != null) {
            mPresenter.setContact(contact);
            mListAdapter.notifyDataSetChanged();
            updateTitle();
        }
    }

    /**
     * Hides the change-role entry when the partner has no role friends, or only their main role.
     * For example, one entry with isMainRole true hides it, while two entries show it and open the
     * presenter's role selector.
     */
    private void updateChangeRoleView() {
        List<RoleFriendModel> roleFriendList = mPresenter.getRoleFriendList();
        if (roleFriendList.isEmpty() || (roleFriendList.size() == 1 && roleFriendList.get(0).isMainRole)) {
            mChangeRole.setVisibility(View.GONE);
            return;
        }
        mChangeRole.setVisibility(View.VISIBLE);
        mChangeRole.setOnClickListener(v -> mPresenter.showChatRoleSelector());
    }

    /**
     * Stores the last seen "partner follows me" state per account and partner, defaulting to true.
     * The stranger tip is added when the partner does not follow, the stored value is true, there
     * are no role friends and the roles are not friends. So the tip appears on a first visit, or
     * after a follow is lost, but not on every later visit.
     */
    private void updateFollowedLimitView() {
        mPresenter.getFollowedState(mySelfUserId, contactUserId, isFans -> {
            // 记录数据
            String beFollowKey = AccountMgr.getInstance().getUserIdKey("KEY_BE_FOLLOWED") + "_" + contactUserId;
            boolean confirmed = ConfigManager.getInstance().getBooleanConfig(beFollowKey, true);
            // 插入警告提醒
            if (! isFans && confirmed && mPresenter.getRoleFriendList().isEmpty() && ! FriendRelationUtil.isFriendOrSpecial(myRoleId, contactId)) {
                mPresenter.addSystemMsg(mySelfUserId, myRoleId, contactUserId, contactId, getString(R.string.chat_stranger_tips), null);
            }
            // 更新关注
            ConfigManager.getInstance().putBooleanConfig(beFollowKey, isFans);
            AppContact mAppContact = mPresenter.getAppContact();
            // The follow state is written into the contact and the button refreshed only while the
            // button is shown, since updateTitle hides it for role-only and deregistered partners.
            if (mAppContact != null && mSubscriptionButton.getVisibility() == View.VISIBLE) {
                mAppContact.f_isFans = isFans;
                mSubscriptionButton.update(contactUserId, contactId);
            }
        });
    }

    /**
     * Team invite and gift entries are never shown for AI chats. The add-game-friend entry depends
     * only on the presenter.
     */
    private void updateFunctionMoreView() {
        if (mPresenter.canShowCrossServerTeamInvite() && ! isAIChat) {
            mChatFunctionMoreView.showTeamInvite();
        }
        if (mPresenter.canShowAddGameFriend()) {
            mChatFunctionMoreView.showAddGameFriend();
        }
        if (mPresenter.canShowGift() && ! isAIChat) {
            mChatFunctionMoreView.showGift();
        }
    }

    /**
     * Opens the gift panel only once both the user-level and role-level partner data exist.
     */
    @Override
    protected void onGiftFunctionClick() {
        if (mPresenter.getAppContact() == null || mPresenter.getContact() == null) {
            return;
        }
        GiftPanelDialog.show(
                getActivity(),
                mySelfUserId,
                mPresenter.getChattingRole().f_roleId,
                mPresenter.getAppContact().f_userId,
                mPresenter.getContact().f_roleId,
                mPresenter.getAppContact().f_nickname);
    }

    @Override
    public String getChatScene() {
        return "UU_CHAT_SCENES";
    }

    /**
     * Each resume records in config that a platform chat is open and with which partner ids. It
     * cancels notifications whose ids are the partner ids cast to int, and refreshes the partner's
     * spark data.
     */
    @Override
    public void onResume() {
        super.onResume();
        ConfigManager.getInstance().putBooleanConfig("KEY_STATE_PLATFORM_CHATTING", true);
        ConfigManager.getInstance().putLongConfig("KEY_CHATTING_PLATFORM_FRINED_ROLE_ID", contactUserId);
        ConfigManager.getInstance().putLongConfig("KEY_CHATTING_FRINED_ROLE_ID", contactId);
        NotificationUtil.cancelNotification((int) contactUserId);
        NotificationUtil.cancelNotification((int) contactId);

        if (contactUserId > 0) {
            SparkManager.INSTANCE.loadSparkList(Collections.singletonList(contactUserId));
        }

        // The prefetch waits for mPresenter, because onResume can run before initData has created
        // it.
        if (!mHasPreFetchedGiftTabs && mPresenter != null && mPresenter.canShowGift() && !isAIChat) {
            mHasPreFetchedGiftTabs = true;
            prefetchGiftTabs();
        }
    }

    /**
     * Clears the chatting flag set in onResume and stops any voice message that is playing.
     */
    @Override
    public void onStop() {
        super.onStop();
        ConfigManager.getInstance().putBooleanConfig("KEY_STATE_PLATFORM_CHATTING", false);
        VoiceHelper.getInstance().stopPlay();
    }

    /**
     * Requests gift tabs and caches them under the logged-in user id. A missing response body or
     * tab list counts as empty, and an empty result leaves the cache untouched.
     */
    private void prefetchGiftTabs() {
        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .getGiftTabs(new GiftNetModels.EmptyRequest())
                .enqueue(new NetCallback<GiftNetModels.GetGiftTabsResponse>() {
                    @Override
                    public void onSuccessful(@NonNull Result<GiftNetModels.GetGiftTabsResponse> result) {
                        GiftNetModels.GetGiftTabsResponse data = result.getData();
                        List<GiftTabMeta> tabs = data != null && data.tabs != null
                                ? data.tabs
                                : Collections.emptyList();
                        if (!tabs.isEmpty()) {
                            GiftTabCache.getInstance().setTabs(AccountMgr.getInstance().getMyselfUserId(), tabs);
                        }
                    }

                    @Override
                    public void onFail(int errCode) {
                        // Ignore failures
                    }
                });
    }

    /**
     * Only request code 1 is handled. RESULT_OK broadcasts the blacklist change and closes the
     * chat; result code 2 reports the friend as deleted and closes it. Any other result is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                //拉黑成功
                Intent intent = new Intent();
                intent.setAction("set_to_blacklist_selection");
                LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).sendBroadcast(intent);
                TGTToast.showToast("黑名单添加成功", 0);
                finishActivity();
            } else if (resultCode == 2) {
                TGTToast.showToast("好友删除成功", 0);
                finishActivity();
            }
        }
    }

    /**
     * The back button returns early. Every other click is either the settings button or the
     * new-message tip.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_action_back) {
            finishActivity();
            return;
        }

        if (v.getId() == R.id.chat_action_set) {
            DataReportManager.reportModuleLogData(106012, 200260, 2, 6, 33, null);
            showUserInfoPopWindow();
        } else if (v.getId() == R.id.msg_tip_num_container) {
            // If a jump target exists, scroll to it (index + 1 for the header) and tag the list
            // with that position. The badge stays visible in that case.
            ChatItem chatItem = mPresenter.getLastJumpItem();
            if (chatItem != null) {
                int pos = mPresenter.getChatList().indexOf(chatItem) + 1;
                mListView.setSelectionFromTop(pos, 0);
                mListView.setTag(R.id.twinkle_tag,pos);
            } else {
                // Otherwise, jump to the first new message. Example: 50 messages with 5 new gives
                // 50 - 5 + 1 = 46, which is index 45 (the first of the last five) plus the header.
                // The badge is then hidden and the counter cleared.
                int pos = mPresenter.getChatList().size() - mPresenter.getNewMsgNum() + 1;
                mListView.setSelectionFromTop(pos, 0);
                mMsgTipNumContainer.setVisibility(View.GONE);
                mPresenter.setNewMsgNum(0);
            }
        }
    }

    /**
     * pos is a chat-list index, or negative to only redraw. The type argument is not used here.
     */
    @Override
    public void updateListView(int type, int pos, int offset) {
        mListAdapter.notifyDataSetChanged();
        if (pos >= 0) {
            if (offset == 0) {
                mListView.setSelection(pos + 1);
            } else {
                mListView.setSelectionFromTop(pos + 1, offset);
            }
            int count = mPresenter.getChatList().size();
            if (count == 0) {
                return;
            }
            // Reaching the last message means every new message has been seen, so the badge is
            // hidden. For example, with 20 messages this happens at pos 19.
            if (count - 1 == pos) {
                mMsgTipNumContainer.setVisibility(View.GONE);
                mPresenter.setNewMsgNum(0);
            }
        }
    }

    @Override
    public boolean isRefreshing(int type) {
        return mRefreshing;
    }

    @Override
    protected void loadMore(int type, BaseChatPresenter.LoadMoreCallback callback, int offset) {
        mPresenter.loadMore(callback, offset);
    }

    /**
     * While a jump target is pending, the badge is left as it is so that it keeps pointing at that
     * target.
     */
    @Override
    public void dealNewMsg(int type) {
        if (mPresenter.getLastJumpItem() != null) {
            return;
        } else if (mPresenter != null && mPresenter.getNewMsgNum() > 0) {
            mMsgTipNumContainer.setVisibility(View.VISIBLE);
            mMsgTipIcon.setImageResource(R.drawable.cg_icon_goto_light);
            mMsgTipNum.setText(getNewMsgTips(mPresenter.getNewMsgNum()));
        } else {
            mMsgTipNumContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateTitleRemark() {
        updateTitle();
    }

    /**
     * Chooses the title source by priority. A deregistered account shows the deregistered name
     * with a default avatar. Otherwise, user-level data is used when present, and role-level data
     * only when it is absent. The AI tag, change-role entry and spark group are refreshed in every
     * case.
     */
    private void updateTitle() {
        Contact other = mPresenter.getContact();
        AppContact appContact = mPresenter.getAppContact();
        if (AppContactManager.getInstance().isUnregister(contactUserId)) {
            mNickname.setText(AppContactManager.getInstance().getUnregisterName(contactUserId));
            mSubscriptionButton.setVisibility(View.GONE);

            if (other != null) {
                mRoleDesc.updateView(other.f_userId, other.f_roleName, other.f_accountType);
                mOnlineState.updateView(other);
            } else {
                mOnlineState.updateView(AppContact.createItem(appContact));
            }
            mAvatarView.updateView("0");
        }
        else if (appContact != null) {
            // 如果appContact不为空，则优先显示appContact的内容，也就是用户维度
            String remarkName = RemarkManager.getInstance().getRemarkByUserId(appContact.f_userId, appContact.f_nickname);
            if (TextUtils.isEmpty(remarkName)) {
                if (other != null) {
                    remarkName = other.f_userName;
                }
            }
            mNickname.setText(remarkName);
            NameColorUtil.setUserNameColor(appContact.f_userId + "", mNickname);
            if (other != null) {
                mRoleDesc.updateView(other.f_userId, other.f_roleName, other.f_accountType);
                mOnlineState.updateView(other);
            } else {
                mOnlineState.updateView(AppContact.createItem(appContact));
            }
            mAvatarView.updateView(getContext(), AppContact.createItem(appContact));
            // The follow button is set up only on this branch; it hides itself after a successful
            // follow and can show follow-back invites.
            mSubscriptionButton.setClickReportHandler((followType, initiator) ->
                    ReportUtil.reportFollowClick(106012, contactId, contactUserId, 1));
            mSubscriptionButton.setFollowResultHandler((ret, status, errMsg) -> {
                // Success needs both ret and status to be 0; any other result shows the server's
                // error message.
                if (ret == 0 && status == 0) {
                    TGTToast.showCenterPicToast("已关注 " + appContact.f_nickname);
                } else {
                    TGTToast.showToast(errMsg);
                }
            });
            mSubscriptionButton.setHideAfterFollow(true);
            mSubscriptionButton.setShowBeFollowed(true);
            mSubscriptionButton.setShowFollowBackInvite(true);
            mSubscriptionButton.setShowFollowBackInviteSuc(false);
            mSubscriptionButton.setFollowBackInviteReportHandler(friendUserId ->
                    ReportUtil.reportFollowBackInviteClick(
                            106012, friendUserId, 1));
            mSubscriptionButton.update(appContact.f_userId, appContact.f_mainRoleId);
        }
        else if (other != null) {
            // 如果appContact是空的，则用contact，也就是角色维度
            String remarkName = RemarkManager.getInstance().getRemarkName(other.f_userId, other.f_roleId, other.f_roleName);
            mNickname.setText(remarkName);
            CommonHeaderItem item = Contact.createItem(other);
            mRoleDesc.updateView(other.f_userId, other.f_roleName, other.f_accountType);
            mOnlineState.updateView(item);
            mSubscriptionButton.setVisibility(View.GONE);
            mAvatarView.updateView(getContext(), item);
        }
        mAiTagView.setVisibility(isAIChat ? View.VISIBLE : View.GONE);

        updateChangeRoleView();
        mSparkGroup.updateView(contactUserId, true);
    }

    /**
     * Does nothing without a session id or for a deregistered partner. Otherwise it dims the
     * activity window to alpha 0.35 and shows a non-focusable popup from the bottom that closes on
     * outside touches.
     */
    public void showUserInfoPopWindow() {
        Activity mActivity = (Activity) mContext;
        if (mActivity == null) {
            return;
        }

        String sessionId = mPresenter.getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            Logger.log(TAG, "showUserInfoPopWindow sessionId empty");
            return;
        }

        if (AppContactManager.getInstance().isUnregister(contactUserId)) {
            TGTToast.showToast("用户已注销");
            return;
        }

        popupWindow = new ChatUserInfoPopupWindow(mActivity, sessionId, mPresenter.getMyselfContact(),
                mPresenter.getAppContact(), mPresenter.getChattingRole(), mPresenter.getContact());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = 0.35f;
        mActivity.getWindow().setAttributes(params);
        popupWindow.setOnCloseCallBack(() -> {
            popupWindow = null;
        });
        popupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Uses the account's current role rather than myRoleId, and needs a session and a partner
     * role. The callback may be null.
     */
    private void addGameFriend(PGCallback callback) {
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role == null || mSessionId.isEmpty()) {
            return;
        }
        if (mPresenter.getContact() == null) {
            return;
        }
        ChatUtil.addGameFriend(mSessionId, role.f_roleId, contactUserId, mPresenter.getContact().f_roleId, mPresenter.getContact().f_roleName, callback);
    }

    /**
     * Offers all of the account's roles plus the partner's fetched roles to the add-friend dialog;
     * it needs a session id.
     */
    @Override
    public void showAddGameFriendDialog() {
        Activity mActivity = (Activity) mContext;
        if (mActivity == null) {
            return;
        }
        String sessionId = mPresenter.getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            Logger.log(TAG, "showAddGameFriendDialog sessionId empty");
            return;
        }
        List<Role> roles = RoleManager.getInstance().getAllRoleList();
        AddGameFriendDialog addGameFriendDialog = new AddGameFriendDialog(mContext);
        addGameFriendDialog.showDialog(sessionId, mPresenter.getMyselfContact(), roles,
                mPresenter.getAppContact(), mPresenter.getContactList());
    }

    /**
     * All more-function clicks are reported with the same report fields, plus the friend-type map
     * built from the partner ids and from.
     */
    @Override
    public void reportMoreFunctionClick(int op, int eventCode, String from) {
        DataReportManager.reportModuleLogData(106012, eventCode, 2, 6, 23, ReportUtil.getFriendTypeMap(contactId, contactUserId, from));
    }

    /**
     * A caller-supplied map is filled in place, so the caller sees the added friend-type fields.
     * The message type is passed as the from argument.
     */
    @Override
    public void reportSendMessage(int type, Map<String, String> map) {
        Map<String, String> reportMap = map == null ? new HashMap<>() : map;
        reportMap.putAll(ReportUtil.getFriendTypeMap(contactId, contactUserId, String.valueOf(type)));
        DataReportManager.reportModuleLogData(106012, 10601001, 2, 6, 1, reportMap);
    }

    /**
     * The presenter decides again whether the pop may show. A send click sends the exchange
     * message and reports its fields.
     */
    private void handleEscapeExchange(EscapeExchangeInfo exchangeInfo) {
        // 再检查是否能展示
        if (!mPresenter.canShowEscapeExchangePop(exchangeInfo)) {
            return;
        }
        // 展示悬浮框
        EscapeExchangePopWindow exchangePopWindow = new EscapeExchangePopWindow(getActivity(), exchangeInfo);
        exchangePopWindow.setOnSendClickListener(info -> {
            mPresenter.sendEscapeExchangeMsg(info);
            Map<String, String> dataMap = EscapeExchangeUtil.getReportMap(info);
            DataReportManager.reportModuleLogData(106012, 200576, 2,
                    6, 23, dataMap);
        });
        exchangePopWindow.show(mListView);
    }

    /**
     * Acts on at most one pending request stored in the intent bundle, chosen by KEY_PENDING_TYPE.
     * Types 1 to 7 are handled and anything else does nothing. Because it runs only after the
     * session is ready, any message it sends goes to this session.
     */
    private void handlePendingEvent(Intent intent) {
        Bundle bundle = intent.getBundleExtra("KEY_PENDING_BUNDLE");
        if (bundle == null) {
            return;
        }
        int pendingType = bundle.getInt("KEY_PENDING_TYPE");
        boolean showNotification = bundle.getBoolean("showNotification", false);
        PGCallback pgCallback = null;
        // With showNotification set, a successful send (code 0) opens the bottom notification
        // dialog for the partner's role. The callback is passed only to the send paths of types 1,
        // 5 and 6.
        if (showNotification) {
            pgCallback = (code, result, data) -> {
                if (code == 0) {
                    BottomNotificationDialog.Companion.showForContact(getActivity(), 106012, mPresenter.getContact());
                }
            };
        }
        switch (pendingType) {
            case 4: {
                // 最近浏览
                showRecentlyViewed(bundle, mPendingContainer);
                return;
            }
            case 1: {
                // 文本消息
                String text = bundle.getString("originText", "");
                int msgType = bundle.getInt("type", 1);
                Serializable linksObj = bundle.getSerializable("links");
                // The links extra is used only if it really is a list of Link; otherwise the text
                // is sent with an empty link list.
                if (Link.isListOfLinks(linksObj)) {
                    sendMessage(text, (List<Link>) linksObj, msgType, pgCallback);
                } else {
                    sendMessage(text, new ArrayList<>(), msgType, pgCallback);
                }
                return;
            }
            case 2: {
                String infoStr = bundle.getString("escapeExchange");
                // Type 2 carries the exchange info as a JSON string that is parsed and then
                // checked again by handleEscapeExchange.
                EscapeExchangeInfo exchangeInfo = JsonUtils.fromJson(infoStr, EscapeExchangeInfo.class);
                handleEscapeExchange(exchangeInfo);
                return;
            }
            case 3: {
                String appId = bundle.getString("KEY_PENDING_DATA");
                mPresenter.sendEscapeEquipThankMsg(appId);
                return;
            }
            case 5: {
                // 表情消息
                String url = bundle.getString("url", "");
                String emoteName = bundle.getString ("emoteName", "");
                // The emote is sent at the same square size as an emoji bottom button.
                if(this.mPresenter != null) {
                    int emotionSize = this.getResources().getDimensionPixelOffset(R.dimen.chat_greet_emotion_size);
                    int[] sizeArrs = new int[]{emotionSize, emotionSize};
                    this.mPresenter.sendImgMsg(url,"gif", sizeArrs, emoteName, pgCallback);
                }
                return;
            }
            case 6: {
                addGameFriend(pgCallback);
                return;
            }
            case 7: {
                String appId = bundle.getString("KEY_PENDING_DATA");
                mPresenter.sendEquipThankMsg(appId);
                return;
            }
            default:
                break;
        }
    }
}
