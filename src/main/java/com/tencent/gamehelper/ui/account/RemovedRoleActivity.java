/*
 * Shows roles the user has removed, grouped under the account each one belongs to, and lets the
 * user restore a role. pullData shows a loading state and requests the removed roles. mCallback
 * parses the reply, and on the UI thread getRolesByGroup rebuilds mData, placing an account entry
 * from RoleManager before the first role of each uin. The adapter draws account entries (negative
 * roleId) and role entries with different layouts. A role row's recover button carries its Role as
 * a tag; onClick passes it to addRole, which asks for confirmation, sends an add request, and
 * reloads the whole list on success.
 */
package com.tencent.gamehelper.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.CollectionUtils;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AddDelRoleScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.RemovedRolesScene;
import com.tencent.gamehelper.ui.information.BgPageView;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.ViewHolder;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemovedRoleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mixes account entries and role entries in display order. It is rebuilt only by
     * getRolesByGroup, which runs on the UI thread.
     */
    private List<Role> mData = new ArrayList<>();

    private ListView mListView;
    /**
     * Switches the screen between the loading state, a no-content message and the list.
     */
    private BgPageView mBgPageView;

    /**
     * Parsing happens on the callback's thread into a local list, and mData is replaced only
     * inside the UI-thread runnable.
     */
    private INetSceneCallback mCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int result, int returnCode, String returnMsg, JSONObject jsonObject, Object o) {
            if (result == 0 && returnCode == 0) {
                final List<Role> dataList = new ArrayList<>();
                // A missing data array or a non-object element throws JSONException and ends the
                // loop. Roles parsed before it are kept, and an empty result leads to the
                // no-content message.
                try {
                    JSONArray list = jsonObject.getJSONArray("data");
                    for (int index=0;index<list.length();index++) {
                        dataList.add(Role.parseRole(list.getJSONObject(index)));
                    }
                } catch(JSONException e) {
                   e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getRolesByGroup(dataList);
                        mListAdapter.notifyDataSetChanged();
                        // Checked after grouping, so the list appears only when mData ends up with
                        // at least one entry.
                        if (mData.size() == 0) {
                            mBgPageView.showNoContentTip("该列表没有可显示的内容");
                        } else {
                            mBgPageView.showContent();
                        }
                    }
                });
            } else {
                // On failure the server's message is shown in place of the list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBgPageView.showNoContentTip(returnMsg);
                    }
                });
            }
        }
    };

    private BaseAdapter mListAdapter = new BaseAdapter() {

        // Type 0 is an account row and type 1 a role row. getItemViewType uses the same f_roleId
        // sign test as getView, so a recycled convertView already has the layout the row needs.
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {

            Role role = mData.get(position);
            if (role == null) {
                return 0;
            }

            if (role.f_roleId < 0) {//账号
                return 0;
            } else {//角色
                return 1;
            }
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Role role = mData.get(position);
            View view = convertView;
            // A roleId of 0 or more marks a role. A negative one, such as -1, marks an account
            // entry and uses the account layout.
            final boolean isRole = role.f_roleId >= 0;
            if (view == null) {
                if (isRole) {
                    view = LayoutInflater.from(RemovedRoleActivity.this).inflate(R.layout.account_role_item_view, null);
                } else {
                    view = LayoutInflater.from(RemovedRoleActivity.this).inflate(R.layout.account_item_view, null);
                }
            }

            if (isRole) {
                ((TextView) ViewHolder.findAndPutViewById(view, R.id.tv_role_name)).setText(role.f_roleName);
                // The slider is cleared before it is refilled, so a recycled row does not keep an
                // earlier role's description. Text that does not parse as a JSON array leaves the
                // slider empty.
                LinearLayout mRoleDescSlider = (LinearLayout) view.findViewById(R.id.slider_role_desc);
                //角色描述信息
                mRoleDescSlider.removeAllViews();
                try {
                    if (!TextUtils.isEmpty(role.f_roleText)) {
                        JSONArray roleJSONArray = new JSONArray(role.f_roleText);
                        AccountManageActivity2.showRoleDescView(RemovedRoleActivity.this, roleJSONArray, mRoleDescSlider, 12, false, GameTools.getInstance().
                                getContext().getResources().getColor(R.color.c4), GameTools.getInstance().
                                getContext().getResources().getColor(R.color.c4));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //公用按钮
                TextView mBtnSetZhuJia = (TextView) ViewHolder.findAndPutViewById(view, R.id.set_majia);
                TextView mBtnSetMainRole = (TextView) ViewHolder.findAndPutViewById(view, R.id.set_main);
                TextView mBtnRecover = (TextView) ViewHolder.findAndPutViewById(view, R.id.tv_recover);

                // Role rows show only the recover button. Its tag holds this Role so that onClick
                // knows which role to restore.
                mBtnSetZhuJia.setVisibility(View.GONE);
                mBtnSetMainRole.setVisibility(View.GONE);
                mBtnRecover.setVisibility(View.VISIBLE);
                mBtnRecover.setTag(role);
                mBtnRecover.setOnClickListener(RemovedRoleActivity.this);
            } else {
                //账号icon
                ImageView accountIcon = ViewHolder.findAndPutViewById(view, R.id.role_icon);
                GlideUtil.with(RemovedRoleActivity.this).load(role.f_roleIcon).apply(OptionsUtil.sEmptyOptions).into(accountIcon);
                //昵称
                TextView nickName = ViewHolder.findAndPutViewById(view, R.id.role_name);
                // The nickname comes from config, not from the entry, so every account row shows
                // the same name.
                nickName.setText(ConfigManager.getInstance().getStringConfig("nickname"));
                //登录方式
                TextView accountTypeTV = ViewHolder.findAndPutViewById(view, R.id.role_type);
                // An account type of 2 gets the WeChat label, and any other value gets the QQ
                // label.
                if (role.f_accountType == 2) {
                    accountTypeTV.setText("(微信登录)");
                } else {
                    accountTypeTV.setText("(QQ登录)");
                }
                //添加角色
                ImageView addRole = ViewHolder.findAndPutViewById(view, R.id.role_add);
                // INVISIBLE hides the add icon but keeps its space, so the row layout does not
                // shift.
                addRole.setVisibility(View.INVISIBLE);
            }

            return view;
        }
    };

    /**
     * Asks for confirmation, then sends an add request using the role's own uin, area and server.
     * On success the list is fetched again rather than edited locally, so the restored role
     * disappears only when the server stops returning it.
     */
    private void addRole(final Role item) {
        final CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setTitle("提示");
        dialogFragment.setContent("确定恢复角色吗？");
        dialogFragment.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFragment.dismiss();
                showProgress("恢复常用角色...");
                BaseNetScene scene = new AddDelRoleScene(item.f_roleId, item.f_uin,
                        item.f_roleName, 1, item.f_areaId, item.f_serverId, item.f_stringLevel);
                scene.setCallback(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(final int flag, final int errCode, final String errMsg, JSONObject jsonResp, Object reqObject) {
                        if (RemovedRoleActivity.this != null) {
                            RemovedRoleActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();

                                    if (flag == 0 && errCode == 0) {
                                        pullData();
                                    } else {
                                        showToast(errMsg);
                                    }
                                }
                            });
                        }
                    }
                });
                SceneCenter.getInstance().doScene(scene);
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "change_common_role");
    }

    // puts each account's entry before the first of its roles
    private void getRolesByGroup(List<Role> datas) {
        // mData is cleared before the empty check, so an empty or null result also empties the
        // list.
        mData.clear();
        if (CollectionUtils.isEmpty(datas)) {
            return;
        }
        // Holds each uin already seen. For example, roles with uins A, A, B become account A, role
        // 1, role 2, account B, role 3. A role whose account RoleManager does not know is listed
        // without an account entry.
        List<String> uins = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            // Only the first role of each uin gets an account row. A role with an empty uin never
            // matches, so each such role gets its own account row when an account is known.
            if (isInAccountList(datas.get(i).f_uin, uins)) {
                mData.add(datas.get(i));
                continue;
            }
            uins.add(datas.get(i).f_uin);
            Role account = RoleManager.getInstance().getAccountByGameIdAndUin(datas.get(i).f_uin);
            if (account != null) {
                mData.add(account);
            }
            mData.add(datas.get(i));
        }
    }

    /**
     * BgPageView is built over the tips container and the list so it can swap between them.
     */
    private void initView() {
        mListView = (ListView) findViewById(R.id.role_list);
        mBgPageView = new BgPageView(getApplicationContext(), (LinearLayout) findViewById(R.id.tips_view), mListView);
        mListView.setAdapter(mListAdapter);
    }

    /**
     * Linear scan of the uins seen so far. An empty uin or an empty list always returns false.
     */
    private boolean isInAccountList(String uin, List<String> accounts) {
        if (TextUtils.isEmpty(uin)) {
            return false;
        }
        if (CollectionUtils.isEmpty(accounts)) {
            return false;
        }

        for (int i=0;i<accounts.size();i++) {
            if (uin.equals(accounts.get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null context is ignored. A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK,
     * which Android requires for starting an activity from outside one.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RemovedRoleActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Used both for the first load and for the reload after a restore, and both cases share
     * mCallback.
     */
    private void pullData() {
        mBgPageView.showLoading();
        BaseNetScene scene = new RemovedRolesScene(20004);
        scene.setCallback(mCallback);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * The layout is set before initView looks up views. A null intent finishes the screen before
     * any request is sent.
     */
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_removed_role);
        setTitle("角色恢复");
        if (getIntent() == null) {
            finish();
            return;
        }
        initView();
        pullData();
    }

    /**
     * Only the recover button is handled, and its Role comes from the tag that getView set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_recover) {
            Role role = (Role)v.getTag();
            addRole(role);
        }
    }
}
