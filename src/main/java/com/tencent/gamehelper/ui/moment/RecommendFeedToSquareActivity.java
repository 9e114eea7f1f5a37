/*
 * Shows a feed's current square-recommendation setting and lets the user change or clear it. On
 * create, the weight, start-time and end-time fields are bound and fetchStatus asks
 * GetHotRecommendFeedInfoScene for the setting of mFeedId; its reply is posted to the main looper
 * and drawn by refreshView. Confirm sends SetMomentTypeScene with recommend true, the weight and
 * the times in seconds. The clean-setting dialog sends the same scene with recommend false. A
 * success from either request shows a toast and closes the page; a failure shows a toast and keeps
 * the page open so the user can try again. Times are shown as "yyyy-MM-dd HH:mm" text and held as
 * epoch seconds, and 0 means no bound.
 */
package com.tencent.gamehelper.ui.moment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.common.ui.component.TimeSelectorDialog;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetHotRecommendFeedInfoScene;
import com.tencent.gamehelper.netscene.SetMomentTypeScene;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class RecommendFeedToSquareActivity extends BaseActivity {

    private TextView mCancelBtnView = null;
    private TextView mConfirmBtnView = null;

    private EditText mWeightEditView = null;
    private TextView mStartTimeView = null;
    private TextView mEndTimeView = null;
    private TextView mStatusView = null;
    private TextView mCleanSettingBtnView = null;

    private long mFeedId = 0;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        changePageAnimDirection(PageAnimType.Bottom_In_Only);
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_feed_to_square);
        hideInternalActionBar();
        init();
    }

    private void init() {
        mCancelBtnView = findViewById(R.id.cancel_btn);
        mConfirmBtnView = findViewById(R.id.confirm_btn);

        mWeightEditView = findViewById(R.id.recommend_weight_edit);
        mStartTimeView = findViewById(R.id.recommend_start_time_edit);
        mEndTimeView = findViewById(R.id.recommend_end_time_edit);
        mStatusView = findViewById(R.id.recommend_status);
        mCleanSettingBtnView = findViewById(R.id.clean_setting);

        // The default is 0 when the intent carries no "feedId". This id is the only feed key used
        // by fetchStatus and by both SetMomentTypeScene requests.
        mFeedId = getIntent().getLongExtra("feedId", 0);

        // The request starts before the listeners are set, but its result only touches views that
        // were already found above, and it reaches them through a main-looper post.
        fetchStatus();

        // The weight field keeps only text that parses to 1..99. Typing "0" into an empty field is
        // refused, as is anything after "99" or any non-digit, because the parse failure is
        // caught. A deletion that leaves the field empty goes through; one that leaves a value
        // outside 1..99 is refused.
        mWeightEditView.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The new text replaces dest between dstart and dend. For example, "9" then "9"
                // gives 99, which is kept, and one more "9" gives 999, which is dropped.
                String result = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                // An empty result comes from deleting all the text, and it is let through so the
                // field can be cleared.
                if (result.isEmpty()) {
                    return source.toString();
                }
                try {
                    int number = Integer.parseInt(result);
                    if (number <= 99 && number > 0) {//限制范围在1-99之间
                        return source.toString();
                    }
                } catch (Exception e) {}
                // Returning the span being replaced puts the old text back, which cancels the
                // edit.
                return dest.subSequence(dstart, dend);
            }
        } });

        mCancelBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mConfirmBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ParseException here is only logged. In that case no request is sent and the
                // page stays open.
                try {
                    confirmRecommend();
                } catch (ParseException e) {
                    e.printStackTrace();
                }//调用设置推荐
            }
        });

        mCleanSettingBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomDialogFragment dialog = new CustomDialogFragment();
                dialog.setTitle("清空配置状态");
                dialog.setContent("确认清空配置状态并取消推荐此动态？");
                dialog.setLeftButtonText("取消");
                dialog.setRightButtonText("确认");
                dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelRecommend();//调用取消推荐
                        dialog.dismiss();
                    }
                });
                dialog.show(getSupportFragmentManager(), "recommendfeed_square_dialog");
            }
        });

        mStartTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeSelectorDialog dialog = new TimeSelectorDialog(RecommendFeedToSquareActivity.this, "开始时间");
                dialog.setListener(new TimeSelectorDialog.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // A value of 0 stands for an empty end field, and then the order check
                        // below is skipped.
                        long endTimeStamp = 0;
                        // This is the same pattern that refreshView writes and confirmRecommend
                        // parses, so the text makes the round trip unchanged.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            if (!TextUtils.isEmpty(mEndTimeView.getText().toString())) {
                                endTimeStamp = format.parse(mEndTimeView.getText().toString()).getTime();
                            }
                            long startTimeStamp = date.getTime();
                            // Equal times are refused as well. For example, with 10:00 in the end
                            // field, picking 10:00 as the start shows the toast and leaves the
                            // start field unchanged.
                            if (endTimeStamp != 0 && endTimeStamp <= startTimeStamp) {
                                TGTToast.showToast("截止时间不能早于开始时间");
                            } else {
                                mStartTimeView.setText(format.format(date));//2022-03-22 13:01
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();
            }
        });

        mEndTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeSelectorDialog dialog = new TimeSelectorDialog(RecommendFeedToSquareActivity.this, "截止时间");
                dialog.setListener(new TimeSelectorDialog.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // When the start field is empty this stays 0, so any picked date after the
                        // epoch passes the check below.
                        long startTimeStamp = 0;
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            if (!TextUtils.isEmpty(mStartTimeView.getText().toString())) {
                                startTimeStamp = format.parse(mStartTimeView.getText().toString()).getTime();
                            }
                            long endTimeStamp = date.getTime();
                            if (endTimeStamp <= startTimeStamp) {
                                TGTToast.showToast("截止时间不能早于开始时间");
                            } else {
                                mEndTimeView.setText(format.format(date));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * The weight defaults to 1 when the field is empty. An empty time field is sent as 0, and a
     * filled one is parsed to milliseconds and divided by 1000. For example, a start of 13:01:00
     * becomes some value t ms, and t/1000 seconds is sent, which is the unit refreshView later
     * gets back from fetchStatus.
     */
    private void confirmRecommend() throws ParseException {
        String weightString = mWeightEditView.getText().toString();
        String startTimeString = mStartTimeView.getText().toString();
        String endTimeString = mEndTimeView.getText().toString();
        int weight = 1;
        if (!TextUtils.isEmpty(weightString)) {
            weight = Integer.valueOf(mWeightEditView.getText().toString());
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long startTimeStamp = 0;
        long endTimeStamp = 0;
        if (!TextUtils.isEmpty(startTimeString)) {
            startTimeStamp = format.parse(mStartTimeView.getText().toString()).getTime();
        }
        if (!TextUtils.isEmpty(endTimeString)) {
            endTimeStamp = format.parse(mEndTimeView.getText().toString()).getTime();
        }
        BaseNetScene scene = new SetMomentTypeScene(AccountMgr.getInstance().getMyselfUserId(), AccountMgr.getInstance().getCurrentGameId(), mFeedId, true, weight, startTimeStamp/1000, endTimeStamp/1000);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int i, int errCode, String returnMsg, JSONObject jsonObject, Object o) {
                // The toast and finish() run through the main looper, whichever thread delivers
                // onNetEnd. A result of i == 0 counts as success, and a non-empty returnMsg from
                // the server replaces the default success text.
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (i == 0) {
                            if (TextUtils.isEmpty(returnMsg)) {
                                TGTToast.showToast("设置推荐成功", 0);
                            } else {
                                TGTToast.showToast(returnMsg, 0);
                            }
                            finish();
                        } else {
                            TGTToast.showToast("操作失败，请稍候重试", 0);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }
    //处理取消推荐请求发送、返回事件
    private void cancelRecommend() {
        //setMomentType接口，入参recommend是false，停止推荐，其他参数填0
        BaseNetScene scene = new SetMomentTypeScene(AccountMgr.getInstance().getMyselfUserId(), AccountMgr.getInstance().getCurrentGameId(), mFeedId, false, 0, 0, 0);
        // On success the fields are reset before the page closes. On failure nothing is cleared,
        // so the shown setting still matches the server.
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int i, int errCode, String returnMsg, JSONObject jsonObject, Object o) {
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (i == 0) {
                            clearView();
                            TGTToast.showToast("已清空配置状态", 0);
                            finish();
                        } else {
                            TGTToast.showToast("操作失败，请稍候重试", 0);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }
    //清空state值 starttime等输入框内容 cleanview隐藏
    private void clearView() {
        // mCleanSettingBtnView is not part of this null check, although it is used below.
        if (mStatusView == null || mWeightEditView == null || mStartTimeView == null 
                    || mEndTimeView == null) {
            return;
        }
        mStatusView.setText("当前状态: 推荐未配置");
        mCleanSettingBtnView.setVisibility(View.GONE);
        mWeightEditView.setText("");
        mStartTimeView.setText("");
        mEndTimeView.setText("");
    }
    //拉取当前推荐配置状态
    private void fetchStatus() {
        BaseNetScene scene = new GetHotRecommendFeedInfoScene(mFeedId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int i, int errCode, String returnMsg, JSONObject jsonObject, Object o) {
                // On a failed request or a reply without "data", the views keep their layout
                // defaults.
                if (i != 0) return;
                JSONObject obj = jsonObject.optJSONObject("data");
                if (obj == null) return;
                //state值
                final int recoStatus = obj.optInt("recoStatus");
                final int score = obj.optInt("score");
                final long startTime = obj.optLong("startTime");
                final long endTime = obj.optLong("endTime");
                // The values are read here and made final so that only they cross into the
                // main-looper runnable.
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshView(recoStatus, score, startTime, endTime);
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }
    //recostatus 状态 生效 未配置 未到开始时间 已经结束 四种逻辑
    private void refreshView(int recoStatus, int score, long startTime, long endTime) {
        if (mStatusView == null || mWeightEditView == null || mStartTimeView == null 
                    || mEndTimeView == null) {
            return;
        }
        //配置了state的所有情况
        if (recoStatus == 1) {//生效中：已配置，起始终止时间都在现在时间范围内
            // The current time is converted to seconds to match startTime and endTime, which come
            // from the server in seconds.
            long currTime = System.currentTimeMillis() / 1000;
            if (startTime == 0 && endTime == 0) {//全天有效
                mStatusView.setText("当前状态: 推荐生效中");
            } else if (startTime != 0 && endTime == 0) {//起始时间非空，终止时间全天有效
                if (currTime >= startTime) {//现在时间>=开始时间，已生效
                    mStatusView.setText("当前状态: 推荐生效中");
                } else {
                    mStatusView.setText("当前状态: 推荐已配置，未到开始时间");
                }
            } else if (endTime != 0 && startTime == 0) {//起始时间全天有效，终止时间非空
                if (currTime >= endTime) {//现在时间>=结束时间，配置已过期
                    mStatusView.setText("当前状态: 推荐已配置，推荐时间已结束");
                } else {
                    mStatusView.setText("当前状态: 推荐生效中");
                }
            } else if (startTime != 0 && endTime != 0) {//都非空，现在时间>=开始&&<=结束，生效
                // Both bounds are inclusive. For example, with start 100 and end 200, a time of
                // 200 is active, 201 has ended and 99 has not started yet.
                if (currTime >= startTime && currTime <= endTime) {
                    mStatusView.setText("当前状态: 推荐生效中");
                } else if (currTime > endTime) {
                    mStatusView.setText("当前状态: 推荐已配置，推荐时间已结束");
                } else {
                    mStatusView.setText("当前状态: 推荐已配置，未到开始时间");
                }
            }
        } else {
            mStatusView.setText("当前状态: 推荐未配置");
            mCleanSettingBtnView.setVisibility(View.GONE);
        }
        // This uses the same 1..99 range the input filter enforces. A score of 0, which is also
        // what a missing field gives, leaves the field empty.
        if (score > 0 && score <= 99) {
            mWeightEditView.setText(Integer.toString(score));
        } else {
            mWeightEditView.setText("");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Seconds are turned back into milliseconds for Date. A zero bound leaves its field as it
        // is rather than showing the epoch.
        Date d1 = new Date(startTime  * 1000);
        Date d2 = new Date(endTime  * 1000);
        if (startTime != 0) {
            mStartTimeView.setText(format.format(d1));//2022-03-22 13:01
        }
        if (endTime != 0) {
            mEndTimeView.setText(format.format(d2));//2022-03-22 13:01
        }
    }

}
