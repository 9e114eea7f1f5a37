/*
 * Displays a user's game roles in a ListView inside a FrameLayout and reports choices through
 * EventCenter rather than callbacks. Tapping a row posts a close event followed by a role-change
 * event carrying the role id; the header back button posts only the close event. The inner
 * RoleListAdapter reads the outer roles list and currentRole directly to render each row.
 */
package com.tencent.g4p.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.utils.ViewHolder;

import java.util.List;

public class UserRoleManageView extends FrameLayout {

    private View roleManageView;
    private TextView areaServerView;
    private ListView roleListView;
    private RoleListAdapter roleAdapter;
    /**
     * Backs both the adapter and the click listener; a null list shows no rows.
     */
    private List<Role> roles;
    private Context context;
    /**
     * Compared by f_roleId in getView to mark the selected row.
     */
    private Role currentRole;

    public UserRoleManageView(@NonNull Context context) {
        super(context);
        this.context = context;
        // Inflated without a parent, then added as this frame's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.smoba_role_manage_layout, null);
        addView(view);
        initViews(view);
    }

    private void initViews(View view) {
        roleManageView = view.findViewById(R.id.role_manage);
        roleListView = view.findViewById(R.id.role_manage_list_view);
        roleAdapter = new RoleListAdapter();
        roleListView.setAdapter(roleAdapter);
        areaServerView = view.findViewById(R.id.area_server_view);
        // The clicked position indexes roles directly, matching the adapter, which maps each
        // position straight to a list entry.
        roleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //切换角色后关闭列表
                EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_CLOSEROLEMANAGE, null);
                Role role = roles.get(position);
                EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_ROLECHANGE, role.f_roleId);
            }
        });
        // The back header may be absent from the layout, so its listener is attached only when the
        // view is found.
        View headerBack = view.findViewById(R.id.my_home_header_back);
        if (headerBack != null) {
            headerBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_CLOSEROLEMANAGE, null);
                }
            });
        }
    }

    public class RoleListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (roles == null) {
                return 0;
            }
            return roles.size();
        }

        @Override
        public Object getItem(int position) {
            return roles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup vg) {
            View view = convertView;
            if (view == null) {
                // convertView rows are reused, so every view below is set for the new role rather
                // than assumed blank.
                view = LayoutInflater.from(context).inflate(R.layout.role_manage_normal_item, vg, false);
            }
            Role role = roles.get(position);
            TextView roleNameView = (TextView) ViewHolder.findAndPutViewById(view, R.id.role_name);//角色名字
            ImageView isMainRoleView = (ImageView) ViewHolder.findAndPutViewById(view, R.id.main_role);
            ImageView jobView = (ImageView) ViewHolder.findAndPutViewById(view, R.id.job_img);
            LinearLayout areaServerView = (LinearLayout) ViewHolder.findAndPutViewById(view, R.id.area_server_name);
            // Clears the text views added for a previous role, since recycled rows keep their
            // children.
            areaServerView.removeAllViews();
            ImageView isSelectView = (ImageView) ViewHolder.findAndPutViewById(view, R.id.is_select);//是否选择
            roleNameView.setText(role.f_roleName);
            // The job image is hidden for every row.
            jobView.setVisibility(GONE);
            if (role.f_isMainRole) {
                isMainRoleView.setVisibility(VISIBLE);
            } else {
                isMainRoleView.setVisibility(GONE);
            }
            // Only RoleModel instances carry roleTextArray; a plain Role shows no area or server
            // text.
            if (role instanceof RoleModel) {
                RoleModel roleModel = (RoleModel) role;
                if (roleModel.roleTextArray != null) {
                    for (int i = 0; i < roleModel.roleTextArray.length; i++) {
                        TextView textView = new TextView(context);
                        textView.setTextColor(GameTools.getInstance().getContext().getResources().getColor(R.color.c4));
                        textView.setTextSize(12);
                        textView.setText(roleModel.roleTextArray[i]);
                        areaServerView.addView(textView);
                        // A " | " divider follows each non-empty entry except the last; ["A", "",
                        // "B"] adds A, a divider, an empty view and B, which renders as A | B.
                        if ((i < roleModel.roleTextArray.length - 1) && !TextUtils.isEmpty(roleModel.roleTextArray[i])) {
                            TextView divideView = new TextView(context);
                            divideView.setText(" | ");
                            divideView.setTextSize(12);
                            divideView.setTextColor(GameTools.getInstance().getContext().getResources().getColor(R.color.c7));
                            areaServerView.addView(divideView);
                        }
                    }
                }
            }
            // Exactly the row whose id equals currentRole's gets the selected state; all others
            // are explicitly unselected, because the row may be recycled.
            if (role.f_roleId == currentRole.f_roleId) {
                isSelectView.setSelected(true);
            } else {
                isSelectView.setSelected(false);
            }
            return view;
        }
    }
}
