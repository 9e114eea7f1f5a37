/*
 * Runs a group chat "hall" screen that enters one sub-group of a parent group contact, lets the
 * user switch between sibling sub-groups, and leaves the group when the view is destroyed. On view
 * creation, prepareToEnterTheHall reads the contact and role ids from the activity intent, checks
 * them, and shows a connecting frame. It then opens a group connection; on success the server's
 * sub-group is handed to initData, which builds a fresh HallChatPresent, loads messages and wires
 * events. Tapping the title toggles a HallView whose choices come back through mHallHandler into
 * switchHall, which calls initData again with the chosen group. Text and photo send cooldowns are
 * saved in AppPreferences per sub-group and restored in onResume.
 */
package com.tencent.gamehelper.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.base.foundationutil.JsonFieldReader;
import com.tencent.gamehelper.base.foundationutil.NetworkUtil;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.AppContextHolder;
import com.tencent.gamehelper.global.AppPreferences;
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
import com.tencent.gamehelper.netscene.GroupSessionScene;
import com.tencent.gamehelper.netscene.HallSwitchScene;
import com.tencent.gamehelper.netscene.SubGroupListScene;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper.ui.adapter.RecentPicsAdapter;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.ui.chat.util.MsgModel;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
import com.tencent.gamehelper.ui.chat.presenter.BaseChatPresenter;
import com.tencent.gamehelper.ui.chat.presenter.HallChatPresent;
import com.tencent.gamehelper.ui.chat.presenter.VipPresenter;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.utils.PhotoPickUtil;
import com.tencent.gamehelper.video.PlayInfo;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.view.ConfirmDialog;
import com.tencent.gamehelper.view.CustomRootLayout;
import com.tencent.gamehelper.view.HallView;
import com.tencent.gamehelper.view.OfficiallyMessageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseChatFragment and reuses many of its fields (mEditText, mTvSend, mHandler, timers),
 * but it keeps its own presenter, parent contact and hall list. Most actions assume initData has
 * already set the presenter's contact, ship and chatting role.
 */
