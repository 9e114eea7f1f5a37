/*
 * Handles a successful appointment response for a contact. It copies the server's appointment
 * flags onto the contact, sends the server-supplied success text as a private chat message, logs a
 * report and, when a context and fragment manager are present, shows a dialog offering to launch
 * the game. onAppointResult is the entry point and calls sendAppointMsg. That method resolves the
 * personal chat session asynchronously, sends through ChatModel, and in the send callback calls
 * createPrivateMsg to store local notice messages. The object handed to onAppointResult must be a
 * Contact, because it is cast without a check.
 */
package com.tencent.g4p.friend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.ui.chat.util.MsgModel;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.view.CustomDialogFragment;

import java.util.ArrayList;

import org.json.JSONObject;

public class AppointmentHandler {

    /**
     * Used only to show the confirmation dialog; when null, the dialog is skipped.
     */
    private FragmentManager fragmentManager;

    /**
     * Needed both for the dialog guard and for launching the game from the dialog's right button.
     */
    private Context context;

    /**
     * Passed unchanged to every FriendReporter call made here.
     */
    private int moduleId;

    /**
     * Decides which of the two extra report keys is set in onAppointResult.
     */
    private boolean fromChatList;

    /**
     * Either context or fragmentManager may be null; the appointment message and the report still
     * go out, and only the dialog is omitted.
     */
    public AppointmentHandler(Context context, FragmentManager fragmentManager, int moduleId, boolean fromChatList) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.moduleId = moduleId;
        this.fromChatList = fromChatList;
    }

    /**
     * Builds a local private message from self to the contact, saves it through MsgStorage and
     * returns it; the callers ignore the return value. The creation time is the current time in
     * milliseconds plus the configured "long_time_stamp" offset, converted to whole seconds. For
     * example, 5,000 ms with an offset of -1,200 gives 3,800, and integer division by 1000 makes
     * it 3.
     */
    private MsgInfo createPrivateMsg(String sessionId, String msg, String exediaData, AppContact self, Contact contact) {
        MsgInfo data = new MsgInfo();
        data.f_content = msg;
        data.f_emojiLinks = exediaData;
        data.f_type = 6;
        data.f_sessionId = sessionId;
        long timeOffset = ConfigManager.getInstance().getLongConfig("long_time_stamp");
        long newTime = System.currentTimeMillis() + timeOffset;
        data.f_createTime = newTime / 1000;
        data.f_fromUserId = self.f_userId;
        data.f_fromRoleId = self.f_mainRoleId;
        data.f_toUserId = contact.f_userId;
        data.f_toRoleId = contact.f_roleId;
        // The message type is derived last because parsePrivateMsgType receives the whole message,
        // so the other fields must already be filled in.
        data.f_msgType = MsgHelper.parsePrivateMsgType(data);
        MsgStorage.getInstance().add(data);
        return data;
    }

    /**
     * Returns silently, sending nothing, when the text is empty, dataObj is not a Contact, or the
     * user's own contact is not yet available. Everything after the session lookup runs later,
     * inside callbacks.
     */
    private void sendAppointMsg(int appointType, String succMsg, Object dataObj) {
        if (TextUtils.isEmpty(succMsg) || !(dataObj instanceof Contact)) {
            return;
        }
        final AppContact myContact = AppContactManager.getInstance().getMySelfContact();
        if (myContact == null) {
            return;
        }
        final Contact contact = (Contact) dataObj;
        final long currentRoleId = AccountMgr.getInstance().getCurrentRoleId();
        // The session id arrives through this callback, so the message model can only be built
        // inside it.
        SessionHelper.getSessionIdOfPersonalChat(myContact.f_userId, currentRoleId, (contact).f_userId, (contact).f_roleId, sessionId -> {
            MsgModel msgModel = new MsgModel();
            msgModel.f_type = 0;
            msgModel.f_originText = succMsg;
            msgModel.f_emojiLinks = new ArrayList<>();
            msgModel.f_sessionId = sessionId;
            // Only type 3 marks the outgoing message with specialFlag 1; types 1, 2 and anything
            // else leave it at its default.
            if (appointType == 3) {
                msgModel.specialFlag = 1;
            }
            AppContact toAppContact = AppContactManager.getInstance().getAppContact(contact.f_userId);
            // If the recipient is not a known app contact, a bare AppContact carrying only the
            // user id is used so the send can still proceed.
            if (toAppContact == null) {
                toAppContact = new AppContact();
                toAppContact.f_userId = (contact).f_userId;
            }
            ChatModel.sendPrivateMsg(msgModel, myContact, AccountMgr.getInstance().getCurrentRole(), toAppContact,
                    contact, (code, msg, obj) -> {
                        // Type 1 stores two notices: the application-sent text and then the
                        // end-of-match reminder. Type 2 stores only the reminder, and any other
                        // type stores none.
                        if (appointType == 1) {
                            createPrivateMsg(sessionId, "已向游戏内好友发送预约申请，等待对方应答", null, myContact, contact);
                        }
                        if (appointType == 1 || appointType == 2) {
                            // 对局结束
                            createPrivateMsg(sessionId, "已设置对局结束提醒，好友结束这局战斗会自动通知您哦", "checkNotification", myContact, contact);
                        }
                    });
        });
    }

    /**
     * Does nothing when "data" is missing or its "result" is false. Missing numeric fields read as
     * 0 through optInt. A response with no appointType therefore takes the final branch: it is
     * reported as type 3, but sendAppointMsg sees 0, so it sets no special flag and stores no
     * notices.
     */
    public void onAppointResult(JSONObject jsonObject, Object object) {
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            boolean result = data.optBoolean("result");
            if (result) {
                // From the chat list, extraKey2 is "1" and extraKey3 is null. Otherwise extraKey2
                // is null, and extraKey3 is "1" only for a lucky-star contact.
                String extraKey2 = "1";
                String extraKey3 = null;
                if (!fromChatList) {
                    if (!((Contact) object).f_isLuckyStar) {
                        extraKey2 = null;
                    } else {
                        extraKey2 = null;
                        extraKey3 = "1";
                    }
                }
                int appointType = data.optInt("appointType");
                int appointFlag = data.optInt("appointFlag");
                int appointReset = data.optInt("appointReset");
                Contact contact = (Contact) object;
                // The flags are written onto the caller's Contact object, so whoever holds it sees
                // the new appointment state.
                contact.f_appointFlag = appointFlag;
                contact.f_appointReset = appointReset;

                // An absent succSendMsg becomes "", which makes sendAppointMsg return early, but
                // the report and the dialog below still happen.
                String succMsg = data.optString("succSendMsg", "");
                // The type 1 and type 2 branches differ only in the type number they report. The
                // final branch uses different dialog text and also gives the left button an
                // explicit dismiss listener.
                if (appointType == 1) {
                    sendAppointMsg(appointType, succMsg, object);
                    FriendReporter.reportWithExtra(moduleId, 1, extraKey2, extraKey3);
                    if (context != null && fragmentManager != null) {
                        final CustomDialogFragment dialogFragment = new CustomDialogFragment();
                        dialogFragment.setTitleVisibility(View.VISIBLE);
                        dialogFragment.setTitle("已发送预约消息");
                        dialogFragment.setRightButtonText("前往游戏");
                        dialogFragment.setLeftButtonText("稍候再说");
                        dialogFragment.setContent("好友接受预约或对局结束后会通知你，是否现在前往游戏内等待？");
                        // The right button launches the game, closes the dialog and then logs the
                        // default report.
                        dialogFragment.setRightOnClickListener(v -> {
                            ButtonHandler.launchGameDirectly(context);
                            dialogFragment.dismiss();
                            FriendReporter.reportDefaultType(moduleId);
                        });
                        dialogFragment.show(fragmentManager, "dialogFragment");
                    }
                } else if (appointType == 2) {
                    sendAppointMsg(appointType, succMsg, object);
                    FriendReporter.reportWithExtra(moduleId, 2, extraKey2, extraKey3);
                    if (context != null && fragmentManager != null) {
                        final CustomDialogFragment dialogFragment = new CustomDialogFragment();
                        dialogFragment.setTitleVisibility(View.VISIBLE);
                        dialogFragment.setTitle("已发送预约消息");
                        dialogFragment.setRightButtonText("前往游戏");
                        dialogFragment.setLeftButtonText("稍候再说");
                        dialogFragment.setContent("好友接受预约或对局结束后会通知你，是否现在前往游戏内等待？");
                        dialogFragment.setRightOnClickListener(v -> {
                            ButtonHandler.launchGameDirectly(context);
                            dialogFragment.dismiss();
                            FriendReporter.reportDefaultType(moduleId);
                        });
                        dialogFragment.show(fragmentManager, "dialogFragment");
                    }
                } else {
                    sendAppointMsg(appointType, succMsg, object);
                    FriendReporter.reportWithExtra(moduleId, 3, extraKey2, extraKey3);
                    if (context != null && fragmentManager != null) {
                        final CustomDialogFragment dialogFragment = new CustomDialogFragment();
                        dialogFragment.setTitleVisibility(View.VISIBLE);
                        dialogFragment.setTitle("已发送预约消息");
                        dialogFragment.setRightButtonText("前往游戏");
                        dialogFragment.setLeftButtonText("稍候再说");
                        dialogFragment.setContent("是否立即进入游戏邀请好友开黑？");
                        dialogFragment.setRightOnClickListener(v -> {
                            ButtonHandler.launchGameDirectly(context);
                            dialogFragment.dismiss();
                            FriendReporter.reportDefaultType(moduleId);
                        });
                        dialogFragment.setLeftBtnOnClickListener(v -> dialogFragment.dismiss());
                        dialogFragment.show(fragmentManager, "dialogFragment");
                    }
                }
            }
        }
    }
}
