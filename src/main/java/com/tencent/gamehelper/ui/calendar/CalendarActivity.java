/*
 * Shows the calendar screen: a horizontal tag strip and a vertical card list, kept in step with a
 * date strip through CalendarViewModel LiveData. onPgCreate wires the views, asks the view model
 * for data and hands each CalendarResp to the CalendarDataUtils singleton, while each dataReady
 * emission runs init, which pushes the singleton's date, tag and card data into the view model and
 * scrolls to today. Tapping a date or tag moves the card list, and scrolling the list moves the
 * selected date; the firstStart flag keeps a code-driven scroll from echoing back into the date
 * strip. Booking results arrive from the view model and, as sticky EventBus events, from the
 * reminders screen.
 */
package com.tencent.gamehelper.ui.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.databinding.ActivityCalendarBinding;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.calendar.net.CalendarResp;
import com.tencent.gamehelper.ui.calendar.utils.CalendarDataUtils;
import com.tencent.gamehelper.ui.calendar.view.CalendarBookEvent;
import com.tencent.gamehelper.ui.calendar.view.card.CalendarCardBook;
import com.tencent.gamehelper.ui.calendar.view.card.CalendarCardData;
import com.tencent.gamehelper.ui.calendar.view.card.CalendarListAdapter;
import com.tencent.gamehelper.ui.calendar.view.date.CalendarItemUpData;
import com.tencent.gamehelper.ui.calendar.view.tag.CalendarTagAdapter;
import com.tencent.gamehelper.ui.calendar.view.tag.CalendarTagUpData;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CalendarActivity extends BaseActivity {

    /**
     * Handed to both adapters through setViewModel, so they and the observers below share the same
     * LiveData instances.
     */
    private CalendarViewModel calendarViewModel;
    private ActivityCalendarBinding binding;
    private CalendarTagAdapter calendarTagAdapter;
    private CalendarListAdapter calendarListAdapter;


    /**
     * Runs on every dataReady emission; observers and the scroll listener are added on the first call only.
     */
    private void init(){

        // Refreshes the date-strip state from the singleton on every init call, not only the first
        // one.
        calendarViewModel.getDateUpdate().setValue(CalendarDataUtils.Companion.getInstance().getCalendarItemUpData());

        // Date taps arrive as a strip index and the card list uses that index minus 7, so tapping
        // strip index 10 scrolls to the card whose dateData or emptyData index is 3.
        if(!listenersAdded) calendarViewModel.getChangeDate().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer index) {

                CalendarItemUpData calendarItemUpData = calendarViewModel.getDateUpdate().getValue();


                // Tapping the date that is already current does nothing; currentIndex also follows
                // manual scrolling, so it holds the date of the topmost card.
                if(calendarItemUpData.getCurrentIndex() != index){
                    calendarItemUpData.setCurrentIndex(index);
                    calendarViewModel.getDateUpdate().setValue(calendarItemUpData);


                    // Set before the scroll below, so the scroll listener skips the resulting
                    // callback instead of writing a date back into the strip.
                    firstStart = true;

                    //获取当前点击日期位于cardList的索引
                    ArrayList<CalendarCardData> temp = calendarViewModel.getCardUpdate().getValue();

                    // Type 0 cards carry their index in dateData and type 1 cards in emptyData;
                    // the loop does not stop at a match, so if several cards match, the last one
                    // is left at the top.
                    for(int i = 0 ; i < temp.size(); i++){
                        if(temp.get(i).itemType == 0){
                            if(temp.get(i).dateData.index == index-7){
                                if(i != -1){
                                    binding.cardRecyclerView.scrollToPosition(i);

                                    // An offset of 0 pins the matched card to the top edge, which
                                    // scrollToPosition alone does not guarantee.
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) binding.cardRecyclerView.getLayoutManager();
                                    layoutManager.scrollToPositionWithOffset(i,0);

                                }
                            }
                        }
                        if(temp.get(i).itemType == 1){
                            if(temp.get(i).emptyData.index == index-7){
                                if(i != -1){
                                    binding.cardRecyclerView.scrollToPosition(i);
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) binding.cardRecyclerView.getLayoutManager();
                                    layoutManager.scrollToPositionWithOffset(i,0);
                                }
                            }
                        }
                    }

                }
            }
        });


        // Tag state is refreshed from the singleton on every init; the observer registered once
        // below pushes each new value into the tag adapter.
        calendarViewModel.getTagUpdate().setValue(CalendarDataUtils.Companion.getInstance().getCalendarTagUpData());
        if(!listenersAdded) calendarViewModel.tagUpdate.observe(this, new Observer<CalendarTagUpData>() {
            @Override
            public void onChanged(@Nullable CalendarTagUpData calendarTagUpData) {
                calendarTagAdapter.upDate(calendarTagUpData);
            }
        });

        // A tag change rebuilds the card list for that tag, then keeps the current date in view by
        // scrolling to its card.
        if(!listenersAdded) calendarViewModel.getChangeTag().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer tag) {

                CalendarTagUpData calendarTagUpData = calendarViewModel.getTagUpdate().getValue();

                Log.w("calendar_dev","getChangeTag "+tag);
                if(calendarTagUpData.getCurrentClickIndex() != tag){//比较是否是切换Tag
                    calendarTagUpData.setCurrentClickIndex(tag);
                    calendarViewModel.getTagUpdate().setValue(calendarTagUpData);//取消其余tag点击态，该tag点击态

                    // parsCardData and dateAddPoint run before getCardList is read two lines down,
                    // so the pushed list already belongs to the new tag.
                    CalendarDataUtils.Companion.getInstance().parsCardData(tag);//生成选中tag的cardList

                    CalendarDataUtils.Companion.getInstance().dateAddPoint(tag);//添加选中tag的点

                    calendarViewModel.getCardUpdate().setValue(CalendarDataUtils.Companion.getInstance().getCardList());//刷新卡片和小红点
                    firstStart = true;//set值后的第一次滚动由代码触发，不同步日期

                    // Read after the new list is set, so the same date stays selected across tags;
                    // if that date has no card in the new list, no scroll happens.
                    int index = calendarViewModel.getDateUpdate().getValue().getCurrentIndex();
                    //获取当前点击日期位于cardList的索引
                    ArrayList<CalendarCardData> temp = calendarViewModel.getCardUpdate().getValue();
                    for(int i = 0 ; i < temp.size(); i++){
                        if(temp.get(i).itemType == 0){
                            if(temp.get(i).dateData.index == index-7){
                                if(i != -1){
                                    binding.cardRecyclerView.scrollToPosition(i);//置顶
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) binding.cardRecyclerView.getLayoutManager();
                                    layoutManager.scrollToPositionWithOffset(i,0);
                                }
                            }
                        }
                        if(temp.get(i).itemType == 1){
                            if(temp.get(i).emptyData.index == index-7){
                                if(i != -1){
                                    binding.cardRecyclerView.scrollToPosition(i);//置顶
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) binding.cardRecyclerView.getLayoutManager();
                                    layoutManager.scrollToPositionWithOffset(i,0);
                                }
                            }
                        }
                    }
                }
            }
        });

        // Set before its observer exists; on the first init LiveData still delivers this latest
        // value to the observer once it is registered and the activity is active.
        calendarViewModel.getCardUpdate().setValue(CalendarDataUtils.Companion.getInstance().getCardList());
        // false is passed for the full calendar list; CalendarBookActivity passes true with the
        // list from getCardBookList.
        if(!listenersAdded) calendarViewModel.getCardUpdate().observe(this, new Observer<ArrayList<CalendarCardData>>() {
            @Override
            public void onChanged(@Nullable ArrayList<CalendarCardData> cardList) {
                //向recyclerview中写入数据
                calendarListAdapter.upDate(cardList,false);
            }
        });

        // Keeps the date strip in step with manual scrolling by mapping the topmost visible card
        // back to a strip index.
        if(!listenersAdded) binding.cardRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Swallows one callback after a code-driven scroll, so only later scrolls update
                // the selected date.
                if(firstStart){
                    firstStart = false;
                }else{
                    LinearLayoutManager layoutManager = (LinearLayoutManager) binding.cardRecyclerView.getLayoutManager();
                    int tempIndex = layoutManager.findFirstVisibleItemPosition();
                    // NO_POSITION comes back while the list has no laid-out items, so there is no
                    // card to map.
                    if(tempIndex == RecyclerView.NO_POSITION){
                        return;
                    }
                    // Reverse of the tap mapping: a top card with index 3 selects strip index 10.
                    int dateIndex = calendarViewModel.getCardUpdate().getValue().get(tempIndex).index + 7;
                    CalendarItemUpData calendarItemUpData = calendarViewModel.getDateUpdate().getValue();
                    // Only emits when the date changes, so scrolling through cards of one date
                    // does not re-emit dateUpdate on every frame.
                    if(calendarItemUpData.getCurrentIndex() != dateIndex){
                        calendarItemUpData.setCurrentIndex(dateIndex);
                        calendarViewModel.getDateUpdate().setValue(calendarItemUpData);
                    }
                }
            }
        });

        // Later init calls only refresh values and scroll; the observers and scroll listener above
        // stay registered once.
        listenersAdded = true;

        // Adding 7 here and subtracting it in the loop leaves today's own index, so each data load
        // scrolls to today's card.
        int index = CalendarDataUtils.Companion.getInstance().getCurrentDayIndex() + 7;
        //获取当前日期位于cardList的索引
        ArrayList<CalendarCardData> temp = calendarViewModel.getCardUpdate().getValue();
        for(int i = 0 ; i < temp.size(); i++){
            if(temp.get(i).itemType == 0){
                if(temp.get(i).dateData.index == index-7){
                    if(i != -1){
                        binding.cardRecyclerView.scrollToPosition(i);//置顶
                        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.cardRecyclerView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(i,0);

                    }
                }
            }
            if(temp.get(i).itemType == 1){
                if(temp.get(i).emptyData.index == index-7){
                    if(i != -1){
                        binding.cardRecyclerView.scrollToPosition(i);//置顶
                        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.cardRecyclerView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(i,0);
                    }
                }
            }
        }



    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of onPgCreate, so booking events stop reaching
        // this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_calendar, null, false);
        setContentView(binding.getRoot());

        StatusBarUtil.setStatusBarMode(this, true);

        setTitle("日历");
        setRightButtonText("我的提醒");
        // The reminders screen gets its own view model instance and reports booking changes back
        // through a sticky CalendarBookEvent.
        setRightButtonListener(view -> {
            startActivity(new Intent(CalendarActivity.this, CalendarBookActivity.class));
        });

        calendarViewModel = new ViewModelProvider(this).get(CalendarViewModel.class);

        // Each response goes to the singleton with false, the flag the reminders screen sets to
        // true; dataReady, observed next, is what triggers init.
        calendarViewModel.getCalendarResp().observe(this, new Observer<CalendarResp>() {//接受数据
            @Override
            public void onChanged(@Nullable CalendarResp calendarResp) {
                CalendarDataUtils.Companion.getInstance().init(calendarResp,calendarViewModel,false);
            }
        });

        calendarViewModel.dataReady.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean bool) {
                init();
            }
        });


        // Returning true consumes every touch on the empty overlay, so the views beneath cannot be
        // tapped or scrolled while it shows.
        binding.emptyLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        calendarViewModel.emptyData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if(aBoolean){//空页面
                    binding.emptyLayout.setVisibility(View.VISIBLE);
                }else {
                    binding.emptyLayout.setVisibility(View.GONE);
                }
            }
        });

        calendarTagAdapter = new CalendarTagAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false);
        binding.tagRecyclerView.setLayoutManager(layoutManager);
        binding.tagRecyclerView.setAdapter(calendarTagAdapter);
        // Keeps up to 20 off-screen tag views cached, and the following line turns off change
        // animations so in-place updates such as a new highlight redraw without a cross-fade.
        binding.tagRecyclerView.setItemViewCacheSize(20);
        ((SimpleItemAnimator) binding.tagRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        calendarTagAdapter.setViewModel(calendarViewModel);

        calendarListAdapter = new CalendarListAdapter();
        LinearLayoutManager layoutListManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        binding.cardRecyclerView.setLayoutManager(layoutListManager);
        binding.cardRecyclerView.setAdapter(calendarListAdapter);
        // The card list caches up to 50 off-screen views and likewise turns off change animations
        // for booking-state updates.
        binding.cardRecyclerView.setItemViewCacheSize(50);
        ((SimpleItemAnimator) binding.cardRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        calendarListAdapter.setViewModel(calendarViewModel);

        // A successful booking updates that card in the adapter, and only type 2 also shows the
        // success toast; any failed result shows the retry toast.
        calendarViewModel.dataBook.observe(this, new Observer<CalendarCardBook>() {
            @Override
            public void onChanged(@Nullable CalendarCardBook cardBook) {
                    if(cardBook.isResult()){
                        calendarListAdapter.upBook(cardBook.getId(),cardBook.getType());
                        if(cardBook.getType() == 2){
                            TGTToast.showToast(CalendarActivity.this,"订阅成功！",Toast.LENGTH_SHORT);
                        }
                    }else {
                        Toast.makeText(CalendarActivity.this,"操作失败，请重新再试",Toast.LENGTH_SHORT).show();
                    }
            }
        });

        // Starts the fetch whose result comes back through getCalendarResp, observed above.
        calendarViewModel.getData();

        // Registered after calendarListAdapter exists because a sticky subscriber is called right
        // away with the last posted CalendarBookEvent, which calls upBook.
        EventBus.getDefault().register(this);

    }

    /**
     * Applies booking changes made on the reminders screen on the main thread, including one
     * posted before this activity registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void reveiveEvent(CalendarBookEvent calendarBookEvent){//receive booking state change
        calendarListAdapter.upBook(calendarBookEvent.getId(),calendarBookEvent.getType());
    }


    @Override
    protected void onResume() {
        super.onResume();

        DataReportManager.startReportModuleLogData(112003,100019,1,12,27,null);
        DataReportManager.reportModuleLogData(112003, 500061,5,12,27,null);

        // Called on every resume with false, the same flag used with the response in onPgCreate.
        CalendarDataUtils.Companion.getInstance().init(false);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the report started in onResume.
        DataReportManager.resetReport();
    }

    /**
     * True while the next onScrolled call comes from code rather than the user; it starts true, so
     * the first scroll after setup is ignored too.
     */
    private boolean firstStart = true;

    /**
     * Lets init attach its observers and scroll listener once, although init itself runs on every
     * dataReady emission.
     */
    private boolean listenersAdded = false;
}
