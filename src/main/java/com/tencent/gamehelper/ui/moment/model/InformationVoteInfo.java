/*
 * Links a vote to the author's avatar and user id and to the information item's id. Instances come
 * from either factory and can be refreshed later from a detail bean, with or without replacing the
 * vote.
 */
package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InformationDetailBean;
import com.tencent.gamehelper.videolist.RecommendVideoBean;

import java.io.Serializable;

public class InformationVoteInfo implements Serializable {
    public String userIcon = "";
    public long userId = 0;
    public long infoId = 0;
    public VoteInfo voteInfo;
    public boolean isExpose = false;

    /**
     * Each part of videoBean is checked for null on its own, so any missing part leaves the
     * defaults of "", 0 and 0 in place.
     */
    public static InformationVoteInfo parseInformationVote(VoteInfo vote, RecommendVideoBean videoBean) {
        InformationVoteInfo informationVote = new InformationVoteInfo();
        informationVote.voteInfo = vote;
        if (videoBean != null) {
            AppContact appContact = videoBean.appContact;
            if (appContact != null) {
                informationVote.userIcon = appContact.f_avatar;
                informationVote.userId = appContact.f_userId;
            }
        }
        if (videoBean != null) {
            InformationBean info = videoBean.info;
            if (info != null) {
                informationVote.infoId = info.f_infoId;
            }
        }
        return informationVote;
    }

    /**
     * Only the vote is set; the user and item fields keep their field defaults.
     */
    public static InformationVoteInfo parseInformationVote(VoteInfo vote) {
        InformationVoteInfo informationVote = new InformationVoteInfo();
        informationVote.updateData(vote);
        return informationVote;
    }

    /**
     * Sets the user and item fields first and then the vote. informationDetailBean must not be
     * null, because both steps read from it.
     */
    public void updateData(long infoId, InformationDetailBean informationDetailBean) {
        this.updateDataWithoutVote(infoId,informationDetailBean);
        this.updateData(informationDetailBean.voteInfo);
    }

    /**
     * When userInfo is absent the user fields are reset to "" and 0, so stale data from an earlier
     * update does not survive. The vote is left as it is.
     */
    public void updateDataWithoutVote(long infoId, InformationDetailBean informationDetailBean) {
        if(informationDetailBean.userInfo!=null){
            this.userIcon = informationDetailBean.userInfo.avatarUrl;
            this.userId = informationDetailBean.userInfo.userId;
        }else{
            this.userIcon = "";
            this.userId = 0;
        }
        this.infoId = infoId;
    }

    public void updateData(VoteInfo vote){
        this.voteInfo = vote;
    }
}
