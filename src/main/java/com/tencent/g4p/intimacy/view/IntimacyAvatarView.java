/*
 * Specializes the shared avatar group by supplying its own layout id and by colouring the border
 * of a circular image child from a colour string.
 */
package com.tencent.g4p.intimacy.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

public class IntimacyAvatarView extends ComAvatarViewGroup {

    private CircleImageView avatar;

    public IntimacyAvatarView(Context context) {
        this(context, null);
    }

    public IntimacyAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntimacyAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the superclass constructor returns, so it only finds the image if a view with
        // this id already exists in the hierarchy by then.
        avatar = (CircleImageView) findViewById(R.id.avatar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.intimacy_avatar_view;
    }

    @Override
    public void setBorderColor(String colorStr) {
        avatar.setBorderColor(Color.parseColor(colorStr));
    }
}
