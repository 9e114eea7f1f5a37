/*
 * Renders one cell of the bag grid for a single resource item. By default the cell is empty and
 * dark. Once bindItem runs it shows the quality frame, icon, name, count, and worth with a diamond
 * or money logo, plus optional war-dog and crown badges, a picker button and a slot strip.
 * Construction inflates the layout, hides everything through hideDecorations and installs a click
 * handler that opens the equipment detail dialog for the bound item, so an unbound cell ignores
 * taps. Each public setter reveals the divider and money logo together with its own field.
 */
package com.tencent.g4p.singlegamerecord.subway;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.ResourceItem;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class SingleSubwayBagItemView extends FrameLayout {

    private ImageView itemBkg = null;
    private ImageView itemImg = null;
    private TextView itemName = null;
    private TextView itemWorth = null;
    private TextView itemNum = null;
    private ImageView itemPicker = null;
    private ImageView wardogImg = null;
    private ImageView crownImg = null;

    private View divider = null;
    private ImageView moneyLogo = null;

    private SingleSubwaySlotLiteView slotLite = null;
    /**
     * Set only by bindItem when it gets a non-null argument; read by the cell click handler and by
     * the picker popup at click time.
     */
    private ResourceItem item = null;

    public SingleSubwayBagItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SingleSubwayBagItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SingleSubwayBagItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {


        // Attaches the layout directly under this FrameLayout, so every findViewById below
        // searches the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_subway_bag_item, this, true);

        itemBkg = findViewById(R.id.item_bkg);
        itemImg = findViewById(R.id.item_img);

        itemName = findViewById(R.id.item_name);
        itemWorth = findViewById(R.id.item_worth);
        itemNum = findViewById(R.id.item_num);

        itemPicker = findViewById(R.id.item_picker);

        divider = findViewById(R.id.divider);
        moneyLogo = findViewById(R.id.money_logo);
        slotLite = findViewById(R.id.slot_lite);
        wardogImg = findViewById(R.id.item_img_wardog);
        crownImg = findViewById(R.id.item_img_crown);

        // Puts the cell in its empty state before any binding; grid positions with no item are
        // shown exactly like this.
        hideDecorations();

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item == null) return;
                SingleSubwayEquipDetailDialog dialog = new SingleSubwayEquipDetailDialog(getContext(), item);
                dialog.show();
            }
        });

    }

    private void hideDecorations() {
        // Dark translucent fill for the empty cell; bound cells also get a quality frame image on
        // the same view through setItemQuality.
        itemBkg.setBackgroundColor(Color.parseColor("#cc161a27"));
        itemImg.setVisibility(View.GONE);

        divider.setVisibility(View.GONE);
        itemName.setVisibility(View.GONE);
        moneyLogo.setVisibility(View.GONE);
        itemWorth.setVisibility(View.GONE);
        itemNum.setVisibility(View.GONE);
        slotLite.setVisibility(View.GONE);
        wardogImg.setVisibility(View.GONE);
        crownImg.setVisibility(View.GONE);
    }

    /**
     * Fills the cell from one item; a null item returns at once and keeps the empty look. Because
     * every setter it calls reveals the shared divider and money logo, both are visible after any
     * binding.
     */
    public void bindItem(ResourceItem _item) {
        if(_item == null) return;
        item = _item;
        setItemName(item.resName);
        setItemQuality(item.quality);
        // A non-zero diamond value wins over price: diamond 5 with price 300 shows the diamond
        // logo and "5", while diamond 0 with price 300 shows the money logo and "300".
        if(item.diamond != 0) {
            moneyLogo.setImageResource(R.drawable.cg_icon_metro_diamond);
            setItemWorth(Long.toString(item.diamond));
        } else {
            moneyLogo.setImageResource(R.drawable.cg_icon_mertomoney);
            setItemWorth(Long.toString(item.price));
        }
        setItemImage(item.smallIcon);
        setItemNum(item.resNum);

        //武装
        if(item.wardog == 1) {
            wardogImg.setVisibility(View.VISIBLE);
        }

        //皇冠
        int crownType = item.crown;
        // Crown type 1 picks the small crown image and 2 the big one; any other value leaves the
        // crown view's visibility unchanged.
        if(crownType == 1) {
            crownImg.setVisibility(View.VISIBLE);
            crownImg.setImageResource(R.drawable.cg_icon_metro_crown_small);
        } else if(crownType == 2) {
            crownImg.setVisibility(View.VISIBLE);
            crownImg.setImageResource(R.drawable.cg_icon_metro_crown_big);
        }

        //拾取者
        if(item.owner != null) {
            // The picker button appears only for items with an owner; its touch area is widened by
            // 4dp converted to pixels so the small icon is easier to hit.
            itemPicker.setVisibility(View.VISIBLE);
            ViewUtil.expendTouchArea(itemPicker, DeviceUtils.dp2px(getContext(), 4.0f));
            itemPicker.setOnClickListener(v -> {

                // The lambda reads the item field when tapped, so the popup uses the owner of the
                // most recently bound item.
                SingleSubwayPickerPopupWindow popupWindow = new SingleSubwayPickerPopupWindow(getContext(),item.owner, item, null);
                popupWindow.showWithArrow(itemPicker, true);
            });
        } else {
            // Clearing the listener as well as hiding the button keeps a rebound cell from opening
            // a popup for an earlier owner.
            itemPicker.setVisibility(View.GONE);
            itemPicker.setOnClickListener(null);
        }
        //槽位数
        if (slotLite == null) return;
        // Items with no slots leave the slot strip hidden; this early return comes after every
        // other field is bound, so nothing else is skipped.
        if (_item.slots.size() == 0) return;

        slotLite.setVisibility(View.VISIBLE);
        slotLite.setSlots(item);

    }


    /**
     * Shows the icon view and hands the URL to GlideUtil, which loads it into itemImg; the null
     * check covers a layout without that view.
     */
    public void setItemImage(String url) {
        if(itemImg == null){
            return;
        }
        divider.setVisibility(View.VISIBLE);
        moneyLogo.setVisibility(View.VISIBLE);
        itemImg.setVisibility(View.VISIBLE);
        GlideUtil.with(getContext())
                .load(url)
                .into(itemImg);
    }

    public void setItemName(String name){
        if(itemName == null){
            return;
        }
        divider.setVisibility(View.VISIBLE);
        moneyLogo.setVisibility(View.VISIBLE);
        itemName.setVisibility(View.VISIBLE);
        itemName.setText(name);
    }

    /**
     * Displays the count as plain decimal text, e.g. 3 becomes "3"; a count of zero is shown as
     * "0" rather than hidden.
     */
    public void setItemNum(int num){
        if(itemNum == null){
            return;
        }
        divider.setVisibility(View.VISIBLE);
        moneyLogo.setVisibility(View.VISIBLE);
        itemNum.setVisibility(View.VISIBLE);
        itemNum.setText(Integer.toString(num));
    }
    /**
     * Maps quality codes 101 through 109 onto frame drawables 0 through 8, e.g. 105 gives
     * cg_metroitemquality_4; any other code leaves whatever image itemBkg already had.
     */
    public void setItemQuality(int quality){
        if(itemBkg == null){
            return;
        }
        divider.setVisibility(View.VISIBLE);
        moneyLogo.setVisibility(View.VISIBLE);
        itemBkg.setVisibility(View.VISIBLE);
        switch (quality) {
            case 109:
                itemBkg.setImageResource(R.drawable.cg_metroitemquality_8);
                break;
            case 108:
                itemBkg.setImageResource(R.drawable.cg_metroitemquality_7);
                break;
            case 107:
                itemBkg.setImageResource(R.drawable.cg_metroitemquality_6);
                break;
            case 106:
                itemBkg.setImageResource(R.drawable.cg_metroitemquality_5);
                break;
            case 105:
                itemBkg.setImageResource(R.drawable.cg_metroitemquality_4);
                break;
            case 104:
                itemBkg.setImageResource(R.drawable.cg_metroitemquality_3);
                break;
            case 103:
                itemBkg.setImageResource(R.drawable.cg_metroitemquality_2);
                break;
            case 102:
                itemBkg.setImageResource(R.drawable.cg_metroitemquality_1);
                break;
            case 101:
                itemBkg.setImageResource(R.drawable.cg_metroitemquality_0);
                break;
        }
    }

    /**
     * Takes the worth already formatted as text; bindItem passes the decimal string of either the
     * diamond or the price value.
     */
    public void setItemWorth(String worth){
        if(itemWorth == null){
            return;
        }
        divider.setVisibility(View.VISIBLE);
        moneyLogo.setVisibility(View.VISIBLE);
        itemWorth.setVisibility(View.VISIBLE);
        itemWorth.setText(worth);
    }


}
