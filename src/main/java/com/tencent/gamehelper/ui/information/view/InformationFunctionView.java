/*
 * A vertical LinearLayout that turns at most ten CommandRequest entries into rows of five
 * equal-width buttons, each with icon, name, an optional "new" tag and an optional red point.
 * setListData rebuilds every row through makeARow, which binds clicks and calls showIcon to size
 * the icon and shift the badge anchors. Clicking reports statistics and then either opens the
 * entry through FunctionRouter or, when the entry needs a game role and none is bound, shows a
 * toast. The red point state lives in mShowRedPoint and mWelfareRedPoint, so showRedPoint can be
 * called before or after setListData and still shows the right state.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.base.foundationutil.DisplayUtil;
import com.tencent.gamehelper.base.foundationutil.SafeClickListener;
import com.tencent.gamehelper.entity.CommandRequest;
import com.tencent.gamehelper.global.GlobalSettings;
import com.tencent.gamehelper.router.FunctionRouter;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.utils.ImageLoader;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.wegame.common.context.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationFunctionView extends LinearLayout {

    /**
     * Red-point view of the last built entry whose extParam sets needRedPoint; showRedPoint
     * toggles only this view, and setListData clears it so no view from removed rows is kept.
     */
    @Nullable
    private View mWelfareRedPoint = null;
    /**
     * Last value passed to showRedPoint; makeARow applies it to red points built later and clicks
     * report it in the "type" field.
     */
    private boolean mShowRedPoint = false;

    private LayoutInflater mInflater = LayoutInflater.from(AppContextHolder.getAppContext());

    /**
     * Lower bound of the icon size clamp in showIcon, also used when the URL gives no usable
     * width.
     */
    private final int mDefaultIconSize = (int) AppContextHolder.getAppContext().getResources().getDimension(ResourceIds.dimen.info_function_default_size);

    /**
     * Upper bound of the icon size clamp; reaching it also selects the alternate badge margins.
     */
    private final int mMaxIconSize = (int) AppContextHolder.getAppContext().getResources().getDimension(ResourceIds.dimen.info_function_max_size);

    /**
     * Fixed height given to every button in a row.
     */
    private final int mRowHeight = (int) AppContextHolder.getAppContext().getResources().getDimension(ResourceIds.dimen.info_function_row_height);

    public InformationFunctionView(Context context) {
        super(context);
        init();
    }

    public InformationFunctionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InformationFunctionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    public void setListData(List<CommandRequest> listData) {
        // Keeps only the first ten entries, copied into a new list that later subList calls read
        // from.
        if (listData != null && listData.size() > 10) {
            List<CommandRequest> data = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                data.add(listData.get(i));
            }
            listData = data;
        }
        // Every call rebuilds all rows from scratch.
        removeAllViews();
        mWelfareRedPoint = null;
        if (listData != null && listData.size() > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }
        int dataSize = listData.size();
        // Five or fewer entries make one row with exactly that many columns, so 3 entries give
        // three buttons of a third of the width each.
        if (dataSize <= 5) {
            makeARow(dataSize, dataSize, listData);
        } else {
            // Longer lists fill full rows of five, then pad the remainder; with 7 entries div is 1
            // and mod is 2, giving one full row plus a row of five slots with two visible buttons,
            // so columns line up with the row above.
            int mod = dataSize % 5;
            int div = dataSize / 5;
            for (int start = 0; start < div; start++) {
                int i = start * 5;
                makeARow(5, 5, listData.subList(i, i + 5));
            }
            if (mod > 0) {
                int i = div * 5;
                makeARow(5, mod, listData.subList(i, i + mod));
            }
        }
    }

    /**
     * Adds columnCount weight-1 slots so all rows split the width alike; only the first
     * showColumnCount slots are bound to data, the rest stay INVISIBLE to keep their space.
     */
    private void makeARow(int columnCount, int showColumnCount, List<CommandRequest> dataList) {
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(HORIZONTAL);
        for (int i = 0; i < columnCount; i++) {
            final View btnView = mInflater.inflate(ResourceIds.layout.information_list_function_btn_layout, null);
            LayoutParams param = new LayoutParams(0, mRowHeight);
            param.weight = 1;
            rowLayout.addView(btnView, param);
            if (i < showColumnCount) {
                btnView.setVisibility(VISIBLE);
                final CommandRequest ele = dataList.get(i);
                btnView.setOnClickListener(new SafeClickListener() {
                    // Created once per button and reused across clicks; each click overwrites the
                    // same keys before reporting.
                    final Map<String, String> map = new HashMap<>();

                    @Override
                    protected void onClicked(View v) {
                        if (isNeedRedPoint(ele)) {
                            // Reports "1" only when this entry is the red-point entry and the red
                            // point is currently switched on, otherwise "2".
                            map.put("type", mShowRedPoint ? "1" : "2");
                        } else {
                            map.put("type", "2");
                        }
                        map.put("ext1", String.valueOf(ele.id));
                        StatisticsReporter.report(110002, 200091, 2, 1, 33, map);
                        // 已点击过一次，持久化标记，之后不再显示 new 标签
                        if (isNeedNew(ele)) {
                            GlobalSettings.getInstance().putBoolean("HAS_SHOW_SPECIAL_TRAINING", true);
                            // Only the clicked button hides its tag now; the setting is a single
                            // key shared by all needNew entries, so the others drop their tags on
                            // the next setListData.
                            View newTag = btnView.findViewById(ResourceIds.id.new_tag);
                            if (newTag != null) {
                                newTag.setVisibility(View.INVISIBLE);
                            }
                        }
                        // Entries flagged needRole show a notice instead of opening while no game
                        // role is bound.
                        if (!RoleManager.getInstance().isGameBindRole() && ele.needRole) {
                            TGTToast.showCenterPicToast(getContext().getString(ResourceIds.string.create_game_role_notice));
                        } else {
                            FunctionRouter.open(getContext(), ele);
                        }
                    }
                });
                ImageView icon = (ImageView) btnView.findViewById(ResourceIds.id.icon);
                TextView textView = (TextView) btnView.findViewById(ResourceIds.id.text);
                View newPoint = btnView.findViewById(ResourceIds.id.red_point);
                View newPointAnchor = btnView.findViewById(ResourceIds.id.red_point_anchor);
                View newTag = btnView.findViewById(ResourceIds.id.new_tag);
                View newTagAnchor = btnView.findViewById(ResourceIds.id.new_tag_anchor);

                // new 标签只在首次点击前显示
                if (isNeedNew(ele) && !GlobalSettings.getInstance().getBoolean("HAS_SHOW_SPECIAL_TRAINING", false)) {
                    newTag.setVisibility(View.VISIBLE);
                } else {
                    newTag.setVisibility(View.INVISIBLE);
                }

                // Hidden by default; only a needRedPoint entry can show it, and only while
                // mShowRedPoint is true.
                newPoint.setVisibility(View.INVISIBLE);
                if (isNeedRedPoint(ele)) {
                    // When several entries carry the flag, each overwrites this field, so only the
                    // last one is kept for later showRedPoint calls.
                    mWelfareRedPoint = newPoint;
                    if (mShowRedPoint) {
                        mWelfareRedPoint.setVisibility(View.VISIBLE);
                    }
                }
                textView.setText(ele.name);
                showIcon(ele.icon, icon, newPointAnchor, newTagAnchor, newTag);
            } else {
                btnView.setVisibility(INVISIBLE);
            }
        }
        // Row spans the parent width (-1) and wraps its height (-2).
        addView(rowLayout, new LayoutParams(-1, -2));
    }

    /**
     * Reads the icon size in dp from the URL's "width" query parameter and clamps it to the
     * default and maximum sizes; a missing, non-numeric or unparsable width falls back to the
     * default, e.g. width=200 whose pixels exceed the maximum ends up at the maximum.
     */
    private void showIcon(String iconUrl, ImageView icon, View newPointAnchor, View newTagAnchor, View newTag) {
        int iconSize = mDefaultIconSize;
        try {
            String widthStr = Uri.parse(iconUrl).getQueryParameter("width");
            int width = Integer.valueOf(widthStr);
            iconSize = DisplayUtil.dp2px(AppContextHolder.getAppContext(), width);
        } catch (Exception ignored) {
        }
        if (iconSize > mMaxIconSize) {
            iconSize = mMaxIconSize;
        }
        if (iconSize < mDefaultIconSize) {
            iconSize = mDefaultIconSize;
        }
        // The icon is resized only when the inflated layout already gave it layout params; height
        // and width are set on the same params object.
        if (icon.getLayoutParams() != null) {
            ViewGroup.LayoutParams iconParams = icon.getLayoutParams();
            icon.getLayoutParams().height = iconSize;
            iconParams.width = iconSize;
        }
        ImageLoader.with(getContext()).load(iconUrl).into(icon);
        // Anchor margins depend only on whether the icon reached the maximum size; the bottom
        // margin is 3dp either way and only the left margin changes.
        if (newPointAnchor != null && newPointAnchor.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) newPointAnchor.getLayoutParams();
            if (iconSize == mMaxIconSize) {
                params.bottomMargin = DisplayUtil.dp2px(AppContextHolder.getAppContext(), 3.0F);
                params.leftMargin = DisplayUtil.dp2px(AppContextHolder.getAppContext(), 8.0F);
            } else {
                params.bottomMargin = DisplayUtil.dp2px(AppContextHolder.getAppContext(), 3.0F);
                params.leftMargin = 0;
            }
        }
        // The tag anchor keeps a 6dp bottom margin; its right margin is 10dp below the maximum
        // icon size and 0 at it.
        if (newTagAnchor != null && newTagAnchor.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) newTagAnchor.getLayoutParams();
            if (iconSize == mMaxIconSize) {
                params.bottomMargin = DisplayUtil.dp2px(AppContextHolder.getAppContext(), 6.0F);
                params.rightMargin = 0;
            } else {
                params.bottomMargin = DisplayUtil.dp2px(AppContextHolder.getAppContext(), 6.0F);
                params.rightMargin = DisplayUtil.dp2px(AppContextHolder.getAppContext(), 10.0F);
            }
        }

        if (newTag != null && newTag.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) newTag.getLayoutParams();
            if (iconSize == mMaxIconSize) {
                params.leftMargin = DisplayUtil.dp2px(AppContextHolder.getAppContext(), 3.0F);
            } else {
                params.leftMargin = 0;
            }
        }
    }

    /**
     * Stores the state first so red points built by a later setListData pick it up, then updates
     * the current red-point view if one exists.
     */
    public void showRedPoint(boolean show) {
        mShowRedPoint = show;
        if (mWelfareRedPoint != null) {
            mWelfareRedPoint.setVisibility(mShowRedPoint ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * A null request, missing extParam or absent key all count as false.
     */
    private boolean isNeedRedPoint(CommandRequest commandRequest) {
        if (commandRequest != null && commandRequest.extParam != null) {
            return commandRequest.extParam.optBoolean("needRedPoint");
        }
        return false;
    }

    /**
     * Same lookup as isNeedRedPoint, for the "needNew" key that controls the new tag.
     */
    private boolean isNeedNew(CommandRequest commandRequest) {
        if (commandRequest != null && commandRequest.extParam != null) {
            return commandRequest.extParam.optBoolean("needNew");
        }
        return false;
    }

}
