/*
 * Renders a team invitation card. The constructor inflates the layout and binds the child views
 * and a member list adapter, setData fills them from a ChatTeamInfo, and setStyle picks which of
 * two member-count labels is visible.
 */
package com.tencent.gamehelper.ui.chatteam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamDeclarationConfig;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamOptionInfo;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.Locale;

/**
 * 战队邀请
 *
 */
public class ChatTeamInviteView extends FrameLayout {

    /**
     * Values of ChatTeamInfo.userType that choose the platform icon and the prefix of the mode
     * text; any other value hides the icon and adds no prefix.
     */
    private static final int TYPE_QQ = 1;
    private static final int TYPE_WX = 2;

    private ImageView bkgView;
    private ImageView promotionView;
    private ImageView platformView;
    private TextView declarationTextView;
    private TextView modeDescTextView;
    private TextView memberNumView;
    private TextView joinMemberNumView;
    private TeamInviteMsgMemberAdapter memberAdapter;

    public ChatTeamInviteView(Context context) {
        this(context, null);
    }

    public ChatTeamInviteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatTeamInviteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_chat_team_invite, this);
        initView();
    }

    private String getModeDesc(int type, ChatTeamOptionInfo option) {
        // Joins the platform prefix, mode name, map name and division name, skipping each part
        // whose config is null. For example, type 1 with mode A, map B and division C gives the
        // TYPE_QQ prefix, "A-B", two spaces, "C" and a fixed suffix. The dash follows the mode
        // even when the map is missing.
        StringBuilder sb = new StringBuilder();
        if (type == TYPE_QQ) {
            sb.append("QQ  ");
        } else if (type == TYPE_WX) {
            sb.append("微信  ");
        }
        if (option != null) {
            if (option.modeCfg != null) {
                sb.append(option.modeCfg.name).append("-");
            }
            if (option.mapCfg != null) {
                sb.append(option.mapCfg.name);
            }
            if (option.divLimitCfg != null) {
                sb.append("  ").append(option.divLimitCfg.name).append("以上");
            }
        }
        return sb.toString();
    }

    private void initView() {
        bkgView = findViewById(R.id.bkg_view);
        promotionView = findViewById(R.id.promotion);
        platformView = findViewById(R.id.platform);
        declarationTextView = findViewById(R.id.declaration);

        modeDescTextView = findViewById(R.id.mode_desc);
        memberNumView = findViewById(R.id.member_num);
        joinMemberNumView = findViewById(R.id.join_member_num);

        RecyclerView memberList = findViewById(R.id.member_list);
        memberList.setAdapter(memberAdapter = new TeamInviteMsgMemberAdapter());
    }

    public void setData(ChatTeamInfo teamInfo) {
        // Returns before touching any view, so a null team or option info leaves the card as it
        // was.
        if (teamInfo == null || teamInfo.optionInfo == null) {
            return;
        }
        // Background and declaration update only when their configs exist; otherwise the earlier
        // image or text stays.
        if (teamInfo.optionInfo.mapCfg != null) {
            GlideUtil.with(getContext()).load(teamInfo.optionInfo.mapCfg.imCardUrl).into(bkgView);
        }
        ChatTeamDeclarationConfig declaration = teamInfo.optionInfo.declarationCfg;
        if (declaration != null) {
            declarationTextView.setText(declaration.text);
        }
        if (teamInfo.userType == TYPE_QQ) {
            platformView.setVisibility(VISIBLE);
            platformView.setImageResource(R.drawable.cg_login_qq_light);
        } else if (teamInfo.userType == TYPE_WX) {
            platformView.setVisibility(VISIBLE);
            platformView.setImageResource(R.drawable.cg_login_wechat_light);
        } else {
            platformView.setVisibility(GONE);
        }
        promotionView.setVisibility(teamInfo.optionInfo.isPromotionMatch ? VISIBLE : GONE);
        modeDescTextView.setText(getModeDesc(teamInfo.userType, teamInfo.optionInfo));
        memberAdapter.setData(teamInfo.memberList);

        // A null member list counts as 0; 3 members give "3/4" in one label and the same count
        // with a suffix in the other, formatted with the default locale.
        int size = teamInfo.memberList == null ? 0 : teamInfo.memberList.size();
        String memberNum = String.format(Locale.getDefault(), "%d/4", size);
        memberNumView.setText(memberNum);
        String space = String.format(Locale.getDefault(), "%d/4 加入", size);
        joinMemberNumView.setText(space);
    }

    public void setStyle(boolean isJoin) {
        // Exactly one of the two count labels is visible: the join label when isJoin is true, the
        // plain count otherwise.
        memberNumView.setVisibility(isJoin ? GONE : VISIBLE);
        joinMemberNumView.setVisibility(isJoin ? VISIBLE : GONE);
    }
}
