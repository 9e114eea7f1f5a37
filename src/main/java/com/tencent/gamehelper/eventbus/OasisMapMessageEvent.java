/*
 * Event payload wrapping a UgcCreateItemBean; the constructor stores the reference it is given,
 * not a copy of the bean.
 */
package com.tencent.gamehelper.eventbus;

import com.tencent.gamehelper.model.UgcCreateItemBean;

public class OasisMapMessageEvent {
    public OasisMapMessageEvent(UgcCreateItemBean itemBean) {
        this.itemBean = itemBean;
    }
    public UgcCreateItemBean itemBean;
}
