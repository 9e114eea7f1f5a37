/*
 * Static helpers that fill the header parts of a chat row from a message wrapper: the avatar with
 * a gender badge, the team icon and member count, a certification icon, the division picture and
 * name, and the game role name. Each binder picks the sender type from msgInfo.teamId, where -1
 * means a channel user and any other value a team member. Content for self-sent messages goes on
 * the right and content for others on the left. Tapping the avatar opens a bottom choice menu
 * built in the shared menuItems map. The three bind methods catch any exception, so a failed
 * sender cast leaves the header partly bound instead of failing the row.
 */
package com.tencent.g4p.chat.itemview.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.base.dialog.BottomDialogHelper;
import com.tencent.common.log.TLog;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.g4p.chat.ChatUtils;
import com.tencent.g4p.chat.model.MsgInfoV2;
import com.tencent.g4p.chat.presenter.HallChatPresent2;
import com.tencent.g4p.gangup.model.DivCfgInfo;
import com.tencent.g4p.gangup.model.GangUpTeamMember;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.utils.ImageOptions;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.TGTToast;

import java.util.LinkedHashMap;

public class ChatHeaderHelper {

    /**
     * One map shared by every menu. showActionMenu clears and refills it on each call, and its
     * insertion order fixes the order of the entries, from id 1 to 4.
     */
    private static LinkedHashMap<Integer, CharSequence> menuItems = new LinkedHashMap<>();

