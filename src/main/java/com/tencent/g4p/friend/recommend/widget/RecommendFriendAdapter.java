/*
 * Renders recommended friends in a RecyclerView as horizontal cards or vertical rows. One
 * adapter-wide flag chooses the style, not a per-item value. Both item providers bind avatar,
 * name, role, reason and follow button from a CommonHeaderItem built on each bind. They also
 * attach analytics callbacks carrying the bound position and report exposure once per item. The
 * vertical row adds a dismiss action: it removes the friend locally, tells RecommendFriendManager,
 * reports it and notifies the listener. An optional cap limits how many rows are shown while the
 * backing data can hold more.
 */
package com.tencent.g4p.friend.recommend.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.g4p.friend.recommend.RecommendFriendManager;
import com.tencent.g4p.friend.recommend.report.FriendReport;
import com.tencent.g4p.friend.recommend.model.RecommendFriend;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.SafeClickListener;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComFollowView;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescTextView;

public class RecommendFriendAdapter extends MultipleItemRvAdapter<RecommendFriend, BaseViewHolder> {
    /**
     * Maximum nickname width in pixels for the vertical row, converted from 150dp once at
     * construction.
     */
    private final int nickNameMaxWidth;
    private int pageId;
    private boolean horizontal;
    /**
     * Display cap; 0 or less means no cap.
     */
    private int maxCount;
    private OnItemRemovedListener removeListener;

    public RecommendFriendAdapter(Context context) {
        // Starts with no data. finishInitialize sets up the provider delegate and calls
        // registerItemProvider, so it must run before the adapter is used.
        super(null);
        int credit = DeviceUtils.dp2px(context, 150.0F);
        nickNameMaxWidth = credit;
        finishInitialize();
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // Example: with 5 items and maxCount 3 the list shows 3 rows; with maxCount 0 it shows all
        // 5.
        return maxCount > 0 ? Math.min(count, maxCount) : count;
    }

    @Override
    protected int getViewType(RecommendFriend data) {
        // Every item gets the same type from the current flag. 0 selects HorizontalItemProvider
        // and 1 selects VerticalItemProvider, matching their viewType values.
        return horizontal ? 0 : 1;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public void setOnItemRemovedListener(OnItemRemovedListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new HorizontalItemProvider());
        mProviderDelegate.registerProvider(new VerticalItemProvider());
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    class VerticalItemProvider extends BaseItemProvider<RecommendFriend, BaseViewHolder> {
        @Override
        public int viewType() {
            // Must equal the value getViewType returns when horizontal is false.
            return 1;
        }

        @Override
        public int layout() {
            return R.layout.recommend_friend_vertical_item;
        }

        @Override
        public void convert(BaseViewHolder helper, RecommendFriend item, int position) {
            // The header item is rebuilt on each bind from the contact, and the sub-views and
            // click handlers below all share it.
            CommonHeaderItem headerItem = AppContact.createItem(item.appContact);

            // 绘制头像
            ComAvatarViewGroup avatarView = helper.getView(R.id.common_avatar);
            avatarView.setSexViewVisibility(0);
            avatarView.setBorderVisible(0);
            avatarView.setBorderColor("#00000000");
            avatarView.setFragmeVisibility(0);
            avatarView.setHeadClickable(true);
            // The lambda captures the position of this bind, so the report carries the position
            // the row had when it was bound.
            avatarView.setOnHandleClickReportListener(() -> FriendReport.reportItemClick(pageId, position, item));
            avatarView.updateView(mContext, headerItem);

            // 绘制用户昵称
            ComNickNameGroup nameView = helper.getView(R.id.common_nick_name);
            nameView.setNickNameMaxWidth(nickNameMaxWidth);
            nameView.setLevelViewVisibility(false);
            nameView.updateView(mContext, headerItem);

            // 绘制角色身份
            ComRoleDescGroup roleView = helper.getView(R.id.common_role_desc);
            roleView.setShowAccountType(true);
            roleView.setShowUnAuth(true);
            roleView.updateView(mContext, headerItem);

            // 推荐理由
            TextView reasonView = helper.getView(R.id.recommend_reason);
            // INVISIBLE rather than GONE keeps the reason's space, so rows with and without a
            // reason keep the same layout.
            if (TextUtils.isEmpty(item.reason)) {
                reasonView.setVisibility(View.INVISIBLE);
            } else {
                reasonView.setVisibility(View.VISIBLE);
                reasonView.setText(item.reason);
            }

            ViewGroup layout = helper.getView(R.id.linearLayout);
            // Tapping anywhere on the row does what an avatar tap does and sends the same
            // item-click report.
            layout.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onClicked(View view) {
                    ComAvatarViewGroup.clickAvatar(VerticalItemProvider.this.mContext, headerItem);
                    FriendReport.reportItemClick(pageId, position, item);
                }
            });

            ComFollowView followView = helper.getView(R.id.common_follow);
            followView.setShowBeFollowed(true);
            // follow is true for a follow tap and false for an unfollow tap, which selects the
            // event id in reportFollowClick.
            followView.setClickReportHandler((follow, map) -> FriendReport.reportFollowClick(pageId, position, item, follow));
            followView.update(headerItem.userId);

            ImageView deleteIcon = helper.getView(R.id.delete_icon);
            deleteIcon.setOnClickListener(v -> removeFriend(item));

            // Exposure is reported here on bind, at most once per item object.
            exposeOnce(position, item);
        }

