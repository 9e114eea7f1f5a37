package com.tencent.tga.liveplugin.base.aac;

import android.app.Application;

import com.tencent.tga.liveplugin.base.aac.data.TGARepository;
import com.tencent.tga.liveplugin.networkutil.retrofit.RetrofitClient;

/**
 * Data side of a view model: reaches the services through the shared repository.
 */
public class BaseModel {

    protected TGARepository mRepository = TGARepository.getInstance();

    /** The application of the view model that created this model; set right after creation. */
    protected Application mApplication;

    protected <T> T createHttpService(Class<T> service) {
        return RetrofitClient.getInstance().create(service);
    }
}
