/*
 * Links the live screen's lifecycle to a one-second RxJava timer and to the message-box pull, and
 * passes user-action reports and GM commands through to LiveCommModel. onStart subscribes the
 * timer and keeps its Disposable. Each tick is reported to the model and posted to
 * intervalLiveData, and onStop disposes the timer, which posts stopEvent. Pulled messages are
 * split by type into activity updates, saved hotpots, prediction results and badge upgrades, and
 * these go out through LiveData, LiveEventBus or toasts.
 */
package com.tencent.tga.liveplugin.live.common.livecomm;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tga.liveplugin.base.BaseObserver;
import com.tencent.tga.liveplugin.base.aac.BaseViewModel;
import com.tencent.tga.liveplugin.base.aac.SingleLiveEvent;
import com.tencent.tga.liveplugin.base.aac.data.TGARepository;
import com.tencent.tga.liveplugin.base.util.GsonUtil;
import com.tencent.tga.liveplugin.live.LiveEvent;
import com.tencent.tga.liveplugin.live.LivePlayerEvent;
import com.tencent.tga.liveplugin.live.bottom.chat.ChatUitl;
import com.tencent.tga.liveplugin.live.common.ConfigHelper;
import com.tencent.tga.liveplugin.live.common.messagebox.HotpotBean;
import com.tencent.tga.liveplugin.live.common.messagebox.HotpotBeanInSp;
import com.tencent.tga.liveplugin.live.common.messagebox.MessageItem;
import com.tencent.tga.liveplugin.live.common.messagebox.MessageboxBean;
import com.tencent.tga.liveplugin.live.prediction.bean.Prediction;
import com.tencent.tga.liveplugin.live.support.LiveSupportController;
import com.tencent.tga.liveplugin.live.support.bean.MedalUpdateMessage;
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.LoginResp;
import com.tencent.tga.liveplugin.notch.helper.ThreadUtils;

import h.c.a.a;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import org.json.JSONObject;

public class LiveCommViewModel extends BaseViewModel<LiveCommModel> {
    /**
     * Receives the parsed dot_content of tab-1 "activity_center" hotpot messages, set on the UI
     * thread.
     */
    public SingleLiveEvent<JSONObject> activityUpdateLiveData = new SingleLiveEvent<>();

    public LiveCommViewModel(Application application, TGARepository repository) {
        super(application, repository);
    }

    public IntervalLiveData intervalLiveData = new IntervalLiveData();

