package com.tencent.tga;

import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.module.PGModuleCenter;
import com.tencent.gamehelper.module.interfaces.IBizModule;
import com.tencent.gamehelper.module.interfaces.ITGAModule;
import com.tencent.tga.livesdk.TGAPluginManager;
import com.tencent.tga.livesdk.TGAPluginUtil;
import com.tencent.tga.sdklib.DLCallBackManager;

import java.util.HashMap;

/**
 * The TGA live plugin module: keeps one TGAPluginManager and opens the live room with the fire
 * arguments the app passes.
 */
public class TGAModuleImpl implements ITGAModule {

    private TGAPluginManager mPluginManager;

    @Override
    public void onInit(Context applicationContext) {
        initSDK(applicationContext, false);
    }

    @Override
    public void initSDK(Context context, boolean debug) {
        TGAPluginManager.setDebug(debug);
        mPluginManager = new TGAPluginManager(context);
        TGAPluginUtil.initSwitch();
        // The live room asks the app through this callback: 1 a tab url with login, 2 the MSDK
        // login params, 3 a route command (JSON), 4 a named value.
        DLCallBackManager.setCallBack((cmd, param) -> {
            IBizModule biz = PGModuleCenter.getInstance().get(IBizModule.class);
            switch (cmd) {
                case 1:
                    return biz.getUrlWithLogin((String) param);
                case 2:
                    return biz.getMSDKParams();
                case 3:
                    return biz.routeTo(TGAPluginManager.getTGAContext(), (String) param);
                case 4:
                    return biz.getPGValue((String) param);
                default:
                    return null;
            }
        });
    }

    @Override
    public void initPlayer() {
        // The live room creates its player when it opens.
    }

    @Override
    public boolean available() {
        return mPluginManager != null;
    }

    /**
     * sourceId and roomId pick the live room, fullscreen opens it in full screen, jumpUrl is the
     * page to open next and enterType tells where the room was entered from.
     */
    @Override
    public void firePlugin(Context context, String sourceId, String roomId, boolean fullscreen, String jumpUrl,
                           String enterType) {
        if (context == null) {
            return;
        }
        if (mPluginManager == null) {
            initSDK(context, TGAPluginManager.isDebug());
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("context", context);
        params.put("token", mPluginManager.token);
        params.put("position", mPluginManager.position);
        params.put("sourceid", sourceId == null ? "" : sourceId);
        params.put("roomid", roomId == null ? "" : roomId);
        params.put("fullscreen_mode", fullscreen ? "1" : "0");
        params.put("jumpurl", jumpUrl == null ? "" : jumpUrl);
        params.put("enterType", enterType == null ? "" : enterType);
        params.put("game_platid", mPluginManager.game_platid);
        params.put("game_uid", mPluginManager.game_uid);
        params.put("game_openid", mPluginManager.game_openid);
        TGAPluginUtil.initFireArgs(params, mPluginManager);
        Intent intent = TGAPluginUtil.getStartIntent(mPluginManager);
        context.startActivity(intent);
    }
}
