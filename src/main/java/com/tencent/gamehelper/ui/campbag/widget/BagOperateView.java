/*
 * Shows the details of one bag item, with name, description, time text and an action button, and
 * hides itself when given null. The owner sets the click listener once and calls updateView for
 * each selection. getItem returns the last item passed, so the listener can find which item to act
 * on.
 */
package com.tencent.gamehelper.ui.campbag.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.ui.campbag.R;
import com.tencent.gamehelper.ui.campbag.model.BagItemBean;
import com.tencent.gamehelper.ui.campbag.util.BagUtil;

public class BagOperateView extends FrameLayout {

    private BagItemBean bagItemBean;

    private TextView titleView;
    private TextView descView;
    private TextView timeView;
    private TextView actionButton;

    public BagOperateView(@NonNull Context context) {
        this(context, null);
    }

    public BagOperateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so every way of creating the view inflates the layout
     * once, straight into this FrameLayout.
     */
    public BagOperateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.bag_operate_view, this);
        titleView = findViewById(R.id.name);
        descView = findViewById(R.id.desc);
        timeView = findViewById(R.id.time);
        actionButton = findViewById(R.id.action);
    }

    public void setActionClickListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    public void updateView(BagItemBean itemBean) {
        // Stored before the null check, so getItem returns null after a null update.
        this.bagItemBean = itemBean;
        if (itemBean == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        titleView.setText(itemBean.name);
        descView.setText(itemBean.desc);
        timeView.setText(BagUtil.getTimeDesc(getContext(), itemBean));
        // The button shows only when canUse is 1. A usageType of 2 labels it as a jump, and any
        // other value labels it as plain use.
        actionButton.setVisibility(itemBean.canUse == 1 ? VISIBLE : GONE);
        if (bagItemBean.usageType == 2) {
            actionButton.setText(R.string.bag_item_use_jump);
        } else {
            actionButton.setText(R.string.bag_item_use);
        }
    }

    public BagItemBean getItem() {
        return bagItemBean;
    }
}
