/*
 * Shows every label type of one game as a grid, three cells per row, for the current platform
 * user. The game id comes from the launching intent, and the account's current game is used when
 * the intent gives none or a value of zero or less. initView builds the grid and the exception
 * layout. initData then sends the request. Its callback parses the response on the callback's
 * thread and posts only the adapter update and the loading, empty or result state to the UI
 * thread. The exception layout's refresh action sends the same request again.
 */
package com.tencent.gamehelper.ui.momentnew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.NumberUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentGetAllTypelabScene;
import com.tencent.gamehelper.ui.momentnew.adapter.MomentAllTypeLabItemAdapter;
import com.tencent.gamehelper.ui.momentnew.data.MomentLabTypeInfo;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 朋友圈：按游戏id显示全部分类列表，每行3个分类
 */
public class MomentAllTypeLabActivity extends BaseActivity {

    private int mGameId;
    private RecyclerView recyclerView;
    private ExceptionLayout mExceptionLayout;
    private MomentAllTypeLabItemAdapter itemAdapter;
    public final static String ALL_LAB_INFO_GAMEID = "ALL_LAB_INFO_GAMEID";

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);

        setContentView(R.layout.activity_moment_all_lablist_info);
        setTitle("全部分类");
        Intent intent = getIntent();
        // A missing extra yields -1, so the check below falls back to the current game; an
        // explicit 0 falls back too.
        int defaultValue = -1;
        if (intent != null) {
            try {
                mGameId = intent.getIntExtra(ALL_LAB_INFO_GAMEID,defaultValue);
            } catch (Exception e) {

            }
        }
        if(mGameId<=0){
            mGameId = AccountMgr.getInstance().getCurrentGameId();
        }

        // initView must run first, because the request callback touches itemAdapter and
        // mExceptionLayout, which initView creates.
        initView();
        initData();
    }

    private void initData() {
        BaseNetScene netScene = new MomentGetAllTypelabScene(
                mGameId,
                NumberUtils.parseLong(AccountMgr.getInstance().getPlatformAccountInfo().userId)
        );
        netScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseJson, Object data) {
                // Only a response with both codes equal to zero is parsed; any other response
                // keeps the items already shown.
                if (errType == 0 && errCode == 0) {
                    ArrayList<MomentLabTypeInfo> datas = new ArrayList(0);
                    JSONArray temp = responseJson.optJSONArray("data");
                    if (temp != null && temp.length() > 0) {
                        datas.clear();
                        for (int i = 0; i < temp.length(); i++) {
                            // Entries for which parse returns null are dropped, so the list can be
                            // shorter than the JSON array; a missing or empty "data" array yields
                            // an empty list.
                            MomentLabTypeInfo info = MomentLabTypeInfo.parse(temp.optJSONObject(i));
                            if (info != null) {
                                datas.add(info);
                            }
                        }
                    }
                    // The conversion into adapter rows runs on the callback's thread, and only the
                    // finished list is handed to the UI thread.
                    ArrayList<MomentAllTypeLabItemAdapter.MomentLabItemInfo> itemInfos= MomentAllTypeLabItemAdapter.MomentLabItemInfo.parseList(datas);
                    ThreadPool.runUITask(new Runnable() {
                        @Override public void run() {
                            itemAdapter.setTypeData(itemInfos);
                            // A null or empty row list shows the empty state; otherwise the grid
                            // is shown.
                            showEmpty(itemInfos == null?true:itemInfos.isEmpty());
                        }
                    });

                } else {
                    ThreadPool.runUITask(new Runnable() {
                        @Override public void run() {
                            // After a failed request the grid stays visible if an earlier load
                            // filled the adapter; the empty state appears only when the adapter
                            // has no items.
                            showEmpty(itemAdapter.getItemCount()==0);
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().doScene(netScene);

    }

    private void initView() {
        recyclerView = findViewById(R.id.all_lablist_recy);
        itemAdapter = new MomentAllTypeLabItemAdapter(this);
        int span = 3;
        GridLayoutManager gridLayoutManager = new PGGridLayoutManager(this, span);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Cells of view type 1 take one of the three columns, and every other view type spans the
        // full row. For example, three type-1 items fill one row, and a type-0 item takes a row
        // alone.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                if (itemAdapter.getItemViewType(position) == 1)
                    return 1;
                return span;
            }
        });
        recyclerView.setAdapter(itemAdapter);

        mExceptionLayout = findViewById(R.id.empty_view);
        // The loading state stays until the first callback replaces it with the result or the
        // empty state.
        mExceptionLayout.showLoading(ExceptionLayout.LoadingType.TYPE_SMALL);
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override public void refresh() {
                initData();
            }
        });
    }

    /**
     * A null context is ignored, so nothing is started.
     */
    public static void show(Context context,int gameId){
        if (context == null) return;
        Intent intent = new Intent(context, MomentAllTypeLabActivity.class);
        intent.putExtra(ALL_LAB_INFO_GAMEID,gameId);
        context.startActivity(intent);
    }
    private void showEmpty(boolean isShow){
        if(isShow){
            mExceptionLayout.showNothingRefreshBtn();
            mExceptionLayout.showNothing();
        }else{
            mExceptionLayout.showResult();
        }

    }

}
