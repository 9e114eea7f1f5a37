package com.tencent.tga.liveplugin.base.aac;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.tencent.tga.liveplugin.base.aac.data.TGARepository;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * View model of the live plugin: owns a model of type M (built from the type argument), the
 * subscriptions to clear, and UI events (toast, dialogs, loading) for its views. Added as a
 * lifecycle observer it gets onStart/onResume/onPause/onStop.
 */
public class BaseViewModel<M extends BaseModel> extends AndroidViewModel implements LifecycleObserver {

    protected Application mApplication;
    protected TGARepository mRepository;
    protected M mModel;

    private CompositeDisposable mCompositeDisposable;
    private UIChangeLiveData mUC;

    public BaseViewModel(@NonNull Application application, TGARepository repository) {
        super(application);
        mApplication = application;
        mRepository = repository;
        mModel = createModel();
        if (mModel != null) {
            mModel.mApplication = application;
        }
    }

    @SuppressWarnings("unchecked")
    private M createModel() {
        Class<?> c = getClass();
        while (c != null && c != BaseViewModel.class) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) t).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseModel.class.isAssignableFrom((Class<?>) arg)) {
                        try {
                            return (M) ((Class<?>) arg).newInstance();
                        } catch (Exception e) {
                            throw new RuntimeException("cannot create model " + arg, e);
                        }
                    }
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }

    public UIChangeLiveData getUC() {
        if (mUC == null) {
            mUC = new UIChangeLiveData();
        }
        return mUC;
    }

    public void postToast(String message) {
        getUC().getShowToastEvent().postValue(new ToastBody(message));
    }

    protected void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /** A toast message that the observing view shows with its own context. */
    public static class ToastBody {
        public final String message;

        public ToastBody(String message) {
            this.message = message;
        }

        public void show(Context context) {
            if (context != null && message != null && !message.isEmpty()) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** UI events a view model sends to its views. */
    public static class UIChangeLiveData {
        private final SingleLiveEvent<ToastBody> showToastEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Object> showDialogEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> dismissDialogEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> finishEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Boolean> onLoadingEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Boolean> onEnableEvent = new SingleLiveEvent<>();

        public SingleLiveEvent<ToastBody> getShowToastEvent() {
            return showToastEvent;
        }

        public SingleLiveEvent<Object> getShowDialogEvent() {
            return showDialogEvent;
        }

        public SingleLiveEvent<Void> getDismissDialogEvent() {
            return dismissDialogEvent;
        }

        public SingleLiveEvent<Void> getFinishEvent() {
            return finishEvent;
        }

        public SingleLiveEvent<Boolean> getOnLoadingEvent() {
            return onLoadingEvent;
        }

        public SingleLiveEvent<Boolean> getOnEnableEvent() {
            return onEnableEvent;
        }
    }
}
