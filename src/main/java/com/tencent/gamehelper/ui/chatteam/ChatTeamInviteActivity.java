/*
 * Shows an invitation to join a chat team: a header image, a mode description, a promotion image,
 * the member list and one action button whose label and behaviour follow the team status. The
 * ChatTeamInfo passed in the intent goes to TeamInviteViewModel, which is started and asked to
 * schedule refreshes; the activity only observes its LiveData and renders the values. Creation
 * order matters: views and the adapter must exist before observers are attached, and initData runs
 * last because it may finish the activity. A join result of 30000 moves to the team room; the full
 * and dismissed states send the user to team creation.
 */
package com.tencent.gamehelper.ui.chatteam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;
import com.tencent.gamehelper.ui.chatteam.util.ChatTeamReportUtil;
import com.tencent.gamehelper.ui.chatteam.viewmodel.TeamInviteViewModel;
import com.tencent.gamehelper.ui.chatteam.widget.AlphaGradientTransformation;
import com.tencent.gamehelper.ui.chatteam.widget.TeamInviteMemberAdapter;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;

public class ChatTeamInviteActivity extends BaseActivity {

    /**
     * Intent extra key shared by launch, which writes it, and initData, which reads it.
     */
    private static final String TEAM_INFO = "teamInfo";

    private TeamInviteViewModel viewModel;

    private ImageView headerBkg;
    private TextView modeDecsView;
    private ImageView promotionView;
    private RecyclerView memberRecyclerView;
    private ViewGroup emptyLayout;
    private TextView actionButton;

    private TeamInviteMemberAdapter memberAdapter;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        hideInternalActionBar(); //隐藏默认标题栏
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(R.layout.activity_chat_team_invite);
        initView();
        initViewModel();
        initData();
    }

    private void initData() {
        // A missing extra finishes the page at once, so the view model is never started.
        ChatTeamInfo teamInfo = (ChatTeamInfo) getIntent().getSerializableExtra(TEAM_INFO);
        if (teamInfo == null) {
            finish();
            return;
        }
        viewModel.initData(teamInfo);
        // Refreshes are scheduled only after initData has given the view model its team info.
        viewModel.scheduleRefreshTeamInfo();
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(TeamInviteViewModel.class);
        // Each observer maps one LiveData to one view or adapter call, and memberAdapter must
        // already exist, which is why initView runs first.
        viewModel.headerBkgLiveData.observe(this, url -> updateHeaderBkg(url));
        viewModel.modeDescLiveData.observe(this, desc -> modeDecsView.setText(desc));
        viewModel.promotionLiveData.observe(this, visibility -> promotionView.setVisibility(visibility));
        viewModel.teamLeaderLiveData.observe(this, leaderUserId -> memberAdapter.setLeaderUserId(leaderUserId));
        viewModel.memberListLiveData.observe(this, memberList -> memberAdapter.setData(memberList));
        viewModel.teamStatusLiveData.observe(this, status -> setTeamStatus(status));
        // The observed value is cast and unboxed to a primitive boolean before choosing show or
        // hide.
        viewModel.progressLiveData.observe(this, visible -> updateProgressStatus((boolean) visible));
        viewModel.joinRetLiveData.observe(this, data -> handleJoinResult(data));
    }

    /**
     * Status 30000 opens the team room and closes this page; any other status shows the result's
     * message as a toast.
     */
    private void handleJoinResult(DataResource<Integer> joinRet) {
        int code = joinRet.status;
        if (code == 30000) {
            ChatTeamRoomActivity.launch(this);
            finish();
        } else {
            TGTToast.showToast(joinRet.message);
        }

    }

    private void updateProgressStatus(boolean visible) {
        if (visible) {
            showProgress("");
        } else {
            hideProgress();
        }
    }

    /**
     * @param status 0:正常 1:人数已满 2:队伍已解散
     */
    private void setTeamStatus(int status) {
        if (status == 0) {
            memberRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            actionButton.setText(R.string.chat_team_invite_join);
            actionButton.setBackgroundResource(R.drawable.cg_team_room_btn168);
            actionButton.setOnClickListener((view) -> {
                ChatTeamReportUtil.reportJoinClick();
                viewModel.joinTeam();
            });
        } else if (status == 1) {
            memberRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            actionButton.setText(R.string.chat_team_invite_team_full);
            actionButton.setBackgroundResource(R.drawable.cg_team_room_btn210);
            actionButton.setOnClickListener((view) -> {
                handleCreateClick(true);
            });
        } else if (status == 2) {
            memberRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.chat_team_inivite_team_dismiss);
            actionButton.setBackgroundResource(R.drawable.cg_team_room_btn168);
            actionButton.setOnClickListener((view) -> {
                handleCreateClick(false);
            });
        }
    }

    /**
     * Reports the click, opens the creation screen and finishes, which takes this invite page off
     * the back stack.
     */
    private void handleCreateClick(boolean isTeamRoomOpen) {
        ChatTeamReportUtil.reportCreateClick(isTeamRoomOpen);
        ChatTeamSettingActivity.launchCreate(this);
        finish();
    }

    /**
     * The same drawable serves as placeholder and error image; the image is passed through
     * AlphaGradientTransformation and loaded with a non-hardware bitmap config.
     */
    private void updateHeaderBkg(String url) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.cg_team_room_header)
                .error(R.drawable.cg_team_room_header)
                .transform(new AlphaGradientTransformation())
                .disallowHardwareConfig();
        GlideUtil.with(this).load(url).apply(requestOptions).into(headerBkg);
    }

    private void initView() {
        // The top bar container is adjusted using ConstraintLayout layout params.
        StatusBarUtil.adjustTopBar(findViewById(R.id.action_bar_container), ConstraintLayout.LayoutParams.class);
        findViewById(R.id.action_bar_back).setOnClickListener((view) -> {
            finish();
        });
        headerBkg = findViewById(R.id.header_bkg);
        modeDecsView = findViewById(R.id.mode_desc);
        promotionView = findViewById(R.id.promotion_img);
        memberRecyclerView = findViewById(R.id.member_list);
        // The adapter is attached here so the observers in initViewModel can hand it the leader id
        // and member list.
        memberAdapter = new TeamInviteMemberAdapter();
        memberRecyclerView.setAdapter(memberAdapter);
        emptyLayout = findViewById(R.id.empty_layout);
        actionButton = findViewById(R.id.action_button);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the view model can do its own teardown.
        viewModel.onDestroy();
    }

    /**
     * 跳转入口函数
     */
    public static void launch(Context context, ChatTeamInfo chatTeamInfo) {
        Intent intent = new Intent(context, ChatTeamInviteActivity.class);
        intent.putExtra(TEAM_INFO, chatTeamInfo);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; setFlags
        // replaces any flags already on the intent.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Reports a visit on every resume, including each return from another screen.
        super.onResume();
        ChatTeamReportUtil.reportInvitePageVisit();
    }
}
