/*
 * A vertical strip that shows up to ten function buttons in a grid of at most five columns, each
 * with an icon, a label, an optional "new" tag and an optional red dot. Data comes in through
 * updateView, or through updateViewByJsonStr, which parses a JSON array first. The adapter's
 * setData works out the local tag and dot state from stored config, and updateRedPoint then asks
 * the server about buttons with a positive redId. The reply is posted to the GameTools handler and
 * applied through updateRed, which refreshes only the dot of each changed item. Each click stores
 * its "clicked" state in ConfigManager before routing.
 */
package com.tencent.gamehelper.ui.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.SafeClickListener;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetButtonRedScene;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionButtonGroup extends LinearLayout {
    private static final String TAG = "FunctionButtonGroup";
    /**
     * Upper bound on buttons shown; both updateView and updateViewByJsonStr drop anything past it.
     */
    private static final int MAX_ITEM = 10;
    /**
     * Maximum column count; fewer buttons shrink the grid to their own count.
     */
    private static final int SPAN_SIZE = 5;

    private Context mContext;
    private View mDividerView;
    private RecyclerView mRecyclerView;
    private FunctionButtonAdapter mAdapter;

    private int mPageId;// 用于一些引导逻辑
    /**
     * Set while a GetButtonRedScene request is outstanding so a second updateRedPoint call is
     * dropped; it is cleared only inside the posted result runnable.
     */
    private boolean isUpdatingRed = false;
    @Nullable
    private FunctionButtonClickCallback mFunctionButtonClickCallback;
    @Nullable
    private RedPointStrategy mRedPointStrategy;

    public FunctionButtonGroup(Context context) {
        this(context, null);
    }

    public FunctionButtonGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setFunctionButtonClickCallback(FunctionButtonClickCallback functionButtonClickCallback) {
        mFunctionButtonClickCallback = functionButtonClickCallback;
    }

    public void setPageId(int pageId) {
        mPageId = pageId;
    }

    public void setRedPointStrategy(RedPointStrategy redPointStrategy) {
        mRedPointStrategy = redPointStrategy;
    }

    private void initView() {
        setOrientation(VERTICAL);

        LayoutInflater.from(mContext).inflate(R.layout.function_button_group_layout, this);
        mDividerView = this.findViewById(R.id.divider_line);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        mAdapter = new FunctionButtonAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void showDividerLine(boolean show) {
        mDividerView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Does nothing when no current button has a positive redId. Otherwise it sends the ids as the
     * Set's toString text, e.g. "[3, 7]", in HashSet iteration order.
     */
    public void updateRedPoint() {
        Set<Integer> redIdSet = mAdapter.getRedIdSet();
        if (redIdSet.size() <= 0) {
            return;
        }

        if (isUpdatingRed) {
            TLog.log(TAG, "updateRedPoint is updating");
            return;
        }

        isUpdatingRed = true;

        BaseNetScene baseNetScene = new GetButtonRedScene(redIdSet.toString());
        baseNetScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonResp, Object extra) {
                // Success and failure are both handled on the GameTools handler, so the adapter
                // changes and the flag reset happen there rather than on the network callback's
                // thread.
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (flag == 0 && errCode == 0) {
                            TLog.logFormat(TAG, "GetButtonRedScene success, %s", jsonResp.toString());
                            handleUpdateRedResultSucceed(jsonResp);
                        } else {
                            TLog.logFormat(TAG, "GetButtonRedScene fail, code:%d, msg:%s", errCode, errMsg);
                        }
                        // Cleared on both outcomes so a later updateRedPoint can send again.
                        isUpdatingRed = false;
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(baseNetScene);
    }

    /**
     * Expects the shape {"data":{"redPoint":{...}}}. A missing level at any depth returns quietly
     * and leaves every dot as it was.
     */
    private void handleUpdateRedResultSucceed(JSONObject jsonResp) {
        if (jsonResp == null) {
            return;
        }

        JSONObject data = jsonResp.optJSONObject("data");
        if (data == null) {
            return;
        }

        JSONObject redPoint = data.optJSONObject("redPoint");
        if (redPoint == null) {
            return;
        }

        if (mAdapter != null) {
            mAdapter.updateRed(redPoint);
        }
    }

    /**
     * A null or empty list hides the whole group. subList returns a view of the caller's list
     * rather than a new list. For example, 12 functions become the first 10 with 5 columns, while
     * 3 functions give 3 columns. A new grid layout manager is set on every call.
     */
    public void updateView(@Nullable List<HomePageFunction> functions) {
        if (functions == null || functions.isEmpty()) {
            this.setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);
        if (functions.size() > MAX_ITEM) {
            functions = functions.subList(0, MAX_ITEM);
        }

        int spanCount = Math.min(functions.size(), SPAN_SIZE);
        PGGridLayoutManager gridLayoutManager = new PGGridLayoutManager(mContext, spanCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mAdapter.setData(functions);
        mAdapter.notifyDataSetChanged();
        // Must follow setData, because setData rebuilds the redId registry that updateRedPoint
        // reads.
        updateRedPoint();
    }

    /**
     * Null or empty text gives an empty list and so hides the group. On malformed JSON, the items
     * parsed before the error are still shown. Entries past the cap are still constructed, then
     * discarded.
     */
    public void updateViewByJsonStr(String jsonString) {
        List<HomePageFunction> homePageFunctions = new ArrayList<>();

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HomePageFunction homePageFunction = new HomePageFunction(jsonObject);
                    if (homePageFunctions.size() < MAX_ITEM) {
                        homePageFunctions.add(homePageFunction);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        updateView(homePageFunctions);
    }

    private class FunctionButtonAdapter extends RecyclerView.Adapter<FunctionButtonHolder> {
        private Context mContext;
        private List<HomePageFunction> mData = new ArrayList<>();
        /**
         * One single-entry map per function with a positive redId. Two functions sharing a redId
         * stay as separate entries, and getRedIdSet removes the duplicate ids.
         */
        private ArrayList<Map<Integer, HomePageFunction>> mRedIdFunctionMap = new ArrayList<>();
        /**
         * Icon side bounds in pixels, read from dimension resources; showIcon clamps every icon
         * between them.
         */
        private int mDefaultIconSize;
        private int mMaxIconSize;

        public FunctionButtonAdapter(Context context) {
            mContext = context;
            mDefaultIconSize = (int) mContext.getResources().getDimension(R.dimen.info_function_default_size);
            mMaxIconSize = (int) mContext.getResources().getDimension(R.dimen.info_function_max_size);
        }

        public Set<Integer> getRedIdSet() {
            Set<Integer> set = new HashSet<>();
            for (Map<Integer, HomePageFunction> map : mRedIdFunctionMap) {
                set.addAll(map.keySet());
            }
            return set;
        }

        /**
         * Mutates the passed HomePageFunction objects in place. A positive redId only registers
         * the item for the server query, and its isNeedRed is left untouched until updateRed. A
         * redId of 0 is decided locally from stored times. A negative redId gets neither
         * treatment.
         */
        public void setData(List<HomePageFunction> homePageFunctions) {
            mRedIdFunctionMap.clear();
            for (HomePageFunction homePageFunction : homePageFunctions) {
                if (homePageFunction.redId > 0) {
                    Map<Integer, HomePageFunction> map = new HashMap<>();
                    map.put(homePageFunction.redId, homePageFunction);
                    mRedIdFunctionMap.add(map);
                }

                // 若redId为0，根据redStart、redEnd及上次点击时间决定是否显示小红点
                if (homePageFunction.redId == 0) {
                    boolean redPointClicked;
                    String redClickTimeKey = "FUNCTION_BUTTON_RED_CLICK_TIME_" + homePageFunction.buttonId;
                    long lastClickRedTime = ConfigManager.getInstance().getLongConfig(redClickTimeKey, 0);

                    // Times are in seconds. With redStart=1000, redEnd=2000 and now=1500, a last
                    // click at 900 shows the dot, while a click at 1200 hides it. With now=2500
                    // the dot is hidden whatever the clicks. Without a range, the dot shows only
                    // until any click time has been stored.
                    boolean hasRedTimeRange = homePageFunction.redStart > 0 && homePageFunction.redEnd > 0;
                    if (hasRedTimeRange) {
                        long curTime = System.currentTimeMillis() / 1000;
                        boolean isInDuration = curTime >= homePageFunction.redStart && curTime <= homePageFunction.redEnd;
                        redPointClicked = !isInDuration || lastClickRedTime >= homePageFunction.redStart;
                    } else {
                        redPointClicked = lastClickRedTime > 0;
                    }

                    homePageFunction.isNeedRed = !redPointClicked;
                }

                if (homePageFunction.isNeedNew) {
                    String newClickKey = "FUNCTION_BUTTON_NEW_CLICKED_" + homePageFunction.buttonId;
                    // The tag stays only if this buttonId's clicked flag was never stored by the
                    // click listener.
                    homePageFunction.isNeedNew = !ConfigManager.getInstance().getBooleanConfig(newClickKey, false);
                }
            }

            // Holds the same objects that were registered above, which lets updateRed find each
            // registered function's position with indexOf.
            mData.clear();
            mData.addAll(homePageFunctions);
        }

        /**
         * For each registered function, a strategy result of 0 hides the dot and 1 shows it. Any
         * other value, including -1 when no strategy is set, uses the server boolean under the
         * redId's string key, and a missing key means false.
         */
        public void updateRed(JSONObject jsonResp) {
            for (Map<Integer, HomePageFunction> map : mRedIdFunctionMap) {
                for (Map.Entry<Integer, HomePageFunction> entry : map.entrySet()) {
                    int res = -1;
                    if (mRedPointStrategy != null) {
                        res = mRedPointStrategy.isNeedRed(entry.getValue());
                    }
                    // 0：不显示，1：显示，其他以后台返回为准
                    if (res == 0 || res == 1) {
                        entry.getValue().isNeedRed = (res == 1);
                    } else {
                        entry.getValue().isNeedRed = jsonResp.optBoolean(entry.getKey().toString(), false);
                    }
                    int position = this.mData.indexOf(entry.getValue());
                    // Passing a non-empty payload sends the bind down the partial path, which only
                    // toggles the red dot instead of reloading the icon.
                    FunctionButtonGroup.this.mAdapter.notifyItemChanged(position, 1);
                }
            }
        }

        @NonNull
        @Override
        public FunctionButtonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.information_list_function_btn_layout, parent, false);
            FunctionButtonHolder holder = new FunctionButtonHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull FunctionButtonHolder holder, int position) {
            HomePageFunction function = mData.get(position);

            // A fresh listener is made on each full bind so it always holds the function now at
            // this position.
            holder.itemView.setOnClickListener(new FunctionClickListener(holder, function));

            holder.text.setText(function.name);
            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
            // when badges toggle.
            holder.newTag.setVisibility(function.isNeedNew ? VISIBLE : View.INVISIBLE);
            holder.redPoint.setVisibility(function.isNeedRed ? VISIBLE : View.INVISIBLE);
            showIcon(function.icon, holder.icon, holder.redPointAnchor, holder.newTagAnchor, holder.newTag);
            FunctionButtonGuideUtil.checkShowPositionGuide(FunctionButtonGroup.this.mPageId, holder.icon, function);
        }

        @Override
        public void onBindViewHolder(@NonNull FunctionButtonHolder holder, int position, @NonNull List payloads) {
            HomePageFunction pageFunction = mData.get(position);
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                holder.redPoint.setVisibility(pageFunction.isNeedRed ? VISIBLE : View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * The side length comes from the icon URL's "width" query parameter in dp, converted to px
         * and clamped to the default and max sizes. The badge margins then depend only on whether
         * the result equals the max, so a width clamped down to the max gets the max-size margins
         * too.
         */
        private void showIcon(String iconUrl, ImageView icon, View redPointAnchor, View newTagAnchor, View newTag) {
            Uri uri = Uri.parse(iconUrl);
            String queryWidth = uri.getQueryParameter("width");
            int width = DeviceUtils.dp2px(mContext, DataUtil.optInt(queryWidth));

            if (width > mMaxIconSize) {
                width = mMaxIconSize;
            } else if (width < mDefaultIconSize) {
                width = mDefaultIconSize;
            }

            // Square sizing is applied only when the icon already has layout params; otherwise the
            // icon keeps its own size.
            if (icon.getLayoutParams() != null) {
                icon.getLayoutParams().width = width;
                icon.getLayoutParams().height = width;
            }

            GlideUtil.with(getContext()).load(iconUrl).into(icon);

            if (redPointAnchor != null && redPointAnchor.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) redPointAnchor.getLayoutParams();
                if (width == mMaxIconSize) {
                    layoutParams.bottomMargin = DeviceUtils.dp2px(mContext, 3);
                    layoutParams.leftMargin = DeviceUtils.dp2px(mContext, 8);
                } else {
                    layoutParams.bottomMargin = DeviceUtils.dp2px(mContext, 3);
                    layoutParams.leftMargin = 0;
                }
            }

            if (newTagAnchor != null && newTagAnchor.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) newTagAnchor.getLayoutParams();
                if (width == mMaxIconSize) {
                    layoutParams.bottomMargin = DeviceUtils.dp2px(mContext, 6);
                    layoutParams.rightMargin = 0;
                } else {
                    layoutParams.bottomMargin = DeviceUtils.dp2px(mContext, 6);
                    layoutParams.rightMargin = DeviceUtils.dp2px(mContext, 10);
                }
            }

            if (newTag != null && newTag.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) newTag.getLayoutParams();
                if (width == mMaxIconSize) {
                    layoutParams.leftMargin = DeviceUtils.dp2px(mContext, 3);
                } else {
                    layoutParams.leftMargin = 0;
                }
            }
        }
    }

    /**
     * Caches the item's child views once per inflated row; the anchors are needed only for their
     * margin adjustments in showIcon.
     */
    private class FunctionButtonHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView text;
        public View redPoint;
        public View redPointAnchor;
        public View newTag;
        public View newTagAnchor;

        public FunctionButtonHolder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            text = (TextView) itemView.findViewById(R.id.text);
            redPoint = itemView.findViewById(R.id.red_point);
            redPointAnchor = itemView.findViewById(R.id.red_point_anchor);
            newTag = itemView.findViewById(R.id.new_tag);
            newTagAnchor = itemView.findViewById(R.id.new_tag_anchor);
        }
    }

    /**
     * Works in a fixed order: the external callback runs first, then the "new" and red-dot states
     * are stored, then the click is routed.
     */
    private class FunctionClickListener extends SafeClickListener {

        private FunctionButtonHolder holder;
        private HomePageFunction function;

        public FunctionClickListener(FunctionButtonHolder holder, HomePageFunction function) {
            this.holder = holder;
            this.function = function;
        }

        @Override
        protected void onClicked(View v) {
            if (mFunctionButtonClickCallback != null) {
                mFunctionButtonClickCallback.functionClick(function);
            }

            // 点击后去除new标志
            if (function.isNeedNew) {
                holder.newTag.setVisibility(INVISIBLE);
                String newClickKey = "FUNCTION_BUTTON_NEW_CLICKED_" + function.buttonId;
                // Stored under the same key that setData reads, so the tag stays hidden on later
                // data loads.
                ConfigManager.getInstance().putBooleanConfig(newClickKey, true);
            }

            // 点击后隐藏小红点并记录点击时间
            if (function.redId == 0 && function.isNeedRed) {
                holder.redPoint.setVisibility(INVISIBLE);
                String redClickTimeKey = "FUNCTION_BUTTON_RED_CLICK_TIME_" + function.buttonId;
                ConfigManager.getInstance().putLongConfig(redClickTimeKey, System.currentTimeMillis() / 1000);
            }

            // 检测授权和绑角色
            if (!function.isCheckBindRole || !GameAuthChecker.checkAuthAndRole(true)) {
                PGProtocol.getRouterProtocol().handleButtonClick(getContext(), function);
            }
        }
    }

    /**
     * Returning 0 forces the dot off and 1 forces it on; any other value defers to the server's
     * redPoint answer.
     */
    public interface RedPointStrategy {
        int isNeedRed(HomePageFunction function);
    }

    public interface FunctionButtonClickCallback {
        void functionClick(HomePageFunction function);
    }
}
