/*
 * Right-side chat variant of the nickname row: its only change is the layout resource returned by
 * getLayoutId, so all other behaviour comes from ComNickNameGroup.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.core.R;

public class ChatRightNickNameGroup extends ComNickNameGroup {

    public ChatRightNickNameGroup(Context context) {
        this(context, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_right_nickname_view;
    }

    public ChatRightNickNameGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, passing null attributes and style 0 when they are not
     * given.
     */
    public ChatRightNickNameGroup(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }


}
