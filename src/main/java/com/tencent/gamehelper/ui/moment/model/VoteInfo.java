/*
 * Models a vote attached to a moment, together with the current user's choices. Both parse methods
 * read the user's chosen option indexes first, then commonParse fills the rest and marks each
 * option, so the set must be ready before options are built. updateUserVoteOption later applies a
 * changed choice to the local counts without re-parsing.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteInfo implements Serializable {

    /** 投票标题 **/
    public String title;

    /** 投票id **/
    public long voteId;

    /** 投票类型 : 类型3且前两个选项都有图片时为4 */
    public int type;

    /** 选项类型 */
    public int optionType;

    /** 多选情况最多选择个数，单选情况为1 */
    public int maxChooseNum;

    /** 投票结束时间 **/
    public long endTime;

    /** 参与用户数 **/
    public int userNum;

    /** 投票选项 **/
    public List<VoteOption> options = new ArrayList<>();

    /**
     * Zero-based indexes into options that the current user picked; an empty set means the user
     * has not voted.
     */
    public Set<Integer> userVoteOption = new HashSet<>();

    /** 用户是否已投票 */
    public boolean isVoted;

    public VoteInfo() {
    }

    /**
     * Reads the user's choices from "userDyVoteOption" inside the vote object itself, as a JSON
     * array string; for example, "[0,2]" gives the set {0,2}.
     */
    public static VoteInfo infoParse(JSONObject parent, String key){
        JSONObject jsonObject = parent.optJSONObject(key);
        if (jsonObject == null) {
            return null;
        }
        VoteInfo info = new VoteInfo();
        String userDyVoteOption =jsonObject.optString("userDyVoteOption");
        if(!TextUtils.isEmpty(userDyVoteOption)){
            try {
                JSONArray userVoteOption=new JSONArray(userDyVoteOption);
                info.userVoteOption=new HashSet<>();
                int len=userVoteOption.length();
                for (int i = 0; i < len; i++) {
                    int index=userVoteOption.optInt(i);
                    info.userVoteOption.add(index);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        commonParse(info,jsonObject);
        return info;
    }

    /**
     * Works like infoParse, except that the choices string is read from the parent object under
     * userVoteKey.
     */
    public static VoteInfo parse(JSONObject parent, String key, String userVoteKey) {
        JSONObject jsonObject = parent.optJSONObject(key);
        if (jsonObject == null) {
            return null;
        }
        VoteInfo info = new VoteInfo();
        String userDyVoteOption =parent.optString(userVoteKey);
        if(!TextUtils.isEmpty(userDyVoteOption)){
            try {
                JSONArray userVoteOption=new JSONArray(userDyVoteOption);
                info.userVoteOption=new HashSet<>();
                int len=userVoteOption.length();
                for (int i = 0; i < len; i++) {
                    int index=userVoteOption.optInt(i);
                    info.userVoteOption.add(index);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        commonParse(info,jsonObject);
        return info;
    }
    private static void commonParse(VoteInfo info, JSONObject jsonObject){
        info.isVoted = info.userVoteOption!=null&&info.userVoteOption.size()>0;

        info.title = jsonObject.optString("title");
        info.voteId = jsonObject.optLong("voteId");
        info.type = jsonObject.optInt("type");
        info.optionType = jsonObject.optInt("optionType");
        info.maxChooseNum = jsonObject.optInt("maxChooseNum");
        info.endTime = jsonObject.optLong("endTime");
        info.userNum = jsonObject.optInt("userNum");
        JSONArray jsonArray = jsonObject.optJSONArray("options");
        if (jsonArray != null) {
            int len=jsonArray.length();
            for (int i=0;i<len;i++){
                JSONObject tmp=jsonArray.optJSONObject(i);
                // Options are matched to choices by their position in the array, so the order of
                // "options" must match the stored indexes.
                VoteOption option=VoteOption.parse(tmp,info.userVoteOption!=null&&info.userVoteOption.contains(i));
                info.options.add(option);
            }
        }
        // Missing images read as "" and do not count, and a vote with fewer than two options keeps
        // type 3.
        if (info.type ==3 && info.options.size() >= 2) {
            if(!TextUtils.isEmpty(info.options.get(0).img)&&!TextUtils.isEmpty(info.options.get(1).img)) {
                info.type = 4;
            }
        }
    }

    /**
     * Type 3 maps to "1". Every other type, including 4 from the image upgrade, falls through to
     * the choice limit; for example, type 4 with maxChooseNum 1 gives "2".
     */
    public String getReportType() {
        if (type == 3) {
            return "1";
        } else {
            if (maxChooseNum == 1) {
                return "2";
            } else {
                return "3";
            }
        }
    }

    /**
     * Replaces the stored choices with the contents of set, and a null or empty set withdraws the
     * vote. userNum changes by one only when the voted state flips, and each option's voteNum
     * changes by one only when its selection flips. For example, moving from {1} to {2} leaves
     * userNum alone, lowers option 1 and raises option 2.
     */
    public void updateUserVoteOption(Set<Integer> set){
        userVoteOption.clear();
        if(set!=null&&!set.isEmpty()) {
            userVoteOption.addAll(set);
        }
        boolean newvote=set!=null&&set.size()>0;
        //更新投票人数
        if(newvote!=isVoted) {
            isVoted = newvote;
            userNum += (newvote ? 1 : -1);
        }
        //更新各项投票数量
        int size=options.size();
        for (int i = 0; i < size; i++) {

            VoteOption option = options.get(i);
            boolean newOptionvote=set!=null&&set.contains(i);
            if(newOptionvote==option.isUserOption){
                continue;
            }
            option.isUserOption=newOptionvote;
            option.voteNum+=(newOptionvote ? 1 : -1);

        }


    }

}
