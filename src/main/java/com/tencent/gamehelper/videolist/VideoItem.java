/*
 * Holds an AppContact together with an InformationBean in public fields that the constructor sets
 * without null checks.
 */
package com.tencent.gamehelper.videolist;

import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.InformationBean;

/**
 * VIDEO BEAN
 */
public class VideoItem
{
    public AppContact contact;
    public InformationBean info;

    public VideoItem(AppContact contact, InformationBean info)
    {
        this.contact = contact;
        this.info = info;
    }
}
