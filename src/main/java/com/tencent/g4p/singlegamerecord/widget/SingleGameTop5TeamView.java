/*
 * Shows one team's rank and a vertical list of member rows. setData copies the given players into
 * the view's own list, records the rank and calls refreshMembers, which clears the container and
 * builds one SingleGameTop5TeamMemberView per non-null player.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;

import java.util.ArrayList;

/**
    对局记录界面 - 战队的视图
 */
public class SingleGameTop5TeamView extends FrameLayout {
    protected TextView                                          rankView = null;    // 排名
    protected LinearLayout                                      memberContainer = null; // 队员容器

    /**
     * A separate list: setData clears it and copies the caller's elements in, so later changes to
     * the caller's list do not alter what is shown.
     */
    protected ArrayList<RecordDetailModel.ClassicsPlayer>       members = new ArrayList<>();    // 队员数据

    protected int                                               rank = 0;           // 名次

    public SingleGameTop5TeamView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SingleGameTop5TeamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleGameTop5TeamView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    protected void initViews() {
        // 加载视图
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_top5_team, this, true);

        // 排名
        rankView = findViewById(R.id.team_rank);

        // 队员数组
        memberContainer = findViewById(R.id.member_container);
    }

    /**
     * datas must not be null, since addAll is called on it; members and rank are both set before
     * refreshMembers because it reads both.
     */
    public void setData(int rk, ArrayList<RecordDetailModel.ClassicsPlayer> datas) {
        members.clear();
        members.addAll(datas);
        rank = rk;
        refreshMembers();
    }

    protected void refreshMembers() {
        // 排名
        rankView.setText("# " + rank);
        // 队员数组
        memberContainer.removeAllViews();
        for (int i = 0; i < members.size(); ++i) {
            RecordDetailModel.ClassicsPlayer player = members.get(i);
            // Null entries are skipped, so the number of rows can be smaller than the list size.
            if (player == null) continue;
            SingleGameTop5TeamMemberView pview = new SingleGameTop5TeamMemberView(getContext());
            pview.setTeamMemberData(player);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every row, including the first, gets a 23 dp top margin, converted to pixels for the
            // device's density.
            params.topMargin = DeviceUtils.dp2px(getContext(), 23.0F);
            memberContainer.addView(pview, params);
        }
    }
}
