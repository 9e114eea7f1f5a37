/*
 * Wraps InformationBean for a sectioned list: one constructor makes a header row carrying text,
 * the other makes a row carrying a bean.
 */
package com.tencent.gamehelper.ui.collection.model;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.tencent.gamehelper.model.InformationBean;

public class LikedItemWrap extends SectionEntity<InformationBean> {

    public LikedItemWrap(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public LikedItemWrap(InformationBean informationBean) {
        super(informationBean);
    }
}
