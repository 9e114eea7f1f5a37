/*
 * Displays one user's online state as a coloured dot or notice icon, a status label, an optional
 * PC icon and an offline-time text. Binding a CommonHeaderItem registers this view with
 * OnlineStatusManager for that item and unregisters it from the previous one, and the manager's
 * onlineChanged callback re-enters the same updateView path. The four-argument updateView maps the
 * online code to icon, colour and label, with colours for some codes overridable by the
 * ONLINE_STATUS_CONFIG JSON from ConfigManager. hideGameStatus and hideNoticeStatus must be set
 * before an update to affect it.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.utils.OnlineStatusManager;

import org.json.JSONObject;

/**
 * 在线状态控件
 */
public class ComOnlineView extends LinearLayout implements IUpdateListener, IOnlineListener {
    private View space;
    private ImageView onlineStateView,pcOnlineView;
    private TextView onlineTextView, offlineTimeTextView;
    /**
     * Item currently registered with OnlineStatusManager; null until the first bind, and that null
     * is what the first unregister call receives.
     */
    private CommonHeaderItem headerItem;

    /**
     * Read only during the four-argument updateView; changing them does not re-render.
     */
    private boolean hideGameStatus, hideNoticeStatus;

    public ComOnlineView(Context context) {
        this(context, null);
    }

