/*
 * Builds the PendingIntents that widget views fire when tapped. Each public method assembles a
 * custom-scheme URL from fixed query parameters, a startpage value from WidgetUtil.getStartPage
 * and a button JSON, wraps it in an ACTION_VIEW intent, and passes it to PendingIntent.getActivity
 * with its own request code and the flags from getPendingIntentFlags. Card taps go through
 * getClickIntent, which picks the button JSON by grid position via getButtonJson; the other
 * methods use fixed buttons.
 */
package com.tencent.gamehelper.appWidget.stickynote;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.tencent.gamehelper.appWidget.WidgetUtil;

/**
 * 随手记小组件深链管理类
 * <p>
 * 集中管理所有小组件点击事件的深链URL生成逻辑。
 */
public class NoteWidgetDeepLink {

    // ==================== 小组件类型常量 ====================
    public static final int WIDGET_TYPE_NOTE = 14003;

    // ==================== 深链规则（PendingIntent，用于桌面小部件点击） ====================

    /**
     * 模块格子点击，按位置生成对应的深链
     *
     * @param position 卡片格子位置
     */
    public static PendingIntent getClickIntent(Context context, int position) {
        // Example: position 2 gives the button {"type":"10021"}, so the URL ends in startpage= the
        // value for position 2, then &button={"type":"10021"}.
        String buttonJson = getButtonJson(position);
        String startPage = WidgetUtil.getStartPage(WIDGET_TYPE_NOTE, position, 0);
        String url = "pggamehelper://welcome?gameId=20004&action=20003&starttype=appwidget&" +
                "startpage=" + startPage + "&" +
                "button=" + buttonJson;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // NEW_TASK is required when an activity is started from outside an activity context such
        // as a widget; CLEAR_TASK makes the target start in a freshly cleared task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Using the position as request code, together with the differing URL, keeps each
        // position's PendingIntent separate, so FLAG_UPDATE_CURRENT refreshes that position's
        // entry instead of another card's.
        return PendingIntent.getActivity(context, position, intent, getPendingIntentFlags());
    }

