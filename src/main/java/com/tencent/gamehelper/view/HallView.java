/*
 * Drop-down panel that shows halls in a grid, slides in from the top over a fading background and
 * slides back out on request. showHalls fills the grid, records the current role id and works out
 * how far to slide; updateHalls replaces the list later, deferring through pendingList while the
 * entry slide runs. Taps on the background, the button or a hall become handler messages: 1234501
 * asks to close, 1234502 carries the chosen Hall. Nothing is sent until setHandler is called, and
 * hideHalls reports the end of its exit slide through the given listener.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.AppContextHolder;
import com.tencent.gamehelper.ui.chat.HallChatFragment.Hall;
import com.tencent.gamehelper.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class HallView extends FrameLayout{

    private View movingView;
    private View frameView;
    private GridView gridView;
    private ProgressBar progressBar;

    private View backgroundView;

    private Handler handler;

    /**
     * Role id whose hall is highlighted; set by showHalls and compared with each hall's group role
     * id both when drawing items and when handling taps.
     */
    private long currentRoleId;

    private List<Hall> hallList = new ArrayList<Hall>();
    private HallAdapter adapter = new HallAdapter();
    /**
     * Inflates item views with the application context from AppContextHolder rather than this
     * view's own context.
     */
    private LayoutInflater inflater = LayoutInflater.from(AppContextHolder.getInstance().getContext());

    /**
     * True from the start of showHalls until its slide ends; meanwhile updateHalls defers and
     * hideHalls does nothing.
     */
    private volatile boolean animating = false;
    /**
     * Keeps hideHalls from starting a second exit slide while one is running.
     */
    private volatile boolean closing = false;

    // halls received while the show animation runs; applied when it ends
    private List<Hall> pendingList = null;

    public HallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public HallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds child views once the layout is inflated; the gridview, bg and btn ids are used at once
     * here, so the layout must contain them.
     */
    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        movingView = findViewById(AppResources.id.moving);
        frameView = findViewById(AppResources.id.frame);
        gridView = (GridView)findViewById(AppResources.id.gridview);
        gridView.setAdapter(adapter);

        progressBar = (ProgressBar)findViewById(AppResources.id.progressBar);
        backgroundView = findViewById(AppResources.id.bg);
        // The background and the button share one listener, so tapping either asks to close.
        backgroundView.setOnClickListener(clickListener);
        findViewById(AppResources.id.btn).setOnClickListener(clickListener);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items carry their Hall under the about_version_code tag key, set in getView; a
                // view without that tag is ignored.
                if (view.getTag(AppResources.id.about_version_code) != null && view
                        .getTag(AppResources.id.about_version_code) instanceof Hall
                        ) {

                    Hall hall = (Hall)view.getTag(AppResources.id.about_version_code);
                    // With no handler set, taps on halls are dropped.
                    if(hall.group.f_roleId != currentRoleId && handler != null){
                        // another hall was picked
                        Message.obtain(handler, 1234502, hall).sendToTarget();
                    }else if(hall.group.f_roleId == currentRoleId && handler != null){
                        // the current hall was picked: close
                        Message.obtain(handler, 1234501).sendToTarget();
                    }
                }
            }
        });
    }


    /**
     * While the entry slide runs only the latest list is kept, replacing any earlier pending one;
     * a null list then cancels the pending update. Otherwise the grid takes the list at once and
     * the progress bar hides, even when the list is null or empty.
     */
    public void updateHalls(List<Hall> list){
        if(animating){
            pendingList = list;
        }else {
            hallList.clear();
            if (list != null) {
                hallList.addAll(list);

            }
            gridView.setVisibility(VISIBLE);
            progressBar.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    public  void setHandler(Handler h){
        handler = h;
    }

    /**
     * An empty or null list shows the progress bar in place of the grid until updateHalls supplies
     * halls.
     */
    public void showHalls(List<Hall> list,long roleId){
        currentRoleId = roleId;
        hallList.clear();
        if(list != null) {
            hallList.addAll(list);
        }
        adapter.notifyDataSetChanged();

        if(list != null && list.size() > 0){
            gridView.setVisibility(VISIBLE);
            progressBar.setVisibility(View.GONE);
        }else{
            gridView.setVisibility(GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        // Set before the slide starts so updateHalls calls arriving during it are deferred.
        animating = true;

        int height = 0;
        // height is how far above its final place the moving view starts. With the grid hidden,
        // the frame holding the progress bar is measured with unspecified specs and its natural
        // height is used.
        if(gridView.getVisibility() != VISIBLE){

            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);

            frameView.measure(widthMeasureSpec, heightMeasureSpec);

            height = frameView.getMeasuredHeight();
        }else{

            // rows of four items each
            int count = hallList.size()/4+(hallList.size()%4 ==0?0:1);

            LayoutInflater mInflater = LayoutInflater.from(AppContextHolder.getInstance().getContext());

            // A spare hall_item is inflated and measured only to get one row's height, independent
            // of the grid's current layout.
            View view = mInflater.inflate(AppResources.layout.hall_item, null);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);

            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

            view.measure(widthMeasureSpec, heightMeasureSpec);

            // One row's height times the row count plus the grid's top and bottom padding; 9 halls
            // give 9/4 = 2 plus 1 for the remainder, so 3 rows.
            height = view.getMeasuredHeight() * count + gridView.getPaddingBottom() + gridView.getPaddingTop();
        }

        // Moves from -height to 0 over 300 ms, so the panel enters from the top.
        TranslateAnimation animation = new TranslateAnimation(0,0,-height,0);
        animation.setRepeatCount(0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The flag is cleared first; any deferred list then replaces the grid contents and
                // turns the grid on in place of the progress bar.
                animating = false;

                if(pendingList != null){
                    gridView.setVisibility(VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    hallList.clear();
                    hallList.addAll(pendingList);

                    adapter.notifyDataSetChanged();
                    pendingList = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // clearAnimation drops any earlier animation, including a fill-after hide that kept the
        // panel off-screen.
        movingView.clearAnimation();
        movingView.startAnimation(animation);

        // The background fades in over the same 300 ms as the slide.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setDuration(300);
        backgroundView.clearAnimation();
        backgroundView.startAnimation(alphaAnimation);
    }

    /**
     * Returns at once while showing or already closing, and in that case the listener is never
     * called.
     */
    public void hideHalls(final Animation.AnimationListener listener){
        if(animating || closing){
            return;
        }

        closing = true;

        // Slides up by the frame's last measured height.
        int height = frameView.getMeasuredHeight();

        TranslateAnimation animation = new TranslateAnimation(0,0,0,-height);
        animation.setRepeatCount(0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                closing = false;

                // Only the caller's end callback is forwarded; its start and repeat methods are
                // never called.
                if(listener != null){
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Fill-after keeps the panel and background in their hidden end state once the slide ends,
        // until the next showHalls clears the animations.
        animation.setFillAfter(true);
        movingView.clearAnimation();
        movingView.startAnimation(animation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        backgroundView.clearAnimation();
        backgroundView.startAnimation(alphaAnimation);
    }

    /**
     * Sends the close message 1234501 for background and button taps, if a handler is set.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(handler != null){
                handler.sendEmptyMessage(1234501);
            }
        }
    };

    /**
     * Reads hallList directly, so each change to that list is followed by notifyDataSetChanged, as
     * the show, update and pending paths do. Every item id is 0.
     */
    private class HallAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return hallList.size();
        }

        @Override
        public Object getItem(int position) {
            return hallList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled item view is reused; otherwise a new hall_item is inflated.
            View view = null;
            if(convertView == null) {
                convertView = inflater.inflate(AppResources.layout.hall_item, null);

            }
            view = convertView;

            Hall hall = hallList.get(position);

            ImageView bg = (ImageView)ViewHelper.getView(view, AppResources.id.bg);
            TextView num = (TextView)ViewHelper.getView(view, AppResources.id.num);
            View frame = ViewHelper.getView(view, AppResources.id.frame);
            View full = ViewHelper.getView(view, AppResources.id.full);
            ImageView water = (ImageView)ViewHelper.getView(view, AppResources.id.water);
            TextView name = (TextView)ViewHelper.getView(view, AppResources.id.name);

            // Water is reset first because item views are recycled. Volume picks one of four
            // backgrounds: up to 0.25 low, up to 0.5 middle, up to 0.75 high, above that overflow
            // with the water image shown; 0.6 gives high.
            water.setVisibility(View.INVISIBLE);
            if(hall.volume <= 0.25){
                bg.setBackgroundResource(AppResources.drawable.skin_chat_hall_low);
            }else if(hall.volume<=0.5){
                bg.setBackgroundResource(AppResources.drawable.skin_chat_hall_middle);
            }else if(hall.volume<=0.75){
                bg.setBackgroundResource(AppResources.drawable.skin_chat_hall_high);
            }else {
                bg.setBackgroundResource(AppResources.drawable.skin_chat_hall_overflow);
                water.setVisibility(View.VISIBLE);
            }
            // The full marker shows at volume 1 or more, apart from the tiers above, so 0.9 is
            // overflow without the marker.
            if(hall.volume >= 1){
                full.setVisibility(View.VISIBLE);
            }else{
                full.setVisibility(View.INVISIBLE);
            }
            // Joining with an empty string makes setText take its text overload, and a null name
            // shows as "null".
            num.setText(""+hall.group.f_friendGroupCount);
            name.setText(""+hall.group.f_roleName);
            // The current role's hall shows its frame and uses color c3; every other hall hides
            // the frame and uses c4.
            if(hall.group.f_roleId == currentRoleId){
                frame.setVisibility(VISIBLE);
                name.setTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(AppResources.color.c3));
            }else{
                frame.setVisibility(INVISIBLE);
                name.setTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(AppResources.color.c4));
            }
            // Read back by the item click listener to find the tapped Hall.
            view.setTag(AppResources.id.about_version_code, hall);
            return view;
        }
    }
}
