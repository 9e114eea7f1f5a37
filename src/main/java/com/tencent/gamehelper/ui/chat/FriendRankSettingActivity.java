/*
 * Lists one switch per rank type, loaded through the ViewModel's rank-info LiveData, and lets the
 * user join or leave each ranking. A tap flips the checkbox at once and sends the change. On
 * success the item's enabled value is stored, and a FRIEND_RANK_SWITCH_UPDATE event carries the
 * item to other listeners. On failure the value and row are reverted and the server message is
 * shown. The exception layout follows the load status: result, network error, loading or nothing.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.common.ui.NoAutoTriggerCheckBox;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.ui.chat.model.FriendRank;
import com.tencent.gamehelper.ui.chat.viewmodel.FriendRankViewModel;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.List;

public class FriendRankSettingActivity extends BaseActivity {

    private ExceptionLayout<View> exceptionLayout;
    private FriendRankViewModel viewModel;

    private RankSettingAdapter adapter;

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
     * context, such as the application context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, FriendRankSettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_rank_setting);
        // initViewModel must run before initData, which calls into the viewModel field that
        // initViewModel assigns.
        initView();
        initViewModel();
        initData();
    }

    private void initView() {
        setTitle("参加好友战绩排行榜");
        exceptionLayout = findViewById(R.id.exception_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new RankSettingAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        viewModel.getRankInfo();
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(FriendRankViewModel.class);
        viewModel.rankInfoListLiveData.observe(this, res -> {
            updateData(res);
        });
    }

    class RankSettingAdapter extends BaseQuickAdapter<FriendRank.RankInfo, BaseViewHolder> {

        public RankSettingAdapter() {
            super(R.layout.item_privacy_detail_setting);
        }

        @Override
        public void convert(BaseViewHolder helper, FriendRank.RankInfo item) {
            helper.setText(R.id.content, item.switchText);
            NoAutoTriggerCheckBox cb = (NoAutoTriggerCheckBox) helper.getView(R.id.checkbox);
            cb.setChecked(item.enabled == 1);
            // The listener sets the new checked state itself before the request is sent; a failed
            // request rolls it back through updateItem.
            cb.setOnClickListener((v) -> {
                boolean origin = cb.isChecked();
                cb.setChecked(!origin);
                setRankSwitch(item, !origin);
            });
        }

        public void updateItem(FriendRank.RankInfo item) {
            // indexOf relies on RankInfo.equals; an item not found in the list leaves every row as
            // it is.
            int pos = getData().indexOf(item);
            if (pos > -1) {
                notifyItemChanged(pos);
            }
        }
    }

    private void setRankSwitch(FriendRank.RankInfo item, boolean isOpen) {
        viewModel.setRankSwitch(item.type, isOpen ? 1 : 0).observe(this, res -> {
            if (res.status == 30000) {
                item.enabled = isOpen ? 1 : 0;
                EventCenter.getInstance().postEvent(EventId.FRIEND_RANK_SWITCH_UPDATE, item);
            } else {
                // Example: a failed request to open (isOpen true) sets enabled to 0, and the
                // rebound row shows the box unchecked again.
                item.enabled = isOpen ? 0 : 1;
                adapter.updateItem(item);
                TGTToast.showToast(res.message);
            }
        });
    }

    private void updateData(DataResource<List<FriendRank.RankInfo>> res) {
        // A status without a case leaves the layout unchanged.
        switch (res.status) {
            case 30000:
                exceptionLayout.showResult();
                adapter.setNewData(res.data);
                break;
            case 40000:
                exceptionLayout.showNetError();
                break;
            case 10000:
                exceptionLayout.showLoading();
                break;
            case 50000:
                exceptionLayout.showNothing();
        }
    }
}
