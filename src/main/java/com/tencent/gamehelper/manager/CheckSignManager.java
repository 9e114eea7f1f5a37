/*
 * Obtains upload signatures for a list of files by sending their destination paths in one sign
 * request. It writes the returned sign, expiry, bucket and app id back onto the same UploadFile
 * objects. updateListSign builds the request body and callback, then picks one of two
 * getMomentSign overloads, which build a GetMomentSignScene and run it through SceneCenter. The
 * listener is called from a new background thread once the scene reports its end.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetMomentSignScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckSignManager {
    private static volatile CheckSignManager instance;

    public static CheckSignManager getInstance() {
        if (instance == null) {
            synchronized (CheckSignManager.class) {
                if (instance == null) {
                    instance = new CheckSignManager();
                }
            }
        }
        return instance;
    }

    /**
     * Request without explicit account fields, used when newScene is true.
     */
    private void getMomentSign(String requestNo, int part, int type, INetSceneCallback callback, String fileJson) {
        BaseNetScene netScene = new GetMomentSignScene(requestNo, part, type, fileJson);
        netScene.setCallback(callback);
        SceneCenter.getInstance().doScene(netScene);
    }

    public interface UpdateSignListener{
        void Success(List<UploadFile> uploadFiles,String appId);
        void onFailed(String msg);
    }

    /**
     * Shortcut that uses the default scene and empty account fields.
     */
    public void updateListSign(List<UploadFile> uploadFiles, String requestNo, int part, int type, UpdateSignListener listener){
        updateListSign(uploadFiles,requestNo,part,type,true,"","","","",listener);
    }

    /**
     * A null listener skips the request entirely. A null or empty list fails at once on the
     * calling thread. A non-empty list reports its outcome from the scene callback on a separate
     * thread.
     */
    public void updateListSign(List<UploadFile> uploadFiles, String requestNo, int part, int type,boolean newScene,String authToken,String userId,String platId,String areaId, UpdateSignListener listener){
        if (listener == null) {
            return;
        }
        if (uploadFiles != null && uploadFiles.size() > 0) {
            JSONObject postJson = new JSONObject();
            for(int i=0 ;i<uploadFiles.size(); i++) {
                UploadFile uploadFile = uploadFiles.get(i);
                try {
                    // Keys are 1-based positions as strings, e.g. three files give
                    // {"1":p1,"2":p2,"3":p3}. The reply's signList is read with the same keys to
                    // map signatures back to files by index.
                    postJson.put("" + (i + 1), uploadFile.destPath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String fileJson = postJson.toString();
            INetSceneCallback netSceneCallback = new INetSceneCallback() {
                @Override
                public void onNetEnd(final int code, int result, String message, final JSONObject js, Object args) {
                    // Result handling and listener calls run on a freshly started thread, so
                    // listeners that touch views must switch to the UI thread themselves.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Both the transport code and the server result must be 0; otherwise
                            // the server message goes to onFailed.
                            if (code == 0 && result == 0) {
                                String appId ="";
                                if (js != null) {
                                    JSONObject data = js.optJSONObject("data");
                                    if (data != null) {
                                        for(int i=0 ;i<uploadFiles.size(); i++) {
                                            UploadFile uploadFile = uploadFiles.get(i);
                                            JSONObject signList = data.optJSONObject("signList");
                                            if(signList != null){
                                                JSONObject signObj = signList.optJSONObject("" + (i + 1));
                                                // A file with no matching signList entry keeps its
                                                // previous sign and expired values.
                                                if(signObj != null){
                                                    uploadFile.sign = signObj.optString("sign");
                                                    uploadFile.expired = signObj.optInt("expired");
                                                }
                                            }
                                            // appId and bucket are read from data once per file,
                                            // so every file gets the same bucket, and the appId
                                            // passed to Success is the last one read.
                                            appId = data.optString("appId");
                                            uploadFile.bucket =  data.optString("bucket");
                                        }
                                    }
                                }
                                // Also reached when the reply has no data object; the files are
                                // then returned unchanged with an empty appId.
                                listener.Success(uploadFiles,appId);
                            } else {
                                listener.onFailed(message);
                            }
                        }
                    }).start();

                }
            };
            if(newScene){
                getMomentSign(requestNo, part, type, netSceneCallback, fileJson);
            }else{
                // Sends the caller's auth token, user, platform and area ids with the request
                // instead of using the default scene.
                getMomentSign(requestNo, part, type, authToken, userId, platId, areaId, fileJson, netSceneCallback);
            }

        } else {
            listener.onFailed("图片数列为空");
        }
    }

    private void getMomentSign(String requestNo, int part, int type, String authToken, String userId, String platId, String areaId,String fileJson,INetSceneCallback callback) {
        BaseNetScene netScene = new GetMomentSignScene(requestNo, part, type,authToken,userId,platId,areaId,fileJson);
        netScene.setCallback(callback);
        SceneCenter.getInstance().doScene(netScene);
    }
}
