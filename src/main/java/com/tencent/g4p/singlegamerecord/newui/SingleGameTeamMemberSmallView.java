/*
 * Shows a compact row for one teammate in a match record: round avatar, name, rating image,
 * eliminations, damage and time. setMemberData stores a ClassicsPlayer and calls refreshUi, which
 * fills the views from it unless the hosting activity is closing. A tap on the avatar opens that
 * player's battle record. Two checks on the stored player can stop this and show a toast instead.
 */
package com.tencent.g4p.singlegamerecord.newui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.g4p.singlegamerecord.widget.SingleGameLiteDataView;
import com.tencent.g4p.singlegamerecord.widget.SingleGameLiteImgDataView;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class SingleGameTeamMemberSmallView extends FrameLayout
{
    //队员头像
    private RoundedImageView avatar = null;
    //队员名称
    private TextView playerName = null;
    //队员数据
    private SingleGameLiteImgDataView commentView = null;
    private SingleGameLiteDataView killView = null;
    private SingleGameLiteDataView damageView = null;
    private SingleGameSmallGameTimeView timeView = null;

    //队员的详细数据
    private RecordDetailModel.ClassicsPlayer memberData = null;

    public SingleGameTeamMemberSmallView(@NonNull Context context)
    {
        super(context);
        initViews();
    }

    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_team_member_small, this, true);
        avatar = findViewById(R.id.player_avatar);
        avatar.setOval(true);
        playerName = findViewById(R.id.player_name);
        //队员评价
        commentView = findViewById(R.id.player_comment);
        killView = findViewById(R.id.kill_view);
        //队员伤害
        damageView = findViewById(R.id.damage_view);
        timeView = findViewById(R.id.time_view);

        // The listener is set once and reads memberData when clicked, so it uses the player set
        // most recently.
        avatar.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Privacy is checked before authorisation, so a private player gets the
                // hidden-player toast even if authorisation is also missing.
                if(memberData.isPrivacy)
                {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.player_hide_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!memberData.hasPersonalAuth)
                {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.toast_gamedata_noauth), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The user id is converted with DataUtil.optLong, and the role id is passed as
                // stored.
                BattleRecordActivity.openBattleRecord(getContext(),
                        DataUtil.optLong(memberData.userId),
                        memberData.roleId);
            }
        });
    }

    private void refreshUi()
    {
        if(memberData == null)
        {
            return;
        }

        Context context = getContext();
        if(context == null)
        {
            return;
        }
        // A finishing or destroyed activity stops the refresh before any image load or view update
        // starts.
        if(context instanceof Activity)
        {
            Activity activityContext = (Activity) context;
            if(activityContext.isFinishing() || activityContext.isDestroyed())
            {
                return;
            }
        }

        //加载玩家头像
        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        // Hardware bitmaps are disallowed, so the decoded avatar is an ordinary bitmap whose
        // pixels can be read by software drawing.
        requestOptions.disallowHardwareConfig();
        GlideUtil.with(getContext())
                .load(memberData.roleIcon)
                .apply(requestOptions)
                .into(avatar);

        //设置玩家名称
        playerName.setText(memberData.roleName);

        //设置评价
        commentView.setTipTextColor(getContext().getResources().getColor(R.color.Black_A45));
        commentView.setTip("评价");
        // The rating appears as an image from ratingRaw rather than as text. Its value-to-tip
        // margin is -2, while the number tiles use 2.5.
        commentView.setValueImage(memberData.ratingRaw);
        commentView.setMarginValueToTip(-2);

        //击杀
        killView.setTipTextColor(getContext().getResources().getColor(R.color.Black_A45));
        // Caption and value colours are set on every refresh, before the text is written.
        killView.setValueTextColor(getContext().getResources().getColor(R.color.Black_A85));
        killView.setTip("淘汰");
        killView.setValue(Integer.toString(memberData.eliminations));
        killView.setMarginValueToTip(2.5f);

        //物伤
        damageView.setTipTextColor(getContext().getResources().getColor(R.color.Black_A45));
        damageView.setValueTextColor(getContext().getResources().getColor(R.color.Black_A85));
        damageView.setTip("伤害");
        damageView.setValue(Integer.toString(memberData.damage));
        damageView.setMarginValueToTip(2.5f);

        //游戏时间
        timeView.setTime(memberData.survivalTime);
    }

    //设置队员的对战数据
    public void setMemberData(RecordDetailModel.ClassicsPlayer memberData)
    {
        // Null input is ignored, so the previous player and display stay as they were.
        if(memberData == null)
        {
            return;
        }
        this.memberData = memberData;
        refreshUi();
    }

    /**
     * This constructor is used when the view is inflated from XML, and like the others it calls
     * initViews.
     */
    public SingleGameTeamMemberSmallView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public SingleGameTeamMemberSmallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
