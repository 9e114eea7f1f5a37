/*
 * Collects a new group chat's avatar, name, description, game-mode and theme tags and option
 * switches, then sends a create request and, on success, opens the group settings screen and
 * closes itself. Launching is chained: a create-limit check runs first, then a config request
 * whose game-mode and theme lists travel in the intent. If the config request fails, the screen
 * still opens with both tag sections hidden. Every input change re-runs updateCreateBtn, which
 * decides whether creation is allowed. Choosing the school-exchange theme depends on school
 * certification data, which is fetched on demand, or in onResume after the user returns from the
 * certification flow.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.component.SpaceItemDecoration;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.model.SchoolCertData;
import com.tencent.gamehelper.ui.chat.model.im.IMGetCreateGroupConfigReq;
import com.tencent.gamehelper.ui.chat.model.im.IMGetCreateGroupConfigRsp;
import com.tencent.gamehelper.ui.chat.pgaccess.PGBaseAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGCallback;
import com.tencent.gamehelper.ui.chat.pgaccess.PGCheckCreateGroupLimitAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGCreateGroupAccess;
import com.tencent.gamehelper.ui.chat.util.LengthInputFilter;
import com.tencent.gamehelper.ui.chat.util.SchoolCertUtil;
import com.tencent.gamehelper.ui.chat.util.SpaceInputFilter;
import com.tencent.gamehelper.ui.chat.widget.GroupTagAdapter;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;

public class GroupChatCreateActivity extends SelectImageBaseActivity implements View.OnClickListener {

    /**
     * The minimum is only checked in updateCreateBtn; the maximum is enforced while typing by the
     * LengthInputFilter on the name field.
     */
    private static final int GROUP_NAME_LENGTH_MIN = 2;
    private static final int GROUP_NAME_LENGTH_MAX = 12;
    private static final int GROUP_DESC_LENGTH_MAX = 50;
    /**
     * Theme tag compared with TextUtils.equals against adapter items; selecting it requires
     * certifiedSchoolStatus == 1.
     */
    private static final String THEME_SCHOOL_EXCHANGE = "高校交流";
    private static final String BIND_MOMENT_ID = "bindMomentId";
    private static final String CONFIG_GAME_MODE_LIST = "configGameModeList";
    private static final String CONFIG_THEME_LIST = "configThemeList";

    /**
     * Set when the user leaves for certification from the dialog; onResume clears it and
     * re-queries, so the re-query happens once per trip.
     */
    private boolean isNeedCheckSchoolCert;
    /**
     * Set when tapping the school theme starts a certification query. It stays true if that query
     * led to the dialog, which lets onResume select the theme after a successful certification.
     * handleThemeSelected and a failed query clear it.
     */
    private boolean waitSchoolCertData;
    /**
     * groupPhotoUrl holds the uploaded file URL and avatarUrl the file sign from onPicGet; an
     * empty avatarUrl keeps the create button disabled.
     */
    private String groupPhotoUrl;
    private String avatarUrl;
    /**
     * Defaults to 0 when the intent carries no value.
     */
    private long bindMomentId;
    // config list
    private ArrayList<String> gameModeList;
    private ArrayList<String> themeList;
    private SchoolCertData schoolCertData;

    // views
    private TextView createBtn;
    private ImageView avatar;
    private TextView avatarTips;
    private EditText groupNameEt;
    private EditText groupDescEt;
    private View gameModeLayout;
    private GroupTagAdapter gameModeAdapter;
    private View themeLayout;
    private GroupTagAdapter themeAdapter;
    private View certSchoolLayout;
    private TextView certSchoolNameTv;
    private View schoolLimitLayout;
    private CheckBox schoolLimitCb;
    private CheckBox recommendCb;
    private CheckBox examineCb;
    private CheckBox disableCrossCb;
    private CheckBox showCb;

    /**
     * Only afterTextChanged does work, re-checking the button after each edit, including edits
     * already trimmed by the input filters.
     */
    private final TextWatcher groupNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateCreateBtn();
        }
    };

    /**
     * Same flow with no callback to notify.
     */
    public static void launch(Context context, long bindMomentId) {
        launch(context, bindMomentId, null);
    }

    /**
     * Asks the server whether this user may create a group. Error code 0 continues to the config
     * fetch, and the callback is then notified from there. Any other code shows the error toast
     * and hands the error straight to the callback, and no screen opens.
     */
    public static void launch(Context context, long bindMomentId, PGCallback callback) {
        new PGCheckCreateGroupLimitAccess(AccountMgr.getUserId()).doSend((errCode, errMsg, response) -> {
            if (errCode == 0) {
                launchWithConfig(context, bindMomentId, callback);
            } else {
                TGTToast.showToast(errMsg);
                if (callback != null) {
                    callback.onRecvMsg(errCode, errMsg, response);
                }
            }
        });
    }

    /**
     * The activity opens whatever the config result is, and the callback receives the config
     * response only after the start has been requested.
     */
    private static void launchWithConfig(Context context, long bindMomentId, PGCallback callback) {
        IMGetCreateGroupConfigReq req = new IMGetCreateGroupConfigReq();
        req.userId = AccountMgr.getInstance().getMyselfUserId();
        String reqStr = JsonUtils.toJson(req);
        new PGBaseAccess(4046, (errCode, errMsg, response) -> {
            if (errCode == 0) {
                // The response is parsed from its toString() form into the config DTO, and its two
                // lists are passed on as they are, null or not.
                IMGetCreateGroupConfigRsp rsp = JsonUtils.fromJson(response.toString(), IMGetCreateGroupConfigRsp.class);
                launch(context, bindMomentId, rsp.gameModeList, rsp.themeList);
            } else {
                // Null lists make updateView hide both tag sections, so neither selection is
                // required to create.
                launch(context, bindMomentId, null, null);
            }
            if (callback != null) {
                callback.onRecvMsg(errCode, errMsg, response);
            }
        }).sendMessage(reqStr);
    }

    /**
     * A null list is stored as a null extra, so parseIntent reads it back as null.
     */
    private static void launch(Context context, long bindMomentId, ArrayList<String> gameModeList, ArrayList<String> themeList) {
        Intent intent = new Intent(context, GroupChatCreateActivity.class);
        intent.putExtra(BIND_MOMENT_ID, bindMomentId);
        intent.putExtra(CONFIG_GAME_MODE_LIST, gameModeList);
        intent.putExtra(CONFIG_THEME_LIST, themeList);
        // A non-activity context needs a new task to start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Must run after initView, because updateView writes to the layouts and adapters that initView
     * looks up.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            bindMomentId = intent.getLongExtra(BIND_MOMENT_ID, 0);
            gameModeList = intent.getStringArrayListExtra(CONFIG_GAME_MODE_LIST);
            themeList = intent.getStringArrayListExtra(CONFIG_THEME_LIST);
        }
        updateView();
    }

    private void initActionBar() {
        // Inflated without a parent; its sizing comes from the ActionBar.LayoutParams passed to
        // setCustomView.
        View view = LayoutInflater.from(this).inflate(R.layout.chat_create_group_action_bar, null);
        ImageView actionBack = view.findViewById(R.id.action_back);
        actionBack.setOnClickListener(this);
        createBtn = view.findViewById(R.id.action_confirm);
        createBtn.setOnClickListener(this);
        // Starts disabled; only updateCreateBtn enables it once every requirement is met.
        createBtn.setEnabled(false);
        ActionBar actionBar = getSupportActionBar();
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL);
        if (actionBar != null) {
            actionBar.setCustomView(view, layoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    private void initView() {
        initActionBar();
        avatar = findViewById(R.id.avatar);
        findViewById(R.id.avatar_area).setOnClickListener(this);
        avatarTips = findViewById(R.id.avatar_tips);
        groupNameEt = findViewById(R.id.group_name);
        // The space filter runs before the 12-character length cap.
        groupNameEt.setFilters(new InputFilter[]{new SpaceInputFilter(), new LengthInputFilter(GROUP_NAME_LENGTH_MAX)});
        groupNameEt.addTextChangedListener(groupNameWatcher);
        groupDescEt = findViewById(R.id.group_desc);
        groupDescEt.setFilters(new InputFilter[]{new LengthInputFilter(GROUP_DESC_LENGTH_MAX)});

        int itemDivider = getResources().getDimensionPixelSize(R.dimen.info_item_decoration);
        int itemLeftMargin = getResources().getDimensionPixelSize(R.dimen.info_item_ml);
        // One decoration instance is shared by both tag lists, so they get the same spacing.
        RecyclerView.ItemDecoration itemDecoration = new SpaceItemDecoration(itemDivider, itemLeftMargin);

        gameModeLayout = findViewById(R.id.group_game_mode);
        RecyclerView gameModeView = findViewById(R.id.group_game_mode_list);
        gameModeView.addItemDecoration(itemDecoration);
        gameModeAdapter = new GroupTagAdapter(false);
        gameModeAdapter.setOnSelectedListener(item -> updateCreateBtn());
        gameModeView.setAdapter(gameModeAdapter);
        themeLayout = findViewById(R.id.group_theme);
        RecyclerView themeView = findViewById(R.id.group_theme_list);
        themeView.addItemDecoration(itemDecoration);
        themeAdapter = new GroupTagAdapter(false);
        // handleThemeClicked's boolean is handed back to the adapter; it is true for any theme
        // other than school exchange.
        themeAdapter.setOnPreSelectListener(item -> handleThemeClicked(item));
        themeAdapter.setOnSelectedListener(item -> handleThemeSelected(item));
        themeView.setAdapter(themeAdapter);

        certSchoolLayout = findViewById(R.id.group_cert_school);
        certSchoolNameTv = findViewById(R.id.group_cert_school_name);
        schoolLimitLayout = findViewById(R.id.group_school_limit);
        schoolLimitCb = findViewById(R.id.group_school_limit_cb);
        recommendCb = findViewById(R.id.group_recommend_cb);
        examineCb = findViewById(R.id.group_examine_cb);
        disableCrossCb = findViewById(R.id.group_disable_cross_cb);
        showCb = findViewById(R.id.group_show_cb);
    }

    /**
     * Guards the school theme. Other themes return true at once. If no cert data is known, the
     * first tap starts a query and returns false, and repeat taps return false while it is
     * pending. With data, status 1 selects the theme programmatically and returns true; any other
     * status shows the certification dialog and returns false.
     */
    private boolean handleThemeClicked(String item) {
        if (!TextUtils.equals(item, THEME_SCHOOL_EXCHANGE)) {
            return true;
        }
        if (schoolCertData == null) {
            if (waitSchoolCertData) {
                return false;
            }
            waitSchoolCertData = true;
            // A result that is not a SchoolCertData counts as failure, and clearing the flag lets
            // a later tap query again.
            SchoolCertUtil.querySelfSchoolCert(this, callback -> {
                if (callback[0] instanceof SchoolCertData) {
                    setSchoolCertData((SchoolCertData) callback[0]);
                    // Re-entry now finds schoolCertData set, so it goes to the status branch:
                    // select, or show the dialog.
                    handleThemeClicked(item);
                } else {
                    waitSchoolCertData = false;
                }
            });
            return false;
        } else if (schoolCertData.certifiedSchoolStatus == 1) {
            themeAdapter.setSelectedItem(THEME_SCHOOL_EXCHANGE);
            handleThemeSelected(THEME_SCHOOL_EXCHANGE);
            return true;
        } else {
            showGotoSchoolCertDialog();
            return false;
        }
    }

    /**
     * The school theme shows the certified-school and school-limit rows and checks the limit by
     * default. Any other theme hides them and unchecks the limit, so createChatGroup sends false
     * for it. Both paths clear the waiting flag and re-check the button.
     */
    private void handleThemeSelected(String item) {
        if (TextUtils.equals(item, THEME_SCHOOL_EXCHANGE)) {
            certSchoolLayout.setVisibility(View.VISIBLE);
            schoolLimitLayout.setVisibility(View.VISIBLE);
            schoolLimitCb.setChecked(true);
        } else {
            certSchoolLayout.setVisibility(View.GONE);
            schoolLimitLayout.setVisibility(View.GONE);
            schoolLimitCb.setChecked(false);
        }
        waitSchoolCertData = false;
        updateCreateBtn();
    }

    /**
     * Assumes schoolCertData is non-null; both callers pass it only after an instanceof check.
     */
    private void setSchoolCertData(SchoolCertData schoolCertData) {
        this.schoolCertData = schoolCertData;
        certSchoolNameTv.setText(String.format("认证高校：%s", schoolCertData.certifiedSchool));
    }

    private void showGotoSchoolCertDialog() {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.VISIBLE);
        dialog.setTitle("请先完成认证");
        dialog.setRightButtonText("立即认证");
        dialog.setContent("完成高校认证后才可选择该标签哦");
        // Sets the flag before leaving, so onResume refreshes the cert status when the user
        // returns.
        dialog.setRightOnClickListener(v -> {
            isNeedCheckSchoolCert = true;
            SchoolCertUtil.gotoSchoolCert(this);
            dialog.dismiss();
            // Reporting runs on confirm, and the other call below runs when the dialog is shown;
            // the numeric arguments are passed through unchanged.
            DataReportManager.reportModuleLogData(106063, 200606,
                    2, 6, 33, null);
        });
        dialog.show(getSupportFragmentManager(), "schoolCert");
        DataReportManager.reportModuleLogData(106063, 300089,
                3, 6, 37, null);
    }

    /**
     * A null or empty list hides its section. updateCreateBtn only requires a selection in visible
     * sections, so a hidden one never blocks creation.
     */
    private void updateView() {
        if (gameModeList != null && !gameModeList.isEmpty()) {
            gameModeLayout.setVisibility(View.VISIBLE);
            gameModeAdapter.setNewData(gameModeList);
        } else {
            gameModeLayout.setVisibility(View.GONE);
        }
        if (themeList != null && !themeList.isEmpty()) {
            themeLayout.setVisibility(View.VISIBLE);
            themeAdapter.setNewData(themeList);
        } else {
            themeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_back) {
            finish();
        } else if (id == R.id.action_confirm) {
            createChatGroup();
        } else if (id == R.id.avatar_area) {
            showImageSelectDialog();
        }
    }

    /**
     * Reads every field and switch at click time. The selected tags come from the adapters, and
     * the second constructor argument is always null here.
     */
    private void createChatGroup() {
        long myId = AccountMgr.getInstance().getMyselfUserId();
        String groupName = groupNameEt.getText().toString();
        String groupDesc = groupDescEt.getText().toString();
        new PGCreateGroupAccess(myId, null, groupName, groupDesc,
                groupPhotoUrl, avatarUrl, schoolLimitCb.isChecked(),
                recommendCb.isChecked(), examineCb.isChecked(), disableCrossCb.isChecked(),
                showCb.isChecked(), bindMomentId, gameModeAdapter.getSelectedItem(),
                themeAdapter.getSelectedItem()).doSend((errCode, errMsg, response) -> {
            // On success, opens the settings screen as owner for the returned session.
            // needRecommendGroupUsers == 1 becomes a boolean extra, and this screen finishes so
            // back does not return to the form.
            if (errCode == 0) {
                Intent intent = new Intent(GroupChatCreateActivity.this, GroupChatSettingActivity.class);
                intent.putExtra("modeType", 1);
                intent.putExtra("sessionId", response.sessionId);
                intent.putExtra("isOwner", true);
                intent.putExtra("KEY_REC_GROUP_USERS", response.needRecommendGroupUsers == 1);
                startActivity(intent);
                finish();
            } else {
                // The progress dialog is hidden only on failure; on success the activity finishes
                // instead.
                hideProgress();
                TGTToast.showToast(errMsg);
            }
        });
        // Shown right after the request is issued, so it stays up until the callback either hides
        // it or finishes the activity.
        showProgress("正在创建群聊...");
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        // The page animation is chosen before super.onPgCreate runs.
        changePageAnimDirection(BaseActivity.PageAnimType.Bottom_In_Out);
        super.onPgCreate(savedInstanceState);
        this.setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_group_chat_create);
        // Views must exist before parseIntent fills the tag lists.
        initView();
        parseIntent();
    }

    @Override
    public void onPicGet(UploadFile uploadFile, String fileUrl, String fileSign) {
        // Previews from the local original path, while the uploaded URL and sign are kept for the
        // create request.
        GlideUtil.with(this).load(uploadFile.oriPath).into(avatar);
        avatarUrl = fileSign;
        groupPhotoUrl = fileUrl;
        avatarTips.setVisibility(View.INVISIBLE);
        updateCreateBtn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedCheckSchoolCert) {
            isNeedCheckSchoolCert = false;
            SchoolCertUtil.querySelfSchoolCert(this, callback -> {
                if (callback[0] instanceof SchoolCertData) {
                    setSchoolCertData((SchoolCertData) callback[0]);
                    // Auto-selects only if an earlier school-theme tap is still waiting and the
                    // refreshed status is 1; otherwise it only updates the shown school name.
                    if (waitSchoolCertData && schoolCertData.certifiedSchoolStatus == 1) {
                        themeAdapter.setSelectedItem(THEME_SCHOOL_EXCHANGE);
                        handleThemeSelected(THEME_SCHOOL_EXCHANGE);
                    }
                }
            });
        }
    }

    /**
     * All conditions must pass to enable the button. For example, with an avatar uploaded, the
     * name "ab" (length 2) and both tag sections hidden, the button is enabled. With the name "a",
     * or with a visible game-mode section whose selected position is -1, it stays disabled and
     * greyed.
     */
    protected void updateCreateBtn() {
        Editable editable = groupNameEt.getText();
        boolean disable = TextUtils.isEmpty(avatarUrl) || editable == null
                || editable.length() < GROUP_NAME_LENGTH_MIN
                || (gameModeLayout.getVisibility() == View.VISIBLE && gameModeAdapter.getSelectedPosition() == -1)
                || (themeLayout.getVisibility() == View.VISIBLE && themeAdapter.getSelectedPosition() == -1);
        if (disable) {
            createBtn.setEnabled(false);
            createBtn.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            createBtn.setTextColor(getResources().getColor(R.color.Black_A25));
        } else {
            createBtn.setEnabled(true);
            createBtn.setBackgroundResource(R.drawable.radius2_g_bran_bg);
            createBtn.setTextColor(getResources().getColor(R.color.Black_A85));
        }
    }
}
