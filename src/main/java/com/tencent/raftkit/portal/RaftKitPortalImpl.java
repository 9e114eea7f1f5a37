/*
 * Registered through AutoService as the RaftKitPortalInterface implementation; init forwards the
 * application context to the PortalService singleton.
 */
package com.tencent.raftkit.portal;

import android.content.Context;

import com.google.auto.service.AutoService;
import com.tencent.raftkit.moduleservice.RaftKitPortalInterface;

@AutoService(value = RaftKitPortalInterface.class)
public class RaftKitPortalImpl implements RaftKitPortalInterface {
    @Override
    public void init(Context applicationContext) {
        PortalService.getInstance().init(applicationContext);
    }
}
