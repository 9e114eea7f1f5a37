/*
 * Pairs a layout name with an InformationBean and channel type that callers fill in after
 * construction.
 */
package com.tencent.gamehelper.ui.search;

import com.tencent.gamehelper.model.InformationBean;

public class SearchNewsBean {

    public String layout;
    public InformationBean mInformationBean;

    public String channelType;

    public SearchNewsBean(String layout){
        this.layout = layout;
    }
}
