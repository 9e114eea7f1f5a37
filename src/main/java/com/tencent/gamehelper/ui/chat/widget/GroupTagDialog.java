/*
 * A bottom dialog where the user picks a game-mode tag and a theme tag for a chat session, then
 * submits both to the server. showDialog fills the two tag grids, hides any section whose list is
 * null or empty, and shows either one commit button or a cancel and commit pair. Each selection
 * change in either adapter calls updateCommitBtn. commitTagInfo builds the request, serialises it
 * to JSON, sends it through PGBaseAccess and reports the result to ICommitListener. showDialog
 * uses the views and adapters created in initView, so initView must have run before it.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.common.ui.component.GridSpacingItemDecoration;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.chat.model.im.IMGroup;
import com.tencent.gamehelper.ui.chat.model.im.IMUpdateGroupTagReq;
import com.tencent.gamehelper.ui.chat.model.im.IMUpdateGroupTagRsp;
import com.tencent.gamehelper.ui.chat.pgaccess.PGBaseAccess;
import com.tencent.gamehelper.view.TGTToast;

import java.util.List;

public class GroupTagDialog extends BottomDialog {

    /**
     * Column count given to the spacing decoration; both tag lists share one decoration built from
     * it.
     */
    private static final int SPAN_COUNT = 3;

    private TextView gameModeTitleView;
    private RecyclerView gameModeRecyclerView;
    private GroupTagAdapter gameModeAdapter;
    private TextView themeTitleView;
    private RecyclerView themeRecyclerView;
    private GroupTagAdapter themeAdapter;
    private TextView cancelBtn;
    private TextView commitBtn;
    private TextView singleCommitBtn;
    /**
     * Stored by showDialog and sent as the session of the update request.
     */
    private String sessionId;
    /**
     * Theme selected when the dialog was filled or updateSelect was called; commitTagInfo compares
     * the submitted theme with it to pick the school limit.
     */
    private String beforeTheme;
    /**
     * Set through setSchoolLimit and read only when the special theme is submitted unchanged.
     */
    private boolean isSchoolLimit;
    /**
     * Decides which button updateCommitBtn enables or disables.
     */
    private boolean singleCommit;

    private ICommitListener commitListener;

    public GroupTagDialog(Context context) {
        this(context, 0);
    }

    public GroupTagDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The dialog cannot be cancelled by the system, so closing goes through the cancel button
        // or a successful commit.
        setCancelable(false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_group_tag;
    }

    @Override
    public void initView() {
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.info_item_decoration);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(SPAN_COUNT, spacing, spacing);
        gameModeTitleView = findViewById(R.id.game_mode_title);
        gameModeRecyclerView = findViewById(R.id.game_mode_list);
        gameModeRecyclerView.addItemDecoration(decoration);
        gameModeAdapter = new GroupTagAdapter(true);
        // A selection change in either list re-checks whether the commit button may be enabled.
        gameModeAdapter.setOnSelectedListener(item -> updateCommitBtn());
        gameModeRecyclerView.setAdapter(gameModeAdapter);

        themeTitleView = findViewById(R.id.theme_title);
        themeRecyclerView = findViewById(R.id.theme_list);
        themeRecyclerView.addItemDecoration(decoration);
        themeAdapter = new GroupTagAdapter(true);
        themeAdapter.setOnSelectedListener(item -> updateCommitBtn());
        themeRecyclerView.setAdapter(themeAdapter);

        cancelBtn = findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        commitBtn = findViewById(R.id.commit_btn);
        commitBtn.setOnClickListener(this);

        singleCommitBtn = findViewById(R.id.single_commit);
        singleCommitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_btn) {
            dissmissDialog(true);
        } else if (v.getId() == R.id.commit_btn
                || v.getId() == R.id.single_commit) {
            // Both commit buttons submit the same way; while updateCommitBtn keeps a button
            // disabled it does not deliver clicks.
            commitTagInfo();
        }
    }

    public void setCommitListener(ICommitListener listener) {
        this.commitListener = listener;
    }

    public void setSchoolLimit(boolean isSchoolLimit) {
        this.isSchoolLimit = isSchoolLimit;
    }

    public void showDialog(String sessionId, List<String> gameModeList, List<String> themeList) {
        // No preselected items, and the single commit button layout.
        this.showDialog(sessionId, gameModeList, null, themeList, null, true);
    }

    /**
     * 单独的逻辑更新当前选中项
     * @param gameMode
     * @param theme
     */
    public void updateSelect(String gameMode, String theme) {
        // The null checks allow calling this before initView has created the adapters. beforeTheme
        // is updated as well, so a later commit treats this theme as the existing one.
        if (gameModeAdapter != null) {
            gameModeAdapter.setSelectedItem(gameMode);
        }
        if (themeAdapter != null) {
            beforeTheme = theme;
            themeAdapter.setSelectedItem(theme);
        }
    }

    public void showDialog(String sessionId, List<String> gameModeList, String gameMode, List<String> themeList, String theme, boolean single) {
        this.sessionId = sessionId;
        this.singleCommit = single;
        // With both lists null or empty, nothing is shown and the dialog stays hidden, though
        // sessionId and singleCommit have already been stored.
        if ((gameModeList != null && !gameModeList.isEmpty())
                || (themeList != null && !themeList.isEmpty())) {
            // 初始化数据
            if (gameModeList != null && !gameModeList.isEmpty()) {
                gameModeAdapter.setNewData(gameModeList, gameMode);
            } else {
                // A hidden section is ignored by updateCommitBtn. Nothing here sets it visible
                // again on a later call.
                gameModeTitleView.setVisibility(View.GONE);
                gameModeRecyclerView.setVisibility(View.GONE);
            }
            if (themeList != null && !themeList.isEmpty()) {
                beforeTheme = theme;
                themeAdapter.setNewData(themeList, theme);
            } else {
                themeTitleView.setVisibility(View.GONE);
                themeRecyclerView.setVisibility(View.GONE);
            }
            if (single) {
                singleCommitBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                commitBtn.setVisibility(View.GONE);
            } else {
                singleCommitBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.VISIBLE);
                commitBtn.setVisibility(View.VISIBLE);
            }
            // Runs after the visibility changes because updateCommitBtn reads the lists'
            // visibility.
            updateCommitBtn();
            showDialog();
        }
    }

    /**
     * Enables the active commit button only when every shown section (game mode, theme) has a
     * selection; null and empty both count as no selection. The inactive button is not touched.
     */
    private void updateCommitBtn() {
        TextView textView;
        if (singleCommit) {
            textView = singleCommitBtn;
        } else {
            textView = commitBtn;
        }
        String gameMode = gameModeAdapter.getSelectedItem();
        String theme = themeAdapter.getSelectedItem();
        if ((TextUtils.isEmpty(gameMode) && gameModeRecyclerView.getVisibility() == View.VISIBLE)
                || (TextUtils.isEmpty(theme) && themeRecyclerView.getVisibility() == View.VISIBLE)) {
            textView.setEnabled(false);
            textView.setTextColor(context.getResources().getColor(R.color.Black_A25));
            textView.setBackgroundResource(R.drawable.radius2_black_a4_bg);
        } else {
            textView.setEnabled(true);
            textView.setTextColor(context.getResources().getColor(R.color.Black_A85));
            textView.setBackgroundResource(R.drawable.radius2_g_bran_bg);
        }
    }

    private void commitTagInfo() {
        IMUpdateGroupTagReq req = new IMUpdateGroupTagReq();
        req.sessionId = sessionId;
        req.userId = AccountMgr.getUserId();
        req.gameMode = gameModeAdapter.getSelectedItem();
        req.theme = themeAdapter.getSelectedItem();
        // schoolLimit is set only for this one theme. Other themes leave the request's default
        // value.
        if (TextUtils.equals(req.theme, "高校交流")) {
            // Worked cases: theme unchanged with isSchoolLimit false gives 0, and with
            // isSchoolLimit true gives 30003. A theme newly switched to this one always gives
            // 30003.
            if (TextUtils.equals(req.theme, beforeTheme)) {
                req.schoolLimit = isSchoolLimit ? 30003 : 0;
            } else {
                req.schoolLimit = 30003;
            }
        }
        String jsonStr = JsonUtils.toJson(req);
        // Request id 4045. retCode 0 means success, and any other code takes the failure branch.
        PGBaseAccess access = new PGBaseAccess(4045, (retCode, strMsg, bodyData) -> {
            if (retCode == 0) {
                TGTToast.showToast("提交成功");
                dissmissDialog(true);
                if (commitListener != null) {
                    // The group from the response is preferred. If the response lacks it, a group
                    // is rebuilt from the submitted values with an empty certifiedSchool.
                    IMUpdateGroupTagRsp rsp = JsonUtils.fromJson(bodyData.toString(), IMUpdateGroupTagRsp.class);
                    IMGroup group = null;
                    if (rsp.sessionInfo == null || rsp.sessionInfo.group == null) {
                        group = new IMGroup();
                        group.gameMode = req.gameMode;
                        group.theme = req.theme;
                        group.schoolLimit = req.schoolLimit;
                        group.certifiedSchool = "";
                    } else {
                        group = rsp.sessionInfo.group;
                    }
                    commitListener.onCommitSuccess(group);
                }
            } else {
                // For code 15078 the generic failure toast is skipped, but the listener is still
                // told of the failure.
                if (retCode != 15078) {
                    TGTToast.showToast("提交失败，请稍候再试");
                }
                if (commitListener != null) {
                    commitListener.onCommitFail(retCode, strMsg);
                }
            }
        });
        access.sendMessage(jsonStr);
    }

    /**
     * Receives the outcome of commitTagInfo. Success delivers the updated group, and failure
     * delivers the server's code and message.
     */
    public interface ICommitListener {
        void onCommitSuccess(IMGroup sessionInfo);

        void onCommitFail(int retCode, String strMsg);
    }
}
