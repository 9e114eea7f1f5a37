/*
 * Wraps the untitled equipment grid with a header. setData writes the record's equipment title
 * into the header and passes the record, its mutation-core flag and the player's own selfDetail to
 * the inner view's bindEquipment. A null record leaves both the title and the grid untouched.
 */
package com.tencent.g4p.singlegamerecord.subway;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.EscapeRecord;
import com.tencent.gamehelper.battlerecord.R;

public class SingleSubwayEquipmentView extends FrameLayout {
    private TextView flagName;
    private SingleSubwayEquipmentNoTitleView equipmentNoTitleView = null;

    public SingleSubwayEquipmentView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SingleSubwayEquipmentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SingleSubwayEquipmentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_subway_equipment, this, true);
        // The inner grid comes from the inflated layout; setData checks it for null before
        // binding, but it writes flagName without a check.
        equipmentNoTitleView = (SingleSubwayEquipmentNoTitleView)findViewById(R.id.equipment_no_title);
        flagName = (TextView)findViewById(R.id.view_flag_name);
    }

    public void setData(EscapeRecord escapeRecord){
        if(escapeRecord == null){
            return;
        }
        flagName.setText(escapeRecord.equipmentTitle);
        if (equipmentNoTitleView != null) {
            equipmentNoTitleView.bindEquipment(escapeRecord, escapeRecord.showMutationCore, escapeRecord.selfDetail);
        }
    }
}
