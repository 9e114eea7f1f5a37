/*
 * Shows the record of one finished match. The intent holds either a JSON string whose "rn_param"
 * object carries the ids, or separate extras. init reads whichever form is present, builds a
 * RecordDetailModel, registers this activity as its listener, shows a progress dialog and starts
 * loading. When the model calls onDataChanged, the activity does one of three things: it shows an
 * expiry notice with a close action, it shows an empty state, or it adds one fragment chosen by
 * the model's view type, hands that fragment the same model, and logs one report event. onPgCreate
 * has to find the views before calling init, because the callbacks use barContainer and emptyView.
 */
package com.tencent.g4p.singlegamerecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.common.ui.CommonEmptyView;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.g4p.singlegamerecord.newui.SingleNormalGameRecordFragment;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.RouteParams;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.widget.ExceptionLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The RouteParams keys are the same keys init reads from the intent, either directly or inside the
 * JSON string.
 */
@Route(path = "/gamerecord/single")
@RouteParams("roleId:long, battleId:String, battleMode:String, battleTypeMode:String, game_data_json_string:String")
public class SingleGameRecordActivity extends BaseActivity implements RecordDetailModel.RecordListener {
    /**
     * Each time data arrives, at most one of these fragment fields is assigned: the one that
     * matches the model's view type.
     */
    private SingleNormalGameRecordFragment normalFragment = null;
    private SingleVSTeamGameRecordFragment vsTeamFragment = null;
    private SingleMoleGameRecordFragment moleFragment = null;
    private SingleHideAndSeekGameRecordFragment hideAndSeekFragment = null;
    private SingleSuperBodyGameRecordFragment superBodyFragment = null;
    private SingleSubwayEscapeGameRecordFragment subwayEscapeFragment = null;
    private SingleBigWarGameRecordFragment bigWarFragment = null;
    private SingleOasisGameRecordFragment oasisFragment = null;

    /**
     * Created once in init and shared by reference with whichever fragment is shown; it stays null
     * only if the JSON form fails to parse.
     */
    private RecordDetailModel presenter = null;
    private long roleId = 0;
    private String battleId = "";
    private String battleMode = "";
    private String battleTypeMode = "";
    /**
     * Set only when the intent uses the JSON form, and passed on only to the "classics" and
     * "escape" fragments.
     */
    private boolean createReplay = false;
    private CommonEmptyView emptyView = null;
    private ConstraintLayout barContainer = null;
    private ImageView backBtn = null;

