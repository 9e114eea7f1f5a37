// Stand-in for the XRiver acceleration SDK's AIDL interface IXRiverAccVpnInterface (what the VPN
// service offers its clients), which is not served. Written in the form the AIDL compiler gives,
// for in-process use: a Stub is its own binder.
package xriver.vpn.aidl;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IXRiverAccVpnInterface extends IInterface {
  Notification getServiceNotify() throws RemoteException;

  void forceForeground(int notificationId, Notification notify) throws RemoteException;

  void stopForeground() throws RemoteException;

  void cleanVpnEnv() throws RemoteException;

  void registerCallback(IXRiverAccVpnCallback callback) throws RemoteException;

  void unregisterCallback(IXRiverAccVpnCallback callback) throws RemoteException;

  String getCurGameId() throws RemoteException;

  void userCancelAcc() throws RemoteException;

  abstract class Stub extends Binder implements IXRiverAccVpnInterface {
    @Override
    public IBinder asBinder() {
      return this;
    }
  }
}
