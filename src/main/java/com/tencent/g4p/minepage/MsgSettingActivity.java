/*
 * Shows a per-user list of message settings made of switch rows, dividers and entry rows, and
 * keeps each switch in step with local config and the server. onPgCreate builds a fixed row list
 * and adapter, then loadConfig copies the server values into ConfigManager and rebinds the list.
 * FolderSetProvider reads each row's stored value and tags its box with a key. The shared
 * checkedChangeListener stores the new value under that key plus the user id, then sends the
 * matching request. The stranger-folder, refuse-stranger and other-login requests write the prior
 * value back on failure, and refreshList redraws the rows from config.
 */
package com.tencent.g4p.minepage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.a.a.e;
import com.chad.library.a.a.f;
import com.chad.library.a.a.i.a;
import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.g4p.chathistory.ChatHistoryActivity;
import com.tencent.g4p.dazi.activity.PartnerSetMsgActivity;
import com.tencent.g4p.minepage.protocol.GetConfig;
import com.tencent.g4p.minepage.protocol.SetSyncGameChatConfig;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.SetOtherLoginSwitchScene;
import com.tencent.gamehelper.netscene.SetRefuseStrangerMessage;
import com.tencent.gamehelper.netscene.SetStrangerMessageBox;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements IEventHandler so that eventProc receives the two events registered at the end of
 * onPgCreate.
 */
public class MsgSettingActivity extends BaseActivity implements IEventHandler {

    /**
     * Created in onPgCreate and released with unRegAll in onDestroy, so onDestroy relies on
     * onPgCreate having run.
     */
    private EventRegProxy eventRegProxy;
    /**
     * Assigned in onPgCreate before loadConfig starts, because refreshList dereferences it from
     * the network callbacks.
     */
    private MsgSettingActivity.MsgSettingAdapter adapter;

    /**
     * One listener serves every bound switch row and dispatches on the string tag that convert put
     * on the box. The stored key is the tag plus the user id: for example, tag KEY_STRANGER_FOLDER
     * with user 123 gives KEY_STRANGER_FOLDER123.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = (buttonView, isChecked) -> {
        Object tag = buttonView.getTag();
        // A box without a string tag is ignored, so nothing is stored or sent for it.
        if (!(tag instanceof String)) {
            return;
        }
        String key = (String) tag;
        // The online-notice row is handled through a click listener and its dialog, so a change of
        // state here must not store anything.
        if ("TYPE_MSG_FRIEND_ONLINE".equals(key)) {
            return;
        }
        long userId = AccountMgr.getInstance().getMyselfUserId();

        if ("KEY_DIALOG_NO_NEED_TO_SHOW".equals(key)) {    // 这里的取值和平时的不一样，UI上是"开启"按钮
            // Stored in SharedPrefs without the user id, so this value is not kept per account.
            SharedPreferences sharedPreferences = SharedPrefsUtil.getPrefs(MsgSettingActivity.this);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, !isChecked).commit();
        } else if ("KEY_OTHER_LOGIN_SWITCH".equals(key)) {
            // 存储的值与开关状态相反
            ConfigManager.getInstance().putBooleanConfig(key + userId, !isChecked);
        } else {
            ConfigManager.getInstance().putBooleanConfig(key + userId, isChecked);
        }
        // The server is told only after the local write. KEY_CHAT_MSG_REMIND and
        // KEY_DIALOG_NO_NEED_TO_SHOW have no branch here and stay local.
        if ("KEY_STRANGER_FOLDER".equals(key)) { // 上报消息盒子开关
            setStrangerFolder(isChecked);
        } else if ("KEY_REFUSE_STRANGER_MESSAGE".equals(key)) { // 拒绝陌生人消息
            setRefuseStrangerMessage(isChecked);
        } else if ("KEY_OTHER_LOGIN_SWITCH".equals(key)) {
            // Receives the switch state, not the inverted value that was just stored.
            // setOtherLoginSwitch does its own inversion for the request.
            setOtherLoginSwitch(isChecked);
        } else if ("KEY_CHAT_MSG_SYNC".equals(key)) {
            // When the user's CUR_AUTH config equals 1, turning sync on is refused. Turning it off
            // always goes through.
            if (isChecked && ConfigManager.getInstance().getIntConfig(AccountMgr.getInstance().getUserIdKey("CUR_AUTH")) == 1) {
                // The listener is still attached, so this reset runs the listener again with
                // false. That second pass stores false and sends an off request through
                // setSyncGameChat.
                buttonView.setChecked(false);
                TGTToast.showToast("请先前往【隐私设置-和平精英数据授权】授权");
            } else {
                setSyncGameChat(isChecked);
            }
        }
    };

    /**
     * Rows appear in this order. kind selects the provider (0 switch, 1 divider, 2 entry), and
     * itemId selects the row inside that provider. The list holds six switches (10, 9, 14, 4, 8,
     * 15), then a divider, entry 12, another divider and entry 13.
     */
    private List<SettingItem> buildItems() {
        List<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem(0, 10));
        items.add(new SettingItem(0, 9));
        items.add(new SettingItem(0, 14));
        items.add(new SettingItem(0, 4));
        items.add(new SettingItem(0, 8));
        items.add(new SettingItem(0, 15));