    /**
     * battleTypeMode is put only when non-empty, so in that case init later reads null for it
     * rather than an empty string.
     */
    public static void start(Context context, long roleId, String battleId, String battleMode, String battleTypeMode) {
        Intent intent = new Intent(context, SingleGameRecordActivity.class);
        intent.putExtra("roleId", roleId);
        intent.putExtra("battleId", battleId);
        intent.putExtra("battleMode", battleMode);
        if (!TextUtils.isEmpty(battleTypeMode)) {
            intent.putExtra("battleTypeMode", battleTypeMode);
        }
        // Starting an activity from a non-Activity context, such as an application or service
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void init() {
        hideInternalActionBar();
        StatusBarUtil.setStatusBarMode(this, false);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A non-empty JSON extra takes precedence, and the separate extras are then ignored;
        // battleTypeMode is not read in this path and keeps its "" default.
        String json_string = intent.getStringExtra("game_data_json_string");
        if (!TextUtils.isEmpty(json_string)) {
            try {
                JSONObject jsonObject = new JSONObject(json_string);
                // optString returns "" when "rn_param" is missing, and new JSONObject("") throws
                // JSONException. The catch then leaves presenter null, so init returns before
                // loading.
                String rn_param = jsonObject.optString("rn_param");
                JSONObject rnParamObj = new JSONObject(rn_param);

                roleId = rnParamObj.optLong("roleId");
                battleId = rnParamObj.optString("battleId");
                battleMode = rnParamObj.optString("battleMode");
                createReplay = rnParamObj.optBoolean("createReplay");
                // The null check keeps a repeated init from creating a second model and
                // registering a second listener.
                if (presenter == null) {
                    presenter = new RecordDetailModel(battleId, battleMode, roleId);
                    presenter.addListener(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A missing roleId reads as 0; missing string extras read as null.
            roleId = intent.getLongExtra("roleId", 0);
            battleId = intent.getStringExtra("battleId");
            battleMode = intent.getStringExtra("battleMode");
            battleTypeMode = intent.getStringExtra("battleTypeMode");
            if (presenter == null) {
                presenter = new RecordDetailModel(battleId, battleMode, roleId);
                presenter.addListener(this);
            }
        }

        // presenter is still null here only if the JSON form failed to parse, so no load is
        // started.
        if (presenter == null) {
            return;
        }
        // The progress dialog is closed at the start of onDataChanged.
        showProgress("正在加载...");
        presenter.loadRecordDetail();
    }

    @Override
    public void onGroupInfoChanged() {

    }

    /**
     * Runs when the model finishes loading. An expired record gets a message and a close action;
     * an empty view type gets an empty state; otherwise the matching fragment is added once and a
     * report is logged.
     */
    @Override
    public void onDataChanged() {
        hideProgress();
        if (presenter == null) {
            return;
        }
        // The floating bar with its back button is shown only here, because the fragment that
        // would normally supply the title bar is never added. This branch returns before
        // removeListener, so the activity stays registered.
        if (presenter.isRecordMissing()) {
            barContainer.setVisibility(View.VISIBLE);
            emptyView.setEmptyText("吖~本局战绩已过期了，\n可前往战绩页查看最新对局");
            emptyView.setRefreshBtnText("返回");
            emptyView.showNothing();
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return;
        }
        barContainer.setVisibility(View.GONE);
        // Unregistering after the first successful load stops later model updates from reaching
        // this method, so fragment_container gets only one fragment added on top of it.
        presenter.removeListener(this);
        String viewType = presenter.getViewType();

        // With no view type, the empty state is shown and the fragment container is hidden.
        if (TextUtils.isEmpty(viewType)) {
            emptyView.showNothing();
            findViewById(R.id.fragment_container).setVisibility(View.GONE);
            return;
        } else {
            emptyView.showResult();
            findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        }

        // View type strings map to fragments: "classics" to normal, "superbody", "vsteam",
        // "werewolf" to mole, "peekaboo" to hide-and-seek, "escape" to subway escape, "bigwar",
        // and "ugcm" to oasis. Only classics, superbody and escape receive a Bundle. Any other
        // value adds no fragment, yet the container stays visible.
        if (TextUtils.equals(presenter.getViewType(), "classics")) {
            normalFragment = new SingleNormalGameRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("roleId", roleId);
            bundle.putString("battleId", battleId);
            bundle.putString("battleMode", battleMode);
            bundle.putString("battleTypeMode", battleTypeMode);
            bundle.putBoolean("createReplay", createReplay);
            normalFragment.setArguments(bundle);
            normalFragment.setPresenter(presenter);

            // commitAllowingStateLoss keeps the commit from throwing if the load callback arrives
            // after the activity has saved its state.
            getSupportFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container, normalFragment)
                    .commitAllowingStateLoss();
        } else if (TextUtils.equals(presenter.getViewType(), "superbody")) {
            superBodyFragment = new SingleSuperBodyGameRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("roleId", roleId);
            bundle.putString("battleId", battleId);
            bundle.putString("battleMode", battleMode);
            bundle.putString("battleTypeMode", battleTypeMode);
            superBodyFragment.setArguments(bundle);
            superBodyFragment.setPresenter(presenter);

            getSupportFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container, superBodyFragment)
                    .commitAllowingStateLoss();
        } else if (TextUtils.equals(presenter.getViewType(), "vsteam")) {
            vsTeamFragment = new SingleVSTeamGameRecordFragment();
            vsTeamFragment.setPresenter(presenter);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container, vsTeamFragment)
                    .commitAllowingStateLoss();
        } else if (TextUtils.equals(presenter.getViewType(), "werewolf")) {
            moleFragment = new SingleMoleGameRecordFragment();
            moleFragment.setPresenter(presenter);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container, moleFragment)
                    .commitAllowingStateLoss();
        } else if (TextUtils.equals(presenter.getViewType(), "peekaboo")) {
            hideAndSeekFragment = new SingleHideAndSeekGameRecordFragment();
            hideAndSeekFragment.setPresenter(presenter);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container, hideAndSeekFragment)
                    .commitAllowingStateLoss();
        } else if (TextUtils.equals(presenter.getViewType(), "escape")) {
            subwayEscapeFragment = new SingleSubwayEscapeGameRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("roleId", roleId);
            bundle.putString("battleId", battleId);
            bundle.putString("battleMode", battleMode);
            bundle.putString("battleTypeMode", battleTypeMode);
            bundle.putBoolean("createReplay", createReplay);
            subwayEscapeFragment.setArguments(bundle);
            subwayEscapeFragment.setPresenter(presenter);

            getSupportFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container, subwayEscapeFragment)
                    .commitAllowingStateLoss();
        } else if (TextUtils.equals(presenter.getViewType(), "bigwar")) {
            bigWarFragment = new SingleBigWarGameRecordFragment();
            bigWarFragment.setPresenter(presenter);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container, bigWarFragment)
                    .commitAllowingStateLoss();
        } else if (TextUtils.equals(presenter.getViewType(), "ugcm")) {
            oasisFragment = new SingleOasisGameRecordFragment();
            oasisFragment.setPresenter(presenter);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container, oasisFragment)
                    .commitAllowingStateLoss();
        }

        // Exactly one report id is logged, chosen by the first test that matches. The three
        // battleTypeMode tests come before the view-type tests. For example, a "bigwar" record
        // whose battleTypeMode is "地铁逃生" logs 104036, not 104037. isPeakMatch is checked only when
        // nothing earlier matched. The last ext param is "1" when roleId is the current user's
        // role and "2" otherwise.
        if (TextUtils.equals(battleTypeMode, "全民赛场")) {
            DataReportManager.reportModuleLogData(
                    104034, 500001, 5, 4, 27,
                    DataReportManager.getExtParam(null, null, null, null, null, null, null, null,
                            RoleManager.getInstance().isMySelf(roleId) ? "1" : "2"));
        } else if (TextUtils.equals(battleTypeMode, "不计分模式")) {
            DataReportManager.reportModuleLogData(
                    104033, 500001, 5, 4, 27,
                    DataReportManager.getExtParam(null, null, null, null, null, null, null, null,
                            RoleManager.getInstance().isMySelf(roleId) ? "1" : "2"));
        } else if (TextUtils.equals(battleTypeMode, "地铁逃生")) {
            DataReportManager.reportModuleLogData(
                    104036, 500001, 5, 4, 27,
                    DataReportManager.getExtParam(null, null, null, null, null, null, null, null,
                            RoleManager.getInstance().isMySelf(roleId) ? "1" : "2"));
        } else if (TextUtils.equals(presenter.getViewType(), "bigwar")) {
            DataReportManager.reportModuleLogData(
                    104037, 500001, 5, 4, 27,
                    DataReportManager.getExtParam(null, null, null, null, null, null, null, null,
                            RoleManager.getInstance().isMySelf(roleId) ? "1" : "2"));
        } else if (TextUtils.equals(presenter.getViewType(), "ugcm")) {
            DataReportManager.reportModuleLogData(
                    104057, 500001, 5, 4, 27,
                    DataReportManager.getExtParam(null, null, null, null, null, null, null, null,
                            RoleManager.getInstance().isMySelf(roleId) ? "1" : "2"));
        } else if (presenter.isPeakMatch()) {
            DataReportManager.reportModuleLogData(
                    104060, 500001, 5, 4, 27,
                    DataReportManager.getExtParam(null, null, null, null, null, null, null, null,
                            RoleManager.getInstance().isMySelf(roleId) ? "1" : "2"));
        }
    }

    /**
     * The layout and view lookups must happen before init, because onDataChanged touches
     * barContainer and emptyView as soon as the model calls back.
     */
    @Override
    protected void onPgCreate(Bundle bundle) {
        super.onPgCreate(bundle);
        setContentView(R.layout.activity_single_game);
        barContainer = findViewById(R.id.bar_container_float);
        backBtn = findViewById(R.id.back_btn);
        emptyView = findViewById(R.id.empty_view);
        emptyView.showResult();
        // The network-error text is set up front so the empty view can show it if loading fails.
        // Both the click handler and the refresh operation reload through the same presenter, and
        // both do nothing while presenter is null.
        emptyView.setEmptyText(getResources().getString(R.string.neterror_tip));
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter == null) {
                    return;
                }
                presenter.loadRecordDetail();
            }
        });
        emptyView.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                if (presenter == null) {
                    return;
                }
                presenter.loadRecordDetail();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();
    }

}