    /**
     * 跳转到编辑配置页
     */
    public static PendingIntent getEditIntent(Context context) {
        String startPage = WidgetUtil.getStartPage(WIDGET_TYPE_NOTE, 1);
        String url = "pggamehelper://welcome?gameId=20004&action=20003&starttype=appwidget&"
                + "startpage=" + startPage + "&"
                + "button={\"type\":\"10005\", " +
                "\"uri\":com.tencent.gamehelper.appWidget.stickynote.NoteWidgetConfigureActivity}";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, 1, intent, getPendingIntentFlags());
    }

    /**
     * 跳转到登录页
     */
    public static PendingIntent getLoginIntent(Context context) {
        // Shares its button JSON with getWakeUpIntent; only the startpage argument and the request
        // code differ.
        String startPage = WidgetUtil.getStartPage(WIDGET_TYPE_NOTE, 1);
        String url = "pggamehelper://welcome?gameId=20004&action=20003&starttype=appwidget&" +
                "startpage=" + startPage + "&" +
                "button={\"type\":\"10018\", \"param\":{\"buttonName\":\"wo\"}}";

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 is also what getClickIntent uses for position 0; the different URL still
        // keeps the two PendingIntents apart.
        return PendingIntent.getActivity(context, 0, intent, getPendingIntentFlags());
    }

    /**
     * 打开 App
     */
    public static PendingIntent getOpenAppIntent(Context context) {
        // Button type 00000 is also the getButtonJson default, so card positions outside the
        // switch produce this same button.
        String startPage = WidgetUtil.getStartPage(WIDGET_TYPE_NOTE, 0);
        String url = "pggamehelper://welcome?gameId=20004&action=20003&starttype=appwidget&" +
                "startpage=" + startPage + "&" +
                "button={\"type\":\"00000\"}";

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, 5, intent, getPendingIntentFlags());
    }

    /**
     * 跳转到福利中心，带签到参数
     */
    public static PendingIntent getWelfareCenterIntent(Context context) {
        // Same startpage argument as getOpenAppIntent and getSettingsIntent, but the button
        // carries an external page and a buttonName parameter.
        String startPage = WidgetUtil.getStartPage(WIDGET_TYPE_NOTE, 0);
        // 带签到按钮参数
        String url = "pggamehelper://welcome?gameId=20004&action=20003&starttype=appwidget&" +
                "startpage=" + startPage + "&" +
                "button={\"type\":\"10004\", \"uri\":\"https://campaign.example/camp/activity/index\"," +
                "\"param\":{\"buttonName\":\"note_signin\"}}";

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, 4, intent, getPendingIntentFlags());
    }

    /**
     * 唤醒 App
     */
    public static PendingIntent getWakeUpIntent(Context context) {
        String startPage = WidgetUtil.getStartPage(WIDGET_TYPE_NOTE, 5);
        String url = "pggamehelper://welcome?gameId=20004&action=20003&starttype=appwidget&" +
                "startpage=" + startPage + "&" +
                "button={\"type\":\"10018\", \"param\":{\"buttonName\":\"wo\"}}";

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, 3, intent, getPendingIntentFlags());
    }

    /**
     * 跳转到设置页（点击设置图标进入编辑页）
     */
    public static PendingIntent getSettingsIntent(Context context) {
        String startPage = WidgetUtil.getStartPage(WIDGET_TYPE_NOTE, 0);
        String url = "pggamehelper://welcome?gameId=20004&action=20003&starttype=appwidget&" +
                "startpage=" + startPage + "&" +
                "button={\"type\":\"10005\", \"uri\":\"com.tencent.gamehelper.appWidget.stickynote.NoteWidgetConfigureActivity\"}";

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Unlike the other methods, only NEW_TASK is set here, so an existing task of the target
        // is not cleared before launch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 10006, intent, getPendingIntentFlags());
    }

    /**
     * 跳转到创建角色这个页面
     */
    public static PendingIntent getCreateRoleIntent(Context context) {
        String startPage = WidgetUtil.getStartPage(WIDGET_TYPE_NOTE, 3);
        // Same button as getOpenAppIntent, differing in the startpage argument and the request
        // code.
        String url = "pggamehelper://welcome?gameId=20004&action=20003&starttype=appwidget&startpage=" + startPage +
                "&button={\"type\":\"00000\"}";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, 2, intent, getPendingIntentFlags());
    }

    // ==================== 模块点击的 button 参数 ====================

    /**
     * 获取模块点击的深链 button JSON 字符串
     *
     * @param position 卡片格子位置
     */
    private static String getButtonJson(int position) {
        // Positions share buttons in groups: 1 alone, 2 to 3 and 7 to 8 a plain type, 4 to 6 an
        // external page, 9 to 10 a type with jump parameters; any other position, including 0 and
        // negatives, falls to the default.
        String buttonJson;
        switch (position) {
            case 1:
                buttonJson = "{\"type\":\"10018\",\"param\":{\"buttonName\":\"haoyou\",\"subButtonName\":\"福星好友\"}}";
                break;
            case 2:
            case 3:
                buttonJson = "{\"type\":\"10021\"}";
                break;
            case 4:
            case 5:
            case 6:
                // 跳转外链
                buttonJson = "{\"type\":\"10004\",\"uri\":\"https://dev.campaign.example/camp/mall/category?category=2\"}";
                break;
            case 7:
            case 8:
                buttonJson = "{\"type\":\"10021\"}";
                break;
            case 9:
            case 10:
                // 带跳转URL参数
                buttonJson = "{\"type\":\"10021\",\"param\":{\"jumpGameUrl\":\"exdata:method=jump_url," +
                        "module=1005210,id=3003\",\"ignoreAcc\":1}}";
                break;
            default:
                buttonJson = "{\"type\":\"00000\"}";
                break;
        }
        return buttonJson;
    }

    // ==================== 工具方法 ====================

    /**
     * 获取 PendingIntent 的 Flags
     */
    private static int getPendingIntentFlags() {
        // FLAG_IMMUTABLE exists from API 23, and from Android 12 a PendingIntent must declare its
        // mutability, so devices at API 23 or above get it while older ones use
        // FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.FLAG_UPDATE_CURRENT;
    }
}
