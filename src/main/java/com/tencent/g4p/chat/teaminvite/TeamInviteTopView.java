/*
 * Drives the top part of a team-invite screen over a view supplied by the caller. It shows a
 * four-column grid of team slots fed by updateTeam, a "publish to channel" entry and live mic
 * states. The constructor subscribes to ON_GANGUP_TEAM_CHANGE, which rebuilds the publish entry,
 * and registers as GangUpManager's voice listener, which refreshes member cells. A publish tap
 * registers for long-connection command 2004 until its reply arrives. MemberAdapter pads the
 * player list with null slots to at least four and binds each slot as a member or an empty slot;
 * at most one empty slot in a pass shows the add button. release undoes the event subscription and
 * both listener registrations.
 */
package com.tencent.g4p.chat.teaminvite;

import android.content.Context;
import android.content.DialogInterface;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.base.dialog.DialogHelper;
import com.tencent.common.log.TLog;
import com.tencent.common.util.MainThreadHandler;
import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.g4p.gangup.GangUpChannelPlayerListActivity;
import com.tencent.g4p.gangup.GangUpManager;
import com.tencent.g4p.gangup.model.GangUpTeamData;
import com.tencent.g4p.gangup.model.GangUpTeamMember;
import com.tencent.g4p.report.ActionReporter;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.SubscriptionGroup;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.utils.ImageOptions;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 组队邀请的顶部视图
 */
