package com.tencent.tga.liveplugin.base.aac;

import com.tencent.tga.liveplugin.base.aac.data.TGARepository;
import com.tencent.tga.liveplugin.networkutil.retrofit.RetrofitClient;

/**
 * Data side of a view model: reaches the services through the shared repository.
 */
public class BaseModel {

    protected TGARepository mRepository = TGARepository.getInstance();

    protected <T> T createHttpService(Class<T> service) {
        return RetrofitClient.getInstance().create(service);
    }
}
