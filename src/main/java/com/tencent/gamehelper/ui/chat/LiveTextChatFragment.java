/*
 * Drives a live text chat room screen with two message lists, an upper one and a lower one, backed
 * by a LiveTextChatPresenter. Setup reads the contact, relationship and role from the launching
 * Intent and loads both lists. It then joins the IM group and, once that succeeds, opens the room
 * through the base class and refreshes the contact, title and session name. Sending text or images
 * is held back by per-room cooldowns whose last-send times are saved in AppPreferences per friend
 * role id, so onResume can continue a countdown. The presenter calls back into updateListView,
 * dealNewMsg, isLieInBottom and isRefreshing with type 0 for the upper list and 1 for the lower
 * list. On destroy the fragment leaves the group on the server and in IM and resets the session,
 * or it relaunches the chat when a reopen flag is set.
 */
package com.tencent.gamehelper.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.tencent.TIMCallBack;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.base.foundationutil.NetworkUtil;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.AppContextHolder;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.ExitGroupScene;
import com.tencent.gamehelper.netscene.HostListScene;
import com.tencent.gamehelper.netscene.GroupSessionScene;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.ui.adapter.RecentPicsAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
import com.tencent.gamehelper.ui.chat.presenter.BaseChatPresenter;
import com.tencent.gamehelper.ui.chat.presenter.LiveTextChatPresenter;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.CustomRootLayout;
import com.tencent.gamehelper.view.OfficiallyMessageView;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.im.ImManager;
import com.tencent.gamehelper.global.AppPreferences;
import com.tencent.tlog.TLog;
import com.tencent.gamehelper.utils.PhotoPickUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveTextChatFragment extends BaseChatFragment implements View.OnClickListener {
    /**
     * Intent extra key read in onDestroy when the chat is relaunched; it is forwarded as the image
     * group id and defaults to 0 when absent.
     */
    public static final String IMAGE_GROUP_ID = "imageGroupId";
    private CustomRootLayout mRootView;
    private ImageView mSet;
    private TextView mOnline;
    private ImageView mBack;
    private View mDragButton;
    private OfficiallyMessageView mOfficiallyView;

    /**
     * Created in onViewCreated before initView and initData run, and nearly every later path
     * dereferences it; onDestroy detaches it.
     */
    private LiveTextChatPresenter mPresenter;

    /**
     * Adapter for the upper list, addressed as type 0 by updateListView, isRefreshing,
     * isLieInBottom, dealNewMsg and loadMore.
     */
    private BaseChatFragment.ChatListAdapter mListAdapter;
    /**
     * Adapter for the lower list (type 1), flagged with setBelow(true); initData gives both
     * adapters the same relationship.
     */
    private BaseChatFragment.ChatListAdapter mBelowListAdapter;

    /**
     * The chat, connecting and input frames are swapped while the room connects: onViewCreated
     * hides chat and input and shows the connecting frame, then passes all three to the base
     * openGroupConnection.
     */
    private View mChatFrame;
    private View mConnectingFrame;
    private View mInputFrame;
    /**
     * Assigned only when onViewCreated starts a connection, so appGoFront treats a non-null value
     * as the sign that it should rejoin the IM group.
     */
    private TextView mConnectingText;

    //房间成员信息
    private String mHostArrayStr;
    /**
     * Together with the host string above, filled by getHostList as JSON array text and sent as
     * extras to the settings screen; mGuestTotalCount holds the server's online number, which can
     * be larger than the capped guest list.
     */
    private String mGuestArrayStr;
    private int mGuestTotalCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container.
        return inflater.inflate(R.layout.livetext_chat_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPresenter = new LiveTextChatPresenter(this);
        mATFunction = true;
        initView(view);

        // initData may finish the activity, but execution still continues here, which is why the
        // blocks below re-check contact, ship and role on the presenter.
        initData(getActivity().getIntent());
        handleShareEvent(getActivity().getIntent());
        showOfficiallyMsgTip();

        if (mPresenter != null && mPresenter.getContact() != null && mPresenter.getShip() != null
                && mPresenter.getChattingRole() != null) {
            mPresenter.getShip();

            // Defaults to true, so a caller must pass false to skip the connecting overlay and the
            // IM join; the long-connection call below runs either way.
            boolean connection = getActivity().getIntent().getBooleanExtra("KEY_CHATROOM_ESTABLISH_CONNECTION", true);

            if (connection) {
                // Chat and input stay hidden until the connection completes; the connecting text
                // view is looked up here so retries and appGoFront can reuse it.
                mChatFrame.setVisibility(View.GONE);
                mInputFrame.setVisibility(View.GONE);
                mConnectingFrame.setVisibility(View.VISIBLE);

                mConnectingText = mConnectingFrame.findViewById(R.id.connectingtext);
                openTCloudConnection(mConnectingText);
            }

            ClientLongConnectionService.connectToChatroom(AppContextHolder.getInstance().getContext());
        }

        disableCopyAndPasteOrNot(mEditText);

        if (mPresenter != null && mPresenter.getContact() != null && mPresenter.getShip() != null
                && mPresenter.getChattingRole() != null) {
            final RoleFriendShip ship = mPresenter.getShip();
            // Two GroupSessionScene requests for the group id, with second argument 0 and then 1,
            // run one after the other on a pool thread with no callback attached.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    GroupSessionScene scene = new GroupSessionScene(ship.f_roleId, 0);
                    SceneCenter.getInstance().doScene(scene);

                    scene = new GroupSessionScene(ship.f_roleId, 1);
                    SceneCenter.getInstance().doScene(scene);
                }
            });
        }

        // Start time for click monitoring; the thresholds it is measured against are read from
        // config in initData.
        mMonitorStartTime = System.currentTimeMillis();

        initDuplicateActivityColse();
    }

    /**
     * Joins the IM group named by the contact's role id as a decimal string. Success and error
     * code 10013 both continue to openGroupConnection; any other error replaces the connecting
     * text with a tappable retry link that calls this method again. Both callbacks return early if
     * the fragment has lost its activity or view, because they can arrive after teardown.
     */
    private void openTCloudConnection(final TextView connectingText) {
        ImManager.getInstance().joinGroup("" + mPresenter.getContact().f_roleId, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                if (code == 10013) {
                    openGroupConnection(connectingText);
                } else {
                    // Builds "聊天室连接失败，请点击" followed by a colored, clickable "重试"; both spans cover
                    // offsets 0 to 2, exactly the two characters of that word.
                    SpannableStringBuilder contentSpan = new SpannableStringBuilder("聊天室连接失败，请点击");
                    Context context = AppContextHolder.getInstance().getContext();
                    SpannableString spannableString = new SpannableString("重试");
                    int pink = context.getResources().getColor(R.color.account_btn_orange);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(pink);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            connectingText.setText("正在进入聊天室……");
                            // Setting a plain string as the text also drops the clickable span, so
                            // the link cannot be tapped again while the retry is pending.
                            connectingText.setOnClickListener(null);

                            openTCloudConnection(connectingText);
                        }
                    };
                    spannableString.setSpan(clickableSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentSpan.append(spannableString);

                    connectingText.setText(contentSpan);
                    // LinkMovementMethod is needed for the ClickableSpan to receive taps at all.
                    connectingText.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }

            @Override
            public void onSuccess() {
                if (getActivity() == null || getView() == null) {
                    return;
                }

                openGroupConnection(connectingText);
            }
        });
    }

    /**
     * Opens the room through the base class overload. It passes the chat role id as a string, the
     * group id, this callback, the three frames, the connecting text and the status message
     * "正在进入聊天室……"; the trailing 0L and 0 are fixed arguments.
     */
    private void openGroupConnection(TextView connectingText) {
        openGroupConnection("" + mPresenter.getChattingRole().f_roleId, mPresenter.getContact().f_roleId,
                new INetSceneCallback() {
                    @Override
                    public void onNetEnd(int errCode, int cmdId, String strMsg, JSONObject jsonObject,
                            Object extras) {
                        // Only a response with both codes 0 and a non-null body carries the
                        // refreshed group; any other response leaves the current contact
                        // untouched.
                        if (errCode == 0 && cmdId == 0 && jsonObject != null) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                Contact contact = Contact.parseGroupContact(data);
                                if (contact != null) {
                                    // The parsed contact replaces the presenter's copy before
                                    // changeTitle runs, because changeTitle reads it back from the
                                    // presenter.
                                    mPresenter.setContact(contact);
                                    changeTitle();

                                    // The refreshed contact is also written to the shared
                                    // ContactModel store.
                                    ContactModel.Companion.get().addOrUpdate(contact);

                                    // The group-type change dialog is considered only for
                                    // relationship types other than 9 and 10, and it is shown only
                                    // while the fragment still has an activity.
                                    if (mPresenter != null && mPresenter.getShip() != null &&
                                            mPresenter.getShip().f_type != 9 &&
                                            mPresenter.getShip().f_type != 10) {
                                        if (checkGroupTypeChange(contact, mChatRoleId)) {
                                            if (getActivity() != null) {
                                                showGroupTypeChangeDialog();
                                            }
                                        }
                                    }

                                    // The session lookup mirrors initData: a chat-group type uses
                                    // key 10 with the current game id, and anything else uses key
                                    // 0 with the chat role id. The session name is then synced to
                                    // the contact name and saved.
                                    int groupType = ContactManager.getInstance()
                                            .getGroupTypeFromGroupId(mFriendRoleId);
                                    Session session;
                                    if (groupType > 0 && RoleFriendShip.isChatGroup(
                                            RoleFriendShip.getGroupShipType(groupType, true))) {
                                        session = SessionMgr.getInstance()
                                                .getSession(10, mFriendRoleId,
                                                        AccountMgr.getInstance().getCurrentGameId());
                                    } else {
                                        session = SessionMgr.getInstance()
                                                .getSession(0, mFriendRoleId,
                                                        mChatRoleId);
                                    }
                                    if (session != null) {
                                        session.f_roleName = contact.f_roleName;
                                        SessionStorage.getInstance().update(session);
                                    }
                                }

                            }
                        }
                    }
                }, mChatFrame, mConnectingFrame, connectingText, mInputFrame, "正在进入聊天室……", 0L, 0);
    }

    /**
     * Rejoins the IM group when the app returns to the foreground, but only if this fragment
     * started a connection in onViewCreated, the only place mConnectingText is set.
     */
    @Override
    protected void appGoFront() {
        if (mConnectingText != null) {
            openTCloudConnection(mConnectingText);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            syncGame(mPresenter.getChattingRole());
        }
        // Marks the chat as active and records which friend role id is open; onStop clears only
        // the boolean.
        AppPreferences.getInstance().putBoolean("KEY_STATE_CHATTING", true);
        AppPreferences.getInstance().putLong("KEY_CHATTING_FRINED_ROLE_ID", mFriendRoleId);

        NotificationManager nm = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels any notification whose id is the friend role id, truncated to int by the cast.
        nm.cancel((int) mFriendRoleId);

        if (mPresenter != null && mPresenter.getContact() != null) {
            // Resumes the text cooldown from the stored send time, which is in seconds. With
            // f_duration 30 and a send 12 seconds ago, leftTime is 18 and the timer restarts at
            // 18. Zero or less re-enables sending.
            long currentTime = AppPreferences.getInstance().getLong("KEY_LAST_SEND_TIME" + mFriendRoleId);
            long delta = System.currentTimeMillis() / 1000 - currentTime;
            int leftTime = (int) (mPresenter.getContact().f_duration - delta);
            if (leftTime > 0) {
                mCountDown = true;
                executeMsgTimer(leftTime);
                isSendTextEnable = false;
            } else {
                mCountDown = false;
                mTvSend.setText("发送");
                // The send button comes back only when there is text and the recent-picture panel
                // is hidden, the same rule onClick applies when that panel closes.
                if (mEditText.getText().length() > 0 && mRecentImgView.getVisibility() != View.VISIBLE) {
                    mTvSend.setEnabled(true);
                }
                isSendTextEnable = true;
            }

            // The same calculation for pictures, using f_photoDuration and the photo timestamp
            // that sendImgMessage writes.
            currentTime = AppPreferences.getInstance().getLong("KEY_LAST_PHOTO_SEND_TIME" + mFriendRoleId);
            delta = System.currentTimeMillis() / 1000 - currentTime;
            leftTime = (int) (mPresenter.getContact().f_photoDuration - delta);
            if (leftTime > 0) {
                mPhotoCountDown = true;
                executePhotoTimer(leftTime);
                isSendPhotoEnable = false;
            } else {
                mPhotoCountDown = false;
                mTvSendPic.setText("发送");
                isSendPhotoEnable = true;
                // The picture send button is enabled only if an image is still selected in the
                // recent-picture adapter.
                if (!TextUtils.isEmpty(mRecentPicsAdapter.getSelectedImage())) {
                    mTvSendPic.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Clearing both countdown flags here is undone by onResume, which recomputes them from the
        // stored send times.
        super.onStop();
        AppPreferences.getInstance().putBoolean("KEY_STATE_CHATTING", false);
        mCountDown = false;
        mPhotoCountDown = false;
    }

    //获取主持人和观众
    private void getHostList(final INetSceneCallback callback) {
        // Requests the host and member lists for the group id and stores them as JSON strings in
        // this fragment's fields before forwarding the result to the given callback.
        HostListScene scene = new HostListScene(mPresenter.getContact().f_roleId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int cmdId, String strMsg, JSONObject jsonObject, Object extras) {
                JSONArray listArray;

                if (errCode == 0 && cmdId == 0 && jsonObject != null) {
                    jsonObject = jsonObject.optJSONObject("data");
                    if (jsonObject == null) {
                        return;
                    }

                    // The fields are reset only after a successful response that contains data, so
                    // a failed call leaves the previous lists in place for openChatSetting to
                    // check.
                    mGuestTotalCount = 0;
                    mHostArrayStr = null;
                    mGuestArrayStr = null;

                    JSONArray hostsArray = jsonObject.optJSONArray("hosts");
                    listArray = jsonObject.optJSONArray("list");
                    mGuestTotalCount = jsonObject.optInt("onlineNum");

                    JSONArray guestArray = new JSONArray();
                    if (hostsArray != null) {
                        mHostArrayStr = hostsArray.toString();
                    }
                    if (listArray != null) {
                        for (int i = 0; i < listArray.length(); i++) {
                            JSONObject guestObj = listArray.optJSONObject(i);
                            // Null entries are skipped, and guests are appended only while the
                            // array holds 200 or fewer entries, so the guest list is capped.
                            if (guestObj != null && guestArray.length() <= 200) {
                                guestArray.put(guestObj);
                            }
                        }
                        mGuestArrayStr = guestArray.toString();
                    }
                }

                // On success the callback receives the inner data object in place of the full
                // response; it is also called on error. When the data object is missing, the
                // method returns above without calling it.
                if (callback != null) {
                    callback.onNetEnd(errCode, cmdId, strMsg, jsonObject, extras);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    @SuppressLint("InflateParams")
    protected void initView(View view) {
        super.initView(view);

        // The drag button moves vertically within the middle band of its parent; see dragListener.
        mDragButton = view.findViewById(R.id.movebutton);
        initDragButton();

        initTitle();

        mMsgTipNumContainer = view.findViewById(R.id.msg_tip_num_container);
        mMsgTipNum = mMsgTipNumContainer.findViewById(R.id.msg_tip_num);
        mMsgTipNumContainer.setOnClickListener(this);

        mBelowMsgTipNumContainer = view.findViewById(R.id.msg_tip_num_below_container);
        mBelowMsgTipNum = mBelowMsgTipNumContainer.findViewById(R.id.msg_tip_num);
        mBelowMsgTipNumContainer.setOnClickListener(this);

        // List view
        mListView = view.findViewById(R.id.listview_above);
        // While the list has no height, every layout pass jumps to the last position (the count
        // includes the header); once the list has height, the listener does nothing.
        if (mListView.getViewTreeObserver() != null) {
            mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mListView == null || mListView.getAdapter() == null) {
                        return;
                    }
                    if (mListView.getHeight() <= 0) {
                        mListView.setSelection(mListView.getAdapter().getCount());
                        return;
                    }
                }
            });
        }

        // Headers are added before setAdapter. Each header is the chat_refresh layout whose
        // refresh frame and progress bar initData hides when no more history is left.
        mLoadMore = true;
        View headerView = LayoutInflater.from(AppContextHolder.getInstance().getContext()).inflate(R.layout.chat_refresh, null);
        mListView.addHeaderView(headerView);

        //下
        mBelowListView = view.findViewById(R.id.listview_below);

        mBelowLoadMore = true;
        View belowHeaderView = LayoutInflater.from(AppContextHolder.getInstance().getContext()).inflate(
                R.layout.chat_refresh, null);
        mBelowListView.addHeaderView(belowHeaderView);

        mListAdapter = new BaseChatFragment.ChatListAdapter();
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(mOnScrollListener);
        // Touching either list closes the function panel and the keyboard; returning false lets
        // the list still handle the scroll.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideFunctionView();
                KeyboardUtil.hideKeyboard(mEditText);
                return false;
            }
        });

        mBelowListAdapter = new BaseChatFragment.ChatListAdapter();
        mBelowListAdapter.setBelow(true);
        mBelowListView.setAdapter(mBelowListAdapter);
        mBelowListView.setOnScrollListener(mBelowOnScrollListener);
        mBelowListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideFunctionView();
                KeyboardUtil.hideKeyboard(mEditText);
                return false;
            }
        });

        mEditText = view.findViewById(R.id.chat_msg_input);
        mEditText.setOnClickListener(this);
        // Two text watchers end up on the input: the @-mention watcher here and mTextWatcher at
        // the end of this method.
        mEditText.setOnKeyListener(mOnKeyListener);

        mEditText.addTextChangedListener(mTextWatcherWithAT);

        // Send button
        mTvSend = view.findViewById(R.id.chat_action_send);
        mTvSend.setOnClickListener(this);
        // Send starts disabled, and the picture send button below does too; both are enabled only
        // once there is something to send.
        mTvSend.setEnabled(false);

        // Emoji
        mVpEmoji = view.findViewById(R.id.tgt_chat_emoji_viewpager);
        //indicator
        mEmojiIndicator = view.findViewById(R.id.tgt_chat_emoji_indicator);

        mCbEmoji = view.findViewById(R.id.function_emoji);
        mCbEmoji.setOnClickListener(this);
        mEmojiView = view.findViewById(R.id.tgt_chat_emoji_view);

        mRootView = view.findViewById(R.id.chat_layout_view);
        mRootView.setTouchEventDispatchListener(mTouchEventDispatchListener);

        // These frames are swapped during connection; see onViewCreated and openGroupConnection.
        mChatFrame = view.findViewById(R.id.chat_frame);
        mConnectingFrame = view.findViewById(R.id.connecting);
        mInputFrame = view.findViewById(R.id.input_frame);

        // Camera
        view.findViewById(R.id.function_camera).setOnClickListener(this);
        // Photo
        view.findViewById(R.id.function_pic).setOnClickListener(this);
        view.findViewById(R.id.chat_photo_store).setOnClickListener(this);
        view.findViewById(R.id.chat_emoji_dice).setOnClickListener(this);

        mTvSendPic = view.findViewById(R.id.chat_pic_send);
        mTvSendPic.setOnClickListener(this);
        mTvSendPic.setEnabled(false);
        // This is the same view as function_pic above, so its click listener is simply set again.
        mCbRecentPic = view.findViewById(R.id.function_pic);
        mCbRecentPic.setOnClickListener(this);
        mRecentImgView = view.findViewById(R.id.ll_recent_img_view);
        mHlvRecentImg = view.findViewById(R.id.hlv_recent_pic);
        mHlvRecentImgEmpty = view.findViewById(R.id.hlv_recent_pic_empty);
        mHlvRecentImg.setDividerWidth(DensityUtil.dpToPx(getActivity().getApplicationContext(), 3.0f));
        mRecentImgsData = new ArrayList<>();
        // The adapter shares mRecentImgsData; showRecentPicturePreview fills that list when the
        // panel opens, and onActivityResult indexes into it for request code 6.
        mRecentPicsAdapter = new RecentPicsAdapter(getActivity().getApplicationContext(), mRecentImgsData);
        mRecentPicsAdapter.setOnPictureSelectedChangeListener(mOnPictureSelectChangeListener);
        mHlvRecentImg.setAdapter(mRecentPicsAdapter);
        mHlvRecentImg.setOnItemClickListener(mOnPreviewImageItemClickListener);

        mEditText.setOnFocusChangeListener(mOnFocusChangeListener);
        mEditText.addTextChangedListener(mTextWatcher);
    }

    /**
     * Replaces the action bar content with a custom view holding back, settings, title and online
     * count. The host activity must be a BaseActivity, and the view is installed only if an action
     * bar exists.
     */
    @Override
    protected void initTitle() {
        View customNav = LayoutInflater.from(getActivity()).inflate(R.layout.chat_action_bar_group,
                null);
        mOnline = customNav.findViewById(R.id.chat_title_online);
        mBack = customNav.findViewById(R.id.chat_action_back);
        mBack.setOnClickListener(this);
        mSet = customNav.findViewById(R.id.chat_action_set);
        mSet.setOnClickListener(this);
        mNickname = customNav.findViewById(R.id.chat_title_nickname);

        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (actionBar != null) {
            actionBar.setCustomView(customNav, layout);
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    /**
     * Shows the group name with the chat room icon on its right and the member count text beside
     * it. The guard is needed because openGroupConnection can call this after teardown.
     */
    private void changeTitle() {
        if (getActivity() == null || getView() == null) {
            return;
        }
        Contact contact = mPresenter.getContact();

        mNickname.setText(contact.f_roleName);
        mOnline.setText(contact.f_friendGroupCountStr);
        Drawable chatRoomIcon = getResources().getDrawable(R.drawable.skin_chat_room_icon);
        mNickname.setCompoundDrawablesWithIntrinsicBounds(null, null, chatRoomIcon, null);
    }

    /**
     * Drags the button vertically by changing its bottom margin inside a RelativeLayout parent. A
     * step is dropped when it would move the top above one sixth or the bottom below five sixths
     * of the parent height: with a 1200 px parent, the top may not go above 200 and the bottom not
     * below 1000. A downward move, a positive delta, shrinks bottomMargin. startY is reset after
     * each move, so each delta is incremental.
     */
    View.OnTouchListener dragListener = new View.OnTouchListener() {
        private float startY = 0;
        private int mParentHeight = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    startY = event.getRawY();
                    // The parent height is captured once per gesture, at touch down.
                    mParentHeight = ((View) v.getParent()).getHeight();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int move = (int) (event.getRawY() - startY);
                    int viewtopCompareHeight = v.getTop() + move;
                    if (viewtopCompareHeight < mParentHeight / 6f) {
                        move = 0;
                    }

                    int viewBottomCompareHeight = v.getBottom() + move;
                    if (viewBottomCompareHeight > mParentHeight / 6f * 5) {
                        move = 0;
                    }

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
                    params.bottomMargin -= move;
                    v.setLayoutParams(params);

                    startY = event.getRawY();
                    break;
            }
            // Always returns true, so the button consumes the whole gesture.
            return true;
        }
    };

    private void initDragButton() {
        mDragButton.setOnTouchListener(dragListener);
    }

    /**
     * Reads the group and role ids from the Intent, each defaulting to -1. The activity is
     * finished when the contact is missing, when no relationship of type 9 or 10 exists, or when
     * the role cannot be found; only after all three checks pass are the lists, session and emoji
     * loaded.
     */
    private void initData(Intent intent) {
        long friendRoleId = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
        long roleId = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
        mFriendRoleId = friendRoleId;
        mChatRoleId = roleId;

        Contact contact = null;
        // A NullPointerException from the lookup is treated the same as a missing contact.
        try {
            contact = ContactManager.getInstance().getContact(friendRoleId);
        } catch (NullPointerException e) {

        }

        if (contact == null) {
            getActivity().finish();
            return;
        }

        RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, friendRoleId);
        if (ship == null || (ship.f_type != 9 &&
                ship.f_type != 10)) {

            getActivity().finish();
            return;
        }

        // Contact and ship are set before the role check, so they stay on the presenter even when
        // the role lookup fails.
        mPresenter.setContact(contact);
        mPresenter.setShip(ship);
        changeTitle();

        Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
        // A role id of -1 is treated the same as no role.
        if (role != null && role.f_roleId != -1) {
            mPresenter.setChattingRole(role);

            mListAdapter.setRoleFriendShip(ship);
            mBelowListAdapter.setRoleFriendShip(ship);

            syncGame(role);

            //上
            mPresenter.assemblyDataAbove(new BaseChatPresenter.LoadMoreCallback() {
                @Override
                public void done(boolean finish) {
                    // The upper list loads with 10 initial items. When the callback reports
                    // finish, paging is turned off and the header's refresh views are hidden.
                    if (finish) {
                        mLoadMore = false;
                        mListView.findViewById(R.id.chat_refresh_frame).setVisibility(View.GONE);
                        mListView.findViewById(R.id.chat_refresh_progressbar).setVisibility(View.GONE);
                    }
                }
            }, mPresenter.getChattingRole(), mPresenter.getShip(), mPresenter.getContact(), 10);

            //下
            mPresenter.assemblyDataBelow(new BaseChatPresenter.LoadMoreCallback() {
                @Override
                public void done(boolean finish) {
                    // The lower list loads 20 items and handles finish the same way with its own
                    // header.
                    if (finish) {
                        mBelowLoadMore = false;
                        mBelowListView.findViewById(R.id.chat_refresh_frame).setVisibility(
                                View.GONE);
                        mBelowListView.findViewById(R.id.chat_refresh_progressbar).setVisibility(
                                View.GONE);
                    }
                }
            }, mPresenter.getChattingRole(), mPresenter.getShip(), mPresenter.getContact(), 20);

            // Zeroes the session's new-message count and saves it, choosing the session key the
            // same way as openGroupConnection.
            int groupType = ContactManager.getInstance().getGroupTypeFromGroupId(contact.f_roleId);
            Session session;
            if (groupType > 0 && RoleFriendShip.isChatGroup(RoleFriendShip.getGroupShipType(groupType, true))) {
                session = SessionMgr.getInstance()
                        .getSession(10, contact.f_roleId,
                                AccountMgr.getInstance().getCurrentGameId());
            } else {
                session = SessionMgr.getInstance()
                        .getSession(0, contact.f_roleId, role.f_roleId);
            }
            if (session != null) {
                session.f_newMsg = 0;
                SessionStorage.getInstance().update(session, true);
            }

            // Emoji init
            mEmojis = EmojiGenerator.getInstance(AppContextHolder.getInstance().getContext()).init().getGameEmoji();
            mVpEmoji.setAdapter(new EmojiPagerAdapter(mEmojis, mOnEmojiSelectListener, AppContextHolder.getInstance().getContext()));
            mEmojiIndicator.setViewPager(mVpEmoji);

            // The config must be at least four dash-separated integers, because each part is
            // parsed without checks: window seconds, monitored clicks, rate and maximum clicks.
            // "60-50-20-300" gives the same values as the defaults below, a 60000 ms window.
            String config = AppPreferences.getInstance().getString("KEY_CHAT_CLICK_MONITOR_CONFIG");
            if (!TextUtils.isEmpty(config)) {
                String[] items = config.split("-");
                mStatisticTimes = Integer.valueOf(items[0]) * 1000;
                mMonitorClickTimes = Integer.valueOf(items[1]);
                mStatisticRate = Integer.valueOf(items[2]);
                mMaxClickTimes = Integer.valueOf(items[3]);
            } else {
                mStatisticTimes = 60 * 1000;
                mMonitorClickTimes = 50;
                mStatisticRate = 20;
                mMaxClickTimes = 300;
            }
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_action_send) {
            // A negative duration blocks sending for everyone except admins, meaning
            // f_belongToAdmin of 1 or more.
            int duration = mPresenter.getContact().f_duration;
            if (duration < 0 && mPresenter.getContact().f_belongToAdmin < 1) {
                showToast("暂时无法发言哦");
                return;
            }

            // The text is encoded together with the pending links; only a successful send clears
            // the links and the input.
            if (sendMessage(getEncodeText(mEditText.getText().toString(), mLinkList), mLinkList, 1)) {
                mPreLinkList.clear();
                mLinkList.clear();

                mEditText.setText("");

                // A cooldown starts only for durations above 1 second and for non-admins. The
                // timestamp is saved in seconds so onResume can continue the countdown.
                if (duration > 1 && mPresenter.getContact().f_belongToAdmin < 1) {
                    mCountDown = true;
                    AppPreferences.getInstance()
                            .putLong("KEY_LAST_SEND_TIME" + mFriendRoleId,
                                    System.currentTimeMillis() / 1000);
                    executeMsgTimer(duration);
                }

                KeyboardUtil.hideKeyboard(mEditText);
                // If the emoji panel was open, it is closed and the upper list scrolls to its end.
                if (mEmojiView.getVisibility() == View.VISIBLE) {
                    mEmojiView.setVisibility(View.GONE);
                    mCbEmoji.setChecked(false);
                    mListView.setSelection(mListView.getAdapter().getCount());
                }
            }
        } else if (id == R.id.chat_action_back) {
            getActivity().finish();
        } else if (id == R.id.chat_action_set) {
            openChatSetting();
        } else if (id == R.id.msg_tip_num_container) {
            //新消息按钮
            final Runnable scrollRun = new Runnable() {

                @Override
                public void run() {
                    if (mPresenter != null && mPresenter.getChatList() != null && mListView != null) {
                        // size() - 1 + 1 equals size(), which is the last message's list position
                        // once the header at position 0 is counted; with 15 messages it selects
                        // position 15.
                        int selection = mPresenter.getChatList().size() - 1 + 1;
                        mListView.setSelectionFromTop(selection, 0);
                    }
                }
            };

            // Posted at 10, 50 and 100 ms. Each run reads the list size again, so messages that
            // arrive in between are still reached.
            mHandler.postDelayed(scrollRun, 10);
            mHandler.postDelayed(scrollRun, 50);
            mHandler.postDelayed(scrollRun, 100);

            // The tip is hidden and the presenter's unread count reset to 0 right away, before the
            // delayed scrolls run.
            mMsgTipNumContainer.setVisibility(View.GONE);
            mPresenter.setNewMsgNum(0);
        } else if (id == R.id.msg_tip_num_below_container) {
            //下新消息按钮
            final Runnable scrollRun = new Runnable() {

                @Override
                public void run() {
                    if (mPresenter != null && mPresenter.getBelowChatList() != null && mBelowListView != null) {
                        int selection = mPresenter.getBelowChatList().size() - 1 + 1;
                        mBelowListView.setSelectionFromTop(selection, 0);
                    }
                }
            };

            mHandler.postDelayed(scrollRun, 10);
            mHandler.postDelayed(scrollRun, 50);
            mHandler.postDelayed(scrollRun, 100);

            mBelowMsgTipNumContainer.setVisibility(View.GONE);
            mPresenter.setBelowNewMsgNum(0);
        } else if (id == R.id.function_emoji) {
            // 显示emoji
            if (mEmojiView.getVisibility() == View.VISIBLE) {
                // When the emoji panel is already visible, a tap only brings the keyboard back;
                // this branch does not hide the panel.
                KeyboardUtil.showKeyboard(mEditText);
            } else {
                // Opening emoji first closes the keyboard and the recent-picture panel, so only
                // one panel shows at a time.
                KeyboardUtil.hideKeyboard(mEditText);
                mCbRecentPic.setChecked(false);
                mRecentImgView.setVisibility(View.GONE);
                mEmojiView.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.function_camera) {
            // 拍照或图片
            if (!RoleManager.getInstance()
                    .checkFunctionLimit(2, mPresenter.getChattingRole())) {
                // The camera checks run in order: function limit 2, then whether photos are
                // allowed in this room, then the photo cooldown.
                showToast(getResources().getString(R.string.function_limit));
                return;
            }

            if (!isPhotoFunctionEnable()) {
                showToast("暂时无法发送图片哦");
                return;
            }

            if (!isSendPhotoEnable) {
                showToast(mPhotoCountDownTime + "秒后才能继续发图哦");
                return;
            }

            hideFunctionView();
            // The picture is taken in onCameraPermissionGot once permission arrives, and it is
            // sent from onActivityResult.
            requestCameraPermission();
        } else if (id == R.id.chat_photo_store) {
            if (!isPhotoFunctionEnable()) {
                showToast("暂时无法发送图片哦");
                return;
            }

            if (!isSendPhotoEnable) {
                showToast(mPhotoCountDownTime + "秒后才能继续发图哦");
                return;
            }

            mPresenter.openPhotoStore(getActivity(), this, true);
            hideFunctionView();
        } else if (id == R.id.function_pic) {
            // 相册图标点击
            if (!RoleManager.getInstance()
                    .checkFunctionLimit(1, mPresenter.getChattingRole())) {
                showToast(getResources().getString(R.string.function_limit));
                mCbRecentPic.setChecked(false);
                return;
            }
            // While the recent-picture panel is visible, the text send button stays disabled.
            // Closing the panel re-enables it only when there is text and no text cooldown, and
            // then shows the keyboard.
            if (mRecentImgView.getVisibility() == View.GONE) {
                KeyboardUtil.hideKeyboard(mEditText);
                mEmojiView.setVisibility(View.GONE);
                mCbEmoji.setChecked(false);
                mRecentImgView.setVisibility(View.VISIBLE);
                mTvSend.setEnabled(false);

                mPresenter.showRecentPicturePreview(getActivity().getApplicationContext(),
                        mRecentImgsData,
                        mRecentPicsAdapter);

                // The empty placeholder replaces the strip when showRecentPicturePreview leaves no
                // images in the shared list.
                if (mRecentImgsData.size() == 0) {
                    mHlvRecentImg.setVisibility(View.GONE);
                    mHlvRecentImgEmpty.setVisibility(View.VISIBLE);
                } else {
                    mHlvRecentImg.setVisibility(View.VISIBLE);
                    mHlvRecentImgEmpty.setVisibility(View.GONE);
                }
            } else if (mRecentImgView.getVisibility() == View.VISIBLE) {
                if (mEditText.getText().length() > 0 && isSendTextEnable) {
                    mTvSend.setEnabled(true);
                }
                mRecentImgView.setVisibility(View.GONE);

                //show輸入法
                KeyboardUtil.showKeyboard(mEditText);
            }
        } else if (id == R.id.chat_pic_send) {
            // Sends the single selected image and clears the selection; with nothing selected it
            // only shows a toast.
            String imagePath = mRecentPicsAdapter.getSelectedImage();
            if (TextUtils.isEmpty(imagePath)) {
                showToast("请选择图片");
            } else {
                sendImgMessage(imagePath);
                mRecentPicsAdapter.clearSelection();
            }
        } else if (id == R.id.chat_emoji_dice) {
            sendDiceMessage();
        }
    }

    /**
     * Stores the capture path so the result for request code 10001 can send that file.
     */
    @Override
    public void onCameraPermissionGot() {
        super.onCameraPermissionGot();
        mUploadImgPath = mPresenter.takePicture(getActivity(), this, true);
    }

    protected void sendDiceMessage() {
        // Sends the dice message, then always hides the function panel, even without a presenter.
        if (mPresenter != null) {
            mPresenter.sendDiceMessage();
            if (mEditText != null) {
                KeyboardUtil.hideKeyboard(mEditText);
            }
        }

        hideFunctionView();
    }

    /**
     * 显示官方消息
     */
    private void showOfficiallyMsgTip() {
        // Reads the official message list on a pool thread, then posts back through mHandler to
        // build the view, only when the list is non-empty.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (mPresenter == null || mPresenter.getShip() == null) {
                    return;
                }

                final List<MsgInfo> list =
                        ChatModel.getOfficiallyMsgList(mPresenter.getShip().f_roleId,
                                mPresenter.getShip().f_belongToRoleId);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (list != null && list.size() > 0) {
                            initOfficiallyMsgView(list);
                        }
                    }
                });
            }
        });
    }

    /**
     * 添加官方消息
     *
     * @param msgInfoList
     */
    @Override
    public void onOfficiallyMsgAdd(List<MsgInfo> msgInfoList) {
        // The first batch inflates the view; later batches are appended to the existing view and
        // make it visible again.
        if (msgInfoList != null && msgInfoList.size() > 0) {
            if (mOfficiallyView == null) {
                initOfficiallyMsgView(msgInfoList);
            } else {
                mOfficiallyView.setVisibility(View.VISIBLE);
                mOfficiallyView.addMsgList(msgInfoList);
            }
        }
    }

    /**
     * 初始化官方消息view
     *
     * @param msgInfoList
     */
    @SuppressLint("InflateParams")
    private void initOfficiallyMsgView(List<MsgInfo> msgInfoList) {
        // Both callers can reach this after teardown: one from a pool-thread post and one from the
        // presenter.
        if (getActivity() == null || getView() == null) {
            return;
        }
        // Inflated from the application context with no parent, then given a fixed pale background
        // and full-width, wrap-height parameters.
        mOfficiallyView =
                (OfficiallyMessageView) LayoutInflater.from(AppContextHolder.getInstance().getContext()).inflate(R.layout.officially_message_layout, null);
        mOfficiallyView.setBackgroundColor(0xFFFCF2C7);
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        // Looked up through the activity. If chat_frame is not found, the view is still built and
        // filled but never attached.
        ViewGroup viewGroup = (ViewGroup)getActivity().findViewById(R.id.chat_frame);
        if (viewGroup != null) {
            viewGroup.addView(mOfficiallyView, layoutParams);
        }

        mOfficiallyView.setMsgList(msgInfoList);
    }

    /**
     * Shows progress, fetches the member lists and launches LiveTextChatSettingActivity with the
     * group, role, game id and lists as extras. Nothing opens when both lists are empty or the
     * activity is gone.
     */
    private void openChatSetting() {
        showProgress("正在获取成员列表...");
        getHostList(new INetSceneCallback() {
            @Override
            public void onNetEnd(int i, int i1, String s, JSONObject jsonObject, Object o) {
                hideProgress();
                if (getActivity() == null) {
                    return;
                }
                if (TextUtils.isEmpty(mGuestArrayStr) && TextUtils.isEmpty(mHostArrayStr)) {
                    return;
                }

                Intent intent = new Intent(getActivity(), LiveTextChatSettingActivity.class);
                intent.putExtra("groupId", mPresenter.getContact().f_roleId);
                intent.putExtra("roleId", mChatRoleId);
                intent.putExtra("gameId", AccountMgr.getInstance().getCurrentGameId());
                intent.putExtra("hostlist", mHostArrayStr);
                intent.putExtra("guestlist", mGuestArrayStr);
                intent.putExtra("guestTotal", mGuestTotalCount);
                getActivity().startActivity(intent);

            }
        });
    }

    @Override
    public void updateListView(int type, int selectionFromTop, int paddingTop) {
        // selectionFromTop is an index into the chat list, and +1 skips the header view; a
        // negative value only refreshes the data. When the requested item is the last one, the
        // new-message tip is cleared: with 15 items, a selection of 14 hides it.
        if (type == 0) {
            mListAdapter.notifyDataSetChanged();

            if (selectionFromTop >= 0) {
                mListView.setSelectionFromTop(selectionFromTop + 1, paddingTop);

                int size = mPresenter.getChatList().size();
                if (size == 0) {
                    return;
                }
                int lastPos = size - 1;
                if (lastPos == selectionFromTop) {
                    mMsgTipNumContainer.setVisibility(View.GONE);
                    mPresenter.setNewMsgNum(0);
                }

                // The online count in the title is taken from the last message's f_onlineNum
                // whenever that value is non-empty.
                MsgInfo info = ((ChatItem) mPresenter.getChatList().get(lastPos)).getMsg();
                if (info != null && info.f_onlineNum != null && !TextUtils.isEmpty(info.f_onlineNum)) {
                    mOnline.setText(info.f_onlineNum);
                }
            }

        } else if (type == 1) {
            mBelowListAdapter.notifyDataSetChanged();

            if (selectionFromTop >= 0) {
                mBelowListView.setSelectionFromTop(selectionFromTop + 1, paddingTop);

                int size = mPresenter.getBelowChatList().size();
                if (size == 0) {
                    return;
                }
                int lastPos = size - 1;
                if (lastPos == selectionFromTop) {
                    mBelowMsgTipNumContainer.setVisibility(View.GONE);
                    mPresenter.setBelowNewMsgNum(0);
                }

                MsgInfo info = ((ChatItem) mPresenter.getBelowChatList().get(lastPos)).getMsg();
                if (info != null && info.f_onlineNum != null && !TextUtils.isEmpty(info.f_onlineNum)) {
                    mOnline.setText(info.f_onlineNum);
                }
            }
        }
    }

    /**
     * Reports the base class refresh flag for the matching list; unknown types are never
     * refreshing.
     */
    @Override
    public boolean isRefreshing(int type) {
        if (type == 0) {
            return mRefreshing;
        } else if (type == 1) {
            return mBelowRefreshing;
        }
        return false;
    }

    @Override
    public boolean isLieInBottom(int type, int itemNum) {
        // Returns false only when the last visible position is non-negative and below itemNum. An
        // empty or not yet laid out list counts as at the bottom, as does any position at or past
        // itemNum. With itemNum 20, a last visible position of 18 gives false, and 20 or 21 gives
        // true.
        if (type == 0) {
            int lastVisiblePosition = mListView.getLastVisiblePosition();
            if (lastVisiblePosition < 0) {
                return true;
            }
            if (lastVisiblePosition < itemNum) {
                return false;
            } else if (lastVisiblePosition == itemNum) {
                return true;
            }
            return true;
        } else if (type == 1) {
            int lastVisiblePosition = mBelowListView.getLastVisiblePosition();
            if (lastVisiblePosition < 0) {
                return true;
            }
            if (lastVisiblePosition < itemNum) {
                return false;
            } else if (lastVisiblePosition == itemNum) {
                return true;
            }
            return true;
        }
        return true;
    }

    /**
     * Counts above 99 display as "99+", and the lower list's tip adds the suffix "条消息". A zero
     * count or a missing presenter hides the tip.
     */
    @Override
    public void dealNewMsg(int type) {
        if (type == 0) {
            //处理新消息
            if (mPresenter != null && mPresenter.getNewMsgNum() > 0) {
                mMsgTipNumContainer.setVisibility(View.VISIBLE);
                if (mPresenter.getNewMsgNum() > 99) {
                    mMsgTipNum.setText(99 + "+");
                } else {
                    mMsgTipNum.setText(mPresenter.getNewMsgNum() + "");
                }
            } else {
                mMsgTipNumContainer.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            if (mPresenter != null && mPresenter.getBelowNewMsgNum() > 0) {
                mBelowMsgTipNumContainer.setVisibility(View.VISIBLE);
                if (mPresenter.getBelowNewMsgNum() > 99) {
                    mBelowMsgTipNum.setText(99 + "+条消息");
                } else {
                    mBelowMsgTipNum.setText(mPresenter.getBelowNewMsgNum() + "条消息");
                }
            } else {
                mBelowMsgTipNumContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unless the close is a duplicate or a reopen, sends ExitGroupScene with every
        // relationship's owner role id joined by "|"; owners 11 and 22 give "11|22".
        if (!mDuplicateClose) {
            if (mPresenter != null && mPresenter.getContact() != null && mPresenter.getShip() != null && !mReOpen) {
                Contact contact = mPresenter.getContact();
                List<RoleFriendShip> shipList = RoleFriendShipManager.getInstance().getShipByContact(contact.f_roleId);
                if (shipList != null && shipList.size() > 0) {
                    StringBuilder roleIds = new StringBuilder("");
                    for (int i = 0; i < shipList.size(); i++) {
                        roleIds.append(shipList.get(i).f_belongToRoleId);
                        if (i < shipList.size() - 1) {
                            roleIds.append("|");
                        }
                    }
                    ExitGroupScene exitGroupScene =
                            new ExitGroupScene(roleIds.toString(), contact.f_roleId, 0,
                                    0, 0L, 0);
                    SceneCenter.getInstance().doScene(exitGroupScene);
                }
            }
        }

        if (mPresenter != null) {
            // The presenter is detached before the session reset, which reads only the presenter's
            // ship.
            mPresenter.detachView();
        }

        try {
            // Chat groups reset the session under key 10 with the fixed id 20004, and everything
            // else under key 0 with the chat role. A failure is logged and does not stop the rest
            // of teardown.
            if (mPresenter != null && mPresenter.getShip() != null &&
                    RoleFriendShip.isChatGroup(mPresenter.getShip())) {
                resetSession(10, mFriendRoleId, 20004L);
            } else {
                resetSession(0, mFriendRoleId, mChatRoleId);
            }
        } catch (Exception e) {
            TLog.logException(e);
        }

        if (!mDuplicateClose && !mReOpen) {
            // The IM group is left under the same flag conditions as the server exit, and the
            // result is ignored.
            ImManager.getInstance().quitGroup(mFriendRoleId + "", new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess() {

                }
            });
        }

        // On reopen, the relationship is looked up again. When found, it replaces the stored one
        // as ChatActivity is relaunched with the original Intent's image group id, online count
        // and share bundle.
        if (mReOpen) {
            if (mPresenter != null && mPresenter.getContact() != null && mPresenter.getShip() != null &&
                    getActivity() != null && getActivity().getIntent() != null) {

                RoleFriendShip ship = RoleFriendShipManager.getInstance()
                        .getShipByRoleContact(mPresenter.getShip()
                                .f_belongToRoleId, mPresenter.getShip().f_roleId);

                ChatActivity.startGameChatActivity(getActivity(), mChatRoleId, mFriendRoleId,
                        getActivity().getIntent().getLongExtra(IMAGE_GROUP_ID, 0L),
                        getActivity().getIntent().getStringExtra("groupOnlineNum"),
                        ship != null ? ship : mPresenter.getShip(),
                        getActivity().getIntent().getBundleExtra("KEY_SHARE_BUNDLE"));
            }
        }
    }

    /**
     * Admins, meaning f_belongToAdmin above 0, keep copy and paste; everyone else, including an
     * unknown contact, has it disabled.
     */
    private void disableCopyAndPasteOrNot(EditText editText) {
        if (editText == null) {
            return;
        }

        if (mPresenter != null) {
            Contact contact = mPresenter.getContact();
            if (contact != null && contact.f_belongToAdmin > 0) {
                return;
            }
        }
        disableCopyAndPaste(editText);
    }

    /**
     * Returns false when offline or when the presenter cannot build a message model. True means
     * the message was handed to the presenter, which onClick takes as the signal to clear the
     * input.
     */
    @Override
    protected boolean sendMessage(String msgText, List<Link> linkList, int source) {
        if (!NetworkUtil.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
            showToast("网络不可用，请检查网络");
            return false;
        }

        MsgModel msgModel = mPresenter.getMsgModel(msgText, linkList, source);
        if (msgModel == null) {
            return false;
        }

        mPresenter.sendTextMsg(msgModel, mPresenter.getChattingRole(), mPresenter.getShip(), mPresenter.getContact());

        return true;
    }

    /**
     * Dispatches paging to the presenter for the upper (0) or lower (1) list; any other type does
     * nothing.
     */
    @Override
    protected void loadMore(int type, BaseChatPresenter.LoadMoreCallback callback, int queryNum) {
        if (type == 0) {
            mPresenter.aboveLoadMore(callback, queryNum, mPresenter.getChattingRole(), mPresenter.getShip(), mPresenter.getContact());
        } else if (type == 1) {
            mPresenter.belowLoadMore(callback, queryNum, mPresenter.getChattingRole(), mPresenter.getShip(), mPresenter.getContact());
        }
    }

    /**
     * Only OK results are handled. Code 10000 carries a picked image resolved to a path, 10001
     * sends the path saved in onCameraPermissionGot, and 6 carries an index into the recent images
     * that is ignored when out of range.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 10000) {
            String path = PhotoPickUtil.getPickedImagePath(getActivity().getApplicationContext(), data);
            if (!TextUtils.isEmpty(path)) {
                sendImgMessage(path);
            }
        } else if (requestCode == 10001) {
            sendImgMessage(mUploadImgPath);
        } else if (requestCode == 6) {
            int index = data.getIntExtra("CHAT_IMG_SELECTED_INDEX", -1);
            if (index < 0 || index >= mRecentImgsData.size()) {
                return;
            }
            sendImgMessage(mRecentImgsData.get(index));
        }
    }

    /**
     * Empty paths and the offline state return false before anything is sent. After the image goes
     * to the presenter, the recent-picture panel closes. For photo durations above 1 and
     * non-admins, the send time is saved in seconds and the photo timer starts.
     */
    @Override
    protected boolean sendImgMessage(String picStr) {
        if (TextUtils.isEmpty(picStr)) {
            return false;
        }
        if (!NetworkUtil.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
            showToast("网络不可用，请检查网络");
            return false;
        }

        mPresenter.sendImgMsg(picStr, mPresenter.getChattingRole(), mPresenter.getShip(), mPresenter.getContact());

        //判断是否需要开启倒计时
        int duration = mPresenter.getContact().f_photoDuration;

        mCbRecentPic.setChecked(false);
        mRecentImgView.setVisibility(View.GONE);

        if (duration > 1 && mPresenter.getContact().f_belongToAdmin < 1) {
            mPhotoCountDown = true;
            AppPreferences.getInstance()
                    .putLong("KEY_LAST_PHOTO_SEND_TIME" + mFriendRoleId,
                            System.currentTimeMillis() / 1000);
            executePhotoTimer(duration);
        }

        return true;
    }

    /**
     * Fixed scene key that identifies this chat type.
     */
    @Override
    public String getChatScene() {
        return "LIVE_TEXT_CHAT_SCENES";
    }
}
