/*
 * Runs the chat and barrage panel of a normal live room. It starts with the room ids from the
 * fragment arguments. An anchor-info event fills in any ids still missing, shows the input bar and
 * creates the presenter that fetches barrage. Text typed here or sent from the player's danmaku
 * input goes through sendMessage to the presenter, together with a login cookie. The presenter
 * then calls updateListView and updateDanmakuView to refresh the list and the player. mScrollDown
 * decides whether new messages scroll the list to the end or only show the new-message button.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.common.check.InputBlockChecker;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.NetworkUtil;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.itemview.NormalTextStyleTextChatItemView;
import com.tencent.gamehelper.ui.chat.model.AnchorInfoInfoData;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.ui.chat.presenter.BaseChatPresenter;
import com.tencent.gamehelper.ui.chat.presenter.NormalLiveChatPresenter;
import com.tencent.gamehelper.ui.chat.util.ChatItemInteractiveHelper;
import com.tencent.gamehelper.ui.chat.widget.NormalLiveAnchorInfoView;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.video.OnDanmakuChangeListener;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.TLog;
import com.tencent.wegame.common.config.WxAppConfig;

import java.util.List;

import org.json.JSONObject;

/**
 * Barrage chat fragment that also handles clicks on its input and send views, and receives the
 * anchor-info events it registers in initView.
 */
public class NormalLiveChatFragment extends BaseChatFragment implements View.OnClickListener, IEventHandler{

    private final static String TAG = NormalLiveChatFragment.class.getSimpleName();
    private NormalLiveAnchorInfoView mNormalLiveAnchorInfoView;
    private PlayerView mPlayerView;
    private ListView mListView;
    private TextView mMoreMsgImageButton;
    /**
     * Null until a usable anchor-info event arrives. It is replaced, never reused, when a later
     * event creates a new one.
     */
    private NormalLiveChatPresenter mPresenter;

    /**
     * Zero means unknown. eventProc then takes the value from the anchor data, and no presenter is
     * created while it stays zero.
     */
    private long mLiveUserId;
    private long mLiveId;
    private String mLivePlatName;
    private String mPid;
    private AnchorInfoInfoData mAnchorInfoInfoData;
    /**
     * Input type captured once in initView, so onResume can restore it after it has been set to
     * TYPE_NULL.
     */
    private int mInputType;

    /**
     * 是否在scroll list down了
     */
    private boolean mScrollDown;
    /**
     * Adapter created in initView; updateListView notifies it on every presenter update.
     */
    private BaseChatFragment.ChatListAdapter mListAdapter;
    /**
     * Input bar, hidden in initView and shown only once anchor info has arrived.
     */
    private LinearLayout mLiveKeyboardView;
    /**
     * View-page type from the arguments, passed on to the anchor view when it shows the anchor's
     * home info.
     */
    private int mViewType;

    private void dismissReceivedNewMsgView() {
        mMoreMsgImageButton.setEnabled(false);
        mMoreMsgImageButton.setVisibility(View.GONE);
    }

    private void showReceivedNewMsgView() {
        mMoreMsgImageButton.setVisibility(View.VISIBLE);
        mMoreMsgImageButton.setEnabled(true);
    }

    /**
     * True once the user has left the list away from its last item, as recorded by the scroll
     * listener at idle.
     */
    private boolean isUpScrollListState() {
        return !mScrollDown;
    }

    @Override
    protected void afterTextInputChanged(Editable s) {
        // Length is counted on the trimmed text, so spaces alone never enable sending. The send
        // button is enabled here but never disabled; sendMessage disables it after a send.
        String content = mEditText.getText().toString().trim();
        int inputMax = getResources().getInteger(R.integer.live_chat_input_text_max);
        int length = content.length();
        TLog.log(TAG, "length = " + length + " s = " + s);
        if (length > 0
                && !mTvSend.isEnabled()) {
            mTvSend.setEnabled(true);
        }

        // With a limit of 30, a trimmed text of 35 characters is replaced by its first 30
        // characters and the cursor is moved to the end. Leading and trailing spaces are dropped
        // along the way.
        if (length > inputMax) {
            TGTToast.showToast(getResources().getString(R.string.live_chat_input_text_max, inputMax), Toast.LENGTH_SHORT);
            mEditText.setText(content.substring(0, inputMax));
            mEditText.setSelection(mEditText.length());
        }
    }

