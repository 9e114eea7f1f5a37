/*
 * Shows a grid of entry tiles for the "mine" page. The layout's RecyclerView gets a five-column
 * spacing decoration and an adapter that reads the outer `functions` list directly. updateData
 * rebuilds that list from JSON and refreshes the adapter. Each bound tile loads its icon, an
 * optional corner badge and its title. A click may stop at a role check; otherwise it dispatches
 * through ButtonHandler and sends an analytics report for a few known names. setIsGuest and
 * setUserId can only hide the whole view, never show it again.
 */
package com.tencent.g4p.minepage.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class MineEntrance extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    private EntranceAdapter adapter;
    /**
     * Shared with EntranceAdapter, which reads this outer field on every count and bind, so
     * replacing the reference is enough to change what the list shows.
     */
    private List<HomePageFunction> functions = new ArrayList<>();

    public MineEntrance(Context context) {
        this(context, null);
    }

    public MineEntrance(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MineEntrance(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context has to be stored before initView runs, because initView builds its inflater
        // and adapter from this field.
        this.context = context;
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout as a child, which is what lets
        // findViewById on the next line find the RecyclerView.
        inflater.inflate(R.layout.mine_middle_entrance, this);
        recyclerView = findViewById(R.id.mine_entrance_recyclerView);
        int spanCount = 5;
        // The decoration's arguments are (columns, vertical gap 10dp, horizontal gap 16dp). It
        // derives each tile's column as position % 5, so this count has to match the number of
        // columns the list really lays out.
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(spanCount, DeviceUtils.dp2px(context, 10.0F), DeviceUtils.dp2px(context, 16.0F)));
        adapter = new EntranceAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Passing false leaves the visibility as it is; it does not restore VISIBLE.
     */
    public void setIsGuest(boolean isGuest) {
        if(isGuest) {
            this.setVisibility(GONE);
        }
    }
    /**
     * Replaces the entries with those of a JSON array of functions; text that is not such an array
     * leaves the entries unchanged.
     */
    public void updateData(String data) {
        try {
            org.json.JSONArray array = new org.json.JSONArray(data);
            List<HomePageFunction> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject returns null for elements that are not objects, so such elements
                // are skipped rather than failing the whole update.
                org.json.JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    list.add(new HomePageFunction(object));
                }
            }
            // The new list is swapped in only after it is fully built, so the adapter never sees a
            // partly filled list.
            functions = list;
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUserId(long userId) {
        // The view hides itself when the given id is not the signed-in user's own id; a matching
        // id leaves the visibility unchanged.
        if(userId != AccountMgr.getInstance().getMyselfUserId()) {
            this.setVisibility(GONE);
        }
    }


    class EntranceViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView corner;
        public TextView title;

        public EntranceViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.icon);
            this.corner = (ImageView) itemView.findViewById(R.id.corner);
            this.title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    public class EntranceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public EntranceAdapter(Context context) {
        }

        @Override
        public int getItemCount() {
            return functions.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < functions.size()) {
                try {
                    final EntranceViewHolder viewHolder = (EntranceViewHolder) holder;
                    final HomePageFunction function = functions.get(position);
                    GlideUtil.with(context).load(function.icon).into(viewHolder.icon);
                    // Holders are recycled, so the badge is reset to hidden first; otherwise a
                    // tile would keep a previous item's badge when its own param has no "corner"
                    // key.
                    viewHolder.corner.setVisibility(View.GONE);
                    if (function.param != null && function.param.has("corner")) {
                        viewHolder.corner.setVisibility(View.VISIBLE);
                        GlideUtil.with(context).load(function.param.optString("corner")).into(viewHolder.corner);
                    }
                    viewHolder.title.setText(function.name);
                    // A fresh listener replaces the one left on a recycled item view and captures
                    // this position's function.
                    viewHolder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For entries flagged isCheckBindRole, a true result from
                            // checkAuthAndRole(true) ends the click here, with no dispatch and no
                            // report.
                            if (function.isCheckBindRole && GameAuthChecker.checkAuthAndRole(true)) {
                                return;
                            }
                            ButtonHandler.handleButtonClick(getContext(), function);
                            // The report is chosen by exact match on the display name; a name
                            // outside these five sends nothing.
                            if (function.name.equals("福利中心")) {
                                DataReportManager.reportModuleLogData(105001, 200038,2, 5, 33, FriendReportHelper.buildReportParam(false, AccountMgr.getInstance().getMyselfUserId()));

                            } else if (function.name.equals("我的收藏")) {
                                DataReportManager.reportModuleLogData(105001, 200039,2, 5, 33, FriendReportHelper.buildReportParam(false, AccountMgr.getInstance().getMyselfUserId()));

                            } else if (function.name.equals("钱包")) {
                                DataReportManager.reportModuleLogData(105001, 200040,2, 5, 33, FriendReportHelper.buildReportParam(false, AccountMgr.getInstance().getMyselfUserId()));

                            } else if (function.name.equals("认证")) {
                                DataReportManager.reportModuleLogData(105001, 10503003,2, 5, 3,  FriendReportHelper.buildReportParam(false, AccountMgr.getInstance().getMyselfUserId()));

                            } else if (function.name.equals("启动游戏")) {
                                DataReportManager.reportModuleLogData(105001, 10503004,2, 5, 3, FriendReportHelper.buildReportParam(false, AccountMgr.getInstance().getMyselfUserId()));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the RecyclerView attaches item views itself.
            View view = layoutInflater.inflate(R.layout.mine_middle_entrance_item, parent, false);
            return new EntranceViewHolder(view);
        }
    }

    public static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int topSpacing;
        private int spacing;

        public GridSpaceItemDecoration(int spanCount, int topSpacing, int spacing) {
            this.spanCount = spanCount; //列数
            this.topSpacing = topSpacing; //上下间隔
            this.spacing = spacing; //2列之间的间隔
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int columnIndex = position % spanCount;
            // Splits the horizontal gap so that adjacent columns always sum to `spacing` and the
            // outer edges get 0. With spanCount 5 and spacing 16: column 0 gets left 0 and right
            // 13; column 1 gets left 3 and right 10; column 4 gets left 12 and right 0. That gives
            // 13 + 3 = 16 between columns 0 and 1.
            outRect.left = columnIndex * spacing / spanCount;
            outRect.right = spacing - (columnIndex + 1) * spacing / spanCount;
            com.tencent.tlog.b.d("GridSpaceItemDecoration", "position:" + position + "    columnIndex: " + columnIndex + "    left,right ->" + outRect.left + "," + outRect.right);
            // Positions 0 to spanCount-1 form the first row and get no top offset. For example,
            // with 5 columns, position 5 is the first tile to receive topSpacing.
            if (position >= spanCount) {
                outRect.top = topSpacing; // 非第一行会有上下间隔
            }
        }
    }
}
