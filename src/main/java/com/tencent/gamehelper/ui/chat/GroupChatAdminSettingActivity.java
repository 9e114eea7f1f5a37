/*
 * Settings screen for a group chat, with three server-backed toggles and an admin entry that only
 * the owner sees. onPgCreate runs initView, initData and registerEvent in that order; initData
 * needs the views found by initView. The current flags come from a session-info request that sets
 * the checkboxes. Each toggle click reports the click, sends an update, and flips the box back if
 * the device is offline or the server returns an error. Admin-change events for this group refresh
 * the owner's admin count, and onDestroy unregisters them.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.GroupAdminShipManager;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.model.im.IMGetSessionInfoRsp;
import com.tencent.gamehelper.ui.chat.model.im.IMGroup;
import com.tencent.gamehelper.ui.chat.pgaccess.PGSessionInfoAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGUpdateGroupInfoAccess;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.b;

import java.util.HashMap;
import java.util.Map;

public class GroupChatAdminSettingActivity extends BaseActivity implements IEventHandler {

    public static final String TAG = "GroupChatAdminSettingActivity";

    public static final String SESSION_ID = "sessionId";
    public static final String GROUP_ID = "groupId";
    public static final String IS_OWNER = "isOwner";

    private String sessionId;
    private long groupId;
    private boolean isOwner;
    private CheckBox disableCrossCb;
    private CheckBox recommendCb;
    private CheckBox examineCb;
    private View adminLayout;
    private TextView adminDescView;
    private EventRegProxy eventRegProxy;

    /**
     * 启动群聊管理设置界面
     */
    public static void launch(Context context, String sessionId, long groupId, boolean isOwner) {
        Intent intent = new Intent(context, GroupChatAdminSettingActivity.class);
        intent.putExtra(SESSION_ID, sessionId);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(IS_OWNER, isOwner);
        // Starting an activity from a non-Activity context such as an Application requires
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_group_chat_admin_setting);

        initView();
        initData();
        registerEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity. finish() in initData does
        // not return from onPgCreate, so registerEvent has still run and the proxy exists here.
        eventRegProxy.unRegAll();
    }

    private void initView() {
        setTitle("群管理");
        disableCrossCb = findViewById(R.id.chat_disable_cross_cb);
        // A CheckBox has already toggled when its click listener runs, so each handler reads the
        // new, requested state through isChecked().
        disableCrossCb.setOnClickListener(view -> {
            onClickDisableCross();
        });
        recommendCb = findViewById(R.id.chat_recommend_cb);
        recommendCb.setOnClickListener(view -> {
            onClickRecommend();
        });
        examineCb = findViewById(R.id.chat_examine_cb);
        examineCb.setOnClickListener(view -> {
            onClickExamine();
        });
        adminLayout = findViewById(R.id.group_admin_item);
        adminLayout.setOnClickListener(view -> {
            onClickAdmin();
        });
        adminDescView = findViewById(R.id.group_admin_desc);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        sessionId = intent.getStringExtra(SESSION_ID);
        // Validation stops at the first bad value: a session that is not a group chat, then a
        // non-positive group id. Either one logs the value and finishes the screen before any
        // request is sent.
        boolean groupChat = SessionHelper.isGroupChat(sessionId);
        if (!groupChat) {
            b.b(TAG, "sessionId : %s is invalid", sessionId);
            finish();
            return;
        }
        // The default of 0 makes a missing extra fail the <= 0 check below.
        groupId = intent.getLongExtra(GROUP_ID, 0);
        if (groupId <= 0) {
            b.b(TAG, "groupId : %s is invalid", groupId);
            finish();
            return;
        }

        isOwner = getIntent().getBooleanExtra(IS_OWNER, false);
        // updateAdminDesc also returns early for non-owners, so the hidden item never gets a
        // description.
        adminLayout.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        getGroupSettingInfo();
    }

    private void getGroupSettingInfo() {
        // When offline, no request is sent and the checkboxes keep their layout defaults.
        if (!NetTools.getInstance().isConnected()) {
            showToast("网络不可用，请检查网络");
            return;
        }
        PGSessionInfoAccess infoAccess = new PGSessionInfoAccess(sessionId);
        infoAccess.doSend((errCode, errMsg, response) -> {
            // The do/while(false) lets break skip parsing when the request failed or the activity
            // is already destroyed.
            do {
                if (errCode != 0 || isDestroyed_()) {
                    TGTToast.showToast(errMsg);
                    break;
                }
                IMGetSessionInfoRsp rsp = JsonUtils.fromJson(response.toString(), IMGetSessionInfoRsp.class);
                IMGroup group = rsp.sessionInfo.group;
                // Each box is checked only when its field equals that exact value; any other value
                // leaves it unchecked.
                disableCrossCb.setChecked(group.disableCrossServerJoin == 30002);
                recommendCb.setChecked(group.recoFlag == 10002);
                examineCb.setChecked(group.reviewFlag == 20001);
                updateAdminDesc();
            } while (false);
        });
    }

    private void updateAdminDesc() {
        if (!isOwner) {
            return;
        }
        int adminCount = GroupAdminShipManager.getInstance().getGroupAdminCount(groupId);
        // For example, 3 admins shows "3/5"; a count of 0 or below shows the not-set text instead.
        if (adminCount <= 0) {
            adminDescView.setText("未设置");
        } else {
            adminDescView.setText(String.format("%d/5", adminCount));
        }
    }

    private void onClickAdmin() {
        DataReportManager.reportModuleLogData(getPageId(), 200508, 2, 6, 33, null);
        GroupChatAdminActivity.launch(this, sessionId, groupId);
    }

    private void onClickDisableCross() {
        // The report's ext1 is "1" when the box is now checked and "2" when it is now unchecked.
        DataReportManager.reportModuleLogData(getPageId(), 200501, 2, 6, 33, getExtMap(disableCrossCb.isChecked() ? "1":"2"));
        if (!NetTools.getInstance().isConnected()) {
            // The click already toggled the box, so flipping it back restores the state shown
            // before the failed attempt.
            disableCrossCb.setChecked(!disableCrossCb.isChecked());
            showToast("设置失败，请检查网络");
            return;
        }
        PGUpdateGroupInfoAccess updateGroupInfoAccess = new PGUpdateGroupInfoAccess(sessionId);
        // The new checked state is what gets sent. On an error the callback flips the box back and
        // shows the server's message. On success the toast text is chosen from the box's current
        // state.
        updateGroupInfoAccess.updateDisableCross(disableCrossCb.isChecked(), (errCode, errMsg, response) -> {
            if (errCode != 0) {
                disableCrossCb.setChecked(!disableCrossCb.isChecked());
                showToast(errMsg);
            } else {
                showToast(disableCrossCb.isChecked() ? getString(R.string.chat_group_disable_cross_server)
                        : getString(R.string.chat_group_enable_cross_server));
            }
        });
    }

    private void onClickExamine() {
        DataReportManager.reportModuleLogData(getPageId(), 200472, 2, 6, 33, getExtMap(examineCb.isChecked() ? "1":"2"));
        if (!NetTools.getInstance().isConnected()) {
            examineCb.setChecked(!examineCb.isChecked());
            showToast("设置失败，请检查网络");
            return;
        }
        PGUpdateGroupInfoAccess updateGroupInfoAccess = new PGUpdateGroupInfoAccess(sessionId);
        // Unlike the cross-server toggle, a successful review-flag update shows no toast; only
        // failures revert the box and report.
        updateGroupInfoAccess.updateReviewFlag(examineCb.isChecked(), (errCode, errMsg, response) -> {
            if (errCode != 0) {
                examineCb.setChecked(!examineCb.isChecked());
                showToast(errMsg);
            }
        });
    }

    private void onClickRecommend() {
        DataReportManager.reportModuleLogData(getPageId(), 200473, 2, 6, 33, getExtMap(recommendCb.isChecked() ? "1":"2"));
        if (!NetTools.getInstance().isConnected()) {
            recommendCb.setChecked(!recommendCb.isChecked());
            showToast("设置失败，请检查网络");
            return;
        }
        PGUpdateGroupInfoAccess updateGroupInfoAccess = new PGUpdateGroupInfoAccess(sessionId);
        // Same revert-on-error flow as the review toggle, applied to the recommendation flag.
        updateGroupInfoAccess.updateRecoFlag(recommendCb.isChecked(), (errCode, errMsg, response) -> {
            if (errCode != 0) {
                recommendCb.setChecked(!recommendCb.isChecked());
                showToast(errMsg);
            }
        });
    }

    private void registerEvent() {
        eventRegProxy = new EventRegProxy();
        // Only ON_SELF_GROUP_ADMIN_MOD is registered; eventProc filters it again and checks the
        // group id.
        eventRegProxy.reg(EventId.ON_SELF_GROUP_ADMIN_MOD, this);
    }

    private int getPageId() {
        return 106035;
    }

    /**
     * The map is built fresh for each report and holds the single ext1 entry.
     */
    private Map<String, String> getExtMap(String data) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("ext1", data);
        return dataMap;
    }

    @Override
    public void eventProc(EventId eventId, Object object) {
        if (eventId == EventId.ON_SELF_GROUP_ADMIN_MOD) {
            // The payload must be a Long group id, and events for other groups are ignored.
            if (object instanceof Long) {
                long id = (long) object;
                if (id == groupId) {
                    // Posting to the UI handler makes the TextView update run on the main thread,
                    // whatever thread dispatched the event.
                    ThreadPool.getUiHandler().post(() -> {
                        updateAdminDesc();
                    });
                }
            }
        }
    }
}