    @Override
    public void eventProc(EventId eventId, Object data) {
        // Events may arrive off the UI thread, so every view change below is posted to the UI
        // thread.
        switch (eventId) {
            case ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS:
                // The input bar is shown on any success event, even when the payload is missing
                // and nothing else happens.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mLiveKeyboardView != null) {
                                mLiveKeyboardView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

                if(data == null || !(data instanceof Bundle)) {
                    break;
                }
                // Only the first bundle with anchor data is kept. Later events reuse the cached
                // data and ignore their own bundle's data.
                if (mAnchorInfoInfoData == null) {
                    Bundle bundle = new Bundle((Bundle) data);
                    mAnchorInfoInfoData = (AnchorInfoInfoData) bundle.get(NormalLiveActivity.ANCHOR_INFO_DATA_KEY);
                    if (mAnchorInfoInfoData == null) {
                        break;
                    }
                }
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        mNormalLiveAnchorInfoView.setAnchorInfoInfoData(mAnchorInfoInfoData);
                    }
                });
                // 下面是和presenter相关的
                if (mLiveUserId == 0) {
                    mLiveUserId = mAnchorInfoInfoData.mLiveUserId;
                }
                if (mLivePlatName == null || mLivePlatName.isEmpty()) {
                    mLivePlatName = mAnchorInfoInfoData.mLivePlatName;
                }
                if (mPid == null || mPid.isEmpty()) {
                    mPid = mAnchorInfoInfoData.mPid;
                }
                // A user id and a pid are required to fetch barrage. An empty platform name is
                // still accepted.
                if (mLiveUserId == 0
                        || mPid == null
                        || mPid.isEmpty()) {
                    break;
                }
                // The old presenter is stopped before it is replaced, so at most one barrage fetch
                // runs at a time.
                if (mPresenter != null) {
                    mPresenter.onStop();
                }
                mPresenter = new NormalLiveChatPresenter(this);
                mPresenter.initFetchBarrage(mLiveUserId, mLivePlatName, mPid);
                break;

            case ON_NORMAL_LIVEROOM_ANCHOR_HOME_INFO_SUCCESS:
                if(!(data instanceof JSONObject)) {
                    break;
                }
                JSONObject jsonObject = (JSONObject)data;
                final AppContact appContact = AppContact.initFromJson(jsonObject);
                if (appContact == null) {
                    break;
                }
                // The home info applies only when its uid matches the cached anchor's uid and that
                // uid is positive. Info for another user, or info that arrives before the anchor
                // data, is dropped.
                int uid = jsonObject.optInt("uid");
                if (mAnchorInfoInfoData == null
                        || uid != mAnchorInfoInfoData.mUid) {
                    break;
                }
                if (mAnchorInfoInfoData.mUid <= 0) {
                    break;
                }
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        mNormalLiveAnchorInfoView.setVisibility(View.VISIBLE);
                        mNormalLiveAnchorInfoView.updateAuthAnchorInfo(appContact, mViewType);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected View.OnClickListener getChatItemClickListener() {
        return mChatItemClickListener;
    }

    /**
     *  弹幕点击时响应
     */
    private View.OnClickListener mChatItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only text-style barrage rows open the interaction dialog. Other item views are
            // ignored.
            if(!(v instanceof NormalTextStyleTextChatItemView)) {
                return;
            }

            final ChatItem chatItem = ((NormalTextStyleTextChatItemView)v).getChatData();
            if (chatItem == null) {
                return;
            }

            // Interaction is blocked while the barrage-disable config flag is set, and for the
            // user's own messages.
            if (ConfigManager.getInstance().getBooleanConfig("BARRAGE_DISABLE_FLAG")) {
                return;
            }
            if(chatItem.mMsg.f_fromUserId == AccountMgr.getInstance().getMyselfUserId()) {
                return;
            }
            ChatItemInteractiveHelper.showInteractiveDialog(getContext(), chatItem.mMsg.f_fromUserId,
                    chatItem.mMsg.f_fromRoleId, chatItem.mMsg.f_fromRoleName, chatItem.mMsg.f_content, chatItem.mMsg.f_data, "弹幕互动", 1);
        }
    };

    @Override
    protected void initView(View view) {
        // These registrations are undone by unRegAll in onDestroy.
        mEventRegProxy.reg(EventId.ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS, this);
        mEventRegProxy.reg(EventId.ON_NORMAL_LIVEROOM_ANCHOR_HOME_INFO_SUCCESS, this);

        mNormalLiveAnchorInfoView = (NormalLiveAnchorInfoView) view.findViewById(R.id.normal_live_anchor_info_view);
        mListView = (ListView) view.findViewById(R.id.listview);
        mListAdapter = new BaseChatFragment.ChatListAdapter();
        mListView.setAdapter(mListAdapter);

        mEditText = (EditText)view.findViewById(R.id.chat_msg_input);
        mEditText.setOnClickListener(this);
        mEditText.setOnKeyListener(mOnKeyListener);
        mEditText.addTextChangedListener(mTextWatcherWithAT);
        mEditText.setSingleLine();
        // Read after setSingleLine so that the saved type already includes that change.
        mInputType = mEditText.getInputType();

        mTvSend = (TextView)view.findViewById(R.id.chat_action_send);
        mTvSend.setOnClickListener(this);
        mTvSend.setEnabled(false);

        mMoreMsgImageButton= (TextView) view.findViewById(R.id.chat_more_msg_img);
        mMoreMsgImageButton.setEnabled(false);
        mMoreMsgImageButton.setVisibility(View.GONE);
        mMoreMsgImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the last row and, because the user is now at the bottom, lets later
                // updates auto-scroll again.
                mListView.setSelection(mListView.getAdapter().getCount());
                dismissReceivedNewMsgView();
                mScrollDown = true;
            }
        });

        // Starts at the bottom, so the first messages scroll into view instead of showing the
        // new-message button.
        mScrollDown = true;
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State is only re-evaluated when scrolling stops. With 20 rows, a last visible
                // position of 19 counts as bottom; with no rows both sides are -1, which also
                // counts as bottom.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 最后一条可见时视为已滚到底部
                    if(view.getLastVisiblePosition() == view.getCount() - 1) {
                        mScrollDown = true;
                    } else {
                        mScrollDown = false;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The player lives in the activity's layout, not in this fragment's view, and may be
        // absent. In that case danmaku sending and danmaku updates are skipped.
        mPlayerView = (PlayerView)getActivity().findViewById(R.id.live_video);
        if(mPlayerView != null) {
            mPlayerView.setOnDanmakuChangeListener(new OnDanmakuChangeListener() {
                @Override
                public void sendMessage(String content) {
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // sendMessage clears the edit text. The draft is copied first and put back
                    // afterwards, so text typed in the chat box survives a send from the player.
                    Editable draft = Editable.Factory.getInstance().newEditable(mEditText.getText());
                    // Player text is sent as given, without getEncodeText, and with the current
                    // link list of the chat box.
                    if (NormalLiveChatFragment.this.sendMessage(content, mLinkList, 1)) {
                        mEditText.setText(draft);
                        mEditText.setSelection(mEditText.length());
                        mListView.setSelection(mListView.getAdapter().getCount());
                        KeyboardUtil.hideKeybord(mEditText);
                        mScrollDown = true;
                    }
                }
            });
        }

        mLiveKeyboardView = (LinearLayout) view.findViewById(R.id.live_keyboard);
        // Stays hidden until the anchor-info success event makes it visible.
        mLiveKeyboardView.setVisibility(View.GONE);
        CommentCheckManager.getInstance().setCommentHint(109002, mEditText, "LIVE_ROOM_TALK");
    }

    @Override
    protected void initTitle() {

    }

    /**
     * These overrides leave history loading, refresh and official or new-message callbacks without
     * behaviour. Only live barrage updates are handled.
     */
    @Override
    public String getChatScene() {
        return null;
    }

    @Override
    protected void loadMore(int selection, BaseChatPresenter.LoadMoreCallback callback, int composCount) {
    }

    @Override
    public boolean isRefreshing(int flag) {
        return false;
    }

    @Override
    public void onOfficiallyMsgAdd(List<MsgInfo> msgInfos) {

    }

    @Override
    public void dealNewMsg(int type) {

    }

    @Override
    public void updateDanmakuView(MsgInfo msgInfo, int position) {
        if (mPlayerView != null){
            mPlayerView.updateDanmakuView(msgInfo, position);
        }
    }

    @Override
    public void updateListView(int position, int length, int count) {
        // The adapter is refreshed whatever the position arguments are. The list then follows the
        // newest row only if the user was at the bottom.
        mListAdapter.notifyDataSetChanged();

        if (isUpScrollListState()) {
            showReceivedNewMsgView();
        } else {
            mListView.setSelection(mListView.getAdapter().getCount());
            dismissReceivedNewMsgView();
        }
    }

    @Override
    protected boolean sendMessage(String content, List<Link> linkList, int flag) {
        // Before the anchor-info event has created a presenter, every send returns false and the
        // input text is left as it is.
        if(TextUtils.isEmpty(content) || mPresenter == null) {
            return false;
        }

        // 检测网络连接有效性
        if (!NetworkUtil.isConnected(GameTools.getInstance().getContext())) {
            // Offline sends stop here, before the statistics report and before the input is
            // cleared.
            showToast("网络不可用，请检查网络");
            return false;
        }

        // The avatar falls back to an empty string, so the report parameter is always built from a
        // non-null value.
        String avatarUrl = "";
        if (mAnchorInfoInfoData != null && mAnchorInfoInfoData.mAvatarUrl != null) {
            avatarUrl = mAnchorInfoInfoData.mAvatarUrl;
        }
        DataReportManager.reportModuleLogData(109002,
                10901002,
                2,
                9, 1, NormalLiveActivity.buildCoverParam(avatarUrl));

        String cookieStr = getCookieStr();

        // The account cookie travels with each message. It is empty for login types other than 1
        // and 2.
        mPresenter.sendTextMsg(getContext(), mLiveUserId, mPid, mLivePlatName, content, cookieStr);

        // Clearing the input and disabling send happen right after the presenter call, whether or
        // not the message later succeeds. A true return only means the message was handed over.
        mEditText.setText("");
        mTvSend.setEnabled(false);
        return true;
    }

    @Override
    protected boolean sendImgMessage(String path) {
        return false;
    }

    /**
     * Builds a semicolon-separated cookie with account type, app id, openid and access token. Type
     * 1 takes openid and token from global config; type 2 looks them up per account uin. Any other
     * login type yields an empty string.
     */
    private String getCookieStr() {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        String cookieStr = "";
        if (platformAccountInfo.loginType == 1) {
            cookieStr = String.format("livelink_acctype=%s;livelink_appid=%s;livelink_openid=%s;livelink_access_token=%s",
                    "qc", "YOUR_QQ_APP_ID",
                    ConfigManager.getInstance().getStringConfig("openid"),
                    ConfigManager.getInstance().getStringConfig("access_token"));
        } else if (platformAccountInfo.loginType == 2) {
            String cookieWxClientId = ConfigManager.getInstance().getWXAccountAppOpenid(platformAccountInfo.uin);
            String cookieWxAppId = WxAppConfig.APP_ID;
            String cookieAccessToken = ConfigManager.getInstance().getWXAccountAccessToken(platformAccountInfo.uin);
            cookieStr = String.format("livelink_acctype=%s;livelink_appid=%s;livelink_openid=%s;livelink_access_token=%s",
                    "wx",
                    cookieWxAppId,
                    cookieWxClientId,
                    cookieAccessToken);
        }
        return cookieStr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the input only runs the block and comment checks, which may show their own
            // prompts. Nothing else is done here.
            case R.id.chat_msg_input:
                if (InputBlockChecker.isInputBlocked(true)) {
                    break;
                }
                if (!CommentCheckManager.getInstance().beforeClickCommentCheck(getContext(), true, "LIVE_ROOM_TALK")) {
                    break;
                }
                break;
            case R.id.chat_action_send:
                // The send button runs the same two checks before the text is link-encoded and
                // sent.
                if (InputBlockChecker.isInputBlocked(true)) {
                    break;
                }
                if (!CommentCheckManager.getInstance().beforeClickCommentCheck(getContext(), true, "LIVE_ROOM_TALK")) {
                    break;
                }
                // On success the list jumps to the end and mScrollDown is set, so the user's own
                // message and the replies that follow stay in view.
                if(sendMessage(getEncodeText(mEditText.getText().toString(), mLinkList), mLinkList, 1)) {
                    mListView.setSelection(mListView.getAdapter().getCount());
                    KeyboardUtil.hideKeybord(mEditText);
                    mScrollDown = true;
                }
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; onViewCreated then builds the views.
        View view = inflater.inflate(R.layout.normal_live_room_chat_fragment, null);

        Bundle bundle = getArguments();
        // These keys are read without checking for missing arguments. Absent values come back as 0
        // or null and are filled later from anchor data.
        mLiveUserId = bundle.getLong(NormalLiveActivity.LIVE_USER_ID_KEY);
        mLivePlatName = bundle.getString(NormalLiveActivity.PLAT_NAME_KEY);
        mPid = bundle.getString(NormalLiveActivity.PID_KEY);
        mLiveId = bundle.getLong(NormalLiveActivity.LIVE_ID_KEY);
        mViewType = bundle.getInt(NormalLiveRoomViewPageFragment.NORMAL_LIVE_VIEWPAGE_TYPE);

        isInputValidJudge = false;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are built only after the superclass has set up its part of the view.
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复键盘的输入类型
        if (mEditText != null) {
            // The saved type is restored first and then overridden with TYPE_NULL while input is
            // blocked or commenting is not allowed, so the keyboard cannot type into the field.
            mEditText.setInputType(mInputType);
            if (InputBlockChecker.isInputBlocked(false)) {
                mEditText.setInputType(InputType.TYPE_NULL);
            }
            if (!CommentCheckManager.getInstance().commentCheck("LIVE_ROOM_TALK")) {
                mEditText.setInputType(InputType.TYPE_NULL);
            }
            CommentCheckManager.getInstance().setCommentHint(109002, mEditText, "LIVE_ROOM_TALK");
        }
        if (mPlayerView != null) {
            mPlayerView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the barrage fetch and drops the presenter, so later sends return false.
        if (mPresenter != null){
            mPresenter.onStop();
            mPresenter = null;
        }
        // Unregistering events stops eventProc from touching views after the fragment is
        // destroyed.
        if (mEventRegProxy != null){
            mEventRegProxy.unRegAll();
            mEventRegProxy = null;
        }
        if (mPlayerView != null) {
            // The player belongs to the activity and can outlive this fragment, so its danmaku
            // listener, which holds a reference to this fragment, is cleared.
            mPlayerView.setOnDanmakuChangeListener(null);
            mPlayerView = null;
        }
    }
}
