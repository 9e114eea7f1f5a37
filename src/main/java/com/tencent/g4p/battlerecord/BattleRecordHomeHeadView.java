/*
 * Header view for a battle-record home page: it shows the current role's name, area and server,
 * and online state, all read from the host fragment's HomePageDataHolder. bindViews looks up the
 * child views and routes taps on both role containers to onClick, which opens SelectRoleActivity
 * with request code 1001 when a current role exists. refreshHeader redraws the text and rewires
 * the jump and back buttons; it runs on refreshContent and on each activity change. updateButtons
 * chooses which buttons are visible, depending on whether this is the viewer's own page and on the
 * hosting activity.
 */
package com.tencent.g4p.battlerecord;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.g4p.component.SelectRoleActivity;
import com.tencent.g4p.utils.ImageLoader2;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.ui.chat.ChatMainActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.personhomepage.data.HomePageDataHolder;
import com.tencent.gamehelper.ui.personhomepage.view.BaseHomeHeaderView;

public class BattleRecordHomeHeadView extends BaseHomeHeaderView implements View.OnClickListener {

    public static String TAG = "BattleRecordHomeHeadView";

    private TextView roleNameView;

    private TextView platNameView;

    private ImageView onlineStateIcon;

    private TextView onlineStateText;

    private ImageView jumpButton;

    private View chatButton;

    private ImageView backButton;

    private View roleNameContainer;

    private View roleItemContainer;

    public BattleRecordHomeHeadView(Context context, int pageType, long personId, long ownerId, boolean fromMoment) {
        super(context, pageType, personId, ownerId, fromMoment);
    }


    @Override
    public void bindViews(View view) {
        roleNameView = view.findViewById(AppResources.IdRes.tv_role_name);
        platNameView = view.findViewById(AppResources.IdRes.tv_plat_name);
        onlineStateText = view.findViewById(AppResources.IdRes.tv_online_state);
        onlineStateIcon = view.findViewById(AppResources.IdRes.iv_online_state);
        jumpButton = view.findViewById(AppResources.IdRes.iv_jump);
        chatButton = view.findViewById(AppResources.IdRes.fragment_btn_chat);
        backButton = view.findViewById(AppResources.IdRes.iv_back);
        roleNameContainer = view.findViewById(AppResources.IdRes.ll_role_name_container);
        roleItemContainer = view.findViewById(AppResources.IdRes.ll_role_item_container);
        // Both containers share this view's onClick, so tapping either one opens the role
        // selector.
        roleNameContainer.setOnClickListener(this);
        roleItemContainer.setOnClickListener(this);

        // The header background is loaded through ImageLoader2 by a fixed key rather than by a
        // drawable resource.
        ImageLoader2.load("zhanji", (ImageView) findViewById(AppResources.IdRes.battle_record_head_bg));
    }


    @Override
    public void refreshContent()
    {
        super.refreshContent();
        // The header is redrawn after the base content refresh, so it reflects the data holder's
        // current role.
        refreshHeader();
    }

    private void updateOnlineState(RoleModel roleModel)
    {
        // With online data present, gameOnline 2 and 1 both use the smoba_online icon with
        // different labels; any other value uses smoba_offline.
        if (roleModel != null && roleModel.haveGameOnline)
        {
            onlineStateIcon.setVisibility(VISIBLE);

            if (roleModel.gameOnline == 2)
            {
                onlineStateText.setText("游戏中");
                onlineStateIcon.setImageResource(AppResources.DrawableRes.smoba_online);
            }
            else if (roleModel.gameOnline == 1)
            {
                onlineStateText.setText("游戏在线");
                onlineStateIcon.setImageResource(AppResources.DrawableRes.smoba_online);
            }
            else
            {
                onlineStateText.setText("游戏离线");
                onlineStateIcon.setImageResource(AppResources.DrawableRes.smoba_offline);
            }
        }
        else
        {
            // With no role or no online data, the label is cleared and the icon is removed from
            // the layout.
            onlineStateText.setText("");
            onlineStateIcon.setVisibility(GONE);
        }
    }

