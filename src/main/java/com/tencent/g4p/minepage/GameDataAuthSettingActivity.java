/*
 * Shows one switch row for the game data authorization, backed by a per-user "CUR_AUTH" config
 * value where 1 shows unchecked and 2 checked. A tap flips the checkbox and reaches
 * onAuthSwitched, which opens a confirm dialog only when the stored state is the opposite of the
 * new one. Confirming calls applyAuthState, which sends setPersonalAuth and stores the new state
 * only on success. Cancelling, dismissing or a failed request rebuilds the row from the stored
 * value, undoing the visual flip. Back returns the stored state as "checkValue" with type
 * "personalAuth".
 */
package com.tencent.g4p.minepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.NoAutoTriggerCheckBox;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.network.CoreHelperApi;
import com.tencent.gamehelper.ui.login.net.SetPersonalAuthRequest;
import com.tencent.gamehelper.ui.login.net.SetPersonalAuthResponse;
import com.tencent.gamehelper.utils.Util;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;

import java.util.ArrayList;
import java.util.List;

public class GameDataAuthSettingActivity extends BaseActivity {
    private AuthAdapter adapter = new AuthAdapter();
    private List<AuthItem> items = new ArrayList<>();
    private CommonCenterDialog dialog;
    public static List<String> titles = new ArrayList<>();
    /**
     * Last state requested or read from config, -1 until initData; applyAuthState uses it to skip
     * repeating the same request.
     */
    private int authState = -1;

    static {
        titles.add("和平精英数据授权");
    }

    private AuthSwitchListener switchListener = new AuthSwitchListener() {
        @Override
        public void onChanged(boolean isChecked) {
            onAuthSwitched(isChecked);
        }
    };
    private CommonCenterDialog confirmDialog = null;

    /**
     * Reads the stored state, defaulting to 1. Stored 2 with the box unchecked asks to close;
     * stored 1 with the box checked asks to open. Any other combination opens no dialog and does
     * not refresh the row.
     */
    private void onAuthSwitched(boolean isChecked) {
        int state = ConfigManager.getInstance().getIntConfig(AccountMgr.getInstance().getUserIdKey("CUR_AUTH"), 1);
        if (!isChecked) {
            if (state == 2) {
                showCloseAuthDialog();
            }
        }else {
            if (state == 1) {
                showOpenAuthDialog();
            }
        }
    }


    /**
     * Sets authState before sending, so a second confirm for the same target returns at the guard.
     * Credentials depend on loginType: 2 uses the uin and its WeChat token with "wx", 1 uses the
     * stored openid and access_token with "qqconnect", and any other type sends empty strings.
     */
    private void applyAuthState(int state){
        if (authState == state) {
            return;
        }
        authState = state;
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        String access_token;
        String openid;
        String openidname;
        if (platformAccountInfo.loginType == 2){
            openid = platformAccountInfo.uin;
            access_token = ConfigManager.getInstance().getWXAccountAccessToken(platformAccountInfo.uin);
            openidname = "wx";
        }else if (platformAccountInfo.loginType == 1){
            openid = ConfigManager.getInstance().getStringConfig("openid");
            access_token = ConfigManager.getInstance().getStringConfig("access_token");
            openidname = "qqconnect";
        }else {
            openidname = "";
            access_token = "";
            openid = "";
        }
    DataApiService.INSTANCE
        .createApi(CoreHelperApi.class)
        .setPersonalAuth(
            new SetPersonalAuthRequest(openidname, access_token, openid, state, "", 1)
        )
            .enqueue(new NetCallback<SetPersonalAuthResponse>() {
                @Override
                public void onSuccessful(Result<SetPersonalAuthResponse> result) {
                    // The stored state changes only after the server accepts the request.
                    ConfigManager.getInstance().putIntConfig(AccountMgr.getInstance().getUserIdKey("CUR_AUTH"), state);
                    Util.rebirth(GameDataAuthSettingActivity.this);
                }

                @Override
                public void onFail(int errorCode) {
                    // Restores authState from config and redraws the row so the switch shows the
                    // stored state again.
                    authState = ConfigManager.getInstance().getIntConfig(AccountMgr.getInstance().getUserIdKey("CUR_AUTH"));
                    refreshAuthItems();
                }
            });
    }


