/*
 * Base for every chat message row. The static factory picks a concrete row view from the message
 * format and from whether the sender is the current user. The constructor inflates the subclass
 * layout, shows the shared bottom layout, and calls initViews; setData then stores the wrapper,
 * binds avatar, team header and certificate for ordinary messages, and calls bindData. The stored
 * wrapper and the scene type are also read by the report and interaction helpers, which build
 * report data from the sender and the message's ntfString.
 */
package com.tencent.g4p.chat.itemview.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.g4p.chat.ChatUtils;
import com.tencent.g4p.chat.hallv2.HallMuteReportActivity;
import com.tencent.g4p.chat.itemview.BattleRecordLeftChatItemView;
import com.tencent.g4p.chat.itemview.BattleRecordRightChatItemView;
import com.tencent.g4p.chat.itemview.EmptyChatItemViewV2;
import com.tencent.g4p.chat.itemview.LastEnterTimeView;
import com.tencent.g4p.chat.itemview.NetImgLeftItemViewV2;
import com.tencent.g4p.chat.itemview.NetImgRightItemViewV2;
import com.tencent.g4p.chat.itemview.SystemChatItemViewV2;
import com.tencent.g4p.chat.itemview.TeamInviteLeftChatItemView;
import com.tencent.g4p.chat.itemview.TeamInviteRightChatItemView;
import com.tencent.g4p.chat.itemview.TextLeftChatItemViewV2;
import com.tencent.g4p.chat.itemview.TextRightChatItemViewV2;
import com.tencent.g4p.chat.itemview.VoiceLeftChatItemViewV2;
import com.tencent.g4p.chat.itemview.VoiceRightChatItemViewV2;
import com.tencent.g4p.chat.model.MsgInfoV2;
import com.tencent.g4p.chat.presenter.BaseSocketChatPresent;
import com.tencent.g4p.gangup.model.GangUpTeamMember;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.netscene.ReportScene;
import com.tencent.gamehelper.ui.chat.util.ChatItemInteractiveHelper;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.tlog.TLog;

public abstract class ChatItemViewV2 extends FrameLayout {

    /*当前数据*/
    protected MsgInfoV2.MsginfoWrapper msgWrapper;
    /**
     * Set through setScene; 0 and 1 are mapped to report types 12 and 13, and any other value
     * leaves the report type unset.
     */
    private int sceneType;

    public ChatItemViewV2(@NonNull Context context) {
        super(context);
        // getLayout and initViews are called here, before the subclass constructor body and its
        // field initializers run, so overrides may use only state that the layout itself provides.
        int layout = getLayout();
        View view = LayoutInflater.from(context).inflate(layout, null);
        addView(view);
        initViews();
        // Every subclass layout must contain a view with id bottomlayout, because it is looked up
        // and shown without a null check.
        View v = findViewById(R.id.bottomlayout);
        v.setVisibility(VISIBLE);
    }

    public static ChatItemViewV2 createItemView(MsgInfoV2.MsginfoWrapper msgInfoWrapper, Context context) {
        // Messages from the current user get the right-side view and others the left-side view;
        // system and last-insert rows have one variant each, and any other format gets an empty
        // view.
        BaseSocketChatPresent.ChatForm type = BaseSocketChatPresent.ChatForm.formCode(msgInfoWrapper.msgInfo.format);
        ChatItemViewV2 chatItemView;
        boolean isMySelf = msgInfoWrapper.isMyself;
        switch (type) {
            case TEXT:
                chatItemView = isMySelf ? new TextRightChatItemViewV2(context) : new TextLeftChatItemViewV2(context);
                break;
            case ABILITY:
                chatItemView = isMySelf ? new BattleRecordRightChatItemView(context) : new BattleRecordLeftChatItemView(context);
                break;
            case RECRUIT:
                chatItemView = isMySelf ? new TeamInviteRightChatItemView(context) : new TeamInviteLeftChatItemView(context);
                break;
            case SYSTEM:
                chatItemView = new SystemChatItemViewV2(context);
                break;
            case IMAGE:
                chatItemView = isMySelf ? new NetImgRightItemViewV2(context) : new NetImgLeftItemViewV2(context);
                break;
            case VOICE:
                chatItemView = isMySelf ? new VoiceRightChatItemViewV2(context) : new VoiceLeftChatItemViewV2(context);
                break;
            case LAST_INSERT: {
                chatItemView = new LastEnterTimeView(context);
                break;
            }
            default:
                chatItemView = new EmptyChatItemViewV2(context);
                break;
        }
        return chatItemView;
    }

    protected abstract void initViews();

    protected abstract void bindData();

    protected abstract int getLayout();

