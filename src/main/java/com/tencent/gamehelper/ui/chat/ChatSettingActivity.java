/*
 * Shows and edits the settings of a group chat: pin to top, mute, group name, announcement, member
 * avatars and leaving or dismissing the group. initView reads the group id, session id and owner
 * flags from the launching Intent and looks up the contact and RoleFriendShip. It then fills one
 * of two layouts: one for self-built groups, sub halls and open black groups, and a common one for
 * all other groups. Pin and mute states are kept in local ContactProperties rows keyed by the
 * Session that getChatSession builds, while mute, announcement and quit also go to the server
 * through the PG*Access requests. Hall member avatars come from network scenes that append into
 * the grid lists after the adapters are bound. Results go back to the caller through setResult,
 * and a local broadcast with action destory_chat_setting_activity closes the screen.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.gamehelper.ui.chat.widget.GroupChangeSettingPopWindow;
import com.tencent.gamehelper.ui.chat.widget.OnPopupWindowDataComplete;
import com.tencent.g4p.utils.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.base.foundationutil.NetworkUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.ContactPropertiesManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.model.GameRoleShip;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.MeetMembersScene;
import com.tencent.gamehelper.netscene.SpecialMembersScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.ContactPropertiesStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.GameRoleShipModel;
import com.tencent.gamehelper.ui.chat.model.IMGetSessionInfoRsp;
import com.tencent.gamehelper.ui.chat.model.IMGetSessionSettingRsp;
import com.tencent.gamehelper.ui.chat.model.IMSession;
import com.tencent.gamehelper.ui.chat.repository.PGDismissGroupAccess;
import com.tencent.gamehelper.ui.chat.repository.PGGetSessionSettingAccess;
import com.tencent.gamehelper.ui.chat.repository.PGLeaveGroupAccess;
import com.tencent.gamehelper.ui.chat.repository.PGSessionInfoAccess;
import com.tencent.gamehelper.ui.chat.repository.PGSetSessionSettingAccess;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.utils.ViewHolder;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the pin, mute, name, announcement, member and quit views; onClick
 * dispatches on view id, so the ids that both layouts use for the same action share one branch.
 */
