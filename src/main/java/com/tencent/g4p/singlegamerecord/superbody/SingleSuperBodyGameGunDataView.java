/*
 * Restyles the shared gun data view for this card style. After the base views are set up, it hides
 * both cover masks and the gun background, swaps the root background for a bordered drawable and
 * gives the root 4dp horizontal margins. Data binding is left entirely to the base class.
 */
package com.tencent.g4p.singlegamerecord.superbody;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.singlegamerecord.widget.SingleGameGunDataView;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;

public class SingleSuperBodyGameGunDataView extends SingleGameGunDataView {
    private ImageView coverMask1 = null;
    private ImageView coverMask2 = null;

    public SingleSuperBodyGameGunDataView(@NonNull Context context) {
        super(context);
    }

    public SingleSuperBodyGameGunDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleSuperBodyGameGunDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindData() {
        super.bindData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        coverMask1 = findViewById(R.id.cover_mask_1);
        coverMask2 = findViewById(R.id.cover_mask_2);

        coverMask1.setVisibility(GONE);
        coverMask2.setVisibility(GONE);
        rootView.setBackgroundColor(0);
        rootView.setBackgroundResource(R.drawable.cg_borderweapon);
        gunBkg.setVisibility(GONE);
        // The cast requires rootView's layout params to be FrameLayout.LayoutParams. Setting them
        // back through setLayoutParams makes the new margins take effect.
        FrameLayout.LayoutParams backgroundParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        backgroundParams.rightMargin = DeviceUtils.dp2px(getContext(), 4);
        backgroundParams.leftMargin = DeviceUtils.dp2px(getContext(), 4);
        rootView.setLayoutParams(backgroundParams);
    }
}
