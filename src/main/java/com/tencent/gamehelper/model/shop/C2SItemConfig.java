/*
 * Describes a shop or bag item's configuration as plain fields: display data, gender and usage
 * limits, category ids, bag display mode and the minimum client version for each platform. It
 * links to an ItemJumpConfig for how a use is routed, a C2SItemConfigOption for extra options and
 * a ChestBean for chest contents. Flags such as canUse and canUseInBulk are ints, not booleans.
 */
package com.tencent.gamehelper.model.shop;

import com.tencent.gamehelper.ui.campbag.model.ChestBean;

public class C2SItemConfig {

    public String id;
    /**
     * 图标地址
     */
    public String icon;
    /**
     * 可以使用的性别：0为未知；1为男；2为女
     */
    public int sex;
    public String name;
    public String usageDesc;
    public String desc;
    /**
     * 是否可以使用：0不可以，1可以
     */
    public int canUse;
    /**
     * 使用类型：1不需要对话；2需要对话
     */
    public int usageType;
    /**
     * 道具大类型
     */
    public int typeID;
    /**
     *  道具子类型
     */
    public int subTypeID;
    /**
     * 是否可以批量使用
     */
    public int canUseInBulk;
    /**
     * 能否在背包中显示，============<br>
     * 1 - 普通的背包<br>
     * 2 - 具有累加关系的，如赛季赛的道具，在背包显示但不显示信息<br>
     * 3 - 每次使用道具后，不消失道具<br>
     * 4 - 战亭道具，购买后直接累加到战亭属性中<br>
     * 5 - 道具升级<br>
     * 6 - 累加<br>
     * ============<br>
     */
    public int showInBag;
    /**
     * 最早支持的IOS版本
     */
    public long minIOSVersion;
    /**
     * 最早支持的Android版本
     */
    public long minAndroidVersion;
    /**
     * 对应的跳转使用方式
     */
    public ItemJumpConfig jumpConfig;
    /**
     * 对应的配置Option
     */
    public C2SItemConfigOption option;
    /**
     * 外界的额外参数
     */
    public String extParam;
    /**
     * 宝箱实体
     */
    public ChestBean chestEntity;
}
