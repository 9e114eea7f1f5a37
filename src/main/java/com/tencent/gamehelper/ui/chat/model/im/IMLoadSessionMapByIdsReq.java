/*
 * Request with a token and the string session ids to look up.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

public class IMLoadSessionMapByIdsReq {
    public String token;
    public List<String> sessionIdList;
}
