/*
 * Renders the sender's own team-recruit card, filling the same fields as the left-hand card from
 * the parsed RecruitMsgModel and GangUpManager config lookups, and reusing its static chip helper.
 * It has no join action; instead it shows a progress bar or an error icon according to the
 * message's send status. All data flows through bindData into the views found by initViews.
 */
package com.tencent.g4p.chat.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.tencent.gamehelper.utils.GlideUtil;

/**
 * 功能：小队分享 右侧
 */
public class TeamInviteRightChatItemView extends ChatItemViewV2 {

    /**
     * Same text rows as the left card: name, member count and three detail lines.
     */
    private TextView signText,memberNumText,firContentText,secContentText,thirdContentText;
    //分段等级
    private ImageView certPic;
    //组队标签
    private LinearLayout tagContainer;

    /**
     * Send-state indicators, toggled at the end of bindData.
     */
    private ProgressBar loadingBar;
    private ImageView errorIcon,bgImage;


    public TeamInviteRightChatItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        signText=findViewById(R.id.tv_sign);
        certPic=findViewById(R.id.cert_pic);
        memberNumText=findViewById(R.id.tv_member_num);
        firContentText=findViewById(R.id.fir_content);
        secContentText=findViewById(R.id.sec_content);
        thirdContentText=findViewById(R.id.third_content);
        tagContainer=findViewById(R.id.tag_container);
        loadingBar = findViewById(R.id.loading);
        errorIcon = findViewById(R.id.error);
        bgImage = findViewById(R.id.iv_bg);
    }

    @Override
    protected void bindData() {
        // A missing wrapper, info or parsed model returns before any view, including the send
        // indicators, is updated.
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
        if(TextUtils.isEmpty(msgModel.name)){
            signText.setText("");
        }else{
            signText.setText(msgModel.name);
        }
        TeamSizeCfgInfo teamSizeCfgInfo=GangUpManager.getInstance().getTeamSizeCfg(msgModel.teamSizeType);
        // With no team-size config the count keeps its earlier text; otherwise it reads like
        // "2/4".
        if(teamSizeCfgInfo!=null){
            memberNumText.setText(msgModel.memberCount + "/" + teamSizeCfgInfo.getSize());
        }
        ModeCfgInfo modeCfgInfo=GangUpManager.getInstance().getModeCfg(msgModel.mode);
        String modeName="";
        if(modeCfgInfo!=null){
            modeName=modeCfgInfo.getName();
        }
        MapCfgInfo mapCfgInfo=GangUpManager.getInstance().getMapCfg(msgModel.mapType);
        // Placeholder when no map name; the map alone without a mode, or when mode and map names
        // together reach 8 characters (4 + 4); otherwise "mode-map", as with 2 + 4 = 6.
        if(mapCfgInfo!=null&&!TextUtils.isEmpty(mapCfgInfo.getName())){
            if(TextUtils.isEmpty(modeName)){
                firContentText.setText(mapCfgInfo.getName());
            }else{
                String tempName=modeName+mapCfgInfo.getName();
                if(tempName.length()>=8){
                    firContentText.setText(mapCfgInfo.getName());
                }else{
                    firContentText.setText(modeName+"-"+mapCfgInfo.getName());
                }
            }
        }else{
            firContentText.setText("---");
        }
        FppCfgInfo fppCfgInfo=GangUpManager.getInstance().getFppCfg(msgModel.fppType);
        if(fppCfgInfo!=null&&!TextUtils.isEmpty(fppCfgInfo.getName())){
            secContentText.setText(fppCfgInfo.getName());
        }else{
            secContentText.setText("---");
        }
        DivCfgInfo divCfgInfo=GangUpManager.getInstance().getDivCfg(msgModel.minSegmentLevel);
        // The division name gets an "and above" suffix; its icon loads whenever the config exists.
        if(divCfgInfo!=null&&!TextUtils.isEmpty(divCfgInfo.getName())){
            thirdContentText.setText(divCfgInfo.getName() + "  以上");
        }else{
            thirdContentText.setText("---");
        }
        if (divCfgInfo != null) {
            GlideUtil.with(getContext()).load(divCfgInfo.getUrl()).into(certPic);
        }
        // With no map config the background image is left unchanged.
        if (mapCfgInfo != null) {
            GlideUtil.with(getContext()).load(mapCfgInfo.getLongUrl()).into(bgImage);
        }

        // At most three label keys are resolved; unknown ones become empty chips. Clearing first
        // keeps chips from accumulating across binds.
        if(null!=msgModel.labels){
            int tagSize=msgModel.labels.size()>3?3:msgModel.labels.size();
            String[] labels =new String[tagSize];
            for (int i=0;i<tagSize;i++) {
                LabelCfgInfo labelCfgInfo = GangUpManager.getInstance().getLabelCfg(msgModel.labels.get(i));
                if (labelCfgInfo == null) {
                    labels[i] = "";
                } else {
                    labels[i] = labelCfgInfo.getName();
                }
            }
            tagContainer.removeAllViews();
            TeamInviteLeftChatItemView.addTagViews(tagContainer, labels);
        } else {
            tagContainer.removeAllViews();
        }
        // 0: sent, 1: sending, 2: failed
        int sendStatus = msgWrapper.sendStatus;
        // Any other status value leaves both indicators as they were.
        switch (sendStatus) {
            case 0:
                loadingBar.setVisibility(View.INVISIBLE);
                errorIcon.setVisibility(View.INVISIBLE);
                break;
            case 1:
                loadingBar.setVisibility(View.VISIBLE);
                errorIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                loadingBar.setVisibility(View.INVISIBLE);
                errorIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_team_invite_right_view;
    }
}