        private void removeFriend(RecommendFriend item) {
            // RecommendFriend does not override equals, so indexOf finds this exact object. A
            // second tap after removal finds nothing and returns.
            int index = getData().indexOf(item);
            if (index < 0) {
                return;
            }

            remove(index);
            // A capped list keeps its count while more items remain, so the next one fills the
            // freed last row.
            if (maxCount > 0 && getData().size() >= maxCount) {
                // Example: with maxCount 3 and 5 items, removing one leaves 4, so row 2 is
                // announced as inserted and 3 rows stay shown. With 3 items, removal leaves 2 and
                // the shown count drops to 2.
                notifyItemInserted(maxCount - 1);
            }
            RecommendFriendManager.getInstance().dislikeFriend(item);
            // index is the position the item had before it was removed.
            FriendReport.reportRemove(pageId, index, item);
            TGTToast.showToast("不再推荐这个玩家");
            if (removeListener != null) {
                removeListener.onRemoved(item);
            }
        }
    }

    class HorizontalItemProvider extends BaseItemProvider<RecommendFriend, BaseViewHolder> {
        @Override
        public int viewType() {
            return 0;
        }

        @Override
        public int layout() {
            return R.layout.recommend_friend_horizontal_item;
        }

        @Override
        public void convert(BaseViewHolder helper, RecommendFriend item, int position) {
            // Builds the same header item as the vertical row but shows the name as plain text and
            // uses a compact role text view. It has no delete action and no row click.
            CommonHeaderItem headerItem = AppContact.createItem(item.appContact);
            ComAvatarViewGroup avatarView = helper.getView(R.id.common_avatar);
            avatarView.setSexViewVisibility(0);
            avatarView.setBorderVisible(0);
            avatarView.setBorderColor("#00000000");
            avatarView.setFragmeVisibility(0);
            avatarView.setHeadClickable(true);
            avatarView.setOnHandleClickReportListener(() -> FriendReport.reportItemClick(pageId, position, item));
            avatarView.updateView(mContext, headerItem);
            helper.setText(R.id.nick_name, headerItem.nickName);

            // 绘制身份
            ComRoleDescTextView roleView = helper.getView(R.id.common_role_text);
            roleView.setShowUnAuth(true);
            roleView.updateView(headerItem.userId, headerItem.roleName, headerItem.accountType);

            // 推荐理由
            TextView reasonView = helper.getView(R.id.recommend_reason);
            if (TextUtils.isEmpty(item.reason)) {
                reasonView.setVisibility(View.INVISIBLE);
            } else {
                reasonView.setVisibility(View.VISIBLE);
                reasonView.setText(item.reason);
            }

            ComFollowView followView = helper.getView(R.id.common_follow);
            followView.setShowBeFollowed(true);
            followView.update(headerItem.userId);
            followView.setClickReportHandler((follow, map) -> FriendReport.reportFollowClick(pageId, position, item, follow));

            exposeOnce(position, item);
        }
    }

    /**
     * The flag lives on the model, so rebinding a recycled row does not report again, while a
     * freshly parsed list starts unexposed. Null items are skipped.
     */
    private void exposeOnce(int position, RecommendFriend item) {
        if (item == null || item.isExposed) {
            return;
        }
        item.isExposed = true;
        FriendReport.reportExposure(pageId, position, item);
    }

    public interface OnItemRemovedListener {
        void onRemoved(RecommendFriend removedItem);
    }
}
