/*
 * Request for the emoticon pack command. It sends no parameters, because the constructor does
 * nothing and the map stays empty.
 */
package com.tencent.gamehelper.ui.chat.netscene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class EmojiConfigScene extends BaseNetScene{

    private Map<String, Object> params = new HashMap<>();

    public EmojiConfigScene() {
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/emoticonpack";
    }
}
