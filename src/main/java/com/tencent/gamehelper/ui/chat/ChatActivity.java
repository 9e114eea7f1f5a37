/*
 * Hosts one chat screen whose fragment is chosen by the scene string in the launch intent, and
 * offers static starters that build those intents. The starters put the scene, role, user, session
 * and message ids, and optional pending or share bundles, into extras; private chats are opened
 * through a posted Runnable after their ids are validated. onPgCreate sends a logged-out user to
 * the welcome screen, closes on an unknown scene, then adds the fragment and creates the gesture
 * detector. Key events, back presses and restarts reach the fragment through BaseChatInterface
 * before the activity's own handling. A swipe-right gesture closes the screen, but only while the
 * fragment has enabled it.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.tencent.g4p.chat.hallv2.HallChatFragmentV2;
import com.tencent.g4p.chat.teaminvite.TeamInviteChatFragment;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ApplicationUtil;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.ui.chat.interfaces.BaseChatInterface;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.utils.AppDurationUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gvoice.VoiceHelper;
import com.tencent.tlog.b;

import java.util.ArrayList;

public class ChatActivity extends BaseActivity {
    public static final int MAX_INPUT_LENGTH = 200;
    public static final int UR_SESSION_USERID = -100;
    private static final String TAG = "ChatActivity";
    /**
     * Typed by the interface so key, back and restart events can be forwarded without knowing
     * which of the five fragment classes was built; null until initView runs and again after
     * onDestroy.
     */
    private BaseChatInterface mChatFragment;
    private String mChatScenes;
    private String mSessionId;
    /**
     * False by default, so dispatchTouchEvent skips the detector until setNeedBackGesture(true) is
     * called.
     */
    private boolean mNeedBackGesture = false;
    /**
     * Created once in initGestureDetector at the end of onPgCreate; it is not created when
     * onPgCreate returns early.
     */
    private GestureDetector mGestureDetector;
    /**
     * Only onScroll acts; every callback returns false, so the detector observes touches without
     * claiming them.
     */
    private GestureDetector.OnGestureListener mBackListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The down event can be null when the detector did not see the gesture start, so both
            // events are checked before use.
            if (e1 != null && e2 != null) {
                // Closes on a mostly horizontal rightward drag: down at (50, 400) and now at (170,
                // 430) gives dx 120 > 100 and dy 30 < 60, so finish() runs; a leftward or steep
                // drag does nothing. The test repeats on each scroll callback of the same drag.
                if (e2.getX() - e1.getX() > 100 && Math.abs(e1.getY() - e2.getY()) < 60) {
                    finish();
                }
            }
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The fragment gets the first chance; if it consumes the key, the activity's default
        // handling, including back, is skipped.
        if (mChatFragment != null && mChatFragment.dispatchKeyEvent(event)) {
            return true;
        }
        // An IllegalStateException from the framework dispatch is printed and the key reported as
        // not handled instead of crashing the screen.
        try {
            return super.dispatchKeyEvent(event);
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }

        return false;
    }

    /**
     * initView builds a fragment for each scene that passes this check.
     */
    private boolean checkChatScenes(String scenes) {
        // TextUtils.equals treats null as unequal to any of these constants, so a missing scene
        // extra fails the check.
        if (TextUtils.equals(scenes, ChatConstant.GAME_CHAT_SCENES) ||TextUtils.equals(scenes, ChatConstant.UU_CHAT_SCENES)|| TextUtils.equals(scenes, ChatConstant.OFFICAL_CHAT_SCENES)
            ||TextUtils.equals(scenes, ChatConstant.HALL_CHAT_SCENES_V2) || TextUtils.equals(scenes, ChatConstant.TEAM_INVITE_CHAT_SCENES)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        // Written to a global before any other setup; 0 when the intent has no planId extra.
        ApplicationUtil.launchPlanId = getIntent().getIntExtra("planId", 0);
        super.onPgCreate(savedInstanceState);
        VoiceHelper.getInstance().setUserId(AccountMgr.getUserId());
        // A failed or logged-out session goes to the welcome screen and this activity closes
        // before any layout or fragment exists.
        if (AppDurationUtil.isLoginStateFailureOrLogout()){
            PGProtocol.getRouterProtocol().launchWelcomeActivity(this, null);
            finish();
            return;
        }
        setContentView(R.layout.chat_layout_frame);

        mSessionId = getIntent().getStringExtra(ChatConstant.KEY_SESSION_ID);
        mChatScenes = getIntent().getStringExtra(ChatConstant.KEY_CHAT_SCENES);
        // The scene comes only from the intent, so each starter below must set KEY_CHAT_SCENES or
        // the screen closes at once.
        if (!checkChatScenes(mChatScenes)) {
            finish();
            return;
        }
        // initView must run before initGestureDetector; savedInstanceState is passed so the
        // fragment learns whether this is a rebuild.
        initView(savedInstanceState);
        initGestureDetector();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Null when onPgCreate returned early or after onDestroy, hence the check.
        if (mChatFragment != null) {
            mChatFragment.onRestart();
        }
    }

    @Override
    public void onBackPressed() {
        // When the fragment consumes back the empty branch does nothing; otherwise default back
        // runs, and if it throws, the activity is finished directly.
        if (mChatFragment != null && mChatFragment.onBackPressed()) {

        } else {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                finish();
            }
        }
    }

    private void initGestureDetector() {
        // Guarded so a second call keeps the existing detector.
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(this, mBackListener);
        }
    }

    private void initView(Bundle savedInstanceState) {
        // Each branch builds a new fragment and adds it to R.id.content_frame;
        // commitAllowingStateLoss lets the add go through even after state was saved. The casts
        // are needed because add takes a Fragment while the field has the interface type.
        if (TextUtils.equals(mChatScenes, ChatConstant.UU_CHAT_SCENES)) {
            mChatFragment = new PrivateChatFragment();
            getSupportFragmentManager().beginTransaction().setReorderingAllowed(true)
                    .add(R.id.content_frame, (PrivateChatFragment)mChatFragment).commitAllowingStateLoss();
        } else if (TextUtils.equals(mChatScenes, ChatConstant.GAME_CHAT_SCENES)) {
            mChatFragment = new GameChatFragment();
            getSupportFragmentManager().beginTransaction().setReorderingAllowed(true)
                    .add(R.id.content_frame, (GameChatFragment)mChatFragment).commitAllowingStateLoss();
        } else if (TextUtils.equals(mChatScenes, ChatConstant.OFFICAL_CHAT_SCENES)) {
            mChatFragment = new OfficialChatFragment();
            getSupportFragmentManager().beginTransaction().setReorderingAllowed(true)
                    .add(R.id.content_frame, (OfficialChatFragment)mChatFragment).commitAllowingStateLoss();
        } else if (TextUtils.equals(mChatScenes, ChatConstant.HALL_CHAT_SCENES_V2)) {
            mChatFragment = new HallChatFragmentV2();
            getSupportFragmentManager().beginTransaction().setReorderingAllowed(true)
                    .add(R.id.content_frame, (HallChatFragmentV2)mChatFragment).commitAllowingStateLoss();
        } else if (TextUtils.equals(mChatScenes, ChatConstant.TEAM_INVITE_CHAT_SCENES)) {
            mChatFragment = new TeamInviteChatFragment();
            getSupportFragmentManager().beginTransaction().setReorderingAllowed(true)
                    .add(R.id.content_frame, (TeamInviteChatFragment)mChatFragment).commitAllowingStateLoss();
        }
        if (mChatFragment != null) {
            // True only when the activity is being rebuilt from saved state.
            mChatFragment.setIsRecreate(savedInstanceState != null);
        }
    }

    /** Turns the swipe-back gesture on or off for the hosted chat. */
    public void setNeedBackGesture(boolean needBackGesture) {
        mNeedBackGesture = needBackGesture;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Because every mBackListener callback returns false, the detector normally reports
        // unhandled and the event still reaches super.dispatchTouchEvent.
        if (mNeedBackGesture) {
            return mGestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 私聊
     */
    public static void startPrivateChat(Activity activity, AppContact contact) {
        // Only the contact's user id is passed; friend role id is 0 and sender role falls back to
        // 0 without a current role. Since one friend id must be positive, a contact with f_userId
        // 0 or less is refused with a toast.
        Role role = AccountMgr.getInstance().getCurrentRole();
        startPrivateChat(activity, contact.f_userId, 0, DataUtil.optLong(AccountMgr.getUserId()),  role != null ? role.f_roleId : 0,  false, null, null, -1, false);
    }

    /**
     * 组队邀请聊天
     */
    public static void startInviteChat(Context context) {
        Intent intent = new Intent(context, ChatActivity.class);
        // Only the scene extra is set; no session or role ids are sent.
        intent.putExtra(ChatConstant.KEY_CHAT_SCENES, ChatConstant.TEAM_INVITE_CHAT_SCENES);
        context.startActivity(intent);
    }

    /**
     * 游戏频道
     */
    public static void startGameChat(Context context, String sessionId) {
        // Defaults to groupType 1, the GROUP_TYPE_NORMAL value, and recGroupUsers false.
        startGameChat(context, sessionId, 1, false);
    }

    public static void startGameChat(Context context, String sessionId, int groupType) {
        startGameChat(context, sessionId, groupType, false);
    }

    public static void startGameChat(Context context, String sessionId, boolean recGroupUsers) {
        startGameChat(context, sessionId, 1, recGroupUsers);
    }

    /**
     * Opens the group chat in message-selection mode with the given ids preselected; the result
     * comes back to the fragment under requestCode. Unlike the four-argument startGameChat, the
     * session is not checked as a group first.
     */
    public static void startGameChatForResult(Fragment fragment, String sessionId, ArrayList<Integer> selectMsgIds, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
        intent.putExtra(ChatConstant.KEY_CHAT_SCENES, ChatConstant.GAME_CHAT_SCENES);
        intent.putExtra(ChatConstant.KEY_SESSION_ID, sessionId);
        intent.putExtra(ChatConstant.KEY_MSG_SELECT_MODE, true);
        intent.putIntegerArrayListExtra(ChatConstant.KEY_SELECT_MSG_IDS, selectMsgIds);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 游戏频道
     */
    public static void startGameChat(Context context, String sessionId, int groupType, boolean recGroupUsers) {
        // A session that SessionHelper does not treat as a group chat is logged and nothing opens.
        if (!SessionHelper.isGroupChat(sessionId)) {
            b.b(TAG, "startGameChat fail, sessionId: %s", sessionId);
            return;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(ChatConstant.KEY_CHAT_SCENES, ChatConstant.GAME_CHAT_SCENES);
        intent.putExtra(ChatConstant.KEY_SESSION_ID, sessionId);
        intent.putExtra(ChatConstant.KEY_CHAT_GROUP_TYPE, groupType);
        intent.putExtra(ChatConstant.KEY_REC_GROUP_USERS, recGroupUsers);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; setFlags
        // replaces any flags already set on the intent.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startGameChat(Context context, long settingIdRole,  long chatRole) {
        // Defaults to groupType 1 and msgId -1.
        startGameChat(context, settingIdRole, chatRole, 1, -1);
    }

    /**
     * Identifies the group by role ids rather than a session id, and skips the group-session
     * check.
     */
    public static void startGameChat(Context context, long settingIdRole, long chatRole, int groupType, long msgId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(ChatConstant.KEY_CHAT_SCENES, ChatConstant.GAME_CHAT_SCENES);
        intent.putExtra(ChatConstant.KEY_CHAT_FRIEND_ROLE_ID, settingIdRole);
        intent.putExtra(ChatConstant.KEY_CHAT_RECEIVED_ROLE_ID, chatRole);
        intent.putExtra(ChatConstant.KEY_CHAT_GROUP_TYPE, groupType);
        intent.putExtra(ChatConstant.KEY_CHAT_MSG_ID, msgId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a group or hall chat: the chatting role, the group's role id, its online count and
     * the friendship record. A non-null share bundle is sent into the chat as KEY_SHARE_BUNDLE.
     */
    public static void startGameChatActivity(Activity activity, long settingIdRole, long chatRole, String groupOnlineNum,
                                             RoleFriendShip ship, Bundle shareBundle) {
        startGameChatActivity(activity, settingIdRole, chatRole, 0L, groupOnlineNum, ship, shareBundle);
    }

    /**
     * As above, for a chat that also shows the group's picture group (imageGroupId).
     */
    public static void startGameChatActivity(Activity activity, long settingIdRole, long chatRole, long imageGroupId,
                                             String groupOnlineNum, RoleFriendShip ship, Bundle shareBundle) {
        // A null activity is ignored without logging.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra(ChatConstant.KEY_CHAT_SCENES, ChatConstant.GAME_CHAT_SCENES);
        intent.putExtra(ChatConstant.KEY_CHAT_FRIEND_ROLE_ID, settingIdRole);
        intent.putExtra(ChatConstant.KEY_CHAT_RECEIVED_ROLE_ID, chatRole);
        // The six-argument overload passes 0, so its intents carry no imageGroupId extra at all.
        if (imageGroupId > 0) {
            intent.putExtra("imageGroupId", imageGroupId);
        }
        // Null values are left out, so the receiving side sees a missing key rather than a null
        // value.
        if (groupOnlineNum != null) {
            intent.putExtra("groupOnlineNum", groupOnlineNum);
        }
        if (ship != null) {
            intent.putExtra("CHAT_ROLE_FRIEND_SHIP", ship);
        }
        if (shareBundle != null) {
            // The share flag and the bundle are always sent together.
            intent.putExtra("KEY_INFORMATION_SHARE", true);
            intent.putExtra("KEY_SHARE_BUNDLE", shareBundle);
        }
        activity.startActivity(intent);
    }

    public static void startOfficialChat(Activity activity, int contactId) {
        // msgId -1 is passed.
        startOfficialChat(activity, contactId, -1);
    }

    public static void startOfficialChat(Activity activity, int contactId, long msgId) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra(ChatConstant.KEY_CHAT_SCENES, ChatConstant.OFFICAL_CHAT_SCENES);
        // The contact id travels under the friend-role-id key as an int, while the other starters
        // store that key as a long.
        intent.putExtra(ChatConstant.KEY_CHAT_FRIEND_ROLE_ID, contactId);
        intent.putExtra(ChatConstant.KEY_CHAT_MSG_ID, msgId);
        activity.startActivity(intent);
    }

    public static void startPrivateChat(Activity activity, Contact contact) {
        startPrivateChat(activity, contact, null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference so nothing is forwarded to the fragment after destruction.
        mChatFragment = null;
    }

    public static void startPrivateChat(Activity activity, long friendUserId, long friendRoleId, long sendUserId, long sendRoleId, boolean isAI) {
        startPrivateChat(activity, friendUserId, friendRoleId, sendUserId, sendRoleId, false, null, null, -1, isAI);
    }

    public static void startGameChat(Activity activity, RoleFriendShip ship, Bundle bundle) {
        if (activity == null || ship == null) {
            b.a(TAG, "startGameChat fail" + " activity:" + activity + " ship:" + ship);
            return;
        }
        // A private friendship opens the private scene with user ids 0, checkOpenblack true and
        // the bundle as pending data; a self-created group opens the game scene with both role ids
        // and the bundle as share data; any other friendship is only logged.
        if (RoleFriendShip.isPrivateChat(ship)) {
            startPrivateChat(activity, 0, ship.f_roleId, 0, ship.f_belongToRoleId, true, bundle, null, -1);
        } else {
            if (RoleFriendShip.isSelfGroup(ship)) {
                Intent intent = new Intent();
                intent.putExtra(ChatConstant.KEY_CHAT_FRIEND_ROLE_ID, ship.f_roleId);
                intent.putExtra(ChatConstant.KEY_CHAT_RECEIVED_ROLE_ID, ship.f_belongToRoleId);
                if (bundle != null) {
                    intent.putExtra("KEY_INFORMATION_SHARE", true);
                    intent.putExtra("KEY_SHARE_BUNDLE", bundle);
                }
                intent.setClass(activity, ChatActivity.class);
                intent.putExtra(ChatConstant.KEY_CHAT_SCENES, ChatConstant.GAME_CHAT_SCENES);
                activity.startActivity(intent);
            } else {
                b.a(TAG, "startGameChat fail" + " ship:" + ship);
            }
        }
    }

    public static void startPrivateChat(Activity activity, Contact contact, Bundle bundle, Bundle bundle1) {
        Role role = AccountMgr.getInstance().getCurrentRole();
        // The first bundle becomes the pending bundle and the second the share bundle;
        // checkOpenblack is true and isAI comes from the contact.
        startPrivateChat(activity, contact.f_userId, contact.f_roleId, DataUtil.optLong(AccountMgr.getUserId()),  role != null ? role.f_roleId : 0,  true, bundle, bundle1, -1, (contact.f_isAI));
    }

    public static void startPrivateChat(Activity activity, long friendUserId, long friendRoleId, long sendUserId, long sendRoleId, boolean checkOpenblack, Bundle bundle) {
        startPrivateChat(activity, friendUserId, friendRoleId, sendUserId, sendRoleId, checkOpenblack, bundle, false);
    }

    public static void startPrivateChat(Activity activity, long friendUserId, long friendRoleId, long sendUserId, long sendRoleId, boolean checkOpenblack, Bundle bundle, boolean isAI) {
        startPrivateChat(activity, friendUserId, friendRoleId, sendUserId, sendRoleId, checkOpenblack, bundle, null, -1, isAI);
    }

    public static void startPrivateChat(Activity activity, long friendUserId, long friendRoleId, long sendUserId, long sendRoleId, long msgId) {
        startPrivateChat(activity, friendUserId, friendRoleId, sendUserId, sendRoleId, false, null, null, msgId, false);
    }

	public static void startPrivateChat(Activity activity, long friendUserId, long friendRoleId, long sendUserId, long sendRoleId, long msgId, boolean isAI) {
        startPrivateChat(activity, friendUserId, friendRoleId, sendUserId, sendRoleId, false, null, null, msgId, isAI);
    }

    public static void startPrivateChat(Activity activity, long friendUserId, long friendRoleId, Bundle argumentsBundle) {
        // Sender ids come from the account manager; the bundle goes in as share data, with
        // checkOpenblack false, no pending bundle and msgId -1.
        startPrivateChat(activity, friendUserId, friendRoleId, AccountMgr.getInstance().getMyselfUserId(), AccountMgr.getInstance().getCurrentRoleId(), false, null, argumentsBundle, -1);
    }

    public static void startPrivateChat(Activity activity, long friendUserId, long friendRoleId, long sendUserId, long sendRoleId, boolean checkOpenblack,
                                        Bundle pendingBundle, Bundle shareBundle, long msgId) {
        startPrivateChat(activity, friendUserId, friendRoleId, sendUserId, sendRoleId, checkOpenblack, pendingBundle, shareBundle, msgId, false);
    }

    public static void startPrivateChat(Activity activity, long friendUserId, long friendRoleId, long sendUserId, long sendRoleId, boolean checkOpenblack,
                                        Bundle pendingBundle, Bundle shareBundle, long msgId, boolean isAI) {
        // Every private-chat starter ends here, so these null and id checks cover them all.
        if (activity == null) {
            return;
        }
        // Each side needs one positive id: friendUserId 0, friendRoleId 55, sendUserId 0 and
        // sendRoleId 0 fails on the sender side and only the toast shows; setting sendRoleId 7
        // lets it pass.
        if ((friendUserId <= 0 && friendRoleId <= 0) || (sendUserId <= 0 && sendRoleId <= 0)) {
            TGTToast.showToast("聊天参数异常！");
            return;
        }
        // 通过主线程Handler打开私聊页面
        GameTools.getInstance().getHandler().post(() -> openPrivateChat(activity, friendUserId, friendRoleId, sendUserId, sendRoleId, msgId, pendingBundle, shareBundle, checkOpenblack, isAI));
    }

    /**
     * Runs from the Runnable posted by the ten-argument startPrivateChat, after its checks, so it
     * validates nothing itself.
     */
    private static void openPrivateChat(Activity activity, long friendUserId, long friendRoleId, long sendUserId, long sendRoleId, long msgId,
                                        Bundle pendingBundle, Bundle shareBundle, boolean checkOpenblack, boolean isAI) {
        // All four ids and msgId are written even when 0 or -1, so the receiver always finds these
        // keys.
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra(ChatConstant.KEY_CHAT_FRIEND_USER_ID, friendUserId);
        intent.putExtra(ChatConstant.KEY_CHAT_FRIEND_ROLE_ID, friendRoleId);
        intent.putExtra(ChatConstant.KEY_CHAT_RECEIVED_USER_ID, sendUserId);
        intent.putExtra(ChatConstant.KEY_CHAT_RECEIVED_ROLE_ID, sendRoleId);
        intent.putExtra(ChatConstant.KEY_CHAT_MSG_ID, msgId);
        intent.putExtra(ChatConstant.KEY_CHAT_SCENES, ChatConstant.UU_CHAT_SCENES);
        if (pendingBundle != null) {
            intent.putExtra(ChatConstant.KEY_PENDING_BUNDLE, pendingBundle);
        }
        // A share bundle whose KEY_PRIVATE_CHAT_OPENBLACK is true is not forwarded; only that flag
        // is copied. Any other non-null share bundle is sent as share data.
        if (shareBundle != null && shareBundle.getBoolean(ChatConstant.KEY_PRIVATE_CHAT_OPENBLACK, false)) {
            intent.putExtra(ChatConstant.KEY_PRIVATE_CHAT_OPENBLACK, true);
        } else if (shareBundle != null) {
            intent.putExtra("KEY_INFORMATION_SHARE", true);
            intent.putExtra("KEY_SHARE_BUNDLE", shareBundle);
        }
        // checkOpenblack travels under the key "forced".
        intent.putExtra("forced", checkOpenblack);
        intent.putExtra(ChatConstant.KEY_CHAT_IS_AI, isAI);
        activity.startActivity(intent);
    }
}
