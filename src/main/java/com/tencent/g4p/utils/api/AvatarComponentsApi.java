/*
 * Declares a Retrofit POST call that sends a batch avatar request body to
 * /user/batchgetavatarcomponents and returns a Result-wrapped response.
 */
package com.tencent.g4p.utils.api;

import com.tencent.gamehelper.manager.AvatarManager;
import com.tencent.netlib.common.Result;

public interface AvatarComponentsApi {
    @retrofit2.http.POST("/user/batchgetavatarcomponents")
    retrofit2.Call<Result<AvatarManager.BatchAvatarInfoResponse>> batchGetAvatarComponents(@retrofit2.http.Body AvatarManager.BatchAvatarInfoRequest batchAvatarInfoRequest);
}
