/*
 * Fetches the followed and recommended streamer lists through a network scene and publishes them
 * to the UI as a map keyed by FollowLiveListAdapter's list constants. setParam must run before
 * loadAnchorListFromNet, because the request and every parsed bean read mChannel. A load publishes
 * loading synchronously with setValue. The scene callback then posts success, nothing or error
 * with postValue. On success, followed streamers are split by isOpen into live and offline lists,
 * and each bean is tagged with the channel, game and role.
 */
package com.tencent.gamehelper.live;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetFollowOrRecoAnchorListScene;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowLiveListViewModel extends AndroidViewModel {

    /**
     * A new map is built for each successful response and handed to the LiveData, so the UI holds
     * that instance rather than one later mutated.
     */
    private HashMap<Integer,ArrayList<InformationBean>> myFollowedListData=new HashMap<>();

    private MutableLiveData<DataResource<HashMap<Integer,ArrayList<InformationBean>>>> mLiveMyFollowAnchorListData=new MutableLiveData<>();

    private Channel mChannel;
    private int mGameId;
    private long mRoleId;
    private int mPos1;
    private int mPos2;

    public FollowLiveListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Synchronized, so overlapping responses build and post their maps one at a time. A null
     * response, or one without a data object, posts nothing instead of success.
     */
    private synchronized  void handleInformationSuccessResult(JSONObject jsonData) {
        if (jsonData == null) {
            mLiveMyFollowAnchorListData.postValue(DataResource.nothing(null));
            return;
        }
        JSONObject data = jsonData.optJSONObject("data");
        if (data == null) {
            mLiveMyFollowAnchorListData.postValue(DataResource.nothing(null));
            return;
        }
        // Replaced before parsing so a list missing from this response does not keep the previous
        // one. A new map instance is posted every time.
        myFollowedListData = new HashMap<>();
        parseFollowedAnchorList(data);
        parseRecommendAnchorList(data);
        mLiveMyFollowAnchorListData.postValue(DataResource.success(myFollowedListData,false));
    }

    /**
     * Puts both follow keys only when totalNums is positive. Otherwise both are absent and the
     * adapter treats the user as following no one. A missing follows object gives 0, and a missing
     * totalNums gives -1.
     */
    private void parseFollowedAnchorList(JSONObject data) {
        ArrayList<InformationBean> anchorLiveListDatas=new ArrayList<>();
        ArrayList<InformationBean> anchorUnLiveListDatas=new ArrayList<>();
        JSONObject followList = data.optJSONObject("follows");
        int totalNums = (followList != null ? followList.optInt("totalNums", -1) : 0);
        if (totalNums > 0) {
            JSONArray lists = followList.optJSONArray("list");
            int len = lists.length();
            for (int i = 0; i < len; i++) {
                JSONObject realValue = lists.optJSONObject(i);
                InformationBean info = new InformationBean(realValue);
                info.f_type = InfoItem.getType(mChannel, info);
                info.f_belongToColumnId = 0;
                info.f_channelId = mChannel.channelId;
                info.f_gameId = mGameId;
                info.f_roleId = mRoleId;
                // Streamers with isOpen other than 1 or 0 go in neither list. For example, values
                // 1, 0, 1 and 2 give 2 live, 1 offline, and one dropped.
                if(info.isOpen==1){
                    //在线主播，添加到直播列表，未在线主播，添加到非直播列表
                    anchorLiveListDatas.add(info);
                }else if(info.isOpen==0){
                    anchorUnLiveListDatas.add(info);
                }
            }
            // Both keys are written even if one list is empty, which the adapter then shows as
            // that group's empty tip.
            myFollowedListData.put(FollowLiveListAdapter.FOLLOW_AUCHOR_LIST_ITEM,anchorLiveListDatas);
            myFollowedListData.put(FollowLiveListAdapter.NO_LINE_AUCHOR_LIST_ITEM,anchorUnLiveListDatas);
        }
    }

    /**
     * Reads recoData the same way as follows, but puts everything into one recommendation list
     * with no isOpen split.
     */
    private void parseRecommendAnchorList(JSONObject data) {
        ArrayList<InformationBean> anchorRecommendListDatas=new ArrayList<>();
        JSONObject recommendList = data.optJSONObject("recoData");
        if(recommendList!=null){
            int totalNums = recommendList.optInt("totalNums", -1);
            // The recommend key is written only when totalNums is positive. Otherwise it stays
            // absent from the new map.
            if (totalNums > 0) {
                JSONArray lists = recommendList.optJSONArray("list");
                int len = lists.length();
                for (int i = 0; i < len; i++) {
                    JSONObject realValue = lists.optJSONObject(i);
                    InformationBean info = new InformationBean(realValue);
                    info.f_type = InfoItem.getType(mChannel, info);
                    info.f_belongToColumnId = 0;
                    info.f_channelId = mChannel.channelId;
                    info.f_gameId = mGameId;
                    info.f_roleId = mRoleId;
                    anchorRecommendListDatas.add(info);

                }
                myFollowedListData.put(FollowLiveListAdapter.RECOMMEND_AUCHOR_LIST_ITEM,anchorRecommendListDatas);
            }
        }
    }

    /**
     * The mutable LiveData itself is returned, so callers observe it directly.
     */
    public MutableLiveData<DataResource<HashMap<Integer,ArrayList<InformationBean>>>> getLiveMyFollowAnchorListData(){
        return mLiveMyFollowAnchorListData;
    }

    /**
     * The loading state is set with setValue, which requires the main thread. The callback later
     * posts from whichever thread runs it.
     */
    public void loadAnchorListFromNet() {
        mLiveMyFollowAnchorListData.setValue(DataResource.loading(null));
        BaseNetScene scene = new GetFollowOrRecoAnchorListScene(mGameId,mChannel.channelId, 1,mPos1,mPos2,0,null,0,null);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int result, int errorCode, String message, JSONObject responseData, Object extendData) {
                // Success needs both result and errorCode to be 0. Anything else posts an error
                // carrying the scene's message and no data.
                if (result == 0 && errorCode == 0) {//请求成功
                    handleInformationSuccessResult(responseData);
                } else {
                    mLiveMyFollowAnchorListData.postValue(DataResource.error(message,null));
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Stores the request parameters and tagging values. Nothing is fetched until
     * loadAnchorListFromNet is called.
     */
    public void setParam(Channel channel,int pos1,int pos2,int gameId,long roleId){
        mChannel=channel;
        mPos1=pos1;
        mPos2=pos2;
        mGameId=gameId;
        mRoleId=roleId;
    }
}