    /**
     * A press posts a HALL_SLIDE_STATUS event with false; returning false leaves the touch to the
     * view's own click and long-press handling.
     */
    protected View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:{
                    EventCenter.getInstance().postEvent(EventId.HALL_SLIDE_STATUS, false);
                }
            }
            return false;
        }
    };

    public void setData(MsgInfoV2.MsginfoWrapper msgWrapper) {
        // The wrapper is stored before bindData runs, because subclasses read msgWrapper there.
        this.msgWrapper = msgWrapper;
        // System and last-insert rows carry no sender header, so avatar, team header and
        // certificate binding are skipped for those two formats.
        if(msgWrapper.msgInfo.format != BaseSocketChatPresent.ChatForm.SYSTEM.getCode()&&
                msgWrapper.msgInfo.format != BaseSocketChatPresent.ChatForm.LAST_INSERT.getCode()) {
            ChatHeaderHelper.bindAvatar(this, msgWrapper);
            ChatHeaderHelper.bindTeamHeader(this, msgWrapper);
            ChatHeaderHelper.bindCertAndRole(this, msgWrapper);
        }
        bindData();
    }

    /**
     * 配置显示场景
     *
     * @param sceneType 场景类型，决定举报类型
     */
    public void setScene(int sceneType) {
        this.sceneType = sceneType;
    }

    private ReportScene.ReportSceneInfo buildReportScene(long userId) {
        ReportScene.ReportSceneInfo info = new ReportScene.ReportSceneInfo();
        info.userId = Long.toString(userId);
        // Same scene-to-type mapping as getReportInfo: scene 0 gives type 12, scene 1 gives 13,
        // and other scenes keep the object's default type.
        if (this.sceneType == 0) {
            info.type = 12;
        } else if (this.sceneType == 1) {
            info.type = 13;
        }
        info.category = 1;
        info.originKey = this.msgWrapper.ntfString;
        return info;
    }


    /**
     * 判断当前 Activity 是否失效（页面销毁、finish）
     */
    protected boolean isActivityInvalid(Context context) {
        // A context that is not an Activity counts as invalid, so callers skip the work instead of
        // loading into an unknown context.
        if (!(context instanceof Activity)) {
            return true;
        }

        Activity activity = (Activity) context;
        return activity.isDestroyed() || activity.isFinishing();
    }

    /**
     * 显示交互框
     *
     * @param data 附带数据
     */
    protected void showInteractiveMenu(CharSequence data) {
        // Without a wrapper or an ntfString there is no key to report the message by, so no menu
        // is shown.
        if (this.msgWrapper == null || TextUtils.isEmpty(this.msgWrapper.ntfString)) {
            return;
        }

        String name = "互动";
        String banUserName = "";
        try {
            // A teamId of -1 marks a channel message whose sender is a ChannelUser; otherwise the
            // sender is read as a team member. If the cast fails, the error is logged and the name
            // stays empty, so the menu still opens.
            if (this.msgWrapper.msgInfo.teamId == -1L) {
                MsgInfoV2.ChannelUser su = (MsgInfoV2.ChannelUser) this.msgWrapper.msgInfo.sender;
                banUserName = su.nickName;
            } else {
                GangUpTeamMember su = (GangUpTeamMember) this.msgWrapper.msgInfo.sender;
                banUserName = su.name;
            }
        } catch (Exception e) {
            TLog.log("ChatItemViewV2", e.getMessage());
        }


        HallMuteReportActivity.HallMuteMsgData msgData = new HallMuteReportActivity.HallMuteMsgData();
        msgData.setBanUserName(banUserName);
        msgData.setBanUserId(this.msgWrapper.msgInfo.sender.userId);
        msgData.setFormat(this.msgWrapper.msgInfo.format);
        msgData.setChannelId(this.msgWrapper.msgInfo.channelId);
        msgData.setText(this.msgWrapper.msgInfo.text);
        msgData.setData(this.msgWrapper.msgInfo.data);
        BaseSocketChatPresent.ChatForm form = BaseSocketChatPresent.ChatForm.formCode(this.msgWrapper.msgInfo.format);
        // Only image messages get a parsed image model attached to the mute and report data.
        if (form == BaseSocketChatPresent.ChatForm.IMAGE) {
            msgData.setImgModel(ChatUtils.parseImgModel(this.msgWrapper.msgInfo));
        }

        ChatItemInteractiveHelper.showInteractiveDialog(getContext(),
                name,
                msgData,
                data,
                buildReportScene(this.msgWrapper.msgInfo.sender.userId),
                2);
    }

    /**
     * 构建玩家举报信息
     */
    protected ReportActivity.ReportInfo getReportInfo() {
        ReportActivity.ReportInfo reportInfo = new ReportActivity.ReportInfo();
        // The caller must have bound data first, since msgWrapper and its sender are read here
        // without null checks.
        reportInfo.userId = this.msgWrapper.msgInfo.sender.userId + "";
        if (this.sceneType == 0) {
            reportInfo.type = 12;
        } else if (this.sceneType == 1) {
            reportInfo.type = 13;
        }
        reportInfo.category = 1;
        reportInfo.originKey = this.msgWrapper.ntfString;
        return reportInfo;
    }
}
