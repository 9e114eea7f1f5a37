/*
 * Lets the user choose which game mode's role card is shown by default, picking from classic, team
 * and subway record cards. onPgCreate calls initView first, which hides the three card views and
 * wires their clicks, and then loadRoleCardData. That method parses the JSON passed in the intent,
 * stores the three record arrays and the current displayType, and calls updateView. updateView
 * shows only the cards that have data and marks the selected one. Tapping a card sends a
 * set-default request for every role, rewrites each role's local info with the new type, posts a
 * mode-change event, updates the selection and reports the switch. The displayType field is shared
 * by the click handlers, refreshModeSelection and reportModeSwitch.
 */
package com.tencent.g4p.battlerecordv2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.g4p.battlerecordv2.widget.BattleRecordGameCardLiteInfoView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.SetRoleCardDefaultDisplayTypeScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameCardDefaultModeSettingActivity extends BaseActivity
{
    private BattleRecordGameCardLiteInfoView classicsItemView = null;
    private BattleRecordGameCardLiteInfoView vsteamItemView = null;
    private BattleRecordGameCardLiteInfoView subwayItemView = null;
    private JSONArray mainRecordArray = null;
    private JSONArray vsteamRecordArray = null;
    private JSONArray escapeRecordArray = null;
    private String displayType = "";

    /**
     * Failures are only logged. The displayType and role info already changed on the device are
     * left as they are.
     */
    private INetSceneCallback sceneCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int type, int error, String desc, JSONObject resp, Object reqData) {
            if (type != 0 || error != 0) {
                b.d("GameCardDefaultModeSettingActivity", "设置默认角色卡模式失败，" + desc);
            }
        }
    };

    private void loadRoleCardData() {
        // A malformed extra makes the JSONObject constructor throw; the catch below swallows it,
        // so all three cards stay hidden.
        String gameCardDefaultModeJson = getIntent().getStringExtra("GameCardDefaultMode_Data_Json");
        try {
            JSONObject responseObj = new JSONObject(gameCardDefaultModeJson);
            JSONObject dataObj = responseObj.optJSONObject("data");
            if (dataObj != null) {
                JSONObject roleCardObj = dataObj.optJSONObject("roleCard");
                if (roleCardObj != null) {
                    mainRecordArray = roleCardObj.optJSONArray("mainRecord");
                    vsteamRecordArray = roleCardObj.optJSONArray("vsteamRecord");
                    escapeRecordArray = roleCardObj.optJSONArray("escapeRecord");
                    // 优先使用当前角色的设置
                    Role role = AccountMgr.getInstance().getCurrentRole();
                    if (role != null) {
                        // The current role's own stored type wins. The JSON displayType is used
                        // only when that stored type is empty or there is no current role;
                        // optString returns "" when the key is absent.
                        displayType = role.f_roleCardDefaultDisplayType;
                        if (TextUtils.isEmpty(displayType)) {
                            displayType = roleCardObj.optString("displayType");
                        }
                    }
                    else {
                        displayType = roleCardObj.optString("displayType");
                    }
                    // 刷新视图
                    updateView();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the three shown modes have branches. Any other value, such as "losttomb" or an empty
     * string, leaves every card's selection state unchanged.
     */
    private void refreshModeSelection() {
        if (TextUtils.equals(displayType, "classics")) {
            classicsItemView.setModeSelected(true);
            vsteamItemView.setModeSelected(false);
            subwayItemView.setModeSelected(false);
        }
        else if (TextUtils.equals(displayType, "vsteam")) {
            classicsItemView.setModeSelected(false);
            vsteamItemView.setModeSelected(true);
            subwayItemView.setModeSelected(false);
        }
        else if (TextUtils.equals(displayType, "escape")) {
            classicsItemView.setModeSelected(false);
            vsteamItemView.setModeSelected(false);
            subwayItemView.setModeSelected(true);
        }
    }

    private void reportModeSwitch() {
        // Values other than the four handled keys send an empty string as this report parameter.
        String switchModname = "";
        if (TextUtils.equals(displayType, "classics")) {
            switchModname = "1";
        }
        else if (TextUtils.equals(displayType, "vsteam")) {
            switchModname = "2";
        }
        else if (TextUtils.equals(displayType, "escape") ||
                TextUtils.equals(displayType, "escape")) {
            switchModname = "3";
        }
        else if (TextUtils.equals(displayType, "losttomb")) {
            switchModname = "4";
        }
        DataReportManager.reportModuleLogData(104052, 200032, 2, 4, 33,
                DataReportManager.getCommonParam(null, switchModname,
                null, null, null),
                DataReportManager.getExtParam(null, null,
                null, null, null, null, null,
                null, "1"));
    }

    private void initView() {
        setTitle("优先展示设置");
        classicsItemView = findViewById(R.id.classics_item);
        vsteamItemView = findViewById(R.id.vsteam_item);
        subwayItemView = findViewById(R.id.subway_item);
        // Cards start hidden, and updateView makes a card visible only when its record data is
        // present.
        classicsItemView.setVisibility(View.GONE);
        vsteamItemView.setVisibility(View.GONE);
        subwayItemView.setVisibility(View.GONE);

        classicsItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request uses the argument directly. displayType must be assigned before
                // refreshModeSelection and reportModeSwitch run, because both read the field.
                requestSetDefaultRoleCardType("classics");
                displayType = "classics";
                refreshModeSelection();
                reportModeSwitch();
            }
        });

        vsteamItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSetDefaultRoleCardType("vsteam");
                displayType = "vsteam";
                refreshModeSelection();
                reportModeSwitch();
            }
        });

        subwayItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSetDefaultRoleCardType("escape");
                displayType = "escape";
                refreshModeSelection();
                reportModeSwitch();
            }
        });
    }

    private void requestSetDefaultRoleCardType(String type) {
        // 应用到所有角色
        List<Role> roleList = RoleManager.getInstance().getAllRoleList();
        // Sends one request per non-null role, so every role gets the same default, not just the
        // current one.
        for (int i = 0; i < roleList.size(); i++) {
            Role role = roleList.get(i);
            if (role != null) {
                BaseNetScene scene = new SetRoleCardDefaultDisplayTypeScene(role.f_roleId, type);
                scene.setCallback(sceneCallback);
                SceneCenter.getInstance().doScene(scene);
                // 刷新本地角色信息
                RoleManager.getInstance().updateRoleInfo(role.f_roleId, role.f_roleIcon,
                        role.f_hisMaxSegmentLevel, role.canViewSeasonRecordBrief,
                        role.canViewEscapeSeasonRecordBrief, role.canViewDadSeasonRecordBrief,
                        role.canViewVSTeamSeasonRecordBrief, type);
            }
        }
        // 通知角色卡模式变更
        Bundle bundle = new Bundle();
        // The event is posted once after the loop, even when the role list is empty.
        bundle.putString("displayType", type);
        EventCenter.getInstance().postEvent(EventId.ON_BATTLE_RECORD_ROLECARD_MODE_CHANGE, bundle);
    }

    private void updateView() {
        // 经典模式战绩
        if (mainRecordArray != null) {
            // Scans every classic entry for the one with mode 0 and the classic class name.
            // clearData runs for each match, so if several match, the last one's data is what
            // remains.
            for (int i = 0; i < mainRecordArray.length(); i++) {
                JSONObject mainRecordObj = mainRecordArray.optJSONObject(i);
                if (mainRecordObj != null) {
                    int mode = mainRecordObj.optInt("mode");
                    String mainModeName = mainRecordObj.optString("class");
                    if (mode == 0 && TextUtils.equals("经典模式", mainModeName)) {
                        classicsItemView.setVisibility(View.VISIBLE);
                        // 大段位iconUrl
                        String divUrl = mainRecordObj.optString("divUrl");
                        classicsItemView.setIcon(divUrl);
                        // 大段位名称
                        String divName = mainRecordObj.optString("divName");
                        classicsItemView.setName("经典模式-" + divName);
                        // 数据
                        JSONArray proArray = mainRecordObj.optJSONArray("pro");
                        classicsItemView.clearData();
                        // The null check sits in the loop condition, so a missing "pro" array just
                        // leaves the card with no data rows.
                        for (int j = 0; proArray != null && j < proArray.length(); j++) {
                            JSONObject proItem = proArray.optJSONObject(j);
                            if (proItem != null) {
                                String key = proItem.optString("k");
                                JSONObject vObj = proItem.optJSONObject("v");
                                // Each stat's value is nested one level down: the row's "v" object
                                // holds its own "v" string.
                                String value = vObj.optString("v");
                                classicsItemView.addData(key, value);
                            }
                        }
                    }
                }
            }
        }
        // 团竞模式战绩
        if (vsteamRecordArray != null && vsteamRecordArray.length() > 0) {
            vsteamItemView.setVisibility(View.VISIBLE);
            // Only the first team record is shown; any other entries are ignored.
            JSONObject vsteamRecordObj = vsteamRecordArray.optJSONObject(0);
            // 段位iconUrl
            String divUrl = vsteamRecordObj.optString("levelIcon");
            vsteamItemView.setIcon(divUrl);
            // 段位名称
            String divName = vsteamRecordObj.optString("levelName");
            vsteamItemView.setName("团竞模式-" + divName);
            // 数据
            JSONArray proArray = vsteamRecordObj.optJSONArray("pro");
            vsteamItemView.clearData();
            for (int j = 0; proArray != null && j < proArray.length(); j++) {
                JSONObject proItem = proArray.optJSONObject(j);
                if (proItem != null) {
                    String key = proItem.optString("k");
                    JSONObject vObj = proItem.optJSONObject("v");
                    String value = vObj.optString("v");
                    vsteamItemView.addData(key, value);
                }
            }
        }
        // 地铁逃生战绩
        if (escapeRecordArray != null && escapeRecordArray.length() > 0) {
            subwayItemView.setVisibility(View.VISIBLE);
            // Only the first subway record is shown; as with the team card, any other entries are
            // ignored.
            JSONObject escapeRecordObj = escapeRecordArray.optJSONObject(0);
            // 大段位iconUrl
            String divUrl = escapeRecordObj.optString("divIcon");
            subwayItemView.setIcon(divUrl);
            // 大段位名称
            String divName = escapeRecordObj.optString("divName");
            subwayItemView.setName("地铁逃生-" + divName);
            // 数据
            JSONArray proArray = escapeRecordObj.optJSONArray("pro");
            subwayItemView.clearData();
            for (int j = 0; proArray != null && j < proArray.length(); j++) {
                JSONObject proItem = proArray.optJSONObject(j);
                if (proItem != null) {
                    String key = proItem.optString("k");
                    JSONObject vObj = proItem.optJSONObject("v");
                    String value = vObj.optString("v");
                    subwayItemView.addData(key, value);
                }
            }
        }
        // 默认选中
        refreshModeSelection();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_gamecard_default_setting);
        // Must run before loadRoleCardData, because updateView and refreshModeSelection use the
        // views that initView looks up.
        initView();
        // 加载卡片数据
        loadRoleCardData();
    }
}
