/*
 * Runs the settings screen for a one-to-one chat. It reads the two sides' app-user and role IDs
 * from the launching Intent, decides which rows and buttons to show, and restores the pin-to-top
 * and do-not-disturb checkboxes from stored ContactProperties. Clicks go through onClick.
 * Pin-to-top is only written locally, while the other toggles and the blacklist and delete actions
 * send scenes through SceneCenter; their callbacks return to the UI thread and revert a checkbox
 * on failure. getProperties builds the single key used to read and write the local row. Friendship
 * storage events, registered in onPgCreate and released in onDestroy, keep the delete button in
 * step.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.NetworkUtil;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.ContactPropertiesManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.AddBlackListScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.DeleteBlackListScene;
import com.tencent.gamehelper.netscene.DeleteFriendScene;
import com.tencent.gamehelper.netscene.GameSetMessageScene;
import com.tencent.gamehelper.netscene.PlatformMessageSettingScene;
import com.tencent.gamehelper.netscene.PlatformSetMessageScene;
import com.tencent.gamehelper.netscene.UserStrangerScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.ContactPropertiesStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单聊设置界面
 *
 */
public class PrivateChatSettingActivity  extends BaseActivity implements View.OnClickListener,IEventHandler {

    /**置顶聊天*/
    private CheckBox mCbMakeTop;

    /**消息免打扰*/
    private CheckBox mCbUnNotify;

    /**
     * Contacts passed in the "KEY_CHAT_CONTACT_LIST" extra; it is replaced only when that extra is
     * present and changeRole is set, and it is handed unchanged to OnlineNotifyActivity.
     */
    private ArrayList<Contact> mChatContactList = new ArrayList<Contact>();

    /**是否应用层黑名单*/
    private boolean mIsAppBlacklist = false;

    /**角色ID（游戏、大区）*/
    private long mMyRoleId = 0;

    /**用户ID（应用）*/
    private long mMyUserId = 0;

    /**好友应用层ID*/
    private long mUserContactId = 0;

    /**好友游戏角色ID*/
    private long mContactId = 0;

    /**
     * Read from the "gameId" extra, and -1 when the extra is absent.
     */
    private int mGameId;

    /**
     * Looked up only when both app-level IDs are positive; the blacklist callbacks switch its text
     * between the add and cancel labels.
     */
    private Button mAddBlacklistBtn;

    /**
     * Assigned only when the contact was an app friend during initDataAndView; updateBottomBar
     * does nothing while it is null.
     */
    private Button mDelFriendBtn;

    /**
     * Holds the three friendship event registrations so that onDestroy can drop them all at once.
     */
    private EventRegProxy mEventRegProxy;

    /**
     * Checkbox for the online-awake toggle; which of its states is shown depends on showSetting in
     * initDataAndView.
     */
    private CheckBox mCbOnlineAwake;

