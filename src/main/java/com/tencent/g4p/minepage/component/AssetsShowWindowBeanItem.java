package com.tencent.g4p.minepage.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.cardfeeds.bean.BaseBeanItem;
import com.tencent.gamehelper.cardfeeds.bean.OnPublishFinishedListener;

/**
 * 权益弹窗卡片：以 ShowWindowView 显示，页面通过 publish 传入用户、角色、客态与拉黑状态
 */
public class AssetsShowWindowBeanItem extends BaseBeanItem<Object> {

    private ShowWindowView windowView;

    public AssetsShowWindowBeanItem(Object o) {
        super(o);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View getView(@NonNull Context context) {
        // Built once and reused on later calls.
        if (windowView == null) {
            windowView = new ShowWindowView(context);
        }
        return windowView;
    }

    /**
     * Keys: "setUserId" and "setRoleId" take a Long, "setIsGuest" a Boolean, "onBlacked" a
     * Boolean (a blacked page hides the window). Calls before getView, other keys and data of
     * another type are ignored.
     */
    @Override
    public void publish(@NonNull String key, @Nullable Object data, @Nullable OnPublishFinishedListener listener) {
        if (windowView == null) {
            return;
        }
        switch (key) {
            case "setUserId":
                if (data instanceof Long) {
                    windowView.setUserId((Long) data);
                }
                break;
            case "setRoleId":
                if (data instanceof Long) {
                    windowView.setRoleId((Long) data);
                }
                break;
            case "setIsGuest":
                if (data instanceof Boolean) {
                    windowView.setIsGuest((Boolean) data);
                }
                break;
            case "onBlacked":
                if (data instanceof Boolean) {
                    windowView.setVisibility((Boolean) data ? View.GONE : View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
