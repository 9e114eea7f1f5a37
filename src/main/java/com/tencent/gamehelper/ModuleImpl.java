/*
 * Wires the app's services together at startup: it installs protocol implementations into
 * PGProtocol's static setters, registers module instances with the PGModuleCenter singleton, and
 * then initializes that center with the application context. The class holds no state of its own,
 * and all of its work happens in the single static onInit call.
 */
package com.tencent.gamehelper;

import android.content.Context;

import com.tencent.app.modules.AssetsWindowModule;
import com.tencent.app.modules.BizModuleImpl;
import com.tencent.app.modules.ExternalModuleImpl;
import com.tencent.app.modules.GameToolModule;
import com.tencent.common.ui.topnotification.TopNotificationProtocolImpl;
import com.tencent.g4p.gametool.gameacc.GameAccProtocolImpl;
import com.tencent.gamehelper.module.AppWidgetModuleImpl;
import com.tencent.gamehelper.module.BattleRecordModuleImpl;
import com.tencent.gamehelper.module.CampBagModuleImpl;
import com.tencent.gamehelper.module.InfoFeedModuleImpl;
import com.tencent.gamehelper.module.OasisModuleImpl;
import com.tencent.gamehelper.module.PGModuleCenter;
import com.tencent.gamehelper.module.ShopModuleImpl;
import com.tencent.gamehelper.module.interfaces.IBizModule;
import com.tencent.gamehelper.module.interfaces.IExternallyModule;
import com.tencent.gamehelper.module.interfaces.IGameToolModule;
import com.tencent.gamehelper.module.interfaces.ITGAModule;
import com.tencent.gamehelper.social.core.api.SocialProtocolImpl;
import com.tencent.gamehelper.ui.search.ISearchProtocolImpl;
import com.tencent.tga.TGAModuleImpl;

/**
 * Startup entry point with a single static method. The class is never instantiated in the code
 * shown.
 */
public class ModuleImpl
{
    /**
     * Runs three phases in order: protocol setters, module adds, and one center init. Every add
     * happens before init, so the center already holds all eleven modules when it starts
     * initializing them.
     */
    public static void onInit(Context applicationContext)
    {
        // App-level protocols that no module registers; set before any module initializes.
        PGProtocol.setLoginProtocol(new LoginProtocolImpl());
        PGProtocol.setChatProtocol(new ChatProtocolImpl());
        PGProtocol.setClipboardProtocol(new ClipboardProtocolImpl());
        PGProtocol.setCommentProtocol(new CommentProtocolImpl());
        PGProtocol.setHomePageProtocol(new HomePageProtocolImpl());
        PGProtocol.setInfoProtocol(new InfoProtocolImpl());
        PGProtocol.setMomentProtocol(new MomentProtocolImpl());
        PGProtocol.setRouterProtocol(new RouterProtocolImpl());
        PGProtocol.setTeenagerProtocol(new ITeenagerProtocolImpl());
        PGProtocol.setSearchProtocol(new ISearchProtocolImpl());
        PGProtocol.setSocialProtocol(new SocialProtocolImpl());
        PGProtocol.setGameAccProtocol(new GameAccProtocolImpl());
        PGProtocol.setTopNotificationProtocol(new TopNotificationProtocolImpl());
        PGProtocol.setPersonalDetailProtocol(new PersonalDetailProtocolImpl());
        // Some modules are registered under an interface type, such as IExternallyModule or
        // IBizModule. Others are registered under their own class, such as OasisModuleImpl, so the
        // first argument differs in kind from line to line.
        PGModuleCenter.getInstance().add(IExternallyModule.class, new ExternalModuleImpl());
        PGModuleCenter.getInstance().add(IBizModule.class, new BizModuleImpl());
        PGModuleCenter.getInstance().add(AssetsWindowModule.class, new AssetsWindowModule());
        PGModuleCenter.getInstance().add(IGameToolModule.class, new GameToolModule());
        PGModuleCenter.getInstance().add(ITGAModule.class, new TGAModuleImpl());
        PGModuleCenter.getInstance().add(OasisModuleImpl.class, new OasisModuleImpl());
        PGModuleCenter.getInstance().add(ShopModuleImpl.class, new ShopModuleImpl());
        PGModuleCenter.getInstance().add(BattleRecordModuleImpl.class, new BattleRecordModuleImpl());
        PGModuleCenter.getInstance().add(InfoFeedModuleImpl.class, new InfoFeedModuleImpl());
        PGModuleCenter.getInstance().add(AppWidgetModuleImpl.class, new AppWidgetModuleImpl());
        PGModuleCenter.getInstance().add(CampBagModuleImpl.class, new CampBagModuleImpl());
        // Comes last so that every protocol set above, and every module added above, is in place
        // when the center initializes with the application context.
        PGModuleCenter.getInstance().init(applicationContext);
    }
}
