/*
 * Lays a guide overlay over a parent ViewGroup, sizing its top cover from a target view's
 * on-screen position, and removes it when its frame is tapped. launchGuideDialog builds the
 * overlay and adds it to the parent. The constructor reads the target's position once, so the
 * target should already be laid out, and later moves of the target are not followed.
 */
package com.tencent.gamehelper.bubble;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

/**
 * 引导界面
 */
public class GuideDialog extends FrameLayout {

    private View mTargetView;//关联的view
    private ViewGroup mParentView;//父view
    private View guideMark;

    public GuideDialog(@NonNull Context context, View targetView, ViewGroup parentView) {
        super(context);
        mTargetView = targetView;
        mParentView = parentView;
        initView(context);
    }

    private void initView(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.guide_popup_window, this, true);
        guideMark = findViewById(R.id.guide_mark);

        //挖空上部分
        View aboveView = findViewById(R.id.above_cover);
        ViewGroup.LayoutParams aboveParams = aboveView.getLayoutParams();
        Rect rect = new Rect();
        mTargetView.getGlobalVisibleRect(rect);
        // The cover reaches the target's global top plus a 5 dp offset, so a target whose top sits
        // at 300 px gives a height of 300 px plus that offset in pixels.
        aboveParams.height = rect.top + DeviceUtils.dp2px(context, 5.0F);
        aboveView.setLayoutParams(aboveParams);

        RelativeLayout dialogFrame = (RelativeLayout) findViewById(R.id.dialog_frame);
        dialogFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay leaves the same parent that launchGuideDialog added it to, which
                // dismisses it.
                mParentView.removeView(GuideDialog.this);
            }
        });

        // Raises the mark above its siblings so the cover views do not draw over it.
        guideMark.bringToFront();
        mView.requestLayout();

    }

    public static GuideDialog launchGuideDialog(Context context, View targetView, ViewGroup parentView) {
        GuideDialog guideDialog = new GuideDialog(context, targetView, parentView);
        parentView.addView(guideDialog);
        return guideDialog;
    }
}
