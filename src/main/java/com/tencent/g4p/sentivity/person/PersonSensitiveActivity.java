/*
 * Shows one user's saved key layout, sensitivity and vehicle key layout settings, fetched from the
 * server and bound into three item widgets, plus that user's avatar and nickname. Whether the
 * viewed user is the signed-in account decides most behaviour: the owner gets "my" titles, a more
 * button per item that can delete that setting, and no follow button, while a visitor gets "Ta"
 * titles and a follow button. Loading starts in onResume and is repeated by pull-to-refresh, the
 * error layout's retry and each successful delete. Like changes raised elsewhere arrive through
 * the event bus and update the matching item in place, without a reload.
 */
package com.tencent.g4p.sentivity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.common.ui.component.BottomOptionDialog;
import com.tencent.g4p.sentivity.SensitivitySquareActivityV2;
import com.tencent.g4p.sentivity.data.SentivityItemInfo;
import com.tencent.g4p.sentivity.scene.DeleteCustomSetting;
import com.tencent.g4p.sentivity.widget.KeyPosItem;
import com.tencent.g4p.sentivity.widget.SentivityItem;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetPersonSensitivityScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ChatLeftNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComFollowView;
import com.tencent.gamehelper.webview.DividerItemDecoration;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonSensitiveActivity extends BaseActivity implements IEventHandler
{
    /**
     * Read once from the intent in initData. It is compared with the signed-in account's id to
     * choose between owner and visitor mode everywhere below.
     */
    private long userId;
    private ComAvatarViewGroup avatarGroup;
    private ChatLeftNickNameGroup nicknameGroup;
    /**
     * Three slots: key layout (setting type 0), vehicle key layout (type 3) and sensitivity (type
     * 1 here, and any other type coming from the server list).
     */
    private KeyPosItem keyItem;
    private KeyPosItem vehiclesKeyItem;
    private SentivityItem sensitiveItem;
    private ComFollowView followBtn;

    private TextView keyTitle, sensitiveTitle, vehiclesKeyTitle;
    /**
     * Per-slot more buttons that open the delete sheet; visitors never see them.
     */
    private ImageView keyMore, sensitiveMore, vehiclesKeyMore;
    private View squareBg;
    private View dividerLine;

    private View backBtn;
    private SmartRefreshLayout refreshLayout;
    private ExceptionLayout emptyView;
    /**
     * Holds the dialog most recently shown by showConfirmDialog, so the confirm listeners can
     * dismiss it after sending their delete request.
     */
    private CustomDialogFragment confirmDialog;


    /**
     * Builds a fresh untitled dialog on every call and replaces the field, so only the latest
     * dialog is reachable. Its right button runs onOkClick, which is responsible for dismissing
     * it.
     */
    private void showConfirmDialog(String content, View.OnClickListener onOkClick) {
        confirmDialog = new CustomDialogFragment();
        confirmDialog.setContent(content);
        confirmDialog.setTitleVisibility(View.GONE);
        confirmDialog.setRightOnClickListener(onOkClick);
        confirmDialog.show(getSupportFragmentManager(), "confirm_dialog");
    }

    /**
     * Set in onPgCreate before initView, which uses it for the divider decoration and for the
     * intent that opens the square.
     */
    private Context context;
    /**
     * initData must run before initView, because initView already compares userId with the own id
     * to hide the divider and the more buttons. No data is requested here; the first load comes
     * from onResume. The page-view report differs only in one extra parameter: "1" for the owner,
     * "2" for a visitor.
     */
    @Override
    protected void onPgCreate(Bundle savedInstanceState)
    {
        super.onPgCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.layout_g4p_person_sensitive);
        initData();
        initView();
        registerEvent();
        hideInternalActionBar();
        if(userId == AccountMgr.getInstance().getMyselfUserId()){
            DataReportManager.reportModuleLogData(104008, 500007, 5, 14, 27, DataReportManager.getExtParam(null, null, null, null, null, null, null, null, "1", null));
        }else {
            DataReportManager.reportModuleLogData(104008, 500007, 5, 14, 27, DataReportManager.getExtParam(null, null, null, null, null, null, null, null, "2", null));
        }

    }

    /**
     * Runs after onPgCreate and again on every return to the foreground, so the page reloads each
     * time, for example after coming back from the square page.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        refresh2();
    }


    /**
     * Sends GetPersonSensitivityScene for userId and applies the reply on the UI thread, because
     * it touches views. On success it binds the user header and then every setting in the
     * "settings" array. On failure it shows the network error state with a retry.
     */
    private void loadData(){
        BaseNetScene baseNetScene = new GetPersonSensitivityScene(userId);
        baseNetScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int errSubCode, String errMsg, final JSONObject datas, Object extData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ends any running pull-to-refresh animation, passing true only when both
                        // error codes are 0.
                        refreshLayout.finishRefresh(errCode == 0 && errSubCode == 0);
                        if(errCode == 0 && errSubCode == 0){
                            emptyView.showResult();

                            // The payload is nested under "data", holding "userInfo" and
                            // "settings".
                            JSONObject data = datas.optJSONObject("data");
                            JSONObject userInfo = data.optJSONObject("userInfo");
                            JSONArray headImgs = data.optJSONArray("headImgs");

                            bindUserInfo(userInfo);

                            JSONArray settings = data.optJSONArray("settings");

                            // Flags record which slots received a setting. A slot with none is
                            // bound with nulls afterwards, so content left from an earlier load
                            // (for example a just-deleted setting) is replaced by the empty state.
                            boolean hasKeyItem = false;
                            boolean hasSensitiveItem = false;
                            boolean hasVehiclesKeyItem = false;

                            for(int i = 0; settings != null && i < settings.length(); i ++) {
                                JSONObject settingItem = settings.optJSONObject(i);

                                // A missing settingType reads as 0. Example: settings
                                // [{settingType:1},{settingType:3}] binds the sensitivity and
                                // vehicle slots, and the key slot is then bound with nulls. If two
                                // entries share a type, the later bind overwrites the earlier one.
                                int settingType = settingItem.optInt("settingType");

                                if (settingType == 0) {
                                    bindKeyItem(userInfo, settingItem);
                                    hasKeyItem = true;
                                } else if(settingType == 3) {
                                    bindVehiclesKeyItem(userInfo, settingItem);
                                    hasVehiclesKeyItem = true;
                                } else {
                                    bindSensitiveItem(userInfo, settingItem);
                                    hasSensitiveItem = true;
                                }
                            }

                            if(!hasKeyItem) {
                                bindKeyItem(null, null);
                            }

                            if(!hasSensitiveItem) {
                                bindSensitiveItem(null, null);
                            }

                            if(!hasVehiclesKeyItem) {
                                bindVehiclesKeyItem(null, null);
                            }

                        }else {
                            // Failure path: error view plus a retry button that runs the same load
                            // again.
                            emptyView.showNetError();
                            emptyView.showNothingRefreshBtn();
                            emptyView.setOperation(new ExceptionLayout.IOperation() {
                                @Override
                                public void refresh() {
                                    refresh2();
                                }
                            });
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(baseNetScene);
    }

    /**
     * Single entry point shared by onResume, pull-to-refresh and the error retry.
     */
    private void refresh2(){
        loadData();
    }

    /**
     * Sets state 1 for the owner or 2 for a visitor before binding, then binds with setting type
     * 0. Only for the owner does the more button follow isFlagged after the bind. For a visitor
     * the button stays hidden, as initView set it.
     */
    private void bindKeyItem(JSONObject userInfo, JSONObject settingItem) {
        if (userId == AccountMgr.getInstance().getMyselfUserId()) {
            keyItem.setState(1);
        } else {
            keyItem.setState(2);
        }

        keyItem.bind(false, new SentivityItemInfo(userInfo, settingItem, 0));
        long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
        if (userId == myselfUserId) {
            boolean isFlagged = keyItem.isFlagged();
            if (!isFlagged) {
                keyMore.setVisibility(View.GONE);
            }else{
                keyMore.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same flow as bindKeyItem, but for the sensitivity slot, bound with setting type 1.
     */
    private void bindSensitiveItem(JSONObject userInfo, JSONObject settingItem) {
        if (userId == AccountMgr.getInstance().getMyselfUserId()) {
            sensitiveItem.setState(1);
        } else {
            sensitiveItem.setState(2);
        }

        sensitiveItem.bind(false, new SentivityItemInfo(userInfo, settingItem, 1));
        long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
        if (userId == myselfUserId) {
            boolean isFlagged = sensitiveItem.isFlagged();
            if (!isFlagged) {
                sensitiveMore.setVisibility(View.GONE);
            }else{
                sensitiveMore.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 载具键位
     */
    private void bindVehiclesKeyItem(JSONObject userInfo, JSONObject settingItem) {
        // Same flow as bindKeyItem, but for the vehicle slot, bound with setting type 3.
        if (userId == AccountMgr.getInstance().getMyselfUserId()) {
            vehiclesKeyItem.setState(1);
        } else {
            vehiclesKeyItem.setState(2);
        }

        vehiclesKeyItem.bind(false, new SentivityItemInfo(userInfo, settingItem, 3));
        long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
        if (userId == myselfUserId) {
            boolean isFlagged = vehiclesKeyItem.isFlagged();
            if (!isFlagged) {
                vehiclesKeyMore.setVisibility(View.GONE);
            }else{
                vehiclesKeyMore.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Owner mode hides the follow button and uses "my" titles. Visitor mode lets the follow button
     * refresh its state for userId and uses "Ta" titles. The same header item feeds both the
     * avatar and the nickname views.
     */
    private void bindUserInfo(JSONObject userInfo) {
        long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
        if (userId == myselfUserId) {
            followBtn.setVisibility(View.GONE);
            keyTitle.setText("我的键位");
            sensitiveTitle.setText("我的灵敏度");
            vehiclesKeyTitle.setText("我的载具键位");
        } else {
            followBtn.update(userId);
            keyTitle.setText("Ta的键位");
            sensitiveTitle.setText("Ta的灵敏度");
            vehiclesKeyTitle.setText("Ta的载具键位");
        }

        CommonHeaderItem headerItem = CommonHeaderItem.createItem(userInfo);
        avatarGroup.updateView(this, headerItem);
        // initView always hides the sex icon, so it is shown again here only for visitors.
        if (userId == myselfUserId) {
            avatarGroup.setSexViewVisibility(View.GONE);
        }else{
            avatarGroup.setSexViewVisibility(View.VISIBLE);
        }
        nicknameGroup.updateView(this, headerItem);
    }

    private void initData() {
        // A missing extra gives 0.
        userId = getIntent().getLongExtra("userId", 0);
    }

    private void initView() {
        dividerLine = findViewById(R.id.divider_line);
        // The divider is shown only on the owner's own page.
        if (userId != AccountMgr.getInstance().getMyselfUserId()) {
            dividerLine.setVisibility(View.GONE);
        }

        avatarGroup = findViewById(R.id.common_avatar);
        avatarGroup.setFragmeVisibility(View.GONE);
        // Fixes the avatar at 32dp by 32dp, converted to pixels for this device.
        avatarGroup.setHeaderViewSize(DeviceUtils.dp2px(this, 32), DeviceUtils.dp2px(this, 32));
        avatarGroup.setSexViewVisibility(View.GONE);
        nicknameGroup = findViewById(R.id.common_nickname_view);
        nicknameGroup.setOnlineLayoutVisibility(View.VISIBLE);
        nicknameGroup.setPhotoWallMarkVisible(false);
        nicknameGroup.setLevelViewVisibility(false);
        nicknameGroup.setNickNameSize(14);


        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        followBtn = findViewById(R.id.follow_btn);
        // Follow clicks are reported with one code for following and another for unfollowing; the
        // remaining values and the map come from the follow view.
        followBtn.setClickReportHandler((isFollow, map) -> DataReportManager.reportModuleLogData(104008,
                isFollow ? 200070 : 200073, 2, 4, 24, map));
        keyItem = findViewById(R.id.key_item);
        // Each item is marked invalid and tagged with this page's id before any data is bound.
        keyItem.setInvalid(true);
        keyItem.setPageId(104008);
        sensitiveItem = findViewById(R.id.sensitive_item);
        sensitiveItem.setInvalid(true);
        sensitiveItem.setPageId(104008);
        vehiclesKeyItem = findViewById(R.id.vehicles_key_item);
        vehiclesKeyItem.setInvalid(true);
        vehiclesKeyItem.setPageId(104008);

        keyTitle = findViewById(R.id.key_title);
        keyMore = findViewById(R.id.key_more);
        // Captured once here for the visitor check that hides the more buttons further down.
        long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
        // Opens a bottom sheet with a single delete option. Choosing it reports the click and asks
        // for confirmation. Confirming reports again, sends DeleteCustomSetting(0) and closes the
        // dialog. The report parameter "1" marks the key slot, as "2" and "3" do for the other two
        // slots.
        keyMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseNetScene netScene = new DeleteCustomSetting(0);

                ArrayList<BottomOptionDialog.OptionItem> optionItems = new ArrayList<>();
                BottomOptionDialog.OptionItem deleteItem = new BottomOptionDialog.OptionItem();
                deleteItem.title = "删除";
                deleteItem.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataReportManager.reportModuleLogData(104008, 200060, 2, 14, 33, DataReportManager.getCommonParam(null, "1", null, null, null));
                        View.OnClickListener confirmListener = (v1) -> {
                            DataReportManager.reportModuleLogData(104008, 200062, 2, 14, 33, DataReportManager.getCommonParam(null, "1", null, null, null));
                            BaseNetScene netScene1 = new DeleteCustomSetting(0);
                            netScene1.setCallback(new INetSceneCallback() {
                                @Override
                                public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject datas, Object extData) {
                                    // On success the page reloads so the deleted slot falls back
                                    // to its empty state. On failure the server message is shown
                                    // as a toast.
                                    if (errCode == 0 && errSubCode == 0) {
                                        // The reply can arrive after the user has left the page.
                                        // In that case no toast is shown and no reload starts.
                                        if (isFinishing() || isDestroyed()) {
                                            return;
                                        }
                                        TGTToast.showToast("删除键位成功");
                                        loadData();
                                    } else {
                                        TGTToast.showToast(errMsg);
                                    }
                                }
                            });
                            SceneCenter.getInstance().doScene(netScene1);
                            // Dismisses right after queuing the request, without waiting for the
                            // reply.
                            confirmDialog.dismiss();
                        };
                        showConfirmDialog("确定删除我的键位吗", confirmListener);

                    }
                };

                optionItems.add(deleteItem);
                new BottomOptionDialog(PersonSensitiveActivity.this).showBottomOptionDialog(optionItems);

            }
        });


        sensitiveTitle = findViewById(R.id.sensitive_title);
        sensitiveMore = findViewById(R.id.sensitive_more);
        // Same delete flow as the key slot, but for sensitivity: DeleteCustomSetting(1) with
        // report parameter "2".
        sensitiveMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<BottomOptionDialog.OptionItem> optionItems = new ArrayList<>();
                BottomOptionDialog.OptionItem deleteItem = new BottomOptionDialog.OptionItem();
                deleteItem.title = "删除";
                deleteItem.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataReportManager.reportModuleLogData(104008, 200060, 2, 14, 33, DataReportManager.getCommonParam(null, "2", null, null, null));
                        View.OnClickListener confirmListener = (v1) -> {
                            DataReportManager.reportModuleLogData(104008, 200062, 2, 14, 33, DataReportManager.getCommonParam(null, "2", null, null, null));
                            BaseNetScene netScene1 = new DeleteCustomSetting(1);
                            netScene1.setCallback(new INetSceneCallback() {
                                @Override
                                public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject datas, Object extData) {
                                    if (errCode == 0 && errSubCode == 0) {
                                        if (isFinishing() || isDestroyed()) {
                                            return;
                                        }
                                        TGTToast.showToast("删除灵敏度成功");
                                        loadData();
                                    } else {
                                        TGTToast.showToast(errMsg);
                                    }
                                }
                            });
                            SceneCenter.getInstance().doScene(netScene1);
                            confirmDialog.dismiss();
                        };
                        showConfirmDialog("确定删除我的灵敏度吗", confirmListener);
                    }
                };

                optionItems.add(deleteItem);
                new BottomOptionDialog(PersonSensitiveActivity.this).showBottomOptionDialog(optionItems);
            }
        });
        vehiclesKeyTitle = findViewById(R.id.vehicles_key_title);
        vehiclesKeyMore = findViewById(R.id.vehicles_key_more);
        // Same delete flow as the key slot, but for vehicle keys: DeleteCustomSetting(3) with
        // report parameter "3".
        vehiclesKeyMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseNetScene netScene = new DeleteCustomSetting(3);

                ArrayList<BottomOptionDialog.OptionItem> optionItems = new ArrayList<>();
                BottomOptionDialog.OptionItem deleteItem = new BottomOptionDialog.OptionItem();
                deleteItem.title = "删除";
                deleteItem.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataReportManager.reportModuleLogData(104008, 200060, 2, 14, 33, DataReportManager.getCommonParam(null, "3", null, null, null));
                        View.OnClickListener confirmListener = (v1) -> {
                            DataReportManager.reportModuleLogData(104008, 200062, 2, 14, 33, DataReportManager.getCommonParam(null, "3", null, null, null));
                            BaseNetScene netScene1 = new DeleteCustomSetting(3);
                            netScene1.setCallback(new INetSceneCallback() {
                                @Override
                                public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject datas, Object extData) {
                                    if (errCode == 0 && errSubCode == 0) {
                                        if (isFinishing() || isDestroyed()) {
                                            return;
                                        }
                                        TGTToast.showToast("删除键位成功");
                                        loadData();
                                    } else {
                                        TGTToast.showToast(errMsg);
                                    }
                                }
                            });
                            SceneCenter.getInstance().doScene(netScene1);
                            confirmDialog.dismiss();
                        };
                        showConfirmDialog("确定删除我的载具键位吗", confirmListener);
                    }
                };

                optionItems.add(deleteItem);
                new BottomOptionDialog(PersonSensitiveActivity.this).showBottomOptionDialog(optionItems);

            }
        });


        // Visitors never get delete actions. The bind methods only change these buttons for the
        // owner, so they stay hidden across reloads.
        if (userId != myselfUserId) {
            keyMore.setVisibility(View.GONE);
            sensitiveMore.setVisibility(View.GONE);
            vehiclesKeyMore.setVisibility(View.GONE);
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        DividerItemDecoration sItemDecoration =
                new DividerItemDecoration(context, 2, R.drawable.decoration_transparent);

        // Before opening the square page, stores the current time under SENSITIVE_HOT_SHARE_CD.
        // Coming back triggers onResume and a fresh load.
        squareBg = findViewById(R.id.square_bg2);
        squareBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigManager.getInstance().putLongConfig("SENSITIVE_HOT_SHARE_CD", System.currentTimeMillis());
                Intent intent = new Intent(context, SensitivitySquareActivityV2.class);
                startActivity(intent);
            }
        });

        refreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh goes through the same refresh2 path as onResume.
        refreshLayout.setOnRefreshListener(layout -> refresh2());
        emptyView = findViewById(R.id.empty_view);

    }


    /**
     * Created in registerEvent during onPgCreate; its registrations are released in onDestroy.
     */
    private EventRegProxy eventRegProxy;
    private void registerEvent() {
        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.ON_KEY_SENSITIVITY_LIKE_CHANGE, this);
    }


    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_KEY_SENSITIVITY_LIKE_CHANGE: {
                if (!(param instanceof HashMap)) {
                    return;
                }
                HashMap map = (HashMap) param;
                long friendUserId = (long) map.get("friendUserId");
                int settingType = (int) map.get("settingType");
                String shareCode = (String) map.get("sharecode");
                int like = (int) map.get("like");

                if (friendUserId != userId) {
                    return;
                }

                // Runs on the UI handler because it changes views. Only types 0, 1 and 3 are
                // matched, each slot also requiring the same share code, so a stale event for a
                // replaced setting is ignored. Example: type 1, a matching code and like 1 call
                // updateLiked(true) on the sensitivity item, and its like view is redrawn only if
                // that call returns true.
                ThreadPool.getUiHandler().post(() -> {
                    if (settingType == 0 && keyItem != null && keyItem.itemInfo != null && TextUtils.equals(shareCode, keyItem.itemInfo.shareCode)) {
                        boolean b = keyItem.itemInfo.updateLiked(like == 1);
                        if (b) {
                            keyItem.updateLikeState(false);
                        }
                        return;
                    }
                    if (settingType == 1 && sensitiveItem != null && sensitiveItem.itemInfo != null && TextUtils.equals(shareCode, sensitiveItem.itemInfo.shareCode)) {
                        boolean b = sensitiveItem.itemInfo.updateLiked(like == 1);
                        if (b) {
                            sensitiveItem.updateLikeState(false);
                        }
                        return;
                    }
                    if (settingType == 3 && vehiclesKeyItem != null && vehiclesKeyItem.itemInfo != null && TextUtils.equals(shareCode, vehiclesKeyItem.itemInfo.shareCode)) {
                        boolean b = vehiclesKeyItem.itemInfo.updateLiked(like == 1);
                        if (b) {
                            vehiclesKeyItem.updateLikeState(false);
                        }
                    }
                });
            }
                break;
            default:
                break;
        }
    }

    /**
     * Only passes the result on to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Drops this page's event registrations so no like event reaches it after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventRegProxy.unRegAll();
    }
}
