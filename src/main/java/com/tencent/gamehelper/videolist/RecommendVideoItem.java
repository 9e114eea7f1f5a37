/*
 * Holds a contact and an information bean together as one recommended-video entry, with both
 * public fields set by the constructor.
 */
package com.tencent.gamehelper.videolist;

import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.InformationBean;

public class RecommendVideoItem {

    public AppContact appContact;
    public InformationBean infoBean;

    /**
     * Stores both references as given, with no null checks.
     */
    public RecommendVideoItem(AppContact appContact, InformationBean infoBean) {
        this.appContact = appContact;
        this.infoBean = infoBean;
    }

}
