package com.tencent.gamehelper;

import android.content.Context;

import com.tencent.app.modules.AssetsWindowModule;
import com.tencent.app.modules.BizModuleImpl;
import com.tencent.app.modules.ExternalModuleImpl;
import com.tencent.app.modules.GameToolModule;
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
import com.tencent.tga.TGAModuleImpl;

/**
 * Registers each app module with PGModuleCenter and then initializes the center. Some modules are
 * keyed by an interface and others by their own class, so a lookup has to use the same class that
 * is used as the key here.
 */
public class ModuleImpl
{
    public static void onInit(Context applicationContext)
    {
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
        // This runs after every add call above, so all of these modules are already in the center
        // when it receives the application context.
        PGModuleCenter.getInstance().init(applicationContext);
    }
}
