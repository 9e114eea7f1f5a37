/*
 * A card view showing a role's title, level icon and name, total points, and a row of label/value
 * stats. It inflates its layout once and wires two click targets. The jump button turns the stored
 * jump JSON into a HomePageFunction and hands it to ButtonHandler. The title area calls an
 * optional change-role listener. Setters can be called in any order after construction; each one
 * skips its work if its view was not found in the layout.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.HashMap;

public class BattleNewRoleCardView extends FrameLayout {

    /**
     * Each view field stays null if its id is missing from the layout, which is why every setter
     * null-checks before use.
     */
    private TextView titleView = null;
    private LinearLayout titleContainer = null;
    private TextView jumpButton = null;
    private ImageView levelIcon = null;
    private TextView levelNameView = null;
    private TextView totalPointView = null;

    private LinearLayout proDataContainer = null;
    private OnChangeRoleListener changeRoleListener = null;

    /**
     * Starts empty, so a click before setJumpJson builds the HomePageFunction from an empty
     * string.
     */
    private String jumpJson = "";

    public BattleNewRoleCardView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public BattleNewRoleCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BattleNewRoleCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this, so the layout is always inflated and attached to this
     * FrameLayout before any setter runs.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_new_role_card, this, true);
        titleView = findViewById(R.id.card_title);
        titleContainer = findViewById(R.id.title_container);
        jumpButton = findViewById(R.id.right_conner_jump_btn);
        levelIcon = findViewById(R.id.role_card_level_icon);
        levelNameView = findViewById(R.id.role_card_level_name);
        totalPointView = findViewById(R.id.total_point_text);
        proDataContainer = findViewById(R.id.pro_data_container);

        jumpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The JSON is read when the click happens, so a later setJumpJson changes where
                // the next tap goes without rewiring the listener.
                HomePageFunction function = new HomePageFunction(BattleNewRoleCardView.this.jumpJson);
                ButtonHandler.handleButtonClick(getContext(), function);
            }
        });

        titleContainer.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
                // Tapping the title does nothing until setOnChangeRoleListener supplies a
                // listener.
                if (BattleNewRoleCardView.this.changeRoleListener != null) {
                    BattleNewRoleCardView.this.changeRoleListener.onChangeRole();
                }
            }
        });
    }

    public void setJumpJson(String jump){
        this.jumpJson = jump;
    }

    public void setLevelIcon(String url){
        if (levelIcon == null) {
            return;
        }
        // disallowHardwareConfig tells Glide to decode the icon as a software bitmap rather than a
        // hardware one.
        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        requestOptions.disallowHardwareConfig();
        GlideUtil.with(getContext())
                .load(url)
                .apply(requestOptions)
                .into(levelIcon);
    }

    public void setLevelName(String text) {
        if (levelNameView == null) {
            return;
        }
        levelNameView.setText(text);
    }

    public void setOnChangeRoleListener(OnChangeRoleListener listener) {
        this.changeRoleListener = listener;
    }

    /**
     * Rebuilds the stats row from scratch: old items are removed, then one ProDataItemView is
     * added per entry. A null map returns early and keeps the old items. HashMap iteration order
     * is not insertion order, so the items may appear in a different order from how the map was
     * filled.
     */
    public void  setProData(HashMap<String, String> proData) {
        if (proData == null) {
            return;
        }
        if (proDataContainer == null) {
            return;
        }
        proDataContainer.removeAllViews();
        for (String key : proData.keySet()) {
            String value = proData.get(key);
            ProDataItemView itemView = new ProDataItemView(getContext());
            itemView.setLabel(key);
            itemView.setValue(value);
            // Keys of three characters or fewer get a weighted, equal share of the row; longer
            // keys wrap their content with side margins. For example, "KD" takes weight 1, while
            // "Avg Damage" wraps with 5dp on the left and 10dp on the right.
            proDataContainer.addView(itemView, itemView.createLayoutParams(key.length() <= 3));
        }
    }

    public void setTitleText(String text){
        if (titleView == null) {
            return;
        }
        titleView.setText(text);
    }

    public void setTotalPoint(String text) {
        if (totalPointView == null) {
            return;
        }
        totalPointView.setText(text);
    }

    public interface OnChangeRoleListener {
        void onChangeRole();
    }

    /**
     * A vertical two-line stat cell: a bold 14dp dark value on top and a bold 10dp grey label
     * under it, both centred horizontally.
     */
    private class ProDataItemView extends LinearLayout {

        private TextView labelView = null;
        private TextView valueView = null;

        public ProDataItemView(Context context) {
            super(context);
            initViews();
        }

        private void initViews(){
            setOrientation(LinearLayout.VERTICAL);

            valueView = new TextView(getContext());
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            valueView.setTextColor(Color.parseColor("#3d3c38"));
            valueView.setTypeface(Typeface.DEFAULT_BOLD);
            addView(valueView, layoutParams);

            labelView = new TextView(getContext());
            LinearLayout.LayoutParams layoutParams2 =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
            labelView.setTextColor(Color.parseColor("#a3a19d"));
            labelView.setTypeface(Typeface.DEFAULT_BOLD);
            addView(labelView, layoutParams2);
        }

        /**
         * With equals true the cell fills width at weight 1, so all short-label cells split the
         * leftover row width evenly. Otherwise it keeps its natural width.
         */
        public LayoutParams createLayoutParams(boolean equals) {
            if (equals) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                return layoutParams;
            }
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DeviceUtils.dp2px(getContext(), 5), 0, DeviceUtils.dp2px(getContext(), 10), 0);
            return layoutParams;
        }

        public void setLabel(String label){
            if (labelView != null) {
                labelView.setText(label);
            }
        }

        public void setValue(String value) {
            if (valueView != null) {
                valueView.setText(value);
            }
        }
    }
}
