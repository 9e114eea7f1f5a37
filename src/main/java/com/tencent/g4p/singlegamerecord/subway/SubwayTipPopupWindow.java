/*
 * Popup tips point at an anchor view with a top or bottom arrow, either as a line of title text or
 * as a list of evolution plugins. Each constructor picks the layout and touch behavior and stores
 * the found views in fields. showTip or showTipWithOffset then reads those fields, fits the
 * content to the target and anchor, and shows the popup below or above the anchor. The two
 * titleText constructors set titleText, model and maxTitleWidth before calling initContent, which
 * reads them to inflate and fill the layout.
 */
package com.tencent.g4p.singlegamerecord.subway;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.common.ui.component.SpaceItemDecoration;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.g4p.singlegamerecord.pluginpicker.PluginPickerAdapter;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.ui.information.tgl.component.MaxHeightRecyclerView;
import com.tencent.raftkit.common.util.ScreenUtils;

import java.util.ArrayList;

public class SubwayTipPopupWindow extends PopupWindow {
    /**
     * Builds a title-only tip. focusable sets outside touch, focus and touchability together, so
     * false gives a tip that takes no touches at all.
     */
    public SubwayTipPopupWindow(Context context, String title, boolean focusable) {
        super(context);

        this.context = context;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(focusable);
        setFocusable(focusable);
        setTouchable(focusable);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(context).inflate(R.layout.view_single_subway_tip_picker_popup, null);
        setContentView(view);

        topArrow = (ImageView) view.findViewById(R.id.top_arrow);
        bottomArrow = (ImageView) view.findViewById(R.id.bottom_arrow);

        linearLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
        titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);

