/*
 * Keeps the full activity list and the H5 entrance activity, meaning the list entry with
 * activityType 32, as LiveData for the entrance view. updateData loads the list once through the
 * model, and doOnDataNext then stores it and derives the entrance. Later pushes from
 * LiveCommViewModel's activityUpdateLiveData go to doOnDataChanged, which lets the model merge
 * them into the existing list in place and derives the entrance again. On each entrance emission
 * the view calls the public getters to pick the link, image and red-dot state.
 */
package com.tencent.tga.liveplugin.live.activity.h5activity;

import android.app.Application;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.mars.xlog.Log;
import com.tencent.tga.liveplugin.base.BaseObserver;
import com.tencent.tga.liveplugin.base.aac.CommViewModel;
import com.tencent.tga.liveplugin.base.aac.ViewModelFetcher;
import com.tencent.tga.liveplugin.base.aac.data.TGARepository;
import com.tencent.tga.liveplugin.live.LiveConfig;
import com.tencent.tga.liveplugin.live.activity.bean.ActivityModal;
import com.tencent.tga.liveplugin.live.common.livecomm.LiveCommViewModel;

import java.util.List;

import org.json.JSONObject;

public class ActivityPlatformH5ViewModal extends CommViewModel<ActivityPlatformH5Model> {

    private static final String TAG = "ActivityPlatformH5ViewModal";

    /**
     * Holds the type-32 entry, or null when the list has none.
     */
    public MutableLiveData<ActivityPlatformH5Modal> mEntranceLiveData = new MutableLiveData<>();
    public MutableLiveData<List<ActivityModal>> activityLiveData = new MutableLiveData<>();
    private LiveCommViewModel mCommViewModel;
    private Observer<JSONObject> mActivityUpdateObserver;

    public ActivityPlatformH5ViewModal(Application application, TGARepository repository) {
        super(application, repository);
        // Live updates are wired only when LiveConfig.mLiveContext is set at construction;
        // otherwise mCommViewModel stays null and only the initial load fills the list.
        FragmentActivity liveContext = LiveConfig.mLiveContext;
        if (liveContext != null) {
            mCommViewModel = ViewModelFetcher.getActivityViewModel(liveContext,
                    LiveCommViewModel.class);
            // observeForever: this observer stays registered until this view model is cleared.
            mActivityUpdateObserver = new Observer<JSONObject>() {
                @Override
                public void onChanged(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        Log.e(TAG, "before dataChanged " + jsonObject.toString());
                    }
                    doOnDataChanged(jsonObject);
                }
            };
            mCommViewModel.activityUpdateLiveData.observeForever(mActivityUpdateObserver);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mCommViewModel != null) {
            mCommViewModel.activityUpdateLiveData.removeObserver(mActivityUpdateObserver);
        }
    }

    private void doOnDataChanged(JSONObject object) {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (object != null) {
                    Log.e(TAG, "dataChanged " + object.toString());
                }
                List<ActivityModal> oldList = activityLiveData.getValue();
                ActivityPlatformH5Modal modal = mEntranceLiveData.getValue();
                // Updates that arrive before the initial list is loaded are dropped, not queued.
                if (oldList == null || object == null)
                    return;
                // The model changes the existing list object, so the same list is posted again to
                // notify observers.
                mModel.updateActivity(oldList, object);
                activityLiveData.postValue(oldList);
                boolean h5ActivityExists = false;
                for (int i = 0; i < oldList.size(); i++) {
                    ActivityModal activityModal = oldList.get(i);
                    if (activityModal != null) {
                        // Type-32 entries must be ActivityPlatformH5Modal instances or the cast
                        // throws. When there are several, each one is posted; postValue calls made
                        // before the main thread delivers are merged, so observers usually see
                        // only the last.
                        if (activityModal.activityBean.activityType == 32) {
                            h5ActivityExists = true;
                            mEntranceLiveData.postValue((ActivityPlatformH5Modal) activityModal);
                        }
                    }
                }
                // Posting null makes the entrance view hide itself.
                if (!h5ActivityExists) {
                    mEntranceLiveData.postValue(null);
                }
            }
        });
    }

    private void doOnDataNext(List<ActivityModal> activityModals) {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "dataNext ");
                // setValue runs before the entrance is posted, so needShowRedDot, called from the
                // entrance observer, finds the list already set.
                activityLiveData.setValue(activityModals);
                boolean h5ActivityExists = false;
                for (int i = 0; i < activityModals.size(); i++) {
                    ActivityModal activityModal = activityModals.get(i);
                    if (activityModal != null) {
                        if (activityModal.activityBean.activityType == 32) {
                            h5ActivityExists = true;
                            mEntranceLiveData.postValue((ActivityPlatformH5Modal) activityModal);
                        }
                    }
                }
                if (!h5ActivityExists) {
                    mEntranceLiveData.postValue(null);
                }
            }
        });
    }


    ///////对外提供的接口////////
    public String getEntranceImageUrl(ActivityPlatformH5Modal modal) {
        // Returns an empty string for a null modal, otherwise the bean's activityBackground, which
        // may itself be null.
        String url = "";
        if (modal != null) {
            url = modal.activityBean.activityBackground;
        }
        return url;
    }

    public String getLinkUrl(ActivityPlatformH5Modal modal) {
        String url = "";
        if (modal != null) {
            url = modal.activityBean.activityUrl;
        }
        return url;
    }

    /**
     * The H5 activity's param1 holds the id of another activity in the list, and that activity's
     * state drives the dot. The list must already be set, and the order in doOnDataNext ensures
     * this for entrance emissions.
     */
    public boolean needShowRedDot(ActivityPlatformH5Modal modal) {
        if (modal == null) {
            return false;
        }
        String param1 = modal.activityBean.param1;
        ActivityModal subActivity = null;
        List<ActivityModal> allActivities = activityLiveData.getValue();
        for (int i=0;i< allActivities.size(); i++) {
            ActivityModal oneActivity = allActivities.get(i);
            if (oneActivity != null) {
                if (TextUtils.equals(oneActivity.activityBean.id, param1)) {
                    subActivity = oneActivity;
                    break;
                }
            }
        }

        if (subActivity == null) {
            Log.e(TAG, "TGAH5Activity reddot is false, cause subActivity is null");
            return false;
        }

        // This runs before the checks, so getRedpointStatue reads a click time stored just now
        // rather than the earlier one.
        subActivity.activityClicked(); //记录点击状态

        JSONObject attr = subActivity.activityBean.commAttrObj;
        if (attr != null) {
            // Any positive lotteryReddot decides the result before task statuses are looked at,
            // e.g. 2 gives true; a missing key reads as 0.
            int lotteryReddot = attr.optInt("lotteryReddot");
            if (lotteryReddot > 0) {
                Log.e(TAG, "TGAH5Activity reddot is true, cause lotteryReddot > 0");
                return true;
            }
        }

        boolean status = subActivity.getRedpointStatue();
        if (status) {
            Log.e(TAG, "TGAH5Activity reddot is true, cause subTask is DONE");
            return true;
        }

        Log.e(TAG, "TGAH5Activity reddot is false, in else-cases");
        return false;
    }

    public void updateData() {
        // While activityLiveData holds a list, calls do nothing, and later changes arrive through
        // the update observer instead.
        if (activityLiveData.getValue() == null) {
            mModel.getActivityList().subscribe(new BaseObserver<List<ActivityModal>>() {
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(List<ActivityModal> activityModals) {
                    synchronized (mEntranceLiveData) {
                        doOnDataNext(activityModals);
                    }
                }
            });
        }
    }
}
