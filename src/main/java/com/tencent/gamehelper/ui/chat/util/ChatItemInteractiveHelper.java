/*
 * Builds the first bottom-sheet menu for a chat message, with a title, the sender's nickname
 * beside the message and a report button. Both showInteractiveDialog overloads inflate the same
 * common view. The report button dismisses this menu and hands off to ChatItemAccuseHelper's
 * reason dialog, or for hall managers to the mute report screen. Each overload acts only for its
 * own interactive type and does nothing for other values.
 */
package com.tencent.gamehelper.ui.chat.util;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.g4p.chat.hallv2.HallMuteReportActivity;
import com.tencent.g4p.chat.presenter.HallChatPresent2;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.ReportScene;
import com.tencent.gamehelper.utils.DialogUtil;

public class ChatItemInteractiveHelper {

    //直播文字消息举报
    public final static int INTERACTIVE_TYPE_LIVE_TEXT_ACCUSE = 0x01;
    //大厅聊天消息举报（管理员为禁言举报）
    public final static int INTERACTIVE_TYPE_HALL_ACCUSE = 0x02;

    private static View makeAccuseView(final Context context, final CharSequence nick, final CharSequence content, final long userId, final long roleId, String title, final String jsonData) {
        if (null == context) {
            return null;
        }
        View view = makeCommonAccuseView(context, title, nick, content);
        if (null == view) {
            return null;
        }
        LinearLayout accuseBtn = (LinearLayout) view.findViewById(R.id.btn_layout);
        final View closeBtn = view.findViewById(R.id.close);

        accuseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // callOnClick runs the close listener that showInteractiveDialog attaches after
                // this method returns. That dismisses this menu before the reason dialog opens.
                closeBtn.callOnClick();
                ReportScene.ReportSceneInfo reportSceneInfo = new ReportScene.ReportSceneInfo();
                // The report carries the IDs as decimal strings, a fixed type of 16 and the
                // caller's JSON as originKey.
                reportSceneInfo.userId = Long.toString(userId);
                reportSceneInfo.roleId = Long.toString(roleId);
                reportSceneInfo.type = 16;
                reportSceneInfo.originKey = jsonData.toString();
                ChatItemAccuseHelper.showAccuseDialog(context, nick, content, reportSceneInfo);
            }
        });
        return view;
    }

    /**
     * 制作举报的View
     */
    private static View makeCommonAccuseView(Context context, String title, CharSequence nick, CharSequence content) {
        if (null == context) {
            return null;
        }
        // Inflated with no parent; the caller shows it in a bottom dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.view_chat_item_accsue, null, false);
        TextView contentText = (TextView) view.findViewById(R.id.accuse_content);
        TextView titleText = (TextView) view.findViewById(R.id.title);
        titleText.setText(title);
        contentText.setText(ChatItemAccuseHelper.getReportContentText(context, nick, content));
        return view;
    }

    //外部显示接口
    public static void showInteractiveDialog(final Context context, final long userId, final long roleId, CharSequence nick, CharSequence content, String jsonData, String title, int interactiveType) {

        switch(interactiveType)
        {
            // Only the live text type is handled here; any other type returns without showing
            // anything.
            case INTERACTIVE_TYPE_LIVE_TEXT_ACCUSE:{
                View view = makeAccuseView(context, nick,
                        content, userId, roleId, title, jsonData);
                View closeBtn = view.findViewById(R.id.close);
                final BottomDialog dialog = DialogUtil.showBottomPopupWindow(context, view);
                if (closeBtn != null) {
                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dissmissDialog(true);
                        }
                    });
                }
            }
            break;
            default:
                break;
        }

    }

    /**
     * Hall chat bubble menu. The accuse button opens the mute report for hall managers and the
     * reason dialog for everyone else.
     */
    public static void showInteractiveDialog(final Context context, String title, final HallMuteReportActivity.HallMuteMsgData muteData, final CharSequence content, final ReportScene.ReportSceneInfo reportSceneInfo, int interactiveType) {
        // Needs the hall type and mute data. The nickname shown comes from the mute data's banned
        // user name.
        if (interactiveType != INTERACTIVE_TYPE_HALL_ACCUSE || muteData == null) {
            return;
        }
        final String nick = muteData.getBanUserName();
        View view = makeCommonAccuseView(context, title, nick, content);
        if (view == null) {
            return;
        }
        final BottomDialog dialog = DialogUtil.showBottomPopupWindow(context, view);
        view.findViewById(R.id.close).setOnClickListener(v -> dialog.dissmissDialog(true));
        view.findViewById(R.id.btn_layout).setOnClickListener(v -> {
            // The menu is dismissed first in both branches. The manager flag is read at click
            // time, not when the menu is built.
            dialog.dissmissDialog(true);
            if (HallChatPresent2.isManager) {
                // Managers get the mute report screen, with the mute data and the message content
                // passed as extras.
                Intent intent = new Intent(context, HallMuteReportActivity.class);
                intent.putExtra(HallMuteReportActivity.MuteReportHelper.getDataKey(), muteData);
                intent.putExtra(HallMuteReportActivity.MuteReportHelper.getContentKey(), content);
                context.startActivity(intent);
            } else {
                ChatItemAccuseHelper.showAccuseDialog(context, nick, content, reportSceneInfo);
            }
        });
    }

}
