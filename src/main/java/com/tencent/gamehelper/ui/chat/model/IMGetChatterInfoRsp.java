/*
 * Response listing one IMChatterInfo for each chatter of the requested session.
 */
package com.tencent.gamehelper.ui.chat.model;

import java.util.List;

public class IMGetChatterInfoRsp {
    public List<IMChatterInfo> infoList;        //会话中各会话人物的信息
}
