/*
 * Runs the two-person nearby battle room: a chat list with text, emoji, dice, photo and quick-note
 * sending, above an owner and member panel that shows avatars, signal strength, readiness and a
 * start button. Room state comes from the intent's room JSON at view creation, from panel
 * refreshes through refreshListener, and from pushed messages in onMsgReceived. Each of these
 * either goes through applyGroupInfo, which rebuilds the shared members list, or edits members in
 * place, and then redraws through updateAvatars and updateStartButton. While the screen is
 * resumed, a GSDK observer polls network quality and schedules the next query 5 seconds after each
 * result. onDestroy sends a quit request when exitState is 0, and the static enterNearbyBattle and
 * openChatScene fetch the panel and open the chat activity.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.ActionBar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.common.log.TLog;
import com.tencent.common.util.CommonUtil;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.NetworkUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.AppGlobals;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.EnterGameRoomScene;
import com.tencent.gamehelper.netscene.EnterGroupReportScene;
import com.tencent.gamehelper.netscene.GroupPanelInfoScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.NetworkStarScene;
import com.tencent.gamehelper.netscene.PrepareScene;
import com.tencent.gamehelper.netscene.QuitGroupScene;
import com.tencent.gamehelper.netscene.StartGameScene;
import com.tencent.gamehelper.netscene.SwitchModeScene;
import com.tencent.gamehelper.receiver.NotificationReceiver;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.ui.adapter.RecentPhotoAdapter;
import com.tencent.gamehelper.ui.chat.emoji.Emoji;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
import com.tencent.gamehelper.ui.chat.presenter.BaseChatPresenter;
import com.tencent.gamehelper.ui.chat.presenter.NearByBattleChatPresenter;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.region.PlayTogetherFoatingViewHelper;
import com.tencent.gamehelper.ui.region.PlayTogetherManager;
import com.tencent.gamehelper.ui.region.RegionMapActivity;
import com.tencent.gamehelper.ui.region.card.BattleCardActivity;
import com.tencent.gamehelper.ui.window.FloatWindowManager;
import com.tencent.gamehelper.utils.AppUtil;
import com.tencent.gamehelper.utils.ImageUtil;
import com.tencent.gamehelper.utils.InputUtils;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.OpenBlackSwipeRefreshLayout;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ChatLeftNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;
import com.tencent.gsdk.GHObserver;
import com.tencent.gsdk.GSDKManager;
import com.tencent.gsdk.KartinRet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 开黑对战页面
 */
public class NearByBattleChatFragment extends BaseChatFragment implements View.OnClickListener{

    /**
     * Decides which half of the start button the local user drives; applyGroupInfo resets it to
     * MEMBER on every parse and only sets OWNER when the owner entry's user id matches the local
     * user id.
     */
    private Identity identity = Identity.OWNER;

