/*
 * Decides whether to show a bottom banner that asks the user to turn on system notifications, and
 * shows or hides it inside a given FrameLayout. showNoteAction combines three checks:
 * notifications are off, there is a reason to care about new messages (a specially followed friend
 * or a stored unread-tip count), and the banner was not closed in the last seven days. The first
 * call ever only records a timestamp and shows nothing. The banner view is created once per
 * manager and later calls toggle its visibility; its buttons write the close time that gates the
 * next showing.
 */
package com.tencent.gamehelper.note;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.notification.NotificationUtil;
import com.tencent.gamehelper.base.utils.compact.PermissionComp;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.statistics.DataReportManager;

import java.util.List;

public class NoteGuideManager {
    private NoteGuideView noteGuideView;
    private Context mContext;
    public static final String CHAT_NOTE_FIRST = "CHAT_NOTE_FIRST";
    public static final String CHAT_NOTE_TIME = "CHAT_NOTE_TIME";
    /**
     * Shared across all instances: -1 means not yet read from config in this process, -2 means no
     * first-use time was ever stored.
     */
    public static long timeFirst = -1;

    public NoteGuideManager(Context context) {
        this.mContext = context;
    }


    public void showNoteAction(final FrameLayout layout, final int pageId) {
        boolean isEnable = NotificationUtil.isNotificationEnabled(mContext);
        boolean finalShowNote;
        boolean tipShowNewMessage = false;
        // Starts from "notifications disabled"; the later checks can only turn this off, never on.
        finalShowNote = !isEnable;
        Role role = AccountMgr.getInstance().getCurrentRole();
        List<Contact> friends = ContactManager.getInstance().getFriendsByRole(role);
        if (friends != null) {
            for (Contact contact : friends) {//好友角色列表
                boolean noitfyOnlie = contact.f_noitfyOnlie == 1;
                if (noitfyOnlie) {
                    //有特别关心的好友时，将新消息提示状态置true
                    tipShowNewMessage = true;
                }
            }
        }

        // The key joins game id and role id with no separator; a positive stored count also
        // enables the tip, and with no current role only the friend check counts.
        tipShowNewMessage = (role != null && ConfigManager.getInstance().getIntConfig("session_tab_new_message_count_tip_" + role.f_gameId + role.f_roleId) > 0) || tipShowNewMessage;
        finalShowNote = finalShowNote && tipShowNewMessage;

        if (timeFirst == -1)
            timeFirst = ConfigManager.getInstance().getLongConfig(CHAT_NOTE_FIRST, -2);

        // First use: store the current time and return early, leaving any existing banner as it
        // is.
        if (timeFirst == -2) {
            timeFirst = System.currentTimeMillis();
            ConfigManager.getInstance().putLongConfig(CHAT_NOTE_FIRST, timeFirst);
            return;
        } else {
            long currentTime = System.currentTimeMillis();
            long noteTime = ConfigManager.getInstance().getLongConfig(CHAT_NOTE_TIME, -1);
            //距上次关闭引导超过7天才再次展示
            boolean isFive = noteTime == -1 || currentTime > 7  * 24 * 60 * 60 * 1000 + noteTime;
            if (!isFive) {
                finalShowNote = false;
            }
        }


        if (finalShowNote) {
            if (layout != null) {
                // Created and added to the layout only on the first showing; both listeners record
                // CHAT_NOTE_TIME, which restarts the seven-day wait.
                if (noteGuideView == null) {
                    noteGuideView = new NoteGuideView(mContext);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM;
                    layout.addView(noteGuideView, params);
                    DataReportManager.reportModuleLogData(pageId, 300065, 3, 6, 37, null);
                    noteGuideView.setOpenListener(new NoteGuideView.IOnDismissListener() {
                        @Override
                        public void onDismiss() {
                            DataReportManager.reportModuleLogData(pageId, 200464, 2, 6, 33, null);
                            PermissionComp.jumpNotify(mContext);
                            if (noteGuideView != null) {
                                noteGuideView.setVisibility(View.GONE);
                                ConfigManager.getInstance().putLongConfig(CHAT_NOTE_TIME, System.currentTimeMillis());
                            }
                        }
                    });
                    noteGuideView.setDismissListener(new NoteGuideView.IOnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (noteGuideView != null) {
                                noteGuideView.setVisibility(View.GONE);
                                ConfigManager.getInstance().putLongConfig(CHAT_NOTE_TIME, System.currentTimeMillis());
                            }
                        }
                    });
                } else {
                    noteGuideView.setVisibility(View.VISIBLE);
                }
            }

        } else {
            if (noteGuideView != null) {
                noteGuideView.setVisibility(View.GONE);
            }
        }
    }

}
