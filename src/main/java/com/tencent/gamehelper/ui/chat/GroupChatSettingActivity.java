/*
 * Runs one group-chat screen in three modes chosen by the MODE_TYPE extra: settings for a member,
 * a summary shown right after the group is created, and a read-only introduction for a visitor who
 * may apply to join. onPgCreate binds the views first, then initData reads the intent, shapes the
 * layout for the mode, fills it from the locally cached group contact, and starts network requests
 * whose callbacks overwrite the same views. Edit handlers check the mode and owner-or-admin status
 * before opening an editor, and each toggle that calls the server flips its checkbox back when
 * offline or when the reply code is nonzero. Successful name and avatar edits are also written
 * into the cached Session and Contact. A local broadcast, a self-member-modify event and a
 * finished quit either close or refresh the page, and onDestroy removes both registrations.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.ui.FadeScrollView;
import com.tencent.common.ui.component.BottomOptionDialog;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GroupAdminShipManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.netscene.AddMomentScene;
import com.tencent.gamehelper.social.core.callback.SocialShareCallback;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.ui.chat.adapter.ChatMemberAdapter;
import com.tencent.gamehelper.ui.chat.model.GroupMember;
import com.tencent.gamehelper.ui.chat.model.im.GroupPreviewUserInfo;
import com.tencent.gamehelper.ui.chat.model.im.IMGetCreateGroupConfigReq;
import com.tencent.gamehelper.ui.chat.model.im.IMGetCreateGroupConfigRsp;
import com.tencent.gamehelper.ui.chat.model.im.IMGetSessionInfoRsp;
import com.tencent.gamehelper.ui.chat.model.im.IMGroup;
import com.tencent.gamehelper.ui.chat.model.im.IMGroupPreviewRsp;
import com.tencent.gamehelper.ui.chat.model.im.QueryGroupInfo;
import com.tencent.gamehelper.ui.chat.pgaccess.PGApplyJoinGroupAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGBaseAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGDismissGroupAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGGetChatterInfoAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGGetSessionSettingAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGGroupPreviewAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGLeaveGroupAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGSessionInfoAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGSetSessionSettingAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGUpdateGroupBulletAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGUpdateGroupInfoAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGUpdateGroupNameAccess;
import com.tencent.gamehelper.ui.chat.util.GroupRankAuthHelper;
import com.tencent.gamehelper.ui.chat.util.SchoolCertUtil;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.chat.widget.BottomEditTextDialog;
import com.tencent.gamehelper.ui.chat.widget.BottomTextDialog;
import com.tencent.gamehelper.ui.chat.widget.GroupTagDialog;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.share.model.GroupShareInfo;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 群设置
 */
public class GroupChatSettingActivity extends SelectImageBaseActivity implements IEventHandler {

    public static final String TAG = "GroupChatSettingActivity";

    /**
     * Intent extra keys read in initData and checkShowRecGroupFeedback; a missing SOURCE or
     * SOURCE_ID reads as 0, and a missing IS_OWNER reads as false.
     */
    public static final String SESSION_ID = "sessionId";
    public static final String MODE_TYPE = "modeType";
    public static final String REC_NOTIFY_JSON = "recNotifyJson";

    public static final String SOURCE = "source";
    public static final String SOURCE_ID = "sourceId";
    public static final String IS_OWNER = "isOwner";

    /**
     * Page modes. initData falls back to MODE_VISIT when the extra is absent, and getPageId treats
     * any value other than MODE_CREATE or MODE_VISIT as the settings page.
     */
    public static final int MODE_SETTING = 0;
    public static final int MODE_CREATE = 1;
    public static final int MODE_VISIT = 2;

    /**
     * Theme text compared with TextUtils.equals in updateCertSchool and in the tag-commit
     * callback; only this exact string shows the certified-school row and the school-limit toggle.
     */
    public static final String THEME_SCHOOL_EXCHANGE = "高校交流";

    private TextView groupNameTv;
    private TextView groupIdTv;
    private TextView groupDescTv;
    private TextView groupDescTipTv;
    private TextView groupBulletinTv;
    private TextView groupBulletinTipTv;
    private TextView groupMemberTv;
    private RecyclerView memberRecyclerView;
    private ChatMemberAdapter memberAdapter;
    private ImageView avatar;
    private ImageView avatarEditIcon;

    private View gameModeLayout;
    private TextView gameModeTv;
    private View themeLayout;
    private TextView themeTv;
    private View certSchoolLayout;
    private TextView certSchoolTv;

    private EventRegProxy eventRegProxy;

    /**
     * Full-size photo URL shown by HeadPagerActivity when a non-admin member taps the avatar; the
     * avatar view itself loads the thumbnail URL.
     */
    private String avatarUrl;
    private FadeScrollView scrollView;
    private CheckBox makeTopCb;
    private CheckBox battleAuthCb;
    private CheckBox unNotifyCb;
    private CheckBox disableCrossCb;
    private CheckBox schoolLimitCb;
    private View schoolLimitLayout;

    private View disableCrossLayout;
    private View chatSettingContainer;
    private View chatBottomContainer;
    private TextView bottomActionBtn;

    private View bottomShareLayout;
    private CheckBox bottomShareCb;
    private View chatShowLayout;
    private CheckBox showCb;
    private TextView shareBtn;
    private TextView reportBtn;
    private TextView quitBtn;
    private View groupAdminView;
    /**
     * Creator user id, set only by the visitor preview response and sent as ext6 when the join
     * button is reported; it stays null until that response arrives.
     */
    private String groupOwnerId;

    private String sessionId;
    private int modeType;
    /**
     * Taken only from the IS_OWNER extra, so a page opened through openGroupChat or
     * openGroupChatIntro has isOwner false; admin status is looked up separately in isAdmin.
     */
    private boolean isOwner;
    private long groupId;
    private long myUserId;
    /**
     * Cached group Contact from ContactManager, read in initData and again after the session-info
     * reply; it can be null, and the member list, report and share code all check for that.
     */
    private Contact groupContact;
    private int source;
    private int sourceId;
    /**
     * Set once the visitor taps the bottom button, even if applyJoinGroup then returns early;
     * onBackPressed skips the recommendation feedback while it is true.
     */
    private boolean isApplyGroup;

    /**
     * Prefix of the per-session preference key for the last join application time; canApplyJoin
     * and updateApplyJoinTime append the session id and pass the result through getUserIdKey.
     */
    private final static String APPLY_JOIN_GROUP_TIME = "CHAT_APPLY_JOIN_GROUP_TIME";
    // 申请入群限制时间
    public final static int APPLY_LIMIT_INTERVAL = 1 * 60 * 60 * 1000;

    /**
     * Upper bound on grid cells in the member preview: it caps the local member query and the
     * preview list, and getGroupMembers trims its list back to this size after adding the add and
     * delete buttons.
     */
    public final static int MEMBER_COUNT_LIMIT = 10;

    /**
     * Closes this page when the local broadcast registered in registerEvent arrives; the filter
     * registers a single action, and the equals check repeats it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("destory_chat_setting_activity")) {
                finish();
            }
        }
    };

    /**
     * Created lazily on the first successful tag-config request and then reused, so later taps
     * only refresh its selection instead of fetching the config again.
     */
    GroupTagDialog tagDialog;
    /**
     * True while a tag-config request is in flight, so repeated taps before the reply cannot send
     * duplicate requests or create a second dialog.
     */
    private boolean isReqTagConfig;

    /**
     * Starts the page with only a session id and mode, so the source, owner and recommendation
     * extras all take their defaults.
     */
    public static void openGroupChat(Context context, String sessionId, int modeType) {
        Intent intent = new Intent(context, GroupChatSettingActivity.class);
        intent.putExtra(SESSION_ID, sessionId);
        intent.putExtra(MODE_TYPE, modeType);
        context.startActivity(intent);
    }

