/*
 * Builds the top-level calendar list from CalendarCardData rows: a date row, an empty row, or a
 * card row that holds its own nested CalendarCardItemAdapter. upDate replaces all rows. upBook
 * writes a new subscribe status into matching cards and rebinds every row, and each card row
 * passes its data and the current book flag to its nested adapter. The view model is handed to
 * nested adapters only when a card holder is created, so setViewModel must be called before rows
 * are first laid out.
 */
package com.tencent.gamehelper.ui.calendar.view.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.databinding.ViewCalendarCardItem0Binding;
import com.tencent.gamehelper.databinding.ViewCalendarCardItem1Binding;
import com.tencent.gamehelper.databinding.ViewCalendarCardItem2Binding;
import com.tencent.gamehelper.ui.calendar.CalendarViewModel;

import java.util.ArrayList;
import java.util.List;

public class CalendarListAdapter extends RecyclerView.Adapter<CalendarListAdapter.ViewHolder> {
    /**
     * itemType picks the layout: 0 date, 1 empty, anything else a card row.
     */
    private List<CalendarCardData> list = new ArrayList<>();
    private CalendarViewModel viewModel;
    /**
     * Read at bind time, so each rebind passes the latest value to the nested adapters.
     */
    private boolean book = false;
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).itemType;
    }

    public void setViewModel(CalendarViewModel viewModel){
        this.viewModel = viewModel;
    }

    /**
     * Walks only item type 2 rows and checks both getListClose and getListOpen, so a card is
     * updated whichever state it is shown in. For example, upBook(5, 1) sets status 1 on every
     * card with id 5.
     */
    public void upBook(int id, int isbook){
        for (CalendarCardData calendarCardData: list){
            if(calendarCardData.itemType == 2){
                for(CalendarCardCardDataItem listClose :calendarCardData.cardData.getListClose()){
                    if(listClose.cardInfo.id == id){
                        listClose.cardInfo.status = isbook;
                    }
                }

                for(CalendarCardCardDataItem listOpen :calendarCardData.cardData.getListOpen()){
                    if(listOpen.cardInfo.id == id){
                        listOpen.cardInfo.status = isbook;
                    }
                }
            }
        }
        // Rebinds every row so each card row calls upDate on its nested adapter with the changed
        // statuses.
        notifyItemRangeChanged(0, list.size());
    }


    public void upDate(ArrayList<CalendarCardData> list, boolean book){
        this.book = book;
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarListAdapter.ViewHolder holder, int position) {
        CalendarCardData data = list.get(position);
        // Picks the payload by holder class; any holder that is not empty or date is assumed to be
        // a card holder.
        if(holder instanceof EmptyViewHolder){
            ((EmptyViewHolder)holder).bind(data.emptyData);
        }else if(holder instanceof DateViewHolder){
            ((DateViewHolder)holder).bind(data.dateData);
        }else{
            ((CardViewHolder)holder).bind(data.cardData);
        }
    }

    @NonNull
    @Override
    public CalendarListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_calendar_card_item_0, parent, false);
            return new DateViewHolder(view);
        }else if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_calendar_card_item_1, parent, false);
            return new EmptyViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_calendar_card_item_2, parent, false);
            return new CardViewHolder(view);
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder{
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class DateViewHolder extends CalendarListAdapter.ViewHolder{
        ViewCalendarCardItem0Binding binding;
        public DateViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(CalendarCardDateData date){
            binding.setCalendarCardDateData(date);
        }
    }


    class EmptyViewHolder extends CalendarListAdapter.ViewHolder{
        ViewCalendarCardItem1Binding binding;
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(CalendarCardEmptyData empty){
            binding.setCalendarCardEmptyData(empty);
        }
    }




    class CardViewHolder extends CalendarListAdapter.ViewHolder{
        ViewCalendarCardItem2Binding binding;
        /**
         * One nested adapter per holder, reused across rebinds. This is why that adapter can carry
         * its close flag from the data it held before.
         */
        CalendarCardItemAdapter adapter;
        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            adapter = new CalendarCardItemAdapter();
            binding = DataBindingUtil.bind(itemView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false);
            binding.recyclerView.setLayoutManager(linearLayoutManager);
            binding.recyclerView.setAdapter(adapter);
            // Keeps up to 20 off-screen nested rows alive instead of rebinding them while
            // scrolling.
            binding.recyclerView.setItemViewCacheSize(20);
            ((SimpleItemAnimator)binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // Takes the view model as it is when the holder is built. A later setViewModel call
            // does not reach holders that already exist.
            adapter.setViewModel(viewModel);
        }

        public void bind(CalendarCardCardData cardData){
            binding.setCalendarCardCardData(cardData);
            adapter.upDate(cardData, book);
        }
    }

}
