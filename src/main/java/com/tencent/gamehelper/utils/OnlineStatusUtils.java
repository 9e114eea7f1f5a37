/*
 * Shows a user's online status in a small layout that holds a dot or icon, a label, a time text
 * and a spacer, all found by id inside the given view. updateOnlineStatus picks the label, icon
 * and color for a status code, then draws either the icon or a colored round dot. For some
 * statuses, a JSON color map cached under ONLINE_STATUS_CONFIG can replace the built-in color.
 * Most of the other methods only change visibility or text on the same child views, and do nothing
 * when the view is null.
 */
package com.tencent.gamehelper.utils;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.global.PushRegistrar;

import org.json.JSONObject;

public class OnlineStatusUtils {
    /**
     * 更新在线状态
     *
     * @param status 0=离线 1=营地在线 3=游戏在线 4=游戏中 5=找队友 6=等DD
     * @param type   0=Text+Point，1=Text+Icon
     * @param gameInfo 状态3、4时显示的文字，为空时显示默认文字
     */
    public static void updateOnlineStatus(View view, int status, int type, String gameInfo) {
        if (view != null) {
            ImageView pointView = (ImageView) view.findViewById(AppResources.ViewIds.online_state);
            TextView textView = (TextView) view.findViewById(AppResources.ViewIds.online_text);
            TextView timeView = (TextView) view.findViewById(AppResources.ViewIds.tv_time_online);
            View spaceView = view.findViewById(AppResources.ViewIds.space);
            // The online_text child marks a usable layout. Without it nothing changes, not even
            // the root view's visibility.
            if (textView != null) {
                // Any negative status, e.g. -1, hides the whole view. Zero and above show the view
                // along with its dot, spacer and time views.
                if (status <= -1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    pointView.setVisibility(View.VISIBLE);
                    spaceView.setVisibility(View.VISIBLE);
                    timeView.setVisibility(View.VISIBLE);
                    int color = 0;
                    int hasConfig = 0;
                    // The config is a JSON object keyed by the status number as a string, e.g. key
                    // "1" for status 1, and its value is passed to JsonUtil.parseColor. A missing
                    // key or a parse failure leaves hasConfig at 0, so the built-in color is used.
                    String configString = AppPrefsCache.getInstance().getString2("ONLINE_STATUS_CONFIG");
                    if (!TextUtils.isEmpty(configString)) {
                        try {
                            JSONObject object = new JSONObject(configString);
                            if (object.has(String.valueOf(status))) {
                                color = JsonUtil.parseColor(object.optString(String.valueOf(status)));
                                hasConfig = 1;
                            }
                        }catch (Throwable e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    Resources app = PushRegistrar.getInstance().getContext().getResources();
                    int iconId = 0;
                    String text = "";
                    // A status with no case here, such as 2, keeps iconId 0 and empty text. Its
                    // color is the configured one, or 0 if there is none.
                    switch (status) {
                        case 0://离线
                            iconId = AppResources.DrawableRes2.smoba_notify_offline;
                            text = "离线";
                            if (hasConfig == 0) {
                                color = app.getColor(AppResources.Color2.Black_A45);
                            }
                            break;
                        case 1://营地在线
                            iconId = AppResources.DrawableRes2.notify_social_online;
                            text = "营地在线";
                            if (hasConfig == 0) {
                                color = app.getColor(AppResources.Color2.CgGreen_600);
                            }
                            break;
                        case 3://游戏在线
                            if (TextUtils.isEmpty(gameInfo)) {
                                iconId = AppResources.DrawableRes2.smoba_notify_online;
                                text = "游戏在线";
                                if (hasConfig == 0) {
                                    color = app.getColor(AppResources.Color2.CgGreen_600);
                                }
                            } else {
                                // When gameInfo is given, the label shows it and the green color
                                // is used, even if the config has an entry for this status.
                                iconId = AppResources.DrawableRes2.smoba_notify_online;
                                text = gameInfo;
                                color = app.getColor(AppResources.Color2.CgGreen_600);
                            }
                            break;
                        case 4://游戏中
                            if (TextUtils.isEmpty(gameInfo)) {
                                iconId = AppResources.DrawableRes2.smoba_notify_online;
                                text = "游戏中";
                                if (hasConfig == 0) {
                                    color = app.getColor(AppResources.Color2.CgGreen_600);
                                }
                            } else {
                                iconId = AppResources.DrawableRes2.smoba_notify_online;
                                text = gameInfo;
                                color = app.getColor(AppResources.Color2.CgGreen_600);
                            }
                            break;
                        case 5://找队友
                            // Statuses 5 and 6 always use CgLink_600; a configured color for them
                            // is not applied.
                            iconId = AppResources.DrawableRes2.notify_social_online;
                            text = "找队友";
                            color = app.getColor(AppResources.Color2.CgLink_600);
                            break;
                        case 6:// 等DD
                            iconId = AppResources.DrawableRes2.notify_social_online;
                            text = "等DD";
                            color = app.getColor(AppResources.Color2.CgLink_600);
                            break;
                    }
                    // Type 1 shows the status drawable. Any other type draws a filled square whose
                    // side and corner radius are both 5dp in pixels, so the corners meet and it
                    // appears as a round dot in the status color.
                    if (type == 1) {
                        pointView.setBackgroundResource(iconId);
                    } else {
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(color);
                        int radius = DisplayUtil.dp2px(view.getContext(), 5.0F);
                        drawable.setCornerRadius(radius);
                        drawable.setSize(radius, radius);
                        pointView.setBackground(drawable);
                    }
                    // The label takes the same color as the dot, whichever type is used.
                    textView.setTextColor(color);
                    textView.setText(text);
                }
            }
        }
    }

    /**
     * 设置View状态
     */
    public static void setOnlineVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 设置时间控件文字显示
     */
    public static void setTimeText(View view, String time) {
        if (view != null) {
            TextView timeView = (TextView) view.findViewById(AppResources.ViewIds.tv_time_online);
            if (timeView != null) {
                // A null or empty time hides the time view instead of showing blank text.
                if (TextUtils.isEmpty(time)) {
                    timeView.setVisibility(View.GONE);
                } else {
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(time);
                }
            }
        }

    }

    public static void setTimeVisibility(View view, int visibility) {
        if (view != null) {
            TextView timeView = (TextView) view.findViewById(AppResources.ViewIds.tv_time_online);
            if (timeView != null) {
                timeView.setVisibility(visibility);
            }
        }
    }

    /**
     * 设置view状态
     */
    public static void setStateAndSpaceVisibility(View view, int visibility) {
        if (view != null) {
            View stateView = view.findViewById(AppResources.ViewIds.online_state);
            View spaceView = view.findViewById(AppResources.ViewIds.space);

            // Both children must exist; if either is missing, neither one changes.
            if (stateView != null && spaceView != null){
                spaceView.setVisibility(visibility);
                stateView.setVisibility(visibility);
            }
        }
    }

    public static void setOnlineTextSize(View view, int textSize){
        TextView textView = (TextView)view.findViewById(AppResources.ViewIds.online_text);
        // setTextSize(float) treats the value as scaled pixels (sp), so the size follows the
        // user's font scale.
        textView.setTextSize(textSize);
    }
}
