/*
 * Describes a paged request for custom sensitivity settings on the square: the constructor fills a
 * parameter map once, and the overrides give BaseNetScene that map and a fixed command path.
 */
package com.tencent.g4p.sentivity.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取 广场 自定义灵敏度
 *
 */

public class GetSquareCustomSettings extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    // userId 不作为请求参数发送
    public GetSquareCustomSettings(int userId, int settingType, int lastIndex, int pageNum, boolean all, String finger, String device) {
        params.put("settingType", settingType);
        params.put("lastIndex", lastIndex);
        params.put("pageNum", pageNum);
        // The boolean is stored as an integer flag, so true puts 1 and false puts 0 under the key
        // all.
        params.put("all", all?1:0);    // 是否获取全部
        params.put("finger", finger);
        params.put("device", device);
    }

    @Override
    public String getSceneCmd() {
        return "/play/squarecustomsetting";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // The map is returned as is, not copied, so every call yields the same instance the
        // constructor filled.
        return this.params;
    }
}
