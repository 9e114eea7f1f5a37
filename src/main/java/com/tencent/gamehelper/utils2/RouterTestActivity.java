/*
 * Builds a debug screen entirely in code: a scrolling column with one heading per MODULES entry.
 * Under each heading is either a grey note, for an entry with no route, or a button that navigates
 * to the route through ARouter. onPgCreate builds the ScrollView and the container before
 * initViews fills it, and addModule depends on that order. Exceptions thrown during navigation are
 * caught and printed, so a bad route does not end the screen.
 */
package com.tencent.gamehelper.utils2;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

/**
 * ARouter路由跳转测试列表页面
 * 包含各个module可以跳转的页面
 */
public class RouterTestActivity extends BaseActivity {

    /**
     * Assigned in onPgCreate, before any addModule call adds children.
     */
    private LinearLayout container;

    // 各个module可以跳转的页面配置
    private static final RouteItem[] MODULES = {
        // 1. 绿洲玩法
        new RouteItem("module_oasis", "绿洲玩法", "/oasis/play"),
        
        // 2. 战绩页面
        new RouteItem("module_battlerecord", "战绩页面", "/battlerecord/main"),
        
        // 3. 头像商城
        new RouteItem("module_shop", "头像商城", "/shop/avatar"),
        
        // 4. 直播播放
        new RouteItem("module_tga", "直播播放", "/tga/live"),
        
        // 5. 工具箱 (已配置,暂无Activity测试)
        new RouteItem("module_externally", "工具箱(已配置,暂无Activity测试)", ""),
        
        // 6. 资讯详情
        new RouteItem("module_infofeeds", "资讯详情", "/infofeeds/detail"),
        
        // 7. 游戏资产
        new RouteItem("module_assets", "游戏资产", "/assets/game"),
        
        // 8. 营地背包
        new RouteItem("module_campbag", "营地背包", "/campbag/main"),
        
        // 9. 地铁逃生 (仅View组件)
        new RouteItem("subway_assets", "地铁逃生(仅View组件)", ""),
        
        // 10. 桌面小组件 (仅Widget)
        new RouteItem("module_appwidget", "桌面小组件(仅Widget)", ""),
    };

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        
        setTitle("ARouter路由测试");
        
        // A ScrollView holds one child, the container, so the whole list scrolls once it is taller
        // than the screen.
        ScrollView scrollView = new ScrollView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(params);
        
        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(
                DeviceUtils.dp2px(this, 16),
                DeviceUtils.dp2px(this, 16),
                DeviceUtils.dp2px(this, 16),
                DeviceUtils.dp2px(this, 16));
        // Wrap-content height lets the column grow beyond the ScrollView, which is what makes it
        // scrollable.
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        
        scrollView.addView(container);
        setContentView(scrollView);
        
        // Runs after container is assigned and attached, since addModule adds straight into it.
        initViews();
    }

    /**
     * Adds the description line, then one block per MODULES entry in array order.
     */
    private void initViews() {
        // 添加说明
        TextView descText = new TextView(this);
        descText.setText("点击按钮测试各个module的ARouter跳转");
        descText.setTextSize(14);
        descText.setGravity(Gravity.CENTER);
        descText.setPadding(0, 0, 0, DeviceUtils.dp2px(this, 20));
        container.addView(descText);
        
        // 为每个module创建按钮
        for (RouteItem item : MODULES) {
            addModule(item);
        }
    }

    /**
     * Adds the entry's name as a grey heading, then either a note or a button. For example, an
     * entry with an empty route gets only its title as a note. An entry with route "/oasis/play"
     * gets a button reading its title, a newline and "(/oasis/play)".
     */
    private void addModule(RouteItem item) {
        // Module标题
        TextView titleText = new TextView(this);
        titleText.setText(item.name);
        titleText.setTextSize(16);
        titleText.setTextColor(0xFF666666);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DeviceUtils.dp2px(this, 10);
        titleText.setLayoutParams(titleParams);
        container.addView(titleText);
        
        // 按钮
        if (item.route == null || item.route.isEmpty()) {
            // 无路由的module,显示文本说明
            TextView noteText = new TextView(this);
            noteText.setText(item.title);
            noteText.setTextSize(14);
            noteText.setTextColor(0xFF999999);
            LinearLayout.LayoutParams noteParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            noteParams.topMargin = DeviceUtils.dp2px(this, 8);
            noteText.setLayoutParams(noteParams);
            container.addView(noteText);
        } else {
            // 有路由的module,创建按钮
            Button button = new Button(this);
            button.setText(item.title + "\n(" + item.route + ")");
            // Keeps the route path in its written case instead of letting the button style force
            // upper case.
            button.setAllCaps(false);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.topMargin = DeviceUtils.dp2px(this, 8);
            button.setLayoutParams(buttonParams);
            
            final RouteItem finalItem = item;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Navigation is built from the route path alone, with no context or
                        // extras.
                        ARouter.getInstance().build(finalItem.route).navigation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            container.addView(button);
        }
    }

    /**
     * 路由项配置
     */
    private static class RouteItem {
        /**
         * name is the heading text and title is the button or note text. A null or empty route
         * means the entry gets a note instead of a button.
         */
        String name;
        String title;
        String route;

        RouteItem(String name, String title, String route) {
            this.name = name;
            this.title = title;
            this.route = route;
        }
    }
}
