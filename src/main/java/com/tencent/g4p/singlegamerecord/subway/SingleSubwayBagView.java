/*
 * Shows the player's carried container for an escape record as a grid of item cells. setBag picks
 * the "bag" equipment group, or the "safebag" group when there is no bag, sets the header icon and
 * title, and hands the group's items to an inner adapter. With neither group the grid still gets
 * an adapter, one with no list. The adapter pads the grid to at least 16 cells and to whole rows
 * of four, filling the extra positions with empty SingleSubwayBagItemView cells.
 */
package com.tencent.g4p.singlegamerecord.subway;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.EquipmentGroup;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.EscapeRecord;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.ResourceItem;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.view.MyGridView;

import java.util.ArrayList;

public class SingleSubwayBagView extends FrameLayout {

    private ImageView flagImg = null;
    private TextView flagName = null;
    private CardView equipmentContainer = null;
    private MyGridView bagItemGrid = null;
    private ImageView priceGuideImg;

    public SingleSubwayBagView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SingleSubwayBagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SingleSubwayBagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_subway_bag, this, true);

        flagImg = findViewById(R.id.view_flag_img);
        flagName = findViewById(R.id.view_flag_name);
        equipmentContainer = findViewById(R.id.equipment_container);

        bagItemGrid = findViewById(R.id.bag_item_grid);

        priceGuideImg = findViewById(R.id.bag_price_guide);
    }

    /**
     * A null list returns before touching the grid, so the previous adapter stays in place instead
     * of being cleared.
     */
    private void setItems(ArrayList<ResourceItem> _items) {
        if(_items == null) return;

        if(bagItemGrid == null) return;

        BagItemGridAdapter adapter = new BagItemGridAdapter(_items);
        bagItemGrid.setAdapter(adapter);
    }

    public void setBag(EscapeRecord detail) {
        if(detail == null || detail.selfDetail == null) return;
        EquipmentGroup bag = detail.selfDetail.equipmentMap.get("bag");
        EquipmentGroup safebag = detail.selfDetail.equipmentMap.get("safebag");


        equipmentContainer.setVisibility(View.VISIBLE);
        // A normal bag takes precedence: when both groups exist only bag items are shown. Both
        // branches use detail.bagTitle as the header text and differ only in icon and item source.
        if(bag != null) {
            flagImg.setImageResource(R.drawable.cg_icon_bag);
            flagName.setText(detail.bagTitle);
            setItems(bag.items);
        } else if(safebag != null){
            flagImg.setImageResource(R.drawable.cg_icon_safebox);
            flagName.setText(detail.bagTitle);
            setItems(safebag.items);
        } else {
            // With no group the adapter holds null, so getCount reports 16 and every cell renders
            // empty.
            BagItemGridAdapter adapter = new BagItemGridAdapter(null);
            bagItemGrid.setAdapter(adapter);
        }

    }


    private class BagItemGridAdapter extends BaseAdapter {

        private ArrayList<ResourceItem> items = null;

        public BagItemGridAdapter(ArrayList<ResourceItem> _items) {
            items = _items;
        }

        @Override
        public int getCount() {
            // Null or fewer than 16 items gives 16; otherwise the count is rounded up to a
            // multiple of 4, e.g. 18 items becomes 18 + 4 - 2 = 20, while 20 stays 20.
            if(items == null) return 16;
            int count = items.size();
            if(count < 16) return 16;
            if(count % 4 > 0) {
                count = count + 4 - ( count % 4);
            }
            return count;
        }

        @Override
        public ResourceItem getItem(int position) {
            if(items == null) return null;
            // Positions past the end of the list are padding cells; the exception from get is
            // turned into null so they render empty.
            try{
                return items.get(position);
            }catch (Exception e) {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ResourceItem resItem = getItem(position);
            // A new cell is built on every call and convertView is ignored; for a null item
            // bindItem is skipped and the cell keeps its empty look from construction.
            SingleSubwayBagItemView itemView = new SingleSubwayBagItemView(getContext());

            if(resItem != null) {
                itemView.bindItem(resItem);
            }
            return itemView;
        }
    }
}
