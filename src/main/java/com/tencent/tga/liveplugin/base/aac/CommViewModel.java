package com.tencent.tga.liveplugin.base.aac;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.tga.liveplugin.base.aac.data.TGARepository;

/**
 * View model of a live-room page part; its view hands over its lifecycle owner through
 * initObservers so the model can observe shared data for as long as the view lives.
 */
public class CommViewModel<M extends BaseModel> extends BaseViewModel<M> {

    public CommViewModel(@NonNull Application application, TGARepository repository) {
        super(application, repository);
    }

    public void initObservers(@NonNull LifecycleOwner lifecycleOwner) {
    }
}