    /**
     * Set only when exactly one role contact is resolved for the toggle; updateToggleStateData
     * writes f_olineAwake only while it is true.
     */
    private boolean isOnlineAwakeToggleable;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        // The base class is set up before the layout is inflated, so every findViewById below
        // resolves against activity_chat_setting.
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        // Registration happens before initDataAndView, which may call finish; onDestroy still
        // unregisters in that case.
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_STG_APPFRIENDSHIP_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_APPFRIENDSHIP_DEL, this);
        mEventRegProxy.reg(EventId.ON_STG_APPFRIENDSHIP_MOD, this);
        initDataAndView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The proxy is created in onPgCreate, and this guard covers destruction that happens
        // before that point.
        if (mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
        }
    }

    /**
     * Reads the IDs, chooses the visible widgets and their initial states, then requests the
     * server's do-not-disturb value; it must run before any click handler, because those handlers
     * read the fields set here.
     */
    private void initDataAndView() {
        Intent intent = getIntent();
        // Each ID defaults to 0, and 0 or less is treated as absent throughout the class.
        mMyUserId = intent.getLongExtra("KEY_CHAT_RECEIVED_USER_ID", 0);
        mMyRoleId = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", 0);
        mUserContactId = intent.getLongExtra("KEY_CHAT_FRIEND_USER_ID", 0);
        mContactId = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0);
        mGameId = intent.getIntExtra("gameId", -1);

        // At least one ID is needed on each side. For example, mMyRoleId=5 with both contact IDs
        // at 0 finishes at once; mMyRoleId=5 with mContactId=9 continues.
        if ((mMyUserId <= 0 && mMyRoleId <= 0) || (mUserContactId <= 0 && mContactId <= 0)) {
            finish();
            return;
        }

        // Member list and group announcement belong to group chats and are hidden here; the single
        // friend row is shown instead.
        View memberGroup = findViewById(R.id.tgt_chat_setting_member);
        memberGroup.setVisibility(View.GONE);
        RelativeLayout roleFriendLayout = (RelativeLayout)findViewById(R.id.role_friend_layout);
        roleFriendLayout.setVisibility(View.VISIBLE);
        ImageView icon = (ImageView)roleFriendLayout.findViewById(R.id.headicon_view);
        icon.setOnClickListener(this);
        findViewById(R.id.tgt_group_announce).setVisibility(View.GONE);
        setTitle(getString(R.string.single_chat_setting));

        View awakeView = findViewById(R.id.tgt_chat_setting_friend_awake_view);
        mCbOnlineAwake = (CheckBox) findViewById(R.id.tgt_chat_setting_cb_online_awake);
        View ivOnlineMore = findViewById(R.id.iv_online_more);

        // Reads changeRole from the current game item's f_param JSON. If parsing fails, the value
        // stays false, which leaves the online-awake row hidden.
        boolean changeRole = false;
        try {
            changeRole = new JSONObject(GlobalData.getGameItem().f_param).optInt("changeRole") == 1;
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        // -1 hides the online-awake row, 0 shows a single checkbox, and 1 shows a row that opens
        // OnlineNotifyActivity for several contacts.
        int showSetting = -1;
        if (mUserContactId > 0) {
            AppContact appContact = AppContactManager.getInstance().getAppContact(mUserContactId);
            if (appContact != null) {
                GlideUtil.with(this).load(appContact.f_avatar).into(icon);
            }

            // Only those passed contacts that have a role friendship with mMyRoleId are counted.
            // With 3 passed and 1 friend the result is 1; with 1 passed and 1 friend it is 0; with
            // no friends it stays -1.
            if (changeRole && awakeView != null && intent.hasExtra("KEY_CHAT_CONTACT_LIST")) {
                Serializable serializable = intent.getSerializableExtra("KEY_CHAT_CONTACT_LIST");
                if (serializable == null) {
                    showSetting = -1;
                } else {
                    mChatContactList = (ArrayList<Contact>) serializable;
                    List<Contact> list = new ArrayList<>();
                    for (Contact contact : mChatContactList) {
                        if (RoleFriendShipManager.getInstance().getShipByRoleContact(mMyRoleId, contact.f_roleId) != null) {
                            list.add(contact);
                        }
                    }
                    // The several-contacts case is tested first, so a single friend among several
                    // contacts still gives 1, not 0.
                    if (list.size() > 0 && mChatContactList.size() > 1) {
                        showSetting = 1;
                    } else if (list.size() == 1) {
                        showSetting = 0;
                        // Replaces the incoming contact ID with the friend's role ID, so
                        // setOnlineNotify and the group-invite extra target that role.
                        mContactId = list.get(0).f_roleId;
                        isOnlineAwakeToggleable = true;
                    }
                }
            }
        } else if (mContactId > 0) {
            // Role-only chat: a game with changeRole enabled always gets the single checkbox,
            // without the friendship check above.
            Contact contact = ContactManager.getInstance().getContact(mContactId);
            if (contact != null) {
                GlideUtil.with(this).load(contact.f_roleIcon).into(icon);
            }
            if (changeRole) {
                showSetting = 0;
                isOnlineAwakeToggleable = true;
            }
        }
        if (awakeView != null) {
            // In list mode the checkbox is made INVISIBLE rather than GONE, and the whole row
            // becomes the click target that opens the contact list.
            if (showSetting == 1) {
                awakeView.setVisibility(View.VISIBLE);
                awakeView.setOnClickListener(this);
                if (mCbOnlineAwake != null) {
                    mCbOnlineAwake.setVisibility(View.INVISIBLE);
                }
                if (ivOnlineMore != null) ivOnlineMore.setVisibility(View.VISIBLE);
            } else if (showSetting == 0) {
                awakeView.setVisibility(View.VISIBLE);
                if (mCbOnlineAwake != null) {
                    mCbOnlineAwake.setVisibility(View.VISIBLE);
                    mCbOnlineAwake.setOnClickListener(this);
                    Contact contact = ContactManager.getInstance().getContact(mContactId);
                    if (contact != null) {
                        // The initial state comes from the cached contact's f_noitfyOnlie flag,
                        // where 1 means checked; if no contact is cached, the checkbox keeps its
                        // layout default.
                        mCbOnlineAwake.setChecked(contact.f_noitfyOnlie == 1);
                    }
                }
                if (ivOnlineMore != null) ivOnlineMore.setVisibility(View.GONE);
            } else {
                awakeView.setVisibility(View.GONE);
            }
        }
        mCbMakeTop = (CheckBox) findViewById(R.id.tgt_chat_setting_cb_make_top);
        mCbMakeTop.setOnClickListener(this);
        mCbUnNotify = (CheckBox) findViewById(R.id.tgt_chat_setting_cb_tips);
        mCbUnNotify.setOnClickListener(this);

        //==========邀请入群==========
        ImageView ivInvokeGroup = (ImageView)findViewById(R.id.iv_invoke_group);
        // The invite icon stays hidden unless the app contact has a positive f_mainRoleId. The
        // user ID is stored as a Long tag, and onClick checks that type before using it.
        ivInvokeGroup.setVisibility(View.GONE);
        if (mUserContactId > 0) {
            AppContact appContact = AppContactManager.getInstance().getAppContact(mUserContactId);
            if (appContact != null && appContact.f_mainRoleId>0) {
                ivInvokeGroup.setOnClickListener(this);
                ivInvokeGroup.setVisibility(View.VISIBLE);
                ivInvokeGroup.setTag(R.id.user_id, Long.valueOf(appContact.f_userId));
            }
        }
        //==========邀请入群==========

        if (mMyUserId > 0 && mUserContactId > 0) {
            mAddBlacklistBtn = (Button) findViewById(R.id.add_blacklist_btn);
            mAddBlacklistBtn.setOnClickListener(this);
            mAddBlacklistBtn.setVisibility(View.VISIBLE);
            // This flag decides the button's first label and which dialog addOrDelBlacklist opens,
            // and the blacklist callbacks keep it current.
            mIsAppBlacklist = AppFriendShipManager.getInstance().isAppBlacklist(mUserContactId, mMyUserId);
            if (mIsAppBlacklist) {
                mAddBlacklistBtn.setText("取消黑名单");
            }
            boolean isAppFriend = AppFriendShipManager.getInstance().isAppFriend(mUserContactId, mMyUserId);
            if (isAppFriend) {
                mDelFriendBtn = (Button)findViewById(R.id.del_friend_btn);
                mDelFriendBtn.setVisibility(View.VISIBLE);
                mDelFriendBtn.setOnClickListener(this);
                // The blacklist button was made visible just above, so in practice only the second
                // divider is hidden here.
                if (mAddBlacklistBtn.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.btn_divid_2).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.btn_divid_1).setVisibility(View.GONE);
                    findViewById(R.id.btn_divid_2).setVisibility(View.GONE);
                }
            }
        } else {
            findViewById(R.id.add_blacklist_btn).setVisibility(View.GONE);
            findViewById(R.id.del_friend_btn).setVisibility(View.GONE);
            findViewById(R.id.btn_divid_1).setVisibility(View.GONE);
            findViewById(R.id.btn_divid_2).setVisibility(View.GONE);
        }

        // Local state first: a non-zero f_pushTopTime checks pin-to-top, and f_notifyState 1
        // checks do-not-disturb.
        ContactProperties properties = getProperties();

        ContactProperties db = ContactPropertiesManager.getInstance().getContactProperties(properties.f_roleId, properties.f_belongToRoleId, properties.f_properType);
        if(db!= null) {
            if(db.f_pushTopTime != 0) {
                mCbMakeTop.setChecked(true);
            }
            if(db.f_notifyState == 1) {
                mCbUnNotify.setChecked(true);
            }
        }

        // Runs last, so the server's shield value can override the locally stored do-not-disturb
        // state.
        loadToggleMsg();
    }

    // 从网络获取开关信息数据
    private void loadToggleMsg(){
        // Only app-level contacts have this server setting, so role-only chats keep the locally
        // stored value.
        if(mUserContactId > 0){
            BaseNetScene personScene = new PlatformMessageSettingScene( mUserContactId + "");
            personScene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(final int errorCode, final int errorType, String errorMsg, final JSONObject data, Object userData) {
                    // Views are touched only inside runOnUiThread, because the callback is not
                    // assumed to run on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (errorCode == 0 && errorType == 0 && data != null) {
                                JSONObject jSONObject = data.optJSONObject("data");
                                if (jSONObject != null) {
                                    // shield 1 means checked. setChecked does not fire the
                                    // OnClickListener, so this does not send the value back; the
                                    // result is then saved locally.
                                    boolean isChecked = jSONObject.optInt("shield") == 1;
                                    mCbUnNotify.setChecked(isChecked);
                                    updateToggleStateData();
                                }
                            }
                        }
                    });
                }
            });
            SceneCenter.getInstance().doScene(personScene);
        }
    }

    /**
     * isChecked is the state after the user's click. Every failure path flips the checkbox back to
     * its state before the click.
     */
    private void setOnlineNotify(final boolean isChecked) {
        if (!NetworkUtil.isConnected(getApplicationContext())) {
            mCbOnlineAwake.setChecked(!mCbOnlineAwake.isChecked());
            showToast("设置失败，请检查网络");
            return;
        }
        BaseNetScene scene = new GameSetMessageScene(mMyRoleId, mContactId, -1, isChecked ? 1 : 0, -1, "friend");
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int errorType, final String errMsg, final JSONObject retJsonObj, Object otherObj) {
                // A late reply after the screen is destroyed is dropped before any view or store
                // is touched.
                if (ViewUtil.isDestroy(PrivateChatSettingActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the new value is written both to ContactProperties and to the
                        // cached Contact's f_noitfyOnlie, which is where initDataAndView reads it.
                        if (errCode == 0 && errorType == 0) {
                            updateToggleStateData();
                            Contact contact = ContactManager.getInstance().getContact(mContactId);
                            if (contact != null) {
                                contact.f_noitfyOnlie = isChecked ? 1 : 0;
                                ContactModel.Companion.get().addOrUpdate(contact);
                            }
                        } else {
                            mCbOnlineAwake.setChecked(!mCbOnlineAwake.isChecked());
                            showToast("设置失败，请稍候重试");
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    // 修改开关信息并网络发送给服务器
    private void sendNotifyState(){

        if(!NetworkUtil.isConnected(getApplicationContext())){
            mCbUnNotify.setChecked(!mCbUnNotify.isChecked());
            showToast("设置失败，请检查网络");
            return;
        }

        if(mUserContactId > 0){
            // Sends 1 when checked and 0 when not, keyed by the app contact ID as a string.
            PlatformSetMessageScene personScene = new PlatformSetMessageScene( mUserContactId + "", mCbUnNotify.isChecked() ? 1 : 0, -1);
            personScene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(final int errorCode, final int errorType, final String errorMsg, JSONObject data, Object userData) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (errorCode == 0 && errorType == 0) {
                                updateToggleStateData();
                            }else{
                                // On server failure, the click is reverted and the server's
                                // message is shown.
                                mCbUnNotify.setChecked(!mCbUnNotify.isChecked());
                                showToast(errorMsg+"");
                            }
                        }
                    });
                }
            });
            SceneCenter.getInstance().doScene(personScene);
        }
    }

    /**
     * Loads the row for the getProperties key, or creates one with the same key, and then stores
     * the current checkbox values. Both the load path and the toggle callbacks call it, so the
     * local row follows what the user sees.
     */
    private void updateToggleStateData(){
        ContactProperties properties = getProperties();
        ContactProperties entity = ContactPropertiesManager.getInstance().getContactProperties(properties.f_roleId, properties.f_belongToRoleId, properties.f_properType);
        if(entity == null){
            entity = new ContactProperties();
            entity.f_belongToRoleId = properties.f_belongToRoleId;
            entity.f_roleId = properties.f_roleId;
            entity.f_properType = properties.f_properType;
        }

        entity.f_notifyState = mCbUnNotify.isChecked() ? 1 : 0;

        // Only when the single checkbox is active, so the list-mode screen never overwrites
        // f_olineAwake with the hidden checkbox's state.
        if (isOnlineAwakeToggleable) {
            entity.f_olineAwake = mCbOnlineAwake.isChecked() ? 1 : 0;
        }
        ContactPropertiesStorage.getInstance().addOrUpdate(entity, false);
    }

    /**
     * Network callbacks call this, so the text change is posted to the UI thread; a null button or
     * text is ignored.
     */
    private void changeBtnText(final Button btn, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (btn != null && text != null) {
                    btn.setText(text);
                }
            }
        });
    }

    /**
     * 改变置顶状态
     */
    private void changeStickStatus() {
        // Local only: no request is sent. The checkbox state after the click is saved as a
        // timestamp in seconds, or 0 to unpin.
        boolean cbChecked = mCbMakeTop.isChecked();
        ContactProperties properties = getProperties();
        ContactProperties contactProperties = ContactPropertiesManager.getInstance().getContactProperties(properties.f_roleId, properties.f_belongToRoleId, properties.f_properType);
        if(contactProperties != null) {
            if(cbChecked){
                // Seconds, not milliseconds: for example, 12,345,678 ms gives 12,345. Any non-zero
                // value is what initDataAndView reads as pinned.
                contactProperties.f_pushTopTime = System.currentTimeMillis()/1000;
            } else {
                contactProperties.f_pushTopTime = 0;
            }
            // Reuses the stored row so its other fields, such as f_notifyState, are written back
            // unchanged.
            properties = contactProperties;
        }else{
            if(cbChecked){
                properties.f_pushTopTime = System.currentTimeMillis()/1000;
            } else {
                properties.f_pushTopTime = 0;
            }
        }
        ContactPropertiesStorage.getInstance().addOrUpdate(properties, false);

        // The matching Session gets the same pin time, so session storage agrees with the
        // properties row.
        Session session  = SessionMgr.getInstance().getSession(properties.f_properType, properties.f_roleId, properties.f_belongToRoleId);
        if(session != null) {
            session.f_pushTopTime = properties.f_pushTopTime;
            SessionStorage.getInstance().update(session);
        }
    }

    /**
     * Opens a confirmation dialog whose right button sends either the add or the remove request,
     * depending on mIsAppBlacklist. On success the flag and the label flip; the failure path
     * leaves both unchanged.
     */
    private void addOrDelBlacklist() {
        if (mUserContactId > 0) {
            final CustomDialogFragment dialogFragment = new CustomDialogFragment();
            dialogFragment.setRightButtonTextColorId(R.color.r_btn_black_orange);
            View.OnClickListener listener;
            if (!mIsAppBlacklist) {
                //加入黑名单
                dialogFragment.setTitle("加入黑名单");
                dialogFragment.setContent(getResources().getText(R.string.add_blacklist_content));
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogFragment.dismiss();
                        showProgress("加入黑名单");
                        BaseNetScene scene = new AddBlackListScene(mUserContactId);
                        scene.setCallback(new INetSceneCallback() {
                            @Override
                            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject retJsonObj, Object userData) {
                                // The progress indicator is hidden for both outcomes before the
                                // result is checked.
                                hideProgress();
                                if (errCode == 0 && errType == 0) {
                                    mIsAppBlacklist = true;
                                    changeBtnText(mAddBlacklistBtn, "取消黑名单");
                                    // RESULT_OK tells the caller the contact is now blacklisted;
                                    // removal sets RESULT_CANCELED, and both return the launching
                                    // Intent.
                                    setResult(RESULT_OK, getIntent());
                                } else {
                                    TGTToast.showToast(errMsg + "");
                                }
                            }
                        });
                        SceneCenter.getInstance().doScene(scene);
                    }
                };
            } else {
                //取消黑名单
                dialogFragment.setTitle("取消黑名单");
                dialogFragment.setContent(getResources().getText(R.string.cancel_blacklist_content));
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogFragment.dismiss();
                        showProgress("取消黑名单");
                        BaseNetScene scene = new DeleteBlackListScene(mUserContactId);
                        scene.setCallback(new INetSceneCallback() {
                            @Override
                            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject retJsonObj, Object userData) {
                                hideProgress();
                                if (errCode == 0 && errType == 0) {
                                    mIsAppBlacklist = false;
                                    changeBtnText(mAddBlacklistBtn, "加入黑名单");
                                    setResult(RESULT_CANCELED, getIntent());
                                } else {
                                    TGTToast.showToast(errMsg + "");
                                }
                            }
                        });
                        SceneCenter.getInstance().doScene(scene);
                    }
                };
            }
            dialogFragment.setRightOnClickListener(listener);
            dialogFragment.show(getSupportFragmentManager(), "add_or_del_blacklist");
        }
    }

    /**
     * After confirmation, sends the unfollow request. On success the screen closes; on failure the
     * dialog is dismissed and the error is shown.
     */
    private void delFriend() {
        if (mUserContactId > 0) {
            final CustomDialogFragment dialogFragment = new CustomDialogFragment();
            dialogFragment.setTitle("取消关注");
            dialogFragment.setContent(getResources().getText(R.string.del_friend_content));
            dialogFragment.setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseNetScene scene = new DeleteFriendScene(mUserContactId);
                    scene.setCallback(new INetSceneCallback() {
                        @Override
                        public void onNetEnd(final int errCode, final int errType,
                                             final String errMsg, JSONObject retJsonObj, Object userData) {
                            NetTools netTool = NetTools.getInstance();
                            int iNetWorkType = netTool.getNetWorkType();
                            // The UserStrangerScene follow-up is sent only when NetTools reports
                            // network type 10.
                            boolean isMobileNet = (iNetWorkType == 10);
                            if (errCode == 0 && errType == 0) {
                                if(isMobileNet){
                                    UserStrangerScene scene = new UserStrangerScene();
                                    SceneCenter.getInstance().doScene(scene);
                                }
                                PrivateChatSettingActivity.this.finish();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialogFragment.dismiss();
                                        TGTToast.showToast(errMsg + "");
                                    }
                                });
                            }
                        }
                    });
                    SceneCenter.getInstance().doScene(scene);
                }
            });
            dialogFragment.show(getSupportFragmentManager(), "del_friend_dialog");
        }
    }

    /**
     * Chooses the local key from the first matching pair, in a fixed order that prefers app IDs on
     * both sides. For example, mMyUserId=3 and mContactId=9 give belongTo 3, roleId 9 and type 8.
     * Because initDataAndView requires one positive ID on each side, one branch always matches
     * once it has passed.
     */
    private ContactProperties getProperties() {
        ContactProperties properties = new ContactProperties();
        if (mMyUserId > 0 && mUserContactId > 0) {
            properties.f_belongToRoleId = mMyUserId;
            properties.f_roleId = mUserContactId;
            properties.f_properType = 1;
        } else if (mMyUserId > 0 && mContactId > 0) {
            properties.f_belongToRoleId = mMyUserId;
            properties.f_roleId = mContactId;
            properties.f_properType = 8;
        } else if (mMyRoleId > 0 && mUserContactId > 0) {
            properties.f_belongToRoleId = mMyRoleId;
            properties.f_roleId = mUserContactId;
            properties.f_properType = 9;
        } else if (mMyRoleId > 0 && mContactId > 0) {
            properties.f_belongToRoleId = mMyRoleId;
            properties.f_roleId = mContactId;
            properties.f_properType = 0;
        }
        return properties;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view ID. Each report call passes fixed numeric codes that are reported
        // unchanged.
        int id = v.getId();
        if (id == R.id.headicon_view) {//点击好友头像
            DataReportManager.reportModuleLogData(106023,
                    200116,
                    2, 6, 33, null);
            // The app contact is preferred over the role contact, the same order initDataAndView
            // uses to load the avatar.
            if (mUserContactId > 0) {
                AppContact appContact = AppContactManager.getInstance().getAppContact(mUserContactId);
                if (appContact != null) {
                    ComAvatarViewGroup.clickAvatar(this, CommonHeaderItem.createItem(appContact));
                }
            } else if (mContactId > 0) {
                Contact contact = ContactManager.getInstance().getContact(mContactId);
                if (contact != null) {
                    ComAvatarViewGroup.clickAvatar(this, CommonHeaderItem.createItem(contact), false);
                }
            }
        } else if (id == R.id.tgt_chat_setting_cb_make_top) {
            // The pin change is stored before reporting, so the report reads the new state: "1"
            // when checked and "2" when unchecked.
            changeStickStatus();
            DataReportManager.reportModuleLogData(106023,
                    200262,
                    2, 6, 33, DataReportManager.getExtParam(!mCbMakeTop.isChecked()?"2":"1", null, null, null, null,null,null,null,null,null) );
        } else if (id == R.id.tgt_chat_setting_cb_tips) {
            // The request starts before the report; the report reads the checkbox as toggled by
            // the click, and a later revert does not affect it.
            sendNotifyState();
            DataReportManager.reportModuleLogData(106023,
                    200261,
                    2, 6, 33, DataReportManager.getExtParam(!mCbUnNotify.isChecked()?"2":"1", null, null, null, null,null,null,null,null,null) );
        } else if (id == R.id.add_blacklist_btn) {
            addOrDelBlacklist();
            DataReportManager.reportModuleLogData(106012,
                    200266,
                    2, 6, 33, null);
        } else if (id == R.id.del_friend_btn) {
            delFriend();
        } else if (id == R.id.iv_invoke_group) {
            /**
             * 邀请入群
             */
            if (v.getTag(R.id.user_id) != null &&
                    v.getTag(R.id.user_id) instanceof Long) {
                long userId = (Long) v.getTag(R.id.user_id);
                Intent intent = new Intent(getApplicationContext(), InvokeGroupChatActivity.class);
                intent.putExtra("REQUEST_INVOKE_GROUP_WITH_APP_FRIEND", userId);
                // May be the friend role ID chosen in initDataAndView rather than the original
                // extra.
                intent.putExtra("REQUEST_INVOKE_GROUP_WITH_GAME_FRIEND", mContactId);
                startActivity(intent);
            }
        } else if (id == R.id.tgt_chat_setting_friend_awake_view) {
            // Opens the per-contact screen with the list received in the Intent, not only the
            // filtered friends.
            OnlineNotifyActivity.launch(this, mMyRoleId, mChatContactList);
        } else if (id == R.id.tgt_chat_setting_cb_online_awake) {
            // The checkbox already shows its new state, which is passed as the value to save.
            setOnlineNotify(mCbOnlineAwake.isChecked());
        }
    }

    @Override
    public void eventProc(EventId eventId, Object eventObject) {
        switch (eventId) {
            case ON_STG_APPFRIENDSHIP_ADD:
            case ON_STG_APPFRIENDSHIP_DEL:
            case ON_STG_APPFRIENDSHIP_MOD:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateBottomBar();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Shows or hides the unfollow button to match current friendship. It does nothing if the
     * button was never set up because the contact was not a friend at start.
     */
    private void updateBottomBar() {
        if (mUserContactId > 0 && mMyUserId > 0) {
            boolean isAppFriend = AppFriendShipManager.getInstance().isAppFriend(mUserContactId, mMyUserId);
            if (mDelFriendBtn == null) {
                return;
            }
            if (isAppFriend) {
                mDelFriendBtn.setVisibility(View.VISIBLE);
            } else {
                mDelFriendBtn.setVisibility(View.GONE);
            }

        }
    }

}
