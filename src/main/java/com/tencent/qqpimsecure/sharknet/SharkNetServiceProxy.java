/*
 * Implements SharkNetService by forwarding nearly every call to one process-wide SharkQueueProxy,
 * which the first constructed instance creates through double-checked locking. Only that first
 * instance's ident reaches the shared queue; later instances keep their own ident in mIdent. The
 * two old-protocol send methods return null without forwarding, and the rest return the shared
 * proxy's results unchanged.
 */
package com.tencent.qqpimsecure.sharknet;

import com.qq.taf.jce.JceStruct;

import java.lang.ref.WeakReference;
import java.util.List;

import meri.service.ISharkCallBack;
import meri.service.ISharkPushListener;
import meri.service.SharkNetService;

import pelmelix.common.module.sdknetpool.sharknetwork.ISharkOutlet;
import pelmelix.common.module.sdknetpool.sharknetwork.SharkQueueProxy;
import pelmelix.common.module.wupsession.WupSessionInfo;

public class SharkNetServiceProxy implements SharkNetService
{
    // Shared by all instances; created once by the first instance.
    private static volatile SharkQueueProxy mSharkQueueProxy;
    private long mIdent;
    
    /**
     * The ident is handed to SharkQueueProxy only when no queue exists yet. For example, new
     * SharkNetServiceProxy(5) followed by new SharkNetServiceProxy(9) builds the queue with 5, and
     * the second instance only stores 9.
     */
    public SharkNetServiceProxy(long ident) {
        this.mIdent = ident;
        // This unlocked check skips the lock once the queue exists, so later constructions take no
        // lock.
        if (mSharkQueueProxy == null) {
            synchronized (SharkNetServiceProxy.class) {
                // The second check, under the class lock, stops two threads that both passed the
                // outer check from each creating a queue.
                if (mSharkQueueProxy == null) {
                    mSharkQueueProxy = new SharkQueueProxy(ident);
                }
            }
        }
    }
    
    @Override
    public void allowConnectChange() {
        mSharkQueueProxy.allowConnectChange();
    }
    
    @Override
    public void closeConnection(final int n) {
        mSharkQueueProxy.closeConnection(n);
    }
    
    @Override
    public ISharkOutlet getISharkOutlet() {
        return mSharkQueueProxy.getISharkOutlet();
    }
    
    @Override
    public String getGuid() {
        return mSharkQueueProxy.getGuid();
    }
    
    @Override
    public void handleNetworkChange() {
        mSharkQueueProxy.handleNetworkChange();
    }
    
    @Override
    public void keep(final int n) {
        mSharkQueueProxy.keep(n);
    }
    
    @Override
    public void refresh() {
        mSharkQueueProxy.refresh();
    }
    
    @Override
    public void registerSharkPush(final int n, final JceStruct jceStruct, final int n2, final ISharkPushListener sharkPushListener) {
        mSharkQueueProxy.registerSharkPush(n, jceStruct, n2, sharkPushListener);
    }
    
    @Override
    public WeakReference sendOldProtocol(final WupSessionInfo wupSessionInfo, final IOldProtocolCallBack oldProtocolCallBack) {
        // Returns null without calling the queue or the callback, so callers must handle a null
        // reference.
        return null;
    }
    
    @Override
    public WeakReference sendOldProtocolList(final List list, final IOldProtocolCallBackList oldProtocolCallBackList) {
        // Like sendOldProtocol, this returns null and neither forwards the list nor calls the
        // callback.
        return null;
    }
    
    @Override
    public WeakReference sendShark(final int n, final JceStruct jceStruct, final JceStruct jceStruct2, final int n2, final ISharkCallBack sharkCallBack) {
        return mSharkQueueProxy.sendShark(n, jceStruct, jceStruct2, n2, sharkCallBack);
    }
    
    @Override
    public WeakReference sendShark(final int n, final JceStruct jceStruct, final JceStruct jceStruct2, final int n2, final ISharkCallBack sharkCallBack, final long n3) {
        // Same as the five-argument overload, plus the extra long n3, which is passed through
        // unchanged.
        return mSharkQueueProxy.sendShark(n, jceStruct, jceStruct2, n2, sharkCallBack, n3);
    }
    
    @Override
    public void setIsTest(final boolean b) {
        mSharkQueueProxy.setIsTest(b);
    }
    
    @Override
    public void test() {
        mSharkQueueProxy.test();
    }
    
    @Override
    public ISharkPushListener unregisterSharkPush(final int n, final int n2) {
        return mSharkQueueProxy.unregisterSharkPush(n, n2);
    }
}
