/*
 * Shows one stat tile: a value and a caption drawn by a SingleGameLiteDataView, plus an optional
 * corner tip inside a CardView. initViews inflates the layout into this frame and caches the three
 * views. Every setter checks its view first and does nothing when the layout lacks it.
 */
package com.tencent.g4p.singlegamerecord.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.tencent.g4p.singlegamerecord.widget.SingleGameLiteDataView;
import com.tencent.gamehelper.battlerecord.R;

//这是单局详情界面中，展示数值的数据布局
public class SingleGameNewDataItemView extends FrameLayout
{
    private SingleGameLiteDataView dataView = null;
    private CardView cornerTipLayout = null;
    private TextView cornerTip = null;

    public SingleGameNewDataItemView(@NonNull Context context)
    {
        super(context);
        initViews();
    }

    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_new_data_item, this, true);
        dataView = findViewById(R.id.data_view);
        cornerTipLayout = findViewById(R.id.corner_tip_layout);
        cornerTip = findViewById(R.id.corner_tip);
    }

    /**
     * Looks up the container on each call instead of caching it. The cast requires its layout
     * params to be FrameLayout params. setLayoutParams is needed so the new margins trigger a
     * relayout.
     */
    public void setDataViewMargins(int left, int top, int right, int bottom)
    {
        View dataViewContainer = findViewById(R.id.data_view_container);
        if(dataViewContainer == null)
        {
            return;
        }

        FrameLayout.LayoutParams dataViewParams = (FrameLayout.LayoutParams) dataViewContainer.getLayoutParams();
        dataViewParams.leftMargin = left;
        dataViewParams.topMargin = top;
        dataViewParams.rightMargin = right;
        dataViewParams.bottomMargin = bottom;
        dataViewContainer.setLayoutParams(dataViewParams);
    }

    public void setCornerTipVisible(boolean visible){
        if(cornerTipLayout == null)
        {
            return;
        }
        // GONE is used rather than INVISIBLE, so a hidden corner tip takes no space.
        cornerTipLayout.setVisibility(visible?VISIBLE:GONE);
    }

    public void setCornerTip(String tip)
    {
        if(cornerTip == null)
        {
            return;
        }
        cornerTip.setText(tip);
    }

    public void setCornerTipBkg(int color)
    {
        if(cornerTipLayout != null)
        {
            // Expects a colour value, not a colour resource id.
            cornerTipLayout.setCardBackgroundColor(color);
        }
    }

    public void setTip(String text)
    {
        if(dataView != null)
        {
            // Caption and value are forwarded to the inner data view unchanged.
            dataView.setTip(text);
        }
    }

    public void setValue(String text)
    {
        if(dataView != null)
        {
            dataView.setValue(text);
        }
    }

    public SingleGameNewDataItemView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public SingleGameNewDataItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
