/*
 * Plain holder that bundles a role id with its charm and currency bean and its depot tab list, all
 * stored as given by the constructor.
 */
package com.tencent.gamehelper.ui.asset.model;

import java.util.List;

public class AssetData {

    public long roleId;

    public CharmCoinBean charmCoinBean;

    public List<DepotTabBean> depotTabBeans;

    public AssetData(long roleId, CharmCoinBean charmCoinBean, List<DepotTabBean> depotTabBeans) {
        this.roleId = roleId;
        this.charmCoinBean = charmCoinBean;
        this.depotTabBeans = depotTabBeans;
    }
}
