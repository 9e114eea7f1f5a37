/*
 * Response listing the chatter details of the requested session.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

public class IMGetChatterInfoRsp {
    public List<IMChatterInfo> infoList;
}
