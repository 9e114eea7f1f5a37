/*
 * Carries a prepared batch of reports as the request parameters of the batch-report command. The
 * constructor copies the given map into its own, so a null or empty map leaves the request with no
 * parameters.
 */
package com.tencent.gamehelper.ugc;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class UGCBatchReportScene extends BaseNetScene {

    private static final String TAG = "UGCBatchReportScene";
    private Map<String, Object> params = new HashMap<>();

    public UGCBatchReportScene(Map<String, Object> params){
        if(params != null && params.size() != 0){
            this.params.putAll(params);
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return  params;
    }

    @Override
    public String getSceneCmd() {
        return "/ugc/batchreport";
    }
}
