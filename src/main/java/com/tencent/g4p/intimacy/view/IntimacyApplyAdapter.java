package com.tencent.g4p.intimacy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.intimacy.model.IntimacyReplyItem;
import com.tencent.intimacy.model.IntimacyUserInfo;
import com.tencent.intimacy.viewmodel.IntimacyReplyViewModel;
import com.tencent.g4p.intimacy.activity.IntimacyApplyActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.information.MorePopWindow;
import com.tencent.gamehelper.view.TGTToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists relationship-publish applications. Each row can be accepted, refused or deleted through
 * IntimacyReplyViewModel.
 */
public class IntimacyApplyAdapter extends RecyclerView.Adapter<ApplyViewHolder> {

    private Context context;
    private ArrayList<IntimacyReplyItem> items = new ArrayList<>();
    private IntimacyReplyViewModel viewModel;

    public IntimacyApplyAdapter(long roleId, IntimacyApplyActivity activity) {

        // With a null activity, context and viewModel stay null and no reply results are observed.
        if (activity == null) return;

        context = activity;

        viewModel = new ViewModelProvider(activity).get(IntimacyReplyViewModel.class);
        // The observer is tied to the activity lifecycle, so reply results stop arriving once it
        // is destroyed.
        viewModel.getReplyResult().observe(activity, new Observer<DataResource<IntimacyReplyItem>>() {
            @Override
            public void onChanged(@Nullable DataResource<IntimacyReplyItem> resource) {
                handleApplyRsp(resource);
            }
        });
    }

    private void handleApplyRsp(DataResource<IntimacyReplyItem> resource) {

        if (resource == null) {
            return;
        }

        com.tencent.tlog.b.a("IntimacyApplyAdapter", "handleApplyRsp, resource.status = " + resource.status);

        switch (resource.status) {
            case 30000: // reply done, refresh the list
                notifyDataSetChanged();
                break;

            case 40000: // reply failed, show the server message
                TGTToast.showToast(resource.message + "");
                break;

            default:
                break;
        }
    }

    /**
     * list must be non-null, because addAll throws on null. The adapter is not notified here, so
     * the caller must notify it.
     */
    public void addItems(ArrayList<IntimacyReplyItem> list) {

        if (items != null) {
            items.addAll(list);
        }

    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Only one view type. The base class returns 0 for every position.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ApplyViewHolder holder, int position) {

        if (items == null) return;
        if (holder.itemView == null) return;

        // Skips positions beyond the current list, which can be shorter than the count the
        // RecyclerView last saw.
        if (position > items.size() - 1) return;

        IntimacyReplyItem replyItem = items.get(position);
        if (replyItem == null || replyItem.user == null) return;

        CommonHeaderItem user = IntimacyUserInfo.toCommonHeaderItem(replyItem.user);

        holder.avatarView.updateView(context, user);
        // A userId of 0 gets a listener that only toasts, and all reply controls are hidden below.
        // Other rows clear the listener so recycled holders lose it.
        if (replyItem.user.userId == 0L) {
            holder.avatarView.setCustomClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TGTToast.showToast("该用户已注销");
                }
            });
        } else {
            holder.avatarView.setCustomClickListener(null);
        }
        holder.nickNameGroup.updateView(context, user);

        if (replyItem.auth) {
            holder.descText.setText(replyItem.user.roleName + " " + replyItem.user.ladder);
        }
        // applyTime is taken as milliseconds since the epoch and shown without a year, in the
        // default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        String dateStr = dateFormat.format(new Date(Long.parseLong(String.valueOf(replyItem.applyTime))));
        holder.timeText.setText(dateStr);
        holder.wordsText.setText(String.format("申请公开“%s关系”，公开后所有营地用户即可查看", replyItem.user.relationDesc));

        if (replyItem.user.userId == 0L) {
            holder.resultText.setVisibility(View.GONE);
            holder.acceptButton.setVisibility(View.GONE);
            holder.refuseButton.setVisibility(View.GONE);
        } else
            switch (replyItem.state) {
                case 1: // 点击同意
                    holder.resultText.setVisibility(View.VISIBLE);
                    holder.acceptButton.setVisibility(View.GONE);
                    holder.refuseButton.setVisibility(View.GONE);
                    holder.resultText.setText("已同意");
                    break;
                case 2: // 点击拒绝
                    holder.resultText.setVisibility(View.VISIBLE);
                    holder.acceptButton.setVisibility(View.GONE);
                    holder.refuseButton.setVisibility(View.GONE);
                    holder.resultText.setText("已拒绝");
                    break;
                default:
                    holder.resultText.setVisibility(View.GONE);
                    holder.acceptButton.setVisibility(View.VISIBLE);
                    holder.refuseButton.setVisibility(View.VISIBLE);
                    break;
            }

        // Listeners are reassigned on every bind so a recycled holder acts on the current
        // replyItem. The reply type 1 or 2 matches the state cases above.
        holder.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyItem.auth) {
                    DataReportManager.reportModuleLogData(106027, 200403, 2, 6, 33, null);
                    viewModel.replyApplication(replyItem.selfRoleId, replyItem.user.roleId,
                            1, replyItem.applyEventId, replyItem);
                } else {
                    TGTToast.showToast("该好友已关闭游戏数据授权，无法操作！");
                }
            }
        });

        holder.refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyItem.auth) {
                    DataReportManager.reportModuleLogData(106027, 200404, 2, 6, 33, null);
                    viewModel.replyApplication(replyItem.selfRoleId, replyItem.user.roleId,
                            2, replyItem.applyEventId, replyItem);
                } else {
                    TGTToast.showToast("该好友已关闭游戏数据授权，无法操作！");
                }
            }
        });

        // Long-press offers a single delete action through the view model. Returning false leaves
        // the event unconsumed.
        holder.itemView.setOnLongClickListener(view -> {

            MorePopWindow window = new MorePopWindow(context, R.layout.pop_single_function_layout);
            window.setViewText(R.id.funtion1, "删除");
            window.setClickAction(R.id.funtion1, v -> {

                DataReportManager.reportModuleLogData(106027, 200469,
                        2, 6, 33, null);

                viewModel.deleteApplication(replyItem);

                window.dismiss();
            });
            window.showTopCenter(view);
            return false;
        });

    }

    @NonNull
    @Override
    public ApplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intimacy_apply_list, parent, false);
        return new ApplyViewHolder(itemView);
    }

    /**
     * Removes the first element equal to item and does not notify the adapter.
     */
    public boolean removeItem(IntimacyReplyItem item) {

        if (items != null) {
            return items.remove(item);
        }

        return false;
    }

    /**
     * Keeps the caller's list by reference. Null is tolerated, and getItemCount then returns 0.
     */
    public void setItems(ArrayList<IntimacyReplyItem> items) {
        this.items = items;
    }
}
