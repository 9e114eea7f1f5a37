/*
 * Shows the roles bound to one game in a grid and lets the user add, delete or promote one to main
 * by queuing network scenes on NetSceneQueue. handlerIntent resolves the game from the "game_ID"
 * extra, and setupData copies that game's roles from RoleManager into mAccountData, then picks one
 * of two adapters from mIsEditMode. Delete and set-main requests never touch the list themselves:
 * the role add, modify and delete storage events are posted through mHandler and rerun setupData.
 * Adding goes through LoginActivity and onActivityResult, and a server error of -30005 leads to a
 * confirm-and-retry dialog. onPgCreate runs setupActionBar, setContentView, handlerIntent and
 * initViews before setupData, because setupData uses those views and mGameInfo.
 */
package com.tencent.gamehelper.ui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.common.util.Logger;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.AddGameUinScene;
import com.tencent.gamehelper.netscene.DelGameUinScene;
import com.tencent.gamehelper.netscene.SetMainUinScene;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.utils.ImageOptions;

import java.util.ArrayList;
import java.util.List;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;
import oicq.wlogin_sdk.tools.util;

import org.json.JSONObject;

public class AccountManageActivity extends BaseActivity implements EventListener {

    /**
     * Request code for launching LoginActivity to add an account. onActivityResult sends an add
     * request only when this code comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE = 100;
    /**
     * When this code comes back with RESULT_OK, onActivityResult only updates the avatar of a role
     * already in the list and sends no add request.
     */
    public static final int REQUEST_CODE_NOADD = 102;
    public static final String ACCOUNT_DATA = "AccountData";
    /**
     * Number of roles at which adding stops. With a limit of 6, five roles show the add button and
     * six show the full notice instead. onPgCreate overwrites it from GlobalConfig, and because it
     * is static the value is shared by every instance.
     */
    private static int M_MAX_COUNT = 6;
    public static final int REQUEST_ACCOUNT_SET = 101;
    /**
     * Backing list for both adapters, cleared and refilled by setupData. The Integer tags on the
     * delete and set-main buttons are indexes into this list.
     */
    private List<Role> mAccountData = new ArrayList<Role>();
    //ActionBar
    private MenuItem mSetMenuItem;
    private GameItem mGameInfo;
    private TextView mSetMenuItemBtn;
    private TextView mTitle;
    /**
     * False shows mMgrAdapter with the bottom add area. True shows mEditAdapter with delete and
     * set-main buttons and hides the add area. Only changeMode flips it.
     */
    private boolean mIsEditMode = false;
    private EventRegProxy mEventRegProxy;
    /**
     * Created in onPgCreate and used by eventProc to run setupData on the thread that created it.
     */
    private Handler mHandler;
    /**
     * 页面组件
     */
    private GridView mAccountList;
    private FrameLayout mBottomLayout;
    private Button mAccountAddButton;
    private View mAccountFullTx;
    /**
     * One listener serves the back button, the action bar function button, the add button and each
     * row's delete and set-main buttons, choosing the action by view id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int resId = v.getId();
            if (resId == AppResources.Id.back) {
                // In edit mode, back leaves edit mode instead of closing the screen.
                if (mIsEditMode) {
                    changeMode();
                } else {
                    finish();
                }
            } else if (resId == AppResources.Id.funcation) {
                changeMode();
            } else if (resId == AppResources.Id.account_manage_add_container) {
                // Passes the game id, if known, and REQUEST_TYPE 7 to LoginActivity. The entered
                // account comes back to onActivityResult under REQUEST_CODE.
                Intent intent = new Intent();
                if (null != mGameInfo) {
                    intent.putExtra("game_ID", mGameInfo.f_gameId);
                }
                intent.putExtra("REQUEST_TYPE", 7);
                intent.setClass(AccountManageActivity.this, LoginActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            } else if (resId == AppResources.Id.account_item_delete) { //删除
                // The tag is the row position that mEditAdapter.getView set on this button, so it
                // indexes mAccountData.
                int pos = (Integer) v.getTag();
                Role tag = mAccountData.get(pos);
                if (null != tag) {
                    // Only sends the delete request. The row disappears only when an
                    // ON_STG_ROLE_DEL event reaches eventProc and setupData rebuilds the list. A
                    // successful reply needs no action here.
                    DelGameUinScene scene = new DelGameUinScene(tag.f_gameId, tag.f_uin);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object cb) {
                            if (flag != 0 || errCode != 0) { //错误处理
                                showToast(errMsg + "");
                            }
                        }
                    });
                    NetSceneQueue.getInstance().doScene(scene);
                }
            } else if (resId == AppResources.Id.account_item_setbig) { //设置为大号
                int pos = (Integer) v.getTag();
                Role tag = mAccountData.get(pos);
                // A role that is already main is ignored. The loop keeps the last role flagged
                // main and passes it along as nrole.
                if (null != tag && !tag.f_main) {
                    Role nrole = null;
                    for (Role r : mAccountData) {
                        if (r.f_main) {
                            nrole = r;
                        }
                    }
                    setMainAccount(tag, nrole);
                }
            }
        }
    };
    /**
     * Installed only in edit mode and has an empty body, so tapping a cell does nothing.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };
    //有两个Adapter
    private BaseAdapter mMgrAdapter = new BaseAdapter() { //账号管理的

        @Override
        public int getCount() {
            return mAccountData.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder;
            // Inflates a cell only when there is no recycled view, and caches its child views in a
            // Holder kept as the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout.account_manage_item, null);
                holder = new Holder();
                holder.cover = (ImageView) convertView.findViewById(AppResources.Id.account_item_cover);
                holder.num = (TextView) convertView.findViewById(AppResources.Id.account_item_num);
                holder.flag = (TextView) convertView.findViewById(AppResources.Id.account_item_flag);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            Role data = mAccountData.get(position);
            // A recycled cell may still show another role's image, so the cover is reset to the
            // default icon before ImageLoader replaces it. That only happens when f_roleIcon is
            // non-null.
            holder.cover.setImageResource(AppResources.Drawable2.default_avatar_icon);
            holder.cover.setOnClickListener(null);
            if (null != data.f_roleIcon) {
                ImageLoader.getInstance().displayImage(data.f_roleIcon
                        , holder.cover, ImageOptions.DISPLAY_OPTIONS);
            }
            holder.num.setText(data.f_uin + "");
            // The label text and background depend only on f_main.
            if (data.f_main) {
                holder.flag.setText("大号");
                holder.flag.setBackgroundResource(AppResources.Drawable2.main_img_account_first_bg);
            } else {
                holder.flag.setText("小号");
                holder.flag.setBackgroundResource(AppResources.Drawable2.main_img_account_second_bg);
            }
            return convertView;
        }

        class Holder {
            ImageView cover;
            TextView num;
            TextView flag;
        }
    };
    /**
     * Edit-mode grid. Each cell has delete and set-main buttons that report back to mClickListener
     * through their position tags.
     */
    private BaseAdapter mEditAdapter = new BaseAdapter() { //编辑按钮的adapter

        @Override
        public int getCount() {
            return mAccountData.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout.account_set_item, null);
                holder = new Holder();
                holder.cover = (ImageView) convertView.findViewById(AppResources.Id.account_item_cover);
                holder.num = (TextView) convertView.findViewById(AppResources.Id.account_item_num);
                holder.flag = (TextView) convertView.findViewById(AppResources.Id.account_item_flag);
                holder.delete = (ImageView) convertView.findViewById(AppResources.Id.account_item_delete);
                holder.setbig = (TextView) convertView.findViewById(AppResources.Id.account_item_setbig);
                // Listeners are attached once per inflated view. The position tags are rewritten
                // on every bind below, so a recycled button always acts on the row it is showing
                // now.
                holder.delete.setOnClickListener(mClickListener);
                holder.setbig.setOnClickListener(mClickListener);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            Role data = mAccountData.get(position);
            // The avatar loads only when GlobalConfig holds a type-64 ticket for this uin,
            // otherwise the default icon is shown. Unlike mMgrAdapter, f_roleIcon is passed on
            // here without a null check.
            Ticket skey = GlobalConfig.getInstance().getTicket(data.f_uin + "", 64);
            if (skey == null) {
                holder.cover.setImageResource(AppResources.Drawable2.default_avatar_icon);
            } else {
                ImageLoader.getInstance().displayImage(data.f_roleIcon
                        , holder.cover, ImageOptions.DISPLAY_OPTIONS);
            }
            holder.num.setText(data.f_uin + "");
            // The main role shows only its flag and cannot be deleted or promoted. Other roles
            // show both buttons, and their flag is INVISIBLE rather than GONE, so the cell layout
            // keeps its space.
            if (data.f_main) {
                holder.delete.setVisibility(View.GONE);
                holder.flag.setVisibility(View.VISIBLE);
                holder.setbig.setVisibility(View.GONE);
            } else {
                holder.delete.setVisibility(View.VISIBLE);
                holder.flag.setVisibility(View.INVISIBLE);
                holder.setbig.setVisibility(View.VISIBLE);
                holder.setbig.setVisibility(View.VISIBLE);
            }

            holder.delete.setTag(position);
            holder.setbig.setTag(position);
            return convertView;
        }

