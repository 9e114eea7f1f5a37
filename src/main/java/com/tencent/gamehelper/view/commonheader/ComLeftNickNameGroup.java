/*
 * Nickname header row that differs from the base group only in the layout resource returned by
 * getLayoutId, which the base constructor reads before this subclass's own fields are initialized.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.util.AttributeSet;

public class ComLeftNickNameGroup extends ComNickNameGroup{
    public ComLeftNickNameGroup(Context context) {
        this(context, null);
    }

    @Override
    public int getLayoutId() {
        return com.tencent.gamehelper.core.R.layout.common_left_nickname_view;
    }

    public ComLeftNickNameGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComLeftNickNameGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