public class TeamInviteTopView implements
        PGLongConnectionHelper.PGAccessInterface,
        GangUpManager.VoiceStatusListener,
        EventCallback {

    /**
     * The parent passed to the constructor, not inflated here; this class never adds it to or
     * removes it from a hierarchy.
     */
    private View rootView;
    private ConstraintLayout memberListContainer;
    private RecyclerView memberList;
    private TextView sendText;
    private LinearLayout sendContainer;

    private MemberAdapter adapter;
    private BattleListOpener listener;

    /**
     * The last data given to updateTeam; onVoiceStatusChanged uses its playerList to map a user id
     * to an adapter position.
     */
    private GangUpTeamData teamData;

    /**
     * 顶部视图对外提供的接口。成员列表区域被点击时回调
     */
    public interface BattleListOpener {
        void openBattleList();
    }

    public View getView() {
        return rootView;
    }

    /**
     * The parent must already contain the ids looked up in initView. Because the constructor
     * registers listeners, each instance needs a matching release.
     */
    public TeamInviteTopView(Context context, View parent) {
        initView(context, parent);
    }

    private void initView(Context context, View parent) {
        rootView = parent;
        memberListContainer = rootView.findViewById(AppResources.ViewIds.member_list_container);
        memberList = rootView.findViewById(AppResources.ViewIds.rv_member_list);
        sendText = rootView.findViewById(AppResources.ViewIds.tv_invite_send);
        sendContainer = rootView.findViewById(AppResources.ViewIds.invite_send_container);

        adapter = new MemberAdapter(context);
        // Four columns, matching the quarter-screen cell width set in adjustWidth and the
        // four-slot padding in setTeamData.
        memberList.setLayoutManager(new GridLayoutManager(context, 4));
        memberList.setAdapter(adapter);

        // The whole member area acts as a single tap target that asks the listener to open the
        // battle list.
        memberListContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openBattleList();
                }
            }
        });
        // The subscription is kept so that release can undo it with unregisterAll.
        eventSubscriber = new SubscriptionGroup();
        eventSubscriber.register(EventId.ON_GANGUP_TEAM_CHANGE, this);
        refreshSendEntry();
        GangUpManager.getInstance().setVoiceStatusListener(this);
    }

    private SubscriptionGroup eventSubscriber;

    /**
     * The entry is hidden when no hall is selected (id -1), when an id is set but the hall object
     * is null, or when in a team whose onlyInvite option is above 0. Otherwise it is shown with
     * the hall name. It runs at construction and on each team-change event.
     */
    private void refreshSendEntry() {
        if (sendContainer != null) {
            if (GangUpManager.getInstance().getSelectedHallId() != -1) {
                if (GangUpManager.getInstance().getSelectedHall() == null) {
                    sendContainer.setVisibility(View.GONE);
                } else if (GangUpManager.getInstance().isInTeam()
                        && GangUpManager.getInstance().getTeamData().teamOption.onlyInvite > 0) {
                    sendContainer.setVisibility(View.GONE);
                } else {
                    sendContainer.setVisibility(View.VISIBLE);
                    sendText.setText("发布频道: " + GangUpManager.getInstance().getSelectedHall().getHallName());
                    // A new listener is set on every visible refresh; all of them share the
                    // sendingRecruit flag.
                    sendContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Later taps are ignored until the 2004 reply is handled. The reply
                            // listener is registered before the send event is dispatched.
                            if (!sendingRecruit) {
                                sendingRecruit = true;
                                PGLongConnectionHelper.getInstance().registerPGAccessListener(2004, TeamInviteTopView.this);
                                EventDispatcher.getInstance().sendEvent(EventId.NOTIFY_ROOM_SEND_RECRUIT_MSG, null);
                                ActionReporter.getInstance().reportOnce(11, 10, 11110003, "team");
                                DataReportManager.reportEvent(
                                        106016,
                                        11110003,
                                        2,
                                        6,
                                        10,
                                        DataReportManager.buildExtMap10("team", null, null, null, null, null, null, null, null, null));
                            }
                        }
                    });
                }
            } else {
                sendContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set by a publish tap and cleared on the main thread when the 2004 reply arrives.
     */
    private boolean sendingRecruit;

    /**
     * 传入监听
     *
     * @param listener 打开战绩组件的监听
     */
    public void setListener(BattleListOpener listener) {
        this.listener = listener;
    }

    /**
     * 组队邀请成员的更新接口
     *
     * @param teamData 组队数据
     */
    public void updateTeam(GangUpTeamData teamData) {
        // Does nothing after release, when adapter is null. A null teamData leaves the adapter's
        // old list in place, because setTeamData ignores null.
        if (adapter != null) {
            adapter.setTeamData(teamData);
            adapter.notifyDataSetChanged();
            this.teamData = teamData;
        }
    }

    /**
     * 语音监听
     *
     * @param clientId 用户id
     * @param status   语音状态
     */
    @Override
    public void onVoiceStatusChanged(long clientId, GangUpManager.RealtimeVoiceStatus status) {
        // A voice change can arrive before the first updateTeam or after release; both cases
        // return here.
        if (teamData == null || adapter == null) {
            return;
        }
        List<GangUpTeamMember> memberList = teamData.playerList;
        if (memberList == null || memberList.size() == 0) {
            return;
        }
        // Index i in playerList equals the adapter position, because setTeamData copies playerList
        // in order and only appends nulls. Each matching member refreshes its own row, and each
        // non-matching member triggers a full refresh. For example, with three players and a
        // change for the second, row 1 is refreshed and notifyDataSetChanged runs twice.
        for (int i = 0; i < memberList.size(); i++) {
            GangUpTeamMember member = memberList.get(i);
            if (member.userId == clientId) {
                if (adapter.getItemCount() > i) {
                    adapter.notifyItemChanged(i);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onReceivePGAccessMessage(int cmd, int seq, byte[] data) {
        // Only command 2004, the reply to a publish tap, is handled.
        switch (cmd) {
            case 2004:
                // Only the flag reset and the unregister are posted to the main thread; the
                // parsing and toast below run at once on the calling thread.
                MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendingRecruit = false;
                        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(2004, TeamInviteTopView.this);
                    }
                });
                try {
                    // The bytes are decoded with the platform default charset. A reply without
                    // retCode reads as 0 through optInt and is treated as success.
                    JSONObject obj = new JSONObject(new String(data));
                    int code = obj.optInt("retCode");
                    String msg = obj.optString("retMsg", "");
                    if (code == 0) {
                        TGTToast.showToast("发送成功");
                    } else {
                        TGTToast.showToast(msg);
                    }
                } catch (Exception e) {
                    TLog.e("TeamInviteTopViewProxy", e.getMessage());
                }
                break;
        }
    }

    /**
     * Unregisters the event subscription, the voice listener and the 2004 listener, and leaves
     * rootView in whatever hierarchy holds it.
     */
    public void release() {
        eventSubscriber.unregisterAll();
        eventSubscriber = null;

        rootView = null;
        listener = null;
        teamData = null;

        memberListContainer = null;
        memberList = null;
        sendText = null;
        sendContainer = null;

        adapter = null;
        GangUpManager.getInstance().clearVoiceStatusListener();
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(2004, this);
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_GANGUP_TEAM_CHANGE: {
                // Posted to the main thread because refreshSendEntry changes view visibility and
                // click listeners.
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshSendEntry();
                    }
                });
                break;
            }
        }
    }

    /**
     * Has one view type; each item is either a GangUpTeamMember or a null placeholder for an empty
     * slot.
     */
    private static class MemberAdapter extends RecyclerView.Adapter {
        // 展示的成员数据
        private GangUpTeamData team;

        /**
         * A padded copy of team.playerList. team itself is still read for the leader id, the
         * player limit and the real player count.
         */
        private List<GangUpTeamMember> members;

        // 是否已经出现过+号标识
        private boolean addSlotShown = false;

        /**
         * Read once at construction and used by adjustWidth for every cell.
         */
        private int screenWidth;

        MemberAdapter(Context context) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        /**
         * Null input is ignored. The copy means later changes to team.playerList show only after
         * the next call. One null is added when the team is below its limit, then the list is
         * padded to four. For example, 2 players with limit 4 gives 3, then 4 items. 4 players
         * with limit 5 gives 5 items and no padding, so a fifth cell starts a second row.
         */
        public void setTeamData(GangUpTeamData data) {
            if (data != null) {
                this.team = data;
                this.members = new ArrayList<>(team.playerList);
                if (members.size() < team.getPlayerLimitNum()) {
                    members.add(null);
                }
                int size = 4 - members.size();
                for (int i = 0; i < size; ++i) {
                    members.add(null);
                }
            }
        }

        public TeamMemberViewHolder createMemberViewHolder(
                ViewGroup parent,
                int viewType) {
            return new TeamMemberViewHolder(
                    LayoutInflater
                            .from(parent.getContext())
                            .inflate(
                                    AppResources.Layout2.item_team_invite_top,
                                    parent,
                                    false
                            )
            );
        }

        public void bindMember(
                final TeamMemberViewHolder holder,
                final int position) {
            // 分割线
            if (position == 3) {
                holder.splitView.setVisibility(View.INVISIBLE);
            } else if (position < (team.playerList.size() + 1)) {
                holder.splitView.setVisibility(View.VISIBLE);
            } else {
                holder.splitView.setVisibility(View.INVISIBLE);
            }
            if (members == null) {
                showEmptySlot(holder, position);
            } else {
                GangUpTeamMember member = members.get(position);
                if (member == null) {
                    showEmptySlot(holder, position);
                } else {
                    // 先显示，下面根据条件再关闭某些视图
                    showMemberViews(holder);
                    // 踢人
                    if (String.valueOf(team.leaderUserID).equals(AccountMgr.getInstance().getPlatformAccountInfo().userId)
                            && member.userId != team.leaderUserID) {
                        // 是队长
                        holder.kickIcon.setVisibility(View.VISIBLE);
                        // Reached only when the signed-in account's userId string equals the
                        // leader id and this row is not the leader. The listener is rebound on
                        // every bind because holders are recycled, and the else branch clears it.
                        holder.kickIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmKick(
                                        holder.itemView.getContext(),
                                        "是否将玩家" + member.name + "踢出队伍",
                                        member.userId
                                );
                            }
                        });
                    } else {
                        holder.kickIcon.setVisibility(View.GONE);
                        holder.kickIcon.setOnClickListener(null);
                    }
                    // 准备状态点, 首先按照队长、准备分三个状态
                    if (member.userId == team.leaderUserID) {
                        // The leader always gets the homeowner sign whatever its status; for other
                        // members, status 0 hides the sign and any other value shows the prepare
                        // icon.
                        holder.signIcon.setVisibility(View.VISIBLE);
                        holder.signIcon.setBackgroundResource(AppResources.DrawableRes2.team_invite_icon_homeowners);
                    } else {
                        if (member.status == 0) {
                            holder.signIcon.setVisibility(View.GONE);
                        } else {
                            holder.signIcon.setVisibility(View.VISIBLE);
                            holder.signIcon.setBackgroundResource(AppResources.DrawableRes2.team_invite_icon_prepare);
                        }
                    }
                    // 头像
                    ImageLoader.getInstance().displayImage(member.avatarUrl, holder.avatarView, ImageOptions.DEFAULT_OPTIONS);
                    // Tapping an avatar opens that member's home page.
                    holder.avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomePageActivity.startHomePageActivity(v.getContext(), member.userId);
                        }
                    });
                    // 昵称
                    holder.nicknameText.setText(member.name);
                    //性别
                    if (member.gender == 1) {
                        // Only gender 1 and 2 have icons; any other value hides the gender icon.
                        holder.sexIcon.setVisibility(View.VISIBLE);
                        holder.sexIcon.setBackgroundResource(AppResources.DrawableRes2.contact_male);
                    } else if (member.gender == 2) {
                        holder.sexIcon.setVisibility(View.VISIBLE);
                        holder.sexIcon.setBackgroundResource(AppResources.DrawableRes2.contact_female);
                    } else {
                        holder.sexIcon.setVisibility(View.GONE);
                    }
                    // 认证
                    if (member.divInfo != null) {
                        // certContainer is already made visible by showMemberViews; here the
                        // picture and text are shown or hidden one by one.
                        holder.certPic.setVisibility(View.VISIBLE);
                        holder.certText.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(member.divInfo.mUrl, holder.certPic, ImageOptions.DEFAULT_OPTIONS);
                        holder.certText.setText(member.divInfo.mName);
                    } else {
                        holder.certPic.setVisibility(View.GONE);
                        holder.certText.setVisibility(View.GONE);
                    }
                    //语音
                    GangUpManager.RealtimeVoiceStatus status = GangUpManager.getInstance().getVoiceStatus(member.userId);
                    // Statuses other than these three load nothing, so the mic icon keeps whatever
                    // this recycled holder showed before.
                    switch (status) {
                        case Open:
                            //开麦
                            Glide.with(holder.itemView.getContext())
                                    .load(AppResources.DrawableRes2.team_icon_user_status_microphone_use)
                                    .into(holder.micStatusIcon);
                            break;
                        case Close:
                            //关麦
                            Glide.with(holder.itemView.getContext())
                                    .load(AppResources.DrawableRes2.team_icon_user_status_microphone_stop)
                                    .into(holder.micStatusIcon);
                            break;
                        case Speaking:
                            //正在说话
                            Glide.with(holder.itemView.getContext())
                                    .load(AppResources.DrawableRes2.team_icon_user_statusmicrophone_speaking)
                                    .into(holder.micStatusIcon);
                            break;
                    }
                }
            }
        }

        // 显示成员视图
        void showMemberViews(TeamMemberViewHolder holder) {
            // Shows everything first, so the bind above only has to hide views. Clearing
            // addSlotShown lets the next empty slot bound after a member show the add button.
            holder.signIcon.setVisibility(View.VISIBLE);
            holder.stateView.setVisibility(View.VISIBLE);
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.sexIcon.setVisibility(View.VISIBLE);
            holder.nicknameText.setVisibility(View.VISIBLE);
            holder.kickIcon.setVisibility(View.VISIBLE);
            holder.certContainer.setVisibility(View.VISIBLE);
            // 隐藏加入按钮
            holder.addIcon.setVisibility(View.GONE);
            addSlotShown = false;
        }

        // 显示空槽位
        void showEmptySlot(TeamMemberViewHolder holder, int position) {
            // Within one pass over positions in order, only the first empty slot after a member
            // shows the add button. It is also hidden with no hall selected or when position
            // equals the player limit. For example, with 2 players and limit 4, slot 2 shows the
            // button and slot 3 does not. With 3 players and limit 3, the single padded slot is at
            // position 3, equal to the limit, so it is hidden.
            holder.signIcon.setVisibility(View.GONE);
            holder.stateView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.GONE);
            holder.sexIcon.setVisibility(View.GONE);
            holder.nicknameText.setVisibility(View.GONE);
            holder.kickIcon.setVisibility(View.GONE);
            holder.certContainer.setVisibility(View.GONE);
            holder.addIcon.setVisibility(View.VISIBLE);
            if (addSlotShown || GangUpManager.getInstance().getSelectedHallId() == -1
                    || team.getPlayerLimitNum() == position) {
                // 已出现过+号、未选频道或已到人数上限时隐藏
                holder.addIcon.setVisibility(View.GONE);
            }
            // 状态置true
            addSlotShown = true;
            // The listener is attached only when the icon is visible.
            if (holder.addIcon.getVisibility() == View.VISIBLE) {
                holder.addIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 邀请好友
                        GangUpChannelPlayerListActivity.launch(v.getContext(), GangUpManager.getInstance().getSelectedHallId());
                    }
                });
            }
        }

        // 提示是否踢人
        private void confirmKick(Context context, String content, final long userId) {
            // Confirming dispatches NOTIFY_ROOM_SEND_TEAM_QUICK with the user id; the kick itself
            // is left to whoever receives that event.
            DialogHelper.showCustomDialog(context, null,
                    content,
                    "取消", "确认",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Any button other than the negative one counts as a confirm.
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                dialog.dismiss();
                            } else {
                                EventDispatcher.getInstance().sendEvent(EventId.NOTIFY_ROOM_SEND_TEAM_QUICK, userId);
                                dialog.dismiss();
                            }
                        }
                    }
            );
        }

        @Override
        public int getItemCount() {
            // Zero until the first non-null setTeamData, so no cells are bound before then.
            return members == null ? 0 : members.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindMember((TeamMemberViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createMemberViewHolder(parent, viewType);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            // The width is set each time a holder is attached, so recycled holders also get the
            // quarter width.
            adjustWidth((TeamMemberViewHolder) holder);
        }

        /**
         * 调整宽度，每个成员占屏幕宽度的四分之一
         *
         * @param holder 成员视图
         */
        public void adjustWidth(TeamMemberViewHolder holder) {
            // Runs the base adapter's attach callback, because this method is called from the
            // overridden onViewAttachedToWindow.
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams params = holder.container.getLayoutParams();
            // For example, a 1080 px wide screen gives 270 px per cell, so the four columns fill
            // the screen width.
            params.width = screenWidth / 4;
            holder.container.setLayoutParams(params);
        }

    }

    /**
     * Looks up every child view once when the holder is created, so binding needs no further
     * lookups.
     */
    private static class TeamMemberViewHolder extends RecyclerView.ViewHolder {
        // 约束布局
        private ConstraintLayout container;
        // 准备
        private ImageView signIcon;
        // 遮挡、状态视图
        private View stateView;
        // 头像
        private ImageView avatarView;
        // 性别
        private ImageView sexIcon;
        // 昵称
        private TextView nicknameText;
        // 踢出
        private ImageView kickIcon;
        // 认证容器
        private LinearLayout certContainer;
        // 认证图标
        private ImageView certPic;
        // 认证文字
        private TextView certText;
        // 添加图标
        private ImageView addIcon;
        // 分割线
        private View splitView;
        // 麦克风状态
        private ImageView micStatusIcon;

        public TeamMemberViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(AppResources.ViewIds.container);
            signIcon = itemView.findViewById(AppResources.ViewIds.tv_sign);
            stateView = itemView.findViewById(AppResources.ViewIds.tgt_image_state_view);
            avatarView = itemView.findViewById(AppResources.ViewIds.avatar);
            sexIcon = itemView.findViewById(AppResources.ViewIds.sex_state);
            nicknameText = itemView.findViewById(AppResources.ViewIds.tv_nickname);
            kickIcon = itemView.findViewById(AppResources.ViewIds.iv_out_icon);
            certContainer = itemView.findViewById(AppResources.ViewIds.cert_container);
            certPic = itemView.findViewById(AppResources.ViewIds.iv_cert_pic);
            certText = itemView.findViewById(AppResources.ViewIds.tv_cert_content);
            addIcon = itemView.findViewById(AppResources.ViewIds.iv_add);
            splitView = itemView.findViewById(AppResources.ViewIds.split_view);
            micStatusIcon = itemView.findViewById(AppResources.ViewIds.mic_status);
        }
    }
}
