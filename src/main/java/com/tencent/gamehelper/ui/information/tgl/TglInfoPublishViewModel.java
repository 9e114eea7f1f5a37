/*
 * Backs the article publishing screen: it uploads media files, fetches the tag tree and
 * contribution activities, checks whether the author may sell goods, and submits the finished
 * article. Every request method creates its own MutableLiveData, starts a scene or upload, and
 * returns that LiveData at once; the network or upload callback later fills it with postValue, so
 * observers see loading, success, nothing or error states. Uploads and publishing share state: a
 * successful upload stores its access URL in mVideoUrl or mVideoCoverUrl, and
 * publishTGLInformation reads both fields when it builds its request, so uploads must finish
 * before publishing, and resetData clears them between drafts.
 */
package com.tencent.gamehelper.ui.information.tgl;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.gamehelper.cos.CosUploadManager;
import com.tencent.gamehelper.cos.IUploadFileListener;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetTGLAllTags;
import com.tencent.gamehelper.netscene.PushTglArticleScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TglInfoPublishViewModel extends AndroidViewModel {
    private static final String TAG = "TglInfoPublishViewModel";
    /**
     * Access URLs from the most recent successful uploads, written by the upload callback and read
     * by publishTGLInformation; both stay null until an upload succeeds and go back to null after
     * resetData.
     */
    private String mVideoCoverUrl;
    private String mVideoUrl;
    /**
     * Read from the account manager once, when the ViewModel is constructed, and turned into a
     * string by concatenation; a later account change does not update this instance.
     */
    private String mUserId = "" + AccountMgr.getInstance().getMyselfUserId();

    public TglInfoPublishViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Clears both uploaded URLs so a new draft does not publish media left over from an earlier
     * upload.
     */
    public void resetData() {
        mVideoUrl = null;
        mVideoCoverUrl = null;
    }

    /**
     * Sends the article with whatever video and cover URLs are stored at the moment of the call,
     * plus the activity JSON from buildActivityObj, which is null when no activity is chosen. The
     * returned LiveData receives success with no payload, or error carrying the server message.
     */
    public MutableLiveData<DataResource> publishTGLInformation(String title, String content,
                                                               long momentId, String type, String momentCommonArgs,
                                                               ContributionActivityBean activityBean, String tag,
                                                               String brokerId, int period, String marketId) {
        MutableLiveData<DataResource> data = new MutableLiveData<>();
        b.a(TAG, "momentArgs = " + momentCommonArgs);

        PushTglArticleScene netScene = new PushTglArticleScene(mUserId, title, content,
                mVideoUrl, mVideoCoverUrl, momentId, type, momentCommonArgs, buildActivityObj(activityBean),
                tag, brokerId, period, marketId);
        netScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int result, int returnCode, String returnMsg, JSONObject jsonObject, Object extra) {
                b.a(TAG, "result = " + result + " returnCode = " + returnCode
                + " returnMsg = " + returnMsg);
                // Both the transport result and the server return code must be zero to count as
                // success; if either is non-zero, an error is reported.
                if (result == 0 && returnCode == 0) {
                    data.postValue(DataResource.success(null));
                } else {
                    data.postValue(DataResource.error(returnMsg, null));
                }
            }
        });
        SceneCenter.getInstance().doScene(netScene);

        return data;
    }

    /**
     * Asks the server whether the current author may sell goods. A success with a data object
     * posts the boolean; a success without a body or data object posts nothing; a failed request
     * posts no value.
     */
    public MutableLiveData<DataResource<Boolean>> canSellGoods() {
        MutableLiveData<DataResource<Boolean>> sellGoods = new MutableLiveData<>();
        CheckAuthorPermissionScene netScene = new CheckAuthorPermissionScene();
        SceneCenter.getInstance().doScene(netScene, new INetSceneCallback() {
            @Override
            public void onNetEnd(int result, int returnCode, String returnMsg, JSONObject jsonObject, Object extra) {
                if (result == 0 && returnCode == 0) {
                    if (jsonObject == null) {
                        sellGoods.postValue(DataResource.nothing(null));
                        return;
                    }
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj != null) {
                        // optInt yields 0 when the field is absent, so only an explicit 1 grants
                        // permission: 1 gives true, while 0 or a missing field gives false.
                        boolean canSell = dataObj.optInt("canSellGoods") == 1;
                        // The answer is also written to config under a key built by getUserIdKey,
                        // so the last known permission is kept there as well as being posted.
                        ConfigManager.getInstance().putBooleanConfig(AccountMgr.getInstance().getUserIdKey("PERMISSION_HAS_SALE"), canSell);
                        sellGoods.postValue(DataResource.success(canSell));
                    } else {
                        sellGoods.postValue(DataResource.nothing(null));
                    }
                }
            }
        });
        return sellGoods;
    }

    /**
     * Uploads one media file through the shared upload manager and reports on the returned
     * LiveData: loading first, then loading with a percentage as bytes go out, then success with
     * the access URL or error with an empty message.
     */
    public MutableLiveData<DataResource<String>> uploadFile(UploadFile mediaFile) {
        MutableLiveData<DataResource<String>> data = new MutableLiveData<>();
        data.postValue(DataResource.loading(null));
        CosUploadManager.getInstance().uploadFile(mediaFile, new IUploadFileListener() {
            @Override
            public void onSuccess(CosXmlResult cosXmlResult) {
                // A fileType of 1 stores the URL as the video URL and any other type stores it as
                // the cover URL, so uploading a second file of the same kind replaces the earlier
                // URL.
                if (mediaFile.fileType == 1) {
                    mVideoUrl = cosXmlResult.accessUrl;
                } else {
                    mVideoCoverUrl = cosXmlResult.accessUrl;
                }
                data.postValue(DataResource.success(cosXmlResult.accessUrl));
            }

            @Override
            public void onFailed() {
                data.postValue(DataResource.error("", null));
            }

            @Override
            public void onProgress(long progress, long max) {
                // The percentage is computed as a double and then truncated: 512 of 2048 bytes
                // gives 25, and 2047 of 2048 gives 99.
                int value = (int) (progress * 100.0 / max);
                b.a(TAG,"onProgress progress = " + value);
                data.postValue(DataResource.loading(null, value));
            }

            // Cancelling posts nothing, so the LiveData keeps the last loading value it received.
            @Override
            public void onCancel() {

            }
        });
        return data;
    }

    /**
     * Cancel, pause and resume act on the singleton upload manager itself, not on a particular
     * LiveData returned by uploadFile; resume passes back the manager's boolean answer.
     */
    public void cancelUploadFile() {
        CosUploadManager.getInstance().cancel();
    }

    public void pauseUploadFile() {
        CosUploadManager.getInstance().pause();
    }

    public boolean resumeUploadFile() {
        return CosUploadManager.getInstance().resume();
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getVideoCoverUrl() {
        return mVideoCoverUrl;
    }

    /**
     * Wraps the chosen activity's id and name, together with the current user id, in an inner
     * object stored under the key hpjy. Returns null when no activity is given or when building
     * the JSON throws, and that null is passed to the publish scene unchanged.
     */
    private JSONObject buildActivityObj(ContributionActivityBean activityBean) {
        JSONObject jsonObject = null;
        if (activityBean != null) {
            try {
                jsonObject = new JSONObject();
                JSONObject activityObj = new JSONObject();
                activityObj.put("uuid", AccountMgr.getInstance().getMyselfUserId());
                activityObj.put("activityId", activityBean.getActivityId());
                activityObj.put("activityName", activityBean.getActivityName());
                jsonObject.put("hpjy", activityObj);
            } catch (Exception e) {
                jsonObject = null;
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Fetches the full tag tree. A non-empty data array posts success with the parsed tags; a
     * missing body, missing array or empty array posts nothing; a failed request posts error with
     * the server message.
     */
    public MutableLiveData<DataResource<ArrayList<TagItem>>> getTGLAllTags() {
        MutableLiveData<DataResource<ArrayList<TagItem>>> data = new MutableLiveData<>();
        BaseNetScene getAllTagsScene = new GetTGLAllTags();
        getAllTagsScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int result, int returnCode, String returnMsg, JSONObject jsonObject, Object extra) {
                b.d(TAG, "result =" + result + "returnCode = " + returnCode +
                " returnMsg =" + returnMsg);
                if (result == 0 && returnCode == 0){
                    if (jsonObject != null) {
                        JSONArray tagArray = jsonObject.optJSONArray("data");
                        if (tagArray != null && tagArray.length() > 0){
                            ArrayList<TagItem> tagItems = parseTagData(tagArray);
                            data.postValue(DataResource.success(tagItems));
                            return;
                        }
                    }
                    DataResource<ArrayList<TagItem>> nothingDataResource = DataResource.nothing(null);
                    data.postValue(nothingDataResource);
                } else {
                    DataResource<ArrayList<TagItem>> errorDataResource = DataResource.error(returnMsg,null);
                    data.postValue(errorDataResource);
                }
            }
        });
       SceneCenter.getInstance().doScene(getAllTagsScene);
        return data;
    }

    /**
     * Turns each top-level array entry into a TagItem with id and name, then lets parseChildTag
     * fill in its descendants; the list keeps the server's order.
     */
    private ArrayList<TagItem> parseTagData(JSONArray jsonArray) {
        ArrayList<TagItem> tagItems = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            TagItem item = new TagItem();
            JSONObject itemJsonObject = jsonArray.optJSONObject(i);
            item.id = itemJsonObject.optInt("id");
            item.name = itemJsonObject.optString("name");
            parseChildTag(item, itemJsonObject);
            tagItems.add(item);
        }
        return tagItems;
    }

    /**
     * Reads the children array recursively, at any depth. tagChildItems is created only when at
     * least one child exists, so a leaf keeps a null child list rather than an empty one.
     */
    private void parseChildTag(TagItem tagItem, JSONObject itemJsonObject) {
        JSONArray jsonArray = itemJsonObject.optJSONArray("children");
        if (jsonArray != null && jsonArray.length() > 0) {
            tagItem.tagChildItems = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                TagItem item = new TagItem();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                item.id = jsonObject.optInt("id");
                item.name = jsonObject.optString("name");
                parseChildTag(item, jsonObject);
                tagItem.tagChildItems.add(item);
            }
        }
    }

    /**
     * Loads the contribution activity list and maps each entry to a ContributionActivityBean. A
     * missing body or missing data array posts nothing, while an empty array posts success with an
     * empty list.
     */
    public MutableLiveData<DataResource<ArrayList<ContributionActivityBean>>> getActivityData(int pageNo) {
        MutableLiveData<DataResource<ArrayList<ContributionActivityBean>>> data = new MutableLiveData<>();
        GetActivityListScene activityListScene = new GetActivityListScene();
        SceneCenter.getInstance().doScene(activityListScene, new INetSceneCallback() {
            @Override
            public void onNetEnd(int result, int returnCode, String returnMsg, JSONObject jsonObject, Object extra) {
                if (result == 0 && returnCode == 0) {
                    if (jsonObject == null) {
                        data.postValue(DataResource.nothing(null));
                        return;
                    }
                    JSONArray dataRecord = jsonObject.optJSONArray("data");
                    if (dataRecord == null) {
                        data.postValue(DataResource.nothing(null));
                        return;
                    }
                    try {
                        int size = dataRecord.length(); //获取json数组中的数据个数
                        ArrayList<ContributionActivityBean> activityBeans = new ArrayList<>();
                        for (int i = 0; i < size; i++) //逐个读取json数组中的数据
                        {
                            JSONObject item = dataRecord.optJSONObject(i);
                            // Entries that are not JSON objects are skipped instead of failing the
                            // whole list.
                            if (item != null) {
                                ContributionActivityBean activityBean = new ContributionActivityBean(item.optInt("activityId"));
                                activityBean.setActivityName(item.optString("activityName"));
                                activityBean.setDocId(item.optLong("docId"));
                                activityBean.setStartTime(item.optLong("startTime"));
                                activityBean.setEndTime(item.optLong("endTime"));
                                activityBean.setPublishTime(item.optLong("publishTime"));
                                activityBeans.add(activityBean);
                            }
                        }
                        data.postValue(DataResource.success(activityBeans));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return data;
    }

}
