/*
 * A profile-page panel that shows a role's display-window items in a five-column grid and fetches
 * the role's depot privacy setting. The owner calls setUserId to choose the owner or visitor title
 * and icons, and setRoleId to load data. setRoleId throttles repeat requests per role, asks the
 * activity-scoped view model to load, and re-attaches one observer that shows or hides the panel.
 * It also sends a privacy request whose result sets gameDepotState. That state drives the lock
 * icon and the settings dialog text.
 */
package com.tencent.g4p.minepage.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DialogButtonsConfig;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.g4p.minepage.DisplayWindowManagerActivity;
import com.tencent.g4p.minepage.adapter.WindowItemAdapter;
import com.tencent.g4p.minepage.listener.RoleStateListener;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetPrivacyScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.asset.GameDepotActivity;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ShowWindowView extends FrameLayout implements View.OnClickListener, RoleStateListener {

    private RecyclerView recyclerView;
    private TextView titleView;
    private ImageView privacyIcon;
    private ImageView arrowIcon;

    private WindowItemAdapter windowAdapter;
    private com.tencent.g4p.minepage.viewmodel.ShowWindowViewModel viewModel;
    private long userId;
    private long roleId;
    private boolean isGuest = false;
    private CommonCenterDialog dialog;
    /**
     * Depot privacy code from the last privacy response. It stays 0 until one arrives, so the icon
     * shows locked and the dialog reads as visible to no contacts.
     */
    private int gameDepotState = 0;

    //记录每个角色上次请求的时间，用于过滤短时间内的重复请求
    private ConcurrentHashMap<Long, Long> lastRequestTimes = new ConcurrentHashMap<>();

    /**
     * The LiveData the current observer was registered on, kept so that exact observer can be
     * removed on the next load.
     */
    private LiveData<DataResource<com.tencent.g4p.minepage.model.WindowInfo>> observedWindowInfo;
    private Observer<DataResource<com.tencent.g4p.minepage.model.WindowInfo>> windowObserver;

    private Context context;

    public ShowWindowView(Context context) {
        this(context, null);
    }

    public ShowWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The context is cast to FragmentActivity here and in setRoleId, so this view must be hosted
     * directly by one. ViewModelProviders scopes the view model to that activity, so views in the
     * same activity share it.
     */
    public ShowWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews();
        viewModel =
                ViewModelProviders.of((FragmentActivity) context).get(com.tencent.g4p.minepage.viewmodel.ShowWindowViewModel.class);
    }

    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.mine_middle_displaywindow, this, true);
        //标题
        titleView = findViewById(R.id.window_title);
        //隐私控制
        privacyIcon = findViewById(R.id.window_privacy);
        privacyIcon.setOnClickListener(this);
        //仓库箭头
        arrowIcon = findViewById(R.id.window_arrow);
        arrowIcon.setOnClickListener(this);
        //list适配器
        windowAdapter = new WindowItemAdapter(getContext(), new WindowItemAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(int position) {
                openGameDepot();
            }
        });
        //列表
        recyclerView = findViewById(R.id.recycler_view);
        // Five columns, matching the span count given to the spacing decoration below.
        PGGridLayoutManager pgLayoutManager = new PGGridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(pgLayoutManager);
        MineEntrance.GridSpaceItemDecoration itemDecoration =
                new MineEntrance.GridSpaceItemDecoration(5, DeviceUtils.dp2px(getContext(), 0.0F), DeviceUtils.dp2px(getContext(),
                        4.0F));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(windowAdapter);
    }

    /**
     * Only the signed-in user's own window opens the depot, passing the role and the items
     * currently in the adapter. Clicks on someone else's window do nothing.
     */
    private void openGameDepot() {
        if (userId == AccountMgr.getInstance().getMyselfUserId()) {
            DataReportManager.reportModuleLogData(105001, 200329, 2, 5, 33, null);
            GameDepotActivity.launch(getContext(), roleId, 0, windowAdapter.getData());
        }
    }

    @Override
    public void onRoleStateChanged(boolean isGuest) {
        // Reloads only when the flag actually flips. setRoleId then either hides the panel for a
        // guest or requests data for the stored role, still subject to the one-second throttle.
        if (this.isGuest != isGuest) {
            this.isGuest = isGuest;
            setRoleId(roleId);
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.window_privacy) {
            showSettingsDialog();
        } else if (i == R.id.window_arrow) {
            openGameDepot();
        }
    }

    /**
     * Only hides the view. It does not change the isGuest field, so a later setRoleId can still
     * show the panel.
     */
    public void setIsGuest(boolean isGuest) {
        if (!isGuest) {
            return;
        }
        setVisibility(View.GONE);
    }

    public void setRoleId(long roleId) {

        com.tencent.tlog.TLog.d("showwindow", "setRoleId roleId = " + roleId);
        this.roleId = roleId;
        // A guest or a zero role id hides the panel and sends no request.
        if (isGuest || roleId == 0) {
            setVisibility(View.GONE);
            return;
        }

        // Logs the time since the last request for this role. A value of 0 stored after a failure
        // makes this the full clock time.
        if (lastRequestTimes.containsKey(roleId)) {
            long duration = System.currentTimeMillis() - lastRequestTimes.get(this.roleId);
            com.tencent.tlog.TLog.d("showwindow", "setRoleId offset = " + duration);
        }
        //两次请求间隔小于1秒则不刷新
        if (lastRequestTimes.containsKey(this.roleId) &&
                System.currentTimeMillis() - lastRequestTimes.get(this.roleId) < 1000) {
            // For example, with a request at 4500 ms, a call at 5000 ms gives 500 and stops here,
            // while one at 5600 ms gives 1100 and goes on.
            return;
        }
        // The time is recorded before the load starts, so calls made while it is in flight are
        // throttled too.
        lastRequestTimes.put(this.roleId, System.currentTimeMillis());

        viewModel.loadShowWindow(this.roleId);
        // Read after loadShowWindow, so the observer attaches to whatever LiveData the view model
        // holds once the load has been started.
        LiveData<DataResource<com.tencent.g4p.minepage.model.WindowInfo>> displayList = viewModel.windowInfo;

        // Each call that passes the throttle replaces the previous observer tied to the activity's
        // lifecycle.
        if (windowObserver != null) {
            // The observer is removed from the LiveData it was attached to, which may not be the
            // one now held by the view model.
            observedWindowInfo.removeObserver(windowObserver);
        }
        observedWindowInfo = displayList;
        windowObserver = new Observer<DataResource<com.tencent.g4p.minepage.model.WindowInfo>>() {

            @Override
            public void onChanged(@Nullable DataResource<com.tencent.g4p.minepage.model.WindowInfo> model) {

                //30000 表示请求成功
                if (model.status == 30000 && model.data != null && model.data.itemList.size() >= 1 && model.data.roleId == ShowWindowView.this.roleId) {
                    // The role check drops results for a role this view has since moved away from,
                    // so a late response cannot show stale items.
                    ShowWindowView.this.setVisibility(View.VISIBLE);
                    windowAdapter.setData(model.data.itemList);
                } else {
                    ShowWindowView.this.setVisibility(View.GONE);
                }
                // Any failure sets the role's timestamp back to 0, so the next setRoleId for it
                // passes the throttle and retries at once.
                if (model.status != 30000) {
                    lastRequestTimes.put(ShowWindowView.this.roleId, 0l);
                }
            }
        };
        // The observer is bound to the activity lifecycle. LiveData passes it the latest value, if
        // there is one, as soon as the activity is active.
        displayList.observe((FragmentActivity) getContext(), windowObserver);

        // The privacy setting is fetched again on every call that passes the throttle. It does not
        // depend on the role id.
        BaseNetScene privacyScene = new GetPrivacyScene();
        privacyScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int requestType, int errCode, String errMsg, JSONObject data, Object userData) {
                // Only a request type of 0 with an error code of 0 is used. Anything else leaves
                // gameDepotState as it was.
                if (0 != requestType || 0 != errCode) {
                    return;
                }
                try {
                    JSONObject ret = data.optJSONObject("data");
                    if (null == ret) {
                        return;
                    }
                    // optString checks only that the key is present. getInt below throws on a
                    // non-numeric value, and the catch block swallows it.
                    if (!TextUtils.isEmpty(ret.optString("gamedepot"))) {
                        gameDepotState = ret.getInt("gamedepot");
                        // The callback thread is not fixed, so the icon change is posted through
                        // ThreadPool.runUITask.
                        ThreadPool.runUITask(new Runnable() {
                            @Override
                            public void run() {
                                // 0 shows the locked icon. Any other code, such as 1 or 15, shows
                                // the unlocked one.
                                privacyIcon.setImageResource(gameDepotState == 0 ? R.drawable.cg_icon_locked : R.drawable.cg_icon_unlock);
                            }
                        });

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        SceneCenter.getInstance().doScene(privacyScene);
    }

    public void setUserId(long userId) {
        this.userId = userId;
        if (userId == AccountMgr.getInstance().getMyselfUserId()) {
            titleView.setText("我的橱窗");
            privacyIcon.setVisibility(VISIBLE);
            arrowIcon.setVisibility(VISIBLE);
        } else {
            titleView.setText("Ta的橱窗");
            privacyIcon.setVisibility(GONE);
            arrowIcon.setVisibility(GONE);
        }
    }

    /**
     * The dialog is kept in a field so the cancel button's listener can dismiss it. The other
     * button opens DisplayWindowManagerActivity. The host context must be an Activity to become
     * the dialog's owner.
     */
    private void showSettingsDialog() {
        DialogButtonsConfig sureListener = new DialogButtonsConfig("取消", "去设置", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), DisplayWindowManagerActivity.class);
                getContext().startActivity(intent);
            }
        });

        CommonCenterDialog.Builder builder = new CommonCenterDialog.Builder(getContext());
        // The resource string is a format template that receives the text for the current
        // gameDepotState.
        builder.setContent(String.format(context.getString(R.string.mine_window_dialog_desc),
                getPrivacyText(gameDepotState)));
        builder.setButtons(sureListener);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        dialog = builder.create();
        dialog.setOwnerActivity((Activity) getContext());
        dialog.show();
    }

    /**
     * Maps the depot privacy code to display text. 0 means no contacts may view and 15 means all
     * contacts may view. 1, or any other code such as 7, falls back to the default: some contacts
     * may view.
     */
    private String getPrivacyText(int status) {
        String result = "部分联系人可查看";
        switch (status) {
            case 0:
                result = "全部联系人不可查看";
                break;
            case 1:
                break;
            case 15:
                result = "全部联系人可查看";
                break;
        }
        return result;
    }

}
