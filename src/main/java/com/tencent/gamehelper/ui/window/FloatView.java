/*
 * Abstract base for the content view of a FloatWindow. The constructor has the subclass build its
 * view through onCreateView and makes that view focusable so it can receive the back key, which
 * closes the attached window. FloatWindow.setView(FloatView) supplies the window back-reference,
 * role ids fall back to a comma-separated config value, and subclasses take their data through
 * getData.
 */
package com.tencent.gamehelper.ui.window;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.gamehelper.global.GlobalConfig;

import org.json.JSONObject;

/**
 * 浮动视图
 */
public abstract class FloatView {
    protected Context mContext = null;
    protected View mView = null;
    protected FloatWindow floatWindow = null;
    protected long[] myRoleId = null;
    protected String gamePackageName = null;

    public FloatView(Context context) {
        mContext = context;
        // onCreateView runs inside the superclass constructor, before the subclass's own field
        // initializers, so it cannot rely on them.
        mView = onCreateView();
        // 必须设置焦点在子View的容器中，不然无法收到键盘事件
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        mView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = true;
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                    {
                        // Relies on setAttachedWindow having been called; passing true tells the
                        // close listener that this was a user-initiated close.
                        floatWindow.close(true);
                        break;
                    }
                    default:
                    {
                        // Other keys return false so the system's default key handling continues.
                        result = false;
                        break;
                    }
                }
                return result;
            }
        });
    }

    protected abstract View onCreateView();

    public void setAttachedWindow(FloatWindow window) {
        floatWindow = window;
    }

    public void setRoleId(long[] roleId) {
        myRoleId = roleId;
        // Falls back when the given array is null or empty: a "battleRoleId" value of "1,2" yields
        // {1, 2}, and a non-numeric entry makes Long.valueOf throw NumberFormatException.
        if (myRoleId == null || myRoleId.length <= 0) {
            String roleIds = GlobalConfig.getInstance().getConfigValue("battleRoleId");
            if (roleIds != null && roleIds.length() > 0) {
                String[] roleArray = roleIds.split(",");
                if (roleArray != null && roleArray.length > 0) {
                    myRoleId = new long[roleArray.length];
                    for (int i = 0; i < roleArray.length; ++i) {
                        myRoleId[i] = Long.valueOf(roleArray[i]);
                    }
                }
            }
        }
    }

    public View getView() {
        return mView;
    }

    public void setGamePackageName(String packageName) {
        gamePackageName = packageName;
    }

    public abstract void getData(JSONObject obj);
}
