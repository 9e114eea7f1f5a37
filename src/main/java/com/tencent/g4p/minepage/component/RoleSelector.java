/*
 * Shows a bottom dialog that lists a user's roles under that user's avatar, name, account type, id
 * and gender. showSelector copies the roles in, preselects one by id and fills the header from
 * AppContactManager. Picking a row or pressing close calls dissmissSelector, which closes the
 * dialog and passes the selected role's id to the listener. RoleAdapter marks the selected role by
 * comparing role ids with mRole.
 */
package com.tencent.g4p.minepage.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.username.NameColorUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.ViewHolder;
import com.tencent.gamehelper.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RoleSelector extends BottomDialog {

    public RoleSelector(Context context) {
        super(context);
        // initData uses mRoleListView, which only initView assigns, so it relies on initView
        // having run during the superclass constructor.
        initData();
    }

    private void initData() {
        mAdapter = new RoleAdapter();
        mRoleListView.setAdapter(mAdapter);
        mRoleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onSelectorItemClick(adapterView, view, i, l);
            }
        });
    }

    private void upadteUserInfo() {
        // If no contact is found for mUserId, the header is left untouched and keeps whatever it
        // showed before.
        AppContact contact = AppContactManager.getInstance().getAppContact(mUserId);

        if (contact != null) {
            GlideUtil.with(mContext).load(contact.f_avatar).apply(OptionsUtil.sAvatarOptions).into(mHeadIcon);
            mNickText.setText(contact.f_nickname);
            NameColorUtil.setUserNameColor(contact.f_userId+"", mNickText);

            String typeName = "";
            if (mRole != null) {
                // Only account types 1 to 3 get a label; any other value shows an empty "()".
                switch (mRole.f_accountType) {
                    case 1:
                        typeName = "QQ账号";
                        break;
                    case 2:
                        typeName = "微信账号";
                        break;
                    case 3:
                        typeName = "Steam账号";
                        break;
                }
                mTypeText.setText("(" + typeName + ")");
                mTypeText.setVisibility(View.VISIBLE);
            } else {
                mTypeText.setVisibility(View.GONE);
            }

            mAccountText.setText("营地ID:" + mUserId);
            if (contact.f_sex == 1) {
                mGenderIcon.setVisibility(View.VISIBLE);
                mGenderIcon.setBackgroundResource(R.drawable.cg_icon_sex_male);
            } else if (contact.f_sex == 2) {
                mGenderIcon.setVisibility(View.VISIBLE);
                mGenderIcon.setBackgroundResource(R.drawable.cg_icon_sex_female);
            } else {
                mGenderIcon.setVisibility(View.GONE);
            }
        }

    }

    protected void onSelectorItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The clicked index maps straight into mRoleList, because RoleAdapter is backed by that
        // same list.
        mRole = mRoleList.get(i);
        mAdapter.notifyDataSetChanged();
        dissmissSelector(true);
    }

    public void dissmissSelector(boolean fadeout) {
        dissmissDialog(fadeout);
        if (mISelectRetListener != null) {
            // The listener also fires on close, reporting the role that is still selected, as long
            // as one is set.
            if (mRole != null ) {
                mISelectRetListener.onSelectRet(mRole.f_roleId);
            }
        }
    }

    public void showSelector(long usedId, List<Role> roleList,  long roleId,SelectRetListener listener) {
    	if( roleList == null ){
    		return ;
    	}
    	showDialog();
    	
        // If several roles share roleId, the last one wins. If none match, mRole keeps its value
        // from an earlier call.
        for (Role role : roleList) {
            if (role.f_roleId == roleId) {
                mRole = role;
            }
        }

        mRoleList.clear();
        // The roles are copied into this dialog's own list, so adding to or removing from the
        // caller's list afterwards does not change the rows.
        mRoleList.addAll(roleList);
        mAdapter.notifyDataSetChanged();
        mISelectRetListener = listener;
        mUserId = usedId;
        upadteUserInfo();
    }

    @Override
    public void initView() {
        mCloseBtn = (ImageView) getWindow().findViewById(R.id.close);
        mCloseBtn.setOnClickListener(this);
        mHeadIcon = (CircleImageView) getWindow().findViewById(R.id.avatar);
        mGenderIcon = (ImageView) getWindow().findViewById(R.id.gender);
        mNickText = (TextView) getWindow().findViewById(R.id.nickname);
        mTypeText = (TextView) getWindow().findViewById(R.id.accounttype);
        mAccountText = (TextView) getWindow().findViewById(R.id.accountid);
        mRoleListView = (ListView) getWindow().findViewById(R.id.role_list);
        
        getWindow().findViewById(R.id.close).setOnClickListener(this);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_mine_roleselector;
    }

    public interface SelectRetListener {
        void onSelectRet(long id);
    }

    /**
     * These fields have no initializers on purpose. initView assigns them inside the superclass
     * constructor, and a Java field initializer (even "= null") would run after that and wipe the
     * values. mRoleList, which does have an initializer, is only used after construction.
     */
    private ImageView mCloseBtn;
    private CircleImageView mHeadIcon;
    private ImageView mGenderIcon;
    private TextView mNickText;
    private TextView mTypeText;
    private TextView mAccountText;
    private ListView mRoleListView;
    private RoleAdapter mAdapter;
    private RoleSelector.SelectRetListener mISelectRetListener;
    private Role mRole;
    private long mUserId;
    protected List<Role> mRoleList = new ArrayList<Role>();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            dissmissSelector(true);
        } 
    }

    private class RoleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mRoleList.size();
        }

        @Override
        public Object getItem(int position) {
            return mRoleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_roleselector_roleitem, parent, false);
            }

            Role role = mRoleList.get(position);
            TextView roleNameView = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.role_name);
            ImageView mainRoleView = (ImageView) ViewHolder.findAndPutViewById(convertView, R.id.mainrole);
            TextView roleInfoView = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.role_info);
            ImageView isSelectView = (ImageView) ViewHolder.findAndPutViewById(convertView, R.id.is_select);

            roleNameView.setText(role.f_roleName);
            if (role.f_isMainRole) {
                mainRoleView.setVisibility(View.VISIBLE);
            } else {
                mainRoleView.setVisibility(View.GONE);
            }

            // The text is cleared first so a recycled row, an empty f_roleText or a parse error
            // shows nothing instead of stale text.
            roleInfoView.setText("");
            try {
                if (!TextUtils.isEmpty(role.f_roleText)) {
                    JSONArray roleTextArr = new JSONArray(role.f_roleText);
                    com.tencent.tlog.b.d("jdoe","roleTextArr = "+roleTextArr);
                    StringBuilder builder = new StringBuilder();
                    // Joins the entries with two spaces, adding no separator after the last entry
                    // or after an empty one. For example, ["a", "", "b"] becomes "a  b".
                    for(int index = 0;index < roleTextArr.length();++index) {
                        builder.append(roleTextArr.getString(index));
                        if(index < roleTextArr.length() - 1 && !TextUtils.isEmpty(roleTextArr.getString(index)))
                            builder.append("  ");
                    }
                    roleInfoView.setText(builder.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The radio icon compares role ids, not object identity, so a role equal by id to
            // mRole shows as selected.
            if (mRole != null && role.f_roleId == mRole.f_roleId) {
                isSelectView.setBackgroundResource(R.drawable.cg_radiobox_on);
            } else {
                isSelectView.setBackgroundResource(R.drawable.cg_radiobox);
            }
            return convertView;
        }
    }

}
