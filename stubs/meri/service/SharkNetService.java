// Stand-in for the unserved TMS shark-net SDK core (meri.service.SharkNetService), which the tree's SharkNetServiceProxy implements: only the members it implements.
package meri.service;

import com.qq.taf.jce.JceStruct;

import java.lang.ref.WeakReference;
import java.util.List;

import pelmelix.common.module.sdknetpool.sharknetwork.ISharkOutlet;
import pelmelix.common.module.wupsession.WupSessionInfo;

/** The shark network service: sends JCE requests to the TMS server and delivers its pushes. */
public interface SharkNetService {
    /** Callback of an old-protocol (WUP) request. */
    interface IOldProtocolCallBack { }

    /** Callback of a list of old-protocol (WUP) requests. */
    interface IOldProtocolCallBackList { }

    void allowConnectChange();
    void closeConnection(int n);
    ISharkOutlet getISharkOutlet();
    String getGuid();
    void handleNetworkChange();
    void keep(int n);
    void refresh();
    void registerSharkPush(int cmd, JceStruct template, int flag, ISharkPushListener listener);
    WeakReference sendOldProtocol(WupSessionInfo info, IOldProtocolCallBack callBack);
    WeakReference sendOldProtocolList(List list, IOldProtocolCallBackList callBack);
    WeakReference sendShark(int cmd, JceStruct req, JceStruct respTemplate, int flag, ISharkCallBack callBack);
    WeakReference sendShark(int cmd, JceStruct req, JceStruct respTemplate, int flag, ISharkCallBack callBack, long timeoutMillis);
    void setIsTest(boolean isTest);
    void test();
    ISharkPushListener unregisterSharkPush(int cmd, int flag);
}
