/*
 * Inflates a small card holding a mode icon, a name, a selected flag and five key/value cells, and
 * fills the cells in call order. initViews finds the children once in the constructor and builds
 * and styles the five BattleRecordProDataView cells. addData writes the next free cell, which
 * dataIndex tracks. clearData hides all the cells and rewinds the counter, so a card is refilled
 * by calling clearData before a fresh run of addData calls.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

/**
 * 卡片（小）
 */
public class BattleRecordGameCardLiteInfoView extends FrameLayout {

    private ImageView levelIconView = null;
    private TextView levelTipView = null;
    private BattleRecordProDataView dataView1 = null;
    private BattleRecordProDataView dataView2 = null;
    private BattleRecordProDataView dataView3 = null;
    private BattleRecordProDataView dataView4 = null;
    private BattleRecordProDataView dataView5 = null;
    private ImageView selectedFlagView = null;
    /**
     * Index of the next cell addData will fill, 0 to 4 while cells remain. It keeps counting past
     * 4 and can exceed the cell count until clearData sets it back to 0.
     */
    private int dataIndex = 0;

    public BattleRecordGameCardLiteInfoView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public BattleRecordGameCardLiteInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BattleRecordGameCardLiteInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from each constructor, so the fields are set before any public setter is called. The
     * inflate call attaches the layout to this view, which is why findViewById on this view finds
     * the children.
     */
    private void initViews(){

        LayoutInflater.from(getContext()).inflate(R.layout.view_gamecard_info_lite, this, true);

        levelIconView = (ImageView)findViewById(R.id.player_level_icon);
        levelTipView = (TextView)findViewById(R.id.player_level_tip);

        dataView1 = (BattleRecordProDataView)findViewById(R.id.data_view_1);
        dataView2 = (BattleRecordProDataView)findViewById(R.id.data_view_2);
        dataView3 = (BattleRecordProDataView)findViewById(R.id.data_view_3);
        dataView4 = (BattleRecordProDataView)findViewById(R.id.data_view_4);
        dataView5 = (BattleRecordProDataView)findViewById(R.id.data_view_5);

        selectedFlagView = (ImageView)findViewById(R.id.selected_flag);

        initDataView(dataView1);
        initDataView(dataView2);
        initDataView(dataView3);
        initDataView(dataView4);
        initDataView(dataView5);
    }
    /**
     * A cell from the layout has not built its inner text views yet. initViews is called on it
     * only when isInitialized is false, so the style and color calls below reach real TextViews
     * instead of returning early on null.
     */
    private void initDataView(BattleRecordProDataView dataview){
        if(dataview == null){
            return;
        }
        if(!dataview.isInitialized()){
            dataview.initViews();
        }
        dataview.setValueTextStyle(R.style.A14);
        dataview.setValueTextColor(getContext().getResources().getColor(R.color.Black_A65));
        dataview.setKeyTextStyle(R.style.T10R);
        dataview.setKeyTextColor(getContext().getResources().getColor(R.color.Black_A45));
    }

    // 显示模式区分图标
    public void setIcon(String url){
        if(levelIconView == null){
            return;
        }
        // Glide is told not to decode this icon into a hardware bitmap config.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(url).apply(requestOptions).into(levelIconView);
    }

    // 显示模式选中标记
    public void setModeSelected(boolean isSelected){
        if(selectedFlagView == null){
            return;
        }
        // GONE rather than INVISIBLE, so the flag takes no space when the mode is not selected.
        selectedFlagView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    public void setName(String name){
        if(levelTipView == null){
            return;
        }
        levelTipView.setText(name);
    }

    /**
     * Writes the pair into the cell at dataIndex, makes that cell visible, then advances
     * dataIndex. For example, three calls after clearData fill cells 1 to 3 and leave cells 4 and
     * 5 hidden. A sixth call and any later ones match no case and only advance the counter, so
     * those pairs are not shown.
     */
    public void addData(String key, String value){
        switch (dataIndex){
            case 0:
                dataView1.setKey(key);
                dataView1.setValue(value);
                dataView1.setVisibility(VISIBLE);
                break;
            case 1:
                dataView2.setKey(key);
                dataView2.setValue(value);
                dataView2.setVisibility(VISIBLE);
                break;
            case 2:
                dataView3.setKey(key);
                dataView3.setValue(value);
                dataView3.setVisibility(VISIBLE);
                break;
            case 3:
                dataView4.setKey(key);
                dataView4.setValue(value);
                dataView4.setVisibility(VISIBLE);
                break;
            case 4:
                dataView5.setKey(key);
                dataView5.setValue(value);
                dataView5.setVisibility(VISIBLE);
                break;
        }
        dataIndex++;
    }
    /**
     * Hides all five cells but leaves their old key and value text in place; addData overwrites it
     * when a cell is reused. Resetting dataIndex to 0 makes the next addData start at the first
     * cell.
     */
    public void clearData(){
        dataView1.setVisibility(GONE);
        dataView2.setVisibility(GONE);
        dataView3.setVisibility(GONE);
        dataView4.setVisibility(GONE);
        dataView5.setVisibility(GONE);
        dataIndex = 0;
    }

}
