/*
 * Runs the group chat room shown beside a live video: it joins a chat group, possibly a sub-hall
 * under a parent group, and drives the message list, the input bar, the emoji and picture panels,
 * and a match cheer panel. onViewCreated calls initView and then initConnection, whose server
 * callback hands the returned group contact to initData. initData joins the ImManager group,
 * builds a fresh PageChatPresenter, records a RoleFriendShip and loads history. Send cooldowns
 * come from the contact and are stored as timestamps in AppPreferences so onResume can pick them
 * up again. Hall switching goes through HallView, mHallHandler and switchHall, which calls
 * initData again, and onDestroy leaves the group and resets the session.
 */
package com.tencent.gamehelper.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.TIMCallBack;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.base.foundationutil.JsonFieldReader;
import com.tencent.gamehelper.base.foundationutil.NetworkUtil;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.AppPreferences;
import com.tencent.gamehelper.global.AppContextHolder;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Match;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.HallSwitchScene;
import com.tencent.gamehelper.netscene.ExitGroupScene;
import com.tencent.gamehelper.netscene.SubGroupListScene;
import com.tencent.gamehelper.netscene.GroupSessionScene;
import com.tencent.gamehelper.netscene.CheerScene;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper.ui.adapter.RecentPicsAdapter;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.ui.chat.util.MsgModel;
import com.tencent.gamehelper.view.pagerindicator.EmojiPageIndicator;
import com.tencent.gamehelper.ui.chat.widget.ChatEditText;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
import com.tencent.gamehelper.ui.chat.presenter.BaseChatPresenter;
import com.tencent.gamehelper.ui.chat.presenter.PageChatPresenter;
import com.tencent.gamehelper.utils.ImageLoader;
import com.tencent.gamehelper.utils.PhotoPickUtil;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.utils.DrawableUtil;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.view.CustomRootLayout;
import com.tencent.gamehelper.view.HallView;
import com.tencent.gamehelper.view.OfficiallyMessageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.ConfirmDialog;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.im.ImManager;
import com.tencent.tlog.TLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageChatFragment extends BaseChatFragment implements View.OnClickListener {
    /**
     * Current match for the cheer panel, set by setMatch or by handleMatchPushMsg; while it is
     * null, updateMatchView hides both cheer views.
     */
    private Match mMatch;
    /**
     * Message style flag kept in step with the presenter by setChatItemBubble; true maps each chat
     * item to style 0 and false to style 1.
     */
    private boolean mBubble = false;
    /**
     * Intent extra key read in onDestroy when the chat activity is reopened, so the new activity
     * gets the same image group id.
     */
    public static final String IMAGE_GROUP_ID = "imageGroupId";
    private PageChatPresenter mPresenter;
    private View mChatFrame;
    private View mInputFrame;
    private View mConnectingFrame;
    /**
     * Cleared on the first onViewCreated, so the cheer panel unfolds by itself at most once per
     * fragment instance and not on every view re-creation.
     */
    private boolean mFirstOnCreateView = true;
    private ChatListAdapter mListAdapter;
    private OfficiallyMessageView mOfficiallyView;
    //群组会话
    private Contact mParentContact;
    private View mCheerUnfolded;
    private View mCheerKeep;
    /**
     * Set when a cheer panel animation starts and cleared in its end listener; showOrHideCheerView
     * ignores calls while it is set.
     */
    private boolean mAnimating;

    /**
     * Halls under mParentContact, refilled on mHandler by getSubGroupScene and shown by HallView;
     * a response with no usable entries keeps the old list.
     */
    private List<HallChatFragment.Hall> mHallList = new ArrayList<>();
    private HallView mHallView;
    private TextView mHallBtnView;
    /**
     * Group last entered through ImManager in initData; the next initData exits it before entering
     * the new group.
     */
    private Contact mPrviousHallGroup;
    /**
     * Name of the current sub-hall, written onto the hall button by refreshHallButton and
     * initData.
     */
    private String mSubHallName;
    /**
     * Entry delay from the connection response; it is given to the hall-full dialog's countdown,
     * with 60 used when it is zero or negative.
     */
    private int mEnterDelay;

    public void setMatch(Match match){
        mMatch = match;
        // Posted to mHandler rather than run directly; a call that arrives with no activity or
        // view is dropped by the check inside, while mMatch stays set for the updateMatchView call
        // in onViewCreated.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //view被销毁，则直接返回
                if(getActivity() == null || getView() == null){
                    return;
                }
                updateMatchView();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout attributes on the layout's root are not resolved
        // against a container.
        return inflater.inflate(R.layout.plugin_chat_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView must run before the intent handling below, because initConnection and
        // updateMatchView use the frames and cheer views it looks up.
        super.onViewCreated(view, savedInstanceState);
        mATFunction = true;
        initView(view);
        handleShareEvent(getActivity().getIntent());
        initConnection(getActivity().getIntent());
        //禁用聊天窗口复制粘贴功能
        disableCopyAndPasteOrNot(mEditText);
        mMonitorStartTime = System.currentTimeMillis();
        //初始化多窗口聊天界面关闭
        initDuplicateActivityClose();
        updateMatchView();
        //显示助威
        if(mFirstOnCreateView){
            mFirstOnCreateView = false;
            // Unfolds the cheer panel when a match is known, the user has cheered for neither team
            // (supTeamId matches neither aid nor bid) and the panel is not already open.
            if(mMatch != null && !TextUtils.equals(mMatch.supTeamId,mMatch.aid) && !TextUtils.equals(mMatch.supTeamId,mMatch.bid)
                    && mCheerUnfolded.getVisibility() !=  View.VISIBLE){
                showOrHideCheerView(true);
            }
        }
    }

    /**
     * Reads the requested group id and the chatting role id from the intent and, unless
     * KEY_CHATROOM_ESTABLISH_CONNECTION is false, hides the chat and input frames, shows the
     * connecting frame and opens the group connection. The sub-hall id that initData stored under
     * "HCI_" plus the group id is passed along as the last known sub-hall.
     */
    private void initConnection(Intent intent){
        long friendRoleId = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY",-1);
        long roleId = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY",-1);
        mChatRoleId = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
        boolean establishConnection = getActivity().getIntent().getBooleanExtra("KEY_CHATROOM_ESTABLISH_CONNECTION", true);
        if(establishConnection) {
            mChatFrame.setVisibility(View.GONE);
            mInputFrame.setVisibility(View.GONE);
            mConnectingFrame.setVisibility(View.VISIBLE);
            TextView connectingTextView = mConnectingFrame.findViewById(R.id.connectingtext);
            long subGroupId = AppPreferences.getInstance().getLong("HCI_" + friendRoleId);
            openGroupConnection("" + roleId, friendRoleId, new INetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int sceneErrCode, String sceneErrMsg, JSONObject resp, Object extra) {
                    // All three checks must pass before anything is parsed; on any error nothing
                    // below runs.
                    if(errCode == 0 && sceneErrCode == 0 && resp != null){
                        JSONObject data = resp.optJSONObject("data");
                        if(data != null){
                            Contact groupContact = Contact.parseGroupContact(data);
                            // optInt yields 0 when the field is absent, and the hall-full dialogs
                            // then fall back to a countdown of 60.
                            mEnterDelay = data.optInt("enterDelay");
                            if(groupContact != null) {
                                // A returned group id that differs from the requested one is
                                // treated as a sub-hall: the requested group, looked up in
                                // ContactManager, becomes mParentContact and isHallChat turns
                                // true. Matching ids clear mParentContact, so the room acts as a
                                // plain group.
                                if(groupContact.f_roleId != friendRoleId){
                                    mParentContact = ContactManager.getInstance().getContact(friendRoleId);
                                    // checkGroupTypeChange is asked about the parent in hall mode
                                    // and about the returned group otherwise; the dialog is shown
                                    // only while the fragment still has an activity.
                                    if(checkGroupTypeChange(mParentContact,mChatRoleId)) {
                                        if(getActivity() != null){
                                            showGroupTypeChangeDialog();
                                        }
                                    }
                                }
                                else {
                                    mParentContact = null;
                                    if(checkGroupTypeChange(groupContact,mChatRoleId)) {
                                        if(getActivity() != null){
                                            showGroupTypeChangeDialog();
                                        }
                                    }
                                }
                                // Group info is initialised before initData, and refreshHallButton
                                // runs after it so the button reads the mParentContact and
                                // mSubHallName that were just set.
                                MsgInfo.initGroupInfoByGroup(groupContact,mParentContact);
                                initData(groupContact);
                                refreshHallButton();
                            }
                        }
                    }
                }
            }, mChatFrame, mConnectingFrame, connectingTextView,mInputFrame, "正在进入聊天室……",subGroupId,0);
        }
    }

    /**
     * Looks up the PlayerView in the parent fragment's view and turns hall mode on. In hall chat
     * its hall button shows the sub-hall name and opens or closes the hall list; otherwise the
     * button is hidden and mHallBtnView cleared so initData no longer writes to it.
     */
    private void refreshHallButton(){
        if(isDestroyed_()){
            return;
        }
        Fragment parentFragment = getParentFragment();
        if(parentFragment != null && parentFragment.getView() != null){
            PlayerView playerView = parentFragment.getView().findViewById(R.id.live_video);
            if(playerView != null){
                playerView.setHallModeEnabled(true);
                TextView hallButton = playerView.findViewById(R.id.live_hall_btn);
                if(isHallChat() && hallButton != null){
                    mHallBtnView = hallButton;
                    hallButton.setText(mSubHallName);
                    hallButton.setVisibility(View.VISIBLE);
                    hallButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showOrHideHallSwitchView();
                        }
                    });
                }
                else {
                    mHallBtnView = null;
                    if(hallButton != null){
                        hallButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    protected void appGoFront() {
        initConnection(getActivity().getIntent());
    }

    @Override
    public void onResume() {
        // Resumes send cooldowns from stored timestamps in seconds. Example: f_duration 30, last
        // send stored at 1000 and now 1010 gives delta 10 and countdown 20, so the text timer
        // restarts at 20 and text sending stays off. A countdown of 0 or less restores the send
        // label and re-enables the button when there is text and the picture panel is hidden.
        super.onResume();
        // Skips all cooldown work until initData has produced a presenter with contact, ship and
        // role.
        if(!isChatValiad()){
            return;
        }
        if (mPresenter!=null) {
            syncGame(mPresenter.getChattingRole());
        }
        if(mPresenter != null && mPresenter.getContact() != null){
            long lastSendTime = AppPreferences.getInstance().getLong("KEY_LAST_SEND_TIME" + mFriendRoleId);
            long currentTime = System.currentTimeMillis() / 1000;
            long delta = currentTime - lastSendTime;
            int countDown = (int) (mPresenter.getContact().f_duration - delta);
            if (countDown > 0) {
                mCountDown = true;
                executeMsgTimer(countDown);
                isSendTextEnable = false;
            } else {
                mCountDown = false;
                mTvSend.setText("发送");
                if (mEditText.getText().length()>0 && mRecentImgView.getVisibility() != View.VISIBLE) {
                    mTvSend.setEnabled(true);
                }
                isSendTextEnable = true;
            }
            // Same calculation for pictures with f_photoDuration and the photo timestamp; the
            // picture send button comes back when an image is selected in the recent pictures
            // strip.
            long lastPhotoSendTime = AppPreferences.getInstance().getLong("KEY_LAST_PHOTO_SEND_TIME" + mFriendRoleId);
            currentTime = System.currentTimeMillis() / 1000;
            delta = currentTime - lastPhotoSendTime;
            countDown = (int) (mPresenter.getContact().f_photoDuration - delta);
            if (countDown > 0) {
                mPhotoCountDown = true;
                executePhotoTimer(countDown);
                isSendPhotoEnable = false;
            } else {
                mPhotoCountDown = false;
                mTvSendPic.setText("发送");
                isSendPhotoEnable = true;
                if(!TextUtils.isEmpty(mRecentPicsAdapter.getSelectedImage())){
                    mTvSendPic.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the countdown flags when the fragment stops; onResume recalculates them from the
        // stored timestamps.
        mCountDown = false;
        mPhotoCountDown = false;
    }

    @Override
    protected void initView(View framView) {
        // Looks up and wires every view of the chat layout; it runs on each view creation, before
        // initConnection can build a presenter.
        super.initView(framView);
        initTitle();
        mMsgTipNumContainer = framView.findViewById(R.id.msg_tip_num_container);

        mMsgTipNum = (TextView)mMsgTipNumContainer.findViewById(R.id.msg_tip_num);
        mMsgTipNumContainer.setOnClickListener(this);

        mListView = (ListView)framView.findViewById(R.id.listview);
        mLoadMore = true;
        View refreshLoadingLayout = LayoutInflater.from(AppContextHolder.getInstance().getContext()).inflate(R.layout.chat_refresh, null);
        // The refresh header takes list position 0, which is why scroll positions in onClick and
        // updateListView add 1 to chat list indices.
        mListView.addHeaderView(refreshLoadingLayout);
        mListAdapter = new ChatListAdapter();
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(mOnScrollListener);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Any touch on the list closes the function panels and the keyboard; returning
                // false leaves the touch to the list so scrolling still works.
                hideFunctionView();
                KeyboardUtil.hideKeyboard(mEditText);
                return false;
            }
        });

        mEditText = (ChatEditText) framView.findViewById(R.id.chat_msg_input);
        mEditText.setOnClickListener(this);
        mEditText.setOnKeyListener(mOnKeyListener);
        // Two text watchers are attached to the input: this one and mTextWatcher at the end of
        // initView.
        mEditText.addTextChangedListener(mTextWatcherWithAT);
        mEditText.setSingleLine();

        mTvSend = (TextView) framView.findViewById(R.id.chat_action_send);
        mTvSend.setOnClickListener(this);
        // Starts disabled until there is text; the emoji, picture and resume paths re-enable it
        // when text is present and sending is allowed.
        mTvSend.setEnabled(false);

        mVpEmoji = (ViewPager) framView.findViewById(R.id.tgt_chat_emoji_viewpager);
        mEmojiIndicator = (EmojiPageIndicator) framView.findViewById(R.id.tgt_chat_emoji_indicator);
        mCbEmoji = (CheckBox) framView.findViewById(R.id.function_emoji);
        mCbEmoji.setOnClickListener(this);
        mEmojiView = framView.findViewById(R.id.tgt_chat_emoji_view);
        // The touch interceptor goes on the activity's root layout, not this fragment's view, so
        // touches anywhere in the activity reach mTouchEventDispatchListener.
        CustomRootLayout rootLayout = (CustomRootLayout) getActivity().findViewById(R.id.chat_layout_view);
        rootLayout.setTouchInterceptor(mTouchEventDispatchListener);

        mChatFrame = framView.findViewById(R.id.chat_frame);
        mInputFrame = framView.findViewById(R.id.input_frame);
        mConnectingFrame = framView.findViewById(R.id.connecting);

        mCheerUnfolded = framView.findViewById(R.id.live_cheer_unfloded);
        mCheerKeep = framView.findViewById(R.id.live_cheer_keep);

        // Tapping the open panel folds it; tapping the folded bar toggles between the two states.
        mCheerUnfolded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideCheerView(false);
            }
        });
        mCheerKeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCheerUnfolded.getVisibility() == View.VISIBLE) {
                    showOrHideCheerView(false);
                }
                else {
                    showOrHideCheerView(true);
                }
            }
        });

        framView.findViewById(R.id.function_camera).setOnClickListener(this);
        // function_pic is also looked up as mCbRecentPic below and given the same listener, so
        // both registrations lead to the same onClick branch.
        framView.findViewById(R.id.function_pic).setOnClickListener(this);
        framView.findViewById(R.id.chat_photo_store).setOnClickListener(this);
        framView.findViewById(R.id.chat_emoji_dice).setOnClickListener(this);
        mTvSendPic = (TextView) framView.findViewById(R.id.chat_pic_send);
        mTvSendPic.setOnClickListener(this);
        mTvSendPic.setEnabled(false);
        mCbRecentPic = (CheckBox) framView.findViewById(R.id.function_pic);
        mCbRecentPic.setOnClickListener(this);
        mRecentImgView = framView.findViewById(R.id.ll_recent_img_view);
        mHlvRecentImg = (HorizontalListView)framView.findViewById(R.id.hlv_recent_pic);
        mHlvRecentImgEmpty = framView.findViewById(R.id.hlv_recent_pic_empty);
        // Gap of 3 dp between recent picture thumbnails, converted to pixels.
        mHlvRecentImg.setDividerWidth(DensityUtil.dip2px(getActivity().getApplicationContext(), 3f));
        mRecentImgsData = new ArrayList<>();
        mRecentPicsAdapter = new RecentPicsAdapter(getActivity().getApplicationContext(), mRecentImgsData);
        mRecentPicsAdapter.setOnPictureSelectedChangeListener(mOnPictureSelectChangeListener);
        mHlvRecentImg.setAdapter(mRecentPicsAdapter);
        mHlvRecentImg.setOnItemClickListener(mOnPreviewImageItemClickListener);
        mEditText.setOnFocusChangeListener(mOnFocusChangeListener);
        mEditText.addTextChangedListener(mTextWatcher);
    }

    public boolean getBubble(){
        return mBubble;
    }

    /**
     * True exactly when mParentContact is set, meaning the joined group is treated as a sub-hall
     * of the group the intent requested.
     */
    private boolean isHallChat(){
        return mParentContact != null;
    }

    /**
     * Sets up the chat for one group contact; it is called from the connection callback and again
     * after each successful hall switch. It leaves the previously entered IM group, enters the new
     * one, replaces the presenter, records the friendship, loads history, clears the unread count,
     * fills the emoji pager and reads the click monitor settings. A null contact or an unknown
     * chatting role finishes the activity.
     */
    private void initData(Contact contact){
        if(contact == null){
            getActivity().finish();
            return;
        }
        //换群需要退出之前加入的群
        if(mPrviousHallGroup != null){
            // The exit and enter callbacks ignore both outcomes, so a failure here is silent and
            // setup carries on.
            ImManager.getInstance().exitGroup("" + mPrviousHallGroup.f_roleId, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
        mPrviousHallGroup = contact;
        //接口获取到大厅信息之后加入大厅
        ImManager.getInstance().enterGroup("" + contact.f_roleId, "", new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {

            }
        });
        if(mPresenter != null){
            // Detaches the old presenter from this view before a new presenter is built for the
            // new contact.
            mPresenter.detachView();
        }
        if(isHallChat()){
            // In hall chat the sub-hall is linked to its parent and saved, its name goes to the
            // hall button, and its id is stored under "HCI_" plus the parent id so the next
            // initConnection asks for the same sub-hall.
            contact.f_parentGroupId = mParentContact.f_roleId;
            ContactModel.Companion.get().addOrUpdate(contact);
            mSubHallName = contact.f_roleName;
            if(mHallBtnView != null && !TextUtils.isEmpty(mSubHallName)){
                mHallBtnView.setText(mSubHallName);
            }
            AppPreferences.getInstance().putLong("HCI_" + mParentContact.f_roleId,contact.f_roleId);
        }
        mPresenter = new PageChatPresenter(this);
        mFriendRoleId = contact.f_roleId;
        mPresenter.setContact(contact);
        // Friendship record between the chatting role and this group, stored through
        // RoleFriendShipModel and handed to the presenter and list adapter; type 12 is used in
        // hall chat and 6 otherwise.
        RoleFriendShip roleFriendShip = new RoleFriendShip();
        roleFriendShip.f_belongToRoleId = mChatRoleId;
        roleFriendShip.f_roleId = mFriendRoleId;
        if(isHallChat()){
            roleFriendShip.f_type = 12;
        }
        else {
            roleFriendShip.f_type = 6;
        }
        RoleFriendShipModel.Companion.get().addOrUpdate(roleFriendShip);

        mPresenter.setContact(contact);
        mPresenter.setShip(roleFriendShip);
        mPresenter.setBubble(mBubble);
        Role chatingRole = RoleManager.getInstance().getRoleByRoleId(mChatRoleId);
        // A missing role, or one whose id is -1, ends the activity before any history is loaded.
        if(chatingRole == null || chatingRole.f_roleId == -1){
            getActivity().finish();
            return;
        }
        mPresenter.setChattingRole(chatingRole);
        mListAdapter.setRoleFriendShip(roleFriendShip);
        syncGame(chatingRole);
        mPresenter.assemblyData(new BaseChatPresenter.LoadMoreCallback() {
            @Override
            public void done(boolean hasMore) {
                // When the callback reports true, further loading is switched off and the refresh
                // header's frame and progress bar are hidden.
                if(hasMore) {
                    mLoadMore = false;
                    mListView.findViewById(R.id.chat_refresh_frame).setVisibility(View.GONE);
                    mListView.findViewById(R.id.chat_refresh_progressbar).setVisibility(View.GONE);
                }
            }
        }, mPresenter.getChattingRole(), mPresenter.getShip(), mPresenter.getContact());
        //清空新消息数
        Session session;
        // Group contacts whose ship type counts as a chat group keep their session under kind 10
        // keyed by the game id; other contacts use kind 0 keyed by the chatting role id. The
        // session found, if any, has its unread count zeroed and saved.
        if(contact.f_groupType > 0 && RoleFriendShip.isChatGroup(RoleFriendShip.getGroupShipType(contact.f_groupType,true))) {
             session = SessionMgr.getInstance().getSession(10, contact.f_roleId,
                    chatingRole.f_gameId);
        }
        else {
            session =  SessionMgr.getInstance().getSession(0, contact.f_roleId,
                    chatingRole.f_roleId);
        }

        if (session!=null) {
            session.f_newMsg = 0;
            SessionStorage.getInstance().update(session, true);
        }

        mEmojis = EmojiGenerator.getInstance(AppContextHolder.getInstance().getContext()).getEmoji().getAllEmojiAndSievePage();
        mVpEmoji.setAdapter(new EmojiPagerAdapter(mEmojis, mOnEmojiSelectListener, AppContextHolder.getInstance().getContext(), mVpEmoji));
        mEmojiIndicator.setViewPager(mVpEmoji);

        // The config holds four dash-separated integers that fill mStatisticTimes (given in
        // seconds, stored in milliseconds), mMonitorClickTimes, mStatisticRate and mMaxClickTimes
        // in that order. For example "60-50-20-300" gives 60000, 50, 20 and 300, the same as the
        // defaults below. A value with fewer than four parts or a non-numeric part throws here.
        String tmp = AppPreferences.getInstance().getString("KEY_CHAT_CLICK_MONITOR_CONFIG");
        if(!TextUtils.isEmpty(tmp)) {
            String[] split = tmp.split("-");
            mStatisticTimes = 1000* Integer.valueOf(split[0]);
            mMonitorClickTimes = Integer.valueOf(split[1]);
            mStatisticRate = Integer.valueOf(split[2]);
            mMaxClickTimes = Integer.valueOf(split[3]);
        }
        else {
            mStatisticTimes = 60000;
            mMonitorClickTimes = 50;
            mStatisticRate = 20;
            mMaxClickTimes = 300;
        }
        // Both follow-ups need presenter, contact and ship: GroupSessionScene is sent for the
        // ship's group id, and the official message tip loads in the background.
        if(mPresenter!= null && mPresenter.getContact() != null && mPresenter.getShip() != null) {
            GroupSessionScene groupSessionScene = new GroupSessionScene(mPresenter.getShip().f_roleId);
            SceneCenter.getInstance().doScene(groupSessionScene);
        }
        if(mPresenter!= null && mPresenter.getContact() != null && mPresenter.getShip() != null) {
            showOfficiallyMsgTip();
        }
        // The chatroom long connection is started after the new presenter is in place.
        ClientLongConnectionService.connectToChatroom(AppContextHolder.getInstance().getContext());
    }

    @Override
    public void onClick(View v) {
        // One click handler for the input bar and the function panels, branching on the view id.
        int id = v.getId();
        if (id == R.id.chat_action_send) {
            // A negative f_duration blocks sending for non-admins (f_belongToAdmin below 1);
            // admins skip both this block and the cooldown.
            int duration = mPresenter.getContact().f_duration;
            if(duration < 0 && mPresenter.getContact().f_belongToAdmin < 1){
                showToast("暂时无法发言哦");
                return;
            }
            String encodedMsg = getEncodeText(mEditText.getText().toString(), mLinkList);
            boolean sendSuccess = sendMessage(encodedMsg, mLinkList, 1);
            // Links are cleared and the input emptied only when sendMessage accepted the message,
            // so a failed send leaves the text in place for another try.
            if (sendSuccess) {
                mPreLinkList.clear();
                mLinkList.clear();
                mEditText.setText("");
                // A cooldown starts for non-admins when duration is above 1 second, and the send
                // time in seconds is stored so onResume can resume the remaining time; a duration
                // of 15 starts a 15 second timer.
                if(duration > 1 && mPresenter.getContact().f_belongToAdmin < 1){
                    mCountDown = true;
                    AppPreferences.getInstance().putLong("KEY_LAST_SEND_TIME" + mFriendRoleId, System.currentTimeMillis() / 1000);
                    executeMsgTimer(duration);
                }
                KeyboardUtil.hideKeyboard(mEditText);
                // After sending with the emoji panel open, the panel closes and the list jumps to
                // its end.
                if (mEmojiView.getVisibility() == View.VISIBLE) {
                    mEmojiView.setVisibility(View.GONE);
                    mCbEmoji.setChecked(false);
                    mListView.setSelection(mListView.getAdapter().getCount());
                }
            }
        } else if (id == R.id.chat_msg_input) {
            if (mCbEmoji.isChecked()) {
                mCbEmoji.setChecked(false);
            }
        } else if (id == R.id.msg_tip_num_container) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (mPresenter != null && mPresenter.getChatList()!=null && mListView != null) {
                        // The chat list size is the last message's list position because the
                        // refresh header sits at 0; with 20 messages the jump goes to position 20.
                        int selection = mPresenter.getChatList().size()-1+1;//listView中第一个条目为刷新条目
                        mListView.setSelectionFromTop(selection, 0);
                    }
                }
            };
            // The same jump is posted at 10, 50 and 100 ms, so it is applied again after the list
            // has had time to lay out new rows.
            mHandler.postDelayed(runnable, 10);
            mHandler.postDelayed(runnable, 50);
            mHandler.postDelayed(runnable, 100);
            mMsgTipNumContainer.setVisibility(View.GONE);
            mPresenter.setNewMsgNum(0);
        } else if (id == R.id.function_emoji) {
            // With the emoji panel visible, tapping again brings the keyboard back. With it
            // hidden, the keyboard and picture panel close, the emoji panel opens and the send
            // button is enabled when there is text and text sending is not cooling down.
            if (mEmojiView.getVisibility() == View.VISIBLE) {
                KeyboardUtil.showKeyboard(mEditText);
            } else {
                KeyboardUtil.hideKeyboard(mEditText);
                mCbRecentPic.setChecked(false);
                mRecentImgView.setVisibility(View.GONE);
                mEmojiView.setVisibility(View.VISIBLE);
                mCbEmoji.setChecked(true);
                if(mEditText != null && mEditText.getText().length()>0 && isSendTextEnable){
                    mTvSend.setEnabled(true);
                }
            }
        } else if (id == R.id.function_camera) {
            // The camera needs function limit 2 to pass for the chatting role, the photo function
            // to be enabled and no photo cooldown, checked in that order with a toast for each
            // failure; mPhotoCountDownTime fills in the seconds of the cooldown toast.
            if (RoleManager.getInstance().checkFunctionLimit(2, mPresenter.getChattingRole())) {
                if(isPhotoFunctionEnable()){
                    if (isSendPhotoEnable) {
                        hideFunctionView();
                        requestCameraPermission();
                    }
                    else {
                        showToast(mPhotoCountDownTime + "秒后才能继续发图哦");
                    }
                }
                else {
                    showToast("暂时无法发送图片哦");
                }
            } else {
                showToast(getResources().getString(R.string.function_limit));
            }
        } else if (id == R.id.chat_photo_store) {
            // Unlike the camera and recent picture branches, the photo store branch has no
            // function limit check.
            if(isPhotoFunctionEnable()){
                if(isSendPhotoEnable) {
                    mPresenter.openPhotoStore(this);
                    hideFunctionView();
                }
                else {
                    showToast(mPhotoCountDownTime + "秒后才能继续发图哦");
                }
            }
            else {
                showToast("暂时无法发送图片哦");
            }
        } else if (id == R.id.function_pic) {
            if (RoleManager.getInstance().checkFunctionLimit(1, mPresenter.getChattingRole())) {
                // Opening the recent pictures panel closes the keyboard and emoji panel and
                // disables the text send button, since this panel sends with mTvSendPic; the empty
                // placeholder replaces the strip when mRecentImgsData holds nothing after the
                // preview call. Closing it re-enables text send when allowed and shows the
                // keyboard.
                if (mRecentImgView.getVisibility() == View.GONE){
                    KeyboardUtil.hideKeyboard(mEditText);
                    mEmojiView.setVisibility(View.GONE);
                    mCbEmoji.setChecked(false);
                    mRecentImgView.setVisibility(View.VISIBLE);
                    mTvSend.setEnabled(false);
                    mPresenter.showRecentPicturePreview(getActivity().getApplicationContext(), mRecentImgsData, mRecentPicsAdapter);
                    if(mRecentImgsData.size() == 0){
                        mHlvRecentImg.setVisibility(View.GONE);
                        mHlvRecentImgEmpty.setVisibility(View.VISIBLE);
                    }
                    else {
                        mHlvRecentImg.setVisibility(View.VISIBLE);
                        mHlvRecentImgEmpty.setVisibility(View.GONE);
                    }
                }
                else if(mRecentImgView.getVisibility() == View.VISIBLE){
                    if(mEditText.getText().length()>0 && isSendTextEnable){
                        mTvSend.setEnabled(true);
                    }
                    mRecentImgView.setVisibility(View.GONE);
                    KeyboardUtil.showKeyboard(mEditText);
                }
            } else {
                showToast(getResources().getString(R.string.function_limit));
                // When the function limit check fails, the checkbox is unchecked again so it does
                // not stay toggled.
                mCbRecentPic.setChecked(false);
            }
        } else if(id == R.id.chat_pic_send){
            // Sends the image selected in the strip and clears the selection; with none selected
            // the user is asked to pick one.
            String path = mRecentPicsAdapter.getSelectedImage();
            if(TextUtils.isEmpty(path)){
                showToast("请选择图片");
            }
            else {
                sendImgMessage(path);
                mRecentPicsAdapter.clearSelection();
            }
        } else if(id == R.id.chat_emoji_dice) {
            sendDiceMessage();
        }
    }

    @Override
    public void onCameraPermissionGot() {
        super.onCameraPermissionGot();
        // Stores the path the capture is meant for; onActivityResult sends it for request code
        // 10001.
        mUploadImgPath = mPresenter.takePicture(getActivity(), this, true);
    }

    /**
     * Sends a dice message through the presenter and closes the keyboard; hideFunctionView runs
     * even without a presenter.
     */
    protected void sendDiceMessage() {
        if (mPresenter!=null) {
            mPresenter.sendDiceMessage();
            if (mEditText!=null) {
                KeyboardUtil.hideKeyboard(mEditText);
            }
        }
        hideFunctionView();
    }

    /**
     * Loads official messages for the ship's group and chatting role on ThreadPool, then builds
     * the official message view on mHandler if the list is non-empty.
     */
    private void showOfficiallyMsgTip(){
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if(mPresenter != null && mPresenter.getShip() != null) {
                    final List<MsgInfo> list = ChatModel.getOfficiallyMsgList(mPresenter.getShip().f_roleId, mPresenter.getShip().f_belongToRoleId);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(list != null && list.size() > 0){
                                initOfficiallyMsgView(list);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onOfficiallyMsgAdd(List<MsgInfo> messages) {
        // Null or empty batches are ignored; the first batch builds the view and later ones make
        // it visible and append to it.
        if(messages == null || messages.size() <= 0) return;
        if(mOfficiallyView == null){
            initOfficiallyMsgView(messages);
        }
        else {
            mOfficiallyView.setVisibility(View.VISIBLE);
            mOfficiallyView.appendMessages(messages);
        }
    }

    @Override
    public void updateDanmakuView(MsgInfo msgInfo, int type) {
        Fragment parentFragment = getParentFragment();
        if(parentFragment != null && parentFragment.getView() != null){
            PlayerView playerView = parentFragment.getView().findViewById(R.id.live_video);
            if(playerView != null) {
                playerView.updateDanmakuView(msgInfo, type);
            }
        }
    }

    @SuppressLint("InflateParams")
    private void initOfficiallyMsgView(List<MsgInfo> officiallyList){
        // Adds the official message view at full width to the activity's chat_frame; if that frame
        // is not found, the view is still created and filled but not attached.
        if(getActivity() == null || getView() == null){
            return;
        }
        mOfficiallyView = (OfficiallyMessageView) LayoutInflater.from(AppContextHolder.getInstance().getContext()).inflate(R.layout.officially_message_layout,null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup viewGroup = (ViewGroup)getActivity().findViewById(R.id.chat_frame);
        if(viewGroup != null) {
            viewGroup.addView(mOfficiallyView, layoutParams);
        }
        mOfficiallyView.setMessages(officiallyList);
    }

    @Override
    public void updateListView(int position, int firstVisiblePosition, int offset) {
        setChatItemBubble(mBubble);
        if (firstVisiblePosition>=0) {
            mListView.setSelectionFromTop(firstVisiblePosition+1, offset);//列表中第一个为刷新条目
            int count = mPresenter.getChatList().size();
            if(count == 0){
                return;
            }
            int lastVisiblePosition = count - 1;
            if(mPresenter.getNewMsgNum() > 0 && lastVisiblePosition == firstVisiblePosition){
                mMsgTipNumContainer.setVisibility(View.GONE);
                mPresenter.setNewMsgNum(0);
            }
        }
    }

    @Override
    public void dealNewMsg(int type) {
        if(mPresenter != null && mPresenter.getNewMsgNum() > 0){
            mMsgTipNumContainer.setVisibility(View.VISIBLE);
            if(mPresenter.getNewMsgNum() > 99){
                mMsgTipNum.setText("99+条消息");
            }
            else {
                mMsgTipNum.setText(mPresenter.getNewMsgNum() + "条消息");
            }
        }
        else {
            mMsgTipNumContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isRefreshing(int type) {
        // Returns the shared refresh flag whatever the type.
        return mRefreshing;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(!mDuplicateClose && mPresenter != null && mPresenter.getContact() != null && mPresenter.getShip() != null && !mReOpen) {
            Contact contact = mPresenter.getContact();
            // The exit request names all local roles tied to the contact, joined by "|": roles 11
            // and 22 give "11|22". No request is sent when there are none.
            List<RoleFriendShip> groupShip = RoleFriendShipManager.getInstance().getShipByContact(contact.f_roleId);
            if(groupShip != null && groupShip.size() > 0) {
                StringBuilder roles = new StringBuilder("");
                for (int i = 0; i < groupShip.size(); i++) {
                    roles.append(groupShip.get(i).f_belongToRoleId);
                    if(i < groupShip.size() - 1){
                        roles.append("|");
                    }
                }
                ExitGroupScene exitGroupScene = new ExitGroupScene(roles.toString(),contact.f_roleId,0,0,0,0);
                SceneCenter.getInstance().doScene(exitGroupScene);
            }
        }
        if(mPresenter != null) {
            mPresenter.detachView();
        }
        long roleId = mFriendRoleId;
        // In hall chat the session belongs to the parent group, so the parent id is reset instead
        // of the sub-hall id.
        if(isHallChat()){
            roleId = mParentContact.f_roleId;
        }
        // Chat-group ships reset session kind 10 with the fixed id 20004; others reset kind 0
        // keyed by the chatting role, the same two kinds initData reads.
        if(mPresenter != null && mPresenter.getShip() != null && RoleFriendShip.isChatGroup(mPresenter.getShip())) {
            resetSession(10, roleId, 20004L);
        }
        else {
            resetSession(0, roleId, mChatRoleId);
        }
        // The IM group left here is mFriendRoleId, which in hall chat is the current sub-hall, not
        // the parent.
        if(!mDuplicateClose && !mReOpen) {
            ImManager.getInstance().exitGroup("" + mFriendRoleId, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
        if(mReOpen && mPresenter != null && mPresenter.getContact() != null && mPresenter.getShip() != null && getActivity() != null && getActivity().getIntent() != null){
            // Prefers the ship stored for this role and group in RoleFriendShipManager and falls
            // back to the presenter's ship; the image group id, online count and share bundle are
            // copied from the current intent.
            RoleFriendShip mainHallShip = RoleFriendShipManager.getInstance().getShipByRoleContact(mPresenter.getShip().f_belongToRoleId,mPresenter.getShip().f_roleId);
            ChatActivity.startGameChatActivity(getActivity(),mChatRoleId,mFriendRoleId,getActivity().getIntent().getLongExtra(PageChatFragment.IMAGE_GROUP_ID, 0), getActivity().getIntent().getStringExtra("groupOnlineNum"),
                    mainHallShip != null ? mainHallShip:mPresenter.getShip(), getActivity().getIntent().getBundleExtra("KEY_SHARE_BUNDLE"));
        }
        // The dao frame animations started in updateMatchView are stopped on both the open panel
        // and the folded bar.
        if(mCheerUnfolded != null){
            ImageView dao = mCheerUnfolded.findViewById(R.id.dao);
            if(dao != null){
                if(dao.getDrawable() instanceof AnimationDrawable){
                    AnimationDrawable drawable = (AnimationDrawable)dao.getDrawable();
                    drawable.stop();
                }
            }
        }
        if(mCheerKeep != null){
            ImageView dao = mCheerKeep.findViewById(R.id.dao);
            if(dao != null){
                if(dao.getDrawable() instanceof AnimationDrawable){
                    AnimationDrawable drawable = (AnimationDrawable)dao.getDrawable();
                    drawable.stop();
                }
            }
        }
    }

    @Override
    public void initTitle() {

    }

    public void setChatItemBubble(boolean isItemBubble) {
        // Needs both presenter and adapter, otherwise nothing changes, not even mBubble. Each item
        // gets style 0 for bubbles or 1 otherwise and, when it holds a message, is rebuilt through
        // setMsgInfo for the chatting role before the adapter refreshes.
        if(mPresenter != null && mListAdapter != null) {
            mBubble = isItemBubble;
            mPresenter.setBubble(isItemBubble);
            for (ChatItem item : mPresenter.getChatList()) {
                item.style = (mPresenter.getBubble() ? 0 : 1);
                if (item.mMsg != null) {
                    item.setMsgInfo(item.getMsg(), mChatRoleId);
                }
            }
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Group admins (f_belongToAdmin above 0) keep copy and paste; everyone else, and any call made
     * before a presenter exists, has it disabled.
     */
    private void disableCopyAndPasteOrNot(EditText editText){
        if(editText == null){
            return;
        }
        if(mPresenter != null){
            Contact contact = mPresenter.getContact();
            if(contact != null && contact.f_belongToAdmin > 0) {
                return;
            }
        }
        disableCopyAndPaste(editText);
    }

    @Override
    public boolean sendMessage(String msg,  List<Link> list,int type) {
        if (!NetworkUtil.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
            showToast("网络不可用，请检查网络");
            return false;
        }
        MsgModel msgModel = mPresenter.getMsgModel(msg, list, type);
        if(msgModel == null) {
            return  false;
        }
        mPresenter.sendTextMsg(msgModel, mPresenter.getChattingRole(), mPresenter.getShip(), mPresenter.getContact());
        return true;
    }

    /**
     * 进入全屏
     */
    public void enterFullScreen() {
        // Full screen hides the keyboard and the message list; exitFullScreen shows the list
        // again.
        if(mEditText != null){
            KeyboardUtil.hideKeyboard(mEditText);
        }
        if(mListView != null){
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * 退出全屏
     */
    public void exitFullScreen() {
        // Clicking the tip container runs the jump-to-latest branch of onClick and hides the tip;
        // an exception from it is logged so the list is still shown below.
        try{
            if(mMsgTipNumContainer != null){
                mMsgTipNumContainer.performClick();
            }
        }
        catch (Exception e){
            TLog.logException(e);
        }
        if(mListView != null){
            mListView.setVisibility(View.VISIBLE);
        }
        // refreshHallButton is posted to run on a later turn of mHandler rather than inside this
        // call.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshHallButton();
            }
        });
    }

    @Override
    protected void loadMore(int position, BaseChatPresenter.LoadMoreCallback callback, int offset) {
        // Delegates paging to the presenter with the current role, ship and contact; position is
        // not used.
        mPresenter.loadMore(callback, offset, mPresenter.getChattingRole(), mPresenter.getShip(), mPresenter.getContact());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled: 10000 sends the picture whose path PhotoPickUtil reads from
        // the result, 10001 the camera capture at mUploadImgPath, and 6 the recent picture at the
        // returned index after checking it against mRecentImgsData bounds.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 10000) {
                String path = PhotoPickUtil.getPathFromResult(getActivity().getApplicationContext(), data);
                if(!TextUtils.isEmpty(path)) {
                    sendImgMessage(path);
                }
            }
            else if(requestCode == 10001) {
                sendImgMessage(mUploadImgPath);
            }
            else if(requestCode == 6) {
                int index = data.getIntExtra("CHAT_IMG_SELECTED_INDEX", -1);
                if(index >= 0 && index < mRecentImgsData.size()) {
                    sendImgMessage(mRecentImgsData.get(index));
                }
            }
        }
    }

    @Override
    protected boolean sendImgMessage(String path){
        // An empty path or no network returns false with nothing sent. Otherwise the image goes to
        // the presenter, the picture panel closes, and non-admins with f_photoDuration above 1
        // start a photo cooldown whose start time is saved for onResume.
        if(TextUtils.isEmpty(path)){
            return false;
        }
        if (!NetworkUtil.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
            showToast("网络不可用，请检查网络");
            return false;
        }
        mPresenter.sendImgMsg(path, mPresenter.getChattingRole(), mPresenter.getShip(), mPresenter.getContact());
        int duration = mPresenter.getContact().f_photoDuration;
        mCbRecentPic.setChecked(false);
        mRecentImgView.setVisibility(View.GONE);

        if(duration > 1 && mPresenter.getContact().f_belongToAdmin < 1){
            mPhotoCountDown = true;
            AppPreferences.getInstance().putLong("KEY_LAST_PHOTO_SEND_TIME" + mFriendRoleId, System.currentTimeMillis() / 1000);
            executePhotoTimer(duration);
        }
        return true;
    }

    /**
     * Applies a match push on mHandler. A push whose currentTime is older than the held match is
     * dropped, and one without "mId" clears the match and hides the panel. Otherwise it is merged
     * into mMatch and, for a first match or one with a new mId, the panel unfolds if the user has
     * not cheered yet.
     */
    public void handleMatchPushMsg(MsgInfo msg){
        if(msg == null || TextUtils.isEmpty(msg.f_data)){
            return;
        }
        if(getActivity() == null || getView() == null){
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(msg.f_data);
                    if(mMatch != null && JsonFieldReader.getLong(obj,"currentTime") < mMatch.currentTime){
                        return;
                    }
                    if(!obj.has("mId")){
                        mMatch = null;
                        updateMatchView();
                        return;
                    }
                    //判断是否属于第一次推送赛果和上一次不是同一场比赛
                    boolean newMatch = false;
                    if(mMatch == null){
                        newMatch = true;
                    }
                    else if(mMatch != null && !TextUtils.equals(obj.optString("mId"),mMatch.mId)){
                        newMatch = true;
                    }
                    mMatch = Match.parseMatch(obj,mMatch);
                    updateMatchView();
                    if(newMatch && !TextUtils.equals(mMatch.supTeamId,mMatch.aid) && !TextUtils.equals(mMatch.supTeamId,mMatch.bid)
                            && mCheerUnfolded != null && mCheerUnfolded.getVisibility() != View.VISIBLE){
                        showOrHideCheerView(true);
                    }
                } catch (JSONException e) {
                    // A malformed payload is printed and mMatch is left as it was, since the
                    // assignment comes after parsing.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Folds or unfolds the cheer panel with a 200 ms slide and fade; calls are ignored while a
     * view is missing or an animation is running.
     */
    private void showOrHideCheerView(final boolean show){
        if(mCheerUnfolded == null || mCheerKeep == null){
            return ;
        }
        if(mAnimating){
            return;
        }
        mCheerUnfolded.clearAnimation();
        mCheerKeep.clearAnimation();
        if(show){
            mAnimating = true;
            mCheerUnfolded.setVisibility(View.VISIBLE);
            // Before the first layout the measured height is 0, so the height is taken from the
            // unfolded and button height dimensions instead.
            int unfoldedHeight = mCheerUnfolded.getMeasuredHeight();
            if(unfoldedHeight <= 0){
                unfoldedHeight = (int) (AppContextHolder.getInstance().getContext().getResources().getDimension(R.dimen.cheer_unfolded_height)
                        + AppContextHolder.getInstance().getContext().getResources().getDimension(R.dimen.cheer_btn_height));
            }
            // The slide starts above its place by the height difference: an unfolded height of 300
            // px and a folded bar of 60 px start the panel at -240 and move it to 0 while it fades
            // in.
            TranslateAnimation translateAnimation = new TranslateAnimation(0,0,-unfoldedHeight + mCheerKeep.getMeasuredHeight(),0);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0 , 1.0f);

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setRepeatCount(0);
            animationSet.setDuration(200);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
            mCheerUnfolded.startAnimation(animationSet);
        }else {
            mAnimating = true;
            // Hiding sets the panel GONE first and then runs the reverse animation, ending at -240
            // in the same example while fading out.
            mCheerUnfolded.setVisibility(View.GONE);
            int unfoldedHeight = mCheerUnfolded.getMeasuredHeight();

            TranslateAnimation translateAnimation = new TranslateAnimation(0,0,0,-unfoldedHeight + mCheerKeep.getMeasuredHeight());
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f , 0);

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setRepeatCount(0);
            animationSet.setDuration(200);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
            mCheerUnfolded.startAnimation(animationSet);
        }
    }

    /**
     * Asks the server to move the chatting role from the current hall to the chosen one; it does
     * nothing outside hall chat or for a null hall.
     */
    private void switchHall(final HallChatFragment.Hall hall){
        if(!isHallChat()){
            return;
        }
        if(hall == null){
            return;
        }
        showProgress("正在切换到" + hall.group.f_roleName + "...");
        HallSwitchScene scene = new HallSwitchScene(mChatRoleId,mFriendRoleId,hall.group.f_roleId,0);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int returnCode, final String returnMsg, JSONObject resp, Object extra) {
                // The progress is hidden first, and the result is then handled on mHandler only if
                // the fragment still has an activity and a view.
                hideProgress();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(getActivity() == null || getView() == null){
                            return;
                        }
                        // Success closes the hall list if it is open and re-runs initData with the
                        // new hall, which exits the old IM group.
                        if(result == 0 && returnCode == 0){
                            if(mHallView != null){
                                showOrHideHallSwitchView();
                            }
                            MsgInfo.initGroupInfoByGroup(hall.group,mParentContact);
                            initData(hall.group);
                        }
                        else if(returnCode == -30161){
                            ConfirmDialog confirmDialog = new ConfirmDialog();
                            confirmDialog.setTitle("提示");
                            confirmDialog.setMessage("你选择进入的" + hall.group.f_roleName + "人数已满啦，你可以继续等待重新进入或者选择其他未满的厅继续聊天哦~");
                            confirmDialog.setCancelable(true);
                            confirmDialog.setCountdown(mEnterDelay > 0 ? mEnterDelay: 60);
                            confirmDialog.setConfirmText("重试");
                            confirmDialog.setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    switchHall(hall);
                                }
                            });
                            confirmDialog.show(getFragmentManager(),"hall_dialog");
                        }
                        else {
                            showToast("" + returnMsg);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Toggles the hall list over the chat frame in hall chat. Opening inflates a HallView that
     * reports through mHallHandler, shows the cached halls at once and refreshes them from the
     * server; closing plays the hide animation and removes the view when it ends.
     */
    private void showOrHideHallSwitchView(){
        final ViewGroup rootView = (ViewGroup) mChatFrame;
        if(rootView == null){
            return;
        }
        if(mParentContact == null){
            return;
        }
        if(mHallView == null){
            hideFunctionView();
            KeyboardUtil.hideKeyboard(mEditText);
            mHallView = (HallView)LayoutInflater.from(AppContextHolder.getInstance().getContext()).inflate(R.layout.hall_layout,null);
            mHallView.setHandler(mHallHandler);
            mHallView.showHalls(mHallList,mFriendRoleId);
            getSubGroupScene(new INetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int sceneErrCode, String sceneErrMsg, JSONObject resp, Object extra) {
                    if(errCode == 0 && sceneErrCode == 0 && resp != null){
                        if(mHallView != null){
                            mHallView.updateHalls(mHallList);
                            if(mHallList == null){
                                return;
                            }
                            for (HallChatFragment.Hall hall : mHallList) {
                                // After the refresh, the hall matching the current contact with a
                                // non-empty count string supplies the name kept in mSubHallName.
                                if(isChatValiad() && isHallChat() && hall.group != null && hall.group.f_roleId == mPresenter.getContact().f_roleId
                                        && mParentContact != null && !TextUtils.isEmpty(hall.group.f_friendGroupCountStr)){
                                    mSubHallName = hall.group.f_roleName;
                                    break;
                                }
                            }
                        }
                    }
                }
            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            // Added at full size on top of the chat frame; the hall button is marked selected
            // while the list is open.
            rootView.addView(mHallView,layoutParams);
            if(mHallBtnView != null) {
                mHallBtnView.setSelected(true);
            }
        }
        else {
            mHallView.hideHalls(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // mHallView is cleared only after the hide animation ends, so a tap during the
                    // animation takes the closing branch again.
                    rootView.removeView(mHallView);
                    mHallView = null;
                    if(mHallBtnView != null) {
                        mHallBtnView.setSelected(false);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private boolean isChatValiad(){
        // True when presenter, contact, ship and chatting role are all present, the state a
        // successful initData leaves behind.
        if(mPresenter == null || mPresenter.getContact() == null || mPresenter.getShip() == null || mPresenter.getChattingRole() == null || mPresenter.getChattingRole() == null){
            return false;
        }
        return true;
    }

    /**
     * Receives HallView messages on the main looper: 1234501 closes the open hall list, and
     * 1234502 carries a chosen Hall to switch to.
     */
    private Handler mHallHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 1234501:{
                    if(mHallView != null){
                        showOrHideHallSwitchView();
                    }
                    break;
                }
                case 1234502:{
                    if(msg.obj != null && msg.obj instanceof HallChatFragment.Hall){
                        // Without a fragment manager the dialog cannot be shown, so the message is
                        // dropped.
                        if(getFragmentManager() == null){
                            return;
                        }
                        final HallChatFragment.Hall hall = (HallChatFragment.Hall)msg.obj;
                        // A hall with volume 1 or more is treated as full, so the user gets the
                        // retry dialog first; lower volumes switch at once.
                        if(hall.volume >= 1){
                            final ConfirmDialog dialog = new ConfirmDialog();
                            dialog.setTitle("提示");
                            dialog.setMessage("你选择进入的" + hall.group.f_roleName + "人数已满啦，你可以继续等待重新进入或者选择其他未满的厅继续聊天哦~");
                            dialog.setCancelable(true);
                            dialog.setCountdown(mEnterDelay > 0 ? mEnterDelay: 60);
                            dialog.setConfirmText("重试");
                            dialog.setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    switchHall(hall);
                                }
                            });
                            dialog.show(getFragmentManager(),"hall_dialog");
                        }
                        else {
                            switchHall(hall);
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Fetches the sub-halls of mParentContact; outside hall chat nothing is sent and the callback
     * is never called.
     */
    private void getSubGroupScene(INetSceneCallback callback){
        if(mParentContact != null){
            SubGroupListScene groupListScene = new SubGroupListScene(mChatRoleId,mParentContact.f_roleId);
            groupListScene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(final int errCode, final int sceneErrCode, final String sceneErrMsg, final JSONObject resp, final Object extra) {
                    final List<HallChatFragment.Hall> tmp = new ArrayList<>();
                    if(errCode == 0 && sceneErrCode == 0 && resp != null){
                        JSONArray array = resp.optJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            // Entries without a positive groupId are skipped; each kept entry
                            // becomes a Hall with its parsed group and volume.
                            if(object != null && JsonFieldReader.getLong(object,"groupId") > 0) {
                                HallChatFragment.Hall hall = new HallChatFragment.Hall();
                                hall.group = Contact.parseGroupContact(object);
                                hall.volume = object.optDouble("volume");
                                tmp.add(hall);
                            }
                        }
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The list is replaced on mHandler only when the response gave at
                            // least one hall; the caller's callback then receives the original
                            // result values.
                            if(tmp.size() > 0){
                                mHallList.clear();
                                mHallList.addAll(tmp);
                            }
                            if(callback != null){
                                callback.onNetEnd(errCode, sceneErrCode, sceneErrMsg, resp, extra);
                            }
                        }
                    });
                }
            });
            SceneCenter.getInstance().doScene(groupListScene);
        }
    }

    /**
     * Draws both cheer views from mMatch: support counts become a per-mille share for team one
     * that sets the two progress weights and the dao icon's position, and the cheer buttons show
     * which team the user backed.
     */
    private void updateMatchView(){
        if(mMatch == null){
            mCheerUnfolded.setVisibility(View.GONE);
            mCheerKeep.setVisibility(View.GONE);
            return ;
        }
        // With neither view showing, the folded bar is shown so a known match is visible.
        if(mCheerUnfolded.getVisibility() != View.VISIBLE && mCheerKeep.getVisibility() != View.VISIBLE){
            mCheerUnfolded.setVisibility(View.GONE);
            mCheerKeep.setVisibility(View.VISIBLE);
        }
        //千分比进度，小于0表示双方都无人助威
        int progress = 0;
        // With both counts positive the share is a/(a+b), clamped so half the dao icon fits at
        // either end and rounded up to 3 decimals. Example: a bar 200 wide and an icon 40 wide
        // give bounds 0.1 to 0.9; 1 and 3 cheers give 0.25 and progress 250, while 1 and 99 give
        // 0.01, clamped to 0.1 and progress 100.
        if(mMatch.aSupNum > 0 && mMatch.bSupNum > 0){
            double result = mMatch.aSupNum * 1.0 / (mMatch.aSupNum + mMatch.bSupNum);
            float progressLeftLength = AppContextHolder.getInstance().getContext().getResources().getDimension(R.dimen.cheer_progress_width);
            float daoWidth = AppContextHolder.getInstance().getContext().getResources().getDimension(R.dimen.cheer_dao_width);
            double five = daoWidth / 2.0f / progressLeftLength;
            if(result < five){
                result = five;
            }
            else if(result > (progressLeftLength - daoWidth / 2.0f) / progressLeftLength){
                result = (progressLeftLength - daoWidth / 2.0f) / progressLeftLength;
            }
            BigDecimal decimal = new BigDecimal(result).setScale(3, RoundingMode.UP);
            progress = (int) (decimal.doubleValue() * 1000);
        }
        else if(mMatch.aSupNum > 0 && mMatch.bSupNum <= 0){
            progress = 1000;
        }
        else if(mMatch.aSupNum <= 0 && mMatch.bSupNum > 0){
            progress = 0;
        }
        else if(mMatch.aSupNum <= 0 && mMatch.bSupNum <= 0){
            progress = -1;
        }

        ImageView team1Icon = mCheerUnfolded.findViewById(R.id.team1icon);
        TextView team1Name = mCheerUnfolded.findViewById(R.id.team1name);
        TextView team1Cheer = mCheerUnfolded.findViewById(R.id.team1cheer);
        TextView team1Count = mCheerUnfolded.findViewById(R.id.team1count);

        TextView team2Count = mCheerUnfolded.findViewById(R.id.team2count);
        ImageView team2Icon = mCheerUnfolded.findViewById(R.id.team2icon);
        TextView team2Name = mCheerUnfolded.findViewById(R.id.team2name);
        TextView team2Cheer = mCheerUnfolded.findViewById(R.id.team2cheer);

        View progressFrame = mCheerUnfolded.findViewById(R.id.progress_frame);
        View progressLeft = mCheerUnfolded.findViewById(R.id.progress1);
        View progressRight = mCheerUnfolded.findViewById(R.id.progress2);
        ImageView dao = mCheerUnfolded.findViewById(R.id.dao);

        // Starts the dao frame animation; onDestroy stops it.
        if(dao.getDrawable() instanceof AnimationDrawable){
            AnimationDrawable drawable = (AnimationDrawable)dao.getDrawable();
            drawable.start();
        }

        // On the open panel -1 hides the bar, while 0 and 1000 hide the dao and give the whole
        // weight to one side.
        if(progress < 0){
            progressFrame.setVisibility(View.INVISIBLE);
        }
        else {
            progressFrame.setVisibility(View.VISIBLE);
            if(progress == 0){
                dao.setVisibility(View.INVISIBLE);
                if(progressLeft.getLayoutParams() instanceof LinearLayout.LayoutParams){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)progressLeft.getLayoutParams();
                    params.weight = 0;
                    progressLeft.setLayoutParams(params);
                }
                if(progressRight.getLayoutParams() instanceof LinearLayout.LayoutParams){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)progressRight.getLayoutParams();
                    params.weight = 1;
                    progressRight.setLayoutParams(params);
                }
            }
            else if(progress >= 1000){
                dao.setVisibility(View.INVISIBLE);
                if(progressLeft.getLayoutParams() instanceof LinearLayout.LayoutParams){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)progressLeft.getLayoutParams();
                    params.weight = 1;
                    progressLeft.setLayoutParams(params);
                }
                if(progressRight.getLayoutParams() instanceof LinearLayout.LayoutParams){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)progressRight.getLayoutParams();
                    params.weight = 0;
                    progressRight.setLayoutParams(params);
                }
            }
            else {
                // A middle value splits the weights and centres the dao on the split: with
                // progress 250, a bar 200 wide and an icon 40 wide, the left margin is 0.25 × 200
                // − 20 = 30.
                dao.setVisibility(View.VISIBLE);
                float leftPercentage = progress * 1.0f / 1000.0f;
                if(progressLeft.getLayoutParams() instanceof LinearLayout.LayoutParams){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)progressLeft.getLayoutParams();
                    params.weight = leftPercentage;
                    progressLeft.setLayoutParams(params);
                }
                if(progressRight.getLayoutParams() instanceof LinearLayout.LayoutParams){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)progressRight.getLayoutParams();
                    params.weight = 1 - leftPercentage;
                    progressRight.setLayoutParams(params);
                }
                if(dao.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)dao.getLayoutParams();
                    params.leftMargin = (int)(leftPercentage * AppContextHolder.getInstance().getContext().getResources().getDimension(R.dimen.cheer_progress_width) - AppContextHolder.getInstance().getContext().getResources().getDimension(R.dimen.cheer_dao_width) / 2.0f);
                }
            }
        }

        team1Count.setText(mMatch.aSupNum+"次");
        team2Count.setText(mMatch.bSupNum+"次");

        ImageLoader.with(this).load(mMatch.loga).placeholder(DrawableUtil.DEFAULT_ICON).into(team1Icon);
        team1Name.setText(mMatch.namea);
        ImageLoader.with(this).load(mMatch.logb).placeholder(DrawableUtil.DEFAULT_ICON).into(team2Icon);
        team2Name.setText(mMatch.nameb);
        // After cheering for either team both buttons are disabled and the backed one reads "已助威";
        // with no cheer yet both are enabled in team colours with click handlers.
        if(TextUtils.equals(mMatch.supTeamId,mMatch.aid)){
            team1Cheer.setEnabled(false);
            team2Cheer.setEnabled(false);
            team1Cheer.setText("已助威");
            team1Cheer.setBackgroundResource(R.drawable.c6_btn_bg_shape);
            team1Cheer.setTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.c5));
            team2Cheer.setText("助威");
            team2Cheer.setBackgroundResource(R.drawable.c6_btn_bg_shape);
            team2Cheer.setTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.c5));
        }
        else if(TextUtils.equals(mMatch.supTeamId,mMatch.bid)){
            team1Cheer.setEnabled(false);
            team2Cheer.setEnabled(false);
            team2Cheer.setText("已助威");
            team2Cheer.setBackgroundResource(R.drawable.c6_btn_bg_shape);
            team2Cheer.setTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.c5));
            team1Cheer.setText("助威");
            team1Cheer.setBackgroundResource(R.drawable.c6_btn_bg_shape);
            team1Cheer.setTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.c5));
        }
        else {
            team1Cheer.setText("助威");
            team2Cheer.setText("助威");
            team1Cheer.setBackgroundResource(R.drawable.c8_btn_bg_shape);
            team2Cheer.setBackgroundResource(R.drawable.c9_btn_bg_shape);
            team1Cheer.setTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.c8));
            team2Cheer.setTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.c9));
            team1Cheer.setEnabled(true);
            team2Cheer.setEnabled(true);
            team1Cheer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mPresenter != null && mPresenter.getContact() != null) {
                        showProgress(AppContextHolder.getInstance().getContext().getResources().getString(R.string.loading));
                        // Sends a cheer for team a with the current game id and the event and
                        // match ids; on success the local match records the support and one more
                        // cheer, redraws and folds the panel, and on failure the server message is
                        // toasted.
                        CheerScene scene = new CheerScene(AccountMgr.getInstance().getCurrentGameId(),mMatch.eId,mMatch.mId,mMatch.aid);
                        scene.setCallback(new INetSceneCallback() {
                            @Override
                            public void onNetEnd(int errCode, int sceneErrCode, String sceneErrMsg, JSONObject resp, Object extra) {
                                hideProgress();
                                if(errCode == 0 && sceneErrCode == 0){
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mMatch.supTeamId = mMatch.aid;
                                            mMatch.aSupNum = mMatch.aSupNum + 1;
                                            updateMatchView();
                                            showOrHideCheerView(false);
                                        }
                                    });
                                }
                                else {
                                    TGTToast.showToast("" + sceneErrMsg);
                                }
                            }
                        });
                        SceneCenter.getInstance().doScene(scene);
                    }
                }
            });
            team2Cheer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mPresenter != null && mPresenter.getContact() != null) {
                        showProgress(AppContextHolder.getInstance().getContext().getResources().getString(R.string.loading));
                        // Same flow for team b, recording bid and incrementing bSupNum.
                        CheerScene scene = new CheerScene(AccountMgr.getInstance().getCurrentGameId(),mMatch.eId,mMatch.mId,mMatch.bid);
                        scene.setCallback(new INetSceneCallback() {
                            @Override
                            public void onNetEnd(int errCode, int sceneErrCode, String sceneErrMsg, JSONObject resp, Object extra) {
                                hideProgress();
                                if(errCode == 0 && sceneErrCode == 0){
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mMatch.supTeamId = mMatch.bid;
                                            mMatch.bSupNum = mMatch.bSupNum + 1;
                                            updateMatchView();
                                            showOrHideCheerView(false);
                                        }
                                    });
                                }
                                else {
                                    TGTToast.showToast("" + sceneErrMsg);
                                }
                            }
                        });
                        SceneCenter.getInstance().doScene(scene);
                    }
                }
            });
        }

        View dragProgressFrame = mCheerKeep.findViewById(R.id.progress_frame);
        View dragProgressLeft = mCheerKeep.findViewById(R.id.progress1);
        View dragProgressRight = mCheerKeep.findViewById(R.id.progress2);
        ImageView dragDao = mCheerKeep.findViewById(R.id.dao);

        if(dragDao.getDrawable() instanceof AnimationDrawable){
            AnimationDrawable drawable = (AnimationDrawable)dragDao.getDrawable();
            drawable.start();
        }

        // The folded bar shows a full left bar with no dao when nobody has cheered, unlike the
        // open panel, which hides its bar for -1.
        if(progress < 0){
            dragProgressFrame.setVisibility(View.VISIBLE);
            dragDao.setVisibility(View.INVISIBLE);
            if(dragProgressLeft.getLayoutParams() instanceof LinearLayout.LayoutParams){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)dragProgressLeft.getLayoutParams();
                params.weight = 1;
                dragProgressLeft.setLayoutParams(params);
            }
            if(dragProgressRight.getLayoutParams() instanceof LinearLayout.LayoutParams){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)dragProgressRight.getLayoutParams();
                params.weight = 0;
                dragProgressRight.setLayoutParams(params);
            }
        }
        else {
            dragProgressFrame.setVisibility(View.VISIBLE);
            if(progress == 0){
                dragDao.setVisibility(View.INVISIBLE);
                if(dragProgressLeft.getLayoutParams() instanceof LinearLayout.LayoutParams){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)dragProgressLeft.getLayoutParams();
                    params.weight = 0;
                    dragProgressLeft.setLayoutParams(params);
                }
                if(dragProgressRight.getLayoutParams() instanceof LinearLayout.LayoutParams){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)dragProgressRight.getLayoutParams();
                    params.weight = 1;
                    dragProgressRight.setLayoutParams(params);
                }
            }
            else if(progress >= 1000){
                dragDao.setVisibility(View.INVISIBLE);
                if(dragProgressLeft.getLayoutParams() instanceof LinearLayout.LayoutParams){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)dragProgressLeft.getLayoutParams();
                    params.weight = 1;
                    dragProgressLeft.setLayoutParams(params);
                }
                if(dragProgressRight.getLayoutParams() instanceof LinearLayout.LayoutParams){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)dragProgressRight.getLayoutParams();
                    params.weight = 0;
                    dragProgressRight.setLayoutParams(params);
                }
            }
            else {
                dragDao.setVisibility(View.VISIBLE);
                float leftPercentage = progress * 1.0f / 1000.0f;
                if(dragProgressLeft.getLayoutParams() instanceof LinearLayout.LayoutParams){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)dragProgressLeft.getLayoutParams();
                    params.weight = leftPercentage;
                    dragProgressLeft.setLayoutParams(params);
                }
                if(dragProgressRight.getLayoutParams() instanceof LinearLayout.LayoutParams){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)dragProgressRight.getLayoutParams();
                    params.weight = 1 - leftPercentage;
                    dragProgressRight.setLayoutParams(params);
                }
                if(dragDao.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)dragDao.getLayoutParams();
                    // Same placement as on the open panel, but measured against the folded bar's
                    // width.
                    params.leftMargin = (int)(leftPercentage * AppContextHolder.getInstance().getContext().getResources().getDimension(R.dimen.cheer_progress_keep_width) - AppContextHolder.getInstance().getContext().getResources().getDimension(R.dimen.cheer_dao_width) / 2.0f);
                }
            }
        }
    }

    /**
     * 聊天场景ID
     */
    @Override
    public String getChatScene() {
        // Scene id string this fragment reports through getChatScene.
        return "LIVE_VIDEO_CHAT_SCENES";
    }
}