public class HallChatFragment extends BaseChatFragment implements View.OnClickListener
{
    /**
     * Local broadcast action sent by initEvent and received by mDuplicateHallReceiver, so that
     * only one activity stays open per parent group.
     */
    public static final String ACTION_CLOSE_SAME_PARENT_HALLCHAT = "ACTION_CLOSE_SAME_PARENT_HALLCHAT";
    /**
     * What value mHallHandler handles to open or close the hall panel; the handler is given to
     * HallView through setHandler.
     */
    public static final int MSG_SHOWORHIDE_HALLVIEW = 1234501;
    /**
     * What value mHallHandler handles to switch halls; the message's obj must be a Hall or the
     * message is ignored.
     */
    public static final int MSG_SWITCH_HALL = 1234502;
    /**
     * Set from the settings screen's result (request code 3); onDestroyView turns it into the 0 or
     * 1 argument of ExitGroupScene.
     */
    private boolean isExitBySetting;
    private PlayerView mPlayerView;
    private CustomRootLayout mRootView;
    private FrameLayout mRootFrame;
    private HallView mHallView;
    private TextView mOnline;
    private ImageView mHallBtn;
    private ImageView mSet;
    private OfficiallyMessageView mOfficiallyView;
    private HallChatPresent mPresenter;
    private Contact mParentContact;
    private BaseChatFragment.ChatListAdapter mListAdapter;
    private View mChatCommunityView;
    private View mChatFrame;
    private View mConnectingFrame;
    private View mInputFrame;
    /**
     * Name of the current sub-group, appended after the online count in the title subtitle by
     * updateListView and the hall list refresh.
     */
    private String mSubHallName;
    /**
     * Runs on the main looper so the dialog and switchHall start on the UI thread, whatever thread
     * posts the message.
     */
    private Handler mHallHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_SHOWORHIDE_HALLVIEW: {
                    if(mHallView != null)
                        showOrHideHallSwitchView();
                }break;
                case MSG_SWITCH_HALL: {
                    if(msg.obj != null && msg.obj instanceof Hall) {
                        // A null fragment manager means the fragment is no longer attached, so
                        // neither the dialog nor a switch can proceed.
                        if(getFragmentManager() == null){
                            return;
                        }
                        final Hall hall = (Hall)msg.obj;
                        // A volume of 1 or more counts as a full hall. For example 0.8 switches
                        // straight away, while 1.0 shows a countdown dialog whose retry button
                        // calls switchHall again.
                        if(hall.volume>=1){
                            final ConfirmDialog dialog = new ConfirmDialog();
                            dialog.setTitle("提示");
                            dialog.setContent("你选择进入的" + hall.group.f_roleName + "人数已满啦，你可以继续等待重新进入或者选择其他未满的厅继续聊天哦~");
                            dialog.enableCountdown(true);
                            // The countdown uses the server's enterDelay from the last entry; a
                            // value of 0 or below falls back to 60 seconds.
                            dialog.setCountdownSeconds(mEnterDelay>0?mEnterDelay:60);
                            dialog.setConfirmText("重试");
                            dialog.setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    switchHall(hall);
                                }
                            });
                            dialog.show(getFragmentManager(), "hall_dialog");
                        }else{
                            switchHall(hall);
                        }
                    }
                }break;
            }
        }
    };
    /**
     * Filled by getSubGroupScene; it is replaced only when a fetch returns at least one valid
     * hall, so an empty or failed fetch keeps the previous list.
     */
    private List<Hall> mHallList = new ArrayList<>();
    /**
     * Taken from the entry response's "enterDelay"; it stays 0 until the first successful entry.
     */
    private int mEnterDelay = 0;

    /**
     * Group id forced by the launching intent. A value above 0 overrides the remembered sub-group
     * and sends forceSelectFlag 1 to the connection call.
     */
    private long mForceSelectGroupId = 0;
    /**
     * Hidden on every handleVideoInfo call and shown again only when liveInfo carries a nonzero
     * groupId.
     */
    private View mOpenVideoButton = null;
    private int mVideoGroupId = 0;
    private boolean hasInitParams = false;
    /**
     * True only once initData has given the presenter a contact, a ship and a chatting role;
     * onResume and the hall list refresh use it to skip work before entry.
     */
    private boolean hasEnterHall(){
        return mPresenter!=null&&mPresenter.getContact()!=null && mPresenter.getShip()!=null && mPresenter.getChattingRole()!=null
                &&mPresenter.getChattingRole()!=null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.chat_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mATFunction = true;
        Intent intent = getActivity().getIntent();
        // Read before prepareToEnterTheHall because that method uses it to pick the target group
        // and the force flag.
        mForceSelectGroupId = intent.getLongExtra("KEY_HALL_OUTSIDE_FORCE_SELECT_GROUPID", 0);
        initView(view);
        prepareToEnterTheHall(getActivity().getIntent());
    }

    @Override
    protected void appGoFront() {
        Intent intent = getActivity().getIntent();
        prepareToEnterTheHall(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before entry there is no contact to read cooldown durations from, so nothing is
        // restored.
        if(!hasEnterHall()) {
        	return;
        }
        if(mPresenter != null) {
        	syncGame(mPresenter.getChattingRole());
        }
        // Restores the text cooldown from the stored send time, in epoch seconds. With f_duration
        // 30 and a last send 10 seconds ago, seconds = 30 - 10 = 20, so a 20 second timer runs and
        // text sending stays disabled.
        long messageTime = AppPreferences.getInstance().getLong("KEY_LAST_SEND_TIME" + mFriendRoleId);
        long now = System.currentTimeMillis()/1000;
        int seconds = (int)(mPresenter.getContact().f_duration-(now-messageTime));
        if (seconds > 0) {
            mCountDown = true;
            executeMsgTimer(seconds);
            isSendTextEnable = false;
        } else {
            mCountDown = false;
            mTvSend.setText("发送");
            // Send is enabled again only if there is text and the recent-picture panel is hidden,
            // because that panel disables the text send button while it is open.
            if (mEditText.getText().length() > 0) {
                if(mRecentImgView.getVisibility() != View.VISIBLE)
                    mTvSend.setEnabled(true);
            }
            isSendTextEnable = true;
        }

        // Works like the text cooldown, using f_photoDuration and its own preference key, so a
        // picture cooldown doesn't block text.
        long photoMessageTime = AppPreferences.getInstance().getLong("KEY_LAST_PHOTO_SEND_TIME" + mFriendRoleId);
        long nowPhoto = System.currentTimeMillis()/1000;
        int photoSeconds = (int)(mPresenter.getContact().f_photoDuration-(nowPhoto-photoMessageTime));
        if(photoSeconds>0){
            mPhotoCountDown = true;
            executePhotoTimer(photoSeconds);
            isSendPhotoEnable = false;
        }else{
            mPhotoCountDown = false;
            mTvSendPic.setText("发送");
            isSendPhotoEnable = true;
            if(!TextUtils.isEmpty(mRecentPicsAdapter.getSelectedImage()))
                mTvSendPic.setEnabled(true);
        }

        // Reconnects the long connection on every resume after entry.
        ClientLongConnectionService.connectToChatroom(AppContextHolder.getInstance().getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        // 重置状态为"可定时"
        mCountDown = false;
        // Clearing both flags lets onResume start the timers again instead of treating them as
        // still running.
        mPhotoCountDown = false;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        initTitle();
        mMsgTipNum =  rootView.findViewById(R.id.msg_tip_num);
        mMsgTipNum.setOnClickListener(this);
        mListView =  rootView.findViewById(R.id.listview);
        // Stays true until the presenter's load callback reports the last page.
        mLoadMore = true;
        View refresh = LayoutInflater.from(AppContextHolder.getInstance().getContext()).inflate(R.layout.chat_refresh, null);
        refresh.setPadding(0, DensityUtil.dp2px(AppContextHolder.getInstance().getContext(), 16), 0, 0);
        // The refresh header occupies list position 0, so list code elsewhere adds 1 to chat
        // indexes when it scrolls.
        mListView.addHeaderView(refresh);
        mListAdapter = new BaseChatFragment.ChatListAdapter();
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(mOnScrollListener);
        // Any touch on the list closes the emoji and picture panels and the keyboard. Returning
        // false lets the list still scroll and handle clicks.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideFunctionView();
                KeyboardUtil.hideKeyboard(mEditText);
                return false;
            }
        });

        mEditText = rootView.findViewById(R.id.chat_msg_input);
        mEditText.setOnClickListener(this);
        mEditText.setOnKeyListener(mOnKeyListener);
        // A second watcher, mTextWatcher, is added later. Both stay attached and run on every
        // edit.
        mEditText.addTextChangedListener(mTextWatcherWithAT);

        mTvSend = rootView.findViewById(R.id.chat_action_send);
        mTvSend.setOnClickListener(this);
        // Starts disabled; the watchers and the cooldown logic enable it.
        mTvSend.setEnabled(false);

        mVpEmoji = rootView.findViewById(R.id.tgt_chat_emoji_viewpager);
        mEmojiIndicator = rootView.findViewById(R.id.tgt_chat_emoji_indicator);

        mCbEmoji = rootView.findViewById(R.id.function_emoji);
        mCbEmoji.setOnClickListener(this);
        mEmojiView = rootView.findViewById(R.id.tgt_chat_emoji_view);

        mRootView = (CustomRootLayout) rootView.findViewById(R.id.chat_layout_view);
        mRootView.setTouchInterceptor(mTouchEventDispatchListener);
        mRootFrame = (FrameLayout) rootView.findViewById(R.id.rootframe);
        mOpenVideoButton = rootView.findViewById(R.id.button_open_video);
        mPlayerView = (PlayerView)rootView.findViewById(R.id.live_video);
        mChatFrame = rootView.findViewById(R.id.chat_frame);
        mConnectingFrame = rootView.findViewById(R.id.connecting);
        mInputFrame = rootView.findViewById(R.id.input_frame);

        rootView.findViewById(R.id.function_camera).setOnClickListener(this);
        rootView.findViewById(R.id.function_pic).setOnClickListener(this);

        rootView.findViewById(R.id.chat_photo_store).setOnClickListener(this);
        rootView.findViewById(R.id.chat_emoji_dice).setOnClickListener(this);

        mTvSendPic = rootView.findViewById(R.id.chat_pic_send);
        mTvSendPic.setOnClickListener(this);
        mTvSendPic.setEnabled(false);

        // This is the same view as function_pic above, registered again with the same listener.
        mCbRecentPic = rootView.findViewById(R.id.function_pic);
        mCbRecentPic.setOnClickListener(this);

        mRecentImgView = rootView.findViewById(R.id.ll_recent_img_view);
        mHlvRecentImg = rootView.findViewById(R.id.hlv_recent_pic);
        mHlvRecentImgEmpty = rootView.findViewById(R.id.hlv_recent_pic_empty);

        // Spacing between the recent thumbnails is 3dp, converted to pixels for the current
        // screen.
        mHlvRecentImg.setDividerWidth(DensityUtil.dp2px(getActivity().getApplicationContext(), 3));
        mRecentImgsData = new ArrayList<>();
        mRecentPicsAdapter = new RecentPicsAdapter(getActivity().getApplicationContext(), mRecentImgsData);
        mRecentPicsAdapter.setOnPictureSelectedChangeListener(mOnPictureSelectChangeListener);
        mHlvRecentImg.setAdapter(mRecentPicsAdapter);
        mHlvRecentImg.setOnItemClickListener(mOnPreviewImageItemClickListener);

        mEditText.setOnFocusChangeListener(mOnFocusChangeListener);
        mEditText.addTextChangedListener(mTextWatcher);

        mEmojis = EmojiGenerator.getInstance(AppContextHolder.getInstance().getContext()).getEmoji().getAllEmojiAndSievePage();
        mVpEmoji.setAdapter(new EmojiPagerAdapter(mEmojis, mOnEmojiSelectListener, AppContextHolder.getInstance().getContext(), mVpEmoji));
        mEmojiIndicator.setViewPager(mVpEmoji);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.avatar_list);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a PlayInfo from live video JSON. "vid" is preferred and "sVid" is the fallback;
     * sIsUrl == 1 picks the URL source. It returns null for a vid source whose id is "0" or a URL
     * source with an empty playUrl. For example {"sIsUrl":0,"sVid":"abc"} gives source 0 and vId
     * "abc".
     */
    public static PlayInfo getPlayInfo(JSONObject jsonObject) {
        PlayInfo playInfo = new PlayInfo();
        playInfo.updateUrl = jsonObject.optInt("sIsUpdate") == 1;
        playInfo.source = jsonObject.optInt("sIsUrl") == 1?1:0;
        String videoId = jsonObject.optString("vid");
        playInfo.vId = TextUtils.isEmpty(videoId)?jsonObject.optString("sVid"):videoId;
        playInfo.playUrl = jsonObject.optString("playUrl");
        if(playInfo.source == 0 && TextUtils.equals(playInfo.vId, "0")) {
            return null;
        }
        if(playInfo.source == 1 && TextUtils.isEmpty(playInfo.playUrl)) {
            return null;
        }
        return playInfo;
    }

    /**
     * Each array element becomes a MenuInfo. Because i is incremented inside the constructor call,
     * the fourth argument is the 1-based position: the first element gets 1 and the second gets 2.
     * A JSON error returns the items parsed so far.
     */
    private List<MenuInfo> parseMenuData(String menus){
        List<MenuInfo> data = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(menus);
            for( int i= 0; i<array.length(); ){
                JSONObject object = array.getJSONObject(i);
                MenuInfo info = new MenuInfo(object,20004,0,++i,0);
                data.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The activity finishes when the contact or role is missing, or when the role's relationship
     * to the contact isn't type 11.
     */
    private void prepareToEnterTheHall(Intent intent) {
        long contactId = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
        long roleId = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
        mParentContact = ContactManager.getInstance().getContact(contactId);
        Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
        if(mParentContact == null || role == null) {
            if(getActivity() != null)
                getActivity().finish();
            return;
        }

        RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, contactId);
        if(ship == null || ship.f_type != 11) {
            if(getActivity() != null)
                getActivity().finish();
            return;
        }
        // The chat and input frames stay hidden until the connection succeeds; openGroupConnection
        // receives these frames to switch them back.
        mChatFrame.setVisibility(View.GONE);
        mInputFrame.setVisibility(View.GONE);
        mConnectingFrame.setVisibility(View.VISIBLE);
        // "HCI_" plus the parent id holds the last sub-group entered, written by initData. With no
        // forced id, this remembered group is requested again.
        long targetGroupId = mForceSelectGroupId > 0 ? mForceSelectGroupId : AppPreferences.getInstance().getLong("HCI_" + mParentContact.f_roleId);
        int forceSelectFlag = mForceSelectGroupId > 0 ? 1 : 0;
        changeTitle(mParentContact.f_roleName, "");
        TextView progressText = (TextView) mConnectingFrame.findViewById(R.id.connectingtext);
        progressText.setText("正在玩命进入" + mParentContact.f_roleName + "……");
        openGroupConnection("" + roleId, contactId, new INetSceneCallback() {
            @Override
            public void onNetEnd(int retCode, int errCode, String errMsg, final JSONObject response, Object userData) {
                // Nothing is updated if the activity has gone or lost its intent while the request
                // was running.
                if(getActivity() == null || getActivity().getIntent() == null) {
                    return;
                }
                if(retCode == 0 && errCode == 0 && response != null){
                    // The parent contact is looked up again because the connection may have stored
                    // a newer version; the group type check uses this new copy.
                    mParentContact = ContactManager.getInstance().getContact(contactId);
                    if(checkGroupTypeChange(mParentContact, mChatRoleId) && getActivity() != null) {
                        showGroupTypeChangeDialog();
                    }
                    JSONObject data = response.optJSONObject("data");
                    // A missing "data" object or a groupId of 0 or less counts as a server error:
                    // the activity finishes with a toast.
                    if(data != null && JsonFieldReader.getLong(data, "groupId") > 0) {
                        Contact contact = Contact.parseGroupContact(data);
                        MsgInfo.initGroupInfoByGroup(contact, mParentContact);
                        // enterDelay is stored before any switch can happen, so the full-hall
                        // dialogs can use it as their countdown.
                        mEnterDelay = data.optInt("enterDelay");
                        handleCommunitityUrl(data.optString("comuUrl"));
                        handleVideoInfo(data.optJSONObject("liveInfo"));
                        handleTopAction(data.optJSONObject("topAction"));
                        initData(contact);
                        handleShareEvent(getActivity().getIntent());
                    } else {
                        if(getActivity() != null) {
                            getActivity().finish();
                            TGTToast.showToast("服务器内部错误，请稍后重试");
                        }
                    }
                }
            }
        }, mChatFrame, mConnectingFrame, progressText, mInputFrame, "正在进入聊天室……", targetGroupId, forceSelectFlag);
    }

    /**
     * The JSON is read on the UI thread through runOnUiThread. A null object or a groupId of 0
     * leaves the video button hidden.
     */
    private void handleVideoInfo(final JSONObject jsonObject) {
        Activity activity = getActivity();
        if(activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mOpenVideoButton == null) {
                    return;
                }
                mOpenVideoButton.setVisibility(View.GONE);
                if(jsonObject == null) {
                    return;
                }
                mVideoGroupId = jsonObject.optInt("groupId", 0);
                if(mVideoGroupId == 0) {
                    return;
                }
                mOpenVideoButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * An empty URL hides the community entry and removes its listener; otherwise a tap opens the
     * URL in WebViewActivity.
     */
    private void handleCommunitityUrl(final String url) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mChatCommunityView == null) {
                    return;
                }

                if(TextUtils.isEmpty(url)) {
                    mChatCommunityView.setVisibility(View.GONE);
                    mChatCommunityView.setOnClickListener(null);
                } else {
                    mChatCommunityView.setVisibility(View.VISIBLE);
                    mChatCommunityView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            // The URL is put under both "open_url" and "url".
                            intent.putExtra("open_url", url);
                            intent.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks the server to move the chat role into the chosen sub-group. The id of the current group
     * (mFriendRoleId) and of the target are both sent.
     */
    private void switchHall(final Hall hall){
        if(mParentContact == null || hall == null)
            return;
        showProgress("正在切换到"+hall.group.f_roleName+"...");
        HallSwitchScene scene = new HallSwitchScene(mChatRoleId, mFriendRoleId, hall.group.f_roleId, 0);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int retCode, int errCode, String errMsg, JSONObject response, Object userData) {
                // 关闭loading动画
                hideProgress();
                // The reply is handled through mHandler, so the panel, the dialog and initData
                // don't run on the callback thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(getActivity() == null || getView() == null) {
                            return;
                        }
                        // On success the hall panel closes first, then initData rebuilds the
                        // presenter for the new group.
                        if(retCode == 0 && errCode == 0){
                            if(mHallView != null)
                                showOrHideHallSwitchView();

                            MsgInfo.initGroupInfoByGroup(hall.group, mParentContact);
                            initData(hall.group);
                        }else if(errCode == -30161){
                            final ConfirmDialog dialog = new ConfirmDialog();
                            dialog.setTitle("提示");
                            dialog.setContent("你选择进入的" + hall.group.f_roleName + "人数已满啦，你可以继续等待重新进入或者选择其他未满的厅继续聊天哦~");
                            dialog.enableCountdown(true);
                            dialog.setCountdownSeconds(mEnterDelay>0?mEnterDelay:60);
                            dialog.setConfirmText("重试");
                            dialog.setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    switchHall(hall);
                                }
                            });
                            dialog.show(getFragmentManager(), "hall_dialog");
                        }
                        else
                            showToast("" + errMsg);
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Rebuilds the chat state for one sub-group on the UI thread. It is used both after the first
     * entry and after each hall switch.
     */
    private void initData(final Contact group) {
        if(getActivity() == null || getView() == null) {
            return;
        }
        final Intent intentInfo = getActivity().getIntent();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mPresenter != null) {
                    // The old presenter is detached before a new one is created, so it stops
                    // updating this fragment.
                    mPresenter.detachView();
                }
                // Links the sub-group to its parent before saving it, and records it under "HCI_"
                // so the next entry asks for it again.
                group.f_parentGroupId = mParentContact.f_roleId;
                mSubHallName = group.f_roleName;
                ContactModel.Companion.get().addOrUpdate(group);
                AppPreferences.getInstance().putLong("HCI_" + mParentContact.f_roleId, group.f_roleId);
                mPresenter = new HallChatPresent(HallChatFragment.this);
                mFriendRoleId = group.f_roleId;
                mChatRoleId = intentInfo.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
                mPresenter.setContact(group);
                // A type 12 relationship between the chat role and the sub-group is created and
                // saved locally, not fetched. The presenter, the list adapter and the VIP
                // presenter all share this object.
                RoleFriendShip ship = new RoleFriendShip();
                ship.f_belongToRoleId = mChatRoleId;
                ship.f_roleId = mFriendRoleId;
                ship.f_type = 12;
                RoleFriendShipModel.Companion.get().addOrUpdate(ship);
                mPresenter.setShip(ship);

                Role role = RoleManager.getInstance().getRoleByRoleId(mChatRoleId);
                // A missing role, or one with id -1, ends the activity before any messages load.
                if(role == null || role.f_roleId == -1) {
                    getActivity().finish();
                    return;
                }
                mPresenter.setChattingRole(role);
                mListAdapter.setRoleFriendShip(ship);
                syncGame(role);
                changeTitle(mParentContact.f_roleName, group.f_friendGroupCountStr + group.f_roleName);
                // When the first load reports the last page, further loading stops and the refresh
                // header's frame and progress bar are hidden.
                mPresenter.assemblyData(new BaseChatPresenter.LoadMoreCallback() {
                    @Override
                    public void done(boolean lastPage) {
                        if (lastPage) {
                            mLoadMore = false;
                            mListView.findViewById(R.id.chat_refresh_frame).setVisibility(View.GONE);
                            mListView.findViewById(R.id.chat_refresh_progressbar).setVisibility(View.GONE);
                        }
                    }
                }, mPresenter.getChattingRole(), mPresenter.getShip(), mPresenter.getContact());
                // Chat-group types look up the session with type 10 and the current game id; other
                // groups use type 0 and the role id. Either way the unread count is cleared and
                // saved.
                int gameId = ContactManager.getInstance().getGroupTypeFromGroupId(mFriendRoleId);
                Session session = null;
                if(gameId > 0 && RoleFriendShip.isChatGroup(RoleFriendShip.getGroupShipType(gameId, true))) {
                    session = SessionMgr.getInstance().getSession(10, mParentContact.f_roleId, AccountMgr.getInstance().getCurrentGameId());
                } else {
                    session = SessionMgr.getInstance().getSession(0, mParentContact.f_roleId, role.f_roleId);
                }
                if(session != null) {
                    session.f_newMsg = 0;
                    SessionStorage.getInstance().update(session, true);
                }
                // The config is expected as four dash-separated integers, for example
                // "60-50-20-300". That gives a 60000 ms window, 50 monitored clicks, rate 20 and a
                // maximum of 300, which are the same as the defaults below.
                String monitorConfig = AppPreferences.getInstance().getString("KEY_CHAT_CLICK_MONITOR_CONFIG");
                if(!TextUtils.isEmpty(monitorConfig)){
                    String[] result = monitorConfig.split("-");
                    mStatisticTimes = Integer.valueOf(result[0])*1000;
                    mMonitorClickTimes = Integer.valueOf(result[1]);
                    mStatisticRate = Integer.valueOf(result[2]);
                    mMaxClickTimes = Integer.valueOf(result[3]);
                }else{
                    mStatisticTimes = 60*1000;
                    mMonitorClickTimes = 50;
                    mStatisticRate = 20;
                    mMaxClickTimes = 300;
                }
                // Events, the welcome tip and the VIP list are set up only after the presenter
                // holds its contact and ship, because each of them reads those values.
                ClientLongConnectionService.connectToChatroom(AppContextHolder.getInstance().getContext());
                initEvent();
                initWelcomeMsg(group.f_roleName);
                initVipsView();
            }
        });
    }

    /**
     * Reuses one VipPresenter across hall switches. It attaches to the RecyclerView only once and
     * then reloads for the new ship.
     */
    private void initVipsView() {
        if(mVipPresenter == null)
            mVipPresenter = new VipPresenter();
        mVipPresenter.setShip(mPresenter.getShip());
        if(mVipPresenter.getRecyclerView()==null)
            mVipPresenter.attach(mRecyclerView);
        mVipPresenter.initVips();
        mVipPresenter.enableFetchMore(true);
        mVipPresenter.setAutoPadding(true);
    }

    /**
     * The welcome text joins the parent and sub-group names with a hint about switching halls; the
     * format string is passed unchanged to addTipMessage.
     */
    private void initWelcomeMsg(String name){
        if(mParentContact == null || mPresenter == null)
            return;
        String get = "点击顶部按钮可以自动换厅哦~";
        String message = "欢迎进入" + mParentContact.f_roleName + name + "，"+get;
        String format = "[[1,0,2,\"gz\"],[1,2,2,\"gz\"],[1,4,2,\"gz\"]]";
        mPresenter.addTipMessage(message, format, mChatRoleId);
    }

    /**
     * Shows stored official messages, sets copy and paste rules, and requests the group session.
     * It then registers for duplicate-close broadcasts and announces this activity.
     */
    private void initEvent() {
        showOfficiallyMsgTip();
        disableCopyAndPasteOrNot(mEditText);
        if(mPresenter != null && mPresenter.getContact() != null && mPresenter.getShip() != null && mPresenter.getChattingRole() != null) {
            RoleFriendShip ship = mPresenter.getShip();
            GroupSessionScene groupScene = new GroupSessionScene(ship.f_roleId);
            SceneCenter.getInstance().doScene(groupScene);
        }

        mMonitorStartTime = System.currentTimeMillis();

        // The receiver is registered before the broadcast is sent, so this fragment receives its
        // own broadcast too. The hash code check in the receiver ignores it.
        IntentFilter filter = new IntentFilter(ACTION_CLOSE_SAME_PARENT_HALLCHAT);
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).registerReceiver(mDuplicateHallReceiver, filter);

        if(mParentContact != null && getActivity() != null) {
            Intent intent = new Intent();
            intent.setAction(ACTION_CLOSE_SAME_PARENT_HALLCHAT);
            intent.putExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_ROLEID", mParentContact.f_roleId);
            intent.putExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_HASHCODE", getActivity().hashCode());
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(intent);
        }
    }

    private void unRegisterReceiver() {
        try
        {
            if (mDuplicateHallReceiver != null)
            {
                LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).unregisterReceiver(mDuplicateHallReceiver);
            }
        } catch (Exception e)
        {
            TLog.printStackTrace(e);
        }

    }

    /**
     * Finishes this activity when another activity announces the same parent group with a
     * different hash code. mDuplicateClose makes onDestroyView skip ExitGroupScene, so leaving
     * doesn't remove the role that the newer screen is still using.
     */
    private BroadcastReceiver mDuplicateHallReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            long contactId = intent.getLongExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_ROLEID", 0);
            int hashCode = intent.getIntExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_HASHCODE", 0);
            if(mParentContact != null && mParentContact.f_roleId == contactId && getActivity() != null && getActivity().hashCode() != hashCode) {
                mDuplicateClose = true;
                getActivity().finish();
            }
        }
    };

    /**
     * Replaces the action bar with a custom view. It keeps references to the online text, the
     * nickname, the set button, the hall arrow and the community entry for later updates.
     */
    @Override
    protected void initTitle()
    {
        LayoutInflater inflater = LayoutInflater.from( getActivity());
        View menuView = inflater.inflate(R.layout.chat_action_bar_group, null);
        mOnline = (TextView) menuView.findViewById(R.id.chat_title_online);
        mChatCommunityView = menuView.findViewById(R.id.chat_community_set);
        menuView.findViewById(R.id.chat_action_back).setOnClickListener(this);
        mSet = (ImageView) menuView.findViewById(R.id.chat_action_set);
        mSet.setOnClickListener(this);
        mNickname = (TextView) menuView.findViewById(R.id.chat_title_nickname);
        mHallBtn = (ImageView) menuView.findViewById(R.id.hall_btn);
        mHallBtn.setVisibility(View.VISIBLE);
        menuView.findViewById(R.id.title_view).setOnClickListener(this);

        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if(actionBar != null) {
            actionBar.setCustomView(menuView, layout);
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    /**
     * Skipped once the fragment has no activity or view. The title texts also become tap targets
     * that toggle the hall panel.
     */
    private void changeTitle(String title, String subTitle) {
        if(getActivity() ==null || getView() == null) {
        	return;
        }
        mNickname.setText(""+title);
        mOnline.setText(""+subTitle);
        mNickname.setOnClickListener(this);
        mOnline.setOnClickListener(this);
    }

    /**
     * Routes every registered click by view id. Most branches use mPresenter without a null check
     * and so depend on initData having run.
     */
    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.chat_action_send){
            int duration = mPresenter.getContact().f_duration;
            // A negative duration mutes members who aren't admins. Admins (f_belongToAdmin of 1 or
            // more) can still send.
            if(duration < 0 && mPresenter.getContact().f_belongToAdmin < 1) {
                showToast("暂时无法发言哦");
                return;
            }
            // The input and the link lists are cleared only when sendMessage accepts the message;
            // a network failure keeps the text.
            if(sendMessage(getEncodeText(mEditText.getText().toString(), mLinkList), mLinkList,1)){
                mPreLinkList.clear();
                mLinkList.clear();
                mEditText.setText("");
                // A duration above 1 starts the cooldown and saves the send time in seconds, so
                // onResume can resume the countdown after the screen returns.
                if(duration > 1 && mPresenter.getContact().f_belongToAdmin < 1){
                    mCountDown = true;
                    AppPreferences.getInstance().putLong("KEY_LAST_SEND_TIME" + mFriendRoleId, System.currentTimeMillis()/1000);
                    executeMsgTimer(duration);
                }
            }
        }
        else if(v.getId() == R.id.chat_action_back) {
            // Tells an open settings screen to close before this activity finishes.
            Intent intent = new Intent("destory_chat_setting_activity");
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(intent);
            getActivity().finish();
        }else if(v.getId() == R.id.chat_action_set) {
        	if(mPresenter == null || mPresenter.getContact() == null) {
        		return;
        	}
            Contact contact = mPresenter.getContact();
            openChatSetting(contact.f_roleId, true, contact.f_roleName);
        } else if (v.getId() == R.id.msg_tip_num) {
            // The expression equals the chat list size. Because the header takes position 0, that
            // position is the last message.
            int count = (mPresenter.getChatList().size()-1)+1;
            mListView.setSelectionFromTop(count, 0);
            mMsgTipNum.setVisibility(View.GONE);
            mPresenter.setNewMsgNum(0);
        } else if(v.getId() == R.id.chat_title_nickname || v.getId() == R.id.chat_title_online || v.getId() == R.id.title_view) {
            showOrHideHallSwitchView();
        } else if (v.getId() == R.id.function_emoji) {
            // When the emoji panel is visible, showing the keyboard replaces it. Otherwise the
            // keyboard and the picture panel are closed before the emoji panel is shown.
            if (mEmojiView.getVisibility() == View.VISIBLE) {
                KeyboardUtil.showKeyboard(mEditText);
            } else {
                KeyboardUtil.hideKeyboard(mEditText);
                mCbRecentPic.setChecked(false);
                mRecentImgView.setVisibility(View.GONE);
                mEmojiView.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.function_camera) {
            // The camera needs the function check, photo permission for the group and an ended
            // photo cooldown, in that order, before the permission request.
            if (!RoleManager.getInstance().checkFunctionLimit(2, mPresenter.getChattingRole())) {
                showToast(getResources().getString(R.string.function_limit));
                return;
            }
            if (!isPhotoFunctionEnable()) {
                showToast("暂时无法发送图片哦");
                return;
            }
            if(!isSendPhotoEnable){
                showToast(mPhotoCountDownTime+"秒后才能继续发图哦");
                return;
            }
            hideFunctionView();
            requestCameraPermission();
        } else if (v.getId() == R.id.chat_photo_store) {
            if (!isPhotoFunctionEnable()) {
                showToast("暂时无法发送图片哦");
                return;
            }
            if(!isSendPhotoEnable){
                showToast(mPhotoCountDownTime+"秒后才能继续发图哦");
                return;
            }
            mPresenter.openPhotoStore(this);
            hideFunctionView();
        } else if (v.getId() == R.id.function_pic) {
            if (!RoleManager.getInstance().checkFunctionLimit(1, mPresenter.getChattingRole())) {
                showToast(getResources().getString(R.string.function_limit));
                mCbRecentPic.setChecked(false);
                return;
            }
            // Opening the panel hides the emoji panel and the keyboard, disables text send and
            // loads recent pictures; an empty result shows the empty view instead of the list.
            // Closing it re-enables send only if there is text and text sending is allowed.
            if(mRecentImgView.getVisibility() == View.GONE){
                KeyboardUtil.hideKeyboard(mEditText);
                mEmojiView.setVisibility(View.GONE);
                mCbEmoji.setChecked(false);
                mRecentImgView.setVisibility(View.VISIBLE);
                mTvSend.setEnabled(false);
                mPresenter.showRecentPicturePreview(getActivity().getApplicationContext(),mRecentImgsData,mRecentPicsAdapter);
                if(mRecentImgsData.size() == 0) {
                    mHlvRecentImg.setVisibility(View.GONE);
                    mHlvRecentImgEmpty.setVisibility(View.VISIBLE);
                } else {
                    mHlvRecentImg.setVisibility(View.VISIBLE);
                    mHlvRecentImgEmpty.setVisibility(View.GONE);
                }
            }else if(mRecentImgView.getVisibility() == View.VISIBLE){
                if(mEditText.getText().length() > 0 && isSendTextEnable)
                    mTvSend.setEnabled(true);
                mRecentImgView.setVisibility(View.GONE);
                KeyboardUtil.showKeyboard(mEditText);

            }
        } else if (v.getId() == R.id.chat_pic_send) {
            // The selection is cleared after sending, so the same picture isn't sent twice by
            // mistake.
            String recentPic = mRecentPicsAdapter.getSelectedImage();
            if(TextUtils.isEmpty(recentPic)){
                showToast("请选择图片");
            }else{
                sendImgMessage(recentPic);
                mRecentPicsAdapter.clearSelection();
            }
        } else if (v.getId() == R.id.chat_emoji_dice) {
            if(mPresenter != null){
                mPresenter.sendDiceMessage();
                if(mEditText != null) {
                    KeyboardUtil.hideKeyboard(mEditText);
                }
            }
        }
    }

    /**
     * The path returned by takePicture is kept for the camera result, request code 10001, which
     * sends it.
     */
    @Override
    public void onCameraPermissionGot() {
        super.onCameraPermissionGot();
        mUploadImgPath = mPresenter.takePicture(getActivity(), this, true);
    }

    /**
     * Loads official messages on the thread pool, then builds the banner through mHandler. An
     * empty or null result leaves the banner unbuilt.
     */
    private void showOfficiallyMsgTip() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if(mPresenter == null || mPresenter.getShip() == null) {
                    return;
                }
                final List<MsgInfo> list = ChatModel.getOfficiallyMsgList(mPresenter.getShip().f_roleId, mPresenter.getShip().f_belongToRoleId);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(list != null && list.size() > 0) {
                            initOfficiallyMsgView(list);
                        }
                    }
                });
            }
        });
    }

    /**
     * The first batch builds the banner; later batches are appended to it and make it visible
     * again.
     */
    @Override
    public void onOfficiallyMsgAdd(List<MsgInfo> msgList) {
        if(msgList != null && msgList.size() > 0) {
            if(mOfficiallyView == null) {
                initOfficiallyMsgView(msgList);
            } else {
                mOfficiallyView.setVisibility(View.VISIBLE);
                mOfficiallyView.appendMessages(msgList);
            }
        }
    }

    /**
     * Any previous banner is removed from its parent before a new one is inflated, so only one
     * stays attached. It is added to the activity's chat_frame_top_view only if that view exists.
     */
    @SuppressLint("InflateParams")
    private void initOfficiallyMsgView(List<MsgInfo> list) {
        if(getActivity() == null || getView() == null) {
        	return;
        }
        if (mOfficiallyView != null && mOfficiallyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mOfficiallyView.getParent()).removeView(mOfficiallyView);
        }
        mOfficiallyView = (OfficiallyMessageView) LayoutInflater.from(AppContextHolder.getInstance().getContext()).inflate(R.layout.officially_message_layout, null);
        ViewGroup chatFrameTopView = (ViewGroup) getActivity().findViewById(R.id.chat_frame_top_view);
        if (chatFrameTopView != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            chatFrameTopView.addView(mOfficiallyView, lp);
        }
        mOfficiallyView.setMessages(list);
    }

    /**
     * Saves the current contact and opens settings with request code 3. The role ids of all
     * relationships to the parent are joined with "|"; for example roles 101 and 202 give
     * "101|202".
     */
    private void openChatSetting(long roleId, boolean isGroup, String roleName) {
        Contact contact = mPresenter.getContact();
        if(contact != null) {
            ContactModel.Companion.get().addOrUpdate(mPresenter.getContact(), false);
        }
        Intent intent = new Intent(getActivity(), ChatSettingActivity.class);
        intent.putExtra("chat_group_id", roleId);
        if(mParentContact != null){
            List<RoleFriendShip> list = RoleFriendShipManager.getInstance().getShipByContact(mParentContact.f_roleId);
            if(list != null && list.size() > 0){
                StringBuilder ids = new StringBuilder("");
                for(int j = 0; j<list.size(); j++){
                    ids.append(list.get(j).f_belongToRoleId);
                    if(j<list.size()-1){
                        ids.append("|");
                    }
                }
                intent.putExtra("CHAT_HALL_QUIT_ROLEIDS", ids.toString());
            }
            if(mPresenter.getContact() != null){
                intent.putExtra("CHAT_HALL_NAME", mParentContact.f_roleName+mPresenter.getContact().f_roleName);
            }
            intent.putExtra("CHAT_HALL_PARENT_ROLE_ID", mParentContact.f_roleId);
        }
        startActivityForResult(intent, 3);
    }

    /**
     * Opening builds and adds a HallView filled with the cached halls, then refreshes them from
     * the server. Closing plays an animation, and only when it ends is the view removed and
     * mHallView set to null, so a tap during the animation calls hideHalls again.
     */
    private void showOrHideHallSwitchView() {
        if(mHallView == null){
        	hideFunctionView();
        	KeyboardUtil.hideKeyboard(mEditText);
            mHallView = (HallView) LayoutInflater.from(AppContextHolder.getInstance().getContext()).inflate(R.layout.hall_layout, null);
            mHallView.setHandler(mHallHandler);
            mHallView.showHalls(mHallList, mFriendRoleId);

            getSubGroupScene(new INetSceneCallback() {
                @Override
                public void onNetEnd(int retCode, int errCode, String errMsg, JSONObject response, Object userData) {
                    // After a refresh the panel is updated. The hall matching the current group,
                    // if it has an online count string, updates mSubHallName and the title.
                    if (retCode == 0 && errCode == 0 && response != null) {
                        if (mHallView != null) {
                            mHallView.updateHalls(mHallList);
                            if (mHallList != null){
                                for(Hall hall : mHallList){
                                    if(hasEnterHall() && hall.group != null && hall.group.f_roleId == mPresenter.getContact().f_roleId && mParentContact != null
                                            && !TextUtils.isEmpty(hall.group.f_friendGroupCountStr)) {
                                        mSubHallName = hall.group.f_roleName;
                                        changeTitle(mParentContact.f_roleName, hall.group.f_friendGroupCountStr + mSubHallName);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mRootFrame.addView(mHallView, layoutParams);
            mHallBtn.setImageResource(R.drawable.hall_drop_up);
        }else{
            mHallView.hideHalls(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mRootFrame.removeView(mHallView);
                    mHallView = null;
                    mHallBtn.setImageResource(R.drawable.hall_drop_down);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public void hideKeyboard() {
        if(mEditText != null) {
            KeyboardUtil.hideKeyboard(mEditText);
        }
    }

    /**
     * Fetches the sub-groups of the parent and keeps only entries with a positive groupId, each
     * with its volume. The list is applied and the caller's callback runs through mHandler.
     * Nothing is requested if the parent contact is null.
     */
    private void getSubGroupScene(final INetSceneCallback callback) {
        if(mParentContact != null){
            SubGroupListScene scene = new SubGroupListScene(mChatRoleId, mParentContact.f_roleId);
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int retCode, int errCode, String errMsg, JSONObject response, Object userData) {
                    final List<Hall> list = new ArrayList<>();
                    if (retCode == 0 && errCode == 0 && response != null) {
                        JSONArray array = response.optJSONArray("data");
                        for (int i = 0; array != null && i < array.length();i++){
                            JSONObject object = array.optJSONObject(i);
                            if(object == null) {
                                continue;
                            }
                            if(JsonFieldReader.getLong(object, "groupId") > 0) {
                                Hall hall = new Hall();
                                hall.group = Contact.parseGroupContact(object);
                                hall.volume = object.optDouble("volume");
                                list.add(hall);
                            }
                        }
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(list.size()>0){
                                mHallList.clear();
                                mHallList.addAll(list);
                            }
                            // The callback runs even when the fetch failed, with the original
                            // codes, so callers check them themselves.
                            if(callback != null){
                                callback.onNetEnd(retCode, errCode, errMsg, response, userData);
                            }
                        }
                    });
                }
            });
            SceneCenter.getInstance().doScene(scene);
        }
    }

    /**
     * Refreshes the list and scrolls to size + 1 because of the header. When the target is the
     * last message, the new-message tip is cleared. The last message's online count, if present,
     * updates the subtitle and the contact's count string.
     */
    @Override
    public void updateListView(int command, int size, int height) {
        mListAdapter.notifyDataSetChanged();
        if (size >= 0) {
            mListView.setSelectionFromTop(size + 1, height);
            int chatSize = mPresenter.getChatList().size();
            if(chatSize == 0) {
                return;
            }
            // Turns the count into the last index: with 5 messages, size 4 means the list is at
            // the newest one.
            chatSize--;
            if(chatSize == size) {
                mMsgTipNum.setVisibility(View.GONE);
                mPresenter.setNewMsgNum(0);
            }

            ChatItem item = mPresenter.getChatList().get(chatSize);
            MsgInfo info = item.getMsg();
            if(info != null && info.f_onlineNum != null && !TextUtils.isEmpty(info.f_onlineNum)) {
                mOnline.setText(info.f_onlineNum + (mSubHallName == null ? "" : mSubHallName));
                if(mPresenter.getContact() != null) {
                    mPresenter.getContact().f_friendGroupCountStr = info.f_onlineNum;
                }
            }
        }
    }

    /**
     * The badge count comes from the presenter, not from the argument; counts above 99 are shown
     * as "99+" and 0 hides the badge.
     */
    @Override
    public void dealNewMsg(int number) {
        if (mPresenter != null && mPresenter.getNewMsgNum() > 0) {
            mMsgTipNum.setVisibility(View.VISIBLE);
            if(mPresenter.getNewMsgNum() > 99) {
                mMsgTipNum.setText("99+");
            } else {
                mMsgTipNum.setText("" + mPresenter.getNewMsgNum());
            }
        } else {
            mMsgTipNum.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isRefreshing(int command) {
        return mRefreshing;
    }

    /**
     * Releases the player, leaves the group unless another screen closed this one as a duplicate,
     * detaches the presenter, unregisters the receiver and resets the session. If mReOpen is set,
     * it then starts the game chat activity.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mPlayerView != null) {
            mPlayerView.release();
        }

        if (!mDuplicateClose) {
            if(mPresenter != null && mPresenter.getContact() != null && mPresenter.getShip() != null &&
                    mParentContact != null && !mReOpen){
                List<RoleFriendShip> list = RoleFriendShipManager.getInstance().getShipByContact(mParentContact.f_roleId);
                if(list != null && list.size() > 0) {
                    StringBuilder ids = new StringBuilder("");
                    for(int j = 0; j<list.size(); j++){
                        ids.append(list.get(j).f_belongToRoleId);
                        if(j<list.size()-1){
                            ids.append("|");
                        }
                    }
                    // The exit request lists every role tied to the parent, joined with "|". Its
                    // fourth argument is 0 when settings ended the group and 1 otherwise.
                    ExitGroupScene scene = new ExitGroupScene(ids.toString(), mPresenter.getContact().f_roleId, 0,
                            isExitBySetting?0:1, 0, 0);
                    SceneCenter.getInstance().doScene(scene);
                }
            }
        }
        if(mPresenter != null) {
            mPresenter.detachView();
        }
        unRegisterReceiver();
        if(mParentContact != null) {
            try {
                // Uses session type 10 with the fixed id 20004 for chat-group ships and type 0
                // with the chat role otherwise. A failure is only logged so that teardown
                // continues.
                if(mPresenter != null && mPresenter.getShip() != null && RoleFriendShip.isChatGroup(mPresenter.getShip())) {
                    resetSession(10, mParentContact.f_roleId, 20004L);
                } else {
                    resetSession(0, mParentContact.f_roleId, mChatRoleId);
                }
            } catch (Exception e) {
                TLog.printStackTrace(e);
            }
        }
        // The newest stored relationship is preferred; the presenter's locally built one is the
        // fallback.
        if(mReOpen && mPresenter != null && mPresenter.getContact() != null && mPresenter.getShip() != null && getActivity() != null && getActivity().getIntent()!= null){
            RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(mPresenter.getShip().f_belongToRoleId, mPresenter.getShip().f_roleId);
            ChatActivity.startGameChatActivity(getActivity(),mChatRoleId, mFriendRoleId,
                    getActivity().getIntent().getStringExtra("groupOnlineNum"), ship!=null?ship:mPresenter.getShip(), getActivity().getIntent().getBundleExtra("KEY_SHARE_BUNDLE"));
        }
    }

    /**
     * Admins keep copy and paste; everyone else has it disabled, and so does anyone whose contact
     * isn't loaded yet.
     */
    private void disableCopyAndPasteOrNot(EditText editText) {
        if(editText == null) {
        	return;
        }
        if(mPresenter != null) {
            Contact contact = mPresenter.getContact();
            if(contact != null) {
                if(contact.f_belongToAdmin > 0) {
                    return;
                }
            }
        }
        disableCopyAndPaste(editText);
    }

    /**
     * Returns false when there is no network or the presenter builds no message; onClick then
     * keeps the input and starts no cooldown.
     */
    @Override
    public boolean sendMessage(String text, List<Link> linkList, int msgType) {
        if (!NetworkUtil.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
            showToast("网络不可用，请检查网络");
            return false;
        }
        MsgModel msg = mPresenter.getMsgModel(text, linkList, msgType);
        if(msg == null) {
            return false;
        }
        mPresenter.sendTextMsg(msg, mPresenter.getChattingRole(), mPresenter.getShip(), mPresenter.getContact());
        return true;
    }

    /**
     * Loads older pages through the presenter with the current role, ship and contact; level isn't
     * used here.
     */
    @Override
    protected void loadMore(int level, BaseChatPresenter.LoadMoreCallback callback, int pageNum) {
        mPresenter.loadMore(callback, pageNum, mPresenter.getChattingRole(), mPresenter.getShip(), mPresenter.getContact());
    }

    /**
     * Handles only RESULT_OK results. Code 3 is settings (finish if the group was dissolved),
     * 10000 a picked picture, 10001 the camera photo, and 6 a preview index that must fall inside
     * the recent list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==Activity.RESULT_OK) {
            if (requestCode == 3) {
                isExitBySetting = data.getBooleanExtra("EXIT_BY_DISSOLVE_SELF_GROUP", false);
                if(isExitBySetting)
                    getActivity().finish();
            } else if(requestCode == 10000) {
                String path = PhotoPickUtil.getImagePath(getActivity().getApplicationContext(), data);
                if(!TextUtils.isEmpty(path)) {
                    sendImgMessage(path);
                }
            } else if(requestCode == 10001) {
                sendImgMessage(mUploadImgPath);
            } else if (requestCode == 6) {
                int position = data
                        .getIntExtra("CHAT_IMG_SELECTED_INDEX", -1);
                if (position >= 0 && position < mRecentImgsData.size()) {
                    sendImgMessage(mRecentImgsData.get(position));
                }
            }
        }
    }

    /**
     * Sends the picture, then starts the photo cooldown and saves the time the same way as text.
     * An empty path or no network returns false before anything is sent.
     */
    @Override
    protected boolean sendImgMessage(String path) {
        if(TextUtils.isEmpty(path)) {
            return false;
        }
        if (!NetworkUtil.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
            showToast("网络不可用，请检查网络");
            return false;
        }
        mPresenter.sendImgMsg(path, mPresenter.getChattingRole(), mPresenter.getShip(), mPresenter.getContact());
        int photoDuration = mPresenter.getContact().f_photoDuration;
        if(photoDuration > 1 && mPresenter.getContact().f_belongToAdmin < 1){
            mPhotoCountDown = true;
            AppPreferences.getInstance().putLong("KEY_LAST_PHOTO_SEND_TIME" + mFriendRoleId, System.currentTimeMillis()/1000);
            executePhotoTimer(photoDuration);
        }
        return true;
    }

    /**
     * Back first closes an open hall panel and consumes the event; otherwise the base class
     * decides.
     */
    @Override
    public boolean onBackPressed() {
        if(mHallView != null) {
            showOrHideHallSwitchView();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public String getChatScene() {
        return "HALL_CHAT_SCENES";
    }

    /**
     * One entry of the hall list. volume comes from the server's "volume" field, and mHallHandler
     * treats 1 or more as full.
     */
    public static class Hall{
        public Contact group;
        public double volume;
    }
}
