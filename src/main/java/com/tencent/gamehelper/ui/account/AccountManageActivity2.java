/*
 * Shows the signed-in user's linked accounts for one fixed game, each followed by its roles, and
 * lets the user load roles for an account, toggle a role's vest flag, make a role the main one, or
 * remove it. initData sets the game id and builds the flat mRoleInfos list, which the adapter
 * draws with one layout for account rows and another for role rows. The click listeners send
 * network scenes through SceneCenter, and their callbacks switch to the UI thread only while the
 * activity is alive. Registered events rebuild the list through updateRolesListView until
 * onDestroy unregisters them. The long-click handler and the delete listener share mDeleteRole and
 * mPopupWindow.
 */
package com.tencent.gamehelper.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.g4p.chat.presenter.ChannelSession;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AddDelRoleScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.LoadrolesScene;
import com.tencent.gamehelper.netscene.SetMainRoleScene;
import com.tencent.gamehelper.netscene.SetVestRoleScene;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.ViewHolder;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.FunctionPopupView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.a;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManageActivity2 extends BaseActivity implements IEventHandler {

    private static final String TAG = "devuser|" + AccountManageActivity2.class.getSimpleName();

    /**
     * Static so the scenes can read it through the class name; it is -1 until initData overwrites
     * it, which happens each time the activity is created.
     */
    public static int mGameId = -1;
    private EventRegProxy mEventRegProxy;
    private PopupWindow mPopupWindow;
    /**
     * Set by a role row's long-click handler and read later by mRoleDeleteListener; it is never
     * cleared after use, so it holds the last role long-pressed.
     */
    private Role mDeleteRole;
    private boolean needToCheckWXLoginCancle;

    private LinearLayout mRoleView;
    private ListView mRoleListView;
    /**
     * Default cap; initData replaces it with the MAX_CHAT_ROLE_NUM config value only when that
     * value is positive.
     */
    private int mMaxRoleNum = 4;
    /**
     * Flat list where account header rows (negative f_roleId) are each followed by that account's
     * roles; getRoleInfos rebuilds it in place.
     */
    private List<Role> mRoleInfos = new ArrayList<>();
    private BaseAdapter mRoleListAdapter = new BaseAdapter() {
        @Override
        public int getViewTypeCount() {
            // Must match the two values getItemViewType returns, so the ListView hands a recycled
            // convertView only to rows of the same layout.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // A negative role id marks an account header row rather than a real game role.
            if (mRoleInfos.get(position).f_roleId < 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getCount() {
            return mRoleInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mRoleInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Role role = mRoleInfos.get(position);
            // Inflation happens only for a fresh view; a recycled one already has the right layout
            // because of getItemViewType, so every branch below must reset all of its content.
            if (convertView == null) {
                //空角色也显示按钮，用来加载新的角色
                if (role.f_roleId < 0) {
                    convertView =
                            LayoutInflater.from(AccountManageActivity2.this).inflate(R.layout.account_item_view, null);
                } else {
                    convertView = LayoutInflater.from(AccountManageActivity2.this).inflate(R.layout
                            .account_role_item_view, null);
                }
            }

            if (role.f_roleId < 0) {
                //type 1:QQ登录，2:微信登录，3:Steam登录
                AppContact contact = AppContactManager.getInstance().getMySelfContact();
                // Avatar and nickname come from the current user's own contact, not from the row's
                // role; if the contact is null, a recycled view keeps the previous row's picture
                // and name.
                if (contact != null) {
                    ImageView iconView = (ImageView)ViewHolder.findAndPutViewById(convertView, R.id.role_icon);
                    GlideUtil.with(AccountManageActivity2.this)
                            .load(contact.f_avatar)
                            .apply(OptionsUtil.sEmptyOptions)
                            .into(iconView);
                    TextView nameTextView = (TextView)ViewHolder.findAndPutViewById(convertView, R.id.role_name);
                    nameTextView.setText(contact.f_nickname);
                }
                TextView typeTextView = (TextView)ViewHolder.findAndPutViewById(convertView, R.id.role_type);
                // Account types other than the three handled leave the label unchanged, so a
                // recycled view can keep an earlier row's label.
                switch (role.f_accountType) {
                    case 1:
                        typeTextView.setText("(QQ登录)");
                        break;
                    case 2:
                        typeTextView.setText("(微信登录)");
                        break;
                    case 3:
                        typeTextView.setText("Steam登录");
                        break;
                    default:
                        break;
                }
                ImageView addRole = (ImageView)ViewHolder.findAndPutViewById(convertView, R.id.role_add);
                // The account uin travels on the tag so the shared mRoleAddListener knows which
                // account to load roles for.
                addRole.setTag(role.f_uin);
                addRole.setOnClickListener(mRoleAddListener);
            }
            else {
                //角色名称
                ((TextView)ViewHolder.findAndPutViewById(convertView, R.id.tv_role_name)).setText(role.f_roleName);

                LinearLayout linearLayout = (LinearLayout)convertView.findViewById(R.id.slider_role_desc);
                // The container is cleared first because recycled rows would otherwise stack the
                // previous role's descriptions on top of the new ones.
                linearLayout.removeAllViews();
                JSONArray roleTextArray = null;
                try {
                    if (!TextUtils.isEmpty(role.f_roleText)) {
                        // f_roleText is parsed as a JSON array of strings; malformed JSON only
                        // prints a stack trace, leaving the description area empty.
                        roleTextArray = new JSONArray(role.f_roleText);
                        showRoleDescView(AccountManageActivity2.this, roleTextArray, linearLayout,
                                12, false, GameTools.getInstance().getContext().getResources().getColor(R.color
                                .c4), GameTools.getInstance().getContext().getResources().getColor(R.color.c4));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                TextView setVestTextView = (TextView)ViewHolder.findAndPutViewById(convertView, R.id.set_majia);
                TextView setMainTextView =(TextView)ViewHolder.findAndPutViewById(convertView, R.id.set_main);
                TextView setRecoverTextView = (TextView)ViewHolder.findAndPutViewById(convertView, R.id.tv_recover);
                // The recover label is hidden on every role row.
                setRecoverTextView.setVisibility(View.GONE);
                //是否为大号
                if (role.f_isMainRole) {
                    // Main role styling: the main button is highlighted and the vest button is
                    // greyed. A tap on vest only shows a toast. Clearing the main click and
                    // long-press listeners keeps a recycled view from carrying a previous role's
                    // handlers, so a main role cannot be set main again or offered for deletion.
                    setVestTextView.setTextColor(getResources().getColor(R.color.c4));
                    setVestTextView.setBackgroundResource(R.drawable.accountmanager_majia_unchoosed);
                    setMainTextView.setTextColor(getResources().getColor(R.color.c1));
                    setMainTextView.setBackgroundResource(R.drawable.skin_com_btn_bg);

                    setVestTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TGTToast.showToast("该角色已为大号，无法设置为马甲");
                        }
                    });
                    setMainTextView.setOnClickListener(null);
                    convertView.setOnLongClickListener(null);
                }
                else {
                    // An f_vest of 0 draws the vest button unchosen; any other value draws it
                    // chosen. The main button stays unchosen in both cases.
                    if (role.f_vest == 0) {
                        setVestTextView.setTextColor(getResources().getColor(R.color.c4));
                        setVestTextView.setBackgroundResource(R.drawable.accountmanager_majia_unchoosed);
                        setMainTextView.setTextColor(getResources().getColor(R.color.c4));
                        setMainTextView.setBackgroundResource(R.drawable.accountmanager_main_unchoosed);
                    }
                    else {
                        setVestTextView.setTextColor(getResources().getColor(R.color.c3));
                        setVestTextView.setBackgroundResource(R.drawable.accountmanager_majia_choosed);
                        setMainTextView.setTextColor(getResources().getColor(R.color.c4));
                        setMainTextView.setBackgroundResource(R.drawable.accountmanager_main_unchoosed);
                    }

                    // Both buttons share one listener each and learn which role was tapped from
                    // the tag set right after.
                    setVestTextView.setOnClickListener(mChangeVestListener);
                    setVestTextView.setTag(role);
                    setMainTextView.setOnClickListener(mChangeMainListener);
                    setMainTextView.setTag(role);
                    // A long press remembers the role in mDeleteRole and anchors a single Delete
                    // popup on the row; returning false leaves the long click unconsumed.
                    convertView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            mDeleteRole = role;
                            mPopupWindow = FunctionPopupView.showSingleView(AccountManageActivity2.this, view,
                                    0, 0, "删除", mRoleDeleteListener);
                            return false;
                        }
                    });
                }
            }
            return convertView;
        }
    };

    /**
     * Keeps the manager's order but moves main roles to the front, e.g. roles [A, B(main), C]
     * become [B, A, C]; with several main roles, the last one seen ends up first.
     */
    private List<Role> getRolesByAccounts(String uin) {
        List<Role> list = new ArrayList<>();
        List<Role> rols = RoleManager.getInstance().getRoleByGameIdAndUin(mGameId, uin);
        for (Role r : rols) {
            if (r.f_isMainRole) {
                list.add(0, r);
            } else {
                list.add(r);
            }
        }
        return list;
    }

    /**
     * Clears first so repeated rebuilds do not duplicate rows. Main accounts go straight into the
     * list, and the others are collected in temp and appended at the end. For example, accounts
     * [X, Y(main)] give [Y, Y's roles, X, X's roles].
     */
    private void getRoleInfos() {
        mRoleInfos.clear();
        List<Role> temp = new ArrayList<>();
        List<Role> accounts = RoleManager.getInstance().getAccountsByGameId(mGameId);
        for (Role role : accounts) {
            if (role.f_main) {
                mRoleInfos.add(role);
                mRoleInfos.addAll(getRolesByAccounts(role.f_uin));
            } else {
                temp.add(role);
                temp.addAll(getRolesByAccounts(role.f_uin));
            }
        }
        mRoleInfos.addAll(temp);
    }

    private void initData() {
        // Must be set before getRoleInfos runs, because the RoleManager queries filter by this id.
        mGameId = 20004;
        int maxAllowAccountNum = ConfigManager.getInstance().getIntConfig("MAX_CHAT_ROLE_NUM");
        if (maxAllowAccountNum > 0) {
            mMaxRoleNum = maxAllowAccountNum;
        }
        getRoleInfos();
    }

    /**
     * Expects setContentView to have run, since every lookup here uses the inflated layout.
     */
    private void initView() {
        // 标题
        setTitle("大小号管理");

        //恢复按钮
        TextView recoverBtn = (TextView)findViewById(R.id.recover);
        recoverBtn.setVisibility(View.VISIBLE);
        recoverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemovedRoleActivity.launch(AccountManageActivity2.this);
            }
        });

        //角色列表
        mRoleView = (LinearLayout) AccountManageActivity2.this.findViewById(R.id.ll_role);
        mRoleListView = (ListView) mRoleView.findViewById(R.id.role_list);
        mRoleListView.setAdapter(mRoleListAdapter);

        View addView = mRoleView.findViewById(R.id.add_account);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Shows the stored user_id config value as the account id line.
        String userId = ConfigManager.getInstance().getStringConfig("user_id");
        TextView accountIdTextView = (TextView) this.findViewById(R.id.account_id);
        accountIdTextView.setText("营地ID:" + userId);
    }

    private View.OnClickListener mRoleAddListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the account uin stored by getView on the add button.
            final String uin = view.getTag().toString();
            showProgress("加载中...");
            //获取用户绑定的游戏角色
            BaseNetScene scene = new LoadrolesScene(AccountManageActivity2.mGameId, "和平精英",uin);
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int serverCode, String errMsg, JSONObject data, Object callbackData) {
                    // On success it only shows a toast. On any error it shows the server message
                    // and, if the activity still exists, opens RoleServerActivity for that
                    // account.
                    hideProgress();
                    if (errCode == 0 && serverCode == 0) {
                        showToast("加载角色完毕");
                    }
                    else {
                        showToast("" + errMsg);
                        if (!isDestroyed_()) {
                            Intent intent = new Intent(AccountManageActivity2.this, RoleServerActivity.class);
                            intent.putExtra("account", uin);
                            startActivity(intent);
                        }
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);
        }
    };

    private View.OnClickListener mChangeVestListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final Role role = (Role)view.getTag();
            // Toggles the flag: a role at 1 is sent 0 (cancel vest), and any other value is sent
            // 1, e.g. f_vest 0 becomes choice 1.
            final int choice = (role.f_vest == 1) ? 0 : 1;//0代表取消马甲，1代表设置为马甲
            String toastText = (choice == 0) ? "取消隐藏身份..." : "设置隐藏身份...";
            showProgress(toastText);
            BaseNetScene scene = new SetVestRoleScene(role, choice);
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(final int result, final int returnCode, final String returnMsg, JSONObject data, Object callbackData) {
                    // The reply can arrive after the screen has closed, so it is dropped in that
                    // case; otherwise the UI work is posted to the main thread.
                    if (!isDestroyed_()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                if (result == 0 && returnCode == 0) {
                                    // The cached Role is updated only after the server confirms,
                                    // and notifyDataSetChanged then redraws the row with the new
                                    // vest styling.
                                    role.f_vest = choice;
                                    if (choice == 0) {
                                        showToast("已取消马甲号设置");
                                    } else {
                                        showToast("已设为马甲号，其他人只看到你的游戏帐号信息，\n无法查看社区帐号信息");
                                    }
                                    mRoleListAdapter.notifyDataSetChanged();
                                } else {
                                    showToast(returnMsg);
                                }
                            }
                        });
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);
        }
    };

    private View.OnClickListener mChangeMainListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores clicks from views that do not carry a Role tag.
            if (v.getTag() == null || !(v.getTag() instanceof Role)) {
                return;
            }

            final Role newRole = (Role)v.getTag();
            // Asks for confirmation first; the scene is sent only from the dialog's right button.
            final CustomDialogFragment dialogFragment = new CustomDialogFragment();
            dialogFragment.setTitle("提示");
            dialogFragment.setContent("确定把该角色设为大号吗？");
            dialogFragment.setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogFragment.dismiss();
                    AccountManageActivity2.this.showProgress("请稍后...");
                    BaseNetScene scene = new SetMainRoleScene(AccountManageActivity2.mGameId, newRole.f_roleId, newRole.f_uin);
                    scene.setCallback(new INetSceneCallback() {
                        @Override
                        public void onNetEnd(final int result, final int returnCode, final String returnMsg, JSONObject data, Object callbackData) {
                            if (!isDestroyed_()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AccountManageActivity2.this.hideProgress();
                                        // On success it reactivates the channel session and posts
                                        // ON_MAIN_ROLE_CHANGE with the new role; this handler does
                                        // not rebuild mRoleInfos itself, and a failure shows no
                                        // message.
                                        if (result == 0 && returnCode == 0) {
                                            ChannelSession.getInstance().setActive(true);
                                            showToast("已设为大号，则为默认显示的帐号");
                                            EventCenter.getInstance().postEvent(EventId.ON_MAIN_ROLE_CHANGE, newRole);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    SceneCenter.getInstance().doScene(scene);
                }
            });
            dialogFragment.show(getSupportFragmentManager(), "change_main_role");
        }
    };

    /**
     * Appends one TextView per non-empty string in the array, each followed by a two-space spacer.
     * The spacer after the last entry is added only when isAllCenter is true. For example,
     * ["A","B"] with isAllCenter false gives A, spacer, B. An empty string is skipped, but the
     * spacer before it remains. Word size is set in dip, while the spacer uses the default text
     * size unit.
     */
    public static void showRoleDescView(Activity activity, JSONArray roleTextArray, LinearLayout linearLayout, int textSize, boolean isAllCenter, int wordColor, int spaceColor) {
        if (activity == null) {
            return;
        }

        if (roleTextArray == null || roleTextArray.length() <= 0) {
            return;
        }

        for (int i=0; i<roleTextArray.length(); i++) {
            TextView wordTv = new TextView(activity);
            wordTv.setTextColor(wordColor);
            wordTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            String text = roleTextArray.optString(i);
            if (TextUtils.isEmpty(text)) {
                continue;
            }

            wordTv.setText(text);
            linearLayout.addView(wordTv);
            boolean needAddSpace = true;
            if (i == roleTextArray.length() - 1 && !isAllCenter) {
                needAddSpace = false;
            }

            if (needAddSpace) {
                TextView spaceView = new TextView(activity);
                spaceView.setText("  ");
                spaceView.setTextSize(textSize);
                spaceView.setTextColor(spaceColor);
                linearLayout.addView(spaceView);
            }
        }
    }

    private View.OnClickListener mRoleDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closes the popup that the long-click handler stored in mPopupWindow before asking
            // for confirmation.
            mPopupWindow.dismiss();
            if (mDeleteRole == null) {
                a.d(TAG, "mmDeleteRole is null");
                return;
            }

            final CustomDialogFragment dialogFragment = new CustomDialogFragment();
            dialogFragment.setTitle("提示");
            dialogFragment.setContent("确定移除角色吗？");
            dialogFragment.setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogFragment.dismiss();
                    showProgress("移除常用角色...");
                    // All role fields are read from mDeleteRole when the dialog is confirmed, not
                    // when the popup was opened.
                    BaseNetScene scene = new AddDelRoleScene(mDeleteRole.f_roleId, mDeleteRole.f_uin, mDeleteRole.f_roleName,
                            0, mDeleteRole.f_areaId, mDeleteRole.f_serverId, mDeleteRole.f_stringLevel);
                    scene.setCallback(new INetSceneCallback() {
                        @Override
                        public void onNetEnd(final int result, final int returnCode, final String returnMsg, JSONObject data, Object callbackData) {
                            if (!isDestroyed_()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();
                                        // Only the adapter is notified, and mRoleInfos is not
                                        // edited here; the list is rebuilt from RoleManager when
                                        // one of the registered role events reaches eventProc.
                                        if (result == 0 && returnCode == 0) {
                                            showToast("已删除角色");
                                            mRoleListAdapter.notifyDataSetChanged();
                                        } else {
                                            showToast(returnMsg);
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
    };

    /**
     * Null contexts are ignored. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK,
     * which Android requires for starting an activity outside an existing task.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AccountManageActivity2.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The data is rebuilt before the notification so the ListView reads the new list.
     */
    private void updateRolesListView() {
        getRoleInfos();
        mRoleListAdapter.notifyDataSetChanged();
    }

    @Override
    public void eventProc(EventId eventId, Object event) {
        switch (eventId) {
            case ON_REFRESH_USER_INFO_ALL_DONE:
            case ON_STG_ROLE_ADD:
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL:
            case ON_ACCOUNT_SWITCH:
                if (!isDestroyed_()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateRolesListView();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops eventProc from running for this destroyed instance.
        mEventRegProxy.unRegAll();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage2);
        // Without a launch intent the screen closes immediately, and no data, views or events are
        // set up.
        if (getIntent() == null) {
            finish();
            return;
        }
        initData();
        initView();
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_REFRESH_USER_INFO_ALL_DONE, this);
        mEventRegProxy.reg(EventId.ON_STG_ROLE_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_ROLE_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_ROLE_DEL, this);
        mEventRegProxy.reg(EventId.ON_ACCOUNT_SWITCH, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides a leftover progress indicator once when returning to the screen, then clears the
        // flag so later resumes skip it.
        if (needToCheckWXLoginCancle) {
            hideProgress();
            needToCheckWXLoginCancle = false;
        }
    }
}
