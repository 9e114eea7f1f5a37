package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

/**
 * 公众号
 */
public class IMMsgBodyOfficialAccount {

    public int officialAccountId; //公众号id
    public int aliasId; //别名id
    public String aliasName; //别名
    public int adminMsgId; //消息ID.透传字段
    public String msgTitle; //消息标题
    public String msgContent; //消息内容
    public String msgParam; //消息参数（透传字段）
    public int jumpType; //跳转类型
    public String jumpUri; //跳转URI
    public String jumpController; //跳转控制器
    /**
     * 0（无样式）、  //不使用MsgCombine.MergeType.Merge_XXXX
     * 1（不合并）、
     * 2（相同条件情况下合并，若本地消息和服务器返回的消息都是间隔受限，则合并消息已经存在，忽略服 务器返回的间隔时间戳；若两者有一个为新规则，则采用新规则）。（不兼容老版本，请检查）
     */
    public int msgCombineStyle;
    /**
     * Long timestamp; msgCombineStyle above is 0, no style, unless set.
     */
    public long aliasNextStartTime; //下一次正常生效时间戳
    public String msgSubType;
    public String iconUri;
    public int iconWidth;
    public int iconHeight;

    public boolean isToPopupNotice; // 是否弹窗提醒自己。对应msgHeader中的isToPopupNotice。
    public boolean isToShowXingeCfg; // 是否需要展示关注的那个信鸽消息类型的cfg。对应msgHeader中的isToShowXingeCfg。
    /**
     * 0, the int default, is not a listed device type.
     */
    public int deviceType; // 设备类型：1:IOS(食物链底层) 2:Android(食物链底层) 3:iPhone 4:Android 5:Android(DeX)
    public List<String> highlightWords; // 需要高亮的词，待定
    /**
     * Boxed Boolean, so it can be null, unlike the primitive flags above.
     */
    public Boolean isMerge;
}