public class ChatSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Caps the avatar count. getUserIconGridData shows the owner plus at most 6 random online
     * members, and the hall and active loaders take at most the first 7 entries of the server
     * list.
     */
    public static final int USER_ONLINE_SHOW = 7;

    private CheckBox mCbMakeTop;
    private CheckBox mCbUnNotify;
    private View mAnnounceView;
    private View mAnnounceTip;
    private GridView mGridView;
    private GridView mActiveGridView;
    private RoleFriendShip mRoleFriendShip;

    /**
     * Backing list of the main avatar grid. The adapter keeps this same list reference, so
     * loadHallMembers can append to it and call notifyDataSetChanged. initView may replace it
     * before the adapter is built; replacing it after binding would leave the adapter showing the
     * old list.
     */
    private List<Contact> mGridData = new ArrayList<>();
    /**
     * Backing list of the active-member grid; only loadActiveMembers fills it, by appending.
     */
    private List<Contact> mActiveGridData = new ArrayList<>();

    private Contact mContact;
    private boolean mIsManager;
    private int mGameId;
    private long mMyRoleId;
    private String mNoticeData;
    private UserIconAdapter mUserIconAdapter;
    private ActiveIconAdapter mActiveAdapter;

    private View mGroupNameView;
    private TextView mTvGroupName;
    private TextView mTvAnounce;

    private CheckBox mCbSaveGroup;
    private Button mBtnQuit;
    /**
     * Intent extra keys read in initView: the session id string, the group id (default -1), the
     * owner flag, and the owner id (default -1) that UserIconAdapter compares against to show the
     * owner tag.
     */
    public static final String CHAT_SESSION_ID = "chat_session_id";
    public static final String CHAT_GROUP_ID = "chat_group_id";
    public static final String IS_OWNER = "is_owner";
    public static final String OPEN_BLACK_OWNER_ID = "open_black_owner_id";
    /**
     * Starts from the IS_OWNER extra, but for self-built groups initView overwrites it by
     * comparing the contact's f_owner with the current user id. It chooses between dismiss and
     * leave and lets the owner open an empty announcement.
     */
    private boolean isOwner;
    private String mSessionId;
    private long mGroupId;
    private long mOwnerId;

    /**
     * Opens InvokeGroupChatActivity in add-member mode with request code 4. onActivityResult turns
     * a RESULT_OK for code 4 into this screen's own result and finishes.
     */
    private void addMember() {
        Intent intent = new Intent(ChatSettingActivity.this, InvokeGroupChatActivity.class);
        intent.putExtra("REQUEST_ADD_MEMBER", true);
        intent.putExtra("KEY_CHATTING_FRINED_ROLE_ID", mGroupId);
        intent.putExtra("KEY_SESSION_ID", mSessionId);
        startActivityForResult(intent, 4);
    }

    /**
     * 更改是否置顶的状态
     */
    private void changeStickStatus() {
        // Read inside the click handler, after the checkbox has already toggled, so the stored
        // state matches what the user now sees.
        boolean makeTop = mCbMakeTop.isChecked();
        // A sub hall is keyed by the parent hall id from CHAT_HALL_PARENT_ROLE_ID (0 if absent),
        // so pin, mute restore and mute save all address the same properties row.
        Session session = getChatSession(RoleFriendShip.isSubHall(mRoleFriendShip) ? getIntent().getLongExtra("CHAT_HALL_PARENT_ROLE_ID", 0) : mGroupId);
        // The row is found by the session's role id, owner id and session type, so the group
        // override in getChatSession (game id and type 10) decides which row is read and written.
        ContactProperties contactProperties = ContactPropertiesManager.getInstance().getContactProperties(session.f_roleId, session.f_belongRoleId, session.f_sessionType);
        if (contactProperties != null) {
            if (makeTop) {
                // Pin time is stored in seconds; 0 means not pinned, and initView treats any
                // positive value as pinned.
                contactProperties.f_pushTopTime = System.currentTimeMillis() / 1000;
            } else {
                contactProperties.f_pushTopTime = 0;
            }
        } else {
            // No row exists yet, so a new one is built with the same three key fields, letting
            // addOrUpdate create it under the key that later lookups use.
            contactProperties = new ContactProperties();
            contactProperties.f_properType = session.f_sessionType;
            contactProperties.f_belongToRoleId = session.f_belongRoleId;
            contactProperties.f_roleId = session.f_roleId;
            if (makeTop) {
                contactProperties.f_pushTopTime = System.currentTimeMillis() / 1000;
            } else {
                contactProperties.f_pushTopTime = 0;
            }
        }
        ContactPropertiesStorage.getInstance().addOrUpdate(contactProperties, false);
        // The session copy is written back only when a stored session exists, because
        // getChatSession may have returned a fresh Session that was never saved.
        if (SessionStorage.getInstance().exist(session)) {
            session.f_pushTopTime = contactProperties.f_pushTopTime;
            SessionStorage.getInstance().update(session);
        }
    }

    /**
     * Returns the first stored session whose f_roleId matches, or a new one with type 0. In both
     * cases it sets f_belongRoleId to mMyRoleId and f_roleId to roleId, even on a stored row. If
     * the contact's group type counts as a chat group or self group, it switches the owner to
     * mGameId and the type to 10. The result is a working copy; only changeStickStatus writes it
     * back.
     */
    private Session getChatSession(long roleId) {
        List<Session> sessions = SessionStorage.getInstance().getSelectItemList("f_roleId=?", new String[]{roleId + ""}, null, null);
        Session session = new Session();
        if (sessions != null && !sessions.isEmpty()) {
            session = sessions.get(0);
        } else {
            session.f_sessionType = 0;
        }
        session.f_belongRoleId = mMyRoleId;
        session.f_roleId = roleId;
        Contact contact = ContactManager.getInstance().getContact(roleId);
        if (contact != null) {
            int type = RoleFriendShip.getGroupShipType(contact.f_groupType, true);
            if (RoleFriendShip.isChatGroup(type) || RoleFriendShip.isSelfGroup(type)) {
                session.f_belongRoleId = mGameId;
                session.f_sessionType = 10;
            }
        }
        return session;
    }

    /**
     * 获取显示群头像列表
     */
    private List<Contact> getUserIconGridData(Contact groupContact, RoleFriendShip roleFriendShip) {
        // Builds the avatars for the common layout. The member whose role id equals the ship's
        // f_belongToRoleId is added directly, and online non-owner members go into a pool for
        // sampling. It returns an empty list when the contact is null or the group has no stored
        // members. The caller passes a non-null roleFriendShip.
        List<Contact> ret = new ArrayList<>();
        List<Contact> onlineContact = new ArrayList<>();

        if (groupContact == null) {
            return ret;
        }

        List<Contact> members = GroupMemberShipManager.getInstance().getGroupMemberByGroup(groupContact.f_roleId);
        if (members == null || members.size() == 0) {
            return ret;
        }

        for (Contact contact : members) {
            //add group owner
            if (contact.f_roleId == roleFriendShip.f_belongToRoleId) {
                ret.add(contact);
            } else if (contact.f_onlineStatus != 0) {
                onlineContact.add(contact);
            }
        }

        int onlineSize = onlineContact.size();
        if (onlineSize > 0) {
            // Takes at most 6 online members so the total with the owner stays within 7. For
            // example, 10 online gives 6 and 4 online gives 4.
            int show = onlineSize > (USER_ONLINE_SHOW - 1) ? (USER_ONLINE_SHOW - 1) : onlineSize;
            Random random = new Random();
            ArrayList<Integer> indexs = new ArrayList<>();
            // Draws distinct random indexes by rejecting repeats. The loop ends because show never
            // exceeds onlineSize, and the order of the chosen members differs on each open.
            while (indexs.size() < show) {
                int index = random.nextInt(onlineSize);
                if (!indexs.contains(index)) {
                    indexs.add(index);
                }
            }
            for (Integer index : indexs) {
                ret.add(onlineContact.get(index));
            }
        }
        return ret;
    }

    /**
     * Type 0 is passed from the member rows and the grid, type 1 from the active-member row; the
     * ship is passed as an extra, so it is read on the other side.
     */
    private void goChatMembersActivity(int type) {
        Intent intent = new Intent(this, ChatMembersActivity.class);
        intent.putExtra("CHAT_ROLE_FRIEND_SHIP", mRoleFriendShip);
        intent.putExtra("CHAT_MEMBER_TYPE", type);
        startActivity(intent);
    }

    /**
     * Handles the reply to the dismiss or leave request. On success it removes the group contact
     * from ContactModel and the ship from GameRoleShipModel so lists refresh at once, then returns
     * RESULT_OK with EXIT_BY_DISSOLVE_SELF_GROUP and finishes. On failure it shows the server
     * message; a null errMsg shows as the text "null".
     */
    private void handleQuitResult(int errCode, String errMsg) {
        hideProgress();
        String msg;
        if (errCode == 0) {
            // The message follows isOwner, the same flag quitGroup used to choose between
            // dismissing and leaving.
            msg = isOwner ? "已解散群聊" : "已退出群聊";
            //解散群立即刷新列表
            if (mContact != null) {
                Contact contact = ContactManager.getInstance().getContact(mContact.f_roleId);
                List<Contact> list = new ArrayList<>();
                list.add(contact);
                ContactModel.Companion.get().delList(list);
                a.a("testContact", "after del size " + ContactModel.Companion.get().getAllItemList().size());
            }
            // The ship is looked up by the current game id and the group id, matching the key used
            // when the chat list was built from GameRoleShipModel.
            GameRoleShip gShip = GameRoleShipModel.Companion.get().getShip(mGameId, mGroupId);
            a.a("testContact", "onContactDel gShip " + gShip);
            if (gShip != null) {
                List<GameRoleShip> list = new ArrayList<>();
                list.add(gShip);
                GameRoleShipModel.Companion.get().delList(list);
            }
            Intent intent = new Intent();
            intent.putExtra("EXIT_BY_DISSOLVE_SELF_GROUP", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            msg = errMsg + "";
        }
        // The toast is shown in both cases; on success it comes after finish has been requested.
        TGTToast.showToast(msg);
    }


    /**
     * 初始化View
     */
    private void initView() {
        // Must run after setContentView, because it looks up views, and before any handler,
        // because it sets the ids, flags and checkbox fields they all use.
        Intent data = getIntent();
        mGroupId = data.getLongExtra(CHAT_GROUP_ID, -1);
        isOwner = data.getBooleanExtra(IS_OWNER, false);
        mOwnerId = data.getLongExtra(OPEN_BLACK_OWNER_ID, -1);
        mSessionId = data.getStringExtra(CHAT_SESSION_ID);
        mGameId = AccountMgr.getInstance().getCurrentGameId();
        Role role = AccountMgr.getInstance().getCurrentRole();
        // With no current role, mMyRoleId is -1, which then goes into session keys and popup
        // arguments.
        mMyRoleId = role == null ? -1 : role.f_roleId;
        View commonSettingView = findViewById(R.id.common_group_setting_view);
        View selfGroupSettingView = findViewById(R.id.self_group_setting_view);
        RelativeLayout memberLayout = (RelativeLayout) findViewById(R.id.tgt_chat_setting_member);
        RelativeLayout roleFriendLayout = (RelativeLayout) findViewById(R.id.role_friend_layout);
        mContact = ContactManager.getInstance().getContact(mGroupId);
        // May be null; the RoleFriendShip static checks below receive it unchanged.
        mRoleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(mMyRoleId, mGroupId);
        setTitle(getString(R.string.group_chat_setting));
        int memberCount = GroupMemberShipManager.getInstance().getGroupMemberCount(mContact != null ? mContact.f_roleId : 0);
        // Self-built groups, sub halls and open black groups use the self-group layout; every
        // other ship uses the common layout. The same test picks the checkboxes further down.
        if (RoleFriendShip.isSelfGroup(mRoleFriendShip) || RoleFriendShip.isSubHall(mRoleFriendShip) || RoleFriendShip.isOpenBlackGroup(mRoleFriendShip)) {
            commonSettingView.setVisibility(View.GONE);
            selfGroupSettingView.setVisibility(View.VISIBLE);
            mAnnounceView = findViewById(R.id.ll_announce);
            mGroupNameView = findViewById(R.id.rl_group_name);
            mCbSaveGroup = (CheckBox) findViewById(R.id.cb_save_group);
            mBtnQuit = (Button) findViewById(R.id.btn_quit);
            mAnnounceTip = findViewById(R.id.tv_announce_tip);
            mTvGroupName = (TextView) findViewById(R.id.tv_group_name);
            mGridView = ((GridView) findViewById(R.id.gv_self_group));
            TextView tvOwner = (TextView) findViewById(R.id.tv_owner);
            TextView tvMember = (TextView) findViewById(R.id.tv_member_count);
            mBtnQuit.setOnClickListener(this);
            // Looked up inside the chosen container, because both layouts use the id
            // tv_announce_content.
            mTvAnounce = ((TextView) selfGroupSettingView.findViewById(R.id.tv_announce_content));
            boolean isSelfGroup = RoleFriendShip.isSelfGroup(mRoleFriendShip);
            String ownerName = "";
            if (isSelfGroup) {
                mCbSaveGroup.setOnClickListener(this);
                mGroupNameView.setOnClickListener(this);
                mTvGroupName.setText(mContact != null ? mContact.f_roleName : "");
                long owner = mContact != null ? mContact.f_owner : 0;
                // Ownership is decided by comparing string forms. For example, an f_owner of 12345
                // matches the user id "12345"; with no contact, the owner 0 is compared.
                isOwner = TextUtils.equals("" + owner, Util.getUserId());
                if (isOwner) {
                    AppContact contact = AppContactManager.getInstance().getMySelfContact();
                    if (contact != null) {
                        ownerName = contact.f_nickname;
                    }
                    mBtnQuit.setText(getString(R.string.group_dissolve));
                    findViewById(R.id.ll_save_group).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_save_group).setVisibility(View.GONE);
                    // The owner's name comes from the cache. If it is missing, a summary request
                    // is sent and tv_owner is filled later on the UI thread; until then the label
                    // shows an empty name.
                    AppContact contact = AppContactManager.getInstance().getAppContactOrSummary(owner);
                    if (contact == null) {
                        AppContactManager.getInstance().requestAppContactSummary(owner, new INetSceneCallback() {
                            @Override
                            public void onNetEnd(int errcode, int errorType, String errmsg, JSONObject data, Object rsp) {
                                // The callback re-reads the cache instead of parsing the response,
                                // so it relies on requestAppContactSummary having stored the
                                // summary.
                                runOnUiThread(() -> {
                                    TextView owner1 = (TextView) findViewById(R.id.tv_owner);
                                    AppContact appContact = AppContactManager.getInstance().getAppContactOrSummary(owner);
                                    if (appContact != null) {
                                        owner1.setText(getString(R.string.group_owner, appContact.f_nickname));
                                    }
                                });
                            }
                        });
                    }
                    if (contact != null) {
                        ownerName = contact.f_nickname;
                    }
                    mBtnQuit.setText(getString(R.string.group_quit));
                    // A ship type of 7 checks the save box and 8 unchecks it; any other value
                    // leaves the layout default.
                    if (mRoleFriendShip.f_type == 7) {
                        mCbSaveGroup.setChecked(true);
                    } else if (mRoleFriendShip.f_type == 8) {
                        mCbSaveGroup.setChecked(false);
                    }
                }
                findViewById(R.id.rl_group_name).setOnClickListener(this);
                tvOwner.setText(getString(R.string.group_owner, ownerName));
                tvMember.setText(getString(R.string.group_members, memberCount));
                if (mContact != null) {
                    // Loads up to 20 members. Without a contact, the initial empty list is kept,
                    // so only the placeholder below appears.
                    mGridData = GroupMemberShipManager.getInstance().getGroupMemberByGroup(mGroupId, 20);
                }
                // A placeholder with role id -1 is appended last; both adapters render any
                // f_roleId of 0 or below as the add-member button instead of an avatar.
                Contact contact = new Contact();
                contact.f_roleId = -1;
                mGridData.add(contact);
            } else {
                // Sub hall or open black group: the save, mute and name-edit arrow rows are
                // hidden, and the pin row is pushed down 10dp to make up for the missing mute row.
                findViewById(R.id.ll_save_group).setVisibility(View.GONE);
                findViewById(R.id.ll_disturb_view).setVisibility(View.GONE);
                findViewById(R.id.iv_group_name).setVisibility(View.GONE);
                View llMakeTop = selfGroupSettingView.findViewById(R.id.ll_make_top);
                // The margin is changed only when the row sits in a LinearLayout, since only those
                // params are cast and adjusted.
                if (llMakeTop.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) llMakeTop.getLayoutParams();
                    llParams.topMargin += DensityUtil.dip2px(getApplicationContext(), 10);
                    llMakeTop.setLayoutParams(llParams);
                }
                tvOwner.setText(getString(R.string.group_mem));
                // Shows the precomputed count string with a right arrow; tapping it opens the
                // member list with type 0.
                tvMember.setText(mContact != null ? mContact.f_friendGroupCountStr + "" : "");
                Drawable drawable = getResources().getDrawable(R.drawable.arrow_right_v2);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvMember.setCompoundDrawables(null, null, drawable, null);
                tvMember.setCompoundDrawablePadding(DensityUtil.dip2px(getApplicationContext(), 5));
                tvMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goChatMembersActivity(0);
                    }
                });
                mBtnQuit.setText(getString(R.string.group_quit));
                // Takes the hall name from the CHAT_HALL_NAME extra; if the extra is missing, the
                // label shows "null".
                mTvGroupName.setText(data.getStringExtra("CHAT_HALL_NAME") + "");
                // The reply appends into mGridData, the list handed to UserIconAdapter at the end
                // of this branch, and the callback builds the adapter itself if mUserIconAdapter
                // is still null.
                loadHallMembers();
                View activeView = findViewById(R.id.rl_active_member);
                activeView.setVisibility(View.VISIBLE);
                TextView tvActive = (TextView) findViewById(R.id.tv_active_member);
                tvActive.setText("");
                drawable = getResources().getDrawable(R.drawable.arrow_right_v2);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvActive.setCompoundDrawables(null, null, drawable, null);
                tvActive.setCompoundDrawablePadding(DensityUtil.dip2px(getApplicationContext(), 5));
                tvActive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goChatMembersActivity(1);
                    }
                });
                mActiveGridView = (GridView) findViewById(R.id.gv_active_group);
                mActiveAdapter = new ActiveIconAdapter(mActiveGridData);
                mActiveGridView.setAdapter(mActiveAdapter);
                // Requested only after mActiveAdapter is bound to the grid, so the reply's
                // notifyDataSetChanged reaches the visible grid.
                loadActiveMembers();
            }
            // Shared by the self-group and hall branches. In the self-group case mGridData ends
            // with the add-member placeholder; in the hall case it starts empty and fills from the
            // network.
            mUserIconAdapter = new UserIconAdapter(mGridData);
            mGridView.setAdapter(mUserIconAdapter);
        } else {
            // Common layout: the member row opens the member list, and the friend-only rows are
            // hidden.
            commonSettingView.setVisibility(View.VISIBLE);
            selfGroupSettingView.setVisibility(View.GONE);
            mAnnounceView = findViewById(R.id.tgt_group_announce);
            mAnnounceTip = findViewById(R.id.new_msg_tip);
            mTvAnounce = commonSettingView.findViewById(R.id.tv_announce_content);
            memberLayout.setOnClickListener(this);
            memberLayout.setVisibility(View.VISIBLE);
            roleFriendLayout.setVisibility(View.GONE);
            TextView online = (TextView) memberLayout.findViewById(R.id.tgt_chat_tv_total_online);
            TextView memberTextView = (TextView) memberLayout.findViewById(R.id.tgt_chat_tv_total);
            findViewById(R.id.tgt_chat_setting_friend_awake_view).setVisibility(View.GONE);
            findViewById(R.id.add_blacklist_btn).setVisibility(View.GONE);
            if (mContact != null && mRoleFriendShip != null) {
                int type = mRoleFriendShip.f_type;
                // Counts and avatars are filled only for ship types 1, 2 and 3; for other types
                // the text stays at its layout default and the grid stays empty.
                if (type == 1 || type == 2 || type == 3) {
                    int onlineCount = GroupMemberShipManager.getInstance().getGroupMemberOnlineCount(mContact.f_roleId);
                    online.setText(getString(R.string.total_online, onlineCount));
                    memberTextView.setText(getString(R.string.total_number, memberCount));
                    mGridData = getUserIconGridData(mContact, mRoleFriendShip);
                }
            }
            mGridView = ((GridView) findViewById(R.id.tgt_user_icon_gridview));
            // getUserIconGridData adds no placeholder, so this grid never shows an add-member
            // cell.
            mGridView.setAdapter(new UserIconAdapter(mGridData));
            // Any cell opens the full member list, as long as a ship was found.
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mRoleFriendShip != null) {
                        goChatMembersActivity(0);
                    }
                }
            });
        }
        // The row is shown now, but showAnnounceItem attaches its click listener only when the
        // session-info request succeeds, so until then taps do nothing.
        mAnnounceView.setVisibility(View.VISIBLE);
        //显示公告栏item
        showAnnounceItem();
        if (RoleFriendShip.isSelfGroup(mRoleFriendShip) || RoleFriendShip.isSubHall(mRoleFriendShip) || RoleFriendShip.isOpenBlackGroup(mRoleFriendShip)) {
            mCbMakeTop = (CheckBox) findViewById(R.id.cb_make_top);
            mCbUnNotify = (CheckBox) findViewById(R.id.cb_mute);
        } else {
            mCbMakeTop = (CheckBox) findViewById(R.id.tgt_chat_setting_cb_make_top);
            mCbUnNotify = (CheckBox) findViewById(R.id.tgt_chat_setting_cb_tips);
        }
        mCbMakeTop.setOnClickListener(this);
        mCbUnNotify.setOnClickListener(this);
        //请求本地DB，查询相关状态
        Session session = getChatSession(RoleFriendShip.isSubHall(mRoleFriendShip) ? getIntent().getLongExtra("CHAT_HALL_PARENT_ROLE_ID", 0) : mGroupId);
        // Restores pin (any positive f_pushTopTime) and mute (f_notifyState of 1) from the local
        // row. It only ever checks the boxes, so with no row both keep their layout default.
        ContactProperties contactProperties = ContactPropertiesManager.getInstance().getContactProperties(session.f_roleId, session.f_belongRoleId, session.f_sessionType);
        if (contactProperties != null) {
            if (contactProperties.f_pushTopTime > 0) {
                mCbMakeTop.setChecked(true);
            }
            if (contactProperties.f_notifyState == 1) {
                mCbUnNotify.setChecked(true);
            }
        }

    }

    /**
     * 加载频道活跃成员
     */
    private void loadActiveMembers() {
        // Requests active members with SpecialMembersScene. On success it writes the online count
        // into tv_active_member and appends up to the first 7 contacts to mActiveGridData; on
        // failure it shows a toast. It never clears the list, and initView calls it once.
        SpecialMembersScene scene = new SpecialMembersScene(mRoleFriendShip, 1, 1);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int mErrCode, String mErrmsg, JSONObject jsonObject, Object mParams) {
                // The reply is posted to the UI thread because it touches views and the list
                // behind a bound adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A transport error, a logic error or a missing body all count as failure;
                        // a missing data object or an empty list just returns silently.
                        if (errCode != 0 || mErrCode != 0 || jsonObject == null) {
                            showToast("群成员加载失败，请稍候再试");
                            return;
                        }
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data == null) {
                            return;
                        }
                        int onlineNum = data.optInt("onlineNum");
                        TextView tvActive = (TextView) findViewById(R.id.tv_active_member);
                        tvActive.setText(onlineNum + "人在线");
                        JSONArray memberList = data.optJSONArray("list");
                        if (memberList == null || memberList.length() <= 0) {
                            return;
                        }
                        for (int i = 0; i < USER_ONLINE_SHOW && i < memberList.length(); i ++) {
                            Contact contact = Contact.parseContact(memberList.optJSONObject(i));
                            mActiveGridData.add(contact);
                        }
                        if (mActiveAdapter == null) {
                            mActiveAdapter = new ActiveIconAdapter(mActiveGridData);
                        }
                        mActiveAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 加载圈成员
     */
    private void loadHallMembers() {
        // Requests hall members with MeetMembersScene. For open black groups it also writes
        // onlineNum as the member count. It appends up to the first 7 contacts to mGridData, which
        // the grid adapter shares, and shows a toast on failure.
        MeetMembersScene scene = new MeetMembersScene(mRoleFriendShip, 1);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int mErrCode, String mErrmsg, JSONObject jsonObject, Object mParams) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errCode != 0 || mErrCode != 0 || jsonObject == null) {
                            showToast("群成员加载失败，请稍候再试");
                            return;
                        }
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data == null) {
                            return;
                        }
                        if (RoleFriendShip.isOpenBlackGroup(mRoleFriendShip)) {
                            int onlineNum = data.optInt("onlineNum");
                            TextView tvMemberCount = (TextView) findViewById(R.id.tv_member_count);
                            tvMemberCount.setText(onlineNum + "人");
                        }
                        JSONArray memberList = data.optJSONArray("list");
                        if (memberList == null || memberList.length() <= 0) {
                            return;
                        }
                        for (int i = 0; i < USER_ONLINE_SHOW && i < memberList.length(); i ++) {
                            Contact contact = Contact.parseContact(memberList.optJSONObject(i));
                            mGridData.add(contact);
                        }
                        if (mUserIconAdapter == null) {
                            mUserIconAdapter = new UserIconAdapter(mGridData);
                        }
                        mUserIconAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 获取会话免打扰设置
     */
    private void loadToggleMsg() {
        // Fetches the server mute setting. A noConversationDisturbFlag of 20002 checks the box,
        // any other value unchecks it. The result is then copied into the local properties row, so
        // initView's restore matches the server on the next open. onPgCreate skips this for sub
        // halls.
        new PGGetSessionSettingAccess(mSessionId).doSend((resultCode, errorMsg, jsonObject) -> {
            if (resultCode == 0) {
                IMGetSessionSettingRsp rsp = JsonUtil.fromJson(jsonObject.toString(), IMGetSessionSettingRsp.class);
                boolean isChecked = (rsp.session.noConversationDisturbFlag == 20002);
                mCbUnNotify.setChecked(isChecked);
                //更新到本地
                updateToggleStateData();
            }
        });
    }

    /**
     * 修改群名称
     */
    private void modifyGroupName() {
        // Opens the edit popup in mode 0 with the current name as default text; the callback
        // writes the new name into the label only. The window alpha is set to 0.7 while the popup
        // is up, and the keyboard is requested through mGridView.
        DataReportManager.reportModuleLogData(106014, 200270, 2, 6, 33, null);
        GroupChangeSettingPopWindow popup = new GroupChangeSettingPopWindow(this, 0, mMyRoleId, mGroupId, mSessionId);
        popup.setCallBack(new OnPopupWindowDataComplete() {
            @Override
            public void getDataBack(String str) {
                mTvGroupName.setText(str);
            }
        });
        popup.setDefaultText(mTvGroupName.getText());

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        KeyboardUtil.showKeybord(mGridView);
    }

    /**
     * 退出群聊
     */
    private void quitGroup() {
        // The owner dismisses the group and others leave it. Both requests carry the current user
        // id and end in handleQuitResult, which hides the progress shown here.
        if (isOwner) {
            showProgress("解散中...");
            new PGDismissGroupAccess(mSessionId, Util.getUserId()).doSend((resultCode, errorMsg, jsonObject) -> {
                handleQuitResult(resultCode, errorMsg);
            });
        } else {
            showProgress("正在退出...");
            new PGLeaveGroupAccess(mSessionId, Util.getUserId()).doSend((resultCode, errorMsg, jsonObject) -> {
                handleQuitResult(resultCode, errorMsg);
            });
        }
    }

    /**
     * 退出圈
     */
    private void quitHallChat() {
        // Sends no request: it only returns RESULT_OK with EXIT_BY_DISSOLVE_SELF_GROUP and
        // finishes, leaving the caller to act on the flag.
        Intent intent = new Intent();
        intent.putExtra("EXIT_BY_DISSOLVE_SELF_GROUP", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 自建群组退出
     */
    private void quitSelfGroupChat() {
        // While a dismiss or leave request is in flight, further taps on the quit button are
        // ignored instead of opening a second dialog.
        if (isShowingProgress()) {
            return;
        }
        final CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setTitleVisibility(View.GONE);
        dialogFragment.setRightButtonText("确认");
        dialogFragment.setRightButtonTextColorId(R.color.r_btn_orange_orange);
        if (isOwner) {
            // The dialog text depends on isOwner, matching the request that quitGroup will send.
            dialogFragment.setContent("是否解散群组？如确认，该群组永久无效并删除!");
        } else {
            dialogFragment.setContent("是否退出群组？如确认，该群组永久无效并删除!");
        }
        dialogFragment.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFragment.dismiss();
                // The dialog is dismissed first, then the request starts with its own progress
                // display.
                quitGroup();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "dialogFragment");
    }

    /**
     * 发送消息免打扰设置
     */
    private void sendNotifyState() {
        // The checkbox has already toggled, so when offline it is flipped back to the previous
        // state and no request is sent.
        if (!NetworkUtil.isConnected(getApplicationContext())) {
            mCbUnNotify.setChecked(!mCbUnNotify.isChecked());
            showToast("设置失败，请检查网络");
            return;
        }
        // 20002 is sent when muted and 20001 otherwise; loadToggleMsg reads 20002 back as muted.
        int state = 20001;
        if (mCbUnNotify.isChecked()) {
            state = 20002;
        }
        new PGSetSessionSettingAccess(mSessionId, 0, state, 0).doSend(
                                            (resultCode, errorMsg, jsonObject) -> {
                                                // On success the local row is updated to match; on
                                                // failure the box is flipped back and the server
                                                // message is shown, so the box and server stay in
                                                // step.
                                                if (resultCode == 0) {
                                                    updateToggleStateData();
                                                } else {
                                                    mCbUnNotify.setChecked(!mCbUnNotify.isChecked());
                                                    showToast(errorMsg);
                                                }
                                            });
    }

    /**
     * 显示公告栏item
     */
    private void showAnnounceItem() {
        // Called from initView and again from onRestart, so returning from another screen reloads
        // the announcement. An empty bulletin does not clear text that is already shown.
        new PGSessionInfoAccess(mSessionId).doSend((resultCode, errorMsg, jsonObject) -> {
            if (resultCode == 0) {
                IMSession session = JsonUtil.fromJson(jsonObject.toString(), IMGetSessionInfoRsp.class).sessionInfo;
                String notice = (session != null && session.group != null) ? session.group.groupBulletin : "";
                mAnnounceView.setOnClickListener(this);
                if (!TextUtils.isEmpty(notice)) {
                    mTvAnounce.setVisibility(View.VISIBLE);
                    mTvAnounce.setText(notice);
                }
            }
        });
    }

    /**
     * 跳转公告栏管理
     */
    private void startAnnounceBoardActivity() {
        // A non-owner with no announcement gets a toast instead of the popup; the owner can still
        // open it to write one.
        DataReportManager.reportModuleLogData(106014, 200271, 2, 6, 33, null);
        if (!isOwner && TextUtils.isEmpty(mTvAnounce.getText())) {
            TGTToast.showToast("暂无公告");
            return;
        }
        // Mode 1 of the same popup edits the announcement. A null result is ignored, and an empty
        // string clears the text but does not hide the view.
        GroupChangeSettingPopWindow popup = new GroupChangeSettingPopWindow(this, 1, mMyRoleId, mGroupId, mSessionId);
        popup.setCallBack(new OnPopupWindowDataComplete() {
            @Override
            public void getDataBack(String str) {
                if (str != null) {
                    if (str.length() > 0) {
                        mTvAnounce.setVisibility(View.VISIBLE);
                    }
                    mTvAnounce.setText(str);
                }
            }
        });
        popup.setDefaultText(mTvAnounce.getText());

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        KeyboardUtil.showKeybord(mGridView);
    }

    /**
     * 更新本地免打扰状态
     */
    private void updateToggleStateData() {
        // Keyed as the pin path and initView key it: the parent id for a sub hall.
        Session session = getChatSession(RoleFriendShip.isSubHall(mRoleFriendShip) ? getIntent().getLongExtra("CHAT_HALL_PARENT_ROLE_ID", 0) : mGroupId);
        // Writes f_notifyState as 1 when the box is checked and 0 otherwise, creating the row
        // under the session key when it is missing; the row's pin time is not changed here.
        ContactProperties contactProperties = ContactPropertiesManager.getInstance().getContactProperties(session.f_roleId, session.f_belongRoleId, session.f_sessionType);
        if (contactProperties == null) {
            contactProperties = new ContactProperties();
            contactProperties.f_properType = session.f_sessionType;
            contactProperties.f_belongToRoleId = session.f_belongRoleId;
            contactProperties.f_roleId = session.f_roleId;
        }
        if (mCbUnNotify.isChecked()) {
            contactProperties.f_notifyState = 1;
        } else {
            contactProperties.f_notifyState = 0;
        }
        ContactPropertiesStorage.getInstance().addOrUpdate(contactProperties, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4 comes from addMember: the result is passed on with ADD_SELF_GROUP_MEMBER_SUCCESS
        // added, with a new Intent when the child returned none, and this screen finishes. Code 5
        // updates only the label and the in-memory contact name.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4) {
                if (data == null) {
                    data = new Intent();
                }
                data.putExtra("ADD_SELF_GROUP_MEMBER_SUCCESS", true);
                setResult(Activity.RESULT_OK, data);
                finish();
            } else if (requestCode == 5) {
                String modifyName = data.getStringExtra("MODIFIED_GROUP_NAME");
                mTvGroupName.setText(modifyName);
                if (mContact != null) {
                    mContact.f_roleName = modifyName;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tgt_chat_setting_member) {
            if (mRoleFriendShip != null) {
                goChatMembersActivity(0);
            }
        } else if (id == R.id.tgt_chat_setting_cb_tips || id == R.id.cb_mute) {
            // The report value is "1" when the box is now checked and "2" when it is unchecked,
            // read after the toggle.
            DataReportManager.reportModuleLogData(106014, 200261, 2, 6, 33, DataReportManager.getExtParam(mCbUnNotify.isChecked() == false ? 2 + "" : 1 + "", null,
                    null, null, null, null,
                    null, null, null, null));
            sendNotifyState();
        } else if (id == R.id.tgt_chat_setting_cb_make_top || id == R.id.cb_make_top) {
            // The report value follows the same rule as the mute report: "1" for pinned after the
            // toggle, "2" otherwise.
            DataReportManager.reportModuleLogData(106014, 200262, 2, 6, 33, DataReportManager.getExtParam(mCbMakeTop.isChecked() == false ? 2 + "" : 1 + "", null,
                    null, null, null, null,
                    null, null, null, null));
            changeStickStatus();
        } else if (id == R.id.rl_group_name) {
            modifyGroupName();
        } else if (id == R.id.tgt_group_announce || id == R.id.ll_announce) {
            startAnnounceBoardActivity();
        } else if (id == R.id.btn_quit) {
            DataReportManager.reportModuleLogData(106014, 200272, 2, 6, 33, null);
            // Self-built groups confirm first and then call the server; sub halls leave with no
            // request; other ships do nothing when the button is tapped.
            if (RoleFriendShip.isSelfGroup(mRoleFriendShip)) {
                quitSelfGroupChat();
            } else if (RoleFriendShip.isSubHall(mRoleFriendShip)) {
                quitHallChat();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onPgCreate; the receiver would otherwise stay registered
        // after the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        initView();
        // Sub halls skip the server mute fetch.
        if (!RoleFriendShip.isSubHall(mRoleFriendShip)) {
            loadToggleMsg();
        }
        // Any component that sends this local broadcast action closes the settings screen.
        IntentFilter filter = new IntentFilter("destory_chat_setting_activity");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        showAnnounceItem();
    }

    /**
     * Shares the list passed in instead of copying it, which is what lets the loaders append and
     * then just call notifyDataSetChanged.
     */
    private class UserIconAdapter extends BaseAdapter {

        private List<Contact> mListData = new ArrayList<>();

        public UserIconAdapter(List<Contact> list) {
            mListData = list;
        }

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row view is inflated once and reused; ViewHolder.findAndPutViewById caches the
                // child lookups on it.
                convertView = LayoutInflater.from(ChatSettingActivity.this).inflate(R.layout.chat_user_icon_grid, null, false);
            }

            final Contact contact = (Contact) getItem(position);
            ComAvatarViewGroup iconView = (ComAvatarViewGroup) ViewHolder.findAndPutViewById(convertView, R.id.icon);
            iconView.updateView(ChatSettingActivity.this, CommonHeaderItem.createItem(contact));
            iconView.setOnHandleClickReportListener(new ComAvatarViewGroup.OnHandleClickReportListener() {
                @Override
                public void onHandleClickReport() {
                    DataReportManager.reportModuleLogData(106014, 200116, 2, 6, 33, null);
                }
            });
            //群主标识
            View ownerTag = ViewHolder.findAndPutViewById(convertView, R.id.owner_tag);

            View addMember = ViewHolder.findAndPutViewById(convertView, R.id.addMember);
            iconView.setVisibility(View.VISIBLE);
            // Every visibility is reset on each bind, because a recycled row may still carry the
            // placeholder or owner-tag state of another position.
            ownerTag.setVisibility(View.GONE);
            addMember.setVisibility(View.GONE);
            // Real members have positive role ids. The owner tag appears only in open black
            // groups, on the member whose id equals mOwnerId; any id of 0 or below is drawn as the
            // add-member button.
            if (contact.f_roleId > 0) {
                if (RoleFriendShip.isOpenBlackGroup(mRoleFriendShip)) {
                    if (contact.f_roleId == mOwnerId) {
                        ownerTag.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                iconView.setVisibility(View.GONE);
                addMember.setVisibility(View.VISIBLE);
                addMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataReportManager.reportModuleLogData(106014, 200269, 2, 6, 33, null);
                        addMember();
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Same list-sharing and placeholder rule as UserIconAdapter, but with no owner tag and no
     * click reporting.
     */
    private class ActiveIconAdapter extends BaseAdapter {

        private List<Contact> mListData = new ArrayList<>();

        public ActiveIconAdapter(List<Contact> list) {
            mListData = list;
        }

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatSettingActivity.this).inflate(R.layout.chat_active_icon_grid, null, false);
            }
            Contact contact = (Contact) getItem(position);
            ComAvatarViewGroup iconView = (ComAvatarViewGroup) ViewHolder.findAndPutViewById(convertView, R.id.avatar_layout);
            iconView.updateView(ChatSettingActivity.this, CommonHeaderItem.createItem(contact));
            View addMember = ViewHolder.findAndPutViewById(convertView, R.id.addMember);
            // Visibility is set in both branches, so recycled rows never keep another row's state.
            if (contact.f_roleId > 0) {
                iconView.setVisibility(View.VISIBLE);
                addMember.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.GONE);
                addMember.setVisibility(View.VISIBLE);
                addMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addMember();
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Created with the activity, so it already exists when onPgCreate registers it and onDestroy
     * unregisters it; it finishes the screen only for the destory_chat_setting_activity action.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("destory_chat_setting_activity")) {
                ChatSettingActivity.this.finish();
            }
        }
    };
}