    public static void bindAvatar(View view, MsgInfoV2.MsginfoWrapper wrapper) {
        try {
            // teamId -1 marks a channel message whose sender is a ChannelUser; otherwise the
            // sender is cast to GangUpTeamMember. A mismatch throws into the catch below before
            // the avatar click listener is set.
            if (wrapper.msgInfo.teamId == -1) {
                MsgInfoV2.ChannelUser user = (MsgInfoV2.ChannelUser) wrapper.msgInfo.sender;
                loadAvatar(view, user.userIcon, user.gender);
            } else {
                GangUpTeamMember member = (GangUpTeamMember) wrapper.msgInfo.sender;
                loadAvatar(view, member.avatarUrl, member.gender);
            }
            view.findViewById(R.id.avatar).setOnClickListener((v) -> {
                showActionMenu(v.getContext(), wrapper);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the menu for the tapped sender. View profile is always offered. Invite to team and
     * apply to join are offered only for channel messages from another user. Remove from chat room
     * is offered only when HallChatPresent2.isManager is also true.
     */
    static void showActionMenu(Context context, MsgInfoV2.MsginfoWrapper wrapper) {
        menuItems.clear();
        menuItems.put(1, "查看资料");
        if (wrapper.msgInfo.teamId == -1 && !wrapper.isMyself) {
            menuItems.put(2, "邀请入队");
            menuItems.put(3, "申请入队");
            if (HallChatPresent2.isManager) {
                menuItems.put(4, "请离聊天室");
            }
        }
        BottomDialogHelper.showChoiceDialog(
                context
                , menuItems
                , id -> {
                    switch (id) {
                        case 1:
                            HomePageActivity.startHomePageActivity(context, wrapper.msgInfo.sender.userId);
                            break;
                        case 2:
                            if (!NetworkUtil2.isNetworkAvailable(PushRegistrar.getInstance().getContext())) {
                                TGTToast.showToast("网络不可用，请检查网络");
                            } else {
                                ChatUtils.sendUserInvite(wrapper.msgInfo.sender.userId);
                            }
                            break;
                        case 3:
                            if (!NetworkUtil2.isNetworkAvailable(PushRegistrar.getInstance().getContext())) {
                                TGTToast.showToast("网络不可用，请检查网络");
                            } else {
                                ChatUtils.applyToJoinTeam(wrapper.msgInfo.sender.userId);
                            }
                            break;
                        case 4:
                            if (!NetworkUtil2.isNetworkAvailable(PushRegistrar.getInstance().getContext())) {
                                TGTToast.showToast("网络不可用，请检查网络");
                            } else {
                                ChatUtils.sendUserKick(wrapper.msgInfo.sender.userId);
                            }
                            break;
                    }
                }
        );
    }

    /**
     * Loads the icon into the avatar view and sets the gender badge: 1 shows the male drawable, 2
     * the female one, and any other value hides the badge.
     */
    public static void loadAvatar(View view, String icon, int gender) {
        CircleImageView avatar = view.findViewById(R.id.avatar);
        ImageView imageView = view.findViewById(R.id.sex_state);
        ImageLoader.getInstance().displayImage(icon, avatar, ImageOptions.avatarOptions);
        if (gender == 1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.contact_male);
        } else if (gender == 2) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.contact_female);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    //队伍头像、队伍名
    public static void bindTeamHeader(View view, MsgInfoV2.MsginfoWrapper wrapper) {
        try {
            ImageView leftTeamIcon = (ImageView) view.findViewById(R.id.left_team_icon);
            ImageView rightTeamIcon = (ImageView) view.findViewById(R.id.right_team_icon);
            TextView tvUserNickName = (TextView) view.findViewById(R.id.tv_nick_name);
            ImageView certLeftIcon = (ImageView) view.findViewById(R.id.cert_info_left_icon);
            ImageView certRightIcon = (ImageView) view.findViewById(R.id.cert_info_right_icon);
            TextView leftTeamNum = (TextView) view.findViewById(R.id.left_team_num);
            TextView rightTeamNum = (TextView) view.findViewById(R.id.right_team_num);

            ImageView teamNameIcon;
            TextView teamNumText;
            // Self-sent rows use the right-hand team icon and count and hide the left ones; other
            // rows do the reverse. These views are made visible here before bindNameAndTeam, which
            // may hide them again, so this order matters.
            if (wrapper.isMyself) {
                leftTeamIcon.setVisibility(View.GONE);
                leftTeamNum.setVisibility(View.GONE);
                rightTeamIcon.setVisibility(View.VISIBLE);
                rightTeamNum.setVisibility(View.VISIBLE);
                teamNameIcon = rightTeamIcon;
                teamNumText = rightTeamNum;
                bindNameAndTeam(wrapper, teamNameIcon, teamNumText, tvUserNickName);
            } else {
                leftTeamNum.setVisibility(View.VISIBLE);
                leftTeamIcon.setVisibility(View.VISIBLE);
                rightTeamIcon.setVisibility(View.GONE);
                rightTeamNum.setVisibility(View.GONE);
                teamNameIcon = leftTeamIcon;
                teamNumText = leftTeamNum;
                bindNameAndTeam(wrapper, teamNameIcon, teamNumText, tvUserNickName);

            }
            // Only the first certification item supplies the icon; a null or empty list gives an
            // empty string, which leaves both cert icons hidden.
            String certIcon;
            if (wrapper.msgInfo.teamId == -1) {
                MsgInfoV2.ChannelUser user = (MsgInfoV2.ChannelUser) wrapper.msgInfo.sender;
                certIcon = getCertIcon(user.certInfo);
            } else {
                GangUpTeamMember member = (GangUpTeamMember) wrapper.msgInfo.sender;
                certIcon = getCertIcon(member.certInfo);
            }
            // For self the left cert icon is hidden and the right one shown, matching the side of
            // the team icon.
            if (wrapper.isMyself) {
                showCertIcon(certIcon, certLeftIcon, certRightIcon);
            } else {
                showCertIcon(certIcon, certRightIcon, certLeftIcon);
            }
        } catch (Exception e) {
            // A failed cast or missing view is only logged, so the views set before the failure
            // keep their new state.
            TLog.e("HeaderController", e.getMessage());
        }
    }

    private static void bindNameAndTeam(MsgInfoV2.MsginfoWrapper wrapper, ImageView teamIcon, TextView numText, TextView nameText) {
        // A channel user with teamId 0 gets no team icon or count; otherwise the count reads
        // members over size, so 3 members of 5 shows 3/5. Senders of team messages never show
        // them.
        if (wrapper.msgInfo.teamId == -1) {
            MsgInfoV2.ChannelUser user = (MsgInfoV2.ChannelUser) wrapper.msgInfo.sender;
            if (user.teamId == 0) {
                teamIcon.setVisibility(View.GONE);
                numText.setVisibility(View.GONE);
            } else {
                numText.setText(user.teamMemberNum + "/" + user.teamSize);
            }
            nameText.setText(user.nickName);
        } else {
            GangUpTeamMember member = (GangUpTeamMember) wrapper.msgInfo.sender;
            teamIcon.setVisibility(View.GONE);
            numText.setVisibility(View.GONE);
            nameText.setText(member.name);
        }
    }

    private static String getCertIcon(MsgInfoV2.CertInfo certInfo) {
        if (certInfo != null && certInfo.certItems != null && certInfo.certItems.size() > 0) {
            return certInfo.certItems.get(0).certIcon;
        }
        return "";
    }

    /**
     * Hides one view, then shows the other unless the icon is empty, in which case both end up
     * hidden.
     */
    private static void showCertIcon(String certIcon, ImageView hide, ImageView show) {
        hide.setVisibility(View.GONE);
        show.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(certIcon)) {
            show.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(certIcon, show, ImageOptions.iconOptions);
        }
    }


    public static void bindCertAndRole(View view, MsgInfoV2.MsginfoWrapper wrapper) {
        try {
            ImageView certInfoLeftPic = (ImageView) view.findViewById(R.id.cert_info_left_pic);
            ImageView certInfoRightPic = (ImageView) view.findViewById(R.id.cert_info_right_pic);
            TextView certInfoName = (TextView) view.findViewById(R.id.cert_info_name);
            TextView leftRoleName = (TextView) view.findViewById(R.id.left_role_name);
            TextView rightRoleName = (TextView) view.findViewById(R.id.right_role_name);

            ImageView leftOrRightPic;
            // The division picture follows the same side rule as the team icon: right for self,
            // left for others, with the other side hidden.
            if (wrapper.isMyself) {
                leftOrRightPic = certInfoRightPic;
                certInfoLeftPic.setVisibility(View.GONE);
                certInfoRightPic.setVisibility(View.VISIBLE);
            } else {
                leftOrRightPic = certInfoLeftPic;
                certInfoLeftPic.setVisibility(View.VISIBLE);
                certInfoRightPic.setVisibility(View.GONE);
            }
            if (wrapper.msgInfo.teamId == -1) {
                MsgInfoV2.ChannelUser user = (MsgInfoV2.ChannelUser) wrapper.msgInfo.sender;
                showDivision(user.divInfo, leftOrRightPic, certInfoName);
                showRoleName(
                        user.roleName
                        , leftRoleName
                        , rightRoleName
                        , wrapper.isMyself
                );
            } else {
                GangUpTeamMember member = (GangUpTeamMember) wrapper.msgInfo.sender;
                showDivision(member.divInfo, leftOrRightPic, certInfoName);
                showRoleName(
                        member.roleName
                        , leftRoleName
                        , rightRoleName
                        , wrapper.isMyself
                );
            }
        } catch (Exception e) {
            TLog.e("HeaderController", e.getMessage());
        }
    }

    private static void showDivision(DivCfgInfo divInfo, ImageView rightOrLeftPic, TextView certInfoName) {
        // Only a null divInfo hides the picture. With divInfo present, the visibility stays as
        // bindCertAndRole set it, so that setting must come first.
        if (divInfo != null) {
            ImageLoader.getInstance().displayImage(divInfo.mUrl, rightOrLeftPic, ImageOptions.iconOptions);
            certInfoName.setText(divInfo.mName);
        } else {
            rightOrLeftPic.setVisibility(View.GONE);
            certInfoName.setText("");
        }
    }

    public static void showRoleName(String role, TextView leftRoleName, TextView rightRoleName, boolean isMyself) {
        // An empty role clears both labels. Otherwise only the label on the sender's side is
        // written, with the bar facing inward: role X becomes "| X" on the right for self and "X
        // |" on the left for others.
        if (TextUtils.isEmpty(role)) {
            leftRoleName.setText("");
            rightRoleName.setText("");
        } else if (isMyself) {
            rightRoleName.setText("| " + role);
        } else {
            leftRoleName.setText(role + " |");
        }
    }
}
