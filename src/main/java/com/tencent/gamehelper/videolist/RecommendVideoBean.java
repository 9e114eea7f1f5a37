/*
 * Pairs a contact with an information item. The adapters here read only info, which supplies each
 * row's id, text, icon and counts.
 */
package com.tencent.gamehelper.videolist;

import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.InformationBean;

public class RecommendVideoBean {

    public RecommendVideoBean(AppContact addFriendData, InformationBean mInformation)
    {
        appContact = addFriendData;
        info = mInformation;
    }

    public AppContact appContact;

    public InformationBean info;
}
