/*
 * Shows a screen of opt-in tools for the user's main role in one game, with on/off switches, a
 * second read-only tool list, a daily reminder switch and a one-time guide overlay. onCreate binds
 * the views, computes the grid spacing and may show the guide, then looks up the main role; if
 * there is none, the screen closes. With a role, a tools request fills the switch grid from
 * "list", the read-only grid from "misc" and the reminder box from "remind". Toggling a tool
 * switch sends a change request carrying the shared roleId. Turning the reminder on first needs a
 * dialog confirmation and notification permission before the reminder request is sent.
 */
package com.tencent.g4p.gametool;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.base.ui.ResultCallback;
import com.tencent.common.util.DisplayUtil2;
import com.tencent.game.pluginmanager.notification.NotificationHelper;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.buttonaction.ButtonHandler;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.GameToolChangeNetScene;
import com.tencent.gamehelper.netscene.GameToolRemindScene;
import com.tencent.gamehelper.netscene.GameToolsScene;
import com.tencent.gamehelper.netscene.NetEndListener;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营地抢先体验内测功能 - 工具界面
 */

public class GameToolActivity extends BaseActivity implements View.OnClickListener {
    private GridLayout toolGrid;
    private GridLayout otherToolGrid;
    private CheckBox remindCheckBox;
    private View otherToolTitle;
    /**
     * Horizontal gap between the three grid columns, in pixels, computed once in initViews and
     * applied as the left margin of every item outside the first column.
     */
    private int padding;
    /**
     * Main role id, set in loadMainRole before the tool list is requested; every tool switch
     * change sends it together with the tool id.
     */
    private long roleId;
    /**
     * Container for the one-time guide overlay; showGuideIfNeeded fills and shows it, and
     * hideGuide empties and hides it.
     */
    private FrameLayout guideLayout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.layout_g4p_game_tool);
        // Views must be bound before loadMainRole, since the role header and the tools callback
        // write into them.
        initViews();
        loadMainRole();
        setTitle("");
    }

    private void initViews() {
        findViewById(AppResources.ViewIds.start_game).setOnClickListener(this);
        findViewById(AppResources.ViewIds.help).setOnClickListener(this);
        guideLayout = (FrameLayout) findViewById(AppResources.ViewIds.layout_guide);
        toolGrid = (GridLayout) findViewById(AppResources.ViewIds.tool_grid);
        //动态判断间距
        int width = DisplayUtil2.getScreenWidth(this);
        int item_width = DisplayUtil2.dp2px(this, 109.0F);
        // Splits the width left over after three 109dp items and 20dp of outer space into two
        // column gaps. For example, at 3 pixels per dp on a 1080px screen, items are 327px and the
        // outer space is 60px, so the gap is (1080 - 60 - 981) / 2 = 19px after integer division.
        int margin = (width - DisplayUtil2.dp2px(this, 20.0F) - 3 * item_width) / 2;
        padding = margin;
        otherToolGrid = (GridLayout) findViewById(AppResources.ViewIds.other_tool_grid);
        otherToolTitle = findViewById(AppResources.ViewIds.other_tool_title);
        remindCheckBox = (CheckBox) findViewById(AppResources.ViewIds.remind_checkbox);
        // A click listener rather than a checked-change listener, so setChecked calls made from
        // code (server state, cancel, missing permission) send no request. Only user taps reach
        // here, and the box has already toggled by then.
        remindCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is already checked at this point, so turning the reminder on needs
                // confirmation and permission, while turning it off is sent straight away.
                if (remindCheckBox.isChecked()) {
                    //显示确认框
                    final CustomDialogFragment dialog = new CustomDialogFragment();
                    dialog.setTitleVisibility(View.GONE);
                    dialog.setTipText("开启后，若今日未登录营地，当你登录游戏大厅时将接收到营地系统通知，是否开启？");
                    dialog.setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Confirm goes on to the permission check, which may still uncheck the
                            // box.
                            onRemindPermissionCheck();
                        }
                    });
                    dialog.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Cancel reverts the tap without sending any request.
                            remindCheckBox.setChecked(false);
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "game_tool_remind_check");
                } else {
                    setRemindEnabled(false);
                }
            }
        });
        showGuideIfNeeded();
    }

    /**
     * Sends the enable request only when the app may post notifications. Otherwise it unchecks the
     * box and shows the permission guide, whose callback shows a toast pointing the user to
     * settings. The box stays unchecked either way, so the user must tap again once permission is
     * granted.
     */
    private void onRemindPermissionCheck() {
        if (NotificationHelper.isNotificationEnabled(this)) {
            setRemindEnabled(true);
        } else {
            remindCheckBox.setChecked(false);
            NotificationHelper.showPermissionGuide(this, new ResultCallback() {
                @Override
                public void onCallback(Object value) {
                    TGTToast.showToast("你已关闭营地的通知权限，请前往设置打开");
                }
            }, null);
        }
    }

    private void setRemindEnabled(boolean enabled) {
        // Encodes the switch as 1 for on and 0 for off.
        GameToolRemindScene scene = new GameToolRemindScene(enabled ? 1 : 0);
        scene.setCallback(new NetEndListener() {
            @Override
            public void onNetEnd(int errType, int errCode, String msg, JSONObject data, Object cookie) {
                // Only a reply with no error and status 1 shows the toast; any other reply leaves
                // the box as the user set it, with no notice.
                if (errType == 0 && errCode == 0 && data.optInt("status") == 1) {
                    TGTToast.showToast("设置成功，你将收到营地登录提示，可随时关闭");
                }
            }
        });
        NetSceneQueue.getInstance().add(scene);
    }

    private void loadMainRole() {
        // Uses the role marked as main for game id 20004; with no role there is nothing to show,
        // so the screen shows a toast and closes.
        Role role = RoleManager.getInstance().getMainRoleByGameId(20004);
        if (role == null) {
            TGTToast.showToast("没有找到角色");
            finish();
        } else {
            // roleId must be set before loadToolList, because the switch listeners built from that
            // reply read this field.
            roleId = role.f_roleId;
            loadToolList();
            showRoleInfo(role);
        }
    }

    private void showRoleInfo(Role role) {
        if (role != null) {
            ((TextView) findViewById(AppResources.ViewIds.role_name)).setText(role.f_roleName);
            ((TextView) findViewById(AppResources.ViewIds.plat_name)).setText(role.f_serverName + role.f_areaName);
            CircleImageView imageview = (CircleImageView)findViewById(AppResources.ViewIds.avatar);
            // The image loader fetches the role icon into the round avatar view asynchronously.
            ImageLoader.getInstance().displayImage(role.f_roleIcon, imageview);
        }
    }

    /**
     * Rebuilds a grid from scratch, one item per JSON object, three per row. With shouldSetEvent,
     * each item shows a switch bound to its "status" and wired to a change request; otherwise it
     * shows the "desc" text. Every item's detail button opens "descUrl" in a web view titled with
     * the tool name.
     */
    private void fillToolGrid(ViewGroup grid, JSONArray data, boolean shouldSetEvent) {
        grid.removeAllViews();
        for(int i = 0; i < data.length(); i++) {
            View itemView = getLayoutInflater().inflate(AppResources.Layout2.layout_g4p_game_tool_item, grid, false);
            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) itemView.getLayoutParams();
            // Every column except the first gets the gap on its left, and every row after the
            // first gets 10dp on top; for example, index 4 is row two, column two, so it gets both
            // margins.
            if(i % 3 != 0) {
                layoutParams.leftMargin = padding;
            }
            if(i > 2) {
                layoutParams.topMargin = DisplayUtil2.dp2px(this, 10.0F);
            }
            itemView.setLayoutParams(layoutParams);

            ImageView corner = (ImageView) itemView.findViewById(AppResources.ViewIds.corner);
            ImageView icon = (ImageView) itemView.findViewById(AppResources.ViewIds.icon);
            TextView name = (TextView) itemView.findViewById(AppResources.ViewIds.name);
            CheckBox checkBox = (CheckBox) itemView.findViewById(AppResources.ViewIds.checkbox);
            View detail = itemView.findViewById(AppResources.ViewIds.detail);
            TextView desc = (TextView) itemView.findViewById(AppResources.ViewIds.desc);


            // Hidden by default on the freshly inflated item, and shown later only when a corner
            // image URL is present.
            corner.setVisibility(View.GONE);

            try {
                JSONObject jsonObject = data.getJSONObject(i);
                if (jsonObject != null) {
                    final String toolName = jsonObject.optString("name");
                    final String descUrl = jsonObject.optString("descUrl");
                    final int toolId = jsonObject.optInt("id");
                    String cornerUrl = jsonObject.optString("corner");
                    String iconUrl = jsonObject.optString("icon");
                    String descContent = jsonObject.optString("desc");

                    name.setText(toolName);
                    detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TGTUtils.openWebViewWithTitle(GameToolActivity.this, toolName, descUrl);
                        }
                    });
                    if(shouldSetEvent) {
                        checkBox.setVisibility(View.VISIBLE);
                        desc.setVisibility(View.GONE);
                        // The initial state is set before the listener is attached, so loading the
                        // server state sends no change request. getInt throws on a missing or
                        // non-integer status; the catch below then leaves this item out, because
                        // addView is never reached.
                        checkBox.setChecked(jsonObject.getInt("status") == 1);
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Each toggle sends 1 or 0 for this tool at once; no callback is
                                // attached, so the reply is not checked.
                                GameToolChangeNetScene netScene = new GameToolChangeNetScene(roleId, toolId, isChecked ? 1 : 0);
                                NetSceneQueue.getInstance().add(netScene);
                            }
                        });
                    } else {
                        checkBox.setVisibility(View.GONE);
                        desc.setVisibility(View.VISIBLE);
                        desc.setText(descContent);
                    }
                    if (!TextUtils.isEmpty(cornerUrl)) {
                        corner.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(cornerUrl, corner);
                    }
                    ImageLoader.getInstance().displayImage(iconUrl, icon);
                    grid.addView(itemView);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the tool list and, on success, reads "list", "misc" and "remind" from the nested
     * "data" object. An error shows the server message as a toast, and a success without a "data"
     * object changes nothing.
     */
    private void loadToolList() {
        GameToolsScene toolsScene = new GameToolsScene();
        toolsScene.setCallback(new NetEndListener() {
            @Override
            public void onNetEnd(int errType, int errCode, String msg, JSONObject data, Object cookie) {
                if (errType == 0 && errCode == 0) {
                    if(data != null) {
                        JSONObject dataJson = data.optJSONObject("data");
                        if(dataJson != null) {
                            final JSONArray list = dataJson.optJSONArray("list");
                            final JSONArray misc = dataJson.optJSONArray("misc");
                            final int remind = dataJson.optInt("remind");
                            // Grid and checkbox updates are posted to the UI thread, so they run
                            // there whichever thread delivers the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fillToolGrid(toolGrid, list, true);
                                    // An absent or empty "misc" array hides the second grid and
                                    // its title together.
                                    if(misc == null || misc.length() == 0) {
                                        otherToolGrid.setVisibility(View.GONE);
                                        otherToolTitle.setVisibility(View.GONE);
                                    } else {
                                        otherToolGrid.setVisibility(View.VISIBLE);
                                        otherToolTitle.setVisibility(View.VISIBLE);
                                        fillToolGrid(otherToolGrid, misc, false);
                                    }
                                    // Sets the reminder box from server state; the box reacts only
                                    // to clicks, so this sends no request.
                                    remindCheckBox.setChecked(remind == 1);
                                }
                            });
                        }
                    }
                } else {
                    TGTToast.showToast(msg);
                }
            }
        });
        NetSceneQueue.getInstance().add(toolsScene);
    }

    @Override
    public void onClick(View v) {
        // Handles the two header buttons: start game launches the game with an empty argument, and
        // help opens a fixed page in a titled web view.
        int viewId = v.getId();
        if(viewId == AppResources.ViewIds.start_game) {
            ButtonHandler.launchGame(this, "");
        } else if(viewId == AppResources.ViewIds.help) {
            TGTUtils.openWebViewWithTitle(this, "营地抢先体验内测功能特权", "https://help.example/tool/releasenotes");
        }
    }

    /**
     * Shows the overlay only when it has not been shown before and the GuideViewSwitch preference
     * is 0. The shown flag is stored as soon as the overlay appears, not when it is dismissed, so
     * leaving the screen without tapping still counts as seen.
     */
    private void showGuideIfNeeded() {
        if(!hasShownGuide() && isGuideEnabled()) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            layoutInflater.inflate(AppResources.Layout2.guide_gametool, guideLayout, true);
            guideLayout.setVisibility(View.VISIBLE);
            guideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideGuide();
                }
            });
            AppPrefsCache.getInstance().putBoolean("HAS_SHOW_GAMETOOL_GUIDE", true);
        }
    }

    private boolean hasShownGuide() {
        return AppPrefsCache.getInstance().getBoolean("HAS_SHOW_GAMETOOL_GUIDE", false);
    }

    private boolean isGuideEnabled() {
        return AppPrefsCache.getInstance().getInt("GuideViewSwitch") == 0;
    }

    /**
     * Removes the inflated guide so the container holds nothing, then hides it; a tap anywhere on
     * the container calls this.
     */
    private void hideGuide() {
        guideLayout.removeAllViews();
        guideLayout.setVisibility(View.GONE);
    }
}