        items.add(new SettingItem(1, 0));
        items.add(new SettingItem(2, 12));
        items.add(new SettingItem(1, 0));
        items.add(new SettingItem(2, 13));

        return items;
    }

    /**
     * 获取配置
     */
    private void loadConfig(){
        // The user id is captured once for the request and for the two suffixed keys. The
        // chat-sync key is built with getUserIdKey instead.
        long userId = AccountMgr.getInstance().getMyselfUserId();
        GetConfig.Request request = new GetConfig.Request(userId);
        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .getConfig(request)
                .enqueue(new NetCallback<GetConfig.Response>(){

                    @Override
                    public void onSuccessful(Result<GetConfig.Response> result) {
                        TLog.d("voken","response = " + result);
                        GetConfig.Response data = result.getData();
                        // If data is null or onFail runs, nothing is stored, and the rows keep
                        // showing their local values.
                        if (data != null) {
                            // Each server flag maps 1 to true and any other value to false.
                            ConfigManager.getInstance().putBooleanConfig(AccountMgr.getInstance().getUserIdKey("KEY_CHAT_MSG_SYNC"), data.syncGameChatToCamp == 1);
                            ConfigManager.getInstance().putBooleanConfig("KEY_REFUSE_STRANGER_MESSAGE" + userId, data.refuseStrangerMessage == 1);
                            ConfigManager.getInstance().putBooleanConfig("KEY_STRANGER_FOLDER" + userId, data.strangerMessageBox == 1);
                            refreshList();
                        }
                    }

                    @Override
                    public void onFail(int errorCode) {

                    }
                });
    }

    /**
     * 游戏提醒开关点击
     */
    private void onGameNoticeClick(CheckBox checkBox){
        showOnlineNoticeDialog(checkBox, SharedPrefsUtil.getPrefs(this).getBoolean("KEY_GAME_ONLINE_NOTICE", true));
    }

    /**
     * 聊天消息与游戏同步开关
     */
    private void setSyncGameChat(boolean flag) {
        long userId = AccountMgr.getInstance().getMyselfUserId();
        // The flag goes over the wire as 1 or 0.
        SetSyncGameChatConfig.Request request = new SetSyncGameChatConfig.Request(flag ? 1 : 0, userId);
        DataApiService.INSTANCE
                .createApi(GameHelperApi.class)
                .setSyncGameChatConfig(request)
                .enqueue(new NetCallback<SetSyncGameChatConfig.Response>() {

                    @Override
                    public void onFail(int errorCode) {
                        TGTToast.showToast("设置失败！");
                        refreshList();
                        TLog.d("voken", " setConfig fail errorCode = " + errorCode);
                    }

                    @Override
                    public void onSuccessful(Result<SetSyncGameChatConfig.Response> result) {
                        // When the reply carries data, the stored value follows it, not the
                        // requested flag.
                        SetSyncGameChatConfig.Response data = result.getData();
                        // With no data, the list is rebound from the value the
                        // checkedChangeListener already stored.
                        if (data == null) {
                            refreshList();
                            return;
                        }
                        boolean check = data.syncGameChatToCamp == 1;
                        ConfigManager.getInstance().putBooleanConfig(AccountMgr.getInstance().getUserIdKey("KEY_CHAT_MSG_SYNC"), check);
                        refreshList();
                        TLog.d("voken", "response = " + result + " setConfig succ check = " + check);
                    }
                });
    }

    /**
     * 游戏上线提醒隐私设置
     */
    private void setGameOnlineRemind(boolean enable) {
        // Sends the single gameOnlineRemind key as 1 or 0. No callback is set here;
        // SetPrivacyScene2.onNetEnd shows a toast on error.
        List<PrivacyParam> params = new ArrayList<>();
        PrivacyParam param = new PrivacyParam();
        param.key = "gameOnlineRemind";
        param.value = enable ? 1 : 0;
        params.add(param);
        SetPrivacyScene2 scene = new SetPrivacyScene2(params);
        SceneCenter.getInstance().doScene(scene);
    }

    private void setOtherLoginSwitch(boolean onOffer){
        // The request value is inverted. Switch on sends 0, and switch off sends 1.
        BaseNetScene scene = new SetOtherLoginSwitchScene(!onOffer ? 1 : 0);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int serverSeq, String errMsg, JSONObject responseData, Object passbackObject) {
                // Once the activity is destroyed, the result is dropped, so no toast is shown and
                // no rebind happens.
                if (isDestroyed_()){
                    return;
                }
                // Success needs both codes to be zero. The value was already stored before the
                // request, so success needs no action.
                if (errCode == 0 && serverSeq == 0) {
                } else {
                    TGTToast.showToast("设置失败！");
                    String configKey = "KEY_OTHER_LOGIN_SWITCH" + AccountMgr.getInstance().getMyselfUserId();
                    // The checkedChangeListener stored !onOffer, so writing onOffer reverts it.
                    // Example: the user turns the switch on, false is stored and 0 is sent. On
                    // failure true is stored, and convert shows !true, an unchecked box.
                    ConfigManager.getInstance().putBooleanConfig(configKey, onOffer);
                    refreshList();
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 拒绝陌生人消息开关
     */
    private void setRefuseStrangerMessage(boolean flag) {
        BaseNetScene scene = new SetRefuseStrangerMessage(flag ? 1 : 0);
        scene.setCallback((errCode, serverSeq, errMsg, responseData, passbackObject) -> {
            if (isDestroyed_()) {
                return;
            }
            if (errCode == 0 && serverSeq == 0) {
                // 设置成功
            } else {
                // 设置失败
                TGTToast.showToast("设置失败！");
                String configKey = "KEY_REFUSE_STRANGER_MESSAGE" + AccountMgr.getInstance().getMyselfUserId();
                // The checkedChangeListener stored flag, so storing !flag restores the state from
                // before the tap.
                ConfigManager.getInstance().putBooleanConfig(configKey, !flag);
                refreshList();
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 陌生人消息盒子
     */
    private void setStrangerFolder(boolean flag) {
        BaseNetScene scene = new SetStrangerMessageBox(flag ? 1 : 0);
        scene.setCallback((errCode, serverSeq, errMsg, responseData, passbackObject) -> {
            if (isDestroyed_()) {
                return;
            }
            if (errCode == 0 && serverSeq == 0) {
                // 设置成功
                EventCenter.getInstance().postEvent(EventId.ON_SESSION_FOLDER_DATA_CHANGE, null);
            } else {
                TGTToast.showToast("设置失败！");
                String configKey = "KEY_STRANGER_FOLDER" + AccountMgr.getInstance().getMyselfUserId();
                ConfigManager.getInstance().putBooleanConfig(configKey, !flag);
                refreshList();
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * isShouldClose is the stored preference from before the tap, which defaults to true. By the
     * time this runs, the tap has already toggled the box.
     */
    private void showOnlineNoticeDialog(final CheckBox checkBox, final boolean isShouldClose) {
        if (null == checkBox) {
            return;
        }
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        String content = "";
        // A stored true means the notice is currently on, so the dialog offers to turn it off.
        if(isShouldClose){
            content = "关闭后，好友不能设置和收到你的上线提醒，同时你也无法设置和收到好友的上线提醒";
        }
        else {
            content = "开启后，好友可设置和收到你的上线提醒，同时你也可设置和收到好友的上线提醒";
        }
        customDialogFragment.setTitle(isShouldClose ? "关闭游戏上线提醒" : "开启游戏上线提醒");
        customDialogFragment.setContent(content);
        customDialogFragment.setLeftButtonText("取消");
        customDialogFragment.setRightButtonText(isShouldClose ? "关闭" : "开启");
        customDialogFragment.setLeftBtnOnClickListener(v -> {
            // Cancel puts the box back to the stored state. For example, a stored true sets the
            // box checked again.
            checkBox.setChecked(isShouldClose);
            customDialogFragment.dismiss();
        });
        customDialogFragment.setRightOnClickListener(v -> {
            // On confirm, the box, the preference and the server request all take the opposite of
            // the stored value.
            checkBox.setChecked(!isShouldClose);
            SharedPreferences sharedPreferences = SharedPrefsUtil.getPrefs(MsgSettingActivity.this);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("KEY_GAME_ONLINE_NOTICE", !isShouldClose).commit();
            setGameOnlineRemind(!isShouldClose); //同时更新上线提醒设置
            customDialogFragment.dismiss();
        });
        customDialogFragment.show(getSupportFragmentManager(), "showPlayerOnlineNoticeDialog");
    }

    private void refreshList() {
        // Posted to the UI thread because the network callbacks call it. The destroyed check stops
        // a rebind after the activity is gone.
        runOnUiThread(() -> {
            if(isDestroyed_()){
                return;
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void eventProc(EventId id, Object data) {
        switch (id) {
            // Falls through, so a role switch triggers the same rebind as a successful
            // game-and-role init.
            case ON_CURRENT_ROLE_SWITCH:
                // 角色切换
            case ON_INIT_GAME_AND_ROLE_SUCCESS:
                // 游戏和角色初始化成功
                if(!isDestroyed_()){
                    refreshList();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventRegProxy.unRegAll();
    }

    @Override
    protected void onPgCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_msgsetting);
        setTitle("消息设置");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.message_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created before loadConfig, so a fast reply can already call refreshList.
        adapter = new MsgSettingActivity.MsgSettingAdapter(buildItems());
        recyclerView.setAdapter(adapter);
        loadConfig();

        // 注册事件
        eventRegProxy = new EventRegProxy();
        // Registered last. A role event that arrives earlier is not received.
        eventRegProxy.reg(EventId.ON_INIT_GAME_AND_ROLE_SUCCESS, this);
        eventRegProxy.reg(EventId.ON_CURRENT_ROLE_SWITCH, this);
    }

    /**
     * getViewType returns the item's kind, and each provider claims one kind through its viewType.
     */
    class MsgSettingAdapter extends f<MsgSettingActivity.SettingItem, e> {

        public MsgSettingAdapter(List<MsgSettingActivity.SettingItem> data) {
            super(data);
            finishInitialize();
        }

        @Override
        protected int getViewType(MsgSettingActivity.SettingItem item) {
            return item.kind;
        }

        @Override
        public void registerItemProvider() {
            // The three providers return viewType 0, 1 and 2, matching the kinds used in
            // buildItems.
            mProviderDelegate.b(new MsgSettingActivity.FolderSetProvider());
            mProviderDelegate.b(new MsgSettingActivity.DividerProvider());
            mProviderDelegate.b(new MsgSettingActivity.EntryProvider());
        }
    }

    class FolderSetProvider extends a<MsgSettingActivity.SettingItem, e> {
        @Override
        public int viewType() {
            return 0;
        }

        @Override
        public int layout() {
            return R.layout.item_folder_set;
        }

        @Override
        public void convert(e helper, MsgSettingActivity.SettingItem data, int position) {
            TextView title = (TextView) helper.getView(R.id.textview);
            TextView desc = (TextView) helper.getView(R.id.desc);
            CheckBox checkBox = (CheckBox) helper.getView(R.id.checkbox);
            long userId = AccountMgr.getInstance().getMyselfUserId();

            // On a reused view, the box still holds the previous row's listener, click handler and
            // tag. Clearing them first stops the setChecked calls below from storing a value under
            // the wrong key.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setOnClickListener(null);
            checkBox.setTag(null);

            // An itemId without a case leaves the box unchecked.
            boolean checked = false;
            switch (data.itemId) {
                case -100: {
                    title.setText("消息提醒声音");
                    checked = ConfigManager.getInstance().getBooleanConfig("KEY_MSG_NOTIFY_TONE" + userId);
                    checkBox.setTag("KEY_MSG_NOTIFY_TONE");
                    desc.setText("开启后，将前往系统设置中设置");
                    desc.setVisibility(View.VISIBLE);
                    break;
                }
                case 4: {
                    title.setText(getString(R.string.setting_stranger_folder));
                    checked = ConfigManager.getInstance().getBooleanConfig("KEY_STRANGER_FOLDER" + userId);
                    checkBox.setTag("KEY_STRANGER_FOLDER");
                    desc.setText("开启后，陌生人的信息将被收入消息盒，您可以进入消息盒，查看陌生人信息");
                    desc.setVisibility(View.VISIBLE);
                    break;
                }
                case 5: {
                    title.setText(getString(R.string.setting_battle_folder));
                    checked = ConfigManager.getInstance().getBooleanConfig("KEY_BATTLE_FOLDER" + userId);
                    checkBox.setTag("KEY_BATTLE_FOLDER");
                    break;
                }
                case 6: {
                    title.setText(getString(R.string.setting_live_folder));
                    checked = ConfigManager.getInstance().getBooleanConfig("KEY_LIVE_FOLDER" + userId);
                    checkBox.setTag("KEY_LIVE_FOLDER");
                    break;
                }
                case 7: {
                    title.setText(getString(R.string.setting_self_group_folder));
                    checked = ConfigManager.getInstance().getBooleanConfig("KEY_SELF_GROUP_FOLDER" + userId);
                    checkBox.setTag("KEY_SELF_GROUP_FOLDER");
                    break;
                }
                case 8: {
                    title.setText(getString(R.string.setting_other_login_switch));
                    // The config stores the inverse of the switch, so a stored false shows as
                    // checked.
                    checked = !ConfigManager.getInstance().getBooleanConfig("KEY_OTHER_LOGIN_SWITCH" + userId);
                    checkBox.setTag("KEY_OTHER_LOGIN_SWITCH");
                    desc.setText(ConfigManager.getInstance().getSwitchLable("loginRemind"));
                    desc.setVisibility(View.VISIBLE);
                    break;
                }
                case 9:
                    title.setText("聊天消息与游戏同步互通");
                    checked = ConfigManager.getInstance().getBooleanConfig(AccountMgr.getInstance().getUserIdKey("KEY_CHAT_MSG_SYNC"));
                    checkBox.setTag("KEY_CHAT_MSG_SYNC");
                    desc.setText("开启后，与好友在游戏内聊天记录将同步至营地，开关状态与游戏内同步");
                    desc.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    title.setText(R.string.setting_chat_msg_remind);
                    // Defaults to true, so this switch is on until the user turns it off.
                    checked = ConfigManager.getInstance().getBooleanConfig("KEY_CHAT_MSG_REMIND" + userId, true);
                    checkBox.setTag("KEY_CHAT_MSG_REMIND");
                    desc.setText(R.string.setting_chat_msg_remind_desc);
                    desc.setVisibility(View.VISIBLE);
                    break;
                case 11: {
                    title.setText(getString(R.string.setting_refuse_stranger_message));
                    checked = ConfigManager.getInstance().getBooleanConfig("KEY_REFUSE_STRANGER_MESSAGE" + userId);
                    checkBox.setTag("KEY_REFUSE_STRANGER_MESSAGE");
                    desc.setText(getString(R.string.setting_refuse_stranger_message_desc));
                    desc.setVisibility(View.VISIBLE);
                    break;
                }
                // Returns before the checkedChangeListener is attached, so only the click listener
                // responds. The dialog's setChecked calls then store nothing.
                case 14:
                {
                    // 点击时弹窗确认，不挂勾选监听
                    title.setText("游戏好友上线提醒");
                    checkBox.setChecked(SharedPrefsUtil.getPrefs(MsgSettingActivity.this).getBoolean("KEY_GAME_ONLINE_NOTICE", true));
                    checkBox.setTag("TYPE_MSG_FRIEND_ONLINE");
                    checkBox.setOnClickListener((v)-> {
                        onGameNoticeClick(checkBox);
                    });
                    desc.setVisibility(View.GONE);
                    return;
                }
                case 15:
                {
                    title.setText("开启游戏时提醒开启加速器");
                    // The preference stores "do not show", so the switch is its inverse. With no
                    // stored value, the switch shows as checked.
                    checked = !SharedPrefsUtil.getPrefs(MsgSettingActivity.this).getBoolean("KEY_DIALOG_NO_NEED_TO_SHOW", false);
                    checkBox.setTag("KEY_DIALOG_NO_NEED_TO_SHOW");
                    desc.setVisibility(View.GONE);
                    break;
                }
            }

            // The state is set before the listener is attached, so binding a row never stores a
            // value or sends a request.
            checkBox.setChecked(checked);
            checkBox.setOnCheckedChangeListener(checkedChangeListener);
        }
    }

    static class DividerProvider extends a<MsgSettingActivity.SettingItem, e> {
        @Override
        public int viewType() {
            return 1;
        }

        @Override
        public int layout() {
            return R.layout.item_msg_setting_divider;
        }

        /**
         * The divider layout is static, so there is nothing to bind.
         */
        @Override
        public void convert(e helper, MsgSettingActivity.SettingItem data, int position) {

        }
    }

    class EntryProvider extends a<MsgSettingActivity.SettingItem, e> {
        @Override
        public int viewType() {
            return 2;
        }

        @Override
        public int layout() {
            return R.layout.item_msg_setting_entry;
        }

        @Override
        public void convert(e helper, MsgSettingActivity.SettingItem data, int position) {
            switch (data.itemId) {
                case 12:
                    helper.setText(R.id.item_title, getString(R.string.setting_msg_backup_restore));
                    break;
                case 13:
                    helper.setText(R.id.item_title, getString(R.string.setting_msg_partner));
                    break;
            }
        }

        @Override
        public void onClick(e helper, MsgSettingActivity.SettingItem data, int position) {
            // Entry 12 opens ChatHistoryActivity, and entry 13 opens the partner message settings
            // through PartnerSetMsgActivity.
            switch (data.itemId) {
                case 12:
                    Intent intent = new Intent(MsgSettingActivity.this, ChatHistoryActivity.class);
                    startActivity(intent);
                    break;
                case 13:
                    PartnerSetMsgActivity.Companion.start(MsgSettingActivity.this);
                    break;
            }
        }
    }

    /**
     * A plain row descriptor. kind must be 0, 1 or 2 to match a provider, and itemId is matched
     * against the provider's cases.
     */
    static class SettingItem {
        // 0: checkbox; 1:divider; 2:entry
        public int kind;
        public int itemId;

        public SettingItem(int kind, int itemId) {
            this.kind = kind;
            this.itemId = itemId;
        }
    }

    // 隐私设置请求
    private static class SetPrivacyScene2 extends BaseNetScene {
        /**
         * Holds the request body. It is filled once in the constructor and returned as-is by
         * getRequestParams.
         */
        private Map<String, Object> params = new HashMap<>();

        public SetPrivacyScene2(List<PrivacyParam> param) {
            // The user id and token come from the global config at construction time, and
            // syncGamePrivacy is fixed at 0.
            params.put("userId", ConfigManager.getInstance().getStringConfig("user_id"));
            params.put("token", ConfigManager.getInstance().getStringConfig("token"));
            params.put("syncGamePrivacy", 0);
            Iterator<PrivacyParam> iterable = param.iterator();
            while (iterable.hasNext()) {
                PrivacyParam p = iterable.next();
                // Entries are added in list order, so a later duplicate key overwrites an earlier
                // one. This includes the three fixed keys above.
                params.put(p.key, p.value);
            }
        }

        @Override
        protected Map<String, Object> getRequestParams() {
            return params;
        }

        @Override protected int onNetEnd(int errCode, int serverSeq, String errMsg, JSONObject responseData) {
            // On any error, the server's message is shown. The return value is 0 either way.
            if (errCode != 0 || serverSeq != 0) {
                TGTToast.showToast(errMsg);
            }
            return 0;
        }

        @Override public String getSceneCmd() {
            return "/user/setprivacy";
        }
    }

    /**
     * A key and an integer value that become one request field.
     */
    private static class PrivacyParam {
        public String key;
        public int value;
    }
}
