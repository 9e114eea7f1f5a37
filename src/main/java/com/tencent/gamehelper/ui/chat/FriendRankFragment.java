/*
 * Shows a friends' leaderboard for the rank data held in a FriendRankViewModel shared with the
 * host activity, and redraws it whenever the current-rank LiveData reports status 30000.
 * updateView splits each response into three podium slots built on demand in topRankContainer, a
 * RecyclerView for entries from the fourth on, and an optional pinned row for the viewer's own
 * entry. Every like view created along the way is kept in likeItemCache. A successful like or
 * unlike on one view is then copied to every other view whose tagged RankItem has the same roleId.
 * Each like view carries its RankItem as its plain tag and a dark-background flag under R.id.data.
 */
package com.tencent.gamehelper.ui.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.SingleButtonConfig;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.model.FriendRank;
import com.tencent.gamehelper.ui.chat.viewmodel.FriendRankViewModel;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.ui.username.NameColorUtil;
import com.tencent.gamehelper.ui.username.model.NameColorBean;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FriendRankFragment extends PGBaseFragment {

    private FriendRankViewModel viewModel;
    /**
     * Rank info from the latest successful response. Click reports read it, and the like callback
     * uses it to drop results for another rank type, so updateView must set it before any item is
     * bound.
     */
    private FriendRank.RankInfo curRankInfo;
    /**
     * Like containers from podium slots, list rows and the own-rank row. Entries are only added,
     * never removed, so recycled list rows stay in it and are resynced by updateLike.
     */
    private final List<View> likeItemCache = new ArrayList<>();

    /**
     * top区域
     */
    private ViewGroup topRankContainer;
    private TextView rankDescView;

    private RecyclerView rankRecyclerView;
    private RankAdapter adapter;
    private View emptyView;

    private View myRankState;
    private View myRankGradient;
    private ViewGroup myRankContainer;

    private View settingTipsContainer;

    /**
     * Avatar edge in pixels (48dp), applied to both axes of each podium avatar.
     */
    private int mHeaderSize;

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.friend_rank_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the observer is registered, since updateView reads every
        // field set in initView.
        initView();
        initViewModel();
    }

    private void initView() {
        settingTipsContainer = findViewById(R.id.game_data_container);
        settingTipsContainer.setOnClickListener(v -> {
            Context context = getContext();
            FriendRankSettingActivity.launch(context);
            DataReportManager.reportModuleLogData(106061, 200464, 2, 6, 33, null);
        });
        topRankContainer = (ViewGroup) findViewById(R.id.top_rank_container);
        rankDescView = (TextView) findViewById(R.id.rank_desc);
        findViewById(R.id.rank_help).setOnClickListener((v) ->{
            showHelpDialog();
        });
        emptyView = findViewById(R.id.empty_view);
        rankRecyclerView = (RecyclerView) findViewById(R.id.rank_list);
        rankRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RankAdapter();
        rankRecyclerView.setAdapter(adapter);
        myRankState = findViewById(R.id.my_rank_state);
        myRankGradient = findViewById(R.id.my_rank_gradient);
        myRankContainer = (ViewGroup) findViewById(R.id.my_rank_container);
        mHeaderSize = DeviceUtils.dp2px(getContext(), 48.0F);
    }

    private void initViewModel() {
        // Scoped to the activity, so the fragment shares one ViewModel instance with the activity
        // and any other fragment that asks the same provider.
        viewModel = new ViewModelProvider(requireActivity()).get(FriendRankViewModel.class);
        viewModel.curRankDataLiveData.observe(getViewLifecycleOwner(), this::updateRankList);
    }

    /**
     * Builds podium slot index (0 centre, 1 left, 2 right) and inserts it at that child position,
     * so callers must add slots in order 0, 1, 2; any other index overruns the three-entry margin
     * arrays. Left margins centre the 110dp item on points at 17% and 83% of a 343dp band centred
     * on the screen. Example at 3x density on a 1080px screen: item 330px, band 1029px, offsets
     * 375, (int)(25+174.93-165)=34 and (int)(25+854.07-165)=714. The centre slot sits 45dp down
     * and the side slots 85dp, so first place stands higher.
     */
    private ViewGroup addTopItem(int index) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.group_rank_top_item_layout, topRankContainer, false);
        View likeContainer = itemView.findViewById(R.id.like_bg);
        // The like view is registered before the slot is filled, so updateLike can reach it once
        // updateTopRankItem tags it.
        likeItemCache.add(likeContainer);
        topRankContainer.addView(itemView, index);
        int screenWidth = DeviceUtils.getScreenWidth(getContext());
        int itemWidth = DeviceUtils.dp2px(getContext(), 110.0F);
        int topWidth = DeviceUtils.dp2px(getContext(), 343.0F);
        int[] topMargins = new int[]{
                DeviceUtils.dp2px(getContext(), 45.0F),
                DeviceUtils.dp2px(getContext(), 85.0F),
                DeviceUtils.dp2px(getContext(), 85.0F)
        };
        int[] leftMargins = new int[]{
                screenWidth / 2 - itemWidth / 2, //中间
                (int) ((screenWidth - topWidth) / 2 + topWidth * 0.17 - itemWidth / 2), //左边
                (int) ((screenWidth - topWidth) / 2 + topWidth * 0.83 - itemWidth / 2) //右边
        };
        // The cast holds only if topRankContainer is a FrameLayout. Inflating against it with
        // attachToRoot false gives the item the parent's LayoutParams type.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemView.getLayoutParams();
        layoutParams.setMargins(leftMargins[index],
                topMargins[index], 0, 0);
        itemView.setLayoutParams(layoutParams);
        ImageView flagView = itemView.findViewById(R.id.flag);
        if (index == 0) {
            flagView.setImageResource(R.drawable.cg_groupchat_rankflag1);
        } else if (index == 1) {
            flagView.setImageResource(R.drawable.cg_groupchat_rankflag2);
        } else {
            flagView.setImageResource(R.drawable.cg_groupchat_rankflag3);
        }
        return itemView;
    }

    /**
     * Reads curRankInfo.type at click time, so the report names the rank currently shown.
     */
    private void reportAvatarClick(FriendRank.RankItem rankItem) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(curRankInfo.type));
        map.put("ext5", String.valueOf(rankItem.userId));
        DataReportManager.reportModuleLogData(106061, 200116, 2, 6, 33, map);
    }

    private void showHelpDialog() {
        CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(this.getContext());
        builder.setTitle("排行榜规则说明");
        builder.setDesc("1. 击倒周榜展示截止至昨天的数据，收益总榜实时拉取数据，首次拉取完成后，每10分钟自动更新一次榜单。\n" +
                "2. 排行榜仅展示已授权营地并参与排行的好友，若好友不公开战绩，需主动选择加入排行，才可在排行榜中展示。同时，玩家也可通过设置关闭参与排行。\n" +
                "3. 当玩家进行大小号切换或重新授权操作时，排行榜数据将在约10分钟后完成更新。");
        builder.setBtnConfig(new SingleButtonConfig("我知道了", null));
        CommonCenterDialog helpDialog = builder.build();
        helpDialog.show();
        helpDialog.setDescTextGravity(Gravity.START);
    }

    /**
     * Copies the like state of rankItem into every cached like view showing the same roleId and
     * redraws it. The same player can appear in the podium or list and also in the own-rank row,
     * so all copies change together. Views with no RankItem tag are skipped.
     */
    private void updateLike(FriendRank.RankItem rankItem, FriendRank.RankInfo rankInfo) {
        for (int i = 0; i < likeItemCache.size(); i++) {
            View view = likeItemCache.get(i);
            Object o = view.getTag();
            if (o instanceof FriendRank.RankItem) {
                FriendRank.RankItem cacheItem = (FriendRank.RankItem) o;
                if (cacheItem.roleId == rankItem.roleId) {
                    cacheItem.isLike = rankItem.isLike;
                    cacheItem.likes = rankItem.likes;
                    updateLikeItem(view, cacheItem, rankInfo);
                }
            }
        }
    }

    /**
     * Draws one like container and wires its toggle; it is hidden entirely when the ViewModel says
     * likes are off. A liked item gets the brand background, with a border for ranks 1 to 3. An
     * unliked one gets a white or black translucent background chosen by the R.id.data flag, which
     * podium slots set true and list rows set false. A missing flag counts as false.
     */
    private void updateLikeItem(View likeContainer, FriendRank.RankItem rankItem, FriendRank.RankInfo rankInfo) {
        if (!viewModel.isShowLike()) {
            likeContainer.setVisibility(View.GONE);
            return;
        }
        if (rankItem.isLike == 1) {
            int bgRes;
            if (rankItem.rankNo <= 3) {
                bgRes = R.drawable.radius12_g_brand_a10_bg_with_border;
            } else {
                bgRes = R.drawable.radius12_g_brand_a10_bg;
            }
            likeContainer.setBackgroundResource(bgRes);
        } else {
            Object o = likeContainer.getTag(R.id.data);
            boolean isDark = o != null && (boolean) o;
            int bgRes;
            if (isDark) {
                bgRes = R.drawable.radius12_white_a30_bg;
            } else {
                bgRes = R.drawable.radius12_black_a4_bg;
            }
            likeContainer.setBackgroundResource(bgRes);
        }
        ImageView likeBtn = likeContainer.findViewById(R.id.like_btn);
        likeBtn.setImageResource(rankItem.isLike == 1 ? R.drawable.cg_icon_liked_16 : R.drawable.cg_icon_like_16);
        TextView likeNum = likeContainer.findViewById(R.id.like_num);
        // The count is split into number text and unit text by the InfoItemView helpers.
        likeNum.setText(InfoItemView.getNumStringWithoutUnit(rankItem.likes));
        TextView likeUnit = likeContainer.findViewById(R.id.num_unit);
        likeUnit.setText(InfoItemView.getNumStringUnit(rankItem.likes));
        LottieAnimationView lottie = likeContainer.findViewById(R.id.praise_lottie);
        // The listener captures rankItem and rankInfo, so each rebind replaces it with one for the
        // new item.
        likeContainer.setOnClickListener((v) -> {
            // The requested state is the inverse of the current one. isLike == 1 means liked, and
            // any other value counts as not liked.
            boolean isLike = rankItem.isLike != 1;
            viewModel.rankLike(rankInfo.type, rankItem.roleId, isLike).observe(getViewLifecycleOwner(), likeRes -> {
                // Results are applied only when the response's data value equals the rank type now
                // shown. A reply that arrives after the list moved to another type is ignored.
                if (likeRes.data != null && likeRes.data == curRankInfo.type) {
                    // 30000 is the success status, as in updateRankList.
                    if (likeRes.status == 30000) {
                        if (isLike) {
                            likeBtn.setVisibility(View.GONE);
                            lottie.setVisibility(View.VISIBLE);
                            lottie.playAnimation();
                            // Old listeners are cleared first so repeated likes on the same view
                            // don't stack end handlers.
                            lottie.removeAllAnimatorListeners();
                            lottie.addAnimatorListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    likeBtn.setVisibility(View.VISIBLE);
                                    lottie.setVisibility(View.GONE);
                                }
                            });
                        }
                        // Example: an unliked item at 12 likes becomes isLike 1 with 13 likes, and
                        // unliking returns it to 0 and 12. updateLike then redraws this view and
                        // every other copy of the player.
                        rankItem.isLike = isLike ? 1 : 0;
                        rankItem.likes += isLike ? 1 : -1;
                        updateLike(rankItem, rankInfo);
                    } else {
                        TGTToast.showToast(likeRes.message);
                    }
                }
            });
            // Like and unlike are reported as separate events, each carrying the rank number and
            // user id.
            int eventId;
            if (isLike) {
                eventId = 200055;
            } else {
                eventId = 200056;
            }
            Map<String, String> map = new HashMap<>();
            map.put("type", String.valueOf(curRankInfo.type));
            map.put("ext4", String.valueOf(rankItem.rankNo));
            map.put("ext5", String.valueOf(rankItem.userId));
            DataReportManager.reportModuleLogData(106061, eventId, 2, 6, 22, map);
        });
    }

    /**
     * Binds a list row or the own-rank row. A rankNo below 1 means the player is outside the
     * ranking: the rank shows "?", the out-of-rank tip appears, and the like view is hidden
     * without a new tag. R.id.data is reset to false on every bind, so these rows use the light
     * unliked background.
     */
    private void updateRankItem(ViewGroup rankItemView, FriendRank.RankItem rankItem, FriendRank.RankInfo rankInfo) {
        TextView rank = rankItemView.findViewById(R.id.rank);
        boolean rankOut = rankItem.rankNo < 1;
        rank.setText(rankOut ? "?" : String.valueOf(rankItem.rankNo));
        ComAvatarViewGroup comAvatarViewGroup = (ComAvatarViewGroup) rankItemView.findViewById(R.id.com_avatar);
        comAvatarViewGroup.updateView(getContext(), FriendRank.createItem(rankItem));
        comAvatarViewGroup.setOnHandleClickReportListener(() -> {
            reportAvatarClick(rankItem);
        });
        TextView nickname = rankItemView.findViewById(R.id.nickname);
        nickname.setText(rankItem.nickname);
        NameColorUtil.setUserNameColor(nickname, new NameColorBean(rankItem.nameColor));
        ((TextView) rankItemView.findViewById(R.id.role_name)).setText(rankItem.roleName);
        ((TextView) rankItemView.findViewById(R.id.role_div)).setText(rankItem.divName);
        ((TextView) rankItemView.findViewById(R.id.score)).setText(rankItem.scoreText);
        ((TextView) rankItemView.findViewById(R.id.unit_text)).setText(rankInfo.unit);
        View likeContainer = rankItemView.findViewById(R.id.like_bg);
        likeContainer.setTag(R.id.data, false);
        View rankoutTip = rankItemView.findViewById(R.id.rankout_tips);
        if (rankOut) {
            rankoutTip.setVisibility(View.VISIBLE);
            likeContainer.setVisibility(View.GONE);
        } else {
            rankoutTip.setVisibility(View.GONE);
            likeContainer.setVisibility(View.VISIBLE);
            likeContainer.setTag(rankItem);
            updateLikeItem(likeContainer, rankItem, rankInfo);
        }
    }

    /**
     * Only status 30000 is drawn, and other statuses leave the screen unchanged. A successful
     * resource must carry data, or requireNonNull throws.
     */
    private void updateRankList(DataResource<FriendRank.ListResp> resource) {
        if (resource.status == 30000) {
            updateView(Objects.requireNonNull(resource.data));
        }
    }

    /**
     * Fills one podium slot. A null item turns the slot into an empty placeholder with a default
     * avatar, the empty-name text, and no score or like view. Role and division names share one
     * line, joined by a space. The like view is flagged dark (true) because podium slots use the
     * white translucent unliked background.
     */
    private void updateTopRankItem(View rankItemView, FriendRank.RankItem rankItem, FriendRank.RankInfo rankInfo) {
        ComAvatarViewGroup comAvatarViewGroup = (ComAvatarViewGroup) rankItemView.findViewById(R.id.com_avatar);
        TextView nickname = rankItemView.findViewById(R.id.name);
        TextView emptyName = rankItemView.findViewById(R.id.empty_name);
        TextView roleName = rankItemView.findViewById(R.id.role_name);
        View split = rankItemView.findViewById(R.id.split);
        View scoreState = rankItemView.findViewById(R.id.score_container);
        TextView score = rankItemView.findViewById(R.id.score);
        TextView unitTest = rankItemView.findViewById(R.id.unit_text);
        View likeContainer = rankItemView.findViewById(R.id.like_bg);
        if (rankItem != null) {
            comAvatarViewGroup.setHeaderViewSize(mHeaderSize, mHeaderSize);
            comAvatarViewGroup.updateView(getContext(), FriendRank.createItem(rankItem));
            comAvatarViewGroup.setOnHandleClickReportListener(() -> {
                reportAvatarClick(rankItem);
            });
            nickname.setVisibility(View.VISIBLE);
            nickname.setText(rankItem.nickname);

            NameColorUtil.setUserNameColor(nickname, new NameColorBean(rankItem.nameColor));

            emptyName.setVisibility(View.GONE);
            roleName.setText(String.format("%s %s", rankItem.roleName, rankItem.divName));
            split.setVisibility(View.VISIBLE);
            scoreState.setVisibility(View.VISIBLE);
            score.setText(rankItem.scoreText);
            unitTest.setText(rankInfo.unit);
            likeContainer.setVisibility(View.VISIBLE);
            likeContainer.setTag(rankItem);
            likeContainer.setTag(R.id.data, true);
            updateLikeItem(likeContainer, rankItem, rankInfo);
        } else {
            comAvatarViewGroup.setHeaderViewSize(mHeaderSize, mHeaderSize);
            // The placeholder avatar is drawn from the id "0", and its click listener is cleared.
            comAvatarViewGroup.updateView("0");
            comAvatarViewGroup.setOnClickListener(null);
            nickname.setVisibility(View.GONE);
            emptyName.setVisibility(View.VISIBLE);
            roleName.setText("");
            split.setVisibility(View.GONE);
            scoreState.setVisibility(View.GONE);
            likeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Applies one response. Setting tips show unless this rank type has enabled == 1. The three
     * podium slots are always drawn, created on first use, and filled from entries 0 to 2 or left
     * empty. Entries from index 3 go to the adapter. With 5 entries the podium takes 0 to 2 and
     * the list shows 2 rows; with 3 or fewer, the empty view replaces the list.
     */
    private void updateView(FriendRank.ListResp resp) {
        curRankInfo = resp.rankInfo;
        settingTipsContainer.setVisibility(curRankInfo.enabled == 1 ? View.GONE : View.VISIBLE);
        rankDescView.setText(curRankInfo.desc);
        List<FriendRank.RankItem> rankList = resp.rankList;
        int listSize = rankList == null ? 0 : rankList.size();
        for (int i = 0; i < 3; i++) {
            ViewGroup topItem = (ViewGroup) topRankContainer.getChildAt(i);
            if (topItem == null) {
                topItem = addTopItem(i);
            }
            FriendRank.RankItem rankItem = null;
            if (listSize > i) {
                rankItem = rankList.get(i);
            }
            // The slot's own tag holds its item or null. Like syncing uses the inner like view's
            // tag, not this one.
            topItem.setTag(rankItem);
            updateTopRankItem(topItem, rankItem, curRankInfo);
        }
        if (rankList == null || rankList.size() <= 3) {
            emptyView.setVisibility(View.VISIBLE);
            rankRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            rankRecyclerView.setVisibility(View.VISIBLE);
            // subList is a view over the response list, not a copy.
            adapter.setData(rankList.subList(3, rankList.size()), curRankInfo);
        }
        FriendRank.RankItem myRankItem = resp.myRankData;
        if (myRankItem != null) {
            myRankState.setVisibility(View.VISIBLE);
            myRankGradient.setVisibility(View.VISIBLE);
            myRankContainer.setVisibility(View.VISIBLE);
            // The own-rank row is inflated once, attached directly, so inflate returns the
            // container itself, and its like view is cached. Later responses rebind the same child
            // 0.
            if (myRankContainer.getChildCount() == 0) {
                ViewGroup myRankItemContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.group_rank_item_layout, myRankContainer);
                likeItemCache.add(myRankItemContainer.findViewById(R.id.like_bg));
            }
            updateRankItem((ViewGroup) myRankContainer.getChildAt(0), myRankItem, curRankInfo);
        } else {
            myRankState.setVisibility(View.GONE);
            myRankGradient.setVisibility(View.GONE);
            myRankContainer.setVisibility(View.GONE);
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner class so it can call the fragment's updateRankItem and add to likeItemCache; it holds
     * the rows after the podium.
     */
    class RankAdapter extends RecyclerView.Adapter<ViewHolder> {

        private FriendRank.RankInfo rankInfo;
        private List<FriendRank.RankItem> dataList;

        @Override
        public int getItemCount() {
            // Before the first setData there are no rows.
            return dataList == null ? 0 : dataList.size();
        }

        public void setData(List<FriendRank.RankItem> dataList, FriendRank.RankInfo rankInfo) {
            this.rankInfo = rankInfo;
            this.dataList = dataList;
            // Full refresh, since the whole tail list is replaced at once.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            updateRankItem((ViewGroup) holder.itemView, dataList.get(position), rankInfo);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.group_rank_item_layout, parent, false);
            // Each newly created row's like view joins the cache once. Rebinding a recycled row
            // only retags that same view.
            likeItemCache.add(itemView.findViewById(R.id.like_bg));
            return new ViewHolder(itemView);
        }
    }
}
