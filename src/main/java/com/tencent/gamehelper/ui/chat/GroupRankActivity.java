/*
 * Shows one chat group's ranking screen. Launch extras give the group id, the launch source and
 * the first rank type, and a battle-data authorization dialog appears if the session is not
 * authorized. Each successful fetch from GameHelperApi replaces the rank-type menu configuration
 * and redraws the title and the GroupRankView. Tapping the title opens a menu that switches the
 * type and fetches again, and the share button sends the current view state as JSON to
 * ShareToFriendsActivity. The auth-update event is registered in onPgCreate and unregistered in
 * onDestroy, and each such event refetches the current rank type.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tencent.common.ui.FlashOutMenu.FlashOutMenu;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.common.ui.dialog.SingleButtonConfig;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.model.im.IMGroupRank;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyGroupRankShare;
import com.tencent.gamehelper.ui.chat.util.GroupRankAuthHelper;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.share.ShareToFriendsActivity;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupRankActivity extends BaseActivity implements IEventHandler {

    /**
     * Read from SessionHelper at launch and overwritten by each auth-update event; it is also
     * reported as ext2 (1 or 2) in every report map.
     */
    private boolean isAuth = false;
    private long groupId;
    /**
     * Set both by a menu click and by the type field of each successful response, so the server's
     * answer has the last word; it drives the menu's selection mark and the refetch after an auth
     * change.
     */
    int curRankType = 0; // 当前排行榜类型

    /**
     * Cleared at the start of every fetch and set only on a successful one, so the share button
     * does nothing while loading or after an error.
     */
    private boolean isDataReady = false;

    public static final String LAUNCH_SOURCE = "LAUNCH_SOURCE";
    public static final int LAUNCH_SOURCE_SHARE = 1;  // 群排行中分享出去的
    public static final int LAUNCH_SOURCE_ENTRY = 2;  // 聊天页面群菜单进入
    public static final int LAUNCH_SOURCE_NOTIFY = 3; // 群通知中的排行榜

    private int sourceId;

    public static final String LAUNCH_TYPE = "LAUNCH_TYPE";
    /**
     * Falls back to 0 when the extra is absent and is used only for the first fetch in initView.
     */
    private int launchRankType = 0;

    private GroupRankView rankView;

    /**
     * Empty until the first successful response and replaced wholesale by each one, so title taps
     * do nothing before data arrives.
     */
    List<IMGroupRank.RankListInfo> menuConfig = new ArrayList<>(); // 排行榜菜单配置

    public static void launch(Context context, long groupId, int sourceId) {
        launch(context, groupId, sourceId, 0);
    }

    /**
     * A context that is not an Activity, such as an application context, needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void launch(Context context, long groupId, int sourceId, int type) {
        Intent intent = new Intent(context, GroupRankActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra(LAUNCH_SOURCE, sourceId);
        intent.putExtra(LAUNCH_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Builds a new map on every call, so a caller can add keys such as "type" without changing
     * later reports.
     */
    private Map<String, String> getReportMap() {
        Map<String, String> ext = new HashMap<>();
        ext.put("source", String.valueOf(sourceId));
        ext.put("extendInfo", String.valueOf(groupId));
        ext.put("ext2", isAuth ? "1" : "2"); // 1-已授权 2-未授权
        return ext;
    }

    private String getShareInfo(GroupRankView rankView) {
        IMMsgBodyGroupRankShare bodyGroupRankShare = new IMMsgBodyGroupRankShare();
        bodyGroupRankShare.groupId = groupId;
        bodyGroupRankShare.myRank = rankView.getRank();
        bodyGroupRankShare.rankMemberCnt = rankView.getMemberCount();
        bodyGroupRankShare.timeStr = rankView.getTimeStr();
        bodyGroupRankShare.rankType = rankView.getType();

        // The group's name, photo, member count and owner are filled only if ContactManager has
        // the contact; otherwise those fields keep their defaults in the JSON.
        Contact contact = ContactManager.getInstance().getContact(groupId);
        if (contact != null) {
            bodyGroupRankShare.groupName = contact.f_roleName;
            bodyGroupRankShare.groupPhoto = contact.f_roleIcon;
            bodyGroupRankShare.groupMemberCount = contact.f_memberCount;
            bodyGroupRankShare.groupOwnerUserId = contact.f_owner;
            bodyGroupRankShare.groupOwnerNickName = contact.f_ownerUserName;
        }
        return JsonUtils.toJson(bodyGroupRankShare);
    }

    private void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            // A missing groupId extra yields 0, and a missing source yields 9999.
            groupId = intent.getLongExtra("groupId", 0);
            isAuth = SessionHelper.getSessionBattleAuth(groupId);
            sourceId = intent.getIntExtra(LAUNCH_SOURCE, 9999);
            launchRankType = intent.getIntExtra(LAUNCH_TYPE, 0);
        }

        // 无权限 弹框提示授权
        if (!isAuth) {
            // The dialog does not block loading: data is still fetched, and a later
            // GROUP_RANK_BATTLE_AUTH_UPDATE event triggers a refetch.
            showAuthDialog(this, groupId);
        }
        DataReportManager.reportModuleLogData(106058, 500001, 5, 6, 27, getReportMap());
    }

    private void initView() {
        StatusBarUtil.adjustTopBar(findViewById(R.id.title_bar), LinearLayout.LayoutParams.class);
        TextView btnTitle = findViewById(R.id.rank_title);
        // 排行榜菜单
        btnTitle.setOnClickListener(v1 -> {
            if (menuConfig != null && !menuConfig.isEmpty()) {
                FlashOutMenu menu = new FlashOutMenu();
                menu.setShowDivider(false);
                menu.setBackgroundColor(ContextCompat.getColor(GroupRankActivity.this, R.color.Bg_Primary));
                menu.setDefaultMargins(false);
                menu.setElevation(10);
                menu.setAdapter(new FlashOutMenu.MenuAdapter() {
                    @Override
                    public int getCount() {
                        return menuConfig.size();
                    }

                    @Override
                    public View getView(int position) {
                        View view = LayoutInflater.from(GroupRankActivity.this).inflate(R.layout.group_rank_menu_item, null);
                        TextView item = view.findViewById(R.id.menu_item);
                        IMGroupRank.RankListInfo rankListInfo = menuConfig.get(position);
                        item.setText(rankListInfo.title);
                        // The entry whose type equals curRankType gets the visible mark; every
                        // other entry hides it.
                        boolean isSelected = rankListInfo.type == curRankType;
                        view.findViewById(R.id.select_mark).setVisibility(isSelected ? View.VISIBLE : View.GONE);
                        return view;
                    }
                });
                menu.show(btnTitle, FlashOutMenu.ShowDirection.TOP_BOTTOM);
                // Choosing an item updates curRankType and the title at once, before the new data
                // arrives; updateView later resyncs both from the response.
                menu.setItemClickListener((view, position) -> {
                    IMGroupRank.RankListInfo rankListInfo = menuConfig.get(position);
                    curRankType = rankListInfo.type;
                    btnTitle.setText(rankListInfo.title);
                    Map<String, String> ext = getReportMap();
                    ext.put("type", String.valueOf(rankListInfo.type));
                    DataReportManager.reportModuleLogData(106058, 200332, 2, 6, 33, ext);
                    updateRankData(rankListInfo.type);
                });
            }
        });

        // isAuth is passed only here, so a later auth change reaches the view only through the
        // refetched data.
        rankView = new GroupRankView(this, isAuth, groupId);

        ((ViewGroup) findViewById(R.id.rank_container)).addView(rankView);
        // The first fetch uses the launch type, and the response's type then becomes curRankType.
        updateRankData(launchRankType);

        findViewById(R.id.rank_back).setOnClickListener(v -> finish());
        // 分享按钮
        findViewById(R.id.rank_share).setOnClickListener(v -> {
            // Ignores taps until the latest fetch has succeeded, so the share payload never comes
            // from an empty or half-updated view.
            if (!isDataReady) return;
            Bundle bundle = new Bundle();
            // The bundle keys are read by ShareToFriendsActivity, and the JSON from getShareInfo
            // travels under KEY_SHARE_EXTRA.
            bundle.putInt("KEY_SHARE_DATA_TYPE", 7);
            bundle.putString("KEY_SHARE_EXTRA", getShareInfo(rankView));
            bundle.putInt("KEY_SHARE_PAGEID", 106058);

            ShareToFriendsActivity.launch(this, null, 0, bundle);
        });
    }

    /**
     * Finds the menu entry whose type matches the response. For example, a response of type 3 with
     * menu types {1,2} updates curRankType but leaves the title and rankView unchanged.
     */
    private void updateView(IMGroupRank.Resp respData) {
        curRankType = respData.type;
        TextView btnTitle = findViewById(R.id.rank_title);
        IMGroupRank.RankListInfo rankListInfo;
        for (int i = 0; i < menuConfig.size(); i++) {
            rankListInfo = menuConfig.get(i);
            if (rankListInfo.type == curRankType) {
                btnTitle.setText(rankListInfo.title);
                rankView.updateView(respData, rankListInfo.desc, rankListInfo.unit);
                break;
            }
        }
    }

    /**
     * Static so it can be shown from any context for any group. Only the confirm button has a
     * listener, which reports the click and requests battle auth for groupId.
     */
    public static void showAuthDialog(Context context, long groupId) {

        DataReportManager.reportModuleLogData(106058, 300033, 3, 6, 37, null);

        CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(context);
        builder.setTitle("是否参加本群排行");
        builder.setDesc("将读取最近战绩数据参加本群排行，参与排行不会影响最近战绩的查看设置");
        builder.setBtnConfig(
                new DoubleButtonConfig("取消", "参加排行", null, view -> {
                    DataReportManager.reportModuleLogData(106058, 200446, 2, 6, 33, null);
                    GroupRankAuthHelper.requestBattleAuth(true, groupId);
                }));
        builder.setCancelable2(false); // 不允许点击外部消失弹窗
        builder.build().show();
    }

    /**
     * Clears isDataReady before sending, so the share button stays off while the request is in
     * flight.
     */
    private void updateRankData(int type) {
        isDataReady = false;
        IMGroupRank.Req req = new IMGroupRank.Req();
        req.groupId = groupId;
        req.type = type;
        req.roleId = AccountMgr.getInstance().getCurrentRoleId();
        DataApiService.INSTANCE.createApi(GameHelperApi.class).getGroupRank(req).enqueue(new NetCallback<IMGroupRank.Resp>() {
            @Override
            public void onSuccessful(@NonNull Result<IMGroupRank.Resp> result) {
                // A fetch succeeds only if the return code and the result are both 0 and the data
                // is non-null; anything else goes to the error dialog with the server's message.
                if (result.getReturnCode() == 0 && result.getResult() == 0 && result.getData() != null) {
                    isDataReady = true;
                    menuConfig.clear();
                    menuConfig.addAll(result.getData().rankListInfos);
                    updateView(result.getData());
                } else {
                    onErrorHandler(result.getResult(), result.getReturnCode(), result.getReturnMsg());
                }
            }

            @Override
            public void onFail(int i) {
                // This failure variant has no message, so the error dialog gets a null title.
                onErrorHandler(0, i, null);
            }

            @Override
            public void onFail(int i, String s) {
                onErrorHandler(0, i, s);
            }

            public void onErrorHandler(int result, int returnCode, String returnMsg) {
                // Skips the dialog once the activity is finishing or destroyed, so no dialog is
                // shown on a window that is going away.
                if (GroupRankActivity.this.isDestroyed() || GroupRankActivity.this.isFinishing()) {
                    return;
                }
                CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(GroupRankActivity.this);
                builder.setTitle(returnMsg);
                // Confirming closes the screen, so any failed fetch ends the activity, including
                // one after a menu switch or an auth refresh.
                builder.setBtnConfig(new SingleButtonConfig("确认", view -> {
                    if (!GroupRankActivity.this.isDestroyed() && !GroupRankActivity.this.isFinishing()) {
                        GroupRankActivity.this.finish();
                    }
                }));
                builder.build().show();
            }
        });
    }

    @Override
    public void eventProc(EventId event, Object arg) {
        if (event == EventId.GROUP_RANK_BATTLE_AUTH_UPDATE) {
            // The event argument is cast to Boolean, so the sender must post a Boolean.
            isAuth = (Boolean) arg;
            if (isAuth) {
                TGTToast.showToast("授权成功 已刷新群排行数据");
            }
            // Refetches the current type whether authorization succeeded or not; the toast appears
            // only on success.
            updateRankData(curRankType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onPgCreate, so no events reach this activity after it is
        // destroyed.
        EventCenter.getInstance().unregEventProc(EventId.GROUP_RANK_BATTLE_AUTH_UPDATE, this);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.group_rank_layout);
        // Hides the base toolbar because this layout has its own title bar, which initView adjusts
        // for the status bar.
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        // initData must run before initView, because initView reads groupId, isAuth and
        // launchRankType.
        initData();
        initView();
        StatusBarUtil.setStatusBarMode(this, false);
        // Registered after initView so that an event's updateRankData always finds rankView
        // already built.
        EventCenter.getInstance().regEventProc(EventId.GROUP_RANK_BATTLE_AUTH_UPDATE, this);
    }
}
