/*
 * Shows a grid of extra chat functions, four per row, and reports taps as function type constants.
 * A fixed catalogue is built once in functionList; some entries start visible and others start
 * hidden. The show* methods unhide an entry by type, optionally with a red point, and then push a
 * rebuilt visible list to the adapter. A tap clears that item's red point and notifies the
 * listener with the item's type. Catalogue order is the display order.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.ConfigManager;

import java.util.ArrayList;
import java.util.List;

public class ChatMoreFunctionView  extends LinearLayout {

    public static final int FUNCTION_PIC = 1; // 相册
    public static final int FUNCTION_CAMERA = 2; // 拍摄
    public static final int FUNCTION_GAME_PROFILE = 3; // 游戏名片
    public static final int FUNCTION_HOME_PROFILE = 4; // 家园名片
    public static final int FUNCTION_TEAM_INVITE = 5; // 组队开黑
    public static final int FUNCTION_ADD_GAME_FRIEND = 6; // 加游戏好友
    public static final int FUNCTION_ESCAPE_PROFILE = 7; // 地铁名片
    public static final int FUNCTION_CHAT_TEAM = 8; // 组队开黑
    public static final int FUNCTION_GROUP_RANK = 9; // 群排行
    public static final int FUNCTION_GIFT = 10; // 礼物

    /**
     * Columns in the grid. The four entries that start visible (album, camera, game profile,
     * escape profile) fill exactly one row.
     */
    public static final int SPAN_COUNT = 4;

    private OnFunctionClickListener functionClickListener;
    private RecyclerView recyclerView;
    private PGGridLayoutManager layoutManager;
    private FunctionAdapter functionAdapter;
    /**
     * The full catalogue, including hidden entries. The adapter only ever receives filtered
     * copies, but those copies share these same FunctionData objects.
     */
    private final List<FunctionData> functionList = new ArrayList<>();

    public ChatMoreFunctionView(Context context) {
        super(context);
        initView(context);
    }

    public ChatMoreFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatMoreFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chat_more_function_layout, this, true);

        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new PGGridLayoutManager(context, SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);

        functionAdapter = new FunctionAdapter();
        // Nothing happens on a tap while no listener is set; in that case the red point is not
        // cleared either.
        functionAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (functionClickListener != null) {
                FunctionData itemData = functionAdapter.getItem(position);
                if (itemData != null) {
                    // The red point is cleared before the listener runs, so the listener already
                    // sees the item without it.
                    clearRedPoint(position, itemData);
                    functionClickListener.onFunctionClick(itemData.type);
                }
            }
        });
        recyclerView.setAdapter(functionAdapter);

        // Must run before the first setNewData; otherwise the visible list would be empty.
        loadFunctionData();
        functionAdapter.setNewData(getVisibleFunctionList());
    }

    /**
     * Does nothing for an item without a red point. For the group-rank item, the cleared state is
     * also saved under "PROMPT_FUNCTION_GROUP_RANK" as false.
     */
    private void clearRedPoint(int position, FunctionData data) {
        if (data.hasRedPoint) {
            data.hasRedPoint = false;
            functionAdapter.notifyItemChanged(position);
            if (data.type == FUNCTION_GROUP_RANK) {
                ConfigManager.getInstance().putBooleanConfig("PROMPT_FUNCTION_GROUP_RANK", false);
            }
        }
    }

    /**
     * One grid entry. The isHidden and hasRedPoint fields are changed in place by showFunction and
     * clearRedPoint, and hasRedPoint starts false.
     */
    static class FunctionData {
        public int type;
        public String name;
        public int iconResId;
        public boolean isHidden;
        public boolean hasRedPoint;

        public FunctionData(int type, String name, int iconResId, boolean isHidden) {
            this.type = type;
            this.name = name;
            this.iconResId = iconResId;
            this.isHidden = isHidden;
        }
    }

    /**
     * Insertion order here decides grid position. Entries passed true start hidden until their
     * show* method is called.
     */
    private void loadFunctionData() {
        functionList.add(new FunctionData(FUNCTION_PIC, "相册", R.drawable.cg_icon_image_nor_32, false));
        functionList.add(new FunctionData(FUNCTION_CAMERA, "拍摄", R.drawable.cg_icon_camera, false));
        functionList.add(new FunctionData(FUNCTION_GAME_PROFILE, "游戏名片", R.drawable.cg_icon_idcard, false));
        functionList.add(new FunctionData(FUNCTION_ESCAPE_PROFILE, "地铁名片", R.drawable.cg_icon_metroidcard, false));
        functionList.add(new FunctionData(FUNCTION_ADD_GAME_FRIEND, "加游戏好友", R.drawable.cg_icon_addgamefriend, true));
        functionList.add(new FunctionData(FUNCTION_CHAT_TEAM, "组队开黑", R.drawable.cg_icon_gang, true));
        functionList.add(new FunctionData(FUNCTION_HOME_PROFILE, "家园名片", R.drawable.cg_icon_home_sys, true));
        functionList.add(new FunctionData(FUNCTION_TEAM_INVITE, "组队开黑", R.drawable.cg_icon_gang, true));
        functionList.add(new FunctionData(FUNCTION_GROUP_RANK, "群排行", R.drawable.cg_icon_grouprank, true));
        functionList.add(new FunctionData(FUNCTION_GIFT, "礼物", R.drawable.cg_icon_gift_sys, true));
    }

    /**
     * Keeps catalogue order and skips hidden entries.
     */
    private List<FunctionData> getVisibleFunctionList() {
        List<FunctionData> result = new ArrayList<>();
        for (FunctionData data : functionList) {
            if (data.isHidden) {
                continue;
            }
            result.add(data);
        }

        return result;
    }

    public void setFunctionClickListener(OnFunctionClickListener listener) {
        functionClickListener = listener;
    }

    public void showAddGameFriend() {
        showFunction(FUNCTION_ADD_GAME_FRIEND);
    }

    public void showChatTeam() {
        showFunction(FUNCTION_CHAT_TEAM);
    }

    public void showHomeProfile() {
        showFunction(FUNCTION_HOME_PROFILE);
    }

    public void showTeamInvite() {
        showFunction(FUNCTION_TEAM_INVITE);
    }

    /**
     * The red point appears on the group-rank entry only when hasRedPoint is true. A later call
     * with false clears it again.
     */
    public void showGroupRank(boolean hasRedPoint) {
        showFunction(FUNCTION_GROUP_RANK, hasRedPoint);
    }

    public void showGift() {
        showFunction(FUNCTION_GIFT);
    }

    private void showFunction(int type) {
        showFunction(type, false);
    }

    /**
     * Unhides every entry of the given type for good and overwrites its red-point flag, then
     * rebuilds the visible list in the same pass. Calling it again for the same type only
     * refreshes the flag.
     */
    private void showFunction(int type, boolean hasRedPoint) {
        List<FunctionData> visibleList = new ArrayList<>();
        for (FunctionData data : functionList) {
            if (data.type == type) {
                data.isHidden = false;
                data.hasRedPoint = hasRedPoint;
            }
            if (data.isHidden) {
                continue;
            }
            visibleList.add(data);
        }
        // The whole visible list is replaced, so every grid cell is rebound, not just the entry
        // that changed.
        functionAdapter.setNewData(visibleList);
    }

    /**
     * Binds the name, the icon and the red-point view's visibility from hasRedPoint for each cell
     * of chat_more_function_item.
     */
    static class FunctionAdapter extends BaseQuickAdapter<FunctionData, BaseViewHolder> {

        public FunctionAdapter() {
            super(R.layout.chat_more_function_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, FunctionData item) {
            helper.setText(R.id.function_name, item.name);
            helper.setImageResource(R.id.function_icon, item.iconResId);
            helper.setGone(R.id.red_point, item.hasRedPoint);
        }
    }

    public interface OnFunctionClickListener {
        void onFunctionClick(int type);
    }
}
