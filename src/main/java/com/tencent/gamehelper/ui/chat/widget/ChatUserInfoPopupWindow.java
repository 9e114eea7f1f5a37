/*
 * Shows a bottom popup with another user's profile and the per-chat settings for one chat session.
 * The constructor works out both sides' user and role ids and needs at least one positive id per
 * side. It then runs initView, initData and initEvent in that order: first the views are inflated
 * and local state is applied, then asynchronous network results overwrite those views, then the
 * blacklist and special-attention change events are registered. AI contacts load their data
 * through a scene request; other contacts use the friend-setting API. Clicks on the switches send
 * their own requests, and dismiss unregisters the events.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.common.ui.NoAutoTriggerCheckBox;
import com.tencent.common.ui.component.MixedFontTextViewGroup;
import com.tencent.notification.NotificationUtil;
import com.tencent.g4p.friend.scene.AddSpecialAttentionScene;
import com.tencent.g4p.friend.scene.DelSpecialAttentionScene;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.manager.UserAuthManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.module.interfaces.ExternallyModules;
import com.tencent.gamehelper.netscene.AIRoleInfoScene;
import com.tencent.gamehelper.netscene.AddBlackListScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.DeleteBlackListScene;
import com.tencent.gamehelper.netscene.GameSetMessageScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.chat.model.netdata.FriendSettingRequest;
import com.tencent.gamehelper.ui.chat.model.netdata.FriendSettingResponse;
import com.tencent.gamehelper.ui.chat.pgaccess.PGGetSessionSettingAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGSetSessionSettingAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGSettingCallback;
import com.tencent.gamehelper.ui.chat.pgaccess.PGCallback;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.username.NameColorUtil;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TimeUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComOnlineView;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;
import com.tencent.tlog.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * One listener instance serves every clickable view that registers `this`, and the same instance
 * handles events from the event proxy. onClick and eventProc route by view id and by event id.
 */
public class ChatUserInfoPopupWindow extends PopupWindow implements View.OnClickListener, IEventHandler {

    /**
     * Tag passed to Logger for the warnings written from the network callbacks and the role
     * checkbox handler.
     */
    public String TAG = ChatUserInfoPopupWindow.class.getSimpleName();
    private Activity mContext;
    private String mSessionId;
    private AppContact mMyAppContact;
    private AppContact mFriendAppContact;
    private Role mMyRole;
    private Contact mContact;
    /**
     * Ids derived in the constructor from the contact and role objects. Each is 0 when its source
     * object is null, and later code tests them with > 0 or == 0.
     */
    private long mUserId;
    private long mFriendUserId;
    private long mRoleId;
    private long mFriendRoleId;
    /**
     * Mirrors the on/off background of the blacklist switch. onClick reads it to choose between
     * the add flow and the delete flow.
     */
    private boolean isMyBlackList = false;
    private View mRootView;
    private View mMainContainer;
    private View mLoginTipsMainContainer;
    private ComAvatarViewGroup mAvatar;
    private TextView mUserName;
    private ImageView mVipImg;
    private ImageView mLoginPlatformImg;
    private TextView mRoleName;
    private TextView mRoleRank;
    private View mIntimacyValueContainer;
    private TextView mBecomeFriendTime;
    private ImageView mIntimacyImg;
    private TextView mIntimacyValue;
    private ImageView mFriendShipImg;
    private TextView mFriendShipText;
    private View mAddGameFriendContainer;
    private TextView mAddGameFriendDesc;
    private TextView mTempFriendText;
    private ImageView mTempIntimacyImg;
    private TextView mTempIntimacyValue;
    private View mAddGameFriendView;
    private View mGamaDataEntryView;
    private View mDivider;
    private View mGameDataContainer;
    private MixedFontTextViewGroup mTeamPlayCount;
    private MixedFontTextViewGroup mTeamWinCount;
    private TextView mTeamGetScoreCountText;
    private TextView mUserInfoWinText;
    private MixedFontTextViewGroup mTeamGetScoreCount;
    private MixedFontTextViewGroup mTeamPlayTime;
    private View mMessageNoiseContainer;
    private CheckBox mMessageNoiseCheckBox;
    private View mAddBlackListContainer;
    private ImageView mAddBlackListCheckBox;
    private View mMakeTopContainer;
    private CheckBox mMakeTopCheckBox;
    private View mSpecialAttentionContainer;
    private CheckBox mSpecialAttentionCheckBox;
    private ImageView mLoginTipsButton;
    private View mLoginTipsContainer;
    private ImageView mLoginTipsBackImg;
    private ComAvatarViewGroup mLoginTipsAvatar;
    private TextView mLoginTipsNickname;
    private TextView mLoginTipsPlatform;
    private TextView mLoginTipsUserId;
    private TextView mMainRoleNickname;
    private ComOnlineView mMainRoleOnlineState;
    private TextView mMainRoleLoginPlatform;
    private TextView mMainRoleRank;
    private TextView mMainRoleLevel;
    private NoAutoTriggerCheckBox mMainRoleLoginTipsCheckBox;
    private TextView mMainRoleLoginNoFriendText;
    /**
     * Role id taken from the second entry of roleInfos. It stays 0 when the response has fewer
     * than two roles, and handleRoleCheckBoxClick then logs and sends no request.
     */
    private long mSecondRoleId = 0;
    private View mSceondRoleContainer;
    private TextView mSceondRoleNickname;
    private ComOnlineView mSceondRoleOnlineState;
    private TextView mSceondRoleLoginPlatform;
    private TextView mSceondRoleRank;
    private TextView mSceondRoleLevel;
    private NoAutoTriggerCheckBox mSceondRoleLoginTipsCheckBox;
    private TextView mSceondRoleLoginNoFriendText;
    private EventRegProxy eventRegProxy;
    private OnPopupWindowCloseCallBack callBack;
    /**
     * Mode of the latest friend-setting response. 0 selects team-rating data and 1 selects
     * escape-team data. It is passed on when the game data area opens the friend interaction page.
     */
    private int mRecentModeType = 0;
    /**
     * Number typeface loaded from the app assets in initView and used for the numeric part of
     * every stat group.
     */
    private Typeface mNumberTypeface = null;

