/*
 * Shows one calendar day's schedule cards in a nested list, with card rows, an "open" row and a
 * "close" row that expand or collapse the card list. upDate stores the CalendarCardCardData and
 * copies its getList() into the adapter's own list. The open and close rows flip data.close and
 * copy getList() again. The two card holders report each tap, start the card's button action
 * unless the card is overdue, and send subscribe changes through the shared CalendarViewModel. A
 * subscribe change goes through a confirm dialog only when the card's status is 1.
 */
package com.tencent.gamehelper.ui.calendar.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.databinding.ViewCalendarCardItem20Binding;
import com.tencent.gamehelper.databinding.ViewCalendarCardItem21Binding;
import com.tencent.gamehelper.databinding.ViewCalendarCardItem22Binding;
import com.tencent.gamehelper.databinding.ViewCalendarCardItem23Binding;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.calendar.CalendarViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarCardItemAdapter extends RecyclerView.Adapter<CalendarCardItemAdapter.ViewHolder> {
    /**
     * Rows currently shown, copied from data.getList(); every bind and click handler indexes into
     * it by adapter position.
     */
    private List<CalendarCardCardDataItem> list = new ArrayList<>();
    private CalendarViewModel viewModel;
    /**
     * Replaced on each upDate; picks which of the two report ids a card tap sends.
     */
    private boolean book;
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * For example, a type 0 card with showTime 1 gets type 0 (layout 2_0), a type 0 card with any
     * other showTime gets 3 (layout 2_3), and type 1 stays 1 (open row); any other type falls to
     * the close layout in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        // card items without a shown time use the alternate layout (type 3)
        if(list.get(position).type == 0){
            if(list.get(position).cardInfo.showTime == 1){
                return list.get(position).type;
            }else{
                return 3;
            }
        }else{
            return list.get(position).type;
        }

    }

    public void setViewModel(CalendarViewModel viewModel){
        this.viewModel = viewModel;
    }

    /**
     * Held so the open and close handlers can change its close flag and rebuild the list from it
     * without a new upDate.
     */
    private CalendarCardCardData data;
    public void upDate(CalendarCardCardData calendarCardCardData, boolean book){
        this.book = book;
        // Copies the previous data's close flag onto the new data, so rebinding the same row keeps
        // its expanded or collapsed state instead of resetting it.
        if(data != null){
            calendarCardCardData.close = this.data.close;
        }
        this.data = calendarCardCardData;
        list.clear();
        list.addAll(data.getList());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CalendarCardCardDataItem item = list.get(position);
        // Picks the payload by holder class, not by view type; any holder that is not open or
        // card-shaped is treated as a close row.
        if(holder instanceof OpenViewHolder){
            ((OpenViewHolder)holder).bind(item.open);
        }else if(holder instanceof CardViewHolder){
            ((CardViewHolder)holder).bind(item.cardInfo);
        }else if(holder instanceof CardAltViewHolder){
            ((CardAltViewHolder)holder).bind(item.cardInfo);
        }else{
            ((CloseViewHolder)holder).bind(item.close);
        }
    }

    @NonNull
    @Override
    public CalendarCardItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 3 is the alternate card layout chosen in getItemViewType; type 2 and any
        // unknown type both land in the final branch.
        if(viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_calendar_card_item_2_0, parent, false);
            return new CardViewHolder(view);
        }else if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_calendar_card_item_2_1, parent, false);
            return new OpenViewHolder(view);
        }else if(viewType == 3){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_calendar_card_item_2_3, parent, false);
            return new CardAltViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_calendar_card_item_2_2, parent, false);
            return new CloseViewHolder(view);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class CardViewHolder extends CalendarCardItemAdapter.ViewHolder{
        ViewCalendarCardItem20Binding binding;
        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            // A tap always reports first, with the card's type as the only extra field, and then
            // opens the card's target if allowed.
            binding.layout_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap map = new HashMap();
                    map.put("type", "" + list.get(getAdapterPosition()).cardInfo.type);
                    if(book){
                        DataReportManager.reportModuleLogData(112007, 200284, 2, 12, 33, map);
                    }else{
                        DataReportManager.reportModuleLogData(112003, 200284, 2, 12, 33, map);
                    }
                    // Overdue cards are still reported but open nothing.
                    if(!list.get(getAdapterPosition()).cardInfo.getOverdue()) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", "" + list.get(getAdapterPosition()).cardInfo.buttonType);
                            jsonObject.put("uri", "" + list.get(getAdapterPosition()).cardInfo.buttonUri);
                            jsonObject.put("param", list.get(getAdapterPosition()).cardInfo.param);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HomePageFunction homePageFunction = new HomePageFunction(jsonObject);
                        ButtonHandler.handleButtonClick(itemView.getContext(), homePageFunction);
                    }
                }
            });

            // Status 1 asks for confirmation before sending action 1. Status 2 changes the card at
            // once and sends action 2. Other status values do nothing.
            binding.subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(list.get(getAdapterPosition()).cardInfo.status == 1){
                        String text = "";
                        if(list.get(getAdapterPosition()).cardInfo.notifyType == 1){
                            text = "通过和平小秘书";
                        }
                        showDialog(v.getContext(), list.get(getAdapterPosition()).cardInfo.name, text, list.get(getAdapterPosition()).cardInfo.id, getAdapterPosition());
                    }else if(list.get(getAdapterPosition()).cardInfo.status == 2){
                        // Changes the shared cardInfo in place before the request. The adapter is
                        // not notified here, and nothing is sent when no view model has been set.
                        list.get(getAdapterPosition()).cardInfo.status = 1;
                        if(viewModel != null){
                            viewModel.setSubscribe(list.get(getAdapterPosition()).cardInfo.id, 2);
                        }
                    }

                }
            });
        }

        public void bind(CalendarCardCardDataItemCardInfo cardInfo){
            binding.setData(cardInfo);
        }

    }

    class CloseViewHolder extends CalendarCardItemAdapter.ViewHolder{
        ViewCalendarCardItem22Binding binding;
        public CloseViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            binding.closelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the flag before getList is read again, so the rebuilt list reflects the
                    // closed state; the whole adapter is redrawn because the row count may change.
                    data.close = true;
                    list.clear();
                    list.addAll(data.getList());
                    notifyDataSetChanged();
                }
            });
        }

        public void bind(CalendarCardCardDataItemClose close){
            binding.setData(close);
        }
    }

    class OpenViewHolder extends CalendarCardItemAdapter.ViewHolder{
        ViewCalendarCardItem21Binding binding;
        public OpenViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            binding.openlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirror of the close handler: clears the flag, rebuilds the rows from getList
                    // and redraws them all.
                    data.close = false;
                    list.clear();
                    list.addAll(data.getList());
                    notifyDataSetChanged();
                }
            });
        }

        public void bind(CalendarCardCardDataItemOpen open){
            binding.setData(open);
        }
    }

    class CardAltViewHolder extends CalendarCardItemAdapter.ViewHolder{
        ViewCalendarCardItem23Binding binding;
        public CardAltViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            // Same tap handling as CardViewHolder; only the layout and binding class differ.
            binding.layout_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap map = new HashMap();
                    map.put("type", "" + list.get(getAdapterPosition()).cardInfo.type);
                    if(book){
                        DataReportManager.reportModuleLogData(112007, 200284, 2, 12, 33, map);
                    }else{
                        DataReportManager.reportModuleLogData(112003, 200284, 2, 12, 33, map);
                    }
                    if(!list.get(getAdapterPosition()).cardInfo.getOverdue()) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", "" + list.get(getAdapterPosition()).cardInfo.buttonType);
                            jsonObject.put("uri", "" + list.get(getAdapterPosition()).cardInfo.buttonUri);
                            jsonObject.put("param", list.get(getAdapterPosition()).cardInfo.param);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HomePageFunction homePageFunction = new HomePageFunction(jsonObject);
                        ButtonHandler.handleButtonClick(itemView.getContext(), homePageFunction);
                    }
                }
            });

            // Same status rules as CardViewHolder's subscribe button.
            binding.subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(list.get(getAdapterPosition()).cardInfo.status == 1){
                        String text = "";
                        if(list.get(getAdapterPosition()).cardInfo.notifyType == 1){
                            text = "通过和平小秘书";
                        }
                        showDialog(v.getContext(), list.get(getAdapterPosition()).cardInfo.name, text, list.get(getAdapterPosition()).cardInfo.id, getAdapterPosition());
                    }else if(list.get(getAdapterPosition()).cardInfo.status == 2){
                        list.get(getAdapterPosition()).cardInfo.status = 1;
                        if(viewModel != null){
                            viewModel.setSubscribe(list.get(getAdapterPosition()).cardInfo.id, 2);
                        }
                    }

                }
            });
        }

        public void bind(CalendarCardCardDataItemCardInfo cardInfo){
            binding.setData(cardInfo);
        }
    }


    /**
     * The dialog text puts the given text into a fixed sentence; the text is empty unless the
     * card's notifyType is 1.
     */
    private void showDialog(Context context, String title, String text, int id, int pos){
        String tips = "日程开始时将" + text + "向您推送订阅信息";
        // Cancel has no listener and only closes the dialog. Confirm sends action 1 for the id but
        // leaves the local status unchanged, so the shown state changes only when new status
        // values are pushed in, for example through the outer adapter's upBook.
        DoubleButtonConfig btnConfig = new DoubleButtonConfig("取消", "确认", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewModel != null){
                    viewModel.setSubscribe(id, 1);
                }

            }
        });

        CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(context);
        builder.setTitle("日程订阅");
        builder.setDesc(tips);
        builder.setBtnConfig(btnConfig);
        builder.setOutDismiss(true);
        builder.setCancelable2(true);
        builder.build().show();
    }
}
