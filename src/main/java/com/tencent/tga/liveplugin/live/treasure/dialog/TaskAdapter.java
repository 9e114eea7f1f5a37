/*
 * Shows the task list of the first activity whose type is 3, with one row per sub-task. Each row
 * has a horizontal strip of award items and an action button styled by the task's status. setData
 * picks that activity, sorts its sub-tasks in place, passes the list to setNewData and reports
 * event 1604 with the activity ID. convert then fills each row and builds or reuses the nested
 * award adapter through getAdapter. Taps on the action area are registered as a child click on
 * layout_action for the owner to handle.
 */
package com.tencent.tga.liveplugin.live.treasure.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.a.a.b;
import com.chad.library.a.a.e;
import com.tencent.gamehelper.tga.R;
import com.tencent.tga.liveplugin.base.view.RecycleViewDivider;
import com.tencent.tga.liveplugin.live.activity.bean.ActivityBean;
import com.tencent.tga.liveplugin.live.activity.bean.ActivityModal;
import com.tencent.tga.liveplugin.report.ReportManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskAdapter extends b<ActivityBean.TaskBean, e> {
    public TaskAdapter() {
        super(R.layout.tga_treasure_dialog_list_item);
    }

    /**
     * Rows are recycled, so a RecyclerView that already has an adapter keeps it. The divider,
     * horizontal layout manager and award adapter are attached only on first use, which keeps a
     * second divider from being added on each rebind.
     */
    private b<ActivityBean.AwardBean, e> getAdapter(final RecyclerView recyclerList) {
        if (recyclerList.getAdapter() == null) {
            // 设置分隔线
            RecycleViewDivider itemDecoration = new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL);
            itemDecoration.setParam(R.color.tga_transparent, 14);
            recyclerList.addItemDecoration(itemDecoration);
            // 设置管理器
            recyclerList.setLayoutManager(new LinearLayoutManager(mContext,
                    LinearLayoutManager.HORIZONTAL, false));
            // 设置适配器
            b<ActivityBean.AwardBean, e> adapterTemp = new b<ActivityBean.AwardBean, e>(R.layout.tga_treasure_dialog_award_item) {
                @Override
                protected void convert(e helper, ActivityBean.AwardBean item) {
                    DailyTaskItemView bottomSheetItem = helper.getView(R.id.item_view);
                    bottomSheetItem.setData(item);
                }
            };
            recyclerList.setAdapter(adapterTemp);
        }
        // The cast holds because the only adapter ever set on this list is the one created above.
        return (b<ActivityBean.AwardBean, e>) recyclerList.getAdapter();
    }

    public void setData(@Nullable List<ActivityModal> activityModals) {
        if (activityModals == null) return;
        // Only the first activity with type 3 is used, because the loop breaks after handling it.
        // If no activity matches, the current list stays as it was.
        for (ActivityModal modal : activityModals) {
            if (modal.activityBean.activityType != 3) continue;
            // 按状态排序：状态 2 在前，其次状态 1，状态 3 在后
            Collections.sort(modal.activityBean.subTaskList, new Comparator<ActivityBean.TaskBean>() {
                @Override
                public int compare(ActivityBean.TaskBean o1, ActivityBean.TaskBean o2) {
                    if (o1.status == o2.status) return 0;
                    if (o1.status == 2) return -1;
                    if (o2.status == 2) return 1;
                    if (o1.status == 1 && o2.status == 3) return -1;
                    if (o1.status == 3) return 1;
                    return 0;
                }
            });
            setNewData(modal.activityBean.subTaskList);
            // 上报
            try {
                // A failed JSON put only prints the stack trace; the adapter already has its new
                // data and the loop still stops.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ActivityID", modal.activityBean.id);
                ReportManager.getInstance().report_UserBehavior(1604, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        }
    }

    @Override
    protected void convert(e helper, ActivityBean.TaskBean item) {
        helper.setText(R.id.tv_title, item.subTaskIntroduce);
        // A recycled row reuses the award adapter already on its list and only swaps in this
        // task's awards.
        b<ActivityBean.AwardBean, e> adapter = getAdapter(helper.getView(R.id.award_list));
        adapter.setNewData(item.awardList);
        helper.addOnClickListener(R.id.layout_action);

        ActivityBean.TaskStatus taskStatus = item.getTaskStatus();
        TextView btnAction = helper.getView(R.id.btn_action);
        View layoutAction = helper.getView(R.id.layout_action);
        ImageView ivArrow = helper.getView(R.id.iv_arrow);
        // PROGRESS shows a blue go-complete button with white text. DONE shows a yellow claim
        // button with dark text. Any other status shows a transparent claimed label with the arrow
        // visible.
        if (taskStatus == ActivityBean.TaskStatus.PROGRESS) {
            btnAction.setText("去完成");
            btnAction.setTextColor(ContextCompat.getColor(mContext, R.color.White));
            layoutAction.setBackgroundResource(R.drawable.tga_button_blue);
            ivArrow.setVisibility(View.GONE);
        } else if (taskStatus == ActivityBean.TaskStatus.DONE) {
            btnAction.setText("领取");
            btnAction.setTextColor(Color.parseColor("#16304F"));
            layoutAction.setBackgroundResource(R.drawable.tga_button_yellow);
            ivArrow.setVisibility(View.GONE);
        } else {
            btnAction.setText("已领取");
            btnAction.setTextColor(ContextCompat.getColor(mContext, R.color.Black));
            layoutAction.setBackgroundColor(Color.TRANSPARENT);
            ivArrow.setVisibility(View.VISIBLE);
        }
    }
}
