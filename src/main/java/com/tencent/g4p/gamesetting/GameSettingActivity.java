/*
 * Shows the list of game setting tools fetched for the signed-in user, and remembers which tools'
 * highlight border has already been shown. onPgCreate builds the views before initData because the
 * data observer writes into mAdapter and mExceptionLayout. The adapter asks mToolListener whether
 * a border may be shown, and the names of shown borders are collected in mBorderShowedList. On
 * destroy those names are appended to a JSON array kept in config under GAMESETTING_BORDER_SHOWED.
 * canSHowBorder reads that array, so a border is not shown again once its name has been saved.
 */
package com.tencent.g4p.gamesetting;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.g4p.gamesetting.adapter.GameSettingAdapter;
import com.tencent.g4p.gamesetting.net.GameSettingList;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameSettingActivity extends BaseActivity {
    private GetGameSettingListModelView getGameSettingListModelView;

    private RecyclerView mRecyclerView;
    private ExceptionLayout mExceptionLayout;
    private GameSettingAdapter mAdapter;

    /**
     * Names whose border was displayed in this session. It is filled through onBorderShow, then
     * written out and emptied by saveShowedBorderState. A name is added on every bind that shows
     * its border, so it may appear more than once.
     */
    private List<String> mBorderShowedList = new ArrayList<>();

    /**
     * Bridge the adapter calls while binding rows: border visibility is decided from the saved
     * config, and each border actually shown is recorded.
     */
    private GameSettingAdapter.IToolListener
            mToolListener = new GameSettingAdapter.IToolListener() {
        @Override
        public boolean needShowBorder(String pToolName) {
            return canSHowBorder(pToolName);
        }

        @Override
        public void onBorderShow(String toolName) {
            mBorderShowedList.add(toolName);
        }
    };

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_gamesetting);
        setTitle("游戏设置");
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataReportManager.reportModuleLogData(104029, 500001,
                5, 14, 27, null);
    }

    private void initData() {
        getGameSettingListModelView = new ViewModelProvider(this).get(GetGameSettingListModelView.class);
        // Every getGameSettingList call returns the same LiveData, so this single observer also
        // receives the results of retries started from the exception layout.
        getGameSettingListModelView.getGameSettingList(AccountMgr.getInstance().getMyselfUserId()).observe(this, updateListData -> {
            // Status 30000 shows the response list and rebinds every row; any other status shows
            // the empty state instead.
            if (updateListData.status == 30000) {
                mExceptionLayout.showResult();
                GameSettingList.Response response = updateListData.data;
                mAdapter.setData(response.list);
                mAdapter.notifyDataSetChanged();
            } else {
                mExceptionLayout.showNothing();
            }
        });
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.setting_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new GameSettingAdapter(this, mToolListener);
        mRecyclerView.setAdapter(mAdapter);

        mExceptionLayout = findViewById(R.id.layout_exception);
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                // The returned LiveData is ignored because the observer from initData already
                // listens to it. getGameSettingListModelView is assigned in initData, which runs
                // right after initView and before a refresh can be triggered.
                getGameSettingListModelView.getGameSettingList(AccountMgr.getInstance().getMyselfUserId());
            }
        });
        mExceptionLayout.showLoading();
    }

    /**
     * Returns false only when the saved JSON array holds an object whose name equals pToolName. A
     * missing or empty config, an unparsable string, or entries without a name all give true.
     * Example: saved [{"name":"A"}] gives false for "A" and true for "B".
     */
    private boolean canSHowBorder(String pToolName) {
        String str = ConfigManager.getInstance().getStringConfig("GAMESETTING_BORDER_SHOWED");
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONArray array = new JSONArray(str);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        String name = object.optString("name");
                        if (!TextUtils.isEmpty(name) && name.equals(pToolName)) {
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private void saveShowedBorderState() {
        // Nothing is written when no border was shown, so the saved config stays untouched.
        if (mBorderShowedList != null && mBorderShowedList.size() != 0) {
            try {
                JSONArray array = new JSONArray();
                // keep the names saved in earlier sessions
                String saved = ConfigManager.getInstance().getStringConfig("GAMESETTING_BORDER_SHOWED");
                // Earlier names are kept by starting from the saved array. If that text cannot be
                // parsed, a fresh array replaces it and those names are dropped.
                if (!TextUtils.isEmpty(saved)) {
                    try {
                        array = new JSONArray(saved);
                    } catch (Exception e) {
                        array = new JSONArray();
                    }
                }
                for (String toolName : mBorderShowedList) {
                    JSONObject object = new JSONObject();
                    object.put("name", toolName);
                    array.put(object);
                }
                ConfigManager.getInstance().putStringConfig("GAMESETTING_BORDER_SHOWED", array.toString());
                // Cleared only after the write succeeds, so an exception before this point leaves
                // the collected names in memory.
                mBorderShowedList.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Names collected during the session are persisted only here, when the activity is
        // destroyed.
        saveShowedBorderState();
    }

}