    private void setDescription(String title){
        findViewById(R.id.title_desc_container).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.desc)).setText(title);
    }


    /**
     * Cancel dismisses and redraws the row, while confirm requests state 1. Back or an outside tap
     * triggers the cancel listener, which also redraws, so the flipped checkbox never outlives the
     * dialog.
     */
    private void showCloseAuthDialog(){
        DoubleButtonConfig rightBtnConfig = new DoubleButtonConfig("取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                refreshAuthItems();
            }
        }, v -> applyAuthState(1));
        CommonCenterDialog.CenterDialogBuilder dialogBuilder = new CommonCenterDialog.CenterDialogBuilder(this);
        dialogBuilder.setTitle("关闭授权");
        dialogBuilder.setDesc("确定关闭《和平精英》的数据授权吗？关闭后将影响查看战绩、发布动态、好友聊天等功能的正常使用，并需要重新登录以完成设置。 ");
        dialogBuilder.setBtnConfig(rightBtnConfig);
        dialogBuilder.setOutDismiss(true);
        dialogBuilder.setCancelable2(true);
        dialog = dialogBuilder.build();
        dialog.setOwnerActivity(this);
        dialog.setOnCancelListener(d -> refreshAuthItems());
        dialog.show();
    }

    /**
     * Mirrors the close dialog but keeps it in confirmDialog and requests state 2 on confirm.
     */
    private void showOpenAuthDialog(){
        DoubleButtonConfig rightBtnConfig = new DoubleButtonConfig("取消", "确定", v -> {
            if (confirmDialog != null){
                confirmDialog.dismiss();
            }
            refreshAuthItems();
        }, v -> applyAuthState(2));
        CommonCenterDialog.CenterDialogBuilder dialogBuilder = new CommonCenterDialog.CenterDialogBuilder(this);
        dialogBuilder.setTitle("打开授权");
        dialogBuilder.setDesc("需要重新登录以完成设置，完成后，您将可以正常使用战绩、发布动态、好友聊天等功能。");
        dialogBuilder.setBtnConfig(rightBtnConfig);
        dialogBuilder.setOutDismiss(true);
        dialogBuilder.setCancelable2(true);
        confirmDialog = dialogBuilder.build();
        confirmDialog.setOwnerActivity(this);
        confirmDialog.setOnCancelListener(d -> refreshAuthItems());
        confirmDialog.show();
    }

    /**
     * Posted with runOnUiThread because onFail may call it outside the UI thread. It refills the
     * same list the adapter holds with one row read from config, defaulting to 1.
     */
    private void refreshAuthItems(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                items.clear();
                AuthItem item = new AuthItem();
                item.title = titles.get(0);
                int state = ConfigManager.getInstance().getIntConfig(AccountMgr.getInstance().getUserIdKey("CUR_AUTH"), 1);
                item.state = state;
                items.add(item);
                adapter.setData(items);
            }
        });
    }

    private void initData(){
        adapter.setSwitchListener(switchListener);
        refreshAuthItems();
        // Read after the refresh is only posted; without a default, so this value may differ from
        // the default of 1 used elsewhere.
        authState = ConfigManager.getInstance().getIntConfig(AccountMgr.getInstance().getUserIdKey("CUR_AUTH"));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Reports the stored state, not the checkbox, so an unconfirmed flip is never returned.
        int state = ConfigManager.getInstance().getIntConfig(AccountMgr.getInstance().getUserIdKey("CUR_AUTH"));
        intent.putExtra("checkValue", state);
        intent.putExtra("type", "personalAuth");
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onPgCreate(@Nullable Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_detail_setting);
        setTitle("和平精英数据授权");
        setDescription("开启后，将授权你在《和平精英》的角色、战绩、高校身份认证结果等相关数据信息，以保证营地相关功能的正常使用");
        RecyclerView recyclerView = findViewById(R.id.detail_recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initData();
    }

    interface AuthSwitchListener{
        void onChanged(boolean isChecked);
    }

    private static class AuthViewHolder extends RecyclerView.ViewHolder{
        private TextView content;
        private NoAutoTriggerCheckBox checkBox;

        public AuthViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            content = itemView.findViewById(R.id.content);
        }
    }

    private static class AuthItem {
        String title = "";
        int state;
    }

    private static class AuthAdapter extends RecyclerView.Adapter<AuthViewHolder>{
        private List<AuthItem> items = new ArrayList<>();
        private AuthSwitchListener switchListener;

        /**
         * Toggles the box in code and passes the new checked state on; views that are not
         * NoAutoTriggerCheckBox are ignored.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(v instanceof NoAutoTriggerCheckBox)) {
                    return;
                }
                NoAutoTriggerCheckBox checkBox = (NoAutoTriggerCheckBox) v;
                boolean isChecked = checkBox.isChecked();
                checkBox.setChecked(!isChecked);
                if (switchListener != null){
                    switchListener.onChanged(!isChecked);
                }
            }
        };

        @Override
        public void onBindViewHolder(@NonNull AuthViewHolder holder, int position) {
            AuthItem item = items.get(position);
            holder.content.setText(item.title);
            // A state other than 1 or 2 leaves the recycled checkbox as it was last bound.
            if (item.state == 1) {
                holder.checkBox.setChecked(false);
            }else if (item.state == 2) {
                holder.checkBox.setChecked(true);
            }
            holder.checkBox.setTag(position);
            holder.checkBox.setOnClickListener(clickListener);
        }

        @NonNull
        @Override
        public AuthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View itemView = layoutInflater.inflate(R.layout.item_privacy_detail_setting, parent, false);
            return new AuthViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        void setSwitchListener(AuthSwitchListener listener){
            this.switchListener = listener;
        }

        /**
         * Keeps the caller's list by reference, so refreshAuthItems clearing and refilling it also
         * changes this adapter's data.
         */
        void setData(List<AuthItem> items){
            this.items = items;
            notifyDataSetChanged();
        }
    }

}
