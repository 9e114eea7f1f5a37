/*
 * Shows a screen opened from a group rank-share message. The launching intent carries the share as
 * a JSON string, which is parsed to fill the group header; then the current role's share card is
 * fetched over the network to fill two record panels, one escape and one classic. selectType
 * decides which panel is visible and whose season name shows. escapeRecord and classicRecord hold
 * the last fetched data, which tab switches and both check buttons read. initView must run before
 * initData, and a role change re-requests the card and redraws both panels when the response
 * arrives.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.g4p.minepage.component.RoleSelector;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.model.ShareRecordCard;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyGroupRankShare;
import com.tencent.gamehelper.ui.chat.netscene.GetRoleShareCardScene;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.share.ShareToFriendsActivity;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class GroupRankStartActivity extends BaseActivity {

    /**
     * Intent extra key: launch stores the raw share JSON under it and initData reads it back.
     */
    public static final String GROUP_RANK_SHARE = "groupRankShare";
    /**
     * Tab values for selectType; setSelectType stores any int but only redraws for these two.
     */
    public static final int TYPE_ESCAPE = 0;
    public static final int TYPE_CLASSIC = 1;
    public static final String TAG = "GroupRankStartActivity";


    private TextView rankTextView;
    private ImageView groupAvatarView;
    private TextView groupNameView;
    private TextView groupOwnerView;
    private TextView groupMemberView;
    private TextView groupActionBtn;
    private TextView roleNameView;
    private TextView seasonView;
    private TextView escapeTabView;
    private TextView classicTabView;
    private ViewGroup escapeRecordLayout;
    private ViewGroup classicRecordLayout;
    private TextView escapePlayCountView;
    private TextView escapeKDView;
    private TextView escapeScoreView;
    private TextView escapeDivNameView;
    private ImageView escapeDivIconView;
    private TextView escapeRecent7View;
    private TextView escapeTotalRevenueView;
    private TextView escapeTotalRevenueUnitView;
    private TextView escapeAverageRevenueView;
    private TextView escapeAverageRevenueUnitView;
    private TextView escapeHighestRevenueView;
    private TextView escapeHighestRevenueUnitView;
    private TextView classicPlayCountView;
    private TextView classicWinRatioView;
    private TextView classicScoreView;
    private TextView classicDivNameView;
    private ImageView classicDivIconView;
    private TextView classicRecent7View;
    private TextView classicDamageView;
    private TextView classicKDView;
    private TextView classicCheckBtn;
    private TextView escapeCheckBtn;

    /**
     * Kept as the unparsed string so the share button can forward it unchanged as KEY_SHARE_EXTRA.
     */
    private String rankShareJson;
    /**
     * Derived once from groupId in initData; used only by the join-group button.
     */
    private String sessionId;

    private long groupId;
    private long myUserId;
    /**
     * Role whose card was last requested; the role selector is preselected with it and ignores a
     * pick of the same id.
     */
    private long curRoleId;
    private int selectType = TYPE_ESCAPE;
    /**
     * Null until a successful response carries the record, and reset to null when a later response
     * lacks it; the tab switch and check buttons read it at click time.
     */
    private ShareRecordCard.EscapeRecord escapeRecord;
    private ShareRecordCard.ClassicRecord classicRecord;


    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        hideInternalActionBar();
        StatusBarUtil.setStatusBarMode(this, false);
        // initView must come before initData, because initData writes into the views that initView
        // looks up.
        setContentView(R.layout.activity_group_rank_start);
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Without an intent there is no share data, so the screen closes; the return is needed
        // because finish does not stop the rest of the method.
        if(intent == null) {
            finish();
            return;
        }
        rankShareJson = intent.getStringExtra(GROUP_RANK_SHARE);
        IMMsgBodyGroupRankShare body = JsonUtils.fromJson(rankShareJson, IMMsgBodyGroupRankShare.class);
        // A parse result of null or a non-positive groupId closes the screen before anything is
        // shown.
        if(body == null || body.groupId <= 0) {
            finish();
            return;
        }
        groupId = body.groupId;
        sessionId = SessionHelper.getSessionIdFromGroupId(groupId);
        updateGroupInfo(body);
        // Runs before any record exists, so the season text starts empty and is filled when the
        // response arrives.
        setSelectType(TYPE_ESCAPE);
        myUserId = AccountMgr.getInstance().getMyselfUserId();
        // 当前角色信息
        Role curRole = AccountMgr.getInstance().getCurrentRole();
        // With no current role there is nothing to request, so the screen closes even though the
        // group header is already filled.
        if (curRole == null) {
            finish();
            return;
        }
        roleNameView.setText(curRole.f_roleName);
        curRoleId = curRole.f_roleId;
        requestData(curRoleId);
    }

    /**
     * Sends one request for the role's share card. Only ret == 0 together with errCode == 0 counts
     * as success; the "data" object is then parsed and both panels are redrawn. On failure a toast
     * shows errMsg and the previously shown records stay in place.
     */
    private void requestData(long roleId) {
        BaseNetScene scene = new GetRoleShareCardScene(roleId);
        scene.setCallback((ret, errCode, errMsg, resp, reqData) -> {
            if(ret == 0 && errCode == 0) {
                JSONObject dataObj = resp.optJSONObject("data");
                // If parse yields null, updateRecord resets both panels to their placeholder
                // values.
                ShareRecordCard card = ShareRecordCard.parse(dataObj);
                updateRecord(card);
            }else {
                TGTToast.showToast(errMsg);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void initView() {
        StatusBarUtil.adjustTopBar(findViewById(R.id.action_bar_container), ConstraintLayout.LayoutParams.class);
        ImageView backBtn = findViewById(R.id.action_bar_back);
        // Back simply finishes the activity; no result is set.
        backBtn.setOnClickListener(v -> finish());
        rankTextView = findViewById(R.id.group_rank);
        groupAvatarView = findViewById(R.id.group_avatar);
        groupNameView = findViewById(R.id.group_name);
        groupOwnerView = findViewById(R.id.group_owner);
        groupMemberView = findViewById(R.id.group_member);
        groupActionBtn = findViewById(R.id.group_action);
        roleNameView = findViewById(R.id.role_name);
        ImageView changeRoleBtn = findViewById(R.id.change_role);
        changeRoleBtn.setOnClickListener(v -> handleChangeRoleClick());
        seasonView = findViewById(R.id.season);
        escapeTabView = findViewById(R.id.escape_tab);
        escapeTabView.setOnClickListener(v -> setSelectType(TYPE_ESCAPE));
        classicTabView = findViewById(R.id.classic_tab);
        classicTabView.setOnClickListener(v -> setSelectType(TYPE_CLASSIC));
        escapeRecordLayout = findViewById(R.id.escape_record);
        escapePlayCountView = findViewById(R.id.escape_play_count);
        escapeKDView = findViewById(R.id.escape_kd);
        escapeScoreView = findViewById(R.id.escape_score);
        escapeDivNameView = findViewById(R.id.escape_div_name);
        escapeRecent7View = findViewById(R.id.escape_recent_7);
        escapeTotalRevenueView = findViewById(R.id.escape_total_revenue);
        escapeTotalRevenueUnitView = findViewById(R.id.escape_total_revenue_unit);
        escapeAverageRevenueView = findViewById(R.id.escape_average_revenue);
        escapeAverageRevenueUnitView = findViewById(R.id.escape_average_revenue_unit);
        escapeHighestRevenueView = findViewById(R.id.escape_highest_revenue);
        escapeHighestRevenueUnitView = findViewById(R.id.escape_highest_revenue_unit);
        escapeCheckBtn = findViewById(R.id.escape_check_btn);
        // hasRecord is evaluated when the button is clicked, not when the listener is set, so it
        // sees the latest record.
        escapeCheckBtn.setOnClickListener(v -> handleCheckBtnClick(hasRecord(escapeRecord)));
        classicRecordLayout = findViewById(R.id.classic_record);
        classicPlayCountView = findViewById(R.id.classic_play_count);
        classicWinRatioView = findViewById(R.id.classic_win_ratio);
        classicScoreView = findViewById(R.id.classic_score);
        classicDivNameView = findViewById(R.id.classic_div_name);
        classicRecent7View = findViewById(R.id.classic_recent_7);
        classicDivIconView = findViewById(R.id.classic_div_icon);
        classicDamageView = findViewById(R.id.classic_damage);
        classicKDView = findViewById(R.id.classic_kd);
        classicCheckBtn = findViewById(R.id.classic_check_btn);
        classicCheckBtn.setOnClickListener(v -> handleCheckBtnClick(hasRecord(classicRecord)));

    }

    private void updateGroupInfo(IMMsgBodyGroupRankShare body) {
        // The rank line is built by ChatUtil from the time string, the ranked member count and the
        // viewer's own rank.
        String rankText = ChatUtil.getGroupRankText(body.timeStr, body.rankMemberCnt, body.myRank);
        rankTextView.setText(rankText);
        GlideUtil.with(this)
                .load(body.groupPhoto)
                .apply(OptionsUtil.sAvatarGroupOptions)
                .into(groupAvatarView);
        groupNameView.setText(body.groupName);
        groupOwnerView.setText(String.format(Locale.getDefault(), "群主：%s", body.groupOwnerNickName));
        // Formatted with the default locale, so the member count uses that locale's digits.
        groupMemberView.setText(String.format(Locale.getDefault(), "成员：%d人", body.groupMemberCount));
        // Reports the click with the ext2 entry included, then opens the group chat for the
        // session derived from groupId.
        groupActionBtn.setOnClickListener(v -> {
            DataReportManager.reportModuleLogData(
                    106059,
                    200054,
                    2,
                    6,
                    35,
                    getExtMap(true)
            );
            SessionHelper.joinGroupChat(this, sessionId);
        });
    }

    /**
     * The chosen tab gets style T12M and Black_A85, and the other tab gets T12R and White_A65;
     * setTextColor follows setTextAppearance so the explicit color overrides any color the style
     * sets. Only the chosen panel stays VISIBLE, and the other becomes GONE.
     */
    private void setSelectType(int type) {
        this.selectType = type;
        if (selectType == TYPE_ESCAPE) {
            // Shows the season of the stored record, or an empty string while that record is null.
            seasonView.setText((escapeRecord != null ? escapeRecord.seasonName : ""));
            escapeTabView.setTextAppearance(this, R.style.T12M);
            escapeTabView.setTextColor(getResources().getColor(R.color.Black_A85));
            escapeRecordLayout.setVisibility(View.VISIBLE);
            classicTabView.setTextAppearance(this, R.style.T12R);
            classicTabView.setTextColor(getResources().getColor(R.color.White_A65));
            classicRecordLayout.setVisibility(View.GONE);
        } else if (selectType == TYPE_CLASSIC) {
            seasonView.setText((classicRecord != null ? classicRecord.seasonName : ""));
            classicTabView.setTextAppearance(this, R.style.T12M);
            classicTabView.setTextColor(getResources().getColor(R.color.Black_A85));
            classicRecordLayout.setVisibility(View.VISIBLE);
            escapeTabView.setTextAppearance(this, R.style.T12R);
            escapeTabView.setTextColor(getResources().getColor(R.color.White_A65));
            escapeRecordLayout.setVisibility(View.GONE);
        }
    }

    private void handleChangeRoleClick() {
        // The selector lists every known role with the current one marked. The same role is
        // ignored. An id that RoleManager cannot resolve shows a toast and keeps the current role.
        // Otherwise the name changes at once and a new request is sent; the old records stay
        // visible until the response redraws them.
        new RoleSelector(this).showSelector(myUserId, RoleManager.getInstance().getAllRoleList(), curRoleId, roleId -> {
            if (roleId == curRoleId) {
                return;
            }
            Role newRole = RoleManager.getInstance().getRoleByRoleId(roleId);
            if (newRole == null) {
                TGTToast.showToast("没有找到角色");
                return;
            }
            curRoleId = roleId;
            roleNameView.setText(newRole.f_roleName);
            requestData(curRoleId);
        });
    }

    /**
     * A null card redraws both panels with placeholders, so one call always refreshes both tabs.
     */
    private void updateRecord(ShareRecordCard card) {
        updateEscapeRecord(card == null ? null : card.escapeRecord);
        updateClassicRecord(card == null ? null : card.classicRecord);
    }

    private void updateEscapeRecord(ShareRecordCard.EscapeRecord record) {
        // The field is set first because the rest of the method and the final hasRecord call read
        // the field rather than the parameter.
        this.escapeRecord = record;
        if (record != null) {
            // The season text is only touched when this tab is visible; otherwise setSelectType
            // reads it from the stored record on the next switch.
            if (selectType == TYPE_ESCAPE) {
                seasonView.setText(record.seasonName);
            }
            escapePlayCountView.setText(escapeRecord.getPlayCount());
            escapeKDView.setText(escapeRecord.getKD());
            escapeScoreView.setText(escapeRecord.currentFeat);
            escapeDivNameView.setText(escapeRecord.divName);
            updateRecent7View(escapeRecent7View, escapeRecord.sevenDayRating);
            // Each revenue getter returns a pair: index 0 is the number shown and index 1 is its
            // unit text, which goes into a separate view.
            String[] totalItem = escapeRecord.getTotalRevenue();
            String[] highestItem = escapeRecord.getHighestRevenue();
            String[] averageItem = escapeRecord.getAverageRevenue();
            escapeTotalRevenueView.setText(totalItem[0]);
            escapeTotalRevenueUnitView.setText(totalItem[1]);
            escapeHighestRevenueView.setText(highestItem[0]);
            escapeHighestRevenueUnitView.setText(highestItem[1]);
            escapeAverageRevenueView.setText(averageItem[0]);
            escapeAverageRevenueUnitView.setText(averageItem[1]);
        } else {
            if (selectType == TYPE_ESCAPE) {
                seasonView.setText("");
            }
            // Placeholders: counts show 0, scores and revenues show "----" with empty units, and
            // the division name falls back to a fixed default text.
            escapePlayCountView.setText(String.valueOf(0));
            escapeKDView.setText(String.valueOf(0));
            escapeScoreView.setText("----");
            escapeDivNameView.setText("超级王牌1星");
            classicDivIconView.setImageDrawable(null);
            // A rating of 0 takes the neutral branch of updateRecent7View.
            updateRecent7View(escapeRecent7View, 0);
            escapeTotalRevenueView.setText("----");
            escapeTotalRevenueUnitView.setText("");
            escapeHighestRevenueView.setText("----");
            escapeHighestRevenueUnitView.setText("");
            escapeAverageRevenueView.setText("----");
            escapeAverageRevenueUnitView.setText("");
        }
        // The button label depends on whether the record has a positive play count, which also
        // decides what the click does.
        escapeCheckBtn.setText(getCheckBtnTextId(hasRecord(escapeRecord)));
    }

    /**
     * Formats a seven-day rating change. For example, 5 gives "+5" in CgOrange_600, -3 gives "-3"
     * in CgGreen_600 (the sign comes from %d), and 0 gives " 0" in Black_A65.
     */
    private void updateRecent7View(TextView view, int rating) {
        if (rating > 0) {
            view.setText(String.format(Locale.getDefault(), "+%d", rating));
            view.setTextColor(getResources().getColor(R.color.CgOrange_600));
        } else if (rating < 0) {
            view.setText(String.format(Locale.getDefault(), "%d", rating));
            view.setTextColor(getResources().getColor(R.color.CgGreen_600));
        } else {
            view.setText(" 0");
            view.setTextColor(getResources().getColor(R.color.Black_A65));
        }
    }

    private void updateClassicRecord(ShareRecordCard.ClassicRecord record) {
        this.classicRecord = record;
        if (record != null) {
            if (selectType == TYPE_CLASSIC) {
                seasonView.setText(record.seasonName);
            }
            classicPlayCountView.setText(classicRecord.getPlayCount());
            classicWinRatioView.setText(classicRecord.getWinRatio());
            classicScoreView.setText(classicRecord.currentScore);
            classicDivNameView.setText(classicRecord.divName);
            // The division icon is loaded from the record's URL; the placeholder branch clears it
            // instead.
            GlideUtil.with(this).load(classicRecord.divUrl).into(classicDivIconView);
            updateRecent7View(classicRecent7View, classicRecord.sevenDayRating);
            classicDamageView.setText(classicRecord.getDamage());
            classicKDView.setText(classicRecord.getKD());
        } else {
            if (selectType == TYPE_CLASSIC) {
                seasonView.setText("");
            }
            classicPlayCountView.setText(String.valueOf(0));
            // With no classic record, play count and win ratio both read 0; score, damage and KD
            // read "----".
            classicWinRatioView.setText(String.valueOf(0));
            classicScoreView.setText("----");
            classicDivNameView.setText("超级王牌1星");
            classicDivIconView.setImageDrawable(null);
            updateRecent7View(classicRecent7View, 0);
            classicDamageView.setText("----");
            classicKDView.setText("----");
        }
        // Same labelling rule as the escape panel, based on the classic record.
        classicCheckBtn.setText(getCheckBtnTextId(hasRecord(classicRecord)));
    }

    /**
     * A record counts only if it exists and its play count string, parsed by DataUtil.optInt, is
     * above zero. For example, "12" gives true and "0" gives false.
     */
    private boolean hasRecord(ShareRecordCard.EscapeRecord record) {
        return record != null && DataUtil.optInt(record.getPlayCount()) > 0;
    }

    private boolean hasRecord(ShareRecordCard.ClassicRecord record) {
        return record != null && DataUtil.optInt(record.getPlayCount()) > 0;
    }

    /**
     * Returns a string resource id: the share label when a record exists, otherwise the
     * launch-game label.
     */
    private int getCheckBtnTextId(boolean hasRecord) {
        return hasRecord ? R.string.group_rank_share_my_rank :R.string.group_rank_launch_game;
    }

    /**
     * With a record, the original share JSON is passed to ShareToFriendsActivity with share data
     * type 7, followed by a report. Without one, the game is launched and a different report is
     * sent. Neither path reports the ext2 entry.
     */
    private void handleCheckBtnClick(boolean hasRecord) {
        if (hasRecord) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_SHARE_DATA_TYPE", 7);
            bundle.putString("KEY_SHARE_EXTRA", rankShareJson);
            ShareToFriendsActivity.launch(this, "分享到群聊", 0, 7, bundle);
            // 上报
            DataReportManager.reportModuleLogData(
                    106059,
                    200587,
                    2,
                    6,
                    33,
                    getExtMap(false)
            );
        } else {
            ButtonHandler.launchGame(this);
            DataReportManager.reportModuleLogData(
                    106059,
                    200304,
                    2,
                    6,
                    29,
                    getExtMap(false)
            );
        }
    }

    /**
     * ext1 always carries the group id; ext2 is added only when hasExt2 is true, which only the
     * join-group button passes.
     */
    private Map<String, String> getExtMap(boolean hasExt2) {
        Map<String, String> ext = new HashMap<>();
        ext.put("ext1", String.valueOf(groupId));
        if(hasExt2){
            ext.put("ext2", "12");
        }
        return ext;
    }

    /**
     * Entry point: puts the share JSON under GROUP_RANK_SHARE. When the context is not an
     * Activity, FLAG_ACTIVITY_NEW_TASK is set, because Android requires it to start an activity
     * from a non-activity context.
     */
    public static void launch(Context context, String rankShare) {
        Intent intent = new Intent(context, GroupRankStartActivity.class);
        intent.putExtra(GROUP_RANK_SHARE, rankShare);
        if(!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
