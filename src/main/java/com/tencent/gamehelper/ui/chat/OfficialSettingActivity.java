/*
 * Settings page for one official account, given by the "accountId" extra. It shows the account's
 * icon, name and notice from OfficialAccountsModel, a pin-to-top switch, follow and unfollow
 * buttons, and an entry into the detailed push settings. onPgCreate binds the views, reads the
 * stored session to set the pin switch, and uses f_follow and f_hassetting to choose which rows
 * and buttons are visible. Every click goes through onClick. Pinning writes f_pushTopTime into the
 * stored session, while follow and unfollow send SetOfficialFollowScene with 1 or 0 and reload the
 * account list on success. userId and accountId are set once in onPgCreate and read by every later
 * handler.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.OfficialAccountsInfoScene;
import com.tencent.gamehelper.netscene.SetOfficialFollowScene;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.storage.viewmodelstore.OfficialAccountsModel;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.List;

import org.json.JSONObject;

public class OfficialSettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView officialIcon = null;      //  官方帐号头像
    private TextView officialName = null;       //  官方帐号名
    private TextView officialDescribe = null;   //  官方帐号描述
    private RelativeLayout relativeLayoutMsgSwitch = null;     //  消息通知设置
    private RelativeLayout relativeLayoutPushUp = null;       //  置顶消息
    private RelativeLayout mPushSettingEntryView = null;      // 推送详细设置入口

    private CheckBox checkBoxPushUp = null;
    private RelativeLayout cancelFollow = null;  //  取消关注按钮
    private Button addFollow = null;            //  添加关注按钮
    private int accountId = -1;
    private long userId;
    private CustomDialogFragment dialog = null;
    private TGTProgressDialog tips = null;
    private String name = null;
    private Context mContext = null;

    /**
     * 取消关注对话框
     */
    private CustomDialogFragment createDialog() {
        // The content text is formatted with name, which stays null when the account was not found
        // in the model. Because the dialog is not cancelable, the user has to press one of its
        // buttons, and the left button gets no listener here.
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setCancelable(false);
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent(getResources().getString(R.string.dialog_cancel_official, name));

        dialog.setRightButtonText(getString(R.string.dialog_bt_cancel_follow));
        dialog.setRightButtonTextColorId(R.color.cancel_official_follow);
        dialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  send http request
                SetOfficialFollowScene scene = new SetOfficialFollowScene(
                        String.valueOf(userId), accountId, 0);
                scene.setCallback(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject mJson, final Object mObj) {
                        boolean isSuccess = false;
                        // Success requires flag 0, errCode 0, a JSON reply, and a true "data"
                        // field; optBoolean returns false when "data" is missing or is not a
                        // boolean.
                        if (errCode == 0 && flag == 0 && null != mJson) {
                            isSuccess = mJson.optBoolean("data");
                        }
                        if (isSuccess) {
                            // On success, OfficialAccountsInfoScene is sent to reload the account
                            // info, and a broadcast with the action
                            // "action_finish_OfficialChatFragment" goes to any receiver registered
                            // for it.
                            OfficialAccountsInfoScene scene = new OfficialAccountsInfoScene();
                            SceneCenter.getInstance().doScene(scene);

                            Intent intent = new Intent("action_finish_OfficialChatFragment");
                            mContext.sendBroadcast(intent);
                            // finish only schedules the close, so the session cleanup below still
                            // runs inside this callback.
                            finish();

                            // The session key (type 3, account id, user id) is the same one used
                            // by setPushupMsg and onPgCreate. The session and its messages are
                            // deleted from storage, and the ack is then sent with f_sessionId
                            // taken from the in-memory object.
                            Session session = SessionMgr.getInstance().getSession(3, accountId, userId);
                            if (session != null) {
                                SessionStorage.getInstance().del(session);
                                MsgStorage.getInstance().delMsgBySession(session);

                                // 取消关注后立即给后台发送消息回执
                                SessionHelper.sendMsgForceAck(session.f_sessionId);
                            }
                        } else {
                            // A duration argument of 0 is passed for the failure toast.
                            TGTToast.showToast(mContext, getResources().getString(R.string.cancel_follow_fail), 0);
                        }
                    }
                });
                SceneCenter.getInstance().doScene(scene);
            }
        });

        dialog.setLeftButtonText(getString(R.string.dialog_bt_cancel));
        dialog.setLeftButtonTextColorId(R.color.cancel_official_follow);

        return dialog;
    }

    /**
     * 设置消息置顶
     */
    private void setPushupMsg(boolean value) {
        // The pin time is stored in seconds, and 0 means not pinned. For example,
        // currentTimeMillis 1234567890123 is stored as 1234567890. onPgCreate treats any value
        // above 0 as pinned.
        long time = 0L;
        Session session = SessionMgr.getInstance().getSession(3, accountId, userId);
        if (session == null) {
            // With no session yet, a new one is built with the same three key fields, so
            // addOrUpdate inserts it and the pin setting is kept before any message exists.
            session = new Session();
            session.f_sessionType = 3;
            session.f_roleId = accountId;
            session.f_belongRoleId = userId;
        }
        if (value) {
            time = System.currentTimeMillis() / 1000;
            session.f_pushTopTime = time;
        } else {
            session.f_pushTopTime = time;
        }
        SessionStorage.getInstance().addOrUpdate(session);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The CheckBox has already toggled when onClick runs, so isChecked is the requested pin
        // state.
        if (viewId == R.id.cb_push_up_message) {
            boolean value = checkBoxPushUp.isChecked();
            setPushupMsg(value);
        } else if (viewId == R.id.bt_cancel_follow) {
            // The dialog is built on the first tap and reused on later taps.
            if (dialog == null) {
                dialog = createDialog();
            }
            dialog.show(getSupportFragmentManager(), "cancelOfficialFollow");
        } else if (viewId == R.id.bt_add_follow) {
            // The progress dialog is shown before the request is sent and is dismissed in the
            // callback on both success and failure.
            tips = TGTProgressDialog.show(mContext, getResources().getString(R.string.following));
            SetOfficialFollowScene scene = new SetOfficialFollowScene(
                    String.valueOf(userId), accountId, 1);
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject mJson, final Object mObj) {
                    boolean isSuccess = false;
                    if (errCode == 0 && flag == 0 && null != mJson) {
                        isSuccess = mJson.optBoolean("data");
                    }
                    tips.dismiss();
                    if (isSuccess) {
                        OfficialAccountsInfoScene scene = new OfficialAccountsInfoScene();
                        SceneCenter.getInstance().doScene(scene);

                        TGTToast.showToast(mContext, getResources().getString(R.string.follow_success), 0);
                        // On success this page finishes and ChatActivity opens in official-chat
                        // mode for the account, with its id passed as the contact key.
                        finish();
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        intent.putExtra("KEY_CHAT_SCENES", "OFFICAL_CHAT_SCENES");
                        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", accountId);
                        startActivity(intent);
                    } else {
                        TGTToast.showToast(mContext, getResources().getString(R.string.follow_fail), 0);
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);

        } else if (viewId == R.id.rl_msg_switch_setting) {
            // 公众号推送设置
            Intent intent = new Intent(OfficialSettingActivity.this, OfficialSwitchSettingActivity.class);
            intent.putExtra("accountId", accountId);
        } else if (viewId == R.id.push_type_setting) {
            // OfficialPushSettingActivity reads the same "accountId" extra and returns early when
            // the id is negative.
            Intent intent = new Intent(OfficialSettingActivity.this, OfficialPushSettingActivity.class);
            intent.putExtra("accountId", accountId);
            startActivity(intent);
        }
    }


    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would find nothing.
        setContentView(R.layout.activity_official_setting);
        mContext = this;
        officialIcon = (ImageView) findViewById(R.id.iv_icon);
        officialName = (TextView) findViewById(R.id.tv_name);
        officialDescribe = (TextView) findViewById(R.id.tv_function_introduce);
        relativeLayoutMsgSwitch = (RelativeLayout) findViewById(R.id.rl_msg_switch_setting);
        // The message-switch row is hidden, although its click is still routed to onClick below.
        relativeLayoutMsgSwitch.setVisibility(View.GONE);//  不显示
        relativeLayoutPushUp = (RelativeLayout) findViewById(R.id.rl_push_up_message);
        mPushSettingEntryView = (RelativeLayout) findViewById(R.id.push_type_setting);
        checkBoxPushUp = (CheckBox) findViewById(R.id.cb_push_up_message);
        cancelFollow = (RelativeLayout) findViewById(R.id.bt_cancel_follow);
        addFollow = (Button) findViewById(R.id.bt_add_follow);

        Intent intent = getIntent();
        // The id is -1 when the extra is absent.
        accountId = intent.getIntExtra("accountId", -1);
        userId = AccountMgr.getInstance().getMyselfUserId();

        //  查询消息设置
        Session session = SessionMgr.getInstance().getSession(3, accountId, userId);
        if (session != null) {
            // The switch starts checked only when f_pushTopTime is above 0, which matches
            // setPushupMsg storing 0 for unpinned.
            checkBoxPushUp.setChecked(session.f_pushTopTime > 0);
        } else {
            checkBoxPushUp.setChecked(false);
        }

        checkBoxPushUp.setOnClickListener(this);
        cancelFollow.setOnClickListener(this);
        addFollow.setOnClickListener(this);
        relativeLayoutMsgSwitch.setOnClickListener(this);
        mPushSettingEntryView.setOnClickListener(this);
        //  更新官方帐号信息
        List<OfficialAccountsItem> itemList = OfficialAccountsModel.Companion.get().getSelectItemListByAcountId(accountId);
        // Only the first matching item is used. If there is none, the header stays empty and every
        // row keeps its layout-file visibility.
        if (itemList != null && itemList.size() > 0) {
            OfficialAccountsItem officialAccounts = itemList.get(0);
            GlideUtil.with(this).load(officialAccounts.f_icon).into(officialIcon);
            name = officialAccounts.f_name;
            setTitle(name);
            officialName.setText(officialAccounts.f_name);
            officialDescribe.setText(officialAccounts.f_notice);

            // f_follow 1 shows the pin row and the unfollow button; 2 shows the pin row and
            // neither follow button; 0 shows only the follow button. Any other value leaves the
            // layout defaults unchanged.
            switch (officialAccounts.f_follow) {
                case 1:
                    relativeLayoutPushUp.setVisibility(View.VISIBLE);
                    cancelFollow.setVisibility(View.VISIBLE);
                    addFollow.setVisibility(View.GONE);
                    break;
                case 2:
                    relativeLayoutPushUp.setVisibility(View.VISIBLE);
                    cancelFollow.setVisibility(View.GONE);
                    addFollow.setVisibility(View.GONE);
                    break;
                case 0:
                    relativeLayoutPushUp.setVisibility(View.GONE);
                    cancelFollow.setVisibility(View.GONE);
                    addFollow.setVisibility(View.VISIBLE);
                    break;
            }

            // The push-setting entry is hidden only when f_hassetting is 0; any other value keeps
            // its layout visibility.
            if (officialAccounts.f_hassetting == 0) {
                mPushSettingEntryView.setVisibility(View.GONE);
            }
        }
    }

}
