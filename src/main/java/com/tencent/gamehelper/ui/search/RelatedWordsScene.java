/*
 * Network request for the associated words of a keyword. It sends the user id and keyword, plus an
 * optional type, to the association command. The response is handed back together with the keyword
 * it was made for. Callers set the callback through setKeyWordCallBack before running the scene.
 */
package com.tencent.gamehelper.ui.search;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RelatedWordsScene extends BaseNetScene {
    private Map<String,Object> params = new HashMap<String,Object>();
    private onKeyWordCallback mKeyWordCallback;
    private String mKeyword;
    public RelatedWordsScene(String keyword){
        params.put("userId", AccountMgr.getInstance().getMyselfUserId());
        params.put("keyword", keyword);
        mKeyword = keyword;
    }

    @Override
    public String getSceneCmd() {
        return "/search/associationalword";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    public void setKeyWordCallBack(onKeyWordCallback keyWordCallback) {
        mKeyWordCallback = keyWordCallback;
        // Wraps the keyword callback in the base callback so each response carries mKeyword,
        // letting the receiver discard answers for keywords it no longer shows.
        super.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errorType, String errorMsg, JSONObject data, Object extra) {
                if (mKeyWordCallback != null) {
                    mKeyWordCallback.onKeyWordCallback(errCode, errorType, errorMsg, data, extra, mKeyword);
                }
            }
        });
    }

    /**
     * Same as the one-argument constructor, but also sends the given string as the type parameter.
     */
    public RelatedWordsScene(String keyword, String newInvokeWords){//带type参数的构造函数
        params.put("userId", AccountMgr.getInstance().getMyselfUserId());
        params.put("keyword", keyword);
        params.put("type", newInvokeWords);
        mKeyword = keyword;
    }


    public interface onKeyWordCallback {
        void onKeyWordCallback(int errCode, int errorType, String errorMsg, JSONObject data, Object extra, String keWord);
    }

}
