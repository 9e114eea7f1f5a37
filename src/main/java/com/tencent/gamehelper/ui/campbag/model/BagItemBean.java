package com.tencent.gamehelper.ui.campbag.model;

/**
 * Built by C2SItem.createItem. Fields stay null or zero when the server data or config is absent.
 * Flag fields use 1 for yes.
 */
public class BagItemBean {

    public String instanceID;// 道具实例ID
    public String itemID;// 道具ID
    public String name;// 道具名
    public String desc;// 道具描述
    public int quantity;// 道具数量
    public int typeID;// 道具类型
    public int subTypeID;// 道具子类型
    public int badge;// 道具角标
    public long remainTime;// 道具到期时间距离当前的时长ms
    public int sex;// 使用道具的性别条件，0=不限，1=男，2=女
    public int showInBag;// 是否可以在背包中展示，1=可以，0=不可以
    public int canUse;// 是否展示使用按钮，0=不展示，1=展示
    public int canUseInBulk;// 是否可以批量使用，0=不可以，1=可以
    public int usageType;//道具使用类型，1已弃用，2跳转，3打开，4直接使用
    public String usageDesc;//道具使用类型特殊描述
    public JumpConfig jumpConfig;// 使用按钮跳转配置
    public long minAndroidVersion;// 最小 Android 版本，默认为 0，表示没有限制
    public ValidDate validDate;// 道具有效期
    public String icon;// 道具图标 URL
    public String extParam;//扩展配置
    public ChestBean chest;// 宝箱/礼包数据
}
