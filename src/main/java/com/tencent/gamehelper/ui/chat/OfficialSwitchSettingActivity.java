/*
 * Lists the switches stored as a JSON array in the account's f_settings field and sends each
 * toggle to the server. onPgCreate sends GetOfficialSettingScene, registers for
 * ON_STG_OFFICIAL_MOD, and builds rows straight away from the data the model already holds. When
 * that event fires, the list is cleared and rebuilt on the UI thread. Each row captures its own
 * "type", so a tap sends SetOfficialSwitchScene with that type and 1 or 0. The registration made
 * in onPgCreate is dropped in onDestroy.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.netscene.GetOfficialSettingScene;
import com.tencent.gamehelper.netscene.SetOfficialSwitchScene;
import com.tencent.gamehelper.storage.viewmodelstore.OfficialAccountsModel;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//  官方帐号推送设置Activity
public class OfficialSwitchSettingActivity extends BaseActivity implements IEventHandler {

    private LinearLayout linearLayout = null;

    private String userId = null;
    private int accountId = -1;

    private EventRegProxy mEventRegProxy = null;

    private void initView() {
        List<OfficialAccountsItem> itemList = OfficialAccountsModel.Companion.get().getSelectItemListByAcountId(accountId);
        if (itemList != null && itemList.size() > 0) {
            OfficialAccountsItem officialAccounts = itemList.get(0);
            try {
                // Each element is read for "type", "name" and "notify". optString gives "" and
                // optInt gives 0 when a key is missing, so such a row shows as off. A parse error
                // stops the loop but keeps the rows already added.
                JSONArray jsonArray = new JSONArray(officialAccounts.f_settings);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject notificationObject = jsonArray.getJSONObject(i);
                    String type = notificationObject.optString("type");
                    String name = notificationObject.optString("name");
                    int notify = notificationObject.optInt("notify");
                    setSwitchItem(type, name, notify);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setSwitchItem(final String type, String name, int isNotify) {
        View view = getLayoutInflater().inflate(R.layout.official_switch_item, null);
        TextView stgName = (TextView) view.findViewById(R.id.item_switch_name);
        stgName.setText(name);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_switch);
        // The switch shows on only when notify is exactly 1.
        checkBox.setChecked(isNotify == 1);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int notify = checkBox.isChecked() ? 1 : 0;
                SetOfficialSwitchScene scene = new SetOfficialSwitchScene(userId, accountId, type, notify);
                SceneCenter.getInstance().doScene(scene);
            }
        });

        // Each row is 45dp high, with a 1dp gap below it.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DeviceUtils.dp2px(this, 45));
        linearLayoutParams.bottomMargin = DeviceUtils.dp2px(this, 1);
        linearLayout.addView(view, linearLayoutParams);
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_STG_OFFICIAL_MOD:
                // The rebuild is skipped once the activity is finishing, and it is posted with
                // runOnUiThread because it changes views.
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Rows are cleared first so the rebuild does not duplicate them.
                            linearLayout.removeAllViews();
                            initView();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEventRegProxy.unRegAll();
    }

    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setTitle(R.string.title_msg_switch);
        setContentView(R.layout.activity_official_switch_setting);
        linearLayout = (LinearLayout) findViewById(R.id.ll_container);
        AccountMgr.PlatformAccountInfo infoPlatformAccount = AccountMgr.getInstance().getPlatformAccountInfo();
        // userId is an empty string when there is no platform account info, and it is sent as-is
        // in every scene.
        userId = infoPlatformAccount == null ? "" : infoPlatformAccount.userId;
        accountId = getIntent().getIntExtra("accountId", -1);
        //  刷新推送设置缓存数据
        GetOfficialSettingScene scene = new GetOfficialSettingScene(userId, accountId);
        SceneCenter.getInstance().doScene(scene);
        // This registration must be undone by unRegAll in onDestroy.
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_STG_OFFICIAL_MOD, this);

        initView();
    }

}
