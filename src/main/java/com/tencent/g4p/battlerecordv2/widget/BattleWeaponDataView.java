/*
 * Shows a role's weapon list fetched through GetWeaponInfoScene, with a lock icon and an empty
 * view for private or empty data. bindData stores the user, role and mode name and sends the
 * request. sceneCallback parses the answer on the main looper into weaponList, sets the lock and
 * empty state with updateState, and rebuilds the rows in refreshWeaponList. The empty view's
 * refresh action and the "more" button reuse the stored user and role, so bindData or the setters
 * must run first. updateState sets the shared locked flag, and both the row rebuild and the "more"
 * click read it.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.common.ui.CommonEmptyView;
import com.tencent.g4p.battlerecord.BattlePerformanceActivity;
import com.tencent.g4p.battlerecord.BattlePerformanceWeaponInfo;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetWeaponInfoScene;
import com.tencent.gamehelper.ui.battleperformance.gunpreference.SingleGunPreferenceActivity;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BattleWeaponDataView extends FrameLayout {

    /**
     * 武器数据列表
     */
    private List<BattlePerformanceWeaponInfo> weaponList;

    private LinearLayout listContainer;

    private CommonEmptyView emptyView;

    private ImageView lockIcon;

    private Role roleModel;
    private String levelName;
    private long userId;

    /**
     * Set true only when an answer marks another user's data as locked. refreshWeaponList shows no
     * rows while it is true.
     */
    private boolean locked = false;

    public BattleWeaponDataView(@NonNull Context context) {
        super(context);
        inflateLayout();
    }

    public BattleWeaponDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public BattleWeaponDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_battle_weapon_view, this, true);
        initViews();
    }

    private void initViews(){
        weaponList = new ArrayList<>();
        listContainer = (LinearLayout) findViewById(R.id.listview);
        // Removes any rows from the inflated layout, so rows come only from refreshWeaponList.
        listContainer.removeAllViews();

        emptyView = (CommonEmptyView) findViewById(R.id.nothing_list);
        emptyView.setRefreshBtnText("");
        // Tapping refresh in the empty view repeats the request with the stored role. It does
        // nothing if no role is bound yet.
        emptyView.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                requestWeaponData();
            }
        });

        lockIcon = (ImageView) findViewById(R.id.iv_lock);

        findViewById(R.id.battle_performance_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order. With no network, a toast is shown. Otherwise, another
                // user's locked data shows the privacy toast. Otherwise, the detail screen opens
                // only for a role with a positive role id. The viewer's own data never fails the
                // lock check.
                if (!NetTools.getInstance().isConnected()) {
                    showToast(getContext().getResources().getString(R.string.network_unavaliable));
                } else if (locked && userId != AccountMgr.getInstance().getMyselfUserId()) {
                    showToast(getContext().getString(R.string.private_protect_tip));
                } else {
                    if (roleModel != null && roleModel.f_roleId > 0) {
                        BattlePerformanceActivity.launch(getContext(), userId, roleModel, levelName, "");
                    }
                }
            }
        });
    }

    /**
     * 刷新武器列表
     */
    private void refreshWeaponList() {
        // Rebuilds every row from weaponList. The old rows are removed first, so a locked state or
        // an empty list leaves the container empty.
        if (null == listContainer) {
            return;
        }
        listContainer.removeAllViews();
        if (!locked && weaponList.size() != 0) {
            for (int i = 0; i < weaponList.size(); i++) {
                BattlePerformanceWeaponInfo info = weaponList.get(i);
                if (info == null) {
                    continue;
                }
                BattleWeaponItemView itemView = new BattleWeaponItemView(getContext());

                int up = info.levelUpExp;
                int cur = info.levelExp;
                // Progress is the percent of the current level's span already earned, using
                // integer division. For example, levelExp 200, levelUpExp 500 and weaponExp 350
                // give 100*150/300 = 50. When levelUpExp is not above levelExp the span is zero or
                // negative, so progress is set to 0 instead of dividing.
                if (up <= cur)
                    itemView.setExpProgress(0);
                else
                    itemView.setExpProgress(100 * (info.weaponExp - cur) / (up - cur));
                itemView.setCenterText(Integer.toString(info.weaponLv));
                itemView.setWeaponName(info.weaponName);
                itemView.setKillCount(info.killCount);
                // headRate is scaled by 100 before display, so 0.25 becomes 25.0.
                float headShotValue = (float) info.headRate;
                itemView.setTargetRate(headShotValue * 100);
                // The weapon id is put into the format string from resources to build the image
                // address.
                String url = String.format(getContext().getResources().getString(R.string.config_weapon_large_image), Integer.toString(info.weaponId));
                itemView.setWeaponImage(url);
                // The listener keeps this row's info and reads roleModel only when tapped, so the
                // role stored at tap time supplies the server, area and role names.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SingleGunPreferenceActivity.launch(
                                getContext(),
                                info,
                                userId,
                                roleModel.f_serverName,
                                roleModel.f_areaName,
                                roleModel.f_roleName,
                                levelName
                        );
                    }
                });
                // Each row fills the width and has a fixed height of 56dp.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DeviceUtils.dp2px(getContext(), 56));
                listContainer.addView(itemView, lp);
            }
        }
    }

    /**
     * No request is sent without a bound role. The answer arrives on sceneCallback.
     */
    private void requestWeaponData() {
        if (roleModel == null) {
            return;
        }
        BaseNetScene scene = new GetWeaponInfoScene(userId, roleModel.f_roleId, 5);
        scene.setCallback(sceneCallback);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Sets locked, then picks one of three displays. Locked shows the private text with the locked
     * icon. Empty shows the no-data text with the unlocked icon. Otherwise the result is shown
     * with the unlocked icon. If either view is missing, nothing changes, including locked.
     */
    private void updateState(boolean isLocked, boolean isEmpty){
        if(emptyView == null || lockIcon == null){
            return;
        }

        locked = isLocked;
        if(isLocked){
            emptyView.setEmptyText(getContext().getString(R.string.weapon_data_private));
            emptyView.showNothing();
            lockIcon.setImageDrawable(getResources().getDrawable(R.drawable.cg_icon_locked));
        }
        else if (isEmpty) {
            emptyView.setEmptyText(getContext().getResources().getString(R.string.weapon_data_null));
            emptyView.showNothing();
            lockIcon.setImageDrawable(getResources().getDrawable(R.drawable.cg_icon_unlock));
        }
        else {
            emptyView.showResult();
            lockIcon.setImageDrawable(getResources().getDrawable(R.drawable.cg_icon_unlock));
        }
    }

    /**
     * All three values are stored before the request, because requestWeaponData and the callback
     * read the fields.
     */
    public void bindData(long userId, Role role, String modeName){
        roleModel = role;
        this.userId = userId;
        this.levelName = modeName;
        requestWeaponData();
    }

    /**
     * One callback serves every request this view sends. It reads userId when the answer arrives,
     * not when the request was made.
     */
    private INetSceneCallback sceneCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject responseObj, final Object errObj) {
            // The work moves to the main looper because it touches the views and weaponList.
            MainLooper.getInstance().post(new Runnable() {
                public void run() {
                    // A failure flag or error code drops the answer and leaves the current rows
                    // and state as they were.
                    if (flag != 0 || errCode != 0 || flag != 0) {
                        return;
                    }
                    JSONObject dataObj = responseObj.optJSONObject("data");
                    if (dataObj == null) {
                        return;
                    }
                    // The lock flag is honored only for another user's data. For the viewer's own
                    // user id, the list is parsed even when lock is true.
                    boolean isLock = dataObj.optBoolean("lock");
                    if (userId != AccountMgr.getInstance().getMyselfUserId()) {
                        if (isLock) {
                            // A locked answer clears the list and the rows before the locked state
                            // is set.
                            weaponList.clear();
                            refreshWeaponList();
                            updateState(true, false);
                            return;
                        }
                    }
                    JSONArray listArray = dataObj.optJSONArray("list");

                    // The list is replaced, not merged. Entries that are not JSON objects are
                    // skipped.
                    weaponList.clear();
                    if (listArray != null) {
                        for (int i = 0; i < listArray.length(); i++) {
                            JSONObject weaponObj = listArray.optJSONObject(i);
                            if (null == weaponObj) {
                                continue;
                            }
                            BattlePerformanceWeaponInfo tempInfo = new BattlePerformanceWeaponInfo(weaponObj);
                            // LevelUpExp is read from the same object and set after construction;
                            // refreshWeaponList needs it to compute the progress value.
                            tempInfo.levelUpExp = weaponObj.optInt("LevelUpExp");
                            weaponList.add(tempInfo);
                        }
                    }

                    // A missing or empty "list" shows the empty text with the unlocked icon. The
                    // state is set first, so a locked flag from an earlier answer hides no rows.
                    updateState(false, weaponList.size() <= 0);
                    refreshWeaponList();
                }
            });
        }
    };

    protected void showToast(String text) {
        TGTToast.showToast(this.getContext(), text, Toast.LENGTH_SHORT);
    }

    /**
     * These setters change the stored values without sending a request. They take effect on the
     * next request, "more" tap or row tap.
     */
    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setRoleModel(Role roleModel) {
        this.roleModel = roleModel;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
