/*
 * Loads the daily-task activity list once and keeps it in activityLiveData. It keeps that list
 * current from two sources: live JSON updates pushed through LiveCommViewModel, and award claims
 * made through getActivityAward. The UI drives it through fetch, doAction and getActivityAward,
 * while TreasureModel does the merging and timer work on the list it is handed. A successful load
 * signals getActivitySuccessLiveData and starts the model timer. updateTimer turns the current
 * list into the TreasureEntryBean on pageLiveData that the watch dialog reads. Each update hands
 * the held list to the model and re-posts that same list.
 */
package com.tencent.tga.liveplugin.live.treasure;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.tencent.tga.liveplugin.base.BaseObserver;
import com.tencent.tga.liveplugin.base.aac.CommViewModel;
import com.tencent.tga.liveplugin.base.aac.SingleLiveEvent;
import com.tencent.tga.liveplugin.base.aac.ViewModelFetcher;
import com.tencent.tga.liveplugin.base.aac.data.TGARepository;
import com.tencent.tga.liveplugin.base.util.EmptyChecker;
import com.tencent.tga.liveplugin.live.LiveConfig;
import com.tencent.tga.liveplugin.live.activity.bean.ActivityBean;
import com.tencent.tga.liveplugin.live.activity.bean.ActivityModal;
import com.tencent.tga.liveplugin.live.common.ConfigHelper;
import com.tencent.tga.liveplugin.live.common.livecomm.LiveCommViewModel;
import com.tencent.tga.liveplugin.live.treasure.bean.DailyTaskReceivedBean;
import com.tencent.tga.liveplugin.live.treasure.bean.TreasureEntryBean;
import com.tencent.tga.liveplugin.networkutil.retrofit.TGAHttpConsumer;
import com.tencent.tga.liveplugin.networkutil.retrofit.observer.CommonObserver;
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp;
import com.tencent.tga.liveplugin.notch.helper.ThreadUtils;
import com.tencent.tga.liveplugin.openhandler.OpenHandler;
import com.tencent.tga.liveplugin.report.ReportManager;

import java.util.List;

import org.json.JSONObject;

public class TreasureViewModel extends CommViewModel<TreasureModel> {

    public MutableLiveData<TreasureEntryBean> pageLiveData = new MutableLiveData<>();
    public SingleLiveEvent<Void> getActivitySuccessLiveData = new SingleLiveEvent<>();
    public MutableLiveData<List<ActivityModal>> activityLiveData = new MutableLiveData<>();
    /**
     * Held as fields so onCleared can detach the observer. Both stay null when
     * LiveConfig.mLiveContext was null at construction, and onCleared then skips the removal.
     */
    private LiveData<JSONObject> mActivityUpdateLiveData;
    private Observer<JSONObject> mActivityUpdateObserver;
    public TreasureViewModel(Application application, TGARepository repository) {
        super(application, repository);
        if(LiveConfig.mLiveContext != null){
            mActivityUpdateLiveData = ViewModelFetcher.getActivityViewModel(LiveConfig.mLiveContext, LiveCommViewModel.class).activityUpdateLiveData;
            mActivityUpdateObserver = new Observer<JSONObject>() {
                        @Override
                        public void onChanged(@Nullable final JSONObject jsonObject) {
                            // Posted to the UI thread so activityLiveData is read and re-posted
                            // there. An update that arrives before the list has loaded, or a null
                            // payload, is dropped.
                            ThreadUtils.post2UI(() -> {
                                List<ActivityModal> activityModals = activityLiveData.getValue();
                                if (activityModals != null && jsonObject != null) {
                                    mModel.updateActivity(activityModals, jsonObject);
                                    // Re-posting the same list still notifies observers, because
                                    // LiveData does not compare old and new values.
                                    activityLiveData.postValue(activityModals);
                                }
                            });
                        }
                    };
            // observeForever has no lifecycle owner, so only the removeObserver call in onCleared
            // ends this subscription.
            mActivityUpdateLiveData.observeForever(mActivityUpdateObserver);
        }
    }
    public void doAction(ActivityBean.TaskBean taskBean){
        ActivityBean.TaskStatus taskStatus = taskBean.getTaskStatus();
        if (taskStatus == ActivityBean.TaskStatus.PROGRESS) {
            if(!TextUtils.isEmpty(taskBean.subTaskUrl) && taskBean.subTaskUrl.startsWith("liveplugin://")){
                OpenHandler.getInstance().handle(mApplication, taskBean.subTaskUrl);
            }
            // JSONObject.put declares JSONException, hence the catch. A failure only skips the
            // report.
            try{
                JSONObject object = new JSONObject();
                object.put("ActionType", 1);
                object.put("ItemID", 0);
                ReportManager.getInstance().report_UserBehavior(1605, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (taskStatus == ActivityBean.TaskStatus.DONE) {
            getActivityAward(taskBean.activityId, taskBean.subTaskIndex);
        }
    }
    public void fetch() {
        // Nothing is loaded unless the dailytask_switch config is on.
        if(ConfigHelper.getInstance().getConfig("dailytask_switch")){
            getActivityList();
        }
    }
    /**
     * On a response, doOnNext runs before the subscriber, so the model first marks the task
     * claimed in the held list and re-posts it, and only then does onSuccess raise the dialog
     * event. On error only a toast is shown, and the list stays unchanged.
     */
    public void getActivityAward(String activityId, int taskId) {
        mModel.getActivityAward(activityId, taskId).doOnNext(new TGAHttpConsumer<BaseResp<List<DailyTaskReceivedBean>>>() {
            @Override
            protected void onAccept(BaseResp<List<DailyTaskReceivedBean>> t) {
                List<ActivityModal> activityModals = activityLiveData.getValue();
                if (activityModals != null) {
                    mModel.updateTaskStatus(activityModals, activityId, taskId);
                    activityLiveData.postValue(activityModals);
                }
            }
        }).subscribe(new CommonObserver<BaseResp<List<DailyTaskReceivedBean>>>() {
            @Override
            public void onError(int errCode, String msg) {
                postToast("领取失败");
            }

            @Override
            public void onSuccess(BaseResp<List<DailyTaskReceivedBean>> bean) {
                // Only the first received item is passed to the dialog event. An empty list shows
                // nothing.
                if (EmptyChecker.isNotEmpty(bean.data)) {
                    getUC().getShowDialogEvent().setValue(bean.data.get(0));
                }
            }
        });
    }
    public void getActivityList() {
        // A held list means a load already succeeded, so the list is never requested again. Later
        // changes arrive only through updates and claims.
        if(activityLiveData.getValue() != null){
            return;
        }
        mModel.getActivityList().subscribe(new BaseObserver<List<ActivityModal>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(List<ActivityModal> activityModals) {
                // setValue comes before startTimer because startTimer reads activityLiveData and
                // must see this list.
                activityLiveData.setValue(activityModals);
                getActivitySuccessLiveData.postValue(null);
                startTimer();
            }
        });
    }

    public void startTimer() {
        // Passes whatever list is held, which is null if nothing has loaded yet.
        List<ActivityModal> activityModals = activityLiveData.getValue();
        mModel.startTimer(activityModals);
    }

    public void updateTimer() {
        List<ActivityModal> activityModals = activityLiveData.getValue();
        // posted rather than set, so this may be called off the main thread.
        pageLiveData.postValue(mModel.timerUpdate(activityModals));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mActivityUpdateLiveData != null && mActivityUpdateObserver != null) {
            mActivityUpdateLiveData.removeObserver(mActivityUpdateObserver);
        }
    }
}
