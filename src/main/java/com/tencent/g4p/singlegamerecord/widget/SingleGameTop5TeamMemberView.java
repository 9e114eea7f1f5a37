/*
 * Shows a compact teammate row for a top-five team: avatar, role name, rating, eliminations,
 * damage and survival time from a ClassicsPlayer. Each constructor inflates the layout, sets the
 * fixed cell labels and wires the avatar tap once; setTeamMemberData stores the model and bindData
 * fills the values. An avatar tap is blocked by a toast for private players or missing
 * authorization, otherwise it opens that player's battle record. SingleGameTop5TeamView creates
 * one of these per player.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class SingleGameTop5TeamMemberView extends FrameLayout {
    /**
     * Read by the avatar click handler at tap time, so it always reflects the latest
     * setTeamMemberData call.
     */
    private RecordDetailModel.ClassicsPlayer    memberData = null;              // 队员数据模型
    // 视图元素
    private RoundedImageView                    avatarView = null;              // 头像
    private TextView                            nameView = null;                // 用户名
    private SingleGameLiteDataView              commentView = null;             // 评分
    private SingleGameLiteDataView              killView = null;                // 淘汰
    private SingleGameLiteDataView              damageView = null;              // 伤害
    private SingleGamePlayerGameTimeView        timeView = null;                // 游戏时间

    public SingleGameTop5TeamMemberView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SingleGameTop5TeamMemberView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleGameTop5TeamMemberView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The cell labels are set once here because they do not depend on the player, so bindData only
     * has to write values.
     */
    private void initViews() {
        // 加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_top5_team_member, this, true);

        // 头像
        avatarView = findViewById(R.id.player_avatar);
        avatarView.setOval(true);

        // 用户名
        nameView = findViewById(R.id.player_name);

        // 评分
        commentView = findViewById(R.id.player_comment);

        // 淘汰
        killView = findViewById(R.id.kill_view);

        // 伤害
        damageView = findViewById(R.id.damage_view);

        // 时间
        timeView = findViewById(R.id.time_view);

        commentView.setTip("评价");
        killView.setTip("淘汰");
        damageView.setTip("伤害");
        // Privacy is checked before authorization, so a private player always gets the hide tip.
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (memberData.isPrivacy) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.player_hide_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!memberData.hasPersonalAuth) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.toast_gamedata_noauth), Toast.LENGTH_SHORT).show();
                    return;
                }
                BattleRecordActivity.openBattleRecord(getContext(), DataUtil.optLong(memberData.userId),   memberData.roleId);
            }
        });
    }

    /**
     * Skips all binding when there is no model or the host Activity is finishing or destroyed,
     * leaving the views as they were.
     */
    private void bindData() {
        if (memberData == null) return;
        Context context = getContext();
        if (context == null) return;
        if (context instanceof Activity) {
            Activity ac = (Activity)context;
            if (ac.isFinishing() || ac.isDestroyed()) return;
        }
        // 绑定头像
        BaseRequestOptions<RequestOptions> opt = new RequestOptions();
        // Keeps Glide from decoding the avatar into a hardware bitmap, so it stays drawable by the
        // rounded view.
        opt.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(memberData.roleIcon).apply(opt).into(avatarView);
        // 用户名
        nameView.setText(memberData.roleName);
        // 评分
        commentView.setValue(memberData.ratingLetter);
        // Same rule as the full member row: any rating containing "s" in either case, such as "S"
        // or "SS", gets the gradient.
        if (memberData.ratingLetter.toLowerCase().contains("s")) {
            commentView.setValueGradient(ContextCompat.getColor(context, R.color.CgBrand_600), Color.parseColor("#ff9900"));
        } else {
            // Forced white so a reused row does not keep a gradient from an earlier S rating.
            commentView.setValueTextColor(Color.WHITE);
        }
        // 淘汰
        killView.setValue(Integer.toString(memberData.eliminations));
        // 伤害
        damageView.setValue(Integer.toString(memberData.damage));
        // 游戏时间
        timeView.setTime(memberData.survivalTime, memberData.survivalProc);
    }

    /**
     * Unlike setMemberData, a null argument is stored; bindData then returns at its first check
     * and the views keep their earlier values.
     */
    public void setTeamMemberData(RecordDetailModel.ClassicsPlayer data) {
        memberData = data;
        bindData();
    }
}
