/*
 * Opens the note widget configuration page through ARouter by path, optionally passing a sourceId
 * string extra; the path constant matches the @Route path declared on NoteWidgetConfigureActivity.
 */
package com.tencent.gamehelper.appWidget.router;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 随手记小组件子模块路由管理
 *
 * 用法：
 *   WidgetRouter.navigateToNoteWidgetConfigure(context);
 */
public class WidgetRouter {

    // 随手记小组件配置页路径
    public static final String PATH_NOTE_WIDGET_CONFIGURE = "/widget/note/configure";

    /**
     * 跳转到随手记小组件配置页
     *
     * @param context 上下文
     */
    public static void navigateToNoteWidgetConfigure(Context context) {
        // Both overloads build from the same path, so renaming the route means changing only this
        // constant and the @Route annotation.
        ARouter.getInstance()
                .build(PATH_NOTE_WIDGET_CONFIGURE)
                .navigation(context);
    }

    /**
     * 跳转到随手记小组件配置页，携带来源参数
     *
     * @param context  上下文
     * @param sourceId 来源ID
     */
    public static void navigateToNoteWidgetConfigure(Context context, String sourceId) {
        ARouter.getInstance()
                .build(PATH_NOTE_WIDGET_CONFIGURE)
                .withString("sourceId", sourceId)
                .navigation(context);
    }
}
