/*
 * Renders a received team-recruit chat message as a card and lets the reader ask to join that
 * team. bindData parses the message into a RecruitMsgModel and resolves each config key (team
 * size, mode, map, perspective, minimum division, labels) through GangUpManager. It writes the
 * resulting names, images and up to three label chips into the views found by initViews. Tapping
 * the card checks for existing team data and otherwise asks for confirmation before requesting to
 * join the leader's team. The static chip helpers are also used by the right-hand card.
 */
package com.tencent.g4p.chat.itemview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.base.dialog.DialogHelper;
import com.tencent.g4p.chat.ChatUtils;
import com.tencent.g4p.chat.itemview.common.ChatItemViewV2;
import com.tencent.g4p.chat.model.RecruitMsgModel;
import com.tencent.g4p.gangup.GangUpManager;
import com.tencent.g4p.gangup.model.DivCfgInfo;
import com.tencent.g4p.gangup.model.FppCfgInfo;
import com.tencent.g4p.gangup.model.LabelCfgInfo;
import com.tencent.g4p.gangup.model.MapCfgInfo;
import com.tencent.g4p.gangup.model.ModeCfgInfo;
import com.tencent.g4p.gangup.model.TeamSizeCfgInfo;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.util.Arrays;

/**
 * 功能：小队分享 左侧
 */
public class TeamInviteLeftChatItemView extends ChatItemViewV2 {
    /**
     * Text rows of the card: team name, "members/size" count, and three detail lines for mode and
     * map, perspective, and minimum division.
     */
    private TextView signText, memberNumText, firContentText, secContentText, thirdContentText;
    //分段等级
    private ImageView certPic;
    //组队标签
    private LinearLayout tagContainer;
    //背景图片
    private ImageView bgImage;
    /**
     * Tappable area whose click listener, replaced on each bind, starts the join flow.
     */
    private ConstraintLayout contentLayout;

    public TeamInviteLeftChatItemView(Context context) {
        super(context);
    }

    /**
     * Appends one fixed-size chip per tag and keeps at most the first three; tags must be
     * non-null. Existing children are not removed, so callers clear the container first. With
     * three tags the row spans 7 + 55 + 10 + 55 + 10 + 55 = 192 dp.
     */
    public static void addTagViews(LinearLayout layout, String[] tags) {
        final int MAX_TAG_SIZE = 3;
        if (tags.length > MAX_TAG_SIZE) {
            tags = Arrays.copyOf(tags, MAX_TAG_SIZE);
        }
        Context context = layout.getContext();

        int rowHeight = DeviceUtils.dp2px(context, 24);
        int itemWidth = DeviceUtils.dp2px(context, 55);
        int itemStartMargin = DeviceUtils.dp2px(context, 7);
        int itemMidMargin = DeviceUtils.dp2px(context, 10);
        for (int i = 0; i < tags.length; i++) {
            TextView tagView = createTagView(tags[i], context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, rowHeight);
            // Only the first chip gets the shorter start margin; each later chip gets the wider
            // gap from its neighbour.
            if (i == 0) {
                params.leftMargin = itemStartMargin;
            } else {
                params.leftMargin = itemMidMargin;
            }
            layout.addView(tagView, params);
        }
    }

    /**
     * Builds one centred 12sp chip with fixed colours; its size comes from the layout params the
     * caller supplies.
     */
    static TextView createTagView(String tag, Context context) {
        TextView text = new TextView(context);
        text.setBackgroundColor(Color.parseColor("#F6F5F0"));
        text.setText(tag);
        text.setTextSize(12);
        text.setTextColor(Color.parseColor("#3D3C38"));
        text.setGravity(Gravity.CENTER);
        return text;
    }

