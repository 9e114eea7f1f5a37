/*
 * A top-of-screen popup that answers a team join request or a team invite. The caller fills it
 * with setTeamApplyNotify or setTeamInviteNotify, then calls show(). show() starts the countdown
 * on the reject button, resets the sent flag and registers for a dismiss event. Agree, reject, or
 * the countdown running out each send one reply through ChatUtils; _dismiss then unregisters the
 * events and closes the dialog. An ON_DISMISS_INVITE_NOTIFY_DIALOG event closes it without a
 * reply.
 */
package com.tencent.g4p.chat;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.g4p.chat.itemview.common.ChatHeaderHelper;
import com.tencent.g4p.component.CountDownCircleView;
import com.tencent.g4p.gangup.model.DivCfgInfo;
import com.tencent.g4p.gangup.model.GangUpTeamData;
import com.tencent.g4p.gangup.model.GangUpTeamMember;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

import java.util.List;

public class InviteMsgNotifyDialog extends Dialog implements IEventHandler {
    /**
     * Set once the first reply is sent, so later taps or the countdown finishing are ignored;
     * show() resets it so a reused dialog can reply again.
     */
    public boolean isSend = false;

    private View headerLayout;
    private TextView mName;
    private ImageView certIcon;
    private TextView certContent;
    private TextView mMapType;
    private TextView mPreMapType;
    private TextView mAgree;
    private CountDownCircleView mDisagree;
    private EventRegProxy mEventRegProxy;

    public InviteMsgNotifyDialog(@NonNull Context context) {
        super(context, R.style.transprarent_dialog);

        setContentView(R.layout.layout_invite_send);

        headerLayout = findViewById(R.id.tgt_image_state_view);
        mName = findViewById(R.id.name);
        certIcon = findViewById(R.id.cert_icon);
        certContent = findViewById(R.id.cert_content);
        mMapType = findViewById(R.id.map_type);
        mPreMapType = findViewById(R.id.map_type_pre);
        mAgree = findViewById(R.id.agree);
        mDisagree = findViewById(R.id.disagree);

        // The width is set to the full screen width, and the dialog sits 56dp below the top edge.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = context.getResources().getDisplayMetrics().widthPixels;
        attributes.gravity = Gravity.TOP;
        attributes.y = DeviceUtils.dp2px(context, 56);
        getWindow().setAttributes(attributes);

        mEventRegProxy = new EventRegProxy();
    }

    /**
     * Unregistering first stops further dismiss events from reaching this dialog. The isShowing
     * check skips dismiss when the dialog is already closed, and any exception is only printed.
     */
    private void _dismiss() {
        try {
            if (mEventRegProxy != null) {
                mEventRegProxy.unRegAll();
            }
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // The countdown starts on each show; when it finishes, it triggers the reject path set by
        // the notify setter.
        mDisagree.startLoading();
        isSend = false;
        if (mEventRegProxy != null) {
            mEventRegProxy.reg(EventId.ON_DISMISS_INVITE_NOTIFY_DIALOG, this);
        }
        super.show();
    }

    /**
     * The first caller wins. If the user taps agree and the countdown then finishes, the second
     * call sees isSend true and returns without sending.
     */
    private void onTeamApplyClick(long teamTag, boolean isAgree) {
        if (isSend) {
            return;
        }
        isSend = true;
        ChatUtils.sendApplyReply(teamTag, isAgree);
        _dismiss();
    }

    private void onTeamInviteClick(long teamTag, boolean isAgree) {
        if (isSend) {
            return;
        }
        isSend = true;
        ChatUtils.sendInviteReply(teamTag, isAgree);
        _dismiss();
    }

    @Override
    public void eventProc(final EventId id, Object param) {
        // The work is posted to the main looper, so the dismissal runs on the main thread whatever
        // thread delivered the event.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                switch (id) {
                    case ON_DISMISS_INVITE_NOTIFY_DIALOG:
                        try {
                            _dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    public void setTeamApplyNotify(GangUpTeamMember data) {
        final GangUpTeamMember fData = data;
        // Assumes data and data.divInfo are non-null; the applicant's userId is the value passed
        // as teamTag in the reply.
        ChatHeaderHelper.loadAvatar(headerLayout, data.avatarUrl, data.gender);
        mName.setText(data.name);
        DivCfgInfo divInfo = data.divInfo;
        GlideUtil.with(getContext())
                .load(divInfo.mUrl)
                .apply(OptionsUtil.sAvatarOptions)
                .into(certIcon);
        certContent.setText(divInfo.mName);
        // Join requests hide the map prefix label and show the fixed text "Request to join room"
        // in its place.
        mPreMapType.setVisibility(View.GONE);
        mMapType.setText("申请加入房间");

        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTeamApplyClick(fData.userId, true);
            }
        });
        mDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTeamApplyClick(fData.userId, false);
            }
        });
        mDisagree.setOnLoadingFinishListener(new CountDownCircleView.OnLoadingFinishListener() {
            @Override
            public void finish() {
                onTeamApplyClick(fData.userId, false);
            }
        });
    }

    /**
     * An empty or null player list returns before any view or listener is set, so the buttons keep
     * whatever handlers they had before.
     */
    public void setTeamInviteNotify(final long userId, GangUpTeamData data) {
        List<GangUpTeamMember> list = data.playerList;
        if (list == null || list.size() == 0) {
            return;
        }
        // 未找到匹配成员时沿用列表中的最后一个成员
        GangUpTeamMember mem = null;
        for (GangUpTeamMember info : list) {
            mem = info;
            if (info.userId == userId) {
                break;
            }
        }

        // The matched member's divInfo must be non-null.
        ChatHeaderHelper.loadAvatar(headerLayout, mem.avatarUrl, mem.gender);
        mName.setText(mem.name);
        DivCfgInfo divInfo = mem.divInfo;
        GlideUtil.with(getContext())
                .load(divInfo.mUrl)
                .apply(OptionsUtil.sAvatarOptions)
                .into(certIcon);
        certContent.setText(divInfo.mName);
        // Invites show the prefix label with the team's map name. The userId argument, not the
        // matched member's id, is the value sent as teamTag.
        mPreMapType.setVisibility(View.VISIBLE);
        mMapType.setText(data.getMapName());
        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTeamInviteClick(userId, true);
            }
        });
        mDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTeamInviteClick(userId, false);
            }
        });
        mDisagree.setOnLoadingFinishListener(new CountDownCircleView.OnLoadingFinishListener() {
            @Override
            public void finish() {
                onTeamInviteClick(userId, false);
            }
        });
    }
}
