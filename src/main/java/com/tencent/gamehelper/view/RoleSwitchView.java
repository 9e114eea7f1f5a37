/*
 * Lists one user's roles for one game and tracks which role is selected. A load clears the shared
 * mData list and fetches all roles with icons through a net scene. On the UI thread it then keeps
 * the entries for the chosen game id, refills mData and re-picks the selection. Selection changes
 * from a load, from setRoleList or from a tap all pass through mInnerRoleSwitchCallback, which
 * stores mCurrentRole before forwarding to the outer callback; taps also reach the select
 * listener. While the view is attached, an account-change local broadcast triggers a fresh load.
 */
package com.tencent.gamehelper.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.CollectionUtils;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetAllRoleListWithIconScene;
import com.tencent.gamehelper.ui.account.AccountSettingActivity;
import com.tencent.gamehelper.ui.adapter.PopRolesAdapter;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleSwitchView extends FrameLayout {

    public static final int ID_OPEN_ROLE_MANAGER = -10000;

    private Context mContext;
    private long mUserId;
    private PopRolesAdapter mAdapter;
    private List<Role> mData = new ArrayList<>();
    private boolean showRoleManagerEntrance = false;
    private boolean mReceiverRegistered = false;
    private Role mCurrentRole;
    /**
     * On an account change the list is always reloaded. When nothing is selected, or RoleManager
     * no longer holds the selected id, listeners are also re-notified at once with the current
     * value, before the fetch returns.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Role preSelectedRole = getCurrentRole();
            if (null == preSelectedRole || !RoleManager.getInstance().containsRole(preSelectedRole.f_roleId)) {
                updateRoleList(null);
                mInnerRoleSwitchCallback.onRoleSwitch(mCurrentRole);
            } else {
                updateRoleList();
            }
        }
    };
    private RoleSwitchCallback mOuterRoleSwitchCallback;
    private RoleSelectListener mRoleSelectListener;
    /** Game whose roles are listed; 0 means the default game 20004. */
    private int mGameId;
    /**
     * The single path for selection changes: mCurrentRole is written first, so an outer callback
     * that calls getCurrentRole sees the new role.
     */
    private RoleSwitchCallback mInnerRoleSwitchCallback = new RoleSwitchCallback() {

        @Override
        public void onRoleSwitch(Role role) {
            mCurrentRole = role;
            if (null != mOuterRoleSwitchCallback) {
                mOuterRoleSwitchCallback.onRoleSwitch(role);
            }
        }
    };

    /**
     * Only this constructor defaults mUserId to the signed-in user; the attribute constructor
     * leaves it at 0 until setUserId is called.
     */
    public RoleSwitchView(@NonNull Context context) {
        super(context);
        mUserId = AccountMgr.getInstance().getMyselfUserId();
        init(context);
    }

    public RoleSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoleSwitchView(@NonNull Context context, long userId) {
        super(context);
        init(context);
        setUserId(userId);
    }

    public RoleSwitchView(@NonNull Context context, long userId, int gameId) {
        // mGameId is set after the chained constructor; nothing there loads, so the value is in
        // place before any fetch.
        this(context, userId);
        mGameId = gameId;
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.role_list_view, this);
        ListView listView = findViewById(R.id.listView);
        mAdapter = new PopRolesAdapter(mContext, mData);
        mAdapter.setRoleSwitchCallback(new RoleSwitchCallback() {
            @Override
            public void onRoleSwitch(Role role) {
                // A click in the list: the selection callbacks, then the select listener, which
                // hears only roles the user picked.
                mInnerRoleSwitchCallback.onRoleSwitch(role);
                if (null != mRoleSelectListener) {
                    mRoleSelectListener.onRoleSelected(role);
                }
            }
        });
        listView.setAdapter(mAdapter);

        // The account-change receiver is registered while the view is attached (see onAttachedToWindow).
        findViewById(R.id.role_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountSettingActivity.launch(mContext);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag keeps a re-attach from registering the receiver twice. The application context
        // yields the same LocalBroadcastManager here and in onDetachedFromWindow.
        if (!mReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(mContext.getString(R.string.broadcast_account_change));
            LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(mBroadcastReceiver, intentFilter);
            mReceiverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before super, so no account broadcast reaches a detached view.
        if (mReceiverRegistered) {
            LocalBroadcastManager.getInstance(mContext.getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
            mReceiverRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Maps one role card with opt getters, so an absent key yields 0 or an empty string instead of
     * an error; any exception returns null. f_roleJob ends up holding the card's roleJob value,
     * because that later assignment replaces jobName.
     */
    public Role changeRoleCardToRole(JSONObject json, String jobName) {
        try {
            Role role = new Role();
            role.f_areaId = json.optInt("areaId");
            role.f_areaName = json.optString("areaName");
            role.f_newOriginalRoleId = json.optString("originalRoleId");
            role.f_roleIcon = json.optString("roleIcon");
            role.f_roleId = DataUtil.accurateOptLong(json, "roleId");
            role.f_roleJob = jobName;
            role.f_roleName = json.optString("roleName");
            role.f_serverId = json.optInt("serverId");
            role.f_serverName = json.optString("serverName");
            role.f_stringLevel = json.optString("level");
            role.f_uin = json.optString("uin");
            role.f_openId = json.optString("openid");
            role.f_accountType = json.optInt("uinType");
            role.f_roleJob = json.optString("roleJob");
            role.f_newOriginalRoleId = json.optString("originalRoleId");
            return role;
        } catch (Exception e) {
            return null;
        }
    }

    public Role getCurrentRole() {
        return mCurrentRole;
    }

    public void getRoleListWithIcon() {
        // The user id is sent as a decimal string; the reply arrives in roleInfoCallBack.
        BaseNetScene scene = new GetAllRoleListWithIconScene(mUserId + "");
        scene.setCallback(roleInfoCallBack);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * A field initializer, so it is set during construction, before getRoleListWithIcon can be
     * called.
     */
    private INetSceneCallback roleInfoCallBack = new INetSceneCallback() {
        @Override
        public void onNetEnd(final int errCode, final int errorType, final String errMsg, final JSONObject responseJson, final Object extra) {
            // Results are handled on the UI thread because they change mData, the adapter and the
            // callbacks.
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Failures and replies without a data object return with mData untouched;
                    // after updateRoleList, that means the list stays empty.
                    if (errCode != 0 || errorType != 0) {
                        return;
                    }
                    if (responseJson == null||responseJson.optJSONObject("data")==null) {
                        return;
                    }
                    JSONObject dataObject = responseJson.optJSONObject("data");
                    Iterator<String> keys = dataObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Each key in data is parsed as an int game id and compared with the
                        // chosen game.
                        if (Integer.parseInt(key) == (mGameId != 0 ? mGameId : 20004)) {
                            JSONArray roleListArray = dataObject.optJSONArray(key);
                            List<Role> roleList = new ArrayList<>();
                            for (int i = 0; i < roleListArray.length(); i++) {
                                JSONObject roleCard = roleListArray.optJSONObject(i);
                                if (null != roleCard) {
                                    Role role = changeRoleCardToRole(roleCard, "");
                                    // 第一个角色为主角色
                                    if (0 == i) {
                                        role.f_isMainRole = true;
                                    }
                                    JSONArray roleTexts = roleCard.optJSONArray("roleText");
                                    List lableList = new ArrayList<String>();
                                    if (null != roleTexts) {
                                        for (int j = 0; j < roleTexts.length(); j++) {
                                            lableList.add(roleTexts.optString(j));
                                        }
                                    }
                                    roleList.add(role);
                                }
                            }
                            // An empty array keeps mData as it was, so roles from an earlier load
                            // survive unless updateRoleList cleared them first.
                            if (roleList.size() > 0) {
                                mData.clear();
                            }
                            mData.addAll(roleList);
                            // 保留之前选中的角色，没有则选第一个
                            Role role = mCurrentRole;
                            // Keeps the selection by role id. Example: with id 7 selected, new ids
                            // [3, 7] pick the new id-7 object, while ids [3, 5] keep the old
                            // object even though it is no longer listed. With no selection and no
                            // roles, role stays null.
                            if (null != mCurrentRole || mData.size() <= 0) {
                                for (Role role1 : mData) {
                                    if (null != role1 && null != mCurrentRole) {
                                        if (role1.f_roleId == mCurrentRole.f_roleId) {
                                            role = role1;
                                            break;
                                        }
                                    }
                                }
                            } else {
                                role = mData.get(0);
                            }
                            if (null != mInnerRoleSwitchCallback) {
                                // mInnerRoleSwitchCallback is a field initializer that is never
                                // reassigned, so each successful load for the game notifies it,
                                // and then the adapter gets the same role.
                                mInnerRoleSwitchCallback.onRoleSwitch(role);
                            }
                            mAdapter.notifySelectChange(role);
                        }
                    }
                }
            });
        }
    };

    /**
     * Stores the role and passes it to the adapter without calling either callback or the select
     * listener.
     */
    public void setCurrentRole(Role role) {
        mCurrentRole = role;
        mAdapter.notifySelectChange(role);
    }

    /**
     * Replaces the list with the given roles and selects the first one, or null for an empty or
     * null list, notifying callbacks either way; no fetch is made.
     */
    public void setRoleList(List<Role> list) {
        if (mAdapter == null) {
            return;
        }
        Role role = null;
        mData.clear();
        if (!CollectionUtils.isEmpty(list)) {
            mData.addAll(list);
            role = mData.get(0);
        }
        if (null != mInnerRoleSwitchCallback) {
            mInnerRoleSwitchCallback.onRoleSwitch(role);
        }
        mAdapter.notifySelectChange(role);
    }

    public void setRoleSwitchCallback(RoleSwitchCallback callback) {
        mOuterRoleSwitchCallback = callback;
    }

    /**
     * Listener told only when the user picks a role in the list (not on list loads).
     */
    public void setRoleSelectListener(RoleSelectListener listener) {
        mRoleSelectListener = listener;
    }

    /** The game whose roles the next load lists; 0 keeps the default game 20004. */
    public void setGameId(int gameId) {
        mGameId = gameId;
    }

    /** Refetches the role list, keeping the current selection. */
    public void reload() {
        updateRoleList();
    }

    /** Same as setCurrentRole: changes the selection without notifying. */
    public void setSelectedRole(Role role) {
        setCurrentRole(role);
    }

    /**
     * The role manager entrance is shown only when userId matches the signed-in user's id.
     */
    public void setUserId(long userId) {
        mUserId = userId;
        if (userId == AccountMgr.getInstance().getMyselfUserId()) {
            showRoleManagerEntrance(true);
        } else {
            showRoleManagerEntrance(false);
        }
    }

    /**
     * Stores the flag and shows or hides the role_add button, which opens the account settings
     * screen.
     */
    public void showRoleManagerEntrance(boolean yes) {
        showRoleManagerEntrance = yes;
        findViewById(R.id.role_add).setVisibility(showRoleManagerEntrance ? View.VISIBLE : View.GONE);
    }

    public void updateRoleList() {
        updateRoleList(mCurrentRole);
    }

    /**
     * The role argument is not read: each call clears mData and starts a fetch, and the reply
     * keeps the selection by matching mCurrentRole's id.
     */
    public void updateRoleList(Role role) {
        if (mAdapter == null) {
            return;
        }
        mData.clear();
        getRoleListWithIcon();
    }

    public interface RoleSwitchCallback {
        void onRoleSwitch(Role role);
    }

    public interface RoleSelectListener {
        void onRoleSelected(Role role);
    }
}
