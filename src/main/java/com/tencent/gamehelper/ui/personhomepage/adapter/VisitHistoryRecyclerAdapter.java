/*
 * Binds a list of contacts into the rows of a person's homepage list. Each row shows a header view
 * plus, depending on pageAttr, either a follow button (with an optional more menu) or a visit
 * time. The button's label and its tap action are both chosen from the contact's f_relation and
 * isSpecialConcern, checked in the same order, so what a row shows matches what a tap does. Taps
 * are passed to the VisitHistoryViewModel, which must be set through setViewModel before any tap.
 * The results come back through updateFollow, updateSpecialAttention and deleteItem, which change
 * the stored contact and refresh only the affected row.
 */
package com.tencent.gamehelper.ui.personhomepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.common.ui.component.BottomOptionDialog;
import com.tencent.common.ui.dialog.DeleteFansDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.g4p.minepage.component.FriendReportHelper;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.personhomepage.viewmodel.VisitHistoryViewModel;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComThreeLineLeftView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitHistoryRecyclerAdapter extends BaseQuickAdapter<AppContact, BaseViewHolder> {
    /**
     * 我的用户id
     */
    private final long myUserId;

    /**
     * Selects one of three row layouts in convert: 1 and 0 show the follow button, and any other
     * value shows the visit time with a date-dependent background.
     */
    private final int pageAttr;
    /**
     * Passed as the page argument of every follow and delete report call.
     */
    private final int pageId;

    /**
     * 当前的用户
     */
    private final long userId;
    private final Context context;
    private IEmptyListener emptyListener;
    private VisitHistoryViewModel viewModel;
    private DeleteFansDialog deleteFansDialog;
    /**
     * Header avatar size in pixels, converted from 48dp once and applied to every bound row.
     */
    private final int headerSize;

    public VisitHistoryRecyclerAdapter(Context context, int pageAttr, int pageId, long userId) {
        super(R.layout.visit_history_item);
        this.context = context;
        this.pageAttr = pageAttr;
        this.pageId = pageId;
        this.userId = userId;
        // Read only once, so every later own-page check compares against the id that was current
        // at construction.
        myUserId = AccountMgr.getInstance().getMyselfUserId();
        headerSize = DeviceUtils.dp2px(context, 48);
    }

    /**
     * Only asks the view model to follow and then reports. The row's label changes only when
     * updateFollow is called afterwards.
     */
    private void addFriend(long friendUserId) {
        viewModel.addFriend(friendUserId);

        // 打点
        Map<String, String> map = getUserStateMap(friendUserId);
        DataReportManager.reportModuleLogData(pageId,200070,2,5,24, map);
    }

    /**
     * Linear scan that returns the first contact whose f_userId matches, or -1 when none matches.
     * The result is a data index and does not count header views.
     */
    private int getPositionByUserId(List<AppContact> data, long userId) {
        int len = data.size();
        for (int i = 0; i < len; i++) {
            AppContact contact = data.get(i);
            if (contact.f_userId == userId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Uses the same branch order as updateFollowStatus. Relations 1 and 2 open the unfollow dialog
     * even for a special-concern contact. A relation outside 1, 2, 3 and 5 with no special concern
     * makes the tap do nothing.
     */
    private void handleClickFollowButton(AppContact contact, boolean isMyPage) {
        if (contact.f_relation == 1) {
            // 互关了
            showDeleteFriendPopWindow(contact.f_userId);
        } else if (contact.f_relation == 2) {
            showDeleteFriendPopWindow(contact.f_userId);
        } else if (isMyPage && contact.isSpecialConcern) {
            // 这里展示取消特别关心
            showDeleteSpecialDialog(contact.f_userId);
        } else if (contact.f_relation == 3) {
            // 加关注
            addFriend(contact.f_userId);
        } else if (contact.f_relation == 5) {
            addFriend(contact.f_userId);
        }
    }

    /**
     * The dialog is kept in a field so both listeners can dismiss it. Confirm dismisses first,
     * then asks the view model to drop the follower. Cancel only reports and dismisses.
     */
    private void showDeleteFansDialog(final AppContact contact) {
        View.OnClickListener cancelClick = v -> {
            DataReportManager.reportModuleLogData(103005, 200432, 2, 10, 33, null);
            deleteFansDialog.dismiss();
        };
        View.OnClickListener confirmClick = v -> {
            deleteFansDialog.dismiss();
            viewModel.delFollower(contact);
        };
        DoubleButtonConfig config = new DoubleButtonConfig("取消", "确认", cancelClick, confirmClick);
        DeleteFansDialog.DeleteFansDialogBuilder builder = new DeleteFansDialog.DeleteFansDialogBuilder(context);
        builder.setTitle("确认移除粉丝？");
        builder.setContent("对方不会收到移除通知，且该操作无法撤销");
        builder.setButtonConfig(config);
        deleteFansDialog = builder.create();
        deleteFansDialog.setAvatar(contact);
    }

    private void showDeleteFriendPopWindow(long userId) {
        // A user id of 0 is taken as a deregistered account: a toast is shown, and there is no
        // dialog and no report.
        if (userId == 0) {
            TGTToast.showToast("该用户已注销");
            return;
        }

        // The callback receives the user's choices. isDeleteFans is passed to deleteFriend, and
        // both flags go into the report map together with the page owner's state.
        DialogUtil.showDeleteFriendReminder(mContext, userId, (isConstantConcern, isDeleteFans) -> {
            viewModel.deleteFriend(userId, isDeleteFans);

            // 打点
            Map<String, String> map = FriendReportHelper.buildDeleteFriendReportMap(userId, isConstantConcern, isDeleteFans);
            DataReportManager.reportModuleLogData(pageId,200073,2,5,24, map, getUserStateMap(this.userId));
        });

        // 打点
        DataReportManager.reportModuleLogData(pageId, 300004, 3, 5, 25, getUserStateMap(this.userId));
    }

    private void showDeleteSpecialDialog(long userId) {
        // The view model is called only from the confirm callback, so dismissing the reminder
        // leaves the special concern in place.
        DialogUtil.showDeleteSpecialReminder(mContext, userId, view -> viewModel.deleteSpecialAttention(userId));
    }

    /**
     * The bottom sheet has a single option, which opens the remove-follower confirmation.
     */
    private void showOptionDialog(AppContact contact) {
        ArrayList<BottomOptionDialog.OptionItem> dataList = new ArrayList<>();
        BottomOptionDialog.OptionItem item1 = new BottomOptionDialog.OptionItem();
        item1.title = "移除粉丝";
        item1.listener = view -> showDeleteFansDialog(contact);
        dataList.add(item1);

        new BottomOptionDialog(context).showBottomOptionDialog(dataList);
    }

    /**
     * On the viewer's own page each relation gets its own label and colours. On another user's
     * page the button is either hidden (for the viewer themselves or for relations 1 and 2) or
     * labelled follow. Visibility is made visible again by convert before this is called, because
     * rows are recycled.
     */
    private void updateFollowStatus(TextView tvFollow, AppContact contact, boolean isMine) {
        if (this.userId == myUserId) {
            if (contact.f_userId == myUserId) {
                tvFollow.setVisibility(View.GONE);
            } else if (contact.f_relation == 1) {
                // 互关关系
                tvFollow.setText("互相关注");
                tvFollow.setTextColor(context.getResources().getColor(R.color.Black_A25));
                tvFollow.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            } else if (contact.f_relation == 2) {
                tvFollow.setText("已关注");
                tvFollow.setTextColor(context.getResources().getColor(R.color.Black_A25));
                tvFollow.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            } else if (isMine && contact.isSpecialConcern) {
                tvFollow.setText("特别关心");
                tvFollow.setTextColor(context.getResources().getColor(R.color.Black_A25));
                tvFollow.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            } else if (contact.f_relation == 3) {
                tvFollow.setText("回关");
                tvFollow.setTextColor(context.getResources().getColor(R.color.CgBrand_600));
                tvFollow.setBackgroundResource(R.drawable.corner2_cgbrand_a20_bg);
            } else if (contact.f_relation == 5) {
                tvFollow.setText("关注");
                tvFollow.setTextColor(context.getResources().getColor(R.color.Black_A85));
                tvFollow.setBackgroundResource(R.drawable.radius2_g_bran_bg);
            }
        } else {
            // Any relation other than 1 or 2 shows the follow label here. A tap then follows only
            // for relations 3 and 5, because isMine is false.
            if (contact.f_userId == myUserId) {
                tvFollow.setVisibility(View.GONE);
            } else if (contact.f_relation == 1 || contact.f_relation == 2) {
                tvFollow.setVisibility(View.GONE);
            } else {
                tvFollow.setText("关注");
                tvFollow.setTextColor(context.getResources().getColor(R.color.Black_A85));
                tvFollow.setBackgroundResource(R.drawable.radius2_g_bran_bg);
            }
        }

        // Re-set on every bind so a recycled row never keeps the previous contact in its listener.
        tvFollow.setOnClickListener(v -> handleClickFollowButton(contact, isMine));
    }

    /**
     * Maps a relation to its state after a follow or unfollow. Adding turns 3 into 1 and 5 into 2.
     * Removing turns 1 into 3 and 2 into 5. Any other value is left unchanged, so calling this
     * twice in the same direction has no further effect.
     */
    private void updateRelation(AppContact contact, boolean add) {
        // 这里无论是关注 还是取消关注、移除粉丝，操作之前的关系都会改变
        if (add) {
            if (contact.f_relation == 3) {
                contact.f_relation = 1;
            } else if (contact.f_relation == 5) {
                contact.f_relation = 2;
            }
        } else {
            if (contact.f_relation == 1) {
                contact.f_relation = 3;
            } else if (contact.f_relation == 2) {
                contact.f_relation = 5;
            }
        }
    }

    /**
     * Looks the contact up by user id rather than by reference, so a different object with the
     * same id also removes the row. Nothing happens when no row matches.
     */
    public void deleteItem(AppContact contact) {
        List<AppContact> list = getData();
        int position = getPositionByUserId(list, contact.f_userId);
        if (position < 0) {
            return;
        }
        list.remove(position);
        notifyItemRemoved(position);
        int len = list.size();
        // Rebinds the rows that moved up. For example, removing index 2 from five rows leaves len
        // 4, which gives a range of 2 rows. Removing the last of three leaves len 2 at position 2,
        // and the max turns the count of 0 into 1.
        notifyItemRangeChanged(position, Math.max(len - position, 1));

        // The listener fires only when this removal empties the list, and only if one has been
        // set.
        if (len == 0) {
            if (emptyListener != null) {
                emptyListener.onEmpty();
            }
        }
    }


    /**
     * 获取所有的fromUserIds
     */
    public String getFromUserIds() {
        // Returns ids only for pageAttr 1 on the viewer's own page. For example, ids 10 and 20
        // give "10|20". Every other case, including an empty list, returns an empty string.
        if (pageAttr == 1){
            if (userId == myUserId) {
                ArrayList<Long> userIds = new ArrayList<>();
                List<AppContact> contacts = getData();
                int size = contacts.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        AppContact contact = contacts.get(i);
                        userIds.add(contact.f_userId);
                    }
                    if (userIds.size() > 0) {
                        return TextUtils.join("|", userIds);
                    }
                }
            }
        }
        return "";
    }

    public HashMap<String, String> getUserStateMap(long userId) {
        // Always builds the map with false as the first flag and the given user id.
        return FriendReportHelper.buildUserStateMap(false, userId);
    }

    public void setEmptyListener(IEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public void setViewModel(VisitHistoryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * 根据关注关系改变关注按钮
     */
    public void updateFollow(long userId, boolean add) {
        // The contact is changed in place, and only its row is refreshed. Header views come before
        // the data rows, so the header count is added to get the adapter position.
        final List<AppContact> data = getData();
        int position = getPositionByUserId(data, userId);
        if (position >= 0) {
            AppContact contact = data.get(position);
            updateRelation(contact, add);

            // 这里只更新item吧，不要全部刷新
            notifyItemChanged(position + getHeaderLayoutCount());
        }
    }

    /**
     * 根据特别关心关系改变关注按钮
     */
    public void updateSpecialAttention(long userId, boolean isSpecialConcern) {
        // Sets the flag directly, so convert can redraw the special-concern badge and
        // updateFollowStatus can relabel the button on the next bind.
        List<AppContact> data = getData();
        int position = getPositionByUserId(data, userId);
        if (position >= 0) {
            AppContact contact = data.get(position);
            contact.isSpecialConcern = isSpecialConcern;
            notifyItemChanged(position + getHeaderLayoutCount());
        }
    }

    /**
     * Every branch sets the visibility of all four views, because a recycled row may carry state
     * from another layout.
     */
    @Override
    protected void convert(BaseViewHolder helper, AppContact item) {
        ComThreeLineLeftView headerView = helper.getView(R.id.common_header_view);

        CommonHeaderItem commonHeaderItem = AppContact.createItem(item);
        headerView.updateView(context, commonHeaderItem);
        headerView.updateOnlineState(item, false);
        headerView.setPhotoWallMarkVisible(item.f_photoWallMark);
        headerView.setHeaderSize(headerSize);

        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvFollow = helper.getView(R.id.follow_btn);
        ImageView ivMore = helper.getView(R.id.follow_more);
        ImageView focusBackground = helper.getView(R.id.focus_background);

        if (pageAttr == 1) {
            tvTime.setVisibility(View.GONE);

            ivMore.setVisibility(View.GONE);
            focusBackground.setVisibility(View.GONE);
            tvFollow.setVisibility(View.VISIBLE);
            if (userId == myUserId) {
                // The badge appears only for special-concern contacts. Relations 1 and 2 get one
                // drawable, and every other relation gets the other.
                if (item.isSpecialConcern) {
                    focusBackground.setVisibility(View.VISIBLE);
                    if (item.f_relation == 1 || item.f_relation == 2) {
                        focusBackground.setImageResource(R.drawable.cg_feedstop_specialfocus);
                    } else {
                        focusBackground.setImageResource(R.drawable.cg_feedstop_quietlyfocus);
                    }
                }

                updateFollowStatus(tvFollow, item, true);
            } else {
                updateFollowStatus(tvFollow, item, false);
            }
        } else if (pageAttr == 0) {
            tvTime.setVisibility(View.GONE);
            focusBackground.setVisibility(View.GONE);
            tvFollow.setVisibility(View.VISIBLE);
            updateFollowStatus(tvFollow, item, false);

            // The more menu (remove follower) appears only on the viewer's own page and only for
            // relations 1 and 3.
            if (userId == myUserId) {
                if (item.f_relation == 1 || item.f_relation == 3) {
                    ivMore.setVisibility(View.VISIBLE);
                    ivMore.setOnClickListener(v -> showOptionDialog(item));
                } else {
                    ivMore.setVisibility(View.GONE);
                }
            } else {
                ivMore.setVisibility(View.GONE);
            }
        } else {
            focusBackground.setVisibility(View.GONE);
            tvFollow.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);
            // Without a visit time the row has no time text and uses the non-today background.
            if (TextUtils.isEmpty(item.f_visitTime)) {
                tvTime.setVisibility(View.GONE);
                helper.itemView.setBackgroundResource(R.drawable.after_today_visit_history_item_selector);
            } else {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(item.timeDesc);

                // The visit time is treated as seconds and multiplied by 1000 to get milliseconds.
                // For example, "60" becomes 60000. Only a visit on the current date gets the today
                // background.
                long startTime = DataUtil.optLong(item.f_visitTime) * 1000L;
                if (DateUtil.isCurrentDate(startTime)) {
                    helper.itemView.setBackgroundResource(R.drawable.today_visit_history_item_selector);
                } else {
                    helper.itemView.setBackgroundResource(R.drawable.after_today_visit_history_item_selector);
                }
            }
        }
    }

    /**
     * Implemented by the host to react when deleteItem removes the last remaining row.
     */
    public interface IEmptyListener {
        void onEmpty();
    }
}
