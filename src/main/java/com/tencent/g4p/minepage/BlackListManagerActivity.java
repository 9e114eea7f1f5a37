/*
 * Shows the signed-in user's blacklist and lets them remove people or clear accounts whose user id
 * is 0, treated as deactivated. On create it asks the server for the list, which onNetEnd parses,
 * and registers for friendship and remark events; each event rebuilds the list from the local
 * contact store in loadData. Both paths hand the list to the nested adapter, which keeps that same
 * list object and renders one row per contact, plus a footer row when any contact is deactivated.
 * Removing and clearing run through confirm dialogs and network scenes owned by the adapter.
 */
package com.tencent.g4p.minepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.DeleteBlackListScene;
import com.tencent.gamehelper.netscene.UserBlackListScene;
import com.tencent.gamehelper.netscene.UserStrangerScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescTextView;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description: 黑名单管理页
 */
public class BlackListManagerActivity extends BaseActivity implements IEventHandler, INetSceneCallback {

    private BlackListAdapter adapter;
    /**
     * Same list object the adapter holds after setData, so removals made inside the adapter also
     * change this field.
     */
    private List<AppContact> contacts;

    /**
     * Created in initData; onDestroy unregisters every event through it.
     */
    private EventRegProxy eventRegProxy;

    private void requestBlackList() {
        BaseNetScene netScene = new UserBlackListScene();
        // The reply arrives in this activity's onNetEnd.
        netScene.setCallback(this);
        SceneCenter.getInstance().doScene(netScene);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        requestBlackList();

        // Each registered event, whatever its payload, triggers the same full reload in loadData.
        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.ON_STG_ROLEFRIENDSHIP_DEL, this);
        eventRegProxy.reg(EventId.ON_STG_GAMEROLEFRIENDSHIP_DEL, this);
        eventRegProxy.reg(EventId.ON_STG_APPFRIENDSHIP_DEL, this);
        eventRegProxy.reg(EventId.ON_STG_SNSFRIENDSHIP_DEL, this);
        eventRegProxy.reg(EventId.ON_STG_GROUPMEMBERSHIP_DEL, this);
        eventRegProxy.reg(EventId.ON_STG_ROLE_REMARK_DEL, this);
        eventRegProxy.reg(EventId.ON_STG_USER_REMARK_DEL, this);
        eventRegProxy.reg(EventId.ON_STG_APPFRIENDSHIP_ADD, this);
        eventRegProxy.reg(EventId.ON_STG_APPFRIENDSHIP_MOD, this);
    }

    private void loadData() {
        if (isDestroyed_()) {
            return;
        }
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the activity can be destroyed between posting the runnable
                // and running it.
                if (isDestroyed_()) {
                    return;
                }
                //筛出已注销的用户
                ArrayList<AppContact> cancelledList = new ArrayList<>();
                // Deactivated contacts (user id 0) are taken from the current list because, per
                // the note below, the local store does not hold them.
                if (contacts != null) {
                    for (AppContact contact : contacts) {
                        if (contact.f_userId == 0) {
                            cancelledList.add(contact);
                        }
                    }
                }
                //数据库里面的黑名单没有已注销的用户
                List<AppContact> contactList = AppContactManager.getInstance().getAppBlacklistByUserId(Long.valueOf(ConfigManager.getInstance().getStringConfig("user_id")));
                //拿出与已注销用户的交集，从contactList中删除
                ArrayList<AppContact> unregisterList = new ArrayList<>();
                // Any stored entry sharing a main role id with a deactivated contact is dropped,
                // so that person is not listed twice. Example: the current list holds A (user id
                // 0, role 5), and the store returns B (role 5) and C (role 7). B is removed and
                // the result is [C, A].
                for (AppContact contact : contactList) {
                    for (AppContact appContact : cancelledList) {
                        if (contact.f_mainRoleId == appContact.f_mainRoleId) {
                            unregisterList.add(contact);
                            break;
                        }
                    }
                }
                // The matches come from contactList itself, so removeAll finds them whatever
                // equals AppContact uses.
                contactList.removeAll(unregisterList);
                //把已注销的用户加进去
                contactList.addAll(cancelledList);
                // Deactivated contacts end up after all stored ones, just above the footer row.
                contacts = contactList;
                adapter.setData(contacts);
            }
        });
    }

    @Override
    public void eventProc(EventId eventId, Object eventObject) {
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventRegProxy.unRegAll();
    }

    @Override
    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object data) {
        // Any failure leaves the list as it was; only a zero flag together with a zero error code
        // replaces it.
        if (flag == 0 && errCode == 0) {
            final List<AppContact> parsed = new ArrayList<>();
            JSONObject rspData = responseJson.optJSONObject("data");
            if (rspData != null) {
                JSONArray arrayList = rspData.optJSONArray("list");
                if (arrayList != null) {
                    // Null array entries are skipped; every other entry becomes one contact, in
                    // server order.
                    for (int i = 0; i < arrayList.length(); i++) {
                        JSONObject object = arrayList.optJSONObject(i);
                        if (object != null) {
                            AppContact contact = AppContact.initFromJson(object, true);
                            parsed.add(contact);
                        }
                    }
                }
            }
            // The swap and refresh are posted to the UI thread, where loadData and the adapter
            // also touch the list.
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    contacts = parsed;
                    adapter.setData(contacts);
                }
            });
        }
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list_manager);
        setTitle("黑名单");

        RecyclerView recyclerView = findViewById(R.id.black_recycler_view);
        // The adapter must exist before initData, since both the network reply and the events call
        // adapter.setData.
        adapter = new BlackListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        initData();
    }

    /**
     * Static, so it holds no activity reference; it reaches a Context only through the views it
     * binds or the dialog buttons.
     */
    private static class BlackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Starts empty so counting and binding work before any data arrives; setData replaces it
         * by reference.
         */
        private List<AppContact> contacts = new ArrayList<>();
        /**
         * Formats add-to-blacklist times as year/month/day.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        /**
         * Id of the most recent removal request, read by deleteCallback. A second removal before
         * the first replies overwrites it.
         */
        private long sUserId;
        /**
         * At most one dialog is kept: showProgress replaces it and dismissProgress clears it.
         */
        private TGTProgressDialog progressDialog;

        @Override
        public int getItemViewType(int position) {
            // A position equal to contacts.size() is one past the last contact, which getItemCount
            // allows only when a footer is shown.
            if (position == contacts.size()) {
                return 1;
            }
            return 0;
        }

        /**
         * 是否有已注销用户
         */
        private boolean isUnbindUser() {
            for (AppContact contact : contacts) {
                if (contact.f_userId == 0) {
                    return true;
                }
            }
            return false;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Type 1 is the clear-deactivated footer; type 0 is a contact row.
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_black_cleartext, parent, false);
                holder = new ClearTextViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_black_manager, parent, false);
                holder = new ContactViewHolder(view);
            }
            return holder;
        }

        private void bindClearTextHolder(ClearTextViewHolder holder) {
            View view = holder.itemView.findViewById(R.id.descText);
            // Tapping the footer text only opens a confirm dialog; the clear request is sent from
            // that dialog's confirm button.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClearConfirm(v.getContext());
                }
            });
        }

        private void bindContactHolder(ContactViewHolder holder, int position) {
            AppContact contact = contacts.get(position);
            //头像
            GlideUtil.with(holder.itemView.getContext()).load(contact.f_avatar).apply(OptionsUtil.sAvatarOptions).into(holder.avatarView);

            // A hidden sex wins over the stored value. Sex 1 and 2 each pick an icon and any other
            // value hides it. Every branch sets visibility because rows are recycled.
            if (contact.f_hideSex == 1) {
                holder.sexView.setVisibility(View.GONE);
            } else {
                if (contact.f_sex == 1) {
                    holder.sexView.setVisibility(View.VISIBLE);
                    holder.sexView.setBackgroundResource(R.drawable.cg_icon_sex_male);
                } else if (contact.f_sex == 2) {
                    holder.sexView.setVisibility(View.VISIBLE);
                    holder.sexView.setBackgroundResource(R.drawable.cg_icon_sex_female);
                } else {
                    holder.sexView.setVisibility(View.GONE);
                }
            }
            holder.nickNameView.setText(contact.f_nickname);
            //加V
            String icon = ComNickNameGroup.getIcon(holder.itemView.getContext(), "vid", contact.f_avatar);
            // The certificate icon is looked up with the "vid" key and the avatar url; an empty
            // result hides the icon.
            if (TextUtils.isEmpty(icon)) {
                holder.certIcon.setVisibility(View.GONE);
            } else {
                holder.certIcon.setVisibility(View.VISIBLE);
                GlideUtil.with(holder.itemView.getContext())
                        .load(icon)
                        .apply(OptionsUtil.sAvatarOptions)
                        .into(holder.certIcon);
            }
            //游戏信息
            holder.gameInfoView.updateView(contact.f_userId, 0, contact.f_certDesc, contact.f_mainRoleName, contact.f_mainRoleDesc);
            // Hidden when updateView produced no text.
            if (TextUtils.isEmpty(holder.gameInfoView.getText())) {
                holder.gameInfoView.setVisibility(View.GONE);
            } else {
                holder.gameInfoView.setVisibility(View.VISIBLE);
            }
            //加入日期
            if (contact.f_addBlackTime == 0) {
                // Cleared rather than skipped, so a recycled row does not keep the previous
                // contact's date.
                holder.addTimeView.setText("");
            } else {
                // The stored time is in seconds. Multiplying by the long 1000L turns it into
                // milliseconds in long arithmetic.
                Date date = new Date(contact.f_addBlackTime * 1000L);
                holder.addTimeView.setText("加入日期 " + dateFormat.format(date));
            }
            holder.unbindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deactivated contacts cannot be removed one by one; the toast points the user
                    // to the footer row.
                    if (contact.f_userId == 0) {
                        TGTToast.showToast("该用户已注销，请滑动至列表最下方清除已注销用户");
                        return;
                    }
                    showRemoveConfirm(v.getContext(), contact.f_userId, contact.f_nickname);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deactivated contacts only show a toast.
                    if (contact.f_userId == 0) {
                        TGTToast.showToast("用户已注销");
                        return;
                    }
                    Intent intent = new Intent(v.getContext(), HomePageActivity.class);
                    // NEW_TASK lets the launch work from whatever Context the view holds,
                    // including a non-activity one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    HomePageActivity.startHomePageActivity(v.getContext(), intent, contact.f_userId);
                }
            });
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the same position test as getItemViewType.
            if (getItemViewType(position) == 1) {
                bindClearTextHolder((ClearTextViewHolder) holder);
            } else {
                bindContactHolder((ContactViewHolder) holder, position);
            }
        }

        /**
         * Adds one footer row only when the list is non-empty and holds at least one contact with
         * user id 0. For example, three contacts with one deactivated give a count of 4.
         */
        @Override
        public int getItemCount() {
            //增加一条“清除已注销用户”
            return contacts.size() + (contacts.size() > 0 && isUnbindUser() ? 1 : 0);
        }

        public void setData(List<AppContact> data) {
            // Stores the caller's list itself, not a copy, and rebinds every row.
            contacts = data;
            notifyDataSetChanged();
        }

        /**
         * Clears deactivated contacts locally only when the server reports remNum above zero. A
         * zero count or any failure changes nothing.
         */
        private final INetSceneCallback clearCallback = new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object data) {
                if (flag == 0 && errCode == 0) {
                    //如果有注销用户，清除它
                    if (responseJson != null) {
                        JSONObject joData = responseJson.optJSONObject("data");
                        if (joData != null) {
                            int remNum = joData.optInt("remNum");
                            if (remNum > 0) {
                                // The list edit and toast are posted to the UI thread.
                                MainLooper.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        removeUnfriendedContacts();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        };

        private void clearBlackList() {
            // Sent with the boolean form of the scene; the reply goes to clearCallback.
            BaseNetScene netScene = new DeleteBlackListScene(true);
            netScene.setCallback(clearCallback);
            SceneCenter.getInstance().doScene(netScene);
        }

        /**
         * After a successful removal it requests the stranger relation for sUserId, and the
         * progress dialog stays up until that reply. A failed removal closes the dialog at once.
         */
        private final INetSceneCallback deleteCallback = new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object data) {
                if (flag == 0 && errCode == 0) {
                    //移出成功后请求陌生人关系
                    loadStranger(sUserId);
                } else {
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                        }
                    });
                }
            }
        };

        private final INetSceneCallback strangerCallback = new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object data) {
                // Closes the dialog whatever the stranger request's outcome.
                dismissProgress();
            }
        };

        public void loadStranger(long userId) {
            UserStrangerScene userStrangerScene = new UserStrangerScene(false);
            userStrangerScene.setCallback(strangerCallback);
            // The user id travels as the scene's attached object.
            userStrangerScene.setObject(userId);
            SceneCenter.getInstance().doScene(userStrangerScene);
        }

        private void deleteBlackListUser(long userId) {
            // Kept for deleteCallback, which otherwise has no way to know which user was removed.
            sUserId = userId;
            BaseNetScene netScene = new DeleteBlackListScene(userId);
            netScene.setCallback(deleteCallback);
            SceneCenter.getInstance().doScene(netScene);
        }

        /**
         * Removes every user-id-0 contact from the shared list, so the activity's contacts field
         * loses them too. The footer then disappears because isUnbindUser returns false.
         */
        private void removeUnfriendedContacts() {
            List<AppContact> unregisterList = new ArrayList<>();
            for (AppContact appContact : contacts) {
                if (appContact.f_userId == 0) {
                    unregisterList.add(appContact);
                }
            }
            contacts.removeAll(unregisterList);
            notifyDataSetChanged();
            TGTToast.showToast("已清除已注销用户");
        }

        private void dismissProgress() {
            //消失dialog
            if (progressDialog != null) {
                // Nulling the field makes a second dismiss call do nothing.
                progressDialog.dismiss();
                progressDialog = null;
            }
        }


        /**************************** 弹框请求 Begin ****************************/
        private void showClearConfirm(@NonNull Context context) {
            DoubleButtonConfig doubleButtonConfig = new DoubleButtonConfig("取消", "确认", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm sends the clear request and reports the click.
                    clearBlackList();
                    DataReportManager.reportModuleLogData(105021, 200062, 2, 10, 33, null);
                }
            });
            CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(context);
            builder.setDesc("确定清除黑名单中\n所有已注销的用户吗？");
            builder.setBtnConfig(doubleButtonConfig);
            builder.show2();
        }

        /**
         * iRoleId receives the contact's f_userId from bindContactHolder; name becomes the dialog
         * text.
         */
        private void showRemoveConfirm(@NonNull Context context, long iRoleId, String name) {
            DoubleButtonConfig doubleButtonConfig = new DoubleButtonConfig("取消", "确认", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress dialog is shown before the removal is sent, so deleteCallback
                    // or strangerCallback has a dialog to close.
                    showProgress(v.getContext());
                    deleteBlackListUser(iRoleId);
                }
            });
            CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(context);
            builder.setTitle("您要解除该用户吗？");
            builder.setDesc(name);
            builder.setBtnConfig(doubleButtonConfig);
            builder.show2();
        }

        private void showProgress(@NonNull Context context) {
            // Any dialog still showing is dismissed first, so only one stays on screen.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = TGTProgressDialog.show(context, "取消黑名单");
        }
        /**************************** 弹框请求 End ****************************/

        /**************************** Holder Begin ****************************/
        private static class ContactViewHolder extends RecyclerView.ViewHolder {
            /**
             * Views are looked up once per holder, so binding does not search the layout each
             * time.
             */
            ImageView avatarView;
            ImageView sexView;
            TextView nickNameView;
            ImageView certIcon;
            ComRoleDescTextView gameInfoView;
            TextView addTimeView;
            Button unbindButton;

            public ContactViewHolder(@NonNull View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.avatar);
                sexView = itemView.findViewById(R.id.sex_state);
                nickNameView = itemView.findViewById(R.id.user_nick_name);
                certIcon = itemView.findViewById(R.id.user_cert_pic);
                addTimeView = itemView.findViewById(R.id.add_time);
                unbindButton = itemView.findViewById(R.id.btn_untie);
                gameInfoView = itemView.findViewById(R.id.game_info);
            }
        }

        /**
         * Footer holder; bindClearTextHolder attaches its click listener through a fresh lookup of
         * the same view.
         */
        private static class ClearTextViewHolder extends RecyclerView.ViewHolder {

            TextView descText;

            public ClearTextViewHolder(@NonNull View itemView) {
                super(itemView);
                descText = itemView.findViewById(R.id.descText);
            }

        }
        /**************************** Holder End ****************************/
    }

}
