/*
 * Shows the slide menu as a full-screen dialog with a transparent window: onCreateView inflates
 * the layout, embeds a SlideMenuFirstFragment in the left container with slider_enter_type 1, and
 * turns the right frame into a tap-to-close area. Both closing paths first clear the right frame's
 * background and then dismiss.
 */
package com.tencent.gamehelper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.util.thread.UiHandler;
import com.tencent.gamehelper.ui.main.SlideMenuFirstFragment;

public class SliderMenuLeftPopuFragment extends DialogFragment {

    private static final String logTag = "devuser|" + SliderMenuLeftPopuFragment.class
            .getSimpleName();

    /**
     * Tap area beside the menu; it is set only in onCreateView, so hideMenu must not run before
     * the view exists.
     */
    private View rightFrame;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //popu风格设置全屏
        setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.layout_slider_menu_pop, container,
                        false);
        rightFrame = view.findViewById(R.id.right_frame);
        //设置透明的窗口背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        rightFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background is cleared at once, while dismiss is posted to the UI handler so
                // it runs after this click callback returns.
                rightFrame.setBackgroundColor(Color.TRANSPARENT);
                UiHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        });
        SlideMenuFirstFragment fragment = new SlideMenuFirstFragment();
        Bundle args = new Bundle();
        args.putInt("slider_enter_type", 1);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the child be added even after state was saved, at the cost
        // of that change not being restored.
        getChildFragmentManager().beginTransaction()
                .add(R.id.left_slider_container, fragment, "second_menu")
                .commitAllowingStateLoss();
        //设置窗口动画
        getDialog().getWindow().setWindowAnimations(R.style.LeftSliderStyle);
        return view;
    }

    public void hideMenu() {
        rightFrame.setBackgroundColor(Color.TRANSPARENT);
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host state
        // has been saved.
        super.dismissAllowingStateLoss();
    }
}