    private TextView exitButton;
    private ImageView animationView;
    /**
     * Read again in onViewCreated; used for the game id in statistics reports and passed to
     * OpenBlackChatFragment.launchGame.
     */
    private GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
    private RelativeLayout rootFrame;
    private OpenBlackSwipeRefreshLayout refreshLayout;
    private View ownerView;
    private View memberView;
    private View startButton;
    private NearByBattleChatPresenter chatHelper;
    private BaseChatFragment.MessageAdapter messageAdapter;
    private View modeView;
    private View quickNoteView;
    /**
     * When the owner entry parses it sits at index 0, and the teammate from teamList at index 1;
     * every redraw reads exactly these two slots. The list object is never replaced, only cleared
     * and refilled, and the GSDK observer and applyGroupInfo iterate or rebuild it under its own
     * lock.
     */
    private List<Contact> members = new ArrayList<>();
    /**
     * selModeList from the group info; the title tap and toggleModeView do nothing unless it holds
     * at least two modes.
     */
    private JSONArray modeList;
    private String modeId;
    private String modeName;
    /**
     * True once either member's isQuitRoom flag (kept in f_photoDuration) is 1; it routes back and
     * the back arrow to showLeaveDialog and puts the start button into its disabled "准备" look.
     * Only applyGroupInfo sets it back to false.
     */
    private boolean memberQuit;
    private JSONObject groupInfo;
    /**
     * On each connectivity broadcast that finds the network available, reruns the panel refresh so
     * room state catches up after a reconnect. It is registered on the application context in
     * onViewCreated and unregistered in onDestroy.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil.isNetworkAvailable(AppGlobals.getInstance().getContext())){
                Log.e("test","mNetReceiver onRefresh");
                if (refreshListener != null){
                    refreshListener.onRefresh();
                }
            }
        }
    };
    /**
     * Pulls the group panel (GroupPanelInfoScene with flag 1) and applies it on the main thread.
     * It is triggered by swipe, by the network receiver, by type 27 messages and by needRefresh at
     * view creation.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            GroupPanelInfoScene getGroupPanelInfoScene = new GroupPanelInfoScene(roleId,groupId,1);
            getGroupPanelInfoScene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errorCode,String errorMsg, final JSONObject data, Object extra) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The response can arrive after the fragment is detached; touching
                            // refreshLayout then would hit a dead view.
                            if (getActivity() == null || getView() == null){
                                return;
                            }
                            // The spinner stops on success and failure alike.
                            refreshLayout.setRefreshing(false);
                            if (errCode == 0 && errorCode == 0 && data != null){
                                JSONObject response = data.optJSONObject("data");
                                Contact group = Contact.parseGroupContact(response);
                                if (group != null){
                                    // The parsed group's key is overwritten with groupId so the
                                    // stored row is the one bindChatData looks up by
                                    // KEY_CHAT_CONTACT_PRIMARY_KEY.
                                    group.f_roleId = groupId;
                                    chatHelper.setContact(group);
                                    ContactStorage.getInstance().addOrUpdate(group);
                                }
                                JSONObject gameInfo = response.optJSONObject("btGroupInfo");
                                // Only a response carrying btGroupInfo changes room state;
                                // applyGroupInfo sets modeName before updateTitle reads it.
                                if (gameInfo != null){
                                    groupInfo = gameInfo;
                                    applyGroupInfo(groupInfo);
                                    updateTitle();
                                }
                            }else{
                                TGTToast.showToast(""+errorMsg);
                            }
                        }
                    });
                }
            });
            NetSceneQueue.getInstance().add(getGroupPanelInfoScene);
        }
    };
    /**
     * Both flags are volatile because the GSDK observer callback reads and writes them. querying
     * allows one QueryKartin at a time; paused blocks new queries between onStop and onResume.
     */
    private volatile boolean paused = false;
    private volatile boolean querying = false;
    /**
     * Handles each network-quality result. It clears querying, copies a positive network_star into
     * the local user's f_rank and reports it with NetworkStarScene, or marks the local rank 1 when
     * there is no star and no network. It then either removes itself when the fragment is gone, or
     * posts an avatar redraw and schedules the next query 5000 ms later, which makes a
     * self-renewing poll loop.
     */
    private final GHObserver observer = new GHObserver() {
        @Override
        public void OnQueryKartinNotify(KartinRet ret) {
            querying = false;
            boolean hasChange = false;
            if (ret != null && ret.network_star > 0){
                if (members != null){
                    synchronized (members) {
                    for (Contact contact : members){
                        // roleId is the local role from the intent, so only the user's own entry
                        // changes. hasChange stays false when the star equals the stored rank,
                        // which skips a needless redraw.
                        if (contact.f_roleId == roleId){
                            if (contact.f_rank != ret.network_star){
                                contact.f_rank = ret.network_star;
                                hasChange = true;
                            }
                        }
                    }
                    }
                }
                //同步网络质量
                NetworkStarScene networkStarScene = new NetworkStarScene(InputUtils.getUserId(),roleId,ret.network_star);
                // The server copy of the star is sent only when a positive star was received.
                NetSceneQueue.getInstance().add(networkStarScene);
            }else if (!NetworkUtil.isNetworkAvailable(AppGlobals.getInstance().getContext()) && members != null){
                synchronized (members) {
                for (Contact contact : members){
                    if (contact.f_roleId == roleId){
                        hasChange = true;
                        contact.f_rank = 1;
                    }
                }
                }
            }
            // A detached fragment stops listening instead of scheduling further queries.
            if (getActivity() == null || getView() == null){
                try{
                    GSDKManager.RemoveObserver(observer);
                }catch(Exception e){}
            }else {
                if (identity != Identity.OWNER && identity != Identity.MEMBER) {
                    try {
                        GSDKManager.RemoveObserver(observer);
                    } catch (Exception e) {
                    }
                    return;
                }
                // hasChange is copied to a final local so the posted runnable can capture it.
                final boolean finalHasChange = hasChange;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getView() == null){
                            try{
                                GSDKManager.RemoveObserver(observer);
                            }catch(Exception e){}
                        }else {
                            if (finalHasChange && members != null && members.size() >= 2) {
                                updateAvatars(members.get(0), members.get(1));
                            }
                        }
                    }
                });
                // The next query runs 5 s later. queryNetworkStar returns early while paused, so
                // the chain ends after onStop and onResume starts it again.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getView() == null){
                            try{
                                GSDKManager.RemoveObserver(observer);
                            }catch(Exception e){}
                        }else {
                            queryNetworkStar();
                        }
                    }
                },5000);
            }
        }
    };
    /**
     * Seconds for the owner's auto-start countdown, taken from cdStart (-1 when absent);
     * startCountdown multiplies it by 1000.
     */
    private int countdownSeconds;
    /**
     * Only created for the owner. It is cancelled whenever updateStartButton receives a negative
     * countdown, and in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set from hasGameRoom == 1 in group info or from a non-empty sponsorGameData in type 26
     * messages. It lets a ready member see "启动" and enter the room, and it takes precedence over
     * creatingRoom.
     */
    private boolean hasGameRoom;
    private boolean creatingRoom;
    /**
     * Set only by the confirm buttons of the two leave dialogs; after a successful quit in
     * onDestroy it sends the user to RegionMapActivity.
     */
    private boolean exitRequested = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the returned root's own layout attributes are not applied
        // by the inflater.
        return inflater.inflate(AppResources.LayoutRes.nearby_chat_layout, null);
    }

    /**
     * The order matters here. The presenter must exist before initViews and bindChatData because
     * bindChatData stores contact, ship and role in it, and initViews creates messageAdapter,
     * which bindChatData then calls setShip on. bindChatData can finish the activity and return
     * early, which is why each later block checks contact, ship and role again.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chatHelper = new NearByBattleChatPresenter(this);
        gameItem = AccountMgr.getInstance().getCurrentGameInfo();

        loadingInitial = false;
        initViews(view);
        bindChatData(getActivity().getIntent());

        // Registered on every view creation, even when bindChatData has already finished the
        // activity; onDestroy undoes it.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        AppGlobals.getInstance().getContext().registerReceiver(netReceiver,filter);

        // KEY_OPENBLACK_ROOMINFO is the string openChatScene puts in the intent. Without
        // data.btGroupInfo the panel has nothing to show, so the activity ends.
        if (chatHelper != null && chatHelper.getContact() != null && chatHelper.getShip() != null && chatHelper.getRole() != null){
            String roomInfo = getActivity().getIntent().getStringExtra("KEY_OPENBLACK_ROOMINFO");
            JSONObject json = null;
            try{
                // A null or empty extra makes the constructor throw; the exception is swallowed,
                // json stays null and the check below finishes the activity.
                json = new JSONObject(roomInfo);
            }catch(Exception e){}
            if (json == null ||
                    json.optJSONObject("data") == null ||
                    json.optJSONObject("data").optJSONObject("btGroupInfo") == null){
                getActivity().finish();
                return;
            }
            JSONObject scheme = json.optJSONObject("data");
            Contact group = Contact.parseGroupContact(scheme);
            if (group != null){
                group.f_roleId = groupId;
                chatHelper.setContact(group);
                ContactStorage.getInstance().addOrUpdate(group);
            }
            JSONObject gameInfo = scheme.optJSONObject("btGroupInfo");
            if (gameInfo != null){
                groupInfo = gameInfo;
                applyGroupInfo(groupInfo);
                updateTitle();
            }

            // The long connection service starts only after a valid room was applied.
            ClientLongConnectionService.start(AppGlobals.getInstance().getContext());
        }

        if (chatHelper != null && chatHelper.getContact() != null && chatHelper.getShip() != null && chatHelper.getRole() != null){
            // Reports entry with the ship's f_roleId, which openChatScene sets to groupId when it
            // creates the ship.
            EnterGroupReportScene scene = new EnterGroupReportScene(chatHelper.getShip().f_roleId);
            NetSceneQueue.getInstance().add(scene);
        }

        if (chatHelper != null && chatHelper.getShip() != null && chatHelper.getContact() != null){
            Contact contact = chatHelper.getContact();
            StatisticsReporter.reportNearbyBattleEnter(gameItem != null ? gameItem.f_gameId : 0,contact.f_roleId);
        }

        initChatState();
        setChatScenes("OPENBLACK_CHAT_SCENES");

        configureWindow();
        // needRefresh comes from the base fragment; when set, a fresh panel is pulled right away
        // instead of waiting for a swipe or a message.
        if (needRefresh && refreshListener != null){
            refreshListener.onRefresh();
        }
    }

    /**
     * Replaces the FloatWindowManager config on every view creation; the new config has an empty
     * panel list, position 3 and duration -1L.
     */
    private void configureWindow() {
        //设置窗口描述
        FloatWindowManager.WindowConfig windowConfig = new FloatWindowManager.WindowConfig();
        windowConfig.panels = new ArrayList<>();
        windowConfig.position = 3;
        windowConfig.duration = -1L;
        FloatWindowManager.getInstance().setConfig(windowConfig);
    }

    /**
     * Restarts network polling, turns off play-together invites while the room is visible (onStop
     * turns them back on), and rebuilds text and photo cooldowns from persisted send times.
     */
    @Override
    public void onResume() {
        super.onResume();

        //开启获取网络质量
        paused = false;
        queryNetworkStar();

        PlayTogetherManager.getInstance().setInviteEnabled(false);
        if (chatHelper != null) {
            updateRoleInfo(chatHelper.getRole());
        }

        if (chatHelper != null && chatHelper.getContact() != null) {
            // 文字 冷却开关：
            long lastSendTime = GlobalConfig.getInstance().getLong("KEY_LAST_SEND_TIME" + groupId);
            // Send times are stored per group, in seconds. Example: f_duration 30 and the last
            // send 10 s ago gives durTime 10 and gap 20, so a 20 s countdown starts and
            // canSendText is false.
            long durTime = System.currentTimeMillis() / 1000 - lastSendTime;
            int gap = (int) (chatHelper.getContact().f_duration - durTime);
            if (gap > 0) {
                textCooling = true;
                startTextCountdown(gap);
                canSendText = false;
            } else {
                textCooling = false;
                sendButton.setText("发送");
                // Send is enabled only with text in the box and with the recent-photo strip
                // hidden, since the strip has its own send button.
                if (msgInput.getText().length() > 0 && recentImgView.getVisibility() != View.VISIBLE) {
                    sendButton.setEnabled(true);
                }
                canSendText = true;
            }

            // 图片 冷却开关：
            long lastPhotoSendTime = GlobalConfig.getInstance().getLong("KEY_LAST_PHOTO_SEND_TIME" + groupId);
            // Photo cooldown follows the text rule but uses f_photoDuration and its own timestamp
            // key. Example: f_photoDuration 60 and the last photo 70 s ago gives a gap of -10, so
            // photos are allowed at once.
            long photoDurTime = System.currentTimeMillis() / 1000 - lastPhotoSendTime;
            int photoGap = (int) (chatHelper.getContact().f_photoDuration - photoDurTime);
            if (photoGap > 0) {
                photoCooling = true;
                startPhotoCountdown(photoGap);
                canSendPhoto = false;
            } else {
                photoCooling = false;
                photoSendButton.setText("发送");
                canSendPhoto = true;
                // The photo send button is enabled again only if a photo is still selected in the
                // strip.
                if (!TextUtils.isEmpty(recentPicAdapter.getSelectedPhoto())) {
                    photoSendButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * The paused flag lets the running poll chain end. Both cooling flags are cleared here and
     * recomputed from the stored timestamps in onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        paused = true;
        textCooling = false;
        photoCooling = false;

        PlayTogetherManager.getInstance().setInviteEnabled(true);
    }

    /**
     * Sends QuitGroupScene for the group only while exitState is 0; both leave dialogs set it to 0
     * before finishing. The activity is captured before the async call because getActivity() may
     * return null by the time the callback runs. On success it clears the group's stored messages
     * and the shared room info, and goes to the region map only when the user asked to exit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatHelper != null && chatHelper.getContact() != null && chatHelper.getShip() != null && exitState == 0) {
            PlayTogetherManager.getInstance().setInviteEnabled(false);
            Activity activity = getActivity();
            QuitGroupScene scene = new QuitGroupScene(chatHelper.getContact().f_roleId);
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errorCode, String errorMsg, JSONObject data, Object extra) {
                    if (errCode == 0 && errorCode == 0){
                        if (exitRequested && activity != null){
                            RegionMapActivity.launch(activity, 3);
                        }
                        MsgStorage.getInstance().deleteGroupMsg(groupId);
                        PlayTogetherManager.getInstance().clearRoomInfo();
                    }
                }
            });
            NetSceneQueue.getInstance().add(scene);
        }
        if (chatHelper != null) {
            chatHelper.release();
        }
        // unregisterReceiver throws when the receiver is not registered; the catch absorbs that
        // case.
        try {
            AppGlobals.getInstance().getContext().unregisterReceiver(netReceiver);
        } catch (Exception e) {

        }

        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }

        try{
            // Removing the observer stops further network-quality callbacks for this fragment.
            GSDKManager.RemoveObserver(observer);
        }catch(Exception e){}

        if (animationView != null){
            animationView.clearAnimation();
        }
    }

    /**
     * Resets every message item's state to 0 and rebinds only items that still have a view holder,
     * then jumps to the requested row. The unread tip is cleared only when the target is the last
     * message and unread messages remain.
     */
    @Override
    public void onUnreadUpdated(int unreadcount, int position, int y) {
        for (ChatMessageItem item : chatHelper.getMessageItems()) {
            item.state = 0;
            if (item.holder != null) {
                item.bindData(item.getMsgInfo(), roleId);
            }
        }
        messageAdapter.notifyDataSetChanged();
        if (position >= 0) {
            // position + 1 skips the refresh header view added at list position 0 in initViews.
            messageList.setSelectionFromTop(position + 1, y);
            int size = chatHelper.getMessageItems().size();
            if (size != 0 && chatHelper.getUnreadCount() > 0 && size - 1 == position) {
                unreadTip.setVisibility(View.GONE);
                chatHelper.setUnreadCount(0);
            }
        }
    }

    /**
     * The answer is the refreshEnabled flag alone; the y offset plays no part.
     */
    @Override
    public boolean isRefreshEnabled(int y) {
        return refreshEnabled;
    }

    /**
     * Shows the unread badge with the count capped at "99+"; for example 150 unread shows "99+"
     * and 7 shows "7". The delta argument is not read.
     */
    @Override
    public void updateUnreadTip(int delta) {
        if (chatHelper != null && chatHelper.getUnreadCount() > 0) {
            unreadTip.setVisibility(View.VISIBLE);
            if (chatHelper.getUnreadCount() > 99)
                unreadTip.setText("99+");
            else
                unreadTip.setText("" + chatHelper.getUnreadCount());
        } else {
            unreadTip.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing happens here; completion of the history load is handled by the LoadCallback passed
     * to loadMessages in bindChatData.
     */
    @Override
    public void onMessagesLoaded(List<MsgInfo> msgList) {

    }

    /**
     * Installs a custom action bar view with online, settings and share hidden. The funcation view
     * is reused as the "退出" button, and its listener is only attached when the activity has a
     * support action bar.
     */
    @Override
    protected void setupActionBar() {
        View v = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutRes.chat_action_bar_group, null);
        v.findViewById(AppResources.IdRes.chat_title_online).setVisibility(View.GONE);
        v.findViewById(AppResources.IdRes.chat_action_set).setVisibility(View.GONE);
        v.findViewById(AppResources.IdRes.chat_action_share).setVisibility(View.GONE);
        v.findViewById(AppResources.IdRes.chat_action_back).setOnClickListener(this);
        titleFrame = v.findViewById(AppResources.IdRes.chat_title_frame);
        titleText = (TextView) v.findViewById(AppResources.IdRes.chat_title_nickname);
        // Clears any compound drawable on the title; updateTitle shows the mode arrow through the
        // separate modechoose view instead.
        titleText.setCompoundDrawables(null, null, null, null);

        exitButton = (TextView)v.findViewById(AppResources.IdRes.funcation);
        exitButton.setVisibility(View.VISIBLE);
        exitButton.setText("退出");

        ActionBar actionBar = ((BaseActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            actionBar.setCustomView(v, params);
            actionBar.setDisplayShowCustomEnabled(true);

            exitButton.setOnClickListener(this);
        }
    }

    /**
     * Shows the current mode name as the title. It returns until groupInfo and titleText exist,
     * and only the owner gets the mode arrow and a clickable title that opens the picker.
     */
    private void updateTitle() {
        if (getActivity() == null || getView() == null){
            return;
        }
        if (groupInfo == null){
            return;
        }
        if (titleText == null){
            return;
        }
        titleText.setText("" + modeName);
        titleFrame.findViewById(AppResources.IdRes.modechoose).setVisibility(View.GONE);
        if (identity == Identity.OWNER){
            titleFrame.findViewById(AppResources.IdRes.modechoose).setVisibility(View.VISIBLE);
            titleFrame.setOnClickListener(this);
        }else{
            titleFrame.setOnClickListener(null);
        }
    }

    /**
     * Binds the shared chat layout's views to this screen. The refresh header is added before the
     * adapter is set, and the list is wired into refreshLayout together with the emoji and photo
     * panels.
     */
    @Override
    protected void initViews(View v) {
        super.initViews(v);
        setupActionBar();

        initFunctionPanel(v, gameItem, this);

        unreadTip = (TextView)v.findViewById(AppResources.IdRes.msg_tip_num);
        unreadTip.setOnClickListener(this);
        messageList = (ListView) v.findViewById(AppResources.IdRes.listview);
        // Starts as true; the load callback in bindChatData clears it when the presenter reports
        // no older messages.
        hasMoreHistory = true;
        View refresher = LayoutInflater.from(AppGlobals.getInstance().getContext()).inflate(AppResources.LayoutRes.chat_refresh, null);
        messageList.addHeaderView(refresher);
        messageAdapter = new MessageAdapter();
        messageList.setAdapter(messageAdapter);
        messageList.setOnScrollListener(scrollListener);
        // Touching the list hides the panels and the keyboard. Returning false leaves the touch to
        // the list, so scrolling still works.
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePanels();
                KeyboardUtil.hideKeyboard(msgInput);
                return false;
            }
        });

        msgInput = (EditText)v.findViewById(AppResources.IdRes.chat_msg_input);
        msgInput.setOnClickListener(this);
        msgInput.setOnKeyListener(keyListener);
        sendButton = (TextView)v.findViewById(AppResources.IdRes.chat_action_send);
        sendButton.setOnClickListener(this);
        // Starts disabled; later code enables it only once text is present and no cooldown is
        // running.
        sendButton.setEnabled(false);

        emojiPager = (ViewPager)v.findViewById(AppResources.IdRes.tgt_chat_emoji_viewpager);
        emojiIndicator = (CirclePageIndicator)v.findViewById(AppResources.IdRes.tgt_chat_emoji_indicator);
        emojiCheckBox = (CheckBox)v.findViewById(AppResources.IdRes.function_emoji);
        emojiCheckBox.setOnClickListener(this);
        emojiView = v.findViewById(AppResources.IdRes.tgt_chat_emoji_view);

        pkgButton = (ImageView)v.findViewById(AppResources.IdRes.function_pkg);

        rootFrame = (RelativeLayout)v.findViewById(AppResources.IdRes.rootframe);
        // The layout is shared with other chat screens; only the nearby battle function row stays
        // visible here.
        v.findViewById(AppResources.IdRes.ll_open_black).setVisibility(View.GONE);
        v.findViewById(AppResources.IdRes.ll_pkg_view).setVisibility(View.GONE);
        v.findViewById(AppResources.IdRes.ll_function_distance).setVisibility(View.GONE);
        v.findViewById(AppResources.IdRes.ll_nearby_battle).setVisibility(View.VISIBLE);
        v.findViewById(AppResources.IdRes.function_camera).setOnClickListener(this);// 拍摄照片
        v.findViewById(AppResources.IdRes.function_pic).setOnClickListener(this);// 小图片列表
        v.findViewById(AppResources.IdRes.chat_photo_store).setOnClickListener(this);// 手机相册
        v.findViewById(AppResources.IdRes.chat_emoji_dice).setOnClickListener(this);
        v.findViewById(AppResources.IdRes.function_nearby_battle).setOnClickListener(this);

        photoSendButton = (TextView)v.findViewById(AppResources.IdRes.chat_pic_send);
        photoSendButton.setOnClickListener(this);
        photoSendButton.setEnabled(false);
        picCheckBox = (CheckBox)v.findViewById(AppResources.IdRes.function_pic);
        picCheckBox.setOnClickListener(this);
        recentImgView = v.findViewById(AppResources.IdRes.ll_recent_img_view);
        recentPicList = (HorizontalListView) v.findViewById(AppResources.IdRes.hlv_recent_pic);
        recentPicEmpty = v.findViewById(AppResources.IdRes.hlv_recent_pic_empty);
        recentPicList.setDividerWidth(DisplayUtil.dp2px(getActivity().getApplicationContext(), 3));
        recentPicData = new ArrayList<>();
        recentPicAdapter = new RecentPhotoAdapter(getActivity().getApplicationContext(), recentPicData);
        recentPicAdapter.setOnPhotoSelectListener(photoSelectListener);
        recentPicList.setAdapter(recentPicAdapter);
        recentPicList.setOnItemClickListener(recentPicClickListener);

        msgInput.setOnFocusChangeListener(focusListener);
        msgInput.addTextChangedListener(textWatcher);

        refreshLayout = (OpenBlackSwipeRefreshLayout)v.findViewById(AppResources.IdRes.refresh_layout);
        refreshLayout.setListView(messageList);
        refreshLayout.setChatLayout(v.findViewById(AppResources.IdRes.chat_layout_view));
        refreshLayout.setEmojiView(emojiView);
        refreshLayout.setPhotoView(recentImgView);
        refreshLayout.setOnRefreshListener(refreshListener);


        // These panels stay empty until updateAvatars fills them, and that needs two entries in
        // members.
        ownerView = v.findViewById(AppResources.IdRes.owner_info);
        memberView = v.findViewById(AppResources.IdRes.member_info);

        startButton = v.findViewById(AppResources.IdRes.start_btn);

        animationView = (ImageView)v.findViewById(AppResources.IdRes.animation);
    }

    /**
     * Reads the group and role keys (-1 when missing) and checks, in order, that the group contact
     * exists, that a ship of type 17 links role and group, and that the role is known. Any failure
     * finishes the activity and returns, which can leave the presenter partly filled. After that
     * it loads history, fills the emoji pager and registers the local user and the observer with
     * GSDK.
     */
    private void bindChatData(Intent intent) {
        groupId = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
        roleId = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);

        Contact c = null;
        try{
            c = ContactManager.getInstance().getContact(groupId);
        }catch(NullPointerException e){}
        if (c == null){
            getActivity().finish();
            return;
        }

        RoleFriendShip shiptmp = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, groupId);
        // Type 17 is the type openChatScene gives to ships it creates for this room.
        if (shiptmp == null || shiptmp.f_type != 17) {
            getActivity().finish();
            return;
        }

        chatHelper.setContact(c);
        chatHelper.setShip(shiptmp);

        Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
        if (role == null || role.f_roleId == -1){
            getActivity().finish();
            return;
        }
        chatHelper.setRole(role);

        messageAdapter.setShip(shiptmp);
        updateRoleInfo(role);

        // 开始加载聊天记录
        chatHelper.loadMessages(new BaseChatPresenter.LoadCallback() {
            @Override
            public void onLoaded(boolean noMore) {
                // The first load asks for 20 messages. When the presenter reports no more, the
                // refresh header's frame and spinner are hidden so pulling no longer offers older
                // history.
                if (noMore) {
                    hasMoreHistory = false;
                    messageList.findViewById(AppResources.IdRes.chat_refresh_frame).setVisibility(View.GONE);
                    messageList.findViewById(AppResources.IdRes.chat_refresh_progressbar).setVisibility(View.GONE);
                }
            }
        }, chatHelper.getRole(), chatHelper.getShip(), chatHelper.getContact(), 20);

        emojiList = EmojiManager.getInstance(AppGlobals.getInstance().getContext()).getEmojiGroup().getEmojis();
        emojiPager.setAdapter(new EmojiPagerAdapter(emojiList, emojiClickListener, AppGlobals.getInstance().getContext()));
        emojiIndicator.setViewPager(emojiPager);

        try{
            // Any exception from the GSDK calls is swallowed. queryNetworkStar adds the observer
            // again before each query.
            GSDKManager.SetUserName(role.f_accountType == 1 ? 2 : 1,role.f_openId);
            GSDKManager.AddObserver(observer);
        }catch(Exception e){}
    }

    /**
     * Dispatches every click on this fragment's views by id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == AppResources.IdRes.chat_action_send) {
            int duration = chatHelper.getContact().f_duration;
            // A negative f_duration blocks speaking for anyone whose f_belongToAdmin is below 1;
            // admins pass through.
            if (duration < 0 && chatHelper.getContact().f_belongToAdmin < 1) {
                showToast("暂时无法发言哦");
                return;
            }
            // Turns the selected emojis inside the typed text into their text form before sending.
            String content = convertEmojiText(msgInput.getText().toString(), selectedEmojis);

            if (sendTextWithEmoji(content, selectedEmojis, 1)) {
                // 发送完毕，清空
                selectedTags.clear();
                selectedEmojis.clear();
                msgInput.setText("");

                // A cooldown starts only when f_duration is above 1 and the sender is not an
                // admin. For example, a duration of 10 stores the current epoch second and runs a
                // 10 s countdown; a duration of 1 or 0 sets no cooldown.
                if (duration > 1 && chatHelper.getContact().f_belongToAdmin < 1) {
                    textCooling = true;
                    GlobalConfig.getInstance().putLong("KEY_LAST_SEND_TIME" + groupId, System.currentTimeMillis() / 1000);
                    startTextCountdown(duration);
                }
                KeyboardUtil.hideKeyboard(msgInput);
                if (emojiView.getVisibility() == View.VISIBLE) {
                    emojiView.setVisibility(View.GONE);
                    emojiCheckBox.setChecked(false);
                    // After closing the emoji panel, the list scrolls to its last row so the sent
                    // message is visible.
                    messageList.setSelection(messageList.getAdapter().getCount());
                }
            }
        } else if (id == AppResources.IdRes.chat_msg_input) { // 文本框
            if (emojiCheckBox.isChecked()) {
                emojiCheckBox.setChecked(false);
            }
        } else if (id == AppResources.IdRes.msg_tip_num) {
            // size - 1 + 1 equals size: the last message's index shifted by the refresh header.
            int index = chatHelper.getMessageItems().size() - 1 + 1;
            messageList.setSelectionFromTop(index, 0);
            unreadTip.setVisibility(View.GONE);
            chatHelper.setUnreadCount(0);
        } else if (id == AppResources.IdRes.function_emoji) {
            // 打开表情
            if (emojiView.getVisibility() == View.VISIBLE) {
                // A second tap on the emoji button goes back to the keyboard; the first tap closes
                // the photo strip and shows the emoji panel.
                KeyboardUtil.showKeyboard(msgInput);
            } else {
                KeyboardUtil.hideKeyboard(msgInput);
                picCheckBox.setChecked(false);
                recentImgView.setVisibility(View.GONE);
                emojiView.setVisibility(View.VISIBLE);
                emojiCheckBox.setChecked(true);
            }
            StatisticsReporter.reportEmojiClick(gameItem != null ? gameItem.f_gameId : 0);
        } else if (id == AppResources.IdRes.function_camera) {
            // Camera and the recent-photo strip check different function limits (2 and 1) for the
            // role before anything else.
            if (!RoleManager.getInstance().checkFunctionLimit(2, chatHelper.getRole())) {
                showToast(getResources().getString(AppResources.StringRes.function_limit));
            } else {
                if (!isPhotoSendable()) {
                    showToast("暂时无法发送图片哦");
                } else if (!canSendPhoto) {
                    // photoCooldownSeconds is kept by the base fragment's photo countdown.
                    showToast(photoCooldownSeconds + "秒后才能继续发图哦");
                } else {
                    hidePanels();
                    requestCameraPermission();
                }
            }
        } else if (id == AppResources.IdRes.chat_photo_store) {
            if (!isPhotoSendable()) {
                showToast("暂时无法发送图片哦");
            } else if (!canSendPhoto) {
                showToast(photoCooldownSeconds + "秒后才能继续发图哦");
            } else {
                chatHelper.openAlbum(getActivity(), this, true);
                hidePanels();
            }
        } else if (id == AppResources.IdRes.function_pic) {
            if (!RoleManager.getInstance().checkFunctionLimit(1, chatHelper.getRole())) {
                showToast(getResources().getString(AppResources.StringRes.function_limit));
                picCheckBox.setChecked(false);
            } else {
                // Opening the strip disables the text send button because photos use
                // chat_pic_send. Closing it enables text send again only when there is text and no
                // cooldown is running.
                if (recentImgView.getVisibility() == View.GONE) {
                    KeyboardUtil.hideKeyboard(msgInput);
                    emojiView.setVisibility(View.GONE);
                    emojiCheckBox.setChecked(false);
                    recentImgView.setVisibility(View.VISIBLE);
                    sendButton.setEnabled(false);
                    chatHelper.loadRecentPhotos(getActivity().getApplicationContext(), recentPicData, recentPicAdapter);
                    // The empty check reads recentPicData as loadRecentPhotos left it, and
                    // switches between the list and the empty placeholder.
                    if (recentPicData.size() == 0) {
                        recentPicList.setVisibility(View.GONE);
                        recentPicEmpty.setVisibility(View.VISIBLE);
                    } else {
                        recentPicList.setVisibility(View.VISIBLE);
                        recentPicEmpty.setVisibility(View.GONE);
                    }
                } else if (recentImgView.getVisibility() == View.VISIBLE) {
                    if (msgInput.getText().length() > 0 && canSendText) {
                        sendButton.setEnabled(true);
                    }
                    recentImgView.setVisibility(View.GONE);
                    KeyboardUtil.showKeyboard(msgInput);
                }
            }
            // 发送图片
        } else if (id == AppResources.IdRes.chat_pic_send) {
            String photo = recentPicAdapter.getSelectedPhoto();
            if (TextUtils.isEmpty(photo))
                showToast("请选择图片");
            else {
                sendPhoto(photo);
                // The selection is cleared after sending, so the photo send button cannot resend
                // the same photo.
                recentPicAdapter.clearSelection();
            }
        } else if (id == AppResources.IdRes.chat_action_back){
            // Once the teammate has left, the back arrow asks for confirmation. Otherwise it only
            // finishes, and onDestroy still sends the quit while exitState is 0.
            if (memberQuit){
                showLeaveDialog();
            }else{
                if (getActivity() != null){
                    getActivity().finish();
                }
            }
        }else if (id == AppResources.IdRes.chat_emoji_dice){
            rollDice();
        }else if (id == AppResources.IdRes.function_nearby_battle){
            toggleQuickNoteView();
        }else if (id == AppResources.IdRes.funcation){
            // Exit confirmation. Confirming sets exitState to 0 and exitRequested, so onDestroy
            // sends the quit and afterwards opens the region map.
            CustomDialogFragment dialog = new CustomDialogFragment();
            // 8 is View.GONE, which hides the dialog title.
            dialog.setTitleVisibility(8);
            dialog.setContent(new SpannableString("是否离开当前开黑组队？"));
            dialog.setLeftButtonText("取消");
            dialog.setRightButtonText("确认");
            dialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitState = 0;
                    exitRequested = true;
                    if (getActivity() != null){
                        getActivity().finish();
                    }
                }
            });
            dialog.show(getFragmentManager(),"dialog");
        }else if (id == AppResources.IdRes.chat_title_frame){
            // Title clicks are attached only for the owner by updateTitle; a mode list with fewer
            // than two entries gives nothing to switch to.
            if (modeList == null || modeList.length() < 2){
                return;
            }
            toggleModeView();
        }
    }

    /**
     * Adds or removes a full-screen mode picker on rootFrame; tapping the backdrop calls this
     * method again to close it. The row of the current mode is highlighted with c2 and a check
     * mark and has no listener. Tapping any other row sends SwitchModeScene, and on success stores
     * the new id and name, refreshes the title and closes the picker on the main thread.
     */
    private void toggleModeView() {
        if (chatHelper == null || chatHelper.getContact() == null || getActivity() == null || getView() == null || modeList == null || modeList.length() < 2){
            return;
        }

        if (modeView == null) {
            hidePanels();
            KeyboardUtil.hideKeyboard(msgInput);

            modeView = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutRes.nearby_battle_modeview, null);
            modeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleModeView();
                }
            });
            ListView listView = (ListView)modeView.findViewById(AppResources.IdRes.listview);
            // The adapter keeps the list that was current when the picker opened, even if a later
            // applyGroupInfo replaces modeList.
            final JSONArray modes = modeList;
            listView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return modes.length();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null){
                        convertView = LayoutInflater.from(AppGlobals.getInstance().getContext()).inflate(AppResources.LayoutRes.nearby_battle_modeview_item, null);
                    }
                    // Recycled rows may carry another row's listener, so it is cleared before the
                    // selected check decides whether to set one.
                    convertView.setOnClickListener(null);
                    TextView textView = (TextView)convertView.findViewById(AppResources.IdRes.name);
                    ImageView imageView= (ImageView)convertView.findViewById(AppResources.IdRes.select);
                    try{
                        final String id = modes.getJSONObject(position).getString("id");
                        final String name = modes.getJSONObject(position).getString("name");
                        textView.setText("" + name);
                        textView.setTextColor(AppGlobals.getInstance().getContext().getResources().getColor(AppResources.ColorRes.c3));
                        imageView.setVisibility(View.INVISIBLE);
                        if (TextUtils.equals(id,modeId)){
                            textView.setTextColor(AppGlobals.getInstance().getContext().getResources().getColor(AppResources.ColorRes.c2));
                            imageView.setVisibility(View.VISIBLE);
                        }else{
                            convertView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SwitchModeScene switchModeScene = new SwitchModeScene(groupId,id);
                                    switchModeScene.setCallback(new NetSceneCallback() {
                                        @Override
                                        public void onNetEnd(int errCode, int errorCode,String errorMsg, JSONObject data, Object extra) {
                                            if (errCode == 0 && errorCode == 0){
                                                // The mode fields change on the callback thread
                                                // before the UI update is posted; a failure only
                                                // shows the server message.
                                                modeId = id;
                                                modeName = name;
                                                mainHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        updateTitle();
                                                        toggleModeView();
                                                    }
                                                });
                                            }else{
                                                TGTToast.showToast(""+errorMsg);
                                            }
                                        }
                                    });
                                    NetSceneQueue.getInstance().add(switchModeScene);
                                }
                            });
                        }
                    }catch(Exception e){}
                    return convertView;
                }
            });
            // -1 is MATCH_PARENT in both directions, so the picker covers the whole root frame.
            RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(-1, -1);
            rootFrame.addView(modeView,lp);
        }else {
            ListView listView = (ListView)modeView.findViewById(AppResources.IdRes.listview);
            // The adapter is detached before the view is removed and the reference dropped;
            // modeView being null marks the picker as closed.
            listView.setAdapter(null);
            rootFrame.removeView(modeView);
            modeView = null;
        }
    }

    /**
     * Adds or removes the full-screen quick-note overlay on rootFrame; tapping the backdrop closes
     * it.
     */
    private void toggleQuickNoteView() {
        if (chatHelper == null || chatHelper.getContact() == null || getActivity() == null || getView() == null){
            return;
        }

        if (quickNoteView == null){
            hidePanels();
            KeyboardUtil.hideKeyboard(msgInput);

            quickNoteView = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutRes.nearby_battle_quicknoteview, null);
            quickNoteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleQuickNoteView();
                }
            });
            ListView listView = (ListView)quickNoteView.findViewById(AppResources.IdRes.list);
            listView.setAdapter(new NearByQuickNoteAdapter());
            RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(-1, -1);
            rootFrame.addView(quickNoteView,lp);
        }else {
            rootFrame.removeView(quickNoteView);
            quickNoteView = null;
        }

        // refreshLayout is always given the current overlay: the view when opened, null when
        // closed.
        if (refreshLayout != null){
            refreshLayout.setQuickNoteView(quickNoteView);
        }
    }

    /**
     * Lists the fixed quickNotes phrases; tapping one sends its text as a type 1 message without
     * emojis and closes the overlay.
     */
    private class NearByQuickNoteAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return quickNotes.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null){
                convertView = LayoutInflater.from(AppGlobals.getInstance().getContext()).inflate(AppResources.LayoutRes.nearby_battle_quicknote_item, null);
            }
            TextView textView = (TextView)convertView.findViewById(AppResources.IdRes.text);
            textView.setText(quickNotes[position]);
            // The listener is set again on each bind so a recycled row sends its current phrase.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof TextView){
                        String msg = ((TextView)v).getText().toString();
                        sendTextWithEmoji(msg,null,1);
                        toggleQuickNoteView();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * The base handler always runs first. Then an open quick-note overlay closes, or else an open
     * mode picker closes; if the base did not consume back and the teammate has left, the leave
     * dialog opens. Every other case returns the base result.
     */
    @Override
    public boolean onBackPressed() {
        boolean ret = super.onBackPressed();
        TLog.i("NearByBattleChatFragment","onBackPressed");
        if (quickNoteView != null){
            toggleQuickNoteView();
        }else if (modeView != null){
            toggleModeView();
        }else if (!ret && memberQuit){
            showLeaveDialog();
        }else{
            return ret;
        }
        return true;
    }

    /**
     * Asks the user to leave after the teammate quit; confirming sets exitState and exitRequested
     * the same way as the exit button.
     */
    private void showLeaveDialog() {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(8);
        dialog.setContent(new SpannableString("队员已离开房间，是否退出？"));
        dialog.setLeftButtonText("取消");
        dialog.setRightButtonText("退出房间");
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitState = 0;
                exitRequested = true;
                if (getActivity() != null){
                    getActivity().finish();
                }
            }
        });
        dialog.show(getFragmentManager(),"dialog");
    }

    /**
     * Shows a readiness image with a scale animation. When it ends, the image hides and, for the
     * owner with both entries ready (f_hostType 1), the auto-start countdown begins; otherwise the
     * start button is redrawn. Example: the member is ready and the owner taps 准备, so both are 1
     * and the countdown starts.
     */
    private void playPrepareAnimation(int res) {
        if (animationView != null){
            animationView.setVisibility(View.VISIBLE);
            // Any running animation is cleared first so a new readiness event restarts it from the
            // beginning.
            animationView.clearAnimation();
            animationView.setImageResource(res);
            ScaleAnimation animation = (ScaleAnimation) AnimationUtils.loadAnimation(AppGlobals.getInstance().getContext(), AppResources.AnimRes.nearby_battle_prepare_scaleanim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    animationView.setVisibility(View.GONE);
                    if (members == null || members.size() < 2) {
                        return;
                    }
                    if (identity == Identity.OWNER) {
                        if (members.get(0).f_hostType == 1 && members.get(1).f_hostType == 1){
                            startCountdown();
                        }else{
                            updateStartButton(members.get(0),members.get(1),-1);
                        }
                    }else if (members != null && members.size() >= 2){
                        updateStartButton(members.get(0),members.get(1),-1);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            animationView.startAnimation(animation);
        }
    }

    /**
     * Handles pushed room messages. f_data is parsed as JSON, with an empty object when parsing
     * fails so every opt* call returns its default, and messages for other groups are ignored. The
     * cases are chosen by f_type.
     */
    public void onMsgReceived(MsgInfo msgInfo) {
        if (msgInfo == null){
            return;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(msgInfo.f_data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null){
            json = new JSONObject();
        }
        if (msgInfo.f_groupId == groupId){
            // Whether sponsorGameData is empty decides hasGameRoom; the button is redrawn so a
            // ready member sees "启动" once a room exists.
            if (msgInfo.f_type == 26){
                // 游戏房间状态
                if (!TextUtils.isEmpty(json.optString("sponsorGameData"))){
                    hasGameRoom = true;
                }else{
                    hasGameRoom = false;
                }
                if (members != null && members.size() >= 2) {
                    updateStartButton(members.get(0), members.get(1), -1);
                }
            }else if (msgInfo.f_type == 27){
                //队员变更
                if (refreshListener != null){
                    refreshListener.onRefresh();
                }
            }else if (msgInfo.f_type == 29){
                // 创建房间状态
                int status = json.optInt("status", -1);
                // Status 1 means the room is being created; a missing status gives -1 and
                // therefore false.
                creatingRoom = status == 1;
                if (members != null && members.size() >= 2) {
                    updateStartButton(members.get(0), members.get(1), -1);
                }
            }else if (msgInfo.f_type == 34){
                // 信号与状态变更
                if (json.has("signalList")) {
                    JSONArray signalList = json.optJSONArray("signalList");
                    if (signalList != null) {
                        for (int i = 0; i < signalList.length(); i++) {
                            JSONObject item = signalList.optJSONObject(i);
                            if (item != null && item.has("roleId") && item.has("signal")) {
                                // This local roleId shadows the field and holds the role named in
                                // the message; -1 when absent.
                                long roleId = CommonUtil.optLong(item, "roleId", -1);
                                int signal = item.optInt("signal");
                                if (members != null) {
                                    for (Contact contact : members){
                                        if (contact.f_roleId == roleId){
                                            // The signal goes into f_rank, the field setSignalIcon
                                            // reads; every member with a matching role is updated
                                            // before one redraw.
                                            contact.f_rank = signal;
                                        }
                                    }
                                }
                            }
                        }
                        if (members != null && members.size() >= 2){
                            updateAvatars(members.get(0),members.get(1));
                        }
                    }
                }
                // The status text goes into f_friendGroupCountStr. updateAvatars shows it for a
                // member who quit, and updateOnlineStatus shows it for unlisted status codes.
                if (json.has("roleStatusDesc")){
                    long roleId = CommonUtil.optLong(json, "roleId", -1);
                    String desc = json.optString("roleStatusDesc");
                    if (members != null) {
                        for (Contact contact : members){
                            if (contact.f_roleId == roleId){
                                contact.f_friendGroupCountStr = desc;
                            }
                        }
                    }
                    if (members != null && members.size() >= 2){
                        updateAvatars(members.get(0),members.get(1));
                    }
                }
            }else if (msgInfo.f_type == 50){
                // 切换模式
                if (json.has("id") && json.has("name")){
                    modeId = json.optString("id");
                    modeName = json.optString("name");
                    updateTitle();
                }
            }else if (msgInfo.f_type == 51){
                // 退出房间
                if (json.has("userId")){
                    if (members != null) {
                        for (Contact contact : members){
                            if (contact.f_userId == CommonUtil.optLong(json,"userId")){
                                // isQuitRoom is stored in f_photoDuration. A value of 1 dims that
                                // avatar and sets memberQuit; this branch never clears memberQuit
                                // again.
                                contact.f_photoDuration = json.optInt("isQuitRoom", 0);
                            }
                        }
                    }
                    if (members != null && members.size() >= 2) {
                        if (members.get(0).f_photoDuration == 1 || members.get(1).f_photoDuration == 1) {
                            memberQuit = true;
                        }
                        updateStartButton(members.get(0), members.get(1), -1);
                        updateAvatars(members.get(0), members.get(1));
                    }
                }
            }else if (msgInfo.f_type == 52){
                // 准备状态
                if (!json.has("userId") || TextUtils.equals(InputUtils.getUserId(), json.optString("userId"))) {
                    return;
                }
                int prepare = json.optInt("isPrepare", 0);
                if (members != null) {
                    for (Contact contact : members){
                        // Readiness is matched by user id (roleId is not used here) and written to
                        // f_hostType.
                        if (contact.f_userId == CommonUtil.optLong(json,"userId")){
                            contact.f_hostType = prepare;
                        }
                    }
                }
                if (members != null && members.size() >= 2){
                    if (identity == Identity.OWNER){
                        // For the owner, a teammate who becomes ready plays the right-side
                        // animation, whose end handler starts the countdown when the owner is
                        // ready too; a teammate who becomes unready leads to a redraw or a
                        // countdown check.
                        if (prepare != 1){
                            if (members.get(0).f_hostType == 1 && members.get(1).f_hostType == 1){
                                //开启
                                startCountdown();
                            }else{
                                updateStartButton(members.get(0),members.get(1),-1);
                            }
                        }else{
                            //播放动画
                            playPrepareAnimation(AppResources.DrawableRes.nearby_battle_right_on);
                        }
                    }else{
                        // For a member the event comes from the owner, so a ready owner animates
                        // the left side.
                        if (prepare != 1){
                            updateStartButton(members.get(0),members.get(1),-1);
                        }else{
                            //播放动画
                            playPrepareAnimation(AppResources.DrawableRes.nearby_battle_left_on);
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts one network-quality query at a time. It returns while one is already running or while
     * paused; querying is set before the call and cleared by the observer. The current millisecond
     * time string is passed as the query's argument.
     */
    private void queryNetworkStar() {
        if (identity != Identity.OWNER && identity != Identity.MEMBER){
            try{
                GSDKManager.RemoveObserver(observer);
            }catch(Exception e){}
            return;
        }

        if (querying || paused){
            return;
        }

        querying = true;
        try{
            GSDKManager.AddObserver(observer);
            GSDKManager.QueryKartin(System.currentTimeMillis()+"");
        }catch(Exception e){
        }
    }

    /**
     * Central parse of the room JSON. It reads the mode and mode list, the room flags and the
     * countdown; resets identity to MEMBER and rebuilds members under its lock with the owner
     * first, promoting identity to OWNER when the owner's user id matches the local one. It then
     * publishes the list, recomputes memberQuit and, with two members, redraws and resumes
     * polling.
     */
    private void applyGroupInfo(JSONObject groupInfo) {
        if (groupInfo == null){
            return;
        }
        this.groupInfo = groupInfo;

        JSONObject modeInfo = groupInfo.optJSONObject("modeInfo");
        if (modeInfo != null){
            modeId = modeInfo.optString("id");
            modeName = modeInfo.optString("name");
        }
        modeList = groupInfo.optJSONArray("selModeList");

        // optInt defaults to -1, so a missing key counts as false; only the value 1 counts as
        // true.
        hasGameRoom = groupInfo.optInt("hasGameRoom", -1) == 1;
        creatingRoom = groupInfo.optInt("createGameRoomStatus", -1) == 1;
        countdownSeconds = groupInfo.optInt("cdStart", -1);

        JSONObject owner = groupInfo.optJSONObject("ownerRoleInfo");
        identity = Identity.MEMBER;
        synchronized (members) {
        members.clear();
        if (owner != null){
            Contact contact = parseMemberContact(owner);
            if (contact != null) {
                members.add(contact);
                // Compares as strings: the local user id against the owner's f_userId turned into
                // text.
                if(TextUtils.equals(InputUtils.getUserId(),""+contact.f_userId)){
                    identity = Identity.OWNER;
                }
            }
        }
        JSONArray teamList = groupInfo.optJSONArray("teamList");
        if (teamList != null){
            for (int i = 0;i < teamList.length();i++){
                JSONObject data = teamList.optJSONObject(i);
                if (data != null){
                    JSONObject roleInfo = data.optJSONObject("roleInfo");
                    Contact contact = parseMemberContact(roleInfo);
                    if (contact != null) {
                        members.add(contact);
                    }
                }
            }
        }
        }
        // Logs the other person's icon: index 1 for the owner, index 0 for a member.
        if (members.size() >= 2){
            Contact contact = identity == Identity.OWNER ? members.get(1) : members.get(0);
            TLog.d("NearByBattleChatFragment","userIcon:" + contact.f_userIcon);
        }
        // RoomInfo is given this fragment's members list object itself, so later in-place edits of
        // f_rank or f_hostType are visible through that RoomInfo.
        notifyRoomInfo(members);

        // Recomputed from scratch on every parse, so a fresh panel without quit flags clears the
        // leave prompt.
        memberQuit = false;
        if (members.size() >= 2) {
            if (members.get(0).f_photoDuration == 1 || members.get(1).f_photoDuration == 1) {
                memberQuit = true;
            }
            updateAvatars(members.get(0),members.get(1));
            updateStartButton(members.get(0),members.get(1),-1);
            queryNetworkStar();
        }
    }

    /**
     * Maps f_rank to a bar icon: 1 to 4 pick icons 1 to 4, 5 reuses icon 4, and any other value
     * shows icon 1. parseMemberContact defaults to 5, so a member without a signal value shows the
     * fourth icon.
     */
    private void setSignalIcon(int signal,ImageView imageView) {
        if (imageView != null) {
            if (signal == 1) {
                imageView.setImageResource(AppResources.DrawableRes.nearbybattle_singal1);
            }else if (signal == 2){
                imageView.setImageResource(AppResources.DrawableRes.nearbybattle_singal2);
            }else if (signal == 3){
                imageView.setImageResource(AppResources.DrawableRes.nearbybattle_singal3);
            }else if (signal == 4){
                imageView.setImageResource(AppResources.DrawableRes.nearbybattle_singal4);
            }else if (signal == 5){
                imageView.setImageResource(AppResources.DrawableRes.nearbybattle_singal4);
            }else{
                imageView.setImageResource(AppResources.DrawableRes.nearbybattle_singal1);
            }
        }
    }

    /**
     * Fills the left (owner) and right (member) panels with avatar, nickname, signal and status. A
     * side whose f_photoDuration is 1 is dimmed to 0.4 alpha with grey text, its signal hidden and
     * its status description shown; otherwise it shows full alpha with the online status. Tapping
     * an avatar opens that person's BattleCardActivity. The owner flag is always shown on the left
     * side.
     */
    private void updateAvatars(final Contact owner,final Contact member){
        if (owner == null || member == null || getActivity() == null || getView() == null || ownerView == null || memberView == null){
            return;
        }
        ComAvatarViewGroup avatar1 = (ComAvatarViewGroup)ownerView.findViewById(AppResources.IdRes.common_avatar_view_1);
        ImageView avatarFlag1 = (ImageView)ownerView.findViewById(AppResources.IdRes.owner_flag_1);
        ChatLeftNickNameGroup nickName1 = (ChatLeftNickNameGroup)ownerView.findViewById(AppResources.IdRes.common_nickname_view_1);
        ImageView signal1 = (ImageView)ownerView.findViewById(AppResources.IdRes.singal1);
        TextView online1 = (TextView)ownerView.findViewById(AppResources.IdRes.online1);
        CommonHeaderItem item1 = CommonHeaderItem.createItem(owner);
        avatar1.bind(getActivity(), item1);
        avatar1.setAvatarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BattleCardActivity.launch(getActivity(),owner.f_userId,owner.f_roleId,true);
            }
        });
        avatarFlag1.setVisibility(View.VISIBLE);
        nickName1.bind(getActivity(), item1);

        setSignalIcon(owner.f_rank,signal1);
        if (owner.f_photoDuration == 1){
            avatar1.setAlpha(0.4f);
            nickName1.setNameColor(AppGlobals.getInstance().getContext().getResources().getColor(AppResources.ColorRes.c5));
            signal1.setVisibility(View.GONE);
            online1.setTextColor(AppGlobals.getInstance().getContext().getResources().getColor(AppResources.ColorRes.c5));
            online1.setText(owner.f_friendGroupCountStr);
        }else{
            avatar1.setAlpha(1.0f);
            signal1.setVisibility(View.VISIBLE);
            updateOnlineStatus(online1,owner);
        }

        // Avatars are forced to 40dp square after binding.
        avatar1.setAvatarSize(DisplayUtil.dp2px(AppGlobals.getInstance().getContext(), 40), DisplayUtil.dp2px(AppGlobals.getInstance().getContext(), 40));


        ComAvatarViewGroup avatar2 = (ComAvatarViewGroup)memberView.findViewById(AppResources.IdRes.common_avatar_view_2);
        ChatLeftNickNameGroup nickName2 = (ChatLeftNickNameGroup)memberView.findViewById(AppResources.IdRes.common_nickname_view_2);
        ImageView signal2 = (ImageView)memberView.findViewById(AppResources.IdRes.singal2);
        TextView online2 = (TextView)memberView.findViewById(AppResources.IdRes.online2);
        CommonHeaderItem item2 = CommonHeaderItem.createItem(member);
        avatar2.bind(getActivity(), item2);
        avatar2.setAvatarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BattleCardActivity.launch(getActivity(),member.f_userId,member.f_roleId,true);
            }
        });
        nickName2.bind(getActivity(), item2);

        setSignalIcon(member.f_rank,signal2);
        if (member.f_photoDuration == 1){
            avatar2.setAlpha(0.4f);
            nickName2.setNameColor(AppGlobals.getInstance().getContext().getResources().getColor(AppResources.ColorRes.c5));
            signal2.setVisibility(View.GONE);
            online2.setTextColor(AppGlobals.getInstance().getContext().getResources().getColor(AppResources.ColorRes.c5));
            online2.setText(member.f_friendGroupCountStr);
        }else{
            avatar2.setAlpha(1.0f);
            signal2.setVisibility(View.VISIBLE);
            updateOnlineStatus(online2,member);
        }

        avatar2.setAvatarSize(DisplayUtil.dp2px(AppGlobals.getInstance().getContext(), 40), DisplayUtil.dp2px(AppGlobals.getInstance().getContext(), 40));
    }

    /**
     * Maps f_onlineStatus to text and colour: 0 shows "离线" in c4; 1, 3 and 4 show fixed online
     * texts in c10; any other value, for example 2, shows the member's status description.
     */
    private void updateOnlineStatus(TextView onlineStatus,Contact contact){
        if (onlineStatus == null || contact == null){
            return;
        }
        if(contact.f_onlineStatus == 0){
            onlineStatus.setTextColor(AppGlobals.getInstance().getContext().getResources().getColor(AppResources.ColorRes.c4));
            onlineStatus.setText("离线");
        }else if(contact.f_onlineStatus == 1){
            onlineStatus.setTextColor(AppGlobals.getInstance().getContext().getResources().getColor(AppResources.ColorRes.c10));
            onlineStatus.setText("社区在线");
        }else if(contact.f_onlineStatus == 3){
            onlineStatus.setTextColor(AppGlobals.getInstance().getContext().getResources().getColor(AppResources.ColorRes.c10));
            onlineStatus.setText("游戏在线");
        }else if(contact.f_onlineStatus == 4){
            onlineStatus.setTextColor(AppGlobals.getInstance().getContext().getResources().getColor(AppResources.ColorRes.c10));
            onlineStatus.setText("游戏中");
        }else{
            onlineStatus.setTextColor(AppGlobals.getInstance().getContext().getResources().getColor(AppResources.ColorRes.c10));
            onlineStatus.setText(contact.f_friendGroupCountStr);

        }
    }

    /**
     * Publishes the room's role, group and member list to PlayTogetherManager for the floating
     * play-together view.
     */
    private void notifyRoomInfo(List<Contact> members){
        PlayTogetherFoatingViewHelper.RoomInfo roomInfo =
                new PlayTogetherFoatingViewHelper.RoomInfo();
        roomInfo.roleId = roleId;
        roomInfo.groupId = groupId;
        roomInfo.members = members;
        PlayTogetherManager.getInstance().setRoomInfo(roomInfo);
        TLog.i("NearByBattleChatFragment","setroominfo " + members);
    }

    /**
     * Redraws the start button from both readiness flags and the local identity, and rebuilds its
     * click action each time. The left image shows owner readiness and the right image shows
     * member readiness. A negative countdown cancels the owner's timer, so every ordinary redraw
     * stops a running countdown; onTick passes the remaining whole seconds.
     */
    private void updateStartButton(Contact owner,Contact member,int countdown){
        if (startButton == null || owner == null || member == null || getActivity() == null || getView() == null){
            return;
        }
        if (animationView != null){
            animationView.clearAnimation();
            animationView.setVisibility(View.GONE);
        }
        if (countdown < 0){
            if (countDownTimer != null){
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
        // The title is refreshed with every redraw, since identity may have changed with the last
        // applyGroupInfo.
        updateTitle();
        // The listener is cleared first; states that set no new one, such as a teammate who quit
        // or a room being created, leave the button inert.
        startButton.setOnClickListener(null);
        TextView button = (TextView) startButton.findViewById(AppResources.IdRes.center);
        ImageView left = (ImageView)startButton.findViewById(AppResources.IdRes.left);
        ImageView right = (ImageView)startButton.findViewById(AppResources.IdRes.right);
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
        if (memberQuit){
            left.setVisibility(View.INVISIBLE);
            right.setVisibility(View.INVISIBLE);
            button.setBackgroundResource(AppResources.DrawableRes.nearby_battle_off);
            button.setText("准备");
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        }else {
            if (owner.f_hostType == 1) {
                left.setImageResource(AppResources.DrawableRes.nearby_battle_left_on);
            } else {
                left.setImageResource(AppResources.DrawableRes.nearby_battle_left);
            }
            if (member.f_hostType == 1) {
                right.setImageResource(AppResources.DrawableRes.nearby_battle_right_on);
            } else {
                right.setImageResource(AppResources.DrawableRes.nearby_battle_right);
            }
            button.setBackgroundResource(AppResources.DrawableRes.nearby_battle_center);
            if (identity == Identity.OWNER) {
                if (owner.f_hostType == 1) {
                    if (member.f_hostType == 1) {
                        // Example: onTick with 3 seconds left shows "3\n启动"; the last tick can
                        // round to 0 and shows plain "启动".
                        if (countdown > 0) {
                            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                            button.setText(countdown + "\n启动");
                        } else {
                            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                            button.setText("启动");
                        }
                        // With both ready the owner can start at once without waiting for the
                        // countdown.
                        startButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startGame();
                            }
                        });
                    } else {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                        button.setText("已准备");
                        startButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //取消准备
                                PrepareScene scene = new PrepareScene(groupId,0);
                                // A successful un-ready marks the owner (index 0) unready and
                                // redraws, which also cancels any countdown.
                                scene.setCallback(new NetSceneCallback() {
                                    @Override
                                    public void onNetEnd(int errCode, int errorCode,String errorMsg, JSONObject data, Object extra) {
                                        if (errCode == 0 && errorCode == 0){
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (members != null && members.size() >= 2){
                                                        members.get(0).f_hostType = 0;
                                                        updateStartButton(members.get(0),members.get(1),-1);
                                                    }
                                                }
                                            });
                                        }else{
                                            TGTToast.showToast(""+errorMsg);
                                        }
                                    }
                                });
                                NetSceneQueue.getInstance().add(scene);
                            }
                        });
                    }
                } else {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                    button.setText("准备");
                    startButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //开始准备
                            PrepareScene scene = new PrepareScene(groupId,1);
                            // After a successful ready the owner's flag is set and the left
                            // animation plays; its end handler decides whether the countdown
                            // starts.
                            scene.setCallback(new NetSceneCallback() {
                                @Override
                                public void onNetEnd(int errCode, int errorCode,String errorMsg, JSONObject data, Object extra) {
                                    if (errCode == 0 && errorCode == 0){
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (members != null && members.size() >= 2){
                                                    members.get(0).f_hostType = 1;
                                                }
                                                playPrepareAnimation(AppResources.DrawableRes.nearby_battle_left_on);
                                            }
                                        });
                                    }else{
                                        TGTToast.showToast(""+errorMsg);
                                    }
                                }
                            });
                            NetSceneQueue.getInstance().add(scene);
                        }
                    });
                }
            }else if (identity == Identity.MEMBER) {
                // Member view: readiness is read from index 1; an existing game room comes before
                // the creating state.
                if (member.f_hostType == 1) {
                    if (hasGameRoom) {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        button.setText("启动");
                        startButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                enterGame();
                            }
                        });
                    }else if (creatingRoom){
                        // While the room is being created the side images are hidden and no click
                        // action is attached.
                        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                        button.setText("创建中");
                        left.setVisibility(View.INVISIBLE);
                        right.setVisibility(View.INVISIBLE);
                        button.setBackgroundResource(AppResources.DrawableRes.nearby_battle_creating);
                    } else {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                        button.setText("已准备");
                        startButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PrepareScene scene = new PrepareScene(groupId,0);
                                scene.setCallback(new NetSceneCallback() {
                                    @Override
                                    public void onNetEnd(int errCode, int errorCode,String errorMsg, JSONObject data, Object extra) {
                                        if (errCode == 0 && errorCode == 0){
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (members != null && members.size() >= 2){
                                                        members.get(1).f_hostType = 0;
                                                        updateStartButton(members.get(0),members.get(1),-1);
                                                    }
                                                }
                                            });
                                        }else{
                                            TGTToast.showToast(""+errorMsg);
                                        }
                                    }
                                });
                                NetSceneQueue.getInstance().add(scene);
                            }
                        });
                    }
                } else {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    button.setText("准备");
                    startButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PrepareScene scene = new PrepareScene(groupId, 1);
                            scene.setCallback(new NetSceneCallback() {
                                @Override
                                public void onNetEnd(int errCode, int errorCode, String errorMsg, JSONObject data, Object extra) {
                                    if (errCode == 0 && errorCode == 0) {
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (members != null && members.size() >= 2) {
                                                    members.get(1).f_hostType = 1;
                                                    playPrepareAnimation(AppResources.DrawableRes.nearby_battle_right_on);
                                                }
                                            }
                                        });
                                    } else {
                                        TGTToast.showToast("" + errorMsg);
                                    }
                                }
                            });
                            NetSceneQueue.getInstance().add(scene);
                        }
                    });
                }
            }
        }
    }

    /**
     * Owner only: any previous timer is cancelled, then a new one counts countdownSeconds with 1 s
     * ticks and calls startGame when it finishes. Example: cdStart 5 gives a 5000 ms timer whose
     * ticks show 5, 4, 3, 2, 1.
     */
    private void startCountdown() {
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        if (getActivity() == null || getView() == null || members == null || members.size() < 2){
            return;
        }
        if (identity == Identity.OWNER){
            countDownTimer = new CountDownTimer(countdownSeconds * 1000L,1000L) {

                @Override
                public void onTick(long l) {
                    if (members == null || members.size() < 2){
                        return;
                    }
                    // Rounds the remaining time to the nearest second: 4990 ms gives 4.99 + 0.5,
                    // which truncates to 5.
                    updateStartButton(members.get(0),members.get(1),(int)(l / 1000.0 + 0.5));
                }

                @Override
                public void onFinish() {
                    startGame();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * The camera photo path is kept so that the result code 10001 in onActivityResult can send it.
     */
    @Override
    public void onCameraPermissionGot() {
        super.onCameraPermissionGot();
        cameraPhotoPath = chatHelper.openCamera(getActivity(), NearByBattleChatFragment.this, true);

    }

    /**
     * Sends through the presenter only when the network is up and a message could be built; the
     * send button clears the input only when this returns true.
     */
    @Override
    protected boolean sendTextWithEmoji(String content, List<Emoji> selectedEmojis, int type) {
        boolean result = false;

        if (!NetworkUtil.isNetworkAvailable(AppGlobals.getInstance().getContext())) {
            showToast("网络不可用，请检查网络");
        } else {
            OutgoingMessage msg = chatHelper.createTextMessage(content, selectedEmojis, type);
            if (msg != null) {
                chatHelper.sendMessage(msg, chatHelper.getRole(), chatHelper.getShip(), chatHelper.getContact());
                result = true;
            }
        }
        return result;
    }

    /**
     * Sends a dice message through the presenter, then hides the keyboard and the panels.
     */
    protected void rollDice() {
        if (chatHelper != null) {
            chatHelper.sendDice();

            if (msgInput != null)
                KeyboardUtil.hideKeyboard(msgInput);
        }

        hidePanels();
    }

    /**
     * Only RESULT_OK is handled. 10000 resolves a path from the returned intent, 10001 sends the
     * stored camera path, and 6 sends the recent photo at the returned CHAT_IMG_SELECTED_INDEX
     * when it is in range.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10000) {
                String path = ImageUtil.getPathFromIntent(getActivity().getApplicationContext(), data);
                if (!TextUtils.isEmpty(path)) {
                    sendPhoto(path);
                }
            } else if (requestCode == 10001) {
                sendPhoto(cameraPhotoPath);
            } else if (requestCode == 6) {
                int position = data.getIntExtra("CHAT_IMG_SELECTED_INDEX", -1);
                if (recentPicData != null) {
                    if (position >= 0 && position < recentPicData.size()) {
                        String photo = recentPicData.get(position);
                        sendPhoto(photo);
                    }
                }
            }
        }
    }

    /**
     * Returns false for an empty path or no network. Otherwise it sends, closes the strip and
     * applies the group's f_photoDuration cooldown with the same rule as text: above 1 and not an
     * admin.
     */
    @Override
    protected boolean sendPhoto(String photo) {
        boolean result = false;
        if (!TextUtils.isEmpty(photo)) {
            if (!NetworkUtil.isNetworkAvailable(AppGlobals.getInstance().getContext())) {
                showToast("网络不可用，请检查网络");
            } else {
                chatHelper.sendPhoto(photo, chatHelper.getRole(), chatHelper.getShip(), chatHelper.getContact());

                int photoDuration = chatHelper.getContact().f_photoDuration;
                picCheckBox.setChecked(false);
                recentImgView.setVisibility(View.GONE);
                if (photoDuration > 1 && chatHelper.getContact().f_belongToAdmin < 1) {
                    photoCooling = true;
                    GlobalConfig.getInstance().putLong("KEY_LAST_PHOTO_SEND_TIME" + groupId, System.currentTimeMillis() / 1000);
                    startPhotoCountdown(photoDuration);
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * msgId is not passed on; the presenter works out which older page to load from its own state.
     */
    @Override
    protected void loadHistory(int msgId, BaseChatPresenter.LoadCallback msgHandler, int loadMsgFlag) {
        chatHelper.loadMoreMessages(msgHandler, loadMsgFlag, chatHelper.getRole(), chatHelper.getShip(), chatHelper.getContact());
    }

    @Override
    public String getChatScenes() {
        return "NEARBY_BATTLE_CHAT_SCENES";
    }

    /**
     * Shows progress when the context is a BaseActivity and fetches the panel with flag 0. On the
     * main thread it hides the progress, then opens the chat on success or shows the server
     * message on failure. The caller's callback receives the raw result in both cases.
     */
    public static void enterNearbyBattle(final Context context, final long roleId, final long groupId, final NetSceneCallback callback){
        if (context == null){
            return;
        }
        if (context instanceof BaseActivity){
            ((BaseActivity)context).showProgress(context.getString(AppResources.StringRes.nearby_battle_entering));
        }
        GroupPanelInfoScene openPanelTaskScene = new GroupPanelInfoScene(roleId,groupId,0);
        openPanelTaskScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int errorCode, final String errorMsg, final JSONObject data, final Object extra) {
                AppGlobals.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof BaseActivity){
                            ((BaseActivity)context).hideProgress();
                        }
                        if (errCode == 0 && errorCode == 0){
                            openChatScene(context,roleId,groupId,data);
                        }else{
                            TGTToast.showToast(""+errorMsg);
                        }
                        if (callback != null){
                            callback.onNetEnd(errCode, errorCode, errorMsg, data, extra);
                        }
                    }
                });
            }
        });
        NetSceneQueue.getInstance().add(openPanelTaskScene);
    }

    /**
     * In the app's main process, it makes sure a type 17 ship links role and group (bindChatData
     * requires one), stores the parsed group contact, and starts ChatActivity with the room JSON.
     * In any other process it hands the same data to NotificationReceiver as a broadcast.
     */
    public static void openChatScene(Context context, long roleId, long groupId, JSONObject data) {
        if (context == null){
            return;
        }
        // The default process of an Android app is named after its package, so this branch runs
        // only in the main process.
        if (TextUtils.equals(context.getPackageName(), AppUtil.getProcessName(context))) {
            RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, groupId);
            if (ship == null) {
                ship = new RoleFriendShip();
                ship.f_belongToRoleId = roleId;
                ship.f_roleId = groupId;
                ship.f_type = 17;
                RoleFriendShipStorage.getInstance().addOrUpdate(ship);
            }

            JSONObject gameInfo = null;
            Contact group = null;
            if (data != null &&
                    (gameInfo = data.optJSONObject("data")) != null) {
                // groupId is added when the response lacks it, so the parsed group contact gets
                // the key the chat screen looks up.
                if (!gameInfo.has("groupId")) {
                    try {
                        gameInfo.put("groupId",groupId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                group = Contact.parseGroupContact(gameInfo);
            }
            if (group != null) {
                ContactStorage.getInstance().addOrUpdate(group);
            }

            Intent chatIntent = new Intent(context, ChatActivity.class);
            chatIntent.putExtra("KEY_CHAT_SCENES", "NEARBY_BATTLE_CHAT_SCENES");
            chatIntent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", groupId);
            chatIntent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", roleId);
            // onViewCreated parses this string back. An empty string fails to parse there and
            // finishes the activity.
            chatIntent.putExtra("KEY_OPENBLACK_ROOMINFO", data != null ? data.toString() : "");
            // NEW_TASK is needed because the context may not be an Activity.
            chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (AppUtil.isAppAlive()) {
                context.startActivity(chatIntent);
            }else{
                // When the app is not alive, the intent is saved as a URI string under
                // alarmwebview_intent and the app is started through WelcomeActivity instead.
                String chatUri = chatIntent.toUri(Intent.URI_INTENT_SCHEME);
                GlobalConfig.getInstance().putString("alarmwebview_intent", chatUri);
                WelcomeActivity.launch(context, null);
            }
        }else{
            Intent intent = new Intent(context, NotificationReceiver.class);
            intent.putExtra("ACTION_KEY", "ACTION_ENTERNEARBYBATTLE");
            intent.putExtra("VALUE_KEY", data != null ? data.toString() : "");
            intent.putExtra("ROLEID_KEY", roleId);
            intent.putExtra("GROUPID_KEY", groupId);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Asks the server to start the game with the current game, group, role and mode. On success
     * the game is launched with the returned gameData; error code -30411 launches it with empty
     * data; any other error shows the server message in a dialog. Both launch paths redraw the
     * button, which also cancels the countdown.
     */
    private void startGame(){
        showProgress("正在开启游戏...");
        StartGameScene scene = new StartGameScene(AccountMgr.getInstance().getCurrentGameId(),groupId,roleId,modeId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errorCode, String errorMsg, final JSONObject data, Object extra) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null){
                            return;
                        }
                        hideProgress();
                        if (errCode == 0 && errorCode == 0){
                            JSONObject scheme = data.optJSONObject("data");
                            String shareData = scheme != null ? scheme.optString("gameData") : "";
                            OpenBlackChatFragment.launchGame(getActivity(), gameItem, chatHelper.getRole(), shareData);
                            if (members != null && members.size() >= 2) {
                                updateStartButton(members.get(0),members.get(1),-1);
                            }
                        }else if (errorCode == -30411){
                            OpenBlackChatFragment.launchGame(getActivity(), gameItem, chatHelper.getRole(), "");
                            if (members != null && members.size() >= 2) {
                                updateStartButton(members.get(0),members.get(1),-1);
                            }
                        }else {
                            if (!TextUtils.isEmpty(errorMsg)) {
                                final CustomDialogFragment dialog = new CustomDialogFragment();
                                dialog.setTitleVisibility(8);
                                dialog.setContent(errorMsg);
                                dialog.setSingleButton(true);
                                dialog.setLeftButtonText("我知道了");
                                dialog.show(getFragmentManager(), "dialog");
                            }
                        }
                    }
                });
            }
        });
        NetSceneQueue.getInstance().add(scene);
    }

    /**
     * Member path for joining the game room the owner created. Its result is handled like
     * startGame: launch with gameData, launch with empty data on -30411, or show a dialog with the
     * error message.
     */
    private void enterGame() {
        EnterGameRoomScene scene = new EnterGameRoomScene(AccountMgr.getInstance().getCurrentGameId(),groupId,roleId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errorCode, String errorMsg, final JSONObject data, Object extra) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null){
                            return;
                        }
                        hideProgress();
                        if (errCode == 0 && errorCode == 0) {
                            JSONObject scheme = data.optJSONObject("data");
                            String shareData = scheme != null ? scheme.optString("gameData") : "";
                            OpenBlackChatFragment.launchGame(getActivity(), gameItem, chatHelper.getRole(), shareData);
                            if (members != null && members.size() >= 2) {
                                updateStartButton(members.get(0),members.get(1),-1);
                            }
                        } else if (errorCode == -30411) {
                            OpenBlackChatFragment.launchGame(getActivity(), gameItem, chatHelper.getRole(), "");
                            if (members != null && members.size() >= 2) {
                                updateStartButton(members.get(0),members.get(1),-1);
                            }
                        } else {
                            if (!TextUtils.isEmpty(errorMsg)) {
                                final CustomDialogFragment dialog = new CustomDialogFragment();
                                dialog.setTitleVisibility(8);
                                dialog.setContent(errorMsg);
                                dialog.setSingleButton(true);
                                dialog.setLeftButtonText("我知道了");
                                dialog.show(getFragmentManager(),"dialog");
                            }
                        }
                    }
                });
            }
        });
        NetSceneQueue.getInstance().add(scene);
    }

    /**
     * Local role in the room; MEMBER is also what applyGroupInfo assigns when no owner entry
     * matches the local user.
     */
    private enum Identity{
        OWNER,
        MEMBER
    }

    /**
     * Phrases offered by the quick-note overlay, shown in this order and sent as typed text.
     */
    private static final String[] quickNotes = new String[]{
            "快快上车！！搞起来！！",
            "等我一下！调整下坐姿~ ",
            "来搞排位！直接带你飞~",
            "来场匹配练练车~",
            "跟紧我！带你飞！",
            "好想上分/(ㄒoㄒ)/~~大神带带我~",
            "好好表现~飙车成功有惊喜哦~",
            "车开的不错啊！再来一把吧~",
    };

    /**
     * Builds a member Contact from room JSON and reuses Contact fields for room state:
     * roleStatusDesc goes to f_friendGroupCountStr, signal to f_rank (5 when missing), isPrepare
     * to f_hostType, isQuitRoom to f_photoDuration and roleStatus to f_onlineStatus. Returns null
     * for null JSON or when parseContact yields nothing.
     */
    private Contact parseMemberContact(JSONObject json) {
        Contact contact = null;
        if (json != null) {
            contact = Contact.parseContact(json);
            if (contact != null) {
                contact.f_friendGroupCountStr = json.optString("roleStatusDesc", "");
                if (json.has("signal")) {
                    contact.f_rank = json.optInt("signal", 5);
                } else {
                    contact.f_rank = 5;
                }
                contact.f_hostType = json.optInt("isPrepare");
                contact.f_photoDuration = json.optInt("isQuitRoom");
                contact.f_onlineStatus = json.optInt("roleStatus");
            }
        }
        return contact;
    }
}
