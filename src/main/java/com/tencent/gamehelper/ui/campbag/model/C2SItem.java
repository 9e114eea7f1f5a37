/*
 * Server-side item record, split into per-instance data and shared item config, and converted into
 * the bag's BagItemBean. createItem copies both halves field by field and fills in the expiry
 * time. convertJumpConfig maps the jump settings into the bag's own type.
 */
package com.tencent.gamehelper.ui.campbag.model;

import com.tencent.gamehelper.model.shop.C2SItemConfig;
import com.tencent.gamehelper.model.shop.ItemJumpConfig;

public class C2SItem {

    public long remainTime;
    public int badge;
    public ItemData data;
    public C2SItemConfig config;

    public static class ItemData {
        public String instanceID;
        public String itemID;
        public int quantity;
        public ValidDate validDate;
    }

    /**
     * 转化为背包业务侧对象
     */
    public static BagItemBean createItem(C2SItem item) {

        BagItemBean ret = new BagItemBean();
        ret.badge = item.badge;
        ret.remainTime = item.remainTime;

        // Without data, the instance ID, item ID and validity stay null and quantity stays 0.
        ItemData data = item.data;
        if(data != null) {
            ret.instanceID = data.instanceID;
            ret.itemID = data.itemID;
            ret.quantity = data.quantity;

            // The ValidDate object is shared with the source item, so setting expireTime below
            // changes it there too.
            ret.validDate = data.validDate;
            if(ret.validDate != null) {
                // Time-range validity (type 2) expires at its end time. Type 0 gets the largest
                // long value, so it is later than any real time. Type 1 keeps whatever expireTime
                // was received.
                if(ret.validDate.type == 2) {
                    ret.validDate.expireTime = ret.validDate.endTime;
                } else if(ret.validDate.type == 0) {
                    ret.validDate.expireTime = Long.MAX_VALUE;
                }
            }
        }

        // Without config, name, icon and flags keep their defaults. showInBag stays 0, so
        // BagManager.getCanShowInBagItems leaves the item out.
        C2SItemConfig cfg = item.config;
        if(cfg != null) {
            ret.icon = cfg.icon;
            ret.name = cfg.name;
            ret.desc = cfg.desc;

            ret.typeID = cfg.typeID;
            ret.subTypeID = cfg.subTypeID;
            ret.sex = cfg.sex;
            ret.showInBag = cfg.showInBag;
            ret.canUse = cfg.canUse;
            ret.canUseInBulk = cfg.canUseInBulk;
            ret.usageType = cfg.usageType;
            ret.usageDesc = cfg.usageDesc;
            ret.jumpConfig = convertJumpConfig(cfg.jumpConfig);
            ret.chest = item.config.chestEntity;
            ret.extParam = item.config.extParam;
            ret.minAndroidVersion = item.config.minAndroidVersion;
        }

        return ret;
    }

    /**
     * Copies the four jump fields into a new JumpConfig; null input gives null.
     */
    private static JumpConfig convertJumpConfig(ItemJumpConfig itemCfg) {

        if(itemCfg == null) {
            return null;
        }

        JumpConfig cfg = new JumpConfig();
        cfg.controller = itemCfg.controller;
        cfg.param = itemCfg.param;
        cfg.type = itemCfg.type;
        cfg.uri = itemCfg.uri;
        return cfg;
    }
}
