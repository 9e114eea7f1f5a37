/*
 * Shows a classic-mode match summary: rank over player count, a mode icon with the map mode, two
 * honor icons and a grid of achievement icons. setGameSimpleData stores the record in the data
 * field and calls refreshData, which fills each view and rebuilds the grid adapter.
 * BrandGridAdapter reads that same data field for its items, so the grid follows the last record
 * passed in. Nothing is filled until the setter is called, and a null record leaves the current
 * content as it is.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class SingleGameSimpleDataView extends FrameLayout {

    private TextView myRank = null;
    private TextView playerCount = null;
    private LinearLayout honorLayout = null;
    private ImageView modeIcon = null;
    private TextView modeText = null;
    private GridView brandGrid = null;
    private BrandGridAdapter brandAdapter = null;
    private RecordDetailModel.ClassicsRecord data = null;

    public SingleGameSimpleDataView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SingleGameSimpleDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleGameSimpleDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_simple_data, this, true);
        myRank = (TextView) findViewById(R.id.single_game_my_rank);
        playerCount = (TextView) findViewById(R.id.single_game_player_count);
        honorLayout = findViewById(R.id.single_game_honor_layout);
        modeIcon = (ImageView) findViewById(R.id.single_game_mode);
        modeText = (TextView) findViewById(R.id.single_game_mode_text);
        brandGrid = (GridView) findViewById(R.id.single_game_brand_grid);
    }

    /**
     * A new adapter is created and attached on every refresh, so the GridView drops its current
     * cells and builds them again. Nested scrolling is turned on for the grid through ViewCompat.
     */
    private void initAdapter() {
        brandAdapter = new BrandGridAdapter();
        brandGrid.setAdapter(brandAdapter);
        ViewCompat.setNestedScrollingEnabled(brandGrid,true);
    }

    /**
     * Clears earlier honor images, then adds two in a fixed order, mvpIcon first and rankIcon
     * second, each at wrap-content size, centred vertically and scaled with FIT_XY. Each image
     * gets its own LayoutParams object rather than sharing one.
     */
    private void addHonorIcons() {
        if (honorLayout == null || data == null) {
            return;
        }
        honorLayout.removeAllViews();
        String maxHonor = data.mvpIcon;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity =  Gravity.CENTER_VERTICAL;
        ImageView maxHonorImage = new ImageView(getContext());
        maxHonorImage.setScaleType(ImageView.ScaleType.FIT_XY);
        honorLayout.addView(maxHonorImage, params);
        RequestOptions opt = new RequestOptions();
        opt.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(maxHonor).apply(opt).into(maxHonorImage);
        String firstHonor = data.rankIcon;
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity =  Gravity.CENTER_VERTICAL;
        ImageView firstImage = new ImageView(getContext());
        firstImage.setScaleType(ImageView.ScaleType.FIT_XY);
        honorLayout.addView(firstImage, params);
        opt = new RequestOptions();
        opt.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(firstHonor).apply(opt).into(firstImage);
    }

    /**
     * Returns without touching any view when there is no record, no context, or the Activity is
     * finishing or destroyed, so no Glide load starts for a dead Activity.
     */
    private void refreshData(){
        if(data == null ){
            return;
        }
        Context context = getContext();
        if(context == null ){
            return;
        }
        if(context instanceof Activity){
            if(((Activity) context).isFinishing() || ((Activity) context).isDestroyed()){
                return;
            }
        }
        if (myRank != null) {
            myRank.setText(data.rank);
        }
        if (playerCount != null) {
            // The count carries its own slash, so rank "3" with playerNum 100 reads as "3" next to
            // "/100".
            playerCount.setText("/" + data.playerNum);
        }
        if (modeIcon != null) {
            RequestOptions opt = new RequestOptions();
            opt.disallowHardwareConfig();
            GlideUtil.with(getContext()).load(data.modeIcon).apply(opt).into(modeIcon);
        }
        if (modeText != null) {
            // The leading middle dot is part of the text, so mapMode "X" shows as "·X".
            modeText.setText("·" + data.mapMode);
        }

        if (honorLayout != null) {
            addHonorIcons();
        }

        // Runs after the other views are filled. The adapter is never null at this point because
        // initAdapter has just set it, and requestLayout then remeasures for the new honor and
        // grid content.
        initAdapter();
        if(brandAdapter != null ){
            brandAdapter.notifyDataSetChanged();
        }
        requestLayout();
    }

    /**
     * Serves data.achievementIcons as grid items; getCount gives 0 when there is no record or no
     * list, which leaves the grid empty.
     */
    private class BrandGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if(data == null || data.achievementIcons == null ){
                return 0;
            }
            return data.achievementIcons.size();
        }

        @Override
        public Object getItem(int position) {
            // getView casts each item to String, so the list has to hold URL strings.
            if(data.achievementIcons == null ){
                return null;
            }
            return data.achievementIcons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the grid passes one in. New cells are full width and 32dp
            // tall, and every cell, new or reused, gets CENTER_CROP and a fresh Glide load for its
            // position.
            ImageView imageView = null;
            if(convertView == null ){
                imageView = new ImageView(getContext());
                int height = DeviceUtils.dp2px(getContext(), 32);
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                imageView.setLayoutParams(param);
            }else{
                imageView = (ImageView) convertView;
            }
            String url = (String)getItem(position);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RequestOptions opt = new RequestOptions();
            opt.disallowHardwareConfig();
            GlideUtil.with(getContext()).load(url).apply(opt).into(imageView);
            return imageView;
        }
    }

    // Exposed interface
    public void setGameSimpleData(RecordDetailModel.ClassicsRecord data) {
        // A new record replaces the old one and triggers a full refresh, including a new grid
        // adapter.
        this.data = data;
        refreshData();
    }
}
