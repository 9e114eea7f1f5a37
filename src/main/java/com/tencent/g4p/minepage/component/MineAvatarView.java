/*
 * An avatar view group that supplies its own layout id and forwards border colors, given as
 * strings, to the circular avatar image it finds in that layout.
 */
package com.tencent.g4p.minepage.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

public class MineAvatarView extends ComAvatarViewGroup {

    private CircleImageView avatar;
    public MineAvatarView(Context context) {
        this(context, null);
    }

    public MineAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        avatar = (CircleImageView)findViewById(R.id.avatar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_mine_avatar;
    }

    @Override
    public void setBorderColor(String color) {
        // A null or empty string leaves the border unchanged. Any other string goes to
        // Color.parseColor, which accepts forms like "#RRGGBB" and throws IllegalArgumentException
        // on unparseable text.
        if (!TextUtils.isEmpty(color))
        avatar.setBorderColor(Color.parseColor(color));
    }
}
