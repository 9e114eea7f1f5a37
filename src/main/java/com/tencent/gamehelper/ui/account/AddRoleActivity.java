/*
 * Lists the roles the server returns for one account, area and server, and lets the user switch
 * each role between added and not added. onPgCreate reads the account, area and server from the
 * intent, builds the list and its adapter, then starts the fetch. The fetch callback fills
 * mRoleList on the UI thread, and the adapter draws each row from it. Tapping a row reads the Role
 * stored in that row's tag and sends an add or delete request according to f_main. Only after the
 * server reports success is f_main flipped and the list redrawn.
 */
package com.tencent.gamehelper.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AddDelRoleScene;
import com.tencent.gamehelper.netscene.AreaRoleScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddRoleActivity extends BaseActivity {

    /**
     * Created in onPgCreate before initView and initData run, because both the fetch callback and
     * the adapter inflate views with it.
     */
    private LayoutInflater mInflater;
    private ListView mListView;

    private AddRoleAdapter mAdapter;

    private int mGameId;
    /**
     * The account, area and server come from the launching intent, and area and server fall back
     * to -1 when the extras are absent. The same three values go into the fetch request and into
     * every add or delete request sent here.
     */
    private String mUIN;
    private int mAreaId;
    private int mServerId;
    /**
     * Shown as the area text of every row, since all listed roles belong to the one area and
     * server passed in.
     */
    private String mAreaServerName;

    /**
     * Backing list for the adapter. It is only appended to, inside the fetch callback's UI-thread
     * runnable, so the adapter reads and writes it on one thread.
     */
    private List<Role> mRoleList = new ArrayList<Role>();

    /**
     * Shows a progress indicator, then requests the roles for the current account, area and
     * server. The indicator is hidden in the callback on both the success and the failure path.
     */
    private void initData()
    {
        showProgress("加载中...");
        BaseNetScene netScene = new AreaRoleScene(mUIN, mAreaId, mServerId);
        netScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject jsonResp, Object reqObject) {
                // The callback may arrive off the main thread, so every view change and every
                // change to mRoleList happens inside this runnable.
                AddRoleActivity.this.runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       hideProgress();

                       // Success needs both flag and errCode to be zero; any other pair takes the
                       // failure branch.
                       if (flag == 0 && errCode == 0) {
                           JSONArray array = jsonResp.optJSONArray("data");
                           if (array != null) {
                               for (int i = 0; i < array.length(); ++i) {
                                   JSONObject obj = array.optJSONObject(i);
                                   if (obj != null) {
                                       // getString and getInt throw when roleName or add is
                                       // missing. The catch is per row, so that role is skipped
                                       // and later rows still parse. f_main is true only when add
                                       // is exactly 1, so add 0 or add 2 both give false.
                                       try{
                                           Role role = new Role();
                                           role.f_roleId = DataUtil.accurateOptLong(obj,"roleId");
                                           role.f_roleName = obj.getString("roleName");
                                           role.f_stringLevel = obj.optString("level");
                                           role.f_main = (obj.getInt("add") == 1);
                                           // roles marked as added on the server but missing locally are added again
                                           if (role.f_main && (RoleManager.getInstance().getRoleByRoleId(role.f_roleId) == null)) {
                                               // Operation 1 is the same value the tap-to-add path
                                               // sends. No callback is set, so the row shows as
                                               // added whatever this request returns.
                                               BaseNetScene scene = new AddDelRoleScene(role.f_roleId, mUIN, role.f_roleName,
                                                       1, mAreaId, mServerId, role.f_stringLevel);
                                               SceneCenter.getInstance().doScene(scene);
                                           }
                                           mRoleList.add(role);
                                       }
                                       catch (Exception e)
                                       {
                                       }
                                   }
                               }

                               {
                                   // The empty view is added to the ListView's parent and hidden
                                   // at first. setEmptyView then lets the ListView show it only
                                   // while the adapter count is zero.
                                   View view = mInflater.inflate(R.layout.role_empty_view, null);
                                   ((ViewGroup) mListView.getParent()).addView(view);
                                   view.setVisibility(View.GONE);
                                   mListView.setEmptyView(view);
                               }

                               mAdapter.notifyDataSetChanged();
                           }
                       } else {
                           // On failure the empty view carries an error message and mRoleList is
                           // left unchanged, so the message appears only when no roles are loaded.
                           View view = mInflater.inflate(R.layout.role_empty_view, null);
                           ((ViewGroup) mListView.getParent()).addView(view);
                           view.setVisibility(View.GONE);
                           TextView tv = (TextView) view.findViewById(R.id.emptytext);
                           tv.setText("获取角色信息失败，请稍后重试");
                           mListView.setEmptyView(view);
                           mAdapter.notifyDataSetChanged();
                       }
                   }
                });
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    /**
     * Sets the title and wires the list to the adapter. Tap handling depends on getView storing
     * each row's Role as the view tag.
     */
    private void initView()
    {
        setTitle("添加角色");
        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new AddRoleAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without a Role tag are ignored.
                if (view.getTag() != null && view.getTag() instanceof Role) {
                    final Role role = (Role)view.getTag();
                    // f_main picks the direction of the request: true sends operation 0 to delete
                    // the role, and false sends operation 1 to add it.
                    if (role.f_main) {
                        showProgress("删除角色...");
                        BaseNetScene netScene = new AddDelRoleScene(role.f_roleId, mUIN, role.f_roleName,
                                0, mAreaId, mServerId, role.f_stringLevel);
                        netScene.setCallback(new INetSceneCallback() {
                            @Override
                            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonResp, Object reqObject) {
                                AddRoleActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();

                                        if (flag == 0 && errCode == 0) {
                                            // role is the same object held in mRoleList, so
                                            // flipping it here changes the adapter's data
                                            // directly. On failure f_main keeps its value and the
                                            // server's message is shown.
                                            role.f_main = false;
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            showToast(errMsg);
                                        }
                                    }
                                });
                            }
                        });
                        SceneCenter.getInstance().doScene(netScene);
                    } else {
                        showProgress("添加角色...");
                        BaseNetScene netScene = new AddDelRoleScene(role.f_roleId, mUIN, role.f_roleName,
                                1, mAreaId, mServerId, role.f_stringLevel);
                        netScene.setCallback(new INetSceneCallback() {
                            @Override
                            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonResp, Object reqObject) {
                                AddRoleActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();

                                        if (flag == 0 && errCode == 0) {
                                            role.f_main = true;
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            showToast(errMsg);
                                        }
                                    }
                                });
                            }
                        });
                        SceneCenter.getInstance().doScene(netScene);
                    }
                }
            }
        });
    }

    /**
     * setContentView must come first so that initView's findViewById calls find the views. The
     * inflater and the intent fields are set before initView and initData because both read them.
     * initView runs before initData because the fetch callback uses mAdapter and mListView.
     */
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.addrole);
        mGameId = 20004;
        mInflater = LayoutInflater.from(this);
        mUIN = getIntent().getStringExtra("account");
        mAreaId = getIntent().getIntExtra("KEY_AREA_ID", -1);
        mServerId = getIntent().getIntExtra("KEY_SERVER_ID", -1);
        mAreaServerName = getIntent().getStringExtra("KEY_AREASERVER_NAME");
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rows are drawn straight from mRoleList by position. The click handler gets the Role from the
     * row's tag, not from getItem.
     */
    private class AddRoleAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            return mRoleList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is. Every field below is set again on each call, so a
            // reused row never keeps an earlier role's name or icon.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.addrole_item, null);
            }

            Role data = mRoleList.get(position);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView area = (TextView) convertView.findViewById(R.id.area);
            ImageView operator = (ImageView) convertView.findViewById(R.id.opera);
            title.setText(data.f_roleName);
            area.setText(mAreaServerName);
            // The icon shows the current f_main, and it changes after a successful add or delete
            // once notifyDataSetChanged redraws the row.
            if (data.f_main)
                operator.setImageResource(R.drawable.verify_right_label);
            else
                operator.setImageResource(R.drawable.addgame_img_check_nor);

            // The tag is reset on every bind, so a tap on a recycled view acts on the role it now
            // shows.
            convertView.setTag(data);
            return convertView;
        }

    }

}