    /**
     * Keeps the order initView, initData, registerEvent: initData writes to views that initView
     * binds. registerEvent still runs when initData has called finish, so onDestroy always has
     * registrations to remove.
     */
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        this.setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_group_chat_setting);
        initView();
        initData();
        registerEvent();
    }

    /**
     * Reports a page view on every resume with the id from getPageId; only the visitor page adds
     * the source and source_id map, and the other modes pass null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> pageCommMap = null;
        if (modeType == MODE_VISIT) {
            pageCommMap = getVisitPageCommMap();
        }
        DataReportManager.reportModuleLogData(getPageId(), 500001, 5, 6, 27, pageCommMap);
    }

    /**
     * Maps the mode to a reporting page id: create and visit have their own ids, and settings or
     * any unknown mode returns the third.
     */
    private int getPageId() {
        if (modeType == MODE_CREATE) {
            return 106028;
        }
        if (modeType == MODE_VISIT) {
            return 106030;
        }
        return 106014;
    }

    /**
     * Returns quietly when there is no intent, and closes the page when the session id does not
     * name a group chat, before any mode or group id is read.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null)
            return;
        sessionId = intent.getStringExtra(SESSION_ID);
        boolean ischat = SessionHelper.isGroupChat(sessionId);
        if (!ischat) {
            TLog.e(TAG, "sessionId : %s is invalid", sessionId);
            finish();
            return;
        }

        source = intent.getIntExtra(SOURCE, 0);
        sourceId = intent.getIntExtra(SOURCE_ID, 0);

        // The mode defaults to the visitor page, so an intent without MODE_TYPE shows the
        // read-only introduction with the join button.
        modeType = getIntent().getIntExtra(MODE_TYPE, MODE_VISIT);
        isOwner = getIntent().getBooleanExtra(IS_OWNER, false);
        groupId = SessionHelper.getGroupIdFromSessionId(sessionId);
        myUserId = AccountMgr.getInstance().getMyselfUserId();

        // Length of the scroll view's fading edge: 0 in settings mode, and 230dp in the create and
        // visit modes, which show the bottom action bar.
        int emptyHeight = 0;
        if (modeType == MODE_SETTING) {
            setTitle("群聊设置");
            chatSettingContainer.setVisibility(View.VISIBLE);
            chatBottomContainer.setVisibility(View.GONE);
            quitBtn.setText(isOwner ? "解散群聊" : "退出群聊");
            updateGroupAdmin();
            if (isOwner) {
                chatShowLayout.setVisibility(View.VISIBLE);
            } else {
                chatShowLayout.setVisibility(View.GONE);
            }
        } else if (modeType == MODE_CREATE) {
            setTitle("创建成功");
            findViewById(R.id.group_name_item_arrow).setVisibility(View.GONE);
            findViewById(R.id.group_id_item_copy).setVisibility(View.GONE);
            findViewById(R.id.group_desc_item_arrow).setVisibility(View.GONE);
            findViewById(R.id.group_bulletin_item).setVisibility(View.GONE);
            findViewById(R.id.group_member_item_arrow).setVisibility(View.GONE);
            findViewById(R.id.group_member_item_info).setVisibility(View.GONE);
            findViewById(R.id.group_game_mode_item_arrow).setVisibility(View.GONE);
            findViewById(R.id.group_theme_item_arrow).setVisibility(View.GONE);
            chatShowLayout.setVisibility(View.GONE);
            disableCrossLayout.setVisibility(View.VISIBLE);
            chatSettingContainer.setVisibility(View.GONE);
            chatBottomContainer.setVisibility(View.VISIBLE);
            bottomActionBtn.setText("进入群聊");
            emptyHeight = DeviceUtils.dp2px(this, 230.0f);
        } else if (modeType == MODE_VISIT) {
            setTitle("群聊介绍");
            findViewById(R.id.group_bulletin_item).setVisibility(View.GONE);
            findViewById(R.id.group_game_mode_item_arrow).setVisibility(View.GONE);
            findViewById(R.id.group_theme_item_arrow).setVisibility(View.GONE);
            chatSettingContainer.setVisibility(View.GONE);
            chatBottomContainer.setVisibility(View.VISIBLE);
            chatShowLayout.setVisibility(View.GONE);
            // The join button starts disabled if this user applied to this session within the last
            // hour, using the same check that applyJoinGroup makes before sending.
            updateBottomApplyBtn(canApplyJoin(sessionId));
            bottomShareLayout.setVisibility(View.GONE);
            emptyHeight = DeviceUtils.dp2px(this, 230.0f);
        }
        scrollView.setFadingEdgeLength(emptyHeight);

        // 更新群信息
        groupContact = ContactManager.getInstance().getContact(groupId);
        // Fills the header and member grid from the local cache first, so the page shows something
        // before any network reply; the requests below overwrite these views.
        if (groupContact != null) {
            groupNameTv.setText(groupContact.f_roleName);
            updateAvatar(groupContact.f_roleIcon);
            setAvatarUrl(groupContact.f_roleIcon);
            updateDisplayGroupId(groupContact.f_roleId);
            updateGroupMember(groupContact); // 先从本地取群成员
        }

        // The visitor page uses the preview request because the user is not a member; the other
        // two modes load full session info, which also refreshes the settings toggles.
        if (modeType == MODE_VISIT) {
            getGroupPreview();
        } else {
            getGroupSettingInfo();
        }
    }

    private void initView() {
        scrollView = (FadeScrollView) findViewById(R.id.scroll_view);
        avatar = (ImageView) findViewById(R.id.avatar);
        avatarEditIcon = (ImageView) findViewById(R.id.edit_icon);
        // Click listeners are set here for every mode; each handler checks modeType and
        // permissions itself, so the create and visit modes mostly answer with a toast or nothing.
        findViewById(R.id.avatar_area).setOnClickListener(v -> onClickAvatar());

        // 群名称
        groupNameTv = (TextView) findViewById(R.id.group_name);
        findViewById(R.id.group_name_item).setOnClickListener(v -> onClickGroupName());

        // 群ID
        groupIdTv = (TextView) findViewById(R.id.group_id);

        // 群简介
        groupDescTv = (TextView) findViewById(R.id.group_desc);
        groupDescTipTv = (TextView) findViewById(R.id.group_desc_tip);
        findViewById(R.id.group_desc_item).setOnClickListener(v -> onClickGroupDesc());

        // 群公告
        groupBulletinTv = (TextView) findViewById(R.id.group_bulletin);
        groupBulletinTipTv = (TextView) findViewById(R.id.group_bulletin_tip);
        findViewById(R.id.group_bulletin_item).setOnClickListener(v -> onClickGroupBulletin());

        // 群成员
        groupMemberTv = (TextView) findViewById(R.id.group_member_desc);
        findViewById(R.id.group_member_item).setOnClickListener(v -> onClickGroupMemberItem());

        // 游戏模式
        gameModeLayout = findViewById(R.id.group_game_mode_item);
        gameModeLayout.setOnClickListener((view) -> handleTagModify());
        gameModeTv = (TextView) findViewById(R.id.game_mode_name);

        // 主题
        themeLayout = findViewById(R.id.group_theme_item);
        themeLayout.setOnClickListener((view) -> handleTagModify());
        themeTv = (TextView) findViewById(R.id.theme_name);

        certSchoolLayout = findViewById(R.id.group_cert_school_item);
        certSchoolTv = (TextView) findViewById(R.id.group_cert_school_name);

        // 群成员列表
        memberRecyclerView = (RecyclerView) findViewById(R.id.group_member_list);
        // Five-column grid; with at most MEMBER_COUNT_LIMIT cells it shows at most two rows of
        // member avatars and buttons.
        PGGridLayoutManager layoutManager = new PGGridLayoutManager(this, 5);
        memberRecyclerView.setLayoutManager(layoutManager);
        memberRecyclerView.setNestedScrollingEnabled(false);
        memberAdapter = new ChatMemberAdapter(this);
        // The clicked cell is read from the adapter's current data by position, so it matches the
        // most recent list set by updateGroupMember.
        memberAdapter.setOnItemClickListener((adapter, view, position) -> {
            GroupMember groupMember = memberAdapter.getData().get(position);
            onMemberItemClick(groupMember);
        });
        memberRecyclerView.setAdapter(memberAdapter);

        // 群设置信息布局
        chatSettingContainer = findViewById(R.id.chat_setting_container);

        // 只允许本校入群
        schoolLimitLayout = findViewById(R.id.chat_school_limit_ll);
        schoolLimitCb = (CheckBox) findViewById(R.id.chat_school_limit_cb);
        // For these checkboxes the click listener runs after the box has already toggled, so each
        // handler reads isChecked as the new value the user asked for.
        schoolLimitCb.setOnClickListener((view) -> onClickSchoolLimit());

        // 禁止跨服加入
        disableCrossLayout = findViewById(R.id.chat_disable_cross_ll);
        disableCrossCb = (CheckBox) findViewById(R.id.chat_disable_cross_cb);
        disableCrossCb.setOnClickListener((view) -> onClickDisableCross());

        // 消息免打扰
        unNotifyCb = (CheckBox) findViewById(R.id.chat_un_notify_cb);
        unNotifyCb.setOnClickListener((view) -> onClickUnNotify());

        // 置顶
        makeTopCb = (CheckBox) findViewById(R.id.chat_make_top_cb);
        makeTopCb.setOnClickListener((view) -> onClickMakeTop());

        // 战绩
        battleAuthCb = (CheckBox) findViewById(R.id.chat_battle_auth_cb);
        battleAuthCb.setOnClickListener((view) -> onClickBattleAuth());

        // 展示到个人主页
        chatShowLayout = findViewById(R.id.chat_layout_show);
        showCb = (CheckBox) findViewById(R.id.chat_show_cb);
        showCb.setOnClickListener((view) -> onClickShow());

        shareBtn = (TextView) findViewById(R.id.chat_share_btn);
        shareBtn.setOnClickListener((view) -> onClickShare());

        reportBtn = (TextView) findViewById(R.id.chat_report_btn);
        reportBtn.setOnClickListener((view) -> onClickReport());

        quitBtn = (TextView) findViewById(R.id.chat_quit_btn);
        quitBtn.setOnClickListener((view) -> onClickQuit());

        groupAdminView = findViewById(R.id.chat_group_admin_ll);
        groupAdminView.setOnClickListener((view) -> onClickGroupAdmin());

        // 底部操作按钮
        chatBottomContainer = findViewById(R.id.chat_bottom_container);
        bottomActionBtn = (TextView) findViewById(R.id.bottom_action_btn);
        bottomActionBtn.setOnClickListener((view) -> onClickBottomActionBtn());
        bottomShareLayout = findViewById(R.id.bottom_share_layout);
        bottomShareCb = (CheckBox) findViewById(R.id.bottom_share_cb);
        bottomShareCb.setOnClickListener(v -> onClickShareCb());
    }

    /**
     * Pairs two registrations that onDestroy removes: the self-member-modify event, handled in
     * eventProc, and the local broadcast that closes this page.
     */
    private void registerEvent() {
        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.ON_SELF_GROUP_MEMBER_MODIFY, this);

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("destory_chat_setting_activity"));
    }

    private void updateAvatar(String url) {
        GlideUtil.with(this).load(url)
                .apply(OptionsUtil.sAvatarGroupOptions)
                .into(avatar);
    }

    /**
     * Replaces the group-id row's click listener on every call, so copying always uses the id from
     * the latest of the cache, session-info or preview updates.
     */
    private void updateDisplayGroupId(long roleId) {
        findViewById(R.id.group_id_item).setOnClickListener(v -> onClickGroupId(roleId));
        groupIdTv.setText(String.valueOf(roleId));
    }

    /**
     * Shows the admin entry and the avatar edit badge to the owner or an admin; this depends on
     * isOwner and GroupAdminShipManager, so it is called again after the session-info reply.
     */
    private void updateGroupAdmin() {
        if (isOwnerOrAdmin()) {
            groupAdminView.setVisibility(View.VISIBLE);
            avatarEditIcon.setVisibility(View.VISIBLE);
        } else {
            groupAdminView.setVisibility(View.GONE);
            avatarEditIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The cached Session sets the three toggles at once even when offline. The session-info
     * request then fills the header, tags and members, and in settings mode two more requests
     * refresh mute state and members; the shown code does not fix the order of their replies.
     */
    private void getGroupSettingInfo() {
        Session session = SessionMgr.getInstance().getSession(sessionId);
        if (session != null) {
            // Pinning is stored as a timestamp in seconds by onClickMakeTop, so any positive value
            // means pinned and 0 means not pinned.
            makeTopCb.setChecked(session.f_pushTopTime > 0);
            // These codes match what the toggle handlers send: onClickUnNotify sends 20002 when
            // muted, so this local value pre-checks the box before the server setting arrives.
            unNotifyCb.setChecked(session.f_notifyState == 20002);
            battleAuthCb.setChecked(session.f_battleAuthFlag == 50001);
        }

        // Offline, the page keeps the cached values and stays open, unlike getGroupPreview, which
        // closes the visitor page.
        if (!NetTools.getInstance().isConnected()) {
            showToast("网络不可用，请检查网络");
            return;
        }

        // The failure branch shows the server message and leaves the cached values on screen; a
        // reply after the page is destroyed is dropped before any view is touched.
        new PGSessionInfoAccess(sessionId).doSend((code, msg, rsp) -> {
            if (code != 0 || isDestroyed_()) {
                TGTToast.showToast(msg);
                return;
            }

            // The reply JSON is parsed into typed response classes; the group fields then drive
            // the same update helpers that the preview path uses.
            IMGetSessionInfoRsp sessionInfoRsp = JsonUtils.fromJson(rsp.toString(), IMGetSessionInfoRsp.class);
            IMGroup group = sessionInfoRsp.sessionInfo.group;

            groupNameTv.setText(group.groupName);
            updateDisplayGroupId(group.groupId);
            updateGroupDesc(group.groupDesc);
            updateGroupBulletin(group.groupBulletin);
            updateGroupGameMode(group.gameMode);
            updateGroupTheme(group.theme);
            updateCertSchool(group.theme, group.certifiedSchool, group.schoolLimit);
            updateAvatar(group.thumbGroupPhotoUrl);
            // The avatar view loads the thumbnail URL, while the full-size groupPhotoUrl is kept
            // for the enlarged view in onClickAvatar.
            setAvatarUrl(group.groupPhotoUrl);
            updateGroupAdmin();
            // Checked only for 30002; onClickDisableCross sends the new state as a boolean, and
            // the code 30002 does not appear in this class.
            disableCrossCb.setChecked(group.disableCrossServerJoin == 30002);

            // Re-reads the contact from ContactManager instead of keeping the one from initData,
            // and rebuilds the member grid from it.
            groupContact = ContactManager.getInstance().getContact(groupId);
            updateGroupMember(groupContact);

            // 40002 is the same value onClickShow sends when the box is checked, so the box
            // reflects the last saved choice.
            showCb.setChecked(sessionInfoRsp.sessionInfo.publicToHomePageFlag == 40002);
        });


        if (modeType == MODE_SETTING) {
            new PGGetSessionSettingAccess(sessionId).doSend((code, msg, rsp) -> {
                if (code != 0 || isDestroyed_()) {
                    return;
                }
                // The server mute setting replaces whatever the cached Session pre-checked earlier
                // in this method.
                unNotifyCb.setChecked(rsp);
            });

            // On success this only rebuilds the grid from the already cached groupContact; it
            // reads nothing from the reply itself.
            new PGGetChatterInfoAccess(sessionId).doSend((code, msg, rsp) -> {
                if (code != 0 || isDestroyed_()) {
                    return;
                }
                updateGroupMember(groupContact);
            });

        }
    }

    private void getGroupPreview() {
        // The visitor page closes when offline, because it has no settings data of its own to
        // show.
        if (!NetTools.getInstance().isConnected()) {
            showToast("网络不可用，请检查网络");
            finish();
            return;
        }

        // 获取群预览信息
        new PGGroupPreviewAccess(sessionId).doSend((code, msg, rsp) -> {
            // On success every header field and the member grid come from the preview; on any
            // nonzero code the message is shown and the page closes.
            if (code == 0) {
                IMGroupPreviewRsp previewRsp = JsonUtils.fromJson(rsp.toString(), IMGroupPreviewRsp.class);
                QueryGroupInfo queryGroupInfo = previewRsp.groupInfo;

                groupNameTv.setText(queryGroupInfo.groupName);
                updateDisplayGroupId(queryGroupInfo.groupId);
                updateGroupDesc(queryGroupInfo.groupDesc);
                updateGroupGameMode(queryGroupInfo.gameMode);
                updateGroupTheme(queryGroupInfo.theme);
                updateCertSchool(queryGroupInfo.theme, queryGroupInfo.certifiedSchool, queryGroupInfo.schoolLimit);
                updateAvatar(queryGroupInfo.thumbGroupPhotoUrl);

                // Uses the preview overload, which builds temporary Contacts from the reply's user
                // list instead of reading local group membership.
                updateGroupMember(queryGroupInfo, previewRsp.userInfoList);

                // Kept only for the join report in onClickBottomActionBtn; it is never used for
                // permission checks.
                groupOwnerId = queryGroupInfo.creator.userId;
                return;
            }
            TGTToast.showToast(msg);
            finish();
        });
    }

    /**
     * An empty or null description hides the text view and shows the placeholder tip; otherwise
     * the reverse.
     */
    private void updateGroupDesc(String desc) {
        groupDescTv.setText(desc);
        if (TextUtils.isEmpty(desc)) {
            groupDescTv.setVisibility(View.GONE);
            groupDescTipTv.setVisibility(View.VISIBLE);
        } else {
            groupDescTv.setVisibility(View.VISIBLE);
            groupDescTipTv.setVisibility(View.GONE);
        }
    }

    /**
     * The same rule as updateGroupDesc: an empty bulletin shows the placeholder tip instead of the
     * text.
     */
    private void updateGroupBulletin(String bulletin) {
        groupBulletinTv.setText(bulletin);
        if (TextUtils.isEmpty(bulletin)) {
            groupBulletinTv.setVisibility(View.GONE);
            groupBulletinTipTv.setVisibility(View.VISIBLE);
        } else {
            groupBulletinTv.setVisibility(View.VISIBLE);
            groupBulletinTipTv.setVisibility(View.GONE);
        }
    }

    /**
     * Owners and admins in settings mode get an editor, other members only get a toast, and
     * visitors are told to join first; the create mode does nothing. Both settings branches
     * report, with ext1 "1" or "2".
     */
    private void onClickGroupName() {
        if (modeType == MODE_SETTING && isOwnerOrAdmin()) {
            BottomEditTextDialog bottomEditTextDialog = new BottomEditTextDialog(this);
            // The dialog starts with the current name; the callback runs on submit and does its
            // own connectivity check before sending the rename request.
            bottomEditTextDialog.showBottomDialog("群名称", "请输入群聊名称", groupNameTv.getText(), false, 2, 12, (groupName) -> {
                if (!NetTools.getInstance().isConnected()) {
                    showToast("设置失败，请检查网络");
                    return;
                }
                showProgress("修改中...");
                new PGUpdateGroupNameAccess(sessionId, groupName).doSend((code, msg, rsp) -> {
                    hideProgress();
                    // Success writes the new name into the cached Session and Contact and then the
                    // label, so other screens that read these caches see it. On failure the dialog
                    // stays open so the text can be sent again.
                    if (code == 0) {
                        Session session = SessionMgr.getInstance().getSession(sessionId);
                        if (session != null) {
                            session.f_roleName = groupName;
                            SessionStorage.getInstance().update(session);
                        }
                        Contact contact = ContactManager.getInstance().getContact(groupId);
                        if (contact != null) {
                            contact.f_roleName = groupName;
                            ContactModel.Companion.get().update(contact);
                        }
                        groupNameTv.setText(groupName);
                        bottomEditTextDialog.dismiss();
                        TGTToast.showToast("修改群名称成功");
                    } else {
                        TGTToast.showToast(msg);
                    }
                });
            });
            Map<String, String> comm = getExtMap("1");
            DataReportManager.reportModuleLogData(106014, 200270, 2, 6, 33, comm);
        } else if (modeType == MODE_SETTING) {
            TGTToast.showToast("只有群主和管理员可以修改群名称");
            Map<String, String> comm = getExtMap("2");
            DataReportManager.reportModuleLogData(106014, 200270, 2, 6, 33, comm);
        } else if (modeType == MODE_VISIT) {
            TGTToast.showToast("加入群聊后可查看");
        }
    }

    /**
     * Does nothing in create mode, where the copy icon is hidden; otherwise it puts the id into
     * the clipboard as plain text, for example 123456 becomes the string "123456".
     */
    private void onClickGroupId(long roleId) {
        if (modeType == MODE_CREATE) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", String.valueOf(roleId));
        cm.setPrimaryClip(mClipData);
        TGTToast.showToast("复制成功！");
        DataReportManager.reportModuleLogData(getPageId(), 200471, 2, 6, 33, null);
    }

    /**
     * The same gating as onClickGroupName. Members without edit rights see a read-only text
     * dialog, or a "no description" toast when it is empty.
     */
    private void onClickGroupDesc() {
        if (modeType == MODE_SETTING && isOwnerOrAdmin()) {
            BottomEditTextDialog bottomEditTextDialog = new BottomEditTextDialog(this);
            bottomEditTextDialog.showBottomDialog("群简介", "请输入群聊简介", groupDescTv.getText(), true, 0, 50, (groupDesc) -> {
                if (!NetTools.getInstance().isConnected()) {
                    showToast("设置失败，请检查网络");
                    return;
                }
                showProgress("修改中...");
                // After a successful reply the text is applied through updateGroupDesc, so
                // clearing the description brings the placeholder tip back.
                new PGUpdateGroupInfoAccess(sessionId).updateDesc(groupDesc, (code, msg, rsp) -> {
                    hideProgress();
                    if (code == 0 && !isDestroyed_()) {
                        updateGroupDesc(groupDesc);
                        bottomEditTextDialog.dismiss();
                        TGTToast.showToast("修改群简介成功");
                    } else {
                        TGTToast.showToast(msg);
                    }
                });
            });
            Map<String, String> comm = getExtMap("1");
            DataReportManager.reportModuleLogData(getPageId(), 200475, 2, 6, 33, comm);
        } else if (modeType == MODE_SETTING) {
            if (TextUtils.isEmpty(groupDescTv.getText().toString())) {
                TGTToast.showToast("暂无群简介");
            } else {
                BottomTextDialog bottomTextDialog = new BottomTextDialog(this);
                bottomTextDialog.showBottomDialog("群简介", groupDescTv.getText().toString());
            }
            Map<String, String> comm = getExtMap("1");
            DataReportManager.reportModuleLogData(getPageId(), 200475, 2, 6, 33, comm);
        } else if (modeType == MODE_VISIT) {
            TGTToast.showToast("加入群聊后可查看");
        }
    }

    /**
     * The same three-way gating as the description, for the bulletin; the bulletin row is hidden
     * in the create and visit modes, so in practice only the settings mode reaches it.
     */
    private void onClickGroupBulletin() {
        if (modeType == MODE_SETTING && isOwnerOrAdmin()) {
            BottomEditTextDialog bottomEditTextDialog = new BottomEditTextDialog(this);
            bottomEditTextDialog.showBottomDialog("群公告", "请输入群聊公告", groupBulletinTv.getText(), true, 0, 500, (groupBulletin) -> {
                if (!NetTools.getInstance().isConnected()) {
                    showToast("设置失败，请检查网络");
                    return;
                }
                showProgress("修改中...");
                // A success reply received after the page is destroyed falls through to the else
                // branch and shows the server message instead of updating views.
                new PGUpdateGroupBulletAccess(sessionId, groupBulletin).doSend((code, msg, rsp) -> {
                    hideProgress();
                    if (code == 0 && !isDestroyed_()) {
                        updateGroupBulletin(groupBulletin);
                        bottomEditTextDialog.dismiss();
                        TGTToast.showToast("修改群公告成功");
                    } else {
                        TGTToast.showToast(msg);
                    }
                });
            });
            Map<String, String> comm = getExtMap("1");
            DataReportManager.reportModuleLogData(106014, 200271, 2, 6, 33, comm);
        } else if (modeType == MODE_SETTING) {
            if (TextUtils.isEmpty(groupBulletinTv.getText().toString())) {
                TGTToast.showToast("暂无群公告");
            } else {
                BottomTextDialog bottomTextDialog = new BottomTextDialog(this);
                bottomTextDialog.showBottomDialog("群公告", groupBulletinTv.getText().toString());
            }
            Map<String, String> comm = getExtMap("2");
            DataReportManager.reportModuleLogData(106014, 200271, 2, 6, 33, comm);
        } else if (modeType == MODE_VISIT) {
            TGTToast.showToast("加入群聊后可查看");
        }
    }

    /**
     * Builds the visitor member grid from the preview reply. The count label is set even when the
     * user list is empty, but the grid is left unchanged in that case.
     */
    private void updateGroupMember(QueryGroupInfo previewInfo, List<GroupPreviewUserInfo> memberInfo) {
        groupMemberTv.setText(String.format("群成员（%d/%d）", previewInfo.groupMemberCnt, previewInfo.groupSizeLimit));
        if (memberInfo == null || memberInfo.isEmpty()) {
            return;
        }
        List<Contact> contacts = new ArrayList<>();
        // Takes at most MEMBER_COUNT_LIMIT users: a preview with 25 users yields 10 Contacts, each
        // marked valid, with id, name, icon and gender copied.
        int memberSize = Math.min(memberInfo.size(), MEMBER_COUNT_LIMIT);
        for (int i = 0; i < memberSize; i++) {
            GroupPreviewUserInfo previewUserInfo = memberInfo.get(i);
            Contact contact = new Contact();
            contact.f_userId = previewUserInfo.userId;
            contact.f_userName = previewUserInfo.nickName;
            contact.f_userIcon = previewUserInfo.userIcon;
            contact.f_userSex = previewUserInfo.gender;
            contact.f_hideSex = previewUserInfo.hideGender;
            contact.f_isValid = 1;
            contacts.add(contact);
        }
        // The creator id arrives as a string and is parsed to a long so it can be compared with
        // each Contact's numeric f_userId when the owner is placed first.
        List<GroupMember> members = getGroupMembers(
                contacts,
                Long.parseLong(previewInfo.creator.userId),
                MODE_VISIT
        );
        memberAdapter.setNewData(members);
    }

    /**
     * Rebuilds the grid from local membership for the settings and create modes; it returns
     * without change when the contact is null, so callers may pass an uncached group.
     */
    private void updateGroupMember(Contact groupContact) {
        if (groupContact == null) {
            return;
        }
        groupMemberTv.setText(String.format("群成员（%d/%d）",
                groupContact.f_memberCount, groupContact.f_groupSizeLimit));
        // Asks the membership store for at most MEMBER_COUNT_LIMIT members of this group, which
        // keeps the grid within its ten-cell bound before buttons are added.
        List<Contact> contacts = GroupMemberShipManager.getInstance().getGroupMemberByGroup(
                groupContact.f_roleId,
                MEMBER_COUNT_LIMIT
        );
        List<GroupMember> members = getGroupMembers(
                contacts,
                groupContact.f_owner,
                modeType
        );
        memberAdapter.setNewData(members);
    }

    /**
     * Converts contacts into grid cells: type 0 is a member, type 1 the add button, and type 2 the
     * delete button. Only the settings mode sets the per-member delete flag.
     */
    private List<GroupMember> getGroupMembers(List<Contact> contacts, long groupOwnerId, int modeType) {
        List<GroupMember> groupMembers = new ArrayList<>();
        for (Contact contact : contacts) {
            boolean showDelete;
            if (modeType == MODE_SETTING) {
                showDelete = true;
            } else {
                showDelete = false;
            }
            // 群主排在首位
            if (contact.f_userId == groupOwnerId) {
                // The owner is inserted at index 0 and everyone else is appended, so the owner
                // leads the grid wherever it appears in the input order.
                groupMembers.add(0, new GroupMember(0, true, contact, showDelete));
            } else {
                groupMembers.add(new GroupMember(0, false, contact, showDelete));
            }
        }

        // Only the create and settings modes get action buttons; visitors see members only.
        if (modeType == MODE_CREATE || modeType == MODE_SETTING) {
            // 添加成员按钮
            groupMembers.add(new GroupMember(1, false, null));
            // Keeps the grid within the limit. With 10 members plus the add button the list has 11
            // cells, so index 9 (the tenth member) is removed, leaving 9 members and the add
            // button.
            if (groupMembers.size() > MEMBER_COUNT_LIMIT) {
                groupMembers.remove(MEMBER_COUNT_LIMIT - 1);
            }

            // 删除成员按钮
            if (contacts.size() > 1 && isOwnerOrAdmin()) {
                // The delete button needs at least two members and owner or admin rights.
                // Continuing the example, 11 cells drop index 8, leaving 8 members, add and
                // delete; with 3 members the list is simply 5 cells.
                groupMembers.add(new GroupMember(2, false, null));
                if (groupMembers.size() > MEMBER_COUNT_LIMIT) {
                    groupMembers.remove(MEMBER_COUNT_LIMIT - 2);
                }
            }
        }

        return groupMembers;
    }

    /**
     * Only the two button types react. Add opens the add-member page, flagged as the create flow
     * when modeType is MODE_CREATE; delete opens the member page with its last argument set to
     * true. Member cells do nothing here.
     */
    private void onMemberItemClick(GroupMember member) {
        if (member.type == 1) {
            Map<String, String> comm = getExtMap(isOwner ? "1" : "2");
            DataReportManager.reportModuleLogData(getPageId(), 200479, 2, 6, 33, comm);
            GroupChatAddMemberActivity.launch(this, sessionId, groupId, modeType == MODE_CREATE);
        } else if (member.type == 2) {
            DataReportManager.reportModuleLogData(getPageId(), 200476, 2, 6, 33, null);
            GroupChatMemberActivity.launch(this, sessionId, groupId, true);
        }
    }

    /**
     * Owners and admins pick a new image through the base class's selection dialog; other members
     * only see the enlarged photo when its URL is known. Visitors get a toast, and the create mode
     * does nothing.
     */
    private void onClickAvatar() {
        if (modeType == MODE_SETTING && isOwnerOrAdmin()) {
            showImageSelectDialog();
            Map<String, String> comm = getExtMap("1");
            DataReportManager.reportModuleLogData(getPageId(), 200474, 2, 6, 33, comm);
        } else if (modeType == MODE_SETTING) {
            if (!TextUtils.isEmpty(avatarUrl)) {
                ArrayList<ImgUri> imgs = new ArrayList<>();
                imgs.add(new ImgUri("0", avatarUrl));
                HeadPagerActivity.launchImg(this, 0, false, imgs);
            }
            Map<String, String> comm = getExtMap("2");
            DataReportManager.reportModuleLogData(getPageId(), 200474, 2, 6, 33, comm);
        } else if (modeType == MODE_VISIT) {
            TGTToast.showToast("加入群聊后可查看");
        }
    }

    /**
     * Pinning is local only: it updates the cached Session and storage with no server call, and
     * does nothing if the session is not cached.
     */
    private void onClickMakeTop() {
        Map<String, String> comm = getExtMap(makeTopCb.isChecked() ? "1" : "2");
        DataReportManager.reportModuleLogData(106014, 200262, 2, 6, 33, comm);
        boolean isTop = makeTopCb.isChecked();
        Session session = SessionMgr.getInstance().getSession(sessionId);
        if (session == null) {
            return;
        }
        if (isTop) {
            // Stored in seconds, not milliseconds; getGroupSettingInfo only tests whether it is
            // greater than 0.
            session.f_pushTopTime = System.currentTimeMillis() / 1000;
        } else {
            session.f_pushTopTime = 0;
        }
        SessionStorage.getInstance().update(session);
    }

    /**
     * Sends the new checked state through GroupRankAuthHelper; when offline, and when the reply
     * fails, the box is flipped back, and on failure no message is shown.
     */
    private void onClickBattleAuth() {
        if (!NetTools.getInstance().isConnected()) {
            battleAuthCb.setChecked(!battleAuthCb.isChecked());
            showToast("设置失败，请检查网络");
            return;
        }

        GroupRankAuthHelper.requestBattleAuth(battleAuthCb.isChecked(), groupId, false, (code, msg, rsp) -> {
            if (code != 0) {
                battleAuthCb.setChecked(!battleAuthCb.isChecked());
            }
        });

    }

    /**
     * The report is sent before the connectivity check, so it also records taps that are then
     * undone.
     */
    private void onClickUnNotify() {
        Map<String, String> comm = getExtMap(this.unNotifyCb.isChecked() ? "1" : "2");
        DataReportManager.reportModuleLogData(106014, 200261, 2, 6, 33, comm);

        if (!NetTools.getInstance().isConnected()) {
            this.unNotifyCb.setChecked(!unNotifyCb.isChecked());
            showToast("设置失败，请检查网络");
            return;
        }
        // Sends 20002 for muted and 20001 otherwise; the current show-on-homepage state is passed
        // along in the same request.
        int notifyState = this.unNotifyCb.isChecked() ? 20002 : 20001;
        new PGSetSessionSettingAccess(sessionId, 0, notifyState, 0, showCb.isChecked()).doSend((code, msg, rsp) -> {
            if (code != 0) {
                this.unNotifyCb.setChecked(!unNotifyCb.isChecked());
                showToast(msg);
            }
        });
    }

    /**
     * The dialog has a header item (type 0) and two actions; each action dismisses the group if
     * this user is the owner and leaves it otherwise, and the second also deletes local history.
     */
    private void onClickQuit() {
        ArrayList<BottomOptionDialog.OptionItem> optionItems = new ArrayList<>();

        BottomOptionDialog.OptionItem content = new BottomOptionDialog.OptionItem();
        content.type = 0;
        content.title = isOwner ? "解散后群聊将无法恢复，是否确认解散？" : "是否确认退出群聊？";
        content.titleColor = R.color.Black_A45;
        optionItems.add(content);

        BottomOptionDialog.OptionItem item1 = new BottomOptionDialog.OptionItem();
        item1.title = isOwner ? "仅解散" : "仅退出";
        item1.listener = v -> {
            quitGroup(isOwner, false);
        };
        optionItems.add(item1);

        BottomOptionDialog.OptionItem item2 = new BottomOptionDialog.OptionItem();
        item2.title = isOwner ? "解散并删除聊天记录" : "退出并删除聊天记录";
        item2.listener = v -> {
            quitGroup(isOwner, true);
        };
        optionItems.add(item2);
        new BottomOptionDialog(this).showBottomOptionDialog(optionItems);

        DataReportManager.reportModuleLogData(106014, 200272, 2, 6, 33, null);
    }

    private void onClickReport() {
        ReportActivity.ReportInfo reportInfo = new ReportActivity.ReportInfo();
        reportInfo.title = "群聊举报";
        reportInfo.type = 18;
        reportInfo.category = 18;
        reportInfo.sessionId = sessionId;
        reportInfo.groupId = groupId;
        // The owner id is sent as the reported user, or an empty string when the group contact is
        // not cached.
        reportInfo.userId = groupContact == null ? "" : String.valueOf(groupContact.f_owner);
        ReportActivity.startActivity(this, reportInfo);
    }

    /**
     * Packs a GroupShareInfo snapshot into the bundle under the key "GroupShareInfo", offers two
     * share types, and reports only on a successful share.
     */
    private void onClickShare() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("GroupShareInfo", getGroupShareInfo());

        ShareDialogV2 shareDialog = new ShareDialogV2(this);
        ShareUrlInfo shareUrlInfo = new ShareUrlInfo()
                .setBundle(bundle)
                .setRoleId(-1L)
                .setSupportShareTypes(new int[]{8, 5});
        shareDialog.setShareInfo(shareUrlInfo, new SocialShareCallback() {
            @Override
            public void shareSuccess(int shareTo, BaseShareInfo data) {
                DataReportManager.reportModuleLogData(106014, 20080, 2, 5, 22, null);
            }
        });
        shareDialog.show();
    }


    /**
     * Opens the visitor introduction without recommendation JSON, so backing out posts no feedback
     * event.
     */
    public static void openGroupChatIntro(Context context, String sessionId, int source, int sourceId) {
        openGroupChatIntro(context, sessionId, source, sourceId, null);
    }

    public static void openGroupChatIntro(Context context, String sessionId, int source, int sourceId, String notifyJson) {
        Intent intent = new Intent(context, GroupChatSettingActivity.class);
        intent.putExtra(SESSION_ID, sessionId);
        intent.putExtra(MODE_TYPE, MODE_VISIT);
        intent.putExtra(SOURCE, source);
        intent.putExtra(SOURCE_ID, sourceId);
        intent.putExtra(REC_NOTIFY_JSON, notifyJson);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Receives the image that the base class delivers with its full and thumbnail URLs, and saves
     * both to the group on the server.
     */
    @Override
    public void onPicGet(UploadFile file, String photoUrl, String thumbPhotoUrl) {
        // On success the thumbnail URL is written to the cached Session and Contact, and the view
        // shows the local original file, so it updates without downloading the picture again.
        new PGUpdateGroupInfoAccess(sessionId).updatePhotoUrl(photoUrl, thumbPhotoUrl, (code, msg, rsp) -> {
            if (code == 0) {
                Session session = SessionMgr.getInstance().getSession(sessionId);
                if (session != null) {
                    session.f_roleIcon = thumbPhotoUrl;
                    SessionStorage.getInstance().update(session);
                }
                Contact contact = ContactManager.getInstance().getContact(groupId);
                if (contact != null) {
                    contact.f_roleIcon = thumbPhotoUrl;
                    ContactModel.Companion.get().update(contact);
                }
                avatar.setVisibility(View.VISIBLE);
                GlideUtil.with(this).load(file.oriPath).into(avatar);
            } else {
                TGTToast.showToast(msg);
            }
        });
    }

    /**
     * Reacts only to the self-member-modify event whose Long payload equals this group's id;
     * events for other groups or with other payload types are ignored.
     */
    @Override
    public void eventProc(EventId id, Object param) {
        if (id == EventId.ON_SELF_GROUP_MEMBER_MODIFY && param instanceof Long) {
            long groupId = (long) param;
            if (groupId == this.groupId) {
                // Posted to the main looper so the adapter and label updates run on the UI thread.
                // It reuses the groupContact field, so the count label shows that object's counts
                // while the member list is queried again.
                MainLooper.getInstance().post(() -> {
                    updateGroupMember(groupContact);
                });
            }
        }
    }

    public void setAvatarUrl(String url) {
        avatarUrl = url;
    }

    /**
     * A RESULT_OK result for request code 4 closes this page as well; results for other codes are
     * left to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 4) {
            finish();
        }
    }


    /**
     * The same revert pattern as the other server toggles, plus a confirmation toast whose text
     * depends on the new state.
     */
    private void onClickDisableCross() {
        DataReportManager.reportModuleLogData(getPageId(), 200501, 2, 6, 33,
                getExtMap(disableCrossCb.isChecked() ? "1" : "2"));

        if (!NetTools.getInstance().isConnected()) {
            disableCrossCb.setChecked(!disableCrossCb.isChecked());
            showToast("设置失败，请检查网络");
            return;
        }

        new PGUpdateGroupInfoAccess(sessionId).updateDisableCross(
                disableCrossCb.isChecked(), (code, msg, rsp) -> {
                    if (code != 0) {
                        disableCrossCb.setChecked(!disableCrossCb.isChecked());
                        showToast(msg);
                    } else {
                        showToast(disableCrossCb.isChecked() ?
                                getString(R.string.chat_group_disable_cross_server) :
                                getString(R.string.chat_group_enable_cross_server));
                    }
                });

    }


    /**
     * Only reports the checkbox change; the checked state is read later in onClickBottomActionBtn.
     */
    private void onClickShareCb() {
        DataReportManager.reportModuleLogData(getPageId(), 200477, 2, 6,
                33, getExtMap(bottomShareCb.isChecked() ? "1" : "2"));
    }

    /**
     * Create mode may post a moment, then opens the chat and closes this page. Visit mode tries to
     * join and records the attempt; the create and visit modes are the ones that show this button.
     */
    private void onClickBottomActionBtn() {
        if (modeType == MODE_CREATE) {
            if (bottomShareCb.isChecked()) {
                addCreateGroupChatMoment();
            }
            // The recommended-users flag from the launching intent is passed on to the chat page;
            // it defaults to false.
            boolean isRec = getIntent().getBooleanExtra("KEY_REC_GROUP_USERS", false);
            ChatActivity.startGameChat(this, sessionId, isRec);
            finish();
        } else if (modeType == MODE_VISIT) {
            applyJoinGroup();
            // Set before the report, whatever applyJoinGroup did, so backing out afterwards skips
            // the recommendation feedback.
            isApplyGroup = true;
            Map<String, String> exts = getVisitPageCommMap();
            exts.put("ext1", sessionId);
            exts.put("ext6", groupOwnerId);
            DataReportManager.reportModuleLogData(getPageId(), 200460, 2, 6, 33, exts);
        }
    }

    /**
     * Returns a new mutable map holding only ext1, so callers can add keys without touching other
     * reports.
     */
    private Map<String, String> getExtMap(String ext1) {
        Map<String, String> map = new HashMap<>();
        map.put("ext1", ext1);
        return map;
    }

    /**
     * Only settings mode opens the full member list; visitors get a toast, and the create mode
     * does nothing.
     */
    private void onClickGroupMemberItem() {
        if (modeType == MODE_SETTING) {
            DataReportManager.reportModuleLogData(getPageId(), 200398, 2, 6, 33, null);
            GroupChatMemberActivity.launch(this, sessionId, groupId);
        } else if (modeType == MODE_VISIT) {
            TGTToast.showToast("加入群聊后可查看");
        }
    }

    private void onClickGroupAdmin() {
        String ext = String.valueOf(groupId);
        DataReportManager.reportModuleLogData(getPageId(), 200507, 2, 6, 33, getExtMap(ext));
        GroupChatAdminSettingActivity.launch(this, sessionId, groupId, isOwner);
    }

    /**
     * Builds a one-off request for command 4013 with userId, sessionId and a flag (40002 when
     * checked, 40001 otherwise); the callback flips the box back on a nonzero code.
     */
    private void onClickShow() {
        if (!NetTools.getInstance().isConnected()) {
            showCb.setChecked(!showCb.isChecked());
            showToast("设置失败，请检查网络");
            return;
        }

        PGSimpleAccess access = new PGSimpleAccess(4013) {

            @Override
            public void onRecvMsg(int retCode, String errMsg, JSONObject data) {
                if (retCode != 0) {
                    showCb.setChecked(!showCb.isChecked());
                    GroupChatSettingActivity.this.showToast(errMsg);
                } else {
                    GroupChatSettingActivity.this.showToast("设置成功");
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AccountMgr.getInstance().getMyselfUserId());
            jsonObject.put("sessionId", sessionId);
            // The caught block only prints the stack trace, and the request is still sent with
            // whatever fields were set.
            jsonObject.put("publicToHomePageFlag", showCb.isChecked() ? 40002 : 40001);
        } catch (Exception e) {
            e.printStackTrace();
        }

        access.sendMsg(jsonObject);

    }


    /**
     * Looked up on each call from GroupAdminShipManager using the group id and the current user id
     * set in initData.
     */
    private boolean isAdmin() {
        return GroupAdminShipManager.getInstance().isGroupAdmin(
                groupId,
                myUserId
        );
    }

    /**
     * Used for every edit check in this class; the owner flag comes only from the intent, while
     * admin status is looked up live.
     */
    private boolean isOwnerOrAdmin() {
        return isOwner || isAdmin();
    }

    /**
     * Shared by dismiss and leave. hideProgress runs first in both branches; on failure only the
     * message is shown and the page stays open.
     */
    private void handleQuitResult(boolean isDismiss, boolean isDeleteRecord, int code, String msg) {
        hideProgress();
        if (code == 0) {
            // Deleting history removes the contact and the group relation; otherwise the relation
            // is kept and marked as quit, so the chat history stays.
            if (isDeleteRecord) {
                ContactModel.Companion.get().del(groupContact);
                SessionHelper.deleteGroupShip(groupId);
            } else {
                SessionHelper.updateQuitGroupShip(groupId); // 更新为无效成员
            }

            TGTToast.showToast(isDeleteRecord
                    ? isDismiss
                    ? "解散群聊并删除聊天记录成功"
                    : "退出群聊并删除聊天记录成功"
                    : isDismiss
                    ? "解散群聊成功"
                    : "退出群聊成功"
            );
            // Status 1 is sent after quitting, while a successful join sends status 0.
            sendSearchGroupChangedMsg(1);
            // The last argument is true when history was kept, so listeners can tell a quit from a
            // removal.
            EventCenter.getInstance().nofityEvent(EventId.ON_CHAT_GROUP_CHANGE, groupId, !isDeleteRecord);

            // 解散或退出后结束当前页面
            Intent intent = new Intent();
            // Carries isDeleteRecord under this key, so the caller learns whether local history
            // was removed, whether or not the group was dismissed.
            intent.putExtra("EXIT_BY_DISSOLVE_SELF_GROUP", isDeleteRecord);
            setResult(RESULT_OK, intent);

            finish();
        } else {
            TGTToast.showToast(msg);
        }
    }

    /**
     * Callers pass isOwner as isDismiss, so owners dismiss the group and others leave it; both
     * requests carry the current account's user id.
     */
    private void quitGroup(boolean isDismiss, boolean isDeleteRecord) {
        if (isDismiss) {
            showProgress("解散中...");
            new PGDismissGroupAccess(sessionId, AccountMgr.getUserId())
                    .doSend((code, msg, rsp) -> handleQuitResult(true, isDeleteRecord, code, msg));
        } else {
            showProgress("正在退出...");
            new PGLeaveGroupAccess(sessionId, AccountMgr.getUserId())
                    .doSend((code, msg, rsp) -> handleQuitResult(false, isDeleteRecord, code, msg));
        }
    }

    private void sendSearchGroupChangedMsg(int status) {
        PGProtocol.getSearchProtocol().sendSearchGroupChangedMsg(status, sessionId);
    }

    /**
     * An empty game mode hides the whole row instead of showing a blank value.
     */
    final void updateGroupGameMode(String gameMode) {
        if (TextUtils.isEmpty(gameMode)) {
            gameModeLayout.setVisibility(View.GONE);
        } else {
            gameModeLayout.setVisibility(View.VISIBLE);
            gameModeTv.setText(gameMode);
        }
    }

    /**
     * Same rule as the game mode: an empty theme hides its row.
     */
    final void updateGroupTheme(String theme) {
        if (TextUtils.isEmpty(theme)) {
            themeLayout.setVisibility(View.GONE);
        } else {
            themeLayout.setVisibility(View.VISIBLE);
            themeTv.setText(theme);
        }
    }

    /**
     * Only the school-exchange theme shows the certified school. The school-limit toggle appears
     * only to the owner and is checked when schoolLimit is 30003.
     */
    final void updateCertSchool(String theme, String certSchool, int schoolLimit) {
        if (TextUtils.equals(theme, THEME_SCHOOL_EXCHANGE)) { // 高校交流，显示认证学校和仅本校加入
            certSchoolLayout.setVisibility(View.VISIBLE);
            certSchoolTv.setText(certSchool);

            schoolLimitLayout.setVisibility(isOwner ? View.VISIBLE : View.GONE);
            schoolLimitCb.setChecked(schoolLimit == 30003);
        } else {
            certSchoolLayout.setVisibility(View.GONE);
            schoolLimitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Owners and admins in settings mode get the tag dialog; others get no response. An existing
     * dialog is refreshed and shown, otherwise the tag config is fetched once and the dialog is
     * built from it.
     */
    private void handleTagModify() {
        if (modeType == MODE_SETTING && isOwnerOrAdmin()) {
            // Captured at click time to preselect the current tags in the dialog.
            String gameMode = gameModeTv.getText() == null ? null : gameModeTv.getText().toString();
            String theme = themeTv.getText() == null ? null : themeTv.getText().toString();
            // Reusing the dialog keeps the game mode and theme lists from the first request and
            // only updates the selection and school-limit state.
            if (tagDialog != null) {
                tagDialog.setSchoolLimit(schoolLimitCb.isChecked());
                tagDialog.updateSelect(gameMode, theme);
                tagDialog.showDialog();
                return;
            }
            if (isReqTagConfig) {
                return;
            }
            // Cleared inside the reply callback on both success and failure, so a failed request
            // lets the next tap try again.
            isReqTagConfig = true;
            IMGetCreateGroupConfigReq req = new IMGetCreateGroupConfigReq();
            req.userId = myUserId;

            String json = JsonUtils.toJson(req);
            // Command 4046 with the current user id as JSON; on success the reply supplies the
            // game mode and theme lists for the dialog.
            new PGBaseAccess(4046, (code, msg, rsp) -> {
                if (code == 0) {
                    IMGetCreateGroupConfigRsp configRsp = JsonUtils.fromJson(rsp.toString(), IMGetCreateGroupConfigRsp.class);

                    tagDialog = new GroupTagDialog(this);
                    tagDialog.setSchoolLimit(schoolLimitCb.isChecked());
                    tagDialog.showDialog(sessionId, configRsp.gameModeList, gameMode, configRsp.themeList, theme, false);
                    tagDialog.setCommitListener(new GroupTagDialog.ICommitListener() {
                        @Override
                        public void onCommitSuccess(IMGroup group) {
                            // The old theme is read before the views are updated, so the
                            // school-exchange notice appears only when the theme has just changed
                            // to it.
                            String oldTheme = themeTv.getText() == null ? null : themeTv.getText().toString();
                            updateGroupGameMode(group.gameMode);
                            updateGroupTheme(group.theme);
                            updateCertSchool(group.theme, group.certifiedSchool, group.schoolLimit);
                            if (!TextUtils.equals(oldTheme, group.theme) && THEME_SCHOOL_EXCHANGE.equals(group.theme)) {
                                showChooseSchoolExchangeDialog();
                            }
                        }

                        @Override
                        public void onCommitFail(int code, String msg) {
                            // 群主未完成高校认证
                            if (code == 15078) {
                                tagDialog.dissmissDialog(true);
                                showNotCertifiedSchoolDialog();
                            }
                        }
                    });
                } else {
                    TGTToast.showToast(msg);
                }
                isReqTagConfig = false;
            }).sendMessage(json);

        }
    }

    /**
     * Owners get a button that opens school certification and reports the tap; others get a single
     * acknowledge button. The dialog shown is reported in both cases.
     */
    final void showNotCertifiedSchoolDialog() {
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setTitleVisibility(View.VISIBLE);
        dialogFragment.setTitle("群主未完成高校认证");
        dialogFragment.setContent("群主完成认证后才可选择该标签");
        if (isOwner) {
            dialogFragment.setRightButtonText("立即认证");
            dialogFragment.setRightOnClickListener((v) -> {
                SchoolCertUtil.gotoSchoolCert(this);
                dialogFragment.dismiss();
                DataReportManager.reportModuleLogData(getPageId(), 200606, 2, 6, 33, getExtMap(isOwner ? "1" : "2"));
            });
        } else {
            dialogFragment.setSingleBtn(true);
            dialogFragment.setLeftButtonText("知道了");
            dialogFragment.setLeftButtonTextColorId(R.color.CgLink_600);
        }
        dialogFragment.show(getSupportFragmentManager(), "notCertified");
        DataReportManager.reportModuleLogData(getPageId(), 300089, 3, 6, 37, getExtMap(isOwner ? "1" : "2"));
    }

    /**
     * Explains the school-exchange theme that was just applied, with a single acknowledge button.
     */
    final void showChooseSchoolExchangeDialog() {
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setTitleVisibility(View.VISIBLE);
        dialogFragment.setTitle("修改成功");
        dialogFragment.setContent("群聊介绍页将展示认证的高校名称，且本群默认仅同校才可加入");
        dialogFragment.setSingleBtn(true);
        dialogFragment.setLeftButtonText("知道了");
        dialogFragment.setLeftButtonTextColorId(R.color.CgLink_600);
        dialogFragment.show(getSupportFragmentManager(), "chooseSchoolExchangeSuc");
    }


    /**
     * Sends the new checked state and flips it back when offline or on failure; only the owner
     * sees this toggle.
     */
    private void onClickSchoolLimit() {
        if (!NetTools.getInstance().isConnected()) {
            schoolLimitCb.setChecked(!schoolLimitCb.isChecked());
            showToast("设置失败，请检查网络");
            return;
        }

        new PGUpdateGroupInfoAccess(sessionId).updateSchoolLimit(
                schoolLimitCb.isChecked(), (code, msg, rsp) -> {
                    if (code != 0) {
                        schoolLimitCb.setChecked(!schoolLimitCb.isChecked());
                        showToast(msg);
                    }
                });

    }


    /**
     * Stops before sending when checkDataAuthorized(true) returns true or the one-hour wait has
     * not passed; otherwise it shows progress, which every reply branch hides.
     */
    private void applyJoinGroup() {
        if (GameAuthChecker.checkDataAuthorized(true) || !canApplyJoin(sessionId)) {
            return;
        }
        showProgress("处理中");
        new PGApplyJoinGroupAccess(sessionId, myUserId).doSend((code, msg, rsp) -> {
            if (code == 0) {
                // A success code with no body counts as a failure. org.json's optInt returns 0 for
                // a missing key, so a body without status is treated as an application sent.
                if (rsp != null) {
                    int status = rsp.optInt("status"); // 0 - 申请成功 1 - 成功加入 其他 - 申请失败
                    if (status == 0) {
                        TGTToast.showToast("已向群主申请入群");
                        // Saving the time and disabling the button keep the one-hour limit in
                        // effect for this page and for any later visit.
                        updateApplyJoinTime(sessionId); // 记录申请入群时间（限制1小时）
                        updateBottomApplyBtn(false);
                    } else if (status == 1) {
                        // A direct join notifies search with status 0 and then replaces this page
                        // with the chat.
                        sendSearchGroupChangedMsg(0);

                        ChatActivity.startGameChat(this, sessionId);
                        this.finish();
                    } else {
                        TGTToast.showToast("申请失败，请重试");
                    }
                } else {
                    TGTToast.showToast("申请失败，请重试");
                }
            } else {
                TGTToast.showToast(msg);
            }
            hideProgress();
        });
    }

    /**
     * True once more than APPLY_LIMIT_INTERVAL (3,600,000 ms) has passed since the saved time. An
     * application made 30 minutes ago gives 1,800,000, so it returns false; after 61 minutes it
     * returns true.
     */
    public boolean canApplyJoin(String sessionId) {
        String key = AccountMgr.getInstance().getUserIdKey(APPLY_JOIN_GROUP_TIME + sessionId);
        long lastApplyTime = ConfigManager.getInstance().getLongConfig(key);
        return System.currentTimeMillis() - lastApplyTime > APPLY_LIMIT_INTERVAL;
    }

    /**
     * Stores the current time in milliseconds under the same per-user, per-session key that
     * canApplyJoin reads.
     */
    public void updateApplyJoinTime(String sessionId) {
        String key = AccountMgr.getInstance().getUserIdKey(APPLY_JOIN_GROUP_TIME + sessionId);
        ConfigManager.getInstance().putLongConfig(key, System.currentTimeMillis());
    }

    /**
     * Sets the label, enabled state, background and text color together, so the button never looks
     * active while it is disabled.
     */
    private void updateBottomApplyBtn(boolean canApply) {
        if (canApply) {
            bottomActionBtn.setText("加入群聊");
            bottomActionBtn.setEnabled(true);
            bottomActionBtn.setBackgroundResource(R.drawable.radius2_g_bran_bg);
            bottomActionBtn.setTextColor(getResources().getColor(R.color.Black_A85));
        } else {
            bottomActionBtn.setText("已发送入群申请");
            bottomActionBtn.setEnabled(false);
            bottomActionBtn.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            bottomActionBtn.setTextColor(getResources().getColor(R.color.Black_A25));
        }
    }

    /**
     * Only sessionId and groupId are set when the group contact is not cached; the owner's
     * nickname is added only when a cached contact matches the owner id.
     */
    private GroupShareInfo getGroupShareInfo() {
        GroupShareInfo groupShareInfo = new GroupShareInfo();
        groupShareInfo.sessionId = sessionId;
        groupShareInfo.groupId = groupId;
        if (groupContact != null) {
            groupShareInfo.groupName = groupContact.f_roleName;

            // 群主
            List<Contact> owners = ContactManager.getInstance().getContactByUserId(groupContact.f_owner);
            if (owners != null && owners.size() > 0) {
                groupShareInfo.groupOwnerNickName = owners.get(0).f_userName;
            }

            groupShareInfo.groupPhoto = groupContact.f_roleIcon;
            groupShareInfo.groupMemberCount = groupContact.f_memberCount;
        }
        return groupShareInfo;
    }

    /**
     * Removes both registrations made in registerEvent, so neither the event handler nor the
     * receiver outlives the page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventRegProxy.unRegAll();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Posts a moment with fixed text and the share snapshot attached as JSON; errors are shown as
     * a toast, and the chat is opened whatever the result.
     */
    private void addCreateGroupChatMoment() {
        String userId = AccountMgr.getUserId();
        long myRoleId = AccountMgr.getInstance().getCurrentRoleId();
        String content = "#最hi的群一起玩# 我刚刚创建了一个群，快加入一起聊天一起玩耍吧！";
        AddMomentScene scene = new AddMomentScene(
                userId, 20004, myRoleId, 1, 1,
                content, "", "", 0, null, "");
        // Serializes the same snapshot used by the share dialog, so both carry the same group
        // fields.
        scene.setGroupInfo(GroupShareInfo.getJsonString(getGroupShareInfo()));

        scene.setCallback((errCode, errSubcode, errMsg, netscene, data) -> {
            if (errCode != 0 || errSubcode != 0) {
                TGTToast.showToast(errMsg);
            }
        });
        SceneCenter.getInstance().doScene(scene);

    }

    /**
     * Returns a new map on each call, so onClickBottomActionBtn can add ext1 and ext6 without
     * changing later reports.
     */
    private Map<String, String> getVisitPageCommMap() {
        Map<String, String> pageCommMap = new HashMap<>();
        pageCommMap.put("source", String.valueOf(source));
        pageCommMap.put("source_id", String.valueOf(sourceId));
        return pageCommMap;
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // The base class handles back first, then the visitor page may post the recommendation
        // feedback event.
        super.onBackPressed();
        if (MODE_VISIT == modeType) {    // 群聊介绍页
            if (!isApplyGroup) {        // 点击加入按钮 / 申请按钮 不处理反馈
                checkShowRecGroupFeedback();
            }
        }
    }


    /**
     * 如果是推荐群，展示反馈
     */
    private void checkShowRecGroupFeedback() {
        // Posts the JSON passed as REC_NOTIFY_JSON so another handler can show feedback; nothing
        // is posted when the extra is missing or empty.
        Intent intent = getIntent();
        if (intent == null) return;

        String json = intent.getStringExtra(REC_NOTIFY_JSON);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        EventCenter.getInstance().postEvent(
                EventId.ON_SHOW_REC_GROUP_FEEDBACK, json);
    }
}