    public ComOnlineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComOnlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.online_status_view, this);
        initView();
    }

    /**
     * Binds the item, then hides the dot and its spacer, which a bind with a non-negative code
     * makes visible.
     */
    @Override
    public void updateView(Context context, CommonHeaderItem item) {
        updateView(item);
        showStateDot(View.GONE);
    }

    public void updateView(Contact contact) {
        updateView(Contact.createItem(contact));
    }

    public void updateView(CommonHeaderItem headerItem) {
        // Compares by identity: rebinding the same instance skips re-registration, while an equal
        // but distinct item unregisters the old one and registers the new one.
        if (headerItem != this.headerItem) {
            // 取消旧的监听
            OnlineStatusManager.getInstance().unregisterLister(this.headerItem, this);
            // 增加新的监听
            OnlineStatusManager.getInstance().registerLister(headerItem, this);
        }
        this.headerItem = headerItem;
        updateView(headerItem.online, headerItem.noitfyOnline, headerItem.gameStatus, headerItem.isPcOnline);
    }

    public void updateView(int online, int notifyOnline, String gameStatus) {
        updateView(online, notifyOnline, gameStatus, 0);
    }

    public void updateView(int online, int notifyOnline, String gameStatus, int isPcOnline) {
        // Any negative code hides the whole view and skips the rest of the update.
        if (online <= -1) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        // 基础显示
        onlineStateView.setVisibility(View.VISIBLE);
        space.setVisibility(View.VISIBLE);
        offlineTimeTextView.setVisibility(View.VISIBLE);
        int color = 0;
        String statusText = "";

        // The config maps status codes as string keys to colour strings, e.g. key "3" overriding
        // the game-online green; an absent key, invalid JSON or empty config keeps the built-in
        // colours.
        String config =  ConfigManager.getInstance().getStringConfig("ONLINE_STATUS_CONFIG");
        boolean isParseSuc = false;
        JSONObject obj = null;
        if (!TextUtils.isEmpty(config)) {
            try {
                obj = new JSONObject(config);
                if (obj.has("" + online)) {
                    color = DataUtil.parseStringToColor(obj.optString("" + online));
                    isParseSuc = true;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        Resources resources = getResources();
        int iconResource = 0;
        // Codes 5 and 6 always use the link colour, ignoring the config; codes not listed here,
        // such as 2, keep an empty label, the config colour or 0, and no notice icon.
        switch (online) {
            // 离线
            case 0:
                iconResource = notifyOnline == 1 ? R.drawable.smoba_notify_offline : iconResource;
                color = isParseSuc ? color : resources.getColor(R.color.Black_A45);
                statusText = "离线";
                break;
            // 营地在线
            case 1:
                iconResource = notifyOnline == 1 ? R.drawable.notify_social_online : iconResource;
                color = isParseSuc ? color : resources.getColor(R.color.CgBlue_600);
                statusText = "营地在线";
                break;
            // 游戏在线
            case 3:
                iconResource = notifyOnline == 1 ? R.drawable.smoba_notify_online : iconResource;
                color = isParseSuc ? color : resources.getColor(R.color.CgGreen_600);
                statusText = "游戏在线";
                break;
            // 游戏中
            case 4:
                // Shows gameStatus as the label unless it is empty or hideGameStatus is set.
                statusText = TextUtils.isEmpty(gameStatus) || hideGameStatus ? "游戏中" : gameStatus;
                color = isParseSuc ? color : resources.getColor(R.color.CgOrange_600);
                iconResource = 0;
                break;
            // 找队友
            case 5:
                iconResource = notifyOnline == 1 ? R.drawable.notify_social_online : iconResource;
                color = resources.getColor(R.color.CgLink_600);
                statusText = "找队友";
                break;
            // 等DD
            case 6:
                iconResource = notifyOnline == 1 ? R.drawable.notify_social_online : iconResource;
                color = resources.getColor(R.color.CgLink_600);
                statusText = "等DD";

                break;
            default:
                break;
        }

        // The notice icon is used only for notifyOnline 1; code 4 and unlisted codes leave
        // iconResource 0 there, which removes the background. Otherwise a round dot of the status
        // colour is drawn, with a 5 dp corner radius and a 5 dp square size.
        if (notifyOnline == 1 && !hideNoticeStatus) {
            onlineStateView.setBackgroundResource(iconResource);
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            int cornerRadius = DeviceUtils.dp2px(getContext(), 5);
            drawable.setCornerRadius(cornerRadius);
            drawable.setSize(cornerRadius, cornerRadius);
            onlineStateView.setBackground(drawable);
        }
        onlineTextView.setTextColor(color);
        onlineTextView.setText(statusText);

        // PC在线标识, isPcOnline = 1
        if (isPcOnline == 1 && online > 2){
            pcOnlineView.setVisibility(VISIBLE);
            pcOnlineView.setColorFilter(color);
        } else {
            pcOnlineView.setVisibility(GONE);
            pcOnlineView.clearColorFilter();
        }
    }

    /**
     * Codes 1 to 4 always hide the offline time; other codes show offlineText only when
     * showOfflineText is true, and an empty text still hides it. For example code 0 with a
     * non-empty text and true shows it.
     */
    public void updateOfflineTimeView(int online, String offlineText, boolean showOfflineText) {
        boolean hideOfflineText = online > 0 && online <= 4;
        if (hideOfflineText) {
            showOfflineTimeVisibility(GONE);
        } else {
            if (showOfflineText) {
                showOfflineTimeView(offlineText);
            } else {
                showOfflineTimeVisibility(GONE);
            }
        }
    }

    public void showOfflineTimeView(String offlineString) {
        if (TextUtils.isEmpty(offlineString)) {
            offlineTimeTextView.setVisibility(GONE);
        } else {
            offlineTimeTextView.setVisibility(VISIBLE);
            offlineTimeTextView.setText(offlineString);
        }
    }

    public void showOfflineTimeVisibility(int visibility) {
        offlineTimeTextView.setVisibility(visibility);
    }

    public void showStateDot(int visibility) {
        space.setVisibility(visibility);
        onlineStateView.setVisibility(visibility);
    }

    /**
     * Converts size in the given TypedValue unit to pixels and applies it as both width and
     * height, e.g. 12 dp at density 2 gives 24 px; without existing layout params nothing changes.
     */
    public void setPcOnlineViewSize(int type, float size){
        int w = Math.round(TypedValue.applyDimension(
                type, size,getResources().getDisplayMetrics()));
        ViewGroup.LayoutParams linearParams = pcOnlineView.getLayoutParams();
        if (linearParams != null) {
            linearParams.width = w;
            linearParams.height = w;
            pcOnlineView.setLayoutParams(linearParams);
        }
    }

    public void setOnlineTextSize(int type, float size){
        onlineTextView.setTextSize(type, size);
    }

    public void setHideGameStatus(boolean hideGameStatus) {
        this.hideGameStatus = hideGameStatus;
    }

    public void setHideNoticeStatus(boolean hideNoticeStatus) {
        this.hideNoticeStatus = hideNoticeStatus;
    }

    private void initView() {
        onlineStateView = findViewById(R.id.online_state);
        pcOnlineView = findViewById(R.id.pc_online);
        onlineTextView = findViewById(R.id.online_text);
        offlineTimeTextView = findViewById(R.id.tv_time_online);
        space = findViewById(R.id.space);
    }

    /**
     * 用户在线状态变化回调
     */
    @Override
    public void onlineChanged(CommonHeaderItem commonItem) {
        // Re-renders through the item path, which also re-registers if the manager passes a
        // different instance than the bound one.
        updateView(commonItem);
    }
}
