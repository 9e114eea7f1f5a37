/*
 * Loads a user's game roles and lets the user pick one from a dialog at the bottom of the screen.
 * The helper creates one GameRoleSelectDialog in its constructor. Roles come either from
 * RoleManager or from a GetUserRolesScene request, whose JSON reply is parsed in the network
 * callback and handed to the dialog on the main thread. A selection goes from a row tap in
 * RoleAdapter to the dialog, which records it and closes, then to the helper's wrapper listener,
 * which forwards it to the caller's listener. Both loading paths keep only roles of game 20004.
 */
package com.tencent.gamehelper.ui.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.dslist.BaseListAdapter;
import com.tencent.dslist.ViewHolder;
import com.tencent.dslist.WrapContentListView;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.base.foundationutil.CollectionUtil;
import com.tencent.gamehelper.base.foundationutil.DisplayUtil;
import com.tencent.gamehelper.base.foundationutil.StringUtil;
import com.tencent.gamehelper.base.foundationutil.thread.TaskExecutor;
import com.tencent.gamehelper.base.utils.ScreenUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.GetUserRolesScene;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.wegame.common.ui.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameRoleSelectHelper {

    /**
     * Set once to the current user's id in the constructor. requestGameInfo() compares it with
     * that id to choose between the local path and the network path.
     */
    private long userId;

    /**
     * Null when there is no context; setTitle and showGameRoleSelectDialog check for this, and the
     * show call falls back to a toast.
     */
    private GameRoleSelectDialog gameRoleSelectDialog;
    private OnRoleSelectListener onRoleSelectPopupListener;
    private Context context;

    public GameRoleSelectHelper(Context context) {
        userId = AccountMgr.getInstance().getMyselfUserId();
        init(context);
    }


    public void setTitle(String title){
       // Empty titles are ignored, so the layout's default title stays.
       if(gameRoleSelectDialog != null && !TextUtils.isEmpty(title)){
           gameRoleSelectDialog.setTitle(title);
       }
    }

    private void init(Context context) {

        this.context = context;
        iniGameRoleSelectDialog();
    }

    /**
     * Read only when a selection happens. Set it before roles load to receive the auto-selection
     * made during loading.
     */
    public void setOnRoleSelectPopupListener(OnRoleSelectListener onRoleSelectPopupListener) {
        this.onRoleSelectPopupListener = onRoleSelectPopupListener;
    }

    /**
     * Loads the own roles locally, other users' roles from the server.
     */
    public void requestGameInfo() {
        if(userId == AccountMgr.getInstance().getMyselfUserId()){
            loadMyRoleList();
        }else{
            // Network path with no progress dialog and with auto-selection of the first role.
            requestGameInfo(false,true);
        }
    }

    private void iniGameRoleSelectDialog() {
        if (context != null) {
            gameRoleSelectDialog = new GameRoleSelectDialog(context);
            // The wrapper reads the outer listener at call time, so replacing that listener later
            // takes effect without changing the dialog.
            gameRoleSelectDialog.setOnRoleSelectPopupListener(new OnRoleSelectListener() {
                @Override
                public void onRoleSelected(Role role) {
                    if (onRoleSelectPopupListener != null)
                        onRoleSelectPopupListener.onRoleSelected(role);
                }
            });
        }
    }

    public void showGameRoleSelectDialog(){
        if(gameRoleSelectDialog!=null){
            gameRoleSelectDialog.show();
        }else{
            TGTToast.showToast(context, "\u6ca1\u6709\u76f8\u5173\u6e38\u620f\u6570\u636e\uff01", Toast.LENGTH_SHORT);
        }
    }

    private void loadMyRoleList() {
        // Reads roles on the calling thread and always asks for auto-selection. It does not call
        // the outer listener itself; the report comes through the dialog's own auto-selection.
        List<Role> roles = RoleManager.getInstance().getRolesByGameId(20004);
        if (gameRoleSelectDialog != null) {
            gameRoleSelectDialog.setSelectRoleByGameId(roles,true);
        }
    }


    /**
     * Requests the roles of the user from the server.
     */
    public void requestGameInfo(boolean needShowDialog,boolean needAutoSelect) {

        // The user id is sent as its decimal string.
        final GetUserRolesScene sceneget = new GetUserRolesScene(StringUtil.toStringValue(Long.valueOf(userId)));

        // The progress dialog exists only when needShowDialog is true; both callback branches
        // cancel it on the main thread.
        final TGTProgressDialog dialog = needShowDialog ? TGTProgressDialog.show(context, "\u6b63\u5728\u52a0\u8f7d\u6570\u636e\u3002\u3002\u3002") :null;

        sceneget.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int flag, int errCode, String errMsg, JSONObject responseData, Object extra) {
                // Success means flag 0 and errCode 0. Any other pair goes to the error branch,
                // which toasts errMsg, or "null" when errMsg is null, because of the + ""
                // concatenation.
                if (flag == 0 && errCode == 0) {


                    int gameId;

                    final List<Role> roles = new ArrayList<Role>();
                    // The reply's "data" object is keyed by game id as a string, and each value is
                    // an array of role objects. A missing "data" leaves the list empty.
                    JSONObject data = responseData.optJSONObject("data");

                    if (data != null) {
                        Iterator<String> iter = data.keys();
                        while (iter.hasNext()) {
                            gameId = StringUtil.parseInt(iter.next());
                            // Only the roles of game 20004 are kept
                            if (gameId == 20004) {

                                JSONArray roleObject = data.optJSONArray(StringUtil.toStringValue(Integer.valueOf(gameId)));
                                if (roleObject != null) {
                                    for (int i = 0; i < roleObject.length(); i++) {
                                        JSONObject jsonObject = roleObject.optJSONObject(i);
                                        // Entries for which Role.parseRole returns null are
                                        // dropped.
                                        Role role = Role.parseRole(jsonObject);
                                        if(role != null){
                                            roles.add(role);
                                        }
                                    }
                                }

                            }
                        }
                    }

                    // Parsing runs on the callback thread; only the dialog and listener work moves
                    // to the main thread.
                    TaskExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {

                            if(dialog!=null){
                                dialog.cancel();
                            }

                            // This is measured before the new list is applied. It is true only
                            // when a role was already selected by an earlier load, and the call
                            // below then reports that earlier role again. On a first load the
                            // dialog's own auto-selection reports the role instead.
                            boolean hadSelectRole = gameRoleSelectDialog != null && gameRoleSelectDialog.getSelectRole() != null;
                            if (gameRoleSelectDialog != null) {
                                gameRoleSelectDialog.setSelectRoleByGameId(roles,needAutoSelect);
                            }

                            if (onRoleSelectPopupListener != null && needAutoSelect && hadSelectRole) {
                                onRoleSelectPopupListener.onRoleSelected(gameRoleSelectDialog.getSelectRole());
                            }
                            // The dialog is shown only after its list has been filled, so it opens
                            // with the loaded roles.
                            if(needShowDialog && gameRoleSelectDialog!=null){
                                gameRoleSelectDialog.show();
                            }
                        }
                    });


                } else {
                    TaskExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {

                            if(dialog!=null){
                                dialog.cancel();
                            }
                            TGTToast.showToast(errMsg + "");
                        }
                    });

                }
            }

        });


        SceneCenter.getInstance().doScene(sceneget);

    }


    /**
     * A full-width dialog that lists roles. It keeps its own selectRole, which survives reloads,
     * so auto-selection applies only while nothing has been selected in this dialog.
     */
    public static class GameRoleSelectDialog extends CommonDialog {

        TextView tvGameName;
        RoleAdapter roleAdapter;

        WrapContentListView roleListView;
        private TextView tvTitle;

        private Role selectRole;

        private OnRoleSelectListener onRoleSelectPopupListener;

        public void setTitle(String title){
            if(tvTitle!=null && !TextUtils.isEmpty(title)){
                tvTitle.setText(title);
                tvTitle.setVisibility(TextUtils.isEmpty(title)?View.GONE:View.VISIBLE);
            }
        }


        public GameRoleSelectDialog(Context context) {
            super(context);
            initPopup();
        }

        private void initPopup() {
            setContentView(ResourceIds.layout.game_role_select_layout);

            roleListView = (WrapContentListView) findViewById(ResourceIds.id.role_list_view);
            tvTitle = (TextView) findViewById(ResourceIds.id.tv_title);
            ScrollView contentView = (ScrollView) findViewById(ResourceIds.id.content_view);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            // The scroll area height is the screen width minus 120dp. For example, a 1080px-wide
            // screen at 3x density gives 1080 − 360 = 720px.
            params.height = ScreenUtil.getScreenWidth(getContext()) - DisplayUtil.dp2px(getContext(), 120.0F);
            tvGameName = (TextView) findViewById(ResourceIds.id.tv_game_name);


            Window window = getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // Fills the width, sits at the bottom with 50% dimming behind it, and uses the
            // gameselectani window animation.
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setGravity(Gravity.BOTTOM);
            setDimAcount(0.5f);
            window.setAttributes(wl);
            window.setWindowAnimations(ResourceIds.style.gameselectani);
        }


        public void setSelectRoleByGameId(List<Role> roles, boolean needAutoSelect) {

            tvGameName.setText("和平精英");

            // The adapter is created on the first load only; later loads reuse it and just replace
            // its items.
            if (roleAdapter == null) {
                roleAdapter = new RoleAdapter(getContext(), roles, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter has already recorded the tapped role before this runs, so
                        // the dialog copies it, reports it and then closes.
                        selectRole = roleAdapter.getSelectRole();
                        if (onRoleSelectPopupListener != null) {
                            onRoleSelectPopupListener.onRoleSelected(roleAdapter.getSelectRole());
                        }
                        dismiss();
                    }
                });
                roleListView.setAdapter(roleAdapter);
            }
            roleAdapter.setItems(roles);

            // Select the first role if none is selected yet
            if (selectRole == null && needAutoSelect) {
                // With an empty list selectRole stays null, yet the adapter is still updated and
                // the listener is still called with null.
                if (!CollectionUtil.isEmpty(roles))
                    selectRole = roles.get(0);
                roleAdapter.setSelectRole(selectRole);

                if (onRoleSelectPopupListener != null) {
                    onRoleSelectPopupListener.onRoleSelected(selectRole);
                }
            }
        }

        public Role getSelectRole() {
            return selectRole;
        }

        public void setOnRoleSelectPopupListener(OnRoleSelectListener onRoleSelectPopupListener) {
            this.onRoleSelectPopupListener = onRoleSelectPopupListener;
        }

        public static class RoleAdapter extends BaseListAdapter<Role> {
            /**
             * The highlighted role; rows are matched against it by f_roleId.
             */
            private Role selectRole;
            private final View.OnClickListener onClickListener;

            public RoleAdapter(Context context, List<Role> items, View.OnClickListener onClickListener) {
                super(context, items, ResourceIds.layout.item_role_with_divider);
                this.onClickListener = onClickListener;
            }

            public void setSelectRole(Role selectRole) {
                this.selectRole = selectRole;
                // Redraws all rows so the check mark moves to the new role.
                notifyDataSetChanged();
            }

            public Role getSelectRole() {
                return selectRole;
            }

            @Override
            public void convert(ViewHolder helper, final Role role, int pos, int groupPosition, boolean isActive) {
                helper.setText(ResourceIds.id.tv_role_name, role.f_roleName);

                // Builds the description from the non-empty parts in the order area, server, job.
                // For example, area "A" and job "J" with no server give "A | J".
                StringBuffer descSb = new StringBuffer("");
                if (!TextUtils.isEmpty(role.f_areaName)) {
                    descSb.append(role.f_areaName);
                    descSb.append(" | ");
                }
                if (!TextUtils.isEmpty(role.f_serverName)) {
                    descSb.append(role.f_serverName);
                    descSb.append(" | ");
                }
                if (!TextUtils.isEmpty(role.f_roleJob)) {
                    descSb.append(role.f_roleJob);
                    descSb.append(" | ");
                }
                String desc = descSb.toString();

                // Drop the trailing separator
                if (desc.length() > 0) {
                    // Each appended part ends with the three-character " | ", so cutting three
                    // characters removes only the last separator.
                    desc = desc.substring(0, desc.length() - 3);
                }

                helper.setVisibility(ResourceIds.id.iv_main, View.GONE);

                // The free-text description is used only when none of the three parts is present.
                if (TextUtils.isEmpty(desc)) {
                    if (!TextUtils.isEmpty(role.f_roleDesc)) {
                        desc = role.f_roleDesc;
                    }
                }

                helper.setText(ResourceIds.id.tv_desc, desc == null ? "" : desc);
                // With no selection, each row is compared against id 0.
                long stateChangeRoleId = 0;
                if (selectRole != null) {
                    stateChangeRoleId = selectRole.f_roleId;
                }

                helper.setVisibility(ResourceIds.id.cb_selected, role.f_roleId == stateChangeRoleId ? View.VISIBLE : View.GONE);

                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the role and redraws the rows before the dialog's listener reads
                        // getSelectRole.
                        setSelectRole(role);
                        if (onClickListener != null) {
                            onClickListener.onClick(v);
                        }
                    }
                });

            }
        }

    }


    /**
     * Receives the chosen role. During auto-selection on an empty list it is called with null.
     */
    public interface OnRoleSelectListener {
        void onRoleSelected(Role role);
    }
}
