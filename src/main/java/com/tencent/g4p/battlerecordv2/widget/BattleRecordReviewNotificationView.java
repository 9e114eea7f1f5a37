/*
 * A top-notification row with a content text and a review button that has two states.
 * setGenerating sets the flag that the click handler reads; while it is true, a click does
 * nothing. Otherwise a click starts the SlidingTopNotification slide-out. After 200 ms on the main
 * looper, it reports a click event with the values from setReportExt and routes to the
 * HomePageFunction from setJumpFunction. These values must be set before a tap for it to report
 * and route.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.common.ui.topnotification.SlidingTopNotification;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.statistics.DataReportManager;

import java.util.HashMap;
import java.util.Map;

public class BattleRecordReviewNotificationView extends FrameLayout {

    private TextView reviewButton = null;
    private TextView contentView = null;
    /**
     * Starts true, so a new view ignores clicks until setGenerating(false) succeeds. setGenerating
     * leaves this flag unchanged when reviewButton was not found.
     */
    private boolean generating = true;

    /**
     * Route target for the click. While it is null, the delayed task neither reports nor routes,
     * but the notification still slides out.
     */
    private HomePageFunction jumpFunction = null;

    private String reportExt5 = "";
    private String reportExt2 = "";
    private String reportExt3 = "";

    public BattleRecordReviewNotificationView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public BattleRecordReviewNotificationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BattleRecordReviewNotificationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){

        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_record_review_top_notification, this, true);

        reviewButton = (TextView)findViewById(R.id.review_button);
        contentView = (TextView)findViewById(R.id.review_notification_content);

        // The listener is on the whole view, not only on reviewButton, so a tap anywhere on the
        // row counts.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(generating){
                    return;
                }

                SlidingTopNotification.getInstance().startSlideOut();
                // The report and the route run after a 200 ms delay, once the slide-out has begun.
                // jumpFunction and the report values are read when the task runs, not at click
                // time.
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(jumpFunction != null){
                            DataReportManager.reportModuleLogData(110001, 10405001, 2, 4, 33, getReportMap());
                            PGProtocol.getRouterProtocol().handleButtonClick(getContext(), jumpFunction);
                        }
                    }
                }, 200);
            }
        });
    }
    /**
     * Builds a fresh map for each report, holding the three report values as they are when the
     * delayed task runs.
     */
    private Map<String, String> getReportMap(){
        Map<String, String> map = new HashMap<>();
        map.put("ext2", reportExt2);
        map.put("ext3", reportExt3);
        map.put("ext5", reportExt5);
        return map;
    }

    /**
     * The parameter order is ext5, ext2, ext3, which differs from the key order in getReportMap.
     */
    public void setReportExt(String ext5, String ext2, String ext3){
        reportExt5 = ext5;
        reportExt2 = ext2;
        reportExt3 = ext3;
    }

    // 切换“生成中”/“立即查看”按钮状态
    public void setGenerating(boolean is){
        if(reviewButton == null){
            return;
        }
        this.generating = is;
        if(generating){
            reviewButton.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            reviewButton.setText("生成中");
        }
        else{
            reviewButton.setBackgroundResource(R.drawable.radius2_corner_brand_600);
            reviewButton.setText("立即查看");
        }
    }

    public void setContent(String text){
        if(contentView == null){
            return;
        }
        contentView.setText(text);
    }

    public void setJumpFunction(HomePageFunction obj){
        jumpFunction = obj;
    }
}