    public void refreshHeader()
    {
        // When the data holder is null, the texts are left untouched and only the button listeners
        // below are set.
        HomePageDataHolder dataHolder = fragment.getDataHolder();
        if (dataHolder != null)
        {
            RoleModel currRole = dataHolder.getCurrentRole();

            // With no role, placeholders are shown and both containers are hidden, so the role
            // selector cannot be reached.
            if (currRole == null){
                roleNameView.setText("----");
                platNameView.setText("----");
                roleNameContainer.setVisibility(GONE);
                roleItemContainer.setVisibility(GONE);
            }else {
                roleNameView.setText(currRole.f_roleName);
                // When the area name is null, the platform text keeps its previous value;
                // otherwise area and server are joined with no separator, e.g. "A" and "B" give
                // "AB".
                if (currRole.f_areaName != null){
                    platNameView.setText(currRole.f_areaName + currRole.f_serverName);
                }
                roleNameContainer.setVisibility(VISIBLE);
                roleItemContainer.setVisibility(VISIBLE);
            }
            updateOnlineState(currRole);
        }
        // The listeners are set again on every refresh: on the viewer's own page the jump opens
        // ChatMainActivity, and on anyone else's it opens personId's home page.
        jumpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (fragment != null)
                {
                    if (fragment.isSelfPage()){
                        ChatMainActivity.start(getContext(),1);
                    } else {
                        HomePageActivity.start(fragment.getActivity(), personId);
                    }
                }
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (fragment != null)
                {
                    // Back closes the hosting activity.
                    fragment.getActivity().finish();
                }
            }
        });
    }


    @Override
    public void updateButtons()
    {
        super.updateButtons();
        // On the viewer's own page only the chat button is shown; the early return skips the
        // other-page setup.
        if (fragment.isSelfPage()){
            jumpButton.setImageResource(AppResources.DrawableRes.hud_btn_chat);
            chatButton.setVisibility(VISIBLE);
            jumpButton.setVisibility(GONE);
            backButton.setVisibility(GONE);
            return ;
        }

        chatButton.setVisibility(View.GONE);

        FragmentActivity activity = fragment.getActivity();
        // On another user's page the jump and back buttons are configured only when the host is
        // BattleRecordActivity; in other hosts their visibility is left as it was.
        if (activity instanceof BattleRecordActivity) {
            if (((BattleRecordActivity) activity).isPlayerPage()) {
                // 来自个人主页跳转不需要显示个人主页按钮
                jumpButton.setVisibility(GONE);
            } else {
                jumpButton.setImageResource(AppResources.DrawableRes.hud_btn_zhuye);
                backButton.setVisibility(VISIBLE);
            }
        }


    }

    @Override
    public int getLayoutId()
    {
        return AppResources.LayoutRes.view_g4p_battle_record_head;
    }


    @Override
    public void onClick(View v)
    {
        HomePageDataHolder dataHolder = fragment.getDataHolder();
        // Same condition refreshHeader uses to show the containers, so openRoleSelector can rely
        // on a current role.
        if (dataHolder != null && dataHolder.getCurrentRole() != null){
            openRoleSelector();
        }
    }


    private void openRoleSelector()
    {
        HomePageDataHolder dataHolder = fragment.getDataHolder();
        Intent intent = new Intent(fragment.getActivity(), SelectRoleActivity.class);
        // Passes the role list as an array, whether the viewer owns the page, and the current role
        // id to preselect; the result goes back to the activity under request code 1001.
        intent.putExtra("roleList", dataHolder.getRoleList().toArray());
        intent.putExtra("isSelf", personId==ownerId);
        RoleModel currRole = dataHolder.getCurrentRole();
        if (currRole != null)
        {
            intent.putExtra("selectRoleId", currRole.f_roleId);
        }
        fragment.getActivity().startActivityForResult(intent,1001);
    }

    @Override
    public void onActiveChanged(boolean active)
    {
        super.onActiveChanged(active);
        // Re-reads the role when the view becomes active, so a role chosen elsewhere shows up.
        refreshHeader();
    }

}