        class Holder {
            ImageView cover;
            TextView num;
            TextView flag;
            ImageView delete;
            TextView setbig;
        }
    };

    /**
     * Works like the back button. If super.onBackPressed throws, the exception is swallowed and
     * finish() closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (mIsEditMode) {
            changeMode();
        } else {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                finish();
            }
        }
    }

    /**
     * Returns early, leaving the list and adapter unchanged, when mGameInfo is null or RoleManager
     * returns null. Otherwise it refills mAccountData, sets the add or full state against
     * M_MAX_COUNT, and re-sets the adapter for the current mode, which redraws every cell.
     */
    private void setupData() {
        if (null != mGameInfo) {
            List<Role> accounts = RoleManager.getInstance().getAccountsByGameId(mGameInfo.f_gameId);
            if (null != accounts) {
                mAccountData.clear();
                mAccountData.addAll(accounts);
                if (mAccountData.size() < M_MAX_COUNT) {
                    mAccountAddButton.setVisibility(View.VISIBLE);
                    mAccountFullTx.setVisibility(View.GONE);
                    mAccountAddButton.setOnClickListener(mClickListener);
                } else {
                    mAccountAddButton.setVisibility(View.GONE);
                    mAccountFullTx.setVisibility(View.VISIBLE);
                    mAccountAddButton.setOnClickListener(null);
                }
                // changeToNormal repeats the add and full toggle, so both paths leave the bottom
                // area consistent.
                if (mIsEditMode) {
                    changeToEdit();
                    mAccountList.setOnItemClickListener(mItemClickListener);
                    mAccountList.setAdapter(mEditAdapter);
                } else {
                    changeToNormal();
                    mAccountList.setOnItemClickListener(null);
                    mAccountList.setAdapter(mMgrAdapter);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void changeToNormal() {
        mBottomLayout.setVisibility(View.VISIBLE);
        if (mSetMenuItem != null) {
            mSetMenuItem.setTitle("设置");
        }
        if (mSetMenuItemBtn != null) {
            mSetMenuItemBtn.setText("设置");
        }
        if (mAccountData.size() < M_MAX_COUNT) {
            mAccountAddButton.setVisibility(View.VISIBLE);
            mAccountFullTx.setVisibility(View.GONE);
            mAccountAddButton.setOnClickListener(mClickListener);
        } else {
            mAccountAddButton.setVisibility(View.GONE);
            mAccountFullTx.setVisibility(View.VISIBLE);
            mAccountAddButton.setOnClickListener(null);
        }
    }

    @SuppressWarnings("deprecation")
    private void changeToEdit() {
        mBottomLayout.setVisibility(View.GONE);
        mSetMenuItemBtn.setText("取消");
    }

    /**
     * Flips the mode and rebuilds through setupData. If mGameInfo is null, setupData returns
     * early, so only the flag changes and the screen stays as it was.
     */
    private void changeMode() {
        mIsEditMode = !mIsEditMode;
        setupData();
    }

    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setupActionBar();
        setContentView(AppResources.Layout.activity_account_manage);
        M_MAX_COUNT = GlobalConfig.getInstance().getInt("max_small_uin_num");

        // These three role storage events refresh the list, and onDestroy unregisters all of them.
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.register(EventId.ON_STG_ROLE_ADD, this);
        mEventRegProxy.register(EventId.ON_STG_ROLE_MOD, this);
        mEventRegProxy.register(EventId.ON_STG_ROLE_DEL, this);
        mHandler = new Handler();

        handlerIntent();
        initViews();
        setupData();
    }

    @Override
    protected void onDestroy() {
        mEventRegProxy.unregisterAll();
        super.onDestroy();
    }

    /**
     * Takes over the back, function and title views of the action bar. setTitle later relies on
     * mTitle being set here.
     */
    private void setupActionBar() {
        findViewById(AppResources.Id.back).setOnClickListener(mClickListener);

        mSetMenuItemBtn = (TextView) findViewById(AppResources.Id.funcation);
        mSetMenuItemBtn.setVisibility(View.VISIBLE);
        mSetMenuItemBtn.setOnClickListener(mClickListener);

        mTitle = (TextView) findViewById(AppResources.Id.title);
    }

    /**
     * Mirrors the title into the action bar's own title view, which requires setupActionBar to
     * have run first.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitle.setText(title);
        System.out.println("title is " + title);
    }

    /**
     * A missing extra gives game id 0. setupData does nothing when the lookup leaves mGameInfo
     * null.
     */
    private void handlerIntent() {
        Intent intent = getIntent();
        int gameId = intent.getIntExtra("game_ID", 0);
        mGameInfo = GameStorage.getInstance().getItemByGameId(gameId);
    }

    private void initViews() {
        mAccountList = (GridView) findViewById(AppResources.Id.account_manage_list);
        mBottomLayout = (FrameLayout) findViewById(AppResources.Id.account_manage_bottom);
        mAccountAddButton = (Button) findViewById(AppResources.Id.account_manage_add_container);
        mAccountFullTx = findViewById(AppResources.Id.account_manage_full);
    }


    /**
     * Queues the request, then shows progress. The callback hides it whatever the result, and the
     * role change itself arrives through the ON_STG_ROLE_MOD event. Using mGameInfo here is
     * reached only from edit-mode buttons, which exist only after setupData ran with a non-null
     * mGameInfo.
     */
    private void setMainAccount(Role data, Role nrole) {
        SetMainUinScene scene = new SetMainUinScene(mGameInfo.f_gameId, data.f_uin);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object cb) {
                hideProgress();
            }
        });
        NetSceneQueue.getInstance().doScene(scene);
        showProgress("加载中……");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Add path: turns the typed account name into a number if a saved login matches, then
        // sends AddGameUinScene.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                String inputAccount = data.getStringExtra("account_name");
                Logger.log("需要添加的帐号：" + inputAccount);
                // Both tickets are looked up by the name as typed, before it may be swapped for
                // the numeric uin below.
                Ticket skey = GlobalConfig.getInstance().getTicket(inputAccount, 64);
                Ticket vkey = GlobalConfig.getInstance().getTicket(inputAccount + "", 4096);
                String uin = ""; // 可能是QQ号
                WtloginHelper wh = new WtloginHelper(getApplicationContext());
                // The last saved login whose mAccount equals the typed name wins, and uin stays
                // empty if none match. For example, typing "alice" when a saved login has mAccount
                // "alice" and mUin 12345 sends "12345"; with no match, "alice" is sent.
                List<WloginLoginInfo> result = wh.GetAllLoginInfo();
                if (null != result) {
                    for (WloginLoginInfo info : result) {
                        uin = inputAccount.equals(info.mAccount) ? "" + info.mUin : uin;
                    }
                }
                if (!TextUtils.isEmpty(uin))
                    inputAccount = uin;

                // A missing ticket becomes an empty string. The first ticket's signature goes
                // through util.buf_to_string and the second through new String. The false flag
                // marks this first attempt, and the -30005 retry sends true.
                AddGameUinScene scene = new AddGameUinScene(mGameInfo.f_gameId, inputAccount,
                        skey == null ? "" : util.buf_to_string(skey._sig), vkey == null ? "" : new String(vkey._sig),
                        false, 1);
                // Stores the account actually sent so the callback receives it as cb and can retry
                // with it.
                scene.setObject(inputAccount);
                scene.setCallback(mUserAddGameUinSceneCallback);
                NetSceneQueue.getInstance().doScene(scene);
            }
        } else if (requestCode == REQUEST_CODE_NOADD && resultCode == RESULT_OK) {
            if (null != data) {
                String user = data.getStringExtra("account_name");
                String path = data.getStringExtra("avatar");
                String uin = ""; // 可能是QQ号
                WtloginHelper wh = new WtloginHelper(getApplicationContext());
                List<WloginLoginInfo> result = wh.GetAllLoginInfo();
                if (null != result) {
                    for (WloginLoginInfo info : result) {
                        uin = user.equals(info.mAccount) ? "" + info.mUin : uin;
                    }
                }
                if (TextUtils.isEmpty(uin))
                    uin = user;
                setAvatar(uin, path);
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        System.out.println("onNewIntent");
        super.onNewIntent(intent);
    }

    /**
     * Sets f_roleIcon in place on every role whose f_uin matches, then notifies only mMgrAdapter.
     * In edit mode the new icon appears the next time the grid redraws.
     */
    private void setAvatar(String uin, String avatar) {
        if (!TextUtils.isEmpty(uin) && mAccountData != null) {
            for (Role role : mAccountData) {
                if (TextUtils.equals(role.f_uin, uin)) {
                    role.f_roleIcon = avatar;
                }
            }
            mMgrAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared by the first add attempt and the retry. Success does nothing, because the storage
     * events refresh the list. Any failure except -30005 shows errMsg as a toast.
     */
    private NetSceneCallback mUserAddGameUinSceneCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, final Object cb) {
            if (flag != 0 || errCode != 0) {
                switch (errCode) {
                    case -30005: //uin 已经绑定
                        final String uin = (String) cb;
                        new AlertDialog.Builder(AccountManageActivity.this).setTitle("绑定提醒")
                                .setMessage("该帐号已绑定到另外一个登录帐号，是否确定解绑并添加?").setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The retry looks up both tickets again for the account
                                        // that was sent and passes true to the scene, after the
                                        // user confirms the dialog.
                                        Ticket skey = GlobalConfig.getInstance().getTicket("" + uin, 64);
                                        Ticket vkey = GlobalConfig.getInstance().getTicket("" + uin, 4096);
                                        AddGameUinScene scene = new AddGameUinScene(mGameInfo.f_gameId, uin, skey == null ? "" : util.buf_to_string(skey._sig), vkey == null ? "" : new String(vkey._sig), true, 1);
                                        scene.setCallback(mUserAddGameUinSceneCallback);
                                        NetSceneQueue.getInstance().doScene(scene);
                                    }
                                }).show();
                        break;
                    default:
                        showToast(errMsg + "");
                        break;
                }
            }
        }
    };

    @Override
    public void eventProc(EventId id, Object data) {
        switch (id) {
            case ON_STG_ROLE_ADD:
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setupData();
                    }
                });
                break;
        }
    }

}
