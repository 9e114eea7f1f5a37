/*
 * A card-styled charge option that can be selected. init inflates the row layout, hides the
 * checkbox's button drawable, and makes a click anywhere on the card call setItemSelected(true).
 * The selection state lives in the hidden CheckBox. Its change listener recolors the card and
 * passes the view, the stored charge value and the new state to the registered
 * OnCheckedChangedListener. Callers fill the card through the setters, and setSaveCount sets the
 * value that the listener receives.
 */
package com.tencent.gamehelper.midas;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

/**
 * 充值条目的view
 */
public class ChargeItemView extends CardView {

    private TextView mCoinTip = null;
    private TextView mCoinCost = null;
    private TextView mPresentTip = null;
    private CheckBox mSelectCheckBox = null;
    private FrameLayout mDataContainer = null;
    /**
     * 充值档位值
     */
    private int mChargeCost = 0;

    /**
     * Receives each real checked-state change; while it is null, changes only recolor the card.
     */
    private OnCheckedChangedListener mOnCheckedChangedListener = null;

    public ChargeItemView(Context context) {
        super(context);
        init();
    }

    public ChargeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_charge_item, this, true);
        mCoinTip = findViewById(R.id.coin_tip);
        mCoinCost = findViewById(R.id.coin_cost);
        mDataContainer = findViewById(R.id.data_container);
        mPresentTip = findViewById(R.id.present_coin_tip);
        mSelectCheckBox = findViewById(R.id.select_checkbox);
        // Starting unchecked means the first setItemSelected(true) is a real state change, so the
        // listener fires.
        mSelectCheckBox.setChecked(false);
        // With no button drawable, the card color is the only visible sign of selection.
        mSelectCheckBox.setButtonDrawable(null);


        // CompoundButton calls this only when the checked state actually changes, so selecting a
        // card that is already selected sends nothing to the listener.
        mSelectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setCardBackgroundColor(isChecked ? ContextCompat.getColor(
                        getContext(), R.color.CgBrand_600) : Color.parseColor("#eeeeee"));
                if (mOnCheckedChangedListener != null) {
                    mOnCheckedChangedListener.onCheckedChanged(ChargeItemView.this, mChargeCost, isChecked);
                }
            }
        });
        // A click only ever selects; tapping a selected card again cannot unselect it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(true);
            }
        });

        setCardElevation(0);
        setRadius(DeviceUtils.dp2px(getContext(), 4));
    }

    public int getChargeCost() {
        return mChargeCost;
    }

    public void setBigMode(boolean isEn) {
        if (mDataContainer == null) {
            return;
        }
        int smallHeight = DeviceUtils.dp2px(getContext(), 58);
        int bigHeight = DeviceUtils.dp2px(getContext(), 70);
        // The cast requires data_container's parent to be a FrameLayout. The height is 70 dp when
        // isEn is true and 58 dp otherwise, converted to device pixels.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDataContainer.getLayoutParams();
        params.height = isEn ? bigHeight : smallHeight;
        mDataContainer.setLayoutParams(params);
    }

    public void setCoinNum(int coinNum) {
        if (mCoinCost != null) {
            // For example, coinNum 6 shows "￥6".
            mCoinCost.setText("￥" + coinNum);
        }
    }

    public void setCoinTip(String tip) {
        if (mCoinTip != null) {
            mCoinTip.setText(tip);
        }
    }

    public void setItemSelected(boolean isSelected) {
        if (mSelectCheckBox != null) {
            // The card is recolored here as well as in the checkbox listener, so the color is
            // right even when setChecked changes nothing.
            setCardBackgroundColor(isSelected ? ContextCompat.getColor(
                    getContext(), R.color.CgBrand_600) : Color.parseColor("#eeeeee"));
            mSelectCheckBox.setChecked(isSelected);
        }
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        mOnCheckedChangedListener = listener;
    }

    public void setPresentTip(String tip) {
        if (mPresentTip != null) {
            mPresentTip.setText(tip);
            // A null or empty tip hides the view; any other tip shows it.
            mPresentTip.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
        }
    }

    /**
     * 充值的档位数。
     */
    public void setSaveCount(int saveCount) {
        // getChargeCost and the listener report this value, not the coinNum shown on the card.
        mChargeCost = saveCount;
    }

    public interface OnCheckedChangedListener {
        void onCheckedChanged(ChargeItemView itemView, int chargeCost, boolean isChecked);
    }
}
