/*
 * Keeps all of ChatLeftNickNameGroup's behaviour and passes each constructor's arguments unchanged
 * to the matching parent constructor; the only change is the layout id that getLayoutId returns.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.R;

/**
 * 自己的页面，昵称控件
 */
public class MineNickNameGroup extends ChatLeftNickNameGroup {

    public MineNickNameGroup(Context context) {
        super(context);
    }

    public MineNickNameGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineNickNameGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_g4p_nickname_view;
    }

}
