/*
 * Static sample calls for opening the note widget configure page and the game tool main page. Each
 * call goes either through WidgetRouter or through an ARouter route built directly. The nested
 * GameToolIntegrationExample puts the same router call inside a tool-item click handler.
 */
package com.tencent.gamehelper.appWidget.example;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.gamehelper.appWidget.router.WidgetRouter;

/**
 * 桌面小组件路由使用示例
 * 展示如何在不同的业务场景中使用路由管理器实现组件跳转
 */
public class WidgetNavigationExample {
    
    /**
     * 示例1：基础场景 - 跳转到桌面小组件配置页面
     */
    public static void example1_BasicNavigation(Context context) {
        // 推荐的方式：使用 WidgetRouter
        WidgetRouter.navigateToNoteWidgetConfigure(context);
    }
    
    /**
     * 示例2：带来源的跳转
     */
    public static void example2_NavigationWithSource(Context context, String sourcePageName) {
        // Passes the caller's page name through to WidgetRouter, so the configure page can be told
        // which page the user came from.
        WidgetRouter.navigateToNoteWidgetConfigure(context, sourcePageName);
    }
    
    /**
     * 示例3：直接使用ARouter（更灵活的方式）
     */
    public static void example3_ARouterDirectNavigation(Context context) {
        // Builds the note configure route from its literal path and attaches two string extras and
        // one int extra. It then navigates with the caller's context.
        ARouter.getInstance()
                .build("/widget/note/configure")
                .withString("sourceId", "tool_page")
                .withString("sourceName", "营地工具")
                .withInt("customParam", 123)
                .navigation(context);
    }
    
    /**
     * 示例6：跳转到游戏工具主页
     */
    public static void example6_NavigateToGameTool(Context context) {
        // 跳转到游戏工具主页
        ARouter.getInstance().build("/tool/main").navigation(context);
    }
    
    /**
     * 示例7：检查路由是否可用（用于调试）
     */
    public static boolean example7_TestRoute() {
        // Returns true when navigation finishes without throwing. When any Exception escapes, it
        // prints the stack trace and returns false.
        try {
            // 测试路由是否正确注册
            ARouter.getInstance()
                    .build("/widget/note/configure")
                    .navigation();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * 示例5：后台配置场景
     */
    public static void example5_BackendConfiguration() {}
    
    /**
     * 游戏工具页面集成示例
     */
    public static class GameToolIntegrationExample {
        
        /**
         * 在游戏工具主页的任何地方使用
         */
        public void handleToolItemClick(Context context, int itemId, String itemDesc) {
            // 工具项为桌面小组件时跳转到配置页
            if (itemId == 10001 || "桌面小组件".equals(itemDesc)) {
                // Either match is enough: an item id of 10001, or a description equal to the
                // widget text.
                WidgetRouter.navigateToNoteWidgetConfigure(context, "营地工具页");
            }
        }
    }
}
