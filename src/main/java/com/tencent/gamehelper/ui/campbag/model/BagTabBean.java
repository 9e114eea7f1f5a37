/*
 * A bag tab with a type ID and a name. A top-level tab may hold sub-tabs of the same type, and the
 * class is Serializable.
 */
package com.tencent.gamehelper.ui.campbag.model;

import java.io.Serializable;
import java.util.List;

public class BagTabBean implements Serializable {

    public int typeID;
    public String typeName;
    public List<BagTabBean> subTabList;// 子Tab列表

    public BagTabBean(int typeID, String typeName) {
        this.typeID = typeID;
        this.typeName = typeName;
    }
}
