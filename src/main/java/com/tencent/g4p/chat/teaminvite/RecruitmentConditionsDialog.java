/*
 * Shows a team's recruitment conditions in a full-width dialog at the bottom of the screen. The
 * constructor inflates the layout, finds its views and sets up the window once.
 * show(GangUpTeamData) fills in the mode, map, FPP type name, segment limit with its icon and up
 * to three label tags, then displays the dialog.
 */
package com.tencent.g4p.chat.teaminvite;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.g4p.chat.itemview.TeamInviteLeftChatItemView;
import com.tencent.g4p.gangup.GangUpManager;
import com.tencent.g4p.gangup.model.GangUpTeamData;
import com.tencent.g4p.gangup.model.GangUpTeamOptionData;
import com.tencent.g4p.gangup.model.LabelCfgInfo;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class RecruitmentConditionsDialog extends Dialog {
    private TextView content1;
    private TextView content2;
    private TextView content3;
    private TextView content4;
    private ImageView contentImg4;
    private LinearLayout content5;

    public RecruitmentConditionsDialog(@NonNull Context context) {
        super(context);

        setContentView(R.layout.dialog_recruitment_conditions);
        content1 = findViewById(R.id.content_1);
        content2 = findViewById(R.id.content_2);
        content3 = findViewById(R.id.content_3);
        content4 = findViewById(R.id.content_4);
        contentImg4 = findViewById(R.id.content_img_4);
        content5 = findViewById(R.id.content_5);

        // Gravity and width take effect only through the window attributes; the transparent
        // background lets the layout's own background show.
        WindowManager.LayoutParams wl = this.getWindow().getAttributes();

        wl.gravity = Gravity.BOTTOM; //设置重力
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;

        this.getWindow().setAttributes(wl);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//这句中要用到android.graphics.Color
    }

    /**
     * Null or empty text shows "--", so a missing value still fills its row.
     */
    private void setContent(TextView textView, String content) {
        if (TextUtils.isEmpty(content)) {
            textView.setText("--");
        } else {
            textView.setText(content);
        }
    }

    public void show(GangUpTeamData teamData) {
        // Null data returns without showing the dialog.
        if (teamData == null)
            return;

        setContent(content1, teamData.getModeName());
        setContent(content2, teamData.getMapName());
        setContent(content3, teamData.getFppTypeName());
        setContent(content4, teamData.getSegmentLimitStr());
        // The icon is hidden rather than loaded when there is no URL, so no stale image remains
        // from an earlier show.
        if (TextUtils.isEmpty(teamData.getSegmentLimitIconUrl())) {
            contentImg4.setVisibility(View.GONE);
        } else {
            contentImg4.setVisibility(View.VISIBLE);
            GlideUtil.with(getContext()).load(teamData.getSegmentLimitIconUrl()).into(contentImg4);
        }
        // Label ids are turned into names through GangUpManager's config. Only the first three are
        // used, so five labels give a three-element array; an id without config becomes an empty
        // string.
        if (teamData.teamOption == null || teamData.teamOption.labels == null || teamData.teamOption.labels.size() == 0) {
            content5.setVisibility(View.GONE);
        } else {
            content5.setVisibility(View.VISIBLE);
            GangUpTeamOptionData teamOption = teamData.teamOption;
            final String[] typeArr = new String[teamOption.labels.size() > 3 ? 3 : teamOption.labels.size()];
            int size = typeArr.length;
            for (int i = 0; i < size; i++) {
                final LabelCfgInfo info = GangUpManager.getInstance().getLabelCfg(teamOption.labels.get(i).intValue());
                if (info == null) {
                    typeArr[i] = "";
                } else {
                    typeArr[i] = info.getName();
                }
            }
            TeamInviteLeftChatItemView.addTagViews(content5, typeArr);
        }

        // Shown only after every field is filled, so the dialog never appears half populated.
        show();
    }
}
