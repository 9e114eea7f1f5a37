/*
 * Header strip of the season overview showing the role name, a level label, the server name, a
 * season image, an online-state icon and a more indicator. The views are inflated and looked up
 * once in initView. setData fills them and records roleId and roleAreaId, which the name
 * container's click handler later passes to the registered listener together with the clicked
 * view. The listener is checked at click time, so it can be set before or after setData.
 */
package com.tencent.gamehelper.personcenter.battle.pg.seasonoverview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.seasonoverview.OnClickRoleAndServerNameListener;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.SeasonData;
import com.tencent.gamehelper.utils.GlideUtil;

/**
 * 顶部的用户名控件，使用静态布局
 */
public class SeasonOverviewHeadView extends FrameLayout {
    private ViewGroup roleNameContainer;
    private TextView lvText;
    private TextView tvRoleName;
    private TextView tvServerName;
    private ImageView ivOnlineState;
    private ImageView ivRoleMore;

    /**
     * Reported on click. roleAreaId changes only when setData gets non-null seasonData; otherwise
     * the previous value is kept, which is 0 before any data.
     */
    private long roleId;
    private long roleAreaId;

    private OnClickRoleAndServerNameListener onClickRoleAndServerNameListener;

    private ImageView ivSeasonName;

    public SeasonOverviewHeadView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SeasonOverviewHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SeasonOverviewHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_season_overview_head, this);

        roleNameContainer = findViewById(R.id.ll_role_name_container);
        tvRoleName = findViewById(R.id.tv_role_name);
        tvServerName = findViewById(R.id.tv_server_name);
        ivOnlineState = findViewById(R.id.iv_online_state);
        ivRoleMore = findViewById(R.id.iv_role_more);
        ivSeasonName = findViewById(R.id.iv_season);
        lvText = findViewById(R.id.lv_text);

        roleNameContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks with no listener registered are ignored.
                if (onClickRoleAndServerNameListener != null) {
                    onClickRoleAndServerNameListener.onClickRoleAndServerName(roleNameContainer,roleId, roleAreaId);
                }
            }
        });
    }

    public void setData(long roleId, SeasonData seasonData, String roleName, int onlineState, boolean isMaster) {
       // Passes an empty level label, so the level text view is cleared.
       setData(roleId,seasonData,roleName,onlineState,isMaster,"");
    }
    public void setOnClickRoleAndServerNameListener(OnClickRoleAndServerNameListener onClickRoleAndServerNameListener){
        this.onClickRoleAndServerNameListener = onClickRoleAndServerNameListener;
    }
    public void setData(long roleId, SeasonData seasonData, String roleName, int onlineState, boolean isMaster, String lvText) {
        this.roleId = roleId;
        tvRoleName.setText(roleName);
        this.lvText.setText(lvText);
        // With null seasonData the server name, season image and area id are left as they were.
        if (seasonData != null) {
            tvServerName.setText(seasonData.roleAreaName);
            GlideUtil.with(getContext()).load(seasonData.seasonImageUrl).into(ivSeasonName);
            roleAreaId = seasonData.roleAreaId;
        }
        setupOnlineState(ivOnlineState, onlineState);

        // The more indicator shows only when isMaster is true.
        if(isMaster){
            ivRoleMore.setVisibility(VISIBLE);
        }else{
            ivRoleMore.setVisibility(GONE);
        }
    }

    public void hideSeasonName() {
        if (ivSeasonName != null) {
            ivSeasonName.setVisibility(GONE);
        }
    }

    /**
     * Shows or removes the whole name container, which also removes its click target.
     */
    public void SetHeadVisibility(boolean visibility){
        if(roleNameContainer != null){
            roleNameContainer.setVisibility(visibility? View.VISIBLE: View.GONE);
        }
    }

    /**
     * Maps the state code to an icon: 1 uses smoba_online, 2 uses role_social_online, and any
     * other value, including 0 or negatives, falls back to smoba_offline.
     */
    static void setupOnlineState(ImageView image, int state) {
        switch (state) {
            case 1:
                image.setImageResource(R.drawable.smoba_online);
                break;
            case 2:
                image.setImageResource(R.drawable.role_social_online);
                break;
            default:
                image.setImageResource(R.drawable.smoba_offline);
        }
    }
}
