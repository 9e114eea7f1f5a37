/*
 * Shows one group chat ranking board. updateView takes a server response, stores its type, unit
 * and counts, then fills three podium slots, an optional row for the current user and a
 * RecyclerView for entries from the fourth onward. Each like panel in those rows is kept in
 * likeItemCache with its RankItem as the view tag. A click sends a like or unlike request, and a
 * successful reply is broadcast as GROUP_RANK_LIKE_UPDATE so that every view of the same board
 * type refreshes each panel for that user. Event handlers are registered in the constructor and
 * unregistered on detach.
 */
package com.tencent.gamehelper.ui.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.SingleButtonConfig;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.model.im.IMGroupRank;
import com.tencent.gamehelper.ui.chat.model.im.UserInfo;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.ui.username.NameColorUtil;
import com.tencent.gamehelper.ui.username.model.NameColorBean;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupRankView extends FrameLayout implements IEventHandler {
    /**
     * The constructor's context, cast to GroupRankActivity; used to drop like updates once the
     * activity is finishing or destroyed.
     */
    private GroupRankActivity parent;
    private String unit;
    private long groupId;
    /**
     * Set at construction and by GROUP_RANK_BATTLE_AUTH_UPDATE, but read only in updateView, so a
     * change takes effect on the next updateView call.
     */
    private boolean isAuth;
    /**
     * Board type from the last response; sent in like requests, reported under the "type" key, and
     * compared in eventProc to filter like events.
     */
    private int type;
    /**
     * Rank of the response's self entry, or 0 when the response has none.
     */
    private int myRank = 0;
    /**
     * Podium avatar size in pixels, 48dp converted once at construction.
     */
    private int headerSize;
    private String timeStr;
    // 参与排行的总人数
    private int memberCount = 0;
    /**
     * Holds the like_bg views in use: the three top slots, the self row and each holder of the
     * current list adapter. eventProc walks it and matches on the RankItem stored as each view's plain tag, so
     * each view must be added exactly once, when created.
     */
    private final List<View> likeItemCache = new ArrayList<>();
    // like_bg views of the current list adapter's holders, dropped when the adapter is replaced.
    private final List<View> listLikeItems = new ArrayList<>();

    public GroupRankView(@NonNull Context context, boolean isServiceOpen, long groupId) {
        super(context);
        // Throws ClassCastException unless the view is built with a GroupRankActivity as its
        // context.
        this.parent = (GroupRankActivity) context;
        this.groupId = groupId;
        this.isAuth = isServiceOpen;
        this.headerSize = DeviceUtils.dp2px(getContext(), 48f);
        LayoutInflater.from(getContext()).inflate(R.layout.group_rank_fragment_layout, this);

        // Both registrations are undone in onDetachedFromWindow.
        EventCenter.getInstance().regEventProc(EventId.GROUP_RANK_BATTLE_AUTH_UPDATE, this);
        EventCenter.getInstance().regEventProc(EventId.GROUP_RANK_LIKE_UPDATE, this);
    }

    /**
     * Returns a new map on each call, so callers such as likeReq can add their own keys without
     * affecting other reports.
     */
    private Map<String, String> getReportMap() {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        return map;
    }

    /**
     * Reports the click, then sends a like (isLike true) or unlike request for userId at the given
     * rank on this board type; callback and event fire only when both result and return code are
     * 0.
     */
    private void likeReq(boolean isLike, long userId, int num, int rank, Callback callback) {
        Map<String, String> map = getReportMap();
        map.put("ext4", String.valueOf(rank));
        map.put("ext5", String.valueOf(userId));
        DataReportManager.reportModuleLogData(106058, isLike ? 200055 : 200056, 2, 6, 22, map);

        IMGroupRank.LikeReq req = new IMGroupRank.LikeReq();
        req.groupId = groupId;
        req.isLike = isLike ? 1 : 0;
        req.type = type;
        req.beLikeUserId = userId;
        req.rank = rank;

        DataApiService.INSTANCE.createApi(GameHelperApi.class).getGroupRankLike(req).enqueue(new NetCallback<IMGroupRank.LikeResp>() {
            @Override
            public void onSuccessful(@NonNull Result<IMGroupRank.LikeResp> result) {
                if (result.getResult() == 0 && result.getReturnCode() == 0) {
                    LikeChange change = new LikeChange();
                    change.isLike = isLike ? 1 : 0;
                    change.userId = userId;
                    change.type = GroupRankView.this.type;
                    // num is the count shown before the click, so the new count is derived
                    // locally: 12 likes plus a like gives 13, and an unlike of 12 gives 11.
                    change.num = num + (isLike ? 1 : -1);

                    // The callback runs first so the clicked panel can start its animation; the
                    // event then refreshes every cached panel for this user, the clicked one
                    // included.
                    callback.callback(change);
                    EventCenter.getInstance().postEvent(EventId.GROUP_RANK_LIKE_UPDATE, change);
                } else {
                    onErrorHandler(result.getResult(), result.getReturnCode(), result.getReturnMsg());
                }
            }

            @Override
            public void onFail(int code) {
                onErrorHandler(0, code, null);
            }

            @Override
            public void onFail(int code, String desc) {
                onErrorHandler(0, code, desc);
            }

            public void onErrorHandler(int result, int code, String desc) {
                // All failure paths end here; for onFail(int) desc is null.
                TGTToast.showToast(desc);
            }
        });
    }

    /**
     * Redraws one like panel from item. The R.id.data tag is true on podium slots and false on
     * list or self rows, and together with the like state it selects one of four backgrounds.
     */
    private void updateLikeItem(IMGroupRank.RankItem item, View likeItemRoot) {
        LottieAnimationView lottieView = likeItemRoot.findViewById(R.id.praise_lottie);
        if (item.isLike == 1) {
            Object top = likeItemRoot.getTag(R.id.data);
            likeItemRoot.setBackgroundResource(top != null && (boolean) top ?
                    R.drawable.radius12_g_brand_a10_bg_with_border :
                    R.drawable.radius12_g_brand_a10_bg);
        } else {
            Object temp = likeItemRoot.getTag(R.id.data);
            boolean isTopItem = temp != null && (boolean) temp;
            likeItemRoot.setBackgroundResource(isTopItem ?
                    R.drawable.radius12_white_a30_bg :
                    R.drawable.radius12_black_a4_bg);
        }
        ImageView likeBtn = likeItemRoot.findViewById(R.id.like_btn);
        // The lambda captures item; eventProc writes the new isLike and likes into that same
        // object and calls this method again, so the next click toggles from the updated state.
        likeItemRoot.setOnClickListener(v -> likeReq(item.isLike != 1, item.user.userId, item.likes, item.rank, (data) -> {
            // Only a like plays the animation; an unlike changes the icon and count through the
            // event refresh.
            if (((LikeChange) data[0]).isLike == 1) {
                likeBtn.setVisibility(GONE);
                lottieView.setVisibility(VISIBLE);
                lottieView.playAnimation();
                // Earlier listeners are cleared before one is added, so repeated likes leave a
                // single end handler that restores the static button.
                lottieView.removeAllAnimatorListeners();
                lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        likeBtn.setVisibility(VISIBLE);
                        lottieView.setVisibility(GONE);
                    }
                });
            }
        }));
        likeBtn.setImageResource(item.isLike == 1 ? R.drawable.cg_icon_liked_16 : R.drawable.cg_icon_like_16);
        ((TextView) likeItemRoot.findViewById(R.id.like_num)).setText(InfoItemView.getNumStringWithoutUnit(item.likes));
        ((TextView) likeItemRoot.findViewById(R.id.num_unit)).setText(InfoItemView.getNumStringUnit(item.likes));
    }

    private void updateRankItem(ViewGroup itemView, IMGroupRank.RankItem item) {
        ((TextView) itemView.findViewById(R.id.unit_text)).setText(unit);

        TextView rank = itemView.findViewById(R.id.rank);
        // This local shadows the field; it is true when the rank falls outside 1..500, so a rank
        // of 0 or 501 shows "?".
        boolean isAuth = item.rank > 500 || item.rank < 1;
        rank.setText(isAuth ? "?" : String.valueOf(item.rank));

        ComAvatarViewGroup avatarImg = itemView.findViewById(R.id.com_avatar);
        avatarImg.updateView(getContext(), UserInfo.createItem(item.user));
        avatarImg.setOnHandleClickReportListener(() -> DataReportManager.reportModuleLogData(106058, 200116, 2, 6, 33, getReportMap()));
        TextView nickname = itemView.findViewById(R.id.nickname);
        nickname.setText(item.user.nickName);
        NameColorUtil.setUserNameColor(nickname, new NameColorBean(item.user.nameColor));
        ((TextView) itemView.findViewById(R.id.role_name)).setText(item.role.roleName);
        ((TextView) itemView.findViewById(R.id.role_div)).setText(item.role.roleJob);
        ((TextView) itemView.findViewById(R.id.score)).setText(item.pointDesc);
        View likeItemRoot = itemView.findViewById(R.id.like_bg);
        // The plain tag is the RankItem that eventProc matches by userId; false marks a non-podium
        // row for updateLikeItem.
        likeItemRoot.setTag(item);
        likeItemRoot.setTag(R.id.data, false);
        updateLikeItem(item, likeItemRoot);

        // Out-of-range ranks hide the like panel and show the rank-out tip instead.
        likeItemRoot.setVisibility(isAuth ? GONE : VISIBLE);
        itemView.findViewById(R.id.rankout_tips).setVisibility(isAuth ? VISIBLE : GONE);
    }

    /**
     * Positions and fills one podium slot. rankIndex 0 is first place in the center, 1 is placed
     * left and 2 right; a null item turns the slot into an empty placeholder.
     */
    private void updateTopRankItem(View root, IMGroupRank.RankItem item, int rankIndex) {
        int screenW = DeviceUtils.getScreenWidth(getContext());
        int itemW = DeviceUtils.dp2px(getContext(), 110f);
        int rankParentWidth = DeviceUtils.dp2px(getContext(), 343f);

        int[] topMargins = new int[]{
                DeviceUtils.dp2px(getContext(), 45f),
                DeviceUtils.dp2px(getContext(), 85f),
                DeviceUtils.dp2px(getContext(), 85f),
        };
        int[] leftMargins = new int[3];
        leftMargins[0] = screenW / 2 - itemW / 2;
        int start = (screenW - rankParentWidth) / 2;
        // Side slots are centered at 17% and 83% of a 343dp strip centered on screen. At 1080px
        // wide and density 3, itemW is 330 and the strip is 1029, so start is 25 and the left
        // margins come out as 375, 34 and 714.
        leftMargins[1] = (int) (start - itemW / 2 + rankParentWidth * 0.17);
        leftMargins[2] = (int) (start - itemW / 2 + rankParentWidth * 0.83);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
        params.setMargins(leftMargins[rankIndex], topMargins[rankIndex], 0, 0);
        root.setLayoutParams(params);

        ImageView flag = root.findViewById(R.id.flag);
        if (rankIndex == 0) {
            flag.setImageResource(R.drawable.cg_groupchat_rankflag1);
        } else if (rankIndex == 1) {
            flag.setImageResource(R.drawable.cg_groupchat_rankflag2);
        } else {
            flag.setImageResource(R.drawable.cg_groupchat_rankflag3);
        }
        ((TextView) root.findViewById(R.id.unit_text)).setText(unit);

        ComAvatarViewGroup avatarImg = root.findViewById(R.id.com_avatar);
        avatarImg.setHeaderViewSize(headerSize, headerSize);
        if (item != null) {
            avatarImg.updateView(getContext(), UserInfo.createItem(item.user));
            avatarImg.setOnHandleClickReportListener(() -> DataReportManager.reportModuleLogData(106058, 200116, 2, 6, 33, getReportMap()));
        } else {
            // Without an item the avatar is reset and its click listener removed.
            avatarImg.updateView("0");
            avatarImg.setOnClickListener(null);
        }
        TextView nickname = root.findViewById(R.id.name);
        nickname.setVisibility(item != null ? VISIBLE : GONE);
        nickname.setText(item != null ? item.user.nickName : "");
        if (item != null) {
            NameColorUtil.setUserNameColor(nickname, new NameColorBean(item.user.nameColor));
        }
        ((TextView) root.findViewById(R.id.empty_name)).setVisibility(item == null ? VISIBLE : GONE);
        ((TextView) root.findViewById(R.id.role_name)).setText(item != null ? String.format("%s %s", item.role.roleName, item.role.roleJob) : "");
        ((TextView) root.findViewById(R.id.score)).setText(String.valueOf(item != null ? item.pointDesc : 0));
        View likeItemRoot = root.findViewById(R.id.like_bg);
        likeItemRoot.setTag(item);
        // true selects the podium backgrounds in updateLikeItem.
        likeItemRoot.setTag(R.id.data, true);
        likeItemRoot.setVisibility(item != null ? VISIBLE : GONE);
        if (item != null) {
            updateLikeItem(item, likeItemRoot);
        }

        root.findViewById(R.id.score_container).setVisibility(item != null ? VISIBLE : GONE);
        root.findViewById(R.id.split).setVisibility(item != null ? VISIBLE : GONE);
    }

    /**
     * @param rankList 排行数据， size < 3 表示未满
     */
    public void createOrUpdateRankItem(List<IMGroupRank.RankItem> rankList) {
        // Fills the three podium slots from the first three entries of rankList, inflating slots
        // the container still lacks.
        ViewGroup topRankParent = findViewById(R.id.top_rank_container);

        int topUserCount = topRankParent.getChildCount();
        // Slots are inflated only while fewer than three exist, so each slot's like panel enters
        // likeItemCache once, no matter how often updateView runs.
        if (topUserCount < 3) {
            for (int i = topUserCount; i < 3; i++) {
                ViewGroup child = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.group_rank_top_item_layout, topRankParent, false);
                likeItemCache.add(child.findViewById(R.id.like_bg));
                topRankParent.addView(child);
            }
        }
        // A null or short list leaves the remaining slots with a null item, which shows them as
        // placeholders.
        int realCount = rankList == null ? 0 : rankList.size();
        for (int i = 0; i < 3; i++) {
            IMGroupRank.RankItem item = null;
            if (realCount > i) {
                item = rankList.get(i);
            }

            ViewGroup child = (ViewGroup) topRankParent.getChildAt(i);
            child.setTag(item);
            updateTopRankItem(child, item, i);
        }
    }

    @Override
    public void eventProc(EventId eventId, Object object) {
        if (eventId == EventId.GROUP_RANK_BATTLE_AUTH_UPDATE) {
            // Only stored here; the visible views are not redrawn until updateView.
            isAuth = (boolean) object;
        } else if (eventId == EventId.GROUP_RANK_LIKE_UPDATE) {
            // The refresh is posted to the UI thread because it changes views.
            MainLooper.runOnUiThread(() -> {
                LikeChange change = (LikeChange) object;
                // Views that show another board type ignore the change.
                if (change.type != type) {
                    return;
                }
                if (parent.isFinishing() || parent.isDestroyed()) {
                    return;
                }
                for (int i = 0; i < likeItemCache.size(); i++) {
                    View cacheItem = likeItemCache.get(i);
                    Object data = cacheItem.getTag();
                    if (!(data instanceof IMGroupRank.RankItem)) {
                        continue;
                    }
                    IMGroupRank.RankItem item = (IMGroupRank.RankItem) data;
                    // A user may appear in both a podium slot and the self row, and each matching
                    // panel is updated with the same new state.
                    if (item.user.userId == change.userId) {
                        item.isLike = change.isLike;
                        item.likes = change.num;
                        updateLikeItem(item, cacheItem);
                    }
                }
            });
        }
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getRank() {
        return myRank;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.getInstance().unregEventProc(EventId.GROUP_RANK_BATTLE_AUTH_UPDATE, this);
        EventCenter.getInstance().unregEventProc(EventId.GROUP_RANK_LIKE_UPDATE, this);
    }

    public void updateView(IMGroupRank.Resp data, String title, String unit) {
        this.unit = unit;
        this.type = data.type;
        this.myRank = data.self != null ? data.self.rank : 0;
        // Counts the entries in rankList, self excluded.
        this.memberCount = data.rankList != null ? data.rankList.size() : 0;
        this.timeStr = data.timeStr;

        // 游戏数据：auth - off
        View gameDataRoot = findViewById(R.id.game_data_container);
        // The game data prompt opens group chat settings and shows only while battle data is
        // unauthorized.
        gameDataRoot.setVisibility(isAuth ? GONE : VISIBLE);
        gameDataRoot.setOnClickListener(v -> {
            DataReportManager.reportModuleLogData(106058, 200464, 2, 6, 33, null);
            GroupChatSettingActivity.openGroupChat(getContext(), SessionHelper.getSessionIdFromGroupId(groupId), 0);
        });

        // 帮助图标
        findViewById(R.id.rank_help).setOnClickListener(v -> {
            CommonCenterDialog dialog = new CommonCenterDialog.CenterDialogBuilder(getContext())
                    .setTitle("排行榜规则说明")
                    .setDesc("1. 击倒榜当天计算，展示截止至昨天的数据。积分总榜、收益日榜以及收益总榜实时拉取数据，拉取后每10分钟更新一次榜单排名。\n" +
                            "2. 排行榜仅展示已授权营地数据且已参与群排行玩家，对于选择隐藏战绩的玩家，需授权后才可加入排行榜。同时，玩家也可通过群设置关闭此项授权。\n" +
                            "3. 当玩家进行大小号切换或重新授权操作时，排行榜数据将在约10分钟后完成更新。")
                    .setBtnConfig(new SingleButtonConfig("我知道了", null))
                    .build();
            dialog.show();
            dialog.setDescTextGravity(Gravity.LEFT);
        });
        // 标题
        ((TextView) findViewById(R.id.rank_title)).setText(title);

        // 前三个数据
        createOrUpdateRankItem(data.rankList);
        // Shown when no list rows exist, i.e. when the response has at most three entries, all on
        // the podium.
        findViewById(R.id.empty_view).setVisibility(data.rankList == null || data.rankList.size() <= 3 ? VISIBLE : GONE);

        // 我的数据
        ViewGroup selfRankParent = findViewById(R.id.my_rank_container);
        // The self row needs both authorization and a self entry; the gradient and state icon
        // follow the same flag.
        boolean hasSelf = isAuth && data.self != null;
        selfRankParent.setVisibility(hasSelf ? VISIBLE : GONE);
        findViewById(R.id.my_rank_gradient).setVisibility(hasSelf ? VISIBLE : GONE);
        ((ImageView) findViewById(R.id.my_rank_state)).setVisibility(hasSelf ? VISIBLE : GONE);
        if (hasSelf) {
            // The self row is inflated only on the first call that has one, so its like panel is
            // cached once.
            if (selfRankParent.getChildCount() == 0) {
                View child = LayoutInflater.from(getContext()).inflate(R.layout.group_rank_item_layout, selfRankParent);
                likeItemCache.add(child.findViewById(R.id.like_bg));
            }
            updateRankItem((ViewGroup) selfRankParent.getChildAt(0), data.self);
        }

        // 列表
        RecyclerView rankList = findViewById(R.id.rank_list);
        rankList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Panels of the previous adapter's holders are removed from likeItemCache before a new
        // adapter replaces them.
        likeItemCache.removeAll(listLikeItems);
        listLikeItems.clear();
        // Each call builds a new adapter that captures this response's data.
        rankList.setAdapter(new Adapter() {
            @Override
            public int getItemCount() {
                // The podium consumes the first three entries: 10 entries give 7 rows, with
                // positions 0 to 6 mapping to indexes 3 to 9.
                return data.rankList != null && data.rankList.size() > 3 ? data.rankList.size() - 3 : 0;
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // Returns without binding when position has no matching entry.
                if (data.rankList.size() - 3 <= position) {
                    return;
                }
                IMGroupRank.RankItem item = data.rankList.get(position + 3);
                updateRankItem((ViewGroup) holder.itemView, item);
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View child = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_rank_item_layout, parent, false);
                // Each holder's like panel is registered at creation, in both likeItemCache and
                // listLikeItems, so it can be dropped on the next updateView.
                likeItemCache.add(child.findViewById(R.id.like_bg));
                listLikeItems.add(child.findViewById(R.id.like_bg));
                return new ViewHolder(child);
            }
        });
    }

    /**
     * Adapter base type bound to this file's ViewHolder.
     */
    private static abstract class Adapter extends RecyclerView.Adapter<ViewHolder> {
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Event and callback payload for a completed like or unlike request.
     */
    private static class LikeChange {
        public long userId;
        public int type;
        /**
         * 1 after a like, 0 after an unlike.
         */
        public int isLike;
        /**
         * Like count after the change, derived in likeReq.
         */
        public int num;
    }
}