        this.title = (TextView) view.findViewById(R.id.title);
        this.title.setText(title);

    }

    /**
     * Shared setup for the titleText constructors: it makes the tip non-touchable and refills
     * every view field from the newly inflated layout.
     */
    private void initContent() {

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        setFocusable(false);
        setTouchable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View view;
        // Calling equals on the constant means a null model does not throw and gets the default
        // layout.
        if (T14R.equals(model)) {
            view = LayoutInflater.from(context).inflate(R.layout.view_single_subway_tip_picker_popup_t14r, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_single_subway_tip_picker_popup, null);
        }
        setContentView(view);
        topArrow = (ImageView) view.findViewById(R.id.top_arrow);
        bottomArrow = (ImageView) view.findViewById(R.id.bottom_arrow);
        linearLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
        titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        title = (TextView) view.findViewById(R.id.title);
        // maxTitleWidth is in dp and is converted to pixels here.
        title.setMaxWidth(DeviceUtils.dp2px(context,maxTitleWidth));
        title.setText(titleText);
    }

    public void showTip(View target, View anchorView, boolean isTop) {
        showTipWithOffset(target,anchorView,isTop, 0);
    }

    // 与上方View的间隙
    public void showTipWithOffset(View target, View anchorView, boolean isTop, int offset) {
        // A missing context, view field, anchor or target makes the call return without showing
        // anything.
        if (context == null) {
            return;
        }
        if (topArrow == null) {
            return;
        }
        if (bottomArrow == null) {
            return;
        }
        if (linearLayout == null) {
            return;
        }
        if (title == null) {
            return;
        }
        if (anchorView == null) {
            return;
        }
        if(target == null){
            return;
        }

        View view = getContentView();



        int target_Location[] = new int[2];
        target.getLocationOnScreen(target_Location);
        // The target's screen x plus 5dp becomes both the left and the right padding of the
        // content row: a target at x 40 with 5dp = 10px gives 50px on each side.
        int padding_dx = target_Location[0] + DeviceUtils.dp2px(context, 5.0F);
        linearLayout.setPadding(padding_dx, linearLayout.getPaddingTop(), padding_dx, linearLayout.getPaddingBottom());

        // Keeps the title at least as wide as the anchor minus 16dp.
        title.setMinWidth(anchorView.getWidth() - DeviceUtils.dp2px(context, 16.0F));

        if (isTop) {
            topArrow.setVisibility(View.VISIBLE);
            bottomArrow.setVisibility(View.GONE);
        } else {
            topArrow.setVisibility(View.GONE);
            bottomArrow.setVisibility(View.VISIBLE);
        }

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        int w0 = anchorView.getMeasuredWidth();
        int h0 = anchorView.getMeasuredHeight();
        int dx = (w0 - w) / 2;
        int dy = 0;
        // offset adds to the gap on either side. Above the anchor it lifts the popup further, and
        // below it pushes the popup down: h0 40, h 120 and offset 8 give dy = -168 above and 8
        // below.
        if (!isTop) {
            dy = -h0 - h - offset;
        } else {
            dy = dy + offset;
        }
        showAsDropDown(anchorView, dx, dy);

        // Once laid out, the visible arrow's center is aligned with the anchor's center, the same
        // way as in the picker popup; the listener then removes itself so it runs once per show.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];

                ImageView targetView = topArrow;
                if (!isTop) {
                    targetView = bottomArrow;
                }

                targetView.getLocationOnScreen(location);
                int x0 = location[0];

                anchorView.getLocationOnScreen(location);
                int translationX = location[0] - x0;
                int x1 = anchorView.getWidth() / 2;

                targetView.setTranslationX(translationX + x1 - targetView.getWidth() / 2);
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private Context context;
    private ImageView topArrow;
    private ImageView bottomArrow;
    private LinearLayout linearLayout;
    private LinearLayout titleLayout;
    private TextView title;
    private String titleText;

    /**
     * Null by default, which selects the standard layout in initContent.
     */
    private String model = null;

    /**
     * Title max width in dp; the two-argument constructor keeps this 150.
     */
    private int maxTitleWidth = 150;
    private static final String T14R = "T14R";


    public SubwayTipPopupWindow(Context context, String titleText) {
        super(context);
        this.context = context;
        this.titleText = titleText;
        initContent();
    }

    public SubwayTipPopupWindow(Context context, String titleText, String model, int maxTitleWidth) {
        super(context);
        this.context = context;
        this.titleText = titleText;
        this.model = model;
        this.maxTitleWidth = maxTitleWidth;
        initContent();
    }

    /**
     * Builds the plugin list tip with its own layout; when pluginList is empty, neither the title
     * text nor the list is filled.
     */
    public SubwayTipPopupWindow(Context context, boolean focusable, ArrayList<RecordDetailModel.CraftPlugin> pluginList) {
        super(context);

        this.context = context;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(focusable);
        setFocusable(focusable);
        setTouchable(focusable);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(context).inflate(R.layout.view_evolution_plugin_tip_picker_popup, null);
        setContentView(view);

        topArrow = (ImageView) view.findViewById(R.id.top_arrow);
        bottomArrow = (ImageView) view.findViewById(R.id.bottom_arrow);

        linearLayout = (LinearLayout) view.findViewById(R.id.linear_layout);

        this.title = (TextView) view.findViewById(R.id.title);
        MaxHeightRecyclerView recyclerView = (MaxHeightRecyclerView) view.findViewById(R.id.recycler_view);

        //数据为空时不填充内容
        if (pluginList.isEmpty()){
            return;
        }

        //计算总共获得的进化增益
        int totalPlugin = 0;
        // Null entries are skipped. Amounts 2 and 3 give a title ending in x5, while a zero total
        // keeps the plain title.
        for (int i=0;i < pluginList.size();i++){
            RecordDetailModel.CraftPlugin item = pluginList.get(i);
            if (item != null){
                totalPlugin += item.amount;
            }
        }
        String title = "进化增益";
        if (totalPlugin != 0) {
            title = "进化增益x" + totalPlugin;
        }
        this.title.setText(title);
        // The list is capped at 120dp tall, with 8dp spacing between rows from the item
        // decoration.
        recyclerView.setMHeightMax(ScreenUtils.dpToPx(120.0F));
        recyclerView.addItemDecoration(new SpaceItemDecoration(1, ScreenUtils.dpToPx(8.0F), 0));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        PluginPickerAdapter adapter = new PluginPickerAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setData(pluginList);
    }
}