    /**
     * Fetches one batch of the message box. While the server flags more messages, it chains up to
     * five further pulls through retryTimes.
     */
    public void pullMessageBox() {
        mModel.pullMessageBox().subscribe(new BaseObserver<MessageboxBean>() {
            @Override
            public void onNext(MessageboxBean messageboxBean) {
                // A non-zero result drops the batch and leaves retryTimes untouched.
                if (messageboxBean.getResult() != 0) {
                    return;
                }
                handleMessageBox(messageboxBean.getMessage_list());

                // Example: if every response has is_remain 1, the first pull is followed by five
                // more, for six in all. After that retryTimes stays at 5, so later calls do not
                // chain until a response with is_remain 0 resets it.
                if (messageboxBean.is_remain() == 1 && retryTimes < 5) {
                    pullMessageBox();
                    retryTimes++;
                }
                if (messageboxBean.is_remain() == 0) {
                    retryTimes = 0;
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("pullMessageBox", String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * Handles items in list order inside one try. Any exception, including one from a null list or
     * bad JSON, is printed and ends handling of the remaining items.
     */
    private void handleMessageBox(ArrayList<MessageItem> list) {
        try {
            for (MessageItem messageItem : list) {
                if (messageItem.getMessage_type() == 4003) {
                    HotpotBean hotpotBean = GsonUtil.fromJson(messageItem.getMessage_content(), HotpotBean.class);
                    // The JSONObject is built before the dot_type check, so any malformed
                    // dot_content on a tab-1 item throws into the catch below.
                    if (1 == hotpotBean.getTabid()) {
                        final JSONObject object = new JSONObject(hotpotBean.getDot_content());
                        if (TextUtils.equals("activity_center", hotpotBean.getDot_type())) {
                            // onNext runs on the io thread because pullMessageBox has no
                            // observeOn, so setValue is posted to the UI thread.
                            ThreadUtils.post2UI(() -> {
                                activityUpdateLiveData.setValue(object);
                            });
                        }


                    } else if (5 == hotpotBean.getTabid()) {
                        // Tab-5 hotpots are stored against the current live activity, not shown
                        // straight away.
                        HotpotBeanInSp.Companion.saveHotpot(LivePlayerEvent.Companion.getLiveActivity(), hotpotBean);
                    }
                } else if (messageItem.getMessage_type() == 4004) {
                    a.a("LiveCommViewModel", "4004 content:"+messageItem.getMessage_content());
                    // Type 4004 content is parsed into a Prediction.Result and posted on
                    // "prediction_update" as a Pair tagged 4.
                    Prediction.Result result = GsonUtil.fromJson(messageItem.getMessage_content(), Prediction.Result.class);
                    LiveEventBus.get("prediction_update").post(new Pair(4, result));
                } else if (messageItem.getMessage_type() == 4000) {
                    com.tencent.tlog.b.a("LiveCommViewModel", "4000 new badge obtained " + messageItem.getMessage_content());
                    // Type 4000 items with empty content are skipped. Otherwise the badge icon is
                    // looked up by the key clubid_newlevel, for example "12_3" for club 12 at
                    // level 3.
                    if (!TextUtils.isEmpty(messageItem.getMessage_content())) {
                        MedalUpdateMessage medalUpdateMessage = GsonUtil.fromJson(messageItem.getMessage_content(), MedalUpdateMessage.class);
                        // 没有对应等级的勋章图标或礼物开关关闭时，不再处理后续消息
                        if (TextUtils.isEmpty(ChatUitl.getChatBadgeIcon(medalUpdateMessage.getClubid() + "_" + medalUpdateMessage.getNew_level())) || !ConfigHelper.getInstance().getConfig("gift_switch")) {
                            // This return leaves handleMessageBox entirely, so no later item in
                            // the list is processed.
                            return;
                        }
                        // Upgrades the badge, shows a toast with the club name and new level, and
                        // then broadcasts UPDATE_BADGE, in that order.
                        LiveSupportController.INSTANCE.upgradeBadge(medalUpdateMessage.getClubid(), medalUpdateMessage.getNew_level());
                        TGTToast.showToast("恭喜" + medalUpdateMessage.getClub_name() + "俱乐部勋章升至" + medalUpdateMessage.getNew_level() + "级");
                        LiveEventBus.get("UPDATE_BADGE", LiveEvent.UpgradeBadgeMsg.class).post(new LiveEvent.UpgradeBadgeMsg(medalUpdateMessage));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts chained pulls in the current run of is_remain 1 responses. It is reset only when a
     * response reports is_remain 0.
     */
    private int retryTimes = 0;

    @Override
    public void onStart() {
        super.onStart();
        startGlobalInterval();
    }

    @Override
    public void onStop() {
        // Disposing fires the doOnDispose action, which posts stopEvent.
        stopGlobalInterval();
    }

    /**
     * Holds the timer subscription handed over in onSubscribe, so stopGlobalInterval can dispose
     * it.
     */
    private Disposable disposable;

    private void startGlobalInterval() {
        // Ticks start at 0, one second after subscription, and keep counting until the stream is
        // disposed.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Every tick reaches reportWatchInterval, which only sends a report on
                        // non-zero multiples of 30.
                        mModel.reportWatchInterval(aLong);
                    }
                })
                .doOnDispose(new Action() {
                    @Override
                    public void run() {
                        intervalLiveData.stopEvent.postValue(null);
                    }
                })
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // postValue is used because ticks arrive on the computation scheduler, not
                        // the main thread.
                        intervalLiveData.updateEvent.postValue(aLong);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is saved before startEvent is posted, so a stop after
                        // that point always has something to dispose.
                        disposable = d;
                        intervalLiveData.startEvent.postValue(null);
                    }
                });
    }

    private void stopGlobalInterval() {
        // If onStart never ran, disposable is null and stopping does nothing.
        if(disposable != null) {
            disposable.dispose();
        }
    }


    public void reportAddDanmu(String danmu) {
        mModel.reportAddDanmu(danmu);
    }

    public void reportUserAction(int action_type, JsonObject param) {
        mModel.reportUserAction(action_type, param);
    }

    public Observable<LoginResp> login() {
        return mModel.login();
    }

    /**
     * 清除每日任务数据 GM接口
     */
    public void clearDailyTask() {
        sendGMCmd("cleanUserActivityData");
    }

    public void sendGMCmd(String cmd) {
        // Subscribes with no observer, so the GM response and any error are not handled here.
        mModel.sendGMCmd(cmd).subscribe();
    }
}
