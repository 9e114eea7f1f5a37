/*
 * Plain holder with a single public list of IMChatterInfo entries and no behavior.
 */
package com.tencent.gamehelper.ui.chat.model;

import java.util.List;

public class IMGetAccountInfoRsp {

    public List<IMChatterInfo> infoList;
}
