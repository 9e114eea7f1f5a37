/*
 * Lists, for the selected game, the roles that still hold exchangeable packet balance, and lets
 * the user exchange from a row. loadPkgList queues a PkgListScene; mListCallback parses the reply
 * into PkgOrder entries and swaps them into mItems on the UI thread, where PkgPickAdapter renders
 * them. A row's button carries its roleId as tag, and onClick passes it to exchangePkg with api 0.
 * On success mExchangeCallback reloads the list and opens the detail screen. On one specific error
 * code it shows a NoteDialog, and confirming that dialog sends the exchange again with api 1.
 * mMaxExchange is written by the list reply and read by the note text and openDetail.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.common.util.CommonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.PkgExchangeScene;
import com.tencent.gamehelper.netscene.PkgListScene;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.utils.ViewHolderUtils;
import com.tencent.gamehelper.view.commonheader.CommonLeftView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PkgPickActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list for the adapter. It is only replaced on the UI thread: cleared in loadPkgList
     * and refilled by the list callback's Runnable.
     */
    private List<PkgOrder> mItems = new ArrayList<>();
    private PkgPickAdapter mAdapter;

    @BindView(AppResources.IdRes.pick_listview)
    ListView mListView;

    /**
     * Stays null until the first list reply arrives. Until then openDetail passes a null
     * "maxExchange" extra.
     */
    private String mMaxExchange;

    /**
     * Declared here but not referenced by the adapter below, which draws rows through
     * CommonLeftView.
     */
    private DisplayImageOptions mImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(AppResources.DrawableRes.default_avatar_icon)
            .showImageOnFail(AppResources.DrawableRes.default_avatar_icon)
            .showImageForEmptyUri(AppResources.DrawableRes.default_avatar_icon)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    private NetSceneCallback mListCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object object) {
            if (flag == 0 && errCode == 0) {
                // The reply's "data" object replaces the outer payload, and both "list" and
                // "maxExchange" are read from it.
                data = data.optJSONObject("data");
                JSONArray array = data.optJSONArray("list");
                mMaxExchange = data.optString("maxExchange");
                final List<PkgOrder> orders = new ArrayList<>();
                if (array != null) {
                    for (int i = 0; i < array.length(); i ++) {
                        // Each entry is parsed inside its own try block, so a bad element is
                        // skipped and the rest are kept. For example, a list of three whose second
                        // element is not an object yields two orders.
                        try {
                            JSONObject object1 = array.getJSONObject(i);
                            PkgOrder order = new PkgOrder();
                            order.remain = object1.optInt("remain");
                            // roleId is parsed from its string form through CommonUtil.parseLong,
                            // while userId is read with CommonUtil.getLong on the object.
                            order.roleId = CommonUtil.parseLong(object1.optString("roleId"));
                            order.roleIcon = object1.optString("roleIcon");
                            order.roleName = object1.optString("roleName");
                            order.roleJob = object1.optString("roleJob");
                            order.level = object1.optInt("level");
                            order.areaName = object1.optString("areaName");
                            order.serverName = object1.optString("serverName");
                            order.userId = CommonUtil.getLong(object1, "userId");
                            order.avatar = object1.optString("avatar");
                            order.nickname = object1.optString("nickname");
                            order.roleDesc = object1.optString("roleDesc");
                            order.v = object1.optString("v");
                            order.sex = object1.optInt("sex");
                            order.color = object1.optString("color");
                            order.border = object1.optString("border");
                            order.vest = object1.optInt("vest");
                            order.userLevel = object1.optString("userLevel");
                            order.online = object1.optInt("online");
                            order.jumpType = object1.optInt("jumpType");
                            orders.add(order);
                        } catch (Exception e) {
                        }
                    }
                }
                // UI work waits until every entry is parsed, then replaces the list on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showExchangeNote(mMaxExchange);
                        mItems.clear();
                        mItems.addAll(orders);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                // Any failed list request only shows a toast, leaving the list empty after the
                // clear made in loadPkgList.
                showToast(errMsg);
            }
        }
    };

    private NetSceneCallback mExchangeCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object object) {
            if (flag == 0 && errCode == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After a successful exchange, the list is fetched again to show the new
                        // remaining balances, and the detail screen is opened at the same time.
                        loadPkgList();
                        openDetail();
                    }
                });
            } else if (flag == 1 && errCode == -30116) {
                data = data.optJSONObject("data");
                // The scene's object is the long that exchangePkg attached with setObject, the
                // row's roleId. It is passed to NoteDialog as moneyId and comes back unchanged in
                // onConfirm.
                final long moneyId = (long) object;
                final String maxExchange = data.optString("max");
                final int remain = data.optInt("remain");
                if (PkgPickActivity.this != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NoteDialog dialog = new NoteDialog();
                            dialog.setParams(mNoteDialogListener, moneyId, remain, maxExchange);
                            dialog.show(getSupportFragmentManager(), "note_dialog");
                        }
                    });
                }
            } else {
                showToast(errMsg);
            }
        }
    };

    private NoteDialog.OnNoteConfirmListener mNoteDialogListener = new NoteDialog.OnNoteConfirmListener() {
        @Override
        public void onConfirm(DialogFragment fragment, long moneyId, int money) {
            // A confirm with money of 0 or less sends nothing. Otherwise the exchange is resent
            // with api 1 instead of the button's 0.
            if (money > 0) {
                exchangePkg(moneyId, 1);
            }
        }
    };

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_pkg_pick);

        initViews();
        loadPkgList();

        // The view is reported only when a current role exists.
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            StatisticsReporter.reportPkgPickView(role.f_gameId, role.f_roleId);
        }
    }

    private void initViews() {
        getSupportActionBar().setCustomView(AppResources.LayoutRes.pkg_action_bar_layout);
        ButterKnife.bind(this);
        TextView textView = (TextView) findViewById(AppResources.IdRes.title);
        textView.setText(AppResources.StringRes.pkg_pick);
        textView = (TextView) findViewById(AppResources.IdRes.pkg_function);
        textView.setVisibility(View.VISIBLE);
        textView.setText(AppResources.StringRes.pkg_pick_detail);
        // The note line stays hidden until showExchangeNote runs with the first successful list
        // reply.
        findViewById(AppResources.IdRes.note_text).setVisibility(View.GONE);
        findViewById(AppResources.IdRes.pkg_function).setOnClickListener(this);
        findViewById(AppResources.IdRes.back).setOnClickListener(this);

        mAdapter = new PkgPickAdapter();
        mListView.setAdapter(mAdapter);
    }

    private void loadPkgList() {
        // The list is cleared and the adapter notified right away, so old rows vanish while the
        // request is pending. The callback fills the list again later.
        mItems.clear();
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        PkgListScene scene = new PkgListScene(gameId);
        scene.setCallback(mListCallback);
        NetSceneQueue.getInstance().add(scene);
        mAdapter.notifyDataSetChanged();
    }

    private void showExchangeNote(String maxExchange) {
        TextView textView = (TextView) findViewById(AppResources.IdRes.note_text);
        textView.setVisibility(View.VISIBLE);
        int currentGameId = AccountMgr.getInstance().getCurrentGameId();
        // The format takes the game name, the max exchange value and the game name again, all for
        // AccountMgr's current game.
        textView.setText(getResources().getString(AppResources.StringRes.pkg_exchange_note,
                GameNameUtils.getName(currentGameId), maxExchange, GameNameUtils.getName(currentGameId)));
    }

    @Override
    public void onClick(View v) {
        Role role = AccountMgr.getInstance().getCurrentRole();
        int id = v.getId();
        if (id == AppResources.IdRes.pkg_function) {
            openDetail();
            if (role != null) {
                StatisticsReporter.reportPkgDetailClick(role.f_gameId, role.f_roleId);
            }
        } else if (id == AppResources.IdRes.back) {
            finish();
        } else if (id == AppResources.IdRes.pkg_button) {
            try {
                // The tag is the boxed roleId set in getView for rows with remain above 0. Any
                // failure in the cast or the call is caught and printed. The click is reported
                // whether or not an exchange was queued.
                exchangePkg((long) v.getTag(), 0);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (role != null) {
                StatisticsReporter.reportPkgExchangeClick(role.f_gameId, role.f_roleId);
            }
        }
    }

    private void exchangePkg(long roleId, int api) {
        // A roleId of 0 or less queues nothing. The callback is then never called, so the screen
        // stays as it is.
        if (roleId > 0) {
            int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
            PkgExchangeScene scene = new PkgExchangeScene(gameId, roleId, api);
            scene.setCallback(mExchangeCallback);
            scene.setObject(roleId);
            NetSceneQueue.getInstance().add(scene);
        }
    }

    private void openDetail() {
        Intent intent = new Intent(this, PkgPickDetailActivity.class);
        intent.putExtra("maxExchange", mMaxExchange);
        startActivity(intent);
    }

    /**
     * Renders mItems by position. The item id is simply the position.
     */
    private class PkgPickAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled when a convertView is passed in; each field below is set again on
            // every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(PkgPickActivity.this).inflate(AppResources.LayoutRes.item_pkg_pick, null);
            }
            PkgOrder order = mItems.get(position);
            CommonLeftView headerLayout = ViewHolderUtils.get(convertView, AppResources.IdRes.common_header_view);
            TextView money = ViewHolderUtils.get(convertView, AppResources.IdRes.pkg_money);
            View button = ViewHolderUtils.get(convertView, AppResources.IdRes.pkg_button);
            CommonHeaderItem item = CommonHeaderItem.createItem(order);
            headerLayout.updateView(PkgPickActivity.this, item);

            money.setText(String.format(getResources().getString(AppResources.StringRes.pkg_money), order.remain,
                    GameNameUtils.getName(AccountMgr.getInstance().getCurrentGameId())));
            // A row with remain above 0 gets its roleId as tag, this activity as click listener,
            // and the active background. Otherwise the listener is cleared, because a recycled
            // view could still carry the listener from an earlier row with balance.
            if (order.remain > 0) {
                button.setTag(order.roleId);
                button.setOnClickListener(PkgPickActivity.this);
                button.setBackgroundResource(AppResources.DrawableRes.pkg_btn_selector);
            } else {
                button.setOnClickListener(null);
                button.setBackgroundResource(AppResources.DrawableRes.pkg_btn_disable_selector);
            }
            return convertView;
        }
    }
}