    /**
     * The negative button only dismisses; any other button sends a join request to the recruit's
     * leader and then dismisses. The model is captured, so the request targets the message bound
     * when the listener was made.
     */
    private void showJoinConfirm(Context context, String message, RecruitMsgModel msgModel) {
        DialogHelper.showConfirmDialog(context, null, message, "取消", "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    dialog.dismiss();
                } else {
                    ChatUtils.applyToJoinTeam(msgModel.leaderUserID);
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        signText = findViewById(R.id.tv_sign);
        memberNumText = findViewById(R.id.tv_member_num);
        firContentText = findViewById(R.id.fir_content);
        secContentText = findViewById(R.id.sec_content);
        thirdContentText = findViewById(R.id.third_content);
        certPic = findViewById(R.id.cert_pic);
        tagContainer = findViewById(R.id.tag_container);
        contentLayout = findViewById(R.id.chat_team_invite_content);
        bgImage = findViewById(R.id.iv_bg);
    }

    @Override
    protected void bindData() {

        // A missing wrapper, message info or parse result returns before any view is touched.
        if (msgWrapper == null) {
            return;
        }
        if (msgWrapper.msgInfo == null) {
            return;
        }
        RecruitMsgModel msgModel = ChatUtils.parseRecruitModel(msgWrapper.msgInfo);
        if (msgModel == null) {
            return;
        }
        if (TextUtils.isEmpty(msgModel.name)) {
            signText.setText("");
        } else {
            signText.setText(msgModel.name);
        }
        // With no team-size config the count keeps its earlier text.
        TeamSizeCfgInfo teamSizeCfgInfo = GangUpManager.getInstance().getTeamSizeCfg(msgModel.teamSizeType);
        if (teamSizeCfgInfo != null) {
            memberNumText.setText(msgModel.memberCount + "/" + teamSizeCfgInfo.getSize());
        }
        ModeCfgInfo modeCfgInfo = GangUpManager.getInstance().getModeCfg(msgModel.mode);
        String modeName = "";
        if (modeCfgInfo != null) {
            modeName = modeCfgInfo.getName();
        }
        MapCfgInfo mapCfgInfo = GangUpManager.getInstance().getMapCfg(msgModel.mapType);
        // No usable map name shows the placeholder; no mode shows the map alone. When mode and map
        // together reach 8 characters only the map is shown, otherwise "mode-map": a 3-character
        // mode with a 5-character map totals 8 and shows just the map, while 3 + 4 = 7 shows both.
        if (mapCfgInfo != null && !TextUtils.isEmpty(mapCfgInfo.getName())) {
            if (TextUtils.isEmpty(modeName)) {
                firContentText.setText(mapCfgInfo.getName());
            } else {
                String tempName = modeName + mapCfgInfo.getName();
                if (tempName.length() >= 8) {
                    firContentText.setText(mapCfgInfo.getName());
                } else {
                    firContentText.setText(modeName + "-" + mapCfgInfo.getName());
                }
            }
        } else {
            firContentText.setText("---");
        }
        FppCfgInfo fppCfgInfo = GangUpManager.getInstance().getFppCfg(msgModel.fppType);
        if (fppCfgInfo != null && !TextUtils.isEmpty(fppCfgInfo.getName())) {
            secContentText.setText(fppCfgInfo.getName());
        } else {
            secContentText.setText("---");
        }
        // The division name gets an "and above" suffix; its icon is loaded whenever the config
        // exists, even if the name is empty.
        DivCfgInfo divCfgInfo = GangUpManager.getInstance().getDivCfg(msgModel.minSegmentLevel);
        if (divCfgInfo != null && !TextUtils.isEmpty(divCfgInfo.getName())) {
            thirdContentText.setText(divCfgInfo.getName() + "  以上");
        } else {
            thirdContentText.setText("---");
        }
        if (divCfgInfo != null) {
            GlideUtil.with(getContext()).load(divCfgInfo.getUrl()).into(certPic);
        }
        // The background uses the map's long image; with no map config the previous image stays.
        if (mapCfgInfo != null) {
            GlideUtil.with(getContext()).load(mapCfgInfo.getLongUrl()).into(bgImage);
        }

        // An unknown label key still yields a chip, with empty text. The container is cleared in
        // both branches so chips from an earlier bind don't pile up.
        if (null != msgModel.labels) {
            int tagSize = msgModel.labels.size() > 3 ? 3 : msgModel.labels.size();
            String[] labels = new String[tagSize];
            for (int i = 0; i < tagSize; i++) {
                LabelCfgInfo labelCfgInfo = GangUpManager.getInstance().getLabelCfg(msgModel.labels.get(i));
                if (labelCfgInfo == null) {
                    labels[i] = "";
                } else {
                    labels[i] = labelCfgInfo.getName();
                }
            }
            tagContainer.removeAllViews();
            addTagViews(tagContainer, labels);
        } else {
            tagContainer.removeAllViews();
        }

        // Non-null team data from GangUpManager means the user is already in a team, so a toast
        // replaces the dialog.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean teamFlag = GangUpManager.getInstance().getTeamData() != null;
                if (teamFlag) {
                    TGTToast.showToast("你已在队伍中");
                    return;
                }
                showJoinConfirm(v.getContext(), "是否加入队伍?", msgModel);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_team_invite_left_view;
    }
}
