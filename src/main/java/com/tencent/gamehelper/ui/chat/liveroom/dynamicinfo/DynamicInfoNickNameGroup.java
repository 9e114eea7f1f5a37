/*
 * A ComNickNameGroup whose only change is the layout it inflates, returned by getLayoutId. The
 * one- and two-argument constructors chain to the three-argument one with a null attribute set and
 * a zero default style.
 */
package com.tencent.gamehelper.ui.chat.liveroom.dynamicinfo;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

/**
 * 直播房动态消息group
 */
public class DynamicInfoNickNameGroup extends ComNickNameGroup {

    public DynamicInfoNickNameGroup(Context context) {
        this(context, null);
    }

    public DynamicInfoNickNameGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicInfoNickNameGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dynamicinfomsg_title_nickname_view;
    }
}
