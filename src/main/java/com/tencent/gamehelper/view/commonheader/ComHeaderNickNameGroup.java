package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.core.R;

public class ComHeaderNickNameGroup extends ComNickNameGroup {

    public ComHeaderNickNameGroup(Context context) {
        this(context, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_header_nickname_view;
    }


    public ComHeaderNickNameGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComHeaderNickNameGroup(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }
}