    public ChatUserInfoPopupWindow(Activity activity, String sessionId, AppContact myAppContact,
                                   AppContact friendAppContact, Role myRole, Contact contact) {
        super(activity);
        this.mContext = activity;
        this.mSessionId = sessionId;
        this.mMyAppContact = myAppContact;
        this.mFriendAppContact = friendAppContact;
        this.mMyRole = myRole;
        this.mContact = contact;
        // Missing contact or role objects turn into id 0, so the guard below can test every side
        // with a single comparison.
        mUserId = myAppContact != null ? myAppContact.f_userId : 0;
        mFriendUserId = friendAppContact != null ? friendAppContact.f_userId : 0;
        mRoleId = myRole != null ? myRole.f_roleId : 0;
        mFriendRoleId = contact != null ? contact.f_roleId : 0;
        // Decides the data path in initData and hides the login-tips entry in initView.
        isAIFriend = contact != null && contact.f_isAI;

        // Each side needs a positive user id or a positive role id. Without one, the popup is
        // dismissed before any view or event exists; eventRegProxy is still null then, so dismiss
        // skips unregistering.
        if ((mUserId <= 0 && mRoleId <= 0) || (mFriendUserId <= 0 && mFriendRoleId <= 0)) {
            dismiss();
            return;
        }
        // Order matters: initData's callbacks write into the views that initView finds, and
        // initView also reads the session to preset switches that initData may later overwrite.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        // Inflated without a parent, so the popup's width and height set below decide the layout
        // size.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.chat_user_info_popup_layout, null);
        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // When the popup closes, the host window's alpha goes back to 1.0 and the optional close
        // callback fires.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mContext.getWindow().setAttributes(lp);
                if (null != ChatUserInfoPopupWindow.this.callBack) {
                    ChatUserInfoPopupWindow.this.callBack.onPopupWindowClose();
                }
            }
        });
        // A non-null background drawable, here fully transparent, together with outside-touchable
        // and focusable lets taps outside the popup and the back key dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(R.style.BottomDialogAnimation);

        mMainContainer = mRootView.findViewById(R.id.user_info_main_Container);
        mLoginTipsMainContainer = mRootView.findViewById(R.id.user_info_login_tips_main_container);

        mAvatar = mRootView.findViewById(R.id.user_info_avatar);
        // The large avatar is shown at 80dp square.
        mAvatar.setCheckLogout(false);
        mAvatar.setHeaderViewSize(DeviceUtils.dp2px(mContext, 80), DeviceUtils.dp2px(mContext, 80));
        mUserName = mRootView.findViewById(R.id.user_info_name);
        mVipImg = mRootView.findViewById(R.id.user_info_vip_img);
        mLoginPlatformImg = mRootView.findViewById(R.id.login_platform);
        mRoleName = mRootView.findViewById(R.id.user_info_nickname);
        mRoleRank = mRootView.findViewById(R.id.user_info_rank);
        mIntimacyValueContainer = mRootView.findViewById(R.id.user_info_intimacy_value_container);
        mBecomeFriendTime = mRootView.findViewById(R.id.user_info_befriend_time);
        mIntimacyImg = mRootView.findViewById(R.id.user_info_intimacy_image);
        mIntimacyValue = mRootView.findViewById(R.id.user_info_intimacy_value);
        mFriendShipImg = mRootView.findViewById(R.id.user_info_ship_image);
        mFriendShipText = mRootView.findViewById(R.id.user_info_ship_value);

        mAddGameFriendContainer = mRootView.findViewById(R.id.user_info_add_game_friend_container);
        mAddGameFriendDesc = mRootView.findViewById(R.id.user_info_add_game_friend_desc);
        mTempFriendText = mRootView.findViewById(R.id.user_info_temp_friend);
        mTempIntimacyImg = mRootView.findViewById(R.id.user_info_temp_intimacy_image);
        mTempIntimacyValue = mRootView.findViewById(R.id.user_info_temp_intimacy_value);
        mAddGameFriendView = mRootView.findViewById(R.id.user_info_add_game_friend);
        // Add-game-friend button; onClick acts on it only when both the contact and the friend's
        // app contact exist.
        mAddGameFriendView.setOnClickListener(this);

        mGamaDataEntryView = mRootView.findViewById(R.id.user_info_game_data_entry);
        mDivider = mRootView.findViewById(R.id.user_info_divid2);
        mGameDataContainer = mRootView.findViewById(R.id.user_info_game_data_container);
        // Opens the friend interaction page. initAIData removes this listener for AI contacts.
        mGameDataContainer.setOnClickListener(this);
        mTeamPlayCount = mRootView.findViewById(R.id.user_info_teamplay_value);
        mTeamWinCount = mRootView.findViewById(R.id.user_info_win_value);
        mTeamGetScoreCountText = mRootView.findViewById(R.id.user_info_get_score_text);
        mUserInfoWinText = mRootView.findViewById(R.id.user_info_win_text);
        mTeamGetScoreCount = mRootView.findViewById(R.id.user_info_get_score_value);
        mTeamPlayTime = mRootView.findViewById(R.id.user_info_team_time_value);

        mMessageNoiseContainer = mRootView.findViewById(R.id.user_info_noise_container);
        mMessageNoiseCheckBox = mRootView.findViewById(R.id.user_info_noise_check_box);
        // CheckBox clicks reach onClick after the box has already toggled, so the handlers read
        // the new state.
        mMessageNoiseCheckBox.setOnClickListener(this);
        mAddBlackListContainer = mRootView.findViewById(R.id.user_info_blacklist_container);
        mAddBlackListCheckBox = mRootView.findViewById(R.id.user_info_blacklist_check_box);
        mAddBlackListCheckBox.setOnClickListener(this);
        mMakeTopContainer = mRootView.findViewById(R.id.user_info_make_top_container);
        mMakeTopCheckBox = mRootView.findViewById(R.id.user_info_make_top_check_box);
        mMakeTopCheckBox.setOnClickListener(this);
        mSpecialAttentionContainer = mRootView.findViewById(R.id.user_info_special_container);
        mSpecialAttentionCheckBox = mRootView.findViewById(R.id.user_info_special_check_box);
        mSpecialAttentionCheckBox.setOnClickListener(this);
        mLoginTipsContainer = mRootView.findViewById(R.id.user_info_login_tips_container);
        mLoginTipsButton = mRootView.findViewById(R.id.user_info_login_tips_button);
        mLoginTipsContainer.setOnClickListener(this);
        // Loads the number font once for every MixedFontTextViewGroup set up below.
        mNumberTypeface = Typeface.createFromAsset(mContext.getAssets(), "AgencyFB-Bold_pg.ttf");
        //默认 团上分，团胜次数
        List<MixedFontTextViewGroup.StyleData> list = new ArrayList<>();
        // Style index 0 is the large number in the number font and index 1 is the smaller unit
        // text. setTextAt writes to these two indices.
        list.add(new MixedFontTextViewGroup.StyleData(R.style.A20, mNumberTypeface, R.color.Black_A85, 0, 80));
        list.add(new MixedFontTextViewGroup.StyleData(R.style.T12M, R.color.Black_A85, 0,  80));
        // The same two-style list is given to the play-count, win-count and score groups.
        mTeamPlayCount.setStyleData(list);
        mTeamPlayCount.setTextAt(0, "222");
        mTeamPlayCount.setTextAt(1, "次");
        mTeamWinCount.setStyleData(list);
        mTeamWinCount.setTextAt(0, "124");
        mTeamWinCount.setTextAt(1, "次");
        mTeamGetScoreCount.setStyleData(list);
        mTeamGetScoreCount.setTextAt(0, "1324");
        mTeamGetScoreCount.setTextAt(1, "");
        //游戏时间
        list.add(new MixedFontTextViewGroup.StyleData(R.style.A20, mNumberTypeface, R.color.Black_A85, 0, 80));
        list.add(new MixedFontTextViewGroup.StyleData(R.style.T12M, R.color.Black_A85, 0,  80));
        mTeamPlayTime.setStyleData(list);
        mTeamPlayTime.setTextAt(0, "231");
        mTeamPlayTime.setTextAt(1, "时");
        mTeamPlayTime.setTextAt(2, "21");
        mTeamPlayTime.setTextAt(3, "分");

        mLoginTipsBackImg = mRootView.findViewById(R.id.user_info_login_back);
        mLoginTipsBackImg.setOnClickListener(this);
        mLoginTipsAvatar = mRootView.findViewById(R.id.user_info_login_avatar);
        mLoginTipsAvatar.setHeaderViewSize(DeviceUtils.dp2px(mContext, 40), DeviceUtils.dp2px(mContext, 40));
        // The login-tips avatar is smaller at 40dp and has its frame hidden.
        mLoginTipsAvatar.setFragmeVisibility(View.GONE);
        mLoginTipsAvatar.setCheckLogout(false);
        mLoginTipsNickname = mRootView.findViewById(R.id.user_info_login_name);
        mLoginTipsPlatform = mRootView.findViewById(R.id.user_info_login_platform);
        mLoginTipsUserId = mRootView.findViewById(R.id.user_info_login_userId);
        mMainRoleNickname = mRootView.findViewById(R.id.user_info_login_main_role_name);
        mMainRoleOnlineState = mRootView.findViewById(R.id.user_info_login_main_role_online_layout);
        mMainRoleLoginPlatform = mRootView.findViewById(R.id.user_info_login_main_role_platform);
        mMainRoleRank = mRootView.findViewById(R.id.user_info_login_main_role_rank);
        mMainRoleLevel = mRootView.findViewById(R.id.user_info_login_main_role_level);
        mMainRoleLoginTipsCheckBox = mRootView.findViewById(R.id.user_info_login_main_role_checkbox);
        // Both role checkboxes route to handleRoleCheckBoxClick, which flips them itself after
        // sending the request.
        mMainRoleLoginTipsCheckBox.setOnClickListener(this);
        mMainRoleLoginNoFriendText = mRootView.findViewById(R.id.user_info_login_main_role_no_game_friend);
        mSceondRoleContainer = mRootView.findViewById(R.id.user_info_login_second_role_container);
        mSceondRoleNickname = mRootView.findViewById(R.id.user_info_login_second_role_name);
        mSceondRoleOnlineState = mRootView.findViewById(R.id.user_info_login_second_role_online_layout);
        mSceondRoleLoginPlatform = mRootView.findViewById(R.id.user_info_login_second_role_platform);
        mSceondRoleRank = mRootView.findViewById(R.id.user_info_login_second_role_rank);
        mSceondRoleLevel = mRootView.findViewById(R.id.user_info_login_second_role_level);
        mSceondRoleLoginTipsCheckBox = mRootView.findViewById(R.id.user_info_login_second_role_checkbox);
        mSceondRoleLoginTipsCheckBox.setOnClickListener(this);
        mSceondRoleLoginNoFriendText = mRootView.findViewById(R.id.user_info_login_second_role_no_game_friend);

        // Presets the switches from the cached session. Any non-zero f_pushTopTime counts as
        // pinned, and notify state 20002 checks the noise box; sendNotifyState writes the same
        // code. initData's server query can replace the noise state later.
        Session session = SessionMgr.getInstance().getSession(mSessionId);
        if (session != null) {
            if (session.f_pushTopTime != 0) {
                mMakeTopCheckBox.setChecked(true);
            }
            if (session.f_notifyState == 20002) {
                mMessageNoiseCheckBox.setChecked(true);
            }
        }
        // Blacklist and special attention work on app user ids, so both rows are hidden unless
        // both user ids are positive; the update methods below also do nothing in that case.
        if (mUserId <= 0 || mFriendUserId <= 0) {
            mAddBlackListContainer.setVisibility(View.GONE);
            mSpecialAttentionContainer.setVisibility(View.GONE);
        }
        // Reads the current blacklist and special-attention state from AppFriendShipManager before
        // any click can happen.
        updateBlackListCheckBox();
        updateSpecialCheckBox();
        // Online reminders need a friend role id and are not offered for AI contacts.
        // initNormalData may still make the entry visible again from the response.
        if (mFriendRoleId <= 0 || isAIFriend) {
            mLoginTipsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the profile request for the contact type, then asks the server for the session's
     * notify setting. On errorCode 0 the reply overrides the noise checkbox preset from the local
     * session; on any other code the preset stays.
     */
    private void initData() {
        if (isAIFriend) {
            initAIData();
        } else {
            initNormalData();
        }
        PGGetSessionSettingAccess messageNotifyAccess = new PGGetSessionSettingAccess(mSessionId);
        messageNotifyAccess.doSend(new PGSettingCallback() {
            @Override
            public void onRecvMsg(int errorCode, String msg, boolean isNotifyState) {
                if (errorCode == 0) {
                    mMessageNoiseCheckBox.setChecked(isNotifyState);
                }
            }
        });
    }

    /**
     * Registers for both change events. dismiss calls unRegAll, so no handler outlives the popup.
     */
    private void initEvent() {
        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.ON_SPECIAL_ATTENTION_CHANGE, this);
        eventRegProxy.reg(EventId.ON_BLACKLIST_CHANGE, this);
    }

    /**
     * Loads an AI contact's stats through AIRoleInfoScene and fills the main page from the local
     * Contact rather than from the response.
     */
    private void initAIData() {
        AIRoleInfoScene netScene = new AIRoleInfoScene(mRoleId, mFriendRoleId);
        netScene.setCallback((errCode, subCode, msg, data, extraData) -> {
            // Both codes must be 0. A success without a "data" object leaves the views as initView
            // left them, and any failure shows the server message as a toast.
            if (errCode == 0 && subCode == 0) {
                JSONObject rsp = data.optJSONObject("data");
                if (rsp == null) {
                    return;
                }
                // Avatar, name and rank all come from mContact; the VIP image and platform icon
                // are hidden for AI contacts.
                CommonHeaderItem item = Contact.createItem(mContact);
                mAvatar.updateView(mContext, item);
                mUserName.setText(item.roleName);
                mVipImg.setVisibility(View.GONE);

                mRoleName.setText(item.roleName);
                mRoleRank.setText(item.roleDesc);
                mLoginPlatformImg.setVisibility(View.GONE);

                mIntimacyValueContainer.setVisibility(View.VISIBLE);
                // friendTime is read in seconds and multiplied by 1000 to get milliseconds for
                // TimeUtils, so 1700000000 becomes 1700000000000.
                long becomeFriendTime = rsp.optLong("friendTime") * 1000;
                mBecomeFriendTime.setText(String.format("%s 成为游戏好友", TimeUtils.getDayTimeString(becomeFriendTime)));
                mIntimacyImg.setVisibility(View.GONE);
                mIntimacyValue.setVisibility(View.GONE);
                mFriendShipText.setVisibility(View.GONE);

                mGameDataContainer.setVisibility(View.VISIBLE);
                // The data area is shown but not clickable, and the entry arrow is made invisible
                // while still keeping its space.
                mGameDataContainer.setOnClickListener(null);
                mGamaDataEntryView.setVisibility(View.INVISIBLE);
                long teamCount = rsp.optLong("teamCount");
                // Counts above 9999 show as "9999+"; for example 12000 becomes "9999+" and 350
                // stays "350".
                mTeamPlayCount.setTextAt(0, teamCount <= 9999 ? "" + teamCount : "9999+");
                long teamRatingPoints = rsp.optLong("teamRatingPoints");
                // Rating points are clamped on both sides: 12000 shows "9999+", -12000 shows
                // "-9999+", and -500 shows "-500".
                if (teamRatingPoints >= -9999 && teamRatingPoints <= 9999) {
                    mTeamGetScoreCount.setTextAt(0, "" + teamRatingPoints);
                } else {
                    if (teamRatingPoints > 9999) {
                        mTeamGetScoreCount.setTextAt(0, "9999+");
                    } else {
                        mTeamGetScoreCount.setTextAt(0, "-9999+");
                    }
                }
                // A missing teamWinCount defaults to -1, which shows "-" with an empty unit
                // instead of a number with "次".
                long winCount = rsp.optLong("teamWinCount", -1);
                if (winCount < 0) {
                    mTeamWinCount.setTextAt(0, "-");
                    mTeamWinCount.setTextAt(1, "");
                } else if (winCount <= 9999) {
                    mTeamWinCount.setTextAt(0, "" + winCount);
                    mTeamWinCount.setTextAt(1, "次");
                } else {
                    mTeamWinCount.setTextAt(0, "9999+");
                    mTeamWinCount.setTextAt(1, "次");
                }
                // A missing teamDuration defaults to -1, which setTeamPlayTime renders as "-".
                long playTime = rsp.optLong("teamDuration", -1);
                setTeamPlayTime(playTime);
                mLoginTipsContainer.setVisibility(View.GONE);
            } else {
                TGTToast.showToast(msg);
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    /**
     * Fetches the friend's profile, relationship, intimacy, team stats and roles in one request
     * and fills both the main page and the login-tips page from it. onFail leaves the views
     * untouched.
     */
    private void initNormalData() {
        FriendSettingRequest request = new FriendSettingRequest(mRoleId, mFriendUserId, mFriendRoleId);
        DataApiService.INSTANCE.createApi(GameHelperApi.class).getFriendSettingInfo(request)
                .enqueue(new NetCallback<FriendSettingResponse>() {

            @Override
            public void onSuccessful(Result<FriendSettingResponse> result) {
                FriendSettingResponse resp = result.getData();
                // A response without data leaves the popup showing only what initView set up.
                if (resp == null) {
                    return;
                }
                CommonHeaderItem item = createCommonHeaderItem(resp);
                mAvatar.updateView(mContext, item);
                if (resp.friendInfo != null) {
                    // A registered friend, meaning a positive user id, shows the account nickname;
                    // otherwise the role name is used. The login-tips page applies the same rule
                    // further down.
                    if (mFriendUserId > 0) {
                        mUserName.setText(resp.friendInfo.nickname);
                    } else {
                        mUserName.setText(resp.friendInfo.roleName);
                    }
                    NameColorUtil.setUserNameColor("" + resp.friendInfo.userId, mUserName);
                    // The VIP icon is shown only when a non-empty icon path is found for the
                    // friend's avatar; if loading it throws, the warning is logged and the icon is
                    // hidden.
                    String vidIcon = ComNickNameGroup.getIcon(mContext, "vid", resp.friendInfo.avatar);
                    if (!TextUtils.isEmpty(vidIcon)) {
                        try {
                            GlideUtil.with(mContext).load(vidIcon).into(mVipImg);
                            mVipImg.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Logger.w(TAG, e.toString());
                            mVipImg.setVisibility(View.GONE);
                        }
                    } else {
                        mVipImg.setVisibility(View.GONE);
                    }
                    // Platform 1 sets the QQ icon and 2 sets the WeChat icon. Any other value
                    // keeps the image already in the view.
                    if (resp.friendInfo.platform == 1) {
                        mLoginPlatformImg.setImageResource(R.drawable.cg_social_qq_12);
                    } else if (resp.friendInfo.platform == 2) {
                        mLoginPlatformImg.setImageResource(R.drawable.cg_social_wechat_12);
                    }
                    mRoleName.setText(resp.friendInfo.roleName);
                    // The role name, rank and platform are shown only when certStyle is 0 and the
                    // friend's role info is not hidden; otherwise the certification text takes the
                    // rank slot and the other two are hidden.
                    if (resp.friendInfo.certStyle == 0 && !UserAuthManager.getInstance().isHideRoleInfo(item.userId)) {
                        mRoleRank.setText(resp.friendInfo.roleDesc);
                        mLoginPlatformImg.setVisibility(View.VISIBLE);
                        mRoleName.setVisibility(View.VISIBLE);
                    } else {
                        mRoleRank.setText(resp.friendInfo.certDesc);
                        mLoginPlatformImg.setVisibility(View.GONE);
                        mRoleName.setVisibility(View.GONE);
                    }
                } else {
                    Logger.w(TAG, "resp.friendInfo is null");
                }
                //非游戏好友显示临时好友
                //不是临时好友显示添加好友
                boolean isGameFriend = isGameFriend(resp.roleInfos);
                // Relationship comes from getRoleFriendType for mFriendRoleId. Type 1 hides the
                // add-friend row. Type 2 shows "你们当前关系为" with the temporary-friend label. Any
                // other type shows the add prompt only when FollowManager reports relation 1 and a
                // Contact exists.
                if (isGameFriend) {
                    mAddGameFriendContainer.setVisibility(View.GONE);
                } else {
                    // The temporary intimacy value is shown only when intimacyInfo exists and its
                    // intimacy is above 0.
                    boolean isTempFriend = isTempFriend(resp.roleInfos);
                    if (isTempFriend) {
                        mAddGameFriendContainer.setVisibility(View.VISIBLE);
                        mDivider.setVisibility(View.VISIBLE);
                        mAddGameFriendDesc.setText("你们当前关系为");
                        mTempFriendText.setVisibility(View.VISIBLE);
                        if (resp.intimacyInfo == null || resp.intimacyInfo.intimacy <= 0) {
                            mTempIntimacyImg.setVisibility(View.GONE);
                            mTempIntimacyValue.setVisibility(View.GONE);
                        } else {
                            mTempIntimacyImg.setVisibility(View.VISIBLE);
                            mTempIntimacyValue.setVisibility(View.VISIBLE);
                            mTempIntimacyValue.setText(String.valueOf(resp.intimacyInfo.intimacy));
                        }
                    } else {
                        // Not a friend of either kind: the add prompt needs relation 1 from
                        // FollowManager and a non-null mContact, because the add action uses the
                        // contact.
                        boolean isFollow = FollowManager.getInstance().getRelation(mFriendUserId) == 1;
                        if (isFollow && mContact != null) {
                            mAddGameFriendContainer.setVisibility(View.VISIBLE);
                            mDivider.setVisibility(View.VISIBLE);
                            mAddGameFriendDesc.setText("你们还不是游戏好友哦");
                            mTempFriendText.setVisibility(View.GONE);
                            mTempIntimacyImg.setVisibility(View.GONE);
                            mTempIntimacyValue.setVisibility(View.GONE);
                        } else {
                            mAddGameFriendContainer.setVisibility(View.GONE);
                        }
                    }
                }
                //游戏好友再展示亲密度
                if (isGameFriend && resp.intimacyInfo != null) {
                    // Runs only for type-1 game friends that have intimacy info. becomeFriendTime
                    // is shown as sent, and an intimacy of 0 or below hides the value and its
                    // icon.
                    mIntimacyValueContainer.setVisibility(View.VISIBLE);
                    mBecomeFriendTime.setText(resp.intimacyInfo.becomeFriendTime);
                    if (resp.intimacyInfo.intimacy <= 0) {
                        mIntimacyImg.setVisibility(View.GONE);
                        mIntimacyValue.setVisibility(View.GONE);
                    } else {
                        mIntimacyImg.setVisibility(View.VISIBLE);
                        mIntimacyValue.setVisibility(View.VISIBLE);
                        mIntimacyValue.setText(String.valueOf(resp.intimacyInfo.intimacy));
                    }


                    // intimacyRelation 0 hides the relation icon and text. Otherwise the icon
                    // loads from its URL and the text color is parsed from the response's color
                    // string.
                    if (resp.intimacyInfo.intimacyRelation == 0) {
                        mFriendShipImg.setVisibility(View.GONE);
                        mFriendShipText.setVisibility(View.GONE);
                    } else {
                        mFriendShipImg.setVisibility(View.VISIBLE);
                        mFriendShipText.setVisibility(View.VISIBLE);
                        GlideUtil.with(mContext).load(resp.intimacyInfo.icon).into(mFriendShipImg);
                        mFriendShipText.setText(resp.intimacyInfo.relationDesc);
                        mFriendShipText.setTextColor(Color.parseColor(resp.intimacyInfo.textColor));
                    }
                } else {
                    mIntimacyValueContainer.setVisibility(View.GONE);
                }


                // Stored for the game-data click so the interaction page opens in the same mode.
                mRecentModeType = resp.recentModeType;
                // Mode 0 with teamInfo shows team-rating stats, and mode 1 with escapeTeamInfo
                // shows escape-mode stats with income. Any other combination, including a matching
                // mode whose info object is null, hides the data area.
                if (resp.recentModeType == 0 && resp.teamInfo != null) {
                    mGameDataContainer.setVisibility(View.VISIBLE);
                    mTeamGetScoreCountText.setText("组队上分");
                    mUserInfoWinText.setText("组队获胜");
                    // The same 9999+ clamp as the AI path applies to play and win counts;
                    // gamePlayTime goes through setTeamPlayTime as minutes.
                    if (resp.teamInfo.teamUpTimes <= 9999) {
                        mTeamPlayCount.setTextAt(0, "" + resp.teamInfo.teamUpTimes);
                    } else {
                        mTeamPlayCount.setTextAt(0, "9999+");
                    }
                    if (resp.teamInfo.winTimes <= 9999) {
                        mTeamWinCount.setTextAt(0, "" + resp.teamInfo.winTimes);
                    } else {
                        mTeamWinCount.setTextAt(0, "9999+");
                    }
                  setTeamPlayTime(resp.teamInfo.gamePlayTime);
                    if (resp.teamInfo.getRating >= -9999 && resp.teamInfo.getRating <= 9999) {
                        mTeamGetScoreCount.setTextAt(0, "" + resp.teamInfo.getRating);
                    } else {
                        if (resp.teamInfo.getRating > 9999) {
                            mTeamGetScoreCount.setTextAt(0, "9999+");
                        } else {
                            mTeamGetScoreCount.setTextAt(0, "-9999+");
                        }
                    }
                } else if (resp.recentModeType == 1 && resp.escapeTeamInfo != null) {
                    // Labels change to income and successful escapes, while the count and time
                    // fields keep the same formatting.
                    mGameDataContainer.setVisibility(View.VISIBLE);
                    mTeamGetScoreCountText.setText("组队收益");
                    mUserInfoWinText.setText("成功撤离");
                    if (resp.escapeTeamInfo.teamUpTimes <= 9999) {
                        mTeamPlayCount.setTextAt(0, "" + resp.escapeTeamInfo.teamUpTimes);
                    } else {
                        mTeamPlayCount.setTextAt(0, "9999+");
                    }
                    if (resp.escapeTeamInfo.winTimes <= 9999) {
                        mTeamWinCount.setTextAt(0, "" + resp.escapeTeamInfo.winTimes);
                    } else {
                        mTeamWinCount.setTextAt(0, "9999+");
                    }
                    setTeamPlayTime(resp.escapeTeamInfo.gamePlayTime);
                    // Income is shortened with the 万 and 亿 units instead of being clamped at 9999.
                    formatIncomeSum(resp.escapeTeamInfo.incomeSum, mTeamGetScoreCount);
                } else {
                    mGameDataContainer.setVisibility(View.GONE);
                }
                // The divider is only ever made visible here, when intimacy info or a stats block
                // is present; it is never hidden again.
                if (resp.intimacyInfo != null || (resp.recentModeType == 0 && resp.teamInfo != null) || (resp.recentModeType == 1 && resp.escapeTeamInfo != null)) {
                    mDivider.setVisibility(View.VISIBLE);
                }

                // Fills the login-tips page header. This part reads resp.friendInfo without a null
                // check, unlike the main page above.
                mLoginTipsAvatar.updateView(mContext, item);
                if (mFriendUserId > 0) {
                    mLoginTipsNickname.setText(resp.friendInfo.nickname);
                } else {
                    mLoginTipsNickname.setText(resp.friendInfo.roleName);
                }

                // Platform 1 is labelled as a QQ account; every other value is labelled as WeChat.
                mLoginTipsPlatform.setText(resp.friendInfo.platform == 1 ? "QQ账号" : "微信账号");
                if (mFriendUserId > 0) {
                    mLoginTipsUserId.setText("营地ID:" + mFriendUserId);
                } else {
                    mLoginTipsUserId.setText("营地ID:未注册营地");
                }
                // Any role flagged as a game friend makes the login-tips entry visible, even when
                // initView hid it earlier.
                if (resp.roleInfos != null) {
                    for (int i = 0; i < resp.roleInfos.size(); i++) {
                        if (resp.roleInfos.get(i).isGameFriend == 1) {
                            mLoginTipsContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The local preference is checked last, so turning it off hides the entry no
                // matter what the roles say; a missing key counts as enabled.
                if (!SharedPrefsUtil.getPreferences(mContext).getBoolean("KEY_GAME_ONLINE_NOTICE", true)) {
                    mLoginTipsContainer.setVisibility(View.GONE);
                }
                // The first role fills the main-role row. A role that is not a game friend shows
                // the no-friend text in place of the reminder checkbox, and notify 1 checks that
                // box.
                if (resp.roleInfos != null && resp.roleInfos.size() > 0) {
                    FriendSettingResponse.RoleInfo roleInfo = resp.roleInfos.get(0);
                    mMainRoleNickname.setText(roleInfo.roleName);
                    mMainRoleOnlineState.setHideGameStatus(true);
                    mMainRoleOnlineState.updateView(createCommonHeaderItem(roleInfo));
                    mMainRoleOnlineState.showStateDot(View.GONE);
                    mMainRoleLoginPlatform.setText(getServerAreaName(roleInfo));
                    mMainRoleRank.setText(roleInfo.roleDesc);
                    mMainRoleLevel.setText("Lv." + roleInfo.level);
                    if (roleInfo.isGameFriend == 0) {
                        mMainRoleLoginNoFriendText.setVisibility(View.VISIBLE);
                        mMainRoleLoginTipsCheckBox.setVisibility(View.GONE);
                    } else {
                        mMainRoleLoginNoFriendText.setVisibility(View.GONE);
                        mMainRoleLoginTipsCheckBox.setVisibility(View.VISIBLE);
                        mMainRoleLoginTipsCheckBox.setChecked(roleInfo.notify == 1);
                    }
                }
                // The second role fills its row and records its id for the checkbox handler. With
                // fewer than two roles the row is hidden.
                if (resp.roleInfos != null && resp.roleInfos.size() > 1) {
                    FriendSettingResponse.RoleInfo roleInfo = resp.roleInfos.get(1);
                    mSecondRoleId = roleInfo.roleId;
                    mSceondRoleNickname.setText(roleInfo.roleName);
                    mSceondRoleOnlineState.setHideGameStatus(true);
                    mSceondRoleOnlineState.updateView(createCommonHeaderItem(roleInfo));
                    mSceondRoleOnlineState.showStateDot(View.GONE);
                    mSceondRoleLoginPlatform.setText(getServerAreaName(roleInfo));
                    mSceondRoleRank.setText(roleInfo.roleDesc);
                    mSceondRoleLevel.setText("Lv." + roleInfo.level);
                    if (roleInfo.isGameFriend == 0) {
                        mSceondRoleLoginNoFriendText.setVisibility(View.VISIBLE);
                        mSceondRoleLoginTipsCheckBox.setVisibility(View.GONE);
                    } else {
                        mSceondRoleLoginNoFriendText.setVisibility(View.GONE);
                        mSceondRoleLoginTipsCheckBox.setVisibility(View.VISIBLE);
                        mSceondRoleLoginTipsCheckBox.setChecked(roleInfo.notify == 1);
                    }
                } else {
                    mSceondRoleContainer.setVisibility(View.GONE);
                }
            }

            // Failures are ignored, so the popup keeps its inflated layout and the switch states
            // set from local data.
            @Override
            public void onFail(int errorCode) {

            }

        });
    }

    /**
     * Returns server name followed by area name, e.g. "S1" + "North" gives "S1North". Null parts
     * are first replaced with "" on the RoleInfo object itself.
     */
    private String getServerAreaName(FriendSettingResponse.RoleInfo roleInfo) {
        if (roleInfo.serverName == null) {
            roleInfo.serverName = "";
        }

        if (roleInfo.areaName == null) {
            roleInfo.areaName = "";
        }

        return roleInfo.serverName + roleInfo.areaName;
    }

    /**
     * True only when the entry for mFriendRoleId has roleFriendType 1.
     */
    private boolean isGameFriend(ArrayList<FriendSettingResponse.RoleInfo> roleInfos) {
        return getRoleFriendType(roleInfos, mFriendRoleId) == 1;
    }

    /**
     * True only when the entry for mFriendRoleId has roleFriendType 2.
     */
    private boolean isTempFriend(ArrayList<FriendSettingResponse.RoleInfo> roleInfos){
        return getRoleFriendType(roleInfos, mFriendRoleId) == 2;
    }

    /**
     * Returns the roleFriendType of the first entry whose roleId equals friendRoleId, or 0 for a
     * null or empty list or when no entry matches.
     */
    private int getRoleFriendType(List<FriendSettingResponse.RoleInfo> roleInfos, long friendRoleId) {
        if (roleInfos == null || roleInfos.isEmpty()) {
            return 0;
        }
        int size = roleInfos.size();
        for (int i = 0; i < size; i++) {
            FriendSettingResponse.RoleInfo info = roleInfos.get(i);
            if (info.roleId == friendRoleId) {
                return info.roleFriendType;
            }
        }
        return 0;
    }

    /**
     * Builds the header data for one role's online view, always with the friend's user id. isValid
     * is 1 only when the role id is positive.
     */
    public CommonHeaderItem createCommonHeaderItem(FriendSettingResponse.RoleInfo roleInfo) {
        CommonHeaderItem item = new CommonHeaderItem();
        item.userId = mFriendUserId;
        item.roleId = roleInfo.roleId;
        item.online = roleInfo.online;
        item.isPcOnline = roleInfo.isPcOnline;
        item.noitfyOnline = roleInfo.notify;
        item.gameStatus = roleInfo.gameStatus;
        item.isValid = item.roleId > 0 ? 1 : 0;
        return item;
    }


    /**
     * Builds the header item for the avatar from the friend's ids and, when present, the profile
     * fields. Without friendInfo only ids and isValid are set.
     */
    public CommonHeaderItem createCommonHeaderItem(FriendSettingResponse resp) {
        CommonHeaderItem item = new CommonHeaderItem();
        item.userId = mFriendUserId;
        item.roleId = mFriendRoleId;
        if (resp.friendInfo != null) {
            item.avatar = resp.friendInfo.avatar;
            item.certDesc = resp.friendInfo.certDesc;
            item.certStyle = resp.friendInfo.certStyle;
            item.sex = resp.friendInfo.sex;
            item.hideSex = resp.friendInfo.hideSex;
            item.nickName = resp.friendInfo.nickname;
            item.roleName = resp.friendInfo.roleName;
            item.roleDesc = resp.friendInfo.roleDesc;
        }
        item.isValid = item.roleId > 0 ? 1 : 0;
        return item;
    }

    /**
     * Takes a duration in minutes and fills the four-part hour/minute group. For example 125 gives
     * "2时5分", and 45 gives empty hour parts and "45分".
     */
    private void setTeamPlayTime(long totalMinutes) {
        long totalHours = totalMinutes / 60;
        // More than 9999 hours, e.g. 600000 minutes = 10000 hours, shows just "9999时" with both
        // minute parts cleared.
        if (totalHours > 9999) {
            mTeamPlayTime.setTextAt(0, "9999");
            mTeamPlayTime.setTextAt(1, "时");
            mTeamPlayTime.setTextAt(2, "");
            mTeamPlayTime.setTextAt(3, "");
        } else {
            // Negative input, including the -1 defaults from the AI path, shows "-" with every
            // unit cleared. Java division gives -1 / 60 = 0, so the hour check above does not
            // catch it.
            if (totalMinutes < 0){
                mTeamPlayTime.setTextAt(0, "-");
                mTeamPlayTime.setTextAt(1, "");
                mTeamPlayTime.setTextAt(2, "");
                mTeamPlayTime.setTextAt(3, "");
            }else{
                // Zero hours leaves the hour number and unit empty, so only minutes appear.
                if (totalHours > 0) {
                    mTeamPlayTime.setTextAt(0, "" + totalHours);
                    mTeamPlayTime.setTextAt(1, "时");
                } else {
                    mTeamPlayTime.setTextAt(0, "");
                    mTeamPlayTime.setTextAt(1, "");
                }
                mTeamPlayTime.setTextAt(2, "" + totalMinutes % 60);
                mTeamPlayTime.setTextAt(3, "分");
            }
        }
    }

    /**
     * Writes a signed income into index 0 with an optional unit in index 1. The sign is taken off
     * first and added back as a "-" prefix, so formatting works on the absolute value.
     */
    private void formatIncomeSum(long incomeSum, MixedFontTextViewGroup textViewGroup) {
        long incomeAbs = Math.abs(incomeSum);
        String symbol = "";
        if (incomeSum < 0) {
            symbol = "-";
        }
        // Below one million the exact value is shown, and index 1 keeps its current text, which
        // initView set to "".
        if (incomeAbs < 1000000) {
            textViewGroup.setTextAt(0, symbol + incomeAbs);
        } else if (incomeAbs < 100000000) {
            // From one million up to below 10^8 the value is shown in 万 (10^4) with two decimals:
            // 1234567 gives "123.46" and "万".
            double wan = incomeAbs / 10000D;
            String wanValue = String.format("%.2f", wan);
            textViewGroup.setTextAt(0, symbol + wanValue);
            textViewGroup.setTextAt(1, "万");
        } else {
            double yi = incomeAbs / 100000000D;
            // At 10^8 and above the value is shown in 亿 (10^8) with two decimals, e.g. 250000000
            // gives "2.50" and "亿". Beyond 9999 亿 it shows "9999+".
            if (yi <= 9999) {
                String yiValue = String.format("%.2f", yi);
                textViewGroup.setTextAt(0, symbol + yiValue);
            } else {
                textViewGroup.setTextAt(0, symbol + "9999+");
            }
            textViewGroup.setTextAt(1, "亿");
        }
    }

    /**
     * Sets the blacklist switch background and isMyBlackList from AppFriendShipManager. With
     * either user id not positive, nothing changes.
     */
    private void updateBlackListCheckBox() {
        if (mUserId > 0 && mFriendUserId > 0) {
            if (AppFriendShipManager.getInstance().isAppBlacklist(mFriendUserId, mUserId)) {
                mAddBlackListCheckBox.setBackgroundResource(R.drawable.cg_switch_on);
                isMyBlackList = true;
            } else {
                mAddBlackListCheckBox.setBackgroundResource(R.drawable.cg_switch_off);
                isMyBlackList = false;
            }
        }
    }

    /**
     * Sets the special-attention checkbox from AppFriendShipManager, with the same guard on both
     * user ids. The add and delete callbacks call it, so the box always ends up showing the
     * manager's state.
     */
    private void updateSpecialCheckBox() {
        if (mUserId > 0 && mFriendUserId > 0) {
            if (AppFriendShipManager.getInstance().isAppSpecialAttention(mFriendUserId, mUserId)) {
                mSpecialAttentionCheckBox.setChecked(true);
            } else {
                mSpecialAttentionCheckBox.setChecked(false);
            }
        }
    }

    /**
     * Pins or unpins the session from the already-toggled checkbox and saves it through
     * SessionStorage. A session is built when none is cached.
     */
    private void changeStickStatus() {
        boolean ischecked = mMakeTopCheckBox.isChecked();
        Session session = getSession();
        if (ischecked) {
            // The pin time is stored in seconds, and 0 means not pinned; initView reads it the
            // same way.
            session.f_pushTopTime = System.currentTimeMillis() / 1000;
        } else {
            session.f_pushTopTime = 0;
        }
        SessionStorage.getInstance().addOrUpdate(session);

        // Reports the new pin state as "1" or "0".
        DataReportManager.reportModuleLogData(106023,
                200262, 2, 6,
                33, DataReportManager.getExtParam(ischecked?"1":"0"));
    }

    /**
     * Returns the cached session. If there is none, a new one is created from the four ids and
     * given this popup's session id so it can be stored under that id.
     */
    private Session getSession() {
        Session session = SessionMgr.getInstance().getSession(mSessionId);
        if (session == null) {
            session = SessionHelper.getSessionType(mUserId, mRoleId, mFriendUserId, mFriendRoleId);
            session.f_sessionId = mSessionId;
        }
        return session;
    }

    /**
     * Toggles the online reminder for one friend role. `checked` is read as the state before this
     * click, and the box is flipped by hand only after the request is sent.
     */
    private void handleRoleCheckBoxClick(NoAutoTriggerCheckBox checkBox, long roleId) {
        boolean checked = checkBox.isChecked();
        // Turning a reminder on is refused with a toast when the contact's f_gameOnlineRemind is
        // not 1; turning one off is never blocked here.
        if (mContact != null && !checked && mContact.f_gameOnlineRemind != 1) {
            TGTToast.showToast(mContext, "设置失败，对方已关闭游戏上线提醒功能", Toast.LENGTH_SHORT);
            return;
        }
        // Without both role ids only a warning is logged, but the report below still runs.
        if (mRoleId == 0 || roleId ==0) {
            Logger.w(TAG, "CLick user_info_login_role_checkbox but mRoleId == 0 || friendRoleId == 0");
        } else {
            // Turning on requires notifications to be enabled. When the check returns false the
            // method returns before sending or reporting.
            if (!checked && !NotificationUtil.checkNotificationEnabled(mContext, ((BaseActivity) mContext).getSupportFragmentManager())) {
                return;
            }
            // The fourth argument is 0 when the box is currently checked, turning the reminder
            // off, and 1 when it is unchecked, turning it on.
            GameSetMessageScene netScene = new GameSetMessageScene(mRoleId, roleId, -1, checkBox.isChecked() ? 0 : 1, -1, "friend");
            SceneCenter.getInstance().doScene(netScene);
            String msg = checked ? mContext.getString(R.string.friend_cancel_remind_succ) : mContext.getString(R.string.friend_set_remind_succ);
            TGTToast.showToast(mContext, msg, Toast.LENGTH_SHORT);
            // The box is flipped and a success toast shown right after doScene, without waiting
            // for a reply.
            checkBox.setChecked(!checked);
        }
        // Reports the state after any flip: "1" for checked, "0" for unchecked.
        DataReportManager.reportModuleLogData(106023,
                200146, 2, 6,
                33, DataReportManager.getExtParam(checkBox.isChecked()?"1":"0"));
    }

    /**
     * Sends the noise setting for this session from the already-toggled checkbox. Only a non-zero
     * errorCode gets a toast, and the checkbox is not rolled back.
     */
    private void sendNotifyState() {
        int checked = mMessageNoiseCheckBox.isChecked() ? 1 : 0;
        // Checked maps to state 20002 and unchecked to 20001; initView reads 20002 as checked.
        int messageNotifyState = mMessageNoiseCheckBox.isChecked() ? 20002 : 20001;
        PGSetSessionSettingAccess messageNotifyAccess = new PGSetSessionSettingAccess(mSessionId, 0, messageNotifyState, 0, false);
        messageNotifyAccess.doSend(new PGCallback() {

            @Override
            public void onRecvMsg(int errorCode, String msg, JSONObject obj) {
                if (errorCode != 0) {
                    TGTToast.showToast(msg);
                }
            }
        });
        DataReportManager.reportModuleLogData(106023,
                200261, 2, 6,
                33, DataReportManager.getExtParam(""+checked));
    }

    /**
     * Unregisters both events after closing. The null check covers the early dismiss in the
     * constructor, which happens before initEvent.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (null != eventRegProxy) {
            eventRegProxy.unRegAll();
        }
    }

    /**
     * Each event carries Object[]{friendUserId, myUserId}. Only events for this exact pair refresh
     * a switch, and the refresh is posted to the UI handler so it runs on the main thread.
     */
    @Override
    public void eventProc(EventId eventId, Object param) {
        if (eventId == EventId.ON_BLACKLIST_CHANGE) {
            // The array elements are unboxed as long, so callers must pass Long values at indices
            // 0 and 1.
            Object[] ids = (Object[]) param;
            long friendUserId = (long) ids[0];
            long myUserId = (long) ids[1];
            if (mUserId != myUserId || friendUserId != mFriendUserId) {
                return;
            }
            // Re-reads the blacklist state rather than trusting the event, which keeps
            // isMyBlackList in step with the manager.
            ThreadPool.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    updateBlackListCheckBox();
                }
            });
        } else if (eventId == EventId.ON_SPECIAL_ATTENTION_CHANGE) {
            Object[] ids = (Object[]) param;
            long friendUserId = (long) ids[0];
            long myUserId = (long) ids[1];
            if (mUserId != myUserId || friendUserId != mFriendUserId) {
                return;
            }
            ThreadPool.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    updateSpecialCheckBox();
                }
            });
        }
    }

    /**
     * Dispatches on the clicked view's id. Checkbox branches see the state after the toggle,
     * except for the role checkboxes, which handleRoleCheckBoxClick flips itself.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Opens the friend interaction page with the stored mode and reports the current user id
        // as ext6.
        if (viewId == R.id.user_info_game_data_container) {
            ExternallyModules.getExternallyModule().openFriendInter(mContext, mFriendUserId, mFriendRoleId, mRecentModeType);

            HashMap<String, String> param = new HashMap<>();
            param.put("ext6", "" + mUserId);
            DataReportManager.reportModuleLogData(106023, 200398, 2, 6,
                    33, param);
        } else if (viewId == R.id.user_info_noise_check_box) {
            sendNotifyState();
        } else if (viewId == R.id.user_info_blacklist_check_box) {
            // Adding needs confirmation in a reminder dialog, and the request is only sent from
            // the dialog's confirm listener; removing sends the delete request at once. Either way
            // the switch and flag change only when both result codes are 0.
            if (!isMyBlackList) {
                // The add report is sent when the dialog opens, whether or not the user confirms.
                DialogUtil.showAddBlackListReminder(mContext, mFriendUserId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddBlackListScene scene = new AddBlackListScene(mFriendUserId);
                        scene.setCallback((i, i1, s, jsonObject, o) -> {
                            if (i == 0 && i1 == 0) {
                                mAddBlackListCheckBox.setBackgroundResource(R.drawable.cg_switch_on);
                                isMyBlackList = true;
                            }
                        });
                        SceneCenter.getInstance().doScene(scene);
                    }
                });
                DataReportManager.reportModuleLogData(106023,
                        200266, 2, 6,
                        33, null);
            } else {
                // The delete path has no confirmation and sends no report.
                BaseNetScene scene = new DeleteBlackListScene(mFriendUserId);
                scene.setCallback((i, i1, s, jsonObject, o) -> {
                    if (i == 0 && i1 == 0) {
                        mAddBlackListCheckBox.setBackgroundResource(R.drawable.cg_switch_off);
                        isMyBlackList = false;
                    }
                });
                SceneCenter.getInstance().doScene(scene);
            }
        } else if (viewId == R.id.user_info_make_top_check_box) {
            changeStickStatus();
        } else if (viewId == R.id.user_info_special_check_box) {
            // The box is already toggled, so checked means add special attention and unchecked
            // means remove it. Both callbacks re-read the manager, so a failed request puts the
            // box back.
            if (mSpecialAttentionCheckBox.isChecked()) {
                BaseNetScene scene = new AddSpecialAttentionScene(mFriendUserId);
                scene.setCallback((i, i1, s, jsonObject, o) -> updateSpecialCheckBox());
                SceneCenter.getInstance().doScene(scene);
            } else {
                BaseNetScene scene = new DelSpecialAttentionScene(mFriendUserId);
                scene.setCallback((i, i1, s, jsonObject, o) -> updateSpecialCheckBox());
                SceneCenter.getInstance().doScene(scene);
            }
            // Reports the state the user chose, not the final result.
            DataReportManager.reportModuleLogData(106023,
                    200376, 2, 6,
                    33, DataReportManager.getExtParam(!mSpecialAttentionCheckBox.isChecked() ? "0" : "1"));
        } else if (viewId == R.id.user_info_login_tips_container) {
            // Switches the popup content to the login-tips page; the back button below restores
            // the main page. Both report the same event with "1" and "2".
            mMainContainer.setVisibility(View.GONE);
            mLoginTipsMainContainer.setVisibility(View.VISIBLE);
            DataReportManager.reportModuleLogData(106023,
                    200263, 2, 6,
                    33, DataReportManager.getExtParam("1"));

        } else if (viewId == R.id.user_info_login_back) {
            mMainContainer.setVisibility(View.VISIBLE);
            mLoginTipsMainContainer.setVisibility(View.GONE);
            DataReportManager.reportModuleLogData(106023,
                    200263, 2, 6,
                    33, DataReportManager.getExtParam("2"));
        } else if (viewId == R.id.user_info_login_main_role_checkbox) {
            // The main-role row uses mFriendRoleId as its role id.
            handleRoleCheckBoxClick(mMainRoleLoginTipsCheckBox, mFriendRoleId);
        } else if (viewId == R.id.user_info_login_second_role_checkbox) {
            // The second-role row uses the id saved from roleInfos[1], which is 0 when no second
            // role was returned.
            handleRoleCheckBoxClick(mSceondRoleLoginTipsCheckBox, mSecondRoleId);
        } else if (viewId == R.id.user_info_add_game_friend) {
            // Both the game contact and the friend's app contact are required; otherwise the click
            // does nothing.
            if (null != mContact && null != mFriendAppContact) {
                ChatUtil.addGameFriend(mSessionId, mMyAppContact, mMyRole,
                        mFriendAppContact, mContact);
                ReportUtil.reportWithFriendType(mContact.f_roleId,mFriendAppContact.f_userId,106023,200541,2,6,23);
            }
        }
    }

    /**
     * A null argument is ignored, so any earlier callback stays registered.
     */
    public void setOnCloseCallBack(OnPopupWindowCloseCallBack callBack) {
        if (null != callBack) {
            this.callBack = callBack;
        }
    }

    /**
     * Set in the constructor from the contact's f_isAI; false when there is no contact.
     */
    private boolean isAIFriend;
}
