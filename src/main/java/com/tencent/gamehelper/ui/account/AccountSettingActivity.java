/*
 * Shows the signed-in user's profile header and lists the platform account's roles for game 20004,
 * so the user can pick one as the selected role or reload roles from the server. onPgCreate
 * inflates the layout, binds views in initView, fills mRoleInfos through getRoleInfos, then
 * registers for two role events. Each of those events rebuilds mRoleInfos and notifies the adapter
 * on the main thread. Tapping a role that is not the current one opens a confirm dialog;
 * confirming sends SetMainRoleScene, and a successful reply posts ON_MAIN_ROLE_CHANGE instead of
 * editing the list here. onDestroy drops the event registrations.
 */
package com.tencent.gamehelper.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.SafeClickListener;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.LoadrolesScene;
import com.tencent.gamehelper.netscene.SetMainRoleScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.username.NameColorUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.ViewHolder;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountSettingActivity extends BaseActivity implements IEventHandler {

    private static final String TAG = "devuser|" + AccountSettingActivity.class.getSimpleName();

    /**
     * Backing list for mRoleListAdapter. It is refilled in place with clear and addAll, so the
     * adapter keeps the same reference, and main roles are moved to the front by
     * getRolesByAccounts.
     */
    private List<Role>             mRoleInfos = new ArrayList<>();
    private CircleImageView mHeadIcon;
    private ImageView mGenderIcon;
    private TextView mNickText;
    private TextView mAccountText;
    private ImageView mRefreshAccountIcon;
    private Animation mRefreshAnimation;
    private ListView mRoleListView;
    private EventRegProxy mEventRegProxy;
    private CommonCenterDialog mEnterDialog;
    /**
     * In the shown code this is only read and reset in onResume, so the progress hide there runs
     * at most once per time the flag is set.
     */
    private boolean needToCheckWXLoginCancle;
    private TextView mTypeText;

    /**
     * Reuses one lazily built animation across clicks. The uin comes from the tag that
     * getRoleInfos puts on the refresh icon, so that call must have found account info first.
     */
    private View.OnClickListener mFreshAccountListener = new SafeClickListener() {
        @Override
        protected void onClicked(View view) {
            if(mRefreshAnimation == null){
                mRefreshAnimation = buildRefreshAnimation();
            }
            mRefreshAccountIcon.startAnimation(mRefreshAnimation);
            String uin = view.getTag().toString();

            BaseNetScene loadrolesScene = new LoadrolesScene(20004, "和平精英", uin);
            // The spin stops on every reply. Success needs both errCode and netCode to be zero;
            // anything else shows the server's message. The list is not reloaded here.
            loadrolesScene.setCallback((errCode, netCode, errMsg, extra, callBackParams) -> {
                mRefreshAccountIcon.clearAnimation();
                if(errCode == 0 && netCode == 0){
                    showToast(getString(R.string.account_setting_refresh_account_finished));
                }else{
                    showToast(errMsg);
                }
            });
            SceneCenter.getInstance().doScene(loadrolesScene);
        }
    };

    private Animation buildRefreshAnimation(){
        // A pivot of 0.5 relative to itself turns the icon about its own centre. It makes one full
        // turn per 1000 ms and repeats until clearAnimation is called in the scene callback.
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        anim.setDuration(1 * 1000);//设置动画持续周期
        anim.setRepeatCount(Animation.INFINITE);//设置重复次数
        anim.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        anim.setStartOffset(10);//执行前的等待时间

        return anim;
    }

    /**
     * Two row types: roles with a negative id get a bare empty View as a spacer, and all others
     * get the inflated role row.
     */
    private BaseAdapter mRoleListAdapter = new BaseAdapter() {

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            return mRoleInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return mRoleInfos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            final Role model = mRoleInfos.get(position);
            // Id 0 counts as type 1 and gets an inflated row. getView only fills rows with an id
            // above 0, so such a row keeps whatever the layout or a recycled view holds.
            if (model.f_roleId < 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            final Role role = mRoleInfos.get(i);
            // A recycled view can be reused as is because getViewTypeCount and getItemViewType
            // make ListView hand back only views of the same type.
            if(convertView == null){
                if (role.f_roleId < 0) {
                    convertView = new View(AccountSettingActivity.this);
                } else {
                    convertView = LayoutInflater.from(AccountSettingActivity.this).inflate(R.layout.account_setting_role_item, null);
                }
            }

            if(role.f_roleId > 0){
                TextView roleNameTv = ViewHolder.findAndPutViewById(convertView, R.id.role_name);
                roleNameTv.setText(role.f_roleName);
                TextView tvRoleServer = ViewHolder.findAndPutViewById(convertView, R.id.role_info);
                // Cleared first so a recycled row does not keep another role's text when
                // f_roleText is empty or fails to parse.
                tvRoleServer.setText("");
                try {
                    if (!TextUtils.isEmpty(role.f_roleText)) {
                        // f_roleText is a JSON array of strings joined by two spaces. No separator
                        // follows the last entry or an empty one: ["A","","B"] gives "A", then "A
                        // ", then nothing for the empty entry, then "A  B".
                        JSONArray contactsArray = new JSONArray(role.f_roleText);
                        StringBuilder roleText = new StringBuilder();
                        for (int k=0; k< contactsArray.length(); k++){
                            roleText.append(contactsArray.getString(k));
                            if(k < contactsArray.length() - 1 && !TextUtils.isEmpty(contactsArray.getString(k))){
                                roleText.append("  ");
                            }
                        }
                        tvRoleServer.setText(roleText.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ImageView setMainRoleView = ViewHolder.findAndPutViewById(convertView, R.id.set_main);
                int gameId = AccountMgr.getInstance().getCurrentGameId();
                // The key is built from the current game id. A stored value of -1 means no role is
                // selected, so no row is marked.
                long currentRoleId = UserConfigManager.getInstance().getLong("key_current_selected_roleid_" + gameId);
                if(role.f_roleId == currentRoleId && currentRoleId != -1){
                    setMainRoleView.setImageResource(R.drawable.cg_radiobox_on);
                    // The selected row gets no click, because setting it again is pointless. The
                    // listeners are cleared because a recycled view may still carry the listener
                    // of another role.
                    convertView.setOnClickListener(null);
                    convertView.setOnLongClickListener(null);
                }else {
                    setMainRoleView.setImageResource(R.drawable.cg_radiobox);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onSetMainRole(role);
                        }
                    });
                }

                ImageView mainRoleImage = (ImageView)convertView.findViewById(R.id.mainrole);
                // The main-role badge takes precedence over the vest badge. INVISIBLE rather than
                // GONE keeps the badge's space, so rows stay aligned.
                if(role.f_isMainRole) {
                    mainRoleImage.setVisibility(View.VISIBLE);
                    mainRoleImage.setImageResource(R.drawable.cg_badge_mainrole);
                } else if(role.f_vest == 1){
                    mainRoleImage.setVisibility(View.VISIBLE);
                    mainRoleImage.setImageResource(R.drawable.slider_menu_type_vest);
                }else {
                    mainRoleImage.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }
    };

    /**
     * Does nothing when there is no platform account info, which leaves the list and the icon tag
     * as they were. A loginType outside 1 to 3 leaves the type label unchanged.
     */
    private void getRoleInfos(){
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if(accountInfo != null){
            mRoleInfos.clear();
            mRoleInfos.addAll(getRolesByAccounts(accountInfo.uin));
            // loginType: 1 QQ, 2 WeChat, 3 Steam
            switch (accountInfo.loginType){
                case 1:
                    mTypeText.setText("(QQ账号)");
                    break;
                case 2:
                    mTypeText.setText("(微信账号)");
                    break;
                case 3:
                    mTypeText.setText("Steam账号");
                    break;
            }
            mRefreshAccountIcon.setTag(accountInfo.uin);
        }
    }

    /**
     * Each main role is inserted at index 0 and the rest are appended. [A, M1, B, M2] becomes [A],
     * then [M1, A], then [M1, A, B], then [M2, M1, A, B]: the last main role comes first and the
     * others keep their order.
     */
    private List<Role> getRolesByAccounts(String uin){
        List<Role> allRolesInfo = new ArrayList<>();
        List<Role> roleList = RoleManager.getInstance().getRoleByGameIdAndUin(20004, uin);
        for (Role role : roleList) {
            if(role.f_isMainRole){
                allRolesInfo.add(0, role);
            }else {
                allRolesInfo.add(role);
            }
        }
        return allRolesInfo;
    }

    private void initData() {
        getRoleInfos();
    }

    private void initView() {
        setTitle("角色切换");
        mHeadIcon = (CircleImageView)findViewById(R.id.avatar);
        mGenderIcon = (ImageView)findViewById(R.id.gender);
        mNickText = (TextView)findViewById(R.id.nickname);
        mTypeText = (TextView) findViewById(R.id.accounttype);
        mAccountText = (TextView)findViewById(R.id.accountid);
        mRefreshAccountIcon = (ImageView)findViewById(R.id.refresh_account);
        mRefreshAccountIcon.setOnClickListener(mFreshAccountListener);
        mRoleListView = (ListView)findViewById(R.id.role_list);
        mRoleListView.setAdapter(mRoleListAdapter);

        updateUserInfo();
    }

    /**
     * A null context is ignored. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK,
     * because Android requires it to start an activity from outside an activity task.
     */
    public static void launch(Context context)
    {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AccountSettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void onSetMainRole(Role role) {
        // The cancel lambda reads mEnterDialog only when clicked, so it dismisses the dialog
        // assigned below. Confirm sets the role and logs a report; each call replaces mEnterDialog
        // with a new dialog.
        DoubleButtonConfig config = new DoubleButtonConfig("取消", "确认", view -> mEnterDialog.dismiss(), view -> {
            setMainRole(role);

            DataReportManager.reportModuleLogData(105013, 200282,
                    2, 5, 33, null);
        });
        CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(this);
        builder.setDesc("确定把该角色设为大号吗？");
        builder.setBtnConfig(config);
        builder.setOutDismiss(true);
        builder.setCancelable2(true);
        mEnterDialog = builder.build();
        mEnterDialog.setOwnerActivity(this);
        mEnterDialog.show();
    }

    private void setMainRole(final Role role) {
        if(role == null)
            return;
        BaseNetScene netScene = new SetMainRoleScene(20004, role.f_roleId, role.f_uin);
        netScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int netCode, String errMsg, JSONObject responseJson, Object extend) {
                // The callback may arrive off the main thread, so the event is posted through
                // runOnUiThread. This is skipped once the activity is destroyed, and a failed
                // request is silent.
                if(!isDestroyed_()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (errCode == 0 && netCode == 0) {
                                EventCenter.getInstance().postEvent(EventId.ON_MAIN_ROLE_CHANGE, role);
                            }
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    /**
     * Reloads from RoleManager before notifying, so the adapter's count and rows match the new
     * list.
     */
    private void updateRolesListView() {
        getRoleInfos();
        mRoleListAdapter.notifyDataSetChanged();
    }

    private void updateUserInfo(){
        // Without a stored user id the header keeps what the layout shows. The id is parsed as a
        // long to look up the contact.
        String userId = ConfigManager.getInstance().getStringConfig("user_id");
        if(TextUtils.isEmpty(userId))
            return;
        AppContact appContact = AppContactManager.getInstance().getAppContact(Long.valueOf(userId));
        if(appContact != null){
            GlideUtil.with(this).load(appContact.f_avatar).apply(OptionsUtil.sAvatarOptions).into(mHeadIcon);
            mNickText.setText(appContact.f_nickname);
            NameColorUtil.setUserNameColor(userId+ "", mNickText);
            mAccountText.setText("营地ID:" + userId);
            int sex = appContact.f_sex;
            // Sex 1 shows the male icon, 2 the female icon, and any other value hides the icon
            // without keeping its space.
            if(sex == 1){
                mGenderIcon.setVisibility(View.VISIBLE);
                mGenderIcon.setBackgroundResource(R.drawable.cg_icon_sex_male);
            }else if(sex == 2){
                mGenderIcon.setVisibility(View.VISIBLE);
                mGenderIcon.setBackgroundResource(R.drawable.cg_icon_sex_female);
            }else
                mGenderIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void eventProc(EventId id, Object event) {

        // Both events end in the same reload. ON_STG_ROLE_MOD skips it when the activity is
        // destroyed and uses runOnUiThread. ON_CURRENT_ROLE_SWITCH posts to the main looper with
        // no such check.
        switch (id) {
            case ON_STG_ROLE_MOD:
                if (!isDestroyed_()) {
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateRolesListView();
                        }
                    });
                }
                break;

            case ON_CURRENT_ROLE_SWITCH:
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        updateRolesListView();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the registrations made in onPgCreate, so later events no longer reach this
        // activity.
        mEventRegProxy.unRegAll();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);

        setContentView(R.layout.activity_account_setting);
        // With no intent the activity closes before any view is bound or any event is registered.
        if(getIntent() == null){
            this.finish();
            return;
        }
        // initView must run before initData, because getRoleInfos writes to mTypeText and tags
        // mRefreshAccountIcon, which initView binds.
        initView();
        initData();
        /**********************注册事件处理回调 开始 ************************/
        mEventRegProxy = new EventRegProxy();
        // Registration comes after the first load, so the initial list is built directly and later
        // changes come through eventProc.
        mEventRegProxy.reg(EventId.ON_STG_ROLE_MOD, this);
        mEventRegProxy.reg(EventId.ON_CURRENT_ROLE_SWITCH, this);
        /**********************注册事件处理回调 结束************************/

        DataReportManager.reportModuleLogData(105013, 500056,
                5, 5, 27, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the flag so that hideProgress runs only on the first resume after the flag is
        // set.
        if (needToCheckWXLoginCancle) {
            hideProgress();
            needToCheckWXLoginCancle = false;
        }
    }

}
