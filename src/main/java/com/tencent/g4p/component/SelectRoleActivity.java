/*
 * Shows the roles passed in through the launching intent, lets the user tap one to mark it, and
 * returns the marked role's id as the result when the user presses back. onPgCreate sets the
 * layout and then calls initView before initData, because initData uses roleManageBtn and adapter,
 * which initView creates. The adapter reads roleList and selectedRole directly, so every change to
 * either is followed by notifyDataSetChanged to redraw the check marks. The role-management button
 * is shown only when the intent's isSelf flag is true.
 */
package com.tencent.g4p.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectRoleActivity extends BaseActivity {

    private View roleManageBtn;

    private List<Role> roleList = new ArrayList<>();
    private Context context;
    /**
     * Created in initView, so it is null until onPgCreate has called initView.
     */
    private com.tencent.g4p.component.SelectRoleActivity.RoleAdapter adapter;
    /**
     * The role whose check mark is shown; it stays null when no passed role matches selectRoleId
     * and the user has not tapped a row, and then back returns no result.
     */
    private Role selectedRole;

    private void initData() {
        Intent intent = getIntent();
        // A missing "roleList" extra returns here, leaving the list empty, selectedRole null and
        // the button at its layout default visibility.
        Object[] obj = (Object[]) intent.getSerializableExtra("roleList");
        if (obj == null) {
            return;
        }
        // Each element is cast to Role, so an element of another type throws ClassCastException.
        for (int i = 0; i != obj.length; ++i) {
            roleList.add((Role) obj[i]);
        }
        Boolean isSelf = intent.getBooleanExtra("isSelf", false);
        long selectRoleId = intent.getLongExtra("selectRoleId", 0);
        // The loop does not break, so if several roles share the id the last one is selected; the
        // default id 0 matches only a role whose id is 0.
        for (Role role : roleList) {
            if (role.f_roleId == selectRoleId) {
                selectedRole = role;
            }
        }
        if (isSelf) {
            roleManageBtn.setVisibility(View.VISIBLE);
        } else {
            roleManageBtn.setVisibility(View.GONE);
        }
        // The roles arrive after the adapter was attached in initView, so the list must be told to
        // redraw.
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        setTitle("选择角色");

        roleManageBtn = findViewById(R.id.role_manage_btn);
        roleManageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManageActivity2.launch(getBaseContext());
            }
        });

        ListView roleListView = (ListView) findViewById(R.id.role_list);
        adapter = new RoleAdapter();
        roleListView.setAdapter(adapter);
        roleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter maps rows one-to-one onto roleList, so position indexes the list
                // directly; a tap replaces any earlier selection.
                selectedRole = roleList.get(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With nothing selected the screen closes without calling setResult.
        if (selectedRole == null) {
            super.onBackPressed();
            return;
        }
        Intent intent = new Intent();
        // The caller reads the chosen role from the "roleId" extra; the result code passed is 0.
        intent.putExtra("roleId", selectedRole.f_roleId);
        setResult(0, intent);
        super.onBackPressed();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.layout_g4p_role_select);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows each time the activity returns to the foreground.
        adapter.notifyDataSetChanged();
    }

    private class RoleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return roleList.size();
        }

        @Override
        public Object getItem(int position) {
            return roleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, and their child views are looked up through
            // ViewHolder.findAndPutViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_g4p_role_select_item, parent, false);
            }
            Role role = roleList.get(position);
            TextView roleName = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.tv_role_name);
            ImageView roleType = (ImageView) ViewHolder.findAndPutViewById(convertView, R.id.tv_role_type);
            LinearLayout serverName = (LinearLayout) ViewHolder.findAndPutViewById(convertView, R.id.area_server_name);
            // A recycled row still holds the previous role's server labels; without clearing them,
            // labels from several roles would pile up in one row.
            serverName.removeAllViews();
            ImageView isSelect = (ImageView) ViewHolder.findAndPutViewById(convertView, R.id.is_select);
            roleName.setText(role.f_roleName);

            if (role.f_isMainRole) {
                roleType.setVisibility(View.VISIBLE);
            } else {
                roleType.setVisibility(View.GONE);
            }

            try {
                // f_roleText is parsed as a JSON array of strings, each shown as a 12sp label in
                // colour c4 with a " | " divider in c7 between entries. For ["A","","C"]: "A" gets
                // a divider, the empty entry gets none, and "C" is last, so the row reads "A |
                // C".
                if (!TextUtils.isEmpty(role.f_roleText)) {
                    JSONArray desc = new JSONArray(role.f_roleText);
                    for (int i = 0; i < desc.length(); i++) {
                        TextView worldName = new TextView(context);
                        worldName.setTextColor(GameTools.getInstance().getContext().getResources()
                                .getColor(R.color.c4));
                        worldName.setTextSize(12);
                        worldName.setText(desc.getString(i));
                        serverName.addView(worldName);
                        boolean isNotLastOne = i < desc.length() - 1;
                        if (isNotLastOne && !TextUtils.isEmpty(desc.getString(i))) {
                            TextView dividerName = new TextView(context);
                            dividerName.setText(" | ");
                            dividerName.setTextSize(12);
                            dividerName.setTextColor(GameTools.getInstance().getContext().getResources().getColor(R.color.c7));
                            serverName.addView(dividerName);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Matching is by f_roleId, not by object identity, so an equal id from another Role
            // instance also gets the check mark.
            if (selectedRole != null && role.f_roleId == selectedRole.f_roleId) {
                isSelect.setVisibility(View.VISIBLE);
            } else {
                isSelect.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
