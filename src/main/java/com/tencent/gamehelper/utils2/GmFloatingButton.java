package com.tencent.gamehelper.utils2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.floatingbar.FloatingBarBaseView2;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug-only draggable "GM" bubble. Tapping it opens InputGMCodeActivity, where GM requests are
 * entered and run; the requests entered so far are kept here for the whole process.
 */
public class GmFloatingButton extends FloatingBarBaseView2 {
    private static GmFloatingButton instance;
    private final List<ApiRequest> requests = new ArrayList<>();

    public static synchronized GmFloatingButton getInstance() {
        if (instance == null) {
            instance = new GmFloatingButton();
        }
        return instance;
    }

    private GmFloatingButton() {
        super();
    }

    List<ApiRequest> getRequests() {
        return requests;
    }

    void addRequest(ApiRequest request) {
        requests.add(request);
    }

    @Override
    protected void initView() {
        LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.gm_floating_button, null);
        root.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(radius);
        root.setBackground(background);
        TextView label = new TextView(mContext);
        label.setText("GM");
        label.setTextColor(Color.WHITE);
        label.setTextSize(14);
        label.setGravity(Gravity.CENTER);
        root.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = root;
    }

    @Override
    public void show(Activity activity, boolean resetPosition) {
        // Only shown while GM tools are allowed; the input screen itself hides it.
        if (!GameConstants.gmAllowed || activity instanceof InputGMCodeActivity) {
            hide();
            return;
        }
        super.show(activity, resetPosition);
    }

    @Override
    protected void onClickBar() {
        Intent intent = new Intent(mContext, InputGMCodeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
