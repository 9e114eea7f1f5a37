/*
 * Shows two ways of making a server request in this app: an older scene object that reports
 * through a raw JSON callback, and a newer typed API interface whose calls are queued and answer
 * with a parsed response object. The activity itself only inflates its layout in onCreate, and
 * each request style sits in its own private method.
 */
package com.tencent.netlib.demo;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.SetStrangerMessageBox;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;
import com.tencent.netlib.demo.bean.CalendarRequest;
import com.tencent.netlib.demo.bean.CalendarResponse;

import org.json.JSONObject;

public class NetWorkTestActivity extends AppCompatActivity {

    //旧接口实现
    private void oldSceneApi() {
        BaseNetScene scene = new SetStrangerMessageBox(1);
        // The callback counts a request as successful only when both errType and errCode are 0;
        // any other pair, or a null data object, is dropped without logging.
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object param) {
                if (errType == 0 && errCode == 0) {
                    if (data != null) {
                        // optInt yields 0 when the key is absent or not numeric, so a missing
                        // field logs the same 0 as a real zero.
                        final int strangerMessageBox = data.optInt("strangerMessageBox");
                        // The value is captured in a final local so the runnable handed to
                        // ThreadPool.runUITask can read it.
                        ThreadPool.runUITask(new Runnable() {
                            @Override
                            public void run() {
                                Log.w("NetWorkTestActivity", "strangerMessageBox : " + strangerMessageBox);
                            }
                        });
                    }
                }
            }
        });
        // The callback is attached before the scene is handed to SceneCenter, so it is already in
        // place when the reply arrives.
        SceneCenter.getInstance().doGetScene(scene);
    }

    //新接口实现
    private void getCalendarApi() {
        CalendarRequest request = new CalendarRequest("xxxxx");
        // createApi supplies an implementation of GameHelperApi; enqueue sends the request
        // asynchronously and ends in either onSuccessful with a Result wrapping the
        // CalendarResponse or onFail with an integer code.
        DataApiService.INSTANCE.createApi(GameHelperApi.class).getCalendar(request).enqueue(new NetCallback<CalendarResponse>() {
            @Override
            public void onSuccessful(Result<CalendarResponse> result) {
                CalendarResponse data = result.getData();
            }

            @Override
            public void onFail(int code) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_test);
    }
}
